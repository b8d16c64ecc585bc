package com.galdero.multifix.ui.fix.connection

import android.content.Intent
import android.os.Handler
import android.util.Log
import androidx.appcompat.app.AlertDialog
import com.bugfender.sdk.MyBugfender
import com.zendeto.androidlelibrary.ble.ScanType
import com.zendeto.androidlelibrary.ble.ScannerCallback
import com.zendeto.androidlelibrary.ble.SmartDevice
import com.zendeto.androidlelibrary.ble.SmartDeviceCallback
import com.zendeto.androidlelibrary.ble.SmartDeviceManager
import com.zendeto.androidlelibrary.ble.SmartDeviceUtils
import com.zendeto.androidlelibrary.config.Commands
import com.zendeto.androidlelibrary.config.PasswordError
import com.zendeto.androidlelibrary.config.Utils
import com.zendeto.androidlelibrary.webservice.SmartDeviceDefaultConfiguration
import com.galdero.multifix.R
import com.galdero.multifix.base.BaseActivity
import com.galdero.multifix.data.local.MultiFixLogCollector
import com.galdero.multifix.data.remote.model.Device
import com.galdero.multifix.databinding.ActivityAonConnectionBinding
import com.galdero.multifix.ui.fix.barcode.ScanBarcode
import com.galdero.multifix.ui.fix.connection.defaultserial.DefaultSerialNumberCallback
import com.galdero.multifix.utils.Constants
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.Arrays

