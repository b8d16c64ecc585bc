/*
 * Wraps BluetoothDevice.connectGatt. From API 23 (M) it uses the four-argument overload to choose
 * the LE transport, and below that the older overload; a null device gives null instead of a
 * connection.
 */
package com.zendeto.androidlelibrary.ble;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.content.Context;
import android.os.Build;

/**
 * Opens a GATT connection over the LE transport where the platform lets it be chosen.
 */
public class BleConnectionCompat {

    @SuppressLint("MissingPermission")
    public BluetoothGatt connectGatt(Context context, BluetoothDevice device, boolean autoConnect, BluetoothGattCallback callback) {
        if (device == null) return null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return device.connectGatt(context, autoConnect, callback, BluetoothDevice.TRANSPORT_LE);
        }
        return device.connectGatt(context, autoConnect, callback);
    }
}
