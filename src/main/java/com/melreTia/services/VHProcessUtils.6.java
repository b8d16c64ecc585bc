package com.melreTia.services;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.bugfender.sdk.MyBugfender;
import com.torneren.location.GetLocationUtils;
import com.torneren.thirdpartysdk.brivotec.callback.BrivotecCallback;
import com.torneren.thirdpartysdk.brivotec.sqlite.SqLiteBrivotecDevicePingModel;
import com.torneren.thirdpartysdk.thinc.callback.ThincCallback;
import com.torneren.thirdpartysdk.thinc.sqlite.SqLiteThincDevicePingModel;
import com.torneren.thirdpartysdk.wellington.callback.WellingtonCallback;
import com.torneren.thirdpartysdk.wellington.sqlite.SqLiteWellingtonDevicePingModel;
import com.zendeto.androidlelibrary.ble.ScannerCallback;
import com.zendeto.androidlelibrary.ble.SmartDevice;
import com.zendeto.androidlelibrary.ble.SmartDeviceCallback;
import com.zendeto.androidlelibrary.ble.SmartDeviceManager;
import com.zendeto.androidlelibrary.ble.SmartDeviceType;
import com.zendeto.androidlelibrary.config.Commands;
import com.zendeto.androidlelibrary.config.SPreferences;
import com.zendeto.androidlelibrary.config.Utils;
import com.zendeto.androidlelibrary.sqlite.SqLiteDeviceData;
import com.zendeto.androidlelibrary.sqlite.SqLiteSmartDeviceFirmwareDetailsModel;
import com.zendeto.androidlelibrary.sqlite.SqLiteSmartDevicePingModel;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Runs the per-device process over scanned BLE devices and receives the scanner, device, location
 * and third-party callbacks for it. Steps advance by posting nextStep on mHandler, and each step
 * refreshes lastActivity.
 */
