package com.melreTia.main.storeDetails

import android.os.Handler
import android.util.Log
import android.view.View
import android.widget.ListView
import com.bugfender.sdk.MyBugfender
import com.melreTia.adapter.CoolerListAdapter
import com.melreTia.adapter.InstallationCommandListAdapter
import com.melreTia.base.BaseActivity
import com.melreTia.dfu.callback.DFUCallback
import com.melreTia.main.Common
import com.melreTia.main.Constants
import com.zendeto.androidlelibrary.ble.ScannerCallback
import com.zendeto.androidlelibrary.ble.SmartDevice
import com.zendeto.androidlelibrary.ble.SmartDeviceCallback
import com.zendeto.androidlelibrary.ble.SmartDeviceManager
import com.zendeto.androidlelibrary.ble.SmartDeviceType
import com.zendeto.androidlelibrary.config.Commands
import com.zendeto.androidlelibrary.config.SPreferences
import com.zendeto.androidlelibrary.config.Utils
import com.zendeto.androidlelibrary.model.InstallationCommandDataModel
import com.zendeto.androidlelibrary.reader.BinaryReader
import com.zendeto.androidlelibrary.webservice.SmartDeviceDefaultConfiguration
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.ArrayList
import java.util.Arrays
import java.util.HashMap

/**
 * Drives a sequence of installation commands on the connected smart device. The current step is
 * held in currentStepSetCommand, and each step is run by posting executeCurrentStepSetCommands to
 * mHandlerSetCommand.
 */
