package com.galdero.multifix.ui.fix.connection

import android.content.Context
import android.os.Handler
import android.os.SystemClock
import android.text.TextUtils
import android.util.Log
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatTextView
import com.bugfender.sdk.MyBugfender
import com.zendeto.androidlelibrary.ble.BluetoothLeDeviceStore
import com.zendeto.androidlelibrary.ble.BluetoothLeScanner
import com.zendeto.androidlelibrary.ble.ScanType
import com.zendeto.androidlelibrary.ble.ScannerCallback
import com.zendeto.androidlelibrary.ble.SmartDevice
import com.zendeto.androidlelibrary.ble.SmartDeviceCallback
import com.zendeto.androidlelibrary.ble.SmartDeviceManager
import com.zendeto.androidlelibrary.ble.SmartDeviceModel
import com.zendeto.androidlelibrary.sqlite.SqLiteSmartDeviceTypeConfigModel
import com.zendeto.androidlelibrary.webservice.SmartDeviceDefaultConfiguration
import com.galdero.multifix.R
import com.galdero.multifix.base.BaseActivity
import com.galdero.multifix.data.local.MultiFixLogCollector
import com.galdero.multifix.data.remote.model.Device
import com.galdero.multifix.databinding.ActivityAonConnectionBinding
import com.galdero.multifix.ui.fix.connection.defaultserial.DefaultSerialNumberCallback
import com.galdero.multifix.ui.fix.connection.dfu.DfuService
import com.galdero.multifix.utils.Constants
import no.nordicsemi.android.dfu.DfuServiceController
import no.nordicsemi.android.dfu.DfuServiceInitiator
import org.json.JSONObject

class AONConnectionActivity : BaseActivity<ActivityAonConnectionBinding>(), SmartDeviceCallback, DefaultSerialNumberCallback, ScannerCallback {

    private lateinit var mHandler: Handler
    private lateinit var smartDeviceManager : SmartDeviceManager
    private var bluetoothLeScanner: BluetoothLeScanner? = null
    private lateinit var deviceDetails : Device
    private lateinit var referenceMacAddress: String

    /**
     * Steps of the configuration command sequence.
     */
    private enum class ProcessStep {
        START,
        SET_RTC,
        DISABLE_IBEACON,
        IBEACON_UUID,
        IBEACON_MAJOR_MINOR,
        EDDYSTONE_UID,
        EDDYSTONE_URL,
        ADVT_FREQUENCY,
        GLOBAL_TX,
        POWER_SAVING_ADVT_FREQUENCY,
        MOTION_THRESHOLD,
        GPRS_INTERVAL_MAIN,
        GPRS_INTERVAL_BATTERY,
        APN,
        URL,
        FAIL,
        IDLE
    }

    /**
     * configuration status image view key list.
     */
    private val installationCommandImageViewKeyList = HashMap<ProcessStep, ImageView>()

    /**
     * configuration status text view key list.
     */
    private val installationCommandTextViewKeyList = HashMap<ProcessStep, AppCompatTextView>()

    private var currentStepSetCommand : ProcessStep = ProcessStep.START
    private var currentStepSetCommandDetail : ProcessStep = ProcessStep.START
    private var isConfigurationRunning = false
    private var isConnectedSingleTime = false

    private var applicationFilePath: String = ""
    private var controller : DfuServiceController? = null

    private var smartDeviceDefaultConfiguration: SmartDeviceDefaultConfiguration? = null

    private var isFirmwareUpdateAvailable = false
    private var isDfuSuccess = false
    private var isDefaultSerialNumber = false

    companion object {
        const val APPLICATION_FILE_NAME = "APPLICATION_FILE_NAME"
        const val SMART_DEVICE_DETAILS = "SMART_DEVICE_DETAILS"
        const val REFERENCE_MAC_ADDRESS = "REFERENCE_MAC_ADDRESS"
    }

    private var startTime = 0L

    private var percentageTextView: TextView? = null

