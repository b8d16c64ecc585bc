package standin.devices

import com.brivotec.carelbtlesdk.carelblediscover.BrivotecBLEConstants
import com.brivotec.carelbtlesdk.carelblediscover.BrivotecBLEUtils
import com.zendeto.androidlelibrary.ble.SmartDeviceType
import com.zendeto.androidlelibrary.config.SmartDeviceConfig
import com.zendeto.androidlelibrary.config.Utils
import java.io.ByteArrayOutputStream
import java.util.UUID

/**
 * Stands in for a Brivotec refrigeration controller behind its BLE module, as the app's
 * com.brivotec.carelbtlesdk layer talks to it: it advertises its name under company id 0x05B2
 * with its beacon frames in turn (iBeacon UUID/major/minor, Eddystone-UID namespace/instance, each
 * set by a write on its characteristic), offers the two services of BrivotecBLEConstants, checks
 * the password (BrivotecPJBT has none) and the local key, and answers Modbus RTU frames written
 * on TX with notifications on RX: registers 03/06 (temperature 29, setpoint 27, clock 10081-10084
 * with commit 10080, timezone 10040, EEPROM 10002, log reset 10039), report server id 17, and read
 * file record 14 over its log area (file 1000: the area header, then one periodic temperature log
 * it keeps sampling).
 */
class BrivotecStandIn(override val type: SmartDeviceType, override val serial: Long, var password: String) : StandInDevice() {
    /** A MAC whose value is the serial, as Utils.getMacToSerial reads a MAC outside the smart-device ranges. */
    override val mac: String = Utils.padLeft(java.lang.Long.toHexString(serial).uppercase(), 12).chunked(2).joinToString(":")
    override val name: String? = "${type.name.removePrefix("Brivotec")}-$serial"
    private var proximityUuid = ByteArray(16)
    private var majorMinor = byteArrayOf(0, 1, (serial shr 8).toByte(), serial.toByte())
    private var namespace = ByteArray(10)
    private var instance = ByteArray(6) { (serial shr (8 * (5 - it))).toByte() }
    private var adverts = 0
    var temperatureTenths = 42
    private val registers = HashMap<Int, Int>()
    private var clockOffsetSeconds = 0L
    private var logStart = System.currentTimeMillis() / 1000
    private var passwordOk = false
    private var newPasswordOk = false
    private var keyWritten = false

    init {
        registers[27] = 40 // setpoint 4.0 °C
    }

    override fun scanRecord(): ByteArray {
        val id = SmartDeviceConfig.BRIVOTEC_MANUFACTURER_ID_05B2
        return byteArrayOf(2, 1, 6, (name!!.length + 1).toByte(), 0x09) + name!!.toByteArray() +
            byteArrayOf(5, 0xFF.toByte(), (id and 0xFF).toByte(), (id shr 8).toByte(), 1, type.smartDeviceTypeId.toByte()) +
            if (adverts++ % 2 == 0) iBeaconFrame(proximityUuid, word(majorMinor, 0), word(majorMinor, 2), -59)
            else eddystoneFrame(0x00, -59, namespace + instance + ByteArray(2))
    }

    override fun services() = listOf(
        service(BrivotecBLEConstants.BRIVOTEC_SERVICE_UUID_1,
            characteristic(BrivotecBLEConstants.BRIVOTEC_CHARACTERISTIC_TX, WRITE),
            characteristic(BrivotecBLEConstants.BRIVOTEC_CHARACTERISTIC_RX, NOTIFY)),
        service(BrivotecBLEConstants.BRIVOTEC_SERVICE_UUID_2, *BrivotecBLEConstants.BRIVOTEC_CHARACTERISTIC_LIST.getValue(BrivotecBLEConstants.BRIVOTEC_SERVICE_UUID_2)
            .map { characteristic(it, if (it == BrivotecBLEConstants.BRIVOTEC_CHARACTERISTIC_READ_OK_PASSWORD || it == BrivotecBLEConstants.BRIVOTEC_CHARACTERISTIC_READ_OK_NEW_PASSWORD) READ else WRITE) }
            .toTypedArray()))

