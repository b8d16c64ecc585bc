package com.melreTia.main;
import android.app.Dialog;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListView;
import androidx.databinding.DataBindingUtil;

import com.bugfender.sdk.MyBugfender;
import com.melreTia.adapter.InstallationCommandListAdapter;
import com.melreTia.base.BaseActivity;
import com.melreTia.dfu.callback.DFUCallback;
import com.melreTia.main.databinding.ActivityStoreDetailsBinding;
import com.melreTia.main.databinding.InstallationCommandExecutionBinding;
import com.zendeto.androidlelibrary.ble.BluetoothLeScanner;
import com.zendeto.androidlelibrary.ble.ScannerCallback;
import com.zendeto.androidlelibrary.ble.SmartDevice;
import com.zendeto.androidlelibrary.ble.SmartDeviceCallback;
import com.zendeto.androidlelibrary.ble.SmartDeviceManager;
import com.zendeto.androidlelibrary.ble.SmartDeviceType;
import com.zendeto.androidlelibrary.config.Utils;
import com.zendeto.androidlelibrary.model.InstallationCommandDataModel;
import com.zendeto.androidlelibrary.webservice.SmartDeviceDefaultConfiguration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Store details screen that also builds and runs the installation command list for the connected
 * smart device, acting as scanner, device, and DFU callback.
 */
public class StoreDetailsActivity extends BaseActivity implements View.OnClickListener, ScannerCallback, SmartDeviceCallback, DFUCallback {

    private SmartDeviceDefaultConfiguration smartDeviceDefaultConfiguration;
    private ActivityStoreDetailsBinding binding;
    private Dialog installationCommandDialog;
    private SmartDeviceManager connectionManager;
    private BluetoothLeScanner mScanner;

    private Handler mHandlerSetCommand = null;

    /**
     * Starts as null, but openCommandDialog and isGatewayDeviceCommandSupported read its type
     * without a null check. A device must be set before either is called.
     */
    private SmartDevice lastConnectedSmartDevice = null;
    /**
     * Becomes true when the delayed start of the command run fires.
     */
    private boolean isConfigurationRunning = false;

    /**
     * Maps each queued step to the row model shown for it, while installationCommandDataModelList
     * keeps display order. A step key put twice leaves the earlier row in the list, but the map
     * can no longer reach it, so that row keeps its Waiting status.
     */
    private HashMap<processStepInstallationCommand, InstallationCommandDataModel> installationCommandDataModelKeyList = new HashMap<>();
    private List<InstallationCommandDataModel> installationCommandDataModelList = new ArrayList<>();
    private InstallationCommandListAdapter installationCommandListAdapter;
    private ListView installationCommandList = null;

    /**
     * Both step fields start at IDLE and are set to START together when a command run begins.
     */
    private processStepInstallationCommand currentStepSetCommand = processStepInstallationCommand.IDLE;
    private processStepInstallationCommand currentStepSetCommandDetail = processStepInstallationCommand.IDLE;

