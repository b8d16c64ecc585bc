/*
 * DialogFragment that shows a TimePickerDialog, can keep the selection inside a min/max hour and
 * minute window, and reports the chosen time as strings to an ICustomDateTimeListener. The
 * constructors store the bounds and start the last valid time at the minimum. onCreateDialog opens
 * the picker there, and its onTimeChanged override reverts out-of-range changes to that last valid
 * time. onTimeSet formats the result: in 24-hour mode it sends "HH:mm" with an empty date string,
 * otherwise a date-time built from today's date plus a 12-hour display time.
 */
package com.melreTia.main.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.widget.TimePicker;

import com.bugfender.sdk.MyBugfender;

import java.util.Calendar;

public class TimePickerFragment extends DialogFragment implements TimePickerDialog.OnTimeSetListener {

    /**
     * Last time accepted by the range check; out-of-range changes are reset to this.
     */
    private int hours, minutes;
    private static final String TAG = "TimePickerFragment";
    private ICustomDateTimeListener iCustomDateTimeListener = null;
    public int timeInMinute=0;
    public boolean is24HoursFormat= false;
    public int minHours;
    public int maxHours;
    public int minMinute;
    public int maxMinute;
    /**
     * When false, onTimeChanged skips the range test and accepts every change.
     */
    public boolean isValidationNeeded = true;
    /**
     * The framework recreates fragments through a public no-argument constructor. Such an instance
     * has no listener and all bounds at 0, so onCreate closes it before it shows.
     */
    public TimePickerFragment(){}

    public void setIsValidationNeeded(boolean isValidationNeeded) {
        this.isValidationNeeded = isValidationNeeded;
    }
    public TimePickerFragment(Context c, int minHours, int maxHours, int minMinute, int maxMinute, boolean is24HoursFormat, ICustomDateTimeListener iCustomDateTimeListener) {
        this.minHours  = minHours;
        this.maxHours = maxHours;
        this.minMinute = minMinute;
        this.maxMinute = maxMinute;


        this.hours = minHours;
        this.minutes = minMinute;
        this.is24HoursFormat = is24HoursFormat;
        this.iCustomDateTimeListener = iCustomDateTimeListener;
    }


    /**
     * Leaves is24HoursFormat false, so onTimeSet produces 12-hour output.
     */
    public TimePickerFragment(Context c, int minHours, int maxHours, int minMinute, int maxMinute, ICustomDateTimeListener iCustomDateTimeListener) {
        this.minHours  = minHours;
        this.maxHours = maxHours;
        this.minMinute = minMinute;
        this.maxMinute = maxMinute;


        this.hours = minHours;
        this.minutes = minMinute;
        this.iCustomDateTimeListener = iCustomDateTimeListener;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A picker recreated after a rotation has no one to report to: the user opens a new one.
        if (iCustomDateTimeListener == null) {
            setShowsDialog(false);
            dismiss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar.getInstance();

        // The picker opens at the minimum bound, the same value the last valid time starts from.
        return new TimePickerDialog(getActivity(), this, minHours, minMinute, is24HoursFormat) {

            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                try {
                    // The test applies only when at least one bound is nonzero. A time is out of
                    // range when the hour is below minHours; or equals minHours with the minute
                    // below minMinute; or else equals maxHours with the minute above maxMinute; or
                    // else exceeds a nonzero maxHours. With a window of 8:30 to 17:15, the times
                    // 8:20, 17:20 and 18:00 revert, while 12:00 is accepted and remembered.
                    if (isValidationNeeded) {
                        // revert to the last valid time when the new time is out of the allowed range
                        if ((hourOfDay < minHours ||
                                (hourOfDay == minHours ? minute < minMinute
                                        : hourOfDay == maxHours ? minute > maxMinute
                                        : hourOfDay > maxHours && maxHours != 0)
                        ) && (minMinute != 0 || maxMinute != 0 || minHours != 0 || maxHours != 0)) {
                            this.updateTime(hours, minutes);
                        } else {
                            hours = hourOfDay;
                            minutes = minute;
                        }
                    } else {
                        this.updateTime(hourOfDay, minute);
                    }
                } catch (Exception e) {
                    // Exceptions are logged, not rethrown, so a failed update leaves the picker
                    // open.
                    MyBugfender.Log.e(TAG, e);
                }
            }
        };
    }

