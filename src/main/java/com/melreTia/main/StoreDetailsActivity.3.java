package com.melreTia.main;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import androidx.databinding.DataBindingUtil;

import com.bugfender.sdk.MyBugfender;
import com.melreTia.adapter.CoolerListAdapter;
import com.melreTia.association.model.BaseCoolerModel;
import com.melreTia.base.BaseActivity;
import com.melreTia.common.CommonUtils;
import com.melreTia.dfu.callback.DFUCallback;
import com.melreTia.main.databinding.ActivityStoreDetailsBinding;
import com.melreTia.utils.DialogUtils;
import com.zendeto.androidlelibrary.ble.BluetoothLeScanner;
import com.zendeto.androidlelibrary.ble.ScannerCallback;
import com.zendeto.androidlelibrary.ble.SmartDevice;
import com.zendeto.androidlelibrary.ble.SmartDeviceCallback;
import com.zendeto.androidlelibrary.ble.SmartDeviceManager;
import com.zendeto.androidlelibrary.ble.SmartDeviceType;
import com.zendeto.androidlelibrary.ble.SmartDeviceUtils;
import com.zendeto.androidlelibrary.config.Commands;
import com.zendeto.androidlelibrary.config.SPreferences;
import com.zendeto.androidlelibrary.config.Utils;
import com.zendeto.androidlelibrary.sqlite.SqLiteCoolerModel;
import com.zendeto.androidlelibrary.sqlite.SqLiteStoreModel;
import io.reactivex.disposables.Disposable;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows one store's coolers, searches them by asset serial, and runs the device association and
 * configuration steps through the scanner and connection callbacks.
 */
public class StoreDetailsActivity extends BaseActivity implements View.OnClickListener, ScannerCallback, SmartDeviceCallback, DFUCallback {

    private int storeId = 0;
    private String assetSerial = "";
    private String StoreOutletCode = "";
    private String scanMacAddress = "";

    private boolean isDeviceFound = false;
    private CoolerListAdapter coolerListAdapter;

    private SmartDeviceManager connectionManager;
    private ActivityStoreDetailsBinding binding;
    private BluetoothLeScanner mScanner;
    private Handler mHandlerSetCommand = null;
    private SmartDevice lastConnectedSmartDevice = null;
    private int defaultCommandTimeout = 3000;
    private boolean isConfigurationRunning = false;
    private volatile boolean isShowFailMessage = false;
    private processStepInstallationCommand currentStepSetCommand = processStepInstallationCommand.IDLE;
    private processStepInstallationCommand currentStepSetCommandDetail = processStepInstallationCommand.IDLE;

