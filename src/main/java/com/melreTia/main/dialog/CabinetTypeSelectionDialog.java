/*
 * Shows a spinner of caller-supplied cabinet types, with an optional message line above it, and
 * returns the chosen index in selectedValue when Set is pressed. Back and outside taps are turned
 * off, so Set is the only way out; the caller reads selectedValue and isCancelPressed after
 * dismissal.
 */
package com.melreTia.main.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.melreTia.main.R;
import com.zendeto.androidlelibrary.localization.Language;

public class CabinetTypeSelectionDialog extends AlertDialog {
	
	private Context context = null;
	private String title = null;
	
	// OUT
	public int selectedValue = 0;

	/**
	 * Set writes false; nothing in this class sets it to true.
	 */
	public boolean isCancelPressed = false;

	private TextView inputTitle = null;
	private Spinner inputValue = null;

	private int currentVal = 0;
	private String currentMsg = null;

	private ArrayAdapter<String> adapter = null;
	
	public CabinetTypeSelectionDialog(Context context, String title, String msg, int currentVal, String[] list) {
		super(context, R.style.CustomDialog);
		
		this.context = context;
		this.title = title;
		this.currentVal = currentVal;
		this.currentMsg = msg;
		// The order of list defines the indices returned in selectedValue.
		adapter = new ArrayAdapter(context, android.R.layout.simple_spinner_item, list);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// パラメータ選択
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		setContentView(R.layout.cabinet_type_selection_dialog);

		Language language = Language.getInstance();
		
		// パラメータ選択にタイトル設定
		setTitle(title);
		setCancelable(false);
		setCanceledOnTouchOutside(false);
		
		inputTitle = (TextView) findViewById(R.id.input_title);
		inputValue = (Spinner) findViewById(R.id.input_combo_value);
		
		// TextUtils.isEmpty is true for both null and "", so either removes the message line from
		// the layout.
		inputTitle.setVisibility(!TextUtils.isEmpty(currentMsg) ? View.VISIBLE : View.GONE);
		inputTitle.setText(currentMsg);

		adapter.setDropDownViewResource(R.layout.spinner_layout);
		inputValue.setAdapter(adapter);
		// An out-of-range start falls back to the first entry: with three types the last index is
		// 2, so currentVal 7 selects 0.
		if (currentVal > adapter.getCount() - 1) {
			inputValue.setSelection(0);
		} else {
			inputValue.setSelection(currentVal);
		}

		Button btnSet = (Button) findViewById(R.id.button2);

		btnSet.setText(language.get("Set", "Set"));

		btnSet.setOnClickListener(view -> {
			// Returns the position in list, for example 1 for list[1].
			selectedValue = inputValue.getSelectedItemPosition();
			isCancelPressed = false;
			dismiss();
		});

	}
	
}
