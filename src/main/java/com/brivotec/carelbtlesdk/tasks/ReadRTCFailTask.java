/*
 * Fetches the device's getRTCFail result on a worker thread and reports it to the status listener.
 * doInBackground asks the listener's device for it with a 5000 timeout while isReadRTCFail is
 * true. AsyncTask then hands that result to onPostExecute on the UI thread. onPostExecute sends
 * true with the bytes only when the returned code is 550, and false with null in every other case.
 * A null listener makes both methods do nothing.
 */
package com.brivotec.carelbtlesdk.tasks;

import android.os.AsyncTask;
import android.util.Pair;

import com.brivotec.carelbtlesdk.carelblediscover.BrivotecBLEStatusListener;

public class ReadRTCFailTask extends AsyncTask<Void, Void, Pair<Integer, byte[]>> {

    private BrivotecBLEStatusListener brivotecBLEStatusListener;

    public ReadRTCFailTask(BrivotecBLEStatusListener brivotecBLEStatusListener) {
        this.brivotecBLEStatusListener = brivotecBLEStatusListener;
    }

    @Override
    protected Pair<Integer, byte[]> doInBackground(Void... voids) {
        if (brivotecBLEStatusListener == null) {
            return null;
        }
        // The loop repeats only when the call throws InterruptedException and the flag is still
        // set. Any returned value, null included, ends the task at once. A flag that is already
        // false skips the call and returns null.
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
    protected void onPostExecute(Pair<Integer, byte[]> integerPair) {
        super.onPostExecute(integerPair);

        if (brivotecBLEStatusListener != null) {
            if (integerPair != null) {
                // The Integer code is unboxed for this comparison. A pair with any other code is
                // treated the same as a null result.
                if (integerPair.first == 550) {
                    brivotecBLEStatusListener.setReadRTCFailTaskResponse(true, integerPair.second);
                } else {
                    brivotecBLEStatusListener.setReadRTCFailTaskResponse(false, null);
                }
            } else {
                brivotecBLEStatusListener.setReadRTCFailTaskResponse(false, null);
            }
        }
    }
}
