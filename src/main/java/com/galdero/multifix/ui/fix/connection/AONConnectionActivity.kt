/*
 * Connects to one smart device over BLE and takes it to a configured state. On connection it first
 * flashes firmware from a local zip when the manager reports an upgrade, then corrects a default
 * serial number when the address calls for it, and finally runs a fixed chain of beacon, power and
 * gateway commands. Control passes from callback to callback: SmartDeviceManager reports connects,
 * disconnects and command replies, the scanner reports found devices, and the DFU listener reports
 * flashing progress. Each of these starts the next scan, connection or command. All timed work
 * runs on one main-looper Handler, with a five-second timeout armed for each command and a
 * 35-second watchdog during DFU. Errors go through errorHandling, which shows a dialog, logs a
 * session outcome and returns to barcode scanning, while saveFullLogs stores and uploads a summary
 * row keyed by the smart-device MAC.
 */
package com.galdero.multifix.ui.fix.connection

import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.bugfender.sdk.MyBugfender
import com.galdero.multifix.R
import com.galdero.multifix.base.BaseActivity
import com.galdero.multifix.base.ViewModelProviderFactory
import com.galdero.multifix.data.local.MultiFixLogCollector
import com.galdero.multifix.data.local.ProblemSolutionMapper
import com.galdero.multifix.data.remote.model.Device
import com.galdero.multifix.data.remote.repository.ConnectionRepository
import com.galdero.multifix.databinding.ActivityAonConnectionBinding
import com.galdero.multifix.ui.fix.barcode.ScanBarcode
import com.galdero.multifix.ui.fix.connection.defaultserial.DefaultSerialCorrection
import com.galdero.multifix.ui.fix.connection.defaultserial.DefaultSerialNumberCallback
import com.galdero.multifix.ui.fix.connection.dfu.DfuService
import com.galdero.multifix.ui.fix.connection.model.ConnectionViewModel
import com.galdero.multifix.utils.Constants
import com.galdero.multifix.utils.Constants.errorDialog
import com.galdero.multifix.utils.Constants.language
import com.galdero.multifix.utils.JVMField
import com.zendeto.androidlelibrary.ble.BluetoothLeDeviceStore
import com.zendeto.androidlelibrary.ble.BluetoothLeScanner
import com.zendeto.androidlelibrary.ble.ScanType
import com.zendeto.androidlelibrary.ble.ScannerCallback
import com.zendeto.androidlelibrary.ble.SmartDevice
import com.zendeto.androidlelibrary.ble.SmartDeviceCallback
import com.zendeto.androidlelibrary.ble.SmartDeviceManager
import com.zendeto.androidlelibrary.ble.SmartDeviceModel
import com.zendeto.androidlelibrary.ble.SmartDeviceType
import com.zendeto.androidlelibrary.ble.SmartDeviceUtils
import com.zendeto.androidlelibrary.config.Commands
import com.zendeto.androidlelibrary.config.DefaultPassword
import com.zendeto.androidlelibrary.config.PasswordError
import com.zendeto.androidlelibrary.config.Utils
import com.zendeto.androidlelibrary.firmware.UploadFirmware
import com.zendeto.androidlelibrary.model.BLETagModel
import com.zendeto.androidlelibrary.model.CommandDataModel
import com.zendeto.androidlelibrary.model.PasswordModel
import com.zendeto.androidlelibrary.reader.BinaryReader
import com.zendeto.androidlelibrary.sqlite.SqLiteSmartDeviceTypeConfigModel
import com.zendeto.androidlelibrary.sqlite.SqliteMultiFixConfig
import com.zendeto.androidlelibrary.webservice.SmartDeviceDefaultConfiguration
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.Arrays
import java.util.HashMap
import java.util.Locale
import kotlinx.coroutines.launch
import no.nordicsemi.android.dfu.DfuProgressListener
import no.nordicsemi.android.dfu.DfuProgressListenerAdapter
import no.nordicsemi.android.dfu.DfuServiceController
import no.nordicsemi.android.dfu.DfuServiceInitiator
import no.nordicsemi.android.dfu.DfuServiceListenerHelper
import org.json.JSONObject

/**
 * Implements three callback interfaces, so the connection manager, the default-serial corrector
 * and the BLE scanner all report back into this one activity. Which of them is active depends on
 * the phase: scanning, connected, flashing or correcting.
 */
