/*
 * Classifies one BLE scan hit as one of several third-party device types and attaches the result
 * to the caller's SmartDeviceModel. A fresh OtherDeviceModel is filled by trying the Wellington,
 * Thinc, Brivotec, RetailEye and SmartBleTracker checks in that order. Each check runs only while
 * no earlier one has matched, so the first match fixes the type and the sub-model. When the guard
 * fails, an invalid model with default fields is attached instead. The passed SmartDeviceModel is
 * changed in place and returned.
 */
package com.torneren.thirdpartysdk.general;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanResult;
import android.content.Context;

import com.torneren.thirdpartysdk.brivotec.check.BrivotecCheck;
import com.torneren.thirdpartysdk.retaileye.check.RetailEyeCheck;
import com.torneren.thirdpartysdk.retaileye.check.RetailEyeDeviceModel;
import com.torneren.thirdpartysdk.smartbletracker.check.SmartBleTrackerCheck;
import com.torneren.thirdpartysdk.smartbletracker.check.SmartBleTrackerModel;
import com.torneren.thirdpartysdk.thinc.check.ThincCheck;
import com.torneren.thirdpartysdk.thinc.check.ThincDeviceModel;
import com.torneren.thirdpartysdk.wellington.check.WellingtonCheck;
import com.torneren.thirdpartysdk.wellington.check.WellingtonDeviceModel;
import com.zendeto.androidlelibrary.ble.ScanType;
import com.zendeto.androidlelibrary.ble.SmartDevice;
import com.zendeto.androidlelibrary.ble.SmartDeviceModel;

public class OtherDeviceCheck {
  /**
   * Static synchronized, so calls lock on the class and scan callbacks from several threads run
   * the checks one at a time. smartDeviceModel must be non-null, since it is written to on every
   * path.
   */
  public synchronized static SmartDeviceModel isValid(
      final Context context,
      final ScanType scanType,
      final boolean isBLE50,
      final ScanResult scanResult,
      final String deviceName,
      final BluetoothDevice device,
      final int rssi,
      final byte[] scanRecord,
      final SmartDeviceModel smartDeviceModel) {
    // A new instance per call keeps one scan's result out of the next. It starts invalid with type
    // SMART_DEVICE.
    final OtherDeviceModel otherDeviceModel = new OtherDeviceModel();

    if (isBLE50 && scanType == null) {
      // Only check when the flag is set and no scanType is given; the first matching device type wins.

      if (!otherDeviceModel.isValid()) {
        // Validate if Wellington device is here.
        final WellingtonDeviceModel wellingtonDeviceModel =
                WellingtonCheck.isValid(context, deviceName, device, rssi, scanRecord);
        // Wellington is judged from the name, device, RSSI and raw scan record, while the later
        // checks work mostly from the ScanResult.
        if (wellingtonDeviceModel.isValidDevice()) {
          otherDeviceModel.setValid(true);
          otherDeviceModel.setBletype(SmartDevice.BLETYPE.WELLINGTON_DEVICE);
          otherDeviceModel.setWellingtonDeviceModel(wellingtonDeviceModel);
        }
      }

      if (!otherDeviceModel.isValid()) {
        // Validate if Thinc device is here.
        final ThincDeviceModel thincDeviceModel =
                ThincCheck.isValid(context, scanResult);
        if (thincDeviceModel.isValidDevice()) {
          otherDeviceModel.setValid(true);
          otherDeviceModel.setBletype(SmartDevice.BLETYPE.THINC_DEVICE);
          otherDeviceModel.setThincDeviceModel(thincDeviceModel);
        }
      }

      // For Brivotec only the type is recorded. No per-device model is kept.
      if (!otherDeviceModel.isValid()
              && BrivotecCheck.isValid(context, scanResult).isValidDevice()) {
        // Validate if Brivotec device is here.
        otherDeviceModel.setValid(true);
        // No setter for a Brivotec sub-model exists, so getters return null for it even when
        // matched.
        otherDeviceModel.setBletype(SmartDevice.BLETYPE.BRIVOTEC_DEVICE);
      }

      if (!otherDeviceModel.isValid()) {
        // Validate if RetailEye device is here.
        final RetailEyeDeviceModel retailEyeDeviceModel =
                RetailEyeCheck.isValid(context, deviceName, scanResult);
        if (retailEyeDeviceModel.isValidDevice()) {
          otherDeviceModel.setValid(true);
          otherDeviceModel.setBletype(SmartDevice.BLETYPE.RETAIL_EYE_DEVICE);
          otherDeviceModel.setRetailEyeDeviceModel(retailEyeDeviceModel);
        }
      }

      if (!otherDeviceModel.isValid()) {
        // Validate if Smart Ble Tracker device is here.
        final SmartBleTrackerModel smartBleTrackerModel =
            SmartBleTrackerCheck.isValid(context, deviceName, scanResult);
        if (smartBleTrackerModel.isValidDevice()) {
          otherDeviceModel.setValid(true);
          otherDeviceModel.setBletype(SmartDevice.BLETYPE.SMART_BLE_TRACKER_DEVICE);
          otherDeviceModel.setSmartBleTrackerModel(smartBleTrackerModel);
        }
      }
    }

    // The model is attached even when nothing matched, so callers test isValid() rather than null.
    smartDeviceModel.setOtherDeviceModel(otherDeviceModel);
    return smartDeviceModel;
  }
}
