/*
 * Inherits the shared DFU helpers unchanged and adds a static logout that ends the session through
 * preference flags, two local broadcasts and a fresh task.
 */
package com.melreTia.autodfutag;

import android.app.Activity;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.melreTia.autodfu.DFUUtils;
import com.melreTia.main.Login;
import com.zendeto.androidlelibrary.config.SPreferences;

/**
 * DFUUtils (ResourceSaveFile, ShowInformation) for AutoDFUTAG, plus its menu's logout.
 */
public class TAGDFUUtils extends DFUUtils {

    /**
     * Logs out as the home screen does: flags set, login and VH stopped, back to Login as a new
     * task.
     */
    public static void Logout(Activity activity) {
        SPreferences.setIsLogout(activity, true);
        SPreferences.setIsStop(activity, true);
        // Both broadcasts are local, so only receivers registered with LocalBroadcastManager in
        // this process receive them.
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("com.melreTia.manager.StopLoginAction"));
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("ovte.VH.Stop.Action"));
        Intent intent = new Intent(activity, Login.class);
        // CLEAR_TASK together with NEW_TASK drops every activity of the current task, so Back from
        // Login can't return to this screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }
}
