/*
 * Concrete binding for the barcode scan layout. It walks the inflated hierarchy once, hands every
 * view it finds to the parent class's fields, and holds no variables or observed fields. Views are
 * located through the id-to-slot table built in the static block, and slot 0 is the root
 * ScrollView. One long of dirty flags records whether a rebind is pending: invalidateAll sets it,
 * executeBindings clears it and hasPendingBindings reads it, each under this object's lock.
 */
package com.melreTia.main.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.melreTia.main.R;

public class ActivityBarcodeScanBindingImpl extends ActivityBarcodeScanBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Null because the layout includes no other layouts.
        sIncludes = null;
        // Maps each view id to its slot in the bindings array. The slots run from 1 to 13 because
        // slot 0 belongs to the root.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.assetSerialTxt, 1);
        sViewsWithIds.put(R.id.smartDeviceTxt, 2);
        sViewsWithIds.put(R.id.installCoolerLayout, 3);
        sViewsWithIds.put(R.id.installTagNumberLayout, 4);
        sViewsWithIds.put(R.id.installSmartDeviceLayout, 5);
        sViewsWithIds.put(R.id.installGatewayLayout, 6);
        sViewsWithIds.put(R.id.installCoordinatesLayout, 7);
        sViewsWithIds.put(R.id.installLocationLayout, 8);
        sViewsWithIds.put(R.id.installAddressLayout, 9);
        sViewsWithIds.put(R.id.installCityLayout, 10);
        sViewsWithIds.put(R.id.installStateLayout, 11);
        sViewsWithIds.put(R.id.installCountryLayout, 12);
        sViewsWithIds.put(R.id.install_confirm_message, 13);
    }
    // views
    @NonNull
    private final android.widget.ScrollView mboundView0;

    public ActivityBarcodeScanBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 14 is the array size: the root at slot 0 plus the 13 id entries. Adding an id entry
        // means raising this count.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private ActivityBarcodeScanBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slots look shuffled because the parent takes views alphabetically. For example,
        // installAddressLayout sits in slot 9 from its table entry but is the second view
        // argument.
        super(bindingComponent, root, 0
            , (com.melreTia.common.customviews.CustomEditText) bindings[1]
            , (com.melreTia.main.views.LayoutConnectionField) bindings[9]
            , (com.melreTia.main.views.LayoutConnectionField) bindings[10]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[13]
            , (com.melreTia.main.views.LayoutConnectionField) bindings[3]
            , (com.melreTia.main.views.LayoutConnectionField) bindings[7]
            , (com.melreTia.main.views.LayoutConnectionField) bindings[12]
            , (com.melreTia.main.views.LayoutConnectionField) bindings[6]
            , (com.melreTia.main.views.LayoutConnectionField) bindings[8]
            , (com.melreTia.main.views.LayoutConnectionField) bindings[5]
            , (com.melreTia.main.views.LayoutConnectionField) bindings[11]
            , (com.melreTia.main.views.LayoutConnectionField) bindings[4]
            , (com.melreTia.common.customviews.CustomEditText) bindings[2]
            );
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        // Marks this object as the binding for root, so the binding can be looked up again from
        // that view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets the dirty flag and asks for a rebind, so executeBindings runs once after
        // construction.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, because flag 0 is the only flag and it is not tied to
                // any variable.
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

    /**
     * Returns true for any id without storing the value, because the class has no variable fields.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No local fields are observed, so every change notice falls through and returns false.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Nothing is written to the views. Clearing the flags is all that is left to do, and
            // it makes hasPendingBindings return false.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