    private void openCommandDialog() {
        try {
            // Dialog and view creation must run on the UI thread. Exceptions thrown inside are
            // caught by the inner catch, so the outer catch only sees failures to post the work.
            runOnUiThread(() -> {
                try {
                    // Both collections are cleared before rebuilding, so reopening the dialog
                    // never shows rows or step keys from an earlier device.
                    if (installationCommandDataModelKeyList != null) {
                        installationCommandDataModelKeyList.clear();
                    }
                    if (installationCommandDataModelList != null) {
                        installationCommandDataModelList.clear();
                    }
                    installationCommandDialog = new Dialog(this);
                    // This local binding shadows the activity's binding field. Everything in this
                    // block refers to the dialog layout.
                    InstallationCommandExecutionBinding binding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.installation_command_execution, null, false);
                    // The no-title feature must be requested before setContentView, or Android
                    // throws.
                    installationCommandDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    installationCommandDialog.setContentView(binding.getRoot());
                    installationCommandDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT);
                    binding.installationCommandTitle.setText(language.get("CommandExecution", "Command Execution"));
                    // The adapter starts empty and receives the built list through setlist once
                    // every row has been added.
                    installationCommandListAdapter = new InstallationCommandListAdapter(new ArrayList<>(), this);
                    // The list view is looked up only after setContentView, because before that
                    // the dialog has no views to find.
                    installationCommandList = installationCommandDialog.findViewById(R.id.commandExecutionListView);

                    binding.installationCommandDialogCancel.setText(language.get("CLOSE", "Close"));
                    // Close stops any running scan before dismissing the dialog. It only dismisses
                    // if the dialog is still showing.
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

                    // The heartbeat row is left out for smart beacons, third-party beacons,
                    // SmartTrackAON and SmartTrackAON4G. Those two tracker types still get the
                    // gateway task-interval rows further down.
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

                    // Smart hubs skip the global TX power row.
                    if (!SmartDeviceType.isSmartHub(lastConnectedSmartDevice.getSmartDeviceType())) {
                        installationCommandDataModel1 = new InstallationCommandDataModel();
                        installationCommandDataModel1.setCommandText(language.get("SetGlobalTXPower", "Set Global TX Power"));
                        installationCommandDataModel1.setCommandStatus(language.get("Waiting", "Waiting"));
                        installationCommandDataModelList.add(installationCommandDataModel1);
                        installationCommandDataModelKeyList.put(processStepInstallationCommand.SET_GLOBAL_TX_POWER, installationCommandDataModel1);
                    }

                    // The firmware number is parsed as a float here. A null or non-numeric value
                    // throws, and the catch at the end of this block logs it. The remaining rows
                    // are then never added, the dialog is never shown and the command run is never
                    // started.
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

                    // The four camera rows, for two cameras with door closed and door open each,
                    // are added only for IceCamAON.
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

                    if (isEnergyPowerSavingSupported()) {
                        installationCommandDataModel1 = new InstallationCommandDataModel();
                        // The energy saving row is added only when both the start and end times
                        // are non-empty. Otherwise the model is created but never listed, and the
                        // step gets no map entry.
                        if (!TextUtils.isEmpty(smartDeviceDefaultConfiguration.energyPowerSavingStartTime) && !TextUtils.isEmpty(smartDeviceDefaultConfiguration.energyPowerSavingEndTime)) {
                            installationCommandDataModel1.setCommandText("Energy Power Saving Time");
                            installationCommandDataModel1.setCommandStatus(language.get("Waiting", "Waiting"));
                            installationCommandDataModelList.add(installationCommandDataModel1);
                            installationCommandDataModelKeyList.put(processStepInstallationCommand.SET_ENERGY_POWER_SAVING_TIME, installationCommandDataModel1);
                        }
                    }

                    // The labels come from Utils.InstllationCommandDataCollection and the step
                    // keys come from installationCommandDataKeyCollection, matched by index i.
                    // Both arrays must stay the same length and in the same order. A shorter key
                    // array throws out of bounds, and a reordered one pairs a label with the wrong
                    // step.
                    for (int i = 0; i < Utils.InstllationCommandDataCollection.length; i++) {
                        InstallationCommandDataModel installationCommandDataModel = new InstallationCommandDataModel();
                        // For SmartTrackAON only, the "Set Clock" entry is left out, matched
                        // ignoring case. Every other device type gets the full collection.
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


                    if (isBatteryModeTimeOutSupported()) {
                        installationCommandDataModel1 = new InstallationCommandDataModel();
                        // The battery mode timeout row is added only when a timeout value is
                        // configured.
                        if (!TextUtils.isEmpty(smartDeviceDefaultConfiguration.BatteryModeTimeOut)) {
                            installationCommandDataModel1.setCommandText(language.get("BatteryModeTimeout", "Battery Mode Timeout"));
                            installationCommandDataModel1.setCommandStatus(language.get("Waiting", "Waiting"));
                            installationCommandDataModelList.add(installationCommandDataModel1);
                            installationCommandDataModelKeyList.put(processStepInstallationCommand.SET_BATTERY_MODE_TIME_OUT, installationCommandDataModel1);
                        }
                    }

                    // Both the cooler serial number row and the association status row need both
                    // capabilities, and they are always added together in this order.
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

                    // GET_APN is listed before SET_APN under the same condition, so a device that
                    // supports APN always shows the read step first.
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

                    // The main power and battery power task interval rows share one condition, so
                    // they appear together or not at all.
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

                    installationCommandListAdapter.setlist(installationCommandDataModelList);
                    installationCommandList.setAdapter(installationCommandListAdapter);
                    installationCommandList.refreshDrawableState();
                    installationCommandListAdapter.notifyDataSetChanged();
                    // The dialog is shown only if it is not already on screen, so a second call
                    // does not show it twice.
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

    /**
     * True only for the listed Sollatek types and the two SmartTrackAON types. It requires
     * lastConnectedSmartDevice to be set. It decides whether the two task-interval rows are
     * listed.
     */
    private boolean isGatewayDeviceCommandSupported() {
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
}