    /**
     *  Execution of Next Steps.
     */
    private val nextStepSetCommands = event@ Runnable {
        when (currentStepSetCommand) {
            ProcessStep.START -> {
                currentStepSetCommand = ProcessStep.SET_RTC
                this.mHandler.postDelayed({ setSmartDeviceTime(smartDeviceDefaultConfiguration?.setRTC!!) }, 500)
            }
            ProcessStep.SET_RTC -> {
                currentStepSetCommand = ProcessStep.DISABLE_IBEACON
                this.mHandler.postDelayed({ setSmartDeviceTime(smartDeviceDefaultConfiguration?.disableIBeaconFeature!!) }, 500)
            }
            ProcessStep.DISABLE_IBEACON -> {
                currentStepSetCommand = ProcessStep.IBEACON_UUID
                this.mHandler.postDelayed({ setSmartDeviceTime(smartDeviceDefaultConfiguration?.setIBeaconUUID!!) }, 500)
            }
            ProcessStep.IBEACON_UUID -> {
                currentStepSetCommand = ProcessStep.IBEACON_MAJOR_MINOR
                this.mHandler.postDelayed({ setSmartDeviceTime(smartDeviceDefaultConfiguration?.setIBeaconMajorMinor!!) }, 500)
            }
            ProcessStep.IBEACON_MAJOR_MINOR -> {
                currentStepSetCommand = ProcessStep.EDDYSTONE_UID
                this.mHandler.postDelayed({ setSmartDeviceTime(smartDeviceDefaultConfiguration?.setEddystoneUID!!) }, 500)
            }
            ProcessStep.EDDYSTONE_UID -> {
                currentStepSetCommand = ProcessStep.EDDYSTONE_URL
                this.mHandler.postDelayed({ setSmartDeviceTime(smartDeviceDefaultConfiguration?.setEddystoneURL!!) }, 500)
            }
            ProcessStep.EDDYSTONE_URL -> {
                currentStepSetCommand = ProcessStep.ADVT_FREQUENCY
                this.mHandler.postDelayed({ setSmartDeviceTime(smartDeviceDefaultConfiguration?.setAdvertisingFrequency!!) }, 500)
            }
            ProcessStep.ADVT_FREQUENCY -> {
                currentStepSetCommand = ProcessStep.GLOBAL_TX
                this.mHandler.postDelayed({ setSmartDeviceTime(smartDeviceDefaultConfiguration?.setGlobalTxPower!!) }, 500)
            }
            ProcessStep.GLOBAL_TX -> {
                currentStepSetCommand = ProcessStep.POWER_SAVING_ADVT_FREQUENCY
                this.mHandler.postDelayed({ setSmartDeviceTime(smartDeviceDefaultConfiguration?.setPowerSavingAdvtFrequency!!) }, 500)
            }
            ProcessStep.POWER_SAVING_ADVT_FREQUENCY -> {
                currentStepSetCommand = ProcessStep.MOTION_THRESHOLD
                this.mHandler.postDelayed({ setSmartDeviceTime(smartDeviceDefaultConfiguration?.setMotionThreshold!!) }, 500)
            }
            ProcessStep.MOTION_THRESHOLD -> {
                currentStepSetCommand = ProcessStep.GPRS_INTERVAL_MAIN
                this.mHandler.postDelayed({ setSmartDeviceTime(smartDeviceDefaultConfiguration?.setGPRSIntervalMain!!) }, 500)
            }
            ProcessStep.GPRS_INTERVAL_MAIN -> {
                currentStepSetCommand = ProcessStep.GPRS_INTERVAL_BATTERY
                this.mHandler.postDelayed({ setSmartDeviceTime(smartDeviceDefaultConfiguration?.setGPRSIntervalBattery!!) }, 500)
            }
            ProcessStep.GPRS_INTERVAL_BATTERY -> {
                currentStepSetCommand = ProcessStep.APN
                this.mHandler.postDelayed({ setSmartDeviceTime(smartDeviceDefaultConfiguration?.setAPN!!) }, 500)
            }
            ProcessStep.APN -> {
                currentStepSetCommand = ProcessStep.URL
                this.mHandler.postDelayed({ setSmartDeviceTime(smartDeviceDefaultConfiguration?.setURL!!) }, 500)
            }
            ProcessStep.URL -> {
                // The command for URL is the last one. When this runnable is posted after its
                // result, the sequence ends in IDLE and stops reposting commands.
                currentStepSetCommand = ProcessStep.IDLE
                isConfigurationRunning = false
            }
            // updateExecutionCommandStatus and cancelCommand set FAIL before or instead of
            // posting, so no further command is sent after a failure.
            ProcessStep.FAIL -> {
                // Found Failure in executing commands. No need to perform any operation.
            }
            ProcessStep.IDLE -> {
                // A DFU success takes priority over the default serial number. In both cases the
                // device is found again by scanning instead of finishing here.
                when {
                    isDfuSuccess -> { // DFU Success Scan For  SMARTDEVICE with New MacAddress.
                        startScanning(ScanType.SmartDevices, deviceDetails.smartDeviceMacAddress.uppercase())
                    }
                    isDefaultSerialNumber -> { // Scan For Device With Default SerialNumber
                        // This is the fixed address that onDeviceFound also matches, which covers
                        // devices still carrying the default serial number.
                        startScanning(ScanType.SmartDevices, "1C:CA:E3:2F:FF:FF")
                    }
                    else -> { // Success Message to User.
                        showProgressBar(false)
                        sendUpdate("Success✅✅✅✅", true, false)
                        this.mHandler.postDelayed({
                            // Restart to Reset New MacAddress Or ConfigureTimeZoneServerType.
                            MultiFixLogCollector.setIsAONConnected(true)
                            finish()
                        }, 1_000)

                    }
                }
            }
        }
        Log.d("AONConnectionActivity", "NextStep: current Step => $currentStepSetCommand")
    }


