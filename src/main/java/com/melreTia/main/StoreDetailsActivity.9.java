package com.melreTia.main;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingUtil;

import com.bugfender.sdk.MyBugfender;
import com.melreTia.association.AssociationViewPager;
import com.melreTia.association.MultiDoorSelection;
import com.melreTia.base.BaseActivity;
import com.melreTia.dfu.callback.DFUCallback;
import com.melreTia.main.databinding.ActivityStoreDetailsBinding;
import com.melreTia.main.databinding.DeviceAssociationTypeSelectorBinding;
import com.melreTia.reassociation.REMultiDoorSelection;
import com.melreTia.reassociation.resdk.RETutorialActivity;
import com.melreTia.utils.DialogUtils;
import com.melreTia.utils.MyClickCallback;
import com.melreTia.utils.OutletDownload;
import com.melreTia.utils.OutletDownloadCallback;
import com.zendeto.androidlelibrary.ble.ScanType;
import com.zendeto.androidlelibrary.ble.ScannerCallback;
import com.zendeto.androidlelibrary.ble.SmartDevice;
import com.zendeto.androidlelibrary.ble.SmartDeviceCallback;
import com.zendeto.androidlelibrary.ble.SmartDeviceType;
import com.zendeto.androidlelibrary.config.Utils;
import com.zendeto.androidlelibrary.sqlite.SqLiteCoolerModel;
import java.util.List;

/**
 * Screen for one store, where a cooler found by serial can be associated with a smart device. It
 * also receives scanner, device and DFU callbacks.
 */
public class StoreDetailsActivity extends BaseActivity implements View.OnClickListener, ScannerCallback, SmartDeviceCallback, DFUCallback {

    /**
     * Every cooler lookup in this screen is limited to rows with this StoreId.
     */
    private int storeId = 0;
    private ActivityStoreDetailsBinding binding;

    /**
     * Version strings are compared as decimal numbers, so "1.38" passes the 1.38 check and "2.1"
     * fails the 2.2 check. A trailing zero is lost: "2.10" counts as 2.1. Parsing happens before
     * the type check, so a null or non-numeric string throws even for types that always return
     * true.
     */
    public static boolean isSupportedFirmwareEnergySaving(SmartDeviceType smartDeviceType, String serverFirmwareQ) {
        float firmwareVersion = Float.parseFloat(serverFirmwareQ);
        if (smartDeviceType == SmartDeviceType.SmartBeaconV1R1) {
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
            // The leading zero has no effect: 02.23f equals 2.23f.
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
            // Any device type not listed above is treated as not supporting energy saving.
            return false;
        }
    }

    /**
     * RSSI updates are only logged here. Nothing on this screen changes from them.
     */
    @Override
    public void onUpdateRssi(SmartDevice smartDevice, int rssi, int batt, double distance, String deviceMac) {
        Log.d("StoreDetailsActivity", "onUpdateRssi: ");
    }

