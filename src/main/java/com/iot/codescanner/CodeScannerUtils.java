/*
 * Launches CodeScannerActivity for a result and passes only the prompt and the scan mode to it as
 * extras.
 */
package com.iot.codescanner;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts the code scanner for a result: the scanned text comes back as RESULT_OK with the extra
 * "SCAN_RESULT". No camera runs here, so the scanner is CodeScannerActivity with manual entry.
 */
public class CodeScannerUtils {
    /**
     * Key of the scanned text in the result intent; the activity and its callers must agree on it.
     */
    public static final String SCAN_RESULT = "SCAN_RESULT";
    public static final String EXTRA_PROMPT = "PROMPT";
    public static final String EXTRA_MODE = "SCAN_MODE";

    /**
     * The answer reaches the calling activity's onActivityResult under the given requestCode.
     */
    public static void startCodeScanner(Activity activity, int requestCode, int cameraId, int frameHeight, int frameWidth,
                                        String scanMode, boolean beep, boolean flash, AutoFocusMode autoFocusMode,
                                        int timeout, String prompt) {
        Intent intent = new Intent(activity, CodeScannerActivity.class);
        intent.putExtra(EXTRA_PROMPT, prompt);
        intent.putExtra(EXTRA_MODE, scanMode);
        activity.startActivityForResult(intent, requestCode);
    }
}
