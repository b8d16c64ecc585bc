/*
 * Scans for one BLE device whose MAC address arrives in the launching intent, connects to it and
 * then runs three commands in a fixed order: change a parameter, disable multi password and deep
 * sleep. A step field drives the run: nextStepSetCommands moves it on and
 * executeCurrentStepSetCommands acts on it. A command reply in onCommandData, or a timeout in
 * cancelCommand, goes to updateExecutionCommandStatus, which marks that step's icon and either
 * posts the next step or switches to failure. All of these runnables, the scan timer and the
 * command timeouts are posted to one main-looper handler. On success the device is disconnected,
 * the Bluetooth adapter is turned off and an OK dialog opens FFMBParaSetBTSNScan; onDestroy turns
 * the adapter back on.
 */
package com.melreTia.ffmbparaset;

import android.Manifest;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.bugfender.sdk.MyBugfender;
import com.melreTia.base.BaseActivity;
import com.melreTia.main.Common;
import com.melreTia.main.R;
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

public class FFMBParameterSetActivity extends BaseActivity implements SmartDeviceCallback, ScannerCallback {

    /**
     * Used as the log tag and also passed as the first argument when the scanner is built in
     * onCreate.
     */
    private static final String TAG = "FFMBParameterSet";
    /**
     * Timeout in milliseconds that FetchData hands to executeCommand. If no reply or disconnect
     * removes cancelCommand within this time, the current step is failed.
     */
    private int defaultCommandTimeout = 3000;

    private SmartDeviceManager connectionManager = null;

    private Commands mCurrentCommand;
    private BluetoothLeScanner mScanner;
    /**
     * Created on the main looper in onCreate, before scanToConnect needs it for the timer. Step
     * runnables, timer ticks and command timeouts all run through it.
     */
    private Handler mHandler = null;

    private TextView txt_message;
    private ImageView img_ble_status, img_disable_multi_password, img_deep_sleep_status, img_update_parameter;
    private TextView txt_device_status, txt_firmware;

    // Stopwatch
    private long startTime = 0L;
    /**
     * Milliseconds since startTime, recomputed on every timer tick.
     */
    private long updatedTime = 0L;
    /**
     * When false, stopScanProcess shows the scan-timeout dialog. onDeviceFound sets it on a match.
     * scanToConnect and onDestroy set it true before stopping a scan, so a finish reported by that
     * stop shows no dialog.
     */
    private boolean IsDeviceFoundInScan = false;
    private ProgressBar progressBar = null;
    /**
     * Set by onConnect. While it is false, onDisconnect opens the retry dialog. connect and the
     * non-configuration branch of cancelCommand clear it.
     */
    private boolean IsConnectedSingleTime = false;
    /**
     * True from the start of the step run until success, failure or the 0x02 status. Replies,
     * timeouts and disconnects only mark a step while it is set.
     */
    private boolean isConfigurationRunning = false;

    /**
     * Filled from the intent extras in onCreate. The MAC is compared case-insensitively with
     * scanned addresses.
     */
    private String MACAddress = "", BTSN = "";

    /**
     * Normal order is start, setChangeParameter, setDisableMultiPassword, setDeepSleep, success,
     * then idle. fail maps to itself, and idle has no action in either runnable.
     */
    private enum ProcessStepCommand {
        start,
        setChangeParameter,
        setDisableMultiPassword,
        setDeepSleep,
        success,
        fail,
        idle,
    }

    /**
     * Holds entries only for the three command steps, and makeCommandList refills it on each
     * connect. Status updates for start, success, fail or idle find no view here and do nothing.
     */
    private HashMap<ProcessStepCommand, ImageView> installationCommandImageViewKeyList = new HashMap<>();
    private ProcessStepCommand currentStepSetCommand = ProcessStepCommand.start;

