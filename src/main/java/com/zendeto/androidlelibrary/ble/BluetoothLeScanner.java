/*
 * Runs Bluetooth LE scans for a caller-supplied ScannerCallback and hands each matching
 * advertisement to a LeScanParser task on a thread pool that is created for each scan. A start
 * call registers a Bluetooth state receiver, clears the device store, builds scan filters and
 * settings, starts the platform scanner with a GetScanCallback and posts main-thread timeouts for
 * a fixed-duration stop, for a retry when nothing is found, and for a periodic restart once
 * results arrive. Those timeouts restart the scan internally with stop(false) followed by
 * start(..., false), which keeps the retry count and the original stop deadline. Every stop
 * cancels the timeouts, stops the platform scan, shuts the pool down and, unless suppressed,
 * reports onScanFinished. onDestroy clears the context, so any start or stop call after it returns
 * at once.
 */
package com.zendeto.androidlelibrary.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.ParcelUuid;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.bugfender.sdk.MyBugfender;
import com.torneren.thirdpartysdk.general.OtherUtils;
import com.zendeto.androidlelibrary.config.SmartDeviceConfig;
import com.zendeto.androidlelibrary.config.Utils;
import com.zendeto.androidlelibrary.sqlite.SqLiteUnassignedDeviceModel;
import com.zendeto.androidlelibrary.sqlite.SqLiteWhiteListDeviceModel;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Also implements the legacy LeScanCallback; onLeScan feeds the same synchronized parser path as
 * GetScanCallback.
 */
public final class BluetoothLeScanner implements BluetoothAdapter.LeScanCallback {
    private static final String TAG = "BluetoothLeScanner";

    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * Leaves one core free and caps at three parser threads, e.g. 8 CPUs gives min(7, 3) = 3 and 1
     * CPU gives max(1, 0) = 1.
     */
    private static final int CORE_POOL_SIZE = Math.max(1, Math.min(CPU_COUNT - 1, 3));
    /**
     * ThreadPoolExecutor adds threads beyond the core size only when its queue refuses a task, and
     * the unbounded LinkedBlockingQueue never does, so at most CORE_POOL_SIZE workers run and this
     * limit and the keep-alive are not reached.
     */
    private static final int MAXIMUM_POOL_SIZE = Integer.MAX_VALUE;
    private static final int KEEP_ALIVE_TIME = 5;
    private static final TimeUnit KEEP_ALIVE_TIME_UNIT = TimeUnit.SECONDS;

    private String FROM_TAG;

    /**
     * Guards the lifecycle: start does nothing while it is true, the private stop does nothing
     * while it is false, and the parser drops results while it is false.
     */
    private boolean mScanning = false;
    /**
     * Cleared at each start and shared with every parser task and callback; onDestroy sets it to
     * null.
     */
    private BluetoothLeDeviceStore mDeviceStore = new BluetoothLeDeviceStore();
    private ScanType mScanType = ScanType.SmartDevices;
    private boolean isLimitLocation = false;
    private int scanMode = ScanSettings.SCAN_MODE_LOW_LATENCY;
    private BluetoothAdapter mBluetoothAdapter = null;
    private android.bluetooth.le.BluetoothLeScanner mBluetoothLeScanner = null;
    private ScanSettings.Builder settingsBuilder = null;
    private List<ScanFilter> filters = null;
    private GetScanCallback getScanCallback = null;
    private ScannerCallback mScanInterface;
    private Handler mHandler;
    private ExecutorService executorService = null;
    private boolean backgroundScan = false;
    private boolean bleListener = false;
    /**
     * Passed unchanged to every LeScanParser task; this class never reads it.
     */
    private int rssiCheck = 0;

    /**
     * Counts results since the last setScanStatus; scanStarted fires once the count passes 3, i.e.
     * on the fourth result.
     */
    private int scanStatusIncrement = 0;

    /**
     * Re-arms the one-shot scanStarted notification, so the listener fires after the next four
     * results.
     */
    public void setScanStatus(ScanStatus scanStatus) {
        this.scanStatusIncrement = 0;
        this.scanStatus = scanStatus;
    }

    public interface ScanStatus {
        void scanStarted();
    }

    private ScanStatus scanStatus = null;

    // scope contexts
    private int[] supportedDeviceIdList = null;
    private Context context;
    private boolean isThirdPartyEnabled;
    private SqLiteUnassignedDeviceModel sqLiteUnassignedDeviceModel = null;
    private SqLiteWhiteListDeviceModel sqLiteWhiteListDeviceModel = null;

