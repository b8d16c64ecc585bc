/*
 * Live dashboard for one BLE smart device: it connects to the device handed over in a shared
 * static field, polls it for current sensor data, and shows door state, temperature and light
 * level, plus the street address of the phone's location. The device manager's callbacks drive the
 * flow: onConnect starts the first CURRENT_SENSOR_DATA request, and each onData parses the reply
 * and schedules the next request three seconds later. Every command goes through executeCommand on
 * the main-looper handler, which arms a timeout runnable that onData, onConnect and onDisconnect
 * cancel. Disconnects and an unready link lead to a reconnect dialog, while location fixes drive a
 * one-at-a-time address lookup on an IO thread.
 */
package com.melreTia.main;

import android.app.AlertDialog;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;

import com.bugfender.sdk.MyBugfender;
import com.melreTia.base.BaseActivity;
import com.melreTia.common.CommonUtils;
import com.melreTia.main.databinding.ActivityNewdashboardBinding;
import com.melreTia.utils.MyClickCallback;
import com.torneren.location.GetLocationUtils;
import com.zendeto.androidlelibrary.ble.SmartDevice;
import com.zendeto.androidlelibrary.ble.SmartDeviceCallback;
import com.zendeto.androidlelibrary.ble.SmartDeviceManager;
import com.zendeto.androidlelibrary.ble.SmartDeviceType;
import com.zendeto.androidlelibrary.config.Commands;
import com.zendeto.androidlelibrary.config.DateUtils;
import com.zendeto.androidlelibrary.config.Utils;
import com.zendeto.androidlelibrary.model.BLETagModel;
import com.zendeto.androidlelibrary.model.CommandDataModel;
import com.zendeto.androidlelibrary.reader.BinaryReader;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class NewDashBoardActivity extends BaseActivity implements SmartDeviceCallback, View.OnClickListener, GetLocationUtils.LocationListenerUtils {

    private static final String TAG = NewDashBoardActivity.class.getName();
    ActivityNewdashboardBinding binding = null;
    private SmartDeviceManager connectionManager;
    private SmartDevice lastConnectedSmartDevice =null;
    private SmartDeviceType smartDeviceType = SmartDeviceType.SmartTagV2R1;
    /**
     * Command timeout in milliseconds; FetchData passes it for every request, so a reply later
     * than 10 seconds lets cancelCommand fire.
     */
    private int defaultCommandTimeout = 10000;
    /**
     * Set only when a command is actually dispatched, so the timeout message names the command
     * that was last sent.
     */
    private Commands mCurrentCommand = null;
    /**
     * Main-looper handler; command dispatch, timeout arming and the polling delays all run through
     * it, so those state changes happen on the UI thread.
     */
    private Handler mHandler = null;
    /**
     * While true, a timeout clears this flag instead of disconnecting.
     */
    private boolean isDeviceDetailRunning = false;
    private GetLocationUtils getLocationUtils = null;
    /**
     * Set once a "Password Wrong" message arrives; from then on onDisconnect no longer offers to
     * reconnect, and nothing in this class sets it back to false.
     */
    private boolean isWrongPassword = false;
    /**
     * Guards against overlapping address lookups; set in getAddress and cleared when the lookup
     * ends, on success or on error.
     */
    boolean isAddressFetchRequestOn = false;
    private boolean isBLE5Supported = false;
    /**
     * Prints at most two decimals and drops trailing zeros, e.g. 25.0 becomes "25" and 74.30
     * becomes "74.3".
     */
    private DecimalFormat formatter = new DecimalFormat("#.##");


    /**
     * Posted by executeCommand as the command timeout. When it fires it logs and toasts the
     * timed-out command, hides the progress, and drops the link so that onDisconnect can offer a
     * reconnect, unless isDeviceDetailRunning is set.
     */
    private final Runnable cancelCommand = new Runnable() {
        @Override
        public void run() {
            try {
                sendUpdate(mCurrentCommand.toString() + ": Timed out", true, true);
                dismissProgress("cancelCommand");
                if (!isDeviceDetailRunning) {
                    if (connectionManager != null) {
                        connectionManager.disconnect(false);
                    }
                } else
                    isDeviceDetailRunning = false;
            } catch (Exception e) {
                MyBugfender.Log.e(TAG, e);
            }
        }
    };

    // ***********************
    // ** ACTIVITY LIFECYCLE METHODS ***
    // ***********************

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The existing handler is captured before being replaced, so a crash is logged first and
        // then still reaches the previous handler; with none, the process exits with status 2.
        final Thread.UncaughtExceptionHandler defaultUncaughtExceptionHandler =
                Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, ex) -> {
            if (ex != null) {
                MyBugfender.Log.e(TAG, "Unhandled excpetion in Debug Mode" + ex.getMessage(), 3);
            }
            if (defaultUncaughtExceptionHandler != null) {
                defaultUncaughtExceptionHandler.uncaughtException(thread, ex);
            } else {
                System.exit(2);
            }
        });
        binding = DataBindingUtil.setContentView(this, R.layout.activity_newdashboard);
        binding.txtBack.setText(language.get("Back", "Back"));
        binding.coolerInformation.setText(language.get("CoolerInformation", "Cooler Information:"));
        CommonUtils.setOnApplyWindowInsetsListener(binding.getRoot());
        // Created before connect below, since connect needs the manager; this activity receives
        // the manager's callbacks.
        connectionManager = new SmartDeviceManager(this, this, true);
        mHandler = new Handler(getMainLooper());
        // Both the local and the shared last-device references are cleared, so reconnectDialog
        // cannot pick up a device from an earlier screen before onConnect sets them again.
        lastConnectedSmartDevice = null;
        Utils.lastConnectedSmartDevice = null;
        // Without a handed-over device, no connection is attempted here.
        if (Utils.smartDeviceForDashboardActivity != null) {
            connect(Utils.smartDeviceForDashboardActivity);
        }
        getLocationUtils = new GetLocationUtils(this, null, true, true, true);
        // Location fixes arrive at most once per 1000 ms and are delivered to onLocationChanged.
        getLocationUtils.setLocationMinTime(1000);
        getLocationUtils.setLocationListenerUtils(this);
        getLocationUtils.onCreate();
        initView();

    }

    private void initView() {
        binding.txtBack.setOnClickListener(this);
    }

    /**
     * Runs on an IO thread from locationFetchAsync; returns an empty string when the location
     * helper is gone or there is no network, which then blanks the address text.
     */
    private String fetchAddress() {
        String address = "";
        if (getLocationUtils != null && Utils.isNetworkAvailable(getApplicationContext())) {
            address = GetLocationUtils.getCompleteAddressString(getApplicationContext(),
                    getLocationUtils.getLatitude(), getLocationUtils.getLongitude());
        }
        return address;
    }
    /**
     * Only one lookup runs at a time: calls while one is pending return at once, and the success
     * or error callback of the lookup clears the flag.
     */
    private synchronized void getAddress() {

        if (isAddressFetchRequestOn) {
            return;
        }
        isAddressFetchRequestOn = true;
        InternetONRetry();

    }

    private void locationFetchAsync() {
        // Geocoding runs on the IO scheduler so it cannot block the UI; the result is applied on
        // the main thread because it writes to a view.
        Single.fromCallable(() -> fetchAddress())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(String address) {
                        binding.txtAddressOfLocation.setText(address);
                        isAddressFetchRequestOn = false;

                    }

                    @Override
                    public void onError(Throwable error) {
                        isAddressFetchRequestOn = false;
                    }
                });
    }

    /**
     * With no network, a dialog is shown: Yes retries, coming back here while still offline, and
     * Close finishes the activity. While the dialog is up, isAddressFetchRequestOn stays true, so
     * further location fixes start no lookup.
     */
    private synchronized void InternetONRetry() {

        if (Utils.isNetworkAvailable(getApplicationContext())) {
            locationFetchAsync();
        } else {
            Common.showAlertDialog(this, null, language.get("CheckInternet",
                    "Please check your internet connection and try again."), language.get("YES", "Yes"),
                    language.get("CLOSE", "Close"), true, false,
                    new MyClickCallback() {
                        @Override
                        public void onPositiveClick() {
                            if (Utils.isNetworkAvailable(getApplicationContext())) {
                                locationFetchAsync();
                            } else {
                                InternetONRetry();
                            }
                        }

                        @Override
                        public void onNegativeClick() {
                              finish();
                        }
                    }
            );
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Location updates are requested again each time the screen returns to the front.
        if (getLocationUtils != null)
            getLocationUtils.LocationUpdateRequest();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (getLocationUtils != null) {
            getLocationUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


    /**
     * Preconditions before sending: a known device and manager (otherwise an alert) and a ready
     * link (otherwise the reconnect dialog). Only then is the command sent with the 10-second
     * timeout and no toast.
     */
    private void FetchData(final Commands command, final byte[] data) {
        if (lastConnectedSmartDevice == null || connectionManager == null) {
            Common.showAlertDialog(getString(R.string.application_name),
                    language.get("ConnectDeviceFirst", "Device is not connected, please connect again"), this, false);
            return;
        }
        if (!connectionManager.isReady()) {
            reconnectDialog();
            return;
        }

        executeCommand(command, data, command == Commands.CURRENT_SENSOR_DATA
                ? defaultCommandTimeout : defaultCommandTimeout, false);
    }


    /**
     * Yes reconnects to the last connected device, or, if none has connected yet, to the device
     * handed over at start; No closes the screen.
     */
    private void reconnectDialog() {
        new AlertDialog.Builder(this)
                .setTitle(language.get("DeviceIsNotConnected", "Device is not connected !"))
                .setMessage(language.get("WantToConnectAgain", "Are you sure you want to connect again?"))
                .setPositiveButton(android.R.string.yes, (dialog, which) -> {
                    connect(lastConnectedSmartDevice != null ? lastConnectedSmartDevice
                            : Utils.smartDeviceForDashboardActivity);
                    // Mirrors the local reference into the shared field right away; onConnect sets
                    // both again once the link comes up.
                    Utils.lastConnectedSmartDevice = lastConnectedSmartDevice;
                })
                .setNegativeButton(android.R.string.no, (dialog, which) -> {
                    finish();
                })
                .show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (getLocationUtils != null) {
            getLocationUtils.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Logs the message when canLogIt is set, then on the UI thread toasts it if asked. Messages
     * starting with "onLogUpdate" are also shown as a dialog with that prefix removed, e.g.
     * "onLogUpdate Password Wrong" becomes "Password Wrong", which also sets isWrongPassword
     * through a case-insensitive match.
     */
    private void sendUpdate(final String msg, final Boolean showToast, final boolean canLogIt) {
        if (canLogIt)
            MyBugfender.Log.d(TAG, msg, 2);
        runOnUiThread(() -> {
            try {
                Calendar date = Calendar.getInstance();
                date.getTime();

                if (showToast) {
                    Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
                }
                int index = 0;

                try {
                    if (!TextUtils.isEmpty(msg)) {
                        if (msg.startsWith("onLogUpdate")) {

                            // Since startsWith already matched, index is 0 here and is moved past
                            // the prefix.
                            index = msg.indexOf("onLogUpdate");

                            if (index == 0) {
                                index += "onLogUpdate".length();
                            }
                            String msgCopy = msg.substring(index).trim();
                            if (!TextUtils.isEmpty(msgCopy)) {
                                if (msgCopy.equalsIgnoreCase("Password Wrong"))
                                    isWrongPassword = true;
                                // The wrong-password flag goes to the dialog too, and once set it
                                // is passed for every later message as well.
                                Common.showAlertDialog(this, msgCopy, null, isWrongPassword);
                            }
                        }
                    }
                } catch (Exception ex) {
                    MyBugfender.Log.e(TAG, ex);
                }
            } catch (Exception ex) {
                MyBugfender.Log.e(TAG, ex);
            }
        });
    }

    /**
     * Shows progress and starts an asynchronous connect; the outcome arrives through onConnect or
     * onDisconnect, and the progress is hidden later by onData, onDisconnect or the timeout.
     */
    private void connect(SmartDevice smartDevice) {
        try {
            showProgress(language.get("PleaseWait", "Please Wait"));
            if (smartDevice != null) {
                smartDeviceType = smartDevice.getSmartDeviceType();
                // The stored password is looked up by the device's trimmed address and set on the
                // device before the manager connects with it.
                smartDevice.setPassword(Utils.getBLEPassword(getApplicationContext(), smartDevice.getAddress().trim(), null));
                if (connectionManager != null) {
                    connectionManager.connect(smartDevice);
                }
            }
        } catch (Exception ex) {
            MyBugfender.Log.e(TAG, ex);
        }
    }

    @Override
    public void onConnect(SmartDevice smartDeviceForDashboardActivity) {
        // Records whether the manager reports 240-byte support for this link.
        isBLE5Supported = connectionManager.is240BytesSupported();

        lastConnectedSmartDevice = smartDeviceForDashboardActivity;
        // Stored both locally, for reconnectDialog, and in the shared static field.
        Utils.lastConnectedSmartDevice = smartDeviceForDashboardActivity;
        smartDeviceType = smartDeviceForDashboardActivity.getSmartDeviceType();

        if (mHandler != null) {
            // The removal is posted rather than done directly, so it runs on the handler's thread
            // after anything already queued there.
            mHandler.post(() -> mHandler.removeCallbacks(cancelCommand));
            // Starts the polling loop 100 ms after connecting; onData keeps it going.
            mHandler.postDelayed(() -> {
                FetchData(Commands.CURRENT_SENSOR_DATA, null);

            }, 100);
        }

    }

    @Override
    public void onImageDownloadProgress(SmartDevice smartDevice, int curr, int total) {

    }

    @Override
    public void onData(SmartDevice smartDevice, Commands commandType, ArrayList<BLETagModel> bleTagModels, ByteArrayOutputStream attachment) {
        MyBugfender.Log.d(TAG, "onData", 4);

        if (mHandler != null) {
            mHandler.post(() -> mHandler.removeCallbacks(cancelCommand));
        }
        // Logs the raw reply as hex before parsing.
        MyBugfender.Log.d(TAG, "onData Response : " + Utils.bytesToHex(attachment.toByteArray()), 2);

        // Every reply is parsed as current sensor data whatever commandType says, since FetchData
        // is only called with CURRENT_SENSOR_DATA in this class.
        readCurrentSensorEventData(smartDevice, attachment);

        dismissProgress("onCommandData");


        if (mHandler != null) {
            // The next poll is scheduled three seconds after each reply, so requests never
            // overlap; a reply that never comes ends the loop through the timeout and disconnect
            // instead.
            mHandler.postDelayed(() -> FetchData(Commands.CURRENT_SENSOR_DATA, null), 3000);
        }
    }

    @Override
    public void onImageDownloadCompleted(SmartDevice smartDevice, boolean success, ByteArrayOutputStream data) {

    }

    @Override
    public void onDisconnect(SmartDevice smartDeviceForDashboardActivity) {
        try {
            // Removed directly rather than posted, so a pending timeout cannot fire once the link
            // is already gone.
            mHandler.removeCallbacks(cancelCommand);
            sendUpdate("Disconnected.", true, false);
            isDeviceDetailRunning = false;
            dismissProgress("onDisconnect");

            // After a wrong-password message, no reconnect is offered.
            if (!isWrongPassword) {
                reconnectDialog();
            }
        } catch (Exception ex) {
            MyBugfender.Log.e(TAG, ex);
        }
    }

    @Override
    protected void onDestroy() {
        if (mHandler != null) {
            // A null token removes every pending post, including timeouts, scheduled polls and
            // queued commands, so none of them reaches a destroyed screen.
            mHandler.removeCallbacksAndMessages(null);
        }
        if (getLocationUtils != null) {
            getLocationUtils.onDestroy();
            getLocationUtils = null;
        }
        try {
            if (connectionManager != null) {
                connectionManager.onDestroy();
                // Nulled so that the manager checks in FetchData and cancelCommand see no manager
                // after teardown.
                connectionManager = null;
            }
        } catch (Exception ex) {
            MyBugfender.Log.e(TAG, ex);
        }
        super.onDestroy();
    }

    @Override
    public void onDataProgress(SmartDevice smartTag, int percent, int attachmentCount) {

    }

    public void onCommandData(SmartDevice smartDevice, ArrayList<CommandDataModel> commandDataModels, ByteArrayOutputStream attachment) {
        MyBugfender.Log.d(TAG, "onCommandData", 2);
        try {
            if (mHandler != null) {
                // Only cancels the pending timeout; command data is not shown on this screen.
                mHandler.post(() -> mHandler.removeCallbacks(cancelCommand));
            }
            return;
        } catch (Exception ex) {
            MyBugfender.Log.e(TAG, ex);
        }
    }


    /**
     * Fields are read in a fixed order because each read advances the stream, so a changed reply
     * layout must be matched here. After the door byte come a word and a 32-bit big-endian value
     * that are skipped, then three skipped bytes, the temperature word, one more byte, and the
     * illuminance word.
     */
    private void readCurrentSensorEventData(SmartDevice smartDevice, ByteArrayOutputStream attachment) {

        BinaryReader stream = new BinaryReader(attachment.toByteArray());

        // first byte: door state, 16 means open
        if (stream.read() == 16) {
            binding.txtDoorStatus.setText(language.get("OPEN", "Open").toUpperCase());
        } else {
            binding.txtDoorStatus.setText(language.get("CLOSE", "Close").toUpperCase());
        }

        // event count and time, not shown
        stream.readWord();
        stream.readInt32BE();

        try {
            // A skip failure is only logged; parsing goes on from wherever the stream stands.
            stream.skip(3);
        } catch (Exception ex) {
            MyBugfender.Log.e(TAG, ex);
        }

        // Raw value in tenths of a degree Celsius, as getCelsiusFahrenheit divides it by 10.
        int temperature = stream.readWord();
        binding.txtTemperatureStatus.setText(getCelsiusFahrenheit(temperature));

        stream.read();

        int illuminance = stream.readWord();

        String lightStr = String.valueOf(illuminance);
        // Above 450 shows "Light On", exactly 0 shows "Light Off", and any other value shows as
        // its number, e.g. 120 shows "120".
        if (illuminance > 450) {
            lightStr = language.get("Light", "Light") + " " + language.get("On", "On");
        } else if (illuminance == 0) {
            lightStr = language.get("Light", "Light") + " " + language.get("Off", "Off");
        }
        binding.txtLightStatus.setText(lightStr);

    }

    /**
     * Example: 235 gives 23.5, and 23.5 × 1.8 + 32 = 74.3, shown as "23.5℃ / 74.3°F"; 250 gives
     * "25℃ / 77°F". If formatting throws, the unformatted floats are used.
     */
    private synchronized String getCelsiusFahrenheit(int temperature) {
        float temperatureCelius = temperature / 10f;
        float temperatureFahrenheit = temperatureCelius * 1.8f + 32f;
        try {
            return formatter.format(temperatureCelius) + "\u2103 / " + formatter.format(temperatureFahrenheit) + "\u00B0F";
        } catch (Exception e) {
            return temperatureCelius + "\u2103 / " + temperatureFahrenheit + "\u00B0F";
        }
    }

    /**
     * Posted with no delay, so setting the command, arming its timeout and sending all happen on
     * the handler's thread in that order. Any earlier timeout is removed first, so only the newest
     * command can time out; a timeOut of zero or less sends with no timeout.
     */
    private synchronized void executeCommand(final Commands command, final byte[] data, final Integer timeOut, final boolean showToast) {
        mHandler.postDelayed(() -> {
            mCurrentCommand = command;
            mHandler.removeCallbacks(cancelCommand);
            if (timeOut > 0) {
                mHandler.postDelayed(NewDashBoardActivity.this.cancelCommand, timeOut);
            }
            if (showToast) {
                sendUpdate("Executing command:" + command.toString(), true, false);
            }
            if (connectionManager != null) {
                connectionManager.sendCommand(command, data);
            }
        }, 0);
    }


    @Override
    public void onLocationChanged(Location location) {
        if (!isLocationFound) {
            isLocationFound = true;
            firstFoundTime = System.currentTimeMillis();
        }
        long secondFound = System.currentTimeMillis();
        long differenceInSeconds = DateUtils.getSeconds(firstFoundTime, secondFound);

        if (differenceInSeconds <= 30) {
            getAddress();
        } else {
            if (!TextUtils.isEmpty(binding.txtAddressOfLocation.getText())) {
                if (getLocationUtils != null) {
                    getLocationUtils.onDestroy();
                }
            } else {
                firstFoundTime = System.currentTimeMillis();
            }
        }

    }

    /**
     * Device status messages are logged and, for those starting with onLogUpdate, shown as
     * dialogs, but never toasted.
     */
    public void onUpdate(SmartDevice smartDevice, final String msg) {
        sendUpdate(msg, false, true);
    }

    @Override
    public void onConnectStateChange(SmartDevice smartDevice, String msg, Boolean showToast) {
        // Connection-state text takes the same path; the showToast argument is ignored.
        onUpdate(smartDevice, msg);
    }

    @Override
    public void onUpdateRssi(SmartDevice smartDevice, int rssi, int signalStrength, double distance, String message) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }


    @Override
    public void onBackPressed() {
        if (connectionManager != null) {
            connectionManager.onRemoveCallback();
        }
        super.onBackPressed();
    }

    private void dismissProgress(String from) {
        // The caller tag is not used; every caller gets the same base-class dismissal.
        dismissProgress();
    }

    /**
     * Location window state for onLocationChanged: whether a fix has arrived, and when the current
     * 30-second window began.
     */
    private boolean isLocationFound = false;
    private long firstFoundTime = 0;

    @Override
    public void onClick(View v) {
        // Only the back label is registered in initView, so other views never reach here.
        if (v.getId() == binding.txtBack.getId()) {
            finish();
        }
    }
}
