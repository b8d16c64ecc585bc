/*
 * Callback for a session's device events, handed by BrivotecBLEManager to the bound service when
 * it initializes.
 */
package com.brivotec.carelbtlesdk.carelblediscover;

import com.brivotec.carelbtlesdk.carelblediscover.carelbleobjects.BrivotecBLEDevice;

public interface BrivotecBLEListener {
    /** The device is connected and offers every service and characteristic of the protocol. */
    void onSupportedDeviceConnected(BrivotecBLEDevice device);

    void onDeviceDisconnected(BrivotecBLEDevice device);
}