    /**
     * Validates the typed serial, finds the matching cooler in this store and shows one button per
     * association type. Buttons are enabled from what the cooler already has. If nothing matches,
     * or the cooler is already associated, no chooser is shown.
     */
    public void showAssociationDialog() {
        try {
            // An empty serial only shows an error. No search or lookup runs.
            if (TextUtils.isEmpty(binding.assetSerialTxt.getText())) {
                DialogUtils.errorDialog(this, language.get("EnterSerialNumber", "Enter Serial Number"), (dialog, which) -> {
                    dialog.dismiss();
                }, language.get("OK", "Ok"));
            } else {

                // Inflated with no parent. The dialog attaches it through setContentView below.
                DeviceAssociationTypeSelectorBinding dialogAssociationSelectorBinding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.device_association_type_selector, null, false);

                String assetSerial = binding.assetSerialTxt.getText().toString();
                //Search All beacon
                searchAsset(assetSerial.trim(), true);


                Dialog dialog = new Dialog(this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(dialogAssociationSelectorBinding.getRoot());
                // These layout params take effect only when applied after show() at the end of
                // this method.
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
                // The serial may match the part of CoolerId before "---", the whole CoolerId,
                // TechnicalId or equipmentNumber. SQLite SUBSTR from position 0 returns one
                // character fewer than the length given. For "ABC123---2", INSTR gives 7 and the
                // prefix is "ABC123". Without "---", LENGTH+1 returns the whole id.
                String whereCondition = "StoreId = " + storeId + " AND (SUBSTR(CoolerId,0,(CASE WHEN INSTR(CoolerId, '---') > 0 THEN INSTR(CoolerId, '---') ELSE (LENGTH(CoolerId)+1) END)) = '" + escapedSerial + "' OR CoolerId = '" + escapedSerial + "' OR TechnicalId = '" + escapedSerial + "' OR equipmentNumber = '" + escapedSerial + "')";
                List<SqLiteCoolerModel> coolerModelList = sqLiteCoolerModel.list(getApplicationContext(), 0, whereCondition);
                // An empty result shows nothing and gives the user no message.
                if (!coolerModelList.isEmpty()) {
                    // Only the first matching row is used. A cooler counts as already associated
                    // when it has both a controller id and a smart device serial, or when its
                    // smart device serial contains "Beacon".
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

                        // Cooler types 2 and 3 are split by door. Door 0 gets explicit button
                        // states, and door 1 keeps the layout defaults. Other doors and other
                        // types fall through to the tag and controller checks.
                        int typeOfCooler = dataModel.getTypeOfCooler();
                        int doorNumber = dataModel.getDoorNumber();

                        if ((typeOfCooler == 2 || typeOfCooler == 3) && (doorNumber == 0 || doorNumber == 1)) {
                            if (doorNumber == 0) {
                                enableDisable(dialogAssociationSelectorBinding, true, false);
                                dialogAssociationSelectorBinding.visionAssociation.setEnabled(true);
                                dialogAssociationSelectorBinding.singleCamAONRE.setEnabled(true);
                                dialogAssociationSelectorBinding.sollatekAssociation.setEnabled(true);
                            }

                        } else {
                            // Both tag and controller present: nothing more can be added, so both
                            // groups are disabled.
                            if (!TextUtils.isEmpty(dataModel.getTagType()) && !TextUtils.isEmpty(dataModel.getControllerType())) {
                                enableDisable(dialogAssociationSelectorBinding, false, false);
                            } else if (!TextUtils.isEmpty(dataModel.getTagType())) {
                                // Controller type is always empty in this branch, so both calls
                                // pass true.
                                enableDisable(dialogAssociationSelectorBinding, TextUtils.isEmpty(dataModel.getControllerType()), false);
                                dialogAssociationSelectorBinding.sollatekAssociation.setEnabled(TextUtils.isEmpty(dataModel.getControllerType()));
                            } else if (!TextUtils.isEmpty(dataModel.getControllerType())) {
                                // Tag type is always empty in this branch, so this passes true.
                                enableDisable(dialogAssociationSelectorBinding, false, TextUtils.isEmpty(dataModel.getTagType()));
                            } else {
                                enableDisable(dialogAssociationSelectorBinding, true, true);
                            }
                        }

                        //Icecam vision dialog item click
                        dialogAssociationSelectorBinding.iceCamAssociation.setOnClickListener(v -> {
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
                        // Type 1 goes straight to the scan dialog. Other types go through
                        // startAssociationProcess, which may download outlets first when the type
                        // is 0.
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

                                // typeOfCooler is read when the button is clicked, but it is the
                                // value captured when the dialog was built.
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
                            // Passes the serial as typed, not the trimmed one given to
                            // searchAsset.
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

                        // Back and outside taps do not close the chooser. Only Close or an option
                        // dismisses it.
                        dialog.setCancelable(false);
                        dialog.show();
                        // Applied after show(), so the full-width, centered size takes effect.
                        dialog.getWindow().setAttributes(lp);
                    }
                }
            }
        } catch (Exception ex) {
            // Any failure while building the chooser is only logged. The user sees no dialog.
            MyBugfender.Log.e("StoreDetailsActivity", ex);
        }
    }

    /**
     * With a network connection, outlets are downloaded at once. Otherwise an alert offers a
     * retry. Each retry while still offline shows the alert again. Close abandons the association.
     */
    private synchronized void InternetONRetry(final ScanType scanType, final SqLiteCoolerModel sqLiteCoolerModel, int currentDoorNumber, int typeOfCooler, int parentAssetId, boolean isMulti) {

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
                        // Re-enters this method, which shows a new alert instead of looping.
                        InternetONRetry(scanType, sqLiteCoolerModel, currentDoorNumber, typeOfCooler, parentAssetId, true);
                    }
                }

