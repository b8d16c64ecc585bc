package com.melreTia.main;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import androidx.databinding.DataBindingUtil;

import com.bugfender.sdk.MyBugfender;
import com.melreTia.adapter.LeDeviceListAdapter;
import com.melreTia.base.BaseActivity;
import com.melreTia.dfu.callback.DFUCallback;
import com.melreTia.main.databinding.ActivityStoreDetailsBinding;
import com.melreTia.main.databinding.DeviceAssociationTypeSelectorBinding;
import com.melreTia.main.databinding.DeviceScanDialogBinding;
import com.melreTia.main.databinding.SollatekDeviceAssociationTypeSelectorBinding;
import com.melreTia.utils.DialogUtils;
import com.zendeto.androidlelibrary.ble.BluetoothLeScanner;
import com.zendeto.androidlelibrary.ble.BluetoothUtils;
import com.zendeto.androidlelibrary.ble.ScanType;
import com.zendeto.androidlelibrary.ble.ScannerCallback;
import com.zendeto.androidlelibrary.ble.SmartDevice;
import com.zendeto.androidlelibrary.ble.SmartDeviceCallback;
import com.zendeto.androidlelibrary.ble.SmartDeviceType;
import com.zendeto.androidlelibrary.config.SPreferences;
import com.zendeto.androidlelibrary.config.Utils;
import com.zendeto.androidlelibrary.sqlite.SqLiteCoolerModel;
import java.util.List;

/**
 * Store screen that picks a Sollatek device type for a cooler and runs the BLE scan dialog for it.
 * It receives scanner, smart device and DFU callbacks.
 */
