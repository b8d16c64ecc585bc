/*
 * Reads the controller's timestamp as a seconds count and passes it to the listener in
 * milliseconds. doInBackground runs on a worker thread: it checks the device info, picks the
 * operation for the device type, and calls getTimestamp with a 5000 timeout while isReadTimestamp
 * is true. AsyncTask passes that pair to onPostExecute on the UI thread, which reports a long
 * value or 0L through setReadTimestampTaskResponse. Unlike the setpoint and temperature tasks, a
 * null result here writes nothing to the log.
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

public class ReadTimestampTask extends AsyncTask<Void, Void, Pair<Integer, Integer>> {

    private BrivotecBLEStatusListener brivotecBLEStatusListener;
    /**
     * Assigned from the device type in doInBackground. A type outside 0 to 3 leaves it null and
     * ends the task with null.
     */
    private IBrivotecDeviceOperation operation;

    public ReadTimestampTask(BrivotecBLEStatusListener brivotecBLEStatusListener) {
        this.brivotecBLEStatusListener = brivotecBLEStatusListener;
    }

    @Override
    protected Pair<Integer, Integer> doInBackground(Void... voids) {
        if (brivotecBLEStatusListener == null) {
            return null;
        }
        BrivotecDeviceAccess brivotecDeviceAccess = brivotecBLEStatusListener.getBrivotecDeviceAccess();
        try {
            Pair<?, ?> deviceInfo = brivotecBLEStatusListener.getDevice().getDeviceInfo();
            // A first device-info element of 1073 stops the task before any operation is chosen.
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

            // The call is repeated only when it throws InterruptedException and the flag is still
            // set. Otherwise the first returned pair, or null, is the task's result.
            while (brivotecBLEStatusListener.isReadTimestamp()) {
                try {
                    return operation.getTimestamp(brivotecBLEStatusListener.getDevice(), 5000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        } catch (InterruptedException e) {
            // Reached by an InterruptedException from outside the inner block, such as from
            // getDeviceInfo. The method then returns null.
            e.printStackTrace();
        }

        return null;
    }

    @Override
    protected void onPostExecute(Pair<Integer, Integer> integerRTCResultPair) {
        super.onPostExecute(integerRTCResultPair);

        if (brivotecBLEStatusListener != null) {
            if (integerRTCResultPair != null) {
                // Only code 500 counts as success. The multiplication by 1000L widens the Integer
                // to long first, so 3,000,000 seconds becomes 3,000,000,000 ms without int
                // overflow.
                if (integerRTCResultPair.first == 500) {
                    // seconds to milliseconds
                    brivotecBLEStatusListener.setReadTimestampTaskResponse(true, integerRTCResultPair.second * 1000L);
                } else {
                    brivotecBLEStatusListener.setReadTimestampTaskResponse(false, 0L);
                }
            } else {
                // A null pair, from any early return or interrupt, reports failure with 0L, the
                // same as a non-500 code.
                brivotecBLEStatusListener.setReadTimestampTaskResponse(false, 0L);
            }
        }

    }

}
