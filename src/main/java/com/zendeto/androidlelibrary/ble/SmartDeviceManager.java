package com.zendeto.androidlelibrary.ble;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bugfender.sdk.MyBugfender;
import com.zendeto.androidlelibrary.ble.callback.NotificationCallback;
import com.zendeto.androidlelibrary.config.Commands;
import com.zendeto.androidlelibrary.config.SPreferences;
import com.zendeto.androidlelibrary.config.Utils;
import com.zendeto.androidlelibrary.encryption.AESCTR;
import com.zendeto.androidlelibrary.init.SDKInsigma;
import com.zendeto.androidlelibrary.model.PasswordModel;
import com.zendeto.androidlelibrary.reader.BinaryReader;
import com.zendeto.androidlelibrary.reader.CommandResponds;
import com.zendeto.androidlelibrary.reader.DataParserV2;
import com.zendeto.androidlelibrary.reader.IDataParser;
import com.zendeto.androidlelibrary.sqlite.SqLiteSmartDeviceFirmwareDetailsModel;
import com.zendeto.androidlelibrary.sqlite.SqLiteSmartDeviceTypeModel;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import uk.co.alt236.bluetoothlelib.device.beacon.ibeacon.IBeaconUtils;

/**
 * The listener can be swapped or removed at any time through the setters, so calls to it are
 * null-checked at the point of use and events raised while it is null are dropped.
 */
public final class SmartDeviceManager {

    /**
     * Prefix for onUpdate messages that carry log text, such as the description of a password
     * failure or of an invalid password.
     */
    public static final String ON_LOG_UPDATE = "onLogUpdate";
    /**
     * Sent through onUpdate when SET_VALIDATE_PASSWORD or a group password is rejected, just
     * before the delayed disconnect that ends the session.
     */
    public static final String PASSWORD_WRONG = "Password Wrong";
    /**
     * Sent through onUpdate when onConnectionStateChange reports status 19; that path goes
     * straight to disconnectCallback instead of reconnect, so no retry follows it.
     */
    public static final String FORCED_TO_DISCONNECT = "Forced To Disconnect";
    /**
     * Default floor used by isDeviceInRange(int): an RSSI of -85 passes, and -95 does not because
     * it is below -90.
     */
    public static final int RSSI_MAX_RANGE_FOR_CONNECTION = -90;
    public static final int STM2 = 1;
    private static final String TAG = SmartDeviceManager.class.getSimpleName();
    public static final int BLE_DEVICE_MTU_23 = 23;
    public static final int BLE_DEVICE_MTU_243 = 243;
    public static final int MAX_MTU_REQUEST = 300;
    /**
     * Milliseconds allowed between the delayed discoverServices call and onServicesDiscovered
     * before bleDiscoverServicesTimeout treats the link as lost and enters reconnect.
     */
    private final long bleDiscoverServicesTimeOutValue = 13000L;
    /**
     * Milliseconds connect(address) waits on the handler, after closing any old GATT object,
     * before it creates the new connection and arms disconnectTimeout.
     */
    private long NextRetryDelay = 100;
    private final long mtuRequestDelay = 1000L;
    /**
     * mConnectionState moves to STATE_CONNECTING when a connection is started, to STATE_CONNECTED
     * only in onServicesDiscovered, and back to STATE_DISCONNECTED on every failure or disconnect
     * path. reconnect and disconnectTimeout act only while it is not STATE_CONNECTED.
     */
    public static final int STATE_DISCONNECTED = 0;
    private static final int STATE_CONNECTING = 1;
    public static final int STATE_CONNECTED = 2;
    private int mConnectionState = STATE_DISCONNECTED;
    /**
     * Fetched again by initialize on every connect(address) call, including retries, and cleared
     * by onDestroy.
     */
    private BluetoothAdapter mBluetoothAdapter;
    /**
     * Current GATT handle, set by connectRemoveBound; connect(address) closes and clears the
     * previous one before the delayed step opens a new one.
     */
    private BluetoothGatt mBluetoothGatt;
    private BleConnectionCompat bleConnectionCompat = null;

    /**
     * Saved in the delayed step of connect(address); reconnect reuses it for retries, and a null
     * value there ends retries with close instead.
     */
    private String mBluetoothDeviceAddress;
    private SmartDeviceCallback mSmartDeviceCallback = null;
    private Context context;
    private SmartDevice mDevice;
    /**
     * Becomes true in onServicesDiscovered and false on every disconnect path; sendCommand refuses
     * to write while it is false.
     */
    private boolean mConnected = false;
    /**
     * Becomes true only once the password steps, and SET_DATA_PACKET_SIZE on BLE5 devices, have
     * succeeded; reconnect uses it to decide whether a failure is reported as Connection Failed.
     */
    private boolean mReady = false;
    /**
     * When true, the group password sequence after validation sends indexes 0, 2, and then 3 or 4
     * by device type, instead of counting up from 0.
     */
    private boolean isGroupFourPasswordEnabled = false;
    /**
     * Starts the group password sequence even when the device does not report multi-password
     * support.
     */
    private boolean isAllGroupPasswordNecessary = false;
    /**
     * Set from the length of the SET_VALIDATE_PASSWORD reply; when true, SET_DATA_PACKET_SIZE is
     * requested before onConnect and the device is marked ready only on its reply.
     */
    private boolean isBLE5 = false;
    /**
     * Byte 14 of the SET_VALIDATE_PASSWORD reply read as unsigned, taken only when that reply has
     * more than 14 bytes; otherwise it keeps its earlier value.
     */
    private int STMType = 0;
    /**
     * True after the device accepts SET_DATA_PACKET_SIZE; together with isBLE5 it switches onData
     * to the 240-byte reply layouts through is240BytesSupported.
     */
    private boolean isDataPacketSize = false;
    /**
     * Built on the main looper, so posted timeouts, delayed writes and retry steps run in order
     * with each other, while GATT callbacks arrive on other threads and post their timer changes
     * here.
     */
    private Handler mHandler;
    /**
     * Read only in onServicesDiscovered, so a change takes effect on the next successful service
     * discovery.
     */
    private boolean refreshRSSIEnable = false;
    /**
     * When set, group passwords come from this model through getMultiBLEPassword; when null,
     * sendCommand(int) asks Utils.getMultiBLEPassword for the device address.
     */
    private PasswordModel passwordModel = null;
    /**
     * Filled lazily by getHardwareRevisionInfo and cleared by connect(SmartDevice), so each new
     * device loads its own record.
     */
    private SqLiteSmartDeviceTypeModel mHardwareRevisionInfo;

    /**
     * Both strings start at 0.0 and are replaced by SET_VALIDATE_PASSWORD or FIRMWARE_DETAIL
     * replies; the float getters parse them, so they have to stay numeric text.
     */
    private String mFirmwareNumber = "0.0";
    private String mSTMFirmwareNumber = "0.0";
    /**
     * The event indexes and the command sequence are copied from the successful
     * SET_VALIDATE_PASSWORD reply and are only exposed through getters.
     */
    private int currentEventIndex = 0;
    private int lastReadEventIndex = 0;
    private long currentCommandSequence = 0;
    /**
     * Counts READ_ENERGY_METER_ALL_PARAMETER replies; the fifth one triggers the combined result
     * and resets it to 0. It lives on the manager, not on CommandData, so it carries over between
     * requests.
     */
    private int responseCount = 0;
    /**
     * READ_IMAGE_FILE_TABLE counters kept on the manager: the first reply sets
     * totalImageFileCount, and both return to 0 after totalImageFileCount + 1 replies have been
     * collected.
     */
    private int imageFileCount = 0;
    private int totalImageFileCount = 0;
    /**
     * When false, the first unexpected disconnect closes the session; when true, reconnect retries
     * up to MAX_ATTEMPTS times before closing.
     */
    private boolean isConnectionRetryEnable = false;
    /**
     * Passed as the autoConnect argument of connectGatt; only the four-argument constructor sets
     * it.
     */
    private boolean autoConnect = false;

    /**
     * To support retries
     */
    private int reconnectAttempts = 0;
    /**
     * Default Max attempts 5
     */
    private int MAX_ATTEMPTS = 5;

    /**
     * Found in onDescriptorWrite; until then sendCommand returns false, so no command can be sent
     * before the notification step has succeeded.
     */
    private BluetoothGattCharacteristic mWriteCharacteristic;

    public PasswordModel getPasswordModel() {
        return passwordModel;
    }

    public void setPasswordModel(PasswordModel passwordModel) {
        this.passwordModel = passwordModel;
    }

    /**
     * Only read in onServicesDiscovered, so changing it during a session does not start or stop
     * polling until the next discovery.
     */
    public void setRefreshRSSIEnable(boolean refreshRSSIEnable) {
        this.refreshRSSIEnable = refreshRSSIEnable;
    }

    /**
     * Read when the SET_VALIDATE_PASSWORD and PROVIDE_MULTIPLE_PASSWORD replies arrive, so it must
     * be set before the password step runs.
     */
    public void setGroupFourPasswordEnabled(boolean groupFourPasswordEnabled) {
        isGroupFourPasswordEnabled = groupFourPasswordEnabled;
    }

    public void setAllGroupPasswordNecessary(boolean allGroupPasswordNecessary) {
        isAllGroupPasswordNecessary = allGroupPasswordNecessary;
    }

    public Context getContext() {
        return context;
    }

    public void setSmartDeviceCallback(SmartDeviceCallback smartDeviceCallback) {
        this.mSmartDeviceCallback = smartDeviceCallback;
    }

    public boolean isSmartDeviceCallbackNull() {
        return mSmartDeviceCallback == null;
    }

    /**
     * Creates the Handler on the context's main looper, so every posted Runnable and delayed write
     * runs on the UI thread; autoConnect stays false with this constructor.
     */
    public SmartDeviceManager(Context context, SmartDeviceCallback smartDeviceCallback, boolean isConnectionRetryEnable) {
        this.mSmartDeviceCallback = smartDeviceCallback;
        this.context = context;
        this.mHandler = new Handler(context.getMainLooper());
        this.bleConnectionCompat = new BleConnectionCompat();
        this.isConnectionRetryEnable = isConnectionRetryEnable;
    }

    /**
     * Same as the three-argument constructor, and also sets the autoConnect flag later passed to
     * connectGatt.
     */
    public SmartDeviceManager(Context context, SmartDeviceCallback smartDeviceCallback
            , boolean isConnectionRetryEnable, boolean autoConnect) {
        this.mSmartDeviceCallback = smartDeviceCallback;
        this.context = context;
        this.mHandler = new Handler(context.getMainLooper());
        this.bleConnectionCompat = new BleConnectionCompat();
        this.isConnectionRetryEnable = isConnectionRetryEnable;
        this.autoConnect = autoConnect;
    }

    /**
     * Writes the pieces in order: the device id through Utils.padRight with width 8, the year and
     * the week as plain decimal text, and the customer serial through Utils.padLeft with width 8,
     * using the default charset. Year and week are not padded, so a four-digit year with week 7
     * adds five characters while week 12 adds six, and the total length varies with the week.
     */
    public static byte[] toSerialNumber(String deviceId, int manufacturingYear, int manufacturingWeek, String customerSerialNumber) throws IOException {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        stream.write(Utils.padRight(deviceId, 8).getBytes());
        stream.write(Integer.toString(manufacturingYear).getBytes());
        stream.write(Integer.toString(manufacturingWeek).getBytes());
        stream.write(Utils.padLeft(customerSerialNumber, 8).getBytes());
        return stream.toByteArray();
    }

    /**
     * Guard at the top of most entry points: once onDestroy has set context to null it logs the
     * location and returns true, so late GATT callbacks and posted Runnables do nothing. mHandler
     * is only assigned in the constructors, so the context check is what ends the session.
     */
    private boolean canStopExecution(String location) {
        String logText = getDeviceSerialText() + " " + location + " Stop Execution Because May Be Context OR Handler NULL";
        if (context == null || mHandler == null) {
            MyBugfender.Log.d(TAG, logText, Log.VERBOSE);
            return true;
        }
        return false;
    }

