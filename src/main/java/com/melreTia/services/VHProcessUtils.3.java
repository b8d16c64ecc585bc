package com.melreTia.services;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import com.bugfender.sdk.MyBugfender;
import com.melreTia.common.CommonUtils;
import com.melreTia.main.Common;
import com.torneren.location.GetLocationUtils;
import com.torneren.thirdpartysdk.brivotec.BrivotecUtils;
import com.torneren.thirdpartysdk.brivotec.callback.BrivotecCallback;
import com.torneren.thirdpartysdk.brivotec.sqlite.SqLiteBrivotecModel;
import com.torneren.thirdpartysdk.thinc.ThincUtils;
import com.torneren.thirdpartysdk.thinc.callback.ThincCallback;
import com.torneren.thirdpartysdk.wellington.WellingtonUtils;
import com.torneren.thirdpartysdk.wellington.callback.WellingtonCallback;
import com.zendeto.androidlelibrary.ble.BluetoothLeScanner;
import com.zendeto.androidlelibrary.ble.ScannerCallback;
import com.zendeto.androidlelibrary.ble.SmartDevice;
import com.zendeto.androidlelibrary.ble.SmartDeviceCallback;
import com.zendeto.androidlelibrary.ble.SmartDeviceManager;
import com.zendeto.androidlelibrary.ble.SmartDeviceUtils;
import com.zendeto.androidlelibrary.config.Commands;
import com.zendeto.androidlelibrary.config.DateUtils;
import com.zendeto.androidlelibrary.config.SPreferences;
import com.zendeto.androidlelibrary.config.Utils;
import com.zendeto.androidlelibrary.localization.Language;
import com.zendeto.androidlelibrary.sqlite.SqLiteDeviceData;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class VHProcessUtils implements ScannerCallback, SmartDeviceCallback, WellingtonCallback, GetLocationUtils.LocationListenerUtils, ThincCallback, BrivotecCallback {
	private RemoteCommandUtils remoteCommandUtils = null;
	private String hubMacAddress = null;
	private byte[] hubMacAddressHex;

	public Handler mHandler;

	private BluetoothLeScanner mScanner;

	public int currentDeviceIndex = 0;

	//********************** Start - Thinc and Brivotec start

	private int currentThincDeviceIndex = 0;
	private int currentBrivotecDeviceIndex = 0;

	/**
	 * Nexo devices processed by the main process
	 */
	public List<SmartDevice> validDevices = new ArrayList<>();

	/**
	 * Thinc devices processed by the main process
	 */
	private List<SmartDevice> validThincDevices = new ArrayList<>();

	/**
	 * Brivotec devices processed by the main process
	 */
	private List<SmartDevice> validBrivotecDevices = new ArrayList<>();

	public Calendar lastActivity = null;
	private int defaultCommandTimeout = 10000;
	private boolean isVHRunning = false;

	public SmartDeviceManager connectionManager = null;
	private WellingtonUtils wellingtonUtils = null;

	private ThincUtils thincUtils = null;
	private BrivotecUtils brivotecUtils = null;

	private SmartDevice activeDevice = null;
	private String version = null;
	private GetLocationUtils getLocationUtils = null;
	private UploadDataService uploadDataService = null;

	/**
	 * Returns the owning service, not the application object, so the PendingIntent, the
	 * system-service lookup and startActivity below all use the service as their Context.
	 */
	private Context getApplicationContext() {
		return uploadDataService;
	}

	private UploadDataService getService() {
		return uploadDataService;
	}

	public VHProcessUtils(UploadDataService uploadDataService) {
		this.uploadDataService = uploadDataService;
	}

	private long lastDayChangeCheck = 0;
	private PendingIntent alarmIntent = null;
	private AlarmManager alarmManager = null;
	private long nextAlarmTime = 0;

	public void onCreate() {
		MyBugfender.Log.d("VHProcessUtils", "onCreate", 3);

		// A repeated onCreate only logs while the process is running, so scanner, managers and
		// alarm are created once per start.
		if (!isVHRunning) {
			isVHRunning = true;
			initWakeLock();
			// Every step runnable is posted to the service's main looper, so steps run one at a
			// time on the main thread.
			mHandler = new Handler(getService().getMainLooper());
			lastDayChangeCheck = 0;

			mScanner = new BluetoothLeScanner("VHProcessUtils", this, this.getApplicationContext(), true, SPreferences.getIsLimitLocation(getService()), true, true);
			connectionManager = new SmartDeviceManager(getService(), this, SPreferences.getSmartDeviceConnectionRetryEnable(getService()));
			remoteCommandUtils = new RemoteCommandUtils(getService(), this);

			lastActivity = Calendar.getInstance();
			currentStep = ProcessStep.idle;
			hubMacAddress = Utils.getWIFIMacAddress(getService());
			try {
				// If the MAC cannot be parsed, an empty array is kept, so this field is never null
				// after onCreate.
				hubMacAddressHex = Utils.hexToBytes(hubMacAddress);
			} catch (Exception e) {
				MyBugfender.Log.e("VHProcessUtils", e);
				hubMacAddressHex = new byte[0];
			}

			try {
				// version stays null if the package lookup fails.
				version = getService().getPackageManager().getPackageInfo(getService().getPackageName(), 0).versionName;
			} catch (Exception e) {
				MyBugfender.Log.e("VHProcessUtils", "Version name not found", e);
			}

			sendUpdate("Service initialized", true);

			getLocationUtils = new GetLocationUtils(getService(), true, true, true);
			getLocationUtils.setLocationListenerUtils(this);
			getLocationUtils.onCreate();

			wellingtonUtils = new WellingtonUtils();
			wellingtonUtils.onCreate(getService(), this);

			thincUtils = new ThincUtils();
			thincUtils.onCreate(getService(), this);

			brivotecUtils = new BrivotecUtils();
			brivotecUtils.onCreate(getService(), true, this);

			// The alarm must be initialised before onStartCommand, because setAlarmTimer uses
			// alarmIntent and alarmManager; if they were null, the scheduling exception would only
			// be logged and no next run would be set.
			initAlarmTimer();
			onStartCommand();
		} else {
			MyBugfender.Log.d("VHProcessUtils", "onCreate VH Already Running", 4);
		}
	}

	private void onStartCommand() {
		// A wake lock is taken here only below Marshmallow.
		if (!Utils.isMarshmallowAndOnwardOS()) {
			acquireWakeLock();
		}
		if (canRunService(getService()) && isVHRunning()) {
			MyBugfender.Log.d("VHProcessUtils", "onStartCommand isVHRunning :" + isVHRunning, 4);
			sendUpdate("VH Service scheduled", true);

			// The next alarm is set before this cycle starts, so the cycle after it stays
			// scheduled even if this one stalls.
			setAlarmTimer();
			if (SPreferences.getRunOnlyInWorkingHours(getService())) {
				if (CommonUtils.isWorkingClockInOutTime(getService())) {
					// startThread runs directly on the calling thread, not through mHandler.
					startThread.run();
					MyBugfender.Log.d("VHProcessUtils", "Current Time in Between Working Hours Clock In Time and Clock Out Time.", 3);
				} else {
					MyBugfender.Log.d("VHProcessUtils", "Current Time Not in Between Working Hours Clock In Time and Clock Out Time.", 3);
					// Outside working hours no scan is done; the cycle jumps straight to
					// reschedule.
					currentStep = ProcessStep.reschedule;
					mHandler.post(executeCurrentStep);
				}
			} else {
				startThread.run();
			}
		} else {
			MyBugfender.Log.d("VHProcessUtils", "onStartCommand canRunService is false Let's Stop Service", 4);
			onDestroy();
		}
	}

	public boolean isVHRunning() {
		return isVHRunning;
	}

	/**
	 * The isVHRunning guard makes repeated onDestroy calls no-ops, so teardown runs once per
	 * start.
	 */
	public void onDestroy() {
		if (isVHRunning) {
			try {
				cancelAlarmTimer();
				releaseWakeLock();
				isVHRunning = false;

				if (getLocationUtils != null) {
					getLocationUtils.onDestroy();
				}

				if (wellingtonUtils != null) {
					wellingtonUtils.onDestroy();
				}

				if (thincUtils != null) {
					thincUtils.onDestroy();
				}

				if (brivotecUtils != null) {
					brivotecUtils.onDestroy();
				}

				if (mScanner != null) {
					mScanner.stopScanDevice();
					mScanner.onDestroy();
				}
				
				if (connectionManager != null) {
					connectionManager.onDestroy();
				}

				if (mHandler != null) {
					// Drops every pending step, including self-reposts and timeouts, so nothing
					// runs after teardown.
					mHandler.removeCallbacksAndMessages(null);
				}

				if (remoteCommandUtils != null) {
					remoteCommandUtils.onDestroy();
				}

				Common.clearVirtualHubList();

				activeDevice = null;
				currentStep = ProcessStep.idle;
				sendUpdate("Service stopped", true);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Set again so the flag is cleared even if teardown threw before the earlier
			// assignment.
			isVHRunning = false;
		}
	}

	private FinalStatus finalStatus;

	//********************* Next Step & Execute Current Step
	public enum ProcessStep {
		idle,
		scanDevices,
		updateDeviceList,
		downloadDeviceData, // Nexo Steps Start
		downloadWellingtonData, // Wellington Steps Start
		downloadThincData,
		downloadBrivotecData,
		uploadNexoData, // Upload Data Steps Start
		uploadElstatData,
		uploadBrivotecData,
		uploadThincData,
		uploadWellingtonData,
		uploadDeviceData,
		uploadRemoteCommandData,
		uploadPings,
		uploadWellingtonDevicePings, // Wellington
		uploadThincDevicePings,
		uploadBrivotecDevicePings,
		uploadNexoDevicePings,
		uploadImages,
		uploadFactorySetupData,
		checkForUpdate,
		reschedule,
	}

	//********************* Start Thinc Unit
	private Runnable downloadThincData = new Runnable() {
		@Override
		public void run() {
			MyBugfender.Log.d("VHProcessUtils", "downloadThincData", 4);
			try {
				// Any open Nexo connection is dropped before the Thinc connect is attempted.
				if (connectionManager != null && !connectionManager.isDisconnected()) {
					connectionManager.disconnect(false);
				}

				if (validThincDevices.size() > currentThincDeviceIndex) {
					lastActivity = Calendar.getInstance();
					SmartDevice device = validThincDevices.get(currentThincDeviceIndex);
					activeDevice = device;

					if (device != null) {
                        finalStatus = FinalStatus.Connecting;
                        sendUpdate(Language.getInstance().get("Connecting", "Connecting") + "...", true);

                        // The address and attempt counter are set only when no address is held, so
                        // calls made while an address is held keep the existing count.
                        if (TextUtils.isEmpty(ThincLastMacAddress)) {
							ThincLastMacAddress = device.getAddress().trim();
							ThincReconnectAttempts = 0;
						}

						thincUtils.Connect(device, Utils.getWhiteListDeviceModel(getApplicationContext(), device.getAddress()));
						// Returns without posting nextStep; this runnable does not advance the
						// step after a connect attempt.
						return;
					}
				}
			} catch (Exception e) {
				MyBugfender.Log.e("VHProcessUtils", e);
			}

			// An index past the list end, a null entry or an exception all reach here, so the
			// cycle moves on instead of stopping.
			activeDevice = null;
			// A mismatched step is only logged; nextStep is still posted.
			if (currentStep != ProcessStep.downloadThincData) {
				MyBugfender.Log.d("VHProcessUtils", "Invalid step " + "currentStep : " + currentStep.toString(), 4);
			}

			mHandler.post(nextStep);
			MyBugfender.Log.d("VHProcessUtils", "Next Step Execute", 4);
		}
	};

	private int FailureThincDeviceDataSkipCount = 0;
	private int ThincReconnectAttempts = 0;
	private String ThincLastMacAddress = null;

	//********************** End Thinc Unit

	//********************** Start Brivotec Unit
	private Runnable downloadBrivotecData = new Runnable() {
		@Override
		public void run() {
			MyBugfender.Log.d("VHProcessUtils", "downloadBrivotecData", 4);
			try {
				if (connectionManager != null && !connectionManager.isDisconnected()) {
					connectionManager.disconnect(false);
				}

				if (validBrivotecDevices.size() > currentBrivotecDeviceIndex) {
					lastActivity = Calendar.getInstance();
					SmartDevice device = validBrivotecDevices.get(currentBrivotecDeviceIndex);
					activeDevice = device;

					if (device != null) {
                        finalStatus = FinalStatus.Connecting;
                        sendUpdate(Language.getInstance().get("Connecting", "Connecting") + "...", true);

                        // Same rule as Thinc: the counter resets only when no Brivotec address is
                        // held.
                        if (TextUtils.isEmpty(BrivotecLastMacAddress)) {
							BrivotecLastMacAddress = device.getAddress().trim();
							BrivotecReconnectAttempts = 0;
						}
						brivotecUtils.Connect(device, Utils.getWhiteListDeviceModel(getApplicationContext(), device.getAddress()));
						return;
					}
				}
			} catch (Exception e) {
				MyBugfender.Log.e("VHProcessUtils", e);
			}

			activeDevice = null;
			if (currentStep != ProcessStep.downloadBrivotecData) {
				MyBugfender.Log.d("VHProcessUtils", "Invalid step currentStep : " + currentStep.toString(), 4);
			}

			mHandler.post(nextStep);
			MyBugfender.Log.d("VHProcessUtils", "Next Step Execute", 4);
		}
	};

	/**
	 * Brivotec upload variable start
	 */
	private List<SqLiteBrivotecModel> uploadBrivotecDeviceDatalist = new ArrayList<SqLiteBrivotecModel>();
	private int UploadBrivotecDeviceDataIndex = 0;
	private int FailureBrivotecDeviceDataSkipCount = 0;
	private int BrivotecReconnectAttempts = 0;
	private String BrivotecLastMacAddress = null;

	/**
	 * Brivotec upload variable end
	 */

	//********************** End Brivotec Unit

	//********************** Start Nexo Unit [Old]
	private int failureNexoDeviceDataSkipCount = 0;
	private int failureElstatDeviceDataSkipCount = 0;
	/**
	 * Connects to the next device, skipping devices that have nothing to download
	 */
	private Runnable downloadDeviceData = new Runnable() {
		@Override
		public synchronized void run() {
			// With no connection manager, the method goes straight to nextStep.
			if (connectionManager != null) {
				MyBugfender.Log.d("VHProcessUtils", "downloadDeviceData currentDeviceIndex : " + currentDeviceIndex, 4);
				if (!connectionManager.isDisconnected()) {
					connectionManager.disconnect(false);
				}

				int size = validDevices.size();

				if (currentDeviceIndex < size) {
					lastActivity = Calendar.getInstance();
					SmartDevice device = validDevices.get(currentDeviceIndex);
					activeDevice = device;

					if (device != null) {
						// Remote commands are looked up by cloud address when present, otherwise
						// by BLE address.
						remoteCommandUtils.fetchAllRemoteCommandList(TextUtils.isEmpty(device.getCloudAddress()) ? device.getAddress() : device.getCloudAddress());
						//Image
						IsImageAvailable = device.isImageDataAvailable();
						// A device is skipped only when it has no remote commands, no event data
						// and no image data.
						boolean isNotDownloadData = remoteCommandUtils.getRemoteCommandsCount() <= 0 && !device.isEventDataAvailable() && !IsImageAvailable;
						if (isNotDownloadData) {
							finalStatus = FinalStatus.SkippedNoData;
							sendUpdate(Utils.properCaseToSentence(finalStatus.toString()), true);
							updateFinalStatus(device, Utils.properCaseToSentence(finalStatus.toString()));

							// Each skip is a separate handler message rather than recursion. With
							// three devices that have nothing to download, this runnable is posted
							// three times and then reaches nextStep.
							currentDeviceIndex++;
							MyBugfender.Log.d("VHProcessUtils", "downloadDeviceData SkippedNoData currentDeviceIndex : " + currentDeviceIndex, 4);
							mHandler.post(downloadDeviceData);
						} else {
							if (connectionManager != null) {
								connectionManager.connect(device);
							}
						}
						// Also returns after connect, so nextStep is not posted while a connection
						// is pending.
						return;
					}
				}
			}

			if (currentStep != ProcessStep.downloadDeviceData) {
				MyBugfender.Log.d("VHProcessUtils", "Invalid step" + " currentStep : " + currentStep.toString(), 4);
			}

			mHandler.post(nextStep);
			MyBugfender.Log.d("VHProcessUtils", "Next Step Execute", 4);
		}
	};

	/**
	 * Nexo Device upload variable start
	 */
	private List<SqLiteDeviceData> uploadDeviceDatalist = new ArrayList<SqLiteDeviceData>();
	private int UploadDeviceDataIndex = 0;
	private int FailureSkipCount = 0;
	/**
	 * Nexo Device upload variable end
	 */

	//********************** End Nexo Unit
	private Commands mCurrentCommand = null;

	public Runnable cancelCommand = () -> {
		MyBugfender.Log.d("VHProcessUtils", "cancelCommand", 4);
		sendUpdate(mCurrentCommand != null ? mCurrentCommand.toString() + ": Timed out" : "cancelCommand", true);

		if (!remoteCommandUtils.isCancelCommand(mCurrentCommand)) {
			disconnect(true);
		}
	};
	//********************** Start remote command
	private int statusId = 0;
	//********************** End remote command

	private boolean IsImageAvailable = false;
	private boolean IsImageDownloaded = false;
	private boolean IsEventDataAvailable = false;
	private boolean IsEventDataDownloaded = false;

	public ProcessStep currentStep = ProcessStep.idle;

	private void setDeviceTime() {
		MyBugfender.Log.d("VHProcessUtils", "setDeviceTime", 4);
		if (connectionManager != null) {
			sendUpdate("Setting clock", true);
			executeCommand(Commands.SET_REAL_TIME_CLOCK, SmartDeviceUtils.getCurrentTimeUtc(connectionManager.getDevice()), defaultCommandTimeout);
		}
	}

	//********************** Start - Alarm code
	/**
	 * Service frequency preference (minutes) in milliseconds
	 */
	private Integer getServiceFrequency() {
		// The preference is in minutes; 60000 converts it to milliseconds, so 5 gives 300000.
		return SPreferences.getServiceFrequency(getService()) * 60000;
	}

	public static final boolean canRunService(Context context) {
		// All of user name, password and BdToken must be non-empty, the user must not be logged
		// out, and run-as-service must be on.
		if (!TextUtils.isEmpty(SPreferences.getUserName(context)) && !TextUtils.isEmpty(SPreferences.getPassword(context)) && !TextUtils.isEmpty(SPreferences.getBdToken(context)) && !SPreferences.getIsLogout(context) &&
				SPreferences.getRunAsService(context)) {
			return true;
		}
		return false;
	}

	/**
	 * Cancels the pending alarm and runs at once; alarmFire then schedules the next run from now.
	 */
	public synchronized void resetAlarm() {
		cancelAlarmTimer();
		alarmFire();
	}

	private void initAlarmTimer() {
		try {
			Intent alarmIntentTmp = new Intent("ovte.Alarm.Fire.Action");
			int flag = PendingIntent.FLAG_UPDATE_CURRENT;
			// From Android 12 a mutability flag is required; here FLAG_IMMUTABLE replaces
			// FLAG_UPDATE_CURRENT rather than being combined with it.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
				flag = PendingIntent.FLAG_IMMUTABLE;
			}
			// The action and request code 100 identify this PendingIntent, so cancelAlarmTimer and
			// later setAlarmTimer calls reuse and replace the same alarm instead of stacking new
			// ones.
			alarmIntent = PendingIntent.getBroadcast(getApplicationContext(), 100, alarmIntentTmp, flag);
			alarmManager = (AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE);
		} catch (Exception e) {
			MyBugfender.Log.e("VHProcessUtils", e);
		}
	}

	private void cancelAlarmTimer() {
		try {
			if (alarmIntent != null && alarmManager != null) {
				alarmManager.cancel(alarmIntent);
			}
		} catch (Exception e) {
			MyBugfender.Log.e("VHProcessUtils", e);
		}
	}

	private void setAlarmTimer() {
		try {
			if (canRunService(getService()) && isVHRunning()) {
				// The next run is counted from now. With a frequency of 15 it is 900000 ms (15
				// minutes) after this call.
				nextAlarmTime = Calendar.getInstance().getTimeInMillis() + getServiceFrequency();
				MyBugfender.Log.d("VHProcessUtils", "setAlarmTimer Next Scheduled Time : " + DateUtils.getDateFormat("dd-MM-yyyy HH:mm:ss", new Date(nextAlarmTime)), 4);

				// setAlarmClock fires even in Doze idle. The other branch uses an exact alarm that
				// is allowed while idle.
				if (SPreferences.getBypassDozeMode(getService())) {
					AlarmManager.AlarmClockInfo info = new AlarmManager.AlarmClockInfo(nextAlarmTime, alarmIntent);
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
						// From Android 12 exact alarm-clock scheduling needs the user's
						// permission. Without it, the settings screen is opened and no alarm is
						// set on this pass.
						if (alarmManager.canScheduleExactAlarms()) {
							alarmManager.setAlarmClock(info, alarmIntent);
						} else {
							Intent intent = new Intent(android.provider.Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM);
							// Starting an activity from a service Context requires
							// FLAG_ACTIVITY_NEW_TASK.
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							getApplicationContext().startActivity(intent);
						}
					} else {
						alarmManager.setAlarmClock(info, alarmIntent);
					}
				} else {
					// setExactAndAllowWhileIdle() schedules an alarm to go off at the exact time
					alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, nextAlarmTime, alarmIntent);
				}
			} else {
				MyBugfender.Log.d("VHProcessUtils", "setAlarmTimer canRunService is false Let's Stop Service", 4);
				// If the run conditions no longer hold, the whole process is torn down instead of
				// rescheduled.
				onDestroy();
			}
		} catch (Exception e) {
			MyBugfender.Log.e("VHProcessUtils", e);
		}
	}

	public void alarmFire() {
		if (canRunService(getService()) && isVHRunning()) {
			// As in onStartCommand, the next alarm is set before running, but no wake lock is
			// taken here.
			setAlarmTimer();
			if (SPreferences.getRunOnlyInWorkingHours(getService())) {
				if (CommonUtils.isWorkingClockInOutTime(getService())) {
					startThread.run();
					MyBugfender.Log.d("VHProcessUtils", "alarmFire Current Time in Between Working Hours Clock In Time and Clock Out Time.", 3);
				} else {
					MyBugfender.Log.d("VHProcessUtils", "alarmFire Current Time Not in Between Working Hours Clock In Time and Clock Out Time.", 3);
					currentStep = ProcessStep.reschedule;
					mHandler.post(executeCurrentStep);
				}
			} else {
				startThread.run();
			}
		} else {
			MyBugfender.Log.d("VHProcessUtils", "alarmFire canRunService is false Let's Stop Service", 4);
			onDestroy();
		}
	}

	//********************** End - Alarm code
}
