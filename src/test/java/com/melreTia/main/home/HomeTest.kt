package com.melreTia.main.home

import android.view.View
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.recyclerview.widget.RecyclerView
import com.melreTia.main.AppDriver
import com.melreTia.main.R
import com.melreTia.main.createOutlet.CreateOutletActivity
import com.melreTia.reassociation.resdk.RETutorialActivity
import com.melreTia.reassociation.verification.RESDKVerificationActivity
import com.zendeto.androidlelibrary.ble.SmartDevice
import com.zendeto.androidlelibrary.config.DateUtils
import org.json.JSONObject
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import standin.devices.DevicesInRange
import standin.devices.REGatewayStandIn
import java.net.URL

/**
 * The home screen after a login against the backend stand-in: the outlet search narrows the
 * list, an outlet created from the not-found view (its location picker opened and left) is on the
 * list afterwards with no cooler counted, an outlet's row counts its cooler with a device as
 * assigned, and the menu's Smart Vision Verification shows an RE gateway's cloud values and
 * submits the technician's Pass; its tutorial shows its page again when the screen is recreated.
 */
@RunWith(RobolectricTestRunner::class)
class HomeTest {
    companion object {
        @BeforeClass @JvmStatic fun server() = AppDriver.startServer()
        @AfterClass @JvmStatic fun stop() = AppDriver.stopServer()
    }

    private val app = AppDriver()
    private fun outlets() = app.view<RecyclerView>(R.id.outletListView).adapter?.itemCount ?: 0
    private fun search(text: String) = app.view<SearchView>(R.id.edtSearchView).setQuery(text, false)

