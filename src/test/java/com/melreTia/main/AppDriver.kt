package com.melreTia.main

import android.Manifest
import android.app.Activity
import android.app.AlarmManager
import android.app.Application
import android.app.Dialog
import android.app.Service
import android.content.ComponentName
import android.content.ContentProvider
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Looper
import android.os.PowerManager
import android.os.SystemClock
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import androidx.appcompat.view.menu.MenuBuilder
import com.zendeto.androidlelibrary.config.SPreferences
import com.zendeto.androidlelibrary.config.ServerConfig
import com.zendeto.androidlelibrary.localization.Language
import com.zendeto.androidlelibrary.sqlite.SQLiteHelper
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowAlarmManager
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkInfo
import java.io.File
import java.net.ServerSocket
import java.util.concurrent.TimeUnit

/**
 * Runs the app from its launcher activity under Robolectric, as the start (StartApp) does: follows
 * every activity and service it starts and hands activity results back. The backend is the
 * stand-in of stubs/server, started once on a free port; the app's server list names it
 * ("Local stand-in", id 99).
 */
class AppDriver {
    /**
     * Read on each use, because Robolectric gives each test a new Application.
     */
    val app get() = RuntimeEnvironment.getApplication()
    /**
     * Bottom to top: the last pair is the screen shown; each intent is handed back as the request
     * when that activity's result is delivered.
     */
    val activities = ArrayList<Pair<ActivityController<Activity>, Intent>>()
    /**
     * Keyed by service class name, so a second start of the same service reuses its controller and
     * only delivers a new command.
     */
    private val services = HashMap<String, ServiceController<Service>>()

    companion object {
        const val STAND_IN = "Local stand-in"
        private var server: Process? = null
        private var port = 0
        // The driver whose app was launched last, so the next launch can close it first.
        private var running: AppDriver? = null
        val baseUrl get() = "http://127.0.0.1:$port/"
        /** The checkout, where the tests' own files are (the process runs in "/", as on a phone). */
        val project = File(System.getProperty("basedir"))

        // A second call while the process lives does nothing, so several test classes may call it.
        fun startServer(data: String = "stubs/server/data.json") {
            if (server != null) return
            port = ServerSocket(0).use { it.localPort }
            val java = File(System.getProperty("java.home"), "bin/java").path
            val p = ProcessBuilder(java, "stubs/server/BackendStandIn.java", "$port", data)
                .directory(project).redirectErrorStream(true).start()
            val out = p.inputStream.bufferedReader()
            while (true) {
                val line = out.readLine() ?: error("backend stand-in ended before it listened")
                if (line.startsWith("Backend stand-in on")) break
            }
            // Keeps reading the rest of its output so the child never blocks on a full pipe.
            Thread { out.forEachLine { } }.apply { isDaemon = true }.start()
            server = p
        }

        fun stopServer() {
            server?.destroy()
            // Waits at most 5 s for the process to end; the field is cleared either way, so a
            // later startServer starts a new one.
            server?.waitFor(5, TimeUnit.SECONDS)
            server = null
        }

        /**
         * Host: the manifest's content providers are made at the process start (androidx.startup's
         * InitializationProvider runs the initializers it names: WorkManager, the process
         * lifecycle). The host makes them before Application.onCreate; here they come after it,
         * before the first screen. The process is named after the package, as the host names it
         * where the manifest names none (Robolectric leaves it unset, and WorkManager then takes
         * itself for a secondary process and runs no work in-process).
         */
        @Suppress("UNCHECKED_CAST")
        fun installProviders(app: Application) {
            // Keeps a name already set and fills in the package name only where none is.
            app.applicationInfo.processName = app.applicationInfo.processName ?: app.packageName
            // Each provider the manifest declares is built by class name and created with its own
            // ProviderInfo, which starts androidx.startup's initializers.
            app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS or PackageManager.GET_META_DATA).providers
                ?.forEach { Robolectric.buildContentProvider(Class.forName(it.name) as Class<ContentProvider>).create(it) }
        }

