package com.melreTia.services

import android.app.AlarmManager
import android.app.AlertDialog
import android.content.DialogInterface
import android.location.LocationManager
import com.melreTia.main.AppDriver
import com.melreTia.main.Common
import com.melreTia.main.R
import com.melreTia.main.home.HomeActivity
import com.zendeto.androidlelibrary.ble.SmartDeviceType
import com.zendeto.androidlelibrary.sqlite.SqLiteAssignedDeviceModel
import com.zendeto.androidlelibrary.sqlite.SqLiteCoolerModel
import com.zendeto.androidlelibrary.sqlite.SqLiteSmartDevicePingModel
import com.zendeto.androidlelibrary.sqlite.SqLiteSmartDeviceTypeModel
import com.zendeto.androidlelibrary.sqlite.SqLiteStoreModel
import com.zendeto.androidlelibrary.config.SPreferences
import org.json.JSONObject
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.devices.DevicesInRange
import standin.devices.SmartDeviceStandIn
import java.net.HttpURLConnection
import java.net.URL

/**
 * The service jobs from the app's start, against the backend stand-in: login through
 * UploadDataService/LoginManager, Virtual Hub cycles (the next one at the alarm the hub sets) and
 * VH Stop, and VHDataUploadService's upload of pending offline associations.
 */
@RunWith(RobolectricTestRunner::class)
class ServicesJobsTest {
    companion object {
        @BeforeClass @JvmStatic fun server() = AppDriver.startServer()
        @AfterClass @JvmStatic fun stop() = AppDriver.stopServer()

        /** A stand-in answer read with a session of its own (login2, then the call with its bdToken). */
        fun standIn(path: String): JSONObject {
            val login = URL(AppDriver.baseUrl + "controllers/mobileV2/bd/login2").openConnection() as HttpURLConnection
            login.requestMethod = "POST"
            login.doOutput = true
            login.outputStream.use { it.write("bdId=tech1&password=tech1pass".toByteArray()) }
            // getString throws when the login answer has no bdToken.
            val token = JSONObject(login.inputStream.bufferedReader().readText()).getString("bdToken")
            // The token is added as one more query parameter, joined with & when the path already
            // has a query and with ? when it does not.
            val c = URL(AppDriver.baseUrl + path + (if ('?' in path) "&" else "?") + "bdToken=$token").openConnection()
            return JSONObject(c.getInputStream().bufferedReader().readText())
        }
    }

    private val d = AppDriver()

    @After
    fun end() {
        d.finish()
        DevicesInRange.clear()
    }

    private fun loginToHome() {
        d.launch()
        d.login("tech1", "tech1pass")
        d.waitUntil(60, "the home screen") { d.top() is HomeActivity }
    }

    @Test
    fun loginThroughTheServiceFillsTheTables() {
        loginToHome()
        // Logging in fills the store table with the four stores 1001 to 1004.
        assertEquals(listOf(1001, 1002, 1003, 1004), SqLiteStoreModel().load(d.app).map { it.storeId }.sorted())
        assertEquals(listOf("RO1001---EQ1001", "RO1002---EQ1002", "RO1003---EQ1003", "RO1005---EQ1005"),
            SqLiteCoolerModel().load(d.app, "StoreId = ?", arrayOf("1001")).map { it.coolerId }.sorted())
        // only the types with a firmware file are asked for (SmartTagAON has none)
        assertEquals(listOf(72, 105, 118, 123, 133), SqLiteSmartDeviceTypeModel().load(d.app).map { it.smartDeviceTypeId }.sorted())
    }

    /**
     * Every upload the server has recorded so far, in the order of its array.
     */
    private fun uploads() = standIn("standin/uploads").getJSONArray("uploads").let { u -> (0 until u.length()).map { u.getJSONObject(it) } }

