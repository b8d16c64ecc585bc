package standin.devices

import com.zendeto.androidlelibrary.ble.SmartDeviceType
import com.zendeto.androidlelibrary.ble.SmartDeviceUtils
import com.zendeto.androidlelibrary.config.Commands
import com.zendeto.androidlelibrary.config.DefaultPassword
import com.zendeto.androidlelibrary.config.PasswordError
import com.zendeto.androidlelibrary.config.RecordType
import com.zendeto.androidlelibrary.config.SmartDeviceConfig
import com.zendeto.androidlelibrary.config.Utils
import java.io.ByteArrayOutputStream
import java.util.UUID
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * Stands in for one BLE smart device of the app's own protocol (no device can be had here). It
 * advertises the scan record the app's parsers read (SmartDeviceUtils.isValid, SmartDevice's
 * advert parsing) with the beacon frames its settings enable, and answers each command
 * SmartDeviceManager writes as SmartDeviceManager and CommandResponds read the reply, from the
 * state it keeps: a set command changes what a later read returns, a wrong password is refused,
 * event logs come from the records it holds (power-on, hourly health, each door change), parameter
 * reads from its controller's tables. Opcodes, type ids, error codes and record types are the
 * app's own enums.
 */
class SmartDeviceStandIn(
    override val type: SmartDeviceType,
    override val serial: Long,
    var password: String = DefaultPassword.PD_DEFAULT.password,
    groupPasswords: List<String> = emptyList(),
) : StandInDevice() {
    /** The MAC the app derives the serial from (Utils.getMacToSerial is its inverse); SET_MAC_ADDRESS changes it. */
    private var address = Utils.getSerialToMac(serial).chunked(2).joinToString(":")
    /** Its static MAC, the one its DFU target takes: the factory MAC with the random-static bits (0xC0) set. */
    private val dfuMac = (Utils.getSerialToMac(serial).toLong(16) or 0xC00000000000L).toString(16).uppercase().chunked(2).joinToString(":")
    /** After SET_DEVICE_IN_DFU, until it has taken an image: its Secure DFU bootloader, a DFU target under its DFU MAC. */
    private var bootloader: SecureDfuTarget? = null
    private val inDfu get() = bootloader != null
    override val mac: String get() = if (inDfu) dfuMac else address
    private val fullName = type.serialNumberPrefix + Utils.padLeft(serial.toString(), 8)
    /** Types read from a manufacturer record advertise no name; the others their serial (SET_SERIAL_NUMBER's, else the factory one). */
    override val name: String? get() = if (inDfu) "DfuTarg" else if (type.smartDeviceTypeId in MANUFACTURER_RECORD_TYPES) null else serialText()
    var firmwareMajor = 2
    var firmwareMinor = 0
    var battery = 90
    var temperatureTenths = 45
    private var openedAt = 0L
    /** Door 1; each change adds a door record (the time it last opened, the temperature then and now) to the log. */
    var doorOpen = false
        set(open) {
            if (open == field) return
            field = open
            if (open) openedAt = now()
            record(RecordType.DOOR_EVENT, byteArrayOf(*uint(openedAt).map { it.toByte() }.toByteArray(), (temperatureTenths / 10).toByte(), (temperatureTenths / 10).toByte()))
        }
    private val groups = MutableList(5) { groupPasswords.getOrElse(it) { password } }
    private var multiPassword = groupPasswords.isNotEmpty()
    private var association = 0 // bit field 2 bits 1-0: 00 fresh, 01 associated, 10 dissociated
    private var standBy = false
    private var deepSleep = false
    private var clockOffsetSeconds = 0L
    private var timeZoneMinutes = 0
    private var resetCount = 0
    private val poweredOnAt = System.currentTimeMillis()
    private val settings = HashMap<String, ByteArray>()
    private val records = ArrayList<ByteArray>()
    private var lastSequence = 0
    private var lastReadSequence = 0
    private var lastHealthAt = 0L
    private var validated = false
    private var adverts = 0
    /** The parameter tables of the controller it reads: EMD (id: word), FCR (id: tenths) and the Sollatek sheet (key=value). */
    private val emd = hashMapOf(18 to 0x80, 22 to 0x6E, 24 to 0x0102, 26 to 0x1311, 28 to 0x2024, 36 to 40, 38 to 20, 114 to 1)
    private val fcr = hashMapOf(1 to 40, 2 to 20, 3 to 60, 4 to 30, 20 to 3)
    private val sheet = linkedMapOf("dnI" to "4.0", "dnO" to "2.0", "tbt" to "10", "dF3" to "6", "dF4" to "20", "Cd3" to "3", "d1" to "5")

    init {
        require(type.serialNumberPrefix.length == 10) { "$type is not a smart device of the app's protocol" }
        require(Utils.getMacToSerial(mac) == serial.toString() && serial in 1..99_999_999) { "serial $serial has no smart-device MAC" }
        record(RecordType.POWER_EVENT)
        factoryBeacon()
    }

    private fun serialText() = settings["serial"]?.let { text(it) } ?: fullName

    /** Factory beacon settings (as SET_EDDYSTONE keeps them): iBeacon and Eddystone-UID frames on, major/minor from the serial, instance the MAC. */
    private fun factoryBeacon() {
        settings["SET_EDDYSTONE:1:1"] = byteArrayOf(1, 1, 0, 0)
        settings["SET_EDDYSTONE:2:1"] = ByteArray(16)
        settings["SET_EDDYSTONE:2:2"] = byteArrayOf((serial shr 16).toByte(), (serial shr 24).toByte(), serial.toByte(), (serial shr 8).toByte(), -59)
        settings["SET_EDDYSTONE:3:1"] = ByteArray(10) + Utils.hexToBytes(address)
    }

    /** Commands are AES-CTR ciphered for these types (SmartDeviceManager: key = MAC + 10 zero bytes). */
    private val ciphered = type in setOf(SmartDeviceType.SmartTag3G_V3, SmartDeviceType.SmartTag4G_V3,
        SmartDeviceType.SmartTag4GS_V3, SmartDeviceType.SmartTag5G_V3, SmartDeviceType.SmartTag5GS_V3)

    // ---- advertising ----

    private fun now() = System.currentTimeMillis() / 1000 + clockOffsetSeconds

    /** A health record each hour the device has been on, as its log would hold. */
    private fun keepLog() {
        if (lastHealthAt == 0L || System.currentTimeMillis() - lastHealthAt >= 3_600_000) {
            lastHealthAt = System.currentTimeMillis()
            record(RecordType.HELTHY_EVENT)
        }
    }

    private fun record(type: RecordType, data: ByteArray = health()) {
        records += eventRecord(type, ++lastSequence, data)
    }

    /** Health data: temperature in tenths, battery. */
    private fun health() = byteArrayOf(temperatureTenths.toByte(), (temperatureTenths shr 8).toByte(), battery.toByte(), 0, 0, 0)

    /** 16 bytes as DataParserV2 reads them: event byte, sequence, time, device id, six data bytes. */
    private fun eventRecord(type: RecordType, sequence: Int, data: ByteArray): ByteArray {
        val t = now()
        val b = ByteArrayOutputStream()
        b.write(type.recordType or (if (doorOpen) 0x10 else 0))
        b.word(sequence)
        for (i in 0 until 4) b.write((t shr (8 * i)).toInt())
        for (i in 0 until 3) b.write((serial shr (8 * i)).toInt())
        b.write(data)
        return b.toByteArray()
    }

    private val unread get() = records.filter { seq(it) > lastReadSequence }

    private fun seq(r: ByteArray) = (r[1].toInt() and 0xFF) or ((r[2].toInt() and 0xFF) shl 8)

    /** Bit 0 events to read, bit 4 door 1 open, bit 5 stand-by (multi-password is in bit field 2). */
    private fun advertInfo(): Int = (if (unread.isNotEmpty()) 1 else 0) or (if (doorOpen) 0x10 else 0) or (if (standBy) 0x20 else 0)

    private fun bitField2() = association or (if (multiPassword) 4 else 0)

    /** Bit 0 deep sleep, bits 2-6 the battery voltage reading r ((r + 18) / 10 V). */
    private fun bitField3() = (if (deepSleep) 1 else 0) or (((battery * 12 / 100).coerceIn(1, 31)) shl 2)

    /** The firmware in hundredths (Utils.getFirmwareVersion: 138 is 1.38). */
    private fun firmwareByte() = (firmwareMajor * 100 + firmwareMinor).coerceAtMost(255)

    /** The raw scan record (advertisement and scan response) the app's scanner hands to LeScanParser. */
    override fun scanRecord(): ByteArray {
        keepLog()
        val out = ByteArrayOutputStream()
        out.write(byteArrayOf(2, 1, 6))
        if (inDfu) {
            // In DFU: the name the app's DFU scan takes for a DFU device ("DFU" prefix) and the
            // DFU service 0xFE59 its scan filters pass, nothing else.
            out.write(name!!.length + 1); out.write(0x09); out.write(name!!.toByteArray())
            out.write(byteArrayOf(3, 3, 0x59, 0xFE.toByte()))
            return out.toByteArray()
        }
        val id = type.smartDeviceTypeId
        if (id in MANUFACTURER_RECORD_TYPES) {
            // Unnamed: SmartDeviceUtils.isValidDevice reads the type id from manufacturer byte 6
            // and SmartDevice names the device from its MAC.
            val data = ByteArray(20)
            Utils.hexToBytes(mac.replace(":", "")).copyInto(data)
            data[6] = id.toByte()
            when (id) {
                45, 52, 59, 60 -> {
                    data[7] = ((if (unread.isNotEmpty()) 1 else 0) or (if (multiPassword) 0x80 else 0)).toByte()
                    data[if (id == 52) 15 else 16] = (bitField2() and 0x3 or (if (doorOpen) 4 else 0)).toByte()
                }
                72 -> { data[7] = advertInfo().toByte(); data[8] = bitField2().toByte(); data[9] = bitField3().toByte(); data[10] = battery.toByte() }
                in SERVICE_DATA_TYPES -> data[7] = advertInfo().toByte()
                else -> {
                    // a Sollatek controller runs on mains power (bit 1)
                    data[7] = ((if (unread.isNotEmpty()) 1 else 0) or (if (standBy) 0x20 else 0) or (if (multiPassword) 0x10 else 0) or
                        (if (SmartDeviceType.isSollatekDevices(type)) 2 else 0)).toByte()
                    val (offset, bit) = ALARM_DOOR_BIT[id] ?: (13 to 4)
                    if (doorOpen) data[offset] = (1 shl bit).toByte()
                }
            }
            if (id in SERVICE_DATA_TYPES) out.serviceData(namedServiceData())
            out.write(data.size + 3); out.write(0xFF)
            out.write(SmartDeviceConfig.EBEST_MANUFACTURER_ID_0437 and 0xFF); out.write(SmartDeviceConfig.EBEST_MANUFACTURER_ID_0437 shr 8)
            out.write(data)
        } else {
            // Named: the 18-character name (prefix + serial) and service data 0x9E83, the layout
            // SmartDevice reads for tags, beacons and cameras, hubs, and stock sensors.
            out.write(fullName.length + 1); out.write(0x09); out.write(fullName.toByteArray())
            out.serviceData(when {
                SmartDeviceType.isSmartHub(type) -> byteArrayOf(advertInfo().toByte(), 1, 0, 0, 0, bitField2().toByte(), 1, -70, -95, 10, -10)
                type == SmartDeviceType.StockSensor || type == SmartDeviceType.StockSensorIR ->
                    byteArrayOf(advertInfo().toByte(), 0, 1, (battery * 2).toByte(), 0, 0, 0)
                else -> namedServiceData()
            })
        }
        beaconFrame()?.let(out::write)
        return out.toByteArray()
    }

    /**
     * The beacon frames its Eddystone settings enable (1:1: iBeacon, UID, URL, TLM), one an advert
     * in turn after its own data, as a beacon interleaves them: iBeacon from 2:1 (UUID) and 2:2
     * (major, minor, power at 1 m), the Eddystone frames from 3:1 (namespace, instance) and 4:1 (URL).
     */
    private fun beaconFrame(): ByteArray? {
        val on = (settings["SET_EDDYSTONE:1:1"] ?: ByteArray(0)).take(4).withIndex().filter { it.value.toInt() == 1 }.map { it.index }
        if (on.isEmpty()) return null
        val ids = settings["SET_EDDYSTONE:2:2"] ?: ByteArray(5)
        val power = ids.getOrElse(4) { -59 }
        return when (on[adverts++ % on.size]) {
            0 -> iBeaconFrame(settings["SET_EDDYSTONE:2:1"] ?: ByteArray(16), word(ids, 0).toInt(), word(ids, 2).toInt(), power)
            1 -> eddystoneFrame(0x00, power, (settings["SET_EDDYSTONE:3:1"] ?: ByteArray(16)).copyOf(18))
            2 -> eddystoneFrame(0x10, power, (settings["SET_EDDYSTONE:4:1"] ?: ByteArray(1)).dropLastWhile { it.toInt() == 0 }.toByteArray())
            // TLM: version, battery mV, temperature (8.8), adverts sent, tenths of seconds since power-on
            else -> eddystoneFrame(0x20, power, byteArrayOf(0) + be(((bitField3() shr 2) + 18) * 100L, 2) + be(temperatureTenths * 256L / 10, 2)
                + be(adverts.toLong(), 4) + be((System.currentTimeMillis() - poweredOnAt) / 100, 4))
        }
    }

    private fun be(v: Long, n: Int) = ByteArray(n) { (v shr (8 * (n - 1 - it))).toByte() }

    private fun namedServiceData() = byteArrayOf(advertInfo().toByte(), battery.toByte(), bitField2().toByte(),
        bitField3().toByte(), firmwareByte().toByte(), (temperatureTenths / 10).toByte(), 0, 0, 0, 0, 0, 0, 0)

    private fun ByteArrayOutputStream.serviceData(data: ByteArray) {
        write(data.size + 3); write(0x16)
        write(SmartDeviceConfig.SERVICE_UUID_9E83 and 0xFF); write(SmartDeviceConfig.SERVICE_UUID_9E83 shr 8)
        write(data)
    }

    // ---- GATT ----

    /** The command service of SmartDeviceUtils: notifications out, commands in (in DFU: the bootloader's DFU service). */
    override fun services() = bootloader?.services() ?: listOf(service(SmartDeviceUtils.getCommandService(type),
        characteristic(SmartDeviceUtils.getNotifyCharacteristic(type), NOTIFY),
        characteristic(SmartDeviceUtils.getCommandCharacteristic(type), WRITE)))

    /** A new connection: the link asks for the password again. */
    override fun onConnect() {
        validated = false
    }

    /** Each command written is answered by one or more notifications (replies, then records). */
    override fun onWrite(characteristic: UUID, value: ByteArray): List<Pair<UUID, ByteArray>> {
        dropLink = false
        bootloader?.let { return it.onWrite(characteristic, value) }
        if (characteristic != SmartDeviceUtils.getCommandCharacteristic(type)) return emptyList()
        val request = cipher(value, Cipher.DECRYPT_MODE)
        val replies = if (request.isEmpty()) listOf(fail(PasswordError.INVALID_SUB_COMMAND)) else reply(request)
        return replies.map { SmartDeviceUtils.getNotifyCharacteristic(type) to cipher(it, Cipher.ENCRYPT_MODE) }
    }

    private fun cipher(data: ByteArray, mode: Int): ByteArray {
        if (!ciphered) return data
        val key = Utils.hexToBytes(mac.replace(":", "")) + ByteArray(10)
        return Cipher.getInstance("AES/CTR/NoPadding").run {
            init(mode, SecretKeySpec(key, "AES"), IvParameterSpec(ByteArray(16)))
            doFinal(data)
        }
    }

    private fun reply(request: ByteArray): List<ByteArray> {
        val command = Commands.values().firstOrNull { it.byte == request[0] } ?: return listOf(fail(PasswordError.INVALID_SUB_COMMAND))
        val p = request.copyOfRange(1, request.size)
        if (command != Commands.SET_VALIDATE_PASSWORD && !validated) return listOf(fail(PasswordError.AUTHORIZATION_FAIL))
        keepLog()
        return when (command) {
            Commands.SET_VALIDATE_PASSWORD -> {
                validated = text(p) == password
                if (!validated) listOf(fail(PasswordError.INVALID_PASSWORD))
                else listOf(ok(firmwareMajor, firmwareMinor, 0, 0, lastSequence and 0xFF, lastSequence shr 8,
                    lastReadSequence and 0xFF, lastReadSequence shr 8, 0, 0, 0, 0, 0, 0, 0))
            }
            // With multi-password off no level password is checked; the reply echoes the level.
            Commands.PROVIDE_MULTIPLE_PASSWORD -> listOf(when {
                p.isEmpty() || p[0] >= groupCount() -> fail(PasswordError.INVALID_LEVEL)
                !multiPassword || text(p.copyOfRange(1, p.size)) == groups[p[0].toInt()] -> ok(p[0].toInt())
                else -> fail(PasswordError.INVALID_PASSWORD)
            })
            Commands.CHANGE_LEVEL_PASSWORD -> listOf(if (p.isNotEmpty() && p[0] < groupCount()) ok().also { groups[p[0].toInt()] = text(p.copyOfRange(1, p.size)) } else fail(PasswordError.INVALID_LEVEL))
            Commands.SET_CHANGE_PASSWORD -> listOf(ok().also { password = text(p) })
            Commands.ENABLE_MULTI_PASSWORD -> listOf(ok().also { multiPassword = true })
            Commands.DISABLE_MULTI_PASSWORD -> listOf(ok().also { multiPassword = false })
            Commands.FIRMWARE_DETAIL -> listOf(ok(firmwareMajor, firmwareMinor, 0, 0))
            Commands.GET_DFU_MACADDRESS -> listOf(ok(*Utils.hexToBytes(dfuMac).map { it.toInt() }.toIntArray()))
            Commands.SET_MAC_ADDRESS -> listOf(ok().also { address = Utils.getMacFormat(p.copyOf(6)).uppercase() })
            Commands.GET_SERIAL_NUMBER_OF_DEVICE -> listOf(ok(*serialText().padEnd(18).take(18).map { it.code }.toIntArray()))
            Commands.SET_SERIAL_NUMBER -> listOf(ok().also { settings["serial"] = p })
            Commands.SET_REAL_TIME_CLOCK -> listOf(ok().also {
                clockOffsetSeconds = word(p, 0) + (word(p, 2) shl 16) - System.currentTimeMillis() / 1000
                if (p.size >= 6) timeZoneMinutes = word(p, 4).toShort().toInt()
            })
            Commands.CURRENT_TIME -> listOf(ok(*uint(now()), *uint(0), *uint(0), *uint(0)))
            Commands.READ_TIMEZONE -> listOf(ok(6, timeZoneMinutes and 0xFF, (timeZoneMinutes shr 8) and 0xFF))
            // Eddystone and global TX settings are kept per sub-command and parameter id; a read
            // echoes both ids and returns what the last set wrote.
            Commands.SET_EDDYSTONE, Commands.SET_GLOBAL_TX_POWER -> listOf(ok().also { settings["${command.name}:${p.getOrNull(0)}:${p.getOrNull(1)}"] = p.drop(2).toByteArray() })
            Commands.READ_EDDYSTONE, Commands.READ_GLOBAL_TX_POWER -> {
                val set = if (command == Commands.READ_EDDYSTONE) Commands.SET_EDDYSTONE else Commands.SET_GLOBAL_TX_POWER
                val value = settings["${set.name}:${p.getOrNull(0)}:${p.getOrNull(1)}"] ?: ByteArray(if (command == Commands.READ_EDDYSTONE) 17 else 1)
                listOf(ok(p.getOrElse(0) { 0 }.toInt(), p.getOrElse(1) { 0 }.toInt(), *value.take(17).map { it.toInt() }.toIntArray()))
            }
            Commands.SET_ADVERTISING_PERIOD -> listOf(ok().also { settings["advertising"] = p.copyOf(2) })
            Commands.SET_INTERVAL -> listOf(ok().also { settings["interval"] = p.copyOf(2) })
            Commands.READ_CONFIGURATION_PARAMETER -> {
                val interval = settings["interval"] ?: byteArrayOf(60, 60)
                val advertising = settings["advertising"] ?: byteArrayOf(0xE8.toByte(), 3)
                listOf(ok(interval[0].toInt(), 0, 0, advertising[0].toInt(), advertising[1].toInt(), 0, 0, 0, 0, 0, interval[1].toInt()))
            }
            Commands.SET_INSIGMA_FRAME_POWER_SAVING_PARA -> listOf(ok().also { settings["powerSaving"] = p.drop(1).toByteArray().copyOf(3) })
            Commands.GET_INSIGMA_FRAME_POWER_SAVING_PARA -> listOf(ok(*(settings["powerSaving"] ?: byteArrayOf(0x88.toByte(), 0x13, 0)).map { it.toInt() }.toIntArray()))
            Commands.SET_ENERGY_SAVING_MODE -> listOf(ok().also { settings["energySaving"] = p.drop(1).toByteArray().copyOf(4) })
            Commands.READ_ENERGY_SAVING_VALUE -> listOf(ok(*(settings["energySaving"] ?: ByteArray(4) { -1 }).map { it.toInt() }.toIntArray()))
            Commands.SET_STANDBY_MODE -> listOf(ok().also { standBy = p.getOrElse(0) { 0 }.toInt() == 1 })
            Commands.READ_STANDBY_STATUS -> listOf(ok(if (standBy) 1 else 0))
            Commands.SET_DEEP_SLEEP -> listOf(ok().also { deepSleep = p.getOrElse(0) { 0 }.toInt() == 1 })
            Commands.SET_ASSOSIATION_PARAMETERS -> listOf(ok().also {
                settings["association:${p.getOrNull(0)}"] = p.drop(1).toByteArray()
                if (p.getOrNull(0)?.toInt() == 3) association = if (text(p.copyOfRange(1, p.size)).isBlank()) 2 else 1
            })
            Commands.READ_ASSOCIATION_PARAMETER -> {
                val sub = p.getOrElse(0) { 3 }.toInt()
                listOf(ok(sub, *(settings["association:$sub"] ?: ByteArray(0)).copyOf(18).map { it.toInt() }.toIntArray()))
            }
            Commands.SET_CABINET_TYPE -> listOf(ok().also { settings["cabinet"] = p.drop(1).toByteArray() })
            Commands.GET_CABINET_TYPE -> listOf(ok(12, settings["cabinet"]?.firstOrNull()?.toInt() ?: 0))
            Commands.WRITE_DIAGNOSTIC_EVENT_INTERVAL, Commands.WRITE_BATTERY_MODE_TIMEOUT -> listOf(ok().also { settings[command.name] = p.copyOf(2) })
            Commands.READ_DIAGNOSTIC_EVENT_INTERVAL, Commands.READ_BATTERY_MODE_TIMEOUT -> {
                val key = if (command == Commands.READ_DIAGNOSTIC_EVENT_INTERVAL) Commands.WRITE_DIAGNOSTIC_EVENT_INTERVAL else Commands.WRITE_BATTERY_MODE_TIMEOUT
                listOf(ok(*(settings[key.name] ?: ByteArray(2)).map { it.toInt() }.toIntArray()))
            }
            Commands.READ_DIAGNOSTIC_PARAMETER -> {
                val minutes = (System.currentTimeMillis() - poweredOnAt) / 60_000
                listOf(ok(resetCount and 0xFF, resetCount shr 8, *uint(minutes), 0, 0, 0, 0))
            }
            // Event log: a count or range reply, then one 16-byte record per notification.
            Commands.EVENT_COUNT -> listOf(ok(lastSequence and 0xFF, lastSequence shr 8, records.size and 0xFF, records.size shr 8))
            Commands.FETCH_DATA, Commands.READ_AVAILABLE_UNREAD_EVENT -> events(unread)
            Commands.READ_OLDEST_N_EVENT -> events(records.take(word(p, 0).toInt()))
            Commands.LATEST_N_EVENTS -> events(records.takeLast(word(p, 0).toInt()))
            Commands.READ_EVENT_X_TO_Y -> {
                val from = word(p, 0).toInt(); val to = word(p, 2).toInt()
                val picked = records.filter { seq(it) in from..to }
                listOf(ok(picked.size and 0xFF, picked.size shr 8, from and 0xFF, from shr 8, to and 0xFF, to shr 8)) + picked
            }
            Commands.MODIFY_LAST_READ_EVENT_INDEX -> listOf(ok().also { lastReadSequence = word(p, 0).toInt() })
            Commands.ERASE_EVENT_DATA -> listOf(ok().also { records.clear(); lastReadSequence = lastSequence })
            Commands.CURRENT_SENSOR_DATA -> listOf(ok(1, 0), eventRecord(RecordType.HELTHY_EVENT, lastSequence, health()))
            Commands.RESTART_DEVICE, Commands.SET_DEVICE_IN_DFU -> listOf(ok()).also {
                resetCount++; dropLink = true; if (command == Commands.SET_DEVICE_IN_DFU) bootloader = SecureDfuTarget(::restartWith)
            }
            Commands.RESET_DEVICE -> listOf(ok()).also {
                resetCount++; dropLink = true; settings.clear(); records.clear(); lastReadSequence = lastSequence; factoryBeacon()
                association = 0; standBy = false; deepSleep = false; clockOffsetSeconds = 0
            }
            // Parameter tables: EMD by id (serial, unit flag, firmware, else a big-endian word), FCR by
            // id (little-endian tenths), the Sollatek sheet as "key=value;…\r" after the status and
            // the length of the whole reply, in notifications of 20 bytes; a sheet write sets one key.
            Commands.READ_EMD_PARAMETERS -> p.getOrElse(1) { 0 }.toInt().and(0xFF).let { id ->
                listOf(ok(p.getOrElse(0) { 1 }.toInt(), *when (id) {
                    0 -> serialText().padEnd(18).take(18).map { it.code }.toIntArray()
                    20 -> intArrayOf(firmwareMajor, firmwareMinor)
                    18, 144 -> intArrayOf(emd[id] ?: 0)
                    else -> (emd[id] ?: 0).let { intArrayOf(it shr 8 and 0xFF, it and 0xFF) }
                }))
            }
            Commands.READ_FCR_PARAMETERS -> (fcr[p.getOrElse(1) { 0 }.toInt()] ?: 0).let { listOf(ok(it and 0xFF, it shr 8 and 0xFF)) }
            Commands.READ_FFA_PARAMETER, Commands.READ_FDE_PARAMETER -> {
                val text = "sn=${serialText()};FwVer=$firmwareMajor.${"%02d".format(firmwareMinor)};HwVer=${type.serialNumberPrefix};" +
                    sheet.entries.joinToString(";") + "\r"
                val size = text.length + 3
                (byteArrayOf(1, size.toByte(), (size shr 8).toByte()) + text.toByteArray()).toList().chunked(20).map { it.toByteArray() }
            }
            Commands.CHANGE_FFMB_PARAMETER_VALUE -> listOf(ok().also {
                val entry = text(p.drop(4).take(p.getOrElse(1) { 0 }.toInt()).toByteArray()).split('=')
                if (entry.size == 2) sheet[entry[0]] = entry[1]
            })
            Commands.SET_DATA_PACKET_SIZE -> listOf(fail(PasswordError.INVALID_SUB_COMMAND)) // not a BLE 5 device
            else -> if (SET_COMMAND.matches(command.name)) {
                // Settings this stand-in does not read back are still kept, and acknowledged with
                // the sub-command id the app's parser echoes.
                settings["${command.name}:${p.getOrNull(0)}"] = p
                listOf(if (command in ECHOED && p.isNotEmpty()) ok(p[0].toInt()) else ok())
            } else listOf(fail(PasswordError.INVALID_SUB_COMMAND))
        }
    }

    /** The bootloader took the image: the device restarts with the firmware version the image names at its end (…_2_10). */
    private fun restartWith(image: ByteArray) {
        Regex("_(\\d+)_(\\d+)\\s*$").find(String(image))?.destructured?.let { (major, minor) -> firmwareMajor = major.toInt(); firmwareMinor = minor.toInt() }
        bootloader = null; resetCount++; dropLink = true
    }

    private fun events(picked: List<ByteArray>) = listOf(ok(picked.size and 0xFF, picked.size shr 8)) + picked

    private fun groupCount() = if (SmartDeviceType.isPasswordCount4Supported(type)) 4 else 5

    private fun ok(vararg data: Int) = byteArrayOf(1) + data.map { it.toByte() }.toByteArray()

    private fun fail(error: PasswordError) = byteArrayOf(0, error.errorCode.toByte())

    private fun text(b: ByteArray) = String(b).trimEnd('\u0000')

    private fun word(b: ByteArray, at: Int): Long = ((b.getOrElse(at) { 0 }.toInt() and 0xFF) or ((b.getOrElse(at + 1) { 0 }.toInt() and 0xFF) shl 8)).toLong()

    private fun uint(v: Long) = IntArray(4) { ((v shr (8 * it)) and 0xFF).toInt() }

    private fun ByteArrayOutputStream.word(v: Int) { write(v and 0xFF); write((v shr 8) and 0xFF) }

    companion object {
        /** Type ids SmartDeviceUtils.isValidDevice reads from a manufacturer record (company 0x0437). */
        val MANUFACTURER_RECORD_TYPES = setOf(1, 2, 5, 6, 7, 8, 9, 11, 43, 45, 46, 52, 53, 59, 60, 61, 62, 68, 69, 72, 73, 75, 79,
            80, 81, 84, 85, 89, 90, 93, 95, 96)
        /** Of those, the ones whose flags, battery and firmware come from service data 0x9E83. */
        private val SERVICE_DATA_TYPES = setOf(43, 46, 53, 68, 79, 81, 84, 85, 93)
        /** Where the alarm byte holding door 1 sits in the manufacturer record, and its bit. */
        private val ALARM_DOOR_BIT = mapOf(1 to (15 to 7), 7 to (12 to 2), 2 to (12 to 2), 6 to (13 to 4), 73 to (12 to 2),
            61 to (12 to 2), 62 to (12 to 2), 75 to (12 to 2), 96 to (12 to 2))
        private val SET_COMMAND = Regex("(SET|WRITE|CHANGE|ENABLE|DISABLE|CONTROL|TAKE|DELETE)_.*")
        private val ECHOED = setOf(Commands.SET_GUIDE_BOX_LENGTH_AND_WIDTH, Commands.SET_WIFI_SSID_PASSWORD, Commands.SET_SH_APN,
            Commands.SET_CALIBRATE_DEVICE)
    }
}
