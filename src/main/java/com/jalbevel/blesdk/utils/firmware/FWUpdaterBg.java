/*
 * Runs a firmware update through BgOtaUpdater on a worker thread and turns its progress into
 * listener callbacks on the main thread. startUpdate opens the application and bootloader URIs as
 * streams, either of which may be absent, wraps them in an OtaFirmware and blocks on doUpgrade. A
 * normal return reports completed, and any exception reports error with an "FMW:" prefix.
 */
package com.jalbevel.blesdk.utils.firmware;

import android.bluetooth.le.ScanRecord;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.jalbevel.blesdk.utils.Logger;

public class FWUpdaterBg extends BaseFWUpdater {
    protected Logger log = Logger.getLogger(this);

    protected DFUState currentState = DFUState.idle;

    protected ScanRecord scanRecord;
    protected String mac;
    protected Context ctx;

    protected Uri fwFile;
    protected Uri blFile;

    protected BgOtaUpdater updater;

    public FWUpdaterBg(ScanRecord scanRecord, String mac,
                     Uri fwFile, Uri blFile,
                     Context context) {
        this.ctx = context;
        this.scanRecord = scanRecord;
        this.mac = mac;
        this.blFile = blFile;
        this.fwFile = fwFile;
        log.v("Initialized for " + mac);
    }

    /**
     * Drops a repeat of the current state; the listener is read when the main-thread post runs, so
     * a null listener simply loses the event.
     */
    private void updateState(DFUState state, String reason) {
        if (state == currentState) {
            return;
        }
        currentState = state;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onStatusChanged(state, reason);
            }
        });
    }

    private void updateProgress(int progressPercent, float speed, float avgSpeed) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onProgressChanged(progressPercent, speed, avgSpeed);
            }
        });
    }

    private void updateState(DFUState state) {
        updateState(state, null);
    }

    @Override
    public BaseFWUpdater startUpdate() {
        log.v("Starting update");
        updateProgress(0, 0, 0);
        updateState(DFUState.connecting);
        new Thread(() -> {
            try {
                // A null URI becomes a null stream, which OtaFirmware later turns into a null
                // description instead of an error.
                OtaFirmware fw = new OtaFirmware(fwFile == null ? null : ctx.getContentResolver().openInputStream(fwFile),
                        blFile == null ? null : ctx.getContentResolver().openInputStream(blFile));
                updater = new BgOtaUpdater(scanRecord, mac, ctx, fw);
                // Only the percentage is forwarded; speed and average speed are always reported as
                // zero.
                updater.doUpgrade(progress -> updateProgress(progress, 0, 0));
                log.v("Update successful complete");
                updateState(DFUState.completed);
            } catch (Exception e) {
                log.noticeError(e);
                updateState(DFUState.error, "FMW: " + e.getMessage());
            }
        }).start();
        return this;
    }
}
