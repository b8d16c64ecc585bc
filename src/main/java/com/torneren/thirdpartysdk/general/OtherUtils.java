/*
 * Bluetooth helper that removes the pairing of bonded Low Energy devices.
 */
package com.torneren.thirdpartysdk.general;

import android.bluetooth.BluetoothDevice;

import com.bugfender.sdk.MyBugfender;

import java.lang.reflect.Method;
import java.util.Set;

public class OtherUtils {
    private static final String TAG = "OtherUtils";

    /**
     * Removes the pairings of the BLE-only devices among bondedDevices, so controllers that were
     * left bonded (a Brivotec connect needs BOND_NONE) can be reached again. Classic and dual-mode
     * devices (headsets, cars) keep their pairing.
     */
    public static void removeBondedDevices(Set<BluetoothDevice> bondedDevices) {
        if (bondedDevices == null) return;
        for (BluetoothDevice device : bondedDevices) {
            // Devices of unknown type are skipped as well, since only DEVICE_TYPE_LE passes this
            // test.
            if (device.getType() != BluetoothDevice.DEVICE_TYPE_LE) continue;
            try {
                // removeBond is not part of the public BluetoothDevice API, so it is looked up by
                // reflection. A failure for one device is logged and the loop moves on to the
                // next.
                Method m = device.getClass().getMethod("removeBond", (Class[]) null);
                m.invoke(device, (Object[]) null);
            } catch (Exception e) {
                MyBugfender.Log.e(TAG, e);
            }
        }
    }
}