    /**
     * mDuration, mEnable and mScanType are saved at each start so the retry and restart timeouts
     * can start the scan again with the same arguments.
     */
    private int mDuration = -1;
    /**
     * Absolute SystemClock.uptimeMillis() deadline for bleScanStopTimeout; internal restarts reuse
     * it instead of recomputing it.
     */
    private long mScanStopAtTime = 0;
    private boolean mEnable = true;
    /**
     * Set by the parser on any scan callback and cleared at each start; the not-found timeout
     * reads it to choose between a retry and a periodic restart.
     */
    private boolean isDeviceFoundWhileScanning = false;
    /**
     * The default is replaced at each start that gets an adapter: 5000 ms for an open scan, 15000
     * ms when a MAC address or name is given.
     */
    private long bleScanDeviceNotFoundTimeoutTime = 6000;
    private final static long bleScanRestartTimeoutTime = 300000; //in milli sec (5 min)
    private boolean isReceiverRegister = false;

    private boolean isErrorOccurWhileScanning = false;
    /**
     * Counts consecutive not-found retries; reset by public starts and by the periodic restart,
     * but kept across internal retries.
     */
    private int scanRetry = 0;
    /**
     * Negative codes come only from this class; they go to onScanFailed through the same parameter
     * as platform ScanCallback codes.
     */
    public final static int SCAN_FAILED_BELOW_LOLLIPOP_OS = -1;
    public final static int SCAN_FAILED_BLUETOOTH_OFF = -2;
    public final static int SCAN_FAILED_MAX_RETRY = -3;
    public final static int SCAN_FAILED_OUT_OF_HARDWARE_RESOURCES = 5;
    public final static int SCAN_FAILED_SCANNING_TOO_FREQUENTLY = 6;

    private String mSpecificMacAddressForScanning = null;
    private String mSpecificDeviceNameForScanning = null;
    /**
     * True only when the MAC setting held more than one comma-separated entry; in that case no
     * hardware address filter is built and the list goes to each parser task instead.
     */
    private boolean isMultipleMacFilterEnabled = false;
    private String[] multipleMacAddressToFilter = null;


    /**
     * Defaults to SCAN_MODE_LOW_LATENCY with background scanning and the listener flag off.
     */
    public BluetoothLeScanner(String fromTag, ScannerCallback scannerCallback, Context context, boolean isThirdPartyEnabled, boolean isLimitLocation){
        this(fromTag, scannerCallback, context, isThirdPartyEnabled, isLimitLocation, ScanSettings.SCAN_MODE_LOW_LATENCY, false, false);
    }

    public BluetoothLeScanner(String fromTag, ScannerCallback scannerCallback, Context context, boolean isThirdPartyEnabled, boolean isLimitLocation, boolean backgroundScan, boolean fromBleListener){
        this(fromTag, scannerCallback, context, isThirdPartyEnabled, isLimitLocation, ScanSettings.SCAN_MODE_LOW_LATENCY, backgroundScan, fromBleListener);
    }

    /**
     * The Handler is bound to the main looper, so all three timeouts run on the main thread; the
     * two database models are created once and shared by every parser task.
     */
    private BluetoothLeScanner(String fromTag, ScannerCallback scannerCallback, Context context, boolean isThirdPartyEnabled, boolean isLimitLocation, int scanMode, boolean backgroundScan, boolean fromBleListener){
        this.FROM_TAG = fromTag;
        this.mHandler = new Handler(context.getMainLooper());
        this.mScanInterface = scannerCallback;
        this.context = context;
        this.isThirdPartyEnabled = isThirdPartyEnabled;
        this.isLimitLocation = isLimitLocation;
        this.scanMode = scanMode;
        this.backgroundScan = backgroundScan;
        this.bleListener = fromBleListener;

        sqLiteUnassignedDeviceModel = new SqLiteUnassignedDeviceModel();
        sqLiteWhiteListDeviceModel = new SqLiteWhiteListDeviceModel();

        isMultipleMacFilterEnabled = false;
    }

    /**
     * Builds a new pool on each call; start calls it for every scan because stop shuts the
     * previous pool down.
     */
    private ExecutorService getExecutorService() {
        return new ThreadPoolExecutor(CORE_POOL_SIZE, MAXIMUM_POOL_SIZE,
                KEEP_ALIVE_TIME, KEEP_ALIVE_TIME_UNIT,
                new LinkedBlockingQueue<Runnable>());
    }

    public void setRssiCheck(int rssiCheck) {
        this.rssiCheck = rssiCheck;
    }

    public ScanType getScanType() {
        return mScanType;
    }

    public void setScanType(ScanType mScanType) {
        this.mScanType = mScanType;
    }

    public BluetoothLeDeviceStore getDeviceStore() {
        return mDeviceStore;
    }

    public boolean isScanning() {
        return mScanning;
    }

    public void setScanning(boolean mScanning) {
        this.mScanning = mScanning;
    }

