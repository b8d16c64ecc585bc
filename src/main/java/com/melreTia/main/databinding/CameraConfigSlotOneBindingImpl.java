/*
 * Finds every view of camera_config_slot_one and hands them to the abstract parent so its public
 * fields are filled. A static table maps each view id to a slot number; the public constructor has
 * mapBindings walk the view tree into an array of 29 slots, slot 0 holding the root
 * ConstraintLayout, and the private constructor casts each slot to the type its parent parameter
 * expects. No variables or observable fields are kept, so a rebind only clears the dirty flag.
 */
package com.melreTia.main.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melreTia.main.R;

public class CameraConfigSlotOneBindingImpl extends CameraConfigSlotOneBinding  {

    /**
     * Null, so mapBindings looks for no included layouts.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots run from 1 to 28; slot 0 is left for the root, which has no entry here.
        // Renumbering an id means changing the matching index in the private constructor too.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.guidelineStart, 1);
        sViewsWithIds.put(R.id.guidelineEnd, 2);
        sViewsWithIds.put(R.id.camOneView, 3);
        sViewsWithIds.put(R.id.txtCamOneLabel, 4);
        sViewsWithIds.put(R.id.brightnessCamOneLayout, 5);
        sViewsWithIds.put(R.id.contrastCamOneLayout, 6);
        sViewsWithIds.put(R.id.saturationCamOneLayout, 7);
        sViewsWithIds.put(R.id.shutterSpeedCamOneLayout, 8);
        sViewsWithIds.put(R.id.cameraQualityCamOneLayout, 9);
        sViewsWithIds.put(R.id.effectsCamOneLayout, 10);
        sViewsWithIds.put(R.id.lightModeCamOneLayout, 11);
        sViewsWithIds.put(R.id.cameraClockCamOneLayout, 12);
        sViewsWithIds.put(R.id.cdlyCamOneLayout, 13);
        sViewsWithIds.put(R.id.driveCamOneLayout, 14);
        sViewsWithIds.put(R.id.camTwoView, 15);
        sViewsWithIds.put(R.id.txtCamTwoLabel, 16);
        sViewsWithIds.put(R.id.brightnessCamTwoLayout, 17);
        sViewsWithIds.put(R.id.contrastCamTwoLayout, 18);
        sViewsWithIds.put(R.id.saturationCamTwoLayout, 19);
        sViewsWithIds.put(R.id.shutterSpeedCamTwoLayout, 20);
        sViewsWithIds.put(R.id.cameraQualityCamTwoLayout, 21);
        sViewsWithIds.put(R.id.effectsCamTwoLayout, 22);
        sViewsWithIds.put(R.id.lightModeCamTwoLayout, 23);
        sViewsWithIds.put(R.id.cameraClockCamTwoLayout, 24);
        sViewsWithIds.put(R.id.cdlyCamTwoLayout, 25);
        sViewsWithIds.put(R.id.driveCamTwoLayout, 26);
        sViewsWithIds.put(R.id.camOneGroup, 27);
        sViewsWithIds.put(R.id.camTwoGroup, 28);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public CameraConfigSlotOneBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 29 is the 28 mapped ids plus the root slot.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 29, sIncludes, sViewsWithIds));
    }
    private CameraConfigSlotOneBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 means no observable fields are tracked; the casts follow the parent's alphabetical
        // parameter order, so for example bindings[2], the end guideline, comes before
        // bindings[1], the start guideline.
        super(bindingComponent, root, 0
            , (com.melreTia.main.views.LayoutConnectionField) bindings[5]
            , (com.melreTia.main.views.LayoutConnectionField) bindings[17]
            , (androidx.constraintlayout.widget.Group) bindings[27]
            , (android.view.View) bindings[3]
            , (androidx.constraintlayout.widget.Group) bindings[28]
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
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[16]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // The root's tag is cleared before setRootTag records this binding on the root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and schedules the first executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites the all-ones start value with a single bit; any nonzero value counts
                // as pending.
                mDirtyFlags = 0x1L;
        }
        // requestRebind schedules executeBindings instead of running it here.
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
        // No variable is stored: every id is accepted, the value is ignored, and true is returned.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false for every field, since no observable field is registered.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Nothing is written to any view; only the dirty flag is reset, under the same lock
            // that invalidateAll uses.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
