/*
 * Lets a script of steps drive the whole app inside one Robolectric test. start reads the lines
 * and step carries each one out. After every step, settle runs the main looper and follow carries
 * out the intents the app sent, as the system would. activities is the back stack, top last, and
 * services holds one live controller per class name. windows, find and composeNode search the
 * shown windows from the topmost down, and print writes out what each window shows.
 */
package com.melreTia.start

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.os.PowerManager
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.AbsListView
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
import androidx.compose.ui.text.AnnotatedString
import androidx.recyclerview.widget.RecyclerView
import com.melreTia.main.AppDriver
import com.zendeto.androidlelibrary.ble.SmartDeviceType
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowAlarmManager
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowInstrumentation
import org.robolectric.shadows.ShadowToast
import standin.devices.DevicesInRange
import standin.devices.SmartDeviceStandIn
import standin.devices.StandInDevice
import java.io.File
import java.time.Duration

/**
 * The start: Robolectric (the app's host) boots the application class and the launcher activity
 * of the manifest, runs the steps of the file named by -Dsteps, one a line, and prints the screen
 * after each step. It follows each started activity and service. Steps: show, type <id> <text>,
 * click <id or text>, pick <id> <text>, back, scroll <id>, menu <item id>, wait <seconds>, shot <file.png>,
 * network off|on, device <type> <serial> [password [group passwords]] (a stand-in BLE device
 * comes in range), device-off <serial> (it goes out of range), door <serial> open|closed (its
 * door 1). As the host does, it makes the manifest's providers, fires due alarms while it waits,
 * destroys a stopped service and closes the screens above one that an intent with
 * FLAG_ACTIVITY_CLEAR_TOP names.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp") // a common phone's screen
class StartApp {
    /**
     * Read fresh each time rather than stored, since RuntimeEnvironment holds the application.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * The starting intent is kept beside each controller so that a finished activity's result can
     * be handed back with it.
     */
    private val activities = ArrayList<Pair<ActivityController<Activity>, Intent>>()
    /**
     * Keyed by class name, so each service class has at most one instance at a time.
     */
    private val services = HashMap<String, ServiceController<android.app.Service>>()
    /**
     * Remembered so that the same toast is printed only once.
     */
    private var lastToast: CharSequence? = null

    @Test
    fun start() {
        // With no -Dsteps, or a blank one, the run only shows the first screen.
        val file = System.getProperty("steps")
        val steps = if (file.isNullOrBlank()) listOf("show") else AppDriver.project.resolve(file).readLines()
        // the user allows what the app asks for: its manifest's permissions, no battery optimisation
        app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PERMISSIONS).requestedPermissions
            ?.let { shadowOf(app).grantPermissions(*it) }
        shadowOf(app.getSystemService(PowerManager::class.java)).setIgnoringBatteryOptimizations(app.packageName, true)
        ShadowAlarmManager.setCanScheduleExactAlarms(true)
        // This comes before the launch, so binds made while the first activity starts are answered
        // too.
        answerBinds()
        AppDriver.installProviders(app)
        open(app.packageManager.getLaunchIntentForPackage(app.packageName) ?: error("the manifest names no launcher"))
        settle()
        for (raw in steps) {
            val line = raw.trim()
            // Blank lines and lines that start with # are skipped.
            if (line.isEmpty() || line.startsWith("#")) continue
            println("> $line")
            // The first word is the step and the rest is its argument. For example, "click
            // btnSetup" gives click and btnSetup, and a one-word line gets an empty argument.
            step(line.substringBefore(' '), line.substringAfter(' ', "").trim())
            settle()
            print()
        }
    }

    private fun step(cmd: String, arg: String) {
        when (cmd) {
            "show" -> {}
            "type" -> type(arg)
            "click" -> click(arg)
            "pick" -> pick(find(arg.substringBefore(' ')), arg.substringAfter(' ', ""))
            // the back key goes to a showing dialog, which a non-cancelable one ignores, else to the screen
            "back" -> (ShadowDialog.getLatestDialog()?.takeIf(Dialog::isShowing) ?: top() as Window.Callback)
                .let { w -> listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP).forEach { w.dispatchKeyEvent(KeyEvent(it, KeyEvent.KEYCODE_BACK)) } }
            // the list or scroll view moves on by one screen, as a swipe up does
            "scroll" -> find(arg).let { if (it is AbsListView) it.scrollListBy(it.height) else it.scrollBy(0, it.height) }
            "menu" -> AppDriver.tapMenuItem(top(), idOf(arg).takeIf { it != 0 } ?: error("no id $arg"))
            "wait" -> repeat(((arg.toDoubleOrNull() ?: 1.0) * 10).toInt()) {
                // Each tenth of a second sleeps for real and moves the main looper's clock on by
                // 100 ms, fires the alarms that are due and follows new intents. So "wait 2" runs
                // 20 rounds, and an argument that is not a number waits one second.
                Thread.sleep(100); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); AppDriver.fireDueAlarms(app); follow()
            }
            "network" -> AppDriver.network(app, mapOf("on" to true, "off" to false)[arg] ?: error("network off|on"))
            "shot" -> shot(arg)
            // the scanner screens (no camera here) take the code in their field and OK
            "scan" -> { (find("edit") as EditText).setText(arg); clickView(find("button1")) }
            "device" -> device(arg.split(Regex("\\s+")))
            "device-off" -> DevicesInRange.remove(serial(arg))
            "door" -> (DevicesInRange.device(serial(arg.substringBefore(' '))) as? SmartDeviceStandIn ?: error("no smart device ${arg.substringBefore(' ')} in range"))
                .doorOpen = arg.endsWith(" open")
            else -> error("unknown step: $cmd")
        }
    }

    private fun device(a: List<String>) {
        // The type matches by name, ignoring case, or by its numeric id. For example, "device
        // SmartBeaconV1R1 90258 pw" puts a beacon with serial 90258 in range, and every word after
        // the third is taken as a group password.
        val type = SmartDeviceType.values().firstOrNull { it.name.equals(a[0], true) || it.smartDeviceTypeId.toString() == a[0] }
            ?: error("no SmartDeviceType ${a[0]}")
        val d = StandInDevice.of(type, a.getOrNull(1)?.toLongOrNull() ?: error("device <type> <serial> [password [groups]]"), a.getOrNull(2), a.drop(3))
        DevicesInRange.put(d)
        println("  [device] ${type.name} ${d.serial} ${d.mac} in range")
    }

    /** The serial as `device` reads it (000102 is 102). */
    private fun serial(s: String) = s.toLongOrNull()?.toString() ?: s

    @Suppress("UNCHECKED_CAST")
    private fun open(intent: Intent) {
        // The class comes from the intent's explicit component, or else from the activity it
        // resolves to inside this app. An intent that only another app could handle is printed and
        // ignored.
        val name = intent.component?.className
            ?: app.packageManager.resolveActivity(intent, 0)?.activityInfo?.takeIf { it.packageName == app.packageName }?.name
            ?: return println("  [outside the app: ${intent.action} ${intent.dataString ?: ""}]")
        val cls = try { Class.forName(name) } catch (e: ClassNotFoundException) {
            throw AssertionError("cannot open $name: the class is not in the build yet (README, left-out list)")
        }
        // When clearTop returns true, the intent has been handled on the existing stack and no new
        // activity is built.
        if (AppDriver.clearTop(activities, intent, name)) return
        // setup runs create, start, postCreate, resume and visible, so the screen is already shown
        // when it joins the stack.
        activities += Robolectric.buildActivity(cls as Class<Activity>, intent).setup() to intent
    }

    @Suppress("UNCHECKED_CAST")
    private fun service(intent: Intent): ServiceController<android.app.Service>? {
        // Only explicit intents reach a service; an implicit one gives null and is ignored.
        val name = intent.component?.className ?: return null
        // getOrPut builds the service and runs onCreate only for a class that is not live yet, so
        // later starts reuse the same instance.
        return services.getOrPut(name) {
            val cls = try { Class.forName(name) } catch (e: ClassNotFoundException) {
                throw AssertionError("cannot start $name: the class is not in the build yet (README, left-out list)")
            }
            Robolectric.buildService(cls as Class<android.app.Service>, intent).create()
        }
    }

    private fun startService(intent: Intent) {
        // onStartCommand receives the latest intent with flags 0 and start id 1.
        service(intent)?.withIntent(intent)?.startCommand(0, 1)
    }

    /**
     * Robolectric answers a bind from its table of binders by intent, read when the app binds; this
     * table makes the app's own service on its first bind (as BIND_AUTO_CREATE does) and enters the
     * service's binder through setComponentNameAndServiceForBindServiceForIntent.
     */
    private fun answerBinds() {
        val instrumentation = Shadow.extract<ShadowInstrumentation>(ShadowInstrumentation.getInstrumentation())
        // The shadow's private map is swapped by reflection for a HashMap whose lookups first
        // build the app's own service for an intent not yet in the map and register that service's
        // binder.
        ShadowInstrumentation::class.java.getDeclaredField("serviceConnectionDataForIntent").apply { isAccessible = true }
            .set(instrumentation, object : HashMap<Intent.FilterComparison, Any>() {
                fun made(key: Intent.FilterComparison): Intent.FilterComparison {
                    val intent = key.intent
                    // Only intents aimed at this package with no entry yet are answered this way;
                    // every other lookup reads the map as before.
                    if (!super.containsKey(key) && intent.component?.packageName == app.packageName) service(intent)?.let {
                        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, intent.component, it.get().onBind(intent))
                    }
                    return key
                }
                // All three read methods go through made, whichever of them the shadow happens to
                // use.
                override fun containsKey(key: Intent.FilterComparison) = super.containsKey(made(key))
                override fun get(key: Intent.FilterComparison) = super.get(made(key))
                override fun getOrDefault(key: Intent.FilterComparison, defaultValue: Any) = super.getOrDefault(made(key), defaultValue)
            })
    }

    private fun settle() {
        // Five rounds, because following intents can queue more work and that work can send
        // further intents. Each round idles the looper first and then follows.
        repeat(5) { shadowOf(Looper.getMainLooper()).idle(); follow() }
    }

    private fun follow() {
        val instr = shadowOf(app)
        // Every started activity is opened, in the order it was started, until the queue is empty.
        while (true) { open(instr.nextStartedActivity ?: break) }
        // a service stopped (stopService or its stopSelf) is destroyed before a later start makes it anew
        while (true) { (instr.nextStoppedService ?: break).component?.let { services.remove(it.className) }?.destroy() }
        // filterValues makes a copy, so services can be removed without changing the map while it
        // is being walked.
        services.filterValues { shadowOf(it.get()).isStoppedBySelf }.keys.forEach { services.remove(it)!!.destroy() }
        while (true) { startService(instr.nextStartedService ?: break) }
        // a finished screen closes; the one below the top gets the top's result
        while (activities.size > 1) {
            // Takes the first finishing activity anywhere in the stack. The loop stops with one
            // activity left, even if that one is finishing.
            val i = activities.indexOfFirst { it.first.get().isFinishing }.takeIf { it >= 0 } ?: break
            val (done, request) = activities.removeAt(i)
            val sa = shadowOf(done.get())
            // Only a finished activity that was on top passes its result to the new top. That is
            // exactly the case where i equals the new size: in a stack of 3, removing index 2
            // leaves a size of 2.
            if (i == activities.size) shadowOf(top()).receiveResult(request, sa.resultCode, sa.resultIntent)
            done.pause().stop().destroy()
        }
    }

    private fun top(): Activity = activities.last().first.get()

    private fun idOf(name: String): Int {
        val id = app.resources.getIdentifier(name, "id", app.packageName)
        // Falls back to the framework's ids, such as button1 in a dialog.
        return if (id != 0) id else app.resources.getIdentifier(name, "id", "android")
    }

    @Suppress("UNCHECKED_CAST")
    private fun windows(): List<View> {
        val wmg = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null)
        val f = wmg.javaClass.getDeclaredField("mViews").apply { isAccessible = true }
        // Decor views of the activities below the top are left out, so only the top screen and the
        // windows over it count.
        val below = activities.dropLast(1).map { it.first.get().window.decorView }
        return (f.get(wmg) as List<View>).filter { it.isShown && it !in below }
    }

    private fun all(v: View): Sequence<View> = sequence {
        yield(v)
        if (v is ViewGroup) for (i in 0 until v.childCount) yieldAll(all(v.getChildAt(i)))
    }

    /** The id's name as printed (framework-internal ids, e.g. a dialog's list, have no public id). */
    private fun idName(v: View): String? = if (v.id == View.NO_ID) null else try { v.resources.getResourceEntryName(v.id) } catch (e: Exception) { "#" + Integer.toHexString(v.id) }

    /**
     * Searches the topmost window first. Within a window, a view whose id name matches wins over
     * one whose text matches, ignoring case.
     */
    private fun find(idOrText: String, roots: List<View> = windows().reversed()): View {
        for (w in roots) {
            all(w).firstOrNull { it.isShown && idName(it) == idOrText }?.let { return it }
            all(w).firstOrNull { it.isShown && it is TextView && it.text.toString().equals(idOrText, true) }?.let { return it }
        }
        throw AssertionError("no visible view with id or text '$idOrText'")
    }

    private fun click(idOrText: String) {
        // "click name@row text" taps the view with that id or text inside the row showing the row
        // text, for example "click btnSetup@City Kiosk".
        if ('@' in idOrText) return clickView(inRow(idOrText.substringBefore('@'), idOrText.substringAfter('@')))
        val v = try { find(idOrText) } catch (e: AssertionError) { null }
        if (v != null) return clickView(v)
        // When no classic view matches, it looks for a Compose node by its text or content
        // description.
        val node = composeNode(idOrText) ?: throw AssertionError("no visible view or Compose node '$idOrText'")
        // a tap on a disabled node does nothing
        if (SemanticsProperties.Disabled in node.config) return println("  ['$idOrText' is disabled]")
        node.config.getOrNull(SemanticsActions.OnClick)?.action?.invoke() ?: error("'$idOrText' is not clickable")
    }

    /** The view with that id or text in the list row that shows [rowText] (rows alike, such as each outlet's SETUP). */
    private fun inRow(idOrText: String, rowText: String): View {
        var row: View = find(rowText)
        // Climbs from the matched view to the child that sits directly inside the RecyclerView or
        // AdapterView, and fails once the parent is no longer a View.
        while (row.parent !is RecyclerView && row.parent !is AdapterView<*>) row = row.parent as? View ?: error("'$rowText' is in no list row")
        return find(idOrText, listOf(row))
    }

    /** A classic text field by its id, else a Compose text field by its label or placeholder (the longest that names one). */
    private fun type(arg: String) {
        // The first word may be a view id; if it names an EditText, the rest of the line becomes
        // its text.
        val v = try { find(arg.substringBefore(' ')) } catch (e: AssertionError) { null }
        if (v is EditText) return v.setText(arg.substringAfter(' ', ""))
        val words = arg.split(' ')
        // Tries the longest word prefix first as the field's label or placeholder. For "Serial
        // number SN1" it first tries the whole line with empty text, then "Serial number" with the
        // text SN1.
        for (n in words.size downTo 1) {
            val field = composeField(words.take(n).joinToString(" ")) ?: continue
            field.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(words.drop(n).joinToString(" ")))
            return
        }
        throw AssertionError("no visible text field with id, label or placeholder in '$arg'")
    }

    /** The text field holding the text (its placeholder or label), else the first one after it (a label above it). */
    private fun composeField(text: String): SemanticsNode? {
        val all = composeRoots().flatMap { composeNodes(it.semanticsOwner.rootSemanticsNode) }
        val at = all.indexOfFirst { n -> n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true }
        if (at < 0) return null
        // First walks up the found node's parents for one that accepts SetText, as when a
        // placeholder sits inside its field. Otherwise it takes the first node after it that
        // accepts SetText, as when a label sits above the field.
        return generateSequence(all[at]) { it.parent }.firstOrNull { SemanticsActions.SetText in it.config }
            ?: all.drop(at).firstOrNull { SemanticsActions.SetText in it.config }
    }

    private fun clickView(v: View) {
        var c: View? = v
        // Climbs to the nearest clickable ancestor. A view met inside an AdapterView is an item,
        // so the list clicks it at its position and item id. If nothing up the chain is clickable,
        // v itself gets performClick.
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
                // Spinner items are matched on their toString text.
                val i = (0 until list.count).firstOrNull { list.getItemAtPosition(it).toString() == text } ?: error("'$text' not in ${list.javaClass.simpleName}")
                list.setSelection(i)
            }
            // items of the adapter, also those scrolled out of sight
            is AdapterView<*> -> {
                val i = (0 until list.count).firstOrNull { list.getItemAtPosition(it).toString() == text } ?: error("'$text' not in the list")
                // An item scrolled out of sight has no child view, because getChildAt returns null
                // outside the range of children. In that case the list itself is passed as the
                // view.
                list.performItemClick(list.getChildAt(i - list.firstVisiblePosition) ?: list, i, list.getItemIdAtPosition(i))
            }
            is RecyclerView -> clickView(all(list).firstOrNull { it is TextView && it.text.toString() == text } ?: error("'$text' not in the list"))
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
        // Draws the topmost window into a bitmap at least 1 by 1 pixel in size, so a window with
        // zero size still produces a file.
        val b = Bitmap.createBitmap(maxOf(v.width, 1), maxOf(v.height, 1), Bitmap.Config.ARGB_8888)
        // The class's NATIVE graphics mode is what makes this draw real pixels.
        v.draw(Canvas(b))
        // PNG is lossless, so the quality value of 100 has no effect.
        AppDriver.project.resolve(path).outputStream().use { b.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("shot: $path")
    }

    private fun print() {
        println("== ${top().javaClass.name}")
        for (w in windows()) {
            // Any window other than the top activity's own, such as a dialog, is printed with a
            // label.
            if (w !== top().window.decorView) println("  [window ${w.javaClass.simpleName}]")
            for (v in all(w)) {
                if (!v.isShown) continue
                val id = idName(v)
                // An empty EditText prints its hint in place of its text.
                val text = (v as? TextView)?.let { if (it.text.isNullOrEmpty() && it is EditText) it.hint?.let { h -> "hint:$h" } else it.text?.toString() }
                if (id == null && text.isNullOrEmpty()) continue
                val flags = listOfNotNull(if (!v.isEnabled) "disabled" else null, (v as? CompoundButton)?.let { if (it.isChecked) "checked" else "unchecked" })
                // Newlines in the text are written as \n, so each view stays on a single line.
                println("  ${id ?: "-"} ${v.javaClass.simpleName}" + (text?.let { " \"${it.replace("\n", "\\n")}\"" } ?: "") + flags.joinToString("") { " $it" })
            }
            if (w is ViewGroup) all(w).filterIsInstance<ViewRootForTest>().forEach { r ->
                composeNodes(r.semanticsOwner.rootSemanticsNode).forEach { n ->
                    val disabled = if (SemanticsProperties.Disabled in n.config) " disabled" else ""
                    n.config.getOrNull(SemanticsProperties.Text)?.forEach { println("  - Compose \"${it.text}\"$disabled") }
                    n.config.getOrNull(SemanticsProperties.EditableText)?.let { println("  - Compose field \"$it\"$disabled") }
                }
            }
        }
        // A toast is printed only when it differs from the last one printed.
        ShadowToast.getTextOfLatestToast()?.takeIf { it != lastToast }?.let { lastToast = it; println("  [toast] $it") }
    }
}
