/*
 * Sends the posix_tz string to the device on a background thread and reports to the listener
 * whether code 100 came back. The string is forwarded unchanged to setTimezone, and nothing here
 * checks its format.
 */
package it.brivotec.carelbtlesdk.tasks;

import android.os.AsyncTask;
import android.util.Pair;

import it.brivotec.carelbtlesdk.carelblediscover.BrivotecBLEStatusListener;

public class WriteTimezoneTask extends AsyncTask<Void, Void, Pair<Integer, Void> > {

    private String posix_tz = "";
    private BrivotecBLEStatusListener brivotecBLEStatusListener;

    public WriteTimezoneTask(BrivotecBLEStatusListener brivotecBLEStatusListener,String posix_tz) {
        this.brivotecBLEStatusListener = brivotecBLEStatusListener;
        this.posix_tz = posix_tz;
    }

    @Override
    protected Pair<Integer, Void> doInBackground(Void... params) {

        if(brivotecBLEStatusListener == null){
            return null;
        }
        // Each InterruptedException brings control back here, and the write repeats while
        // isWriteTimezone() is true. A cleared flag gives null.
        while (brivotecBLEStatusListener.isWriteTimezone()) {
            try {
                return brivotecBLEStatusListener.getDevice().setTimezone(this.posix_tz,5000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Pair<Integer, Void> stringStringPair) {
        super.onPostExecute(stringStringPair);
        if(brivotecBLEStatusListener != null) {
            if (stringStringPair != null) {
                // 100 is the code the device returns on success
                if (stringStringPair.first == 100) {
                    brivotecBLEStatusListener.setWriteTimezoneTaskResponse(true);
                } else {
                    brivotecBLEStatusListener.setWriteTimezoneTaskResponse(false);
                }
            } else {
                // A null result, whatever its cause, is reported as failure just like a code other
                // than 100.
                brivotecBLEStatusListener.setWriteTimezoneTaskResponse(false);
            }
        }
    }
}
