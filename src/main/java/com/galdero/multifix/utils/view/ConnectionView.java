/*
 * Compound row view that inflates a layout holding a label, a value and a divider, then styles
 * them from XML attributes. Every constructor funnels into init, which reads colours, sp text
 * sizes, divider visibility and a typeface style for the value. The setters and getters work on
 * the two text views found in init. When the view is built without attributes, those fields stay
 * null, so the setters do nothing and the getters return an empty string.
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

public class ConnectionView extends ConstraintLayout {

    private AppCompatTextView mLabelTextview;
    private AppCompatTextView mValueTextview;

    public ConnectionView(Context context) {
        super(context);
        init(context, null);
    }

    public ConnectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ConnectionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public ConnectionView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {

        // Inflating with attachToRoot true adds the layout's children directly to this view, which
        // is why findViewById below can find them.
        LayoutInflater.from(context).inflate(R.layout.connection_view, this, true);

        // Without attributes the method stops here, so the background is never set and both text
        // view fields stay null.
        if (attrs == null) return;

        final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ConnectionView, 0, 0);

        setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.bg_textview_selector, null));

        mLabelTextview = findViewById(R.id.text_label);
        mValueTextview = findViewById(R.id.text_value);
        View mDivider = findViewById(R.id.view_divider);

        String label = typedArray.getString(R.styleable.ConnectionView_label);
        mLabelTextview.setText(label);
        LayoutParams paramsLabel = (LayoutParams) mLabelTextview.getLayoutParams();
        mLabelTextview.setLayoutParams(paramsLabel);

        // Defaults apply only when the attribute is absent: a black label and a value in the
        // primary colour.
        int labelTextColor = typedArray.getInteger(R.styleable.ConnectionView_labelTextColor, ContextCompat.getColor(context, R.color.black));
        int valueTextColor = typedArray.getInteger(R.styleable.ConnectionView_valueTextColor, ContextCompat.getColor(context, R.color.colorPrimary));
        LayoutParams paramsValue = (LayoutParams) mValueTextview.getLayoutParams();
        mValueTextview.setLayoutParams(paramsValue);
        mValueTextview.setTextColor(valueTextColor);

        mLabelTextview.setTextColor(labelTextColor);

        // Sizes are plain integers applied as sp below; an unset size gives 12sp.
        int labelTextSize = typedArray.getInteger(R.styleable.ConnectionView_textSizeLabel, 12);
        int valueTextSize = typedArray.getInteger(R.styleable.ConnectionView_textSizeValue, 12);

        mLabelTextview.setTextSize(TypedValue.COMPLEX_UNIT_SP, labelTextSize);
        mValueTextview.setTextSize(TypedValue.COMPLEX_UNIT_SP, valueTextSize);

        // The divider shows unless the attribute is false, and hiding it uses GONE so it takes no
        // space.
        boolean isDividerVisible = typedArray.getBoolean(R.styleable.ConnectionView_dividerVisibility, true);
        ConstraintLayout.LayoutParams dividerParams = (LayoutParams) mDivider.getLayoutParams();
        mDivider.setLayoutParams(dividerParams);
        mDivider.setVisibility(isDividerVisible ? View.VISIBLE : View.GONE);

        // Style codes: 0 or absent gives the default typeface, 1 bold and 2 italic; any other
        // number leaves the inflated typeface as it is. Only the value text is styled.
        int anInt = typedArray.getInteger(R.styleable.ConnectionView_textStyle, 0);
        if (anInt == 0) {
            mValueTextview.setTypeface(Typeface.DEFAULT);
        } else if (anInt == 1) {
            mValueTextview.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else if (anInt == 2) {
            mValueTextview.setTypeface(Typeface.defaultFromStyle(Typeface.ITALIC));
        }

        // Recycling must come after the last attribute read, because the TypedArray cannot be used
        // once it is recycled.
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
     * The span covers the whole text, from index 0 to its length, so an empty string gets a
     * zero-length span.
     */
    public void setSpannedValue(String value) {
        if (mValueTextview != null) {
            SpannableString spannableString = new SpannableString(value);
            spannableString.setSpan(new UnderlineSpan(), 0, spannableString.length(), 0);
            mValueTextview.setText(spannableString);
        }
    }

    /**
     * Returns the shown text as a plain String, so any underline set by setSpannedValue is
     * dropped.
     */
    public String getValue() {
        if (mValueTextview != null)
            return mValueTextview.getText().toString();
        return "";
    }

    /**
     * Null when the view was built without attributes.
     */
    public AppCompatTextView getValueView() {
        return mValueTextview;
    }
}