    @Test
    fun aVirtualHubCycleFindsTheDevicesInRangeUploadsTheirDataAndRunsTheQueuedCommandsThenTheAlarmRunsTheNext() {
        shadowOf(d.app.getSystemService(LocationManager::class.java)).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        // the hub's scan passes only adverts its filters match: the AON's record, the tag's and
        // the beacon's iBeacon/Eddystone frames
        DevicesInRange.put(SmartDeviceStandIn(SmartDeviceType.SmartTagAON, 1_335_184, "pw1335184"))
        DevicesInRange.put(SmartDeviceStandIn(SmartDeviceType.SmartTag4GV2, 1_204_112, "pw1204112"))
        DevicesInRange.put(SmartDeviceStandIn(SmartDeviceType.SmartBeaconV1R1, 90_257, "pw90257"))
        SPreferences.setServiceFrequency(d.app, 1) // minutes, as VH Config stores it
        loginToHome() // the home screen starts the Virtual Hub for a technician
        // The first saved ping shows that a cycle has scanned the devices.
        d.waitUntil(60, "a ping saved") { SqLiteSmartDevicePingModel().count(d.app) > 0 }
        // the cycle uploads the logs it read, the remote command results, then the pings (led by
        // the hub info block after a login) and deletes them once the server took them
        d.waitUntil(120, "the results and then the pings uploaded") {
            // Takes the kinds in upload order and drops everything before the first
            // RemoteCommandResult. The check passes only when a GatewayInfo comes after it: for
            // example, DeviceData, RemoteCommandResult, GatewayInfo passes, but GatewayInfo alone
            // does not.
            uploads().map { it.getString("kind") }.dropWhile { it != "RemoteCommandResult" }.contains("GatewayInfo")
        }
        // count returns a Long, hence the comparison with 0L.
        d.waitUntil(60, "the pings uploaded") { SqLiteSmartDevicePingModel().count(d.app) == 0L }
        val first = uploads()
        assertTrue(first.toString(), first.any { it.getString("kind") == "GatewayInfo" && it.getString("gatewayMac") == "020000000000" })
        // the AON's and the tag's logs (a beacon keeps none)
        assertEquals(2, first.count { it.getString("kind") == "DeviceData" })
        // both queued remote commands ran on their devices and succeeded
        val results = first.filter { it.getString("kind") == "RemoteCommandResult" }
            .flatMap { u -> u.getJSONObject("fields").getJSONArray("results").let { r -> (0 until r.length()).map { r.getString(it) } } }
        // Only the first three space-separated parts of each result are compared. They are sorted,
        // so the order in which the two devices ran does not matter.
        assertEquals(listOf("1 1CCAE3200101 1", "2 48E695010001 1"), results.map { it.split(" ").take(3).joinToString(" ") }.sorted())
        // the next cycle runs when the hub's alarm comes due, a minute after this one
        d.waitUntil(90, "the next cycle's pings uploaded") { uploads().drop(first.size).any { it.getString("kind") == "Ping" } }

        d.menu(R.id.action_VHStop)
        d.waitUntil(10, "the hub's alarm cancelled") {
            // The wait passes once no scheduled alarm's PendingIntent carries the hub's
            // ALARM_FIRE_ACTION.
            shadowOf(d.app.getSystemService(AlarmManager::class.java)).scheduledAlarms.none { shadowOf(it.operation).savedIntent.action == VHProcessUtils.ALARM_FIRE_ACTION }
        }
    }

    @Test
    fun pendingOfflineAssociationsAreUploadedWhenTheServerIsChanged() {
        // an earlier session, logged out, left its server and user; an association saved offline waits
        SPreferences.setServerName(d.app, AppDriver.STAND_IN)
        SPreferences.setServerURL(d.app, AppDriver.baseUrl)
        SPreferences.setPrefix_Index(d.app, 99)
        SPreferences.setUserName(d.app, "tech1")
        SPreferences.setPassword(d.app, "tech1pass")
        SPreferences.setIsLogout(d.app, true)
        d.launch()
        // as the outlet screen saves it without a network
        Common.CreateOfflineAssociation("48:E6:95:01:00:02", "RO1003---EQ1003", d.app, SmartDeviceType.SmartTag4GV2)

        // Tapping the server selection and then the dialog's positive button changes the server,
        // and that is what the test expects to start the upload.
        d.view<android.view.View>(R.id.txtServerSelect).performClick()
        d.settle()
        (d.dialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The assigned-device table is empty once the pending association has been uploaded.
        d.waitUntil(30, "the pending association uploaded") { SqLiteAssignedDeviceModel().count(d.app) == 0L }
        val rows = standIn("controllers/mobilev2/outlet/assetsv2?storeId=1001&pageNumber=2").getJSONArray("coolers")
        assertEquals("RO1003---EQ1003 1204113", rows.getJSONObject(0).let { it.getString("coolerId") + " " + it.getString("serialNumber") })
    }
}
