// Stand-in for the camera barcode scanner that BarcodeScannerManager.scan opens (no camera runs here): the code is typed in.
package com.zendeto.androidlelibrary.barcode;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputType;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The scanner screen without a camera: the code is typed into the field (android:id/edit) and
 * handed over with OK (android:id/button1); Cancel (android:id/button2) or back cancels the scan.
 */
public class BarcodeScannerActivity extends Activity {
    private boolean delivered;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);

        TextView title = new TextView(this);
        title.setText("Scan barcode");
        layout.addView(title);

        EditText code = new EditText(this);
        code.setId(android.R.id.edit);
        code.setHint("Barcode");
        code.setSingleLine(true);
        code.setInputType(InputType.TYPE_CLASS_TEXT);
        layout.addView(code, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        Button ok = new Button(this);
        ok.setId(android.R.id.button1);
        ok.setText("OK");
        ok.setOnClickListener(v -> {
            String text = code.getText().toString().trim();
            if (text.isEmpty()) {
                code.setError("Enter the barcode");
                return;
            }
            finishWith(text);
        });
        layout.addView(ok);

        Button cancel = new Button(this);
        cancel.setId(android.R.id.button2);
        cancel.setText("Cancel");
        cancel.setOnClickListener(v -> finishWith(null));
        layout.addView(cancel);

        setContentView(layout);
    }

    private void finishWith(String rawValue) {
        if (!delivered) {
            delivered = true;
            BarcodeScannerManager.deliver(rawValue);
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        // Leaving the screen any other way (back) counts as a cancel.
        if (!delivered) {
            delivered = true;
            BarcodeScannerManager.deliver(null);
        }
        super.onDestroy();
    }
}
