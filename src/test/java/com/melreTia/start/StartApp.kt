package com.melreTia.start

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.recyclerview.widget.RecyclerView
import com.zendeto.androidlelibrary.ble.SmartDeviceType
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import standin.devices.DevicesInRange
import standin.devices.StandInDevice
import java.io.File
import java.time.Duration

/**
 * The start: Robolectric (the app's host) boots the application class and the launcher activity
 * of the manifest, runs the steps of the file named by -Dsteps, one a line, and prints the screen
 * after each step. It follows each started activity and service. Steps: show, type <id> <text>,
 * click <id or text>, pick <id> <text>, back, menu <item id>, wait <seconds>, shot <file.png>,
 * device <type> <serial> [password [group passwords]] (a stand-in BLE device comes in range),
 * device-off <serial> (it goes out of range).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    private val app get() = RuntimeEnvironment.getApplication()
    private val activities = ArrayList<Pair<ActivityController<Activity>, Intent>>()
    private val services = HashMap<String, ServiceController<android.app.Service>>()
    private var lastToast: CharSequence? = null

    @Test
    fun start() {
        val file = System.getProperty("steps")
        val steps = if (file.isNullOrBlank()) listOf("show") else File(file).readLines()
        // the user allows what the app asks for: its manifest's permissions are granted
        app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PERMISSIONS).requestedPermissions
            ?.let { shadowOf(app).grantPermissions(*it) }
        open(app.packageManager.getLaunchIntentForPackage(app.packageName) ?: error("the manifest names no launcher"))
        settle()
        for (raw in steps) {
            val line = raw.trim()
            if (line.isEmpty() || line.startsWith("#")) continue
            println("> $line")
            step(line.substringBefore(' '), line.substringAfter(' ', "").trim())
            settle()
            print()
        }
    }

    private fun step(cmd: String, arg: String) {
        when (cmd) {
            "show" -> {}
            "type" -> (find(arg.substringBefore(' ')) as EditText).setText(arg.substringAfter(' ', ""))
            "click" -> click(arg)
            "pick" -> pick(find(arg.substringBefore(' ')), arg.substringAfter(' ', ""))
            "back" -> ShadowDialog.getLatestDialog()?.takeIf(Dialog::isShowing)?.cancel() ?: top().onBackPressed()
            "menu" -> check(shadowOf(top()).clickMenuItem(idOf(arg))) { "menu item $arg not found" }
            "wait" -> repeat(((arg.toDoubleOrNull() ?: 1.0) * 10).toInt()) {
                Thread.sleep(100); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); follow()
            }
            "shot" -> shot(arg)
            // the scanner screens (no camera here) take the code in their field and OK
            "scan" -> { (find("edit") as EditText).setText(arg); clickView(find("button1")) }
            "device" -> device(arg.split(Regex("\\s+")))
            "device-off" -> DevicesInRange.remove(arg)
            else -> error("unknown step: $cmd")
        }
    }

    private fun device(a: List<String>) {
        val type = SmartDeviceType.values().firstOrNull { it.name.equals(a[0], true) || it.smartDeviceTypeId.toString() == a[0] }
            ?: error("no SmartDeviceType ${a[0]}")
        val d = StandInDevice.of(type, a.getOrNull(1)?.toLongOrNull() ?: error("device <type> <serial> [password [groups]]"), a.getOrNull(2), a.drop(3))
        DevicesInRange.put(d)
        println("  [device] ${type.name} ${d.serial} ${d.mac} in range")
    }

    @Suppress("UNCHECKED_CAST")
    private fun open(intent: Intent) {
        val name = intent.component?.className
            ?: app.packageManager.resolveActivity(intent, 0)?.activityInfo?.takeIf { it.packageName == app.packageName }?.name
            ?: return println("  [outside the app: ${intent.action} ${intent.dataString ?: ""}]")
        val cls = try { Class.forName(name) } catch (e: ClassNotFoundException) {
            throw AssertionError("cannot open $name: the class is not in the build yet (README, left-out list)")
        }
        activities += Robolectric.buildActivity(cls as Class<Activity>, intent).setup() to intent
    }

    @Suppress("UNCHECKED_CAST")
    private fun startService(intent: Intent) {
        val name = intent.component?.className ?: return
        val c = services.getOrPut(name) {
            val cls = try { Class.forName(name) } catch (e: ClassNotFoundException) {
                throw AssertionError("cannot start $name: the class is not in the build yet (README, left-out list)")
            }
            Robolectric.buildService(cls as Class<android.app.Service>, intent).create()
        }
        c.withIntent(intent).startCommand(0, 1)
    }

    private fun settle() {
        repeat(5) { shadowOf(Looper.getMainLooper()).idle(); follow() }
    }

    private fun follow() {
        val instr = shadowOf(app)
        while (true) { open(instr.nextStartedActivity ?: break) }
        while (true) { startService(instr.nextStartedService ?: break) }
        while (activities.size > 1 && activities.last().first.get().isFinishing) {
            val (done, request) = activities.removeAt(activities.size - 1)
            val sa = shadowOf(done.get())
            shadowOf(top()).receiveResult(request, sa.resultCode, sa.resultIntent)
            done.pause().stop().destroy()
        }
    }

    private fun top(): Activity = activities.last().first.get()

    private fun idOf(name: String): Int {
        val id = app.resources.getIdentifier(name, "id", app.packageName)
        return if (id != 0) id else app.resources.getIdentifier(name, "id", "android")
    }

    @Suppress("UNCHECKED_CAST")
    private fun windows(): List<View> {
        val wmg = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null)
        val f = wmg.javaClass.getDeclaredField("mViews").apply { isAccessible = true }
        return (f.get(wmg) as List<View>).filter { it.isShown }
    }

    private fun all(v: View): Sequence<View> = sequence {
        yield(v)
        if (v is ViewGroup) for (i in 0 until v.childCount) yieldAll(all(v.getChildAt(i)))
    }

    private fun find(idOrText: String): View {
        val id = idOf(idOrText)
        for (w in windows().reversed()) {
            all(w).firstOrNull { it.isShown && id != 0 && it.id == id }?.let { return it }
            all(w).firstOrNull { it.isShown && it is TextView && it.text.toString().equals(idOrText, true) }?.let { return it }
        }
        throw AssertionError("no visible view with id or text '$idOrText'")
    }

    private fun click(idOrText: String) {
        val v = try { find(idOrText) } catch (e: AssertionError) { null }
        if (v != null) return clickView(v)
        val node = composeNode(idOrText) ?: throw AssertionError("no visible view or Compose node '$idOrText'")
        node.config.getOrNull(SemanticsActions.OnClick)?.action?.invoke() ?: error("'$idOrText' is not clickable")
    }

    private fun clickView(v: View) {
        var c: View? = v
        while (c != null && !c.isClickable) {
            val p = c.parent
            if (p is AdapterView<*>) { p.performItemClick(c, p.getPositionForView(c), p.getItemIdAtPosition(p.getPositionForView(c))); return }
            c = p as? View
        }
        (c ?: v).performClick()
    }

    private fun pick(list: View, text: String) {
        when (list) {
            is Spinner -> {
                val i = (0 until list.count).firstOrNull { list.getItemAtPosition(it).toString() == text } ?: error("'$text' not in ${list.javaClass.simpleName}")
                list.setSelection(i)
            }
            is AdapterView<*>, is RecyclerView -> clickView(all(list).firstOrNull { it is TextView && it.text.toString() == text } ?: error("'$text' not in the list"))
            else -> error("${list.javaClass.simpleName} is not a list")
        }
    }

    private fun composeRoots() = windows().flatMap { w -> all(w).filterIsInstance<ViewRootForTest>().toList() }

    private fun composeNodes(n: SemanticsNode): Sequence<SemanticsNode> = sequence { yield(n); n.children.forEach { yieldAll(composeNodes(it)) } }

    private fun composeNode(text: String): SemanticsNode? = composeRoots().asSequence()
        .flatMap { composeNodes(it.semanticsOwner.rootSemanticsNode) }
        .firstOrNull { n -> n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true || n.config.getOrNull(SemanticsProperties.ContentDescription)?.contains(text) == true }

    private fun shot(path: String) {
        val v = windows().last()
        val b = Bitmap.createBitmap(maxOf(v.width, 1), maxOf(v.height, 1), Bitmap.Config.ARGB_8888)
        v.draw(Canvas(b))
        File(path).outputStream().use { b.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("shot: $path")
    }

    private fun print() {
        println("== ${top().javaClass.name}")
        for (w in windows()) {
            if (w !== top().window.decorView) println("  [window ${w.javaClass.simpleName}]")
            for (v in all(w)) {
                if (!v.isShown) continue
                val id = if (v.id != View.NO_ID) try { v.resources.getResourceEntryName(v.id) } catch (e: Exception) { "#" + Integer.toHexString(v.id) } else null
                val text = (v as? TextView)?.let { if (it.text.isNullOrEmpty() && it is EditText) it.hint?.let { h -> "hint:$h" } else it.text?.toString() }
                if (id == null && text.isNullOrEmpty()) continue
                val flags = listOfNotNull(if (!v.isEnabled) "disabled" else null, (v as? CompoundButton)?.let { if (it.isChecked) "checked" else "unchecked" })
                println("  ${id ?: "-"} ${v.javaClass.simpleName}" + (text?.let { " \"${it.replace("\n", "\\n")}\"" } ?: "") + flags.joinToString("") { " $it" })
            }
            if (w is ViewGroup) all(w).filterIsInstance<ViewRootForTest>().forEach { r ->
                composeNodes(r.semanticsOwner.rootSemanticsNode).forEach { n ->
                    n.config.getOrNull(SemanticsProperties.Text)?.forEach { println("  - Compose \"${it.text}\"") }
                }
            }
        }
        ShadowToast.getTextOfLatestToast()?.takeIf { it != lastToast }?.let { lastToast = it; println("  [toast] $it") }
    }
}
