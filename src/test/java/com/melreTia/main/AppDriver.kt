package com.melreTia.main

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.app.Service
import android.content.Intent
import android.os.Looper
import android.os.PowerManager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.zendeto.androidlelibrary.config.SPreferences
import com.zendeto.androidlelibrary.config.ServerConfig
import com.zendeto.androidlelibrary.sqlite.SQLiteHelper
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowAlarmManager
import org.robolectric.shadows.ShadowDialog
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
    val app get() = RuntimeEnvironment.getApplication()
    val activities = ArrayList<Pair<ActivityController<Activity>, Intent>>()
    private val services = HashMap<String, ServiceController<Service>>()

    companion object {
        const val STAND_IN = "Local stand-in"
        private var server: Process? = null
        private var port = 0
        private var running: AppDriver? = null
        val baseUrl get() = "http://127.0.0.1:$port/"

        fun startServer(data: String = "stubs/server/data.json") {
            if (server != null) return
            port = ServerSocket(0).use { it.localPort }
            val java = File(System.getProperty("java.home"), "bin/java").path
            val p = ProcessBuilder(java, "stubs/server/BackendStandIn.java", "$port", data)
                .redirectErrorStream(true).start()
            val out = p.inputStream.bufferedReader()
            while (true) {
                val line = out.readLine() ?: error("backend stand-in ended before it listened")
                if (line.startsWith("Backend stand-in on")) break
            }
            Thread { out.forEachLine { } }.apply { isDaemon = true }.start()
            server = p
        }

        fun stopServer() {
            server?.destroy()
            server?.waitFor(5, TimeUnit.SECONDS)
            server = null
        }
    }

    /** A fresh app: the server list names the stand-in, permissions granted, no battery optimisation, exact alarms allowed. */
    fun launch(): Activity {
        // an app an earlier test left running (its services still listening) ends first
        running?.close()
        running = this
        forgetStatics() // in case the last test that ran the app did not
        // the list and the database are process-wide statics; each test starts from its own
        for ((cls, field) in listOf(ServerConfig::class.java to "cachedOfflineList", SQLiteHelper::class.java to "instance")) {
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
        open(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        settle()
        return top()
    }

    fun top(): Activity = activities.last().first.get()

    @Suppress("UNCHECKED_CAST")
    private fun open(intent: Intent) {
        // an implicit intent (system settings, a browser) opens no screen of the app
        val cls = Class.forName(intent.component?.className ?: return) as Class<Activity>
        activities += Robolectric.buildActivity(cls, intent).setup() to intent
    }

    @Suppress("UNCHECKED_CAST")
    private fun startService(intent: Intent) {
        val name = intent.component?.className ?: return
        services.getOrPut(name) {
            Robolectric.buildService(Class.forName(name) as Class<Service>, intent).create()
        }.withIntent(intent).startCommand(0, 1)
    }

    /** Runs the main looper, opens what was started and returns results of finished activities. */
    fun settle() {
        repeat(3) {
            shadowOf(Looper.getMainLooper()).idle()
            val s = shadowOf(app)
            while (true) open(s.nextStartedActivity ?: break)
            while (true) startService(s.nextStartedService ?: break)
            while (activities.size > 1 && activities.last().first.get().isFinishing) {
                val (done, request) = activities.removeAt(activities.size - 1)
                val sa = shadowOf(done.get())
                shadowOf(top()).receiveResult(request, sa.resultCode, sa.resultIntent)
                done.pause().stop().destroy()
            }
        }
    }

    /** Lets network calls and timers run until the condition holds (at most the given seconds). */
    fun waitUntil(seconds: Int, what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000L
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
            settle()
        }
    }

    /**
     * Runs the main looper until the app starts the service, and hands back its intent without
     * running the service (for one whose work cannot be done here, as the Nordic DFU).
     */
    fun startedService(seconds: Int, cls: Class<out Service>): Intent {
        val end = System.currentTimeMillis() + seconds * 1000L
        while (true) {
            check(System.currentTimeMillis() < end) { "timed out waiting for ${cls.simpleName}" }
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
            generateSequence { shadowOf(app).nextStartedService }.firstOrNull { it.component?.className == cls.name }?.let { return it }
        }
    }

    fun <T : View> view(id: Int): T = top().findViewById<T>(id)!!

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
        com.zendeto.androidlelibrary.config.Utils::class.java
            .getDeclaredField("lastTapTime").apply { isAccessible = true }.setLong(null, Long.MIN_VALUE / 2)
        // log workers an earlier test stopped stay in the logger's map and refuse to start again
        com.bugfender.sdk.locallogs.MyLogger.LogType.values().forEach(com.bugfender.sdk.locallogs.MyLogger::stopByLogType)
    }

    /** Picks the stand-in from the Login screen's server list. */
    fun pickServer() {
        view<View>(R.id.txtServerSelect).performClick()
        settle()
        val list = (dialog() as android.app.AlertDialog).listView
        val index = (0 until list.count).first { list.getItemAtPosition(it).toString() == STAND_IN }
        list.performItemClick(list.getChildAt(index) ?: list, index, index.toLong())
        settle()
    }

    /**
     * Waits until no other thread runs the app's code (the login's downloads and table fills), so
     * a test's work does not run on into the next test's app, whose statics launch() resets.
     */
    fun awaitBackgroundWork(seconds: Int = 60) = waitUntil(seconds, "the app's background work") {
        Thread.getAllStackTraces().none { (t, stack) ->
            t !== Thread.currentThread() && t.state == Thread.State.RUNNABLE && stack.none { it.className.startsWith(AppDriver::class.java.name) } &&
                stack.any { it.className.startsWith("com.melreTia.") || it.className.startsWith("com.zendeto.") }
        }
    }
}