    override fun onConnect() {
        passwordOk = false; newPasswordOk = false; keyWritten = false
    }

    override fun read(characteristic: UUID): ByteArray? = when (characteristic) {
        BrivotecBLEConstants.BRIVOTEC_CHARACTERISTIC_READ_OK_PASSWORD -> byteArrayOf(if (passwordOk) 1 else 0)
        BrivotecBLEConstants.BRIVOTEC_CHARACTERISTIC_READ_OK_NEW_PASSWORD -> byteArrayOf(if (newPasswordOk) 1 else 0)
        else -> null
    }

    override fun onWrite(characteristic: UUID, value: ByteArray): List<Pair<UUID, ByteArray>> {
        when (characteristic) {
            BrivotecBLEConstants.BRIVOTEC_CHARACTERISTIC_WRITE_PASSWORD -> passwordOk = String(value) == password
            BrivotecBLEConstants.BRIVOTEC_CHARACTERISTIC_WRITE_NEW_PASSWORD -> {
                newPasswordOk = passwordOk && value.isNotEmpty()
                if (newPasswordOk) password = String(value)
            }
            BrivotecBLEConstants.BRIVOTEC_CHARACTERISTIC_WRITE_LOCAL_KEY -> keyWritten = value.isNotEmpty()
            BrivotecBLEConstants.BRIVOTEC_CHARACTERISTIC_WRITE_PROX_UID -> if (value.size == 16) proximityUuid = value
            BrivotecBLEConstants.BRIVOTEC_CHARACTERISTIC_WRITE_MAJ_MIN -> if (value.size == 4) majorMinor = value
            BrivotecBLEConstants.BRIVOTEC_CHARACTERISTIC_WRITE_NAMESPACE -> if (value.size == 10) namespace = value
            BrivotecBLEConstants.BRIVOTEC_CHARACTERISTIC_WRITE_INSTANCE -> if (value.size == 6) instance = value
            BrivotecBLEConstants.BRIVOTEC_CHARACTERISTIC_TX -> return listOf(BrivotecBLEConstants.BRIVOTEC_CHARACTERISTIC_RX to modbus(value))
        }
        return emptyList()
    }

    /** One Modbus RTU request (address, function, data, CRC) and its answer. */
    private fun modbus(f: ByteArray): ByteArray {
        val function = f.getOrElse(1) { 0 }.toInt() and 0xFF
        // A frame with a bad CRC, or one too short to hold a CRC, gets exception 3 here, where a
        // Modbus RTU server by the standard sends nothing back.
        if (f.size < 4 || !BrivotecBLEUtils.crc16CCITT(f, f.size - 2).contentEquals(f.copyOfRange(f.size - 2, f.size))) return exception(function, 3)
        // Operations need the local key, and the password where the controller has one.
        if (!keyWritten || (type != SmartDeviceType.BrivotecPJBT && !passwordOk)) return exception(function, 4)
        val out = ByteArrayOutputStream()
        when (function) {
            0x03 -> {
                // Any count is taken, 0 included, where the Modbus standard allows 1 to 125
                // registers and answers other counts with exception 3.
                val start = word(f, 2); val count = word(f, 4)
                out.write(count * 2)
                for (r in start until start + count) register(r).let { out.write(it shr 8); out.write(it) }
            }
            0x06 -> {
                if (!write(word(f, 2), word(f, 4))) return exception(function, 2)
                out.write(f, 2, 4)
            }
            0x11 -> {
                val id = "${type.name} ${serial}".toByteArray()
                out.write(id.size + 1); out.write(id); out.write(0xFF)
            }
            0x14 -> {
                // request: byte count, reference type 6, file, record (word offset), length (words)
                val file = word(f, 4); val record = word(f, 6); val words = word(f, 8)
                val area = logArea()
                val from = (file - 1000) * 20000 + record * 2
                out.write(words * 2 + 2); out.write(words * 2 + 1); out.write(6)
                for (i in from until from + words * 2) out.write(area.getOrElse(i) { 0 }.toInt())
            }
            else -> return exception(function, 1)
        }
        // The request's address byte is never checked and every answer names address 1, where a
        // Modbus RTU server answers only its own address and stays silent on broadcast address 0.
        return frame(byteArrayOf(1, function.toByte()) + out.toByteArray())
    }

