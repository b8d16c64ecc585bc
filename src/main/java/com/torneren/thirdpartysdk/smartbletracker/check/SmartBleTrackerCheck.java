/*
 * Classifies a scan result as a SmartBLETracker by its advertised name; context and scanResult are
 * not used.
 */
package com.torneren.thirdpartysdk.smartbletracker.check;

import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.text.TextUtils;

import com.torneren.thirdpartysdk.general.OtherDeviceControl;
import com.zendeto.androidlelibrary.ble.SmartDeviceType;

public class SmartBleTrackerCheck {
    /** A tracker advertises its serial with the SmartBLETracker prefix as its name. */
    public synchronized static SmartBleTrackerModel isValid(Context context, String name, ScanResult scanResult) {
        SmartBleTrackerModel model = new SmartBleTrackerModel();
        // Always false while SMART_BLE_TRACKER_DEVICE is off, and false for null or empty names.
        // Only the serial-number prefix is compared; the rest of the name is not checked.
        model.setValidDevice(OtherDeviceControl.SMART_BLE_TRACKER_DEVICE && !TextUtils.isEmpty(name)
                && name.startsWith(SmartDeviceType.SmartBLETracker.getSerialNumberPrefix()));
        return model;
    }
}
