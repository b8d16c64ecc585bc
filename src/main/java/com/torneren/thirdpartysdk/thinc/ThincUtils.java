/*
 * Starts a history download from a beacon's scan result through HistoryManager and relays its
 * callbacks to one ThincCallback, tagging each with the SmartDevice from the latest Connect rather
 * than the reported MAC. onCreate must run before Connect, since a null context ends Connect with
 * an error. onDestroy detaches the context and the callback, so later SDK events are dropped. When
 * a finished download has items, the emitted data is encrypted into a TD_ file, a SqLiteThincModel
 * row points to it, and that path goes to the callback.
 */
package com.torneren.thirdpartysdk.thinc;

import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.text.TextUtils;

import com.bugfender.sdk.MyBugfender;
import com.jalbevel.blesdk.beaconhistory.HistoryItem;
import com.jalbevel.blesdk.beaconhistory.HistoryManager;
import com.jalbevel.blesdk.beaconhistory.LogItem;
import com.jalbevel.blesdk.utils.EncryptionManager;
import com.jalbevel.blesdk.utils.StaticKeyEncryptionManager;
import com.torneren.thirdpartysdk.thinc.callback.ThincCallback;
import com.torneren.thirdpartysdk.thinc.sqlite.SqLiteThincModel;
import com.zendeto.androidlelibrary.ble.SmartDevice;
import com.zendeto.androidlelibrary.config.Utils;
import com.zendeto.androidlelibrary.encryption.AdvancedEncryptionStandard;
import com.zendeto.androidlelibrary.sqlite.SqLiteWhiteListDeviceModel;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Downloads a Thinc beacon's history through HistoryManager and keeps it (encrypted file +
 * SqLiteThincModel row) for upload. The beacons' namespace keys are not in the source, so the
 * key manager starts empty and encrypted frames do not parse.
 */
public class ThincUtils implements HistoryManager.Callback {
    private static final String TAG = "ThincUtils";

    /**
     * Static and shared by every instance; init hands it to HistoryManager, so a single call
     * covers all ThincUtils objects.
     */
    public static EncryptionManager encriptionManager = new StaticKeyEncryptionManager(new HashMap<>()) {
        @Override
        public long getUserId() {
            return 0;
        }
    };

    private Context context;
    private ThincCallback thincCallback;
    /**
     * Set by each Connect and read by every callback, so a second Connect on the same instance
     * relabels the events of the first.
     */
    private SmartDevice smartDevice;

    public static void init() {
        HistoryManager.setEncryptionManager(encriptionManager);
    }

    public void onCreate(Context context, ThincCallback thincCallback) {
        this.context = context;
        this.thincCallback = thincCallback;
    }

    public void onDestroy() {
        this.context = null;
        this.thincCallback = null;
    }

    /** Reads the history from the whitelist's last record time (epoch ms), or all of it. */
    public void Connect(SmartDevice smartDevice, SqLiteWhiteListDeviceModel whiteListDeviceModel) {
        this.smartDevice = smartDevice;
        ScanResult scanResult = smartDevice.getSmartDeviceModel() != null ? smartDevice.getSmartDeviceModel().getScanResult() : null;
        if (context == null || scanResult == null) {
            if (thincCallback != null) thincCallback.onThincLoadError(smartDevice, new Exception("No advert to connect with"));
            return;
        }
        // Null asks for the whole history; otherwise the whitelist's last record time is the
        // start. For example "123456" becomes 123456L, while null, "" or "12a" leave it null. A
        // digit string too long for a long makes parseLong throw NumberFormatException out of
        // Connect.
        Long rawtime = null;
        String last = whiteListDeviceModel != null ? whiteListDeviceModel.getLastRecordEventTime() : null;
        if (!TextUtils.isEmpty(last) && TextUtils.isDigitsOnly(last)) rawtime = Long.parseLong(last);
        HistoryManager.downloadHistory(context, scanResult, rawtime, this);
    }

    @Override
    public void onHistoryLoadComplete(String mac, ArrayList<HistoryItem> items, String emitData) {
        // An empty download writes nothing and passes a null path; a failed save also yields null,
        // so the callback can get a non-empty list with a null path.
        String path = items.isEmpty() ? null : saveDownload(mac, emitData);
        if (thincCallback != null) thincCallback.onThincLoadComplete(smartDevice, items, path);
    }

    @Override
    public void onHistoryLoadProgress(String mac, int downloaded, int total) {
        if (thincCallback != null) thincCallback.onThincLoadProgress(smartDevice, downloaded, total);
    }

    @Override
    public void onLoadError(String mac, Exception e) {
        if (thincCallback != null) thincCallback.onThincLoadError(smartDevice, e);
    }

    @Override
    public void onLogEvent(String mac, String message) {
        if (thincCallback != null) thincCallback.onThincLogEvent(smartDevice, message);
    }

    @Override
    public void onLoadComplete(String mac) {
    }

    @Override
    public void onFwUpdateEvent(String mac, String status, String message) {
        // Firmware status is folded into the log stream as "status message", e.g. status "OK" and
        // message "done" give "OK done".
        if (thincCallback != null) thincCallback.onThincLogEvent(smartDevice, status + " " + message);
    }

    @Override
    public void onFwUpdateProgress(String mac, int progress) {
    }

    @Override
    public void onFwUpdateComplete(String mac, HistoryManager.DeviceInfo deviceInfo) {
    }

    @Override
    public void onLogLoadProgress(String mac, int downloaded, int total) {
    }

    @Override
    public void onLogLoadComplete(String mac, ArrayList<LogItem> items, String emitData) {
    }

    /**
     * Synchronized, so two saves on one instance never overlap. The name uses the current
     * milliseconds, e.g. TD_1234567.json; LastSeen is in seconds (1234567 ms gives 1234) and
     * TimeStamp in milliseconds. The row is saved only when Utils.WriteString reports success, and
     * any exception is logged and gives null.
     */
    private synchronized String saveDownload(String mac, String json) {
        try {
            if (context == null) return null;
            String path = context.getExternalFilesDir(null) + File.separator + "TD_" + System.currentTimeMillis() + ".json";
            if (Utils.WriteString(path, new AdvancedEncryptionStandard(context).encrypt(json))) {
                SqLiteThincModel model = new SqLiteThincModel();
                model.setDeviceMacAddress(mac);
                model.setJSONFilePath(path);
                model.setLastSeen(System.currentTimeMillis() / 1000L);
                model.setTimeStamp(System.currentTimeMillis());
                model.save(context);
                return path;
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
        return null;
    }
}
