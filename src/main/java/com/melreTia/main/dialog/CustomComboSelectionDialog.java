/*
 * Shows two rows, each with a value spinner and a time spinner, and returns the four selected
 * indices in public fields when Set is pressed. The longer constructor shows both rows; the
 * shorter one hides the second row and sets the starting state of a disable checkbox. Checking the
 * box disables the first row's spinners and records the state in isChecked. Set copies all four
 * positions and clears isCancelPressed, Cancel sets isCancelPressed, and both dismiss; the caller
 * reads the fields afterwards.
 */
package com.melreTia.main.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.melreTia.main.R;
import com.zendeto.androidlelibrary.localization.Language;

public class CustomComboSelectionDialog extends AlertDialog {

    private Context context = null;
    private String title = null;

    // OUT
    public int selectedValue = 0;
    /**
     * Filled from the second row even when it is hidden; with the shorter constructor currentVal2
     * and currentTime2 stay 0, so this field and selectedValueTime2 come back as 0.
     */
    public int selectedValue2 = 0;
    public int selectedValueTime1 = 0;
    public int selectedValueTime2 = 0;
    public boolean isCancelPressed = false;

    private TextView inputTitle = null;
    private Spinner inputValue = null;
    private Spinner inputValueTime1 = null;

    private TextView inputTitle2 = null;
    private Spinner inputValue2 = null;
    private Spinner inputValueTime2 = null;
    /**
     * Toggles only the first row's spinners; the second row is never disabled by it.
     */
    private CheckBox chkDisable = null;

    public int currentVal = 0;
    private String currentMsg = null;
    public int currentVal2 = 0;
    private String currentMsg2 = null;

    public int currentTime1 = 0;
    public int currentTime2 = 0;
    private LinearLayout mSecond_hr_and_min_layout;
    private ArrayAdapter<String> adapter = null;
    private ArrayAdapter<String> timeValueAdapter = null;
    /**
     * True only when the shorter constructor is used, which hides the second row in onCreate.
     */
    private boolean mHideSecondLayout;

    /**
     * Starting state of the checkbox; it is not updated later, while isChecked follows every
     * change the user makes.
     */
    public boolean isDisabled = false;

    public boolean isChecked = false;

    public CustomComboSelectionDialog(Context context, String title, String msg, int currentVal, int currentTime1,
                                      String msg2, int currentVal2, int currentTime2, String[] list, String[] timeList) {
        super(context, R.style.CustomDialog);

        this.context = context;
        this.title = title;
        this.currentVal = currentVal;
        this.currentMsg = msg;
        this.currentVal2 = currentVal2;
        this.currentMsg2 = msg2;
        this.currentTime1 = currentTime1;
        this.currentTime2 = currentTime2;
        this.mHideSecondLayout = false;
        adapter = new ArrayAdapter(context, android.R.layout.simple_spinner_item, list);
        timeValueAdapter = new ArrayAdapter(context, android.R.layout.simple_spinner_item, timeList);
    }

    public CustomComboSelectionDialog(Context context, String title, String msg, int currentVal, int currentTime1,
                                      String[] list, String[] timeList, boolean disable) {
        super(context, R.style.CustomDialog);

        this.context = context;
        this.title = title;
        this.currentVal = currentVal;
        this.currentMsg = msg;
        this.currentTime1 = currentTime1;
        // This constructor leaves msg2 as null, so the hidden second title gets null text.
        this.mHideSecondLayout = true;
        this.isDisabled = disable;
        adapter = new ArrayAdapter(context, android.R.layout.simple_spinner_item, list);
        timeValueAdapter = new ArrayAdapter(context, android.R.layout.simple_spinner_item, timeList);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // パラメータ選択
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        setContentView(R.layout.custom_combo_dialog_mutiple);

        // パラメータ選択にタイトル設定
        setTitle(title);
        Language language = Language.getInstance();
        inputTitle = (TextView) findViewById(R.id.input_combo_title);
        inputValue = (Spinner) findViewById(R.id.input_combo1_value);
        inputValueTime1 = (Spinner) findViewById(R.id.input_combo1_1_value);

        chkDisable = (CheckBox) findViewById(R.id.chkDisable);
        // The label is built from the title directly and is not passed through Language.
        chkDisable.setText("Disable " + title);
        // The listener is attached before setChecked(isDisabled), so starting checked runs it:
        // both first-row spinners become disabled and isChecked becomes true. Starting unchecked
        // does not change the box, so the listener does not run and isChecked stays false.
        chkDisable.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            this.isChecked = isChecked;
            if (isChecked) {
                inputValue.setEnabled(false);
                inputValueTime1.setEnabled(false);
            } else {
                inputValue.setEnabled(true);
                inputValueTime1.setEnabled(true);
            }
        });
        chkDisable.setChecked(isDisabled);

        inputTitle2 = (TextView) findViewById(R.id.input_combo2_title);
        inputValue2 = (Spinner) findViewById(R.id.input_combo2_value);
        inputValueTime2 = (Spinner) findViewById(R.id.input_combo2_2_value);
        mSecond_hr_and_min_layout = (LinearLayout) findViewById(R.id.second_hr_and_min_layout);
        if (mHideSecondLayout) {
            mSecond_hr_and_min_layout.setVisibility(View.GONE);
        }

        inputTitle.setText(currentMsg);
        inputTitle2.setText(currentMsg2);

        // The dropdown layout is set only on the value adapter, so the time spinners keep their
        // adapter's own dropdown layout.
        adapter.setDropDownViewResource(R.layout.spinner_layout);
        inputValue.setAdapter(adapter);
        // Both value spinners share one adapter, and both time spinners share the other, so each
        // pair offers the same entries.
        inputValue2.setAdapter(adapter);

        inputValueTime1.setAdapter(timeValueAdapter);
        inputValueTime2.setAdapter(timeValueAdapter);

        // Each of the four start indices falls back to 0 when past the end of its list: with 24
        // time entries the last index is 23, so currentTime1 30 selects 0.
        if (currentVal > adapter.getCount() - 1) {
            inputValue.setSelection(0);
        } else {
            inputValue.setSelection(currentVal);
        }

        if (currentVal2 > adapter.getCount() - 1) {
            inputValue2.setSelection(0);
        } else {
            inputValue2.setSelection(currentVal2);
        }

        if (currentTime1 > timeValueAdapter.getCount() - 1) {
            inputValueTime1.setSelection(0);
        } else {
            inputValueTime1.setSelection(currentTime1);
        }

        if (currentTime2 > timeValueAdapter.getCount() - 1) {
            inputValueTime2.setSelection(0);
        } else {
            inputValueTime2.setSelection(currentTime2);
        }

        Button btnCancel = (Button) findViewById(R.id.btnCancel);
        btnCancel.setText(language.get("CANCEL", "Cancel"));
        Button btnSet = (Button) findViewById(R.id.btnSet);
        btnSet.setText(language.get("Set", "Set"));
        btnCancel.setOnClickListener(view -> {
            // The selected fields are left unchanged here, so after Cancel they still hold their
            // previous values.
            isCancelPressed = true;
            dismiss();
        });

        btnSet.setOnClickListener(view -> {
            // Positions are read even when the checkbox has disabled the first row, because
            // disabled spinners still report their selection.
            selectedValue = inputValue.getSelectedItemPosition();
            selectedValue2 = inputValue2.getSelectedItemPosition();
            selectedValueTime1 = inputValueTime1.getSelectedItemPosition();
            selectedValueTime2 = inputValueTime2.getSelectedItemPosition();
            isCancelPressed = false;
            dismiss();
        });

    }

}
