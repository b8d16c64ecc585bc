/*
 * Modal dialog that edits a text value, with optional hex input validators, a URL check and
 * min/max length rules, and leaves the accepted text in selectedValue. The hex and URL options are
 * fixed at construction; the length bounds come from setters and are read when Set is pressed. The
 * maximum length is also applied to the field as an input limit. Set runs the URL check, then the
 * length checks, and dismisses only when all pass; Cancel dismisses and leaves selectedValue
 * unchanged.
 */
package com.melreTia.main.dialog;

import android.content.Context;
import android.os.Bundle;
import android.util.Patterns;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.melreTia.common.CommonUtils;
import com.melreTia.main.Common;
import com.melreTia.main.R;
import com.zendeto.androidlelibrary.localization.Language;

public class CustomStringDialog extends AlertDialog{

    /**
     * Null until Set accepts an input; it then holds the text exactly as entered.
     */
    public String selectedValue=null;
    private String title;
    private String currentMsg;
    private String currentVal;
    private TextView inputTitle=null;
    private EditText inputValue=null;
    private Context context;

    /**
     * 0 means no upper bound in the Set check and no input limit on the field.
     */
    private int maxLength = 0;
    private int minLength = 0;

    private boolean isValidateHex = false;

    private boolean isValidateUrl = false;

    private int lengthForHexString=0;

    public int getMaxLength() {
        return maxLength;
    }

    public void setMaxLength(int maxLength) {
        // The limit is pushed to the field here and again in onCreate, so a value set before the
        // dialog is shown still takes effect.
        this.maxLength = maxLength;
        if (maxLength > 0) {
            CommonUtils.setEditTextMaxLength(inputValue, maxLength);
        }
    }

    public int getMinLength() {
        return minLength;
    }

    public void setMinLength(int minLength) {
        this.minLength = minLength;
    }

    private static final String TAG = "CusotomStringDialog";

    public CustomStringDialog(Context context, String title, String currentMsg, String currentVal, boolean isValidateHex, boolean isValidateUrl, int lengthForHexString) {
        super(context,R.style.CustomDialog);
        this.context = context;
        this.title = title;
        this.currentVal = currentVal;
        this.currentMsg = currentMsg;
        this.isValidateHex =isValidateHex;
        this.isValidateUrl=isValidateUrl;
        this.lengthForHexString=lengthForHexString;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Clearing these flags lets the EditText take focus and raise the soft keyboard in the
        // AlertDialog.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

        setContentView(R.layout.custom_string_dialog);
        this.setTitle(title);

        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);

        Language currentLang = Language.getInstance();

        inputTitle= findViewById(R.id.input_title);
        inputValue= findViewById(R.id.input_value);

        if (maxLength > 0) {
            CommonUtils.setEditTextMaxLength(inputValue, maxLength);
        }
        inputTitle.setText(currentMsg);
        inputValue.setText(currentVal);
        // The hex flag and a nonzero lengthForHexString are checked separately, so both validators
        // can be attached to the same field.
        if(isValidateHex){
            Common.HexValidator(inputValue);
        }

        if(lengthForHexString!=0){
            Common.CustomHexValidator(inputValue,lengthForHexString);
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

            Common.hideSoftKeyboard(inputValue);
            String sName="";
            sName=inputValue.getText().toString();
            // The URL check runs before the length checks, so an invalid URL produces only the URL
            // toast.
            if(isValidateUrl){
                if(!Patterns.WEB_URL.matcher(sName).matches()){
                    // Show error
                    Toast.makeText(context, "Please provide valid url", Toast.LENGTH_SHORT).show();
                    return;
                }
            }


            int givenValueLength = sName.length();

            // minLength 0 accepts empty input. With minLength 3 and maxLength 8, "ab" gets the min
            // toast, "abcdefghi" gets the max toast, and "abcd" is stored and the dialog closes.
            if(givenValueLength<minLength){
                Toast.makeText(context, "Allowed Min length for that filed is "+minLength, Toast.LENGTH_SHORT).show();
            } else if (maxLength != 0 && (givenValueLength > maxLength)) {
                Toast.makeText(context, "Allowed Max length for that filed is "+ maxLength, Toast.LENGTH_SHORT).show();
            }
            else{
                selectedValue=sName;
                dismiss();
            }

        });
    }
}
