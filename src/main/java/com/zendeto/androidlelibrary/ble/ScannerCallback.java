/*
 * Declares the listener a scanner run reports to: each device found together with its resolved
 * model, the end of the scan, and failures. The failure method with full context has a default
 * that forwards only the error code, so implementers override just one of the two.
 */
package com.zendeto.androidlelibrary.ble;

import android.content.Context;

/**
 * Receives the results of a BluetoothLeScanner run.
 */
public interface ScannerCallback {

    void onDeviceFound(BluetoothLeScanner scanner, BluetoothLeDeviceStore deviceStore, SmartDevice smartDevice,
                       Context context, boolean isThirdPartyEnabled, SmartDeviceModel smartDeviceModel);

    void onScanFinished(BluetoothLeScanner scanner, BluetoothLeDeviceStore deviceStore, Context context,
                        boolean isThirdPartyEnabled);

    /**
     * The scanner reports failures here; implementers that only want the error code override
     * onScanFailed(int) instead.
     */
    default void onScanFailed(BluetoothLeScanner scanner, BluetoothLeDeviceStore deviceStore, Context context,
                              boolean isThirdPartyEnabled, int errorCode) {
        onScanFailed(errorCode);
    }

    /**
     * The body is empty, so failures are dropped unless one of the two overloads is overridden.
     */
    default void onScanFailed(int errorCode) {
    }
}
