/*
 * Runs the second-door step of associating a camera-type BLE smart device with a cooler: scan,
 * pick a device, connect, push a fixed sequence of configuration commands, then report the result
 * by local broadcast. A device is picked either from the live scan list or from a MAC address that
 * arrives by local broadcast. Before connecting it is checked against the door-one MAC and the
 * local unassigned-device table. Once connected, configureCommands loads the device type's JSON
 * defaults and makeCommandList builds one status row per planned step. Two main-looper runnables
 * then alternate, executeCurrentStepSetCommands sending the current step and nextStepSetCommands
 * choosing the next one after each reply or timeout (cancelCommand). At idle the rows are checked
 * for failures, and either a retry dialog or an update/upload association broadcast follows.
 */
package com.melreTia.association.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bugfender.sdk.MyBugfender;
import com.melreTia.adapter.LeDeviceListAdapter;
import com.melreTia.association.adapter.VisionInstallationCommandListAdapter;
import com.melreTia.base.BaseFragment;
import com.melreTia.main.Common;
import com.melreTia.main.R;
import com.melreTia.main.databinding.FragmentAssociationDoorTwoBinding;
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
import com.zendeto.androidlelibrary.config.DateUtils;
import com.zendeto.androidlelibrary.config.SPreferences;
import com.zendeto.androidlelibrary.config.Utils;
import com.zendeto.androidlelibrary.model.BLETagModel;
import com.zendeto.androidlelibrary.model.CommandDataModel;
import com.zendeto.androidlelibrary.model.InstallationCommandDataModel;
import com.zendeto.androidlelibrary.reader.BinaryReader;
import com.zendeto.androidlelibrary.sqlite.SqLiteSmartDeviceTypeConfigModel;
import com.zendeto.androidlelibrary.sqlite.SqLiteSmartDeviceTypeModel;
import com.zendeto.androidlelibrary.sqlite.SqLiteUnassignedDeviceModel;
import com.zendeto.androidlelibrary.webservice.SmartDeviceDefaultConfiguration;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONObject;

/**
 * Scanner callbacks fill the device list, smart-device callbacks follow the connection and the
 * command replies, and the click listener serves the next-door button. Most UI work from these
 * callbacks is moved to the main thread through runOnUiThread or the main-looper handlers.
 */
public class VisionDoorTwoProcessFragment extends BaseFragment implements ScannerCallback, SmartDeviceCallback, View.OnClickListener {

    /**
     * Used as the log tag and also passed to BluetoothLeScanner as the first constructor argument
     * in initScanner.
     */
    private final static String TAG = "VisionDoorTwoProcess";

    /**
     * Steps of the configuration sequence. Declaration order is not run order: nextStepSetCommands
     * decides that, and start and idle send nothing. Each other step can own one row in
     * installationCommandDataModelKeyList, so its reply or timeout can be written back to that
     * row.
     */
    private enum processStepInstallationCommand {
        start,
        setHeartbeatInteral,
        setAdvertisementFrequency,
        setGlobalTXPower,
        setEnergySavingAdvertisementIntervalAndTxPower,

        //Eddystones
        eddyStoneFrameTypeCommand,
        eddyStoneIbeaconUUIDCommand,
        eddyStoneIbeaconMajorMinorCommand,
        eddyStoneIbeaconBroadcastCommand,
        eddyStoneUidCommand,
        eddyStoneUidBroadcastCommand,
        eddyStoneUrlCommand,
        eddyStoneUrlBroadcastCommand,
        eddyStoneTlmBroadcastCommand,
        invertCameraOne,
        invertCameraTwo,
        setRealTimeClock,
        setEnergyPowerSavingTime,
        disableDeepSleep,
        disableTelemetryData,
        setCalibrateGyro,
        idle;
    }

    private FragmentAssociationDoorTwoBinding binding;

    /**
     * Created once in onViewCreated with this fragment as the callback. It connects, sends every
     * command and reports the firmware number that gates several steps.
     */
    private SmartDeviceManager connectionManager = null;
    private AlertDialog alertDialog;
    /**
     * Null after stopScanning destroys it. While it is null, showScanList does nothing, which is
     * why every rescan path calls initScanner first.
     */
    private BluetoothLeScanner bluetoothLeScanner = null;
    private ProgressDialog progressDialog;
    /**
     * Target MAC of a barcode-driven scan, set from the local broadcast; empty means an open scan.
     * It is cleared as soon as the target is handled or the scan ends, and stopScanProcess reads a
     * non-empty value as a targeted scan that got no match.
     */
    private String scanMacAddress = "";
    private LeDeviceListAdapter leDeviceListAdapter;
    /**
     * Main-looper handler for the command sequence. The step runnables, the delayed sends and the
     * cancelCommand timeout all run on it, so none of them run at the same time. onDestroyView
     * empties it.
     */
    private Handler mHandlerSetCommand = null;
    /**
     * Used only to turn off the swipe-to-refresh spinner three seconds after a pull.
     */
    private Handler mHandler = null;
    /**
     * Set in connect and again in onConnect. The step logic, both retry buttons and the final
     * broadcasts read this device's type and serial number.
     */
    private SmartDevice lastConnectedSmartDevice = null;

    private VisionInstallationCommandListAdapter installationCommandListAdapter;
    /**
     * Step-to-row map used by updateExecutionCommandStatus. A step with no entry still runs, but
     * its result is neither shown nor counted at idle.
     */
    private HashMap<processStepInstallationCommand, InstallationCommandDataModel> installationCommandDataModelKeyList = new HashMap<>();
    /**
     * The same rows in display order, handed to the adapter. At idle this list is scanned for a
     * Failed status.
     */
    private List<InstallationCommandDataModel> installationCommandDataModelList = new ArrayList<>();

    private SmartDeviceDefaultConfiguration smartDeviceDefaultConfiguration;

    /**
     * Set by a payload builder whose encoding threw. It tells the next cancelCommand run to
     * disconnect, show the failure dialog and stay on the current step instead of advancing.
     */
    private boolean isShowFailMessage = false;
    /**
     * True from the start of a sequence until idle. While false, onCommandData ignores replies,
     * and cancelCommand disconnects instead of moving on.
     */
    private boolean isConfigurationRunning = false;
    /**
     * Starts true and is cleared at idle when any row is Failed. Both retry buttons set it back to
     * true before reconnecting, so a new attempt is judged on its own rows.
     */
    private boolean isConfigurationExecutedCompletely = true;
    /**
     * Whether a targeted scan matched its MAC. stopScanProcess reads it together with
     * scanMacAddress when the scan ends.
     */
    private boolean isDeviceFound = true;
    /**
     * Milliseconds cancelCommand waits for a reply before marking the step Failed. executeCommand
     * arms it after the per-command pause.
     */
    private int defaultCommandTimeout = 5000;
    private boolean isDeviceConnected = false;
    /**
     * Camera parameters kept as decimal text. makeCommandList fills them per device type, and
     * writeByte parses them into both camera setting payloads.
     */
    private String brightness = "";
    private String contrast = "";
    private String saturation = "";
    private String shutterSpeed = "";
    private String cameraQuality = "";
    private String effects = "";
    private String lightMode = "";
    private String cameraCLK = "";
    private String cdly = "";
    private String gain = "";

    /**
     * Read from the arguments. When true, the next-door button stays hidden and
     * callAssociationUpdate always sends the update action.
     */
    private boolean isNeedToUpdateAssociation = false;

    /**
     * Door-one device MAC, re-read from preferences on each showScanList. A barcode target equal
     * to it is refused as already associated, and it is passed to getDeviceList each time rows are
     * fetched.
     */
    private String blockMacAddressOne = "";
    private List<String> blockMacAddressList = new ArrayList<>();

    /**
     * Set just before the gyro calibration command goes out. If the link drops in that window,
     * onDisconnect counts the step as a success. Any reply, a timeout or a new connection clears
     * it.
     */
    private boolean isBYPassCalibrateGyro = false;
    private int doorNumber;

    private LocalBroadcastManager broadcastManager = null;

    /**
     * Step whose command was last dispatched. nextStepSetCommands reads it to choose the next
     * step.
     */
    private processStepInstallationCommand currentStepSetCommand = processStepInstallationCommand.idle;
    /**
     * Step whose row receives the pending reply or timeout. nextStepSetCommands sets it together
     * with currentStepSetCommand each time it dispatches a non-idle step.
     */
    private processStepInstallationCommand currentStepSetCommandDetail = processStepInstallationCommand.idle;

