/*
 * Maps the item card's nine views and fills four of them from the Device variable whenever it
 * changes. setDevice stores the object, sets dirty bit 0x1 under the lock and schedules a rebind.
 * executeBindings then snapshots and clears the bits, reads three strings from the device and
 * writes them. The whole device goes to BindingAdapterKt.setCoolerInformation for the cooler SN
 * view. The labels and the button are only located, never written.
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
 * Binds the device variable: cooler SN through the coolerInfo adapter, serial number, MAC address and type as text.
 */
public class ItemDeviceInfoBindingImpl extends ItemDeviceInfoBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only views without a bound value are listed; the card and the four value views take
        // slots 0 to 4 without entries here, and the constructor clears their tags after reading
        // them.
        sViewsWithIds.put(R.id.txtSmartDeviceSNLabel, 5);
        sViewsWithIds.put(R.id.txtMacAddressLabel, 6);
        sViewsWithIds.put(R.id.txtSmartDeviceTypeLabel, 7);
        sViewsWithIds.put(R.id.btnFixDevice, 8);
    }

    public ItemDeviceInfoBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine slots: card root at 0, bound text views at 1 to 4, and the four listed views at 5
        // to 8.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ItemDeviceInfoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[8]
            , (androidx.cardview.widget.CardView) bindings[0]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            );
        this.cardView.setTag(null);
        this.txtCoolerSn.setTag(null);
        this.txtMacAddressValue.setTag(null);
        this.txtSmartDeviceSNValue.setTag(null);
        this.txtSmartDeviceTypeValue.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Flag 1 (0x2) is the full-rebind bit; it falls inside the 0x3 mask, so the first
                // pass writes all four views even before any device is set, using null text and a
                // null device.
                mDirtyFlags = 0x2L;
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
        if (BR.device == variableId) {
            setDevice((com.galdero.multifix.data.remote.model.Device) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setDevice(@Nullable com.galdero.multifix.data.remote.model.Device Device) {
        this.mDevice = Device;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.device);
        super.requestRebind();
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
        com.galdero.multifix.data.remote.model.Device device = mDevice;
        // These start as null, so with a null device the views receive null rather than keeping
        // text from an earlier device.
        java.lang.String deviceSmartDeviceSerialNumber = null;
        java.lang.String deviceSmartDeviceMacAddress = null;
        java.lang.String deviceSmartDeviceType = null;

        if ((dirtyFlags & 0x3L) != 0) {

                // Each getter runs once per pass and only when the device exists; the same object
                // is also passed whole to the cooler adapter below.
                if (device != null) {
                    deviceSmartDeviceSerialNumber = device.getSmartDeviceSerialNumber();
                    deviceSmartDeviceMacAddress = device.getSmartDeviceMacAddress();
                    deviceSmartDeviceType = device.getSmartDeviceType();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Runs both for a device set through setDevice (flag 0x1) and after invalidateAll
            // (0x2). For example, setting a new device rewrites all four views, even if only one
            // of its strings differs.
            com.galdero.multifix.utils.BindingAdapterKt.setCoolerInformation(this.txtCoolerSn, device);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtMacAddressValue, deviceSmartDeviceMacAddress);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtSmartDeviceSNValue, deviceSmartDeviceSerialNumber);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtSmartDeviceTypeValue, deviceSmartDeviceType);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): device
        flag 1 (0x2L): null
    flag mapping end*/
}