    /**
     * Public stop: unregisters the state receiver and reports onScanFinished if a scan was
     * running.
     */
    public void stopScanDevice() {
        UnRegisterBoradCastReceiver();
        stopScanDevice(true);
    }

    /**
     * Same as stopScanDevice but without onScanFinished; onDestroy uses it.
     */
    public void stopScanDeviceWithoutCallback() {
        UnRegisterBoradCastReceiver();
        stopScanDevice(false);
    }

    /**
     * Order matters: cancelling the timeouts first keeps a pending retry or restart from starting
     * the scan again right after this stop.
     */
    private void stopScanDevice(boolean isSendCallBackReq) {
        try {

            if (context == null) {
                return;
            }

            if (!isScanning()) {
                return;
            }

            if (mHandler != null) {
                mHandler.removeCallbacks(bleScanRestartFoundTimeout);
                mHandler.removeCallbacks(bleScanDeviceNotFoundTimeout);
                mHandler.removeCallbacks(bleScanStopTimeout);
            }

            MyBugfender.Log.d(TAG, "~ Stopping Scan" , 2);
            // Cleared before the platform scan is stopped, so results still in flight are dropped
            // by onLeScanParser's isScanning check.
            this.setScanning(false);

            try {
                if (mBluetoothAdapter != null) {
                    if (mBluetoothLeScanner != null) {
                        if (getScanCallback != null) {
                            // Uses the same GetScanCallback instance that startScan received; a
                            // different instance would not stop the scan.
                            mBluetoothLeScanner.stopScan(getScanCallback);
                        }
                    }
                }
            } catch (Exception e) {
                MyBugfender.Log.e(TAG, e);
            }

            try {
                // this instruction stops the Threads from running
                if ((executorService != null) && (!executorService.isShutdown())) {
                    // shutdownNow drops queued parser tasks and interrupts running ones; the next
                    // start creates a fresh pool.
                    executorService.shutdownNow();
                }
            } catch (Exception e) {
                MyBugfender.Log.e(TAG, e);
            }

            if ((mScanInterface != null) && (isSendCallBackReq)) {
                mScanInterface.onScanFinished(BluetoothLeScanner.this, mDeviceStore, context, isThirdPartyEnabled);
            }
        } catch (OutOfMemoryError err) {
            MyBugfender.Log.e(TAG, err);
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    }

    /**
     * Public start: it resets the retry counter and, when duration > 0, sets a new stop deadline,
     * which internal restarts do not do.
     */
    public void startScanDevice(int duration, boolean enable, ScanType scanType) {
        RegisterBoradCastReceiver();

        startScanDevice(duration, enable, scanType, true);
    }

    /**
     * Trims the input and splits it on commas, e.g. "AA:BB,CC:DD" gives two entries and enables
     * the multiple-address mode, while a single address gives a one-element array with the mode
     * off.
     */
    public void setSpecificMacAddressForScanning(String mSpecificMacAddressForScanning) {
        this.mSpecificMacAddressForScanning = mSpecificMacAddressForScanning.trim();
        if (!TextUtils.isEmpty(this.mSpecificMacAddressForScanning)) {
            if (this.mSpecificMacAddressForScanning.contains(",")) {
                multipleMacAddressToFilter = this.mSpecificMacAddressForScanning.split(",");
            } else {
                multipleMacAddressToFilter = new String[]{this.mSpecificMacAddressForScanning};
            }
            this.isMultipleMacFilterEnabled = multipleMacAddressToFilter.length > 1;
        } else {
            this.isMultipleMacFilterEnabled = false;
        }
    }

    public String getSpecificMacAddressForScanning() {
        return mSpecificMacAddressForScanning;
    }

    public void setSpecificDeviceNameForScanning(String mSpecificDeviceNameForScanning) {
        this.mSpecificDeviceNameForScanning = mSpecificDeviceNameForScanning;
    }

    public String getSpecificDeviceNameForScanning() {
        return mSpecificDeviceNameForScanning;
    }

    public void setSupportedDeviceIdList(int[] supportedDeviceIdList) {
        this.supportedDeviceIdList = supportedDeviceIdList;
    }

    /**
     * Fires at mScanStopAtTime and goes through the public stop, so the receiver is unregistered
     * and onScanFinished is sent; the catch branches stop the scan as well.
     */
    private final Runnable bleScanStopTimeout = () -> {
        try {
            MyBugfender.Log.w(TAG, "BLE Scan Stop Timeout.", 2);

            stopScanDevice();

        }catch (OutOfMemoryError e){
            MyBugfender.Log.e(TAG,e);
            stopScanDevice();
        }catch (Exception e){
            MyBugfender.Log.e(TAG,e);
            stopScanDevice();
        }
    };

    /**
     * Handles the case where nothing arrived within bleScanDeviceNotFoundTimeoutTime; it applies
     * only when no specific MAC address is set.
     */
    private final Runnable bleScanDeviceNotFoundTimeout = new Runnable() {
        public void run() {
            if (TextUtils.isEmpty(getSpecificMacAddressForScanning())) {
                if (!isDeviceFoundWhileScanning) {
                    scanRetry += 1;
                    MyBugfender.Log.w(TAG, "BLE Scan Device Not Found Timeout. So BLE Scanning Retry " + scanRetry, 2);
                    // With the 5000 ms open-scan timeout, retries fire at about 5, 10, 15 and 20
                    // s, and the fifth expiry, near 25 s, reports SCAN_FAILED_MAX_RETRY;
                    // onScanFail's stop cancels every timeout.
                    if (scanRetry >= 5) {
                        onScanFail(SCAN_FAILED_MAX_RETRY);
                        return;
                    }
                    // Stops quietly and restarts with isResetScanRetry false, so scanRetry keeps
                    // counting and the original stop deadline stays.
                    stopScanDevice(false);
                    startScanDevice(mDuration, mEnable, mScanType, false);
                } else {
                    // Results did arrive, so a full restart is scheduled 300000 ms later instead
                    // of a retry.
                    if (mHandler != null) {
                        mHandler.removeCallbacks(bleScanRestartFoundTimeout);
                        mHandler.postDelayed(bleScanRestartFoundTimeout, bleScanRestartTimeoutTime);
                    }
                }
            }
        }
    };

    /**
     * Periodic restart: it resets scanRetry to 0 and restarts without a callback; the new start
     * posts the not-found timeout again, so while results keep arriving the scan restarts every
     * five minutes.
     */
    private final Runnable bleScanRestartFoundTimeout = () -> {
        scanRetry = 0;
        MyBugfender.Log.w(TAG, "BLE Scan Restart Not Found Timeout. So BLE Scanning Retry " + scanRetry, 2);
        stopScanDevice(false);
        startScanDevice(mDuration, mEnable, mScanType, false);
    };

    /**
     * isResetScanRetry is true only from the public start; the timeout runnables pass false so the
     * retry count and the stop deadline carry over.
     */
    private void startScanDevice(final int duration, final boolean enable, ScanType scanType, boolean isResetScanRetry) {
        try {
            if (context == null) {
                return;
            }

            // enable false turns the call into a public stop.
            if (enable) {
                // While a scan is running, the call is ignored entirely, including any new
                // duration or scan type.
                if (!isScanning()) {
                    if (mDeviceStore != null) {
                        mDeviceStore.clear();
                    }

                    //Bluetooth is off: report the failure right away
                    if (!BluetoothUtils.isBluetoothOn(context)) {
                        // The flag is set first because onScanFail ends in stopScanDevice, which
                        // returns early unless scanning; this way the flag is cleared again and
                        // onScanFinished follows onScanFailed.
                        setScanning(true);
                        onScanFail(SCAN_FAILED_BLUETOOTH_OFF);
                        return;
                    }

                    // A no-op when the public start has already registered the receiver, since
                    // isReceiverRegister guards it.
                    RegisterBoradCastReceiver();

                    mDuration = duration;
                    mEnable = enable;
                    mScanType = scanType;
                    isDeviceFoundWhileScanning = false;
                    if (isResetScanRetry) {
                        scanRetry = 0;
                    }

                    MyBugfender.Log.d(TAG, "~ Starting Scan", 3);

                    // Set before the platform scan starts so the first results are not dropped by
                    // the parser.
                    setScanning(true);

                    //executorService
                    executorService = getExecutorService();

                    //Get Bluetooth Adapter
                    mBluetoothAdapter = BluetoothUtils.getBluetoothAdapter(context, true);
                    // Without an adapter, no platform scan and no not-found timeout are set up,
                    // but the duration stop below is still posted.
                    if (mBluetoothAdapter != null) {
                        //Remove Bondable Device
                        OtherUtils.removeBondedDevices(mBluetoothAdapter.getBondedDevices());
                        mBluetoothLeScanner = mBluetoothAdapter.getBluetoothLeScanner();
                        // A new list on each start, so filters from an earlier scan never carry
                        // over.
                        filters = new ArrayList<ScanFilter>();

                        // Open scan: no address or name restriction was set.
                        if (TextUtils.isEmpty(getSpecificMacAddressForScanning()) && TextUtils.isEmpty(getSpecificDeviceNameForScanning())) {

                            bleScanDeviceNotFoundTimeoutTime = 5000;

                            // Only background scans on Android 8.1 or later get filters here;
                            // otherwise the list stays empty and, by platform rule, an empty
                            // filter list reports every advertisement.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1 && backgroundScan) {
                                filters.add(new ScanFilter.Builder().setServiceUuid(SmartDeviceConfig.DFU_SERVICE_1530, SmartDeviceConfig.MASK_SERVICE).build());
                                filters.add(new ScanFilter.Builder().setServiceUuid(SmartDeviceConfig.DFU_SERVICE_FE59, SmartDeviceConfig.MASK_SERVICE).build());

                                //Serial number filters for whitelisted NexoEMS100, NexoEMS3000 and PR23BT devices
                                try {
                                    // Adds a device-name filter for each whitelisted serial number
                                    // of the three device types; a failing query is only logged
                                    // and the other filters are still added.
                                    List<SqLiteWhiteListDeviceModel> filterSqLiteWhiteListDeviceModelList = new SqLiteWhiteListDeviceModel().load(context.getApplicationContext(),
                                            String.format("SmartDeviceTypeId = %s OR SmartDeviceTypeId = %s OR SmartDeviceTypeId = %s ",
                                                    SmartDeviceType.NexoEMS100.getSmartDeviceTypeId(),
                                                    SmartDeviceType.NexoEMS3000.getSmartDeviceTypeId(),
                                                    SmartDeviceType.PR23BT.getSmartDeviceTypeId()));

                                    if (filterSqLiteWhiteListDeviceModelList != null) {
                                        for (SqLiteWhiteListDeviceModel sqLiteWhiteListDeviceModel : filterSqLiteWhiteListDeviceModelList) {
                                            if (!TextUtils.isEmpty(sqLiteWhiteListDeviceModel.getSerialNumber())) {
                                                filters.add(new ScanFilter.Builder().setDeviceName(sqLiteWhiteListDeviceModel.getSerialNumber()).build());
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    MyBugfender.Log.e(TAG, e);
                                }

                                // Built in its own try so that an exception from this filter is
                                // only logged and the filters after it are still added.
                                try {
                                    filters.add(new ScanFilter.Builder().setServiceUuid(ParcelUuid.fromString("00000000-0000-0000-0000-000000000000")).build());
                                } catch (Exception e) {
                                    MyBugfender.Log.e(TAG, e);
                                }

                                // A manufacturer-data filter with an empty byte array matches any
                                // payload that carries this company identifier.
                                filters.add(new ScanFilter.Builder().setManufacturerData(2741, new byte[0]).build());
                                filters.add(new ScanFilter.Builder().setServiceUuid(SmartDeviceConfig.RE_SINGLECAMAON_UID_SERVICE, SmartDeviceConfig.MASK_SERVICE).build());
                                filters.add(new ScanFilter.Builder().setServiceUuid(SmartDeviceConfig.EDDYSTONE_UID_SERVICE, SmartDeviceConfig.MASK_SERVICE).build());
                                filters.add(new ScanFilter.Builder().setServiceUuid(SmartDeviceConfig.WELLINGTON_SERVICE, SmartDeviceConfig.MASK_SERVICE).build());

                                //0x004C Apple, 0x0059 Nordic Semiconductor ASA
                                filters.add(new ScanFilter.Builder().setManufacturerData(0x004c, new byte[0]).build());
                                filters.add(new ScanFilter.Builder().setManufacturerData(1079, new byte[0]).build());
                                filters.add(new ScanFilter.Builder().setManufacturerData(0x5678, new byte[0]).build());
                                filters.add(new ScanFilter.Builder().setManufacturerData(0x046A, new byte[0]).build());
                                filters.add(new ScanFilter.Builder().setManufacturerData(0x05B2, new byte[0]).build());
                                filters.add(new ScanFilter.Builder().setManufacturerData(0x0059, new byte[0]).build());
                            }
                        } else {
                            // Hardware address filters are built only in single-address mode, and
                            // names are filtered only on this path; with several addresses the
                            // scan runs without filters and matching is left to each parser task.
                            if (!isMultipleMacFilterEnabled) {
                                if (multipleMacAddressToFilter != null) {
                                    for (String macAddress : multipleMacAddressToFilter) {
                                        if (!TextUtils.isEmpty(macAddress)) {
                                            filters.add(getMacAddressScanFilter(macAddress.toUpperCase()));
                                        }
                                    }
                                }

                                if (!TextUtils.isEmpty(getSpecificDeviceNameForScanning())) {
                                    // Several names may be given comma-separated; each piece
                                    // becomes its own name filter.
                                    if (getSpecificDeviceNameForScanning().trim().contains(",")) {
                                        String[] deviceNameToFilter = getSpecificDeviceNameForScanning().trim().split(",");
                                        for (String name : deviceNameToFilter) {
                                            filters.add(getDeviceNameScanFilter(name));
                                        }
                                    } else {
                                        filters.add(getDeviceNameScanFilter(getSpecificDeviceNameForScanning()));
                                    }
                                }
                            }

                            // Targeted scans get 15000 ms before the not-found check, but that
                            // check skips retries when a MAC address is set.
                            bleScanDeviceNotFoundTimeoutTime = 15000;
                        }
                        if (mBluetoothLeScanner != null && filters != null) {
                            settingsBuilder = new ScanSettings.Builder();
                            // scanMode comes from the private constructor; both public
                            // constructors pass SCAN_MODE_LOW_LATENCY.
                            settingsBuilder.setScanMode(scanMode); //Android provides three scan mode options: SCAN_MODE_LOW_POWER, SCAN_MODE_BALANCED, and SCAN_MODE_LOW_LATENCY
                            // Production scans always request extended advertising on all PHYs;
                            // other scan types do so only when the adapter supports coded or 2M
                            // PHY.
                            if (mScanType == ScanType.Production) {
                                settingsBuilder.setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES);
                                settingsBuilder.setMatchMode(ScanSettings.MATCH_MODE_AGGRESSIVE);
                                // One advertisement is enough to count as a match, on top of the
                                // aggressive match mode.
                                settingsBuilder.setNumOfMatches(ScanSettings.MATCH_NUM_ONE_ADVERTISEMENT);

                                settingsBuilder.setLegacy(false);//Preferred scanning to all possible phys (legacy and coded).
                                settingsBuilder.setPhy(ScanSettings.PHY_LE_ALL_SUPPORTED);

                            } else {
                                settingsBuilder.setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES);
                                settingsBuilder.setMatchMode(ScanSettings.MATCH_MODE_AGGRESSIVE);

                                if (mBluetoothAdapter.isLeCodedPhySupported() || mBluetoothAdapter.isLe2MPhySupported()) {
                                    settingsBuilder.setLegacy(false);//Preferred scanning to all possible phys (legacy and coded).
                                    settingsBuilder.setPhy(ScanSettings.PHY_LE_ALL_SUPPORTED);
                                }
                            }

                            // Kept in a field so stopScanDevice can pass this exact instance to
                            // stopScan.
                            getScanCallback = new GetScanCallback();

                            // The platform treats the filters as alternatives: a result matching
                            // any one of them is reported.
                            mBluetoothLeScanner.startScan(filters, settingsBuilder.build(), getScanCallback);
                        }

                        // Reposted on every start, including internal restarts, so each restart
                        // gets its own not-found window.
                        if (mHandler != null) {
                            mHandler.removeCallbacks(bleScanDeviceNotFoundTimeout);
                            mHandler.postDelayed(bleScanDeviceNotFoundTimeout, bleScanDeviceNotFoundTimeoutTime);
                        }
                    }//mBluetoothAdapter

                    // For example, a 30000 ms duration started at uptime 100000 stops at 130000,
                    // even if retries restarted the scan at 105000, because internal restarts keep
                    // mScanStopAtTime.
                    if (duration > 0) {
                        if (mHandler != null) {
                            if (isResetScanRetry) {
                                mScanStopAtTime = SystemClock.uptimeMillis() + duration;
                            }
                            mHandler.removeCallbacks(bleScanStopTimeout);
                            mHandler.postAtTime(bleScanStopTimeout, mScanStopAtTime);
                        }
                    }
                }
            } else {
                stopScanDevice();
            }
        } catch (OutOfMemoryError e) {
            MyBugfender.Log.e(TAG, e);
            stopScanDevice();
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
            stopScanDevice();
        }
    }

    /**
     * Builds single-condition filters; the platform rejects an address that is not a valid MAC
     * string, and start's catch then stops the scan.
     */
    private ScanFilter getMacAddressScanFilter(String macAddress) {
        return new ScanFilter.Builder().setDeviceAddress(macAddress).build();
    }

    private ScanFilter getDeviceNameScanFilter(String deviceName) {
        return new ScanFilter.Builder().setDeviceName(deviceName).build();
    }

    /**
     * Legacy API entry; it passes a null ScanResult, so the parser returns at its null check.
     */
    @Override
    public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
        try {
            onLeScanParser(null, device, rssi, scanRecord);
        } catch (OutOfMemoryError e) {
            MyBugfender.Log.e(TAG, e);
            stopScanDevice();
        } catch (Exception e) {
            stopScanDevice();
        }
    }