    /**
     * Builds a new fragment, not this one, with both values stored under the keys that
     * onViewCreated reads back.
     */
    public VisionDoorTwoProcessFragment newInstance(boolean isNeedToUpdateAssociation, int doorNumber) {
        VisionDoorTwoProcessFragment visionDoorTwoProcessFragment = new VisionDoorTwoProcessFragment();

        Bundle bundle = new Bundle();
        bundle.putBoolean("key_update_association", isNeedToUpdateAssociation);
        bundle.putInt("key_door_number", doorNumber);
        visionDoorTwoProcessFragment.setArguments(bundle);
        return visionDoorTwoProcessFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflates the layout through data binding; every view access in this class goes through
        // binding.
        binding = DataBindingUtil.inflate(LayoutInflater.from(getActivity()),
                R.layout.fragment_association_door_two, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Without arguments the defaults stay: not in update mode and doorNumber 0. With
        // doorNumber 0, callAssociationUpdate sends the update action, because 0 is not 2.
        if (getArguments() != null) {
            isNeedToUpdateAssociation = getArguments().getBoolean("key_update_association");
            doorNumber = getArguments().getInt("key_door_number");
        }

        // Registered before any scan starts, so a barcode broadcast can start a targeted scan
        // right away. onDestroyView and the next-door click unregister it.
        registerLocationBroadCastReceiver();

        // The scan list and the command list share the screen; onConnect swaps them once the link
        // is up.
        binding.deviceScanList.setVisibility(View.VISIBLE);
        binding.commandProcessList.setVisibility(View.GONE);
        Log.d(TAG, "onViewCreated: isNeedToUpdateAssociation => " + isNeedToUpdateAssociation);

        initScanner();
        connectionManager = new SmartDeviceManager(getActivity(), this, true);
        // Both handlers use the main looper, so sequence steps, timeouts and the dialogs they open
        // run on the UI thread.
        mHandlerSetCommand = new Handler(Looper.getMainLooper());
        mHandler = new Handler(Looper.getMainLooper());

        binding.btnNextDoor.setOnClickListener(this);

        // Starts empty; makeCommandList later gives it the rows for the connected device.
        installationCommandListAdapter = new VisionInstallationCommandListAdapter(new ArrayList<>(), getActivity());

        // Covers the case where setMenuVisibility reported the fragment visible before the view
        // existed; later visibility changes start the scan from setMenuVisibility itself.
        if (menuVisible) {
            showScanList("");
        }

        // A pull restarts an open scan and keeps the spinner on for 3000 ms, whatever the scan is
        // doing. showScanList does nothing if the scanner was destroyed and not rebuilt.
        binding.swipeToRefresh.setOnRefreshListener(() -> {
            showScanList("");
            getActivity().runOnUiThread(() -> {
                binding.swipeToRefresh.setRefreshing(true);
                mHandler.postDelayed(() ->
                        binding.swipeToRefresh.setRefreshing(false), 3000);
            });
        });
    }

    /**
     * Builds a fresh scanner with this fragment as callback and the limit-location preference. It
     * must be called again after every stopScanning, which destroys and nulls the scanner.
     */
    private void initScanner() {
        bluetoothLeScanner = new BluetoothLeScanner(TAG, this, getActivity(), false,
                SPreferences.getIsLimitLocation(getActivity()));
    }

    /**
     * Listens only for the filter-device action that localBroadCastReceiver handles; nothing
     * happens while the activity is null.
     */
    private void registerLocationBroadCastReceiver() {
        if (getActivity() != null) {
            broadcastManager = LocalBroadcastManager.getInstance(getActivity());
            IntentFilter filter = new IntentFilter("com.melreTia.association.FILTER_DEVICE_ACTION");
            broadcastManager.registerReceiver(localBroadCastReceiver, filter);
        }
    }

    /**
     * Safe to call more than once in practice only as far as LocalBroadcastManager accepts it; it
     * is called from both onClick and onDestroyView.
     */
    private void unregisterLocationBroadCastReceiver() {
        if (broadcastManager != null) {
            broadcastManager.unregisterReceiver(localBroadCastReceiver);
        }
    }

    /**
     * Restarts scanning. It stops any running scan without callbacks, empties the device store,
     * narrows to one MAC when one is given, binds a fresh adapter and starts a
     * SmartCameraVisionInstallation scan. An empty string gives an open scan. When Bluetooth is
     * off or LE is unsupported, it asks the user and hands over to waitForBluetoothOn. Exceptions
     * are only logged.
     */
    private void showScanList(String macAddress) {
        try {
            if (getActivity() != null) {

                // Rebuilt from preferences on every call, so a door-one device set after this
                // fragment was created is picked up on the next scan.
                blockMacAddressList.clear();
                blockMacAddressOne = SPreferences.getDoorOneMac(getActivity());
                blockMacAddressList.add(blockMacAddressOne);

                boolean isBluetoothOn = BluetoothUtils.isBluetoothOn(getActivity());
                boolean isBluetoothLeSupported = BluetoothUtils.isBluetoothLeSupported(getActivity());
                BluetoothUtils.askUserToEnableBluetoothIfNeeded(getActivity());
                if (isBluetoothOn && isBluetoothLeSupported) {
                    if (bluetoothLeScanner != null) {
                        bluetoothLeScanner.stopScanDeviceWithoutCallback();
                        // The store and its filtered list are both emptied before the adapter
                        // wraps a new list, so rows from the previous scan do not come back.
                        bluetoothLeScanner.getDeviceStore().clear();
                        bluetoothLeScanner.getDeviceStore().getDeviceList(
                                blockMacAddressList, true).clear();
                        if (!TextUtils.isEmpty(macAddress)) {
                            bluetoothLeScanner.setSpecificMacAddressForScanning(macAddress);
                        }

                        leDeviceListAdapter = new LeDeviceListAdapter(getActivity(),
                                bluetoothLeScanner.getDeviceStore().getDeviceList(
                                        blockMacAddressList, true));
                        binding.deviceScanList.setAdapter(leDeviceListAdapter);
                        binding.deviceScanList.setCacheColorHint(0);
                        binding.deviceScanList.setOnItemClickListener(deviceListItemClickListener);
                        // Each result comes back in onDeviceFound; the end of the scan comes in
                        // onScanFinished or onScanFailed, both of which run stopScanProcess.
                        bluetoothLeScanner.startScanDevice(-1, true,
                                ScanType.SmartCameraVisionInstallation);
                    }
                } else {
                    waitForBluetoothOn(ScanType.SmartCameraVisionInstallation);
                }
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    }

    /**
     * Checks again every 1000 ms until Bluetooth is on and LE is supported, then starts a scan of
     * the given type with a fresh adapter. It keeps rescheduling itself while the check fails and
     * stops once getActivity returns null. Handler() without arguments binds to the calling
     * thread's looper.
     */
    private void waitForBluetoothOn(ScanType scanType) {
        new Handler().postDelayed(() -> {
            try {
                if (getActivity() != null) {

                    boolean isBluetoothOn = BluetoothUtils.isBluetoothOn(getActivity());
                    boolean isBluetoothLeSupported = BluetoothUtils.isBluetoothLeSupported(getActivity());
                    if (isBluetoothOn && isBluetoothLeSupported) {
                        if (bluetoothLeScanner != null) {
                            bluetoothLeScanner.stopScanDeviceWithoutCallback();
                            bluetoothLeScanner.getDeviceStore().clear();
                            leDeviceListAdapter = new LeDeviceListAdapter(getActivity(),
                                    bluetoothLeScanner.getDeviceStore().getDeviceList(
                                            blockMacAddressList, true));
                            binding.deviceScanList.setAdapter(leDeviceListAdapter);
                            binding.deviceScanList.setCacheColorHint(0);
                            binding.deviceScanList.setOnItemClickListener(deviceListItemClickListener);
                            bluetoothLeScanner.startScanDevice(-1, true, scanType);
                        }
                    } else {
                        waitForBluetoothOn(scanType);
                    }
                }
            } catch (Exception e) {
                MyBugfender.Log.e(TAG, e);
            }
        }, 1000);
    }

    /**
     * Manual pick from the list. It clears any barcode target, so a later scan end raises no
     * not-found alert, then asks for confirmation before connecting. Cancel only closes the dialog
     * and leaves the scan running.
     */
    private final AdapterView.OnItemClickListener deviceListItemClickListener = (parent, view, position, id) -> {
        try {
            Log.d(TAG, ": deviceListItemClickListener");
            isDeviceFound = false;
            scanMacAddress = "";
            SmartDevice smartDevice = leDeviceListAdapter.getItem(position);
            AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
            alertDialog.setTitle(Html.fromHtml(
                    "<b><font color='#400B75'>" + language.get("Info", "Info")
                            + "</font></b>"));
            alertDialog.setMessage(Html.fromHtml(getAssociationMessage(smartDevice)));
            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, language.get("OK", "Ok"),
                    (dialog, which) -> {
                        try {
                            // connect calls showProgress again. That second call only changes the
                            // message of the dialog that is already showing.
                            showProgress("");
                            connect(smartDevice);
                        } catch (Exception e) {
                            MyBugfender.Log.e(TAG, e);
                        }
                    });
            alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE,
                    language.get("CANCEL", "Cancel"),
                    (dialog, which) -> {
                    });
            alertDialog.show();
            alertDialog.setCancelable(false);
        } catch (Exception e) {
            e.printStackTrace();
            MyBugfender.Log.e(TAG, e);
        }
    };

    /**
     * Builds the HTML confirmation text naming Utils.CoolerSerial. PencilSmartVision and SingleCam
     * get an extra red line asking for the cooler door to be closed for precise door calibration.
     * A null device gives an empty message.
     */
    private String getAssociationMessage(SmartDevice smartDevice) {
        if (smartDevice != null) {
            if (smartDevice.getSmartDeviceType() == SmartDeviceType.PencilSmartVision ||
                    smartDevice.getSmartDeviceType() == SmartDeviceType.SingleCam) {
                return "<b><font color='#F40009'>" + language.get("DoorClosedPreciseDoorCalibration",
                        "The cooler door must be closed to set precise door calibration.") + "</font></b>\n"
                        + language.get("AddAssociationTo",
                        "Are you sure to add association to") + " " + Utils.CoolerSerial + "?";
            } else {
                return language.get("AddAssociationTo", "Are you sure to add association to")
                        + " " + Utils.CoolerSerial + "?";
            }
        }
        return "";
    }

    /**
     * Loads the stored BLE password for the trimmed MAC into the device, destroys the scanner and
     * starts a single connection attempt. isDeviceConnected stays false until onConnect, so a
     * disconnect before then counts as a failed connection and shows the retry dialog. A null
     * device skips the password step but is still passed to the manager.
     */
    private void connect(SmartDevice smartDevice) {
        try {
            if (smartDevice != null) {
                smartDevice.setPassword(Utils.getBLEPassword(getActivity(),
                        smartDevice.getAddress().trim(), null));
            }
            showProgress("");
            stopScanning();
            isDeviceConnected = false;
            lastConnectedSmartDevice = smartDevice;
            connectionManager.setMaxAttempts(1);
            connectionManager.connect(smartDevice);
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    }

    @Override
    public synchronized void onDeviceFound(BluetoothLeScanner scanner,
                                           BluetoothLeDeviceStore deviceStore,
                                           final SmartDevice smartDevice,
                                           final Context context,
                                           boolean isManuallyScanning,
                                           SmartDeviceModel smartDeviceModel) {
        // The scanner calls this for each result, and all real work is posted to the UI thread.
        // For a barcode-driven scan the checks run in order: target equal to door one's MAC, then
        // found MAC equal to target, then presence in the unassigned table. Device rows are
        // refreshed at the end, except when one of the two refusal dialogs returns early.
        synchronized (smartDevice) {

            if (getActivity() != null) {
                getActivity().runOnUiThread(() -> {
                    try {
                        if (smartDevice != null && !TextUtils.isEmpty(scanMacAddress)) {

                            String macAddress = smartDevice.getAddress().trim();
                            // Tests the target, not the reported device, so a scan aimed at door
                            // one's device is refused on its first result, whatever device that
                            // result is.
                            if (scanMacAddress.equalsIgnoreCase(blockMacAddressOne)) {
                                isDeviceFound = false;
                                scanMacAddress = "";
                                stopScanning();
                                AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
                                alertDialog.setTitle(Html.fromHtml(
                                        "<b><font color='#400B75'>" + language.get("AlreadyAssociatedDevice",
                                                "Already associated device") + "</font></b>"));
                                alertDialog.setMessage(language.get("AgainBarcodeScan",
                                        "Please do again barcode scan"));
                                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, language.get("OK", "Ok"),
                                        (dialog, which) -> {

                                            initScanner();
                                            showScanList("");
                                        });
                                alertDialog.setCancelable(false);
                                alertDialog.setCanceledOnTouchOutside(false);
                                alertDialog.show();
                                return;
                            }
                            if (macAddress.equalsIgnoreCase(scanMacAddress)) {

                                // Counts local unassigned-device rows with this MAC. Zero means
                                // the device is not offered for association, and OK sends the user
                                // back to a new open scan.
                                long result = new SqLiteUnassignedDeviceModel().count(getActivity(),
                                        " MacAddress = ? ",
                                        new String[]{scanMacAddress});
                                if (result <= 0) {
                                    isDeviceFound = false;
                                    scanMacAddress = "";
                                    stopScanning();

                                    AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
                                    dialog.setTitle(Html.fromHtml(
                                            "<b><font color='#400B75'>" + language.get("Info", "Info")
                                                    + "</font></b>"));
                                    dialog.setMessage(language.get("DeviceNotAvailableForAssociation",
                                            "Device not available for association"));
                                    dialog.setButton(AlertDialog.BUTTON_POSITIVE, language.get("OK", "Ok"),
                                            (dialogInterface, which) -> {
                                                initScanner();
                                                showScanList("");
                                            });
                                    dialog.setCancelable(false);
                                    dialog.setCanceledOnTouchOutside(false);
                                    dialog.show();
                                    return;
                                }
                                // Marking the device found and clearing the target both keep
                                // stopScanProcess from showing not-found for this scan. Its else
                                // branch then resets isDeviceFound.
                                isDeviceFound = true;
                                scanMacAddress = "";
                                stopScanning();

                                AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
                                alertDialog.setTitle(Html.fromHtml(
                                        "<b><font color='#400B75'>" + language.get("Info", "Info")
                                                + "</font></b>"));
                                alertDialog.setMessage(Html.fromHtml(getAssociationMessage(smartDevice)));
                                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, language.get("OK", "Ok"),
                                        (dialog, which) -> {
                                            try {
                                                showProgress("");
                                                connect(smartDevice);
                                            } catch (Exception e) {
                                                MyBugfender.Log.e(TAG, e);
                                            }
                                        });
                                // Cancel rebuilds the scanner, which connect would otherwise have
                                // destroyed, and returns to an open scan.
                                alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, language.get("CANCEL", "Cancel"),
                                        (dialog, which) -> {
                                            initScanner();
                                            showScanList("");
                                        });
                                alertDialog.setCancelable(false);
                                alertDialog.setCanceledOnTouchOutside(false);
                                alertDialog.show();
                            }
                        }
                        if (leDeviceListAdapter != null && deviceStore != null) {
                            Log.d(TAG, "onDeviceFound: blockMacAddressOne => " + blockMacAddressOne);
                            leDeviceListAdapter.updateArrayListData(
                                    deviceStore.getDeviceList(blockMacAddressList, true));
                        }
                    } catch (Exception e) {
                        MyBugfender.Log.e(TAG, e);
                    }
                });
            }
        }
    }

    @Override
    public void onScanFinished(BluetoothLeScanner scanner,
                               BluetoothLeDeviceStore deviceStore,
                               Context context, boolean isManuallyScanning) {
        // A normal end and a failure are handled the same way; the error code is not used.
        stopScanProcess();
    }

    @Override
    public void onScanFailed(BluetoothLeScanner scanner, BluetoothLeDeviceStore deviceStore,
                             Context context, boolean isManuallyScanning, int errorCode) {
        stopScanProcess();
    }

    /**
     * Shows not-found only when a targeted scan ended without a match. Either way the target is
     * cleared, so a second end-of-scan call for the same scan shows nothing.
     */
    private void stopScanProcess() {
        if (!isDeviceFound && !TextUtils.isEmpty(scanMacAddress)) {
            scanMacAddress = "";
            showAlertDialog(language.get("DeviceNotFoundInScanning.",
                    "Device not found in scanning."));
        } else {
            isDeviceFound = false;
            scanMacAddress = "";
        }
    }

    /**
     * Destroys the scanner rather than pausing it and nulls the field. callers must run
     * initScanner before showScanList can scan again.
     */
    private void stopScanning() {
        if (bluetoothLeScanner != null) {
            bluetoothLeScanner.onDestroy();
            bluetoothLeScanner = null;
        }
    }

    /**
     * Reuses the alertDialog field. If that dialog is showing, only its message is replaced, and
     * an empty message keeps the old one. Otherwise a new Info dialog is built: an empty message
     * shows Please Wait when an earlier dialog existed, and no message when none did. Dialogs
     * built as local variables elsewhere never touch this field.
     */
    private void showAlertDialog(String message) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> {
                try {
                    if (alertDialog != null) {
                        if (!alertDialog.isShowing()) {
                            alertDialog = new AlertDialog.Builder(getActivity()).create();
                            alertDialog.setTitle(language.get("Info", "Info"));
                            if (TextUtils.isEmpty(message)) {
                                alertDialog.setMessage(language.get("PleaseWait", "Please Wait"));
                            } else {
                                alertDialog.setMessage(message);
                            }
                            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, language.get("OK", "Ok"),
                                    (dialog, which) -> {
                                    });
                            alertDialog.setCancelable(true);
                            alertDialog.setCanceledOnTouchOutside(false);
                            alertDialog.show();
                        } else if (!TextUtils.isEmpty(message)) {
                            alertDialog.setMessage(message);
                        }
                    } else {
                        alertDialog = new AlertDialog.Builder(getActivity()).create();
                        alertDialog.setTitle(language.get("Info", "Info"));
                        if (!TextUtils.isEmpty(message)) {
                            alertDialog.setMessage(message);
                        }
                        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, language.get("OK", "Ok"),
                                (dialog, which) -> {
                                });
                        alertDialog.setCancelable(true);
                        alertDialog.setCanceledOnTouchOutside(false);
                        alertDialog.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        }
    }

    //region "Started command process"
    @Override
    public void onConnect(SmartDevice smartDevice) {
        // The manager calls this when the link is up. It marks the connection, shows the command
        // list, drops a timeout left over from an earlier attempt and clears the gyro flag before
        // configureCommands plans the sequence.
        try {
            isDeviceConnected = true;
            lastConnectedSmartDevice = smartDevice;
            if (getActivity() != null) {

                getActivity().runOnUiThread(() -> {
                    binding.commandProcessList.setVisibility(View.VISIBLE);
                    binding.deviceScanList.setVisibility(View.GONE);
                });
                // A timeout left from an earlier attempt would otherwise fire during the new
                // sequence and mark one of its steps Failed.
                mHandlerSetCommand.removeCallbacks(cancelCommand);

                //Make Command List and start Command Process
                isBYPassCalibrateGyro = false;
                configureCommands(smartDevice);
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    }

    /**
     * Looks up the trimmed MAC in the unassigned table, then the row's device type, then that
     * type's JSON config, using only the first row of each query. It builds
     * smartDeviceDefaultConfiguration from the JSON and overrides the beacon identity fields with
     * values from the unassigned row. A missing row dismisses progress and disconnects, with an
     * alert or a toast. An exception is only logged, leaving the link up and no sequence started.
     */
    private void configureCommands(SmartDevice smartDevice) {
        try {
            //Get Smart Device Type configuration
            SqLiteSmartDeviceTypeModel sqLiteSmartDeviceTypeModel = new SqLiteSmartDeviceTypeModel();
            SqLiteSmartDeviceTypeConfigModel sqLiteSmartDeviceTypeConfigModel = new SqLiteSmartDeviceTypeConfigModel();
            SqLiteUnassignedDeviceModel sqLiteUnassignedDeviceModel = new SqLiteUnassignedDeviceModel();

            MyBugfender.Log.d(TAG, "Association MacAddress : "
                    + smartDevice.getAddress().trim(), Log.DEBUG);

            List<SqLiteUnassignedDeviceModel> sqLiteUnassignedDeviceModelHashList = sqLiteUnassignedDeviceModel.load(getActivity(),
                    "MacAddress = ?",
                    new String[]{smartDevice.getAddress().trim()});
            if (sqLiteUnassignedDeviceModelHashList.size() <= 0) {
                MyBugfender.Log.d(TAG, "Device Not Found In Unassigned Device List.", Log.VERBOSE);
                dismissProgress();
                showAlertDialog(language.get("DeviceNotAvailableForAssociation", "Device not available for association"));
                connectionManager.disconnect(false);
                return;
            }
            SqLiteUnassignedDeviceModel unassignedDeviceModel = sqLiteUnassignedDeviceModelHashList.get(0);

            List<SqLiteSmartDeviceTypeModel> sqLiteSmartDeviceTypeModelList = sqLiteSmartDeviceTypeModel.load(getActivity(),
                    "SmartDeviceTypeId = ?",
                    new String[]{String.valueOf(unassignedDeviceModel.getSmartDeviceTypeId())});

            if (sqLiteSmartDeviceTypeModelList.size() > 0) {

                List<SqLiteSmartDeviceTypeConfigModel> sqLiteSmartDeviceTypeConfigModelList = sqLiteSmartDeviceTypeConfigModel.load(getActivity(),
                        "SmartDeviceTypeId = ?",
                        new String[]{String.valueOf(unassignedDeviceModel.getSmartDeviceTypeId())});

                if (sqLiteSmartDeviceTypeConfigModelList.size() > 0) {
                    String SmartDeviceTypeConfig = sqLiteSmartDeviceTypeConfigModelList.get(0).getSmartDeviceTypeConfig();

                    MyBugfender.Log.d(TAG, "SmartDeviceTypeConfig : " + SmartDeviceTypeConfig, Log.DEBUG);

                    // A malformed config string throws here and lands in the catch, so no command
                    // is sent and the link stays open.
                    JSONObject smartDeviceDefaultConfig = new JSONObject(SmartDeviceTypeConfig);

                    smartDeviceDefaultConfiguration = new SmartDeviceDefaultConfiguration(smartDeviceDefaultConfig);
                    smartDeviceDefaultConfiguration.URLstring = unassignedDeviceModel.getEddystoneURL();
                    smartDeviceDefaultConfiguration.UIDNameSpace = unassignedDeviceModel.getEddystoneNameSpace();
                    smartDeviceDefaultConfiguration.UIDInstanceId = unassignedDeviceModel.getEddystoneUid();
                    smartDeviceDefaultConfiguration.iBeaconUUID = unassignedDeviceModel.getIBeaconUuid();
                    smartDeviceDefaultConfiguration.MajorVersion = unassignedDeviceModel.getIBeaconMajor();
                    smartDeviceDefaultConfiguration.MinorVersion = unassignedDeviceModel.getIBeaconMinor();
                    makeCommandList(smartDevice);
                } else {
                    dismissProgress();
                    showAlertDialog(language.get("DeviceNotAvailableForAssociation", "Device not available for association"));
                    connectionManager.disconnect(false);
                }
            } else {
                dismissProgress();
                connectionManager.disconnect(false);
                if (getActivity() != null) {
                    getActivity().runOnUiThread(() ->
                            Toast.makeText(getActivity(), language.get("SmartDeviceTypeNotAvailable.",
                                    "Smart Device Type not available."), Toast.LENGTH_LONG).show());

                }
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    }

    /**
     * Runs on the UI thread. It sets the camera parameters for the device type, rebuilds the rows
     * and the map for the steps this device will run, binds them, and after 500 ms marks the
     * sequence running and posts the start step. Rows are keyed by step, so a step that runs
     * without a row still executes, but its result is neither shown nor counted at idle.
     */
    private void makeCommandList(final SmartDevice smartDevice) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> {
                try {
                    if (smartDevice != null) {
                        // PencilSmartVision gets one set of camera values and every other type
                        // gets the second. writeByte later parses shutterSpeed and cdly as 16-bit
                        // values and the rest as single bytes.
                        if (smartDevice.getSmartDeviceType() == SmartDeviceType.PencilSmartVision) {
                            brightness = "4";
                            contrast = "4";
                            saturation = "4";
                            shutterSpeed = "100";
                            cameraQuality = "20";
                            effects = "8";
                            lightMode = "4";
                            cameraCLK = "0";
                            cdly = "180";
                            gain = "4";
                        } else {
                            brightness = "5";
                            contrast = "5";
                            saturation = "4";
                            shutterSpeed = "250";
                            cameraQuality = "30";
                            effects = "8";
                            lightMode = "4";
                            cameraCLK = "0";
                            cdly = "90";
                            gain = "2";
                        }

                    }
                    // Adapter, map and list are all cleared, so a retry after a failure does not
                    // stack a second copy of the rows.
                    if (installationCommandListAdapter != null) {
                        installationCommandListAdapter.clearList();
                    }

                    if (installationCommandDataModelKeyList != null) {
                        installationCommandDataModelKeyList.clear();
                    }

                    if (installationCommandDataModelList != null) {
                        installationCommandDataModelList.clear();
                    }

                    if (!SmartDeviceType.isSmartBeacon(lastConnectedSmartDevice.getSmartDeviceType()) &&
                            !SmartDeviceType.isThirdPartyBeacon(lastConnectedSmartDevice.getSmartDeviceType()) &&
                            lastConnectedSmartDevice.getSmartDeviceType() != SmartDeviceType.SmartTrackAON) {
                        InstallationCommandDataModel sDeviceHeartBeatIntrv = new InstallationCommandDataModel();
                        sDeviceHeartBeatIntrv.setCommandText(language.get("SetHeartbeatInterval", "Set Heartbeat Interval"));
                        sDeviceHeartBeatIntrv.setCommandStatus(language.get("Waiting", "Waiting"));
                        installationCommandDataModelList.add(sDeviceHeartBeatIntrv);
                        installationCommandDataModelKeyList.put(processStepInstallationCommand.setHeartbeatInteral,
                                sDeviceHeartBeatIntrv);
                    }

                    InstallationCommandDataModel setAdvtFreq = new InstallationCommandDataModel();
                    setAdvtFreq.setCommandText(language.get("SetAdvertisementFrequency", "Set Advertisement Frequency"));
                    setAdvtFreq.setCommandStatus(language.get("Waiting", "Waiting"));
                    installationCommandDataModelList.add(setAdvtFreq);
                    installationCommandDataModelKeyList.put(processStepInstallationCommand.setAdvertisementFrequency,
                            setAdvtFreq);

                    if (!SmartDeviceType.isSmartHub(lastConnectedSmartDevice.getSmartDeviceType())) {
                        InstallationCommandDataModel sDevicePowerLIMIT = new InstallationCommandDataModel();
                        sDevicePowerLIMIT.setCommandText(language.get("SetAdvertisementFrequency", "Set Advertisement Frequency"));
                        sDevicePowerLIMIT.setCommandStatus(language.get("Waiting", "Waiting"));
                        installationCommandDataModelList.add(sDevicePowerLIMIT);
                        installationCommandDataModelKeyList.put(processStepInstallationCommand.setGlobalTXPower,
                                sDevicePowerLIMIT);
                    }

                    // Float.parseFloat throws on a non-numeric firmware string. The catch below
                    // then abandons the whole list, and the sequence never starts.
                    if (Utils.isPowerSavingAdvtIntervalSupported(lastConnectedSmartDevice.getSmartDeviceType(),
                            Float.parseFloat(connectionManager.getFirmwareNumber()))) {
                        InstallationCommandDataModel setEnergySavingTime = new InstallationCommandDataModel();
                        setEnergySavingTime.setCommandText(language.get("PowerSavingInterval", "Power Saving Interval"));
                        setEnergySavingTime.setCommandStatus(language.get("Waiting", "Waiting"));
                        installationCommandDataModelList.add(setEnergySavingTime);
                        installationCommandDataModelKeyList.put(processStepInstallationCommand.setEnergySavingAdvertisementIntervalAndTxPower,
                                setEnergySavingTime);
                    }

                    // Always created, but added only when both the start and end times are set.
                    // The same test decides in nextStepSetCommands whether
                    // setEnergyPowerSavingTime runs.
                    InstallationCommandDataModel powerSavingTime = new InstallationCommandDataModel();
                    if (!TextUtils.isEmpty(smartDeviceDefaultConfiguration.energyPowerSavingStartTime)
                            && !TextUtils.isEmpty(smartDeviceDefaultConfiguration.energyPowerSavingEndTime)) {
                        powerSavingTime.setCommandText(language.get("EnergyPowerSavingTime",
                                "Energy Power Saving Time"));
                        powerSavingTime.setCommandStatus(language.get("Waiting", "Waiting"));
                        installationCommandDataModelList.add(powerSavingTime);
                        installationCommandDataModelKeyList.put(processStepInstallationCommand.setEnergyPowerSavingTime,
                                powerSavingTime);
                    }

                    // Pairs the label at index i with InstallationCommandDataKeyCollection[i]. The
                    // label array must be parallel to the key array and no longer than its ten
                    // entries, or the loop throws and the list is abandoned.
                    for (int i = 0; i < Utils.InstllationCommandDataCollection.length; i++) {
                        InstallationCommandDataModel CustomcommandData = new InstallationCommandDataModel();
                        CustomcommandData.setCommandText(Utils.InstllationCommandDataCollection[i]);
                        CustomcommandData.setCommandStatus(language.get("Waiting", "Waiting"));
                        installationCommandDataModelList.add(CustomcommandData);
                        installationCommandDataModelKeyList.put(InstallationCommandDataKeyCollection[i],
                                CustomcommandData);
                    }

                    // Camera rows exist only for PencilSmartVision and SingleCam, and SingleCam
                    // gets only the first. nextStepSetCommands uses the same split after the clock
                    // step.
                    if (smartDevice != null && (smartDevice.getSmartDeviceType() == SmartDeviceType.PencilSmartVision ||
                            smartDevice.getSmartDeviceType() == SmartDeviceType.SingleCam)) {
                        InstallationCommandDataModel CameraSetting1 = new InstallationCommandDataModel();
                        CameraSetting1.setCommandText(language.get("UpdateCamera1Configuration",
                                "Update Camera 1 Configuration"));
                        CameraSetting1.setCommandStatus(language.get("Waiting", "Waiting"));
                        installationCommandDataModelList.add(CameraSetting1);
                        installationCommandDataModelKeyList.put(processStepInstallationCommand.invertCameraOne,
                                CameraSetting1);

                        if (smartDevice.getSmartDeviceType() != SmartDeviceType.SingleCam) {
                            InstallationCommandDataModel CameraSetting2 = new InstallationCommandDataModel();
                            CameraSetting2.setCommandText(language.get("UpdateCamera2Configuration",
                                    "Update Camera 2 Configuration"));
                            CameraSetting2.setCommandStatus(language.get("Waiting", "Waiting"));
                            installationCommandDataModelList.add(CameraSetting2);
                            installationCommandDataModelKeyList.put(processStepInstallationCommand.invertCameraTwo,
                                    CameraSetting2);
                        }
                    }

                    InstallationCommandDataModel disableTelemetryData = new InstallationCommandDataModel();
                    disableTelemetryData.setCommandText(language.get("DisableTelemetryData",
                            "Disable Telemetry Data"));
                    disableTelemetryData.setCommandStatus(language.get("Waiting", "Waiting"));
                    installationCommandDataModelList.add(disableTelemetryData);
                    installationCommandDataModelKeyList.put(processStepInstallationCommand.disableTelemetryData,
                            disableTelemetryData);

                    InstallationCommandDataModel disableDeepSleep = new InstallationCommandDataModel();
                    disableDeepSleep.setCommandText(language.get("DisableDeepSleep", "Disable Deep Sleep"));
                    disableDeepSleep.setCommandStatus(language.get("Waiting", "Waiting"));
                    installationCommandDataModelList.add(disableDeepSleep);
                    installationCommandDataModelKeyList.put(processStepInstallationCommand.disableDeepSleep, disableDeepSleep);

                    // IceCamVision gets no gyro row; nextStepSetCommands likewise goes from
                    // disableDeepSleep straight to idle for that type.
                    if (lastConnectedSmartDevice.getSmartDeviceType() != SmartDeviceType.IceCamVision) {
                        InstallationCommandDataModel setCalibrateGyro = new InstallationCommandDataModel();
                        setCalibrateGyro.setCommandText(language.get("SetCalibrateGyro", "Set Calibrate Gyro"));
                        setCalibrateGyro.setCommandStatus(language.get("Waiting", "Waiting"));
                        installationCommandDataModelList.add(setCalibrateGyro);
                        installationCommandDataModelKeyList.put(processStepInstallationCommand.setCalibrateGyro,
                                setCalibrateGyro);
                    }

                    // The adapter gets the same list instance that the idle check later scans for
                    // Failed rows.
                    installationCommandListAdapter.setlist(installationCommandDataModelList);
                    binding.commandProcessList.setAdapter(installationCommandListAdapter);
                    binding.commandProcessList.refreshDrawableState();
                    installationCommandListAdapter.notifyDataSetChanged();

                    dismissProgress();
                    // Both step fields are set to start before the first post. The start case of
                    // executeCurrentStepSetCommands sends nothing and just posts
                    // nextStepSetCommands to choose the first real step.
                    mHandlerSetCommand.postDelayed(() -> {
                        isConfigurationRunning = true;
                        currentStepSetCommandDetail = currentStepSetCommand = processStepInstallationCommand.start;
                        mHandlerSetCommand.post(executeCurrentStepSetCommands);
                    }, 500);
                } catch (Exception e) {
                    MyBugfender.Log.e(TAG, e);
                }
            });
        }
    }

    @Override
    public void onDisconnect(SmartDevice smartDevice) {
        // A drop before onConnect means the connection failed: progress is closed and the retry
        // dialog shown. After a connection, the only drop handled here is one during gyro
        // calibration, which counts as success and advances the sequence. Any other drop is left
        // to the pending cancelCommand timeout.
        if (!isDeviceConnected) {
            dismissProgress();
            deviceConnectIssue();
        } else {
            if (isBYPassCalibrateGyro) {
                isBYPassCalibrateGyro = false;
                doCommandProcess(null, true);
            }
        }
    }

    /**
     * Retry reconnects to the last device with isConfigurationExecutedCompletely reset. Cancel
     * clears the running flag and locally broadcasts the finish-association action. The dialog
     * cannot be dismissed without choosing one of the two.
     */
    private void deviceConnectIssue() {
        AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
        alertDialog.setTitle(language.get("Error", "Error"));
        alertDialog.setMessage(language.get("ConnectionFailKeepNearToCooler",
                "The connection failed with the smart cooler. \nNote: Make sure the mobile is near to cooler."));

        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, language.get("RETRY", "Retry"), (dialog, which) -> {
            try {
                dialog.dismiss();
                isConfigurationExecutedCompletely = true;
                connect(lastConnectedSmartDevice);
            } catch (Exception e) {
                MyBugfender.Log.e(TAG, e);
            }
        });

        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, language.get("CANCEL", "Cancel"), (dialog, which) -> {
            try {
                dialog.dismiss();
                isConfigurationRunning = false;
                isConfigurationExecutedCompletely = true;
                if (getActivity() != null) {
                    Intent broadCastIntent = new Intent("com.melreTia.association.FINISH_ASSOCIATION_ACTION");
                    LocalBroadcastManager.getInstance(
                            getActivity()).sendBroadcast(broadCastIntent);
                }
            } catch (Exception e) {
                MyBugfender.Log.e(TAG, e);
            }
        });
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    @Override
    public void onUpdate(SmartDevice smartDevice, String message) {

    }

    @Override
    public void onCommandData(SmartDevice smartDevice, ArrayList<CommandDataModel> commandData, ByteArrayOutputStream buffer) {
        // Ignored unless a sequence is running. Only the first element's StatusId is read, and any
        // reply clears the gyro flag, so a later disconnect is not counted a second time.
        if (isConfigurationRunning) {
            boolean getStatus = false;
            if (isBYPassCalibrateGyro) {
                isBYPassCalibrateGyro = false;
            }
            //Status id 1 means the command succeeded
            if (commandData.get(0).StatusId == 1) {
                getStatus = true;
            }
            doCommandProcess(commandData, getStatus);
        }
    }

    private void doCommandProcess(final ArrayList<CommandDataModel> commandData, boolean getStatus) {
        // Shared completion path for a reply and for a disconnect during gyro calibration. It
        // cancels the pending timeout, writes Success or Failed to the row of
        // currentStepSetCommandDetail, then posts nextStepSetCommands. commandData is null when
        // called from onDisconnect, and then only the log line is skipped.
        mHandlerSetCommand.removeCallbacks(cancelCommand);
        if (commandData != null) {
            Log.e(TAG, "onCommandData: Command Name => " + commandData.get(0).Command.name()
                    + " Status => " + getStatus);
        }
        updateExecutionCommandStatus(currentStepSetCommandDetail, getStatus);
        mHandlerSetCommand.post(nextStepSetCommands);
    }

    @Override
    public void onData(SmartDevice smartDevice, Commands command, ArrayList<BLETagModel> tagCollection, ByteArrayOutputStream buffer) {

    }

    @Override
    public void onDataProgress(SmartDevice smartDevice, int progress, int total) {

    }

    @Override
    public void onImageDownloadProgress(SmartDevice smartDevice, int total, int length) {

    }

    @Override
    public void onImageDownloadCompleted(SmartDevice smartDevice, boolean status, ByteArrayOutputStream buffer) {

    }

    @Override
    public void onConnectStateChange(SmartDevice smartDevice, String status, Boolean failed) {

    }

    @Override
    public void onUpdateRssi(SmartDevice smartDevice, int rssi,
                             int signalStrength, double distance2Device, String unit) {

    }

    //Command Executor process
    private Runnable executeCurrentStepSetCommands = new Runnable() {
        @Override
        public void run() {
            // Dispatches on currentStepSetCommand. Each sending case builds a payload and calls
            // executeCommand, which sends after a pause and arms the timeout. start only hands
            // over to nextStepSetCommands, and idle does nothing. The four Eddystone broadcast
            // steps share one builder and differ only in the frame numbers 2 to 5 that
            // updateEddystoneBroadcast switches on.
            switch (currentStepSetCommand) {
                case start:
                    if (mHandlerSetCommand != null) {
                        mHandlerSetCommand.post(nextStepSetCommands);
                    }
                    break;
                case setHeartbeatInteral:
                    UpdateHeartbeatInterval();
                    break;
                case setAdvertisementFrequency:
                    UpdateAdvertisementFrequency();
                    break;
                case setGlobalTXPower:
                    UpdateGlobalTXPower();
                    break;
                case eddyStoneFrameTypeCommand:
                    updateEddystoneFrameType();
                    break;
                case eddyStoneIbeaconUUIDCommand:
                    updateEddystoneIbeaconUUID();
                    break;
                case eddyStoneIbeaconMajorMinorCommand:
                    updateEddystoneIbeaconMajorMinor();
                    break;
                case eddyStoneIbeaconBroadcastCommand:
                    updateEddystoneBroadcast(2, 3);
                    break;
                case eddyStoneUidCommand:
                    updateEddystoneUid();
                    break;
                case eddyStoneUidBroadcastCommand:
                    updateEddystoneBroadcast(3, 3);
                    break;
                case eddyStoneUrlCommand:
                    updateEddystoneUrlCommand();
                    break;
                case eddyStoneUrlBroadcastCommand:
                    updateEddystoneBroadcast(4, 3);
                    break;
                case eddyStoneTlmBroadcastCommand:
                    updateEddystoneBroadcast(5, 3);
                    break;
                case invertCameraOne:
                    updateCameraValues();
                    break;
                case invertCameraTwo:
                    updateCamera2Values();
                    break;
                case setEnergyPowerSavingTime:
                    setEnergyPowerSavingTime();
                    break;
                case setEnergySavingAdvertisementIntervalAndTxPower:
                    setEnergySavingAdvertisementInterval();
                    break;
                case setRealTimeClock:
                    // The clock payload comes from SmartDeviceUtils for the device the manager is
                    // connected to, not from lastConnectedSmartDevice.
                    executeCommand(Commands.SET_REAL_TIME_CLOCK,
                            SmartDeviceUtils.getCurrentTimeUtc(connectionManager.getDevice()),
                            defaultCommandTimeout, false, 100);
                    break;
                case disableDeepSleep:
                    executeCommand(Commands.SET_DEEP_SLEEP, new byte[]{(byte) 1},
                            defaultCommandTimeout, false, 100);
                    break;
                case disableTelemetryData:
                    executeCommand(Commands.CONTROL_EVENT,
                            new byte[]{},
                            defaultCommandTimeout, false, 100);
                    break;
                case setCalibrateGyro:
                    // The flag is set before sending so onDisconnect can count a drop during
                    // calibration as success. The 1000 ms pause delays the send, so the 5000 ms
                    // timeout starts 1000 ms after scheduling, about 6000 ms in all.
                    isBYPassCalibrateGyro = true;
                    executeCommand(Utils.getReadCalibrateGyroCommand(
                            lastConnectedSmartDevice.getSmartDeviceType(),
                            lastConnectedSmartDevice.getFirmwareVersion()),
                            new byte[]{(byte) 0}, defaultCommandTimeout, false, 1000);
                    break;
                case idle:
                    break;
            }
        }
    };

    /**
     * Runs when a command gets no reply within its timeout, or at once when a payload builder
     * threw. With isShowFailMessage set, it disconnects, shows a failure dialog and marks the row
     * Failed without advancing, so the sequence stays stopped at that step. Otherwise, while the
     * sequence runs, it marks the row Failed and moves on, so one silent command does not block
     * the rest. When no sequence runs it only disconnects.
     */
    private Runnable cancelCommand = () -> {
        MyBugfender.Log.d(TAG, "cancelCommand Runnable timeout",
                Log.VERBOSE);
        // Captured before the flag is cleared, so the check further down still knows a failure
        // dialog was just shown.
        boolean isFailMessageShown = isShowFailMessage;
        if (isShowFailMessage) {
            isShowFailMessage = false;
            if (connectionManager != null) {
                connectionManager.disconnect(false);
            }
            AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
            alertDialog.setTitle(language.get("Info", "Info"));
            alertDialog.setMessage(language.get("DeviceConfigurationFailedTryAgain",
                    "Device configuration failed \nPlease try again."));
            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, language.get("OK", "Ok"),
                    (dialog, which) -> {
                    });
            alertDialog.setCancelable(false);
            alertDialog.show();
        }
        if (isConfigurationRunning) {
            isBYPassCalibrateGyro = false;
            updateExecutionCommandStatus(currentStepSetCommandDetail, false);
            if (!isFailMessageShown) {
                mHandlerSetCommand.post(this.nextStepSetCommands);
            }
        } else {
            if (connectionManager != null) {
                connectionManager.disconnect(false);
            }
        }
    };

    private Runnable nextStepSetCommands = new Runnable() {
        @Override
        public void run() {
            // Transition table: picks the step after currentStepSetCommand from device type,
            // firmware support and whether both energy-saving times are set. Example for a non-hub
            // SingleCam that passes the heartbeat check, lacks the power-saving interval and has
            // both times set: start, heartbeat, advertisement frequency, global TX power,
            // power-saving time, nine Eddystone steps, real time clock, camera 1, disable
            // telemetry, disable deep sleep, gyro, idle.
            try {
                Log.d(TAG, "run: Current Step => " + currentStepSetCommand.name());
                switch (currentStepSetCommand) {
                    case start:
                        if (lastConnectedSmartDevice != null) {
                            if (!SmartDeviceType.isSmartBeacon(lastConnectedSmartDevice.getSmartDeviceType()) &&
                                    !SmartDeviceType.isThirdPartyBeacon(lastConnectedSmartDevice.getSmartDeviceType()) &&
                                    Utils.isHeartbeatIntervalSupported(lastConnectedSmartDevice.getSmartDeviceType())) {
                                //Set Heartbeat Interval
                                currentStepSetCommand = processStepInstallationCommand.setHeartbeatInteral;
                            } else {
                                //Set Advertisement Frequency
                                currentStepSetCommand = processStepInstallationCommand.setAdvertisementFrequency;
                            }
                        }
                        break;
                    case setHeartbeatInteral:
                        //Set Advertisement Frequency
                        currentStepSetCommand = processStepInstallationCommand.setAdvertisementFrequency;
                        break;
                    case setAdvertisementFrequency:
                        if (lastConnectedSmartDevice != null) {
                            if (!SmartDeviceType.isSmartHub(lastConnectedSmartDevice.getSmartDeviceType())) {
                                //Set global tx power
                                currentStepSetCommand = processStepInstallationCommand.setGlobalTXPower;
                            } else {
                                // A hub skips both global TX power and the energy-saving interval.
                                // It goes to the power-saving time when both times are set, and
                                // otherwise straight to the Eddystone frame type.
                                if (!TextUtils.isEmpty(smartDeviceDefaultConfiguration.energyPowerSavingStartTime)
                                        && !TextUtils.isEmpty(smartDeviceDefaultConfiguration.energyPowerSavingEndTime)) {
                                    //Set Energy Power saving time
                                    currentStepSetCommand = processStepInstallationCommand.setEnergyPowerSavingTime;
                                } else {
                                    currentStepSetCommand = processStepInstallationCommand.eddyStoneFrameTypeCommand;
                                }
                            }
                        }
                        break;
                    case setGlobalTXPower:
                        if (lastConnectedSmartDevice != null) {
                            // Same firmware parse as in makeCommandList; a non-numeric value
                            // throws into the catch below, and no further step is posted.
                            if (Utils.isPowerSavingAdvtIntervalSupported(lastConnectedSmartDevice.getSmartDeviceType(),
                                    Float.parseFloat(connectionManager.getFirmwareNumber()))) {
                                //Set Energy Saving Advertisement Interval And TxPower
                                currentStepSetCommand = processStepInstallationCommand.setEnergySavingAdvertisementIntervalAndTxPower;
                            } else {
                                if (!TextUtils.isEmpty(smartDeviceDefaultConfiguration.energyPowerSavingStartTime)
                                        && !TextUtils.isEmpty(smartDeviceDefaultConfiguration.energyPowerSavingEndTime)) {
                                    // SmartTrackAON skips the power-saving time on this path even
                                    // when both times are set.
                                    if (lastConnectedSmartDevice.getSmartDeviceType() != SmartDeviceType.SmartTrackAON) {
                                        //Set Energy Power saving time
                                        currentStepSetCommand = processStepInstallationCommand.setEnergyPowerSavingTime;
                                    } else {
                                        currentStepSetCommand = processStepInstallationCommand.eddyStoneFrameTypeCommand;
                                    }
                                } else {
                                    currentStepSetCommand = processStepInstallationCommand.eddyStoneFrameTypeCommand;
                                }
                            }
                        }
                        break;

                    case eddyStoneFrameTypeCommand:
                        currentStepSetCommand = processStepInstallationCommand.eddyStoneIbeaconUUIDCommand;
                        break;
                    case eddyStoneIbeaconUUIDCommand:
                        currentStepSetCommand = processStepInstallationCommand.eddyStoneIbeaconMajorMinorCommand;
                        break;
                    case eddyStoneIbeaconMajorMinorCommand:
                        currentStepSetCommand = processStepInstallationCommand.eddyStoneIbeaconBroadcastCommand;
                        break;
                    case eddyStoneIbeaconBroadcastCommand:
                        currentStepSetCommand = processStepInstallationCommand.eddyStoneUidCommand;
                        break;
                    case eddyStoneUidCommand:
                        currentStepSetCommand = processStepInstallationCommand.eddyStoneUidBroadcastCommand;
                        break;
                    case eddyStoneUidBroadcastCommand:
                        currentStepSetCommand = processStepInstallationCommand.eddyStoneUrlCommand;
                        break;
                    case eddyStoneUrlCommand:
                        currentStepSetCommand = processStepInstallationCommand.eddyStoneUrlBroadcastCommand;
                        break;
                    case eddyStoneUrlBroadcastCommand:
                        currentStepSetCommand = processStepInstallationCommand.eddyStoneTlmBroadcastCommand;
                        break;
                    case eddyStoneTlmBroadcastCommand:
                        //Set Real Time clock
                        currentStepSetCommand = processStepInstallationCommand.setRealTimeClock;
                        break;
                    case setRealTimeClock:
                        // Only PencilSmartVision and SingleCam run camera steps; every other type
                        // goes from the clock straight to disabling telemetry.
                        if (lastConnectedSmartDevice != null &&
                                (lastConnectedSmartDevice.getSmartDeviceType() == SmartDeviceType.PencilSmartVision ||
                                        lastConnectedSmartDevice.getSmartDeviceType() == SmartDeviceType.SingleCam)) {
                            currentStepSetCommand = processStepInstallationCommand.invertCameraOne;
                        } else {
                            currentStepSetCommand = processStepInstallationCommand.disableTelemetryData;
                        }
                        break;
                    case invertCameraOne:
                        if (lastConnectedSmartDevice.getSmartDeviceType() == SmartDeviceType.SingleCam) {
                            currentStepSetCommand = processStepInstallationCommand.disableTelemetryData;
                        } else {
                            currentStepSetCommand = processStepInstallationCommand.invertCameraTwo;
                        }
                        break;
                    case invertCameraTwo:
                        //Disable Telemetry Data
                        currentStepSetCommand = processStepInstallationCommand.disableTelemetryData;
                        break;
                    case setEnergyPowerSavingTime:
                        //Eddystone Frame Type
                        currentStepSetCommand = processStepInstallationCommand.eddyStoneFrameTypeCommand;
                        break;
                    case disableTelemetryData:
                        //Disable Deep Sleep
                        currentStepSetCommand = processStepInstallationCommand.disableDeepSleep;
                        break;
                    case disableDeepSleep:
                        if (lastConnectedSmartDevice.getSmartDeviceType() == SmartDeviceType.IceCamVision) {
                            currentStepSetCommand = processStepInstallationCommand.idle;
                        } else {
                            //Set Gyroscope
                            currentStepSetCommand = processStepInstallationCommand.setCalibrateGyro;
                        }
                        break;
                    case setCalibrateGyro:
                        //IDLE
                        currentStepSetCommand = processStepInstallationCommand.idle;
                        break;
                    case setEnergySavingAdvertisementIntervalAndTxPower:
                        if (!TextUtils.isEmpty(smartDeviceDefaultConfiguration.energyPowerSavingStartTime)
                                && !TextUtils.isEmpty(smartDeviceDefaultConfiguration.energyPowerSavingEndTime)) {
                            currentStepSetCommand = processStepInstallationCommand.setEnergyPowerSavingTime;
                        } else {
                            //Eddystone Frame Type
                            currentStepSetCommand = processStepInstallationCommand.eddyStoneFrameTypeCommand;
                        }
                        break;
                }

                // Finish. The sequence stops, and it is marked incomplete if any row says Failed,
                // the literal that updateExecutionCommandStatus writes, unlike the localized
                // Waiting. Then the success or retry path follows.
                if (currentStepSetCommand == processStepInstallationCommand.idle
                        && lastConnectedSmartDevice != null) {
                    isConfigurationRunning = false;
                    mHandlerSetCommand.removeCallbacks(executeCurrentStepSetCommands);

                    // A row still showing Waiting is not a failure, so a row that never got a
                    // status does not block success.
                    for (int i = 0; i < installationCommandDataModelList.size(); i++) {
                        if (installationCommandDataModelList.get(i).getCommandStatus().equals("Failed")) {
                            isConfigurationExecutedCompletely = false;
                            break;
                        }
                    }

                    if (isConfigurationExecutedCompletely) {
                        // The next-door button appears only in first-association mode and only
                        // when doorNumber is above 2; with doorNumber 2 it stays hidden.
                        if (!isNeedToUpdateAssociation && getActivity() != null) {
                            getActivity().runOnUiThread(() -> {
                                if (doorNumber > 2)
                                    binding.btnNextDoor.setVisibility(View.VISIBLE);
                            });
                        }
                        // For every type except IceCamVision, the user must confirm the gyro
                        // notice before the association broadcast goes out. IceCamVision sends it
                        // at once.
                        if (lastConnectedSmartDevice.getSmartDeviceType() != SmartDeviceType.IceCamVision) {
                            AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
                            alertDialog.setCancelable(false);
                            alertDialog.setCanceledOnTouchOutside(false);

                            alertDialog.setTitle(language.get("Info", "Info"));
                            alertDialog.setMessage(language.get("GyroscopeCalibrated",
                                    "Gyroscope has to be calibrated \nNote: Device will not be available in scanning for 1 minute"));
                            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, language.get("OK", "Ok"), (dialog, which) -> {
                                dialog.dismiss();
                                callAssociationUpdate();
                            });
                            alertDialog.show();
                        } else {
                            callAssociationUpdate();
                        }
                    } else {
                        // The failure message depends on whether the device is IceCamVision. Retry
                        // reconnects and reruns the whole sequence from onConnect. Cancel only
                        // clears the flags and does not disconnect.
                        AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
                        alertDialog.setTitle(language.get("Info", "Info"));
                        if (lastConnectedSmartDevice.getSmartDeviceType() != SmartDeviceType.IceCamVision) {
                            alertDialog.setMessage(language.get("DeviceConfigurationFailedDoorClosed",
                                    "Device configuration failed \nNote: Make sure Cooler Door is Closed."));
                        } else {
                            alertDialog.setMessage(
                                    language.get("DeviceConfigurationFailedDoorClosedOpen",
                                            "Device configuration failed \nNote: Make sure Smart Device is not in Deep sleep - Do a Door Close and Open for device to advertise for 30 seconds."));
                        }

                        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, language.get("RETRY", "Retry"), (dialog, which) -> {
                            try {
                                dialog.dismiss();
                                isConfigurationExecutedCompletely = true;
                                connect(lastConnectedSmartDevice);
                            } catch (Exception e) {
                                MyBugfender.Log.e(TAG, e);
                            }
                        });

                        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, language.get("CANCEL", "Cancel"), (dialog, which) -> {
                            try {
                                dialog.dismiss();
                                isConfigurationRunning = false;
                                isConfigurationExecutedCompletely = true;
                            } catch (Exception e) {
                                MyBugfender.Log.e(TAG, e);
                            }
                        });
                        alertDialog.setCancelable(false);
                        alertDialog.show();
                    }
                } else {
                    // The detail step is updated before dispatch so the reply or timeout marks the
                    // row of the step being sent.
                    currentStepSetCommandDetail = currentStepSetCommand;
                    mHandlerSetCommand.post(executeCurrentStepSetCommands);
                }
            } catch (Exception e) {
                MyBugfender.Log.e(TAG, e);
            }
        }
    };

    /**
     * Row keys for the labels in Utils.InstllationCommandDataCollection, matched by index. The
     * order is the nine Eddystone steps as nextStepSetCommands runs them, then the clock step.
     */
    private final processStepInstallationCommand[] InstallationCommandDataKeyCollection = {
            //Eddystone Frame Type
            processStepInstallationCommand.eddyStoneFrameTypeCommand,
            //Eddystone iBeacon UUID
            processStepInstallationCommand.eddyStoneIbeaconUUIDCommand,
            //Eddystone Major Minor
            processStepInstallationCommand.eddyStoneIbeaconMajorMinorCommand,
            //Eddystone Ibeacon Broadcast
            processStepInstallationCommand.eddyStoneIbeaconBroadcastCommand,
            //Eddystone UID
            processStepInstallationCommand.eddyStoneUidCommand,
            //Eddystone UID Broadcast
            processStepInstallationCommand.eddyStoneUidBroadcastCommand,
            //Eddystone URL
            processStepInstallationCommand.eddyStoneUrlCommand,
            //Eddystone URL Broadcast
            processStepInstallationCommand.eddyStoneUrlBroadcastCommand,
            //Eddystone TLM Broadcast
            processStepInstallationCommand.eddyStoneTlmBroadcastCommand,
            //Set Smart Device Time
            processStepInstallationCommand.setRealTimeClock
    };

    /**
     * The payload is one byte of HealthInterval, plus one byte of EnvironmentEventInterval when
     * the type and firmware support it. ByteArrayOutputStream.write(int) keeps only the low eight
     * bits, so 300 would go out as 44.
     */
    private void UpdateHeartbeatInterval() {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        byteArrayOutputStream.write(smartDeviceDefaultConfiguration.HealthInterval);
        if (Utils.isSupportedEnvironmentEventInterval(lastConnectedSmartDevice.getSmartDeviceType(),
                connectionManager.getFirmwareNumber())) {
            byteArrayOutputStream.write(smartDeviceDefaultConfiguration.EnvironmentEventInterval);
        }

        byte[] buffer = byteArrayOutputStream.toByteArray();
        executeCommand(Commands.SET_INTERVAL, buffer, defaultCommandTimeout, false, 100);
    }

    /**
     * Sends AdvertisementFrequency as a two-byte little-endian short: 1000 becomes E8 03. If the
     * write throws, the catch only logs and nothing is sent.
     */
    private void UpdateAdvertisementFrequency() {
        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            ByteBuffer byteBuffer = ByteBuffer.allocate(2);
            byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
            byteBuffer.putShort(smartDeviceDefaultConfiguration.AdvertisementFrequency);
            byteArrayOutputStream.write(byteBuffer.array());
            byte[] buffer = byteArrayOutputStream.toByteArray();
            executeCommand(Commands.SET_ADVERTISING_PERIOD, buffer, defaultCommandTimeout, false, 100);
        } catch (IOException e) {
            MyBugfender.Log.e(TAG, e);
        }
    }

    /**
     * Three bytes: 1, 1, then GlobalTXPower cast to a byte, so a value of 4 gives 01 01 04. Byte
     * order has no effect on a single byte.
     */
    private void UpdateGlobalTXPower() {
        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            byteArrayOutputStream.write((byte) 1);
            byteArrayOutputStream.write((byte) 1);
            ByteBuffer byteBuffer = ByteBuffer.allocate(1);
            byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
            byteBuffer.put((byte) smartDeviceDefaultConfiguration.GlobalTXPower);
            byteArrayOutputStream.write(byteBuffer.array());
            byte[] buffer = byteArrayOutputStream.toByteArray();
            executeCommand(Commands.SET_GLOBAL_TX_POWER, buffer, defaultCommandTimeout, false, 100);
        } catch (IOException e) {
            MyBugfender.Log.e(TAG, e);
        }
    }

    /**
     * Payload is the sub-header 1,1 and the four frame bytes, plus four energy-saving frame bytes
     * when the firmware supports energy saving: 6 or 10 bytes in all, each value cut to its low
     * eight bits.
     */
    private void updateEddystoneFrameType() {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        byteArrayOutputStream.write((byte) 1);
        byteArrayOutputStream.write((byte) 1);

        byteArrayOutputStream.write(smartDeviceDefaultConfiguration.iBeaconFrame);
        byteArrayOutputStream.write(smartDeviceDefaultConfiguration.uidFrame);
        byteArrayOutputStream.write(smartDeviceDefaultConfiguration.urlFrame);
        byteArrayOutputStream.write(smartDeviceDefaultConfiguration.tlmFrame);

        if (Utils.isSupportedFirmwareEnergySaving(
                lastConnectedSmartDevice.getSmartDeviceType(), connectionManager.getFirmwareNumber())) {
            byteArrayOutputStream.write(smartDeviceDefaultConfiguration.iBeaconFrameEnergySaving);
            byteArrayOutputStream.write(smartDeviceDefaultConfiguration.eddyStoneUIDEnergySaving);
            byteArrayOutputStream.write(smartDeviceDefaultConfiguration.eddyStoneURLEnergySaving);
            byteArrayOutputStream.write(smartDeviceDefaultConfiguration.eddyStoneTLMEnergySaving);
        }
        byte[] buffer = byteArrayOutputStream.toByteArray();
        executeCommand(Commands.SET_EDDYSTONE, buffer, defaultCommandTimeout, false, 100);
    }

    private void updateEddystoneIbeaconUUID() {
        try {
            // Dashes are removed before hex decoding, so a 36-character UUID becomes 32 hex digits
            // and 16 bytes, sent after the sub-header 2,1. A null UUID throws, and the catch
            // routes to cancelCommand with the failure dialog.
            String[] hex = smartDeviceDefaultConfiguration.iBeaconUUID.split("-");
            String hexDataUUID = "";
            for (String value : hex) {
                hexDataUUID += value;
            }

            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            byteArrayOutputStream.write((byte) 2);
            byteArrayOutputStream.write((byte) 1);
            byteArrayOutputStream.write(Utils.hexToBytes(hexDataUUID));

            byte[] buffer = byteArrayOutputStream.toByteArray();
            executeCommand(Commands.SET_EDDYSTONE, buffer, defaultCommandTimeout, false, 100);

        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
            isShowFailMessage = true;
            mHandlerSetCommand.post(cancelCommand);
        }
    }

    /**
     * Sub-header 2,2, then major and minor, each low byte first, then RSSI at one meter as one
     * byte. Major 258 becomes 02 01, and values above 65535 lose their upper bits.
     */
    private void updateEddystoneIbeaconMajorMinor() {

        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        byteArrayOutputStream.write((byte) 2);
        byteArrayOutputStream.write((byte) 2);

        //MAJOR VERSION
        int value = smartDeviceDefaultConfiguration.MajorVersion;
        // Masks and shifts by hand rather than through ByteBuffer, which gives the same
        // low-byte-first order as the little-endian shorts used elsewhere.
        byte[] major = new byte[]{(byte) (value & 0xFF), (byte) ((value >> 8) & 0xFF)};

        try {
            byteArrayOutputStream.write(major);
        } catch (IOException e) {
            MyBugfender.Log.e(TAG, e);
        }

        value = smartDeviceDefaultConfiguration.MinorVersion;
        byte[] minor = new byte[]{(byte) (value & 0xFF), (byte) ((value >> 8) & 0xFF)};

        //MINOR VERSION
        try {
            byteArrayOutputStream.write(minor);
        } catch (IOException e) {
            MyBugfender.Log.e(TAG, e);
        }

        //RSSI AT 1 METER
        byteArrayOutputStream.write((byte) smartDeviceDefaultConfiguration.RSSIat1meter);

        byte[] buffer = byteArrayOutputStream.toByteArray();
        executeCommand(Commands.SET_EDDYSTONE, buffer, defaultCommandTimeout, false, 100);
    }

    /**
     * Builds an 8-byte broadcast payload: frame, command, TX power byte, advertisement interval as
     * a little-endian short, energy-saving TX byte and energy-saving interval as a little-endian
     * short. Frames 2, 3, 4 and 5 read the iBeacon, UID, URL and TLM fields. Any other frame
     * number leaves all four values at zero. Example: frame 2, command 3, TX 4, interval 1000,
     * energy TX 4, energy interval 1000 gives 02 03 04 E8 03 04 E8 03.
     */
    private void updateEddystoneBroadcast(int frameType, int broadcastCommand) {
        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            byteArrayOutputStream.write((byte) frameType);
            byteArrayOutputStream.write((byte) broadcastCommand);

            int txValue = 0;
            short advertisementValue = 0;
            int energySavingValue = 0;
            short advertisementEnergyValue = 0;
            switch (frameType) {
                case 2:
                    txValue = smartDeviceDefaultConfiguration.IBeaconTXPower;
                    advertisementValue = smartDeviceDefaultConfiguration.IBeaconAdvertisementInterval;
                    energySavingValue = smartDeviceDefaultConfiguration.IBeaconEnergySavingTXPower;
                    advertisementEnergyValue = smartDeviceDefaultConfiguration.IBeaconEnergySavingAdvertiseInterval;
                    break;

                case 3:
                    txValue = smartDeviceDefaultConfiguration.EddyStoneUIDTXPower;
                    advertisementValue = smartDeviceDefaultConfiguration.EddyStoneUIDAdvertisementInterval;
                    energySavingValue = smartDeviceDefaultConfiguration.EddyStoneUIDEnergySavingTXPower;
                    advertisementEnergyValue = smartDeviceDefaultConfiguration.EddyStoneUIDEnergySavingAdvertiseInterval;
                    break;

                case 4:
                    txValue = smartDeviceDefaultConfiguration.EddyStoneURLTXPower;
                    advertisementValue = smartDeviceDefaultConfiguration.EddyStoneURLAdvertisementInterval;
                    energySavingValue = smartDeviceDefaultConfiguration.EddyStoneURLEnergySavingTXPower;
                    advertisementEnergyValue = smartDeviceDefaultConfiguration.EddyStoneURLEnergySavingAdvertiseInterval;
                    break;

                case 5:
                    txValue = smartDeviceDefaultConfiguration.EddyStoneTLMTXPower;
                    advertisementValue = smartDeviceDefaultConfiguration.EddyStoneTLMAdvertisementInterval;
                    energySavingValue = smartDeviceDefaultConfiguration.EddyStoneTLMEnergySavingTXPower;
                    advertisementEnergyValue = smartDeviceDefaultConfiguration.EddyStoneTLMEnergySavingAdvertiseInterval;
                    break;
            }

            byteArrayOutputStream.write((byte) txValue);

            ByteBuffer byteBuffer = ByteBuffer.allocate(2);
            byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
            byteBuffer.putShort(advertisementValue);
            byteArrayOutputStream.write(byteBuffer.array());

            byteArrayOutputStream.write((byte) energySavingValue);

            byteBuffer = ByteBuffer.allocate(2);
            byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
            byteBuffer.putShort(advertisementEnergyValue);
            byteArrayOutputStream.write(byteBuffer.array());

            byte[] buffer = byteArrayOutputStream.toByteArray();
            executeCommand(Commands.SET_EDDYSTONE, buffer, defaultCommandTimeout, false, 100);

        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
            isShowFailMessage = true;
            mHandlerSetCommand.post(cancelCommand);
        }
    }

    private void updateEddystoneUid() {
        try {
            // Builds a fixed 19-byte frame. Bytes 0 and 1 are 3 and 1. Bytes 2 to 11 hold the
            // namespace and 12 to 17 the instance id, each cut or zero-padded by Arrays.copyOf to
            // 10 and 6 bytes. Byte 18 stays 0. A null namespace or instance id throws into the
            // catch, which shows the failure dialog.
            String uidNameSpace = smartDeviceDefaultConfiguration.UIDNameSpace.replace("-", "");
            String extraEddystoneUid = smartDeviceDefaultConfiguration.UIDInstanceId.replace("-", "");
            byte[] dataBuffer = new byte[19];
            dataBuffer[0] = 0x03;
            dataBuffer[1] = 0x01;

            byte[] eddystoneUid = Utils.hexToBytes(uidNameSpace);
            eddystoneUid = Arrays.copyOf(eddystoneUid, 10);

            byte[] extraBytes = Utils.hexToBytes(extraEddystoneUid);
            extraBytes = Arrays.copyOf(extraBytes, 6);

            System.arraycopy(eddystoneUid, 0, dataBuffer, 2, eddystoneUid.length);
            System.arraycopy(extraBytes, 0, dataBuffer,
                    2 + eddystoneUid.length, extraBytes.length);
            executeCommand(Commands.SET_EDDYSTONE, dataBuffer,
                    defaultCommandTimeout, false, 100);
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
            isShowFailMessage = true;
            mHandlerSetCommand.post(cancelCommand);
        }
    }

    private void updateEddystoneUrlCommand() {
        try {
            // Builds a 19-byte frame: bytes 0 and 1 are 4 and 1, byte 2 holds the scheme index,
            // the remaining URL text starts at byte 3, then the domain code byte, then any text
            // after the domain. Bytes not written stay 0.
            byte[] dataBuffer = new byte[19];
            dataBuffer[0] = 4;
            dataBuffer[1] = 1;

            String URLString = smartDeviceDefaultConfiguration.URLstring;

            byte urlID = 0;
            String urlEncoInByte = "";
            // There is no break, so every matching prefix is removed and the last matching index
            // is kept as the scheme byte.
            for (int i = 0; i < Utils.urlSchemePrefix.length; i++) {
                int index = URLString.indexOf(Utils.urlSchemePrefix[i]);
                if (index > -1) {
                    urlID = (byte) i;
                    URLString = URLString.replace(Utils.urlSchemePrefix[i], "");
                }
            }
            int urlCodeInByte = -1;
            // The first domain code found splits the text: the part before it stays in URLString
            // and the part after becomes the suffix. With no match the code stays -1 and the
            // suffix stays empty.
            for (int i = 0; i < Utils.urlDomainCode.length; i++) {
                int index = URLString.indexOf(Utils.urlDomainCode[i]);
                if (index > -1) {
                    urlEncoInByte = URLString.substring(index +
                            Utils.urlDomainCode[i].length(), URLString.length());
                    URLString = URLString.substring(0, index);
                    urlCodeInByte = i;
                    break;
                }
            }

            dataBuffer[2] = urlID;

            if (URLString.indexOf("eiot.co") > -1 && URLString.indexOf('/') > -1) {
                String fileName = URLString.substring(URLString.indexOf('/') + 1);
                if (!fileName.equalsIgnoreCase("")) {
                    URLString = URLString.replace(fileName,
                            String.valueOf(URLString.substring(URLString.indexOf('/') + 1).trim()));
                }
            }

            int urlLength = URLString.getBytes().length;
            // One byte fewer for the text when a domain code follows, so text, code and suffix fit
            // from byte 3 to byte 18.
            int urlLengthMax = urlCodeInByte > -1 ? 15 : 16;
            if (urlLength > urlLengthMax) {
                urlLength = urlLengthMax;
            }

            System.arraycopy(URLString.getBytes(), 0, dataBuffer, 3, urlLength);

            // The code byte goes right after the text at urlLength + 3. For code 0 with no suffix,
            // 7 is written instead of 0.
            if (urlCodeInByte > -1) {
                if (urlEncoInByte.isEmpty() || urlEncoInByte.equalsIgnoreCase("") || urlEncoInByte.length() == 0) {
                    if (urlCodeInByte == 0) {
                        dataBuffer[urlLength + 3] = 7;
                    } else {
                        dataBuffer[urlLength + 3] = (byte) urlCodeInByte;
                    }
                } else {
                    dataBuffer[urlLength + 3] = (byte) urlCodeInByte;
                }
            }

            // Runs only for a non-empty suffix, which is clipped so the frame stays within 19
            // bytes. urlLength 12 with a 5-byte suffix gives 5 + 12 + 4 = 21, so the suffix is cut
            // to 19 - 16 = 3 bytes.
            if (!urlEncoInByte.isEmpty() || !urlEncoInByte.equalsIgnoreCase("") || urlEncoInByte.length() > 0) {
                if (URLString.indexOf("eiot.co") > -1) {
                    urlEncoInByte = String.valueOf(urlEncoInByte);
                }
                int urlEncoLength = urlEncoInByte.getBytes().length;

                if (urlEncoLength + urlLength + 4 > 19) {
                    urlEncoLength = 19 - (urlLength + 4);
                }
                System.arraycopy(urlEncoInByte.getBytes(), 0, dataBuffer, 4 + urlLength, urlEncoLength);
            }
            executeCommand(Commands.SET_EDDYSTONE, dataBuffer, defaultCommandTimeout, false, 100);
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
            isShowFailMessage = true;
            mHandlerSetCommand.post(cancelCommand);
        }
    }

    private void setEnergyPowerSavingTime() {
        try {
            // Converts "HH:mm" start and end times to minutes after midnight after a leading 1, so
            // 22:30 to 06:00 gives 1, 1350, 360 as two 16-bit values. Text without a colon or with
            // non-numbers throws, the catch only logs, and no command or timeout is armed.
            if (!TextUtils.isEmpty(smartDeviceDefaultConfiguration.energyPowerSavingStartTime)
                    && !TextUtils.isEmpty(smartDeviceDefaultConfiguration.energyPowerSavingEndTime)) {
                int startNewHour, startNewMinute, endNewHour, endNewMinute;
                startNewHour = Integer.parseInt(smartDeviceDefaultConfiguration.energyPowerSavingStartTime.split(":")[0]);
                startNewMinute = Integer.parseInt(smartDeviceDefaultConfiguration.energyPowerSavingStartTime.split(":")[1]);

                endNewHour = Integer.parseInt(smartDeviceDefaultConfiguration.energyPowerSavingEndTime.split(":")[0]);
                endNewMinute = Integer.parseInt(smartDeviceDefaultConfiguration.energyPowerSavingEndTime.split(":")[1]);
                //Control by time
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                stream.write((byte) 1);
                BinaryReader.writeUInt16(stream, (startNewHour * 60) + startNewMinute);
                BinaryReader.writeUInt16(stream, (endNewHour * 60) + endNewMinute);

                byte[] buffer = stream.toByteArray();
                Log.e(TAG, "setEnergyPowerSavingTime: data => " + Utils.bytesToHex(buffer));
                executeCommand(Commands.SET_ENERGY_SAVING_MODE, buffer, defaultCommandTimeout, false, 100);
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    }

    private void setEnergySavingAdvertisementInterval() {
        try {
            // Four bytes: 1, EnergySavingAdvertisementInterval as a little-endian short, then
            // EnergySavingGlobalTXPower as one byte. The String.valueOf and parseInt pair turns
            // the number into text and back before the byte cast.
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            byteArrayOutputStream.write((byte) 1);

            ByteBuffer byteBuffer = ByteBuffer.allocate(2);
            byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
            byteBuffer.putShort(smartDeviceDefaultConfiguration.EnergySavingAdvertisementInterval);
            byteArrayOutputStream.write(byteBuffer.array());

            byteBuffer = ByteBuffer.allocate(1);
            byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
            byteBuffer.put((byte) Integer.parseInt(String.valueOf(smartDeviceDefaultConfiguration.EnergySavingGlobalTXPower)));
            byteArrayOutputStream.write(byteBuffer.array());

            byte[] buffer = byteArrayOutputStream.toByteArray();
            executeCommand(Commands.SET_INSIGMA_FRAME_POWER_SAVING_PARA, buffer,
                    defaultCommandTimeout, false, 100);
        } catch (IOException e) {
            MyBugfender.Log.e(TAG, e);
        }
    }

    private void updateCameraValues() {
        // Encodes the ten camera values in this order through writeByte. The two Short entries are
        // written big-endian for this command, so the PencilSmartVision values give 12 bytes: 04
        // 04 04 00 64 14 08 04 00 00 B4 04. A false result returns before executeCommand, so
        // nothing is sent and no cancelCommand timeout is armed for this step.
        Class[] type = new Class[]{Byte.class, Byte.class, Byte.class, Short.class, Byte.class,
                Byte.class, Byte.class, Byte.class, Short.class, Byte.class};

        Commands command = Commands.SET_CAMERA_SETTING;
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        boolean status = VisionDoorTwoProcessFragment.writeByte(type[0], null, stream, command, null, false, brightness);
        if (!status) {
            return;
        }

        status = VisionDoorTwoProcessFragment.writeByte(type[1], null, stream, command, null, false, contrast);
        if (!status) {
            return;
        }

        status = VisionDoorTwoProcessFragment.writeByte(type[2], null, stream, command, null, false,
                saturation);
        if (!status) {
            return;
        }

        status = VisionDoorTwoProcessFragment.writeByte(type[3], null, stream,
                command, null, false, shutterSpeed);
        if (!status) {
            return;
        }

        status = VisionDoorTwoProcessFragment.writeByte(type[4], null, stream, command, null, false,
                cameraQuality);
        if (!status) {
            return;
        }

        status = VisionDoorTwoProcessFragment.writeByte(type[5], null, stream, command, null, false,
                effects);
        if (!status) {
            return;
        }

        status = VisionDoorTwoProcessFragment.writeByte(type[6], null, stream, command, null, false,
                lightMode);
        if (!status) {
            return;
        }

        status = VisionDoorTwoProcessFragment.writeByte(type[7], null, stream, command, null, false,
                cameraCLK);
        if (!status) {
            return;
        }

        status = VisionDoorTwoProcessFragment.writeByte(type[8], null, stream, command, null, false,
                cdly);
        if (!status) {
            return;
        }

        status = VisionDoorTwoProcessFragment.writeByte(type[9], null, stream, command, null, false,
                gain);
        if (!status) {
            return;
        }

        executeCommand(command, stream.toByteArray(), defaultCommandTimeout, false, 100);
    }

    private void updateCamera2Values() {
        // Same encoding and the same parameter values as updateCameraValues, sent with the second
        // camera's command. The other type's values give 05 05 04 00 FA 1E 08 04 00 00 5A 02.
        Class[] type = new Class[]{Byte.class, Byte.class, Byte.class, Short.class, Byte.class,
                Byte.class, Byte.class, Byte.class, Short.class, Byte.class};

        Commands command = Commands.SET_CAMERA2_SETTING;
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        boolean status = VisionDoorTwoProcessFragment.writeByte(type[0], null, stream, command, null, false, brightness);
        if (!status) {
            return;
        }

        status = VisionDoorTwoProcessFragment.writeByte(type[1], null, stream, command, null, false, contrast);
        if (!status) {
            return;
        }

        status = VisionDoorTwoProcessFragment.writeByte(type[2], null, stream, command, null, false,
                saturation);
        if (!status) {
            return;
        }

        status = VisionDoorTwoProcessFragment.writeByte(type[3], null, stream,
                command, null, false, shutterSpeed);
        if (!status) {
            return;
        }

        status = VisionDoorTwoProcessFragment.writeByte(type[4], null, stream, command, null, false,
                cameraQuality);
        if (!status) {
            return;
        }

        status = VisionDoorTwoProcessFragment.writeByte(type[5], null, stream, command, null, false,
                effects);
        if (!status) {
            return;
        }

        status = VisionDoorTwoProcessFragment.writeByte(type[6], null, stream, command, null, false,
                lightMode);
        if (!status) {
            return;
        }

        status = VisionDoorTwoProcessFragment.writeByte(type[7], null, stream, command, null,
                false, cameraCLK);
        if (!status) {
            return;
        }

        status = VisionDoorTwoProcessFragment.writeByte(type[8], null, stream, command, null, false,
                cdly);
        if (!status) {
            return;
        }

        status = VisionDoorTwoProcessFragment.writeByte(type[9], null, stream, command, null, false,
                gain);
        if (!status) {
            return;
        }

        executeCommand(command, stream.toByteArray(), defaultCommandTimeout, false, 100);
    }

//endregion "Started command process"

    /**
     * Write byte
     *
     * @param type      value type
     * @param editText  editText
     * @param stream    ByteArrayOutputStream
     * @param command   Commands
     * @param spinner   Spinner
     * @param fromAuto  from auto
     * @param autoValue auto value
     * @return return write byte value status
     */
    public static boolean writeByte(Class<?> type, EditText editText,
                                    ByteArrayOutputStream stream, Commands command,
                                    Spinner spinner, boolean fromAuto, String autoValue) {
        // Passes index -1, so the serial-number character branch of the full overload never
        // applies to these calls.
        return writeByte(type, editText, stream, command, spinner, fromAuto, autoValue, -1);
    }

    /**
     * Write byte
     *
     * @param type      value type
     * @param editText  editText
     * @param stream    ByteArrayOutputStream
     * @param command   Commands
     * @param spinner   Spinner
     * @param fromAuto  from auto
     * @param autoValue auto value
     * @param index     index
     * @return return write byte value status
     */
    public static boolean writeByte(Class<?> type, EditText editText,
                                    ByteArrayOutputStream stream, Commands command,
                                    Spinner spinner, boolean fromAuto, String autoValue, int index) {
        try {
            String data;
            // Precedence of the data source: a non-empty autoValue wins, otherwise the spinner
            // selection when fromAuto is true, otherwise the EditText text. A null view on the
            // chosen path throws and gives false.
            if (TextUtils.isEmpty(autoValue)) {
                if (fromAuto) {
                    data = spinner.getSelectedItem().toString();
                } else {
                    data = editText.getText().toString();
                    // For the serial number at index 1 or 2, the first character is replaced by
                    // its character code as text, so "A" becomes "65" and is encoded as a number
                    // below.
                    if (command == Commands.SET_SERIAL_NUMBER && (index == 1 || index == 2)) {
                        data = Integer.toString(data.charAt(0));
                    }
                }
            } else {
                data = autoValue;
            }

            // Checked before the type, so this command is always written as an unsigned 16-bit
            // value, whatever type is passed.
            if (command == Commands.WRITE_BATTERY_MODE_TIMEOUT) {
                int value = Integer.parseInt(data);
                BinaryReader.writeUInt16(stream, value);
            } else if (type == Float.class) {

                float value = Float.parseFloat(data);
                ByteBuffer varBuffer = ByteBuffer.allocate(4);
                // Float and Integer values are written as four little-endian bytes. DELETE_IMAGE
                // and READ_IMAGE_SPECIFIC_SEQUENCE use Common.getIntBytes instead.
                varBuffer.order(ByteOrder.LITTLE_ENDIAN);
                varBuffer.putFloat(value);
                stream.write(varBuffer.array());

            } else if (type == Integer.class) {//If Integer Type
                if (command == Commands.DELETE_IMAGE ||
                        command == Commands.READ_IMAGE_SPECIFIC_SEQUENCE) {
                    int sequenceNo = Integer.parseInt(data);
                    byte[] sequenceBytes = Common.getIntBytes(sequenceNo);
                    stream.write(sequenceBytes);
                } else {
                    int value = Integer.parseInt(data);
                    ByteBuffer varBuffer = ByteBuffer.allocate(4);
                    varBuffer.order(ByteOrder.LITTLE_ENDIAN);
                    varBuffer.putInt(value);
                    stream.write(varBuffer.array());
                }
            } else if (type == Byte.class) {//If Byte Type
                // The cast keeps the low eight bits, so "200" goes out as C8. Non-numeric text
                // throws and the method returns false.
                byte varData = (byte) Integer.parseInt(data);
                ByteBuffer varBuffer = ByteBuffer.allocate(1);
                varBuffer.order(ByteOrder.LITTLE_ENDIAN);
                varBuffer.put(varData);
                stream.write(varBuffer.array());

            } else if (type == Short.class) {//If Short Type
                if (command == Commands.SET_MAJOR_MINOR_VERSION ||
                        command == Commands.MODIFY_LAST_READ_EVENT_INDEX ||
                        command == Commands.READ_OLDEST_N_EVENT ||
                        command == Commands.SET_REAL_TIME_CLOCK ||
                        command == Commands.WRITE_DIAGNOSTIC_EVENT_INTERVAL ||
                        command == Commands.WRITE_BATTERY_MODE_TIMEOUT) {

                    int value = Integer.parseInt(data);
                    stream.write(new byte[]{});

                } else {
                    short varData = Short.parseShort(data);
                    ByteBuffer varBuffer = ByteBuffer.allocate(2);
                    // Only the two camera setting commands write shorts big-endian: "250" becomes
                    // 00 FA there and FA 00 for any other command. Text outside the short range
                    // throws and returns false.
                    varBuffer.order(command == Commands.SET_CAMERA_SETTING ||
                            command == Commands.SET_CAMERA2_SETTING ?
                            ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN);
                    varBuffer.putShort(varData);
                    stream.write(varBuffer.array());
                }
            } else if (type == Date.class) {// For data type
                // A date that DateUtils turns into 0 seconds counts as a failure and writes
                // nothing.
                long value = DateUtils.getSeconds(data, TimeZone.getDefault());
                if (value == 0) {
                    return false;
                }
                BinaryReader.writeUInt32(stream, value);

            } else if (command == Commands.SET_CHANGE_PASSWORD) { // Change Password
                stream.write(Common.getPassword(data));

            } else if (command == Commands.SET_MAC_ADDRESS) { // MAC addresss
                stream.write(Common.hexStringToByteArray(data));

            } else if (command == Commands.SET_GPS_LOCATION) { // GPS location
                byte[] array = Common.getLatLong(data);
                stream.write(array);

            } else if (command == Commands.SET_IBEACON_UUID) {
                stream.write(Utils.hexToBytes(data.replace("-", "")));
            } else {
                stream.write(data.getBytes());
            }

            return true;
        } catch (Exception ex) {
            // Every parse or write error ends up here, and the caller sees false and stops
            // building its payload.
            MyBugfender.Log.e(TAG, ex);
        }
        return false;
    }

    /**
     * Waits pause ms on the sequence handler, then replaces any armed timeout with a new
     * cancelCommand after timeout ms and sends. With the default 5000 ms and a 100 ms pause, a
     * silent device is marked Failed about 5100 ms after the call. A null manager sends nothing,
     * but the timeout is still armed. A non-positive timeout arms no timeout.
     */
    private void executeCommand(Commands command, byte[] data,
                                final Integer timeout, boolean isLog, int pause) {
        mHandlerSetCommand.postDelayed(() -> {
            mHandlerSetCommand.removeCallbacks(cancelCommand);
            if (timeout > 0) {
                mHandlerSetCommand.postDelayed(cancelCommand, timeout);
            }
            if (isLog) {
                sendUpdate("Executing command:" + command.toString());
            }
            if (connectionManager != null) {
                connectionManager.sendCommand(command, data);
            }
        }, pause);
    }

    /**
     * Shows a short toast on the UI thread; used only when executeCommand is asked to log, and
     * every caller here passes false.
     */
    private void sendUpdate(String message) {

        if (getActivity() != null) {
            getActivity().runOnUiThread(() ->
                    Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show());
        }
    }

    /**
     * Reuses progressDialog like showAlertDialog does. If it is showing, only the message changes;
     * otherwise a new non-cancelable dialog is shown. An empty message shows Please Wait followed
     * by three dots.
     */
    private void showProgress(String message) {
        getActivity().runOnUiThread(() -> {
            try {
                if (progressDialog != null) {
                    if (!progressDialog.isShowing()) {
                        progressDialog = new ProgressDialog(getActivity());

                        if (TextUtils.isEmpty(message)) {
                            progressDialog.setMessage(language.get("PleaseWait",
                                    "Please Wait") + "...");
                        } else {
                            progressDialog.setMessage(message);
                        }

                        progressDialog.setCancelable(false);
                        progressDialog.setCanceledOnTouchOutside(false);

                        progressDialog.show();
                    } else {
                        if (TextUtils.isEmpty(message)) {
                            progressDialog.setMessage(language.get("PleaseWait",
                                    "Please Wait") + "...");
                        } else {
                            progressDialog.setMessage(message);
                        }
                    }
                } else {
                    progressDialog = new ProgressDialog(getActivity());

                    if (TextUtils.isEmpty(message)) {
                        progressDialog.setMessage(language.get("PleaseWait", "Please Wait")
                                + "...");
                    } else {
                        progressDialog.setMessage(message);
                    }

                    progressDialog.setCancelable(false);
                    progressDialog.setCanceledOnTouchOutside(false);
                    progressDialog.show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Dismisses whichever progress dialog the field holds; calling it twice or with no dialog has
     * no effect beyond the null check.
     */
    private void dismissProgress() {
        try {
            getActivity().runOnUiThread(() -> {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private BroadcastReceiver localBroadCastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Acts only on the filter-device action with key_current_item equal to 1. It takes the
            // scanned MAC, replaces the scanner and starts a scan narrowed to that MAC, whose
            // results onDeviceFound checks. A missing MAC extra is null, which TextUtils.isEmpty
            // treats as empty, so an open scan runs instead.
            if (intent != null && intent.getAction()!= null &&
                    "com.melreTia.association.FILTER_DEVICE_ACTION".equalsIgnoreCase(intent.getAction())) {
                int currentItem = intent.getIntExtra("key_current_item", 0);
                if (currentItem == 1) {
                    scanMacAddress = intent.getStringExtra("key_scan_mac_address");
                    stopScanning();
                    initScanner();
                    showScanList(scanMacAddress);
                }
            }
        }
    };

    /**
     * Marks the row of the given step Success or Failed on the UI thread and redraws the list. A
     * step with no row is skipped. The power-saving row is matched by its English label and left
     * untouched while either time is empty.
     */
    private synchronized void updateExecutionCommandStatus(final processStepInstallationCommand command, final boolean status) {
        if (getActivity() != null) {

            getActivity().runOnUiThread(() -> {
                if (installationCommandDataModelKeyList != null) {
                    InstallationCommandDataModel commandData = installationCommandDataModelKeyList.get(command);

                    if (commandData != null) {
                        if (commandData.CommandText.equalsIgnoreCase("Energy Power Saving Time")) {
                            if (TextUtils.isEmpty(smartDeviceDefaultConfiguration.energyPowerSavingStartTime)
                                    || TextUtils.isEmpty(smartDeviceDefaultConfiguration.energyPowerSavingEndTime)) {
                                return;
                            }
                        }

                        commandData.setCommandStatus(status ? "Success" : "Failed");
                        binding.commandProcessList.invalidateViews();
                        binding.commandProcessList.refreshDrawableState();
                        installationCommandListAdapter.notifyDataSetChanged();
                    }
                }
            });
        }
    }

    /**
     * Last visibility reported by setMenuVisibility, read by onViewCreated to start the first
     * scan.
     */
    private boolean menuVisible = false;

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        this.menuVisible = menuVisible;
        if (menuVisible) {
            showScanList("");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unregisterLocationBroadCastReceiver();
        scanMacAddress = "";
        stopScanning();
        mHandlerSetCommand.removeCallbacksAndMessages(null);
        mHandler.removeCallbacksAndMessages(null);
        isConfigurationRunning = false;
        isBYPassCalibrateGyro = false;
        if (isDeviceConnected && connectionManager != null) {
            connectionManager.disconnect(false);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnNextDoor) {
            if (getActivity() != null) {
                unregisterLocationBroadCastReceiver();
                scanMacAddress = "";
                Intent broadCastIntent = new Intent("com.melreTia.association.DOOR_CHANGE_ACTION");
                broadCastIntent.putExtra("key_door_number", 2);
                broadCastIntent.putExtra("key_device_id", lastConnectedSmartDevice.getSerialNumber());
                broadCastIntent.putExtra("key_device_type",
                        lastConnectedSmartDevice.getSmartDeviceType().getDeviceType());
                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(broadCastIntent);
            }
        }
    }

    /**
     * Chooses the action: update when in update mode or when doorNumber is not 2, and upload only
     * for a first association on door 2. So doorNumber 2 uploads, while 3 or 0 updates. The extras
     * always carry door number 2 with the device's serial and type.
     */
    private void callAssociationUpdate() {
        if (getActivity() != null) {
            String action;
            if (isNeedToUpdateAssociation || doorNumber != 2) {
                action = "com.melreTia.association.UPDATE_ASSOCIATION_ACTION";
            } else {
                action = "com.melreTia.association.UPLOAD_ASSOCIATION_ACTION";
            }
            Intent broadCastIntent = new Intent(action);
            broadCastIntent.putExtra("key_device_id", lastConnectedSmartDevice.getSerialNumber());
            broadCastIntent.putExtra("key_device_type", lastConnectedSmartDevice.getSmartDeviceType().getDeviceType());
            broadCastIntent.putExtra("key_door_number", 2);
            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(broadCastIntent);
        }
    }
}
