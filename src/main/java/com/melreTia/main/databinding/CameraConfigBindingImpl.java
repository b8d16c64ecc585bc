/*
 * Concrete binding for the camera configuration layout. It walks the inflated tree once, collects
 * the 26 id-bearing views plus the top-level ConstraintLayout into a 27-slot array, and passes
 * them into the base class fields. With no variables or observable fields, the rebind cycle of
 * invalidateAll, requestRebind and executeBindings only sets and clears one dirty bit.
 * hasPendingBindings reports whether that bit is still set.
 */
package com.melreTia.main.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melreTia.main.R;

public class CameraConfigBindingImpl extends CameraConfigBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each id gets a slot index from 1 to 26 in the array that mapBindings fills; slot 0 is
        // kept for the top-level layout, which is why the size passed below is 27. Adding a view
        // needs a new entry here, a larger size and a matching cast in the constructor.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.guidelineStart, 1);
        sViewsWithIds.put(R.id.guidelineEnd, 2);
        sViewsWithIds.put(R.id.cameraOneHeaderView, 3);
        sViewsWithIds.put(R.id.brightnessCamOneLayout, 4);
        sViewsWithIds.put(R.id.contrastCamOneLayout, 5);
        sViewsWithIds.put(R.id.saturationCamOneLayout, 6);
        sViewsWithIds.put(R.id.shutterSpeedCamOneLayout, 7);
        sViewsWithIds.put(R.id.cameraQualityCamOneLayout, 8);
        sViewsWithIds.put(R.id.effectsCamOneLayout, 9);
        sViewsWithIds.put(R.id.lightModeCamOneLayout, 10);
        sViewsWithIds.put(R.id.cameraClockCamOneLayout, 11);
        sViewsWithIds.put(R.id.cdlyCamOneLayout, 12);
        sViewsWithIds.put(R.id.driveCamOneLayout, 13);
        sViewsWithIds.put(R.id.cameraTwoHeaderView, 14);
        sViewsWithIds.put(R.id.brightnessCamTwoLayout, 15);
        sViewsWithIds.put(R.id.contrastCamTwoLayout, 16);
        sViewsWithIds.put(R.id.saturationCamTwoLayout, 17);
        sViewsWithIds.put(R.id.shutterSpeedCamTwoLayout, 18);
        sViewsWithIds.put(R.id.cameraQualityCamTwoLayout, 19);
        sViewsWithIds.put(R.id.effectsCamTwoLayout, 20);
        sViewsWithIds.put(R.id.lightModeCamTwoLayout, 21);
        sViewsWithIds.put(R.id.cameraClockCamTwoLayout, 22);
        sViewsWithIds.put(R.id.cdlyCamTwoLayout, 23);
        sViewsWithIds.put(R.id.driveCamTwoLayout, 24);
        sViewsWithIds.put(R.id.camOneGroup, 25);
        sViewsWithIds.put(R.id.camTwoGroup, 26);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public CameraConfigBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 27, sIncludes, sViewsWithIds));
    }
    private CameraConfigBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts are listed in the base constructor's alphabetical parameter order, so the indexes
        // jump around: brightnessCamOneLayout takes slot 4, brightnessCamTwoLayout slot 15, and
        // guidelineEnd slot 2 before guidelineStart slot 1. A cast in the wrong position either
        // throws ClassCastException or swaps two fields of the same type.
        super(bindingComponent, root, 0
            , (com.melreTia.main.views.LayoutConnectionField) bindings[4]
            , (com.melreTia.main.views.LayoutConnectionField) bindings[15]
            , (androidx.constraintlayout.widget.Group) bindings[25]
            , (androidx.constraintlayout.widget.Group) bindings[26]
            , (com.melreTia.main.views.LayoutConnectionField) bindings[11]
            , (com.melreTia.main.views.LayoutConnectionField) bindings[22]
            , (com.melreTia.main.views.CameraHeaderView) bindings[3]
            , (com.melreTia.main.views.LayoutConnectionField) bindings[8]
            , (com.melreTia.main.views.LayoutConnectionField) bindings[19]
            , (com.melreTia.main.views.CameraHeaderView) bindings[14]
            , (com.melreTia.main.views.LayoutConnectionField) bindings[12]
            , (com.melreTia.main.views.LayoutConnectionField) bindings[23]
            , (com.melreTia.main.views.LayoutConnectionField) bindings[5]
            , (com.melreTia.main.views.LayoutConnectionField) bindings[16]
            , (com.melreTia.main.views.LayoutConnectionField) bindings[13]
            , (com.melreTia.main.views.LayoutConnectionField) bindings[24]
            , (com.melreTia.main.views.LayoutConnectionField) bindings[9]
            , (com.melreTia.main.views.LayoutConnectionField) bindings[20]
            , (androidx.constraintlayout.widget.Guideline) bindings[2]
            , (androidx.constraintlayout.widget.Guideline) bindings[1]
            , (com.melreTia.main.views.LayoutConnectionField) bindings[10]
            , (com.melreTia.main.views.LayoutConnectionField) bindings[21]
            , (com.melreTia.main.views.LayoutConnectionField) bindings[6]
            , (com.melreTia.main.views.LayoutConnectionField) bindings[17]
            , (com.melreTia.main.views.LayoutConnectionField) bindings[7]
            , (com.melreTia.main.views.LayoutConnectionField) bindings[18]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the tag on the top-level layout once mapping is done. setRootTag then attaches
        // this binding to root, so DataBindingUtil.getBinding(root) can return it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Marks the single flag bit dirty; requestRebind then schedules executeBindings
                // rather than running it at once.
                mDirtyFlags = 0x1L;
        }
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
        // This layout has no variables, so every variableId is reported as set and nothing is
        // stored.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Only resets the flags; no view property depends on a variable, so nothing is written
            // to the views.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
