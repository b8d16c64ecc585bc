/*
 * Receives progress text, a dismiss signal, and the final success flag with its message.
 */
package com.melreTia.utils;

public interface OutletDownloadCallback {
    void onProgressShow(String message);

    void onProgressDismiss();

    void onResponse(boolean success, String message);
}
