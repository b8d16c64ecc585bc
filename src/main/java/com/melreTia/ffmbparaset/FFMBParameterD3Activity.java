/*
 * Finds a BLE smart device whose address matches the intent's MAC, connects to it, and sends a
 * fixed run of configuration commands one at a time. The run is a step machine:
 * currentStepSetCommand holds the step, executeCurrentStepSetCommands sends that step's command,
 * and nextStepSetCommands moves to the following step. Each command ends in one of three ways. A
 * response in onCommandData or a 3000 ms timeout in cancelCommand goes through
 * updateExecutionCommandStatus, which paints the step's icon and either moves on or fails the run;
 * a disconnect in onDisconnect fails the current step directly. All scheduling goes through one
 * main-looper Handler, so the steps, timeouts and UI updates run in order on the main thread.
 * Success leads to the BTSN scan screen; failure offers a rescan.
 */
package com.melreTia.ffmbparaset;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;

import com.bugfender.sdk.MyBugfender;
import com.melreTia.base.BaseActivity;
import com.melreTia.common.CommonUtils;
import com.melreTia.main.Common;
import com.melreTia.main.R;
import com.melreTia.main.databinding.ActivityFfmbD3ParameterSetBinding;
import com.zendeto.androidlelibrary.ble.BluetoothLeDeviceStore;
import com.zendeto.androidlelibrary.ble.BluetoothLeScanner;
import com.zendeto.androidlelibrary.ble.BluetoothUtils;
import com.zendeto.androidlelibrary.ble.ScanType;
import com.zendeto.androidlelibrary.ble.ScannerCallback;
import com.zendeto.androidlelibrary.ble.SmartDevice;
import com.zendeto.androidlelibrary.ble.SmartDeviceCallback;
import com.zendeto.androidlelibrary.ble.SmartDeviceManager;
import com.zendeto.androidlelibrary.ble.SmartDeviceModel;
import com.zendeto.androidlelibrary.config.Commands;
import com.zendeto.androidlelibrary.config.Utils;
import com.zendeto.androidlelibrary.localization.Language;
import com.zendeto.androidlelibrary.model.BLETagModel;
import com.zendeto.androidlelibrary.model.CommandDataModel;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class FFMBParameterD3Activity extends BaseActivity implements SmartDeviceCallback, ScannerCallback {

    private static final String TAG = "FFMBParameterSet";
    private ActivityFfmbD3ParameterSetBinding binding;
    /**
     * Passed as the timeout to executeCommand, which schedules cancelCommand this many
     * milliseconds after each command is sent.
     */
    private int defaultCommandTimeout = 3000;
    private SmartDeviceManager connectionManager = null;
    /**
     * Created on the main looper, so every runnable posted here (steps, timeouts, the scan timer)
     * runs on the UI thread.
     */
    private Handler mHandler = null;
    /**
     * When false at scan end, stopScanProcess shows the not-found dialog; it is set true whenever
     * a scan is stopped on purpose so that no dialog appears then.
     */
    private boolean IsDeviceFoundInScan = false;
    private BluetoothLeScanner mScanner;
    private long startTime = 0;
    private long updatedTime = 0;
    private Commands mCurrentCommand = null;
    /**
     * Set by onConnect for the current attempt. onDisconnect offers ConnectionRetry only while
     * this is false, so a drop after a successful connect does not raise the retry dialog.
     */
    private boolean IsConnectedSingleTime = false;
    /**
     * True only while the command steps run; it decides whether a response, timeout or disconnect
     * is booked against the current step.
     */
    private boolean isConfigurationRunning = false;

    private String MACAddress = "", BTSN = "";

    /**
     * Maps each command-sending step to its status icon; rebuilt by makeCommandList. Steps not in
     * the map (start, success, fail, idle) are ignored by updateExecutionCommandStatus.
     */
    private HashMap<ProcessStepCommand, ImageView> installationCommandImageViewKeyList = new HashMap<>();

    private ProcessStepCommand currentStepSetCommand = ProcessStepCommand.start;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getStringExtra returns null when an extra is absent; a null MACAddress later fails the
        // TextUtils.isEmpty check in onDeviceFound, so no device is ever matched.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_ffmb_d3_parameter_set);
        CommonUtils.setOnApplyWindowInsetsListener(binding.getRoot());
        try {
            Intent intent = getIntent();
            MACAddress = intent.getStringExtra("MACADDRESS");
            BTSN = intent.getStringExtra("BTSN");
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
        initViews();
        // The manager, scanner and handler must exist before scanToConnect, because it starts the
        // timer through mHandler.
        connectionManager = new SmartDeviceManager(FFMBParameterD3Activity.this, this, true);
        mScanner = new BluetoothLeScanner(TAG, this, this, false, false);
        mHandler = new Handler(getMainLooper());
        scanToConnect();
    }

    private void initViews() {
        binding.txtMacAddress.setText(MACAddress);
        binding.edtBTSN.setText(BTSN);
    }

    @Override
    public void onDeviceFound(BluetoothLeScanner bluetoothLeScanner, BluetoothLeDeviceStore bluetoothLeDeviceStore, final SmartDevice smartDevice, Context context, boolean b, SmartDeviceModel smartDeviceModel) {
        // Work is moved to the UI thread because it touches the binding and the scan and
        // connection state that the other callbacks also use.
        runOnUiThread(() -> {
            try {
                if (smartDevice != null && bluetoothLeDeviceStore != null && !TextUtils.isEmpty(this.MACAddress)) {
                    // The address is trimmed and compared without regard to case, so "aa:bb…"
                    // matches "AA:BB…".
                    String deviceMACAddr = smartDevice.getAddress().trim();
                    if (MACAddress.equalsIgnoreCase(deviceMACAddr)) {
                        // Set before stopping the scan so that a later onScanFinished or
                        // onScanFailed does not show the not-found dialog.
                        IsDeviceFoundInScan = true;

                        if (binding.progressBar != null) {
                            binding.progressBar.setIndeterminate(false);
                        }

                        if (mScanner != null) {
                            stopTimer();
                            mScanner.stopScanDevice();
                        }

                        // Stored in a static field; FetchData and ConnectionRetry check it to know
                        // that a device was found.
                        Utils.smartDeviceForDashboardActivity = smartDevice;
                        connect(Utils.smartDeviceForDashboardActivity);
                    } else {
                        MyBugfender.Log.w(TAG, "Device MACAddress Not Match : " + deviceMACAddr, Log.INFO);
                    }
                }
            } catch (Exception e) {
                MyBugfender.Log.e(TAG, e);
            }
        });
    }

    @Override
    public void onScanFinished(BluetoothLeScanner bluetoothLeScanner, BluetoothLeDeviceStore bluetoothLeDeviceStore, Context context, boolean b) {
        MyBugfender.Log.w(TAG, "onScanFinished", Log.DEBUG);
        stopScanProcess();
    }

    @Override
    public void onScanFailed(BluetoothLeScanner bluetoothLeScanner, BluetoothLeDeviceStore bluetoothLeDeviceStore, Context context, boolean b, int i) {
        stopScanProcess();
    }

    /**
     * Called for both a finished and a failed scan. It stops the timer and, unless the activity is
     * closing or the device was matched, shows a dialog that cannot be dismissed, whose only
     * button starts a new scan.
     */
    private void stopScanProcess() {
        stopTimer();
        binding.progressBar.setIndeterminate(false);
        if (!isFinishing()) {
            if (!IsDeviceFoundInScan) {
                AlertDialog alertDialog = new AlertDialog.Builder(FFMBParameterD3Activity.this).create();
                alertDialog.setTitle(language.get("ScanTimeout", "Scan Timeout"));
                alertDialog.setMessage(language.get("DeviceNotFound", "Smart Device not found, please try to wake up the Smart Device and try again"));
                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, language.get("RETRY", "Retry"),
                        (dialog, which) -> scanToConnect());
                alertDialog.setCanceledOnTouchOutside(false);
                alertDialog.setCancelable(false);
                alertDialog.show();
            }
        }
    }

    @Override
    public void onConnect(final SmartDevice smartDevice) {
        // After a 500 ms pause the firmware number is shown and the link is checked again. A link
        // that already dropped clears IsConnectedSingleTime and offers a retry. Otherwise
        // configuration starts from the start step.
        sendUpdate("Connected", true, false);
        IsConnectedSingleTime = true;
        mHandler.postDelayed(() -> {
            if (connectionManager != null) {
                MyBugfender.Log.w(TAG, "Firmware : " + connectionManager.getFirmwareNumber(), Log.DEBUG);
                binding.txtFirmware.setText(String.format("%s %s", language.get("Firmware", "Firmware"), connectionManager.getFirmwareNumber()));
                if (connectionManager.isDisconnected()) {
                    IsConnectedSingleTime = false;
                    ConnectionRetry();
                    return;
                }
                isConfigurationRunning = true;
                currentStepSetCommand = ProcessStepCommand.start;
                mHandler.post(executeCurrentStepSetCommands);
            }
        }, 500);
    }

    @Override
    public void onConnectStateChange(SmartDevice dvc, final String status, final Boolean isFailure) {
        sendUpdate(status + " Failure : " + isFailure, false, true);
    }

    @Override
    public void onDisconnect(final SmartDevice smartDevice) {
        runOnUiThread(() -> {
            try {
                // Drops any pending command timeout so it cannot fire against a link that is
                // already gone.
                if (mHandler != null) {
                    mHandler.removeCallbacks(cancelCommand);
                }
                if (isConfigurationRunning) {
                    // The link dropped mid-configuration, so the current step fails now.
                    updateExecutionCommandStatus(currentStepSetCommand, false);
                }
                sendUpdate("Disconnected.", true, true);
                IsConnected(false);
                if (binding.progressBar != null) {
                    binding.progressBar.setIndeterminate(false);
                }
                // Only an attempt that never reached onConnect offers a retry here. Success and
                // failure paths handle their own dialogs.
                if (!IsConnectedSingleTime) {
                    ConnectionRetry();
                }
            } catch (Exception e) {
                MyBugfender.Log.e(TAG, e);
            }
        });
    }

    @Override
    public void onData(SmartDevice smartDevice, Commands command, ArrayList<BLETagModel> arrayList, ByteArrayOutputStream byteArrayOutputStream) {
        Log.w(TAG, "onData");
    }

    @Override
    public void onDataProgress(SmartDevice smartDevice, int i, int i1) {
        Log.w(TAG, "onDataProgress");
    }

    @Override
    public void onCommandData(SmartDevice smartDevice, ArrayList<CommandDataModel> dataHashMap, ByteArrayOutputStream byteArrayOutputStream) {
        for (CommandDataModel model : dataHashMap) {
            Commands command = model.Command;
        }
        if (isConfigurationRunning) {
            // Only the first entry's StatusId decides the result: 1 counts as success, and any
            // other value fails the current step.
            boolean isSuccess = dataHashMap.get(0).StatusId == 1;
            updateExecutionCommandStatus(currentStepSetCommand, isSuccess);
        }
    }

    @Override
    public void onImageDownloadProgress(SmartDevice smartDevice, int i, int i1) {
        Log.w(TAG, "onImageDownloadProgress");
    }

    @Override
    public void onImageDownloadCompleted(SmartDevice smartDevice, boolean b, ByteArrayOutputStream byteArrayOutputStream) {
        Log.w(TAG, "onImageDownloadCompleted");
    }

    @Override
    public void onUpdate(SmartDevice smartDevice, final String result) {
        sendUpdate(result, false, true);
    }

    @Override
    public void onUpdateRssi(SmartDevice smartDevice, int rssi, int txPower, double distance, String uuid) {
        Log.d(TAG, "onUpdateRssi: ");
    }

    /**
     * Each attempt starts with cleared flags and pending icons. The device password is looked up
     * by its trimmed address before the manager connects.
     */
    private void connect(final SmartDevice smartDevice) {
        try {
            IsConnectedSingleTime = false;
            isConfigurationRunning = false;
            binding.progressBar.setIndeterminate(true);
            makeCommandList();
            IsConnected(false);
            if (smartDevice != null) {
                smartDevice.setPassword(Utils.getBLEPassword(getApplicationContext(), smartDevice.getAddress().trim(), null));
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
     * Updates the status text and Bluetooth icon. Inside this class it is called with false, from
     * connect and onDisconnect.
     */
    private void IsConnected(boolean isConnected) {
        if (isConnected) {
            binding.txtDeviceStatus.setText("Device Status : CONNECTED");
            binding.imgBleStatus.setColorFilter(getResources().getColor(R.color.green));
            binding.imgBleStatus.setImageResource(R.drawable.ic_bluetooth_connected_black_24dp);
        } else {
            binding.txtDeviceStatus.setText("Device Status : DISCONNECTED");
            binding.imgBleStatus.setColorFilter(getResources().getColor(R.color.coke_red));
            binding.imgBleStatus.setImageResource(R.drawable.ic_bluetooth_disabled_black_24dp);
        }
    }

    /**
     * Moves the state one step: start → D3 → D4 → D5 → disable multi-password → success, and
     * success → idle. Fail stays fail, so the execute run that follows calls fail().
     */
    private Runnable nextStepSetCommands = new Runnable() {
        @Override
        public void run() {
            try {
                Log.e(TAG, "nextStepSetCommands currentStepSetCommand => " + currentStepSetCommand.name());
                switch (currentStepSetCommand) {
                    case start:
                        currentStepSetCommand = ProcessStepCommand.setD3Parameter;
                        break;
                    case setD3Parameter:
                        currentStepSetCommand = ProcessStepCommand.setD4Parameter;
                        break;
                    case setD4Parameter:
                        currentStepSetCommand = ProcessStepCommand.setD5Parameter;
                        break;
                    case setD5Parameter:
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
                    default:
                        break;
                }
                // For idle, pending step runnables are removed; the execute run posted after this
                // has no idle branch and does nothing.
                if (currentStepSetCommand == ProcessStepCommand.idle) {
                    mHandler.removeCallbacks(nextStepSetCommands);
                    mHandler.removeCallbacks(executeCurrentStepSetCommands);
                }
                mHandler.post(executeCurrentStepSetCommands);
            } catch (Exception e) {
                MyBugfender.Log.e(TAG, e);
            }
        }
    };
    /**
     * The start step sends nothing and moves on at once. Each command step sends one command and
     * then waits for onCommandData or cancelCommand to call updateExecutionCommandStatus. Success
     * and fail run their end handlers.
     */
    private Runnable executeCurrentStepSetCommands = () -> {
        Log.e(TAG, "executeCurrentStepSetCommands currentStepSetCommand => " + currentStepSetCommand.name());
        switch (currentStepSetCommand) {
            case start:
                if (mHandler != null) {
                    mHandler.post(nextStepSetCommands);
                }
                break;
            case setDisableMultiPassword:
                DisableMultiPassword();
                break;
            case setD3Parameter:
                setD3Parameter();
                break;
            case setD4Parameter:
                setD4Parameter();
                break;
            case setD5Parameter:
                setD5Parameter();
                break;
            case success:
                stepSuccess();
                break;
            case fail:
                fail();
                break;
        }
    };

    /**
     * Disconnects and shows a dialog that cannot be dismissed; its Ok button opens the BTSN scan
     * screen and finishes this activity.
     */
    private void stepSuccess() {
        if (connectionManager != null) {
            connectionManager.disconnect(false);
        }
        isConfigurationRunning = false;
        binding.progressBar.setIndeterminate(false);
        AlertDialog alertDialog = new AlertDialog.Builder(FFMBParameterD3Activity.this).create();
        alertDialog.setTitle(getString(R.string.application_name));
        alertDialog.setMessage(language.get("FixedFFAParameterSuccess", "Fixed FFA Parameter updated successfully.Go to Next."));
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, Language.getInstance().get("OK", "Ok"), (dialog, which) -> {
            Intent intent = new Intent(FFMBParameterD3Activity.this, FFMBParaSetBTSNScan.class);
            startActivity(intent);
            finish();
        });
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    /**
     * Sends the two-byte payload {1, 0} after a 100 ms delay.
     */
    private void DisableMultiPassword() {
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        data.write(1);
        data.write(0);
        FetchData(Commands.DISABLE_MULTI_PASSWORD, data.toByteArray(), 100);
    }

    /**
     * The payload is four fixed bytes followed by the ASCII text "d3=2". setD4Parameter and
     * setD5Parameter build the same layout and differ only in the text.
     */
    private void setD3Parameter() {
        try {
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            data.write(0);
            data.write(4);
            data.write(1);
            data.write(1);
            data.write("d3=2".getBytes());
            FetchData(Commands.CHANGE_FFMB_PARAMETER_VALUE, data.toByteArray(), 100);
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    }

    private void setD4Parameter() {
        try {
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            data.write(0);
            data.write(4);
            data.write(1);
            data.write(1);
            data.write("d4=2".getBytes());
            FetchData(Commands.CHANGE_FFMB_PARAMETER_VALUE, data.toByteArray(), 100);
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    }

    private void setD5Parameter() {
        try {
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            data.write(0);
            data.write(4);
            data.write(1);
            data.write(1);
            data.write("d5=2".getBytes());
            FetchData(Commands.CHANGE_FFMB_PARAMETER_VALUE, data.toByteArray(), 100);
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    }

    /**
     * Back presses are consumed (true is returned) and only show a toast. The screen is left
     * through its dialogs or the menu. Other keys keep default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Toast.makeText(getApplicationContext(), language.get("BackKeyDisabled", "Sorry, Back Key Is Disabled."),
                    Toast.LENGTH_SHORT).show();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Sends the command only when a device was found and the manager reports ready. A found device
     * that is not ready raises the retry dialog, and no found device shows a connect-first alert.
     */
    private void FetchData(Commands command, byte[] data, int delay) {
        if (Utils.smartDeviceForDashboardActivity != null && connectionManager != null) {
            if (connectionManager.isReady()) {
                executeCommand(command, data, defaultCommandTimeout, false, delay);
            } else {
                ConnectionRetry();
            }
        } else {
            Common.showAlertDialog(getString(R.string.application_name), "Please connect device first. \n请先连接设备", FFMBParameterD3Activity.this, false);
        }
    }

    /**
     * After `delay` ms it records the command, replaces any pending timeout with a new one, then
     * sends. For example, with delay 100 and timeout 3000 the command goes out at about 100 ms and
     * cancelCommand fires at about 3100 ms unless a response removes it first. A timeout of 0 or
     * less schedules none.
     */
    private synchronized void executeCommand(final Commands commands, final byte[] data, final Integer timeoutValue, boolean isAutonomous, int delay) {
        mHandler.postDelayed(() -> {
            mCurrentCommand = commands;
            mHandler.removeCallbacks(cancelCommand);
            if (timeoutValue > 0) {
                mHandler.postDelayed(cancelCommand, timeoutValue);
            }
            sendUpdate("Executing command:" + commands.toString(), true, false);
            if (connectionManager != null) {
                connectionManager.sendCommand(commands, data);
            }
        }, delay);
    }

    /**
     * Runs when a command gets no answer in time. During configuration it fails the current step.
     * Otherwise it clears IsConnectedSingleTime and disconnects, so onDisconnect then offers a
     * retry.
     */
    private final Runnable cancelCommand = () -> {
        try {
            MyBugfender.Log.w(TAG, "cancelCommand", Log.VERBOSE);
            binding.progressBar.setIndeterminate(false);
            if (isConfigurationRunning) {
                // A command timed out while configuring: mark the current step as failed
                updateExecutionCommandStatus(currentStepSetCommand, false);
            } else {
                IsConnectedSingleTime = false;
                if (connectionManager != null) {
                    connectionManager.disconnect(false);
                }
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    };

    /**
     * Shown only when a device was found earlier. Yes starts a new scan, and Close stops the
     * progress bar and finishes the activity.
     */
    private synchronized void ConnectionRetry() {
        try {
            if (Utils.smartDeviceForDashboardActivity != null) {
                AlertDialog alertDialog = new AlertDialog.Builder(FFMBParameterD3Activity.this)
                        .setTitle(language.get("DeviceIsNotConnected", "Device is not connected !"))
                        .setCancelable(false)
                        .setMessage(language.get("AreYouSureWantToConnect", "Cannot connect to the Smart Device, please change the Smart Device"))
                        .setPositiveButton(language.get("YES", "Yes"), (dialog, id) -> {
                            try {
                                scanToConnect();
                                dialog.dismiss();
                            } catch (Exception e) {
                                MyBugfender.Log.e(TAG, e);
                            }
                        })
                        .setNegativeButton(language.get("CLOSE", "Close"), (dialog, id) -> {
                            try {
                                if (binding.progressBar != null) {
                                    binding.progressBar.setIndeterminate(false);
                                }
                                dialog.dismiss();
                                finish();
                            } catch (Exception e) {
                                MyBugfender.Log.e(TAG, e);
                            }
                        }).create();
                alertDialog.setCanceledOnTouchOutside(false);
                alertDialog.show();
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    }

    /**
     * The timeout is removed first so it cannot fail a step that has already answered. The rest
     * runs on the UI thread, and only for steps that have an icon. Success turns the icon green
     * and advances. Failure turns it red, ends configuration, disconnects, and sets the step to
     * fail so the next run calls fail().
     */
    private void updateExecutionCommandStatus(final ProcessStepCommand command, final boolean isOperationOK) {
        if (mHandler != null) {
            mHandler.removeCallbacks(cancelCommand);
        }
        runOnUiThread(() -> {
            boolean isSuccess = false;
            if (installationCommandImageViewKeyList != null) {
                ImageView imageView = installationCommandImageViewKeyList.get(command);
                if (imageView != null) {
                    isSuccess = isOperationOK;
                    if (isSuccess) {
                        imageView.setColorFilter(getResources().getColor(R.color.green));
                        imageView.setImageResource(R.drawable.ic_ok_black_24dp);
                        mHandler.post(nextStepSetCommands);
                    } else {
                        imageView.setColorFilter(getResources().getColor(R.color.coke_red));
                        imageView.setImageResource(R.drawable.ic_cancel_black_24dp);
                        // Cleared before disconnecting, so the onDisconnect that follows does not
                        // book a failure against the step again.
                        isConfigurationRunning = false;
                        if (connectionManager != null) {
                            connectionManager.disconnect(false);
                        }

                        currentStepSetCommand = ProcessStepCommand.fail;
                        mHandler.post(nextStepSetCommands);
                    }
                }
            }
        });
    }

    /**
     * The flag is set true while any running scan is stopped, so that stop shows no not-found
     * dialog. It is reset to false before a new 60000 ms whitelist scan and the on-screen timer
     * start.
     */
    private void scanToConnect() {
        if (mScanner != null) {
            stopTimer();
            IsDeviceFoundInScan = true;
            mScanner.stopScanDevice();
            binding.progressBar.setIndeterminate(true);
            startTimer();
            IsDeviceFoundInScan = false;
            mScanner.startScanDevice(60000, true, ScanType.WhitelistDevices);
        }
    }

    private void startTimer() {
        startTime = SystemClock.uptimeMillis();
        // updateTimerThread then reschedules itself every 300 ms until stopTimer removes it.
        mHandler.postDelayed(updateTimerThread, 0);
    }

    private void stopTimer() {
        mHandler.removeCallbacks(updateTimerThread);
    }

    private Runnable updateTimerThread = new Runnable() {

        public void run() {
            try {
                // Elapsed time becomes mm:ss; for example 75400 ms gives 75 s, which is shown as
                // 01:15.
                updatedTime = SystemClock.uptimeMillis() - startTime;
                int secs = (int) (updatedTime / 1000);
                int mins = secs / 60;
                secs = secs % 60;
                long milliseconds = (updatedTime % 1000);
                sendUpdate("Scanning Timer - " + String.format(Locale.ENGLISH, "%02d", mins) + ":" + String.format(Locale.ENGLISH, "%02d", secs), false, false);
                mHandler.postDelayed(this, 300);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Optionally logs, optionally toasts, and always writes the text to txtMessage on the UI
     * thread.
     */
    private void sendUpdate(final String txt, final Boolean toast, boolean isLog) {
        if (isLog) {
            MyBugfender.Log.w(TAG, "sendUpdate : " + txt, Log.DEBUG);
        }
        runOnUiThread(() -> {
            if (toast) {
                Toast.makeText(getApplicationContext(), txt, Toast.LENGTH_SHORT).show();
            }
            if(binding.txtMessage != null){
                binding.txtMessage.setText(txt);
            }
        });
    }

    @Override
    protected void onDestroy() {
        MyBugfender.Log.w(TAG, "onDestroy", Log.INFO);
        if (mScanner != null) {
            // Set true so that stopping the scan here does not show the not-found dialog on a
            // closing screen.
            IsDeviceFoundInScan = true;
            stopTimer();
            mScanner.stopScanDevice();
        }

        if (mHandler != null) {
            mHandler.removeCallbacks(cancelCommand);
        }

        try {
            if (connectionManager != null) {
                // The manager is released and set to null, so handler runnables that run later
                // skip their manager calls.
                connectionManager.onDestroy();
                connectionManager = null;
            }
        } catch (Exception gattCloseException) {
            gattCloseException.printStackTrace();
        }

        try {
            // After release, the Bluetooth adapter is asked to enable, if one is available.
            BluetoothAdapter bluetoothAdapter = BluetoothUtils.getBluetoothAdapter(this, true);
            if (bluetoothAdapter != null) {
                bluetoothAdapter.enable();
            }
        } catch (Exception gattCloseException) {
            gattCloseException.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.fix_ffa_menu, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Titles are set to localized text each time the menu is prepared.
        menu.findItem(R.id.action_home_fix_ffa).setTitle(language.get("Home", "Home"));
        menu.findItem(R.id.action_logout).setTitle(language.get("Logout", "Logout"));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Home and logout are handled by FFMBUtils; super is still called for every item.
        if (id == R.id.action_home_fix_ffa) {
            FFMBUtils.goToHomeFixFFA(this);
        } else if (id == R.id.action_logout) {
            FFMBUtils.Logout(this, false);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Called from connect, so each attempt, including retries, starts with all four icons orange
     * and pending and a freshly built step-to-icon map.
     */
    private void makeCommandList() {
        binding.imgUpdateD3.setColorFilter(getResources().getColor(R.color.orange));
        binding.imgUpdateD3.setImageResource(R.drawable.ic_pending_black_24dp);

        binding.imgUpdateD4.setColorFilter(getResources().getColor(R.color.orange));
        binding.imgUpdateD4.setImageResource(R.drawable.ic_pending_black_24dp);

        binding.imgUpdateD5.setColorFilter(getResources().getColor(R.color.orange));
        binding.imgUpdateD5.setImageResource(R.drawable.ic_pending_black_24dp);

        binding.imgDisableMultiPassword.setColorFilter(getResources().getColor(R.color.orange));
        binding.imgDisableMultiPassword.setImageResource(R.drawable.ic_pending_black_24dp);

        installationCommandImageViewKeyList.clear();
        installationCommandImageViewKeyList.put(ProcessStepCommand.setD3Parameter, binding.imgUpdateD3);
        installationCommandImageViewKeyList.put(ProcessStepCommand.setD4Parameter, binding.imgUpdateD4);
        installationCommandImageViewKeyList.put(ProcessStepCommand.setD5Parameter, binding.imgUpdateD5);
        installationCommandImageViewKeyList.put(ProcessStepCommand.setDisableMultiPassword, binding.imgDisableMultiPassword);
    }

    /**
     * Resets the state to start and disconnects. The failure dialog's Ok action starts a new scan,
     * which leads to a fresh connect and a new run.
     */
    private void fail() {
        try {
            currentStepSetCommand = ProcessStepCommand.start;
            if (connectionManager != null) {
                connectionManager.disconnect(false);
            }
            Common.showAlertDialog(this, language.get("FAIL", "Fail"),
                    language.get("DeviceConfigurationFailed", "Smart Device Configuration failed, please try again"),
                    language.get("OK", "Ok"), false, (dialog, which) -> scanToConnect());
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    }

    /**
     * The declared order matches the run's progression, but the transitions come from the switch
     * in nextStepSetCommands, not from ordinal values.
     */
    private enum ProcessStepCommand {
        start,
        setD3Parameter,
        setD4Parameter,
        setD5Parameter,
        setDisableMultiPassword,
        success,
        fail,
        idle
    }
}
