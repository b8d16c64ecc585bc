// Stand-in for the Elstat beacon SDK (com.elstat.sdk), which no registry serves. Verifying a
// beacon needs the vendor's keys, which are not here, so every beacon answers as not verified.
package com.elstat.sdk;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

public class ElstatSync {
    private static ElstatSync instance;

    public static synchronized ElstatSync getInstance() {
        if (instance == null) instance = new ElstatSync();
        return instance;
    }

    public ElstatVerificationResult verifyBeacon(Context context, BluetoothDevice device, int rssi) {
        String name = device.getName();
        String nexoId = name != null && name.length() > 10 ? name.substring(name.length() - 10) : "";
        return new ElstatVerificationResult(nexoId, false, "NOT_VERIFIED", null);
    }
}