    /**
     * Reports onScanFailed and then stops through the public path, so the listener also gets
     * onScanFinished if a scan was running.
     */
    private void onScanFail(int errorCode) {
        MyBugfender.Log.d(TAG, "isStartScan Status onScanFailed ErrorCode: " + scanFailureToString(errorCode), 3);
        if (mScanInterface != null) {
            mScanInterface.onScanFailed(BluetoothLeScanner.this, mDeviceStore, context, isThirdPartyEnabled, errorCode);
        }

        stopScanDevice();
    }

    /**
     * Returns the constant name plus the numeric code for logging; unrecognised codes come back as
     * "UNKNOWN: " with the code.
     */
    public static String scanFailureToString(int errorCode) {
        switch (errorCode) {
            case ScanCallback.SCAN_FAILED_ALREADY_STARTED:
                return "SCAN_FAILED_ALREADY_STARTED :" + errorCode;
            case ScanCallback.SCAN_FAILED_APPLICATION_REGISTRATION_FAILED:
                return "SCAN_FAILED_APPLICATION_REGISTRATION_FAILED :" + errorCode;
            case ScanCallback.SCAN_FAILED_FEATURE_UNSUPPORTED:
                return "SCAN_FAILED_FEATURE_UNSUPPORTED :" + errorCode;
            case ScanCallback.SCAN_FAILED_INTERNAL_ERROR:
                return "SCAN_FAILED_INTERNAL_ERROR :" + errorCode;
            case SCAN_FAILED_OUT_OF_HARDWARE_RESOURCES:
                return "SCAN_FAILED_OUT_OF_HARDWARE_RESOURCES :" + errorCode;
            case SCAN_FAILED_BELOW_LOLLIPOP_OS:
                return "SCAN_FAILED_BELOW_LOLLIPOP_OS :" + errorCode;
            case SCAN_FAILED_BLUETOOTH_OFF:
                return "SCAN_FAILED_BLUETOOTH_OFF :" + errorCode;
            case SCAN_FAILED_MAX_RETRY:
                return "SCAN_FAILED_MAX_RETRY :" + errorCode;
            case SCAN_FAILED_SCANNING_TOO_FREQUENTLY:
                return "SCAN_FAILED_SCANNING_TOO_FREQUENTLY :" + errorCode;
            default:
                return "UNKNOWN: " + errorCode;
        }
    }

