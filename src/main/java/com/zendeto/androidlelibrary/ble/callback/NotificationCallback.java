/*
 * Reports whether enabling notification on a characteristic succeeded or failed.
 */
package com.zendeto.androidlelibrary.ble.callback;

/**
 * Result of enabling notification on a characteristic.
 */
public interface NotificationCallback {

    void onSuccess();

    void onFail();
}
