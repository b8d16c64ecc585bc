/*
 * Static logging helpers. init decides whether lines also reach logcat and starts MyLogger. The
 * nested Log class sends every level to logcat and to both MyLogger queues, and every overload
 * funnels into write, so changing where lines go means changing that one method. sendLogsByEmail
 * shares a single log file through a FileProvider.
 */
package com.bugfender.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.bugfender.sdk.locallogs.MyLogger;

import java.io.File;

/**
 * The app's logging facade. Each line goes to logcat and to the local log files of
 * {@link com.bugfender.sdk.locallogs.MyLogger} (kept only for the log types that are enabled).
 */
public class MyBugfender {
    private static final String TAG = "MyBugfender";
    /**
     * Before init runs, lines go to logcat; afterwards they go there only if init was called with
     * debug true.
     */
    private static boolean printToLogcat = true;

    public static void init(Application application, String appKey, boolean debug) {
        printToLogcat = debug;
        MyLogger.init(application);
    }

    /**
     * There is no remote log service: lines are already in logcat and in the local files, which
     * MyLogger writes on its own schedule and MultiFix uploads.
     */
    public static void forceSendOnce() {
        Log.d(TAG, "forceSendOnce: logs are kept locally");
    }

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static void sendLogsByEmail(Activity activity, String subject, File file, String appName,
                                       String appVersion, String os, String manufacturer, String model) {
        // The body names the app, OS, device and the file; the file itself travels as a content
        // URI.
        String body = "App: " + appName + " " + appVersion + "\nOS: " + os
                + "\nDevice: " + manufacturer + " " + model + "\nFile: " + file.getName();
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        // The authority must match a FileProvider the app declares. Otherwise getUriForFile throws
        // IllegalArgumentException, which is outside the try and reaches the caller.
        intent.putExtra(Intent.EXTRA_STREAM, androidx.core.content.FileProvider.getUriForFile(activity,
                "com.melreTia.main.logs", file));
        // Without this flag the receiving app could not open the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            // If no app can handle the send, ActivityNotFoundException is caught and logged
            // instead of crashing.
            activity.startActivity(Intent.createChooser(intent, subject));
        } catch (Exception e) {
            Log.e(TAG, e);
        }
    }

    public static class Log {
        public static void v(String tag, String message) {
            write(android.util.Log.VERBOSE, tag, message);
        }

        public static void d(String tag, String message) {
            write(android.util.Log.DEBUG, tag, message);
        }

        public static void d(String tag, String message, int level) {
            write(android.util.Log.DEBUG, tag, message);
        }

        public static void i(String tag, String message) {
            write(android.util.Log.INFO, tag, message);
        }

        public static void i(String tag, String message, int level) {
            write(android.util.Log.INFO, tag, message);
        }

        public static void w(String tag, String message) {
            write(android.util.Log.WARN, tag, message);
        }

        public static void w(String tag, String message, int level) {
            write(android.util.Log.WARN, tag, message);
        }

        public static void e(String tag, String message) {
            write(android.util.Log.ERROR, tag, message);
        }

        public static void e(String tag, String message, int level) {
            write(android.util.Log.ERROR, tag, message);
        }

        public static void e(String tag, Throwable throwable) {
            // getStackTraceString returns an empty string for a null throwable or for one whose
            // cause chain contains an UnknownHostException, so such errors log an empty message.
            write(android.util.Log.ERROR, tag, android.util.Log.getStackTraceString(throwable));
        }

        public static void e(String tag, Throwable throwable, int level) {
            e(tag, throwable);
        }

        public static void e(String tag, String message, Throwable throwable) {
            write(android.util.Log.ERROR, tag, message + "\n" + android.util.Log.getStackTraceString(throwable));
        }

        private static void write(int priority, String tag, String message) {
            // String.valueOf turns a null message or tag into the text null instead of throwing.
            String text = String.valueOf(message);
            if (printToLogcat) {
                android.util.Log.println(priority, String.valueOf(tag), text);
            }
            // kept only for the log types whose worker is enabled (debug log, MultiFix log)
            MyLogger.enqueue(MyLogger.LogType.GLOBAL, tag, text);
            MyLogger.enqueue(MyLogger.LogType.MULTI_FIX, tag, text);
        }
    }
}