public class VHProcessUtils implements ScannerCallback, SmartDeviceCallback,
        WellingtonCallback, GetLocationUtils.LocationListenerUtils,
        ThincCallback, BrivotecCallback {
    private FinalStatus finalStatus;
    public Handler mHandler;
    private boolean mUpdateDisconnectStatus;
    private RemoteCommandUtils remoteCommandUtils = null;
    public int currentDeviceIndex = 0;
    private List<SmartDevice> scannedDevices = new ArrayList<>();
    public List<SmartDevice> validDevices = new ArrayList<>();
    public Calendar lastActivity = null;
    private int imageDownloadTimeout = 10000;
    private int fetchDataTimeout = 10000;
    public SmartDeviceManager connectionManager = null;
    private SmartDevice activeDevice = null;
    private long lastScanTime = System.currentTimeMillis() / 1000L;
    private GetLocationUtils getLocationUtils = null;
    public ProcessStep currentStep = ProcessStep.idle;
    private List<SqLiteDeviceData> uploadDeviceDatalist = new ArrayList<>();
    private int UploadDeviceDataIndex = 0;
    private int FailureSkipCount = 0;
    private int statusId = 0;
    private boolean IsImageAvailable = false;
    private boolean IsImageDownloaded = false;
    private boolean IsEventDataAvailable = false;
    private boolean IsEventDataDownloaded = false;

    public enum ProcessStep {
        idle,
        scanDevices,
        updateDeviceList,
        downloadDeviceData,
        downloadWellingtonData,
        downloadThincData,
        downloadBrivotecData,
        uploadNexoData,
        uploadElstatData,
        uploadBrivotecData,
        uploadThincData,
        uploadWellingtonData,
        uploadDeviceData,
        uploadRemoteCommandData,
        uploadPings,
        uploadWellingtonDevicePings,
        uploadThincDevicePings,
        uploadBrivotecDevicePings,
        uploadNexoDevicePings,
        uploadImages,
        uploadFactorySetupData,
        checkForUpdate,
        reschedule
    }

    /**
     * Writes one ping row per scanned device, with a different model for each BLE type; other
     * types get no row. One exception is caught outside the loop, so it also skips every remaining
     * device.
     */
    private synchronized void SavePingData() {
        MyBugfender.Log.d("VHProcessUtils", "SavePingData", 4);
        try {
            lastScanTime = System.currentTimeMillis() / 1000L;
            for (SmartDevice device : scannedDevices) {
                lastActivity = Calendar.getInstance();
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                if (device.getBLEType() == SmartDevice.BLETYPE.SMART_DEVICE) {
                    String deviceAddress;
                    // Smart devices are keyed by their cloud address when one is set, else by the
                    // trimmed MAC. Later lookups must use the same key or they will not find these
                    // rows.
                    if (TextUtils.isEmpty(device.getCloudAddress())) {
                        deviceAddress = device.getAddress().trim();
                    } else {
                        deviceAddress = device.getCloudAddress();
                    }
                    SqLiteSmartDevicePingModel model = new SqLiteSmartDevicePingModel();
                    // RSSI is stored with its sign flipped, so a reading of -67 dBm is saved as
                    // 67. The third-party models store it unchanged.
                    model.setRSSI(-device.getRssi());
                    model.setAdvertisementInfo(device.getAdvertisementInfo());
                    // Smart device times are whole epoch seconds, truncated: 1,234,999 ms becomes
                    // 1234. Third-party models get formatted UTC strings instead.
                    model.setFirstSeen(device.getFirstTimestamp() / 1000L);
                    model.setLastSeen(System.currentTimeMillis() / 1000L);
                    model.setData(stream.toByteArray());
                    if (getLocationUtils != null) {
                        model.setLatitude(getLocationUtils.getLatitude());
                        model.setLongitude(getLocationUtils.getLongitude());
                        model.setAccuracy(getLocationUtils.getAccuracy());
                    }
                    model.setDeviceMacAddress(deviceAddress);
                    // Only the first stored firmware row is used. A version that does not parse as
                    // a double throws here, and the outer catch ends the whole pass.
                    List<SqLiteSmartDeviceFirmwareDetailsModel> firmwareDetails = new SqLiteSmartDeviceFirmwareDetailsModel()
                            .load(getService(), "DeviceMacAddress = ?", new String[]{deviceAddress});
                    if (firmwareDetails.size() > 0) {
                        model.setFirmwareVersion(Double.parseDouble(firmwareDetails.get(0).getFirmwareVersion()));
                    }
                    model.setBatteryLevel(device.getBatteryLevel());
                    model.save(getService());
                } else if (device.getBLEType() == SmartDevice.BLETYPE.WELLINGTON_DEVICE) {
                    String deviceAddress = device.getAddress().trim();
                    SqLiteWellingtonDevicePingModel model = new SqLiteWellingtonDevicePingModel();
                    model.setDeviceSerialNumber(device.getSerialNumber());
                    model.setDeviceMacAddress(deviceAddress);
                    model.setRssi(device.getRssi());
                    model.setFirstSeen(getDateInFormat(device.getFirstTimestamp()));
                    model.setLastSeen(getDateInFormat(System.currentTimeMillis()));
                    model.setLatitude(device.getLatitude());
                    model.setLongitude(device.getLongitude());
                    // When location is available, it overwrites the coordinates the device
                    // reported just above.
                    if (getLocationUtils != null) {
                        model.setLatitude(getLocationUtils.getLatitude());
                        model.setLongitude(getLocationUtils.getLongitude());
                        model.setAccuracy(getLocationUtils.getAccuracy());
                    }
                    model.save(getService());
                } else if (device.getBLEType() == SmartDevice.BLETYPE.THINC_DEVICE) {
                    String deviceAddress = device.getAddress().trim();
                    SqLiteThincDevicePingModel model = new SqLiteThincDevicePingModel();
                    model.setDeviceSerialNumber(device.getSerialNumber());
                    model.setDeviceMacAddress(deviceAddress);
                    model.setRssi(device.getRssi());
                    model.setFirstSeen(getDateInFormat(device.getFirstTimestamp()));
                    model.setLastSeen(getDateInFormat(System.currentTimeMillis()));
                    model.setLatitude(device.getLatitude());
                    model.setLongitude(device.getLongitude());
                    if (getLocationUtils != null) {
                        model.setLatitude(getLocationUtils.getLatitude());
                        model.setLongitude(getLocationUtils.getLongitude());
                        model.setAccuracy(getLocationUtils.getAccuracy());
                    }
                    model.save(getService());
                } else if (device.getBLEType() == SmartDevice.BLETYPE.BRIVOTEC_DEVICE) {
                    String deviceAddress = device.getAddress().trim();
                    SqLiteBrivotecDevicePingModel model = new SqLiteBrivotecDevicePingModel();
                    model.setDeviceSerialNumber(device.getSerialNumber());
                    model.setDeviceMacAddress(deviceAddress);
                    model.setRssi(device.getRssi());
                    model.setFirstSeen(getDateInFormat(device.getFirstTimestamp()));
                    model.setLastSeen(getDateInFormat(System.currentTimeMillis()));
                    model.setLatitude(device.getLatitude());
                    model.setLongitude(device.getLongitude());
                    if (getLocationUtils != null) {
                        model.setLatitude(getLocationUtils.getLatitude());
                        model.setLongitude(getLocationUtils.getLongitude());
                        model.setAccuracy(getLocationUtils.getAccuracy());
                    }
                    model.save(getService());
                }
            }
        } catch (Exception e) {
            MyBugfender.Log.e("VHProcessUtils", e);
        }
    }

    /**
     * Formats in UTC on a 12-hour clock with an AM/PM marker, so 0 ms gives "1970-01-01 12:00:00
     * AM". A new formatter is built per call because SimpleDateFormat is not thread-safe.
     * Locale.ENGLISH keeps the marker text fixed.
     */
    private String getDateInFormat(long timeInMillis) {
        Log.i("VHProcessUtils", "timeIn Mille" + timeInMillis);
        Date date = new Date(timeInMillis);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss a", Locale.ENGLISH);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        Log.i("VHProcessUtils", "timeIn Mille" + format.format(date));
        return format.format(date);
    }

    /**
     * Each upload step follows this pattern. It skips quietly when an unauthorized login is
     * pending, and skips with a message when offline. Both skip paths post nextStep themselves so
     * the sequence does not stall.
     */
    private void callUploadDeviceData() {
        MyBugfender.Log.d("VHProcessUtils", "callUploadDeviceData", 4);

        lastActivity = Calendar.getInstance();
        if (SPreferences.getIsUnauthorizedLoginRequired(getService())) {
            mHandler.post(nextStep);
            MyBugfender.Log.d("VHProcessUtils", "Next Step Execute", 4);
        } else {
            if (Utils.isNetworkAvailable(getService())) {
                // THREAD_POOL_EXECUTOR lets the task run in parallel instead of queuing behind
                // other AsyncTasks on the default serial executor.
                new AsyncUploadDeviceData().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                sendUpdate("Skipping " + currentStep + ": Internet not available", true);
                mHandler.post(nextStep);
                MyBugfender.Log.d("VHProcessUtils", "Next Step Execute", 4);
            }
        }
    }

    /**
     * Assigns a fresh list rather than clearing the old one, and zeroes the index and the skip
     * counter so a new upload pass starts from the first record.
     */
    private void resetUploadDeviceDataVariable() {
        MyBugfender.Log.d("VHProcessUtils", "resetUploadDeviceDataVariable", 4);

        uploadDeviceDatalist = new ArrayList<>();
        UploadDeviceDataIndex = 0;
        FailureSkipCount = 0;
    }

    private void callUploadRemoteCommandData() {
        MyBugfender.Log.d("VHProcessUtils", "callUploadRemoteCommandData", 4);

        lastActivity = Calendar.getInstance();
        if (SPreferences.getIsUnauthorizedLoginRequired(getService())) {
            mHandler.post(nextStep);
            MyBugfender.Log.d("VHProcessUtils", "Next Step Execute", 4);
        } else {
            if (Utils.isNetworkAvailable(getService())) {
                new AsyncUploadRemoteCommandData().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                sendUpdate("Skipping " + currentStep + ": Internet not available", true);
                mHandler.post(nextStep);
                MyBugfender.Log.d("VHProcessUtils", "Next Step Execute", 4);
            }
        }
    }

    private void uploadFactorySetupData() {
        MyBugfender.Log.d("VHProcessUtils", "uploadFactorySetupData", 4);

        lastActivity = Calendar.getInstance();

        if (SPreferences.getIsUnauthorizedLoginRequired(getService())) {
            mHandler.post(nextStep);
            MyBugfender.Log.d("VHProcessUtils", "Next Step Execute", 4);
        } else {
            if (Utils.isNetworkAvailable(getService())) {
                new AsyncUploadFactorySetupData().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                sendUpdate("Skipping " + currentStep + ": Internet not available", true);
                mHandler.post(nextStep);
                MyBugfender.Log.d("VHProcessUtils", "Next Step Execute", 4);
            }
        }
    }

    private void uploadImages() {
        MyBugfender.Log.d("VHProcessUtils", "uploadImages", 2);

        lastActivity = Calendar.getInstance();
        if (SPreferences.getIsUnauthorizedLoginRequired(getService())) {
            mHandler.post(nextStep);
            MyBugfender.Log.d("VHProcessUtils", "Next Step Execute", 4);
        } else {
            if (Utils.isNetworkAvailable(getService())) {
                new AsyncUploadImages().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                sendUpdate("Skipping " + currentStep + ": Internet not available", true);
                mHandler.post(nextStep);
                MyBugfender.Log.d("VHProcessUtils", "Next Step Execute", 4);
            }
        }
    }

    private void uploadVHPingWithFWVersion() {
        MyBugfender.Log.d("VHProcessUtils", "uploadVHPingWithFWVersion", 4);

        lastActivity = Calendar.getInstance();
        if (SPreferences.getIsUnauthorizedLoginRequired(getService())) {
            mHandler.post(nextStep);
            MyBugfender.Log.d("VHProcessUtils", "Next Step Execute", 4);
        } else {
            if (Utils.isNetworkAvailable(getService())) {
                new UploadVHPingWithFWVersion().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                sendUpdate("Skipping " + currentStep + ": Internet not available", true);
                mHandler.post(nextStep);
                MyBugfender.Log.d("VHProcessUtils", "Next Step Execute", 4);
            }
        }
    }

    /**
     * Images are read only after event data has been handled. Without an image, the device is
     * finished here with a notification and its status.
     */
    private void downloadImageAndClockSet() {
        MyBugfender.Log.d("VHProcessUtils", "downloadImageAndClockSet", 4);

        lastActivity = Calendar.getInstance();

        if (IsImageAvailable) {
            finalStatus = FinalStatus.ImageDownloadFailed;
            executeCommand(Commands.READ_IMAGE_DATA, null, imageDownloadTimeout);
        } else {
            Vibrate(SPreferences.getUseNotificationVibration(getService()),
                    SPreferences.getUseNotificationSound(getService()));
            this.setDeviceStatus(statusId);
        }
    }

    /**
     * Shows "Connecting", then primes the status to ConnectionFailed before fetching the remote
     * command list and connecting. Without an active device it simply advances. remoteCommandUtils
     * must already be set.
     */
    public void afterDFUConnect(){
        if (activeDevice!=null) {
            finalStatus = FinalStatus.Connecting;
            this.sendUpdate(Utils.properCaseToSentence(finalStatus.toString()), true);
            this.updateFinalStatus(activeDevice, Utils.properCaseToSentence(finalStatus.toString()));
            finalStatus = FinalStatus.ConnectionFailed;
            // Download Available Remote Commands List
            remoteCommandUtils.fetchAllRemoteCommandList(TextUtils.isEmpty(activeDevice.getCloudAddress()) ? activeDevice.getAddress() : activeDevice.getCloudAddress());
            if (connectionManager != null) {
                connectionManager.connect(activeDevice);
            }
        }else{
            mHandler.post(nextStep);
            MyBugfender.Log.d("VHProcessUtils", "Next Step Execute", 4);
        }
    }

    @Override
    public void onUpdate(SmartDevice dev, String message) {
        sendUpdate(message, true);
    }

    /**
     * Applies the upload result to the first valid device whose raw MAC matches. Cloud addresses
     * are not compared. A non-empty statusMessage replaces the default text. An empty id or a null
     * list changes nothing.
     */
    private synchronized void DataUploaded(String connectedDeviceId, boolean IsPayloadDataSend, String statusMessage) {
        try {
            if (!TextUtils.isEmpty(connectedDeviceId))  {
                if (validDevices != null)
                {
                    Iterator<SmartDevice> iter = validDevices.iterator();
                    while (iter.hasNext()) {
                        SmartDevice device = iter.next();
                        if (connectedDeviceId.equals(device.getAddress())) {
                            if (IsPayloadDataSend) {
                                finalStatus = FinalStatus.DataUploaded;
                                if (TextUtils.isEmpty(statusMessage)) {
                                    sendUpdate(Utils.properCaseToSentence(finalStatus.toString()), true);
                                    updateFinalStatus(device, Utils.properCaseToSentence(finalStatus.toString()));
                                } else {
                                    sendUpdate(statusMessage + "", true);
                                    updateFinalStatus(device, statusMessage + "");
                                }
                            } else {
                                finalStatus = FinalStatus.DataUploadFailed;
                                if (TextUtils.isEmpty(statusMessage)) {
                                    sendUpdate(Utils.properCaseToSentence(finalStatus.toString()), true);
                                    updateFinalStatus(device, Utils.properCaseToSentence(finalStatus.toString()));
                                } else {
                                    sendUpdate(statusMessage + "", true);
                                    updateFinalStatus(device, statusMessage + "");
                                }
                            }
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            MyBugfender.Log.e("VHProcessUtils", e);
        }
    }

    /**
     * Same matching as DataUploaded, but always reports the default image status text.
     */
    private synchronized void ImageUploaded(String connectedDeviceId, boolean IsPayloadDataSend) {
        try {
            if (IsPayloadDataSend) {
                if (!TextUtils.isEmpty(connectedDeviceId))  {
                    if (validDevices != null)
                    {
                        Iterator<SmartDevice> iter = validDevices.iterator();
                        while (iter.hasNext()) {
                            SmartDevice device = iter.next();
                            if (connectedDeviceId.equals(device.getAddress())) {
                                finalStatus = FinalStatus.ImageUploaded;
                                sendUpdate(Utils.properCaseToSentence(finalStatus.toString()), true);
                                updateFinalStatus(device, Utils.properCaseToSentence(finalStatus.toString()));
                                break;
                            }
                        }
                    }
                }
            } else {
                if (!TextUtils.isEmpty(connectedDeviceId))  {
                    if (validDevices != null)
                    {
                        Iterator<SmartDevice> iter = validDevices.iterator();
                        while (iter.hasNext()) {
                            SmartDevice device = iter.next();
                            if (connectedDeviceId.equals(device.getAddress())) {
                                finalStatus = FinalStatus.ImageUploadFailed;
                                sendUpdate(Utils.properCaseToSentence(finalStatus.toString()), true);
                                updateFinalStatus(device, Utils.properCaseToSentence(finalStatus.toString()));
                                break;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            MyBugfender.Log.e("VHProcessUtils", e);
        }
    }

    /**
     * resetVariableStatus runs before the null check and dereferences remoteCommandUtils, so that
     * must be set even when connectionManager is not.
     */
    @Override
    public void onConnect(SmartDevice connectedDevice) {
        MyBugfender.Log.d("VHProcessUtils", "onConnect", 4);

        resetVariableStatus();

        lastActivity = Calendar.getInstance();
        if (connectionManager == null) {
            return;
        }

        finalStatus = FinalStatus.Connecting;
        activeDevice = connectedDevice;
        mUpdateDisconnectStatus = false;
        // The float is widened to double when saved below. A firmware of 1.1f is stored as
        // 1.100000023841858, not 1.1.
        float firmwareNumber = connectionManager.getFirmwareNumberFloat();
        remoteCommandUtils.STMFirmwareNumber = connectionManager.getSTMFirmwareNumberFloat();
        sendUpdate(("Connected. Firmware:" + firmwareNumber), true);

        // Looks up ping rows by the same key SavePingData writes, then stamps every matching row
        // with the connected firmware.
        String deviceAddress = TextUtils.isEmpty(connectedDevice.getCloudAddress()) ? connectedDevice.getAddress().trim() : connectedDevice.getCloudAddress();
        SqLiteSmartDevicePingModel model = new SqLiteSmartDevicePingModel();
        List<SqLiteSmartDevicePingModel> SmartDevicePingModels = model.load(getService(), "DeviceMacAddress = ?",
                new String[]{deviceAddress});
        if (SmartDevicePingModels != null) {
            Iterator<SqLiteSmartDevicePingModel> iter = SmartDevicePingModels.iterator();
            while (iter.hasNext()) {
                SqLiteSmartDevicePingModel Smartmodel = iter.next();
                Smartmodel.setFirmwareVersion((double) firmwareNumber);
                Smartmodel.save(getService());
            }
        }

        // The device clock is set only when a connection manager exists, since the method returns
        // above otherwise.
        setDeviceTime();
    }

    @Override
    public void onConnectStateChange(SmartDevice connectedDevice, String message, Boolean IsConnected) {

        MyBugfender.Log.d("VHProcessUtils", "onConnectStateChange", 4);
        sendUpdate(message, true);
    }

    /**
     * activeDevice must be non-null here. Beacons skip the data download and finish at once. Other
     * devices download data only when no device configuration is running.
     */
    public void noMoreRemoteCommand() {
        MyBugfender.Log.d("VHProcessUtils", "noMoreRemoteCommand", 4);

        if (SmartDeviceType.isSmartBeacon(activeDevice.getSmartDeviceType()) || SmartDeviceType.isThirdPartyBeacon(activeDevice.getSmartDeviceType())) {
            MyBugfender.Log.d("VHProcessUtils", "noMoreRemoteCommand IsBeacon currentDeviceIndex : " + currentDeviceIndex, 4);
            Vibrate(SPreferences.getUseNotificationVibration(getService()),
                    SPreferences.getUseNotificationSound(getService()));
            this.setDeviceStatus(statusId);
        } else {
            finalStatus = FinalStatus.DataDownloadFailed;
            if (!remoteCommandUtils.isDeviceConfigurationRunning) {
                getDeviceData();
            }
        }
    }

    /**
     * Clears the flags that hold per-connection state, so nothing from the previous device carries
     * over to the next one.
     */
    private void resetVariableStatus() {
        IsEventDataAvailable = false;
        IsEventDataDownloaded = false;
        IsImageAvailable = false;
        IsImageDownloaded = false;
        remoteCommandUtils.isDeviceConfigurationRunning = false;
        remoteCommandUtils.isDeviceConfigurationChangeEnable = false;
    }

    /**
     * Reads unread events first when the device reports them. Otherwise it goes straight to the
     * image and clock step.
     */
    public void getDeviceData() {
        MyBugfender.Log.d("VHProcessUtils", "getDeviceData", 4);
        if (connectionManager == null) {
            // Marks the step as downloadDeviceData before posting nextStep, so the sequence moves
            // on from the download step.
            currentStep = ProcessStep.downloadDeviceData;
            mHandler.post(nextStep);
            MyBugfender.Log.d("VHProcessUtils", "Next Step Execute", 4);
            return;
        }
        SmartDevice device = connectionManager.getDevice();
        if (device == null) {
            currentStep = ProcessStep.downloadDeviceData;
            mHandler.post(nextStep);
            MyBugfender.Log.d("VHProcessUtils", "Next Step Execute", 4);
            return;
        }
        IsEventDataAvailable = false;
        IsEventDataDownloaded = false;
        // Image availability is captured now, so downloadImageAndClockSet can still act on it
        // after the event read finishes.
        IsImageAvailable = device.isImageDataAvailable();
        if (device.isEventDataAvailable()) {
            finalStatus = FinalStatus.DataDownloadFailed;
            executeCommand(Commands.READ_AVAILABLE_UNREAD_EVENT, null, fetchDataTimeout);
        } else {
            downloadImageAndClockSet();
        }
    }

}
