package com.galdero.multifix

import android.app.Application
import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import com.galdero.multifix.data.remote.model.CoolerV7
import com.galdero.multifix.ui.fix.barcode.ScanBarcode
import com.galdero.multifix.ui.fix.barcode.ScanBarcodeViewModel
import com.galdero.multifix.ui.fix.deviceinfo.DeviceInfo
import com.galdero.multifix.utils.JVMField
import com.zendeto.androidlelibrary.localization.Language
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/**
 * Job: look a cooler up from the barcode screen and reach its devices. A plain Application hosts
 * the screens while melreTiaApp is not in the build.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ScanBarcodeLookupTest {

    companion object {
        private lateinit var server: BackendServer

        @BeforeClass @JvmStatic fun startServer() { server = BackendServer() }

        @AfterClass @JvmStatic fun stopServer() { server.stop() }
    }

    @Before
    fun host() {
        // What melreTiaApp and the home screen set up before ScanBarcode opens.
        Language.init(RuntimeEnvironment.getApplication(), 1)
        JVMField.baseUrl = server.baseUrl
        JVMField.bdToken = server.login()
        JVMField.clientCode = "CL1"
        JVMField.userName = "tech1"
        JVMField.appName = "melreTia"
        JVMField.appVersion = "6.14"
        JVMField.isFromTestAndVerify = false
    }

    private fun <T> waitFor(what: () -> T?): T {
        val until = System.currentTimeMillis() + 20_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            what()?.let { return it }
            check(System.currentTimeMillis() < until) { "timed out" }
            Thread.sleep(50)
        }
    }

    @Test
    fun technicalIdLookupOpensDeviceInfoWithTheCoolersDevices() {
        val scan = Robolectric.buildActivity(ScanBarcode::class.java).setup().get()
        ViewModelProvider(scan)[ScanBarcodeViewModel::class.java].getCoolerData(false, "TID1001")

        val next = waitFor { shadowOf(scan).nextStartedActivity }
        assertEquals(DeviceInfo::class.java.name, next.component!!.className)
        val cooler = next.getParcelableExtra<CoolerV7>("cooler_data")!!
        assertEquals(listOf("250300101", "252000101"), cooler.devices.map { it.smartDeviceSerialNumber })

        val info = Robolectric.buildActivity(DeviceInfo::class.java, next).setup().get()
        assertEquals(2, info.binding.rvDeviceList.adapter!!.itemCount)
    }

    @Test
    fun unknownTechnicalIdShowsThePortalErrorAndStays() {
        val scan = Robolectric.buildActivity(ScanBarcode::class.java).setup().get()
        ViewModelProvider(scan)[ScanBarcodeViewModel::class.java].getCoolerData(false, "TID0000")

        // Code 112 from the portal: the screen explains it and opens nothing.
        val dialog = waitFor { ShadowDialog.getLatestDialog() as? androidx.appcompat.app.AlertDialog }
        val text = dialog.findViewById<android.widget.TextView>(android.R.id.message)!!.text.toString()
        assertTrue(text, text.contains("is not available on the portal"))
        assertEquals(null, shadowOf(scan).nextStartedActivity)
    }
}
