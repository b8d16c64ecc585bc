/*
 * Decides from the advertised name alone whether a scan result is a RetailEye gateway. context and
 * scanResult are not read, and the answer is always false while RETAIL_EYE_DEVICE is off.
 */
package com.torneren.thirdpartysdk.retaileye.check;

import android.bluetooth.le.ScanResult;
import android.content.Context;

import com.torneren.thirdpartysdk.general.OtherDeviceControl;
import com.torneren.thirdpartysdk.retaileye.RetailEyeUtils;

public class RetailEyeCheck {
    public synchronized static RetailEyeDeviceModel isValid(Context context, String name, ScanResult scanResult) {
        RetailEyeDeviceModel model = new RetailEyeDeviceModel();
        model.setValidDevice(OtherDeviceControl.RETAIL_EYE_DEVICE && RetailEyeUtils.isValidDevice(name));
        return model;
    }
}
