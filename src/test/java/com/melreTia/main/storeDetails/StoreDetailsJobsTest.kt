package com.melreTia.main.storeDetails

import android.app.ProgressDialog
import android.bluetooth.BluetoothManager
import android.content.Context
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.melreTia.association.MultiDoorSelection
import com.melreTia.association.fragment.VisionDoorOneProcessFragment
import com.melreTia.association.fragment.VisionDoorTwoProcessFragment
import com.melreTia.main.AppDriver
import com.melreTia.main.R
import com.melreTia.main.home.HomeActivity
import com.melreTia.reassociation.REAssociationViewPager
import com.melreTia.reassociation.REMultiDoorSelection
import com.melreTia.reassociation.model.REVisionInstallationCommandDataModel
import com.melreTia.reassociation.resdk.RETutorialActivity
import com.melreTia.services.ServicesJobsTest
import com.zendeto.androidlelibrary.ble.SmartDevice
import com.zendeto.androidlelibrary.ble.SmartDeviceType
import com.zendeto.androidlelibrary.ble.SmartDeviceUtils
import com.zendeto.androidlelibrary.config.Commands
import com.zendeto.androidlelibrary.sqlite.SqLiteSmartDeviceTypeConfigModel
import org.json.JSONObject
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
import org.robolectric.shadows.ShadowDialog
import standin.devices.DevicesInRange
import standin.devices.REGatewayStandIn
import standin.devices.StandInDevice
import java.net.URL
import java.util.UUID

/**
 * The outlet jobs from the start: log in against the backend stand-in, open an outlet from the
 * home list, then list, search and create its assets, associate a stand-in beacon (online, or
 * offline and uploaded once online again), a Smart Tag, (door by door) two vision devices (a
 * vision device whose type has no configuration is refused and let go) and an RE gateway to each
 * door of a cooler, and remove an association.
 */
@RunWith(RobolectricTestRunner::class)
class StoreDetailsJobsTest {
    /**
     * These run once for the class, so the tests share one server and whatever earlier tests
     * stored there.
     */
    companion object {
        @BeforeClass @JvmStatic fun server() = AppDriver.startServer()
        @AfterClass @JvmStatic fun stop() = AppDriver.stopServer()
    }

    private val d = AppDriver()

    /**
     * A device put in range by one test must not turn up in the next test's scans.
     */
    @After fun afterEach() {
        DevicesInRange.clear()
        d.forgetStatics()
    }

    /** Logs in as the technician and taps the outlet's setup button in the home list. */
    private fun openOutlet(name: String) {
        d.launch()
        d.login("tech1", "tech1pass")
        setUp(name)
    }

    /**
     * Kept apart from openOutlet so a test already past the login can reopen the outlet from the
     * home screen.
     */
    private fun setUp(name: String) {
        d.waitUntil(60, "home") { d.top() is HomeActivity }
        val list = d.view<RecyclerView>(R.id.outletListView)
        // At least four, not exactly four, so an outlet another test added does not block the
        // wait.
        d.waitUntil(30, "outlets") { (list.adapter?.itemCount ?: 0) >= 4 }
        // The RecyclerView binds holders only for rows it has laid out, and
        // findViewHolderForAdapterPosition returns null for the others. A large 1000 by 4000 pixel
        // box lets every outlet row be bound.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1000, 4000)
        // The row chosen is the first one in which one of its texts equals the name exactly.
        val row = (0 until list.adapter!!.itemCount).map { list.findViewHolderForAdapterPosition(it)!!.itemView }.first { name in d.texts(it) }
        row.findViewById<View>(R.id.btnSetup)!!.performClick()
        d.waitUntil(30, "outlet details") { d.top() is StoreDetailsActivity }
        assertEquals(name, d.view<TextView>(R.id.store_name).text.toString())
    }

