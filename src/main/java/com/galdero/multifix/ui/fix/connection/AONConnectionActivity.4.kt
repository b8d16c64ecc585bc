package com.galdero.multifix.ui.fix.connection

import android.content.Intent
import android.os.Handler
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.bugfender.sdk.MyBugfender
import com.zendeto.androidlelibrary.ble.ScanType
import com.zendeto.androidlelibrary.ble.ScannerCallback
import com.zendeto.androidlelibrary.ble.SmartDevice
import com.zendeto.androidlelibrary.ble.SmartDeviceCallback
import com.zendeto.androidlelibrary.ble.SmartDeviceManager
import com.zendeto.androidlelibrary.config.Commands
import com.zendeto.androidlelibrary.config.Utils
import com.zendeto.androidlelibrary.model.CommandDataModel
import com.galdero.multifix.R
import com.galdero.multifix.base.BaseActivity
import com.galdero.multifix.data.local.MultiFixLogCollector
import com.galdero.multifix.data.remote.model.Device
import com.galdero.multifix.databinding.ActivityAonConnectionBinding
import com.galdero.multifix.ui.fix.connection.defaultserial.DefaultSerialCorrection
import com.galdero.multifix.ui.fix.connection.defaultserial.DefaultSerialNumberCallback
import com.galdero.multifix.utils.Constants
import java.io.ByteArrayOutputStream
import java.util.Locale

class AONConnectionActivity : BaseActivity<ActivityAonConnectionBinding>(), SmartDeviceCallback, DefaultSerialNumberCallback, ScannerCallback {
    private var activeDialog: AlertDialog? = null
    private lateinit var deviceDetails: Device
    private var isConnected = false
    private var isDefaultSerialNumber = false
    private var isDfuSuccess = false
    private var isErrorOccurred = false
    private var isFirmwareUpdateAvailable = false
    private var isLogShouldSend = false
    private lateinit var mHandler: Handler
    private lateinit var referenceMacAddress: String
    private var shApnPacketSequence = 0
    private lateinit var smartDevice: SmartDevice
    private lateinit var smartDeviceManager: SmartDeviceManager
    private var currentCommandRequestHex = ""
    private var currentCommandResponseHex = ""
    private var beforeDfuVersion = "0.0"
    private var afterDfuVersion = "0.0"
    private var currentStepSetCommandDetail = ProcessStep.START
    private val nextStepSetCommands: Runnable
    private val executeCurrentStepSetCommands: Runnable
    private val cancelCommand: Runnable

    override fun onConnect(device: SmartDevice) {
        isConnected = true
        stopScan()
        broadcastFirmwareUpdate()
        showProgressBar(false)
        binding.coolerInfoLayout.txtFirmware.text = smartDeviceManager.firmwareNumber
        Utils.smartDeviceForDashboardActivity = device

        // Read after the firmware number is shown, so the update check below sees the value
        // reported on this connection.
        isFirmwareUpdateAvailable = smartDeviceManager.isFirmwareUpgradeAvailable

        // Handle firmware update if available
        if (isFirmwareUpdateAvailable && !isDfuSuccess) {
            beforeDfuVersion = smartDeviceManager.firmwareNumber
            checkApplicationFirmwareFile()
            return
        }

        // Handle default serial number correction if needed
        if (isDefaultSerialNumber) {
            // Cleared before restartDisconnect so that the following onDisconnect does not start a
            // DFU scan.
            isFirmwareUpdateAvailable = false
            restartDisconnect(false)
            DefaultSerialCorrection(this, this, deviceDetails).connectSmartDevice(smartDevice, deviceDetails)
            return
        }

        // Set version info
        if (!isDfuSuccess) {
            beforeDfuVersion = smartDeviceManager.firmwareNumber
        } else {
            // After a successful update, a later disconnect must not scan for DFU devices again.
            isFirmwareUpdateAvailable = false
        }
        // When no update ran, this equals beforeDfuVersion.
        afterDfuVersion = smartDeviceManager.firmwareNumber

        initExecuteForAssociation()
    }

