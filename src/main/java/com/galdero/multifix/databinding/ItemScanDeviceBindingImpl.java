/*
 * Copies one SmartDevice into the eight value text views of the item_scan_device layout. Calls to
 * setSmartDevice, or to setVariable with BR.smartDevice, set dirty bit 0x1 and request a rebind;
 * invalidateAll sets bit 0x2. executeBindings later takes and clears those bits under the lock. It
 * reads the address, serial number and type name and sets them as text, and passes the whole
 * device to five adapters for door, power, RSSI, RSSI range and update time. mDirtyFlags is the
 * only mutable state shared between setters and the binding pass, and every read and write of it
 * synchronizes on this instance.
 */
package com.galdero.multifix.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.galdero.multifix.BR;
import com.galdero.multifix.R;

public class ItemScanDeviceBindingImpl extends ItemScanDeviceBinding {

    /**
     * No included layouts, so no nested bindings.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.guidelineStart, 9);
        sViewsWithIds.put(R.id.guidelineEnd, 10);
        sViewsWithIds.put(R.id.txtSerialNumberLabel, 11);
        sViewsWithIds.put(R.id.txtDeviceTypeLabel, 12);
        sViewsWithIds.put(R.id.txtMacAddressLabel, 13);
        sViewsWithIds.put(R.id.txtUpdatedLabel, 14);
        sViewsWithIds.put(R.id.txtRssiLabel, 15);
        sViewsWithIds.put(R.id.txtRssiRangeLabel, 16);
        sViewsWithIds.put(R.id.txtPowerStatusLabel, 17);
        sViewsWithIds.put(R.id.txtDoorStatusLabel, 18);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ItemScanDeviceBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 19 is the array size: slots 0 to 18, so it must exceed the highest index used above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    private ItemScanDeviceBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast pairs a slot with a position in the parent constructor; for example slot 10
        // goes to guidelineEnd because guidelineEnd is that constructor's first view parameter. 0
        // local fields means no observable objects are watched.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.Guideline) bindings[10]
            , (androidx.constraintlayout.widget.Guideline) bindings[9]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[12]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[18]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[13]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[17]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[15]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[16]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[11]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[14]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the binding tags mapBindings used to find these views, so the views' tags are
        // free again.
        this.mboundView0.setTag(null);
        this.txtDeviceTypeValue.setTag(null);
        this.txtDoorStatusValue.setTag(null);
        this.txtMacAddressValue.setTag(null);
        this.txtPowerStatusValue.setTag(null);
        this.txtRssiRangeValue.setTag(null);
        this.txtRssiValue.setTag(null);
        this.txtSerialNumberValue.setTag(null);
        this.txtUpdatedValue.setTag(null);
        // Stores this binding on the root view so a later bind or lookup of that root finds this
        // instance.
        setRootTag(root);
        // Forces a first pass even before any device is set; that pass writes null text and passes
        // a null device to the adapters.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Sets only bit 0x2, replacing any other bits. The binding pass tests the mask 0x3, so
        // this alone triggers all eight writes.
        synchronized(this) {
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
        if (BR.smartDevice == variableId) {
            setSmartDevice((com.zendeto.androidlelibrary.ble.SmartDevice) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setSmartDevice(@Nullable com.zendeto.androidlelibrary.ble.SmartDevice SmartDevice) {
        // The field is stored before the dirty bit is set, so a binding pass triggered by that bit
        // reads the new device.
        this.mSmartDevice = SmartDevice;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.smartDevice);
        // Schedules executeBindings rather than running it now, so several sets before the pass
        // cost one pass.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing the flags under the lock means a set that arrives during the pass
        // raises a bit again and leads to another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once, so every view in this pass is written from the same device even if it is
        // replaced meanwhile.
        com.zendeto.androidlelibrary.ble.SmartDevice smartDevice = mSmartDevice;
        java.lang.String txtDeviceTypeValueSmartDeviceTypeName = null;
        java.lang.String txtMacAddressValueAddress = null;
        java.lang.String txtSerialNumberValueSerialNumber = null;
        com.zendeto.androidlelibrary.ble.SmartDeviceType smartDeviceType = null;

        // 0x3 covers both the device bit and the invalidate bit, so either one re-reads every
        // field.
        if ((dirtyFlags & 0x3L) != 0) {



                // A null device leaves all three strings and the type null, so setText receives
                // null.
                if (smartDevice != null) {
                    // read smartDevice.address
                    txtMacAddressValueAddress = smartDevice.getAddress();
                    // read smartDevice.serialNumber
                    txtSerialNumberValueSerialNumber = smartDevice.getSerialNumber();
                    // read smartDevice.smartDeviceType
                    smartDeviceType = smartDevice.getSmartDeviceType();
                }


                // A device with a null type leaves the type name null, while its address and
                // serial number are still shown.
                if (smartDeviceType != null) {
                    // read smartDevice.smartDeviceType.name
                    txtDeviceTypeValueSmartDeviceTypeName = smartDeviceType.name();
                }
        }
        // Same mask as above, so the writes happen exactly when the reads did.
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtDeviceTypeValue, txtDeviceTypeValueSmartDeviceTypeName);
            // These adapters receive the whole device, possibly null, and do their own formatting.
            com.galdero.multifix.utils.BindingAdapterKt.setDoorStatus(this.txtDoorStatusValue, smartDevice);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtMacAddressValue, txtMacAddressValueAddress);
            com.galdero.multifix.utils.BindingAdapterKt.setPowerStatus(this.txtPowerStatusValue, smartDevice);
            com.galdero.multifix.utils.BindingAdapterKt.rssiRange(this.txtRssiRangeValue, smartDevice);
            com.galdero.multifix.utils.BindingAdapterKt.calculateRSSI(this.txtRssiValue, smartDevice);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtSerialNumberValue, txtSerialNumberValueSerialNumber);
            com.galdero.multifix.utils.BindingAdapterKt.updatedAt(this.txtUpdatedValue, smartDevice);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): smartDevice
        flag 1 (0x2L): null
    flag mapping end*/
}
