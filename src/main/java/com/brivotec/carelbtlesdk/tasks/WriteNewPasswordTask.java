/*
 * Sends a new password to the connected device on a worker thread and reports success to the
 * listener on the UI thread. Unlike the device-type tasks, it calls the listener's device
 * directly, with no device-info or type check. It passes the stored password with a 5000L timeout
 * while isWriteNewPassword is true. onPostExecute treats only code 1050 as success.
 */
package com.brivotec.carelbtlesdk.tasks;

import android.os.AsyncTask;
import android.util.Pair;

import com.brivotec.carelbtlesdk.carelblediscover.BrivotecBLEStatusListener;

public class WriteNewPasswordTask extends AsyncTask<Void, Void, Pair<Integer, Void>> {

    private BrivotecBLEStatusListener brivotecBLEStatusListener;
    /**
     * Passed unchanged to setNewPassword. This class checks nothing about it, empty or null
     * included.
     */
    private String newPassword;

    public WriteNewPasswordTask(BrivotecBLEStatusListener brivotecBLEStatusListener, String newPassword) {
        this.brivotecBLEStatusListener = brivotecBLEStatusListener;
        this.newPassword = newPassword;
    }

    @Override
    protected Pair<Integer, Void> doInBackground(Void... voids) {
        if (brivotecBLEStatusListener == null) {
            return null;
        }
        // The loop retries only when setNewPassword throws InterruptedException and the flag is
        // still true. A returned pair ends it at once, and a false flag skips the call.
        while (brivotecBLEStatusListener.isWriteNewPassword()) {
            try {
                return brivotecBLEStatusListener.getDevice().setNewPassword(newPassword, 5000L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Pair<Integer, Void> integerVoidPair) {
        super.onPostExecute(integerVoidPair);

        if (brivotecBLEStatusListener != null) {
            if (integerVoidPair != null) {
                // Only 1050 counts as success. A null pair or any other code gives false.
                if (integerVoidPair.first == 1050) {
                    brivotecBLEStatusListener.setWriteNewPasswordTaskResponse(true);
                } else {
                    brivotecBLEStatusListener.setWriteNewPasswordTaskResponse(false);
                }
            } else {
                brivotecBLEStatusListener.setWriteNewPasswordTaskResponse(false);
            }
        }

    }

}
