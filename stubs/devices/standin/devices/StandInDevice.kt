package standin.devices

import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import com.zendeto.androidlelibrary.ble.SmartDeviceType
import java.util.UUID

/**
 * Stands in for a BLE device the app talks to (none can be had here): what DevicesInRange needs
 * of one to put it on air and serve its GATT connections.
 */
abstract class StandInDevice {
    abstract val type: SmartDeviceType
    abstract val serial: Long
    abstract val mac: String
    /** The name the platform reports for the device (null: none). */
    abstract val name: String?
    var rssi = -60

    /** True when the last write's answer ends with the device dropping the link (a restart). */
    var dropLink = false
        protected set

    /** The raw scan record (advertisement and scan response). */
    abstract fun scanRecord(): ByteArray

    /** The GATT services, built anew for each connection. */
    abstract fun services(): List<BluetoothGattService>

    /** A new connection starts. */
    open fun onConnect() {}

    /** Answers a write on one characteristic: the notifications it sends, in order. */
    abstract fun onWrite(characteristic: UUID, value: ByteArray): List<Pair<UUID, ByteArray>>

    /** What a read of the characteristic returns now (null: not readable). */
    open fun read(characteristic: UUID): ByteArray? = null

    /** Answers the app's read of the characteristic as it is made (null: what read() last gave). */
    open fun onRead(characteristic: UUID): ByteArray? = null

    companion object {
        val CCCD: UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")

        /** The stand-in of this type: Brivotec controllers, the RE gateway, or a smart device of the app's protocol. */
        fun of(type: SmartDeviceType, serial: Long, password: String?, groups: List<String>): StandInDevice =
            if (type.name.startsWith("Brivotec")) BrivotecStandIn(type, serial, password ?: BrivotecStandIn.FACTORY_PASSWORD)
            else if (type == SmartDeviceType.SingleCamAONRE) REGatewayStandIn(serial)
            else SmartDeviceStandIn(type, serial, password ?: com.zendeto.androidlelibrary.config.DefaultPassword.PD_DEFAULT.password, groups)

        fun service(uuid: UUID, vararg characteristics: BluetoothGattCharacteristic) =
            BluetoothGattService(uuid, BluetoothGattService.SERVICE_TYPE_PRIMARY).apply { characteristics.forEach { addCharacteristic(it) } }

        /** A characteristic; a notifying one gets its client configuration descriptor. */
        fun characteristic(uuid: UUID, properties: Int) = BluetoothGattCharacteristic(uuid, properties,
            BluetoothGattCharacteristic.PERMISSION_READ or BluetoothGattCharacteristic.PERMISSION_WRITE).apply {
            if (properties and BluetoothGattCharacteristic.PROPERTY_NOTIFY != 0)
                addDescriptor(BluetoothGattDescriptor(CCCD, BluetoothGattDescriptor.PERMISSION_READ or BluetoothGattDescriptor.PERMISSION_WRITE))
        }

        /** An iBeacon record (Apple 0x004C, type 0x02 0x15): UUID, major and minor (big-endian), power at 1 m. */
        fun iBeaconFrame(uuid: ByteArray, major: Int, minor: Int, power: Byte) = byteArrayOf(26, -1, 0x4C, 0, 2, 21) + uuid.copyOf(16) +
            byteArrayOf((major shr 8).toByte(), major.toByte(), (minor shr 8).toByte(), minor.toByte(), power)

        /** An Eddystone frame: the service list holding 0xFEAA, then its service data (frame type, ranging power, data). */
        fun eddystoneFrame(frame: Int, power: Byte, data: ByteArray) =
            byteArrayOf(3, 3, -86, -2, (data.size + 5).toByte(), 0x16, -86, -2, frame.toByte(), power) + data

        const val WRITE = BluetoothGattCharacteristic.PROPERTY_WRITE or BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE
        const val NOTIFY = BluetoothGattCharacteristic.PROPERTY_NOTIFY
        const val READ = BluetoothGattCharacteristic.PROPERTY_READ
    }
}
