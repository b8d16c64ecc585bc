package com.galdero.multifix.ui.fix.connection

import android.os.Handler
import android.os.SystemClock
import android.util.Log
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatTextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.bugfender.sdk.MyBugfender
import com.zendeto.androidlelibrary.ble.BluetoothLeScanner
import com.zendeto.androidlelibrary.ble.ScannerCallback
import com.zendeto.androidlelibrary.ble.SmartDevice
import com.zendeto.androidlelibrary.ble.SmartDeviceCallback
import com.zendeto.androidlelibrary.ble.SmartDeviceManager
import com.zendeto.androidlelibrary.ble.SmartDeviceType
import com.zendeto.androidlelibrary.config.Commands
import com.zendeto.androidlelibrary.firmware.UploadFirmware
import com.zendeto.androidlelibrary.webservice.SmartDeviceDefaultConfiguration
import com.galdero.multifix.R
import com.galdero.multifix.base.BaseActivity
import com.galdero.multifix.data.remote.model.Device
import com.galdero.multifix.databinding.ActivityAonConnectionBinding
import com.galdero.multifix.ui.fix.connection.defaultserial.DefaultSerialNumberCallback
import com.galdero.multifix.ui.fix.connection.model.ConnectionViewModel
import com.galdero.multifix.utils.Constants
import java.util.HashMap
import java.util.Locale
import no.nordicsemi.android.dfu.DfuProgressListener
import no.nordicsemi.android.dfu.DfuProgressListenerAdapter
import no.nordicsemi.android.dfu.DfuServiceController

