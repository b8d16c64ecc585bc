package com.galdero.multifix

import android.view.View
import android.widget.Button
import android.widget.EditText
import com.galdero.multifix.ui.fix.barcode.ScanBarcode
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
 * Job: from the start, a technician logs in, opens MultiFix from the home screen and scans a
 * cooler's barcode (a technical id the portal lacks is explained instead), reaches the cooler's
 * devices and fixes its tag: found in range, connected with the cooler's password, configured,
 * the configuration log uploaded, and back at the barcode screen with no error popup.
 */
@RunWith(RobolectricTestRunner::class)
class FixDevicesJobTest {
    companion object {
        @BeforeClass @JvmStatic fun server() = AppDriver.startServer()
        @AfterClass @JvmStatic fun stop() = AppDriver.stopServer()
    }

    private val d = AppDriver()

    @After
    fun outOfRange() = DevicesInRange.clear()

    private fun scan(code: String) {
        d.view<View>(R.id.btnScanTechIDOrCoolerSN).performClick()
        d.settle()
        assertTrue(d.top() is BarcodeScannerActivity)
        d.view<EditText>(android.R.id.edit).setText(code)
        d.view<Button>(android.R.id.button1).performClick()
        d.settle()
    }

    @Test
    fun aScannedCoolersTagIsFoundConfiguredAndLogged() {
        d.launch()
        d.login("tech1", "tech1pass")
        d.waitUntil(30, "home screen") { d.top() is HomeActivity }
        d.view<View>(com.melreTia.main.R.id.llayMultiFixTab).performClick()
        d.settle()
        assertTrue(d.top() is ScanBarcode)

        scan("TID0000")
        d.waitUntil(20, "error dialog") { d.dialogMessage() != null }
        assertTrue(d.dialogMessage()!!, d.dialogMessage()!!.contains("is not available on the portal"))
        d.dialog()!!.dismiss()
        assertTrue(d.top() is ScanBarcode)

        d.view<View>(R.id.rdCoolerSN).performClick()
        scan("RO1002")
        d.waitUntil(20, "device list") { d.top() is DeviceInfo }
        val list = (d.top() as DeviceInfo).binding.rvDeviceList
        assertEquals(1, list.adapter!!.itemCount)
        assertTrue(d.texts(list).toString(), d.texts(list).any { "1204112" in it })

        DevicesInRange.put(SmartDeviceStandIn(SmartDeviceType.SmartTag4GV2, 1_204_112, "pw1204112").apply { doorOpen = true })
        list.findViewById<View>(R.id.btnFixDevice)!!.performClick()
        d.waitUntil(60, "the fix to end") { d.top() is ScanBarcode }
        assertNull(d.dialogMessage())
        val uploads = JSONObject(URL(AppDriver.baseUrl + "standin/uploads").readText()).getJSONArray("uploads")
        val log = (0 until uploads.length()).map { uploads.getJSONObject(it) }.single { it.getString("kind") == "DefaultConfiguration" }
            .getJSONObject("fields")
        assertEquals("1204112", log.getString("serialNo"))
        assertEquals("true", log.getString("isConfigurationSuccess"))
    }
}
