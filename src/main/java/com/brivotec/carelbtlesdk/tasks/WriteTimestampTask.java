/*
 * Writes a timestamp to the connected device on a background thread and reports the outcome to the
 * status listener. The operation object is chosen from the device type, and setTimestamp is called
 * once if the listener's write-timestamp flag is set. onPostExecute passes true to
 * setWriteTimestampTaskResponse only for a returned first value of 400. Unlike the setpoint and
 * timezone tasks, this one makes a single attempt: an interruption ends it with null.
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

public class WriteTimestampTask extends AsyncTask<Void, Void, Pair<Integer, Void>> {
    private BrivotecBLEStatusListener brivotecBLEStatusListener;
    private IBrivotecDeviceOperation operation;
    /**
     * Passed to setTimestamp unchanged; no range check is made here.
     */
    private int timeStamp;

    public WriteTimestampTask(BrivotecBLEStatusListener brivotecBLEStatusListener, int timeStamp) {
        this.brivotecBLEStatusListener = brivotecBLEStatusListener;
        this.timeStamp = timeStamp;
    }

    @Override
    protected Pair<Integer, Void> doInBackground(Void... voids) {
        if(this.brivotecBLEStatusListener == null)
            return null;
        BrivotecDeviceAccess brivotecDeviceAccess = this.brivotecBLEStatusListener
                .getBrivotecDeviceAccess();
        try {
            // A device-info first value of 1073 stops the write, and the listener is told false.
            if(this.brivotecBLEStatusListener.getDevice().getDeviceInfo().first == 1073){
                return null;
            }
            if (brivotecDeviceAccess.getDeviceType() == 0) {
                this.operation = new BrivotecPJEZ();
            } else if (brivotecDeviceAccess.getDeviceType() ==
                    1) {
                this.operation = new BrivotecPJEZSmall();
            } else if (brivotecDeviceAccess.getDeviceType() == 2
                    || brivotecDeviceAccess.getDeviceType() == 3) {
                this.operation = new BrivotecIJM();
            }
            if(this.operation != null) {
                // With the flag cleared the call is skipped and the method falls through to return
                // null, so the listener gets false.
                if(this.brivotecBLEStatusListener.isWriteTimestamp()) {
                    return this.operation.setTimestamp(this.brivotecBLEStatusListener.getDevice(), timeStamp, 5000);
                }
            } else {
                return null;
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
            return null;
        }
        return null;
    }

    @Override
    protected void onPostExecute(Pair<Integer, Void> integerVoidPair) {
        super.onPostExecute(integerVoidPair);
        if(brivotecBLEStatusListener != null){
            if(integerVoidPair != null) {
                // Any pair whose first value is not 400, and a null result, both give false.
                if(integerVoidPair.first == 400) {
                    this.brivotecBLEStatusListener.setWriteTimestampTaskResponse(true);
                } else {
                    this.brivotecBLEStatusListener.setWriteTimestampTaskResponse(false);
                }
            } else {
                this.brivotecBLEStatusListener.setWriteTimestampTaskResponse(false);
            }
        }
    }
}
