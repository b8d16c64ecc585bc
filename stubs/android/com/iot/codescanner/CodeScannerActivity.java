// Stand-in for the camera code scanner that CodeScannerUtils opens (no camera runs here): the code is typed in.
package com.iot.codescanner;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The scanner screen: the prompt and a field to type the code in. OK answers the code as
 * SCAN_RESULT; back cancels.
 */
public class CodeScannerActivity extends Activity {
    private EditText input;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        layout.setPadding(pad, pad, pad, pad);

        TextView prompt = new TextView(this);
        prompt.setId(android.R.id.message);
        prompt.setText(getIntent().getStringExtra(CodeScannerUtils.EXTRA_PROMPT));
        layout.addView(prompt);

        input = new EditText(this);
        input.setId(android.R.id.edit);
        input.setSingleLine(true);
        input.setHint("Code");
        layout.addView(input, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        Button ok = new Button(this);
        ok.setId(android.R.id.button1);
        ok.setText("OK");
        ok.setOnClickListener(v -> deliver(input.getText().toString().trim()));
        layout.addView(ok);

        setContentView(layout);
    }

    /** Answers text as the scanned code; empty text is not answered. */
    public void deliver(String text) {
        if (TextUtils.isEmpty(text)) return;
        setResult(RESULT_OK, new Intent().putExtra(CodeScannerUtils.SCAN_RESULT, text));
        finish();
    }
}
