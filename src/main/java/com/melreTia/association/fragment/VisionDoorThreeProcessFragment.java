/*
 * Runs the association of a smart device that it reports as door number 3. It scans over BLE,
 * either listing devices for the user to pick or targeting one whose MAC arrives by local
 * broadcast. It then connects, writes a fixed sequence of configuration commands and hands the
 * result to the host activity by local broadcast. Scan results come in through the ScannerCallback
 * methods, which refresh the list or prompt for a connection; onConnect loads the device's stored
 * configuration from SQLite and builds one status row per step. Configuration is a state machine
 * on mHandlerSetCommand: nextStepSetCommands picks the step, executeCurrentStepSetCommands sends
 * its bytes through executeCommand, and a reply in onCommandData or the cancelCommand timeout
 * marks the row and posts the next step. Flags such as isConfigurationRunning,
 * isBYPassCalibrateGyro and isDeviceConnected link the connection callbacks to that sequence, and
 * onDestroyView clears the handlers and disconnects.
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
import com.melreTia.main.databinding.FragmentAssociationDoorThreeBinding;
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
 * Acts as both scanner listener and connection listener, so every callback from BluetoothLeScanner
 * and SmartDeviceManager lands on this one object and shares its fields.
 */
@SuppressWarnings({"deprecation", "SynchronizeOnNonFinalField", "unchecked"})
public class VisionDoorThreeProcessFragment extends BaseFragment implements ScannerCallback, SmartDeviceCallback {

    private FragmentAssociationDoorThreeBinding binding;

    private static final String TAG = "VisionDoorThreeProcess";

    // Created once in onViewCreated with this fragment as its callback. It owns the single link
    // used for every configuration command and is disconnected on cancel, timeout, lookup failure
    // or teardown.
    private SmartDeviceManager connectionManager = null;

    // Rebuilt by initScanner and set to null by stopScanning. While it is null, showScanList
    // starts no scan, which is why callers run initScanner before showScanList after a stop.
    private BluetoothLeScanner bluetoothLeScanner = null;

    // MAC address taken from the barcode broadcast. While it is non-empty, onDeviceFound looks for
    // that device and stopScanProcess can report it missing; each outcome resets it to empty.
    private String scanMacAddress = "";

    // Main-looper handler that carries the configuration steps, the delayed command sends and the
    // cancelCommand timeout. All of them therefore run one after another, in posting order, on the
    // UI thread.
    private Handler mHandlerSetCommand = null;
    // Used only to end the swipe-refresh spinner; onDestroyView clears it separately.
    private Handler mHandler = null;

    private ProgressDialog progressDialog;

    // Device passed to connect and reported again by onConnect. makeCommandList, step routing, the
    // gyro command and the hand-off broadcasts all read its type or serial, and every Retry button
    // reconnects to it.
    private SmartDevice lastConnectedSmartDevice = null;

    // Maps each step to its status row so that updateExecutionCommandStatus can find the row for
    // currentStepSetCommandDetail. Steps with no row, such as start and idle, have no entry and
    // are ignored there.
    private HashMap<processStepInstallationCommand, InstallationCommandDataModel> installationCommandDataModelKeyList = new HashMap<>();
    // The same rows in display order; the idle check in nextStepSetCommands scans this list for
    // any "Failed" status.
    private List<InstallationCommandDataModel> installationCommandDataModelList = new ArrayList<>();
    // Built in configureCommands from the type's JSON configuration plus the per-device beacon
    // identifiers. Every payload builder reads from it, so it must be set before the first step
    // runs.
    private SmartDeviceDefaultConfiguration smartDeviceDefaultConfiguration;

    private LeDeviceListAdapter leDeviceListAdapter;

    // Set when a payload builder throws. cancelCommand then disconnects, shows a failure dialog
    // and does not advance to the next step.
    private  boolean isShowFailMessage = false;

    // True from the first posted step until idle, Cancel or teardown. While it is false,
    // onCommandData ignores replies and cancelCommand only disconnects.
    private boolean isConfigurationRunning = false;
    // Starts true and is cleared by the idle check when any row reads "Failed". Only the Retry and
    // Cancel handlers set it back to true.
    private boolean isConfigurationExecutedCompletely = true;

    // Set true only when a barcode-targeted device was found and is still unassigned.
    // stopScanProcess reads it together with scanMacAddress to decide whether to report the device
    // as not found.
    private boolean isDeviceFound = true;

    // Shared dialog reused by showAlertDialog. The other dialogs in this class are local variables
    // that shadow this name.
    private AlertDialog alertDialog;

    // Milliseconds each step waits for a reply before cancelCommand marks it Failed.
    // executeCommand arms the wait after the send delay, so with a 100 ms delay the window ends
    // 5100 ms after the step is dispatched.
    private int defaultCommandTimeout = 5000;

    // Reset to false at the start of every connect and set true in onConnect. onDisconnect uses it
    // to tell a failed connection apart from a drop that happens after connecting.
    private boolean isDeviceConnected = false;
    private VisionInstallationCommandListAdapter installationCommandListAdapter;

    // Read from the fragment arguments. Once configuration succeeds it selects
    // callAssociationUpdate instead of uploadAssociationData.
    private boolean isNeedToUpdateAssociation= false;

    // Read from the arguments. callAssociationUpdate compares it with 1, and the broadcasts
    // themselves always send 3.
    private int doorNumber;

    // MACs saved for doors one and two, reloaded from preferences on every showScanList. A barcode
    // MAC equal to either one is refused as already associated.
    private String blockMacAddressOne = "", blockMacAddressTwo = "";
    // Holds both saved MACs and is passed to the device store each time the adapter's list is
    // fetched.
    private List<String> blockMacAddressList = new ArrayList<>();

    // Set just before the gyro calibration command is sent. While it is set, a disconnect counts
    // as that step's success; a reply, a timeout, a new connection or teardown clears it.
    private boolean isBYPassCalibrateGyro = false;

    // Kept so that onDestroyView unregisters the receiver with the same manager that registered
    // it.
    private LocalBroadcastManager broadcastManager = null;

