/*
 * Shows and updates a single non-cancelable progress dialog for a context that must be a
 * BaseActivity, and posts each change to that activity's UI thread. Each showProgress call either
 * updates the text of the dialog that is showing, or creates a fresh dialog when there is none or
 * the last one is no longer showing. An empty message falls back to "Please wait...".
 * dismissProgress posts a dismissal, while isShowing reads the current dialog directly.
 */
package com.melreTia.utils;

import android.content.Context;
import android.text.TextUtils;

import com.melreTia.base.BaseActivity;
import com.melreTia.base.BaseProgressDialog;

public class ProgressHelper {

    private final Context context;
    /**
     * Holds the last dialog created; once it stops showing it is replaced rather than shown again.
     */
    private BaseProgressDialog progressDialog;

    public ProgressHelper(Context context) {
        this.context = context;

    }

    /**
     * The cast runs outside the try block, so a context that is not a BaseActivity throws
     * ClassCastException to the caller.
     */
    public void showProgress(String message) {
        ((BaseActivity) context).runOnUiThread(() -> {
            try {
                if (progressDialog == null) {
                    progressDialog = new BaseProgressDialog(context);
                    if ( TextUtils.isEmpty(message) ) {
                        progressDialog.showProgress("Please wait...");
                    } else {
                        progressDialog.showProgress(message);
                    }
                    progressDialog.setCancelable(false);
                    progressDialog.setCanceledOnTouchOutside(false);
                    progressDialog.show();
                } else {
                    // A dialog that was dismissed is dropped, and a new one is built and shown.
                    if (!progressDialog.isShowing()) {
                        progressDialog = new BaseProgressDialog(context);
                        if ( TextUtils.isEmpty(message) ) {
                            progressDialog.showProgress("Please wait...");
                        } else {
                            progressDialog.showProgress(message);
                        }
                        progressDialog.setCancelable(false);
                        progressDialog.setCanceledOnTouchOutside(false);
                        progressDialog.show();
                    } else {
                        // When the dialog is already showing, only its text changes.
                        if ( TextUtils.isEmpty(message) ) {
                            progressDialog.showProgress("Please wait...");
                        } else {
                            progressDialog.showProgress(message);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * The two flags are only passed on to BaseProgressDialog.showProgress; the dialog itself is
     * still set non-cancelable for the back key and for outside touches.
     */
    public void showProgress(String message, boolean isCancellable, boolean hasCancel) {
        ((BaseActivity) context).runOnUiThread(() -> {
            try {
                if (progressDialog != null) {
                    if (!progressDialog.isShowing()) {
                        progressDialog = new BaseProgressDialog(context);
                        if (TextUtils.isEmpty(message)) {
                            progressDialog.showProgress("Please wait...", isCancellable, hasCancel);
                        } else {
                            progressDialog.showProgress(message, isCancellable, hasCancel);
                        }
                        progressDialog.setCancelable(false);
                        progressDialog.setCanceledOnTouchOutside(false);
                        progressDialog.show();
                    } else {
                        if (TextUtils.isEmpty(message)) {
                            progressDialog.showProgress("Please wait...", isCancellable, hasCancel);
                        } else {
                            progressDialog.showProgress(message, isCancellable, hasCancel);
                        }
                    }
                } else {
                    progressDialog = new BaseProgressDialog(context);
                    if (TextUtils.isEmpty(message)) {
                        progressDialog.showProgress("Please wait...", isCancellable, hasCancel);
                    } else {
                        progressDialog.showProgress(message, isCancellable, hasCancel);
                    }
                    progressDialog.setCancelable(false);
                    progressDialog.setCanceledOnTouchOutside(false);
                    progressDialog.show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Here the cast is inside the try block, so a wrong context type is printed instead of thrown.
     */
    public void dismissProgress() {
        try {
            ((BaseActivity) context).runOnUiThread(() -> {
                if (progressDialog != null) {
                    progressDialog.dismissProgress();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Not posted to the UI thread: called from a background thread right after showProgress, it
     * can still return false before the posted work has run.
     */
    public boolean isShowing() {
        if (progressDialog != null) {
            return progressDialog.isShowing();
        } else {
            return false;
        }
    }
}
