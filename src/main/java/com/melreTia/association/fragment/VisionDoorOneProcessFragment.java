/*
 * Runs the association of one smart device found by an installation scan: it scans over Bluetooth
 * LE, lets the user pick a listed device or reacts to a broadcast asking for one MAC address,
 * connects, and writes a series of configuration commands built from the device type's stored JSON
 * defaults. Scan hits arrive through the scanner callbacks and refresh the list, while connection
 * events and command replies arrive through the device callbacks. Configuration is a two-runnable
 * state machine on a main-looper handler. A dispatcher sends the current step, then a reply, a
 * timeout or a disconnect during the gyro step marks that step's row Success or Failed and posts a
 * chooser that picks the next step, skipping steps the type or firmware does not take. At the end
 * it broadcasts an upload or update of the association tagged with door number 1, or offers Retry
 * and Cancel; all of these paths read and write the same step fields, run flags and step-to-row
 * map.
 */
package com.melreTia.association.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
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
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bugfender.sdk.MyBugfender;
import com.melreTia.adapter.LeDeviceListAdapter;
import com.melreTia.association.adapter.VisionInstallationCommandListAdapter;
import com.melreTia.base.BaseFragment;
import com.melreTia.main.R;
import com.melreTia.main.databinding.FragmentAssociationDoorOneBinding;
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
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Acts as scan listener, device-connection listener and click handler at once, so every callback
 * below works on the same fields; both the scanner and the connection manager are created with
 * this instance as their callback target.
 */
public class VisionDoorOneProcessFragment extends BaseFragment implements ScannerCallback, SmartDeviceCallback, View.OnClickListener {

    private static final String TAG = "VisionDoorOneProcess";

    private FragmentAssociationDoorOneBinding binding;

    /**
     * Recreated on every scan start so it wraps the current device store's list; onDeviceFound
     * pushes updated lists into whichever adapter is current.
     */
    private LeDeviceListAdapter leDeviceListAdapter;
    private VisionInstallationCommandListAdapter installationCommandListAdapter;
    /**
     * Created once per view in onViewCreated and reused for every connect and Retry; every command
     * of the configuration run goes out through it.
     */
    private SmartDeviceManager connectionManager = null;
    /**
     * Nulled by stopScanning after being destroyed, so every rescan must call initScanner first;
     * showScanList does nothing while this is null.
     */
    private BluetoothLeScanner bluetoothLeScanner = null;
    private ProgressDialog progressDialog;
    /**
     * Non-empty only while a scan is looking for one MAC address; onDeviceFound matches hits
     * against it, and list taps, matches, scan end and onDestroyView reset it to empty.
     */
    private String scanMacAddress = "";
    /**
     * Main-looper handler that carries the step runnables, the delayed command sends and the
     * cancelCommand timeout; onDestroyView clears all of them at once.
     */
    private Handler mHandlerSetCommand = null;
    /**
     * Used only to end the pull-to-refresh spinner.
     */
    private Handler mHandler = null;
    /**
     * Set in connect so a Retry can reconnect the same device, and set again in onConnect; the
     * step chooser, the finish branch and the broadcasts read its type and serial.
     */
    private SmartDevice lastConnectedSmartDevice = null;
    /**
     * Maps each step of the run to its status row so a reply can mark the right row; steps without
     * a row, such as start or a step whose row was not added, map to null and change nothing.
     */
    private HashMap<processStepInstallationCommand, InstallationCommandDataModel> installationCommandDataModelKeyList = new HashMap<>();
    /**
     * Rows in display order; the finish branch scans this list for the literal status Failed.
     */
    private List<InstallationCommandDataModel> installationCommandDataModelList = new ArrayList<>();
    /**
     * Rebuilt from the type's stored JSON on each successful configureCommands and read by all
     * command builders; it stays null until the first connection reaches that point.
     */
    private SmartDeviceDefaultConfiguration smartDeviceDefaultConfiguration;
    /**
     * Reused only by showAlertDialog, so a second message updates a dialog still on screen instead
     * of stacking a new one; the other dialogs in this class are local variables.
     */
    private AlertDialog alertDialog;
    /**
     * Set by a command builder whose payload could not be built; tells cancelCommand to drop the
     * link and show the failure dialog instead of moving to the next step.
     */
    private boolean isShowFailMessage = false;
    /**
     * True from 500 ms after the rows are built until the chooser reaches idle; while it is false,
     * onCommandData ignores replies and a timeout disconnects instead of advancing.
     */
    private boolean isConfigurationRunning = false;
    /**
     * Starts true and is turned false only by the finish check when some row failed; Retry and
     * Cancel set it back to true so the next run starts clean.
     */
    private boolean isConfigurationExecutedCompletely = true;
    /**
     * Records whether a MAC-filtered scan found its target; stopScanProcess alerts only when this
     * is false and a filter is still set as the scan ends.
     */
    private boolean isDeviceFound = true;
    /**
     * Milliseconds to wait for each command's reply, counted from the moment the command is
     * actually sent.
     */
    private int defaultCommandTimeout = 5000;
    /**
     * False from connect until onConnect, so a disconnect in that window counts as a failed
     * connection; once true, disconnects are treated as part of the run.
     */
    private boolean isDeviceConnected = false;
    /**
     * Read from the fragment arguments; together with doorNumber it picks the update or upload
     * broadcast and decides whether the next-door button may appear.
     */
    private boolean isNeedToUpdateAssociation = false;
    /**
     * Set only while the gyro calibration command is in flight; lets onDisconnect count a link
     * drop at that step as a success.
     */
    private boolean isBYPassCalibrateGyro = false;
    /**
     * Read from the arguments; compared with 1 in callAssociationUpdate and with 1 again when the
     * next-door button is shown.
     */
    private int doorNumber;
    /**
     * Kept so onDestroyView unregisters from the same manager it registered with; stays null when
     * there was no activity to register with.
     */
    private LocalBroadcastManager broadcastManager = null;

