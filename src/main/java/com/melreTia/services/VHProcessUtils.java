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

/**
 * Drives one visit as a chain of steps posted to mHandler: nextStep picks the following
 * ProcessStep, then posts executeCurrentStep to run it.
 */
public class VHProcessUtils implements ScannerCallback, SmartDeviceCallback, WellingtonCallback, GetLocationUtils.LocationListenerUtils, ThincCallback, BrivotecCallback {
    private static final String TAG = "VHProcessUtils";
    private static final int REQUEST_CODE = 100;

    public static final String VH_START_ACTION = "ovte.VH.Start.Action";
    public static final String ALARM_FIRE_ACTION = "ovte.Alarm.Fire.Action";
    public static final String VH_STOP_START_ACTION = "ovte.VH.Stop.Start.Action";
    public static final String VH_STOP_ACTION = "ovte.VH.Stop.Action";
    public static final String VH_VIBRATE_SOUND_ACTION = "vhlite.VH.VibrateSound.Action";
    public static final String AUTO_LOGIN_ACTION = "ovte.auto.Login.Action";
    private PendingIntent alarmIntent = null;
    private AlarmManager alarmManager = null;
    private long nextAlarmTime = 0;
    private boolean isAlarmPlayedAndNotFinishVHSession = false;

    private PowerManager mPowerManager = null;
    private PowerManager.WakeLock mWakeLock = null;
    private static final String WAKELOCK_TAG = "WakeLock:VHProcessUtils";

    /**
     * The attempt counters for the Thinc, Wellington and Brivotec helpers run from the ZERO value up
     * to the MAX value, 0 to 4.
     */
    private static final int THINC_ZERO_ATTEMPTS = 0;
    private static final int THINC_MAX_ATTEMPTS = 4;

    private static final int WELLINGTON_ZERO_ATTEMPTS = 0;
    private static final int WELLINGTON_MAX_ATTEMPTS = 4;

    private static final int BRIVOTEC_ZERO_ATTEMPTS = 0;
    private static final int BRIVOTEC_MAX_ATTEMPTS = 4;

    public Handler mHandler;
    private BluetoothLeScanner mScanner;
    private RemoteCommandUtils remoteCommandUtils = null;

    private FinalStatus finalStatus;

    private byte[] hubMacAddressHex;
    private boolean mUpdateDisconnectStatus;

    /**
     * The order of these constants does not set the run order; the switch in nextStep does, so a
     * new step needs a case there.
     */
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
        reschedule,

    }

    public int currentDeviceIndex = 0;

    private int currentWellingtonDeviceIndex = 0;

    private int currentThincDeviceIndex = 0;

    private int currentBrivotecDeviceIndex = 0;

    private int currentElstatDeviceIndex = 0;

    private List<SmartDevice> scannedDevices = new ArrayList<>();

    public List<SmartDevice> validDevices = new ArrayList<>();

    private List<SmartDevice> validWellingtonDevices = new ArrayList<>();

    private List<SmartDevice> validThincDevices = new ArrayList<>();

    private List<SmartDevice> validBrivotecDevices = new ArrayList<>();

    private List<SmartDevice> validElstatDevices = new ArrayList<>();

    public Calendar lastActivity = null;

    private int connectionTimeoutDuration = 10000;

    private int imageDownloadTimeout = 10000;

    private int fetchDataTimeout = 10000;

    private int eraseDataTimeout = 10000;

    private int defaultCommandTimeout = 10000;

    private boolean isVHRunning = false;

    private boolean isDeviceRestart = false;
    public SmartDeviceManager connectionManager = null;

    private WellingtonUtils wellingtonUtils = null;

    private ThincUtils thincUtils = null;

    private BrivotecUtils brivotecUtils = null;

    private SmartDevice activeDevice = null;

    private String hubMacAddress = null;

    private String version = null;

    private int runCount = 0;

    /**
     * This is in seconds since the epoch, not milliseconds, so compare it only with values divided
     * by 1000 the same way.
     */
    private long lastScanTime = System.currentTimeMillis() / 1000;

    private GetLocationUtils getLocationUtils = null;

    private UploadDataService uploadDataService = null;

    private long lastDayChangeCheck = 0;

    private Runnable startThread = new Runnable() {
        @Override
        public void run() {
            MyBugfender.Log.d(TAG, "startThread", 4);

            // The previous session counts as timed out 4 minutes (Calendar.MINUTE) after its last activity.
            Calendar timeoutDate = (Calendar) lastActivity.clone();
            timeoutDate.add(12, 4);
            boolean isProcessTimeoutExceeded = timeoutDate.before(Calendar.getInstance());
            MyBugfender.Log.d(TAG, "startThread, timeoutDate.before(Calendar.getInstance()) : " + isProcessTimeoutExceeded + " currentStep : " + VHProcessUtils.this.currentStep.toString(), 4);
            // A session that has left idle and had activity within the last 4 minutes is still
            // running, so this run leaves it alone and only records that an alarm came during it.
            if (currentStep != ProcessStep.idle && !isProcessTimeoutExceeded) {
                isAlarmPlayedAndNotFinishVHSession = true;

                // On Marshmallow and later this returns without posting again, so the next try
                // depends on the alarm being set elsewhere.
                if (Utils.isMarshmallowAndOnwardOS()) {
                    MyBugfender.Log.d(TAG, "startThread, Not Required to set alarm because always set next alarm when alarm play", 4);

                    return;
                }
                // Before Marshmallow the check is posted again after getServiceFrequency()
                // milliseconds, so a busy session is checked again later.
                mHandler.postDelayed(startThread, getServiceFrequency().intValue());
                return;
            }
            // An idle session, or one silent for more than 4 minutes, is forced back to idle and
            // restarted from the first step.
            currentStep = ProcessStep.idle;
            mHandler.post(executeCurrentStep);
        }
    };

    public ProcessStep currentStep = ProcessStep.idle;
    public Runnable nextStep = new Runnable() {
        @Override
        public void run() {
            MyBugfender.Log.d(TAG, "nextStep > " + currentStep.toString(), 4);

            // Each move to a new step checks again that the service may run and that the session
            // is active; if either fails, onDestroy ends the chain and no further step is posted.
            if (VHProcessUtils.canRunService(VHProcessUtils.this.getService()) && VHProcessUtils.this.isVHRunning()) {
                switch (currentStep) {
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
                        // activeDevice is cleared after every download and data upload step, so
                        // the next step never works on the previous step's device. The ping, image
                        // and later steps leave it unchanged.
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
                    case checkForUpdate:
                        currentStep = ProcessStep.reschedule;
                        // runCount grows only when running continuously and is reset to 0
                        // otherwise. So the empty-scan shortcut above applies only to later cycles
                        // of a continuous run.
                        if (SPreferences.getRunContinuously(VHProcessUtils.this.getService())) {
                            runCount++;
                            break;
                        }
                        runCount = 0;
                        break;
                    case reschedule:
                        // reschedule returns to idle, and executeCurrentStep is posted for idle as
                        // well, so the chain loops back to scanDevices while the service may still
                        // run.
                        currentStep = ProcessStep.idle;
                        break;
                }
                mHandler.post(executeCurrentStep);
                return;
            }
            VHProcessUtils.this.onDestroy();
        }
    };

}
