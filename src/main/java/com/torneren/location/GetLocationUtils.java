/*
 * Wraps Android location access for an activity, a fragment or a service: it checks permission and
 * whether GPS is on, prompts the user through dialogs or settings screens, and then requests
 * high-accuracy updates from the fused location provider. Control runs from a constructor through
 * onCreate or LocationUpdateRequest into initLocation, which branches to a permission request, a
 * GPS dialog or AddLocationManager. The host must forward onRequestPermissionsResult and
 * onActivityResult here, because those calls re-run initLocation. Fixes arrive on a background
 * HandlerThread and are posted to the main-looper mHandler, which updates the fields, shared
 * preferences and the listener. A provider-change receiver sends local enable or disable
 * broadcasts, and onDestroy tears everything down; static helpers read stored coordinates, measure
 * distance, reverse-geocode and open directions.
 */
package com.torneren.location;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;
import android.provider.Settings;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bugfender.sdk.MyBugfender;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.Priority;
import com.zendeto.androidlelibrary.config.DateUtils;
import com.zendeto.androidlelibrary.config.SPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Holds one location session per owner, and only one of activity or service drives initLocation.
 * After onDestroy the context is null, so later calls to initLocation do nothing.
 */
public class GetLocationUtils {

    private static final String TAG = "GetLocationUtils";
    private Context context = null;
    private Service service = null;
    private Activity activity = null;
    private Fragment fragment = null;

    public static final boolean LOCATION_TEST_ENABLE = false;
    public static final double TEST_LAT = 10.737740;
    public static final double TEST_LONG = 106.729580;
    public static final double TEST_ACCURACY = 106.729580;

    /**
     * The same values must come back through the host's onRequestPermissionsResult and
     * onActivityResult for the flow to continue. Codes 900 to 902 are matched here.
     */
    private final static int MULTIPLE_PERMISSIONS_REQUESTCODE = 900;
    private final static int LOCATION_ENABLE_REQUESTCODE = 901;
    private final static int LOCATION_PERMISSION_ENABLE_REQUESTCODE = 902;
    private final static int LOCATION_REQUEST_DIALOG_REQUESTCODE = 903;
    private final static int LOCATION_DIALOG_REQUESTCODE = 904;


    /**
     * Behaviour switches fixed at construction. mustLocationEnable makes the GPS dialog
     * non-optional and lets refusals finish the activity. continueFetchlocation keeps updates
     * running instead of stopping after one fix. locationalwaysenable makes a service-owned
     * instance restart updates when the provider settings change.
     */
    private boolean mustLocationEnable = false;
    private boolean continueFetchlocation = false;
    private boolean locationalwaysenable = false;
    private LocationListenerUtils locationListenerUtils = null;
    /**
     * Set once any fix has been delivered and reset to false by the constructors.
     */
    private boolean IsLocationChangedCalled = false;
    /**
     * Supplies the looper on which the fused client delivers callbacks. AddLocationManager
     * recreates it if it has stopped.
     */
    private HandlerThread handlerThread = null;
    private static final String MY_THREAD = "MyHandlerThread1";


    /**
     * Receives every accepted fix and each GPS enable or disable seen by the settings receiver.
     * Both calls arrive on the main thread through mHandler.
     */
    public interface LocationListenerUtils {
        void onLocationChanged(Location location);

        void onProviderDisabled(String provider);

        void onProviderEnabled(String provider);
    }

    private LocationManager locationManager = null;
    private double latitude = 0;
    private double longitude = 0;
    private double accuracy = 0;
    private FusedLocationProviderClient fusedLocationClient = null;
    /**
     * Set only by onCreate and cleared by onDestroy. It controls whether LocationUpdateRequest
     * calls initLocation a second time.
     */
    private boolean initilization = false;
    private AlertDialog alertDialog = null;
    /**
     * True while a dialog from this class is on screen. initLocation checks it to close the GPS
     * prompt once GPS is on.
     */
    private boolean isNeedToDismiss = false;

