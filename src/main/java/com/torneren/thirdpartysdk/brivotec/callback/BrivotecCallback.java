/*
 * Every callback passes the SmartDevice it concerns, so one listener can tell several devices
 * apart.
 */
package com.torneren.thirdpartysdk.brivotec.callback;

import com.zendeto.androidlelibrary.ble.SmartDevice;

/** What a Brivotec session (BrivotecUtils) reports to its screen or service. */
public interface BrivotecCallback {
    /**
     * Connection progress arrives as three separate flags rather than as one state value.
     */
    void onBrivotecConnectionStateChanged(SmartDevice smartDevice, boolean dataDownloaded, boolean connected, boolean failed);

    void onBrivotecCoolerMessage(SmartDevice smartDevice, String message);

    void isPasswordFailed(SmartDevice smartDevice);

    void onNewPasswordSet(SmartDevice smartDevice, boolean success);

    void onTimeStampChanged(SmartDevice smartDevice, boolean success);
}
