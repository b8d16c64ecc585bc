/*
 * Shows the app's settings screen: onCreate loads stored preferences into bound checkboxes, text
 * fields and clock-in/clock-out buttons. onApply checks the inputs, writes every control back
 * through SPreferences, sends a local broadcast and closes the screen. Apart from three values
 * that onCreate resets on each opening, nothing is stored while the user edits; onCancel and the
 * home button just finish. The clock-in and clock-out times live in two Calendar fields, which the
 * time-picker callbacks replace only while the pair still passes isWorkingHoursValid. onClick
 * routes the working-hours checkbox and both time buttons, and onResume refreshes the
 * location-accuracy radio choice.
 */
package com.melreTia.main;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bugfender.sdk.MyBugfender;
import com.melreTia.base.BaseActivity;
import com.melreTia.common.CommonUtils;
import com.melreTia.directoryChooser.DirectoryChooserDialog;
import com.melreTia.main.databinding.ActivitySettingsBinding;
import com.torneren.location.GetLocationUtils;
import com.torneren.thirdpartysdk.wellington.WellingtonPreference;
import com.zendeto.androidlelibrary.ble.BluetoothUtils;
import com.zendeto.androidlelibrary.config.DateUtils;
import com.zendeto.androidlelibrary.config.SPreferences;
import com.zendeto.androidlelibrary.config.Utils;

import java.util.Calendar;

