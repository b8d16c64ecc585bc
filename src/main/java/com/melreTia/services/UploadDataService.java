/*
 * Runs a started service that keeps one ongoing notification, listens for system broadcasts and
 * in-app local broadcasts, and turns them into calls on a VHProcessUtils, a LoginManager or a
 * VersionCheckManager. onCreate builds the notification, registers both receivers and creates the
 * VHProcessUtils, and onDestroy releases them again. The three helpers sit in static fields, so
 * they are shared across service instances, and each new login or version check destroys the
 * previous one first. Connectivity changes and the auto-login broadcast both lead to
 * InternetChangeAction, which starts a login from stored credentials.
 */
package com.melreTia.services;

import android.Manifest;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bugfender.sdk.MyBugfender;
import com.melreTia.main.Login;
import com.melreTia.main.R;
import com.melreTia.manager.LoginManager;
import com.melreTia.manager.VersionCheckManager;
import com.zendeto.androidlelibrary.config.SPreferences;
import com.zendeto.androidlelibrary.config.Utils;

public class UploadDataService extends Service {
    /**
     * Bound to the main looper in onCreate; it is used only to delay the wrong-credentials
     * notification.
     */
    private Handler mHandler = null;
    /**
     * Static and replaced on every login request; it is null when no login manager exists or after
     * a stop action.
     */
    private static LoginManager mLoginManager;
    private static VersionCheckManager mVersionCheckManager;
    /**
     * Created in onCreate and overwritten by each new service instance; the receivers check it for
     * null before each use.
     */
    private static VHProcessUtils vhProcessUtils;
    private static final String TAG = "UploadDataService";
    /**
     * Set on each start command and read only by onTimeout to log how long the service ran.
     */
    private long startTime = 0;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service is only started.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        MyBugfender.Log.d(TAG, "onCreate", 4);
        mHandler = new Handler(getMainLooper());
        // The first call creates the channel and builder and tries to move the service to the
        // foreground.
        showNotification(null, "Service initialized", 0, 0, false);
        RegisterBroadCastReceiver();
        RegisterLocationBroadCastReceiver();
        vhProcessUtils = new VHProcessUtils(this);
        vhProcessUtils.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startTime = System.currentTimeMillis();
        MyBugfender.Log.d(TAG, "onStartCommand", 4);
        // START_STICKY asks the system to recreate the service after it is killed, which runs
        // onCreate again.
        return Service.START_STICKY;
    }

    private void RegisterBroadCastReceiver() {
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts from the system or this app.
        ContextCompat.registerReceiver(this, broadCastReceiver, VHIntentFilter(), ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    private void UnRegisterBroadCastReceiver() {
        // Paired with the registration in onCreate and called only from onDestroy.
        unregisterReceiver(broadCastReceiver);
    }

    private static IntentFilter VHIntentFilter() {
        IntentFilter mIntentFilter = new IntentFilter();
        mIntentFilter.addAction("ovte.Alarm.Fire.Action");
        mIntentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        mIntentFilter.addAction(Intent.ACTION_TIME_CHANGED);
        mIntentFilter.addAction(Intent.ACTION_DATE_CHANGED);
        mIntentFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        return mIntentFilter;
    }

    private BroadcastReceiver broadCastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                // Alarm broadcasts are passed to the process helper, which does the scheduled
                // work.
                if ("ovte.Alarm.Fire.Action".equals(intent.getAction())) {
                    MyBugfender.Log.d(TAG, "onReceive: Alarm Executed", 4);
                    if (vhProcessUtils != null) {
                        vhProcessUtils.alarmFire();
                    }
                } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                    MyBugfender.Log.d(TAG, "onReceive: CONNECTIVITY_ACTION Internet " + (Utils.isNetworkAvailable(UploadDataService.this) ? "Connected" : "Not Connected"), 4);
                    // A connectivity change may start an auto-login, but only when
                    // InternetChangeAction finds a network.
                    InternetChangeAction();
                } else if (Intent.ACTION_TIME_CHANGED.equals(intent.getAction()) || Intent.ACTION_DATE_CHANGED.equals(intent.getAction()) || Intent.ACTION_TIMEZONE_CHANGED.equals(intent.getAction())) {
                    MyBugfender.Log.d(TAG, "onReceive: TIME_CHANGED :  " + intent.getAction(), 4);
                    if (vhProcessUtils != null) {
                        // Any change of time, date or time zone resets the alarm.
                        vhProcessUtils.resetAlarm();
                    }
                }
            }
        }
    };

    private LocalBroadcastManager broadcastManager=null;

    private void RegisterLocationBroadCastReceiver() {
        // LocalBroadcastManager delivers only intents sent within this process.
        broadcastManager = LocalBroadcastManager.getInstance(this);
        broadcastManager.registerReceiver(localBroadCastReceiver, LocalVHIntentFilter());
    }

    private void UnRegisterLocationBroadCastReceiver() {
        // Guarded because the manager is set only once registration has run.
        if(broadcastManager!=null)
        broadcastManager.unregisterReceiver(localBroadCastReceiver);
    }

    private static IntentFilter LocalVHIntentFilter() {
        IntentFilter mIntentFilter = new IntentFilter();
        mIntentFilter.addAction("ovte.VH.Start.Action");
        mIntentFilter.addAction("ovte.VH.Stop.Action");
        mIntentFilter.addAction("ovte.VH.Stop.Start.Action");
        mIntentFilter.addAction("vhlite.VH.VibrateSound.Action");
        mIntentFilter.addAction("ovte.auto.Login.Action");
        mIntentFilter.addAction("com.melreTia.manager.LoginAction");
        mIntentFilter.addAction("com.melreTia.manager.StopLoginAction");
        mIntentFilter.addAction("com.melretia.manager.VersionCheckManagerAction");
        mIntentFilter.addAction("vhlite.AppUpdate.Action");
        mIntentFilter.addAction("com.melretia.manager.UserInvalidAction");
        return mIntentFilter;
    }

    private BroadcastReceiver localBroadCastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                if ("ovte.VH.Start.Action".equals(intent.getAction())) {
                    MyBugfender.Log.d(TAG, "onReceive: VH Start", 4);
                    if (vhProcessUtils != null) {
                        // Start calls onCreate again on the existing helper instead of creating a
                        // new object.
                        vhProcessUtils.onCreate();
                    }
                } else if ("ovte.VH.Stop.Action".equals(intent.getAction())) {
                    MyBugfender.Log.d(TAG, "onReceive: VH Stop", 4);
                    if (vhProcessUtils != null) {
                        vhProcessUtils.onDestroy();
                    }
                } else if ("ovte.VH.Stop.Start.Action".equals(intent.getAction())) {
                    MyBugfender.Log.d(TAG, "onReceive: VH Stop Start", 4);
                    if (vhProcessUtils != null) {
                        // Stop-then-start reuses the same helper, destroying and recreating its
                        // state in that order.
                        vhProcessUtils.onDestroy();
                        vhProcessUtils.onCreate();
                    }
                } else if ("vhlite.VH.VibrateSound.Action".equals(intent.getAction())) {
                    MyBugfender.Log.d(TAG, "onReceive: VH VIBRATE_SOUND", 4);
                    if (vhProcessUtils != null) {
                        vhProcessUtils.Vibrate(true, true);
                    }
                } else if ("ovte.auto.Login.Action".equals(intent.getAction())) {
                    MyBugfender.Log.d(TAG, "onReceive: AUTO_LOGIN_ACTION Internet " + (Utils.isNetworkAvailable(UploadDataService.this) ? "Connected" : "Not Connected"), 4);
                    InternetChangeAction();
                } else if ("com.melreTia.manager.LoginAction".equals(intent.getAction())) {
                    // Missing extras fall back to false for flags, 0 for the prefix index and null
                    // for the user name and password.
                    handleLoginAction(UploadDataService.this, intent.getBooleanExtra("extra_ShowProgressDialog_Enable", false), intent.getStringExtra("extra_UserName"), intent.getStringExtra("extra_Password"), intent.getIntExtra("extra_Prefix_Index", 0),
                            intent.getBooleanExtra("extra_ReleaseData_Enable", false),
                            intent.getBooleanExtra("extra_Login_Enable", false),
                            intent.getBooleanExtra("extra_Localization_Enable", false),
                            intent.getBooleanExtra("extra_UploadOfflineAssociationData_Enable", false),
                            intent.getBooleanExtra("extra_SmartDeviceType_Enable", false),
                            intent.getBooleanExtra("extra_RemoteCommand_Enable", false),
                            intent.getBooleanExtra("extra_UnassignedDevices_Enable", false),
                            intent.getBooleanExtra("extra_WhiteList_Enable", false),
                            intent.getBooleanExtra("extra_InfoBD_Enable", false));
                } else if ("com.melreTia.manager.StopLoginAction".equals(intent.getAction())) {
                    MyBugfender.Log.i(TAG, "Login stop action received", 3);
                    if (mLoginManager != null) {
                        // The manager is destroyed and cleared, so a later login action builds a
                        // fresh one.
                        mLoginManager.onDestroy();
                        mLoginManager = null;
                    }
                } else if ("com.melretia.manager.VersionCheckManagerAction".equals(intent.getAction())) {
                    handleVersionCheckAction(UploadDataService.this, intent.getBooleanExtra("extra_ShowProgressDialog_Enable", false));
                } else if ("vhlite.AppUpdate.Action".equals(intent.getAction())) {
                    showNotification("Mandatory Update", "Update app and login again...", 0, 0, false);
                } else if ("com.melretia.manager.UserInvalidAction".equals(intent.getAction())) {
                    // Before onCreate sets the handler, this notice is dropped.
                    if (mHandler != null) {
                        // Shown after 2000 ms on the main thread, replacing the current text of
                        // the single service notification.
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showNotification("Wrong Credentials", "Wrong credentials, Please login with valid credentials.", 0, 0, false);
                            }
                        }, 2000);
                    }
                }
            }
        }
    };

    private void handleVersionCheckAction(UploadDataService mUploadDataService, boolean isShowProgressDialog) {
        MyBugfender.Log.i(TAG, "VersionCheckManager action received", 4);
        // At most one version check exists; any earlier one is destroyed before the new one is
        // built.
        if (mVersionCheckManager != null) {
            mVersionCheckManager.onDestroy();
            mVersionCheckManager = null;
        }
        mVersionCheckManager = new VersionCheckManager(mUploadDataService, isShowProgressDialog);
    }

    private void handleLoginAction(UploadDataService mUploadDataService, boolean isShowProgressDialog, String UserName, String Password, int PrefixIndex, boolean isReleaseData, boolean isLogin, boolean isLocalization, boolean isUploadOfflineAssociationData, boolean isSmartDeviceType, boolean isRemoteCommand, boolean isUnassignedDevices, boolean isWhiteList, boolean isInfoBD) {
        MyBugfender.Log.i(TAG, "Login action received", 4);

        // At most one login manager exists at a time; a new request always replaces the old one
        // after calling its onDestroy.
        if (mLoginManager != null) {
            mLoginManager.onDestroy();
            mLoginManager = null;
        }
        mLoginManager = new LoginManager(mUploadDataService, isShowProgressDialog, UserName, Password, PrefixIndex, isReleaseData, isLogin, isLocalization, isUploadOfflineAssociationData, isSmartDeviceType, isRemoteCommand, isUnassignedDevices, isWhiteList, isInfoBD);
    }

    private String CONTENT_INFO = "VirtualHub Service";
    private CharSequence VERBOSE_NOTIFICATION_CHANNEL_NAME = "VirtualHub Service";
    /**
     * The channel id and NOTIFY_ID are shared by startForeground and notify, so every update
     * replaces the same notification.
     */
    private String CHANNEL_ID = "50";
    private androidx.core.app.NotificationCompat.Builder mNotificationBuilder = null;
    private boolean isStartForeground = false;
    private int NOTIFY_ID = 1;

    /**
     * Updates the single service notification with a title and message, and with a progress bar
     * when isIndicator is set; it is synchronized because it can be called from several places and
     * mutates the shared builder.
     */
    public synchronized void showNotification(String title, String message, int i, int iMax, boolean isIndicator) {
        try {
            // The channel and builder are made once, on the first call, and reused for every later
            // update.
            if (mNotificationBuilder == null) {
                NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, VERBOSE_NOTIFICATION_CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
                notificationChannel.enableVibration(false);
                NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                if (notificationManager != null) {
                    notificationManager.createNotificationChannel(notificationChannel);
                }

                mNotificationBuilder = new NotificationCompat.Builder(this, CHANNEL_ID);
                mNotificationBuilder.setSmallIcon(R.drawable.inner_logo);
                mNotificationBuilder.setContentInfo(CONTENT_INFO);
                mNotificationBuilder.setAutoCancel(false);
                mNotificationBuilder.setPriority(NotificationCompat.PRIORITY_HIGH);
                mNotificationBuilder.setVibrate(null);
                mNotificationBuilder.setOnlyAlertOnce(true);
                mNotificationBuilder.setOngoing(true);
            }
            mNotificationBuilder.setNumber(0);

            int Progress;
            if (isIndicator) {
                mNotificationBuilder.setContentTitle(title);
                // a zero index is shown as the first step
                float p = ((float) (i == 0 ? i + 1 : i) / (float) iMax) * 100;
                Progress = (int) p;
                MyBugfender.Log.d(TAG, "Index : " + i + ", Count : " + iMax + ", Percentage : " + Progress, 4);
                // With i=0 and iMax=4 the percentage is 1/4*100=25, so the text reads "message
                // (25%)"; with i=4 it reads "message Complete" and the bar is removed. With iMax=0
                // the float division gives infinity rather than throwing, and i>=iMax picks the
                // Complete branch.
                if (i >= iMax) {
                    mNotificationBuilder.setContentText(String.format("%s Complete", message));
                    mNotificationBuilder.setProgress(0, 0, false);
                    mNotificationBuilder.setContentIntent(getHomePendingIntent());
                } else {
                    mNotificationBuilder.setContentText(String.format("%s (%s", message, Progress) + "%)");
                    // The bar uses the raw index, so i=0 shows an empty bar even though the text
                    // shows the first step.
                    mNotificationBuilder.setProgress(iMax, i, false);
                    mNotificationBuilder.setContentIntent(getHomePendingIntent());
                }
            } else {
                mNotificationBuilder.setContentTitle(title);
                mNotificationBuilder.setContentText(message);
                mNotificationBuilder.setProgress(0, 0, false);
            }
            mNotificationBuilder.setContentIntent(getHomePendingIntent());
            // Once in the foreground, later calls only repost the notification under the same id.
            if (isStartForeground) {
                NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                notificationManager.notify(NOTIFY_ID, mNotificationBuilder.build());
            } else {
                try {
                    // the foreground service is only started once location permission is granted
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        // From API 34 the foreground call must name service types, here location
                        // and connected device.
                        if (android.os.Build.VERSION.SDK_INT >= 34) {
                            startForeground(NOTIFY_ID, mNotificationBuilder.build(), ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION | ServiceInfo.FOREGROUND_SERVICE_TYPE_CONNECTED_DEVICE);
                        } else {
                            startForeground(NOTIFY_ID, mNotificationBuilder.build());
                        }
                        isStartForeground = true;
                    }
                } catch (Exception ex) {
                    // This RuntimeException is caught by the outer catch below and logged, so a
                    // failed start does not crash the service.
                    throw new RuntimeException(ex);
                }
            }
        } catch (Exception ex) {
            MyBugfender.Log.e(TAG, ex);
        }
    }

    /**
     * Builds the tap action that opens the Login screen in a new task with the key_vh extra set to
     * true.
     */
    private PendingIntent getHomePendingIntent() {
        Intent mIntent = new Intent(this, Login.class);
        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mIntent.putExtra("key_vh", true);
        int flag;
        // From Android S a mutability flag is required, so FLAG_IMMUTABLE is used there; older
        // versions use FLAG_UPDATE_CURRENT.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            flag = PendingIntent.FLAG_IMMUTABLE;
        } else {
            flag = PendingIntent.FLAG_UPDATE_CURRENT;
        }
        // Request code 0 is used on every call, so all calls refer to the same pending intent.
        return PendingIntent.getActivity(this, 0, mIntent, flag);
    }

    @Override
    public void onDestroy() {
        // Managers are destroyed first, then the receivers are unregistered, so no broadcast can
        // start new work while the helper is shut down.
        MyBugfender.Log.d(TAG, "onDestroy", 4);
        if (mLoginManager != null) {
            mLoginManager.onDestroy();
            mLoginManager = null;
        }
        if (mVersionCheckManager != null) {
            mVersionCheckManager.onDestroy();
            mVersionCheckManager = null;
        }
        UnRegisterBroadCastReceiver();
        UnRegisterLocationBroadCastReceiver();
        if (vhProcessUtils != null) {
            // The static helper is destroyed but not cleared, so a later instance overwrites it in
            // onCreate.
            vhProcessUtils.onDestroy();
        }
        // Passing false leaves the notification shown after leaving the foreground state.
        stopForeground(false);
        super.onDestroy();
    }

    /**
     * Starts an auto-login only when a network is available, a user name and password are stored
     * and the user has not logged out.
     */
    private void InternetChangeAction() {
        if (Utils.isNetworkAvailable(this)) {
            // Logs are flushed once each time a connection is seen.
            MyBugfender.forceSendOnce();
            if (!TextUtils.isEmpty(SPreferences.getUserName(this)) && !TextUtils.isEmpty(SPreferences.getPassword(this)) && !SPreferences.getIsLogout(this)) {
                MyBugfender.Log.d(TAG, "Go for Auto Login", 4);
                boolean isUnauthorizedLoginRequired = SPreferences.getIsUnauthorizedLoginRequired(getApplicationContext());
                // The stored unauthorized-login flag is passed as the login flag, offline
                // association upload and the device, remote command, unassigned and whitelist
                // steps are enabled, and release data, localization and InfoBD stay off.
                handleLoginAction(this, false, SPreferences.getUserName(this), SPreferences.getPassword(this), SPreferences.getPrefix_Index(this), false, isUnauthorizedLoginRequired, false, true, true, true, true, true, false);
            }
        } else {
            MyBugfender.Log.d(TAG, "Not connected to Internet", 4);
        }
    }

    @Override
    public void onTimeout(int startId, int fgsType) {
        super.onTimeout(startId, fgsType);
        MyBugfender.Log.e(TAG, "Time out happens for UploadService after => " + (System.currentTimeMillis() - startTime) + " Start Time => " + startTime + " End Time => " + System.currentTimeMillis() + " startId => " + startId + " fgsType => " + fgsType);
        // Stopping here leads to onDestroy, which releases the managers, receivers and helper.
        stopSelf();
    }
}
