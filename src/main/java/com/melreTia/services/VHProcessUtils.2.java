package com.melreTia.services;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.PowerManager;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bugfender.sdk.MyBugfender;
import com.melreTia.common.CommonUtils;
import com.melreTia.main.Common;
import com.torneren.location.GetLocationUtils;
import com.torneren.thirdpartysdk.brivotec.callback.BrivotecCallback;
import com.torneren.thirdpartysdk.thinc.callback.ThincCallback;
import com.torneren.thirdpartysdk.wellington.WellingtonUtils;
import com.torneren.thirdpartysdk.wellington.callback.WellingtonCallback;
import com.zendeto.androidlelibrary.ble.BluetoothLeScanner;
import com.zendeto.androidlelibrary.ble.ScanType;
import com.zendeto.androidlelibrary.ble.ScannerCallback;
import com.zendeto.androidlelibrary.ble.SmartDevice;
import com.zendeto.androidlelibrary.ble.SmartDeviceCallback;
import com.zendeto.androidlelibrary.ble.SmartDeviceManager;
import com.zendeto.androidlelibrary.config.DateUtils;
import com.zendeto.androidlelibrary.config.SPreferences;
import com.zendeto.androidlelibrary.config.Utils;
import com.zendeto.androidlelibrary.localization.Language;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Runs one virtual hub cycle as a chain of steps on mHandler. executeCurrentStep handles
 * currentStep, and each branch either posts the next runnable, waits for a scanner or device
 * callback, or posts nothing and leaves the chain stopped.
 */
public class VHProcessUtils implements ScannerCallback, SmartDeviceCallback, WellingtonCallback, GetLocationUtils.LocationListenerUtils ,ThincCallback, BrivotecCallback  {

    private RemoteCommandUtils remoteCommandUtils = null;

    /**
     * Each index points into its matching list below and is reset to 0 when that list's download
     * step starts.
     */
    public int currentDeviceIndex = 0;
    private int currentWellingtonDeviceIndex = 0;
    private int currentThincDeviceIndex = 0;
    private int currentBrivotecDeviceIndex = 0;
    private List<SmartDevice> scannedDevices = new ArrayList<>();
    private List<SmartDevice> validWellingtonDevices = new ArrayList<>();
    private List<SmartDevice> validThincDevices =  new ArrayList<>();
    private List<SmartDevice> validBrivotecDevices =  new ArrayList<>();

    /**
     * Set again on every step and every device connect, so it shows when the chain last moved.
     */
    public Calendar lastActivity = null;
    private boolean isVHRunning = false;
    public SmartDeviceManager connectionManager = null;

    private WellingtonUtils wellingtonUtils = null;
    private BluetoothLeScanner mScanner;
    private SmartDevice activeDevice = null;
    private GetLocationUtils getLocationUtils=null;
    private FinalStatus finalStatus;
    /**
     * In-memory copy of the stored day-change value, so the version check broadcast goes out only
     * once for each stored value.
     */
    private long lastDayChangeCheck = 0;
    /**
     * When set, the reschedule step starts a new cycle at once instead of waiting, then clears the
     * flag.
     */
    private boolean isAlarmPlayedAndNotFinishVHSession = false;
    public ProcessStep currentStep = ProcessStep.idle;
    public Handler mHandler;

    public enum ProcessStep {
        idle, scanDevices, updateDeviceList, downloadDeviceData, downloadWellingtonData,
        downloadThincData,downloadBrivotecData,uploadNexoData,uploadElstatData,
        uploadBrivotecData,uploadThincData, uploadWellingtonData, uploadDeviceData, uploadRemoteCommandData, uploadPings,
        uploadWellingtonDevicePings,
        uploadThincDevicePings,uploadBrivotecDevicePings,uploadNexoDevicePings,
        uploadImages,uploadFactorySetupData,
        checkForUpdate, reschedule
    }

