package com.galdero.multifix.ui.fix.connection

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler
import android.util.Log
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.bugfender.sdk.MyBugfender
import com.zendeto.androidlelibrary.ble.ScannerCallback
import com.zendeto.androidlelibrary.ble.SmartDevice
import com.zendeto.androidlelibrary.ble.SmartDeviceCallback
import com.zendeto.androidlelibrary.config.Commands
import com.zendeto.androidlelibrary.firmware.UploadFirmware
import com.zendeto.androidlelibrary.model.BLETagModel
import com.zendeto.androidlelibrary.sqlite.SqliteMultiFixConfig
import com.galdero.multifix.base.BaseActivity
import com.galdero.multifix.base.ViewModelProviderFactory
import com.galdero.multifix.data.local.MultiFixLogCollector
import com.galdero.multifix.data.local.ProblemSolutionMapper
import com.galdero.multifix.data.remote.model.Device
import com.galdero.multifix.data.remote.repository.ConnectionRepository
import com.galdero.multifix.databinding.ActivityAonConnectionBinding
import com.galdero.multifix.ui.fix.connection.defaultserial.DefaultSerialNumberCallback
import com.galdero.multifix.ui.fix.connection.model.ConnectionViewModel
import com.galdero.multifix.utils.Constants
import com.galdero.multifix.utils.JVMField
import kotlinx.coroutines.launch
import no.nordicsemi.android.dfu.DfuProgressListener
import no.nordicsemi.android.dfu.DfuServiceController
import no.nordicsemi.android.dfu.DfuServiceListenerHelper
import java.io.ByteArrayOutputStream

class AONConnectionActivity : BaseActivity<ActivityAonConnectionBinding>(),
    SmartDeviceCallback,
    DefaultSerialNumberCallback, ScannerCallback {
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

    companion object {
    }

    private lateinit var uploadFirmware: UploadFirmware
    var broadcastManager: LocalBroadcastManager? = null

    // Same instance is used for registering and unregistering the upload broadcast
    private val firmwareUploadReceiver = MyBroadcastReceiver()

    private var beforeDfuVersion = "0.0"
    private var afterDfuVersion = "0.0"
    private var isConfigurationUpdated: Boolean = false
    private var isDfuSuccess: Boolean = false
    private var isDefaultSerialCorrected: Boolean = false
    private lateinit var smartDevice: SmartDevice
    private lateinit var deviceDetails: Device
    private lateinit var connectionViewModel: ConnectionViewModel
    private var controller: DfuServiceController? = null

    @Synchronized
    private fun saveFullLogs(callingFrom: String) {
        Log.d("AONConnectionActivity", "saveFullLogs: $callingFrom")
        lifecycleScope.launch {
            val temp =
                SqliteMultiFixConfig().load(
                    this@AONConnectionActivity,
                    "MacAddress = '${deviceDetails.smartDeviceMacAddress}'"
                )
            // There is at most one stored row per MAC address. If a row exists, it is updated in
            // place so repeated calls overwrite it. Otherwise a fresh record is created.
            val config = if (temp.isNotEmpty()) {
                temp[0]
            } else {
                SqliteMultiFixConfig()
            }

            // Outcome flags are stored as the strings "true" or "false", not as booleans.
            config.dfuSuccess = isDfuSuccess.toString()
            config.defaultSerialCorrectionStatus = isDefaultSerialCorrected.toString()
            config.configSuccess = isConfigurationUpdated.toString()
            config.macAddress = deviceDetails.smartDeviceMacAddress
            config.serialNumber = deviceDetails.smartDeviceSerialNumber
            config.staticMac = deviceDetails.staticMac
            // Versions stay "0.0" unless DFU reports them, so a session without DFU saves "0.0"
            // for both.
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

            // A failed or partial configuration saves an empty description.
            config.description = if (isConfigurationUpdated) "All configuration updated successful" else ""

            config.appVersion = JVMField.appVersion
            config.osName = "Android ${JVMField.osName}"
            config.deviceManufacturer = JVMField.deviceManufacturer
            config.deviceModel = JVMField.deviceModel
            config.gwMac = JVMField.gwMac
            // Resetting to 0 marks the row as pending, so a previously uploaded row is sent again
            // after each save.
            config.isUploaded = 0
            config.save(this@AONConnectionActivity)

            connectionViewModel.uploadConfigurationLogsV2(config)
        }
    }

    /**
     * Clears the DFU success flag before the error is shown, so any log saved afterwards records
     * the failure. Extra args are passed through unchanged for the outcome text.
     */
    private fun onDFUFailure(message: String, callingFrom: String, sessionOutcome: String, vararg args: String) {
        isDfuSuccess = false
        val btnText = Constants.language.get("Cancel", "Cancel")
        errorHandling(message, btnText, callingFrom = callingFrom, sessionOutcome = sessionOutcome, args = *args)
    }

    private lateinit var dfuConnectionTimeout: Runnable
    private lateinit var mHandler: Handler

    /**
     * Needs mHandler and dfuConnectionTimeout to be initialised first; otherwise lateinit access
     * throws.
     */
    private fun removeDfuConnectionTimeoutCallback() {
        mHandler.removeCallbacks(dfuConnectionTimeout)
    }

    private fun abort() {
        try {
            // Aborts only a running DFU. It does nothing when no controller was stored or it is
            // already aborted. Any exception is logged, never rethrown.
            if (controller != null && !controller!!.isAborted) {
                controller!!.abort()
            }
        } catch (e: Exception) {
            MyBugfender.Log.e("AONConnectionActivity", e)
        }
    }

    private lateinit var mDfuProgressListener: DfuProgressListener
    /**
     * Needs mDfuProgressListener to be initialised first. Register and unregister must pass the
     * same listener instance.
     */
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
     * ViewModelProvider returns the existing instance for this activity if there is one. The
     * factory lambda runs only when none exists yet.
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

    private fun registerFirmwareUploadBroadcast(context: Context?) {
        try {
            // The manager is created once and reused. If the first call passes a null context, the
            // !! throws and the exception is only logged, leaving the receiver unregistered.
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

    inner class MyBroadcastReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                "com.galdero.multifix.ACTION_UPLOAD" -> {
                    // A new upload check starts only while no upload is running, so repeated
                    // broadcasts cannot start overlapping uploads. uploadFirmware must be
                    // initialised before this broadcast arrives.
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

        // Missing descriptions or next steps become empty strings, so MultiFixLogCollector never
        // receives null.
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
     * These callbacks are required by the interfaces; this activity ignores these events.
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

    override fun setListener() {
    }

    override fun process() {
    }
}
