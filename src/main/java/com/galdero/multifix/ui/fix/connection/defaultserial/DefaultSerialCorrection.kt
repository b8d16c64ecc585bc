/*
 * Drives a BLE smart device through a fixed sequence of write commands that replace its default
 * identity with values from a cloud Device record: MAC address, password, optional group
 * passwords, serial number and clock. connectSmartDevice picks the connection password and opens
 * the link through a SmartDeviceManager, whose events come back to this class's callback
 * overrides. onConnect sends a first command, and each successful reply in onCommandData posts
 * nextStep, which advances currentStep and posts executeNextStep to send the matching command.
 * Commands and step changes run on one main-looper Handler, with a five-second cancelCommand timer
 * rearmed for each command. A failed reply or error disconnects, and onDisconnect reports success
 * or failure depending on whether the clock step succeeded.
 */
package com.galdero.multifix.ui.fix.connection.defaultserial

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import com.bugfender.sdk.MyBugfender
import com.zendeto.androidlelibrary.ble.SmartDevice
import com.zendeto.androidlelibrary.ble.SmartDeviceCallback
import com.zendeto.androidlelibrary.ble.SmartDeviceManager
import com.zendeto.androidlelibrary.ble.SmartDeviceType
import com.zendeto.androidlelibrary.ble.SmartDeviceUtils
import com.zendeto.androidlelibrary.config.Commands
import com.zendeto.androidlelibrary.config.DefaultPassword
import com.zendeto.androidlelibrary.config.Utils
import com.zendeto.androidlelibrary.model.BLETagModel
import com.zendeto.androidlelibrary.model.CommandDataModel
import com.zendeto.androidlelibrary.model.PasswordModel
import com.galdero.multifix.data.remote.model.Device
import com.galdero.multifix.utils.Constants
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.util.ArrayList

/**
 * connectSmartDevice must run first: it creates the Handler and SmartDeviceManager and sets
 * cloudDeviceDetails, and the step runnables and onDisconnect use all three without checks.
 */
