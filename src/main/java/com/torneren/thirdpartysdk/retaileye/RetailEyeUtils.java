/*
 * Recognises RetailEye gateways by their advertised name, takes the serial part out of that name,
 * and selects the server the RE cloud calls use.
 */
package com.torneren.thirdpartysdk.retaileye;

import android.text.TextUtils;

import com.iot.remodule.REApiModule;

/**
 * RetailEye gateways advertise as "LM-GW-" and the last six characters of their serial number
 * (REBleModule.pairDevice scans for that name).
 */
public class RetailEyeUtils {
    public static final String DEVICE_NAME_PREFIX = "LM-GW-";

    /** Points the RE cloud calls (REApiModule) at the server with this prefix index. */
    public static void setEnvironment(int prefixIndex) {
        REApiModule.setPrefixIndex(prefixIndex);
    }

    public static boolean isValidDevice(String name) {
        // A name that is only "LM-GW-" fails the length test, so at least one character must
        // follow the prefix. Null and "" are rejected as well.
        return !TextUtils.isEmpty(name) && name.startsWith(DEVICE_NAME_PREFIX)
                && name.length() > DEVICE_NAME_PREFIX.length();
    }

    /** The serial's last six characters from the advertised name; "" for other names. */
    public static String getDeviceNameToSerial(String name) {
        // Returns everything after the prefix, whatever its length: "LM-GW-A1B2C3" gives "A1B2C3".
        return isValidDevice(name) ? name.substring(DEVICE_NAME_PREFIX.length()) : "";
    }
}
