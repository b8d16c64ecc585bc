package com.melreTia.main;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.bugfender.sdk.MyBugfender;
import com.melreTia.adapter.InstallationCommandListAdapter;
import com.melreTia.base.BaseActivity;
import com.melreTia.dfu.DFU;
import com.melreTia.dfu.callback.DFUCallback;
import com.zendeto.androidlelibrary.ble.ScannerCallback;
import com.zendeto.androidlelibrary.ble.SmartDevice;
import com.zendeto.androidlelibrary.ble.SmartDeviceCallback;
import com.zendeto.androidlelibrary.ble.SmartDeviceType;
import com.zendeto.androidlelibrary.config.Commands;
import com.zendeto.androidlelibrary.config.PasswordError;
import com.zendeto.androidlelibrary.config.Utils;
import com.zendeto.androidlelibrary.model.CommandDataModel;
import com.zendeto.androidlelibrary.model.InstallationCommandDataModel;
import com.zendeto.androidlelibrary.webservice.SmartDeviceDefaultConfiguration;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Runs the installation command sequence on a connected smart device. Each response updates one
 * row in the command list, and a firmware update is handed to DFU when the device disconnects.
 */
public class StoreDetailsActivity extends BaseActivity
        implements View.OnClickListener, ScannerCallback, SmartDeviceCallback, DFUCallback {

    private SmartDevice lastConnectedSmartDevice = null;
    private boolean isConfigurationRunning = false;
    private InstallationCommandListAdapter installationCommandListAdapter;
    /**
     * Maps each installation step to its list row. The row's status text is changed in place.
     */
    private HashMap<processStepInstallationCommand, InstallationCommandDataModel> installationCommandDataModelKeyList = new HashMap<>();

    private SmartDeviceDefaultConfiguration smartDeviceDefaultConfiguration;
    private Handler mHandlerSetCommand = null;
    private ListView installationCommandList = null;
    private boolean isDeviceConnected = false;
    private DFU dfu = null;

    private boolean isFirmwareUpdateAvailable = false;
    /**
     * Compared against Common.apnPacket + 1 to detect that the final APN packet has been
     * acknowledged.
     */
    private int shApnPacketSequence = 0;
    private String apnResponse = "";

    /**
     * currentStepSetCommand picks the next command. currentStepSetCommandDetail names the row that
     * a response updates.
     */
    private processStepInstallationCommand currentStepSetCommand = processStepInstallationCommand.IDLE;
    private processStepInstallationCommand currentStepSetCommandDetail = processStepInstallationCommand.IDLE;

    /**
     * All the type checks below read lastConnectedSmartDevice, so they need a connected device to
     * be set.
     */
    private boolean isGatewayDevice() {
        return lastConnectedSmartDevice.getSmartDeviceType() == SmartDeviceType.SollatekFDE ||
                lastConnectedSmartDevice.getSmartDeviceType() == SmartDeviceType.SollatekFDEx2_V2 ||
                lastConnectedSmartDevice.getSmartDeviceType() == SmartDeviceType.SollatekGMC43 ||
                lastConnectedSmartDevice.getSmartDeviceType() == SmartDeviceType.SollatekFFX ||
                lastConnectedSmartDevice.getSmartDeviceType() == SmartDeviceType.SollatekFFXY ||
                lastConnectedSmartDevice.getSmartDeviceType() == SmartDeviceType.SollatekFFXV2 ||
                lastConnectedSmartDevice.getSmartDeviceType() == SmartDeviceType.SollatekFFXYV2 ||
                lastConnectedSmartDevice.getSmartDeviceType() == SmartDeviceType.SollatekFFM2BB ||
                lastConnectedSmartDevice.getSmartDeviceType() == SmartDeviceType.SollatekGMC4 ||
                lastConnectedSmartDevice.getSmartDeviceType() == SmartDeviceType.SollatekGMC4V2 ||
                lastConnectedSmartDevice.getSmartDeviceType() == SmartDeviceType.IceCamAON ||
                lastConnectedSmartDevice.getSmartDeviceType() == SmartDeviceType.SmartTagAON ||
                lastConnectedSmartDevice.getSmartDeviceType() == SmartDeviceType.SmartTrackAON;
    }

    /**
     * This is an exclusion list. The listed types, smart hubs and smart beacons return false, and
     * every other type, including new ones, is treated as supporting deep sleep.
     */
    private boolean isSupportDeepSleep() {
        if (SmartDeviceType.isSmartHub(lastConnectedSmartDevice.getSmartDeviceType()) || SmartDeviceType.isSmartBeacon(lastConnectedSmartDevice.getSmartDeviceType()) ||
                lastConnectedSmartDevice.getSmartDeviceType() == SmartDeviceType.SollatekFFMB ||
                lastConnectedSmartDevice.getSmartDeviceType() == SmartDeviceType.SollatekFFM2BB ||
                lastConnectedSmartDevice.getSmartDeviceType() == SmartDeviceType.SollatekFFX || lastConnectedSmartDevice.getSmartDeviceType() ==
                SmartDeviceType.SollatekFFXY || lastConnectedSmartDevice.getSmartDeviceType() == SmartDeviceType.SollatekFFXV2 ||
                lastConnectedSmartDevice.getSmartDeviceType() == SmartDeviceType.SollatekFFXYV2 ||
                lastConnectedSmartDevice.getSmartDeviceType() ==
                        SmartDeviceType.SollatekGMC4 ||
                lastConnectedSmartDevice.getSmartDeviceType() ==
                        SmartDeviceType.SollatekGMC4V2 ||
                lastConnectedSmartDevice.getSmartDeviceType() == SmartDeviceType.SmartTagAON) {
            return false;
        }

        return true;
    }

    /**
     * Only SmartTagAON takes the APN steps.
     */
    private boolean isSupportsetAPN() {
        if(lastConnectedSmartDevice.getSmartDeviceType() == SmartDeviceType.SmartTagAON) {
            return true;
        }

        return false;
    }

    private boolean isBatteryModeTimeOutSupported() {
        return lastConnectedSmartDevice.getSmartDeviceType() == SmartDeviceType.SollatekJEA ||
                lastConnectedSmartDevice.getSmartDeviceType() == SmartDeviceType.SollatekGBR1 ||
                lastConnectedSmartDevice.getSmartDeviceType() == SmartDeviceType.SollatekGBR3 ||
                lastConnectedSmartDevice.getSmartDeviceType() == SmartDeviceType.SollatekGBR4;
    }

    private boolean isAssociationStatusSupported() {
        return lastConnectedSmartDevice.getSmartDeviceType() == SmartDeviceType.SollatekGBR1 ||
                lastConnectedSmartDevice.getSmartDeviceType() == SmartDeviceType.SollatekGBR3 ||
                lastConnectedSmartDevice.getSmartDeviceType() == SmartDeviceType.SollatekGBR4 ||
                lastConnectedSmartDevice.getSmartDeviceType() == SmartDeviceType.SollatekFFX ||
                lastConnectedSmartDevice.getSmartDeviceType() == SmartDeviceType.SollatekFFXY ||
                lastConnectedSmartDevice.getSmartDeviceType() == SmartDeviceType.SollatekFFXV2 ||
                lastConnectedSmartDevice.getSmartDeviceType() == SmartDeviceType.SollatekFFXYV2 ||
                lastConnectedSmartDevice.getSmartDeviceType() == SmartDeviceType.SollatekFFM2BB ||
                lastConnectedSmartDevice.getSmartDeviceType() == SmartDeviceType.SollatekFDE ||
                lastConnectedSmartDevice.getSmartDeviceType() == SmartDeviceType.SollatekGMC43 ||
                lastConnectedSmartDevice.getSmartDeviceType() == SmartDeviceType.SollatekFDEx2_V2 ||
                lastConnectedSmartDevice.getSmartDeviceType() == SmartDeviceType.SollatekFFMB ||
                lastConnectedSmartDevice.getSmartDeviceType() == SmartDeviceType.SollatekGMC4 ||
                lastConnectedSmartDevice.getSmartDeviceType() ==
                        SmartDeviceType.SollatekGMC4V2 ||
                lastConnectedSmartDevice.getSmartDeviceType() == SmartDeviceType.SollatekJEA;
    }

    private boolean isCoolerSNWriteSupported() {
        return lastConnectedSmartDevice.getSmartDeviceType() == SmartDeviceType.SollatekGBR1 ||
                lastConnectedSmartDevice.getSmartDeviceType() == SmartDeviceType.SollatekGBR3 ||
                lastConnectedSmartDevice.getSmartDeviceType() == SmartDeviceType.SollatekGBR4 ||
                lastConnectedSmartDevice.getSmartDeviceType() == SmartDeviceType.SollatekFFX ||
                lastConnectedSmartDevice.getSmartDeviceType() == SmartDeviceType.SollatekFFXY ||
                lastConnectedSmartDevice.getSmartDeviceType() == SmartDeviceType.SollatekFFXV2 ||
                lastConnectedSmartDevice.getSmartDeviceType() == SmartDeviceType.SollatekFFXYV2 ||
                lastConnectedSmartDevice.getSmartDeviceType() == SmartDeviceType.SollatekFFM2BB ||
                lastConnectedSmartDevice.getSmartDeviceType() == SmartDeviceType.SollatekFFMB ||
                lastConnectedSmartDevice.getSmartDeviceType() == SmartDeviceType.SollatekFDE ||
                lastConnectedSmartDevice.getSmartDeviceType() == SmartDeviceType.SollatekGMC43 ||
                lastConnectedSmartDevice.getSmartDeviceType() == SmartDeviceType.SollatekFDEx2_V2 ||
                lastConnectedSmartDevice.getSmartDeviceType() ==
                        SmartDeviceType.SollatekGMC4 ||
                lastConnectedSmartDevice.getSmartDeviceType() ==
                        SmartDeviceType.SollatekGMC4V2 ||
                lastConnectedSmartDevice.getSmartDeviceType() == SmartDeviceType.SollatekJEA;
    }


    /**
     * This is an exclusion list. Any type not named here, including new ones, gets the energy
     * power saving step.
     */
    private boolean isEnergyPowerSavingSupported() {
        return lastConnectedSmartDevice.getSmartDeviceType() != SmartDeviceType.SollatekFDE &&
                lastConnectedSmartDevice.getSmartDeviceType() != SmartDeviceType.SollatekGMC43 &&
                lastConnectedSmartDevice.getSmartDeviceType() != SmartDeviceType.SollatekFDEx2_V2 &&
                lastConnectedSmartDevice.getSmartDeviceType() != SmartDeviceType.SollatekFFM2BB &&
                lastConnectedSmartDevice.getSmartDeviceType() != SmartDeviceType.SollatekFFX &&
                lastConnectedSmartDevice.getSmartDeviceType() != SmartDeviceType.SollatekFFXY &&
                lastConnectedSmartDevice.getSmartDeviceType() != SmartDeviceType.SollatekFFXV2 &&
                lastConnectedSmartDevice.getSmartDeviceType() != SmartDeviceType.SollatekFFXYV2 &&
                lastConnectedSmartDevice.getSmartDeviceType() != SmartDeviceType.SollatekGMC4 &&
                lastConnectedSmartDevice.getSmartDeviceType() != SmartDeviceType.SollatekGMC4V2 &&
                lastConnectedSmartDevice.getSmartDeviceType() != SmartDeviceType.SmartTrackAON &&
                lastConnectedSmartDevice.getSmartDeviceType() != SmartDeviceType.SmartTrackAON4G;
    }

    private boolean isCabinetTypeSupported() {
        return lastConnectedSmartDevice.getSmartDeviceType() == SmartDeviceType.IceCamVision ||
                lastConnectedSmartDevice.getSmartDeviceType() == SmartDeviceType.IceCamAON;
    }

    /**
     * Safe to call from BLE callback threads, because the toast is shown on the UI thread.
     */
    private void sendUpdate(final String progress) {
        runOnUiThread(() -> {
            Toast.makeText(getApplicationContext(), progress, Toast.LENGTH_SHORT).show();

        });
    }

    @Override
    public void onConnectStateChange(SmartDevice device, String status, Boolean isConnected) {
        Log.d("StoreDetailsActivity", "onConnectStateChange: ");

    }

    @Override
    public void onDisconnect(SmartDevice device) {
        try {
            // When a firmware update is pending, a disconnect is expected. Only the timeout is
            // cancelled, and the device is reconnected through DFU after 2000 ms with its BLE
            // password read again for its address.
            if (isFirmwareUpdateAvailable) {
                mHandlerSetCommand.removeCallbacks(cancelCommand);
                getDFU();
                if (dfu != null) {
                    lastConnectedSmartDevice.setPassword(Utils.getBLEPassword(this, device.getAddress().trim(), null));
                    dfuProgressDialog(device, language.get("Connecting", "Connecting") + "...");
                    mHandlerSetCommand.postDelayed(() -> dfu.connect(lastConnectedSmartDevice), 2000);
                }
            } else {
                // On any other disconnect, every pending step and timeout is removed so the run
                // stops sending commands.
                dismissProgress();
                mHandlerSetCommand.removeCallbacks(cancelCommand);
                mHandlerSetCommand.removeCallbacks(nextStepSetCommands);
                mHandlerSetCommand.removeCallbacks(executeCurrentStepSetCommands);

                runOnUiThread(() -> {
                    // The flag tells a dropped connection (toast) apart from a failed connection
                    // (alert dialog). Clearing it means a second disconnect shows the
                    // not-connected dialog.
                    if (isDeviceConnected) {
                        isDeviceConnected = false;
                        if (device != null) {
                            StringBuilder status = new StringBuilder();
                            status.append(device.getName()).append(" ").append(language.get("DeviceDisconnected", "Device Disconnected"));
                            Toast.makeText(getApplicationContext(), status.toString(), Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(getApplicationContext(), language.get("DeviceDisconnected", "Device Disconnected"), Toast.LENGTH_LONG).show();
                        }
                    } else {
                        if (device != null) {
                            StringBuilder status = new StringBuilder();
                            status.append(device.getName()).append(" ").append(language.get("DeviceNotConnected", "Device Not Connected"));
                            Common.showAlertDialog(this, status.toString(), null, false);
                        } else {
                            Common.showAlertDialog(this, language.get("DeviceNotConnected", "Device Not Connected"), null, false);
                        }
                    }
                });
            }
        } catch (Exception ex) {
            MyBugfender.Log.e("StoreDetailsActivity", ex);
        }
    }

    @Override
    public void onDataProgress(SmartDevice smartDeviceObj, int uploadBytes, int totalBytes) {
        Log.d("StoreDetailsActivity", "onDataProgress: ");

    }

    /**
     * synchronized covers only the posting. The map lookup and view refresh happen later on the UI
     * thread. A step with no entry in the map changes no row.
     */
    private synchronized void updateExecutionCommandStatus(processStepInstallationCommand installationCommand, boolean isSuccess) {
        Log.d("StoreDetailsActivity", "updateExecutionCommandStatus: current Step => " + currentStepSetCommandDetail.name());

        runOnUiThread(() -> {
            if (installationCommandDataModelKeyList != null) {
                InstallationCommandDataModel commandDataModel = installationCommandDataModelKeyList.get(installationCommand);
                if (commandDataModel != null) {
                    // The energy-saving row is only updated when both start and end times are
                    // configured. Otherwise its status stays as it was. This branch needs
                    // smartDeviceDefaultConfiguration to be non-null.
                    if (commandDataModel.CommandText.equalsIgnoreCase("Energy Power Saving Time")) {
                        if (!TextUtils.isEmpty(smartDeviceDefaultConfiguration.energyPowerSavingStartTime) &&
                                !TextUtils.isEmpty(smartDeviceDefaultConfiguration.energyPowerSavingEndTime)) {
                            commandDataModel.setCommandStatus(isSuccess ? language.get("Success", "Success") :
                                    language.get("Failed", "Failed"));
                            // The views are invalidated and the adapter notified so the changed
                            // status shows in rows that are already drawn.
                            installationCommandList.invalidateViews();
                            installationCommandList.refreshDrawableState();
                            installationCommandListAdapter.notifyDataSetChanged();
                        }
                    } else {
                        commandDataModel.setCommandStatus(isSuccess ? language.get("Success", "Success") :
                                language.get("Failed", "Failed"));
                        installationCommandList.invalidateViews();
                        installationCommandList.refreshDrawableState();
                        installationCommandListAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    @Override
    public synchronized void onCommandData(SmartDevice smartDeviceObj, ArrayList<CommandDataModel> dataModel, ByteArrayOutputStream byteArrayOutputStream) {

        // Responses that arrive when no configuration run is active are dropped without a status
        // update.
        if (isConfigurationRunning) {

            if (mHandlerSetCommand != null) {
                // A response has arrived, so the pending timeout for this command is cancelled
                // before the result is handled.
                mHandlerSetCommand.removeCallbacks(cancelCommand);
            }

            // Only the first entry decides whether the step passed, even when the response holds
            // several entries.
            boolean isCommandStatus = dataModel.get(0).StatusId == 1;
            // A cabinet-type write rejected as an invalid sub-command still counts as a success,
            // so the run keeps going on devices that do not take that sub-command.
            if (dataModel.get(0).Command == Commands.SET_CABINET_TYPE && dataModel.get(0).Data.equalsIgnoreCase(PasswordError.INVALID_SUB_COMMAND.getErrorMessage())) {
                isCommandStatus = true;
            }
            Log.e("StoreDetailsActivity", "onCommandData: Command Name => " + dataModel.get(0).Command.name() + " Status => " + isCommandStatus);

            if (dataModel != null) {
                for (CommandDataModel commandDataModel : dataModel) {
                    if (commandDataModel.Command == Commands.GET_SH_APN) {
                        if (commandDataModel.Title.equalsIgnoreCase("Smart Gateway APN")) {
                            apnResponse = commandDataModel.Data;
                            MyBugfender.Log.d("StoreDetailsActivity", "Get APN => " + apnResponse);
                            // An empty APN, or one that does not start with Constants.FIX_APN,
                            // marks both APN rows with this response's status and skips the APN
                            // write. Only an APN starting with FIX_APN reaches the normal status
                            // update below.
                            if (TextUtils.isEmpty(apnResponse)) {
                                skipGetAPNAndSetAPN(isCommandStatus);
                                return;
                            } else if (!apnResponse.startsWith(Constants.FIX_APN)) {
                                skipGetAPNAndSetAPN(isCommandStatus);
                                return;
                            }
                        }
                    } else if (commandDataModel.Command == Commands.SET_SH_APN) {
                        if (commandDataModel.Title.equals("SET SH APN")) {
                            // The APN is sent in several packets. Only after the last one, when
                            // shApnPacketSequence is one past Common.apnPacket, does the step get
                            // a status and the run move on. Until then setAPN is called again and
                            // the current step does not change.
                            if (Common.apnPacket + 1 == shApnPacketSequence) {
                                MyBugfender.Log.d("StoreDetailsActivity", "Set APN => " + Constants.FIX_APN);
                            } else {
                                setAPN();
                                return;
                            }
                        }
                    }
                }
            }

            // The status goes to currentStepSetCommandDetail, the row for the command just
            // answered. currentStepSetCommand is what drives the sequence.
            updateExecutionCommandStatus(currentStepSetCommandDetail, isCommandStatus);
            // Posting the next step, not calling it, lets this callback return before another
            // command is sent.
            mHandlerSetCommand.post(nextStepSetCommands);
        }
    }

    // Marks both APN steps with the given status and continues after the APN setting step.
    private void skipGetAPNAndSetAPN(boolean isCommandStatus) {
        updateExecutionCommandStatus(processStepInstallationCommand.GET_APN, isCommandStatus);
        updateExecutionCommandStatus(processStepInstallationCommand.SET_APN, isCommandStatus);
        // Moving currentStepSetCommand to SET_APN makes nextStepSetCommands continue from the
        // write step, not the read step.
        currentStepSetCommand = processStepInstallationCommand.SET_APN;
        mHandlerSetCommand.post(nextStepSetCommands);
    }

    @Override
    public void onImageDownloadProgress(SmartDevice smartDeviceObj, int uploadBytes, int totalBytes) {
        Log.w("StoreDetailsActivity", "onImageDownloadProgress");
    }

    @Override
    public void onImageDownloadCompleted(SmartDevice smartDeviceObj, boolean isImageDownloadSucess, ByteArrayOutputStream imageByteArrayOutputStream) {
        Log.w("StoreDetailsActivity", "onImageDownloadCompleted");
    }

}
