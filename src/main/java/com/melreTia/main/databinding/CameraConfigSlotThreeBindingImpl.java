/*
 * Binds the views of the camera_config_slot_three layout to the fields of its parent binding
 * class, with no expressions or variables to evaluate. A static table gives each view id a slot in
 * the array that mapBindings fills. The constructor hands those slots to the parent in its
 * parameter order and then marks the binding dirty. invalidateAll, hasPendingBindings and
 * executeBindings share one flag word under the instance lock, and executeBindings does nothing
 * except clear that flag.
 */
package com.melreTia.main.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.melreTia.main.R;

public class CameraConfigSlotThreeBindingImpl extends CameraConfigSlotThreeBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 is kept for the root layout, so id-mapped views start at 1. The last index, 28,
        // together with the root makes the 29 slots requested from mapBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.guidelineStart, 1);
        sViewsWithIds.put(R.id.guidelineEnd, 2);
        sViewsWithIds.put(R.id.camOneView, 3);
        sViewsWithIds.put(R.id.txtCamOneLabel, 4);
        sViewsWithIds.put(R.id.brightnessSlotThreeCamOneLayout, 5);
        sViewsWithIds.put(R.id.contrastSlotThreeCamOneLayout, 6);
        sViewsWithIds.put(R.id.saturationSlotThreeCamOneLayout, 7);
        sViewsWithIds.put(R.id.shutterSpeedSlotThreeCamOneLayout, 8);
        sViewsWithIds.put(R.id.cameraQualitySlotThreeCamOneLayout, 9);
        sViewsWithIds.put(R.id.effectsSlotThreeCamOneLayout, 10);
        sViewsWithIds.put(R.id.lightModeSlotThreeCamOneLayout, 11);
        sViewsWithIds.put(R.id.cameraClockSlotThreeCamOneLayout, 12);
        sViewsWithIds.put(R.id.cdlySlotThreeCamOneLayout, 13);
        sViewsWithIds.put(R.id.driveSlotThreeCamOneLayout, 14);
        sViewsWithIds.put(R.id.camTwoView, 15);
        sViewsWithIds.put(R.id.txtCamTwoLabel, 16);
        sViewsWithIds.put(R.id.brightnessSlotThreeCamTwoLayout, 17);
        sViewsWithIds.put(R.id.contrastSlotThreeCamTwoLayout, 18);
        sViewsWithIds.put(R.id.saturationSlotThreeCamTwoLayout, 19);
        sViewsWithIds.put(R.id.shutterSpeedSlotThreeCamTwoLayout, 20);
        sViewsWithIds.put(R.id.cameraQualitySlotThreeCamTwoLayout, 21);
        sViewsWithIds.put(R.id.effectsSlotThreeCamTwoLayout, 22);
        sViewsWithIds.put(R.id.lightModeSlotThreeCamTwoLayout, 23);
        sViewsWithIds.put(R.id.cameraClockSlotThreeCamTwoLayout, 24);
        sViewsWithIds.put(R.id.cdlySlotThreeCamTwoLayout, 25);
        sViewsWithIds.put(R.id.driveSlotThreeCamTwoLayout, 26);
        sViewsWithIds.put(R.id.SlotThreeCamOneGroup, 27);
        sViewsWithIds.put(R.id.SlotThreeCamTwoGroup, 28);
    }

    public CameraConfigSlotThreeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 29 is the array length: index 0 for the root plus indices 1 through 28 from
        // sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 29, sIncludes, sViewsWithIds));
    }
    private CameraConfigSlotThreeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The parent parameters are positional, so each index must sit where the parent expects
        // that view. For example, bindings[27], the SlotThreeCamOneGroup view, goes first as a
        // Group. A shifted entry would store the wrong view in a field, or throw
        // ClassCastException on a type mismatch. The 0 means no observable fields are tracked.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.Group) bindings[27]
            , (androidx.constraintlayout.widget.Group) bindings[28]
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
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[16]
            );
        // Clears the tag on the root layout, which is bindings[0], once mapBindings has scanned
        // the tree.
        this.slotThreeLayout.setTag(null);
        // Tags the root so the data binding library can find this binding again from the view.
        setRootTag(root);
        // Sets the dirty flag so that hasPendingBindings reports true until the first
        // executeBindings runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0x1 is used. It replaces the all-ones start value, and any nonzero
                // value counts as pending.
                mDirtyFlags = 0x1L;
        }
        // Schedules executeBindings through the library rather than running it inline.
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
        // Nothing is stored. The result is true for any id and value.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count is 0, so there are no observed fields and no change leads to a
        // rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // No expressions are bound, so the only work is resetting the flags. After this,
            // hasPendingBindings returns false.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
