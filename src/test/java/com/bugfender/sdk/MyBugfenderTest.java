/*
 * Sends debug, error and info lines through MyBugfender.Log and checks that the MULTI_FIX log file
 * ends up containing them with tag and message formatted. Logging is enabled and the worker
 * started for that type before anything is logged. The file is then polled, because a worker
 * writes it.
 */
package com.bugfender.sdk;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.bugfender.sdk.locallogs.MyLogger;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** A plain Application hosts the test while melreTiaApp is not in the build. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MyBugfenderTest {

    @After
    public void stop() {
        // Stops the log workers so that a worker started here does not outlive this test.
        MyLogger.stopAll();
    }

    @Test
    public void logLinesReachTheMultiFixLogFile() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MyBugfender.init(app, "key", true);
        MyLogger.enableLogByLogType(MyLogger.LogType.MULTI_FIX);
        MyLogger.startWorkerByLogType(MyLogger.LogType.MULTI_FIX);

        MyBugfender.Log.d("ScanDevice", "connect failed", 3);
        MyBugfender.Log.e("ScanDevice", new IllegalStateException("gatt 133"));
        for (int i = 0; i < 30; i++) MyBugfender.Log.i("Filler", "line " + i);

        File file = MyLogger.getLogFileByLogType(MyLogger.LogType.MULTI_FIX);
        String text = "";
        // Polls up to 100 times at 100 ms, about 10 s, until the last filler line appears, since
        // the file may not exist yet or may still be incomplete.
        for (int i = 0; i < 100 && !text.contains("line 29"); i++) {
            Thread.sleep(100);
            if (file.exists()) text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        }
        assertTrue(text, text.contains("] [ScanDevice] connect failed"));
        assertTrue(text, text.contains("java.lang.IllegalStateException: gatt 133"));
        assertTrue(text, text.contains("] [Filler] line 29"));
    }
}
