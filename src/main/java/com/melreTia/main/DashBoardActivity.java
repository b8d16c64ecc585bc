/*
 * Commands are run one at a time through mHandler on the main looper: executeCommand records
 * mCurrentCommand and arms a single timeout, and onCommandData, also posted to mHandler, cancels
 * that timeout and decides what the reply means from mCurrentCommand. EMD and FCR reads are
 * chained, so each reply sends the next request through emdParameterIndex or fcrParameterId until
 * the list or the id range ends, and then the viewer opens. FFA and FDE reads return one raw
 * attachment, which parseParameters turns into a key/value map that showParameters merges into the
 * local parameter tables. A firmware update disconnects first and builds the DFU helper in
 * onDisconnect.
 */
package com.melreTia.main;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;

import com.bugfender.sdk.MyBugfender;
import com.melreTia.adapter.MessageListAdapter;
import com.melreTia.base.BaseActivity;
import com.melreTia.common.CommonUtils;
import com.melreTia.common.Message;
import com.melreTia.common.MessageList;
import com.melreTia.dfu.DFU;
import com.melreTia.dfu.callback.DFUCallback;
import com.melreTia.main.databinding.ActivityMainBinding;
import com.melreTia.main.dialog.FDEParamsDialog;
import com.melreTia.main.dialog.GMC4V2ParamsDialog;
import com.zendeto.androidlelibrary.ble.SmartDevice;
import com.zendeto.androidlelibrary.ble.SmartDeviceCallback;
import com.zendeto.androidlelibrary.ble.SmartDeviceManager;
import com.zendeto.androidlelibrary.ble.SmartDeviceType;
import com.zendeto.androidlelibrary.config.Commands;
import com.zendeto.androidlelibrary.config.Utils;
import com.zendeto.androidlelibrary.model.BLETagModel;
import com.zendeto.androidlelibrary.model.CommandDataModel;
import com.zendeto.androidlelibrary.model.FCRValueModel;
import com.zendeto.androidlelibrary.model.FDEHeaderModel;
import com.zendeto.androidlelibrary.model.FFAHeaderModel;
import com.zendeto.androidlelibrary.model.GMC4V2HeaderModel;
import com.zendeto.androidlelibrary.sqlite.SqLiteEMDParameterModel;
import com.zendeto.androidlelibrary.sqlite.SqLiteFDEParameterModel;
import com.zendeto.androidlelibrary.sqlite.SqLiteFFAParameterModel;
import com.zendeto.androidlelibrary.sqlite.SqLiteGMC4V2ParameterModel;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Dashboard of an ordinary smart device, opened from the home scan list with the device in
 * Utils.smartDeviceForDashboardActivity. It connects at once and shows the device, its firmware
 * and a log of what happens. The menu reads the controller parameters and opens their viewer:
 * EMD (EMDParameter) for non-Sollatek devices; for Sollatek controllers FDE (FDEParamsDialog),
 * GMC4V2 (GMC4V2ParamsDialog), FCR for the FCAx3BB (FCRParameter) and FFA for the others
 * (FFAParameterDialog). It also updates the firmware over DFU.
 */
public class DashBoardActivity extends BaseActivity implements SmartDeviceCallback, DFUCallback, View.OnClickListener {

    private static final String TAG = DashBoardActivity.class.getSimpleName();
    /**
     * Ten seconds per command; each new command restarts this one timer and each reply cancels it.
     */
    private static final int COMMAND_TIMEOUT = 10000;
    /**
     * Parameter ids of the FCR read command (sub-command 1).
     */
    private static final int FCR_LAST_PARAMETER_ID = 47;
    /**
     * FFA/FDE/GMC4V2 replies start with the status byte and the word of the data length.
     */
    private static final int RAW_PARAMETER_HEADER_LENGTH = 3;

