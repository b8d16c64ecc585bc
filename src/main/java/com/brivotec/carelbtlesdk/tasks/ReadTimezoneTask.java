/*
 * Fetches the timezone text from the connected controller and gives it to the listener. On a
 * background thread, doInBackground confirms the device info, chooses a per-type operation, and
 * calls getTimezone with a 5000 timeout for as long as isReadTimezone is true. AsyncTask then
 * calls onPostExecute on the UI thread with that pair. onPostExecute passes the string through
 * unchanged on success, or an empty string on failure. The device, its type and the flag all come
 * from the listener.
 */
package com.brivotec.carelbtlesdk.tasks;

import android.os.AsyncTask;
import android.util.Pair;

import com.brivotec.carelbtlesdk.carelblediscover.BrivotecBLEStatusListener;
import com.brivotec.carelbtlesdk.carelblediscover.carelbleobjects.BrivotecIJM;
import com.brivotec.carelbtlesdk.carelblediscover.carelbleobjects.BrivotecPJEZ;
import com.brivotec.carelbtlesdk.carelblediscover.carelbleobjects.BrivotecPJEZSmall;
import com.brivotec.carelbtlesdk.carelblediscover.carelbleobjects.IBrivotecDeviceOperation;
import com.brivotec.carelbtlesdk.utils.BrivotecDeviceAccess;

/**
 * Reads the timezone string in the background. The controller's device type decides which
 * IBrivotecDeviceOperation does the read.
 */
public class ReadTimezoneTask extends AsyncTask<Void, Void, Pair<Integer, String>> {

    private BrivotecBLEStatusListener brivotecBLEStatusListener;
    /**
     * Set in doInBackground according to the device type. Null here means the type is unsupported,
     * and the task result is null.
     */
    private IBrivotecDeviceOperation operation;

    public ReadTimezoneTask(BrivotecBLEStatusListener brivotecBLEStatusListener) {
        this.brivotecBLEStatusListener = brivotecBLEStatusListener;
    }

    @Override
    protected Pair<Integer, String> doInBackground(Void... voids) {
        if (brivotecBLEStatusListener == null) {
            return null;
        }
        BrivotecDeviceAccess brivotecDeviceAccess = brivotecBLEStatusListener.getBrivotecDeviceAccess();
        try {
            Pair<?, ?> deviceInfo = brivotecBLEStatusListener.getDevice().getDeviceInfo();
            // The device info's first element is cast and unboxed. When it equals 1073, the task
            // ends without choosing an operation.
            if ((Integer) deviceInfo.first == 1073) {
                return null;
            }
            // Types 0 and 1 map to the two PJEZ variants, and types 2 and 3 share BrivotecIJM. Any
            // other type leaves operation null.
            if (brivotecDeviceAccess.getDeviceType() == 0) {
                operation = new BrivotecPJEZ();
            } else if (brivotecDeviceAccess.getDeviceType() == 1) {
                operation = new BrivotecPJEZSmall();
            } else if (brivotecDeviceAccess.getDeviceType() == 2 || brivotecDeviceAccess.getDeviceType() == 3
            ) {
                operation = new BrivotecIJM();
            }
            if (operation == null) {
                return null;
            }
            // The call is retried only after it throws InterruptedException while the flag remains
            // true. Any returned pair, null included, ends the method.
            while (brivotecBLEStatusListener.isReadTimezone()) {
                try {
                    return operation.getTimezone(brivotecBLEStatusListener.getDevice(), 5000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        } catch (InterruptedException e) {
            // Handles an InterruptedException from the device-info step, then falls through to
            // return null.
            e.printStackTrace();
        }

        return null;
    }

    @Override
    protected void onPostExecute(Pair<Integer, String> integerStringPair) {
        super.onPostExecute(integerStringPair);

        if (brivotecBLEStatusListener != null) {
            if (integerStringPair != null) {
                // Only code 200 forwards the returned string. It is passed as is, so a null second
                // element would reach the listener as null.
                if (integerStringPair.first == 200) {
                    brivotecBLEStatusListener.setReadTimezoneTaskResponse(true, integerStringPair.second);
                } else {
                    brivotecBLEStatusListener.setReadTimezoneTaskResponse(false, "");
                }
            } else {
                // A null result is reported the same way as a failed code, with no log message.
                brivotecBLEStatusListener.setReadTimezoneTaskResponse(false, "");
            }
        }

    }

}
