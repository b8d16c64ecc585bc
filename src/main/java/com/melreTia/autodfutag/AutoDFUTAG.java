/*
 * Runs one tag through a fixed sequence of BLE steps on screen: clear deep sleep, read the address
 * the tag uses in DFU mode, upload a bundled Nordic application image over DFU when the firmware
 * check calls for it, then put the tag back into deep sleep. Control moves through mProcessMode:
 * setProcessMode sends the command for the current step through fetchData and executeCommand, and
 * onCommandData advances the mode on a success status and calls setProcessMode again. For the
 * upload, the tag is told to enter DFU and disconnects, a DFU scan finds it by the address read
 * earlier, and DfuServiceInitiator runs the transfer; its listener then resets the mode to the
 * address step and rescans. Failures and timeouts end in a disconnect with isConnectedSingleTime
 * cleared, which onDisconnect turns into a retry dialog; the mode is kept, so a reconnect resumes
 * at the step that failed. The tag being processed is the shared static
 * Utils.smartDeviceForDashboardActivity.
 */
package com.melreTia.autodfutag;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bugfender.sdk.MyBugfender;
import com.melreTia.base.BaseActivity;
import com.melreTia.common.AppInfoUtils;
import com.melreTia.dfu.DfuService;
import com.melreTia.main.Common;
import com.melreTia.main.Constants;
import com.melreTia.main.R;
import com.zendeto.androidlelibrary.ble.BluetoothLeDeviceStore;
import com.zendeto.androidlelibrary.ble.BluetoothLeScanner;
import com.zendeto.androidlelibrary.ble.ScanType;
import com.zendeto.androidlelibrary.ble.ScannerCallback;
import com.zendeto.androidlelibrary.ble.SmartDevice;
import com.zendeto.androidlelibrary.ble.SmartDeviceCallback;
import com.zendeto.androidlelibrary.ble.SmartDeviceManager;
import com.zendeto.androidlelibrary.ble.SmartDeviceModel;
import com.zendeto.androidlelibrary.config.Commands;
import com.zendeto.androidlelibrary.config.Utils;
import com.zendeto.androidlelibrary.model.BLETagModel;
import com.zendeto.androidlelibrary.model.CommandDataModel;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;

import no.nordicsemi.android.dfu.DfuProgressListener;
import no.nordicsemi.android.dfu.DfuProgressListenerAdapter;
import no.nordicsemi.android.dfu.DfuServiceInitiator;
import no.nordicsemi.android.dfu.DfuServiceListenerHelper;

/**
 * Serves as the connection callback for SmartDeviceManager and the scan callback for
 * BluetoothLeScanner; onCreate creates both with this as the listener, so device and scan events
 * reach the overrides below.
 */
public class AutoDFUTAG extends BaseActivity implements SmartDeviceCallback, ScannerCallback {

