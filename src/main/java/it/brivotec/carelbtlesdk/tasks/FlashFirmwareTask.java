/*
 * Runs a firmware flash off the main thread while holding a partial wake lock. It performs a
 * handshake with the listener's device, and only on outcome 1010 marks the flash as started and
 * flashes the listener's selected firmware. The listener supplies the context, device and
 * firmware, and it receives the status flag.
 */
package it.brivotec.carelbtlesdk.tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.os.PowerManager;
import android.util.Log;

import it.brivotec.carelbtlesdk.carelblediscover.BrivotecBLEStatusListener;

public class FlashFirmwareTask extends AsyncTask<Void, Void, Void> {
    private BrivotecBLEStatusListener brivotecBLEStatusListener = null;
    public FlashFirmwareTask(BrivotecBLEStatusListener statusListener){ brivotecBLEStatusListener = statusListener; }
    @Override
    protected Void doInBackground(Void... voids) {
        // Without a listener there is no context or device, so the task ends at once.
        if(brivotecBLEStatusListener == null) return null;

        PowerManager powerManager = (PowerManager) brivotecBLEStatusListener.getContext().getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock wakeLock = null;
        try{
            // Failure to get the lock is only logged and the flash still goes ahead; the finally
            // block skips release when no lock was taken.
            wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "BRIVOTEC_BLE_DEMO:wakelock");
            wakeLock.acquire();
        }catch(Exception e){
            Log.i("BRIVOTEC_BLE_DEMO", "Can't add wakelock to the device");
        }
        try {
            Integer opOutcome = brivotecBLEStatusListener.getDevice().handShake(brivotecBLEStatusListener, 5000);
            if (opOutcome == 1010) {

                // Set before flashing starts, so the status reads true while flashFirmware runs.
                brivotecBLEStatusListener.setFWFlashStatus(true);

                brivotecBLEStatusListener.getDevice().flashFirmware(brivotecBLEStatusListener.getSelectedFirmware(), brivotecBLEStatusListener, 5000);
            } else {
                brivotecBLEStatusListener.setFWFlashStatus(false);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
            // An interrupted handshake or flash reports failure. Other exceptions are not caught
            // here, but the finally block still releases the wake lock.
            brivotecBLEStatusListener.setFWFlashStatus(false);
        } finally {
            if (wakeLock != null && wakeLock.isHeld()) wakeLock.release();
        }
        return null;
    }
}
