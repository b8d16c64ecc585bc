/*
 * Dialog that lets the user edit a device MAC address, prefilled with the value given to the
 * constructor. Update copies the text field into the public macAddress field and then dismisses.
 * Cancel dismisses without touching macAddress, which starts as an empty string, so a caller reads
 * that field once the dialog has closed.
 */
package com.melreTia.main.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.melreTia.main.R;

public class ChangeDeviceMACDialog extends Dialog {
    private Context context;
    private Button cancelButton = null, updateButton = null;
    private String currentMacAddress;
    /**
     * Result read by the caller; it stays "" unless Update is pressed.
     */
    public String macAddress = "";
    private EditText macTxt = null;

    public ChangeDeviceMACDialog(Context activity, String deviceMACAddress) {
        super(activity);
        // Kept for the title string lookup in onCreate. The view fields stay null until onCreate
        // runs, so the constructor cannot use them.
        context = activity;
        currentMacAddress = deviceMACAddress;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content must be set before the findViewById calls, which search this layout.
        setContentView(R.layout.change_device_mac_dialog);
        setTitle(context.getString(R.string.change_password_lbl));
        macTxt = findViewById(R.id.macTxt);
        macTxt.setText(currentMacAddress);
        cancelButton = (Button) findViewById(R.id.cancelButton);
        updateButton = (Button) findViewById(R.id.updateButton);
        cancelButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
        updateButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Read at click time, so it holds the text exactly as edited, and it is
                        // set before dismiss closes the dialog.
                        macAddress = macTxt.getText().toString();
                        dismiss();
                    }
                });
    }
}
