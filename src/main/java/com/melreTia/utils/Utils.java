/*
 * Builds and shows an AlertDialog for the calling activity from the given title, message and
 * button texts.
 */
package com.melreTia.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;

/**
 * Dialog helpers of the app's screens.
 */
public class Utils {

    /**
     * An alert with a positive button; a non-empty negativeText adds a button that only closes it.
     */
    public static void displayAlertDialog(Activity activity, boolean cancelable, String title, String message,
                                          String positiveText, DialogInterface.OnClickListener positiveListener,
                                          String negativeText) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setCancelable(cancelable)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positiveText, positiveListener);
        // TextUtils.isEmpty treats null and "" alike; either one leaves the dialog with only the
        // positive button.
        if (!TextUtils.isEmpty(negativeText)) {
            builder.setNegativeButton(negativeText, (dialog, which) -> dialog.dismiss());
        }
        // The shown dialog is not returned, so the caller holds no handle to dismiss it later.
        builder.show();
    }
}
