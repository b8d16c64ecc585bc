package com.melreTia.dfu;

import android.os.Bundle;

import com.melreTia.base.BaseActivity;

/**
 * Opened from the DFU notification, it closes at once.
 */
public class NotificationActivity extends BaseActivity {

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        isTaskRoot();

        // Now finish, which will drop the user in to the activity that was at the top of the task stack
        finish();
    }
}
