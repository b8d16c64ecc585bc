package com.galdero.multifix

import android.app.Application
import android.net.ConnectivityManager
import com.melreTia.main.AppDriver
import org.robolectric.RuntimeEnvironment
import androidx.work.ListenableWorker
import androidx.work.WorkManager
import androidx.work.testing.TestListenableWorkerBuilder
import androidx.work.testing.WorkManagerTestInitHelper
import com.galdero.multifix.data.local.MultiFixLogCollector
import com.galdero.multifix.data.local.MultiFixLogRepository
import com.galdero.multifix.data.local.MultiFixLogUploadWorker
import com.galdero.multifix.data.local.ProblemSolutionMapper
import com.galdero.multifix.utils.JVMField
import com.zendeto.androidlelibrary.localization.Language
import com.zendeto.androidlelibrary.config.SPreferences
import com.zendeto.androidlelibrary.config.Utils
import com.zendeto.androidlelibrary.sqlite.SqLiteMultiFixLogModel
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import org.json.JSONObject
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The rule under the MultiFix error paths: an outcome is stored with its log file and uploaded
 * later by the worker, or kept as failed.
 */
@RunWith(RobolectricTestRunner::class)
class MultiFixLogUploadTest {

    companion object {
        @BeforeClass @JvmStatic fun startServer() = AppDriver.startServer()

        @AfterClass @JvmStatic fun stopServer() = AppDriver.stopServer()
    }

    private val context: Application = RuntimeEnvironment.getApplication()

    @Before
    fun host() {
        // WorkManager is replaced with its test version before anything schedules work, since
        // logError enqueues the upload worker.
        WorkManagerTestInitHelper.initializeTestWorkManager(context)
        Language.init(context, 1) // as melreTiaApp does
        JVMField.baseUrl = AppDriver.baseUrl
        JVMField.appName = "melreTia"
        JVMField.bdToken = login()
        SPreferences.setUserId(context, 101)
        ProblemSolutionMapper.init(context)
        // The log file that logError attaches to the row; its parent folders may not exist yet, so
        // they are made before writing.
        Utils.getLastLogFile(context, "multi_fix_log.txt").apply { parentFile?.mkdirs() }
            .writeText("[01/01/2025 10:00:00] [ConnectionActivity] Timed out\n")
    }

    private fun login(): String {
        // Posts the login form and returns the bdToken field of the JSON answer; an HTTP error
        // makes reading the response throw, and a missing field makes getString throw.
        val c = URL(AppDriver.baseUrl + "controllers/mobilev2/bd/login2").openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.outputStream.use { it.write("bdId=tech1&password=tech1pass".toByteArray()) }
        return JSONObject(c.inputStream.bufferedReader().readText()).getString("bdToken")
    }

    private fun logTimeout(): SqLiteMultiFixLogModel {
        val ticket = MultiFixLogCollector.logError(
            context, "BLE_COMMAND_TIMEOUT",
            ProblemSolutionMapper.getOutcomeDescription("BLE_COMMAND_TIMEOUT", "SET_EDDYSTONE - 25", "ConnectionActivity", "cancelCommand")!!,
            ProblemSolutionMapper.getNextStep("BLE_COMMAND_TIMEOUT")!!
        )
        // The row can appear after logError returns, so the table is polled every 50 ms for up to
        // 10 s; the check fails the test with a message instead of looping forever.
        val until = System.currentTimeMillis() + 10_000
        while (true) {
            SqLiteMultiFixLogModel().fetchByTicketId(context, ticket)?.let { return it }
            check(System.currentTimeMillis() < until) { "log row not stored" }
            Thread.sleep(50)
        }
    }

    @Test
    fun loggedOutcomeIsUploadedWithItsFileThenRemoved() {
        SPreferences.setBdToken(context, JVMField.bdToken)
        // offline while the row is stored, so the worker logError schedules skips its first cycle
        // (it would upload and remove the row and file before the checks below)
        AppDriver.network(context, false)
        val row = logTimeout()
        assertTrue(row.jsonLog, row.jsonLog.contains("Command SET_EDDYSTONE - 25 timed out"))
        assertTrue(File(row.logFile).exists())
        val work = WorkManager.getInstance(context)
        val until = System.currentTimeMillis() + 10_000
        // Waits until the unique work exists, so the cycle logError scheduled has been enqueued
        // while still offline.
        while (work.getWorkInfosForUniqueWork("multifix_log_upload").get().isEmpty()) {
            check(System.currentTimeMillis() < until) { "upload worker not scheduled" }
            Thread.sleep(50)
        }
        AppDriver.network(context, true)

        // Runs one worker cycle directly on the test thread, now online, instead of waiting for
        // WorkManager to start it.
        val result = runBlocking { TestListenableWorkerBuilder<MultiFixLogUploadWorker>(context).build().doWork() }

        assertEquals(ListenableWorker.Result.success(), result)
        assertNull(SqLiteMultiFixLogModel().fetchByTicketId(context, row.ticketId))
        assertFalse(File(row.logFile).exists())
        val kept = JSONObject(URL(AppDriver.baseUrl + "standin/uploads").readText()).getJSONArray("uploads").getJSONObject(0)
        assertEquals("MultiFixLog", kept.getString("kind"))
        val fields = kept.getJSONObject("fields")
        assertEquals(row.ticketId, fields.getString("ticketId"))
        assertEquals("${row.ticketId}.txt", fields.getString("logFileName"))
    }

    @Test
    fun refusedUploadIsKeptAsFailedAfterThreeTries() {
        SPreferences.setBdToken(context, "no-such-session")
        // With no active network the worker that logError schedules skips its cycle, so it cannot
        // retry the failed row between this call and the checks below.
        shadowOf(context.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        val row = logTimeout()

        // A zero delay lets all three tries run at once.
        val uploaded = runBlocking { MultiFixLogRepository().uploadLogWithRetries(context, row, retryDelayMs = 0) }

        assertFalse(uploaded)
        val kept = SqLiteMultiFixLogModel().fetchByTicketId(context, row.ticketId)!!
        // Three refused tries leave retryCount at 3 and uploadState at 2, and the row and its log
        // file stay for a later cycle.
        assertEquals(3, kept.retryCount)
        assertEquals(2, kept.uploadState)
        assertTrue(File(kept.logFile).exists())
    }
}
