/*
 * Decides whether a scanned advertisement belongs to a Wellington cooler by searching the raw scan
 * record for a 16-bit service UUID, gated by OtherDeviceControl.WELLINGTON_ENABLE.
 */
package com.torneren.thirdpartysdk.wellington.check;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.bugfender.sdk.MyBugfender;
import com.torneren.thirdpartysdk.general.OtherDeviceControl;

public class WellingtonCheck {
    private static final String TAG = "WellingtonCheck";

    /**
     * A Wellington cooler lists the 16-bit service 0x1800 (SmartDeviceConfig.WELLINGTON_SERVICE,
     * the scanner's filter) among the service UUIDs of its advert.
     */
    public synchronized static WellingtonDeviceModel isValid(Context context, String name, BluetoothDevice device, int rssi, byte[] scanRecord) {
        // Starts invalid, so a disabled check, a null record or a parsing exception all give a
        // model that reports not valid.
        WellingtonDeviceModel model = new WellingtonDeviceModel();
        try {
            if (OtherDeviceControl.WELLINGTON_ENABLE && scanRecord != null) {
                model.setValidDevice(hasService16(scanRecord, 0x1800));
            }
        } catch (Exception ex) {
            MyBugfender.Log.e(TAG, ex);
        }
        return model;
    }

    /** Walks the advert's length-type-value structures for a 16-bit UUID list (types 0x02/0x03). */
    private static boolean hasService16(byte[] record, int uuid) {
        int i = 0;
        while (i < record.length) {
            int len = record[i] & 0xFF;
            // A zero length ends the data, and a structure that would run past the buffer stops
            // the walk without being read.
            if (len == 0 || i + len >= record.length) break;
            int type = record[i + 1] & 0xFF;
            if (type == 0x02 || type == 0x03) {
                for (int j = i + 2; j + 1 <= i + len; j += 2) {
                    // UUIDs are little-endian: bytes 00 18 form 0x1800.
                    if (((record[j] & 0xFF) | ((record[j + 1] & 0xFF) << 8)) == uuid) return true;
                }
            }
            i += len + 1;
        }
        return false;
    }
}