    /**
     * Platform callback for the scan started in startScanDevice; each result goes to the
     * synchronized parser.
     */
    private class GetScanCallback extends ScanCallback {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            try {
                // A result without a scan record throws inside this try and, like any other
                // exception, stops the scan.
                onLeScanParser(result, result.getDevice(), result.getRssi(), result.getScanRecord().getBytes());
            } catch (OutOfMemoryError e) {
                MyBugfender.Log.e(TAG, e);
                stopScanDevice();
            } catch (Exception e) {
                MyBugfender.Log.e(TAG, e);
                stopScanDevice();
            }
        }

        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            if (results != null) {
                for (ScanResult sr : results) {
                    try {
                        Log.d(TAG, "onBatchScanResults: ->> DeviceName : " + sr.getDevice().getName());
                    } catch (OutOfMemoryError e) {
                        MyBugfender.Log.e(TAG, e);
                        stopScanDevice();
                    } catch (Exception e) {
                        stopScanDevice();
                    }
                }
            }
        }

        @Override
        public void onScanFailed(int errorCode) {
            MyBugfender.Log.d(TAG, "isStartScan Status onScanFailed ErrorCode: " + scanFailureToString(errorCode), 3);

            if (mScanInterface != null) {
                mScanInterface.onScanFailed(BluetoothLeScanner.this, mDeviceStore, context, isThirdPartyEnabled, errorCode);
            }

            stopScanDevice();
        }
    }

    /**
     * Watches adapter state while a scan is active; only STATE_OFF acts, by failing the scan with
     * SCAN_FAILED_BLUETOOTH_OFF, and the other states are only logged.
     */
    private BroadcastReceiver bleStateBroadCastReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            MyBugfender.Log.d(TAG, "bleStateBroadCastReceiver onReceive", 4);
            if (intent != null) {
                final String action = intent.getAction();
                if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {

                    int BLEState = intent
                            .getIntExtra(BluetoothAdapter.EXTRA_STATE,
                                    BluetoothAdapter.ERROR);
                    switch (BLEState) {
                        case BluetoothAdapter.STATE_OFF:
                            MyBugfender.Log.d(TAG, "bleStateBroadCastReceiver onReceive : Bluetooth off", 2);
                            onScanFail(SCAN_FAILED_BLUETOOTH_OFF);
                            break;
                        case BluetoothAdapter.STATE_TURNING_ON:
                            MyBugfender.Log.d(TAG, "bleStateBroadCastReceiver onReceive : Turning Bluetooth on...", 3);
                            break;
                        case BluetoothAdapter.STATE_ON:
                            MyBugfender.Log.d(TAG, "bleStateBroadCastReceiver onReceive : Bluetooth on...", 3);
                            break;
                        case BluetoothAdapter.STATE_TURNING_OFF:
                            MyBugfender.Log.d(TAG, "bleStateBroadCastReceiver onReceive : Turning Bluetooth off...", 3);
                            break;
                        default:
                            MyBugfender.Log.d(TAG, "bleStateBroadCastReceiver onReceive : Error : " + BLEState, 3);
                            break;
                    }
                }
            }
        }
    };

    /**
     * Idempotent through isReceiverRegister, so the repeated calls in the public and private start
     * register only once.
     */
    private void RegisterBoradCastReceiver() {
        if (context == null) {
            return;
        }

        if (!isReceiverRegister) {
            try {
                isReceiverRegister = true;

                // The registerReceiver overload that takes export flags exists from API 33; older
                // releases use the two-argument form.
                if (Build.VERSION.SDK_INT >= 33) {
                    context.registerReceiver(
                            bleStateBroadCastReceiver,
                            new IntentFilter(
                                    BluetoothAdapter.ACTION_STATE_CHANGED), Context.RECEIVER_EXPORTED);
                } else {
                    context.registerReceiver(
                            bleStateBroadCastReceiver,
                            new IntentFilter(
                                    BluetoothAdapter.ACTION_STATE_CHANGED));
                }

            } catch (Exception ex) {
                MyBugfender.Log.e(TAG, ex);
            }
        }
    }

    /**
     * Also guarded by the flag, so a second call, as in onDestroy, does nothing.
     */
    private void UnRegisterBoradCastReceiver() {
        if (context == null) {
            return;
        }

        if (isReceiverRegister) {
            try {
                isReceiverRegister = false;

                if (bleStateBroadCastReceiver != null) {
                    context.unregisterReceiver(bleStateBroadCastReceiver);
                }
            } catch (Exception ex) {
                MyBugfender.Log.e(TAG, ex);
            }
        }
    }

    /**
     * Synchronized so results from platform callback threads are handled one at a time; parsing
     * itself runs on the executor, which keeps this method short.
     */
    private synchronized void onLeScanParser(ScanResult result, BluetoothDevice bluetoothDevice, int rssi, byte[] rscanRecord) {
        try {
            isDeviceFoundWhileScanning = true;
            if (!isScanning()) {
                return;
            }

            // Requires a ScanResult, a device and raw record bytes; anything missing is dropped
            // silently.
            if (result == null || bluetoothDevice == null || rscanRecord == null) {
                return;
            }

            MyBugfender.Log.d(TAG, FROM_TAG+" RSSI : " + rssi + " DeviceName : " + bluetoothDevice.getName() + " MacAddress : " + bluetoothDevice.getAddress().trim() + " ScanRecord : " + Utils.bytesToHex(rscanRecord), 4);

            // After a stop has shut the executor down, a late result reaching this point would be
            // refused by the pool; the exception is caught and ignored.
            if (executorService != null) {
                if (mScanInterface != null) {
                    if (context != null) {

                        //notify scan status once more than three results have arrived
                        if (scanStatus != null) {
                            // Fires scanStarted on the fourth result and then drops the listener,
                            // so it fires only once per setScanStatus.
                            scanStatusIncrement++;
                            if (scanStatusIncrement > 3) {
                                scanStatus.scanStarted();
                                scanStatus = null;
                                scanStatusIncrement = 4;
                            }
                        }

                        // Each task gets the current settings and shared objects as constructor
                        // arguments, so changes made after this point do not affect tasks already
                        // queued.
                        executorService.execute(new LeScanParser(FROM_TAG, supportedDeviceIdList, BluetoothLeScanner.this, mDeviceStore, mScanInterface, context, mScanType, isLimitLocation, isThirdPartyEnabled, result, bluetoothDevice, rssi, rssiCheck, rscanRecord, sqLiteUnassignedDeviceModel, sqLiteWhiteListDeviceModel, isMultipleMacFilterEnabled, multipleMacAddressToFilter));
                    }
                }
            }
        } catch (OutOfMemoryError e) {
            MyBugfender.Log.e(TAG, e);
            stopScanDevice();
        } catch (Exception e) {
        }
    }

    /**
     * Final teardown: it stops without a callback and releases every reference; because context
     * becomes null, later start and stop calls return at once.
     */
    public void onDestroy() {
        try {
            UnRegisterBoradCastReceiver();

            // Its own unregister call does nothing here, because the line above has already
            // cleared isReceiverRegister.
            stopScanDeviceWithoutCallback();

            mScanInterface = null;
            mHandler = null;
            context = null;
            executorService = null;

            mBluetoothLeScanner = null;
            mBluetoothAdapter = null;

            // Also calls BluetoothUtils.onDestroy, which start uses to get the adapter.
            BluetoothUtils.onDestroy();
            getScanCallback = null;
            settingsBuilder = null;
            filters = null;
            mDeviceStore = null;
            isErrorOccurWhileScanning = false;

            mSpecificMacAddressForScanning = null;
            mSpecificDeviceNameForScanning = null;
        } catch (OutOfMemoryError err) {
            MyBugfender.Log.e(TAG, err);
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    }

}
