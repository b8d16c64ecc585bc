/*
 * Keeps a slot's start and stop times in two places: the int fields used to seed the pickers and
 * check the times, and the text shown in the row. Strings from attributes or callers go through
 * setStartTime(String) and setStopTime(String), which parse "H:M" into the ints and rewrite the
 * text. Picker taps go through the private no-argument methods. These seed a TimePickerFragment
 * with the stored ints and check the chosen time against the other end. If it passes, they update
 * the ints and text and call the OnSlotValueChange listener. The public int setters change only
 * the fields, not the text.
 */
package com.melreTia.main.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bugfender.sdk.MyBugfender;
import com.melreTia.main.R;
import com.melreTia.main.dialog.TimePickerFragment;

/**
 * Row for one time slot, with start and stop times, an image count and an on/off switch. Hours and
 * minutes are kept as ints apart from the displayed text. Child views are always bound; the
 * attributes, when supplied, set the label, times and visibility and wire the picker buttons.
 */
public class SlotView extends ConstraintLayout {

    private static final String TAG = "SlotView";
    private AppCompatTextView txtSlotStartTime, txtSlotStopTime, txtImageCount, txtImageCountLabel;
    private AppCompatImageView imgStartTimePicker, imgStopTimePicker, imgImageCount, imgStartTime;

    /**
     * Times are in 24-hour form and read 0:00 until a time is parsed or picked. The stop picker
     * compares against the start values, so the start should be set before a stop is picked.
     */
    private int startHours = 0, startMinutes = 0,stopHours = 0, stopMinutes = 0;
    private SwitchCompat switchSlot;
    /**
     * Set from the startTimeValidation attribute; when true, the start picker refuses 23:59.
     */
    private boolean isStartTimeValidationNeeded = false;
    private OnSlotValueChange  onSlotValueChange;
    /**
     * Kept for the picker dialogs and toasts. The pickers cast it to AppCompatActivity, so the
     * view must be hosted in one for the icons to work.
     */
    private  Context context = null;

    public void setOnSlotValueChange(OnSlotValueChange onSlotValueChange) {
        this.onSlotValueChange = onSlotValueChange;
    }

    public int getStartHours() {
        return startHours;
    }

    public void setStartHours(int startHours) {
        this.startHours = startHours;
    }

    public int getStartMinutes() {
        return startMinutes;
    }

    public void setStartMinutes(int startMinutes) {
        this.startMinutes = startMinutes;
    }

    public int getStopHours() {
        return stopHours;
    }

    public void setStopHours(int stopHours) {
        this.stopHours = stopHours;
    }

    public int getStopMinutes() {
        return stopMinutes;
    }

    public void setStopMinutes(int stopMinutes) {
        this.stopMinutes = stopMinutes;
    }

    public SlotView(Context context) {
        super(context);
        init(context,null);
    }

