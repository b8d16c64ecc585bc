/*
 * Wraps the Brivotec BLE SDK for one device session at a time. The caller sets context, callback
 * and mode with onCreate, starts a session with either Connect overload, and ends it with
 * onDestroy. Connect builds a BrivotecDeviceAccess and a BrivotecBLEManager wired to the two
 * listener fields. The SDK's connected callback then starts a chain of Runnables on mHandler. The
 * read-log, password, new-password and timestamp AsyncTasks report back through
 * brivotecBLEStatusListener, whose responses post or start the next step. Each step rechecks the
 * device status and brivotecCallback, so onDestroy or a disconnect halts the chain.
 */
package com.torneren.thirdpartysdk.brivotec;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;

import com.bugfender.sdk.MyBugfender;
import com.brivotec.carelbtlesdk.carelblediscover.BrivotecBLEListener;
import com.brivotec.carelbtlesdk.carelblediscover.BrivotecBLEManager;
import com.brivotec.carelbtlesdk.carelblediscover.BrivotecBLEStatusListener;
import com.brivotec.carelbtlesdk.carelblediscover.carelbleobjects.BrivotecBLEDevice;
import com.brivotec.carelbtlesdk.carelblediscover.carelbleobjects.BrivotecBLEFirmware;
import com.brivotec.carelbtlesdk.carelblediscover.carelexceptions.UnsupportedDeviceException;
import com.brivotec.carelbtlesdk.tasks.ReadLogTask;
import com.brivotec.carelbtlesdk.tasks.WriteNewPasswordTask;
import com.brivotec.carelbtlesdk.tasks.WritePasswordTask;
import com.brivotec.carelbtlesdk.tasks.WriteTimestampTask;
import com.brivotec.carelbtlesdk.utils.BrivotecDeviceAccess;
import com.torneren.thirdpartysdk.brivotec.callback.BrivotecCallback;
import com.torneren.thirdpartysdk.brivotec.sqlite.SqLiteBrivotecModel;
import com.zendeto.androidlelibrary.ble.SmartDevice;
import com.zendeto.androidlelibrary.ble.SmartDeviceType;
import com.zendeto.androidlelibrary.config.Utils;
import com.zendeto.androidlelibrary.sqlite.SqLiteWhiteListDeviceModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;

/**
 * Drives one Brivotec BLE session on the main looper: connect, enable local then remote RX
 * notifications, enable operations, write the password (all types but BrivotecPJBT), read the log,
 * save it, write the clock, then disconnect when autoLogDownload is set. Each step is posted with
 * a fixed delay after the previous one succeeds.
 */
public class BrivotecUtils {
    /**
     * Tag passed to every MyBugfender call made by this class itself; SDK messages arrive through
     * debugLog with their own tag.
     */
    private static final String BRIVOTEC_BLE_DEMO = "BRIVOTEC_BLE_DEMO";
    /**
     * Device codes compared case-insensitively by getSmartDeviceType and isPasswordSupport; IJM
     * alone is used as a case-sensitive prefix.
     */
    public static final String PZHBC0500V = "PZHBC0500V";
    public static final String PZHBC0510V = "PZHBC0510V";
    public static final String PJP4C05B00 = "PJP4C05B00";
    public static final String PJP4C05500 = "PJP4C05500";
    public static final String PJS4C0510V = "PJS4C0510V";
    public static final String PJS4C0500V = "PJS4C0500V";
    public static final String PZT1C05001 = "PZT1C05001";
    public static final String IJM = "IJM";
    public static final String IJMPSA4B00S0027 = "IJMPSA4B00S0027";
    private BrivotecDeviceAccess brivotecDeviceAccess = null;
    /**
     * Starting point handed to ReadLogTask; Connect refreshes it on every call, so it stays null
     * for the password overload or when the whitelist row has no time.
     */
    private String lastEventsAndStatsTimestamp = null;
    private BrivotecBLEManager brivotecBLEManager = null;
    private boolean isDataDownloaded = false;
    /**
     * Re-entry guard for Connect. It is set when a request starts and cleared only on an early
     * connect failure, in onDeviceDisconnected, or in onDestroy, so it stays set for the whole
     * connected session.
     */
    private boolean ConnectionRequestInProcess = false;
    private boolean isConnected = false;
    /**
     * Connect presets this to true so that any failure callback sent before the session completes
     * reports failure; saveFinalDownload clears it after a successful save.
     */
    private boolean isConnectionFailed = false;
    private Context context = null;
    private Context getContext() {
        return context;
    }
    private BrivotecCallback brivotecCallback = null;
    private SmartDevice smartDevice = null;
    /**
     * When true the chain reads and saves the log, writes the clock, then disconnects; when false
     * it stops after unlocking and reports a live connection instead.
     */
    private boolean autoLogDownload = false;

