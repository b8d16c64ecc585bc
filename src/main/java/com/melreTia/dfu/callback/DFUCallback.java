/*
 * Listener for firmware update events. Each method names the SmartDevice concerned; progress
 * arrives as an int percentage, and the other events carry a text message or status.
 */
package com.melreTia.dfu.callback;

import com.zendeto.androidlelibrary.ble.SmartDevice;

public interface DFUCallback {
    void onDFUProgress(SmartDevice deviceInfo, int percent);
    void onDFUFileMissing(SmartDevice deviceInfo, String message);
    void onDFUSuccess(SmartDevice deviceInfo, String message);
    void onDFUStatusUpdate(SmartDevice deviceInfo, String status);
    void onDFUFailure(SmartDevice deviceInfo, String message);
}
