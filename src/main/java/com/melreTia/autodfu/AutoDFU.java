/*
 * Runs an unattended firmware update for the device held in Utils.smartDeviceForDashboardActivity.
 * It connects, picks the first pending stage among the Nordic bootloader, the Nordic application
 * and the STM application, updates it, then reconnects and checks again until nothing is pending,
 * and finally resets the battery level and sends the device to deep sleep. Nordic stages go out of
 * band: the device is asked for its DFU MAC, switched into DFU mode, found again by a DFU scan,
 * and flashed by the Nordic DFU service, whose listener reports back here and starts a normal
 * rescan. The STM stage goes over the live connection as a header followed by 20-byte chunks, each
 * sent only after the device acknowledges the previous STM_DFU command. dfuMode, dfuMacAddress and
 * IsConnectedSingleTime are shared by the connection, scan, command and DFU callbacks, and a
 * timeout, a failed command or an unplanned disconnect ends in a dialog that offers to rescan and
 * reconnect or to close the screen.
 */
package com.melreTia.autodfu;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bugfender.sdk.MyBugfender;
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
import com.zendeto.androidlelibrary.ble.SmartDeviceType;
import com.zendeto.androidlelibrary.config.Commands;
import com.zendeto.androidlelibrary.config.Utils;
import com.zendeto.androidlelibrary.localization.Language;
import com.zendeto.androidlelibrary.model.BLETagModel;
import com.zendeto.androidlelibrary.model.CommandDataModel;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;

import no.nordicsemi.android.dfu.DfuBaseService;
import no.nordicsemi.android.dfu.DfuProgressListener;
import no.nordicsemi.android.dfu.DfuProgressListenerAdapter;
import no.nordicsemi.android.dfu.DfuServiceInitiator;
import no.nordicsemi.android.dfu.DfuServiceListenerHelper;

/**
 * Acts as connection, scanner and click callback at once, so the SmartDeviceManager and
 * BluetoothLeScanner created in onCreate report straight into this activity, and the progress of
 * the update is tracked in its fields plus one SharedPreferences flag per device.
 */
public class AutoDFU extends Activity implements SmartDeviceCallback, ScannerCallback, View.OnClickListener {

    private static final String TAG = AutoDFU.class.getName();
    /**
     * Private preferences file that holds the per-device flag sp_bl_dfu_<MAC without colons>; a
     * missing key reads as true, which means the bootloader stage is still pending for that
     * device.
     */
    private SharedPreferences mSharedPreferences_Private = null;
    private SmartDeviceManager connectionManager = null;

    private TextView txt_devicename = null;
    private TextView txt_deviceaddress = null;
    private ImageView img_ble_status = null;

    private TextView txt_firmware = null;
    private TextView txt_stmfirmware = null;
    private TextView txt_devicestatus = null;
    private TextView txt_message = null;
    /**
     * Retry counters for STM_DFU, FIRMWARE_DETAIL and the two uses of SET_DEEP_SLEEP; connect
     * zeroes all four, a success zeroes its own counter, and a failure is retried only while its
     * count stays below getMAX_COUNT().
     */
    private CommandCountModel commandCountModel = new CommandCountModel();

    private ProgressBar progressBar = null;

    private ImageView img_nordicbootloader_dfu_status = null;
    private ImageView img_nordicapplication_dfu_status = null;
    private ImageView img_stmapplication_dfu_status = null;
    private ImageView img_reset_battery_level_status = null;
    private ImageView img_deep_sleep_status = null;

    /**
     * Main-looper handler created in onCreate; it runs every command send and holds the
     * cancelCommand and dfuWaitAndCancel timeouts, so removeCallbacks on it is how those timeouts
     * are disarmed.
     */
    Handler mHandler = null;

    private int commandTimeoutDuration = 3000;
    private int imageDownloadTimeout = 5000;
    /**
     * Timeout of 120000 ms that FetchData gives to SET_DEVICE_IN_DFU, STM_DFU, FIRMWARE_DETAIL and
     * SET_DEEP_SLEEP; any other command sent through FetchData gets defaultCommandTimeout.
     */
    private int fetchDataTimeout = 2 * 60 * 1000;
    private int eraseDataTimeout = 5000;
    private int defaultCommandTimeout = 3000;

    /**
     * Last command handed to executeCommand; cancelCommand uses it to name the command that timed
     * out.
     */
    private Commands mCurrentCommand = null;
    /**
     * Stage being updated in this pass. connect resets it to NONE, setDFUMode sets the first
     * pending stage, and failure paths and scanToConnect set it back to NONE; onDisconnect,
     * onDeviceFound and the DFU listener all branch on it.
     */
    private DFUMode dfuMode = DFUMode.NONE;
    /**
     * The MAC the device advertises under in DFU mode, read by GET_DFU_MACADDRESS before
     * SET_DEVICE_IN_DFU. The DFU scan takes only the device with this address.
     */
    private String dfuMacAddress = "";

    private SmartDeviceType smartDeviceType = SmartDeviceType.SmartTagV2R1; // Default SmartTagV2R1

    private BluetoothLeScanner mScanner;

    private LocalBroadcastManager broadcastManager = null;
    /**
     * True once onConnect has run for the current connection. Failure paths clear it before
     * disconnecting, and onDisconnect shows the reconnect dialog only while it is false, so the
     * planned disconnect into DFU mode leaves it true and goes straight to the DFU scan.
     */
    private boolean IsConnectedSingleTime = false;

    private Language language = null;

    /**
     * Paths of the three firmware files copied out of raw resources in onCreate; each is set even
     * when the copy produced no file.
     */
    private String nordicBootLoaderDFUFilepath = null;
    private String nordicApplicationDFUFilepath = null;
    private String sTMApplicationDFUFilepath = null;

    /**
     * 0 means the next STM_DFU acknowledgement is answered with the 20-byte header, 1 means with
     * the next data chunk; it is set back to 0 before each upload starts or restarts and when the
     * upload ends.
     */
    private int stmDfuPacketSequence = 0;
    /**
     * Byte offset in the STM file of the next chunk to send; each chunk's length is added to it
     * before that chunk goes out.
     */
    private int stmOffsetPosition = 0;

    /**
     * Posted by scanDFUDevice with a 12000 ms delay and removed in onDeviceFound when the selected
     * device appears in DFU mode. If it fires, it was not seen: the scan stops and the user gets
     * the retry dialog.
     */
    private final Runnable dfuWaitAndCancel = new Runnable() {
        @Override
        public void run() {
            try {
                MyBugfender.Log.w(TAG, "dfuWaitAndCancel", 2);
                if (mScanner != null)
                    mScanner.stopScanDevice();

                sendUpdate("DFU Scan Stop After 2 Minutes", true);
                if (progressBar != null)
                    progressBar.setIndeterminate(false);

                IsConnectedSingleTime = false;
                ConnectionRetry();
            } catch (Exception ex) {
                MyBugfender.Log.e(TAG, ex);
            }
        }
    };

