package com.melreTia.main;

import android.app.Dialog;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.bugfender.sdk.MyBugfender;
import com.melreTia.base.BaseActivity;
import com.melreTia.dfu.callback.DFUCallback;
import com.melreTia.utils.DialogUtils;
import com.zendeto.androidlelibrary.ble.ScannerCallback;
import com.zendeto.androidlelibrary.ble.SmartDevice;
import com.zendeto.androidlelibrary.ble.SmartDeviceCallback;
import com.zendeto.androidlelibrary.ble.SmartDeviceManager;
import com.zendeto.androidlelibrary.ble.SmartDeviceType;
import com.zendeto.androidlelibrary.config.Utils;
import com.zendeto.androidlelibrary.model.InstallationCommandDataModel;
import com.zendeto.androidlelibrary.webservice.SmartDeviceDefaultConfiguration;
import java.util.ArrayList;
import java.util.List;

/**
 * Activity that walks a connected smart device through a fixed sequence of installation commands
 * and then creates its association, or offers a retry when any command failed.
 */
public class StoreDetailsActivity extends BaseActivity implements View.OnClickListener, ScannerCallback, SmartDeviceCallback, DFUCallback {

    private SmartDeviceManager connectionManager;
    private boolean isConfigurationRunning = false;
    private Dialog installationCommandDialog;
    private SmartDevice lastConnectedSmartDevice = null;
    /**
     * Starts true and is only ever cleared by the end-of-sequence scan, so every new attempt must
     * set it back to true first. Otherwise a fully successful rerun would still be reported as
     * failed.
     */
    private boolean isConfigurationExecutedCompletely = true;
    private SmartDeviceDefaultConfiguration smartDeviceDefaultConfiguration;
    private String deviceTypeName = "";

    private Handler mHandlerSetCommand = null;

    /**
     * The step the runnable below advances from. IDLE is both the initial state and the end of the
     * sequence.
     */
    private processStepInstallationCommand currentStepSetCommand = processStepInstallationCommand.IDLE;
    /**
     * Copy of the step that was just chosen. It is written right before
     * executeCurrentStepSetCommands is posted.
     */
    private processStepInstallationCommand currentStepSetCommandDetail = processStepInstallationCommand.IDLE;
    /**
     * Per-command results. The end-of-sequence check scans these statuses for the localized
     * "Failed" text.
     */
    private List<InstallationCommandDataModel> installationCommandDataModelList = new ArrayList<>();

