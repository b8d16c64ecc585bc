package com.melreTia.services;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.bugfender.sdk.MyBugfender;
import com.jalbevel.blesdk.beaconhistory.HistoryItem;
import com.torneren.location.GetLocationUtils;
import com.torneren.thirdpartysdk.brivotec.callback.BrivotecCallback;
import com.torneren.thirdpartysdk.brivotec.sqlite.SqLiteBrivotecDevicePingModel;
import com.torneren.thirdpartysdk.brivotec.sqlite.SqLiteBrivotecModel;
import com.torneren.thirdpartysdk.nexo.sqlite.SqLiteNexoDevicePingModel;
import com.torneren.thirdpartysdk.thinc.callback.ThincCallback;
import com.torneren.thirdpartysdk.thinc.sqlite.SqLiteThincDevicePingModel;
import com.torneren.thirdpartysdk.wellington.callback.WellingtonCallback;
import com.zendeto.androidlelibrary.ble.ScannerCallback;
import com.zendeto.androidlelibrary.ble.SmartDevice;
import com.zendeto.androidlelibrary.ble.SmartDeviceCallback;
import com.zendeto.androidlelibrary.config.SPreferences;
import com.zendeto.androidlelibrary.config.Utils;
import com.zendeto.androidlelibrary.encryption.AdvancedEncryptionStandard;
import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Callback hub for the Thinc, Brivotec, Nexo and Elstat work. Each BLE or upload callback records its
 * status and posts the next step to mHandler, so the device loops advance one device per callback.
 */
