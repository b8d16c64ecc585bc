/*
 * Owns one session's binding to BrivotecBluetoothLeService and forwards device requests to it. The
 * constructor checks for a Bluetooth LE adapter and then binds. The binding callback initializes
 * the service with the adapter and both listeners, then replays at most one queued connect. Until
 * the service arrives, connect queues the device and every read, write or notification call
 * returns false. After closeConnection unbinds, connect always returns false.
 */
package com.brivotec.carelbtlesdk.carelblediscover;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.IBinder;

import com.brivotec.carelbtlesdk.carelblediscover.carelbleobjects.BrivotecBLECharacteristic;
import com.brivotec.carelbtlesdk.carelblediscover.carelbleobjects.BrivotecBLEDevice;
import com.brivotec.carelbtlesdk.carelblediscover.carelexceptions.UnsupportedDeviceException;

/**
 * The GATT transport of a session: binds BrivotecBluetoothLeService and hands it the device's
 * connect, read, write and notification requests. A connect made before the service is bound runs
 * once it is.
 */
public class BrivotecBLEManager {
    private final Context context;
    private final BluetoothAdapter adapter;
    private final BrivotecBLEListener listener;
    private final BrivotecBLEStatusListener statusListener;
    private BrivotecBluetoothLeService service;
    private BrivotecBLEDevice pendingDevice;
    /**
     * Holds bindService's result. When it is false the service is never delivered, so connect
     * refuses instead of queuing.
     */
    private boolean bound;

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            service = ((BrivotecBluetoothLeService.LocalBinder) binder).getService();
            // The service gets the adapter and listeners before any connect, so the replayed
            // request runs on an initialized service.
            service.initialize(adapter, listener, statusListener);
            if (pendingDevice != null) {
                BrivotecBLEDevice device = pendingDevice;
                // The field is cleared before connecting, so the request runs only once even if
                // the service is delivered again.
                pendingDevice = null;
                service.connect(device);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // bound is left unchanged, so later connects queue again until the platform delivers
            // the service anew through onServiceConnected.
            service = null;
        }
    };

    public BrivotecBLEManager(Context context, BrivotecBLEListener listener, BrivotecBLEStatusListener statusListener) throws UnsupportedDeviceException {
        // The application context outlives any activity that creates the manager, so the binding
        // is not tied to a screen.
        this.context = context.getApplicationContext();
        this.listener = listener;
        this.statusListener = statusListener;
        BluetoothManager manager = (BluetoothManager) this.context.getSystemService(Context.BLUETOOTH_SERVICE);
        adapter = manager != null ? manager.getAdapter() : null;
        // A missing Bluetooth service, a missing adapter or no LE feature all end construction
        // with UnsupportedDeviceException before anything is bound.
        if (adapter == null || !this.context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            throw new UnsupportedDeviceException("Bluetooth LE is not available");
        }
        bound = this.context.bindService(new Intent(this.context, BrivotecBluetoothLeService.class), connection, Context.BIND_AUTO_CREATE);
    }

    public boolean connect(BrivotecBLEDevice device) {
        if (service != null) return service.connect(device);
        if (!bound) return false;
        // Only one device can wait. A second connect before binding replaces the first, and both
        // calls return true.
        pendingDevice = device;
        return true;
    }

    public void disconnect() {
        // Dropping the queued device keeps a connect that has not run yet from running after this
        // disconnect.
        pendingDevice = null;
        if (service != null) service.disconnect();
    }

    public void closeConnection() {
        pendingDevice = null;
        if (service != null) service.closeConnection();
        // bound keeps unbindService from running twice, which the platform rejects with
        // IllegalArgumentException. The service is closed first, while it is still reachable.
        if (bound) {
            bound = false;
            context.unbindService(connection);
            service = null;
        }
    }

    public boolean writeBuffer(byte[] data, BrivotecBLECharacteristic characteristic) {
        // Returns false when no service is bound or no wrapper is given. Otherwise it returns the
        // service's own result for the wrapped platform characteristic.
        return service != null && characteristic != null
                && service.writeToCharacteristic(data, characteristic.getCharacteristic());
    }

    public boolean readBuffer(BrivotecBLECharacteristic characteristic) {
        return service != null && characteristic != null
                && service.readCharacteristic(characteristic.getCharacteristic());
    }

    public boolean enableNotifForCharacteristic(BrivotecBLECharacteristic characteristic) {
        return service != null && characteristic != null
                && service.setCharacteristicNotification(characteristic.getCharacteristic(), true);
    }

    public boolean disableNotifForCharacteristic(BrivotecBLECharacteristic characteristic) {
        return service != null && characteristic != null
                && service.setCharacteristicNotification(characteristic.getCharacteristic(), false);
    }

    public boolean enableLocalNotifForCharacteristic(BrivotecBLECharacteristic characteristic) {
        return service != null && characteristic != null
                && service.setLocalCharacteristicNotification(characteristic.getCharacteristic(), true);
    }

    public boolean disableLocalNotifForCharacteristic(BrivotecBLECharacteristic characteristic) {
        return service != null && characteristic != null
                && service.setLocalCharacteristicNotification(characteristic.getCharacteristic(), false);
    }
}