class StoreDetailsActivity : BaseActivity(), View.OnClickListener,
    ScannerCallback, SmartDeviceCallback, DFUCallback, CoolerListAdapter.BarcodeScanRequester {

    private var installationCommandList: ListView? = null
    private var isConfigurationRunning = false

    private var connectionManager: SmartDeviceManager? = null
    private var lastConnectedSmartDevice: SmartDevice? = null

    private var mHandlerSetCommand: Handler? = null

    private val defaultCommandTimeout: Int

    private var installationCommandListAdapter: InstallationCommandListAdapter? = null
    private var smartDeviceDefaultConfiguration: SmartDeviceDefaultConfiguration? = null

    /**
     * At 0, the next setAPN call sends the header packet. At n, it sends APN chunk n, which is
     * stored at index n - 1 of Common.apnList.
     */
    private var shApnPacketSequence = 0

    private val installationCommandDataModelKeyList =
        HashMap<processStepInstallationCommand, InstallationCommandDataModel>()

    private val installationCommandDataModelList: MutableList<InstallationCommandDataModel> = ArrayList()
    private var currentStepSetCommand: processStepInstallationCommand? = null
    private var currentStepSetCommandDetail: processStepInstallationCommand? = null

    private val nextStepSetCommands: Runnable
    private val backgroundCommandFireHandle: Handler
    private val backgroundCommandFireRunnable: Runnable
    private val executeCurrentStepSetCommands: Runnable

    /**
     * For a connected IceCamAON, this cancels pending background commands, adds a Waiting row and
     * starts the association-status step. For a disconnected IceCamAON it reconnects instead, and
     * the step is not queued on that path.
     */
    private fun successCaseExecution() {
        Log.d("StoreDetailsActivity", "successCaseExecution: ")
        if (lastConnectedSmartDevice?.smartDeviceType == SmartDeviceType.IceCamAON && connectionManager?.isConnected == true) {
            backgroundCommandFireHandle.removeCallbacks(backgroundCommandFireRunnable)
            // Passing null removes every callback and message on this handler, not only
            // backgroundCommandFireRunnable.
            backgroundCommandFireHandle.removeCallbacksAndMessages(null)
            val installationCommandDataModel = InstallationCommandDataModel()

            installationCommandDataModel.commandText =
                language.get("SetIceCamAONAssociationStatusWithTime", "Set IceCamAON Association Status With Time")
            installationCommandDataModel.commandStatus = language.get("Waiting", "Waiting")

            installationCommandDataModelList.add(installationCommandDataModel)
            installationCommandDataModelKeyList[processStepInstallationCommand.SET_ICECAMAON_ASSOCIATION_STATUS_WITH_TIME] =
                installationCommandDataModel
            // The adapter is refilled from the full list, so rows from earlier steps stay visible
            // above the new one.
            installationCommandListAdapter!!.clearList()
            installationCommandListAdapter!!.setlist(installationCommandDataModelList)
            installationCommandList!!.adapter = installationCommandListAdapter
            installationCommandList!!.refreshDrawableState()
            installationCommandListAdapter!!.notifyDataSetChanged()

            // This flag is set before the step is posted, so the running state is already recorded
            // when the step executes.
            isConfigurationRunning = true

            currentStepSetCommand = processStepInstallationCommand.SET_ICECAMAON_ASSOCIATION_STATUS_WITH_TIME
            currentStepSetCommandDetail = currentStepSetCommand
            mHandlerSetCommand!!.post(executeCurrentStepSetCommands)
        } else if (lastConnectedSmartDevice!!.smartDeviceType == SmartDeviceType.IceCamAON && connectionManager!!.isDisconnected) {
            showProgress("")
            connect(lastConnectedSmartDevice!!)
        }

    }

    /**
     * Same flow as successCaseExecution, but it queues the deep-sleep step instead of association
     * status.
     */
    private fun falseCaseExecution() {
        Log.d("StoreDetailsActivity", "falseCaseExecution: ")
        if (lastConnectedSmartDevice!!.smartDeviceType == SmartDeviceType.IceCamAON && connectionManager!!.isConnected) {
            backgroundCommandFireHandle.removeCallbacks(backgroundCommandFireRunnable)
            backgroundCommandFireHandle.removeCallbacksAndMessages(null)
            val installationCommandDataModel = InstallationCommandDataModel()

            installationCommandDataModel.commandText = language.get("EnableDeepSleep", "Enable Deep Sleep")
            installationCommandDataModel.commandStatus = language.get("Waiting", "Waiting")

            installationCommandDataModelList.add(installationCommandDataModel)
            installationCommandDataModelKeyList[processStepInstallationCommand.ENABLE_DEEP_SLEEP] =
                installationCommandDataModel
            installationCommandListAdapter!!.clearList()
            installationCommandListAdapter!!.setlist(installationCommandDataModelList)
            installationCommandList!!.adapter = installationCommandListAdapter
            installationCommandList!!.refreshDrawableState()
            installationCommandListAdapter!!.notifyDataSetChanged()

            isConfigurationRunning = true

            currentStepSetCommand = processStepInstallationCommand.ENABLE_DEEP_SLEEP
            currentStepSetCommandDetail = currentStepSetCommand
            mHandlerSetCommand!!.post(executeCurrentStepSetCommands)
        } else if (lastConnectedSmartDevice!!.smartDeviceType == SmartDeviceType.IceCamAON && connectionManager!!.isDisconnected) {
            showProgress("")
            connect(lastConnectedSmartDevice!!)
        }
    }

    private fun setAPN() {
        // On the first call it sends a header of 1, the packet count and the total APN length.
        // Each later call sends one chunk with its sequence number.
        if (shApnPacketSequence == 0) {
            val apn = Constants.FIX_APN

            // Split the APN into chunks of 17 characters, one per packet
            if (Common.apnPacket == 0) {
                // Common.apnPacket is only computed while it is zero, so the count persists across
                // calls. Example: a 20-character APN gives 20 / 17 = 1, plus 1 = 2 packets.
                Common.apnPacket = (apn.length / 17)
                if ((apn.length != 17) || (apn.length != 34)) {
                    // last packet remaining
                    Common.apnPacket = Common.apnPacket + 1
                }
            }

            // Chunks are appended to the shared Common.apnList, and only counts 1 to 3 add
            // anything. For 2 packets and a 20-character APN, the chunks are characters 0-17 and
            // 17-20.
            when (Common.apnPacket) {
                1 -> Common.apnList!!.add(apn)
                2 -> {
                    Common.apnList!!.add(apn.substring(0, 17))
                    Common.apnList!!.add(apn.substring(17, apn.length))
                }
                3 -> {
                    Common.apnList!!.add(apn.substring(0, 17))
                    Common.apnList!!.add(apn.substring(17, 34))
                    Common.apnList!!.add(apn.substring(34, 50))
                }
            }

            try {
                val outputStream = ByteArrayOutputStream()
                outputStream.write(1)
                outputStream.write(Common.apnPacket)
                // write(Int) keeps only the low 8 bits, so a length above 255 wraps.
                outputStream.write(apn.length)
                // The sequence is advanced before sending, so the next call sends chunk 1, not the
                // header again.
                shApnPacketSequence++
                executeCommand(Commands.SET_SH_APN, outputStream.toByteArray(), defaultCommandTimeout, false, 100)

            } catch (ex: Exception) {
                MyBugfender.Log.e("StoreDetailsActivity", ex)
            }

        } else {
            val outputStream = ByteArrayOutputStream()
            try {
                outputStream.write(1)
                outputStream.write(shApnPacketSequence)
                // Sequence 1 reads index 0, because sequence 0 was used by the header.
                val apn = Common.apnList!![shApnPacketSequence - 1]
                // Kotlin's toByteArray() encodes as UTF-8, so an ASCII chunk of 17 characters is
                // 17 bytes.
                outputStream.write(apn.toByteArray())
                shApnPacketSequence++
                executeCommand(Commands.SET_SH_APN, outputStream.toByteArray(), defaultCommandTimeout, false, 100)

            } catch (ex: Exception) {
                MyBugfender.Log.e("StoreDetailsActivity", ex)
            }
        }
    }

    private fun saveMainTaskInterval() {
        try {
            val outputStream = ByteArrayOutputStream()
            outputStream.write(3)
            BinaryReader.writeUInt16(outputStream, smartDeviceDefaultConfiguration!!.GPRSInterval)
            BinaryReader.writeUInt16(outputStream, smartDeviceDefaultConfiguration!!.GPSInterval)
            // SmartTrackAON devices get a third UInt16 health interval. The payload is 5 bytes, or
            // 7 for SmartTrackAON.
            if (lastConnectedSmartDevice!!.smartDeviceType == SmartDeviceType.SmartTrackAON) {
                BinaryReader.writeUInt16(outputStream, smartDeviceDefaultConfiguration!!.SmartTrackAONHealthInterval)
            }

            val data = outputStream.toByteArray()
            Log.e("StoreDetailsActivity", "updateMainPowerTaskInterval => " + Utils.bytesToHex(data))
            executeCommand(Commands.SET_SH_APN, data, defaultCommandTimeout, false, 100)

        } catch (ex: Exception) {
            MyBugfender.Log.e("StoreDetailsActivity", ex)
        }
    }

    /**
     * Sub-command 4 followed by three UInt16 intervals makes a 7-byte payload.
     */
    private fun saveBatteryTaskInterval() {
        try {
            val outputStream = ByteArrayOutputStream()
            outputStream.write(4)
            BinaryReader.writeUInt16(outputStream, smartDeviceDefaultConfiguration!!.WifiWithoutMotionInterval)
            BinaryReader.writeUInt16(outputStream, smartDeviceDefaultConfiguration!!.WifiWithMotionInterval)
            BinaryReader.writeUInt16(outputStream, smartDeviceDefaultConfiguration!!.StopMovementDetectInterval)


            val data = outputStream.toByteArray()
            Log.e("StoreDetailsActivity", "updateBatteryPowerTaskInterval => " + Utils.bytesToHex(data))
            executeCommand(Commands.SET_SH_APN, data, defaultCommandTimeout, false, 100)

        } catch (ex: Exception) {
            MyBugfender.Log.e("StoreDetailsActivity", ex)
        }
    }

    /**
     * The payload is 1, then a 2-byte interval, then a 1-byte TX power, 4 bytes in all.
     */
    private fun setEnergySavingAdvertisementInterval() {

        try {
            val outputStream = ByteArrayOutputStream()
            outputStream.write(1)

            val byteBuffer = ByteBuffer.allocate(2)
            // In little-endian order an interval of 500 (0x01F4) is sent as F4 01.
            byteBuffer.order(ByteOrder.LITTLE_ENDIAN)
            byteBuffer.putShort(smartDeviceDefaultConfiguration!!.EnergySavingAdvertisementInterval)
            outputStream.write(byteBuffer.array())

            val byteBuffer2 = ByteBuffer.allocate(1)
            byteBuffer2.order(ByteOrder.LITTLE_ENDIAN)
            // toByte() keeps the low 8 bits, so negative powers keep their two's-complement byte.
            // Only IOException is caught here, so a failing toInt() propagates.
            byteBuffer2.put(smartDeviceDefaultConfiguration!!.EnergySavingGlobalTXPower.toString().toInt().toByte())
            outputStream.write(byteBuffer2.array())

            val data = outputStream.toByteArray()
            executeCommand(Commands.SET_INSIGMA_FRAME_POWER_SAVING_PARA, data, defaultCommandTimeout, false, 100)

        } catch (ex: IOException) {
            MyBugfender.Log.e("StoreDetailsActivity", ex)
        }
    }

    private fun setCabinetType() {
        try {
            val outputStream = ByteArrayOutputStream()
            outputStream.write(11)
            outputStream.write(SPreferences.getCabinetType(this))

            val data = outputStream.toByteArray()
            executeCommand(Commands.SET_CABINET_TYPE, data, defaultCommandTimeout, false, 100)

        } catch (exception: Exception) {
            MyBugfender.Log.e("StoreDetailsActivity", exception)
            // Posting the next step keeps the sequence moving when this command could not be
            // built.
            mHandlerSetCommand!!.post(nextStepSetCommands)
        }
    }

    /**
     * Header bytes are 14, the door count (1 or 2), the door state (1 close, 0 open) and 1. The
     * camera values for the stored cabinet position follow.
     */
    private fun setCameraConfigOneDoorClose() {
        try {
            val outputStream = ByteArrayOutputStream()
            outputStream.write(14) // byte 0
            outputStream.write(1) // byte 1
            outputStream.write(1) // byte 2

            // camera values
            outputStream.write(1) // byte 3
            var cameraConfigValue: Array<String>? = null
            val p = SPreferences.getCabinetPosition(this)
            // A position outside 0 to 3 leaves the value null. The !! below then throws, and the
            // catch block moves on to the next step.
            when (p) {
                0 -> cameraConfigValue = Constants.outsideUnderTheSky
                1 -> cameraConfigValue = Constants.outsideUnderTheRoof
                2 -> cameraConfigValue = Constants.insideNearToWindow
                3 -> cameraConfigValue = Constants.insideOutlet
            }

            Log.d("StoreDetailsActivity", "setCameraConfigOneDoorClose: " + Arrays.toString(cameraConfigValue))
            // When writeBytes returns false, nothing is sent and no next step is posted.
            if (!this.writeBytes(cameraConfigValue!!, outputStream)) {
                return
            }
            val data = outputStream.toByteArray()
            executeCommand(Commands.SET_DOOR_CLOSE_OPEN_CAMERA_SETTING, data, defaultCommandTimeout, false, 100)

        } catch (ex: Exception) {
            MyBugfender.Log.e("StoreDetailsActivity", ex)
            mHandlerSetCommand!!.post(nextStepSetCommands)
        }

    }

    private fun setCameraConfigOneDoorOpen() {
        try {
            val outputStream = ByteArrayOutputStream()
            outputStream.write(14) // byte 0
            outputStream.write(1) // byte 1
            outputStream.write(0) // byte 2

            // camera values
            outputStream.write(1) // byte 3
            var cameraConfigValue: Array<String>? = null
            val p = SPreferences.getCabinetPosition(this)
            when (p) {
                0 -> cameraConfigValue = Constants.outsideUnderTheSky
                1 -> cameraConfigValue = Constants.outsideUnderTheRoof
                2 -> cameraConfigValue = Constants.insideNearToWindow
                3 -> cameraConfigValue = Constants.insideOutlet
            }
            Log.d("StoreDetailsActivity", "setCameraConfigOneDoorOpen: " + Arrays.toString(cameraConfigValue))
            if (!this.writeBytes(cameraConfigValue!!, outputStream)) {
                return
            }
            val data = outputStream.toByteArray()
            executeCommand(Commands.SET_DOOR_CLOSE_OPEN_CAMERA_SETTING, data, defaultCommandTimeout, false, 100)


        } catch (ex: Exception) {
            MyBugfender.Log.e("StoreDetailsActivity", ex)
            mHandlerSetCommand!!.post(nextStepSetCommands)
        }
    }

    private fun setCameraConfigTwoDoorClose() {
        try {
            val outputStream = ByteArrayOutputStream()
            outputStream.write(14) // byte 0
            outputStream.write(2) // byte 1
            outputStream.write(1) // byte 2

            // camera values
            outputStream.write(1) // byte 3

            var cameraConfigValue: Array<String>? = null
            val p = SPreferences.getCabinetPosition(this)
            when (p) {
                0 -> cameraConfigValue = Constants.outsideUnderTheSky
                1 -> cameraConfigValue = Constants.outsideUnderTheRoof
                2 -> cameraConfigValue = Constants.insideNearToWindow
                3 -> cameraConfigValue = Constants.insideOutlet
            }
            Log.d("StoreDetailsActivity", "setCameraConfigTwoDoorClose: " + Arrays.toString(cameraConfigValue))
            if (!this.writeBytes(cameraConfigValue!!, outputStream)) {
                return
            }
            val data = outputStream.toByteArray()
            executeCommand(Commands.SET_DOOR_CLOSE_OPEN_CAMERA_SETTING, data, defaultCommandTimeout, false, 100)


        } catch (ex: Exception) {
            MyBugfender.Log.e("StoreDetailsActivity", ex)
            mHandlerSetCommand!!.post(nextStepSetCommands)
        }
    }
}
