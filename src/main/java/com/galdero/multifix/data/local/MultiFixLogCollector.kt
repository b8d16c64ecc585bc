/*
 * Turns a reported outcome into a stored log record, using context kept in shared mutable fields
 * of a singleton. Callers fill those fields, for example through setDeviceDetails, before calling
 * logError. logError copies the field values into a JSON payload and gathers app info. On a
 * background thread it then inserts a SQLite row that points at a copied log file, and asks
 * MultiFixUploadScheduler to ensure an upload is scheduled. The fields keep their values across
 * calls until reset, which logError triggers itself when stopLogCapture is true. The remaining
 * helpers map BLE error inputs to outcome key strings.
 */
package com.galdero.multifix.data.local

import android.content.Context
import com.bugfender.sdk.MyBugfender
import com.bugfender.sdk.locallogs.MyLogger
import com.google.gson.Gson
import com.zendeto.androidlelibrary.config.PasswordError
import com.zendeto.androidlelibrary.config.SPreferences
import com.zendeto.androidlelibrary.config.Utils
import com.zendeto.androidlelibrary.sqlite.SqLiteMultiFixLogModel
import com.galdero.multifix.data.remote.model.Device
import com.galdero.multifix.utils.AppInfoUtils
import com.galdero.multifix.utils.Constants
import com.galdero.multifix.utils.JVMField
import java.io.File
import java.util.Locale
import java.util.UUID

object MultiFixLogCollector {

    private const val TAG = "MultiFixLogCollector"
    private val gson = Gson()

    // State flags for capturing data during the flow
    var coolerSerialNumber: String = ""
    var equipmentNumber: String = ""
    /**
     * setDeviceDetails never writes this flag or isDFUCompleted, so callers must set both
     * directly; only reset clears them.
     */
    var isDefaultSerialNumber: Boolean = false
    var smartDeviceType: String = ""
    var smartDeviceTypeId: Int = 0
    var smartDeviceSerialNumber: String = ""
    var macAddress: String = ""
    var fwVersion: String = ""
    var isDFUCompleted: Boolean = false


    /**
     * Overwrites the seven device-derived fields from the Device; the two boolean flags keep their
     * current values.
     */
    fun setDeviceDetails(device: Device) {
        coolerSerialNumber = device.coolerSerialNumber
        equipmentNumber = device.equipmentNumber
        smartDeviceType = device.smartDeviceType
        smartDeviceTypeId = device.smartDeviceTypeId
        smartDeviceSerialNumber = device.smartDeviceSerialNumber
        macAddress = device.smartDeviceMacAddress
        fwVersion = device.latestFWversion
    }

    fun reset() {
        coolerSerialNumber = ""
        equipmentNumber = ""
        isDefaultSerialNumber = false
        smartDeviceType = ""
        smartDeviceTypeId = 0
        smartDeviceSerialNumber = ""
        macAddress = ""
        fwVersion = ""
        isDFUCompleted = false
    }

    /**
     * Returns the ticket id at once, before the background insert has run. The caller may
     * therefore hold an id whose row is not yet written, or whose insert later failed and was only
     * logged.
     */
    fun logError(context: Context, sessionOutcome: String, outcomeDescription: String, nextAction: String, rssi: Int = 0,
                 input: String = "", output: String = "", isManual: Boolean = false, logType: Int = 2, stopLogCapture: Boolean = false): String
    {

        val ticketId = generateTicketId()
        MyBugfender.Log.d(TAG, "logError: ticketId -> $ticketId sessionOutcome -> $sessionOutcome")

        // Field values are read here on the calling thread, so changes made to the shared fields
        // after this call do not alter this record.
        val data = MultiFixLogJSONData(
            isDefaultSerialNumber = isDefaultSerialNumber,
            smartDeviceSerialNumber = smartDeviceSerialNumber,
            sessionOutcome = sessionOutcome,
            fwVersion = fwVersion,
            outcomeDescription = outcomeDescription,
            isDFUCompleted = isDFUCompleted,
            macAddress = macAddress,
            smartDeviceType = smartDeviceType,
            rssi = rssi,
            input = input,
            output = output,
            equipmentNumber = equipmentNumber,
            coolerSerialNumber = coolerSerialNumber,
            smartDeviceTypeId = smartDeviceTypeId,
            nextAction = nextAction
        )

        val appInfoData = MultiFixAppInfoData(
            appName = JVMField.appName,
            appVersion = AppInfoUtils.getAppVersionName(context),
            deviceModel = AppInfoUtils.getDeviceModel(),
            osVersion = AppInfoUtils.getOSVersion(),
            deviceId = AppInfoUtils.getAndroidId(context)
        )

        // Work on the application context
        val appContext = context.applicationContext

        // Perform DB insert on a background thread
        Thread {
            try {
                val model = SqLiteMultiFixLogModel().apply {
                    setUserId(SPreferences.getUserId(appContext))
                    setLogType(logType)
                    setTicketId(ticketId)
                    setDateTime(System.currentTimeMillis())
                    setJsonLog(gson.toJson(data))
                    // The file copy runs here on the background thread, so its I/O never blocks
                    // the caller. The record stores the returned path, which is either the copy or
                    // the source path.
                    setLogFile(copyLogFileToCompletedFolder(appContext, ticketId))
                    setAppInfo(gson.toJson(appInfoData))
                    setIsManual(if (isManual) 1 else 0)
                    setRetryCount(0)
                    setUploadState(0)
                }
                model.insert(appContext)

                // Scheduling is reached only when the insert did not throw; on a failure both are
                // skipped and the exception is logged.
                MultiFixUploadScheduler.ensureScheduled(appContext)

            } catch (e: Exception) {
                MyBugfender.Log.e(TAG, e)
            }

            // This sits outside the try, so logging stops and the fields are cleared even when the
            // insert failed, some time after logError has returned.
            if (stopLogCapture) {
                enableMultifixLog(appContext, false)
                reset()
            }
        }.start()

        return ticketId
    }


