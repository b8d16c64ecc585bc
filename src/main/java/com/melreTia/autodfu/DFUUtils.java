/*
 * Holds static helpers: one copies a raw resource into a file path, and the other shows a dialog
 * of app information. Neither throws. Every exception is logged through MyBugfender, so a failed
 * copy shows up to the caller only as a false return.
 */
package com.melreTia.autodfu;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import com.bugfender.sdk.MyBugfender;
import com.melreTia.common.AppInfoUtils;
import com.zendeto.androidlelibrary.config.Utils;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class DFUUtils {
    private static final String TAG = DFUUtils.class.getName();
    /**
     * Returns true only after the whole resource has been copied and the output stream has closed
     * without error. It returns false if the ID is 0, the resource cannot be opened, or writing
     * fails. An existing file at the path is overwritten.
     */
    public static final boolean ResourceSaveFile(Context aCon, int aResourceID, String aResultFileFP) {
        boolean result = false;
        // Android never assigns 0 as a resource ID, so 0 returns false at once without creating a
        // file.
        if (aResourceID != 0) {
            InputStream mInputStream = null;
            FileOutputStream mFileOutputStream = null;
            try {
                mInputStream = aCon.getResources().openRawResource(aResourceID);
                try {
                    mFileOutputStream = new FileOutputStream(aResultFileFP);
                    Utils.copy(mInputStream, mFileOutputStream);
                    // Closing inside the try makes a failed flush on close count as a failure. The
                    // second close in the finally block has no effect on a stream that is already
                    // closed.
                    mFileOutputStream.close();
                    MyBugfender.Log.d(TAG, "ResourceSaveFile : " + aResultFileFP, Log.VERBOSE);
                    result = true;
                } catch (Exception e) {
                    MyBugfender.Log.e(TAG, e);
                } finally {
                    if (mFileOutputStream != null) {
                        try {
                            mFileOutputStream.close();
                        } catch (IOException e) {
                            MyBugfender.Log.e(TAG, e);
                        }
                    }
                }
            } catch (Exception e) {
                MyBugfender.Log.e(TAG, e);
            } finally {
                // The input stream is closed in the outer finally, so it is released whether or
                // not the copy succeeded.
                if (mInputStream != null) {
                    try {
                        mInputStream.close();
                    } catch (IOException e) {
                        MyBugfender.Log.e(TAG, e);
                    }
                }
            }
        }
        return result;
    }

    /**
     * The dialog text comes from AppInfoUtils.toString for the given activity.
     */
    public static final void ShowInformation(Activity aCon) {
        try {
            AlertDialog aMsgDialog = (new AlertDialog.Builder(aCon))
                    .setTitle("Information")
                    .setCancelable(true)
                    .setMessage(AppInfoUtils.toString(aCon))
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                dialog.dismiss();
                            } catch (Exception e) {
                                MyBugfender.Log.e(TAG, e);
                            }
                        }
                    }).create();
            // The Back key can cancel the dialog, but a touch outside it cannot; the OK button
            // dismisses it.
            aMsgDialog.setCanceledOnTouchOutside(false);
            aMsgDialog.show();
        } catch (Exception e) {
            // A failure to build or show the dialog is logged, and the caller carries on.
            MyBugfender.Log.e(TAG, e);
        }

    }
}