        /** Host: each alarm that has come due (wall clock for RTC ones) is fired: its PendingIntent is sent. */
        fun fireDueAlarms(app: Application) {
            val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))
            for (a in alarms.scheduledAlarms) {
                // RTC alarms are compared with wall-clock time and the others with elapsed time
                // since boot, matching the clock their trigger times are kept in.
                val now = if (a.type == AlarmManager.RTC || a.type == AlarmManager.RTC_WAKEUP) System.currentTimeMillis() else SystemClock.elapsedRealtime()
                // Firing one alarm can run code that cancels another, so each is checked again
                // before it fires.
                if (a.triggerAtMs <= now && a in alarms.scheduledAlarms) alarms.fireAlarm(a)
            }
        }

        /**
         * Host: a tap on an item of the options menu. The activity makes and prepares its menu as
         * the host does when the menu opens; the tap on a visible item goes to the activity's
         * onMenuItemSelected, whatever that answers.
         */
        fun tapMenuItem(a: Activity, id: Int) {
            val menu = MenuBuilder(a)
            menu.setCallback(object : MenuBuilder.Callback {
                override fun onMenuItemSelected(menu: MenuBuilder, item: MenuItem) = a.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item)
                override fun onMenuModeChange(menu: MenuBuilder) {}
            })
            // The menu counts as shown only when both creation and preparation return true;
            // otherwise no item can be tapped.
            val shown = a.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu) && a.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu)
            val item = menu.findItem(id)?.takeIf { shown } ?: throw AssertionError("menu item ${a.resources.getResourceEntryName(id)} is not in the menu")
            if (!item.isVisible) throw AssertionError("menu item ${a.resources.getResourceEntryName(id)} is not visible")
            // Goes through the builder's callback to the activity's onMenuItemSelected, as a tap
            // on the real panel does.
            menu.performItemAction(item, 0)
        }

        /**
         * Host: an intent with FLAG_ACTIVITY_CLEAR_TOP that names an open activity closes the ones
         * above it. That activity gets the intent in onNewIntent when its launch mode or the
         * intent's FLAG_ACTIVITY_SINGLE_TOP keeps it (true), else it closes too and a new one opens.
         */
        fun clearTop(activities: MutableList<Pair<ActivityController<Activity>, Intent>>, intent: Intent, name: String): Boolean {
            // Searches from the top, so the newest instance of that class is the one cleared to;
            // with the stack Login, Home, Detail and a clear-top intent for Home, i is 1.
            val i = activities.indexOfLast { it.first.get().javaClass.name == name }
            // Without the flag, or when no such activity is open, the caller opens a new one as
            // usual.
            if (intent.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP == 0 || i < 0) return false
            val a = activities[i].first.get()
            // LAUNCH_MULTIPLE is the standard mode; any other launch mode keeps the existing
            // instance.
            val keep = intent.flags and Intent.FLAG_ACTIVITY_SINGLE_TOP != 0 ||
                a.packageManager.getActivityInfo(ComponentName(a, name), 0).launchMode != ActivityInfo.LAUNCH_MULTIPLE
            // Pops and destroys from the top: with keep true the stack shrinks to i + 1 (Login,
            // Home); with keep false to i (Login), and Home is then replaced by a new instance.
            while (activities.size > if (keep) i + 1 else i) activities.removeAt(activities.size - 1).first.apply { get().finish() }.pause().stop().destroy()
            if (keep) activities[i].first.newIntent(intent)
            return keep
        }

        /** Host: the phone's connection goes off or comes back (the active network the app reads). */
        fun network(app: Application, on: Boolean) {
            // Off means no active network at all; on means a connected Wi-Fi network.
            shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(if (!on) null else
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
            // The broadcast reaches receivers that listen for connectivity changes, not only code
            // that reads the state later.
            app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, !on))
        }
    }

    /** A fresh app: the server list names the stand-in, permissions granted, no battery optimisation, exact alarms allowed, the manifest's providers made. */
    fun launch(): Activity {
        // an app an earlier test left running (its services still listening) ends first
        running?.close()
        running = this
        forgetStatics() // in case the last test that ran the app did not
        // the app's onCreate registered its firmware upload and BLE error receivers on the manager just dropped: again on a fresh one
        melreTiaApp::class.java.getDeclaredField("broadcastManager").apply { isAccessible = true }.set(app, null)
        melreTiaApp::class.java.getDeclaredMethod("registerFirmwareUploadBroadcast", Context::class.java).apply { isAccessible = true }.invoke(app, app)
        // the list and the database are process-wide statics; each test starts from its own
        for ((cls, field) in listOf(ServerConfig::class.java to "cachedOfflineList", SQLiteHelper::class.java to "instance", Language::class.java to "language")) {
            // Static fields are set with a null receiver; null makes each class build its list,
            // database and language again on first use.
            cls.getDeclaredField(field).apply { isAccessible = true }.set(null, null)
        }
        SPreferences.setInfoServerResponse(app, """{"serverInfoModel":[{"id":99,"name":"$STAND_IN","url":"$baseUrl"}]}""")
        shadowOf(app).grantPermissions(
            Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_BACKGROUND_LOCATION, Manifest.permission.FOREGROUND_SERVICE_LOCATION,
            Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.POST_NOTIFICATIONS,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        shadowOf(app.getSystemService(PowerManager::class.java)).setIgnoringBatteryOptimizations(app.packageName, true)
        ShadowAlarmManager.setCanScheduleExactAlarms(true) // the hub's exact alarms, as the user allows them
        // Providers come last, after the statics they read are reset and before the first screen
        // opens.
        installProviders(app)
        // The launcher intent names the app's first activity; open() takes it through create,
        // start and resume.
        open(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        settle()
        return top()
    }

    fun top(): Activity = activities.last().first.get()

    @Suppress("UNCHECKED_CAST")
    private fun open(intent: Intent) {
        // an implicit intent (system settings, a browser) opens no screen of the app
        val cls = Class.forName(intent.component?.className ?: return) as Class<Activity>
        // A clear-top launch that kept an existing activity opens nothing new; one that closed it
        // falls through to build a fresh instance.
        if (clearTop(activities, intent, cls.name)) return
        activities += Robolectric.buildActivity(cls, intent).setup() to intent
    }

    @Suppress("UNCHECKED_CAST")
    private fun startService(intent: Intent) {
        val name = intent.component?.className ?: return
        services.getOrPut(name) {
            // create() runs once per service; later starts only deliver the intent to
            // onStartCommand, with flags 0 and start id 1.
            Robolectric.buildService(Class.forName(name) as Class<Service>, intent).create()
        }.withIntent(intent).startCommand(0, 1)
    }

    /** Runs the main looper, opens what was started and returns results of finished activities. */
    fun settle() {
        // Three rounds, because opening an activity or returning a result can start or finish
        // further screens that the next round picks up.
        repeat(3) {
            shadowOf(Looper.getMainLooper()).idle()
            val s = shadowOf(app)
            // Drains every start the app queued since the last round.
            while (true) open(s.nextStartedActivity ?: break)
            while (true) startService(s.nextStartedService ?: break)
            // The root activity is never popped; finished ones above it go from the top, each
            // result handed to the one now below it together with the intent that opened the
            // finished one.
            while (activities.size > 1 && activities.last().first.get().isFinishing) {
                val (done, request) = activities.removeAt(activities.size - 1)
                val sa = shadowOf(done.get())
                shadowOf(top()).receiveResult(request, sa.resultCode, sa.resultIntent)
                done.pause().stop().destroy()
            }
        }
    }

    /** Lets network calls, timers and due alarms run until the condition holds (at most the given seconds). */
    fun waitUntil(seconds: Int, what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000L
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            Thread.sleep(50)
            // The real sleep lets network threads run; idleFor then moves the main looper's clock
            // on by the same 50 ms so posted timers come due.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
            fireDueAlarms(app)
            settle()
        }
    }

    /** Taps the item of the top screen's options menu. */
    fun menu(id: Int) {
        tapMenuItem(top(), id)
        settle()
    }

    /** Logs out from the home menu: Logout, then Yes. */
    fun logout() {
        menu(R.id.action_logout)
        waitUntil(10, "the logout question") { dialogMessage() == "Do you want to Logout?" }
        // button1 is the dialog's positive button, the Yes answer.
        dialog()!!.findViewById<View>(android.R.id.button1)!!.performClick()
        waitUntil(10, "the login screen") { top() is Login }
    }

    fun <T : View> view(id: Int): T = top().findViewById<T>(id)!!

    /**
     * Only a dialog still showing counts, so a dismissed one reads as none.
     */
    fun dialog(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    fun dialogMessage(): String? = dialog()?.findViewById<TextView>(android.R.id.message)?.text?.toString()

    /** Logs in through the Login screen: server picked from its list, then user and password. */
    fun login(user: String, password: String) {
        pickServer()
        view<TextView>(R.id.txtUserName).text = user
        view<TextView>(R.id.txtPassword).text = password
        view<View>(R.id.btnLogin).performClick()
        settle()
    }

    /**
     * Depth-first over the view tree, collecting the text of every TextView in child order; other
     * leaf views add nothing.
     */
    fun texts(root: View): List<String> = when (root) {
        is TextView -> listOf(root.text.toString())
        is ViewGroup -> (0 until root.childCount).flatMap { texts(root.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Ends the app: its activities and services are destroyed, so their managers stop their
     * threads before the next test's app starts (one JVM hosts every test's app).
     */
    fun finish() {
        close()
        forgetStatics()
    }

    private fun close() {
        // Top first, as a stack unwinds; runCatching keeps one failing lifecycle call from
        // stopping the rest.
        activities.reversed().forEach { (c, _) -> runCatching { c.pause().stop().destroy() } }
        services.values.forEach { runCatching { it.destroy() } }
        activities.clear()
        services.clear()
    }

    /**
     * Host: process-wide statics that Robolectric does not reset between tests. androidx's
     * LocalBroadcastManager keeps the last test's services listening (a second login run on the
     * same database), the view-model factory hands the last test's Application to new
     * AndroidViewModels (their writes go to its database), and the last tap time
     * (Utils.isDoubleTappedIgnore) lies ahead of the clock Robolectric restarts, so every tap
     * would be dropped. Call after each test.
     */
    fun forgetStatics() {
        androidx.localbroadcastmanager.content.LocalBroadcastManager::class.java
            .getDeclaredField("mInstance").apply { isAccessible = true }.set(null, null)
        androidx.lifecycle.ViewModelProvider.AndroidViewModelFactory::class.java
            .getDeclaredField("_instance").apply { isAccessible = true }.set(null, null)
        // Far in the past, so every tap counts as new; half of Long.MIN_VALUE keeps a current time
        // minus it within Long range.
        com.zendeto.androidlelibrary.config.Utils::class.java
            .getDeclaredField("lastTapTime").apply { isAccessible = true }.setLong(null, Long.MIN_VALUE / 2)
        // the startup provider's initializers and WorkManager keep the last test's app and database
        androidx.startup.AppInitializer::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
        // Both WorkManager singletons are dropped, so the next getInstance initialises against the
        // next test's app.
        for (f in listOf("sDelegatedInstance", "sDefaultInstance")) {
            androidx.work.impl.WorkManagerImpl::class.java.getDeclaredField(f).apply { isAccessible = true }.set(null, null)
        }
        // the RE module and its GATT manager keep the first app's context, adapter and scanner
        com.iot.remodule.REBleModule.instance = null
        com.iot.remodule.BleGattManager.instance = null
        // log workers an earlier test stopped stay in the logger's map and refuse to start again
        com.bugfender.sdk.locallogs.MyLogger.LogType.values().forEach(com.bugfender.sdk.locallogs.MyLogger::stopByLogType)
    }

    /** Picks the stand-in from the Login screen's server list. */
    fun pickServer() {
        view<View>(R.id.txtServerSelect).performClick()
        settle()
        val list = (dialog() as android.app.AlertDialog).listView
        val index = (0 until list.count).first { list.getItemAtPosition(it).toString() == STAND_IN }
        // A list not yet laid out has no child views, so the list itself is passed as the clicked
        // view.
        list.performItemClick(list.getChildAt(index) ?: list, index, index.toLong())
        settle()
    }

    /**
     * Waits until no other thread runs the app's code (the login's downloads and table fills), so
     * a test's work does not run on into the next test's app, whose statics launch() resets.
     */
    fun awaitBackgroundWork(seconds: Int = 60) = waitUntil(seconds, "the app's background work") {
        // A thread counts as busy when it is running, is not the test thread, is not inside this
        // driver, and has app or library code on its stack; waiting or sleeping threads do not
        // count.
        Thread.getAllStackTraces().none { (t, stack) ->
            t !== Thread.currentThread() && t.state == Thread.State.RUNNABLE && stack.none { it.className.startsWith(AppDriver::class.java.name) } &&
                stack.any { it.className.startsWith("com.melreTia.") || it.className.startsWith("com.zendeto.") }
        }
    }
}
