/*
 * Writes a setpoint given as text to the device on a background thread and reports whether code
 * 600 came back. The text is parsed and scaled in doInBackground, so a malformed value shows up
 * only as a false response on the listener.
 */
package it.brivotec.carelbtlesdk.tasks;

import android.os.AsyncTask;
import android.util.Pair;

import it.brivotec.carelbtlesdk.carelblediscover.BrivotecBLEStatusListener;

public class WriteSetpointTask extends AsyncTask<Void, Void, Pair<Integer, Void> > {

    private String setPoint = "";
    private BrivotecBLEStatusListener brivotecBLEStatusListener;

    public WriteSetpointTask(BrivotecBLEStatusListener brivotecBLEStatusListener, String setPoint) {
        this.brivotecBLEStatusListener = brivotecBLEStatusListener;
        this.setPoint = setPoint;
    }

    @Override
    protected Pair<Integer, Void> doInBackground(Void... params) {

        if(brivotecBLEStatusListener == null){
            return null;
        }
        while (brivotecBLEStatusListener.isWriteSetpoint()) {
            try {
                // the device expects the setpoint in tenths
                return brivotecBLEStatusListener.getDevice().setSetpoint((int)(Float.parseFloat(this.setPoint) * 10),5000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (NumberFormatException | NullPointerException e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Pair<Integer, Void> stringStringPair) {
        super.onPostExecute(stringStringPair);
        if(brivotecBLEStatusListener != null) {
            if (stringStringPair != null) {
                // 600 is the code the device returns on success
                if (stringStringPair.first == 600) {
                    brivotecBLEStatusListener.setWriteSetpointTaskResponse(true);
                } else {
                    brivotecBLEStatusListener.setWriteSetpointTaskResponse(false);
                }
            } else {
                brivotecBLEStatusListener.setWriteSetpointTaskResponse(false);
            }
        }
    }
}
