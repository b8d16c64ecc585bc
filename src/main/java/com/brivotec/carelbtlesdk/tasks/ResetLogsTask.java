/*
 * Asks the controller to resetLogs and reports only success or failure to the listener. On a
 * worker thread, doInBackground validates the device info, picks the operation for the device
 * type, and calls resetLogs with a 5000 timeout while isResetLogs is true. AsyncTask delivers the
 * resulting code-only pair to onPostExecute on the UI thread, which calls setResetLogsTaskResponse
 * with true only for code 1030.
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

public class ResetLogsTask extends AsyncTask<Void, Void, Pair<Integer, Void>> {

    private BrivotecBLEStatusListener brivotecBLEStatusListener;
    /**
     * Chosen from the listener's device type in doInBackground. It is null for any type outside 0
     * to 3, and the task then returns null.
     */
    private IBrivotecDeviceOperation operation;

    public ResetLogsTask(BrivotecBLEStatusListener brivotecBLEStatusListener) {
        this.brivotecBLEStatusListener = brivotecBLEStatusListener;
    }

    @Override
    protected Pair<Integer, Void> doInBackground(Void... voids) {
        if (brivotecBLEStatusListener == null) {
            return null;
        }
        BrivotecDeviceAccess brivotecDeviceAccess = brivotecBLEStatusListener.getBrivotecDeviceAccess();
        try {
            Pair<?, ?> deviceInfo = brivotecBLEStatusListener.getDevice().getDeviceInfo();
            // A device-info first element of 1073 ends the task before any reset is sent.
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
            // Only an InterruptedException from resetLogs causes another try, and then only while
            // isResetLogs stays true. Any return ends the method.
            while (brivotecBLEStatusListener.isResetLogs()) {
                try {
                    return operation.resetLogs(brivotecBLEStatusListener.getDevice(), 5000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        } catch (InterruptedException e) {
            // Catches an InterruptedException raised before the retry loop, such as from
            // getDeviceInfo, and ends with null.
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Pair<Integer, Void> integerVoidPair) {
        super.onPostExecute(integerVoidPair);

        if (brivotecBLEStatusListener != null) {
            if (integerVoidPair != null) {
                // The Void second element carries nothing, so the code alone decides the response.
                // Only 1030 gives true.
                if (integerVoidPair.first == 1030) {
                    brivotecBLEStatusListener.setResetLogsTaskResponse(true);
                } else {
                    brivotecBLEStatusListener.setResetLogsTaskResponse(false);
                }
            } else {
                // A null result, from any early exit, is reported as false.
                brivotecBLEStatusListener.setResetLogsTaskResponse(false);
            }
        }

    }

}