    /**
     * Serial number used as the prefix of log lines; it gives an empty string before a device is
     * set or if reading the serial throws.
     */
    private String getDeviceSerialText() {
        try {
            if (getDevice() != null) {
                return getDevice().getSerialNumber();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Drops the listener only; the connection, timers and retries keep running and their events
     * are discarded.
     */
    public void onRemoveCallback() {
        this.mSmartDeviceCallback = null;
    }

    /**
     * The order matters: the listener is dropped first so disconnect and close report nothing,
     * close gets isClearCache false so disconnectCallback does not run, and only then is context
     * cleared, after which canStopExecution stops every later callback and Runnable. The manager
     * cannot connect again afterwards, because connect(SmartDevice) also checks canStopExecution.
     */
    public void onDestroy() {
        MyBugfender.Log.d(TAG, getDeviceSerialText() + " onDestroy", Log.INFO);
        this.mSmartDeviceCallback = null;
        disconnect(false);
        close("onDestroy", false);
        context = null;
        mBluetoothAdapter = null;
        mWriteCharacteristic = null;
        mHardwareRevisionInfo = null;
        mBluetoothGatt = null;
        bleConnectionCompat = null;
    }

    public SmartDevice getDevice() {
        return mDevice;
    }

    /**
     * STATE_CONNECTING does not count as disconnected, so connect(SmartDevice) calls disconnect
     * first even when an earlier attempt is still pending.
     */
    public boolean isDisconnected() {
        return mConnectionState == STATE_DISCONNECTED;
    }

    public int getConnectionState() {
        return mConnectionState;
    }

    // Implements callback methods for GATT events that the app cares about. For example,
// connection change and services discovered.
    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        // Runs on a binder thread rather than the handler thread; it branches first on status and
        // then on newState, and posts its removeCallbacks calls to the handler, which owns the
        // timers.
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            super.onConnectionStateChange(gatt, status, newState);
            MyBugfender.Log.d(TAG, getDeviceSerialText() + " onConnectionStateChange => Status : " + status + " newState : " + newState, Log.VERBOSE);
            // Needs mDevice to be set; connect(SmartDevice) assigns it before any GATT connection
            // is created, and this runs before the canStopExecution check.
            mDevice.setBluetoothGattStatus(status);
            if (canStopExecution("mGattCallback")) return;
            // Status 133 increases a counter kept in preferences; a successful link-level connect
            // below resets it to 0.
            if (status == 133) {
                int gattErrorCount = SPreferences.getGattErrorCount(context);
                SPreferences.setGattErrorCount(context, gattErrorCount + 1);
            }
            try {
                switch (status) {
                    case BluetoothGatt.GATT_SUCCESS:
                        switch (newState) {
                            // Connected at link level only: the connection timeout is cancelled,
                            // and one second later the discovery timeout is armed and
                            // discoverServices is called; mConnectionState stays STATE_CONNECTING
                            // until onServicesDiscovered.
                            case BluetoothProfile.STATE_CONNECTED:
                                SPreferences.setGattErrorCount(context, 0);
                                if (getDevice() != null) {
                                    bind(getDevice().getDevice());
                                }
                                if (mHandler != null) {
                                    mHandler.post(() -> {
                                        if (mHandler != null) {
                                            mHandler.removeCallbacks(disconnectTimeout);
                                        }
                                    });
                                }
                                // Reports progress without disconnecting, since the flag is false.
                                updateConnectionState(gatt, getDeviceSerialText() + " Attempting to start service discovery", false);
                                // If the manager was destroyed during the one-second wait, the
                                // lambda stops before touching the GATT object.
                                mHandler.postDelayed(() -> {
                                    if (canStopExecution("STATE_CONNECTED")) return;
                                    if (mHandler != null) {
                                        // Removing before posting keeps at most one discovery
                                        // timeout pending even if this path runs twice.
                                        mHandler.removeCallbacks(bleDiscoverServicesTimeout);
                                        mHandler.postDelayed(bleDiscoverServicesTimeout, bleDiscoverServicesTimeOutValue);
                                    }
                                    if (mBluetoothGatt != null) {
                                        // The boolean only tells whether discovery was started;
                                        // the actual result arrives in onServicesDiscovered or,
                                        // failing that, the 13-second timeout fires.
                                        boolean isDiscoverServicesStatus = mBluetoothGatt.discoverServices();
                                        MyBugfender.Log.d(TAG, getDeviceSerialText() + " mBluetoothGatt.discoverServices() Result : " + isDiscoverServicesStatus, Log.VERBOSE);
                                        if (mSmartDeviceCallback != null)
                                            mSmartDeviceCallback.onUpdate(getDevice(), "mBluetoothGatt.discoverServices() Result : " + isDiscoverServicesStatus);
                                    }
                                }, 1000);
                                break;
                            // Clean disconnect: the link is marked disconnected, both timers are
                            // cancelled, and reconnect chooses between a retry and close.
                            case BluetoothProfile.STATE_DISCONNECTED:
                                mConnectionState = STATE_DISCONNECTED;
                                if (mHandler != null) {
                                    mHandler.post(() -> {
                                        if (mHandler != null) {
                                            mHandler.removeCallbacks(bleDiscoverServicesTimeout);
                                            mHandler.removeCallbacks(disconnectTimeout);
                                        }
                                    });
                                }
                                reconnect(gatt, false);

                                break;
                            default:
                                break;
                        }
                        break;
                    // Status 19 ends the session without a retry: disconnectCallback sets
                    // reconnectAttempts to MAX_ATTEMPTS, clears the timers and reports
                    // onDisconnect after FORCED_TO_DISCONNECT.
                    case 19:
                        mConnectionState = STATE_DISCONNECTED;
                        if (mHandler != null) {
                            mHandler.post(() -> {
                                if (mHandler != null) {
                                    mHandler.removeCallbacks(bleDiscoverServicesTimeout);
                                    mHandler.removeCallbacks(disconnectTimeout);
                                }
                            });
                        }
                        if (mSmartDeviceCallback != null)
                            mSmartDeviceCallback.onUpdate(getDevice(), FORCED_TO_DISCONNECT);
                        disconnectCallback();
                        break;
                    default:
                        // Other error statuses matter only when they come with STATE_DISCONNECTED;
                        // those take the same reconnect path as a clean disconnect, and any other
                        // state change with an error status is ignored.
                        if (newState != BluetoothProfile.STATE_DISCONNECTED) break;
                        mConnectionState = STATE_DISCONNECTED;
                        if (mHandler != null) {
                            mHandler.post(() -> {
                                if (mHandler != null) {
                                    mHandler.removeCallbacks(bleDiscoverServicesTimeout);
                                    mHandler.removeCallbacks(disconnectTimeout);
                                }
                            });
                        }
                        reconnect(gatt, false);
                        break;
                }
            } catch (Exception e) {
                // An exception while handling the change ends the session through close with
                // isClearCache true, which also runs disconnectCallback and reports onDisconnect.
                MyBugfender.Log.e(TAG, e);
                close("onConnectionStateChange", true);
            }
        }

        // Marks the link connected whatever the status and sets reconnectAttempts to MAX_ATTEMPTS,
        // so a later drop is closed rather than retried until connect(SmartDevice) resets the
        // counter. Only on GATT_SUCCESS does it start RSSI polling and enable notifications;
        // otherwise it reports the failure and disconnects.
        @Override
        public void onServicesDiscovered(BluetoothGatt mBluetoothGatt, int status) {
            if (canStopExecution("onServicesDiscovered")) return;
            try {
                if (mHandler != null) {
                    mHandler.post(() -> {
                        if (mHandler != null) {
                            mHandler.removeCallbacks(bleDiscoverServicesTimeout);
                        }
                    });
                }
                MyBugfender.Log.w(TAG, getDeviceSerialText() + " onServicesDiscovered received: " + status, Log.VERBOSE);
                reconnectAttempts = MAX_ATTEMPTS;
                mConnectionState = STATE_CONNECTED;
                mConnected = true;
                // mReady is cleared here and is set again only after the password steps in onData
                // succeed.
                mReady = false;
                updateConnectionState(mBluetoothGatt, "Connected", false);
                MyBugfender.Log.d(TAG, getDeviceSerialText() + " Connected to GATT server.", Log.VERBOSE);
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    // if Refresh Enable then below code enable
                    if (refreshRSSIEnable && mHandler != null) {
                        mHandler.removeCallbacks(refreshRemoteRssi);
                        mHandler.post(refreshRemoteRssi);
                    }
                    updateConnectionState(mBluetoothGatt, "Services discovered", false);
                    // The parameter shares the field's name, so the outer field is set explicitly
                    // before getServiceCharacteristic reads services from it.
                    SmartDeviceManager.this.mBluetoothGatt = mBluetoothGatt;
                    getServiceCharacteristic(SmartDeviceManager.this.mBluetoothGatt);
                } else {
                    updateConnectionState(mBluetoothGatt, "Service discovery failure", true);
                }
            } catch (Exception e) {
                MyBugfender.Log.e(TAG, e);
            }
        }

        // Successful reads go into the same onData parser as notifications; a failed read reports
        // Connection Failed and disconnects without blocking retries.
        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            if (canStopExecution("onCharacteristicRead")) return;
            if (status == BluetoothGatt.GATT_SUCCESS) {
                onData(gatt, characteristic.getUuid().toString(), characteristic.getValue());
            } else {
                if (mSmartDeviceCallback != null)
                    mSmartDeviceCallback.onUpdate(getDevice(), "Connection Failed");
                disconnect(false);
            }
        }