    /**
     * This runnable reposts itself with no delay, so it keeps ticking until stopTimer removes it.
     * For example, 125000 ms elapsed gives 125 s, which is shown as "2:05". It throws if
     * percentageTextView is still null.
     */
    private val updateTimerThread = event@ Runnable {
        val millis = SystemClock.uptimeMillis() - startTime
        val seconds = (millis / 1000).toInt()
        val minutes = seconds / 60
        percentageTextView!!.text = String.format("%d:%02d", minutes, seconds % 60)
        mHandler.post(updateTimerThread)
    }

    private val cancelCommand = event@ Runnable {
        // Once the sequence has reached IDLE, a late timeout is ignored.
        if (currentStepSetCommand == ProcessStep.IDLE) {
            return@Runnable
        }
        // Setting FAIL first makes any later post of nextStepSetCommands a no-op.
        currentStepSetCommand = ProcessStep.FAIL
        errorHandling(
            Constants.language["CONNECTION_ACTIVITY_FAILURE_MESSAGE", "Connection Activity Failure, Please try again"]!!,
            Constants.language["CONNECTION_ACTIVITY_FAILURE_BUTTON", "Done"]!!,
            null,
            "cancelCommand=>onDeviceReadyForCommands current Step : $currentStepSetCommandDetail",
            "BLE_CONNECTION_ACTIVITY_FAILURE",
            "",
            "",
            arrayOf(deviceDetails.smartDeviceSerialNumber,
                "AONConnectionActivity",
                "cancelCommand=>onDeviceReadyForCommands current Step : $currentStepSetCommandDetail")
        )
    }

    /**
     * Marks the given command as succeeded or failed on screen and moves on to the next step.
     */
    private fun updateExecutionCommandStatus(commandDetail: ProcessStep, success: Boolean) {
        // A result has arrived, so the pending cancelCommand timeout is dropped before it can fail
        // the step.
        mHandler.removeCallbacks(cancelCommand)
        runOnUiThread {
            val imageView = installationCommandImageViewKeyList[commandDetail]
            val textView: TextView? = installationCommandTextViewKeyList[commandDetail]
            // The sequence only moves on when both views are registered for this step. A step with
            // no views stops the chain here.
            if (imageView != null && textView != null) {
                if (success) {
                    imageView.setColorFilter(resources.getColor(R.color.green, null))
                    imageView.setImageResource(R.drawable.ic_ok_black_24dp)
                    textView.setTextColor(resources.getColor(R.color.colorPrimary, null))
                } else {
                    imageView.setColorFilter(resources.getColor(R.color.red, null))
                    imageView.setImageResource(R.drawable.ic_cancel_black_24dp)
                    textView.setTextColor(resources.getColor(R.color.textColor, null))
                    // On failure, the step is set to FAIL before nextStepSetCommands is posted, so
                    // nothing further is sent.
                    isConfigurationRunning = false
                    currentStepSetCommand = ProcessStep.FAIL
                }
                Log.d("AONConnectionActivity", "updateExecutionCommandStatus: current Step => ${currentStepSetCommand.name}")
                mHandler.post(nextStepSetCommands)
            }
        }
    }

