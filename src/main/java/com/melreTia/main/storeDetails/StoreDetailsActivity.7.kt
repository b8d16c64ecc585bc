package com.melreTia.main.storeDetails

import android.os.AsyncTask
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.webkit.WebView

import com.bugfender.sdk.MyBugfender
import com.melreTia.adapter.CoolerListAdapter
import com.melreTia.base.BaseActivity
import com.melreTia.dfu.callback.DFUCallback
import com.zendeto.androidlelibrary.ble.ScannerCallback
import com.zendeto.androidlelibrary.ble.SmartDevice
import com.zendeto.androidlelibrary.ble.SmartDeviceCallback
import com.zendeto.androidlelibrary.ble.SmartDeviceManager
import com.zendeto.androidlelibrary.config.Commands
import com.zendeto.androidlelibrary.config.Utils
import com.zendeto.androidlelibrary.reader.BinaryReader
import com.zendeto.androidlelibrary.webservice.SmartDeviceDefaultConfiguration

import java.io.ByteArrayOutputStream
import java.io.IOException
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.Arrays

class StoreDetailsActivity: BaseActivity(), View.OnClickListener, ScannerCallback,
    SmartDeviceCallback, DFUCallback, CoolerListAdapter.BarcodeScanRequester {

    private var connectionManager: SmartDeviceManager? = null
    private var lastConnectedSmartDevice: SmartDevice? = null
    private var smartDeviceDefaultConfiguration: SmartDeviceDefaultConfiguration? = null
    private var mHandlerSetCommand: Handler? = null
    private val cancelCommand: Runnable

    private var StoreOutletCode: String? = null
    @Volatile
    private var isShowFailMessage: Boolean = false
    private val defaultCommandTimeout: Int

    private fun updateEddystoneUid() {
        try {
            val uInamesapce = smartDeviceDefaultConfiguration!!.UIDNameSpace!!.replace("-", "")
            val uIDInstance = smartDeviceDefaultConfiguration!!.UIDInstanceId!!.replace("-", "")
            // Layout is two header bytes (3, 1), the namespace in bytes 2-11 and the instance id
            // in bytes 12-17. That totals 18 bytes, so byte 18 stays zero.
            val stream = ByteArray(19)
            stream[0] = 3
            stream[1] = 1

            // copyOf pads with zeros or truncates to exactly 10 bytes, so a short or long
            // namespace hex string still fills only its slot.
            val byteTargetNameSpace = Arrays.copyOf(Utils.hexToBytes(uInamesapce), 10)
            // Padded or truncated to exactly 6 bytes, for the same reason.
            val byteTargetInstanceId = Arrays.copyOf(Utils.hexToBytes(uIDInstance), 6)

            System.arraycopy(byteTargetNameSpace, 0, stream, 2, byteTargetNameSpace.size)
            // Instance id starts at offset 12, which is 10 namespace bytes plus the 2 header
            // bytes.
            System.arraycopy(
                byteTargetInstanceId,
                0,
                stream,
                byteTargetNameSpace.size + 2,
                byteTargetInstanceId.size
            )
            executeCommand(Commands.SET_EDDYSTONE, stream, defaultCommandTimeout, false, 50)
        } catch (e: Exception) {
            MyBugfender.Log.e("StoreDetailsActivity", e)
            isShowFailMessage = true
            mHandlerSetCommand!!.post(cancelCommand)
        }

    }

    /**
     * Payload is id1, id2, tx power (1 byte), interval (uint16 little-endian), energy-saving tx
     * power and energy-saving interval. That is always 7 bytes. id1 picks which configuration
     * group is read; any other value sends zeros.
     */
    private fun updateEddystoneBroadcast(id1: Int, id2: Int) {
        try {
            val usageInterval: Short
            val txPower: Int
            val usageInterval1: Short
            val txPower1: Int

            val stream = ByteArrayOutputStream()
            stream.write(id1)
            stream.write(id2)

            when (id1) {
                2 -> {
                    txPower = smartDeviceDefaultConfiguration!!.IBeaconTXPower
                    // toShort keeps only the low 16 bits, so an interval above 65535 wraps: 70000
                    // becomes 4464.
                    usageInterval = smartDeviceDefaultConfiguration!!.IBeaconAdvertisementInterval.toShort()
                    txPower1 = smartDeviceDefaultConfiguration!!.IBeaconEnergySavingTXPower
                    usageInterval1 = smartDeviceDefaultConfiguration!!.IBeaconEnergySavingAdvertiseInterval.toShort()
                }
                3 -> {
                    txPower = smartDeviceDefaultConfiguration!!.EddyStoneUIDTXPower
                    usageInterval = smartDeviceDefaultConfiguration!!.EddyStoneUIDAdvertisementInterval.toShort()
                    txPower1 = smartDeviceDefaultConfiguration!!.EddyStoneUIDEnergySavingTXPower
                    usageInterval1 = smartDeviceDefaultConfiguration!!.EddyStoneUIDEnergySavingAdvertiseInterval.toShort()
                }
                4 -> {
                    txPower = smartDeviceDefaultConfiguration!!.EddyStoneURLTXPower
                    usageInterval = smartDeviceDefaultConfiguration!!.EddyStoneURLAdvertisementInterval.toShort()
                    txPower1 = smartDeviceDefaultConfiguration!!.EddyStoneURLEnergySavingTXPower
                    usageInterval1 = smartDeviceDefaultConfiguration!!.EddyStoneURLEnergySavingAdvertiseInterval.toShort()
                }
                5 -> {
                    txPower = smartDeviceDefaultConfiguration!!.EddyStoneTLMTXPower
                    usageInterval = smartDeviceDefaultConfiguration!!.EddyStoneTLMAdvertisementInterval.toShort()
                    txPower1 = smartDeviceDefaultConfiguration!!.EddyStoneTLMEnergySavingTXPower
                    usageInterval1 = smartDeviceDefaultConfiguration!!.EddyStoneTLMEnergySavingAdvertiseInterval.toShort()
                }
                else -> {
                    txPower = 0
                    usageInterval = 0
                    txPower1 = 0
                    usageInterval1 = 0
                }
            }

            // toByte keeps the low 8 bits, so a negative power such as -4 goes out as 0xFC.
            stream.write(txPower.toByte().toInt())
            // Short.SIZE / 8 is 2 bytes. Little-endian order sends an interval of 1000 as E8 03.
            val b1 = ByteBuffer.allocate(java.lang.Short.SIZE.toInt() / 8)
            b1.order(ByteOrder.LITTLE_ENDIAN)
            b1.putShort(usageInterval)
            stream.write(b1.array())
            stream.write(txPower1.toByte().toInt())
            val b2 = ByteBuffer.allocate(java.lang.Short.SIZE.toInt() / 8)
            b2.order(ByteOrder.LITTLE_ENDIAN)
            b2.putShort(usageInterval1)
            stream.write(b2.array())

            val bytes = stream.toByteArray()
            executeCommand(Commands.SET_EDDYSTONE, bytes, defaultCommandTimeout, false, 100)
        } catch (e: Exception) {
            MyBugfender.Log.e("StoreDetailsActivity", e)
            isShowFailMessage = true
            mHandlerSetCommand!!.post(cancelCommand)
        }

    }

    /**
     * There is no outer try here, so a null configuration throws to the caller instead of posting
     * cancelCommand.
     */
    private fun updateEddystoneIbeaconMajorMinor() {
        val stream = ByteArrayOutputStream()
        stream.write(2)
        stream.write(2)

        val majorVersion = smartDeviceDefaultConfiguration!!.MajorVersion
        // Manual little-endian uint16 that keeps only the low 16 bits: 0x1234 is sent as 34 12.
        val majorBit = byteArrayOf((majorVersion and 0xFF).toByte(), (majorVersion shr 8 and 0xFF).toByte())
        // A write failure is only logged. The command is still sent without these bytes.
        try {
            stream.write(majorBit)
        } catch (e: IOException) {
            MyBugfender.Log.e("StoreDetailsActivity", e)
        }

        val minorVersion = smartDeviceDefaultConfiguration!!.MinorVersion
        val minorBit = byteArrayOf((minorVersion and 0xFF).toByte(), (minorVersion shr 8 and 0xFF).toByte())
        try {
            stream.write(minorBit)
        } catch (e: IOException) {
            MyBugfender.Log.e("StoreDetailsActivity", e)
        }

        // RSSI at one metre is sent as one signed byte.
        stream.write(smartDeviceDefaultConfiguration!!.RSSIat1meter.toByte().toInt())

        val bytes = stream.toByteArray()
        executeCommand(Commands.SET_EDDYSTONE, bytes, defaultCommandTimeout, false, 100)
    }

    /**
     * Payload is 2, 1, then the UUID bytes. A 36-character dashed UUID becomes 32 hex digits,
     * which is 16 bytes.
     */
    private fun updateEddystoneIbeaconUUID() {
        try {
            val stream = ByteArrayOutputStream()
            stream.write(2)
            stream.write(1)
            val ibeaconUUID = smartDeviceDefaultConfiguration!!.iBeaconUUID.replace("-", "")
            stream.write(Utils.hexToBytes(ibeaconUUID))
            val bytes = stream.toByteArray()
            executeCommand(Commands.SET_EDDYSTONE, bytes, defaultCommandTimeout, false, 100)
        } catch (e: Exception) {
            MyBugfender.Log.e("StoreDetailsActivity", e)
            isShowFailMessage = true
            mHandlerSetCommand!!.post(cancelCommand)
        }

    }

    /**
     * Header 1, 1, then four frame flags, each truncated to its low byte. Four energy-saving flags
     * follow only when the firmware supports them, so the payload is 6 or 10 bytes.
     */
    private fun updateEddystoneFrameType() {
        val stream = ByteArrayOutputStream()
        stream.write(1)
        stream.write(1)

        stream.write(smartDeviceDefaultConfiguration!!.iBeaconFrame)
        stream.write(smartDeviceDefaultConfiguration!!.uidFrame)
        stream.write(smartDeviceDefaultConfiguration!!.urlFrame)
        stream.write(smartDeviceDefaultConfiguration!!.tlmFrame)

        if (Companion.isSupportedFirmwareEnergySaving(
                lastConnectedSmartDevice!!.smartDeviceType,
                connectionManager!!.firmwareNumber
            )
        ) {
            stream.write(smartDeviceDefaultConfiguration!!.iBeaconFrameEnergySaving)
            stream.write(smartDeviceDefaultConfiguration!!.eddyStoneUIDEnergySaving)
            stream.write(smartDeviceDefaultConfiguration!!.eddyStoneURLEnergySaving)
            stream.write(smartDeviceDefaultConfiguration!!.eddyStoneTLMEnergySaving)
        }

        val bytes = stream.toByteArray()
        executeCommand(Commands.SET_EDDYSTONE, bytes, defaultCommandTimeout, false, 100)
    }

    private fun setOutletCode() {
        try {
            // An empty or null outlet code counts as a failure and cancels the sequence.
            if (!TextUtils.isEmpty(StoreOutletCode)) {

                if (Utils.CoolerSerial.length <= 15) {

                    val stream = ByteArrayOutputStream()
                    stream.write(2)
                    // Sub-command 2 followed by the code's UTF-8 bytes. Non-ASCII characters take
                    // more than one byte each.
                    stream.write(StoreOutletCode!!.toByteArray(charset("UTF-8")))
                    val bytes = stream.toByteArray()
                    executeCommand(
                        Commands.SET_ASSOSIATION_PARAMETERS, bytes, defaultCommandTimeout, false, 100
                    )
                }
            } else {
                isShowFailMessage = true
                mHandlerSetCommand!!.post(cancelCommand)
            }
        } catch (e: Exception) {
            MyBugfender.Log.e("StoreDetailsActivity", e)
            isShowFailMessage = true
            mHandlerSetCommand!!.post(cancelCommand)
        }

    }

    private fun setBatteryModeTimeout() {
        try {
            val stream = ByteArrayOutputStream()
            // A leading 0 byte, then the timeout as uint16.
            stream.write(0)
            val batteryModeTimeOut = smartDeviceDefaultConfiguration!!.BatteryModeTimeOut
            BinaryReader.writeUInt16(stream, batteryModeTimeOut.toInt())
            val bytes = stream.toByteArray()
            executeCommand(Commands.WRITE_BATTERY_MODE_TIMEOUT, bytes, defaultCommandTimeout, false, 100)
        } catch (e: Exception) {
            MyBugfender.Log.e("StoreDetailsActivity", e)
            isShowFailMessage = true
            mHandlerSetCommand!!.post(cancelCommand)
        }

    }

    private fun setScannedCoolerSN() {
        try {
            if (!TextUtils.isEmpty(Utils.CoolerSerial)) {

                // Keeps the part of the serial before the first '-': "ABC123-XY" becomes "ABC123".
                // A serial without '-' makes substring throw, and the catch below turns that into
                // a failure.
                val substring = Utils.CoolerSerial.substring(
                    0,
                    Utils.CoolerSerial.indexOf('-', 0)
                )

                if (substring.length <= 18) {
                    val stream = ByteArrayOutputStream()
                    // Sub-command 3 carries the serial prefix as UTF-8.
                    stream.write(3)
                    stream.write(substring.toByteArray(charset("UTF-8")))
                    Log.e("StoreDetailsActivity", "run:setScannedCoolerSN => " + Utils.bytesToHex(stream.toByteArray()))
                    val bytes = stream.toByteArray()
                    executeCommand(Commands.SET_ASSOSIATION_PARAMETERS, bytes, defaultCommandTimeout, false, 100)
                }
            } else {
                isShowFailMessage = true
                mHandlerSetCommand!!.post(cancelCommand)
            }
        } catch (e: Exception) {
            MyBugfender.Log.e("StoreDetailsActivity", e)
            isShowFailMessage = true
            mHandlerSetCommand!!.post(cancelCommand)
        }

    }

    private fun setAssociateStatusWithTime() {
        try {
            val stream = ByteArrayOutputStream()
            stream.write(1)
            stream.write(1)
            // Seconds since the epoch, narrowed to Int and sent as 4 little-endian bytes. With the
            // 1, 1 header the payload is 6 bytes.
            val longtoUTCSeconds = (System.currentTimeMillis() / 1000).toInt()
            val b = ByteBuffer.allocate(Integer.SIZE / 8)
            b.order(ByteOrder.LITTLE_ENDIAN)
            b.putInt(longtoUTCSeconds)
            stream.write(b.array())
            val bytes = stream.toByteArray()
            executeCommand(Commands.SET_ASSOSIATION_PARAMETERS, bytes, defaultCommandTimeout, false, 100)
        } catch (e: Exception) {
            MyBugfender.Log.e("StoreDetailsActivity", e)
            isShowFailMessage = true
            mHandlerSetCommand!!.post(cancelCommand)
        }

    }


    /**
     * Builds the same 6-byte payload and command as setAssociateStatusWithTime.
     */
    private fun setIcaCamAONAssociationStatusWithTime() {
        try {
            val stream = ByteArrayOutputStream()
            stream.write(1)
            stream.write(1)
            val longtoUTCSeconds = (System.currentTimeMillis() / 1000).toInt()
            val b = ByteBuffer.allocate(Integer.SIZE / 8)
            b.order(ByteOrder.LITTLE_ENDIAN)
            b.putInt(longtoUTCSeconds)
            stream.write(b.array())
            val bytes = stream.toByteArray()
            executeCommand(Commands.SET_ASSOSIATION_PARAMETERS, bytes, defaultCommandTimeout, false, 100)
        } catch (e: Exception) {
            MyBugfender.Log.e("StoreDetailsActivity", e)
            isShowFailMessage = true
            mHandlerSetCommand!!.post(cancelCommand)
        }

    }

    fun processYYTraveSlip() {
    }

    /**
     * Renders the HTML off the main thread through PdfViewerTask on the shared thread pool. The
     * progress dialog is shown only after the task has been started.
     */
    fun printYYTraveSlip(strHTML : String?) {
        try {
            val pdfViewerTask = PdfViewerTask(
                    webView as WebView,
                    this@StoreDetailsActivity,
                    interfaceCome = PdfViewerTask.Interfacecome.TRAVEL_SLIP
            )
            pdfViewerTask.executeOnExecutor(
                    AsyncTask.THREAD_POOL_EXECUTOR,
                    strHTML
            )
            showProgressDialog(true)
        } catch (e: java.lang.Exception) {
            Log.e("StoreDetailsActivity", "printYYTraveSlip: $e")
            topInfoTextMiddle = message.issueInPrintTravelSlip
            setResult(RESULT_CANCELED)
            finish()
        }
    }

}
