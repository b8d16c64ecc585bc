package standin.devices

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.bluetooth.le.ScanRecord
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.content.Context
import android.content.pm.PackageManager
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Stands in for the radio between the app and the BLE devices, through Robolectric's Bluetooth
 * shadows: it switches the adapter on, advertises each device in range to every running LE scan
 * once a second (through the scan's filters, an empty list passing all), and serves each GATT
 * connection the app opens to a device in range: the command service, notifications on, and the
 * device's answers to each command written. A device taken out of range stops advertising and
 * drops its links.
 */
object DevicesInRange {
    private val inRange = LinkedHashMap<String, StandInDevice>()
    private val links = ArrayList<Link>()
    private val handler by lazy { Handler(Looper.getMainLooper()) }

    private val adapter: BluetoothAdapter
        get() = (RuntimeEnvironment.getApplication().getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter

    fun device(serial: String): StandInDevice? = inRange[serial]

    /** Puts the device in range: Bluetooth (LE) on, its adverts on air, connections to it served. */
    fun put(device: StandInDevice) {
        shadowOf(RuntimeEnvironment.getApplication().packageManager).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true)
        shadowOf(adapter).setEnabled(true)
        if (inRange.isEmpty()) handler.postDelayed(::advertise, 1000)
        inRange[device.serial.toString()] = device
        val remote = adapter.getRemoteDevice(device.mac)
        shadowOf(remote).setName(device.name)
        shadowOf(remote).setGattConnectionInterceptor { gatt -> connect(device, gatt) }
    }

    /** Takes the device out of range: no more adverts, and its open links drop. */
    fun remove(serial: String) {
        val device = inRange.remove(serial) ?: return
        links.filter { it.device === device }.forEach { it.drop() }
    }

    /** Out of range all (between tests: Robolectric resets the shadows, not this object). */
    fun clear() {
        inRange.keys.toList().forEach(::remove)
        handler.removeCallbacksAndMessages(null)
    }

    private fun advertise() {
        if (inRange.isEmpty()) return
        val scanner = adapter.bluetoothLeScanner
        if (scanner != null) {
            for (device in inRange.values) {
                // a DFU target renames itself, and a device takes the MAC it was given
                shadowOf(adapter.getRemoteDevice(device.mac)).setName(device.name)
                shadowOf(adapter.getRemoteDevice(device.mac)).setGattConnectionInterceptor { gatt -> connect(device, gatt) }
                val result = ScanResult(adapter.getRemoteDevice(device.mac), ScanRecord.parseFromBytes(device.scanRecord()),
                    device.rssi, SystemClock.elapsedRealtimeNanos())
                for (scan in shadowOf(scanner).activeScans.toList()) {
                    val filters = scan.scanFilters()
                    if (filters.isNullOrEmpty() || filters.any { it.matches(result) })
                        // Each result goes out at once as ALL_MATCHES, whatever callback type or
                        // report delay the scan's settings ask for; the platform reports a
                        // first-match scan once per device, reports lost matches, and batches
                        // results when a report delay is set.
                        scan.scanCallback()?.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result)
                }
            }
        }
        handler.postDelayed(::advertise, 1000)
    }

    private fun connect(device: StandInDevice, gatt: BluetoothGatt) {
        val shadow = shadowOf(gatt)
        val link = Link(device, gatt, shadow.gattCallback, device.mac)
        shadow.setGattCallback(link)
        for (service in link.services) {
            shadow.addDiscoverableService(service)
            service.characteristics.filter { it.properties and StandInDevice.NOTIFY != 0 }.forEach(shadow::allowCharacteristicNotification)
        }
        link.refreshReads()
        links += link
        handler.postDelayed({
            if (inRange[device.serial.toString()] === device && !shadow.isClosed) {
                device.onConnect()
                shadow.notifyConnection(link.address)
            }
        }, 300)
    }

    /** One GATT connection: passes the platform's callbacks to the app's, and serves the writes. */
    private class Link(val device: StandInDevice, val gatt: BluetoothGatt, val app: BluetoothGattCallback, val address: String) : BluetoothGattCallback() {
        val services = device.services()
        private val characteristics = services.flatMap { it.characteristics }.associateBy { it.uuid }

        /** A read returns the characteristic's value, so each readable one holds the device's answer. */
        fun refreshReads() = characteristics.values.forEach { c -> device.read(c.uuid)?.let { c.value = it } }

        fun drop() {
            links.remove(this)
            if (shadowOf(gatt).isConnected) shadowOf(gatt).notifyDisconnection(address)
        }

        private var disconnecting = false

        // The platform reports a disconnection once: a disconnect() the app makes on hearing of it reports nothing more.
        override fun onConnectionStateChange(g: BluetoothGatt, status: Int, newState: Int) {
            if (newState != BluetoothProfile.STATE_DISCONNECTED) return app.onConnectionStateChange(g, status, newState)
            if (disconnecting) return
            disconnecting = true
            try { app.onConnectionStateChange(g, status, newState) } finally { disconnecting = false }
        }
        // As the platform's BluetoothGatt does, an exception of the app's callback is logged, not thrown to the caller.
        override fun onServicesDiscovered(g: BluetoothGatt, status: Int) {
            runCatching { app.onServicesDiscovered(g, status) }.onFailure { android.util.Log.w("BluetoothGatt", "Unhandled exception in callback", it) }
        }
        override fun onDescriptorWrite(g: BluetoothGatt, d: BluetoothGattDescriptor, status: Int) = app.onDescriptorWrite(g, d, status)
        override fun onDescriptorRead(g: BluetoothGatt, d: BluetoothGattDescriptor, status: Int, value: ByteArray) = app.onDescriptorRead(g, d, status, value)
        override fun onCharacteristicRead(g: BluetoothGatt, c: BluetoothGattCharacteristic, value: ByteArray, status: Int) =
            app.onCharacteristicRead(g, c, device.onRead(c.uuid)?.also { c.value = it } ?: value, status)
        /**
         * The device's set RSSI replaces the reading, which on the platform is measured and
         * varies.
         */
        override fun onReadRemoteRssi(g: BluetoothGatt, rssi: Int, status: Int) = app.onReadRemoteRssi(g, device.rssi, status)
        override fun onMtuChanged(g: BluetoothGatt, mtu: Int, status: Int) = app.onMtuChanged(g, mtu, status)

        override fun onCharacteristicWrite(g: BluetoothGatt, c: BluetoothGattCharacteristic, status: Int) {
            // The device takes the write before the app hears that it was written.
            val replies = c.value?.let { device.onWrite(c.uuid, it) } ?: emptyList()
            refreshReads()
            app.onCharacteristicWrite(g, c, status)
            val drop = device.dropLink
            // Each reply is one notification, a few milliseconds apart as over the air.
            replies.forEachIndexed { i, (uuid, reply) ->
                handler.postDelayed({
                    val notify = characteristics[uuid]
                    if (notify != null && shadowOf(gatt).isConnected) {
                        notify.value = reply
                        app.onCharacteristicChanged(gatt, notify, reply)
                    }
                }, 20L * (i + 1))
            }
            if (drop) handler.postDelayed(::drop, 20L * (replies.size + 5))
        }
    }
}