    private ActivityMainBinding binding;
    private SmartDeviceManager connectionManager;
    private SmartDevice mSmartDevice;
    /**
     * Set in onConnect and cleared in onDisconnect; isConnected needs it non-null as well as a
     * ready manager.
     */
    private SmartDevice lastConnectedSmartDevice;
    private Handler mHandler;
    /**
     * The command whose reply is awaited; onCommandData receives no command of its own, so this
     * field decides how a reply is read.
     */
    private Commands mCurrentCommand;
    /**
     * New lines are inserted at index 0, so the adapter shows the newest first.
     */
    private final MessageList mLogList = new MessageList(100);
    private MessageListAdapter messageListAdapter;
    private DFU dfu;
    /**
     * Set only by startFirmwareUpdate and consumed by the next onDisconnect, which then starts DFU
     * instead of only showing the state.
     */
    private boolean isFirmwareUpdateRequested = false;

    private List<SqLiteEMDParameterModel> emdParameterList;
    /**
     * -1 means no EMD read is running, so a reply arriving then is not stored as an EMD value.
     */
    private int emdParameterIndex = -1;
    private final HashMap<String, FCRValueModel> fcrParameterMap = new HashMap<>();
    /**
     * 0 means idle; during a read it runs from 1 to FCR_LAST_PARAMETER_ID.
     */
    private int fcrParameterId = 0;

    /**
     * Runs on mHandler when COMMAND_TIMEOUT passes without a reply; resetting both counters aborts
     * any chained read, so a late reply falls through to plain logging instead of being stored.
     */
    private final Runnable cancelCommand = () -> {
        addToLogList((mCurrentCommand == null ? "Command" : mCurrentCommand.toString()) + ": Timed out");
        emdParameterIndex = -1;
        fcrParameterId = 0;
        dismissProgress();
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setStatusBarBG(getWindow(), true);
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_main);
        setLogoInActionBar(binding.toolBarLayout.toolbar);
        binding.toolBarLayout.title.setText(getString(R.string.application_name));
        CommonUtils.setOnApplyWindowInsetsListener(binding.getRoot());
        try {
            binding.toolBarLayout.subTitle.setText("v" + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            MyBugfender.Log.e(TAG, e);
        }
        binding.deviceModelLbl.setText(language.get("DeviceType", "Device Type"));
        binding.deviceSerialLbl.setText(language.get("SerialNumber", "Serial Number"));
        binding.deviceMacLbl.setText(language.get("MacAddress", "Mac Address"));
        binding.txtStatusLabel.setText(language.get("Status", "Status"));
        binding.bluetoothConnectDisconnectButton.setOnClickListener(this);

        messageListAdapter = new MessageListAdapter(mLogList, this);
        binding.messageList.setAdapter(messageListAdapter);

        // A main-looper handler, so every command, timeout and reply step runs on the UI thread in
        // the order it was posted.
        mHandler = new Handler(getMainLooper());
        // The activity is passed as both context and callback, so connection events arrive at this
        // class.
        connectionManager = new SmartDeviceManager(this, this, true);
        // A static hand-off from the home screen; when it is null, no device details are shown and
        // no connect starts.
        mSmartDevice = Utils.smartDeviceForDashboardActivity;
        if (mSmartDevice != null) {
            binding.deviceModelTxt.setText(String.valueOf(mSmartDevice.getSmartDeviceType()));
            binding.deviceSerialTxt.setText(mSmartDevice.getName());
            binding.deviceMacTxt.setText(mSmartDevice.getAddress());
            connect(mSmartDevice);
        }
        // The screen starts as disconnected until onConnect reports otherwise.
        setConnectionStatus(false);
    }

    private void connect(SmartDevice smartDevice) {
        try {
            showProgress(language.get("PleaseWait", "Please Wait"));
            addToLogList(language.get("Connecting", "Connecting") + " " + smartDevice.getAddress());
            // The password is looked up for the trimmed address before every connect attempt.
            smartDevice.setPassword(Utils.getBLEPassword(getApplicationContext(), smartDevice.getAddress().trim(), null));
            if (connectionManager != null) {
                connectionManager.connect(smartDevice);
            }
        } catch (Exception ex) {
            MyBugfender.Log.e(TAG, ex);
        }
    }

