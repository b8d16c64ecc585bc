package standin.devices

import com.iot.remodule.REBleModule.BleService
import com.torneren.thirdpartysdk.retaileye.RetailEyeUtils
import com.zendeto.androidlelibrary.ble.SmartDeviceType
import com.zendeto.androidlelibrary.config.Utils
import java.util.UUID

/**
 * Stands in for a RetailEye (SingleCamAON RE) camera gateway, as com.iot.remodule talks to it. It
 * advertises its name, "LM-GW-" and the last six characters of its serial (SBV-RE + six digits),
 * the name RetailEyeUtils checks and REBleModule.pairDevice scans for, and the RE service the
 * background scans filter for; its MAC is 02:52:45 and those six digits. It offers
 * BleGattManager's service 0xFDD0, one characteristic per REBleModule.BleService, and answers
 * from its own state: a write carries the "LM" header, then the value (APN text; a 0 to reset the
 * battery count or to reactivate; a log request F0 01 for the DSP log, F0 00 for the MCU log);
 * reads give the APN and photo count as text, work time, angle and activation count as bytes,
 * the time zone as a signed byte, the power used since the last reset (little-endian 32-bit), the
 * cell values as flat JSON, and a requested log as REBleModule.requestLog reads it: "LM" and its length, then
 * "LM" and up to 226 bytes a read, then "LM" alone. The logs are the records the gateway keeps
 * of what happened to it.
 */
class REGatewayStandIn(override val serial: Long) : StandInDevice() {
    override val type = SmartDeviceType.SingleCamAONRE
    private val code = Utils.padLeft(serial.toString(), 6)
    override val mac = "02:52:45:" + code.chunked(2).joinToString(":")
    override val name = RetailEyeUtils.DEVICE_NAME_PREFIX + code
    var apn = "internet.example"
    /** Each activation takes a photo; it left the factory activated once. */
    var activations = 1
    var photos = 1
    var timeZoneHours = 8
    private var usedSince = System.currentTimeMillis()
    private val dspRecords = ArrayList<String>()
    private val mcuRecords = ArrayList<String>()
    /** The log a read of its characteristic gets next: its bytes and how far it was read (-1: the length). */
    private val pending = HashMap<UUID, Pair<ByteArray, Int>>()

    init {
        record(mcuRecords, "power on, ${SmartDeviceType.SingleCamAONRE.serialNumberPrefix}$code")
        record(dspRecords, "camera ready")
    }

    private fun record(log: ArrayList<String>, what: String) {
        log += "${System.currentTimeMillis() / 1000} $what"
    }

    /** Flags, the RE service 0xFFE0 (SmartDeviceConfig.RE_SINGLECAMAON_UID_SERVICE) and the name. */
    override fun scanRecord(): ByteArray {
        val n = name.toByteArray()
        return byteArrayOf(2, 1, 6, 3, 3, 0xE0.toByte(), 0xFF.toByte(), (n.size + 1).toByte(), 9) + n
    }

    override fun services() = listOf(service(SERVICE, *BleService.values()
        .map { characteristic(it.uuid, READ or WRITE) }.toTypedArray()))

    @Synchronized
    override fun onWrite(characteristic: UUID, value: ByteArray): List<Pair<UUID, ByteArray>> {
        if (value.size < 2 || value[0] != 'L'.code.toByte() || value[1] != 'M'.code.toByte()) return emptyList()
        val data = value.copyOfRange(2, value.size)
        when (BleService.values().firstOrNull { it.uuid == characteristic }) {
            BleService.APN -> { apn = String(data); record(mcuRecords, "APN set to $apn") }
            BleService.POWER -> { usedSince = System.currentTimeMillis(); record(mcuRecords, "battery count reset") }
            BleService.REACTIVATE -> {
                activations++; photos++
                record(mcuRecords, "reactivated"); record(dspRecords, "photo $photos taken")
            }
            BleService.DSPLog -> if (data.contentEquals(byteArrayOf(0xF0.toByte(), 1))) pending[characteristic] = log(dspRecords) to -1
            BleService.MCULog -> if (data.contentEquals(byteArrayOf(0xF0.toByte(), 0))) pending[characteristic] = log(mcuRecords) to -1
            else -> {}
        }
        return emptyList()
    }

    private fun log(records: List<String>) = records.joinToString("\n", postfix = "\n").toByteArray()

    override fun read(characteristic: UUID) = answer(characteristic, false)

    override fun onRead(characteristic: UUID) = answer(characteristic, true)

    /** What a read gets; a read that is made (next) moves on through a requested log. */
    @Synchronized
    private fun answer(characteristic: UUID, next: Boolean): ByteArray = when (BleService.values().firstOrNull { it.uuid == characteristic }) {
        BleService.APN -> apn.toByteArray()
        BleService.PHOTON -> photos.toString().toByteArray()
        BleService.WORKTIME -> byteArrayOf(8, 20)
        BleService.ANGLE -> byteArrayOf(90)
        BleService.TIMEZONE -> byteArrayOf(timeZoneHours.toByte())
        BleService.REACTIVATE -> byteArrayOf(activations.toByte())
        BleService.POWER -> ((System.currentTimeMillis() - usedSince) / 1000 * MICRO_AH_A_SECOND).let { used ->
            ByteArray(4) { (used shr (8 * it)).toByte() }
        }
        BleService.CELL -> ("{\"rssi\":\"$rssi\",\"rsrq\":\"-10\",\"rsrp\":\"-95\",\"sinr\":\"12\"," +
                "\"dsp_ver\":\"1.20\",\"mcu_ver\":\"1.05\"}").toByteArray()
        BleService.DSPLog, BleService.MCULog -> HEADER + logBlock(characteristic, next)
        else -> ByteArray(0)
    }

    /** A requested log: its length first, then its bytes a block a read; after its end, nothing. */
    private fun logBlock(characteristic: UUID, next: Boolean): ByteArray {
        val (log, at) = pending[characteristic] ?: return ByteArray(0)
        val end = if (at < 0) 0 else minOf(log.size, at + BLOCK)
        if (next) pending[characteristic] = log to end
        return if (at < 0) ByteArray(4) { (log.size shr (8 * (3 - it))).toByte() } else log.copyOfRange(at, end)
    }

    companion object {
        val SERVICE: UUID = UUID.fromString("0000fdd0-0000-1000-8000-00805f9b34fb")
        private val HEADER = "LM".toByteArray()
        private const val BLOCK = 226
        private const val MICRO_AH_A_SECOND = 3L
    }
}
