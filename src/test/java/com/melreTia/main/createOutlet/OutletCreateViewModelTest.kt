/*
 * Drives OutletCreateViewModel directly, with no screen, against the local test server through two
 * refused saves on one model. The first save uses an unusable stored token and the second a real
 * token fetched by hand from the login endpoint, for an outlet code the server already holds. save
 * starts the save and then blocks until uiState leaves loading, pumping the main looper so posted
 * results reach the state. The test stores the server URL and prefix before building the model and
 * swaps the stored token between the two saves.
 */
package com.melreTia.main.createOutlet

import android.os.Looper
import com.melreTia.main.AppDriver
import com.melreTia.main.createOutlet.model.OutletCreateViewModel
import com.zendeto.androidlelibrary.config.SPreferences
import org.json.JSONObject
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.HttpURLConnection
import java.net.URL

/**
 * Creating an outlet that the backend stand-in refuses: the form shows the server's answer and
 * is usable again (not left loading).
 */
@RunWith(RobolectricTestRunner::class)
class OutletCreateViewModelTest {
    companion object {
        @BeforeClass @JvmStatic fun server() = AppDriver.startServer()
        @AfterClass @JvmStatic fun stop() = AppDriver.stopServer()
    }

    private val app = RuntimeEnvironment.getApplication()

    private fun save(model: OutletCreateViewModel) {
        // The continuation throws, so a save that succeeds fails the test instead of passing
        // silently.
        model.onSaveAndContinue { error("the server refused, so nothing may continue") }
        // Polls for up to 30 seconds; on timeout the loop just ends and the assertions below
        // report the state as it is.
        val end = System.currentTimeMillis() + 30_000
        while (model.uiState.isLoading && System.currentTimeMillis() < end) {
            Thread.sleep(50)
            // In Robolectric's paused looper mode, work posted to the main looper only runs when
            // it is idled here.
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    private fun token(user: String, password: String): String {
        val c = URL(AppDriver.baseUrl + "controllers/mobileV2/bd/login2").openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.outputStream.use { it.write("bdId=$user&password=$password".toByteArray()) }
        // Takes the bdToken field of the whole JSON reply; an error status makes inputStream
        // throw, which fails the test.
        return JSONObject(c.inputStream.bufferedReader().readText()).getString("bdToken")
    }

    @Test
    fun aRefusedOutletShowsTheAnswerAndLeavesTheFormUsable() {
        SPreferences.setPrefix_Index(app, 99)
        SPreferences.setServerURL(app, AppDriver.baseUrl)
        val model = OutletCreateViewModel(app)
        model.onOutletNameChange("Corner   Market")
        model.onOutletCodeChange("OUT-1001")
        // Runs of spaces in the name are collapsed to one, as the assertion shows.
        assertEquals("Corner Market", model.uiState.outletName)

        // an expired session: HTTP 401 without an answer the app can read
        SPreferences.setBdToken(app, "expired")
        save(model)
        assertFalse(model.uiState.isLoading)
        assertEquals(401, model.uiState.statusCode)
        assertEquals("Something went wrong, please try again!", model.uiState.errorMessage)

        // a live session, but the outlet code is taken: the server's own message and code
        model.dismissError()
        SPreferences.setBdToken(app, token("tech1", "tech1pass"))
        save(model)
        assertFalse(model.uiState.isLoading)
        assertEquals(409, model.uiState.statusCode)
        assertEquals("Outlet code OUT-1001 already exists", model.uiState.errorMessage)
    }
}