class AONConnectionActivity : BaseActivity<ActivityAonConnectionBinding>(),
    SmartDeviceCallback, DefaultSerialNumberCallback, ScannerCallback {

    companion object {
        private const val TAG = "AONConnectionActivity"
    }

    private lateinit var mHandler: Handler
    private var currentRssi = 0
    private var controller: DfuServiceController? = null
    private var isLogShouldSend = false
    private var isConnected = false
    private var broadcastManager: LocalBroadcastManager? = null
    private var isFirmwareUpdateAvailable = false
    private var isDfuSuccess = false
    private var mCurrentCommand: Commands? = null
    private lateinit var smartDevice: SmartDevice
    private var startTime: Long = 0
    private var isDefaultSerialNumber = false
    private var smartDeviceDefaultConfiguration: SmartDeviceDefaultConfiguration? = null
    private var deviceDetails: Device? = null
    private var bluetoothLeScanner: BluetoothLeScanner? = null
    private lateinit var smartDeviceManager: SmartDeviceManager
    private var connectionViewModel: ConnectionViewModel? = null
    private var uploadFirmware: UploadFirmware? = null
    private var isErrorOccurred = false
    private var isConnectedSingleTime = false
    private var isConfigurationRunning = false
    private var isConfigurationUpdated = false
    private var isDefaultSerialCorrected = false
    private var referenceMacAddress: String? = null
    private var currentCommandRequestHex = ""
    private var currentCommandResponseHex = ""
    private var isForSetSHUrl = false
    private var shApnPacketSequence = 0

    // used to show process image view
    private val installationCommandImageViewKeyList = HashMap<ProcessStep, ImageView>()

    // used to show process text view
    private val installationCommandTextViewKeyList = HashMap<ProcessStep, AppCompatTextView>()

    /**
     * Versions start at "0.0" until read from the device before and after DFU.
     */
    private var beforeDfuVersion: String = "0.0"
    private var afterDfuVersion: String = "0.0"
    private var applicationFilePath: String = ""

    /**
     * Declaration order is not the send order; the transitions in nextStepSetCommands define that.
     */
    private enum class ProcessStep {
        START, SET_RTC, DISABLE_IBEACON, IBEACON_UUID, IBEACON_MAJOR_MINOR,
        EDDYSTONE_UID, EDDYSTONE_URL, ADVT_FREQUENCY, GLOBAL_TX, POWER_SAVING_ADVT_FREQUENCY,
        MOTION_THRESHOLD, GPRS_INTERVAL_MAIN, GPRS_INTERVAL_BATTERY,
        APN, URL, FAIL, IDLE
    }

    /**
     * Both start at START, so the first run of nextStepSetCommands moves to SET_RTC.
     */
    private var currentStepSetCommand = ProcessStep.START
    private var currentStepSetCommandDetail = ProcessStep.START

    private var activeDialog: AlertDialog? = null

    /**
     * Runnable to set next commands using a cycle of commands.
     */
    private val nextStepSetCommands = Runnable {
        try {
            // Each run moves exactly one step, and the order here is the order commands go to the
            // device, not the enum's declaration order. A SmartTagAON device goes GLOBAL_TX,
            // POWER_SAVING_ADVT_FREQUENCY, MOTION_THRESHOLD, GPRS_INTERVAL_BATTERY, APN, URL,
            // IDLE, so it never gets GPRS_INTERVAL_MAIN. Other types go GLOBAL_TX,
            // GPRS_INTERVAL_MAIN, GPRS_INTERVAL_BATTERY.
            when (currentStepSetCommand) {
                ProcessStep.START -> {
                    currentStepSetCommand = ProcessStep.SET_RTC
                }
                ProcessStep.SET_RTC -> {
                    currentStepSetCommand = ProcessStep.IBEACON_UUID
                }
                ProcessStep.IBEACON_UUID -> {
                    currentStepSetCommand = ProcessStep.IBEACON_MAJOR_MINOR
                }
                ProcessStep.IBEACON_MAJOR_MINOR -> {
                    // The iBeacon UUID and major/minor are written before iBeacon is disabled.
                    currentStepSetCommand = ProcessStep.DISABLE_IBEACON;
                }
                ProcessStep.DISABLE_IBEACON -> {
                    currentStepSetCommand = ProcessStep.EDDYSTONE_UID;
                }
                ProcessStep.EDDYSTONE_UID -> {
                    currentStepSetCommand = ProcessStep.EDDYSTONE_URL;
                }
                ProcessStep.EDDYSTONE_URL -> {
                    currentStepSetCommand = ProcessStep.ADVT_FREQUENCY
                }
                ProcessStep.ADVT_FREQUENCY -> {
                    currentStepSetCommand = ProcessStep.GLOBAL_TX
                }
                ProcessStep.GLOBAL_TX -> {
                    // Only SmartTagAON goes through the power saving advertisement step.
                    currentStepSetCommand =
                        if (smartDevice.smartDeviceType == SmartDeviceType.SmartTagAON)
                            ProcessStep.POWER_SAVING_ADVT_FREQUENCY
                        else ProcessStep.GPRS_INTERVAL_MAIN
                }
                ProcessStep.POWER_SAVING_ADVT_FREQUENCY -> {
                    // SmartTagLight and SmartTagReloaded continue with the main GPRS interval. Any
                    // other type other than SmartTagAON skips straight to the battery interval.
                    when (smartDevice.smartDeviceType) {
                        SmartDeviceType.SmartTagAON ->
                            currentStepSetCommand = ProcessStep.MOTION_THRESHOLD
                        SmartDeviceType.SmartTagLight, SmartDeviceType.SmartTagReloaded ->
                            currentStepSetCommand = ProcessStep.GPRS_INTERVAL_MAIN
                        else -> {
                            currentStepSetCommand = ProcessStep.GPRS_INTERVAL_BATTERY;
                        }
                    }
                }
                ProcessStep.GPRS_INTERVAL_MAIN -> {
                    currentStepSetCommand = ProcessStep.GPRS_INTERVAL_BATTERY
                }
                ProcessStep.MOTION_THRESHOLD -> {
                    currentStepSetCommand = ProcessStep.GPRS_INTERVAL_BATTERY
                }
                ProcessStep.GPRS_INTERVAL_BATTERY -> {
                    currentStepSetCommand = ProcessStep.APN
                }
                ProcessStep.APN -> {
                    currentStepSetCommand = ProcessStep.URL
                }
                ProcessStep.URL -> {
                    currentStepSetCommand = ProcessStep.IDLE
                }
                else -> {}
            }

            // The detail step always mirrors the step just chosen.
            currentStepSetCommandDetail = currentStepSetCommand

            // Reaching IDLE ends the cycle: configuration is marked updated, the SH values are
            // reset, and any queued execute runnable is removed so no further command is sent.
            if (currentStepSetCommandDetail == ProcessStep.IDLE) {
                isConfigurationUpdated = true

                //Reset SH variable
                resetSHVariable()

                mHandler.removeCallbacks(executeCurrentStepSetCommands)
                removeCallbackAndSaveLogs()
            } else {
                // Posted rather than called directly, so the command starts after this run
                // returns, on the handler's thread.
                mHandler.post(executeCurrentStepSetCommands)
            }
        } catch (e: Exception) {
            MyBugfender.Log.e(TAG, e)
        }
    }

    /**
     * Runnable to set command using a current command in a cycle of commands.
     */
    private val executeCurrentStepSetCommands = Runnable {
        when (currentStepSetCommand) {
            ProcessStep.SET_RTC -> setRealTimeClock()
            ProcessStep.IBEACON_UUID -> iBeaconUUIDCommand()
            ProcessStep.IBEACON_MAJOR_MINOR -> iBeaconMajorMinorCommand()
            ProcessStep.DISABLE_IBEACON -> disableIBeacon()
            ProcessStep.EDDYSTONE_UID -> eddyStoneUidCommand()
            ProcessStep.EDDYSTONE_URL -> updateEddystoneUrlCommand()
            ProcessStep.ADVT_FREQUENCY -> updateAdvertisementFrequency()
            ProcessStep.GLOBAL_TX -> updateGlobalTXPower()
            ProcessStep.POWER_SAVING_ADVT_FREQUENCY -> updatePowerSavingAdvertisementFrequency()
            ProcessStep.GPRS_INTERVAL_MAIN -> gprsMainIntervalCommand()
            ProcessStep.MOTION_THRESHOLD -> motionThresholdCommand()
            ProcessStep.GPRS_INTERVAL_BATTERY -> gprsBatteryIntervalCommand()
            ProcessStep.APN -> apnCommand()
            ProcessStep.URL -> urlCommand()
            else -> {}
        }
    }

    private var shApnValue: String? = ""

    /**
     * Runnable to cancel command if command not handled properly within
     * a time out period.
     */
    private val cancelCommand = Runnable {
        try {
            sendUpdate("${mCurrentCommand}: Timed out", false, true)
            showProgressBar(false)
            isConnectedSingleTime = false
            stopTimer()

            // The isInitialized check is needed because smartDeviceManager is lateinit. Comparing
            // with true also treats a null state as not connected. The retry dialog is shown only
            // while still connected; otherwise the timeout is only logged.
            if (::smartDeviceManager.isInitialized && smartDeviceManager.isConnected == true) {
                restartDisconnect(isDisconnectCallbackNeeded = true)

                // To show whole command cycle is cancelled
                errorHandling(
                    Constants.language.get(
                        "FailedConfiguration",
                        "Failed to set configuration. Please try again"
                    ),
                    Constants.language.get("Retry", "Retry"),
                    Constants.language.get("Cancel", "Cancel"),
                    "cancelCommand",
                    "BLE_COMMAND_TIMEOUT",
                    customMessage = "",
                    args = arrayOf(
                        "${mCurrentCommand?.name} - ${mCurrentCommand?.commandsIndex}",
                        TAG,
                        "cancelCommand > isConfigurationRunning: $isConfigurationRunning"
                    )
                )
            } else {
                MyBugfender.Log.e(TAG, "cancelCommand: smartDeviceManager?.isConnected == false")
            }
        } catch (e: Exception) {
            MyBugfender.Log.e(TAG, e)
        }
    }

    /**
     * Runnable that shows the elapsed scanning time and reposts itself.
     */
    private val updateTimerThread: Runnable = object : Runnable {
        override fun run() {
            try {
                val timeInMilliseconds = SystemClock.uptimeMillis() - startTime
                val secs: Int = (timeInMilliseconds / 1000).toInt()
                val mins: Int = secs / 60
                val getSec: Int = secs % 60
                sendUpdate(
                    "${Constants.language.get("WarehouseScanningTimer", "Scanning Timer")} - ${
                        String.format(
                            Locale.ENGLISH,
                            "%02d",
                            mins
                        )
                    }:${String.format(Locale.ENGLISH, "%02d", getSec)}",
                    false,
                    false
                )
                // Reposts every 300 ms so the seconds display never lags by a whole second. It
                // keeps running until removed from mHandler; an exception skips the repost and
                // stops it.
                mHandler.postDelayed(this, 300)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Fires if the DFU library never starts connecting. The listener is unregistered before abort,
     * so its own onDfuAborted does not report a second failure for the same abort.
     */
    private val dfuConnectionTimeout = Runnable {
        try {
            unregisterDFUProgressListener()
            abort()
            onDFUFailure(
                Constants.language.get(
                    "DeviceNotFound",
                    "Smart Device not found, please try to wake up the Smart Device and try again"
                ),
                "dfuConnectionTimeout",
                "BLE_DFU_TIMEOUT",
                TAG,
                "dfuConnectionTimeout"
            )
        } catch (e: Exception) {
            MyBugfender.Log.e(TAG, e)
        }
    }

    /**
     * Listener to receive callbacks from DFU library related to
     * device connection progress and connection status.
     */
    private val mDfuProgressListener: DfuProgressListener = object : DfuProgressListenerAdapter() {
        override fun onDeviceConnecting(deviceAddress: String) {
            super.onDeviceConnecting(deviceAddress)
            // Once a connection attempt begins, the connection timeout no longer applies.
            removeDfuConnectionTimeoutCallback()
            updateStatusMessage(Constants.language.get("Connecting", "Connecting..."))
        }

        override fun onDeviceConnected(deviceAddress: String) {
            super.onDeviceConnected(deviceAddress)
            updateStatusMessage(
                Constants.language.get(
                    "DFUDeviceConnected",
                    "DFU device connected"
                )
            )
        }

        override fun onDfuProcessStarting(deviceAddress: String) {
            super.onDfuProcessStarting(deviceAddress)
            updateStatusMessage(Constants.language.get("DFUStarting", "Starting DFU..."))
        }

        override fun onDfuProcessStarted(deviceAddress: String) {
            super.onDfuProcessStarted(deviceAddress)
        }

        override fun onEnablingDfuMode(deviceAddress: String) {
            super.onEnablingDfuMode(deviceAddress)
        }

        override fun onProgressChanged(
            deviceAddress: String,
            percent: Int,
            speed: Float,
            avgSpeed: Float,
            currentPart: Int,
            partsTotal: Int
        ) {
            super.onProgressChanged(
                deviceAddress,
                percent,
                speed,
                avgSpeed,
                currentPart,
                partsTotal
            )
            Log.d(TAG, "onProgressChanged: sendUpdate => $percent")
            // Percent is passed on unchanged.
            onDFUProgress(percent)
        }

        override fun onFirmwareValidating(deviceAddress: String) {
            super.onFirmwareValidating(deviceAddress)
            updateStatusMessage(Constants.language.get("DFUValidating", "Validating..."))
        }

        override fun onDeviceDisconnecting(deviceAddress: String) {
            super.onDeviceDisconnecting(deviceAddress)
            removeDfuConnectionTimeoutCallback()
            updateStatusMessage(Constants.language.get("Connecting", "Connecting..."))
        }

        override fun onDeviceDisconnected(deviceAddress: String) {
            super.onDeviceDisconnected(deviceAddress)
            removeDfuConnectionTimeoutCallback()
            updateStatusMessage(
                Constants.language.get(
                    "DFUDisconnecting",
                    "Disconnecting..."
                )
            )
        }

        // The timeout is removed and the listener unregistered before success is reported, so no
        // later callback can turn this into a failure.
        override fun onDfuCompleted(deviceAddress: String) {
            super.onDfuCompleted(deviceAddress)
            removeDfuConnectionTimeoutCallback()
            unregisterDFUProgressListener()
            onDFUSuccess(
                Constants.language.get(
                    "DFUSuccessful",
                    "DFU Successful"
                )
            )
        }

        override fun onDfuAborted(deviceAddress: String) {
            super.onDfuAborted(deviceAddress)
            MyBugfender.Log.d(TAG, "DFU aborted")
            removeDfuConnectionTimeoutCallback()
            onDFUFailure(
                Constants.language.get(
                    "FailedUpdateFirmware",
                    "Failed to update the firmware."
                ),
                "onDfuAborted",
                "BLE_DFU_FAILURE",
                "DFU aborted for device $deviceAddress",
                TAG,
                "onDfuAborted"
            )
        }

        // The error code and type go into both the log and the failure details, so a failed update
        // can be traced to the library's error.
        override fun onError(deviceAddress: String, error: Int, errorType: Int, message: String) {
            super.onError(deviceAddress, error, errorType, message)
            MyBugfender.Log.d(
                TAG,
                "Address => $deviceAddress error => $error errorType => $errorType Message => $message"
            )
            removeDfuConnectionTimeoutCallback()
            unregisterDFUProgressListener()
            onDFUFailure(
                Constants.language.get(
                    "FailedUpdateFirmware",
                    "Failed to update the firmware."
                ),
                "onError: (error=$error, errorType=$errorType)",
                "BLE_DFU_FAILURE",
                "$message (error=$error, errorType=$errorType)",
                TAG,
                "onError"
            )
        }
    }

    /**
     * Dismisses only a dialog that is currently showing. A null or already hidden dialog is
     * ignored.
     */
    private fun dismissActiveDialog() {
        if (activeDialog?.isShowing == true) {
            activeDialog?.dismiss()
        }
    }

    override fun getLayout(): Int = R.layout.activity_aon_connection
}