    /**
     * Posted by executeCommand with the command's timeout and removed when any command reply
     * arrives or the device disconnects. If it fires, the command is reported as timed out and the
     * link is dropped with IsConnectedSingleTime cleared, so onDisconnect offers the reconnect
     * dialog.
     */
    final Runnable cancelCommand = () -> {
        try {
            MyBugfender.Log.w(TAG, "cancelCommand " + mCurrentCommand.toString(), 3);
            sendUpdate(mCurrentCommand.toString() + ": Timed out", false);
            if (progressBar != null)
                progressBar.setIndeterminate(false);

            IsConnectedSingleTime = false;
            if (connectionManager != null)
                connectionManager.disconnect(false);
        } catch (Exception ex) {
            MyBugfender.Log.e(TAG, ex);
        }
    };

    /**
     * Receives the Nordic DFU service's progress events once startDfuUpdate registers it.
     * Completion and error are acted on only while dfuMode is not NONE, and both unregister the
     * listener and start a normal scan back to the device.
     */
    private final DfuProgressListener mDfuProgressListener = new DfuProgressListenerAdapter() {
        @Override
        public void onDeviceConnecting(final String deviceAddress) {
            Log.d(TAG, "onDeviceConnecting");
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

        @Override
        public void onDfuCompleted(final String deviceAddress) {
            Log.d(TAG, "onDfuCompleted" + " => " + deviceAddress);
            // scanToConnect, called at the end of this branch, sets dfuMode to NONE, so a
            // completion event that arrives after that changes nothing.
            if (dfuMode != DFUMode.NONE) {
                sendUpdate(getString(R.string.dfu_status_completed), true);
                broadcastUnRegister();
                if (progressBar != null)
                    progressBar.setIndeterminate(false);

                if (Utils.smartDeviceForDashboardActivity != null) {
                    // Key uses the selected device's address with colons removed, or an empty
                    // string if it has no address, matching the key read in setDFUMode.
                    String macAddress = Utils.smartDeviceForDashboardActivity.getAddress() == null ? "" : Utils.getRemoveColonMacFormat(Utils.smartDeviceForDashboardActivity.getAddress());

                    if (dfuMode == DFUMode.BOOTLOADER) {
                        SharedPreferences.Editor editor = mSharedPreferences_Private.edit();
                        // Writing false marks the bootloader stage as done for this device, so
                        // setDFUMode on the next connection moves on to the application check; the
                        // application stage has no such flag and is decided by the firmware
                        // version alone.
                        editor.putBoolean(String.format("sp_bl_dfu_%s", macAddress), false);//false means disable bootloader don't check automatically
                        editor.commit();

                        img_nordicbootloader_dfu_status.setColorFilter(getResources().getColor(R.color.green));
                        img_nordicbootloader_dfu_status.setImageResource(R.drawable.ic_ok_black_24dp);
                        sendUpdate("After DFU Bootloader Done, Now Rescan Device", true);
                    } else if (dfuMode == DFUMode.APPLICATION) {
                        img_nordicapplication_dfu_status.setColorFilter(getResources().getColor(R.color.green));
                        img_nordicapplication_dfu_status.setImageResource(R.drawable.ic_ok_black_24dp);
                        sendUpdate("After DFU Application Done, Now Rescan Device", true);
                    }

                    // Rescans in normal mode; onDeviceFound reconnects when the selected address
                    // reappears, and onConnect runs setDFUMode again to pick the next stage.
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

        @Override
        public void onProgressChanged(final String deviceAddress, final int percent, final float speed, final float avgSpeed, final int currentPart, final int partsTotal) {
            // Views are touched here, so the work is moved onto the UI thread; with more than one
            // part, such as part 1 of 2, the part counter is sent before the percentage.
            runOnUiThread(() -> {
                if (progressBar != null)
                    progressBar.setIndeterminate(true);
                if (partsTotal > 1)
                    sendUpdate(getString(R.string.dfu_status_uploading_part, currentPart, partsTotal), false);
                else
                    sendUpdate(getString(R.string.dfu_status_uploading) + "\t" + getString(R.string.progress, percent), false);

                sendUpdate(getString(R.string.dfu_status_uploading) + "\t" + getString(R.string.progress, percent), false);
            });
        }

        @Override
        public void onError(final String deviceAddress, final int error, final int errorType, final String message) {
            Log.d(TAG, "onError" + " => " + message + " error => " + error + " errorType => " + errorType);
            // Errors are acted on only during a Nordic stage. The failed stage gets a red cross,
            // and scanToConnect returns to a normal reconnect with dfuMode reset to NONE, so
            // setDFUMode picks the same stage again if it is still pending.
            if (dfuMode != DFUMode.NONE) {
                sendUpdate("DFU firmware update process failed. Error : " + error, false);

                broadcastUnRegister();

                if (dfuMode == DFUMode.BOOTLOADER) {
                    img_nordicbootloader_dfu_status.setColorFilter(getResources().getColor(R.color.coke_red));
                    img_nordicbootloader_dfu_status.setImageResource(R.drawable.ic_cancel_black_24dp);
                } else if (dfuMode == DFUMode.APPLICATION) {
                    img_nordicapplication_dfu_status.setColorFilter(getResources().getColor(R.color.coke_red));
                    img_nordicapplication_dfu_status.setImageResource(R.drawable.ic_cancel_black_24dp);
                }

                sendUpdate("After DFU Update Failed Scan Device Again and Reconnect", true);
                scanToConnect();
                broadcastUnRegister();
            }
        }
    };

    /**
     * Tells the SET_DEEP_SLEEP reply handler which use of that command is in flight: true for the
     * battery-level reset sent by resetBatteryLevel, false for the deep-sleep request sent by
     * setDeepSleep.
     */
    private boolean resetBatteryLevelFlag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        language = Language.getInstance();//This is for localisation.
        MyBugfender.Log.w(TAG, "onCreate", 4);
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        setTitle("AutoDFU AppVersion : " + AppInfoUtils.getAppVersion(this));
        setContentView(R.layout.activity_autodfu);

        // Status bar colouring needs API 21 or later, so older devices keep the default bar.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.status_bar_color));
        }

        mSharedPreferences_Private = getSharedPreferences("CoolerSharedpreferences", Context.MODE_PRIVATE);
        mHandler = new Handler(getMainLooper());

        txt_devicename = findViewById(R.id.txt_devicename);
        txt_deviceaddress = findViewById(R.id.txt_deviceaddress);
        img_ble_status = findViewById(R.id.img_ble_status);

        txt_firmware = findViewById(R.id.txt_firmware);
        txt_stmfirmware = findViewById(R.id.txt_stmfirmware);
        txt_devicestatus = findViewById(R.id.txt_devicestatus);
        txt_message = findViewById(R.id.txt_message);

        progressBar = findViewById(R.id.progressBar);

        img_nordicbootloader_dfu_status = findViewById(R.id.img_nordicbootloader_dfu_status);
        img_nordicapplication_dfu_status = findViewById(R.id.img_nordicapplication_dfu_status);
        img_stmapplication_dfu_status = findViewById(R.id.img_stmapplication_dfu_status);
        img_reset_battery_level_status = findViewById(R.id.img_reset_battery_level_status);
        img_deep_sleep_status = findViewById(R.id.img_deep_sleep_status);

        // The scanner and the connection manager both report to this activity, so every scan
        // result and command reply lands in the callbacks below.
        mScanner = new BluetoothLeScanner("AutoDFU", this, getApplicationContext(), false, false);
        connectionManager = new SmartDeviceManager(this, this, true);
        broadcastManager = LocalBroadcastManager.getInstance(this);

        // The firmware files are copied to storage before any connection starts, so their paths
        // are set by the time setDFUMode or startDfuUpdate reads them.
        saveNordicBootLoaderDFUFile();
        saveNordicApplicationDFUFile();
        saveSTMApplicationDFUFile();

        // The device to update is taken from Utils.smartDeviceForDashboardActivity; if none is
        // set, nothing connects and the screen stays idle.
        if (Utils.smartDeviceForDashboardActivity != null) {
            txt_devicename.setText(Utils.smartDeviceForDashboardActivity.getName());
            txt_deviceaddress.setText(Utils.smartDeviceForDashboardActivity.getAddress());
            MyBugfender.Log.w(TAG, "Bluetooth Name : " + Utils.smartDeviceForDashboardActivity.getName() + " | Bluetooth MacAddress : " + Utils.smartDeviceForDashboardActivity.getAddress(), 3);
            connect(Utils.smartDeviceForDashboardActivity);
        }
    }

    /**
     * Copies the bootloader package from the raw resource of the same name into BASE_FOLDER and
     * warns with a dialog if no file exists afterwards; the dialog only informs, and the path
     * stays set.
     */
    private void saveNordicBootLoaderDFUFile() {
        if (!Constants.BASE_FOLDER.exists()) {
            Constants.BASE_FOLDER.mkdirs();
        }
        nordicBootLoaderDFUFilepath = Constants.BASE_FOLDER.toString() + "/dfu_smartvision_nrf52832aa_v6r1_b0_v1_3.zip";
        DFUUtils.ResourceSaveFile(this, (getResources().getIdentifier("dfu_smartvision_nrf52832aa_v6r1_b0_v1_3", "raw", this.getPackageName())), nordicBootLoaderDFUFilepath);

        File file = new File(nordicBootLoaderDFUFilepath);
        if (file.exists() == false) {
            MyBugfender.Log.w(TAG, "Nordic Boot Loader Firmware file missing", 3);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Nordic Boot Loader Firmware file missing");
            builder.setMessage(file.toString());
            builder.setCancelable(false);
            builder.setNegativeButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    if (dialogInterface != null) {
                        try {
                            dialogInterface.dismiss();
                        } catch (Exception ex) {
                            MyBugfender.Log.e(TAG, ex);
                        }
                    }
                }
            });
            builder.show();
        }
    }

    /**
     * Same copy and check as the bootloader method, for the Nordic application package that
     * startDfuUpdate sends whenever dfuMode is not BOOTLOADER.
     */
    private void saveNordicApplicationDFUFile() {
        if (!Constants.BASE_FOLDER.exists()) {
            Constants.BASE_FOLDER.mkdirs();
        }
        nordicApplicationDFUFilepath = Constants.BASE_FOLDER.toString() + "/smartvision_nrf52832aa_v6r2_b0_v2_20.zip";
        DFUUtils.ResourceSaveFile(this, (getResources().getIdentifier("smartvision_nrf52832aa_v6r2_b0_v2_20", "raw", this.getPackageName())), nordicApplicationDFUFilepath);

        File file = new File(nordicApplicationDFUFilepath);
        if (file.exists() == false) {
            MyBugfender.Log.w(TAG, "Nordic Application Firmware file missing", 3);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Nordic Application Firmware file missing");
            builder.setMessage(file.toString());
            builder.setCancelable(false);
            builder.setNegativeButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    if (dialogInterface != null) {
                        try {
                            dialogInterface.dismiss();
                        } catch (Exception ex) {
                            MyBugfender.Log.e(TAG, ex);
                        }
                    }
                }
            });
            builder.show();
        }
    }

    /**
     * Same copy and check for the raw STM binary that StartStmDfuProcess streams in 20-byte
     * chunks; setDFUMode sends STM_DFU only if this file exists.
     */
    private void saveSTMApplicationDFUFile() {
        if (!Constants.BASE_FOLDER.exists()) {
            Constants.BASE_FOLDER.mkdirs();
        }
        sTMApplicationDFUFilepath = Constants.BASE_FOLDER.toString() + "/smartvision_stm_v6r2_v1_31.bin";
        DFUUtils.ResourceSaveFile(this, (getResources().getIdentifier("smartvision_stm_v6r2_v1_31", "raw", this.getPackageName())), sTMApplicationDFUFilepath);

        File file = new File(sTMApplicationDFUFilepath);
        if (file.exists() == false) {
            MyBugfender.Log.w(TAG, "STM Application Firmware file missing", 3);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("STM Application Firmware file missing");
            builder.setMessage(file.toString());
            builder.setCancelable(false);
            builder.setNegativeButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    if (dialogInterface != null) {
                        try {
                            dialogInterface.dismiss();
                        } catch (Exception ex) {
                            MyBugfender.Log.e(TAG, ex);
                        }
                    }
                }
            });
            builder.show();
        }
    }

    /**
     * Switches the status label and Bluetooth icon between connected, shown in green, and
     * disconnected, shown in red.
     */
    private void IsConnected(boolean Connected) {
        if (Connected) {
            txt_devicestatus.setText("Device Status : CONNECTED");
            img_ble_status.setColorFilter(getResources().getColor(R.color.green));
            img_ble_status.setImageResource(R.drawable.ic_bluetooth_connected_black_24dp);
        } else {
            txt_devicestatus.setText("Device Status : DISCONNECTED");
            img_ble_status.setColorFilter(getResources().getColor(R.color.coke_red));
            img_ble_status.setImageResource(R.drawable.ic_bluetooth_disabled_black_24dp);
        }
    }

    /**
     * Starts a fresh pass for the device: all retry counters, the battery-reset flag,
     * IsConnectedSingleTime and dfuMode are reset first, so nothing from an earlier connection
     * steers the next setDFUMode. The BLE password is looked up by the device's address before
     * connecting, and onConnect or onDisconnect reports the outcome.
     */
    private void connect(SmartDevice smartDevice) {
        MyBugfender.Log.w(TAG, "connect", 2);

        try {
            commandCountModel.setSTM_DFU_Count(0);
            commandCountModel.setFirmware_Detail_Count(0);
            commandCountModel.setReset_Battery_Level_Count(0);
            commandCountModel.setDeep_Sleep_Count(0);
            resetBatteryLevelFlag = false;
            IsConnectedSingleTime = false;
            dfuMode = DFUMode.NONE;

            progressBar.setIndeterminate(true);
            IsConnected(false);
            if (smartDevice != null) {
                smartDevice.setPassword(Utils.getBLEPassword(getApplicationContext(), smartDevice.getAddress(), null));
                sendUpdate("Connecting to:" + smartDevice.getSerialNumber(), true);
                if (connectionManager != null) {
                    connectionManager.connect(smartDevice);
                }
            }
        } catch (Exception ex) {
            MyBugfender.Log.e(TAG, ex);
        }
    }

    @Override
    public void onConnect(SmartDevice smartDevice) {
        sendUpdate("Connected", true);
        MyBugfender.Log.w(TAG, "onConnect", 3);
        smartDeviceType = smartDevice.getSmartDeviceType();
        IsConnectedSingleTime = true;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    IsConnected(true);
                    if (progressBar != null)
                        progressBar.setIndeterminate(false);

                    if (connectionManager != null) {
                        setDFUMode();
                    }
                } catch (Exception ex) {
                    MyBugfender.Log.e(TAG, ex);
                }
            }
        });
    }

    /**
     * Decides what this connection does. Each check updates its own icon, orange for pending and
     * green for done, but dfuMode takes only the first pending stage in the order bootloader,
     * application, STM, because each assignment needs dfuMode still NONE. For example, with the
     * bootloader flag cleared and both upgrade checks true, dfuMode becomes APPLICATION and the
     * STM icon waits in orange. With nothing pending the battery-level reset starts. It does
     * nothing unless connectionManager and the selected device are both set.
     */
    private void setDFUMode() {
        MyBugfender.Log.d(TAG, "setDFUMode", 2);
        if (connectionManager != null && Utils.smartDeviceForDashboardActivity != null) {
            MyBugfender.Log.w(TAG, "Firmware : " + connectionManager.getFirmwareNumber(), 3);
            txt_firmware.setText("Firmware : " + connectionManager.getFirmwareNumber());

            MyBugfender.Log.w(TAG, "STM Firmware : " + connectionManager.getSTMFirmwareNumber(), 3);
            txt_stmfirmware.setText("STM Firmware : " + connectionManager.getSTMFirmwareNumber());

            String macAddress = Utils.smartDeviceForDashboardActivity.getAddress() == null ? "" : Utils.getRemoveColonMacFormat(Utils.smartDeviceForDashboardActivity.getAddress());
            // A missing key defaults to true, so a device never updated on this phone starts with
            // the bootloader stage.
            boolean isNordicBootLoaderCompareFunctionEnable = mSharedPreferences_Private.getBoolean(String.format("sp_bl_dfu_%s", macAddress), true);
            if (isNordicBootLoaderCompareFunctionEnable) {
                img_nordicbootloader_dfu_status.setColorFilter(getResources().getColor(R.color.orange));
                img_nordicbootloader_dfu_status.setImageResource(R.drawable.ic_pending_black_24dp);
                if (dfuMode == DFUMode.NONE) {
                    dfuMode = DFUMode.BOOTLOADER;
                }
            } else {
                img_nordicbootloader_dfu_status.setColorFilter(getResources().getColor(R.color.green));
                img_nordicbootloader_dfu_status.setImageResource(R.drawable.ic_ok_black_24dp);
            }

            // A true result from isFirmwareUpgradeAvailable(2.2f) marks the Nordic application
            // stage as pending.
            boolean bNordicApplicationFirmwareOk = connectionManager.isFirmwareUpgradeAvailable(2.2f);
            if (bNordicApplicationFirmwareOk) {
                img_nordicapplication_dfu_status.setColorFilter(getResources().getColor(R.color.orange));
                img_nordicapplication_dfu_status.setImageResource(R.drawable.ic_pending_black_24dp);
                if (dfuMode == DFUMode.NONE) {
                    dfuMode = DFUMode.APPLICATION;
                }
            } else {
                img_nordicapplication_dfu_status.setColorFilter(getResources().getColor(R.color.green));
                img_nordicapplication_dfu_status.setImageResource(R.drawable.ic_ok_black_24dp);
            }

            // A true result from isSTMFirmwareUpgradeAvailable(1.31f) marks the STM stage as
            // pending; it is chosen only when neither Nordic stage is.
            boolean bSTMApplicationFirmwareOk = connectionManager.isSTMFirmwareUpgradeAvailable(1.31f);
            if (bSTMApplicationFirmwareOk) {
                img_stmapplication_dfu_status.setColorFilter(getResources().getColor(R.color.orange));
                img_stmapplication_dfu_status.setImageResource(R.drawable.ic_pending_black_24dp);
                if (dfuMode == DFUMode.NONE) {
                    dfuMode = DFUMode.STM;
                }
            } else {
                img_stmapplication_dfu_status.setColorFilter(getResources().getColor(R.color.green));
                img_stmapplication_dfu_status.setImageResource(R.drawable.ic_ok_black_24dp);
            }

            if (dfuMode != DFUMode.NONE) {
                // Nordic updates first read the device's DFU MAC, then switch it into DFU mode and
                // disconnect, and the DFU service then runs over a new scan. STM updates go over
                // the current connection as a stream of STM_DFU commands.
                if (dfuMode == DFUMode.BOOTLOADER || dfuMode == DFUMode.APPLICATION) {
                    if (progressBar != null)
                        progressBar.setIndeterminate(true);
                    FetchData(Commands.GET_DFU_MACADDRESS, new byte[]{0x1});//DFU MAC, then DFU mode
                } else if (dfuMode == DFUMode.STM && sTMApplicationDFUFilepath != null) {
                    if (progressBar != null)
                        progressBar.setIndeterminate(true);
                    File file = new File(sTMApplicationDFUFilepath);
                    if (file.exists()) {
                        // Starting from 0 makes the device's acknowledgement of this bare STM_DFU
                        // command trigger the 20-byte header in StartStmDfuProcess. If the file is
                        // absent, no command is sent.
                        stmDfuPacketSequence = 0;
                        FetchData(Commands.STM_DFU, null);
                    }
                }
            } else {
                // Reached only when every stage is current; the DFU listener is unregistered and
                // the device goes on to the battery-level reset followed by deep sleep.
                sendUpdate("All Firmware Up to date.", true);
                broadcastUnRegister();

                resetBatteryLevel();
            }
        }
    }

    /**
     * Registers the progress listener against this activity's context; any exception from the
     * helper is logged rather than thrown.
     */
    private void broadcastRegister() {
        try {
            DfuServiceListenerHelper.registerProgressListener(this, mDfuProgressListener);
        } catch (Exception ex) {
            MyBugfender.Log.e(TAG, ex);
        }
    }

    /**
     * Called on completion, abort, error, when nothing is pending and from onDestroy, so it may
     * run when the listener is not registered; any exception from the helper is only logged.
     */
    private void broadcastUnRegister() {
        try {
            DfuServiceListenerHelper.unregisterProgressListener(this, mDfuProgressListener);
        } catch (Exception ex) {
            MyBugfender.Log.e(TAG, ex);
        }
    }

    @Override
    public void onConnectStateChange(SmartDevice smartDevice, String message, Boolean failure) {
        sendUpdate(message, false);
        MyBugfender.Log.w(TAG, "onConnectStateChange Message : " + message + " Failure : " + failure, 2);
    }

    @Override
    public void onDisconnect(SmartDevice smartDevice) {
        MyBugfender.Log.w(TAG, "onDisconnect", 3);
        runOnUiThread(() -> {
            try {
                if (mHandler != null)
                    mHandler.removeCallbacks(cancelCommand);

                sendUpdate("Disconnected.", true);
                IsConnected(false);

                if (dfuMode == DFUMode.BOOTLOADER) {
                    sendUpdate("Start Bootloader DFU Scanning", true);
                    scanDFUDevice();
                } else if (dfuMode == DFUMode.APPLICATION) {
                    sendUpdate("Start Application DFU Scanning", true);
                    scanDFUDevice();
                } else {
                    if (progressBar != null)
                        progressBar.setIndeterminate(false);
                }

                if (!IsConnectedSingleTime) {
                    ConnectionRetry();
                }
            } catch (Exception ex) {
                MyBugfender.Log.e(TAG, ex);
            }
        });
    }

    @Override
    public void onData(SmartDevice smartDevice, Commands command, ArrayList<BLETagModel> dataModel, ByteArrayOutputStream code) {
        MyBugfender.Log.w(TAG, "onData", 4);
    }

    @Override
    public void onDataProgress(SmartDevice smartDevice, int recordCount, int totalRecords) {
        MyBugfender.Log.w(TAG, "onDataProgress", 4);
    }

    @Override
    public void onCommandData(SmartDevice smartDevice, ArrayList<CommandDataModel> commandDataModels, ByteArrayOutputStream code) {
        MyBugfender.Log.w(TAG, "onCommandData", 2);
        runOnUiThread(() ->
        {
            try {
                //CommandComplete
                if (mHandler != null)
                    mHandler.post(() -> mHandler.removeCallbacks(cancelCommand));

                if (connectionManager == null) {
                    // Without a manager there is nothing to send follow-up commands or disconnects
                    // through, so the reply is dropped.
                    return;
                }
                // Only the first recognised command in the response is handled
                for (CommandDataModel m : commandDataModels) {
                    switch (m.Command) {
                        case GET_DFU_MACADDRESS:
                            // The Status row is passed over; the MAC row enables DFU mode. A
                            // failure clears the mode and the disconnect shows the retry dialog.
                            if (m.StatusId == 1) {
                                // Only the row titled BLE MACAddress, compared without case, is
                                // taken; its Data is the address the DFU scan must later match.
                                if (m.Title.equalsIgnoreCase("BLE MACAddress")) {
                                    dfuMacAddress = m.Data;
                                    FetchData(Commands.SET_DEVICE_IN_DFU, null);//Enable DFU mode
                                    return;
                                }
                                break;
                            }
                            // A failed status clears dfuMode so onDisconnect starts no DFU scan,
                            // and clears IsConnectedSingleTime so it shows the reconnect dialog.
                            dfuMode = DFUMode.NONE;
                            IsConnectedSingleTime = false;
                            connectionManager.disconnect(false);
                            return;

                        case SET_DEVICE_IN_DFU:
                            // On success the device is disconnected on purpose with dfuMode still
                            // set and IsConnectedSingleTime still true, so onDisconnect starts the
                            // DFU scan and shows no dialog.
                            if (m.StatusId == 1) {
                                MyBugfender.Log.w(TAG, "onCommandData SET_DEVICE_IN_DFU True", 3);
                                connectionManager.disconnect(false);
                            } else {
                                MyBugfender.Log.w(TAG, "onCommandData SET_DEVICE_IN_DFU Command Fail", 3);
                                dfuMode = DFUMode.NONE;
                                IsConnectedSingleTime = false;
                                connectionManager.disconnect(false);
                            }
                            return;

                        case STM_DFU:
                            // Any StatusId of 1 or more counts as an acknowledgement and sends the
                            // next STM packet. On failure the whole upload restarts from the
                            // header: the sequence goes back to 0 and a bare STM_DFU is sent
                            // again, up to getMAX_COUNT() attempts before errorOccurWhileSTM drops
                            // the link.
                            if (m.StatusId >= 1) {
                                commandCountModel.setSTM_DFU_Count(0);
                                MyBugfender.Log.w(TAG, "onCommandData STM_DFU", 3);
                                StartStmDfuProcess();
                            } else {
                                commandCountModel.Increment_STM_DFU_Count();
                                MyBugfender.Log.w(TAG, "onCommandData STM DFU Command Fail " + commandCountModel.getSTM_DFU_Count() + " Time", 3);
                                if (commandCountModel.getSTM_DFU_Count() < commandCountModel.getMAX_COUNT()) {
                                    sendUpdate("STM DFU Command Fail Retry", true);
                                    stmDfuPacketSequence = 0;
                                    FetchData(Commands.STM_DFU, null);
                                } else {
                                    errorOccurWhileSTM("onCommandData STM DFU Command Fail");
                                }
                            }
                            return;

                        case FIRMWARE_DETAIL:
                            // FIRMWARE_DETAIL is sent after a finished STM upload; its success
                            // runs setDFUMode again, which reads the firmware numbers from
                            // connectionManager and either picks another stage or moves on to the
                            // battery reset. A failure is resent until the counter reaches
                            // getMAX_COUNT().
                            if (m.StatusId == 1) {
                                commandCountModel.setFirmware_Detail_Count(0);
                                MyBugfender.Log.w(TAG, "onCommandData FIRMWARE_DETAIL", 3);
                                setDFUMode();
                            } else {
                                commandCountModel.Increment_Firmware_Detail_Count();
                                MyBugfender.Log.w(TAG, "onCommandData FIRMWARE_DETAIL Command Fail " + commandCountModel.getFirmware_Detail_Count() + " Time", 3);
                                if (commandCountModel.getFirmware_Detail_Count() < commandCountModel.getMAX_COUNT()) {
                                    FetchData(Commands.FIRMWARE_DETAIL, null);
                                } else {
                                    sendUpdate("FIRMWARE_DETAIL Command Fail", true);
                                }
                            }
                            return;

                        case SET_DEEP_SLEEP:
                            // Both uses of SET_DEEP_SLEEP come back here, and
                            // resetBatteryLevelFlag, set by whichever method sent the command,
                            // says which one this reply belongs to.
                            if (resetBatteryLevelFlag) {
                                if (m.StatusId == 1) {
                                    MyBugfender.Log.w(TAG, "onCommandData Reset_Battery_Level", 3);
                                    commandCountModel.setReset_Battery_Level_Count(0);

                                    if (progressBar != null)
                                        progressBar.setIndeterminate(false);

                                    if (Utils.smartDeviceForDashboardActivity != null) {
                                        String macAddress = Utils.smartDeviceForDashboardActivity.getAddress() != null ? Utils.getRemoveColonMacFormat(Utils.smartDeviceForDashboardActivity.getAddress()) : "";

                                        // The battery reset leads to deep sleep only when no stage
                                        // is in progress; setDeepSleep clears
                                        // resetBatteryLevelFlag so the next reply takes the
                                        // deep-sleep branch.
                                        if (dfuMode == DFUMode.NONE) {
                                            img_reset_battery_level_status.setColorFilter(getResources().getColor(R.color.green));
                                            img_reset_battery_level_status.setImageResource(R.drawable.ic_ok_black_24dp);
                                            sendUpdate("Reset Battery Level Of Device", true);
                                            setDeepSleep();
                                        }
                                    }

                                } else {
                                    commandCountModel.Increment_Reset_Battery_Level_Count();
                                    MyBugfender.Log.w(TAG, "onCommandData Reset_Battery_Level Command Fail " + commandCountModel.getReset_Battery_Level_Count() + " Time", 3);
                                    // A failed reset is resent until the count reaches
                                    // getMAX_COUNT(); then it is marked red and the chain stops
                                    // without a deep-sleep request.
                                    if (commandCountModel.getReset_Battery_Level_Count() < commandCountModel.getMAX_COUNT()) {
                                        resetBatteryLevel();
                                    } else {
                                        img_reset_battery_level_status.setColorFilter(getResources().getColor(R.color.coke_red));
                                        img_reset_battery_level_status.setImageResource(R.drawable.ic_cancel_black_24dp);
                                        sendUpdate("Device Fail To Reset Battery Level", true);
                                    }
                                }
                            } else {
                                if (m.StatusId == 1) {
                                    MyBugfender.Log.w(TAG, "onCommandData SET_DEEP_SLEEP", 2);
                                    commandCountModel.setDeep_Sleep_Count(0);

                                    if (progressBar != null)
                                        progressBar.setIndeterminate(false);

                                    if (Utils.smartDeviceForDashboardActivity != null) {
                                        String macAddress = Utils.smartDeviceForDashboardActivity.getAddress() != null ? Utils.getRemoveColonMacFormat(Utils.smartDeviceForDashboardActivity.getAddress()) : "";

                                        if (dfuMode == DFUMode.NONE) {
                                            img_deep_sleep_status.setColorFilter(getResources().getColor(R.color.green));
                                            img_deep_sleep_status.setImageResource(R.drawable.ic_ok_black_24dp);
                                            sendUpdate("Device Gone On Deep Sleep", true);
                                        }
                                    }

                                } else {
                                    commandCountModel.Increment_Deep_Sleep_Count();
                                    MyBugfender.Log.w(TAG, "onCommandData SET_DEEP_SLEEP Command Fail " + commandCountModel.getDeep_Sleep_Count() + " Time", 3);
                                    // A failed deep-sleep request is resent the same way until the
                                    // count reaches getMAX_COUNT(), after which it is marked red.
                                    if (commandCountModel.getDeep_Sleep_Count() < commandCountModel.getMAX_COUNT()) {
                                        setDeepSleep();
                                    } else {
                                        img_deep_sleep_status.setColorFilter(getResources().getColor(R.color.coke_red));
                                        img_deep_sleep_status.setImageResource(R.drawable.ic_cancel_black_24dp);
                                        sendUpdate("Device Fail To Gone Deep Sleep", true);
                                    }
                                }
                            }
                            return;
                    }
                }
            } catch (Exception ex) {
                MyBugfender.Log.e(TAG, ex);
            }
        });
    }

    @Override
    public void onImageDownloadProgress(SmartDevice smartDevice, int recordCount, int totalRecords) {
        MyBugfender.Log.w(TAG, "onImageDownloadProgress", 4);
    }

    @Override
    public void onImageDownloadCompleted(SmartDevice smartDevice, boolean success, ByteArrayOutputStream byteArrayOutputStream) {
        MyBugfender.Log.w(TAG, "onImageDownloadCompleted", 4);
    }

    @Override
    public void onUpdate(SmartDevice smartDevice, String message) {
        sendUpdate(message, false);
    }

    /**
     * Shows a non-cancelable dialog that offers to rescan through scanToConnect or to close the
     * activity; it appears only while a selected device exists.
     */
    private synchronized void ConnectionRetry() {
        try {
            if (Utils.smartDeviceForDashboardActivity != null) {
                AlertDialog RetryDialog = new AlertDialog.Builder(AutoDFU.this)
                        .setTitle("Device is not connected ! ")
                        .setCancelable(false)
                        .setMessage("Are you sure you want to connect again?")
                        .setPositiveButton("Yes", (dialog, whichButton) -> {
                            try {
                                scanToConnect();
                                dialog.dismiss();
                            } catch (Exception ex) {
                                MyBugfender.Log.e(TAG, ex);
                            }
                        })
                        .setNegativeButton("Close", (dialog, whichButton) -> {
                            try {
                                if (progressBar != null)
                                    progressBar.setIndeterminate(false);
                                dialog.dismiss();
                                finish();
                            } catch (Exception ex) {
                                MyBugfender.Log.e(TAG, ex);
                            }
                        }).create();
                RetryDialog.setCanceledOnTouchOutside(false);
                RetryDialog.show();
            }
        } catch (Exception ex) {
            MyBugfender.Log.e(TAG, ex);
        }
    }

    /**
     * Entry point for commands that need a ready link. With no selected device or manager it
     * alerts the user, and with a link that is not ready it shows the reconnect dialog instead of
     * sending. Slow device operations get fetchDataTimeout and the rest defaultCommandTimeout, so
     * GET_DFU_MACADDRESS, for example, times out after 3000 ms.
     */
    private void FetchData(Commands commands, byte[] args) {
        if (Utils.smartDeviceForDashboardActivity == null || connectionManager == null) {
            Common.showAlertDialog(getString(R.string.application_name), language.get("ConnectDeviceFirst", "Device is not connected, please connect again"), this, false);
        } else if (connectionManager.isReady()) {
            executeCommand(commands, args, (commands == Commands.SET_DEVICE_IN_DFU
                            || commands == Commands.STM_DFU
                            || commands == Commands.FIRMWARE_DETAIL
                            || commands == Commands.SET_DEEP_SLEEP) ? fetchDataTimeout : defaultCommandTimeout,
                    false);
        } else {
            ConnectionRetry();
        }
    }

    /**
     * Queues the send on mHandler with no delay, so the command, its timeout and mCurrentCommand
     * are all set on the main looper in call order. Any earlier timeout is removed first, and a
     * timeoutDuration of 0, as used for STM header and chunk packets, arms none, so those packets
     * move on only through the device's replies.
     */
    private synchronized void executeCommand(Commands action, byte[] args, Integer timeoutDuration, boolean onUI) {
        mHandler.postDelayed(() -> {
            mCurrentCommand = action;
            mHandler.removeCallbacks(cancelCommand);
            if (timeoutDuration > 0) {
                mHandler.postDelayed(cancelCommand, timeoutDuration);
            }
            if (onUI) {
                sendUpdate("Executing command:" + action.toString(), onUI);
            } else {
                MyBugfender.Log.w(TAG, "Executing command:" + action.toString(), 3);
            }
            if (connectionManager != null) {
                connectionManager.sendCommand(action, args);
            }
        }, 0);
    }

    /**
     * Hands the device found in DFU mode to the Nordic DFU library: the initiator targets the
     * scanned address and name without keeping a bond, takes the bootloader zip when dfuMode is
     * BOOTLOADER and the application zip otherwise, and starts DfuService. On Android 8.0 and
     * later the library's notification channel is created first for the service's notification.
     */
    private synchronized void startDfuUpdate(SmartDevice smartDevice) {
        MyBugfender.Log.w(TAG, "startDfuUpdate", 2);
        final DfuServiceInitiator serviceInitiator = new DfuServiceInitiator(smartDevice.getAddress())
                .setDeviceName(smartDevice.getName())
                .setKeepBond(false);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            DfuServiceInitiator.createDfuNotificationChannel(this);
        }
        sendUpdate("DFU Process do for DeviceName : " + smartDevice.getName() + " MacAddress : " + smartDevice.getAddress(), true);
        broadcastRegister();

        if (dfuMode == DFUMode.BOOTLOADER) {
            serviceInitiator.setZip(null, nordicBootLoaderDFUFilepath);
        } else {
            serviceInitiator.setZip(null, nordicApplicationDFUFilepath);
        }
        serviceInitiator.start(this, DfuService.class);

        registerDFUProgressListener();
    }

    private void registerDFUProgressListener() {
        try {
            DfuServiceListenerHelper.registerProgressListener(getApplicationContext(), mDfuProgressListener);
        } catch (Exception ex) {
            MyBugfender.Log.e(TAG, ex);
        }
    }

    /**
     * Looks for the device in DFU mode after SET_DEVICE_IN_DFU disconnected it. Any running scan
     * is stopped first and dfuWaitAndCancel is armed for 12000 ms; onDeviceFound removes it once
     * the device with dfuMacAddress shows up.
     */
    private void scanDFUDevice() {
        if (mScanner != null) {
            mScanner.stopScanDevice();
            if (mHandler != null)
                mHandler.postDelayed(dfuWaitAndCancel, 12000);

            if (progressBar != null)
                progressBar.setIndeterminate(true);

            mScanner.startScanDevice(-1, true, ScanType.DfuDevices);
        }
    }

    /**
     * Returns to a normal scan for the selected device. dfuMode is set to NONE first because
     * onDeviceFound reconnects from a SCAN_DEVICE result only in that mode, and connect then
     * decides the next stage afresh.
     */
    private void scanToConnect() {
        dfuMode = DFUMode.NONE;

        if (mScanner != null) {
            mScanner.stopScanDevice();

            if (progressBar != null)
                progressBar.setIndeterminate(true);

            mScanner.startScanDevice(-1, true, DFUConstants.SCAN_DEVICE);
        }
    }

    /**
     * Sends the next STM packet each time the device acknowledges STM_DFU. With
     * stmDfuPacketSequence 0 it sends the 20-byte header; otherwise it sends the 20 bytes at
     * stmOffsetPosition, zero-padded at the end of the file, and once nothing is left it waits
     * 10000 ms and asks for FIRMWARE_DETAIL. Any exception, or an empty path, ends in
     * errorOccurWhileSTM.
     */
    private void StartStmDfuProcess() {
        if (TextUtils.isEmpty(sTMApplicationDFUFilepath) == false) {
            File file = new File(sTMApplicationDFUFilepath);
            // The file length is cast to int, and the header branch reads the whole file into
            // memory for the CRC.
            int size = (int) file.length();
            try {
                // Read file Data in Bytes
                File file_copy = new File(file.getAbsolutePath());
                // The file is reopened for every packet, so the chunk branch skips from the start
                // of the file to stmOffsetPosition each time.
                FileInputStream inputStream = new FileInputStream(file_copy);
                if (stmDfuPacketSequence == 0) {// Start DFU Process
                    stmDfuPacketSequence = 1;
                    stmOffsetPosition = 0;

                    byte[] byte_array = new byte[size];
                    ByteArrayOutputStream bout = new ByteArrayOutputStream();
                    inputStream.read(byte_array);
                    inputStream.close();

                    //Add file size Bytes 4 Bytes
                    ByteBuffer buffer = ByteBuffer.allocate(4);
                    // Header layout, all big-endian: 4-byte file size, 2-byte chunk count, 2-byte
                    // CRC and 12 zero bytes, 20 bytes in total like every data packet.
                    buffer.order(ByteOrder.BIG_ENDIAN);
                    buffer.putInt(size);
                    bout.write(buffer.array());

                    //Add TotalChunks 2 Bytes
                    short TotalPacket = (short) ((size / 20.0f) % 1 != 0 ? Math.round(size / 20) + 1 : (size / 20));
                    ByteBuffer buffer1 = ByteBuffer.allocate(2);
                    buffer1.order(ByteOrder.BIG_ENDIAN);
                    buffer1.putShort(TotalPacket);
                    bout.write(buffer1.array());

                    //Add CRC 2 Bytes
                    short CRC = (short) Utils.getCRC(byte_array);
                    ByteBuffer buffer2 = ByteBuffer.allocate(2);
                    buffer2.order(ByteOrder.BIG_ENDIAN);
                    buffer2.putShort(CRC);
                    bout.write(buffer2.array());

                    //Remaining Byte setZero 12 Bytes
                    byte[] byteZero = new byte[12];
                    bout.write(byteZero);
                    // The header is sent with timeout 0, so no cancelCommand is armed; the
                    // device's acknowledgement brings the first chunk.
                    executeCommand(Commands.STM_DFU, bout.toByteArray(), 0, false);
                } else {
                    // Bytes left, capped at 20: for a 45-byte file, offsets 0 and 20 give 20 bytes
                    // each and offset 40 gives 5, after which the offset reaches 45 and the next
                    // call finds 0 and finishes.
                    int sizeBuffer = ((size - stmOffsetPosition) > 20 ? 20 : (size - stmOffsetPosition));//Checking Remaining Buffer Size
                    if (sizeBuffer > 0) {
                        byte[] sizeBuffer_byte_array = new byte[sizeBuffer];
                        inputStream.skip(stmOffsetPosition);
                        inputStream.read(sizeBuffer_byte_array, 0, sizeBuffer_byte_array.length);
                        inputStream.close();

                        ByteArrayOutputStream bout = new ByteArrayOutputStream();
                        if (sizeBuffer_byte_array.length < 20) {//Checking Remaining Buffer Size is less than 20 byte then add 0 value
                            // The 5-byte tail of the 45-byte example gets 15 zero bytes, so every
                            // data packet is exactly 20 bytes long.
                            byte[] missingByte = new byte[20 - sizeBuffer];

                            bout.write(sizeBuffer_byte_array);
                            bout.write(missingByte);
                        } else {
                            bout.write(sizeBuffer_byte_array);
                        }

                        // The offset advances before the send, so the progress text counts this
                        // chunk as uploaded and the next acknowledgement reads from the new
                        // offset.
                        stmOffsetPosition += sizeBuffer;
                        sendUpdate("Uploading STM Firmware File " + stmOffsetPosition + "/" + size, false);
                        executeCommand(Commands.STM_DFU, bout.toByteArray(), 0, false);
                    } else { // DFU Data completed
                        // End of file: the sequence returns to 0 and, after 10000 ms, the stage is
                        // marked done, dfuMode is cleared and FIRMWARE_DETAIL is sent so
                        // setDFUMode can check the new STM version.
                        stmDfuPacketSequence = 0;
                        long delay = 10000;
                        mHandler.postDelayed(() ->
                        {
                            img_stmapplication_dfu_status.setColorFilter(getResources().getColor(R.color.green));
                            img_stmapplication_dfu_status.setImageResource(R.drawable.ic_ok_black_24dp);

                            if (progressBar != null)
                                progressBar.setIndeterminate(false);

                            sendUpdate("STM successfully uploaded", true);

                            dfuMode = DFUMode.NONE;
                            FetchData(Commands.FIRMWARE_DETAIL, null);//Fetch Firmware detail to check
                        }, delay);
                    }
                }
            } catch (Exception ex) {
                MyBugfender.Log.e(TAG, ex);
                errorOccurWhileSTM("Error While Upgrading STM");
            }
        } else {
            errorOccurWhileSTM("Error While Upgrading STM");
        }
    }

    /**
     * Common exit for a failed STM upload: clears IsConnectedSingleTime and the packet sequence,
     * marks the stage red and disconnects, so onDisconnect shows the reconnect dialog. dfuMode
     * stays STM, for which onDisconnect starts no scan.
     */
    private void errorOccurWhileSTM(String message) {
        IsConnectedSingleTime = false;
        stmDfuPacketSequence = 0;

        img_stmapplication_dfu_status.setColorFilter(getResources().getColor(R.color.coke_red));
        img_stmapplication_dfu_status.setImageResource(R.drawable.ic_cancel_black_24dp);

        if (progressBar != null)
            progressBar.setIndeterminate(false);

        sendUpdate(message, true);
        if (connectionManager != null)
            connectionManager.disconnect(false);
    }

    /**
     * Each status message is logged, then shown on the UI thread in txt_message, with a short
     * toast when toast is true; callers on any thread can use it.
     */
    private void sendUpdate(String message, final Boolean toast) {
        MyBugfender.Log.w(TAG, "sendUpdate : " + message, 3);
        runOnUiThread(() -> {
            if (toast) {
                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
            }
            if (txt_message != null) {
                txt_message.setText("" + message);
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onDeviceFound(BluetoothLeScanner scanner, BluetoothLeDeviceStore bluetoothLeDeviceStore, SmartDevice smartDevice, Context context, boolean isFromSmartTagSearch, SmartDeviceModel logTagModel) {
        MyBugfender.Log.w(TAG, "onDeviceFound", 2);
        runOnUiThread(() -> {
            if (smartDevice != null && bluetoothLeDeviceStore != null) {
                try {
                    if (scanner.getScanType() == ScanType.DfuDevices) {
                        // Only the selected device, under the DFU MAC it gave, is taken. Other
                        // devices in DFU mode are passed over.
                        if (!smartDevice.getAddress().equalsIgnoreCase(dfuMacAddress))
                            return;

                        // Removing dfuWaitAndCancel here keeps the 12000 ms timeout from stopping
                        // the scan and showing the retry dialog while the update runs.
                        if (mHandler != null)
                            mHandler.removeCallbacks(dfuWaitAndCancel);

                        // With dfuMode NONE, as after scanToConnect has run, a DFU-mode result is
                        // only logged. The STM and NONE branches below do nothing, since the STM
                        // stage never goes through a DFU scan.
                        if (dfuMode != DFUMode.NONE) {
                            String macAddress = smartDevice.getAddress();
                            MyBugfender.Log.w(TAG, "DFU Device MACAddress : " + macAddress, 3);

                            if (progressBar != null)
                                progressBar.setIndeterminate(false);

                            if (mScanner != null)
                                mScanner.stopScanDevice();

                            if (dfuMode == DFUMode.BOOTLOADER) {
                                startDfuUpdate(smartDevice);
                            } else if (dfuMode == DFUMode.APPLICATION) {
                                startDfuUpdate(smartDevice);
                            } else if (dfuMode == DFUMode.STM) {

                            } else if (dfuMode == DFUMode.NONE) {

                            }
                        } else {
                            MyBugfender.Log.w(TAG, "onDeviceFound But DFU Mode NONE", 3);
                        }
                    } else if (scanner.getScanType() == DFUConstants.SCAN_DEVICE) {
                        // A normal-scan result reconnects only while dfuMode is NONE and only when
                        // its address equals the selected device's address exactly, case included.
                        if (dfuMode == DFUMode.NONE) {
                            if (Utils.smartDeviceForDashboardActivity != null && Utils.smartDeviceForDashboardActivity.getAddress().equals(smartDevice.getAddress())) {
                                String macAddress = smartDevice.getAddress();
                                MyBugfender.Log.w(TAG, "After DFU Device Available MACAddress : " + macAddress, 3);
                                if (progressBar != null)
                                    progressBar.setIndeterminate(false);

                                if (mScanner != null)
                                    mScanner.stopScanDevice();

                                // The fresh scan result replaces the shared selected device before
                                // connecting, so later reads of
                                // Utils.smartDeviceForDashboardActivity see it.
                                Utils.smartDeviceForDashboardActivity = smartDevice;
                                connect(Utils.smartDeviceForDashboardActivity);
                            }
                        } else {
                            MyBugfender.Log.w(TAG, "onDeviceFound But DFU Mode Not NONE", 3);
                        }
                    } else {
                        MyBugfender.Log.w(TAG, "onDeviceFound Scan Type Not Found.", 3);
                    }
                } catch (Exception ex) {
                    MyBugfender.Log.e(TAG, ex);
                }
            }
        });
    }

    @Override
    public void onUpdateRssi(SmartDevice smartDevice, int i, int i1, double v, String s) {

    }

    @Override
    public void onScanFailed(int i) {

    }

    @Override
    public void onScanFinished(BluetoothLeScanner x, BluetoothLeDeviceStore bluetoothLeDeviceStore, Context context, boolean hasError) {
        MyBugfender.Log.w(TAG, "onScanFinished", 2);

        if (progressBar != null)
            progressBar.setIndeterminate(false);
    }

    /**
     * Stages in the order setDFUMode checks them; NONE means no stage is running in this pass.
     */
    public enum DFUMode {
        NONE,
        BOOTLOADER,
        APPLICATION,
        STM
    }

    @Override
    protected void onDestroy() {
        MyBugfender.Log.w(TAG, "onDestroy", 4);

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

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.autodfu, menu);
        // Logout is hidden on this screen; only the information item is handled below.
        menu.findItem(R.id.action_logout).setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_information) {
            // Shows the information dialog from DFUUtils; the call then goes on to the default
            // handling.
            DFUUtils.ShowInformation(AutoDFU.this);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * First step once all firmware is current: sends SET_DEEP_SLEEP with argument 2 and sets
     * resetBatteryLevelFlag so the reply is read as a battery-level reset.
     */
    private void resetBatteryLevel() {
        resetBatteryLevelFlag = true;
        img_reset_battery_level_status.setColorFilter(getResources().getColor(R.color.orange));
        img_reset_battery_level_status.setImageResource(R.drawable.ic_pending_black_24dp);
        byte[] setDeepSleepStartByte = new byte[1];
        setDeepSleepStartByte[0] = 2;// 2:Reset BatteryLevel

        FetchData(Commands.SET_DEEP_SLEEP, setDeepSleepStartByte);
    }

    /**
     * Second step: clears resetBatteryLevelFlag and sends SET_DEEP_SLEEP with argument 0, so the
     * reply takes the deep-sleep branch of onCommandData.
     */
    private void setDeepSleep() {
        resetBatteryLevelFlag = false;
        img_deep_sleep_status.setColorFilter(getResources().getColor(R.color.orange));
        img_deep_sleep_status.setImageResource(R.drawable.ic_pending_black_24dp);
        byte[] setDeepSleepStartByte = new byte[1];
        setDeepSleepStartByte[0] = 0;// 0:DeepSleep

        FetchData(Commands.SET_DEEP_SLEEP, setDeepSleepStartByte);
    }
}