    private fun rows(): List<View> {
        val lv = d.view<ListView>(R.id.coolerListView)
        // getView is called with no recycled view, so each row is built fresh from the adapter
        // even if the ListView never laid it out.
        return (0 until lv.adapter.count).map { lv.adapter.getView(it, null, lv) }
    }

    /**
     * A cooler is named by its row's first text, such as RO2001---EQ2001.
     */
    private fun coolers() = rows().map { d.texts(it).first() }

    /** A user's tap, a moment after the last (the screen ignores taps within a second). */
    private fun tap(v: View) {
        // The wait is 1100 ms, just over the one second within which the screen ignores a repeated
        // tap.
        val at = SystemClock.elapsedRealtime() + 1100
        d.waitUntil(10, "a moment") { SystemClock.elapsedRealtime() >= at }
        v.performClick()
        d.settle()
    }

    /**
     * Depth first: the view comes first, then each child's subtree in child order.
     */
    private fun views(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    /**
     * Robolectric keeps every dialog ever shown, so only those still showing are kept.
     */
    private fun dialogs() = ShadowDialog.getShownDialogs().filter { it.isShowing }

    /** Taps the button showing the text in the topmost dialog. */
    private fun tapInDialog(text: String) = tap(views(dialogs().last().window!!.decorView)
        .first { it is TextView && it.isShown && it.text.toString() == text })

    /**
     * Substring match on every text of every showing dialog, so a fragment of a longer message is
     * enough.
     */
    private fun dialogShows(text: String) = dialogs().any { dg -> d.texts(dg.window!!.decorView).any { text in it } }

    /** The Compose nodes on screen (the not-found view, the create-asset screen and its dialogs). */
    @Suppress("UNCHECKED_CAST")
    private fun nodes(): List<SemanticsNode> {
        // WindowManagerGlobal keeps the root view of every window, dialogs included, in its
        // private mViews field. Reading it by reflection reaches Compose content in dialog windows
        // as well as in the activity.
        val wmg = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null)
        val roots = (wmg.javaClass.getDeclaredField("mViews").apply { isAccessible = true }.get(wmg) as List<View>).filter { it.isShown }
        fun all(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap { all(it) }
        // Each ViewRootForTest gives the root of its semantics tree, which is walked with parents
        // before children.
        return roots.flatMap { views(it).filterIsInstance<ViewRootForTest>() }.flatMap { all(it.semanticsOwner.rootSemanticsNode) }
    }

    /**
     * Exact text match; null when no node on screen shows that text.
     */
    private fun node(text: String) = nodes().firstOrNull { n -> n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true }

    private fun click(text: String) {
        // Throws unless the matched node itself carries an OnClick action.
        node(text)!!.config[SemanticsActions.OnClick].action!!.invoke()
        d.settle()
    }

    @Test
    fun theOutletListsItsAssetsAndASearchNarrowsThem() {
        openOutlet("City Kiosk")
        assertEquals(listOf("RO2001---EQ2001", "RO2002---EQ2002"), coolers())
        // The lowercase query still finds EQ2002.
        d.view<EditText>(R.id.assetSerialTxt).setText("eq2002")
        tap(d.view(R.id.btnFind))
        assertEquals(listOf("RO2002---EQ2002"), coolers())
        tap(d.view(R.id.btnClear))
        assertEquals(2, coolers().size)
        // Harbour Cafe's cooler is not found here, and the screen stays on this outlet
        d.view<EditText>(R.id.assetSerialTxt).setText("EQ3001")
        tap(d.view(R.id.btnFind))
        assertEquals("City Kiosk", d.view<TextView>(R.id.store_name).text.toString())
        // The not-found view offers CREATE ASSET, and the outlet stays the one on screen.
        assertTrue(node("CREATE ASSET") != null)
    }

    @Test
    fun anAssetCreatedFromTheNotFoundViewIsListed() {
        openOutlet("Harbour Cafe")
        d.view<EditText>(R.id.assetSerialTxt).setText("SN-NEW-77")
        tap(d.view(R.id.btnFind))
        click("CREATE ASSET")
        // The create-asset screen is now the top activity.
        assertTrue(d.top() !is StoreDetailsActivity)
        // The first node on screen that accepts text is taken as the serial field.
        val serial = nodes().first { it.config.contains(SemanticsActions.SetText) }
        // a serial or an equipment number is required: without either SAVE is disabled
        serial.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(""))
        d.settle()
        assertTrue(SemanticsProperties.Disabled in node("SAVE & CONTINUE")!!.config)
        serial.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("SN-NEW-77"))
        d.settle()
        click("SAVE & CONTINUE")
        // The Ok node is the confirmation that appears once the save returns.
        d.waitUntil(20, "the asset saved") { node("Ok") != null }
        click("Ok")
        // Back on the outlet, the new asset makes two coolers.
        d.waitUntil(20, "the outlet again") { d.top() is StoreDetailsActivity && coolers().size == 2 }
        assertTrue(coolers().toString(), coolers().any { "SN-NEW-77" in it })
    }

    /** Taps the association type in the cooler row's chooser, then the device its scan lists, and confirms. */
    private fun associate(row: Int, type: Int) {
        // The row views from rows() are built by the adapter, so the button is tapped on that
        // view.
        tap(rows()[row].findViewById<View>(R.id.btnAssociateDevice)!!)
        tap(dialogs().last().findViewById<View>(type)!!)
        // A function, so each poll looks at the newest dialog, which is the scan list.
        val found = { dialogs().last().findViewById<ListView>(R.id.device_scan_dialog_list) }
        d.waitUntil(10, "the device listed") { (found()?.adapter?.count ?: 0) > 0 }
        // No view is passed; only the position and the id reach the click listener.
        found()!!.performItemClick(null, 0, 0)
        d.settle()
        tapInDialog("Ok")
    }

    @Test
    fun aBeaconAssociatedToACoolerIsConfiguredThenStored() {
        openOutlet("City Kiosk")
        // Noting wraps the beacon so the test can read the commands written to it.
        val beacon = Noting(StandInDevice.of(SmartDeviceType.SmartBeaconV1R1, 90258, "pw90258", emptyList()))
        DevicesInRange.put(beacon)
        associate(1, R.id.beacon_association)
        d.waitUntil(30, "associated") { dialogShows("Cooler RO2002---EQ2002 associated") }
        // The beacon's steps: password, advertising, TX power, power saving, the nine Eddystone
        // frames and the clock; only then the association call the server answered.
        assertEquals(listOf(Commands.SET_VALIDATE_PASSWORD, Commands.SET_ADVERTISING_PERIOD, Commands.SET_GLOBAL_TX_POWER,
            Commands.SET_INSIGMA_FRAME_POWER_SAVING_PARA) + List(9) { Commands.SET_EDDYSTONE } + Commands.SET_REAL_TIME_CLOCK, beacon.commands)
        tapInDialog("Ok")
        // Text 8 of a cooler row is its device's serial; the removal test expects a dash there
        // when no device is associated.
        assertEquals("90258", d.texts(rows()[1])[8])
    }

    @Test
    fun aBeaconAssociatedWithoutANetworkIsUploadedOnceOnlineAgain() {
        openOutlet("Station Shop")
        // The network goes off before the association, so the app takes its offline path.
        AppDriver.network(d.app, false)
        DevicesInRange.put(StandInDevice.of(SmartDeviceType.SmartBeaconV1R1, 90259, "pw90259", emptyList()))
        associate(0, R.id.beacon_association)
        d.waitUntil(30, "associated offline") { dialogShows("Offline association completed") }
        tapInDialog("Ok")

        AppDriver.network(d.app, true)
        // The device is put back online and the outlet is left; after that the server's asset list
        // for store 1004 must show the beacon on its first cooler.
        d.top().onBackPressed()
        d.settle()
        d.waitUntil(30, "the association on the server") {
            val cooler = ServicesJobsTest.standIn("controllers/mobilev2/outlet/assetsv2?storeId=1004&pageNumber=1").getJSONArray("coolers").getJSONObject(0)
            cooler.getString("serialNumber") == "90259"
        }
    }

    @Test
    fun aSmartTagFromTheInstallationScanIsConfiguredThenStored() {
        openOutlet("Station Shop")
        DevicesInRange.put(StandInDevice.of(SmartDeviceType.SmartTag4GV2, 1204113, "pw1204113", emptyList()))
        // Found by its label, so the position does not depend on the list's order.
        val row = rows().indexOfFirst { "RO4003---EQ4003" in d.texts(it) }
        associate(row, R.id.tag_association)
        d.waitUntil(40, "associated") { dialogShows("Cooler RO4003---EQ4003 associated") }
        tapInDialog("Ok")
        assertEquals("1204113", d.texts(rows()[row])[8])
    }

    /** The association pager's page of one door. */
    private fun page(door: Class<out Fragment>) = (d.top() as FragmentActivity).supportFragmentManager.fragments.first(door::isInstance).requireView()

    /** In the page of that door: picks the listed vision device and confirms. */
    private fun pick(door: Class<out Fragment>) {
        // A function, so each poll looks the page up in the fragment manager again.
        val list = { page(door).findViewById<ListView>(R.id.deviceScanList)!! }
        d.waitUntil(10, "the vision device listed") { (list().adapter?.count ?: 0) > 0 }
        list().performItemClick(null, 0, 0)
        d.settle()
        tapInDialog("Ok")
    }

    /** Picks the door's vision device and lets its configuration run. */
    private fun configureDoor(door: Class<out Fragment>) {
        pick(door)
        // The gyroscope prompt is the dialog that marks the door's configuration as finished.
        d.waitUntil(60, "the door configured") { dialogShows("Gyroscope has to be calibrated") }
        tapInDialog("Ok")
    }

    /** Opens RO1005's vision association for two doors and configures door 1; gives door 1's "Next door". */
    private fun configureDoorOne(): () -> View {
        openOutlet("Corner Market")
        DevicesInRange.put(StandInDevice.of(SmartDeviceType.SmartVisionV7R1, 1400720, "pw1400720", emptyList()))
        tap(rows().first { "RO1005---EQ1005" in d.texts(it) }.findViewById<View>(R.id.btnAssociateDevice)!!)
        tap(dialogs().last().findViewById<View>(R.id.vision_association)!!)
        d.waitUntil(30, "the door count") { d.top() is MultiDoorSelection }
        val doors = d.view<RecyclerView>(R.id.recyclerView)
        doors.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        doors.layout(0, 0, 1000, 2000)
        // Adapter position 1 of the door list is tapped for the two-door association.
        tap(doors.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.parentLayout)!!)
        // "Next door" shows once door 1 is configured, not before
        val next = { page(VisionDoorOneProcessFragment::class.java).findViewById<View>(R.id.btnNextDoor)!! }
        // page throws until door 1's fragment is added and its view exists, so the wait retries
        // through runCatching.
        d.waitUntil(10, "door 1's page") { runCatching(next).isSuccess }
        assertFalse(next().isShown)
        configureDoor(VisionDoorOneProcessFragment::class.java)
        assertTrue(next().isShown)
        // Returned as a function, so callers look the button up again after later steps.
        return next
    }

    @Test
    fun aDoubleDoorVisionAssociationConfirmsBothDoorsAndIsStored() {
        val next = configureDoorOne()
        // Bluetooth is off when door 2 opens, and the user turns it on a few seconds after the prompt
        shadowOf((d.app.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter).setEnabled(false)
        tap(next())
        // Door 1's device leaves the range before door 2's scan starts.
        DevicesInRange.clear()
        // Door 2's device comes into range three seconds later.
        val at = SystemClock.elapsedRealtime() + 3000
        d.waitUntil(10, "a few seconds") { SystemClock.elapsedRealtime() >= at }
        DevicesInRange.put(StandInDevice.of(SmartDeviceType.SmartVisionV7R1, 1400721, "pw1400721", emptyList()))
        configureDoor(VisionDoorTwoProcessFragment::class.java)
        // Proceed submits both doors, and the summary dialog follows.
        tapInDialog("Proceed")
        d.waitUntil(30, "the summary") { dialogs().any { it.findViewById<View>(R.id.btnAssociationSummaryDone) != null } }
        tap(dialogs().last().findViewById<View>(R.id.btnAssociationSummaryDone)!!)
        // setUp reopens the outlet from home without a new login.
        setUp("Corner Market")
        val texts = d.texts(rows().first { "RO1005---EQ1005" in d.texts(it) })
        assertTrue(texts.toString(), texts.containsAll(listOf("1400720", "1400721")))
    }

    @Test
    fun aVisionDeviceWhoseTypeHasNoConfigurationIsRefusedAndLetGo() {
        // a fresh stand-in, where RO1005 has no doors yet whichever case ran first
        AppDriver.stopServer()
        AppDriver.startServer()
        val next = configureDoorOne()
        // Every stored type configuration is deleted, so door 2's device has a type with no
        // configuration.
        SqLiteSmartDeviceTypeConfigModel().load(d.app).forEach { it.delete(d.app) }
        tap(next())
        DevicesInRange.clear()
        DevicesInRange.put(StandInDevice.of(SmartDeviceType.SmartVisionV7R1, 1400721, "pw1400721", emptyList()))
        // pick, not configureDoor, because no gyroscope prompt follows a refusal.
        pick(VisionDoorTwoProcessFragment::class.java)
        d.waitUntil(30, "the refusal") { dialogShows("Device not available for association") }
        assertFalse(dialogs().any { it is ProgressDialog })
        val adapter = (d.app.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter
        // The last GATT opened to the device's address is no longer connected, so the app has let
        // the device go.
        assertFalse(shadowOf(shadowOf(adapter.getRemoteDevice("48:E6:95:04:00:02")).bluetoothGatts.last()).isConnected)
    }

    @Test
    fun removingAnAssociationClearsTheCooler() {
        openOutlet("City Kiosk")
        // City Kiosk's first cooler starts with device 1335184 on it.
        assertEquals("1335184", d.texts(rows()[0])[8])
        tap(rows()[0].findViewById<View>(R.id.btnUpdateSmartDeviceAssociation)!!)
        tapInDialog("Ok")
        d.waitUntil(20, "deleted") { dialogShows("association deleted") }
        tapInDialog("Ok")
        d.waitUntil(20, "the cooler cleared") { d.texts(rows()[0])[8] == "-" }
    }

    @Test
    fun anREGatewayOnEachDoorRunsItsCommandsUploadsItsLogAndTheDoorsAreAssociated() {
        openOutlet("Station Shop")
        val gateways = listOf(REGatewayStandIn(101), REGatewayStandIn(102)).onEach(DevicesInRange::put)
        // RO4002 has no door count yet: the technician picks two doors
        tap(rows()[1].findViewById<View>(R.id.btnAssociateDevice)!!)
        tap(dialogs().last().findViewById<View>(R.id.singleCamAONRE)!!)
        d.waitUntil(10, "the door selection") { d.top() is REMultiDoorSelection }
        // The label's parent is the tapped row.
        tap(views(d.top().window.decorView).first { it is TextView && it.text.toString() == "Double Door (2 Door)" }.parent as View)
        d.waitUntil(10, "the tutorial") { d.top() is RETutorialActivity }
        tap(d.view(R.id.txtSkip))
        d.waitUntil(10, "the association pager") { d.top() is REAssociationViewPager }
        for ((door, gateway) in gateways.withIndex()) {
            // Both doors' pages can be in the view tree at once, so the list taken is the scan
            // list that is shown and has items.
            val list = { views(d.top().window.decorView).filterIsInstance<ListView>().firstOrNull { it.id == R.id.deviceScanList && it.isShown && it.count > 0 } }
            d.waitUntil(30, "door ${door + 1}'s scan listing the gateways") { list() != null }
            // A gateway's serial is the last six characters of its name, such as 000101.
            val at = (0 until list()!!.count).first { (list()!!.getItemAtPosition(it) as SmartDevice).serialNumber == gateway.name.takeLast(6) }
            list()!!.performItemClick(null, at, at.toLong())
            d.settle()
            tapInDialog("Ok")
            // door 1 hands on to door 2 once its commands ran and its log is uploaded
            if (door == 0) d.waitUntil(30, "door 2") { d.view<ViewPager>(R.id.viewPager).currentItem == 1 }
        }
        d.waitUntil(30, "the doors' commands done") { dialogShows("Do you want proceed?") }
        val statuses = views(d.top().window.decorView).filterIsInstance<ListView>().filter { it.id == R.id.commandProcessList }
            .flatMap { l -> (0 until l.count).map { (l.getItemAtPosition(it) as REVisionInstallationCommandDataModel).commandStatus } }
        // Eight statuses over both doors' command lists, each one Success.
        assertEquals(List(8) { "Success" }, statuses)
        // Each gateway was activated twice.
        assertEquals(listOf(2, 2), gateways.map { it.activations })
        val logs = JSONObject(URL(AppDriver.baseUrl + "standin/uploads").readText()).getJSONArray("uploads").let { a -> (0 until a.length()).map { a.getJSONObject(it) } }
            .filter { it.getString("kind") == "REAssociationLog" }.map { it.getJSONObject("fields") }
        assertEquals(listOf("000101" to "true", "000102" to "true"), logs.map { it.getString("DeviceSerial") to it.getString("Status") })
        // Door 1's log data carries the APN read from its gateway.
        assertTrue(logs[0].getString("Data"), logs[0].getString("Data").contains("\"apn\":\"internet.example\""))
        tapInDialog("Proceed")
        d.waitUntil(30, "the association summary") { dialogShows("000102") }
        assertTrue(dialogShows("000101"))
        // addv2 stored both doors
        val summary = dialogs().last { it.findViewById<View>(R.id.btnAssociationSummaryDone) != null }
        assertEquals(listOf("Success", "Success"), listOf(R.id.txtStatusOneValue, R.id.txtStatusTwoValue).map { summary.findViewById<TextView>(it)!!.text.toString() })
    }

    /** The stand-in device, noting each command the app writes to it. */
    private class Noting(val device: StandInDevice) : StandInDevice() {
        /**
         * The commands in the order they were written.
         */
        val commands = ArrayList<Commands>()
        override val type get() = device.type
        override val serial get() = device.serial
        override val mac get() = device.mac
        override val name get() = device.name
        override fun scanRecord() = device.scanRecord()
        override fun services() = device.services()
        override fun onConnect() = device.onConnect()
        override fun read(characteristic: UUID) = device.read(characteristic)
        /**
         * Each write is passed to the wrapped device first. Its dropLink is then copied, so a link
         * drop the device asks for applies to the wrapper too.
         */
        override fun onWrite(characteristic: UUID, value: ByteArray) = device.onWrite(characteristic, value).also {
            dropLink = device.dropLink
            // Only writes to the type's command characteristic are recorded, by matching the first
            // byte to a Commands entry. A byte with no matching entry is skipped.
            if (characteristic == SmartDeviceUtils.getCommandCharacteristic(type)) Commands.values().firstOrNull { it.byte == value[0] }?.let(commands::add)
        }
    }
}