    // Packs both values into arguments under the keys that onViewCreated reads back.
    public VisionDoorThreeProcessFragment newInstance(boolean isNeedToUpdateAssociation, int doorNumber){
        VisionDoorThreeProcessFragment fragment = new VisionDoorThreeProcessFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("key_update_association", isNeedToUpdateAssociation);
        bundle.putInt("key_door_number", doorNumber);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(LayoutInflater.from(getActivity()), R.layout.fragment_association_door_three, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Without arguments both fields keep their defaults: no update, and door number 0.
        if(getArguments() != null) {
            isNeedToUpdateAssociation = getArguments().getBoolean("key_update_association");
            doorNumber = getArguments().getInt("key_door_number");
        }

        // Registered before the first scan so that a barcode broadcast arriving later can restart
        // the scan for that MAC.
        registerLocationBroadCastReceiver();

        Log.d(TAG, "onViewCreated: isNeedToUpdateAssociation => " + isNeedToUpdateAssociation);

        initScanner();
        connectionManager = new SmartDeviceManager(getActivity(), this, true);
        // Both handlers use the main looper, so steps, timeouts and view updates posted to them
        // run one at a time on the UI thread.
        mHandlerSetCommand = new Handler(Looper.getMainLooper());
        mHandler = new Handler(Looper.getMainLooper());

        // Starts empty. makeCommandList fills it and attaches it to the command list once a device
        // is connected.
        installationCommandListAdapter = new VisionInstallationCommandListAdapter(new ArrayList<InstallationCommandDataModel>(), getActivity());

        // menuVisible records an earlier setMenuVisibility(true). This starts the scan for a page
        // that was already visible when its view was built.
        if(menuVisible) {
            showScanList("");
        }

        //region Swipe to refresh layout
        binding.swipeToRefresh.setOnRefreshListener(() -> {
            // A pull-to-refresh rescans without a MAC filter and keeps the spinner visible for
            // 3000 ms through mHandler.
            showScanList("");
            getActivity().runOnUiThread(() -> {
                binding.swipeToRefresh.setRefreshing(true);
                mHandler.postDelayed(() -> binding.swipeToRefresh.setRefreshing(false), 3000);
            });
        });
        //endregion
    }

    private void initScanner(){
        // Each call builds a new scanner with this fragment as its callback and the location-limit
        // preference as it is read at that moment.
        bluetoothLeScanner = new BluetoothLeScanner(TAG, this, getActivity(), false, SPreferences.getIsLimitLocation(getActivity()));
    }

    private void registerLocationBroadCastReceiver(){
        // Registration is skipped while the fragment is detached, and broadcastManager then stays
        // null so unregistering does nothing.
        if(getActivity() != null) {

            broadcastManager = LocalBroadcastManager.getInstance(getActivity());
            // Only FILTER_DEVICE_ACTION is delivered to the receiver below.
            broadcastManager.registerReceiver(localBroadCastReceiver, new IntentFilter("com.melreTia.association.FILTER_DEVICE_ACTION"));
        }
    }

    private void unregisterLocationBroadCastReceiver(){
        if(broadcastManager != null){
            broadcastManager.unregisterReceiver(localBroadCastReceiver);
        }

    }

    //region Broadcast Receiver

    /**
     * It is used tracking dispatch which is associated with current fragment and scan same device in list.
     */
    private BroadcastReceiver localBroadCastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getAction() != null) {
                if ("com.melreTia.association.FILTER_DEVICE_ACTION".equalsIgnoreCase(intent.getAction())) {
                    int currentPosition = intent.getIntExtra("key_current_item", 0);
                    // Only broadcasts whose key_current_item is 2 are handled. Any other value,
                    // including a missing extra that is read as 0, is ignored.
                    if (currentPosition == 2) {
                        scanMacAddress = intent.getStringExtra("key_scan_mac_address");
                        // The old scanner is destroyed and a new one is built, because
                        // stopScanning leaves bluetoothLeScanner null and showScanList needs a
                        // live scanner to filter on the barcode MAC.
                        stopScanning();
                        initScanner();
                        showScanList(scanMacAddress);
                    }
                }
            }
        }
    };

    //endregion

    private void showScanList(String macAddress){
        // Restarts the scan. An empty macAddress scans for any device; otherwise the scanner is
        // limited to that MAC. It does nothing while the fragment is detached, and errors are only
        // logged.
        try {

            if(getActivity() != null){

                // The blocked list is rebuilt from preferences on each call, so door MACs saved
                // since the last scan are taken into account.
                blockMacAddressList.clear();
                blockMacAddressOne = SPreferences.getDoorOneMac(getActivity());
                blockMacAddressTwo = SPreferences.getDoorTwoMac(getActivity());
                Log.d(TAG, "showScanList: blockMacAddressOne => "+blockMacAddressOne);
                Log.d(TAG, "showScanList: blockMacAddressTwo => "+blockMacAddressTwo);
                blockMacAddressList.add(blockMacAddressOne);
                blockMacAddressList.add(blockMacAddressTwo);

                // Both states are read before the enable prompt appears. A user who switches
                // Bluetooth on from that prompt is therefore picked up by the waitForBluetoothOn
                // polling, not by this call.
                boolean isBluetoothOn = BluetoothUtils.isBluetoothOn(getActivity());
                boolean isBluetoothLeSupported = BluetoothUtils.isBluetoothLeSupported(getActivity());

                //region status enable bluetooth dialog
                BluetoothUtils.askUserToEnableBluetoothIfNeeded(getActivity());
                //endregion

                //region if status bluetooth is on and bluetooth is supported in this device
                if (isBluetoothOn && isBluetoothLeSupported) {

                    if(bluetoothLeScanner != null){
                        // Any running scan is stopped, and the store and its filtered list are
                        // emptied, so results from an earlier scan do not show up in the new
                        // adapter.
                        bluetoothLeScanner.stopScanDeviceWithoutCallback();
                        bluetoothLeScanner.getDeviceStore().clear();
                        bluetoothLeScanner.getDeviceStore().getDeviceList(blockMacAddressList, true).clear();

                        if(!TextUtils.isEmpty(macAddress)){
                            // The MAC filter is set only for a barcode scan; an empty macAddress
                            // leaves the scanner's filter as it was when initScanner built it.
                            bluetoothLeScanner.setSpecificMacAddressForScanning(macAddress);
                        }

                        // The adapter is built over the store's list filtered by the two blocked
                        // MACs, and onDeviceFound later refreshes it from the same store with the
                        // same filter.
                        leDeviceListAdapter = new LeDeviceListAdapter(getActivity(), bluetoothLeScanner.getDeviceStore().getDeviceList(blockMacAddressList, true));
                        binding.deviceScanList.setAdapter(leDeviceListAdapter);
                        binding.deviceScanList.setCacheColorHint(0);
                        binding.deviceScanList.setOnItemClickListener(deviceListItemClickListener);
                        bluetoothLeScanner.startScanDevice(-1, true, ScanType.SmartCameraVisionInstallation);
                    }

                } else { //region If bluetooth is not turned on in device then check periodically.
                    // When Bluetooth is off or BLE is not supported, polling takes over and starts
                    // the scan once both conditions hold.
                    waitForBluetoothOn(ScanType.SmartCameraVisionInstallation);
                }
                //endregion
            }

        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    }

    /**
     * It is used for scan list in fragment.
     * <p>
     * Waiting for Bluetooth on and check every 1 seconds.
     */
    private void waitForBluetoothOn(final ScanType scanType) {

        // Posts itself again every 1000 ms until Bluetooth is on and BLE is supported, then starts
        // the same scan as showScanList but with no MAC filter. Polling stops once getActivity()
        // returns null; on a phone without BLE it continues while the fragment stays attached.
        new Handler().postDelayed(() -> {

            try {

                if (getActivity() != null) {

                    boolean isBluetoothOn = BluetoothUtils.isBluetoothOn(getActivity());
                    boolean isBluetoothLeSupported = BluetoothUtils.isBluetoothLeSupported(getActivity());

                    if (isBluetoothOn && isBluetoothLeSupported) {

                        if (bluetoothLeScanner != null) {
                            bluetoothLeScanner.stopScanDeviceWithoutCallback();
                            bluetoothLeScanner.getDeviceStore().clear();

                            leDeviceListAdapter = new LeDeviceListAdapter(getActivity(), bluetoothLeScanner.getDeviceStore().getDeviceList(blockMacAddressList, true));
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
     * It is used for device from list show if device is associated.
     */
    private AdapterView.OnItemClickListener deviceListItemClickListener = (parent, view, position, id) -> {

        try {

            Log.d(TAG, ": deviceListItemClickListener");
            // Clearing these before connecting stops stopScanProcess from reporting a barcode
            // device as not found after the user has picked one by hand.
            isDeviceFound = false;
            scanMacAddress = "";
            // The position indexes the adapter built in showScanList or waitForBluetoothOn.
            final SmartDevice smartDevice = (SmartDevice) leDeviceListAdapter.getItem(position);

            AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
            alertDialog.setTitle(Html.fromHtml("<b><font color='#400B75'>" + language.get("Info", "Info") + "</font></b>"));
            // The message is HTML from getAssociationMessage: the cooler serial, with a
            // door-closed warning for some camera types.
            alertDialog.setMessage(Html.fromHtml(getAssociationMessage(smartDevice)));

            alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, language.get("OK", "Ok"), (dialogInterface, i) -> {

                try {
                    showProgress("");
                    // connect calls showProgress again; showProgress only updates the message when
                    // a dialog is already showing.
                    connect(smartDevice);
                } catch (Exception e) {
                    MyBugfender.Log.e(TAG, e);
                }

            });


            // Cancel only closes the dialog; the list and the running scan are left as they are.
            alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, language.get("CANCEL", "Cancel"), (dialogInterface, i) -> {

            });

            alertDialog.show();
            // setCancelable still applies after show, so the back key does not dismiss the dialog.
            alertDialog.setCancelable(false);
        } catch (Exception e){
            e.printStackTrace();
            MyBugfender.Log.e(TAG, e);
        }

    };

    private String getAssociationMessage(SmartDevice smartDevice){
        // PencilSmartVision and SingleCam get a red door-closed warning before the question. A
        // null device gives an empty string.
        if(smartDevice != null) {
            if(smartDevice.getSmartDeviceType() == SmartDeviceType.PencilSmartVision || smartDevice.getSmartDeviceType() == SmartDeviceType.SingleCam){
                return "<b><font color='#F40009'>" +
                        language.get("DoorClosedPreciseDoorCalibration", "The cooler door must be closed to set precise door calibration.")
                        + "</font></b>\n" + language.get("AddAssociationTo", "Are you sure to add association to") + " " + Utils.CoolerSerial + "?";
            } else {
                return language.get("AddAssociationTo", "Are you sure to add association to") + " " + Utils.CoolerSerial + "?";
            }
        }
        return "";
    }

    private void connect(final SmartDevice smartDevice) {

        try {
            if (smartDevice != null) {
                // The BLE password is looked up by the trimmed MAC before the attempt. A null
                // device skips the lookup and is passed on unchanged.
                smartDevice.setPassword(Utils.getBLEPassword(getActivity(), smartDevice.getAddress().trim(), null));
            }
            showProgress("");
            // The scanner is destroyed before connecting, so any later scan needs initScanner
            // before showScanList.
            stopScanning();
            isDeviceConnected = false;

            this.lastConnectedSmartDevice = smartDevice;
            // One attempt only. Further tries go through the Retry buttons, which call connect
            // again with lastConnectedSmartDevice.
            connectionManager.setMaxAttempts(1);
            connectionManager.connect(smartDevice);

        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    }

    /**
     * Event is called when devices are found during scanning.
     * <p>
     * It is used for device found in list so that can be connect to that or not.
     *
     * @param smartDevice
     * @param context
     * @param isNew
     * @param smartDeviceModel
     */
    @Override
    public synchronized void onDeviceFound(BluetoothLeScanner scanner, BluetoothLeDeviceStore deviceStore, final SmartDevice smartDevice, final Context context, boolean isNew, SmartDeviceModel smartDeviceModel) {

        // Locks on the fragment and on the device, then posts all work to the UI thread, where the
        // dialogs and the adapter are handled.
        synchronized (smartDevice) {

            if (getActivity() != null) {

                getActivity().runOnUiThread(() -> {

                    try {

                        // Barcode mode. While scanMacAddress is set, each found device is checked
                        // against it and against the blocked MACs. The first result that decides
                        // clears the MAC, so only one dialog appears.
                        if(!TextUtils.isEmpty(scanMacAddress)){

                            String deviceMac = smartDevice.getAddress().trim();

                            // This check looks at the barcode MAC itself, not at the found device,
                            // so the first callback after such a barcode refuses it whichever
                            // device was found.
                            if(scanMacAddress.equalsIgnoreCase(blockMacAddressOne) || scanMacAddress.equalsIgnoreCase(blockMacAddressTwo)){

                                isDeviceFound = false;
                                scanMacAddress = "";
                                stopScanning();
                                AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
                                alertDialog.setTitle(Html.fromHtml("<b><font color='#400B75'>" + language.get("AlreadyAssociatedDevice", "Already associated device") + "</font></b>"));
                                alertDialog.setMessage(language.get("AgainBarcodeScan", "Please do again barcode scan"));

                                alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, language.get("OK", "Ok"), (dialog, which) -> {
                                    // The scanner was destroyed above, so it is rebuilt before an
                                    // unfiltered rescan.
                                    initScanner();
                                    showScanList("");
                                });

                                alertDialog.setCancelable(false);
                                alertDialog.setCanceledOnTouchOutside(false);
                                alertDialog.show();
                                return;

                            } else if (deviceMac.equalsIgnoreCase(scanMacAddress)){

                                SqLiteUnassignedDeviceModel unassignedDeviceModel = new SqLiteUnassignedDeviceModel();
                                // The barcode device must still be listed in the local
                                // unassigned-device table; a count of 0 means it cannot be
                                // associated here.
                                long totalCount = unassignedDeviceModel.count(getActivity(), " MacAddress = ? ", new String[]{scanMacAddress});
                                if(totalCount <= 0){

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
                                    return;

                                } else {

                                    // Marks the target as found, so when the scan ends
                                    // stopScanProcess resets quietly instead of reporting it
                                    // missing.
                                    isDeviceFound = true;
                                    scanMacAddress = "";
                                    stopScanning();
                                    AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
                                    alertDialog.setTitle(Html.fromHtml("<b><font color='#400B75'>" + language.get("Info", "Info") + "</font></b>"));
                                    alertDialog.setMessage(Html.fromHtml(getAssociationMessage(smartDevice)));

                                    alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, language.get("OK", "Ok"), (dialog, which) -> {

                                        try {
                                            showProgress("");
                                            connect(smartDevice);
                                        } catch (Exception e) {
                                            MyBugfender.Log.e(TAG, e);
                                        }

                                    });


                                    alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, language.get("CANCEL", "Cancel"), (dialog, which) -> {
                                        // Cancel rebuilds the scanner and rescans without the
                                        // barcode filter.
                                        initScanner();
                                        showScanList("");
                                    });

                                    alertDialog.setCancelable(false);
                                    alertDialog.setCanceledOnTouchOutside(false);
                                    alertDialog.show();
                                }
                            }
                        }

                        // Reached by every callback that did not return above, including the
                        // found-and-unassigned case. The adapter is refreshed from the store
                        // through the blocked-MAC filter.
                        if(leDeviceListAdapter != null && deviceStore != null) {
                            Log.d(TAG, "onDeviceFound: blockMacAddressOne => "+blockMacAddressOne);
                            Log.d(TAG, "onDeviceFound: blockMacAddressTwo => "+blockMacAddressTwo);
                            leDeviceListAdapter.updateArrayListData(deviceStore.getDeviceList(blockMacAddressList, true));
                        }

                    } catch (Exception e) {
                        MyBugfender.Log.e(TAG, e);
                    }
                });
            }
        }
    }

    /**
     * Event is called when scan process is finished like either any device is found or not.
     */
    @Override
    public void onScanFinished(BluetoothLeScanner scanner, BluetoothLeDeviceStore deviceStore, Context context, boolean isAnyDeviceFound) {
        // Ending and failing scans are handled the same way.
        stopScanProcess();
    }

    /**
     * Event is called when scan process is Failed.
     */
    @Override
    public void onScanFailed(BluetoothLeScanner scanner, BluetoothLeDeviceStore deviceStore, Context context, boolean isScanFailed, int errorCode) {

        stopScanProcess();

    }

    private void stopScanProcess() {

        // Called when a scan ends or fails. Only a barcode scan that never matched, with
        // isDeviceFound false and scanMacAddress still set, shows the not-found message. Both
        // paths leave scanMacAddress empty and isDeviceFound false.
        if (!isDeviceFound && !TextUtils.isEmpty(scanMacAddress)) {

            scanMacAddress = "";

            showAlertDialog(language.get("DeviceNotFoundInScanning.", "Device not found in scanning."));

        } else {
            isDeviceFound = false;
            scanMacAddress = "";
        }
    }

    /**
     * Stopped scanning for devices callback.
     */
    private void stopScanning() {

        if(bluetoothLeScanner != null) {
            // onDestroy ends the scanner, and the null reference makes showScanList skip scanning
            // until initScanner runs again.
            bluetoothLeScanner.onDestroy();
            bluetoothLeScanner = null;
        }

    }

    /**
     * @event showAlertDialog
     * @param message
     */
    private void showAlertDialog(final String message) {

        if(getActivity() != null) {

            // Posts to the UI thread. If the shared dialog is already showing, only its message
            // changes, so repeated messages update one dialog instead of stacking new ones.
            getActivity().runOnUiThread(() -> {

                try {

                    if (alertDialog != null) {

                        if (!alertDialog.isShowing()) {

                            alertDialog = new AlertDialog.Builder(getActivity()).create();
                            alertDialog.setTitle(language.get("Info", "Info"));

                            // An empty message becomes "Please Wait" in this branch, while the
                            // branch for a first dialog leaves the message unset.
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
                    e.printStackTrace();
                }

            });
        }
    }

    /**
     * Event is called when device is connected.
     *
     * @param smartDevice
     */
    @Override
    public void onConnect(SmartDevice smartDevice) {

        try {
            // The link is marked as up before anything else, so a later onDisconnect is treated as
            // a drop and not as a failed connect.
            isDeviceConnected = true;
            this.lastConnectedSmartDevice = smartDevice;

            if (getActivity() != null) {
                getActivity().runOnUiThread(() -> {
                    // Switches the screen from the scan list to the command list once the device
                    // is linked.
                    binding.commandProcessList.setVisibility(View.VISIBLE);
                    binding.deviceScanList.setVisibility(View.GONE);
                });

                // Removes any timeout left over from an earlier run before the new sequence
                // starts.
                mHandlerSetCommand.removeCallbacks(cancelCommand);
                // Reset so that a disconnect during setup is not taken as a finished gyro step.
                isBYPassCalibrateGyro = false;
                configureCommands(smartDevice);
            }

        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }

    }

    private void configureCommands(final SmartDevice smartDevice){

        try {

            // Three lookups chained by key: the device MAC finds its unassigned row, and that
            // row's SmartDeviceTypeId finds the type and then its JSON configuration. A missing
            // result at any stage closes the progress dialog, shows a dialog or toast and
            // disconnects.
            SqLiteSmartDeviceTypeModel sdtModel = new SqLiteSmartDeviceTypeModel();
            SqLiteSmartDeviceTypeConfigModel sqLiteSmartDeviceTypeConfigModel = new SqLiteSmartDeviceTypeConfigModel();
            SqLiteUnassignedDeviceModel unassignedDeviceModel = new SqLiteUnassignedDeviceModel();

            MyBugfender.Log.d(TAG, "Association MacAddress : " + smartDevice.getAddress().trim(), 3);

            final List<SqLiteUnassignedDeviceModel> unassignedDeviceModelList = unassignedDeviceModel.load(getActivity(), "MacAddress = ?", new String[]{smartDevice.getAddress().trim()});
            if(unassignedDeviceModelList.size() > 0) {

                SqLiteUnassignedDeviceModel unassignedDevice = unassignedDeviceModelList.get(0);

                List<SqLiteSmartDeviceTypeModel> smartDeviceTypeList = sdtModel.load(getActivity(), "SmartDeviceTypeId = ?", new String[]{String.valueOf(unassignedDevice.getSmartDeviceTypeId())});
                if (smartDeviceTypeList.size() > 0) {

                    List<SqLiteSmartDeviceTypeConfigModel> smartDeviceTypeConfigList = sqLiteSmartDeviceTypeConfigModel.load(getActivity(), "SmartDeviceTypeId = ?", new String[]{String.valueOf(unassignedDevice.getSmartDeviceTypeId())});
                    if (smartDeviceTypeConfigList.size() > 0) {

                        String smartDeviceTypeConfig = smartDeviceTypeConfigList.get(0).getSmartDeviceTypeConfig();
                        MyBugfender.Log.d(TAG, "SmartDeviceTypeConfig : " + smartDeviceTypeConfig, 3);

                        JSONObject jsonObject = new JSONObject(smartDeviceTypeConfig);
                        smartDeviceDefaultConfiguration = new SmartDeviceDefaultConfiguration(jsonObject);

                        // Per-device beacon identifiers from the unassigned row replace the
                        // defaults parsed from the type configuration, so the UUID, major/minor,
                        // UID and URL steps write this device's own values.
                        smartDeviceDefaultConfiguration.URLstring = unassignedDevice.getEddystoneURL();
                        smartDeviceDefaultConfiguration.UIDNameSpace = unassignedDevice.getEddystoneNameSpace();
                        smartDeviceDefaultConfiguration.UIDInstanceId = unassignedDevice.getEddystoneUid();
                        smartDeviceDefaultConfiguration.iBeaconUUID = unassignedDevice.getIBeaconUuid();
                        smartDeviceDefaultConfiguration.MajorVersion = unassignedDevice.getIBeaconMajor();
                        smartDeviceDefaultConfiguration.MinorVersion = unassignedDevice.getIBeaconMinor();

                        //Creating ProgressList
                        makeCommandList();

                    } else {
                        dismissProgress();
                        showAlertDialog(language.get("DeviceNotAvailableForAssociation", "Device not available for association"));
                        connectionManager.disconnect(false);
                    }
                } else {
                    dismissProgress();
                    connectionManager.disconnect(false);
                    if(getActivity() != null) {
                        getActivity().runOnUiThread(() -> {
                            Toast.makeText(getActivity(), language.get("SmartDeviceTypeNotAvailable.", "Smart Device Type not available."), Toast.LENGTH_LONG).show();
                        });
                    }
                }

            } else {
                MyBugfender.Log.d(TAG, "Device Not Found In Unassigned Device List.", 2);
                dismissProgress();
                showAlertDialog(language.get("DeviceNotAvailableForAssociation", "Device not available for association"));
                connectionManager.disconnect(false);
            }

        } catch (Exception e){
            // Errors from parsing the stored JSON or reading the database end here.
            MyBugfender.Log.e(TAG, e);
            dismissProgress();
            showAlertDialog(language.get("DeviceNotAvailableForAssociation", "Device not available for association"));
        }

    }

    private void makeCommandList() {

        if(getActivity() != null){
            // Rebuilds the rows from scratch on the UI thread, so a Retry that reconnects starts
            // again with every row at Waiting.
            getActivity().runOnUiThread(() -> {

                try {
                    if (installationCommandListAdapter != null) {
                        installationCommandListAdapter.clearList();
                    }
                    if (installationCommandDataModelKeyList != null) {
                        installationCommandDataModelKeyList.clear();
                    }
                    if (installationCommandDataModelList != null) {
                        installationCommandDataModelList.clear();
                    }

                    // Rows are added in the order the steps run. Conditions on device type,
                    // firmware and power-saving times decide which optional rows appear.
                    if(!SmartDeviceType.isSmartBeacon(lastConnectedSmartDevice.getSmartDeviceType()) && !SmartDeviceType.isThirdPartyBeacon(lastConnectedSmartDevice.getSmartDeviceType()) && lastConnectedSmartDevice.getSmartDeviceType() != SmartDeviceType.SmartTrackAON){
                        InstallationCommandDataModel setHeartbeatInterval = new InstallationCommandDataModel();
                        setHeartbeatInterval.setCommandText(language.get("SetHeartbeatInterval", "Set Heartbeat Interval"));
                        setHeartbeatInterval.setCommandStatus(language.get("Waiting", "Waiting"));
                        installationCommandDataModelList.add(setHeartbeatInterval);
                        installationCommandDataModelKeyList.put(processStepInstallationCommand.setHeartbeatInteral, setHeartbeatInterval);
                    }

                    InstallationCommandDataModel setAdvertisementFrequency = new InstallationCommandDataModel();
                    setAdvertisementFrequency.setCommandText(language.get("SetAdvertisementFrequency", "Set Advertisement Frequency"));
                    setAdvertisementFrequency.setCommandStatus(language.get("Waiting", "Waiting"));
                    installationCommandDataModelList.add(setAdvertisementFrequency);
                    installationCommandDataModelKeyList.put(processStepInstallationCommand.setAdvertisementFrequency, setAdvertisementFrequency);

                    if(!SmartDeviceType.isSmartHub(lastConnectedSmartDevice.getSmartDeviceType())) {
                        InstallationCommandDataModel setGlobalTxPower = new InstallationCommandDataModel();
                        setGlobalTxPower.setCommandText(language.get("SetAdvertisementFrequency", "Set Advertisement Frequency"));
                        setGlobalTxPower.setCommandStatus(language.get("Waiting", "Waiting"));
                        installationCommandDataModelList.add(setGlobalTxPower);
                        installationCommandDataModelKeyList.put(processStepInstallationCommand.setGlobalTXPower, setGlobalTxPower);
                    }

                    // A firmware string that is not a number makes parseFloat throw. The catch
                    // below then logs it, and neither the adapter nor the first step is set up.
                    if(Utils.isPowerSavingAdvtIntervalSupported(lastConnectedSmartDevice.getSmartDeviceType(), Float.parseFloat(connectionManager.getFirmwareNumber()))){
                        InstallationCommandDataModel energySavingAdvertisementInterval = new InstallationCommandDataModel();
                        energySavingAdvertisementInterval.setCommandText(language.get("PowerSavingInterval", "Power Saving Interval"));
                        energySavingAdvertisementInterval.setCommandStatus(language.get("Waiting", "Waiting"));
                        installationCommandDataModelList.add(energySavingAdvertisementInterval);
                        installationCommandDataModelKeyList.put(processStepInstallationCommand.setEnergySavingAdvertisementIntervalAndTxPower, energySavingAdvertisementInterval);
                    }

                    InstallationCommandDataModel energyPowerSavingTime = new InstallationCommandDataModel();
                    // The row is added, and the step is routed to, only when both the start and
                    // end times are non-empty.
                    if(!TextUtils.isEmpty(smartDeviceDefaultConfiguration.energyPowerSavingStartTime) && !TextUtils.isEmpty(smartDeviceDefaultConfiguration.energyPowerSavingEndTime)){
                        energyPowerSavingTime.setCommandText(language.get("EnergyPowerSavingTime", "Energy Power Saving Time"));
                        energyPowerSavingTime.setCommandStatus(language.get("Waiting", "Waiting"));
                        installationCommandDataModelList.add(energyPowerSavingTime);
                        installationCommandDataModelKeyList.put(processStepInstallationCommand.setEnergyPowerSavingTime, energyPowerSavingTime);
                    }

                    // Fixed rows: labels come from Utils.InstllationCommandDataCollection and keys
                    // from InstallationCommandDataKeyCollection at the same index, so the Utils
                    // array must not be longer than the 10 keys.
                    for (int index = 0; index < Utils.InstllationCommandDataCollection.length; index++) {
                        InstallationCommandDataModel installationCommandDataModel = new InstallationCommandDataModel();
                        installationCommandDataModel.setCommandText(Utils.InstllationCommandDataCollection[index]);
                        installationCommandDataModel.setCommandStatus(language.get("Waiting", "Waiting"));
                        installationCommandDataModelList.add(installationCommandDataModel);
                        installationCommandDataModelKeyList.put(InstallationCommandDataKeyCollection[index], installationCommandDataModel);
                    }

                    InstallationCommandDataModel disableTelemetryData = new InstallationCommandDataModel();
                    disableTelemetryData.setCommandText(language.get("DisableTelemetryData", "Disable Telemetry Data"));
                    disableTelemetryData.setCommandStatus(language.get("Waiting", "Waiting"));
                    installationCommandDataModelList.add(disableTelemetryData);
                    installationCommandDataModelKeyList.put(processStepInstallationCommand.disableTelemetryData, disableTelemetryData);

                    InstallationCommandDataModel disableDeepSleep = new InstallationCommandDataModel();
                    disableDeepSleep.setCommandText(language.get("DisableDeepSleep", "Disable Deep Sleep"));
                    disableDeepSleep.setCommandStatus(language.get("Waiting", "Waiting"));
                    installationCommandDataModelList.add(disableDeepSleep);
                    installationCommandDataModelKeyList.put(processStepInstallationCommand.disableDeepSleep, disableDeepSleep);

                    // This check matches the routing after disableDeepSleep, so IceCamVision gets
                    // no gyro row.
                    if(lastConnectedSmartDevice.getSmartDeviceType() != SmartDeviceType.IceCamVision) {
                        InstallationCommandDataModel setCalibrateGyro = new InstallationCommandDataModel();
                        setCalibrateGyro.setCommandText(language.get("SetCalibrateGyro", "Set Calibrate Gyro"));
                        setCalibrateGyro.setCommandStatus(language.get("Waiting", "Waiting"));
                        installationCommandDataModelList.add(setCalibrateGyro);
                        installationCommandDataModelKeyList.put(processStepInstallationCommand.setCalibrateGyro, setCalibrateGyro);
                    }

                    //region Add list in adapter

                    installationCommandListAdapter.setlist(installationCommandDataModelList);
                    // The adapter is attached only once the rows exist; the progress dialog shown
                    // since connect is closed after it.
                    binding.commandProcessList.setAdapter(installationCommandListAdapter);
                    binding.commandProcessList.refreshDrawableState();
                    installationCommandListAdapter.notifyDataSetChanged();

                    dismissProgress();
                    //endregion

                    mHandlerSetCommand.postDelayed(() -> {

                        // After 500 ms the run is flagged, the step is reset to start, and start
                        // is recorded as the awaited step before the first dispatch is posted.
                        isConfigurationRunning = true;
                        currentStepSetCommand = processStepInstallationCommand.start;
                        currentStepSetCommandDetail = currentStepSetCommand;
                        mHandlerSetCommand.post(executeCurrentStepSetCommands);

                    }, 500);

                } catch (Exception e){
                    MyBugfender.Log.e(TAG, e);
                }
            });
        }

    }

    // Steps of a configuration run. start and idle mark the ends of the run and have no row. The
    // declaration order is not the run order; nextStepSetCommands decides that.
    private enum processStepInstallationCommand{
        start,
        setHeartbeatInteral,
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
        disableTelemetryData,
        disableDeepSleep,
        setCalibrateGyro,
        idle
    }

    // Keys for the fixed rows whose labels come from Utils.InstllationCommandDataCollection,
    // matched by index in makeCommandList.
    private processStepInstallationCommand InstallationCommandDataKeyCollection[] = {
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

    // The step the state machine is at. nextStepSetCommands advances it and
    // executeCurrentStepSetCommands acts on it.
    private processStepInstallationCommand currentStepSetCommand = processStepInstallationCommand.idle;
    // The step whose command is waiting for a reply. It is copied from currentStepSetCommand
    // before each dispatch so that replies and timeouts mark the right row.
    private processStepInstallationCommand currentStepSetCommandDetail = processStepInstallationCommand.idle;

    /**
     * For Heartbeat interval,Advertisement frequency,Global Tx Power,Energy power saving advertisement interval,Eddy Stone (iBeacon,UUID,URL)
     */
    private Runnable executeCurrentStepSetCommands = new Runnable() {

        /**
         * Runs the runnable code for sending commands to device.
         */
        @Override
        public void run() {

            // Each case builds one payload and sends it through executeCommand. The reply or the
            // timeout moves the run on, not this runnable. idle has no case, so dispatching it
            // does nothing.
            switch (currentStepSetCommand) {

                case start:
                    if(mHandlerSetCommand != null) {
                        // start sends nothing; it only asks nextStepSetCommands for the first real
                        // step.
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
                    // The first argument selects the field group in updateEddystoneBroadcast: 0x02
                    // for iBeacon, 0x03 for UID, 0x04 for URL, 0x05 for TLM. Each broadcast step
                    // passes the frame it configures.
                    updateEddystoneBroadcast(0x02, 0x03);
                    break;

                case eddyStoneUidCommand:
                    updateEddystoneUid();
                    break;

                case eddyStoneUidBroadcastCommand:
                    updateEddystoneBroadcast(0x03, 0x03);
                    break;

                case eddyStoneUrlCommand:
                    updateEddystoneUrlCommand();
                    break;

                case eddyStoneUrlBroadcastCommand:
                    updateEddystoneBroadcast(0x04, 0x03);
                    break;

                case eddyStoneTlmBroadcastCommand:
                    updateEddystoneBroadcast(0x05, 0x03);
                    break;

                case setEnergyPowerSavingTime:
                    setEnergyPowerSavingTime();
                    break;

                case setEnergySavingAdvertisementIntervalAndTxPower:
                    setEnergySavingAdvertisementInterval();
                    break;

                case setRealTimeClock:
                    // SmartDeviceUtils encodes the current UTC time for the connected device.
                    executeCommand(Commands.SET_REAL_TIME_CLOCK, SmartDeviceUtils.getCurrentTimeUtc(connectionManager.getDevice()), defaultCommandTimeout, false, 100);
                    break;

                case disableTelemetryData:

                    //region Disable Telemetry Data
                    executeCommand(Commands.CONTROL_EVENT, new byte[]{0x01, 0x00}, defaultCommandTimeout, false, 100);
                    break;
                    //endregion

                case disableDeepSleep:

                    //region Disable Deep Sleep
                    executeCommand(Commands.SET_DEEP_SLEEP, new byte[]{0x01}, defaultCommandTimeout, false, 100);
                    break;
                    //endregion

                case setCalibrateGyro:

                    //region Set Calibrate Gyro
                    isBYPassCalibrateGyro = true;
                    // The flag is set before sending, so a disconnect during calibration counts as
                    // success in onDisconnect. The command is chosen by device type and firmware,
                    // and its send delay is 1000 ms instead of 100.
                    executeCommand(Utils.getReadCalibrateGyroCommand(lastConnectedSmartDevice.getSmartDeviceType(), lastConnectedSmartDevice.getFirmwareVersion()), new byte[]{0x00}, defaultCommandTimeout, false, 1000);

                    break;
                //endregion

            }
        }
    };

    /**
     *
     * It is used for Events step to step.
     * Addition of new Commands .
     */
    private Runnable nextStepSetCommands = new Runnable() {
        /**
         * Runs the runnable code for sending commands to device.
         */
        @Override
        public void run() {

            try {

                // Each case chooses the step after the current one. The chosen step is dispatched
                // at the bottom unless it is idle.
                switch (currentStepSetCommand) {

                    case start:

                        if(lastConnectedSmartDevice != null) {

                            // A device that is not a beacon and supports the heartbeat interval
                            // starts at setHeartbeatInteral; any other device starts at
                            // setAdvertisementFrequency.
                            if (!SmartDeviceType.isSmartBeacon(lastConnectedSmartDevice.getSmartDeviceType()) && !SmartDeviceType.isThirdPartyBeacon(lastConnectedSmartDevice.getSmartDeviceType()) &&
                                    Utils.isHeartbeatIntervalSupported(lastConnectedSmartDevice.getSmartDeviceType())) {
                                currentStepSetCommand = processStepInstallationCommand.setHeartbeatInteral;
                            } else {
                                currentStepSetCommand = processStepInstallationCommand.setAdvertisementFrequency;
                            }
                        }
                        break;

                    case setHeartbeatInteral:
                        currentStepSetCommand = processStepInstallationCommand.setAdvertisementFrequency;
                        break;

                    case setAdvertisementFrequency:

                        if(lastConnectedSmartDevice != null) {

                            // Smart hubs skip the global TX power and power-saving interval steps.
                            // They go straight to the power-saving time, or to the Eddystone frame
                            // type when no times are set.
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

                        if(lastConnectedSmartDevice != null) {

                            // Firmware support for the power-saving interval adds that step. On
                            // the other path SmartTrackAON skips the power-saving time step.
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

                    case setEnergySavingAdvertisementIntervalAndTxPower:

                        if (!TextUtils.isEmpty(smartDeviceDefaultConfiguration.energyPowerSavingStartTime) && !TextUtils.isEmpty(smartDeviceDefaultConfiguration.energyPowerSavingEndTime)) {
                            currentStepSetCommand = processStepInstallationCommand.setEnergyPowerSavingTime;
                        } else {
                            currentStepSetCommand = processStepInstallationCommand.eddyStoneFrameTypeCommand;
                        }
                        break;

                    case setEnergyPowerSavingTime:
                        currentStepSetCommand = processStepInstallationCommand.eddyStoneFrameTypeCommand;
                        break;

                    case eddyStoneFrameTypeCommand:
                        // From here the order is fixed: frame type, iBeacon UUID, major/minor,
                        // iBeacon broadcast, UID, UID broadcast, URL, URL broadcast, TLM
                        // broadcast, clock, telemetry, deep sleep.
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

                    case setRealTimeClock:
                        currentStepSetCommand = processStepInstallationCommand.disableTelemetryData;
                        break;

                    case disableTelemetryData:
                        currentStepSetCommand = processStepInstallationCommand.disableDeepSleep;
                        break;

                    // IceCamVision devices skip the gyro calibration step.
                    case disableDeepSleep:

                        if(lastConnectedSmartDevice.getSmartDeviceType() != SmartDeviceType.IceCamVision) {
                            currentStepSetCommand = processStepInstallationCommand.setCalibrateGyro;
                        } else {
                            currentStepSetCommand = processStepInstallationCommand.idle;
                        }
                        break;

                    case setCalibrateGyro:
                        currentStepSetCommand = processStepInstallationCommand.idle;
                        break;
                }

                // At idle the run ends: the flag drops, any queued dispatch is removed and the
                // rows decide the outcome.
                if (currentStepSetCommand == processStepInstallationCommand.idle && lastConnectedSmartDevice != null) {

                    isConfigurationRunning = false;
                    mHandlerSetCommand.removeCallbacks(executeCurrentStepSetCommands);

                    for (int position = 0; position < installationCommandDataModelList.size(); position++) {
                        InstallationCommandDataModel installationCommandDataModel = installationCommandDataModelList.get(position);
                        String status = installationCommandDataModel.getCommandStatus();
                        // Compared with the literal "Failed" that updateExecutionCommandStatus
                        // writes; rows still at Waiting do not count as failures.
                        if (status.equals("Failed")) {
                            isConfigurationExecutedCompletely = false;
                            break;
                        }
                    }

                    if (isConfigurationExecutedCompletely) {

                        // Every row passed. Devices other than IceCamVision show the gyroscope
                        // notice first and hand off only when OK is pressed; IceCamVision hands
                        // off at once.
                        if(lastConnectedSmartDevice.getSmartDeviceType() != SmartDeviceType.IceCamVision) {

                            AlertDialog alertDialog;
                            alertDialog = new AlertDialog.Builder(getActivity()).create();
                            alertDialog.setCancelable(false);
                            alertDialog.setCanceledOnTouchOutside(false);
                            alertDialog.setTitle(language.get("Info", "Info"));
                            alertDialog.setMessage(language.get("GyroscopeCalibrated", "Gyroscope has to be calibrated \nNote: Device will not be available in scanning for 1 minute"));
                            alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, language.get("OK", "Ok"), (dialog, which) -> {

                                // The hand-off waits for OK, so the notice about calibration is
                                // seen before the upload or update broadcast is sent.
                                dialog.dismiss();

                                if(isNeedToUpdateAssociation){
                                    callAssociationUpdate();
                                } else {
                                    uploadAssociationData();
                                }

                            });
                            alertDialog.show();
                        } else {
                            if(isNeedToUpdateAssociation){
                                callAssociationUpdate();
                            } else {
                                uploadAssociationData();
                            }
                        }

                    } else {

                        AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
                        alertDialog.setTitle(language.get("Info", "Info"));

                        // The failure hint depends on the type: a closed door for most devices, a
                        // door close-and-open to wake IceCamVision.
                        if(lastConnectedSmartDevice.getSmartDeviceType() != SmartDeviceType.IceCamVision)
                        {
                            alertDialog.setMessage(language.get("DeviceConfigurationFailedDoorClosed", "Device configuration failed \nNote: Make sure Cooler Door is Closed."));
                        }
                        else
                        {
                            alertDialog.setMessage(language.get("DeviceConfigurationFailedDoorClosedOpen", "Device configuration failed \nNote: Make sure Smart Device is not in Deep sleep - Do a Door Close and Open for device to advertise for 30 seconds."));
                        }

                        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, language.get("RETRY", "Retry"), (dialog, which) -> {

                            try {
                                dialog.dismiss();
                                isConfigurationExecutedCompletely = true;
                                // Retry reconnects to the same device, which runs onConnect again
                                // and rebuilds the rows from Waiting.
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

                                if(getActivity() != null) {
                                    // Cancel closes the hosting activity rather than sending a
                                    // broadcast.
                                    getActivity().finish();
                                }

                            } catch (Exception e) {
                                MyBugfender.Log.e(TAG, e);
                            }
                        });
                        alertDialog.setCancelable(false);
                        alertDialog.show();
                    }

                } else {
                    // Any other step is recorded as the one waiting for a reply, then dispatched.
                    currentStepSetCommandDetail = currentStepSetCommand;
                    mHandlerSetCommand.post(executeCurrentStepSetCommands);
                }

            } catch (Exception e){
                MyBugfender.Log.e(TAG, e);
            }

        }
    };

    private Runnable cancelCommand = () -> {

        // Runs when a step's reply does not arrive within its timeout, or straight away after a
        // payload builder throws.
        MyBugfender.Log.d(TAG, "cancelCommand Runnable timeout", 2);

        // The flag is read before it is cleared, so the step handling below still knows the link
        // has just been dropped.
        boolean isFailMessageShown = isShowFailMessage;
        if (isShowFailMessage) {

            isShowFailMessage = false;

            if (connectionManager != null) {
                connectionManager.disconnect(false);  //Command failed, so the device is disconnected
            }

            AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
            alertDialog.setTitle(language.get("Info", "Info"));
            alertDialog.setMessage(language.get("DeviceConfigurationFailedTryAgain", "Device configuration failed \nPlease try again."));
            alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, language.get("OK", "Ok"), (dialog, which) -> {

            });
            alertDialog.setCancelable(false);
            alertDialog.show();

        }

        // While configuration runs, a timeout marks the awaited step Failed and posts the next
        // step, unless the link was dropped above. Outside a run, a timeout just disconnects.
        if (isConfigurationRunning) {

            // Clears the gyro flag so that a disconnect after a timed-out gyro step is not counted
            // as a second result.
            isBYPassCalibrateGyro = false;
            updateExecutionCommandStatus(currentStepSetCommandDetail, false);
            if (!isFailMessageShown) {
                mHandlerSetCommand.post(nextStepSetCommands);
            }

        } else {

            if (connectionManager != null) {
                connectionManager.disconnect(false);
            }
        }

    };

    /**
     * Event is called when device is disconnected.
     */
    @Override
    public void onDisconnect(SmartDevice smartDevice) {

        // A disconnect before onConnect means the connection failed, so the Retry and Cancel
        // dialog appears. After connecting, only the gyro step reacts: its flag turns the drop
        // into a success reply; any other drop does nothing here.
        if (!isDeviceConnected) {
            dismissProgress();
            deviceConnectIssue();
        } else {

            if(isBYPassCalibrateGyro){
                isBYPassCalibrateGyro = false;
                doCommandProcess(null, true);
            }

        }

    }

    private void deviceConnectIssue(){
        // Retry reconnects to lastConnectedSmartDevice with the completion flag reset. Cancel
        // sends FINISH_ASSOCIATION_ACTION for the host to handle.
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

                if(getActivity() != null) {
                    Intent intent = new Intent("com.melreTia.association.FINISH_ASSOCIATION_ACTION");
                    LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                }

            } catch (Exception e) {
                MyBugfender.Log.e(TAG, e);
            }
        });

        alertDialog.setCancelable(false);
        alertDialog.show();
    }


    /**
     * Event is called when device is connect state is changes.
     *
     * @param smartDevice
     * @param message
     * @param connectionStatus
     */
    @Override
    public void onConnectStateChange(SmartDevice smartDevice, String message, Boolean connectionStatus) {
    }

    /**
     * Event is called when new data from BLE tag.
     *
     * @param smartDevice
     * @param commands
     * @param inputBLETags
     * @param resultOutputStream
     */
    @Override
    public void onData(SmartDevice smartDevice, Commands commands, ArrayList<BLETagModel> inputBLETags, ByteArrayOutputStream resultOutputStream) {

    }

    /**
     * command data from device.
     *
     * @param smartDevice
     * @param inputCommandDataModels
     * @param byteArrayOutputStream
     */
    @Override
    public void onCommandData(SmartDevice smartDevice, final ArrayList<CommandDataModel> inputCommandDataModels, ByteArrayOutputStream byteArrayOutputStream) {

        // Replies outside a run are ignored. The first model's StatusId decides the result: 1
        // means success, and any other value marks the step Failed.
        if (isConfigurationRunning) {

            // A real reply to the gyro command clears the flag, so a disconnect after it is not
            // taken as a second result.
            if (isBYPassCalibrateGyro) {
                isBYPassCalibrateGyro = false;
            }

            doCommandProcess(inputCommandDataModels, inputCommandDataModels.get(0).StatusId == 1);
        }

    }

    private void doCommandProcess(final ArrayList<CommandDataModel> inputCommandDataModels, boolean isSuccess){

        // Cancels the timeout armed for this command before marking its row and posting the next
        // step. The models are null when this is called from onDisconnect for the gyro step.
        mHandlerSetCommand.removeCallbacks(cancelCommand);

        if(inputCommandDataModels != null) {
            Log.e(TAG, "onCommandData: Command Name => " + inputCommandDataModels.get(0).Command.name() + " Status => " + isSuccess);
        }
        // The status update runs, or is queued, on the main thread before nextStepSetCommands is
        // posted to the same looper, so the idle check sees it.
        updateExecutionCommandStatus(currentStepSetCommandDetail, isSuccess);
        mHandlerSetCommand.post(nextStepSetCommands);

    }

    @Override
    public void onUpdate(SmartDevice smartDevice, String message) {
    }

    /**
     * Event is called when rssi update from device
     *
     * @param smartDevice
     * @param rssiData
     * @param batteryPercentage
     * @param temperature
     * @param message
     */
    @Override
    public void onUpdateRssi(SmartDevice smartDevice, int rssiData, int batteryPercentage, double temperature, String message) {
    }

    /**
     * Event is called when image download is completed from device
     *
     * @param smartDevice
     * @param isSuccess
     * @param byteArrayOutputStream
     */
    @Override
    public void onImageDownloadCompleted(SmartDevice smartDevice, boolean isSuccess, ByteArrayOutputStream byteArrayOutputStream) {

    }

    /**
     * Event is called when image download progress update
     *
     * @param smartDevice
     * @param state
     * @param progress
     */
    @Override
    public void onImageDownloadProgress(SmartDevice smartDevice, int state, int progress) {
    }

    /**
     * Chunk data received from device.
     *
     * @param device
     * @param currentStart
     * @param totalSize
     */
    @Override
    public void onDataProgress(SmartDevice device, int currentStart, int totalSize) {

    }

    /**
     * @event updateHeartbeatInterval
     */
    private void UpdateHeartbeatInterval() {

        // The payload is the health interval as one byte, plus the environment event interval as a
        // second byte when the type and firmware support it. write(int) keeps only the low 8 bits
        // of each value.
        ByteArrayOutputStream BleDeviceHealthIntervalParameter = new ByteArrayOutputStream();
        BleDeviceHealthIntervalParameter.write(smartDeviceDefaultConfiguration.HealthInterval);

        if (Utils.isSupportedEnvironmentEventInterval(lastConnectedSmartDevice.getSmartDeviceType(), connectionManager.getFirmwareNumber())) {
            BleDeviceHealthIntervalParameter.write(smartDeviceDefaultConfiguration.EnvironmentEventInterval);
        }

        byte[] HealthIntervalData = BleDeviceHealthIntervalParameter.toByteArray();

        executeCommand(Commands.SET_INTERVAL, HealthIntervalData, defaultCommandTimeout, false, 100);
    }

    /**
     * @event updateAdvertisementFrequency
     */
    private void UpdateAdvertisementFrequency() {

        try {

            ByteArrayOutputStream AdvertisementFrequencyParameter = new ByteArrayOutputStream();
            // Two bytes, low byte first: a frequency of 1000 is sent as E8 03.
            ByteBuffer b = ByteBuffer.allocate(2);
            b.order(ByteOrder.LITTLE_ENDIAN);
            b.putShort(smartDeviceDefaultConfiguration.AdvertisementFrequency);
            AdvertisementFrequencyParameter.write(b.array());
            byte[] AdvertisementFrequencyData = AdvertisementFrequencyParameter.toByteArray();

            executeCommand(Commands.SET_ADVERTISING_PERIOD, AdvertisementFrequencyData, defaultCommandTimeout, false, 100);

        } catch (IOException e) {
            MyBugfender.Log.e(TAG, e);
        }
    }

    /**
     * @event updateGlobalTXPower
     */
    private void UpdateGlobalTXPower() {

        try {

            ByteArrayOutputStream GlobalTXPowerParameter = new ByteArrayOutputStream();
            // The payload is 0x01, 0x01 and one power byte. The cast keeps the low 8 bits, so -4
            // is sent as FC, and byte order does not matter for a one-byte buffer.
            GlobalTXPowerParameter.write(0x01);
            GlobalTXPowerParameter.write(0x01);
            ByteBuffer b = ByteBuffer.allocate(1);
            b.order(ByteOrder.LITTLE_ENDIAN);
            b.put((byte) smartDeviceDefaultConfiguration.GlobalTXPower);
            GlobalTXPowerParameter.write(b.array());
            byte[] GlobalTXPowerData = GlobalTXPowerParameter.toByteArray();

            executeCommand(Commands.SET_GLOBAL_TX_POWER, GlobalTXPowerData, defaultCommandTimeout, false, 100);

        } catch (IOException e) {
            MyBugfender.Log.e(TAG, e);
        }

    }

    /**
     * @event updateEddystoneFrameType
     */
    private void updateEddystoneFrameType() {

        // Two header bytes, then one flag byte each for iBeacon, UID, URL and TLM. Firmware with
        // energy-saving support gets four more flags in the same order, giving 10 bytes instead of
        // 6.
        ByteArrayOutputStream eddyStoneFrameTypeCommand = new ByteArrayOutputStream();
        eddyStoneFrameTypeCommand.write(0x01);
        eddyStoneFrameTypeCommand.write(0x01);
        eddyStoneFrameTypeCommand.write(smartDeviceDefaultConfiguration.iBeaconFrame);
        eddyStoneFrameTypeCommand.write(smartDeviceDefaultConfiguration.uidFrame);
        eddyStoneFrameTypeCommand.write(smartDeviceDefaultConfiguration.urlFrame);
        eddyStoneFrameTypeCommand.write(smartDeviceDefaultConfiguration.tlmFrame);

        if (Utils.isSupportedFirmwareEnergySaving(lastConnectedSmartDevice.getSmartDeviceType(), connectionManager.getFirmwareNumber())) {
            eddyStoneFrameTypeCommand.write(smartDeviceDefaultConfiguration.iBeaconFrameEnergySaving);
            eddyStoneFrameTypeCommand.write(smartDeviceDefaultConfiguration.eddyStoneUIDEnergySaving);
            eddyStoneFrameTypeCommand.write(smartDeviceDefaultConfiguration.eddyStoneURLEnergySaving);
            eddyStoneFrameTypeCommand.write(smartDeviceDefaultConfiguration.eddyStoneTLMEnergySaving);
        }

        byte[] eddyStoneFrameTypeData = eddyStoneFrameTypeCommand.toByteArray();

        executeCommand(Commands.SET_EDDYSTONE, eddyStoneFrameTypeData, defaultCommandTimeout, false, 100);

    }

    /**
     * @event updateEddystoneIbeaconUUID
     */
    private void updateEddystoneIbeaconUUID() {

        try {

            ByteArrayOutputStream eddyStoneIbeaconUUIDCommand = new ByteArrayOutputStream();
            eddyStoneIbeaconUUIDCommand.write(0x02);
            eddyStoneIbeaconUUIDCommand.write(0x01);
            // Dashes are removed before hex decoding, so a 36-character UUID becomes 32 hex digits
            // that hexToBytes turns into the bytes following the 0x02 0x01 header.
            String uuid = smartDeviceDefaultConfiguration.iBeaconUUID.replace("-", "");
            byte[] strByte = Utils.hexToBytes(uuid);
            eddyStoneIbeaconUUIDCommand.write(strByte);
            byte[] eddyStoneIbeaconUUIDData = eddyStoneIbeaconUUIDCommand.toByteArray();

            executeCommand(Commands.SET_EDDYSTONE, eddyStoneIbeaconUUIDData, defaultCommandTimeout, false, 100);
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
            // Any exception while the payload is built ends here. The flag makes cancelCommand
            // disconnect and show the failure dialog without posting the next step.
            isShowFailMessage = true;
            mHandlerSetCommand.post(cancelCommand);
        }

    }

    /**
     * @event updateEddystoneIbeaconMajorMinor
     */
    private void updateEddystoneIbeaconMajorMinor() {

        ByteArrayOutputStream eddyStoneIbeaconMajorMinorCommand = new ByteArrayOutputStream();
        eddyStoneIbeaconMajorMinorCommand.write(0x02);
        eddyStoneIbeaconMajorMinorCommand.write(0x02);

        byte[] major = new byte[2];
        // Major and minor go low byte first: a major of 0x1234 is sent as 34 12.
        major[0] = (byte) (smartDeviceDefaultConfiguration.MajorVersion & 0xff);
        major[1] = (byte) ((smartDeviceDefaultConfiguration.MajorVersion >> 8) & 0xff);
        try {
            eddyStoneIbeaconMajorMinorCommand.write(major);
        } catch (IOException e) {
            MyBugfender.Log.e(TAG, e);
        }
        byte[] minor = new byte[2];
        minor[0] = (byte) (smartDeviceDefaultConfiguration.MinorVersion & 0xff);
        minor[1] = (byte) ((smartDeviceDefaultConfiguration.MinorVersion >> 8) & 0xff);
        try {
            eddyStoneIbeaconMajorMinorCommand.write(minor);
        } catch (IOException e) {
            MyBugfender.Log.e(TAG, e);
        }
        // The last byte is the RSSI at one metre, making 7 bytes in all with the header.
        eddyStoneIbeaconMajorMinorCommand.write((byte) smartDeviceDefaultConfiguration.RSSIat1meter);
        byte[] eddyStoneIbeaconMajorMinorData = eddyStoneIbeaconMajorMinorCommand.toByteArray();

        executeCommand(Commands.SET_EDDYSTONE, eddyStoneIbeaconMajorMinorData, defaultCommandTimeout, false, 100);

    }

    /**
     * @param type
     * @param command
     * @event updateEddystoneBroadcast
     */
    private void updateEddystoneBroadcast(int type, int command) {

        try {

            ByteArrayOutputStream eddyStoneIbeaconBroadcastCommand = new ByteArrayOutputStream();
            // The payload is 8 bytes: frame type, command, TX power, the interval as 2
            // little-endian bytes, the energy-saving TX power, and the energy-saving interval as 2
            // little-endian bytes. An interval of 500 is sent as F4 01.
            eddyStoneIbeaconBroadcastCommand.write((byte) type);
            eddyStoneIbeaconBroadcastCommand.write((byte) command);

            int globalTxPower = 0;
            short advertisementInterval = 0;
            int energySavingGlobalTxPower = 0;
            short energySavingAdvertisementInterval = 0;

            // The frame type picks its field group; any other type leaves all four values at 0.
            switch (type) {

                case 0x02:
                    globalTxPower = smartDeviceDefaultConfiguration.IBeaconTXPower;
                    advertisementInterval = smartDeviceDefaultConfiguration.IBeaconAdvertisementInterval;
                    energySavingGlobalTxPower = smartDeviceDefaultConfiguration.IBeaconEnergySavingTXPower;
                    energySavingAdvertisementInterval = smartDeviceDefaultConfiguration.IBeaconEnergySavingAdvertiseInterval;
                    break;

                case 0x03:
                    globalTxPower = smartDeviceDefaultConfiguration.EddyStoneUIDTXPower;
                    advertisementInterval = smartDeviceDefaultConfiguration.EddyStoneUIDAdvertisementInterval;
                    energySavingGlobalTxPower = smartDeviceDefaultConfiguration.EddyStoneUIDEnergySavingTXPower;
                    energySavingAdvertisementInterval = smartDeviceDefaultConfiguration.EddyStoneUIDEnergySavingAdvertiseInterval;
                    break;

                case 0x04:
                    globalTxPower = smartDeviceDefaultConfiguration.EddyStoneURLTXPower;
                    advertisementInterval = smartDeviceDefaultConfiguration.EddyStoneURLAdvertisementInterval;
                    energySavingGlobalTxPower = smartDeviceDefaultConfiguration.EddyStoneURLEnergySavingTXPower;
                    energySavingAdvertisementInterval = smartDeviceDefaultConfiguration.EddyStoneURLEnergySavingAdvertiseInterval;
                    break;

                case 0x05:
                    globalTxPower = smartDeviceDefaultConfiguration.EddyStoneTLMTXPower;
                    advertisementInterval = smartDeviceDefaultConfiguration.EddyStoneTLMAdvertisementInterval;
                    energySavingGlobalTxPower = smartDeviceDefaultConfiguration.EddyStoneTLMEnergySavingTXPower;
                    energySavingAdvertisementInterval = smartDeviceDefaultConfiguration.EddyStoneTLMEnergySavingAdvertiseInterval;
                    break;

            }

            // The power casts keep the low 8 bits, the same as in UpdateGlobalTXPower.
            eddyStoneIbeaconBroadcastCommand.write((byte) globalTxPower);
            ByteBuffer b = ByteBuffer.allocate(2);
            b.order(ByteOrder.LITTLE_ENDIAN);
            b.putShort(advertisementInterval);
            eddyStoneIbeaconBroadcastCommand.write(b.array());
            eddyStoneIbeaconBroadcastCommand.write((byte) energySavingGlobalTxPower);
            ByteBuffer d = ByteBuffer.allocate(2);
            d.order(ByteOrder.LITTLE_ENDIAN);
            d.putShort(energySavingAdvertisementInterval);
            eddyStoneIbeaconBroadcastCommand.write(d.array());

            byte[] eddyStoneIbeaconBroadcastData = eddyStoneIbeaconBroadcastCommand.toByteArray();
            executeCommand(Commands.SET_EDDYSTONE, eddyStoneIbeaconBroadcastData, defaultCommandTimeout, false, 100);

        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
            isShowFailMessage = true;
            mHandlerSetCommand.post(cancelCommand);

        }

    }

    /**
     * @event updateEddystoneUid
     */
    private void updateEddystoneUid() {

        try {

            // Dashes are removed so that only hex digits reach hexToBytes.
            String eidNameSpace = smartDeviceDefaultConfiguration.UIDNameSpace.replace("-", "");
            String eidInstanceId = smartDeviceDefaultConfiguration.UIDInstanceId.replace("-", "");

            // A fixed 19-byte payload: header 0x03 0x01, a 10-byte namespace at offset 2 and a
            // 6-byte instance at offset 12, leaving the last byte 0.
            byte[] commandBytes = new byte[19];

            commandBytes[0] = 0x03;
            commandBytes[1] = 0x01;

            byte[] nameSpaceArray = Utils.hexToBytes(eidNameSpace);
            // copyOf pads with zeros or truncates, so a short or long identifier still fills
            // exactly 10 bytes for the namespace and 6 for the instance.
            nameSpaceArray = Arrays.copyOf(nameSpaceArray,10);
            byte[] instanceArray = Utils.hexToBytes(eidInstanceId);
            instanceArray = Arrays.copyOf(instanceArray,6);

            System.arraycopy(nameSpaceArray, 0, commandBytes, 2, nameSpaceArray.length);
            System.arraycopy(instanceArray, 0, commandBytes, nameSpaceArray.length + 2, instanceArray.length);

            executeCommand(Commands.SET_EDDYSTONE, commandBytes, defaultCommandTimeout, false, 100);

        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
            isShowFailMessage = true;
            mHandlerSetCommand.post(cancelCommand);

        }

    }

    /**
     * @event updateEddystoneUrlCommand
     */
    private void updateEddystoneUrlCommand() {

        try {

            // A fixed 19-byte payload: 0x04 0x01, the scheme code at offset 2, the host from
            // offset 3, then a domain code byte and the path after it. Unused bytes stay 0.
            byte[] commandBytes = new byte[19];

            commandBytes[0] = 0x04;
            commandBytes[1] = 0x01;
            int urlSchemePrefixCode = 0;
            int urlDomainCodeIndex = -1;
            String urlstring = smartDeviceDefaultConfiguration.URLstring;
            String urlSubString = "";

            // Every scheme prefix is tested. A later match overwrites the code and strips its own
            // text too, so the last prefix found in the string wins.
            for (int i = 0; i < Utils.urlSchemePrefix.length; i++) {

                if (urlstring.indexOf(Utils.urlSchemePrefix[i]) > -1) {
                    urlSchemePrefixCode = i;
                    urlstring = urlstring.replace(Utils.urlSchemePrefix[i], "");
                }
            }

            // The first domain code found splits the string: the text before it is the host, the
            // text after it becomes urlSubString, and its index is kept for the code byte.
            for (int i = 0; i < Utils.urlDomainCode.length; i++) {

                int urlDomainCodeStart = urlstring.indexOf(Utils.urlDomainCode[i]);

                if (urlDomainCodeStart > -1) {
                    urlDomainCodeIndex = i;
                    urlSubString = urlstring.substring(urlDomainCodeStart + Utils.urlDomainCode[i].length(), urlstring.length());
                    urlstring = urlstring.substring(0, urlDomainCodeStart);
                    break;
                }
            }

            // Code 0 is written when no prefix matched.
            commandBytes[2] = (byte) urlSchemePrefixCode;

            // For hosts containing eiot.co and a slash, the text after the first slash is replaced
            // by its trimmed form.
            if (urlstring.indexOf("eiot.co") > -1 && urlstring.indexOf('/') > -1) {

                String urlSubString_one = urlstring.substring(urlstring.indexOf('/') + 1);

                if (!urlSubString_one.equalsIgnoreCase("")) {
                    String UrlFinalSubString = String.valueOf("" + urlstring.substring(urlstring.indexOf('/') + 1).trim());
                    urlstring = urlstring.replace(urlSubString_one, UrlFinalSubString);
                }
            }

            // getBytes uses the platform default charset, so the byte count, not the character
            // count, is what gets capped below.
            byte[] urlstringarray = urlstring.getBytes();
            // The host part is capped at 16 bytes starting at offset 3, 15 when a domain code follows
            // it. A 20-byte host keeps only its first 16 bytes.
            int lengthMax = urlDomainCodeIndex > -1 ? 15 : 16;
            int length = urlstringarray.length > lengthMax ? lengthMax : urlstringarray.length;
            System.arraycopy(urlstringarray, 0, commandBytes, 3, length);

            // With a domain code found, its index is written right after the host. When no path
            // follows and the index is 0, 0x07 is written instead.
            if (urlDomainCodeIndex > -1) {
                if (urlSubString == null || urlSubString.isEmpty() || urlSubString.equalsIgnoreCase("") || urlSubString.length() == 0) {
                    if (urlDomainCodeIndex == 0) {
                        commandBytes[3 + length] = (byte) 0x07;
                    } else {
                        commandBytes[3 + length] = (byte) urlDomainCodeIndex;
                    }
                } else {
                    commandBytes[3 + length] = (byte) urlDomainCodeIndex;
                }
            }

            if (urlSubString == null || urlSubString.isEmpty() || urlSubString.equalsIgnoreCase("") || urlSubString.length() <= 0) {

            } else {

                if (urlstring.indexOf("eiot.co") > -1) {
                    urlSubString = String.valueOf("" + urlSubString);
                }

                byte[] urlSubStringarray = urlSubString.getBytes();
                int Sublength = urlSubStringarray.length;
                // The path is cut to what fits in 19 bytes. With a 5-byte host it starts at offset
                // 9 and keeps at most 10 bytes.
                if ((4 + length + Sublength) > 19) {
                    Sublength = 19 - (4 + length);
                }
                System.arraycopy(urlSubStringarray, 0, commandBytes, 4 + length, Sublength);
            }

            executeCommand(Commands.SET_EDDYSTONE, commandBytes, defaultCommandTimeout, false, 100);
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
            isShowFailMessage = true;
            mHandlerSetCommand.post(cancelCommand);

        }

    }

    /**
     * Set Energy Power Saving Time Command.
     */
    private void setEnergyPowerSavingTime() {

        try {

            // Routing reaches this step only when both times are set. With either one empty, no
            // command is sent and no timeout is armed.
            if(!TextUtils.isEmpty(smartDeviceDefaultConfiguration.energyPowerSavingStartTime) && !TextUtils.isEmpty(smartDeviceDefaultConfiguration.energyPowerSavingEndTime)) {

                // Times are "HH:mm" strings turned into minutes since midnight: 22:30 becomes 1350
                // and 06:00 becomes 360.
                int hStart = Integer.parseInt(smartDeviceDefaultConfiguration.energyPowerSavingStartTime.split(":")[0]);
                int mStart = Integer.parseInt(smartDeviceDefaultConfiguration.energyPowerSavingStartTime.split(":")[1]);
                int hEnd = Integer.parseInt(smartDeviceDefaultConfiguration.energyPowerSavingEndTime.split(":")[0]);
                int mEnd = Integer.parseInt(smartDeviceDefaultConfiguration.energyPowerSavingEndTime.split(":")[1]);

                ByteArrayOutputStream energyPowerOutput = new ByteArrayOutputStream();
                byte MODE = (byte) 0x01;
                energyPowerOutput.write(MODE);
                // The payload is the mode byte 0x01 followed by the start and end minutes, each
                // written by BinaryReader.writeUInt16.
                BinaryReader.writeUInt16(energyPowerOutput, (hStart) * 60 + (mStart));
                BinaryReader.writeUInt16(energyPowerOutput, (hEnd) * 60 + (mEnd));

                byte[] energyTimeDataByte = energyPowerOutput.toByteArray();
                Log.e(TAG, "setEnergyPowerSavingTime: data => "+ Utils.bytesToHex(energyTimeDataByte));
                executeCommand(Commands.SET_ENERGY_SAVING_MODE, energyTimeDataByte, defaultCommandTimeout, false, 100);
            }
        } catch (Exception e){
            MyBugfender.Log.e(TAG, e);
        }

    }

    private void setEnergySavingAdvertisementInterval(){

        try {

            ByteArrayOutputStream DeviceFirmwareDownloadRequest = new ByteArrayOutputStream();
            // The payload is 4 bytes: 0x01, the energy-saving interval as 2 little-endian bytes,
            // then the energy-saving TX power as one byte.
            DeviceFirmwareDownloadRequest.write(0x01);
            ByteBuffer b = ByteBuffer.allocate(2);
            b.order(ByteOrder.LITTLE_ENDIAN);
            b.putShort(smartDeviceDefaultConfiguration.EnergySavingAdvertisementInterval);
            DeviceFirmwareDownloadRequest.write(b.array());
            ByteBuffer f = ByteBuffer.allocate(1);
            f.order(ByteOrder.LITTLE_ENDIAN);
            f.put((byte) Integer.parseInt(String.valueOf(smartDeviceDefaultConfiguration.EnergySavingGlobalTXPower)));
            DeviceFirmwareDownloadRequest.write(f.array());

            byte[] DeviceFirmwareDownloadRequestByteArray = DeviceFirmwareDownloadRequest.toByteArray();
            executeCommand(Commands.SET_INSIGMA_FRAME_POWER_SAVING_PARA, DeviceFirmwareDownloadRequestByteArray, defaultCommandTimeout, false, 100);

        } catch (IOException e) {
            MyBugfender.Log.e(TAG, e);
        }
    }


    /**
     * Sends a command to the connected device after a delay and arms the response timeout.
     *
     * @param command            Command
     * @param commandParamBytes  It is used for command parameters.
     * @param Timeout            It is used for wait to time of response from device.
     * @param silence            If true, a toast with the command name is shown.
     * @param delay              Delay in milliseconds before the command is sent.
     */
    private void executeCommand(final Commands command, final byte[] commandParamBytes, final Integer Timeout, final boolean silence, final int delay) {

        mHandlerSetCommand.postDelayed(() -> {

            // The send waits delay ms on mHandlerSetCommand. Each send then replaces the previous
            // timeout, so only the latest command can time out.
            mHandlerSetCommand.removeCallbacks(cancelCommand);

            // A Timeout of 0 or less sends without arming cancelCommand, so such a step would
            // advance only on a reply.
            if (Timeout > 0) {
                mHandlerSetCommand.postDelayed(cancelCommand, Timeout);
            }

            if (silence) {
                sendUpdate("Executing command:" + command.toString());
            }

            // With no connection manager the timeout is still armed, so the step is marked Failed
            // once it runs out.
            if(connectionManager != null) {
                connectionManager.sendCommand(command, commandParamBytes);
            }

        }, delay);
    }

    private void sendUpdate(final String messageToDisplay){

        if(getActivity() != null){

            getActivity().runOnUiThread(() -> {

                Toast.makeText(getActivity(), messageToDisplay, Toast.LENGTH_SHORT).show();

            });
        }
    }

    // Looks up the row for a step and sets it to Success or Failed on the UI thread. Steps with no
    // row, such as start or idle, change nothing.
    private synchronized void updateExecutionCommandStatus(processStepInstallationCommand commandKey, boolean isSuccess) {

        if(getActivity() != null){

            getActivity().runOnUiThread(() -> {

                if (installationCommandDataModelKeyList != null) {
                    InstallationCommandDataModel totalInstallationCommandDataModel = installationCommandDataModelKeyList.get(commandKey);

                    if (totalInstallationCommandDataModel != null) {

                        // The power-saving-time row, found by its label text, is updated only
                        // while both times are set.
                        if(totalInstallationCommandDataModel.CommandText.equalsIgnoreCase("Energy Power Saving Time")){
                            if(!TextUtils.isEmpty(smartDeviceDefaultConfiguration.energyPowerSavingStartTime) && !TextUtils.isEmpty(smartDeviceDefaultConfiguration.energyPowerSavingEndTime)) {
                                totalInstallationCommandDataModel.setCommandStatus(isSuccess ? "Success" : "Failed");
                                binding.commandProcessList.invalidateViews();
                                binding.commandProcessList.refreshDrawableState();
                                installationCommandListAdapter.notifyDataSetChanged();
                            }
                        } else {
                            totalInstallationCommandDataModel.setCommandStatus(isSuccess ? "Success" : "Failed");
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
     * Call upload association activity.
     */
    private void uploadAssociationData() {

        if (getActivity() != null) {

            // Hands off to the host through a local broadcast carrying door number 3, the device
            // serial number and its type code.
            Intent uploadData = new Intent("com.melreTia.association.UPLOAD_ASSOCIATION_ACTION");
            uploadData.putExtra("key_door_number", 3);
            uploadData.putExtra("key_device_id", lastConnectedSmartDevice.getSerialNumber());
            uploadData.putExtra("key_device_type", lastConnectedSmartDevice.getSmartDeviceType().getDeviceType());
            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(uploadData);
        }
    }

    private void callAssociationUpdate(){

        if(getActivity() != null) {

            // Sends UPDATE_ASSOCIATION_ACTION, or UPLOAD_ASSOCIATION_ACTION when no update was
            // requested and doorNumber is 1, with the same extras as an upload.
            String action = "com.melreTia.association.UPDATE_ASSOCIATION_ACTION";
            if(!isNeedToUpdateAssociation && doorNumber == 1){
                action = "com.melreTia.association.UPLOAD_ASSOCIATION_ACTION";
            }
            Intent uploadData = new Intent(action);
            uploadData.putExtra("key_device_id", lastConnectedSmartDevice.getSerialNumber());
            uploadData.putExtra("key_device_type", lastConnectedSmartDevice.getSmartDeviceType().getDeviceType());
            uploadData.putExtra("key_door_number", 3);
            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(uploadData);
        }
    }

    // Set by setMenuVisibility and read in onViewCreated to start the first scan for a page that
    // is already visible.
    private boolean menuVisible = false;
    @Override
    public void setMenuVisibility(boolean val){
        super.setMenuVisibility(val);
        menuVisible = val;
        // showScanList runs again each time the page becomes visible; it starts no scan while the
        // scanner is null.
        if(val){
            showScanList("");
        }
    }

    private void showProgress(String message) {
        // Reuses the single progress dialog. One that is showing only gets a new message; one that
        // is missing or dismissed is replaced by a new dialog that cannot be cancelled.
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
                e.printStackTrace();
            }

        });
    }

    /**
     * @event dismissProgress
     */
    private void dismissProgress() {
        try {

            // Wrapped in try, so a call after detach, when getActivity() returns null, is printed
            // instead of thrown.
            getActivity().runOnUiThread(() -> {

                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Teardown order: stop listening for barcodes, end scanning, drop every pending step, send
        // and timeout from both handlers, clear the run flags, then disconnect only if onConnect
        // had fired.
        unregisterLocationBroadCastReceiver();

        scanMacAddress = "";
        stopScanning();

        if (mHandlerSetCommand != null) {
            // Removing everything keeps cancelCommand and any queued steps from reaching the
            // destroyed view.
            mHandlerSetCommand.removeCallbacksAndMessages(null);
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        isConfigurationRunning = false;
        isBYPassCalibrateGyro = false;
        if (isDeviceConnected && connectionManager != null) {
            connectionManager.disconnect(false);
        }
    }
}
