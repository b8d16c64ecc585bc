/*
 * Caches the system BluetoothAdapter in a static field shared by all callers; onDestroy clears it,
 * so the next lookup asks the BluetoothManager again. The enable prompt uses REQUEST_ENABLE_BT as
 * its result code.
 */
package com.zendeto.androidlelibrary.ble;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * Bluetooth adapter helpers shared by the scanner and the GATT manager.
 */
public final class BluetoothUtils {
    /**
     * The request code the Activity sees in onActivityResult after the enable prompt.
     */
    public static final int REQUEST_ENABLE_BT = 2001;
    private static BluetoothAdapter bluetoothAdapter;

    private BluetoothUtils() {
    }

    /**
     * The adapter from the system Bluetooth service, kept until onDestroy; refresh fetches it
     * again.
     */
    public static synchronized BluetoothAdapter getBluetoothAdapter(Context context, boolean refresh) {
        if (bluetoothAdapter == null || refresh) {
            BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
            // A device without a Bluetooth service leaves the cache null, so every later call
            // retries the lookup.
            bluetoothAdapter = manager == null ? null : manager.getAdapter();
        }
        return bluetoothAdapter;
    }

    public static boolean isBluetoothLeSupported(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    public static boolean isBluetoothOn(Context context) {
        BluetoothAdapter adapter = getBluetoothAdapter(context, false);
        return adapter != null && adapter.isEnabled();
    }

    /**
     * Asks the system to turn Bluetooth on when it is off.
     */
    @SuppressLint("MissingPermission")
    public static void askUserToEnableBluetoothIfNeeded(Activity activity) {
        // The prompt is skipped without BLE support or when Bluetooth is already on; a null
        // adapter counts as off, so the prompt is still shown.
        if (isBluetoothLeSupported(activity) && !isBluetoothOn(activity)) {
            activity.startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), REQUEST_ENABLE_BT);
        }
    }

    public static synchronized void onDestroy() {
        bluetoothAdapter = null;
    }
}
