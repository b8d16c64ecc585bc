/*
 * Mutable holder of a platform GATT characteristic, which BrivotecBLEManager unwraps for every
 * read, write and notification call. It holds null until set.
 */
package com.brivotec.carelbtlesdk.carelblediscover.carelbleobjects;

import android.bluetooth.BluetoothGattCharacteristic;

public class BrivotecBLECharacteristic {
    private BluetoothGattCharacteristic characteristic;

    public BluetoothGattCharacteristic getCharacteristic() {
        return characteristic;
    }

    public void setCharacteristic(BluetoothGattCharacteristic characteristic) {
        this.characteristic = characteristic;
    }
}