    /**
     * The service must be non-null, because the main looper is read from its context before any
     * null check.
     */
    public GetLocationUtils(Service t, boolean mustLocationEnable, boolean continueFetchlocation, boolean locationalwaysenable) {
        this.activity = null;
        this.fragment = null;
        this.service = t;
        setContext();
        // Main-thread handler that location results and delayed receiver work are posted to.
        // Having one handler lets onDestroy cancel all pending work at once.
        mHandler = new Handler(getContext().getMainLooper());
        handlerThread = new HandlerThread(MY_THREAD, Process.THREAD_PRIORITY_BACKGROUND);
        this.mustLocationEnable = mustLocationEnable;
        this.continueFetchlocation = continueFetchlocation;
        this.locationalwaysenable = locationalwaysenable;
        IsLocationChangedCalled = false;
        // Zeroes the stored coordinates only if the last saved fix is older than five minutes. A
        // recent fix stays readable through the static getters.
        resetLocation(false);
        // The thread has to be started before its looper can be passed to requestLocationUpdates.
        handlerThread.start();
        locationManager = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(getContext());
        // Registration happens here, so every instance needs a matching onDestroy to unregister
        // the receiver. From Android 13 the flag argument is required when registering for a
        // system broadcast.
        if (getContext() != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                getContext().registerReceiver(locSettingsChangeReceiver, new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION), Context.RECEIVER_EXPORTED);
            } else {
                getContext().registerReceiver(locSettingsChangeReceiver, new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION));
            }
        }
    }

    /**
     * When f is given, its host activity replaces t. This lets callers pass a fragment with a null
     * activity, but the fragment must already be attached.
     */
    public GetLocationUtils(Activity t, Fragment f, boolean mustLocationEnable, boolean continueFetchlocation, boolean locationalwaysenable) {
        this.activity = t;
        this.fragment = f;
        if (f != null) {
            this.activity = f.getActivity();
        }
        setContext();
        mHandler = new Handler(getContext().getMainLooper());
        handlerThread = new HandlerThread(MY_THREAD, Process.THREAD_PRIORITY_BACKGROUND);
        this.mustLocationEnable = mustLocationEnable;
        this.continueFetchlocation = continueFetchlocation;
        this.locationalwaysenable = locationalwaysenable;
        IsLocationChangedCalled = false;
        resetLocation(false);
        handlerThread.start();
        locationManager = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(getContext());
        if (getContext() != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                getContext().registerReceiver(locSettingsChangeReceiver, new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION), Context.RECEIVER_EXPORTED);
            } else {
                getContext().registerReceiver(locSettingsChangeReceiver, new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION));
            }
        }
    }

    public void setLocationListenerUtils(LocationListenerUtils listenerUtils) {
        this.locationListenerUtils = listenerUtils;
    }

    /**
     * Always resolves to the application context, so the stored context does not keep the activity
     * or service alive. Checks activity first, then fragment, then service.
     */
    private void setContext() {
        if (activity != null) {
            context = activity.getApplicationContext();
        } else if (fragment != null) {
            context = fragment.getActivity().getApplicationContext();
        } else if (service != null) {
            context = service.getApplicationContext();
        }
    }

    /**
     * Created on the main looper in both constructors and never reassigned. Null checks on it
     * guard only the paths after onDestroy.
     */
    public Handler mHandler = null;

    /**
     * Compares the minute gap between the saved fetch time and now. For example, a gap of 6 (or
     * -6) clears the location, while a gap of exactly 5 keeps it. Passing true forces the reset.
     */
    public synchronized void resetLocation(boolean resetToZero) {
        if (Math.abs(DateUtils.getMinutes(SPreferences.getLastLocationFetch(getContext()), System.currentTimeMillis())) > 5 || resetToZero) {
            try {
                latitude = 0;
                longitude = 0;
                accuracy = 0;
                // Preferences are written only when SPreferences can supply a store. The in-memory
                // zeroing above happens either way.
                if (SPreferences.getPreferences(getContext()) != null) {
                    SPreferences.setLatitude(getContext(), "0");
                    SPreferences.setLongitude(getContext(), "0");
                    SPreferences.setAccuracy(getContext(), "0");
                }
            } catch (Exception e) {
                MyBugfender.Log.e(TAG, e);
            }
        }
    }

    private Context getContext() {
        return context;
    }

    /**
     * Check GPS status
     */
    public boolean isGpsEnabled() {
        // Reports false after onDestroy has nulled locationManager, and also before the
        // constructor sets it.
        if (locationManager == null) {
            return false;
        }
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * No rounding or padding is applied; for example, 10.737740 becomes "10.73774".
     */
    public static final String ConvertToSixDigitFormat(double a) {
        return String.valueOf(a);
    }

    /**
     * Marks the instance initialised and starts the permission, GPS and update flow at once.
     */
    public void onCreate() {
        initilization = true;
        initLocation();
    }

    /**
     * Runs initLocation once, and a second time when onCreate has already set initilization.
     */
    public void LocationUpdateRequest() {
        initLocation();
        if (initilization) {
            initLocation();
        }
    }

    /**
     * Central decision point: it either asks for permissions, shows the GPS prompt or toast, or
     * starts updates. It is re-entered from the permission result, the settings-screen result,
     * and, for services, from provider changes.
     */
    private void initLocation() {
        if (getContext() != null) {
            // UI owners can ask for permission and show dialogs. The service branch below can only
            // check state and show a toast.
            if (activity != null) {
                int FineLocation = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION);
                int CoarseLocation = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION);
                // Both fine and coarse permission must be granted here; having only one sends the
                // flow to the request branch.
                if (FineLocation == PackageManager.PERMISSION_GRANTED && CoarseLocation == PackageManager.PERMISSION_GRANTED) {
                    if (!isGpsEnabled()) {
                        MyBugfender.Log.d(TAG, "GPS is OFF " + (fragment == null ? "(Activity)" : "(Fragment)"), 3);
                        showLocationDialog();
                    } else {
                        // GPS is on, so any GPS prompt still showing from an earlier pass is
                        // closed before updates start.
                        if (isNeedToDismiss) {
                            dismissDialog();
                        }
                        MyBugfender.Log.d(TAG, "GPS is ON " + (fragment == null ? "(Activity)" : "(Fragment)"), 3);
                        // Permission is checked again right at the call site, just before updates
                        // are started.
                        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                                || ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                            AddLocationManager();
                        }
                    }
                } else {
                    // Requests only the missing permissions. For example, if only coarse is
                    // granted, the array holds just ACCESS_FINE_LOCATION.
                    List<String> permissions = new ArrayList<>();
                    if (FineLocation != PackageManager.PERMISSION_GRANTED) {
                        permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
                    }
                    if (CoarseLocation != PackageManager.PERMISSION_GRANTED) {
                        permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
                    }
                    if (!permissions.isEmpty()) {
                        // Going through the fragment means the result reaches the fragment's
                        // onRequestPermissionsResult, which must forward it here.
                        if (fragment != null) {
                            fragment.requestPermissions(permissions.toArray(new String[permissions.size()]), MULTIPLE_PERMISSIONS_REQUESTCODE);
                        } else {
                            ActivityCompat.requestPermissions(activity, permissions.toArray(new String[permissions.size()]), MULTIPLE_PERMISSIONS_REQUESTCODE);
                        }
                    }
                }

            } else if (service != null) {
                // A service cannot show the dialog, so with GPS off it only shows a toast and
                // starts no updates. The receiver can later restart the flow when
                // locationalwaysenable is set.
                if (!isGpsEnabled()) {
                    MyBugfender.Log.d(TAG, "GPS is OFF (Service)", 3);
                    Toast.makeText(getContext(), getContext().getString(R.string.location_message), Toast.LENGTH_LONG).show();
                } else {
                    MyBugfender.Log.d(TAG, "GPS is ON (Service)", 3);
                    if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                            || ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        AddLocationManager();
                    }
                }
            }
        }
    }

    /**
     * Shows the modal "turn on location" prompt. Any earlier dialog is closed first, so at most
     * one dialog from this class is on screen.
     */
    private void showLocationDialog() {
        try {
            dismissDialog();
            if (activity != null && getContext() != null) {
                final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setMessage(getContext().getString(R.string.location_message));
                builder.setTitle(getContext().getString(R.string.location_title));
                builder.setCancelable(false);
                builder.setPositiveButton(getContext().getString(R.string.alert_OK), (dialog, i) -> {
                    try {
                        dialog.dismiss();
                        // Opens the location settings screen; its return arrives at
                        // onActivityResult with LOCATION_ENABLE_REQUESTCODE, which re-runs
                        // initLocation.
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        if (fragment != null) {
                            fragment.startActivityForResult(intent, LOCATION_ENABLE_REQUESTCODE);
                        } else if (activity != null) {
                            activity.startActivityForResult(intent, LOCATION_ENABLE_REQUESTCODE);
                        } else {
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            getContext().startActivity(intent);
                        }
                    } catch (Exception e) {
                        MyBugfender.Log.e(TAG, e);
                    }
                });
                // The decline button is offered only when location is optional. With
                // mustLocationEnable set, OK is the user's only choice.
                if (!mustLocationEnable) {
                    builder.setNegativeButton(getContext().getString(R.string.alert_NO), (dialog, i) -> {
                        try {
                            dialog.dismiss();
                            if (activity != null) {
                                if (mustLocationEnable && !activity.isFinishing()) {
                                    activity.finish();
                                }
                            }

                        } catch (Exception e) {
                            MyBugfender.Log.e(TAG, e);
                        }
                    });
                }
                // This listener is set, but the dialog is marked non-cancelable on both the
                // builder and the dialog below.
                builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    public void onCancel(DialogInterface dialog) {
                        try {
                            dialog.dismiss();
                            if (activity != null) {
                                if (mustLocationEnable && !activity.isFinishing()) {
                                    activity.finish();
                                }
                            }
                        } catch (Exception e) {
                            MyBugfender.Log.e(TAG, e);
                        }
                    }
                });
                builder.setCancelable(false);
                alertDialog = builder.create();
                alertDialog.setCancelable(false);
                alertDialog.setCanceledOnTouchOutside(false);
                alertDialog.show();
                // Setting this after show lets initLocation close this prompt once GPS is detected
                // as on.
                isNeedToDismiss = true;
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    }

    /**
     * Clears the flag and the reference even when the dialog was already gone, so a later show
     * starts from a clean state.
     */
    public void dismissDialog() {
        isNeedToDismiss = false;
        if (alertDialog != null) {
            if (alertDialog.isShowing()) {
                alertDialog.dismiss();
            }
            alertDialog = null;
        }
    }


    /**
     * Both settings screens lead back to initLocation regardless of resultCode. The current state
     * is checked again rather than taken from the result.
     */
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        MyBugfender.Log.d(TAG, "GetLocationUtils onActivityResult requestCode => " + requestCode);
        if (requestCode == LOCATION_ENABLE_REQUESTCODE) {
            initLocation();
        } else if (requestCode == LOCATION_PERMISSION_ENABLE_REQUESTCODE) {
            initLocation();
        }
    }


    /**
     * The loop stops at the first denied location permission and opens the app-settings prompt.
     * For example, grants [fine: granted, coarse: denied] set the flag to true, then reset it to
     * false and break, so initLocation is not called. An empty result, as from a cancelled
     * request, is ignored.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // If request is cancelled, the result arrays are empty.
        if (requestCode == MULTIPLE_PERMISSIONS_REQUESTCODE && grantResults != null && (grantResults.length > 0)) {
            boolean needCallInitLocation = false;
            for (int i = 0; i < permissions.length; i++) {
                if (permissions[i].equals(Manifest.permission.ACCESS_FINE_LOCATION)) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        MyBugfender.Log.d(TAG, "GetLocationUtils ACCESS_FINE_LOCATION PERMISSION_DENIED");
                        askAppDetailsPermission();
                        needCallInitLocation = false;
                        break;
                    } else {
                        needCallInitLocation = true;
                        MyBugfender.Log.d(TAG, "GetLocationUtils ACCESS_FINE_LOCATION PERMISSION_GRANTED");
                    }
                } else if (permissions[i].equals(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        MyBugfender.Log.d(TAG, "GetLocationUtils ACCESS_COARSE_LOCATION PERMISSION_DENIED");
                        askAppDetailsPermission();
                        needCallInitLocation = false;
                        break;
                    } else {
                        needCallInitLocation = true;
                        MyBugfender.Log.d(TAG, "GetLocationUtils ACCESS_COARSE_LOCATION PERMISSION_GRANTED");
                    }
                }
            }
            if (needCallInitLocation) {
                initLocation();
            }
        }
    }

    /**
     * Explains why permission is needed and offers the app's system details page, where permission
     * can be granted by hand. Unlike the GPS dialog, this one can be cancelled with back.
     */
    private void askAppDetailsPermission() {
        try {
            dismissDialog();
            if (activity != null && getContext() != null) {
                final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(getContext().getString(R.string.permissions_title));
                builder.setMessage(getContext().getString(R.string.permissions_message));
                builder.setPositiveButton(getContext().getString(R.string.alert_OK), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            dialog.dismiss();
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.addCategory(Intent.CATEGORY_DEFAULT);
                            // Points the details screen at this app's own package through a
                            // package-scheme URI.
                            intent.setData(Uri.parse("package:" + getContext().getPackageName()));
                            // These flags keep the settings screen out of the back stack and out
                            // of recents, so returning lands back in the caller.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                            if (fragment != null) {
                                fragment.startActivityForResult(intent, LOCATION_PERMISSION_ENABLE_REQUESTCODE);
                            } else if (activity != null) {
                                activity.startActivityForResult(intent, LOCATION_PERMISSION_ENABLE_REQUESTCODE);
                            } else {
                                // Reached only if neither a fragment nor an activity is set. A
                                // non-activity context needs NEW_TASK to start an activity.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                getContext().startActivity(intent);
                            }

                        } catch (Exception e) {
                            // If the settings screen cannot be opened, a toast tells the user to
                            // turn location on instead.
                            MyBugfender.Log.e(TAG, e);
                            Toast.makeText(getContext(), getContext().getString(R.string.location_services_enable_message), Toast.LENGTH_LONG).show();
                        }
                    }
                });
                builder.setNegativeButton(getContext().getString(R.string.alert_NO), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            dialog.dismiss();
                            if (activity != null) {
                                // Declining finishes the host activity only when location is
                                // mandatory; otherwise the dialog just closes.
                                if (mustLocationEnable && !activity.isFinishing()) {
                                    activity.finish();
                                }
                            }

                        } catch (Exception e) {
                            MyBugfender.Log.e(TAG, e);
                        }
                    }
                });
                builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    public void onCancel(DialogInterface dialog) {
                        try {
                            dialog.dismiss();
                            if (activity != null) {
                                if (mustLocationEnable && !activity.isFinishing()) {
                                    activity.finish();
                                }
                            }

                        } catch (Exception e) {
                            MyBugfender.Log.e(TAG, e);
                        }
                    }
                });
                builder.setCancelable(true);
                alertDialog = builder.create();
                alertDialog.setCancelable(true);
                alertDialog.setCanceledOnTouchOutside(false);
                alertDialog.show();
                isNeedToDismiss = true;
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    }

    /**
     * Runs on the HandlerThread looper and posts the real work to the main thread. Field writes,
     * preference writes and listener calls therefore all happen on the main thread.
     */
    private LocationCallback locationCallback = new LocationCallback() {
        @Override
        public synchronized void onLocationResult(LocationResult locationResult) {
            if (locationResult == null) {
                return;
            }
            // Results are dropped only if no main-thread handler exists.
            if (mHandler != null) {
                mHandler.post(() -> {
                    for (Location location : locationResult.getLocations()) {
                        if (location == null) {
                            continue;
                        }
                        MyBugfender.Log.d(TAG, "onLocationChanged Provider => " + location.getProvider() + " Accuracy => " + location.getAccuracy() + " Altitude => " + location.getAltitude() + " Bearing => " + location.getBearing() + " Speed => " + location.getSpeed() + " Latitude => " + location.getLatitude() + " Longitude => " + location.getLongitude(), 3);
                        // Each non-null fix in the batch overwrites the previous one, so after the
                        // loop the newest accepted fix is the one held.
                        setLatitude(location.getLatitude());
                        setLongitude(location.getLongitude());
                        setAccuracy(location.getAccuracy());
                        if (getContext() != null) {
                            MyBugfender.Log.d(TAG, "onLocationChanged OLD Location Accuracy => " + SPreferences.getAccuracy(getContext()) + " Latitude => " + SPreferences.getLatitude(getContext()) + " Longitude => " + SPreferences.getLongitude(getContext()), 3);
                            // The coordinates are stored as strings with the current time.
                            // resetLocation and the static getters read these values.
                            if (SPreferences.getPreferences(getContext()) != null) {
                                SPreferences.setLatitude(getContext(), String.valueOf(location.getLatitude()));
                                SPreferences.setLongitude(getContext(), String.valueOf(location.getLongitude()));
                                SPreferences.setAccuracy(getContext(), String.valueOf(location.getAccuracy()));
                                SPreferences.setLastLocationFetch(getContext(), System.currentTimeMillis());
                            }
                        }
                        if (locationListenerUtils != null) {
                            locationListenerUtils.onLocationChanged(location);
                        }
                        // In single-fix mode, the first non-null location stops updates and ends
                        // the loop, and any later locations in the same batch are skipped.
                        IsLocationChangedCalled = true;
                        if (!continueFetchlocation) {
                            RemoveLocationManager();
                            break;
                        }
                    }
                });
            }
        }

        @Override
        public void onLocationAvailability(@NonNull LocationAvailability locationAvailability) {
            super.onLocationAvailability(locationAvailability);
        }
    };

    /**
     * Removes any earlier registration first, so repeated initLocation calls do not stack
     * callbacks on the client.
     */
    private void AddLocationManager() {
        RemoveLocationManager();
        // Asks for a fix every 3000 ms at high accuracy. The fastest accepted rate is 2000 ms when
        // updating continuously and 1000 ms in single-fix mode.
        final LocationRequest.Builder builder = new LocationRequest.Builder(3000L)
                .setPriority(Priority.PRIORITY_HIGH_ACCURACY);
        if (continueFetchlocation) {
            builder.setMinUpdateIntervalMillis(2000L);
        } else {
            builder.setMinUpdateIntervalMillis(1000L);
        }
        // The provider may hold back the first fix until it meets the requested accuracy.
        builder.setWaitForAccurateLocation(true);
        // Caps the request at one delivery. This matches the callback removing updates after its
        // first fix.
        if (!continueFetchlocation) {
            builder.setMaxUpdates(1);
        }
        LocationRequest locationRequest = builder.build();
        // Returns without registering unless at least one of fine or coarse permission is held.
        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // After onDestroy has quit the thread, it is replaced by a new started one, so a later
        // request still has a live looper.
        if (handlerThread.isAlive()) {
            fusedLocationClient.requestLocationUpdates(locationRequest, locationCallback, handlerThread.getLooper());
        } else {
            handlerThread = new HandlerThread(MY_THREAD, Process.THREAD_PRIORITY_BACKGROUND);
            handlerThread.start();
            fusedLocationClient.requestLocationUpdates(locationRequest, locationCallback, handlerThread.getLooper());
        }
    }

    /**
     * Safe to call repeatedly; with no active request, the removal has nothing to do.
     */
    public void RemoveLocationManager() {
        MyBugfender.Log.d(TAG, "RemoveLocationManager", 4);
        if (fusedLocationClient == null) {
            return;
        }
        fusedLocationClient.removeLocationUpdates(locationCallback);
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLocationMinTime(long locationMinTime) {
    }

    /**
     * Static getters read the last fix saved in shared preferences, so they work without an
     * instance and survive it.
     */
    public static final String getLatitudeText(Context context) {
        return SPreferences.getLatitude(context);
    }

    /**
     * There is no catch, so a stored value that cannot be parsed throws to the caller. The reset
     * value "0" parses to 0.0.
     */
    public static final double getLatitude(Context context) {
        return Double.parseDouble(getLatitudeText(context));
    }

    /**
     * Text of the in-memory value; it is "0.0" until a fix arrives or after a reset.
     */
    public String getLatitudeText() {
        return ConvertToSixDigitFormat(latitude);
    }

    private void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(double accuracy) {
        this.accuracy = accuracy;
    }

    public static final String getLongitudeText(Context context) {
        return SPreferences.getLongitude(context);
    }

    public static final double getLongitude(Context context) {
        return Double.parseDouble(getLongitudeText(context));
    }

    public static final double getAccuracy(Context context) {
        return Double.parseDouble(getAccuracyText(context));
    }

    public static final String getAccuracyText(Context context) {
        return SPreferences.getAccuracy(context);
    }

    public String getLongitudeText() {
        return ConvertToSixDigitFormat(longitude);
    }

    private void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    /**
     * Zero stands for "no fix", so a real position with latitude or longitude exactly 0 also
     * reports false.
     */
    public boolean isLocationAvailable() {
        return getLatitude() != 0 && getLongitude() != 0;
    }

    /**
     * Handles provider-change broadcasts but acts only when the system location mode differs from
     * the saved one. This filters out repeated broadcasts for the same state.
     */
    private BroadcastReceiver locSettingsChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, Intent intent) {
            try {
                // Throws SettingNotFoundException if the setting is missing; the outer catch logs
                // it and skips the update.
                int newLocationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
                // A saved mode of -1 (the default when none is stored) makes the first broadcast
                // always count as a change.
                if (newLocationMode != SPreferences.getLocationAccuracyMode(context, -1)) {
                    SPreferences.setLocationAccuracyMode(context, newLocationMode);
                    if (mHandler != null) {
                        // The 500 ms delay runs the GPS check on the main thread after the
                        // broadcast has been handled. onDestroy's removeCallbacksAndMessages
                        // cancels it if it is still pending.
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    MyBugfender.Log.i(TAG, " locSettingsChangeReceiver PROVIDERS_CHANGED_ACTION : " + isGpsEnabled());
                                    if (isGpsEnabled()) {
                                        dismissDialog();
                                        // Other components can listen for these local actions
                                        // instead of holding a listener on this instance.
                                        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(LOCATION_ENABLE_ACTION));
                                        if (locationListenerUtils != null) {
                                            locationListenerUtils.onProviderEnabled(LocationManager.GPS_PROVIDER);
                                        }
                                    } else {
                                        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(LOCATION_DISABLE_ACTION));
                                        if (locationListenerUtils != null) {
                                            locationListenerUtils.onProviderDisabled(LocationManager.GPS_PROVIDER);
                                        }
                                    }
                                    // Only a service owner restarts automatically. Activity and
                                    // fragment owners rely on their own flow or on the broadcasts.
                                    if (locationalwaysenable) {
                                        if (service != null) {
                                            initLocation();
                                        }
                                    }
                                } catch (Exception e) {
                                    MyBugfender.Log.e(TAG, e);
                                }
                            }
                        }, 500);
                    }
                }
            } catch (Exception e) {
                MyBugfender.Log.e(TAG, e);
            }
        }
    };

    /**
     * The order matters: pending posts are cleared before the fields are nulled, so a delayed
     * receiver task cannot run against a torn-down instance. Each step is inside the try, so an
     * exception skips the remaining steps.
     */
    public void onDestroy() {
        try {
            if (getContext() != null) {
                // The stored context is already the application context, which is the one used to
                // register the receiver.
                getContext().getApplicationContext().unregisterReceiver(locSettingsChangeReceiver);
            }
            if (mHandler != null) {
                mHandler.removeCallbacksAndMessages(null);
            }
            try {
                if (handlerThread != null && handlerThread.isAlive()) {
                    handlerThread.quit();
                }
            } catch (Exception e) {
                MyBugfender.Log.e(TAG, e);
            }
            // Updates are removed while the fused client still exists; only the manager, listener
            // and owner references are nulled after.
            RemoveLocationManager();
            locationManager = null;
            locationListenerUtils = null;
            service = null;
            fragment = null;
            activity = null;
            context = null;
            initilization = false;
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    }


    /**
     * Uses Location.distanceTo on two points built from bare coordinates and returns 0 if building
     * or measuring throws. The class-level lock serialises calls across threads.
     */
    public static synchronized float getDistanceInMeters(double lat1, double lng1, double lat2, double lng2) {
        try {
            Location locationA = new Location("gps");
            locationA.setLatitude(lat1);
            locationA.setLongitude(lng1);
            Location locationB = new Location("gps");
            locationB.setLatitude(lat2);
            locationB.setLongitude(lng2);
            return locationA.distanceTo(locationB);
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
            return 0;
        }
    }


    /**
     * Reverse-geocodes with English locale and asks for at most one result. It returns "" when
     * there is no result, the address has no lines, or the lookup throws.
     */
    public static synchronized String getCompleteAddressString(Context context, double LATITUDE, double LONGITUDE) {
        String strAdd = "";
        try {
            Geocoder geocoder = new Geocoder(context, Locale.ENGLISH);
            List<Address> addresses = geocoder.getFromLocation(LATITUDE, LONGITUDE, 1);
            if (addresses != null) {
                if (addresses.size() > 0) {
                    Address returnedAddress = addresses.get(0);
                    if (returnedAddress != null) {
                        StringBuilder strReturnedAddress = new StringBuilder("");
                        // Joins the address lines with newlines and no trailing newline. For
                        // example, a max index of 1 gives "line0\nline1". A max index of -1,
                        // meaning no lines, skips the loop.
                        for (int i = 0; i <= returnedAddress.getMaxAddressLineIndex(); i++) {
                            if (i == returnedAddress.getMaxAddressLineIndex()) {
                                strReturnedAddress.append(returnedAddress.getAddressLine(i));
                            } else {
                                strReturnedAddress.append(returnedAddress.getAddressLine(i)).append("\n");
                            }
                        }
                        strAdd = strReturnedAddress.toString();
                        MyBugfender.Log.d(TAG, "" + strReturnedAddress.toString());
                    }
                }
            } else {
                MyBugfender.Log.d(TAG, "No Address returned!");
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, "Canont get Address!", e);
        }
        return strAdd;
    }


    /**
     * Opens a maps directions view from the first coordinate pair to the second.
     */
    public static synchronized void MapDirection(Context context, double mylatitude, double mylongitude, double latitude2, double longitude2) {
        try {
            double fromLat = mylatitude;
            double fromLng = mylongitude;
            double toLat = latitude2;
            double toLng = longitude2;

            // Formatting a double with %s uses its full decimal text, for example 10.73774, with
            // no fixed number of places.
            String uri = String.format("http://maps.google.com/maps?saddr=%s,%s&daddr=%s,%s", fromLat,
                    fromLng, toLat, toLng);
            Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                    Uri.parse(uri));
            // The caller's context may not be an activity, and such a context needs NEW_TASK to
            // start an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    }

    /**
     * Actions of the local broadcasts the settings receiver sends when GPS turns on or off.
     */
    public static final String LOCATION_ENABLE_ACTION = "location.Enable.Action";
    public static final String LOCATION_DISABLE_ACTION = "location.Disable.Action";

    /**
     * Reads the system location mode, the same value the receiver compares against the saved mode.
     */
    public static int getLocationAccuracyMode(final Context context) {
        try {
            return Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
        } catch (Settings.SettingNotFoundException e) {
            MyBugfender.Log.e(TAG, e);
            // A missing setting is reported as high accuracy rather than raised to the caller.
            return Settings.Secure.LOCATION_MODE_HIGH_ACCURACY;
        }
    }
}