                @Override
                public void onNegativeClick() {
                }
            });
        }
    }

    /**
     * Downloads outlet data, then re-reads the cooler from the local database by AssetId. The
     * refreshed type then decides which screen opens next. On failure the server message is shown,
     * or a generic one if it is empty.
     */
    private void downloadOutlets(ScanType scanType, SqLiteCoolerModel sqLiteCoolerModel, int currentDoorNumber, int typeOfCooler, int parentAssetId) {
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

                    // A null model, or no row for the AssetId after download, ends the flow
                    // without a message.
                    if (sqLiteCoolerModel != null) {
                        SqLiteCoolerModel sqLiteCoolerModels = new SqLiteCoolerModel();
                        String whereCondition = "AssetId = " + sqLiteCoolerModel.getAssetId();
                        List<SqLiteCoolerModel> coolerModelList = sqLiteCoolerModels.list(getApplicationContext(), 0, whereCondition);
                        if (!coolerModelList.isEmpty()) {
                            SqLiteCoolerModel dataModel = coolerModelList.get(0);
                            if (dataModel != null) {
                                // Uses the type from the refreshed row. If it is still 0, the
                                // multi-door selection screen opens.
                                startAssociationProcessIntent(scanType, dataModel, currentDoorNumber, dataModel.getTypeOfCooler(), parentAssetId);
                            }
                        }
                    }
                } else {
                    String errorMessage = TextUtils.isEmpty(message) ? language.get("ServerConnectivityIssue",
                            "Cannot connect to server, please try again.") : message;
                    DialogUtils.errorDialog(StoreDetailsActivity.this, errorMessage, (dialog, which) -> {
                        dialog.dismiss();
                    }, language.get("OK", "Ok"));
                }
            }
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Type 0 needs outlet data from the server before its doors can be chosen, so it requires
     * network. Other types open the association screen directly.
     */
    private void startAssociationProcess(ScanType scanType, SqLiteCoolerModel dataModel, int currentDoorNumber, int typeOfCooler, int parentAssetId) {
        if (typeOfCooler == 0) {
            InternetONRetry(scanType, dataModel, currentDoorNumber, typeOfCooler, parentAssetId, true);
        } else {
            startAssociationProcessIntent(scanType, dataModel, currentDoorNumber, typeOfCooler, parentAssetId);
        }
    }

    /**
     * Picks the next screen from scan type and cooler type. For the single-cam RE type, type 0
     * opens REMultiDoorSelection and others open RETutorialActivity. For other scan types, type 0
     * opens MultiDoorSelection and others open AssociationViewPager.
     */
    private void startAssociationProcessIntent(ScanType scanType, SqLiteCoolerModel dataModel, int currentDoorNumber, int typeOfCooler, int parentAssetId) {
        Intent intent;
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
        // True for every nonzero type. Only type 0 starts as a new association.
        bundle.putBoolean("key_update_association", (typeOfCooler != 0));
        bundle.putInt("key_door_number", currentDoorNumber);
        bundle.putInt("key_parent_asset_id", parentAssetId);
        // The whole cooler row is passed as a Parcelable under "key_cooler_id", not just its id.
        bundle.putParcelable("key_cooler_id", dataModel);
        intent.putExtras(bundle);
        // Starts the next screen with FLAG_ACTIVITY_NEW_TASK added to the intent.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }


}
