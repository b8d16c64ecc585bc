package com.galdero.multifix.ui.fix.connection.dfu;

import android.app.Activity;

import no.nordicsemi.android.dfu.DfuBaseService;

/**
 * Gives DfuBaseService the activity its progress notification opens; the rest comes from the
 * library.
 */
public class DfuService extends DfuBaseService {
    @Override
    protected Class<? extends Activity> getNotificationTarget() {
        // Tapping the DFU notification opens NotificationActivity, which closes itself right away.
        return NotificationActivity.class;
    }
}
