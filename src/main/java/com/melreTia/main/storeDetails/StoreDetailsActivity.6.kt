package com.melreTia.main.storeDetails

import android.os.Handler
import android.text.TextUtils
import android.util.Log
import android.view.View
import com.bugfender.sdk.MyBugfender
import com.melreTia.adapter.CoolerListAdapter
import com.melreTia.base.BaseActivity
import com.melreTia.dfu.callback.DFUCallback
import com.melreTia.main.Constants
import com.zendeto.androidlelibrary.ble.ScannerCallback
import com.zendeto.androidlelibrary.ble.SmartDevice
import com.zendeto.androidlelibrary.ble.SmartDeviceCallback
import com.zendeto.androidlelibrary.ble.SmartDeviceManager
import com.zendeto.androidlelibrary.config.Commands
import com.zendeto.androidlelibrary.config.SPreferences
import com.zendeto.androidlelibrary.config.Utils
import com.zendeto.androidlelibrary.reader.BinaryReader
import com.zendeto.androidlelibrary.webservice.SmartDeviceDefaultConfiguration
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlin.text.Charsets

class StoreDetailsActivity : BaseActivity(), View.OnClickListener, ScannerCallback,
    SmartDeviceCallback, DFUCallback, CoolerListAdapter.BarcodeScanRequester {

    private var connectionManager: SmartDeviceManager? = null
    /**
     * Volatile, so a write on one thread is seen on others without locking.
     */
    @Volatile
    private var isShowFailMessage = false
    private var lastConnectedSmartDevice: SmartDevice? = null
    private var mHandlerSetCommand: Handler? = null
    private var smartDeviceDefaultConfiguration: SmartDeviceDefaultConfiguration? = null
    private val defaultCommandTimeout: Int
    private val nextStepSetCommands: Runnable
    private val cancelCommand: Runnable

    private fun setCameraConfigTwoDoorOpen() {
        try {
            val iCameraConfig = ByteArrayOutputStream()
            // Command header, followed by the camera settings for the cabinet position
            iCameraConfig.write(0x0E)
            iCameraConfig.write(0x02)
            iCameraConfig.write(0x00)
            iCameraConfig.write(0x01)
            val cameraConfigValue =
                when (SPreferences.getCabinetPosition(this)) {
                    0 -> Constants.outsideUnderTheSky
                    1 -> Constants.outsideUnderTheRoof
                    2 -> Constants.insideNearToWindow
                    3 -> Constants.insideOutlet
                    else -> null
                }
            Log.d("StoreDetailsActivity", "setCameraConfigTwoDoorOpen: " + cameraConfigValue.contentToString())
            // When writeBytes returns false, no command is sent from here.
            if (writeBytes(cameraConfigValue!!, iCameraConfig)) {
                executeCommand(Commands.SET_DOOR_CLOSE_OPEN_CAMERA_SETTING, iCameraConfig.toByteArray(), defaultCommandTimeout, false, 100)
            }

        } catch (e: Exception) {
            MyBugfender.Log.e("StoreDetailsActivity", e)
            mHandlerSetCommand!!.post(nextStepSetCommands)
        }
    }

    /**
     * Needs at least 10 numeric strings. This adds 13 bytes: three single bytes, a big-endian
     * short, four single bytes, another big-endian short, then one byte. Text that won't parse, or
     * a value that doesn't fit a Short, returns false.
     */
    private fun writeBytes(cameraConfigValue: Array<out String?>, iCameraConfig: ByteArrayOutputStream): Boolean {
        try {
            // write(Int) keeps only the low 8 bits, so 256 goes out as 0.
            iCameraConfig.write(cameraConfigValue[0]!!.toInt())
            iCameraConfig.write(cameraConfigValue[1]!!.toInt())
            iCameraConfig.write(cameraConfigValue[2]!!.toInt())
            // Two-byte values are written big-endian
            val motorConfig = ByteBuffer.allocate(2)
            motorConfig.order(ByteOrder.BIG_ENDIAN)
            motorConfig.putShort(cameraConfigValue[3]!!.toShort())
            iCameraConfig.write(motorConfig.array())
            iCameraConfig.write(cameraConfigValue[4]!!.toInt())
            iCameraConfig.write(cameraConfigValue[5]!!.toInt())
            iCameraConfig.write(cameraConfigValue[6]!!.toInt())
            iCameraConfig.write(cameraConfigValue[7]!!.toInt())
            val overtempCorrection = ByteBuffer.allocate(2)
            overtempCorrection.order(ByteOrder.BIG_ENDIAN)
            overtempCorrection.putShort(cameraConfigValue[8]!!.toShort())
            iCameraConfig.write(overtempCorrection.array())
            iCameraConfig.write(cameraConfigValue[9]!!.toInt())
            return true
        } catch (e: Exception) {
            MyBugfender.Log.e("StoreDetailsActivity", e)
            return false
        }
    }

    private fun setEnergyPowerSavingTime() {
        try {
            // Unless both times are set, nothing is sent.
            if (TextUtils.isEmpty(smartDeviceDefaultConfiguration!!.energyPowerSavingStartTime) == false &&
                TextUtils.isEmpty(smartDeviceDefaultConfiguration!!.energyPowerSavingEndTime) == false
            ) {
                // Each "HH:mm" becomes minutes since midnight, so 22:30 gives 22 * 60 + 30 = 1350.
                val energyPowerSavingStartHour = smartDeviceDefaultConfiguration!!.energyPowerSavingStartTime.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[0].toInt()
                val energyPowerSavingStartMinute = smartDeviceDefaultConfiguration!!.energyPowerSavingStartTime.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[1].toInt()
                val energyPowerSavingEndHour = smartDeviceDefaultConfiguration!!.energyPowerSavingEndTime.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[0].toInt()
                val energyPowerSavingEndMinute = smartDeviceDefaultConfiguration!!.energyPowerSavingEndTime.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[1].toInt()

                val iCameraConfig = ByteArrayOutputStream()
                iCameraConfig.write(1)
                BinaryReader.writeUInt16(iCameraConfig, energyPowerSavingStartHour * 60 + energyPowerSavingStartMinute)
                BinaryReader.writeUInt16(iCameraConfig, energyPowerSavingEndHour * 60 + energyPowerSavingEndMinute)
                val data = iCameraConfig.toByteArray()
                Log.e("StoreDetailsActivity", "setEnergyPowerSavingTime: data => " + Utils.bytesToHex(data))
                executeCommand(Commands.SET_ENERGY_SAVING_MODE, data, defaultCommandTimeout, false, 100)
            }
        } catch (e: Exception) {
            // Bad time text is only logged, and no command is sent.
            MyBugfender.Log.e("StoreDetailsActivity", e)
        }

    }

    private fun UpdateHeartbeatInterval() {
        val content = ByteArrayOutputStream()
        // Only the low byte of each interval is written. The payload is 2 bytes when the firmware
        // supports the environment interval, otherwise 1.
        content.write(smartDeviceDefaultConfiguration!!.HealthInterval)
        if (Utils.isSupportedEnvironmentEventInterval(lastConnectedSmartDevice!!.smartDeviceType, connectionManager!!.firmwareNumber)) {
            content.write(smartDeviceDefaultConfiguration!!.EnvironmentEventInterval)
        }
        val data = content.toByteArray()

        executeCommand(Commands.SET_INTERVAL, data, defaultCommandTimeout, false, 100)
    }

    private fun UpdateAdvertisementFrequency() {
        try {
            val iCameraConfig = ByteArrayOutputStream()
            val buffer = ByteBuffer.allocate(2)
            // Little-endian here, unlike the camera values, so 100 goes out as 64 00.
            buffer.order(ByteOrder.LITTLE_ENDIAN)
            buffer.putShort(smartDeviceDefaultConfiguration!!.AdvertisementFrequency)
            iCameraConfig.write(buffer.array())
            val data = iCameraConfig.toByteArray()

            executeCommand(Commands.SET_ADVERTISING_PERIOD, data, defaultCommandTimeout, false, 100)
        } catch (e: IOException) {
            MyBugfender.Log.e("StoreDetailsActivity", e)
        }

    }

    private fun UpdateGlobalTXPower() {
        try {
            val iCameraConfig = ByteArrayOutputStream()
            iCameraConfig.write(0x01)
            iCameraConfig.write(0x01)
            val buffer = ByteBuffer.allocate(1)
            buffer.order(ByteOrder.LITTLE_ENDIAN)
            // toByte keeps the low 8 bits, so -4 is sent as 0xFC.
            buffer.put(smartDeviceDefaultConfiguration!!.GlobalTXPower.toByte())
            iCameraConfig.write(buffer.array())
            val data = iCameraConfig.toByteArray()
            executeCommand(Commands.SET_GLOBAL_TX_POWER, data, defaultCommandTimeout, false, 100)
        } catch (e: IOException) {
            MyBugfender.Log.e("StoreDetailsActivity", e)
        }

    }

    private fun updateEddystoneUrlCommand() {
        try {
            // Fixed 19-byte frame: bytes 0 and 1 are constant, byte 2 is the scheme code, and the
            // URL, domain code and suffix share the other 16.
            val data = ByteArray(19)
            data[0] = 4
            data[1] = 1
            var url: String? = smartDeviceDefaultConfiguration!!.URLstring
            // Strip the scheme and remember its code
            var schemeIndex: Byte = 0
            // No break, so every matching prefix is removed and the index of the last match is the
            // one sent.
            for (i in Utils.urlSchemePrefix.indices) {
                if (url!!.contains(Utils.urlSchemePrefix[i])) {
                    url = url!!.replace(Utils.urlSchemePrefix[i], "")
                    schemeIndex = i.toByte()
                }
            }
            // Split off the first known domain ending and keep what follows it
            var domainIndex = -1
            var urlSuffix = ""
            // The first entry in table order wins, and only the text after it is kept as the
            // suffix.
            for (i in Utils.urlDomainCode.indices) {
                val index = url!!.indexOf(Utils.urlDomainCode[i])
                if (index > -1) {
                    urlSuffix = url!!.substring(Utils.urlDomainCode[i].length + index, url!!.length)
                    url = url!!.substring(0, index)
                    domainIndex = i
                    break
                }
            }
            data[2] = schemeIndex
            if (url!!.contains("shortlink.example")) {
                if (url!!.indexOf('/') > -1) {
                    val path = url!!.substring(url!!.indexOf('/') + 1)
                    if (!path.equals("", ignoreCase = true)) {
                        val trimmedPath = url!!.substring(url!!.indexOf('/') + 1).trim { it <= ' ' }
                        url = url!!.replace(path, trimmedPath)
                    }
                }
            }
            val urlBytes = url!!.toByteArray(Charsets.UTF_8)
            var length = urlBytes.size
            // The host is capped at 16 bytes. A 10-byte host puts the domain code at byte 13 and
            // starts the suffix at byte 14.
            if (length > 16) {
                length = 16
            }
            System.arraycopy(urlBytes, 0, data, 3, length)
            if (domainIndex > -1) {
                // A domain code of 0 with nothing after it is sent as 7 instead.
                if ((urlSuffix.isEmpty() || urlSuffix.equals("", ignoreCase = true)) && domainIndex == 0) {
                    data[length + 3] = 7
                } else {
                    data[length + 3] = domainIndex.toByte()
                }
            }
            if (!"".equals(urlSuffix, ignoreCase = true)) {
                val suffixBytes = (if (url!!.contains("shortlink.example")) urlSuffix.toString() else urlSuffix).toByteArray(Charsets.UTF_8)
                // The suffix is clipped to the room left. With a 10-byte host and an 8-byte
                // suffix, 8 + 10 + 4 = 22 > 19, so 19 - 14 = 5 bytes are copied into bytes 14 to
                // 18.
                val suffixLength = if (suffixBytes.size + length + 4 > 19) 19 - (length + 4) else suffixBytes.size
                length += 4
                System.arraycopy(suffixBytes, 0, data, length, suffixLength)
            }
            executeCommand(Commands.SET_EDDYSTONE, data, defaultCommandTimeout, false, 100)
        } catch (e: Exception) {
            // Here a failure cancels the whole command run, whereas the camera step moves on to
            // the next step.
            MyBugfender.Log.e("StoreDetailsActivity", e)
            isShowFailMessage = true
            mHandlerSetCommand!!.post(cancelCommand)
        }
    }

}