    private fun register(r: Int): Int = when (r) {
        29 -> temperatureTenths and 0xFFFF
        10081 -> (now() and 0xFFFF).toInt()
        10082 -> ((now() shr 16) and 0xFFFF).toInt()
        else -> registers[r] ?: 0
    }

    /** A register write; the clock and timezone take effect on the commit (10080 = 1). */
    private fun write(r: Int, v: Int): Boolean {
        when {
            r == 10080 && v == 1 -> registers[10083]?.let { lo ->
                val t = (registers[10084] ?: 0).toLong() shl 16 or lo.toLong()
                clockOffsetSeconds = t - System.currentTimeMillis() / 1000
                registers.remove(10083); registers.remove(10084)
            }
            r == 10039 && v == 0x6585 -> logStart = now()
            r == 10002 && v == 0x607 -> {}
            r == 27 || r in 10040..10079 || r == 10083 || r == 10084 -> registers[r] = v
            else -> return false
        }
        return true
    }

    private fun now() = System.currentTimeMillis() / 1000 + clockOffsetSeconds

    /**
     * File 1000 as BrivotecBLEDevice reads it: a 16-byte area header (log count at bytes 3-4),
     * then a periodic log: 48-byte header, power-on bitmap, samples (the temperature, a 16-bit
     * little-endian value each). One sample per SAMPLE_TIME since the log started.
     */
    private fun logArea(): ByteArray {
        val samples = (((now() - logStart) / SAMPLE_TIME) + 1).toInt().coerceIn(1, CAPACITY)
        val out = ByteArrayOutputStream()
        out.write(ByteArray(16).also { it[3] = 1 })
        out.le(serial, 8); out.write(0); out.write(1); out.le(48, 2); out.le(1, 2)
        out.le(CAPACITY.toLong(), 4); out.le(2, 4); out.le(samples.toLong(), 4); out.le(samples - 1L, 4)
        out.le(SAMPLE_TIME, 4); out.le(logStart, 4); out.le(logStart + (samples - 1) * SAMPLE_TIME, 4); out.le(0, 4); out.le(0, 2)
        val bitmap = ByteArray((CAPACITY + 7) / 8)
        for (i in 0 until samples) bitmap[i / 8] = (bitmap[i / 8].toInt() or (1 shl (i % 8))).toByte()
        out.write(bitmap)
        for (i in 0 until CAPACITY) out.le(if (i < samples) temperatureTenths.toLong() else 0, 2)
        return out.toByteArray()
    }

    private fun ByteArrayOutputStream.le(v: Long, n: Int) { for (i in 0 until n) write((v shr (8 * i)).toInt()) }

    private fun word(f: ByteArray, at: Int) = ((f.getOrElse(at) { 0 }.toInt() and 0xFF) shl 8) or (f.getOrElse(at + 1) { 0 }.toInt() and 0xFF)

    private fun exception(function: Int, code: Int) = frame(byteArrayOf(1, (function or 0x80).toByte(), code.toByte()))

    private fun frame(body: ByteArray) = body + BrivotecBLEUtils.crc16CCITT(body, body.size)

    companion object {
        /** The password the app's Brivotec session falls back to when the white list has none. */
        const val FACTORY_PASSWORD = "12345678"
        private const val SAMPLE_TIME = 900L
        private const val CAPACITY = 96
    }
}