    /**
     * Advances the step by exactly one and then runs it. Example: after setChangeParameter
     * succeeds, the step becomes setDisableMultiPassword and the executor calls
     * DisableMultiPassword. A fail step stays fail, so the executor runs fail(). idle has no case
     * and is left as it is.
     */
    private Runnable nextStepSetCommands = new Runnable() {
        public void run() {
            try {
                Log.e(TAG, "nextStepSetCommands currentStepSetCommand => " + currentStepSetCommand.name());
                switch (currentStepSetCommand) {
                    case start:
                        currentStepSetCommand = ProcessStepCommand.setChangeParameter;
                        break;
                    case setChangeParameter:
                        currentStepSetCommand = ProcessStepCommand.setDisableMultiPassword;
                        break;

                    case setDisableMultiPassword:
                        currentStepSetCommand = ProcessStepCommand.setDeepSleep;
                        break;

                    case setDeepSleep:
                        currentStepSetCommand = ProcessStepCommand.success;
                        break;

                    case fail:
                        currentStepSetCommand = ProcessStepCommand.fail;
                        break;

                    case success:
                        currentStepSetCommand = ProcessStepCommand.idle;
                        break;
                }

                // Posted rather than called directly, so the executor runs as its own handler
                // message after the current one finishes.
                mHandler.post(executeCurrentStepSetCommands);

            } catch (Exception ex) {
                MyBugfender.Log.e(TAG, ex);
            }
        }
    };

    /**
     * Acts on the current step. start only posts an advance. Each command step sends one command
     * and then waits for onCommandData or cancelCommand to report the result. idle matches no case
     * and ends the chain.
     */
    private Runnable executeCurrentStepSetCommands = new Runnable() {
        public void run() {
            Log.e(TAG, "executeCurrentStepSetCommands currentStepSetCommand => " + currentStepSetCommand.name());
            switch (currentStepSetCommand) {
                case start:
                    if (mHandler != null) {
                        mHandler.post(nextStepSetCommands);
                    }
                    break;

                case setChangeParameter:
                    ChangeParameter();
                    break;

                case setDisableMultiPassword:
                    DisableMultiPassword();
                    break;

                case setDeepSleep:
                    DeepSleep();
                    break;

                case fail:
                    fail();
                    break;

                case success:
                    stepSuccess();
                    break;
            }
        }
    };

