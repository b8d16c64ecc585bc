/*
 * Scans over Bluetooth LE for the FFXY-type device whose MAC arrives in the intent, connects to
 * it, and updates its firmware first when the reported version is below 7.0. It then sends a
 * parameter-change command and a multi-password command, and after both succeed it saves a result
 * row locally and uploads it. Control moves through callbacks: a scan match leads to connect,
 * onConnect starts a small step machine (currentStepSetCommand, advanced by nextStepSetCommands
 * and acted on by executeCurrentStepSetCommands), and each reply in onCommandData or timeout in
 * cancelCommand marks the step and moves it on. All deferred work runs on one main-looper Handler,
 * which removeCancelCommandCallback empties before each command is sent and at teardown. The found
 * device is kept in a static Utils field that the firmware-update and retry paths reuse.
 */
package com.melreTia.ffmbparaset;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;

import com.bugfender.sdk.MyBugfender;
import com.melreTia.base.BaseActivity;
import com.melreTia.common.CommonUtils;
import com.melreTia.dfu.DFU;
import com.melreTia.dfu.callback.DFUCallback;
import com.melreTia.main.Common;
import com.melreTia.main.R;
import com.melreTia.main.databinding.ActivityFfxyParameterDdtSetBinding;
import com.melreTia.networkUtils.VHApiCallbackImpl;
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
import com.zendeto.androidlelibrary.config.Config;
import com.zendeto.androidlelibrary.config.SPreferences;
import com.zendeto.androidlelibrary.config.Utils;
import com.zendeto.androidlelibrary.model.BLETagModel;
import com.zendeto.androidlelibrary.model.CommandDataModel;
import com.zendeto.androidlelibrary.model.HttpModel;
import com.zendeto.androidlelibrary.reader.BinaryReader;
import com.zendeto.androidlelibrary.sqlite.SqLiteDeviceCommand;
import com.zendeto.androidlelibrary.sqlite.SqLiteWhiteListDeviceModel;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Sets the DDT parameter on a Sollatek FFXY smart device
 */
