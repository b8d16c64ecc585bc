/*
 * Concrete binding for smart_device_config_layout. A static table assigns six view ids to slots 1
 * to 6, and mapBindings fills a slot array whose slot 0 is the root LinearLayout. The private
 * constructor casts each slot into the parent's field order, which differs from the table order.
 * With no variables or observed fields, the dirty flag only marks whether a rebind pass is
 * pending.
 */
package com.melreTia.main.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.melreTia.main.R;

public class SmartDeviceConfigLayoutBindingImpl extends SmartDeviceConfigLayoutBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Table order is not constructor order. For example, R.id.beaconUUIDTxt is slot 1 but
        // feeds the third argument, beaconUUIDTxt, while R.id.beacon_major_txt is slot 2 and feeds
        // the first.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.beaconUUIDTxt, 1);
        sViewsWithIds.put(R.id.beacon_major_txt, 2);
        sViewsWithIds.put(R.id.beacon_minor_txt, 3);
        sViewsWithIds.put(R.id.tx_power_TxtLabel, 4);
        sViewsWithIds.put(R.id.tx_power_Txt, 5);
        sViewsWithIds.put(R.id.deviceMacButton, 6);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public SmartDeviceConfigLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The size 7 is the root at slot 0 plus the six id slots.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private SmartDeviceConfigLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[1]
            , (android.widget.Button) bindings[6]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root's existing tag, then setRootTag attaches this binding to the root so a
        // later lookup on that view can return it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets the single dirty bit and schedules a pass that has nothing to evaluate.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Accepts any id and returns true without storing a value, because this class has no
        // variable fields.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observables are registered, so this always returns false.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Resetting the flag is the pass's only effect and makes hasPendingBindings return
            // false.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
