/*
 * Asks the device to refresh its EEPROM off the main thread and reports only a boolean to the
 * listener. The Void half of the pair carries nothing, so only the integer code matters, and
 * onPostExecute compares it against 1020.
 */
package it.brivotec.carelbtlesdk.tasks;

import android.os.AsyncTask;
import android.util.Pair;

import it.brivotec.carelbtlesdk.carelblediscover.BrivotecBLEStatusListener;

public class RefreshEEPROMTask extends AsyncTask<Void, Void, Pair<Integer, Void> > {

    private BrivotecBLEStatusListener brivotecBLEStatusListener = null;

    public RefreshEEPROMTask(BrivotecBLEStatusListener brivotecBLEStatusListener) {
        this.brivotecBLEStatusListener = brivotecBLEStatusListener;
    }

    @Override
    protected Pair<Integer, Void> doInBackground(Void... params) {

        if(brivotecBLEStatusListener == null){
            return null;
        }
        // isRefreshEEPROM() is checked again after each InterruptedException, so clearing that
        // flag is what stops further attempts and makes the result null.
        while (brivotecBLEStatusListener.isRefreshEEPROM()) {
            try {
                return brivotecBLEStatusListener.getDevice().refreshEEPROM(5000);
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
                // 1020 is the code the device returns on success
                if (stringStringPair.first == 1020) {
                    brivotecBLEStatusListener.setRefreshEEPROMTaskResponse(true);
                } else {
                    brivotecBLEStatusListener.setRefreshEEPROMTaskResponse(false);
                }
            } else {
                brivotecBLEStatusListener.setRefreshEEPROMTaskResponse(false);
            }
        }
    }
}
