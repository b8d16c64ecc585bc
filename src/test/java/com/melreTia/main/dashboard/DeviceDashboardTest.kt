package com.melreTia.main.dashboard

import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.view.View
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import com.brivotec.carelbtlesdk.carelblediscover.BrivotecBluetoothLeService
import com.melreTia.main.AppDriver
import com.melreTia.main.DashBoardActivity
import com.melreTia.main.EMDParameter
import com.melreTia.main.FCRParameter
import com.melreTia.main.NewDashBoardActivity
import com.melreTia.main.R
import com.melreTia.main.carelconnection.BrivotecDashboardActivity
import com.melreTia.main.reconnection.REDashboardActivity
import com.melreTia.main.home.HomeActivity
import com.zendeto.androidlelibrary.ble.SmartDevice
import com.zendeto.androidlelibrary.ble.SmartDeviceType
import java.net.URL
import java.time.Duration
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.json.JSONObject
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import standin.devices.BrivotecStandIn
import standin.devices.DevicesInRange
import standin.devices.REGatewayStandIn
import standin.devices.SmartDeviceStandIn

/**
 * A device found by the home screen's scan (Configuration tab) opens the dashboard its kind and
 * the user's role select, which shows what it reads from the device: a technician with the
 * configuration module gets the device dashboard with the device's firmware; a supervisor
 * without it gets the sensor dashboard of a SmartTagAON with its temperature. The device
 * dashboard's Firmware Update flashes the firmware file the device type names through its DFU target,
 * and its menu reads the controller's parameter table into its viewer (EMD; FCR for a Sollatek
 * FCAx3BB). A Brivotec controller found by a MAC search opens its dashboard, which shows the
 * beacon fields it advertises and saves each changed one to it; one the server does not list
 * opens it too and connects. An RE gateway opens the RE
 * dashboard: its APN read and saved, battery reset and logs synced; its connection log shows its
 * lines again when the screen is recreated.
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

    /** What the backend stand-in was sent. */
    private fun uploads() = JSONObject(URL(AppDriver.baseUrl + "standin/uploads").readText()).getJSONArray("uploads")
        .let { a -> (0 until a.length()).map { a.getJSONObject(it) } }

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
        assertEquals(listOf("REBatteryAdjust", "RELog"), uploads().filter { it.getJSONObject("fields").optString("deviceCode") == "000101" }.map { it.getString("kind") })
        // opened again, the dashboard reads back the APN it saved
        driver.top().onBackPressed()
        driver.settle()
        tapInScan("000101")
        val again = driver.view<EditText>(R.id.edtAPN)
        driver.waitUntil(30, "the saved APN") { again.text.toString() == "apn.standin" }
    }

    @Test
    fun theREDashboardsLogShowsItsLinesWhenTheScreenIsRecreated() {
        DevicesInRange.put(REGatewayStandIn(101))
        openFromScan("tech1", "tech1pass", "000101")
        driver.waitUntil(30, "the gateway's APN") { driver.view<EditText>(R.id.edtAPN).text.isNotEmpty() }
        driver.view<View>(R.id.logs_imagebutton).performClick()
        driver.activities.last().first.recreate() // as a rotation does
        driver.settle()
        assertTrue("Connecting..." in driver.texts(driver.top().window.decorView))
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
    fun firmwareUpdateFlashesTheFileItsDeviceTypeNames() {
        // older than the 2.00 the server's SmartTag4GV2 type names (SmartTag4GV2_2_00.zip)
        val tag = SmartDeviceStandIn(SmartDeviceType.SmartTag4GV2, 1_204_112, "pw1204112").apply { firmwareMajor = 1; firmwareMinor = 50 }
        DevicesInRange.put(tag)
        openFromScan("tech1", "tech1pass", "1204112")
        val firmware = driver.view<TextView>(R.id.txtDeviceFWVersion)
        driver.waitUntil(30, "the connection") { firmware.text.isNotEmpty() }
        driver.menu(R.id.action_upload)

        // the DFU service sends the file to the tag's DFU target, which restarts with its firmware
        driver.waitUntil(90, "the update's end") { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("DFU Successful", ShadowToast.getTextOfLatestToast())
        assertEquals(2 to 0, tag.firmwareMajor to tag.firmwareMinor)
        // and the success path saves the type's firmware for the tag at the backend
        driver.waitUntil(30, "the firmware saved") {
            uploads().any { it.getString("kind") == "FirmwareVersion" && it.getJSONObject("fields").let { f -> f.getString("serial") == "1204112" && f.getString("firmware") == "2.0" } }
        }
    }

    /** Opens the device's dashboard and has it read the controller's parameter table into the viewer its menu item opens. */
    private fun readParameters(device: SmartDeviceStandIn, item: Int, viewer: Class<*>) {
        DevicesInRange.put(device)
        openFromScan("tech1", "tech1pass", device.serial.toString())
        val firmware = driver.view<TextView>(R.id.txtDeviceFWVersion)
        driver.waitUntil(30, "the connection") { firmware.text.isNotEmpty() }
        driver.menu(item)
        driver.waitUntil(60, "the parameter viewer") { viewer.isInstance(driver.top()) }
    }

    @Test
    fun emdParametersShowTheTableTheDeviceHolds() {
        readParameters(SmartDeviceStandIn(SmartDeviceType.SmartTag4GV2, 1_204_112, "pw1204112"), R.id.action_read_emd_parameter, EMDParameter::class.java)
        assertEquals("2.0", driver.view<TextView>(R.id.emdFirmwareVersion).text.toString())
        val rows = driver.texts(driver.view(R.id.emdParameterLayout))
        assertTrue(rows.toString(), rows.containsAll(listOf("Generic Model Recognition", "CIR EVO", "Model Deployed", "DIGIT OFF - 220V")))
    }

    @Test
    fun aSollatekControllersFcrViewerShowsItsTable() {
        // the controller of cooler RO4004 (its password comes with the login)
        readParameters(SmartDeviceStandIn(SmartDeviceType.SollatekFCAx3BB, 1_466_256, "pw1466256"), R.id.action_read_ffa_parameter, FCRParameter::class.java)
        val rows = driver.texts(driver.view(R.id.fcrParameterLayout))
        assertEquals(rows.toString(), "4.0", rows.getOrNull(rows.indexOf("ftb_set_point_normal_mode") + 1))
    }

    @Test
    fun aBrivotecControllerFoundByMacSearchSavesItsBeaconFields() {
        val mac = "00:00:00:00:13:89"
        DevicesInRange.put(BrivotecStandIn(SmartDeviceType.BrivotecPJBT, 5001, BrivotecStandIn.FACTORY_PASSWORD))
        // the Brivotec layer's service answers its bind, as the platform would start it
        val bind = Intent(driver.app, BrivotecBluetoothLeService::class.java)
        shadowOf(driver.app).setComponentNameAndServiceForBindServiceForIntent(bind, bind.component,
            Robolectric.buildService(BrivotecBluetoothLeService::class.java, bind).create().get().onBind(bind))
        driver.launch()
        driver.login("tech1", "tech1pass")
        driver.waitUntil(60, "the home screen") { driver.top() is HomeActivity }
        driver.view<View>(R.id.img_configTab).performClick()
        val list = driver.view<ListView>(R.id.scandevicelistView)
        val found = { mac: String ->
            driver.menu(R.id.action_search_device)
            driver.settle()
            val search = driver.dialog()!!
            search.findViewById<View>(R.id.rdBrivotec)!!.performClick()
            search.findViewById<EditText>(R.id.edtSearchSerialNumber)!!.setText(mac)
            search.findViewById<View>(R.id.btnSearch)!!.performClick()
            driver.waitUntil(30, "the controller's iBeacon and Eddystone frames") {
                list.count == 1 && (list.getItemAtPosition(0) as SmartDevice).let { it.address == mac && it.isIBeacon && !it.smartDeviceModel.eddyStoneInstance.isNullOrEmpty() }
            }
            list.getItemAtPosition(0) as SmartDevice
        }
        assertEquals("PJBT-5001", found(mac).name)
        list.performItemClick(list.getChildAt(0) ?: list, 0, 0)
        driver.settle()
        check(driver.top() is BrivotecDashboardActivity) { "opened ${driver.top()}" }
        driver.waitUntil(30, "the connection") { driver.view<TextView>(R.id.txtStatusValue).text.toString() == "Connected" }
        assertEquals(listOf("1", "5001", "000000001389"), listOf(R.id.txtMajorValue, R.id.txtMinorValue, R.id.txtInstanceValue)
            .map { driver.view<TextView>(it).text.toString() })

        // each field is edited in its dialog (Set) and the save writes each setter's own form
        for ((field, value) in listOf(R.id.txtMajorValue to "7", R.id.txtUUIDValue to "00112233445566778899AABBCCDDEEFF",
                R.id.txtNameSpaceValue to "0102030405060708090A", R.id.txtInstanceValue to "0000000000AB")) {
            driver.view<View>(field).performClick()
            driver.dialog()!!.findViewById<EditText>(R.id.input_value)!!.setText(value)
            driver.dialog()!!.findViewById<View>(R.id.button2)!!.performClick()
            driver.settle() // the dialog hands its value over when it is dismissed
        }
        driver.view<View>(R.id.save_imagebutton).performClick()
        driver.waitUntil(30, "the save") { driver.top() is HomeActivity }
        // its adverts carry the new values
        found(mac)
        driver.waitUntil(30, "the new values advertised") {
            (list.getItemAtPosition(0) as SmartDevice).let { d ->
                listOf(d.major.toString(), d.ibeaconUUID.uppercase(), d.smartDeviceModel.eddyStoneNameSpace.uppercase(), d.smartDeviceModel.eddyStoneInstance.uppercase()) ==
                    listOf("7", "00112233-4455-6677-8899-AABBCCDDEEFF", "0102030405060708090A", "0000000000AB")
            }
        }
        // a controller the server does not list is taken as a BrivotecPJBT; with the hub stopped, its dashboard alone connects to it
        driver.menu(R.id.action_VHStop)
        DevicesInRange.put(BrivotecStandIn(SmartDeviceType.BrivotecPJBTM2, 5004, BrivotecStandIn.FACTORY_PASSWORD))
        assertEquals(SmartDeviceType.BrivotecPJBT, found("00:00:00:00:13:8C").smartDeviceType)
        list.performItemClick(list.getChildAt(0) ?: list, 0, 0)
        driver.settle()
        check(driver.top() is BrivotecDashboardActivity) { "opened ${driver.top()}" }
        driver.waitUntil(30, "the connection") { driver.view<TextView>(R.id.txtStatusValue).text.toString() == "Connected" }
    }
}
