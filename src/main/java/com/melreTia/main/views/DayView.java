/*
 * A settings row with a text label and an optional switch, inflated from day_view and styled from
 * XML attributes. init inflates the layout and, only when attributes are supplied, looks up both
 * children and sets the background, label text, switch visibility and label typeface. The public
 * methods act on those two child fields and do nothing, or return an empty string or null, when
 * the view was built without attributes and the fields were never assigned.
 */
package com.melreTia.main.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;

import com.melreTia.main.R;

public class DayView extends ConstraintLayout {
    private AppCompatTextView mLabelTextview;
    private SwitchCompat mSwitchCompat;

    public DayView(Context context) {
        super(context);
        init(context, null);
    }

    public DayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public DayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public DayView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.day_view, this, true);

        // Without attrs the children are inflated but never looked up, no background is applied
        // and both fields stay null.
        if (attrs != null) {
            TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.DayView, 0, 0);

            mLabelTextview = findViewById(R.id.text_label);
            mSwitchCompat = findViewById(R.id.switchStandby);

            // backgroundChange picks between the two selectors: true gives the header selector,
            // false or absent gives the plain textview selector.
            Boolean backgroundChange = attributes.getBoolean(R.styleable.DayView_backgroundChange, false);
            if (backgroundChange) {
                setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.bg_header_textview_selector, null));
            } else {
                setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.bg_textview_selector, null));
            }

            String customText = attributes.getString(R.styleable.DayView_label);
            mLabelTextview.setText(customText);

            LayoutParams textViewLayoutParams = (LayoutParams) mLabelTextview.getLayoutParams();
            mLabelTextview.setLayoutParams(textViewLayoutParams);

            LayoutParams switchCompatLayoutParams = (LayoutParams) mSwitchCompat.getLayoutParams();
            mSwitchCompat.setLayoutParams(switchCompatLayoutParams);

            // Defaults to false, so the switch is GONE unless switchVisibility is true.
            Boolean switchVisibility = attributes.getBoolean(R.styleable.DayView_switchVisibility, false);
            mSwitchCompat.setVisibility(switchVisibility ? View.VISIBLE : View.GONE);

            // The value is compared against Typeface constants 0, 1 and 2; any other value, such
            // as 3 for BOLD_ITALIC, matches no branch and the label keeps the typeface from the
            // layout.
            int textStyleValue = attributes.getInteger(R.styleable.DayView_textStyle, Typeface.NORMAL);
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
     * Silently ignored when the switch was never looked up.
     */
    public void setChecked(boolean isChecked) {
        if (mSwitchCompat != null) {
            mSwitchCompat.setChecked(isChecked);
        }
    }

    public void getChecked() {
        if (mSwitchCompat != null) {
            mSwitchCompat.isChecked();
        }
    }

    /**
     * Both arms yield the field itself, so this returns null when the view had no attributes.
     */
    public SwitchCompat getSwitchView() {
        return (mSwitchCompat != null) ? mSwitchCompat : null;
    }
}