    /**
     * Shows elapsed scan time as mm:ss and reposts itself every 300 ms until stopTimer removes it.
     * Example: updatedTime 75,400 gives secs 75, then mins 1 and secs 15, shown as "01:15".
     */
    private Runnable updateTimerThread = new Runnable() {
        public void run() {
            try {
                updatedTime = SystemClock.uptimeMillis() - startTime;
                int secs = (int) (updatedTime / 1000);
                int mins = secs / 60;
                secs = secs % 60;
                long millis = updatedTime % 1000;
                sendUpdate("Scanning Timer - " + String.format(Locale.ENGLISH, "%02d", mins) + ":" + String.format(Locale.ENGLISH, "%02d", secs), false);
                mHandler.postDelayed(this, 300);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * executeCommand posts this with the command timeout, and replies or disconnects remove it.
     * During configuration it fails the current step. Otherwise it clears IsConnectedSingleTime
     * before disconnecting, so a following onDisconnect opens the retry dialog.
     */
    private final Runnable cancelCommand = new Runnable() {
        public void run() {
            try {
                MyBugfender.Log.w(TAG, "cancelCommand", Log.VERBOSE);
                if (progressBar != null)
                    progressBar.setIndeterminate(false);

                if (isConfigurationRunning) {
                    updateExecutionCommandStatus(currentStepSetCommand, false);
                } else {
                    IsConnectedSingleTime = false;
                    if (connectionManager != null) {
                        connectionManager.disconnect(false);
                    }
                }
            } catch (Exception ex) {
                MyBugfender.Log.e(TAG, ex);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ffmb_parameter_set);
        try {
            Intent intent = getIntent();
            // Extras are read before initViews because initViews shows MACAddress and BTSN.
            MACAddress = intent.getStringExtra("MACADDRESS");
            BTSN = intent.getStringExtra("BTSN");
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }

        initViews();

        // Both of these objects report back to this activity through the SmartDeviceCallback and
        // ScannerCallback methods below.
        connectionManager = new SmartDeviceManager(this, this, true);
        mScanner = new BluetoothLeScanner(TAG, this, this, false, false);
        mHandler = new Handler(getMainLooper());

        // Starts the scan right away; the device is connected when onDeviceFound sees a matching
        // address.
        scanToConnect();
    }

    /**
     * The BTSN field and MAC label are set once here and not kept. Views that change later are
     * stored in fields.
     */
    private void initViews() {

        EditText edt_BTSN = (EditText) findViewById(R.id.edt_BTSN);

        TextView txt_macaddress = (TextView) findViewById(R.id.txt_macaddress);

        txt_device_status = (TextView) findViewById(R.id.txt_device_status);
        txt_firmware = (TextView) findViewById(R.id.txt_firmware);
        txt_message = (TextView) findViewById(R.id.txt_message);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        img_ble_status = (ImageView) findViewById(R.id.img_ble_status);
        img_update_parameter = (ImageView) findViewById(R.id.img_update_parameter);
        img_disable_multi_password = (ImageView) findViewById(R.id.img_disable_multi_password);
        img_deep_sleep_status = (ImageView) findViewById(R.id.img_deep_sleep_status);

        txt_macaddress.setText(MACAddress);
        edt_BTSN.setText(BTSN);
    }

    @Override
    public void onDeviceFound(final BluetoothLeScanner a_Scanner, final BluetoothLeDeviceStore mDeviceStore, final SmartDevice smartDevice, Context context, boolean Rejected, SmartDeviceModel smartDeviceModel) {
        MyBugfender.Log.w(TAG, "onDeviceFound", Log.INFO);
        runOnUiThread(new Runnable() {
            public void run() {
                try {
                    // With an empty MACAddress every scanned device is ignored, and the scan ends
                    // in the timeout dialog.
                    if (smartDevice != null && mDeviceStore != null && !TextUtils.isEmpty(MACAddress)) {
                        String MacAddress = smartDevice.getAddress().trim();
                        if (MACAddress.equalsIgnoreCase(MacAddress)) {
                            MyBugfender.Log.w(TAG, "Device Available MACAddress : " + MacAddress, Log.VERBOSE);
                            IsDeviceFoundInScan = true;
                            if (progressBar != null) {
                                progressBar.setIndeterminate(false);
                            }

                            if (mScanner != null) {
                                stopTimer();
                                mScanner.stopScanDevice();
                            }

                            Utils.smartDeviceForDashboardActivity = smartDevice;

                            connect(smartDevice);

                        } else {
                            MyBugfender.Log.w(TAG, "Device MACAddress Not Match : " + MacAddress, Log.VERBOSE);
                        }
                    }
                } catch (Exception ex) {
                    MyBugfender.Log.e(TAG, ex);
                }
            }
        });
    }

    @Override
    public void onScanFinished(BluetoothLeScanner Scanner, BluetoothLeDeviceStore Devices, Context context, boolean Success) {
        MyBugfender.Log.w(TAG, "onScanFinished", Log.VERBOSE);
        stopScanProcess();
    }

    @Override
    public void onScanFailed(BluetoothLeScanner Scanner, BluetoothLeDeviceStore Devices, Context context, boolean Success, int ErrorCode) {
        stopScanProcess();
    }

    /**
     * The dialog opens only when no match was found and the activity is not finishing. It can't be
     * cancelled, so Retry, which rescans, is its only way out.
     */
    private void stopScanProcess() {
        stopTimer();
        if (progressBar != null)
            progressBar.setIndeterminate(false);

        if (!isFinishing()) {
            if (!IsDeviceFoundInScan) {
                final AlertDialog dialog = new AlertDialog.Builder(this).create();
                dialog.setTitle(language.get("ScanTimeout", "Scan Timeout"));
                dialog.setMessage(language.get("DeviceNotFound", "Smart Device not found, please try to wake up the Smart Device and try again"));
                dialog.setButton(AlertDialog.BUTTON_POSITIVE, language.get("Retry", "Retry"), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface pDialog, int which) {
                        scanToConnect();
                    }
                });
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.show();
            }
        }
    }

    @Override
    public void onConnect(SmartDevice smartDevice) {
        sendUpdate("Connected", true);
        MyBugfender.Log.w(TAG, "onConnect", Log.VERBOSE);
        IsConnectedSingleTime = true;
        mHandler.postDelayed(new Runnable() {
            public void run() {
                if (connectionManager != null) {
                    MyBugfender.Log.w(TAG, "Firmware : " + connectionManager.getFirmwareNumber(), Log.DEBUG);
                    txt_firmware.setText(language.get("Firmware", "Firmware") + " " + connectionManager.getFirmwareNumber());

                    if (connectionManager.isDisconnected()) {
                        IsConnectedSingleTime = false;
                        ConnectionRetry();
                        return;
                    }
                    isConfigurationRunning = true;
                    currentStepSetCommand = ProcessStepCommand.start;
                    mHandler.post(executeCurrentStepSetCommands);
                }
            }
        }, 500);
    }

    @Override
    public void onConnectStateChange(SmartDevice smartDevice, String message, Boolean failure) {
        sendUpdate(message, false);
        MyBugfender.Log.w(TAG, "onConnectStateChange Message : " + message + " Failure : " + failure, Log.DEBUG);
    }

    @Override
    public void onDisconnect(SmartDevice smartDevice) {
        MyBugfender.Log.w(TAG, "onDisconnect", Log.INFO);
        runOnUiThread(new Runnable() {
            public void run() {
                try {
                    if (mHandler != null)
                        mHandler.removeCallbacks(cancelCommand);
                    // The link dropped mid-configuration, so the current step fails now.
                    if (isConfigurationRunning)
                        updateExecutionCommandStatus(currentStepSetCommand, false);
                    sendUpdate("Disconnected.", true);
                    IsConnected(false);

                    if (progressBar != null) {
                        progressBar.setIndeterminate(false);
                    }

                    // The retry dialog opens only if onConnect never ran for this attempt, or if
                    // cancelCommand or the 0x02 branch in onCommandData reset the flag first.
                    // After a normal connection, a disconnect just shows the status.
                    if (!IsConnectedSingleTime)
                        ConnectionRetry();
                } catch (Exception ex) {
                    MyBugfender.Log.e(TAG, ex);
                }
            }
        });
    }

    @Override
    public void onData(SmartDevice smartDevice, Commands commands, ArrayList<BLETagModel> result, ByteArrayOutputStream bStream) {
        MyBugfender.Log.w(TAG, "onData", Log.INFO);
    }

    @Override
    public void onDataProgress(SmartDevice smartDevice, int status, int remaining) {
        MyBugfender.Log.w(TAG, "onDataProgress", Log.INFO);
    }

    @Override
    public void onCommandData(SmartDevice smartDevice, ArrayList<CommandDataModel> result, ByteArrayOutputStream bStream) {
        MyBugfender.Log.w(TAG, "onCommandData", Log.INFO);
        boolean IsSuccess = false;
        for (CommandDataModel commandModel : result) {
            switch (commandModel.Command) {
                case CHANGE_FFMB_PARAMETER_VALUE:
                    // This status ends the run with its own dialog. IsConnectedSingleTime is set
                    // and the run stopped before disconnecting so that onDisconnect neither opens
                    // the retry dialog nor fails the step. The return skips the step status
                    // update.
                    if (commandModel.StatusId == 0x02) {
                        MyBugfender.Log.w(TAG, "onCommandData SET_DEVICE_IN_DFU True", Log.VERBOSE);

                        IsConnectedSingleTime = true;
                        isConfigurationRunning = false;
                        connectionManager.disconnect(false);
                        Common.showAlertDialog(this, getString(R.string.application_name), "CIR Time out", language.get("RETRY", "Retry"), false,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface pDialog, int which) {
                                        ConnectionRetry();
                                    }
                                });
                        return;
                    }
                    break;
            }
        }

        if (isConfigurationRunning) {
            // Example: StatusId 0x01 gives a green tick and the next step. Any other value, such
            // as 0x00, gives a red cross, a disconnect and the fail step.
            IsSuccess = result.get(0).StatusId == 0x01;
            updateExecutionCommandStatus(currentStepSetCommand, IsSuccess);
        }
    }