    /**
     * Each run stamps lastActivity before it acts, even when the step ends up being skipped.
     */
    private Runnable executeCurrentStep = new Runnable() {
        @Override
        public void run() {
            MyBugfender.Log.d("VHProcessUtils", "executeCurrentStep > " + currentStep.toString(),4);
            lastActivity = Calendar.getInstance();

            sendUpdate("Moving to step: " + currentStep.toString() + " | Username : " + SPreferences.getUserName(getService()),true);
            switch (currentStep) {
                case idle:

                    if(Utils.isMarshmallowAndOnwardOS()) {
                        // This wake lock is taken at the start of every cycle on these OS
                        // versions, and the reschedule step releases it.
                        acquireWakeLock();
                        PowerManager powerManager = getPowerManager();
                        MyBugfender.Log.d("VHProcessUtils", "isDeviceIdleMode > " + powerManager.isDeviceIdleMode(),4);
                        MyBugfender.Log.d("VHProcessUtils", "isInteractive > " + powerManager.isInteractive(),4);
                        MyBugfender.Log.d("VHProcessUtils", "isPowerSaveMode > " + powerManager.isPowerSaveMode(),4);
                    }
                    PowerManager powerManager = getPowerManager();
                    MyBugfender.Log.d("VHProcessUtils", "isSustainedPerformanceModeSupported > " + powerManager.isSustainedPerformanceModeSupported(),4);

                    // If the service may not run or the hub is stopped, the cycle is torn down
                    // instead of started.
                    if (canRunService(getService()) && isVHRunning()) {

                        // The old manager is destroyed before a new one is built, so only one
                        // manager exists per cycle.
                        if (connectionManager != null) {
                            connectionManager.onDestroy();
                            connectionManager = null;
                        }

                        connectionManager = new SmartDeviceManager(getService(), VHProcessUtils.this,SPreferences.getSmartDeviceConnectionRetryEnable(getService()));

                        // Outside working hours the step posts nothing, so the chain stays stopped
                        // until executeCurrentStep is posted again.
                        if (SPreferences.getRunOnlyInWorkingHours(getService())) {
                            if (!com.melreTia.common.CommonUtils.isWorkingClockInOutTime(getService())) {
                                MyBugfender.Log.d("VHProcessUtils", "Current Time Not in Between Working Hours Clock In Time and Clock Out Time.",3);
                                if (getLocationUtils != null) {
                                    getLocationUtils.RemoveLocationManager();
                                    return;
                                }
                                break;
                            } else {
                                MyBugfender.Log.d("VHProcessUtils", "Current Time in Between Working Hours Clock In Time and Clock Out Time.",3);
                            }
                        }

                        // Without a network only the login and version checks are skipped, and the
                        // cycle still goes on to the next step.
                        if (Utils.isNetworkAvailable(getService())) {

                            // This returns without posting nextStep, so this method does not carry
                            // the cycle any further here.
                            if (SPreferences.getIsUnauthorizedLoginRequired(getService())) {
                                new AsyncAutoLogin().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                return;
                            }

                            // Both tests must hold: the current day differs from the stored check
                            // day, and the stored value is not the one already broadcast for.
                            if (DateUtils.getDay() != DateUtils.getDay(SPreferences.getDayChangeCheck(getApplicationContext())) && lastDayChangeCheck != SPreferences.getDayChangeCheck(getApplicationContext())) {
                                // If date changed then check for updated version
                                lastDayChangeCheck = SPreferences.getDayChangeCheck(getApplicationContext());
                                Intent intent = new Intent("com.melretia.manager.VersionCheckManagerAction");
                                intent.putExtra("extra_ShowProgressDialog_Enable", false);
                                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
                            }
                        }
                        mHandler.post(nextStep);
                        MyBugfender.Log.d("VHProcessUtils", "Next Step Execute", 4);
                    } else {
                        onDestroy();
                    }
                    break;
                case scanDevices:
                    // The hub list is emptied before every scan, so it holds only devices from
                    // this scan.
                    Common.clearVirtualHubList();
                    // Scan for device
                    if (isBluetoothOn()) {
                        if(getLocationUtils!=null) {
                            MyBugfender.Log.d("VHProcessUtils", "LocationUpdateRequest Call In executeCurrentStep",4);
                            // A minimum time of 0 lets location updates arrive without throttling
                            // while the scan runs.
                            getLocationUtils.setLocationMinTime(0);
                            getLocationUtils.resetLocation(true);
                            getLocationUtils.LocationUpdateRequest();
                        }
                        if(getLocationUtils.isGpsEnabled()) {
                            if (mScanner != null) {
                                // Nothing is posted after the scan starts, so the cycle resumes
                                // only through the scanner callback.
                                mScanner.startScanDevice((Common.getVHScanTimeOut(getService())), true, ScanType.WhitelistDevices);
                            }
                        }else{
                            MyBugfender.Log.d("VHProcessUtils", Language.getInstance().get("Skipping", "Skipping") + " " +     currentStep + ": GPS OFF");
                            sendUpdate(Language.getInstance().get("GPSOFF","GPS OFF"),false);
                            // With GPS off the cycle jumps straight to reschedule and skips every
                            // download and upload step.
                            currentStep = ProcessStep.reschedule;
                            mHandler.post(executeCurrentStep);
                            return;
                        }
                    } else {
                        sendUpdate("Skipping " + currentStep + ": Bluetooth not available",true);

                        mHandler.post(nextStep);
                        MyBugfender.Log.d("VHProcessUtils", "Next Step Execute", 4);
                    }
                    break;
                case updateDeviceList:
                    if(getLocationUtils!=null) {
                        getLocationUtils.RemoveLocationManager();
                    }
                    // With no devices found, the cycle jumps straight to uploadWellingtonData, so
                    // SavePingData and the per-device downloads do not run.
                    if(scannedDevices.size()==0)
                    {
                        currentStep = ProcessStep.uploadWellingtonData;
                        mHandler.post(executeCurrentStep);
                        return;

                    } else {
                        SavePingData();

                        lastActivity = Calendar.getInstance();

                        sendUpdate("Moving to download data",true);

                        mHandler.post(nextStep);
                        MyBugfender.Log.d("VHProcessUtils", "Next Step Execute", 4);
                    }
                    break;
                case downloadDeviceData:

                    if (isBluetoothOn()) {
                        // Restart from the first device on each cycle. startDownloadDeviceData
                        // then drives the rest.
                        currentDeviceIndex = 0;
                        startDownloadDeviceData();
                    } else {
                        sendUpdate("Skipping " + currentStep + ": Bluetooth not available",true);

                        mHandler.post(nextStep);
                        MyBugfender.Log.d("VHProcessUtils", "Next Step Execute", 4);
                    }
                    break;
                    case downloadWellingtonData:
                    if (isBluetoothOn()) {
                        currentWellingtonDeviceIndex = 0;
                        if(validWellingtonDevices.size()>0) {
                            mHandler.post(downloadWellingtonData);
                        }
                        else
                        {
                            sendUpdate("Skipping due to no WellingtonDevice available",true);
                            mHandler.post(nextStep);
                        }

                    } else {
                        sendUpdate("Skipping " + currentStep + ": Bluetooth not available",true);

                        mHandler.post(nextStep);
                        MyBugfender.Log.d("VHProcessUtils", "Next Step Execute", 4);
                    }
                    break;
                case downloadThincData:
                    if (isBluetoothOn()) {
                        currentThincDeviceIndex = 0;
                        if(validThincDevices.size()>0) {
                            mHandler.post(downloadThincData);
                        }
                        else
                        {
                            sendUpdate("Skipping due to no ThincDevice available",true);
                            mHandler.post(nextStep);
                        }

                    } else {
                        sendUpdate("Skipping " + currentStep + ": Bluetooth not available",true);

                        mHandler.post(nextStep);
                        MyBugfender.Log.d("VHProcessUtils", "Next Step Execute", 4);
                    }
                    break;
                case downloadBrivotecData:
                    if (isBluetoothOn()) {
                        currentBrivotecDeviceIndex = 0;
                        if(validBrivotecDevices.size()>0) {
                            mHandler.post(downloadBrivotecData);
                        }
                        else
                        {
                            sendUpdate("Skipping due to no BrivotecDevice available",true);
                            mHandler.post(nextStep);
                        }

                    } else {
                        sendUpdate("Skipping " + currentStep + ": Bluetooth not available",true);

                        mHandler.post(nextStep);
                        MyBugfender.Log.d("VHProcessUtils", "Next Step Execute", 4);
                    }
                    break;
                case uploadNexoData:
                    // Skip counters are reset on entry to each upload step, so failures from an
                    // earlier cycle are not counted again.
                    failureNexoDeviceDataSkipCount =0;
                    callUploadNexoDeviceData();
                    break;
                case uploadElstatData:
                    failureElstatDeviceDataSkipCount=0;
                    callUploadElstatDeviceData();
                    break;
                case uploadBrivotecData:
                    resetUploadBrivotecDeviceDataVariable();
                    callUploadBrivotecDeviceData();
                    break;
                case uploadThincData:
                    FailureThincDeviceDataSkipCount =0;
                    callUploadThincDeviceData();
                    break;
                case uploadWellingtonData:
                    FailureWellingtonDeviceDataSkipCount=0;
                    callUploadWellingtonDeviceData();
                    break;
                case uploadDeviceData:
                    resetUploadDeviceDataVariable();
                    callUploadDeviceData();
                    break;
                case uploadRemoteCommandData:
                    callUploadRemoteCommandData();
                    break;
                case uploadPings:
                    uploadVHPingWithFWVersion();
                    break;
                case uploadWellingtonDevicePings:
                    uploadWellingtonPing();
                    break;
                case uploadThincDevicePings:
                    uploadThincPing();
                    break;
                case uploadBrivotecDevicePings:
                    uploadBrivotecPing();
                    break;
                case uploadNexoDevicePings:
                    uploadNexoPings();
                    break;
                case uploadImages:
                    uploadImages();
                    break;
                case uploadFactorySetupData:
                    uploadFactorySetupData();
                    break;
                case checkForUpdate:
                    mHandler.post(nextStep);
                    MyBugfender.Log.d("VHProcessUtils", "Next Step Execute", 4);
                    break;
                case reschedule:

                    if (connectionManager != null) {
                        connectionManager.onDestroy();
                        connectionManager = null;
                    }

                    if (SPreferences.getRunContinuously(getService())) {

                        // While DFU is running on newer OS versions, nothing is posted here. Older
                        // versions try startThread again after 1000 * 60 * 2 = 120000 ms.
                        if( remoteCommandUtils.isDfuInProgress) {
                            if (Utils.isMarshmallowAndOnwardOS()) {
                                MyBugfender.Log.d("VHProcessUtils", "reschedule isDfuInProgress True, Not Required to set alarm because always set next alarm when alarm play",4);
                            } else {
                                MyBugfender.Log.d("VHProcessUtils", " If Dfu in progress let dfu process finish first",3);
                                mHandler.postDelayed(startThread, 1000 * 60 * 2); // 2 min delay
                            }
                        }
                        else {  // dfu not in progress
                            // Running continuously on newer OS versions releases the wake lock and
                            // goes straight back to idle, which takes the lock again.
                            if (Utils.isMarshmallowAndOnwardOS() ) {
                                MyBugfender.Log.d("VHProcessUtils", "reschedule isDfuInProgress False, Not Required to set alarm because always set next alarm when alarm play",4);
                                currentStep = ProcessStep.idle;
                                releaseWakeLock();
                                mHandler.post(executeCurrentStep);
                            }
                            else {
                                // On older OS versions this sets idle but posts nothing, so the
                                // cycle waits until something else starts it.
                                currentStep = ProcessStep.idle;
                                MyBugfender.Log.d("VHProcessUtils", "Next Step Execute", 4);
                            }
                        }
                    } else {
                        // Not running continuously: a new cycle starts at once only if an alarm
                        // fired during this session. Otherwise, older OS versions wait
                        // getServiceFrequency() before startThread.
                        if (Utils.isMarshmallowAndOnwardOS()) {
                            releaseWakeLock();
                            MyBugfender.Log.d("VHProcessUtils", "RunContinuously False, Not Required to set alarm because always set next alarm when alarm play",4);
                            if(isAlarmPlayedAndNotFinishVHSession) {
                                isAlarmPlayedAndNotFinishVHSession=false;
                                currentStep = ProcessStep.idle;
                                mHandler.post(executeCurrentStep);
                            }
                            else
                            {
                                currentStep = ProcessStep.idle;
                            }
                        }
                        else
                        {
                            currentStep = ProcessStep.idle;
                            if(isAlarmPlayedAndNotFinishVHSession) {
                                isAlarmPlayedAndNotFinishVHSession=false;
                                mHandler.post(executeCurrentStep);
                            }
                            else
                            {
                                mHandler.postDelayed(startThread, getServiceFrequency());
                            }
                        }

                    }

                    // This blocks the handler thread for 1.2 s, and anything posted above runs
                    // only after this run returns.
                    try {
                        Thread.sleep(1200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // Outside working hours the status reads "Idle" instead of "Waiting for next
                    // execution".
                    if (SPreferences.getRunOnlyInWorkingHours(getService())) {
                        if (com.melreTia.common.CommonUtils.isWorkingClockInOutTime(getService())) {
                            sendUpdate("Waiting for next execution",true);
                        }
                        else
                        {
                            sendUpdate("Idle",true);
                        }
                    }
                    else {
                        sendUpdate("Waiting for next execution", true);
                    }
                    break;
            }
        }
    };
    /**
     * Set only while it is empty, so it keeps the first address tried until something clears it.
     * The reconnect count is reset only at that point.
     */
    private String WellingtonLastMacAddress=null;    //it will have last DevicemacAddress on which try to connect WellingtonThread.
    private int WellingtonReconnectAttempts=0;
    private Runnable downloadWellingtonData = new Runnable() {
        @Override
        public void run() {
            MyBugfender.Log.d("VHProcessUtils", "downloadWellingtonData", 4);

            try {
                // Any open link is dropped before the next device is connected, so at most one
                // connection is active.
                if (connectionManager != null) {
                    if (!connectionManager.isDisconnected()) {
                        connectionManager.disconnect(false);
                    }
                }
                // An index past the end, a null device or an exception all fall through to the end
                // of the step below.
                if (validWellingtonDevices.size() > currentWellingtonDeviceIndex) {

                    lastActivity = Calendar.getInstance();

                    SmartDevice device = validWellingtonDevices.get(currentWellingtonDeviceIndex);
                    activeDevice = device;

                    if (device != null) {

                        finalStatus = FinalStatus.Connecting;
                        sendUpdate(Language.getInstance().get("Connecting", "Connecting") + "...",true);

                        if (TextUtils.isEmpty(WellingtonLastMacAddress)) {               // If currently not connect any Wellington.
                            String deviceMacAddress = device.getAddress().trim();
                            WellingtonLastMacAddress = deviceMacAddress; // it will have last wellington Device mac address on which Wellington Thread try to connect
                            WellingtonReconnectAttempts = 0;
                        }
                        // The return leaves progress to the Wellington callbacks, which must post
                        // the next device or step.
                        wellingtonUtils.Connect(device, Utils.getWhiteListDeviceModel(getApplicationContext(),device.getName()));
                        return;
                    }
                }
            }catch (Exception e) {
                MyBugfender.Log.e("VHProcessUtils", e);
            }

            // activeDevice is cleared so that no device is treated as in use after the Wellington
            // list is done.
            activeDevice = null;

            // If the step changed while devices were being handled, it is forced back to idle
            // before nextStep is posted.
            if (currentStep != ProcessStep.downloadWellingtonData) {
                MyBugfender.Log.d("VHProcessUtils", "Invalid step currentStep : " + currentStep.toString(),4);
                currentStep = ProcessStep.idle;
            }

            mHandler.post(nextStep);
            MyBugfender.Log.d("VHProcessUtils", "Next Step Execute", 4);
        }
    };

    private int FailureWellingtonDeviceDataSkipCount =0;

private int failureNexoDeviceDataSkipCount =0;
    private int failureElstatDeviceDataSkipCount = 0;

    private String ThincLastMacAddress=null;    //it will have last DevicemacAddress on which try to connect ThincThread.
    private int ThincReconnectAttempts=0;
    private int FailureThincDeviceDataSkipCount =0;
}
