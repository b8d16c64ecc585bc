package com.bugfender.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.TextUtils;
import android.widget.EditText;

/**
 * Asks the user for a feedback text and keeps it in the log, where the shared log files carry it.
 */
public class UserFeedback {
    private static final String TAG = "UserFeedback";

    public static void sendFeedback(Activity activity) {
        EditText input = new EditText(activity);
        input.setMinLines(3);
        new AlertDialog.Builder(activity)
                .setTitle("Feedback")
                .setView(input)
                .setPositiveButton("Send", (dialog, which) -> {
                    String text = input.getText().toString().trim();
                    if (!TextUtils.isEmpty(text)) {
                        MyBugfender.Log.i(TAG, "User feedback: " + text);
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }
}
