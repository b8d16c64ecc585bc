/*
 * Checks the Raw logs screen against the local test server: after login the test itself posts two
 * uploads as the gateway with MAC 48:E6:95:02:00:01, then asks the screen for gateway 1269648 and
 * reads the table it fills. upload builds the gateway's binary body by hand and requires HTTP 200,
 * and the table's rows are then checked for order, category and time format.
 */
package com.melreTia.main.dashboard

import android.widget.TableLayout
import android.widget.TableRow
import android.widget.TextView
import com.melreTia.main.AppDriver
import com.melreTia.main.R
import com.melreTia.main.RawLogsActivity
import com.melreTia.main.home.HomeActivity
import com.zendeto.androidlelibrary.config.SPreferences
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.HttpURLConnection
import java.net.URL

/**
 * Raw logs (home menu): today's uploads of a gateway come back from the server stand-in as rows
 * of time and category.
 */
@RunWith(RobolectricTestRunner::class)
class RawLogsTest {
    companion object {
        @BeforeClass @JvmStatic fun startServer() = AppDriver.startServer()
        @AfterClass @JvmStatic fun stopServer() = AppDriver.stopServer()
    }

    private val driver = AppDriver()

    @After
    fun workDone() = driver.awaitBackgroundWork()

    /** What the gateway with this MAC sends the server: the MAC, then one record of the given code. */
    private fun upload(token: String, mac: String, recordCode: Int) {
        // The token travels in the query string; the body is raw bytes, not form data.
        val c = URL(AppDriver.baseUrl + "Controllers/DataUploader.ashx?bdToken=$token").openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        // Each MAC byte is parsed from hex, so the body is six bytes then one byte of record code;
        // a code above 127 would wrap to a negative byte.
        c.outputStream.use { it.write(mac.split(":").map { b -> b.toInt(16).toByte() }.toByteArray() + recordCode.toByte()) }
        // Reading responseCode sends the request; any status but 200 stops the test here.
        assertEquals(200, c.responseCode)
    }

    @Test
    fun aGatewaysUploadsOfTodayAreListed() {
        driver.launch()
        driver.login("tech1", "tech1pass")
        driver.waitUntil(60, "the home screen") { driver.top() is HomeActivity }
        // the server's gateway 1269648 (a SmartHub4G) sent device data and a ping today
        upload(SPreferences.getBdToken(driver.app), "48:E6:95:02:00:01", 1)
        upload(SPreferences.getBdToken(driver.app), "48:E6:95:02:00:01", 30)

        driver.menu(R.id.action_raw_log)
        check(driver.top() is RawLogsActivity)
        driver.view<TextView>(R.id.txtSmartHubSerial).text = "1269648"
        driver.view<android.view.View>(R.id.rawLogSubmitBtn).performClick()
        val table = driver.view<TableLayout>(R.id.raw_log_table)
        // Waits for exactly two rows, so an extra row for this gateway keeps the wait going until
        // its timeout.
        driver.waitUntil(30, "the raw logs") { table.childCount == 2 }

        // newest first: the ping, then the device data; each row is its time and its category
        val categories = (0 until table.childCount).map { ((table.getChildAt(it) as TableRow).getChildAt(1) as TextView).text.toString() }
        assertEquals(listOf("Ping", "DeviceData"), categories)
        val time = ((table.getChildAt(0) as TableRow).getChildAt(0) as TextView).text.toString()
        // The time is matched only by shape, two-digit date parts, a four-digit year and a 12-hour
        // clock with AM/PM, because the exact second of the upload is unknown.
        check(time.matches(Regex("\\d\\d/\\d\\d/\\d{4} \\d\\d:\\d\\d:\\d\\d [AP]M"))) { time }
    }
}
