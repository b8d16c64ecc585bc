/*
 * Binds the device list item layout. A static table gives each identified view, and the one
 * included layout, a fixed slot. The constructor fills those slots from the inflated tree and
 * hands them to the parent binding, and one dirty-flag word records whether a binding pass is due.
 * The included stock sensor binding is observed as local field 0, so its changes, invalidation,
 * lifecycle owner and pending state all pass through this binding. No layout variables are stored,
 * so a binding pass only clears the flags and runs the included binding.
 */
package com.melreTia.main.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.melreTia.main.R;

public class ListitemDeviceBindingImpl extends ListitemDeviceBinding  {

    /**
     * Describes the included layouts by slot; only slot 1 hosts one.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view resource ids to slot indexes in the bindings array, so each listed view is
     * captured even though no binding expression refers to it.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // 104 is the total slot count and matches the count passed to mapBindings below: slots 0
        // to 103 cover the root, the include host, the included binding and the ids registered
        // from 3 to 103.
        sIncludes = new ViewDataBinding.IncludedLayouts(104);
        // The view in slot 1 holds the item_stock_sensor layout, and its binding goes in slot 2.
        // The three arrays are parallel, so a further include needs an entry at the same position
        // in each of them.
        sIncludes.setIncludes(1, 
            new String[] {"item_stock_sensor"},
            new int[] {2},
            new int[] {R.layout.item_stock_sensor});
        sViewsWithIds = new android.util.SparseIntArray();
        // Indexes start at 3 because the root, the include host and the included binding take 0, 1
        // and 2. Each index from 3 to 103 is used by exactly one id.
        sViewsWithIds.put(R.id.llayLeftView, 3);
        sViewsWithIds.put(R.id.txtDeviceName, 4);
        sViewsWithIds.put(R.id.txtDeviceSerialNumberLabel, 5);
        sViewsWithIds.put(R.id.txtDeviceSerialNumberValue, 6);
        sViewsWithIds.put(R.id.txtDeviceTypeLabel, 7);
        sViewsWithIds.put(R.id.txtDeviceTypeValue, 8);
        sViewsWithIds.put(R.id.txtDeviceMacAddressLabel, 9);
        sViewsWithIds.put(R.id.txtDeviceMacAddress, 10);
        sViewsWithIds.put(R.id.txtDeviceLastUpdatedLabel, 11);
        sViewsWithIds.put(R.id.txtDeviceLastUpdated, 12);
        sViewsWithIds.put(R.id.txtDeviceRssiLabel, 13);
        sViewsWithIds.put(R.id.txtDeviceRssi, 14);
        sViewsWithIds.put(R.id.txtBatteryLevelLabel, 15);
        sViewsWithIds.put(R.id.batteryLevelContainerLayout, 16);
        sViewsWithIds.put(R.id.imgBatteryLevel, 17);
        sViewsWithIds.put(R.id.txtBatteryLevel, 18);
        sViewsWithIds.put(R.id.txtBatteryCountLabel, 19);
        sViewsWithIds.put(R.id.txtBatteryCount, 20);
        sViewsWithIds.put(R.id.txtDeviceRssiRangeLabel, 21);
        sViewsWithIds.put(R.id.txtDeviceRssiRange, 22);
        sViewsWithIds.put(R.id.txtBatteryVoltageLabel, 23);
        sViewsWithIds.put(R.id.txtBatteryVoltage, 24);
        sViewsWithIds.put(R.id.txtWifiStatusLabel, 25);
        sViewsWithIds.put(R.id.txtWifiStatus, 26);
        sViewsWithIds.put(R.id.txtGprsStatusLabel, 27);
        sViewsWithIds.put(R.id.txtGprsStatus, 28);
        sViewsWithIds.put(R.id.txtGprsActivityLabel, 29);
        sViewsWithIds.put(R.id.txtGprsActivity, 30);
        sViewsWithIds.put(R.id.gprsRssiBitErrorLayout, 31);
        sViewsWithIds.put(R.id.gprs_rssi_text, 32);
        sViewsWithIds.put(R.id.txtGprsRssi, 33);
        sViewsWithIds.put(R.id.gprs_bit_error_text, 34);
        sViewsWithIds.put(R.id.txtGprsBitError, 35);
        sViewsWithIds.put(R.id.cellularLayout, 36);
        sViewsWithIds.put(R.id.lblActiveGPRSStatus, 37);
        sViewsWithIds.put(R.id.txtActiveGPRSStatus, 38);
        sViewsWithIds.put(R.id.lblCellularRSSI, 39);
        sViewsWithIds.put(R.id.txtCellularRSSI, 40);
        sViewsWithIds.put(R.id.lblCellularRSRP, 41);
        sViewsWithIds.put(R.id.txtCellularRSRP, 42);
        sViewsWithIds.put(R.id.lblCellularSINR, 43);
        sViewsWithIds.put(R.id.txtCellularSINR, 44);
        sViewsWithIds.put(R.id.lblCellularRSRQ, 45);
        sViewsWithIds.put(R.id.txtCellularRSRQ, 46);
        sViewsWithIds.put(R.id.accelerometerDataLayout, 47);
        sViewsWithIds.put(R.id.txtAccelerometerData, 48);
        sViewsWithIds.put(R.id.x_textview, 49);
        sViewsWithIds.put(R.id.txtAccelerometerXValue, 50);
        sViewsWithIds.put(R.id.y_textview, 51);
        sViewsWithIds.put(R.id.txtAccelerometerYValue, 52);
        sViewsWithIds.put(R.id.z_textview, 53);
        sViewsWithIds.put(R.id.txtAccelerometerZValue, 54);
        sViewsWithIds.put(R.id.txtEddyStoneSectionLabel, 55);
        sViewsWithIds.put(R.id.eddyStoneGridLayout, 56);
        sViewsWithIds.put(R.id.txtNameSpaceLabel, 57);
        sViewsWithIds.put(R.id.txtEddyStoneNameSpace, 58);
        sViewsWithIds.put(R.id.txtInstanceLabel, 59);
        sViewsWithIds.put(R.id.txtEddyStoneInstance, 60);
        sViewsWithIds.put(R.id.txtIBeaconSectionLabel, 61);
        sViewsWithIds.put(R.id.iBeaconGridLayout, 62);
        sViewsWithIds.put(R.id.txtIBeaconMajorLabel, 63);
        sViewsWithIds.put(R.id.txtIBeaconMajor, 64);
        sViewsWithIds.put(R.id.txtIBeaconMinorLabel, 65);
        sViewsWithIds.put(R.id.txtIBeaconMinor, 66);
        sViewsWithIds.put(R.id.txtIBeaconTXPowerLabel, 67);
        sViewsWithIds.put(R.id.txtIBeaconTXPower, 68);
        sViewsWithIds.put(R.id.txtIBeaconDistanceLabel, 69);
        sViewsWithIds.put(R.id.txtIBeaconDistance, 70);
        sViewsWithIds.put(R.id.txtNoOfBottleLabel, 71);
        sViewsWithIds.put(R.id.txtNoOfBottle, 72);
        sViewsWithIds.put(R.id.txtDistanceInMMLabel, 73);
        sViewsWithIds.put(R.id.txtDistanceInMM, 74);
        sViewsWithIds.put(R.id.txtIBeaconUUIDLabel, 75);
        sViewsWithIds.put(R.id.txtIBeaconUUID, 76);
        sViewsWithIds.put(R.id.coolerIdGridLayout, 77);
        sViewsWithIds.put(R.id.txtCoolerIdLabel, 78);
        sViewsWithIds.put(R.id.txtCoolerId, 79);
        sViewsWithIds.put(R.id.llayRightView, 80);
        sViewsWithIds.put(R.id.txtPowerStatus, 81);
        sViewsWithIds.put(R.id.txtStandByStatus, 82);
        sViewsWithIds.put(R.id.txtCommStatus, 83);
        sViewsWithIds.put(R.id.txtDoorStatusOne, 84);
        sViewsWithIds.put(R.id.txtDoorOneTimeout, 85);
        sViewsWithIds.put(R.id.multiDoorLayout, 86);
        sViewsWithIds.put(R.id.txtDoorTwoStatus, 87);
        sViewsWithIds.put(R.id.txtDoorTwoTimeout, 88);
        sViewsWithIds.put(R.id.txtDoorThreeStatus, 89);
        sViewsWithIds.put(R.id.txtDoorThreeTimeout, 90);
        sViewsWithIds.put(R.id.txtDoorFourStatus, 91);
        sViewsWithIds.put(R.id.txtDoorFourTimeout, 92);
        sViewsWithIds.put(R.id.txtTemperatureOne, 93);
        sViewsWithIds.put(R.id.txtTemperatureTwo, 94);
        sViewsWithIds.put(R.id.txtHealthEventStatus, 95);
        sViewsWithIds.put(R.id.txtMotionEventStatus, 96);
        sViewsWithIds.put(R.id.txtTakePicEnableStatus, 97);
        sViewsWithIds.put(R.id.txtPicAvailableStatus, 98);
        sViewsWithIds.put(R.id.txtFirmwareVersion, 99);
        sViewsWithIds.put(R.id.txtTemperature, 100);
        sViewsWithIds.put(R.id.txtLightStatus, 101);
        sViewsWithIds.put(R.id.txtDeepSleepStatus, 102);
        // 103 is the last slot, one less than the 104 given to IncludedLayouts and mapBindings.
        sViewsWithIds.put(R.id.txtIsDeviceStatus, 103);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    /**
     * mapBindings walks root once and returns a 104-element array indexed by the slots above,
     * which the private constructor then unpacks.
     */
    public ListitemDeviceBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 104, sIncludes, sViewsWithIds));
    }
    /**
     * Slot 0 of the filled array is the root LinearLayout, which is kept here instead of being
     * passed to the parent.
     */
    private ListitemDeviceBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed local fields, matching the single case in onFieldChange.
        // The arguments follow the parent constructor's parameter order, not slot order, and each
        // cast must match the real class of that view or construction throws ClassCastException.
        super(bindingComponent, root, 1
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[47]
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.LinearLayout) bindings[36]
            , (android.widget.LinearLayout) bindings[77]
            , (android.widget.LinearLayout) bindings[56]
            , (android.widget.TextView) bindings[34]
            , (android.widget.LinearLayout) bindings[31]
            , (android.widget.TextView) bindings[32]
            , (android.widget.LinearLayout) bindings[62]
            , (android.widget.ImageView) bindings[17]
            , (com.melreTia.main.databinding.ItemStockSensorBinding) bindings[2]
            , (android.widget.TextView) bindings[37]
            , (android.widget.TextView) bindings[41]
            , (android.widget.TextView) bindings[45]
            , (android.widget.TextView) bindings[39]
            , (android.widget.TextView) bindings[43]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[80]
            , (android.widget.LinearLayout) bindings[86]
            , (android.widget.TextView) bindings[48]
            , (android.widget.TextView) bindings[50]
            , (android.widget.TextView) bindings[52]
            , (android.widget.TextView) bindings[54]
            , (android.widget.TextView) bindings[38]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[42]
            , (android.widget.TextView) bindings[46]
            , (android.widget.TextView) bindings[40]
            , (android.widget.TextView) bindings[44]
            , (android.widget.TextView) bindings[83]
            , (android.widget.TextView) bindings[79]
            , (android.widget.TextView) bindings[78]
            , (android.widget.TextView) bindings[102]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[74]
            , (android.widget.TextView) bindings[73]
            , (android.widget.TextView) bindings[91]
            , (android.widget.TextView) bindings[92]
            , (android.widget.TextView) bindings[85]
            , (android.widget.TextView) bindings[84]
            , (android.widget.TextView) bindings[89]
            , (android.widget.TextView) bindings[90]
            , (android.widget.TextView) bindings[87]
            , (android.widget.TextView) bindings[88]
            , (android.widget.TextView) bindings[60]
            , (android.widget.TextView) bindings[58]
            , (android.widget.TextView) bindings[55]
            , (android.widget.TextView) bindings[99]
            , (android.widget.TextView) bindings[30]
            , (android.widget.TextView) bindings[29]
            , (android.widget.TextView) bindings[35]
            , (android.widget.TextView) bindings[33]
            , (android.widget.TextView) bindings[28]
            , (android.widget.TextView) bindings[27]
            , (android.widget.TextView) bindings[95]
            , (android.widget.TextView) bindings[70]
            , (android.widget.TextView) bindings[69]
            , (android.widget.TextView) bindings[64]
            , (android.widget.TextView) bindings[63]
            , (android.widget.TextView) bindings[66]
            , (android.widget.TextView) bindings[65]
            , (android.widget.TextView) bindings[61]
            , (android.widget.TextView) bindings[68]
            , (android.widget.TextView) bindings[67]
            , (android.widget.TextView) bindings[76]
            , (android.widget.TextView) bindings[75]
            , (android.widget.TextView) bindings[59]
            , (android.widget.TextView) bindings[103]
            , (android.widget.TextView) bindings[101]
            , (android.widget.TextView) bindings[96]
            , (android.widget.TextView) bindings[57]
            , (android.widget.TextView) bindings[72]
            , (android.widget.TextView) bindings[71]
            , (android.widget.TextView) bindings[98]
            , (android.widget.TextView) bindings[81]
            , (android.widget.TextView) bindings[82]
            , (android.widget.TextView) bindings[97]
            , (android.widget.TextView) bindings[100]
            , (android.widget.TextView) bindings[93]
            , (android.widget.TextView) bindings[94]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[49]
            , (android.widget.TextView) bindings[51]
            , (android.widget.TextView) bindings[53]
            );
        // Clears this view's tag once it has been captured, leaving the tag free for callers.
        this.SensorGridLayout.setTag(null);
        // Registers the included binding as contained in this one before invalidateAll below calls
        // into it.
        setContainedBinding(this.layoutStockSensor);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Tags the root with this binding, so a later lookup of the binding for this view finds
        // this instance.
        setRootTag(root);
        // Sets the dirty flag and schedules the first binding pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Sets only flag 1 (0x2); the included binding is invalidated directly on the next line.
        // The whole word is replaced rather than OR-ed, but executeBindings does the same work
        // whatever bits are set.
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        // The included binding keeps its own dirty state, so it is invalidated separately here.
        layoutStockSensor.invalidateAll();
        // Asks the library to schedule a binding pass; the pass does not run inside this call.
        requestRebind();
    }

    /**
     * Reports pending work if this binding's flags are nonzero or the included binding has pending
     * changes of its own. Right after construction the flags are 0x2, so this returns true until
     * executeBindings clears them.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // This read shares the lock used by the writes in invalidateAll,
            // onChangeLayoutStockSensor and executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // The included binding is asked after this binding's lock has been released.
        if (layoutStockSensor.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Accepts any variableId, known or not, and reports it as set without changing any state.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // Passing the owner on ties the included binding to the same lifecycle as this one.
        super.setLifecycleOwner(lifecycleOwner);
        layoutStockSensor.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * localFieldId 0 is the only observed field: the included binding counted by the local field
     * count of 1. Any other id returns false, meaning no rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeLayoutStockSensor((com.melreTia.main.databinding.ItemStockSensorBinding) object, fieldId);
        }
        return false;
    }
    /**
     * Only fieldId 0 sets dirty flag 0 and returns true to request a rebind; every other field id
     * of the included binding is ignored. For example, flags of 0x2 OR 0x1 give 0x3, and the next
     * executeBindings resets them to 0.
     */
    private boolean onChangeLayoutStockSensor(com.melreTia.main.databinding.ItemStockSensorBinding LayoutStockSensor, int fieldId) {
        switch (fieldId) {
            // 0 means every field of the included binding changed
            case 0: {
                synchronized(this) {
                        // OR keeps flag 1 if it is already set, and the lock makes the
                        // read-modify-write atomic.
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Flags are cleared before the included binding runs, so a change flagged during the
            // pass leaves a fresh bit that hasPendingBindings will report.
            mDirtyFlags = 0;
        }
        // Runs the included binding's pending bindings within this pass; this is the only view
        // work done here.
        executeBindingsOn(layoutStockSensor);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): layoutStockSensor
        flag 1 (0x2L): null
    flag mapping end*/
}