    /**
     * Listens for in-process filter requests; only an intent whose int extra key_current_item is 0
     * starts a scan for the MAC address it carries.
     */
    private final BroadcastReceiver localBroadCastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Both a non-null action and this exact action, case ignored, are required before any
            // extra is read.
            if (intent != null && intent.getAction() != null && "com.melreTia.association.FILTER_DEVICE_ACTION".equalsIgnoreCase(intent.getAction())) {

                // The extra defaults to -1, so an intent without it starts nothing.
                int tabPosition = intent.getIntExtra("key_current_item", -1);

                if (tabPosition == 0) {

                    // A missing string extra gives null here, which TextUtils.isEmpty treats like
                    // an empty filter in showScanList and onDeviceFound.
                    scanMacAddress = intent.getStringExtra("key_scan_mac_address");

                    // The old scanner is destroyed and a new one built before scanning, because
                    // showScanList does nothing once stopScanning has nulled the scanner.
                    stopScanning();
                    initScanner();
                    showScanList(scanMacAddress);
                }
            }
        }
    };

    public VisionDoorOneProcessFragment() {
    }

    /**
     * Builds a separate fragment whose arguments carry the association mode and door number; the
     * instance this is called on is left unchanged, and the new fragment's onViewCreated reads the
     * values back.
     */
    public VisionDoorOneProcessFragment newInstance(boolean isNeedToUpdateAssociation, int doorNumber) {

        VisionDoorOneProcessFragment visionDoorOneProcessFragment = new VisionDoorOneProcessFragment();

        Bundle args = new Bundle();
        args.putBoolean("key_update_association", isNeedToUpdateAssociation);
        args.putInt("key_door_number", doorNumber);

        visionDoorOneProcessFragment.setArguments(args);

        return visionDoorOneProcessFragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        binding =
                DataBindingUtil.inflate(LayoutInflater.from(getActivity()), R.layout.fragment_association_door_one, container, false);

        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        // Without arguments the fields keep their defaults, update mode off and door number 0,
        // which callAssociationUpdate treats as a door other than 1.
        if (getArguments() != null) {
            isNeedToUpdateAssociation = getArguments().getBoolean("key_update_association");
            doorNumber = getArguments().getInt("key_door_number");
        }

        // Registered before any scan starts, so a filter request arriving right after the view
        // appears is handled; onDestroyView unregisters it.
        registerLocationBroadCastReceiver();

        Log.d(TAG, "onViewCreated: isNeedToUpdateAssociation => " + isNeedToUpdateAssociation);

        initScanner();

        // The manager reports connection events and command replies back through the
        // SmartDeviceCallback methods of this fragment.
        connectionManager = new SmartDeviceManager(getActivity(), this, true);
        // Both handlers use the main looper, so step runnables, timeouts and command sends all run
        // on the UI thread in the order they fall due.
        mHandlerSetCommand = new Handler(Looper.getMainLooper());
        mHandler = new Handler(Looper.getMainLooper());

        binding.btnNextDoor.setOnClickListener(this);

        // The command adapter starts empty; makeCommandList fills it once a device is connected
        // and its configuration is loaded.
        installationCommandListAdapter = new VisionInstallationCommandListAdapter(new ArrayList<>(), getActivity());

        // Scanning starts here only if setMenuVisibility had already marked the fragment visible
        // before its view was created.
        if (menuVisible) {
            showScanList("");
        }

        // Pull-to-refresh restarts an unfiltered scan with a cleared device list and keeps the
        // spinner for 3000 ms, ended through mHandler so onDestroyView can cancel it.
        binding.swipeToRefresh.setOnRefreshListener(() -> {

            showScanList("");

            getActivity().runOnUiThread(() -> {
                binding.swipeToRefresh.setRefreshing(true);
                mHandler.postDelayed(() -> binding.swipeToRefresh.setRefreshing(false), 3000);
            });
        });
    }

    /**
     * Builds a new scanner reporting to this fragment, reading the location-limit preference each
     * time so a rescan picks up a changed value.
     */
    private void initScanner() {
        bluetoothLeScanner = new BluetoothLeScanner(TAG, this, getActivity(), false, SPreferences.getIsLimitLocation(getActivity()));
    }

    private void registerLocationBroadCastReceiver() {

        if (getActivity() != null) {

            broadcastManager = LocalBroadcastManager.getInstance(getActivity());
            broadcastManager.registerReceiver(localBroadCastReceiver, new IntentFilter("com.melreTia.association.FILTER_DEVICE_ACTION"));
        }
    }


    private void unregisterLocationBroadCastReceiver() {

        if (broadcastManager != null) {
            broadcastManager.unregisterReceiver(localBroadCastReceiver);
        }
    }

    /**
     * Starts a fresh scan: the running one is stopped, the store is cleared, a new adapter is
     * bound to the store's list, and the installation scan begins. Only a non-empty MAC is passed
     * to the scanner as a filter. When Bluetooth is off or LE is unsupported, polling takes over
     * instead.
     */
    private void showScanList(String scanMacAddress) {
        try {
            if (getActivity() != null) {
                boolean isBluetoothOn = BluetoothUtils.isBluetoothOn(getActivity());
                boolean isBluetoothLeSupported = BluetoothUtils.isBluetoothLeSupported(getActivity());
                // The enable request is made on every call, before the state checks, whatever the
                // current Bluetooth state is.
                BluetoothUtils.askUserToEnableBluetoothIfNeeded(getActivity());
                if (isBluetoothOn && isBluetoothLeSupported) {
                    if (bluetoothLeScanner != null) {
                        bluetoothLeScanner.stopScanDeviceWithoutCallback();
                        bluetoothLeScanner.getDeviceStore().clear();
                        if (!TextUtils.isEmpty(scanMacAddress)) {
                            bluetoothLeScanner.setSpecificMacAddressForScanning(scanMacAddress);
                        }
                        leDeviceListAdapter = new LeDeviceListAdapter(getActivity(), bluetoothLeScanner.getDeviceStore().getDeviceList());
                        binding.deviceScanList.setAdapter(leDeviceListAdapter);
                        binding.deviceScanList.setCacheColorHint(0);
                        binding.deviceScanList.setOnItemClickListener(deviceListItemClickListener);
                        bluetoothLeScanner.startScanDevice(-1, true, ScanType.SmartCameraVisionInstallation);
                    }
                } else {
                    // On this path the MAC filter passed in is not applied; the scan started after
                    // polling is unfiltered.
                    waitForBluetoothOn(ScanType.SmartCameraVisionInstallation);
                }
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    }

    /**
     * Polls once a second until Bluetooth is on and LE is supported, then starts the same
     * unfiltered installation scan as showScanList. Each poll that still finds it off schedules
     * the next one; polling ends when the scan starts or getActivity returns null.
     */
    private void waitForBluetoothOn(ScanType scanType) {

        // new Handler() binds to the calling thread's looper; every caller here runs on the UI
        // thread, so the polls run there too.
        new Handler().postDelayed(() -> {
            try {
                if (getActivity() != null) {
                    boolean isBluetoothOn = BluetoothUtils.isBluetoothOn(getActivity());
                    boolean isBluetoothLeSupported = BluetoothUtils.isBluetoothLeSupported(getActivity());
                    if (isBluetoothOn && isBluetoothLeSupported) {
                        if (bluetoothLeScanner != null) {
                            bluetoothLeScanner.stopScanDeviceWithoutCallback();
                            bluetoothLeScanner.getDeviceStore().clear();
                            leDeviceListAdapter = new LeDeviceListAdapter(getActivity(), bluetoothLeScanner.getDeviceStore().getDeviceList());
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
     * Tapping a listed device asks for confirmation before connecting. It clears any MAC filter
     * and marks the target as not found, so a later scan end does not report a missing filtered
     * device; scanning keeps going until connect stops it.
     */
    private final AdapterView.OnItemClickListener deviceListItemClickListener = (parent, view, position, id) -> {
        try {
            Log.d(TAG, ": deviceListItemClickListener");
            isDeviceFound = false;
            scanMacAddress = "";
            SmartDevice smartDevice = leDeviceListAdapter.getItem(position);

            AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
            alertDialog.setTitle(Html.fromHtml("<b><font color='#400B75'>" + language.get("Info", "Info") + "</font></b>"));
            alertDialog.setMessage(Html.fromHtml(getAssociationMessage(smartDevice)));
            // OK shows the progress dialog and connects; the outcome arrives later through
            // onConnect or onDisconnect.
            alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, language.get("OK", "Ok"), (dialog, which) -> {
                try {
                    showProgress("");
                    connect(smartDevice);
                } catch (Exception e) {
                    MyBugfender.Log.e(TAG, e);
                }
            });
            // Cancel only closes the dialog; the scan and the list stay as they are.
            alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, language.get("CANCEL", "Cancel"), (dialog, which) -> {

            });
            alertDialog.show();
            alertDialog.setCancelable(false);
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
            MyBugfender.Log.e(TAG, e);
        }
    };


    /**
     * Builds the HTML confirmation text naming Utils.CoolerSerial; the two listed device types get
     * an extra red, bold line first, and a null device yields an empty message.
     */
    private String getAssociationMessage(SmartDevice smartDevice) {

        if (smartDevice != null) {

            if (smartDevice.getSmartDeviceType() == SmartDeviceType.PencilSmartVision ||
                    smartDevice.getSmartDeviceType() == SmartDeviceType.SingleCam) {
                return "<b><font color='#F40009'>"
                        + language.get("DoorClosedPreciseDoorCalibration",
                        "The cooler door must be closed to set precise door calibration.") + "</font></b>\n"
                        + language.get("AddAssociationTo",
                        "Are you sure to add association to") + " "
                        + Utils.CoolerSerial + "?";
            } else {
                return language.get("AddAssociationTo",
                        "Are you sure to add association to") + " "
                        + Utils.CoolerSerial + "?";
            }
        }
        return "";
    }


    /**
     * Starts a connection attempt. The password is looked up by the trimmed MAC address, scanning
     * is torn down so a later scan needs initScanner again, and isDeviceConnected is cleared so a
     * disconnect before onConnect is reported as a connection failure. A null device skips the
     * password step and is handed to the manager as is.
     */
    private void connect(SmartDevice smartDevice) {
        try {

            if (smartDevice != null) {
                smartDevice.setPassword(Utils.getBLEPassword(getActivity(), smartDevice.getAddress().trim(), null));
            }

            showProgress("");
            stopScanning();
            isDeviceConnected = false;
            lastConnectedSmartDevice = smartDevice;
            // One attempt per connect call; a failure comes back through onDisconnect, where Retry
            // calls connect again.
            connectionManager.setMaxAttempts(1);
            connectionManager.connect(smartDevice);
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    }

    /**
     * Called for each scan hit; the work moves to the UI thread because it shows dialogs and
     * updates the adapter.
     */
    @Override
    public void onDeviceFound(BluetoothLeScanner scanner, BluetoothLeDeviceStore deviceStore, SmartDevice sd,
                              Context context, boolean isUnknown, SmartDeviceModel deviceModel) {

        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> {
                try {
                    // A filtered scan reacts only to the first matching address: the filter is
                    // cleared in both branches, so later hits for the same device skip this block.
                    if (!TextUtils.isEmpty(scanMacAddress) && sd.getAddress().trim().equalsIgnoreCase(scanMacAddress)) {

                        // The device is offered for association only when the unassigned-device
                        // table has a row with this exact MAC; the query uses the filter string as
                        // received, not the trimmed advertised address.
                        long count = new SqLiteUnassignedDeviceModel().count(getActivity(), " MacAddress = ? ", new String[]{scanMacAddress});

                        if (count > 0) {

                            isDeviceFound = true;
                            scanMacAddress = "";
                            // Scanning stops before the dialog opens, so no further hits arrive
                            // while the user decides.
                            stopScanning();
                            AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
                            alertDialog.setTitle(Html.fromHtml("<b><font color='#400B75'>" + language.get("Info", "Info") + "</font></b>"));
                            alertDialog.setMessage(Html.fromHtml(getAssociationMessage(sd)));
                            alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, language.get("OK", "Ok"), (dialog, which) -> {
                                try {
                                    showProgress("");
                                    connect(sd);
                                } catch (Exception e) {
                                    MyBugfender.Log.e(TAG, e);
                                }
                            });
                            // Cancel needs initScanner first because stopScanning above nulled the
                            // scanner.
                            alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, language.get("CANCEL", "Cancel"), (dialog, which) -> {
                                initScanner();
                                showScanList("");
                            });
                            alertDialog.setCancelable(false);
                            alertDialog.setCanceledOnTouchOutside(false);
                            alertDialog.show();
                        } else {
                            // isDeviceFound stays false here, but the filter is already cleared,
                            // so stopScanProcess will not add a not-found alert on top of this
                            // dialog.
                            isDeviceFound = false;
                            scanMacAddress = "";
                            stopScanning();
                            AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
                            alertDialog.setTitle(Html.fromHtml("<b><font color='#400B75'>" + language.get("Info", "Info") + "</font></b>"));
                            alertDialog.setMessage(language.get("DeviceNotAvailableForAssociation", "Device not available for association"));
                            alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, language.get("OK", "Ok"), (dialog, which) -> {
                                initScanner();
                                showScanList("");
                            });
                            alertDialog.setCancelable(false);
                            alertDialog.setCanceledOnTouchOutside(false);
                            alertDialog.show();
                        }
                    }


                    // The list refresh runs for every hit, including right after the scanner was
                    // stopped above, using the store handed in by the callback.
                    if (leDeviceListAdapter != null && deviceStore != null) {
                        leDeviceListAdapter.updateArrayListData(deviceStore.getDeviceList());
                    }
                } catch (Exception e) {
                    MyBugfender.Log.e(TAG, e);
                }
            });
        }
    }

    /**
     * Scan end and scan failure both go through stopScanProcess; the error code is not used.
     */
    @Override
    public void onScanFinished(BluetoothLeScanner scanner, BluetoothLeDeviceStore deviceStore, Context context, boolean isUnknown) {
        stopScanProcess();
    }

    @Override
    public void onScanFailed(BluetoothLeScanner scanner, BluetoothLeDeviceStore deviceStore, Context context, boolean isUnknown, int errorCode) {
        stopScanProcess();
    }

    /**
     * Decides whether a filtered scan ended without a match. Example: a list tap or a rejected
     * match earlier left isDeviceFound false, then a filter request sets the MAC and no hit
     * matches; the scan ends with the filter still set, so the not-found alert shows. In every
     * other case both values are reset, isDeviceFound to false and the filter to empty.
     */
    private void stopScanProcess() {
        if (!isDeviceFound && !TextUtils.isEmpty(scanMacAddress)) {
            scanMacAddress = "";
            this.showAlertDialog(language.get("DeviceNotFoundInScanning.", "Device not found in scanning."));
        } else {
            isDeviceFound = false;
            scanMacAddress = "";
        }
    }

    /**
     * Destroys the scanner and drops the reference; a second call does nothing because of the null
     * check.
     */
    private void stopScanning() {
        if (bluetoothLeScanner != null) {
            bluetoothLeScanner.onDestroy();
            bluetoothLeScanner = null;
        }
    }

    /**
     * Shows an info dialog on the UI thread through the shared alertDialog field. If the last one
     * is still showing, only its message changes, and an empty message leaves it as it is;
     * otherwise a new dialog replaces it. An empty message gives Please Wait when an earlier
     * dialog exists, but no message at all on the very first call.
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
                            alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, language.get("OK", "Ok"), (dialog, which) -> {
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
                        alertDialog = new AlertDialog.Builder(getActivity()).create();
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
                    MyBugfender.Log.e(TAG, e);
                }
            });
        }
    }


    /**
     * Marks the link as up before anything else so later disconnects are not treated as a failed
     * connection, swaps the scan list for the command list, cancels any timeout left from an
     * earlier run and starts configuration.
     */
    @Override
    public void onConnect(SmartDevice d) {
        try {
            isDeviceConnected = true;
            lastConnectedSmartDevice = d;
            if (getActivity() != null) {
                getActivity().runOnUiThread(() -> {
                    binding.commandProcessList.setVisibility(View.VISIBLE);
                    binding.deviceScanList.setVisibility(View.GONE);
                });
                // A stale timeout from a previous run would otherwise fire later into this
                // connection and either disconnect it or mark a step failed.
                mHandlerSetCommand.removeCallbacks(cancelCommand);
                isBYPassCalibrateGyro = false;
                configureCommands(d);
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    }

    /**
     * Connection state changes are not used; only onConnect and onDisconnect drive this flow.
     */
    @Override
    public void onConnectStateChange(SmartDevice d, String status, Boolean stable) {

    }

    /**
     * Looks up the connected device in three local tables: its unassigned-device row by trimmed
     * MAC, then its device type row, then that type's config row. Each missing lookup dismisses
     * progress, tells the user and disconnects; isDeviceConnected is already true, so that
     * disconnect does not raise the connection-failure dialog. Any exception, such as invalid
     * JSON, is only logged and no command list is built.
     */
    private void configureCommands(SmartDevice d) {
        try {

            SqLiteSmartDeviceTypeModel sqLiteSmartDeviceTypeModel = new SqLiteSmartDeviceTypeModel();
            SqLiteSmartDeviceTypeConfigModel smartDeviceTypeConfigModel = new SqLiteSmartDeviceTypeConfigModel();
            SqLiteUnassignedDeviceModel sqLiteUnassignedDeviceModel = new SqLiteUnassignedDeviceModel();

            MyBugfender.Log.d(TAG, "Association MacAddress : " + d.getAddress().trim(), 3);

            List<SqLiteUnassignedDeviceModel> modelsList = sqLiteUnassignedDeviceModel.load(getActivity(), "MacAddress = ?", new String[]{d.getAddress().trim()});

            // Only the first row for this MAC is used; any further rows are ignored.
            if (!modelsList.isEmpty()) {
                sqLiteUnassignedDeviceModel = modelsList.get(0);
            } else {
                MyBugfender.Log.d(TAG, "Device Not Found In Unassigned Device List.", 2);
                dismissProgress();
                showAlertDialog(language.get("DeviceNotAvailableForAssociation", "Device not available for association"));
                connectionManager.disconnect(false);
                return;
            }


            // The type row is only checked for existence; the config JSON comes from a separate
            // table keyed by the same type id.
            List<SqLiteSmartDeviceTypeModel> smartDeviceTypeModelsList = sqLiteSmartDeviceTypeModel.load(getActivity(), "SmartDeviceTypeId = ?", new String[]{String.valueOf(sqLiteUnassignedDeviceModel.getSmartDeviceTypeId())});

            if (!smartDeviceTypeModelsList.isEmpty()) {

                List<SqLiteSmartDeviceTypeConfigModel> smartDeviceTypeConfigModels = smartDeviceTypeConfigModel.load(getActivity(), "SmartDeviceTypeId = ?", new String[]{String.valueOf(sqLiteUnassignedDeviceModel.getSmartDeviceTypeId())});

                // Without a config row for the type the user is told the device is not available,
                // and it is disconnected.
                if (!smartDeviceTypeConfigModels.isEmpty()) {

                    SqLiteSmartDeviceTypeConfigModel sqLiteSmartDeviceTypeConfigModel = smartDeviceTypeConfigModels.get(0);
                    String strSmartDeviceTypeConfig = sqLiteSmartDeviceTypeConfigModel.getSmartDeviceTypeConfig();
                    MyBugfender.Log.d(TAG, "SmartDeviceTypeConfig : " + strSmartDeviceTypeConfig, 3);
                    // The JSON supplies the defaults for every command of the run; the beacon
                    // identity fields are then overwritten from this device's own row, so devices
                    // of one type share settings but keep their own URL, UID and iBeacon ids.
                    JSONObject smartDeviceTypeConfigObj = new JSONObject(strSmartDeviceTypeConfig);
                    smartDeviceDefaultConfiguration = new SmartDeviceDefaultConfiguration(smartDeviceTypeConfigObj);

                    smartDeviceDefaultConfiguration.URLstring = sqLiteUnassignedDeviceModel.getEddystoneURL();
                    smartDeviceDefaultConfiguration.UIDNameSpace = sqLiteUnassignedDeviceModel.getEddystoneNameSpace();
                    smartDeviceDefaultConfiguration.UIDInstanceId = sqLiteUnassignedDeviceModel.getEddystoneUid();
                    smartDeviceDefaultConfiguration.iBeaconUUID = sqLiteUnassignedDeviceModel.getIBeaconUuid();
                    smartDeviceDefaultConfiguration.MajorVersion = sqLiteUnassignedDeviceModel.getIBeaconMajor();
                    smartDeviceDefaultConfiguration.MinorVersion = sqLiteUnassignedDeviceModel.getIBeaconMinor();

                    // makeCommandList posts to the UI thread, and the run starts 500 ms after the
                    // rows are shown.
                    makeCommandList();
                } else {
                    dismissProgress();
                    showAlertDialog(language.get("DeviceNotAvailableForAssociation", "Device not available for association"));
                    connectionManager.disconnect(false);
                }
            } else {
                dismissProgress();
                connectionManager.disconnect(false);
                if (getActivity() != null) {
                    getActivity().runOnUiThread(() -> Toast.makeText(getActivity(), language.get("SmartDeviceTypeNotAvailable.", "Smart Device Type not available."), Toast.LENGTH_LONG).show());
                }
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    }


    /**
     * Builds the status rows for the connected device and starts the run. Row order follows the
     * order the steps run in, but the rows and the step chooser test the device type and firmware
     * separately, so a change to which steps apply has to be made in both places.
     */
    private void makeCommandList() {

        if (getActivity() != null) {

            getActivity().runOnUiThread(() -> {

                try {
                    // Rows and keys from a previous attempt are cleared so a Retry does not show
                    // them twice.
                    if (installationCommandListAdapter != null) {
                        installationCommandListAdapter.clearList();
                    }

                    if (installationCommandDataModelKeyList != null) {
                        installationCommandDataModelKeyList.clear();
                    }

                    if (installationCommandDataModelList != null) {
                        installationCommandDataModelList.clear();
                    }

                    InstallationCommandDataModel installationCommandDataModel;

                    // The heartbeat row is shown for every type except smart beacons, third-party
                    // beacons and SmartTrackAON; the chooser instead skips the heartbeat step for
                    // beacons and for types Utils.isHeartbeatIntervalSupported rejects.
                    if (!SmartDeviceType.isSmartBeacon(lastConnectedSmartDevice.getSmartDeviceType()) && !SmartDeviceType.isThirdPartyBeacon(lastConnectedSmartDevice.getSmartDeviceType())) {

                        if (lastConnectedSmartDevice.getSmartDeviceType() != SmartDeviceType.SmartTrackAON) {

                            installationCommandDataModel = new InstallationCommandDataModel();
                            installationCommandDataModel.setCommandText(language.get("SetHeartbeatInterval", "Set Heartbeat Interval"));
                            installationCommandDataModel.setCommandStatus(language.get("Waiting", "Waiting"));
                            installationCommandDataModelList.add(installationCommandDataModel);
                            installationCommandDataModelKeyList.put(processStepInstallationCommand.setHeartbeatInterval, installationCommandDataModel);

                        }
                    }

                    installationCommandDataModel = new InstallationCommandDataModel();
                    installationCommandDataModel.setCommandText(language.get("SetAdvertisementFrequency", "Set Advertisement Frequency"));
                    installationCommandDataModel.setCommandStatus(language.get("Waiting", "Waiting"));
                    installationCommandDataModelList.add(installationCommandDataModel);
                    installationCommandDataModelKeyList.put(processStepInstallationCommand.setAdvertisementFrequency, installationCommandDataModel);

                    // Smart hubs get no global TX power row, and the chooser skips that step for
                    // them too.
                    if (!SmartDeviceType.isSmartHub(lastConnectedSmartDevice.getSmartDeviceType())) {

                        installationCommandDataModel = new InstallationCommandDataModel();
                        installationCommandDataModel.setCommandText(language.get("SetAdvertisementFrequency", "Set Advertisement Frequency"));
                        installationCommandDataModel.setCommandStatus(language.get("Waiting", "Waiting"));
                        installationCommandDataModelList.add(installationCommandDataModel);
                        installationCommandDataModelKeyList.put(processStepInstallationCommand.setGlobalTXPower, installationCommandDataModel);
                    }

                    // The firmware number string must parse as a float; a value that does not
                    // parse throws, and the catch below only logs it, so no rows are shown and no
                    // run starts.
                    if (Utils.isPowerSavingAdvtIntervalSupported(lastConnectedSmartDevice.getSmartDeviceType(), Float.parseFloat(connectionManager.getFirmwareNumber()))) {

                        installationCommandDataModel = new InstallationCommandDataModel();
                        installationCommandDataModel.setCommandText(language.get("PowerSavingInterval", "Power Saving Interval"));
                        installationCommandDataModel.setCommandStatus(language.get("Waiting", "Waiting"));
                        installationCommandDataModelList.add(installationCommandDataModel);
                        installationCommandDataModelKeyList.put(processStepInstallationCommand.setEnergySavingAdvertisementIntervalAndTxPower, installationCommandDataModel);

                    }

                    // A row object is created in any case but added only when both energy saving
                    // times are set, the same test the chooser applies before
                    // setEnergyPowerSavingTime.
                    installationCommandDataModel = new InstallationCommandDataModel();
                    if (!TextUtils.isEmpty(smartDeviceDefaultConfiguration.energyPowerSavingStartTime) && !TextUtils.isEmpty(smartDeviceDefaultConfiguration.energyPowerSavingEndTime)) {
                        installationCommandDataModel.setCommandText(language.get("EnergyPowerSavingTime", "Energy Power Saving Time"));
                        installationCommandDataModel.setCommandStatus(language.get("Waiting", "Waiting"));
                        installationCommandDataModelList.add(installationCommandDataModel);
                        installationCommandDataModelKeyList.put(processStepInstallationCommand.setEnergyPowerSavingTime, installationCommandDataModel);
                    }

                    // Texts come from Utils.InstllationCommandDataCollection and keys from
                    // InstallationCommandDataKeyCollection at the same index, so the two arrays
                    // must stay aligned and the texts array may hold at most the ten key entries.
                    for (int i = 0; i < Utils.InstllationCommandDataCollection.length; i++) {
                        installationCommandDataModel = new InstallationCommandDataModel();
                        installationCommandDataModel.setCommandText(Utils.InstllationCommandDataCollection[i]);
                        installationCommandDataModel.setCommandStatus(language.get("Waiting", "Waiting"));
                        installationCommandDataModelList.add(installationCommandDataModel);
                        installationCommandDataModelKeyList.put(InstallationCommandDataKeyCollection[i], installationCommandDataModel);
                    }

                    installationCommandDataModel = new InstallationCommandDataModel();
                    installationCommandDataModel.setCommandText(language.get("EnableTelemetryData", "Enable Telemetry Data"));
                    installationCommandDataModel.setCommandStatus(language.get("Waiting", "Waiting"));
                    installationCommandDataModelList.add(installationCommandDataModel);
                    installationCommandDataModelKeyList.put(processStepInstallationCommand.enableTelemetryData, installationCommandDataModel);

                    installationCommandDataModel = new InstallationCommandDataModel();
                    installationCommandDataModel.setCommandText(language.get("DisableDeepSleep", "Disable Deep Sleep"));
                    installationCommandDataModel.setCommandStatus(language.get("Waiting", "Waiting"));
                    installationCommandDataModelList.add(installationCommandDataModel);
                    installationCommandDataModelKeyList.put(processStepInstallationCommand.disableDeepSleep, installationCommandDataModel);

                    // IceCamVision devices get no gyro calibration row, matching the chooser,
                    // which goes from disableDeepSleep straight to idle for them.
                    if (lastConnectedSmartDevice.getSmartDeviceType() != SmartDeviceType.IceCamVision) {

                        installationCommandDataModel = new InstallationCommandDataModel();
                        installationCommandDataModel.setCommandText(language.get("SetCalibrateGyro", "Set Calibrate Gyro"));
                        installationCommandDataModel.setCommandStatus(language.get("Waiting", "Waiting"));
                        installationCommandDataModelList.add(installationCommandDataModel);
                        installationCommandDataModelKeyList.put(processStepInstallationCommand.setCalibrateGyro, installationCommandDataModel);

                    }

                    installationCommandListAdapter.setlist(installationCommandDataModelList);
                    binding.commandProcessList.setAdapter(installationCommandListAdapter);
                    binding.commandProcessList.refreshDrawableState();
                    installationCommandListAdapter.notifyDataSetChanged();

                    // Progress is dismissed once the rows are on screen and before the first
                    // command is sent.
                    dismissProgress();

                    // After 500 ms both step fields are set to start and the dispatcher is posted;
                    // start sends nothing and only asks the chooser for the first real step.
                    mHandlerSetCommand.postDelayed(() -> {
                        isConfigurationRunning = true;
                        currentStepSetCommand = currentStepSetCommandDetail = processStepInstallationCommand.start;
                        mHandlerSetCommand.post(executeCurrentStepSetCommands);
                    }, 500);
                } catch (Exception e) {
                    MyBugfender.Log.e(TAG, e);
                }
            });
        }
    }

    /**
     * Before onConnect a drop means the connect failed, so the Retry dialog appears. After it, a
     * drop is acted on only while the gyro calibration command is in flight: that step then counts
     * as a success and the run moves on. Any other drop during a run leaves the pending timeout to
     * fail the current step.
     */
    @Override
    public void onDisconnect(SmartDevice d) {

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
     * Tag data is not used by this flow; command replies come through onCommandData.
     */
    @Override
    public void onData(SmartDevice sd, Commands cmd, ArrayList<BLETagModel> items, ByteArrayOutputStream completeMessage) {
    }

    /**
     * Connection-failure dialog: Retry reconnects the last device with the success flag reset, and
     * Cancel ends the run and sends the finish-association broadcast.
     */
    private void deviceConnectIssue() {
        AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
        alertDialog.setTitle(language.get("Error", "Error"));

        alertDialog.setMessage(language.get("ConnectionFailKeepNearToCooler", "The connection failed with the smart cooler. \nNote: Make sure the mobile is near to cooler."));

        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, language.get("RETRY", "Retry"), (dialog, which) -> {
            try {
                dialog.dismiss();
                isConfigurationExecutedCompletely = true;
                connect(lastConnectedSmartDevice);
            } catch (Exception e) {
                MyBugfender.Log.e(TAG, e);
            }
        });
        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, language.get("CANCEL", "Cancel"), (dialog, which) -> {
            try {
                dialog.dismiss();
                isConfigurationRunning = false;
                isConfigurationExecutedCompletely = true;
                if (getActivity() != null) {
                    Intent stopIntent = new Intent("com.melreTia.association.FINISH_ASSOCIATION_ACTION");
                    LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(stopIntent);
                }
            } catch (Exception e) {
                MyBugfender.Log.e(TAG, e);
            }
        });
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    /**
     * Replies are handled only while a run is going. The gyro flag is cleared so a disconnect
     * after this reply cannot advance the run a second time. Only the first reply item decides the
     * result: StatusId 1 counts as success, any other value as failure.
     */
    @Override
    public void onCommandData(SmartDevice sd, ArrayList<CommandDataModel> items, ByteArrayOutputStream completeMessage) {
        if (isConfigurationRunning) {
            if (isBYPassCalibrateGyro) {
                isBYPassCalibrateGyro = false;
            }
            doCommandProcess(items, items.get(0).StatusId == 1);
        }
    }

    /**
     * Shared by command replies and the gyro disconnect path: it cancels the step's timeout, marks
     * the in-flight step's row and posts the chooser. The status update goes through runOnUiThread
     * and the chooser through the main-looper handler, so the step's status is set before the
     * chooser runs its finish check.
     */
    private void doCommandProcess(ArrayList<CommandDataModel> items, boolean success) {

        // Removing the timeout first means a late timeout cannot mark this step failed after its
        // reply has arrived.
        mHandlerSetCommand.removeCallbacks(cancelCommand);

        if (items != null) {
            Log.e(TAG, "onCommandData: Command Name => " + items.get(0).Command.name() + " Status => " + success);
        }
        updateExecutionCommandStatus(currentStepSetCommandDetail, success);
        mHandlerSetCommand.post(nextStepSetCommands);
    }


    @Override
    public void onDataProgress(SmartDevice sd, int length, int current) {
    }

    @Override
    public void onImageDownloadProgress(SmartDevice sd, int length, int current) {
    }

    @Override
    public void onImageDownloadCompleted(SmartDevice sd, boolean success, ByteArrayOutputStream completeMessage) {
    }

    @Override
    public void onUpdate(SmartDevice sd, String message) {
    }

    @Override
    public void onUpdateRssi(SmartDevice sd, int RSSI, int TXPower, double distance, String name) {
    }

    /**
     * The next-door button broadcasts a door change with door number 1 and the connected device's
     * serial and type; it reads lastConnectedSmartDevice, which is set by the time the finish
     * branch makes the button visible.
     */
    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.btnNextDoor) {

                if (getActivity() != null) {
                    Intent intent = new Intent("com.melreTia.association.DOOR_CHANGE_ACTION");
                    intent.putExtra("key_door_number", 1);
                    intent.putExtra("key_device_id", lastConnectedSmartDevice.getSerialNumber());
                    intent.putExtra("key_device_type", lastConnectedSmartDevice.getSmartDeviceType().getDeviceType());

                    LocalBroadcastManager.getInstance(requireActivity()).sendBroadcast(intent);
                }
        }
    }

    /**
     * Reports the finished association to listeners in the same process. Example: update mode off
     * and door 1 sends the upload action; update mode on, or any other door number, sends the
     * update action. The door number extra is always 1, whatever doorNumber holds.
     */
    private void callAssociationUpdate() {

        if (getActivity() != null) {

            String broadCastIntent;
            if ((isNeedToUpdateAssociation) || (!isNeedToUpdateAssociation && doorNumber != 1))
                broadCastIntent = "com.melreTia.association.UPDATE_ASSOCIATION_ACTION";
            else {
                broadCastIntent = "com.melreTia.association.UPLOAD_ASSOCIATION_ACTION";
            }

            Intent intent = new Intent(broadCastIntent);
            intent.putExtra("key_device_id", lastConnectedSmartDevice.getSerialNumber());
            intent.putExtra("key_device_type", lastConnectedSmartDevice.getSmartDeviceType().getDeviceType());
            intent.putExtra("key_door_number", 1);

            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
        }
    }


    /**
     * Keys for the Eddystone and clock rows, in the same order the chooser runs them;
     * makeCommandList pairs them by index with the texts in
     * Utils.InstllationCommandDataCollection.
     */
    private final processStepInstallationCommand[] InstallationCommandDataKeyCollection = new processStepInstallationCommand[]{
            processStepInstallationCommand.eddyStoneFrameTypeCommand,
            processStepInstallationCommand.eddyStoneIbeaconUUIDCommand,
            processStepInstallationCommand.eddyStoneIbeaconMajorMinorCommand,
            processStepInstallationCommand.eddyStoneIbeaconBroadcastCommand,
            processStepInstallationCommand.eddyStoneUidCommand,
            processStepInstallationCommand.eddyStoneUidBroadcastCommand,
            processStepInstallationCommand.eddyStoneUrlCommand,
            processStepInstallationCommand.eddyStoneUrlBroadcastCommand,
            processStepInstallationCommand.eddyStoneTlmBroadcastCommand,
            processStepInstallationCommand.setRealTimeClock
    };


    /**
     * Every step of the configuration run plus start and idle; declaration order is not the run
     * order, which the chooser sets.
     */
    private enum processStepInstallationCommand {

        start,
        setHeartbeatInterval,
        setAdvertisementFrequency,
        setGlobalTXPower,
        setEnergySavingAdvertisementIntervalAndTxPower,
        eddyStoneFrameTypeCommand,
        eddyStoneIbeaconUUIDCommand,
        eddyStoneIbeaconMajorMinorCommand,
        eddyStoneIbeaconBroadcastCommand,
        eddyStoneUidCommand,
        eddyStoneUidBroadcastCommand,
        eddyStoneUrlCommand,
        eddyStoneUrlBroadcastCommand,
        eddyStoneTlmBroadcastCommand,
        setRealTimeClock,
        setEnergyPowerSavingTime,
        disableDeepSleep,
        enableTelemetryData,
        setCalibrateGyro,
        idle
    }

    /**
     * currentStepSetCommand is the step the chooser works from; currentStepSetCommandDetail is
     * copied from it just before each step is sent and names the row that a reply or timeout
     * marks.
     */
    private processStepInstallationCommand currentStepSetCommand =
            processStepInstallationCommand.idle, currentStepSetCommandDetail =
            processStepInstallationCommand.idle;

    /**
     * Dispatcher: sends the command for currentStepSetCommand and returns without advancing; a
     * reply, the gyro disconnect or the timeout posts the chooser next. Start posts the chooser at
     * once, and idle does nothing.
     */
    private final Runnable executeCurrentStepSetCommands = new Runnable() {

        @Override
        public void run() {

            switch (currentStepSetCommand) {

                case start:
                    if (mHandlerSetCommand != null) {
                        mHandlerSetCommand.post(nextStepSetCommands);
                    }
                    break;
                case setHeartbeatInterval:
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
                    // The four broadcast steps share one builder: the first argument selects the
                    // iBeacon, UID, URL or TLM field set as 2 to 5, and the second is 3 for all of
                    // them.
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
                case setEnergyPowerSavingTime:
                    setEnergyPowerSavingTime();
                    break;
                case setEnergySavingAdvertisementIntervalAndTxPower:
                    setEnergySavingAdvertisementInterval();
                    break;
                case setRealTimeClock:
                    // The clock value is evaluated when this step is dispatched, 100 ms before the
                    // send.
                    executeCommand(Commands.SET_REAL_TIME_CLOCK,
                            SmartDeviceUtils.getCurrentTimeUtc(connectionManager.getDevice()), defaultCommandTimeout, false, 100);
                    break;
                case enableTelemetryData:
                    executeCommand(Commands.CONTROL_EVENT, new byte[]{0x01, 0x07}, defaultCommandTimeout, false, 100);
                    break;
                case disableDeepSleep:

                    executeCommand(Commands.SET_DEEP_SLEEP, new byte[]{0x01}, defaultCommandTimeout, false, 100);

                    break;
                case setCalibrateGyro:

                    // The flag is set before sending so onDisconnect can count a link drop at this
                    // step as a success. This step waits 1000 ms instead of 100 ms before sending,
                    // and the command itself is chosen from the device type and firmware version.
                    isBYPassCalibrateGyro = true;
                    executeCommand(Utils.getReadCalibrateGyroCommand(lastConnectedSmartDevice.getSmartDeviceType(), lastConnectedSmartDevice.getFirmwareVersion()),
                            new byte[]{0x00}, defaultCommandTimeout, false, 1000);

                    break;

                case idle:
                    break;
            }
        }
    };

    /**
     * Chooser: advances currentStepSetCommand from the step just finished, then either posts the
     * dispatcher for the new step or, at idle, ends the run. Example for a type that is not a hub
     * or beacon, supports heartbeat, lacks power-saving interval support, has no energy saving
     * times and is not IceCamVision: heartbeat, advertisement frequency, global TX power, nine
     * Eddystone steps, clock, telemetry, deep sleep, gyro calibration, then idle, which is 16
     * commands.
     */
    private final Runnable nextStepSetCommands = new Runnable() {
        @Override
        public void run() {
            try {
                switch (currentStepSetCommand) {
                    case start:
                        if (lastConnectedSmartDevice != null) {
                            if (SmartDeviceType.isSmartBeacon(lastConnectedSmartDevice.getSmartDeviceType()) || SmartDeviceType.isThirdPartyBeacon(lastConnectedSmartDevice.getSmartDeviceType()) || (!Utils.isHeartbeatIntervalSupported(lastConnectedSmartDevice.getSmartDeviceType()))) {
                                currentStepSetCommand = processStepInstallationCommand.setAdvertisementFrequency;
                            } else {
                                currentStepSetCommand = processStepInstallationCommand.setHeartbeatInterval;
                            }
                        }
                        break;
                    case setHeartbeatInterval:
                        currentStepSetCommand = processStepInstallationCommand.setAdvertisementFrequency;
                        break;
                    case setAdvertisementFrequency:
                        // Hubs skip global TX power and the power-saving interval, going to the
                        // energy saving time step when both times are set and straight to the
                        // Eddystone steps otherwise.
                        if (lastConnectedSmartDevice != null) {
                            if (!SmartDeviceType.isSmartHub(lastConnectedSmartDevice.getSmartDeviceType())) {
                                currentStepSetCommand = processStepInstallationCommand.setGlobalTXPower;
                            } else {
                                if (!TextUtils.isEmpty(smartDeviceDefaultConfiguration.energyPowerSavingStartTime) && !TextUtils.isEmpty(smartDeviceDefaultConfiguration.energyPowerSavingEndTime)) {
                                    currentStepSetCommand = processStepInstallationCommand.setEnergyPowerSavingTime;
                                } else {
                                    currentStepSetCommand = processStepInstallationCommand.eddyStoneFrameTypeCommand;
                                }
                            }

                        }
                        break;
                    case setGlobalTXPower:
                        if (lastConnectedSmartDevice != null) {
                            // Global TX power leads to the power-saving interval when the firmware
                            // supports it; otherwise to the energy saving time when both times are
                            // set and the type is not SmartTrackAON; otherwise to the Eddystone
                            // steps.
                            if (Utils.isPowerSavingAdvtIntervalSupported(lastConnectedSmartDevice.getSmartDeviceType(), Float.parseFloat(connectionManager.getFirmwareNumber()))) {
                                currentStepSetCommand = processStepInstallationCommand.setEnergySavingAdvertisementIntervalAndTxPower;
                            } else {
                                if (!TextUtils.isEmpty(smartDeviceDefaultConfiguration.energyPowerSavingStartTime) && !TextUtils.isEmpty(smartDeviceDefaultConfiguration.energyPowerSavingEndTime) && lastConnectedSmartDevice.getSmartDeviceType() != SmartDeviceType.SmartTrackAON) {
                                    currentStepSetCommand = processStepInstallationCommand.setEnergyPowerSavingTime;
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
                        currentStepSetCommand = processStepInstallationCommand.setRealTimeClock;
                        break;
                    // The energy saving time step is reached from three places but always
                    // continues with the first Eddystone step.
                    case setEnergyPowerSavingTime:
                        currentStepSetCommand = processStepInstallationCommand.eddyStoneFrameTypeCommand;
                        break;
                    case setEnergySavingAdvertisementIntervalAndTxPower:
                        if (!TextUtils.isEmpty(smartDeviceDefaultConfiguration.energyPowerSavingStartTime) && !TextUtils.isEmpty(smartDeviceDefaultConfiguration.energyPowerSavingEndTime)) {
                            currentStepSetCommand = processStepInstallationCommand.setEnergyPowerSavingTime;
                        } else {
                            currentStepSetCommand = processStepInstallationCommand.eddyStoneFrameTypeCommand;
                        }
                        break;
                    case setRealTimeClock:
                        currentStepSetCommand = processStepInstallationCommand.enableTelemetryData;
                        break;
                    case enableTelemetryData:
                        currentStepSetCommand = processStepInstallationCommand.disableDeepSleep;
                        break;
                    case disableDeepSleep:
                        if (lastConnectedSmartDevice.getSmartDeviceType() == SmartDeviceType.IceCamVision) {
                            currentStepSetCommand = processStepInstallationCommand.idle;
                        } else {
                            currentStepSetCommand = processStepInstallationCommand.setCalibrateGyro;
                        }
                        break;
                    case setCalibrateGyro:
                        currentStepSetCommand = processStepInstallationCommand.idle;
                        break;
                }
                if (currentStepSetCommand == processStepInstallationCommand.idle && lastConnectedSmartDevice != null) {

                    isConfigurationRunning = false;
                    // Running is turned off first so a late reply is ignored, and any queued
                    // dispatcher post is dropped.
                    mHandlerSetCommand.removeCallbacks(executeCurrentStepSetCommands);

                    // A single row with the literal status Failed marks the whole run as
                    // incomplete; rows still showing the localized Waiting text count as passed.
                    for (int i = 0; i < installationCommandDataModelList.size(); i++) {
                        if (installationCommandDataModelList.get(i).getCommandStatus().equals("Failed")) {
                            isConfigurationExecutedCompletely = false;
                            break;
                        }
                    }
                    if (isConfigurationExecutedCompletely) {
                        if (!isNeedToUpdateAssociation && getActivity() != null) {
                            getActivity().runOnUiThread(() -> {
                                // The next-door button appears only for a new association whose
                                // door number is above 1.
                                if (doorNumber > 1)
                                    binding.btnNextDoor.setVisibility(View.VISIBLE);
                            });
                        }
                        // Devices other than IceCamVision first show a gyro calibration notice,
                        // and the association broadcast goes out only when the user taps OK;
                        // IceCamVision broadcasts at once.
                        if (lastConnectedSmartDevice.getSmartDeviceType() != SmartDeviceType.IceCamVision) {

                            AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
                            alertDialog.setCancelable(false);
                            alertDialog.setCanceledOnTouchOutside(false);
                            alertDialog.setTitle(language.get("Info", "Info"));
                            alertDialog.setMessage(language.get("GyroscopeCalibrated", "Gyroscope has to be calibrated \nNote: Device will not be available in scanning for 1 minute"));
                            alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, language.get("OK", "Ok"), (dialog, which) -> {
                                dialog.dismiss();
                                callAssociationUpdate();
                            });
                            alertDialog.show();

                        } else {
                            callAssociationUpdate();
                        }
                    } else {

                        // Failure dialog whose hint depends on whether the device is IceCamVision.
                        // Retry reconnects with the flag reset, so onConnect rebuilds the rows and
                        // runs every step again; Cancel ends the run and broadcasts the finish
                        // action.
                        AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
                        alertDialog.setTitle(language.get("Info", "Info"));
                        if (lastConnectedSmartDevice.getSmartDeviceType() != SmartDeviceType.IceCamVision) {
                            alertDialog.setMessage(language.get("DeviceConfigurationFailedDoorClosed", "Device configuration failed \nNote: Make sure Cooler Door is Closed."));
                        } else {
                            alertDialog.setMessage(language.get("DeviceConfigurationFailedDoorClosedOpen", "Device configuration failed \nNote: Make sure Smart Device is not in Deep sleep - Do a Door Close and Open for device to advertise for 30 seconds."));
                        }

                        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, language.get("RETRY", "Retry"), (dialog, which) -> {
                            try {
                                dialog.dismiss();
                                isConfigurationExecutedCompletely = true;
                                connect(lastConnectedSmartDevice);
                            } catch (Exception e) {
                                MyBugfender.Log.e(TAG, e);
                            }
                        });
                        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, language.get("CANCEL", "Cancel"), (dialog, which) -> {
                            try {
                                dialog.dismiss();
                                isConfigurationRunning = false;
                                isConfigurationExecutedCompletely = true;
                                if (getActivity() != null) {
                                    Intent stopIntent = new Intent("com.melreTia.association.FINISH_ASSOCIATION_ACTION");
                                    LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(stopIntent);
                                }
                            } catch (Exception e) {
                                MyBugfender.Log.e(TAG, e);
                            }
                        });
                        alertDialog.setCancelable(false);
                        alertDialog.show();


                    }
                } else {
                    // The detail step is updated only here, right before the send, so a reply or
                    // timeout marks the step that was actually sent.
                    currentStepSetCommandDetail = currentStepSetCommand;
                    mHandlerSetCommand.post(executeCurrentStepSetCommands);
                }
            } catch (Exception e) {
                MyBugfender.Log.e(TAG, e);
            }
        }
    };

    /**
     * Timeout handler, armed by executeCommand for each send and posted at once by builders whose
     * payload could not be built. Those builders signal through isShowFailMessage, which is
     * cleared here so the next timeout behaves normally.
     */
    private final Runnable cancelCommand = () -> {

        MyBugfender.Log.d(TAG, "cancelCommand Runnable timeout", 2);

        // The flag is copied before it is cleared, so the run check below still knows a failure
        // dialog was shown.
        boolean isFailMessageShown = isShowFailMessage;
        if (isShowFailMessage) {

            isShowFailMessage = false;
            if (connectionManager != null) {
                connectionManager.disconnect(false);
            }

            AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();

            alertDialog.setTitle(language.get("Info", "Info"));
            alertDialog.setMessage(language.get("DeviceConfigurationFailedTryAgain", "Device configuration failed \nPlease try again."));

            alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, language.get("OK", "Ok"), (dialog, which) -> {
            });

            alertDialog.setCancelable(false);
            alertDialog.show();
        }

        // During a run, a timeout marks the step in flight as failed and moves on, unless the link
        // was dropped above. Outside a run it drops the connection.
        if (isConfigurationRunning) {
            isBYPassCalibrateGyro = false;
            updateExecutionCommandStatus(currentStepSetCommandDetail, false);
            if (!isFailMessageShown)
                mHandlerSetCommand.post(nextStepSetCommands);
        } else {

            if (connectionManager != null) {
                connectionManager.disconnect(false);
            }
        }
    };

    /**
     * Payload: HealthInterval as one byte, then EnvironmentEventInterval as a second byte when the
     * type and firmware support it. Each value keeps only its low 8 bits; for example 300 is sent
     * as 44, which is 300 minus 256.
     */
    private void UpdateHeartbeatInterval() {

        ByteArrayOutputStream mByteArrayOutputStream = new ByteArrayOutputStream();
        mByteArrayOutputStream.write((byte) smartDeviceDefaultConfiguration.HealthInterval);
        if (Utils.isSupportedEnvironmentEventInterval(lastConnectedSmartDevice.getSmartDeviceType(), connectionManager.getFirmwareNumber())) {
            mByteArrayOutputStream.write((byte) smartDeviceDefaultConfiguration.EnvironmentEventInterval);
        }
        byte[] bytes = mByteArrayOutputStream.toByteArray();
        executeCommand(Commands.SET_INTERVAL, bytes, defaultCommandTimeout, false, 100);
    }

    /**
     * Payload: AdvertisementFrequency as a 2-byte little-endian short. Example: 1000, which is
     * 0x03E8, goes out as E8 03.
     */
    private void UpdateAdvertisementFrequency() {
        try {
            ByteArrayOutputStream mByteArrayOutputStream = new ByteArrayOutputStream();
            ByteBuffer advtFrequencyData = ByteBuffer.allocate(2);
            advtFrequencyData.order(ByteOrder.LITTLE_ENDIAN);
            advtFrequencyData.putShort(smartDeviceDefaultConfiguration.AdvertisementFrequency);
            mByteArrayOutputStream.write(advtFrequencyData.array());
            byte[] bytes = mByteArrayOutputStream.toByteArray();
            executeCommand(Commands.SET_ADVERTISING_PERIOD, bytes, defaultCommandTimeout, false, 100);
        } catch (IOException e) {
            MyBugfender.Log.e(TAG, e);
        }
    }

    /**
     * Payload of 3 bytes: two fixed 0x01 bytes, then GlobalTXPower cut to one byte. Example: -4
     * goes out as 01 01 FC; the byte order setting has no effect on a single byte.
     */
    private void UpdateGlobalTXPower() {
        try {
            ByteArrayOutputStream mByteArrayOutputStream = new ByteArrayOutputStream();

            mByteArrayOutputStream.write((byte) 0x01);
            mByteArrayOutputStream.write((byte) 0x01);

            ByteBuffer globalTxPowerData = ByteBuffer.allocate(1);
            globalTxPowerData.order(ByteOrder.LITTLE_ENDIAN);
            globalTxPowerData.put((byte) smartDeviceDefaultConfiguration.GlobalTXPower);
            mByteArrayOutputStream.write(globalTxPowerData.array());
            byte[] bytes = mByteArrayOutputStream.toByteArray();
            executeCommand(Commands.SET_GLOBAL_TX_POWER, bytes, defaultCommandTimeout, false, 100);
        } catch (IOException e) {
            MyBugfender.Log.e(TAG, e);
        }
    }

    /**
     * Payload: 0x01 0x01, then one byte each for the iBeacon, UID, URL and TLM frames, plus four
     * energy-saving frame bytes when the firmware supports energy saving, giving 6 or 10 bytes.
     * The send waits 50 ms here on top of executeCommand's 100 ms, so 150 ms in all.
     */
    private void updateEddystoneFrameType() {
        ByteArrayOutputStream mByteArrayOutputStream = new ByteArrayOutputStream();
        mByteArrayOutputStream.write((byte) 0x01);
        mByteArrayOutputStream.write((byte) 0x01);
        mByteArrayOutputStream.write((byte) smartDeviceDefaultConfiguration.iBeaconFrame);
        mByteArrayOutputStream.write((byte) smartDeviceDefaultConfiguration.uidFrame);
        mByteArrayOutputStream.write((byte) smartDeviceDefaultConfiguration.urlFrame);
        mByteArrayOutputStream.write((byte) smartDeviceDefaultConfiguration.tlmFrame);
        if (Utils.isSupportedFirmwareEnergySaving(lastConnectedSmartDevice.getSmartDeviceType(), connectionManager.getFirmwareNumber())) {
            mByteArrayOutputStream.write((byte) smartDeviceDefaultConfiguration.iBeaconFrameEnergySaving);
            mByteArrayOutputStream.write((byte) smartDeviceDefaultConfiguration.eddyStoneUIDEnergySaving);
            mByteArrayOutputStream.write((byte) smartDeviceDefaultConfiguration.eddyStoneURLEnergySaving);
            mByteArrayOutputStream.write((byte) smartDeviceDefaultConfiguration.eddyStoneTLMEnergySaving);
        }
        byte[] bytes = mByteArrayOutputStream.toByteArray();
        mHandlerSetCommand.postDelayed(() -> executeCommand(Commands.SET_EDDYSTONE, bytes, defaultCommandTimeout, false, 100), 50);
    }

    /**
     * Payload: 0x02 0x01 followed by the iBeacon UUID as raw bytes with dashes removed; a standard
     * 36-character UUID gives 32 hex digits, so 16 bytes and 18 in all. If building the payload
     * throws, for instance on a null UUID, the failure path through cancelCommand runs instead of
     * a send.
     */
    private void updateEddystoneIbeaconUUID() {
        try {
            ByteArrayOutputStream mByteArrayOutputStream = new ByteArrayOutputStream();
            mByteArrayOutputStream.write((byte) 0x02);
            mByteArrayOutputStream.write((byte) 0x01);
            mByteArrayOutputStream.write(Utils.hexToBytes(smartDeviceDefaultConfiguration.iBeaconUUID.replace("-", "")));
            byte[] bytes = mByteArrayOutputStream.toByteArray();
            executeCommand(Commands.SET_EDDYSTONE, bytes, defaultCommandTimeout, false, 100);
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
            isShowFailMessage = true;
            mHandlerSetCommand.post(cancelCommand);
        }
    }

    /**
     * Payload of 7 bytes: 0x02 0x02, major and minor each as two bytes with the low byte first,
     * then RSSIat1meter as one byte. Example: major 258, which is 0x0102, becomes 02 01. The try
     * blocks exist because write(byte[]) is declared to throw IOException.
     */
    private void updateEddystoneIbeaconMajorMinor() {
        ByteArrayOutputStream mByteArrayOutputStream = new ByteArrayOutputStream();
        mByteArrayOutputStream.write((byte) 0x02);
        mByteArrayOutputStream.write((byte) 0x02);
        int x = (smartDeviceDefaultConfiguration.MajorVersion);
        byte[] res = new byte[2];
        res[0] = (byte) (x & 0xff);
        res[1] = (byte) ((x >> 8) & 0xff);
        try {
            mByteArrayOutputStream.write(res);
        } catch (IOException e) {
            MyBugfender.Log.e(TAG, e);
        }
        int y = (smartDeviceDefaultConfiguration.MinorVersion);
        byte[] res1 = new byte[2];
        res1[0] = (byte) (y & 0xff);
        res1[1] = (byte) ((y >> 8) & 0xff);
        try {
            mByteArrayOutputStream.write(res1);
        } catch (IOException e) {
            MyBugfender.Log.e(TAG, e);
        }
        mByteArrayOutputStream.write((byte) smartDeviceDefaultConfiguration.RSSIat1meter);
        byte[] bytes = mByteArrayOutputStream.toByteArray();
        executeCommand(Commands.SET_EDDYSTONE, bytes, defaultCommandTimeout, false, 100);
    }

    /**
     * Builds the 8-byte broadcast settings for one frame type: selector, second byte, TX power as
     * one byte, advertisement interval as a little-endian short, energy-saving TX power as one
     * byte, energy-saving interval as a little-endian short. Example for UID (3, 3) with TX -8,
     * interval 1000, energy TX -20 and energy interval 5000: 03 03 F8 E8 03 EC 88 13. A selector
     * outside 2 to 5 sends zeros in all six value bytes.
     */
    private void updateEddystoneBroadcast(int eddyStoneCommand, int isInternalAdvertisement) {
        try {

            int eddyStoneFrameType = 0;
            int eddyStoneAdvertisementInterval = 0;
            int eddyStoneEnergySavingTXPower = 0;
            int eddyStoneEnergySavingAdvertiseInterval = 0;

            ByteArrayOutputStream mByteArrayOutputStream = new ByteArrayOutputStream();
            mByteArrayOutputStream.write((byte) eddyStoneCommand);
            mByteArrayOutputStream.write((byte) isInternalAdvertisement);

            switch (eddyStoneCommand) {
                case 2:
                    eddyStoneFrameType = smartDeviceDefaultConfiguration.IBeaconTXPower;
                    eddyStoneAdvertisementInterval = smartDeviceDefaultConfiguration.IBeaconAdvertisementInterval;
                    eddyStoneEnergySavingTXPower = smartDeviceDefaultConfiguration.IBeaconEnergySavingTXPower;
                    eddyStoneEnergySavingAdvertiseInterval = smartDeviceDefaultConfiguration.IBeaconEnergySavingAdvertiseInterval;
                    break;

                case 3:
                    eddyStoneFrameType = smartDeviceDefaultConfiguration.EddyStoneUIDTXPower;
                    eddyStoneAdvertisementInterval = smartDeviceDefaultConfiguration.EddyStoneUIDAdvertisementInterval;
                    eddyStoneEnergySavingTXPower = smartDeviceDefaultConfiguration.EddyStoneUIDEnergySavingTXPower;
                    eddyStoneEnergySavingAdvertiseInterval = smartDeviceDefaultConfiguration.EddyStoneUIDEnergySavingAdvertiseInterval;
                    break;

                case 4:
                    eddyStoneFrameType = smartDeviceDefaultConfiguration.EddyStoneURLTXPower;
                    eddyStoneAdvertisementInterval = smartDeviceDefaultConfiguration.EddyStoneURLAdvertisementInterval;
                    eddyStoneEnergySavingTXPower = smartDeviceDefaultConfiguration.EddyStoneURLEnergySavingTXPower;
                    eddyStoneEnergySavingAdvertiseInterval = smartDeviceDefaultConfiguration.EddyStoneURLEnergySavingAdvertiseInterval;
                    break;

                case 5:
                    eddyStoneFrameType = smartDeviceDefaultConfiguration.EddyStoneTLMTXPower;
                    eddyStoneAdvertisementInterval = smartDeviceDefaultConfiguration.EddyStoneTLMAdvertisementInterval;
                    eddyStoneEnergySavingTXPower = smartDeviceDefaultConfiguration.EddyStoneTLMEnergySavingTXPower;
                    eddyStoneEnergySavingAdvertiseInterval = smartDeviceDefaultConfiguration.EddyStoneTLMEnergySavingAdvertiseInterval;
                    break;
            }

            // The value written here is the TX power picked in the switch above.
            mByteArrayOutputStream.write((byte) eddyStoneFrameType);

            ByteBuffer eddystoneBeaconData = ByteBuffer.allocate(2);
            eddystoneBeaconData.order(ByteOrder.LITTLE_ENDIAN);
            // An interval above 32767 wraps when cast to short but keeps its low 16 bits, so
            // values up to 65535 reach the device unchanged.
            eddystoneBeaconData.putShort((short) eddyStoneAdvertisementInterval);
            mByteArrayOutputStream.write(eddystoneBeaconData.array());

            mByteArrayOutputStream.write((byte) eddyStoneEnergySavingTXPower);

            ByteBuffer eddystoneBeaconData2 = ByteBuffer.allocate(2);
            eddystoneBeaconData2.order(ByteOrder.LITTLE_ENDIAN);
            eddystoneBeaconData2.putShort((short) eddyStoneEnergySavingAdvertiseInterval);
            mByteArrayOutputStream.write(eddystoneBeaconData2.array());

            byte[] bytes = mByteArrayOutputStream.toByteArray();
            executeCommand(Commands.SET_EDDYSTONE, bytes, defaultCommandTimeout, false, 100);
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
            isShowFailMessage = true;
            mHandlerSetCommand.post(cancelCommand);
        }
    }

    /**
     * Builds a fixed 19-byte payload: 3 and 0x01, a 10-byte namespace at offsets 2 to 11, a 6-byte
     * instance id at 12 to 17, and a last byte left at 0. Dashes are removed before hex
     * conversion, and Arrays.copyOf pads short values with zeros and cuts long ones, so a 12-digit
     * namespace gives 6 bytes followed by four zero bytes.
     */
    private void updateEddystoneUid() {
        try {
            String uidEddyStoneNameSpace = smartDeviceDefaultConfiguration.UIDNameSpace.replace("-", "");
            String uidEddyStoneInstanceId = smartDeviceDefaultConfiguration.UIDInstanceId.replace("-", "");

            byte[] buffer = new byte[19];
            buffer[0] = 3;
            buffer[1] = 0x01;

            byte[] uidEddyStoneNameSpaceArray = Utils.hexToBytes(uidEddyStoneNameSpace);
            uidEddyStoneNameSpaceArray = Arrays.copyOf(uidEddyStoneNameSpaceArray, 10);

            byte[] uidEddyStoneInstanceIdArray = Utils.hexToBytes(uidEddyStoneInstanceId);
            uidEddyStoneInstanceIdArray = Arrays.copyOf(uidEddyStoneInstanceIdArray, 6);

            System.arraycopy(uidEddyStoneNameSpaceArray, 0, buffer, 2, uidEddyStoneNameSpaceArray.length);
            System.arraycopy(uidEddyStoneInstanceIdArray, 0, buffer, 2 + uidEddyStoneNameSpaceArray.length, uidEddyStoneInstanceIdArray.length);
            byte[] bytes = buffer;
            executeCommand(Commands.SET_EDDYSTONE, bytes, defaultCommandTimeout, false, 100);
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
            isShowFailMessage = true;
            mHandlerSetCommand.post(cancelCommand);
        }
    }

    // Packs the URL as scheme prefix code, host bytes, domain code and the remaining path.
    private void updateEddystoneUrlCommand() {
        try {
            // Fixed 19-byte payload: 4 and 0x01, the scheme code at offset 2, host bytes from
            // offset 3, the domain code right after the host, then the rest of the path; unused
            // bytes stay 0.
            byte[] buffer = new byte[19];
            buffer[0] = 4;
            buffer[1] = 0x01;
            String eddyStoneHttpUrl = smartDeviceDefaultConfiguration.URLstring;
            byte eddyStoneURLSchemePrefix = 0;
            // Every prefix is tested in array order; each match is removed from the URL and the
            // last match's index becomes the scheme code. With no match the code stays 0 and the
            // URL is unchanged.
            for (int i = 0; i < Utils.urlSchemePrefix.length; ++i) {
                if (eddyStoneHttpUrl.contains(Utils.urlSchemePrefix[i])) {
                    eddyStoneURLSchemePrefix = (byte) i;
                    eddyStoneHttpUrl = eddyStoneHttpUrl.replace(Utils.urlSchemePrefix[i], "");
                }
            }

            String eddyStoneURLEncoding = "";
            int eddyStoneURLEncodingIndex = -1;
            // The first domain code in array order that occurs anywhere in the remainder splits
            // it: the text before becomes the host, the text after becomes the path, and the index
            // becomes the code.
            for (int i = 0; i < Utils.urlDomainCode.length; i++) {
                int indexOfDomainCode = eddyStoneHttpUrl.indexOf(Utils.urlDomainCode[i]);

                if (indexOfDomainCode > -1) {
                    eddyStoneURLEncoding = eddyStoneHttpUrl.substring(indexOfDomainCode + Utils.urlDomainCode[i].length());
                    eddyStoneHttpUrl = eddyStoneHttpUrl.substring(0, indexOfDomainCode);
                    eddyStoneURLEncodingIndex = i;
                    break;
                }
            }

            buffer[2] = eddyStoneURLSchemePrefix;

            if (eddyStoneHttpUrl.contains("short.example") && eddyStoneHttpUrl.indexOf('/') > -1) {

                String eddyStoneHttpUrlWithoutMacAddress = eddyStoneHttpUrl.substring(eddyStoneHttpUrl.indexOf('/') + 1);

                if (!eddyStoneHttpUrlWithoutMacAddress.equalsIgnoreCase("")) {

                    eddyStoneHttpUrl = eddyStoneHttpUrl.replace(eddyStoneHttpUrlWithoutMacAddress, eddyStoneHttpUrl.substring(eddyStoneHttpUrl.indexOf('/') + 1).trim());

                }
            }

            byte[] tempHttpUrlHostDataArray = eddyStoneHttpUrl.getBytes();

            // The host is cut to 16 bytes so it fits after the 3 header bytes, 15 when a domain code follows it.
            int httpUrlDataArrayMax = eddyStoneURLEncodingIndex > -1 ? 15 : 16;
            int httpUrlDataArraySize = (tempHttpUrlHostDataArray.length > httpUrlDataArrayMax ? httpUrlDataArrayMax : tempHttpUrlHostDataArray.length);

            // Example: a 20-byte host with a domain code keeps 15 bytes at offsets 3 to 17, the
            // code lands at 18, and no room is left for a path.
            System.arraycopy(tempHttpUrlHostDataArray, 0, buffer, 3, httpUrlDataArraySize);

            // When the path is empty and the match was at index 0, the value 7 is written instead
            // of 0.
            if (eddyStoneURLEncodingIndex > -1) {
                if (eddyStoneURLEncoding.isEmpty() && eddyStoneURLEncodingIndex == 0) {
                    buffer[3 + httpUrlDataArraySize] = (byte) 7;
                } else {
                    buffer[3 + httpUrlDataArraySize] = (byte) eddyStoneURLEncodingIndex;
                }
            }

            if (!eddyStoneURLEncoding.isEmpty()) {
                if (eddyStoneHttpUrl.contains("short.example")) {
                    eddyStoneURLEncoding = String.valueOf(eddyStoneURLEncoding);
                }

                byte[] tempUrlEncodingDataArray = eddyStoneURLEncoding.getBytes();
                int urlEncodingDataArraySize = tempUrlEncodingDataArray.length;

                // The path fills whatever is left up to byte 18. Example: a 5-byte host, domain
                // code index 2 and an 8-byte path put the host at 3 to 7, the code at 8, the path
                // at 9 to 16, and leave 17 and 18 at zero.
                System.arraycopy(tempUrlEncodingDataArray, 0, buffer, 4 + httpUrlDataArraySize, 4 + httpUrlDataArraySize + urlEncodingDataArraySize > 19 ? 19 - (4 + httpUrlDataArraySize) : urlEncodingDataArraySize);
            }
            byte[] bytes = buffer;
            executeCommand(Commands.SET_EDDYSTONE, bytes, defaultCommandTimeout, false, 100);
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
            isShowFailMessage = true;
            mHandlerSetCommand.post(cancelCommand);
        }
    }

    /**
     * Sends the daily energy saving window as minutes since midnight, each written as a UInt16
     * after a leading 0x01. Example: start 22:30 becomes 1350 and end 06:15 becomes 375. Both
     * times must have the hour before the colon and the minute after it; with either one empty
     * nothing is sent, and a parse error is only logged.
     */
    private void setEnergyPowerSavingTime() {
        try {
            int startHour = 0;
            int startMinute = 0;

            int endHour = 0;
            int endMinute = 0;

            if (!TextUtils.isEmpty(smartDeviceDefaultConfiguration.energyPowerSavingStartTime) && !TextUtils.isEmpty(smartDeviceDefaultConfiguration.energyPowerSavingEndTime)) {
                startHour = Integer.parseInt(smartDeviceDefaultConfiguration.energyPowerSavingStartTime.split(":")[0]);
                startMinute = Integer.parseInt(smartDeviceDefaultConfiguration.energyPowerSavingStartTime.split(":")[1]);

                endHour = Integer.parseInt(smartDeviceDefaultConfiguration.energyPowerSavingEndTime.split(":")[0]);
                endMinute = Integer.parseInt(smartDeviceDefaultConfiguration.energyPowerSavingEndTime.split(":")[1]);

                ByteArrayOutputStream mByteArrayOutputStream = new ByteArrayOutputStream();
                mByteArrayOutputStream.write((byte) 0x01);

                BinaryReader.writeUInt16(mByteArrayOutputStream, (startHour * 60) + startMinute);
                BinaryReader.writeUInt16(mByteArrayOutputStream, (endHour * 60) + endMinute);
                byte[] bytes = mByteArrayOutputStream.toByteArray();
                Log.e(TAG, "setEnergyPowerSavingTime: data => " + Utils.bytesToHex(bytes));
                executeCommand(Commands.SET_ENERGY_SAVING_MODE, bytes, defaultCommandTimeout, false, 100);
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    }

    /**
     * Payload of 4 bytes: 0x01, EnergySavingAdvertisementInterval as a little-endian short, then
     * EnergySavingGlobalTXPower as one byte. Example: interval 2000 and power -12 give 01 D0 07
     * F4.
     */
    private void setEnergySavingAdvertisementInterval() {
        try {
            ByteArrayOutputStream mByteArrayOutputStream = new ByteArrayOutputStream();
            mByteArrayOutputStream.write((byte) 0x01);
            ByteBuffer advtEnergySavingFrequencyData = ByteBuffer.allocate(2);
            advtEnergySavingFrequencyData.order(ByteOrder.LITTLE_ENDIAN);
            advtEnergySavingFrequencyData.putShort(smartDeviceDefaultConfiguration.EnergySavingAdvertisementInterval);
            mByteArrayOutputStream.write(advtEnergySavingFrequencyData.array());

            ByteBuffer energySavingTxPowerData = ByteBuffer.allocate(1);
            energySavingTxPowerData.order(ByteOrder.LITTLE_ENDIAN);
            energySavingTxPowerData.put((byte) Integer.parseInt(String.valueOf(smartDeviceDefaultConfiguration.EnergySavingGlobalTXPower)));
            mByteArrayOutputStream.write(energySavingTxPowerData.array());

            byte[] bytes = mByteArrayOutputStream.toByteArray();
            executeCommand(Commands.SET_INSIGMA_FRAME_POWER_SAVING_PARA, bytes, defaultCommandTimeout, false, 100);
        } catch (IOException e) {
            MyBugfender.Log.e(TAG, e);
        }
    }

    /**
     * Schedules one send on the command handler. After millisecondsToWaitForStartTheCommand the
     * old timeout is removed, a new one is armed for timeout ms unless timeout is 0 or less, and
     * the command goes out. The timeout counts from the send, so the gyro step fails 1000 + 5000 =
     * 6000 ms after dispatch when no reply comes.
     */
    private void executeCommand(Commands command, byte[] values, Integer timeout, boolean isExecuteMessage, int millisecondsToWaitForStartTheCommand) {

        mHandlerSetCommand.postDelayed(() -> {
            mHandlerSetCommand.removeCallbacks(cancelCommand);
            if (timeout > 0) {
                mHandlerSetCommand.postDelayed(cancelCommand, timeout);
            }
            if (isExecuteMessage) {
                sendUpdate("Executing command:" + command.toString());
            }
            // With no connection manager nothing is sent, but the timeout above has still been
            // armed.
            if (connectionManager != null) {
                connectionManager.sendCommand(command, values);
            }
        }, millisecondsToWaitForStartTheCommand);
    }

    /**
     * Shows a short toast on the UI thread; reached only when a command is sent with
     * isExecuteMessage true.
     */
    private void sendUpdate(final String message) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show());
        }
    }

    /**
     * Shows or updates the shared progress dialog on the UI thread: a visible one only gets the
     * new message, otherwise a new non-cancelable dialog replaces it. An empty message gives
     * Please Wait... in each case.
     */
    private void showProgress(String message) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> {
                try {
                    if (progressDialog != null) {
                        if (!progressDialog.isShowing()) {
                            progressDialog = new ProgressDialog(getActivity());
                            if (TextUtils.isEmpty(message)) {
                                progressDialog.setMessage(language.get("PleaseWait", "Please Wait") + "...");
                            } else {
                                progressDialog.setMessage(message);
                            }
                            progressDialog.setCancelable(false);
                            progressDialog.setCanceledOnTouchOutside(false);
                            progressDialog.show();
                        } else {
                            if (TextUtils.isEmpty(message)) {
                                progressDialog.setMessage(language.get("PleaseWait", "Please Wait") + "...");
                            } else {
                                progressDialog.setMessage(message);
                            }
                        }
                    } else {
                        progressDialog = new ProgressDialog(getActivity());
                        if (TextUtils.isEmpty(message)) {
                            progressDialog.setMessage(language.get("PleaseWait", "Please Wait") + "...");
                        } else {
                            progressDialog.setMessage(message);
                        }
                        progressDialog.setCancelable(false);
                        progressDialog.setCanceledOnTouchOutside(false);
                        progressDialog.show();
                    }
                } catch (Exception e) {
                    MyBugfender.Log.e(TAG, e);
                }
            });
        }
    }

    /**
     * Dismisses the progress dialog on the UI thread; with no activity the call throws, the
     * exception is caught and logged, and nothing is dismissed.
     */
    private void dismissProgress() {
        try {
            getActivity().runOnUiThread(() -> {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            });
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    }


    /**
     * Sets a row's status on the UI thread to the literal Success or Failed, the value the finish
     * check compares against. Steps without a row are ignored. A row whose text equals Energy
     * Power Saving Time, case ignored, is updated only while both energy saving times are set.
     */
    private synchronized void updateExecutionCommandStatus(processStepInstallationCommand key, boolean status) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> {
                if (installationCommandDataModelKeyList != null) {
                    InstallationCommandDataModel installationCommandDataModel = installationCommandDataModelKeyList.get(key);
                    if (installationCommandDataModel != null) {

                        if (installationCommandDataModel.CommandText.equalsIgnoreCase("Energy Power Saving Time")) {

                            if (!TextUtils.isEmpty(smartDeviceDefaultConfiguration.energyPowerSavingStartTime) && !TextUtils.isEmpty(smartDeviceDefaultConfiguration.energyPowerSavingEndTime)) {

                                installationCommandDataModel.setCommandStatus(status ? "Success" : "Failed");
                                binding.commandProcessList.invalidateViews();
                                binding.commandProcessList.refreshDrawableState();
                                installationCommandListAdapter.notifyDataSetChanged();
                            }
                        } else {
                            installationCommandDataModel.setCommandStatus(status ? "Success" : "Failed");
                            binding.commandProcessList.invalidateViews();
                            binding.commandProcessList.refreshDrawableState();
                            installationCommandListAdapter.notifyDataSetChanged();
                        }
                    }
                }
            });
        }
    }


    /**
     * Holds the last visibility passed to setMenuVisibility; onViewCreated reads it to decide
     * whether to scan right away.
     */
    boolean menuVisible = false;

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        this.menuVisible = menuVisible;
    }

    /**
     * Tears the flow down when the view goes: the receiver is unregistered, the filter cleared,
     * the scanner destroyed, pending steps, timeouts and spinner callbacks removed, and the run
     * and gyro flags reset. The link is dropped only if onConnect has already run.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unregisterLocationBroadCastReceiver();
        scanMacAddress = "";
        stopScanning();
        // Clearing both handlers keeps a pending timeout, step or delayed send from running
        // against a destroyed view.
        mHandlerSetCommand.removeCallbacksAndMessages(null);
        mHandler.removeCallbacksAndMessages(null);
        isConfigurationRunning = false;
        isBYPassCalibrateGyro = false;
        if (isDeviceConnected && connectionManager != null) {
            connectionManager.disconnect(false);
        }
    }
}