    /**
     * Advances the installation command sequence to the next step depending on the connected
     * device's type and supported features; once the sequence ends, either creates the
     * association or offers a retry when any command failed.
     */
    private Runnable nextStepSetCommands = new Runnable() {
        @Override
        public synchronized void run() {
            try {
                switch (currentStepSetCommand) {
                    case START:
                        // With no connected device the step stays START. The final check then
                        // posts the executor again with START.
                        if (lastConnectedSmartDevice != null) {
                            // The heartbeat interval is only set on devices that are neither smart
                            // nor third-party beacons and whose type supports it. All others go
                            // straight to advertisement frequency.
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
                            // Smart hubs skip the global TX power and energy-saving advertisement
                            // steps.
                            if (!SmartDeviceType.isSmartHub(lastConnectedSmartDevice.getSmartDeviceType())) {
                                currentStepSetCommand = processStepInstallationCommand.SET_GLOBAL_TX_POWER;
                            } else {
                                // The power-saving window is written only when both start and end
                                // times are non-empty and the device supports it.
                                // TextUtils.isEmpty also counts null as empty.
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
                            // Float.parseFloat throws on a firmware number that is not numeric.
                            // The outer catch logs it, the step does not advance, and no further
                            // command is posted.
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
                        if (!TextUtils.isEmpty(smartDeviceDefaultConfiguration.energyPowerSavingStartTime) && !TextUtils.isEmpty(smartDeviceDefaultConfiguration.energyPowerSavingEndTime) && isEnergyPowerSavingSupported()) {
                            currentStepSetCommand = processStepInstallationCommand.SET_ENERGY_POWER_SAVING_TIME;
                        } else {
                            // The cabinet type and the four camera steps after it are reached only
                            // when no power-saving window is written.
                            if (isCabinetTypeSupported()) {
                                currentStepSetCommand = processStepInstallationCommand.SET_CABINET_TYPE;
                            } else {
                                currentStepSetCommand = processStepInstallationCommand.EDDY_STONE_FRAME_TYPE_COMMAND;
                            }
                        }
                        break;
                    case SET_CABINET_TYPE:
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
                    // Falls through: the last camera step and the power-saving window both
                    // continue with the Eddystone frame type.
                    case SET_CAMERA_TWO_CONFIG_DOOR_OPEN:
                    case SET_ENERGY_POWER_SAVING_TIME:
                        currentStepSetCommand = processStepInstallationCommand.EDDY_STONE_FRAME_TYPE_COMMAND;
                        break;
                    case EDDY_STONE_FRAME_TYPE_COMMAND:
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
                        // Gateway devices and both SmartTrack AON types store the main and battery
                        // task intervals before the real-time clock. Every other device goes to
                        // the clock directly.
                        if (isGatewayDeviceCommandSupported() || lastConnectedSmartDevice.getSmartDeviceType() == SmartDeviceType.SmartTrackAON || lastConnectedSmartDevice.getSmartDeviceType() == SmartDeviceType.SmartTrackAON4G) {
                            currentStepSetCommand = processStepInstallationCommand.SAVE_MAIN_TASK_INTERVAL;
                        } else {
                            currentStepSetCommand = processStepInstallationCommand.SET_REAL_TIME_CLOCK;
                        }
                        break;
                    case SET_REAL_TIME_CLOCK:
                        // The first supported optional step wins. Later steps are only reached
                        // through the transitions of the step chosen here.
                        if (lastConnectedSmartDevice != null) {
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
                        currentStepSetCommand = processStepInstallationCommand.SAVE_BATTERY_TASK_INTERVAL;
                        break;
                    case SAVE_BATTERY_TASK_INTERVAL:
                        currentStepSetCommand = processStepInstallationCommand.SET_REAL_TIME_CLOCK;
                        break;
                    case SET_BATTERY_MODE_TIME_OUT:
                        // From the battery-mode timeout the sequence goes to the cooler serial or
                        // ends. The APN, deep-sleep and gyro steps are not visited on this path.
                        if (isAssociationStatusSupported() && isCoolerSNWriteSupported()) {
                            currentStepSetCommand = processStepInstallationCommand.SET_SCANNED_COOLER_SN;
                        } else {
                            currentStepSetCommand = processStepInstallationCommand.IDLE;
                        }
                        break;
                    case SET_SCANNED_COOLER_SN:
                        currentStepSetCommand = processStepInstallationCommand.SET_ASSOCIATE_STATUS_WITH_TIME;
                        break;
                    case SET_ASSOCIATE_STATUS_WITH_TIME:
                        // APN and deep sleep exclude each other: deep sleep is only chosen when
                        // setting the APN is not supported.
                        if (isSupportsetAPN()) {
                            currentStepSetCommand = processStepInstallationCommand.GET_APN;
                        } else if (isSupportDeepSleep()) {
                            currentStepSetCommand = processStepInstallationCommand.DISABLE_DEEP_SLEEP;
                        } else {
                            currentStepSetCommand = processStepInstallationCommand.IDLE;
                        }
                        break;
                    // Reading the APN always comes before setting it.
                    case GET_APN:
                        currentStepSetCommand = processStepInstallationCommand.SET_APN;
                        break;
                    case SET_APN:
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
                    default:
                        break;
                }

                // The sequence ends only on IDLE with a device still set. IDLE without a device
                // falls to the else branch and posts the executor again.
                if (currentStepSetCommand == processStepInstallationCommand.IDLE && lastConnectedSmartDevice != null) {
                    isConfigurationRunning = false;
                    // Drops any executor post still queued, so no command runs after the sequence
                    // has ended.
                    mHandlerSetCommand.removeCallbacks(executeCurrentStepSetCommands);
                    for (int i = 0; i < installationCommandDataModelList.size(); i++) {
                        // Compares against the localized word, so statuses must be stored through
                        // the same language lookup. The first failure is enough to mark the run
                        // incomplete.
                        if (installationCommandDataModelList.get(i).getCommandStatus().equals(language.get("Failed", "Failed"))) {
                            isConfigurationExecutedCompletely = false;
                            break;
                        }
                    }
                    if (isConfigurationExecutedCompletely) {
                        // When gyro calibration is supported, the association is created only
                        // after the user acknowledges the calibration note. Otherwise it is
                        // created at once.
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
                        // The failure hint depends on gyro support: door closed for gyro-capable
                        // devices, a door close and open to wake the device for all others.
                        String deviceConfiguredFailed = Utils.isCalibrateGyroSupported(lastConnectedSmartDevice.getSmartDeviceType(), lastConnectedSmartDevice.getFirmwareVersion()) ?
                                language.get("DeviceConfigurationFailedDoorClosed", "Device configuration failed \nNote: Make sure Cooler Door is Closed.") :
                                language.get("DeviceConfigurationFailedDoorClosedOpen", "Device configuration failed \nNote: Make sure Smart Device is not in Deep sleep - Do a Door Close and Open for device to advertise for 30 seconds.");
                        DialogUtils.errorDialog(StoreDetailsActivity.this, deviceConfiguredFailed, (di, i) -> {
                            try {
                                if (installationCommandDialog != null && installationCommandDialog.isShowing()) {
                                    installationCommandDialog.dismiss();
                                }
                                // Reset before reconnecting, because the scan above can only clear
                                // this flag and never set it.
                                isConfigurationExecutedCompletely = true;
                                showProgress("");
                                // Retry reconnects the same device. The sequence then runs again
                                // from its start.
                                connect(lastConnectedSmartDevice);
                            } catch (Exception e) {
                                MyBugfender.Log.e("StoreDetailsActivity", e);
                            }
                        }, language.get("RETRY", "Retry"), (di, i) -> {
                            try {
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
                    // Records the chosen step before posting, so the executor reads the new step
                    // rather than the previous one.
                    currentStepSetCommandDetail = currentStepSetCommand;
                    mHandlerSetCommand.post(executeCurrentStepSetCommands);
                }
            } catch (Exception e) {
                MyBugfender.Log.e("StoreDetailsActivity", e);
            }
        }
    };

}
