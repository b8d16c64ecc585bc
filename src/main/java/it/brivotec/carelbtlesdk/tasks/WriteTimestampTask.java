/*
 * Writes an integer timestamp to the device in the background and reports to the listener whether
 * the device returned code 400. The value is fixed at construction and passed to setTimestamp as
 * given, with no conversion applied here.
 */
package it.brivotec.carelbtlesdk.tasks;

import android.os.AsyncTask;
import android.util.Pair;

import it.brivotec.carelbtlesdk.carelblediscover.BrivotecBLEStatusListener;

public class WriteTimestampTask extends AsyncTask<Void, Void, Pair<Integer, Void> > {

    private int timeStamp = 0;
    private BrivotecBLEStatusListener brivotecBLEStatusListener;

    public WriteTimestampTask(BrivotecBLEStatusListener brivotecBLEStatusListener,int timeStamp) {
        this.brivotecBLEStatusListener = brivotecBLEStatusListener;
        this.timeStamp = timeStamp;
    }

    @Override
    protected Pair<Integer, Void> doInBackground(Void... params) {

        if(brivotecBLEStatusListener == null){
            return null;
        }
        // The loop retries only when the call is interrupted. Clearing isWriteTimestamp() on the
        // listener stops it and yields null, which is reported as failure.
        while (brivotecBLEStatusListener.isWriteTimestamp()) {
            try {
                return brivotecBLEStatusListener.getDevice().setTimestamp(this.timeStamp,5000);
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
                // 400 is the code the device returns on success
                if (stringStringPair.first == 400) {
                    brivotecBLEStatusListener.setWriteTimestampTaskResponse(true);
                } else {
                    brivotecBLEStatusListener.setWriteTimestampTaskResponse(false);
                }
            } else {
                brivotecBLEStatusListener.setWriteTimestampTaskResponse(false);
            }
        }
    }
}