    private void setConnectionStatus(boolean isConnected) {
        // runOnUiThread lets this be called from any thread; invalidateOptionsMenu makes
        // onPrepareOptionsMenu re-evaluate which items are enabled.
        runOnUiThread(() -> {
            binding.txtStatusValue.setText(isConnected ? language.get("Connected", "Connected")
                    : language.get("Disconnected", "Disconnected"));
            binding.bluetoothConnectDisconnectButton.setText(isConnected ? language.get("Disconnect", "Disconnect")
                    : language.get("Connect", "Connect"));
            invalidateOptionsMenu();
        });
    }

    private void addToLogList(String log) {
        // The line goes to the logger at once, and into the on-screen list on the UI thread.
        MyBugfender.Log.d(TAG, log, 2);
        runOnUiThread(() -> {
            mLogList.add(0, new Message(TAG, Calendar.getInstance().getTime(), log));
            messageListAdapter.notifyDataSetChanged();
        });
    }

    private boolean isConnected() {
        // All three must hold: a manager exists, a device was seen in onConnect, and the manager
        // reports ready.
        return connectionManager != null && lastConnectedSmartDevice != null && connectionManager.isReady();
    }

    private void executeCommand(final Commands command, final byte[] data) {
        // Posted so that command, timeout and reply handling keep a single order on the main
        // looper.
        mHandler.post(() -> {
            mCurrentCommand = command;
            // Removing the old timeout first means at most one is pending, timed from the latest
            // command.
            mHandler.removeCallbacks(cancelCommand);
            mHandler.postDelayed(cancelCommand, COMMAND_TIMEOUT);
            if (connectionManager != null) {
                connectionManager.sendCommand(command, data);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bluetooth_connect_disconnect_button) {
            // The button toggles: it disconnects when connected and otherwise reconnects the
            // dashboard's device.
            if (isConnected()) {
                connectionManager.disconnect(true);
            } else if (mSmartDevice != null) {
                connect(mSmartDevice);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.commands, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // A null device gives a null type, which is passed to isSollatekDevices as it is.
        SmartDeviceType type = mSmartDevice == null ? null : mSmartDevice.getSmartDeviceType();
        boolean isSollatek = SmartDeviceType.isSollatekDevices(type);
        // Exactly one of the two parameter items is visible, chosen by device family, and every
        // item is disabled while disconnected.
        menu.findItem(R.id.action_read_emd_parameter).setTitle(language.get("EMDParameters", "EMD Parameters"))
                .setVisible(!isSollatek).setEnabled(isConnected());
        menu.findItem(R.id.action_read_ffa_parameter).setTitle(getParameterTitle(type))
                .setVisible(isSollatek).setEnabled(isConnected());
        menu.findItem(R.id.action_upload).setTitle(language.get("FirmwareUpdate", "Firmware Update"))
                .setEnabled(isConnected());
        return super.onPrepareOptionsMenu(menu);
    }

    private String getParameterTitle(SmartDeviceType type) {
        // Checked in this order: the FDE variants, then GMC4V2, then FCAx3BB, with FFA as the
        // title for any other controller type.
        if (isFDE(type)) return language.get("FDEParameters", "FDE Parameters");
        if (type == SmartDeviceType.SollatekGMC4V2) return language.get("GMC4V2Parameters", "GMC4V2 Parameters");
        if (type == SmartDeviceType.SollatekFCAx3BB) return language.get("FCRParameters", "FCR Parameters");
        return language.get("FFAParameters", "FFA Parameters");
    }

    private static boolean isFDE(SmartDeviceType type) {
        return type == SmartDeviceType.SollatekFDE || type == SmartDeviceType.SollatekFDEx2_V2 || type == SmartDeviceType.SollatekFDEx3;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_read_emd_parameter) {
            readEMDParameters();
            return true;
        } else if (id == R.id.action_read_ffa_parameter) {
            SmartDeviceType type = mSmartDevice.getSmartDeviceType();
            showProgress(language.get("PleaseWait", "Please Wait"));
            // FCR is read one id at a time starting at 1; the map is cleared first so values from
            // an earlier read don't mix in.
            if (type == SmartDeviceType.SollatekFCAx3BB) {
                fcrParameterMap.clear();
                fcrParameterId = 1;
                readNextFCRParameter();
            } else if (isFDE(type) || type == SmartDeviceType.SollatekGMC4V2) {
                // GMC4V2 uses the FDE read command; showParameters tells the two apart by device
                // type later.
                executeCommand(Commands.READ_FDE_PARAMETER, null);
            } else {
                executeCommand(Commands.READ_FFA_PARAMETER, null);
            }
            return true;
        } else if (id == R.id.action_upload) {
            startFirmwareUpdate();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Reads each EMD parameter known to the local table, one command a parameter, keeping the
     * values in that table for EMDParameter to show.
     */
    private void readEMDParameters() {
        // The local table supplies the ids to request, and the values come back into these same
        // model objects.
        emdParameterList = new SqLiteEMDParameterModel().list(this);
        if (emdParameterList == null || emdParameterList.isEmpty()) {
            Toast.makeText(this, language.get("NoParameterFound", "No parameter found"), Toast.LENGTH_LONG).show();
            return;
        }
        showProgress(language.get("PleaseWait", "Please Wait"));
        // Index 0 starts the chain, and each reply in onCommandData moves it forward.
        emdParameterIndex = 0;
        readNextEMDParameter();
    }

    private void readNextEMDParameter() {
        // An index past the last entry ends the chain: with 3 parameters, indexes 0 to 2 are read
        // and index 3 closes progress and opens EMDParameter.
        if (emdParameterIndex >= 0 && emdParameterIndex < emdParameterList.size()) {
            // The payload is a leading 1 followed by the parameter id cast to a byte, so an id
            // above 127 goes out as a negative byte with the same bit pattern.
            executeCommand(Commands.READ_EMD_PARAMETERS, new byte[]{1, (byte) emdParameterList.get(emdParameterIndex).getId()});
        } else {
            emdParameterIndex = -1;
            dismissProgress();
            startActivity(new Intent(this, EMDParameter.class));
        }
    }

    private void readNextFCRParameter() {
        if (fcrParameterId > 0 && fcrParameterId <= FCR_LAST_PARAMETER_ID) {
            // Same payload shape as EMD: a leading 1 followed by the id, giving 47 requests for
            // ids 1 to 47.
            executeCommand(Commands.READ_FCR_PARAMETERS, new byte[]{1, (byte) fcrParameterId});
        } else {
            fcrParameterId = 0;
            dismissProgress();
            Intent intent = new Intent(this, FCRParameter.class);
            // A copy of the map is sent, so clearing fcrParameterMap later does not touch the
            // extras.
            intent.putExtra(FCRParameter.KEY_FCR_PARAMETER, new HashMap<>(fcrParameterMap));
            intent.putExtra(FCRParameter.KEY_NAME, mSmartDevice.getName());
            startActivity(intent);
        }
    }

    @Override
    public void onCommandData(SmartDevice smartDevice, ArrayList<CommandDataModel> commandDataModels, ByteArrayOutputStream attachment) {
        mHandler.post(() -> {
            // Every reply cancels the pending timeout before it is interpreted.
            mHandler.removeCallbacks(cancelCommand);
            Commands command = mCurrentCommand;
            // The index check ignores EMD replies that arrive after a timeout has reset the index.
            if (command == Commands.READ_EMD_PARAMETERS && emdParameterIndex >= 0) {
                SqLiteEMDParameterModel model = emdParameterList.get(emdParameterIndex);
                String value = getData(commandDataModels, "emd_parameter_value");
                // A reply without an emd_parameter_value entry keeps the stored value but still
                // moves on to the next parameter.
                if (value != null) {
                    model.setParameterValue(value);
                    model.save(this);
                }
                emdParameterIndex++;
                readNextEMDParameter();
            } else if (command == Commands.READ_FCR_PARAMETERS && fcrParameterId > 0) {
                if (commandDataModels != null) {
                    for (CommandDataModel model : commandDataModels) {
                        // Status rows are skipped; other rows are keyed by title, so a later id
                        // that returns the same title overwrites the earlier entry.
                        if (!"Status".equals(model.Title))
                            fcrParameterMap.put(model.Title, new FCRValueModel(fcrParameterId, model.Title, model.Data));
                    }
                }
                fcrParameterId++;
                readNextFCRParameter();
            } else if (command == Commands.READ_FFA_PARAMETER || command == Commands.READ_FDE_PARAMETER) {
                dismissProgress();
                // A reply no longer than the 3-byte header carries no parameter text.
                if (attachment == null || attachment.size() <= RAW_PARAMETER_HEADER_LENGTH) {
                    addToLogList(command + ": " + language.get("NoParameterFound", "No parameter found"));
                    return;
                }
                showParameters(parseParameters(attachment.toByteArray()));
            } else if (commandDataModels != null) {
                for (CommandDataModel model : commandDataModels) {
                    addToLogList(model.Title + ": " + model.Data);
                }
            }
        });
    }

    /**
     * The first matching title wins; null when models is null or holds no such title.
     */
    private static String getData(List<CommandDataModel> models, String title) {
        if (models != null) {
            for (CommandDataModel model : models) {
                if (title.equals(model.Title)) return model.Data;
            }
        }
        return null;
    }

    /**
     * The controller sends its parameters as text after the reply header: entries "key=value"
     * (or "key:value") separated by ';', ',' or line ends.
     */
    static Map<String, String> parseParameters(byte[] raw) {
        Map<String, String> values = new LinkedHashMap<>();
        if (raw == null || raw.length <= RAW_PARAMETER_HEADER_LENGTH) return values;
        // The three header bytes are skipped and the rest is decoded as ASCII.
        String text = new String(raw, RAW_PARAMETER_HEADER_LENGTH, raw.length - RAW_PARAMETER_HEADER_LENGTH, StandardCharsets.US_ASCII);
        // Example: "FwVer=1.2;HwVer:A" gives FwVer to 1.2 and HwVer to A; entries with no
        // separator, including blank ones, are dropped, and "=" wins over ":" when both appear.
        for (String entry : text.split("[;,\\r\\n]")) {
            int separator = entry.indexOf('=');
            if (separator < 0) separator = entry.indexOf(':');
            // A separator at position 0 means an empty key, so such entries are skipped.
            if (separator <= 0) continue;
            // A repeated key keeps the position where it first appeared but takes the last value.
            values.put(entry.substring(0, separator).trim(), entry.substring(separator + 1).trim());
        }
        return values;
    }

    private void showParameters(Map<String, String> values) {
        SmartDeviceType type = mSmartDevice.getSmartDeviceType();
        List<String> headerList = new ArrayList<>();
        // The first group of each viewer shows the device header instead of its title.
        headerList.add(language.get("Device", "Device"));
        // The parsed FrdgSn, FwVer and HwVer replace the device name, an empty firmware text and
        // the type name respectively.
        String coolerId = values.containsKey("FrdgSn") ? values.get("FrdgSn") : mSmartDevice.getName();
        String firmware = values.containsKey("FwVer") ? values.get("FwVer") : "";
        String model = values.containsKey("HwVer") ? values.get("HwVer") : String.valueOf(type);
        if (isFDE(type)) {
            HashMap<String, List<SqLiteFDEParameterModel>> childList = new LinkedHashMap<>();
            // Every table parameter is listed; those the device did not report keep their stored
            // value.
            for (SqLiteFDEParameterModel parameter : new SqLiteFDEParameterModel().list(this)) {
                if (values.containsKey(parameter.getKey())) parameter.setValue(values.get(parameter.getKey()));
                // Groups appear in the order they are first met, and each group name is added to
                // headerList once, after the Device entry.
                addToGroup(headerList, childList, parameter.getGroup(), parameter);
            }
            FDEHeaderModel headerModel = new FDEHeaderModel(model, coolerId, firmware, headerList, childList);
            new FDEParamsDialog(this, headerModel, null).show();
        } else if (type == SmartDeviceType.SollatekGMC4V2) {
            HashMap<String, List<SqLiteGMC4V2ParameterModel>> childList = new LinkedHashMap<>();
            for (SqLiteGMC4V2ParameterModel parameter : new SqLiteGMC4V2ParameterModel().list(this)) {
                if (values.containsKey(parameter.getKey())) parameter.setValue(values.get(parameter.getKey()));
                addToGroup(headerList, childList, parameter.getGroup(), parameter);
            }
            GMC4V2HeaderModel headerModel = new GMC4V2HeaderModel(model, coolerId, firmware, headerList, childList);
            new GMC4V2ParamsDialog(this, headerModel, null).show();
        } else {
            // An FFA parameter applies to the device types listed in its filter ("8, 22, 24").
            String typeId = String.valueOf(type.getSmartDeviceTypeId());
            HashMap<String, List<SqLiteFFAParameterModel>> childList = new LinkedHashMap<>();
            for (SqLiteFFAParameterModel parameter : new SqLiteFFAParameterModel().list(this)) {
                // Filter example: "8, 22, 24" becomes "8,22,24"; type 22 matches whole items only,
                // so types 2 or 224 would not match, and an empty filter keeps the parameter for
                // every type.
                if (!TextUtils.isEmpty(parameter.getFilter()) && !parameter.getFilter().replace(" ", "").matches("(.*,)?" + typeId + "(,.*)?"))
                    continue;
                if (values.containsKey(parameter.getKey())) parameter.setValue(values.get(parameter.getKey()));
                addToGroup(headerList, childList, parameter.getGroup(), parameter);
            }
            FFAHeaderModel headerModel = new FFAHeaderModel(model, coolerId, firmware, headerList, childList);
            Intent intent = new Intent(this, FFAParameterDialog.class);
            intent.putExtra("ffaHeaderModel", headerModel);
            intent.putExtra("smartDeviceTypeForFFA", type);
            startActivity(intent);
        }
    }

    private static <T> void addToGroup(List<String> headerList, Map<String, List<T>> childList, String group, T parameter) {
        // Creates the group on first use; headerList and childList stay in step because both gain
        // the group at the same time.
        if (!childList.containsKey(group)) {
            childList.put(group, new ArrayList<>());
            headerList.add(group);
        }
        childList.get(group).add(parameter);
    }

    /**
     * Disconnects; onDisconnect then hands the device to DFU, which puts it into DFU mode and
     * uploads the firmware file its device type names.
     */
    private void startFirmwareUpdate() {
        // Ignored when not connected, because the DFU path starts from the next onDisconnect.
        if (!isConnected()) return;
        isFirmwareUpdateRequested = true;
        showProgress(language.get("Connecting", "Connecting") + "...");
        // Disconnect comes first; the flag set above tells onDisconnect to start DFU.
        connectionManager.disconnect(true);
    }

    private void destroyDFU() {
        // dfu is set to null afterwards, so a second call does nothing.
        if (dfu != null) {
            dfu.onDestroy("DashBoardActivity");
            dfu = null;
        }
    }

    @Override
    public void onConnect(SmartDevice smartDevice) {
        // Also published in Utils, where other screens can read it.
        lastConnectedSmartDevice = smartDevice;
        Utils.lastConnectedSmartDevice = smartDevice;
        dismissProgress();
        addToLogList(language.get("Connected", "Connected"));
        setConnectionStatus(true);
        runOnUiThread(() -> binding.txtDeviceFWVersion.setText(connectionManager.getFirmwareNumber()));
    }

    @Override
    public void onDisconnect(SmartDevice smartDevice) {
        // A pending command can no longer complete after a disconnect, so its timeout is dropped.
        mHandler.removeCallbacks(cancelCommand);
        lastConnectedSmartDevice = null;
        dismissProgress();
        addToLogList(language.get("Disconnected", "Disconnected"));
        setConnectionStatus(false);
        // The flag is cleared before DFU starts, so a later disconnect does not start another
        // update.
        if (isFirmwareUpdateRequested) {
            isFirmwareUpdateRequested = false;
            destroyDFU();
            // Any previous DFU is destroyed first, so only one instance talks to the device.
            dfu = new DFU(this, this);
            dfu.setIsDFUMacCommandSupported(true);
            mSmartDevice.setPassword(Utils.getBLEPassword(this, mSmartDevice.getAddress(), null));
            // DFU connects after two seconds; the null check skips the connect if destroyDFU ran
            // in the meantime, for example from onDestroy.
            mHandler.postDelayed(() -> {
                if (dfu != null) dfu.connect(mSmartDevice);
            }, 2000);
        }
    }

    @Override
    public void onConnectStateChange(SmartDevice smartDevice, String msg, Boolean showToast) {
        addToLogList(msg);
    }

    @Override
    public void onUpdate(SmartDevice smartDevice, String msg) {
        addToLogList(msg);
    }

    @Override
    public void onData(SmartDevice smartDevice, Commands commands, ArrayList<BLETagModel> bleTagModels, ByteArrayOutputStream attachment) {
        // Plain data ends any wait: the timeout is cancelled on mHandler and progress closes.
        mHandler.post(() -> mHandler.removeCallbacks(cancelCommand));
        dismissProgress();
    }

    /**
     * This screen shows no progress, RSSI or image download, so these callbacks are empty.
     */
    @Override
    public void onDataProgress(SmartDevice smartDevice, int current, int total) {
    }

    @Override
    public void onUpdateRssi(SmartDevice smartDevice, int rssi, int signalStrength, double distance, String message) {
    }

    @Override
    public void onImageDownloadProgress(SmartDevice smartDevice, int current, int total) {
    }

    @Override
    public void onImageDownloadCompleted(SmartDevice smartDevice, boolean success, ByteArrayOutputStream data) {
    }

    @Override
    public void onDFUProgress(SmartDevice deviceInfo, int percent) {
        // The percentage replaces the status text until setConnectionStatus runs again.
        runOnUiThread(() -> binding.txtStatusValue.setText("DFU " + percent + "%"));
    }

    @Override
    public void onDFUFileMissing(SmartDevice deviceInfo, String message) {
        // A missing file, success and failure all end through onDFUFinished.
        onDFUFinished(message);
    }

    @Override
    public void onDFUSuccess(SmartDevice deviceInfo, String message) {
        onDFUFinished(message);
    }

    @Override
    public void onDFUStatusUpdate(SmartDevice deviceInfo, String status) {
        addToLogList(status);
    }

    @Override
    public void onDFUFailure(SmartDevice deviceInfo, String message) {
        onDFUFinished(message);
    }

    private void onDFUFinished(String message) {
        dismissProgress();
        addToLogList(message);
        runOnUiThread(() -> Toast.makeText(this, message, Toast.LENGTH_LONG).show());
        // Posted, so the DFU instance is released only after the current callback has returned.
        mHandler.post(this::destroyDFU);
    }

    @Override
    public void onBackPressed() {
        if (connectionManager != null) {
            connectionManager.onRemoveCallback();
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // The timeout is stopped first, then DFU and then the manager are destroyed, so no pending
        // step runs against released objects.
        mHandler.removeCallbacks(cancelCommand);
        destroyDFU();
        if (connectionManager != null) {
            connectionManager.onDestroy();
            connectionManager = null;
        }
        dismissProgress();
        super.onDestroy();
    }
}
