/*
 * UI and service helpers shared across screens. The dialog builders check that the Activity is
 * still alive before building anything, and they log exceptions instead of throwing.
 * isWorkingClockInOutTime compares the current time with the clock-in and clock-out times of day
 * stored in SPreferences. startVHService starts the upload foreground service and, when the
 * platform refuses that start, hands it to a WorkManager worker. The remaining methods recursively
 * enable or disable view trees, cap EditText length, and pad a view's bottom for the gesture
 * inset.
 */
package com.melreTia.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ForegroundServiceStartNotAllowedException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.work.OneTimeWorkRequest;
import androidx.work.OutOfQuotaPolicy;
import androidx.work.WorkManager;

import com.bugfender.sdk.MyBugfender;
import com.melreTia.services.UploadDataService;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.zendeto.androidlelibrary.ble.SmartDevice;
import com.zendeto.androidlelibrary.config.DateUtils;
import com.zendeto.androidlelibrary.config.SPreferences;
import com.zendeto.androidlelibrary.config.Utils;

import java.util.Calendar;
import java.util.Locale;

public class CommonUtils {
	private static final String TAG = CommonUtils.class.getName();
	/**
	 * A static field any caller can read or replace, so its value is shared across the whole
	 * process.
	 */
	public static SmartDevice smartDevice;
	/**
	 * Used as the header text in errorDialog and as the title fallback in successDialog.
	 */
	private static final String appName =  "Smart Cooler Installation";

	public static synchronized void showAlertDialog(Activity activity, String msg, String positiveBtStr, boolean isFinish) {
		try {
				// This first check avoids posting work for an activity that is already finishing.
				if (activity == null || activity.isFinishing())
				{
					return;
				}

				activity.runOnUiThread(() -> {

					// Checked again because the activity may start finishing between posting and
					// running. runOnUiThread runs the block at once when the caller is already on
					// the UI thread.
					if (activity == null || activity.isFinishing()) {
						return;
					}

					AlertDialog.Builder builder = new AlertDialog.Builder(activity);
					builder.setMessage(msg);
					builder.setCancelable(true);

					// A null label falls back to "OK".
					builder.setPositiveButton(positiveBtStr == null ? "OK" : positiveBtStr, (dialogInterface, i) -> {

								try {

									if (dialogInterface != null) {
										dialogInterface.dismiss();
									}

									// The activity is finished only when requested, and only after
									// the dialog is dismissed and the activity is still alive.
									if (isFinish && (activity != null && !activity.isFinishing())) {
										activity.finish();
									}

								} catch (Exception e) {
									MyBugfender.Log.e(TAG, e);
								}
							});
					AlertDialog alertDialog = builder.create();
					alertDialog.show();
				});

		} catch (Exception e) {
			MyBugfender.Log.e(TAG, e);
		}
	}

	/**
	 * Turns epoch milliseconds into a Calendar in the default time zone; returns null if that
	 * fails.
	 */
	private static Calendar getCalenderInstance(long dateTime) {
		try {
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(dateTime);
			return calendar;
		} catch (Exception e) {
			MyBugfender.Log.e(TAG, e);
		}
		return null;
	}

	/**
	 * Check working time clock in and out.
	 *
	 * @return <code>true</code> if within working time, otherwise <code>false</code>.
	 */
	public static boolean isWorkingClockInOutTime(Context context) {
		boolean isWorkingClockInOutTime = false;
		// Starts from today's date and copies in only the hour and minute of the stored clock-in
		// time, so the stored date is ignored. For example, a stored 09:30 on any day becomes
		// 09:30 today.
		Calendar clockInTime = Calendar.getInstance();
		clockInTime.set(Calendar.HOUR_OF_DAY, (getCalenderInstance(SPreferences.getWorkingClockInTime(context)).get(Calendar.HOUR_OF_DAY)));
		clockInTime.set(Calendar.MINUTE, (getCalenderInstance(SPreferences.getWorkingClockInTime(context)).get(Calendar.MINUTE)));
		// Seconds and milliseconds are zeroed so each bound falls exactly on its minute. The
		// current time keeps its seconds, so with clock-out 17:00, a time of 17:00:30 lies after
		// the bound.
		clockInTime.set(Calendar.SECOND, 0);
		clockInTime.set(Calendar.MILLISECOND, 0);

		Calendar clockOutTime = Calendar.getInstance();
		clockOutTime.set(Calendar.HOUR_OF_DAY, (getCalenderInstance(SPreferences.getWorkingClockOutTime(context)).get(Calendar.HOUR_OF_DAY)));
		clockOutTime.set(Calendar.MINUTE, (getCalenderInstance(SPreferences.getWorkingClockOutTime(context)).get(Calendar.MINUTE)));
		clockOutTime.set(Calendar.SECOND, 0);
		clockOutTime.set(Calendar.MILLISECOND, 0);

		Calendar calendar = Calendar.getInstance();

		if ((DateUtils.GreaterEqualDateTime(calendar.getTime(), clockInTime.getTime()))
				&& (DateUtils.LessEqualDateTime(calendar.getTime(), clockOutTime.getTime()))) {
			isWorkingClockInOutTime = true;
		}

		return isWorkingClockInOutTime;
	}

