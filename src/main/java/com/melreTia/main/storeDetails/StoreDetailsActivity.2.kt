package com.melreTia.main.storeDetails

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.AdapterView

import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts

import com.bugfender.sdk.MyBugfender
import com.melreTia.adapter.CoolerListAdapter
import com.melreTia.base.BaseActivity
import com.melreTia.dfu.callback.DFUCallback
import com.melreTia.main.Common
import com.melreTia.main.createAsset.model.AssetData
import com.melreTia.main.databinding.ActivityStoreDetailsBinding
import com.melreTia.utils.DialogUtils
import com.zendeto.androidlelibrary.ble.ScanType
import com.zendeto.androidlelibrary.ble.ScannerCallback
import com.zendeto.androidlelibrary.ble.SmartDevice
import com.zendeto.androidlelibrary.ble.SmartDeviceCallback
import com.zendeto.androidlelibrary.ble.SmartDeviceManager
import com.zendeto.androidlelibrary.ble.SmartDeviceType
import com.zendeto.androidlelibrary.ble.SmartDeviceUtils
import com.zendeto.androidlelibrary.config.Commands
import com.zendeto.androidlelibrary.config.Utils
import com.zendeto.androidlelibrary.model.InstallationCommandDataModel
import com.zendeto.androidlelibrary.webservice.SmartDeviceDefaultConfiguration
import java.util.ArrayList
import java.util.HashMap

class StoreDetailsActivity : BaseActivity(), View.OnClickListener, ScannerCallback, SmartDeviceCallback, DFUCallback, CoolerListAdapter.BarcodeScanRequester {

    private var binding: ActivityStoreDetailsBinding? = null
    private var connectionManager: SmartDeviceManager? = null
    private lateinit var alertDialog: AlertDialog
    private var lastConnectedSmartDevice: SmartDevice? = null
    private var scanDialog: Dialog? = null
    private var isDeviceFound: Boolean = false

    private var associationRetryCount: Int = 0

    private var commandExecutionCount = 0

    private var tempStoreId: Int = 0

    private var storeId: Int = 0
    private var isConfigurationRunning: Boolean = false

    /**
     * Set before a command whose timeout must show the failure dialog. cancelCommand clears it, so
     * the dialog is shown only once.
     */
    @Volatile
    private var isShowFailMessage: Boolean = false

    private var smartDeviceDefaultConfiguration: SmartDeviceDefaultConfiguration? = null

    private var installationCommandDialog: Dialog? = null
    private var mHandlerSetCommand: Handler? = null
    private val defaultCommandTimeout: Int =
        3000//Command execution default wait time. Value in millisecond.

    /**
     * Keyed by step, alongside installationCommandDataModelList. The list is what the FINISH
     * handling scans for failed statuses.
     */
    private val installationCommandDataModelKeyList: HashMap<processStepInstallationCommand, InstallationCommandDataModel> =
        HashMap()
    private val installationCommandDataModelList: MutableList<InstallationCommandDataModel> =
        ArrayList()

    /**
     * A list of commands that should be executed during the configuration process.
     */
    private val installationCommandDataKeyCollection = arrayOf(
        processStepInstallationCommand.EDDY_STONE_FRAME_TYPE_COMMAND,
        processStepInstallationCommand.EDDY_STONE_IBEACON_UUID_COMMAND,
        processStepInstallationCommand.EDDY_STONE_IBEACON_MAJOR_MINOR_COMMAND,
        processStepInstallationCommand.EDDY_STONE_IBEACON_BROADCAST_COMMAND,
        processStepInstallationCommand.EDDY_STONE_UID_COMMAND,
        processStepInstallationCommand.EDDY_STONE_UID_BROADCAST_COMMAND,
        processStepInstallationCommand.EDDY_STONE_URL_COMMAND,
        processStepInstallationCommand.EDDY_STONE_URL_BROADCAST_COMMAND,
        processStepInstallationCommand.EDDY_STONE_TLM_BROADCAST_COMMAND,
        processStepInstallationCommand.SET_REAL_TIME_CLOCK
    )

    /**
     * flag to determine whether the configuration executed completely or not.
     */
    private var isConfigurationExecutedCompletely = true

    /**
     * serial number of the asset.
     */
    private var assetSerial: String = ""

    /**
     * Already registered barcode StoreOutletCode.
     */
    private var StoreOutletCode: String = ""
    private var scanMacAddress = ""


