/*
 * Lets the user pick a cabinet position from a spinner of caller-supplied labels, showing a
 * picture for the highlighted entry, and returns the chosen index in selectedValue. Back and
 * outside taps are both turned off, so the Set button is the only way out. Set copies the spinner
 * position into selectedValue, clears isCancelPressed and dismisses, and the caller reads those
 * fields afterwards. The layout is inflated through data binding, and the item listener maps
 * positions 0 to 3 to one picture each.
 */
package com.melreTia.main.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;

import com.melreTia.main.R;
import com.melreTia.main.databinding.CabinetPositionSelectionDialogBinding;
import com.zendeto.androidlelibrary.localization.Language;

import java.util.Objects;

public class CabinetPositionSelectionDialog extends AlertDialog {
	

	private Context context = null;
	private String title = null;

	// OUT
	public int selectedValue = 0;
	/**
	 * Starts false and Set writes false again; nothing in this class sets it to true.
	 */
	public boolean isCancelPressed = false;
	/**
	 * Index preselected when the dialog opens; values past the end of the list are replaced by 0
	 * in onCreate.
	 */
	private int currentVal = 0;
	private ArrayAdapter<String> adapter = null;

	public CabinetPositionSelectionDialog(Context context, String title,
										   int currentVal, String[] msg) {
		super(context, R.style.CustomDialog);

		this.context = context;
		this.title = title;
		this.currentVal = currentVal;
		// The order of msg defines the indices, so msg[2] selected comes back as selectedValue 2.
		adapter = new ArrayAdapter(context, android.R.layout.simple_spinner_item, msg);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Language language = Language.getInstance();

		// パラメータ選択
		Objects.requireNonNull(getWindow()).clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		// Inflated with no parent and without attaching; its root then becomes the dialog's
		// content.
		CabinetPositionSelectionDialogBinding cabinetPositionSelectionDialogBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.cabinet_position_selection_dialog,
				null, false);
		setContentView(cabinetPositionSelectionDialogBinding.getRoot());

		// パラメータ選択にタイトル設定
		setTitle(title);
		// Together with the next call, this blocks dismissal by the back key and by touches
		// outside the dialog.
		setCancelable(false);
		setCanceledOnTouchOutside(false);

		// リスト設定
		adapter.setDropDownViewResource(R.layout.spinner_layout);
		cabinetPositionSelectionDialogBinding.spCabinetPosition.setAdapter(adapter);
		// Only too-large indices are replaced: with four labels the last index is 3, so currentVal
		// 5 selects 0 and currentVal 2 selects 2.
		if (currentVal > adapter.getCount() - 1) {
			cabinetPositionSelectionDialogBinding.spCabinetPosition.setSelection(0);
		} else {
			cabinetPositionSelectionDialogBinding.spCabinetPosition.setSelection(currentVal);
		}

		cabinetPositionSelectionDialogBinding.spCabinetPosition.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long l) {
				// Positions beyond 3 match no branch and keep whatever picture was shown before.
				if(position == 0) {
					cabinetPositionSelectionDialogBinding.imgCabinetPosition.setImageResource(R.drawable.under_the_sky);
				}else if(position == 1) {
					cabinetPositionSelectionDialogBinding.imgCabinetPosition.setImageResource(R.drawable.under_cover_or_has_internal_lighting);
				}else if(position == 2) {
					cabinetPositionSelectionDialogBinding.imgCabinetPosition.setImageResource(R.drawable.inside_near_to_window);
				}else if(position == 3) {
					cabinetPositionSelectionDialogBinding.imgCabinetPosition.setImageResource(R.drawable.inside_the_outlet);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		cabinetPositionSelectionDialogBinding.btnSet.setText(language.get("Set", "Set"));
		cabinetPositionSelectionDialogBinding.btnSet.setOnClickListener(view -> {
			// The position index, not the label text, is returned to the caller.
			selectedValue = cabinetPositionSelectionDialogBinding.spCabinetPosition.getSelectedItemPosition();
			isCancelPressed = false;
			dismiss();
		});

	}
	
}