    private fun showProgressBar(isProgressBarVisible: Boolean) {
        runOnUiThread {
            binding.progressBar.isIndeterminate = isProgressBarVisible
        }
    }

    /**
     * Synchronized so that concurrent callers do not disconnect twice. Any exception is only
     * logged and never rethrown.
     */
    @Synchronized
    fun restartDisconnect(isDisconnectCallbackNeeded: Boolean) {
        try {
            mHandler.removeCallbacks(cancelCommand)
            if (smartDeviceManager.isConnected()) {
                smartDeviceManager.disconnect(isDisconnectCallbackNeeded)
            }
        } catch (e: Exception) {
            MyBugfender.Log.e("AONConnectionActivity", e)
        }
    }

    private fun sendUpdate(text: String, showToast: Boolean, isUploadBugFender: Boolean) {
        // Only the flagged messages are sent to Bugfender, while the rest stay in logcat.
        if (isUploadBugFender) {
            MyBugfender.Log.w("AONConnectionActivity","sendUpdate : $text")
        } else {
            Log.w("AONConnectionActivity", "sendUpdate : $text")
        }
        runOnUiThread {
            if (showToast) Toast.makeText(applicationContext,  text, Toast.LENGTH_SHORT).show()
            binding.txtMessage.text = text
        }
    }

    /**
     *  Execution Of Configs after connection established.
     */
    private fun initExecuteForAssociation() {
        try {
            // Only the first config row for this device type is used. If there is no row or its
            // text is empty, the method does nothing and no step is started.
            val listOfScriptModel = SqLiteSmartDeviceTypeConfigModel().load(
                applicationContext,
                " SmartDeviceTypeId = ?",
                arrayOf(deviceDetails.smartDeviceTypeId.toString())
            )
            if (listOfScriptModel!!.isEmpty().not() && TextUtils.isEmpty((listOfScriptModel[0] as SqLiteSmartDeviceTypeConfigModel).smartDeviceTypeConfig).not()) {
                // get json of scripts
                val smartDeviceTypeConfig = (listOfScriptModel[0] as SqLiteSmartDeviceTypeConfigModel).smartDeviceTypeConfig
                MyBugfender.Log.d("AONConnectionActivity", "SmartDeviceTypeConfig : $smartDeviceTypeConfig")
                // Malformed JSON throws here and falls into the catch block, where it is only
                // logged.
                val responseJson = JSONObject(smartDeviceTypeConfig)
                smartDeviceDefaultConfiguration = SmartDeviceDefaultConfiguration(responseJson)
                this.mHandler.postDelayed(
                    {
                        // The link may have dropped during the 500 ms wait. In that case a
                        // reconnect is attempted instead of sending commands to a closed
                        // connection.
                        if (smartDeviceManager.isDisconnected()) {
                            isConnectedSingleTime = false
                            connectionRetry()
                            return@postDelayed
                        }
                        // Start Setting Configs To Device.
                        isConfigurationRunning = true
                        // Both step trackers are reset so that a retried association starts again
                        // from the first command.
                        currentStepSetCommand = ProcessStep.START
                        currentStepSetCommandDetail = ProcessStep.START
                        this.mHandler.post(nextStepSetCommands)
                    },
                    500
                )

            }
        } catch (e: Exception) {
            MyBugfender.Log.e("AONConnectionActivity", e)
        }
    }

    private fun destroyConnectionManager() {
        smartDeviceManager.onDestroy()
    }

