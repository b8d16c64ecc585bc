/*
 * Binds the views of the camera_config_slot_two layout to the fields of
 * CameraConfigSlotTwoBinding, with no variables or expressions. A static id-to-index table drives
 * mapBindings, which collects 29 views into an array. The constructor passes that array, in the
 * parent's alphabetical field order, up to the fields. A single dirty flag, guarded by the
 * instance lock, links invalidateAll, hasPendingBindings and executeBindings. Running
 * executeBindings only clears the flag.
 */
package com.melreTia.main.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.melreTia.main.R;

public class CameraConfigSlotTwoBindingImpl extends CameraConfigSlotTwoBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Indices 1 to 28 map view ids to array slots, and slot 0 is the root layout. The group
        // ids here are slotTwoCamOneGroup and slotTwoCamTwoGroup, matching R.id.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.guidelineStart, 1);
        sViewsWithIds.put(R.id.guidelineEnd, 2);
        sViewsWithIds.put(R.id.camOneView, 3);
        sViewsWithIds.put(R.id.txtCamOneLabel, 4);
        sViewsWithIds.put(R.id.brightnessSlotTwoCamOneLayout, 5);
        sViewsWithIds.put(R.id.contrastSlotTwoCamOneLayout, 6);
        sViewsWithIds.put(R.id.saturationSlotTwoCamOneLayout, 7);
        sViewsWithIds.put(R.id.shutterSpeedSlotTwoCamOneLayout, 8);
        sViewsWithIds.put(R.id.cameraQualitySlotTwoCamOneLayout, 9);
        sViewsWithIds.put(R.id.effectsSlotTwoCamOneLayout, 10);
        sViewsWithIds.put(R.id.lightModeSlotTwoCamOneLayout, 11);
        sViewsWithIds.put(R.id.cameraClockSlotTwoCamOneLayout, 12);
        sViewsWithIds.put(R.id.cdlySlotTwoCamOneLayout, 13);
        sViewsWithIds.put(R.id.driveSlotTwoCamOneLayout, 14);
        sViewsWithIds.put(R.id.camTwoView, 15);
        sViewsWithIds.put(R.id.txtCamTwoLabel, 16);
        sViewsWithIds.put(R.id.brightnessSlotTwoCamTwoLayout, 17);
        sViewsWithIds.put(R.id.contrastSlotTwoCamTwoLayout, 18);
        sViewsWithIds.put(R.id.saturationSlotTwoCamTwoLayout, 19);
        sViewsWithIds.put(R.id.shutterSpeedSlotTwoCamTwoLayout, 20);
        sViewsWithIds.put(R.id.cameraQualitySlotTwoCamTwoLayout, 21);
        sViewsWithIds.put(R.id.effectsSlotTwoCamTwoLayout, 22);
        sViewsWithIds.put(R.id.lightModeSlotTwoCamTwoLayout, 23);
        sViewsWithIds.put(R.id.cameraClockSlotTwoCamTwoLayout, 24);
        sViewsWithIds.put(R.id.cdlySlotTwoCamTwoLayout, 25);
        sViewsWithIds.put(R.id.driveSlotTwoCamTwoLayout, 26);
        sViewsWithIds.put(R.id.slotTwoCamOneGroup, 27);
        sViewsWithIds.put(R.id.slotTwoCamTwoGroup, 28);
    }

    public CameraConfigSlotTwoBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 29 covers slot 0 plus the 28 table entries.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 29, sIncludes, sViewsWithIds));
    }
    private CameraConfigSlotTwoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The order follows the parent constructor's alphabetical parameters. The groups at
        // bindings[27] and bindings[28] come after the shutter speed fields and before the root at
        // bindings[0]. The 0 is the local field count, meaning nothing is observed.
        super(bindingComponent, root, 0
            , (com.melreTia.main.views.LayoutConnectionField) bindings[5]
            , (com.melreTia.main.views.LayoutConnectionField) bindings[17]
            , (android.view.View) bindings[3]
            , (android.view.View) bindings[15]
            , (com.melreTia.main.views.LayoutConnectionField) bindings[12]
            , (com.melreTia.main.views.LayoutConnectionField) bindings[24]
            , (com.melreTia.main.views.LayoutConnectionField) bindings[9]
            , (com.melreTia.main.views.LayoutConnectionField) bindings[21]
            , (com.melreTia.main.views.LayoutConnectionField) bindings[13]
            , (com.melreTia.main.views.LayoutConnectionField) bindings[25]
            , (com.melreTia.main.views.LayoutConnectionField) bindings[6]
            , (com.melreTia.main.views.LayoutConnectionField) bindings[18]
            , (com.melreTia.main.views.LayoutConnectionField) bindings[14]
            , (com.melreTia.main.views.LayoutConnectionField) bindings[26]
            , (com.melreTia.main.views.LayoutConnectionField) bindings[10]
            , (com.melreTia.main.views.LayoutConnectionField) bindings[22]
            , (androidx.constraintlayout.widget.Guideline) bindings[2]
            , (androidx.constraintlayout.widget.Guideline) bindings[1]
            , (com.melreTia.main.views.LayoutConnectionField) bindings[11]
            , (com.melreTia.main.views.LayoutConnectionField) bindings[23]
            , (com.melreTia.main.views.LayoutConnectionField) bindings[7]
            , (com.melreTia.main.views.LayoutConnectionField) bindings[19]
            , (com.melreTia.main.views.LayoutConnectionField) bindings[8]
            , (com.melreTia.main.views.LayoutConnectionField) bindings[20]
            , (androidx.constraintlayout.widget.Group) bindings[27]
            , (androidx.constraintlayout.widget.Group) bindings[28]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[16]
            );
        // Clears the root's tag after mapBindings has read the tree.
        this.slotTwoLayout.setTag(null);
        // Records this binding on the root view so the library can look it up from the view later.
        setRootTag(root);
        // Marks work pending right away, so the first scheduled pass runs executeBindings once.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any nonzero value means a rebind is pending, and 0x1 is the only bit used.
                mDirtyFlags = 0x1L;
        }
        // Asks the library to run executeBindings later instead of binding inside the constructor.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variable is kept, and every call returns true.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With 0 local fields there is never an observed field to react to.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Only the flags are reset, because no view values are computed from data.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
