/*
 * Clears the device's logs through the listener's device on a background thread, then reports true
 * or false to the listener on the main thread. Success needs a non-null pair whose code equals
 * 1030. A null result, from a missing listener or a cleared isResetLogs() flag, counts as failure.
 */
package it.brivotec.carelbtlesdk.tasks;

import android.os.AsyncTask;
import android.util.Pair;

import it.brivotec.carelbtlesdk.carelblediscover.BrivotecBLEStatusListener;

public class ResetLogsTask extends AsyncTask<Void, Void, Pair<Integer, Void> > {

    private BrivotecBLEStatusListener brivotecBLEStatusListener;

    public ResetLogsTask(BrivotecBLEStatusListener brivotecBLEStatusListener) {
        this.brivotecBLEStatusListener = brivotecBLEStatusListener;
    }

    @Override
    protected Pair<Integer, Void> doInBackground(Void... params) {

        if(brivotecBLEStatusListener == null){
            return null;
        }
        // Each pass makes one call, and a pass repeats only when that call is interrupted.
        while (brivotecBLEStatusListener.isResetLogs()) {
            try {
                return brivotecBLEStatusListener.getDevice().resetLogs(5000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Pair<Integer, Void> stringStringPair) {
        super.onPostExecute(stringStringPair);
        // With no listener nothing is reported at all, not even failure.
        if(brivotecBLEStatusListener != null) {
            if (stringStringPair != null) {
                // 1030 is the code the device returns on success
                if (stringStringPair.first == 1030) {
                    brivotecBLEStatusListener.setResetLogsTaskResponse(true);
                } else {
                    brivotecBLEStatusListener.setResetLogsTaskResponse(false);
                }
            } else {
                brivotecBLEStatusListener.setResetLogsTaskResponse(false);
            }
        }
    }
}
