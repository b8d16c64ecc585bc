package com.melreTia.main

import android.app.AlertDialog
import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melreTia.main.home.HomeActivity
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The start: the app opens on Login; logging in against the backend stand-in lands on the home
 * screen with the user's outlets (downloaded through the app's own client classes), and Logout
 * from its menu returns to Login; a wrong
 * password keeps Login with the refusal; Forgot Password sends the request and shows the answer.
 * Before any login the language list (the installation file in assets) offers the backend's
 * languages, and choosing one changes the app's texts.
 */
@RunWith(RobolectricTestRunner::class)
class LoginTest {
    companion object {
        @BeforeClass @JvmStatic fun server() = AppDriver.startServer()
        @AfterClass @JvmStatic fun stop() = AppDriver.stopServer()
    }

    /**
     * JUnit makes a new test instance for each method, so each test gets a new driver; launch()
     * resets what the last test left.
     */
    private val app = AppDriver()

    @Test
    fun loginShowsTheUsersOutletsOnTheHomeScreenAndLogoutReturnsToLogin() {
        assertTrue(app.launch() is Login)
        app.login("tech1", "tech1pass")
        // Waits both for the home screen and for its list to be filled, since the outlets arrive
        // after the screen opens.
        app.waitUntil(60, "the home screen with outlets") {
            app.top() is HomeActivity && (app.view<RecyclerView>(R.id.outletListView).adapter?.itemCount ?: 0) > 0
        }
        val list = app.view<RecyclerView>(R.id.outletListView)
        // the four outlets of the user's client (CL1) in data.json, not the other client's
        assertEquals(4, list.adapter!!.itemCount)
        // A RecyclerView makes no child views until measured and laid out; a tall layout lets all
        // four rows be bound so their texts can be read.
        list.measure(0, 0); list.layout(0, 0, 1080, 4000)
        val shown = app.texts(list)
        assertTrue(shown.toString(), shown.containsAll(listOf("Corner Market", "City Kiosk", "Harbour Cafe", "Station Shop")))
        assertTrue(shown.none { it == "Other Client Store" })
        // Logout from the home menu (then Yes) returns to Login
        app.logout()
    }

    @Test
    fun wrongPasswordKeepsLoginWithTheRefusal() {
        app.launch()
        app.login("tech1", "not-the-password")
        // the progress dialog comes first; then the refusal (HTTP 401)
        app.waitUntil(30, "the refusal") { app.dialogMessage() == "Username and password does not exist" }
        assertTrue(app.top() is Login)
    }

    @Test
    fun choosingALanguageBeforeTheFirstLoginChangesTheTexts() {
        app.launch()
        // English is the starting choice before any login.
        assertEquals("English", app.view<TextView>(R.id.txtChangeLanguage).text.toString())
        app.view<View>(R.id.txtChangeLanguage).performClick()
        app.settle()
        val list = (app.dialog() as AlertDialog).listView
        assertEquals(listOf("English", "Espa\u00f1ol"), (0 until list.count).map { list.getItemAtPosition(it).toString() })
        // Index 1 is the second entry, the Spanish one.
        list.performItemClick(list.getChildAt(1) ?: list, 1, 1)
        app.settle()
        assertEquals("Espa\u00f1ol", app.view<TextView>(R.id.txtChangeLanguage).text.toString())
        app.login("tech1", "not-the-password")
        // The same wrong password now brings the refusal in the chosen language, and the dialog's
        // OK button is translated too.
        app.waitUntil(30, "the refusal") { app.dialogMessage() == "El usuario y la contrase\u00f1a no existen" }
        assertEquals("Aceptar", (app.dialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).text.toString())
    }

    @Test
    fun forgotPasswordShowsTheServersAnswer() {
        app.launch()
        app.pickServer()
        app.view<View>(R.id.txtResetPassword).performClick()
        app.settle()
        assertTrue(app.top() is ForgotPassword)
        app.view<TextView>(R.id.txtUserName).text = "tech1"
        app.view<View>(R.id.btnSubmit).performClick()
        app.waitUntil(30, "the answer") { app.dialogMessage() == "Password recovery instructions were sent to tech1@example.com" }
    }
}
