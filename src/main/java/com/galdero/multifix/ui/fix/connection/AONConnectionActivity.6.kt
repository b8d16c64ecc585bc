package com.galdero.multifix.ui.fix.connection

import android.os.Handler
import android.widget.Toast
import com.bugfender.sdk.MyBugfender
import com.zendeto.androidlelibrary.ble.ScannerCallback
import com.zendeto.androidlelibrary.ble.SmartDevice
import com.zendeto.androidlelibrary.ble.SmartDeviceCallback
import com.zendeto.androidlelibrary.ble.SmartDeviceType
import com.zendeto.androidlelibrary.config.Commands
import com.zendeto.androidlelibrary.config.Utils
import com.zendeto.androidlelibrary.reader.BinaryReader
import com.zendeto.androidlelibrary.webservice.SmartDeviceDefaultConfiguration
import com.galdero.multifix.R
import com.galdero.multifix.base.BaseActivity
import com.galdero.multifix.data.remote.model.Device
import com.galdero.multifix.databinding.ActivityAonConnectionBinding
import com.galdero.multifix.ui.fix.connection.defaultserial.DefaultSerialNumberCallback
import com.galdero.multifix.utils.Constants
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.nio.ByteBuffer
import java.nio.ByteOrder

class AONConnectionActivity : BaseActivity<ActivityAonConnectionBinding>(), SmartDeviceCallback,
    DefaultSerialNumberCallback, ScannerCallback {

    private lateinit var deviceDetails: Device
    private lateinit var smartDevice: SmartDevice
    private lateinit var mHandler: Handler
    private var smartDeviceDefaultConfiguration: SmartDeviceDefaultConfiguration? = null
    private var shApnPacketSequence = 0
    private lateinit var shApnValue: String
    private var isForSetSHUrl = false


    /**
     * Posted through mHandler, so the toast and the stop run on that handler's thread.
     */
    private val cancelCommand = Runnable {
        Toast.makeText(
            this@AONConnectionActivity,
            getString(R.string.command_cancelled),
            Toast.LENGTH_SHORT
        ).show()
        stopDeviceConnectionProcess()
    }


    /**
     * This function updates the Eddy stone command packet by extracting the corresponding values from the scheme prefix and domain code. The packet length is set to 19 bytes, and the first two bytes are transmitted each time during the command packet update.
     */
    private fun updateEddystoneUrlCommand() {
        try {
            // Layout: [0..1] frame header, [2] scheme index, [3..] body of up to 16 bytes, then
            // one domain-code byte and the remaining suffix up to byte 18.
            val urlPacket = ByteArray(19)
            urlPacket[0] = 0x04
            urlPacket[1] = 0x01

            var temp = deviceDetails.eddystoneURL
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
            // The first matching domain code wins. Text after it becomes the suffix, and text
            // before it stays as the body.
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

            if (len > 16) {
                len = 16
            }
            System.arraycopy(temp.toByteArray(Charsets.UTF_8), 0, urlPacket, 3, len)

            if (shift > -1) {
                // An empty suffix with domain index 0 is sent as 0x07 instead of 0.
                if (suffix.isEmpty() && shift == 0) urlPacket[len + 3] = 0x07
                else urlPacket[len + 3] = shift.toByte()
            }

            // domain suffix
            if (suffix.length > 0 || !suffix.equals("", true)) {
                val restVal = temp.indexOf("eiot.co")
                val rest = suffix.toByteArray(Charsets.UTF_8)
                var restLen = rest.size
                // The suffix is capped so the packet stays at 19 bytes. For example, with a
                // 10-byte body the suffix starts at 14 and at most 5 bytes fit.
                if (restLen + len + 4 > 19) restLen = 19 - (len + 4)
                System.arraycopy(rest, 0, urlPacket, len + 4, restLen)
            }

            // Sent after 100 ms on mHandler rather than inline.
            mHandler.postDelayed({
                fetchData(Commands.SET_EDDYSTONE, urlPacket)
            }, 100)

        } catch (e: Exception) {
            MyBugfender.Log.e("AONConnectionActivity", e)
            // Any failure while building the packet shows the cancel toast and stops the
            // connection process.
            mHandler.post(cancelCommand)
        }
    }


    /**
     * This function is responsible for updating the frequency of "AdvertisementFrequency" commands.
     */
    private fun updateAdvertisementFrequency() {
        try {
            val output = ByteArrayOutputStream()

            // Two bytes, little-endian. For example, 1000 is sent as E8 03.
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

    private fun updatePowerSavingAdvertisementFrequency() {
        try {
            // Falls back to 5000 and power 0 when no default configuration is loaded.
            val adrverstInterval =
                smartDeviceDefaultConfiguration?.EnergySavingAdvertisementInterval ?: 5000
            val transmitPoweVal =
                smartDeviceDefaultConfiguration?.EnergySavingGlobalTXPower ?: 0
            val output = ByteArrayOutputStream()
            // The payload is 4 bytes: 0x01, the interval as a little-endian short, then the power
            // byte. For example, 5000 gives 01 88 13 00. Intervals above 32767 wrap when converted
            // to a short.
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
        try {
            val output = ByteArrayOutputStream()
            // Fixed 7-byte payload: two UInt16 zeros followed by the bytes 0, 0x19 and 10.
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

            val output = ByteArrayOutputStream()
            // Subcommand 0x03 on SET_SH_APN. Only SollatekFFM2BB gets a non-zero wake-up interval.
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
            // Subcommand 0x04. Only the wake-up value differs by device type; both branches write
            // 120 for the other two intervals.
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

        // This flag selects both the source field and the type byte sent in every packet.
        shApnValue = when (isForSetSHUrl) {
            true -> deviceDetails.gatewayURL
            false -> deviceDetails.gatewayAPN
        }

        // The packet count lives in shared Constants state and is only computed while it is 0, so
        // initShApnVariables must run before each new APN or URL. Otherwise the previous value's
        // count and chunks are reused.
        if (shApnPacketSequence == 0) {
            if (Constants.apnPacket == 0) {
                // Splits the value into 17-character chunks, rounding up unless the length is
                // exactly 17 or 34. For example, 40 chars gives 40/17 = 2, plus 1, so 3 packets:
                // [0,17), [17,34), [34,40). An empty value still counts as one packet.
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
                // The header packet carries the type (0x02 URL, 0x01 APN), the chunk count and the
                // total length. write(int) keeps only the low 8 bits of the length.
                val type = if (isForSetSHUrl) 0x02 else 0x01
                val output = ByteArrayOutputStream()
                output.write(type)
                output.write(Constants.apnPacket)
                output.write(shApnValue.length)
                mHandler.postDelayed({
                    // The sequence is advanced only when the delayed send runs, so a later call
                    // sends a chunk rather than the header again.
                    shApnPacketSequence++
                    val param = output.toByteArray()
                    fetchData(Commands.SET_SH_APN, param)
                }, 1000)
            } catch (e: Exception) {
                MyBugfender.Log.e("AONConnectionActivity", e)
            }
        } else {
            mHandler.postDelayed({
                val output = ByteArrayOutputStream()
                try {
                    val type = if (isForSetSHUrl) 0x02 else 0x01
                    output.write(type)
                    // Sequence n carries chunk n-1, so the first chunk goes out with index byte 1.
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
     * Resets the shared chunk state and the flag, so the next setShApnOrUrl starts from the header
     * packet.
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

}
