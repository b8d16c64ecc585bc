package com.galdero.multifix

import android.view.View
import android.widget.Button
import android.widget.EditText
import com.galdero.multifix.ui.fix.barcode.ScanBarcode
import com.galdero.multifix.ui.fix.connection.ConnectionActivity
import com.galdero.multifix.ui.fix.deviceinfo.DeviceInfo
import com.melreTia.main.AppDriver
import com.melreTia.main.home.HomeActivity
import com.zendeto.androidlelibrary.barcode.BarcodeScannerActivity
import com.zendeto.androidlelibrary.ble.SmartDeviceType
import org.json.JSONObject
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.devices.DevicesInRange
import standin.devices.SmartDeviceStandIn
import java.net.URL

/**
 * Job: from the start, a technician logs in, opens MultiFix from the home screen, scans a cooler's
 * barcode, reaches the cooler's devices and fixes its tag (found in range with its door open,
 * connected with the cooler's password, configured, the configuration log uploaded). Then the
 * error paths it rests on: a technical id the portal lacks, and a tag that refuses the password.
 */
@RunWith(RobolectricTestRunner::class)
class FixDevicesJobTest {
    companion object {
        @BeforeClass @JvmStatic fun server() = AppDriver.startServer()
        @AfterClass @JvmStatic fun stop() = AppDriver.stopServer()
    }

    private val d = AppDriver()

    @After
    fun afterEach() {
        DevicesInRange.clear()
        d.forgetStatics()
    }

    private fun openMultiFix() {
        d.launch()
        d.login("tech1", "tech1pass")
        d.waitUntil(30, "home screen") { d.top() is HomeActivity }
        d.view<View>(com.melreTia.main.R.id.llayMultiFixTab).performClick()
        d.settle()
        assertTrue(d.top() is ScanBarcode)
    }

    private fun scan(code: String) {
        d.view<View>(R.id.btnScanTechIDOrCoolerSN).performClick()
        d.settle()
        assertTrue(d.top() is BarcodeScannerActivity)
        d.view<EditText>(android.R.id.edit).setText(code)
        d.view<Button>(android.R.id.button1).performClick()
        d.settle()
    }

    /** Looks the cooler up by its serial, puts its tag in range and presses Fix Device. */
    private fun fixTag(coolerSN: String, tagPassword: String) {
        d.view<View>(R.id.rdCoolerSN).performClick()
        scan(coolerSN)
        d.waitUntil(20, "device list") { d.top() is DeviceInfo }
        val list = (d.top() as DeviceInfo).binding.rvDeviceList
        assertEquals(1, list.adapter!!.itemCount)
        assertTrue(d.texts(list).toString(), d.texts(list).any { "1204112" in it })
        DevicesInRange.put(SmartDeviceStandIn(SmartDeviceType.SmartTag4GV2, 1_204_112, tagPassword).apply { doorOpen = true })
        list.findViewById<View>(R.id.btnFixDevice)!!.performClick()
    }

    private fun uploads(kind: String): List<JSONObject> {
        val all = JSONObject(URL(AppDriver.baseUrl + "standin/uploads").readText()).getJSONArray("uploads")
        return (0 until all.length()).map { all.getJSONObject(it) }.filter { it.getString("kind") == kind }.map { it.getJSONObject("fields") }
    }

    @Test
    fun aScannedCoolersTagIsFoundConfiguredAndLogged() {
        openMultiFix()
        fixTag("RO1002", "pw1204112")
        d.waitUntil(60, "the fix to end") { d.top() is ScanBarcode }
        assertNull(d.dialogMessage())
        // back to the barcode screen it started from (CLEAR_TOP): the screens above it are closed
        assertEquals(listOf(HomeActivity::class.java, ScanBarcode::class.java), d.activities.map { it.first.get().javaClass }.takeLast(2))
        val log = uploads("DefaultConfiguration").last()
        assertEquals("1204112", log.getString("serialNo"))
        assertEquals("true", log.getString("isConfigurationSuccess"))
    }

    @Test
    fun anUnknownCoolerIsExplainedAndARefusedPasswordIsLoggedAndOffered() {
        openMultiFix()
        scan("TID0000")
        d.waitUntil(20, "error dialog") { d.dialogMessage() != null }
        assertTrue(d.dialogMessage()!!, d.dialogMessage()!!.contains("is not available on the portal"))
        d.dialog()!!.dismiss()
        assertTrue(d.top() is ScanBarcode)

        fixTag("RO1002", "not-the-cooler's")
        d.waitUntil(60, "the refusal") { d.dialogMessage() != null }
        assertTrue(d.top() is ConnectionActivity)
        assertEquals("Invalid Password", d.dialogMessage())
        d.dialog()!!.findViewById<View>(android.R.id.button1)!!.performClick()
        d.waitUntil(20, "the barcode screen") { d.top() is ScanBarcode }
        assertEquals("There are some error logs which needs to be shared", d.dialogMessage())
        assertEquals("false", uploads("DefaultConfiguration").last().getString("isConfigurationSuccess"))
        // the log upload worker (WorkManager, set up by the manifest's startup provider) sends the outcome
        d.waitUntil(30, "the error log uploaded") { uploads("MultiFixLog").isNotEmpty() }
        val outcome = JSONObject(uploads("MultiFixLog").last().getString("jsonLog"))
        assertEquals("BLE_CONNECTION_PWD_INVALID", outcome.getString("sessionOutcome"))
        assertEquals("1204112", outcome.getString("smartDeviceSerialNumber"))
    }
}
