/*
 * Reads a timestamp from the device on a background thread and reports it to the listener it was
 * built with. doInBackground returns the device's code and value pair, and onPostExecute, which
 * AsyncTask runs on the main thread, turns that pair into a success flag plus milliseconds.
 */
package it.brivotec.carelbtlesdk.tasks;

import android.os.AsyncTask;
import android.util.Pair;

import it.brivotec.carelbtlesdk.carelblediscover.BrivotecBLEStatusListener;

public class ReadTimestampTask extends AsyncTask<Void, Void, Pair<Integer, Integer> > {

    private BrivotecBLEStatusListener brivotecBLEStatusListener;

    public ReadTimestampTask(BrivotecBLEStatusListener brivotecBLEStatusListener) {
        this.brivotecBLEStatusListener = brivotecBLEStatusListener;
    }

    @Override
    protected Pair<Integer, Integer> doInBackground(Void... params) {

        if(brivotecBLEStatusListener == null){
            return null;
        }
        // The loop repeats only after an InterruptedException. The first call that returns ends
        // it, and once isReadTimestamp() is false the task yields null.
        while (brivotecBLEStatusListener.isReadTimestamp()) {
            try {
                return brivotecBLEStatusListener.getDevice().getTimestamp(5000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Pair<Integer, Integer> stringStringPair) {
        super.onPostExecute(stringStringPair);
        if(brivotecBLEStatusListener != null) {
            if (stringStringPair != null) {
                // 500 is the code the device returns on success; the value is in seconds
                if (stringStringPair.first == 500) {
                    // Widening to long before multiplying keeps large values intact: 3,000,000
                    // seconds gives 3,000,000,000 ms, which is beyond the int maximum of
                    // 2,147,483,647.
                    brivotecBLEStatusListener.setReadTimestampTaskResponse(true,((long)stringStringPair.second)*1000);
                } else {
                    brivotecBLEStatusListener.setReadTimestampTaskResponse(false,0);
                }
            } else {
                // A null result is reported exactly like a wrong code.
                brivotecBLEStatusListener.setReadTimestampTaskResponse(false,0);
            }
        }
    }
}
