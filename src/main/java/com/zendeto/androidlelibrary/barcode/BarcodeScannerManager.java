/*
 * Hands a single pending scan from a manager to BarcodeScannerActivity through static fields. scan
 * records the callback and starts the activity, the activity calls deliver, and deliver takes the
 * callback out and reports success or cancellation. Only one scan can wait at a time: a newer scan
 * replaces the older callback, which is then never called. onDestroy clears the wait only if this
 * manager owns it.
 */
package com.zendeto.androidlelibrary.barcode;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;

/**
 * Reads one barcode for the caller. No camera runs here, so scan() opens BarcodeScannerActivity,
 * where the code is entered as text; the result, a cancel or a failure comes back through the
 * ScanCallback.
 */
public class BarcodeScannerManager {

    public interface ScanCallback {
        void onSuccess(ScanResult result);

        void onFailure(Exception error);

        void onCancelled();
    }

    public static class ScanResult {
        private final String rawValue;

        public ScanResult(String rawValue) {
            this.rawValue = rawValue;
        }

        public String getRawValue() {
            return rawValue;
        }
    }

    /** The scan waiting for BarcodeScannerActivity; one at a time. */
    private static BarcodeScannerManager pendingManager;
    private static ScanCallback pendingCallback;

    private final Context context;
    private final LifecycleOwner lifecycleOwner;
    private boolean enableAutoZoom;
    private boolean allowManualInput;

    public BarcodeScannerManager(Context context, LifecycleOwner lifecycleOwner) {
        this.context = context;
        this.lifecycleOwner = lifecycleOwner;
    }

    public BarcodeScannerManager setEnableAutoZoom(boolean enableAutoZoom) {
        this.enableAutoZoom = enableAutoZoom;
        return this;
    }

    public BarcodeScannerManager setAllowManualInput(boolean allowManualInput) {
        this.allowManualInput = allowManualInput;
        return this;
    }

    public void scan(ScanCallback callback) {
        synchronized (BarcodeScannerManager.class) {
            pendingManager = this;
            pendingCallback = callback;
        }
        try {
            Intent intent = new Intent(context, BarcodeScannerActivity.class);
            // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, or
            // Android throws.
            if (!(context instanceof android.app.Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Uses takePending rather than the callback argument, so if another scan has replaced
            // this one in the meantime, the newer callback receives the failure.
            ScanCallback waiting = takePending();
            if (waiting != null) waiting.onFailure(e);
        }
    }

    public String getErrorMessage(Exception error) {
        // A null error or an empty message falls back to a fixed text, e.g. new Exception("")
        // gives "Barcode scanning failed".
        if (error == null || TextUtils.isEmpty(error.getMessage())) return "Barcode scanning failed";
        return error.getMessage();
    }

    /** Drops this manager's waiting scan; its callback is not called any more. */
    public void onDestroy(LifecycleOwner owner) {
        synchronized (BarcodeScannerManager.class) {
            if (pendingManager == this) {
                pendingManager = null;
                pendingCallback = null;
            }
        }
    }

    /**
     * Reads and clears under the class lock, the same one used by the synchronized blocks in scan
     * and onDestroy, so each pending callback is handed out at most once.
     */
    private static synchronized ScanCallback takePending() {
        ScanCallback callback = pendingCallback;
        pendingManager = null;
        pendingCallback = null;
        return callback;
    }

    /** Called by BarcodeScannerActivity with the code read, or null when the user backed out. */
    static void deliver(String rawValue) {
        ScanCallback callback = takePending();
        // A second delivery, or one after onDestroy, finds nothing and is ignored.
        if (callback == null) return;
        if (rawValue == null) {
            callback.onCancelled();
        } else {
            callback.onSuccess(new ScanResult(rawValue));
        }
    }
}
