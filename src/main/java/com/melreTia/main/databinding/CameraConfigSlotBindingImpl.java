/*
 * Builds a CameraConfigSlotBinding from an inflated root. A static table gives each of 24 view ids
 * a slot in a 25-entry array, mapBindings fills that array from the root's views, and the
 * constructor passes the slots to the superclass while keeping slot 0, the root ConstraintLayout.
 * There are no variables or observable fields, so the binding's only state is one dirty-flag long
 * guarded by synchronized(this). invalidateAll sets it and requests a rebind, executeBindings
 * clears it, and hasPendingBindings reports whether it is nonzero.
 */
package com.melreTia.main.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melreTia.main.R;

public class CameraConfigSlotBindingImpl extends CameraConfigSlotBinding {

    /**
     * Null because there are no included layouts for mapBindings to resolve.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Each id maps to its index in the bindings array. Indices run from 1 to 24 because index
        // 0 holds the root view, which is why the constructor asks for an array of 25.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.guidelineStart, 1);
        sViewsWithIds.put(R.id.guidelineEnd, 2);
        sViewsWithIds.put(R.id.cameraHeaderView, 3);
        sViewsWithIds.put(R.id.brightnessIceCamOneLayout, 4);
        sViewsWithIds.put(R.id.contrastIceCamOneLayout, 5);
        sViewsWithIds.put(R.id.saturationIceCamOneLayout, 6);
        sViewsWithIds.put(R.id.shutterSpeedIceCamOneLayout, 7);
        sViewsWithIds.put(R.id.cameraQualityIceCamOneLayout, 8);
        sViewsWithIds.put(R.id.effectsIceCamOneLayout, 9);
        sViewsWithIds.put(R.id.lightModeIceCamOneLayout, 10);
        sViewsWithIds.put(R.id.cameraClockIceCamOneLayout, 11);
        sViewsWithIds.put(R.id.cdlyIceCamOneLayout, 12);
        sViewsWithIds.put(R.id.driveIceCamOneLayout, 13);
        sViewsWithIds.put(R.id.cameraTwoHeaderView, 14);
        sViewsWithIds.put(R.id.brightnessIceCamTwoLayout, 15);
        sViewsWithIds.put(R.id.contrastIceCamTwoLayout, 16);
        sViewsWithIds.put(R.id.saturationIceCamTwoLayout, 17);
        sViewsWithIds.put(R.id.shutterSpeedIceCamTwoLayout, 18);
        sViewsWithIds.put(R.id.cameraQualityIceCamTwoLayout, 19);
        sViewsWithIds.put(R.id.effectsIceCamTwoLayout, 20);
        sViewsWithIds.put(R.id.lightModeIceCamTwoLayout, 21);
        sViewsWithIds.put(R.id.cameraClockIceCamTwoLayout, 22);
        sViewsWithIds.put(R.id.cdlyIceCamTwoLayout, 23);
        sViewsWithIds.put(R.id.driveIceCamTwoLayout, 24);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public CameraConfigSlotBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 25 slots are the 24 indices from sViewsWithIds plus slot 0 for the root, so every mapped
        // index fits in the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds));
    }
    private CameraConfigSlotBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass constructor's parameter order, not index order:
        // bindings[4] (brightnessIceCamOneLayout) comes first, then bindings[15]
        // (brightnessIceCamTwoLayout). The 0 is the local field count, consistent with
        // onFieldChange having nothing to watch.
        super(bindingComponent, root, 0
            , (com.melreTia.main.views.LayoutConnectionField) bindings[4]
            , (com.melreTia.main.views.LayoutConnectionField) bindings[15]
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
        // Clears the tag the root view carried from the layout. setRootTag then records this
        // binding on the root, so later lookups on that view return this binding.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Leaves the binding dirty and requests the first rebind before the constructor returns.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only the lowest bit is used. The field's all-ones initial value is replaced here
                // during construction, and any nonzero value counts as pending.
                mDirtyFlags = 0x1L;
        }
        // Runs after the synchronized block is left, so the rebind request is not made while
        // holding the lock on this.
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
        // The layout has no variables, so any id is accepted, nothing is stored and true is
        // returned.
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
            // Nothing is bound to views, so execution only clears the flag. hasPendingBindings
            // then returns false until invalidateAll runs again.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
