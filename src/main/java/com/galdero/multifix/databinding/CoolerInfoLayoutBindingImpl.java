/*
 * Finds the eleven views of the cooler info block once, at construction, and otherwise does no
 * work: no variable is accepted, and executeBindings only clears the dirty flags. The id table
 * decides which array slot each text view lands in. The private constructor reads those slots back
 * to fill the base-class fields, so the table and the constructor must agree.
 */
package com.galdero.multifix.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.galdero.multifix.BR;
import com.galdero.multifix.R;

/**
 * Binding for the cooler info block; it has no variables.
 */
public class CoolerInfoLayoutBindingImpl extends CoolerInfoLayoutBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each id maps to a slot in the bindings array; slot 0 is kept for the root LinearLayout,
        // which is why the numbers start at 1 and the array has length 11.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.txtCoolerSNLabel, 1);
        sViewsWithIds.put(R.id.txtCoolerSN, 2);
        sViewsWithIds.put(R.id.txtTechIdLabel, 3);
        sViewsWithIds.put(R.id.txtTechnicalId, 4);
        sViewsWithIds.put(R.id.txtSmartDeviceSnLabel, 5);
        sViewsWithIds.put(R.id.txtSmartDeviceSN, 6);
        sViewsWithIds.put(R.id.txtMACAddressLabel, 7);
        sViewsWithIds.put(R.id.txtMacAddress, 8);
        sViewsWithIds.put(R.id.txtFirmwareLabel, 9);
        sViewsWithIds.put(R.id.txtFirmware, 10);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public CoolerInfoLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private CoolerInfoLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are read in the base constructor's field-name order: bindings[2] is txtCoolerSN
        // and bindings[1] is its label, matching the id table above.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[10]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[9]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Flag 0 is the only flag; setting it makes hasPendingBindings true until the next
                // executeBindings clears it, even though that pass writes to no view.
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
        boolean variableSet = true;
        // No variable exists, so every id is reported as not set and the value is ignored.
        variableSet = false;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