public class SettingsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Directory picked in this screen's chooser dialog; it stays empty until a pick is made, so
     * the chooser opens from it rather than from the stored path.
     */
    private String m_chosenDir = "";
    /**
     * Folder shown on imageSaveButton, loaded from SPreferences in onCreate and replaced by a
     * chooser pick; it is saved only in onApply, with a trailing slash added.
     */
    private String image_path = "";
    /**
     * Passed to the chooser as its new-folder setting, then flipped after each opening, so
     * consecutive openings alternate.
     */
    private boolean m_newFolderEnabled = true;
    private static final String TAG = SettingsActivity.class.getName();
    private ActivitySettingsBinding binding;
    /**
     * Last accepted clock-in hour and minute, copied from clockInCalendarTime before the picker
     * opens; they seed the dialog and are used to restore the time when a pick is rejected.
     */
    private int ClockInHour = 0, ClockInMinutes = 0;
    /**
     * Only its hour and minute matter: isWorkingHoursValid compares them, and onApply stores the
     * whole millisecond value.
     */
    private Calendar clockInCalendarTime = null;
    /**
     * Same role as ClockInHour and ClockInMinutes, for the clock-out picker.
     */
    private int ClockOutHour = 0, ClockOutMinutes = 0;
    private Calendar clockOutCalendarTime = null;

    /**
     * Sets each label from the language table, passing the English text as the fallback when a key
     * has no translation.
     */
    private void setLocalization(ActivitySettingsBinding binding) {
        binding.settingCancel.setText(language.get("CANCEL", "Cancel"));
        binding.runContinuously.setText(language.get("RunContinuously", "Run Continuously"));
        binding.settingApply.setText(language.get("Apply", "Apply"));
        binding.enableNotification.setText(language.get("EnableNotification", "Enable Notification"));
        binding.serviceFrequencyLabel.setText(language.get("ServiceFrequencyMinutes", "Service frequency (minutes)"));
        binding.smartdeviceConnectionRetryEnable.setText(language.get("SmartDeviceConnectionRetryEnable", "Smart Device Connection Retry Enable"));
        binding.wellingtonConnectionRetryEnable.setText(language.get("WellingtonConnectionRetryEnable", "Wellington Connection Retry Enable"));
        binding.networkBaseLocation.setText(language.get("NetworkBaseLocationLowAccuracy", "Network Base Location - Low Accuracy"));
        binding.gpsBaseLocation.setText(language.get("GPS Base Location - High Accuracy", "GPS Base Location - High Accuracy"));
        binding.useNotificationVibration.setText(language.get("UseNotificationVibration", "Use Notification Vibration"));
        binding.useNotificationSound.setText(language.get("UseNotificationSound", "Use Notification Sound"));
        binding.runOnlyInWorkingHours.setText(language.get("RunOnlyInWorkingHours", "Run Only In Working Hours"));
        binding.txtSetWorkingHours.setText(language.get("SetWorkingHours", "Set Working Hours"));
        binding.txtClockIn.setText(language.get("CLOCKIN", "CLOCK IN"));
        binding.txtClockOut.setText(language.get("CLOCKOUT", "CLOCK OUT"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding must exist before anything below, since every later step and the click
        // handlers read views through it.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_settings);
        setLogoInActionBar(binding.toolBarLayout.toolbar);
        binding.toolBarLayout.title.setText(getString(R.string.application_name));
        try {
            // The subtitle shows "v" plus the installed versionName; if the package lookup fails,
            // the error is logged and the subtitle keeps its layout text.
            binding.toolBarLayout.subTitle.setText("v" + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            MyBugfender.Log.e(TAG, e);
        }

        CommonUtils.setOnApplyWindowInsetsListener(binding.getRoot());
        Context activity = getApplicationContext();

        setLocalization(binding);

        binding.runAsService.setText(language.get("RunAsService", "Run as Service"));
        binding.runAsService.setChecked(SPreferences.getRunAsService(activity));

        // Because false is written just before it is read back, this checkbox opens unchecked on
        // every visit, whatever onApply saved last time.
        SPreferences.setRunContinuously(this, false);   // set default value of run continuously => false
        binding.runContinuously.setChecked(SPreferences.getRunContinuously(activity));

        SPreferences.setScanWakeWhileVHSession(activity, false);   // set default value of 'Run VH in Foreground' => false
        binding.runForegroundMode.setChecked(SPreferences.getScanWakeWhileVHSession(activity));

        // Likewise forced to true before reading, so Bypass Doze Mode opens checked on each visit.
        SPreferences.setBypassDozeMode(activity, true);   // set default value of 'Bypass Doze Mode' => true
        binding.byPassDozeMode.setChecked(SPreferences.getBypassDozeMode(activity));

        binding.smartdeviceConnectionRetryEnable.setChecked(SPreferences.getSmartDeviceConnectionRetryEnable(activity));
        binding.wellingtonConnectionRetryEnable.setChecked(SPreferences.getWellingtonConnectionRetryEnable(activity));

        binding.enableNotification.setChecked(SPreferences.getEnableNotification(activity));
        binding.useNotificationVibration.setChecked(SPreferences.getUseNotificationVibration(activity));
        binding.useNotificationSound.setChecked(SPreferences.getUseNotificationSound(activity));
        binding.runOnlyInWorkingHours.setChecked(SPreferences.getRunOnlyInWorkingHours(activity));
        // Clicking the checkbox reaches onClick, which toggles the working-hours panel.
        binding.runOnlyInWorkingHours.setOnClickListener(this);
        // Runs after the checked state is restored, so the panel's visibility matches the saved
        // preference when the screen first appears.
        showHideRunOnlyWorkingHours();
        binding.btnClockInTime.setOnClickListener(this);
        binding.btnClockOutTime.setOnClickListener(this);

        image_path = SPreferences.getStoragePath(this);
        binding.imageSaveButton.setText(image_path);

        binding.serviceFrequency.setText(String.valueOf(SPreferences.getServiceFrequency(activity)));
        // Moves the cursor to the end of the loaded number, for example after "15" rather than
        // before it.
        binding.serviceFrequency.setSelection(binding.serviceFrequency.getText().length());

        new WellingtonPreference();
        binding.llaySetWellingtonTime.setOnClickListener(this);

        // The stored millisecond value is loaded into a Calendar and shown in 12-hour form; for
        // example, 21:05 is displayed as 09:05 PM.
        Calendar clockInCalendarTime = Calendar.getInstance();
        clockInCalendarTime.setTimeInMillis(SPreferences.getWorkingClockInTime(this));
        this.clockInCalendarTime = clockInCalendarTime;
        binding.btnClockInTime.setText(DateUtils.getSimpleDateFormat("hh:mm a", this.clockInCalendarTime.getTime()));

        Calendar clockOutCalendarTime = Calendar.getInstance();
        clockOutCalendarTime.setTimeInMillis(SPreferences.getWorkingClockOutTime(this));
        this.clockOutCalendarTime = clockOutCalendarTime;
        binding.btnClockOutTime.setText(DateUtils.getSimpleDateFormat("hh:mm a", this.clockOutCalendarTime.getTime()));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, so a mode changed elsewhere is reflected without
        // recreating the activity.
        showLocationAccuracy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.settings, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        if (item.getSubMenu() != null) {
            // Items that open a submenu are handed to the base class unchanged.
            return super.onOptionsItemSelected(item); // do nothing and pass to base class
        }

        int id = item.getItemId();

        if (id == android.R.id.home) {
            // The keyboard is hidden before finishing, so it does not stay open over the previous
            // screen.
            Utils.hideSoftKeyboard(this);
            finish();
            return true;
        } else if (id == R.id.action_sync_logs) {
            return super.onOptionsItemSelected(item);
        } else if (id == R.id.action_sync_db) {
            return super.onOptionsItemSelected(item);
        }

        return super.onOptionsItemSelected(item);
    }

    public void onChooseDirectory(View view) {
        // Create DirectoryChooserDialog and register a callback
        DirectoryChooserDialog directoryChooserDialog = new DirectoryChooserDialog(this, chosenDir -> {
            m_chosenDir = chosenDir;
            image_path = m_chosenDir;
            binding.imageSaveButton.setText(image_path);
            Toast.makeText(SettingsActivity.this, "Chosen directory: " + chosenDir, Toast.LENGTH_SHORT).show();
        });
        // Toggle new folder button enabling
        directoryChooserDialog.setNewFolderEnabled(m_newFolderEnabled);
        // Load directory chooser dialog for initial 'm_chosenDir' directory.
        // The registered callback will be called upon final directory selection.
        directoryChooserDialog.chooseDirectory(m_chosenDir);
        m_newFolderEnabled = !m_newFolderEnabled;

    }

    /**
     * Reads the Bluetooth-on and LE-supported states before any prompt, so the result reflects the
     * state at the moment of the call even if the user enables Bluetooth afterwards.
     */
    private boolean checkBluetooth(boolean userDialog) {
        Context app_context = getApplicationContext();

        boolean bluetoothAdapter = BluetoothUtils.isBluetoothOn(app_context);
        boolean iBLEabled = BluetoothUtils.isBluetoothLeSupported(app_context);
        if (userDialog) {
            // With userDialog true, it also calls BluetoothUtils.askUserToEnableBluetoothIfNeeded
            // on this activity.
            BluetoothUtils.askUserToEnableBluetoothIfNeeded(this);
        }
        return (bluetoothAdapter && iBLEabled);
    }

    public void onApply(View view) {
        // If Bluetooth is off or LE is unsupported, nothing is saved and the screen stays open.
        if (!checkBluetooth(true)) {
            return;
        }

        Context applicationContext = getApplicationContext();
        String frequencyStr = binding.serviceFrequency.getText().toString();
        if (TextUtils.isEmpty(frequencyStr)) {
            Toast.makeText(applicationContext, "Service Frequency cannot be blank", Toast.LENGTH_SHORT).show();
            return;
        }

        int frequency;
        try {
            // Input that is not a number is treated as 0, so it fails the range check below; for
            // example, "abc" becomes 0 and is rejected.
            frequency = Integer.parseInt(frequencyStr);
        } catch (NumberFormatException e) {
            frequency = 0;
        }
        // Accepts 1 to 1440 minutes inclusive; for example, 1440 passes and 1441 or 0 shows the
        // toast and returns without saving.
        if (frequency < 1 || frequency > 1440) {
            Toast.makeText(applicationContext, "Service Frequency Value should be between 1 to 1440", Toast.LENGTH_SHORT).show();
            return;
        }

        // The chosen folder is stored with a trailing slash; for example, /sdcard/images becomes
        // /sdcard/images/.
        SPreferences.setImageFolder(applicationContext, image_path + "/");
        SPreferences.setServiceFrequency(applicationContext, Integer.parseInt(frequencyStr.isEmpty() ? "5" : frequencyStr));
        boolean isServiceOn = binding.runAsService.isChecked();

        SPreferences.setRunAsService(applicationContext, isServiceOn);
        SPreferences.setRunContinuously(applicationContext, binding.runContinuously.isChecked());
        SPreferences.setScanWakeWhileVHSession(applicationContext, binding.runForegroundMode.isChecked());
        SPreferences.setBypassDozeMode(applicationContext, binding.byPassDozeMode.isChecked());

        SPreferences.setSmartDeviceConnectionRetryEnable(applicationContext, binding.smartdeviceConnectionRetryEnable.isChecked());
        SPreferences.setWellingtonConnectionRetryEnable(applicationContext, binding.wellingtonConnectionRetryEnable.isChecked());

        // Clock times are written only when the option is checked; unchecking it saves only the
        // flag and leaves the previously stored times in place.
        if (binding.runOnlyInWorkingHours.isChecked()) {
            SPreferences.setRunOnlyInWorkingHours(applicationContext, true);
            if (clockInCalendarTime != null) {
                SPreferences.setWorkingClockInTime(applicationContext, clockInCalendarTime.getTimeInMillis());
            }
            if (clockOutCalendarTime != null) {
                SPreferences.setWorkingClockOutTime(applicationContext, clockOutCalendarTime.getTimeInMillis());
            }
        } else {
            SPreferences.setRunOnlyInWorkingHours(applicationContext, false);
        }

        SPreferences.setEnableNotification(applicationContext, binding.enableNotification.isChecked());
        SPreferences.setUseNotificationVibration(applicationContext, binding.useNotificationVibration.isChecked());
        SPreferences.setUseNotificationSound(applicationContext, binding.useNotificationSound.isChecked());
        // Which local broadcast is sent depends only on the Run as Service checkbox just saved;
        // both are sent after all preferences are written.
        if (isServiceOn) {
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("ovte.VH.Stop.Start.Action"));
        } else {
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("ovte.VH.Stop.Action"));
        }
        finish();
    }

    public void onCancel(View view) {
        finish();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.llay_setWellingtonTime)
        {
        }
        else if (view.getId() == R.id.runOnlyInWorkingHours){
            showHideRunOnlyWorkingHours();
        }
        else {
            // Every other registered view reaches showTimePicker, which acts only on the two clock
            // buttons.
            showTimePicker(view.getId());
        }
    }

    /**
     * True only when both times are set and clock-in comes before clock-out by time of day.
     */
    private boolean isWorkingHoursValid() {
        if (clockInCalendarTime == null || clockOutCalendarTime == null) {
            return false;
        }
        // Converts each time to minutes since midnight; for example, 09:30 gives 570 and 17:00
        // gives 1020, and 570 < 1020 is valid. Equal times, or a range crossing midnight such as
        // 22:00 to 06:00, are rejected.
        int clockInOfDay = clockInCalendarTime.get(Calendar.HOUR_OF_DAY) * 60 + clockInCalendarTime.get(Calendar.MINUTE);
        int clockOutOfDay = clockOutCalendarTime.get(Calendar.HOUR_OF_DAY) * 60 + clockOutCalendarTime.get(Calendar.MINUTE);
        return clockInOfDay < clockOutOfDay;
    }

    private void showTimePicker(int viewId) {
        // Both branches follow the same steps: snapshot the current time, open a 12-hour picker
        // seeded with it, and in the callback keep the new time only if the pair is still valid.
        if (viewId == R.id.btnClockInTime) {
            if (clockInCalendarTime != null) {
                // The snapshot is taken before the dialog opens, so a rejected pick can restore
                // exactly this hour and minute.
                ClockInHour = clockInCalendarTime.get(Calendar.HOUR_OF_DAY);
                ClockInMinutes = clockInCalendarTime.get(Calendar.MINUTE);
            }
            TimePickerDialog timePickerDialog = new TimePickerDialog(SettingsActivity.this, (view1, hourOfDay, minute) -> {
                clockInCalendarTime = DateUtils.getCalendarTime(hourOfDay, minute);
                // The new clock-in is checked against the current clock-out; for example, picking
                // 18:00 while clock-out is 17:00 fails, and the button label stays unchanged.
                if (isWorkingHoursValid()) {
                    binding.btnClockInTime.setText(DateUtils.getSimpleDateFormat("hh:mm a", clockInCalendarTime.getTime()));
                    Log.d(TAG, "TimeStamp Clock In : " + clockInCalendarTime.getTimeInMillis());
                    Log.d(TAG, "TimeStamp Clock In hourOfDay : " + hourOfDay + " minute : " + minute);
                } else {
                    // Rebuilds the Calendar from the snapshot, so the field again matches the
                    // label that is still shown.
                    clockInCalendarTime = DateUtils.getCalendarTime(ClockInHour, ClockInMinutes);
                    Common.showAlertDialog(this, language.get("ClockInTimeLessThanClockOutTime", "Clock in time must require less than clock out time."), null, false);
                }
            }, ClockInHour, ClockInMinutes, false);

            // Localize the dialog button texts
            timePickerDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    // Button texts are set in onShow because the dialog's buttons exist only once
                    // it is shown.
                    timePickerDialog.getButton(DialogInterface.BUTTON_POSITIVE).setText(language.get("OK", "Ok")); // Set the positive button to "Ok"
                    timePickerDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setText(language.get("CANCEL", "Cancel")); // Set the negative button to "Cancel"
                    timePickerDialog.getButton(DialogInterface.BUTTON_NEUTRAL).setText(language.get("CANCEL", "Cancel")); // Set the neutral button to "Cancel"
                }
            });
            timePickerDialog.show();
        } else if (viewId == R.id.btnClockOutTime) {
            // Same snapshot as for clock-in; if the field were null, the fields would keep their
            // earlier values, starting at 0 (midnight).
            if (clockOutCalendarTime != null) {
                ClockOutHour = clockOutCalendarTime.get(Calendar.HOUR_OF_DAY);
                ClockOutMinutes = clockOutCalendarTime.get(Calendar.MINUTE);
            }
            TimePickerDialog timePickerDialog = new TimePickerDialog(SettingsActivity.this, (view2, hourOfDay, minute) -> {
                clockOutCalendarTime = DateUtils.getCalendarTime(hourOfDay, minute);
                // Here the new clock-out is checked against the current clock-in; for example,
                // with clock-in at 09:00, picking 08:30 is rejected.
                if (isWorkingHoursValid()) {
                    binding.btnClockOutTime.setText(DateUtils.getSimpleDateFormat("hh:mm a", clockOutCalendarTime.getTime()));
                    Log.d(TAG, "TimeStamp Clock Out : " + clockOutCalendarTime.getTimeInMillis());
                    Log.d(TAG, "TimeStamp Clock Out hourOfDay : " + hourOfDay + " minute : " + minute);
                } else {
                    clockOutCalendarTime = DateUtils.getCalendarTime(ClockOutHour, ClockOutMinutes);
                    Common.showAlertDialog(this, language.get("ClockOutTimeGreaterThanClockInTime.", "Clock out time must require greater than clock in time."), null, false);
                }

            }, ClockOutHour, ClockOutMinutes, false);


            // Localize the dialog button texts
            timePickerDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    timePickerDialog.getButton(DialogInterface.BUTTON_POSITIVE).setText(language.get("OK", "Ok")); // Set the positive button to "Ok"
                    timePickerDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setText(language.get("CANCEL", "Cancel")); // Set the negative button to "Cancel"
                    timePickerDialog.getButton(DialogInterface.BUTTON_NEUTRAL).setText(language.get("CANCEL", "Cancel")); // Set the neutral button to "Cancel"
                }
            });
            timePickerDialog.show();
        }
    }

    private void showHideRunOnlyWorkingHours() {
        // GONE rather than INVISIBLE, so the hidden time panel takes up no space.
        if (binding.runOnlyInWorkingHours.isChecked()) {
            binding.llayRunOnlyInWorkingHours.setVisibility(View.VISIBLE);
        } else {
            binding.llayRunOnlyInWorkingHours.setVisibility(View.GONE);
        }
    }

    private void showLocationAccuracy() {
        // The stored mode is read with the value from GetLocationUtils as its default.
        int locationAccuracyModes = SPreferences.getLocationAccuracyMode(SettingsActivity.this, GetLocationUtils.getLocationAccuracyMode(SettingsActivity.this));
        // mode 3 is the high accuracy (GPS based) mode
        if (locationAccuracyModes == 3) {
            binding.gpsBaseLocation.setChecked(true);
        } else {
            // Any mode other than 3 selects the network option; only one of the two options is set
            // checked here.
            binding.networkBaseLocation.setChecked(true);
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Hides the keyboard whenever the screen loses focus, so it does not stay over the next
        // screen.
        Utils.hideSoftKeyboard(this);
    }

}