    /**
     * Handles the back button press event in the store details screen.
     * It sets the result to indicate whether the store is approved and the approved store ID.
     * It also logs the result of the back button press.
     */
    private val onBackPressedCallback : OnBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            val resultBack = Intent()
            // tempStoreId is non-zero only after createAssetLauncher has moved storeId to an
            // approved asset's store. In that case it holds the store the screen was opened with,
            // so "storeId" returns the caller's original store and "approvedStoreId" returns the
            // approved one. Example: opened with 12, approved asset in 40, so storeId is 12 and
            // approvedStoreId is 40.
            val storeIdByUser = if(tempStoreId == 0) storeId else tempStoreId
            resultBack.putExtra("storeId", storeIdByUser)
            resultBack.putExtra("isStoreApproved", isStoreApproved)
            resultBack.putExtra("approvedStoreId", storeId)
            setResult(Activity.RESULT_OK, resultBack)
            Log.e("StoreDetailsActivity", "resultReturn handleOnBackPressed: $storeIdByUser, isStoreApproved: $isStoreApproved, approvedStoreId: $storeId")
            finish()
        }
    }

    /**
     * flag to determine whether store is approved or not.
     */
    private var isStoreApproved: Boolean = false
    private var myaddress = ""
    /**
     * Current step of the installation command sequence.
     */
    private var currentStepSetCommand: processStepInstallationCommand =
        processStepInstallationCommand.FINISH

    /**
     * Step whose command is being executed; its status is updated when the command times out.
     */
    private var currentStepSetCommandDetail: processStepInstallationCommand =
        processStepInstallationCommand.FINISH

    /**
     * Advances currentStepSetCommand by one step, based on device type and support checks. It then
     * either ends the run (FINISH, ICECAMAON_SUCCESS or ICECAMAON_FAIL) or posts
     * executeCurrentStepSetCommands to send the next command. Any exception is logged and no
     * further step is posted, so the sequence stops where it was.
     */
    private val nextStepSetCommands = Runnable {
        try {
            when (currentStepSetCommand) {
                processStepInstallationCommand.START -> {
                    if (lastConnectedSmartDevice != null) {
                        // Smart and third-party beacons never get a heartbeat interval. Other
                        // devices get one only when Utils reports support for their type. Every
                        // path then continues with the advertisement frequency.
                        currentStepSetCommand =
                            if (!SmartDeviceType.isSmartBeacon(lastConnectedSmartDevice!!.smartDeviceType) && !SmartDeviceType.isThirdPartyBeacon(
                                    lastConnectedSmartDevice!!.smartDeviceType
                                )
                            ) {
                                if (Utils.isHeartbeatIntervalSupported(lastConnectedSmartDevice!!.smartDeviceType)) {
                                    processStepInstallationCommand.SET_HEARTBEAT_INTERAL
                                } else {
                                    processStepInstallationCommand.SET_ADVERTISEMENT_FREQUENCY
                                }
                            } else {
                                processStepInstallationCommand.SET_ADVERTISEMENT_FREQUENCY
                            }
                    }
                }

                processStepInstallationCommand.SET_HEARTBEAT_INTERAL -> {
                    currentStepSetCommand =
                        processStepInstallationCommand.SET_ADVERTISEMENT_FREQUENCY
                }

                processStepInstallationCommand.SET_ADVERTISEMENT_FREQUENCY -> {
                    if (lastConnectedSmartDevice != null) {
                        currentStepSetCommand =
                            if (lastConnectedSmartDevice!!.smartDeviceType === SmartDeviceType.SmartBLETracker) {
                                // SmartBLETracker skips global TX power and all Eddystone steps.
                                // It goes to energy power saving time only when both start and end
                                // times are non-empty and supported; otherwise it goes straight to
                                // the real time clock.
                                if (!TextUtils.isEmpty(smartDeviceDefaultConfiguration!!.energyPowerSavingStartTime) && !TextUtils.isEmpty(
                                        smartDeviceDefaultConfiguration!!.energyPowerSavingEndTime
                                    ) && isEnergyPowerSavingSupported()
                                ) {
                                    processStepInstallationCommand.SET_ENERGY_POWER_SAVING_TIME
                                } else {
                                    processStepInstallationCommand.SET_REAL_TIME_CLOCK
                                }
                            } else {
                                // Smart hubs skip the global TX power step; every other
                                // non-tracker device sets it.
                                if (!SmartDeviceType.isSmartHub(lastConnectedSmartDevice!!.smartDeviceType)) {
                                    processStepInstallationCommand.SET_GLOBAL_TX_POWER
                                } else {
                                    if (!TextUtils.isEmpty(smartDeviceDefaultConfiguration!!.energyPowerSavingStartTime) && !TextUtils.isEmpty(
                                            smartDeviceDefaultConfiguration!!.energyPowerSavingEndTime
                                        ) && isEnergyPowerSavingSupported()
                                    ) {
                                        processStepInstallationCommand.SET_ENERGY_POWER_SAVING_TIME
                                    } else {
                                        processStepInstallationCommand.EDDY_STONE_FRAME_TYPE_COMMAND
                                    }
                                }
                            }
                    }
                }

                processStepInstallationCommand.SET_GLOBAL_TX_POWER -> {
                    if (lastConnectedSmartDevice != null) {
                        val smartDeviceType = lastConnectedSmartDevice!!.smartDeviceType
                        // With no connection manager or no firmware number, the version is taken
                        // as 0.0. The support check then runs with that version.
                        val version: Float = connectionManager?.firmwareNumber?.toFloat() ?: 0.0f
                        // When the energy-saving advertisement interval is supported, it takes
                        // precedence. The power-saving-time choice is then made in the next step.
                        if(Utils.isPowerSavingAdvtIntervalSupported(smartDeviceType, version)){
                            currentStepSetCommand = processStepInstallationCommand.SET_ENERGY_SAVING_ADVERTISEMENT_INTERVAL_AND_TX_POWER
                        } else if (smartDeviceDefaultConfiguration != null) {
                            currentStepSetCommand = if (!TextUtils.isEmpty(smartDeviceDefaultConfiguration?.energyPowerSavingStartTime)
                                && !TextUtils.isEmpty(smartDeviceDefaultConfiguration?.energyPowerSavingEndTime)
                                && isEnergyPowerSavingSupported()
                            ) {
                                processStepInstallationCommand.SET_ENERGY_POWER_SAVING_TIME
                            } else {
                                processStepInstallationCommand.EDDY_STONE_FRAME_TYPE_COMMAND
                            }
                        }
                    }
                }
                processStepInstallationCommand.SET_ENERGY_SAVING_ADVERTISEMENT_INTERVAL_AND_TX_POWER -> {
                    // The cabinet type, and with it the four camera steps, is reached only when
                    // the energy power saving time is not applicable.
                    if (!TextUtils.isEmpty(smartDeviceDefaultConfiguration!!.energyPowerSavingStartTime) && !TextUtils.isEmpty(
                            smartDeviceDefaultConfiguration!!.energyPowerSavingEndTime
                        )
                        && isEnergyPowerSavingSupported()
                    ) {
                        currentStepSetCommand = processStepInstallationCommand.SET_ENERGY_POWER_SAVING_TIME
                    } else if (isCabinetTypeSupported()) {
                        currentStepSetCommand = processStepInstallationCommand.SET_CABINET_TYPE
                    } else {
                        currentStepSetCommand =
                            processStepInstallationCommand.EDDY_STONE_FRAME_TYPE_COMMAND
                    }
                }

                // Fixed camera order: camera one close, camera one open, camera two close, camera
                // two open, then the Eddystone sequence.
                processStepInstallationCommand.SET_CABINET_TYPE -> {
                    currentStepSetCommand =
                        processStepInstallationCommand.SET_CAMERA_ONE_CONFIG_DOOR_CLOSE
                }

                processStepInstallationCommand.SET_CAMERA_ONE_CONFIG_DOOR_CLOSE -> {
                    currentStepSetCommand =
                        processStepInstallationCommand.SET_CAMERA_ONE_CONFIG_DOOR_OPEN
                }

                processStepInstallationCommand.SET_CAMERA_ONE_CONFIG_DOOR_OPEN -> {
                    currentStepSetCommand =
                        processStepInstallationCommand.SET_CAMERA_TWO_CONFIG_DOOR_CLOSE
                }

                processStepInstallationCommand.SET_CAMERA_TWO_CONFIG_DOOR_CLOSE -> {
                    currentStepSetCommand =
                        processStepInstallationCommand.SET_CAMERA_TWO_CONFIG_DOOR_OPEN
                }

                processStepInstallationCommand.SET_CAMERA_TWO_CONFIG_DOOR_OPEN -> {
                    currentStepSetCommand =
                        processStepInstallationCommand.EDDY_STONE_FRAME_TYPE_COMMAND
                }

                processStepInstallationCommand.SET_ENERGY_POWER_SAVING_TIME -> {
                    // Trackers reach this step straight from advertisement frequency and go on to
                    // the clock. All other devices continue with the Eddystone frames.
                    currentStepSetCommand = if (lastConnectedSmartDevice?.smartDeviceType === SmartDeviceType.SmartBLETracker) {
                        processStepInstallationCommand.SET_REAL_TIME_CLOCK
                    } else {
                        processStepInstallationCommand.EDDY_STONE_FRAME_TYPE_COMMAND
                    }
                }

                // The Eddystone steps run in the same order as
                // installationCommandDataKeyCollection: frame type, iBeacon UUID, major/minor,
                // iBeacon broadcast, UID, UID broadcast, URL, URL broadcast, TLM broadcast.
                processStepInstallationCommand.EDDY_STONE_FRAME_TYPE_COMMAND -> {
                    currentStepSetCommand =
                        processStepInstallationCommand.EDDY_STONE_IBEACON_UUID_COMMAND
                }

                processStepInstallationCommand.EDDY_STONE_IBEACON_UUID_COMMAND -> {
                    currentStepSetCommand =
                        processStepInstallationCommand.EDDY_STONE_IBEACON_MAJOR_MINOR_COMMAND
                }

                processStepInstallationCommand.EDDY_STONE_IBEACON_MAJOR_MINOR_COMMAND -> {
                    currentStepSetCommand =
                        processStepInstallationCommand.EDDY_STONE_IBEACON_BROADCAST_COMMAND
                }

                processStepInstallationCommand.EDDY_STONE_IBEACON_BROADCAST_COMMAND -> {
                    currentStepSetCommand =
                        processStepInstallationCommand.EDDY_STONE_UID_COMMAND
                }

                processStepInstallationCommand.EDDY_STONE_UID_COMMAND -> {
                    currentStepSetCommand =
                        processStepInstallationCommand.EDDY_STONE_UID_BROADCAST_COMMAND
                }

                processStepInstallationCommand.EDDY_STONE_UID_BROADCAST_COMMAND -> {
                    currentStepSetCommand =
                        processStepInstallationCommand.EDDY_STONE_URL_COMMAND
                }

                processStepInstallationCommand.EDDY_STONE_URL_COMMAND -> {
                    currentStepSetCommand =
                        processStepInstallationCommand.EDDY_STONE_URL_BROADCAST_COMMAND
                }

                processStepInstallationCommand.EDDY_STONE_URL_BROADCAST_COMMAND -> {
                    currentStepSetCommand =
                        processStepInstallationCommand.EDDY_STONE_TLM_BROADCAST_COMMAND
                }

                processStepInstallationCommand.EDDY_STONE_TLM_BROADCAST_COMMAND -> {
                    //Gateway and SmartTrack AON devices save their task intervals before the real time clock is set.
                    currentStepSetCommand =
                        if (isGatewayDeviceCommandSupported() || lastConnectedSmartDevice!!.smartDeviceType === SmartDeviceType.SmartTrackAON || lastConnectedSmartDevice!!.smartDeviceType === SmartDeviceType.SmartTrackAON4G) {
                            processStepInstallationCommand.SAVE_MAIN_TASK_INTERVAL
                        } else {
                            processStepInstallationCommand.SET_REAL_TIME_CLOCK
                        }
                }

                processStepInstallationCommand.SET_REAL_TIME_CLOCK -> {
                    if (lastConnectedSmartDevice != null) {
                        // After the clock, trackers finish. A battery mode timeout takes
                        // precedence over everything else. Otherwise the first match wins, in this
                        // order: cooler serial plus association, APN, deep sleep, gyro
                        // calibration.
                        if (lastConnectedSmartDevice!!.smartDeviceType === SmartDeviceType.SmartBLETracker) {
                            currentStepSetCommand = processStepInstallationCommand.FINISH
                        } else if (isBatteryModeTimeOutSupported()) {
                            currentStepSetCommand =
                                processStepInstallationCommand.SET_BATTERY_MODE_TIME_OUT
                        } else {
                            if (isAssociationStatusSupported() && isCoolerSNWriteSupported()) {
                                currentStepSetCommand =
                                    processStepInstallationCommand.SET_SCANNED_COOLER_SN
                            } else if (isSupportSetAPN()) {
                                currentStepSetCommand = processStepInstallationCommand.GET_APN
                            } else if (isSupportDeepSleep()) {
                                currentStepSetCommand =
                                    processStepInstallationCommand.DISABLE_DEEP_SLEEP
                            } else if (Utils.isCalibrateGyroSupported(
                                    lastConnectedSmartDevice!!.smartDeviceType,
                                    lastConnectedSmartDevice!!.firmwareVersion
                                )
                            ) {
                                currentStepSetCommand =
                                    processStepInstallationCommand.SET_CALIBRATE_GYRO
                            } else {
                                currentStepSetCommand = processStepInstallationCommand.FINISH
                            }
                        }
                    }
                }

                processStepInstallationCommand.SAVE_MAIN_TASK_INTERVAL -> {
                    currentStepSetCommand =
                        processStepInstallationCommand.SAVE_BATTERY_TASK_INTERVAL
                }

                processStepInstallationCommand.SAVE_BATTERY_TASK_INTERVAL -> {
                    currentStepSetCommand = processStepInstallationCommand.SET_REAL_TIME_CLOCK
                }

                processStepInstallationCommand.SET_BATTERY_MODE_TIME_OUT -> {
                    // After the battery mode timeout, only the cooler serial and association steps
                    // can follow. The APN, deep sleep and gyro steps are never reached on this
                    // path.
                    if (isAssociationStatusSupported() && isCoolerSNWriteSupported()) {
                        currentStepSetCommand =
                            processStepInstallationCommand.SET_SCANNED_COOLER_SN
                    } else {
                        currentStepSetCommand = processStepInstallationCommand.FINISH
                    }
                }

                processStepInstallationCommand.SET_SCANNED_COOLER_SN -> {
                    currentStepSetCommand =
                        processStepInstallationCommand.SET_ASSOCIATE_STATUS_WITH_TIME
                }

                processStepInstallationCommand.SET_ASSOCIATE_STATUS_WITH_TIME -> {
                    // After association the run continues with APN if supported, otherwise deep
                    // sleep, otherwise it finishes. Gyro calibration is reached only through the
                    // APN or deep sleep steps.
                    if (isSupportSetAPN()) {
                        currentStepSetCommand = processStepInstallationCommand.GET_APN
                    } else if (isSupportDeepSleep()) {
                        currentStepSetCommand = processStepInstallationCommand.DISABLE_DEEP_SLEEP
                    } else {
                        currentStepSetCommand = processStepInstallationCommand.FINISH
                    }
                }

                processStepInstallationCommand.SET_ICECAMAON_ASSOCIATION_STATUS_WITH_TIME -> {
                    currentStepSetCommand = if (lastConnectedSmartDevice!!.smartDeviceType === SmartDeviceType.IceCamAON) {
                        processStepInstallationCommand.ICECAMAON_SUCCESS
                    } else {
                        processStepInstallationCommand.FINISH
                    }
                }

                processStepInstallationCommand.GET_APN -> {
                    // GET_APN is always followed by SET_APN, so the value read from the device is
                    // available when the APN is written.
                    currentStepSetCommand = processStepInstallationCommand.SET_APN
                }

                processStepInstallationCommand.SET_APN -> {
                    if (Utils.isCalibrateGyroSupported(
                            lastConnectedSmartDevice!!.smartDeviceType,
                            lastConnectedSmartDevice!!.firmwareVersion
                        )
                    ) {
                        currentStepSetCommand = processStepInstallationCommand.SET_CALIBRATE_GYRO
                    } else {
                        currentStepSetCommand = processStepInstallationCommand.FINISH
                    }
                }

                processStepInstallationCommand.DISABLE_DEEP_SLEEP -> {
                    if (Utils.isCalibrateGyroSupported(
                            lastConnectedSmartDevice!!.smartDeviceType,
                            lastConnectedSmartDevice!!.firmwareVersion
                        )
                    ) {
                        currentStepSetCommand = processStepInstallationCommand.SET_CALIBRATE_GYRO
                    } else {
                        currentStepSetCommand = processStepInstallationCommand.FINISH
                    }
                    // For IceCamAON, disabling deep sleep also starts the keep-alive command
                    // chain, so the connection stays open for the remaining steps.
                    if (lastConnectedSmartDevice!!.smartDeviceType === SmartDeviceType.IceCamAON) {
                        backgroundCommandFire()
                    }
                }

                processStepInstallationCommand.ENABLE_DEEP_SLEEP -> {
                    currentStepSetCommand =
                        if (lastConnectedSmartDevice!!.smartDeviceType === SmartDeviceType.IceCamAON) {
                            processStepInstallationCommand.ICECAMAON_FAIL
                        } else {
                            processStepInstallationCommand.FINISH
                        }
                }

                processStepInstallationCommand.SET_CALIBRATE_GYRO -> {
                    currentStepSetCommand = processStepInstallationCommand.FINISH
                }
                else -> {}
            }

            //All steps are done: create the association or report the failure.
            if (currentStepSetCommand === processStepInstallationCommand.FINISH && lastConnectedSmartDevice != null) {
                isConfigurationRunning = false
                // Removing the pending execute runnable ensures no further command is sent after
                // the run is complete.
                mHandlerSetCommand!!.removeCallbacks(executeCurrentStepSetCommands)
                //Update flag if any command failed during execution.
                for (modelInstallationCommandDataModel in installationCommandDataModelList) {
                    // Statuses are compared as localized text. Whatever writes commandStatus must
                    // use the same language.get("Failed", "Failed") value, or failures will not be
                    // detected. The first failed command is enough to mark the whole run
                    // incomplete.
                    if (modelInstallationCommandDataModel.commandStatus == language.get("Failed", "Failed")) {
                        isConfigurationExecutedCompletely = false
                        break
                    }
                }
                // Devices that support gyro calibration first show a note that the device will not
                // appear in scans for one minute. The association is created only after OK is
                // tapped.
                if (isConfigurationExecutedCompletely) {
                    //check gyro sensor is supported or not
                    if (Utils.isCalibrateGyroSupported(
                            lastConnectedSmartDevice!!.smartDeviceType,
                            lastConnectedSmartDevice!!.firmwareVersion
                        )
                    ) {
                        DialogUtils.errorDialog(
                            this,
                            language.get(
                                "GyroscopeCalibrated",
                                "Gyroscope has to be calibrated \nNote: Device will not be available in scanning for 1 minute"
                            ),
                            DialogInterface.OnClickListener { dialogInterface: DialogInterface?, i: Int ->
                                if (lastConnectedSmartDevice != null) {
                                    //All command executed successfully.
                                    //Create new association with user.
                                    createAssociation(
                                        lastConnectedSmartDevice!!,
                                        Utils.CoolerSerial,
                                        deviceTypeName,
                                        isGatewayDevice()
                                    )
                                }
                            },
                            language.get("OK", "Ok")
                        )
                    } else {
                        if (lastConnectedSmartDevice != null) {
                            //All command executed successfully.
                            //Create new association with user.
                            createAssociation(
                                lastConnectedSmartDevice!!,
                                Utils.CoolerSerial,
                                deviceTypeName,
                                isGatewayDevice()
                            )
                        }
                    }
                } else {
                    var msg = ""
                    // The failure hint depends on gyro support: a closed door for gyro devices,
                    // and a door close and open to wake the device for others.
                    if (Utils.isCalibrateGyroSupported(
                            lastConnectedSmartDevice!!.smartDeviceType,
                            lastConnectedSmartDevice!!.firmwareVersion
                        )
                    ) {
                        msg =
                            language.get("DeviceConfigurationFailedDoorClosed", "Device configuration failed \nNote: Make sure Cooler Door is Closed.")
                    } else {
                        msg = language.get(
                            "DeviceConfigurationFailedDoorClosedOpen",
                            "Device configuration failed \nNote: Make sure Smart Device is not in Deep sleep - Do a Door Close and Open for device to advertise for 30 seconds."
                        )
                    }
                    DialogUtils.errorDialog(this,
                        msg,
                        { dialog: DialogInterface?, which: Int ->
                            try {
                                if (installationCommandDialog != null) {
                                    if (installationCommandDialog!!.isShowing) {
                                        installationCommandDialog!!.dismiss()
                                    }
                                }
                                // The failure flag is only ever cleared by the loop above.
                                // Resetting it before the retry is required, or the next run would
                                // report failure even if every command succeeds.
                                isConfigurationExecutedCompletely = true
                                showProgress("")
                                // The retry reconnects to the same device; the progress indicator
                                // stays up until the connection callbacks handle it.
                                connect(lastConnectedSmartDevice)
                            } catch (e: Exception) {
                                MyBugfender.Log.e("StoreDetailsActivity", e)
                            }
                        }, language.get("RETRY", "Retry"),
                        { dialog: DialogInterface?, which: Int ->
                            try {
                                if (installationCommandDialog != null) {
                                    if (installationCommandDialog!!.isShowing) {
                                        installationCommandDialog!!.dismiss()
                                    }
                                }
                                // Cancel leaves the device connected. It only clears the running
                                // flag and resets the completion flag for the next attempt.
                                isConfigurationRunning = false
                                isConfigurationExecutedCompletely = true
                            } catch (e: Exception) {
                                MyBugfender.Log.e("StoreDetailsActivity", e)
                            }
                        }, language.get("CANCEL", "Cancel"))
                }
            } else if (currentStepSetCommand === processStepInstallationCommand.ICECAMAON_SUCCESS && lastConnectedSmartDevice != null) {
                isConfigurationRunning = false
                // The IceCamAON run ends here with a disconnect before the success dialog; the
                // dialog's OK disconnects again.
                disconnect()
                Utils.displayAlertDialog(this,
                    false,
                    language.get("Association", "Association") + " " + language.get(
                        "Success",
                        "Success"
                    ),
                    language.get("AssociationAddedSuccessfully", "Association added successfully"),
                    language.get("OK", "Ok"),
                    { dialogInterface: DialogInterface, i: Int ->
                        disconnect()
                        dialogInterface.dismiss()
                    },
                    "",
                    null
                )
            } else if (currentStepSetCommand === processStepInstallationCommand.ICECAMAON_FAIL && lastConnectedSmartDevice != null) {
                isConfigurationRunning = false
                disconnect()
                Utils.displayAlertDialog(this,
                    false,
                    language.get("Association", "Association") + " " + language.get(
                        "Failed",
                        "Failed"
                    ),
                    language.get(
                        "AssociationFailedDeviceDeepSleepMode",
                        "Device in Deep Sleep Mode, Please wake up device before start process again."
                    ),
                    language.get("RETRY", "Retry"),
                    { dialogInterface: DialogInterface?, i: Int ->
                        if (scanDialog != null) {
                            scanDialog!!.dismiss()
                        }
                        openScanDialog(
                            ("Ice Cam AON " + language.get(
                                "Association",
                                "Association"
                            )),
                            ScanType.IceCam_AON
                        )
                    },
                    language.get("CLOSE", "Close"),
                    { dialogInterface: DialogInterface, i: Int -> dialogInterface.dismiss() })
            } else {
                // Records the step actually sent to the device, so that a timeout in cancelCommand
                // marks that step as failed.
                currentStepSetCommandDetail = currentStepSetCommand
                mHandlerSetCommand!!.post(executeCurrentStepSetCommands)
            }
        } catch (e: Exception) {
            MyBugfender.Log.e("StoreDetailsActivity", e)
        }
    }

    /**
     * Handler on the main looper used to fire a command repeatedly
     * to keep the device connection alive.
     */
    private val backgroundCommandFireHandle: Handler = Handler(Looper.getMainLooper())
    /**
     * Keep-alive: each run sends EVENT_COUNT with no data and no timeout, then calls
     * backgroundCommandFire to continue the chain. The counter is only incremented here, so once
     * it reaches 6 the runnable stops rescheduling.
     */
    private val backgroundCommandFireRunnable: Runnable = Runnable {
        MyBugfender.Log.d("StoreDetailsActivity", "Event Command fire for keeping connection alive. API Retry count $associationRetryCount")
        if(commandExecutionCount < 6) {
            commandExecutionCount++
            executeCommand(Commands.EVENT_COUNT, null, 0, false, 0)
            backgroundCommandFire()
        }
    }
    
    /**
     * Sends the command for currentStepSetCommand. START has no command of its own and only
     * advances the sequence. Each command's response or timeout is expected to post
     * nextStepSetCommands again.
     */
    private val executeCurrentStepSetCommands: Runnable = Runnable {
        when (currentStepSetCommand) {
            processStepInstallationCommand.START -> {
                mHandlerSetCommand?.post(nextStepSetCommands)
            }
            processStepInstallationCommand.SET_HEARTBEAT_INTERAL -> {
                UpdateHeartbeatInterval()
            }
            processStepInstallationCommand.SET_ADVERTISEMENT_FREQUENCY -> {
                UpdateAdvertisementFrequency()
            }
            processStepInstallationCommand.SET_GLOBAL_TX_POWER -> {
                UpdateGlobalTXPower()
            }
            processStepInstallationCommand.SET_ENERGY_SAVING_ADVERTISEMENT_INTERVAL_AND_TX_POWER -> {
                setEnergySavingAdvertisementInterval()
            }
            processStepInstallationCommand.SET_CABINET_TYPE -> {
                setCabinetType()
            }
            processStepInstallationCommand.SET_CAMERA_ONE_CONFIG_DOOR_CLOSE -> {
                setCameraConfigOneDoorClose()
            }
            processStepInstallationCommand.SET_CAMERA_ONE_CONFIG_DOOR_OPEN -> {
                setCameraConfigOneDoorOpen()
            }
            processStepInstallationCommand.SET_CAMERA_TWO_CONFIG_DOOR_CLOSE -> {
                setCameraConfigTwoDoorClose()
            }
            processStepInstallationCommand.SET_CAMERA_TWO_CONFIG_DOOR_OPEN -> {
                setCameraConfigTwoDoorOpen()
            }
            processStepInstallationCommand.SET_ENERGY_POWER_SAVING_TIME -> {
                setEnergyPowerSavingTime()
            }
            processStepInstallationCommand.EDDY_STONE_FRAME_TYPE_COMMAND -> {
                updateEddystoneFrameType()
            }
            processStepInstallationCommand.EDDY_STONE_IBEACON_UUID_COMMAND -> {
                updateEddystoneIbeaconUUID()
            }
            processStepInstallationCommand.EDDY_STONE_IBEACON_MAJOR_MINOR_COMMAND -> {
                updateEddystoneIbeaconMajorMinor()
            }
            processStepInstallationCommand.EDDY_STONE_IBEACON_BROADCAST_COMMAND -> {
                updateEddystoneBroadcast(2, 3)
            }
            processStepInstallationCommand.EDDY_STONE_UID_COMMAND -> {
                updateEddystoneUid()
            }
            processStepInstallationCommand.EDDY_STONE_UID_BROADCAST_COMMAND -> {
                updateEddystoneBroadcast(3, 3)
            }
            processStepInstallationCommand.EDDY_STONE_URL_COMMAND -> {
                updateEddystoneUrlCommand()
            }
            processStepInstallationCommand.EDDY_STONE_URL_BROADCAST_COMMAND -> {
                updateEddystoneBroadcast(4, 3)
            }
            processStepInstallationCommand.EDDY_STONE_TLM_BROADCAST_COMMAND -> {
                updateEddystoneBroadcast(5, 3)
            }
            processStepInstallationCommand.SET_REAL_TIME_CLOCK -> {
                // The clock is set from the current UTC time, computed for the connected device.
                executeCommand(
                    Commands.SET_REAL_TIME_CLOCK,
                    SmartDeviceUtils.getCurrentTimeUtc(connectionManager!!.device),
                    defaultCommandTimeout,
                    false,
                    100
                )
            }
            processStepInstallationCommand.SAVE_MAIN_TASK_INTERVAL -> {
                saveMainTaskInterval()
            }
            processStepInstallationCommand.SAVE_BATTERY_TASK_INTERVAL -> {
                saveBatteryTaskInterval()
            }
            processStepInstallationCommand.SET_BATTERY_MODE_TIME_OUT -> {
                setBatteryModeTimeout()
            }
            processStepInstallationCommand.SET_SCANNED_COOLER_SN -> {
                setScannedCoolerSN()
            }
            processStepInstallationCommand.SET_ASSOCIATE_STATUS_WITH_TIME -> {
                setAssociateStatusWithTime()
            }
            processStepInstallationCommand.SET_ICECAMAON_ASSOCIATION_STATUS_WITH_TIME -> {
                setIcaCamAONAssociationStatusWithTime()
            }
            processStepInstallationCommand.GET_APN -> {
                initShApnVariables()
                executeCommand(Commands.GET_SH_APN, byteArrayOf(0x1), defaultCommandTimeout, false, 50)
            }
            processStepInstallationCommand.SET_APN -> {
                setAPN()
            }

            processStepInstallationCommand.DISABLE_DEEP_SLEEP -> {
                disableDeepSleep()
            }
            processStepInstallationCommand.ENABLE_DEEP_SLEEP -> {
                enableDeepSleep()
            }
            processStepInstallationCommand.SET_CALIBRATE_GYRO -> {
                val commandCode = Utils.getReadCalibrateGyroCommand(
                    lastConnectedSmartDevice!!.smartDeviceType,
                    lastConnectedSmartDevice!!.firmwareVersion
                )
                executeCommand(
                    commandCode,
                    byteArrayOf(0x0),
                    defaultCommandTimeout,
                    false,
                    1000
                )
            }

            processStepInstallationCommand.SET_OUTLET_CODE -> {
                setOutletCode()
            }
            else -> {}
        }
    }

    private var apnResponse: String = ""


    /**
     * Cancel command timeout handler, It will call only if no response come from device on executing any command.
     */
    private val cancelCommand: Runnable = object : Runnable {
        // Runs only when a command gets no response within its timeout.
        override fun run() {
            MyBugfender.Log.d("StoreDetailsActivity", "cancelCommand Runnable timeout", 2)
            // isShowFailMessage is consumed here, so the failure dialog appears once per armed
            // command. The connection is dropped before the dialog is shown.
            if (isShowFailMessage) {
                isShowFailMessage = false
                if (connectionManager != null) {
                    connectionManager!!.disconnect(false)
                }
                DialogUtils.errorDialog(
                    this@StoreDetailsActivity,
                    language.get("DeviceConfigurationFailedTryAgain", "Device configuration failed \nPlease try again."),
                    { dialog: DialogInterface, _: Int ->
                        dialog.dismiss()
                    }, language.get("OK", "Ok")
                )
            }
            // During configuration, a timeout marks the current step as failed instead of aborting
            // the run. Outside configuration it just disconnects.
            if (isConfigurationRunning) {
                updateExecutionCommandStatus(currentStepSetCommandDetail, false)
            } else {
                if (connectionManager != null) {
                    connectionManager!!.disconnect(false)
                }
            }
        }
    }

    private var deviceTypeName: String = ""

    @JvmField
    var deviceListItemClickListener =
        AdapterView.OnItemClickListener { parent: AdapterView<*>?, view: View?, position: Int, id: Long ->
            try {
                // The adapter item may be null. device!! then throws inside the inner try, so OK
                // only logs the error and nothing connects.
                val device: SmartDevice? = Common.mLeDeviceListAdapter.getItem(position)
                val mAssociateMessage = getAssociationMessage(device)
                DialogUtils.alertDialog(
                    this@StoreDetailsActivity,
                    mAssociateMessage,
                    { dialogInterface: DialogInterface, i: Int ->
                        try {
                            // The previous scan state is reset and scanning stopped before any
                            // connection path starts.
                            isDeviceFound = false
                            scanMacAddress=""
                            stopAllScanning()
                            try {
                                // IceCam devices need an internet check and a cabinet type before
                                // connecting. SollatekFFXY needs its plugin check. All other types
                                // go straight to the connection check.
                                if (device!!.smartDeviceType === SmartDeviceType.IceCamVision || device.smartDeviceType === SmartDeviceType.IceCamAON) {
                                    if (checkInternetMust(device)) {
                                        chooseCabinetType(device)
                                    }
                                } else if (device.smartDeviceType === SmartDeviceType.SollatekFFXY) {
                                    checkIfPluginConnected(device)
                                } else {
                                    checkConnection(device)
                                }
                            } catch (e: Exception) {
                                MyBugfender.Log.e("StoreDetailsActivity", e)
                            }
                        } catch (e: Exception) {
                            MyBugfender.Log.e("StoreDetailsActivity", e)
                        }
                    },
                    language.get("OK", "Ok"),
                    { dialogInterface: DialogInterface, i: Int -> dialogInterface.dismiss() },
                    language.get("CANCEL", "Cancel")
                )
            } catch (e: Exception) {
                MyBugfender.Log.e("StoreDetailsActivity", e)
                MyBugfender.Log.e("StoreDetailsActivity", e)
            }
        }

    private val createAssetLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            // Without result data the requested store id is taken as 0.
            val requestStoreId = result.data?.getIntExtra("storeId", 0) ?: 0
            // The class-typed getParcelableExtra overload exists only from API 33.
            val assetData = result.data?.getParcelableExtra("com.melreTia.create.asset.assetData", AssetData::class.java)
            // The swap happens at most once because isStoreApproved is set inside the branch. It
            // needs an approved asset that belongs to a store other than the one the result
            // reports. tempStoreId must be saved before storeId is overwritten, or the original
            // store id is lost.
            if (assetData != null && assetData.storeId != requestStoreId && assetData.isApproved && !isStoreApproved) {
                isStoreApproved = true
                tempStoreId = storeId
                storeId = assetData.storeId
            }
            MyBugfender.Log.i("StoreDetailsActivity", "createAssetLauncher result requestStoreId: $requestStoreId, assetData: $assetData")
            handleClear(binding?.btnClear)
        }
    }

}
