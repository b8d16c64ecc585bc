/*
 * A labelled header row with an optional drop-down, inflated from camera_header_view and
 * configured from XML attributes. Construction runs init, which inflates the layout and, only when
 * XML attributes are present, looks up the label and spinner, applies the header background, the
 * white text and tint, the label text and the spinner visibility. The accessors all read the two
 * child fields, so on an instance built without attributes those fields stay null: the setters do
 * nothing, getLabel returns an empty string and getDropDown returns null.
 */
package com.melreTia.main.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.melreTia.main.R;

public class CameraHeaderView extends ConstraintLayout {
    private AppCompatTextView mLabelTextview;
    private AppCompatSpinner mSpinner;

    private AdapterView.OnItemSelectedListener onItemSelectedListener;

    public CameraHeaderView(Context context) {
        super(context);
        init(context, null);
    }

    public CameraHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CameraHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Inflation always happens, but child lookup and styling sit inside the attrs check, so every
     * later accessor depends on this branch having run.
     */
    private void init(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.camera_header_view, this, true);

        if (attrs != null) {
            TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.CameraHeaderView, 0, 0);

            setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.bg_header_textview_selector, null));
            mLabelTextview = findViewById(R.id.text_label);
            mSpinner = findViewById(R.id.spinner);

            String customText = attributes.getString(R.styleable.CameraHeaderView_label);
            mLabelTextview.setText(customText);

            LayoutParams textViewLayoutParams = (LayoutParams) mLabelTextview.getLayoutParams();
            mLabelTextview.setLayoutParams(textViewLayoutParams);

            LayoutParams dropdownListParams = (LayoutParams) mSpinner.getLayoutParams();
            mSpinner.setLayoutParams(dropdownListParams);

            // The SRC_ATOP filter paints white over the spinner background's opaque pixels,
            // keeping its shape. Resources.getColor with a theme argument requires API 23 or
            // later.
            mSpinner.getBackground().setColorFilter(getResources().getColor(R.color.white, null), PorterDuff.Mode.SRC_ATOP);
            mLabelTextview.setTextColor(ContextCompat.getColor(context, R.color.white));
            mLabelTextview.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0F);

            // Absent attribute defaults to false, so the spinner is GONE unless spinnerVisibility
            // is set true.
            Boolean spinnerVisibility = attributes.getBoolean(R.styleable.CameraHeaderView_spinnerVisibility, false);
            mSpinner.setVisibility(spinnerVisibility ? View.VISIBLE : View.GONE);

            // Recycled last, after every attribute read, since the TypedArray must not be used
            // once returned.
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

    public Spinner getDropDown() {
        return mSpinner;
    }

    /**
     * The listener is kept in the field but forwarded only if the spinner exists now; when it is
     * null the listener is stored and never attached later.
     */
    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
        onItemSelectedListener = listener;

        if (mSpinner != null) {
            mSpinner.setOnItemSelectedListener(onItemSelectedListener);
        }
    }
}
