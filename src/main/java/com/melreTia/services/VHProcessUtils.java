/*
 * Drives the Virtual Hub cycle for a host service: it scans for Bluetooth LE devices, records
 * pings, downloads data from each reachable device, and uploads stored data, pings, images and
 * command results before waiting for the next alarm. Three handler runnables form a state machine
 * on the service's main looper. startThread decides whether a cycle may begin, nextStep only picks
 * the successor of currentStep, and executeCurrentStep does the work. That work ends when a device
 * callback or an AsyncTask's onPostExecute posts nextStep again. Device lists, index and retry
 * counters, activeDevice, finalStatus and lastActivity are fields shared by these runnables, the
 * scanner and connection callbacks and the upload tasks. onCreate must run first, because it
 * builds the handler, scanner, connection manager, helpers and alarm that everything else uses,
 * and onDestroy tears them down.
 */
package com.melreTia.services;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.os.Handler;
import android.os.PowerManager;
import com.bugfender.sdk.MyBugfender;
import com.torneren.location.GetLocationUtils;
import com.torneren.thirdpartysdk.brivotec.BrivotecUtils;
import com.torneren.thirdpartysdk.brivotec.callback.BrivotecCallback;
import com.torneren.thirdpartysdk.thinc.ThincUtils;
import com.torneren.thirdpartysdk.thinc.callback.ThincCallback;
import com.torneren.thirdpartysdk.wellington.WellingtonUtils;
import com.torneren.thirdpartysdk.wellington.callback.WellingtonCallback;
import com.zendeto.androidlelibrary.ble.BluetoothLeScanner;
import com.zendeto.androidlelibrary.ble.ScannerCallback;
import com.zendeto.androidlelibrary.ble.SmartDevice;
import com.zendeto.androidlelibrary.ble.SmartDeviceCallback;
import com.zendeto.androidlelibrary.ble.SmartDeviceManager;
import com.zendeto.androidlelibrary.config.SPreferences;
import com.zendeto.androidlelibrary.config.Utils;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.melreTia.common.CommonUtils;
import com.melreTia.main.Common;
import com.zendeto.androidlelibrary.ble.ScanType;
import com.zendeto.androidlelibrary.config.DateUtils;
import com.zendeto.androidlelibrary.localization.Language;
import android.content.Context;
import android.os.Build;
import com.torneren.thirdpartysdk.brivotec.sqlite.SqLiteBrivotecModel;
import com.zendeto.androidlelibrary.ble.SmartDeviceUtils;
import com.zendeto.androidlelibrary.config.Commands;
import com.zendeto.androidlelibrary.sqlite.SqLiteDeviceData;
import java.util.Date;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Vibrator;
import android.util.Log;
import com.melreTia.common.AppInfoUtils;
import com.torneren.thirdpartysdk.wellington.sqlite.SqLiteWellingtonDevicePingModel;
import com.zendeto.androidlelibrary.ble.BluetoothUtils;
import com.zendeto.androidlelibrary.encryption.AdvancedEncryptionStandard;
import com.zendeto.androidlelibrary.sqlite.SqLiteAssetModel;
import com.wdtl.scs.scscommunicationsdk.SCSCoolerCommunicationEvent;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Locale;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.jalbevel.blesdk.beaconhistory.HistoryItem;
import com.torneren.thirdpartysdk.brivotec.sqlite.SqLiteBrivotecDevicePingModel;
import com.torneren.thirdpartysdk.nexo.sqlite.SqLiteNexoDevicePingModel;
import com.torneren.thirdpartysdk.thinc.sqlite.SqLiteThincDevicePingModel;
import com.zendeto.androidlelibrary.ble.SmartDeviceType;
import com.zendeto.androidlelibrary.sqlite.SqLiteSmartDeviceFirmwareDetailsModel;
import com.zendeto.androidlelibrary.sqlite.SqLiteSmartDevicePingModel;
import java.io.ByteArrayOutputStream;
import java.util.Iterator;
import java.util.TimeZone;
import com.zendeto.androidlelibrary.model.BLETagModel;
import com.zendeto.androidlelibrary.model.CommandDataModel;
import android.location.Location;
import com.melreTia.main.VirtualHubUpdateData;
import com.melreTia.main.VirtualHubUpdateType;
import com.melreTia.main.home.HomeActivity;
import com.melreTia.networkUtils.VHApiCallbackImpl;
import com.zendeto.androidlelibrary.ble.BluetoothLeDeviceStore;
import com.zendeto.androidlelibrary.ble.SmartDeviceModel;
import com.zendeto.androidlelibrary.config.Config;
import com.zendeto.androidlelibrary.config.FileUtils;
import com.zendeto.androidlelibrary.model.HttpModel;
import com.zendeto.androidlelibrary.sqlite.SqLiteLocalImageModel;
import java.util.HashMap;
import java.util.Map;
import okhttp3.RequestBody;
import com.torneren.thirdpartysdk.thinc.sqlite.SqLiteThincModel;
import com.torneren.thirdpartysdk.wellington.sqlite.SqLiteWellingtonModel;
import com.zendeto.androidlelibrary.reader.BinaryReader;
import okhttp3.MediaType;
import com.torneren.thirdpartysdk.nexo.sqlite.SQLiteElstatModel;
import com.torneren.thirdpartysdk.nexo.sqlite.SQLiteNexoModel;
import com.google.gson.Gson;
import com.zendeto.androidlelibrary.sqlite.SqLiteDeviceCommand;
import com.zendeto.androidlelibrary.sqlite.SqLiteFactorySetupModel;
import com.zendeto.androidlelibrary.config.HarborCredentials;
import com.zendeto.androidlelibrary.sqlite.SqLiteDeviceAssetModel;

/**
 * One object receives the callbacks of the scanner, the smart device manager, the Wellington,
 * Thinc and Brivotec helpers and the location helper. Every callback therefore reads and writes
 * the same fields, such as currentStep, the device indexes and finalStatus, and most of them end
 * by posting a runnable to mHandler.
 */
public class VHProcessUtils implements ScannerCallback, SmartDeviceCallback, WellingtonCallback, GetLocationUtils.LocationListenerUtils, ThincCallback, BrivotecCallback {
    private static final String TAG = "VHProcessUtils";
    /**
     * Request code for the alarm PendingIntent. Because initAlarmTimer always builds the broadcast
     * with this code and the same action, Android hands back the same PendingIntent, so
     * cancelAlarmTimer and setAlarmTimer act on one alarm rather than stacking several.
     */
    private static final int REQUEST_CODE = 100;

    /**
     * Broadcast action names for other components. initAlarmTimer and AsyncAutoLogin build their
     * intents from literal strings equal to ALARM_FIRE_ACTION and VH_STOP_ACTION, so renaming an
     * action means changing those literals as well.
     */
    public static final String VH_START_ACTION = "ovte.VH.Start.Action";
    public static final String ALARM_FIRE_ACTION = "ovte.Alarm.Fire.Action";
    public static final String VH_STOP_START_ACTION = "ovte.VH.Stop.Start.Action";
    public static final String VH_STOP_ACTION = "ovte.VH.Stop.Action";
    public static final String VH_VIBRATE_SOUND_ACTION = "vhlite.VH.VibrateSound.Action";
    public static final String AUTO_LOGIN_ACTION = "ovte.auto.Login.Action";
    /**
     * Built once by initAlarmTimer and reused for every setAlarmTimer and cancelAlarmTimer call.
     * If building it threw, it stays null, cancelAlarmTimer then does nothing, and setAlarmTimer
     * fails inside its own catch.
     */
    private PendingIntent alarmIntent = null;
    private AlarmManager alarmManager = null;
    /**
     * Epoch milliseconds of the next alarm, set by setAlarmTimer as now plus the service
     * frequency. It is only written to the log.
     */
    private long nextAlarmTime = 0;
    /**
     * Set by startThread when an alarm arrives while a cycle is still running and fresh. The
     * reschedule step reads and clears it so it can start a new cycle at once instead of waiting
     * for the next alarm.
     */
    private boolean isAlarmPlayedAndNotFinishVHSession = false;

    private PowerManager mPowerManager = null;
    /**
     * Created by initWakeLock. On Marshmallow and later the idle step acquires it and the
     * reschedule step releases it, so the CPU stays awake only for one cycle. Before Marshmallow
     * onStartCommand acquires it.
     */
    private PowerManager.WakeLock mWakeLock = null;
    private static final String WAKELOCK_TAG = "WakeLock:VHProcessUtils";

    /**
     * The attempt counters for the Thinc, Wellington and Brivotec helpers run from the ZERO value up
     * to the MAX value, 0 to 4.
     */
    private static final int THINC_ZERO_ATTEMPTS = 0;
    private static final int THINC_MAX_ATTEMPTS = 4;

    private static final int WELLINGTON_ZERO_ATTEMPTS = 0;
    /**
     * Cap used by onWellingtonConnectionStateChanged when retries are enabled. The counter starts
     * at 0 and a retry is made while it is below 4, so a failing Wellington device is tried once
     * plus 4 retries, 5 connect attempts in all, before the code moves on.
     */
    private static final int WELLINGTON_MAX_ATTEMPTS = 4;

    private static final int BRIVOTEC_ZERO_ATTEMPTS = 0;
    private static final int BRIVOTEC_MAX_ATTEMPTS = 4;
    /**
     * Handler on the service's main looper, created in onCreate and null before it. Step
     * runnables, callbacks that post to it and AsyncTask onPostExecute all run on that thread, so
     * step changes happen one at a time.
     */
    public Handler mHandler;

    /**
     * Scanner created in onCreate. It serves both the normal whitelist scan in the scanDevices
     * step and the DFU scan started from onDisconnect, and stopScanProcess tells the two apart by
     * getScanType.
     */
    private BluetoothLeScanner mScanner;

    /**
     * Created in onCreate. Many steps read its flags, such as isDfuInProgress, isInAutoDfu and
     * isRemoteCommandExecutedSuccessfully, so it must exist before any step or device callback
     * runs.
     */
    private RemoteCommandUtils remoteCommandUtils = null;

    /**
     * Outcome of the latest action for the device being served. Callers set it before calling
     * updateFinalStatus, which picks the display colour from it. Several paths set a failure value
     * in advance, for example DataDownloadFailed before a read, so a timeout or disconnect before
     * the reply reports that failure.
     */
    private FinalStatus finalStatus;

    /**
     * WiFi MAC address of the hub as bytes, written first in every binary upload payload. If
     * hexToBytes throws in onCreate, it becomes an empty array and payloads then start directly
     * with their first record code.
     */
    private byte[] hubMacAddressHex;
    /**
     * Written by disconnect(updateDisplay). onDisconnect shows "Disconnected" to the user only
     * when it is true, otherwise only logs it, and clears it after use. onConnect clears it too.
     */
    private boolean mUpdateDisconnectStatus;

