/*
 * A settings row showing a label, a value text, an optional image button, an optional text button
 * and a divider, inflated from firmware_view and configured from XML attributes. init inflates the
 * layout and, only when attributes exist, looks up the children, then applies the background,
 * label and value colours, the visibility of the buttons and divider, the button text and the
 * label typeface. The visibility helpers are shared by init and callers, and every accessor is
 * null-guarded, since an instance built without attributes never assigns its child fields.
 */
package com.melreTia.main.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.melreTia.main.R;

public class FirmwareView extends ConstraintLayout {
    private AppCompatTextView mLabelTextview;
    private AppCompatTextView mValueTextview;
    private AppCompatImageButton imageButton;
    private AppCompatButton appCompatButton;

    public FirmwareView(Context context) {
        super(context);
        init(context, null);
    }

    public FirmwareView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public FirmwareView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public FirmwareView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    /**
     * Child lookup happens only inside the attrs branch; the first constructor passes null, which
     * leaves every field null and skips all styling.
     */
    private void init(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.firmware_view, this, true);

        if (attrs != null) {
            TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.FirmwareView, 0, 0);

            mLabelTextview = findViewById(R.id.text_label);
            mValueTextview = findViewById(R.id.text_value);
            imageButton = findViewById(R.id.imgButton);
            appCompatButton = findViewById(R.id.appCompatButton);
            // The divider is held only as a local, so its visibility can be set solely here from
            // the attribute and not changed afterwards through this class.
            View verticalView = findViewById(R.id.view_divider);

            Boolean backgroundChange = attributes.getBoolean(R.styleable.FirmwareView_backgroundChange, false);
            if (backgroundChange) {
                setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.bg_header_textview_selector, null));
            } else {
                setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.bg_textview_selector, null));
            }

            String customText = attributes.getString(R.styleable.FirmwareView_label);
            mLabelTextview.setText(customText);

            LayoutParams textViewLayoutParams = (LayoutParams) mLabelTextview.getLayoutParams();
            mLabelTextview.setLayoutParams(textViewLayoutParams);

            // Colours are read as integers with fallbacks: the label is black and the value
            // colorPrimary unless labelTextColor or valueTextColor is given.
            int labelTextColor = attributes.getInteger(R.styleable.FirmwareView_labelTextColor, ContextCompat.getColor(context,R.color.black));
            int valueTextColor = attributes.getInteger(R.styleable.FirmwareView_valueTextColor, ContextCompat.getColor(context,R.color.colorPrimary));

            LayoutParams valueTextViewLayoutParams = (LayoutParams) mValueTextview.getLayoutParams();
            mValueTextview.setLayoutParams(valueTextViewLayoutParams);

            mValueTextview.setTextColor(valueTextColor);
            mLabelTextview.setTextColor(labelTextColor);

            LayoutParams imageButtonLayoutParams = (LayoutParams) imageButton.getLayoutParams();
            imageButton.setLayoutParams(imageButtonLayoutParams);

            // Goes through the public helper; its null check passes here because imageButton was
            // assigned above.
            Boolean showHideImageButton = attributes.getBoolean(R.styleable.FirmwareView_imageButtonVisibility, false);
            showHideImageButton(showHideImageButton);

            // Unlike the buttons, the divider defaults to visible: it is hidden only when
            // dividerVisibility is explicitly false.
            Boolean verticalViewVisibility = attributes.getBoolean(R.styleable.FirmwareView_dividerVisibility, true);
            LayoutParams verticalViewParams = (LayoutParams) verticalView.getLayoutParams();
            verticalView.setLayoutParams(verticalViewParams);
            verticalView.setVisibility(verticalViewVisibility ? View.VISIBLE : View.GONE);

            LayoutParams appCompatButtonLayoutParams = (LayoutParams) appCompatButton.getLayoutParams();
            appCompatButton.setLayoutParams(appCompatButtonLayoutParams);

            // Default false keeps the text button GONE until a caller shows it with
            // showHideButton(true).
            Boolean showHideButton = attributes.getBoolean(R.styleable.FirmwareView_buttonVisibility, false);
            showHideButton(showHideButton);

            // An absent buttonText attribute yields null, which is passed to setText as is.
            String buttonText = attributes.getString(R.styleable.FirmwareView_buttonText);
            appCompatButton.setText(buttonText);

            // Only NORMAL, BOLD and ITALIC (0, 1, 2) change the label; for example a value of 3
            // matches none, so the layout's typeface stays.
            int textStyleValue = attributes.getInteger(R.styleable.FirmwareView_textStyle, Typeface.NORMAL);
            if (textStyleValue == Typeface.NORMAL) {
                mLabelTextview.setTypeface(Typeface.DEFAULT);
            } else if (textStyleValue == Typeface.BOLD) {
                mLabelTextview.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            } else if (textStyleValue == Typeface.ITALIC) {
                mLabelTextview.setTypeface(Typeface.defaultFromStyle(Typeface.ITALIC));
            }

            attributes.recycle();
        }
    }

    public void setLabel(String label) {
        if (mLabelTextview != null) {
            mLabelTextview.setText(label);
        }
    }

    public String getLabel() {
        return mLabelTextview != null ? mLabelTextview.getText().toString() : "";
    }

    /**
     * Returns the field either way, so null when the view was built without attributes.
     */
    public AppCompatImageButton getImageButton() {
        return (imageButton != null) ? imageButton : null;
    }

    public AppCompatButton getButton() {
        return (appCompatButton != null) ? appCompatButton : null;
    }

    /**
     * true maps to VISIBLE and false to GONE, so a hidden button takes no layout space.
     */
    public void showHideButton(boolean showHide) {
        if (appCompatButton != null) {
            appCompatButton.setVisibility(showHide ? View.VISIBLE : View.GONE);
        }
    }

    public void showHideImageButton(boolean showHide) {
        if (imageButton != null) {
            imageButton.setVisibility(showHide ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * A null value is ignored and the previous text stays, so this cannot clear the value; pass an
     * empty string instead.
     */
    public void setValue(String value) {
        if (mValueTextview != null && value != null) {
            mValueTextview.setText(value);
        }
    }

    public String getValue() {
        return mValueTextview != null ? mValueTextview.getText().toString() : "";
    }
}
