/*
 * Starts a firmware upload check when the upload broadcast arrives and no upload is already
 * running; otherwise it only logs that one is in progress.
 */
package com.melreTia.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bugfender.sdk.MyBugfender;
import com.melreTia.main.melreTiaApp;

public class FirmwareUploadReceiver extends BroadcastReceiver {

    private static final String TAG = "FirmwareUploadBroadcast";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null){
            // The action is compared ignoring case, and intents with any other action are ignored.
            if ("com.zendeto.androidlelibrary.config.UPLOAD_ACTION".equalsIgnoreCase(intent.getAction())) {
                // The context is cast to melreTiaApp, so this receiver must be delivered the
                // application context or the cast throws.
                if (!((melreTiaApp) context).getUploadFirmware().isUploadInProgress) {
                    ((melreTiaApp) context).getUploadFirmware().checkForAvailableRecordsToUpload(context);
                } else {
                    MyBugfender.Log.d(TAG, "Firmware uploading process running");
                }
            }
        }
    }
}
