/*
 * Reads RTC fail data from the device on a background thread and reports it to the listener on the
 * main thread. doInBackground returns the first result of getRTCFail while isReadRTCFail stays
 * true, and retries after an interrupt. onPostExecute reports success with the bytes only for
 * status 550; any other status, or a null result, is reported as failure.
 */
package it.brivotec.carelbtlesdk.tasks;

import android.os.AsyncTask;
import android.util.Pair;

import it.brivotec.carelbtlesdk.carelblediscover.BrivotecBLEStatusListener;

public class ReadRTCFailTask extends AsyncTask<Void, Void, Pair<Integer, byte[]>> {

    private BrivotecBLEStatusListener brivotecBLEStatusListener = null;

    public ReadRTCFailTask(BrivotecBLEStatusListener brivotecBLEStatusListener) {
        this.brivotecBLEStatusListener = brivotecBLEStatusListener;
    }

    @Override
    protected Pair<Integer, byte[]> doInBackground(Void... params) {
        if (brivotecBLEStatusListener == null)
            return null;

        // The loop repeats only after an interrupt; if the flag has been cleared by then, the task
        // ends with null.
        while (brivotecBLEStatusListener.isReadRTCFail()) {
            try {
                return brivotecBLEStatusListener.getDevice().getRTCFail(5000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Pair<Integer, byte[]> integerByteArrayPair) {
        super.onPostExecute(integerByteArrayPair);
        // With no listener no callback is made.
        if (brivotecBLEStatusListener != null) {
            if (integerByteArrayPair != null) {
                if (integerByteArrayPair.first == 550) {
                        brivotecBLEStatusListener.setReadRTCFailTaskResponse(true, integerByteArrayPair.second);
                } else {
                    brivotecBLEStatusListener.setReadRTCFailTaskResponse(false, null);
                }
            } else {
                brivotecBLEStatusListener.setReadRTCFailTaskResponse(false, null);
            }
        }
    }
}
