/*
 * Compound event row that inflates a layout holding a label, a value and a divider, then styles
 * them from XML attributes. Each constructor calls init, which reads label and value colours, text
 * sizes in sp, divider visibility and a typeface style that applies only to the value. The public
 * accessors read and write the two text views that init stores. With no attributes, init returns
 * early, so those fields stay null: the setters become no-ops and the getters return an empty
 * string.
 */
package com.galdero.multifix.utils.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.galdero.multifix.R;

public class EventView extends ConstraintLayout {

    private AppCompatTextView mLabelTextview;
    private AppCompatTextView mValueTextview;

    public EventView(Context context) {
        super(context);
        init(context, null);
    }

    public EventView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public EventView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public EventView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // attachToRoot true makes the inflated children direct children of this view, so the
        // findViewById calls below resolve them.
        LayoutInflater.from(context).inflate(R.layout.event_view, this, true);
        // An early return here skips the background and leaves mLabelTextview and mValueTextview
        // null.
        if (attrs == null) return;

        final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.EventView, 0, 0);

        setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.bg_textview_selector, null));

        mLabelTextview = findViewById(R.id.text_label);
        mValueTextview = findViewById(R.id.text_value);
        View mDivider = findViewById(R.id.view_divider);

        String label = typedArray.getString(R.styleable.EventView_label);
        mLabelTextview.setText(label);
        LayoutParams paramsLabel = (LayoutParams) mLabelTextview.getLayoutParams();
        mLabelTextview.setLayoutParams(paramsLabel);

        // Used only when the attribute is missing: black for the label and the primary colour for
        // the value.
        int labelTextColor = typedArray.getInteger(R.styleable.EventView_labelTextColor, ContextCompat.getColor(context, R.color.black));
        int valueTextColor = typedArray.getInteger(R.styleable.EventView_valueTextColor, ContextCompat.getColor(context, R.color.colorPrimary));
        LayoutParams paramsValue = (LayoutParams) mValueTextview.getLayoutParams();
        mValueTextview.setLayoutParams(paramsValue);
        mValueTextview.setTextColor(valueTextColor);

        mLabelTextview.setTextColor(labelTextColor);

        // Read as integers and applied as sp; a missing size falls back to 12sp.
        int labelTextSize = typedArray.getInteger(R.styleable.EventView_textSizeLabel, 12);
        int valueTextSize = typedArray.getInteger(R.styleable.EventView_textSizeValue, 12);

        mLabelTextview.setTextSize(TypedValue.COMPLEX_UNIT_SP, labelTextSize);
        mValueTextview.setTextSize(TypedValue.COMPLEX_UNIT_SP, valueTextSize);

        // Visible by default; false sets GONE, so the divider takes no space in the layout.
        boolean isDividerVisible = typedArray.getBoolean(R.styleable.EventView_dividerVisibility, true);
        ConstraintLayout.LayoutParams dividerParams = (LayoutParams) mDivider.getLayoutParams();
        mDivider.setLayoutParams(dividerParams);
        mDivider.setVisibility(isDividerVisible ? View.VISIBLE : View.GONE);

        // 0 or a missing attribute selects the default typeface, 1 bold, 2 italic; other values
        // keep the typeface from the inflated layout. The label is never restyled here.
        int anInt = typedArray.getInteger(R.styleable.EventView_textStyle, 0);
        if (anInt == 0) {
            mValueTextview.setTypeface(Typeface.DEFAULT);
        } else if (anInt == 1) {
            mValueTextview.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else if (anInt == 2) {
            mValueTextview.setTypeface(Typeface.defaultFromStyle(Typeface.ITALIC));
        }

        // Must follow every read from the TypedArray, since it cannot be used after recycling.
        typedArray.recycle();
    }

    public void setLabel(String label) {
        if (mLabelTextview != null)
            mLabelTextview.setText(label);
    }

    public String getLabel() {
        if (mLabelTextview != null)
            return mLabelTextview.getText().toString();
        return "";
    }

    public void setValue(String value) {
        if (mValueTextview != null)
            mValueTextview.setText(value);
    }

    /**
     * Underlines from index 0 to the text length, so an empty value yields an empty span.
     */
    public void setSpannedValue(String value) {
        if (mValueTextview != null) {
            SpannableString spannableString = new SpannableString(value);
            spannableString.setSpan(new UnderlineSpan(), 0, spannableString.length(), 0);
            mValueTextview.setText(spannableString);
        }
    }

    /**
     * toString drops any underline span, so the result is plain text.
     */
    public String getValue() {
        if (mValueTextview != null)
            return mValueTextview.getText().toString();
        return "";
    }

    /**
     * Returns null if the view was created without attributes.
     */
    public AppCompatTextView getValueView() {
        return mValueTextview;
    }
}
