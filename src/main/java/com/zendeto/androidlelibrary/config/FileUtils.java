/*
 * Deletes a file only when it is non-null and exists, and returns false otherwise or when the
 * delete fails; a non-null message is logged at debug level together with that result.
 */
package com.zendeto.androidlelibrary.config;

import android.util.Log;

import java.io.File;

public final class FileUtils {

    private static final String TAG = FileUtils.class.getSimpleName();

    private FileUtils() {
    }

    /**
     * Deletes the file when it exists; the message, when given, is logged with the result.
     */
    public static boolean deleteFile(File file, String message) {
        boolean deleted = file != null && file.exists() && file.delete();
        if (message != null) {
            Log.d(TAG, message + " => " + deleted);
        }
        return deleted;
    }
}