class AONConnectionActivity : BaseActivity<ActivityAonConnectionBinding>(),
    SmartDeviceCallback, DefaultSerialNumberCallback, ScannerCallback {

    companion object {
        private const val TAG = "AONConnectionActivity"
        const val APPLICATION_FILE_NAME = "APPLICATION_FILE_NAME"
        const val SMART_DEVICE_DETAILS = "SMART_DEVICE_DETAILS"
        const val REFERENCE_MAC_ADDRESS = "REFERENCE_MAC_ADDRESS"
    }

    /**
     * Bound to the main looper in init, so every runnable posted here runs on the UI thread,
     * including command sends, timeouts, cycle steps and the scan timer. onDestroy clears all its
     * pending posts.
     */
    private lateinit var mHandler: Handler
    /**
     * Last RSSI from onUpdateRssi. Zero means no reading has arrived yet, and the RSSI getter then
     * falls back to the value carried by the scanned device.
     */
    private var currentRssi = 0
    /**
     * Handle returned when the DFU service is started; abort uses it to stop a flash whose
     * watchdog fired.
     */
    private var controller: DfuServiceController? = null
    /**
     * Passed to the barcode screen as is_logs_should_send. Every error path sets it, and nothing
     * in this class clears it again.
     */
    private var isLogShouldSend = false
    /**
     * True from onConnect until the next onDisconnect. onDisconnect reads it before clearing it,
     * to tell a link that never came up, which gets the timeout dialog, from one that dropped
     * after connecting.
     */
    private var isConnected = false
    private var broadcastManager: LocalBroadcastManager? = null
    /**
     * Refreshed from the manager on each connect. While it is true, the next disconnect starts the
     * DFU scan. onDisconnect, onDFUSuccess, firmwareFileMissing and the default-serial path clear
     * it, so the scan starts only once.
     */
    private var isFirmwareUpdateAvailable = false
    /**
     * Set once a flash completes. onConnect then skips a second DFU even if the manager still
     * reports an upgrade, and the flag is saved in the log row.
     */
    private var isDfuSuccess = false
    /**
     * Command most recently handed to the manager; the timeout message and log name it.
     */
    private var mCurrentCommand: Commands? = null
    private lateinit var smartDevice: SmartDevice
    /**
     * Uptime in milliseconds at which the scan timer started; updateTimerThread subtracts it.
     */
    private var startTime: Long = 0
    /**
     * Set in init when the device address is one of four fixed addresses, and cleared by
     * onCommandSuccess. It routes onConnect into DefaultSerialCorrection and picks the rescan
     * target after DFU.
     */
    private var isDefaultSerialNumber = false
    /**
     * Per-type defaults parsed from the local SQLite table in initExecuteForAssociation. If no row
     * is found it stays null: the power-saving and disable-iBeacon builders then use constants,
     * while the others dereference it with !!.
     */
    private var smartDeviceDefaultConfiguration: SmartDeviceDefaultConfiguration? = null
    private lateinit var deviceDetails: Device
    /**
     * A new scanner is made on each startScanning call and disposed of in stopScan.
     */
    private var bluetoothLeScanner: BluetoothLeScanner? = null
    /**
     * Replaced by a new manager on every connect call; the isInitialized checks elsewhere cover
     * the time before the first one exists.
     */
    private lateinit var smartDeviceManager: SmartDeviceManager
    private lateinit var connectionViewModel: ConnectionViewModel
    private lateinit var uploadFirmware: UploadFirmware
    /**
     * Once set, a later successful log upload no longer opens the barcode screen by itself,
     * because the error dialog's button does that.
     */
    private var isErrorOccurred = false
    private var isConnectedSingleTime = false
    /**
     * True while the command cycle runs and false after a failed step; the timeout handler
     * includes it in its log message.
     */
    private var isConfigurationRunning = false
    /**
     * Set only when the cycle reaches IDLE. It fills configSuccess and the success description in
     * the saved log row.
     */
    private var isConfigurationUpdated = false
    /**
     * True after onCommandSuccess. Connection and command failures reset it, and it is saved as
     * defaultSerialCorrectionStatus.
     */
    private var isDefaultSerialCorrected = false
    /**
     * Derived from the record's static MAC through Utils.reverseMac in connect. It is the DFU scan
     * filter and match target, and it is compared with the static MAC the device returns.
     */
    private var referenceMacAddress: String = ""
    /**
     * Hex of the last request and response captured in onCommandData. errorHandling uses them as
     * the default input and output data of its error log.
     */
    private var currentCommandRequestHex = ""
    private var currentCommandResponseHex = ""
    /**
     * Chooses the URL over the APN in setShApnOrUrl: it selects the gateway value and a type byte
     * of 2 instead of 1.
     */
    private var isForSetSHUrl = false
    /**
     * Zero before the header packet of an APN or URL transfer, afterwards one more than the number
     * of packets sent so far. onCommandData compares it with Constants.apnPacket + 1 to see when
     * the transfer is complete.
     */
    private var shApnPacketSequence = 0

    // used to show process image view
    private val installationCommandImageViewKeyList = HashMap<ProcessStep, ImageView>()

    // used to show process text view
    private val installationCommandTextViewKeyList = HashMap<ProcessStep, AppCompatTextView>()

    /**
     * Firmware versions before and after DFU, saved in the log row. They stay at "0.0" if
     * onConnect never reads a version.
     */
    private var beforeDfuVersion: String = "0.0"
    private var afterDfuVersion: String = "0.0"
    /**
     * Full path of the firmware zip under JVMField.dfuFileBaseFolder. checkApplicationFirmwareFile
     * sets it and startDFUProcess passes it to the DFU initiator.
     */
    private var applicationFilePath: String = ""

    /**
     * The configuration steps plus three markers. START seeds the cycle and sends nothing, FAIL
     * halts it and IDLE marks completion. The order in which steps run is set by
     * nextStepSetCommands, not by the order declared here.
     */
    private enum class ProcessStep {
        START, SET_RTC, DISABLE_IBEACON, IBEACON_UUID, IBEACON_MAJOR_MINOR,
        EDDYSTONE_UID, EDDYSTONE_URL, ADVT_FREQUENCY, GLOBAL_TX, POWER_SAVING_ADVT_FREQUENCY,
        MOTION_THRESHOLD, GPRS_INTERVAL_MAIN, GPRS_INTERVAL_BATTERY,
        APN, URL, FAIL, IDLE
    }

    /**
     * nextStepSetCommands advances the main value and executeCurrentStepSetCommands reads it. The
     * Detail copy is what updateExecutionCommandStatus marks, so a failure can set the main value
     * to FAIL while the row being marked is still known.
     */
    private var currentStepSetCommand = ProcessStep.START
    private var currentStepSetCommandDetail = ProcessStep.START

    /**
     * At most one dialog is tracked. Every path that shows a dialog dismisses this one first and
     * then replaces the reference.
     */
    private var activeDialog: AlertDialog? = null

    /**
     * Runnable to set next commands using a cycle of commands.
     */
    private val nextStepSetCommands = Runnable {
        try {
            // Transition table. Every type runs START, SET_RTC, IBEACON_UUID, IBEACON_MAJOR_MINOR,
            // DISABLE_IBEACON, EDDYSTONE_UID, EDDYSTONE_URL, ADVT_FREQUENCY and GLOBAL_TX.
            // SmartTagAON then goes through POWER_SAVING_ADVT_FREQUENCY and MOTION_THRESHOLD,
            // every other type through GPRS_INTERVAL_MAIN, and all continue with
            // GPRS_INTERVAL_BATTERY, APN, URL and IDLE. FAIL and IDLE fall into else and stay
            // unchanged.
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
                    // Only SmartTagAON enters the power-saving step from here; every other type
                    // skips both that step and the motion threshold.
                    currentStepSetCommand =
                        if (smartDevice.smartDeviceType == SmartDeviceType.SmartTagAON)
                            ProcessStep.POWER_SAVING_ADVT_FREQUENCY
                        else ProcessStep.GPRS_INTERVAL_MAIN
                }
                ProcessStep.POWER_SAVING_ADVT_FREQUENCY -> {
                    // Given the GLOBAL_TX rule above, only SmartTagAON arrives here, and it takes
                    // the first arm.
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

            // The Detail copy is the row that the status update marks when the reply for this step
            // comes back.
            currentStepSetCommandDetail = currentStepSetCommand

            // IDLE ends the cycle. The success flag feeds the saved row, and saveFullLogs then
            // starts the upload. A FAIL step instead reaches the else branch, where the command
            // runnable finds nothing to send, so the cycle simply stops.
            if (currentStepSetCommandDetail == ProcessStep.IDLE) {
                isConfigurationUpdated = true

                //Reset SH variable
                resetSHVariable()

                // Drops any command post still queued; removeCallbackAndSaveLogs then clears the
                // other runnables and saves.
                mHandler.removeCallbacks(executeCurrentStepSetCommands)
                removeCallbackAndSaveLogs()
            } else {
                mHandler.post(executeCurrentStepSetCommands)
            }
        } catch (e: Exception) {
            // An exception is only logged, and the cycle stays stopped at the step it had reached.
            MyBugfender.Log.e(TAG, e)
        }
    }

    /**
     * Runnable to set command using a current command in a cycle of commands.
     */
    private val executeCurrentStepSetCommands = Runnable {
        // Each builder ends in fetchData, which sends the command after 100 ms and arms the
        // timeout. The reply reaches onCommandData, which calls updateExecutionCommandStatus, and
        // that posts nextStepSetCommands again. START, FAIL and IDLE send nothing.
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

    /**
     * Gateway URL or APN of the transfer in progress, chosen again at the start of each
     * setShApnOrUrl call.
     */
    private lateinit var shApnValue: String

    /**
     * Runnable to cancel command if command not handled properly within
     * a time out period.
     */
    private val cancelCommand = Runnable {
        // executeCommand arms this five seconds after each send. onCommandData,
        // onConfigurationFailed, onDisconnect, restartDisconnect and the status update remove it,
        // so it only fires when a command gets no reply. The uploaded log line names the command.
        try {
            sendUpdate("${mCurrentCommand}: Timed out", false, true)
            showProgressBar(false)
            isConnectedSingleTime = false
            stopTimer()

            // The Retry dialog appears only while still connected. The isInitialized check guards
            // the lateinit manager, and comparing with true treats a null isConnected as not
            // connected.
            if (::smartDeviceManager.isInitialized && smartDeviceManager.isConnected == true) {
                // Disconnects before the dialog, so Retry, which rescans for the smart-device MAC,
                // starts from a dropped link. outputData is blank because no reply was received.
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
                    outputData = "",
                    args = *arrayOf(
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
                // Elapsed time since startTime. For example, 75,400 ms gives secs 75, mins 1 and
                // getSec 15, which is shown as 01:15. Locale.ENGLISH keeps the digits ASCII.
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
                // Reposts itself every 300 ms until stopTimer removes it. startScanning, stopScan,
                // the scan result callbacks and startDFUProcess all stop it.
                mHandler.postDelayed(this, 300)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Watchdog armed for 35 seconds when DFU starts and re-armed on each progress report. If it
     * fires, the listener is removed, the flash is aborted and a Cancel-only error ends the
     * session.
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
            // Once the DFU service starts connecting, the initial watchdog is dropped;
            // onDFUProgress arms it again later.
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
            // Each percentage report re-arms the 35-second watchdog and updates the status line.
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

        // Completion removes the watchdog and the listener before onDFUSuccess rescans, so the
        // flashed device can be reconnected.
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
            // Shows a Cancel-only error, which logs the outcome at once and returns to barcode
            // scanning.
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

        override fun onError(deviceAddress: String, error: Int, errorType: Int, message: String) {
            super.onError(deviceAddress, error, errorType, message)
            MyBugfender.Log.d(
                TAG,
                "Address => $deviceAddress error => $error errorType => $errorType Message => $message"
            )
            removeDfuConnectionTimeoutCallback()
            unregisterDFUProgressListener()
            // The DFU error code and type go into callingFrom and into the log arguments, so the
            // failure record keeps them.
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
     * Dismisses the dialog only if it is still showing; the reference stays until the next dialog
     * replaces it.
     */
    private fun dismissActiveDialog() {
        if (activeDialog?.isShowing == true) {
            activeDialog?.dismiss()
        }
    }

    override fun getLayout(): Int = R.layout.activity_aon_connection

    /**
     * The order of setup matters. The view model and handler must exist before connect runs, the
     * intent extras must be read before anything touches smartDevice or deviceDetails, and
     * makeCommandList needs the device type.
     */
    override fun init() {
        uploadFirmware = UploadFirmware()
        connectionViewModel =
            provideConnectionViewModel(ConnectionRepository())
        val toolbar = binding.toolBarLayout.toolbarMultiFix
        setLogoInToolbar(toolbar)
        binding.toolBarLayout.txtTitle.text = JVMField.appName
        try {
            val versionName =
                packageManager.getPackageInfo(packageName, 0).versionName
            binding.toolBarLayout.subTitle.text =
                String.format("%s (v%s)", "Scan Devices", versionName)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        mHandler = Handler(Looper.getMainLooper())
        if (intent != null) {
            // Both extras are required; a missing one throws through !!, and the activity cannot
            // continue.
            deviceDetails = intent.extras!!.getParcelable("cooler_data")!!
            smartDevice = intent.extras!!.getParcelable("smart_device")!!
        }

        // A device with one of these four fixed addresses gets its default serial number corrected
        // after connecting.
        when (smartDevice.address) {
            "1C:CA:E3:20:00:01" -> {
                isDefaultSerialNumber = true
            }

            "1C:CA:E3:20:00:05" -> {
                isDefaultSerialNumber = true
            }

            "1C:CA:E3:2F:FF:FF" -> {
                isDefaultSerialNumber = true
            }

            "1C:CA:E3:20:00:04" -> {
                isDefaultSerialNumber = true
            }
        }
        setLocalization()
        binding.coolerInfoLayout.txtCoolerSN.text = deviceDetails.coolerSerialNumber
        binding.coolerInfoLayout.txtTechnicalId.text =
            deviceDetails.technicalIdentificationNumber
        binding.coolerInfoLayout.txtSmartDeviceSN.text =
            deviceDetails.smartDeviceSerialNumber
        binding.coolerInfoLayout.txtMacAddress.text =
            deviceDetails.smartDeviceMacAddress

        // Registered before connect, because onConnect sends the upload broadcast that this
        // receiver handles.
        registerFirmwareUploadBroadcast(this)
        // connect rebuilds the list again, so this call only makes sure the rows are set before
        // the connection starts.
        makeCommandList()
        connect(smartDevice)
        val context = this
        connectionViewModel.errorLiveData()
            .observe(this) { errorValue ->
                var errorMessage = errorValue.message
                if (errorMessage!!.isEmpty()) {
                    // Fall back to the HTTP response message, or a generic text if that is empty too
                    errorMessage = errorValue.response?.message()?.run {
                        if (this.isEmpty())
                            language.get("SomethingWentWrong", "Something went wrong, please try again.")
                        else this
                    } ?: errorMessage
                }
                // Any view-model error ends the session. Setting both flags stops the upload
                // observer from opening the barcode screen on its own and tells that screen to
                // send logs. With no response at all, the empty message is shown as it is.
                isErrorOccurred = true
                isLogShouldSend = true
                dismissActiveDialog()
                activeDialog = errorDialog(
                    context, errorMessage, -1,
                    { dialogInterface: DialogInterface, which: Int ->
                        dialogInterface.dismiss()
                        startBarcodeScanActivity()
                    },
                    language.get("OK", "OK")
                )
            }
        // Mirrors the view model's loading state into binding.isLoading through setLoading.
        connectionViewModel.loadingLiveData().observe(
            this
        ) { b ->
            setLoading(b!!)
        }
        // Fires after saveFullLogs has uploaded a row. The local row is deleted in a coroutine,
        // and the barcode screen opens here only when no error dialog is in charge of leaving.
        connectionViewModel.uploadLogLiveDataV2.observe(
            this
        ) { config ->
            setLoading(false)
            lifecycleScope.launch { uploadConfigurationLogs(config, context) }
            Toast.makeText(
                context,
                language.get("UploadingLogs", "Configuration logs are uploaded."),
                Toast.LENGTH_SHORT
            ).show()
            if (!isErrorOccurred)
                startBarcodeScanActivity()
        }
    }

    /**
     * Each label gets its text from the language table, with an English fallback and a trailing
     * colon.
     */
    private fun setLocalization() {
        binding.coolerInfoLayout.txtCoolerSNLabel.text =
            "${language.get("WarehouseCoolerSN", "Cooler SN")} :"

        binding.coolerInfoLayout.txtTechIdLabel.text =
            "${language.get("WarehouseTechnicalID", "Technical ID")} :"

        binding.coolerInfoLayout.txtSmartDeviceSnLabel.text =
            "${language.get("WarehouseSmartDeviceSN", "Smart Device SN")} :"

        binding.coolerInfoLayout.txtMACAddressLabel.text =
            "${language.get("MACAddress", "MAC Address")} :"

        binding.coolerInfoLayout.txtFirmwareLabel.text =
            "${language.get("Firmware", "Firmware")} :"
    }

    /**
     * Starts a fresh 120,000 ms scan limited to macToFilter and runs the on-screen timer. Results
     * arrive in onDeviceFound, onScanFinished or onScanFailed. With Bluetooth off, it goes
     * straight to an OK-only error that logs and leaves.
     */
    private fun startScanning(scanType: ScanType, macToFilter: String) {
        // Stops a timer left over from an earlier scan, so startTimer counts from zero again.
        stopTimer()
        if (Constants.isBluetoothEnabled()) {
            bluetoothLeScanner = BluetoothLeScanner(
                "AONConnectionActivity", this,
                this@AONConnectionActivity, false, false
            )
            bluetoothLeScanner?.setSpecificMacAddressForScanning(macToFilter)
            bluetoothLeScanner?.startScanDevice(120000, true, scanType)
            startTimer()
        } else {
            val errorMessage =
                language.get("TurnOnBluetooth", "Please turn on the bluetooth")
            val ok = language.get("OK", "OK")
            errorHandling(
                errorMessage, ok,
                callingFrom = "startScanning",
                sessionOutcome = "BLE_SCAN_FAILED_BLUETOOTH_OFF",
                args = *arrayOf(
                    "AONConnectionActivity", "startScanning: scanType -> $scanType"
                )
            )
        }
    }


    //Connect Method for connecting the reader
    private fun connect(smartDevice: SmartDevice?) {
        // Every call starts over. The flags are cleared, a new manager is created and the step
        // rows are reset, and only then come the range check, the choice of password and the
        // connect request.
        try {
            isConnected = false
            showProgressBar(true)
            initConnectionManager()
            isConnectedSingleTime = false
            isConfigurationRunning = false
            binding.progressBar.isIndeterminate = true
            makeCommandList()
            if (smartDevice != null) {
                MyBugfender.Log.d(
                    "AONConnectionActivity",
                    "SmartDeviceType Id => ${smartDevice.smartDeviceTypeId} ${smartDevice.name}"
                )
                // Range is judged on the RSSI carried by the SmartDevice that was passed in,
                // before any connection attempt. Out of range leads to a Retry/Cancel dialog,
                // where Retry rescans.
                if (!smartDeviceManager.isDeviceInRange(smartDevice.rssi)) {
                    MyBugfender.Log.d(
                        "AONConnectionActivity",
                        "SmartDeviceType Id => ${smartDevice.smartDeviceTypeId} ${smartDevice.rssi} not in range"
                    )
                    val errorMessage = language.get(
                        "CoolerAppearsOutRangePleaseMoveCloserCooler",
                        "Cooler appears to be out of range. Please move closer to the cooler"
                    )
                    val retry = language.get("Retry", "Retry")
                    val cancel = language.get("Cancel", "Cancel")
                    errorHandling(
                        errorMessage,
                        retry,
                        cancel,
                        "connect: device not in range",
                        "BLE_LOW_SIGNAL_STRENGTH",
                        args = *arrayOf("AONConnectionActivity", "connect")
                    )
                    return
                }
                // Set before connecting, so the DFU scan and the static-MAC comparison have their
                // target.
                referenceMacAddress = Utils.reverseMac(deviceDetails.staticMac)
                // fetchData and connectionRetry check this shared reference to decide whether a
                // device session exists.
                Utils.smartDeviceForDashboardActivity = smartDevice
                // Hides the power-saving row for the two Sollatek types; makeCommandList hides it
                // for them as well.
                if (smartDevice.smartDeviceType == SmartDeviceType.SollatekFDE
                    || smartDevice.smartDeviceType == SmartDeviceType.SollatekFFM2BB
                ) {
                    binding.powerSavingLayout.visibility = View.GONE
                } else {
                    binding.powerSavingLayout.visibility = View.VISIBLE
                }
                // The four fixed addresses get special passwords. SollatekFDE and SollatekFFM2BB
                // use the five password groups and the default password from the record, other
                // Sollatek types the library's Sollatek default, and every other type the library
                // default. Any other address always uses the record's default password.
                if (smartDevice.address == "1C:CA:E3:20:00:01" || smartDevice.address == "1C:CA:E3:20:00:05"
                    || smartDevice.address == "1C:CA:E3:20:00:04" || smartDevice.address == "1C:CA:E3:2F:FF:FF"
                ) {
                    MyBugfender.Log.d(
                        "AONConnectionActivity",
                        "Mac ${smartDevice.address} Serial ${smartDevice.serialNumber} Type ${smartDevice.smartDeviceTypeId}"
                    )
                    if (smartDevice.smartDeviceType == SmartDeviceType.SollatekFDE
                        || smartDevice.smartDeviceType == SmartDeviceType.SollatekFFM2BB
                    ) {
                        val passwordModel = PasswordModel()
                        passwordModel.passwordGroupOne =
                            deviceDetails.passwordGroup1
                        passwordModel.passwordGroupTwo =
                            deviceDetails.passwordGroup2
                        passwordModel.passwordGroupThree =
                            deviceDetails.passwordGroup3
                        passwordModel.passwordGroupFour =
                            deviceDetails.passwordGroup4
                        passwordModel.passwordGroupFive =
                            deviceDetails.passwordGroup5
                        smartDeviceManager.setPasswordModel(passwordModel)
                        smartDevice.setPassword(deviceDetails.defaultPassword)
                    } else if (SmartDeviceType.isSollatekDevices(smartDevice.smartDeviceTypeId)) {
                        smartDevice.setPassword(DefaultPassword.SOLLATEK_DEFAULT.password)
                    } else {
                        smartDevice.setPassword(DefaultPassword.PWD_DEFAULT.password)
                    }
                } else {
                    smartDevice.setPassword(deviceDetails.defaultPassword)
                }
                sendUpdate(
                    """${language.get("ConnectingTo", "Connecting To")} : ${smartDevice.serialNumber}""",
                    true, false
                )
                // The result arrives later through onConnect, onConnectStateChange or
                // onDisconnect.
                smartDeviceManager.connect(smartDevice)
            } else {
                MyBugfender.Log.d(
                    "AONConnectionActivity",
                    "SmartDevice is null in connect method"
                )
            }
        } catch (e: Exception) {
            MyBugfender.Log.e("AONConnectionActivity", e)
        }
    }



    /**
     * Resets the step rows to the orange pending icon and rebuilds the step-to-view maps that
     * updateExecutionCommandStatus reads. A step without both an image view and a text view in
     * these maps is never marked, and the cycle does not move past it.
     */
    private fun makeCommandList() {
        /*Firmware update*/
        if (isFirmwareUpdateAvailable) {
            // isFirmwareUpdateAvailable is only read in onConnect, so on the calls from init and
            // connect this row shows only if an earlier connection set the flag.
            binding.firmwareUpdateLayout.visibility=View.VISIBLE
            binding.imgDFU.setColorFilter(resources.getColor(R.color.orange, null))
            binding.imgDFU.setImageResource(R.drawable.ic_pending_black_24dp)
        }

        if (smartDevice.smartDeviceType === SmartDeviceType.SmartTagAON) {
            binding.motionThresholdLayout.visibility=View.VISIBLE
            binding.imgMotionThreshold.setColorFilter(resources.getColor(R.color.orange, null))
            binding.imgMotionThreshold.setImageResource(R.drawable.ic_pending_black_24dp)
        }

        if (smartDevice.smartDeviceType === SmartDeviceType.SollatekFDE || smartDevice.smartDeviceType === SmartDeviceType.SollatekFFM2BB) {
            binding.gprsMainIntervalLayout.visibility=View.VISIBLE
            binding.imgGPRSMainInterval.setColorFilter(resources.getColor(R.color.orange, null))
            binding.imgGPRSMainInterval.setImageResource(R.drawable.ic_pending_black_24dp)

            // power saving step is hidden for Sollatek FDE and FFM2BB devices
            binding.powerSavingLayout.visibility= View.GONE
        }

        /*Correct the default serial number if need */
        if (isDefaultSerialNumber) {
            binding.defaultSerialCorrectLayout.visibility=View.VISIBLE
            binding.imgDefaultSerialCorrection.setColorFilter(resources.getColor(R.color.orange, null))
            binding.imgDefaultSerialCorrection.setImageResource(R.drawable.ic_pending_black_24dp)
        }

        binding.imgSetRTC.setColorFilter(resources.getColor(R.color.orange, null))
        binding.imgSetRTC.setImageResource(R.drawable.ic_pending_black_24dp)

        binding.imgDisableIbeaconFrame.setColorFilter(resources.getColor(R.color.orange, null))
        binding.imgDisableIbeaconFrame.setImageResource(R.drawable.ic_pending_black_24dp)

        binding.imgConfigureEddystoneUID.setImageResource(R.drawable.ic_pending_black_24dp)
        binding.imgConfigureEddystoneUID.setColorFilter(resources.getColor(R.color.orange, null))

        binding.imgConfigureEddystoneURL.setImageResource(R.drawable.ic_pending_black_24dp)
        binding.imgConfigureEddystoneURL.setColorFilter(resources.getColor(R.color.orange, null))

        binding.imgUpdateAdvtFrequency.setImageResource(R.drawable.ic_pending_black_24dp)
        binding.imgUpdateAdvtFrequency.setColorFilter(resources.getColor(R.color.orange, null))

        binding.imgUpdateGlobalTXPower.setImageResource(R.drawable.ic_pending_black_24dp)
        binding.imgUpdateGlobalTXPower.setColorFilter(resources.getColor(R.color.orange, null))

        binding.imgPowerSavingUpdateAdvtFrequency.setImageResource(R.drawable.ic_pending_black_24dp)
        binding.imgPowerSavingUpdateAdvtFrequency.setColorFilter(resources.getColor(R.color.orange, null))

        binding.imgGPRSBatteryInterval.setImageResource(R.drawable.ic_pending_black_24dp)
        binding.imgGPRSBatteryInterval.setColorFilter(resources.getColor(R.color.orange, null))

        binding.imgApn.setImageResource(R.drawable.ic_pending_black_24dp)
        binding.imgApn.setColorFilter(resources.getColor(R.color.orange, null))

        binding.imgUrl.setImageResource(R.drawable.ic_pending_black_24dp)
        binding.imgUrl.setColorFilter(resources.getColor(R.color.orange, null))

        installationCommandImageViewKeyList.clear()
        installationCommandImageViewKeyList[ProcessStep.SET_RTC] = binding.imgSetRTC
        installationCommandImageViewKeyList[ProcessStep.IBEACON_UUID] = binding.imgIbeaconUUID
        installationCommandImageViewKeyList[ProcessStep.IBEACON_MAJOR_MINOR] =
            binding.imgIbeaconMajorMinor
        installationCommandImageViewKeyList[ProcessStep.DISABLE_IBEACON] =
            binding.imgDisableIbeaconFrame
        installationCommandImageViewKeyList[ProcessStep.EDDYSTONE_UID] =
            binding.imgConfigureEddystoneUID
        installationCommandImageViewKeyList[ProcessStep.EDDYSTONE_URL] =
            binding.imgConfigureEddystoneURL
        installationCommandImageViewKeyList[ProcessStep.ADVT_FREQUENCY] =
            binding.imgUpdateAdvtFrequency
        installationCommandImageViewKeyList[ProcessStep.GLOBAL_TX] = binding.imgUpdateGlobalTXPower

        // Whichever branch runs, the power-saving views are mapped. An FFM2BB device is never also
        // FDE, so the inner test passes, and every other type takes the else.
        if (smartDevice.smartDeviceType === SmartDeviceType.SollatekFFM2BB) {
            if (smartDevice.smartDeviceType !== SmartDeviceType.SollatekFDE) {
                installationCommandImageViewKeyList[ProcessStep.POWER_SAVING_ADVT_FREQUENCY] =
                    binding.imgPowerSavingUpdateAdvtFrequency
            }
        } else installationCommandImageViewKeyList[ProcessStep.POWER_SAVING_ADVT_FREQUENCY] =
            binding.imgPowerSavingUpdateAdvtFrequency

        if (smartDevice.smartDeviceType === SmartDeviceType.SmartTagAON) {
            installationCommandImageViewKeyList[ProcessStep.MOTION_THRESHOLD] =
                binding.imgMotionThreshold
        }

        // Net effect: the GPRS_INTERVAL_MAIN views are mapped only for SollatekFDE and
        // SollatekFFM2BB.
        if (smartDevice.smartDeviceType !== SmartDeviceType.SollatekFDE) {
            if (smartDevice.smartDeviceType === SmartDeviceType.SollatekFFM2BB) {
                installationCommandImageViewKeyList[ProcessStep.GPRS_INTERVAL_MAIN] =
                    binding.imgGPRSMainInterval
            }
        } else installationCommandImageViewKeyList[ProcessStep.GPRS_INTERVAL_MAIN] =
            binding.imgGPRSMainInterval

        installationCommandImageViewKeyList[ProcessStep.GPRS_INTERVAL_BATTERY] =
            binding.imgGPRSBatteryInterval
        installationCommandImageViewKeyList[ProcessStep.APN] = binding.imgApn
        installationCommandImageViewKeyList[ProcessStep.URL] = binding.imgUrl

        // The text-view map follows the same rules as the image-view map, so both lookups in
        // updateExecutionCommandStatus hit or miss together.
        installationCommandTextViewKeyList.clear()
        installationCommandTextViewKeyList[ProcessStep.SET_RTC] = binding.txtSetRtcLabel
        installationCommandTextViewKeyList[ProcessStep.IBEACON_UUID] = binding.txtIbeaconUUIDLabel
        installationCommandTextViewKeyList[ProcessStep.IBEACON_MAJOR_MINOR] =
            binding.txtIbeaconMajorMinorLabel
        installationCommandTextViewKeyList[ProcessStep.DISABLE_IBEACON] =
            binding.txtDisableIbeaconLabel
        installationCommandTextViewKeyList[ProcessStep.EDDYSTONE_UID] =
            binding.txtEddystoneUIDLabel
        installationCommandTextViewKeyList[ProcessStep.EDDYSTONE_URL] =
            binding.txtEddystoneURLLabel
        installationCommandTextViewKeyList[ProcessStep.ADVT_FREQUENCY] =
            binding.txtUpdateAdvtFrequency
        installationCommandTextViewKeyList[ProcessStep.GLOBAL_TX] = binding.txtGlobalTxLabel

        if (smartDevice.smartDeviceType === SmartDeviceType.SollatekFFM2BB) {
            if (smartDevice.smartDeviceType !== SmartDeviceType.SollatekFDE) {
                installationCommandTextViewKeyList[ProcessStep.POWER_SAVING_ADVT_FREQUENCY] =
                    binding.txtPowerSavingUpdateAdvtFrequency
            }
        } else installationCommandTextViewKeyList[ProcessStep.POWER_SAVING_ADVT_FREQUENCY] =
            binding.txtPowerSavingUpdateAdvtFrequency

        if (smartDevice.smartDeviceType === SmartDeviceType.SmartTagAON) {
            installationCommandTextViewKeyList[ProcessStep.MOTION_THRESHOLD] =
                binding.txtMotionThreshold
        }

        if (smartDevice.smartDeviceType !== SmartDeviceType.SollatekFDE) {
            if (smartDevice.smartDeviceType === SmartDeviceType.SollatekFFM2BB) {
                installationCommandTextViewKeyList[ProcessStep.GPRS_INTERVAL_MAIN] =
                    binding.txtGPRSMainInterval
            }
        } else installationCommandTextViewKeyList[ProcessStep.GPRS_INTERVAL_MAIN] =
            binding.txtGPRSMainInterval

        installationCommandTextViewKeyList[ProcessStep.GPRS_INTERVAL_BATTERY] =
            binding.txtGPRSBatteryInterval
        installationCommandTextViewKeyList[ProcessStep.APN] = binding.txtApn
        installationCommandTextViewKeyList[ProcessStep.URL] = binding.txtUrl

    }


    // initialization
    private fun initConnectionManager() {
        // The new manager uses this activity as both context and callback; the limit of 3 attempts
        // is passed to the library.
        smartDeviceManager = SmartDeviceManager(this, this, true)
        smartDeviceManager.setMaxAttempts(3)
    }

    override fun setLoading(isLoading: Boolean) {
        binding.isLoading = isLoading
    }

    /**
     * Looks in the DFU folder for the zip named by the hardware revision info, after
     * Utils.GetModifiedHexFileName. If it is found, the DFU row is shown and SET_DEVICE_IN_DFU is
     * sent, and onCommandData handles the reply. An empty name or a missing file leads to
     * firmwareFileMissing.
     */
    private fun checkApplicationFirmwareFile() {
        val zipFileName = smartDeviceManager.hardwareRevisionInfo.getZIPFileName()
        if (!TextUtils.isEmpty(zipFileName)) {
            val modifiedZipFileName: String = Utils.GetModifiedHexFileName(
                zipFileName,
                true
            )
            applicationFilePath = (JVMField.dfuFileBaseFolder
                .absolutePath + File.separator + modifiedZipFileName)
            Log.d(
                "AONConnectionActivity",
                "checkApplicationFirmwareFile: $applicationFilePath"
            )
            if (!TextUtils.isEmpty(applicationFilePath) && File(applicationFilePath).exists()) {
                showDfuUI()
                executeCommand(Commands.SET_DEVICE_IN_DFU, null)
                return
            }
        }

        firmwareFileMissing()
    }

    /**
     * Clears the flag so the next disconnect does not start a DFU scan, then shows a Cancel-only
     * error that logs and leaves.
     */
    private fun firmwareFileMissing() {
        isFirmwareUpdateAvailable = false
        errorHandling(
            errorMessage = Constants.language.get(
                "FirmwareFileMissing", "Firmware file missing"
            ),
            positiveButtonText = Constants.language.get(
                "Cancel",
                "Cancel"
            ),
            callingFrom = "firmwareFileMissing",
            sessionOutcome = "BLE_DFU_FILE_MISSING",
            args = *arrayOf(
                smartDevice.smartDeviceType.serialNumberPrefix,
                "AONConnectionActivity",
                "firmwareFileMissing"
            )
        )
    }

    /**
     * Shared error path. The inputData and outputData defaults are evaluated when errorHandling is
     * called, so they hold the last request and response hex from onCommandData; callers pass
     * empty strings or null to leave them out. The dialog work is done on the UI thread.
     */
    private fun errorHandling(
        errorMessage: String,
        positiveButtonText: String,
        negativeButtonText: String? = "",
        callingFrom: String,
        sessionOutcome: String,
        inputData: String? = currentCommandRequestHex,
        outputData: String? = currentCommandResponseHex,
        vararg args: String
    ) = runOnUiThread {
        errorHandlingLambda14(
            this@AONConnectionActivity,
            negativeButtonText,
            sessionOutcome,
            args,
            inputData,
            outputData,
            callingFrom,
            errorMessage,
            positiveButtonText
        )
    }

    /**
     * The dialog part of errorHandling, run on the UI thread. Without a negative button the outcome
     * is logged at once and OK returns to barcode scanning; otherwise the positive button scans for
     * the device again and only the negative one logs and leaves.
     */
    private fun errorHandlingLambda14(
        activity: AONConnectionActivity,
        negativeButtonText: String?,
        sessionOutcome: String,
        args: Array<out String>,
        inputData: String?,
        outputData: String?,
        callingFrom: String,
        errorMessage: String,
        positiveButtonText: String
    ) = with(activity) {
        dismissActiveDialog()
        if (negativeButtonText.isNullOrEmpty()) {
            isLogShouldSend = true
            isErrorOccurred = true
            // arrayOf(*args) copies the vararg into the Array<String> that logError takes.
            logError(sessionOutcome, arrayOf(*args), RSSI, inputData ?: "", outputData ?: "", true)
            saveFullLogs(callingFrom)
            activeDialog = Constants.errorDialog(this, errorMessage, -1, { dialog, _ ->
                dialog.dismiss()
                startBarcodeScanActivity()
            }, positiveButtonText)
        } else {
            activeDialog = Constants.errorDialog(this, errorMessage, -1, { dialog, _ ->
                dialog.dismiss()
                // Retry does not reconnect directly. It scans for the smart-device MAC, and
                // onDeviceFound connects once that device is seen.
                startScanning(ScanType.SmartDevices, deviceDetails.smartDeviceMacAddress.uppercase())
            }, positiveButtonText, { dialog, _ ->
                dialog.dismiss()
                isLogShouldSend = true
                isErrorOccurred = true
                logError(sessionOutcome, arrayOf(*args), RSSI, inputData ?: "", outputData ?: "", true)
                saveFullLogs(callingFrom)
                stopTimer()
                startBarcodeScanActivity()
            }, negativeButtonText)
        }
    }

    /**
     * Runs after the configuration logs were uploaded: the stored row is no longer needed.
     */
    private suspend fun uploadConfigurationLogs(config: SqliteMultiFixConfig, context: Context) {
        // Deletes the row that was just uploaded by running the delete task on it.
        AONConnectionDeleteConfigTask(config, this).run()
    }

    /**
     * Runs after every successful connection, including the reconnections after DFU and after
     * default-serial correction. The order is firmware update first, then default-serial
     * correction, and only then the configuration cycle.
     */
    override fun onConnect(device: SmartDevice) {
        isConnected = true
        stopScan()
        // Lets the receiver start any pending firmware-record upload.
        broadcastFirmwareUpdate()
        showProgressBar(false)
        binding.coolerInfoLayout.txtFirmware.text = smartDeviceManager.firmwareNumber
        Utils.smartDeviceForDashboardActivity = device

        isFirmwareUpdateAvailable = smartDeviceManager.isFirmwareUpgradeAvailable

        // Handle firmware update if available
        if (isFirmwareUpdateAvailable && !isDfuSuccess) {
            // Records the version before flashing. When SET_DEVICE_IN_DFU succeeds, the disconnect
            // that follows starts the DFU scan.
            beforeDfuVersion = smartDeviceManager.firmwareNumber
            checkApplicationFirmwareFile()
            return
        }

        // Handle default serial number correction if needed
        if (isDefaultSerialNumber) {
            // Disconnects this manager's link, and then DefaultSerialCorrection connects to the
            // device using the record's details. Its result comes back through onCommandSuccess or
            // onCommandFailure.
            isFirmwareUpdateAvailable = false
            restartDisconnect(false)
            DefaultSerialCorrection(this, this, deviceDetails).connectSmartDevice(smartDevice, deviceDetails)
            return
        }

        // Set version info
        if (!isDfuSuccess) {
            // On a first connection without DFU both versions are the same. After DFU,
            // beforeDfuVersion keeps the value read before flashing.
            beforeDfuVersion = smartDeviceManager.firmwareNumber
        } else {
            isFirmwareUpdateAvailable = false
        }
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
    /**
     * Posted to the UI thread because it is called from a manager callback.
     */
    private  fun showDfuUI() {
        runOnUiThread {
            binding.firmwareUpdateLayout.visibility = View.VISIBLE
            binding.imgDFU.setColorFilter(resources.getColor(R.color.orange, null))
            binding.imgDFU.setImageResource(R.drawable.ic_pending_black_24dp)
        }
    }

    /**
     * Passes connection state text to onUpdate, which handles the failure messages.
     */
    override fun onConnectStateChange(device: SmartDevice, message: String, failure: Boolean?) {
        onUpdate(device, message)
    }

    /**
     * Drops a pending command timeout first. isConnected is read before it is cleared: false means
     * the link never came up, which shows the Retry/Cancel timeout dialog. If a firmware update is
     * pending, the flag is cleared and the DFU scan starts for the reference MAC.
     */
    override fun onDisconnect(device: SmartDevice) {
        mHandler.removeCallbacks(cancelCommand)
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
            isFirmwareUpdateAvailable = false
            MyBugfender.Log.d("AONConnectionActivity", "referenceMacAddress => $referenceMacAddress")
            startScanning(ScanType.DfuDevices, referenceMacAddress.uppercase(Locale.ROOT))
        }
    }

    override fun onCommandData(device: SmartDevice, listData: ArrayList<CommandDataModel>?, rawData: ByteArrayOutputStream?) {
        // A reply cancels the five-second timeout before anything else happens.
        mHandler.removeCallbacks(cancelCommand)
        // Captures the request hex and the raw response hex, so any error raised from here logs
        // them.
        if (::smartDeviceManager.isInitialized) smartDeviceManager.apply {
            if (lastCommandData != null) {
                currentCommandRequestHex = Utils.bytesToHex(lastCommandData.requestData)
            }
        }
        currentCommandResponseHex = Utils.bytesToHex(rawData?.toByteArray() ?: byteArrayOf())
        MyBugfender.Log.d("AONConnectionActivity", "onCommandData: currentCommandRequestHex: $currentCommandRequestHex, currentCommandResponseHex: $currentCommandResponseHex")

        // Only the first entry's command chooses the branch, so a non-empty list is expected.
        listData?.let {
            // Static MAC check. A successful entry titled BLE MACAddress must equal
            // referenceMacAddress: a match hands the device to DefaultSerialCorrection, while a
            // mismatch or a failed status ends in a Cancel-only error.
            if (listData[0].Command == Commands.GET_DFU_MACADDRESS) {
                listData.forEach { commandDataModel ->
                    if (commandDataModel.Command == Commands.GET_DFU_MACADDRESS) {
                        if (commandDataModel.StatusId == 1) {
                            val macAddress = commandDataModel.Data
                            if (commandDataModel.Title == "BLE MACAddress") {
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
                // Status 1 means the device accepted DFU mode. Disconnecting with the callback
                // leads to onDisconnect, which starts the DFU scan.
                if (listData[0].StatusId == 1) {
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
                // Reply to an APN or URL transfer, recognised by a second entry with one of the
                // two titles. When the counter has passed the last packet (apnPacket + 1), the
                // state is reset and the step is marked with entry 0's status; otherwise the next
                // packet is sent. With two packets, the counter is 1 after the header, 2 after
                // chunk one and 3 after chunk two, and 3 equals 2 + 1, which ends the transfer.
                val commandDataModel = listData[1]
                if (commandDataModel.Title == "SET SH URL" ||
                    commandDataModel.Title == "SET SH APN") {
                    if (Constants.apnPacket + 1 == shApnPacketSequence) {
                        // Removes the second entry before marking; entry 0 holds the status that
                        // is used.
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
                // Every other reply, including single-entry SET_SH_APN replies for the GPRS
                // intervals, is marked on status 1. Any other status stops the cycle through
                // onConfigurationFailed.
                if (listData[0].StatusId == 1) {
                    updateExecutionCommandStatus(currentStepSetCommandDetail,
                        listData[0].StatusId == 1)
                } else {
                    onConfigurationFailed(listData[0])
                }
            }
        }
    }

    /**
     * Stops all cycle runnables, drops the link and destroys the manager before choosing the
     * message. The error is Cancel-only, so it logs at once and returns to barcode scanning.
     */
    private fun onConfigurationFailed(commandDataModel: CommandDataModel) {
        mHandler.removeCallbacks(cancelCommand)
        mHandler.removeCallbacks(nextStepSetCommands)
        mHandler.removeCallbacks(executeCurrentStepSetCommands)
        smartDeviceManager.disconnect(false)
        smartDeviceManager.onDestroy()

        // Resolve the failure key with the same helper the logger uses
        val errorMessageKey = MultiFixLogCollector.resolvePwdFailedErrorKey(commandDataModel.Data)

        // The command id of a failed password validation or a failed multiple-password reply wins
        // over the resolved key. Otherwise the key chooses between a configuration failure and a
        // generic connection error.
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
            // For failures other than a configuration failure, the device's Data is added to the
            // log arguments.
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

    /**
     * Returns to barcode scanning, tells that screen whether logs should be sent, and finishes
     * this activity.
     */
    private fun startBarcodeScanActivity() {
        val intent = Intent(this, ScanBarcode::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.putExtra("is_log_should_stop", true)
        intent.putExtra("is_logs_should_send", isLogShouldSend)
        startActivity(intent)
        finish()
    }

    override fun onUpdate(device: SmartDevice?, message: String?) {
        Log.d("AONConnectionActivity", "onUpdate: $message")
        sendUpdate(message ?: "", false, false)
        // A connection failure shows an OK-only error whose wording depends on whether Bluetooth
        // is on. The outcome key comes from the message and the device's GATT status, and the null
        // input and output data keep command hex out of this log.
        if (PasswordError.CONNECTION_FAILED.errorMessage == message) {
            runOnUiThread {
                isDefaultSerialCorrected = false
                binding.txtMessage.text = message
                binding.progressBar.isIndeterminate = false
            }
            val errorMessage = if (Constants.isBluetoothEnabled()) {
                Constants.language.get(
                    "ConnectionInterrupted",
                    "Connection interrupted, please try again",
                )
            } else {
                Constants.language.get(
                    "TurnOnBluetooth",
                    "Please turn on the bluetooth",
                )
            }
            val cancelText = Constants.language.get("OK", "OK")
            errorHandling(
                errorMessage,
                cancelText,
                null,
                "onUpdate",
                MultiFixLogCollector.resolveConnectionErrorKey(
                    message,
                    smartDevice.bluetoothGattStatus,
                ),
                null,
                null,
                "AONConnectionActivity",
                "onUpdate",
                message.orEmpty(),
            )
        } else if ("Forced To Disconnect" == message && currentStepSetCommandDetail != ProcessStep.IDLE) {
            // A forced disconnect counts as an error only while the cycle has not reached IDLE;
            // after IDLE it is ignored. The logs are saved here, and the dialog returns to barcode
            // scanning.
            runOnUiThread {
                isLogShouldSend = true
                isDefaultSerialCorrected = false
                binding.txtMessage.text = ""
                saveFullLogs("onUpdate")
                isErrorOccurred = true
                binding.progressBar.isIndeterminate = false
                dismissActiveDialog()
                activeDialog = Constants.errorDialog(
                    this,
                    Constants.language.get(
                        "ConnectionInterrupted",
                        "Connection interrupted, please try again",
                    ),
                    -1,
                    { dialog, _ ->
                        dialog.dismiss()
                        startBarcodeScanActivity()
                    },
                    Constants.language.get("Cancel", "Cancel"),
                )
            }
        }

    }

    override fun onUpdateRssi(
        device: SmartDevice?,
        rssi: Int,
        status: Int,
        distance: Double,
        range: String?,
    ) {
        currentRssi = rssi
    }

    override fun onMessageUpdate(device: SmartDevice?, message: String) {
        runOnUiThread {
            binding.txtMessage.text = message
        }
    }

    /**
     * Reports a failed default-serial correction as a Cancel-only error that logs and leaves.
     * Blank group passwords get their own outcome key, and the library's input and output hex are
     * logged.
     */
    override fun onCommandFailure(
        device: SmartDevice?,
        message: String,
        from: String,
        isAllGroupPasswordAreBlank: Boolean,
        command: Commands?,
        inputHex: String,
        outputHex: String,
    ) {
        MyBugfender.Log.d("AONConnectionActivity", "onCommandFailure $message, from => $from")
        runOnUiThread {
            isDefaultSerialCorrected = false
            binding.txtMessage.text = message
        }
        val commandName = command?.let { "${it.name} - ${it.commandsIndex}" } ?: ""
        val errorMessage = Constants.language.get(
            "DefaultSerialNotCorrected",
            "The application not able to correct device default serial number. Please try again",
        )
        val cancelText = Constants.language.get("Cancel", "Cancel")
        errorHandling(
            errorMessage,
            cancelText,
            null,
            "onCommandFailure",
            if (isAllGroupPasswordAreBlank) {
                "MISSING_PASSWORDS_FROM_API"
            } else {
                "BLE_CONFIGURATION_COMMAND_FAILED"
            },
            inputHex,
            outputHex,
            "AONConnectionActivity",
            "onCommandFailure($commandName $message)",
        )
    }

    /**
     * Prefers the latest RSSI update and falls back to the scanned value when none has arrived.
     */
    private val RSSI: Int
        get() {
            return if (currentRssi == 0) smartDevice.rssi else currentRssi
        }


    /**
     * Marks the default-serial row done and rescans for the smart-device MAC. Since
     * isDefaultSerialNumber is now cleared, the reconnection through onDeviceFound and onConnect
     * goes on to the configuration cycle.
     */
    override fun onCommandSuccess(device: SmartDevice?, message: String) {
        runOnUiThread {
            binding.txtMessage.text = message
            binding.imgDefaultSerialCorrection.setImageResource(R.drawable.ic_ok_black_24dp)
            binding.imgDefaultSerialCorrection.setColorFilter(
                resources.getColor(
                    R.color.green,
                    null,
                ),
            )
            binding.txtDefaultSerialCorrectionLabel.setTextColor(
                resources.getColor(
                    R.color.colorPrimary,
                    null,
                ),
            )
        }
        isDefaultSerialCorrected = true
        isDefaultSerialNumber = false
        startScanning(
            ScanType.SmartDevices,
            deviceDetails.smartDeviceMacAddress.uppercase(),
        )
    }

    /**
     * Clears the shared APN packet state at the end of the cycle. initShApnVariables does the same
     * after each transfer and also resets the counter and the mode.
     */
    private fun resetSHVariable() {
        Constants.apnList = ArrayList()
        Constants.apnPacket = 0
    }

    /**
     * Stops the cycle runnables and the command timeout, then saves and uploads the log row.
     */
    private fun removeCallbackAndSaveLogs() {
        mHandler.removeCallbacks(nextStepSetCommands)
        mHandler.removeCallbacks(executeCurrentStepSetCommands)
        mHandler.removeCallbacks(cancelCommand)
        saveFullLogs("removeCallbackAndSaveLogs")
    }

    /**
     * Offers a dialog whose button calls connect again; without a device session, nothing is
     * shown.
     */
    @Synchronized
    private fun connectionRetry() {
        try {
            if (Utils.smartDeviceForDashboardActivity != null) {
                dismissActiveDialog()
                activeDialog =
                    Constants.errorDialog(this, 64, { dialog, _ ->
                        dialog.dismiss()
                        connect(smartDevice)
                    })
            }
        } catch (e: Exception) {
            MyBugfender.Log.e("AONConnectionActivity", e)
        }
    }

    /**
     * Asks the device for its static MAC with a single parameter byte of 1. The GET_DFU_MACADDRESS
     * branch of onCommandData handles the reply.
     */
    private fun getStaticMacAddress() {
        try {
            val bytes = ByteArrayOutputStream()
            bytes.write(1)
            fetchData(Commands.GET_DFU_MACADDRESS, bytes.toByteArray())
        } catch (e: Exception) {
            MyBugfender.Log.e("AONConnectionActivity", e)
        }
    }

    /**
     * Every command send passes through here. With a session and a ready manager the command goes
     * out. With a session but a manager that is not ready, the reconnect dialog appears, and
     * without a session an error dialog is shown. Only the first path arms the timeout.
     */
    private fun fetchData(command: Commands, params: ByteArray) {
        if (Utils.smartDeviceForDashboardActivity != null) {
            if (smartDeviceManager.isReady) {
                executeCommand(command, params)
            } else {
                connectionRetry()
            }
        } else {
            dismissActiveDialog()
            activeDialog = Constants.errorDialog(this, 68, { dialog, _ ->
                dialog.dismiss()
            })
        }
    }

    @Synchronized
    private fun executeCommand(command: Commands, data: ByteArray?) {
        mHandler.postDelayed({
            mCurrentCommand = command
            mHandler.removeCallbacks(cancelCommand)
            mHandler.postDelayed(cancelCommand, 5000)
            // The manager may not be set up yet when the delayed command runs
            if (this::smartDeviceManager.isInitialized) {
                smartDeviceManager.sendCommand(command, data)
            }
        }, 100)
    }

    /**
     * Sends the current UTC time in the form the library builds for this device.
     */
    private fun setRealTimeClock() {
        fetchData(
            Commands.SET_REAL_TIME_CLOCK,
            SmartDeviceUtils.getCurrentTimeUtc(smartDeviceManager.device),
        )
    }


    /**
     * Packet: two leading bytes of 1, then eight frame flags, in the order iBeacon, UID, URL, TLM
     * for normal mode and the same four for energy saving. Without a configuration, the fallback
     * turns on only the UID frame in both modes.
     */
    private fun disableIBeacon() {
        val byceStream = ByteArrayOutputStream()

        byceStream.write(1)
        byceStream.write(1)

        smartDeviceDefaultConfiguration?.run {
            byceStream.write(iBeaconFrame)
            byceStream.write(uidFrame)
            byceStream.write(urlFrame)
            byceStream.write(tlmFrame)
            byceStream.write(iBeaconFrameEnergySaving)
            byceStream.write(eddyStoneUIDEnergySaving)
            byceStream.write(eddyStoneURLEnergySaving)
            byceStream.write(eddyStoneTLMEnergySaving)
        } ?: run {
            byceStream.write(0)
            byceStream.write(1)
            byceStream.write(0)
            byceStream.write(0)

            byceStream.write(0)
            byceStream.write(1)
            byceStream.write(0)
            byceStream.write(0)
        }

        fetchData(Commands.SET_EDDYSTONE, byceStream.toByteArray())
    }

    /**
     * Packet: two leading bytes of 1, then GlobalTXPower as a single byte. toByte keeps the low
     * eight bits, so -4 goes out as 0xFC, and byte order has no effect on one byte.
     */
    private fun updateGlobalTXPower() {
        try {
            val bytes1 = ByteArrayOutputStream()
            bytes1.write(1)
            bytes1.write(1)
            val value: ByteBuffer = ByteBuffer.allocate(1)
            value.order(ByteOrder.LITTLE_ENDIAN)
            value.put(smartDeviceDefaultConfiguration!!.GlobalTXPower.toByte())
            bytes1.write(value.array())

            fetchData(Commands.SET_GLOBAL_TX_POWER, bytes1.toByteArray())
        } catch (e: IOException) {
            MyBugfender.Log.e("AONConnectionActivity", e)
        }
    }


    /**
     * 19-byte packet: 0x03 0x01, then the namespace and instance IDs as bytes with dashes removed.
     * The last byte stays zero.
     */
    private fun eddyStoneUidCommand() {
        try {
            val nameSpace = deviceDetails.eddystoneNameSpace.replace("-", "")
            val eddystoneUid = deviceDetails.eddystoneUid
            Log.d("AONConnectionActivity", "eddyStoneUidCommand: $nameSpace $eddystoneUid")

            val instanceID: String = eddystoneUid.replace("-", "")

            val data = ByteArray(19)
            data[0] = 0x03
            data[1] = 0x01

            // 10-byte namespace followed by 6-byte instance id
            val appId = Utils.hexToBytes(nameSpace)
            // copyOf pads a short ID with zeros or cuts a long one; for example, 8 namespace bytes
            // become 10 with two trailing zeros.
            val eddyApp = Arrays.copyOf(appId, 10)

            val beaconId = Utils.hexToBytes(instanceID)
            val eddyBeacon = Arrays.copyOf(beaconId, 6)

            System.arraycopy(eddyApp, 0, data, 2, eddyApp.size)
            System.arraycopy(eddyBeacon, 0, data, 2 + eddyApp.size, eddyBeacon.size)

            fetchData(Commands.SET_EDDYSTONE, data)
        } catch (e: Exception) {
            MyBugfender.Log.e("AONConnectionActivity", e)
            // A build failure runs the timeout handler at once instead of waiting five seconds.
            mHandler.post(cancelCommand)
        }
    }


    /**
     * This function updates the Eddy stone command packet by extracting the corresponding values from the scheme prefix and domain code. The packet length is set to 19 bytes, and the first two bytes are transmitted each time during the command packet update.
     */
    private fun updateEddystoneUrlCommand() {
        try {
            // Layout: [0..1] frame header, [2] scheme index, [3..] body of up to 16 bytes (15 with
            // a domain code), then one domain-code byte and the remaining suffix up to byte 18.
            val urlPacket = ByteArray(19)
            urlPacket[0] = 0x04
            urlPacket[1] = 0x01

            var temp = deviceDetails.eddystoneURL
            // Every matching scheme prefix is removed from the text, and since the loop does not
            // stop, the last match in list order sets the scheme index.
            var order: Byte = 0

            // preset scheme
            Utils.urlSchemePrefix.forEachIndexed { i, keyword ->
                if (temp.indexOf(keyword) > -1) {
                    temp = temp.replace(keyword, "")
                    order = i.toByte()
                }
            }

            // url's suffix
            var shift = -1
            var suffix = ""
            // Only the first domain code in list order that occurs is used. Its index goes into
            // the packet, the text before it becomes the body and the text after it the suffix.
            for (i in Utils.urlDomainCode.indices) {
                val keyword = Utils.urlDomainCode[i]
                val idx = temp.indexOf(keyword)
                if (idx > -1) {
                    suffix = temp.substring(idx + Utils.urlDomainCode[i].length)
                    temp = temp.substring(0, idx)
                    shift = i
                    break
                }
            }

            urlPacket[2] = order

            // trim the path part after '/'
            if (temp.indexOf("eiot.co") > -1 && temp.indexOf('/') > -1) {
                // For URLs on one fixed host, whitespace around the path after the first slash is
                // trimmed.
                val path = temp.substring(temp.indexOf('/') + 1)
                if (!path.equals("", true)) {
                    temp = temp.replace(
                        temp.substring(temp.indexOf('/') + 1),
                        temp.substring(temp.indexOf('/') + 1).trim { it <= ' ' }
                    )
                }
            }

            // scheme body
            var len = temp.toByteArray(Charsets.UTF_8).size

            // Caps the body so the fields fit: 16 bytes at 3..18 when there is no domain code, or
            // 15 so the code byte still fits.
            val bodyMax = if (shift > -1) 15 else 16
            if (len > bodyMax) {
                len = bodyMax
            }
            System.arraycopy(temp.toByteArray(Charsets.UTF_8), 0, urlPacket, 3, len)

            if (shift > -1) {
                // A domain code of index 0 with nothing after it is written as 0x07 instead of 0.
                if (suffix.isEmpty() && shift == 0) urlPacket[len + 3] = 0x07
                else urlPacket[len + 3] = shift.toByte()
            }

            // domain suffix
            if (suffix.length > 0 || !suffix.equals("", true)) {
                // Suffix bytes follow the code byte and are cut at the end of the packet. For
                // example, a 10-byte body fills 3..12, the code goes at 13 and at most 5 suffix
                // bytes fit at 14..18; a 15-byte body leaves room for none.
                val restVal = temp.indexOf("eiot.co")
                val rest = suffix.toByteArray(Charsets.UTF_8)
                var restLen = rest.size
                if (restLen + len + 4 > 19) restLen = 19 - (len + 4)
                System.arraycopy(rest, 0, urlPacket, len + 4, restLen)
            }

            // This 100 ms delay comes on top of the one inside executeCommand.
            mHandler.postDelayed({
                fetchData(Commands.SET_EDDYSTONE, urlPacket)
            }, 100)

        } catch (e: Exception) {
            MyBugfender.Log.e("AONConnectionActivity", e)
            mHandler.post(cancelCommand)
        }
    }


    /**
     * This function is responsible for updating the frequency of "AdvertisementFrequency" commands.
     */
    private fun updateAdvertisementFrequency() {
        // Sends AdvertisementFrequency as a little-endian short, so 1000 goes out as E8 03.
        try {
            val output = ByteArrayOutputStream()

            val param9 = ByteBuffer.allocate(2)
            param9.order(ByteOrder.LITTLE_ENDIAN)
            param9.putShort(smartDeviceDefaultConfiguration!!.AdvertisementFrequency)
            output.write(param9.array())

            val param = output.toByteArray()
            fetchData(Commands.SET_ADVERTISING_PERIOD, param)
        } catch (e: IOException) {
            MyBugfender.Log.e("AONConnectionActivity", e)
            mHandler.post(cancelCommand)
        }
    }

    /**
     * Packet: 0x01, then the interval as a little-endian short, then the power as one byte.
     * Without a configuration the interval is 5000 (sent as 88 13) and the power is 0.
     */
    private fun updatePowerSavingAdvertisementFrequency() {
        try {
            val adrverstInterval =
                smartDeviceDefaultConfiguration?.EnergySavingAdvertisementInterval ?: 5000
            val transmitPoweVal =
                smartDeviceDefaultConfiguration?.EnergySavingGlobalTXPower ?: 0
            val output = ByteArrayOutputStream()
            output.write(0x01)
            val param6 = ByteBuffer.allocate(2)
            param6.order(ByteOrder.LITTLE_ENDIAN)
            param6.putShort(adrverstInterval.toShort())
            output.write(param6.array())

            val param7 = ByteBuffer.allocate(1)
            param7.order(ByteOrder.LITTLE_ENDIAN)
            param7.put(transmitPoweVal.toByte())
            output.write(param7.array())

            val param = output.toByteArray()

            fetchData(Commands.SET_INSIGMA_FRAME_POWER_SAVING_PARA, param)
        } catch (e: Exception) {
            MyBugfender.Log.e("AONConnectionActivity", e)
        }
    }


    /**
     * iBeacon
     */
    private fun iBeaconUUIDCommand() {
        // Packet: 0x02 0x01 followed by the UUID bytes. A 36-character UUID loses its four dashes
        // and becomes 16 bytes, which gives an 18-byte packet.
        try {
            val output = ByteArrayOutputStream()
            // Write two bytes for iBeacon frame packet
            output.write(0x02)
            output.write(0x01)


            // Format UUID
            val beaconUUID = Utils.hexToBytes(deviceDetails.iBeaconUuid.replace("-", ""))
            // Write the updated UUID into the packet
            output.write(beaconUUID)

            val param = output.toByteArray()
            fetchData(Commands.SET_EDDYSTONE, param)
        } catch (e: Exception) {
            MyBugfender.Log.e("AONConnectionActivity", e)
            mHandler.post(cancelCommand)
        }
    }


    /**
     * This function is responsible for sending the iBeacon major and minor values to the device.
     */
    private fun iBeaconMajorMinorCommand() {
        try {
            val output = ByteArrayOutputStream()
            // Write two bytes for iBeacon frame packet
            output.write(0x02)
            output.write(0x02)


            // Major and minor are written by BinaryReader, then RSSIat1meter as one byte;
            // toByte().toInt() keeps the low eight bits, so -59 is written as 0xC5.
            BinaryReader.writeUInt16(output, deviceDetails.iBeaconMajor.toInt())
            BinaryReader.writeUInt16(output, deviceDetails.iBeaconMinor.toInt())
            // Write the rssi into the packet (1m)
            output.write(smartDeviceDefaultConfiguration!!.RSSIat1meter.toByte().toInt())

            val param = output.toByteArray()
            fetchData(Commands.SET_EDDYSTONE, param)
        } catch (e: Exception) {
            MyBugfender.Log.e("AONConnectionActivity", e)
        }
    }


    /**
     * This function is responsible for sending the default motion threshold to the device.
     */
    private fun motionThresholdCommand() {
        // Writes fixed values only; nothing comes from the record or the configuration.
        try {
            val output = ByteArrayOutputStream()
            BinaryReader.writeUInt16(output, 0)
            BinaryReader.writeUInt16(output, 0)
            output.write(0)
            output.write(0x19)
            output.write(10)

            val param = output.toByteArray()
            fetchData(Commands.SET_SENSOR_THRESHOLD, param)
        } catch (e: Exception) {
            MyBugfender.Log.e("AONConnectionActivity", e)
        }
    }


    /**
     * This function is responsible for sending the Gprs Main Interval command to the device.
     */
    private fun gprsMainIntervalCommand() {

        try {

            // A leading 0x03 marks this interval set on the SET_SH_APN command, and the three
            // values follow.
            val output = ByteArrayOutputStream()
            output.write(0x03)
            //Wake up timer interval
            if (smartDevice.smartDeviceType == SmartDeviceType.SollatekFFM2BB) {
                BinaryReader.writeUInt16(output, 1440)
            } else {
                BinaryReader.writeUInt16(output, 0)
            }
            //No movement time interval - 1440 = 24hours
            BinaryReader.writeUInt16(output, 1440)
            //Pitch and roll change time interval - 60min
            BinaryReader.writeUInt16(output, 60)

            fetchData(Commands.SET_SH_APN, output.toByteArray())
        } catch (e: Exception) {
            MyBugfender.Log.e("AONConnectionActivity", e)
        }
    }


    /**
     * This function is responsible for sending the Gprs Battery Interval command to the device.
     */
    private fun gprsBatteryIntervalCommand() {
        try {
            val output = ByteArrayOutputStream()
            // A leading 0x04 tells this set apart from the main set sent on the same command. Only
            // the first value differs by device type.
            output.write(0x04)
            //Wake up timer interval
            if (smartDevice.smartDeviceType == SmartDeviceType.SmartTagAON) {
                BinaryReader.writeUInt16(output, 7200)
                //No movement time interval - 120min = 2hours
                BinaryReader.writeUInt16(output, 120)
                //Pitch and roll change time interval - 120min = 2 hours
                BinaryReader.writeUInt16(output, 120)
            } else {
                BinaryReader.writeUInt16(output, 1440)
                //No movement time interval - 120min = 2hours
                BinaryReader.writeUInt16(output, 120)
                //Pitch and roll change time interval - 120min = 2 hours
                BinaryReader.writeUInt16(output, 120)
            }

            fetchData(Commands.SET_SH_APN, output.toByteArray())
        } catch (e: Exception) {
            MyBugfender.Log.e("AONConnectionActivity", e)
        }
    }


    /**
     * This function is responsible for sending the set SH Apn or URL command to the device.
     */
    private fun setShApnOrUrl() {

        // Called once per packet: first for the header, then once after each reply until
        // onCommandData sees the last packet.
        shApnValue = when (isForSetSHUrl) {
            true -> deviceDetails.gatewayURL
            false -> deviceDetails.gatewayAPN
        }

        // Header stage. The packet count rounds the length up to 17-character chunks: 20 gives 20
        // / 17 = 1, plus 1, so 2, while 17 and 34 divide exactly. An empty value counts as one
        // packet. Only counts of one to three fill apnList, which covers values of up to 50
        // characters. The count lives in Constants and is computed only while it is 0.
        if (shApnPacketSequence == 0) {
            if (Constants.apnPacket == 0) {
                Constants.apnPacket = shApnValue.length / 17
                if (shApnValue.length == 17 || shApnValue.length == 34) {
                    // Exact multiple of 17, no rounding up
                } else Constants.apnPacket++

            }

            when (Constants.apnPacket) {
                0x01 -> {
                    Constants.apnList.add(shApnValue)
                }

                0x02 -> {
                    Constants.apnList.add(shApnValue.substring(0, 17))
                    Constants.apnList.add(shApnValue.substring(17, shApnValue.length))
                }

                0x03 -> {
                    Constants.apnList.add(shApnValue.substring(0, 17))
                    Constants.apnList.add(shApnValue.substring(17, 34))
                    Constants.apnList.add(shApnValue.substring(34, shApnValue.length))
                }
            }
            try {
                val type = if (isForSetSHUrl) 0x02 else 0x01
                val output = ByteArrayOutputStream()
                output.write(type)
                output.write(Constants.apnPacket)
                // write(int) keeps only the low eight bits of the length.
                output.write(shApnValue.length)
                // The counter moves to 1 only when the header is actually sent, one second later.
                mHandler.postDelayed({
                    shApnPacketSequence++
                    val param = output.toByteArray()
                    fetchData(Commands.SET_SH_APN, param)
                }, 1000)
            } catch (e: Exception) {
                MyBugfender.Log.e("AONConnectionActivity", e)
            }
        } else {
            // Chunk stage: packet number n carries apnList[n - 1] as UTF-8 and is sent one second
            // after the previous reply.
            mHandler.postDelayed({
                val output = ByteArrayOutputStream()
                try {
                    val type = if (isForSetSHUrl) 0x02 else 0x01
                    output.write(type)
                    output.write(shApnPacketSequence)
                    val apn = Constants.apnList[shApnPacketSequence - 1]
                    output.write(apn.toByteArray(Charsets.UTF_8))
                    shApnPacketSequence++

                    val param = output.toByteArray()
                    fetchData(Commands.SET_SH_APN, param)
                } catch (e: Exception) {
                    MyBugfender.Log.e("AONConnectionActivity", e)
                }
            }, 1000)
        }

    }

    /**
     * Resets the transfer state after a finished APN or URL transfer, so the next transfer
     * computes its packet count again.
     */
    private fun initShApnVariables() {
        shApnPacketSequence = 0
        Constants.apnPacket = 0
        Constants.apnList = arrayListOf()
        isForSetSHUrl = false
    }

    /**
     * This function is responsible for sending the SH Apn command to the device.
     */
    private fun apnCommand() {
        isForSetSHUrl = false
        setShApnOrUrl()
    }

    /**
     * This function is responsible for sending the SH URL command to the device.
     */
    private fun urlCommand() {
        isForSetSHUrl = true
        setShApnOrUrl()
    }


    /**
     * Marks the given command as succeeded or failed on screen and moves on to the next step.
     */
    private fun updateExecutionCommandStatus(commandDetail: ProcessStep, success: Boolean) {
        // The row is updated on the UI thread, and the next step is posted only when both views
        // exist for this step. A failure paints the row red, sets FAIL and still posts
        // nextStepSetCommands, which then ends the cycle without sending more.
        mHandler.removeCallbacks(cancelCommand)
        runOnUiThread {
            val imageView = installationCommandImageViewKeyList[commandDetail]
            val textView: TextView? = installationCommandTextViewKeyList[commandDetail]
            if (imageView != null && textView != null) {
                if (success) {
                    imageView.setColorFilter(resources.getColor(R.color.green, null))
                    imageView.setImageResource(R.drawable.ic_ok_black_24dp)
                    textView.setTextColor(resources.getColor(R.color.colorPrimary, null))
                } else {
                    imageView.setColorFilter(resources.getColor(R.color.red, null))
                    imageView.setImageResource(R.drawable.ic_cancel_black_24dp)
                    textView.setTextColor(resources.getColor(R.color.textColor, null))
                    isConfigurationRunning = false
                    currentStepSetCommand = ProcessStep.FAIL
                }
                Log.d("AONConnectionActivity", "updateExecutionCommandStatus: current Step => ${currentStepSetCommand.name}")
                mHandler.post(nextStepSetCommands)
            }
        }
    }

    /**
     * An indeterminate spinner stands for work in progress.
     */
    private fun showProgressBar(isProgressBarVisible: Boolean) {
        runOnUiThread {
            binding.progressBar.isIndeterminate = isProgressBarVisible
        }
    }

    /**
     * Public and synchronized. It removes the timeout first, so a deliberate disconnect is not
     * reported as a timed-out command, and it disconnects only while connected. The DFU path
     * passes true, and onDisconnect is where the DFU scan starts.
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

    /**
     * isUploadBugFender sends the line to the remote log instead of only to Logcat. The text
     * always replaces the status line, and showToast adds a short toast.
     */
    private fun sendUpdate(text: String, showToast: Boolean, isUploadBugFender: Boolean) {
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
        // Loads the configuration JSON for the record's device type. Without a row, or with an
        // empty config, nothing starts and no message is shown. Otherwise, after 500 ms, a
        // disconnected manager gets the reconnect dialog, and a connected one starts the cycle at
        // START.
        try {
            val listOfScriptModel = SqLiteSmartDeviceTypeConfigModel().load(
                applicationContext,
                " SmartDeviceTypeId = ?",
                arrayOf(deviceDetails.smartDeviceTypeId.toString())
            )
            if (listOfScriptModel!!.isEmpty().not() && TextUtils.isEmpty((listOfScriptModel[0] as SqLiteSmartDeviceTypeConfigModel).smartDeviceTypeConfig).not()) {
                // get json of scripts
                val smartDeviceTypeConfig = (listOfScriptModel[0] as SqLiteSmartDeviceTypeConfigModel).smartDeviceTypeConfig
                MyBugfender.Log.d("AONConnectionActivity", "SmartDeviceTypeConfig : $smartDeviceTypeConfig")
                val responseJson = JSONObject(smartDeviceTypeConfig)
                smartDeviceDefaultConfiguration = SmartDeviceDefaultConfiguration(responseJson)
                this.mHandler.postDelayed(
                    {
                        if (smartDeviceManager.isDisconnected()) {
                            isConnectedSingleTime = false
                            connectionRetry()
                            return@postDelayed
                        }
                        // Start Setting Configs To Device.
                        isConfigurationRunning = true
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

    /**
     * Clears the status line.
     */
    fun onExternalDialogDismiss() {
        sendUpdate("", false, false)
    }

    /**
     * Clears the flags, releases the manager and the scanner, unregisters the receiver, closes the
     * dialog and drops every pending handler post, so no timeout or step runs afterwards.
     */
    override fun onDestroy() {
        super.onDestroy()
        isDefaultSerialNumber = false
        isFirmwareUpdateAvailable = false
        destroyConnectionManager()
        bluetoothLeScanner?.onDestroy()
        unRegisterFirmwareUploadBroadcast()
        dismissActiveDialog()
        if (::mHandler.isInitialized) {
            mHandler.removeCallbacksAndMessages(null)
        }
    }

    /**
     * The device's address alone decides which branch runs; DFU is started only during a DFU scan,
     * for the reference MAC.
     */
    override fun onDeviceFound(
        scanner: BluetoothLeScanner?,
        mDeviceStore: BluetoothLeDeviceStore?,
        device: SmartDevice?,
        context: Context,
        thirdPartyScanEnable: Boolean,
        smartDeviceModel: SmartDeviceModel?
    ) {
        if (device != null) {
            // The cooler MAC is compared in any letter case, the other addresses exactly. The
            // device MAC is checked first, whatever the scan type.
            when {
                device.address.equals(deviceDetails.smartDeviceMacAddress, ignoreCase = true) -> {
                    stopScan()
                    connect(device)
                }
                device.address == "1C:CA:E3:2F:FF:FF" -> {
                    stopScan()
                    connect(device)
                }
                scanner?.scanType == ScanType.DfuDevices && device.address == referenceMacAddress -> {
                    stopScan()
                    startDFUProcess(device)
                }
            }
        }
    }

    /**
     * Builds the DFU request: bonding is not kept, packet receipt notifications are off, there are
     * three retries and the firmware comes from applicationFilePath. The scan timer stops and the
     * 35-second watchdog starts before the service is launched, and progress then arrives through
     * mDfuProgressListener.
     */
    private fun startDFUProcess(smartDevice: SmartDevice) {
        try {
            MyBugfender.Log.d("AONConnectionActivity", "startDFUProcess: firmwarePath => $applicationFilePath")
            val dfuInitiator: DfuServiceInitiator = DfuServiceInitiator(smartDevice.address)
                .setDeviceName(smartDevice.name)
                .setPacketsReceiptNotificationsEnabled(false)
                .setKeepBond(false)
                .setNumberOfRetries(3)
            registerDFUProgressListener()
            DfuServiceInitiator.createDfuNotificationChannel(this)
            // %S in the format prints both values in upper case.
            updateStatusMessage(
                String.format(Constants.language["DFUProcessStartDevice", "DFU Process for Serial : %S  MacAddress : %S"]!!,
                    smartDevice.name,
                    smartDevice.address.trim())
            )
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

    /**
     * Stops the timer and the scan without its finish callback, then disposes of the scanner.
     */
    private fun stopScan() {
        stopTimer()
        bluetoothLeScanner?.let {
            it.stopScanDeviceWithoutCallback()
            it.onDestroy()
        }
    }

    /**
     * A scan that ends without a match ends the session. Both errors are Cancel-only, so they log
     * and leave; the message depends on which kind of scan ran.
     */
    override fun onScanFinished(
        scanner: BluetoothLeScanner?,
        mDeviceStore: BluetoothLeDeviceStore?,
        context: Context,
        thirdPartyScanEnable: Boolean
    ) {
        stopTimer()
        when (scanner?.scanType ?: ScanType.SmartDevices) {
            ScanType.DfuDevices -> {
                errorHandling(Constants.language["DfuDeviceNotFound", "Unable to find the DFU device"]!!,
                    Constants.language["Cancel", "Cancel"]!!,
                    null,
                    "onScanFinished",
                    "BLE_DEVICE_NOT_FOUND_BLE_SCANNING",
                    "",
                    "",
                    *arrayOf(deviceDetails.smartDeviceSerialNumber,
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
                    *arrayOf(deviceDetails.smartDeviceSerialNumber,
                        "AONConnectionActivity",
                        "onScanFinished ScanType: ${scanner?.scanType}")
                )
            }
        }
    }

    /**
     * Handles a failed scan the same way as onScanFinished. The message embeds the library's
     * failure text and is not localised, and the outcome key depends on the scan type.
     */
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
                ScanType.DfuDevices -> "BLE_DFU_SCANNING_ERROR"
                else -> "BLE_SCANNING_ERROR"
            },
            "",
            "",
            *arrayOf(errorCode.toString(), "AONConnectionActivity", "onScanFailed")
        )
    }


    /**
     * Posts the timer at once; after that it reposts itself every 300 ms.
     */
    private fun startTimer() {
        startTime = SystemClock.uptimeMillis()
        mHandler.postDelayed(updateTimerThread, 0)
    }

    private fun stopTimer() {
        mHandler.removeCallbacks(updateTimerThread)
    }

    /**
     * Paints the firmware row as failed and clears the status text and any open dialog.
     */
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
        mHandler.postDelayed(dfuConnectionTimeout, 35000)
        // sendUpdate posts to the UI thread itself as well.
        runOnUiThread {

            sendUpdate("Updating firmware... $dfuPercentage%", false, false)
        }
    }

    /**
     * Marks the firmware row done and records success here and in MultiFixLogCollector. It then
     * rescans: a default-serial device by its fixed address, any other by the smart-device MAC.
     * The reconnection goes through onDeviceFound and onConnect.
     */
    private fun onDFUSuccess(message: String) {
        runOnUiThread {
            binding.txtMessage.text = message
            binding.imgDFU.setImageResource(R.drawable.ic_ok_black_24dp)
            binding.imgDFU.setColorFilter(resources.getColor(R.color.green, null))
            binding.txtFirmwareUpdateLabel.setTextColor(resources.getColor(R.color.colorPrimary, null))
        }
        this.isDfuSuccess = true
        this.isFirmwareUpdateAvailable = false
        MultiFixLogCollector.isDFUCompleted = true
        if (isDefaultSerialNumber)
            startScanning(ScanType.SmartDevices, "1C:CA:E3:2F:FF:FF")
        else
            startScanning(ScanType.SmartDevices, deviceDetails.smartDeviceMacAddress.uppercase())
    }

    // Same instance is used for registering and unregistering the upload broadcast
    private val firmwareUploadReceiver = MyBroadcastReceiver()
    @Synchronized
    private fun saveFullLogs(callingFrom: String) {
        Log.d("AONConnectionActivity", "saveFullLogs: $callingFrom")
        lifecycleScope.launch {
            // One row per smart-device MAC: an existing row is updated, otherwise a new one is
            // created. The MAC is embedded in the selection text.
            val temp =
                SqliteMultiFixConfig().load(
                    this@AONConnectionActivity,
                    "MacAddress = '${deviceDetails.smartDeviceMacAddress}'"
                )
            val config = if (temp.isNotEmpty()) {
                temp[0]
            } else {
                SqliteMultiFixConfig()
            }

            config.dfuSuccess = isDfuSuccess.toString()
            config.defaultSerialCorrectionStatus = isDefaultSerialCorrected.toString()
            config.configSuccess = isConfigurationUpdated.toString()
            config.macAddress = deviceDetails.smartDeviceMacAddress
            config.serialNumber = deviceDetails.smartDeviceSerialNumber
            config.staticMac = deviceDetails.staticMac
            config.beforeDFUVersion = beforeDfuVersion
            config.afterDFUVersion = afterDfuVersion
            config.deviceFound = "true"

            config.eddystoneUID = deviceDetails.eddystoneUid
            config.eddystoneURL = deviceDetails.eddystoneURL
            config.eddystoneInstanceName = deviceDetails.eddystoneNameSpace

            config.iBeaconMajor = deviceDetails.iBeaconMajor.toString()
            config.iBeaconMinor = deviceDetails.iBeaconMinor.toString()
            config.iBeaconUUID = deviceDetails.iBeaconUuid

            config.gatewayApn = deviceDetails.gatewayAPN
            config.gatewayUrl = deviceDetails.gatewayURL

            config.battery = smartDevice.batteryLevel.toString()

            config.rssi = smartDevice.rssi.toString()
            config.multiPasswordEnable = smartDevice.isMultiPasswordEnable.toString()
            config.deepSleepStatus = smartDevice.isInDeepSleep.toString()

            config.description = if (isConfigurationUpdated) "All configuration updated successful" else ""

            config.appVersion = JVMField.appVersion
            config.osName = "Android ${JVMField.osName}"
            config.deviceManufacturer = JVMField.deviceManufacturer
            config.deviceModel = JVMField.deviceModel
            config.gwMac = JVMField.gwMac
            // 0 marks the row as pending; the upload observer deletes it once it has been
            // uploaded.
            config.isUploaded = 0
            config.save(this@AONConnectionActivity)

            connectionViewModel.uploadConfigurationLogsV2(config)
        }
    }

    /**
     * Clears the success flag and shows a Cancel-only error, which logs the outcome and returns to
     * barcode scanning.
     */
    private fun onDFUFailure(message: String, callingFrom: String, sessionOutcome: String, vararg args: String) {
        isDfuSuccess = false
        val btnText = Constants.language.get("Cancel", "Cancel")
        errorHandling(message, btnText, callingFrom = callingFrom, sessionOutcome = sessionOutcome, args = *args)
    }

    private fun removeDfuConnectionTimeoutCallback() {
        mHandler.removeCallbacks(dfuConnectionTimeout)
    }

    /**
     * Aborts only a flash that has started and is not already aborted; errors are only logged.
     */
    private fun abort() {
        try {
            if (controller != null && !controller!!.isAborted) {
                controller!!.abort()
            }
        } catch (e: Exception) {
            MyBugfender.Log.e("AONConnectionActivity", e)
        }
    }

    private fun registerDFUProgressListener() {
        try {
            DfuServiceListenerHelper.registerProgressListener(this, mDfuProgressListener)
        } catch (e: Exception) {
            MyBugfender.Log.e("AONConnectionActivity", e)
        }
    }

    fun unregisterDFUProgressListener() {
        try {
            DfuServiceListenerHelper.unregisterProgressListener(this, mDfuProgressListener)
        } catch (e: Exception) {
            MyBugfender.Log.e("AONConnectionActivity", e)
        }
    }


    /**
     * ViewModelProvider returns the activity's existing ConnectionViewModel if there is one; the
     * factory lambda runs only when a new one must be created.
     */
    private fun provideConnectionViewModel(connectionRepository: ConnectionRepository): ConnectionViewModel {
        return ViewModelProvider(
            this,
            factory = ViewModelProviderFactory(ConnectionViewModel::class) {
                ConnectionViewModel(
                    connectionRepository
                )
            }
        )[ConnectionViewModel::class.java]
    }

    /**
     * Keeps one LocalBroadcastManager and registers the shared receiver for the upload action that
     * broadcastFirmwareUpdate sends.
     */
    private fun registerFirmwareUploadBroadcast(context: Context?) {
        try {
            if (broadcastManager == null) {
                broadcastManager = LocalBroadcastManager.getInstance(context!!)
            }
            val intentFilter = IntentFilter()
            intentFilter.addAction("com.galdero.multifix.ACTION_UPLOAD")
            broadcastManager!!.registerReceiver(firmwareUploadReceiver, intentFilter)
        } catch (e: Exception) {
            MyBugfender.Log.e("AONConnectionActivity", e)
        }
    }

    private fun unRegisterFirmwareUploadBroadcast() {
        try {
            if (broadcastManager != null) {
                broadcastManager!!.unregisterReceiver(firmwareUploadReceiver)
            }
        } catch (e: Exception) {
            MyBugfender.Log.e("AONConnectionActivity", e)
        }
    }

    /**
     * Starts a firmware-record upload unless one is already running; uploadFirmware is created in
     * init.
     */
    inner class MyBroadcastReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                "com.galdero.multifix.ACTION_UPLOAD" -> {
                    if (!uploadFirmware.isUploadInProgress) {
                        uploadFirmware.checkForAvailableRecordsToUpload(context)
                    } else {
                        MyBugfender.Log.d(
                            "AONConnectionActivity",
                            "Firmware uploading process running"
                        )
                    }
                }
            }
        }
    }

    /**
     * Writes the outcome to the remote log, then to MultiFixLogCollector with a description and a
     * next step looked up by outcome key; a missing lookup becomes an empty string.
     */
    private fun logError(
        sessionOutcome: String,
        args: Array<String>,
        rssi: Int = 0,
        inputData: String = "",
        outputData: String = "",
        stopLogCapture: Boolean = false
    ) {
        MyBugfender.Log.e("AONConnectionActivity",
            "logError: $sessionOutcome | args => $args | rssi => $rssi | inputData => $inputData | outputData => $outputData | stopLogCapture => $stopLogCapture"
        )

        val errorDescription = ProblemSolutionMapper.getOutcomeDescription(
            sessionOutcome,
            *args
        ) ?: ""
        val nextAction = ProblemSolutionMapper.getNextStep(sessionOutcome) ?: ""

        MultiFixLogCollector.logError(
            this,
            sessionOutcome,
            errorDescription,
            nextAction,
            rssi,
            inputData,
            outputData,
            false,
            stopLogCapture = stopLogCapture
        )
    }

    /**
     * The remaining callbacks of the implemented interfaces are left empty; data, GATT errors and
     * progress reports are not used here.
     */
    override fun onData(
        smartDevice: SmartDevice?,
        configCommands: Commands?,
        bleTagModelList: java.util.ArrayList<BLETagModel?>?,
        healthEntityStream: ByteArrayOutputStream?
    ) {
    }

    override fun onGattError() {
    }

    override fun onDataProgress(device: SmartDevice?, current: Int, total: Int) {
    }

    override fun onImageDownloadProgress(device: SmartDevice?, bytes: Int, total: Int) {
    }

    override fun onImageDownloadCompleted(
        device: SmartDevice?,
        isComplete: Boolean,
        outputSteam: ByteArrayOutputStream?
    ) {
    }

    /**
     * BaseActivity hooks with no work to do here; setup happens in init.
     */
    override fun setListener() {
    }

    override fun process() {
    }
}
