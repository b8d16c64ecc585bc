/*
 * Drives the whole app through AppDriver against a local server started once for the class, with
 * devices made visible through DevicesInRange. The helpers chain the screens: openMultiFix logs in
 * and reaches ScanBarcode, and scan types a code into the barcode screen. fix then finds the
 * cooler's listed device and starts its fix, and uploads reads back what the server received. Each
 * test waits on screen or device state rather than fixed delays. afterEach resets devices and
 * static state so the tests stay independent.
 */
package com.galdero.multifix

import android.view.View
import android.widget.Button
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.galdero.multifix.ui.fix.barcode.ScanBarcode
import com.galdero.multifix.ui.fix.connection.ConnectionActivity
import com.galdero.multifix.ui.fix.deviceinfo.DeviceInfo
import com.galdero.multifix.ui.testverify.dialog.EventDialog
import com.galdero.multifix.ui.testverify.v2.VerifyConfigurationActivity
import com.melreTia.main.AppDriver
import com.melreTia.main.home.HomeActivity
import com.zendeto.androidlelibrary.barcode.BarcodeScannerActivity
import com.zendeto.androidlelibrary.ble.SmartDeviceType
import com.zendeto.androidlelibrary.config.DefaultPassword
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
import org.robolectric.shadows.ShadowDialog
import standin.devices.DevicesInRange
import standin.devices.SmartDeviceStandIn
import java.net.URL

/**
 * Job: from the start, a technician logs in, opens MultiFix from the home screen, scans a cooler's
 * barcode, reaches the cooler's devices and fixes its tag (found in range with its door open,
 * connected with the cooler's password, configured, the configuration log uploaded). Then the
 * error paths it rests on: a technical id the portal lacks, and a tag that refuses the password.
 * The fix's other branches: a gateway with the factory serial gets its cloud MAC, password and
 * serial; an outdated beacon is put in DFU mode, its DFU target, found under the static MAC the
 * portal gives, takes the new firmware and the fix goes on. Test and Verify (from the home menu) downloads the tag's log
 * and lists its door events.
 */
@RunWith(RobolectricTestRunner::class)
class FixDevicesJobTest {
    companion object {
        /**
         * One server serves the whole class and its uploads are not cleared between tests, so the
         * tests read the last entry of a kind.
         */
        @BeforeClass @JvmStatic fun server() = AppDriver.startServer()
        @AfterClass @JvmStatic fun stop() = AppDriver.stopServer()
    }

    private val d = AppDriver()

    @After
    fun afterEach() {
        DevicesInRange.clear()
        // Clears the devices in range and the driver's statics, so a device or state left by one
        // test cannot satisfy another test's waits.
        d.forgetStatics()
    }

    /** Opens MultiFix from the home screen: its tab, or the menu's Test And Verify. */
    private fun openMultiFix(testAndVerify: Boolean = false) {
        d.launch()
        d.login("tech1", "tech1pass")
        // Login completes asynchronously, so the check waits for HomeActivity instead of asserting
        // at once.
        d.waitUntil(30, "home screen") { d.top() is HomeActivity }
        if (testAndVerify) d.menu(com.melreTia.main.R.id.test_and_verify)
        else d.view<View>(com.melreTia.main.R.id.llayMultiFixTab).performClick()
        d.settle()
        assertTrue(d.top() is ScanBarcode)
    }

    private fun scan(code: String) {
        // Opens the scanner screen, types the code into its text field and confirms with button1
        // instead of reading a camera.
        d.view<View>(R.id.btnScanTechIDOrCoolerSN).performClick()
        d.settle()
        assertTrue(d.top() is BarcodeScannerActivity)
        d.view<EditText>(android.R.id.edit).setText(code)
        d.view<Button>(android.R.id.button1).performClick()
        d.settle()
    }

