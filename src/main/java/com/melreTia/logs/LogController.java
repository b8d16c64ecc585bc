/*
 * All methods are static and share state only through preferences and the GLOBAL log file.
 * startLogging must come before stopLogging for the file to hold anything, and showPopup and share
 * read that same file afterwards. shouldShowPopup and resetPopupFlag read and clear a preference
 * flag, so a screen can show the popup later.
 */
package com.melreTia.logs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bugfender.sdk.MyBugfender;
import com.bugfender.sdk.locallogs.MyLogger;
import com.zendeto.androidlelibrary.config.SPreferences;
import com.zendeto.androidlelibrary.localization.Language;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Debug logging switched on and off from the home menu: while on, the app's log lines go to the
 * (encrypted) debug log file; switching off ends the file and offers to share it with support.
 */
public class LogController {
    private static final String TAG = "LogController";
    /**
     * Receivers must register for this exact action string to hear the finished-log broadcast.
     */
    public static final String ACTION_LOG_FINISHED = "om.melreTia.logs.LOG_FINISHED";

    /** Starts a new debug log: the previous file is removed and the log worker started. */
    public static void startLogging(Context context) {
        SPreferences.setLocalLogEnable(context, true);
        // The logger is initialised before the file lookup and the enable and worker calls that
        // follow.
        MyLogger.init(context);
        File file = MyLogger.getLogFileByLogType(MyLogger.LogType.GLOBAL);
        // Deleting the old file gives each session an empty log; the result of delete is not
        // checked.
        if (file.exists()) {
            file.delete();
        }
        MyLogger.enableLogByLogType(MyLogger.LogType.GLOBAL);
        MyLogger.startWorkerByLogType(MyLogger.LogType.GLOBAL);
    }

    /** Stops the debug log and announces it (ACTION_LOG_FINISHED) so the home screen offers it. */
    public static void stopLogging(Context context) {
        SPreferences.setLocalLogEnable(context, false);
        MyLogger.stopByLogType(MyLogger.LogType.GLOBAL);
        // A local broadcast reaches only receivers registered in this process at that moment;
        // nothing is queued for receivers registered later.
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(ACTION_LOG_FINISHED));
    }

    /** True when a finished log was announced while no screen could show it. */
    public static boolean shouldShowPopup(Context context) {
        // Read straight from the shared preferences under the key "ShowPopUp"; false when it was
        // never set.
        return SPreferences.getPreferences(context).getBoolean("ShowPopUp", false);
    }

    public static void resetPopupFlag(Context context) {
        SPreferences.setShowPopUp(context, false);
    }

    /** Tells where the finished debug log is and offers to share it (as text) with support. */
    public static void showPopup(Activity activity) {
        Language language = Language.getInstance();
        // The file is looked up when the popup shows, and its path is appended on its own line
        // after the localized text.
        File file = MyLogger.getLogFileByLogType(MyLogger.LogType.GLOBAL);
        new AlertDialog.Builder(activity)
                .setTitle(language.get("DebugLogs", "Debug Logs"))
                .setMessage(language.get("DebugLogsCollected", "Debug logs are collected. Share them with support?") + "\n" + file.getAbsolutePath())
                .setPositiveButton(language.get("Share", "Share"), (dialog, which) -> share(activity, file))
                .setNegativeButton(language.get("CANCEL", "Cancel"), (dialog, which) -> dialog.dismiss())
                .show();
    }

    private static void share(Activity activity, File file) {
        try {
            ByteArrayOutputStream content = new ByteArrayOutputStream();
            // A missing file is shared as empty text rather than causing an error.
            if (file.exists()) {
                try (InputStream in = new FileInputStream(file)) {
                    // Copied in 8 KB chunks; a 20,000-byte file typically takes reads of 8192,
                    // 8192 and 3616 bytes.
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        content.write(buffer, 0, n);
                    }
                }
            }
            // Decoded as UTF-8; any bytes that are not valid UTF-8 become replacement characters.
            String text = new String(content.toByteArray(), StandardCharsets.UTF_8);
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, file.getName());
            // The whole log travels as EXTRA_TEXT rather than as a file attachment.
            intent.putExtra(Intent.EXTRA_TEXT, text);
            activity.startActivity(Intent.createChooser(intent, file.getName()));
        } catch (Exception e) {
            // Any read failure or failure to start the chooser is only logged, and the user sees
            // no message.
            MyBugfender.Log.e(TAG, e);
        }
    }
}