    /**
     * Only when true can a failed write of the built-in default password raise isPasswordFailed
     * instead of disconnecting.
     */
    private boolean isPasswordFailedCallbackEnabled = false;
    /**
     * Passed unchanged to BrivotecBLEDevice.connect in both Connect overloads.
     */
    private final int REMOVE_BOND_TIMEOUT = 5000;
    /**
     * Static, so every BrivotecUtils instance shares one device reference; a second instance
     * connecting replaces the first one's device.
     */
    private static BrivotecBLEDevice brivotecBLEDevice;
    private Handler mHandler;
    /**
     * Same as the four-argument form with the password-failure callback disabled.
     */
    public void onCreate(Context mContext,
                         boolean autoLogDownload,
                         BrivotecCallback brivotecCallback){
        onCreate(mContext, autoLogDownload, false, brivotecCallback);
    }
    public void onCreate(Context mContext,
                         boolean autoLogDownload,
                         boolean isPasswordFailedCallbackEnabled,
                         BrivotecCallback brivotecCallback){
        try {
            MyBugfender.Log.d(BRIVOTEC_BLE_DEMO, "onCreate", 2);
            context = mContext;
            this.autoLogDownload = autoLogDownload;
            this.isPasswordFailedCallbackEnabled = isPasswordFailedCallbackEnabled;
            // All delayed steps run on the main thread. If mContext is null, this line throws and
            // the exception is caught, leaving mHandler and brivotecCallback unset, and the step
            // chain never starts.
            mHandler = new Handler(context.getApplicationContext().getMainLooper());
            this.brivotecCallback = brivotecCallback;
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Clearing brivotecCallback first makes every status guard fail, so any Runnable still queued
     * on mHandler returns without acting. A later onDeviceDisconnected also sends no state
     * callback. context and mHandler are kept, so Connect can run again without a new onCreate.
     */
    public void onDestroy(){
        ConnectionRequestInProcess = false;
        MyBugfender.Log.d(BRIVOTEC_BLE_DEMO, "onDestroy", 2);
        brivotecCallback = null;
        stopWritePasswordTask();
        stopReadLogTask();
        stopWriteTimestampTask();
        stopNewPassword();

        if (brivotecBLEDevice != null) {
            brivotecBLEDevice.closeConnection();
            brivotecBLEDevice.setStatus(1);
        }
        // Connect builds a fresh manager each time, so dropping it here has no effect on the next
        // session.
        brivotecBLEManager = null;
    }
    /**
     * Returns one of four values. Four-way example: "pzhbc0500v" gives BrivotecPJBTM2 (case
     * ignored); "PZT1C05001" gives BrivotecPJBT; "IJMXYZ" gives BrivotecIJBT through the prefix
     * test; "ijmxyz" gives INVALID because startsWith is case-sensitive. deviceCode must be
     * non-null, since a null reaches startsWith and throws NullPointerException.
     */
    public static SmartDeviceType getSmartDeviceType(String deviceCode){
        if (PZHBC0500V.equalsIgnoreCase(deviceCode)
                || PZHBC0510V.equalsIgnoreCase(deviceCode)
                || PJP4C05B00.equalsIgnoreCase(deviceCode)
                || PJP4C05500.equalsIgnoreCase(deviceCode)){
            return SmartDeviceType.BrivotecPJBTM2;
        }else if (PJS4C0510V.equalsIgnoreCase(deviceCode)
                || PJS4C0500V.equalsIgnoreCase(deviceCode)
                || PZT1C05001.equalsIgnoreCase(deviceCode)){
            return SmartDeviceType.BrivotecPJBT;
        }else if (IJMPSA4B00S0027.equalsIgnoreCase(deviceCode)
                || deviceCode.startsWith(IJM)){
            return SmartDeviceType.BrivotecIJBT;
        }
        return SmartDeviceType.INVALID;
    }

    /**
     * True exactly for the codes that getSmartDeviceType maps to BrivotecPJBTM2 or BrivotecIJBT,
     * and false for the BrivotecPJBT codes. A code added to one method needs the matching change
     * in the other. A null deviceCode throws here too.
     */
    public static boolean isPasswordSupport(String deviceCode){
        return PZHBC0500V.equalsIgnoreCase(deviceCode)
                || PZHBC0510V.equalsIgnoreCase(deviceCode)
                || PJP4C05500.equalsIgnoreCase(deviceCode)
                || PJP4C05B00.equalsIgnoreCase(deviceCode)
                || IJMPSA4B00S0027.equalsIgnoreCase(deviceCode)
                || deviceCode.startsWith(IJM);
    }

    /**
     * Whitelist variant. It takes the resume time, access token and default password from the
     * stored row. The device type comes from smartDevice rather than a code, and is mapped to the
     * same numbers 0 to 3 as the other overload.
     */
    public void Connect(SmartDevice smartDevice, SqLiteWhiteListDeviceModel sqLiteWhiteListDeviceModel){
        if (ConnectionRequestInProcess){
            MyBugfender.Log.d(BRIVOTEC_BLE_DEMO, "Connect Request inProcess", 3);
            return;
        }
        MyBugfender.Log.d(BRIVOTEC_BLE_DEMO, "Connect", 3);
        // An empty stored time is turned into null rather than passed on as an empty string.
        if (!TextUtils.isEmpty(sqLiteWhiteListDeviceModel.getLastRecordEventTime())){
            lastEventsAndStatsTimestamp = sqLiteWhiteListDeviceModel.getLastRecordEventTime();
        }else{
            lastEventsAndStatsTimestamp = null;
        }
        ConnectionRequestInProcess = true;
        brivotecDeviceAccess = new BrivotecDeviceAccess();
        // Only this overload sets an access token; the password overload leaves it unset.
        brivotecDeviceAccess.setAccessToken(sqLiteWhiteListDeviceModel.getAccessToken());
        if (smartDevice.getSmartDeviceType() == SmartDeviceType.BrivotecPJBT){
            brivotecDeviceAccess.setDeviceType(0);
        }else if (smartDevice.getSmartDeviceType() == SmartDeviceType.BrivotecPJBTM2){
            brivotecDeviceAccess.setDeviceType(1);
            brivotecDeviceAccess.setPassword(sqLiteWhiteListDeviceModel.getDefaultPassword()); //Set default Password of Devices
        }else if (smartDevice.getSmartDeviceType() == SmartDeviceType.BrivotecIJBT){
            brivotecDeviceAccess.setDeviceType(2);
            brivotecDeviceAccess.setPassword(sqLiteWhiteListDeviceModel.getDefaultPassword()); //Set default Password of Devices
        }else if (smartDevice.getSmartDeviceType() == SmartDeviceType.BrivotecIJBTM2){
            brivotecDeviceAccess.setDeviceType(3);
            brivotecDeviceAccess.setPassword(sqLiteWhiteListDeviceModel.getDefaultPassword()); //Set default Password of Devices
        }
        this.smartDevice = smartDevice;

        // Resetting the flags before the manager is built means both early failure callbacks below
        // report isDataDownloaded false, isConnected false and isConnectionFailed true.
        isDataDownloaded = false;
        isConnected = false;
        isConnectionFailed = true;

        try{
            // If the phone lacks the BT support the SDK needs, the constructor throws. The caller
            // is told of the failure and the re-entry flag is released so a later Connect is not
            // blocked.
            brivotecBLEManager = new BrivotecBLEManager(context, brivotecBLEListener, brivotecBLEStatusListener);
        }catch (UnsupportedDeviceException e){
            MyBugfender.Log.w(BRIVOTEC_BLE_DEMO, "This device does not support BT protocol", 3);
            if (brivotecCallback != null) {
                brivotecCallback.onBrivotecConnectionStateChanged(smartDevice, isDataDownloaded, isConnected, isConnectionFailed);
            }
            ConnectionRequestInProcess = false;
            return;
        }
        if (smartDevice != null && smartDevice.getDevice() != null){
            brivotecBLEDevice = new BrivotecBLEDevice();
            brivotecBLEDevice.setDevice(smartDevice.getDevice());
            brivotecBLEDevice.setBrivotecBLEManager(brivotecBLEManager);
            // A true result only means the attempt started. The session continues when the SDK
            // calls onSupportedDeviceConnected, and ends through onDeviceDisconnected.
            if (!brivotecBLEDevice.connect(REMOVE_BOND_TIMEOUT)){
                MyBugfender.Log.e(BRIVOTEC_BLE_DEMO, "Connection Fail", 3);
                if (brivotecCallback != null) {
                    brivotecCallback.onBrivotecConnectionStateChanged(smartDevice, isDataDownloaded, isConnected, isConnectionFailed);
                }
                ConnectionRequestInProcess = false;
            }
        }
    }

    /**
     * Code-and-password variant. The type comes from getSmartDeviceType(deviceCode), the log is
     * always read from the start because lastEventsAndStatsTimestamp is null, and no access token
     * is set.
     */
    public void Connect(SmartDevice smartDevice, String deviceCode, String password){
        if (ConnectionRequestInProcess){
            MyBugfender.Log.d(BRIVOTEC_BLE_DEMO, "Connect Request inProcess", 3);
            return;
        }
        MyBugfender.Log.d(BRIVOTEC_BLE_DEMO, "Connect", 3);

        lastEventsAndStatsTimestamp= null;
        // A null or empty password is replaced by the built-in default.
        // setWritePasswordTaskResponse later compares against that same value to decide whether to
        // raise isPasswordFailed. Type 0 devices never receive a password.
        if (TextUtils.isEmpty(password)){
            password = "12345678";
        }
        ConnectionRequestInProcess = true;
        brivotecDeviceAccess = new BrivotecDeviceAccess();
        // A code that maps to INVALID sets neither type nor password on brivotecDeviceAccess.
        SmartDeviceType smartDeviceType = getSmartDeviceType(deviceCode);
        if (smartDeviceType == SmartDeviceType.BrivotecPJBT){
            brivotecDeviceAccess.setDeviceType(0);
        }else if (smartDeviceType == SmartDeviceType.BrivotecPJBTM2){
            brivotecDeviceAccess.setDeviceType(1);
            brivotecDeviceAccess.setPassword(password);
        }else if (smartDeviceType == SmartDeviceType.BrivotecIJBT){
            brivotecDeviceAccess.setDeviceType(2);
            brivotecDeviceAccess.setPassword(password);
        }else if (smartDeviceType == SmartDeviceType.BrivotecIJBTM2){
            brivotecDeviceAccess.setDeviceType(3);
            brivotecDeviceAccess.setPassword(password);
        }
        this.smartDevice = smartDevice;

        isDataDownloaded = false;
        isConnected = false;
        isConnectionFailed = true;

        try{
            brivotecBLEManager = new BrivotecBLEManager(context, brivotecBLEListener, brivotecBLEStatusListener);
        }catch (UnsupportedDeviceException e){
            MyBugfender.Log.w(BRIVOTEC_BLE_DEMO, "This device does not support BT protocol", 3);
            if (brivotecCallback != null) {
                brivotecCallback.onBrivotecConnectionStateChanged(smartDevice, isDataDownloaded, isConnected, isConnectionFailed);
            }
            ConnectionRequestInProcess = false;
            return;
        }
        if (smartDevice != null && smartDevice.getDevice() != null){
            brivotecBLEDevice = new BrivotecBLEDevice();
            brivotecBLEDevice.setDevice(smartDevice.getDevice());
            brivotecBLEDevice.setBrivotecBLEManager(brivotecBLEManager);
            if (!brivotecBLEDevice.connect(REMOVE_BOND_TIMEOUT)){
                MyBugfender.Log.e(BRIVOTEC_BLE_DEMO, "Connection Fail", 3);
                if (brivotecCallback != null) {
                    brivotecCallback.onBrivotecConnectionStateChanged(smartDevice, isDataDownloaded, isConnected, isConnectionFailed);
                }
                ConnectionRequestInProcess = false;
            }
        }
    }


    /**
     * Only asks the SDK to disconnect. Cancelling tasks, resetting flags and notifying the caller
     * happen in onDeviceDisconnected.
     */
    public void disconnect(){
        if (brivotecBLEDevice != null){
            brivotecBLEDevice.disconnect();
        }
    }



    /**
     * Called from setReadLogTaskResponse on the read task's completion path. The
     * lastEventsAndStatsTimestamp parameter shadows the field, so the field itself is left
     * unchanged here.
     */
    private synchronized void saveFinalDownload(boolean dataDownloadSuccess, long startTime, long endTime, String jsonFileName,String lastEventsAndStatsTimestamp) {
        // Returns silently without disconnecting when the session was already torn down, that is
        // when status is no longer 2 or onDestroy cleared the callback.
        if (brivotecBLEDevice != null && (brivotecBLEDevice.getStatus() != 2 || brivotecCallback == null)) {
            return;
        }
        try {
            // Without a context or address nothing can be saved, so the session is ended instead.
            if (context == null || smartDevice == null || smartDevice.getAddress() == null){
                if (brivotecBLEDevice != null){
                    brivotecBLEDevice.disconnect();
                }
                return;
            }
            if (dataDownloadSuccess) {
                SqLiteBrivotecModel brivotecModel = new SqLiteBrivotecModel();
                brivotecModel.setDeviceMacAddress(smartDevice.getAddress());
                brivotecModel.setJSONFilePath(jsonFileName);
                // lastSeen is stored in whole seconds and timeStamp in milliseconds. For example,
                // a clock of 5,250 ms gives lastSeen 5 and timeStamp 5250.
                brivotecModel.setLastSeen(System.currentTimeMillis() / 1000);
                brivotecModel.setTimeStamp(System.currentTimeMillis());
                brivotecModel.setLastRecordEventTime(lastEventsAndStatsTimestamp);
                brivotecModel.save(context);
                File file = new File(jsonFileName);
                long fileSize = 0;
                if (file.exists()){
                    fileSize = file.length();
                }
                // Stores the new resume time against the whitelist entry for the device's address,
                // with surrounding spaces trimmed.
                Utils.setWhitelistLastRecordEventTime(context, smartDevice.getAddress().trim(), lastEventsAndStatsTimestamp);
                MyBugfender.Log.d(BRIVOTEC_BLE_DEMO, "BrivotecPJBT Save File Byte : " + fileSize + " LastEventsAndStatsTimestamp : " + lastEventsAndStatsTimestamp + " Elapsed Time : " + (endTime - startTime) + " ms", 3);

                isDataDownloaded = true;
                isConnectionFailed = false;
                // The success path returns without disconnecting. The timestamp response decides
                // what happens next, and in auto mode it disconnects there.
                startWriteTimestampTask();
                return;
            } else {
                isDataDownloaded = false;
                isConnectionFailed = true;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // Reached both on a failed download and when the save block threw, so either case ends the
        // session.
        if (brivotecBLEDevice != null){
            brivotecBLEDevice.disconnect();
        }
    }


    /**
     * Listener passed to BrivotecBLEManager for connect and disconnect events.
     */
    private BrivotecBLEListener brivotecBLEListener = new BrivotecBLEListener() {
        @Override
        public void onSupportedDeviceConnected(BrivotecBLEDevice device) {
            MyBugfender.Log.e(BRIVOTEC_BLE_DEMO, "onSupportedDeviceConnected", 3);
            // Status 2 is the value every later guard requires before acting. The SDK's device
            // object replaces the one Connect created, and the chain then starts 800 ms later.
            device.setStatus(2);
            brivotecBLEDevice = device;
            if (mHandler != null) {
                mHandler.postDelayed(enableLocalRXNotifRunnable, 800);
            }
        }

        @Override
        public void onDeviceDisconnected(BrivotecBLEDevice device) {
            // Clearing the re-entry flag here lets the caller reconnect once the link is gone. All
            // four task types are cancelled so none reports into the next session.
            ConnectionRequestInProcess = false;
            MyBugfender.Log.e(BRIVOTEC_BLE_DEMO, "onDeviceDisconnected", 3);
            device.setStatus(1);
            if (brivotecBLEDevice != null) {
                brivotecBLEDevice.setStatus(1);
            }
            stopWritePasswordTask();
            stopReadLogTask();
            stopWriteTimestampTask();
            stopNewPassword();
            isConnected = false;
            // isDataDownloaded keeps whatever saveFinalDownload set. After a successful auto
            // download, the final report is therefore isDataDownloaded true, isConnected false,
            // isConnectionFailed true.
            isConnectionFailed = true;
            if (brivotecCallback != null) {
                brivotecCallback.onBrivotecConnectionStateChanged(smartDevice, isDataDownloaded, isConnected, isConnectionFailed);
            }
        }
    };

    /**
     * First step of the chain. Both notification steps retry every 800 ms with no retry limit. The
     * loop stops once the guard fails, for example after onDeviceDisconnected sets status 1 or
     * onDestroy clears the callback.
     */
    private Runnable enableLocalRXNotifRunnable = new Runnable() {
        @Override
        public void run() {
            // Shared guard used throughout: act when no device is held, or when the device is at
            // status 2 and a callback is still registered.
            if (brivotecBLEDevice == null || (brivotecBLEDevice.getStatus() == 2 && brivotecCallback != null)) {
                boolean success = false;
                if (brivotecBLEDevice != null) {
                    success = brivotecBLEDevice.enableLocalRXNotif();
                }
                MyBugfender.Log.e(BRIVOTEC_BLE_DEMO, "enableLocalRXNotif Success : " + success, 3);
                if (success) {
                    if (mHandler != null) {
                        mHandler.postDelayed(enableRemoteRXNotifRunnable, 800);
                    }
                } else {
                    if (mHandler != null) {
                        mHandler.postDelayed(enableLocalRXNotifRunnable, 800);
                    }
                }
            }
        }
    };

    /**
     * Second step. It runs only after local notifications are enabled, and on success waits 1200
     * ms, longer than the other steps, before enabling operations.
     */
    private Runnable enableRemoteRXNotifRunnable = new Runnable() {
        @Override
        public void run() {
            if (brivotecBLEDevice == null || (brivotecBLEDevice.getStatus() == 2 && brivotecCallback != null)) {
                boolean success = false;
                if (brivotecBLEDevice != null) {
                    success = brivotecBLEDevice.enableRemoteRXNotif();
                }
                MyBugfender.Log.e(BRIVOTEC_BLE_DEMO, "enableRemoteRXNotif Success : " + success, 3);
                if (success) {
                    if (mHandler != null ){
                        mHandler.postDelayed(writeEnableOpBTRunnable, 1200);
                    }
                } else {
                    if (mHandler != null ){
                        mHandler.postDelayed(enableRemoteRXNotifRunnable, 800);
                    }
                }
            }
        }
    };
    private Runnable writeEnableOpBTRunnable = new Runnable() {
        @Override
        public void run() {
            writeEnableOpBT();
        }
    };

    /**
     * Third step, unlocking read and write operations with the access built in Connect. From
     * connection, the read-log step is reached after 800 + 800 + 1200 + 800 = 3600 ms for type 0.
     * Password types take 4400 ms, adding 800 ms after the password write succeeds.
     */
    private void writeEnableOpBT() {
        MyBugfender.Log.e(BRIVOTEC_BLE_DEMO, "writeEnableOpBT", 3);
        if (brivotecBLEDevice == null || (brivotecBLEDevice.getStatus() == 2 && brivotecCallback != null)) {
            // 1000 is the SDK's success code for enabling operations
            if (brivotecBLEDevice != null && brivotecBLEDevice.enableOperations(brivotecDeviceAccess).first.intValue() == 1000) {
                MyBugfender.Log.e(BRIVOTEC_BLE_DEMO, "Read/Write Operations enabled successful", 3);
                if (mHandler != null) {
                    // Device type 0 (BrivotecPJBT) has no password set in Connect, so it goes
                    // straight to reading the log.
                    if (brivotecDeviceAccess.getDeviceType() == 0){
                        mHandler.postDelayed(startReadLogTaskRunnable, 800);
                    }else{
                        mHandler.postDelayed(startWritePasswordTaskRunnable, 800);
                    }
                }
            } else {
                // There is no retry at this step. A failure ends the session, and
                // onDeviceDisconnected then reports the failure to the caller.
                MyBugfender.Log.e(BRIVOTEC_BLE_DEMO, "Read/Write Operations enabled failed", 3);
                isConnectionFailed = true;
                if (brivotecBLEDevice != null) {
                    brivotecBLEDevice.disconnect();
                }
            }
        }
    }

    /**
     * Writes the password that Connect stored on brivotecDeviceAccess.
     */
    private Runnable startWritePasswordTaskRunnable = new Runnable() {
        @Override
        public void run() {
            writePasswordBT(brivotecDeviceAccess.getPassword());
        }
    };

    private boolean isWritePassword = false;
    private WritePasswordTask writePasswordTask = null;
    /**
     * Public so the owner can retry after isPasswordFailed. The password is stored on
     * brivotecDeviceAccess first so the failure check compares the latest attempt. For example, a
     * retry with a non-default password that fails disconnects instead of raising isPasswordFailed
     * again.
     */
    public void writePasswordBT(String password) {
        if (brivotecBLEDevice == null || (brivotecBLEDevice.getStatus() == 2 && brivotecCallback != null)) {
            // At most one write runs at a time. A call made while a task exists is ignored, and
            // the fields are reset in setWritePasswordTaskResponse.
            if (writePasswordTask == null) {
                isWritePassword = true;
                brivotecDeviceAccess.setPassword(password);
                writePasswordTask = new WritePasswordTask(brivotecBLEStatusListener, password);
                writePasswordTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }
    }

    /**
     * Cancels with interruption and forgets the task so a later write can start. The same pattern
     * is used by the other three stop methods.
     */
    private void stopWritePasswordTask(){
        if (writePasswordTask != null && !writePasswordTask.isCancelled()){
            isWritePassword = false;
            writePasswordTask.cancel(true);
            writePasswordTask = null;
        }
    }

    /**
     * Reached after a successful password write, or straight from writeEnableOpBT for type 0.
     */
    private Runnable startReadLogTaskRunnable = new Runnable() {
        @Override
        public void run() {
            if (brivotecBLEDevice == null || (brivotecBLEDevice.getStatus() == 2 && brivotecCallback != null)) {
                if (autoLogDownload) {
                    startReadLogTask();
                } else {
                    // isConnected is set true only here, so isDeviceConnected turns true only in
                    // manual mode once the device is unlocked.
                    if (brivotecCallback != null) {
                        isDataDownloaded = false;
                        isConnected = true;
                        isConnectionFailed = false;
                        brivotecCallback.onBrivotecConnectionStateChanged(smartDevice, isDataDownloaded, isConnected, isConnectionFailed);
                    }
                }
            }
        }
    };

    private WriteNewPasswordTask writeNewPasswordTask = null;
    private boolean isWriteNewPassword = false;
    /**
     * Public, for the owner to change the device password during a session. When the session is no
     * longer active, the failure is delivered at once through the status listener. That resets the
     * task fields and reports onNewPasswordSet false if a callback is still registered.
     */
    public void setNewPassword(String newPassword) {
        if (brivotecBLEDevice != null && (brivotecBLEDevice.getStatus() != 2 || brivotecCallback == null)) {
            brivotecBLEStatusListener.setWriteNewPasswordTaskResponse(false);
            return;
        }
        if (writeNewPasswordTask == null) {
            isWriteNewPassword = true;
            writeNewPasswordTask = new WriteNewPasswordTask(brivotecBLEStatusListener, newPassword);
            writeNewPasswordTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Called from onDestroy and onDeviceDisconnected so a pending change does not outlive the
     * session.
     */
    private void stopNewPassword(){
        if (writeNewPasswordTask != null && !writeNewPasswordTask.isCancelled()){
            isWriteNewPassword = false;
            writeNewPasswordTask.cancel(true);
            writeNewPasswordTask = null;
        }
    }

    private boolean isReadLog = false;
    private ReadLogTask readLogTask = null;
    /**
     * Runs only in auto mode, from startReadLogTaskRunnable. The is-flag set here is what the SDK
     * reads back through isReadLog.
     */
    private void startReadLogTask(){
        if (readLogTask == null){
            isReadLog = true;
            // lastEventsAndStatsTimestamp is the value chosen by the last Connect.
            readLogTask = new ReadLogTask(brivotecBLEStatusListener, brivotecDeviceAccess, true, true, false, lastEventsAndStatsTimestamp);
            readLogTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    private void stopReadLogTask(){
        if (readLogTask != null && !readLogTask.isCancelled()){
            isReadLog = false;
            readLogTask.cancel(true);
            readLogTask = null;
        }
    }

    private boolean isWriteTimestamp = false;
    private WriteTimestampTask writeTimestampTask = null;
    /**
     * Called by saveFinalDownload after a saved log, or by the owner directly. In manual mode only
     * the owner's call can reach it. An inactive session gets an immediate false response, which
     * just resets the task fields because the response's own guard fails too.
     */
    public void startWriteTimestampTask() {
        if (brivotecBLEDevice != null && (brivotecBLEDevice.getStatus() != 2 || brivotecCallback == null)) {
            brivotecBLEStatusListener.setWriteTimestampTaskResponse(false);
            return;
        }
        if (writeTimestampTask == null) {
            isWriteTimestamp = true;
            // Sends the phone clock in whole seconds, truncated. For example, 12,999 ms becomes
            // 12. The int cast is exact only while the value stays within 2,147,483,647.
            int timestamp = (int) (System.currentTimeMillis() / 1000);
            writeTimestampTask = new WriteTimestampTask(brivotecBLEStatusListener, timestamp);
            writeTimestampTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    private void stopWriteTimestampTask(){
        if (writeTimestampTask != null && !writeTimestampTask.isCancelled()){
            isWriteTimestamp = false;
            writeTimestampTask.cancel(true);
            writeTimestampTask = null;
        }
    }

    /**
     * Single object given to the manager and to every task. It exposes this instance's device,
     * access, context and task flags, and routes each task result back into the chain.
     */
    private BrivotecBLEStatusListener brivotecBLEStatusListener = new BrivotecBLEStatusListener() {
        @Override
        public BrivotecBLEDevice getDevice() {
            return brivotecBLEDevice;
        }

        @Override
        public BrivotecBLEFirmware getSelectedFirmware() {
            // No firmware is ever selected here.
            return null;
        }

        @Override
        public Context getContext() {
            return BrivotecUtils.this.getContext();
        }

        // These four answers mirror the is-flags set by the start methods and cleared by the stop
        // methods and responses.
        @Override
        public boolean isReadLog() {
            return isReadLog;
        }

        @Override
        public boolean isWritePassword() {
            return isWritePassword;
        }

        @Override
        public boolean isWriteTimestamp() {
            return isWriteTimestamp;
        }

        @Override
        public boolean isWriteNewPassword() {
            return isWriteNewPassword;
        }

        // The remaining task kinds are never started by this class, so their queries return false
        // and their result callbacks below do nothing.
        @Override
        public boolean isReadTimezone() {
            return false;
        }

        @Override
        public boolean isWriteTimezone() {
            return false;
        }

        @Override
        public boolean isReadRTCFail() {
            return false;
        }

        @Override
        public boolean isReadTimestamp() {
            return false;
        }

        @Override
        public boolean isReadSetpoint() {
            return false;
        }

        @Override
        public boolean isWriteSetpoint() {
            return false;
        }

        @Override
        public boolean isReadTemp() {
            return false;
        }

        @Override
        public boolean isRefreshEEPROM() {
            return false;
        }

        @Override
        public boolean isResetLogs() {
            return false;
        }

        @Override
        public void setFWFlashStatus(boolean b) {
        }

        // Clears the read task before saving, so a failed save or a later session can start a new
        // read.
        @Override
        public void setReadLogTaskResponse(boolean logSavedSuccessfully, long startTime, long endTime, String jsonFileName, String lastEventsAndStatsTimestamp) {
            isReadLog = false;
            readLogTask = null;
            saveFinalDownload(logSavedSuccessfully, startTime, endTime, jsonFileName, lastEventsAndStatsTimestamp);
        }

        // After a clock write, auto mode ends the session. Otherwise the result goes to the caller
        // through onTimeStampChanged, and the connection stays open.
        @Override
        public void setWriteTimestampTaskResponse(boolean taskCompletedSuccessfully) {
            isWriteTimestamp = false;
            writeTimestampTask = null;
            if (brivotecBLEDevice == null || (brivotecBLEDevice.getStatus() == 2 && brivotecCallback != null)) {
                if (brivotecBLEDevice != null && autoLogDownload){
                    brivotecBLEDevice.disconnect();
                }else{
                    if (brivotecCallback != null) {
                        brivotecCallback.onTimeStampChanged(smartDevice, taskCompletedSuccessfully);
                    }
                }
            }
        }

        @Override
        public void setReadTimezoneTaskResponse(boolean successfullyRead, String timezone) {
        }

        @Override
        public void setWriteTimezoneTaskResponse(boolean taskCompletedSuccessfully) {

        }

        @Override
        public void setReadRTCFailTaskResponse(boolean successfullyRead, byte[] RTCFail) {

        }

        @Override
        public void setRefreshEEPROMTaskResponse(boolean taskCompletedSuccessfully) {

        }

        @Override
        public void setResetLogsTaskResponse(boolean taskCompletedSuccessfully) {

        }

        @Override
        public void setReadTimestampTaskResponse(boolean successfullyRead, long timestamp) {

        }

        @Override
        public void setReadSetpointTaskResponse(boolean successfullyRead, String setpoint) {

        }

        @Override
        public void setWriteSetpointTaskResponse(boolean taskCompletedSuccessfully) {

        }

        @Override
        public void setReadTempTaskResponse(boolean successfullyRead, String temperature) {

        }

        @Override
        public BrivotecDeviceAccess getBrivotecDeviceAccess() {
            return brivotecDeviceAccess;
        }

        // On success the log read follows 800 ms later. On failure, the built-in default password
        // with the callback option enabled raises isPasswordFailed and keeps the link open for a
        // retry through writePasswordBT. Any other failure ends the session.
        @Override
        public synchronized void setWritePasswordTaskResponse(boolean taskCompletedSuccessfully) {
            MyBugfender.Log.e(BRIVOTEC_BLE_DEMO, "Write Password success : " + taskCompletedSuccessfully, 3);
            isWritePassword = false;
            writePasswordTask = null;
            // Clears the task state before this check, so a response arriving after teardown still
            // frees the slot for the next session.
            if (brivotecBLEDevice != null && (brivotecBLEDevice.getStatus()!= 2 || brivotecCallback == null)) {
                return;
            }
            if (mHandler != null) {
                if (taskCompletedSuccessfully) {
                    mHandler.postDelayed(startReadLogTaskRunnable, 800);
                } else {
                    if (isPasswordFailedCallbackEnabled && (brivotecDeviceAccess.getPassword().equalsIgnoreCase("12345678"))){
                        brivotecCallback.isPasswordFailed(smartDevice);
                    }else{
                        isDataDownloaded = false;
                        isConnectionFailed = true;
                        if (brivotecBLEDevice != null){
                            brivotecBLEDevice.disconnect();
                        }
                    }
                }
            }
        }

        // Always clears the task and reports the result when a callback exists, even if the
        // session has ended.
        @Override
        public void setWriteNewPasswordTaskResponse(boolean taskCompletedSuccessfully) {
            writeNewPasswordTask = null;
            isWriteNewPassword = false;
            if (brivotecCallback != null){
                brivotecCallback.onNewPasswordSet(smartDevice, taskCompletedSuccessfully);
            }
        }

        @Override
        public void updateLog(String logDate) {

        }

        @Override
        public void updateStatus(String status) {

        }

        @Override
        public void clearLog() {

        }

        // Passes each SDK message text on to the caller; the boolean argument is ignored.
        @Override
        public void onProgressUpdate(boolean brivotecBTMessage, String line) {
            if (brivotecCallback != null){
                brivotecCallback.onBrivotecCoolerMessage(smartDevice, line);
            }
        }

        // Appends each line to actualLog.txt in the app's external files directory, so content
        // from earlier sessions builds up. Nothing is written when context is null, and exceptions
        // are printed and dropped.
        @Override
        public void saveDownload(String line) {
            FileOutputStream fOut;
            try  {
                if (context != null){
                    File file = new File(context.getExternalFilesDir(null), "actualLog.txt");
                    if (!file.exists()){
                        file.createNewFile();
                        file.setReadable(true);
                        file.setWritable(true);
                    }
                    // Opening in append mode keeps earlier lines.
                    fOut = new FileOutputStream(file, true);
                    OutputStreamWriter myOutWriter = new OutputStreamWriter(fOut);
                    myOutWriter.write(line);
                    myOutWriter.flush();
                    myOutWriter.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Every entry is sent to MyBugfender with 3 as the last argument, whatever its level.
        // Unknown levels are logged as debug.
        @Override
        public void debugLog(String TAG, int logLevel, String message, Exception e) {
            // SDK log levels: 1 debug, 2 info, 3 warning, 4 error
            if (logLevel == 1) {
                MyBugfender.Log.d(TAG, message, 3);
            } else if (logLevel == 2) {
                MyBugfender.Log.i(TAG, message, 3);
            } else if (logLevel == 3) {
                MyBugfender.Log.w(TAG, message, 3);
            } else if (logLevel == 4) {
                // For errors, the exception takes precedence over the message. An error with
                // neither an exception nor a message text is dropped.
                if (e != null) {
                    MyBugfender.Log.e(TAG, e, 3);
                } else if (!TextUtils.isEmpty(message)) {
                    MyBugfender.Log.e(TAG, message, 3);
                }
            } else {
                MyBugfender.Log.d(TAG, message, 3);
            }
        }
    };

    public boolean isDeviceConnected(){
        return isConnected;
    }

    /**
     * Returns the shared static device, which may belong to a session started by another instance
     * or be left over from a previous session.
     */
    public BrivotecBLEDevice getBrivotecBLEDevice(){
        return brivotecBLEDevice;
    }
}
