/*
 * Modal dialog that asks for a number, can check it against an inclusive range or a length range,
 * and keeps the accepted text in selectedValue. The caller constructs it, sets minValue, maxValue,
 * the length filter and lengthCheck, then shows it. onCreate reads those settings when the dialog
 * is first created, so later changes do not update the help labels or the filter. Set parses the
 * input, validates it and dismisses only when it passes; Cancel dismisses without touching
 * selectedValue, which therefore stays null unless Set accepted a value.
 */
package com.melreTia.main.dialog;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.melreTia.main.Common;
import com.melreTia.main.R;
import com.zendeto.androidlelibrary.localization.Language;

public class CustomNumberSelectionDialog extends AlertDialog{

    /**
     * Holds the raw text from the field once Set accepts it, not the parsed int, so callers read
     * it after the dialog is dismissed.
     */
    public String selectedValue=null;
    private String title;
    private String currentMsg;
    private String currentVal;
    private TextView inputTitle=null;
    private EditText inputValue=null;
    private Context context;

    /**
     * 0 turns off range validation and hides both help labels; when the length filter is on, this
     * is also the maximum number of characters.
     */
    private int maxValue = 0;
    private int minValue = 0;
    private TextView helpMinTxt = null;
    private TextView helpMaxTxt = null;

    private static final String TAG = "CusotomNumberSelectionDialog";

    public boolean isEditTextFilterOn = false; // by default filter is off

    /**
     * Set true to apply a length filter on the edittext. In that case maxValue is used as the maximum length.
     * @param editTextFilterOn
     */
    public void setEditTextFilterOn(boolean editTextFilterOn) {
        isEditTextFilterOn = editTextFilterOn;
    }


    /**
     * When true, the range is applied to the trimmed character count instead of the numeric value.
     */
    private boolean lengthCheck= false;



    public int getMinValue() {
        return minValue;
    }

    public void setMinValue(int minValue) {
        this.minValue = minValue;
    }

    public int getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }

    public void setLengthCheck(boolean lengthCheck) {
        this.lengthCheck = lengthCheck;
    }

    public CustomNumberSelectionDialog(Context context,String title, String currentMsg, String currentVal) {
        super(context,R.style.CustomDialog);
        this.context = context;
        this.title = title;
        this.currentVal = currentVal;
        this.currentMsg = currentMsg;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Clearing these window flags lets the EditText take focus and bring up the soft keyboard
        // inside the AlertDialog.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

        setContentView(R.layout.custom_number_dialog);
        this.setTitle(title);

        // Back press and outside touch are ignored, so the dialog closes only through its two
        // buttons.
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);

        Language currentLang = Language.getInstance();

        inputTitle= findViewById(R.id.input_title);
        inputValue= findViewById(R.id.input_value);
        helpMinTxt = findViewById(R.id.help_min_txt);
        helpMaxTxt = findViewById(R.id.help_max_txt);

        inputTitle.setText(currentMsg);
        inputValue.setText(currentVal);

        /**
         * Move the cursor to the end of the current value
         */
        inputValue.setSelection(inputValue.getText().length());
        if (isEditTextFilterOn) {
            inputValue.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxValue)});
        }
        // hide range change text view when we don't need range validation
        if (maxValue == 0){
            helpMinTxt.setVisibility(View.GONE);
            helpMaxTxt.setVisibility(View.GONE);
        }else{
            helpMinTxt.setVisibility(View.VISIBLE);
            helpMaxTxt.setVisibility(View.VISIBLE);
            Resources res = context.getResources();
            // Each label is the localized caption, a colon, then the resource format filled with
            // the bound; the same two strings are reused in the out-of-range toast.
            String minTxt = currentLang.get("MinValue", "Min Value")+":"+String.format(res.getString(R.string.read_index_min_change_lbl), minValue);
            String maxTxt = currentLang.get("MaxValue", "Max Value")+":"+String.format(res.getString(R.string.read_index_max_change_lbl), maxValue);

            helpMinTxt.setText(minTxt);
            helpMaxTxt.setText(maxTxt);

        }

        Button cancelBtn= findViewById(R.id.button1);
        cancelBtn.setText(currentLang.get("CANCEL", "Cancel"));
        Button button2= findViewById(R.id.button2);
        button2.setText(currentLang.get("Set", "Set"));

        cancelBtn.setOnClickListener(v -> {
            Common.hideSoftKeyboard(inputValue);
            dismiss();
        });
        button2.setOnClickListener(v -> {
            int intValue,textViewValue;
            Common.hideSoftKeyboard(inputValue);
            // Parsing runs first in every mode, so even with lengthCheck the text must be a valid
            // int: "0012" passes and is measured as length 4, while "12a" is rejected here.
            try {
                intValue = Integer.parseInt(inputValue.getText().toString());
            } catch (NumberFormatException e) {
                Toast.makeText(context, "You've entered non-integer number", Toast.LENGTH_SHORT).show();
                return;
            }
            // No range validation when maxValue is 0
            if (maxValue == 0){
                selectedValue = inputValue.getText().toString();
                dismiss();
                return;
            }
            if(lengthCheck){
                intValue = inputValue.getText().toString().trim().length();
                textViewValue = inputValue.getText().toString().trim().length();
            }
            else{
                textViewValue = intValue;
            }

            // Bounds are inclusive: with minValue 1 and maxValue 100, 100 is stored and 101 shows
            // the toast and keeps the dialog open. With lengthCheck, min 4 and max 6, "12345" is
            // compared as 5 and accepted.
            if (textViewValue < minValue || textViewValue > maxValue){
                Toast.makeText(context, helpMinTxt.getText().toString() + " " + helpMaxTxt.getText().toString() + " Input value : " + inputValue.getText().toString().trim(), Toast.LENGTH_SHORT).show();
            }else{
                selectedValue = inputValue.getText().toString();
                dismiss();
            }
        });
    }


}
