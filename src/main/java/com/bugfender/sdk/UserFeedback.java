/*
 * Builds its layout in code: a text field with Send and Cancel buttons. Send logs any non-blank
 * text through MyBugfender.Log at info level, so it reaches logcat and MyLogger's queues.
 */
package com.bugfender.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * The feedback screen: the user's text is kept in the log, where the shared log files carry it.
 * It answers request code 2222: Send RESULT_OK, Cancel or back RESULT_CANCELED.
 */
public class UserFeedback extends Activity {
    private static final String TAG = "UserFeedback";

    public static void sendFeedback(Activity activity) {
        activity.startActivityForResult(new Intent(activity, UserFeedback.class), 2222);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Feedback");
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        EditText input = new EditText(this);
        // A fixed id lets the EditText keep its text when the activity is recreated, for example
        // on rotation.
        input.setId(android.R.id.edit);
        input.setMinLines(3);
        layout.addView(input);
        Button send = new Button(this);
        send.setId(android.R.id.button1);
        send.setText("Send");
        send.setOnClickListener(v -> {
            String text = input.getText().toString().trim();
            // Blank or whitespace-only input logs nothing, yet Send still answers RESULT_OK.
            if (!TextUtils.isEmpty(text)) {
                MyBugfender.Log.i(TAG, "User feedback: " + text);
            }
            setResult(RESULT_OK);
            finish();
        });
        layout.addView(send);
        Button cancel = new Button(this);
        cancel.setId(android.R.id.button2);
        cancel.setText("Cancel");
        // Finishing without setResult leaves the default RESULT_CANCELED.
        cancel.setOnClickListener(v -> finish());
        layout.addView(cancel);
        setContentView(layout);
    }
}