    /**
     * Sends the ACTION_UPLOAD local broadcast*/
    private fun broadcastFirmwareUpdate() {
        val intent = Intent()
        intent.action = "com.galdero.multifix.ACTION_UPLOAD"
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
    }
    private  fun showDfuUI() {
        runOnUiThread {
            binding.firmwareUpdateLayout.visibility = View.VISIBLE
            binding.imgDFU.setColorFilter(resources.getColor(R.color.orange, null))
            binding.imgDFU.setImageResource(R.drawable.ic_pending_black_24dp)
        }
    }

    override fun onConnectStateChange(device: SmartDevice, message: String, failure: Boolean?) {
        onUpdate(device, message)
    }

    override fun onDisconnect(device: SmartDevice) {
        // Any disconnect makes the pending command timeout moot.
        mHandler.removeCallbacks(cancelCommand)
        // A disconnect that arrives before onConnect ever set isConnected is reported as a
        // connection timeout.
        if (!isConnected) {
            val message = Constants.language.get("ConnectionTimeout", "Connection timeout")
            val positiveButtonText = Constants.language.get("Retry", "Retry")
            val negativeButtonText = Constants.language.get("Cancel", "Cancel")
            errorHandling(
                message,
                positiveButtonText,
                negativeButtonText,
                "onDisconnect: Connection Timeout",
                "BLE_CONNECTION_ERROR",
                args = *arrayOf("AONConnectionActivity", "onDisconnect", "Connection Timeout")
            )
        }
        isConnected = false
        if (isFirmwareUpdateAvailable) {
            // Cleared before scanning so a second disconnect does not start another DFU scan.
            isFirmwareUpdateAvailable = false
            MyBugfender.Log.d("AONConnectionActivity", "referenceMacAddress => $referenceMacAddress")
            startScanning(ScanType.DfuDevices, referenceMacAddress.uppercase(Locale.ROOT))
        }
    }

    override fun onCommandData(device: SmartDevice, listData: ArrayList<CommandDataModel>?, rawData: ByteArrayOutputStream?) {
        // A response arrived, so the command timeout must not fire.
        mHandler.removeCallbacks(cancelCommand)
        if (::smartDeviceManager.isInitialized) smartDeviceManager.apply {
            if (lastCommandData != null) {
                currentCommandRequestHex = Utils.bytesToHex(lastCommandData.requestData)
            }
        }
        // A null rawData is logged as an empty hex string.
        currentCommandResponseHex = Utils.bytesToHex(rawData?.toByteArray() ?: byteArrayOf())
        MyBugfender.Log.d("AONConnectionActivity", "onCommandData: currentCommandRequestHex: $currentCommandRequestHex, currentCommandResponseHex: $currentCommandResponseHex")

        listData?.let {
            // The first entry's Command decides the branch. An empty non-null list would throw
            // here.
            if (listData[0].Command == Commands.GET_DFU_MACADDRESS) {
                listData.forEach { commandDataModel ->
                    if (commandDataModel.Command == Commands.GET_DFU_MACADDRESS) {
                        if (commandDataModel.StatusId == 1) {
                            val macAddress = commandDataModel.Data
                            // Only the entry titled "BLE MACAddress" is compared. Other successful
                            // entries are ignored.
                            if (commandDataModel.Title == "BLE MACAddress") {
                                // A matching MAC restarts the connection and runs the default
                                // serial correction. Any other MAC means the wrong cooler.
                                if (referenceMacAddress == macAddress) {
                                    restartDisconnect(false)
                                    DefaultSerialCorrection(this, this, deviceDetails).connectSmartDevice(smartDevice, deviceDetails)
                                } else {
                                    val message = (Constants.language["StaticMacNotMatched", "Please try again with the correct cooler"])
                                    val negativeButtonText = Constants.language["Cancel", "Cancel"]
                                    errorHandling(
                                        message,
                                        negativeButtonText,
                                        callingFrom = "onCommandData -> GET_DFU_MACADDRESS mismatch",
                                        sessionOutcome = "BLE_STATIC_MAC_MISMATCH",
                                        args = *arrayOf(macAddress!!, referenceMacAddress)
                                    )

                                }
                            }
                        } else {
                            val message =
                                (Constants.language["FailedConfiguration", "Failed to set configuration. Please try again"])
                            val negativeButtonText = Constants.language["Cancel", "Cancel"]
                            errorHandling(
                                message,
                                negativeButtonText,
                                callingFrom = "onCommandData -> GET_DFU_MACADDRESS StatusId failed",
                                sessionOutcome = "BLE_GET_STATIC_MAC_ERROR",
                                args = *arrayOf("AONConnectionActivity", "onCommandData")
                            )
                        }
                    }
                }

            } else if (listData[0].Command == Commands.SET_DEVICE_IN_DFU) {
                if (listData[0].StatusId == 1) {
                    // The device accepts DFU mode. restartDisconnect(true) lets the following
                    // disconnect go on to the DFU scan.
                    restartDisconnect(true)
                } else {
                    val message: String = (Constants.language["MsgFailedToPutDeviceIntoDFU", "Failed to put device into DFU mode"])
                    val positiveButtonText: String = (Constants.language["OK", "OK"])
                    errorHandling(
                        message,
                        positiveButtonText,
                        callingFrom = "onCommandData -> SET_DEVICE_IN_DFU",
                        sessionOutcome = "BLE_PUT_DEVICE_IN_DFU_COMMAND_FAILED"
                    )
                }
            } else if (listData[0].Command == Commands.SET_SH_APN && listData.size > 1) {
                val commandDataModel = listData[1]
                if (commandDataModel.Title == "SET SH URL" ||
                    commandDataModel.Title == "SET SH APN") {
                    // The APN/URL is sent in packets, and each response triggers the next one. The
                    // step completes once the sequence passes Constants.apnPacket. For example,
                    // with apnPacket = 3 it completes when shApnPacketSequence is 4. Only then is
                    // the packet entry dropped and the first entry's status reported.
                    if (Constants.apnPacket + 1 == shApnPacketSequence) {
                        listData.removeAt(1)
                        initShApnVariables()
                        updateExecutionCommandStatus(currentStepSetCommandDetail,
                            if (listData[0].StatusId == 1) true else false)
                        MyBugfender.Log.d("AONConnectionActivity", "${commandDataModel.Title} success")
                    } else {
                        setShApnOrUrl()
                    }
                }

            } else {
                // Generic commands advance the current step only on StatusId 1. Anything else
                // tears the session down.
                if (listData[0].StatusId == 1) {
                    updateExecutionCommandStatus(currentStepSetCommandDetail,
                        listData[0].StatusId == 1)
                } else {
                    onConfigurationFailed(listData[0])
                }
            }
        }
    }

