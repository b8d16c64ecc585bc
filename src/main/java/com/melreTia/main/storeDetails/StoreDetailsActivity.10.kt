package com.melreTia.main.storeDetails

import android.app.Dialog
import android.os.Handler
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ListView
import androidx.databinding.DataBindingUtil
import com.bugfender.sdk.MyBugfender
import com.melreTia.adapter.CoolerListAdapter
import com.melreTia.adapter.InstallationCommandListAdapter
import com.melreTia.base.BaseActivity
import com.melreTia.dfu.callback.DFUCallback
import com.melreTia.main.databinding.ActivityStoreDetailsBinding
import com.melreTia.main.databinding.InstallationCommandExecutionBinding
import com.zendeto.androidlelibrary.ble.BluetoothLeScanner
import com.zendeto.androidlelibrary.ble.ScannerCallback
import com.zendeto.androidlelibrary.ble.SmartDevice
import com.zendeto.androidlelibrary.ble.SmartDeviceCallback
import com.zendeto.androidlelibrary.ble.SmartDeviceManager
import com.zendeto.androidlelibrary.ble.SmartDeviceType
import com.zendeto.androidlelibrary.config.Utils
import com.zendeto.androidlelibrary.model.InstallationCommandDataModel
import com.zendeto.androidlelibrary.webservice.SmartDeviceDefaultConfiguration

