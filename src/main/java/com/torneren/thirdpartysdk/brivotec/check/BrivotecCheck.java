/*
 * Decides from a BLE scan result whether the advertiser is a Brivotec controller, by checking
 * whether it carries Brivotec manufacturer-specific data.
 */
package com.torneren.thirdpartysdk.brivotec.check;

import android.bluetooth.le.ScanResult;
import android.content.Context;

import com.bugfender.sdk.MyBugfender;
import com.torneren.thirdpartysdk.general.OtherDeviceControl;
import com.zendeto.androidlelibrary.config.SmartDeviceConfig;

public class BrivotecCheck {
    private static final String TAG = "BrivotecCheck";

    /** A Brivotec controller advertises manufacturer data under company id 0x05B2. */
    public synchronized static BrivotecDeviceModel isValid(Context context, ScanResult scanResult) {
        // The model starts out invalid. A disabled BRIVOTEC_ENABLE switch, a null result or scan
        // record, or a thrown exception therefore all give an invalid model, never null.
        BrivotecDeviceModel model = new BrivotecDeviceModel();
        try {
            if (OtherDeviceControl.BRIVOTEC_ENABLE && scanResult != null && scanResult.getScanRecord() != null) {
                // Only the presence of the data is tested; its content is not read.
                model.setValidDevice(scanResult.getScanRecord().getManufacturerSpecificData(SmartDeviceConfig.BRIVOTEC_MANUFACTURER_ID_05B2) != null);
            }
        } catch (Exception ex) {
            MyBugfender.Log.e(TAG, ex);
        }
        return model;
    }
}
