/*
 * Listener that receives one integer connection state per change.
 */
package com.iot.remodule;

/** Connection state of the gateway: BluetoothProfile.STATE_* or 0x101 for a GATT failure. */
public interface DeviceStatus {
    void deviceStatus(int status);
}