    // Runs the configuration command that belongs to the current step
    private Runnable executeCurrentStepSetCommands = new Runnable() {
        @Override
        public void run() {
            // Every step except START issues one command and returns. The next step is not started
            // here. START only posts nextStepSetCommands, and IDLE or any other state does
            // nothing.
            switch (currentStepSetCommand) {
                case START:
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
                    // initShApnVariables runs before the GET_SH_APN request is sent, so whatever
                    // it resets is in place before the reply arrives.
                    initShApnVariables();
                    executeCommand(Commands.GET_SH_APN, new byte[]{1}, defaultCommandTimeout, false, 50);
                    return;
                case SET_APN:
                    setAPN();
                    return;
                case DISABLE_DEEP_SLEEP:
                    executeCommand(Commands.SET_DEEP_SLEEP, new byte[]{1}, defaultCommandTimeout, false, 50);
                    return;
                case SET_CALIBRATE_GYRO:
                    // The calibrate command depends on the connected device's type and firmware
                    // version, so lastConnectedSmartDevice must be set before this step runs.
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
    private int shApnPacketSequence = 0;
    private String apnResponse = "";

    // Command timeout handling
    private Runnable cancelCommand = new Runnable() {
        @Override
        public void run() {
            MyBugfender.Log.d("StoreDetailsActivity", "cancelCommand Runnable timeout", 2);
            // The flag is cleared before the dialog is shown, so each timeout raises the failure
            // message at most once.
            if (isShowFailMessage) {
                isShowFailMessage = false;
                if (connectionManager != null) {
                    connectionManager.disconnect(false);
                }
                DialogUtils.errorDialog(StoreDetailsActivity.this,
                        language.get("DeviceConfigurationFailedTryAgain", "Device configuration failed \nPlease try again."),
                        (dialog, which) -> dialog.dismiss(), language.get("OK", "Ok"));
            }
            // During a configuration run the timeout marks only the current step as failed and
            // returns without a second disconnect. Outside a run it just drops the connection.
            if (isConfigurationRunning) {
                updateExecutionCommandStatus(currentStepSetCommandDetail, false);
                return;
            }
            if (connectionManager != null) {
                connectionManager.disconnect(false);
            }
        }
    };
    private String deviceTypeName = "";
    private Dialog dfuDialog = null;
    private final AdapterView.OnItemClickListener deviceListItemClickListener = (parent, itemView, position, id) -> {
        try {
            SmartDevice item = Common.mLeDeviceListAdapter.getItem(position);
            DialogUtils.alertDialog(this, getAssociationMessage(item), (dialog, which) -> {
                try {
                    isDeviceFound = false;
                    scanMacAddress = "";
                    // Scanning is stopped before any connection attempt, and the found flag and
                    // scanned MAC are reset first.
                    stopAllScanning();
                    try {
                        // IceCamVision and IceCamAON go through cabinet type selection before
                        // connecting. SollatekFFXY first checks the plugin. Every other type
                        // connects directly.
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
    private Disposable createAssociationDisposable = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_store_details);
        setLogoInActionBar(binding.toolBarLayout.toolbar);
        binding.toolBarLayout.title.setText(getString(R.string.application_name));
        CommonUtils.setOnApplyWindowInsetsListener(binding.getRoot());
        try {
            binding.toolBarLayout.subTitle.setText(String.format("v %s", getPackageManager().getPackageInfo(getPackageName(), 0).versionName));
        } catch (PackageManager.NameNotFoundException e) {
            MyBugfender.Log.e("StoreDetailsActivity",e);
        }

        binding.btnClear.setText(language.get("Clear", "Clear"));
        binding.btnFind.setText(language.get("Find", "Find"));

        binding.txtAssestSerialLabel.setText(language.get("AssetSerial", "Asset Serial#"));

        connectionManager = new SmartDeviceManager(this, this, true);
        mScanner = new BluetoothLeScanner("StoreDetailsActivity", this, getApplicationContext(), false, SPreferences.getIsLimitLocation(getApplicationContext()));
        // Step runnables and command timeouts are posted on the main looper, so they run on the UI
        // thread alongside the dialogs they show.
        mHandlerSetCommand = new Handler(getMainLooper());

        Intent intent = getIntent();
        Bundle b = intent.getExtras();
        // With no extras storeId stays 0 and nothing is loaded.
        if (b != null) {
            storeId = b.getInt("storeId");
            boolean isManual = b.getBoolean("isManual");
            // A manual entry lists the whole store. Otherwise the passed serial is searched
            // exactly, and the association dialog opens only if a cooler matched.
            if (isManual) {
                getStoreDetail(storeId);
            } else {
                assetSerial = b.getString("assetSerial");
                binding.assetSerialTxt.setText(assetSerial);
                // Places the cursor at the end of the serial, or at 0 when the serial is null or
                // empty.
                binding.assetSerialTxt.setSelection(!TextUtils.isEmpty(assetSerial) ? assetSerial.length() : 0);
                if (searchAsset(binding.assetSerialTxt.getText().toString().trim(), true)) {
                    showAssociationDialog();
                }
            }
        }

        binding.assetSerialTxt.setOnEditorActionListener((v, actionId, event) -> {
            // The keyboard's Done action runs the same search as the Find button.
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
        // Utils.CoolerSerial is static, so it is cleared here and does not carry over to the next
        // screen.
        Utils.CoolerSerial = "";
    }

    @Override
    public void onClick(View v) {
        Log.d("StoreDetailsActivity", "onClick: ");
    }

    public void handleGet(View v) {
        try {
            // An empty field shows an error and runs no query.
            if (TextUtils.isEmpty(binding.assetSerialTxt.getText())) {
                DialogUtils.errorDialog(this, language.get("EnterSerialNumber", "Enter Serial Number"), (dialog, which) -> {
                    dialog.dismiss();
                }, language.get("OK", "Ok"));
                return;
            }
            // A typed search uses substring matching (isExact false), unlike the exact match used
            // for an intent-supplied serial.
            searchAsset(binding.assetSerialTxt.getText().toString().trim(), false);

        } catch (Exception e) {
            MyBugfender.Log.e("StoreDetailsActivity", e);
        }
    }

    public void handleClear(View v) {
        // Clearing the field reloads the full list for the current storeId, which an earlier
        // search may have changed.
        binding.assetSerialTxt.setText("");
        getStoreDetail(storeId);
    }

    public void updateScreen() {
        getStoreDetail(storeId);
    }

    /**
     * Returns true only when at least one cooler matched. Otherwise it shows "No Cooler found".
     * Exceptions are logged and also return false.
     */
    private boolean searchAsset(String query, boolean isExact) {
        boolean flag = false;
        try {
            String getParams;
            String[] whereArgs;
            SqLiteCoolerModel sqlCoolerModel = new SqLiteCoolerModel();
            if(isExact) {
                // SUBSTR starting at 0 returns one character fewer than its length argument in
                // SQLite, so this compares the part of CoolerId before the first '---'. For
                // "ABC---1", INSTR gives 4 and SUBSTR(CoolerId,0,4) gives "ABC". Without '---' the
                // length is LENGTH+1, which yields the whole id.
                getParams = "StoreId = " + storeId + " AND (SUBSTR(CoolerId,0,(CASE WHEN INSTR(CoolerId, '---') > 0 THEN INSTR(CoolerId, '---') ELSE (LENGTH(CoolerId)+1) END)) = ? OR CoolerId = ? OR TechnicalId = ? OR equipmentNumber = ?)";
                // The typed text is passed only as bound arguments, one for each of the four
                // placeholders. storeId is an int and is concatenated directly.
                whereArgs = new String[]{query, query, query, query};
            } else {
                getParams = "StoreId = " + storeId + " AND CoolerId LIKE ? OR TechnicalId LIKE ? OR equipmentNumber LIKE ?";
                String pattern = "%" + query + "%";
                whereArgs = new String[]{pattern, pattern, pattern};
            }

            Log.e("StoreDetailsActivity", "searchAsset: whereClause => " + getParams);
            List<SqLiteCoolerModel> sqlCoolerModelList = sqlCoolerModel.list(this, 0, getParams, whereArgs);
            if (!sqlCoolerModelList.isEmpty()) {
                // The store of the first matching cooler replaces storeId, so later Clear and
                // updateScreen calls reload that store rather than the one passed in the intent.
                storeId = sqlCoolerModelList.get(0).getStoreId();
                // The original query and match mode are passed on, so the list shows only the
                // matched coolers, not every cooler in the store.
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

    /**
     * Shows the store header and only the coolers that match query, built into parent and child
     * groups for the adapter.
     */
    public void getStoreDetailByCoolerId(String query, int id, boolean isExact) {
        SqLiteStoreModel sqLiteStoreModel = new SqLiteStoreModel();
        List<SqLiteStoreModel> sqLiteStoreModels = sqLiteStoreModel.load(getApplicationContext(), id);
        // If the store row is missing, the header keeps its previous text while the cooler list is
        // still rebuilt.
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
            // Same matching rules as searchAsset, limited to top-level assets (ParentAssetId = 0).
            // Their child assets are loaded separately below.
            getParams = "StoreId = " + id + " AND ParentAssetId = 0 AND (SUBSTR(CoolerId,0,(CASE WHEN INSTR(CoolerId, '---') > 0 THEN INSTR(CoolerId, '---') ELSE (LENGTH(CoolerId)+1) END)) = ? OR CoolerId = ? OR TechnicalId = ? OR equipmentNumber = ?)";
            whereArgs = new String[]{query, query, query, query};
        } else {
            getParams = "StoreId = " + id + " AND ParentAssetId = 0 AND CoolerId LIKE ? OR TechnicalId LIKE ? OR equipmentNumber LIKE ?";
            String pattern = "%" + query + "%";
            whereArgs = new String[]{pattern, pattern, pattern};
        }
        sqLiteCoolerModels = sqLiteCoolerModel.list(getApplicationContext(), 0, getParams, whereArgs);

        for (SqLiteCoolerModel model : sqLiteCoolerModels) {
            BaseCoolerModel item = new BaseCoolerModel();
            item.setSqLiteCoolerModel(model);
            // Children are looked up by the parent's AssetId, one query per top-level cooler. A
            // cooler with no children gets an empty list.
            getParams = "StoreId = " + id + " AND ParentAssetId = " + model.getAssetId();
            item.setSqLiteCoolerModelList(sqLiteCoolerModel.list(getApplicationContext(), 0, getParams, new String[0]));
            baseCoolerModels.add(item);
        }

        coolerListAdapter = new CoolerListAdapter(id, baseCoolerModels, this, this, connectionManager);
        binding.coolerListView.setAdapter(coolerListAdapter);
    }

    /**
     * Shows the store header and every top-level cooler of the store with its child assets. A new
     * adapter replaces the old one on each call.
     */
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
        // Here the store id is passed as a bound argument rather than concatenated.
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

}
