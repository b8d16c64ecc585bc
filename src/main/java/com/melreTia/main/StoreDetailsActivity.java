/*
 * Lists a store's coolers, finds one by typed or scanned serial, and associates a Bluetooth LE
 * smart device with it. Picking an association type opens a scan dialog. The device picked from
 * the list, or matched to a scanned serial, is connected through SmartDeviceManager, and onConnect
 * then starts a firmware upgrade, associates at once, or runs the installation command sequence.
 * That sequence is a state machine on one main-looper Handler: nextStepSetCommands picks a step,
 * executeCurrentStepSetCommands sends it, and onCommandData or the cancelCommand timeout records
 * its status and posts the next step. createAssociation then registers the link online or offline
 * and moves the device from the unassigned table to the whitelist table.
 */
package com.melreTia.main;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingUtil;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.bugfender.sdk.MyBugfender;
import com.google.gson.Gson;
import com.iot.codescanner.AutoFocusMode;
import com.iot.codescanner.CodeScannerUtils;
import com.melreTia.adapter.CoolerListAdapter;
import com.melreTia.adapter.InstallationCommandListAdapter;
import com.melreTia.adapter.LeDeviceListAdapter;
import com.melreTia.association.AssociationViewPager;
import com.melreTia.association.MultiDoorSelection;
import com.melreTia.association.model.BaseCoolerModel;
import com.melreTia.base.BaseActivity;
import com.melreTia.common.CommonUtils;
import com.melreTia.dfu.DFU;
import com.melreTia.dfu.callback.DFUCallback;
import com.melreTia.main.databinding.ActivityStoreDetailsBinding;
import com.melreTia.main.databinding.DeviceAssociationTypeSelectorBinding;
import com.melreTia.main.databinding.DeviceScanDialogBinding;
import com.melreTia.main.databinding.DialogDfuBinding;
import com.melreTia.main.databinding.InstallationCommandExecutionBinding;
import com.melreTia.main.databinding.SollatekDeviceAssociationTypeSelectorBinding;
import com.melreTia.main.dialog.CabinetPositionSelectionDialog;
import com.melreTia.main.dialog.CabinetTypeSelectionDialog;
import com.melreTia.model.AssociationModel;
import com.melreTia.networkUtils.VHApiCallbackImpl;
import com.melreTia.reassociation.REMultiDoorSelection;
import com.melreTia.reassociation.resdk.RETutorialActivity;
import com.melreTia.utils.DialogUtils;
import com.melreTia.utils.MyClickCallback;
import com.melreTia.utils.OutletDownload;
import com.melreTia.utils.OutletDownloadCallback;
import com.zendeto.androidlelibrary.ble.BluetoothLeDeviceStore;
import com.zendeto.androidlelibrary.ble.BluetoothLeScanner;
import com.zendeto.androidlelibrary.ble.BluetoothUtils;
import com.zendeto.androidlelibrary.ble.ScanType;
import com.zendeto.androidlelibrary.ble.ScannerCallback;
import com.zendeto.androidlelibrary.ble.SmartDevice;
import com.zendeto.androidlelibrary.ble.SmartDeviceCallback;
import com.zendeto.androidlelibrary.ble.SmartDeviceManager;
import com.zendeto.androidlelibrary.ble.SmartDeviceModel;
import com.zendeto.androidlelibrary.ble.SmartDeviceType;
import com.zendeto.androidlelibrary.ble.SmartDeviceUtils;
import com.zendeto.androidlelibrary.config.Commands;
import com.zendeto.androidlelibrary.config.Config;
import com.zendeto.androidlelibrary.config.PasswordError;
import com.zendeto.androidlelibrary.config.SPreferences;
import com.zendeto.androidlelibrary.config.Utils;
import com.zendeto.androidlelibrary.model.BLETagModel;
import com.zendeto.androidlelibrary.model.CommandDataModel;
import com.zendeto.androidlelibrary.model.HttpModel;
import com.zendeto.androidlelibrary.model.InstallationCommandDataModel;
import com.zendeto.androidlelibrary.reader.BinaryReader;
import com.zendeto.androidlelibrary.sqlite.SqLiteCoolerModel;
import com.zendeto.androidlelibrary.sqlite.SqLiteSmartDeviceTypeConfigModel;
import com.zendeto.androidlelibrary.sqlite.SqLiteSmartDeviceTypeModel;
import com.zendeto.androidlelibrary.sqlite.SqLiteStoreModel;
import com.zendeto.androidlelibrary.sqlite.SqLiteUnassignedDeviceModel;
import com.zendeto.androidlelibrary.sqlite.SqLiteWhiteListDeviceModel;
import com.zendeto.androidlelibrary.webservice.SmartDeviceDefaultConfiguration;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONObject;

/**
 * Acts as its own scanner, connection and DFU callback, so every result from the BLE library and
 * the firmware updater comes back into the methods below. The current step, the pending Handler
 * runnables, lastConnectedSmartDevice and the scan flags are shared by all of them, and the static
 * Utils.CoolerSerial and Common.mLeDeviceListAdapter tie this screen to its dialogs and helpers.
 */
