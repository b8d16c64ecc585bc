/*
 * Concrete binding for R.layout.activity_assets that finds its 28 identified views plus the root
 * in one pass and hands them to the superclass constructor. A static id-to-slot table drives that
 * pass. The constructor then marks the binding dirty, and the dirty flags are cleared again when
 * executeBindings runs, since no view is set from data. Flag reads and writes are synchronized on
 * the binding.
 */
package com.melreTia.main.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.melreTia.main.R;

public class ActivityAssetsBindingImpl extends ActivityAssetsBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 1 to 28 follow the order the ids are registered; slot 0 is kept for the root
        // LinearLayout, which has no entry here.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.txtLabelSmartDeviceSerial, 1);
        sViewsWithIds.put(R.id.smart_device_serial_search, 2);
        sViewsWithIds.put(R.id.txtLabelGateWaySerial, 3);
        sViewsWithIds.put(R.id.gateway_serial_search, 4);
        sViewsWithIds.put(R.id.txtLabelAssetSerial, 5);
        sViewsWithIds.put(R.id.asset_serial_search, 6);
        sViewsWithIds.put(R.id.btnSearch, 7);
        sViewsWithIds.put(R.id.foundAssetlist, 8);
        sViewsWithIds.put(R.id.txtLabelAssetCooler, 9);
        sViewsWithIds.put(R.id.cooler, 10);
        sViewsWithIds.put(R.id.txtLabelAssetTagNumber, 11);
        sViewsWithIds.put(R.id.tag_number, 12);
        sViewsWithIds.put(R.id.txtLabelAssetSmartDevice, 13);
        sViewsWithIds.put(R.id.smart_device, 14);
        sViewsWithIds.put(R.id.txtLabelAssetGateway, 15);
        sViewsWithIds.put(R.id.gateway, 16);
        sViewsWithIds.put(R.id.txtLabelAssetCoordinate, 17);
        sViewsWithIds.put(R.id.coordinates, 18);
        sViewsWithIds.put(R.id.txtLabelAssetLocation, 19);
        sViewsWithIds.put(R.id.location, 20);
        sViewsWithIds.put(R.id.txtLabelAssetAddress, 21);
        sViewsWithIds.put(R.id.address, 22);
        sViewsWithIds.put(R.id.txtLabelAssetCity, 23);
        sViewsWithIds.put(R.id.city, 24);
        sViewsWithIds.put(R.id.txtLabelAssetState, 25);
        sViewsWithIds.put(R.id.state, 26);
        sViewsWithIds.put(R.id.txtLabelAssetCountry, 27);
        sViewsWithIds.put(R.id.country, 28);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityAssetsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 29 slots: 28 ids from the table plus the root at slot 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 29, sIncludes, sViewsWithIds));
    }
    private ActivityAssetsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each argument is fetched by the slot its id was given above. For example address, the
        // first view parameter, reads bindings[22] because R.id.address was put at 22, and
        // assetSerialSearch reads slot 6.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[22]
            , (com.melreTia.common.customviews.CustomEditText) bindings[6]
            , (android.widget.Button) bindings[7]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[28]
            , (android.widget.ScrollView) bindings[8]
            , (android.widget.TextView) bindings[16]
            , (com.melreTia.common.customviews.CustomEditText) bindings[4]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[14]
            , (com.melreTia.common.customviews.CustomEditText) bindings[2]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[27]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[1]
            );
        // The root is kept in a private field rather than exposed, as the superclass has no field
        // for it.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Starts with a pending rebind, so hasPendingBindings reports true until executeBindings
        // first runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites the field's all-ones start value with a single bit, which is enough
                // because any nonzero value means work is pending.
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
        // No variable is stored; every id and value is reported as set.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Only clears the flags; no view is updated, so a rebind just ends the pending state.
            mDirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field count is 0, so no observable is registered and no change can mark the
        // binding dirty.
        return false;
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
