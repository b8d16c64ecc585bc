/*
 * Walks the Virtual Hub settings screen through two refused values and one accepted set of
 * settings, checking shared preferences after each Apply. A receiver registered with
 * LocalBroadcastManager before the screen opens records the hub actions the screen broadcasts, so
 * the end can check that only one restart was asked for. The SettingsActivity is kept from the
 * start so isFinishing shows whether each Apply was accepted.
 */
package com.melreTia.main.dashboard

import android.bluetooth.BluetoothManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.melreTia.main.AppDriver
import com.melreTia.main.R
import com.melreTia.main.SettingsActivity
import com.melreTia.main.home.HomeActivity
import com.zendeto.androidlelibrary.config.SPreferences
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Virtual Hub settings (home menu): what the user applies is stored and the hub is asked to
 * restart with it; a frequency out of range (or too large for an int) is refused and nothing is
 * stored.
 */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    companion object {
        @BeforeClass @JvmStatic fun startServer() = AppDriver.startServer()
        @AfterClass @JvmStatic fun stopServer() = AppDriver.stopServer()
    }

    private val driver = AppDriver()

    @After
    fun workDone() = driver.awaitBackgroundWork()

    @Test
    fun appliedSettingsAreStoredAndRestartTheHub() {
        // Robolectric has no BLE feature and a disabled adapter by default; both are enabled
        // before launch.
        shadowOf(driver.app.packageManager).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true)
        shadowOf((driver.app.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter).setEnabled(true)
        driver.launch()
        driver.login("tech1", "tech1pass")
        driver.waitUntil(60, "the home screen") { driver.top() is HomeActivity }
        val hubActions = ArrayList<String>()
        // Registered after the home screen is up, so it records only the actions sent from this
        // point on.
        LocalBroadcastManager.getInstance(driver.app).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(c: Context, i: Intent) { hubActions += i.action!! }
        }, IntentFilter("ovte.VH.Stop.Start.Action").apply { addAction("ovte.VH.Stop.Action") })

        driver.menu(R.id.action_vh_config)
        // Kept so that isFinishing can be read after each Apply.
        val settings = driver.top() as SettingsActivity

        // out of range: refused, the screen stays and nothing is stored
        driver.view<EditText>(R.id.serviceFrequency).setText("0")
        driver.view<View>(R.id.setting_apply).performClick()
        driver.settle()
        assertFalse(settings.isFinishing)
        // 5 is the frequency stored before any change, so a refused value must leave it at 5.
        assertEquals(5, SPreferences.getServiceFrequency(driver.app))

        // too large for an int: refused the same way
        driver.view<EditText>(R.id.serviceFrequency).setText("99999999999")
        driver.view<View>(R.id.setting_apply).performClick()
        driver.settle()
        assertFalse(settings.isFinishing)
        assertEquals(5, SPreferences.getServiceFrequency(driver.app))

        driver.view<EditText>(R.id.serviceFrequency).setText("15")
        driver.view<CheckBox>(R.id.runAsService).isChecked = true
        driver.view<CheckBox>(R.id.useNotificationSound).isChecked = false
        driver.view<View>(R.id.setting_apply).performClick()
        driver.settle()

        // An accepted Apply closes the screen.
        assertTrue(settings.isFinishing)
        assertEquals(15, SPreferences.getServiceFrequency(driver.app))
        assertTrue(SPreferences.getRunAsService(driver.app))
        assertFalse(SPreferences.getUseNotificationSound(driver.app))
        // Exactly one restart broadcast and no plain stop; the two refused applies sent nothing.
        assertEquals(listOf("ovte.VH.Stop.Start.Action"), hubActions)
    }
}