    public SlotView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs);
    }

    public SlotView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context,attrs);
    }

    public SlotView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context,attrs);
    }

    private void init(Context context, AttributeSet attrs)
    {
        // The context is saved before any picker can open, because the click handlers read it.
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.slot_view,this,true);
        AppCompatTextView txtSlotLabel = findViewById(R.id.txtSlotLabel);
        txtSlotStartTime = findViewById(R.id.txtSlotStartTime);
        txtSlotStopTime = findViewById(R.id.txtSlotStopTime);

        imgStartTimePicker = findViewById(R.id.imgStartTimePicker);
        imgStopTimePicker = findViewById(R.id.imgStopTimePicker);
        txtImageCount = findViewById(R.id.txtImageCount);
        txtImageCountLabel = findViewById(R.id.txtImageCountLabel);
        imgImageCount = findViewById(R.id.imgImageCount);
        imgStartTime = findViewById(R.id.imgStartTime);
        switchSlot = findViewById(R.id.switchSlot);
        if(attrs!=null)
        {
            TypedArray typedArray = context.obtainStyledAttributes(attrs,R.styleable.SlotView,0,0);

            String slotLabel = typedArray.getString(R.styleable.SlotView_label);
            String startTime = typedArray.getString(R.styleable.SlotView_startTime);
            String stopTime = typedArray.getString(R.styleable.SlotView_stopTime);

            // Null or empty attribute times become 00:00 inside these setters, so the fields and
            // text start from a known value.
            setStartTime(startTime);
            setStopTime(stopTime);

            txtSlotLabel.setText(slotLabel);

            LayoutParams txtSlotLabelParams = (LayoutParams) txtSlotLabel.getLayoutParams();
            txtSlotLabel.setLayoutParams(txtSlotLabelParams);

            LayoutParams txtSlotStartTimeParams = (LayoutParams) txtSlotStartTime.getLayoutParams();
            txtSlotStartTime.setLayoutParams(txtSlotStartTimeParams);

            LayoutParams txtSlotStopTimeParams = (LayoutParams) txtSlotStopTime.getLayoutParams();
            txtSlotStopTime.setLayoutParams(txtSlotStopTimeParams);

            LayoutParams imgStartTimePickerParms = (LayoutParams) imgStartTimePicker.getLayoutParams();;
            imgStartTimePicker.setLayoutParams(imgStartTimePickerParms);

            LayoutParams imgStopTimePickerParams = (LayoutParams) imgStopTimePicker.getLayoutParams();;
            imgStopTimePicker.setLayoutParams(imgStopTimePickerParams);

            LayoutParams txtImageCountParams = (LayoutParams) txtImageCount.getLayoutParams();;
            txtImageCount.setLayoutParams(txtImageCountParams);

            LayoutParams txtImageCountLabelParams = (LayoutParams) txtImageCountLabel.getLayoutParams();;
            txtImageCountLabel.setLayoutParams(txtImageCountLabelParams);

            LayoutParams imgImageCountParams = (LayoutParams) imgImageCount.getLayoutParams();;
            imgImageCount.setLayoutParams(imgImageCountParams);

            LayoutParams imgStartTimeParams = (LayoutParams) imgStartTime.getLayoutParams();;
            imgStartTime.setLayoutParams(imgStartTimeParams);

            LayoutParams switchSlotParams = (LayoutParams) switchSlot.getLayoutParams();
            switchSlot.setLayoutParams(switchSlotParams);

            // The picker icons get click handlers only here, so a SlotView built without
            // attributes opens no picker.
            imgStartTimePicker.setOnClickListener(v->
            {
                setStartTime();
            });

            imgStopTimePicker.setOnClickListener(v->
            {
                setStopTime();
            });

            // Stop time and image count default to visible, and start-time checking defaults to
            // off.
            boolean isStopTimeVisible = typedArray.getBoolean(R.styleable.SlotView_stopTimeVisibility,true);
            showHideStopTime(isStopTimeVisible);
            boolean imageCountVisibility = typedArray.getBoolean(R.styleable.SlotView_imageCountVisibility,true);
            showHideImageCount(imageCountVisibility);

            isStartTimeValidationNeeded = typedArray.getBoolean(R.styleable.SlotView_startTimeValidation, false);

            typedArray.recycle();

        }

    }

    private void setStartTime()
    {
        // The dialog is seeded with the stored start hour and minute, so reopening it shows the
        // last accepted time.
        TimePickerFragment timePickerFragment = new TimePickerFragment(context, startHours, 0, startMinutes, 0, true, new TimePickerFragment.ICustomDateTimeListener() {
            @Override
            public void onSet(TimePicker timePicker, String date, String time) {
                // The listener's time string is split on ':' and both parts are parsed as ints;
                // for example, "08:30" gives 8 and 30.
                String[] times = time.split(":");
                int hours = Integer.parseInt(times[0]);
                int minutes = Integer.parseInt(times[1]);
                // Only exactly 23:59 is refused, which leaves at least one later minute for a stop
                // time; 23:58 and every earlier time pass. A refused pick leaves the fields and
                // text unchanged.
                if (isStartTimeValidationNeeded && hours == 23 && minutes == 59)
                {
                    Toast.makeText(context, "Start should not exceed the 23:58", Toast.LENGTH_SHORT).show();
                }
                else
                {
                    startHours = hours;
                    startMinutes = minutes;
                    txtSlotStartTime.setText(String.format("Start: %s",time));
                    // The listener is notified only after the fields and text are updated, so it
                    // reads the new values.
                    onSlotValueChange.onSlotValueChanged();
                    Log.d(TAG, "onSet Start Hours => " + startHours + " Start Minutes => " + startMinutes);
                }
            }

            @Override
            public void onCancel() {

            }
        });
        timePickerFragment.setIsValidationNeeded(false);
        // Throws ClassCastException if the view's context is not an AppCompatActivity.
        timePickerFragment.show(((AppCompatActivity) context).getFragmentManager(), "TimePicker");
    }

    private void setStopTime()
    {
        TimePickerFragment timePickerFragment = new TimePickerFragment(context, stopHours, 0, stopMinutes, 0, true, new TimePickerFragment.ICustomDateTimeListener() {
            @Override
            public void onSet(TimePicker timePicker, String date, String time) {
                String[] times = time.split(":");
                int hours = Integer.parseInt(times[0]);
                int minutes = Integer.parseInt(times[1]);
                // Checks run in order against the stored start: equal time, then earlier hour,
                // then same hour with earlier minutes. With a start of 10:30, a pick of 10:30 is
                // refused as equal, 09:45 and 10:15 are refused as earlier, and 10:31 or 11:00 are
                // accepted. A stop past midnight cannot follow a late start.
                if (startHours== hours && startMinutes== minutes)
                {
                    Toast.makeText(context, "Start and Stop time should not be the same", Toast.LENGTH_SHORT).show();
                }
                else if(hours< startHours)
                {
                    Toast.makeText(context, "Stop time should be greater than the start time", Toast.LENGTH_SHORT).show();
                }
                else if(hours==startHours && minutes < startMinutes)
                {
                    Toast.makeText(context, "Stop time should be greater than the start time", Toast.LENGTH_SHORT).show();
                }
                else
                {
                    stopHours = hours;
                    stopMinutes = minutes;
                    txtSlotStopTime.setText(String.format("Stop: %s",time));
                    onSlotValueChange.onSlotValueChanged();
                    Log.d(TAG, "onSet Stop Hours => " + stopHours + " Stop Minutes => " + stopMinutes);
                }

            }

            @Override
            public void onCancel() {

            }
        });
        timePickerFragment.setIsValidationNeeded(false);
        timePickerFragment.show(((AppCompatActivity) context).getFragmentManager(), "TimePicker");
    }

    /**
     * Shows or hides the count text, its label and its icon together.
     */
    public void showHideImageCount(boolean isShow)
    {

        txtImageCount.setVisibility(isShow ? VISIBLE : GONE);
        txtImageCountLabel.setVisibility(isShow ? VISIBLE : GONE);
        imgImageCount.setVisibility(isShow ? VISIBLE : GONE);

    }

    /**
     * Toggles the stop text and its picker icon together, leaving the stored stop values as they
     * are.
     */
    public void showHideStopTime(boolean isShow)
    {
        txtSlotStopTime.setVisibility(isShow ? VISIBLE : GONE);
        imgStopTimePicker.setVisibility(isShow ? VISIBLE : GONE);
    }

    public void showHideStartTime(boolean isShow)
    {
        imgStartTime.setVisibility(isShow ? VISIBLE : GONE);
        imgStartTimePicker.setVisibility(isShow ? VISIBLE : GONE);
        txtSlotStartTime.setVisibility(isShow ? VISIBLE : GONE);
    }

    /**
     * Hides the time and count controls but leaves the label and switch as they are.
     */
    public void hideSlot()
    {
        showHideStartTime(false);
        showHideStopTime(false);
        showHideImageCount(false);
    }


    /**
     * Accepts "H:M": null or empty means 00:00, a string without ':' is ignored, and a parse
     * failure is logged through MyBugfender and swallowed. The hours are stored before the minutes
     * are parsed, so "7:xx" leaves startHours at 7 with the old minutes. The text is written as
     * given, so "7:5" shows as "Start : 7:5".
     */
    public void setStartTime(String startTime) {
        try
        {
            if (TextUtils.isEmpty(startTime))
            {
                startTime = "00:00";
            }
            if(startTime.contains(":"))
            {
                String[] times = startTime.split(":");
                setStartHours(Integer.parseInt(times[0]));
                setStartMinutes(Integer.parseInt(times[1]));
                if(txtSlotStartTime!=null)
                {
                    txtSlotStartTime.setText(String.format("Start : %s",startTime));
                }
            }
        }
        catch (Exception ex)
        {
            MyBugfender.Log.e(TAG, ex);
        }
    }

    /**
     * Uses the same parsing rules as setStartTime(String). Unlike the stop picker, it does not
     * check the order against the start, so a caller can store a stop earlier than the start.
     */
    public void setStopTime(String stopTime) {
        try
        {
            if (TextUtils.isEmpty(stopTime))
            {
                stopTime = "00:00";
            }
            if (stopTime.contains(":"))
            {
                String[] times = stopTime.split(":");
                setStopHours(Integer.parseInt(times[0]));
                setStopMinutes(Integer.parseInt(times[1]));
                if (txtSlotStartTime != null) {
                    txtSlotStopTime.setText(String.format("Stop : %s",stopTime));
                }
            }
        }
        catch (Exception ex)
        {
            MyBugfender.Log.e(TAG, ex);
        }
    }

    /**
     * Sets the count text as given; getImageCountIntValue later parses it back.
     */
    public void setImageCount(String imageCount)
    {
        if(txtImageCount!=null)
        {
            txtImageCount.setText(imageCount);
        }
    }

    public String getImageCount()
    {
        if(txtImageCount!=null)
        {
            return txtImageCount.getText().toString();
        }
        return "";
    }

    /**
     * Empty text gives 0. Otherwise the text is parsed as a decimal int, so "12" gives 12, while
     * non-numeric text throws NumberFormatException.
     */
    public int getImageCountIntValue()
    {
        if(txtImageCount!=null)
        {
            if(TextUtils.isEmpty(txtImageCount.getText().toString()))
            {
                return 0;
            }
            else
            {
                int value = Integer.parseInt(txtImageCount.getText().toString());
                return value;
            }
        }
        return 0;
    }

    /**
     * Only the count text is made clickable, not its label or icon.
     */
    public void setOnImageCountClicked(View.OnClickListener listener)
    {
        if(txtImageCount!=null)
        {
            txtImageCount.setOnClickListener(listener);
        }
    }

    public SwitchCompat getSwitchSlot(){
        if (switchSlot == null){
            return  null;
        }
        return  switchSlot;
    }

    /**
     * Fired after a picker accepts a new start or stop time; the string and int setters never fire
     * it.
     */
    public interface OnSlotValueChange
    {
        void onSlotValueChanged();
    }
}
