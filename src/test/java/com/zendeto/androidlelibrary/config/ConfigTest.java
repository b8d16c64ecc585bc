/*
 * Checks Config.getBaseURL before and after a login is saved through SPreferences. A call whose
 * index equals the saved prefix index gets the saved server URL, and any other index still gets
 * the server list's URL.
 */
package com.zendeto.androidlelibrary.config;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Every request builds its URL from Config.getBaseURL: the server chosen at login, else the server
 * list's entry for the prefix index. A plain Application hosts it while the app's own class is not
 * in the build.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConfigTest {

    @Test
    public void baseUrlFollowsTheServerChosenAtLogin() {
        // The first assertion must stay ahead of the SPreferences setters below, since it expects
        // that no server has been chosen yet.
        Context context = RuntimeEnvironment.getApplication();
        // Before any login the server list (assets/serverlist.json) resolves the index.
        assertEquals("http://127.0.0.1:18080/", com.zendeto.androidlelibrary.config.Config.getBaseURL(context, 99));

        // LoginManager stores the chosen server's index, name and URL.
        SPreferences.setPrefix_Index(context, 2);
        SPreferences.setServerName(context, "QA");
        SPreferences.setServerURL(context, "http://127.0.0.1:18081/");
        // The index passed is read back from SPreferences, so it equals the saved 2, and the saved
        // 18081 URL is expected rather than a list entry.
        assertEquals("http://127.0.0.1:18081/", com.zendeto.androidlelibrary.config.Config.getBaseURL(context, SPreferences.getPrefix_Index(context)));
        // Another index still resolves through the list.
        assertEquals("http://127.0.0.1:18080/", com.zendeto.androidlelibrary.config.Config.getBaseURL(context, 99));
    }
}
