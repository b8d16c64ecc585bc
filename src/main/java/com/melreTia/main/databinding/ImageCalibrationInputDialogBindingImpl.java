/*
 * Resolves the image calibration dialog's views into the abstract binding's fields and runs an
 * empty binding cycle: no variables or observed fields are handled, and executeBindings evaluates
 * nothing. sViewsWithIds alternates each title with its spinner in slots 1 to 20, and the root
 * TableLayout takes slot 0. mapBindings fills a 21-entry array that the private constructor
 * unpacks by position. The dirty flag only records that the first rebind is still due.
 */
package com.melreTia.main.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.melreTia.main.R;

public class ImageCalibrationInputDialogBindingImpl extends ImageCalibrationInputDialogBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds;

  static {
    // Null because the dialog includes no other layouts.
    sIncludes = null;
    // Title and spinner pairs take consecutive slots, for example input1_title at 1 and
    // brightness_spinner at 2, up to drive_spinner at 20.
    sViewsWithIds = new android.util.SparseIntArray();
    sViewsWithIds.put(R.id.input1_title, 1);
    sViewsWithIds.put(R.id.brightness_spinner, 2);
    sViewsWithIds.put(R.id.input2_title, 3);
    sViewsWithIds.put(R.id.contrast_spinner, 4);
    sViewsWithIds.put(R.id.input3_title, 5);
    sViewsWithIds.put(R.id.saturation_spinner, 6);
    sViewsWithIds.put(R.id.input4_title, 7);
    sViewsWithIds.put(R.id.shutterSpeed_spinner, 8);
    sViewsWithIds.put(R.id.input5_title, 9);
    sViewsWithIds.put(R.id.cameraQuality_spinner, 10);
    sViewsWithIds.put(R.id.input6_title, 11);
    sViewsWithIds.put(R.id.effect_spinner, 12);
    sViewsWithIds.put(R.id.input7_title, 13);
    sViewsWithIds.put(R.id.lightMode_spinner, 14);
    sViewsWithIds.put(R.id.input8_title, 15);
    sViewsWithIds.put(R.id.cameraClock_spinner, 16);
    sViewsWithIds.put(R.id.input9_title, 17);
    sViewsWithIds.put(R.id.cdly_spinner, 18);
    sViewsWithIds.put(R.id.input10_title, 19);
    sViewsWithIds.put(R.id.drive_spinner, 20);
  }

  public ImageCalibrationInputDialogBindingImpl(
      @Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // 21 is one more than the highest index, 20, leaving slot 0 for the root.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
  }

  private ImageCalibrationInputDialogBindingImpl(
      androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 0 means no fields are observed. The casts follow the superclass's name-sorted
    // parameters, not slot order: brightness (slot 2) comes first, and input10Title (slot 19)
    // comes before input1Title (slot 1).
    super(bindingComponent, root, 0, (androidx.appcompat.widget.AppCompatSpinner) bindings[2]
        , (androidx.appcompat.widget.AppCompatSpinner) bindings[16]
        , (androidx.appcompat.widget.AppCompatSpinner) bindings[10]
        , (androidx.appcompat.widget.AppCompatSpinner) bindings[18]
        , (androidx.appcompat.widget.AppCompatSpinner) bindings[4]
        , (android.widget.TableLayout) bindings[0]
        , (androidx.appcompat.widget.AppCompatSpinner) bindings[20]
        , (androidx.appcompat.widget.AppCompatSpinner) bindings[12]
        , (android.widget.TextView) bindings[19]
        , (android.widget.TextView) bindings[1]
        , (android.widget.TextView) bindings[3]
        , (android.widget.TextView) bindings[5]
        , (android.widget.TextView) bindings[7]
        , (android.widget.TextView) bindings[9]
        , (android.widget.TextView) bindings[11]
        , (android.widget.TextView) bindings[13]
        , (android.widget.TextView) bindings[15]
        , (android.widget.TextView) bindings[17]
        , (androidx.appcompat.widget.AppCompatSpinner) bindings[14]
        , (androidx.appcompat.widget.AppCompatSpinner) bindings[6]
        , (androidx.appcompat.widget.AppCompatSpinner) bindings[8]
        );
    // dateLayer is slot 0, the root; its layout marker is cleared before setRootTag stores this
    // binding on the root view.
    this.dateLayer.setTag(null);
    setRootTag(root);
    // Called last so the first rebind is requested only after every field is set.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Locked because executeBindings resets the same flag; 0x1 is the sole flag, the
        // whole-layout bit.
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        // Any non-zero value means the first rebind has not yet run.
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // Ignores any variable id and reports true.
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No field is observed, so no change ever marks the binding dirty.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // Clearing the flag is the whole pass; no view is written.
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): null
  flag mapping end*/
}
