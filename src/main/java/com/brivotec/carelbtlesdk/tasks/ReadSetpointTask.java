/*
 * Runs a setpoint read in two stages tied together by AsyncTask. On a worker thread,
 * doInBackground reads the device info, checks it, picks an operation object from the device type,
 * and calls getSetpoint with a 5000 timeout. On the UI thread, onPostExecute turns the float into
 * text for setReadSetpointTaskResponse. The listener is the only shared state: it supplies the
 * device, the type, the isReadSetpoint flag and the log, and it receives the response.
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
 * Reads the setpoint in the background. The controller's device type decides which
 * IBrivotecDeviceOperation does the read.
 */
public class ReadSetpointTask extends AsyncTask<Void, Void, Pair<Integer, Float>> {

    private BrivotecBLEStatusListener brivotecBLEStatusListener;
    /**
     * Set inside doInBackground from the device type. It stays null for any type outside 0 to 3,
     * and that ends the task with a null result.
     */
    private IBrivotecDeviceOperation operation;

    public ReadSetpointTask(BrivotecBLEStatusListener brivotecBLEStatusListener) {
        this.brivotecBLEStatusListener = brivotecBLEStatusListener;
    }

    @Override
    protected Pair<Integer, Float> doInBackground(Void... voids) {
        if (brivotecBLEStatusListener == null) {
            return null;
        }
        BrivotecDeviceAccess brivotecDeviceAccess = brivotecBLEStatusListener.getBrivotecDeviceAccess();
        try {
            Pair<?, ?> deviceInfo = brivotecBLEStatusListener.getDevice().getDeviceInfo();
            // The first element of the device info is cast to Integer and unboxed. When it equals
            // 1073, the task stops before any operation is chosen, and onPostExecute takes the
            // null branch.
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
            // The loop retries only after the read throws InterruptedException while
            // isReadSetpoint is still true. Any return, null included, ends the task.
            while (brivotecBLEStatusListener.isReadSetpoint()) {
                try {
                    return operation.getSetpoint(brivotecBLEStatusListener.getDevice(), 5000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        } catch (InterruptedException e) {
            // An InterruptedException raised outside the inner retry block lands here, and the
            // method falls through to return null.
            e.printStackTrace();
        }

        return null;
    }

    @Override
    protected void onPostExecute(Pair<Integer, Float> integerRTCResultPair) {
        super.onPostExecute(integerRTCResultPair);

        if (brivotecBLEStatusListener != null) {
            if (integerRTCResultPair != null) {
                // Only code 700 counts as success. Any other code reports false with an empty
                // string, without writing to the log.
                if (integerRTCResultPair.first == 700) {
                    // The float is sent as its decimal text, so 21.5f arrives as "21.5".
                    brivotecBLEStatusListener.setReadSetpointTaskResponse(true, "" + String.valueOf(integerRTCResultPair.second));
                } else {
                    brivotecBLEStatusListener.setReadSetpointTaskResponse(false, "");
                }
            } else {
                //operation not supported
                brivotecBLEStatusListener.clearLog();
                // Every null result reaches this branch, whatever caused it: the 1073 check, an
                // unmatched device type, a flag already false, or a caught interrupt. Each one is
                // logged as an unsupported controller before the failure response.
                brivotecBLEStatusListener.updateLog("Unsupported controller" + "\n");
                brivotecBLEStatusListener.setReadSetpointTaskResponse(false, "");
            }
        }

    }

}