class StoreDetailsActivity : BaseActivity(), View.OnClickListener, ScannerCallback, SmartDeviceCallback,
    DFUCallback, CoolerListAdapter.BarcodeScanRequester {
    private lateinit var binding: ActivityStoreDetailsBinding
    private var connectionManager: SmartDeviceManager? = null
    private var installationCommandDialog: Dialog? = null
    private var installationCommandList: ListView? = null
    private var installationCommandListAdapter: InstallationCommandListAdapter? = null
    private var isConfigurationRunning = false
    private var lastConnectedSmartDevice: SmartDevice? = null
    private var mHandlerSetCommand: Handler? = null
    private var mScanner: BluetoothLeScanner? = null
    private var smartDeviceDefaultConfiguration: SmartDeviceDefaultConfiguration? = null
    /**
     * The step key lets later stages find and update the status of the row belonging to the
     * command that is running.
     */
    private val installationCommandDataModelKeyList =
        HashMap<processStepInstallationCommand, InstallationCommandDataModel>()
    private val installationCommandDataModelList: MutableList<InstallationCommandDataModel> = ArrayList()
    private lateinit var installationCommandDataKeyCollection: Array<processStepInstallationCommand>
    private var currentStepSetCommand: processStepInstallationCommand? = null
    private var currentStepSetCommandDetail: processStepInstallationCommand? = null
    private lateinit var executeCurrentStepSetCommands: Runnable

    /**
     * Builds the list of installation commands for the connected device, shows it in a dialog
     * and starts executing the commands.
     */
    private fun openCommandDialog() {
        try {
            // The dialog and list views are created on the main thread. The outer try only covers
            // posting this block, while failures inside it go to the inner catch.
            runOnUiThread {
                try {
                    // Both the rows and their step keys are rebuilt on every open. Without
                    // clearing them, reopening would append a second copy of the commands and keep
                    // models from the previous run.
                    installationCommandDataModelKeyList.clear()
                    installationCommandDataModelList.clear()
                    installationCommandDialog = Dialog(this)
                    val dialogBinding: InstallationCommandExecutionBinding = DataBindingUtil.inflate(
                        LayoutInflater.from(this),
                        com.melreTia.main.R.layout.installation_command_execution,
                        null,
                        false
                    )
                    // Android requires window features to be requested before content is set, so
                    // this call has to stay ahead of setContentView.
                    installationCommandDialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
                    installationCommandDialog!!.setContentView(dialogBinding.root)
                    installationCommandDialog!!.window!!.setLayout(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                    dialogBinding.installationCommandTitle.text =
                        language.get("CommandExecution", "Command Execution")
                    // The adapter starts empty. The rows built below are handed to it by setlist
                    // once every condition has been checked.
                    installationCommandListAdapter =
                        InstallationCommandListAdapter(ArrayList<InstallationCommandDataModel>(), this)
                    // This lookup only succeeds because setContentView has already attached the
                    // inflated layout to the dialog.
                    installationCommandList =
                        installationCommandDialog?.findViewById(com.melreTia.main.R.id.commandExecutionListView)
                    dialogBinding.installationCommandDialogCancel.text = language.get("CLOSE", "Close")
                    dialogBinding.installationCommandDialogCancel.setOnClickListener {
                        try {
                            // Closing stops any running BLE scan before the dialog is dismissed.
                            // Failures here are logged rather than propagated from the click.
                            mScanner?.stopScanDevice()
                            if (installationCommandDialog?.isShowing == true) {
                                installationCommandDialog?.dismiss()
                            }
                        } catch (e: Exception) {
                            MyBugfender.Log.e("StoreDetailsActivity", e)
                        }
                    }

                    // Adds a command row in "Waiting" state and keys it by its step
                    fun addCommand(commandText: String?, step: processStepInstallationCommand) {
                        val model = InstallationCommandDataModel()
                        model.setCommandText(commandText)
                        model.setCommandStatus(language.get("Waiting", "Waiting"))
                        installationCommandDataModelList.add(model)
                        // A step added twice gets two visible rows, but the map keeps only the
                        // later model, so status updates looked up by step reach only that second
                        // row.
                        installationCommandDataModelKeyList[step] = model
                    }

                    // Every !! here requires lastConnectedSmartDevice to be set before this runs.
                    // A null device throws and is logged by the inner catch, leaving an unshown
                    // dialog with no rows.
                    if (!SmartDeviceType.isSmartBeacon(lastConnectedSmartDevice!!.smartDeviceType)
                        && !SmartDeviceType.isThirdPartyBeacon(lastConnectedSmartDevice!!.smartDeviceType)
                        && lastConnectedSmartDevice!!.smartDeviceType != SmartDeviceType.SmartTrackAON
                        && lastConnectedSmartDevice!!.smartDeviceType != SmartDeviceType.SmartTrackAON4G
                    ) {
                        addCommand(
                            language.get("SetHeartbeatInterval", "Set Heartbeat Interval"),
                            processStepInstallationCommand.SET_HEARTBEAT_INTERAL
                        )
                    }
                    addCommand(
                        language.get("SetAdvertisementFrequency", "Set Advertisement Frequency"),
                        processStepInstallationCommand.SET_ADVERTISEMENT_FREQUENCY
                    )
                    if (!SmartDeviceType.isSmartHub(lastConnectedSmartDevice!!.smartDeviceType)
                        && lastConnectedSmartDevice!!.smartDeviceType != SmartDeviceType.SmartBLETracker
                    ) {
                        addCommand(
                            language.get("SetGlobalTXPower", "Set Global TX Power"),
                            processStepInstallationCommand.SET_GLOBAL_TX_POWER
                        )
                    }
                    val smartDeviceType = lastConnectedSmartDevice!!.smartDeviceType
                    val firmwareNumber: String = connectionManager!!.firmwareNumber
                    // toFloat() throws NumberFormatException when the firmware number is empty or
                    // not numeric. The catch below logs it, and the dialog is then never shown and
                    // no command starts.
                    if (Utils.isPowerSavingAdvtIntervalSupported(smartDeviceType, firmwareNumber.toFloat())) {
                        addCommand(
                            language.get("PowerSavingInterval", "Power Saving Interval"),
                            processStepInstallationCommand.SET_ENERGY_SAVING_ADVERTISEMENT_INTERVAL_AND_TX_POWER
                        )
                    }
                    if (isCabinetTypeSupported()) {
                        addCommand(
                            language.get("SetCabinetType", "Set Cabinet Type"),
                            processStepInstallationCommand.SET_CABINET_TYPE
                        )
                    }
                    if (lastConnectedSmartDevice?.smartDeviceType == SmartDeviceType.IceCamAON) {
                        addCommand(
                            language.get("SetCamera1SettingDoorClose", "Set Camera 1 Setting Door Close"),
                            processStepInstallationCommand.SET_CAMERA_ONE_CONFIG_DOOR_CLOSE
                        )
                        addCommand(
                            language.get("SetCamera1SettingDoorOpen", "Set Camera 1 Setting Door Open"),
                            processStepInstallationCommand.SET_CAMERA_ONE_CONFIG_DOOR_OPEN
                        )
                        addCommand(
                            language.get("SetCamera2SettingDoorClose", "Set Camera 2 Setting Door Close"),
                            processStepInstallationCommand.SET_CAMERA_TWO_CONFIG_DOOR_CLOSE
                        )
                        addCommand(
                            language.get("SetCamera2SettingDoorOpen", "Set Camera 2 Setting Door Open"),
                            processStepInstallationCommand.SET_CAMERA_TWO_CONFIG_DOOR_OPEN
                        )
                    }
                    if (isEnergyPowerSavingSupported()) {
                        // The row is added only when the device supports energy saving and the
                        // default configuration holds both a start time and an end time. A null
                        // configuration throws here instead.
                        if (!TextUtils.isEmpty(smartDeviceDefaultConfiguration!!.energyPowerSavingStartTime)
                            && !TextUtils.isEmpty(smartDeviceDefaultConfiguration!!.energyPowerSavingEndTime)
                        ) {
                            addCommand(
                                "Energy Power Saving Time",
                                processStepInstallationCommand.SET_ENERGY_POWER_SAVING_TIME
                            )
                        }
                    }
                    // SmartTrackAON gets every command but "Set Clock", SmartBLETracker only "Set Clock"
                    for (i in Utils.InstllationCommandDataCollection.indices) {
                        val commandText = Utils.InstllationCommandDataCollection[i]
                        val isSetClock = commandText.equals("Set Clock", ignoreCase = true)
                        if (lastConnectedSmartDevice!!.smartDeviceType == SmartDeviceType.SmartTrackAON) {
                            if (!isSetClock) {
                                // Both collections are read with the same index, so
                                // InstllationCommandDataCollection and
                                // installationCommandDataKeyCollection must be parallel arrays of
                                // equal length and order. A shorter key array throws an index
                                // exception here, and a reordered one files a row under the wrong
                                // step.
                                addCommand(commandText, installationCommandDataKeyCollection[i])
                            }
                        } else if (lastConnectedSmartDevice!!.smartDeviceType == SmartDeviceType.SmartBLETracker) {
                            if (isSetClock) {
                                addCommand(commandText, installationCommandDataKeyCollection[i])
                            }
                        } else {
                            addCommand(commandText, installationCommandDataKeyCollection[i])
                        }
                    }
                    if (isBatteryModeTimeOutSupported()) {
                        // The timeout row is skipped when the default configuration has no value
                        // for it.
                        if (!TextUtils.isEmpty(smartDeviceDefaultConfiguration!!.BatteryModeTimeOut)) {
                            addCommand(
                                language.get("BatteryModeTimeout", "Battery Mode Timeout"),
                                processStepInstallationCommand.SET_BATTERY_MODE_TIME_OUT
                            )
                        }
                    }
                    // The scanned cooler SN and the association status are added as a pair. They
                    // appear only when the device supports both the association status and the
                    // cooler SN write.
                    if (isAssociationStatusSupported() && isCoolerSNWriteSupported()) {
                        addCommand(
                            language.get("SetScannedCoolerSN", "Set Scanned CoolerSN"),
                            processStepInstallationCommand.SET_SCANNED_COOLER_SN
                        )
                        addCommand(
                            language.get("SetAssociateStatusWithTime", "Set Associate Status With Time"),
                            processStepInstallationCommand.SET_ASSOCIATE_STATUS_WITH_TIME
                        )
                    }
                    // Get APN is added before Set APN, so its row is listed first.
                    if (isSupportSetAPN()) {
                        addCommand(language.get("GetAPN", "Get APN"), processStepInstallationCommand.GET_APN)
                    }
                    if (isSupportSetAPN()) {
                        addCommand(language.get("SetAPN", "Set APN"), processStepInstallationCommand.SET_APN)
                    }
                    if (isSupportDeepSleep()) {
                        addCommand(
                            language.get("DisableDeepSleep", "Disable Deep Sleep"),
                            processStepInstallationCommand.DISABLE_DEEP_SLEEP
                        )
                    }
                    if (Utils.isCalibrateGyroSupported(
                            lastConnectedSmartDevice!!.smartDeviceType,
                            lastConnectedSmartDevice!!.firmwareVersion
                        )
                    ) {
                        addCommand(
                            language.get("SetCalibrateGyro", "Set Calibrate Gyro"),
                            processStepInstallationCommand.SET_CALIBRATE_GYRO
                        )
                    }
                    if (isGatewayDeviceCommandSupported()) {
                        addCommand(
                            language.get("SetMainPowerTaskInterval", "Set Main Power Task Interval"),
                            processStepInstallationCommand.SAVE_MAIN_TASK_INTERVAL
                        )
                    }
                    if (isGatewayDeviceCommandSupported()) {
                        addCommand(
                            language.get("SetBatteryPowerTaskInterval", "Set Battery Power Task Interval"),
                            processStepInstallationCommand.SAVE_BATTERY_TASK_INTERVAL
                        )
                    }
                    // Rows are displayed in the order they were added above.
                    installationCommandListAdapter?.setlist(installationCommandDataModelList)
                    installationCommandList?.adapter = installationCommandListAdapter
                    installationCommandList?.refreshDrawableState()
                    installationCommandListAdapter?.notifyDataSetChanged()
                    // This guard stops a dialog that is already on screen from being shown a
                    // second time.
                    if (installationCommandDialog != null && !installationCommandDialog!!.isShowing) {
                        installationCommandDialog?.show()
                    }
                    // With no handler, this safe call silently skips execution and the dialog
                    // stays open with every row in "Waiting". When the handler is present, the 500
                    // ms delay lets the dialog show first. The running flag and the START step are
                    // set before the first execution pass is posted.
                    mHandlerSetCommand?.postDelayed({
                        isConfigurationRunning = true
                        currentStepSetCommand = processStepInstallationCommand.START
                        currentStepSetCommandDetail = currentStepSetCommand
                        mHandlerSetCommand?.post(executeCurrentStepSetCommands)
                    }, 500L)
                } catch (e: Exception) {
                    MyBugfender.Log.e("StoreDetailsActivity", e)
                }
            }
        } catch (e: Exception) {
            MyBugfender.Log.e("StoreDetailsActivity", e)
        }
    }
}