    @Override
    public void setArguments(Bundle bundle) {
        super.setArguments(bundle);

        // The bundle keys are "hours" and "minute", and the given time becomes both the last valid
        // time and the minimum hour. Setting minMinute to -1 means no minute of that hour fails
        // the lower-bound test, and it also makes the "any bound nonzero" condition true.
        this.hours = bundle.getInt("hours");
        this.minutes = bundle.getInt("minute");
        this.minHours = this.hours;
        this.minMinute = -1;

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onTimeSet(TimePicker picker, int hourOfDay, int minute) {

        Log.d("TimePicker","onTimeSet: "+picker.is24HourView() + " hourOfDay => "+hourOfDay+ " Minute => "+minute);

        String pickerTime = "";
        String hours = "";
        String minutes="";

        // The 24-hour branch returns early with an empty date string, so the listener receives
        // only the zero-padded time; for example, 9:05 becomes "09:05".
        if (is24HoursFormat) {

            if (hourOfDay < 10) {
                hours = "0" + hourOfDay;
            } else {
                hours = String.valueOf(hourOfDay);
            }

            if (minute < 10) {
                minutes = "0" + minute;
            } else {
                minutes = String.valueOf(minute);
            }

            pickerTime =  hours + ":" + minutes;

            String pickerFullTimeWithMD = "";

            iCustomDateTimeListener.onSet(picker, pickerFullTimeWithMD, pickerTime);

            return;
        }


        timeInMinute = hourOfDay;

        Calendar calendar = Calendar.getInstance();

        // Calendar months are zero-based, hence the +1; month and day are padded to two digits.
        String month = String.valueOf(calendar.get(calendar.MONTH) + 1).length() == 1?"0"+String.valueOf(calendar.get(calendar.MONTH) + 1):String.valueOf(calendar.get(calendar.MONTH) + 1);
        String year  = String.valueOf(calendar.get(calendar.YEAR));
        String date  = String.valueOf(calendar.get(calendar.DATE)).length()==1?"0"+String.valueOf(calendar.get(calendar.DATE)):String.valueOf(calendar.get(calendar.DATE));


        String time = "AM";

                // Hours from 12 up are PM and hours above 12 drop by 12: 13:05 gives "01:05 PM",
                // and 12:30 stays "12:30 PM".
                if (hourOfDay >= 12){
            time = "PM";
        }

                if (hourOfDay > 12){
            hourOfDay = hourOfDay - 12;
            hours = (String.valueOf(hourOfDay)).length()==1?"0"+String.valueOf(hourOfDay):String.valueOf(hourOfDay);
        }else{
            hours = (String.valueOf(hourOfDay)).length()==1?"0"+String.valueOf(hourOfDay):String.valueOf(hourOfDay);
        }

                minutes = (String.valueOf(minute)).length()==1?"0"+String.valueOf(minute):String.valueOf(minute);

        // fullTime is built before midnight is mapped to 12, so 0:07 yields "00:07:00 AM" in
        // fullTime but "12:07 AM" as the display time.
        String fullTime = month+"/"+date+"/"+year+" "+hours+":"+minutes+":"+"00 "+time;

        if (hours.equals("00")){
            hours = "12";
        }

        String displayTime = hours+":"+minutes+" "+time;

        if(is24HoursFormat){
            iCustomDateTimeListener.onSet(picker, fullTime, hours +":"+minutes);
        }
        else{
            iCustomDateTimeListener.onSet(picker, fullTime, displayTime);
        }
    }


    /**
     * Callers implement this to receive the result; onSet gets the date-time string, which is
     * empty in 24-hour mode, and the time text.
     */
    public interface ICustomDateTimeListener {

        void onSet(TimePicker tp, String date, String time);

        void onCancel();

    }
}
