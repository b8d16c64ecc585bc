/*
 * Activity that finishes itself as soon as it is created, so it keeps no screen open.
 */
package com.galdero.multifix.ui.fix.connection.dfu;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class NotificationActivity extends AppCompatActivity {

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        finish();
    }
}
