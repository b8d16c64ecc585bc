/*
 * Sends a timezone string to the connected device on a background thread and reports success to
 * the status listener. doInBackground selects the operation object from the device type and calls
 * setTimezone while the listener's write-timezone flag holds, retrying after an interruption.
 * onPostExecute runs on the UI thread and passes true to setWriteTimezoneTaskResponse only when
 * the first value of the returned pair is 100.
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

public class WriteTimezoneTask extends AsyncTask<Void, Void, Pair<Integer, Void>> {
    private BrivotecBLEStatusListener brivotecBLEStatusListener;
    private IBrivotecDeviceOperation operation;
    /**
     * Passed unchanged to setTimezone; it is not parsed or checked here, so a null or malformed
     * value reaches the operation as it is.
     */
    private String posix_tz;

    public WriteTimezoneTask(BrivotecBLEStatusListener brivotecBLEStatusListener, String posix_tz) {
        this.brivotecBLEStatusListener = brivotecBLEStatusListener;
        this.posix_tz = posix_tz;
    }

    @Override
    protected Pair<Integer, Void> doInBackground(Void... voids) {
        if(this.brivotecBLEStatusListener == null)
            return null;
        BrivotecDeviceAccess brivotecDeviceAccess = this.brivotecBLEStatusListener
                .getBrivotecDeviceAccess();
        try {
            // A device-info first value of 1073 ends the task with null, which onPostExecute
            // reports as false.
            if(this.brivotecBLEStatusListener.getDevice().getDeviceInfo().first == 1073){
                return null;
            }
            if (brivotecDeviceAccess.getDeviceType() == 0) {
                this.operation = new BrivotecPJEZ();
            } else if (brivotecDeviceAccess.getDeviceType() == 1) {
                this.operation = new BrivotecPJEZSmall();
            } else if (brivotecDeviceAccess.getDeviceType() == 2
                    || brivotecDeviceAccess.getDeviceType() == 3) {
                this.operation = new BrivotecIJM();
            }
            // If the device type matches none of 0 to 3, operation stays null and the task returns
            // null.
            if(this.operation != null) {
                // retried after an interruption as long as the write is still requested
                while(this.brivotecBLEStatusListener.isWriteTimezone()) {
                    try {
                        // If the flag is already false the loop body never runs and the method
                        // returns null, which is reported as false.
                        return this.operation.setTimezone(this.brivotecBLEStatusListener.getDevice(), posix_tz, 5000);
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
        if(brivotecBLEStatusListener != null) {
            if (integerVoidPair != null) {
                // Any first value other than 100 is reported as a failed write.
                if (integerVoidPair.first == 100) {
                    this.brivotecBLEStatusListener.setWriteTimezoneTaskResponse(true);
                } else {
                    this.brivotecBLEStatusListener.setWriteTimezoneTaskResponse(false);
                }
            } else {
                this.brivotecBLEStatusListener.setWriteTimezoneTaskResponse(false);
            }
        }
    }
}