    private static final String TAG = AutoDFUTAG.class.getCanonicalName();
    /**
     * Steps in the order setProcessMode walks them; NONE exists only before the first connection
     * and is turned into REMOVE_DEEPSLEEP at once, and FINISH ends the run with a success dialog.
     */
    public enum ProcessMode{
        NONE,
        REMOVE_DEEPSLEEP,
        DFU_MACADDRESS,
        APPLICATION_DFU,
        DEEPSLEEP,
        FINISH
    }
    /**
     * Holds the GATT connection; onDestroy sets it to null, which is why most uses check it first.
     */
    private SmartDeviceManager connectionManager = null;
    private TextView txtDeviceName = null, txtDeviceAddress = null;
    private ImageView imgBleStatus = null;
    private TextView txtFirmware = null, txtDfuMacAddress = null, txtDeviceStatus = null, txtMessage = null;
    private ProgressBar progressBar = null;
    private ImageView imgRemoveDeepSleepStatus = null, img_get_dfu_macaddress_status = null, img_nordicapplication_dfu_status = null, img_set_deep_sleep_status = null;
    /**
     * Built on the main looper in onCreate; carries the command timeout and the DFU scan timeout
     * so both can later be cancelled by their Runnable identity.
     */
    private Handler mHandler = null;
    /**
     * Timeout in ms for the slow commands picked in fetchData (SET_DEVICE_IN_DFU, STM_DFU,
     * FIRMWARE_DETAIL, SET_DEEP_SLEEP); every other command gets defaultCommandTimeout.
     */
    private int fetchDataTimeout = 20000;
    private int defaultCommandTimeout = 3000;
    /**
     * Last command handed to executeCommand; read only by cancelCommand to name the command that
     * timed out.
     */
    private Commands mCurrentCommand = null;
    private BluetoothLeScanner mScanner;
    /**
     * Current step; it survives disconnects, so onConnect after a reconnect continues from here
     * instead of starting over.
     */
    private ProcessMode mProcessMode = ProcessMode.NONE;
    private LocalBroadcastManager broadcastManager = null;
    /**
     * True once onConnect runs for the current attempt; connect and each failure path clear it.
     * onDisconnect uses it to tell an expected drop, such as the reboot into DFU, from a lost link
     * that needs the retry dialog.
     */
    private boolean isConnectedSingleTime = false;
    /**
     * Address the tag reports for its DFU mode, filled from the GET_DFU_MACADDRESS reply and
     * matched against DFU scan results; it is empty until then, and an empty value never matches.
     */
    private String DFUMACAddress = "";
    /**
     * Path of the zip written by saveNordicApplicationDFUFile and handed to DfuServiceInitiator in
     * startDfuUpdate.
     */
    private String nordicApplicationDFUFilepath = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyBugfender.Log.w(TAG, "onCreate", Log.INFO);
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        setTitle("AutoDFUTAG AppVersion : " + AppInfoUtils.getAppVersion(this));
        setContentView(R.layout.activity_autodfutag);
        mHandler = new Handler(getMainLooper());
        txtDeviceName = (TextView) findViewById(R.id.txt_devicename);
        txtDeviceAddress = (TextView) findViewById(R.id.txt_deviceaddress);
        imgBleStatus = (ImageView) findViewById(R.id.img_ble_status);
        txtFirmware = (TextView) findViewById(R.id.txt_firmware);
        txtDfuMacAddress = (TextView) findViewById(R.id.txt_dfu_macaddress);
        txtDeviceStatus = (TextView) findViewById(R.id.txt_devicestatus);
        txtMessage = (TextView) findViewById(R.id.txt_message);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        imgRemoveDeepSleepStatus = (ImageView) findViewById(R.id.img_remove_deep_sleep_status);
        img_get_dfu_macaddress_status = (ImageView) findViewById(R.id.img_get_dfu_macaddress_status);
        img_nordicapplication_dfu_status = (ImageView) findViewById(R.id.img_nordicapplication_dfu_status);
        img_set_deep_sleep_status = (ImageView) findViewById(R.id.img_set_deep_sleep_status);
        mScanner = new BluetoothLeScanner("AutoDFUTAG",this,getApplicationContext(), false,false);
        connectionManager = new SmartDeviceManager(this, this, true);
        broadcastManager = LocalBroadcastManager.getInstance(this);
        // Writes the firmware before any connection so the file is in place when the upload step
        // is reached.
        saveNordicApplicationDFUFile();
        mProcessMode = ProcessMode.NONE;
        // Without a device chosen elsewhere the screen stays idle: nothing connects and no step
        // runs.
        if (Utils.smartDeviceForDashboardActivity != null) {
            txtDeviceName.setText(Utils.smartDeviceForDashboardActivity.getName());
            txtDeviceAddress.setText(Utils.smartDeviceForDashboardActivity.getAddress());
            MyBugfender.Log.w(TAG, "Bluetooth Name : " + Utils.smartDeviceForDashboardActivity.getName() + " | Bluetooth MacAddress : " + Utils.smartDeviceForDashboardActivity.getAddress().trim(), Log.DEBUG);
            // Connecting starts the sequence, because onConnect calls setProcessMode while the
            // mode is still NONE.
            connect(Utils.smartDeviceForDashboardActivity);
        }
    }

    /**
     * Makes sure the base folder exists, writes the bundled raw resource to a fixed zip path
     * there, and warns with a non-cancelable dialog when the file is absent afterwards; the
     * warning does not stop the sequence.
     */
    private void saveNordicApplicationDFUFile() {
        if (!Constants.BASE_FOLDER.exists()) {
            Constants.BASE_FOLDER.mkdirs();
        }
        nordicApplicationDFUFilepath = new StringBuilder(Constants.BASE_FOLDER.toString()).append("/").append("smartbeacon_nrf52832aa_v1r2_b3_v1_42").append(".zip").toString();
        // The raw resource is found by name at runtime, so renaming the resource without changing
        // this string makes getIdentifier return 0.
        TAGDFUUtils.ResourceSaveFile(this, getResources().getIdentifier("smartbeacon_nrf52832aa_v1r2_b3_v1_42", "raw", getPackageName()), nordicApplicationDFUFilepath);
        File nordicApplicationDFU = new File(nordicApplicationDFUFilepath);
        if (!nordicApplicationDFU.exists()) {
            MyBugfender.Log.w(TAG, "Nordic Application Firmware file missing", Log.DEBUG);
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(AutoDFUTAG.this);
            alertDialog.setTitle("Nordic Application " + language.get("DFUFileMissing", "DFU File Missing"));
            alertDialog.setMessage(nordicApplicationDFU.toString());
            alertDialog.setCancelable(false);
            alertDialog.setNegativeButton(language.get("OK", "Ok"), (dialog, which) -> {
                try {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                } catch (Exception ex) {
                    MyBugfender.Log.e(TAG, ex);
                }
            });
            alertDialog.show();
        }
    }

    /**
     * Paints the status text and Bluetooth icon for the connected or disconnected state; it
     * touches views, so callers reach it on the UI thread.
     */
    private void isConnected(boolean isConnected) {
        if (isConnected) {
            txtDeviceStatus.setText("Device Status : " + "CONNECTED");
            imgBleStatus.setColorFilter(getResources().getColor(R.color.green));
            imgBleStatus.setImageResource(R.drawable.ic_bluetooth_connected_black_24dp);
        } else {
            txtDeviceStatus.setText("Device Status : " + "DISCONNECTED");
            imgBleStatus.setColorFilter(getResources().getColor(R.color.coke_red));
            imgBleStatus.setImageResource(R.drawable.ic_bluetooth_disabled_black_24dp);
        }
    }

    /**
     * RSSI updates play no part in this sequence.
     */
    @Override
    public void onUpdateRssi(SmartDevice smartDevice, int rssi, int txPower, double distance, String label) {

    }

    /**
     * Starts a connection attempt: clears isConnectedSingleTime so a drop before onConnect counts
     * as a failure, shows the busy bar and disconnected state, then attaches the stored password
     * for the trimmed address before passing the device to the manager. A null device only updates
     * the UI.
     */
    private void connect(SmartDevice smartDevice) {
        MyBugfender.Log.w(TAG, "connect", Log.VERBOSE);
        try {
            isConnectedSingleTime = false;
            if (progressBar != null) {
                progressBar.setIndeterminate(true);
            }
            isConnected(false);
            if (smartDevice != null) {
                smartDevice.setPassword(Utils.getBLEPassword(getApplicationContext(), smartDevice.getAddress().trim(), null));
                sendUpdate("Connecting to:" + smartDevice.getSerialNumber(), true);
                if (connectionManager != null) {
                    connectionManager.connect(smartDevice);
                }
            }
        }
        catch (Exception ex){
            MyBugfender.Log.e(TAG, ex);
        }
    }

    /**
     * Marks the link as established and, on the UI thread, resumes at whatever step mProcessMode
     * holds: the first connect begins at NONE, later reconnects continue at the interrupted step.
     */
    @Override
    public void onConnect(SmartDevice smartDevice) {
        sendUpdate("Connected", true);
        MyBugfender.Log.w(TAG, "onConnect", Log.DEBUG);
        isConnectedSingleTime = true;
        runOnUiThread(() -> {
            try {
                isConnected(true);
                if (connectionManager != null) {
                    setProcessMode();
                }
            }
            catch (Exception ex){
                MyBugfender.Log.e(TAG, ex);
            }
        });
    }

    /**
     * Dispatches on mProcessMode. Steps that need the tag send one command and wait for
     * onCommandData, while NONE and the no-upgrade branch of APPLICATION_DFU change the mode and
     * recurse at once. Example: after reconnecting from a finished upload the mode is
     * DFU_MACADDRESS, the address is read again, and if no upgrade is reported the recursion runs
     * from APPLICATION_DFU into DEEPSLEEP in one pass. Does nothing without both the manager and
     * the stored device.
     */
    private void setProcessMode() {
        if ((connectionManager != null) && (Utils.smartDeviceForDashboardActivity != null)) {
            MyBugfender.Log.w(TAG, "setProcessMode -> Firmware : " + connectionManager.getFirmwareNumber(), Log.DEBUG);
            txtFirmware.setText("Firmware : " + connectionManager.getFirmwareNumber());
            if (mProcessMode == ProcessMode.NONE) {
                mProcessMode = ProcessMode.REMOVE_DEEPSLEEP;
                setProcessMode();
            } else if (mProcessMode == ProcessMode.REMOVE_DEEPSLEEP) {
                removeDeepSleep();
            } else if (mProcessMode == ProcessMode.DFU_MACADDRESS) {
                getDFUMACAddress();
            } else if (mProcessMode == ProcessMode.APPLICATION_DFU) {
                // The manager's check against 1.42 decides whether to enter DFU; SET_DEVICE_IN_DFU
                // only switches the tag, and the upload itself starts after the following
                // disconnect in onDisconnect.
                if (connectionManager.isFirmwareUpgradeAvailable(1.42f)) {
                    img_nordicapplication_dfu_status.setColorFilter(getResources().getColor(R.color.orange));
                    img_nordicapplication_dfu_status.setImageResource(R.drawable.ic_pending_black_24dp);
                    fetchData(Commands.SET_DEVICE_IN_DFU, null);
                } else {
                    img_nordicapplication_dfu_status.setColorFilter(getResources().getColor(R.color.green));
                    img_nordicapplication_dfu_status.setImageResource(R.drawable.ic_ok_black_24dp);
                    mProcessMode = ProcessMode.DEEPSLEEP;
                    setProcessMode();
                }
            } else if (mProcessMode == ProcessMode.DEEPSLEEP) {
                // The DFU progress listener has no further use once the upload phase is past, so
                // it is removed before the final command.
                broadcastUnRegister();
                setDeepSleep();
            } else if (mProcessMode == ProcessMode.FINISH) {
                // Reached only after the SET_DEEP_SLEEP reply in DEEPSLEEP mode succeeds; the
                // listener is removed again in case the DEEPSLEEP removal did not run.
                sendUpdate("Device Firmware Uptodate.", true);
                broadcastUnRegister();
                Common.showAlertDialog("DFU", language.get("DFUProcessSuccess", "DFU Process Success"), AutoDFUTAG.this, true);
            }
        }
    }

    //region DFU Methods
    private void broadcastRegister() {
        // Subscribes mDfuProgressListener to the DFU service's progress events; any exception is
        // only logged.
        try {
            DfuServiceListenerHelper.registerProgressListener(this, mDfuProgressListener);
        }
        catch (Exception ex){
            MyBugfender.Log.e(TAG, ex);
        }
    }

    private void broadcastUnRegister() {
        try {
            // Called from several paths, including when nothing is registered; any exception is
            // logged and ignored.
            DfuServiceListenerHelper.unregisterProgressListener(this, mDfuProgressListener);
        }
        catch (Exception ex){
            MyBugfender.Log.e(TAG, ex);
        }
    }
    //endregion

    @Override
    public void onConnectStateChange(SmartDevice smartDevice, String message, Boolean isFailure) {
        // Connection state text goes to the message line without a toast; isFailure is only logged
        // and does not change the step.
        sendUpdate(message, false);
        MyBugfender.Log.w(TAG, "onConnectStateChange Message : " + message + " Failure : " + isFailure, Log.DEBUG);
    }

    /**
     * Decides what a disconnect means. The pending command timeout is dropped first so it cannot
     * disconnect a later connection. If onConnect never ran or a failure path cleared the flag,
     * the retry dialog is shown; a drop after a connected session in APPLICATION_DFU is the tag
     * rebooting into DFU after SET_DEVICE_IN_DFU, so the DFU scan starts; any other drop just
     * stops the busy bar.
     */
    @Override
    public void onDisconnect(SmartDevice smartDevice) {
        MyBugfender.Log.w(TAG, "onDisconnect", Log.DEBUG);
        runOnUiThread(() -> {
            try {
                if (mHandler != null) {
                    mHandler.removeCallbacks(cancelCommand);
                }
                sendUpdate("Disconnected.", true);
                isConnected(false);
                if (isConnectedSingleTime == false) {
                    if (progressBar != null) {
                        progressBar.setIndeterminate(false);
                    }
                    connectionRetry();
                } else {
                    if (mProcessMode == ProcessMode.APPLICATION_DFU) {
                        sendUpdate("Start Application DFU Scanning", true);
                        scanDFUDevice();
                    } else {
                        if (progressBar != null) {
                            progressBar.setIndeterminate(false);
                        }
                    }
                }
            }
            catch (Exception ex){
                MyBugfender.Log.e(TAG, ex);
            }
        });
    }

    /**
     * Tag data and its progress are only logged; this sequence relies on command replies alone.
     */
    @Override
    public void onData(SmartDevice smartDevice, Commands commands, ArrayList<BLETagModel> tagModels, ByteArrayOutputStream stream) {
        MyBugfender.Log.w(TAG, "onData", Log.INFO);
    }

    @Override
    public void onDataProgress(SmartDevice smartDevice, int progress, int total) {
        MyBugfender.Log.w(TAG, "onDataProgress", Log.INFO);
    }

    /**
     * Handles command replies on the UI thread. The pending timeout is cancelled, then each model
     * is matched by its Command: StatusId 1 is success, marks the step green and advances
     * mProcessMode before calling setProcessMode again; any other status marks the step red and
     * goes through DisconnectReconnect, which leads to the retry dialog with the step unchanged.
     */
    @Override
    public void onCommandData(SmartDevice smartDevice, ArrayList<CommandDataModel> commandDataModels, ByteArrayOutputStream stream) {
        MyBugfender.Log.w(TAG, "onCommandData", Log.INFO);
        runOnUiThread(() -> {
            try {
                if (mHandler != null) {
                    // Cancelling here keeps a reply that arrived in time from also triggering
                    // cancelCommand's disconnect.
                    mHandler.post(() -> mHandler.removeCallbacks(cancelCommand));
                }
                if (connectionManager != null) {
                    for (CommandDataModel cmdDataModel : commandDataModels) {
                        // Replies for commands not listed in this switch pass without effect.
                        switch (cmdDataModel.Command) {
                            case SET_DEVICE_IN_DFU:
                                if (cmdDataModel.StatusId == 1) {
                                    MyBugfender.Log.w(TAG, "onCommandData SET_DEVICE_IN_DFU True", Log.DEBUG);
                                    // Disconnects with the flag still true, so onDisconnect treats
                                    // the drop as the reboot into DFU and starts the DFU scan
                                    // instead of the retry dialog.
                                    connectionManager.disconnect(false);
                                } else {
                                    MyBugfender.Log.w(TAG, "onCommandData SET_DEVICE_IN_DFU Command Fail", Log.DEBUG);
                                    img_nordicapplication_dfu_status.setColorFilter(getResources().getColor(R.color.coke_red));
                                    img_nordicapplication_dfu_status.setImageResource(R.drawable.ic_cancel_black_24dp);
                                    DisconnectReconnect();
                                }
                                break;
                            case GET_DFU_MACADDRESS:
                                MyBugfender.Log.w(TAG, "onCommandData GET_DFU_MACADDRESS", Log.DEBUG);
                                if (cmdDataModel.StatusId == 1) {
                                    // Only the model titled BLE MACAddress carries the address;
                                    // other models for this command are skipped. Once it is found,
                                    // the return leaves the whole loop, so later models are not
                                    // looked at, and an empty address leaves the mode where it
                                    // was.
                                    if (cmdDataModel.Title.equalsIgnoreCase("BLE MACAddress")) {
                                        DFUMACAddress = cmdDataModel.Data;
                                        MyBugfender.Log.d(TAG, "DFUMACAddress  : " + DFUMACAddress, Log.DEBUG);
                                        if (!TextUtils.isEmpty(DFUMACAddress)) {
                                            txtDfuMacAddress.setText("DFU MACAddress : " + DFUMACAddress);
                                            img_get_dfu_macaddress_status.setColorFilter(getResources().getColor(R.color.green));
                                            img_get_dfu_macaddress_status.setImageResource(R.drawable.ic_ok_black_24dp);
                                            sendUpdate("Get DFU MACAddress", false);
                                            mProcessMode = ProcessMode.APPLICATION_DFU;
                                            setProcessMode();
                                        }
                                        return;
                                    }
                                } else {
                                    sendUpdate("Fail DFU MACAddress", true);
                                    img_get_dfu_macaddress_status.setColorFilter(getResources().getColor(R.color.coke_red));
                                    img_get_dfu_macaddress_status.setImageResource(R.drawable.ic_cancel_black_24dp);
                                    DisconnectReconnect();
                                }
                                break;
                            // SET_DEEP_SLEEP is sent in two steps with different payloads, so the
                            // current mode tells which one this reply answers; in any other mode
                            // the reply is ignored.
                            case SET_DEEP_SLEEP:
                                if (mProcessMode == ProcessMode.REMOVE_DEEPSLEEP) {
                                    MyBugfender.Log.w(TAG, "onCommandData REMOVE_DEEP_SLEEP", Log.DEBUG);
                                    if (cmdDataModel.StatusId == 1) {
                                        if (progressBar != null) {
                                            progressBar.setIndeterminate(false);
                                        }
                                        imgRemoveDeepSleepStatus.setColorFilter(getResources().getColor(R.color.green));
                                        imgRemoveDeepSleepStatus.setImageResource(R.drawable.ic_ok_black_24dp);
                                        sendUpdate("Device Remove Deep Sleep", false);
                                        mProcessMode = ProcessMode.DFU_MACADDRESS;
                                        setProcessMode();
                                    } else {
                                        imgRemoveDeepSleepStatus.setColorFilter(getResources().getColor(R.color.coke_red));
                                        imgRemoveDeepSleepStatus.setImageResource(R.drawable.ic_cancel_black_24dp);
                                        sendUpdate("Device Fail To Remove Deep Sleep", true);
                                        DisconnectReconnect();
                                    }
                                } else if (mProcessMode == ProcessMode.DEEPSLEEP) {
                                    MyBugfender.Log.w(TAG, "onCommandData SET_DEEP_SLEEP", Log.DEBUG);
                                    if (cmdDataModel.StatusId == 1) {
                                        if (progressBar != null) {
                                            progressBar.setIndeterminate(false);
                                        }
                                        img_set_deep_sleep_status.setColorFilter(getResources().getColor(R.color.green));
                                        img_set_deep_sleep_status.setImageResource(R.drawable.ic_ok_black_24dp);
                                        sendUpdate("Device Gone On Deep Sleep", false);
                                        mProcessMode = ProcessMode.FINISH;
                                        setProcessMode();
                                    } else {
                                        img_set_deep_sleep_status.setColorFilter(getResources().getColor(R.color.coke_red));
                                        img_set_deep_sleep_status.setImageResource(R.drawable.ic_cancel_black_24dp);
                                        sendUpdate("Device Fail To Gone Deep Sleep", true);
                                        DisconnectReconnect();
                                    }
                                }
                                break;
                        }
                    }
                }
            }
            catch (Exception ex){
                MyBugfender.Log.e(TAG, ex);
            }
        });
    }

    /**
     * Image transfer events are only logged here.
     */
    @Override
    public void onImageDownloadProgress(SmartDevice smartDevice, int progress, int total) {
        MyBugfender.Log.w(TAG, "onImageDownloadProgress", Log.INFO);

    }

    @Override
    public void onImageDownloadCompleted(SmartDevice smartDevice, boolean isSuccess, ByteArrayOutputStream stream) {
        MyBugfender.Log.w(TAG, "onImageDownloadCompleted", Log.INFO);

    }

    /**
     * Status text from the library goes to the message line without a toast.
     */
    @Override
    public void onUpdate(SmartDevice smartDevice, String message) {
        sendUpdate(message, false);
    }

    /**
     * Clears isConnectedSingleTime before disconnecting so onDisconnect shows the retry dialog;
     * mProcessMode is left alone, so accepting the retry reconnects and repeats the step that
     * failed.
     */
    private void DisconnectReconnect() {
        sendUpdate("Device Disconnect For Reconnect", true);
        isConnectedSingleTime = false;
        connectionManager.disconnect(false);
    }

    /**
     * Connection Retry
     */
    private synchronized void connectionRetry() {
        // Asks whether to reconnect: Yes rescans for the stored tag through scanToConnect, Close
        // stops the busy bar and finishes the activity. Nothing is shown when no device is stored.
        // Neither back nor an outside tap dismisses the dialog, so one of the two buttons has to
        // be chosen.
        try {
            if (Utils.smartDeviceForDashboardActivity != null) {
                AlertDialog alertDialog = new AlertDialog.Builder(AutoDFUTAG.this)
                        .setTitle(language.get("DeviceIsNotConnected", "Device is not connected !"))
                        .setCancelable(false)
                        .setMessage(language.get("WantToConnectAgain", "Are you sure you want to connect again?"))
                        .setPositiveButton(language.get("YES", "Yes"), (dialogInterface, which) -> {
                            try {
                                scanToConnect();
                                dialogInterface.dismiss();
                            }
                            catch (Exception ex){
                                MyBugfender.Log.e(TAG, ex);
                            }
                        })
                        .setNegativeButton(language.get("CLOSE", "Close"), (dialogInterface, which) -> {
                            try {
                                if (progressBar != null) {
                                    progressBar.setIndeterminate(false);
                                }
                                dialogInterface.dismiss();
                                finish();
                            }
                            catch (Exception ex){
                                MyBugfender.Log.e(TAG, ex);
                            }
                        }).create();
                alertDialog.setCanceledOnTouchOutside(false);
                alertDialog.show();
            }
        }
        catch (Exception ex){
            MyBugfender.Log.e(TAG, ex);
        }
    }

    /**
     * Sends a command only when a device is stored and the manager is ready; a not-ready link goes
     * to the retry dialog, and a missing device or manager shows an alert. Example of the timeout
     * choice: SET_DEEP_SLEEP waits fetchDataTimeout, 20000 ms, while GET_DFU_MACADDRESS falls to
     * defaultCommandTimeout, 3000 ms.
     */
    private void fetchData(Commands mCommand, byte[] commandData) {
        if (Utils.smartDeviceForDashboardActivity != null && connectionManager != null) {
            // Compared through Boolean.FALSE.equals, so only an explicit false takes the retry
            // path.
            if (Boolean.FALSE.equals(connectionManager.isReady())) {
                connectionRetry();
            } else {
                executeCommand(mCommand, commandData, ((mCommand == Commands.SET_DEVICE_IN_DFU)
                                || (mCommand == Commands.STM_DFU)
                                || (mCommand == Commands.FIRMWARE_DETAIL)
                                || (mCommand == Commands.SET_DEEP_SLEEP)) ? fetchDataTimeout : defaultCommandTimeout,
                        false);
            }
        } else {
            Common.showAlertDialog(getString(R.string.application_name), language.get("ConnectDeviceFirst", "Device is not connected, please connect again"), AutoDFUTAG.this, false);
        }
    }


    /**
     * Command timeout armed by executeCommand. When it fires no reply came in time: it reports the
     * command, clears isConnectedSingleTime and disconnects, so onDisconnect offers the retry
     * dialog and the step repeats after reconnecting.
     */
    private final Runnable cancelCommand = () -> {
        try {
            MyBugfender.Log.w(TAG, "cancelCommand", Log.DEBUG);
            sendUpdate(mCurrentCommand.toString() + ": Timed out", false);
            if (progressBar != null) {
                progressBar.setIndeterminate(false);
            }
            isConnectedSingleTime = false;
            if (connectionManager != null) {
                connectionManager.disconnect(false);
            }
        }
        catch (Exception ex){
            MyBugfender.Log.e(TAG, ex);
        }
    };

    /**
     * Posts to the main handler with zero delay, so the send and the timer run on the main thread.
     * It records the command for cancelCommand, replaces any pending timeout with a new one of
     * timeOut ms (none when timeOut is 0 or less), then sends. Removing the old timer first keeps
     * at most one command timeout pending.
     */
    private synchronized void executeCommand(Commands mCommand, byte[] commandData, Integer timeOut, boolean showMessage) {
        mHandler.postDelayed(() -> {
            mCurrentCommand = mCommand;
            mHandler.removeCallbacks(cancelCommand);
            if (timeOut > 0) {
                mHandler.postDelayed(cancelCommand, timeOut);
            }
            if (showMessage) {
                sendUpdate("Executing command:" + mCommand.toString(), showMessage);
            } else {
                MyBugfender.Log.w(TAG, "Executing command:" + mCommand.toString(), Log.DEBUG);
            }
            if (connectionManager != null) {
                connectionManager.sendCommand(mCommand, commandData);
            }
        }, 0);
    }

    /**
     * Guards the upload: raised when a matching DFU device is found so repeated scan hits start
     * one upload, checked by onDfuCompleted and onError so only an upload started here is acted on
     * and only once, and cleared by scanDFUDevice before each DFU scan.
     */
    private boolean isDFUStart = false;
    /**
     * Builds a DfuServiceInitiator for the DFU-mode address with packet receipt notifications on
     * and no kept bond, creates the notification channel, registers the progress listener, selects
     * the bundled zip and starts DfuService. Called from onDeviceFound once a scan result matches
     * DFUMACAddress.
     */
    private synchronized void startDfuUpdate(SmartDevice device) {
        isDFUStart = true;
        MyBugfender.Log.w(TAG, "startDfuUpdate", Log.VERBOSE);
        sendUpdate("DFU Process do for DeviceName : " + device.getName() + " MacAddress : " + device.getAddress().trim(), true);
        DfuServiceInitiator starter = new DfuServiceInitiator(device.getAddress())
                .setDeviceName(device.getName())
                .setPacketsReceiptNotificationsEnabled(true)
                .setKeepBond(false);
        // Creates the notification channel the DFU service posts its progress notification to.
        DfuServiceInitiator.createDfuNotificationChannel(this);
        sendUpdate("DFU Process do for DeviceName : " + device.getName() + " MacAddress : " + device.getAddress().trim(), true);
        broadcastRegister();

        //Nordic
        starter.setZip(null, nordicApplicationDFUFilepath);
        if (mProcessMode == ProcessMode.APPLICATION_DFU) {
            //Nordic
            starter.setZip(null, nordicApplicationDFUFilepath);
        }
        // Starts the DFU service; from here on the sequence continues only through
        // mDfuProgressListener callbacks.
        starter.start(this, DfuService.class);
        DfuServiceListenerHelper.registerProgressListener(this, mDfuProgressListener);
    }

    /**
     * Starts a scan limited to DFU-mode devices after the tag has dropped into DFU. The earlier
     * scan is stopped, the timeout is armed and isDFUStart is cleared so the next match can start
     * an upload.
     */
    private void scanDFUDevice() {
        if (mScanner != null) {
            mScanner.stopScanDevice();
            if (mHandler != null) {
                // Bounds the DFU scan at 12000 ms. onDeviceFound removes this only when it sees
                // the DFU device whose address matches.
                mHandler.postDelayed(dfuWaitAndCancel, 12000L);
            }
            if (progressBar != null) {
                progressBar.setIndeterminate(true);
            }
            isDFUStart = false;
            mScanner.startScanDevice(-1, true, ScanType.DfuDevices);
        }
    }

    /**
     * Runs when the DFU scan did not see the device in time, or at once from onScanFailed. It
     * stops scanning, stops the busy bar, clears isConnectedSingleTime and shows the retry dialog.
     */
    private final Runnable dfuWaitAndCancel = () -> {
        try {
            MyBugfender.Log.w(TAG, "dfuWaitAndCancel", Log.DEBUG);
            if (mScanner != null) {
                mScanner.stopScanDevice();
            }
            sendUpdate("DFU Scan Stop After 2 Minutes", true);
            if (progressBar != null) {
                progressBar.setIndeterminate(false);
            }
            isConnectedSingleTime = false;
            connectionRetry();
        }
        catch (Exception ex){
            MyBugfender.Log.e(TAG, ex);
        }
    };

    /**
     * Starts the normal scan for the stored tag; onDeviceFound connects once its address shows up.
     * Used by the retry dialog and after an upload ends.
     */
    private void scanToConnect() {
        if (mScanner != null) {
            mScanner.stopScanDevice();
            if (progressBar != null) {
                progressBar.setIndeterminate(true);
            }
            mScanner.startScanDevice(-1, true, TAGDFUConstants.SCAN_DEVICE);
        }
    }

    /**
     * Logs the message and, on the UI thread, writes it to the message line and toasts it when
     * showMsg is true; callers on any thread can use it because the view work is posted.
     */
    private void sendUpdate(String message, Boolean showMsg) {
        MyBugfender.Log.w(TAG, "sendUpdate : " + message, Log.DEBUG);
        runOnUiThread(() -> {
            if (showMsg) {
                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
            }
            if (txtMessage != null) {
                txtMessage.setText(message);
            }
        });
    }

    /**
     * Receives DFU service events once registered by broadcastRegister or startDfuUpdate. The
     * status callbacks only report text; onDfuCompleted and onError move the sequence on.
     */
    private final DfuProgressListener mDfuProgressListener = new DfuProgressListenerAdapter() {
        @Override
        public void onDeviceConnecting(final String deviceAddress) {
            Log.d(TAG, "onDeviceConnecting");
            if (progressBar != null) {
                progressBar.setIndeterminate(true);
            }
            sendUpdate(getString(R.string.dfu_status_connecting), true);
        }

        @Override
        public void onDfuProcessStarting(final String deviceAddress) {
            Log.d(TAG, "onDfuProcessStarting");
            sendUpdate(getString(R.string.dfu_status_starting), true);
        }

        @Override
        public void onEnablingDfuMode(final String deviceAddress) {
            Log.d(TAG, "onEnablingDfuMode");
            sendUpdate(getString(R.string.dfu_status_switching_to_dfu), true);
        }

        @Override
        public void onFirmwareValidating(final String deviceAddress) {
            Log.d(TAG, "onFirmwareValidating");
            sendUpdate(getString(R.string.dfu_status_validating), true);
        }

        @Override
        public void onDeviceDisconnecting(final String deviceAddress) {
            Log.d(TAG, "onDeviceDisconnecting");
            sendUpdate(getString(R.string.dfu_status_disconnecting), true);
        }

        // After an upload started here, removes the listener, marks the step green and sets the
        // mode to DFU_MACADDRESS before rescanning; the reconnect reads the DFU address again and
        // the APPLICATION_DFU check then runs against the new firmware. Completion events while
        // isDFUStart is false are ignored.
        @Override
        public void onDfuCompleted(final String deviceAddress) {
            Log.d(TAG, "onDfuCompleted => " + deviceAddress);
            if (isDFUStart) {
                isDFUStart = false;
                sendUpdate(getString(R.string.dfu_status_completed), true);
                broadcastUnRegister();
                if (progressBar != null) {
                    progressBar.setIndeterminate(false);
                }
                if (Utils.smartDeviceForDashboardActivity != null) {
                    if (mProcessMode == ProcessMode.APPLICATION_DFU) {
                        img_nordicapplication_dfu_status.setColorFilter(getResources().getColor(R.color.green));
                        img_nordicapplication_dfu_status.setImageResource(R.drawable.ic_ok_black_24dp);
                        sendUpdate("After DFU Application Done, Now Rescan Device", true);
                        mProcessMode = ProcessMode.DFU_MACADDRESS;
                    }
                    scanToConnect();
                }
            }
        }

        @Override
        public void onDfuAborted(final String deviceAddress) {
            Log.d(TAG, "onDfuAborted");
            sendUpdate(getString(R.string.dfu_status_aborted), true);
            broadcastUnRegister();
        }

        // Multi-part images show the current part and part count, single-part ones the percentage;
        // the bar stays indeterminate, so progress appears only in the text.
        @Override
        public void onProgressChanged(final String deviceAddress, final int percent, final float speed, final float avgSpeed, final int currentPart, final int partsTotal) {
            runOnUiThread(() -> {
                if (progressBar != null) {
                    progressBar.setIndeterminate(true);
                }
                if (partsTotal > 1) {
                    sendUpdate(getString(R.string.dfu_status_uploading_part, currentPart, partsTotal), false);
                } else {
                    sendUpdate(getString(R.string.dfu_status_uploading) + "\t" + getString(R.string.progress, percent), false);
                }
            });
        }

        // Like onDfuCompleted but marks the step red; the mode still returns to DFU_MACADDRESS and
        // the tag is rescanned, so after reconnecting the upgrade check decides whether the upload
        // is tried again.
        @Override
        public void onError(final String deviceAddress, final int error, final int errorType, final String message) {
            Log.d(TAG, "onError => " + message + " error => " + error + " errorType => " + errorType);
            if (isDFUStart) {
                isDFUStart = false;
                sendUpdate("DFU firmware update process failed. Error : " + error, false);
                broadcastUnRegister();
                if (mProcessMode == ProcessMode.APPLICATION_DFU) {
                    img_nordicapplication_dfu_status.setColorFilter(getResources().getColor(R.color.coke_red));
                    img_nordicapplication_dfu_status.setImageResource(R.drawable.ic_cancel_black_24dp);
                }
                sendUpdate("After DFU Update Failed Scan Device Again and Reconnect", true);
                mProcessMode = ProcessMode.DFU_MACADDRESS;
                scanToConnect();
            }
        }
    };

    /**
     * Marks the step pending and sends SET_DEEP_SLEEP with the single payload byte 1; setDeepSleep
     * sends the same command with 0, and onCommandData tells the replies apart by mProcessMode.
     */
    private void removeDeepSleep() {
        imgRemoveDeepSleepStatus.setColorFilter(getResources().getColor(R.color.orange));
        imgRemoveDeepSleepStatus.setImageResource(R.drawable.ic_pending_black_24dp);
        //Nordic
        byte[] removeDeepSleepCommandData = new byte[] {0x1};
        fetchData(Commands.SET_DEEP_SLEEP, removeDeepSleepCommandData);
    }

    /**
     * Marks the step pending and sends GET_DFU_MACADDRESS with a one-byte payload of 1;
     * onCommandData stores the returned address in DFUMACAddress.
     */
    private void getDFUMACAddress() {
        img_get_dfu_macaddress_status.setColorFilter(getResources().getColor(R.color.orange));
        img_get_dfu_macaddress_status.setImageResource(R.drawable.ic_pending_black_24dp);
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        os.write(0x1);
        fetchData(Commands.GET_DFU_MACADDRESS, os.toByteArray());
    }

    /**
     * Last tag command of the run; its successful reply moves the mode to FINISH.
     */
    private void setDeepSleep() {
        img_set_deep_sleep_status.setColorFilter(getResources().getColor(R.color.orange));
        img_set_deep_sleep_status.setImageResource(R.drawable.ic_pending_black_24dp);
        //Nordic
        byte[] deepSleepCommandData = new byte[]{0x00};
        fetchData(Commands.SET_DEEP_SLEEP, deepSleepCommandData);
    }

    /**
     * Handles scan results on the UI thread by scan type. DFU scans act only in APPLICATION_DFU
     * and only for the device whose trimmed address equals DFUMACAddress ignoring case: that
     * cancels the scan timeout, stops scanning and starts one upload. Normal scans are ignored
     * during APPLICATION_DFU; otherwise a device whose address exactly equals the trimmed stored
     * address replaces the stored instance and is connected, resuming the sequence.
     */
    @Override
    public void onDeviceFound(BluetoothLeScanner scanner, BluetoothLeDeviceStore deviceStore, SmartDevice device, Context context, boolean skipAddToList, SmartDeviceModel nearbyDevice) {
        MyBugfender.Log.w(TAG, "onDeviceFound", Log.VERBOSE);
        runOnUiThread(() -> {
            if ((device != null) && (deviceStore != null)) {
                try {
                    if (scanner.getScanType() == ScanType.DfuDevices) {
                        if (mHandler != null && mProcessMode == ProcessMode.APPLICATION_DFU && !TextUtils.isEmpty(DFUMACAddress)
                                && DFUMACAddress.equalsIgnoreCase(device.getAddress().trim())) {
                            mHandler.removeCallbacks(dfuWaitAndCancel);
                        }
                        // DFU devices seen outside APPLICATION_DFU are ignored, and the scan
                        // timeout stays armed for them.
                        if (!(mProcessMode == ProcessMode.APPLICATION_DFU)) {
                            MyBugfender.Log.w(TAG, "onDeviceFound But DFU Mode NONE", Log.DEBUG);
                            return;
                        }
                        String phoneDeviceMacAddress = device.getAddress().trim();
                        MyBugfender.Log.w(TAG, "DFU Device MACAddress : " + DFUMACAddress + " Found MACAddress : " +
                                phoneDeviceMacAddress, Log.DEBUG);

                        if (!TextUtils.isEmpty(DFUMACAddress) && DFUMACAddress.equalsIgnoreCase(phoneDeviceMacAddress)) {
                            if (progressBar != null) {
                                progressBar.setIndeterminate(false);
                            }
                            if (mScanner != null) {
                                mScanner.stopScanDevice();
                            }
                            // Raising the flag before the call means a second hit in the same scan
                            // cannot start another upload.
                            if (isDFUStart == false) {
                                isDFUStart = true;
                                startDfuUpdate(device);
                            }
                        }
                    }
                    else if (scanner.getScanType() == TAGDFUConstants.SCAN_DEVICE) {
                        if ((mProcessMode == ProcessMode.APPLICATION_DFU)) {
                            MyBugfender.Log.w(TAG, "onDeviceFound But ProcessMode  : " + mProcessMode.name(), Log.DEBUG);
                            return;
                        }
                        if ((Utils.smartDeviceForDashboardActivity != null) && (Utils.smartDeviceForDashboardActivity.getAddress().trim().equals(device.getAddress()))) {
                            String phoneDeviceMacAddress = device.getAddress().trim();
                            MyBugfender.Log.w(TAG, "onDeviceFound Device Available MACAddress : " +
                                    phoneDeviceMacAddress, Log.DEBUG);
                            if (progressBar != null) {
                                progressBar.setIndeterminate(false);
                            }
                            if (mScanner != null) {
                                mScanner.stopScanDevice();
                            }
                            // The fresh scan result replaces the static device so later steps and
                            // reconnects use this instance.
                            Utils.smartDeviceForDashboardActivity = device;
                            connect(Utils.smartDeviceForDashboardActivity);
                        }
                    }
                    else{
                        MyBugfender.Log.w(TAG, "onDeviceFound Scan Type Not Found.", Log.DEBUG);
                    }
                } catch (Exception ex) {
                    MyBugfender.Log.e(TAG, ex);
                }
            }
        });
    }

    /**
     * A finished scan only stops the busy bar; no retry follows from here.
     */
    @Override
    public void onScanFinished(BluetoothLeScanner scanner, BluetoothLeDeviceStore deviceStore, Context context, boolean skipAddToList) {
        MyBugfender.Log.w(TAG, "onScanFinished", Log.VERBOSE);
        if (progressBar != null) {
            progressBar.setIndeterminate(false);
        }
    }

    /**
     * A failed DFU scan runs the timeout handler now instead of waiting: the queued copy is
     * removed and one is posted. A failed normal scan falls back to connecting straight to the
     * stored device, which connect skips apart from UI updates when it is null.
     */
    @Override
    public void onScanFailed(BluetoothLeScanner scanner, BluetoothLeDeviceStore deviceStore, Context context, boolean skipAddToList, int ErrorCode) {
        if (progressBar != null) {
            progressBar.setIndeterminate(false);
        }
        if (scanner.getScanType() == ScanType.DfuDevices) {
            if (mHandler != null) {
                mHandler.removeCallbacks(dfuWaitAndCancel);
                mHandler.post(dfuWaitAndCancel);
            }
        } else if (scanner.getScanType() == TAGDFUConstants.SCAN_DEVICE) {
            connect(Utils.smartDeviceForDashboardActivity);
        }
    }

    /**
     * Tears down in order: stop and destroy the scanner, drop both pending timeouts so they cannot
     * fire on a finished activity, destroy the manager and null it so later callbacks skip it,
     * then remove the DFU listener.
     */
    @Override
    protected void onDestroy() {
        MyBugfender.Log.w(TAG, "onDestroy", Log.INFO);
        if (mScanner != null) {
            mScanner.stopScanDevice();
            mScanner.onDestroy();
        }
        if (mHandler != null) {
            mHandler.removeCallbacks(cancelCommand);
            mHandler.removeCallbacks(dfuWaitAndCancel);
        }
        try {
            if (connectionManager != null) {
                connectionManager.onDestroy();
                connectionManager = null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        broadcastUnRegister();
        super.onDestroy();
    }

    /**
     * Supplies the menu holding the information and logout actions handled below.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.autodfu, menu);
        return true;
    }

    /**
     * Information and logout are delegated to TAGDFUUtils; every item still reaches the
     * superclass, whose return value is passed back.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_information) {
            TAGDFUUtils.ShowInformation(AutoDFUTAG.this);
        } else if (id == R.id.action_logout) {
            TAGDFUUtils.Logout(AutoDFUTAG.this);
        }
        return super.onOptionsItemSelected(item);
    }
}