public class VHProcessUtils implements ScannerCallback, SmartDeviceCallback, WellingtonCallback,
        GetLocationUtils.LocationListenerUtils, ThincCallback, BrivotecCallback {

    //region Global Variable...

    public Handler mHandler;

    /**
     * Shared by all device types. It holds the status most recently set by any callback.
     */
    private FinalStatus finalStatus;

    /**
     * Positions in the Thinc and Brivotec device lists. Each is advanced once a device is finished or
     * skipped.
     */
    private int currentThincDeviceIndex = 0;
    private int currentBrivotecDeviceIndex = 0;

    private List<SmartDevice> validThincDevices = new ArrayList<>();
    private List<SmartDevice> validBrivotecDevices = new ArrayList<>();
    private List<SmartDevice> validElstatDevices = new ArrayList<>();

    /**
     * Refreshed by the callbacks and upload steps so other code can tell when work last happened.
     */
    public Calendar lastActivity = null;
    /**
     * Remembered per device type so that reconnect attempts are counted only for repeated timeouts
     * on the same MAC.
     */
    private int ThincReconnectAttempts = 0;
    private String ThincLastMacAddress = null;
    private int BrivotecReconnectAttempts = 0;
    private String BrivotecLastMacAddress = null;

    /**
     * Upload state for Brivotec data. It is cleared together by resetUploadBrivotecDeviceDataVariable.
     */
    private List<SqLiteBrivotecModel> uploadBrivotecDeviceDatalist = new ArrayList<>();
    private int UploadBrivotecDeviceDataIndex = 0;
    private int FailureBrivotecDeviceDataSkipCount = 0;
    //endregion

    //region Thinc...

    @Override
    public void onThincLoadComplete(SmartDevice device, ArrayList<HistoryItem> arrayList, String macAddress) {
        MyBugfender.Log.d("VHProcessUtils", "onThincLoadComplete", 4);
        lastActivity = Calendar.getInstance();

        if (!arrayList.isEmpty()) {
            finalStatus = FinalStatus.DataDownloaded;
        } else {
            finalStatus = FinalStatus.SkippedNoData;
        }

        // Vibration and sound follow the user's preferences. They fire whether or not any history
        // was found.
        Vibrate(SPreferences.getUseNotificationVibration(getService()),
                SPreferences.getUseNotificationSound(getService()));
        sendUpdate(Utils.properCaseToSentence(finalStatus.toString()), true);
        updateFinalStatus(device, Utils.properCaseToSentence(finalStatus.toString()));

        // The index is advanced for both data and no data, so an empty history never stalls the
        // loop.
        currentThincDeviceIndex++;
        // The next device is posted rather than called directly, so this callback returns before
        // the next download starts on the handler's thread.
        mHandler.post(downloadThincData);
    }

    @Override
    public void onThincLoadError(SmartDevice device, Exception e) {
        MyBugfender.Log.e("VHProcessUtils", "onThincLoadError : ", e);
        lastActivity = Calendar.getInstance();

        // Clearing the reconnect state means the next device starts with zero attempts and no
        // remembered MAC.
        ThincReconnectAttempts = 0;
        ThincLastMacAddress = "";
        finalStatus = FinalStatus.DataDownloadFailed;
        sendUpdate(Utils.properCaseToSentence(finalStatus.toString()), true);
        updateFinalStatus(device, Utils.properCaseToSentence(finalStatus.toString()));

        currentThincDeviceIndex++;
        // A failed download also advances, so one bad device does not block the rest.
        mHandler.post(downloadThincData);
    }

    @Override
    public void onThincLoadProgress(SmartDevice device, int current, int max) {
        lastActivity = Calendar.getInstance();

        // Progress only refreshes the activity time and the shown status. It never advances the
        // device loop.
        updateVirtualHubDataStatus(device, current, max);
    }

    @Override
    public void onThincLogEvent(SmartDevice device, String logEvent) {
        // Activity is stamped before the null check, so even events that are ignored count as
        // recent activity.
        lastActivity = Calendar.getInstance();

        if (logEvent == null || device == null) {
            return;
        }
        sendUpdate(logEvent, true);
        updateFinalStatus(device, logEvent);
    }

    private void callUploadThincDeviceData() {
        MyBugfender.Log.d("VHProcessUtils", "callUploadThincDeviceData", 4);
        lastActivity = Calendar.getInstance();
        // When this flag is set the upload is skipped and the flow goes straight to nextStep.
        if (SPreferences.getIsUnauthorizedLoginRequired(getService())) {
            mHandler.post(nextStep);
            MyBugfender.Log.d("VHProcessUtils", "Next Step Execute", 4);
        } else {
            try {
                new UploadThincDeviceData().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "UploadThincDeviceData");
            } catch (Exception e) {
                MyBugfender.Log.e("VHProcessUtils", e);
                mHandler.post(nextStep);
                MyBugfender.Log.d("VHProcessUtils", "Next Step Execute", 4);
            }
        }
    }

    /**
     * Synchronized because upload results may arrive from background tasks. Only the first device
     * whose MAC matches gets the status. An empty MAC, or one not in the list, updates nothing.
     */
    private synchronized void ThincUploaded(String macAddress, boolean isSuccess,
                                            String errorMessage) {
        try {
            if (!TextUtils.isEmpty(macAddress) && validThincDevices != null) {
                for (SmartDevice device : validThincDevices) {
                    if (macAddress.equals(device.getAddress())) {
                        if (isSuccess) {
                            finalStatus = FinalStatus.DataUploaded;
                            // A non-empty errorMessage replaces the generic status text in both
                            // the success and the failure branch. finalStatus itself still follows
                            // isSuccess.
                            if (TextUtils.isEmpty(errorMessage)) {
                                sendUpdate(Utils.properCaseToSentence(finalStatus.toString()), true);
                                updateFinalStatus(device, Utils.properCaseToSentence(finalStatus.toString()));
                            } else {
                                sendUpdate(errorMessage, true);
                                updateFinalStatus(device, errorMessage);
                            }
                        } else {
                            finalStatus = FinalStatus.DataUploadFailed;
                            if (TextUtils.isEmpty(errorMessage)) {
                                sendUpdate(Utils.properCaseToSentence(finalStatus.toString()), true);
                                updateFinalStatus(device, Utils.properCaseToSentence(finalStatus.toString()));
                            } else {
                                sendUpdate(errorMessage, true);
                                updateFinalStatus(device, errorMessage);
                            }
                        }
                        break;
                    }
                }
            }
        } catch (Exception e) {
            MyBugfender.Log.e("VHProcessUtils", e);
        }
    }

    private void uploadThincPing() {
        MyBugfender.Log.d("VHProcessUtils", "uploadThincPing", 4);
        lastActivity = Calendar.getInstance();
        if (SPreferences.getIsUnauthorizedLoginRequired(getService())) {
            mHandler.post(nextStep);
            MyBugfender.Log.d("VHProcessUtils", "Next Step Execute", 4);
        } else {
            try {
                new UploadThincPingData().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "uploadThincPing");
            } catch (Exception e) {
                MyBugfender.Log.e("VHProcessUtils", e);
                mHandler.post(nextStep);
                MyBugfender.Log.d("VHProcessUtils", "Next Step Execute", 4);
            }
        }
    }

    private String getThincDevicePath(SqLiteThincDevicePingModel data) {
        try {
            // The file name includes the current time in milliseconds, so successive ping files
            // get different names.
            String fileLoc = getService().getExternalFilesDir(null) + File.separator + "TCPingData_" +
                    System.currentTimeMillis() + ".json";

            // The JSON is encrypted before it is written. The caller gets null when the write
            // fails or anything throws, so a null path must be handled.
            String data1 = new AdvancedEncryptionStandard(getService()).encrypt(getThincDeviceData(data));
            boolean isWriteString = Utils.WriteString(fileLoc, data1);
            if (isWriteString) {
                Log.i("VHProcessUtils", "ThincBeacon file path: " + fileLoc);
                return fileLoc;
            }
        } catch (Exception e) {
            MyBugfender.Log.e("VHProcessUtils", e);
        }
        return null;
    }

    private String getThincDeviceData(SqLiteThincDevicePingModel data) {
        JSONObject jsonObject = new JSONObject();
        try {
            JSONArray ping = new JSONArray();
            JSONObject deviceData = new JSONObject();
            deviceData.put("MacAddress", data.getDeviceMacAddress());
            deviceData.put("FirstSeen", data.getFirstSeen());
            deviceData.put("LastSeen", data.getLastSeen());
            // The sign of the stored value is flipped. A stored 65 is sent as -65, and a stored
            // -65 as 65.
            deviceData.put("Rssi", -data.getRssi());
            deviceData.put("Latitude", data.getLatitude());
            deviceData.put("Longitude", data.getLongitude());
            deviceData.put("Accuracy", data.getAccuracy());
            ping.put(deviceData);

            // Payload shape is {"Ping":[{...}]}, a one-element array holding this ping.
            jsonObject.put("Ping", ping);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i("VHProcessUtils", "ThincBeacon file json: " + jsonObject.toString());
        return jsonObject.toString();
    }

    //endregion

    //region Brivotec

    @Override
    public void onBrivotecConnectionStateChanged(SmartDevice bleDevice, boolean isConnect, boolean isConnecting, boolean isTimeout) {
        try {
            MyBugfender.Log.d("VHProcessUtils", "onBrivotecConnectionStateChanged", 4);
            lastActivity = Calendar.getInstance();
            // A connecting event only reports progress and returns early, which skips the index
            // increment below. The same device stays current until a timeout or a final connect
            // result arrives.
            if (isConnecting) {
                finalStatus = FinalStatus.Connecting;
                sendUpdate(Utils.properCaseToSentence(finalStatus.toString()), true);
                updateFinalStatus(bleDevice, Utils.properCaseToSentence(finalStatus.toString()));
                return;
            } else if (isTimeout) {
                finalStatus = FinalStatus.ConnectionFailed;
                sendUpdate(Utils.properCaseToSentence(finalStatus.toString()), true);
                updateFinalStatus(bleDevice, Utils.properCaseToSentence(finalStatus.toString()));
                MyBugfender.Log.d("VHProcessUtils", "BrivotecPJBT LastMacAddress : " + BrivotecLastMacAddress + " || BrivotecPJBT CurrentMacAddress : " + bleDevice.getAddress().trim(), 4);
                if (BrivotecLastMacAddress.equals(bleDevice.getAddress())) {
                    if (BrivotecReconnectAttempts < 0) {
                        BrivotecReconnectAttempts = BrivotecReconnectAttempts + 1;
                        finalStatus = FinalStatus.Connecting;
                        sendUpdate("Connection Retry " + BrivotecReconnectAttempts + " Time", true);
                        updateFinalStatus(bleDevice, "Connection Retry " + BrivotecReconnectAttempts + " Time");
                        mHandler.post(downloadBrivotecData);
                        return;
                    } else {
                        BrivotecReconnectAttempts = 0;
                        BrivotecLastMacAddress = "";
                    }
                } else {
                    BrivotecReconnectAttempts = 0;
                    BrivotecLastMacAddress = "";
                }
            } else {
                // The connection ended without a timeout. isConnect true is treated as a completed
                // download.
                if (isConnect) {
                    finalStatus = FinalStatus.DataDownloaded;
                    Vibrate(SPreferences.getUseNotificationVibration(getService()),
                            SPreferences.getUseNotificationSound(getService()));
                } else {
                    finalStatus = FinalStatus.DataDownloadFailed;
                }
                sendUpdate(Utils.properCaseToSentence(finalStatus.toString()), true);
                updateFinalStatus(bleDevice, Utils.properCaseToSentence(finalStatus.toString()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached after a timeout with no retry, after a final connect result, and after any
        // exception swallowed above. Whatever fails in the try, the loop still moves to the next
        // device.
        currentBrivotecDeviceIndex++;
        mHandler.post(downloadBrivotecData);

    }

    @Override
    public void onBrivotecCoolerMessage(SmartDevice bleDevice, String log) {
        lastActivity = Calendar.getInstance();
        if (log == null || bleDevice == null) {
            return;
        }

        // The device name is stripped from the message so it is not repeated in the status line.
        // An empty name leaves the message unchanged.
        String deviceName = bleDevice.getName();
        // While messages keep arriving the device stays in the Connecting status.
        finalStatus = FinalStatus.Connecting;
        if (!TextUtils.isEmpty(deviceName)) {
            log = log.replace(deviceName, "");
        }
        sendUpdate(log, true);
        updateFinalStatus(bleDevice, log);
    }


    private void callUploadBrivotecDeviceData() {
        MyBugfender.Log.d("VHProcessUtils", "callUploadBrivotecDeviceData", 4);
        lastActivity = Calendar.getInstance();
        if (SPreferences.getIsUnauthorizedLoginRequired(getService())) {
            mHandler.post(nextStep);

            MyBugfender.Log.d("VHProcessUtils", "Next Step Execute", 4);
        } else {
            try {
                new UploadBrivotecDeviceData().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "UploadBrivotecDeviceData");
            } catch (Exception e) {
                MyBugfender.Log.e("VHProcessUtils", e);
                mHandler.post(nextStep);
                MyBugfender.Log.d("VHProcessUtils", "Next Step Execute", 4);
            }
        }
    }

    private void resetUploadBrivotecDeviceDataVariable() {
        MyBugfender.Log.d("VHProcessUtils", "resetUploadBrivotecDeviceDataVariable", 4);
        // A new list is assigned instead of clearing the old one, so anything still holding the
        // old reference keeps its items.
        uploadBrivotecDeviceDatalist = new ArrayList<SqLiteBrivotecModel>();
        UploadBrivotecDeviceDataIndex = 0;
        FailureBrivotecDeviceDataSkipCount = 0;
    }

    /**
     * Method called after success or failure of Brivotec data upload
     *
     * @param macAddress   MacAddress of the device
     * @param isSuccess    Upload status
     * @param errorMessage Error message
     */
    private synchronized void BrivotecUploaded(String macAddress, boolean isSuccess,
                                            String errorMessage) {
        try {
            // Brivotec results are matched by MAC address, first match only.
            if (!TextUtils.isEmpty(macAddress) && validBrivotecDevices != null) {
                for (SmartDevice device : validBrivotecDevices) {
                    if (macAddress.equals(device.getAddress())) {
                        if (isSuccess) {
                            finalStatus = FinalStatus.DataUploaded;
                            if (TextUtils.isEmpty(errorMessage)) {
                                sendUpdate(Utils.properCaseToSentence(finalStatus.toString()), true);
                                updateFinalStatus(device, Utils.properCaseToSentence(finalStatus.toString()));
                            } else {
                                sendUpdate(errorMessage, true);
                                updateFinalStatus(device, errorMessage);
                            }
                        } else {
                            finalStatus = FinalStatus.DataUploadFailed;
                            if (TextUtils.isEmpty(errorMessage)) {
                                sendUpdate(Utils.properCaseToSentence(finalStatus.toString()), true);
                                updateFinalStatus(device, Utils.properCaseToSentence(finalStatus.toString()));
                            } else {
                                sendUpdate(errorMessage, true);
                                updateFinalStatus(device, errorMessage);
                            }
                        }
                        break;
                    }
                }
            }
        } catch (Exception e) {
            MyBugfender.Log.e("VHProcessUtils", e);
        }
    }

    private void uploadBrivotecPing() {
        MyBugfender.Log.d("VHProcessUtils", "uploadBrivotecPing", 4);
        lastActivity = Calendar.getInstance();
        if (SPreferences.getIsUnauthorizedLoginRequired(getService())) {
            mHandler.post(nextStep);

            MyBugfender.Log.d("VHProcessUtils", "Next Step Execute", 4);
        } else {
            try {
                new UploadBrivotecPingData().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "uploadBrivotecPing");
            } catch (Exception e) {
                MyBugfender.Log.e("VHProcessUtils", e);
                mHandler.post(nextStep);
                MyBugfender.Log.d("VHProcessUtils", "Next Step Execute", 4);
            }
        }
    }

    private String getBrivotecDevicePath(SqLiteBrivotecDevicePingModel data) {
        try {
            String fileLoc = getService().getExternalFilesDir(null) + File.separator + "CAPingData_" +
                    System.currentTimeMillis() + ".json";

            String data1 = new AdvancedEncryptionStandard(getService()).encrypt(getBrivotecDeviceData(data));
            boolean isWriteString = Utils.WriteString(fileLoc, data1);
            if (isWriteString) {
                Log.i("VHProcessUtils", "BrivotecPJBT file path: " + fileLoc);
                return fileLoc;
            }
        } catch (Exception e) {
            MyBugfender.Log.e("VHProcessUtils", e);
        }
        return null;
    }

    private String getBrivotecDeviceData(SqLiteBrivotecDevicePingModel data) {
        JSONObject jsonObject = new JSONObject();
        try {
            JSONArray ping = new JSONArray();
            JSONObject deviceData = new JSONObject();
            deviceData.put("MacAddress", data.getDeviceMacAddress());
            deviceData.put("FirstSeen", data.getFirstSeen());
            deviceData.put("LastSeen", data.getLastSeen());
            deviceData.put("Rssi", -data.getRssi());
            deviceData.put("Latitude", data.getLatitude());
            deviceData.put("Longitude", data.getLongitude());
            deviceData.put("Accuracy", data.getAccuracy());
            ping.put(deviceData);

            jsonObject.put("Ping", ping);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i("VHProcessUtils", "BrivotecPJBT file json: " + jsonObject.toString());
        return jsonObject.toString();
    }

    // endregion

    //region Nexo

    private void callUploadNexoDeviceData() {
        MyBugfender.Log.d("VHProcessUtils", "callUploadNexoDeviceData", 4);
        lastActivity = Calendar.getInstance();
        if (SPreferences.getIsUnauthorizedLoginRequired(getService())) {
            mHandler.post(nextStep);
            MyBugfender.Log.d("VHProcessUtils", "Next Step Execute", 4);
        } else {
            try {
                new UploadNexoDeviceData().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "UploadNexoDeviceData");
            } catch (Exception e) {
                MyBugfender.Log.e("VHProcessUtils", e);
                mHandler.post(nextStep);
                MyBugfender.Log.d("VHProcessUtils", "Next Step Execute", 4);
            }
        }
    }

    private void uploadNexoPings() {
        MyBugfender.Log.d("VHProcessUtils", "uploadNexoPings", 4);
        lastActivity = Calendar.getInstance();
        if (SPreferences.getIsUnauthorizedLoginRequired(getService())) {
            mHandler.post(nextStep);
            MyBugfender.Log.d("VHProcessUtils", "Next Step Execute", 4);
        } else {
            try {
                new UploadNexoPingsData().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "uploadNexoPing");
            } catch (Exception e) {
                MyBugfender.Log.e("VHProcessUtils", e);
                mHandler.post(nextStep);
                MyBugfender.Log.d("VHProcessUtils", "Next Step Execute", 4);
            }
        }
    }

    private String getNexoDevicePath(SqLiteNexoDevicePingModel data) {
        try {
            String fileLoc = getService().getExternalFilesDir(null) + File.separator + "NDPingData_" +
                    System.currentTimeMillis() + ".json";

            String data1 = new AdvancedEncryptionStandard(getService()).encrypt(getNexoDeviceData(data));
            boolean isWriteString = Utils.WriteString(fileLoc, data1);
            if (isWriteString) {
                Log.i("VHProcessUtils", "Nexo file path: " + fileLoc);
                return fileLoc;
            }
        } catch (Exception e) {
            MyBugfender.Log.e("VHProcessUtils", e);
        }
        return null;
    }

    private String getNexoDeviceData(SqLiteNexoDevicePingModel data) {
        JSONObject jsonObject = new JSONObject();
        try {
            JSONArray ping = new JSONArray();
            JSONObject deviceData = new JSONObject();
            // Nexo pings are keyed by serial number, not MAC address. The rest of the payload
            // matches the Thinc and Brivotec pings.
            deviceData.put("SerialNumber", data.getSerialNumber());
            deviceData.put("FirstSeen", data.getFirstSeen());
            deviceData.put("LastSeen", data.getLastSeen());
            deviceData.put("Rssi", -data.getRssi());
            deviceData.put("Latitude", data.getLatitude());
            deviceData.put("Longitude", data.getLongitude());
            deviceData.put("Accuracy", data.getAccuracy());
            ping.put(deviceData);

            jsonObject.put("Ping", ping);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i("VHProcessUtils", "Nexo file json: " + jsonObject.toString());
        return jsonObject.toString();
    }

    //endregion

    //region Elstat

    /**
     * Call Elstat upload device data method
     */
    private void callUploadElstatDeviceData() {
        MyBugfender.Log.d("VHProcessUtils", "callUploadElstatDeviceData", 4);
        lastActivity = Calendar.getInstance();
        if (SPreferences.getIsUnauthorizedLoginRequired(getService())) {
            mHandler.post(nextStep);
            MyBugfender.Log.d("VHProcessUtils", "Next Step Execute", 4);
        } else {
            try {
                new UploadElstatDeviceData().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "UploadElstatDeviceData");
            } catch (Exception e) {
                MyBugfender.Log.e("VHProcessUtils", e);
                mHandler.post(nextStep);
                MyBugfender.Log.d("VHProcessUtils", "Next Step Execute", 4);
            }
        }
    }

    /**
     * Method called after success or failure of Elstat data upload
     *
     * @param deviceName   Name of the device
     * @param isSuccess    Upload status
     * @param errorMessage Error message
     */
    private synchronized void ElstatUploaded(String deviceName, boolean isSuccess,
                                             String errorMessage) {
        try {
            if (!TextUtils.isEmpty(deviceName) && validElstatDevices != null) {
                for (SmartDevice device : validElstatDevices) {
                    // Elstat results are matched by device name rather than MAC. With duplicate
                    // names only the first listed device is updated.
                    if (deviceName.equals(device.getName())) {
                        if (isSuccess) {
                            finalStatus = FinalStatus.DataUploaded;
                            if (TextUtils.isEmpty(errorMessage)) {
                                sendUpdate(Utils.properCaseToSentence(finalStatus.toString()), true);
                                updateFinalStatus(device, Utils.properCaseToSentence(finalStatus.toString()));
                            } else {
                                sendUpdate(errorMessage, true);
                                updateFinalStatus(device, errorMessage);
                            }
                        } else {
                            finalStatus = FinalStatus.DataUploadFailed;
                            if (TextUtils.isEmpty(errorMessage)) {
                                sendUpdate(Utils.properCaseToSentence(finalStatus.toString()), true);
                                updateFinalStatus(device, Utils.properCaseToSentence(finalStatus.toString()));
                            } else {
                                sendUpdate(errorMessage, true);
                                updateFinalStatus(device, errorMessage);
                            }
                        }
                        break;
                    }
                }
            }
        } catch (Exception e) {
            MyBugfender.Log.e("VHProcessUtils", e);
        }
    }

    //endregion
}
