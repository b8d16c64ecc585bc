package com.melreTia.main;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import com.bugfender.sdk.MyBugfender;
import com.melreTia.adapter.CoolerListAdapter;
import com.melreTia.association.model.BaseCoolerModel;
import com.melreTia.base.BaseActivity;
import com.melreTia.dfu.callback.DFUCallback;
import com.melreTia.main.databinding.ActivityStoreDetailsBinding;
import com.melreTia.model.AssociationModel;
import com.melreTia.networkUtils.VHApiCallbackImpl;
import com.melreTia.utils.DialogUtils;
import com.google.gson.Gson;
import com.zendeto.androidlelibrary.ble.ScannerCallback;
import com.zendeto.androidlelibrary.ble.SmartDevice;
import com.zendeto.androidlelibrary.ble.SmartDeviceCallback;
import com.zendeto.androidlelibrary.ble.SmartDeviceManager;
import com.zendeto.androidlelibrary.config.Commands;
import com.zendeto.androidlelibrary.config.Config;
import com.zendeto.androidlelibrary.config.SPreferences;
import com.zendeto.androidlelibrary.config.Utils;
import com.zendeto.androidlelibrary.model.BLETagModel;
import com.zendeto.androidlelibrary.model.HttpModel;
import com.zendeto.androidlelibrary.sqlite.SqLiteCoolerModel;
import com.zendeto.androidlelibrary.sqlite.SqLiteUnassignedDeviceModel;
import com.zendeto.androidlelibrary.sqlite.SqLiteWhiteListDeviceModel;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class StoreDetailsActivity extends BaseActivity implements View.OnClickListener, ScannerCallback, SmartDeviceCallback, DFUCallback {


    private SmartDeviceManager connectionManager;
    private AlertDialog alertDialog;
    private ActivityStoreDetailsBinding binding;
    private CoolerListAdapter coolerListAdapter;

    private int storeId  = 0;
    private Disposable createAssociationDisposable = null;

    // region Add unassign device to whiteList & update view
    private synchronized void addUnassignDeviceToWhiteList(JSONObject jsonObject, SmartDevice result, String coolerId, String tagIdentity, boolean isHub) {
        SqLiteUnassignedDeviceModel unassignedDeviceModel = new SqLiteUnassignedDeviceModel();
        // Every unassigned row with this MAC is copied into the whitelist under the given cooler
        // and then deleted. No rows means nothing moves. The password flag always starts at 0 in
        // the whitelist copy.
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
        // Finds the cooler in this store whose id, asset-id prefix, technical id or equipment
        // number equals the scanned value. The SUBSTR part keeps only the text before the first
        // "---": for "ABC---1" INSTR gives 4, and SQLite's SUBSTR from 0 with length 4 yields the
        // 3 characters "ABC". Without "---", LENGTH+1 keeps the whole id.
        String selection = "StoreId = " + storeId + " " +
                "AND (SUBSTR(CoolerId,0,(CASE WHEN INSTR(CoolerId, '---') > 0 THEN INSTR(CoolerId, '---') ELSE (LENGTH(CoolerId)+1) END)) = ?" +
                " OR CoolerId = ?" +
                " OR TechnicalId = ?" +
                " OR equipmentNumber = ?)";
        // A null coolerId becomes the text "null" here, so all four placeholders are bound to the
        // same non-null string.
        String coolerIdArg = String.valueOf(coolerId);

        List<SqLiteCoolerModel> models = sqLiteCoolerModel.list(getApplicationContext(), 0, selection, new String[]{coolerIdArg, coolerIdArg, coolerIdArg, coolerIdArg});
        // Only the first matching cooler is updated. If nothing matches, the device is still moved
        // to the whitelist but the list on screen is not rebuilt.
        if (!models.isEmpty()) {
            SqLiteCoolerModel model = models.get(0);
            // A hub is stored as the cooler's controller; any other device is stored as its smart
            // tag, keyed by MAC and serial.
            if (isHub) {
                model.setControllerId(result.getSerialNumber());
                model.setControllerType(tagIdentity);
            } else {
                model.setSmartDeviceMac(result.getAddress());
                model.setSmartDeviceSerial(result.getSerialNumber());
                model.setTagType(tagIdentity);
            }
            model.save(this);

            // Rebuilds the whole adapter, one entry per top-level cooler (ParentAssetId = 0) with
            // its child assets, so the saved change is shown.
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
            // Scanning is stopped before the connection attempt starts.
            stopAllScanning();

            if (device != null) {
                // The BLE password is looked up per device MAC and must be set on the device
                // before connecting.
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
        // Posted to the UI thread so the dialog can be shown from background callbacks.
        runOnUiThread(() -> {
            try {

                if (alertDialog != null) {
                    // A dialog that is still showing is reused and only its text changes. An empty
                    // message then keeps the old text. A dismissed dialog is replaced, and an
                    // empty message shows the "Please Wait" text.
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
                    // On first use an empty message leaves the dialog without body text.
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
        // Offline, the association is recorded locally and the local tables are updated at once,
        // with no server call and no progress dialog.
        if(!Utils.isNetworkAvailable(this)){
            Common.CreateOfflineAssociation(result.getAddress().trim(), coolerId, StoreDetailsActivity.this,result.getSmartDeviceType());
            dismissProgress();
            addUnassignDeviceToWhiteList(new JSONObject(), result, coolerId, tagIdentity, isHub);
        }else {
            // The request runs on an IO thread and the result is delivered on the main thread, so
            // the UI calls in the observer are allowed.
            Single.fromCallable(() -> createAssociationRequest(result, coolerId))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new SingleObserver<HttpModel>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            showProgress("");
                            // Kept so the pending request can be disposed.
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
        Map<String, String> map = new HashMap<>();
        map.put("bdToken", SPreferences.getBdToken(getApplicationContext()));
        map.put("userName", SPreferences.getUserName(getApplicationContext()));
        map.put("CoolerId", coolerId);
        map.put("MacAddress", result.getAddress());

        // A plugin value of -1 means "not set" and the field is left out. 0 sends "Yes" and any
        // other value sends "No".
        if (SPreferences.getPluginInfo(this) != -1)
            map.put("pluginconnected", SPreferences.getPluginInfo(this) == 0 ? "Yes" : "No");

        String apiUrl = Config.getBaseURL(getApplicationContext(), SPreferences.getPrefix_Index(getApplicationContext()));
        VHApiCallbackImpl vhApiCallback = new VHApiCallbackImpl(apiUrl, getApplicationContext());
        // A set plugin value selects the V5 endpoint and is reset to -1 first, so it is used for
        // one request only.
        if (SPreferences.getPluginInfo(this) != -1) {
            SPreferences.setPluginInfo(this, -1);
            return vhApiCallback.callAddAssociationV5(apiUrl, map);
        }
        return vhApiCallback.callAddAssociation(apiUrl, map);
    }

    private void disposeCreateAssociation() {
        if (createAssociationDisposable != null && !createAssociationDisposable.isDisposed())
            createAssociationDisposable.dispose();
    }

    /**
     * Checks run in order: no response, failed call, empty body, then the server's own success
     * flag. The local tables are updated only when all of them pass.
     */
    private void parseAssociationResponse(HttpModel httpModel, SmartDevice result,String coolerId, String tagIdentity, boolean isHub ) {
        try {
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

            // Boolean.FALSE.equals treats a null success flag as success.
            if (Boolean.FALSE.equals(httpModel.isSuccess())) {

                // Without an exception there is no detail to show, so the generic connectivity
                // message is used.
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

            AssociationModel model = new Gson().fromJson(httpModel.getResponse(), AssociationModel.class);
            // The server's message is shown when present. Otherwise its info text is shown.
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
     * Installation command steps. IDLE is declared last, after all command steps.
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