    @Override
    public void onUpdateRssi(SmartDevice device, int rssi, int responseTimeStatus, double distance, String distanceUnit) {

    }

    @Override
    public void onImageDownloadProgress(SmartDevice smartDevice, int status, int remaining) {
        MyBugfender.Log.w(TAG, "onImageDownloadProgress", Log.INFO);
    }

    @Override
    public void onImageDownloadCompleted(SmartDevice smartDevice, boolean isError, ByteArrayOutputStream bStream) {
        MyBugfender.Log.w(TAG, "onImageDownloadCompleted", Log.INFO);
    }

    @Override
    public void onUpdate(SmartDevice smartDevice, String message) {
        MyBugfender.Log.w(TAG, "onUpdate", Log.INFO);
        sendUpdate(message, false);
    }

    /**
     * Resets both flags and all step icons before each attempt, so a retry starts again from
     * pending. The password is looked up by the device's trimmed address and set on the device
     * before connecting.
     */
    private void connect(SmartDevice smartDevice) {
        MyBugfender.Log.w(TAG, "connect", Log.INFO);
        try {
            IsConnectedSingleTime = false;
            isConfigurationRunning = false;
            progressBar.setIndeterminate(true);

            makeCommandList();

            IsConnected(false);
            if (smartDevice != null) {
                String AESPassword = Utils.getBLEPassword(getApplicationContext(), smartDevice.getAddress().trim(), null);

                smartDevice.setPassword(AESPassword);

                sendUpdate("Connecting to:" + smartDevice.getSerialNumber(), true);

                if (connectionManager != null) {
                    connectionManager.connect(smartDevice);
                }
            }
        } catch (Exception ex) {
            MyBugfender.Log.e(TAG, ex);
        }
    }

