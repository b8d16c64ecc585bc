/*
 * Writes a password to the connected device in the background and reports success to the listener
 * on the UI thread. doInBackground calls the device's setPassword once with a 5000L timeout, and
 * only if isWritePassword is true. onPostExecute turns the resulting code into true or false.
 */
package com.brivotec.carelbtlesdk.tasks;

import android.os.AsyncTask;
import android.util.Pair;

import com.brivotec.carelbtlesdk.carelblediscover.BrivotecBLEStatusListener;

public class WritePasswordTask extends AsyncTask<Void, Void, Pair<Integer, Void>> {

    private BrivotecBLEStatusListener brivotecBLEStatusListener;
    /**
     * Handed unchanged to setPassword. Its content is not checked here.
     */
    private String password;

    public WritePasswordTask(BrivotecBLEStatusListener brivotecBLEStatusListener, String password) {
        this.brivotecBLEStatusListener = brivotecBLEStatusListener;
        this.password = password;
    }

    @Override
    protected Pair<Integer, Void> doInBackground(Void... voids) {
        if (brivotecBLEStatusListener == null) {
            return null;
        }
        // A single attempt with no retry. Any Exception from the call, not only an interrupt, is
        // caught and turned into a null result.
        if (brivotecBLEStatusListener.isWritePassword()) {
            try {
                return brivotecBLEStatusListener.getDevice().setPassword(password, 5000L);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Pair<Integer, Void> integerVoidPair) {
        super.onPostExecute(integerVoidPair);

        if (brivotecBLEStatusListener != null) {
            if (integerVoidPair != null) {
                // Only code 1040 counts as success. A null result from a false flag, a null
                // listener or a caught exception reports false, just as any other code does.
                if (integerVoidPair.first == 1040) {
                    brivotecBLEStatusListener.setWritePasswordTaskResponse(true);
                } else {
                    brivotecBLEStatusListener.setWritePasswordTaskResponse(false);
                }
            } else {
                brivotecBLEStatusListener.setWritePasswordTaskResponse(false);
            }
        }

    }

}
