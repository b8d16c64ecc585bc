package com.melreTia.main.dashboard

import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import com.melreTia.dfu.DfuService
import com.melreTia.main.AppDriver
import com.melreTia.main.Constants
import com.melreTia.main.DashBoardActivity
import com.melreTia.main.NewDashBoardActivity
import com.melreTia.main.R
import com.melreTia.main.reconnection.REDashboardActivity
import com.melreTia.main.home.HomeActivity
import com.zendeto.androidlelibrary.ble.SmartDevice
import com.zendeto.androidlelibrary.ble.SmartDeviceType
import java.io.File
import java.net.URL
import java.time.Duration
import no.nordicsemi.android.dfu.DfuBaseService
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.json.JSONObject
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import standin.devices.DevicesInRange
import standin.devices.REGatewayStandIn
import standin.devices.SmartDeviceStandIn

/**
 * A device found by the home screen's scan (Configuration tab) opens the dashboard its kind and
 * the user's role select, which shows what it reads from the device: a technician with the
 * configuration module gets the device dashboard with the device's firmware; a supervisor
 * without it gets the sensor dashboard of a SmartTagAON with its temperature. The device
 * dashboard's Firmware Update starts the DFU service with the firmware file the device type names.
 * An RE gateway opens the RE dashboard: its APN read and saved, battery reset and logs synced.
 */
@RunWith(RobolectricTestRunner::class)
class DeviceDashboardTest {
    companion object {
        @BeforeClass @JvmStatic fun startServer() = AppDriver.startServer()
        @AfterClass @JvmStatic fun stopServer() = AppDriver.stopServer()
    }

    private val driver = AppDriver()

    @After
    fun outOfRange() {
        DevicesInRange.clear()
        driver.awaitBackgroundWork()
    }

    /** Logs in, opens the Configuration tab and taps the scanned device with this serial. */
    private fun openFromScan(user: String, password: String, serial: String) {
        shadowOf(driver.app.packageManager).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true)
        shadowOf((driver.app.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter).setEnabled(true)
        driver.launch()
        driver.login(user, password)
        driver.waitUntil(60, "the home screen") { driver.top() is HomeActivity }
        driver.view<View>(R.id.img_configTab).performClick()
        tapInScan(serial)
    }

    private fun tapInScan(serial: String) {
        val list = driver.view<ListView>(R.id.scandevicelistView)
        val index = { (0 until list.count).firstOrNull { (list.getItemAtPosition(it) as SmartDevice).serialNumber == serial } }
        driver.waitUntil(30, "the device in the scan list") { index() != null }
        list.performItemClick(list.getChildAt(index()!!) ?: list, index()!!, index()!!.toLong())
        driver.settle()
    }

    @Test
    fun technicianGetsTheDeviceDashboardWithItsFirmware() {
        // a device of the server's whitelist (its password comes with the login)
        DevicesInRange.put(SmartDeviceStandIn(SmartDeviceType.SmartTag4GV2, 1_204_112, "pw1204112").apply {
            firmwareMajor = 2; firmwareMinor = 12
        })
        openFromScan("tech1", "tech1pass", "1204112")
        check(driver.top() is DashBoardActivity) { "opened ${driver.top()}" }
        val firmware = driver.view<TextView>(R.id.txtDeviceFWVersion)
        driver.waitUntil(30, "the device's firmware") { firmware.text.isNotEmpty() }
        assertEquals("2.12", firmware.text.toString())
        assertEquals("1204112", driver.view<TextView>(R.id.device_serial_txt).text.toString().takeLast(7))
        assertEquals("Connected", driver.view<TextView>(R.id.txtStatusValue).text.toString())
    }

    @Test
    fun theREDashboardSavesTheGatewaysAPNResetsItsBatteryAndSyncsItsLogs() {
        DevicesInRange.put(REGatewayStandIn(101))
        openFromScan("tech1", "tech1pass", "000101")
        check(driver.top() is REDashboardActivity) { "opened ${driver.top()}" }
        val apn = driver.view<EditText>(R.id.edtAPN)
        driver.waitUntil(30, "the gateway's APN") { apn.text.toString() == "internet.example" }
        apn.setText("apn.standin")
        driver.view<View>(R.id.btnSaveAPN).performClick()
        driver.waitUntil(10, "the APN written") { ShadowToast.getTextOfLatestToast() == "Write Success." }
        driver.view<View>(R.id.btnResetBattery).performClick()
        driver.waitUntil(20, "the battery reset") { ShadowToast.getTextOfLatestToast() == "Reset Battery Success" }
        driver.view<View>(R.id.btnSyncLogs).performClick()
        driver.waitUntil(30, "the logs synced") { ShadowToast.getTextOfLatestToast()?.startsWith("Upload Success") == true }
        val uploads = JSONObject(URL(AppDriver.baseUrl + "standin/uploads").readText()).getJSONArray("uploads")
            .let { a -> (0 until a.length()).map { a.getJSONObject(it) } }
        assertEquals(listOf("REBatteryAdjust", "RELog"), uploads.filter { it.getJSONObject("fields").optString("deviceCode") == "000101" }.map { it.getString("kind") })
        // opened again, the dashboard reads back the APN it saved
        driver.top().onBackPressed()
        driver.settle()
        tapInScan("000101")
        val again = driver.view<EditText>(R.id.edtAPN)
        driver.waitUntil(30, "the saved APN") { again.text.toString() == "apn.standin" }
    }

    @Test
    fun supervisorGetsTheSensorDashboardOfASmartTagAON() {
        DevicesInRange.put(SmartDeviceStandIn(SmartDeviceType.SmartTagAON, 1_335_184, "pw1335184").apply { temperatureTenths = 235 })
        openFromScan("super1", "super1pass", "1335184")
        check(driver.top() is NewDashBoardActivity) { "opened ${driver.top()}" }
        val temperature = driver.view<TextView>(R.id.txtTemperatureStatus)
        driver.waitUntil(30, "the device's temperature") { temperature.text.isNotEmpty() }
        assertEquals("23.5\u2103 / 74.3\u00B0F", temperature.text.toString())
    }

    @Test
    fun firmwareUpdateStartsTheDfuServiceWithTheFileItsDeviceTypeNames() {
        // older than the 2.00 the server's SmartTag4GV2 type names (SmartTag4GV2_2_00.zip)
        DevicesInRange.put(SmartDeviceStandIn(SmartDeviceType.SmartTag4GV2, 1_204_112, "pw1204112").apply {
            firmwareMajor = 1; firmwareMinor = 50
        })
        openFromScan("tech1", "tech1pass", "1204112")
        val firmware = driver.view<TextView>(R.id.txtDeviceFWVersion)
        driver.waitUntil(30, "the connection") { firmware.text.isNotEmpty() }
        shadowOf(driver.top()).clickMenuItem(R.id.action_upload)

        // the DFU service's start is looked at, the service not run (the stand-in speaks no Nordic DFU)
        var dfu: Intent? = null
        val end = System.currentTimeMillis() + 60_000
        while (dfu == null) {
            check(System.currentTimeMillis() < end) { "timed out waiting for the DFU service" }
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            dfu = generateSequence { shadowOf(driver.app).nextStartedService }.firstOrNull { it.component?.className == DfuService::class.java.name }
        }
        assertEquals(File(Constants.getBaseFolder(driver.app), "SmartTag4GV2_2_00.zip").path, dfu!!.getStringExtra(DfuBaseService.EXTRA_FILE_PATH))
        assertEquals(DevicesInRange.device("1204112")!!.mac, dfu!!.getStringExtra(DfuBaseService.EXTRA_DEVICE_ADDRESS))
    }
}