        // Every command reply arrives here; onData keeps only the notify characteristic's data and
        // only while a command is pending.
        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            onData(gatt, characteristic.getUuid().toString(), characteristic.getValue());
        }

        // Runs after each notification descriptor write. On success it looks up the command
        // characteristic in the command service for the device type and starts password validation
        // with the device password; a missing service or characteristic is reported and
        // disconnects through updateConnectionState.
        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            //connected to the GATT server
            MyBugfender.Log.w(TAG, getDeviceSerialText() + " onDescriptorWrite: " + descriptor.getUuid() + " Status: " + status, Log.VERBOSE);
            if (canStopExecution("onDescriptorWrite")) return;
            if (status == BluetoothGatt.GATT_SUCCESS) {
                updateConnectionState(gatt, "Notification enabled", false);
                BluetoothGattService mBluetoothGattService = getGattService(SmartDeviceUtils.getCommandService(getDevice().getSmartDeviceType()));
                if (mBluetoothGattService == null) {
                    updateConnectionState(gatt, "Command service not found", true);
                    return;
                }
                mWriteCharacteristic = mBluetoothGattService.getCharacteristic(SmartDeviceUtils.getCommandCharacteristic(getDevice().getSmartDeviceType()));
                if (mWriteCharacteristic == null) {
                    updateConnectionState(gatt, "Command service not found", true);
                    return;
                }
                updateConnectionState(gatt, "Validating password", false);
                // This is the first command of every session; its reply is parsed in the
                // SET_VALIDATE_PASSWORD branch of onData, which decides what follows.
                sendCommand(Commands.SET_VALIDATE_PASSWORD, getDevice().getPassword().getBytes());
            } else {
                updateConnectionState(gatt, "Descriptor write failure", true);
            }
        }

        // Only successful reads are used, and only while a context, listener and device exist; the
        // RSSI is added to the device's history and a distance estimate is reported.
        @Override
        public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
            super.onReadRemoteRssi(gatt, rssi, status);
            if (context != null && mSmartDeviceCallback != null && getDevice() != null) {
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    getDevice().updateRssiReading(System.currentTimeMillis(), rssi);
                    // IBeaconUtils turns the calibrated TX power stored in preferences and the
                    // read RSSI into a distance, and its descriptor gives the text label sent with
                    // it.
                    double distance = IBeaconUtils.calculateAccuracy(SPreferences.getCalibratedTXPower(context), rssi);
                    mSmartDeviceCallback.onUpdateRssi(getDevice(), rssi, status, distance, IBeaconUtils.getDistanceDescriptor(distance).toString());
                }
            }
        }
    };
    /**
     * Armed by connect(address) with the preference timeout. If it fires before
     * onServicesDiscovered, the attempt counts as failed and goes through reconnect; if the link
     * is already connected, it only sets reconnectAttempts to MAX_ATTEMPTS.
     */
    private final Runnable disconnectTimeout = new Runnable() {
        @Override
        public void run() {
            MyBugfender.Log.w(TAG, getDeviceSerialText() + " BLE Disconnect Timeout.", Log.VERBOSE);
            if (canStopExecution("disconnectTimeout")) return;
            if (mConnectionState != STATE_CONNECTED) {
                reconnect(mBluetoothGatt, true);
            } else {
                reconnectAttempts = MAX_ATTEMPTS;
                MyBugfender.Log.w(TAG, getDeviceSerialText() + " BLE Disconnect Timeout but State Connected.", Log.DEBUG);
            }
        }
    };

    /**
     * Shared failure handler. It does nothing while STATE_CONNECTED; otherwise it reports
     * Disconnected, clears mConnected, and on the handler either retries or closes. With
     * MAX_ATTEMPTS 5, a fresh connection allows retries 1 to 5; the sixth failure finds
     * reconnectAttempts at 5 and closes, reporting Connection Failed only if the device never
     * became ready. disconnectEnable is only logged.
     */
    private synchronized void reconnect(BluetoothGatt gatt, boolean disconnectEnable) {
        MyBugfender.Log.d(TAG, getDeviceSerialText() + " Reconnect  disconnectEnable : " + disconnectEnable, Log.VERBOSE);
        if (canStopExecution("Reconnect")) return;
        if (mHandler != null && mConnectionState != STATE_CONNECTED) {
            updateConnectionState(gatt, "Disconnected", false);
            MyBugfender.Log.d(TAG, getDeviceSerialText() + " Disconnected from GATT server.", Log.VERBOSE);
            mConnected = false;
            mHandler.post(() -> {
                if (mHandler != null) {
                    if (isConnectionRetryEnable) {
                        if (reconnectAttempts < MAX_ATTEMPTS) {
                            reconnectAttempts++;
                            // A retry needs both a listener and a saved address; without either,
                            // the session is closed and onDisconnect is attempted.
                            if (mSmartDeviceCallback != null && mBluetoothDeviceAddress != null) {
                                if (mSmartDeviceCallback != null)
                                    mSmartDeviceCallback.onUpdate(getDevice(), "Connection Retry " + reconnectAttempts + " Time");
                                // Set here so disconnectTimeout and later reconnect calls see an
                                // attempt in progress before the delayed step inside
                                // connect(address) runs.
                                mConnectionState = STATE_CONNECTING;
                                MyBugfender.Log.d(TAG, getDeviceSerialText() + " Connect ReconnectAttempts => " + reconnectAttempts, Log.DEBUG);
                                connect(mBluetoothDeviceAddress);
                            } else {
                                close("Reconnect 1", true);
                            }
                        } else if (reconnectAttempts >= MAX_ATTEMPTS && !mReady && mSmartDeviceCallback != null) {
                            mSmartDeviceCallback.onUpdate(getDevice(), "Connection Failed");
                            close("Reconnect 2", true);
                        } else {
                            close("Reconnect 2", true);
                        }
                    } else {
                        // Without retries one failure ends the session; Connection Failed is
                        // reported only if the password steps had not finished.
                        if (!mReady && mSmartDeviceCallback != null) {
                            mSmartDeviceCallback.onUpdate(getDevice(), "Connection Failed");
                        }
                        close("Reconnect 3", true);
                    }
                }
            });
        }
    }

    /**
     * Self-rescheduling poll: while connected with Bluetooth on it asks for an RSSI reading and
     * posts itself again after 1000 ms; once disconnected or with Bluetooth off it calls
     * disconnect(true) and does not post itself again. disconnectCallback also removes it from the
     * handler.
     */
    private final Runnable refreshRemoteRssi = new Runnable() {
        @Override
        public void run() {
            boolean isCanStopExecution = canStopExecution("refreshRemoteRssi");
            try {
                if (!isCanStopExecution && mHandler != null) {
                    if (isDisconnected() || !BluetoothUtils.isBluetoothOn(context)) {
                        disconnect(true);
                    } else {
                        if (mBluetoothGatt != null)
                            mBluetoothGatt.readRemoteRssi();
                        mHandler.postDelayed(refreshRemoteRssi, 1000);
                    }
                }
            } catch (Exception e) {
                MyBugfender.Log.e(TAG, e);
            }
        }
    };
    /**
     * Posted 3 seconds after a failed write; if the link is still not STATE_DISCONNECTED when it
     * runs, it reports Connection Failed and disconnects. A successful write in between removes it
     * first.
     */
    private final Runnable writeFailDisconnect = new Runnable() {
        @Override
        public void run() {
            if (canStopExecution("writeFailDisconnect Runnable")) return;
            if (mHandler != null) {
                MyBugfender.Log.w(TAG, getDeviceSerialText() + " write Fail Disconnect.", Log.VERBOSE);
                if (!isDisconnected()) {
                    if (mSmartDeviceCallback != null)
                        mSmartDeviceCallback.onUpdate(getDevice(), "Connection Failed");
                    disconnect(false);
                }
            }
        }
    };
    /**
     * Fires when discovery has not finished after 13 seconds: the link is marked disconnected, the
     * connection timeout is dropped so it cannot start a second reconnect, and reconnect decides
     * what happens next.
     */
    private final Runnable bleDiscoverServicesTimeout = new Runnable() {
        @Override
        public void run() {
            MyBugfender.Log.w(TAG, getDeviceSerialText() + " BLE DiscoverServices Timeout.", Log.VERBOSE);
            if (canStopExecution("bleDiscoverServicesTimeout")) return;
            mConnectionState = STATE_DISCONNECTED;
            if (mHandler != null) {
                mHandler.post(() -> {
                    if (mHandler != null) {
                        mHandler.removeCallbacks(disconnectTimeout);
                    }
                });
            }
            reconnect(mBluetoothGatt, false);
        }
    };

    /**
     * Forwards a status text to onConnectStateChange and, when disconnect is true, calls
     * disconnect(false); the discovery and descriptor failure paths use that flag.
     */
    private void updateConnectionState(BluetoothGatt gatt, String msg, Boolean disconnect) {
        if (!canStopExecution("updateConnectionState")) {
            if (mSmartDeviceCallback != null)
                mSmartDeviceCallback.onConnectStateChange(getDevice(), msg, disconnect);
            if (disconnect) {
                disconnect(false);
            }
        }
    }

    public String getDeviceAddress() {
        return mBluetoothDeviceAddress;
    }

    /**
     * Turns on local notifications for every characteristic of the command service for the device
     * type, then schedules a write to each one's first descriptor. From API level S, a missing
     * BLUETOOTH_CONNECT permission stops the loop at the first characteristic it reaches. Each
     * successful descriptor write leads to onDescriptorWrite, which starts password validation.
     */
    private synchronized boolean getServiceCharacteristic(BluetoothGatt gatt) {
        if (canStopExecution("getServiceCharacteristic")) return false;
        if (gatt.getServices() != null) {
            UUID serviceUuid = SmartDeviceUtils.getCommandService(getDevice().getSmartDeviceType());
            BluetoothGattService mGattService = gatt.getService(serviceUuid);
            if (mGattService != null) {
                MyBugfender.Log.w(TAG, getDeviceSerialText() + " BluetoothGattService : " + mGattService.getUuid().toString(), Log.VERBOSE);
                if (mSmartDeviceCallback != null)
                    mSmartDeviceCallback.onUpdate(getDevice(), "BluetoothGattService : " + mGattService.getUuid().toString());
                if (mGattService.getCharacteristics() != null) {
                    for (BluetoothGattCharacteristic characteristic : mGattService.getCharacteristics()) {
                        if (characteristic != null) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                                if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                                    return false;
                                }
                            }
                            boolean isNotificationEnableResult = gatt.setCharacteristicNotification(characteristic, true);
                            MyBugfender.Log.w(TAG, getDeviceSerialText() + " setCharacteristicNotification Result : " + isNotificationEnableResult + " " + characteristic.getUuid().toString(), Log.VERBOSE);
                            if (mSmartDeviceCallback != null)
                                mSmartDeviceCallback.onUpdate(getDevice(), "setCharacteristicNotification Result : " + isNotificationEnableResult + " " + characteristic.getUuid().toString());
                            // Only the first descriptor is written, and only for characteristics
                            // whose local enable succeeded and that have at least one descriptor.
                            if (isNotificationEnableResult && characteristic.getDescriptors() != null && characteristic.getDescriptors().size() > 0) {
                                DescriptorNotificationEnable(characteristic.getDescriptors().get(0));
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Milliseconds between scheduling a descriptor write and performing it; the same delay is used
     * by setCharacteristicNotification.
     */
    private int notificationEnableDelay = 100;

    public int getNotificationEnableDelay() {
        return notificationEnableDelay;
    }

    public void setNotificationEnableDelay(int notificationEnableDelay) {
        this.notificationEnableDelay = notificationEnableDelay;
    }

    /**
     * Each call posts its own write with the same delay, so for several characteristics the writes
     * run one after another on the handler; setValue stores the enable value locally before
     * writeDescriptor sends it.
     */
    private void DescriptorNotificationEnable(BluetoothGattDescriptor descriptor) {
        if (canStopExecution("DescriptorNotificationEnable")) return;
        if (mHandler != null) {
            mHandler.postDelayed(() -> {
                boolean enableNotificationStatus = descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                if (mSmartDeviceCallback != null)
                    mSmartDeviceCallback.onUpdate(getDevice(), "BluetoothGattDescriptor Notification Enable : " + enableNotificationStatus);
                writeDescriptor(descriptor);
            }, notificationEnableDelay);
        }
    }

    public Boolean isReady() {
        return mConnected && mReady;
    }

    public Boolean isConnected() {
        return mConnected;
    }

    /**
     * The one pending command; onData routes each notification by its command, responseIndex and
     * counters. sendCommand replaces it on every send, so a new command abandons the reassembly of
     * the previous one.
     */
    private CommandData lastCommandData = null;

    public CommandData getLastCommandData() {
        return lastCommandData;
    }

    private void setLastCommandData(CommandData lastCommandData) {
        this.lastCommandData = lastCommandData;
    }


    /**
     * Parser passed to SmartDevice.processSmartHubListData for the list packets of GET_SH_APN
     * replies.
     */
    private IDataParser mDataParser = new DataParserV2();
    /**
     * Holds the parsed SET_VALIDATE_PASSWORD result while group passwords are sent, so it can be
     * reported after the last group is accepted.
     */
    private ValidPasswordCommandData validPasswordCommandData = new ValidPasswordCommandData();
    /**
     * Index of the last group password sent; the SET_VALIDATE_PASSWORD branch resets it to 0
     * before starting a sequence.
     */
    private int GroupPasswordIndex = 0;

    /**
     * Reply reassembler. responseIndex 0 on the pending CommandData means the next packet is a
     * header that sets success, totalCount and usually advances responseIndex; after that, while
     * success holds, each packet raises count by one and is appended to rawData, and the result
     * goes out once count reaches the expected total. Any exception is logged and that packet is
     * dropped.
     */
    private void onData(BluetoothGatt gatt, String uuid, byte[] values) {
        try {


            if (canStopExecution("onData")) return;
            // Notifications with no pending command, or from characteristics other than the notify
            // characteristic for the device type, are ignored, as are empty ones.
            if (getLastCommandData() != null && uuid.equals(SmartDeviceUtils.getNotifyCharacteristic(getDevice().getSmartDeviceType()).toString())) {
                if (values == null || values.length == 0) return;
                byte[] response;
                if (Utils.isAESCTREncryptionSupported(getDevice())) {
                    Log.d(TAG, "writeCharacteristic: decryption supported");
                    // If decryption throws, the received bytes are parsed as they are;
                    // getDecryptedData also falls back to its input on its own failures.
                    try {
                        response = getDecryptedData(values);
                    } catch (Exception ex) {
                        MyBugfender.Log.e(TAG, ex);
                        response = values;
                    }
                } else {
                    Log.d(TAG, "writeCharacteristic: decryption not supported");
                    response = values;
                }

                // An empty result after decryption ends handling as well.
                if (response == null || response.length == 0) return;
                CommandData commandData = getLastCommandData();
                // Header packets, with responseIndex 0 or below, are logged here with their full
                // hex; the data branches log at completion instead.
                if (commandData.getResponseIndex() <= 0) {
                    MyBugfender.Log.d(TAG, getDeviceSerialText() + " CommandData : " + commandData.getCommand().name()
                            + " ResponseIndex : " + commandData.getResponseIndex()
                            + " Count " + (commandData.getCount() + 1)
                            + " / TotalCount : " + commandData.getTotalCount()
                            + " CommandStatus : " + Utils.bytesToHex(response), Log.VERBOSE);
                }
                // Data phase: the header was accepted earlier, so this packet is payload; count
                // goes up by one before any branch compares it with totalCount.
                if (commandData.getResponseIndex() > 0 && commandData.getSuccess()) {
                    commandData.setCount(commandData.getCount() + 1);
                    // Each data packet adds its first 16 bytes after the 7 header bytes already in
                    // rawData; with totalCount 3 the final rawData is 7 + 48 = 55 bytes, parsed
                    // and reported when count reaches 3.
                    if (commandData.getCommand() == Commands.GET_COOLER_VENDING_STATUS) {
                        try {
                            commandData.getRawData().write(response, 0, 16);
                            if (mSmartDeviceCallback != null)
                                mSmartDeviceCallback.onDataProgress(getDevice(), commandData.getCount(), commandData.getTotalCount());
                            if (commandData.getCount() == commandData.getTotalCount()) {
                                setLastCommandData(null);
                                if (mSmartDeviceCallback != null)
                                    mSmartDeviceCallback.onCommandData(getDevice(), CommandResponds.getCommandResponds(getDevice(), commandData.getRawData().toByteArray(), commandData.getCommand(), commandData, 0, is240BytesSupported()), commandData.getRawData());
                            }
                        } catch (Exception e) {
                            MyBugfender.Log.e(TAG, e);
                        }
                    } else if (commandData.getCommand() == Commands.GET_WIFI_SSID_PASSWORD) {
                        try {
                            // The header set remainTotalBytes to the payload size. The first data
                            // packet keeps all 20 bytes, 3 leading bytes plus 17 payload, and
                            // later packets keep bytes 3 to 19. For a 30-byte payload: packet 1
                            // writes 20 bytes and leaves 13, packet 2 writes 13 bytes from offset
                            // 3 and leaves 0, so rawData holds 33 bytes.
                            int remainTotalBytes = commandData.getRemainTotalBytes();
                            if (remainTotalBytes >= 17) {
                                if (commandData.getCount() == 1) {
                                    commandData.getRawData().write(response, 0, 20);
                                    commandData.setRemainTotalBytes(remainTotalBytes - 17);
                                } else {
                                    commandData.getRawData().write(response, 3, 17);
                                    commandData.setRemainTotalBytes(remainTotalBytes - 17);
                                }
                            } else {
                                if (commandData.getCount() == 1) {
                                    // A payload of fewer than 17 bytes fits in the first packet:
                                    // 10 bytes gives a 13-byte write, the 3 leading bytes plus the
                                    // payload.
                                    commandData.getRawData().write(response, 0, remainTotalBytes + 3);
                                    commandData.setRemainTotalBytes(0);
                                } else {
                                    if (remainTotalBytes != 0) {
                                        commandData.getRawData().write(response, 3, remainTotalBytes);
                                        commandData.setRemainTotalBytes(0);
                                    }
                                }
                            }
                            // Completion clears lastCommandData so packets arriving after the last
                            // one are ignored.
                            if (commandData.getCount() == commandData.getTotalCount()) {
                                setLastCommandData(null);
                                if (mSmartDeviceCallback != null)
                                    mSmartDeviceCallback.onCommandData(getDevice(), CommandResponds.getCommandResponds(getDevice()
                                            , commandData.getRawData().toByteArray(), commandData.getCommand()
                                            , commandData, 0, is240BytesSupported()), commandData.getRawData());
                            }
                        } catch (Exception e) {
                            MyBugfender.Log.e(TAG, e);
                        }
                    } else if (commandData.getCommand() == Commands.CURRENT_SENSOR_DATA) {

                        try {
                            if (mSmartDeviceCallback != null)
                                mSmartDeviceCallback.onDataProgress(getDevice(), commandData.getCount(), commandData.getTotalCount());
                            // StockGateway packets carry 17 bytes of data and other types 16.
                            // StockGateway results are parsed through CommandResponds, while other
                            // types are handed to onData with the command's data list.
                            if (getDevice().getSmartDeviceType() == SmartDeviceType.StockGateway) {
                                commandData.getRawData().write(response, 0, 17);
                            } else {
                                commandData.getRawData().write(response, 0, 16);
                            }
                            if (commandData.getCount() == commandData.getTotalCount()) {
                                setLastCommandData(null);
                                if (getDevice().getSmartDeviceType() == SmartDeviceType.StockGateway) {
                                    if (mSmartDeviceCallback != null)
                                        mSmartDeviceCallback.onCommandData(getDevice(), CommandResponds.getCommandResponds(getDevice(), commandData.getRawData().toByteArray(), commandData.getCommand(), commandData, 0, is240BytesSupported()), commandData.getRawData());
                                } else {
                                    if (mSmartDeviceCallback != null) {
                                        MyBugfender.Log.d(TAG, getDeviceSerialText() + " CommandData : " + commandData.getCommand().name()
                                                + " ResponseIndex : " + commandData.getResponseIndex()
                                                + " Count " + (commandData.getCount() + 1)
                                                + " / TotalCount : " + commandData.getTotalCount()
                                                + " CommandStatus : " + Utils.bytesToHex(commandData.getRawData().toByteArray()), Log.VERBOSE);
                                        mSmartDeviceCallback.onData(getDevice(), commandData.getCommand(), commandData.getDataList(), commandData.getRawData());
                                    }
                                }
                            }
                        } catch (Exception e) {
                            MyBugfender.Log.e(TAG, e);
                        }
                    } else if (commandData.getCommand() == Commands.READ_FFA_PARAMETER || commandData.getCommand() == Commands.READ_FDE_PARAMETER) {
                        // Middle packets are appended whole. The final packet is appended only
                        // while a listener is set, trimmed at the first 0x0d byte for the four
                        // device types listed, and then the whole byte stream is parsed and
                        // reported.
                        try {
                            if (mSmartDeviceCallback != null)
                                mSmartDeviceCallback.onDataProgress(getDevice(), commandData.getCount(), commandData.getTotalCount());
                            if (commandData.getCount() == commandData.getTotalCount()) {
                                setLastCommandData(null);
                                if (mSmartDeviceCallback != null) {
                                    if (getDevice().getSmartDeviceType() == SmartDeviceType.SollatekFDE
                                            || getDevice().getSmartDeviceType() == SmartDeviceType.SollatekFDEx2_V2
                                            || getDevice().getSmartDeviceType() == SmartDeviceType.SollatekFDEx3
                                            || getDevice().getSmartDeviceType() == SmartDeviceType.SollatekGMC4V2) {
                                        for (byte aResponse : response) {
                                            if (aResponse == (byte) 0x0d) break;
                                            commandData.getRawData().write(aResponse);
                                        }
                                    } else {
                                        commandData.getRawData().write(response);
                                    }
                                    mSmartDeviceCallback.onCommandData(getDevice(), CommandResponds.getCommandResponds(getDevice(), commandData.getRawData().toByteArray(), commandData.getCommand(), commandData, 0, is240BytesSupported()), commandData.getRawData());
                                }
                            } else {
                                commandData.getRawData().write(response);
                            }
                        } catch (Exception e) {
                            MyBugfender.Log.e(TAG, e);
                        }
                    } else if (commandData.getCommand() == Commands.READ_EVENT_X_TO_Y) {

                        // Each event record is 16 bytes; for devices other than smart hubs and the
                        // gateway types checked here, three bytes of the record are overwritten
                        // with the device's own serial before it is stored.
                        if (!SmartDeviceType.isSmartHub(getDevice().getSmartDeviceType()) && !SmartDeviceType.isSollatekGatewayDevices(getDevice().getSmartDeviceType())) {
                            replaceDefaultWithOriginalSerialNumber(response);
                        }
                        commandData.getRawData().write(response, 0, 16);
                        if (mSmartDeviceCallback != null)
                            mSmartDeviceCallback.onDataProgress(getDevice(), commandData.getCount(), commandData.getTotalCount());
                        if (commandData.getTotalCount() == commandData.getCount()) {
                            setLastCommandData(null);
                            if (mSmartDeviceCallback != null) {
                                MyBugfender.Log.d(TAG, getDeviceSerialText() + " CommandData : " + commandData.getCommand().name()
                                        + " ResponseIndex : " + commandData.getResponseIndex()
                                        + " Count " + (commandData.getCount() + 1)
                                        + " / TotalCount : " + commandData.getTotalCount()
                                        + " CommandStatus : " + Utils.bytesToHex(commandData.getRawData().toByteArray()), Log.VERBOSE);
                                mSmartDeviceCallback.onData(getDevice(), commandData.getCommand(), commandData.getDataList(), commandData.getRawData());
                            }
                        }

                    } else if (commandData.getCommand() == Commands.READ_IMAGE_DATA || commandData.getCommand() == Commands.READ_IMAGE_SPECIFIC_SEQUENCE) {
                        // packetId counts received image packets and is compared with the
                        // packetCount from the header; whole packets are stored, so their length
                        // is not fixed at 16 bytes.
                        int Index = commandData.getPacketId();
                        commandData.setPacketId(Index + 1);

                        commandData.getRawData().write(response, 0, response.length);
                        if (mSmartDeviceCallback != null) {
                            mSmartDeviceCallback.onImageDownloadProgress(getDevice(), commandData.getPacketId(), commandData.getPacketCount());
                        }
                        // Completion is reported when the count matches, but lastCommandData stays
                        // set in this branch.
                        if (commandData.getPacketId() == commandData.getPacketCount()) {
                            if (mSmartDeviceCallback != null) {
                                mSmartDeviceCallback.onImageDownloadCompleted(getDevice(), true, commandData.getRawData());
                            }
                        }
                    } else if (commandData.getCommand() == Commands.GET_SH_APN) {

                        // The second byte picks the kind of data: 8 and 9 are list packets parsed
                        // into the data list, with 8 also recorded in
                        // Utils.smartHubPingListDataResponse, and 1, 2, 23 and 24 are text chunks
                        // added to the shared static Utils.shApnResponseString. All 16 leading
                        // bytes are kept in rawData in either case.
                        commandData.getRawData().write(response, 0, 16);
                        BinaryReader reader = new BinaryReader(response);
                        reader.read();
                        int idSubData = reader.read();
                        Log.d(TAG, "onData: Commands.GET_SH_APN => " + idSubData);
                        if (idSubData == 8 || idSubData == 9) {
                            SmartDevice.processSmartHubListData(response, commandData.getDataList(), mDataParser, idSubData == 8);
                            Utils.smartHubListResponse = true;
                            Utils.smartHubPingListDataResponse = idSubData == 8;
                            if (mSmartDeviceCallback != null) {
                                mSmartDeviceCallback.onDataProgress(getDevice(), commandData.getCount(), commandData.getTotalCount());
                            }
                            if (commandData.getTotalCount() == commandData.getCount()) {
                                setLastCommandData(null);
                                if (mSmartDeviceCallback != null) {
                                    MyBugfender.Log.d(TAG, getDeviceSerialText() + " CommandData : " + commandData.getCommand().name()
                                            + " ResponseIndex : " + commandData.getResponseIndex()
                                            + " Count " + (commandData.getCount() + 1)
                                            + " / TotalCount : " + commandData.getTotalCount()
                                            + " CommandStatus : " + Utils.bytesToHex(commandData.getRawData().toByteArray()), Log.VERBOSE);
                                    mSmartDeviceCallback.onData(getDevice(), commandData.getCommand(), commandData.getDataList(), commandData.getRawData());
                                }
                            }
                        } else if (idSubData == 1 || idSubData == 2 || idSubData == 23 || idSubData == 24) {
                            // Skips the third byte, so the text starts at offset 3. Chunks take at
                            // most 17 bytes: with totalBytes 40 the first two packets read 17 each
                            // and leave 6, which the third packet reads whole.
                            reader.read();
                            String response_data = "";
                            try {
                                if (commandData.getTotalBytes() <= 17) {
                                    try {
                                        response_data = reader.readString(commandData.getTotalBytes());
                                    } catch (Exception e) {
                                        MyBugfender.Log.e(TAG, e);
                                    }
                                } else if (commandData.getTotalBytes() >= 17) {
                                    response_data = reader.readString(17);
                                    commandData.setTotalBytes(commandData.getTotalBytes() - 17);
                                } else {
                                    response_data = reader.readString(commandData.getTotalBytes());
                                }

                                Log.d(TAG, response_data + "");
                                // This branch only appends to the static string; nothing in this
                                // class resets it between requests.
                                Utils.shApnResponseString += response_data;
                                Log.d(TAG, "onData: Commands.GET_SH_APN => shApnResponseString " + Utils.shApnResponseString);
                                if (commandData.getCount() == commandData.getTotalCount() && mSmartDeviceCallback != null) {
                                    Log.d(TAG, "onData: Utils.shApnResponseString => " + Utils.shApnResponseString);
                                    MyBugfender.Log.d(TAG, getDeviceSerialText() + " CommandData : " + commandData.getCommand().name()
                                            + " ResponseIndex : " + commandData.getResponseIndex()
                                            + " Count " + (commandData.getCount() + 1)
                                            + " / TotalCount : " + commandData.getTotalCount()
                                            + " CommandStatus : " + Utils.bytesToHex(commandData.getRawData().toByteArray()) + " shApnResponseString : " + Utils.shApnResponseString, Log.VERBOSE);
                                    // The listener gets this last packet parsed through
                                    // CommandResponds together with the raw bytes; the assembled
                                    // text is in Utils.shApnResponseString.
                                    mSmartDeviceCallback.onCommandData(getDevice(), CommandResponds.getCommandResponds(getDevice(), response, commandData.getCommand(), commandData, 0, is240BytesSupported()), commandData.getRawData());
                                }
                            } catch (IOException e) {
                                MyBugfender.Log.e(TAG, e);
                            }
                        }
                        try {
                            reader.close();
                        } catch (Exception e) {
                            MyBugfender.Log.e(TAG, e);
                        }
                    } else {
                        // With the 240-byte packet size each data packet holds up to 15 records of
                        // 16 bytes, and totalCount counts records rather than packets. For
                        // totalCount 40 there are 2 full packets and 10 records left, so 3
                        // packets; packets 1 and 2 copy 15 records and report 15 and 30, and
                        // packet 3 copies 10 and reports (3 - 1) * 15 + 10 = 40.
                        if (is240BytesSupported()) {
                            int responseTotalCount = commandData.getTotalCount() / 15;
                            int responseRemain = commandData.getTotalCount() % 15;
                            int count = responseTotalCount;
                            if (responseRemain != 0) {
                                count = responseTotalCount + 1;
                            }
                            int loopCount = 15;
                            MyBugfender.Log.d(TAG, "Count :" + commandData.getCount() + " divide : " + count + " modulo : " + responseRemain, Log.INFO);
                            if (count == commandData.getCount()) {
                                if (responseRemain != 0) {
                                    loopCount = responseRemain;
                                    if (mSmartDeviceCallback != null)
                                        mSmartDeviceCallback.onDataProgress(getDevice(), (commandData.getCount() - 1) * 15 + responseRemain, commandData.getTotalCount());
                                } else {
                                    if (mSmartDeviceCallback != null)
                                        mSmartDeviceCallback.onDataProgress(getDevice(), commandData.getCount() * 15, commandData.getTotalCount());
                                }
                            } else {
                                if (mSmartDeviceCallback != null)
                                    mSmartDeviceCallback.onDataProgress(getDevice(), commandData.getCount() * 15, commandData.getTotalCount());
                            }

                            // Records are copied only while a listener is set; each 16-byte record
                            // gets the serial patch unless the device is a hub or one of the
                            // gateway types.
                            if (mSmartDeviceCallback != null) {
                                int index = 0;
                                for (int i = 0; i < loopCount; i++) {
                                    byte[] bytes = new byte[16];
                                    System.arraycopy(response, index, bytes, 0, 16);
                                    index += 16;
                                    if (!SmartDeviceType.isSmartHub(getDevice().getSmartDeviceType())
                                            && !SmartDeviceType.isSollatekGatewayDevices(getDevice().getSmartDeviceType())) {
                                        replaceDefaultWithOriginalSerialNumber(bytes);
                                    }
                                    commandData.getRawData().write(bytes);
                                }

                            }

                            // Completion compares count with the computed packet number, not with
                            // the record total, then clears lastCommandData.
                            if (count == commandData.getCount()) {
                                setLastCommandData(null);
                                if (mSmartDeviceCallback != null) {
                                    MyBugfender.Log.d(TAG, getDeviceSerialText() + " CommandData : " + commandData.getCommand().name()
                                            + " ResponseIndex : " + commandData.getResponseIndex()
                                            + " Count " + (commandData.getCount() + 1)
                                            + " / TotalCount : " + commandData.getTotalCount()
                                            + " CommandStatus : " + Utils.bytesToHex(commandData.getRawData().toByteArray()), Log.VERBOSE);
                                    mSmartDeviceCallback.onData(getDevice(), commandData.getCommand(), commandData.getDataList(), commandData.getRawData());
                                }
                            }
                        } else {
                            // Without the larger packet size each packet is one 16-byte record, so
                            // totalCount equals the number of packets expected.
                            if (!SmartDeviceType.isSmartHub(getDevice().getSmartDeviceType())
                                    && !SmartDeviceType.isSollatekGatewayDevices(getDevice().getSmartDeviceType())) {
                                replaceDefaultWithOriginalSerialNumber(response);
                            }
                            commandData.getRawData().write(response, 0, 16);
                            if (mSmartDeviceCallback != null)
                                mSmartDeviceCallback.onDataProgress(getDevice(), commandData.getCount(), commandData.getTotalCount());
                            if (commandData.getTotalCount() == commandData.getCount()) {
                                setLastCommandData(null);
                                if (mSmartDeviceCallback != null) {
                                    MyBugfender.Log.d(TAG, getDeviceSerialText() + " CommandData : " + commandData.getCommand().name()
                                            + " ResponseIndex : " + commandData.getResponseIndex()
                                            + " Count " + (commandData.getCount() + 1)
                                            + " / TotalCount : " + commandData.getTotalCount()
                                            + " CommandStatus : " + Utils.bytesToHex(commandData.getRawData().toByteArray()), Log.VERBOSE);
                                    mSmartDeviceCallback.onData(getDevice(), commandData.getCommand(), commandData.getDataList(), commandData.getRawData());
                                }
                            }
                        }
                    }
                } else {

                    // Header phase, also reached by a data packet after a failed header. For
                    // vending status the second byte 2 means the result is complete in this
                    // packet; 3 means data packets follow: after readUInt skips the size field,
                    // the next byte is the packet count and the first 7 bytes start rawData. A
                    // failed header or one with a zero count is reported at once.
                    if (commandData.getCommand() == Commands.GET_COOLER_VENDING_STATUS) {
                        BinaryReader reader = new BinaryReader(response);
                        commandData.setSuccess(reader.read() == 1);
                        int i = reader.read();
                        if (i == 2) {
                            if (mSmartDeviceCallback != null)
                                mSmartDeviceCallback.onCommandData(getDevice(), CommandResponds.getCommandResponds(getDevice(), response, commandData.getCommand(), commandData, 0, is240BytesSupported()), commandData.getRawData());
                        } else if (i == 3) {
                            // transaction size
                            reader.readUInt();
                            commandData.setTotalCount(reader.read());
                            commandData.getRawData().write(response, 0, 7);
                            if (commandData.getSuccess() && commandData.getTotalCount() > 0) {
                                commandData.setResponseIndex(commandData.getResponseIndex() + 1);
                            } else {
                                if (mSmartDeviceCallback != null)
                                    mSmartDeviceCallback.onCommandData(getDevice(), CommandResponds.getCommandResponds(getDevice(), response, commandData.getCommand(), commandData, 0, is240BytesSupported()), commandData.getRawData());
                            }
                        }
                        try {
                            reader.close();
                        } catch (Exception e) {
                            MyBugfender.Log.e(TAG, e);
                        }
                    } else if (commandData.getCommand() == Commands.READ_IMAGE_FILE_TABLE) {
                        // No success byte is checked. The first reply holds the file count after
                        // one leading byte; the table is complete after totalImageFileCount + 1
                        // replies, the header plus one per file, so 3 files need 4 replies.
                        if (++imageFileCount == 1) {
                            BinaryReader reader = new BinaryReader(response);

                            reader.read();
                            totalImageFileCount = reader.readWordReverse();
                            try {
                                reader.close();
                            } catch (Exception e) {
                                MyBugfender.Log.e(TAG, e);
                            }
                        }
                        commandData.getRawData().write(response, 0, response.length);
                        if (imageFileCount == totalImageFileCount + 1) {
                            if (mSmartDeviceCallback != null)
                                mSmartDeviceCallback.onCommandData(getDevice(), CommandResponds.getCommandResponds(getDevice(), commandData.getRawData().toByteArray(), commandData.getCommand(), commandData, 0, is240BytesSupported()), commandData.getRawData());
                            imageFileCount = 0;
                            totalImageFileCount = 0;
                        }
                    } else if (commandData.getCommand() == Commands.READ_IMAGE_DATA || commandData.getCommand() == Commands.READ_IMAGE_SPECIFIC_SEQUENCE) {

                        // A successful header moves to the data phase and takes packetCount from
                        // the next word read in reversed byte order; a failed one is reported
                        // through onImageDownloadCompleted with its bytes.
                        BinaryReader reader = new BinaryReader(response);
                        boolean isSuccess = reader.read() == 1;
                        commandData.setSuccess(isSuccess);
                        if (isSuccess) {
                            commandData.setResponseIndex(commandData.getResponseIndex() + 1);
                            int offeset = reader.readWordReverse();
                            commandData.setPacketCount(offeset);
                            if (mSmartDeviceCallback != null)
                                mSmartDeviceCallback.onImageDownloadProgress(getDevice(), commandData.getPacketId(), commandData.getPacketCount());
                        } else {
                            if (mSmartDeviceCallback != null) {
                                commandData.getRawData().write(response, 0, response.length);
                                mSmartDeviceCallback.onImageDownloadCompleted(getDevice(), commandData.getSuccess(), commandData.getRawData());
                            }
                        }
                    } else {
                        // The header gives a byte total. Above what one packet carries (237 bytes
                        // with the larger packet size, 17 otherwise) the total is rounded up to
                        // whole packets, with this header counted as packet 1. With 240-byte
                        // packets, 500 bytes is 2 remainder 20, so totalCount 3 and count 1, and
                        // the next two packets raise count to 2 and 3. Smaller totals are answered
                        // by this packet alone and reported at once.
                        if (commandData.getCommand() == Commands.READ_FFA_PARAMETER || commandData.getCommand() == Commands.READ_FDE_PARAMETER) {

                            BinaryReader reader = new BinaryReader(response);
                            commandData.setResponseIndex(commandData.getResponseIndex() + 1);
                            boolean success = reader.read() == 1;
                            commandData.setSuccess(success);
                            if (commandData.getSuccess()) {
                                int dataTotalCount = reader.readWord();
                                int skipFirstIndex = is240BytesSupported() ? 240 : 20;
                                int smallerDataTotalCount = is240BytesSupported() ? 237 : 17;
                                if (dataTotalCount > 0) {
                                    if (dataTotalCount > smallerDataTotalCount) {
                                        int modulo = dataTotalCount % skipFirstIndex;
                                        int divide = dataTotalCount / skipFirstIndex;
                                        if (modulo > 0)
                                            divide++;
                                        commandData.setTotalCount(divide);
                                        commandData.setCount(1);
                                        try {
                                            commandData.getRawData().write(response);
                                        } catch (Exception e) {
                                            MyBugfender.Log.e(TAG, e);
                                        }

                                    } else {
                                        commandData.setTotalCount(dataTotalCount);
                                        try {
                                            commandData.getRawData().write(response);
                                        } catch (Exception e) {
                                            MyBugfender.Log.e(TAG, e);
                                        }
                                        if (mSmartDeviceCallback != null)
                                            mSmartDeviceCallback.onCommandData(getDevice(), CommandResponds.getCommandResponds(getDevice(), response, commandData.getCommand(), commandData, 0, is240BytesSupported()), commandData.getRawData());
                                    }
                                } else {
                                    commandData.getRawData().write(response);
                                    if (mSmartDeviceCallback != null)
                                        mSmartDeviceCallback.onCommandData(getDevice(), CommandResponds.getCommandResponds(getDevice(), response, commandData.getCommand(), commandData, 0, is240BytesSupported()), commandData.getRawData());
                                }
                            } else {
                                commandData.getRawData().write(response);
                                if (mSmartDeviceCallback != null)
                                    mSmartDeviceCallback.onCommandData(getDevice(), CommandResponds.getCommandResponds(getDevice(), response, commandData.getCommand(), commandData, 0, is240BytesSupported()), commandData.getRawData());
                            }
                        } else {
                            // Each accepted group password triggers the next. With
                            // isGroupFourPasswordEnabled the order is 0, 2, then 3 for the smart
                            // tag and camera-vision types or 4 for others, and the reply to that
                            // last one finishes. Otherwise the index counts up until
                            // sendCommand(int) refuses it: on a five-password device groups 0 to 4
                            // are sent, and the reply to group 4 calls sendCommand(5), which
                            // returns false, so the saved validation result is reported and the
                            // device is ready.
                            if (commandData.getCommand() == Commands.PROVIDE_MULTIPLE_PASSWORD) {
                                MyBugfender.Log.d(TAG, getDeviceSerialText() + " onData PROVIDE_MULTIPLE_PASSWORD : response[0] " + response[0] + " response[1] " + response[1] + "\n" + getLastCommandData().getCommand().name(), Log.VERBOSE);
                                BinaryReader reader = new BinaryReader(response);
                                commandData.getRawData().write(response);
                                commandData.setSuccess(reader.read() == 1);

                                MyBugfender.Log.d(TAG, "onData PROVIDE_MULTIPLE_PASSWORD GroupPasswordIndex: " + GroupPasswordIndex + ", isSuccess: " + commandData.getSuccess());
                                if (commandData.getSuccess()) {
                                    if (isGroupFourPasswordEnabled) {
                                        if (GroupPasswordIndex == 0) {
                                            GroupPasswordIndex = 2;
                                            sendCommand(GroupPasswordIndex);
                                        } else if (GroupPasswordIndex == 2) {
                                            if (SmartDeviceType.isSmartTag(getDevice().getSmartDeviceType())
                                                    || getDevice().getSmartDeviceType() == SmartDeviceType.SmartTagAON
                                                    || SmartDeviceType.isSmartCameraVision(getDevice().getSmartDeviceType())) {
                                                GroupPasswordIndex = 3;
                                            } else {
                                                GroupPasswordIndex = 4;
                                            }
                                            sendCommand(GroupPasswordIndex);
                                        } else {
                                            if (mSmartDeviceCallback != null) {
                                                mReady = true;
                                                // Readiness then goes through SET_DATA_PACKET_SIZE
                                                // on BLE5 devices, whose reply branch reports
                                                // onConnect; other devices get onConnect here
                                                // directly.
                                                if (isBLE5) {
                                                    byte[] bytes = new byte[]{};
                                                    sendCommand(Commands.SET_DATA_PACKET_SIZE, bytes);
                                                } else {
                                                    mSmartDeviceCallback.onConnect(getDevice());
                                                }
                                            }
                                        }
                                    } else if (!sendCommand(++GroupPasswordIndex)) {
                                        if (mSmartDeviceCallback != null) {
                                            if (validPasswordCommandData != null)
                                                mSmartDeviceCallback.onCommandData(getDevice(), validPasswordCommandData.getListData(), validPasswordCommandData.getRawData());
                                        }
                                        mReady = true;
                                        if (mSmartDeviceCallback != null) {
                                            if (isBLE5) {
                                                byte[] bytes = new byte[]{};
                                                sendCommand(Commands.SET_DATA_PACKET_SIZE, bytes);
                                            } else {
                                                mSmartDeviceCallback.onConnect(getDevice());
                                            }
                                        }
                                    }
                                } else {
                                    // A rejected group is reported with the text
                                    // Utils.ShowPasswordFailedAction makes from the next byte,
                                    // then PASSWORD_WRONG, then the parsed reply, and the link is
                                    // disconnected 2 seconds later.
                                    MyBugfender.Log.d(TAG, "onData PROVIDE_MULTIPLE_PASSWORD GroupPasswordIndex: " + GroupPasswordIndex + ", isSuccess: " + "else" + " false" + ", validPasswordCommandData: " + validPasswordCommandData.getListData().toString());
                                    if (mSmartDeviceCallback != null) {
                                        mSmartDeviceCallback.onUpdate(getDevice(), ON_LOG_UPDATE + " " + Utils.ShowPasswordFailedAction(TAG, reader.read()));
                                        mSmartDeviceCallback.onUpdate(getDevice(), PASSWORD_WRONG);
                                    }
                                    MyBugfender.Log.d(TAG, "onData PROVIDE_MULTIPLE_PASSWORD GroupPasswordIndex: " + GroupPasswordIndex + ", commandData: " + commandData);
                                    if (mSmartDeviceCallback != null) {
                                        mSmartDeviceCallback.onCommandData(getDevice(), CommandResponds.getCommandResponds(getDevice(), response, commandData.getCommand(), commandData, 0, is240BytesSupported()), commandData.getRawData());
                                    }

                                    mHandler.postDelayed(() -> disconnect(false), 2000);
                                }
                                try {
                                    reader.close();
                                } catch (Exception e) {
                                    MyBugfender.Log.e(TAG, e);
                                }
                            } else if (commandData.getCommand() == Commands.ENABLE_MULTI_PASSWORD) {
                                // ENABLE_MULTI_PASSWORD replies are reported without reading a
                                // success flag here.
                                if (SDKInsigma.isDebug()) {
                                    MyBugfender.Log.d(TAG, "onData: ENABLE_MULTI_PASSWORD", Log.INFO);
                                }
                                if (mSmartDeviceCallback != null) {
                                    mSmartDeviceCallback.onCommandData(getDevice(), CommandResponds.getCommandResponds(getDevice(), response, commandData.getCommand(), commandData, 0, is240BytesSupported()), commandData.getRawData());
                                }
                            } else if (commandData.getCommand() == Commands.DISABLE_MULTI_PASSWORD) {

                            } else {
                                // These three commands only take their success flag from the first
                                // byte before reporting the parsed reply.
                                if (commandData.getCommand() == Commands.SET_WIFI_SSID_PASSWORD) {
                                    commandData.setSuccess(new BinaryReader(response).read() == 1);
                                    if (mSmartDeviceCallback != null) {
                                        mSmartDeviceCallback.onCommandData(getDevice(), CommandResponds.getCommandResponds(getDevice(), response, commandData.getCommand(), commandData, 0, is240BytesSupported()), commandData.getRawData());
                                    }
                                } else if (commandData.getCommand() == Commands.GET_SMART_HUB_WIFI_BLE_MAC) {
                                    commandData.setSuccess(new BinaryReader(response).read() == 1);
                                    if (mSmartDeviceCallback != null) {
                                        mSmartDeviceCallback.onCommandData(getDevice(), CommandResponds.getCommandResponds(getDevice(), response, commandData.getCommand(), commandData, 0, is240BytesSupported()), commandData.getRawData());
                                    }
                                } else if (commandData.getCommand() == Commands.CHANGE_FFMB_PARAMETER_VALUE) {
                                    commandData.setSuccess(new BinaryReader(response).read() == 1);
                                    if (mSmartDeviceCallback != null) {
                                        mSmartDeviceCallback.onCommandData(getDevice(), CommandResponds.getCommandResponds(getDevice(), response, commandData.getCommand(), commandData, 0, is240BytesSupported()), commandData.getRawData());
                                    }
                                } else if (commandData.getCommand() == Commands.SET_VALIDATE_PASSWORD) {
                                    // Reply layout as read here: byte 0 success, then firmware
                                    // major and minor, STM firmware major and minor, the event
                                    // index word, the last read event index word, and a command
                                    // sequence word followed by one high byte.
                                    MyBugfender.Log.d(TAG, getDeviceSerialText() + " SET_VALIDATE_PASSWORD Response Hex : " + Utils.bytesToHex(response), Log.VERBOSE);
                                    commandData.getRawData().write(response);
                                    BinaryReader reader = new BinaryReader(response);

                                    int success = reader.read();
                                    commandData.setSuccess(success == 1);
                                    // isBLE5 and STMType are taken from the reply length and byte
                                    // 14 whether or not the password was accepted.
                                    if (response.length > 14) {
                                        int STMType = response[14] & 0xFF;
                                        this.STMType = STMType;
                                    }
                                    // A 20-byte reply, the most a default 23-byte MTU notification
                                    // carries, leaves isBLE5 false; any longer reply sets it.
                                    isBLE5 = response.length > 20;
                                    if (commandData.getSuccess()) {
                                        int firmwareMajor = reader.read();
                                        int firmwareMinor = reader.read();
                                        MyBugfender.Log.w(TAG, getDeviceSerialText() + " Firmware Major : " + firmwareMajor + " Firmware Minor : " + firmwareMinor, Log.VERBOSE);
                                        int stmFirmwareMajor = reader.read();
                                        int stmFirmwareMinor = reader.read();
                                        MyBugfender.Log.w(TAG, getDeviceSerialText() + " STMFirmware Major : " + stmFirmwareMajor + " STMFirmware Minor : " + stmFirmwareMinor, Log.VERBOSE);
                                        if (getDevice() != null) {
                                            mFirmwareNumber = Utils.getDeviceFirmware(firmwareMajor, firmwareMinor);
                                            // The STM version is stored only for camera-vision
                                            // device names; other devices keep their earlier
                                            // value, 0.0 on a new manager.
                                            if (SmartDeviceType.isSmartCameraVision(getDevice().getName())) {
                                                mSTMFirmwareNumber = Utils.getDeviceFirmware(stmFirmwareMajor, stmFirmwareMinor);
                                            }
                                        }

                                        MyBugfender.Log.w(TAG, getDeviceSerialText() + " Firmware : " + mFirmwareNumber + " STMFirmware : " + mSTMFirmwareNumber, Log.VERBOSE);

                                        int eventIndex = reader.readWord();
                                        currentEventIndex = eventIndex;
                                        int lastEventIndex = reader.readWord();
                                        lastReadEventIndex = lastEventIndex;
                                        int commandSequence = reader.readWord();
                                        int highByte = reader.read();
                                        // The sequence spans 24 bits: a word of 1000 with a high
                                        // byte of 2 gives 1000 + 65536 * 2 = 132072.
                                        commandSequence = commandSequence + (65536 * highByte);

                                        currentCommandSequence = commandSequence;
                                        // saveFirmware runs before the listener sees the reply, so
                                        // the stored record already has the new versions.
                                        saveFirmware();
                                        try {
                                            reader.close();
                                        } catch (Exception e) {
                                            MyBugfender.Log.e(TAG, e);
                                        }

                                        if (mSmartDeviceCallback != null) {
                                            mSmartDeviceCallback.onCommandData(getDevice(), CommandResponds.getCommandResponds(getDevice(), response, commandData.getCommand(), commandData, 0, is240BytesSupported()), commandData.getRawData());
                                        }
                                        if (getDevice() != null) {
                                            GroupPasswordIndex = 0;
                                            MyBugfender.Log.d(TAG, getDeviceSerialText() + " isMultiPasswordEnable : " + getDevice().isMultiPasswordEnable(), Log.VERBOSE);
                                            // Next step after validation: the group-four sequence;
                                            // the full group sequence when the device or the
                                            // caller needs every group, keeping this result to
                                            // report at the end; or, with one password,
                                            // SET_DATA_PACKET_SIZE on BLE5 devices and onConnect
                                            // 500 ms later on the others.
                                            if (isGroupFourPasswordEnabled) {
                                                GroupPasswordIndex = 0;
                                                sendCommand(GroupPasswordIndex);
                                            } else if (getDevice().isMultiPasswordEnable() || isAllGroupPasswordNecessary) {
                                                validPasswordCommandData = new ValidPasswordCommandData();
                                                validPasswordCommandData.setListData(CommandResponds.getCommandResponds(getDevice(), response, commandData.getCommand(), commandData, 0, is240BytesSupported()));
                                                validPasswordCommandData.setRawData(commandData.getRawData());
                                                sendCommand(GroupPasswordIndex);
                                            } else {
                                                if (isBLE5) {
                                                    byte[] bytes = new byte[]{};
                                                    sendCommand(Commands.SET_DATA_PACKET_SIZE, bytes);
                                                }
                                                // On BLE5 devices mReady waits for the
                                                // SET_DATA_PACKET_SIZE reply instead.
                                                if (commandData.getSuccess() && !isBLE5) {
                                                    mReady = true;
                                                    if (mSmartDeviceCallback != null) {
                                                        mHandler.postDelayed(() -> {
                                                            if (mSmartDeviceCallback != null)
                                                                mSmartDeviceCallback.onConnect(getDevice());
                                                        }, 500);
                                                    }
                                                }
                                            }
                                        }
                                    } else {
                                        if (mSmartDeviceCallback != null) {
                                            mSmartDeviceCallback.onUpdate(getDevice(), ON_LOG_UPDATE + " Password Invalid");
                                            mSmartDeviceCallback.onUpdate(getDevice(), PASSWORD_WRONG);
                                        }
                                        try {
                                            reader.close();
                                        } catch (Exception e) {
                                            MyBugfender.Log.e(TAG, e);
                                        }
                                        if (mSmartDeviceCallback != null)
                                            mSmartDeviceCallback.onCommandData(getDevice(), CommandResponds.getCommandResponds(getDevice(), response, commandData.getCommand(), commandData, 0, is240BytesSupported()), commandData.getRawData());
                                        // A wrong password disconnects 1 second later, after the
                                        // listener has received the parsed reply.
                                        mHandler.postDelayed(() -> disconnect(false), 1000);
                                    }
                                } else if (commandData.getCommand() == Commands.SET_DATA_PACKET_SIZE) {
                                    // Success switches on the 240-byte layouts through
                                    // isDataPacketSize and completes the connection with onConnect
                                    // 500 ms later; on failure this branch does not mark the
                                    // device ready.
                                    commandData.setSuccess(new BinaryReader(response).read() == 1);
                                    isDataPacketSize = commandData.getSuccess();
                                    if (mSmartDeviceCallback != null) {
                                        mSmartDeviceCallback.onCommandData(getDevice(), CommandResponds.getCommandResponds(getDevice(), response, commandData.getCommand(), commandData, 0, is240BytesSupported()), commandData.getRawData());
                                    }

                                    if (commandData.getSuccess()) {
                                        mReady = true;
                                        if (mSmartDeviceCallback != null) {
                                            mHandler.postDelayed(() -> {
                                                if (mSmartDeviceCallback != null)
                                                    mSmartDeviceCallback.onConnect(getDevice());
                                            }, 500);
                                        }
                                    }
                                } else if (commandData.getCommand() == Commands.FIRMWARE_DETAIL) {
                                    // Reads the same first five bytes as the validation reply, but
                                    // the versions are not written to the database here.
                                    BinaryReader reader = new BinaryReader(response);
                                    boolean success = reader.read() == 1;
                                    commandData.setSuccess(success);
                                    int firmwareMajor = reader.read();
                                    int firmwareMinor = reader.read();
                                    MyBugfender.Log.w(TAG, getDeviceSerialText() + " Firmware Major : " + firmwareMajor + " Firmware Minor : " + firmwareMinor, Log.VERBOSE);
                                    int stmFirmwareMajor = reader.read();
                                    int stmFirmwareMinor = reader.read();
                                    MyBugfender.Log.w(TAG, getDeviceSerialText() + " STMFirmware Major : " + stmFirmwareMajor + " STMFirmware Minor : " + stmFirmwareMinor, Log.VERBOSE);
                                    if (getDevice() != null) {
                                        mFirmwareNumber = Utils.getDeviceFirmware(firmwareMajor, firmwareMinor);
                                        if (SmartDeviceType.isSmartCameraVision(getDevice().getName())) {
                                            mSTMFirmwareNumber = Utils.getDeviceFirmware(stmFirmwareMajor, stmFirmwareMinor);
                                        }
                                    }

                                    try {
                                        reader.close();
                                    } catch (Exception e) {
                                        MyBugfender.Log.e(TAG, e);
                                    }
                                    MyBugfender.Log.w(TAG, getDeviceSerialText() + " Firmware : " + mFirmwareNumber + " STMFirmware : " + mSTMFirmwareNumber, Log.VERBOSE);
                                    if (mSmartDeviceCallback != null)
                                        mSmartDeviceCallback.onCommandData(getDevice(), CommandResponds.getCommandResponds(getDevice(), response, commandData.getCommand(), commandData, 0, is240BytesSupported()), commandData.getRawData());
                                } else if (commandData.getCommand() == Commands.READ_CONFIGURATION_PARAMETER) {
                                    BinaryReader reader = new BinaryReader(response);
                                    MyBugfender.Log.d(TAG, getDeviceSerialText() + " READ_CONFIGURATION_PARAMETER => " + Utils.bytesToHex(response), Log.VERBOSE);
                                    boolean success = reader.read() == 1;
                                    commandData.setSuccess(success);
                                    try {
                                        reader.close();
                                    } catch (Exception e) {
                                        MyBugfender.Log.e(TAG, e);
                                    }
                                    if (mSmartDeviceCallback != null)
                                        mSmartDeviceCallback.onCommandData(getDevice(), CommandResponds.getCommandResponds(getDevice(), response, commandData.getCommand(), commandData, 0, is240BytesSupported()), commandData.getRawData());
                                } else if (commandData.getCommand() == Commands.READ_ENERGY_METER_ALL_PARAMETER) {
                                    // Each reply adds 20 bytes; the fifth reply passes all 100
                                    // bytes, with responseCount 5, to the parser and then resets
                                    // the counter.
                                    responseCount++;
                                    BinaryReader reader = new BinaryReader(response);
                                    boolean success = reader.read() == 1;
                                    commandData.setSuccess(success);
                                    try {
                                        reader.close();
                                    } catch (Exception e) {
                                        MyBugfender.Log.e(TAG, e);
                                    }
                                    commandData.getRawData().write(response, 0, 20);
                                    if (responseCount == 5) {
                                        if (mSmartDeviceCallback != null) {
                                            mSmartDeviceCallback.onCommandData(getDevice(), CommandResponds.getCommandResponds(getDevice(), commandData.getRawData().toByteArray(), commandData.getCommand(), commandData, responseCount, is240BytesSupported()), commandData.getRawData());
                                        }
                                        responseCount = 0;
                                    }
                                } else if (commandData.getCommand() == Commands.SET_ENERGY_METER_CALIBRATION) {
                                    BinaryReader reader = new BinaryReader(response);
                                    boolean success = reader.read() == 1;
                                    commandData.setSuccess(success);
                                    int i = reader.read();
                                    try {
                                        reader.close();
                                    } catch (Exception e) {
                                        MyBugfender.Log.e(TAG, e);
                                    }
                                    // Second byte 0 is reported as it is; any other value advances
                                    // responseIndex, so the next packet is handled by the
                                    // data-phase branches.
                                    if (i == 0) {

                                        if (mSmartDeviceCallback != null)
                                            mSmartDeviceCallback.onCommandData(getDevice(), CommandResponds.getCommandResponds(getDevice(), response, commandData.getCommand(), commandData, 0, is240BytesSupported()), commandData.getRawData());
                                    } else {
                                        commandData.setResponseIndex(commandData.getResponseIndex() + 1);
                                        if (mSmartDeviceCallback != null)
                                            mSmartDeviceCallback.onCommandData(getDevice(), CommandResponds.getCommandResponds(getDevice(), response, commandData.getCommand(), commandData, 0, is240BytesSupported()), commandData.getRawData());
                                    }
                                } else if (commandData.getCommand() == Commands.GET_WIFI_SSID_PASSWORD) {
                                    BinaryReader reader = new BinaryReader(response);
                                    boolean success = reader.read() == 1;
                                    commandData.setSuccess(success);
                                    int i = reader.read();
                                    // Sub-type 15 or 16 starts a multi-packet reply: the packet
                                    // count, then the payload size, which also seeds
                                    // remainTotalBytes for the data branch. The header alone is
                                    // reported only when it failed or announces no packets.
                                    if (i == 15 || i == 16) {
                                        commandData.setResponseIndex(commandData.getResponseIndex() + 1);
                                        int totalCount = reader.read();
                                        commandData.setTotalCount(totalCount);
                                        int size = reader.read();
                                        commandData.setTotalBytes(size);
                                        commandData.setRemainTotalBytes(commandData.getTotalBytes());
                                    }
                                    if (mSmartDeviceCallback != null && (!commandData.getSuccess() || commandData.getTotalCount() == 0))
                                        mSmartDeviceCallback.onCommandData(getDevice(), CommandResponds.getCommandResponds(getDevice(), response, commandData.getCommand(), commandData, 0, is240BytesSupported()), commandData.getRawData());
                                    try {
                                        reader.close();
                                    } catch (Exception e) {
                                        MyBugfender.Log.e(TAG, e);
                                    }
                                } else if (commandData.getCommand() == Commands.GET_SH_APN) {

                                    // Sub-types 8 and 9 set a packet count; 1, 2, 23 and 24 also
                                    // set the byte total that sizes the text chunks; any other
                                    // value reads a second success byte and a word count. Every
                                    // case advances responseIndex, so the next packet is treated
                                    // as data.
                                    BinaryReader reader = new BinaryReader(response);
                                    boolean success = reader.read() == 1;
                                    commandData.setSuccess(success);
                                    int idSubData = reader.read();
                                    if (idSubData == 8 || idSubData == 9) {
                                        commandData.setResponseIndex(commandData.getResponseIndex() + 1);
                                        int i = reader.read();
                                        commandData.setTotalCount(i);
                                        if (mSmartDeviceCallback != null)
                                            mSmartDeviceCallback.onCommandData(getDevice(), CommandResponds.getCommandResponds(getDevice(), response, commandData.getCommand(), commandData, 0, is240BytesSupported()), commandData.getRawData());
                                    } else if (idSubData == 1 || idSubData == 2 || idSubData == 23 || idSubData == 24) {
                                        commandData.setResponseIndex(commandData.getResponseIndex() + 1);
                                        int i = reader.read();
                                        commandData.setTotalCount(i);
                                        int size = reader.read();
                                        commandData.setTotalBytes(size);
                                        if (commandData.getCount() == commandData.getTotalCount()) {
                                            if (mSmartDeviceCallback != null) {
                                                mSmartDeviceCallback.onCommandData(getDevice(), CommandResponds.getCommandResponds(getDevice(), response, commandData.getCommand(), commandData, 0, is240BytesSupported()), commandData.getRawData());
                                            }
                                        }
                                    } else {
                                        commandData.setResponseIndex(commandData.getResponseIndex() + 1);
                                        boolean equal = reader.read() == 1;
                                        commandData.setSuccess(equal);
                                        int i = reader.readWord();
                                        commandData.setTotalCount(i);
                                        if (mSmartDeviceCallback != null)
                                            mSmartDeviceCallback.onCommandData(getDevice(), CommandResponds.getCommandResponds(getDevice(), response, commandData.getCommand(), commandData, 0, is240BytesSupported()), commandData.getRawData());
                                    }
                                    try {
                                        reader.close();
                                    } catch (Exception e) {
                                        MyBugfender.Log.e(TAG, e);
                                    }

                                } else if (commandData.getCommand() == Commands.READ_ASSOCIATION_PARAMETER) {
                                    // Reported only when the second byte is 0x03; other replies
                                    // update the success flag without telling the listener.
                                    MyBugfender.Log.d(TAG, getDeviceSerialText() + " READ_ASSOCIATION_PARAMETER response => " + Utils.bytesToHex(response), Log.VERBOSE);
                                    BinaryReader reader = new BinaryReader(response);
                                    boolean success = reader.read() == 1;
                                    commandData.setSuccess(success);
                                    int readData = reader.read();
                                    if (readData == 0x03) {
                                        if (mSmartDeviceCallback != null)
                                            mSmartDeviceCallback.onCommandData(getDevice(), CommandResponds.getCommandResponds(getDevice(), response, commandData.getCommand(), commandData, 0, is240BytesSupported()), commandData.getRawData());
                                    }
                                    try {
                                        reader.close();
                                    } catch (Exception e) {
                                        MyBugfender.Log.e(TAG, e);
                                    }
                                } else if (commandData.getCommand() == Commands.SET_STANDBY_MODE) {
                                    // This and the next four commands have single-packet replies:
                                    // the first byte is the success flag and the packet is parsed
                                    // and reported at once.
                                    MyBugfender.Log.d(TAG, getDeviceSerialText() + " SET_STANDBY_MODE response => " + Utils.bytesToHex(response), Log.VERBOSE);
                                    BinaryReader reader = new BinaryReader(response);
                                    boolean success = reader.read() == 1;
                                    commandData.setSuccess(success);
                                    if (mSmartDeviceCallback != null)
                                        mSmartDeviceCallback.onCommandData(getDevice(), CommandResponds.getCommandResponds(getDevice(), response, commandData.getCommand(), commandData, 0, is240BytesSupported()), commandData.getRawData());
                                    try {
                                        reader.close();
                                    } catch (Exception e) {
                                        MyBugfender.Log.e(TAG, e);
                                    }
                                } else if (commandData.getCommand() == Commands.READ_DIAGNOSTIC_EVENT_INTERVAL) {
                                    MyBugfender.Log.d(TAG, getDeviceSerialText() + " DIAGNOSTIC_EVENT_INTERVAL response => " + Utils.bytesToHex(response), Log.VERBOSE);
                                    BinaryReader reader = new BinaryReader(response);
                                    boolean success = reader.read() == 1;
                                    commandData.setSuccess(success);
                                    if (mSmartDeviceCallback != null)
                                        mSmartDeviceCallback.onCommandData(getDevice(), CommandResponds.getCommandResponds(getDevice(), response, commandData.getCommand(), commandData, 0, is240BytesSupported()), commandData.getRawData());
                                    try {
                                        reader.close();
                                    } catch (Exception e) {
                                        MyBugfender.Log.e(TAG, e);
                                    }
                                } else if (commandData.getCommand() == Commands.READ_FCR_PARAMETERS) {
                                    MyBugfender.Log.d(TAG, getDeviceSerialText() + " READ_FCR_PARAMETERS response => " + Utils.bytesToHex(response), Log.VERBOSE);
                                    BinaryReader reader = new BinaryReader(response);
                                    boolean success = reader.read() == 1;
                                    commandData.setSuccess(success);
                                    if (mSmartDeviceCallback != null)
                                        mSmartDeviceCallback.onCommandData(getDevice(), CommandResponds.getCommandResponds(getDevice(), response, commandData.getCommand(), commandData, 0, is240BytesSupported()), commandData.getRawData());
                                    try {
                                        reader.close();
                                    } catch (Exception e) {
                                        MyBugfender.Log.e(TAG, e);
                                    }
                                } else if (commandData.getCommand() == Commands.GUIDE_BOX_LENGTH_AND_WIDTH) {
                                    MyBugfender.Log.d(TAG, getDeviceSerialText() + " GUIDE_BOX_LENGTH_AND_WIDTH response => " + Utils.bytesToHex(response), Log.VERBOSE);
                                    BinaryReader reader = new BinaryReader(response);
                                    boolean success = reader.read() == 1;
                                    commandData.setSuccess(success);
                                    if (mSmartDeviceCallback != null)
                                        mSmartDeviceCallback.onCommandData(getDevice(), CommandResponds.getCommandResponds(getDevice(), response, commandData.getCommand(), commandData, 0, is240BytesSupported()), commandData.getRawData());
                                    try {
                                        reader.close();
                                    } catch (Exception e) {
                                        MyBugfender.Log.e(TAG, e);
                                    }
                                } else if (commandData.getCommand() == Commands.SET_CALIBRATE_DEVICE) {
                                    BinaryReader reader = new BinaryReader(response);
                                    boolean success = reader.read() == 1;
                                    commandData.setSuccess(success);
                                    if (mSmartDeviceCallback != null)
                                        mSmartDeviceCallback.onCommandData(getDevice(), CommandResponds.getCommandResponds(getDevice(), response, commandData.getCommand(), commandData, 0, is240BytesSupported()), commandData.getRawData());
                                    try {
                                        reader.close();
                                    } catch (Exception e) {
                                        MyBugfender.Log.e(TAG, e);
                                    }
                                } else if (commandData.getCommand() == Commands.READ_EVENT_X_TO_Y) {
                                    // The word after the success byte is the number of 16-byte
                                    // records; on success the following packets go to the
                                    // READ_EVENT_X_TO_Y data branch, where each record is patched
                                    // and appended.
                                    BinaryReader reader = new BinaryReader(response);
                                    commandData.setSuccess(reader.read() == 1);
                                    commandData.setTotalCount(reader.readWord());
                                    if (commandData.getSuccess()) {
                                        commandData.setResponseIndex(commandData.getResponseIndex() + 1);
                                    }
                                    try {
                                        reader.close();
                                    } catch (Exception e) {
                                        MyBugfender.Log.e(TAG, e);
                                    }
                                    if (mSmartDeviceCallback != null)
                                        mSmartDeviceCallback.onCommandData(getDevice(), CommandResponds.getCommandResponds(getDevice(), response, commandData.getCommand(), commandData, 0, is240BytesSupported()), commandData.getRawData());
                                } else if (commandData.getCommand() == Commands.SET_FDE_PARAMETERS) {
                                    // The raw bytes are kept so the listener gets them together
                                    // with the parsed result.
                                    BinaryReader reader = new BinaryReader(response);
                                    commandData.setSuccess(reader.read() == 1);
                                    commandData.getRawData().write(response);
                                    if (mSmartDeviceCallback != null)
                                        mSmartDeviceCallback.onCommandData(getDevice(), CommandResponds.getCommandResponds(getDevice(), response, commandData.getCommand(), commandData, 0, is240BytesSupported()), commandData.getRawData());
                                } else if (commandData.getCommand() == Commands.GET_CABINET_TYPE) {
                                    BinaryReader reader = new BinaryReader(response);
                                    commandData.setSuccess(reader.read() == 1);
                                    commandData.getRawData().write(response);
                                    if (mSmartDeviceCallback != null)
                                        mSmartDeviceCallback.onCommandData(getDevice(), CommandResponds.getCommandResponds(getDevice(), response, commandData.getCommand(), commandData, 0, is240BytesSupported()), commandData.getRawData());
                                } else {

                                    // Default header: success byte, then a word giving totalCount
                                    // for the data phase. STM_DFU never advances responseIndex, so
                                    // each of its replies is handled as a new header.
                                    BinaryReader reader = new BinaryReader(response);
                                    commandData.setSuccess(reader.read() == 1);
                                    int totalCount = reader.readWord();
                                    commandData.setTotalCount(totalCount);
                                    if (commandData.getSuccess() && commandData.getCommand() != Commands.STM_DFU) {
                                        commandData.setResponseIndex(commandData.getResponseIndex() + 1);
                                    }
                                    try {
                                        reader.close();
                                    } catch (Exception e) {
                                        MyBugfender.Log.e(TAG, e);
                                    }

                                    if (mSmartDeviceCallback != null) {
                                        // For this command the header bytes are kept in rawData
                                        // before reporting.
                                        if (commandData.getCommand() == Commands.DEVICE_FW_UPGRADE_USING_HUB) {
                                            commandData.getRawData().write(response);
                                        }

                                        // Successful CURRENT_SENSOR_DATA headers are not reported
                                        // here; for StockGateway their first 3 bytes start
                                        // rawData, and the report comes from the data branch once
                                        // all packets have arrived.
                                        if (commandData.getCommand() == Commands.CURRENT_SENSOR_DATA
                                                && commandData.getSuccess()) {
                                            if (getDevice().getSmartDeviceType() == SmartDeviceType.StockGateway) {
                                                commandData.getRawData().write(response, 0, 3);
                                            }
                                        } else {
                                            mSmartDeviceCallback.onCommandData(getDevice(), CommandResponds.getCommandResponds(getDevice(), response, commandData.getCommand(), commandData, 0, is240BytesSupported()), commandData.getRawData());
                                        }

                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    }

    /**
     * The key bytes are the device address, the cloud address when set, as hex without colons,
     * followed by a new 10-byte array, which makes 16 bytes for a six-byte address; a new 16-byte
     * array is passed as the third argument. Any failure returns the input unchanged, so the
     * packet is parsed as if it were not encrypted.
     */
    private byte[] getDecryptedData(byte[] aesCtrEncryptedData) {
        try {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            final String deviceMacAddress = TextUtils.isEmpty(getDevice().getCloudAddress())
                    ? getDevice().getAddress() : getDevice().getCloudAddress();
            final byte[] mac = Utils.hexToBytes(Utils.getRemoveColonMacFormat(deviceMacAddress));
            final byte[] macSE4 = new byte[10];
            stream.write(mac);
            stream.write(macSE4);
            return AESCTR.decrypt(aesCtrEncryptedData, stream.toByteArray(), new byte[16]);
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
            return aesCtrEncryptedData;
        }
    }

    /**
     * Uses the same key bytes and third argument as getDecryptedData; on failure the command is
     * written without encryption.
     */
    private byte[] getEncryptedData(byte[] aesCtrNormalData) {
        try {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            final String deviceMacAddress = TextUtils.isEmpty(getDevice().getCloudAddress())
                    ? getDevice().getAddress() : getDevice().getCloudAddress();
            final byte[] mac = Utils.hexToBytes(Utils.getRemoveColonMacFormat(deviceMacAddress));
            final byte[] macSE4 = new byte[10];
            stream.write(mac);
            stream.write(macSE4);
            return AESCTR.encrypt(aesCtrNormalData, stream.toByteArray(), new byte[16]);
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
            return aesCtrNormalData;
        }
    }

    /**
     * Writes the serial as a little-endian int and copies its low three bytes into the record in
     * place, so the caller's array changes. Serial 123456 is 0x01E240, so the bytes 0x40, 0xE2 and
     * 0x01 are written. Records shorter than 16 bytes and empty or non-digit serials are left
     * alone; a serial too large for an int makes parseInt throw, and that is only logged.
     */
    private void replaceDefaultWithOriginalSerialNumber(byte[] data) {
        try {
            if (data == null || data.length < 16 || TextUtils.isEmpty(getDevice().getSerialNumber()) || !TextUtils.isDigitsOnly(getDevice().getSerialNumber()))
                return;

            ByteBuffer bb = ByteBuffer.allocate(4);
            bb.order(ByteOrder.LITTLE_ENDIAN);
            int serialNumber = Integer.parseInt(getDevice().getSerialNumber());
            bb.putInt(serialNumber);

            //each byte same as uint offset index 7,8 and 9
            ByteBuffer dataBuff = ByteBuffer.wrap(data);
            ((Buffer) dataBuff).position(7);
            byte[] array = Arrays.copyOfRange(bb.array(), 0, 3);
            dataBuff.put(array);
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    }

    /**
     * Firmware number as float, good for comparing.
     */
    public float getFirmwareNumberFloat() {
        // Throws NumberFormatException if the stored text is not a number; before any reply it
        // parses 0.0.
        return Float.parseFloat(mFirmwareNumber);
    }

    /**
     * STM firmware number as float, good for comparing.
     */
    public float getSTMFirmwareNumberFloat() {
        return Float.parseFloat(mSTMFirmwareNumber);
    }

    public String getFirmwareNumber() {
        return mFirmwareNumber;
    }

    public String getSTMFirmwareNumber() {
        return mSTMFirmwareNumber;
    }

    /**
     * Plain float comparison: a current STM version of 1.5 against 1.6 gives true, and an equal
     * version gives false.
     */
    public boolean isSTMFirmwareUpgradeAvailable(float latestOtaFirmwareVersion) {
        return getSTMFirmwareNumberFloat() < latestOtaFirmwareVersion;
    }

    /**
     * Compares with the latest STM version in the hardware record, which getHardwareRevisionInfo
     * loads on first use.
     */
    public boolean isSTMFirmwareUpgradeAvailable() {
        SqLiteSmartDeviceTypeModel hardwareRevisionInfo = getHardwareRevisionInfo();
        return getSTMFirmwareNumberFloat() < hardwareRevisionInfo.getLatestSTMFirmware();
    }

    public boolean isSTM2FirmwareUpgradeAvailable() {
        SqLiteSmartDeviceTypeModel hardwareRevisionInfo = getHardwareRevisionInfo();
        return getSTMFirmwareNumberFloat() < hardwareRevisionInfo.getLatestSTM2Firmware();
    }

    /**
     * Parses as a double and compares with the latest firmware in the hardware record.
     */
    public boolean isFirmwareUpgradeAvailable() {
        SqLiteSmartDeviceTypeModel hardwareRevisionInfo = getHardwareRevisionInfo();
        return Double.parseDouble(mFirmwareNumber) < hardwareRevisionInfo.getLatestFirmware();
    }

    public boolean isFirmwareUpgradeAvailable(float latestOtaFirmwareVersion) {
        return getFirmwareNumberFloat() < latestOtaFirmwareVersion;
    }

    /**
     * Upserts one firmware row keyed by the cloud address, or the trimmed device address when that
     * is empty. An existing row gets the new STM and firmware versions, and its uploaded flag is
     * reset to 0 only when the firmware version changed; otherwise a new row is inserted with the
     * flag at 0. A local broadcast of the upload action follows.
     */
    private void saveFirmware() {
        if (context != null && getDevice() != null) {

            String query = "DeviceMacAddress = ?";
            String selection = TextUtils.isEmpty(getDevice().getCloudAddress()) ? getDevice().getAddress().trim()
                    : getDevice().getCloudAddress();
            List<SqLiteSmartDeviceFirmwareDetailsModel> sqLiteSmartDeviceFirmwareDetailsModels = new SqLiteSmartDeviceFirmwareDetailsModel().load(context, query, new String[]{selection});
            if (sqLiteSmartDeviceFirmwareDetailsModels.size() > 0) {
                sqLiteSmartDeviceFirmwareDetailsModels.get(0).setStmFirmwareVersion(getSTMFirmwareNumber());
                if (!sqLiteSmartDeviceFirmwareDetailsModels.get(0).getFirmwareVersion().equalsIgnoreCase(getFirmwareNumber())) {
                    sqLiteSmartDeviceFirmwareDetailsModels.get(0).setIsFwUploaded(0);
                } else {
                    sqLiteSmartDeviceFirmwareDetailsModels.get(0).setIsFwUploaded(sqLiteSmartDeviceFirmwareDetailsModels.get(0).getIsFwUploaded());
                }
                sqLiteSmartDeviceFirmwareDetailsModels.get(0).setFirmwareVersion(getFirmwareNumber());
                sqLiteSmartDeviceFirmwareDetailsModels.get(0).update(context, TextUtils.isEmpty(getDevice().getCloudAddress()) ? getDevice().getAddress() : getDevice().getCloudAddress());
            } else {
                SqLiteSmartDeviceFirmwareDetailsModel sqLiteSmartDeviceFirmwareDetailsModel =
                        new SqLiteSmartDeviceFirmwareDetailsModel();
                sqLiteSmartDeviceFirmwareDetailsModel.setDeviceMacAddress(TextUtils.isEmpty(getDevice().getCloudAddress()) ? getDevice().getAddress() : getDevice().getCloudAddress());
                sqLiteSmartDeviceFirmwareDetailsModel.setFirmwareVersion(getFirmwareNumber());
                sqLiteSmartDeviceFirmwareDetailsModel.setStmFirmwareVersion(getSTMFirmwareNumber());
                sqLiteSmartDeviceFirmwareDetailsModel.setIsFwUploaded(0);
                sqLiteSmartDeviceFirmwareDetailsModel.insert(context);
            }
        }
        Intent intent = new Intent();
        intent.setAction("com.zendeto.androidlelibrary.config.UPLOAD_ACTION");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Sends group password groupIndex as PROVIDE_MULTIPLE_PASSWORD with the index byte followed by
     * the password bytes. It returns false without sending for a negative index or one at or
     * beyond the device's password count, 4 for types that support four and 5 otherwise; onData
     * relies on that false return to end the sequence. True only means the command was handed to
     * sendCommand.
     */
    private synchronized boolean sendCommand(int groupIndex) {
        try {
            if (canStopExecution("sendCommand")) return false;
            if (context != null && getDevice() != null) {
                int passwordCount = SmartDeviceType.isPasswordCount4Supported(getDevice().getSmartDeviceType()) ? 4 : 5;
                if (groupIndex >= 0 && passwordCount > groupIndex) {
                    String passwordGroup;
                    if (passwordModel != null) {
                        passwordGroup = getMultiBLEPassword(groupIndex);
                    } else {
                        MyBugfender.Log.d(TAG, "Password Model is null");
                        passwordGroup = Utils.getMultiBLEPassword(context,
                                TextUtils.isEmpty(getDevice().getCloudAddress()) ? getDevice().getAddress()
                                        : getDevice().getCloudAddress(), groupIndex);
                    }
                    byte[] password = passwordGroup.getBytes();
                    ByteArrayOutputStream command = new ByteArrayOutputStream();
                    command.write(groupIndex);
                    command.write(password);
                    sendCommand(Commands.PROVIDE_MULTIPLE_PASSWORD, command.toByteArray());
                    return true;
                }
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
        return false;
    }

    /**
     * Maps indexes 0 to 4 to the five groups of passwordModel; any other index, or a null model,
     * gives a fixed fallback string.
     */
    private String getMultiBLEPassword(int groupIndex) {
        if (passwordModel != null) {
            if (groupIndex == 0) {
                return passwordModel.getPasswordGroupOne();
            } else if (groupIndex == 1) {
                return passwordModel.getPasswordGroupTwo();
            } else if (groupIndex == 2) {
                return passwordModel.getPasswordGroupThree();
            } else if (groupIndex == 3) {
                return passwordModel.getPasswordGroupFour();
            } else if (groupIndex == 4) {
                return passwordModel.getPasswordGroupFive();
            }
        }
        return "WrongPassword";
    }

    /**
     * Frames a command as its command byte followed by the data, stores it as lastCommandData
     * before writing so onData can match the reply, and schedules the write. Returns false when
     * the manager is destroyed, not connected, the command is null or the write characteristic is
     * not yet known; true only means the write was scheduled.
     */
    public boolean sendCommand(Commands command, byte[] data) {
        try {
            // Password payloads are not written to the logs
            boolean isPasswordCommand = command == Commands.SET_VALIDATE_PASSWORD
                    || command == Commands.PROVIDE_MULTIPLE_PASSWORD;
            MyBugfender.Log.d(TAG, getDeviceSerialText() + " sendCommand "
                    + (command == null ? "" : command.name())
                    + " | DataHex : "
                    + (isPasswordCommand ? "<hidden>" : Utils.bytesToHex(data)), Log.VERBOSE);
            if (canStopExecution("sendCommand")) return false;
            if (!mConnected || command == null || mWriteCharacteristic == null)
                return false;
            // Null data is sent as the command byte alone.
            if (data == null)
                data = new byte[]{};

            // Password payload is zero-padded to 16 bytes
            if (command == Commands.SET_VALIDATE_PASSWORD && data.length < 16) {
                final byte[] newData = new byte[16];
                System.arraycopy(data, 0, newData, 0, data.length);
                data = newData;
            }

            // For SET_STANDBY_MODE with data {1} this builds two bytes: the command byte, then 1.
            byte[] rawData = new byte[data.length + 1];
            rawData[0] = command.getByte();
            if (data.length > 0)
                System.arraycopy(data, 0, rawData, 1, data.length);

            // Recorded before the write so that even a fast reply finds its command; it replaces
            // whatever command was pending.
            setLastCommandData(new CommandData(command, rawData));
            // STM_DFU with more than one data byte is written without the command byte, while
            // lastCommandData still holds the framed form.
            if (command == Commands.STM_DFU && data.length > 1) {
                writeCharacteristic(mWriteCharacteristic, data);
            } else {
                writeCharacteristic(mWriteCharacteristic, rawData);
            }
            return true;
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
        return false;
    }

    /**
     * Returns false and leaves mBluetoothAdapter null when no adapter is available;
     * connect(address) checks the field rather than this return value.
     */
    private synchronized boolean initialize() {
        if (canStopExecution("initialize")) return false;
        if (context != null) {
            try {
                mBluetoothAdapter = BluetoothUtils.getBluetoothAdapter(context, true);
                if (mBluetoothAdapter == null) {
                    MyBugfender.Log.d(TAG, getDeviceSerialText() + " Unable to obtain a BluetoothAdapter.", Log.VERBOSE);
                    return false;
                }
                return true;
            } catch (Exception e) {
                MyBugfender.Log.e(TAG, e);
            }
        }
        return false;
    }

    /**
     * Public entry point: it ends any current session, resets the per-session state (ready flags,
     * pending command, hardware record and retry counter), and connects to the device's address.
     * Resetting reconnectAttempts to 0 re-enables the retries a previous session had turned off by
     * setting it to MAX_ATTEMPTS.
     */
    public void connect(SmartDevice smartDevice) {
        if (canStopExecution("connect device")) return;
        if (!isDisconnected()) {
            disconnect(false);
        }
        this.mDevice = smartDevice;
        mConnected = false;
        mReady = false;
        lastCommandData = null;
        mHardwareRevisionInfo = null;
        reconnectAttempts = 0;
        if (mSmartDeviceCallback != null)
            mSmartDeviceCallback.onUpdate(getDevice(), "Connecting...");
        MyBugfender.Log.i(TAG, "connect : " + smartDevice.getSerialNumber() + "" + Utils.bytesToHex(smartDevice.getScanRecord()));
        connect(smartDevice.getAddress());
    }


    /**
     * Connects to the GATT server hosted on the Bluetooth LE device.
     *
     * @param address The device address of the destination device.
     * @return Return true if the connection is initiated successfully. The connection result
     * is reported asynchronously through the
     * {@code BluetoothGattCallback#onConnectionStateChange(android.bluetooth.BluetoothGatt, int, int)}
     * callback.
     */
    private boolean connect(final String address) {
        // Also called by reconnect for each retry. A missing adapter or address closes the session
        // with a failure report; otherwise the old GATT object is closed at once and the new
        // connection is created NextRetryDelay ms later on the handler.
        if (canStopExecution("connect address")) return false;
        try {
            initialize();
            if (mBluetoothAdapter == null || address == null) {
                MyBugfender.Log.w(TAG, getDeviceSerialText() + " BluetoothAdapter not initialized or unspecified address.", Log.VERBOSE);
                if (mSmartDeviceCallback != null)
                    mSmartDeviceCallback.onUpdate(getDevice(), "Connection Failed");
                close("connect 1", true);
                return false;
            }
            if (mBluetoothGatt != null) {
                mBluetoothGatt.close();
                mBluetoothGatt = null;
            }
            if (mHandler != null) {
                mHandler.postDelayed(() -> {
                    if (mHandler != null && bleConnectionCompat != null) {
                        MyBugfender.Log.d(TAG, getDeviceSerialText() + " Trying to create a new connection.", Log.VERBOSE);
                        // Saved here so reconnect can retry the same device.
                        mBluetoothDeviceAddress = address;
                        mConnectionState = STATE_CONNECTING;
                        mHandler.removeCallbacks(disconnectTimeout);
                        // The connection timeout comes from preferences and is re-armed for every
                        // attempt, so each retry gets the full time.
                        mHandler.postDelayed(disconnectTimeout, getDeviceConnectionTimeout(reconnectAttempts));
                        // Opens the link to mDevice's BluetoothDevice; the address argument is
                        // only saved for retries.
                        connectRemoveBound(mDevice.getDevice(), 1000);
                    }
                }, NextRetryDelay);
            }
            return true;
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
            mConnectionState = STATE_DISCONNECTED;
            if (mSmartDeviceCallback != null && !mReady)
                mSmartDeviceCallback.onUpdate(getDevice(), "Connection Failed");
            close("connect 3", true);
        }
        return false;
    }



    public void bind(BluetoothDevice bluetoothDevice) {
    }

    /**
     * Calls BluetoothDevice.removeBond through reflection; any failure, such as the method being
     * absent, is logged.
     */
    public void unbind(BluetoothDevice bleDevice) {
        if (bleDevice != null) {
            try {
                Method m = bleDevice.getClass().getMethod("removeBond", (Class[]) null);
                m.invoke(bleDevice, (Object[]) null);
                MyBugfender.Log.e(TAG, "removeBond (Pair) : " + bleDevice.getAddress());
            } catch (Exception e) {
                MyBugfender.Log.e(TAG, e);
            }
        }
    }
    /**
     * Opens the GATT link through BleConnectionCompat with this manager's callback and autoConnect
     * flag and keeps the returned handle in mBluetoothGatt.
     */
    public boolean connectRemoveBound(BluetoothDevice bleDevice, int delay) {
        mBluetoothGatt = bleConnectionCompat.connectGatt(context, bleDevice, autoConnect, mGattCallback);
        return true;
    }

    /**
     * Preference value in seconds turned into milliseconds: 20 becomes 20000.
     */
    private long getDeviceConnectionTimeout(int reconnectAttempts) {
        if (canStopExecution("getDeviceConnectionTimeout")) return 15;
        // stored in seconds, returned in milliseconds
        return SPreferences.getDeviceConnectionTimeout(context) * 1000L;
    }

    /**
     * Final teardown of a session: it blocks further retries by setting reconnectAttempts to
     * MAX_ATTEMPTS, cancels the three handler Runnables, and reports onDisconnect. It runs from
     * close when isClearCache is true and directly for status 19.
     */
    private synchronized void disconnectCallback() {
        mConnected = false;
        reconnectAttempts = MAX_ATTEMPTS;
        mConnectionState = STATE_DISCONNECTED;
        try {
            if (mHandler != null)
                mHandler.post(() -> {
                    if (mHandler != null) {
                        mHandler.removeCallbacks(disconnectTimeout);
                        mHandler.removeCallbacks(bleDiscoverServicesTimeout);
                        mHandler.removeCallbacks(refreshRemoteRssi);
                    }
                });
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }

        try {
            if (mSmartDeviceCallback != null)
                mSmartDeviceCallback.onDisconnect(getDevice());
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }

    }

    /**
     * Disconnects an existing connection or cancel a pending connection. The disconnection result
     * is reported asynchronously through the
     * {@code BluetoothGattCallback#onConnectionStateChange(android.bluetooth.BluetoothGatt, int, int)}
     * callback.
     */
    public synchronized void disconnect(boolean clearReconnectCounter) {
        // The state is set to STATE_DISCONNECTED before the GATT call, so the
        // onConnectionStateChange that follows goes through reconnect. With clearReconnectCounter
        // true that reconnect closes; with false and retries enabled it can start a new attempt. A
        // link that was already disconnected is closed directly instead.
        mConnected = false;
        if (clearReconnectCounter)
            reconnectAttempts = MAX_ATTEMPTS;
        boolean isDisconnected = isDisconnected();
        mConnectionState = STATE_DISCONNECTED;
        try {
            if (mBluetoothGatt != null) {
                if (isDisconnected) {
                    close("disconnect", clearReconnectCounter);
                } else {
                    mBluetoothGatt.disconnect();
                }
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    }

    /**
     * Removes BLE Service Cache
     */
    private void refreshBLEDeviceCache(BluetoothGatt mBluetoothGatt, boolean isClearCache) {
        if (canStopExecution("refreshBLEDeviceCache")) return;
        try {
            if (isClearCache && mBluetoothGatt != null) {
                boolean result = false;
                final Method refresh = mBluetoothGatt.getClass().getMethod("refresh");
                if (refresh != null) {
                    result = (boolean) refresh.invoke(mBluetoothGatt);
                    MyBugfender.Log.d(TAG, getDeviceSerialText() + " BLEDeviceCache Refreshing result: " + result, Log.VERBOSE);
                }
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, getDeviceSerialText() + " Refreshing failed", e);
        }
        Intent intent = new Intent();
        intent.setAction("com.zendeto.androidlelibrary.config.UPLOAD_ACTION");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * After using a given BLE device, the app must call this method to ensure resources are
     * released properly.
     */
    public synchronized void close(String where, boolean isClearCache) {
        // Closes the GATT handle but keeps the reference; with isClearCache true it also runs
        // disconnectCallback, which reports onDisconnect and stops retries.
        if (canStopExecution("close()")) return;
        try {
            if (mBluetoothGatt != null) {
                mBluetoothGatt.close();
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
        if (isClearCache) {
            disconnectCallback();
        }
    }

    /**
     * Every write result first cancels any pending write-failure disconnect; a false result
     * schedules one 3000 ms later, so a successful write within that window keeps the link.
     */
    private void writeFailDisconnect(boolean result) {
        if (canStopExecution("writeFailDisconnect")) return;
        if (mHandler != null) {
            //Remove runnable if already ready there
            mHandler.removeCallbacks(writeFailDisconnect);
            if (!result) {//if write is fail then disconnect device
                mHandler.postDelayed(writeFailDisconnect, 3000);
            }
        }
    }

    /**
     * Writes at once rather than on the handler and feeds the result to writeFailDisconnect like a
     * characteristic write.
     */
    public void writeDescriptor(BluetoothGattDescriptor descriptor) {
        try {
            if (canStopExecution("writeDescriptor")) return;
            if (mBluetoothAdapter == null || mBluetoothGatt == null) {
                MyBugfender.Log.w(TAG, getDeviceSerialText() + " BluetoothAdapter not initialized (writeDescriptor)", Log.VERBOSE);
                return;
            }
            if (mBluetoothGatt != null) {
                boolean result = mBluetoothGatt.writeDescriptor(descriptor);
                MyBugfender.Log.w(TAG, getDeviceSerialText() + " writeDescriptor result : " + result, Log.VERBOSE);
                writeFailDisconnect(result);
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    }

    /**
     * The write runs 100 ms later on the handler. Encryption is applied at that moment and the
     * value is set on the shared characteristic just before writeCharacteristic, so commands sent
     * close together are written in order, each setting its own value right before its write.
     */
    private void writeCharacteristic(BluetoothGattCharacteristic
                                             bluetoothGattCharacteristic, byte[] command) {
        try {
            if (canStopExecution("writeCharacteristic")) return;
            if (mBluetoothAdapter == null || mBluetoothGatt == null) {
                return;
            }

            if (mHandler != null) {
                mHandler.postDelayed(() -> {
                    if (bluetoothGattCharacteristic != null){
                        if (Utils.isAESCTREncryptionSupported(getDevice())) {
                            Log.d(TAG, "writeCharacteristic: encryption supported");
                        byte[] encryptedData = getEncryptedData(command);
                            bluetoothGattCharacteristic.setValue(encryptedData);
                        } else {
                            Log.d(TAG, "writeCharacteristic: encryption not supported");
                            bluetoothGattCharacteristic.setValue(command);
                        }
                    }
                    if (mBluetoothGatt != null) {
                        boolean result = mBluetoothGatt.writeCharacteristic(bluetoothGattCharacteristic);
                        // Password payloads are not written to the logs
                        boolean isPasswordData = command != null && command.length > 0
                                && (command[0] == Commands.SET_VALIDATE_PASSWORD.getByte()
                                || command[0] == Commands.PROVIDE_MULTIPLE_PASSWORD.getByte());
                        MyBugfender.Log.w(TAG, getDeviceSerialText() + " | writeCharacteristic result : "
                                + result + " | isConnected : "
                                + isReady() + " | DataHex : "
                                + (isPasswordData ? "<hidden>" : Utils.bytesToHex(command)), Log.VERBOSE);
                        // A false result arms the 3-second write-failure disconnect; a true one
                        // cancels it.
                        writeFailDisconnect(result);
                    }
                }, 100);
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    }

    /**
     * Enables or disables notification on a give characteristic.
     *
     * @param characteristic Characteristic to act on.
     * @param enabled        If true, enable notification.  False otherwise.
     */
    private void setCharacteristicNotification(BluetoothGattCharacteristic
                                                       characteristic, boolean enabled, NotificationCallback callback) {
        try {
            if (mBluetoothAdapter == null || mBluetoothGatt == null) {
                MyBugfender.Log.w(TAG, getDeviceSerialText() + " BluetoothAdapter not initialized (setCharacteristicNotification)", Log.VERBOSE);
                return;
            }
            if (mHandler != null) {
                mHandler.postDelayed(() -> {
                    if (mBluetoothGatt != null && callback != null) {
                        boolean result = mBluetoothGatt.setCharacteristicNotification(characteristic, enabled);
                        MyBugfender.Log.w(TAG, getDeviceSerialText() + " setCharacteristicNotification result : " + result, Log.VERBOSE);
                        if (mSmartDeviceCallback != null)
                            mSmartDeviceCallback.onUpdate(getDevice(), "setCharacteristicNotification result : " + result);
                        if (result) {
                            callback.onSuccess();
                        } else {
                            callback.onFail();
                        }
                        writeFailDisconnect(result);
                    }
                }, notificationEnableDelay);
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    }

    /**
     * Retrieves a list of supported GATT services on the connected device. This should be
     * invoked only after {@code BluetoothGatt#discoverServices()} completes successfully.
     *
     * @return A {@code List} of supported services.
     */
    public List<BluetoothGattService> getSupportedGattServices() {
        // Null before the first connection; afterwards it reflects the last discovery on the
        // current GATT object.
        if (mBluetoothGatt == null) return null;
        return mBluetoothGatt.getServices();
    }

    /**
     * Retrieves a {@code BluetoothGattService} from the server.
     *
     * @param serviceUuid The UUID of the service.
     * @return A {@code BluetoothGattService} if supported, or null if the requested service
     * is not supported.
     */
    public BluetoothGattService getGattService(UUID serviceUuid) {
        if (mBluetoothGatt == null) return null;
        return mBluetoothGatt.getService(serviceUuid);
    }

    /**
     * Sends one payload byte, 1 for standby and 0 otherwise; the reply is handled by the
     * SET_STANDBY_MODE branch of onData.
     */
    public void setStandByMode(boolean isStandBy) {
        sendCommand(Commands.SET_STANDBY_MODE, isStandBy ? new byte[]{1} : new byte[]{0});
    }

    /**
     * The payload comes from SmartDeviceUtils.getCurrentTimeUtc for this device; nothing is sent
     * before a device is set.
     */
    public void setRealTimeClock() {
        if (getDevice() != null) {
            sendCommand(Commands.SET_REAL_TIME_CLOCK, SmartDeviceUtils.getCurrentTimeUtc(getDevice()));
        }
    }

    /**
     * Packs the major and minor volt levels and the battery level as little-endian bytes.
     */
    public byte[] setMajorMinor(short MajorVoltLevelValue, short MinorVoltLevelValue, byte BatteryLevelValue) {
        // The buffer holds five bytes, room for two two-byte values and the battery byte; put
        // throws BufferOverflowException if the converted values need more. The array is returned
        // to the caller, not sent.
        ByteBuffer command = ByteBuffer.allocate(6 - 1);
        command.order(ByteOrder.LITTLE_ENDIAN);
        command.put(BinaryReader.toUshortLe(MajorVoltLevelValue));
        command.put(BinaryReader.toUshortLe(MinorVoltLevelValue));
        command.put(BatteryLevelValue);
        return command.array();
    }

    public int getCurrentEventIndex() {
        return currentEventIndex;
    }

    public int getLastReadEventIndex() {
        return lastReadEventIndex;
    }

    public long getCurrentCommandSequence() {
        return currentCommandSequence;
    }

    /**
     * Changes only the limit; reconnectAttempts is not reset, and onServicesDiscovered and
     * disconnectCallback copy this value into it.
     */
    public void setMaxAttempts(int MAX_ATTEMPTS) {
        this.MAX_ATTEMPTS = MAX_ATTEMPTS;
        if (SDKInsigma.isDebug()) {
            MyBugfender.Log.d(TAG, getDeviceSerialText() + " setMaxAttempts: => " + this.MAX_ATTEMPTS, Log.INFO);
        }
    }

    public void setDefaultMaxAttempts() {
        this.MAX_ATTEMPTS = 5;
    }

    public void setConnectionRetryEnable(boolean isConnectionRetryEnable) {
        this.isConnectionRetryEnable = isConnectionRetryEnable;
    }

    public boolean isDeviceInRange(int rssi) {
        return isDeviceInRange(rssi, RSSI_MAX_RANGE_FOR_CONNECTION);
    }

    /**
     * Inclusive: an RSSI equal to the limit counts as in range.
     */
    public boolean isDeviceInRange(int rssi, int maxRSSIValueForAllowDeviceForConnect) {
        return rssi >= maxRSSIValueForAllowDeviceForConnect;
    }

    /**
     * Loaded through AppConfig for the current device on first use and cached until
     * connect(SmartDevice) clears it.
     */
    public SqLiteSmartDeviceTypeModel getHardwareRevisionInfo() {
        if (mHardwareRevisionInfo == null) {
            AppConfig appConfig = new AppConfig();
            mHardwareRevisionInfo = appConfig.getHardwareRevisionInfo(context, getDevice());
        }
        return mHardwareRevisionInfo;
    }

    public boolean isBLE5() {
        return isBLE5;
    }

    public int getSTMType() {
        return STMType;
    }

    /**
     * Needs both a validation reply longer than 20 bytes and an accepted SET_DATA_PACKET_SIZE; it
     * selects the 15-records-per-packet layout in onData and is passed to every CommandResponds
     * parse.
     */
    public boolean is240BytesSupported() {
        return isBLE5() && isDataPacketSize;
    }

}
