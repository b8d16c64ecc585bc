/*
 * Reads the device's timezone string in the background. It hands the listener either success with
 * that string or failure with an empty string. The listener supplies both the device and the flag
 * that keeps the read going, and a null listener makes the task do nothing.
 */
package it.brivotec.carelbtlesdk.tasks;

import android.os.AsyncTask;
import android.util.Pair;

import it.brivotec.carelbtlesdk.carelblediscover.BrivotecBLEStatusListener;

public class ReadTimezoneTask extends AsyncTask<Void, Void, Pair<Integer, String> > {

    private BrivotecBLEStatusListener brivotecBLEStatusListener;

    public ReadTimezoneTask(BrivotecBLEStatusListener brivotecBLEStatusListener) {
        this.brivotecBLEStatusListener = brivotecBLEStatusListener;
    }

    @Override
    protected Pair<Integer, String> doInBackground(Void... params) {

        if(brivotecBLEStatusListener == null){
            return null;
        }
        // The loop only retries after an interrupt. Any pair that comes back, success or not, is
        // returned at once.
        while (brivotecBLEStatusListener.isReadTimezone()) {
            try {
                return brivotecBLEStatusListener.getDevice().getTimezone(5000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Pair<Integer, String> stringStringPair) {
        super.onPostExecute(stringStringPair);
        if(brivotecBLEStatusListener != null) {
            if (stringStringPair != null) {
                // 200 is the code the device returns on success
                if (stringStringPair.first == 200) {
                    brivotecBLEStatusListener.setReadTimezoneTaskResponse(true,stringStringPair.second);
                } else {
                    brivotecBLEStatusListener.setReadTimezoneTaskResponse(false,"");
                }
            } else {
                // Null also comes back when isReadTimezone() was false before any read returned.
                brivotecBLEStatusListener.setReadTimezoneTaskResponse(false,"");
            }
        }
    }
}