class DefaultSerialCorrection(
    val context: Context?,
    val callback: DefaultSerialNumberCallback,
    val device: Device
) : SmartDeviceCallback {

    companion object{
        private const val TAG="DefaultSerialCorrection"
    }

    /**
     * Created on the main looper in connectSmartDevice; the runnables posted here run one at a
     * time on that thread.
     */
    private var handler: Handler? = null
    private var smartDeviceManager: SmartDeviceManager? = null
    private var smartDevice: SmartDevice? = null
    /**
     * Set from the deviceDetails argument in connectSmartDevice. The MAC, passwords and serial
     * written to the device all come from it, and onDisconnect reads it for result messages, so
     * reading it before connectSmartDevice throws UninitializedPropertyAccessException.
     */
    private lateinit var cloudDeviceDetails: Device
    /**
     * Starts at IDLE, so the first nextStep after the deep-sleep reply moves to SET_MAC_ADDRESS;
     * nextStep is the only code that changes it.
     */
    private var currentStep = ProcessStep.IDLE
    /**
     * Set only when SET_REAL_TIME_CLOCK replies with status 1; onDisconnect uses it to choose
     * onCommandSuccess over onCommandFailure and then clears it.
     */
    private var isAllConfigurationDone = false
    /**
     * True when all five cloud group passwords are empty. It makes isMultiPasswordNeedToSet false,
     * and for isSollatekDevices types it stops the run before connecting.
     */
    private var isAllGroupPasswordAreBlank = false
    /**
     * Last command handed to executeCommand; it appears in the timeout message and is passed with
     * failure reports.
     */
    private var mCurrentCommand: Commands? = null
    /**
     * Set to 1 when SET_CHANGE_PASSWORD replies with status 1 and to 2 for any other status.
     */
    private var passwordToSetStatus = 0
    /**
     * Same 1 or 2 pattern, for the SET_REAL_TIME_CLOCK reply.
     */
    private var clockSetStatus = 0
    /**
     * Hex of the full request for the last command, built by Utils.getFullRequestHex;
     * outputDataHex holds the hex of the last reply stream. Both go into failure reports so the
     * last exchange can be inspected.
     */
    private var inputDataHex = ""
    private var outputDataHex = ""

    /**
     * Steps in the order nextStep walks them; IDLE is both the start and the end state, and
     * several steps are skipped depending on device type and password state.
     */
    private enum class ProcessStep {
        SET_MAC_ADDRESS,
        SET_PASSWORD,
        ENABLE_MULTI_PASSWORD,
        PASSWORD_ONE,
        PASSWORD_TWO,
        PASSWORD_THREE,
        PASSWORD_FOUR,
        PASSWORD_FIVE,
        SET_SERIAL_NUMBER,
        SET_RTC,
        DISABLE_MULTI_PASSWORD,
        IDLE
    }

    /**
     * Sends the command for the current step and nothing more; the step advances only later, when
     * nextStep runs after a successful reply. IDLE sends nothing.
     */
    private val executeNextStep = Runnable {
        when (currentStep) {
            ProcessStep.SET_MAC_ADDRESS -> setMacAddress()
            ProcessStep.SET_PASSWORD -> setPassword()
            ProcessStep.ENABLE_MULTI_PASSWORD -> enableMultiPassword()
            ProcessStep.PASSWORD_ONE -> setPasswordOne()
            ProcessStep.PASSWORD_TWO -> setPasswordTwo()
            ProcessStep.PASSWORD_THREE -> setPasswordThree()
            ProcessStep.PASSWORD_FOUR -> setPasswordFour()
            ProcessStep.PASSWORD_FIVE -> setPasswordFive()
            ProcessStep.SET_SERIAL_NUMBER -> setSerialNumber()
            ProcessStep.SET_RTC -> setRealTime()
            ProcessStep.DISABLE_MULTI_PASSWORD -> disableMultiPassword()
            else -> {
            }
        }
    }

    // Advances the configuration sequence; returning to IDLE ends it and disconnects the device
    private val nextStep = Runnable {
        // For a type that passes isMultiPasswordNeedToSet but not isSollatekDevices, with
        // isMultiPasswordEnable false, the walk is IDLE, SET_MAC_ADDRESS, SET_PASSWORD,
        // ENABLE_MULTI_PASSWORD, PASSWORD_ONE to PASSWORD_FOUR, SET_SERIAL_NUMBER, SET_RTC,
        // DISABLE_MULTI_PASSWORD, IDLE.
        currentStep = when (currentStep) {
            ProcessStep.SET_MAC_ADDRESS -> ProcessStep.SET_PASSWORD
            // Group passwords are written only when isMultiPasswordNeedToSet holds; otherwise the
            // multi-password and all group steps are skipped.
            ProcessStep.SET_PASSWORD -> if (isMultiPasswordNeedToSet) ProcessStep.ENABLE_MULTI_PASSWORD else ProcessStep.SET_SERIAL_NUMBER
            ProcessStep.ENABLE_MULTI_PASSWORD -> ProcessStep.PASSWORD_ONE
            ProcessStep.PASSWORD_ONE -> ProcessStep.PASSWORD_TWO
            ProcessStep.PASSWORD_TWO -> ProcessStep.PASSWORD_THREE
            ProcessStep.PASSWORD_THREE -> ProcessStep.PASSWORD_FOUR
            // Only types for which isSollatekDevices is true get a fifth group password.
            ProcessStep.PASSWORD_FOUR -> if (SmartDeviceType.isSollatekDevices(smartDevice!!.smartDeviceTypeId)) ProcessStep.PASSWORD_FIVE else ProcessStep.SET_SERIAL_NUMBER
            ProcessStep.PASSWORD_FIVE -> ProcessStep.SET_SERIAL_NUMBER
            ProcessStep.SET_SERIAL_NUMBER -> ProcessStep.SET_RTC
            // When the SmartDevice object reports isMultiPasswordEnable as false, the
            // multi-password mode enabled earlier in the run is switched off again before
            // finishing; when true, the run ends right after the clock.
            ProcessStep.SET_RTC -> if (!smartDevice!!.isMultiPasswordEnable) ProcessStep.DISABLE_MULTI_PASSWORD else ProcessStep.IDLE
            ProcessStep.DISABLE_MULTI_PASSWORD -> ProcessStep.IDLE
            ProcessStep.IDLE -> ProcessStep.SET_MAC_ADDRESS
        }
        // Reaching IDLE ends the run: a pending executeNextStep is dropped and the device is
        // disconnected, and the result is then reported from onDisconnect.
        if (currentStep == ProcessStep.IDLE) {
            handler!!.removeCallbacks(executeNextStep)
            restartDisconnect()
        } else {
            handler!!.post(executeNextStep)
        }
    }

    private fun initConnectionManager() {
        // Registers this object as the callback receiver, so connection and reply events come back
        // through the overrides below; at most three attempts are set.
        smartDeviceManager = SmartDeviceManager(this.context, this, true)
        smartDeviceManager!!.setMaxAttempts(3)
    }

    private fun destroyConnectionManager() {
        // Does nothing when no manager exists; otherwise the manager is disconnected before it is
        // destroyed.
        smartDeviceManager?.apply {
            disconnect(false)
            onDestroy()
        }
    }

    /**
     * Entry point. Each call creates a fresh Handler and manager, then chooses the password used
     * to open the connection and starts connecting. With a null smartDevice the objects are
     * created but nothing connects and no callback fires. Any exception is reported through
     * onCommandFailure and the manager is torn down.
     */
    fun connectSmartDevice(smartDevice: SmartDevice?, deviceDetails: Device) {
        try {
            handler = Handler(Looper.getMainLooper())
            initConnectionManager()
            cloudDeviceDetails = deviceDetails
            if (smartDevice != null) {
                Log.d(
                    TAG,
                    "connectSmartDevice: Multi Password Enabled => " + smartDevice.isMultiPasswordEnable
                )
                this.smartDevice = smartDevice
                // The flag is set only when every one of the five groups is an empty string.
                if (cloudDeviceDetails.passwordGroup1.isEmpty() &&
                    cloudDeviceDetails.passwordGroup2.isEmpty() &&
                    cloudDeviceDetails.passwordGroup3.isEmpty() &&
                    cloudDeviceDetails.passwordGroup4.isEmpty() &&
                    cloudDeviceDetails.passwordGroup5.isEmpty()
                ) {
                    isAllGroupPasswordAreBlank = true
                    MyBugfender.Log.d(
                        TAG,
                        ("All group passwords are blank for smart device "
                                + cloudDeviceDetails.smartDeviceSerialNumber)
                    )
                    // For isSollatekDevices types, blank group passwords end the run here with a
                    // failure that carries the flag, before any connection; other types go on and
                    // just skip the group-password steps.
                    if (SmartDeviceType.isSollatekDevices(smartDevice.smartDeviceTypeId)) {
                        callback.onCommandFailure(
                            smartDevice,
                            "Fail to correct the default serial number " +
                                    cloudDeviceDetails.smartDeviceMacAddress + " " +
                                    cloudDeviceDetails.smartDeviceSerialNumber,
                            "connectSmartDevice",
                            isAllGroupPasswordAreBlank
                        )
                        return
                    }
                }
                if (this.smartDevice != null) {
                    var address = smartDevice.address
                    var serialNumber = smartDevice.serialNumber
                    MyBugfender.Log.d(
                        TAG,
                        "Mac $address Serial $serialNumber Type ${smartDevice.smartDeviceTypeId}"
                    )
                    // These four types connect with the cloud record's defaultPassword and receive
                    // all five group passwords through the PasswordModel; other isSollatekDevices
                    // types use SOLLATEK_DEFAULT and every remaining type uses PWD_DEFAULT.
                    if (smartDevice.smartDeviceTypeId == SmartDeviceType.SollatekFFX.smartDeviceTypeId ||
                        smartDevice.smartDeviceTypeId == SmartDeviceType.SollatekFFXY.smartDeviceTypeId ||
                        smartDevice.smartDeviceTypeId == SmartDeviceType.SollatekFDE.smartDeviceTypeId ||
                        smartDevice.smartDeviceTypeId == SmartDeviceType.SollatekFFM2BB.smartDeviceTypeId
                    ) {
                        val passwordModel = PasswordModel()
                        passwordModel.passwordGroupOne = deviceDetails.passwordGroup1
                        passwordModel.passwordGroupTwo = deviceDetails.passwordGroup2
                        passwordModel.passwordGroupThree = deviceDetails.passwordGroup3
                        passwordModel.passwordGroupFour = deviceDetails.passwordGroup4
                        passwordModel.passwordGroupFive = deviceDetails.passwordGroup5
                        smartDeviceManager?.setPasswordModel(passwordModel)
                        smartDevice.password = deviceDetails.defaultPassword
                    } else if (SmartDeviceType.isSollatekDevices(smartDevice.smartDeviceTypeId)) {
                        smartDevice.password = DefaultPassword.SOLLATEK_DEFAULT.password
                    } else {
                        smartDevice.password = DefaultPassword.PWD_DEFAULT.password
                    }
                    if (smartDeviceManager != null) {
                        // isSmartCameraVision types require all group passwords and turn the
                        // group-four option off; every other type gets the reverse settings.
                        if (SmartDeviceType.isSmartCameraVision(smartDevice.smartDeviceTypeId)) {
                            smartDeviceManager?.setAllGroupPasswordNecessary(true)
                            smartDeviceManager?.setGroupFourPasswordEnabled(false)
                        } else {
                            smartDeviceManager?.setGroupFourPasswordEnabled(true)
                            smartDeviceManager?.setAllGroupPasswordNecessary(false)
                        }
                        val connecting = Constants.language["ConnectingTo", "Connecting To"] + " "
                        address = smartDevice.address
                        sendUpdate("$connecting$address")
                        // The flow continues in the onConnect callback once the manager reports
                        // the connection.
                        smartDeviceManager?.connect(this.smartDevice)
                    }
                }
            }
        } catch (ex: Exception) {
            MyBugfender.Log.e(TAG, "Failed on Connection Smart device => ", ex)
            // Reports through the smartDevice parameter, which may be null here.
            callback.onCommandFailure(smartDevice, "Failed on Connection Smart device", "try/catch device null")
            destroyConnectionManager()
        }
    }

    override fun onConnect(smartDevice: SmartDevice) {
        // Replaces the stored device with the instance from the callback, so later type and
        // multi-password checks read this one.
        this.smartDevice = smartDevice
        if (smartDevice.smartDeviceType == SmartDeviceType.SmartTag3G) {
            smartDeviceManager?.let {
                // The comparison is strict: firmware 1.27 is rejected and disconnected, while 1.28
                // proceeds. If no manager exists, nothing happens at all.
                if (it.firmwareNumberFloat > 1.27f) {
                    sendUpdate(Constants.language["Connected", "Connected"])
                    // SET_DEEP_SLEEP with payload byte 1 opens every connection; its successful
                    // reply posts the first nextStep, moving IDLE to SET_MAC_ADDRESS.
                    executeCommand(Commands.SET_DEEP_SLEEP, byteArrayOf(1))
                } else {
                    MyBugfender.Log.d(
                        TAG,
                        "Device => " + smartDevice.address +
                                  " Device SN => " + smartDevice.serialNumber +
                                  " has firmware below 1.27"
                    )
                    restartDisconnect()
                }
            }
        } else {
            sendUpdate(Constants.language["Connected", "Connected"])
            executeCommand(Commands.SET_DEEP_SLEEP, byteArrayOf(1))
        }
    }

    override fun onConnectStateChange(device: SmartDevice?, message: String?, isFailed: Boolean?) {
    }

    /**
     * A null device is ignored with no report. Pending timeout, nextStep and executeNextStep
     * runnables are removed so no further command is sent after the link drops.
     */
    override fun onDisconnect(smartDevice: SmartDevice?) {
        if (smartDevice != null) {
            try {
                handler?.removeCallbacks(cancelCommand)
                handler?.removeCallbacks(nextStep)
                handler?.removeCallbacks(executeNextStep)
                // Success depends only on the clock step having replied with status 1, so a later
                // DISABLE_MULTI_PASSWORD reply with another status still ends in onCommandSuccess.
                // Otherwise the failure carries the last command and the request and reply hex.
                if (isAllConfigurationDone) {
                    destroyConnectionManager()
                    callback.onCommandSuccess(
                        smartDevice,
                        "Default serial corrected " + cloudDeviceDetails.smartDeviceMacAddress + " " + cloudDeviceDetails.smartDeviceSerialNumber
                    )
                } else {
                    callback.onCommandFailure(
                        smartDevice,
                        "Fail to correct the default serial number " +
                                cloudDeviceDetails.smartDeviceMacAddress + " " +
                                cloudDeviceDetails.smartDeviceSerialNumber,
                        "Fail to correct serial",
                        false,
                        mCurrentCommand,
                        inputDataHex,
                        outputDataHex
                    )
                    destroyConnectionManager()
                }
                // Cleared so a later connection through this object starts as not configured.
                isAllConfigurationDone = false
            } catch (ex: Exception) {
                MyBugfender.Log.e(TAG, "onDisconnect => ", ex)
                callback.onCommandFailure(
                    smartDevice,
                    "Fail to set configuration.",
                    "onDisconnect",
                    false,
                    mCurrentCommand,
                    inputDataHex,
                    outputDataHex
                )
                destroyConnectionManager()
            }
        }
    }

    override fun onCommandData(
        smartDevice: SmartDevice?,
        commandDataList: kotlin.collections.ArrayList<CommandDataModel>?,
        dataStream: ByteArrayOutputStream?
    ) {
        try {
            // The timeout is removed on the handler's main looper, where executeCommand armed it.
            handler?.let {
                it.post {
                    handler?.removeCallbacks(cancelCommand)
                }
            }
            // Only the last stream's hex is kept; each reply overwrites the previous one.
            outputDataHex = Utils.bytesToHex(dataStream?.toByteArray())
            // Every listed command follows the same rule: status 1 posts nextStep, any other
            // status disconnects. Commands not listed are ignored and do not advance the run.
            commandDataList?.forEach { commandDataModel ->
                when {
                    commandDataModel.Command == Commands.SET_DEEP_SLEEP -> {
                        if (commandDataModel.StatusId == 1) {
                            handler?.post(nextStep)
                        } else {
                            restartDisconnect()
                        }
                    }

                    commandDataModel.Command == Commands.SET_MAC_ADDRESS -> {
                        if (commandDataModel.StatusId == 1) {
                            handler?.post(nextStep)
                        } else {
                            restartDisconnect()
                        }
                    }

                    commandDataModel.Command == Commands.ENABLE_MULTI_PASSWORD -> {
                        if (commandDataModel.StatusId == 1) {
                            handler?.post(nextStep)
                        } else {
                            restartDisconnect()
                        }
                    }

                    // This is the reply to setPassword; its outcome is also recorded in
                    // passwordToSetStatus.
                    commandDataModel.Command == Commands.SET_CHANGE_PASSWORD -> {
                        if (commandDataModel.StatusId == 1) {
                            passwordToSetStatus = 1
                            handler?.post(nextStep)
                        } else {
                            passwordToSetStatus = 2
                            restartDisconnect()
                        }
                    }

                    // Shared by all five group-password steps; currentStep alone decides which
                    // group comes next.
                    commandDataModel.Command == Commands.CHANGE_LEVEL_PASSWORD -> {
                        if (commandDataModel.StatusId == 1) {
                            handler?.post(nextStep)
                        } else {
                            restartDisconnect()
                        }
                    }

                    commandDataModel.Command == Commands.SET_SERIAL_NUMBER -> {
                        if (commandDataModel.StatusId == 1) {
                            handler?.post(nextStep)
                        } else {
                            restartDisconnect()
                        }
                    }

                    commandDataModel.Command == Commands.DISABLE_MULTI_PASSWORD -> {
                        if (commandDataModel.StatusId == 1) {
                            handler?.post(nextStep)
                        } else {
                            restartDisconnect()
                        }
                    }

                    // The only place isAllConfigurationDone is set, and reaching the clock step
                    // needs status 1 from every step before it.
                    commandDataModel.Command == Commands.SET_REAL_TIME_CLOCK -> {
                        if (commandDataModel.StatusId == 1) {
                            isAllConfigurationDone = true
                            clockSetStatus = 1
                            handler?.post(nextStep)
                        } else {
                            clockSetStatus = 2
                            restartDisconnect()
                        }
                    }

                }
            }
        } catch (ex: Exception) {
            MyBugfender.Log.e(TAG, ex)
            // Posts cancelCommand at once, which disconnects without waiting for the five-second
            // timeout.
            handler?.apply { post(cancelCommand) }
        }
    }

    override fun onData(
        device: SmartDevice?,
        command: Commands?,
        bleTagModels: ArrayList<BLETagModel>?,
        rawData: ByteArrayOutputStream?
    ) {
    }

    override fun onUpdateRssi(
        device: SmartDevice?,
        rssi: Int,
        batteryPercentage: Int,
        distance: Double,
        receivedBytes: String?
    ) {
    }

    override fun onUpdate(device: SmartDevice?, message: String) {
        // Manager messages are forwarded unchanged to the callback.
        sendUpdate(message)
    }

    override fun onDataProgress(device: SmartDevice?, currentIndex: Int, totalCount: Int) {
    }

    override fun onImageDownloadProgress(device: SmartDevice?, index: Int, totalCount: Int) {
    }

    override fun onImageDownloadCompleted(
        device: SmartDevice?,
        completed: Boolean,
        imageData: ByteArrayOutputStream?
    ) {
    }

    /**
     * Payload is the two bytes 1, 0, while enableMultiPassword sends 1, 1. The reply status
     * decides the move to IDLE.
     */
    private fun disableMultiPassword() {
        val outputStream = ByteArrayOutputStream().apply {
            write(1)
            write(0)
        }
        fetchData(Commands.DISABLE_MULTI_PASSWORD, outputStream.toByteArray())
    }

    /**
     * Recomputed on every read from the current smartDevice type; blank group passwords make it
     * false for every type.
     */
    private val isMultiPasswordNeedToSet: Boolean
        get() {
            if (isAllGroupPasswordAreBlank) return false
            val type = smartDevice!!.smartDeviceTypeId
            return SmartDeviceType.isSmartTag(type) ||
                    SmartDeviceType.isSmartCameraVisionWithoutAON(type) ||
                    type == SmartDeviceType.SollatekFFMB.smartDeviceTypeId ||
                    type == SmartDeviceType.SollatekGBR1.smartDeviceTypeId ||
                    type == SmartDeviceType.SollatekGBR3.smartDeviceTypeId ||
                    type == SmartDeviceType.SollatekJEA.smartDeviceTypeId ||
                    type == SmartDeviceType.SollatekFCAx3BB.smartDeviceTypeId
        }

    /**
     * The cloud MAC text has its colons removed and is parsed as hex, so 11:22:33:44:55:66 becomes
     * six bytes. An empty MAC or a parse error disconnects, ending the run as a failure.
     */
    private fun setMacAddress() {
        try {
            if (!TextUtils.isEmpty(cloudDeviceDetails.smartDeviceMacAddress)) {
                val macArray = Utils.hexStringToByteArray(
                    cloudDeviceDetails.smartDeviceMacAddress.replace(":", "")
                )
                val outputStream = ByteArrayOutputStream().apply {
                    write(macArray)
                }
                fetchData(Commands.SET_MAC_ADDRESS, outputStream.toByteArray())
            } else {
                restartDisconnect()
            }
        } catch (ex: Exception) {
            MyBugfender.Log.e(TAG, ex)
            restartDisconnect()
        }
    }

    /**
     * Writes the cloud defaultPassword as UTF-8 bytes, Kotlin's default for toByteArray. An empty
     * value disconnects; an exception is only logged.
     */
    private fun setPassword() {
        try {
            if (!TextUtils.isEmpty(cloudDeviceDetails.defaultPassword)) {
                val outputStream = ByteArrayOutputStream().apply {
                    write(cloudDeviceDetails.defaultPassword.toByteArray())
                }
                fetchData(Commands.SET_CHANGE_PASSWORD, outputStream.toByteArray())
            } else {
                restartDisconnect()
            }
        } catch (ex: Exception) {
            MyBugfender.Log.e(TAG, ex)
        }
    }

    private fun enableMultiPassword() {
        try {
            val outputStream = ByteArrayOutputStream().apply {
                write(1)
                write(1)
            }
            fetchData(Commands.ENABLE_MULTI_PASSWORD, outputStream.toByteArray())
        } catch (ex: Exception) {
            MyBugfender.Log.e(TAG, ex)
        }
    }

    /**
     * Payload is a level byte followed by the group's password bytes, with level 0 for group one
     * rising to 4 for group five in the sibling methods. Password "abc" gives bytes 0, 'a', 'b',
     * 'c'; an empty group password sends only the level byte.
     */
    private fun setPasswordOne() {
        try {
            val outputStream = ByteArrayOutputStream().apply {
                write(0)
                write(cloudDeviceDetails.passwordGroup1.toByteArray())
            }
            fetchData(Commands.CHANGE_LEVEL_PASSWORD, outputStream.toByteArray())
        } catch (ex: Exception) {
            MyBugfender.Log.e(TAG, ex)
            restartDisconnect()
        }
    }

    private fun setPasswordTwo() {
        try {
            val outputStream = ByteArrayOutputStream().apply {
                write(1)
                write(cloudDeviceDetails.passwordGroup2.toByteArray())
            }
            fetchData(Commands.CHANGE_LEVEL_PASSWORD, outputStream.toByteArray())
        } catch (ex: Exception) {
            MyBugfender.Log.e(TAG, ex)
            restartDisconnect()
        }
    }

    private fun setPasswordThree() {
        try {
            val outputStream = ByteArrayOutputStream().apply {
                write(2)
                write(cloudDeviceDetails.passwordGroup3.toByteArray())
            }
            fetchData(Commands.CHANGE_LEVEL_PASSWORD, outputStream.toByteArray())
        } catch (ex: Exception) {
            MyBugfender.Log.e(TAG, ex)
            restartDisconnect()
        }
    }

    private fun setPasswordFour() {
        try {
            val outputStream = ByteArrayOutputStream().apply {
                write(3)
                write(cloudDeviceDetails.passwordGroup4.toByteArray())
            }
            fetchData(Commands.CHANGE_LEVEL_PASSWORD, outputStream.toByteArray())
        } catch (ex: Exception) {
            MyBugfender.Log.e(TAG, ex)
            restartDisconnect()
        }
    }

    private fun setPasswordFive() {
        try {
            val outputStream = ByteArrayOutputStream().apply {
                write(4)
                write(cloudDeviceDetails.passwordGroup5.toByteArray())
            }
            fetchData(Commands.CHANGE_LEVEL_PASSWORD, outputStream.toByteArray())
        } catch (ex: Exception) {
            MyBugfender.Log.e(TAG, ex)
            restartDisconnect()
        }
    }

    /**
     * The prefix comes from the device object, not the cloud record; if it is null the exception
     * path disconnects.
     */
    private fun setSerialNumber() {
        try {
            // Padding prepends eight zeros and then cuts off as many leading characters as the
            // serial has: "1234" gives "00001234", while a ten-character serial keeps only its
            // last eight characters.
            if (!TextUtils.isEmpty(cloudDeviceDetails.smartDeviceSerialNumber)) {
                // Left-pad the serial number with zeros to eight characters
                val total = "00000000${cloudDeviceDetails.smartDeviceSerialNumber}"
                        .substring(cloudDeviceDetails.smartDeviceSerialNumber.length)
                val prefix = smartDevice!!.serialNumberPrefix!!
                val serialNumberArray = toSerialNumber(prefix, total)
                val outputStream = ByteArrayOutputStream().apply {
                    write(serialNumberArray ?: ByteArray(20))
                }
                Log.e(TAG, "setSerialNumber: ${Utils.bytesToHex(outputStream.toByteArray())}")
                fetchData(Commands.SET_SERIAL_NUMBER, outputStream.toByteArray())
            } else {
                restartDisconnect()
            }
        } catch (ex: Exception) {
            MyBugfender.Log.e(TAG, ex)
            restartDisconnect()
        }
    }

    /**
     * Joins the UTF-8 bytes of hardwareDetails and serialNumber with no separator, so prefix "AB"
     * with "00001234" gives ten bytes.
     */
    @Throws(IOException::class)
    fun toSerialNumber(hardwareDetails: String, serialNumber: String): ByteArray {
        val outputStream = ByteArrayOutputStream()
        outputStream.write(hardwareDetails.toByteArray())
        outputStream.write(serialNumber.toByteArray())
        return outputStream.toByteArray()
    }

    /**
     * The time payload comes from SmartDeviceUtils.getCurrentTimeUtc for the manager's device. If
     * building it throws, the run still advances without a clock reply, so isAllConfigurationDone
     * stays false and the run ends as a failure.
     */
    private fun setRealTime() {
        try {
            val currentTimeRTC = SmartDeviceUtils.getCurrentTimeUtc(smartDeviceManager!!.device)
            fetchData(Commands.SET_REAL_TIME_CLOCK, currentTimeRTC)
        } catch (ex: Exception) {
            MyBugfender.Log.e(TAG, ex)
            handler!!.post(nextStep)
        }
    }

    /**
     * Without both a device and a manager it only posts a reconnect message, and the run does not
     * advance.
     */
    private fun fetchData(command: Commands, requestData: ByteArray) {
        try {
            if (smartDevice != null && smartDeviceManager != null) {
                // Password payloads are kept out of the remote log
                if (command == Commands.SET_CHANGE_PASSWORD || command == Commands.CHANGE_LEVEL_PASSWORD) {
                    MyBugfender.Log.d(TAG, "Hex Request Data => ***")
                } else {
                    MyBugfender.Log.d(TAG, "Hex Request Data => " + Utils.bytesToHex(requestData))
                }
                executeCommand(command, requestData)
            } else {
                sendUpdate(Constants.language["ConnectDeviceFirst", "Device is not connected, please connect again"])
            }
        } catch (ex: Exception) {
            MyBugfender.Log.e(TAG, ex)
        }
    }

    /**
     * Posted with zero delay, so the send always happens on the handler's thread even when this is
     * called from a callback. Each call rearms a single five-second cancelCommand, so only the
     * latest command is timed, and its reply in onCommandData cancels the timer. Nothing is sent
     * if handler is null.
     */
    private fun executeCommand(command: Commands, data: ByteArray) {
        try {
            handler?.postDelayed({
                mCurrentCommand = command
                handler?.apply {
                    removeCallbacks(cancelCommand)
                    postDelayed(cancelCommand, 5000L)
                }
                sendUpdate("Executing command:$command")
                smartDeviceManager?.apply {
                    MyBugfender.Log.d(TAG, "executeCommand : $command", Log.DEBUG)
                    inputDataHex = Utils.getFullRequestHex(mCurrentCommand, data)
                    sendCommand(command, data)
                }
            }, 0)
        } catch (ex: Exception) {
            MyBugfender.Log.e(TAG, ex)
        }
    }

    private fun sendUpdate(message: String) {
        callback.onMessageUpdate(smartDevice, message)
    }

    /**
     * Fires five seconds after the latest command unless a reply removed it; the disconnect leads
     * to onDisconnect, which reports failure unless the clock step had succeeded.
     */
    private val cancelCommand = Runnable {
        try {
            Log.e(TAG, "Cancel Command: ")
            sendUpdate("$mCurrentCommand: Timed out")
            smartDeviceManager?.disconnect(false)
        } catch (ex: Exception) {
            MyBugfender.Log.e(TAG, ex)
        }
    }

    @Synchronized
    fun restartDisconnect() {
        MyBugfender.Log.d(TAG, "disconnect", Log.INFO)
        try {
            handler?.removeCallbacks(cancelCommand)
            smartDeviceManager?.apply {
                if (isConnected) {
                    MyBugfender.Log.d(TAG, "restartDevice", Log.DEBUG)
                    smartDeviceManager!!.disconnect(true)
                }
            }
        } catch (ex: Exception) {
            MyBugfender.Log.e(TAG, ex)
        }
    }

    /**
     * Destroys the manager and drops the reference to it, then clears the completion flag.
     */
    fun onDestroy() {
        try {
            smartDeviceManager?.apply {
                onDestroy()
                smartDeviceManager = null
            }
        } catch (e: Exception) {
            MyBugfender.Log.e(TAG, e)
        }
        resetStatusAndVariables()
    }

    /**
     * Only the completion flag is reset; currentStep and the other fields keep their values.
     */
    private fun resetStatusAndVariables() {
        isAllConfigurationDone = false
    }
}
