/*
 * Runs an over-the-air firmware update of a BLE smart device in stages. It connects through
 * SmartDeviceManager and checks that newer firmware and its local zip exist. It then sends
 * commands that put the device into DFU mode, waits for the disconnect, scans again for the device
 * in DFU mode and hands the zip to the Nordic DFU service. dfuMode, the stage flags and
 * dfuMacAddress are the shared state that carries each stage to the next across asynchronous
 * callbacks. Three main-thread Runnables bound each wait: a per-command reply timeout, a scan
 * timeout and a DFU stall timeout, and every outcome reaches the caller through DFUCallback.
 */
package com.melreTia.dfu;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bugfender.sdk.MyBugfender;
import com.melreTia.dfu.callback.DFUCallback;
import com.melreTia.main.Constants;
import com.melreTia.main.melreTiaApp;
import com.zendeto.androidlelibrary.ble.BluetoothLeDeviceStore;
import com.zendeto.androidlelibrary.ble.BluetoothLeScanner;
import com.zendeto.androidlelibrary.ble.ScanType;
import com.zendeto.androidlelibrary.ble.ScannerCallback;
import com.zendeto.androidlelibrary.ble.SmartDevice;
import com.zendeto.androidlelibrary.ble.SmartDeviceCallback;
import com.zendeto.androidlelibrary.ble.SmartDeviceManager;
import com.zendeto.androidlelibrary.ble.SmartDeviceModel;
import com.zendeto.androidlelibrary.ble.SmartDeviceType;
import com.zendeto.androidlelibrary.config.Commands;
import com.zendeto.androidlelibrary.config.SPreferences;
import com.zendeto.androidlelibrary.config.Utils;
import com.zendeto.androidlelibrary.model.BLETagModel;
import com.zendeto.androidlelibrary.model.CommandDataModel;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;

import no.nordicsemi.android.dfu.DfuProgressListener;
import no.nordicsemi.android.dfu.DfuProgressListenerAdapter;
import no.nordicsemi.android.dfu.DfuServiceController;
import no.nordicsemi.android.dfu.DfuServiceInitiator;
import no.nordicsemi.android.dfu.DfuServiceListenerHelper;

/**
 * Serves as both scanner and device-manager callback, so scan results, connection events and
 * command replies all arrive here. A caller starts with connect and ends with one of the onDestroy
 * methods, which release the scanner, manager, progress listener and pending timeouts.
 */