    // ── Internals ───────────────────────────────────────────────────────────
    private fun generateTicketId(): String {
        // Builds "<random UUID>-<token suffix>" in upper case. For example, bdToken "abcd9876"
        // gives the suffix "9876", a token shorter than four characters is used whole, and any
        // exception while reading it gives "0000".
        var token: String
        try {
            val fullToken = JVMField.bdToken
            token = if (fullToken.length >= 4) {
                fullToken.takeLast(4)
            } else {
                fullToken
            }
        } catch (e: Exception) {
            MyBugfender.Log.e(TAG, e)
            token = "0000"
        }
        // Locale.ROOT keeps the upper-casing the same whatever the device locale is.
        return (UUID.randomUUID().toString() + "-" + token).uppercase(Locale.ROOT)
    }

private fun copyLogFileToCompletedFolder(
    context: Context,
    ticketId: String
): String {
    // If no source log exists, its path is returned unchanged and nothing is copied.
    val source = Utils.getLastLogFile(context, "multi_fix_log.txt")
    return try {
        if (!source.exists()) return source.absolutePath

        val dir = File(context.filesDir, "completed_logs")
        // The result of mkdirs is ignored; if the folder cannot be made, copyTo throws and the
        // catch returns the source path.
        if (!dir.exists()) dir.mkdirs()

        // The copy is named after the ticket, as completed_logs/<ticketId>.txt, and overwrite
        // replaces any file with the same name.
        val dest = File(dir, "$ticketId.txt")
        source.copyTo(dest, overwrite = true)

        dest.absolutePath
    } catch (e: Exception) {
        MyBugfender.Log.e(TAG, e)
        source.absolutePath
    }
}

    /**
     * Enables or disables MyLogger multi-fix logging; enabling deletes old logs first.
     */
    private fun enableMultifixLog(context: Context, enable: Boolean) {
        try {
            if (enable) {
                val logFile = Utils.getLastLogFile(context, "multi_fix_log.txt")
                Utils.deleteOldLogsIfAvailable(context, logFile)
                SPreferences.setMultiFixLocalLogEnable(context, true)
                MyLogger.enableLogByLogType(MyLogger.LogType.MULTI_FIX)
                MyLogger.startWorkerByLogType(MyLogger.LogType.MULTI_FIX)
            } else {
                SPreferences.setMultiFixLocalLogEnable(context, false)
                MyLogger.stopByLogType(MyLogger.LogType.MULTI_FIX)
            }
        } catch (e: Exception) {
            MyBugfender.Log.e(TAG, e)
        }
    }


    /**
     * The checks run in a fixed order: Bluetooth off wins over everything, then status 133, then
     * the generic key. For example, status 133 with Bluetooth off gives
     * BLE_SCAN_FAILED_BLUETOOTH_OFF.
     */
    fun resolveConnectionErrorKey(message: String?, bluetoothGattStatus: Int): String {
        // Bluetooth being off takes precedence over any other error
        if (!Constants.isBluetoothEnabled()) {
            return "BLE_SCAN_FAILED_BLUETOOTH_OFF"
        }

        // GATT status 133
        if (bluetoothGattStatus == 133) {
            return "BLE_GATT_133_ERROR"
        }
        return "BLE_CONNECTION_ERROR"
    }

    /**
     * Compares the message exactly, case included, against the four PasswordError messages. A
     * message that matches none of them maps to BLE_CONFIGURATION_COMMAND_FAILED.
     */
    fun resolvePwdFailedErrorKey(message: String?): String {

        if (PasswordError.INVALID_PASSWORD.errorMessage.equals(message)) {
            return "BLE_CONNECTION_PWD_INVALID"
        } else if (PasswordError.INVALID_LEVEL.errorMessage.equals(message)) {
            return "BLE_CONNECTION_PWD_LEVEL"
        } else if (PasswordError.AUTHORIZATION_FAIL.errorMessage.equals(message)) {
            return "BLE_CONNECTION_PWD_AUTHORIZATION_FAILED"
        } else if (PasswordError.INVALID_VALUE.errorMessage.equals(message)) {
            return "BLE_CONNECTION_PWD_INVALID_VALUE"
        } else {
            return "BLE_CONFIGURATION_COMMAND_FAILED"
        }
    }

    /**
     * Maps each listed code to its own key, for example 4 to BLE_SCAN_FAILED_FEATURE_UNSUPPORTED.
     * Any other value, such as 0 or 7, gives BLE_SCAN_UNKNOWN_ERROR. Code -2 yields the same key
     * as the Bluetooth-off case in resolveConnectionErrorKey.
     */
    fun scanFailureToString(scanFailure: Int): String {
        return when (scanFailure) {
            -2 -> "BLE_SCAN_FAILED_BLUETOOTH_OFF"
            -3 -> "BLE_SCAN_FAILED_MAX_RETRY"
            1 -> "BLE_SCAN_FAILED_ALREADY_STARTED"
            2 -> "BLE_SCAN_FAILED_APPLICATION_REGISTRATION_FAILED"
            3 -> "BLE_SCAN_FAILED_INTERNAL_ERROR"
            4 -> "BLE_SCAN_FAILED_FEATURE_UNSUPPORTED"
            5 -> "BLE_SCAN_FAILED_OUT_OF_HARDWARE_RESOURCES"
            6 -> "BLE_SCAN_FAILED_SCANNING_TOO_FREQUENTLY"
            else -> "BLE_SCAN_UNKNOWN_ERROR"
        }
    }

}
