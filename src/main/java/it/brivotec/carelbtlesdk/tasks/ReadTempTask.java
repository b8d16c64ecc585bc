/*
 * Reads the temperature on a background thread and reports it on the main thread. doInBackground
 * returns the first result of getTemperature while isReadTemp holds, and retries after an
 * interrupt. onPostExecute passes the value as text only for status 800. Any other status, or a
 * null result, gives failure with an empty string.
 */
package it.brivotec.carelbtlesdk.tasks;

import android.os.AsyncTask;
import android.util.Pair;

import it.brivotec.carelbtlesdk.carelblediscover.BrivotecBLEStatusListener;

public class ReadTempTask extends AsyncTask<Void, Void, Pair<Integer, Double>> {

    private BrivotecBLEStatusListener brivotecBLEStatusListener = null;

    public ReadTempTask(BrivotecBLEStatusListener brivotecBLEStatusListener) {
        this.brivotecBLEStatusListener = brivotecBLEStatusListener;
    }

    @Override
    protected Pair<Integer, Double> doInBackground(Void... params) {
        if (brivotecBLEStatusListener == null)
            return null;

        // The loop repeats only after an interrupt; if the flag has been cleared by then, the task
        // ends with null.
        while (brivotecBLEStatusListener.isReadTemp()) {
            try {
                return brivotecBLEStatusListener.getDevice().getTemperature(5000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Pair<Integer, Double> integer) {
        super.onPostExecute(integer);
        // With no listener no callback is made.
        if (brivotecBLEStatusListener != null) {
            if (integer != null) {
                if (integer.first == 800) {
                    brivotecBLEStatusListener.setReadTempTaskResponse(true, "" + String.valueOf(integer.second));
                } else
                    brivotecBLEStatusListener.setReadTempTaskResponse(false, "");
            } else
                brivotecBLEStatusListener.setReadTempTaskResponse(false, "");
        }
    }
}