class AONConnectionActivity : BaseActivity<ActivityAonConnectionBinding>(), SmartDeviceCallback,
    DefaultSerialNumberCallback, ScannerCallback {
    private var activeDialog: AlertDialog? = null
    private lateinit var smartDevice: SmartDevice
    private lateinit var deviceDetails: Device
    private lateinit var smartDeviceManager: SmartDeviceManager
    private var isDefaultSerialCorrected = false
    private var isDefaultSerialNumber: Boolean = false
    private var isErrorOccurred: Boolean = false
    private var isLogShouldSend: Boolean = false
    private lateinit var mHandler: Handler
    private var mCurrentCommand: Commands? = null
    private var smartDeviceDefaultConfiguration: SmartDeviceDefaultConfiguration? = null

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
        IDLE,
    }

    private var currentStepSetCommandDetail: ProcessStep = ProcessStep.START
    private val nextStepSetCommands: Runnable
    private val executeCurrentStepSetCommands: Runnable
    private val cancelCommand: Runnable

    private fun startBarcodeScanActivity() {
        val intent = Intent(this, ScanBarcode::class.java)
        // CLEAR_TASK with CLEAR_TOP starts the barcode screen on a fresh task, and finish()
        // removes this screen so Back can't return to a dropped connection.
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
        if (PasswordError.CONNECTION_FAILED.errorMessage == message) {
            runOnUiThread {
                isDefaultSerialCorrected = false
                binding.txtMessage.text = message
                binding.progressBar.isIndeterminate = false
            }
            // The message depends on whether Bluetooth is on, so a user who switched it off is
            // told to turn it back on instead of just retrying.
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
            runOnUiThread {
                // Setting this makes the scan screen receive is_logs_should_send = true when the
                // user leaves through this dialog.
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
        // Stays empty when no command is attached to the failure.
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

    private var currentRssi = 0
    /**
     * A reading of exactly 0 counts as no reading yet, so the device's own rssi is used until
     * onUpdateRssi reports a nonzero value.
     */
    private val RSSI: Int
        get() {
            return if (currentRssi == 0) smartDevice.rssi else currentRssi
        }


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
        // After the serial is corrected the device is scanned for again by its MAC, uppercased to
        // match the scanner's form.
        isDefaultSerialCorrected = true
        isDefaultSerialNumber = false
        startScanning(
            ScanType.SmartDevices,
            deviceDetails.smartDeviceMacAddress.uppercase(),
        )
    }

    private fun resetSHVariable() {
        // Clears the shared APN list and packet counter so a new session doesn't reuse entries
        // from an earlier one.
        Constants.apnList = ArrayList()
        Constants.apnPacket = 0
    }

    private fun removeCallbackAndSaveLogs() {
        // Drops all three step runnables so no queued step or timeout fires after this point.
        mHandler.removeCallbacks(nextStepSetCommands)
        mHandler.removeCallbacks(executeCurrentStepSetCommands)
        mHandler.removeCallbacks(cancelCommand)
        saveFullLogs("removeCallbackAndSaveLogs")
    }

    @Synchronized
    private fun connectionRetry() {
        try {
            // The retry dialog is shown only while a dashboard device is set, and confirming it
            // reconnects to the same smartDevice.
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

    private fun getStaticMacAddress() {
        try {
            val bytes = ByteArrayOutputStream()
            // GET_DFU_MACADDRESS is sent with a single parameter byte of 1.
            bytes.write(1)
            fetchData(Commands.GET_DFU_MACADDRESS, bytes.toByteArray())
        } catch (e: Exception) {
            MyBugfender.Log.e("AONConnectionActivity", e)
        }
    }

    /**
     * Commands run only when a dashboard device exists and the manager is ready; otherwise the
     * user gets a retry dialog or an error dialog and nothing is sent.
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
    private fun executeCommand(command: Commands, data: ByteArray) {
        // Each command goes out 100 ms after the call, and its 5000 ms cancel timer replaces any
        // earlier one, so only the latest command's timeout is ever pending.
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

    private fun setRealTimeClock() {
        fetchData(
            Commands.SET_REAL_TIME_CLOCK,
            SmartDeviceUtils.getCurrentTimeUtc(smartDeviceManager.device),
        )
    }


    /**
     * Payload is two leading 1 bytes, then eight frame bytes: iBeacon, UID, URL and TLM, first for
     * normal mode and then for energy-saving mode.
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
     * Payload is 1, 1, then GlobalTXPower as one byte; toByte keeps only the low 8 bits, so -4 is
     * sent as 0xFC.
     */
    private fun updateGlobalTXPower() {
        try {
            val bytes1 = ByteArrayOutputStream()
            bytes1.write(1)
            bytes1.write(1)
            val value: ByteBuffer = ByteBuffer.allocate(1)
            value.order(ByteOrder.LITTLE_ENDIAN)
            // Requires smartDeviceDefaultConfiguration to be set before this step runs.
            value.put(smartDeviceDefaultConfiguration!!.GlobalTXPower.toByte())
            bytes1.write(value.array())

            fetchData(Commands.SET_GLOBAL_TX_POWER, bytes1.toByteArray())
        } catch (e: IOException) {
            MyBugfender.Log.e("AONConnectionActivity", e)
        }
    }


    private fun eddyStoneUidCommand() {
        try {
            // Hyphens are stripped so the hex parser gets one unbroken run of digits.
            val nameSpace = deviceDetails.eddystoneNameSpace.replace("-", "")
            val eddystoneUid = deviceDetails.eddystoneUid
            Log.d("AONConnectionActivity", "eddyStoneUidCommand: $nameSpace $eddystoneUid")

            val instanceID: String = eddystoneUid.replace("-", "")

            // Payload is 19 bytes: two header bytes, the 10-byte namespace at offsets 2..11, the
            // 6-byte instance id at 12..17, and byte 18 left at zero.
            val data = ByteArray(19)
            data[0] = 0x03
            data[1] = 0x01

            // 10-byte namespace followed by 6-byte instance id
            val appId = Utils.hexToBytes(nameSpace)
            // copyOf cuts longer ids to the slot size and pads shorter ones with zero bytes, e.g.
            // namespace "0102-0304" becomes 01 02 03 04 plus six zero bytes.
            val eddyApp = Arrays.copyOf(appId, 10)

            val beaconId = Utils.hexToBytes(instanceID)
            val eddyBeacon = Arrays.copyOf(beaconId, 6)

            System.arraycopy(eddyApp, 0, data, 2, eddyApp.size)
            System.arraycopy(eddyBeacon, 0, data, 2 + eddyApp.size, eddyBeacon.size)

            fetchData(Commands.SET_EDDYSTONE, data)
        } catch (e: Exception) {
            MyBugfender.Log.e("AONConnectionActivity", e)
            // Any failure here, such as hex that won't parse, posts the cancel runnable at once
            // rather than waiting for the 5000 ms command timeout.
            mHandler.post(cancelCommand)
        }
    }

}