public class FFXYParameterDDTSetActivity extends BaseActivity implements SmartDeviceCallback, ScannerCallback, DFUCallback {
    private static final String TAG = "FFXYParameterDDT";
    private ActivityFfxyParameterDdtSetBinding binding;
    /**
     * Created by initializeManager and set to null by destroyManagerObject, which getDFU calls
     * before a firmware update; connect and scanToConnect build it again when needed.
     */
    private SmartDeviceManager connectionManager = null;
    private BluetoothLeScanner mScanner;
    /**
     * Main-looper handler created in onCreate that carries the step machine, the scan timer,
     * delayed command sends and the command timeout; removeCancelCommandCallback clears all of
     * these at once.
     */
    private Handler mHandler = null;
    /**
     * Set once the target MAC turns up in a scan; while it is true, stopScanProcess shows no
     * timeout dialog. scanToConnect and onDestroy also set it true while stopping the scanner for
     * the same effect.
     */
    private boolean IsDeviceFoundInScan = false;
    /**
     * Uptime in milliseconds when the scan timer started; updateTimerThread measures elapsed time
     * from it.
     */
    private long startTime = 0;
    /**
     * Becomes true in onConnect; onDisconnect offers the reconnect dialog only while it is false,
     * so paths that want that dialog (a cancel outside configuration, a dropped manager in
     * onConnect) reset it first.
     */
    private boolean IsConnectedSingleTime = false;
    /**
     * True from the start of the step machine until a step fails, the run finishes or a timeout
     * reply stops it; replies, timeouts and disconnects record a step result only while it is set.
     */
    private boolean isConfigurationRunning = false;
    private String MACAddress = "";
    private String smartDeviceSN = "";
    /**
     * Set in onConnect from the firmware number; together with isDFUFailed it decides whether
     * onDisconnect starts a firmware update or handles a normal disconnect.
     */
    private boolean isFirmwareUpdateAvailable = false;
    private DFU dfu = null;
    /**
     * Set after a failed update or a missing firmware file, so the next onConnect skips the update
     * and configures the device with the firmware it has.
     */
    private boolean isDFUFailed = false;
    private String hubMacAddress = "";
    /**
     * Bytes of the phone's Wi-Fi MAC, written at the head of every upload body; an empty array
     * when the text cannot be converted.
     */
    private byte[] hubMacAddressHex = null;
    /**
     * Maps the two command steps to their status icons and is rebuilt by makeCommandList on each
     * connect; updateExecutionCommandStatus only advances steps found in this map.
     */
    private HashMap<ProcessStepCommand, ImageView> installationCommandImageViewKeyList = new HashMap<>();
    private Disposable mDisposable = null;
    private ProgressDialog progressDialog = null;
    /**
     * Rows loaded just before an upload; the same rows are deleted from the table once the server
     * accepts the data.
     */
    private List<SqLiteDeviceCommand> sqLiteDeviceCommandList = new ArrayList<>();
    private VHApiCallbackImpl vhApiCallback = null;
    /**
     * Current position of the step machine; read and changed by the handler runnables, command
     * replies, the timeout and the failure paths.
     */
    private ProcessStepCommand currentStepSetCommand = ProcessStepCommand.start;
    /**
     * Moves the step forward by one and posts its execution. Order: start, setChangeParameter,
     * setDisableMultiPassword, success, idle; fail maps to itself so its handler runs. Example:
     * after the parameter reply succeeds the step goes from setChangeParameter to
     * setDisableMultiPassword and that command is sent next. Values without a case here keep their
     * value.
     */
    private Runnable nextStepSetCommands = new Runnable() {
        @Override
        public void run() {
            try {
                MyBugfender.Log.d(TAG, "nextStepSetCommands currentStepSetCommand => " + currentStepSetCommand.name());
                switch (currentStepSetCommand) {
                    case start:
                        currentStepSetCommand = ProcessStepCommand.setChangeParameter;
                        break;
                    case setChangeParameter:
                        currentStepSetCommand = ProcessStepCommand.setDisableMultiPassword;
                        break;
                    case setDisableMultiPassword:
                        currentStepSetCommand = ProcessStepCommand.success;
                        break;
                    case fail:
                        currentStepSetCommand = ProcessStepCommand.fail;
                        break;
                    case success:
                        currentStepSetCommand = ProcessStepCommand.idle;
                        break;
                }
                mHandler.post(executeCurrentStepSetCommands);
            } catch (Exception e) {
                MyBugfender.Log.e(TAG, e);
            }
        }
    };
    /**
     * Performs the action for the current step: start only posts an advance, the two command steps
     * send a command and wait for its reply, success uploads the result and fail shows the failure
     * dialog. idle has no case, so the machine stops there.
     */
    private Runnable executeCurrentStepSetCommands = () -> {
        MyBugfender.Log.d(TAG, "executeCurrentStepSetCommands currentStepSetCommand => " + currentStepSetCommand.name());
        switch (currentStepSetCommand) {
            case start:
                if (mHandler != null) {
                    mHandler.post(nextStepSetCommands);
                }
                break;
            case setChangeParameter:
                changeParameter();
                break;
            case setDisableMultiPassword:
                disableMultiPassword();
                break;
            case fail:
                fail();
                break;
            case success:
                uploadFixStatus();
                break;
            case setDeepSleep:
                deepSleep();
                break;
        }
    };
    /**
     * Shows elapsed scan time as mm:ss and re-posts itself every 300 ms until stopTimer removes
     * it. Example: 125000 ms elapsed gives 125 s, so 2 minutes and 5 seconds, shown as 02:05.
     */
    private Runnable updateTimerThread = new Runnable() {
        public void run() {
            try {
                final long start = startTime;
                final long millis = SystemClock.uptimeMillis() - start;
                final int seconds = (int) (millis / 1000);
                final int minutes = seconds / 60;
                final int s = seconds % 60;
                sendUpdate("Scanning Timer - " + String.format(Locale.ENGLISH, "%02d", minutes) + ":" + String.format(Locale.ENGLISH, "%02d", s), false, false);
                mHandler.postDelayed(this, 300);
            } catch (Exception ignored) {
                ignored.printStackTrace();
            }
        }
    };
    /**
     * CANCEL COMMAND STARTS
     **/
    private final Runnable cancelCommand = () -> {
        // Runs when a command gets no reply before the timeout armed in executeCommand. During
        // configuration it fails the current step, which disconnects and leads to the failure
        // dialog; otherwise it clears IsConnectedSingleTime and disconnects, so onDisconnect
        // offers the reconnect dialog.
        try {
            MyBugfender.Log.w(TAG, "cancelCommand", 2);
            binding.progressBar.setIndeterminate(false);
            if (isConfigurationRunning) {
                updateExecutionCommandStatus(currentStepSetCommand, false);
            } else {
                IsConnectedSingleTime = false;
                if (connectionManager != null) connectionManager.disconnect(false);
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    };

    /**
     * Reads the target MAC and serial from the MACADDRESS and BTSN extras, shows them, and sets up
     * the manager, scanner and handler before scanning starts.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_ffxy_parameter_ddt_set);
        setLogoInActionBar(binding.toolBarLayout.toolbar);
        binding.toolBarLayout.title.setText(getString(R.string.application_name));
        CommonUtils.setOnApplyWindowInsetsListener(binding.getRoot());
        try {
            binding.toolBarLayout.subTitle.setText("v" + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        try {
            Intent intent = getIntent();
            MACAddress = intent.getStringExtra("MACADDRESS");
            smartDeviceSN = intent.getStringExtra("BTSN");
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
        initViews();
        initializeManager();
        hubMacAddress = Utils.getWIFIMacAddress(this);
        // If the Wi-Fi MAC text cannot be converted, an empty array is used so the upload body
        // simply starts with the command segment.
        try {
            hubMacAddressHex = Utils.hexToBytes(hubMacAddress);
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
            hubMacAddressHex = new byte[0];
        }
        mScanner = new BluetoothLeScanner(TAG, this, this, false, false);
        // The handler must exist before scanToConnect, which posts the scan timer to it.
        mHandler = new Handler(getMainLooper());
        scanToConnect();
    }

    private void initViews() {
        binding.txtMacaddress.setText(MACAddress);
        binding.edtBTSN.setText(smartDeviceSN);
    }

    /**
     * Runs on the UI thread for each scan result. Only FFXY-type devices are considered, and only
     * while a target MAC is set; their communication status is shown, but only a device with
     * working communication whose trimmed address matches the target, ignoring case, stops the
     * scan and is connected. The match is stored in the shared static field that the update and
     * retry paths read later.
     */
    @Override
    public void onDeviceFound(BluetoothLeScanner scanner, BluetoothLeDeviceStore bluetoothLeDeviceStore, SmartDevice smartDevice, Context context, boolean isManualStop, SmartDeviceModel smartDeviceModel) {
        runOnUiThread(() -> {
            try {
                if (smartDevice != null && bluetoothLeDeviceStore != null && smartDevice.getSmartDeviceType() == SmartDeviceType.SollatekFFXY && !TextUtils.isEmpty(MACAddress)) {
                    String communicationStatus = "";
                    if (smartDevice.isCommunicationOkay()) communicationStatus = "OKAY";
                    else communicationStatus = "NOT OKAY";
                    String commStatus = String.format("%s %s", "Communication: ", communicationStatus);
                    binding.txtCommStatus.setText(commStatus);
                    if (smartDevice.isCommunicationOkay()) {
                        String address = smartDevice.getAddress().trim();
                        if (MACAddress.equalsIgnoreCase(address)) {
                            MyBugfender.Log.w(TAG, "Device Available MACAddress : " + address, 2);
                            IsDeviceFoundInScan = true;
                            binding.progressBar.setIndeterminate(false);
                            if (mScanner != null) {
                                stopTimer();
                                mScanner.stopScanDevice();
                            }
                            Utils.smartDeviceForDashboardActivity = smartDevice;
                            connect(smartDevice);
                        } else {
                            MyBugfender.Log.w(TAG, "Device MACAddress Not Match : " + address, 2);
                        }
                    }
                }
            } catch (Exception e) {
                MyBugfender.Log.e(TAG, e);
            }
        });
    }

    /**
     * A normal end of the scan and a failed scan both go to stopScanProcess.
     */
    @Override
    public void onScanFinished(BluetoothLeScanner bluetoothLeScanner, BluetoothLeDeviceStore bluetoothLeDeviceStore, Context context, boolean b) {
        MyBugfender.Log.w(TAG, "onScanFinished", 2);
        stopScanProcess();
    }

    @Override
    public void onScanFailed(BluetoothLeScanner bluetoothLeScanner, BluetoothLeDeviceStore bluetoothLeDeviceStore, Context context, boolean b, int i) {
        stopScanProcess();
    }

    /**
     * Stops the timer and, unless the target was found or the activity is finishing, shows a
     * dialog that cannot be dismissed and whose only button rescans.
     */
    private void stopScanProcess() {
        runOnUiThread(() -> {
            stopTimer();
            binding.progressBar.setIndeterminate(false);
            if (!isFinishing() && !IsDeviceFoundInScan) {
                AlertDialog dialog = new AlertDialog.Builder(this).create();
                dialog.setTitle(language.get("ScanTimeout", "Scan Timeout"));
                dialog.setMessage(language.get("DeviceNotFound", "Smart Device not found, please try to wake up the Smart Device and try again"));
                dialog.setButton(AlertDialog.BUTTON_POSITIVE, language.get("RETRY", "Retry"), (dialog1, which) -> scanToConnect());
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.show();
            }
        });
    }

    /**
     * Waits 500 ms before reading the firmware number, then picks a path. Firmware below 7.0 (for
     * example 6.9) with no earlier failed update shows the update section and disconnects, and
     * onDisconnect then starts the update; after a failed update it hides that section and
     * configures anyway. At 7.0 or above it configures at once, unless the manager already reports
     * a disconnect, in which case the reconnect dialog appears.
     */
    @Override
    public void onConnect(SmartDevice smartDevice) {
        sendUpdate("Connected", false, true);
        MyBugfender.Log.w(TAG, "onConnect", 2);
        IsConnectedSingleTime = true;
        isConnected(true);
        mHandler.postDelayed(() -> {
            if (connectionManager != null) {
                MyBugfender.Log.w(TAG, "Firmware : " + connectionManager.getFirmwareNumber(), 3);
                runOnUiThread(() -> binding.txtFirmware.setText(String.format("%s %s", language.get("Firmware", "Firmware"), connectionManager.getFirmwareNumber())));
                //checking weather it is require to upgrade firmware or not
                isFirmwareUpdateAvailable = connectionManager.getFirmwareNumberFloat() < 7.0f;
                if (isFirmwareUpdateAvailable) {
                    // if the firmware update failed before, skip it and continue with the configuration
                    if (isDFUFailed) {
                        // hide the firmware update section and continue with currently configuring
                        // process
                        binding.firmwareUpdateLayout.setVisibility(View.GONE);
                        isConfigurationRunning = true;
                        currentStepSetCommand = ProcessStepCommand.start;
                        mHandler.post(executeCurrentStepSetCommands);
                    } else {
                        binding.firmwareUpdateLayout.setVisibility(View.VISIBLE);
                        // This disconnect is what starts the update: onDisconnect sees
                        // isFirmwareUpdateAvailable set and isDFUFailed clear.
                        connectionManager.disconnect(true);
                    }
                } else {
                    if (connectionManager.isDisconnected()) {
                        IsConnectedSingleTime = false;
                        ConnectionRetry();
                    } else {
                        isConfigurationRunning = true;
                        currentStepSetCommand = ProcessStepCommand.start;
                        mHandler.post(executeCurrentStepSetCommands);
                    }
                }
            }
        }, 500);
    }

    @Override
    public void onConnectStateChange(SmartDevice smartDevice, String states, Boolean b) {
        sendUpdate(states, false, true);
    }

    /**
     * Handles two cases. With an update pending and no earlier failure, the manager is torn down,
     * a DFU object is built, given the reversed static MAC and the stored BLE password, and
     * connected 1 s later. Otherwise the disconnect ends the session: pending handler work is
     * cleared, a running step is failed, the status turns to disconnected, and the reconnect
     * dialog appears while IsConnectedSingleTime is false.
     */
    @Override
    public void onDisconnect(SmartDevice smartDevice) {
        MyBugfender.Log.w(TAG, "onDisconnect", 4);
        runOnUiThread(() -> {
            try {
                if (isFirmwareUpdateAvailable && !isDFUFailed) {
                    // getDFU also destroys the connection manager, so the normal path has to
                    // rebuild it later through connect or scanToConnect.
                    getDFU("onDisconnect");
                    sendUpdate("Connecting...", false, false);
                    Utils.smartDeviceForDashboardActivity.setPassword(Utils.getBLEPassword(this, Utils.smartDeviceForDashboardActivity.getAddress(), null));
                    if (dfu != null) {
                        dfu.setDFUMacAddress(Utils.reverseMac(getStaticMac(this, Utils.smartDeviceForDashboardActivity)));
                        mHandler.postDelayed(() -> dfu.connect(Utils.smartDeviceForDashboardActivity), 1000);
                    } else {
                        onDFUFailure(smartDevice, language.get("UnableToConnectToDFUDevice", "Unable to connect to DFU smart device"));
                    }
                } else {
                    // Clears the command timeout together with all other pending handler work
                    // before the state is torn down.
                    removeCancelCommandCallback("onDisconnect");
                    // The link dropped mid-configuration, so the current step fails now.
                    if (isConfigurationRunning) updateExecutionCommandStatus(currentStepSetCommand, false);
                    sendUpdate("Disconnected.", true, false);
                    isConnected(false);
                    binding.progressBar.setIndeterminate(false);
                    if (!(IsConnectedSingleTime)) ConnectionRetry();
                }
            } catch (Exception e) {
                MyBugfender.Log.e(TAG, e);
            }
        });
    }

    /**
     * Finds the whitelist row for the device's current address and returns its stored static MAC,
     * taking the first row when several match. Returns an empty string when the device is null, no
     * row matches, the stored value is empty, or loading throws.
     */
    private String getStaticMac(Context context, SmartDevice smartDevice) {
        if (smartDevice != null) {
            try {
                SqLiteWhiteListDeviceModel sqLiteWhiteListDeviceModel = new SqLiteWhiteListDeviceModel();
                List<SqLiteWhiteListDeviceModel> list = sqLiteWhiteListDeviceModel.load(context, "MacAddress = ?", new String[]{smartDevice.getAddress()});
                if (list != null && !list.isEmpty()) {
                    String staticMacAddress = list.get(0).getStaticMac();
                    Log.d(TAG, "getStaticMacAddress => " + staticMacAddress);
                    if (TextUtils.isEmpty(staticMacAddress)) {
                        return "";
                    }
                    return staticMacAddress;
                }
            } catch (Exception e) {
                MyBugfender.Log.e(TAG, e);
            }
        }
        return "";
    }

    /**
     * Builds the manager only when none exists, so the repeated calls from connect and
     * scanToConnect reuse it; 2 connection attempts are set on it.
     */
    private void initializeManager() {
        try {
            if (connectionManager == null) {
                connectionManager = new SmartDeviceManager(this, FFXYParameterDDTSetActivity.this, true);
                connectionManager.setMaxAttempts(2);
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    }

    /**
     * Clears pending handler work, then releases the manager and drops the reference so
     * initializeManager builds a new one next time.
     */
    private void destroyManagerObject() {
        try {
            removeCancelCommandCallback("destroyManagerObject");
            try {
                if (connectionManager != null) {
                    connectionManager.onDestroy();
                    connectionManager = null;
                }
            } catch (Exception e) {
                MyBugfender.Log.e(TAG, e);
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    }

    /**
     * Prepares a fresh firmware-update object: the connection manager and any earlier DFU object
     * are destroyed first, so only the DFU link talks to the device. The caller name goes to the
     * log and to the DFU teardown.
     */
    private void getDFU(String caller) {
        try {
            destroyManagerObject();
            destroyDFUObject(caller);
            dfu = new DFU(this, this);
            dfu.setIsDFUMacCommandSupported(false);
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    }

    /**
     * Destroys and forgets the DFU object; does nothing when there is none.
     */
    private void destroyDFUObject(String caller) {
        if (dfu != null) {
            dfu.onDestroy(caller);
            dfu = null;
        }
    }

    @Override
    public void onData(SmartDevice smartDevice, Commands commands, ArrayList<BLETagModel> arrayList, ByteArrayOutputStream byteArrayOutputStream) {
        MyBugfender.Log.w(TAG, "onData", 4);
    }

    @Override
    public void onDataProgress(SmartDevice smartDevice, int i, int i1) {
        MyBugfender.Log.w(TAG, "onDataProgress", 4);
    }

    /**
     * Handles every command reply. The timeout and other pending work are cleared first, so a
     * reply is not also treated as a timeout. A parameter-change reply with StatusId 2 stops the
     * run as described below; the multi-password branch only logs.
     */
    @Override
    public void onCommandData(SmartDevice smartDevice, ArrayList<CommandDataModel> arrayList, ByteArrayOutputStream byteArrayOutputStream) {
        removeCancelCommandCallback("onCommandData");
        MyBugfender.Log.w(TAG, "onCommandData => ", 2);
        for (CommandDataModel commandDataModel : arrayList) {
            MyBugfender.Log.w(TAG, "onCommandData => " + commandDataModel.Command.name(), 2);
            if (commandDataModel.Command == Commands.CHANGE_FFMB_PARAMETER_VALUE) {
                // StatusId 2 for the parameter change returns here without updating the step
                // status. IsConnectedSingleTime is set and the run stopped first so the
                // disconnect neither adds the reconnect dialog on top of the timeout alert nor
                // fails the step.
                if (commandDataModel.StatusId == 2) {
                    IsConnectedSingleTime = true;
                    isConfigurationRunning = false;
                    connectionManager.disconnect(false);
                    // Retry opens the reconnect dialog, which either rescans or closes the screen.
                    Common.showAlertDialog(this, getString(R.string.application_name), "CIR Time out", language.get("RETRY", "Retry"), false, (dialog, which) -> ConnectionRetry());
                    return;
                }
            } else if (commandDataModel.Command == Commands.DISABLE_MULTI_PASSWORD) {
                if (commandDataModel.StatusId == 1) {
                    //work is done
                    Log.d(TAG, "onCommandData: Commands.DISABLE_MULTI_PASSWORD");
                }
            }
        }
        // The result comes from the first reply entry only: StatusId 1 marks the current step as
        // succeeded and any other value as failed. Nothing is recorded unless configuration is
        // running.
        if (isConfigurationRunning)
            updateExecutionCommandStatus(currentStepSetCommand, arrayList.get(0).StatusId == 1);
    }

    /**
     * Insert into LOCAL sqLiteDeviceCommands DB & upload data to the server
     **/
    private void uploadFixStatus() {
        // Saves one success row for the parameter-change command, then reloads every row with an
        // execution time above 0, so rows left from uploads that did not succeed are sent with the
        // new one. With a network the upload runs on an I/O thread and its result is handled on
        // the main thread; without one the flow goes straight to the success dialog.
        try {
            removeCancelCommandCallback("uploadFixStatus");
            SqLiteDeviceCommand sqLiteDeviceCommands = new SqLiteDeviceCommand();
            // Command id 0 makes the upload writer include this row's value string, which it
            // leaves out for ids above 0.
            sqLiteDeviceCommands.setId(0L);
            sqLiteDeviceCommands.setSmartDeviceCommandId(0);
            sqLiteDeviceCommands.setIsSuccess(true);
            sqLiteDeviceCommands.setResult("DDT parameter set successfully!");
            sqLiteDeviceCommands.setExecutedAt(Utils.getUnixTime());
            sqLiteDeviceCommands.setMacAddress(Utils.getRemoveColonMacFormat(MACAddress));
            sqLiteDeviceCommands.setSmartDeviceTypeCommandId(Commands.CHANGE_FFMB_PARAMETER_VALUE.getCommandsIndex());
            // Value is the hex text of the command's single byte.
            sqLiteDeviceCommands.setValue(Utils.bytesToHex(new byte[]{Commands.CHANGE_FFMB_PARAMETER_VALUE.getByte()}));
            sqLiteDeviceCommands.setModifiedByUserId(SPreferences.getUserId(this));
            sqLiteDeviceCommands.save(this);
            sqLiteDeviceCommandList = new SqLiteDeviceCommand().load(this, "ExecutedAt > 0");
            if (Utils.isNetworkAvailable(this)) {
                Single.fromCallable(this::getUploadDevicesRemoteCommandDataResponse)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SingleObserver<HttpModel>() {
                            @Override
                            public void onSubscribe(Disposable mDisposable) {
                                // Kept so dispose can release the subscription once a result
                                // arrives.
                                FFXYParameterDDTSetActivity.this.mDisposable = mDisposable;
                                showDialog();
                            }

                            @Override
                            public void onSuccess(HttpModel responseObject) {
                                dispose();
                                // Deleting rows and closing the dialog happen inside the response
                                // handler; its boolean is only logged, so the success dialog
                                // follows whether or not the server accepted the data.
                                Log.d(TAG, "onSuccess: " + setUploadDevicesRemoteCommandDataResponse(responseObject));
                                stepSuccess();
                            }

                            @Override
                            public void onError(Throwable e) {
                                // On error the progress dialog closes and the flow finishes as
                                // it does offline; the rows stay for the next upload.
                                dispose();
                                closeDialog();
                                Log.e(TAG, "onError: " + e.getMessage());
                                stepSuccess();
                            }
                        });
            } else {
                stepSuccess();
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    }

    private void dispose() {
        if (mDisposable != null && !mDisposable.isDisposed()) mDisposable.dispose();
    }

    /**
     * Built on the UI thread; back can cancel it but a touch outside cannot. Each call stores a
     * new dialog in the field.
     */
    private void showDialog() {
        runOnUiThread(() -> {
            try {
                progressDialog = new ProgressDialog(this);
                progressDialog.setMessage("Please wait uploading the command status...");
                progressDialog.setCancelable(true);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Dismisses the dialog showDialog last stored; does nothing before one exists.
     */
    private void closeDialog() {
        runOnUiThread(() -> {
            try {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Upload Device Command Data to Remote
     **/
    private synchronized HttpModel getUploadDevicesRemoteCommandDataResponse() {
        // Runs on the I/O scheduler. The body is the hub MAC bytes and, when rows exist, segment
        // byte 3, the row count through the 16-bit writer, then per row the device MAC bytes,
        // command id, type command id, a success byte, execution time, value string, result string
        // and user id, with each number written through the 32-bit writer. The body is posted as
        // octet-stream to the DataUploader endpoint with token and user-name headers.
        Log.d(TAG, "getUploadDevicesRemoteCommandDataResponse: ");
        ByteArrayOutputStream dataToUpload = new ByteArrayOutputStream();
        try {
            dataToUpload.write(hubMacAddressHex);
            int totalCommands = sqLiteDeviceCommandList.size();
            // With no rows only the hub MAC is sent.
            if (totalCommands > 0) {
                // segment type: device commands
                dataToUpload.write(3);
                BinaryReader.writeUInt16(dataToUpload, totalCommands);
                for (SqLiteDeviceCommand deviceCommand : sqLiteDeviceCommandList) {
                    String macAddressCommand = deviceCommand.getMacAddress();
                    // An empty MAC is replaced with a placeholder of twelve zero digits so the
                    // record still has its MAC field.
                    if (macAddressCommand == null || macAddressCommand.length() == 0) {
                        macAddressCommand = "000000000000";
                    }
                    dataToUpload.write(Utils.hexToBytes(macAddressCommand));
                    BinaryReader.writeUInt32(dataToUpload, deviceCommand.getSmartDeviceCommandId());
                    BinaryReader.writeUInt32(dataToUpload, deviceCommand.getSmartDeviceTypeCommandId());
                    dataToUpload.write((byte) ((deviceCommand.getIsSuccess()) ? 1 : 0));
                    BinaryReader.writeUInt32(dataToUpload, deviceCommand.getExecutedAt());
                    // Value goes out only for rows whose command id is 0 or less; other rows write
                    // null in its place.
                    BinaryReader.writeString(dataToUpload, ((deviceCommand.getSmartDeviceCommandId() > 0) ? null : deviceCommand.getValue()));
                    BinaryReader.writeString(dataToUpload, deviceCommand.getResult());
                    BinaryReader.writeUInt32(dataToUpload, deviceCommand.getModifiedByUserId());
                    Log.d(TAG, "getUploadDevicesRemoteCommandDataResponse: => " + Utils.bytesToHex(dataToUpload.toByteArray()));
                }
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
        // If building the body threw, whatever had been written so far is still posted.
        String baseURL = Config.getBaseURL(getApplicationContext(), SPreferences.getPrefix_Index(this));
        String url = baseURL + "Controllers/DataUploader.ashx?";
        Map<String, String> header = new HashMap<>();
        header.put("bdToken", SPreferences.getBdToken(this));
        header.put("userName", SPreferences.getUserName(this));
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/octet-stream"), dataToUpload.toByteArray());
        // Created on first use and reused by later uploads.
        if (vhApiCallback == null)
            vhApiCallback = new VHApiCallbackImpl(baseURL, this);
        return vhApiCallback.dataUpload(url, header, requestBody);
    }

    /**
     * Handles the upload response and removes the uploaded commands from the local DB
     */
    private synchronized boolean setUploadDevicesRemoteCommandDataResponse(HttpModel responseObject) {
        // Rows are deleted only when the response reports success and carries no exception; the
        // progress dialog is closed in every branch. Returns true for any successful response,
        // including one that carries an exception.
        try {
            if (responseObject != null && responseObject.isSuccess()) {
                if (responseObject.getException() == null) {
                    for (SqLiteDeviceCommand deviceCommand : sqLiteDeviceCommandList) {
                        deviceCommand.delete(this);
                    }
                }
                closeDialog();
                return true;
            } else {
                closeDialog();
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
            closeDialog();
        }
        return false;
    }

    @Override
    public void onImageDownloadProgress(SmartDevice smartDevice, int i, int i1) {
        MyBugfender.Log.w(TAG, "onImageDownloadProgress", 4);
    }

    @Override
    public void onImageDownloadCompleted(SmartDevice smartDevice, boolean b, ByteArrayOutputStream byteArrayOutputStream) {
        MyBugfender.Log.w(TAG, "onImageDownloadCompleted", 4);
    }

    @Override
    public void onUpdateRssi(SmartDevice smartDevice, int i, int i1, double v, String s) {
    }

    /**
     * Status text from the manager is shown and logged.
     */
    @Override
    public void onUpdate(SmartDevice smartDevice, String s) {
        MyBugfender.Log.w(TAG, "onUpdate", 4);
        sendUpdate(s, false, true);
    }

    /**
     * Smart Device Communication
     **/

    /**
     * Connect smart device of mannual scan & scanned devices
     *
     * @param smartDevice : Current device to connect
     */
    private void connect(SmartDevice smartDevice) {
        // Resets state for a fresh attempt: both flags cleared, step icons back to pending, status
        // shown as disconnected. The stored BLE password for the trimmed address is set on the
        // device before the manager connects, and onConnect continues from there.
        MyBugfender.Log.w(TAG, "connect", 4);
        try {
            // Rebuilds the manager if getDFU dropped it.
            initializeManager();
            IsConnectedSingleTime = false;
            isConfigurationRunning = false;
            binding.progressBar.setIndeterminate(true);
            makeCommandList();
            isConnected(false);
            if (smartDevice != null) {
                String deviceAddress = smartDevice.getAddress().trim();
                smartDevice.setPassword(Utils.getBLEPassword(getApplicationContext(), deviceAddress, null));
                sendUpdate("Connecting to:" + smartDevice.getSerialNumber(), true, false);
                if (connectionManager != null) {
                    connectionManager.connect(smartDevice);
                }
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    }

    /**
     * Switches the status text and Bluetooth icon between connected (green) and disconnected (red)
     * on the UI thread.
     */
    private void isConnected(boolean isConnect) {
        runOnUiThread(() -> {
            if (isConnect) {
                binding.txtDeviceStatus.setText(language.get("DeviceStatusConnected", "Device Status : CONNECTED"));
                binding.imgBleStatus.setColorFilter(getResources().getColor(R.color.green, null));
                binding.imgBleStatus.setImageResource(R.drawable.ic_bluetooth_connected_black_24dp);
            } else {
                binding.txtDeviceStatus.setText(language.get("DeviceStatusDisconnected", "Device Status : DISCONNECTED"));
                binding.imgBleStatus.setColorFilter(getResources().getColor(R.color.coke_red, null));
                binding.imgBleStatus.setImageResource(R.drawable.ic_bluetooth_disabled_black_24dp);
            }
        });
    }

    /**
     * Ends a successful run: pending work is cleared and the device disconnected.
     * IsConnectedSingleTime is still true from onConnect, so the resulting onDisconnect shows no
     * reconnect dialog. The dialog cannot be dismissed; its only button opens FFMBParaSetBTSNScan
     * and finishes this screen.
     */
    private void stepSuccess() {
        removeCancelCommandCallback("stepSuccess");
        if (connectionManager != null) connectionManager.disconnect(false);
        isConfigurationRunning = false;
        binding.progressBar.setIndeterminate(false);
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.setTitle(getString(R.string.application_name));
        dialog.setMessage(language.get("FixedFFAParameterSuccess", "Fixed FFA Parameter updated successfully.Go to Next."));
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, language.get("OK", "Ok"), (dialog1, which) -> {
            Intent intent = new Intent(this, FFMBParaSetBTSNScan.class);
            startActivity(intent);
            finish();
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Sends SET_DEEP_SLEEP with one zero byte after the same 100 ms delay as the other commands.
     */
    private void deepSleep() {
        byte[] value = {0x00};
        FetchData(Commands.SET_DEEP_SLEEP, value, 100);
    }

    /**
     * Disable the multi password option
     */
    private void disableMultiPassword() {
        // Payload is the two bytes 0x01 and 0x00; the reply's StatusId decides this step's result
        // in onCommandData.
        ByteArrayOutputStream dataOut = new ByteArrayOutputStream();
        dataOut.write(0x01);
        dataOut.write(0x00);
        FetchData(Commands.DISABLE_MULTI_PASSWORD, dataOut.toByteArray(), 100);
    }

    /**
     * Payload is the 0x00 byte marked index, the text length, two 0x01 bytes, then the bytes of
     * the text ddt=0. With the 5-character text the length byte is 5 and the payload is 9 bytes.
     */
    private void changeParameter() {
        try {
            ByteArrayOutputStream dataOut = new ByteArrayOutputStream();
            dataOut.write(0x00); // index
            dataOut.write(("ddt=0").length()); // length
            dataOut.write(0x01);
            dataOut.write(0x01);
            dataOut.write(("ddt=0").getBytes());
            FetchData(Commands.CHANGE_FFMB_PARAMETER_VALUE, dataOut.toByteArray(), 100);
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    }

    /**
     * Fetch Data
     *
     * @param commands     Based on this command smart Device communication will work
     * @param data         data which you want to send as per given command
     * @param responseTime Delay before the command is sent
     */
    private void FetchData(Commands commands, byte[] data, int responseTime) {
        // Sends only when the shared device and the manager exist and the manager reports ready,
        // with a 20 * 1000 = 20000 ms timeout and no toast. A manager that is not ready opens the
        // reconnect dialog instead; a missing device or manager shows an alert, and the step stays
        // where it is.
        if (Utils.smartDeviceForDashboardActivity != null && connectionManager != null) {
            if (connectionManager.isReady()) {
                executeCommand(commands, data, 20 * 1000, false, responseTime);
            } else {
                ConnectionRetry();
            }
        } else {
            Common.showAlertDialog(getString(R.string.application_name), "Please connect device first. \n请先连接设备", FFXYParameterDDTSetActivity.this, false);
        }
    }

    /**
     * Execute command using runnable & handler
     *
     * @param commands      Based on this command smart Device communication will work
     * @param values        Data to send as per command
     * @param commandTimout Waiting time of device to timeout
     * @param showInUI      For showing command status on UI
     * @param responseTime  Delay before the command is sent
     */
    private synchronized void executeCommand(final Commands commands, final byte[] values, final Integer commandTimout, final boolean showInUI, final int responseTime) {
        // After responseTime ms it clears every pending callback on the handler, not only an older
        // timeout, arms cancelCommand for commandTimout ms and sends. A timeout of 0 or less sends
        // without one. The clearing happens inside the delayed task, so anything posted between
        // the call and the send is dropped too.
        mHandler.postDelayed(() -> {
            removeCancelCommandCallback("executeCommand");
            if (commandTimout > 0) mHandler.postDelayed(cancelCommand, commandTimout);
            if (showInUI) sendUpdate("Executing command:" + commands.toString(), true, false);
            else
                MyBugfender.Log.w(TAG, "Executing command:" + commands.toString(), 3);
            if (connectionManager != null)
                connectionManager.sendCommand(commands, values);
        }, responseTime);
    }

    /**
     * Connection check after connection done
     */
    private synchronized void ConnectionRetry() {
        // Shown only when a device has already been found. Yes rescans from the beginning; Close
        // stops the progress bar and finishes the activity. Back cannot dismiss it, and neither
        // can a touch outside.
        try {
            if (Utils.smartDeviceForDashboardActivity != null) {
                AlertDialog dialog = new AlertDialog.Builder(this).setTitle(language.get("DeviceIsNotConnected", "Device is not connected !"))
                        .setCancelable(false)
                        .setMessage(language.get("AreYouSureWantToConnect", "Cannot connect to the Smart Device, please change the Smart Device"))
                        .setPositiveButton(language.get("YES", "Yes"), (dialog1, which) -> {
                            try {
                                scanToConnect();
                                dialog1.dismiss();
                            } catch (Exception e) {
                                MyBugfender.Log.e(TAG, e);
                            }
                        }).setNegativeButton(language.get("CLOSE", "Close"), (dialog12, which) -> {
                            try {
                                binding.progressBar.setIndeterminate(false);
                                dialog12.dismiss();
                                finish();
                            } catch (Exception e) {
                                MyBugfender.Log.e(TAG, e);
                            }
                        }).create();
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    }

    /**
     * Scanning logic for devices auto-connect logic
     */
    private void scanToConnect() {
        // Restarts scanning: the manager is rebuilt if needed, a running scan and the timer are
        // stopped, and the timer restarts from zero. IsDeviceFoundInScan is true while the old
        // scan stops, so stopScanProcess ignores a finish reported by that stop, and false again
        // before the new scan begins.
        if (mScanner != null) {
            initializeManager();
            stopTimer();
            IsDeviceFoundInScan = true;
            mScanner.stopScanDevice();
            binding.progressBar.setIndeterminate(true);
            startTimer();
            IsDeviceFoundInScan = false;
            int duration = -1;
            mScanner.startScanDevice(duration, true, ScanType.SmartDevices);
        }
    }

    /**
     * Stop scan timer data
     */
    private void stopTimer() {
        mHandler.removeCallbacks(updateTimerThread);
    }

    /**
     * Start scan timer data
     */
    private void startTimer() {
        // Records the start time and runs the first timer tick at once.
        startTime = SystemClock.uptimeMillis();
        mHandler.postDelayed(updateTimerThread, 0);
    }

    /**
     * Send Update for user understanding
     *
     * @param message to print on screen or TOAST message if showUIMessage = True
     * @param showUIMessage also show the message as a toast
     * @param isTofile      also write the message to the log
     */
    private void sendUpdate(String message, Boolean showUIMessage, boolean isTofile) {
        if (isTofile) {
            MyBugfender.Log.w(TAG, "sendUpdate : " + message, 3);
        }
        runOnUiThread(() -> {
            if (showUIMessage)
                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
            binding.txtMessage.setText(message);
        });
    }

    /**
     * Update command execution caller's status on UI
     *
     * @param currentCommand current Command
     * @param isSuccess      true or false based on command operation
     */
    private void updateExecutionCommandStatus(final ProcessStepCommand currentCommand, final boolean isSuccess) {
        // Marks the step's icon and moves the machine on. Steps without an icon in the map are
        // ignored, so nothing advances for them. On failure the run stops, the device is
        // disconnected and the step is set to fail before the advance is posted, so
        // nextStepSetCommands keeps fail and fail() runs. Example: a timeout during
        // setDisableMultiPassword turns that icon red and ends in the failure dialog.
        runOnUiThread(() -> {
            if (installationCommandImageViewKeyList != null) {
                ImageView imageView = installationCommandImageViewKeyList.get(currentCommand);
                if (imageView != null) {
                    if (isSuccess) {
                        imageView.setColorFilter(getResources().getColor(R.color.green, null));
                        imageView.setImageResource(R.drawable.ic_ok_black_24dp);
                    } else {
                        imageView.setColorFilter(getResources().getColor(R.color.coke_red, null));
                        imageView.setImageResource(R.drawable.ic_cancel_black_24dp);
                        isConfigurationRunning = false;
                        if (connectionManager != null) connectionManager.disconnect(false);
                        currentStepSetCommand = ProcessStepCommand.fail;
                    }
                    mHandler.post(nextStepSetCommands);
                }
            }
        });
    }

    /**
     * Resets all three step icons to orange pending and rebuilds the step-to-icon map. The
     * deep-sleep icon is reset but not mapped, so updateExecutionCommandStatus leaves it
     * unchanged.
     */
    private void makeCommandList() {
        binding.imgUpdateParameter.setColorFilter(getResources().getColor(R.color.orange, null));
        binding.imgUpdateParameter.setImageResource(R.drawable.ic_pending_black_24dp);
        binding.imgDisableMultiPassword.setColorFilter(getResources().getColor(R.color.orange, null));
        binding.imgDisableMultiPassword.setImageResource(R.drawable.ic_pending_black_24dp);
        binding.imgDeepSleepStatus.setColorFilter(getResources().getColor(R.color.orange, null));
        binding.imgDeepSleepStatus.setImageResource(R.drawable.ic_pending_black_24dp);
        installationCommandImageViewKeyList.clear();
        installationCommandImageViewKeyList.put(ProcessStepCommand.setChangeParameter, binding.imgUpdateParameter);
        installationCommandImageViewKeyList.put(ProcessStepCommand.setDisableMultiPassword, binding.imgDisableMultiPassword);
    }

    /**
     * Steps of the configuration process
     */
    private enum ProcessStepCommand {
        /**
         * These values drive the two step runnables above; they advance in the order start,
         * setChangeParameter, setDisableMultiPassword, success, idle.
         */
        start, setChangeParameter,
        setDisableMultiPassword,
        setDeepSleep,
        success,
        fail,
        idle
    }

    /**
     * Resets the step to start for the next run, clears pending work, disconnects and shows a
     * dialog whose OK rescans, which leads through connect to a fresh run.
     */
    private void fail() {
        try {
            currentStepSetCommand = ProcessStepCommand.start;
            removeCancelCommandCallback("fail");
            if (connectionManager != null) connectionManager.disconnect(false);
            Common.showAlertDialog(this, language.get("FAIL", "Fail"), language.get("DeviceConfigurationFailed", "Smart Device Configuration failed, please try again"), language.get("OK", "Ok"), false, (dialog, which) -> scanToConnect());
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    }

    /**
     * The flag is set before the scan stops so a late finish callback shows no timeout dialog on a
     * closing screen; pending work and the manager are released afterwards.
     */
    @Override
    protected void onDestroy() {
        MyBugfender.Log.w(TAG, "onDestroy", 4);
        if (mScanner != null) {
            IsDeviceFoundInScan = true;
            stopTimer();
            mScanner.stopScanDevice();
            mScanner.onDestroy();
        }
        removeCancelCommandCallback("onDestroy");
        destroyManagerObject();
        super.onDestroy();
    }

    /**
     * The back key is consumed with a toast, so the user leaves only through the dialogs or the
     * menu.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            Toast.makeText(getApplicationContext(), language.get("BackKeyDisabled", "Sorry, Back Key Is Disabled."), Toast.LENGTH_SHORT).show();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onCreateOptionsMenu(android.view.Menu menu) {
        getMenuInflater().inflate(R.menu.fix_ffa_menu, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(android.view.Menu menu) {
        menu.findItem(R.id.action_home_fix_ffa).setTitle(language.get("Home", "Home"));
        menu.findItem(R.id.action_logout).setTitle(language.get("Logout", "Logout"));
        return true;
    }

    /**
     * Home and logout are handed to FFMBUtils; the base handler is still called afterwards.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_home_fix_ffa) {
            FFMBUtils.goToHomeFixFFA(FFXYParameterDDTSetActivity.this);
        } else if (id == R.id.action_logout) {
            FFMBUtils.Logout(FFXYParameterDDTSetActivity.this, false);
        }
        return super.onOptionsItemSelected(item);
    }

    // below are the callbacks from firmware update
    @Override
    public void onDFUSuccess(SmartDevice smartDevice, String msg) {
        // Clearing the flag stops onDisconnect from starting another update; the new scan then
        // reconnects and onConnect reads the firmware number again.
        isFirmwareUpdateAvailable = false;
        runOnUiThread(() -> {
            binding.imgDFU.setColorFilter(getResources().getColor(R.color.green, null));
            binding.imgDFU.setImageResource(R.drawable.ic_ok_black_24dp);
        });
        destroyDFUObject("onDFUSuccess");
        sendUpdate("DFU Successful", false, true);
        scanToConnect();
    }

    @Override
    public void onDFUProgress(SmartDevice smartDevice, int progress) {
        // Example: progress 42 is shown as Updating Firmware 42%.
        sendUpdate(String.format("Updating Firmware %d%%", progress), false, false);
    }

    @Override
    public void onDFUFailure(SmartDevice smartDevice, String msg) {
        // Marks the update as failed so the next onConnect configures without updating, then
        // offers retry or close.
        MyBugfender.Log.d(TAG, msg);
        isFirmwareUpdateAvailable = false;
        isDFUFailed = true;
        destroyDFUObject("onDFUFailure");
        showDFUFailedPopUp(msg);
    }

    @Override
    public void onDFUStatusUpdate(SmartDevice smartDevice, String msg) {
        sendUpdate(msg, false, false);
    }

    @Override
    public void onDFUFileMissing(SmartDevice smartDevice, String msg) {
        // A missing firmware file counts as a failed update, so later connects skip it.
        destroyDFUObject("onDFUFileMissing");
        isDFUFailed = true;
        showFirmwareFileMissingPopUp(msg);
    }

    /*
    In this case the firmware update required as the current firmware in the device is less
    than the latest version. However the file is not in the application!
     */
    private void showFirmwareFileMissingPopUp(String message) {
        // Closing reconnects to the stored device, which then configures without an update because
        // isDFUFailed is set.
        FFMBUtils.errorDialog(FFXYParameterDDTSetActivity.this, message, -1, (dialog, which) -> {
            destroyDFUObject("showFirmwareFileMissingPopUp => Close Tap");
            connect(Utils.smartDeviceForDashboardActivity);
            dialog.dismiss();
        }, language.get("OK", "Ok"));
    }

    /**
     * Retry builds a new DFU object, tearing the manager down again, and connects at once using
     * the reversed static MAC from Utils.getStaticMacAddress and the stored password; onDisconnect
     * waits 1 s instead. Close drops the DFU object and reconnects to the stored device, or
     * rescans when none is stored; isDFUFailed stays set, so that connect skips the update.
     */
    private void showDFUFailedPopUp(String msg) {
        runOnUiThread(() -> FFMBUtils.displayAlertDialog(FFXYParameterDDTSetActivity.this, false, language.get("FixFFA", "Fix FFA"), msg, language.get("RETRY", "Retry"), (dialog12, which) -> {
            dialog12.dismiss();
            getDFU("showDFUFailedPopUp");
            if (dfu != null) {
                if (Utils.smartDeviceForDashboardActivity != null) {
                    dfu.setDFUMacAddress(Utils.reverseMac(Utils.getStaticMacAddress(this, Utils.smartDeviceForDashboardActivity)));
                    Utils.smartDeviceForDashboardActivity.setPassword(Utils.getBLEPassword(this, Utils.smartDeviceForDashboardActivity.getAddress(), null));
                    dfu.connect(Utils.smartDeviceForDashboardActivity);
                } else Log.d(TAG, "showDFUFailedPopUp: smartDevice is null");
            }
        }, language.get("CLOSE", "Close"), (dialog1, which) -> {
            destroyDFUObject("showDFUFailedPopUp => Close Tap");
            if (Utils.smartDeviceForDashboardActivity != null) connect(Utils.smartDeviceForDashboardActivity);
            else scanToConnect();
            dialog1.dismiss();
        }));
    }

    /**
     * Removes cancelCommand and then every callback and message on the handler, including queued
     * step advances, the scan timer and delayed sends; callers depend on this to stop all pending
     * work, not only the timeout. The caller name is only logged.
     */
    private void removeCancelCommandCallback(String callerMethod) {
        MyBugfender.Log.d(TAG, "Calling Method => " + callerMethod);
        if (mHandler != null) {
            mHandler.removeCallbacks(cancelCommand);
            mHandler.removeCallbacksAndMessages(null);
        }
    }
}
