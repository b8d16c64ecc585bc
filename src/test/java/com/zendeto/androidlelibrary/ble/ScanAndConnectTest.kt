/*
 * Drives a scan and two connections against a simulated in-range device whose state the test
 * controls directly. Callback objects gather what the scanner finds, the command replies, the
 * update messages and a connection flag into fields that the test polls. runUntil lets real time
 * and the main looper move forward together. The one test scans, then flips the simulated door to
 * see the same device object refreshed. It connects with the right password to set a value and
 * read it back, disconnects, and then connects again with a wrong password. Teardown removes the
 * in-range device and the driver's statics so nothing leaks into later tests.
 */
package com.zendeto.androidlelibrary.ble

import android.Manifest
import android.content.Context
import android.os.Looper
import com.melreTia.main.AppDriver
import com.zendeto.androidlelibrary.config.Commands
import com.zendeto.androidlelibrary.model.BLETagModel
import com.zendeto.androidlelibrary.model.CommandDataModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.devices.DevicesInRange
import standin.devices.SmartDeviceStandIn
import java.io.ByteArrayOutputStream
import java.time.Duration

/**
 * Beneath the scan and device screens (their job: DeviceDashboardTest), the app's scanner and
 * SmartDeviceManager: a later advert refreshes the device's state, a set command changes what a
 * later read returns, and a wrong password is refused.
 */
@RunWith(RobolectricTestRunner::class)
class ScanAndConnectTest {
    /**
     * These lists are filled only by the callbacks below. Both managers share the one session
     * object, so replies, updates and the connected flag build up across both connections.
     */
    private val found = ArrayList<SmartDevice>()
    private val replies = ArrayList<CommandDataModel>()
    private val updates = ArrayList<String>()
    private var connected = false

    private val scan = object : ScannerCallback {
        override fun onDeviceFound(s: BluetoothLeScanner, st: BluetoothLeDeviceStore, d: SmartDevice, c: Context, t: Boolean, m: SmartDeviceModel) { found += d }
        override fun onScanFinished(s: BluetoothLeScanner, st: BluetoothLeDeviceStore, c: Context, t: Boolean) {}
    }

    private val session = object : SmartDeviceCallback {
        override fun onConnect(d: SmartDevice) { connected = true }
        override fun onDisconnect(d: SmartDevice) { connected = false }
        override fun onConnectStateChange(d: SmartDevice, m: String, f: Boolean) {}
        override fun onData(d: SmartDevice, c: Commands, l: ArrayList<BLETagModel>, r: ByteArrayOutputStream) {}
        override fun onCommandData(d: SmartDevice, l: ArrayList<CommandDataModel>, r: ByteArrayOutputStream) { replies += l }
        override fun onDataProgress(d: SmartDevice, a: Int, b: Int) {}
        override fun onImageDownloadProgress(d: SmartDevice, a: Int, b: Int) {}
        override fun onImageDownloadCompleted(d: SmartDevice, s: Boolean, r: ByteArrayOutputStream) {}
        override fun onUpdate(d: SmartDevice, m: String) { updates += m }
        override fun onUpdateRssi(d: SmartDevice, r: Int, s: Int, x: Double, t: String) {}
    }

    /** Runs the main looper while time passes (the scan parser works on its own thread). */
    private fun runUntil(done: () -> Boolean) {
        // Runs at most 300 rounds of a 20 ms sleep plus 20 ms of looper time, about 6 s of each.
        // It returns silently on timeout, so the assertions after each call are what fail.
        repeat(300) {
            if (done()) return
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        }
    }

    private val driver = AppDriver()

    @After
    fun outOfRange() {
        DevicesInRange.clear()
        driver.forgetStatics()
    }

    @Test
    fun scanFindsTheDeviceAndItsPasswordGuardsTheCommands() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        // The serial is given as the number 1_200_345 and is later expected as the string 1200345.
        val standIn = SmartDeviceStandIn(SmartDeviceType.SmartTag4GV2, 1_200_345, "right-pw")
        DevicesInRange.put(standIn)

        val scanner = BluetoothLeScanner("test", scan, app, false, false)
        scanner.startScanDevice(30_000, true, ScanType.SmartDevices)
        runUntil { found.isNotEmpty() }
        val device = found.first()
        assertEquals("1200345", device.serialNumber)
        assertEquals(SmartDeviceType.SmartTag4GV2, device.smartDeviceType)
        assertFalse(device.isDoorOpen)
        // a later advert of the same device refreshes its state
        standIn.doorOpen = true
        // The test waits on the object already in hand, so the update has to reach it in place
        // rather than arrive as a new found entry.
        runUntil { device.isDoorOpen }
        assertTrue(device.isDoorOpen)
        scanner.stopScanDevice()

        // The password is set on the device before the manager is built and connects with it.
        device.password = "right-pw"
        val manager = SmartDeviceManager(app, session, false)
        manager.connect(device)
        runUntil { connected }
        assertTrue(manager.isReady)
        manager.sendCommand(Commands.SET_GLOBAL_TX_POWER, byteArrayOf(1, 1, 4))
        // The read is sent only after the set's reply has arrived, so it sees the new value. The
        // set's last payload byte, 4, is expected back as the string 4.
        runUntil { replies.any { it.Command == Commands.SET_GLOBAL_TX_POWER } }
        manager.sendCommand(Commands.READ_GLOBAL_TX_POWER, byteArrayOf(1, 1))
        runUntil { replies.any { it.Title == "global_tx_power" } }
        assertEquals("4", replies.first { it.Title == "global_tx_power" }.Data)
        manager.disconnect(true)
        // Waiting here lets onDisconnect reset the shared connected flag before the second manager
        // reuses the same session.
        runUntil { !connected }

        device.password = "wrong-pw"
        val refused = SmartDeviceManager(app, session, false)
        refused.connect(device)
        // The refusal shows up only as an update message. The test then checks that the refused
        // manager never becomes ready.
        runUntil { SmartDeviceManager.PASSWORD_WRONG in updates }
        assertTrue(SmartDeviceManager.PASSWORD_WRONG in updates)
        assertFalse(refused.isReady)
    }
}