	public static void startVHService(Context context) {

		// Skipped when the service is already running, so it is not started twice.
		if (Utils.isServiceRunning(context, UploadDataService.class.getName())) {
			return;
		}

		try {
			context.startForegroundService(new Intent(context, UploadDataService.class));
		} catch (ForegroundServiceStartNotAllowedException e) {
			Log.w(TAG, "startVHService: foreground service blocked, scheduling via WorkManager");
			scheduleVHServiceViaWorkManager(context);
		} catch (Exception e) {
			Log.e(TAG, "startVHService: failed to start UploadDataService", e);
		}
	}

	private static void scheduleVHServiceViaWorkManager(Context context) {
		// Asked to run as expedited work; if the expedited quota is used up, it runs as regular
		// work instead of being dropped.
		OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(UploadDataServiceStartWorker.class)
				.setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
				.build();
		WorkManager.getInstance(context).enqueue(request);
	}

	public static synchronized void setViewAndChildrenEnabled(View view, boolean enabled)
	{
		try {
			// Sets the view itself before recursing, so every descendant at any depth gets the
			// same enabled state.
			view.setEnabled(enabled);
			if (view instanceof ViewGroup) {
				ViewGroup viewGroup = (ViewGroup) view;
				for (int index = 0; index < viewGroup.getChildCount(); index++) {
					View child = viewGroup.getChildAt(index);
					setViewAndChildrenEnabled(child, enabled);
				}

			}

		} catch (Exception e) {
			MyBugfender.Log.e(TAG, e);
		}

	}

	public static void setEditTextMaxLength(EditText editText, int maxLength) {

		if (editText == null) {
			return;
		}

		// setFilters replaces the whole filter array, so any other InputFilter already on the
		// EditText is removed.
		InputFilter[] FilterArray = new InputFilter[1];
		FilterArray[0] = new InputFilter.LengthFilter(maxLength);
		editText.setFilters(FilterArray);

	}

	public static synchronized void errorDialog(Activity activity, String dialogText, int centerIcon, DialogInterface.OnClickListener posBtnClick, String positiveBtnText, DialogInterface.OnClickListener negBtnClick, String negativeBtnText) {
		try {

			String dialogHeaderText;
			String dialogBodyText;
			String positiveButtonText = null;
			String negativeButtonText = null;

			if (centerIcon == -1) {
				dialogHeaderText = String.format
						(Locale.ENGLISH, "<b><font color='#280051'>%s</font></b>", appName);
			}

			dialogBodyText = dialogText;

			positiveButtonText = positiveBtnText;

			negativeButtonText = negativeBtnText;

			if (activity != null && !activity.isFinishing()) {

				MaterialAlertDialogBuilder alertDialogBuilder = new MaterialAlertDialogBuilder(activity);
				alertDialogBuilder.setTitle("");
				// The text is wrapped in a gray font tag and passed through Html.fromHtml
				// unescaped, so HTML in dialogText is rendered. The dialog cannot be cancelled, so
				// one of the buttons must close it.
				alertDialogBuilder
						.setMessage(Html.fromHtml("<font color='#5C5C5C'>" + dialogBodyText + "</font>"))
						.setPositiveButton(positiveButtonText, posBtnClick)
						.setNegativeButton(negativeButtonText, negBtnClick).setCancelable(false).show();
			}

		} catch (Exception e) {
			MyBugfender.Log.e(TAG, e);
		}

	}

	public static void successDialog(Activity activity, String dialogText, String message, String positiveBtnText, DialogInterface.OnClickListener posBtnClick, String negativeBtnText, DialogInterface.OnClickListener negBtnClick) {
		try {

			String dialogHeaderText = "";
			String positiveButtonText;
			String negativeButtonText = null;

			// A null or empty title falls back to appName.
			if (TextUtils.isEmpty(dialogText)) {
				dialogText = appName;
			}

			// The title is made bold and dark purple with HTML, which Html.fromHtml renders below.
			dialogHeaderText = String.format(Locale.ENGLISH, "<b><font color='#280051'>%s</font></b>", dialogText);

			positiveButtonText = positiveBtnText;

			negativeButtonText = negativeBtnText;

			// Both the alive check and the title text are settled before the builder is created.
			if (activity == null || activity.isFinishing()) {
				return;
			}

			MaterialAlertDialogBuilder alertDialogBuilder3 = new MaterialAlertDialogBuilder(activity);
			alertDialogBuilder3
					.setTitle(Html.fromHtml(dialogHeaderText))
					.setMessage(Html.fromHtml("<font color='#5C5C5C'>" + message + "</font>"))
					.setPositiveButton(positiveButtonText, posBtnClick)
					.setNegativeButton(negativeButtonText, negBtnClick)
					.setCancelable(false)
					.show();

		} catch (Exception e) {
			MyBugfender.Log.e(TAG, e);
		}
	}

	// Set window inset change
	public static void setOnApplyWindowInsetsListener(final View view){
		ViewCompat.setOnApplyWindowInsetsListener(view, (v, windowInsets) -> {
			Insets systemBarsInsets = windowInsets.getInsets(WindowInsetsCompat.Type.statusBars());
			// All padding is replaced: left, top and right become 0, and the bottom takes the
			// system-gesture bottom inset. The insets are returned without being consumed, so
			// child views still receive them.
			v.setPadding(0, 0, 0,
					windowInsets.getInsets(WindowInsetsCompat.Type.systemGestures()).bottom);
			return windowInsets;
		});
	}
}