    /**
     * Switches the status text, tint and Bluetooth icon between the connected and disconnected
     * look.
     */
    private void IsConnected(boolean IsConnected) {
        if (IsConnected) {
            txt_device_status.setText("Device Status : CONNECTED");
            img_ble_status.setColorFilter(getResources().getColor(R.color.green));
            img_ble_status.setImageResource(R.drawable.ic_bluetooth_connected_black_24dp);
        } else {
            txt_device_status.setText("Device Status : DISCONNECTED");
            img_ble_status.setColorFilter(getResources().getColor(R.color.coke_red));
            img_ble_status.setImageResource(R.drawable.ic_bluetooth_disabled_black_24dp);
        }
    }

    /**
     * Disconnects, turns the Bluetooth adapter off if it is on, and ends the run. Then it shows a
     * dialog that can't be cancelled, whose OK opens FFMBParaSetBTSNScan and finishes this
     * activity.
     */
    private void stepSuccess() {
        if (connectionManager != null) {
            connectionManager.disconnect(false);
        }

        try {
            BluetoothAdapter mBluetoothAdapter = BluetoothUtils.getBluetoothAdapter(this, true);
            if (mBluetoothAdapter != null && mBluetoothAdapter.isEnabled()) {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
                    if (ActivityCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                        Log.e(TAG, "BLUETOOTH_CONNECT is not granted.");
                    }
                }
                mBluetoothAdapter.disable();
                Log.e(TAG, "run: onDestroy mBluetoothAdapter.disable");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        isConfigurationRunning = false;
        if (progressBar != null)
            progressBar.setIndeterminate(false);

        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.setTitle(getString(R.string.application_name));
        dialog.setMessage(language.get("FixedFFAParameterSuccess", "Fixed FFA Parameter updated successfully.Go to Next."));
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, Language.getInstance().get("OK", "Ok"), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface pDialog, int which) {
                Intent ProgramSnapshotScanActivityIntent = new Intent(FFMBParameterSetActivity.this, FFMBParaSetBTSNScan.class);
                startActivity(ProgramSnapshotScanActivityIntent);
                finish();
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Sends a one-byte payload holding 0, 100 ms after being called.
     */
    private void DeepSleep() {
        byte[] list = new byte[1];
        list[0] = (byte) Integer.parseInt("0");
        FetchData(Commands.SET_DEEP_SLEEP, list, 100);
    }

    /**
     * Sends the two-byte payload 0x01, 0x00, 100 ms after being called.
     */
    private void DisableMultiPassword() {
        ByteArrayOutputStream bStream = new ByteArrayOutputStream();
        bStream.write((byte) 0x01);
        bStream.write((byte) 0x00);
        FetchData(Commands.DISABLE_MULTI_PASSWORD, bStream.toByteArray(), 100);
    }

    /**
     * The payload is four header bytes and then the five ASCII bytes of "Cd6=0", nine bytes in
     * all. The second header byte, 0x05, is that string's length.
     */
    private void ChangeParameter() {
        try {
            ByteArrayOutputStream bStream = new ByteArrayOutputStream();
            bStream.write((byte) 0x00);
            bStream.write((byte) 0x05); // Parameter length
            bStream.write((byte) 0x01);
            bStream.write((byte) 0x01);
            bStream.write("Cd6=0".getBytes());
            FetchData(Commands.CHANGE_FFMB_PARAMETER_VALUE, bStream.toByteArray(), 100);

        } catch (Exception ex) {
            MyBugfender.Log.e(TAG, ex);
        }
    }

    /**
     * A command goes out only when a device was stored by onDeviceFound and the manager reports
     * ready. When it isn't ready, the retry dialog opens, no timeout is posted and the step stays
     * pending.
     */
    private void FetchData(Commands command, byte[] list, int delay) {
        byte[] requestData = list;
        if (Utils.smartDeviceForDashboardActivity != null && connectionManager != null) {
            if (connectionManager.isReady()) {
                executeCommand(command, requestData, defaultCommandTimeout, false, delay);
            } else {
                ConnectionRetry();
            }
        } else {
            Common.showAlertDialog(getString(R.string.application_name), "Please connect device first. \n请先连接设备", this, false);
        }
    }

    /**
     * After delay ms it swaps any earlier timeout for a new one, then logs or toasts and sends.
     * Example: with delay 100 and timeout 3000, the command goes out at 100 ms and cancelCommand
     * fires 3000 ms later unless a reply or disconnect removes it. A timeout of 0 or less posts no
     * timeout.
     */
    private synchronized void executeCommand(final Commands command, final byte[] data, final Integer timeout, final boolean sendMessage, int delay) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mCurrentCommand = command;
                mHandler.removeCallbacks(cancelCommand);
                if (timeout > 0) {
                    mHandler.postDelayed(cancelCommand, timeout);
                }

                if (sendMessage) {
                    sendUpdate("Executing command:" + command.toString(), sendMessage);
                } else {
                    MyBugfender.Log.w(TAG, "Executing command:" + command.toString(), Log.DEBUG);
                }

                if (connectionManager != null) {
                    connectionManager.sendCommand(command, data);
                }
            }
        }, delay);
    }

    /**
     * Opens only if a device was stored by an earlier scan. Yes starts a fresh scan, and Close
     * stops the spinner and finishes the activity.
     */
    private synchronized void ConnectionRetry() {
        try {
            if (Utils.smartDeviceForDashboardActivity != null) {
                AlertDialog dialog = (new AlertDialog.Builder(this))
                        .setTitle(language.get("DeviceIsNotConnected", "Device is not connected !"))
                        .setCancelable(false)
                        .setMessage(language.get("AreYouSureWantToConnect", "Cannot connect to the Smart Device, please change the Smart Device"))
                        .setPositiveButton(language.get("YES", "Yes"), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface pDialog, int id) {
                                try {
                                    scanToConnect();
                                    pDialog.dismiss();
                                } catch (Exception ex) {
                                    MyBugfender.Log.e(TAG, ex);
                                }
                            }
                        })
                        .setNegativeButton(language.get("CLOSE", "Close"), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface pDialog, int id) {
                                try {
                                    if (progressBar != null) {
                                        progressBar.setIndeterminate(false);
                                    }
                                    pDialog.dismiss();
                                    finish();
                                } catch (Exception ex) {
                                    MyBugfender.Log.e(TAG, ex);
                                }
                            }
                        }).create();

                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            }
        } catch (Exception ex) {
            MyBugfender.Log.e(TAG, ex);
        }
    }

    /**
     * Stops any running scan and restarts the timer from zero. The flag is cleared only after the
     * stop, just before a 60,000 ms whitelist scan begins.
     */
    private void scanToConnect() {
        if (mScanner != null) {
            stopTimer();
            IsDeviceFoundInScan = true;
            mScanner.stopScanDevice();

            if (progressBar != null)
                progressBar.setIndeterminate(true);
            startTimer();
            IsDeviceFoundInScan = false;
            mScanner.startScanDevice(60000, true, ScanType.WhitelistDevices);
        }
    }

    /**
     * Only removes the pending tick; the last text stays on screen.
     */
    private void stopTimer() {
        mHandler.removeCallbacks(updateTimerThread);
    }

    /**
     * The first tick is posted with no delay, so the label changes at once.
     */
    private void startTimer() {
        startTime = SystemClock.uptimeMillis();
        mHandler.postDelayed(updateTimerThread, 0);
    }

    /**
     * Posts to the UI thread so that library callbacks on other threads can call it. The message
     * label is always replaced, and the toast is optional.
     */
    private void sendUpdate(final String MSG, final Boolean isShowToast) {
        MyBugfender.Log.w(TAG, "sendUpdate : " + MSG, Log.VERBOSE);
        runOnUiThread(new Runnable() {
            public void run() {
                if (isShowToast) {
                    Toast.makeText(getApplicationContext(), MSG, Toast.LENGTH_SHORT).show();
                }

                if (txt_message != null) {
                    txt_message.setText(MSG + "");
                }
            }
        });
    }

    /**
     * Removes the pending timeout first, so a reply and a timeout can't both mark the same step.
     * On failure it sets fail and posts an advance, which keeps fail and runs fail().
     */
    private void updateExecutionCommandStatus(final ProcessStepCommand commandDetail, final boolean IsSuccess) {
        if (mHandler != null)
            mHandler.removeCallbacks(cancelCommand);

        runOnUiThread(new Runnable() {
            public void run() {
                if (installationCommandImageViewKeyList != null) {
                    ImageView commandStatus = installationCommandImageViewKeyList.get(commandDetail);
                    if (commandStatus != null) {
                        if (IsSuccess) {
                            commandStatus.setColorFilter(getResources().getColor(R.color.green));
                            commandStatus.setImageResource(R.drawable.ic_ok_black_24dp);
                            mHandler.post(nextStepSetCommands);
                        } else {
                            commandStatus.setColorFilter(getResources().getColor(R.color.coke_red));
                            commandStatus.setImageResource(R.drawable.ic_cancel_black_24dp);
                            isConfigurationRunning = false;
                            if (connectionManager != null) {
                                connectionManager.disconnect(false);
                            }
                            currentStepSetCommand = ProcessStepCommand.fail;
                            mHandler.post(nextStepSetCommands);
                        }
                    }
                }
            }
        });
    }

    /**
     * Resets the three step icons to orange pending and remaps them to their steps. connect calls
     * this before each attempt.
     */
    private void makeCommandList() {

        img_update_parameter.setColorFilter(getResources().getColor(R.color.orange));
        img_update_parameter.setImageResource(R.drawable.ic_pending_black_24dp);

        img_disable_multi_password.setColorFilter(getResources().getColor(R.color.orange));
        img_disable_multi_password.setImageResource(R.drawable.ic_pending_black_24dp);

        img_deep_sleep_status.setColorFilter(getResources().getColor(R.color.orange));
        img_deep_sleep_status.setImageResource(R.drawable.ic_pending_black_24dp);

        installationCommandImageViewKeyList.clear();
        installationCommandImageViewKeyList.put(ProcessStepCommand.setChangeParameter, img_update_parameter);
        installationCommandImageViewKeyList.put(ProcessStepCommand.setDisableMultiPassword, img_disable_multi_password);
        installationCommandImageViewKeyList.put(ProcessStepCommand.setDeepSleep, img_deep_sleep_status);
    }

    /**
     * Resets the step to start so the next connection begins from the first command. OK in the
     * dialog rescans.
     */
    private void fail() {
        try {
            currentStepSetCommand = ProcessStepCommand.start;
            if (connectionManager != null) {
                connectionManager.disconnect(false);
            }

            Common.showAlertDialog(this,
                    language.get("FAIL", "Fail"),
                    language.get("DeviceConfigurationFailed", "Smart Device Configuration failed, please try again"),
                    language.get("OK", "Ok"), false,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int arg1) {
                            scanToConnect();
                        }
                    });
        } catch (Exception ex) {
            MyBugfender.Log.e(TAG, ex);
        }
    }

    @Override
    protected void onDestroy() {
        MyBugfender.Log.w(TAG, "onDestroy", Log.INFO);

        if (mScanner != null) {
            IsDeviceFoundInScan = true;
            stopTimer();
            mScanner.stopScanDevice();
        }

        if (mHandler != null)
            mHandler.removeCallbacks(cancelCommand);

        try {
            if (connectionManager != null) {
                connectionManager.onDestroy();
                connectionManager = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            BluetoothAdapter mBluetoothAdapter = BluetoothUtils.getBluetoothAdapter(this, true);
            if (mBluetoothAdapter != null) {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
                    if (ActivityCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                        Log.d(TAG, "onDestroy: BLUETOOTH_CONNECT permission not granted");
                    }
                }
                mBluetoothAdapter.enable();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Toast.makeText(getApplicationContext(), language.get("BackKeyDisabled", "Sorry, Back Key Is Disabled."), Toast.LENGTH_SHORT).show();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.fix_ffa_menu, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        menu.findItem(R.id.action_home_fix_ffa).setTitle(language.get("Home", "Home"));
        menu.findItem(R.id.action_logout).setTitle(language.get("Logout", "Logout"));

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        if (id == R.id.action_home_fix_ffa) {
            FFMBUtils.goToHomeFixFFA(this);
        } else if (id == R.id.action_logout) {
            FFMBUtils.Logout(this, false);
        }
        return super.onOptionsItemSelected(item);
    }
}
