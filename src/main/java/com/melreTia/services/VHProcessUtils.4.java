package com.melreTia.services;
import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.PowerManager;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;

import com.bugfender.sdk.MyBugfender;
import com.melreTia.common.AppInfoUtils;
import com.melreTia.main.Common;
import com.torneren.location.GetLocationUtils;
import com.torneren.thirdpartysdk.brivotec.callback.BrivotecCallback;
import com.torneren.thirdpartysdk.thinc.callback.ThincCallback;
import com.torneren.thirdpartysdk.wellington.callback.WellingtonCallback;
import com.torneren.thirdpartysdk.wellington.sqlite.SqLiteWellingtonDevicePingModel;
import com.zendeto.androidlelibrary.ble.BluetoothUtils;
import com.zendeto.androidlelibrary.ble.ScannerCallback;
import com.zendeto.androidlelibrary.ble.SmartDevice;
import com.zendeto.androidlelibrary.ble.SmartDeviceCallback;
import com.zendeto.androidlelibrary.ble.SmartDeviceManager;
import com.zendeto.androidlelibrary.config.SPreferences;
import com.zendeto.androidlelibrary.config.Utils;
import com.zendeto.androidlelibrary.encryption.AdvancedEncryptionStandard;
import com.zendeto.androidlelibrary.localization.Language;
import com.zendeto.androidlelibrary.sqlite.SqLiteAssetModel;
import com.wdtl.scs.scscommunicationsdk.SCSCoolerCommunicationEvent;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VHProcessUtils implements
        ScannerCallback,
        SmartDeviceCallback,
        WellingtonCallback,
        GetLocationUtils.LocationListenerUtils,
        ThincCallback,
        BrivotecCallback
{
    public void Vibrate(boolean VibrateOn, boolean NotificationOn) {
        MyBugfender.Log.d(VHProcessUtils.class.getSimpleName(), "Vibrate", Log.INFO);
        // Runs off the calling thread. Vibration and sound are caught separately, so a failure in
        // one still lets the other run.
        new Thread(() -> {
            if (VibrateOn) {
                try {
                    Vibrator v = (Vibrator) getService().getSystemService(Context.VIBRATOR_SERVICE);
                    if (v != null) {
                        if (v.hasVibrator() == true) {
                            // A single 30 ms pulse.
                            v.vibrate(30);
                        }
                    }
                } catch (Exception ex) {
                    MyBugfender.Log.e(VHProcessUtils.class.getSimpleName(), ex);
                }
            }
            if (NotificationOn) {
                try {
                    Uri notification = RingtoneManager.getActualDefaultRingtoneUri(getService(), RingtoneManager.TYPE_NOTIFICATION);
                    if(notification!=null) {
                        Ringtone r = RingtoneManager.getRingtone(getService(), notification);
                        if (r != null) {
                            r.play();
                        }
                    }
                } catch (Exception ex) {
                    MyBugfender.Log.e(VHProcessUtils.class.getSimpleName(), ex);
                }
            }
        }).start();
    }

    /**
     * Steps of a Virtual Hub session. currentStep holds the one in progress, and idle also
     * triggers a reset of the shown status.
     */
    public enum ProcessStep {
        idle, //Virtual Hub is idling
        scanDevices, //Scanning for machines
        updateDeviceList, //Machines with Data In Range or Calculates distance for wellington devices
        downloadDeviceData, // Connect to machine and get Data
        downloadWellingtonData, ///Scan and get Data From Wellington Device
        downloadThincData, //Scan and get Data From Thinc Device
        downloadBrivotecData, //Scan and get Data From Brivotec Device
        uploadNexoData, //Upload Nexo Data on Server
        uploadElstatData, //Upload EL-STAT Data on Server
        uploadBrivotecData, //Upload Brivotec Data on Server
        uploadThincData, //Upload Thinc Data on Server
        uploadWellingtonData, //Upload Wellington Data on Server
        uploadDeviceData, //Upload Data on Server
        uploadRemoteCommandData, //Upload All Command Data Replay on server
        uploadPings, //Upload pings on server
        uploadWellingtonDevicePings,
        uploadThincDevicePings,
        uploadBrivotecDevicePings,
        uploadNexoDevicePings, //Upload pings on server
        uploadImages, //Upload Device Images on server,
        uploadFactorySetupData,
        checkForUpdate, //Get if new version is available
        reschedule //Reschedule Virtual Hub
    }

    private FinalStatus finalStatus;

    public Handler mHandler;
    private boolean mUpdateDisconnectStatus;
    /**
     * Advanced only when a Wellington device reaches a final result, never on a connecting report
     * or a retry.
     */
    private int currentWellingtonDeviceIndex = 0;

    /**
     * Updated on every status change or callback. It stays null until the first activity.
     */
    public Calendar lastActivity = null;
    private boolean isDeviceRestart = false;

    public SmartDeviceManager connectionManager = null;
    private SmartDevice activeDevice = null;

    public ProcessStep currentStep = ProcessStep.idle;

    private PowerManager mPowerManager = null;
    private PowerManager.WakeLock mWakeLock = null;
    private int WellingtonReconnectAttempts = 0;
    private String WellingtonLastMacAddress = null;

    private void disconnect(boolean updateDisplay) {
        MyBugfender.Log.d(VHProcessUtils.class.getSimpleName(), "disconnect", Log.INFO);
        try {
            // Pending cancelCommand callbacks are removed first so a timeout cannot fire during or
            // after the disconnect.
            mHandler.removeCallbacks(cancelCommand);

            mUpdateDisconnectStatus = updateDisplay;
            if (updateDisplay) {
                sendUpdate("Disconnecting..", true);
            } else {
                uploadOnBugfender("Disconnecting..");
            }
            // Without a connection manager, onDisconnect is called directly so the flow continues
            // as if a disconnect had completed.
            if (connectionManager != null) {
                connectionManager.disconnect(false);
            } else {
                onDisconnect(null);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void initWakeLock() {
        MyBugfender.Log.d(VHProcessUtils.class.getSimpleName(), "initWakeLock", Log.INFO);
        mPowerManager = (PowerManager) getService().getSystemService(Context.POWER_SERVICE);
        // From Marshmallow on, a preference can choose a dim-screen lock that also wakes the
        // screen. Every other case uses a partial lock that keeps only the CPU running.
        if (Utils.isMarshmallowAndOnwardOS()) {
            if (SPreferences.getScanWakeWhileVHSession(getService())) {
                mWakeLock = mPowerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "WakeLock:VHProcessUtils");
            } else {
                mWakeLock = mPowerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "WakeLock:VHProcessUtils");
            }
        } else {
            mWakeLock = mPowerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "WakeLock:VHProcessUtils");
        }
    }

    /**
     * Lazily creates both the power manager and the wake lock on first use.
     */
    private PowerManager getPowerManager() {
        if (mPowerManager == null) {
            initWakeLock();
        }
        return mPowerManager;
    }

    private PowerManager.WakeLock getWakeLock() {
        if (mWakeLock == null) {
            initWakeLock();
        }
        return mWakeLock;
    }

    private void acquireWakeLock() {
        MyBugfender.Log.d(VHProcessUtils.class.getSimpleName(), "go for acquireWakeLock", Log.INFO);
        try {
            // The check for isHeld avoids a second acquire on the same lock, which by default
            // would then need two releases.
            if (getWakeLock() != null) {
                if (getWakeLock().isHeld()) {
                    MyBugfender.Log.d(VHProcessUtils.class.getSimpleName(), "WakeLock is Held", Log.INFO);
                    return;
                }
                getWakeLock().acquire();
            }
        } catch (Throwable th) {
            // ignored
        }
    }

    private void releaseWakeLock() {
        MyBugfender.Log.d(VHProcessUtils.class.getSimpleName(), "go for releaseWakeLock", Log.INFO);
        try {
            if (getWakeLock() != null) {
                // Releasing a lock that is not held throws, so release happens only while it is
                // held.
                if (getWakeLock().isHeld()) {
                    getWakeLock().release();
                }
            }
        } catch (Throwable th) {
            // ignored
        }
    }

    private boolean isBluetoothOn() {
        boolean isOn;

        // Bluetooth counts as on only when the device supports LE and the adapter is enabled. The
        // result is also reported as a status update.
        if (BluetoothUtils.isBluetoothLeSupported(getService()) && BluetoothUtils.isBluetoothOn(getService())) {
            isOn = true;
        } else {
            isOn = false;
        }

        sendUpdate("Bluetooth Is Enable : " + isOn, true);

        return isOn;
    }

    private synchronized void showUpdateMessage(String message, boolean sendToBugfender) {
        // Posted to the handler, so activeDevice and currentStep are read when the message runs,
        // not when it was sent.
        mHandler.post(() -> {
            String msg = message;
            String title = "VirtualHub Service";
            if (activeDevice != null) {
                // Wellington devices are titled by name. Other types are titled by trimmed
                // address. Smart devices and unknown types also prefix the message with the serial
                // number.
                if (activeDevice.getBLEType() == SmartDevice.BLETYPE.SMART_DEVICE) {
                    msg = activeDevice.getSerialNumber() + ":" + message;
                    title = title + " " + activeDevice.getAddress().trim();
                } else if (activeDevice.getBLEType() == SmartDevice.BLETYPE.WELLINGTON_DEVICE) {
                    msg = message;
                    title = title + " " + activeDevice.getName();
                } else if (activeDevice.getBLEType() == SmartDevice.BLETYPE.THINC_DEVICE) {
                    msg = message;
                    title = title + " " + activeDevice.getAddress().trim();
                } else if (activeDevice.getBLEType() == SmartDevice.BLETYPE.BRIVOTEC_DEVICE) {
                    msg = message;
                    title = title + " " + activeDevice.getAddress().trim();
                } else {
                    msg = activeDevice.getSerialNumber() + ":" + message;
                    title = title + " " + activeDevice.getAddress().trim();
                }
            }
            if (sendToBugfender) {
                uploadOnBugfender(msg);
            }
            Date time = Calendar.getInstance().getTime();
            String str = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH).format(time) + " " + msg;
            getService().showNotification(title, str, 0, 0, false);
            Common.addToMessageList("VHProcessUtils", time, msg);
            Common.updateVirtualHubStatus(str);
            if (activeDevice != null) {
                updateVirtualHubStatus(activeDevice, message);
            }
            // Once the session is idle, the shared status is reset right after this last message
            // is shown.
            if (currentStep == ProcessStep.idle) {
                Common.resetVirtualHubStatus();
            }
        });
    }

    private synchronized void uploadOnBugfender(String message) {
        String appVersion = AppInfoUtils.getAppVersion(getService());

        // Messages are prefixed with the app version when one is available.
        if (!TextUtils.isEmpty(appVersion)) {
            MyBugfender.Log.d(VHProcessUtils.class.getSimpleName(), "Application Version: " + appVersion + ": " + message, Log.INFO);
        } else {
            MyBugfender.Log.d(VHProcessUtils.class.getSimpleName(), message, Log.INFO);
        }
    }

    public synchronized void sendUpdate(String message, boolean updateBugfender) {
        // Refreshed on every call, even for an empty or null message. Such a message skips the
        // status mapping and is still shown.
        lastActivity = Calendar.getInstance();
        if (!TextUtils.isEmpty(message)) {
            // Matches the localized "Connecting" text plus "...", so the comparison follows the
            // current language. The other three strings are compared in English only.
            if (message.equals(Language.getInstance().get("Connecting", "Connecting") + "...")) {
                finalStatus = FinalStatus.Connecting;
                showUpdateMessage(message, updateBugfender);
                return;
            } else if (message.equals("Connection Failed")) {
                finalStatus = FinalStatus.ConnectionFailed;
                showUpdateMessage(message, updateBugfender);
                return;
            } else if (message.equals("Password Wrong")) {
                finalStatus = FinalStatus.PasswordWrong;
                showUpdateMessage(message, updateBugfender);
                return;
            } else if (message.equals("Forced To Disconnect")) {
                // After a deliberate device restart, the next "Forced To Disconnect" is swallowed
                // once and the flag is cleared. Nothing is shown and finalStatus keeps its value.
                if (isDeviceRestart) {
                    isDeviceRestart = false;
                    return;
                } else {
                    finalStatus = FinalStatus.ForcedToDisconnect;
                    showUpdateMessage(message, updateBugfender);
                    return;
                }
            }
        }
        showUpdateMessage(message, updateBugfender);
    }

    private List<SmartDevice> scannedDevices = new ArrayList<>();
    public List<SmartDevice> validDevices = new ArrayList<>();
    private List<SmartDevice> validWellingtonDevices = new ArrayList<>();
    private List<SmartDevice> validThincDevices = new ArrayList<>();

    private List<SmartDevice> validBrivotecDevices = new ArrayList<>();
    private List<SmartDevice> validElstatDevices = new ArrayList<>();

    private void startDownloadDeviceData() {
        MyBugfender.Log.d(VHProcessUtils.class.getSimpleName(), "startDownloadDeviceData", Log.INFO);
        SqLiteAssetModel model = new SqLiteAssetModel();
        model.list(getService());

        // New lists replace the old ones instead of clearing them, so anyone still holding an old
        // list keeps the previous contents.
        validDevices = new ArrayList<>();
        validWellingtonDevices = new ArrayList<>();
        validThincDevices = new ArrayList<>();
        validBrivotecDevices = new ArrayList<>();
        validElstatDevices = new ArrayList<>();

        // Devices of any other BLE type are dropped silently, with no status update.
        for (SmartDevice device : scannedDevices) {
            if (device.getBLEType() == SmartDevice.BLETYPE.SMART_DEVICE) {
                // RSSI is in dBm and negative, so a larger value means closer. With a range of
                // -80, a device at -90 is skipped and one at -70 is kept.
                if (device.getRssi() < SPreferences.getRSSIRange(getService())) {
                    sendUpdate(Utils.properCaseToSentence((finalStatus = FinalStatus.SkippedDueToDistance).toString()), true);
                    updateFinalStatus(device, Utils.properCaseToSentence(finalStatus.toString()));
                } else {
                    // The password is looked up by the trimmed cloud address when one exists,
                    // otherwise by the BLE address.
                    String key = TextUtils.isEmpty(device.getCloudAddress()) ? device.getAddress() : device.getCloudAddress().trim();
                    device.setPassword(Utils.getBLEPassword(getService(), key, null));
                    validDevices.add(device);
                }
            } else if (device.getBLEType() == SmartDevice.BLETYPE.WELLINGTON_DEVICE) {
                if (device.getRssi() < SPreferences.getRSSIRange(getService())) {
                    sendUpdate(Utils.properCaseToSentence((finalStatus = FinalStatus.SkippedDueToDistance).toString()), true);
                    updateFinalStatus(device, Utils.properCaseToSentence(finalStatus.toString()));
                } else {
                    validWellingtonDevices.add(device);
                }
            } else if (device.getBLEType() == SmartDevice.BLETYPE.THINC_DEVICE) {
                if (device.getRssi() < SPreferences.getRSSIRange(getService())) {
                    sendUpdate(Utils.properCaseToSentence((finalStatus = FinalStatus.SkippedDueToDistance).toString()), true);
                    updateFinalStatus(device, Utils.properCaseToSentence(finalStatus.toString()));
                } else {
                    // A Thinc device in range is still skipped unless it advertises event data.
                    if (device.isEventDataAvailable()) {
                        validThincDevices.add(device);
                    } else {
                        sendUpdate(Utils.properCaseToSentence((finalStatus = FinalStatus.SkippedNoData).toString()), true);
                        updateFinalStatus(device, Utils.properCaseToSentence(finalStatus.toString()));
                    }
                }
            } else if (device.getBLEType() == SmartDevice.BLETYPE.BRIVOTEC_DEVICE) {
                if (device.getRssi() < SPreferences.getRSSIRange(getService())) {
                    sendUpdate(Utils.properCaseToSentence((finalStatus = FinalStatus.SkippedDueToDistance).toString()), true);
                    updateFinalStatus(device, Utils.properCaseToSentence(finalStatus.toString()));
                } else {
                    validBrivotecDevices.add(device);
                }
            }
        }

        mHandler.post(downloadDeviceData);
    }

    @Override
    public void onWellingtonConnectionStateChanged(SmartDevice device, boolean pingVisitLastSixMonths, boolean connecting, boolean failed) {
        try {
            MyBugfender.Log.d(VHProcessUtils.class.getSimpleName(), "onWellingtonConnectionStateChanged", Log.DEBUG);

            lastActivity = Calendar.getInstance();
            // A connecting report is only progress. It returns before the index advance at the
            // end, so the same device stays current until a final result arrives.
            if (connecting) {
                sendUpdate(Utils.properCaseToSentence((finalStatus = FinalStatus.Connecting).toString()), true);
                updateFinalStatus(device, Utils.properCaseToSentence(finalStatus.toString()));
                return;
            }

            if (failed) {
                sendUpdate(Utils.properCaseToSentence((finalStatus = FinalStatus.ConnectionFailed).toString()), true);
                updateFinalStatus(device, Utils.properCaseToSentence(finalStatus.toString()));
                MyBugfender.Log.d(VHProcessUtils.class.getSimpleName(), "Wellington LastMacAddress : " + WellingtonLastMacAddress + " || Wellington CurrentMacAddress : " + device.getAddress().trim(), Log.DEBUG);

                // A retry happens only when the failed device is the same one tried last, so each
                // device gets its own retry budget. Resetting the address to "" below keeps the
                // next device from inheriting this count.
                if (WellingtonLastMacAddress.equals(device.getAddress())) {
                    if (SPreferences.getWellingtonConnectionRetryEnable(getService())) {
                        // With retries enabled, the counter goes 0 to 3 before each retry, so one
                        // device gets at most 4 retries after its first failure. Then the counter
                        // resets and the index moves on.
                        if (WellingtonReconnectAttempts < 4) {
                            WellingtonReconnectAttempts++;
                            finalStatus = FinalStatus.Connecting;
                            sendUpdate("Connection Retry " + WellingtonReconnectAttempts + " Time", true);
                            updateFinalStatus(device, "Connection Retry " + WellingtonReconnectAttempts + " Time");

                            // The index is not advanced, so downloadWellingtonData picks up the
                            // same device again.
                            mHandler.post(downloadWellingtonData);
                            return;
                        } else {
                            WellingtonReconnectAttempts = 0;
                            WellingtonLastMacAddress = "";
                        }
                    } else {
                        if (WellingtonReconnectAttempts < 0) {
                            WellingtonReconnectAttempts++;
                            finalStatus = FinalStatus.Connecting;
                            sendUpdate("Connection Retry " + WellingtonReconnectAttempts + " Time", true);
                            updateFinalStatus(device, "Connection Retry " + WellingtonReconnectAttempts + " Time");

                            mHandler.post(downloadWellingtonData);
                            return;
                        } else {
                            WellingtonReconnectAttempts = 0;
                            WellingtonLastMacAddress = "";
                        }
                    }
                } else {
                    WellingtonReconnectAttempts = 0;
                    WellingtonLastMacAddress = "";
                }
            } else {
                // A successful connection counts as downloaded only if a ping or visit falls in
                // the last six months. Otherwise it is reported as skipped for lack of data.
                if (pingVisitLastSixMonths) {
                    finalStatus = FinalStatus.DataDownloaded;
                    Vibrate(SPreferences.getUseNotificationVibration(getService()), SPreferences.getUseNotificationSound(getService()));
                } else {
                    finalStatus = FinalStatus.SkippedNoData;
                }
                sendUpdate(Utils.properCaseToSentence(finalStatus.toString()), true);
                updateFinalStatus(device, Utils.properCaseToSentence(finalStatus.toString()));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Reached after success, no-data, exhausted retries or a caught exception. Every path that
        // does not retry moves to the next Wellington device, so one bad device cannot stall the
        // loop.
        currentWellingtonDeviceIndex++;
        mHandler.post(downloadWellingtonData);
    }

    @Override
    public void onWellingtonCoolerMessage(SmartDevice device, SCSCoolerCommunicationEvent event, String scsStatus) {
        lastActivity = Calendar.getInstance();

        if (event != null && device != null) {
            String devName = device.getName();
            String message;
            finalStatus = FinalStatus.Connecting;


            // The device name is stripped from the event text because the notification title
            // already carries it. An event takes precedence over scsStatus. With a null device,
            // nothing is shown, but lastActivity is still refreshed.
            if (TextUtils.isEmpty(devName)) {
                message = event.getProcessingEventDescription();
            } else {
                message = event.getProcessingEventDescription().replace(devName, "");
            }
            sendUpdate(message, true);
            updateFinalStatus(device, message);

        } else if (scsStatus != null && device != null) {
            String devName = device.getName();
            finalStatus = FinalStatus.Connecting;
            String message = scsStatus;

            if (!TextUtils.isEmpty(devName)) {
                message = scsStatus.replace(devName, "");
            }
            sendUpdate(message, true);
            updateFinalStatus(device, message);
        }
    }

    private void callUploadWellingtonDeviceData() {
        MyBugfender.Log.d(VHProcessUtils.class.getSimpleName(), "callUploadWellingtonDeviceData", Log.INFO);
        lastActivity = Calendar.getInstance();
        // When unauthorized login is required, the upload is skipped and the session advances at
        // once.
        if (SPreferences.getIsUnauthorizedLoginRequired(getService())) {
            mHandler.post(nextStep);
            MyBugfender.Log.d(VHProcessUtils.class.getSimpleName(), "Next Step Execute", Log.INFO);
            return;
        }
        try {
            // Uses the thread pool rather than AsyncTask's serial default. If starting the task
            // throws, the next step is posted anyway so the session keeps moving.
            new UploadWellingtonDeviceData().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "UploadWellingtonDeviceData");
        } catch (Exception e) {
            MyBugfender.Log.e(VHProcessUtils.class.getSimpleName(), e);
            mHandler.post(nextStep);
            MyBugfender.Log.d(VHProcessUtils.class.getSimpleName(), "Next Step Execute", Log.INFO);
        }
    }

    private synchronized void WellingtonUploaded(String name, boolean success, String message) {
        try {
            if (!TextUtils.isEmpty(name) && validWellingtonDevices != null) {
                // Devices are matched by name and only the first match is updated. A name with no
                // match produces no update. A non-empty message replaces the default status text.
                for (SmartDevice device : validWellingtonDevices) {
                    if (name.equals(device.getName())) {
                        if (success) {
                            finalStatus = FinalStatus.DataUploaded;
                            if (TextUtils.isEmpty(message)) {
                                sendUpdate(Utils.properCaseToSentence(finalStatus.toString()), true);
                                updateFinalStatus(device, Utils.properCaseToSentence(finalStatus.toString()));
                            } else {
                                sendUpdate(message, true);
                                updateFinalStatus(device, message);
                            }
                        } else {
                            finalStatus = FinalStatus.DataUploadFailed;
                            if (TextUtils.isEmpty(message)) {
                                sendUpdate(Utils.properCaseToSentence(finalStatus.toString()), true);
                                updateFinalStatus(device, Utils.properCaseToSentence(finalStatus.toString()));
                            } else {
                                sendUpdate(message, true);
                                updateFinalStatus(device, message);
                            }
                        }
                        break;
                    }

                }
            }
        } catch (Exception e) {
            MyBugfender.Log.e(VHProcessUtils.class.getSimpleName(), e);
        }
    }

    private void uploadWellingtonPing() {
        MyBugfender.Log.d(VHProcessUtils.class.getSimpleName(), "uploadWellingtonPing", Log.INFO);
        lastActivity = Calendar.getInstance();
        if (SPreferences.getIsUnauthorizedLoginRequired(getService())) {
            mHandler.post(nextStep);
            MyBugfender.Log.d(VHProcessUtils.class.getSimpleName(), "Next Step Execute", Log.INFO);
            return;
        }
        try {
            new UploadWellingtonPingData().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "uploadWellingtonPing");
        } catch (Exception ex) {
            MyBugfender.Log.e(VHProcessUtils.class.getSimpleName(), ex);
            mHandler.post(nextStep);
            MyBugfender.Log.d(VHProcessUtils.class.getSimpleName(), "Next Step Execute", Log.INFO);
        }
    }

    private String getWellingtonDevicePath(SqLiteWellingtonDevicePingModel devicePingModel) {
        try {
            // The file name carries the current time in milliseconds to keep it distinct from
            // earlier files. The JSON is encrypted before it is written. Null is returned if
            // writing fails or throws.
            String path = getService().getExternalFilesDir(null) + File.separator + "WDPingData_" + System.currentTimeMillis() + ".json";
            boolean isFileCreate = Utils.WriteString(path, new AdvancedEncryptionStandard(getService()).encrypt(getWellingtonDeviceData(devicePingModel)));
            if (isFileCreate) {
                Log.i(VHProcessUtils.class.getSimpleName(), "Wellington file path: " + path);
                return path;
            }
        } catch (Exception ex) {
            MyBugfender.Log.e(VHProcessUtils.class.getSimpleName(), ex);
        }
        return null;
    }

    private String getWellingtonDeviceData(SqLiteWellingtonDevicePingModel devicePingModel) {
        JSONObject json = new JSONObject();
        try {
            JSONArray pingjRecords = new JSONArray();
            JSONObject wellingtonjArray = new JSONObject();

            wellingtonjArray.put("SerialNumber", devicePingModel.getDeviceSerialNumber());
            wellingtonjArray.put("FirstSeen", devicePingModel.getFirstSeen());
            wellingtonjArray.put("LastSeen", devicePingModel.getLastSeen());
            // The stored RSSI's sign is flipped, so 70 is sent as -70.
            wellingtonjArray.put("Rssi", -devicePingModel.getRssi());
            wellingtonjArray.put("Latitude", devicePingModel.getLatitude());
            wellingtonjArray.put("Longitude", devicePingModel.getLongitude());
            wellingtonjArray.put("Accuracy", devicePingModel.getAccuracy());

            pingjRecords.put(wellingtonjArray);
            // Always a single-record "Ping" array. If a put throws, whatever was built so far is
            // returned, possibly "{}".
            json.put("Ping", pingjRecords);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i(VHProcessUtils.class.getSimpleName(), "Wellington file json: " + json.toString());
        return json.toString();
    }

}
