/*
 * Screen that only shows the notification status layout, adding nothing to the base activity.
 */
package com.melreTia.main;

import android.os.Bundle;

import com.melreTia.base.BaseActivity;

public class NotificationStatus extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_status);

    }


}
