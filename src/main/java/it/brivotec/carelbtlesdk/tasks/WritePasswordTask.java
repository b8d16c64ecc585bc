/*
 * Sends the password to the device in the background and reports to the listener whether code 1040
 * came back. Unlike the other tasks here it does not loop, so only one attempt is made, and only
 * if isWritePassword() is true.
 */
package it.brivotec.carelbtlesdk.tasks;

import android.os.AsyncTask;
import android.util.Pair;

import it.brivotec.carelbtlesdk.carelblediscover.BrivotecBLEStatusListener;

public class WritePasswordTask extends AsyncTask<Void, Void, Pair<Integer, Void> > {

    private String password = "";
    private BrivotecBLEStatusListener brivotecBLEStatusListener;

    public WritePasswordTask(BrivotecBLEStatusListener brivotecBLEStatusListener,String password) {
        this.brivotecBLEStatusListener = brivotecBLEStatusListener;
        this.password = password;
    }

    @Override
    protected Pair<Integer, Void> doInBackground(Void... params) {

        if(brivotecBLEStatusListener == null){
            return null;
        }
        // This is a single check, not a loop. An interrupt or any other exception from setPassword
        // is caught and ends in null, which onPostExecute reports as failure.
        if (brivotecBLEStatusListener.isWritePassword()) {
            try {
                return brivotecBLEStatusListener.getDevice().setPassword(this.password,5000);
            } catch (Exception e) {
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
                // 1040 is the code the device returns on success
                if (stringStringPair.first == 1040) {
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
