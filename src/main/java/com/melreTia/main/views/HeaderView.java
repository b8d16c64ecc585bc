/*
 * A header bar with a white label, an optional value text and an optional button, inflated from
 * header_view and styled from XML attributes. init inflates the layout and, only when attributes
 * are given, looks up the three children, applies the header background, white 16sp text, the
 * button text and visibility, and the initial value and its visibility. The setters and getters
 * are null-guarded on the child fields, so on an instance built without attributes they do nothing
 * or return an empty string or null.
 */
package com.melreTia.main.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.melreTia.main.R;

public class HeaderView extends ConstraintLayout {
    private AppCompatTextView mLabelTextview;
    private AppCompatTextView mValueTextview;
    private AppCompatButton appCompatButton;

    public HeaderView(Context context) {
        super(context);
        init(context, null);
    }

    public HeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public HeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * All lookups and styling sit inside the attrs check; with null attrs the layout is inflated
     * but the fields remain null.
     */
    private void init(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.header_view, this, true);

        if (attrs != null) {
            TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.HeaderView, 0, 0);

            // The background is always the header selector here, with no attribute to switch it.
            setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.bg_header_textview_selector, null));
            mLabelTextview = findViewById(R.id.text_label);
            mValueTextview = findViewById(R.id.text_value);
            appCompatButton = findViewById(R.id.appCompatButton);

            String customText = attributes.getString(R.styleable.HeaderView_label);
            mLabelTextview.setText(customText);

            LayoutParams textViewLayoutParams = (LayoutParams) mLabelTextview.getLayoutParams();
            mLabelTextview.setLayoutParams(textViewLayoutParams);

            LayoutParams appCompatButtonParams = (LayoutParams) appCompatButton.getLayoutParams();
            appCompatButton.setLayoutParams(appCompatButtonParams);
            // Defaults to false, so the button is GONE unless buttonVisibility is true.
            Boolean buttonVisibility = attributes.getBoolean(R.styleable.HeaderView_buttonVisibility, false);
            appCompatButton.setVisibility(buttonVisibility ? View.VISIBLE : View.GONE);

            String buttonText = attributes.getString(R.styleable.HeaderView_buttonText);
            appCompatButton.setText(buttonText);

            LayoutParams valueTextLayoutParams = (LayoutParams) mValueTextview.getLayoutParams();
            mValueTextview.setLayoutParams(valueTextLayoutParams);
            mValueTextview.setTextColor(ContextCompat.getColor(context, R.color.white));

            mLabelTextview.setTextColor(ContextCompat.getColor(context, R.color.white));
            // Both texts are set to 16 scaled pixels, which follow the user's font-size setting.
            mLabelTextview.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0F);
            mValueTextview.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0F);
            // Called after mValueTextview is assigned so its null guard passes; unlike
            // FirmwareView.setValue, a null from an absent value attribute is passed straight to
            // setText.
            setValue(attributes.getString(R.styleable.HeaderView_value));

            // The value text defaults to GONE even when a value attribute is supplied;
            // valueTextVisibility must be true for it to show.
            Boolean valueVisibility = attributes.getBoolean(R.styleable.HeaderView_valueTextVisibility, false);
            mValueTextview.setVisibility(valueVisibility ? View.VISIBLE : View.GONE);

            attributes.recycle();
        }
    }

    /**
     * Changes only the text; whether the button is visible is still decided by the
     * buttonVisibility attribute.
     */
    public void setButtonText(String text) {
        if (appCompatButton != null) {
            appCompatButton.setText(text);
        }
    }

    public String getButtonText() {
        return appCompatButton != null ? appCompatButton.getText().toString() : "";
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
     * Accepts null and passes it to setText, so this can also clear the value.
     */
    public void setValue(String value) {
        if (mValueTextview != null) {
            mValueTextview.setText(value);
        }
    }

    public String getValue() {
        return mValueTextview != null ? mValueTextview.getText().toString() : "";
    }

    /**
     * Returns the field either way, so null when the view was built without attributes.
     */
    public AppCompatButton getButton() {
        return (appCompatButton != null) ? appCompatButton : null;
    }
}