    /**
     * Looks the cooler up by its serial, puts the device in range with its door open and presses
     * Fix Device on the listed device of that serial.
     */
    private fun fix(coolerSN: String, listed: String, device: SmartDeviceStandIn) {
        // Switches the scan to cooler serial mode before scanning.
        d.view<View>(R.id.rdCoolerSN).performClick()
        scan(coolerSN)
        d.waitUntil(20, "device list") { d.top() is DeviceInfo }
        val list = (d.top() as DeviceInfo).binding.rvDeviceList
        // Picks the first visible row whose texts contain the listed serial. When none does, the
        // assertion's message prints every text in the list.
        val item = (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { listed in d.texts(it) }
        assertTrue(d.texts(list).toString(), item != null)
        // The device enters range only now, after the list is shown and just before Fix Device is
        // pressed, with its door open.
        DevicesInRange.put(device.apply { doorOpen = true })
        item!!.findViewById<View>(R.id.btnFixDevice)!!.performClick()
    }

    private fun fixTag(coolerSN: String, tagPassword: String) =
        fix(coolerSN, "1204112", SmartDeviceStandIn(SmartDeviceType.SmartTag4GV2, 1_204_112, tagPassword))

    private fun uploads(kind: String): List<JSONObject> {
        val all = JSONObject(URL(AppDriver.baseUrl + "standin/uploads").readText()).getJSONArray("uploads")
        // Keeps the uploads of one kind and returns each one's fields object; the tests read the
        // last one.
        return (0 until all.length()).map { all.getJSONObject(it) }.filter { it.getString("kind") == kind }.map { it.getJSONObject("fields") }
    }

    @Test
    fun aScannedCoolersTagIsFoundConfiguredAndLogged() {
        openMultiFix()
        fixTag("RO1002", "pw1204112")
        d.waitUntil(60, "the fix to end") { d.top() is ScanBarcode }
        // No dialog is left open at the end, so the fix raised no error.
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
        // The code TID0000 is unknown to the portal, and the error dialog must say so.
        assertTrue(d.dialogMessage()!!, d.dialogMessage()!!.contains("is not available on the portal"))
        d.dialog()!!.dismiss()
        assertTrue(d.top() is ScanBarcode)

        fixTag("RO1002", "not-the-cooler's")
        d.waitUntil(60, "the refusal") { d.dialogMessage() != null }
        assertTrue(d.top() is ConnectionActivity)
        // The refusal stops the fix on the connection screen with a dialog. Pressing its button1
        // returns to the barcode screen, where the share prompt follows.
        assertEquals("Invalid Password", d.dialogMessage())
        d.dialog()!!.findViewById<View>(android.R.id.button1)!!.performClick()
        d.waitUntil(20, "the barcode screen") { d.top() is ScanBarcode }
        assertEquals("There are some error logs which needs to be shared", d.dialogMessage())
        // The refused session is still recorded, with its configuration flag set to "false".
        assertEquals("false", uploads("DefaultConfiguration").last().getString("isConfigurationSuccess"))
        // the log upload worker (WorkManager, set up by the manifest's startup provider) sends the outcome
        d.waitUntil(30, "the error log uploaded") { uploads("MultiFixLog").isNotEmpty() }
        val outcome = JSONObject(uploads("MultiFixLog").last().getString("jsonLog"))
        assertEquals("BLE_CONNECTION_PWD_INVALID", outcome.getString("sessionOutcome"))
        assertEquals("1204112", outcome.getString("smartDeviceSerialNumber"))
    }

    @Test
    fun testAndVerifyListsTheDoorEventsTheTagLogged() {
        openMultiFix(testAndVerify = true)
        val tag = SmartDeviceStandIn(SmartDeviceType.SmartTag4GV2, 1_204_112, "pw1204112")
        fix("RO1002", "1204112", tag) // opens its door
        // Together with the open set by fix, these three changes make four door-state changes,
        // matching the four events expected below.
        tag.doorOpen = false; tag.doorOpen = true; tag.doorOpen = false
        d.settle()
        // Pressing the dialog's button1 connects; the download button becomes enabled once the
        // configuration has been read.
        d.dialog()!!.findViewById<View>(android.R.id.button1)!!.performClick() // Connect
        d.waitUntil(60, "the configuration read") {
            (d.top() as? VerifyConfigurationActivity)?.binding?.statusLayout?.btnDataDownload?.isEnabled == true
        }
        (d.top() as VerifyConfigurationActivity).binding.statusLayout.btnDataDownload.performClick()
        d.waitUntil(30, "the door events") { ShadowDialog.getLatestDialog() is EventDialog }
        assertEquals(4, ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.eventRecyclerView)!!.adapter!!.itemCount)
    }

    @Test
    fun aGatewayWithTheDefaultSerialIsCorrectedToItsCloudSerial() {
        openMultiFix()
        // the cooler's controller (a Sollatek gateway) with the factory MAC (1C:CA:E3:20:00:01) and password
        val controller = SmartDeviceStandIn(SmartDeviceType.SollatekFCAx3BB, 90_001, DefaultPassword.SOLLATEK_DEFAULT.password)
        // The list shows the cloud serial 1466256, while the device starts from serial 90_001 with
        // the default password.
        fix("RO4004", "1466256", controller)
        // The fix rewrites the gateway's MAC from the factory value to the cloud value. The test
        // waits on the device itself before waiting for the fix to finish.
        d.waitUntil(60, "the cloud MAC written") { controller.mac == "48:E6:95:05:00:01" }
        d.waitUntil(120, "the fix to end") { d.top() is ScanBarcode }
        val log = uploads("DefaultConfiguration").last()
        assertEquals("1466256", log.getString("serialNo"))
        assertEquals("true", log.getString("isDefaultSuccess"))
    }

    @Test
    fun anOutdatedBeaconIsUpdatedThroughItsDfuTarget() {
        openMultiFix()
        // firmware 2.00, older than the 2.10 the server names for SmartBeaconV1R1
        fix("RO1001", "90257", SmartDeviceStandIn(SmartDeviceType.SmartBeaconV1R1, 90_257, "pw90257"))
        // its DFU target takes the new firmware, then the fix goes on with the updated beacon
        d.waitUntil(120, "the fix to end") { d.top() is ScanBarcode }
        // Only the newest DefaultConfiguration upload is read, which is the one from this beacon's
        // session.
        val log = uploads("DefaultConfiguration").last()
        assertEquals("90257", log.getString("serialNo"))
        assertEquals("true", log.getString("isDFUStatus"))
        assertEquals("2.00", log.getString("beforeDFUFW"))
        assertEquals("2.10", log.getString("afterDFUFW"))
        // the DFU target advertises under the static MAC the server gives the beacon
        assertEquals("DC:CA:E3:20:01:01", log.getString("staticMac"))
        assertEquals("true", log.getString("isConfigurationSuccess"))
    }
}
