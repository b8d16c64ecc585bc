/*
 * Runs a cooler session through the shared SCSUtils communication. Connect first reports the
 * connecting state, then passes the device and the whitelist's access token to the SDK and turns
 * its listener events into WellingtonCallback calls. Received data is encrypted into a WD_ file
 * with a SqLiteWellingtonModel row before the callback hears of it. onCreate initialises the SDK
 * singleton and must run before Connect, which otherwise does nothing; onDestroy drops the context
 * and callback, silencing later events.
 */
package com.torneren.thirdpartysdk.wellington;

import android.content.Context;

import com.bugfender.sdk.MyBugfender;
import com.torneren.thirdpartysdk.wellington.callback.WellingtonCallback;
import com.torneren.thirdpartysdk.wellington.sqlite.SqLiteWellingtonModel;
import com.wdtl.scs.scscommunicationsdk.SCSCoolerCommunicationEvent;
import com.wdtl.scs.scscommunicationsdk.SCSCoolerCommunicationListener;
import com.zendeto.androidlelibrary.ble.SmartDevice;
import com.zendeto.androidlelibrary.config.Utils;
import com.zendeto.androidlelibrary.encryption.AdvancedEncryptionStandard;
import com.zendeto.androidlelibrary.sqlite.SqLiteWhiteListDeviceModel;

import java.io.File;

/**
 * One Wellington cooler session at a time over the SCS SDK: reports connecting, passes the SDK's
 * steps on, and keeps the cooler's data (encrypted file + SqLiteWellingtonModel row) for upload.
 */
public class WellingtonUtils {
    private static final String TAG = "WellingtonUtils";
    private Context context;
    private WellingtonCallback wellingtonCallback;

    public void onCreate(Context context, WellingtonCallback wellingtonCallback) {
        this.context = context;
        this.wellingtonCallback = wellingtonCallback;
        SCSUtils.getInstance(context);
    }

    public void onDestroy() {
        this.context = null;
        this.wellingtonCallback = null;
    }

    public void Connect(SmartDevice smartDevice, SqLiteWhiteListDeviceModel whiteListDeviceModel) {
        if (context == null) return;
        if (wellingtonCallback != null) {
            // The flags are (pingVisitLastSixMonths, connecting, failed). Here connecting is true;
            // success later sends (ping, false, false) and failure sends (false, false, true).
            wellingtonCallback.onWellingtonConnectionStateChanged(smartDevice, false, true, false);
        }
        // With no whitelist entry, a null token goes to the SDK.
        String accessToken = whiteListDeviceModel != null ? whiteListDeviceModel.getAccessToken() : null;
        SCSUtils.getInstance(context).getCommunication().connect(smartDevice.getDevice(), accessToken, new SCSCoolerCommunicationListener() {
            @Override
            public void onCoolerCommunicationEvent(SCSCoolerCommunicationEvent event) {
                // Each SDK step is forwarded as an event with a null status text.
                if (wellingtonCallback != null) wellingtonCallback.onWellingtonCoolerMessage(smartDevice, event, null);
            }

            @Override
            public void onCoolerDataReceived(String json, boolean pingVisitLastSixMonths) {
                // Saved before the state change is reported, so when saving succeeds the row
                // already exists for a listener reacting to that change.
                saveDownload(smartDevice, json);
                if (wellingtonCallback != null) {
                    wellingtonCallback.onWellingtonConnectionStateChanged(smartDevice, pingVisitLastSixMonths, false, false);
                }
            }

            @Override
            public void onCoolerCommunicationFailed(String reason) {
                MyBugfender.Log.w(TAG, "Connect failed: " + reason, 3);
                if (wellingtonCallback != null) {
                    wellingtonCallback.onWellingtonCoolerMessage(smartDevice, null, reason);
                    wellingtonCallback.onWellingtonConnectionStateChanged(smartDevice, false, false, true);
                }
            }
        });
    }

    /**
     * Skips a null JSON, a missing address or a detached instance. The MAC is trimmed before it is
     * stored, and LastSeen is in seconds while TimeStamp is in milliseconds, e.g. 2500 ms gives 2
     * and 2500. The row is saved only after Utils.WriteString reports success, and errors are
     * logged, never rethrown.
     */
    private synchronized void saveDownload(SmartDevice smartDevice, String json) {
        try {
            if (context == null || json == null || smartDevice.getAddress() == null) return;
            String path = context.getExternalFilesDir(null) + File.separator + "WD_" + System.currentTimeMillis() + ".json";
            if (Utils.WriteString(path, new AdvancedEncryptionStandard(context).encrypt(json))) {
                SqLiteWellingtonModel model = new SqLiteWellingtonModel();
                model.setDeviceMacAddress(smartDevice.getAddress().trim());
                model.setJSONFilePath(path);
                model.setLastSeen(System.currentTimeMillis() / 1000L);
                model.setTimeStamp(System.currentTimeMillis());
                model.save(context);
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    }
}