    private fun onConfigurationFailed(commandDataModel: CommandDataModel) {
        // All three runnables are removed before disconnecting, so no later step or timeout runs
        // against a destroyed manager.
        mHandler.removeCallbacks(cancelCommand)
        mHandler.removeCallbacks(nextStepSetCommands)
        mHandler.removeCallbacks(executeCurrentStepSetCommands)
        smartDeviceManager.disconnect(false)
        smartDeviceManager.onDestroy()

        // Resolve the failure key with the same helper the logger uses
        val errorMessageKey = MultiFixLogCollector.resolvePwdFailedErrorKey(commandDataModel.Data)

        // The command-specific password messages take priority over the resolved failure key.
        val message = when {
            commandDataModel.CommandId == Commands.SET_VALIDATE_PASSWORD.commandsIndex ->
                (Constants.language["InvalidPassword", "Invalid Password"])
            commandDataModel.CommandId == Commands.PROVIDE_MULTIPLE_PASSWORD.commandsIndex ->
                (Constants.language["DeviceAuthorizationFailed", "Device authorization failed"])
            errorMessageKey == "BLE_CONFIGURATION_COMMAND_FAILED" ->
                (Constants.language["FailedConfiguration", "Failed to set configuration. Please try again"])
            else -> (Constants.language["ConnectionError", "Connection Error"])
        }

        val negativeButtonText = Constants.language["Cancel", "Cancel"]

        // Log arguments depend on the failure type
        val args = if (errorMessageKey == "BLE_CONFIGURATION_COMMAND_FAILED") {
            arrayOf("AONConnectionActivity", "onUpdate")
        } else {
            arrayOf("AONConnectionActivity", "onUpdate", commandDataModel.Data ?: "")
        }

        errorHandling(
            message,
            negativeButtonText,
            callingFrom = "onCommandData",
            sessionOutcome = errorMessageKey,
            args = *args
        )
    }
}
