/*
 * Builds the concrete binding for the search dialog in two steps. First it walks the inflated tree
 * once, storing each view whose id appears in sViewsWithIds in a fixed array slot. Then it passes
 * those views to the abstract parent's constructor. No variables or observed fields are bound, so
 * the dirty-flag cycle updates nothing on screen. In that cycle, invalidateAll marks a bit and
 * requests a rebind, and executeBindings clears the bit; the cycle only keeps hasPendingBindings
 * accurate.
 */
package com.melreTia.main.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.melreTia.main.R;

public class DialogSearchSmartDeviceBindingImpl extends DialogSearchSmartDeviceBinding  {

    /**
     * Null tells mapBindings that there are no included layouts needing their own bindings.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array. Slot 0 is kept for the root view,
        // which is not in this map, so the slots used here run from 1 to 18.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.guidelineStart, 1);
        sViewsWithIds.put(R.id.guidelineEnd, 2);
        sViewsWithIds.put(R.id.guidelineCenter, 3);
        sViewsWithIds.put(R.id.txtDialogTitle, 4);
        sViewsWithIds.put(R.id.llayScanBarcode, 5);
        sViewsWithIds.put(R.id.edtSearchSerialNumber, 6);
        sViewsWithIds.put(R.id.btnScanBarcode, 7);
        sViewsWithIds.put(R.id.txtSelectDeviceType, 8);
        sViewsWithIds.put(R.id.rgSmartDeviceType, 9);
        sViewsWithIds.put(R.id.rdInsigma, 10);
        sViewsWithIds.put(R.id.rdBrivotec, 11);
        sViewsWithIds.put(R.id.rdWellington, 12);
        sViewsWithIds.put(R.id.rdNexo, 13);
        sViewsWithIds.put(R.id.rdRetailEye, 14);
        sViewsWithIds.put(R.id.rdSmartBLETracker, 15);
        sViewsWithIds.put(R.id.txtInstruction, 16);
        sViewsWithIds.put(R.id.btnCancel, 17);
        sViewsWithIds.put(R.id.btnSearch, 18);
    }
    /**
     * -1L sets every bit, so the binding reports pending work from construction until the first
     * executeBindings.
     */
    private long mDirtyFlags = -1L;
    /**
     * The root LinearLayout has no public field in the parent type, so it is held here under slot
     * 0.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public DialogSearchSmartDeviceBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 19 is the array length: slot 0 for the root plus the 18 ids mapped above. Adding an id
        // to the map means raising this count, or mapBindings will index past the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    private DialogSearchSmartDeviceBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast reads the slot that mapBindings filled for one id. For example, R.id.btnCancel
        // maps to 17, so bindings[17] becomes btnCancel. If the view in a slot is of a different
        // class than its cast, construction throws ClassCastException.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[17]
            , (android.widget.ImageButton) bindings[7]
            , (android.widget.Button) bindings[18]
            , (com.melreTia.common.customviews.CustomEditText) bindings[6]
            , (androidx.constraintlayout.widget.Guideline) bindings[3]
            , (androidx.constraintlayout.widget.Guideline) bindings[2]
            , (androidx.constraintlayout.widget.Guideline) bindings[1]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.RadioButton) bindings[11]
            , (android.widget.RadioButton) bindings[10]
            , (android.widget.RadioButton) bindings[13]
            , (android.widget.RadioButton) bindings[14]
            , (android.widget.RadioButton) bindings[15]
            , (android.widget.RadioButton) bindings[12]
            , (android.widget.RadioGroup) bindings[9]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[8]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root's tag, then setRootTag stores this binding on the root so that
        // DataBindingUtil.getBinding can find it from the view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Runs last, so the rebind it requests sees every field already assigned.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The flags are read and written under this object's lock, just as hasPendingBindings and
        // executeBindings do, so a check never sees a half-done update.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // Schedules executeBindings instead of running it here.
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
        // Returns true for any variableId without storing the value, because the layout has no
        // variables to hold.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, since nothing is observed; this matches the local field count of 0 passed
        // to the parent.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Only resets the flags to zero, because there are no expressions whose results need
        // writing to the views.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
