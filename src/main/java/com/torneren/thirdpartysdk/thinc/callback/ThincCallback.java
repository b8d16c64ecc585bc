/*
 * Callback contract for loading a device's history: progress as current of total, an error with
 * its exception, log text, and completion with the history items and a JSON file path.
 */
package com.torneren.thirdpartysdk.thinc.callback;

import com.jalbevel.blesdk.beaconhistory.HistoryItem;
import com.zendeto.androidlelibrary.ble.SmartDevice;

import java.util.ArrayList;

public interface ThincCallback {
    void onThincLoadProgress(SmartDevice thincDevice, int current, int total);
    void onThincLoadError(SmartDevice thincDevice, Exception ex);
    void onThincLogEvent(SmartDevice thincDevice, String text);
    void onThincLoadComplete(SmartDevice thincDevice, ArrayList<HistoryItem> thincHistoryItem, String deviceJsonFilePath);
}
