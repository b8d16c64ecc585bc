package com.melreTia.dfu;

import android.app.Activity;

import no.nordicsemi.android.dfu.DfuBaseService;

/**
 * Nordic DFU service; only the notification tap target is set here.
 */
public class DfuService extends DfuBaseService {

    @Override
    protected Class<? extends Activity> getNotificationTarget() {
        // Tapping the DFU notification opens NotificationActivity, which only finishes itself
        return NotificationActivity.class;
    }
}