    /**
     * Steps of a Virtual Hub session. currentStep holds the one in progress, and idle also
     * triggers a reset of the shown status.
     * The order of these constants does not set the run order; the switch in nextStep does, so a
     * new step needs a case there.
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
        /**
         * The four steps below upload third-party pings one row at a time. Each one's AsyncTask
         * calls its starter again while rows remain, then posts nextStep.
         */
        uploadWellingtonDevicePings,
        uploadThincDevicePings,
        uploadBrivotecDevicePings,
        uploadNexoDevicePings, //Upload pings on server
        uploadImages, //Upload Device Images on server,
        /**
         * Uploads stored factory setup rows. The request is repeated while the server confirms
         * deletion, then the chain goes on to checkForUpdate.
         */
        uploadFactorySetupData,
        checkForUpdate, //Get if new version is available
        reschedule //Reschedule Virtual Hub
    }

    /**
     * Indexes validDevices. onImageDownloadCompleted reads that list at this index, so it must
     * stay in range while a device is being served.
     * Each index points into its matching list below and is reset to 0 when that list's download
     * step starts.
     */
    public int currentDeviceIndex = 0;
    /**
     * Index into validWellingtonDevices, reset to 0 when the downloadWellingtonData step starts.
     * onWellingtonConnectionStateChanged advances it after each final outcome, so a retry
     * reconnects the same index.
     */
    private int currentWellingtonDeviceIndex = 0;

    /**
     * Positions in the Thinc and Brivotec device lists. Each is advanced once a device is finished or
     * skipped.
     */
    private int currentThincDeviceIndex = 0;

    private int currentBrivotecDeviceIndex = 0;

    private int currentElstatDeviceIndex = 0;

    /**
     * Replaced with the scanner store's list in stopScanProcess when a normal scan ends.
     * updateDeviceList, SavePingData, startDownloadDeviceData, nextStep and AsyncUploadDeviceData
     * read it. When a scan is skipped because Bluetooth is off, the list from the previous scan
     * remains.
     */
    private List<SmartDevice> scannedDevices = new ArrayList<>();

    /**
     * Nexo devices processed by the main process
     */
    public List<SmartDevice> validDevices = new ArrayList<>();

    /**
     * Wellington devices at or above the RSSI threshold, built by startDownloadDeviceData.
     * WellingtonUploaded searches it to report upload outcomes.
     */
    private List<SmartDevice> validWellingtonDevices = new ArrayList<>();

    /**
     * Thinc devices processed by the main process
     */
    private List<SmartDevice> validThincDevices = new ArrayList<>();

    /**
     * Brivotec devices processed by the main process
     */
    private List<SmartDevice> validBrivotecDevices = new ArrayList<>();

    /**
     * ElstatUploaded searches this list by device name to report upload results.
     * startDownloadDeviceData recreates it at the start of each download step.
     */
    private List<SmartDevice> validElstatDevices = new ArrayList<>();

    /**
     * Written from the background thread in doInBackground and from the main thread in
     * onPostExecute, at the start and end of each upload.
     * Set again on every step and every device connect, so it shows when the chain last moved.
     * Updated on every status change or callback. It stays null until the first activity.
     * Refreshed by the callbacks and upload steps so other code can tell when work last happened.
     * Refreshed by nearly every callback and task, so it records when the process last made
     * progress.
     */
    public Calendar lastActivity = null;

    private int connectionTimeoutDuration = 10000;

    /**
     * Image read watchdog in milliseconds, 10 s. onImageDownloadProgress re-arms it on every
     * chunk, so it limits the silence between chunks rather than the total download time.
     */
    private int imageDownloadTimeout = 10000;

    /**
     * Watchdog for event reads in milliseconds, 10 s. onDataProgress re-arms it after every record
     * batch until dataIndex reaches dataCount.
     */
    private int fetchDataTimeout = 10000;

    /**
     * Watchdog in milliseconds for ERASE_EVENT_DATA, which onData sends after saving records.
     */
    private int eraseDataTimeout = 10000;

    /**
     * Watchdog in milliseconds for the clock set and RESTART_DEVICE commands.
     */
    private int defaultCommandTimeout = 10000;

    /**
     * True from onCreate until onDestroy. It makes both methods run their body only once, and
     * nextStep, stopScanProcess and onDeviceFound check it so that they stop the process once it
     * is false.
     */
    private boolean isVHRunning = false;

    /**
     * Set just before RESTART_DEVICE is sent. The device then drops the link, and sendUpdate
     * swallows the single "Forced To Disconnect" message that follows, so a planned restart is not
     * reported as a forced disconnect.
     */
    private boolean isDeviceRestart = false;

    /**
     * Nexo connection manager. The idle step destroys and recreates it at the start of every
     * cycle, the reschedule step destroys it and sets it to null, and onDestroy destroys it. Code
     * using it checks for null because it is absent between cycles.
     */
    public SmartDeviceManager connectionManager = null;

    private WellingtonUtils wellingtonUtils = null;

    private ThincUtils thincUtils = null;

    private BrivotecUtils brivotecUtils = null;

    /**
     * Device currently being served. showUpdateMessage uses it to prefix messages and title
     * notifications. nextStep clears it when it leaves each download and data-upload step, so
     * later status lines do not carry a finished device's name.
     */
    private SmartDevice activeDevice = null;

    private String hubMacAddress = null;

    /**
     * App versionName from the package manager. It stays null when the lookup throws, and
     * AsyncUploadFactorySetupData then leaves out the version field.
     */
    private String version = null;

    /**
     * Counts consecutive cycles in run-continuously mode and is reset to 0 otherwise. nextStep
     * uses it so that only a repeated empty scan jumps straight to uploadThincData.
     */
    private int runCount = 0;

    /**
     * Epoch seconds of the last scan whose results were saved. SavePingData updates it.
     */
    private long lastScanTime = System.currentTimeMillis() / 1000;

    private GetLocationUtils getLocationUtils = null;

    private UploadDataService uploadDataService = null;
    /**
     * Last DayChangeCheck preference value that triggered a version-check broadcast. Comparing
     * against it makes the idle step send that broadcast once per new stored value rather than
     * every cycle.
     */
    private long lastDayChangeCheck = 0;

    /**
     * Entry point of a cycle. onStartCommand and alarmFire call it directly, and on older Android
     * it is also posted with a delay. It either starts a fresh cycle from idle or leaves a running
     * one alone.
     */
    private Runnable startThread = new Runnable() {
        @Override
        public void run() {
            MyBugfender.Log.d(TAG, "startThread", 4);

            // The previous session counts as timed out 4 minutes after its last activity.
            Calendar timeoutDate = (Calendar) lastActivity.clone();
            timeoutDate.add(Calendar.MINUTE, 4);
            boolean isProcessTimeoutExceeded = timeoutDate.before(Calendar.getInstance());
            MyBugfender.Log.d(TAG, "startThread, timeoutDate.before(Calendar.getInstance()) : " + isProcessTimeoutExceeded + " currentStep : " + VHProcessUtils.this.currentStep.toString(), 4);
            // A cycle is in progress and made progress within 4 minutes, so no new one starts. The
            // flag makes the reschedule step start the next cycle immediately, so this alarm's run
            // is only deferred.
            if (currentStep != ProcessStep.idle && !isProcessTimeoutExceeded) {
                isAlarmPlayedAndNotFinishVHSession = true;

                // From Marshmallow on, the alarm is re-armed on every fire, so nothing more is
                // needed here. Older versions poll again after one service period.
                if (Utils.isMarshmallowAndOnwardOS()) {
                    MyBugfender.Log.d(TAG, "startThread, Not Required to set alarm because always set next alarm when alarm play", 4);

                    return;
                }
                mHandler.postDelayed(startThread, getServiceFrequency().intValue());
                return;
            }
            // Either no cycle was running or it stalled for more than 4 minutes. Forcing idle
            // abandons any half-finished step, and the cycle restarts from the idle checks.
            currentStep = ProcessStep.idle;
            mHandler.post(executeCurrentStep);
        }
    };

    public ProcessStep currentStep = ProcessStep.idle;
    /**
     * Only advances currentStep to its successor and posts executeCurrentStep, and does no work
     * itself. If the service may no longer run or has been stopped, it calls onDestroy instead,
     * which ends the chain.
     */
    public Runnable nextStep = new Runnable() {
        @Override
        public void run() {
            MyBugfender.Log.d(TAG, "nextStep > " + currentStep.toString(), 4);

            if (VHProcessUtils.canRunService(VHProcessUtils.this.getService()) && VHProcessUtils.this.isVHRunning()) {
                switch (currentStep) {
                    // idle goes to scanDevices, which the Wellington download runnable also relies
                    // on: it forces idle on a step mismatch so the next post restarts at scanning.
                    case idle:
                        currentStep = ProcessStep.scanDevices;
                        break;
                    case scanDevices:
                        currentStep = ProcessStep.updateDeviceList;
                        break;
                    case updateDeviceList:
                        // Only when runCount > 0 does an empty scan skip all downloads and the
                        // Nexo, Elstat and Brivotec uploads, going straight to uploadThincData. On
                        // the first run (runCount 0) every download step runs even with no scanned
                        // devices.
                        if (scannedDevices.size() == 0 && runCount > 0) {
                            currentStep = ProcessStep.uploadThincData;
                            break;
                        }
                        currentStep = ProcessStep.downloadDeviceData;
                        break;
                    case downloadDeviceData:
                        // Each step from downloadDeviceData through uploadRemoteCommandData clears
                        // activeDevice as it is left, so device-prefixed status text does not leak
                        // into the next step.
                        activeDevice = null;
                        currentStep = ProcessStep.downloadWellingtonData;
                        break;
                    case downloadWellingtonData:
                        activeDevice = null;
                        currentStep = ProcessStep.downloadThincData;
                        break;
                    case downloadThincData:
                        activeDevice = null;
                        currentStep = ProcessStep.downloadBrivotecData;
                        break;
                    case downloadBrivotecData:
                        activeDevice = null;
                        currentStep = ProcessStep.uploadNexoData;
                        break;
                    case uploadNexoData:
                        activeDevice = null;
                        currentStep = ProcessStep.uploadElstatData;
                        break;
                    case uploadElstatData:
                        activeDevice = null;
                        currentStep = ProcessStep.uploadBrivotecData;
                        break;
                    case uploadBrivotecData:
                        activeDevice = null;
                        currentStep = ProcessStep.uploadThincData;
                        break;
                    case uploadThincData:
                        activeDevice = null;
                        currentStep = ProcessStep.uploadWellingtonData;
                        break;
                    case uploadWellingtonData:
                        activeDevice = null;
                        currentStep = ProcessStep.uploadDeviceData;
                        break;
                    case uploadDeviceData:
                        activeDevice = null;
                        currentStep = ProcessStep.uploadRemoteCommandData;
                        break;
                    case uploadRemoteCommandData:
                        activeDevice = null;
                        currentStep = ProcessStep.uploadPings;
                        break;
                    // The ping, image, factory setup and update steps keep activeDevice unchanged.
                    case uploadPings:
                        currentStep = ProcessStep.uploadWellingtonDevicePings;
                        break;
                    case uploadWellingtonDevicePings:
                        currentStep = ProcessStep.uploadThincDevicePings;
                        break;
                    case uploadThincDevicePings:
                        currentStep = ProcessStep.uploadBrivotecDevicePings;
                        break;
                    case uploadBrivotecDevicePings:
                        currentStep = ProcessStep.uploadNexoDevicePings;
                        break;
                    case uploadNexoDevicePings:
                        currentStep = ProcessStep.uploadImages;
                        break;
                    case uploadImages:
                        currentStep = ProcessStep.uploadFactorySetupData;
                        break;
                    case uploadFactorySetupData:
                        currentStep = ProcessStep.checkForUpdate;
                        break;
                    // runCount grows only in run-continuously mode. Example: three back-to-back
                    // continuous cycles leave it at 3, and turning the mode off resets it to 0 at
                    // the next checkForUpdate.
                    case checkForUpdate:
                        currentStep = ProcessStep.reschedule;
                        if (SPreferences.getRunContinuously(VHProcessUtils.this.getService())) {
                            runCount++;
                            break;
                        }
                        runCount = 0;
                        break;
                    case reschedule:
                        currentStep = ProcessStep.idle;
                        break;
                }
                // Posting instead of calling keeps the call stack short and lets already queued
                // handler work, such as status messages, run before the next step.
                mHandler.post(executeCurrentStep);
                return;
            }
            VHProcessUtils.this.onDestroy();
        }
    };



    /**
     * Performs the work of currentStep. Every case must end by posting nextStep, either directly
     * or through a callback or AsyncTask. A case that posts nothing leaves the chain waiting until
     * startThread finds lastActivity more than 4 minutes old and restarts from idle.
     */
    private Runnable executeCurrentStep = new Runnable() {
        @Override
        public void run() {
            MyBugfender.Log.d("VHProcessUtils", "executeCurrentStep > " + currentStep.toString(),4);
            // Stamped at every step so startThread's 4-minute stall test measures from the latest
            // step change.
            lastActivity = Calendar.getInstance();

            sendUpdate("Moving to step: " + currentStep.toString() + " | Username : " + SPreferences.getUserName(getService()),true);
            switch (currentStep) {
                case idle:

                    // The wake lock is acquired at the start of each cycle on Marshmallow and
                    // later. The power-state values are only logged.
                    if(Utils.isMarshmallowAndOnwardOS()) {
                        acquireWakeLock();
                        PowerManager powerManager = getPowerManager();
                        MyBugfender.Log.d("VHProcessUtils", "isDeviceIdleMode > " + powerManager.isDeviceIdleMode(),4);
                        MyBugfender.Log.d("VHProcessUtils", "isInteractive > " + powerManager.isInteractive(),4);
                        MyBugfender.Log.d("VHProcessUtils", "isPowerSaveMode > " + powerManager.isPowerSaveMode(),4);
                    }
                    // isSustainedPerformanceModeSupported exists only from API 24 on. The value is
                    // only logged.
                    PowerManager powerManager = getPowerManager();
                    MyBugfender.Log.d("VHProcessUtils", "isSustainedPerformanceModeSupported > " + powerManager.isSustainedPerformanceModeSupported(),4);

                    if (canRunService(getService()) && isVHRunning()) {

                        // A fresh manager each cycle. The old one is destroyed first so two
                        // managers never deliver callbacks for the same link.
                        if (connectionManager != null) {
                            connectionManager.onDestroy();
                            connectionManager = null;
                        }

                        connectionManager = new SmartDeviceManager(getService(), VHProcessUtils.this,SPreferences.getSmartDeviceConnectionRetryEnable(getService()));

                        // Outside working hours the cycle ends here without posting nextStep. The
                        // wake lock is released and location updates stop, and the next alarm
                        // tries again. Both the return and the break leave currentStep at idle.
                        if (SPreferences.getRunOnlyInWorkingHours(getService())) {
                            if (!com.melreTia.common.CommonUtils.isWorkingClockInOutTime(getService())) {
                                MyBugfender.Log.d("VHProcessUtils", "Current Time Not in Between Working Hours Clock In Time and Clock Out Time.",3);
                                if (Utils.isMarshmallowAndOnwardOS()) {
                                    releaseWakeLock();
                                }
                                if (getLocationUtils != null) {
                                    getLocationUtils.RemoveLocationManager();
                                    return;
                                }
                                break;
                            } else {
                                MyBugfender.Log.d("VHProcessUtils", "Current Time in Between Working Hours Clock In Time and Clock Out Time.",3);
                            }
                        }

                        // Network-dependent checks run only when the network is available. When it
                        // is not, the cycle still goes on to scan, and the upload helpers later
                        // skip themselves.
                        if (Utils.isNetworkAvailable(getService())) {

                            // Credentials need refreshing: AsyncAutoLogin runs instead, and its
                            // onPostExecute posts nextStep on success and on most failures. A 401
                            // reply instead logs out and stops.
                            if (SPreferences.getIsUnauthorizedLoginRequired(getService())) {
                                new AsyncAutoLogin().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                return;
                            }

                            // The broadcast goes out only when today's day differs from the day of
                            // the stored check value and that stored value has not triggered a
                            // broadcast before. Example: a stored value from yesterday with
                            // lastDayChangeCheck at 0 broadcasts once and records the value. Later
                            // cycles see the same value and skip the broadcast until the
                            // preference changes.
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
                    // Clears the on-screen hub device list so it shows only what this scan finds.
                    Common.clearVirtualHubList();
                    // Scan for device
                    if (isBluetoothOn()) {
                        // Requests fresh location updates with no minimum interval, so
                        // SavePingData and the ping uploads get a current position during the
                        // scan.
                        if(getLocationUtils!=null) {
                            MyBugfender.Log.d("VHProcessUtils", "LocationUpdateRequest Call In executeCurrentStep",4);
                            getLocationUtils.setLocationMinTime(0);
                            getLocationUtils.resetLocation(true);
                            getLocationUtils.LocationUpdateRequest();
                        }
                        // GPS off makes the cycle jump straight to reschedule, skipping every
                        // download and upload step for this run.
                        if(getLocationUtils.isGpsEnabled()) {
                            if (mScanner != null) {
                                // The scan result comes back through onScanFinished or
                                // onScanFailed, which call stopScanProcess, which posts nextStep.
                                mScanner.startScanDevice((Common.getVHScanTimeOut(getService())), true, ScanType.WhitelistDevices);
                            }
                        }else{
                            MyBugfender.Log.d("VHProcessUtils", Language.getInstance().get("Skipping", "Skipping") + " " +     currentStep + ": GPS OFF");
                            sendUpdate(Language.getInstance().get("GPSOFF","GPS OFF"),false);
                            currentStep = ProcessStep.reschedule;
                            mHandler.post(executeCurrentStep);
                            return;
                        }
                    } else {
                        // Bluetooth off: the scan is skipped and updateDeviceList works on the
                        // list kept from the previous scan.
                        sendUpdate("Skipping " + currentStep + ": Bluetooth not available",true);

                        mHandler.post(nextStep);
                        MyBugfender.Log.d("VHProcessUtils", "Next Step Execute", 4);
                    }
                    break;
                case updateDeviceList:
                    if(getLocationUtils!=null) {
                        // The scan is over, so location updates stop here to save power.
                        getLocationUtils.RemoveLocationManager();
                    }
                    // With no devices found, SavePingData does not run and nextStep decides where
                    // the cycle goes.
                    if(scannedDevices.size()==0)
                    {
                        mHandler.post(nextStep);
                        return;

                    } else {
                        // Stores one ping row per scanned device for the ping upload steps later
                        // in the cycle.
                        SavePingData();

                        lastActivity = Calendar.getInstance();

                        sendUpdate("Moving to download data",true);

                        mHandler.post(nextStep);
                        MyBugfender.Log.d("VHProcessUtils", "Next Step Execute", 4);
                    }
                    break;
                case downloadDeviceData:

                    if (isBluetoothOn()) {
                        // Index reset before classification. startDownloadDeviceData fills every
                        // per-type list, then posts downloadDeviceData, which starts at index 0.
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
                        // Relies on validWellingtonDevices built during downloadDeviceData. With
                        // an empty list the step is skipped at once.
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
                        // Only Thinc devices that advertised event data reach this list, so an
                        // empty list is common and skips the step.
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
                    // Each upload step resets its failure counter before launching its task, so
                    // retries from an earlier cycle do not shorten this cycle's single retry.
                    failureNexoDeviceDataSkipCount =0;
                    callUploadNexoDeviceData();
                    break;
                case uploadElstatData:
                    failureElstatDeviceDataSkipCount=0;
                    callUploadElstatDeviceData();
                    break;
                case uploadBrivotecData:
                    // The Brivotec task walks a cached list with an index, so the list, index and
                    // failure count are cleared together before the first run.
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
                    // Same reset for the Nexo event-data upload. A stale list or index from the
                    // previous cycle would skip or repeat rows.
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
                    // No work here. The version check is requested by the broadcast in the idle
                    // step when the stored day changes.
                    mHandler.post(nextStep);
                    MyBugfender.Log.d("VHProcessUtils", "Next Step Execute", 4);
                    break;
                case reschedule:

                    // Drops any open device link between cycles. The idle step creates a new
                    // manager.
                    if (connectionManager != null) {
                        connectionManager.onDestroy();
                        connectionManager = null;
                    }

                    if (SPreferences.getRunContinuously(getService())) {

                        // A DFU update is still running. On Marshmallow and later nothing is
                        // scheduled, and the next alarm's startThread decides what to do. Older
                        // versions check again after 2 minutes (120000 ms). startThread then finds
                        // the step still at reschedule and, if lastActivity is under 4 minutes
                        // old, waits another service period, otherwise restarts from idle.
                        if( remoteCommandUtils.isDfuInProgress) {
                            if (Utils.isMarshmallowAndOnwardOS()) {
                                MyBugfender.Log.d("VHProcessUtils", "reschedule isDfuInProgress True, Not Required to set alarm because always set next alarm when alarm play",4);
                            } else {
                                MyBugfender.Log.d("VHProcessUtils", " If Dfu in progress let dfu process finish first",3);
                                mHandler.postDelayed(startThread, 1000 * 60 * 2); // 2 min delay
                            }
                        }
                        else {  // dfu not in progress
                            // Continuous mode on Marshmallow and later: the next cycle starts
                            // immediately after releasing the lock, and the idle step acquires it
                            // again. Cycles therefore run back to back, and the alarm only
                            // restarts stalled ones.
                            if (Utils.isMarshmallowAndOnwardOS() ) {
                                MyBugfender.Log.d("VHProcessUtils", "reschedule isDfuInProgress False, Not Required to set alarm because always set next alarm when alarm play",4);
                                currentStep = ProcessStep.idle;
                                releaseWakeLock();
                                mHandler.post(executeCurrentStep);
                            }
                            else {
                                // Continuous mode before Marshmallow: the step is set to idle
                                // without posting anything, and the next start comes from the
                                // alarm or a delayed startThread.
                                currentStep = ProcessStep.idle;
                                MyBugfender.Log.d("VHProcessUtils", "Next Step Execute", 4);
                            }
                        }
                    } else {
                        // Non-continuous mode on Marshmallow and later: an alarm that fired during
                        // this cycle starts the next cycle now; otherwise the hub stays idle until
                        // the next alarm.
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
                            // Older Android: besides the alarm, startThread is posted after one
                            // service period, so a missing alarm still leads to a new cycle.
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

                    try {
                        // Pauses the calling thread, which is the handler's looper thread, for
                        // 1200 ms before the final status line is sent.
                        Thread.sleep(1200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // Outside working hours the final status reads "Idle" instead of "Waiting for
                    // next execution".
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
     * Address that WellingtonReconnectAttempts belongs to. An empty or null value means no retry
     * is in progress, so the next device starts with a zero count.
     */
    private String WellingtonLastMacAddress=null;    //it will have last DevicemacAddress on which try to connect WellingtonThread.
    private int WellingtonReconnectAttempts=0;
    /**
     * Connects to the Wellington device at currentWellingtonDeviceIndex, one per run. The connect
     * outcome arrives in onWellingtonConnectionStateChanged, which either reposts this runnable
     * for a retry or advances the index and reposts it. When the index passes the end, the step
     * ends.
     */
    private Runnable downloadWellingtonData = new Runnable() {
        @Override
        public void run() {
            MyBugfender.Log.d("VHProcessUtils", "downloadWellingtonData", 4);

            try {
                // Closes any Nexo link left from the previous step so only one BLE connection is
                // open during the third-party download.
                if (connectionManager != null) {
                    if (!connectionManager.isDisconnected()) {
                        connectionManager.disconnect(false);
                    }
                }
                if (validWellingtonDevices.size() > currentWellingtonDeviceIndex) {

                    lastActivity = Calendar.getInstance();

                    SmartDevice device = validWellingtonDevices.get(currentWellingtonDeviceIndex);
                    activeDevice = device;

                    if (device != null) {

                        finalStatus = FinalStatus.Connecting;
                        sendUpdate(Language.getInstance().get("Connecting", "Connecting") + "...",true);

                        // The counter is reset only when no address is held. A retry reposts this
                        // runnable with the address still set, so the count keeps rising across
                        // attempts on the same device.
                        if (TextUtils.isEmpty(WellingtonLastMacAddress)) {               // If currently not connect any Wellington.
                            String deviceMacAddress = device.getAddress().trim();
                            WellingtonLastMacAddress = deviceMacAddress; // it will have last wellington Device mac address on which Wellington Thread try to connect
                            WellingtonReconnectAttempts = 0;
                        }
                        // The whitelist model is looked up by device name for Wellington, while
                        // the Thinc and Brivotec runnables look it up by address.
                        wellingtonUtils.Connect(device, Utils.getWhiteListDeviceModel(getApplicationContext(),device.getName()));
                        return;
                    }
                }
            }catch (Exception e) {
                MyBugfender.Log.e("VHProcessUtils", e);
            }

            activeDevice = null;

            // Unlike the Thinc and Brivotec runnables, a step mismatch here forces idle, so the
            // posted nextStep restarts the cycle at scanDevices.
            if (currentStep != ProcessStep.downloadWellingtonData) {
                MyBugfender.Log.d("VHProcessUtils", "Invalid step currentStep : " + currentStep.toString(),4);
                currentStep = ProcessStep.idle;
            }

            mHandler.post(nextStep);
            MyBugfender.Log.d("VHProcessUtils", "Next Step Execute", 4);
        }
    };

    /**
     * Consecutive upload failures in the Wellington upload step. Reset at step start and after a
     * success, it allows one retry of the same row before the step moves on.
     */
    private int FailureWellingtonDeviceDataSkipCount = 0;


//********************** End Brivotec Unit

//********************** Start Nexo Unit [Old]
/**
 * Brivotec upload variable end
 * These counters live on the outer object, so they carry over between task instances. Each
 * data type keeps its own count.
 */
private int failureNexoDeviceDataSkipCount = 0;
    /**
     * Same rule for Elstat uploads: reset at step start, one retry before moving on.
     */
    private int failureElstatDeviceDataSkipCount = 0;
    /**
     * Address the Thinc retry counter belongs to. onThincLoadError clears it, so the next device
     * starts with a zero count.
     */
    private String ThincLastMacAddress = null;    //it will have last DevicemacAddress on which try to connect ThincThread.

    private int ThincReconnectAttempts = 0;

    /**
     * Consecutive Thinc upload failures, reset at step start. The first failure retries the row
     * and the second ends the step.
     */
    private int FailureThincDeviceDataSkipCount = 0;


	//********************** Start - Thinc and Brivotec start


	private Context getApplicationContext() {
		// Returns the service object itself, not its application context, so both accessors give
		// the same instance. Contexts captured from it live only as long as the service.
		return uploadDataService;
	}

	private UploadDataService getService() {
		return uploadDataService;
	}

	/**
	 * Stores the host service only. No handler, scanner or alarm exists until onCreate runs.
	 */
	public VHProcessUtils(UploadDataService uploadDataService) {
		this.uploadDataService = uploadDataService;
	}

	/**
	 * Builds everything the step chain needs, in dependency order: the wake lock and handler, the
	 * scanner and connection manager, the remote command helper, lastActivity and the step, the
	 * hub identity, the location and third-party helpers, and finally the alarm. onStartCommand
	 * then starts the first cycle. A second call while running only logs.
	 */
	public void onCreate() {
		MyBugfender.Log.d("VHProcessUtils", "onCreate", 3);

		if (!isVHRunning) {
			isVHRunning = true;
			initWakeLock();
			// Bound to the service's main looper, so runnables, callbacks routed through it and
			// status updates run on the main thread.
			mHandler = new Handler(getService().getMainLooper());
			lastDayChangeCheck = 0;

			mScanner = new BluetoothLeScanner("VHProcessUtils", this, this.getApplicationContext(), true, SPreferences.getIsLimitLocation(getService()), true, true);
			connectionManager = new SmartDeviceManager(getService(), this, SPreferences.getSmartDeviceConnectionRetryEnable(getService()));
			remoteCommandUtils = new RemoteCommandUtils(getService(), this);

			// Must be set before onStartCommand, because startThread clones lastActivity to
			// compute its timeout.
			lastActivity = Calendar.getInstance();
			currentStep = ProcessStep.idle;
			// Read once at start. All upload payloads and API calls use this value for the whole
			// lifetime of the process.
			hubMacAddress = Utils.getWIFIMacAddress(getService());
			try {
				hubMacAddressHex = Utils.hexToBytes(hubMacAddress);
			} catch (Exception e) {
				MyBugfender.Log.e("VHProcessUtils", e);
				hubMacAddressHex = new byte[0];
			}

			try {
				version = getService().getPackageManager().getPackageInfo(getService().getPackageName(), 0).versionName;
			} catch (Exception e) {
				MyBugfender.Log.e("VHProcessUtils", "Version name not found", e);
			}

			sendUpdate("Service initialized", true);

			// The location helper is registered with this object as its listener, but
			// onLocationChanged here is empty. Positions are read through the helper's getters
			// when pings and uploads are built.
			getLocationUtils = new GetLocationUtils(getService(), true, true, true);
			getLocationUtils.setLocationListenerUtils(this);
			getLocationUtils.onCreate();

			wellingtonUtils = new WellingtonUtils();
			wellingtonUtils.onCreate(getService(), this);

			thincUtils = new ThincUtils();
			thincUtils.onCreate(getService(), this);

			brivotecUtils = new BrivotecUtils();
			brivotecUtils.onCreate(getService(), true, this);

			// Must come before onStartCommand, because setAlarmTimer needs alarmIntent and
			// alarmManager.
			initAlarmTimer();
			onStartCommand();
		} else {
			MyBugfender.Log.d("VHProcessUtils", "onCreate VH Already Running", 4);
		}
	}

	/**
	 * Arms the next alarm and starts the first cycle right away instead of waiting for one period.
	 * Before Marshmallow the wake lock is taken here, because the idle step acquires it only on
	 * Marshmallow and later.
	 */
	private void onStartCommand() {
		if (!Utils.isMarshmallowAndOnwardOS()) {
			acquireWakeLock();
		}
		if (canRunService(getService()) && isVHRunning()) {
			MyBugfender.Log.d("VHProcessUtils", "onStartCommand isVHRunning :" + isVHRunning, 4);
			sendUpdate("VH Service scheduled", true);

			// The alarm is armed before any work, so the cadence is counted from the start of the
			// run rather than from when the cycle ends.
			setAlarmTimer();
			if (SPreferences.getRunOnlyInWorkingHours(getService())) {
				if (CommonUtils.isWorkingClockInOutTime(getService())) {
					startThread.run();
					MyBugfender.Log.d("VHProcessUtils", "Current Time in Between Working Hours Clock In Time and Clock Out Time.", 3);
				} else {
					MyBugfender.Log.d("VHProcessUtils", "Current Time Not in Between Working Hours Clock In Time and Clock Out Time.", 3);
					// Outside working hours the reschedule step runs directly, posting the idle
					// status and, on older Android, queueing a delayed startThread.
					currentStep = ProcessStep.reschedule;
					mHandler.post(executeCurrentStep);
				}
			} else {
				startThread.run();
			}
		} else {
			MyBugfender.Log.d("VHProcessUtils", "onStartCommand canRunService is false Let's Stop Service", 4);
			onDestroy();
		}
	}

	public boolean isVHRunning() {
		return isVHRunning;
	}

	/**
	 * Stops everything once. Cancelling the alarm and handler callbacks means no later runnable or
	 * alarm restarts the chain. Each helper is destroyed if present. Exceptions are printed rather
	 * than thrown, and the flag is cleared again after the catch so a throw part way still marks
	 * the process stopped.
	 */
	public void onDestroy() {
		if (isVHRunning) {
			try {
				cancelAlarmTimer();
				releaseWakeLock();
				isVHRunning = false;

				if (getLocationUtils != null) {
					getLocationUtils.onDestroy();
				}

				if (wellingtonUtils != null) {
					wellingtonUtils.onDestroy();
				}

				if (thincUtils != null) {
					thincUtils.onDestroy();
				}

				if (brivotecUtils != null) {
					brivotecUtils.onDestroy();
				}

				if (mScanner != null) {
					mScanner.stopScanDevice();
					mScanner.onDestroy();
				}
				
				if (connectionManager != null) {
					connectionManager.onDestroy();
				}

				if (mHandler != null) {
					// Removes every queued runnable, including nextStep, executeCurrentStep,
					// startThread and cancelCommand, so no step runs after stopping.
					mHandler.removeCallbacksAndMessages(null);
				}

				if (remoteCommandUtils != null) {
					remoteCommandUtils.onDestroy();
				}

				Common.clearVirtualHubList();

				activeDevice = null;
				currentStep = ProcessStep.idle;
				sendUpdate("Service stopped", true);
			} catch (Exception e) {
				e.printStackTrace();
			}
			isVHRunning = false;
		}
	}

	//********************* Next Step & Execute Current Step


	//********************* Start Thinc Unit
	private Runnable downloadThincData = new Runnable() {
		@Override
		public void run() {
			MyBugfender.Log.d("VHProcessUtils", "downloadThincData", 4);
			try {
				if (connectionManager != null && !connectionManager.isDisconnected()) {
					connectionManager.disconnect(false);
				}

				if (validThincDevices.size() > currentThincDeviceIndex) {
					lastActivity = Calendar.getInstance();
					SmartDevice device = validThincDevices.get(currentThincDeviceIndex);
					activeDevice = device;

					if (device != null) {
                        finalStatus = FinalStatus.Connecting;
                        sendUpdate(Language.getInstance().get("Connecting", "Connecting") + "...", true);

                        // The counter resets only when no address is held. onThincLoadError clears
                        // the address.
                        if (TextUtils.isEmpty(ThincLastMacAddress)) {
							ThincLastMacAddress = device.getAddress().trim();
							ThincReconnectAttempts = 0;
						}

						thincUtils.Connect(device, Utils.getWhiteListDeviceModel(getApplicationContext(), device.getAddress()));
						return;
					}
				}
			} catch (Exception e) {
				MyBugfender.Log.e("VHProcessUtils", e);
			}

			activeDevice = null;
			// A mismatched step is only logged here, and the step chain still advances with
			// nextStep.
			if (currentStep != ProcessStep.downloadThincData) {
				MyBugfender.Log.d("VHProcessUtils", "Invalid step " + "currentStep : " + currentStep.toString(), 4);
			}

			mHandler.post(nextStep);
			MyBugfender.Log.d("VHProcessUtils", "Next Step Execute", 4);
		}
	};

	//********************** End Thinc Unit

	//********************** Start Brivotec Unit
	private Runnable downloadBrivotecData = new Runnable() {
		@Override
		public void run() {
			MyBugfender.Log.d("VHProcessUtils", "downloadBrivotecData", 4);
			try {
				if (connectionManager != null && !connectionManager.isDisconnected()) {
					connectionManager.disconnect(false);
				}

				if (validBrivotecDevices.size() > currentBrivotecDeviceIndex) {
					lastActivity = Calendar.getInstance();
					SmartDevice device = validBrivotecDevices.get(currentBrivotecDeviceIndex);
					activeDevice = device;

					if (device != null) {
                        finalStatus = FinalStatus.Connecting;
                        sendUpdate(Language.getInstance().get("Connecting", "Connecting") + "...", true);

                        // Same rule as Thinc: the counter resets only when no Brivotec address is
                        // held.
                        if (TextUtils.isEmpty(BrivotecLastMacAddress)) {
							BrivotecLastMacAddress = device.getAddress().trim();
							BrivotecReconnectAttempts = 0;
						}
						brivotecUtils.Connect(device, Utils.getWhiteListDeviceModel(getApplicationContext(), device.getAddress()));
						return;
					}
				}
			} catch (Exception e) {
				MyBugfender.Log.e("VHProcessUtils", e);
			}

			activeDevice = null;
			if (currentStep != ProcessStep.downloadBrivotecData) {
				MyBugfender.Log.d("VHProcessUtils", "Invalid step currentStep : " + currentStep.toString(), 4);
			}

			mHandler.post(nextStep);
			MyBugfender.Log.d("VHProcessUtils", "Next Step Execute", 4);
		}
	};

	/**
	 * Upload state for Brivotec data. It is cleared together by resetUploadBrivotecDeviceDataVariable.
	 * Brivotec upload variable start
	 */
	private List<SqLiteBrivotecModel> uploadBrivotecDeviceDatalist = new ArrayList<>();
	/**
	 * Position in uploadBrivotecDeviceDatalist. It advances after a success or after a row's
	 * second failure.
	 */
	private int UploadBrivotecDeviceDataIndex = 0;
	private int FailureBrivotecDeviceDataSkipCount = 0;
	/**
	 * Counts timeout retries for the device at BrivotecLastMacAddress and is reset when the
	 * address is first taken or the device is given up.
	 */
	private int BrivotecReconnectAttempts = 0;
	private String BrivotecLastMacAddress = null;

	

	//********************** End Brivotec Unit

	//********************** Start Nexo Unit [Old]

	/**
	 * Connects to the next device, skipping devices that have nothing to download
	 */
	private Runnable downloadDeviceData = new Runnable() {
		@Override
		public synchronized void run() {
			// Without a manager no device can be served, so the step ends at once.
			if (connectionManager != null) {
				MyBugfender.Log.d("VHProcessUtils", "downloadDeviceData currentDeviceIndex : " + currentDeviceIndex, 4);
				// Disconnects the previous device before the next connect, because the manager
				// holds one link at a time.
				if (!connectionManager.isDisconnected()) {
					connectionManager.disconnect(false);
				}

				int size = validDevices.size();

				if (currentDeviceIndex < size) {
					lastActivity = Calendar.getInstance();
					SmartDevice device = validDevices.get(currentDeviceIndex);
					activeDevice = device;

					if (device != null) {
						// The remote command list is keyed by the cloud address when present,
						// otherwise the BLE address, the same key SavePingData and onConnect use.
						remoteCommandUtils.fetchAllRemoteCommandList(TextUtils.isEmpty(device.getCloudAddress()) ? device.getAddress() : device.getCloudAddress());
						//Image
						IsImageAvailable = device.isImageDataAvailable();
						// Example: no queued remote commands, no event data and no image means a
						// skip. A device with any one of them, for example two queued commands, is
						// connected.
						boolean isNotDownloadData = remoteCommandUtils.getRemoteCommandsCount() <= 0 && !device.isEventDataAvailable() && !IsImageAvailable;
						if (isNotDownloadData) {
							finalStatus = FinalStatus.SkippedNoData;
							sendUpdate(Utils.properCaseToSentence(finalStatus.toString()), true);
							updateFinalStatus(device, Utils.properCaseToSentence(finalStatus.toString()));

							currentDeviceIndex++;
							MyBugfender.Log.d("VHProcessUtils", "downloadDeviceData SkippedNoData currentDeviceIndex : " + currentDeviceIndex, 4);
							// A skipped device never connects, so no onDisconnect will advance the
							// index. It is advanced here and this runnable is reposted.
							mHandler.post(downloadDeviceData);
						} else {
							if (connectionManager != null) {
								// Connect results arrive in onConnect or onDisconnect.
								connectionManager.connect(device);
							}
						}
						return;
					}
				}
			}

			if (currentStep != ProcessStep.downloadDeviceData) {
				MyBugfender.Log.d("VHProcessUtils", "Invalid step" + " currentStep : " + currentStep.toString(), 4);
			}

			mHandler.post(nextStep);
			MyBugfender.Log.d("VHProcessUtils", "Next Step Execute", 4);
		}
	};

	/**
	 * Nexo Device upload variable start
	 */
	private List<SqLiteDeviceData> uploadDeviceDatalist = new ArrayList<SqLiteDeviceData>();
	private int UploadDeviceDataIndex = 0;
	/**
	 * Consecutive failures for the current device-data row. The first failure retries and the
	 * second skips to the next row.
	 */
	private int FailureSkipCount = 0;
	/**
	 * Nexo Device upload variable end
	 */

	//********************** End Nexo Unit
	private Commands mCurrentCommand = null;

	/**
	 * Command watchdog, posted by executeCommand with the command's timeout and removed when a
	 * reply or progress arrives. On expiry the link is dropped unless remoteCommandUtils handles
	 * the timed-out command itself. onDisconnect then moves to the next device.
	 */
	public Runnable cancelCommand = () -> {
		MyBugfender.Log.d("VHProcessUtils", "cancelCommand", 4);
		sendUpdate(mCurrentCommand != null ? mCurrentCommand.toString() + ": Timed out" : "cancelCommand", true);

		if (!remoteCommandUtils.isCancelCommand(mCurrentCommand)) {
			disconnect(true);
		}
	};
	//********************** Start remote command
	private int statusId = 0;
	//********************** End remote command

	private boolean IsImageAvailable = false;

	private boolean IsImageDownloaded = false;
	private boolean IsEventDataAvailable = false;
	private boolean IsEventDataDownloaded = false;

	/**
	 * First command after each connect. Its reply, SET_REAL_TIME_CLOCK in onCommandData, either
	 * runs the queued remote commands or goes on to the data download.
	 */
	private void setDeviceTime() {
		MyBugfender.Log.d("VHProcessUtils", "setDeviceTime", 4);
		if (connectionManager != null) {
			sendUpdate("Setting clock", true);
			executeCommand(Commands.SET_REAL_TIME_CLOCK, SmartDeviceUtils.getCurrentTimeUtc(connectionManager.getDevice()), defaultCommandTimeout);
		}
	}

	//********************** Start - Alarm code
	/**
	 * Service frequency preference (minutes) in milliseconds
	 */
	private Integer getServiceFrequency() {
		return SPreferences.getServiceFrequency(getService()) * 60000;
	}

	/**
	 * The process may run only with a stored user name, password and token, not logged out, and
	 * the run-as-service preference on. If any condition fails, the step chain, the scan callbacks
	 * and the alarm paths call onDestroy.
	 */
	public static final boolean canRunService(Context context) {
		if (!TextUtils.isEmpty(SPreferences.getUserName(context)) && !TextUtils.isEmpty(SPreferences.getPassword(context)) && !TextUtils.isEmpty(SPreferences.getBdToken(context)) && !SPreferences.getIsLogout(context) &&
				SPreferences.getRunAsService(context)) {
			return true;
		}
		return false;
	}

	/**
	 * Replaces the pending alarm with a new one and starts a cycle at once. alarmFire re-arms the
	 * alarm before running startThread.
	 */
	public synchronized void resetAlarm() {
		cancelAlarmTimer();
		alarmFire();
	}

	/**
	 * From Android 12 (API 31) on, a PendingIntent must declare its mutability, so FLAG_IMMUTABLE
	 * replaces FLAG_UPDATE_CURRENT there. The alarm manager is fetched alongside it.
	 */
	private void initAlarmTimer() {
		try {
			Intent alarmIntentTmp = new Intent("ovte.Alarm.Fire.Action");
			int flag = PendingIntent.FLAG_UPDATE_CURRENT;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
				flag = PendingIntent.FLAG_IMMUTABLE;
			}
			alarmIntent = PendingIntent.getBroadcast(getApplicationContext(), REQUEST_CODE, alarmIntentTmp, flag);
			alarmManager = (AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE);
		} catch (Exception e) {
			MyBugfender.Log.e("VHProcessUtils", e);
		}
	}

	private void cancelAlarmTimer() {
		try {
			if (alarmIntent != null && alarmManager != null) {
				alarmManager.cancel(alarmIntent);
			}
		} catch (Exception e) {
			MyBugfender.Log.e("VHProcessUtils", e);
		}
	}

	/**
	 * Sets one one-shot alarm for one service period from now. The chain of alarms continues only
	 * because every alarmFire calls this again. When the service may no longer run, the process is
	 * stopped instead.
	 */
	private void setAlarmTimer() {
		try {
			if (canRunService(getService()) && isVHRunning()) {
				nextAlarmTime = Calendar.getInstance().getTimeInMillis() + getServiceFrequency();
				MyBugfender.Log.d("VHProcessUtils", "setAlarmTimer Next Scheduled Time : " + DateUtils.getDateFormat("dd-MM-yyyy HH:mm:ss", new Date(nextAlarmTime)), 4);

				// With the doze bypass on, setAlarmClock is used. From Android 12 on this needs
				// the exact-alarm permission. Without it, the settings screen to grant it is
				// opened and no alarm is set this time.
				if (SPreferences.getBypassDozeMode(getService())) {
					AlarmManager.AlarmClockInfo info = new AlarmManager.AlarmClockInfo(nextAlarmTime, alarmIntent);
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
						if (alarmManager.canScheduleExactAlarms()) {
							alarmManager.setAlarmClock(info, alarmIntent);
						} else {
							Intent intent = new Intent(android.provider.Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM);
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							getApplicationContext().startActivity(intent);
						}
					} else {
						alarmManager.setAlarmClock(info, alarmIntent);
					}
				} else {
					// setExactAndAllowWhileIdle() schedules an alarm to go off at the exact time
					alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, nextAlarmTime, alarmIntent);
				}
			} else {
				MyBugfender.Log.d("VHProcessUtils", "setAlarmTimer canRunService is false Let's Stop Service", 4);
				onDestroy();
			}
		} catch (Exception e) {
			MyBugfender.Log.e("VHProcessUtils", e);
		}
	}

	/**
	 * Runs one alarm tick: re-arm first, then start a cycle through startThread. The working-hours
	 * rule matches onStartCommand, and the service is stopped when it may no longer run.
	 */
	public void alarmFire() {
		if (canRunService(getService()) && isVHRunning()) {
			setAlarmTimer();
			if (SPreferences.getRunOnlyInWorkingHours(getService())) {
				if (CommonUtils.isWorkingClockInOutTime(getService())) {
					startThread.run();
					MyBugfender.Log.d("VHProcessUtils", "alarmFire Current Time in Between Working Hours Clock In Time and Clock Out Time.", 3);
				} else {
					MyBugfender.Log.d("VHProcessUtils", "alarmFire Current Time Not in Between Working Hours Clock In Time and Clock Out Time.", 3);
					currentStep = ProcessStep.reschedule;
					mHandler.post(executeCurrentStep);
				}
			} else {
				startThread.run();
			}
		} else {
			MyBugfender.Log.d("VHProcessUtils", "alarmFire canRunService is false Let's Stop Service", 4);
			onDestroy();
		}
	}

	//********************** End - Alarm code

    public void Vibrate(boolean VibrateOn, boolean NotificationOn) {
        MyBugfender.Log.d(VHProcessUtils.class.getSimpleName(), "Vibrate", Log.INFO);
        new Thread(() -> {
            if (VibrateOn) {
                try {
                    Vibrator v = (Vibrator) getService().getSystemService(Context.VIBRATOR_SERVICE);
                    if (v != null) {
                        if (v.hasVibrator() == true) {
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
     * Drops the current link and clears the command watchdog. With updateDisplay true, the user
     * sees "Disconnecting.." and later "Disconnected"; otherwise both only go to the log. Either
     * way, onDisconnect runs and advances the chain.
     */
    private void disconnect(boolean updateDisplay) {
        MyBugfender.Log.d(VHProcessUtils.class.getSimpleName(), "disconnect", Log.INFO);
        try {
            mHandler.removeCallbacks(cancelCommand);

            mUpdateDisconnectStatus = updateDisplay;
            if (updateDisplay) {
                sendUpdate("Disconnecting..", true);
            } else {
                uploadOnBugfender("Disconnecting..");
            }
            if (connectionManager != null) {
                connectionManager.disconnect(false);
            } else {
                // With no manager there is no disconnect callback, so onDisconnect is called
                // directly with null. It then skips the message and only moves the chain on.
                onDisconnect(null);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * From Marshmallow on, the scan-wake preference chooses a lock that also keeps the screen dim
     * and wakes it on acquire. Otherwise, and on older Android, a partial lock keeps only the CPU
     * running.
     */
    private void initWakeLock() {
        MyBugfender.Log.d(VHProcessUtils.class.getSimpleName(), "initWakeLock", Log.INFO);
        mPowerManager = (PowerManager) getService().getSystemService(Context.POWER_SERVICE);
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
     * Lazily creates the power manager and wake lock, so code paths reached before onCreate still
     * get an instance.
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

    /**
     * Wake locks are reference counted by default. The isHeld check keeps this at one acquire, so
     * the single release in releaseWakeLock frees it. Any failure is ignored.
     */
    private void acquireWakeLock() {
        MyBugfender.Log.d(VHProcessUtils.class.getSimpleName(), "go for acquireWakeLock", Log.INFO);
        try {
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
                if (getWakeLock().isHeld()) {
                    getWakeLock().release();
                }
            }
        } catch (Throwable th) {
            // ignored
        }
    }

    /**
     * Needs both LE support and the adapter switched on. Each call also posts the result as a
     * status line.
     */
    private boolean isBluetoothOn() {
        boolean isOn;

        if (BluetoothUtils.isBluetoothLeSupported(getService()) && BluetoothUtils.isBluetoothOn(getService())) {
            isOn = true;
        } else {
            isOn = false;
        }

        sendUpdate("Bluetooth Is Enable : " + isOn, true);

        return isOn;
    }

    /**
     * Runs on the handler. Nexo and unrecognised devices get their serial number before the
     * message and their address in the title, Wellington devices their name in the title, and
     * Thinc and Brivotec devices their address. The message also goes to the notification, the
     * message list and the hub status.
     */
    private synchronized void showUpdateMessage(String message, boolean sendToBugfender) {
        mHandler.post(() -> {
            String msg = message;
            String title = "VirtualHub Service";
            if (activeDevice != null) {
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
            // When the cycle is idle, the shown hub status is reset after each message.
            if (currentStep == ProcessStep.idle) {
                Common.resetVirtualHubStatus();
            }
        });
    }

    /**
     * Sends the message to the Bugfender log, prefixed with the app version when one is known.
     */
    private synchronized void uploadOnBugfender(String message) {
        String appVersion = AppInfoUtils.getAppVersion(getService());

        if (!TextUtils.isEmpty(appVersion)) {
            MyBugfender.Log.d(VHProcessUtils.class.getSimpleName(), "Application Version: " + appVersion + ": " + message, Log.INFO);
        } else {
            MyBugfender.Log.d(VHProcessUtils.class.getSimpleName(), message, Log.INFO);
        }
    }

    /**
     * Refreshes lastActivity, so any status line counts as progress for startThread's stall test.
     * Exact message texts coming from device libraries also set finalStatus, for example "Password
     * Wrong" sets PasswordWrong before the message is shown.
     */
    public synchronized void sendUpdate(String message, boolean updateBugfender) {
        lastActivity = Calendar.getInstance();
        if (!TextUtils.isEmpty(message)) {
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
                // Example: RESTART_DEVICE is sent with isDeviceRestart true, the device drops the
                // link, and "Forced To Disconnect" arrives. It is consumed here without being
                // shown, and the flag is cleared so a later forced disconnect is reported.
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

    /**
     * Splits scannedDevices into per-type lists for this cycle. Each list is recreated empty
     * first, so devices from earlier scans never carry over. Devices whose RSSI is below the
     * preference are marked SkippedDueToDistance and left out. Example with a threshold of -80: a
     * device at -90 is skipped and one at -75 is kept.
     */
    private void startDownloadDeviceData() {
        MyBugfender.Log.d(VHProcessUtils.class.getSimpleName(), "startDownloadDeviceData", Log.INFO);
        SqLiteAssetModel model = new SqLiteAssetModel();
        model.list(getService());

        validDevices = new ArrayList<>();
        validWellingtonDevices = new ArrayList<>();
        validThincDevices = new ArrayList<>();
        validBrivotecDevices = new ArrayList<>();
        validElstatDevices = new ArrayList<>();

        for (SmartDevice device : scannedDevices) {
            if (device.getBLEType() == SmartDevice.BLETYPE.SMART_DEVICE) {
                if (device.getRssi() < SPreferences.getRSSIRange(getService())) {
                    sendUpdate(Utils.properCaseToSentence((finalStatus = FinalStatus.SkippedDueToDistance).toString()), true);
                    updateFinalStatus(device, Utils.properCaseToSentence(finalStatus.toString()));
                } else {
                    // The BLE password is looked up by the cloud address when present, otherwise
                    // the BLE address, and stored on the device for the connection manager.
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
                    // Thinc devices that advertise no event data are marked SkippedNoData here, so
                    // the Thinc step never connects to them.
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

        // Only the Nexo list is served now. The other lists wait for their own download steps.
        mHandler.post(downloadDeviceData);
    }

    @Override
    public void onWellingtonConnectionStateChanged(SmartDevice device, boolean pingVisitLastSixMonths, boolean connecting, boolean failed) {
        try {
            MyBugfender.Log.d(VHProcessUtils.class.getSimpleName(), "onWellingtonConnectionStateChanged", Log.DEBUG);

            lastActivity = Calendar.getInstance();
            if (connecting) {
                sendUpdate(Utils.properCaseToSentence((finalStatus = FinalStatus.Connecting).toString()), true);
                updateFinalStatus(device, Utils.properCaseToSentence(finalStatus.toString()));
                return;
            }

            if (failed) {
                sendUpdate(Utils.properCaseToSentence((finalStatus = FinalStatus.ConnectionFailed).toString()), true);
                updateFinalStatus(device, Utils.properCaseToSentence(finalStatus.toString()));
                MyBugfender.Log.d(VHProcessUtils.class.getSimpleName(), "Wellington LastMacAddress : " + WellingtonLastMacAddress + " || Wellington CurrentMacAddress : " + device.getAddress().trim(), Log.DEBUG);

                // Retries only apply to the device the counter belongs to. A failure for another
                // address resets the retry state and moves on.
                if (WellingtonLastMacAddress.equals(device.getAddress())) {
                    if (SPreferences.getWellingtonConnectionRetryEnable(getService())) {
                        // Example with retries enabled: the first failure raises the counter from
                        // 0 to 1 and reconnects, and so on up to 4. The fifth failure finds 4,
                        // resets the counter and address, and the device ends as ConnectionFailed.
                        if (WellingtonReconnectAttempts < WELLINGTON_MAX_ATTEMPTS) {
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
                    } else {
                        // With retries disabled the counter is 0 or more here, so this path resets
                        // the retry state and moves on without reconnecting.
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
                // When pingVisitLastSixMonths is true the device counts as downloaded and the
                // notification vibration or sound plays; otherwise it is marked SkippedNoData.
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

    /**
     * Starts one Wellington upload task. Its onPostExecute calls this method again after a success
     * or a first failure, so rows upload one per task until the table is empty or a row fails
     * twice. While a new login is needed, the step is skipped.
     */
    private void callUploadWellingtonDeviceData() {
        MyBugfender.Log.d(VHProcessUtils.class.getSimpleName(), "callUploadWellingtonDeviceData", Log.INFO);
        lastActivity = Calendar.getInstance();
        if (SPreferences.getIsUnauthorizedLoginRequired(getService())) {
            mHandler.post(nextStep);
            MyBugfender.Log.d(VHProcessUtils.class.getSimpleName(), "Next Step Execute", Log.INFO);
            return;
        }
        try {
            new UploadWellingtonDeviceData().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "UploadWellingtonDeviceData");
        } catch (Exception e) {
            MyBugfender.Log.e(VHProcessUtils.class.getSimpleName(), e);
            mHandler.post(nextStep);
            MyBugfender.Log.d(VHProcessUtils.class.getSimpleName(), "Next Step Execute", Log.INFO);
        }
    }

    /**
     * Reports an upload result on the first device in validWellingtonDevices whose name equals the
     * given key. A non-empty message replaces the default status text. No match or an empty key
     * means nothing is reported.
     */
    private synchronized void WellingtonUploaded(String name, boolean success, String message) {
        try {
            if (!TextUtils.isEmpty(name) && validWellingtonDevices != null) {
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

    /**
     * Writes the ping as encrypted JSON to a timestamped file in the app's external files
     * directory and returns its path. Failure returns null, and the caller then skips the upload
     * of this row.
     */
    private String getWellingtonDevicePath(SqLiteWellingtonDevicePingModel devicePingModel) {
        try {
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

    /**
     * Builds a {"Ping":[record]} body holding one record. The stored RSSI is negated: SavePingData
     * stores Wellington RSSI as read, so -70 becomes 70 here.
     */
    private String getWellingtonDeviceData(SqLiteWellingtonDevicePingModel devicePingModel) {
        JSONObject json = new JSONObject();
        try {
            JSONArray pingjRecords = new JSONArray();
            JSONObject wellingtonjArray = new JSONObject();

            wellingtonjArray.put("SerialNumber", devicePingModel.getDeviceSerialNumber());
            wellingtonjArray.put("FirstSeen", devicePingModel.getFirstSeen());
            wellingtonjArray.put("LastSeen", devicePingModel.getLastSeen());
            wellingtonjArray.put("Rssi", -devicePingModel.getRssi());
            wellingtonjArray.put("Latitude", devicePingModel.getLatitude());
            wellingtonjArray.put("Longitude", devicePingModel.getLongitude());
            wellingtonjArray.put("Accuracy", devicePingModel.getAccuracy());

            pingjRecords.put(wellingtonjArray);
            json.put("Ping", pingjRecords);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i(VHProcessUtils.class.getSimpleName(), "Wellington file json: " + json.toString());
        return json.toString();
    }



    //region Global Variable...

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

        Vibrate(SPreferences.getUseNotificationVibration(getService()),
                SPreferences.getUseNotificationSound(getService()));
        sendUpdate(Utils.properCaseToSentence(finalStatus.toString()), true);
        updateFinalStatus(device, Utils.properCaseToSentence(finalStatus.toString()));

        currentThincDeviceIndex++;
        mHandler.post(downloadThincData);
    }

    @Override
    public void onThincLoadError(SmartDevice device, Exception e) {
        MyBugfender.Log.e("VHProcessUtils", "onThincLoadError : ", e);
        lastActivity = Calendar.getInstance();

        ThincReconnectAttempts = 0;
        ThincLastMacAddress = "";
        finalStatus = FinalStatus.DataDownloadFailed;
        sendUpdate(Utils.properCaseToSentence(finalStatus.toString()), true);
        updateFinalStatus(device, Utils.properCaseToSentence(finalStatus.toString()));

        currentThincDeviceIndex++;
        mHandler.post(downloadThincData);
    }

    @Override
    public void onThincLoadProgress(SmartDevice device, int current, int max) {
        lastActivity = Calendar.getInstance();

        updateVirtualHubDataStatus(device, current, max);
    }

    @Override
    public void onThincLogEvent(SmartDevice device, String logEvent) {
        lastActivity = Calendar.getInstance();

        if (logEvent == null || device == null) {
            return;
        }
        sendUpdate(logEvent, true);
        updateFinalStatus(device, logEvent);
    }

    /**
     * Starts one Thinc upload task. Like the Wellington one, it is called again from onPostExecute
     * until the table is empty or a row fails twice.
     */
    private void callUploadThincDeviceData() {
        MyBugfender.Log.d("VHProcessUtils", "callUploadThincDeviceData", 4);
        lastActivity = Calendar.getInstance();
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
     * Reports a Thinc upload result on the first device in validThincDevices whose address equals
     * macAddress. A non-empty message replaces the default text.
     */
    private synchronized void ThincUploaded(String macAddress, boolean isSuccess,
                                            String errorMessage) {
        try {
            if (!TextUtils.isEmpty(macAddress) && validThincDevices != null) {
                for (SmartDevice device : validThincDevices) {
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

    /**
     * Writes one Thinc ping as encrypted JSON to a "TCPingData_" file named by the current
     * milliseconds. It returns null on failure.
     */
    private String getThincDevicePath(SqLiteThincDevicePingModel data) {
        try {
            String fileLoc = getService().getExternalFilesDir(null) + File.separator + "TCPingData_" +
                    System.currentTimeMillis() + ".json";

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

    /**
     * The same one-record Ping body as the Wellington version, but keyed by MAC address instead of
     * serial number.
     */
    private String getThincDeviceData(SqLiteThincDevicePingModel data) {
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
                    // The counter starts at 0 and this path retries only while it is below 0, so a
                    // timeout resets the retry state and the device ends as ConnectionFailed.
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
        currentBrivotecDeviceIndex++;
        mHandler.post(downloadBrivotecData);

    }

    @Override
    public void onBrivotecCoolerMessage(SmartDevice bleDevice, String log) {
        lastActivity = Calendar.getInstance();
        if (log == null || bleDevice == null) {
            return;
        }

        String deviceName = bleDevice.getName();
        finalStatus = FinalStatus.Connecting;
        if (!TextUtils.isEmpty(deviceName)) {
            log = log.replace(deviceName, "");
        }
        sendUpdate(log, true);
        updateFinalStatus(bleDevice, log);
    }


    /**
     * Starts one Brivotec upload task. The task's onPostExecute calls this again until its index
     * passes the end of the cached list.
     */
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

    /**
     * Clears the cached list so the first task of the step reloads it from the table, and restarts
     * the index and failure count at 0.
     */
    private void resetUploadBrivotecDeviceDataVariable() {
        MyBugfender.Log.d("VHProcessUtils", "resetUploadBrivotecDeviceDataVariable", 4);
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

    /**
     * Starts one Brivotec ping upload. Its onPostExecute calls this again while ping rows remain.
     */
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

    /**
     * Same as the Thinc writer, but with the "CAPingData_" file prefix.
     */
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

    /**
     * Starts one Nexo ping upload. Its onPostExecute repeats it while rows remain.
     */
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

    /**
     * Same as the other ping writers, with the "NDPingData_" prefix and a serial-number key.
     */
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


    private synchronized void SavePingData() {
        MyBugfender.Log.d("VHProcessUtils", "SavePingData", 4);
        try {
            lastScanTime = System.currentTimeMillis() / 1000L;
            for (SmartDevice device : scannedDevices) {
                lastActivity = Calendar.getInstance();
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // Nexo rows are keyed by cloud address when present, with RSSI negated, for
                // example -65 stored as 65. The firmware version comes from the firmware details
                // table, and a value that does not parse as a double throws and ends the loop.
                if (device.getBLEType() == SmartDevice.BLETYPE.SMART_DEVICE) {
                    String deviceAddress;
                    if (TextUtils.isEmpty(device.getCloudAddress())) {
                        deviceAddress = device.getAddress().trim();
                    } else {
                        deviceAddress = device.getCloudAddress();
                    }
                    SqLiteSmartDevicePingModel model = new SqLiteSmartDevicePingModel();
                    model.setRSSI(-device.getRssi());
                    model.setAdvertisementInfo(device.getAdvertisementInfo());
                    model.setFirstSeen(device.getFirstTimestamp() / 1000L);
                    model.setLastSeen(System.currentTimeMillis() / 1000L);
                    model.setData(stream.toByteArray());
                    if (getLocationUtils != null) {
                        model.setLatitude(getLocationUtils.getLatitude());
                        model.setLongitude(getLocationUtils.getLongitude());
                        model.setAccuracy(getLocationUtils.getAccuracy());
                    }
                    model.setDeviceMacAddress(deviceAddress);
                    List<SqLiteSmartDeviceFirmwareDetailsModel> firmwareDetails = new SqLiteSmartDeviceFirmwareDetailsModel()
                            .load(getService(), "DeviceMacAddress = ?", new String[]{deviceAddress});
                    if (firmwareDetails.size() > 0) {
                        model.setFirmwareVersion(Double.parseDouble(firmwareDetails.get(0).getFirmwareVersion()));
                    }
                    model.setBatteryLevel(device.getBatteryLevel());
                    model.save(getService());
                } else if (device.getBLEType() == SmartDevice.BLETYPE.WELLINGTON_DEVICE) {
                    // Third-party rows keep RSSI as read. The device's own coordinates are
                    // overwritten by the hub's position whenever the location helper exists.
                    String deviceAddress = device.getAddress().trim();
                    SqLiteWellingtonDevicePingModel model = new SqLiteWellingtonDevicePingModel();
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
     * Formats epoch milliseconds as UTC text in 12-hour form with an AM/PM marker. Example: an
     * instant at 14:05:09 UTC gives a time part of "02:05:09 PM".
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
     * Starts one device-data upload. Unlike the third-party starters, it checks the network first
     * and skips the step with a message when offline.
     */
    private void callUploadDeviceData() {
        MyBugfender.Log.d("VHProcessUtils", "callUploadDeviceData", 4);

        lastActivity = Calendar.getInstance();
        if (SPreferences.getIsUnauthorizedLoginRequired(getService())) {
            mHandler.post(nextStep);
            MyBugfender.Log.d("VHProcessUtils", "Next Step Execute", 4);
        } else {
            if (Utils.isNetworkAvailable(getService())) {
                new AsyncUploadDeviceData().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                sendUpdate("Skipping " + currentStep + ": Internet not available", true);
                mHandler.post(nextStep);
                MyBugfender.Log.d("VHProcessUtils", "Next Step Execute", 4);
            }
        }
    }

    /**
     * Clears the cached row list, index and failure count so the step reloads rows from the table.
     */
    private void resetUploadDeviceDataVariable() {
        MyBugfender.Log.d("VHProcessUtils", "resetUploadDeviceDataVariable", 4);

        uploadDeviceDatalist = new ArrayList<>();
        UploadDeviceDataIndex = 0;
        FailureSkipCount = 0;
    }

    /**
     * Starts the single remote-command result upload. It is skipped while a new login is needed or
     * offline.
     */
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

    /**
     * Starts the factory setup upload. Its onPostExecute calls this again after rows are deleted,
     * so new rows are also sent within the step.
     */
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

    /**
     * Starts one image upload. Its onPostExecute calls this again after each success, so images go
     * one per request until the table is empty or a request fails.
     */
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

    /**
     * Starts the hub ping upload. It is skipped while a new login is needed or offline.
     */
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
     * Last download stage for a connected Nexo device. If the device advertised an image it is
     * requested, with finalStatus preset to ImageDownloadFailed so a timeout reports that.
     * Otherwise the session is finished through setDeviceStatus.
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
     * Reconnects to activeDevice after the DFU scan found no DFU device within its window.
     * finalStatus is preset to ConnectionFailed, so a failed reconnect is reported as such.
     * Without an active device the step moves on.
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
     * Reports a device-data upload result on the first device in validDevices whose address equals
     * the row's address. A non-empty message replaces the default text.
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
     * Marks ImageUploaded or ImageUploadFailed on the first device in validDevices whose address
     * matches. An empty address reports nothing.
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
        float firmwareNumber = connectionManager.getFirmwareNumberFloat();
        remoteCommandUtils.STMFirmwareNumber = connectionManager.getSTMFirmwareNumberFloat();
        sendUpdate(("Connected. Firmware:" + firmwareNumber), true);

        // Same address key as SavePingData, so the firmware update reaches the rows stored during
        // this scan.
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

        setDeviceTime();
    }

    @Override
    public void onConnectStateChange(SmartDevice connectedDevice, String message, Boolean IsConnected) {

        MyBugfender.Log.d("VHProcessUtils", "onConnectStateChange", 4);
        sendUpdate(message, true);
    }

    /**
     * Reached when no remote commands remain. Smart and third-party beacons finish at once with
     * setDeviceStatus. Other devices go on to read event data unless a configuration change is
     * still running, which then continues the chain itself. finalStatus is preset to
     * DataDownloadFailed for that read.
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
     * Clears per-connection flags so results from the previous device cannot colour this one's
     * final status.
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
     * Requests unread events when the device advertises them, otherwise goes to the image stage.
     * Without a manager or device, the step is set to downloadDeviceData and nextStep posted,
     * which moves to the Wellington step and leaves any remaining Nexo devices for the next cycle.
     */
    public void getDeviceData() {
        MyBugfender.Log.d("VHProcessUtils", "getDeviceData", 4);
        if (connectionManager == null) {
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
        IsImageAvailable = device.isImageDataAvailable();
        if (device.isEventDataAvailable()) {
            finalStatus = FinalStatus.DataDownloadFailed;
            // The reply, READ_AVAILABLE_UNREAD_EVENT, is handled in onCommandData, and the records
            // themselves arrive in onData and onDataProgress.
            executeCommand(Commands.READ_AVAILABLE_UNREAD_EVENT, null, fetchDataTimeout);
        } else {
            downloadImageAndClockSet();
        }
    }



    @Override
    public void onDisconnect(SmartDevice device) {
        try {
            MyBugfender.Log.d("VHProcessUtils", "onDisconnect", Log.INFO);

           lastActivity = Calendar.getInstance();

            mHandler.removeCallbacks(cancelCommand);

            if (remoteCommandUtils.isDfuInProgress && !remoteCommandUtils.isInAutoDfu) {
                MyBugfender.Log.d("VHProcessUtils", "onDisconnect: McuMgr DFU in progress, deferring to its own completion callback", Log.INFO);
                return;
            }

            if (device != null) {
                if (mUpdateDisconnectStatus) {
                    mUpdateDisconnectStatus = false;
                    sendUpdate("Disconnected", true);
                } else {
                    uploadOnBugfender("Disconnected");
                }

                // With null text, updateFinalStatus shows the sentence form of the current
                // finalStatus.
                updateFinalStatus(activeDevice, null);
            }

            if (canRunService(getService()) && isVHRunning()) {
                // The device rebooted into DFU mode. A 120000 ms (2 minute) scan for DFU devices
                // starts, and onDeviceFound or stopScanProcess continue the update.
                if (remoteCommandUtils.isInAutoDfu) {
                    // the device rebooted into DFU mode; scan for it to continue the update
                    finalStatus = FinalStatus.DFUScanStart;
                    sendUpdate(Utils.properCaseToSentence(FinalStatus.DFUScanStart.toString()), true);
                    updateFinalStatus(activeDevice, Utils.properCaseToSentence(FinalStatus.DFUScanStart.toString()));
                    if (mScanner != null) {

                        remoteCommandUtils.isDfuDeviceFound = false;
                        mScanner.startScanDevice(120000, true, ScanType.DfuDevices);
                    }
                } else if (currentStep == ProcessStep.downloadDeviceData) {
                    currentDeviceIndex++;
                    MyBugfender.Log.d("VHProcessUtils", "onDisconnect currentDeviceIndex : " + currentDeviceIndex, Log.INFO);
                    mHandler.post(downloadDeviceData);
                }
            } else {
                onDestroy();
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    /**
     * Sends a command through the manager on the handler thread, after arming the watchdog for
     * this command's timeout. STM_DFU uses Common.stmDfuCommandTimeout instead. A timeout of 0 or
     * less sends without a watchdog. timeouttime must not be null, because unboxing it throws.
     */
    public void executeCommand(final Commands command, final byte[] data, final Integer timeouttime) {

        MyBugfender.Log.d("VHProcessUtils", "executeCommand", Log.DEBUG);

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mCurrentCommand = command;
                int timeout = timeouttime;
                if (command == Commands.STM_DFU)
                    timeout = Common.stmDfuCommandTimeout;
                mHandler.removeCallbacks(cancelCommand);
                if (timeout > 0) {
                    mHandler.postDelayed(cancelCommand, timeout);
                }
                String commandName = command.toString().replace("_", " ");
                // The "Executing command" line is shown only when no STM DFU packet sequence is
                // running, so packet-by-packet sends stay quiet.
                if (remoteCommandUtils.STMDfuPacketSequence == 0)
                    sendUpdate("Executing command:" + commandName + "-" + remoteCommandUtils.smartDeviceCommandId, true);
                if (connectionManager != null)
                    connectionManager.sendCommand(command, data);
            }
        }, 0L);
    }

    @Override
    public void onData(SmartDevice device, Commands command, ArrayList<BLETagModel> allModels, ByteArrayOutputStream data) {
        MyBugfender.Log.d("VHProcessUtils", "onData", Log.INFO);
        lastActivity = Calendar.getInstance();
        int absMaxRecord = 0;
        try {
            // each event record is 16 bytes long
            absMaxRecord = (int) (data.toByteArray().length / 16);
        } catch (Exception e) {
            MyBugfender.Log.e("VHProcessUtils",e);
        }

        // Data arrived, so the command watchdog is cancelled before any follow-up command re-arms
        // it.
        mHandler.removeCallbacks(cancelCommand);

        if (command == Commands.FETCH_DATA) {
            if (absMaxRecord > 0) {
                    IsEventDataAvailable = true;
                    saveDataInLocalDb(absMaxRecord, data);
                    remoteCommandUtils.updateCommandStatus(command,command.getCommandsIndex(),null,1,true,"Raw Data : "+Utils.bytesToHex(data.toByteArray()));
            } else {
                sendUpdate("No data found.", true);
                remoteCommandUtils.updateCommandStatus(command,command.getCommandsIndex(),null,1,true,"Success: FETCH_DATA successfully But Data Not Found");
            }
        } else if (command == Commands.CURRENT_SENSOR_DATA) {
            remoteCommandUtils.updateCommandStatus(command,command.getCommandsIndex(),null,1,true,"Raw Data : "+Utils.bytesToHex(data.toByteArray()));
        } else {
            if (absMaxRecord > 0) {
                IsEventDataAvailable = true;
                saveDataInLocalDb(absMaxRecord, data);
                sendUpdate("Executing erase data command", true);
                executeCommand(Commands.ERASE_EVENT_DATA, null, eraseDataTimeout);
            } else {
                sendUpdate("No data found.", true);
                downloadImageAndClockSet();
            }
        }
    }

    /**
     * Saves the raw record bytes under the address of validDevices at currentDeviceIndex, not the
     * callback's device. When that index is outside the list, nothing is saved and the downloaded
     * flag stays false.
     */
    private void saveDataInLocalDb(int absMaxRecord, ByteArrayOutputStream data) {
        MyBugfender.Log.d("VHProcessUtils", "saveDataInLocalDb", Log.INFO);
        if (validDevices != null && validDevices.size() != 0 && currentDeviceIndex < validDevices.size()) {

                IsEventDataAvailable = true;
                SmartDevice currentDevice = validDevices.get(currentDeviceIndex);
                sendUpdate(absMaxRecord + " records. Saving in local DB", true);
                SqLiteDeviceData sqlDeviceData = new SqLiteDeviceData();
                sqlDeviceData.setMacAddress(currentDevice.getAddress());
                sqlDeviceData.setData(data.toByteArray());
                sqlDeviceData.save(getService());
                sendUpdate("Device data saved for MacAddress : " + currentDevice.getAddress().trim(), true);
                IsEventDataDownloaded = true;
        }
    }

    @Override
    public void onCommandData(SmartDevice device, ArrayList<CommandDataModel> allModels, ByteArrayOutputStream data) {
        MyBugfender.Log.d("VHProcessUtils", "onCommandData", Log.INFO);

        lastActivity = Calendar.getInstance();

        CommandDataModel model = allModels.get(0);

        if (model.Command == Commands.SET_DEVICE_IN_DFU) {

            MyBugfender.Log.w("VHProcessUtils", "onCommandData SET_DEVICE_IN_DFU True", Log.DEBUG);

            // Smart BLE trackers update over McuMgr while connected. Other types are flagged for
            // auto DFU and disconnected, and onDisconnect then scans for them in DFU mode.
            if (device.getSmartDeviceType() == SmartDeviceType.SmartBLETracker) {

                remoteCommandUtils.startMcuMgrFirmwareUpdate();
                return;
            }
            remoteCommandUtils.isInAutoDfu = true;
            remoteCommandUtils.isDfuInProgress = true;
            if (connectionManager != null) {
                connectionManager.disconnect(false);
            }
            return;
        }

        if (model.Command == Commands.SET_STANDBY_MODE) {
            remoteCommandUtils.standByCommandExecuted = true;
            // StatusId 1 keeps the previously recorded value. Any other status reads the device's
            // current standby state.
            remoteCommandUtils.latestStandByValue = model.StatusId == 1 ? remoteCommandUtils.latestStandByValue : connectionManager.getDevice().isStandByControlStatus().toString();
        }

        if (model.Command == Commands.ENABLE_TAKE_PICTURE) {
            remoteCommandUtils.takePictureCommandExecuted = true;
            remoteCommandUtils.latestTakePictureValue = model.StatusId == 1 ? remoteCommandUtils.latestTakePictureValue : connectionManager.getDevice().isTakePictureEnable() == null ? "" : connectionManager.getDevice().isTakePictureEnable().toString();
        }

        if (model.Command == Commands.STM_DFU) {
            // StatusId 1 starts the STM transfer and 2 marks the upload finished. Any other value
            // resets the packet sequence and reports the command result.
            if (model.StatusId == 1) {
                remoteCommandUtils.StartStmDfuProcess();
                return;
            } else if (model.StatusId == 2) {
                remoteCommandUtils.StmDfuUploaded();
                return;
            } else {
                remoteCommandUtils.STMDfuPacketSequence = 0;
                remoteCommandUtils.updateCommandStatus(model.Command, model.Command.getCommandsIndex(), allModels, 0, true, null);
                return;
            }
        }

        MyBugfender.Log.d("VHProcessUtils", "onCommandData Command Value : " + model.Command.getCommandsIndex() + " CommandId : " + remoteCommandUtils.commandId, Log.INFO);

        // This reply belongs to the remote command being executed. For FETCH_DATA and
        // CURRENT_SENSOR_DATA, StatusId 1 only acknowledges, and the data follows in onData, which
        // reports the result.
        if (model.Command.getCommandsIndex() == remoteCommandUtils.commandId) {
            if (model.Command == Commands.FETCH_DATA) {
                if (model.StatusId == 1) {
                    MyBugfender.Log.d("VHProcessUtils", "FETCH_DATA StatusId 1", Log.INFO);
                    return;
                }

            } else if (model.Command == Commands.CURRENT_SENSOR_DATA) {
                if (model.StatusId == 1) {
                    MyBugfender.Log.d("VHProcessUtils", "CURRENT_SENSOR_DATA StatusId 1", Log.INFO);
                    return;
                }
            }
            boolean isUpdated = remoteCommandUtils.updateCommandStatus(model.Command, model.Command.getCommandsIndex(), allModels, model.StatusId, true, null);
            // A handled reply stops here. Otherwise only the RESET_DEVICE check below runs,
            // because the session-command branch is the else of this block.
            if (isUpdated) {
                return;
            }
        } else {

            if (model.Command == Commands.TAKE_PICTURE) {
                sendUpdate("Picture command result:" + model.StatusId, true);
            }

            // Session replies need a current Nexo device. When the index is outside validDevices,
            // the link is dropped so onDisconnect can move on.
            if (validDevices == null || validDevices.size() == 0 || currentDeviceIndex >= validDevices.size()) {
                MyBugfender.Log.d("VHProcessUtils", "onCommandData currentDeviceIndex : " + currentDeviceIndex, Log.INFO);

                disconnect(true);
                return;
            }
            // The serial number of the current device, used only as the prefix of the status lines
            // below.
            String macAddress = validDevices.get(currentDeviceIndex).getSerialNumber();
            if (model.Command == Commands.SET_VALIDATE_PASSWORD) {
                Boolean isVerified = model.StatusId == 1;
                sendUpdate(isVerified ? "Verified" : "Incorrect. Moving to next device", true);
                if (isVerified == false) {
                    disconnect(true);
                    return;
                }
            } else if (model.Command == Commands.MODIFY_LAST_READ_EVENT_INDEX) {
                finalStatus = FinalStatus.DataDownloadFailed;
                executeCommand(Commands.READ_AVAILABLE_UNREAD_EVENT, null, fetchDataTimeout);
            } else if (model.Command == Commands.ERASE_EVENT_DATA) {

                mHandler.removeCallbacks(cancelCommand);
                sendUpdate(macAddress + " : Data erased. Setting clock", true);

                // StatusId 0 means the erase failed. The session still continues to the image
                // stage.
                if (model.StatusId == 0)
                    finalStatus = FinalStatus.EraseDataFailed;
                else
                    finalStatus = FinalStatus.EraseData;
                sendUpdate(Utils.properCaseToSentence(finalStatus.toString()), true);
                updateFinalStatus(activeDevice, Utils.properCaseToSentence(finalStatus.toString()));
                downloadImageAndClockSet();
            } else if (model.Command == Commands.READ_AVAILABLE_UNREAD_EVENT || model.Command == Commands.READ_OLDEST_N_EVENT) {
                // A successful read reply carries the record count as text in the second model.
                // Example: "0" ends the data stage and moves to the image. "12" marks data
                // available and waits for the 12 records in onData.
                if (model.StatusId == 1 && allModels.size() > 1) {
                    int recordCount = Integer.parseInt(allModels.get(1).Data);
                    MyBugfender.Log.d("VHProcessUtils", "recordCount::"+recordCount, Log.INFO);
                    if (recordCount == 0) {
                        IsEventDataDownloaded = false;
                        mHandler.removeCallbacks(cancelCommand);
                        sendUpdate(macAddress + ": No record found.", true);
                        downloadImageAndClockSet();
                    } else {
                        IsEventDataAvailable = true;
                        IsEventDataDownloaded = false;
                        sendUpdate(String.format(macAddress + " : Fetching %d records...", recordCount), true);
                    }
                } else {
                    mHandler.removeCallbacks(cancelCommand);
                    sendUpdate(macAddress + " : Fetch command failed.", true);
                    finalStatus = FinalStatus.FetchCommandFailed;
                    updateFinalStatus(activeDevice, null);
                    downloadImageAndClockSet();
                }
            } else if (model.Command == Commands.SET_REAL_TIME_CLOCK) {
                MyBugfender.Log.d("VHProcessUtils", "Set Clock: " + model.StatusId, Log.INFO);
                statusId = model.StatusId;
                // With queued remote commands, finalStatus is preset to
                // RemoteCommandExecutionFailed and the commands run. When they are done,
                // noMoreRemoteCommand is reached. Without any, it is called at once.
                if (remoteCommandUtils.getRemoteCommandsCount() > 0) {
                    finalStatus = FinalStatus.RemoteCommandExecutionFailed;
                    remoteCommandUtils.executeWebCommands();
                    return;
                }
                noMoreRemoteCommand();
            }
        }
        if (model.Command == Commands.RESET_DEVICE) {
            disconnect(true);
        }
    }

    /**
     * Picks one final status from the clock result and the four download flags, reports it, then
     * ends the session. Example: statusId 1 with event data available and downloaded and no image
     * gives DataDownloadedAndClockSet. A successful remote command replaces the status when
     * nothing was downloaded or both downloads failed.
     */
    private void setDeviceStatus(int statusId) {

        if (statusId == 0) {
            if (IsEventDataAvailable == true && IsImageAvailable == true) {
                if (IsEventDataDownloaded == true && IsImageDownloaded == true) {
                    finalStatus = FinalStatus.DataAndImageDownloadedButClockNotSet;
                } else if (IsEventDataDownloaded == true && IsImageDownloaded == false) {
                    finalStatus = FinalStatus.DataDownloadedButImageDownloadFailedAndClockNotSet;
                } else if (IsEventDataDownloaded == false && IsImageDownloaded == true) {
                    finalStatus = FinalStatus.DataDownloadFailedButImageDownloadedAndClockNotSet;
                } else {
                    finalStatus = FinalStatus.DataDownloadFailedAndImageDownloadFailedAndClockNotSet;
                    RemoteCommandExecuted();
                }
            } else if (IsEventDataAvailable == true && IsImageAvailable == false) {
                if (IsEventDataDownloaded == true) {
                    finalStatus = FinalStatus.DataDownloadedButClockNotSet;
                } else {
                    finalStatus = FinalStatus.DataDownloadFailedAndClockNotSet;
                }
            } else if (IsEventDataAvailable == false && IsImageAvailable == true) {
                if (IsImageDownloaded == true) {
                    finalStatus = FinalStatus.ImageDownloadedButClockNotSet;
                } else {
                    finalStatus = FinalStatus.ImageDownloadFailedAndClockNotSet;
                }
            } else {
                if (SmartDeviceType.isSmartCameraVision(activeDevice.getSmartDeviceType())) {
                    finalStatus = FinalStatus.SkippedNoDataAndImageAlsoClockNotSet;
                } else {
                    finalStatus = FinalStatus.SkippedNoDataAlsoClockNotSet;
                }
                RemoteCommandExecuted();
            }
        } else {
            if (IsEventDataAvailable == true && IsImageAvailable == true) {
                if (IsEventDataDownloaded == true && IsImageDownloaded == true) {
                    finalStatus = FinalStatus.DataAndImageDownloadedAndClockSet;
                } else if (IsEventDataDownloaded == true && IsImageDownloaded == false) {
                    finalStatus = FinalStatus.DataDownloadedButImageDownloadFailedAndClockSet;
                } else if (IsEventDataDownloaded == false && IsImageDownloaded == true) {
                    finalStatus = FinalStatus.DataDownloadFailedButImageDownloadedAndClockSet;
                } else {
                    finalStatus = FinalStatus.DataDownloadFailedAndImageDownloadFailedButClockSet;
                    RemoteCommandExecuted();
                }
            } else if (IsEventDataAvailable == true && IsImageAvailable == false) {
                if (IsEventDataDownloaded == true) {
                    finalStatus = FinalStatus.DataDownloadedAndClockSet;
                } else {
                    finalStatus = FinalStatus.DataDownloadedFailedButClockSet;
                }
            } else if (IsEventDataAvailable == false && IsImageAvailable == true) {
                if (IsImageDownloaded == true) {
                    finalStatus = FinalStatus.ImageDownloadedAndClockSet;
                } else {
                    finalStatus = FinalStatus.ImageDownloadedFailedButClockSet;
                }
            } else {
                if (SmartDeviceType.isSmartCameraVision(activeDevice.getSmartDeviceType())) {
                    finalStatus = FinalStatus.SkippedNoDataAndImageButClockSet;
                } else {
                    finalStatus = FinalStatus.SkippedNoDataButClockSet;
                }
                RemoteCommandExecuted();
            }
        }
        sendUpdate(Utils.properCaseToSentence(finalStatus.toString()), true);
        updateFinalStatus(activeDevice, Utils.properCaseToSentence(finalStatus.toString()));

        // Listed tag and tracker types are restarted at the end of the session. isDeviceRestart
        // hides the disconnect message the restart causes, and the disconnect still reaches
        // onDisconnect, which moves to the next device. Other types are disconnected without a
        // shown message.
        if (activeDevice != null && (activeDevice.getSmartDeviceType() == SmartDeviceType.SmartTag3G ||
                activeDevice.getSmartDeviceType() == SmartDeviceType.SmartTag4G ||
                activeDevice.getSmartDeviceType() == SmartDeviceType.SmartTag4GV2 ||
                activeDevice.getSmartDeviceType() == SmartDeviceType.SmartTag5GS ||
                activeDevice.getSmartDeviceType() == SmartDeviceType.SmartTag5G ||
                activeDevice.getSmartDeviceType() == SmartDeviceType.SmartTag3G_V3 ||
                activeDevice.getSmartDeviceType() == SmartDeviceType.SmartTag4G_V3 ||
                activeDevice.getSmartDeviceType() == SmartDeviceType.SmartTag4GS_V3 ||
                activeDevice.getSmartDeviceType() == SmartDeviceType.SmartTag5GS_V3 ||
                activeDevice.getSmartDeviceType() == SmartDeviceType.SmartTag5G_V3 ||
                activeDevice.getSmartDeviceType() == SmartDeviceType.TemperatureTracker ||
                activeDevice.getSmartDeviceType() == SmartDeviceType.DoitBeacon) && connectionManager != null) {
            isDeviceRestart = true;
            sendUpdate("Restart Device", true);
            executeCommand(Commands.RESTART_DEVICE, null, defaultCommandTimeout);
        } else {
            disconnect(false);
        }
    }

    /**
     * A successful remote command becomes the shown status once. The flag is cleared so the next
     * device is not marked with it.
     */
    private void RemoteCommandExecuted() {
        if (remoteCommandUtils.isRemoteCommandExecutedSuccessfully) {
            remoteCommandUtils.isRemoteCommandExecutedSuccessfully = false;
            finalStatus = FinalStatus.RemoteCommandExecuted;
        }
    }

    @Override
    public void onImageDownloadProgress(SmartDevice device, int downloadBytes, int totalBytes) {

       MyBugfender.Log.w("VHProcessUtils","onImageDownloadProgress",android.util.Log.INFO);

        lastActivity = Calendar.getInstance();
        if (mHandler != null) {
            mHandler.removeCallbacks(cancelCommand);
            mHandler.postDelayed(cancelCommand, imageDownloadTimeout);
        }

        if (downloadBytes % 100 == 0 || downloadBytes == totalBytes) {
            String message = "Image Download:" + downloadBytes + "/" + totalBytes;
            String macAddress = device != null ? "VirtualHub Service " + device.getAddress().trim() : "VirtualHub Service";
            NotificationProgressUpdate(macAddress, "Image Download", message, device, downloadBytes, totalBytes);
        }
    }



        @Override
        public void onImageDownloadCompleted(SmartDevice device, boolean isSuccess, ByteArrayOutputStream out)
        {
            MyBugfender.Log.w("VHProcessUtils", "onImageDownloadCompleted", 4);
            lastActivity = Calendar.getInstance();
            if (mHandler != null)
            {
                mHandler.removeCallbacks(cancelCommand);
                SmartDevice localDevice = validDevices.get(currentDeviceIndex);
                if (localDevice == null)
                {
                    if (currentStep != ProcessStep.downloadDeviceData)
                    {
                        
                        MyBugfender.Log.d("VHProcessUtils", "Invalid step currentStep : " + currentStep.toString(), 4);
                    }
                    mHandler.post(nextStep);
                    MyBugfender.Log.d("VHProcessUtils", "Next Step Execute", 4);
                    return;
                }
                if (isSuccess)
                {
                    byte[] data = out.toByteArray();
                    SqLiteLocalImageModel save = new SqLiteLocalImageModel();
                    save.setMacAddress(localDevice.getAddress());
                    save.setImage(data);
                    save.save(getService());
                    
                    String msg = "Image Saved";
                    sendUpdate(msg, true);
                    
                    finalStatus = FinalStatus.ImageDownload;
                    sendUpdate(Utils.properCaseToSentence(finalStatus.toString()), true);
                    updateFinalStatus(activeDevice, Utils.properCaseToSentence(finalStatus.toString()));
                    IsImageDownloaded = true;

                    // Image download mode 1 downloads images one after another
                    if (SPreferences.getImageDownloadMode(getService()) == 1)
                    {
                        MyBugfender.Log.d("VHProcessUtils", "Multiple Image Download Call", 4);
                        downloadImageAndClockSet();
                        return;
                    }
                    Vibrate(SPreferences.getUseNotificationVibration(getService())
                                    , SPreferences.getUseNotificationSound(getService()));
                    
                    setDeviceStatus(statusId);
                }
                else
                {
                    finalStatus = FinalStatus.ImageDownloadFailed;
                    sendUpdate(Utils.properCaseToSentence(finalStatus.toString()), true);
                    updateFinalStatus(activeDevice, Utils.properCaseToSentence(finalStatus.toString()));
                    Vibrate(SPreferences.getUseNotificationVibration(getService())
                            , SPreferences.getUseNotificationSound(getService()));
                    
                    setDeviceStatus(statusId);
                    IsImageDownloaded = false;
                }
            }
        }
        
        /**
         * Uploads the first stored Wellington ping per task: it writes the encrypted file, uploads
         * it, and deletes the file whatever the reply. The row is deleted only when the reply is
         * status 200 with success true, and onPostExecute repeats while rows remain.
         */
        private class UploadWellingtonPingData extends AsyncTask<String , String, Boolean>
        {
            private String filePath;

            private List<SqLiteWellingtonDevicePingModel> sqLiteWellingtonDevicePingModelList = null;

            @Override
            protected Boolean doInBackground(String... voids) {
                lastActivity = Calendar.getInstance();
                boolean isUploaded = false;
                if (Utils.isNetworkAvailable(getService())) {
                    try {
                        sqLiteWellingtonDevicePingModelList = new SqLiteWellingtonDevicePingModel().list(getService());

                        // No rows returns false, and onPostExecute then moves to the next step.
                        if (sqLiteWellingtonDevicePingModelList == null || sqLiteWellingtonDevicePingModelList.isEmpty()) {
                            return Boolean.valueOf(false);
                        }
                        SqLiteWellingtonDevicePingModel pingModel;
                        pingModel = sqLiteWellingtonDevicePingModelList.get(0);

                        filePath = getWellingtonDevicePath(pingModel);


                        if (!TextUtils.isEmpty(filePath)) {
                            String baseURL = Config.getBaseURL(getService(), SPreferences.getPrefix_Index(getService()));
                            VHApiCallbackImpl hubApiCallback = new VHApiCallbackImpl(baseURL,getService());
                            VHCommonApi localWellingtonApiClient = new VHCommonApi();
                            Map<String, RequestBody> params = new HashMap<>();
                            params.put("isPingData", hubApiCallback.createStringPart("1"));
                            HttpModel Response = localWellingtonApiClient.getUploadThirdPartyDeviceDataResponse(getService(),
                                    hubApiCallback, hubMacAddress, filePath, params, 1, pingModel.getDeviceSerialNumber());
                            if (Response != null && Response.getStatusCode() == 200) {
                                try{
                                    File file=new File(filePath);
                                    FileUtils.deleteFile(file, null);
                                    Log.i("VHProcessUtils", "Deleting Wellington Ping JSON File");

                                    if (!TextUtils.isEmpty(Response.getResponse()) ) {
                                        JSONObject pingResponse = new JSONObject(Response.getResponse());
                                        if (pingResponse.optBoolean("success")) {
                                            pingModel.delete(getService());

                                            Log.i("VHProcessUtils", "Wellington Ping Uploaded");
                                            return true;
                                        }
                                    }
                                }catch (Exception ex)
                                {
                                    ex.printStackTrace();
                                }
                            }else{
                                Log.i("VHProcessUtils", "!Response.isSuccess");
                                {
                                    try
                                    {
                                        File file=new File(filePath);
                                        if (FileUtils.deleteFile(file, null)){
                                            MyBugfender.Log.d("VHProcessUtils","Deleting Wellington Ping JSON File",4);
                                        }
                                    }catch (Exception ex)
                                    {
                                        ex.printStackTrace();
                                    }
                                }
                            }
                        }

                            MyBugfender.Log.d("VHProcessUtils", "Upload Wellington Ping Request Generated toUpload", 4);
                        } catch(Exception e){
                            MyBugfender.Log.e("VHProcessUtils", "Could Not UploadWellingtonPingData", e);
                        }
                        MyBugfender.Log.d("VHProcessUtils", "Wellington Ping Data Not Available For Upload", 4);


                    }
                    return isUploaded;
                }

            @Override
            protected void onPostExecute(Boolean result) {
                super.onPostExecute(result);
                // After a success the table is listed again, and any remaining row starts another
                // task within the same step.
                if (result.booleanValue()) {
                    lastActivity = Calendar.getInstance();
                    sendUpdate("Wellington pings uploaded successfully", true);
                    sqLiteWellingtonDevicePingModelList = new SqLiteWellingtonDevicePingModel().list(getService());
                    if (sqLiteWellingtonDevicePingModelList.size() > 0) {
                        uploadWellingtonPing();
                        return;
                    }
                    if (currentStep != ProcessStep.uploadWellingtonDevicePings) {
                        MyBugfender.Log.d("VHProcessUtils", "Invalid step currentStep : " + currentStep.toString(), 4);
                    }
                    mHandler.post(nextStep);
                    MyBugfender.Log.d("VHProcessUtils", "Next Step Execute", 4);
                    return;
                }
                // On failure the step moves on and the row stays stored for the next cycle.
                lastActivity = Calendar.getInstance();
                if (currentStep != ProcessStep.uploadWellingtonDevicePings) {
                    MyBugfender.Log.d("VHProcessUtils", "Invalid step currentStep : " + currentStep.toString(), 4);
                }
                mHandler.post(nextStep);
                MyBugfender.Log.d("VHProcessUtils", "Next Step Execute", 4);
            }
        }

        /**
         * Called for each device the scanner reports. During a DFU scan, the first smart device
         * found is taken as the rebooted device: the scan stops and the DFU update starts.
         * Otherwise the find is shown and added to the hub list. It stops the process if the
         * service may no longer run.
         */
        @Override
        public synchronized void onDeviceFound(BluetoothLeScanner scanner
                , BluetoothLeDeviceStore store, SmartDevice device, Context context, boolean isScanning
                    , SmartDeviceModel model)

        {
            if (canRunService(getService())) {
                if (isVHRunning()) {
                    lastActivity = Calendar.getInstance();
                    if (device != null && store != null) {
                        if (device.getBLEType() == SmartDevice.BLETYPE.SMART_DEVICE)
                        {
                            if (mScanner != null && remoteCommandUtils.isInAutoDfu && mScanner.getScanType() == ScanType.DfuDevices)
                            {
                                remoteCommandUtils.isDfuDeviceFound = true;
                                mScanner.stopScanDevice();
                                
                                if(activeDevice != null) {
                                    sendUpdate("Found DFU device. Name : " + device.getName() + " Address : " + device.getAddress().trim(), true);
                                }
                                
                                remoteCommandUtils.startDfuUpdate(device);
                                return;
                            }
                        }
                        else if (device.getBLEType() == SmartDevice.BLETYPE.WELLINGTON_DEVICE)
                        {

                        }
                        // Progress only, since the final device list is taken from the store when
                        // the scan finishes.
                        String vhMessage = "Found " + store.getDeviceList().size() + " devices. Latest: " + device.getName() + " " + device.getAddress().trim();
                        sendUpdate(vhMessage, false);
                        updateVirtualHubStatus(getApplicationContext(), device, VirtualHubUpdateType.ScanRecord, null);
                        return;
                    }
                    return;
                }
            }
            onDestroy();
        }


        @Override
        public void onScanFinished(BluetoothLeScanner scanner, BluetoothLeDeviceStore store, Context context, boolean isScanning) {
            Log.d("VHProcessUtils", "onScanFinished");
            stopScanProcess(store);
        }

        @Override
        public void onScanFailed(BluetoothLeScanner scanner, BluetoothLeDeviceStore store, Context context, boolean isScanning, int errorCode) {

            if (HomeActivity.homeActivity == null)
            {
                MyBugfender.Log.d("VHProcessUtils", "System Exit on home activity reference is null");
                System.exit(0);
                return;
            }
            Intent blueToothErrorIntent = new Intent("action_ble_error");
            blueToothErrorIntent.putExtra("key_ble_error", errorCode);
            LocalBroadcastManager.getInstance(context).sendBroadcast(blueToothErrorIntent);
            MyBugfender.Log.d("VHProcessUtils", "Scanning issue found sending broadcast from VH.");
            stopScanProcess(store);
        }

        /**
         * For a DFU scan, a device not found in time leads back to reconnecting the original
         * device, while a found device leaves the DFU helper in charge. For a normal scan the
         * store's list becomes scannedDevices and nextStep is posted. It stops the process if the
         * service may no longer run.
         */
        private void stopScanProcess(BluetoothLeDeviceStore store) {
            if (canRunService(getService()) && isVHRunning()) {
                lastActivity = Calendar.getInstance();
                BluetoothLeScanner bluetoothLeScanner = mScanner;
                if (bluetoothLeScanner != null) {
                    if (bluetoothLeScanner.getScanType() == ScanType.DfuDevices)
                    {
                        MyBugfender.Log.d("VHProcessUtils", "DFU Scan Stop.", 4);
                        if (!remoteCommandUtils.isDfuDeviceFound) {
                            if(activeDevice != null) {
                                sendUpdate("Trying to Scan DFU Device 2 Minutes but Device is not found.", true);
                            }
                            afterDFUConnect();
                            return;
                        }
                        // The DFU device was found, and startDfuUpdate drives what follows. The
                        // flag is cleared for the next DFU scan.
                        remoteCommandUtils.isDfuDeviceFound = false;
                    }
                    else
                    {
                        if (store != null) {
                            // A null store keeps the previous list, but nextStep is still posted.
                            scannedDevices = store.getDeviceList();
                            if (currentStep != ProcessStep.scanDevices) {
                                MyBugfender.Log.d("VHProcessUtils", "Invalid step currentStep : " + currentStep.toString(), 4);
                            }
                        }

                        mHandler.post(nextStep);
                        MyBugfender.Log.d("VHProcessUtils", "Next Step Execute", 4);
                    }
                }
            } else {
                onDestroy();
            }
        }

        
        
        /**
         * Thinc beacons and the two Nexo EMS types report every progress update. Other types
         * report only every 100 records and at the end. Example with 1000 records: 200 is shown,
         * 250 is not, 1000 is.
         */
        private synchronized void updateVirtualHubDataStatus(SmartDevice device, int dataIndex, int dataCount) {
            if (device == null) {
                return;
            }

            if (device.getSmartDeviceType() == SmartDeviceType.ThincBeacon
                    || device.getSmartDeviceType() == SmartDeviceType.NexoEMS100
                    || device.getSmartDeviceType() == SmartDeviceType.NexoEMS3000) {
                String vhMessage = "Data Download" + ":" + dataIndex + "/" + dataCount;
                String body = "Data Download";
                String title = (device != null ? "VirtualHub Service" + " " + device.getAddress().trim() : "VirtualHub Service");
                NotificationProgressUpdate(title, body, vhMessage, device, dataIndex, dataCount);
            } else if ((dataIndex % 100) == 0 || dataIndex == dataCount) {
                // Other devices report progress only every 100 records and at the end
                String vhMessage = "Data Download" + ":" + dataIndex + "/" + dataCount;
                String body = "Data Download";
                String title = (device != null ? "VirtualHub Service" + " " + device.getAddress().trim() : "VirtualHub Service");
                NotificationProgressUpdate(title, body, vhMessage, device, dataIndex, dataCount);
            }
        }        
        
        /**
         * Updates the progress notification, message list and hub status on the handler, then
         * sends a DataDownload hub update unless both counts are 0. A call with no device and a
         * count of 0 does nothing.
         */
        private synchronized void NotificationProgressUpdate(final String title, final String body, final String message, final SmartDevice data, final int dataIndex, final int dataCount)
        {
            lastActivity = Calendar.getInstance();
            if ((data == null && dataCount == 0 )) {
                return;
            }
            
            
            mHandler.post(() -> {
                try {
                    getService().showNotification(title, body, dataIndex, dataCount, true);
                    final Date date = Calendar.getInstance().getTime();
                    Common.addToMessageList("VHProcessUtils", date, message);
                    Common.updateVirtualHubStatus(new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH).format(date) + " " + message);
                    if (data != null) {
                        updateVirtualHubStatus(data, message);
                    }
                    if (currentStep == ProcessStep.idle) {
                        Common.resetVirtualHubStatus();
                    }
                } catch (Exception ex) {
                    MyBugfender.Log.e("VHProcessUtils", ex);
                }
            });
            
            VirtualHubUpdateData updateData = new VirtualHubUpdateData();
            updateData.DataIndex = dataIndex;
            updateData.DataCount = dataCount;
            if (dataIndex != 0 || dataCount != 0) {
                updateVirtualHubStatus(getApplicationContext(), data, VirtualHubUpdateType.DataDownload, updateData);
            }
            
        }


        
        /**
         * Sends an image-status hub update through the handler.
         */
        private synchronized void updateVirtualHubImageStatus(SmartDevice data, String imageDownloadStatus) {
            VirtualHubUpdateData updateData = new VirtualHubUpdateData();
            updateData.ImageStatus = imageDownloadStatus;
            updateVirtualHubStatus(getApplicationContext(), data, VirtualHubUpdateType.ImageDownload, updateData);
        }

        /**
         * Sends a plain message hub update for the device through the handler.
         */
        private synchronized void updateVirtualHubStatus(SmartDevice data, String deviceStatus) {
            VirtualHubUpdateData updateData = new VirtualHubUpdateData();
            updateData.DeviceStatus = deviceStatus;
            updateVirtualHubStatus(getApplicationContext(), data, VirtualHubUpdateType.Message, updateData);
        }

        /**
         * Every hub-list change goes through the handler, so it runs on the main thread.
         */
        private void updateVirtualHubStatus(final Context context, final SmartDevice device, final VirtualHubUpdateType updateType, final VirtualHubUpdateData updateData) {
            mHandler.post(() -> Common.updateVirtualHubStatus(context, device, updateType, updateData));
        }

        /**
         * Turns finalStatus into a hub-list entry: text defaults to the status name as a sentence,
         * and the colour is chosen by status group, with unlisted statuses keeping the default. A
         * null finalStatus sends nothing.
         */
        private void updateFinalStatus(SmartDevice device, String deviceStatus) {
            if (finalStatus == null) {
                return;
            }
            VirtualHubUpdateData updateData = new VirtualHubUpdateData();
            if (deviceStatus == null) {
                deviceStatus = Utils.properCaseToSentence(finalStatus.toString());
            }
            updateData.DeviceStatus = deviceStatus;
            updateData.Color = "#000000";
            switch (finalStatus) {
                case DFUScanStart:
                case ImageUploaded:
                case DataUploaded:
                case Connecting:
                    updateData.Color = "#0000FF";
                    break;

                case DataAndImageDownloadedAndClockSet:
                case ImageDownloadedAndClockSet:
                case ImageDownload:
                case DataDownloadedAndClockSet:
                case DataDownloaded:
                case EraseData:
                    updateData.Color = "#FF6D01";
                    break;

                case ConnectionFailed:
                case PasswordWrong:
                case ForcedToDisconnect:
                case DataDownloadFailed:
                case FetchCommandFailed:
                case ImageDownloadFailed:
                case RemoteCommandExecutionFailed:
                case DataUploadFailed:
                case ImageUploadFailed:
                case DataDownloadFailedAndClockNotSet:
                case ImageDownloadFailedAndClockNotSet:
                case DataDownloadFailedAndImageDownloadFailedButClockSet:
                case DataDownloadFailedAndImageDownloadFailedAndClockNotSet:
                case EraseDataFailed:
                    updateData.Color = "#FF0000";
                    break;

                case DataDownloadedButImageDownloadFailedAndClockSet:
                case DataDownloadFailedButImageDownloadedAndClockSet:
                case DataDownloadedFailedButClockSet:
                case ImageDownloadedFailedButClockSet:
                case ImageDownloadedButClockNotSet:
                case DataDownloadedButClockNotSet:
                case DataAndImageDownloadedButClockNotSet:
                case DataDownloadFailedButImageDownloadedAndClockNotSet:
                case DataDownloadedButImageDownloadFailedAndClockNotSet:
                    updateData.Color = "#00CCFF";
                    break;

                case SkippedDueToDistance:
                case SkippedNoData:
                case SkippedNoDataButClockSet:
                case SkippedNoDataAlsoClockNotSet:
                case SkippedNoDataAndImageButClockSet:
                case SkippedNoDataAndImageAlsoClockNotSet:
                    updateData.Color = "#FF06E4";
                    break;

                case RemoteCommandExecuted: {
                    updateData.Color = "#D201FF";
                }
                break;

            }

            // A remote command that succeeded while the session recorded a later failure is shown
            // as executed. The flag is consumed so it marks only one entry.
            if (finalStatus == FinalStatus.RemoteCommandExecutionFailed && remoteCommandUtils.isRemoteCommandExecutedSuccessfully) {

                updateData.DeviceStatus = "Remote Command Executed";
                updateData.Color = "#D201FF";

                remoteCommandUtils.isRemoteCommandExecutedSuccessfully = false;
            }


            updateVirtualHubStatus(getApplicationContext(), device, VirtualHubUpdateType.Message, updateData);
        }

        @Override
        public synchronized void onDataProgress(SmartDevice device, int dataIndex, int dataCount) {
            MyBugfender.Log.d("VHProcessUtils", "onDataProgress currentIndex:" + dataIndex + " totalCount:" + dataCount, 4);
            mHandler.removeCallbacks(cancelCommand);

            if (dataIndex < dataCount) {
                mHandler.postDelayed(cancelCommand, fetchDataTimeout);
            }

            if (dataIndex == dataCount) {
                mHandler.removeCallbacks(cancelCommand);
            }
            updateVirtualHubDataStatus(activeDevice, dataIndex, dataCount);
        }

        /**
         * Interface callbacks this class receives but does not act on. Nothing in the step chain
         * depends on them.
         */
        @Override
        public void isPasswordFailed(SmartDevice device) {
        }

        @Override
        public void onLocationChanged(Location location) {
        }

        @Override
        public void onNewPasswordSet(SmartDevice device, boolean syncResponse) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onTimeStampChanged(SmartDevice device, boolean syncResponse) {
        }

        @Override
        public void onUpdateRssi(SmartDevice smartDevice, int i, int i2, double v, String name) {
        }
    

    /**
     * Uploads the oldest stored Wellington data row, listed with a limit of 1, per task. The row
     * and its JSON file are deleted only when the reply is 200 with success true. onPostExecute
     * decides between continuing, retrying and moving on.
     */
    private class UploadWellingtonDeviceData extends AsyncTask<String, String, Boolean> {
        private List<SqLiteWellingtonModel> list = new ArrayList<>();
        private String MacAddress = null;

        @Override
        protected Boolean doInBackground(String... params) {
            lastActivity = Calendar.getInstance();

            if (Utils.isNetworkAvailable(getService())) {
                try {
                    SqLiteWellingtonModel sqLiteWellingtonModel = new SqLiteWellingtonModel();
                    list = sqLiteWellingtonModel.list(getService(), 1);
                    if (list.size() > 0) {
                        SqLiteWellingtonModel model = list.get(0);
                        MacAddress = model.getDeviceMacAddress();
                        sendUpdate("Uploading Wellington Data ID : " + model.getId() + " MacAddress : " + model.getDeviceMacAddress(), true);
                        String baseURL = Config.getBaseURL(getService(), SPreferences.getPrefix_Index(getService()));
                        VHApiCallbackImpl apiCallback = new VHApiCallbackImpl(baseURL, getService());
                        VHCommonApi uploadThirdPartyDeviceApi = new VHCommonApi();

                        Map<String, RequestBody> requestMap = new HashMap<>();

                        HttpModel Response = uploadThirdPartyDeviceApi.getUploadThirdPartyDeviceDataResponse(getService(), apiCallback, hubMacAddress, model.getJSONFilePath(),
                                requestMap, 1, MacAddress);
                        if (Response != null && Response.getStatusCode() == 200 && !TextUtils.isEmpty(Response.getResponse())) {
                            JSONObject json = new JSONObject(Response.getResponse());
                            if (json.has("success") && json.getBoolean("success")) {
                                String JSONFilePath = model.getJSONFilePath();
                                sendUpdate("Uploaded Wellington Data ID : " + model.getId() + " MacAddress : " + model.getDeviceMacAddress() + " Successfully", true);
                                sendUpdate("Deleting Wellington Uploaded Device Data", true);
                                model.delete(getService());
                                if (!TextUtils.isEmpty(JSONFilePath)) {
                                    FileUtils.deleteFile(new File(JSONFilePath), "Deleting Wellington Uploaded JSON File");
                                }
                                return true;
                            }
                        }
                    }
                } catch (Exception ex) {
                    MyBugfender.Log.e("VHProcessUtils", "Error uploading Wellington data", ex);
                    sendUpdate("Error uploading Wellington data " + ex.toString(), false);
                }
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            lastActivity = Calendar.getInstance();

            // A success resets the failure count and uploads the next row. With a row present, the
            // first failure retries it and the second reports failure and ends the step, leaving
            // the row for the next cycle. Example: fail, retry, fail again, then next step.
            if (result) {
                FailureWellingtonDeviceDataSkipCount = 0;
                WellingtonUploaded(MacAddress, true, null);
                callUploadWellingtonDeviceData();
                return;
            } else {
                if (list.size() > 0) {
                    ++FailureWellingtonDeviceDataSkipCount;
                    MyBugfender.Log.d("VHProcessUtils", "Failure WellingtonDeviceData Skip Count : " + FailureWellingtonDeviceDataSkipCount, 4);
                    // Retry the upload once before moving on
                    if (FailureWellingtonDeviceDataSkipCount <= 1) {
                        WellingtonUploaded(MacAddress, false, "Upload Failure Retry " + FailureWellingtonDeviceDataSkipCount + " Time");
                        callUploadWellingtonDeviceData();
                        return;
                    } else {
                        WellingtonUploaded(MacAddress, false, null);
                    }
                }
            }

            if (currentStep != ProcessStep.uploadWellingtonData) {
                MyBugfender.Log.d("VHProcessUtils", "Invalid step currentStep : " + currentStep.toString(), 4);
            }
            mHandler.post(nextStep);
            MyBugfender.Log.d("VHProcessUtils", "Next Step Execute", 4);
        }
    }

    /**
     * Builds one binary hub ping. The body starts with the hub MAC bytes, followed by an optional
     * hub info block when the preference flag is set and a block of stored Nexo ping rows when any
     * exist. The request is sent with the token and user headers. The rows are deleted only after
     * a successful reply.
     */
    private class UploadVHPingWithFWVersion extends AsyncTask<Void, Void, HttpModel> {

        private ByteArrayOutputStream toUpload = new ByteArrayOutputStream();
        private List<SqLiteSmartDevicePingModel> smartDevicePingList = null;

        @Override
        protected HttpModel doInBackground(Void... params) {
            HttpModel httpModel = null;
            try {
                double latitude, longitudes;
                if (getLocationUtils != null) {
                    latitude = getLocationUtils.getLatitude();
                    longitudes = getLocationUtils.getLongitude();
                } else {
                    latitude = GetLocationUtils.getLatitude(getService());
                    longitudes = GetLocationUtils.getLongitude(getService());
                }

                String deviceModel = android.os.Build.MODEL;
                String osVersion = android.os.Build.VERSION.RELEASE;
                String userName = SPreferences.getUserName(getService());
                smartDevicePingList = new SqLiteSmartDevicePingModel().list(getService());

                toUpload.write(hubMacAddressHex);

                // The flag is cleared before sending, so a failed upload does not resend the hub
                // info block in a later request.
                if (SPreferences.hasHabInfoSentEnable(getService())) {
                    SPreferences.setHabInfoSentEnable(getService(), false);

                    toUpload.write(12);// Command Set 12
                    BinaryReader.writeString(toUpload, version);
                    BinaryReader.writeDouble(toUpload, latitude);
                    BinaryReader.writeDouble(toUpload, longitudes);
                    BinaryReader.writeString(toUpload, userName);
                    BinaryReader.writeString(toUpload, deviceModel);
                    BinaryReader.writeString(toUpload, osVersion);
                    toUpload.write(Utils.getBatteryLevel(getService()));
                    toUpload.write(Utils.isChargerConnected(getService()));
                }


                if (smartDevicePingList.size() > 0) {
                    // No row count precedes the records, so they run to the end of the body.
                    toUpload.write(30);// Command Set 30
                    for (SqLiteSmartDevicePingModel smartDevicePingModel : smartDevicePingList) {
                        toUpload.write(Utils.hexToBytes(smartDevicePingModel.getDeviceMacAddress())); // 6-byte
                        // Mac
                        // Address
                        toUpload.write((byte) smartDevicePingModel.getRSSI()); // Signed
                        // Byte
                        toUpload.write((byte) smartDevicePingModel.getAdvertisementInfo()); // Signed
                        // Byte
                        BinaryReader.writeUInt32(toUpload, smartDevicePingModel.getLastSeen()); // UInt32
                        BinaryReader.writeUInt32(toUpload, smartDevicePingModel.getFirstSeen()); // UInt32
                        BinaryReader.writeDouble(toUpload, smartDevicePingModel.getLatitude());
                        BinaryReader.writeDouble(toUpload, smartDevicePingModel.getLongitude());
                        BinaryReader.writeDouble(toUpload, smartDevicePingModel.getAccuracy());
                        BinaryReader.writeDouble(toUpload, smartDevicePingModel.getFirmwareVersion());
                        toUpload.write((byte) smartDevicePingModel.getBatteryLevel());
                    }
                }

                MyBugfender.Log.d("VHProcessUtils", "Upload Ping Request Generated toUpload", 4);

                sendUpdate("Let's Uploading device pings", true);

                String BaseApiURL = Config.getBaseURL(getService(), SPreferences.getPrefix_Index(getService()));
                String mURL = BaseApiURL
                        + "Controllers/DataUploader.ashx" + "?";

                Map<String, String> mHeaders = new HashMap<>();
                mHeaders.put("isOptimizedRemoteCommand", "true");
                mHeaders.put("bdToken", SPreferences.getBdToken(getService()));
                mHeaders.put("userName", Utils.getURLEncode(SPreferences.getUserName(getService())));
                String mediaType = "application/octet-stream";
                RequestBody body = RequestBody.create(MediaType.parse(mediaType), toUpload
                        .toByteArray());

                VHApiCallbackImpl impl = new VHApiCallbackImpl(BaseApiURL,
                        getService());

                httpModel = impl.dataUpload(mURL, mHeaders, body);
            } catch (Exception e) {
                MyBugfender.Log.e("VHProcessUtils", "Could Not UploadVHPingWithFWVersion", e);
                MyBugfender.Log.d("VHProcessUtils", "Ping Data Not Available For Upload", 4);
            }

            return httpModel;
        }

        @Override
        protected void onPostExecute(HttpModel result) {
            super.onPostExecute(result);
            lastActivity = Calendar.getInstance();

            // Only the rows listed before sending are deleted, so rows saved by a later scan stay
            // for the next upload.
            if (result != null) {
                if (result.isSuccess()) {
                    sendUpdate("Pings Uploaded successfully", true);
                    try {
                        if (smartDevicePingList != null) {
                            for (SqLiteSmartDevicePingModel smartDevicePingModel : smartDevicePingList) {
                                smartDevicePingModel.delete(getService());
                            }
                        }
                    } catch (Exception ex) {
                        MyBugfender.Log.e("VHProcessUtils", ex);
                    }

                    if (currentStep != ProcessStep.uploadPings) {
                        MyBugfender.Log.d("VHProcessUtils", "Invalid step currentStep : " + currentStep.toString(), 4);
                    }
                    mHandler.post(nextStep);
                    MyBugfender.Log.d("VHProcessUtils", "Next Step Execute", 4);
                    return;
                } else {
                    MyBugfender.Log.e("VHProcessUtils", "Pings Upload Fail : ", result.getException());
                }
            }

            sendUpdate("Pings Upload Fail", false);

            if (currentStep != ProcessStep.uploadPings) {
                MyBugfender.Log.d("VHProcessUtils", "Invalid step currentStep : " + currentStep.toString(), 4);
            }
            mHandler.post(nextStep);
            MyBugfender.Log.d("VHProcessUtils", "Next Step Execute", 4);
        }
    }
/**
 * Uploads the first stored Thinc ping per task, keyed by MAC address, on the same rules as the
 * Wellington ping task: the file is always deleted and the row only on a success reply.
 */
private class UploadThincPingData extends AsyncTask<String, String, Boolean> {

        private List<SqLiteThincDevicePingModel> sqLiteThincDevicePingModelList = null;
        private String filePath;


        @Override
        protected Boolean doInBackground(String... params) {
            lastActivity = Calendar.getInstance();

            if (Utils.isNetworkAvailable(getService())) {
                try {
                    List<SqLiteThincDevicePingModel> thincDevicePingModels = new SqLiteThincDevicePingModel().list(getService());
                    this.sqLiteThincDevicePingModelList = thincDevicePingModels;
                    if (thincDevicePingModels == null || thincDevicePingModels.isEmpty()) {
                        return false;
                    }
                    SqLiteThincDevicePingModel thincDevicePingModel = thincDevicePingModels.get(0);

                    filePath = getThincDevicePath(thincDevicePingModel);
                    if (!TextUtils.isEmpty(filePath)) {
                        String BaseApiURL = Config.getBaseURL(getService(), SPreferences.getPrefix_Index(getService()));
                        VHApiCallbackImpl apiCallback = new VHApiCallbackImpl(BaseApiURL, getService());
                        VHCommonApi uploadThirdPartyDeviceApi = new VHCommonApi();

                        Map<String, okhttp3.RequestBody> requestMap = new HashMap<>();
                        RequestBody isPingData = apiCallback.createStringPart("1");
                        requestMap.put("isPingData", isPingData);
                        HttpModel Response = uploadThirdPartyDeviceApi.getUploadThirdPartyDeviceDataResponse(getService(), apiCallback, hubMacAddress, filePath,
                                requestMap, 1, thincDevicePingModel.getDeviceMacAddress());

                        if (Response != null && Response.getStatusCode() == 200) {
                            try {
                                if (FileUtils.deleteFile(new File(filePath), null)) {
                                    MyBugfender.Log.d("VHProcessUtils", "Deleting ThincBeacon Ping JSON File", 4);
                                }
                                if (!TextUtils.isEmpty(Response.getResponse())) {
                                    JSONObject resultJsonObjData = new JSONObject(Response.getResponse());
                                    if (resultJsonObjData.optBoolean("success")) {
                                        thincDevicePingModel.delete(getService());
                                        Log.i("VHProcessUtils", "ThincBeacon Ping Uploaded");
                                        return true;
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            Log.i("VHProcessUtils", "!Response.isSuccess");
                            try {
                                if (FileUtils.deleteFile(new File(filePath), null)) {
                                    MyBugfender.Log.d("VHProcessUtils", "Deleting ThincBeacon Ping JSON File", 4);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    MyBugfender.Log.d("VHProcessUtils", "Upload ThincBeacon Ping Request Generated toUpload", 4);
                } catch (Exception e) {
                    MyBugfender.Log.e("VHProcessUtils", "Could Not UploadThincPingData", e);
                }
                MyBugfender.Log.d("VHProcessUtils", "ThincBeacon Ping Data Not Available For Upload", 3);
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // A success re-lists the table and chains another task while rows remain. Any failure
            // ends the step, and the row stays for the next cycle.
            if (result) {
                lastActivity = Calendar.getInstance();
                sendUpdate("ThincBeacon pings uploaded successfully", true);

                sqLiteThincDevicePingModelList = new SqLiteThincDevicePingModel().list(getService());
                if (sqLiteThincDevicePingModelList.size() > 0) {
                    uploadThincPing();
                    return;
                }

                if (currentStep != ProcessStep.uploadThincDevicePings) {
                    MyBugfender.Log.d("VHProcessUtils", "Invalid step currentStep : " + currentStep.toString(), 4);
                }

                mHandler.post(nextStep);
                MyBugfender.Log.d("VHProcessUtils", "Next Step Execute", 4);
            } else {
                lastActivity = Calendar.getInstance();

                if (currentStep != ProcessStep.uploadThincDevicePings) {
                    MyBugfender.Log.d("VHProcessUtils", "Invalid step currentStep : " + currentStep.toString(), 4);
                }

                mHandler.post(nextStep);
                MyBugfender.Log.d("VHProcessUtils", "Next Step Execute", 4);
            }
        }
    }

/**
 * Uploads the oldest Thinc data row per task with an IsThincData part. The row and its file are
 * deleted only on a success reply. onPostExecute allows one retry before moving on.
 */
private class UploadThincDeviceData extends AsyncTask<String, String, Boolean> {
        private List<SqLiteThincModel> list = new ArrayList<>();
        private String MacAddress = null;

        @Override
        protected Boolean doInBackground(String... params) {
            lastActivity = Calendar.getInstance();

            if (Utils.isNetworkAvailable(getService())) {
                try {
                    SqLiteThincModel sqLiteThincModel = new SqLiteThincModel();
                    list = sqLiteThincModel.list(getService(), 1);
                    if (list.size() > 0) {
                        SqLiteThincModel model = list.get(0);
                        MacAddress = model.getDeviceMacAddress();
                        sendUpdate("Uploading ThincBeacon Data ID : " + model.getId() + " MacAddress : " + model.getDeviceMacAddress(), true);
                        String baseURL = Config.getBaseURL(getService(), SPreferences.getPrefix_Index(getService()));
                        VHApiCallbackImpl apiCallback = new VHApiCallbackImpl(baseURL, getService());
                        VHCommonApi uploadThirdPartyDeviceApi = new VHCommonApi();

                        Map<String, RequestBody> requestMap = new HashMap<>();
                        RequestBody isThincData = apiCallback.createStringPart("1");

                        requestMap.put("IsThincData", isThincData);
                        HttpModel Response = uploadThirdPartyDeviceApi.getUploadThirdPartyDeviceDataResponse(getService(), apiCallback, hubMacAddress, model.getJSONFilePath(),
                                requestMap, 1, MacAddress);

                        if (Response != null && Response.getStatusCode() == 200 && !TextUtils.isEmpty(Response.getResponse())) {
                            JSONObject json = new JSONObject(Response.getResponse());
                            if (json.has("success") && json.getBoolean("success")) {
                                String JSONFilePath = model.getJSONFilePath();
                                sendUpdate("Uploaded ThincBeacon Data ID : " + model.getId() + " MacAddress : " + model.getDeviceMacAddress() + " Successfully", true);
                                sendUpdate("Deleting ThincBeacon Uploaded Device Data", true);
                                model.delete(getService());
                                if (!TextUtils.isEmpty(JSONFilePath)) {
                                    try {
                                        if (FileUtils.deleteFile(new File(JSONFilePath), null)) {
                                            sendUpdate("Deleting ThincBeacon Uploaded JSON File", false);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                return true;
                            }
                        }
                    }
                } catch (Exception ex) {
                    MyBugfender.Log.e("VHProcessUtils", "Error uploading ThincBeacon data", ex);
                    sendUpdate("Error uploading ThincBeacon data " + ex.toString(), false);
                }
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            lastActivity = Calendar.getInstance();

            // Same continue, retry-once and move-on rule as the Wellington data task, reported
            // through ThincUploaded.
            if (result) {
                FailureThincDeviceDataSkipCount = 0;
                ThincUploaded(MacAddress, true, null);
                callUploadThincDeviceData();
                return;
            } else {
                if (list.size() > 0) {
                    ++FailureThincDeviceDataSkipCount;
                    MyBugfender.Log.d("VHProcessUtils", "Failure ThincDeviceData Skip Count : " + FailureThincDeviceDataSkipCount, 4);
                    // Retry the upload once before moving on
                    if (FailureThincDeviceDataSkipCount <= 1) {
                        ThincUploaded(MacAddress, false, "Upload Failure Retry " + FailureThincDeviceDataSkipCount + " Time");
                        callUploadThincDeviceData();
                        return;
                    } else {
                        ThincUploaded(MacAddress, false, null);
                    }
                }
            }

            if (currentStep != ProcessStep.uploadThincData) {
                MyBugfender.Log.d("VHProcessUtils", "Invalid step currentStep : " + currentStep.toString(), 4);
            }
            mHandler.post(nextStep);
            MyBugfender.Log.d("VHProcessUtils", "Next Step Execute", 4);
        }
    }



    /**
     * Uploads the first stored Nexo ping per task, keyed by serial number. The file is deleted
     * whatever the reply, and the row only on a success reply. onPostExecute repeats the task
     * while rows remain.
     */
    private class UploadNexoPingsData extends AsyncTask<String, String, Boolean> {
        private String filePath;
        private List<SqLiteNexoDevicePingModel> sqLiteNexoDevicePingModelList = null;

        @Override
        protected Boolean doInBackground(String... strings) {
            lastActivity = Calendar.getInstance();
            if (Utils.isNetworkAvailable(getService())) {
                try {
                    sqLiteNexoDevicePingModelList = new SqLiteNexoDevicePingModel().list(getService());
                    if (sqLiteNexoDevicePingModelList != null && !sqLiteNexoDevicePingModelList.isEmpty()) {
                        SqLiteNexoDevicePingModel sqLiteNexoDevicePingModel = sqLiteNexoDevicePingModelList.get(0);
                        filePath = getNexoDevicePath(sqLiteNexoDevicePingModel);
                        if (!TextUtils.isEmpty(filePath)) {
                            String baseUrl = Config.getBaseURL(getService(), SPreferences.getPrefix_Index(getService()));
                            VHApiCallbackImpl apiCallback = new VHApiCallbackImpl(baseUrl, getService());
                            VHCommonApi vhCommonApi = new VHCommonApi();
                            Map<String, RequestBody> stringRequestBodyMap = new HashMap<>();
                            stringRequestBodyMap.put("isPingData", apiCallback.createStringPart("1"));
                            HttpModel mResponse = vhCommonApi.getUploadThirdPartyDeviceDataResponse(getService(), apiCallback, hubMacAddress, filePath, stringRequestBodyMap, 1, sqLiteNexoDevicePingModel.getSerialNumber());
                            if (mResponse != null && mResponse.getStatusCode() == 200) {
                                try {
                                    File file = new File(filePath);
                                    FileUtils.deleteFile(file, null);
                                    Log.i("VHProcessUtils", "Deleting Nexo Ping JSON File");
                                    if (!TextUtils.isEmpty(mResponse.getResponse())) {
                                        if (new JSONObject(mResponse.getResponse()).optBoolean("success")) {
                                            sqLiteNexoDevicePingModel.delete(getService());
                                            Log.i("VHProcessUtils", "Nexo Ping Uploaded");
                                            return true;
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                Log.i("VHProcessUtils", "!Response.isSuccess");
                                try {
                                    File file = new File(filePath);
                                    if (FileUtils.deleteFile(file, null)) {
                                        MyBugfender.Log.d("VHProcessUtils", "Deleting Nexo Ping JSON File", 4);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        MyBugfender.Log.d("VHProcessUtils", "Upload Nexo Ping Request Generated toUpload", 4);
                    } else {
                        return false;
                    }
                } catch (Exception e) {
                    MyBugfender.Log.e("VHProcessUtils", "Could Not UploadNexoPingData", e);
                }
                MyBugfender.Log.d("VHProcessUtils", "Nexo Ping Data Not Available For Upload", 4);
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            if (aBoolean) {
                lastActivity = Calendar.getInstance();
                sendUpdate("Nexo pings uploaded successfully", true);
                sqLiteNexoDevicePingModelList = new SqLiteNexoDevicePingModel().list(getService());
                if (sqLiteNexoDevicePingModelList.size() > 0) {
                    uploadNexoPings();
                } else {
                    if (currentStep != ProcessStep.uploadNexoDevicePings) {
                        MyBugfender.Log.d("VHProcessUtils", "Invalid step currentStep : " + currentStep.toString(), 4);
                    }
                    mHandler.post(nextStep);
                    MyBugfender.Log.d("VHProcessUtils", "Next Step Execute", 4);
                }
            } else {
                lastActivity = Calendar.getInstance();
                if (currentStep != ProcessStep.uploadNexoDevicePings) {
                    MyBugfender.Log.d("VHProcessUtils", "Invalid step currentStep : " + currentStep.toString(), 4);
                }
                mHandler.post(nextStep);
                MyBugfender.Log.d("VHProcessUtils", "Next Step Execute", 4);
            }
        }
    }

    /**
     * Uploads the first Nexo data row per task with an isNexoData part, deleting the row and file
     * on a success reply. Results are reported through ElstatUploaded, which matches devices by
     * name.
     */
    private class UploadNexoDeviceData extends AsyncTask<String, String, Boolean> {
        private List<SQLiteNexoModel> list = new ArrayList<>();
        private String deviceName = null;

        @Override
        protected Boolean doInBackground(String... strings) {
            lastActivity = Calendar.getInstance();
            if (Utils.isNetworkAvailable(getService())) {
                try {
                    list = new SQLiteNexoModel().list(getService());
                    if (list.size() > 0) {
                        SQLiteNexoModel nexoDevice = list.get(0);
                        deviceName = nexoDevice.getDeviceName();
                        sendUpdate("Uploading Nexo Data ID : " + nexoDevice.getId() + " MacAddress : " + nexoDevice.getDeviceName(), true);
                        String baseUrl = Config.getBaseURL(getService(), SPreferences.getPrefix_Index(getService()));
                        VHApiCallbackImpl apiCallback = new VHApiCallbackImpl(baseUrl, getService());
                        VHCommonApi vhCommonApi = new VHCommonApi();
                        Map<String, RequestBody> stringRequestBodyMap = new HashMap<>();
                        stringRequestBodyMap.put("isNexoData", apiCallback.createStringPart("1"));
                        HttpModel mResponse = vhCommonApi.getUploadThirdPartyDeviceDataResponse(getService(), apiCallback, hubMacAddress, nexoDevice.getJsonFilePath(), stringRequestBodyMap, 1, deviceName);
                        if (mResponse != null && mResponse.getStatusCode() == 200) {
                            if (!TextUtils.isEmpty(mResponse.getResponse())) {
                                JSONObject jsonObject = new JSONObject(mResponse.getResponse());
                                if (jsonObject.has("success") && jsonObject.getBoolean("success")) {
                                    String filePath = nexoDevice.getJsonFilePath();
                                    sendUpdate("Uploaded NEXO Data ID : " + nexoDevice.getId() + " MacAddress : " + nexoDevice.getDeviceName() + " Successfully", true);
                                    sendUpdate("Deleting NEXO Uploaded Device Data", true);
                                    nexoDevice.delete(getService());
                                    if (!TextUtils.isEmpty(filePath)) {
                                        try {
                                            File file = new File(filePath);
                                            if (FileUtils.deleteFile(file, null)) {
                                                sendUpdate("Deleting NEXO Uploaded JSON File", false);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    return true;
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    MyBugfender.Log.e("VHProcessUtils", "Error uploading NEXO data", e);
                    sendUpdate("Error uploading NEXO data " + e.toString(), false);
                }
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            lastActivity = Calendar.getInstance();
            if (aBoolean) {
                failureNexoDeviceDataSkipCount = 0;
                ElstatUploaded(deviceName, true, null);
                callUploadNexoDeviceData();
            } else {
                if (list.size() > 0) {
                    failureNexoDeviceDataSkipCount += 1;
                    MyBugfender.Log.d("VHProcessUtils", "Failure NexoDeviceData Skip Count : " + failureNexoDeviceDataSkipCount, 4);
                    // One retry per row: the first failure retries and the second ends the step,
                    // leaving the row stored.
                    if (failureNexoDeviceDataSkipCount <= 1) {
                        ElstatUploaded(deviceName, false, "Upload Failure Retry " + failureNexoDeviceDataSkipCount + " Time");
                        callUploadNexoDeviceData();
                        return;
                    } else {
                        ElstatUploaded(deviceName, false, null);
                    }
                }
                if (currentStep != ProcessStep.uploadNexoData) {
                    MyBugfender.Log.d("VHProcessUtils", "Invalid step currentStep : " + currentStep.toString(), 4);
                }
                mHandler.post(nextStep);
                MyBugfender.Log.d("VHProcessUtils", "Next Step Execute", 4);
            }
        }
    }

    /**
     * Uploads the first Elstat row per task. Rows flagged as unencrypted go through a different
     * API call than encrypted ones, and both are deleted only on a success reply.
     */
    private class UploadElstatDeviceData extends AsyncTask<String, String, Boolean> {
        private List<SQLiteElstatModel> list = new ArrayList<>();
        private String deviceName = null;

        @Override
        protected Boolean doInBackground(String... strings) {
            lastActivity = Calendar.getInstance();
            if (Utils.isNetworkAvailable(getService())) {
                try {
                    list = new SQLiteElstatModel().list(getService());
                    if (list.size() > 0) {
                        SQLiteElstatModel elstatDevice = list.get(0);
                        deviceName = elstatDevice.getDeviceName();
                        sendUpdate("Uploading Elstat Data ID : " + elstatDevice.getId() + " MacAddress : " + elstatDevice.getDeviceName(), true);
                        String baseUrl = Config.getBaseURL(getService(), SPreferences.getPrefix_Index(getService()));
                        VHApiCallbackImpl apiCallback = new VHApiCallbackImpl(baseUrl, getService());
                        VHCommonApi vhCommonApi = new VHCommonApi();
                        HttpModel mResponse;
                        Map<String, RequestBody> stringRequestBodyMap = new HashMap<>();
                        stringRequestBodyMap.put("isElstatData", apiCallback.createStringPart("1"));
                        if (elstatDevice.getIsUnEncrypted() == 1) {
                            mResponse = vhCommonApi.getUploadThirdPartyDeviceDataResponseNewUpdatedAPI("UPLOAD NEW ELSTAT DATA", getService(), elstatDevice.getDeviceName(), apiCallback, elstatDevice.getJsonFilePath(), 0);
                        } else {
                            mResponse = vhCommonApi.getUploadThirdPartyDeviceDataResponse(getService(), apiCallback, hubMacAddress, elstatDevice.getJsonFilePath(), stringRequestBodyMap, 1, deviceName);
                        }
                        if (mResponse != null && mResponse.getStatusCode() == 200) {
                            if (!TextUtils.isEmpty(mResponse.getResponse())) {
                                JSONObject jsonObject = new JSONObject(mResponse.getResponse());
                                if (jsonObject.has("success") && jsonObject.getBoolean("success")) {
                                    String filePath = elstatDevice.getJsonFilePath();
                                    sendUpdate("Uploaded Elstat Data ID : " + elstatDevice.getId() + " MacAddress : " + elstatDevice.getDeviceName() + " Successfully", true);
                                    sendUpdate("Deleting Elstat Uploaded Device Data", true);
                                    elstatDevice.delete(getService());
                                    if (!TextUtils.isEmpty(filePath)) {
                                        try {
                                            File file = new File(filePath);
                                            if (FileUtils.deleteFile(file, null)) {
                                                sendUpdate("Deleting Elstat Uploaded JSON File", false);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    return true;
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    MyBugfender.Log.e("VHProcessUtils", "Error uploading Elstat data", e);
                    sendUpdate("Error uploading Elstat data " + e.toString(), false);
                }
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            lastActivity = Calendar.getInstance();
            if (aBoolean) {
                failureElstatDeviceDataSkipCount = 0;
                ElstatUploaded(deviceName, true, null);
                callUploadElstatDeviceData();
            } else {
                if (list.size() > 0) {
                    failureElstatDeviceDataSkipCount += 1;
                    MyBugfender.Log.d("VHProcessUtils", "Failure ElstatDeviceData Skip Count : " + failureElstatDeviceDataSkipCount, 4);
                    // Same one-retry rule as the Nexo data task.
                    if (failureElstatDeviceDataSkipCount <= 1) {
                        ElstatUploaded(deviceName, false, "Upload Failure Retry " + failureElstatDeviceDataSkipCount + " Time");
                        callUploadElstatDeviceData();
                        return;
                    } else {
                        ElstatUploaded(deviceName, false, null);
                    }
                }
                if (currentStep != ProcessStep.uploadElstatData) {
                    MyBugfender.Log.d("VHProcessUtils", "Invalid step currentStep : " + currentStep.toString(), 4);
                }
                mHandler.post(nextStep);
                MyBugfender.Log.d("VHProcessUtils", "Next Step Execute", 4);
            }
        }
    }

    /**
     * Uploads the oldest pending Brivotec ping, one per run, and chains while rows remain. Unlike the
     * Nexo version, an empty or null list returns before any logging.
     */
    private class UploadBrivotecPingData extends AsyncTask<String, String, Boolean> {
        private String filePath;
        private List<SqLiteBrivotecDevicePingModel> sqLiteBrivotecDevicePingModelList = null;

        @Override
        protected Boolean doInBackground(String... strings) {
            lastActivity = Calendar.getInstance();
            if (Utils.isNetworkAvailable(getService())) {
                try {
                    sqLiteBrivotecDevicePingModelList = new SqLiteBrivotecDevicePingModel().list(getService());
                    // Null or empty returns before any logging, and the step then moves on.
                    if (sqLiteBrivotecDevicePingModelList == null || sqLiteBrivotecDevicePingModelList.isEmpty()) {
                        return false;
                    }
                    SqLiteBrivotecDevicePingModel sqLiteBrivotecDevicePingModel = sqLiteBrivotecDevicePingModelList.get(0);
                    filePath = getBrivotecDevicePath(sqLiteBrivotecDevicePingModel);
                    if (!TextUtils.isEmpty(filePath)) {
                        MyBugfender.Log.d("VHProcessUtils", "Upload BrivotecPJBT Ping Request Generated toUpload", 4);
                        String baseUrl = Config.getBaseURL(getService(), SPreferences.getPrefix_Index(getService()));
                        VHApiCallbackImpl apiCallback = new VHApiCallbackImpl(baseUrl, getService());
                        VHCommonApi vhCommonApi = new VHCommonApi();
                        Map<String, RequestBody> stringRequestBodyMap = new HashMap<>();
                        stringRequestBodyMap.put("isPingData", apiCallback.createStringPart("1"));
                        // Keyed by the ping's MAC address, like the Thinc pings.
                        HttpModel mResponse = vhCommonApi.getUploadThirdPartyDeviceDataResponse(getService(), apiCallback, hubMacAddress, filePath, stringRequestBodyMap, 1, sqLiteBrivotecDevicePingModel.getDeviceMacAddress());
                        if (mResponse != null && mResponse.getStatusCode() == 200) {
                            try {
                                File file = new File(filePath);
                                if (FileUtils.deleteFile(file, null)) {
                                    sendUpdate("Deleting BrivotecPJBT Ping JSON File", false);
                                }
                                if (!TextUtils.isEmpty(mResponse.getResponse())) {
                                    if (new JSONObject(mResponse.getResponse()).optBoolean("success")) {
                                        sqLiteBrivotecDevicePingModel.delete(getService());
                                        Log.i("VHProcessUtils", "BrivotecPJBT Ping Uploaded");
                                        return true;
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            Log.i("VHProcessUtils", "!Response.isSuccess");
                            try {
                                File file = new File(filePath);
                                if (FileUtils.deleteFile(file, null)) {
                                    sendUpdate("Deleting BrivotecPJBT Ping JSON File", false);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } catch (Exception e) {
                    MyBugfender.Log.e("VHProcessUtils", "Could Not UploadBrivotecPingData", e);
                }
                MyBugfender.Log.d("VHProcessUtils", "BrivotecPJBT Ping Data Not Available For Upload", 4);
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            if (aBoolean) {
                lastActivity = Calendar.getInstance();
                sendUpdate("BrivotecPJBT pings uploaded successfully", true);
                sqLiteBrivotecDevicePingModelList = new SqLiteBrivotecDevicePingModel().list(getService());
                if (sqLiteBrivotecDevicePingModelList.size() > 0) {
                    uploadBrivotecPing();
                } else {
                    if (currentStep != ProcessStep.uploadBrivotecDevicePings) {
                        MyBugfender.Log.d("VHProcessUtils", "Invalid step currentStep : " + currentStep.toString(), 4);
                    }
                    mHandler.post(nextStep);
                    MyBugfender.Log.d("VHProcessUtils", "Next Step Execute", 4);
                }
            } else {
                lastActivity = Calendar.getInstance();
                if (currentStep != ProcessStep.uploadBrivotecDevicePings) {
                    MyBugfender.Log.d("VHProcessUtils", "Invalid step currentStep : " + currentStep.toString(), 4);
                }
                mHandler.post(nextStep);
                MyBugfender.Log.d("VHProcessUtils", "Next Step Execute", 4);
            }
        }
    }


    /**
     * Outcome values for a device. updateFinalStatus maps each to a display colour group, and the
     * sentence form of the name is the default status text.
     */
    private enum FinalStatus {Connecting, EraseData, EraseDataFailed, DFUScanStart, DataAndImageDownloadedAndClockSet, DataDownloadedButImageDownloadFailedAndClockSet,
        DataDownloadFailedButImageDownloadedAndClockSet, DataDownloadFailedAndImageDownloadFailedButClockSet, DataDownloadedAndClockSet, DataDownloadedFailedButClockSet,
        ImageDownloadedAndClockSet, ImageDownloadedFailedButClockSet, SkippedNoDataAndImageButClockSet, SkippedNoDataButClockSet, DataAndImageDownloadedButClockNotSet,
        DataDownloadedButImageDownloadFailedAndClockNotSet, DataDownloadFailedButImageDownloadedAndClockNotSet, DataDownloadFailedAndImageDownloadFailedAndClockNotSet,
        DataDownloadedButClockNotSet, DataDownloadFailedAndClockNotSet, ImageDownloadedButClockNotSet, ImageDownloadFailedAndClockNotSet, SkippedNoDataAndImageAlsoClockNotSet,
        SkippedNoDataAlsoClockNotSet, RemoteCommandExecuted, RemoteCommandExecutionFailed, FetchCommandFailed, DataDownloaded, DataDownloadFailed, DataUploaded, DataUploadFailed,
        ConnectionFailed, PasswordWrong, SkippedDueToDistance, SkippedNoData, ImageUploaded, ImageUploadFailed, ImageDownload, ImageDownloadFailed, ForcedToDisconnect}
    

    // region FUNCTIONS

    
    /**
     * Uploads stored Brivotec records one per run, walking the list by UploadBrivotecDeviceDataIndex,
     * and chains itself from onPostExecute until the index passes the end of the list.
     */
    private class UploadBrivotecDeviceData extends AsyncTask<String, String, Boolean> {
        private SqLiteBrivotecModel sqLiteBrivotecModel = null;
        private String MacAddress = null;
        @Override
        protected Boolean doInBackground(String... strings) {
            lastActivity = Calendar.getInstance();
            if (Utils.isNetworkAvailable(getService())) {
                try {
                    // The table is read once per step, when the cached list is empty, and later
                    // tasks reuse that snapshot.
                    if (uploadBrivotecDeviceDatalist != null) {
                        if (uploadBrivotecDeviceDatalist.size() == 0) {
                            uploadBrivotecDeviceDatalist = new SqLiteBrivotecModel().list(getService());
                        }
                    }
                    if (uploadBrivotecDeviceDatalist.size() > 0) {
                        if (UploadBrivotecDeviceDataIndex < uploadBrivotecDeviceDatalist.size()) {
                            sqLiteBrivotecModel = uploadBrivotecDeviceDatalist.get(UploadBrivotecDeviceDataIndex);
                            MacAddress = sqLiteBrivotecModel.getDeviceMacAddress();
                            sendUpdate("Uploading BrivotecPJBT Data ID : " + sqLiteBrivotecModel.getId() + " MacAddress : " + sqLiteBrivotecModel.getDeviceMacAddress(), true);

                            String baseURL = Config.getBaseURL(getService(), SPreferences.getPrefix_Index(getService()));
                            VHApiCallbackImpl apiCallback = new VHApiCallbackImpl(baseURL, getService());
                            VHCommonApi api = new VHCommonApi();
                            Map<String, RequestBody> values = new HashMap<>();
                            values.put("isBrivotecData", apiCallback.createStringPart("1"));
                            // Sends the row's last event time along with the data.
                            values.put("LastEventsAndStatsTimestamp", apiCallback.createStringPart(sqLiteBrivotecModel.getLastRecordEventTime()));

                            HttpModel httpModel = api.getUploadThirdPartyDeviceDataResponse(getService(), apiCallback, hubMacAddress, sqLiteBrivotecModel.getJSONFilePath(), values, 1, MacAddress);
                            if (httpModel != null) {
                                MyBugfender.Log.e("VHProcessUtils", "Brivotec StatusCode : " + httpModel.getStatusCode() + " Response : " + httpModel.getResponse(), httpModel.getException());
                                if (httpModel.getStatusCode() == 200) {
                                    if (!TextUtils.isEmpty(httpModel.getResponse())) {
                                        JSONObject jsonObject = new JSONObject(httpModel.getResponse());

                                        if (jsonObject.has("success")){
                                            if (jsonObject.getBoolean("success")) {
                                                String filePath = sqLiteBrivotecModel.getJSONFilePath();
                                                sendUpdate("Uploaded BrivotecPJBT Data ID : " + sqLiteBrivotecModel.getId() + " MacAddress : " + sqLiteBrivotecModel.getDeviceMacAddress() + " Successfully", true);
                                                sendUpdate("Deleting BrivotecPJBT Uploaded Device Data", true);
                                                sqLiteBrivotecModel.delete(getService());

                                                if (!TextUtils.isEmpty(filePath)) {
                                                    try {
                                                        if (FileUtils.deleteFile(new File(filePath), null)) {
                                                            sendUpdate("Deleting BrivotecPJBT Uploaded JSON File", false);
                                                        }
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                                // The index advances only after the row is deleted,
                                                // so the next task takes the following row.
                                                UploadBrivotecDeviceDataIndex++;
                                                return true;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    MyBugfender.Log.e("VHProcessUtils", "Error uploading BrivotecPJBT data", e);
                    sendUpdate("Error uploading BrivotecPJBT data " + e.toString(), false);
                }
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            lastActivity = Calendar.getInstance();

            if (result) {
                FailureBrivotecDeviceDataSkipCount = 0;
                BrivotecUploaded(MacAddress, true, null);
                callUploadBrivotecDeviceData();
            } else {
                // Example with 3 rows: the first failure on row 0 retries it, and a second failure
                // reports it, resets the count and goes to row 1. Once the index reaches 3, the
                // step ends. When offline, the final failure text names the missing connection.
                if (uploadBrivotecDeviceDatalist.size() > 0) {
                    if (UploadBrivotecDeviceDataIndex < uploadBrivotecDeviceDatalist.size()) {
                        FailureBrivotecDeviceDataSkipCount++;
                        MyBugfender.Log.d("VHProcessUtils", "Failure BrivotecDeviceData Skip Count : " + FailureBrivotecDeviceDataSkipCount, Log.INFO);
                        if (FailureBrivotecDeviceDataSkipCount > 1) {
                            String error = null;
                            if (!Utils.isNetworkAvailable(getService())) {
                                error = "Upload Failure : No Internet";
                            }

                            BrivotecUploaded(MacAddress, false, error);
                            MyBugfender.Log.d("VHProcessUtils", "Failure BrivotecDeviceData So Move On Next Device", Log.INFO);
                            FailureBrivotecDeviceDataSkipCount = 0;
                            UploadBrivotecDeviceDataIndex++;
                            callUploadBrivotecDeviceData();
                        } else {
                            BrivotecUploaded(MacAddress, false, "Upload Failure Retry " + FailureBrivotecDeviceDataSkipCount + " Time");
                            callUploadBrivotecDeviceData();
                        }
                    } else {
                        if (currentStep != ProcessStep.uploadBrivotecData) {
                            MyBugfender.Log.d("VHProcessUtils", "Invalid step currentStep : " + currentStep.toString(), Log.INFO);
                        }

                        // We either uploaded all or didn't have to upload anything
                        mHandler.post(nextStep);
                        MyBugfender.Log.d("VHProcessUtils", "Next Step Execute", Log.INFO);
                    }
                } else {
                    if (currentStep != ProcessStep.uploadBrivotecData) {
                        MyBugfender.Log.d("VHProcessUtils", "Invalid step currentStep : " + currentStep.toString(), Log.INFO);
                    }

                    // We either uploaded all or didn't have to upload anything
                    mHandler.post(nextStep);
                    MyBugfender.Log.d("VHProcessUtils", "Next Step Execute", Log.INFO);
                }
            }
        }
    }

    /**
     * Sends every stored factory setup row in one request as Gson JSON with the hub and user
     * identity. When the reply's success is true all rows are deleted and the upload runs again,
     * so newer rows also go out. No rows returns null and ends the step.
     */
    private class AsyncUploadFactorySetupData extends AsyncTask<Void, Void, HttpModel> {
        private List<SqLiteFactorySetupModel> list = null;

        @Override
        protected HttpModel doInBackground(Void... params) {
            list = new SqLiteFactorySetupModel().list(getService());
            if (list != null) {
                if (list.size() != 0) {
                    String uploadUrl = Config.getBaseURL(getApplicationContext(), SPreferences.getPrefix_Index(getService())) + "Controllers/DeviceRawData.ashx";

                    sendUpdate("Uploading Factory Setup Data " + list.get(0).getId(), true);

                    Map<String, String> values = new HashMap<>();
                    values.put("bdToken", SPreferences.getBdToken(getService()));
                    values.put("userName", SPreferences.getUserName(getService()));
                    values.put("MacAddress", hubMacAddress);

                    values.put("FactorySetupData", new Gson().toJson(list));
                    if (version != null)
                        values.put("version", version);

                    String baseURL = Config.getBaseURL(getService(), SPreferences.getPrefix_Index(getService()));

                    VHApiCallbackImpl apiCalbackImpl = new VHApiCallbackImpl(baseURL, getService());
                    return apiCalbackImpl.uploadFactorySetupData(uploadUrl, values);
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(HttpModel httpModel) {
            super.onPostExecute(httpModel);
            lastActivity = Calendar.getInstance();

            if (httpModel != null) {
                if (httpModel.isSuccess()) {
                    boolean isDeleted = false;
                    try {
                        JSONObject jsonObject = new JSONObject(httpModel.getResponse());
                        // Rows are deleted only when the body says success; a parse error or a
                        // false value keeps them and ends the step.
                        if (jsonObject.getBoolean("success")) {
                            sendUpdate("Deleting Factory Setup data", true);
                            for (SqLiteFactorySetupModel model : list)
                                model.delete(getService());
                            isDeleted = true;
                        }
                    } catch (Exception e) {
                        MyBugfender.Log.e("VHProcessUtils", e);
                    }

                    if (isDeleted) {
                        uploadFactorySetupData();
                        return;
                    }
                }
            }

            if (currentStep != ProcessStep.uploadFactorySetupData) {
                MyBugfender.Log.d("VHProcessUtils", "Invalid step currentStep : " + currentStep.toString(), Log.INFO);
            }

            mHandler.post(nextStep);
            MyBugfender.Log.d("VHProcessUtils", "Next Step Execute", Log.INFO);
        }
    }

    /**
     * Uploads the oldest stored image per task in a binary body: hub MAC bytes, a one-byte record
     * code, then the raw image. A success deletes the row and chains the next image, and any
     * failure ends the step with the image kept.
     */
    private class AsyncUploadImages extends AsyncTask<Void, Void, HttpModel> {
        private SqLiteLocalImageModel imageInfo = null;
        private String MacAddress;

        @Override
        protected HttpModel doInBackground(Void... params) {
            try {
                List<SqLiteLocalImageModel> list = new SqLiteLocalImageModel().list(getService(), 1);
                if (list != null) {
                    if (list.size() > 0) {
                        imageInfo = list.get(0);
                        MacAddress = imageInfo.getMacAddress();
                        ByteArrayOutputStream toUpload = new ByteArrayOutputStream();
                        toUpload.write(hubMacAddressHex);
                        toUpload.write(2);
                        toUpload.write(imageInfo.getImage());

                        lastActivity = Calendar.getInstance();

                        String uploadUrl = Config.getBaseURL(getApplicationContext(), SPreferences.getPrefix_Index(getService())) + "Controllers/DataUploader.ashx?bdToken=" + SPreferences.getBdToken(getService()) + "&userName=" + Utils.getURLEncode(SPreferences.getUserName(getService()));
                        Map<String, String> values = new HashMap<>();
                        values.put("bdToken", SPreferences.getBdToken(getService()));
                        values.put("userName", Utils.getURLEncode(SPreferences.getUserName(getService())));


                        String baseURL = Config.getBaseURL(getService(), SPreferences.getPrefix_Index(getService()));
                        return new VHApiCallbackImpl(baseURL, getService()).dataUpload(uploadUrl, values, RequestBody.create(MediaType.parse("application/octet-stream"), toUpload.toByteArray()));
                    }
                }
            } catch (Exception e) {
                MyBugfender.Log.e("VHProcessUtils", "Error sending image data", e);
                sendUpdate("Error sending image. Skipping", false);
            }
            return null;
        }

        @Override
        protected void onPostExecute(HttpModel httpModel) {
            super.onPostExecute(httpModel);
            lastActivity = Calendar.getInstance();

            if (httpModel != null) {
                if (httpModel.isSuccess()) {
                    try {
                        if (imageInfo != null)
                            imageInfo.delete(getService());
                    } catch (Exception e) {
                        MyBugfender.Log.e("VHProcessUtils", e);
                    }
                    ImageUploaded(MacAddress, true);
                    uploadImages();
                    return;
                } else {
                    ImageUploaded(MacAddress, false);
                }
            }

            if (currentStep != ProcessStep.uploadImages) {
                MyBugfender.Log.d("VHProcessUtils", "Invalid step currentStep : " + currentStep.toString(), Log.INFO);
            }

            mHandler.post(nextStep);
            MyBugfender.Log.d("VHProcessUtils", "Next Step Execute", Log.INFO);
        }
    }

    /**
     * Uploads every stored command result with ExecutedAt above 0 in one binary body: hub MAC, a
     * record code, a 16-bit count, then one record per result. The rows are deleted only on
     * success, and the step moves on either way.
     */
    private class AsyncUploadRemoteCommandData extends AsyncTask<Void, Void, HttpModel> {
        private ByteArrayOutputStream toUpload = new ByteArrayOutputStream();
        private List<SqLiteDeviceCommand> commandResponse = new ArrayList<>();

        protected HttpModel doInBackground(Void... params) {
            lastActivity = Calendar.getInstance();
            try {
                commandResponse  = new SqLiteDeviceCommand().load(getService(), "ExecutedAt > 0");
                toUpload.write(hubMacAddressHex);
                int commandCount = commandResponse.size();
                if (commandCount > 0) {
                    sendUpdate("Uploading remote command execution data", true);
                    String macAddress;

                    toUpload.write(3);  // IMPORTANT : 3 for response
                    BinaryReader.writeUInt16(toUpload, commandCount);
                    for (SqLiteDeviceCommand response : commandResponse) {
                        macAddress = response.getMacAddress();
                        if (macAddress == null || macAddress.length() == 0)
                            macAddress = "000000000000";
                        toUpload.write(Utils.hexToBytes(macAddress));
                        BinaryReader.writeUInt32(toUpload, response.getSmartDeviceCommandId());   // Command id
                        BinaryReader.writeUInt32(toUpload, response.getSmartDeviceTypeCommandId());  // smartdevicetypecommand Id
                        toUpload.write((byte)(response.getIsSuccess()?1:0));  // bSucess
                        BinaryReader.writeUInt32(toUpload, response.getExecutedAt());   // Execution time
                        // The value text is sent only for results whose command id is 0 or less;
                        // others send null.
                        BinaryReader.writeString(toUpload, response.getSmartDeviceCommandId()>0?null:response.getValue());
                        BinaryReader.writeString(toUpload, response.getResult());
                        BinaryReader.writeUInt32(toUpload, response.getModifiedByUserId());  // User Id
                    }

                    MyBugfender.Log.d("VHProcessUtils", "Uploading Remote Command Data Request Generated", Log.INFO);
                    String baseURL = Config.getBaseURL(getService(), SPreferences.getPrefix_Index(getService()));
                    String uploadUrl = baseURL + "Controllers/DataUploader.ashx?";

                    VHApiCallbackImpl apiCallback = new VHApiCallbackImpl(baseURL, getService());

                    Map<String, String> values = new HashMap<>();

                    values.put("bdToken", SPreferences.getBdToken(getService()));
                    values.put("userName", SPreferences.getUserName(getService()));

                    return apiCallback.dataUpload(uploadUrl, values, RequestBody.create(MediaType.parse("application/octet-stream"), toUpload.toByteArray()));
                }
            } catch (Exception e) {
                MyBugfender.Log.e("VHProcessUtils", "Error remote command uploading data", e);
                sendUpdate("Error remote command uploading data " + e.toString(), false);
            }
            MyBugfender.Log.d("VHProcessUtils", "Remote Command Data Not Available For Upload", Log.INFO);
            return null;
        }

        protected void onPostExecute(HttpModel result) {
            super.onPostExecute(result);
            lastActivity = Calendar.getInstance();
            if (result != null) {
                if (result.isSuccess()) {
                    lastActivity = Calendar.getInstance();
                    sendUpdate("onSuccess Deleting Uploaded Remote Command Data", true);
                    if (commandResponse != null) {
                        for (SqLiteDeviceCommand response : commandResponse) {
                            response.delete(getService());
                        }
                    }
                }
            }

            if (currentStep != ProcessStep.uploadRemoteCommandData) {
                MyBugfender.Log.d("VHProcessUtils", "Invalid step currentStep : " + currentStep.toString(), Log.INFO);
            }

            // Move to next step no matter what..
            mHandler.post(nextStep);
            MyBugfender.Log.d("VHProcessUtils", "Next Step Execute", Log.INFO);
        }
    }

    // endregion


	private class AsyncUploadDeviceData extends AsyncTask<Void, Void, HttpModel>{

		private ByteArrayOutputStream toUpload = new ByteArrayOutputStream();
		private List<SqLiteDeviceAssetModel> deviceAsset = new ArrayList<SqLiteDeviceAssetModel>();
		private SqLiteDeviceData sqLiteDeviceData = null;

		@Override
		protected HttpModel doInBackground(Void... voids) {
			try {
				if(uploadDeviceDatalist != null){
					if(uploadDeviceDatalist.size() == 0) {
						uploadDeviceDatalist = new SqLiteDeviceData().list(getService());
					}
				}
				deviceAsset = new SqLiteDeviceAssetModel().list(getService());
				toUpload.write(hubMacAddressHex);
				int deviceAssetCount = deviceAsset.size();
				if(deviceAssetCount > 0){
					sendUpdate("Uploading installation data", true);
					// record code: asset serial / smart device serial linkage
					toUpload.write(7);
					BinaryReader.writeUInt16(toUpload, deviceAssetCount);
					for (int assetCount=0; assetCount < deviceAssetCount; assetCount++) {
						SqLiteDeviceAssetModel sqLiteDeviceAssetSingle = deviceAsset.get(assetCount);
						BinaryReader.writeString(toUpload, sqLiteDeviceAssetSingle.getAssetSerialNo());
						// The smart device serial must be numeric. Otherwise parseInt throws, the
						// catch logs it, and null ends the step.
						BinaryReader.writeUInt32(toUpload, Integer.parseInt(sqLiteDeviceAssetSingle.getSmartDeviceSerialNo()));
					}
				}
				if(scannedDevices.size() == 0) {
					double latitude, longitude;
					if (getLocationUtils != null) {
						latitude = getLocationUtils.getLatitude();
						longitude = getLocationUtils.getLongitude();
					} else {
						latitude = GetLocationUtils.getLatitude(getService());
						longitude = GetLocationUtils.getLongitude(getService());
					}
					String deviceType = Build.MODEL;
					String deviceOS = Build.VERSION.RELEASE;
					String userName = SPreferences.getUserName(getService());

					// The flag is cleared before sending, so a failed upload does not resend hub
					// info.
					if (SPreferences.hasHabInfoSentEnable(getService())) {
						SPreferences.setHabInfoSentEnable(getService(), false);
						// record code: gateway info
						toUpload.write(12);
						BinaryReader.writeString(toUpload, version);
						BinaryReader.writeDouble(toUpload, latitude);
						BinaryReader.writeDouble(toUpload, longitude);
						BinaryReader.writeString(toUpload, userName);
						BinaryReader.writeString(toUpload, deviceType);
						BinaryReader.writeString(toUpload, deviceOS);
						toUpload.write(Utils.getBatteryLevel(getService()));
						toUpload.write(Utils.isChargerConnected(getService()));
					}
				}
				if(uploadDeviceDatalist.size() > 0 && UploadDeviceDataIndex < uploadDeviceDatalist.size()){
					sqLiteDeviceData = uploadDeviceDatalist.get(UploadDeviceDataIndex);
					sendUpdate("Uploading Data " + "ID :" + sqLiteDeviceData.getId() + " MacAddress : " +  sqLiteDeviceData.getMacAddress(), true);
					// record code: device data
					toUpload.write(1);
					toUpload.write(sqLiteDeviceData.getData());
				}
				MyBugfender.Log.d("VHProcessUtils", "Uploading Data Request Gernerated", 4);
				if ((uploadDeviceDatalist.size() > 0 && UploadDeviceDataIndex < uploadDeviceDatalist.size()) || deviceAsset.size() > 0) {
					String urlBase = Config.getBaseURL(getService(), SPreferences.getPrefix_Index(getService()));
					String urlStr = urlBase + "Controllers/DataUploader.ashx?";
					VHApiCallbackImpl vhApiCallback = new VHApiCallbackImpl(urlBase, getService());
					Map<String, String> apiParam = new HashMap<>();
					apiParam.put("bdToken", SPreferences.getBdToken(getService()));
					apiParam.put("userName", Utils.getURLEncode(SPreferences.getUserName(getService())));
					RequestBody body = RequestBody.create(MediaType.parse("application/octet-stream"), toUpload.toByteArray());
					HttpModel httpModel = vhApiCallback.dataUpload(urlStr, apiParam, body);
					return httpModel;
				}

			}catch (Exception e){
				MyBugfender.Log.e("VHProcessUtils", "Error uploading data", e);
				sendUpdate("Error uploading data " + e.toString(), false);
			}

			return null;
		}

		@Override
		protected void onPostExecute(HttpModel httpModel) {
			super.onPostExecute(httpModel);
			lastActivity = Calendar.getInstance(); //upload attempted.  Don't need to know about result / success
			// A success deletes the data row and every asset row sent, so assets are not resent
			// with the next row. Then the index advances and the next row is sent, or the step
			// ends when none remain.
			if(httpModel != null){
				if(httpModel.isSuccess()){
					sendUpdate("onSuccess Deleting Uploaded Device Data", true);
					if(sqLiteDeviceData != null){
						sqLiteDeviceData.delete(getService());
					}
					for (SqLiteDeviceAssetModel sqLiteDeviceAssetSingle:deviceAsset) {
						sqLiteDeviceAssetSingle.delete(getService());
					}
					if(sqLiteDeviceData != null) {
						sendUpdate("Uploading Data ID :" + sqLiteDeviceData.getId() + " MacAddress : " + sqLiteDeviceData.getMacAddress() + " Successfully", true);
						DataUploaded(sqLiteDeviceData.getMacAddress(), true, null);
					}
					if(uploadDeviceDatalist.size() > 0 && UploadDeviceDataIndex < uploadDeviceDatalist.size()){
						UploadDeviceDataIndex++;
						callUploadDeviceData();
						return;
					}
					mHandler.post(nextStep);
					MyBugfender.Log.d("VHProcessUtils", "Next Step Execute", 4);
				}else{
					// The first failure resends the same row. The second reports it, resets the
					// count and skips to the next row, or ends the step when the list is done.
					FailureSkipCount++;
					MyBugfender.Log.d("VHProcessUtils", "Failure Skip Count : " + FailureSkipCount, 4);
					if(FailureSkipCount > 1){
						if(uploadDeviceDatalist.size() > 0 && UploadDeviceDataIndex < uploadDeviceDatalist.size()){
							if(sqLiteDeviceData != null){
								DataUploaded(sqLiteDeviceData.getMacAddress(), false, null);
							}
							FailureSkipCount = 0;
							UploadDeviceDataIndex++;
							callUploadDeviceData();
						}else {
							if(sqLiteDeviceData != null){
								DataUploaded(sqLiteDeviceData.getMacAddress(), false, null);
							}
							mHandler.post(nextStep);
							MyBugfender.Log.d("VHProcessUtils", "Next Step Execute", 4);
						}
					}else{
						String errorMessage = null;
						if(sqLiteDeviceData != null){
							errorMessage = "Upload Failure Retry " + FailureSkipCount + " Time";
							DataUploaded(sqLiteDeviceData.getMacAddress(), false, errorMessage);
						}
						callUploadDeviceData();
					}
				}
			}
			else{
				if(sqLiteDeviceData != null){
					DataUploaded(sqLiteDeviceData.getMacAddress(), false, null);
				}
				if(currentStep != ProcessStep.uploadDeviceData) {
					MyBugfender.Log.d("VHProcessUtils", "Invalid step currentStep : " + currentStep.toString(), 4);
				}
				mHandler.post(nextStep);
				MyBugfender.Log.d("VHProcessUtils", "Next Step Execute", 4);
			}
		}
	}

	/**
	 * Logs in again with the stored credentials. Success stores the new token, user id and module
	 * flags and continues the cycle. A 401 logs out and broadcasts stop actions without posting
	 * nextStep, which ends the chain. Any other result continues the cycle without new
	 * credentials.
	 */
	private class AsyncAutoLogin extends AsyncTask<Void, Void, HttpModel>{

		@Override
		protected HttpModel doInBackground(Void... voids) {
			MyBugfender.Log.d("VHProcessUtils", "autoLogin", 4);
			Map<String, String> params = new HashMap<String, String>();
			params.put("bdId", SPreferences.getUserName(getService()));
			params.put("password", SPreferences.getPassword(getService()));
			params.put("gwMAC", Utils.getWIFIMacAddress(getService()));
			params.put("gwRegFlag", "false");
			params.put("limit", "1");
			params.put("AppInfo", AppInfoUtils.getJsonString(getService(), GetLocationUtils.getLatitudeText(getService()), GetLocationUtils.getLongitudeText(getService())));
			String urlBase = Config.getBaseURL(getService(), SPreferences.getPrefix_Index(getService()));
			VHApiCallbackImpl vhApiCallback = new VHApiCallbackImpl(urlBase, getService());
			HttpModel httpModel = vhApiCallback.callLogin(urlBase, params);
			return httpModel;
		}

		@Override
		protected void onPostExecute(HttpModel httpModel) {
			super.onPostExecute(httpModel);
			lastActivity = Calendar.getInstance();
			if(httpModel != null){
				if(httpModel.getStatusCode() == 200) {
					try {
						if (!TextUtils.isEmpty(httpModel.getResponse())) {
							JSONObject jsonObject = new JSONObject(httpModel.getResponse());
							if (jsonObject.has("success")) {
								if (jsonObject.optBoolean("success")) {
									SPreferences.setIsUnauthorizedLoginRequired(getService(),false);
									// Shared credentials are refreshed, so other components use
									// the same login.
									Common.harborCredentials = new HarborCredentials(SPreferences.getUserName(getService()), SPreferences.getPassword(getService()), SPreferences.getPrefix_Index(getService()));
									SPreferences.setIsStop(getService(), false);
									boolean isProvisionModuleEnable = false;
									if (jsonObject.has("HasConfigurationModule")) {
										isProvisionModuleEnable = jsonObject.optBoolean("HasConfigurationModule", false);
										SPreferences.setFactorySetupModuleAccess(getService(), isProvisionModuleEnable);
										SPreferences.setProvisionDeviceModuleAccess(getService(), isProvisionModuleEnable);
										SPreferences.setDeviceDiagnosticsModuleAccess(getService(), isProvisionModuleEnable);
									}
									int userId = 0;
									String token = "";
									if (jsonObject.has("userId")) {
										userId = jsonObject.optInt("userId", 0);
									}
									if (jsonObject.has("bdToken")) {
										token = jsonObject.optString("bdToken");
									}
									SPreferences.setUserId(getService(), userId);
									SPreferences.setLastLogin(getService());
									SPreferences.setBdToken(getService(), token);
									if (jsonObject.has("isLimitLocation")) {
										boolean isLimitLocation = jsonObject.optBoolean("isLimitLocation");
										SPreferences.setIsLimitLocation(getService(), isLimitLocation);
									}
									MyBugfender.Log.d("VHProcessUtils", "Next Step Execute Auto Login Success", 3);
									mHandler.post(nextStep);
									return;
								}
							}
						}
					} catch (Exception e) {
						MyBugfender.Log.e("VHProcessUtils", e);
					}
				}else if(httpModel.getStatusCode() == 401){
					SPreferences.setIsLogout(getService(), true);
					SPreferences.setIsStop(getService(), true);
					LocalBroadcastManager.getInstance(getService()).sendBroadcast(new Intent("com.melreTia.manager.StopLoginAction"));
					LocalBroadcastManager.getInstance(getService()).sendBroadcast(new Intent("ovte.VH.Stop.Action"));
					LocalBroadcastManager.getInstance(getService()).sendBroadcast(new Intent("com.melretia.manager.UserInvalidAction"));
					return;
				}
			}
			MyBugfender.Log.d("VHProcessUtils", "Next Step Execute Auto Login Failure", 4);
			mHandler.post(nextStep);
		}
	}


}
