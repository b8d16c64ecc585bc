/*
 * Builds a settings-style row from an inflated layout holding a label, a value text, a switch, an
 * image button, a text button, a dropdown and a divider. The XML attributes are read once in init
 * and decide the background, the colors, the texts, the label typeface and which optional controls
 * show. After that, callers change the label and value through the setters and reach the controls
 * through the getters to attach listeners. Child views are looked up only when attributes are
 * supplied. A row built from code alone therefore keeps every view field null, and each accessor
 * checks for that, returning null, an empty string or 0, or doing nothing.
 */
package com.melreTia.main.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.melreTia.main.R;

public class LayoutConnectionField extends ConstraintLayout{

    /**
     * These fields are set only inside the attrs branch of init, so they stay null when the view
     * is created with the single-argument constructor.
     */
    private AppCompatTextView mLabelTextview, mValueTextview;
    private AppCompatButton appCompatButton;
    private SwitchCompat mSwitchCompat;
    private AppCompatImageButton imageButton;
    private AppCompatSpinner dropdownView;

    public LayoutConnectionField(Context context) {
        super(context);
        init(context,null);
    }

    public LayoutConnectionField(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs);
    }

    public LayoutConnectionField(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context,attrs);
    }

    public LayoutConnectionField(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context,attrs);
    }

    private void init(Context context, AttributeSet attrs)
    {
        // Attaches the inflated children directly to this ConstraintLayout, which is why the later
        // findViewById calls search this view itself.
        LayoutInflater.from(context).inflate(R.layout.layout_connectionfield_2_item,this,true);
        if(attrs!=null)
        {
            // Reads the LayoutConnectionField styleable with no default style. The array must be
            // recycled once all values are read, which is done at the end of this block.
            TypedArray typedArray=context.obtainStyledAttributes(attrs, R.styleable.LayoutConnectionField,0,0);
            mLabelTextview =findViewById(R.id.text_label);
            mValueTextview=findViewById(R.id.text_value);
            mSwitchCompat=findViewById(R.id.switchStandby);
            imageButton = findViewById(R.id.imgButton);
            dropdownView = findViewById(R.id.dropdownView);
            appCompatButton = findViewById(R.id.appCompatButton);
            View viewDivider = findViewById(R.id.view_divider);
            // Picks the header selector or the plain selector as the whole row's background;
            // false, the default, gives the plain one.
            boolean isBackgroundChange = typedArray.getBoolean(R.styleable.LayoutConnectionField_backgroundChange,false);
            if(isBackgroundChange)
            {
                setBackground(ResourcesCompat.getDrawable(getResources(),R.drawable.bg_header_textview_selector,null));
            }
            else
            {
                setBackground(ResourcesCompat.getDrawable(getResources(),R.drawable.bg_textview_selector,null));
            }

            String label=typedArray.getString(R.styleable.LayoutConnectionField_label);
            mLabelTextview.setText(label);
            LayoutParams mLabelTextViewParam=(LayoutParams)mLabelTextview.getLayoutParams();
            mLabelTextview.setLayoutParams(mLabelTextViewParam);
            // When the attributes are absent, the label falls back to black and the value falls
            // back to colorPrimary.
            int labelColor=typedArray.getInteger(R.styleable.LayoutConnectionField_labelTextColor,ContextCompat.getColor(context,R.color.black));
            int valueColor=typedArray.getInteger(R.styleable.LayoutConnectionField_valueTextColor,ContextCompat.getColor(context,R.color.colorPrimary));
            LayoutParams mValueTextViewParam=(LayoutParams) mValueTextview.getLayoutParams();
            mValueTextview.setLayoutParams(mValueTextViewParam);
            mValueTextview.setTextColor(valueColor);
            mLabelTextview.setTextColor(labelColor);
            LayoutParams mSwitchCompatLayoutParam=(LayoutParams) mSwitchCompat.getLayoutParams();
            mSwitchCompat.setLayoutParams(mSwitchCompatLayoutParam);
            LayoutParams imageButtonLayoutParams = (LayoutParams) imageButton.getLayoutParams();
            imageButton.setLayoutParams(imageButtonLayoutParams);

            // The image button, switch and text button default to hidden, while the divider
            // defaults to shown.
            boolean isImageButtonVisible = typedArray.getBoolean(R.styleable.LayoutConnectionField_imageButtonVisibility,false);
            imageButton.setVisibility(isImageButtonVisible ? VISIBLE : GONE);
            boolean isSwitchVisible = typedArray.getBoolean(R.styleable.LayoutConnectionField_switchVisibility,false);
            mSwitchCompat.setVisibility(isSwitchVisible ? VISIBLE : GONE);

            boolean isDividerVisible = typedArray.getBoolean(R.styleable.LayoutConnectionField_dividerVisibility,true);
            LayoutParams viewDividerLayoutParams = (LayoutParams) viewDivider.getLayoutParams();
            viewDivider.setLayoutParams(viewDividerLayoutParams);
            viewDivider.setVisibility(isDividerVisible ? VISIBLE : GONE);

            LayoutParams appCompatButtonLayoutParams = (LayoutParams) appCompatButton.getLayoutParams();
            appCompatButton.setLayoutParams(appCompatButtonLayoutParams);

            boolean isButtonVisible = typedArray.getBoolean(R.styleable.LayoutConnectionField_buttonVisibility,false);
            appCompatButton.setVisibility(isButtonVisible ? VISIBLE : GONE);

            String txtButtonTxt = typedArray.getString(R.styleable.LayoutConnectionField_buttonText);
            appCompatButton.setText(txtButtonTxt);

            // 0 gives the default typeface, 1 bold and 2 italic. Any other value leaves the
            // typeface set in the layout file.
            int textStyle = typedArray.getInteger(R.styleable.LayoutConnectionField_textStyle,0);

            if (textStyle == 0){
                mLabelTextview.setTypeface(Typeface.DEFAULT);
            }else if (textStyle == 1){
                mLabelTextview.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            }else if (textStyle == 2){
                mLabelTextview.setTypeface(Typeface.defaultFromStyle(Typeface.ITALIC));
            }

            // When this attribute is false, the dropdown keeps whatever visibility the layout file
            // gives it.
            boolean isDropDownVisible = typedArray.getBoolean(R.styleable.LayoutConnectionField_dropdown,false);

            // The dropdown, when enabled, follows the divider's visibility
            if (isDropDownVisible){
                if (isDividerVisible){
                    dropdownView.setVisibility(VISIBLE);
                }else
                    dropdownView.setVisibility(GONE);
            }

            typedArray.recycle();
        }

    }

    public void setLabel(String value)
    {
        if(mLabelTextview!=null)
        {
            mLabelTextview.setText(value);
        }

    }
    /**
     * Returns the label's current text, or an empty string when the children were never bound.
     */
    public String getLabel()
    {
        if(mLabelTextview!=null)
        {
            return mLabelTextview.getText().toString();
        }
        return "";
    }

    public void setChecked(boolean isSelected)
    {
        if (mSwitchCompat!=null)
        {
            mSwitchCompat.setChecked(isSelected);
        }
    }

    /**
     * Exposes the switch so callers can read it or add a change listener; it is null when the row
     * was built without attributes.
     */
    public SwitchCompat getSwitchView(){
        if (mSwitchCompat != null){
            return  mSwitchCompat;
        }
        return  null;
    }

    /**
     * Exposes the spinner so callers can set its adapter and selection listener; it is null when
     * no attributes were supplied.
     */
    public AppCompatSpinner getDropdownView(){
        if (dropdownView != null){
            return  dropdownView;
        }
        return  null;
    }

    /**
     * Exposes the image button for click handling; it is null when no attributes were supplied.
     */
    public AppCompatImageButton getImageButton(){
        if (imageButton != null){
            return imageButton;
        }
        return  null;
    }

    public AppCompatButton getButton()
    {
        if (appCompatButton!= null){
            return appCompatButton;
        }
        return  null;
    }

    /**
     * A null value is ignored, so the previous text stays rather than being cleared.
     */
    public void setValue(String value)
    {
        if(mValueTextview!=null && value!=null)
        {
            mValueTextview.setText(value);
        }
    }

    public String getValue()
    {
        if(mValueTextview!=null)
        {
            return mValueTextview.getText().toString();
        }
        return "";
    }

    /**
     * Parses the value text as a decimal int. Empty text or unbound views give 0, and "42" gives
     * 42. Non-numeric text such as "4.2" makes Integer.parseInt throw NumberFormatException to the
     * caller.
     */
    public int getIntegerValue()
    {
        if(mValueTextview!=null)
        {
            if(TextUtils.isEmpty(mValueTextview.getText().toString()))
            {
                return 0 ;
            }
            else {
                int value = Integer.parseInt(mValueTextview.getText().toString());
                return value;
            }
        }
        return 0;
    }
}