    /** The texts of the outlet list's first row, laid out as on the screen. */
    private fun firstOutletRow(): List<String> {
        val list = app.view<RecyclerView>(R.id.outletListView)
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1000, 2000)
        return app.texts(list.findViewHolderForAdapterPosition(0)!!.itemView)
    }

    @Before
    fun home() {
        app.launch()
        app.login("tech1", "tech1pass")
        app.waitUntil(60, "the home screen with outlets") { app.top() is HomeActivity && outlets() == 4 }
    }

    @After
    fun outOfRange() = DevicesInRange.clear()

    @Test
    fun smartVisionVerificationShowsAGatewaysCloudValuesAndSubmitsPass() {
        listOf(REGatewayStandIn(101), REGatewayStandIn(102)).forEach(DevicesInRange::put)
        app.menu(R.id.action_re_verification)
        app.waitUntil(10, "the tutorial") { app.top() is RETutorialActivity }
        app.view<View>(R.id.txtSkip).performClick()
        app.settle()
        app.waitUntil(10, "the verification screen") { app.top() is RESDKVerificationActivity }
        // a scanned serial lists its gateway alone
        app.menu(R.id.action_scan_barcode)
        app.view<TextView>(android.R.id.edit).text = "SBV-RE000101"
        app.view<View>(android.R.id.button1).performClick()
        app.settle()
        val list = app.view<ListView>(R.id.deviceScanList)
        app.waitUntil(30, "the gateway listed") { list.count > 0 }
        assertEquals(listOf("000101"), (0 until list.count).map { (list.getItemAtPosition(it) as SmartDevice).serialNumber })
        val pass = app.view<View>(R.id.btnPass)
        assertFalse(pass.isShown) // nothing checked yet
        list.performItemClick(list.getChildAt(0)!!, 0, 0) // the row as shown, tapped
        app.waitUntil(30, "the cloud's values") { pass.isShown }
        assertEquals("4.5", app.view<TextView>(R.id.txtTemperatureValue).text.toString())
        assertEquals("3.6", app.view<TextView>(R.id.txtVoltageValue).text.toString())
        assertEquals(DateUtils.getDate(1_735_725_600, null), app.view<TextView>(R.id.txtOpenDoorTimeValue).text.toString())
        assertTrue(app.view<View>(R.id.btnFail).isShown)
        pass.performClick()
        app.waitUntil(30, "the result submitted") { ShadowToast.getTextOfLatestToast() == "Verification passed" }
        val uploads = JSONObject(URL(AppDriver.baseUrl + "standin/uploads").readText()).getJSONArray("uploads")
        val submit = (0 until uploads.length()).map { uploads.getJSONObject(it) }.single { it.getString("kind") == "RESubmit" }
        assertEquals("true", submit.getJSONObject("fields").get("result").toString())
    }

    @Test
    fun aTutorialPageShowsAgainWhenItsScreenIsRecreated() {
        app.menu(R.id.action_re_verification)
        val title = "Set Up The Smart Vision Device"
        app.waitUntil(10, "the tutorial's first page") { app.top() is RETutorialActivity && title in app.texts(app.top().window.decorView) }
        app.activities.last().first.recreate() // as a rotation does
        app.settle()
        assertTrue(title in app.texts(app.top().window.decorView))
    }

    @Test
    fun searchNarrowsTheOutletList() {
        search("Kiosk")
        app.waitUntil(10, "one outlet") { outlets() == 1 }
        search("")
        app.waitUntil(10, "the whole list") { outlets() == 4 }
        search("OUT-1003")
        app.waitUntil(10, "the outlet of that code") { outlets() == 1 }
        // Harbour Cafe's one cooler has the device 5001, so it counts as assigned
        val row = firstOutletRow()
        assertTrue(row.toString(), row.containsAll(listOf("Harbour Cafe", "Coolers - 1", "Assigned - 1")))
    }

    @Test
    fun anOutletCreatedFromTheNotFoundViewIsListed() {
        search("Garden Deli")
        app.waitUntil(10, "the not-found view") { app.view<View>(R.id.cvDataNotFound).visibility == View.VISIBLE }
        click("CREATE OUTLET")
        app.waitUntil(10, "the create outlet screen") { app.top() is CreateOutletActivity }
        // the location picker opens in the state the Maps library gives without Play services,
        // and back returns to the form, which saves without a picked location
        click("Pick location")
        assertTrue(nodes().any { it.says("Continue") })
        app.top().onBackPressed()
        app.settle()
        assertTrue(nodes().any { it.says("Tap on location icon") })
        type("Outlet Code", "OUT-1099")
        // the name is required: without it SAVE is disabled, and a tap on it does nothing
        assertTrue(SemanticsProperties.Disabled in nodes().first { it.says("SAVE & CONTINUE") }.config)
        type("Outlet Name", "Garden Deli")
        type("City", "Testland City")
        click("SAVE & CONTINUE")
        app.waitUntil(30, "the home screen again") { app.top() is HomeActivity }
        app.waitUntil(10, "the new outlet in the list") { outlets() == 5 }
        search("Garden")
        app.waitUntil(10, "the new outlet found") { outlets() == 1 }
        // no coolers yet, so none is counted, assigned or not
        val row = firstOutletRow()
        assertTrue(row.toString(), row.containsAll(listOf("Garden Deli", "Coolers - 0", "Assigned - 0")))
    }

    private fun all(v: View): Sequence<View> = sequence {
        yield(v)
        if (v is android.view.ViewGroup) for (i in 0 until v.childCount) yieldAll(all(v.getChildAt(i)))
    }
    private fun tree(n: SemanticsNode): Sequence<SemanticsNode> = sequence { yield(n); n.children.forEach { yieldAll(tree(it)) } }
    /** The Compose nodes of the top screen, in order. */
    private fun nodes() = all(app.top().window.decorView).filterIsInstance<ViewRootForTest>()
        .flatMap { tree(it.semanticsOwner.rootSemanticsNode) }.toList()
    private fun SemanticsNode.says(text: String) =
        config.getOrNull(SemanticsProperties.Text)?.any { it.text.equals(text, true) } == true ||
            config.getOrNull(SemanticsProperties.ContentDescription)?.contains(text) == true
    /** Clicks the Compose element showing the text (or its clickable parent). */
    private fun click(text: String) {
        var n: SemanticsNode? = nodes().first { it.says(text) }
        while (n != null && n.config.getOrNull(SemanticsActions.OnClick) == null) n = n.parent
        n!!.config[SemanticsActions.OnClick].action!!.invoke()
        app.settle()
    }
    /** Types into the first text field after its label. */
    private fun type(label: String, text: String) {
        val all = nodes()
        val field = all.drop(all.indexOfFirst { it.says(label) }).first { it.config.getOrNull(SemanticsActions.SetText) != null }
        field.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
        app.settle()
    }
}