    override fun onExternalDialogDismiss() {
        sendUpdate("", false, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        isDefaultSerialNumber = false
        isFirmwareUpdateAvailable = false
        destroyConnectionManager()
        unRegisterFirmwareUploadBroadcast()
        dismissActiveDialog()
        // This removes every pending step, timeout and timer tick, so nothing touches the views
        // after destruction. The guard covers a destroy that happens before mHandler was assigned.
        if (::mHandler.isInitialized) {
            mHandler.removeCallbacksAndMessages(null)
        }
    }

    override fun onDeviceFound(
        scanner: BluetoothLeScanner?,
        mDeviceStore: BluetoothLeDeviceStore?,
        device: SmartDevice?,
        context: Context,
        thirdPartyScanEnable: Boolean,
        smartDeviceModel: SmartDeviceModel?
    ) {
        if (device != null) {
            // Addresses are compared as exact, case-sensitive strings. The device MAC is checked
            // first, whatever the scan type.
            when {
                device.address == deviceDetails.smartDeviceMacAddress -> {
                    stopScan()
                    connect(device)
                }
                device.address == "1C:CA:E3:2F:FF:FF" -> {
                    stopScan()
                    connect(device)
                }
                // The DFU target is accepted only during a DfuDevices scan and only at
                // referenceMacAddress.
                scanner?.scanType == ScanType.DfuDevices && device.address == referenceMacAddress -> {
                    stopScan()
                    startDFUProcess(device)
                }
            }
        }
    }

    private fun startDFUProcess(smartDevice: SmartDevice) {
        try {
            MyBugfender.Log.d("AONConnectionActivity", "startDFUProcess: firmwarePath => $applicationFilePath")
            val dfuInitiator: DfuServiceInitiator = DfuServiceInitiator(smartDevice.address)
                .setDeviceName(smartDevice.name)
                .setPacketsReceiptNotificationsEnabled(false)
                .setKeepBond(false)
                .setNumberOfRetries(3)
            registerDFUProgressListener()
            // The notification channel must exist before the DFU service starts, because the
            // service shows a progress notification.
            DfuServiceInitiator.createDfuNotificationChannel(this)
            updateStatusMessage(
                String.format(Constants.language["DFUProcessStartDevice", "DFU Process for Serial : %S  MacAddress : %S"]!!,
                    smartDevice.name,
                    smartDevice.address.trim())
            )
            // Any earlier timeout is removed before a new one is armed, so only one 35 s timeout
            // is ever pending. It is armed before start, so if setZip or start throws, the timeout
            // still reports the failure later.
            mHandler.removeCallbacks(updateTimerThread)
            mHandler.removeCallbacks(dfuConnectionTimeout)
            mHandler.postDelayed(dfuConnectionTimeout, 35000)
            dfuInitiator.setZip(null, applicationFilePath)
            this.controller = dfuInitiator.start(this, DfuService::class.java)
            Log.d("AONConnectionActivity", "startDFUProcess: ${this.controller?.isPaused}")
        } catch (e: Exception) {
            MyBugfender.Log.e("AONConnectionActivity", e)
        }
    }

    private fun updateStatusMessage(message: String) {
        runOnUiThread {
            binding.txtMessage.text = message
        }
    }

    private fun stopScan() {
        stopTimer()
        bluetoothLeScanner?.let {
            // The scan is stopped through the variant without a callback, so that a matched device
            // is not also reported as not found by onScanFinished. The scanner is then released.
            it.stopScanDeviceWithoutCallback()
            it.onDestroy()
        }
    }

    override fun onScanFinished(
        scanner: BluetoothLeScanner?,
        mDeviceStore: BluetoothLeDeviceStore?,
        context: Context,
        thirdPartyScanEnable: Boolean
    ) {
        stopTimer()
        // A null scanner is treated as a SmartDevices scan.
        when (scanner?.scanType ?: ScanType.SmartDevices) {
            ScanType.DfuDevices -> {
                errorHandling(Constants.language["DfuDeviceNotFound", "Unable to find the DFU device"]!!,
                    Constants.language["Cancel", "Cancel"]!!,
                    null,
                    "onScanFinished",
                    "BLE_DEVICE_NOT_FOUND_BLE_SCANNING",
                    "",
                    "",
                    arrayOf(deviceDetails.smartDeviceSerialNumber,
                        "AONConnectionActivity",
                        "onScanFinished ScanType: ${scanner?.scanType}")
                )
            }
            else -> {
                errorHandling(Constants.language["SmartDeviceNotFound", "Smart Device not found, Please try to wake up the Smart Device and try again"]!!,
                    Constants.language["Cancel", "Cancel"]!!,
                    null,
                    "onScanFinished",
                    "BLE_DEVICE_NOT_FOUND_BLE_SCANNING",
                    "",
                    "",
                    arrayOf(deviceDetails.smartDeviceSerialNumber,
                        "AONConnectionActivity",
                        "onScanFinished ScanType: ${scanner?.scanType}")
                )
            }
        }
    }

    override fun onScanFailed(
        scanner: BluetoothLeScanner?,
        mDeviceStore: BluetoothLeDeviceStore?,
        context: Context,
        enableWellington: Boolean,
        errorCode: Int
    ) {
        stopTimer()
        errorHandling(
            "Failed to scan the device: ${BluetoothLeScanner.scanFailureToString(errorCode)}, please try again!!",
            Constants.language["Cancel", "Cancel"]!!,
            null,
            "onScanFailed",
            when (scanner?.scanType) {
                // The error code depends on whether the scan was looking for the DFU device or the
                // smart device.
                ScanType.DfuDevices -> "BLE_DFU_SCANNING_ERROR"
                else -> "BLE_SCANNING_ERROR"
            },
            "",
            "",
            arrayOf(errorCode.toString(), "AONConnectionActivity", "onScanFailed")
        )
    }


    private fun startTimer() {
        startTime = SystemClock.uptimeMillis()
        // A delay of 0 shows the first tick right away, measured from startTime.
        mHandler.postDelayed(updateTimerThread, 0)
    }

    private fun stopTimer() {
        mHandler.removeCallbacks(updateTimerThread)
    }

    /**
     * This fires 35 s after the DFU start or after the last progress update, whichever came last.
     * It marks DFU as failed and shows the error.
     */
    private val dfuConnectionTimeout = Runnable {
        onDFUFailure()
        errorHandling(
            Constants.language["FirmwareUpdateDeviceNotFound", "Unable to find the Device While Firmware Updation, Please try again"]!!,
            Constants.language["Cancel", "Cancel"]!!,
            null,
            "onScanFailed",
            "DFU_FAILED_TO_RECONNECT_THE_DEVICE",
            "",
            "",
            arrayOf(deviceDetails.smartDeviceSerialNumber,
                "AONConnectionActivity",
                "onScanFailed")
        )
    }

    private fun onDFUFailure() {
        runOnUiThread {
            binding.imgDFU.setImageResource(R.drawable.ic_cancel_black_24dp)
            binding.imgDFU.setColorFilter(resources.getColor(R.color.red, null))
            binding.txtFirmwareUpdateLabel.setTextColor(resources.getColor(R.color.textColor, null))
            dismissActiveDialog()
            binding.txtMessage.text = null
        }

    }

    private fun onDFUProgress(dfuPercentage: Int) {
        // every progress update resets the timeout
        removeDfuConnectionTimeoutCallback()
        // The 35 s window starts again from each progress percentage, so a slow but progressing
        // update never times out.
        mHandler.postDelayed(dfuConnectionTimeout, 35000)
        runOnUiThread {

            sendUpdate("Updating firmware... $dfuPercentage%", false, false)
        }
    }

    private fun onDFUSuccess(message: String) {
        runOnUiThread {
            binding.txtMessage.text = message
            binding.imgDFU.setImageResource(R.drawable.ic_ok_black_24dp)
            binding.imgDFU.setColorFilter(resources.getColor(R.color.green, null))
            binding.txtFirmwareUpdateLabel.setTextColor(resources.getColor(R.color.colorPrimary, null))
        }
        // isDfuSuccess sends a later IDLE step to scanning instead of finishing. Clearing
        // isFirmwareUpdateAvailable keeps the update from being offered again.
        this.isDfuSuccess = true
        this.isFirmwareUpdateAvailable = false
        MultiFixLogCollector.setDFUCompleted(true)
        // After DFU the device is looked up again, either at the fixed default-serial address or
        // at its own MAC in upper case.
        if (isDefaultSerialNumber)
            startScanning(ScanType.SmartDevices, "1C:CA:E3:2F:FF:FF")
        else
            startScanning(ScanType.SmartDevices, deviceDetails.smartDeviceMacAddress.uppercase())
    }
}
