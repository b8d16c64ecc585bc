/*
 * Shows an editable form for a beacon's UUID, major, minor and RSSI, prefilled from the
 * constructor values, and writes the edited values back to its public fields only when Set is
 * pressed with valid input. After dismissal the caller reads isValuesSet to learn whether uuidVal,
 * majorVersion, minorVersion and rssiValue were replaced; Cancel leaves them exactly as passed in.
 * Set parses major, minor and RSSI in that order, then range-checks them in the same order, and
 * the first failure shows a toast and keeps the dialog open.
 */
package com.melreTia.main.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.melreTia.main.Common;
import com.melreTia.main.R;
import com.zendeto.androidlelibrary.localization.Language;

public class BeaconDetailsSelectionDialog extends Dialog {
	private static final String TAG = "CustomTextSelectionDialog";

	private Context context = null;
	private String title = null;
	
	public String selectedValue = null;
	private EditText uuidTxt = null;
	private EditText majorTxt = null;
	private EditText minorTxt = null;
	private EditText rssiTxt = null;

	/**
	 * Stays false until a Set passes every check; Cancel forces it back to false, so a reopened
	 * dialog does not report an earlier success.
	 */
	public boolean isValuesSet = false;

	/**
	 * These public fields hold the constructor values until a successful Set overwrites all four
	 * together.
	 */
	public String uuidVal = null;
	public int majorVersion;
	public int minorVersion;
	public int rssiValue;

	public BeaconDetailsSelectionDialog(Context context, String title, String uuidVal, int majorVersion, int minorVersion, int rssiValue) {
		super(context);

		this.context = context;
		this.title = title;
		
		this.uuidVal = uuidVal;
		this.minorVersion = minorVersion;
		this.majorVersion = majorVersion;
		this.rssiValue = rssiValue;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.beacon_details_dialog);

		setTitle(title);
		Language language = Language.getInstance();
		TextView rssiTxtLabel = (TextView) findViewById(R.id.rssiTxtLabel);
		rssiTxtLabel.setText(language.get("RSSIForMeterDistance", "RSSI for 1 meter distance"));

		uuidTxt = (EditText) findViewById(R.id.uuidTxt);
		majorTxt = (EditText) findViewById(R.id.majorTxt);
		minorTxt = (EditText) findViewById(R.id.minorTxt);
		rssiTxt = (EditText) findViewById(R.id.rssiTxt);

		uuidTxt.setFilters(Common.getFilter(36));
		majorTxt.setFilters(Common.getFilter(5));
		minorTxt.setFilters(Common.getFilter(5));
		rssiTxt.setFilters(Common.getFilter(4));

		uuidTxt.setText(uuidVal);
		// Concatenating with "" turns each int into its decimal text for the field.
		majorTxt.setText(majorVersion + "");
		minorTxt.setText(minorVersion + "");
		rssiTxt.setText(rssiValue + "");

		Button btnCancel = (Button) findViewById(R.id.button1);
		btnCancel.setText(language.get("CANCEL", "Cancel"));
		Button btnSet = (Button) findViewById(R.id.button2);
		btnSet.setText(language.get("Set", "Set"));

		btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				isValuesSet = false;

				BeaconDetailsSelectionDialog.this.dismiss();
			}
		});

		btnSet.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int major;
				try {
					// An empty field also throws NumberFormatException, so blank input gets the
					// same toast and return as non-numeric input.
					major = Integer.parseInt(majorTxt.getText().toString());
				} catch (NumberFormatException e) {
					Toast.makeText(context, "Major: You've entered non-integer number", Toast.LENGTH_SHORT).show();
					return;
				}

				int minor;
				try {
					minor = Integer.parseInt(minorTxt.getText().toString());
				} catch (NumberFormatException e) {
					Toast.makeText(context, "Minor: You've entered non-integer number", Toast.LENGTH_SHORT).show();
					return;
				}

				int rssi;
				try {
					rssi = Integer.parseInt(rssiTxt.getText().toString());
				} catch (NumberFormatException e) {
					Toast.makeText(context, "RSSI: You've entered non-integer number", Toast.LENGTH_SHORT).show();
					return;
				}

				// Major and minor must each be between 1 and 65535 inclusive, so 0 or 70000 is
				// rejected while 1 and 65535 pass.
				if ((1 > major) || (65535 < major)) {
					Toast.makeText(context, "Major : min value is 1  max value is 65535", Toast.LENGTH_SHORT).show();
					return;
				}
				if ((1 > minor) || (65535 < minor)) {
					Toast.makeText(context, "Minor : min value is 1  max value is 65535", Toast.LENGTH_SHORT).show();
					return;
				}
				// RSSI must fit the signed byte range -128 to 127, so -129 is rejected and -59
				// passes.
				if ((-128 > rssi) || (127 < rssi)) {
					Toast.makeText(context, "RSSI : min value is -128  max value is 127", Toast.LENGTH_SHORT).show();
					return;
				}

				// Results are stored only after all three parses and range checks succeed, so a
				// rejected attempt never leaves some fields new and others old; the UUID text is
				// copied as entered.
				isValuesSet = true;

				uuidVal = uuidTxt.getText().toString();
				majorVersion = major;
				minorVersion = minor;
				rssiValue = rssi;

				BeaconDetailsSelectionDialog.this.dismiss();
			}
		});
	}

}