public class DFU implements ScannerCallback, SmartDeviceCallback {
    /**
     * Milliseconds a rescan may run before deviceScanTimeout reports that the DFU device was not
     * found.
     */
    public static final long DFU_SCAN_TIME = 30 * 1000;
    /**
     * Milliseconds the DFU service may go without a connecting or progress event before
     * dfuConnectionTimeout aborts it; 35 * 1000 gives 35000.
     */
    public static final long DFU_CONNECTION_TIME = 35 * 1000;
    public static final int DFU_CONNECTION_RETRY = 3;
    /**
     * Passed to SPreferences.setDeviceConnectionTimeout in the constructor and again in every
     * connect, so a value changed elsewhere is reset before each connection.
     */
    public static final int DFU_DEVICE_TIMEOUT = 30;
    private static final String TAG = "DFU";
    /**
     * Fires only if the DFU service stays silent for DFU_CONNECTION_TIME: it stops listening,
     * aborts the running transfer and reports failure with a null device.
     */
    private final Runnable dfuConnectionTimeout = new Runnable() {
        @Override
        public void run() {
            try {
                unregisterDFUProgressListener();
                abort();
                if (dfuCallback != null)
                    dfuCallback.onDFUFailure(null, "Unable to connect to DFU smart device");
            } catch (Exception e) {
                MyBugfender.Log.e(TAG, e);
            }
        }
    };
    /**
     * Receives the DFU service events for the transfer started in startDfuUpdate. It is registered
     * just before each start and unregistered on completion, error or timeout, so events from one
     * stage do not spill into the next.
     */
    private final DfuProgressListener mDfuProgressListener = new DfuProgressListenerAdapter() {
        @Override
        public void onDeviceConnecting(final String deviceAddress) {
            super.onDeviceConnecting(deviceAddress);
            // The connection attempt has begun, so the startup timeout armed in startDfuUpdate is
            // dropped; it is armed again only at the first progress event.
            removeDfuConnectionTimeoutCallback();
            updateStatusMessage("Connecting...");

        }

        @Override
        public void onDeviceConnected(final String deviceAddress) {
            super.onDeviceConnected(deviceAddress);
            updateStatusMessage("DFU device connected");
        }

        @Override
        public void onDfuProcessStarting(final String deviceAddress) {
            super.onDfuProcessStarting(deviceAddress);
            updateStatusMessage("Starting DFU...");

        }

        @Override
        public void onDfuProcessStarted(final String deviceAddress) {
            super.onDfuProcessStarted(deviceAddress);

        }

        @Override
        public void onEnablingDfuMode(final String deviceAddress) {
            super.onEnablingDfuMode(deviceAddress);

        }

        @Override
        public void onProgressChanged(final String deviceAddress, final int percent, final float speed, final float avgSpeed, final int currentPart, final int partsTotal) {
            super.onProgressChanged(deviceAddress, percent, speed, avgSpeed, currentPart, partsTotal);
            // Re-arming on every event turns the timeout into a stall detector: if progress stops
            // at, say, 40% with no further event, dfuConnectionTimeout runs 35000 ms after that
            // last event.
            removeDfuConnectionTimeoutCallback();
            mHandler.postDelayed(dfuConnectionTimeout, DFU_CONNECTION_TIME);
            if (dfuCallback != null)
                dfuCallback.onDFUProgress(device, percent);
        }

        @Override
        public void onFirmwareValidating(final String deviceAddress) {
            super.onFirmwareValidating(deviceAddress);
            updateStatusMessage("Validating...");
        }

        @Override
        public void onDeviceDisconnecting(final String deviceAddress) {
            super.onDeviceDisconnecting(deviceAddress);
            removeDfuConnectionTimeoutCallback();
            updateStatusMessage("Disconnecting...");

        }

        @Override
        public void onDeviceDisconnected(final String deviceAddress) {
            super.onDeviceDisconnected(deviceAddress);

            removeDfuConnectionTimeoutCallback();
            updateStatusMessage("Disconnecting...");
        }

        @Override
        public void onDfuCompleted(final String deviceAddress) {
            super.onDfuCompleted(deviceAddress);

            removeDfuConnectionTimeoutCallback();

            // With NONE no stage is active in this class, so the completion is ignored.
            if (dfuMode != DFUMode.NONE) {
                unregisterDFUProgressListener();
                if (dfuMode == DFUMode.BOOTLOADER) {
                    // After the bootloader stage the device is found again through scanToConnect,
                    // and because this flag is now true, onDeviceFound picks APPLICATION for it.
                    isBootCodeUpdated = true;
                    updateStatusMessage("Boot code DFU Finish. Starting Application DFU...");
                } else if (dfuMode == DFUMode.APPLICATION) {
                    isApplicationUpdated = true;
                    // Saving the firmware version, sending the UPLOAD_ACTION local broadcast and
                    // reporting success all happen only when a callback is set. The return keeps
                    // the last stage from starting another scan.
                    if (dfuCallback != null) {
                        ((melreTiaApp) context.getApplicationContext()).getUploadFirmware()
                                .saveFirmwareVersion(context, String.valueOf(smartDeviceManager.getHardwareRevisionInfo().getLatestFirmware()), device.getAddress());
                        Intent intent = new Intent();
                        intent.setAction("com.zendeto.androidlelibrary.config.UPLOAD_ACTION");
                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                        dfuCallback.onDFUSuccess(device, "DFU Successful");
                    }
                    return;
                }
                // Reached only after the BOOTLOADER stage, because the APPLICATION branch returns
                // above.
                scanToConnect();
            }
        }

        @Override
        public void onDfuAborted(final String deviceAddress) {
            super.onDfuAborted(deviceAddress);
            MyBugfender.Log.d(TAG, "DFU aborted");
            removeDfuConnectionTimeoutCallback();
            // The flag of the failed stage is cleared so a later attempt repeats that stage.
            // Setting dfuMode to NONE keeps onDisconnect from starting a rescan.
            if (dfuMode == DFUMode.BOOTLOADER)
                isBootCodeUpdated = false;
            else if (dfuMode == DFUMode.APPLICATION)
                isApplicationUpdated = false;
            dfuMode = DFUMode.NONE;
            if (dfuCallback != null) {
                dfuCallback.onDFUFailure(device, "Failed to update the firmware.");
            }
        }

        @Override
        public void onError(final String deviceAddress, final int error, final int errorType, final String message) {
            super.onError(deviceAddress, error, errorType, message);
            MyBugfender.Log.e(TAG, "Address => " + deviceAddress + " error => " + error + " errorType => " + errorType + " Message => " + message);
            removeDfuConnectionTimeoutCallback();
            unregisterDFUProgressListener();
            // Same reset as on abort: the failed stage's flag goes back to false and dfuMode to
            // NONE before the failure is reported.
            if (dfuMode != DFUMode.NONE) {
                if (dfuMode == DFUMode.BOOTLOADER)
                    isBootCodeUpdated = false;
                else if (dfuMode == DFUMode.APPLICATION)
                    isApplicationUpdated = false;
            }
            dfuMode = DFUMode.NONE;
            if (dfuCallback != null) {
                dfuCallback.onDFUFailure(device, "Failed to update the firmware.");
            }
        }
    };
    /**
     * Handle of the running DFU service, used by abort and onDestroy to cancel it; null until the
     * first startDfuUpdate.
     */
    private DfuServiceController controller;
    private BluetoothLeScanner mScanner;
    private DFUCallback dfuCallback;
    /**
     * Stage in progress: NONE while talking to the device through SmartDeviceManager, BOOTLOADER
     * or APPLICATION once a DFU command is under way or a transfer runs. onDisconnect rescans only
     * when it is not NONE.
     */
    private DFUMode dfuMode = DFUMode.NONE;
    private SmartDevice device;
    private boolean isGatewayDevice = false;
    private float latestFW = 0;
    /**
     * Set in onConnect and cleared in connect, so onDisconnect can tell a connection that never
     * succeeded from an ordinary disconnect.
     */
    private boolean IsConnectedSingleTime = false;
    /**
     * These stage results persist across the disconnect and rescan cycle; onDeviceFound reads them
     * to choose the next stage for the device it finds.
     */
    private boolean isApplicationUpdated = false;
    private boolean isBootCodeUpdated = false;
    private boolean isBootCodeNeeded = false;
    /**
     * Password of the device given to connect, copied back onto the new device object when
     * connectORDFU reconnects in NONE mode.
     */
    private String defaultPassword = "";
    /**
     * Starts empty; checkBootCodeFirmwareFile takes the file-missing path while it is empty or
     * points to no existing file.
     */
    private String bootCodeFilePath = "";
    /**
     * Filled in by checkApplicationFirmwareFile from the base folder and the modified zip name.
     */
    private String applicationFilePath = "";
    /**
     * Address the rescan looks for on non-gateway devices, compared case-insensitively with the
     * trimmed scan address. It is set by setDFUMacAddress or by the GET_DFU_MACADDRESS reply.
     */
    private String dfuMacAddress = "";
    /**
     * When true, a non-gateway device is first asked for its DFU address before it is put into DFU
     * mode.
     */
    private boolean isDFUMacCommandSupported = false;
    private Commands mCurrentCommand = null;
    /**
     * Main-looper handler on which every timeout and every sendCommand call runs, so these steps
     * are serialized on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Runs when a command gets no reply within 10 seconds. A failure is reported only in NONE
     * mode; with a DFU stage set, the disconnect still leads onDisconnect into a rescan, so the
     * flow goes on.
     */
    private final Runnable cancelCommand = () -> {
        try {
            Log.d(TAG, (mCurrentCommand == null ? "cancelCommand" : mCurrentCommand.toString() + ": Timed out"));
            if (dfuMode == DFUMode.NONE && dfuCallback != null)
                dfuCallback.onDFUFailure(device, "Smart device did not respond");
            restartDisconnect("cancelCommand");
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    };
    private Context context;
    private SmartDeviceManager smartDeviceManager;
    /**
     * Fires when a rescan has not found the device within DFU_SCAN_TIME. Destroying the scanner
     * first stops further onDeviceFound calls before the failure is reported; connectORDFU removes
     * this timeout once the device is found.
     */
    private final Runnable deviceScanTimeout = new Runnable() {
        @Override
        public void run() {
            try {
                MyBugfender.Log.w(TAG, "deviceScanTimeout", Log.DEBUG);
                if (mScanner != null) {
                    mScanner.onDestroy();
                    mScanner = null;
                }

                if (dfuCallback != null)
                    dfuCallback.onDFUFailure(null, "Unable to find the DFU device");
            } catch (Exception e) {
                MyBugfender.Log.e(TAG, e);
            }
        }
    };

    public DFU(Context context, DFUCallback dfuCallback) {
        this.dfuCallback = dfuCallback;
        this.context = context;
        mScanner = new BluetoothLeScanner("DFU", this, context, false, false, true, false);
        SPreferences.setDeviceConnectionTimeout(context, DFU_DEVICE_TIMEOUT);
        smartDeviceManager = new SmartDeviceManager(context, this, true);
        smartDeviceManager.setMaxAttempts(2);
    }

    public void setIsDFUMacCommandSupported(boolean isDFUMacCommandSupported) {
        this.isDFUMacCommandSupported = isDFUMacCommandSupported;
    }

    public void setDFUMacAddress(String dfuMacAddress) {
        this.dfuMacAddress = dfuMacAddress;
    }

    private void updateStatusMessage(String message) {
        if (dfuCallback != null)
            dfuCallback.onDFUStatusUpdate(device, message);
    }

    /**
     * Entry point. It resets the per-connection state and waits 1000 ms before connecting; the
     * delayed call checks smartDeviceManager again, so after onDestroy it does nothing. onConnect
     * or onDisconnect follows.
     */
    public void connect(SmartDevice smartDevice) {
        try {
            IsConnectedSingleTime = false;
            defaultPassword = smartDevice.getPassword();
            this.device = smartDevice;
            updateStatusMessage(String.format("Connecting To: %s", smartDevice.getAddress()));
            dfuMode = DFUMode.NONE;
            SPreferences.setDeviceConnectionTimeout(context, DFU_DEVICE_TIMEOUT);
            mHandler.postDelayed(() -> {
                if (smartDeviceManager != null) {
                    smartDeviceManager.connect(smartDevice);
                }
            }, 1000);
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    }

    /**
     * Hands the zip at path to the Nordic DFU service for the device's address, with up to three
     * retries, packet receipt notifications off and no kept bond. The notification channel is
     * created for the service's notification, and the listener and 35 s timeout are in place
     * before start so no early event is missed.
     */
    private void startDfuUpdate(SmartDevice device, String path) {
        MyBugfender.Log.d(TAG, "startDfuUpdate: firmwarePath => " + path);
        final DfuServiceInitiator starter = new DfuServiceInitiator(device.getAddress())
                .setDeviceName(device.getName())
                .setPacketsReceiptNotificationsEnabled(false)
                .setKeepBond(false).setNumberOfRetries(3);
        DfuServiceInitiator.createDfuNotificationChannel(context);
        updateStatusMessage(String.format("DFU Process for Serial : %S  MacAddress : %S", device.getName(), device.getAddress().trim()));
        registerDFUProgressListener();
        if (mHandler != null) {
            removeDfuConnectionTimeoutCallback();
            mHandler.postDelayed(dfuConnectionTimeout, DFU_CONNECTION_TIME);
        }
        // The Uri argument is null, so the library reads the zip from the file path.
        starter.setZip(null, path);
        controller = starter.start(context, DfuService.class);
    }

    private void removeDfuConnectionTimeoutCallback() {
        if (mHandler != null) {
            mHandler.removeCallbacks(dfuConnectionTimeout);
        }
    }

    /**
     * Skips a controller that is absent or already aborted; any exception is only logged.
     */
    private void abort() {
        try {
            if (controller != null && !controller.isAborted())
                controller.abort();
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    }

    private void registerDFUProgressListener() {
        try {
            DfuServiceListenerHelper.registerProgressListener(context, mDfuProgressListener);
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    }

    public void unregisterDFUProgressListener() {
        try {
            DfuServiceListenerHelper.unregisterProgressListener(context, mDfuProgressListener);
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    }

    /**
     * Only results of a SmartAndDFUDevice scan count. Gateways match on the DFU- name prefix and
     * always take the APPLICATION stage. Other devices must match dfuMacAddress; they take
     * BOOTLOADER when boot code is needed and not yet updated, and APPLICATION otherwise.
     */
    @Override
    public void onDeviceFound(BluetoothLeScanner scanner, BluetoothLeDeviceStore bluetoothLeDeviceStore, SmartDevice smartDevice, Context context, boolean b, SmartDeviceModel smartDeviceModel) {
        try {
            if (smartDevice != null && bluetoothLeDeviceStore != null) {
                if (scanner.getScanType() == ScanType.SmartAndDFUDevice) {
                    String macAddress = smartDevice.getAddress().trim();
                    if (isGatewayDevice) {
                        if (smartDevice.getName().startsWith("DFU-")) {
                            connectORDFU(DFUMode.APPLICATION, smartDevice);
                        }
                    } else {
                        if (dfuMacAddress.equalsIgnoreCase(macAddress)) {
                            if (isBootCodeNeeded) {
                                if (isBootCodeUpdated) {
                                    if (isApplicationUpdated)
                                        connectORDFU(DFUMode.APPLICATION, smartDevice);
                                    else
                                        connectORDFU(DFUMode.APPLICATION, smartDevice);
                                } else {
                                    connectORDFU(DFUMode.BOOTLOADER, smartDevice);
                                }
                            } else {
                                if (isApplicationUpdated)
                                    connectORDFU(DFUMode.APPLICATION, smartDevice);
                                else
                                    connectORDFU(DFUMode.APPLICATION, smartDevice);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    }

    private void initScan() {
        mScanner = new BluetoothLeScanner("DFU", this, context, false, false, true, false);
    }

    /**
     * Stops the current scan by replacing the scanner and cancels the scan and DFU timeouts so the
     * found device is not reported as lost. It then starts the transfer for the stage: BOOTLOADER
     * sends bootCodeFilePath, and APPLICATION sends applicationFilePath.
     */
    private void connectORDFU(DFUMode mode, SmartDevice smartDevice) {
        if (mScanner != null) {
            mScanner.onDestroy();
            mScanner = null;
        }
        initScan();
        if (mHandler != null) {
            removeDfuConnectionTimeoutCallback();
            mHandler.removeCallbacks(deviceScanTimeout);
        }

        dfuMode = mode;
        if (dfuMode == DFUMode.BOOTLOADER) {
            startDfuUpdate(smartDevice, bootCodeFilePath);
        } else if (dfuMode == DFUMode.APPLICATION) {
            startDfuUpdate(smartDevice, applicationFilePath);
        } else if (dfuMode == DFUMode.NONE && device != null && device.getAddress().trim().equals(smartDevice.getAddress())) {
            MyBugfender.Log.w(TAG, "After DFU Device Available MACAddress : " + smartDevice.getAddress().trim(), Log.INFO);
            device = smartDevice;
            device.setPassword(defaultPassword);
            connect(device);
        }
    }

    /**
     * Resets dfuMode to NONE and rescans for up to DFU_SCAN_TIME; onDeviceFound then picks the
     * next stage from the stage flags.
     */
    private void scanToConnect() {
        dfuMode = DFUMode.NONE;
        if (mScanner != null) {
            mScanner.onDestroy();
            mScanner = null;
        }

        initScan();
        if (mHandler != null) {
            mHandler.postDelayed(deviceScanTimeout, DFU_SCAN_TIME);
        }
        mScanner.startScanDevice(-1, true, ScanType.SmartAndDFUDevice);
    }

    /**
     * Called from onDisconnect once a DFU stage is set. Unlike scanToConnect it keeps dfuMode, so
     * the stage chosen before the DFU command stays in place during the rescan.
     */
    private void scanDFUDevice() {
        if (mScanner != null) {
            mScanner.onDestroy();
            mScanner = null;
        }

        initScan();
        if (mHandler != null) {
            mHandler.postDelayed(deviceScanTimeout, DFU_SCAN_TIME);
        }
        mScanner.startScanDevice(-1, true, ScanType.SmartAndDFUDevice);
    }

    @Override
    public void onScanFinished(BluetoothLeScanner bluetoothLeScanner, BluetoothLeDeviceStore bluetoothLeDeviceStore, Context context, boolean b) {
        MyBugfender.Log.d(TAG, "DFU Device not found in scanning after 30000 seconds");
    }

    @Override
    public void onScanFailed(BluetoothLeScanner bluetoothLeScanner, BluetoothLeDeviceStore bluetoothLeDeviceStore, Context context, boolean b, int i) {
        MyBugfender.Log.d(TAG, "Scanning failed error code => " + BluetoothLeScanner.scanFailureToString(i));
    }

    @Override
    public void onConnectStateChange(SmartDevice smartDevice, String s, Boolean aBoolean) {
    }

    /**
     * Decides the path after connecting. With no newer firmware it reports success and
     * disconnects, and in NONE mode that disconnect raises no failure because
     * IsConnectedSingleTime is now true. Otherwise the firmware file check chooses the next
     * command.
     */
    @Override
    public void onConnect(SmartDevice smartDevice) {
        IsConnectedSingleTime = true;
        updateStatusMessage("Fetching Firmware details...");
        // Devices of these four types count as gateways: they skip the DFU address request, and
        // the rescan finds them by name prefix rather than by address.
        isGatewayDevice = smartDevice.getSmartDeviceType() == SmartDeviceType.SollatekFFX || smartDevice.getSmartDeviceType() == SmartDeviceType.SollatekFFXV2 || smartDevice.getSmartDeviceType() == SmartDeviceType.SollatekFFXY || smartDevice.getSmartDeviceType() == SmartDeviceType.SollatekFFXYV2;
        boolean isFWUpdate = smartDeviceManager.isFirmwareUpgradeAvailable();
        latestFW = (float) smartDeviceManager.getHardwareRevisionInfo().getLatestFirmware();
        if (isFWUpdate) {
            isBootCodeNeeded = isBootCodeUpdate();
            if (isBootCodeNeeded) {
                checkBootCodeFirmwareFile();
            } else {
                checkApplicationFirmwareFile();
            }
        } else {
            dfuMode = DFUMode.NONE;
            if (dfuCallback != null)
                dfuCallback.onDFUSuccess(smartDevice, "Device has already updated firmware.");
            restartDisconnect("onConnect");
        }
    }

    private boolean isBootCodeUpdate() {
        return false;
    }

    /**
     * A disconnect after a successful DFU command is the signal to rescan. In NONE mode only a
     * device that never connected is reported, so the disconnect after the no-update success stays
     * silent.
     */
    @Override
    public void onDisconnect(SmartDevice smartDevice) {
        if (dfuMode == DFUMode.BOOTLOADER) {
            scanDFUDevice();
        } else if (dfuMode == DFUMode.APPLICATION) {
            scanDFUDevice();
        } else {
            if (!IsConnectedSingleTime)
                if (dfuCallback != null)
                    dfuCallback.onDFUFailure(smartDevice, "Unable to connect to smart device.");
        }
    }

    @Override
    public void onData(SmartDevice smartDevice, Commands commands, ArrayList<BLETagModel> arrayList, ByteArrayOutputStream byteArrayOutputStream) {
    }

    /**
     * Reply handler. The timeout is removed on the main thread, where executeCommand armed it. A
     * SET_DEVICE_IN_DFU success only disconnects, which leaves dfuMode set so onDisconnect
     * rescans; a failure resets it to NONE before disconnecting, so no rescan starts.
     */
    @Override
    public void onCommandData(SmartDevice smartDevice, ArrayList<CommandDataModel> arrayList, ByteArrayOutputStream byteArrayOutputStream) {
        if (mHandler != null)
            mHandler.post(() -> mHandler.removeCallbacks(cancelCommand));
        if (smartDeviceManager != null && arrayList != null) {
            if (arrayList.size() > 0) {
                for (CommandDataModel model : arrayList) {
                    if (model.Command == Commands.SET_DEVICE_IN_DFU) {
                        if (model.StatusId == 1) {
                            restartDisconnect("onCommandData DFU Command Success");
                        } else {
                            dfuMode = DFUMode.NONE;
                            if (dfuCallback != null)
                                dfuCallback.onDFUFailure(smartDevice, "Failed to Put device into DFU");
                            restartDisconnect("onCommandData DFU Command Failure");
                        }
                    } else if (model.Command == Commands.GET_DFU_MACADDRESS && !"Status".equals(model.Title)) {
                        if (model.StatusId == 1) {
                            dfuMacAddress = model.Data;
                            dfuMode = DFUMode.APPLICATION;
                            executeCommand(Commands.SET_DEVICE_IN_DFU, null);
                        } else {
                            dfuMode = DFUMode.NONE;
                            if (dfuCallback != null)
                                dfuCallback.onDFUFailure(smartDevice, "Failed to get the Static Mac Address");
                            restartDisconnect("onCommandData GET DFU Command Failure");
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onDataProgress(SmartDevice smartDevice, int i, int i1) {
    }

    @Override
    public void onUpdate(SmartDevice smartDevice, String s) {
    }

    @Override
    public void onUpdateRssi(SmartDevice smartDevice, int i, int i1, double d, String s) {
    }

    @Override
    public void onImageDownloadCompleted(SmartDevice smartDevice, boolean b, ByteArrayOutputStream byteArrayOutputStream) {
    }

    @Override
    public void onImageDownloadProgress(SmartDevice smartDevice, int i, int i1) {
    }

    /**
     * Requires the hardware info to name a boot code file and bootCodeFilePath to point to an
     * existing file; otherwise it disconnects and reports the file as missing.
     */
    private void checkBootCodeFirmwareFile() {
        if (!TextUtils.isEmpty(smartDeviceManager.getHardwareRevisionInfo().getBootCodeFileName()) && !TextUtils.isEmpty(bootCodeFilePath) && new File(bootCodeFilePath).exists()) {
            dfuMode = DFUMode.BOOTLOADER;
            executeCommand(Commands.SET_DEVICE_IN_DFU, null);
        } else {
            dfuMode = DFUMode.NONE;
            restartDisconnect("checkBootCodeFirmwareFile");
            firmwareFileMissing();
        }
    }

    /**
     * Builds the expected local path as base folder, separator and modified zip name, and checks
     * that the file exists before any DFU command is sent, so this path does not switch the device
     * into DFU mode without a file to transfer.
     */
    private void checkApplicationFirmwareFile() {
        String modifiedHexFileName = Utils.GetModifiedHexFileName(smartDeviceManager.getHardwareRevisionInfo().getZIPFileName(), true);
        applicationFilePath = Constants.getBaseFolder(context).toString() + File.separator + modifiedHexFileName;
        Log.d(TAG, "checkApplicationFirmwareFile: Path => " + applicationFilePath);
        if (TextUtils.isEmpty(applicationFilePath) || !new File(applicationFilePath).exists()) {
            dfuMode = DFUMode.NONE;
            restartDisconnect("checkApplicationFirmwareFile");
            firmwareFileMissing();
        } else {
            if (isDFUMacCommandSupported) {
                if (isGatewayDevice) {
                    dfuMode = DFUMode.APPLICATION;
                    executeCommand(Commands.SET_DEVICE_IN_DFU, null);
                } else {
                    // The reply arrives in onCommandData, which sets dfuMode and sends
                    // SET_DEVICE_IN_DFU. dfuMode stays NONE until then, so a timeout here is
                    // reported as a failure.
                    executeCommand(Commands.GET_DFU_MACADDRESS, new byte[]{1});
                }
            } else {
                dfuMode = DFUMode.APPLICATION;
                executeCommand(Commands.SET_DEVICE_IN_DFU, null);
            }
        }
    }

    private void firmwareFileMissing() {
        if (dfuCallback != null)
            dfuCallback.onDFUFileMissing(device, "Firmware file missing");
    }

    /**
     * Posting with zero delay moves the send onto the main looper even when the call comes from a
     * callback thread. Each send replaces the previous reply timeout with a new 10 s one and
     * records the command for the timeout log.
     */
    private synchronized void executeCommand(Commands command, byte[] data) {
        mHandler.postDelayed(() -> {
            mHandler.removeCallbacks(cancelCommand);
            mCurrentCommand = command;
            mHandler.postDelayed(cancelCommand, 1000 * 10);
            if (smartDeviceManager != null) {
                smartDeviceManager.sendCommand(command, data);
            }
        }, 0);
    }

    /**
     * Cancels the reply timeout first so it cannot fire after a deliberate disconnect, then
     * disconnects only a connected device; the resulting onDisconnect decides what comes next.
     */
    public synchronized void restartDisconnect(String message) {
        try {
            if (mHandler != null)
                mHandler.removeCallbacks(cancelCommand);
            if (smartDeviceManager != null && smartDeviceManager.isConnected()) {
                smartDeviceManager.disconnect(true);
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    }

    /**
     * Full teardown. Afterwards smartDeviceManager is null, so the delayed call in connect and the
     * send in executeCommand do nothing.
     */
    public void onDestroy(String message) {
        try {
            unregisterDFUProgressListener();
            isGatewayDevice = false;
            if (controller != null && !controller.isAborted())
                controller.abort();
            if (mScanner != null) {
                mScanner.onDestroy();
                mScanner = null;
            }
            if (mHandler != null) {
                mHandler.removeCallbacks(cancelCommand);
                removeDfuConnectionTimeoutCallback();
                mHandler.removeCallbacks(deviceScanTimeout);
            }
            if (smartDeviceManager != null) {
                smartDeviceManager.onDestroy();
                smartDeviceManager = null;
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    }

    /**
     * Same teardown as onDestroy(String), and the instance likewise cannot connect again
     * afterwards.
     */
    public void onDestroy() {
        try {
            unregisterDFUProgressListener();
            isGatewayDevice = false;
            if (controller != null && !controller.isAborted())
                controller.abort();
            if (mScanner != null) {
                mScanner.onDestroy();
                mScanner = null;
            }
            if (mHandler != null) {
                mHandler.removeCallbacks(cancelCommand);
                mHandler.removeCallbacks(dfuConnectionTimeout);
                mHandler.removeCallbacks(deviceScanTimeout);
            }
            if (smartDeviceManager != null) {
                smartDeviceManager.onDestroy();
                smartDeviceManager = null;
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    }
}
