/*
 * Android broadcast receiver whose onReceive takes no action on the context or intent it receives.
 */
package com.melreTia.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class IotNotificationHandler extends BroadcastReceiver {
    public IotNotificationHandler() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
