/*
 * Sends a new password to the device in the background and tells the listener whether the device
 * answered with code 1050. The string given to the constructor is passed unchanged to
 * setNewPassword, and this task does not check or trim it.
 */
package it.brivotec.carelbtlesdk.tasks;

import android.os.AsyncTask;
import android.util.Pair;

import it.brivotec.carelbtlesdk.carelblediscover.BrivotecBLEStatusListener;

public class WriteNewPasswordTask extends AsyncTask<Void, Void, Pair<Integer, Void> > {

    private String newPassword = "";
    private BrivotecBLEStatusListener brivotecBLEStatusListener;

    public WriteNewPasswordTask(BrivotecBLEStatusListener brivotecBLEStatusListener,String newPassword) {
        this.brivotecBLEStatusListener = brivotecBLEStatusListener;
        this.newPassword = newPassword;
    }

    @Override
    protected Pair<Integer, Void> doInBackground(Void... params) {

        if(brivotecBLEStatusListener == null){
            return null;
        }
        // An InterruptedException sends control back to this check, and the password is sent again
        // as long as isWriteNewPassword() stays true.
        while (brivotecBLEStatusListener.isWriteNewPassword()) {
            try {
                return brivotecBLEStatusListener.getDevice().setNewPassword(this.newPassword,5000);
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
                // 1050 is the code the device returns on success
                if (stringStringPair.first == 1050) {
                    brivotecBLEStatusListener.setWriteNewPasswordTaskResponse(true);
                } else {
                    brivotecBLEStatusListener.setWriteNewPasswordTaskResponse(false);
                }
            } else {
                // Reached when no pair was produced, which is treated the same as a wrong code.
                brivotecBLEStatusListener.setWriteNewPasswordTaskResponse(false);
            }
        }
    }
}
