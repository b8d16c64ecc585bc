/*
 * Checks that login stops at an update alert when the server names a newer version than the app's.
 * The class restarts the server on a copy of its data in which latestVersion is changed, so the
 * shared data file is left untouched.
 */
package com.melreTia.services

import com.melreTia.main.AppDriver
import com.melreTia.main.Login
import com.melreTia.main.home.HomeActivity
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.nio.file.Files

/** The version check at login: the stand-in names a newer version than the app's 6.14. */
@RunWith(RobolectricTestRunner::class)
class VersionCheckTest {
    companion object {
        @BeforeClass @JvmStatic fun server() {
            // Any server still running is stopped first, so the one started below serves the
            // edited data.
            AppDriver.stopServer()
            // the stand-in's data with a newer latest version, beside its files
            val dir = File(AppDriver.project, "target/stand-in-newer").apply { mkdirs() }
            val files = File(dir, "files").toPath()
            // The files directory is linked rather than copied, and only the first time; later
            // runs reuse the existing link.
            if (!Files.exists(files)) Files.createSymbolicLink(files, File(AppDriver.project, "stubs/server/files").toPath())
            val data = File(dir, "data.json")
            // replace needs the exact text, with one space after the colon, before it swaps 6.14
            // for 6.15.
            data.writeText(File(AppDriver.project, "stubs/server/data.json").readText().replace("\"latestVersion\": \"6.14\"", "\"latestVersion\": \"6.15\""))
            AppDriver.startServer(data.path)
        }
        @AfterClass @JvmStatic fun stop() = AppDriver.stopServer()
    }

    private val d = AppDriver()

    @After
    fun end() = d.finish()

    @Test
    fun aNewerVersionOnTheServerAsksForTheUpdateAtLogin() {
        d.launch()
        d.login("tech1", "tech1pass")
        // Either outcome ends the wait, so a wrong path fails on the assertions below instead of
        // running into the timeout.
        d.waitUntil(60, "the update alert or the home screen") { d.dialogMessage()?.startsWith("Version") == true || d.top() is HomeActivity }
        assertEquals("Version 6.15 is available", d.dialogMessage())
        // The app stays on the Login screen.
        assertTrue(d.top() is Login)
    }
}