public class StoreDetailsActivity extends BaseActivity implements View.OnClickListener, ScannerCallback,
        SmartDeviceCallback, DFUCallback {

    private ActivityStoreDetailsBinding binding;

    // Dialog variables
    private BluetoothLeScanner mScanner;
    /**
     * Replaced on every openScanDialog call. Only the most recent dialog is referenced.
     */
    private Dialog scanDialog;

    // Status variables
    private int storeId = 0;
    private boolean isDeviceFound = false;


    /**
     * Device association dialog methods
     */

    private void enableDisable(DeviceAssociationTypeSelectorBinding binding, boolean isController, boolean isSensor) {
        // Sensor-type buttons follow isSensor and controller-type buttons follow isController. The
        // Sollatek button is enabled when either flag is set.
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
     * isSec drives the FFA and GBR buttons, and isFird drives the FFM2BB, FFX, FFXY, FDE and GMC4
     * buttons. Buttons not listed here keep their current state.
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

    /**
     * Builds the Sollatek type chooser for a scanned serial. It is shown only when a matching
     * cooler exists in this store and is not already fully associated. Every other case returns
     * early, either silently or with the already-associated message.
     */
    private void showSollatekAssociation(String serialNo) {
        Dialog deviceAssociationSelectorDialog = new Dialog(this);
        SollatekDeviceAssociationTypeSelectorBinding sollatekDeviceAssociationTypeSelectorBinding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.sollatek_device_association_type_selector, null, false);
        // set the custom dialog components - text and buttons
        deviceAssociationSelectorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        deviceAssociationSelectorDialog.setContentView(sollatekDeviceAssociationTypeSelectorBinding.getRoot());
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        // These params are only prepared here. They are applied at the end of the method, after
        // show().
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
        // SQLite's SUBSTR counts from 1, so a start of 0 returns one character fewer than the
        // length given. That gives the part of CoolerId before the first '---', or the whole id
        // when there is none. For example, "ABC123---X" has INSTR 7, so SUBSTR(...,0,7) is
        // "ABC123". The serial may match that prefix, the full CoolerId, TechnicalId or
        // equipmentNumber, but only within the current storeId.
        String where = "StoreId = " + storeId + " AND (SUBSTR(CoolerId,0,(CASE WHEN INSTR(CoolerId, '---') > 0 THEN INSTR(CoolerId, '---') ELSE (LENGTH(CoolerId)+1) END)) = '" + escapedSerialNo + "' OR CoolerId = '" + escapedSerialNo + "' OR TechnicalId = '" + escapedSerialNo + "' OR equipmentNumber = '" + escapedSerialNo + "')";
        List<SqLiteCoolerModel> coolerModels = sqLiteCoolerModel.list(getApplicationContext(), 0, where, new String[0]);
        if (!coolerModels.isEmpty()) {

            // When several rows match, only the first one decides the enabled buttons and the
            // cooler serial.
            SqLiteCoolerModel coolerModelFetched = coolerModels.get(0);
            // The chooser goes on only while the cooler lacks a controller id or a smart device
            // serial. If both are set, the cooler counts as fully associated.
            if (TextUtils.isEmpty(coolerModelFetched.getControllerId()) || TextUtils.isEmpty(coolerModelFetched.getSmartDeviceSerial())) {

                // A smart device serial containing "Beacon" blocks any further association, even
                // though the controller id is still empty.
                if (coolerModelFetched.getSmartDeviceSerial() != null && coolerModelFetched.getSmartDeviceSerial().contains("Beacon")) {
                    showAlreadyAssociatedMsg();
                    return;
                }

                // This static serial is what getAssociationMessage later puts into the
                // confirmation text. It must be set before any scan dialog opens.
                Utils.CoolerSerial = coolerModelFetched.getCoolerId();
                int typeOfCooler = coolerModelFetched.getTypeOfCooler();
                int doorNumber = coolerModelFetched.getDoorNumber();

                // Cooler types 2 and 3 with door 0 or 1 skip the tag and controller checks below.
                // Door 0 enables only the isFird group. Door 1 makes no call, so every button
                // keeps the enabled state it was inflated with.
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
            // The title passed here becomes the scan dialog title, and the ScanType selects what
            // the scanner looks for. The chooser is dismissed after the scan dialog has been
            // opened.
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

        // Back and outside touches do not close the chooser. Only Close or picking a device type
        // dismisses it.
        deviceAssociationSelectorDialog.setCancelable(false);
        deviceAssociationSelectorDialog.show();
        deviceAssociationSelectorDialog.getWindow().setAttributes(layoutParams);
    }

    private void showAlreadyAssociatedMsg() {
        // The OK button only dismisses the error dialog; the chooser is never shown in this case.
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
            // Both flags are read before the enable prompt below. If Bluetooth was off, this call
            // shows no dialog, even if the user turns Bluetooth on from the prompt.
            boolean isBluetoothOn = BluetoothUtils.isBluetoothOn(this);
            boolean isBluetoothLeSupported = BluetoothUtils.isBluetoothLeSupported(this);

            BluetoothUtils.askUserToEnableBluetoothIfNeeded(this);
            if (isBluetoothOn && isBluetoothLeSupported) {

                scanDialog = new Dialog(this);
                // A freshly created dialog is not showing yet, so this stops the new scanner
                // before its list is reset and a scan is started.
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
                deviceScanDialogBinding.btnScanBarcode.setOnClickListener(view -> scanBarcode(96));

                // Clear old devices from scanner object
                if (mScanner != null && mScanner.getDeviceStore() != null)
                    mScanner.getDeviceStore().clear();

                // The shared adapter is rebuilt for each dialog from the new scanner's device
                // list, after that store has been cleared.
                Common.mLeDeviceListAdapter = null;
                Common.mLeDeviceListAdapter = new LeDeviceListAdapter(this, mScanner.getDeviceStore().getDeviceList());
                deviceScanDialogBinding.deviceScanDialogList.setCacheColorHint(0);
                deviceScanDialogBinding.deviceScanDialogList.setAdapter(null);
                deviceScanDialogBinding.deviceScanDialogList.setAdapter(Common.mLeDeviceListAdapter);
                deviceScanDialogBinding.deviceScanDialogList.setOnItemClickListener(deviceListItemClickListener);
                // The progress bar is made visible only when the scanner reports its scan status.
                mScanner.setScanStatus(() -> {
                    if (deviceScanDialogBinding.progressBar1 != null)
                        deviceScanDialogBinding.progressBar1.setVisibility(View.VISIBLE);
                });

                deviceScanDialogBinding.deviceScanDialogCancel.setText(language.get("CANCEL", "Cancel"));
                deviceScanDialogBinding.deviceScanDialogCancel.setOnClickListener(view -> stopAllScanning());
                scanDialog.show();

                // Returning true consumes every key while the dialog is open. Back runs
                // stopAllScanning instead of the default dismiss.
                scanDialog.setOnKeyListener((dialog, keyCode, event) -> {
                    if (keyCode == KeyEvent.KEYCODE_BACK)
                        stopAllScanning();

                    return true;
                });

                // The flag is reset just before the scan starts, so a result from an earlier
                // dialog does not count for this one.
                isDeviceFound = false;
                mScanner.startScanDevice(-1, true, scanType);
            }
        } catch (Exception e) {
            // Any failure while building the dialog or starting the scan is only logged. In that
            // case no scan dialog may appear.
            MyBugfender.Log.e("StoreDetailsActivity", e);
        }
    }

    // Get association message
    private String getAssociationMessage(SmartDevice smartDevice) {
        // A null device gives an empty message. The text always ends with Utils.CoolerSerial, so
        // it reflects the cooler last chosen in the Sollatek chooser.
        if (smartDevice != null) {
            // PencilSmartVision and SingleCam devices get a bold red HTML line first, asking for
            // the door to be closed before calibration.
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

}