public class StoreDetailsActivity extends BaseActivity implements View.OnClickListener,
        ScannerCallback, SmartDeviceCallback, DFUCallback {
    private static final String TAG = "StoreDetailsActivity";

    private ActivityStoreDetailsBinding binding;
    /**
     * Request code for the device barcode scan started from the scan dialog. onActivityResult
     * turns the scanned number into a MAC address, and onDeviceFound then waits for a device with
     * that address.
     */
    public static final int SCANNER_DEVICE_MAC_ADDRESS = 96;
    /**
     * Request code for the asset serial barcode scan started by handleScanner. Its result fills
     * the search field and runs an exact cooler search, which opens the association type dialog on
     * a match.
     */
    private static final int SCANNER_ASSET_SERIAL_RESULT = 5;

    /**
     * Extra keys of the launching Intent. onCreate reads the same three names as string literals,
     * so renaming these constants alone does not change what is read.
     */
    public static final String KEY_STORE_ID = "storeId";
    public static final String KEY_ASSET_SERIAL_NUMBER = "assetSerial";
    public static final String KEY_IS_MANUAL = "isManual";

    /**
     * Kept between calls so that showAlertDialog can replace the text of a dialog that is still
     * showing, instead of stacking a second dialog on top of it.
     */
    private AlertDialog alertDialog;
    /**
     * Replaced by a fresh instance every time openScanDialog runs; onDestroy stops and destroys
     * whichever instance is current at that moment.
     */
    private BluetoothLeScanner mScanner;
    /**
     * Created in onCreate with this activity as its callback, so connects, command replies and
     * disconnects arrive in onConnect, onCommandData and onDisconnect. It is set to null in
     * onDestroy, which is why the senders check it first.
     */
    private SmartDeviceManager connectionManager;
    /**
     * Main-looper handler created in onCreate. Every step runnable, command send and timeout is
     * posted here, so they run one after another on the UI thread and can be cancelled with
     * removeCallbacks.
     */
    private Handler mHandlerSetCommand = null;
    /**
     * Set in onConnect and kept after a disconnect, so that Retry and the DFU callbacks can
     * reconnect to the same device. The is...Supported helpers read its type without a null check,
     * so they only give an answer after a connection has been made.
     */
    private SmartDevice lastConnectedSmartDevice = null;
    /**
     * Milliseconds between sending a configuration command and cancelCommand firing when no reply
     * has come. executeCommand arms the timer again for each send.
     */
    private int defaultCommandTimeout = 3000;
    /**
     * True from the START step until the sequence reaches IDLE or the user cancels the failure
     * dialog. While it is false, onCommandData ignores replies, and cancelCommand only drops the
     * connection.
     */
    private boolean isConfigurationRunning = false;
    /**
     * Built in onConnect from the JSON stored for the device type, then overwritten with this
     * device's own Eddystone URL, UID, iBeacon UUID, major and minor. Every payload builder in the
     * sequence reads it.
     */
    private SmartDeviceDefaultConfiguration smartDeviceDefaultConfiguration;
    /**
     * Raised by a payload builder that failed to build its command, just before it posts
     * cancelCommand. cancelCommand clears it, disconnects and shows the failure dialog. The field
     * is volatile; builders write it and cancelCommand reads it.
     */
    private volatile boolean isShowFailMessage = false;
    /**
     * Finds the status row of a step. It holds the same objects as the list below, so a status
     * written through this map shows up in the list adapter.
     */
    private HashMap<processStepInstallationCommand, InstallationCommandDataModel> installationCommandDataModelKeyList = new HashMap<>();
    /**
     * Rows in the order they appear in the command dialog. When the sequence ends, this list is
     * scanned for any row marked Failed.
     */
    private List<InstallationCommandDataModel> installationCommandDataModelList = new ArrayList<>();
    private ListView installationCommandList = null;
    /**
     * Starts true and drops to false once the finished sequence finds a Failed row. The Retry and
     * Cancel buttons of the failure dialog set it back to true.
     */
    private boolean isConfigurationExecutedCompletely = true;
    /**
     * Store whose coolers are listed. It is read from the launch extras and reused in every cooler
     * query, including the raw WHERE strings built in this class.
     */
    private int storeId = 0;
    private String assetSerial = "";
    /**
     * Outlet code of the loaded store, refreshed by both store loaders; setOutletCode sends it to
     * the device.
     */
    private String StoreOutletCode = "";
    /**
     * Upper-cased MAC address from a scanned device barcode. While it is non-empty, onDeviceFound
     * compares each found device with it, and stopScanProcess reports a miss when the scan ends.
     */
    private String scanMacAddress = "";
    /**
     * Set when the barcode-identified device was seen during the scan, so stopScanProcess stays
     * quiet when that scan finishes.
     */
    private boolean isDeviceFound = false;
    /**
     * Set in onConnect and cleared by onDisconnect. It decides whether a disconnect is reported as
     * a lost connection or as a connection that never came up.
     */
    private boolean isDeviceConnected = false;
    /**
     * Set in onConnect for smart tags when the manager reports an available upgrade. While it is
     * true, onConnect restarts the device and onDisconnect starts DFU instead of configuring.
     */
    private boolean isFirmwareUpdateAvailable = false;
    /**
     * Set after a failed or impossible upgrade, so the next onConnect skips the upgrade check and
     * goes on with configuration. Only a successful upgrade clears it.
     */
    private boolean isDFUFailed = false;

    private static final float SMARTVISION2G_FIRMWARE_VERSION = 2.2f;
    private static final float SMARTTAG2G_FIRMWARE_VERSION = 1.38f;
    private static final float SMARTBEACON2G_FIRMWARE_VERSION = 1.38f;
    private static final float SOLLATEK_JEA_FIRMWARE_VERSION = 2.06f;
    private static final float SOLLATEK_FFMB_FIRMWARE_VERSION = 2.23f;
    private static final float SOLLATEK_GBR4_FIRMWARE_VERSION = 3.01f;

    private static final float GBR3_FW_VERSION = 2.06f;
    private static final float GBR1_FW_VERSION = 2.03f;

    /**
     * The scan dialog from openScanDialog and the command progress dialog built by
     * openCommandDialog. Both are dismissed from several places, so every access checks for null
     * and isShowing first.
     */
    private Dialog scanDialog, installationCommandDialog;


    /**
     * Adapter of the command dialog. It is rebuilt each time openCommandDialog runs and refreshed
     * by updateExecutionCommandStatus.
     */
    private InstallationCommandListAdapter installationCommandListAdapter;

    /**
     * Adapter of the cooler list, replaced whenever the list is reloaded. stopAllScanning and
     * stopScanProcess also use it to close its own scan dialog.
     */
    private CoolerListAdapter coolerListAdapter;

    /**
     * View binding of the DFU progress dialog. It is inflated once together with dfuDialog and
     * reused for every progress or status update.
     */
    private DialogDfuBinding dfuBinding;
    /**
     * Firmware updater. getDFU creates it when the disconnect that follows an upgrade restart
     * arrives, and destroyDFUObject releases it when the update succeeds, fails or cannot find its
     * file.
     */
    private DFU dfu = null;

    // Installation commands applied in order during device configuration
    private final processStepInstallationCommand[] installationCommandDataKeyCollection = {
            processStepInstallationCommand.EDDY_STONE_FRAME_TYPE_COMMAND,
            processStepInstallationCommand.EDDY_STONE_IBEACON_UUID_COMMAND,
            processStepInstallationCommand.EDDY_STONE_IBEACON_MAJOR_MINOR_COMMAND,
            processStepInstallationCommand.EDDY_STONE_IBEACON_BROADCAST_COMMAND,
            processStepInstallationCommand.EDDY_STONE_UID_COMMAND,
            processStepInstallationCommand.EDDY_STONE_UID_BROADCAST_COMMAND,
            processStepInstallationCommand.EDDY_STONE_URL_COMMAND,
            processStepInstallationCommand.EDDY_STONE_URL_BROADCAST_COMMAND,
            processStepInstallationCommand.EDDY_STONE_TLM_BROADCAST_COMMAND,
            processStepInstallationCommand.SET_REAL_TIME_CLOCK,
    };

    //default current step
    private processStepInstallationCommand currentStepSetCommand = processStepInstallationCommand.IDLE;
    /**
     * The step whose row receives the result. It is copied from currentStepSetCommand just before
     * the step runs, and onCommandData and cancelCommand read it once the reply or the timeout
     * arrives.
     */
    private processStepInstallationCommand currentStepSetCommandDetail = processStepInstallationCommand.IDLE;
    /**
     * Display name of the connected device type: the name from the type table, or the enum's
     * device type when that name is empty. It is passed to createAssociation as the tag or
     * controller type.
     */
    private String deviceTypeName = "";

    /**
     * Advances the installation command sequence to the next step depending on the connected
     * device's type and supported features; once the sequence ends, either creates the
     * association or offers a retry when any command failed.
     */
    private Runnable nextStepSetCommands = new Runnable() {
        @Override
        public synchronized void run() {
            try {
                // Each case only chooses the successor of the step that just finished; the tail
                // after the switch either ends the run at IDLE or posts
                // executeCurrentStepSetCommands for the new step. For a non-beacon device that
                // supports a heartbeat interval, the run begins START, SET_HEARTBEAT_INTERAL,
                // SET_ADVERTISEMENT_FREQUENCY, SET_GLOBAL_TX_POWER.
                switch (currentStepSetCommand) {
                    case START:
                        if (lastConnectedSmartDevice != null) {
                            // Beacons, third-party beacons and types without heartbeat support
                            // skip the heartbeat step and start with the advertisement frequency.
                            if (!SmartDeviceType.isSmartBeacon(lastConnectedSmartDevice.getSmartDeviceType()) && !SmartDeviceType.isThirdPartyBeacon(lastConnectedSmartDevice.getSmartDeviceType()) && Utils.isHeartbeatIntervalSupported(lastConnectedSmartDevice.getSmartDeviceType())) {
                                currentStepSetCommand = processStepInstallationCommand.SET_HEARTBEAT_INTERAL;
                            } else {
                                currentStepSetCommand = processStepInstallationCommand.SET_ADVERTISEMENT_FREQUENCY;
                            }
                        }
                        break;
                    case SET_HEARTBEAT_INTERAL:
                        currentStepSetCommand = processStepInstallationCommand.SET_ADVERTISEMENT_FREQUENCY;
                        break;
                    case SET_ADVERTISEMENT_FREQUENCY:
                        if (lastConnectedSmartDevice != null) {
                            // Smart hubs skip the global TX power step. They go straight to the
                            // energy saving time when both times are set and the type supports it,
                            // and otherwise to the Eddystone frame type.
                            if (!SmartDeviceType.isSmartHub(lastConnectedSmartDevice.getSmartDeviceType())) {
                                currentStepSetCommand = processStepInstallationCommand.SET_GLOBAL_TX_POWER;
                            } else {
                                if (!TextUtils.isEmpty(smartDeviceDefaultConfiguration.energyPowerSavingStartTime) && !TextUtils.isEmpty(smartDeviceDefaultConfiguration.energyPowerSavingEndTime) && isEnergyPowerSavingSupported()) {
                                    currentStepSetCommand = processStepInstallationCommand.SET_ENERGY_POWER_SAVING_TIME;
                                } else {
                                    currentStepSetCommand = processStepInstallationCommand.EDDY_STONE_FRAME_TYPE_COMMAND;
                                }
                            }
                        }
                        break;
                    case SET_GLOBAL_TX_POWER:
                        if (lastConnectedSmartDevice != null) {
                            // The firmware number is parsed as a float here. A value that does not
                            // parse throws; the outer catch logs it and no further step is posted.
                            if (Utils.isPowerSavingAdvtIntervalSupported(lastConnectedSmartDevice.getSmartDeviceType(), Float.parseFloat(connectionManager.getFirmwareNumber()))) {
                                currentStepSetCommand = processStepInstallationCommand.SET_ENERGY_SAVING_ADVERTISEMENT_INTERVAL_AND_TX_POWER;
                            } else {
                                if (!TextUtils.isEmpty(smartDeviceDefaultConfiguration.energyPowerSavingStartTime) && !TextUtils.isEmpty(smartDeviceDefaultConfiguration.energyPowerSavingEndTime) && isEnergyPowerSavingSupported()) {
                                    currentStepSetCommand = processStepInstallationCommand.SET_ENERGY_POWER_SAVING_TIME;
                                } else {
                                    currentStepSetCommand = processStepInstallationCommand.EDDY_STONE_FRAME_TYPE_COMMAND;
                                }
                            }

                        }
                        break;
                    case SET_ENERGY_SAVING_ADVERTISEMENT_INTERVAL_AND_TX_POWER:
                        // The energy saving time step takes precedence. SET_CABINET_TYPE is chosen
                        // only when no energy saving time applies and isCabinetTypeSupported
                        // accepts the type; every other case moves on to the Eddystone frame type.
                        if (!TextUtils.isEmpty(smartDeviceDefaultConfiguration.energyPowerSavingStartTime) && !TextUtils.isEmpty(smartDeviceDefaultConfiguration.energyPowerSavingEndTime) && isEnergyPowerSavingSupported()) {
                            currentStepSetCommand = processStepInstallationCommand.SET_ENERGY_POWER_SAVING_TIME;
                        } else {
                            if (isCabinetTypeSupported()) {
                                currentStepSetCommand = processStepInstallationCommand.SET_CABINET_TYPE;
                            } else {
                                currentStepSetCommand = processStepInstallationCommand.EDDY_STONE_FRAME_TYPE_COMMAND;
                            }
                        }
                        break;
                    case SET_CABINET_TYPE:
                        // The four camera settings always follow the cabinet type in this fixed
                        // order: camera one door closed, camera one door open, camera two door
                        // closed, camera two door open.
                        currentStepSetCommand = processStepInstallationCommand.SET_CAMERA_ONE_CONFIG_DOOR_CLOSE;
                        break;
                    case SET_CAMERA_ONE_CONFIG_DOOR_CLOSE:
                        currentStepSetCommand = processStepInstallationCommand.SET_CAMERA_ONE_CONFIG_DOOR_OPEN;
                        break;
                    case SET_CAMERA_ONE_CONFIG_DOOR_OPEN:
                        currentStepSetCommand = processStepInstallationCommand.SET_CAMERA_TWO_CONFIG_DOOR_CLOSE;
                        break;
                    case SET_CAMERA_TWO_CONFIG_DOOR_CLOSE:
                        currentStepSetCommand = processStepInstallationCommand.SET_CAMERA_TWO_CONFIG_DOOR_OPEN;
                        break;
                    case SET_CAMERA_TWO_CONFIG_DOOR_OPEN:
                    // Both the last camera setting and the energy saving time join the Eddystone
                    // block here.
                    case SET_ENERGY_POWER_SAVING_TIME:
                        currentStepSetCommand = processStepInstallationCommand.EDDY_STONE_FRAME_TYPE_COMMAND;
                        break;
                    case EDDY_STONE_FRAME_TYPE_COMMAND:
                        // The Eddystone steps run in the same order as
                        // installationCommandDataKeyCollection, so each step finds the row that
                        // openCommandDialog labelled for it.
                        currentStepSetCommand = processStepInstallationCommand.EDDY_STONE_IBEACON_UUID_COMMAND;
                        break;
                    case EDDY_STONE_IBEACON_UUID_COMMAND:
                        currentStepSetCommand = processStepInstallationCommand.EDDY_STONE_IBEACON_MAJOR_MINOR_COMMAND;
                        break;
                    case EDDY_STONE_IBEACON_MAJOR_MINOR_COMMAND:
                        currentStepSetCommand = processStepInstallationCommand.EDDY_STONE_IBEACON_BROADCAST_COMMAND;
                        break;
                    case EDDY_STONE_IBEACON_BROADCAST_COMMAND:
                        currentStepSetCommand = processStepInstallationCommand.EDDY_STONE_UID_COMMAND;
                        break;
                    case EDDY_STONE_UID_COMMAND:
                        currentStepSetCommand = processStepInstallationCommand.EDDY_STONE_UID_BROADCAST_COMMAND;
                        break;
                    case EDDY_STONE_UID_BROADCAST_COMMAND:
                        currentStepSetCommand = processStepInstallationCommand.EDDY_STONE_URL_COMMAND;
                        break;
                    case EDDY_STONE_URL_COMMAND:
                        currentStepSetCommand = processStepInstallationCommand.EDDY_STONE_URL_BROADCAST_COMMAND;
                        break;
                    case EDDY_STONE_URL_BROADCAST_COMMAND:
                        currentStepSetCommand = processStepInstallationCommand.EDDY_STONE_TLM_BROADCAST_COMMAND;
                        break;
                    case EDDY_STONE_TLM_BROADCAST_COMMAND:
                        // Gateway types from isGatewayDeviceCommandSupported, and both SmartTrack
                        // AON types, write the main and battery task intervals before the clock.
                        // All other types go straight to the clock.
                        if (isGatewayDeviceCommandSupported() || lastConnectedSmartDevice.getSmartDeviceType() == SmartDeviceType.SmartTrackAON || lastConnectedSmartDevice.getSmartDeviceType() == SmartDeviceType.SmartTrackAON4G) {
                            currentStepSetCommand = processStepInstallationCommand.SAVE_MAIN_TASK_INTERVAL;
                        } else {
                            currentStepSetCommand = processStepInstallationCommand.SET_REAL_TIME_CLOCK;
                        }
                        break;
                    case SET_REAL_TIME_CLOCK:
                        if (lastConnectedSmartDevice != null) {
                            // After the clock, the first supported step wins. For
                            // SmartDeviceType.SollatekGBR1 the run goes: battery mode timeout,
                            // cooler serial, association status; then, because isSupportsetAPN is
                            // false and isSupportDeepSleep does not exclude the type,
                            // DISABLE_DEEP_SLEEP; then gyro calibration or IDLE.
                            if (isBatteryModeTimeOutSupported()) {
                                currentStepSetCommand = processStepInstallationCommand.SET_BATTERY_MODE_TIME_OUT;
                            } else if (isAssociationStatusSupported() && isCoolerSNWriteSupported()) {
                                currentStepSetCommand = processStepInstallationCommand.SET_SCANNED_COOLER_SN;
                            } else if (isSupportsetAPN()) {
                                currentStepSetCommand = processStepInstallationCommand.GET_APN;
                            } else if (isSupportDeepSleep()) {
                                currentStepSetCommand = processStepInstallationCommand.DISABLE_DEEP_SLEEP;
                            } else if (Utils.isCalibrateGyroSupported(lastConnectedSmartDevice.getSmartDeviceType(), lastConnectedSmartDevice.getFirmwareVersion())) {
                                currentStepSetCommand = processStepInstallationCommand.SET_CALIBRATE_GYRO;
                            } else {
                                currentStepSetCommand = processStepInstallationCommand.IDLE;
                            }
                        }
                        break;
                    case SAVE_MAIN_TASK_INTERVAL:
                        // The two task interval steps return to the clock step, which then
                        // continues in the same way as for the other types.
                        currentStepSetCommand = processStepInstallationCommand.SAVE_BATTERY_TASK_INTERVAL;
                        break;
                    case SAVE_BATTERY_TASK_INTERVAL:
                        currentStepSetCommand = processStepInstallationCommand.SET_REAL_TIME_CLOCK;
                        break;
                    case SET_BATTERY_MODE_TIME_OUT:
                        if (isAssociationStatusSupported() && isCoolerSNWriteSupported()) {
                            currentStepSetCommand = processStepInstallationCommand.SET_SCANNED_COOLER_SN;
                        } else {
                            currentStepSetCommand = processStepInstallationCommand.IDLE;
                        }
                        break;
                    case SET_SCANNED_COOLER_SN:
                        // The cooler serial write is always followed by the association status
                        // carrying the current time.
                        currentStepSetCommand = processStepInstallationCommand.SET_ASSOCIATE_STATUS_WITH_TIME;
                        break;
                    case SET_ASSOCIATE_STATUS_WITH_TIME:
                        if (isSupportsetAPN()) {
                            currentStepSetCommand = processStepInstallationCommand.GET_APN;
                        } else if (isSupportDeepSleep()) {
                            currentStepSetCommand = processStepInstallationCommand.DISABLE_DEEP_SLEEP;
                        } else {
                            currentStepSetCommand = processStepInstallationCommand.IDLE;
                        }
                        break;
                    case GET_APN:
                        // Reading the APN comes first. onCommandData may skip the write entirely
                        // and resume after it; see skipGetAPNAndSetAPN.
                        currentStepSetCommand = processStepInstallationCommand.SET_APN;
                        break;
                    case SET_APN:
                        // Reached only after onCommandData has seen the reply to the last APN
                        // packet. The earlier packets are sent from onCommandData without passing
                        // through here.
                        if (Utils.isCalibrateGyroSupported(lastConnectedSmartDevice.getSmartDeviceType(), lastConnectedSmartDevice.getFirmwareVersion())) {
                            currentStepSetCommand = processStepInstallationCommand.SET_CALIBRATE_GYRO;
                        } else {
                            currentStepSetCommand = processStepInstallationCommand.IDLE;
                        }
                        break;
                    case DISABLE_DEEP_SLEEP:
                        if (Utils.isCalibrateGyroSupported(lastConnectedSmartDevice.getSmartDeviceType(), lastConnectedSmartDevice.getFirmwareVersion())) {
                            currentStepSetCommand = processStepInstallationCommand.SET_CALIBRATE_GYRO;
                        } else {
                            currentStepSetCommand = processStepInstallationCommand.IDLE;
                        }
                        break;
                    case SET_CALIBRATE_GYRO:
                        currentStepSetCommand = processStepInstallationCommand.IDLE;
                        break;
                    // Steps that have no successor here keep their current value.
                    default:
                        break;
                }

                // The run ends only at IDLE while a device is still known. Any queued execute
                // runnable is removed, so no late command goes out after the run has finished.
                if (currentStepSetCommand == processStepInstallationCommand.IDLE && lastConnectedSmartDevice != null) {
                    isConfigurationRunning = false;
                    mHandlerSetCommand.removeCallbacks(executeCurrentStepSetCommands);
                    for (int i = 0; i < installationCommandDataModelList.size(); i++) {
                        // Status text is compared with the localized "Failed" string that
                        // updateExecutionCommandStatus writes, so both places must use the same
                        // language key.
                        if (installationCommandDataModelList.get(i).getCommandStatus().equals(language.get("Failed", "Failed"))) {
                            isConfigurationExecutedCompletely = false;
                            break;
                        }
                    }
                    if (isConfigurationExecutedCompletely) {
                        // Devices that support gyro calibration first show a note and create the
                        // association only when it is acknowledged; other devices create it at
                        // once. isGatewayDevice decides whether the device is stored as the
                        // cooler's controller or as its smart device.
                        String deviceConfiguredMessage = Utils.isCalibrateGyroSupported(lastConnectedSmartDevice.getSmartDeviceType(), lastConnectedSmartDevice.getFirmwareVersion()) ?
                                language.get("GyroscopeCalibrated", "Gyroscope has to be calibrated \nNote: Device will not be available in scanning for 1 minute") :
                                null;
                        if (deviceConfiguredMessage != null) {
                            DialogUtils.errorDialog(StoreDetailsActivity.this, deviceConfiguredMessage, (di, i) -> {
                                createAssociation(lastConnectedSmartDevice, Utils.CoolerSerial, deviceTypeName, isGatewayDevice());
                            }, StoreDetailsActivity.this.language.get("OK", "Ok"));
                        } else {
                            createAssociation(lastConnectedSmartDevice, Utils.CoolerSerial, deviceTypeName, isGatewayDevice());
                        }
                    } else {
                        // The failure hint depends on gyro support: gyro devices need the cooler
                        // door closed, and the others need the device woken from deep sleep.
                        String deviceConfiguredFailed = Utils.isCalibrateGyroSupported(lastConnectedSmartDevice.getSmartDeviceType(), lastConnectedSmartDevice.getFirmwareVersion()) ?
                                language.get("DeviceConfigurationFailedDoorClosed", "Device configuration failed \nNote: Make sure Cooler Door is Closed.") :
                                language.get("DeviceConfigurationFailedDoorClosedOpen", "Device configuration failed \nNote: Make sure Smart Device is not in Deep sleep - Do a Door Close and Open for device to advertise for 30 seconds.");
                        DialogUtils.errorDialog(StoreDetailsActivity.this, deviceConfiguredFailed, (di, i) -> {
                            try {
                                // Retry closes the old dialog, resets the failure flag and
                                // reconnects. The next onConnect rebuilds the rows and starts the
                                // sequence again from START.
                                if (installationCommandDialog != null && installationCommandDialog.isShowing()) {
                                    installationCommandDialog.dismiss();
                                }
                                isConfigurationExecutedCompletely = true;
                                showProgress("");
                                connect(lastConnectedSmartDevice);
                            } catch (Exception e) {
                                MyBugfender.Log.e("StoreDetailsActivity", e);
                            }
                        }, language.get("RETRY", "Retry"), (di, i) -> {
                            try {
                                // Cancel closes the dialog and resets both flags without
                                // reconnecting.
                                if (installationCommandDialog != null && installationCommandDialog.isShowing()) {
                                    installationCommandDialog.dismiss();
                                }
                                isConfigurationRunning = false;
                                isConfigurationExecutedCompletely = true;
                            } catch (Exception e) {
                                MyBugfender.Log.e("StoreDetailsActivity", e);
                            }
                        }, language.get("CANCEL", "Cancel"));
                    }
                } else {
                    // Remembers which step is being executed, so its reply or timeout updates the
                    // right row even if currentStepSetCommand changes meanwhile, as it does in
                    // skipGetAPNAndSetAPN.
                    currentStepSetCommandDetail = currentStepSetCommand;
                    mHandlerSetCommand.post(executeCurrentStepSetCommands);
                }
            } catch (Exception e) {
                // Any exception ends the chain at this point, because nothing further is posted.
                MyBugfender.Log.e("StoreDetailsActivity", e);
            }
        }
    };

    // Runs the configuration command that belongs to the current step
    private Runnable executeCurrentStepSetCommands = new Runnable() {
        @Override
        public void run() {
            // Every case except START builds a payload and hands it to executeCommand. The reply
            // (onCommandData) or the timeout (cancelCommand) then posts nextStepSetCommands, so
            // apart from the builders' own error paths this runnable never advances the step
            // itself.
            switch (currentStepSetCommand) {
                case START:
                    // START sends nothing and moves straight on to choosing the first real step.
                    if (mHandlerSetCommand != null) {
                        mHandlerSetCommand.post(nextStepSetCommands);
                    }
                    break;
                case SET_HEARTBEAT_INTERAL:
                    UpdateHeartbeatInterval();
                    return;
                case SET_ADVERTISEMENT_FREQUENCY:
                    UpdateAdvertisementFrequency();
                    return;
                case SET_GLOBAL_TX_POWER:
                    UpdateGlobalTXPower();
                    return;
                case SET_ENERGY_SAVING_ADVERTISEMENT_INTERVAL_AND_TX_POWER:
                    setEnergySavingAdvertisementInterval();
                    return;
                case SET_CABINET_TYPE:
                    setCabinetType();
                    return;
                case SET_CAMERA_ONE_CONFIG_DOOR_CLOSE:
                    setCameraConfigOneDoorClose();
                    return;
                case SET_CAMERA_ONE_CONFIG_DOOR_OPEN:
                    setCameraConfigOneDoorOpen();
                    return;
                case SET_CAMERA_TWO_CONFIG_DOOR_CLOSE:
                    setCameraConfigTwoDoorClose();
                    return;
                case SET_CAMERA_TWO_CONFIG_DOOR_OPEN:
                    setCameraConfigTwoDoorOpen();
                    return;
                case SET_ENERGY_POWER_SAVING_TIME:
                    setEnergyPowerSavingTime();
                    return;
                case EDDY_STONE_FRAME_TYPE_COMMAND:
                    updateEddystoneFrameType();
                    return;
                case EDDY_STONE_IBEACON_UUID_COMMAND:
                    updateEddystoneIbeaconUUID();
                    return;
                case EDDY_STONE_IBEACON_MAJOR_MINOR_COMMAND:
                    updateEddystoneIbeaconMajorMinor();
                    return;
                case EDDY_STONE_IBEACON_BROADCAST_COMMAND:
                    // The first argument selects which frame's transmit settings
                    // updateEddystoneBroadcast sends: 2 for iBeacon, 3 for UID, 4 for URL and 5
                    // for TLM, matching the switch in that method. The second argument is written
                    // unchanged as the second payload byte.
                    updateEddystoneBroadcast(2, 3);
                    return;
                case EDDY_STONE_UID_COMMAND:
                    updateEddystoneUid();
                    return;
                case EDDY_STONE_UID_BROADCAST_COMMAND:
                    updateEddystoneBroadcast(3, 3);
                    return;
                case EDDY_STONE_URL_COMMAND:
                    updateEddystoneUrlCommand();
                    return;
                case EDDY_STONE_URL_BROADCAST_COMMAND:
                    updateEddystoneBroadcast(4, 3);
                    return;
                case EDDY_STONE_TLM_BROADCAST_COMMAND:
                    updateEddystoneBroadcast(5, 3);
                    return;
                case SET_REAL_TIME_CLOCK:
                    // The clock is sent as the current UTC time that SmartDeviceUtils produces for
                    // this device, after the usual 100 ms delay.
                    executeCommand(Commands.SET_REAL_TIME_CLOCK,
                            SmartDeviceUtils.getCurrentTimeUtc(connectionManager.getDevice()),
                            defaultCommandTimeout, false, 100);
                    return;
                case SAVE_MAIN_TASK_INTERVAL:
                    saveMainTaskInterval();
                    return;
                case SAVE_BATTERY_TASK_INTERVAL:
                    saveBatteryTaskInterval();
                    return;
                case SET_BATTERY_MODE_TIME_OUT:
                    setBatteryModeTimeout();
                    return;
                case SET_SCANNED_COOLER_SN:
                    setScannedCoolerSN();
                    return;
                case SET_ASSOCIATE_STATUS_WITH_TIME:
                    setAssociateStatusWithTime();
                    return;
                case GET_APN:
                    // The APN packet counters are reset before the query, so a following SET_APN
                    // starts with its header packet.
                    initShApnVariables();
                    executeCommand(Commands.GET_SH_APN, new byte[]{1}, defaultCommandTimeout, false, 50);
                    return;
                case SET_APN:
                    setAPN();
                    return;
                case DISABLE_DEEP_SLEEP:
                    // Deep sleep is disabled with a single payload byte of 1, sent after 50 ms.
                    executeCommand(Commands.SET_DEEP_SLEEP, new byte[]{1}, defaultCommandTimeout, false, 50);
                    return;
                case SET_CALIBRATE_GYRO:
                    // The read command for gyro calibration depends on the device type and
                    // firmware version. It waits 1000 ms before sending, compared with 50 or 100
                    // ms for the other steps.
                    executeCommand(Utils.getReadCalibrateGyroCommand(lastConnectedSmartDevice.getSmartDeviceType(),
                            lastConnectedSmartDevice.getFirmwareVersion()), new byte[]{0},
                            defaultCommandTimeout, false, 1000);
                    return;
                case SET_OUTLET_CODE:
                    setOutletCode();
                    return;
                default:
                    break;
            }
        }
    };
    /**
     * Number of APN packets already sent in this run. Zero means the header has not gone out yet,
     * and each setAPN call increments it once per packet.
     */
    private int shApnPacketSequence = 0;
    /**
     * Reply text of GET_APN, kept for logging and for the skip decision in onCommandData.
     */
    private String apnResponse = "";

    // Command timeout handling
    private Runnable cancelCommand = new Runnable() {
        @Override
        public void run() {
            MyBugfender.Log.d("StoreDetailsActivity", "cancelCommand Runnable timeout", 2);
            // Only payload builders that failed set the flag before posting this runnable; a timer
            // armed by executeCommand finds it false.
            boolean isCancelled = isShowFailMessage;
            if (isShowFailMessage) {
                isShowFailMessage = false;
                // A builder failure ends the session: the link is dropped and the user is asked to
                // try again.
                if (connectionManager != null) {
                    connectionManager.disconnect(false);
                }
                DialogUtils.errorDialog(StoreDetailsActivity.this,
                        language.get("DeviceConfigurationFailedTryAgain", "Device configuration failed \nPlease try again."),
                        (dialog, which) -> dialog.dismiss(), language.get("OK", "Ok"));
            }
            // During a configuration run the timeout marks the current step as failed, posts the next
            // step unless the link was dropped above, and returns without a second disconnect.
            // Outside a run it just drops the connection.
            if (isConfigurationRunning) {
                updateExecutionCommandStatus(currentStepSetCommandDetail, false);
                if (!isCancelled) {
                    mHandlerSetCommand.post(nextStepSetCommands);
                }
                return;
            }
            if (connectionManager != null) {
                connectionManager.disconnect(false);
            }
        }
    };
    /**
     * Created lazily by dfuProgressDialog on the first progress update and reused for all later
     * updates.
     */
    private Dialog dfuDialog = null;
    private final AdapterView.OnItemClickListener deviceListItemClickListener = (parent, itemView, position, id) -> {
        try {
            // The position indexes the shared list adapter that openScanDialog placed in Common
            // for the current scan.
            SmartDevice item = Common.mLeDeviceListAdapter.getItem(position);
            DialogUtils.alertDialog(this, getAssociationMessage(item), (dialog, which) -> {
                try {
                    // Any pending barcode match is cleared first, so onDeviceFound cannot start a
                    // second connection for the same scan.
                    isDeviceFound = false;
                    scanMacAddress = "";
                    stopAllScanning();
                    try {
                        // IceCam types go through the cabinet type dialog first, and for AON also
                        // the position dialog. SollatekFFXY asks about its plugin, and every other
                        // type goes to checkConnection directly.
                        if (item.getSmartDeviceType() != SmartDeviceType.IceCamVision
                                && item.getSmartDeviceType() != SmartDeviceType.IceCamAON) {
                            if (item.getSmartDeviceType() == SmartDeviceType.SollatekFFXY) {
                                checkIfPluginConnected(item);
                            } else {
                                checkConnection(item);
                            }
                        } else {
                            chooseCabinetType(item);
                        }
                    } catch (Exception e) {
                        MyBugfender.Log.e("StoreDetailsActivity", e);
                    }
                } catch (Exception e) {
                    MyBugfender.Log.e("StoreDetailsActivity", e);
                }
            }, language.get("OK", "Ok"), (dialog, which) -> dialog.dismiss(), language.get("CANCEL", "Cancel"));
        } catch (Exception e) {
            MyBugfender.Log.e("StoreDetailsActivity", e);
            MyBugfender.Log.e("StoreDetailsActivity", e);
        }
    };
    /**
     * Subscription of the running association request; it is disposed once the request succeeds or
     * fails.
     */
    private Disposable createAssociationDisposable = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding is set up first because everything below writes to its views.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_store_details);
        setLogoInActionBar(binding.toolBarLayout.toolbar);
        binding.toolBarLayout.title.setText(getString(R.string.application_name));
        CommonUtils.setOnApplyWindowInsetsListener(binding.getRoot());
        try {
            // The subtitle shows the installed version name; a missing package is only logged.
            binding.toolBarLayout.subTitle.setText(String.format("v %s", getPackageManager().getPackageInfo(getPackageName(), 0).versionName));
        } catch (PackageManager.NameNotFoundException e) {
            MyBugfender.Log.e("StoreDetailsActivity",e);
        }

        binding.btnClear.setText(language.get("Clear", "Clear"));
        binding.btnFind.setText(language.get("Find", "Find"));

        binding.txtAssestSerialLabel.setText(language.get("AssetSerial", "Asset Serial#"));

        // Created before the extras are read, because the cooler list adapter built by the store
        // loaders receives this manager.
        connectionManager = new SmartDeviceManager(this, this, true);
        // The scanner reports to this activity; openScanDialog later replaces it with a new
        // instance.
        mScanner = new BluetoothLeScanner("StoreDetailsActivity", this, getApplicationContext(), false, SPreferences.getIsLimitLocation(getApplicationContext()));
        mHandlerSetCommand = new Handler(getMainLooper());

        Intent intent = getIntent();
        Bundle b = intent.getExtras();
        // Without extras nothing is loaded. A manual launch lists the whole store; otherwise the
        // passed asset serial is searched exactly and, on a match, the association type dialog
        // opens at once.
        if (b != null) {
            storeId = b.getInt("storeId");
            boolean isManual = b.getBoolean("isManual");
            if (isManual) {
                getStoreDetail(storeId);
            } else {
                assetSerial = b.getString("assetSerial");
                binding.assetSerialTxt.setText(assetSerial);
                // Puts the cursor after the serial; a null or empty serial gives position 0.
                binding.assetSerialTxt.setSelection(!TextUtils.isEmpty(assetSerial) ? assetSerial.length() : 0);
                // showAssociationDialog runs the same exact search again and then its own lookup
                // of the matched cooler.
                if (searchAsset(binding.assetSerialTxt.getText().toString().trim(), true)) {
                    showAssociationDialog();
                }
            }
        }

        // The keyboard Done action behaves like the Find button and also hides the keyboard; other
        // actions fall back to the default handling.
        binding.assetSerialTxt.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == android.view.inputmethod.EditorInfo.IME_ACTION_DONE) {
                handleGet(v);     //Call Done button action
                Common.hideSoftKeyboard(v); //Hide keyboard
                return true;
            }
            return false;
        });

    }

    @Override
    protected void onDestroy() {
        // Releases the connection manager and the scanner, and clears Utils.CoolerSerial, the
        // cooler serial shared with the association and configuration steps.
        super.onDestroy();
        Log.e("StoreDetailsActivity", "onDestroy: ");
        if (connectionManager != null) {
            connectionManager.onDestroy();
            connectionManager = null;
        }
        // Stop Scanning Device.
        if (mScanner != null) {
            mScanner.stopScanDevice();
            mScanner.onDestroy();
            mScanner = null;
        }
        Utils.CoolerSerial = "";
    }

    @Override
    public void onClick(View v) {
        Log.d("StoreDetailsActivity", "onClick: ");
    }

    public void handleGet(View v) {
        try {
            // An empty field only shows a prompt. Otherwise the trimmed text is searched as a
            // substring of the cooler, technical or equipment number.
            if (TextUtils.isEmpty(binding.assetSerialTxt.getText())) {
                DialogUtils.errorDialog(this, language.get("EnterSerialNumber", "Enter Serial Number"), (dialog, which) -> {
                    dialog.dismiss();
                }, language.get("OK", "Ok"));
                return;
            }
            searchAsset(binding.assetSerialTxt.getText().toString().trim(), false);

        } catch (Exception e) {
            MyBugfender.Log.e("StoreDetailsActivity", e);
        }
    }

    public void handleClear(View v) {
        // Clearing the field also reloads the full, unfiltered cooler list of the store.
        binding.assetSerialTxt.setText("");
        getStoreDetail(storeId);
    }

    public void updateScreen() {
        getStoreDetail(storeId);
    }

    private boolean searchAsset(String query, boolean isExact) {
        // Returns true only when at least one cooler of this store matches. A miss shows "No
        // cooler found", and an exception is logged; both return false.
        boolean flag = false;
        try {
            String getParams;
            String[] whereArgs;
            SqLiteCoolerModel sqlCoolerModel = new SqLiteCoolerModel();
            if(isExact) {
                // Exact mode also matches the part of CoolerId before the first "---". For
                // CoolerId "AB123---2", INSTR gives 6 and SUBSTR(CoolerId,0,6) returns the 5
                // characters "AB123". Without "---" the length plus one is used, so the whole id
                // is compared.
                getParams = "StoreId = " + storeId + " AND (SUBSTR(CoolerId,0,(CASE WHEN INSTR(CoolerId, '---') > 0 THEN INSTR(CoolerId, '---') ELSE (LENGTH(CoolerId)+1) END)) = ? OR CoolerId = ? OR TechnicalId = ? OR equipmentNumber = ?)";
                whereArgs = new String[]{query, query, query, query};
            } else {
                // Partial mode wraps the query in % on both sides, so a % or _ typed by the user
                // also acts as a LIKE wildcard. CoolerId is matched only as a substring here,
                // without the "---" prefix rule.
                getParams = "StoreId = " + storeId + " AND (CoolerId LIKE ? OR TechnicalId LIKE ? OR equipmentNumber LIKE ?)";
                String pattern = "%" + query + "%";
                whereArgs = new String[]{pattern, pattern, pattern};
            }

            Log.e("StoreDetailsActivity", "searchAsset: whereClause => " + getParams);
            List<SqLiteCoolerModel> sqlCoolerModelList = sqlCoolerModel.list(this, 0, getParams, whereArgs);
            if (!sqlCoolerModelList.isEmpty()) {
                // The matched row's StoreId is kept, and the list below is reloaded for that store
                // with the same query and mode.
                storeId = sqlCoolerModelList.get(0).getStoreId();
                getStoreDetailByCoolerId(query, storeId, isExact);
                flag = true;
            }else{
                DialogUtils.errorDialog(this, language.get("NoCoolerFound", "No Cooler found"), (dialog, which) -> {
                    dialog.dismiss();
                }, language.get("OK", "Ok"));
            }
        } catch (Exception e) {
            MyBugfender.Log.e("StoreDetailsActivity", e);
        }
        return flag;
    }

    public void getStoreDetailByCoolerId(String query, int id, boolean isExact) {
        // Store header fields are filled only when the store row exists; the cooler list below is
        // rebuilt either way.
        SqLiteStoreModel sqLiteStoreModel = new SqLiteStoreModel();
        List<SqLiteStoreModel> sqLiteStoreModels = sqLiteStoreModel.load(getApplicationContext(), id);
        if (!sqLiteStoreModels.isEmpty()) {
            sqLiteStoreModel = sqLiteStoreModels.get(0);
            StoreOutletCode = sqLiteStoreModel.getStoreOutletCode();
            binding.storeCode.setText(StoreOutletCode);
            binding.storeName.setText(sqLiteStoreModel.getStoreName());
            binding.storeAddress.setText(sqLiteStoreModel.getAddress());
        }

        String getParams;
        String[] whereArgs;
        SqLiteCoolerModel sqLiteCoolerModel = new SqLiteCoolerModel();
        List<BaseCoolerModel> baseCoolerModels = new ArrayList<>();
        List<SqLiteCoolerModel> sqLiteCoolerModels;
        if(isExact) {
            // Same matching as searchAsset, limited to top-level assets (ParentAssetId = 0). Each
            // match then gets its child assets loaded below.
            getParams = "StoreId = " + id + " AND ParentAssetId = 0 AND (SUBSTR(CoolerId,0,(CASE WHEN INSTR(CoolerId, '---') > 0 THEN INSTR(CoolerId, '---') ELSE (LENGTH(CoolerId)+1) END)) = ? OR CoolerId = ? OR TechnicalId = ? OR equipmentNumber = ?)";
            whereArgs = new String[]{query, query, query, query};
        } else {
            getParams = "StoreId = " + id + " AND ParentAssetId = 0 AND (CoolerId LIKE ? OR TechnicalId LIKE ? OR equipmentNumber LIKE ?)";
            String pattern = "%" + query + "%";
            whereArgs = new String[]{pattern, pattern, pattern};
        }
        sqLiteCoolerModels = sqLiteCoolerModel.list(getApplicationContext(), 0, getParams, whereArgs);

        for (SqLiteCoolerModel model : sqLiteCoolerModels) {
            BaseCoolerModel item = new BaseCoolerModel();
            item.setSqLiteCoolerModel(model);
            // Children are the assets of the same store whose ParentAssetId equals this cooler's
            // AssetId.
            getParams = "StoreId = " + id + " AND ParentAssetId = " + model.getAssetId();
            item.setSqLiteCoolerModelList(sqLiteCoolerModel.list(getApplicationContext(), 0, getParams, new String[0]));
            baseCoolerModels.add(item);
        }

        // A new adapter replaces the old one each time the list is reloaded.
        coolerListAdapter = new CoolerListAdapter(id, baseCoolerModels, this, this, connectionManager);
        binding.coolerListView.setAdapter(coolerListAdapter);
    }

    public void getStoreDetail(int id) {
        SqLiteStoreModel sqLiteStoreModel = new SqLiteStoreModel();
        List<BaseCoolerModel> baseCoolerModels = new ArrayList<>();
        List<SqLiteStoreModel> sqLiteStoreModels = sqLiteStoreModel.load(getApplicationContext(), id);
        if (!sqLiteStoreModels.isEmpty()) {
            sqLiteStoreModel = sqLiteStoreModels.get(0);
            StoreOutletCode = sqLiteStoreModel.getStoreOutletCode();
            binding.storeCode.setText(StoreOutletCode);
            binding.storeName.setText(sqLiteStoreModel.getStoreName());
            binding.storeAddress.setText(sqLiteStoreModel.getAddress());
        }

        String getParams;
        SqLiteCoolerModel sqLiteCoolerModel = new SqLiteCoolerModel();
        List<SqLiteCoolerModel> sqLiteCoolerModels;
        // Unfiltered variant: every top-level asset of the store, with its children loaded the
        // same way.
        getParams = "StoreId = ? AND ParentAssetId = 0";
        sqLiteCoolerModels = sqLiteCoolerModel.list(getApplicationContext(), 0, getParams, new String[]{Integer.toString(id)});

        for (SqLiteCoolerModel model : sqLiteCoolerModels) {
            BaseCoolerModel item = new BaseCoolerModel();
            item.setSqLiteCoolerModel(model);
            getParams = "StoreId = " + id + " AND ParentAssetId = " + model.getAssetId();
            item.setSqLiteCoolerModelList(sqLiteCoolerModel.list(getApplicationContext(), 0, getParams, new String[0]));
            baseCoolerModels.add(item);
        }

        coolerListAdapter = new CoolerListAdapter(id, baseCoolerModels, this, this, connectionManager);
        binding.coolerListView.setAdapter(coolerListAdapter);
    }

    public void handleScanner(View view) {
        scanBarcode(SCANNER_ASSET_SERIAL_RESULT);
    }

    private void scanBarcode(int requestCode) {
        // The scan frame is the screen width divided by 1.5 and the screen height divided by 2.1;
        // on a 1080 x 2340 screen that is 720 x 1114 pixels. The result returns to
        // onActivityResult under requestCode.
        int scanWidth = (int) (getResources().getDisplayMetrics().widthPixels / 1.5F);
        CodeScannerUtils.startCodeScanner(this, requestCode, 0, (int) (getResources().getDisplayMetrics().heightPixels / 2.1F),
                scanWidth, "BARCODES_QR_CODE_MODE", true, false, AutoFocusMode.CONTINUOUS, -1,
                language.get("BarcodeQRMessage", "Place a Barcode or QR inside rectangle to scan it."));
    }

    public static boolean isIntentAvailable(Context context, Intent intent) {
        // True when at least one activity can handle the intent with MATCH_DEFAULT_ONLY.
        return !context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only the two scanner request codes are handled; results for any other code are ignored
        // after the super call.
        switch (requestCode) {
            case SCANNER_ASSET_SERIAL_RESULT:
                try {
                    if (resultCode != RESULT_OK){
                        return;
                    }

                    // The scanner returns its text in the SCAN_RESULT extra. A null result throws
                    // on length() and is caught and logged.
                    String contents = intent.getStringExtra("SCAN_RESULT");
                    binding.assetSerialTxt.setText(contents);
                    binding.assetSerialTxt.setSelection(contents.length());
                    // An empty scan result is reported as no cooler found.
                    if (TextUtils.isEmpty(binding.assetSerialTxt.getText())) {
                        DialogUtils.errorDialog(this, language.get("NoCoolerFound", "No Cooler found"),
                                (dialog, which) -> dialog.dismiss(), language.get("OK", "Ok"));
                        return;
                    }

                    // A match opens the association type dialog directly, just as on an exact
                    // launch from the extras.
                    if (searchAsset(binding.assetSerialTxt.getText().toString().trim(), true)) {
                        showAssociationDialog();
                    }
                } catch (Exception ignore) {
                    MyBugfender.Log.e("StoreDetailsActivity", ignore);
                }
                break;
            case SCANNER_DEVICE_MAC_ADDRESS: {
                try {
                    if (resultCode != RESULT_OK){
                        return;
                    }

                    String contents = intent.getStringExtra("SCAN_RESULT");
                    try {
                        isDeviceFound = false;
                        // The scanned number is read as a long, turned into a MAC by Utils and
                        // upper-cased. A non-numeric or invalid code clears the wait and shows
                        // "Not valid BT SN". Otherwise the scan that is already running matches
                        // against it in onDeviceFound.
                        scanMacAddress = Utils.getMacFormat(Utils.getSerialToMac(Long.parseLong(contents))).toUpperCase();
                        MyBugfender.Log.d("StoreDetailsActivity", "contents => " + contents + " | scanMacAddress => " + scanMacAddress, 3);
                    } catch (Exception ex) {
                        isDeviceFound = false;
                        scanMacAddress = "";
                        MyBugfender.Log.e("StoreDetailsActivity", ex);
                        DialogUtils.errorDialog(this, language.get("NotValidBTSN", "Not valid BT SN."),
                                (dialog, which) -> dialog.dismiss(), language.get("OK", "Ok"));
                    }
                } catch (Exception ex) {
                    MyBugfender.Log.e("StoreDetailsActivity", ex);
                }
            }
            break;
        }
    }

    @Override
    public void onDeviceFound(BluetoothLeScanner bluetoothLeScanner, BluetoothLeDeviceStore bluetoothLeDeviceStore, SmartDevice smartDevice, Context context, boolean isUpdate, SmartDeviceModel smartDeviceModel) {
        // The handling moves to the UI thread because it touches dialogs, the scanner and the list
        // adapter.
        runOnUiThread(() -> {
            try {
                if (!TextUtils.isEmpty(scanMacAddress)) {
                    Log.e("StoreDetailsActivity", "run: onDeviceFound " + smartDevice.getAddress().trim() + " scanMacAddress " + scanMacAddress);
                    // Only the device whose MAC equals the scanned one is considered, ignoring
                    // case.
                    if (smartDevice.getAddress().trim().equalsIgnoreCase(scanMacAddress)) {
                        SqLiteUnassignedDeviceModel sqLiteUnassignedDeviceModel = new SqLiteUnassignedDeviceModel();
                        // The device must still be in the unassigned device table; one that is
                        // already assigned is refused with "Device not available for association".
                        long count = sqLiteUnassignedDeviceModel.count(StoreDetailsActivity.this, " MacAddress = ? ", new String[]{scanMacAddress});
                        Log.e("StoreDetailsActivity", "run: count => " + count);
                        if (count > 0) {
                            // Marks the target found and clears the wait before stopping the scan,
                            // so a later scan-finished callback takes the quiet branch of
                            // stopScanProcess.
                            isDeviceFound = true;
                            scanMacAddress = "";
                            stopAllScanning();
                            try {
                                if (smartDevice.getSmartDeviceType() == SmartDeviceType.IceCamVision || smartDevice.getSmartDeviceType() == SmartDeviceType.IceCamAON) {
                                    chooseCabinetType(smartDevice);
                                } else if (smartDevice.getSmartDeviceType() == SmartDeviceType.SollatekFFXY) {
                                    checkIfPluginConnected(smartDevice);
                                } else {
                                    checkConnection(smartDevice);
                                }
                            } catch (Exception ex) {
                                MyBugfender.Log.e("StoreDetailsActivity", ex);
                            }
                        } else {
                            isDeviceFound = false;
                            scanMacAddress = "";
                            stopAllScanning();
                            showAlertDialog(language.get("DeviceNotAvailableForAssociation", "Device not available for association"));
                        }
                    }
                }

                // The list is refreshed from the scanner's device store on every callback, whether
                // or not a barcode target is pending.
                if (Common.mLeDeviceListAdapter != null) {
                    if (bluetoothLeDeviceStore != null) {
                        Common.mLeDeviceListAdapter.updateArrayListData(bluetoothLeDeviceStore.getDeviceList());
                    }
                }
            } catch (Exception ex) {
                MyBugfender.Log.e("StoreDetailsActivity", ex);
            }
        });
    }

    @Override
    public void onScanFinished(BluetoothLeScanner scanner, BluetoothLeDeviceStore bluetoothLeDeviceStore, Context context, boolean isUpdate) {
        // A finished scan reports a barcode target that was never seen as not found.
        stopScanProcess();
    }

    @Override
    public void onScanFailed(BluetoothLeScanner scanner, BluetoothLeDeviceStore bluetoothLeDeviceStore, Context context, boolean isUpdate, int errorCode) {
        // Scan errors are broadcast locally as action_ble_error, with the error code under
        // key_ble_error, and then handled like a finished scan.
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(context);
        Intent bleErrorBroadcastIntent = new Intent("action_ble_error");
        bleErrorBroadcastIntent.putExtra("key_ble_error", errorCode);
        localBroadcastManager.sendBroadcast(bleErrorBroadcastIntent);
        MyBugfender.Log.d("StoreDetailsActivity", "Scanning issue found sending broadcast for scanning store details.");

        // stop all scanning process.
        stopScanProcess();
    }

    private void stopScanProcess() {
        // A scan that ends while a barcode target is still pending and unmatched closes both scan
        // dialogs and reports the device as not found. In every other case the two flags are just
        // reset.
        if (!isDeviceFound && !TextUtils.isEmpty(scanMacAddress)) {
            scanMacAddress = "";
            if (coolerListAdapter != null) {
                coolerListAdapter.dismissDialogStopScan();
            }
            if (scanDialog != null && scanDialog.isShowing()) {
                scanDialog.dismiss();
            }
            showAlertDialog(language.get("DeviceNotFoundInScanning.", "Device not found in scanning."));
        } else {
            isDeviceFound = false;
            scanMacAddress = "";
        }
    }

    private void stopAllScanning() {
        // Closes the scan dialog and stops the scanner; the barcode wait in scanMacAddress is left
        // for the caller to clear.
        try {
            if (scanDialog != null && scanDialog.isShowing()) {
                scanDialog.dismiss();
            }
            if (mScanner != null) {
                mScanner.stopScanDevice();
            }
        } catch (Exception ex) {
            MyBugfender.Log.e("StoreDetailsActivity", ex);
        }
        if (coolerListAdapter != null) {
            coolerListAdapter.dismissDialogStopScan();
        }
    }

    private void chooseCabinetType(SmartDevice smartDevice) {
        try {
            // The dialog is built through runOnUiThread, so callers on other threads also get it
            // on the UI thread.
            runOnUiThread(() -> {
                CabinetTypeSelectionDialog dialog = new CabinetTypeSelectionDialog(StoreDetailsActivity.this,
                        language.get("CabinetType", "Cabinet Type"), language.get("CabinetType", "Cabinet Type"), 0, Constants.cabinetTypes);
                dialog.setOnDismissListener(dialog1 -> {
                    // The chosen cabinet type is stored in preferences whenever the dialog is
                    // dismissed, and setCabinetType later reads it back and sends it. IceCamAON
                    // also needs a cabinet position before it connects.
                    SPreferences.setCabinetType(getApplicationContext(), dialog.selectedValue);
                    if (smartDevice.getSmartDeviceType() == SmartDeviceType.IceCamAON) {
                        chooseCabinetPosition(smartDevice);
                    } else {
                        checkConnection(smartDevice);
                    }
                });
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            });
        } catch (Exception ex) {
            MyBugfender.Log.e("StoreDetailsActivity", ex);
        }
    }

    private void chooseCabinetPosition(SmartDevice smartDevice) {
        try {
            runOnUiThread(() -> {
                CabinetPositionSelectionDialog dialog = new CabinetPositionSelectionDialog(StoreDetailsActivity.this,
                        language.get("CabinetPosition", "Cabinet Position"), 0, Constants.cabinetPosition);
                dialog.setOnDismissListener(dialog1 -> {
                    // The position is stored for the four camera setting steps, which map values 0
                    // to 3 to their setting tables; any other value sends no camera settings.
                    SPreferences.setCabinetPosition(getApplicationContext(), dialog.selectedValue);
                    checkConnection(smartDevice);
                });
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            });
        } catch (Exception ex) {
            MyBugfender.Log.e("StoreDetailsActivity", ex);
        }
    }

    private void checkIfPluginConnected(SmartDevice smartDevice) {
        try {
            // The chosen plugin type id is stored for createAssociationRequest, which reports it
            // to the server once and then resets it to -1.
            Common.choosePluginType(StoreDetailsActivity.this, language.get("Does plugin connected with the device?", "PluginConnectedWithDevice?"), (dialog, pluginTypeId) -> {
                dialog.dismiss();
                SPreferences.setPluginInfo(getApplicationContext(), pluginTypeId);
                checkConnection(smartDevice);
            });
        } catch (Exception ex) {
            MyBugfender.Log.e("StoreDetailsActivity", ex);
        }
    }

    private void checkConnection(SmartDevice smartDevice) {
        // Smart hubs and SmartTrackAON4G are associated without any BLE connection or
        // configuration and are stored as the cooler's controller. If the type table has no row
        // for the type, the type name stays empty.
        if (SmartDeviceType.isSmartHub(smartDevice.getSmartDeviceType()) || smartDevice.getSmartDeviceType() == SmartDeviceType.SmartTrackAON4G) {
            String smartDeviceTypeName = "";
            List<SqLiteSmartDeviceTypeModel> list = new SqLiteSmartDeviceTypeModel().load(getApplicationContext(), "SmartDeviceTypeId = ?", new String[]{String.valueOf(smartDevice.getSmartDeviceType().getSmartDeviceTypeId())});
            if (!list.isEmpty()) {
                smartDeviceTypeName = list.get(0).getName();
                if (TextUtils.isEmpty(smartDeviceTypeName)) {
                    smartDeviceTypeName = smartDevice.getSmartDeviceType().getDeviceType();
                }
            }
            createAssociation(smartDevice, Utils.CoolerSerial, smartDeviceTypeName, true);
        } else {
            // Single cam and pencil cam ask for confirmation before connecting
            if (smartDevice.getSmartDeviceType() == SmartDeviceType.PencilSmartVision || smartDevice.getSmartDeviceType() == SmartDeviceType.SingleCam) {
                DialogUtils.alertDialog(StoreDetailsActivity.this, getAssociationMessage(smartDevice), (dialog, which) -> {
                    showProgress("");
                    connect(smartDevice);
                }, language.get("OK", "Ok"), (dialog, which) -> dialog.dismiss(), language.get("CANCEL", "Cancel"));
            } else {
                // Other types connect right away behind a progress indicator; the outcome arrives
                // in onConnect or onDisconnect.
                showProgress("");
                connect(smartDevice);
            }
        }
    }

    private void initShApnVariables() {
        // Called before GET_APN, so each run starts with no packets counted and an empty chunk
        // list in Common.
        apnResponse = "";
        shApnPacketSequence = 0;
        Common.apnPacket = 0;
        Common.apnList = new ArrayList<>();
    }

    private void setAPN() {
        // The first call sends a header [1, packet count, APN length]. Each later call sends [1,
        // packet number, next chunk of up to 17 characters]. onCommandData calls this method again
        // after every reply until all chunks are out.
        if (shApnPacketSequence == 0) {
            String apn = Constants.FIX_APN;
            if (Common.apnPacket == 0) {
                // The packet count is worked out once per run. For a 20-character APN, 20 / 17
                // gives 1, the increment makes it 2, and the chunks are characters 0-16 and 17-19.
                // The header and the two chunks leave shApnPacketSequence at 3, which
                // onCommandData compares with the count plus one.
                Common.apnPacket = (apn.length() / 17);
                if (apn.length() != 17 || apn.length() != 34) {
                    Common.apnPacket++;
                }
            }

            switch (Common.apnPacket) {
                case 1:
                    Common.apnList.add(apn);
                    break;
                case 2:
                    Common.apnList.add(apn.substring(0, 17));
                    Common.apnList.add(apn.substring(17, apn.length()));
                    break;
                case 3:
                    Common.apnList.add(apn.substring(0, 17));
                    Common.apnList.add(apn.substring(17, 34));
                    Common.apnList.add(apn.substring(34, 50));
                    break;
            }

            try {
                ByteArrayOutputStream bytesListWriter = new ByteArrayOutputStream();
                bytesListWriter.write(1);
                bytesListWriter.write(Common.apnPacket);
                // The length goes out as a single byte, so only its low 8 bits are sent.
                bytesListWriter.write(apn.length());
                shApnPacketSequence++;
                byte[] bytes = bytesListWriter.toByteArray();
                executeCommand(Commands.SET_SH_APN, bytes, defaultCommandTimeout, false, 100);
            } catch (Exception ex) {
                MyBugfender.Log.e("StoreDetailsActivity", ex);
            }
        } else {
            try {
                ByteArrayOutputStream bytesListWriter = new ByteArrayOutputStream();
                bytesListWriter.write(1);
                bytesListWriter.write(shApnPacketSequence);
                // Chunk n of the list is sent with packet number n; both are read from the
                // sequence before it is incremented.
                bytesListWriter.write(Common.apnList.get(shApnPacketSequence - 1).getBytes());
                shApnPacketSequence++;
                byte[] bytes = bytesListWriter.toByteArray();
                executeCommand(Commands.SET_SH_APN, bytes, defaultCommandTimeout, false, 100);
            } catch (Exception ex) {
                MyBugfender.Log.e("StoreDetailsActivity", ex);
            }
        }
    }

    private void saveMainTaskInterval() {
        // The payload is sub-command 3, then the GPRS and GPS intervals as UInt16 values, plus the
        // health interval for SmartTrackAON only: 5 bytes, or 7 for that type.
        try {
            ByteArrayOutputStream bytesListWriter = new ByteArrayOutputStream();
            bytesListWriter.write(3);
            BinaryReader.writeUInt16(bytesListWriter, smartDeviceDefaultConfiguration.GPRSInterval);
            BinaryReader.writeUInt16(bytesListWriter, smartDeviceDefaultConfiguration.GPSInterval);
            if (lastConnectedSmartDevice.getSmartDeviceType() == SmartDeviceType.SmartTrackAON) {
                BinaryReader.writeUInt16(bytesListWriter, smartDeviceDefaultConfiguration.SmartTrackAONHealthInterval);
            }
            byte[] bytes = bytesListWriter.toByteArray();
            Log.e("StoreDetailsActivity", "updateMainPowerTaskInterval => " + Utils.bytesToHex(bytes));
            executeCommand(Commands.SET_SH_APN, bytes, defaultCommandTimeout, false, 100);
        } catch (Exception ex) {
            MyBugfender.Log.e("StoreDetailsActivity", ex);
        }
    }

    private void saveBatteryTaskInterval() {
        // The payload is sub-command 4 followed by three UInt16 intervals, 7 bytes in all.
        try {
            ByteArrayOutputStream bytesListWriter = new ByteArrayOutputStream();
            bytesListWriter.write(4);
            BinaryReader.writeUInt16(bytesListWriter, smartDeviceDefaultConfiguration.WifiWithoutMotionInterval);
            BinaryReader.writeUInt16(bytesListWriter, smartDeviceDefaultConfiguration.WifiWithMotionInterval);
            BinaryReader.writeUInt16(bytesListWriter, smartDeviceDefaultConfiguration.StopMovementDetectInterval);
            byte[] bytes = bytesListWriter.toByteArray();
            Log.e("StoreDetailsActivity", "updateBatteryPowerTaskInterval => " + Utils.bytesToHex(bytes));
            executeCommand(Commands.SET_SH_APN, bytes, defaultCommandTimeout, false, 100);
        } catch (Exception ex) {
            MyBugfender.Log.e("StoreDetailsActivity", ex);
        }
    }

    private void setEnergySavingAdvertisementInterval() {
        // Payload [1, interval little-endian, TX power], 4 bytes in all. An interval of 1000
        // becomes E8 03, and a power of -4 becomes the byte FC.
        try {
            ByteArrayOutputStream bytesListWriter = new ByteArrayOutputStream();
            bytesListWriter.write(1);
            ByteBuffer arr = ByteBuffer.allocate(2);
            arr.order(ByteOrder.LITTLE_ENDIAN);
            arr.putShort(smartDeviceDefaultConfiguration.EnergySavingAdvertisementInterval);
            bytesListWriter.write(arr.array());
            ByteBuffer buffer = ByteBuffer.allocate(1);
            buffer.order(ByteOrder.LITTLE_ENDIAN);
            buffer.put((byte) Integer.parseInt(String.valueOf(smartDeviceDefaultConfiguration.EnergySavingGlobalTXPower)));
            bytesListWriter.write(buffer.array());
            byte[] bytes = bytesListWriter.toByteArray();
            executeCommand(Commands.SET_INSIGMA_FRAME_POWER_SAVING_PARA, bytes, defaultCommandTimeout, false, 100);
        } catch (IOException e) {
            MyBugfender.Log.e("StoreDetailsActivity", e);
        }
    }

    private void setCabinetType() {
        try {
            ByteArrayOutputStream bytesListWriter = new ByteArrayOutputStream();
            // Sub-command 11 followed by the cabinet type chosen in chooseCabinetType.
            bytesListWriter.write(11);
            bytesListWriter.write(SPreferences.getCabinetType(StoreDetailsActivity.this));
            executeCommand(Commands.SET_CABINET_TYPE, bytesListWriter.toByteArray(), defaultCommandTimeout, false, 100);
        } catch (Exception ex) {
            MyBugfender.Log.e("StoreDetailsActivity", ex);
            // When the payload cannot be built, the run moves on without a reply, and the row for
            // this step is not updated.
            mHandlerSetCommand.post(nextStepSetCommands);
        }
    }


    /**
     * Sends the door-close camera settings of camera one for the current cabinet position.
     */
    private void setCameraConfigOneDoorClose() {
        try {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();


            // Header: 0x0E, the camera number (1 here), the door state (1 for closed, 0 in the
            // door-open variants), then 0x01. writeBytes appends 12 more bytes, making 16 in all.
            stream.write(0x0E);

            stream.write(0x01);

            stream.write(0x01);

            stream.write(0x01);


            // The position saved by chooseCabinetPosition picks one of four tables in Constants;
            // any other value leaves strings null.
            int cabinetPosition = SPreferences.getCabinetPosition(StoreDetailsActivity.this);

            String[] strings = null;
            if (cabinetPosition == 0) {

                strings = Constants.outsideUnderTheSky;

            } else if (cabinetPosition == 1) {

                strings = Constants.outsideUnderTheRoof;

            } else if (cabinetPosition == 2) {
                strings = Constants.insideNearToWindow;

            } else if (cabinetPosition == 3) {
                strings = Constants.insideOutlet;
            }

            Log.d("StoreDetailsActivity", "setCameraConfigOneDoorClose: " + Arrays.toString(strings));

            boolean b = writeBytes(strings, stream);

            // writeBytes returns false when the table is missing or malformed, and then nothing is
            // sent for this step.
            if (!b) {
                return;
            }


            byte[] command = stream.toByteArray();

            executeCommand(Commands.SET_DOOR_CLOSE_OPEN_CAMERA_SETTING, command,defaultCommandTimeout,false,100);

        } catch (Exception e) {
            MyBugfender.Log.e("StoreDetailsActivity", e);

            // A build error skips to the next step without marking this step's row.
            mHandlerSetCommand.post(StoreDetailsActivity.this.nextStepSetCommands);
        }
    }

    /**
     * Sends the door-open camera settings of camera one for the current cabinet position.
     */
    private void setCameraConfigOneDoorOpen() {
        try {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();

            // Same header as camera one door closed except the third byte, which is 0 for door
            // open.
            stream.write(0x0E);

            stream.write(0x01);

            stream.write(0x00);

            stream.write(0x01);


            int cabinetPosition = SPreferences.getCabinetPosition(StoreDetailsActivity.this);

            String[] strings = null;
            if (cabinetPosition == 0) {
                strings = Constants.outsideUnderTheSky;

            } else if (cabinetPosition == 1) {
                strings = Constants.outsideUnderTheRoof;

            } else if (cabinetPosition == 2) {
                strings = Constants.insideNearToWindow;

            } else if (cabinetPosition == 3) {
                strings = Constants.insideOutlet;
            }

            Log.d("StoreDetailsActivity", "setCameraConfigOneDoorOpen: " + Arrays.toString(strings));

            boolean b = writeBytes(strings, stream);

            if (!b) {
                return;
            }

            byte[] command = stream.toByteArray();

            executeCommand(Commands.SET_DOOR_CLOSE_OPEN_CAMERA_SETTING, command,defaultCommandTimeout,false,100);

        } catch (Exception e) {
            MyBugfender.Log.e("StoreDetailsActivity", e);

            mHandlerSetCommand.post(StoreDetailsActivity.this.nextStepSetCommands);
        }
    }

    /**
     * Sends the door-close camera settings of camera two for the current cabinet position.
     */
    private void setCameraConfigTwoDoorClose() {
        try {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();


            // Camera two: the second header byte is 2, and the door-closed byte is 1.
            stream.write(0x0E);

            stream.write(0x02);

            stream.write(0x01);

            stream.write(0x01);


            int cabinetPosition = SPreferences.getCabinetPosition(StoreDetailsActivity.this);

            String[] strings = null;
            if (cabinetPosition == 0) {

                strings = Constants.outsideUnderTheSky;

            } else if (cabinetPosition == 1) {

                strings = Constants.outsideUnderTheRoof;

            } else if (cabinetPosition == 2) {
                strings = Constants.insideNearToWindow;

            } else if (cabinetPosition == 3) {
                strings = Constants.insideOutlet;
            }

            Log.d("StoreDetailsActivity", "setCameraConfigTwoDoorClose: " + Arrays.toString(strings));

            boolean b = writeBytes(strings, stream);

            if (!b) {
                return;
            }


            byte[] command = stream.toByteArray();

            executeCommand(Commands.SET_DOOR_CLOSE_OPEN_CAMERA_SETTING, command,defaultCommandTimeout,false,100);

        } catch (Exception e) {
            MyBugfender.Log.e("StoreDetailsActivity", e);

            mHandlerSetCommand.post(StoreDetailsActivity.this.nextStepSetCommands);
        }
    }

    /**
     * Sends the door-open camera settings of camera two for the current cabinet position.
     */
    private void setCameraConfigTwoDoorOpen() {
        try {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();

            // Camera two, door open: the header is 0x0E, 0x02, 0x00, 0x01.
            stream.write(0x0E);

            stream.write(0x02);

            stream.write(0x00);

            stream.write(0x01);


            int cabinetPosition = SPreferences.getCabinetPosition(StoreDetailsActivity.this);

            String[] strings = null;
            if (cabinetPosition == 0) {
                strings = Constants.outsideUnderTheSky;

            } else if (cabinetPosition == 1) {
                strings = Constants.outsideUnderTheRoof;

            } else if (cabinetPosition == 2) {
                strings = Constants.insideNearToWindow;

            } else if (cabinetPosition == 3) {
                strings = Constants.insideOutlet;
            }

            Log.d("StoreDetailsActivity", "setCameraConfigTwoDoorOpen: " + Arrays.toString(strings));

            boolean b = writeBytes(strings, stream);

            if (!b) {
                return;
            }

            byte[] command = stream.toByteArray();

            executeCommand(Commands.SET_DOOR_CLOSE_OPEN_CAMERA_SETTING, command,defaultCommandTimeout,false,100);

        } catch (Exception e) {
            MyBugfender.Log.e("StoreDetailsActivity", e);

            mHandlerSetCommand.post(StoreDetailsActivity.this.nextStepSetCommands);
        }
    }


    /**
     * Appends the 12-byte camera setting body: entries 0-2 as single bytes, entry 3 as a
     * big-endian short, entries 4-7 as single bytes, entry 8 as a big-endian short and entry 9 as
     * a byte. An entry of "300" in a short slot becomes 01 2C. A null array or fewer than ten
     * entries returns false.
     */
    private boolean writeBytes(String[] strings,ByteArrayOutputStream stream) {
        try {
            // write(int) keeps only the low 8 bits, so "300" in a single-byte slot goes out as 2C.
            stream.write(Integer.parseInt(strings[0]));
            stream.write(Integer.parseInt(strings[1]));
            stream.write(Integer.parseInt(strings[2]));

            ByteBuffer linearTransactionLowShort = ByteBuffer.allocate(2);
            linearTransactionLowShort.order(ByteOrder.BIG_ENDIAN);
            // Short.parseShort accepts -32768 to 32767; any value outside that range throws, and
            // the method returns false.
            linearTransactionLowShort.putShort(Short.parseShort(strings[3]));
            stream.write(linearTransactionLowShort.array());

            stream.write(Integer.parseInt(strings[4]));
            stream.write(Integer.parseInt(strings[5]));

            stream.write(Integer.parseInt(strings[6]));
            stream.write(Integer.parseInt(strings[7]));

            ByteBuffer buffer = ByteBuffer.allocate(2);
            buffer.order(ByteOrder.BIG_ENDIAN);
            buffer.putShort(Short.parseShort(strings[8]));

            byte[] array = buffer.array();

            stream.write(array);

            stream.write(Integer.parseInt(strings[9]));

            return true;
        } catch (Exception e) {
            MyBugfender.Log.e("StoreDetailsActivity", e);

            return false;
        }


    }

    private void setEnergyPowerSavingTime() {
        try {
            // nextStepSetCommands only selects this step when both times are set; this guard
            // repeats that check.
            if (TextUtils.isEmpty(StoreDetailsActivity.this.smartDeviceDefaultConfiguration.energyPowerSavingStartTime) ||
                    TextUtils.isEmpty(StoreDetailsActivity.this.smartDeviceDefaultConfiguration.energyPowerSavingEndTime))
                return;

            // Times are in "HH:mm" form, and each becomes minutes after midnight: "22:30" gives 22
            // * 60 + 30 = 1350, and "06:00" gives 360.
            int startHour = Integer.parseInt(StoreDetailsActivity.this.smartDeviceDefaultConfiguration.energyPowerSavingStartTime.split(":")[0]);
            int startMinute = Integer.parseInt(StoreDetailsActivity.this.smartDeviceDefaultConfiguration.energyPowerSavingStartTime.split(":")[1]);

            int endHour = Integer.parseInt(StoreDetailsActivity.this.smartDeviceDefaultConfiguration.energyPowerSavingEndTime.split(":")[0]);
            int endMinute = Integer.parseInt(StoreDetailsActivity.this.smartDeviceDefaultConfiguration.energyPowerSavingEndTime.split(":")[1]);

            int startValue = (startHour * 60) + startMinute;
            int endValue = (endHour * 60) + endMinute;

            ByteArrayOutputStream stream = new ByteArrayOutputStream();

            // Payload [1, start UInt16, end UInt16], 5 bytes.
            stream.write(0x01);

            BinaryReader.writeUInt16(stream, startValue);

            BinaryReader.writeUInt16(stream, endValue);

            byte[] data = stream.toByteArray();

            Log.e("StoreDetailsActivity","setEnergyPowerSavingTime: data => " + Utils.bytesToHex(data));

            executeCommand(Commands.SET_ENERGY_SAVING_MODE, data,defaultCommandTimeout,false,100);

        } catch (Exception e) {
            MyBugfender.Log.e("StoreDetailsActivity", e);
        }

    }

    private void UpdateHeartbeatInterval() {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();

        // The health interval goes out as one byte, and write(int) drops everything above the low
        // 8 bits, so a value of 300 would go out as 2C.
        stream.write(StoreDetailsActivity.this.smartDeviceDefaultConfiguration.HealthInterval);

        // The environment event interval is appended only when the type and firmware support it,
        // so the payload is 1 or 2 bytes.
        if (Utils.isSupportedEnvironmentEventInterval(
                lastConnectedSmartDevice.getSmartDeviceType(), connectionManager.getFirmwareNumber())) {
            stream.write(StoreDetailsActivity.this.smartDeviceDefaultConfiguration.EnvironmentEventInterval);
        }

        byte[] data = stream.toByteArray();

        executeCommand(Commands.SET_INTERVAL, data,defaultCommandTimeout,false,100);
    }

    private void UpdateAdvertisementFrequency() {
        try {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();

            // Two bytes, little-endian: a frequency of 500 goes out as F4 01.
            ByteBuffer buffer = ByteBuffer.allocate(2);
            buffer.order(ByteOrder.LITTLE_ENDIAN);
            buffer.putShort(StoreDetailsActivity.this.smartDeviceDefaultConfiguration.AdvertisementFrequency);
            stream.write(buffer.array());

            byte[] data = stream.toByteArray();

            executeCommand(Commands.SET_ADVERTISING_PERIOD, data,defaultCommandTimeout,false,100);
        } catch (IOException e) {
            MyBugfender.Log.e("StoreDetailsActivity", e);
        }
    }

    private void UpdateGlobalTXPower() {
        try {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();

            // Payload [1, 1, power], where the power is cast to one signed byte.
            stream.write(0x01);

            stream.write(0x01);

            ByteBuffer buffer = ByteBuffer.allocate(1);
            buffer.order(ByteOrder.LITTLE_ENDIAN);
            buffer.put((byte) StoreDetailsActivity.this.smartDeviceDefaultConfiguration.GlobalTXPower);
            stream.write(buffer.array());

            byte[] data = stream.toByteArray();

            executeCommand(Commands.SET_GLOBAL_TX_POWER, data,defaultCommandTimeout,false,100);
        } catch (IOException e) {
            MyBugfender.Log.e("StoreDetailsActivity", e);
        }
    }

    private void updateEddystoneUrlCommand() {
        try {
            // Fixed 19-byte frame. Byte 0 is frame type 4, byte 1 is 1, and byte 2 is the scheme
            // index; the host bytes, an optional domain code byte and the path follow. Unused
            // bytes stay 0.
            byte[] uri = new byte[19];

            uri[0] = 0x04;
            uri[1] = 0x01;

            String url = StoreDetailsActivity.this.smartDeviceDefaultConfiguration.URLstring;

            byte scheme = (byte) 0;
            int code = -1;
            String urlBody = "";

            // Every scheme prefix found in the URL is removed, and the last one found sets the
            // scheme index.
            for (int i = 0; i < Utils.urlSchemePrefix.length; i++) {
                if (url.contains(Utils.urlSchemePrefix[i])) {
                    scheme = (byte) i;
                    url = url.replace(Utils.urlSchemePrefix[i], "");
                }
            }

            // The first domain suffix found splits the rest of the URL: the text before it is the
            // host, the text after it is the path, and its index becomes the domain code.
            for (int i = 0; i < Utils.urlDomainCode.length; i++) {
                int location = url.indexOf(Utils.urlDomainCode[i]);
                if (location > -1) {
                    code = i;

                    urlBody = url.substring(location + Utils.urlDomainCode[i].length(), url.length());
                    url = url.substring(0, location);
                    break;
                }
            }

            uri[2] = scheme;

            if (url.contains("beacon.example")) {
                int splitIndex = url.indexOf('/');
                if (splitIndex > -1) {
                    String token = url.substring(splitIndex + 1);
                    if (!token.equalsIgnoreCase("")) {
                        String appendString = url.substring(url.indexOf('/') + 1).trim();
                        url = url.replace(token, String.valueOf(appendString));
                    }
                }
            }

            // url.getBytes() uses the platform default charset.
            byte[] bytes1 = url.getBytes();
            int smallerBytesLen = bytes1.length;
            // Host bytes beyond 16 are dropped, beyond 15 when a domain code follows them.
            int smallerBytesMax = code > -1 ? 15 : 16;
            if (smallerBytesLen > smallerBytesMax) {
                smallerBytesLen = smallerBytesMax;
            }

            System.arraycopy(bytes1,
                    0, uri, 3, smallerBytesLen);

            // The domain code goes right after the host bytes, at index host length + 3. When the
            // path is empty, code 0 is sent as 7.
            if (code > -1) {
                if (urlBody.isEmpty() || urlBody.equalsIgnoreCase("")) {
                    if (code == 0) {
                        code = 7;
                    }

                    uri[smallerBytesLen + 3] = (byte) code;
                } else {
                    uri[smallerBytesLen + 3] = (byte) code;
                }
            }

            if (!"".equalsIgnoreCase(urlBody)) {
                urlBody = String.valueOf(urlBody);

                byte[] bytes2 = urlBody.getBytes();
                int cutlen = (int) bytes2.length;

                // The path is cut so the frame never goes past 19 bytes. A 15-byte host puts the
                // code at index 18 and leaves 0 bytes for the path.
                if (smallerBytesLen + 3 + 1 + cutlen > 19)
                    cutlen = 19 - (smallerBytesLen + 3 + 1);

                System.arraycopy(bytes2, 0, uri, smallerBytesLen + 3 + 1, cutlen);
            }

            byte[] command = uri;

            executeCommand(Commands.SET_EDDYSTONE, command, defaultCommandTimeout, false,100);
        } catch (Exception e) {
            MyBugfender.Log.e("StoreDetailsActivity", e);
            // A build failure ends the session through cancelCommand, which disconnects and shows
            // the retry message.
            isShowFailMessage = true;
            mHandlerSetCommand.post(cancelCommand);
        }
    }

    private void updateEddystoneUid() {
        try {
            // Dashes are stripped. The hex namespace is padded or cut to 10 bytes and the instance
            // to 6, since copyOf fills any missing bytes with zeros.
            String uidNspace = StoreDetailsActivity.this.smartDeviceDefaultConfiguration.UIDNameSpace.replace("-", "");
            String uidInstance = StoreDetailsActivity.this.smartDeviceDefaultConfiguration.UIDInstanceId.replace("-", "");

            // Frame [3, 1, namespace 10 bytes, instance 6 bytes]. That fills 18 of the 19 bytes,
            // and the last byte stays 0; the frame is sent after 50 ms.
            byte[] uid = new byte[19];

            uid[0] = 0x03;
            uid[1] = 0x01;

            byte[] bytes_namespace = Arrays.copyOf(Utils.hexToBytes(uidNspace), 10);

            byte[] bytes_instance = Arrays.copyOf(Utils.hexToBytes(uidInstance), 6);

            System.arraycopy(bytes_namespace,
                    0, uid, 2, bytes_namespace.length);
            System.arraycopy(bytes_instance,
                    0, uid, 2 + bytes_namespace.length, bytes_instance.length);

            byte[] command = uid;

            executeCommand(Commands.SET_EDDYSTONE, command, defaultCommandTimeout, false,50);
        } catch (Exception e) {
            MyBugfender.Log.e("StoreDetailsActivity", e);
            isShowFailMessage = true;
            mHandlerSetCommand.post(cancelCommand);
        }
    }

    private void updateEddystoneBroadcast(int frame_type, int tlm_version) {
        try {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();

            // Payload [frame, version, TX power, interval little-endian, energy saving TX power,
            // energy saving interval little-endian], 8 bytes. An unknown frame type leaves all
            // four values at 0.
            stream.write(frame_type);

            stream.write(tlm_version);

            int txPower = 0;

            //advertisement interval
            short advertisementInterval = 0;

            //energy saving tx power
            int energySavingTxPower = 0;

            //energy saving advertisement interval
            short energySavingAdvertisementInterval = 0;

            switch (frame_type) {
                case 2:

                    txPower = StoreDetailsActivity.this.smartDeviceDefaultConfiguration.IBeaconTXPower;
                    advertisementInterval = StoreDetailsActivity.this.smartDeviceDefaultConfiguration.IBeaconAdvertisementInterval;
                    energySavingTxPower = StoreDetailsActivity.this.smartDeviceDefaultConfiguration.IBeaconEnergySavingTXPower;
                    energySavingAdvertisementInterval = StoreDetailsActivity.this.smartDeviceDefaultConfiguration.IBeaconEnergySavingAdvertiseInterval;
                    break;
                case 3:
                    txPower = StoreDetailsActivity.this.smartDeviceDefaultConfiguration.EddyStoneUIDTXPower;
                    advertisementInterval = StoreDetailsActivity.this.smartDeviceDefaultConfiguration.EddyStoneUIDAdvertisementInterval;
                    energySavingTxPower = StoreDetailsActivity.this.smartDeviceDefaultConfiguration.EddyStoneUIDEnergySavingTXPower;
                    energySavingAdvertisementInterval = StoreDetailsActivity.this.smartDeviceDefaultConfiguration.EddyStoneUIDEnergySavingAdvertiseInterval;
                    break;
                case 4:
                    txPower = StoreDetailsActivity.this.smartDeviceDefaultConfiguration.EddyStoneURLTXPower;
                    advertisementInterval = StoreDetailsActivity.this.smartDeviceDefaultConfiguration.EddyStoneURLAdvertisementInterval;
                    energySavingTxPower = StoreDetailsActivity.this.smartDeviceDefaultConfiguration.EddyStoneURLEnergySavingTXPower;
                    energySavingAdvertisementInterval = StoreDetailsActivity.this.smartDeviceDefaultConfiguration.EddyStoneURLEnergySavingAdvertiseInterval;
                    break;
                case 5:
                    txPower = StoreDetailsActivity.this.smartDeviceDefaultConfiguration.EddyStoneTLMTXPower;
                    advertisementInterval = StoreDetailsActivity.this.smartDeviceDefaultConfiguration.EddyStoneTLMAdvertisementInterval;
                    energySavingTxPower = StoreDetailsActivity.this.smartDeviceDefaultConfiguration.EddyStoneTLMEnergySavingTXPower;
                    energySavingAdvertisementInterval = StoreDetailsActivity.this.smartDeviceDefaultConfiguration.EddyStoneTLMEnergySavingAdvertiseInterval;
                    break;
            }

            // Powers are cast to one signed byte. Intervals are 16-bit shorts, so an interval of
            // 1000 goes out as E8 03.
            stream.write((byte) txPower);

            ByteBuffer buffer = ByteBuffer.allocate(2);
            buffer.order(ByteOrder.LITTLE_ENDIAN);
            buffer.putShort(advertisementInterval);
            stream.write(buffer.array());

            stream.write((byte) energySavingTxPower);

            ByteBuffer buffer2 = ByteBuffer.allocate(2);
            buffer2.order(ByteOrder.LITTLE_ENDIAN);
            buffer2.putShort(energySavingAdvertisementInterval);
            stream.write(buffer2.array());

            byte[] command = stream.toByteArray();

            executeCommand(Commands.SET_EDDYSTONE, command, defaultCommandTimeout, false, 100);
        } catch (Exception e) {
            MyBugfender.Log.e("StoreDetailsActivity", e);
            isShowFailMessage = true;
            mHandlerSetCommand.post(cancelCommand);
        }
    }

    private void updateEddystoneIbeaconMajorMinor() {

        ByteArrayOutputStream stream = new ByteArrayOutputStream();

        // Payload [2, 2, major as 2 bytes, minor as 2 bytes, RSSI at one metre], 7 bytes.
        stream.write(0x02);

        stream.write(0x02);


        // The first byte written holds the low 8 bits and the second the high 8 bits, so major 258
        // is sent as 02 01; minor follows the same order.
        int bLocalCharMsbInt = (StoreDetailsActivity.this.smartDeviceDefaultConfiguration.MajorVersion & 0xff);
        int aLocalCharLsbInt = ((StoreDetailsActivity.this.smartDeviceDefaultConfiguration.MajorVersion >> 8) & 0xff);

        byte[] imgMajorVersion = new byte[]{
                (byte) bLocalCharMsbInt,
                (byte) aLocalCharLsbInt
        };

        try {
            stream.write(imgMajorVersion);
        } catch (IOException e) {
            MyBugfender.Log.e("StoreDetailsActivity", e);
        }


        int bLocalFloat2 = (StoreDetailsActivity.this.smartDeviceDefaultConfiguration.MinorVersion & 0xff);
        int aLocalFloat2 = ((StoreDetailsActivity.this.smartDeviceDefaultConfiguration.MinorVersion >> 8) & 0xff);

        byte[] imgMinorVersion = new byte[]{
                (byte) bLocalFloat2,
                (byte) aLocalFloat2
        };


        try {
            stream.write(imgMinorVersion);
        } catch (IOException e) {
            MyBugfender.Log.e("StoreDetailsActivity", e);
        }
        // RSSI is cast to one signed byte, so -59 goes out as C5.
        stream.write((byte) StoreDetailsActivity.this.smartDeviceDefaultConfiguration.RSSIat1meter);

        byte[] command = stream.toByteArray();

        executeCommand(Commands.SET_EDDYSTONE, command, defaultCommandTimeout, false,100);
    }

    private void updateEddystoneIbeaconUUID() {
        try {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            stream.write(2);
            stream.write(1);
            // Dashes are removed and the hex is decoded, so a standard 36-character UUID gives 16
            // bytes and an 18-byte payload [2, 1, UUID].
            stream.write(Utils.hexToBytes(smartDeviceDefaultConfiguration.iBeaconUUID.replace("-", "")));
            byte[] commandBytes = stream.toByteArray();
            this.executeCommand(Commands.SET_EDDYSTONE, commandBytes, defaultCommandTimeout, false, 100);

        } catch (Exception e) {
            MyBugfender.Log.e("StoreDetailsActivity", e);
            isShowFailMessage = true;
            mHandlerSetCommand.post(cancelCommand);
        }
    }

    private void updateEddystoneFrameType() {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // Payload [1, 1, four frame flags], plus four energy saving frame flags when
        // isSupportedFirmwareEnergySaving accepts the type and firmware: 6 or 10 bytes.
        stream.write(1);
        stream.write(1);
        stream.write(smartDeviceDefaultConfiguration.iBeaconFrame);
        stream.write(smartDeviceDefaultConfiguration.uidFrame);
        stream.write(smartDeviceDefaultConfiguration.urlFrame);
        stream.write(smartDeviceDefaultConfiguration.tlmFrame);


        if (isSupportedFirmwareEnergySaving(lastConnectedSmartDevice.getSmartDeviceType(), connectionManager.getFirmwareNumber())) {
            stream.write(smartDeviceDefaultConfiguration.iBeaconFrameEnergySaving);
            stream.write(smartDeviceDefaultConfiguration.eddyStoneUIDEnergySaving);
            stream.write(smartDeviceDefaultConfiguration.eddyStoneURLEnergySaving);
            stream.write(smartDeviceDefaultConfiguration.eddyStoneTLMEnergySaving);
        }

        byte[] commandBytes = stream.toByteArray();
        this.executeCommand(Commands.SET_EDDYSTONE, commandBytes, defaultCommandTimeout, false, 100);
    }

    private void setOutletCode() {
        try {
            // An empty outlet code is treated as a build failure and ends the session through
            // cancelCommand.
            if (!TextUtils.isEmpty(StoreOutletCode)) {
                if (Utils.CoolerSerial.length() <= 15) {
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    stream.write(2);
                    stream.write(this.StoreOutletCode.getBytes());
                    byte[] commandBytes = stream.toByteArray();
                    this.executeCommand(Commands.SET_ASSOSIATION_PARAMETERS, commandBytes, defaultCommandTimeout, false, 100);

                }
            } else {
                isShowFailMessage = true;
                mHandlerSetCommand.post(cancelCommand);
            }
        } catch (Exception e) {
            MyBugfender.Log.e("StoreDetailsActivity", e);
            isShowFailMessage = true;
            mHandlerSetCommand.post(cancelCommand);
        }

    }

    private void setBatteryModeTimeout() {
        try {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // Payload [0, timeout UInt16]. The timeout is stored as text, and a non-numeric value
            // ends the session through cancelCommand.
            stream.write(0);
            BinaryReader.writeUInt16(stream, Integer.parseInt(smartDeviceDefaultConfiguration.BatteryModeTimeOut));
            byte[] bytes = stream.toByteArray();
            executeCommand(Commands.WRITE_BATTERY_MODE_TIMEOUT, bytes, defaultCommandTimeout, false, 100);
        } catch (Exception e) {
            MyBugfender.Log.e("StoreDetailsActivity", e);
            isShowFailMessage = true;
            mHandlerSetCommand.post(cancelCommand);
        }
    }

    private void setScannedCoolerSN() {
        try {
            if (!TextUtils.isEmpty(Utils.CoolerSerial)) {
                // A serial without '-' is used whole.
                String sn = Utils.CoolerSerial.split("-", 2)[0];
                // Only serials of up to 18 characters are sent, as [3, serial bytes]; a cooler
                // serial of "AB123-7" goes out as AB123.
                if (sn.length() <= 18) {
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    stream.write(3);
                    stream.write(sn.getBytes());
                    Log.e("StoreDetailsActivity", "run:setScannedCoolerSN => " + Utils.bytesToHex(stream.toByteArray()));
                    byte[] commandBytes = stream.toByteArray();
                    this.executeCommand(Commands.SET_ASSOSIATION_PARAMETERS, commandBytes, defaultCommandTimeout, false, 100);
                }
            } else {
                // Without a cooler serial from the association dialog, the session ends through
                // cancelCommand.
                isShowFailMessage = true;
                mHandlerSetCommand.post(cancelCommand);
            }
        } catch (Exception e) {
            MyBugfender.Log.e("StoreDetailsActivity", e);
            isShowFailMessage = true;
            mHandlerSetCommand.post(cancelCommand);
        }

    }

    private void setAssociateStatusWithTime() {
        try {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // Payload [1, 1, Unix time in seconds as a little-endian int], 6 bytes.
            stream.write(1);
            stream.write(1);
            int timestamp = (int) (System.currentTimeMillis() / 1000L);
            ByteBuffer buffer = ByteBuffer.allocate(4);
            buffer.order(ByteOrder.LITTLE_ENDIAN);
            buffer.putInt(timestamp);
            stream.write(buffer.array());
            byte[] commandBytes = stream.toByteArray();
            this.executeCommand(Commands.SET_ASSOSIATION_PARAMETERS, commandBytes, defaultCommandTimeout, false, 100);
        } catch (Exception e) {
            MyBugfender.Log.e("StoreDetailsActivity", e);
            isShowFailMessage = true;
            mHandlerSetCommand.post(cancelCommand);
        }
    }

    private void executeCommand(Commands command, byte[] commandBytes, Integer timeout, boolean showLog, int delay) {
        // Everything below runs after delay ms on the main looper. The previous timer is removed
        // first, so only one is ever pending; a new one is armed for timeout ms (none for zero or
        // less), and then the command is sent. A reply removes the timer in onCommandData.
        mHandlerSetCommand.postDelayed(() -> {
            mHandlerSetCommand.removeCallbacks(cancelCommand);
            if (timeout > 0) {
                mHandlerSetCommand.postDelayed(cancelCommand, (long) timeout);
            }
            if (showLog) {
                sendUpdate("Executing command:" + command.toString());
            }

            if (connectionManager != null) {
                connectionManager.sendCommand(command, commandBytes);
            }

        }, delay);
    }

    @Override
    public void onConnect(SmartDevice device) {
        try {
            // From here onConnect chooses between a firmware upgrade, a direct association and the
            // configuration sequence.
            dismissProgress();
            isDeviceConnected = true;
            lastConnectedSmartDevice = device;

            // Only smart tags are checked for an upgrade, and not after a failed one, so a failing
            // upgrade is not retried on every reconnect.
            if (SmartDeviceType.isSmartTag(device.getSmartDeviceType()) && !isDFUFailed) {
                isFirmwareUpdateAvailable = connectionManager.isFirmwareUpgradeAvailable();
            }

            // Cancels any timer still pending from the previous session.
            mHandlerSetCommand.removeCallbacks(cancelCommand);

            // The restart makes the device disconnect, and onDisconnect then starts the DFU
            // connection.
            if (isFirmwareUpdateAvailable) {
                restartDisconnect();
            } else {
                SqLiteSmartDeviceTypeModel smartDeviceTypeModel = new SqLiteSmartDeviceTypeModel();
                SqLiteSmartDeviceTypeConfigModel smartDeviceTypeConfigModel = new SqLiteSmartDeviceTypeConfigModel();
                SqLiteUnassignedDeviceModel unassignedDeviceModel = new SqLiteUnassignedDeviceModel();

                MyBugfender.Log.d("StoreDetailsActivity", "Association MacAddress : " + device.getAddress().trim(), 3);
                // The device must be in the unassigned table. Otherwise it is only logged, and the
                // connection stays open.
                List<SqLiteUnassignedDeviceModel> lstUnassignedDeviceModel = unassignedDeviceModel.load(getApplicationContext(), "MacAddress = ?", new String[] { device.getAddress().trim() });


                if (!lstUnassignedDeviceModel.isEmpty()) {
                    SqLiteUnassignedDeviceModel tempDevice = lstUnassignedDeviceModel.get(0);
                    List<SqLiteSmartDeviceTypeModel> sqLiteSmartDeviceTypeModels = smartDeviceTypeModel.load(getApplicationContext(), "SmartDeviceTypeId = ?", new String[] { String.valueOf(tempDevice.getSmartDeviceTypeId()) });

                    if (!sqLiteSmartDeviceTypeModels.isEmpty()) {
                        String deviceName = sqLiteSmartDeviceTypeModels.get(0).getName();

                        // The type table name wins; an empty name falls back to the enum's device
                        // type.
                        deviceTypeName = TextUtils.isEmpty(deviceName) ? device.getSmartDeviceType().getDeviceType() : deviceName;
                        // Smart hubs skip configuration and are associated as the cooler's
                        // controller.
                        if(SmartDeviceType.isSmartHub(lastConnectedSmartDevice.getSmartDeviceType()))
                        {
                            isConfigurationRunning = false;
                            createAssociation(lastConnectedSmartDevice,Utils.CoolerSerial,deviceTypeName,true);
                        }
                        else {
                            List<SqLiteSmartDeviceTypeConfigModel> sqLiteSmartDeviceTypeConfigModels = smartDeviceTypeConfigModel.load(
                                    getApplicationContext(),
                                    "SmartDeviceTypeId = ?",
                                    new String[]{String.valueOf(tempDevice.getSmartDeviceTypeId())}
                            );
                            if (!sqLiteSmartDeviceTypeConfigModels.isEmpty()) {
                                String config = sqLiteSmartDeviceTypeConfigModels.get(0).getSmartDeviceTypeConfig();
                                // A type with an empty stored configuration is associated without
                                // any configuration commands.
                                if (TextUtils.isEmpty(config)) {
                                    createAssociation(lastConnectedSmartDevice, Utils.CoolerSerial, deviceTypeName, isGatewayDevice());
                                } else {
                                    MyBugfender.Log.d("StoreDetailsActivity", "SmartDeviceTypeConfig : " + config, 3);
                                    JSONObject jsonObject = new JSONObject(config);
                                    smartDeviceDefaultConfiguration = new SmartDeviceDefaultConfiguration(jsonObject);

                                    // The type defaults are overridden with the beacon identifiers
                                    // stored for this device, which the Eddystone and iBeacon
                                    // steps send.
                                    smartDeviceDefaultConfiguration.URLstring = tempDevice.getEddystoneURL();
                                    smartDeviceDefaultConfiguration.UIDNameSpace = tempDevice.getEddystoneNameSpace();
                                    smartDeviceDefaultConfiguration.UIDInstanceId = tempDevice.getEddystoneUid();
                                    smartDeviceDefaultConfiguration.iBeaconUUID = tempDevice.getIBeaconUuid();
                                    smartDeviceDefaultConfiguration.MajorVersion = tempDevice.getIBeaconMajor();
                                    smartDeviceDefaultConfiguration.MinorVersion = tempDevice.getIBeaconMinor();

                                    if(SmartDeviceType.isSmartHub(lastConnectedSmartDevice.getSmartDeviceType()))
                                    {
                                        isConfigurationRunning=false;
                                        createAssociation(lastConnectedSmartDevice,Utils.CoolerSerial,deviceTypeName,true);
                                    }
                                    else
                                    {
                                        // Every other type gets the command dialog, which starts
                                        // the sequence 500 ms after it is shown.
                                        openCommandDialog();
                                    }
                                }
                            } else {
                                // When the type has no configuration row, only a toast is shown,
                                // and neither configuration nor association takes place.
                                runOnUiThread(() -> Toast.makeText(getApplicationContext(), language.get("DeviceConfigurationNotAvailable", "Device Configuration not available."), Toast.LENGTH_SHORT).show());
                            }
                        }
                    } else {
                        runOnUiThread(() -> Toast.makeText(getApplicationContext(), language.get("SmartDeviceTypeNotAvailable.", "Smart Device Type not available."), Toast.LENGTH_LONG).show());
                    }
                } else {
                    MyBugfender.Log.d("StoreDetailsActivity", "Device Not Found In Unassigned Device List.", 2);
                }
            }

        } catch (Exception ex) {
            MyBugfender.Log.e("StoreDetailsActivity", ex);
        }
    }

    public synchronized void restartDisconnect() {
        try {
            // Sends RESTART_DEVICE with no payload and a timeout of -1, so no cancelCommand is
            // armed; the disconnect that follows drives the upgrade.
            if (connectionManager != null && connectionManager.isConnected()) {
                executeCommand(Commands.RESTART_DEVICE, null, -1, false, 100);
            }
        } catch (Exception ex) {
            MyBugfender.Log.e("StoreDetailsActivity", ex);
        }
    }

    private void destroyDFUObject(String src) {
        // Releases the updater with a label naming the caller and drops the reference, so getDFU
        // always starts from a fresh instance.
        if (dfu != null) {
            dfu.onDestroy(src);
            dfu = null;
        }
    }

    private void dismissDfuDialog() {
        if (dfuDialog != null && dfuDialog.isShowing()) {
            dfuDialog.dismiss();
        }
    }

    @Override
    public void onDFUSuccess(SmartDevice device, String message) {
        // After a successful upgrade both flags are cleared and the same device is reconnected, so
        // onConnect checks for an upgrade again and then configures. Without a known device, the
        // smart tag scan is reopened instead.
        isFirmwareUpdateAvailable = false;
        isDFUFailed = false;
        dismissDfuDialog();
        showProgress("");
        destroyDFUObject("onDFUSuccess");
        if (lastConnectedSmartDevice != null) {
            connect(lastConnectedSmartDevice);
        } else {
            openScanDialog("Smart Tag " + language.get("Association", "Association"), ScanType.SmartTagInstallation);
        }
    }

    @Override
    public void onDFUProgress(SmartDevice device, int progress) {
        // Progress and status updates share the same dialog, which shows the percentage or the
        // message as its status line.
        dfuProgressDialog(device, language.get("DeviceFirmwareUpgrade", "Device Firmware Upgrade") + " " + progress + "%");
    }

    @Override
    public void onDFUFailure(SmartDevice device, String error) {
        // The failure flag makes the next onConnect skip the upgrade check; the popup's Close
        // button reconnects.
        isDFUFailed = true;
        isFirmwareUpdateAvailable = false;
        dismissDfuDialog();
        destroyDFUObject("onDFUFailure");
        showDFUFailedPopUp(error);
    }

    @Override
    public void onDFUStatusUpdate(SmartDevice device, String message) {
        dfuProgressDialog(device, message);
    }

    @Override
    public void onDFUFileMissing(SmartDevice device, String error) {
        // A missing firmware file is handled like a failed upgrade, but with its own popup.
        isDFUFailed = true;
        isFirmwareUpdateAvailable = false;
        dismissDfuDialog();
        destroyDFUObject("onDFUFailure");
        showDFUFileMissingPopUp(error);
    }

    private void showDFUFailedPopUp(String message) {
        runOnUiThread(() -> {
            Utils.displayAlertDialog(
                    this,
                    false,
                    "DFU " + language.get("Failed", "Failed"),
                    message,
                    language.get("CLOSE", "Close"),
                    (dialog, which) -> {
                        destroyDFUObject("showDFUFailedPopUp");
                        if (lastConnectedSmartDevice != null) {
                            connect(lastConnectedSmartDevice);
                        } else {
                            openScanDialog("Smart Tag " + language.get("Association", "Association"), ScanType.SmartTagInstallation);
                        }
                    },
                    "",
                    null
            );
        });
    }

    private void showDFUFileMissingPopUp(String message) {
        runOnUiThread(() -> {
            Utils.displayAlertDialog(
                    this,
                    false,
                    language.get("DFUFileMissing", "DFU File Missing"),
                    message,
                    language.get("CLOSE", "Close"),
                    (dialog, which) -> {
                        destroyDFUObject("showDFUFileMissingPopUp");
                        if (lastConnectedSmartDevice != null) {
                            connect(lastConnectedSmartDevice);
                        } else {
                            openScanDialog("Smart Tag " + language.get("Association", "Association"), ScanType.SmartTagInstallation);
                        }
                    },
                    "",
                    null
            );
        });
    }

    private void getDFU() {
        try {
            // Any earlier updater is destroyed first, so only one DFU instance exists at a time.
            destroyDFUObject("getDFU");
            dfu = new DFU(this, this);
            dfu.setIsDFUMacCommandSupported(true);
        } catch (Exception ex) {
            MyBugfender.Log.e("StoreDetailsActivity", ex);
        }
    }

    private void dfuProgressDialog(SmartDevice device, String status) {
        runOnUiThread(() -> {
            try {
                // The dialog and its binding are both created on the first update only; later
                // updates reuse them and only change the texts.
                if (dfuDialog == null && dfuBinding == null) {
                    dfuBinding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.dialog_dfu, null, false);
                    dfuDialog = new Dialog(this, R.style.WideDialog);
                    dfuDialog.setContentView(dfuBinding.getRoot());
                    dfuDialog.setCancelable(false);
                    dfuDialog.setCanceledOnTouchOutside(false);
                }
                dfuDialog.setTitle(language.get("DeviceFirmwareUpgrade", "Device Firmware Upgrade"));
                dfuBinding.txtWarning.setText(language.get("DoNotCloseDFUInProgress", "DO NOT CLOSE DIALOG WHILE DFU IS IN PROGRESS"));

                if (lastConnectedSmartDevice != null) {
                    dfuBinding.txtDeviceName.setText(language.get("Serial", "Serial") + String.format(": %s", lastConnectedSmartDevice.getName()));
                    dfuBinding.txtDeviceAddress.setText(language.get("MAC", "MAC") + String.format(": %s", lastConnectedSmartDevice.getAddress()));

                    // The firmware row is hidden while the version reads 0.
                    if (lastConnectedSmartDevice.getFirmwareVersion() != 0.0 && lastConnectedSmartDevice.getFirmwareVersion() != 0.0F) {
                        dfuBinding.txtDeviceFWVersion.setVisibility(View.VISIBLE);
                        dfuBinding.txtDeviceFWVersion.setText(language.get("FWVersion", "FW Version") + String.format(": %s", lastConnectedSmartDevice.getFirmwareVersion()));
                    } else {
                        dfuBinding.txtDeviceFWVersion.setVisibility(View.GONE);
                    }
                }
                dfuBinding.txtStatus.setText(status);
                // The bar is always indeterminate; progress is shown only as text.
                dfuBinding.dfuProgressBar.setIndeterminate(true);

                dfuDialog.show();
            } catch (Exception ex) {
                MyBugfender.Log.e("StoreDetailsActivity", ex);
            }
        });
    }

    private void openCommandDialog() {
        try {
            runOnUiThread(() -> {
                try {
                    // Both collections are cleared because they are reused across runs, for
                    // example after Retry.
                    if (installationCommandDataModelKeyList != null) {
                        installationCommandDataModelKeyList.clear();
                    }
                    if (installationCommandDataModelList != null) {
                        installationCommandDataModelList.clear();
                    }
                    // A new dialog is built for each run. Its Close button stops any scan and
                    // dismisses the dialog, but it does not stop the running sequence.
                    installationCommandDialog = new Dialog(this);
                    InstallationCommandExecutionBinding binding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.installation_command_execution, null, false);
                    installationCommandDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    installationCommandDialog.setContentView(binding.getRoot());
                    installationCommandDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT);
                    binding.installationCommandTitle.setText(language.get("CommandExecution", "Command Execution"));
                    installationCommandListAdapter = new InstallationCommandListAdapter(new ArrayList<>(), this);
                    installationCommandList = installationCommandDialog.findViewById(R.id.commandExecutionListView);

                    binding.installationCommandDialogCancel.setText(language.get("CLOSE", "Close"));
                    binding.installationCommandDialogCancel.setOnClickListener(view -> {
                        try {
                            if (mScanner != null) {
                                mScanner.stopScanDevice();
                            }
                            if (installationCommandDialog != null && installationCommandDialog.isShowing()) {
                                installationCommandDialog.dismiss();
                            }
                        } catch (Exception e) {
                            MyBugfender.Log.e("StoreDetailsActivity", e);
                        }
                    });

                    // Rows are added only for steps that nextStepSetCommands can visit for this
                    // type. A step without a row still runs but shows no status, and a row whose
                    // step is never visited stays "Waiting".
                    if (!(SmartDeviceType.isSmartBeacon(lastConnectedSmartDevice.getSmartDeviceType()) || SmartDeviceType.isThirdPartyBeacon(lastConnectedSmartDevice.getSmartDeviceType())) &&
                            (lastConnectedSmartDevice.getSmartDeviceType() != SmartDeviceType.SmartTrackAON && lastConnectedSmartDevice.getSmartDeviceType() != SmartDeviceType.SmartTrackAON4G)) {
                        InstallationCommandDataModel installationCommandDataModel = new InstallationCommandDataModel();
                        installationCommandDataModel.setCommandText(language.get("SetHeartbeatInterval", "Set Heartbeat Interval"));
                        installationCommandDataModel.setCommandStatus(language.get("Waiting", "Waiting"));
                        installationCommandDataModelList.add(installationCommandDataModel);
                        installationCommandDataModelKeyList.put(processStepInstallationCommand.SET_HEARTBEAT_INTERAL, installationCommandDataModel);
                    }

                    InstallationCommandDataModel installationCommandDataModel1 = new InstallationCommandDataModel();
                    installationCommandDataModel1.setCommandText(language.get("SetAdvertisementFrequency", "Set Advertisement Frequency"));
                    installationCommandDataModel1.setCommandStatus(language.get("Waiting", "Waiting"));
                    installationCommandDataModelList.add(installationCommandDataModel1);
                    installationCommandDataModelKeyList.put(processStepInstallationCommand.SET_ADVERTISEMENT_FREQUENCY, installationCommandDataModel1);

                    if (!SmartDeviceType.isSmartHub(lastConnectedSmartDevice.getSmartDeviceType())) {
                        installationCommandDataModel1 = new InstallationCommandDataModel();
                        installationCommandDataModel1.setCommandText(language.get("SetGlobalTXPower", "Set Global TX Power"));
                        installationCommandDataModel1.setCommandStatus(language.get("Waiting", "Waiting"));
                        installationCommandDataModelList.add(installationCommandDataModel1);
                        installationCommandDataModelKeyList.put(processStepInstallationCommand.SET_GLOBAL_TX_POWER, installationCommandDataModel1);
                    }

                    // Same firmware parse as in the state machine. A non-numeric firmware number
                    // throws here, the error is logged, and the dialog is not shown.
                    if (Utils.isPowerSavingAdvtIntervalSupported(lastConnectedSmartDevice.getSmartDeviceType(), Float.parseFloat(connectionManager.getFirmwareNumber()))) {
                        installationCommandDataModel1 = new InstallationCommandDataModel();
                        installationCommandDataModel1.setCommandText(language.get("PowerSavingInterval", "Power Saving Interval"));
                        installationCommandDataModel1.setCommandStatus(language.get("Waiting", "Waiting"));
                        installationCommandDataModelList.add(installationCommandDataModel1);
                        installationCommandDataModelKeyList.put(processStepInstallationCommand.SET_ENERGY_SAVING_ADVERTISEMENT_INTERVAL_AND_TX_POWER, installationCommandDataModel1);
                    }
                    if (isCabinetTypeSupported()) {
                        installationCommandDataModel1 = new InstallationCommandDataModel();
                        installationCommandDataModel1.setCommandText(language.get("SetCabinetType", "Set Cabinet Type"));
                        installationCommandDataModel1.setCommandStatus(language.get("Waiting", "Waiting"));
                        installationCommandDataModelList.add(installationCommandDataModel1);
                        installationCommandDataModelKeyList.put(processStepInstallationCommand.SET_CABINET_TYPE, installationCommandDataModel1);
                    }

                    if (lastConnectedSmartDevice.getSmartDeviceType() == SmartDeviceType.IceCamAON) {
                        installationCommandDataModel1 = new InstallationCommandDataModel();
                        installationCommandDataModel1.setCommandText(language.get("SetCamera1SettingDoorClose", "Set Camera 1 Setting Door Close"));
                        installationCommandDataModel1.setCommandStatus(language.get("Waiting", "Waiting"));
                        installationCommandDataModelList.add(installationCommandDataModel1);
                        installationCommandDataModelKeyList.put(processStepInstallationCommand.SET_CAMERA_ONE_CONFIG_DOOR_CLOSE, installationCommandDataModel1);

                        installationCommandDataModel1 = new InstallationCommandDataModel();
                        installationCommandDataModel1.setCommandText(language.get("SetCamera1SettingDoorOpen", "Set Camera 1 Setting Door Open"));
                        installationCommandDataModel1.setCommandStatus(language.get("Waiting", "Waiting"));
                        installationCommandDataModelList.add(installationCommandDataModel1);
                        installationCommandDataModelKeyList.put(processStepInstallationCommand.SET_CAMERA_ONE_CONFIG_DOOR_OPEN, installationCommandDataModel1);

                        installationCommandDataModel1 = new InstallationCommandDataModel();
                        installationCommandDataModel1.setCommandText(language.get("SetCamera2SettingDoorClose", "Set Camera 2 Setting Door Close"));
                        installationCommandDataModel1.setCommandStatus(language.get("Waiting", "Waiting"));
                        installationCommandDataModelList.add(installationCommandDataModel1);
                        installationCommandDataModelKeyList.put(processStepInstallationCommand.SET_CAMERA_TWO_CONFIG_DOOR_CLOSE, installationCommandDataModel1);

                        installationCommandDataModel1 = new InstallationCommandDataModel();
                        installationCommandDataModel1.setCommandText(language.get("SetCamera2SettingDoorOpen", "Set Camera 2 Setting Door Open"));
                        installationCommandDataModel1.setCommandStatus(language.get("Waiting", "Waiting"));
                        installationCommandDataModelList.add(installationCommandDataModel1);
                        installationCommandDataModelKeyList.put(processStepInstallationCommand.SET_CAMERA_TWO_CONFIG_DOOR_OPEN, installationCommandDataModel1);
                    }

                    // The energy saving row uses a fixed English label, which
                    // updateExecutionCommandStatus matches by its text.
                    if (isEnergyPowerSavingSupported()) {
                        installationCommandDataModel1 = new InstallationCommandDataModel();
                        if (!TextUtils.isEmpty(smartDeviceDefaultConfiguration.energyPowerSavingStartTime) && !TextUtils.isEmpty(smartDeviceDefaultConfiguration.energyPowerSavingEndTime)) {
                            installationCommandDataModel1.setCommandText("Energy Power Saving Time");
                            installationCommandDataModel1.setCommandStatus(language.get("Waiting", "Waiting"));
                            installationCommandDataModelList.add(installationCommandDataModel1);
                            installationCommandDataModelKeyList.put(processStepInstallationCommand.SET_ENERGY_POWER_SAVING_TIME, installationCommandDataModel1);
                        }
                    }

                    // Labels from Utils are paired by index with
                    // installationCommandDataKeyCollection, so both lists must stay in the same
                    // order. For SmartTrackAON the "Set Clock" label is skipped, so its clock step
                    // has no row.
                    for (int i = 0; i < Utils.InstllationCommandDataCollection.length; i++) {
                        InstallationCommandDataModel installationCommandDataModel = new InstallationCommandDataModel();
                        if (lastConnectedSmartDevice.getSmartDeviceType() == SmartDeviceType.SmartTrackAON) {
                            if (!Utils.InstllationCommandDataCollection[i].equalsIgnoreCase("Set Clock")) {
                                installationCommandDataModel.setCommandText(Utils.InstllationCommandDataCollection[i]);
                                installationCommandDataModel.setCommandStatus(language.get("Waiting", "Waiting"));
                                installationCommandDataModelList.add(installationCommandDataModel);
                                installationCommandDataModelKeyList.put(installationCommandDataKeyCollection[i], installationCommandDataModel);
                            }
                        } else {
                            installationCommandDataModel.setCommandText(Utils.InstllationCommandDataCollection[i]);
                            installationCommandDataModel.setCommandStatus(language.get("Waiting", "Waiting"));
                            installationCommandDataModelList.add(installationCommandDataModel);
                            installationCommandDataModelKeyList.put(installationCommandDataKeyCollection[i], installationCommandDataModel);
                        }
                    }


                    // The battery timeout row is added only when the type supports it and a
                    // timeout value is configured.
                    if (isBatteryModeTimeOutSupported()) {
                        installationCommandDataModel1 = new InstallationCommandDataModel();
                        if (!TextUtils.isEmpty(smartDeviceDefaultConfiguration.BatteryModeTimeOut)) {
                            installationCommandDataModel1.setCommandText(language.get("BatteryModeTimeout", "Battery Mode Timeout"));
                            installationCommandDataModel1.setCommandStatus(language.get("Waiting", "Waiting"));
                            installationCommandDataModelList.add(installationCommandDataModel1);
                            installationCommandDataModelKeyList.put(processStepInstallationCommand.SET_BATTERY_MODE_TIME_OUT, installationCommandDataModel1);
                        }
                    }

                    // The cooler serial and association status rows are added together, as those
                    // two steps always run as a pair.
                    if (isAssociationStatusSupported() && isCoolerSNWriteSupported()) {
                        installationCommandDataModel1 = new InstallationCommandDataModel();
                        installationCommandDataModel1.setCommandText(language.get("SetScannedCoolerSN", "Set Scanned CoolerSN"));
                        installationCommandDataModel1.setCommandStatus(language.get("Waiting", "Waiting"));
                        installationCommandDataModelList.add(installationCommandDataModel1);
                        installationCommandDataModelKeyList.put(processStepInstallationCommand.SET_SCANNED_COOLER_SN, installationCommandDataModel1);

                        installationCommandDataModel1 = new InstallationCommandDataModel();
                        installationCommandDataModel1.setCommandText(language.get("SetAssociateStatusWithTime", "Set Associate Status With Time"));
                        installationCommandDataModel1.setCommandStatus(language.get("Waiting", "Waiting"));
                        installationCommandDataModelList.add(installationCommandDataModel1);
                        installationCommandDataModelKeyList.put(processStepInstallationCommand.SET_ASSOCIATE_STATUS_WITH_TIME, installationCommandDataModel1);
                    }

                    if (isSupportsetAPN()) {
                        installationCommandDataModel1 = new InstallationCommandDataModel();
                        installationCommandDataModel1.setCommandText(language.get("GetAPN", "Get APN"));
                        installationCommandDataModel1.setCommandStatus(language.get("Waiting", "Waiting"));
                        installationCommandDataModelList.add(installationCommandDataModel1);
                        installationCommandDataModelKeyList.put(processStepInstallationCommand.GET_APN, installationCommandDataModel1);
                    }

                    if (isSupportsetAPN()) {
                        installationCommandDataModel1 = new InstallationCommandDataModel();
                        installationCommandDataModel1.setCommandText(language.get("SetAPN", "Set APN"));
                        installationCommandDataModel1.setCommandStatus(language.get("Waiting", "Waiting"));
                        installationCommandDataModelList.add(installationCommandDataModel1);
                        installationCommandDataModelKeyList.put(processStepInstallationCommand.SET_APN, installationCommandDataModel1);
                    }

                    if (isSupportDeepSleep()) {
                        installationCommandDataModel1 = new InstallationCommandDataModel();
                        installationCommandDataModel1.setCommandText(language.get("DisableDeepSleep", "Disable Deep Sleep"));
                        installationCommandDataModel1.setCommandStatus(language.get("Waiting", "Waiting"));
                        installationCommandDataModelList.add(installationCommandDataModel1);
                        installationCommandDataModelKeyList.put(processStepInstallationCommand.DISABLE_DEEP_SLEEP, installationCommandDataModel1);
                    }

                    if (Utils.isCalibrateGyroSupported(lastConnectedSmartDevice.getSmartDeviceType(), lastConnectedSmartDevice.getFirmwareVersion())) {
                        installationCommandDataModel1 = new InstallationCommandDataModel();
                        installationCommandDataModel1.setCommandText(language.get("SetCalibrateGyro", "Set Calibrate Gyro"));
                        installationCommandDataModel1.setCommandStatus(language.get("Waiting", "Waiting"));
                        installationCommandDataModelList.add(installationCommandDataModel1);
                        installationCommandDataModelKeyList.put(processStepInstallationCommand.SET_CALIBRATE_GYRO, installationCommandDataModel1);
                    }

                    // The task interval rows are appended after all the others, although those
                    // steps run before the clock step.
                    if (isGatewayDeviceCommandSupported()) {
                        installationCommandDataModel1 = new InstallationCommandDataModel();
                        installationCommandDataModel1.setCommandText(language.get("SetMainPowerTaskInterval", "Set Main Power Task Interval"));
                        installationCommandDataModel1.setCommandStatus(language.get("Waiting", "Waiting"));
                        installationCommandDataModelList.add(installationCommandDataModel1);
                        installationCommandDataModelKeyList.put(processStepInstallationCommand.SAVE_MAIN_TASK_INTERVAL, installationCommandDataModel1);
                    }

                    if (isGatewayDeviceCommandSupported()) {
                        installationCommandDataModel1 = new InstallationCommandDataModel();
                        installationCommandDataModel1.setCommandText(language.get("SetBatteryPowerTaskInterval", "Set Battery Power Task Interval"));
                        installationCommandDataModel1.setCommandStatus(language.get("Waiting", "Waiting"));
                        installationCommandDataModelList.add(installationCommandDataModel1);
                        installationCommandDataModelKeyList.put(processStepInstallationCommand.SAVE_BATTERY_TASK_INTERVAL, installationCommandDataModel1);
                    }

                    // The populated list replaces the adapter's empty starting list before the
                    // dialog is shown.
                    installationCommandListAdapter.setlist(installationCommandDataModelList);
                    installationCommandList.setAdapter(installationCommandListAdapter);
                    installationCommandList.refreshDrawableState();
                    installationCommandListAdapter.notifyDataSetChanged();
                    if (installationCommandDialog != null && !installationCommandDialog.isShowing())
                        installationCommandDialog.show();

                    // Start running the listed commands shortly after the dialog is shown
                    mHandlerSetCommand.postDelayed(() -> {
                        isConfigurationRunning = true;
                        currentStepSetCommand = processStepInstallationCommand.START;
                        currentStepSetCommandDetail = processStepInstallationCommand.START;
                        mHandlerSetCommand.post(executeCurrentStepSetCommands);
                    }, 500);
                } catch (Exception e) {
                    MyBugfender.Log.e("StoreDetailsActivity", e);
                }
            });
        } catch (Exception e) {
            MyBugfender.Log.e("StoreDetailsActivity", e);
        }
    }

    private boolean isGatewayDeviceCommandSupported() {
        // Types that get the main and battery task interval steps and rows. Unlike
        // isGatewayDevice, it includes SmartTrackAON4G but not IceCamAON or SmartTagAON.
        return (lastConnectedSmartDevice.getSmartDeviceType() == SmartDeviceType.SollatekFDE ||
                lastConnectedSmartDevice.getSmartDeviceType() == SmartDeviceType.SollatekFDEx2_V2 ||
                lastConnectedSmartDevice.getSmartDeviceType() == SmartDeviceType.SollatekGMC43 ||
                lastConnectedSmartDevice.getSmartDeviceType() == SmartDeviceType.SollatekFFX ||
                lastConnectedSmartDevice.getSmartDeviceType() == SmartDeviceType.SollatekFFXY ||
                lastConnectedSmartDevice.getSmartDeviceType() == SmartDeviceType.SollatekFFXV2 ||
                lastConnectedSmartDevice.getSmartDeviceType() == SmartDeviceType.SollatekFFXYV2 ||
                lastConnectedSmartDevice.getSmartDeviceType() == SmartDeviceType.SollatekFFM2BB ||
                lastConnectedSmartDevice.getSmartDeviceType() == SmartDeviceType.SollatekGMC4 ||
                lastConnectedSmartDevice.getSmartDeviceType() == SmartDeviceType.SollatekGMC4V2 ||
                lastConnectedSmartDevice.getSmartDeviceType() == SmartDeviceType.SmartTrackAON ||
                lastConnectedSmartDevice.getSmartDeviceType() == SmartDeviceType.SmartTrackAON4G);
    }

    private boolean isGatewayDevice() {
        // Decides how a configured device is stored: true writes its serial as the cooler's
        // controller, and false stores it as the cooler's smart device (see
        // addUnassignDeviceToWhiteList).
        return lastConnectedSmartDevice.getSmartDeviceType() == SmartDeviceType.SollatekFDE ||
                lastConnectedSmartDevice.getSmartDeviceType() == SmartDeviceType.SollatekFDEx2_V2 ||
                lastConnectedSmartDevice.getSmartDeviceType() == SmartDeviceType.SollatekGMC43 ||
                lastConnectedSmartDevice.getSmartDeviceType() == SmartDeviceType.SollatekFFX ||
                lastConnectedSmartDevice.getSmartDeviceType() == SmartDeviceType.SollatekFFXY ||
                lastConnectedSmartDevice.getSmartDeviceType() == SmartDeviceType.SollatekFFXV2 ||
                lastConnectedSmartDevice.getSmartDeviceType() == SmartDeviceType.SollatekFFXYV2 ||
                lastConnectedSmartDevice.getSmartDeviceType() == SmartDeviceType.SollatekFFM2BB ||
                lastConnectedSmartDevice.getSmartDeviceType() == SmartDeviceType.SollatekGMC4 ||
                lastConnectedSmartDevice.getSmartDeviceType() == SmartDeviceType.SollatekGMC4V2 ||
                lastConnectedSmartDevice.getSmartDeviceType() == SmartDeviceType.IceCamAON ||
                lastConnectedSmartDevice.getSmartDeviceType() == SmartDeviceType.SmartTagAON ||
                lastConnectedSmartDevice.getSmartDeviceType() == SmartDeviceType.SmartTrackAON;
    }

    private boolean isSupportDeepSleep() {
        // Deep sleep is disabled for every type not listed here.
        if (SmartDeviceType.isSmartHub(lastConnectedSmartDevice.getSmartDeviceType()) || SmartDeviceType.isSmartBeacon(lastConnectedSmartDevice.getSmartDeviceType()) ||
                lastConnectedSmartDevice.getSmartDeviceType() == SmartDeviceType.SollatekFFMB ||
                lastConnectedSmartDevice.getSmartDeviceType() == SmartDeviceType.SollatekFFM2BB ||
                lastConnectedSmartDevice.getSmartDeviceType() == SmartDeviceType.SollatekFFX || lastConnectedSmartDevice.getSmartDeviceType() ==
                SmartDeviceType.SollatekFFXY || lastConnectedSmartDevice.getSmartDeviceType() == SmartDeviceType.SollatekFFXV2 ||
                lastConnectedSmartDevice.getSmartDeviceType() == SmartDeviceType.SollatekFFXYV2 ||
                lastConnectedSmartDevice.getSmartDeviceType() ==
                        SmartDeviceType.SollatekGMC4 ||
                lastConnectedSmartDevice.getSmartDeviceType() ==
                        SmartDeviceType.SollatekGMC4V2 ||
                lastConnectedSmartDevice.getSmartDeviceType() == SmartDeviceType.SmartTagAON) {
            return false;
        }

        return true;
    }

    private boolean isSupportsetAPN() {
        // Only SmartTagAON gets the APN steps.
        if(lastConnectedSmartDevice.getSmartDeviceType() == SmartDeviceType.SmartTagAON) {
            return true;
        }

        return false;
    }

    private boolean isBatteryModeTimeOutSupported() {
        // The four types that get the battery mode timeout step.
        return lastConnectedSmartDevice.getSmartDeviceType() == SmartDeviceType.SollatekJEA ||
                lastConnectedSmartDevice.getSmartDeviceType() == SmartDeviceType.SollatekGBR1 ||
                lastConnectedSmartDevice.getSmartDeviceType() == SmartDeviceType.SollatekGBR3 ||
                lastConnectedSmartDevice.getSmartDeviceType() == SmartDeviceType.SollatekGBR4;
    }

    private boolean isAssociationStatusSupported() {
        // Lists the same fifteen types as isCoolerSNWriteSupported, so the two checks always
        // agree.
        return lastConnectedSmartDevice.getSmartDeviceType() == SmartDeviceType.SollatekGBR1 ||
                lastConnectedSmartDevice.getSmartDeviceType() == SmartDeviceType.SollatekGBR3 ||
                lastConnectedSmartDevice.getSmartDeviceType() == SmartDeviceType.SollatekGBR4 ||
                lastConnectedSmartDevice.getSmartDeviceType() == SmartDeviceType.SollatekFFX ||
                lastConnectedSmartDevice.getSmartDeviceType() == SmartDeviceType.SollatekFFXY ||
                lastConnectedSmartDevice.getSmartDeviceType() == SmartDeviceType.SollatekFFXV2 ||
                lastConnectedSmartDevice.getSmartDeviceType() == SmartDeviceType.SollatekFFXYV2 ||
                lastConnectedSmartDevice.getSmartDeviceType() == SmartDeviceType.SollatekFFM2BB ||
                lastConnectedSmartDevice.getSmartDeviceType() == SmartDeviceType.SollatekFDE ||
                lastConnectedSmartDevice.getSmartDeviceType() == SmartDeviceType.SollatekGMC43 ||
                lastConnectedSmartDevice.getSmartDeviceType() == SmartDeviceType.SollatekFDEx2_V2 ||
                lastConnectedSmartDevice.getSmartDeviceType() == SmartDeviceType.SollatekFFMB ||
                lastConnectedSmartDevice.getSmartDeviceType() == SmartDeviceType.SollatekGMC4 ||
                lastConnectedSmartDevice.getSmartDeviceType() ==
                        SmartDeviceType.SollatekGMC4V2 ||
                lastConnectedSmartDevice.getSmartDeviceType() == SmartDeviceType.SollatekJEA;
    }

    private boolean isCoolerSNWriteSupported() {
        return lastConnectedSmartDevice.getSmartDeviceType() == SmartDeviceType.SollatekGBR1 ||
                lastConnectedSmartDevice.getSmartDeviceType() == SmartDeviceType.SollatekGBR3 ||
                lastConnectedSmartDevice.getSmartDeviceType() == SmartDeviceType.SollatekGBR4 ||
                lastConnectedSmartDevice.getSmartDeviceType() == SmartDeviceType.SollatekFFX ||
                lastConnectedSmartDevice.getSmartDeviceType() == SmartDeviceType.SollatekFFXY ||
                lastConnectedSmartDevice.getSmartDeviceType() == SmartDeviceType.SollatekFFXV2 ||
                lastConnectedSmartDevice.getSmartDeviceType() == SmartDeviceType.SollatekFFXYV2 ||
                lastConnectedSmartDevice.getSmartDeviceType() == SmartDeviceType.SollatekFFM2BB ||
                lastConnectedSmartDevice.getSmartDeviceType() == SmartDeviceType.SollatekFFMB ||
                lastConnectedSmartDevice.getSmartDeviceType() == SmartDeviceType.SollatekFDE ||
                lastConnectedSmartDevice.getSmartDeviceType() == SmartDeviceType.SollatekGMC43 ||
                lastConnectedSmartDevice.getSmartDeviceType() == SmartDeviceType.SollatekFDEx2_V2 ||
                lastConnectedSmartDevice.getSmartDeviceType() ==
                        SmartDeviceType.SollatekGMC4 ||
                lastConnectedSmartDevice.getSmartDeviceType() ==
                        SmartDeviceType.SollatekGMC4V2 ||
                lastConnectedSmartDevice.getSmartDeviceType() == SmartDeviceType.SollatekJEA;
    }


    private boolean isEnergyPowerSavingSupported() {
        // True for every type except the twelve listed, which never get the energy power saving
        // time.
        return lastConnectedSmartDevice.getSmartDeviceType() != SmartDeviceType.SollatekFDE &&
                lastConnectedSmartDevice.getSmartDeviceType() != SmartDeviceType.SollatekGMC43 &&
                lastConnectedSmartDevice.getSmartDeviceType() != SmartDeviceType.SollatekFDEx2_V2 &&
                lastConnectedSmartDevice.getSmartDeviceType() != SmartDeviceType.SollatekFFM2BB &&
                lastConnectedSmartDevice.getSmartDeviceType() != SmartDeviceType.SollatekFFX &&
                lastConnectedSmartDevice.getSmartDeviceType() != SmartDeviceType.SollatekFFXY &&
                lastConnectedSmartDevice.getSmartDeviceType() != SmartDeviceType.SollatekFFXV2 &&
                lastConnectedSmartDevice.getSmartDeviceType() != SmartDeviceType.SollatekFFXYV2 &&
                lastConnectedSmartDevice.getSmartDeviceType() != SmartDeviceType.SollatekGMC4 &&
                lastConnectedSmartDevice.getSmartDeviceType() != SmartDeviceType.SollatekGMC4V2 &&
                lastConnectedSmartDevice.getSmartDeviceType() != SmartDeviceType.SmartTrackAON &&
                lastConnectedSmartDevice.getSmartDeviceType() != SmartDeviceType.SmartTrackAON4G;
    }

    private boolean isCabinetTypeSupported() {
        // Only these two camera types get the cabinet type step and, through it, the camera
        // setting steps.
        return lastConnectedSmartDevice.getSmartDeviceType() == SmartDeviceType.IceCamVision ||
                lastConnectedSmartDevice.getSmartDeviceType() == SmartDeviceType.IceCamAON;
    }

    private void sendUpdate(final String progress) {
        // Shows the text as a short toast; executeCommand calls it only when showLog is true.
        runOnUiThread(() -> {
            Toast.makeText(getApplicationContext(), progress, Toast.LENGTH_SHORT).show();

        });
    }

    @Override
    public void onConnectStateChange(SmartDevice device, String status, Boolean isConnected) {
        Log.d("StoreDetailsActivity", "onConnectStateChange: ");

    }

    @Override
    public void onDisconnect(SmartDevice device) {
        try {
            // After the upgrade restart, the disconnect starts DFU: a new updater, the device
            // password looked up again by MAC, and the DFU connection 2 seconds later.
            if (isFirmwareUpdateAvailable) {
                mHandlerSetCommand.removeCallbacks(cancelCommand);
                getDFU();
                if (dfu != null) {
                    lastConnectedSmartDevice.setPassword(Utils.getBLEPassword(this, device.getAddress().trim(), null));
                    dfuProgressDialog(device, language.get("Connecting", "Connecting") + "...");
                    mHandlerSetCommand.postDelayed(() -> dfu.connect(lastConnectedSmartDevice), 2000);
                }
            } else {
                dismissProgress();
                // Any other disconnect drops the pending timer and step runnables, so a
                // configuration run stops where it was.
                mHandlerSetCommand.removeCallbacks(cancelCommand);
                mHandlerSetCommand.removeCallbacks(nextStepSetCommands);
                mHandlerSetCommand.removeCallbacks(executeCurrentStepSetCommands);

                runOnUiThread(() -> {
                    // A device that had connected is reported as disconnected; one that never
                    // reached onConnect gets a "not connected" alert.
                    if (isDeviceConnected) {
                        isDeviceConnected = false;
                        if (device != null) {
                            StringBuilder status = new StringBuilder();
                            status.append(device.getName()).append(" ").append(language.get("DeviceDisconnected", "Device Disconnected"));
                            Toast.makeText(getApplicationContext(), status.toString(), Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(getApplicationContext(), language.get("DeviceDisconnected", "Device Disconnected"), Toast.LENGTH_LONG).show();
                        }
                    } else {
                        if (device != null) {
                            StringBuilder status = new StringBuilder();
                            status.append(device.getName()).append(" ").append(language.get("DeviceNotConnected", "Device Not Connected"));
                            Common.showAlertDialog(this, status.toString(), null, false);
                        } else {
                            Common.showAlertDialog(this, language.get("DeviceNotConnected", "Device Not Connected"), null, false);
                        }
                    }
                });
            }
        } catch (Exception ex) {
            MyBugfender.Log.e("StoreDetailsActivity", ex);
        }
    }

    @Override
    public void onDataProgress(SmartDevice smartDeviceObj, int uploadBytes, int totalBytes) {
        Log.d("StoreDetailsActivity", "onDataProgress: ");

    }

    private synchronized void updateExecutionCommandStatus(processStepInstallationCommand installationCommand, boolean isSuccess) {
        // Logs the step from currentStepSetCommandDetail, which can differ from the step passed
        // in, as it does in skipGetAPNAndSetAPN.
        Log.d("StoreDetailsActivity", "updateExecutionCommandStatus: current Step => " + currentStepSetCommandDetail.name());

        runOnUiThread(() -> {
            if (installationCommandDataModelKeyList != null) {
                // Steps without a row, for which the map returns null, are ignored.
                InstallationCommandDataModel commandDataModel = installationCommandDataModelKeyList.get(installationCommand);
                if (commandDataModel != null) {
                    // The energy saving row is updated only while both times are set, and
                    // openCommandDialog adds that row only in that case.
                    if (commandDataModel.CommandText.equalsIgnoreCase("Energy Power Saving Time")) {
                        if (!TextUtils.isEmpty(smartDeviceDefaultConfiguration.energyPowerSavingStartTime) &&
                                !TextUtils.isEmpty(smartDeviceDefaultConfiguration.energyPowerSavingEndTime)) {
                            commandDataModel.setCommandStatus(isSuccess ? language.get("Success", "Success") :
                                    language.get("Failed", "Failed"));
                            installationCommandList.invalidateViews();
                            installationCommandList.refreshDrawableState();
                            installationCommandListAdapter.notifyDataSetChanged();
                        }
                    } else {
                        commandDataModel.setCommandStatus(isSuccess ? language.get("Success", "Success") :
                                language.get("Failed", "Failed"));
                        installationCommandList.invalidateViews();
                        installationCommandList.refreshDrawableState();
                        installationCommandListAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    @Override
    public synchronized void onCommandData(SmartDevice smartDeviceObj, ArrayList<CommandDataModel> dataModel, ByteArrayOutputStream byteArrayOutputStream) {

        // Replies that arrive outside a configuration run are ignored.
        if (isConfigurationRunning) {

            if (mHandlerSetCommand != null) {
                mHandlerSetCommand.removeCallbacks(cancelCommand);
            }

            // Only the first entry decides success: StatusId 1 means success.
            boolean isCommandStatus = dataModel.get(0).StatusId == 1;
            // A cabinet type reply that reports INVALID_SUB_COMMAND counts as success, so a device
            // that does not know that sub-command does not fail the run.
            if (dataModel.get(0).Command == Commands.SET_CABINET_TYPE && dataModel.get(0).Data.equalsIgnoreCase(PasswordError.INVALID_SUB_COMMAND.getErrorMessage())) {
                isCommandStatus = true;
            }
            Log.e("StoreDetailsActivity", "onCommandData: Command Name => " + dataModel.get(0).Command.name() + " Status => " + isCommandStatus);

            if (dataModel != null) {
                for (CommandDataModel commandDataModel : dataModel) {
                    if (commandDataModel.Command == Commands.GET_SH_APN) {
                        if (commandDataModel.Title.equalsIgnoreCase("Smart Gateway APN")) {
                            apnResponse = commandDataModel.Data;
                            MyBugfender.Log.d("StoreDetailsActivity", "Get APN => " + apnResponse);
                            // An empty APN, or one that already starts with Constants.FIX_APN,
                            // marks both APN rows with this response's status and skips the APN
                            // write. Any other APN reaches the normal status update below, and
                            // the SET_APN step then writes FIX_APN.
                            if (TextUtils.isEmpty(apnResponse)) {
                                skipGetAPNAndSetAPN(isCommandStatus);
                                return;
                            } else if (apnResponse.startsWith(Constants.FIX_APN)) {
                                skipGetAPNAndSetAPN(isCommandStatus);
                                return;
                            }
                        }
                    } else if (commandDataModel.Command == Commands.SET_SH_APN) {
                        if (commandDataModel.Title.equals("SET SH APN")) {
                            // Once the header and all chunks are sent, shApnPacketSequence equals
                            // the packet count plus one; until then the next chunk is sent and the
                            // step does not advance. With two chunks, the replies at sequence 1
                            // and 2 trigger setAPN, and the reply at 3 completes the step.
                            if (Common.apnPacket + 1 == shApnPacketSequence) {
                                MyBugfender.Log.d("StoreDetailsActivity", "Set APN => " + Constants.FIX_APN);
                            } else {
                                setAPN();
                                return;
                            }
                        }
                    }
                }
            }

            // Marks the row of the step just executed and moves on; posting keeps the choice of
            // the next step on the main looper.
            updateExecutionCommandStatus(currentStepSetCommandDetail, isCommandStatus);
            mHandlerSetCommand.post(nextStepSetCommands);
        }
    }

    // Marks both APN steps with the given status and continues after the APN setting step.
    private void skipGetAPNAndSetAPN(boolean isCommandStatus) {
        updateExecutionCommandStatus(processStepInstallationCommand.GET_APN, isCommandStatus);
        updateExecutionCommandStatus(processStepInstallationCommand.SET_APN, isCommandStatus);
        // Setting the step to SET_APN makes nextStepSetCommands continue with the APN write's
        // successor, gyro calibration or IDLE.
        currentStepSetCommand = processStepInstallationCommand.SET_APN;
        mHandlerSetCommand.post(nextStepSetCommands);
    }

    @Override
    public void onImageDownloadProgress(SmartDevice smartDeviceObj, int uploadBytes, int totalBytes) {
        Log.w("StoreDetailsActivity", "onImageDownloadProgress");
    }

    @Override
    public void onImageDownloadCompleted(SmartDevice smartDeviceObj, boolean isImageDownloadSucess, ByteArrayOutputStream imageByteArrayOutputStream) {
        Log.w("StoreDetailsActivity", "onImageDownloadCompleted");
    }

    public static boolean isSupportedFirmwareEnergySaving(SmartDeviceType smartDeviceType, String serverFirmwareQ) {
        // Parses the firmware text as a float, so a non-numeric value throws to the caller. Types
        // not named here return false, and several return true at any version.
        float firmwareVersion = Float.parseFloat(serverFirmwareQ);
        if (smartDeviceType == SmartDeviceType.SmartBeaconV1R1) {
            // Thresholds are inclusive: "1.38" parses to 1.38f and passes, while "1.37" fails.
            // Literals with leading zeros such as 02.23f equal 2.23f.
            return (firmwareVersion >= 1.38f);
        } else if (smartDeviceType == SmartDeviceType.DoitBeacon) {
            return true;
        } else if (smartDeviceType == SmartDeviceType.IceCamVision || smartDeviceType == SmartDeviceType.IceCamAON || smartDeviceType == SmartDeviceType.SingleCam) {
            return true;
        } else if (smartDeviceType == SmartDeviceType.TemperatureTracker) {
            return true;
        } else if (smartDeviceType == SmartDeviceType.SmartTag2G || smartDeviceType == SmartDeviceType.SmartTag3G ||
                smartDeviceType == SmartDeviceType.SmartTag4G || smartDeviceType == SmartDeviceType.SmartTag4GV2 || smartDeviceType == SmartDeviceType.SmartTagM4G ||
                smartDeviceType == SmartDeviceType.SmartTag5GS || smartDeviceType == SmartDeviceType.SmartTag5G || smartDeviceType == SmartDeviceType.SmartTag3G_V3 ||
                smartDeviceType == SmartDeviceType.SmartTag4G_V3 || smartDeviceType == SmartDeviceType.SmartTag4GS_V3 || smartDeviceType == SmartDeviceType.SmartTag5GS_V3
                || smartDeviceType == SmartDeviceType.SmartTag5G_V3 || smartDeviceType == SmartDeviceType.SmartTagSwire) {
            return (firmwareVersion >= 1.38f);
        } else if (smartDeviceType == SmartDeviceType.SmartVisionV6R2 || smartDeviceType == SmartDeviceType.SmartVisionV7R1 || smartDeviceType == SmartDeviceType.PencilSmartVision) {
            return (firmwareVersion >= 2.2f);
        } else if (smartDeviceType == SmartDeviceType.SollatekFFMB) {
            return (firmwareVersion >= 02.23f);
        } else if (smartDeviceType == SmartDeviceType.SollatekJEA) {
            return (firmwareVersion >= 02.06f);
        } else if (smartDeviceType == SmartDeviceType.SollatekGBR4) {
            return (firmwareVersion >= 03.01f);
        } else if (smartDeviceType == SmartDeviceType.SollatekGBR1) {
            return (firmwareVersion >= 02.03f);
        } else if (smartDeviceType == SmartDeviceType.SollatekGBR3) {
            return (firmwareVersion >= 02.06f);
        } else if (smartDeviceType == SmartDeviceType.SmartTagAON) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onUpdateRssi(SmartDevice smartDevice, int rssi, int batt, double distance, String deviceMac) {
        Log.d("StoreDetailsActivity", "onUpdateRssi: ");
    }

    public void showAssociationDialog() {
        try {
            // An empty field shows a prompt and opens nothing.
            if (TextUtils.isEmpty(binding.assetSerialTxt.getText())) {
                DialogUtils.errorDialog(this, language.get("EnterSerialNumber", "Enter Serial Number"), (dialog, which) -> {
                    dialog.dismiss();
                }, language.get("OK", "Ok"));
            } else {

                DeviceAssociationTypeSelectorBinding dialogAssociationSelectorBinding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.device_association_type_selector, null, false);

                // The exact search run next refreshes the cooler list and may show "No cooler
                // found"; its return value is not used.
                String assetSerial = binding.assetSerialTxt.getText().toString();
                //Search All beacon
                searchAsset(assetSerial.trim(), true);


                Dialog dialog = new Dialog(this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(dialogAssociationSelectorBinding.getRoot());
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                lp.copyFrom(dialog.getWindow().getAttributes());
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                lp.gravity = Gravity.CENTER;

                dialogAssociationSelectorBinding.deviceAssociationSelectorDialogTitle.setText(language.get("AssociationType", "Association Type"));
                dialogAssociationSelectorBinding.deviceAssociationSelectorDialogCancel.setText(language.get("CLOSE", "Close"));
                dialogAssociationSelectorBinding.deviceAssociationSelectorDialogCancel.setOnClickListener(v -> {
                    try {

                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }

                    } catch (Exception e) {
                        MyBugfender.Log.e("StoreDetailsActivity", e);
                    }
                });


                SqLiteCoolerModel sqLiteCoolerModel = new SqLiteCoolerModel();
                // Quotes are doubled so the serial stays inside its SQL string literal
                String escapedSerial = assetSerial.replace("'", "''");
                String whereCondition = "StoreId = " + storeId + " AND (SUBSTR(CoolerId,0,(CASE WHEN INSTR(CoolerId, '---') > 0 THEN INSTR(CoolerId, '---') ELSE (LENGTH(CoolerId)+1) END)) = '" + escapedSerial + "' OR CoolerId = '" + escapedSerial + "' OR TechnicalId = '" + escapedSerial + "' OR equipmentNumber = '" + escapedSerial + "')";
                // When no cooler matches, nothing further is shown here.
                List<SqLiteCoolerModel> coolerModelList = sqLiteCoolerModel.list(getApplicationContext(), 0, whereCondition);
                if (!coolerModelList.isEmpty()) {
                    // A cooler counts as taken when it has both a controller id and a smart device
                    // serial, or when its smart device serial contains "Beacon".
                    SqLiteCoolerModel dataModel = coolerModelList.get(0);
                    //Disable association if controller id is already associated
                    if (!TextUtils.isEmpty(dataModel.getControllerId())
                            && !TextUtils.isEmpty(dataModel.getSmartDeviceSerial())) {
                        showAlreadyAssociatedMsg();
                        return;
                        //Disable association if beacon is already associated
                    } else if (dataModel.getSmartDeviceSerial() != null && dataModel.getSmartDeviceSerial().contains("Beacon")) {
                        showAlreadyAssociatedMsg();
                        return;
                    } else {
                        //Check cooler id
                        Utils.CoolerSerial = dataModel.getCoolerId();

                        // typeOfCooler and doorNumber choose the enabled buttons. The cooler
                        // serial stored just above is read later by the confirmation text, the
                        // cooler serial step and createAssociation.
                        int typeOfCooler = dataModel.getTypeOfCooler();
                        int doorNumber = dataModel.getDoorNumber();

                        // For cooler types 2 and 3, door 0 enables the controller buttons plus
                        // vision, single cam and the Sollatek entry. Door 1 makes no enable call,
                        // so the layout's own states stay.
                        if ((typeOfCooler == 2 || typeOfCooler == 3) && (doorNumber == 0 || doorNumber == 1)) {
                            if (doorNumber == 0) {
                                enableDisable(dialogAssociationSelectorBinding, true, false);
                                dialogAssociationSelectorBinding.visionAssociation.setEnabled(true);
                                dialogAssociationSelectorBinding.singleCamAONRE.setEnabled(true);
                                dialogAssociationSelectorBinding.sollatekAssociation.setEnabled(true);
                            }

                        } else {
                            // Otherwise the existing tag and controller types decide. For example,
                            // with TagType set and ControllerType empty, enableDisable(true,
                            // false) turns the controller buttons and the Sollatek entry on and
                            // the sensor buttons off.
                            if (!TextUtils.isEmpty(dataModel.getTagType()) && !TextUtils.isEmpty(dataModel.getControllerType())) {
                                enableDisable(dialogAssociationSelectorBinding, false, false);
                            } else if (!TextUtils.isEmpty(dataModel.getTagType())) {
                                enableDisable(dialogAssociationSelectorBinding, TextUtils.isEmpty(dataModel.getControllerType()), false);
                                dialogAssociationSelectorBinding.sollatekAssociation.setEnabled(TextUtils.isEmpty(dataModel.getControllerType()));
                            } else if (!TextUtils.isEmpty(dataModel.getControllerType())) {
                                enableDisable(dialogAssociationSelectorBinding, false, TextUtils.isEmpty(dataModel.getTagType()));
                            } else {
                                enableDisable(dialogAssociationSelectorBinding, true, true);
                            }
                        }

                        //Icecam vision dialog item click
                        dialogAssociationSelectorBinding.iceCamAssociation.setOnClickListener(v -> {
                            // Each option opens the scan dialog for its scan type and then closes
                            // this chooser.
                            openScanDialog("IceCam " + language.get("Association", "Association"), ScanType.IceCamVisionInstallation);
                            if (dialog != null) {
                                try {
                                    if (dialog.isShowing()) {
                                        dialog.dismiss();
                                    }
                                } catch (Exception e) {
                                    MyBugfender.Log.e("StoreDetailsActivity", e);
                                }
                            }
                        });
                        //Tag association dialog item click
                        dialogAssociationSelectorBinding.tagAssociation.setOnClickListener(v -> {
                            openScanDialog("Smart Tag " + language.get("Association", "Association"), ScanType.SmartTagInstallation);
                            if (dialog != null) {
                                try {
                                    if (dialog.isShowing()) {
                                        dialog.dismiss();
                                    }
                                } catch (Exception e) {
                                    MyBugfender.Log.e("StoreDetailsActivity", e);
                                }
                            }
                        });

                        //Tag AON association dialog item click
                        dialogAssociationSelectorBinding.smartTagAon.setOnClickListener(v -> {
                            openScanDialog("Smart Tag AON " + language.get("Association", "Association"), ScanType.SmartTagAONInstallation);
                            if (dialog != null) {
                                try {
                                    if (dialog.isShowing()) {
                                        dialog.dismiss();
                                    }
                                } catch (Exception e) {
                                    MyBugfender.Log.e("StoreDetailsActivity", e);
                                }
                            }
                        });

                        //Temperature Tracker dialog item click
                        dialogAssociationSelectorBinding.temperatureTracker.setOnClickListener(v -> {
                            openScanDialog("Temperature Tracker " + language.get("Association", "Association"), ScanType.TemperatureTrackerInstallation);
                            if (dialog != null) {
                                try {
                                    if (dialog.isShowing()) {
                                        dialog.dismiss();
                                    }
                                } catch (Exception e) {
                                    MyBugfender.Log.e("StoreDetailsActivity", e);
                                }
                            }
                        });

                        //Vision dialog item click
                        int finalDoorNumber = doorNumber;
                        // For cooler type 1, Vision scans for a pencil camera; any other type
                        // starts the multi-step association with this cooler's asset id as the
                        // parent.
                        dialogAssociationSelectorBinding.visionAssociation.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    if (dialog != null && dialog.isShowing()) {
                                        dialog.dismiss();
                                    }
                                } catch (Exception e) {
                                    MyBugfender.Log.e("StoreDetailsActivity", e);
                                }

                                if (typeOfCooler == 1) {
                                    openScanDialog("Smart Pencil Vision " + language.get("Association", "Association"), ScanType.SmartCameraVisionInstallation);
                                } else {
                                    //Get Coolers linked to CPU/Gateway
                                    startAssociationProcess(ScanType.SmartCameraVisionInstallation, dataModel, finalDoorNumber, typeOfCooler, dataModel.getAssetId());
                                }
                            }
                        });
                        //Single door cam
                        dialogAssociationSelectorBinding.singleCamAONRE.setOnClickListener(v -> {
                            try {
                                if (dialog != null && dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                            } catch (Exception e) {
                                MyBugfender.Log.e("StoreDetailsActivity", e);
                            }
                            //Get Coolers linked to CPU/Gateway
                            startAssociationProcess(ScanType.SingleCamAONREInstallation, dataModel, finalDoorNumber, typeOfCooler, dataModel.getAssetId());
                        });
                        //Imbera CMD dialog item click
                        dialogAssociationSelectorBinding.imberaCMDAssociation.setOnClickListener(v -> {
                            openScanDialog("Imbera CMD " + language.get("Association", "Association"), ScanType.ImberaInstallation);
                            if (dialog != null) {
                                try {
                                    if (dialog.isShowing()) {
                                        dialog.dismiss();
                                    }
                                } catch (Exception e) {
                                    MyBugfender.Log.e("StoreDetailsActivity", e);
                                }
                            }
                        });

                        //Sollatek cooler association
                        dialogAssociationSelectorBinding.sollatekAssociation.setOnClickListener(v -> {
                            try {
                                if (dialog != null && dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                            } catch (Exception e) {
                                MyBugfender.Log.e("StoreDetailsActivity", e);
                            }
                            // The Sollatek chooser repeats the cooler lookup with the field text
                            // and can still refuse the cooler itself.
                            showSollatekAssociation(assetSerial);
                        });
                        //Beacon dialog item click
                        dialogAssociationSelectorBinding.beaconAssociation.setOnClickListener(v -> {
                            openScanDialog("Smart Beacon " + language.get("Association", "Association"), ScanType.SmartBeaconInstallation);
                            if (dialog != null) {
                                try {
                                    if (dialog.isShowing()) {
                                        dialog.dismiss();
                                    }
                                } catch (Exception e) {
                                    MyBugfender.Log.e("StoreDetailsActivity", e);
                                }
                            }
                        });
                        //SmartHub dialog item click
                        dialogAssociationSelectorBinding.hubAssociation.setOnClickListener(v -> {
                            openScanDialog("Smart Hub " + language.get("Association", "Association"), ScanType.SmartHubInstallation);
                            if (dialog != null) {
                                try {
                                    if (dialog.isShowing()) {
                                        dialog.dismiss();
                                    }
                                } catch (Exception e) {
                                    MyBugfender.Log.e("StoreDetailsActivity", e);
                                }
                            }
                        });
                        //Temperature gateway dialog item click
                        dialogAssociationSelectorBinding.temperatureGateway.setOnClickListener(v -> {
                            openScanDialog("Temperature Gateway " + language.get("Association", "Association"), ScanType.TemperatureGatewayInstallation);
                            if (dialog != null) {
                                try {
                                    if (dialog.isShowing()) {
                                        dialog.dismiss();
                                    }
                                } catch (Exception e) {
                                    MyBugfender.Log.e("StoreDetailsActivity", e);
                                }
                            }
                        });

                        //SmartHub Bat dialog item click
                        dialogAssociationSelectorBinding.smartHubBat.setOnClickListener(v -> {
                            openScanDialog("SmartHub Bat " + language.get("Association", "Association"), ScanType.SmartHubBat);
                            if (dialog != null) {
                                try {
                                    if (dialog.isShowing()) {
                                        dialog.dismiss();
                                    }
                                } catch (Exception e) {
                                    MyBugfender.Log.e("StoreDetailsActivity", e);
                                }
                            }
                        });


                        //Ice Cam AON dialog item click
                        dialogAssociationSelectorBinding.visionAonAssociation.setOnClickListener(v -> {
                            openScanDialog("Ice Cam AON", ScanType.IceCam_AON);
                            if (dialog != null) {
                                try {
                                    if (dialog.isShowing()) {
                                        dialog.dismiss();
                                    }
                                } catch (Exception e) {
                                    MyBugfender.Log.e("StoreDetailsActivity", e);
                                }
                            }
                        });

                        //Smart Track AON dialog item click
                        dialogAssociationSelectorBinding.smartTrackOnAssociation.setOnClickListener(v -> {
                            openScanDialog("Smart Track AON " + language.get("Association", "Association"), ScanType.SmartTrackAONInstallation);
                            if (dialog != null) {
                                try {
                                    if (dialog.isShowing()) {
                                        dialog.dismiss();
                                    }
                                } catch (Exception e) {
                                    MyBugfender.Log.e("StoreDetailsActivity", e);
                                }
                            }
                        });

                        // The chooser closes only through its buttons; the width and gravity
                        // prepared above are applied after show().
                        dialog.setCancelable(false);
                        dialog.show();
                        dialog.getWindow().setAttributes(lp);
                    }
                }
            }
        } catch (Exception ex) {
            MyBugfender.Log.e("StoreDetailsActivity", ex);
        }
    }

    private synchronized void InternetONRetry(final ScanType scanType, final SqLiteCoolerModel sqLiteCoolerModel, int currentDoorNumber, int typeOfCooler, int parentAssetId, boolean isMulti) {

        // The network is checked before downloading. When offline, the user can retry, and each
        // retry made without a network shows the dialog again.
        if (Utils.isNetworkAvailable(this)) {
            downloadOutlets(scanType, sqLiteCoolerModel, currentDoorNumber, typeOfCooler, parentAssetId);
        } else {
            Common.showAlertDialog(StoreDetailsActivity.this, null, language.get("CheckInternet", "Please check your internet connection and try again."), language.get("YES", "Yes"), language.get("CLOSE", "Close"), true, false, new MyClickCallback() {
                @Override
                public void onPositiveClick() {
                    if (Utils.isNetworkAvailable(StoreDetailsActivity.this)) {
                        try {
                            downloadOutlets(scanType, sqLiteCoolerModel, currentDoorNumber, typeOfCooler, parentAssetId);
                        } catch (Exception ex) {
                            MyBugfender.Log.e("StoreDetailsActivity", ex);
                        }
                    } else {
                        InternetONRetry(scanType, sqLiteCoolerModel, currentDoorNumber, typeOfCooler, parentAssetId, true);
                    }
                }

                @Override
                public void onNegativeClick() {
                }
            });
        }
    }

    private void downloadOutlets(ScanType scanType, SqLiteCoolerModel sqLiteCoolerModel, int currentDoorNumber, int typeOfCooler, int parentAssetId) {
        // OutletDownload runs on the shared thread pool and reports progress and the result
        // through this callback.
        new OutletDownload(this, new OutletDownloadCallback() {
            @Override
            public void onProgressShow(String message) {
                showProgress(message);
            }

            @Override
            public void onProgressDismiss() {
                dismissProgress();
            }

            @Override
            public void onResponse(boolean status, String message) {
                if (status) {

                    // After a successful download the cooler is read again by AssetId, so the
                    // association screen gets its newly stored cooler type.
                    if (sqLiteCoolerModel != null) {
                        SqLiteCoolerModel sqLiteCoolerModels = new SqLiteCoolerModel();
                        String whereCondition = "AssetId = " + sqLiteCoolerModel.getAssetId();
                        List<SqLiteCoolerModel> coolerModelList = sqLiteCoolerModels.list(getApplicationContext(), 0, whereCondition);
                        if (!coolerModelList.isEmpty()) {
                            SqLiteCoolerModel dataModel = coolerModelList.get(0);
                            if (dataModel != null) {
                                startAssociationProcessIntent(scanType, dataModel, currentDoorNumber, dataModel.getTypeOfCooler(), parentAssetId);
                            }
                        }
                    }
                } else {
                    // A failed download without a message shows the generic connectivity error.
                    String errorMessage = TextUtils.isEmpty(message) ? language.get("ServerConnectivityIssue",
                            "Cannot connect to server, please try again.") : message;
                    DialogUtils.errorDialog(StoreDetailsActivity.this, errorMessage, (dialog, which) -> {
                        dialog.dismiss();
                    }, language.get("OK", "Ok"));
                }
            }
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void startAssociationProcess(ScanType scanType, SqLiteCoolerModel dataModel, int currentDoorNumber, int typeOfCooler, int parentAssetId) {
        // Cooler type 0 needs the outlet data downloaded first; other types launch the association
        // screen directly.
        if (typeOfCooler == 0) {
            InternetONRetry(scanType, dataModel, currentDoorNumber, typeOfCooler, parentAssetId, true);
        } else {
            startAssociationProcessIntent(scanType, dataModel, currentDoorNumber, typeOfCooler, parentAssetId);
        }
    }

    private void startAssociationProcessIntent(ScanType scanType, SqLiteCoolerModel dataModel, int currentDoorNumber, int typeOfCooler, int parentAssetId) {
        Intent intent;
        // SingleCamAONREInstallation opens REMultiDoorSelection for cooler type 0 and
        // RETutorialActivity otherwise; other scan types use MultiDoorSelection and
        // AssociationViewPager the same way. For example, type 2 with
        // SmartCameraVisionInstallation opens AssociationViewPager with key_update_association
        // true.
        if (scanType == ScanType.SingleCamAONREInstallation) {
            if (typeOfCooler == 0) {
                intent = new Intent(this, REMultiDoorSelection.class);
            } else {
                intent = new Intent(this, RETutorialActivity.class);
            }
        } else {
            if (typeOfCooler == 0) {
                intent = new Intent(this, MultiDoorSelection.class);
            } else {
                intent = new Intent(this, AssociationViewPager.class);
            }
        }
        Bundle bundle = new Bundle();
        // key_update_association is true for any non-zero cooler type; the door number, the parent
        // asset id and the cooler row go along as extras.
        bundle.putBoolean("key_update_association", (typeOfCooler != 0));
        bundle.putInt("key_door_number", currentDoorNumber);
        bundle.putInt("key_parent_asset_id", parentAssetId);
        bundle.putParcelable("key_cooler_id", dataModel);
        intent.putExtras(bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }


    /**
     * Device association dialog methods
     */

    private void enableDisable(DeviceAssociationTypeSelectorBinding binding, boolean isController, boolean isSensor) {
        // The sensor buttons follow isSensor only, the Sollatek entry is on when either flag is
        // set, and the hub, AON, gateway and track buttons follow isController.
        binding.iceCamAssociation.setEnabled(isSensor);
        binding.beaconAssociation.setEnabled(isSensor);
        binding.tagAssociation.setEnabled(isSensor);
        binding.temperatureTracker.setEnabled(isSensor);
        binding.imberaCMDAssociation.setEnabled(isSensor);
        binding.visionAssociation.setEnabled(isSensor);
        binding.singleCamAONRE.setEnabled(isSensor);

        binding.sollatekAssociation.setEnabled(isController || isSensor);
        binding.hubAssociation.setEnabled(isController);
        binding.smartTagAon.setEnabled(isController);
        binding.visionAonAssociation.setEnabled(isController);
        binding.temperatureGateway.setEnabled(isController);
        binding.smartHubBat.setEnabled(isController);
        binding.smartTrackOnAssociation.setEnabled(isController);
        binding.smartTrackAON4G.setEnabled(isController);
    }

    /**
     * isSec controls the FFA, GBR and JEA buttons, and isFird controls the FFM2BB, FFX, FDE and
     * GMC4 buttons.
     */
    private void enableDisableSollatek(SollatekDeviceAssociationTypeSelectorBinding binding, boolean isFird, boolean isSec) {
        binding.sollatekFFAAssociation.setEnabled(isSec);
        binding.sollatekGBR1Association.setEnabled(isSec);
        binding.sollatekGBR3Association.setEnabled(isSec);
        binding.sollatekJEAAssociation.setEnabled(isSec);
        binding.sollatekGBR4Association.setEnabled(isSec);

        binding.sollatekFFM2BBAssociation.setEnabled(isFird);
        binding.sollatekFFXAssociation.setEnabled(isFird);
        binding.sollatekFFXV2Association.setEnabled(isFird);
        binding.sollatekFFXYAssociation.setEnabled(isFird);
        binding.sollatekFFXYV2Association.setEnabled(isFird);
        binding.sollatekFDEAssociation.setEnabled(isFird);
        binding.sollatekFDEx2V2Association.setEnabled(isFird);
        binding.sollatekGMC4Association.setEnabled(isFird);
        binding.sollatekGMC4V2Association.setEnabled(isFird);

    }

    private void showSollatekAssociation(String serialNo) {
        // The chooser is built first but shown only if the lookup below finds a matching cooler
        // that is not already taken.
        Dialog deviceAssociationSelectorDialog = new Dialog(this);
        SollatekDeviceAssociationTypeSelectorBinding sollatekDeviceAssociationTypeSelectorBinding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.sollatek_device_association_type_selector, null, false);
        // set the custom dialog components - text and buttons
        deviceAssociationSelectorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        deviceAssociationSelectorDialog.setContentView(sollatekDeviceAssociationTypeSelectorBinding.getRoot());
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(deviceAssociationSelectorDialog.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;
        sollatekDeviceAssociationTypeSelectorBinding.deviceAssociationSelectorDialogTitle.setText(language.get("SollatekDeviceType", "Sollatek Device Type"));
        sollatekDeviceAssociationTypeSelectorBinding.deviceAssociationSelectorDialogCancel.setText(language.get("CLOSE", "Close"));
        sollatekDeviceAssociationTypeSelectorBinding.deviceAssociationSelectorDialogCancel.setOnClickListener(view1 -> {
            try {
                if (deviceAssociationSelectorDialog != null && deviceAssociationSelectorDialog.isShowing())
                    deviceAssociationSelectorDialog.dismiss();
            } catch (Exception e) {
                MyBugfender.Log.e("StoreDetailsActivity", e);
            }
        });

        // Check if the Smart Device is already associated or not
        SqLiteCoolerModel sqLiteCoolerModel = new SqLiteCoolerModel();
        // Escape quotes so the serial cannot alter the query
        String escapedSerialNo = serialNo == null ? null : serialNo.replace("'", "''");
        String where = "StoreId = " + storeId + " AND (SUBSTR(CoolerId,0,(CASE WHEN INSTR(CoolerId, '---') > 0 THEN INSTR(CoolerId, '---') ELSE (LENGTH(CoolerId)+1) END)) = '" + escapedSerialNo + "' OR CoolerId = '" + escapedSerialNo + "' OR TechnicalId = '" + escapedSerialNo + "' OR equipmentNumber = '" + escapedSerialNo + "')";
        List<SqLiteCoolerModel> coolerModels = sqLiteCoolerModel.list(getApplicationContext(), 0, where, new String[0]);
        if (!coolerModels.isEmpty()) {

            SqLiteCoolerModel coolerModelFetched = coolerModels.get(0);
            // Continues while the controller id or the smart device serial is still empty; a
            // serial containing "Beacon" still counts as taken.
            if (TextUtils.isEmpty(coolerModelFetched.getControllerId()) || TextUtils.isEmpty(coolerModelFetched.getSmartDeviceSerial())) {

                if (coolerModelFetched.getSmartDeviceSerial() != null && coolerModelFetched.getSmartDeviceSerial().contains("Beacon")) {
                    showAlreadyAssociatedMsg();
                    return;
                }

                Utils.CoolerSerial = coolerModelFetched.getCoolerId();
                int typeOfCooler = coolerModelFetched.getTypeOfCooler();
                int doorNumber = coolerModelFetched.getDoorNumber();

                // Same rules as showAssociationDialog, with the first flag for the
                // FFM2BB/FFX/FDE/GMC4 group and the second for the FFA/GBR/JEA group. For a cooler
                // with only TagType set, the first group is enabled and the second disabled.
                if ((typeOfCooler == 2 || typeOfCooler == 3) && (doorNumber == 0 || doorNumber == 1)) {

                    if (doorNumber == 0)
                        enableDisableSollatek(sollatekDeviceAssociationTypeSelectorBinding, true, false);
                } else if (!TextUtils.isEmpty(coolerModelFetched.getTagType()) && !TextUtils.isEmpty(coolerModelFetched.getControllerType()))
                    enableDisableSollatek(sollatekDeviceAssociationTypeSelectorBinding, false, false);
                else if (!TextUtils.isEmpty(coolerModelFetched.getTagType()))
                    enableDisableSollatek(sollatekDeviceAssociationTypeSelectorBinding, TextUtils.isEmpty(coolerModelFetched.getControllerType()), false);
                else if (!TextUtils.isEmpty(coolerModelFetched.getControllerType()))
                    enableDisableSollatek(sollatekDeviceAssociationTypeSelectorBinding, false, TextUtils.isEmpty(coolerModelFetched.getTagType()));
                else
                    enableDisableSollatek(sollatekDeviceAssociationTypeSelectorBinding, true, true);

            } else {
                showAlreadyAssociatedMsg();
                return;
            }
        } else {
            // No matching cooler in this store: the chooser is not shown
            return;
        }

        // Set listeners for all Sollatek device types
        sollatekDeviceAssociationTypeSelectorBinding.sollatekFFAAssociation.setOnClickListener(view12 -> {
            // Each button opens the scan dialog for its device type and then closes the chooser.
            openScanDialog("Sollatek FFM-B " + language.get("Association", "Association"), ScanType.FFMBInstallation);
            if (deviceAssociationSelectorDialog != null) {
                try {
                    if (deviceAssociationSelectorDialog.isShowing())
                        deviceAssociationSelectorDialog.dismiss();
                } catch (Exception e) {
                    MyBugfender.Log.e("StoreDetailsActivity", e);
                }
            }
        });
        sollatekDeviceAssociationTypeSelectorBinding.sollatekGBR1Association.setOnClickListener(view1 -> {
            openScanDialog("Sollatek GBR1 " + language.get("Association", "Association"), ScanType.GBR1Installation);

            if (deviceAssociationSelectorDialog != null) {
                try {
                    if (deviceAssociationSelectorDialog.isShowing())
                        deviceAssociationSelectorDialog.dismiss();
                } catch (Exception e) {
                    MyBugfender.Log.e("StoreDetailsActivity", e);
                }
            }
        });
        sollatekDeviceAssociationTypeSelectorBinding.sollatekGBR3Association.setOnClickListener(view14 -> {
            openScanDialog("Sollatek GBR3 " + language.get("Association", "Association"), ScanType.GBR3Installation);

            if (deviceAssociationSelectorDialog != null) {
                try {
                    if (deviceAssociationSelectorDialog.isShowing())
                        deviceAssociationSelectorDialog.dismiss();
                } catch (Exception e) {
                    MyBugfender.Log.e("StoreDetailsActivity", e);
                }
            }
        });
        sollatekDeviceAssociationTypeSelectorBinding.sollatekGBR4Association.setOnClickListener(view14 -> {
            openScanDialog("Sollatek GBR4 " + language.get("Association", "Association"), ScanType.GBR4Installation);

            if (deviceAssociationSelectorDialog != null) {
                try {
                    if (deviceAssociationSelectorDialog.isShowing())
                        deviceAssociationSelectorDialog.dismiss();
                } catch (Exception e) {
                    MyBugfender.Log.e("StoreDetailsActivity", e);
                }
            }
        });
        sollatekDeviceAssociationTypeSelectorBinding.sollatekFDEAssociation.setOnClickListener(view14 -> {
            openScanDialog("Sollatek FDE " + language.get("Association", "Association"), ScanType.FDEInstallation);

            if (deviceAssociationSelectorDialog != null) {
                try {
                    if (deviceAssociationSelectorDialog.isShowing())
                        deviceAssociationSelectorDialog.dismiss();
                } catch (Exception e) {
                    MyBugfender.Log.e("StoreDetailsActivity", e);
                }
            }
        });
        sollatekDeviceAssociationTypeSelectorBinding.sollatekFDEx2V2Association.setOnClickListener(view14 -> {
            openScanDialog("Sollatek FDEx2 V2 " + language.get("Association", "Association"), ScanType.FDEx2V2Installation);

            if (deviceAssociationSelectorDialog != null) {
                try {
                    if (deviceAssociationSelectorDialog.isShowing())
                        deviceAssociationSelectorDialog.dismiss();
                } catch (Exception e) {
                    MyBugfender.Log.e("StoreDetailsActivity", e);
                }
            }
        });
        sollatekDeviceAssociationTypeSelectorBinding.sollatekGMC4Association.setOnClickListener(view14 -> {
            openScanDialog("Sollatek GMC4 " + language.get("Association", "Association"), ScanType.GMC4Installation);

            if (deviceAssociationSelectorDialog != null) {
                try {
                    if (deviceAssociationSelectorDialog.isShowing())
                        deviceAssociationSelectorDialog.dismiss();
                } catch (Exception e) {
                    MyBugfender.Log.e("StoreDetailsActivity", e);
                }
            }
        });
        sollatekDeviceAssociationTypeSelectorBinding.sollatekGMC4V2Association.setOnClickListener(view14 -> {
            openScanDialog("Sollatek GMC4 V2 " + language.get("Association", "Association"), ScanType.GMC4V2Installation);

            if (deviceAssociationSelectorDialog != null) {
                try {
                    if (deviceAssociationSelectorDialog.isShowing())
                        deviceAssociationSelectorDialog.dismiss();
                } catch (Exception e) {
                    MyBugfender.Log.e("StoreDetailsActivity", e);
                }
            }
        });

        sollatekDeviceAssociationTypeSelectorBinding.sollatekFFM2BBAssociation.setOnClickListener(view12 -> {
            openScanDialog("Sollatek FFM2BB " + language.get("Association", "Association"), ScanType.FFM2BBInstallation);
            if (deviceAssociationSelectorDialog != null) {
                try {
                    if (deviceAssociationSelectorDialog.isShowing())
                        deviceAssociationSelectorDialog.dismiss();
                } catch (Exception e) {
                    MyBugfender.Log.e("StoreDetailsActivity", e);
                }
            }
        });
        sollatekDeviceAssociationTypeSelectorBinding.sollatekFFXAssociation.setOnClickListener(view13 -> {
            openScanDialog("Sollatek FFX " + language.get("Association", "Association"), ScanType.FFXInstallation);

            if (deviceAssociationSelectorDialog != null) {
                try {
                    if (deviceAssociationSelectorDialog.isShowing()) deviceAssociationSelectorDialog.dismiss();
                } catch (Exception e) {
                    MyBugfender.Log.e("StoreDetailsActivity", e);
                }
            }
        });
        sollatekDeviceAssociationTypeSelectorBinding.sollatekFFXV2Association.setOnClickListener(view1 -> {
            openScanDialog("Sollatek FFXV2 " + language.get("Association", "Association"), ScanType.FFXV2Installation);
            if (deviceAssociationSelectorDialog != null) {
                try {
                    if (deviceAssociationSelectorDialog.isShowing())
                        deviceAssociationSelectorDialog.dismiss();
                } catch (Exception e) {
                    MyBugfender.Log.e("StoreDetailsActivity", e);
                }
            }
        });
        sollatekDeviceAssociationTypeSelectorBinding.sollatekFFXYAssociation.setOnClickListener(view13 -> {
            openScanDialog("Sollatek FFXY " + language.get("Association", "Association"), ScanType.FFXYInstallation);

            if (deviceAssociationSelectorDialog != null) {
                try {
                    if (deviceAssociationSelectorDialog.isShowing()) deviceAssociationSelectorDialog.dismiss();
                } catch (Exception e) {
                    MyBugfender.Log.e("StoreDetailsActivity", e);
                }
            }
        });
        sollatekDeviceAssociationTypeSelectorBinding.sollatekFFXYV2Association.setOnClickListener(view1 -> {
            openScanDialog("Sollatek FFXYV2 " + language.get("Association", "Association"), ScanType.FFXYV2Installation);
            if (deviceAssociationSelectorDialog != null) {
                try {
                    if (deviceAssociationSelectorDialog.isShowing()) deviceAssociationSelectorDialog.dismiss();
                } catch (Exception e) {
                    MyBugfender.Log.e("StoreDetailsActivity", e);
                }
            }
        });

        // Not cancelable by back or by an outside touch; the layout params are applied after
        // show().
        deviceAssociationSelectorDialog.setCancelable(false);
        deviceAssociationSelectorDialog.show();
        deviceAssociationSelectorDialog.getWindow().setAttributes(layoutParams);
    }

    private void showAlreadyAssociatedMsg() {
        // Shared message for every cooler that is refused as already associated.
        DialogUtils.errorDialog(this, language.get("AlreadyAssociatedCooler", "Cooler already associated."), (dILog, i) -> dILog.dismiss(), language.get("OK", "Ok"));
    }

    /**
     * Scan Dialog methods
     */

    // Open scan dialog
    private void openScanDialog(String smartDeviceSerial, ScanType scanType) {
        try {
            // Intialize BLE Scanner
            mScanner = new BluetoothLeScanner("StoreDetailsActivity", this, this, false, SPreferences.getIsLimitLocation(this));
            boolean isBluetoothOn = BluetoothUtils.isBluetoothOn(this);
            boolean isBluetoothLeSupported = BluetoothUtils.isBluetoothLeSupported(this);

            // Asks the user to enable Bluetooth when it is off. The dialog opens only if Bluetooth
            // was already on at the check, so after enabling it the user must choose the option
            // again.
            BluetoothUtils.askUserToEnableBluetoothIfNeeded(this);
            if (isBluetoothOn && isBluetoothLeSupported) {

                scanDialog = new Dialog(this);
                if (!scanDialog.isShowing()) {
                    if (mScanner != null)
                        mScanner.stopScanDevice();
                }

                // Binding
                scanDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                DeviceScanDialogBinding deviceScanDialogBinding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.device_scan_dialog, null, false);
                scanDialog.setContentView(deviceScanDialogBinding.getRoot());
                scanDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

                if (smartDeviceSerial != null && !smartDeviceSerial.isEmpty())
                    deviceScanDialogBinding.deviceScanDialogTitle.setText(smartDeviceSerial);

                // Barcode button
                deviceScanDialogBinding.btnScanBarcode.setText(language.get("ScanBarcode", "Scan Barcode"));
                // The barcode button starts a device serial scan; its result is matched in
                // onDeviceFound while this scan runs.
                deviceScanDialogBinding.btnScanBarcode.setOnClickListener(view -> scanBarcode(SCANNER_DEVICE_MAC_ADDRESS));

                // Clear old devices from scanner object
                if (mScanner != null && mScanner.getDeviceStore() != null)
                    mScanner.getDeviceStore().clear();

                // The adapter lives in Common, so onDeviceFound and the item click listener use
                // the same instance as this list.
                Common.mLeDeviceListAdapter = null;
                Common.mLeDeviceListAdapter = new LeDeviceListAdapter(this, mScanner.getDeviceStore().getDeviceList());
                deviceScanDialogBinding.deviceScanDialogList.setCacheColorHint(0);
                deviceScanDialogBinding.deviceScanDialogList.setAdapter(null);
                deviceScanDialogBinding.deviceScanDialogList.setAdapter(Common.mLeDeviceListAdapter);
                deviceScanDialogBinding.deviceScanDialogList.setOnItemClickListener(deviceListItemClickListener);
                mScanner.setScanStatus(() -> {
                    if (deviceScanDialogBinding.progressBar1 != null)
                        deviceScanDialogBinding.progressBar1.setVisibility(View.VISIBLE);
                });

                deviceScanDialogBinding.deviceScanDialogCancel.setText(language.get("CANCEL", "Cancel"));
                deviceScanDialogBinding.deviceScanDialogCancel.setOnClickListener(view -> stopAllScanning());
                scanDialog.show();

                // Back stops the scan and closes the dialog through stopAllScanning; every key
                // event is consumed.
                scanDialog.setOnKeyListener((dialog, keyCode, event) -> {
                    if (keyCode == KeyEvent.KEYCODE_BACK)
                        stopAllScanning();

                    return true;
                });

                // The found flag is reset before scanning, so stopScanProcess judges this scan on
                // its own.
                isDeviceFound = false;
                mScanner.startScanDevice(-1, true, scanType);
            }
        } catch (Exception e) {
            MyBugfender.Log.e("StoreDetailsActivity", e);
        }
    }

    // Get association message
    private String getAssociationMessage(SmartDevice smartDevice) {
        // Camera types get an HTML message that asks for the door to be closed before the
        // question; a null device gives an empty message.
        if (smartDevice != null) {
            if ((smartDevice.getSmartDeviceType() == SmartDeviceType.PencilSmartVision) || (smartDevice.getSmartDeviceType() == SmartDeviceType.SingleCam)) {
                return "<b><font color='#F40009'>"
                        + language.get("DoorClosedPreciseDoorCalibration", "The cooler door must be closed to set precise door calibration.") + "</font></b>" + "\n"
                        + language.get("AddAssociationTo", "Are you sure to add association to") + " " + Utils.CoolerSerial + "?";
            } else {
                return language.get("AddAssociationTo", "Are you sure to add association to") + " " + Utils.CoolerSerial + "?";
            }
        } else {
            return "";
        }
    }

    // region Add unassign device to whiteList & update view
    private synchronized void addUnassignDeviceToWhiteList(JSONObject jsonObject, SmartDevice result, String coolerId, String tagIdentity, boolean isHub) {
        // Each unassigned row with this MAC is copied to the whitelist with the cooler id and
        // password flag 0 and then deleted, so the device no longer counts as unassigned in
        // onDeviceFound.
        SqLiteUnassignedDeviceModel unassignedDeviceModel = new SqLiteUnassignedDeviceModel();
        List<SqLiteUnassignedDeviceModel> list = unassignedDeviceModel.load(getApplicationContext(), " MacAddress = ?", new String[]{result.getAddress().trim()});
        for (SqLiteUnassignedDeviceModel model : list) {
            SqLiteWhiteListDeviceModel whiteListDeviceModel = new SqLiteWhiteListDeviceModel();
            whiteListDeviceModel.setSmartDeviceId(model.getSmartDeviceId());
            whiteListDeviceModel.setSmartDeviceTypeId(model.getSmartDeviceTypeId());
            whiteListDeviceModel.setSerialNumber(model.getSerialNumber());
            whiteListDeviceModel.setMacAddress(model.getMacAddress());
            whiteListDeviceModel.setIBeaconUuid(model.getIBeaconUuid());
            whiteListDeviceModel.setIBeaconMajor(model.getIBeaconMajor());
            whiteListDeviceModel.setIBeaconMinor(model.getIBeaconMinor());
            whiteListDeviceModel.setEddystoneUid(model.getEddystoneUid());
            whiteListDeviceModel.setEddystoneNameSpace(model.getEddystoneNameSpace());
            whiteListDeviceModel.setEddystoneURL(model.getEddystoneURL());
            whiteListDeviceModel.setPrimarySASToken(model.getPrimarySASToken());
            whiteListDeviceModel.setSecondrySASToken(model.getSecondrySASToken());
            whiteListDeviceModel.setPasswordFlag(0);
            whiteListDeviceModel.setDefaultPassword(model.getDefaultPassword());
            whiteListDeviceModel.setPasswordGroup1(model.getPasswordGroup1());
            whiteListDeviceModel.setPasswordGroup2(model.getPasswordGroup2());
            whiteListDeviceModel.setPasswordGroup3(model.getPasswordGroup3());
            whiteListDeviceModel.setPasswordGroup4(model.getPasswordGroup4());
            whiteListDeviceModel.setPasswordGroup5(model.getPasswordGroup5());
            whiteListDeviceModel.setCoolerId(coolerId);
            whiteListDeviceModel.save(this);

            //delete unassigned device from unassigned table
            model.delete(this);
        }

        //update in cooler list, finding respective cooler
        SqLiteCoolerModel sqLiteCoolerModel = new SqLiteCoolerModel();
        // The cooler is found with the same exact match as searchAsset, here with bound arguments.
        String selection = "StoreId = " + storeId + " " +
                "AND (SUBSTR(CoolerId,0,(CASE WHEN INSTR(CoolerId, '---') > 0 THEN INSTR(CoolerId, '---') ELSE (LENGTH(CoolerId)+1) END)) = ?" +
                " OR CoolerId = ?" +
                " OR TechnicalId = ?" +
                " OR equipmentNumber = ?)";
        String coolerIdArg = String.valueOf(coolerId);

        List<SqLiteCoolerModel> models = sqLiteCoolerModel.list(getApplicationContext(), 0, selection, new String[]{coolerIdArg, coolerIdArg, coolerIdArg, coolerIdArg});
        if (!models.isEmpty()) {
            SqLiteCoolerModel model = models.get(0);
            // A hub becomes the cooler's controller (serial and type); any other device becomes
            // its smart device (MAC, serial and tag type).
            if (isHub) {
                model.setControllerId(result.getSerialNumber());
                model.setControllerType(tagIdentity);
            } else {
                model.setSmartDeviceMac(result.getAddress());
                model.setSmartDeviceSerial(result.getSerialNumber());
                model.setTagType(tagIdentity);
            }
            model.save(this);

            // The whole store list is rebuilt so the new association shows at once.
            SqLiteCoolerModel _models = new SqLiteCoolerModel();
            List<BaseCoolerModel> _modelList = new ArrayList<>();
            List<SqLiteCoolerModel> list1 = _models.list(getApplicationContext(), 0, "StoreId = ? AND ParentAssetId = 0", new String[]{Integer.toString(storeId)});
            for (SqLiteCoolerModel m : list1) {
                BaseCoolerModel baseModel = new BaseCoolerModel();
                baseModel.setSqLiteCoolerModel(m);
                String select = "StoreId = " + storeId + " AND ParentAssetId = " + m.getAssetId();
                baseModel.setSqLiteCoolerModelList(_models.list(getApplicationContext(), 0, select, new String[]{}));
                _modelList.add(baseModel);
            }

            coolerListAdapter = new CoolerListAdapter(storeId, _modelList, this, this, connectionManager);
            binding.coolerListView.setAdapter(coolerListAdapter);
        }
    }
    // endregion

    // region connection method
    private void connect(SmartDevice device) {
        try {
            // Scanning stops before connecting. The BLE password comes from Utils by MAC, and the
            // outcome arrives in onConnect or onDisconnect.
            stopAllScanning();

            if (device != null) {
                String password = Utils.getBLEPassword(this, device.getAddress().trim(), null);
                device.setPassword(password);
            }

            connectionManager.connect(device);


        } catch (Exception e) {
            MyBugfender.Log.e("StoreDetailsActivity", e);
        }
    }
    // endregion

    private void showAlertDialog(String message) {
        runOnUiThread(() -> {
            try {

                // A dialog that is still showing only gets its message replaced, and an empty
                // message keeps the old text. A closed dialog is rebuilt and shows "Please Wait"
                // for an empty message.
                if (alertDialog != null) {
                    if (!alertDialog.isShowing()) {
                        alertDialog = new AlertDialog.Builder(StoreDetailsActivity.this).create();
                        alertDialog.setTitle(language.get("Info", "Info"));
                        if (TextUtils.isEmpty(message)) {
                            alertDialog.setMessage(language.get("PleaseWait", "Please Wait"));
                        } else {
                            alertDialog.setMessage(message);
                        }
                        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, language.get("OK", "Ok").toUpperCase(), (dialog, which) -> {
                        });
                        alertDialog.setCancelable(true);
                        alertDialog.setCanceledOnTouchOutside(false);
                        alertDialog.show();
                    } else {
                        if (!TextUtils.isEmpty(message)) {
                            alertDialog.setMessage(message);
                        }
                    }
                } else {
                    // The first dialog leaves the message unset when it is empty and uses the OK
                    // label as is, while rebuilt dialogs upper-case that label.
                    alertDialog = new AlertDialog.Builder(StoreDetailsActivity.this).create();
                    alertDialog.setTitle(language.get("Info", "Info"));
                    if (!TextUtils.isEmpty(message)) {
                        alertDialog.setMessage(message);
                    }
                    alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, language.get("OK", "Ok"), (dialog, which) -> {
                    });
                    alertDialog.setCancelable(true);
                    alertDialog.setCanceledOnTouchOutside(false);
                    alertDialog.show();
                }

            } catch (Exception e) {
                MyBugfender.Log.e("StoreDetailsActivity", e);
            }
        });
    }

    // region createAssociation (create association between device and product)
    @SuppressLint("CheckResult")
    public void createAssociation(SmartDevice result,String coolerId, String tagIdentity, boolean isHub ) {
        // Offline, the association is recorded through Common.CreateOfflineAssociation and the
        // local tables are updated at once. Online, the request runs on the io scheduler and its
        // result is handled on the main thread.
        if(!Utils.isNetworkAvailable(this)){
            Common.CreateOfflineAssociation(result.getAddress().trim(), coolerId, StoreDetailsActivity.this,result.getSmartDeviceType());
            dismissProgress();
            addUnassignDeviceToWhiteList(new JSONObject(), result, coolerId, tagIdentity, isHub);
        }else {
            Single.fromCallable(() -> createAssociationRequest(result, coolerId))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new SingleObserver<HttpModel>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            // Progress shows when the request is subscribed and is hidden on
                            // success or error; an error shows no message.
                            showProgress("");
                            createAssociationDisposable = d;
                        }

                        @Override
                        public void onSuccess(HttpModel httpModel) {

                            dismissProgress();
                            disposeCreateAssociation();

                            parseAssociationResponse(httpModel, result, coolerId, tagIdentity, isHub);
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            dismissProgress();
                            disposeCreateAssociation();
                        }
                    });
        }
    }

    private HttpModel createAssociationRequest(SmartDevice result,String coolerId) {
        // Request fields: the stored token and user name, the cooler id and the device MAC.
        Map<String, String> map = new HashMap<>();
        map.put("bdToken", SPreferences.getBdToken(getApplicationContext()));
        map.put("userName", SPreferences.getUserName(getApplicationContext()));
        map.put("CoolerId", coolerId);
        map.put("MacAddress", result.getAddress());

        // A stored plugin answer is sent as "pluginconnected": 0 means Yes and any other value No,
        // while -1 means none was chosen.
        if (SPreferences.getPluginInfo(this) != -1)
            map.put("pluginconnected", SPreferences.getPluginInfo(this) == 0 ? "Yes" : "No");

        String apiUrl = Config.getBaseURL(getApplicationContext(), SPreferences.getPrefix_Index(getApplicationContext()));
        VHApiCallbackImpl vhApiCallback = new VHApiCallbackImpl(apiUrl, getApplicationContext());
        // With a plugin answer, the V5 endpoint is used and the answer is reset to -1, so it is
        // sent only once; otherwise the plain endpoint is used.
        if (SPreferences.getPluginInfo(this) != -1) {
            SPreferences.setPluginInfo(this, -1);
            return vhApiCallback.callAddAssociationV5(apiUrl, map);
        }
        return vhApiCallback.callAddAssociation(apiUrl, map);
    }

    private void disposeCreateAssociation() {
        // Disposal is skipped when no request ran or it is already disposed.
        if (createAssociationDisposable != null && !createAssociationDisposable.isDisposed())
            createAssociationDisposable.dispose();
    }

    private void parseAssociationResponse(HttpModel httpModel, SmartDevice result,String coolerId, String tagIdentity, boolean isHub ) {
        try {
            // A null result, a failure without an exception and an empty body all show the generic
            // connectivity message; a failure with an exception shows that exception's message.
            if (httpModel == null) {
                DialogUtils.errorDialog(
                        this,
                        language.get("ServerConnectivityIssue", "Cannot connect to server, please try again."),
                        (dialog, which) -> {
                            dialog.dismiss();
                        },
                        language.get("OK", "Ok")

                );
                return;
            }

            // Boolean.FALSE.equals treats a null success flag as not failed.
            if (Boolean.FALSE.equals(httpModel.isSuccess())) {

                if (httpModel.getException() == null) {
                    DialogUtils.errorDialog(
                            this,
                            language.get("ServerConnectivityIssue", "Cannot connect to server, please try again."),
                            (dialog, which) -> {
                                dialog.dismiss();
                            },
                            language.get("OK", "Ok")

                    );
                    return;
                }

                Common.showAlertDialog(this, httpModel.getException().getMessage(), null, false);
                return;
            }

            if (TextUtils.isEmpty(httpModel.getResponse())) {
                DialogUtils.errorDialog(
                        this,
                        language.get("ServerConnectivityIssue", "Cannot connect to server, please try again."),
                        (dialog, which) -> {
                            dialog.dismiss();
                        },
                        language.get("OK", "Ok")

                );
                return;
            }

            // The body is parsed with Gson. A false success flag shows the server message, or the
            // info text when the message is empty.
            AssociationModel model = new Gson().fromJson(httpModel.getResponse(), AssociationModel.class);
            if (Boolean.FALSE.equals(model.getSuccess())) {
                DialogUtils.errorDialog(
                        this,
                        TextUtils.isEmpty(model.getMessage()) ? model.getInfo() : model.getMessage(),
                        (dialog, which) -> {
                            dialog.dismiss();
                        },
                        language.get("OK", "Ok")

                );
                return;
            }

            // On success, the server message is shown and the device is moved to the whitelist and
            // written to the cooler.
            showAlertDialog(model.getMessage());
            addUnassignDeviceToWhiteList(new JSONObject(), result, coolerId, tagIdentity, isHub);
        } catch (Exception e) {
            MyBugfender.Log.e("StoreDetailsActivity", e);
        }
    }
    // endregion

    @Override
    public void onData(SmartDevice result, Commands commands, ArrayList<BLETagModel> resultList, ByteArrayOutputStream dataStream) {

    }

    @Override
    public void onUpdate(SmartDevice result, String message) {

    }

    /**
     * Steps of the installation sequence. Their declaration order is not the order in which they
     * run; nextStepSetCommands defines that order, and IDLE is both the starting and the finished
     * state.
     */
    private enum processStepInstallationCommand {
        START,             // start installation
        SET_HEARTBEAT_INTERAL,  // set heartbeat interval command
        SET_ADVERTISEMENT_FREQUENCY,
        SET_GLOBAL_TX_POWER ,
        EDDY_STONE_FRAME_TYPE_COMMAND,   // set eddyStone frame type
        EDDY_STONE_IBEACON_UUID_COMMAND,  // set iBeacon UUID
        EDDY_STONE_IBEACON_MAJOR_MINOR_COMMAND, // set iBeacon Major & Minor Command
        EDDY_STONE_IBEACON_BROADCAST_COMMAND ,  // set iBeacon broadcast start
        EDDY_STONE_UID_COMMAND,
        EDDY_STONE_UID_BROADCAST_COMMAND,
        EDDY_STONE_URL_COMMAND,
        EDDY_STONE_URL_BROADCAST_COMMAND,
        EDDY_STONE_TLM_BROADCAST_COMMAND,
        SET_REAL_TIME_CLOCK,   // set real clock
        SET_OUTLET_CODE ,     // set outlet code command
        SET_SCANNED_COOLER_SN   ,  // set scanned cooler SN
        SET_ASSOCIATE_STATUS_WITH_TIME,
        SET_ENERGY_POWER_SAVING_TIME,
        GET_APN,
        SET_APN,
        DISABLE_DEEP_SLEEP,
        SET_CALIBRATE_GYRO,
        SET_BATTERY_MODE_TIME_OUT,
        SET_COOLER_SN,
        SET_ASSOCIATION_STATUS,
        SET_ENERGY_SAVING_ADVERTISEMENT_INTERVAL_AND_TX_POWER,
        SET_CABINET_TYPE,
        SET_CAMERA_ONE_CONFIG_DOOR_CLOSE,
        SET_CAMERA_ONE_CONFIG_DOOR_OPEN,
        SET_CAMERA_TWO_CONFIG_DOOR_CLOSE,
        SET_CAMERA_TWO_CONFIG_DOOR_OPEN,
        SAVE_MAIN_TASK_INTERVAL,
        SAVE_BATTERY_TASK_INTERVAL,
        IDLE
    }
}
