/*
 * Runs a setpoint write to the connected device on a background thread and reports success or
 * failure to the status listener. doInBackground picks an operation object from the device type
 * held by the listener's device access, converts the stored text to a float and calls setSetpoint
 * on it. onPostExecute then runs on the UI thread and passes true to setWriteSetpointTaskResponse
 * only when the returned pair's first value is 600. Every early exit yields a null result, which
 * onPostExecute reports as false.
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

public class WriteSetpointTask extends AsyncTask<Void, Void, Pair<Integer, Void>> {
    /**
     * Source of the device, its access data and the write flag; when null the task does nothing
     * and no response is sent.
     */
    private BrivotecBLEStatusListener brivotecBLEStatusListener;
    private IBrivotecDeviceOperation operation;
    /**
     * Kept as text and parsed only in the background, so a bad value is reported to the listener
     * as a failed write.
     */
    private String setPoint;

    public WriteSetpointTask(BrivotecBLEStatusListener brivotecBLEStatusListener, String setPoint) {
        this.brivotecBLEStatusListener = brivotecBLEStatusListener;
        this.setPoint = setPoint;
    }

    @Override
    protected Pair<Integer, Void> doInBackground(Void... voids) {
        if(this.brivotecBLEStatusListener == null)
            return null;
        BrivotecDeviceAccess brivotecDeviceAccess = this.brivotecBLEStatusListener
                .getBrivotecDeviceAccess();
        try {
            // A device-info first value of 1073 ends the task with null before any operation is
            // chosen, so onPostExecute reports false.
            if(this.brivotecBLEStatusListener.getDevice().getDeviceInfo().first == 1073){
                return null;
            }
            // Types 2 and 3 share one operation class; any other type leaves operation null and
            // the task returns null.
            if (brivotecDeviceAccess.getDeviceType() == 0) {
                this.operation = new BrivotecPJEZ();
            } else if (brivotecDeviceAccess.getDeviceType() == 1) {
                this.operation = new BrivotecPJEZSmall();
            } else if (brivotecDeviceAccess.getDeviceType() == 2
                    || brivotecDeviceAccess.getDeviceType() == 3) {
                this.operation = new BrivotecIJM();
            }
            if(this.operation != null) {
                // retried after an interruption as long as the write is still requested
                while(this.brivotecBLEStatusListener.isWriteSetpoint()) {
                    try {
                        // A null or non-numeric setPoint ends the task with a null result. If the
                        // write flag is already false, the loop never
                        // runs and the result is null.
                        float value;
                        try {
                            value = Float.parseFloat(setPoint);
                        } catch (NumberFormatException | NullPointerException e) {
                            return null;
                        }
                        // The pair returned by setSetpoint goes unchanged to onPostExecute, where
                        // only a first value of 600 counts as success.
                        return this.operation.setSetpoint(this.brivotecBLEStatusListener.getDevice(), value, 5000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                return null;
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Pair<Integer, Void> integerVoidPair) {
        super.onPostExecute(integerVoidPair);
        if(brivotecBLEStatusListener != null){
            if(integerVoidPair != null) {
                if(integerVoidPair.first == 600) {
                    this.brivotecBLEStatusListener.setWriteSetpointTaskResponse(true);
                } else {
                    this.brivotecBLEStatusListener.setWriteSetpointTaskResponse(false);
                }
            } else {
                this.brivotecBLEStatusListener.setWriteSetpointTaskResponse(false);
            }
        }
    }
}
