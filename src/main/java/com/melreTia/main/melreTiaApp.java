/*
 * Sets up process-wide state when the application starts: an app lifecycle observer, activity
 * callbacks, the SDK, logging and language initialisation, and local broadcast receivers. The
 * activity callbacks count started minus stopped activities to answer isAppInForeground, and they
 * store the most recently resumed activity in a static field that getActivity returns.
 * bleErrorReceiver uses that activity to show a Bluetooth error alert; pressing OK exits the
 * process for every error code except -2. getUploadFirmware lazily creates one shared
 * UploadFirmware object.
 */
package com.melreTia.main;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.multidex.MultiDexApplication;

import com.bugfender.sdk.MyBugfender;
import com.melreTia.logs.AppLifecycleObserver;
import com.melreTia.receiver.FirmwareUploadReceiver;
import com.torneren.thirdpartysdk.thinc.ThincUtils;
import com.torneren.thirdpartysdk.wellington.SCSUtils;
import com.zendeto.androidlelibrary.ble.BluetoothLeScanner;
import com.zendeto.androidlelibrary.firmware.UploadFirmware;
import com.zendeto.androidlelibrary.init.SDKInsigma;
import com.zendeto.androidlelibrary.localization.Language;

public class melreTiaApp extends MultiDexApplication {

    private static final String TAG = melreTiaApp.class.getName();
    private UploadFirmware uploadFirmware = null;
    /**
     * Only cleared here, in the BLE alert's OK handler.
     */
    public static boolean isDialogVisible = false;

    @Override
    protected void attachBaseContext(Context context) {
        super.attachBaseContext(context);
        Log.d(TAG, "attachBaseContext");
    }

    /**
     * Static and true until the first activity starts, so isAppInForeground reports false before
     * any screen is shown.
     */
    private static boolean isAppInBackground = true;
    /**
     * Set on every resume and never reset by the other callbacks, so it may point to an activity
     * that has since been paused or stopped; it is null until the first resume.
     */
    public static Activity baseActivity;
    private int activityCount = 0;

    @Override
    public void onCreate() {
        super.onCreate();
        // Add app lifecycle observer
        ProcessLifecycleOwner.get().getLifecycle().addObserver(new AppLifecycleObserver());
        // Registered before the SDK initialisation, so activity counting covers every activity
        // started after this point.
        registerActivityCallbacks();

        SDKInsigma.init(this, false);
        MyBugfender.init(this, "YOUR_BUGFENDER_APP_KEY", true);
        // Language is initialised before the receivers are registered, because bleErrorReceiver
        // calls Language.getInstance.
        Language.init(this, 1);

        SCSUtils.getInstance(this);
        ThincUtils.init();

        registerFirmwareUploadBroadcast(this);
    }

    private void registerActivityCallbacks() {
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Counts started minus stopped activities. For example, A starting moves the count
                // from 0 to 1 and marks the app foreground; B starting makes it 2; A stopping
                // makes it 1, still foreground; B stopping makes it 0, background.
                if (activityCount == 0) {
                    // The app is coming to the foreground (first activity starts)
                    isAppInBackground = false;
                }
                activityCount++;
            }

            @Override
            public void onActivityResumed(Activity activity) {
                baseActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                activityCount--;
                if (activityCount == 0) {
                    // The app is going to the background (last activity stops)
                    isAppInBackground = true;
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        MyBugfender.Log.d(TAG, "onTerminate", 3);
    }

    /**
     * Synchronized, so concurrent first calls cannot create two instances; every later call
     * returns the same object.
     */
    public synchronized UploadFirmware getUploadFirmware() {
        if (uploadFirmware == null) {
            uploadFirmware = new UploadFirmware();
        }
        return uploadFirmware;
    }

    private LocalBroadcastManager broadcastManager = null;

    /**
     * Register local firmware upload and BLE error broadcasts
     */
    private void registerFirmwareUploadBroadcast(Context context) {
        try {
            // The manager is fetched once and reused by the unregister method.
            if (broadcastManager == null) {
                broadcastManager = LocalBroadcastManager.getInstance(context);
            }
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.zendeto.androidlelibrary.config.UPLOAD_ACTION");
            broadcastManager.registerReceiver(new FirmwareUploadReceiver(), intentFilter);
            // bleErrorReceiver is an instance field initialised when the application object is
            // constructed, before onCreate runs, so it is non-null here.
            broadcastManager.registerReceiver(bleErrorReceiver, new IntentFilter("action_ble_error"));
        } catch (Exception ex) {
            // A registration failure is only logged, so startup continues without the receivers.
            MyBugfender.Log.e(TAG, ex);
        }
    }

    /**
     * Unregister local firmware upload and BLE error broadcasts
     */
    private void unRegisterFirmwareUploadBroadcast() {
        try {
            if (broadcastManager != null) {
                broadcastManager.unregisterReceiver(new FirmwareUploadReceiver());
                broadcastManager.unregisterReceiver(bleErrorReceiver);
            }
        } catch (Exception ex) {
            MyBugfender.Log.e(TAG, ex);
        }
    }

    public static boolean isAppInForeground() {
        // Derived from the started-activity counter, not from the process lifecycle observer.
        return !isAppInBackground;
    }

    private final BroadcastReceiver bleErrorReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The action is compared case-insensitively, and a null intent is ignored.
            if (intent != null && "action_ble_error".equalsIgnoreCase(intent.getAction())) {
                Log.d(TAG, "isAppInForeground => " + melreTiaApp.isAppInForeground());
                MyBugfender.Log.d(TAG, "Scanning issue found broadcast received on home activity");
                // A missing extra defaults to 2, which goes down the scan-failure branch.
                int errorCode = intent.getIntExtra("key_ble_error", 2);
                String errorAlert = "";
                // -2 means Bluetooth is turned off
                if (errorCode == -2) {
                    errorAlert = Language.getInstance().get("TurnOnBluetooth", "Please turn on the Bluetooth and try again.");
                } else {
                    String afterRetrySearch = Language.getInstance().get("ScanFailure", "To resolve this issue, please restart the application. Click OK to proceed with the restart.");
                    // The library's description of the code is followed by the restart message on
                    // a new line.
                    errorAlert = BluetoothLeScanner.scanFailureToString(errorCode) + "\n" + afterRetrySearch;
                }
                Common.showAlertDialog(melreTiaApp.getActivity(), getString(R.string.application_name), errorAlert, Language.getInstance().get("OK", "Ok"), false, (dialog, which) -> {
                    isDialogVisible = false;
                    if (errorCode != -2) {
                        // Any code other than -2 ends the whole process when OK is pressed; for -2
                        // the user only dismisses the alert.
                        System.exit(0);
                    }
                });
            }
        }
    };

    public static Activity getActivity() {
        return baseActivity;
    }

}
