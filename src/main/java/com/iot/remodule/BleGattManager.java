package com.iot.remodule;

import support.DeviceScanCallback;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanSettings;
import android.content.Context;

import androidx.core.content.ContextCompat;

import com.iot.remodule.REBleModule.BleService;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

/**
 * Bluetooth GATT manager, used to read and write the device's services.
 */
public final class BleGattManager {

    public BluetoothManager bluetoothManager;
    public BluetoothAdapter bluetoothAdapter;
    public BluetoothLeScanner scanner;
    public ScanSettings scanSettings = new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_POWER).build();
    /**
     * Shared instance. Only the first caller's context is used.
     */
    public static BleGattManager instance;
    public BluetoothGatt gatt = null;

    // Current operations
    public int operation = -1;
    public BleService currentService = null;
    public WriteCHCallback writeCallback;
    public byte[] pendingData;
    public ReadCHCallback readCallback;
    public final Context appContext;
    public List<String> deviceAddreessList = new ArrayList<>();
    public String deviceAddress = null;
    // Cache device Address the first time we scan the Bluetooth list.
    // We can quickly link some operations without going through a list scan next time.
    public HashMap<String, String> deviceAddresses = null;
    public BluetoothGattCallback gattCallback = null;
    /**
     * Parent service holding one characteristic per BleService.
     */
    public final UUID serviceUuid = UUID.fromString("0000fdd0-0000-1000-8000-00805f9b34fb");

    // If we're going to disconnect, don't trigger our listener anymore.
    public boolean disconnecting = false;

    public BleGattManager(Context context) {
        this.appContext = context;
    }

    /**
     * Return only one instance.
     *
     * @param context A app context
     * @return Instance of BleGattManager
     */
    public static synchronized BleGattManager getInstance(Context context) {
        if (instance == null) {
            instance = new BleGattManager(context);
            instance.bluetoothManager = ContextCompat.getSystemService(context, BluetoothManager.class);
            assert (instance.bluetoothManager != null);
            instance.bluetoothAdapter = instance.bluetoothManager.getAdapter();
            instance.scanner = instance.bluetoothAdapter.getBluetoothLeScanner();
            instance.deviceAddresses = new HashMap<>();
        }
        return instance;
    }

    /**
     * Connects to the device with the given name, scanning for it when its address is not cached.
     *
     * @param name gateway name (LM-GW-xxxxxx)
     * @param cb   DeviceStatus callback to utility class
     */
    public void connectByAddress(String name, DeviceStatus cb) {
        // A cached name connects directly. Otherwise the device is found by scanning.
        String address = deviceAddresses.get(name);
        this.deviceAddress = address;
        if (this.deviceAddress != null) {
            // Get BluetoothDevice
            BluetoothDevice bluetoothDevice = bluetoothAdapter.getRemoteDevice(address);
            try {
                connectDevice(bluetoothDevice, cb);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            DeviceScanCallback mScanCallback = new DeviceScanCallback(this, name, cb);
            // Address not cached yet, scan for the device
            if (scanner == null) {
                scanner = bluetoothAdapter.getBluetoothLeScanner();
            }
            scanner.stopScan(mScanCallback);
            // No scan filters are passed, so every advertising device reaches the callback.
            scanner.startScan(null, scanSettings, mScanCallback);
        }
    }

    /**
     * Connect device
     *
     * @param device The device
     * @param cb     DeviceStatus callback to utility class
     */
    public void connectDevice(BluetoothDevice device, DeviceStatus cb) throws IOException {

        // Close any previous connection first
        if (gatt != null) {
            // Only one connection is kept. The old one is closed before a new callback is
            // installed.
            gatt.disconnect();
            gatt.close();
            gatt = null;
        }

        gattCallback = new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
                super.onConnectionStateChange(gatt, status, newState);
                BleGattManager.this.gatt = gatt;
                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    // connected
                    if (disconnecting) {
                        // If the app side is performing a cutoff,
                        // do not notify the event
                        gatt.disconnect();
                        disconnecting = false;
                        cb.deviceStatus(BluetoothProfile.STATE_DISCONNECTED);
                        return;
                    }
                    // Operation is not empty, indicating that reading and writing
                    // operation has been triggered before,
                    // and no re-discovery is necessary. otherwise
                    if (operation == -1) {
                        // Discovery runs here only when no read or write has been requested.
                        // readService and writeService start their own discovery.
                        gatt.discoverServices();
                    }
                    cb.deviceStatus(BluetoothProfile.STATE_CONNECTED);
                }

                if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    // disconnected
                    BleGattManager.this.gatt.disconnect();
                    BleGattManager.this.gatt.close();
                    BleGattManager.this.gatt = null;
                    BleGattManager.this.deviceAddress = null;
                    cb.deviceStatus(BluetoothProfile.STATE_DISCONNECTED);
                }

                // 0x101 is the value of BluetoothGatt.GATT_FAILURE and is forwarded to the
                // listener unchanged.
                if (status == 0x101) {
                    cb.deviceStatus(0x101);
                }
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt gatt, int status) {
                super.onServicesDiscovered(gatt, status);
                BleGattManager.this.gatt = gatt;
                // Every read and write works through rediscovery. Which one runs is decided by
                // operation, on the characteristic of currentService.
                if (status == BluetoothGatt.GATT_SUCCESS && currentService != null) {
                    BluetoothGattService bluetoothGattService = gatt.getService(serviceUuid);
                    BluetoothGattCharacteristic bluetoothGattCharacteristic = bluetoothGattService.getCharacteristic(currentService.getUuid());

                    if (operation == 1) {
                        BleGattManager.this.gatt = gatt;
                        gatt.readCharacteristic(bluetoothGattCharacteristic);
                    } else if (operation == 0) {
                        bluetoothGattCharacteristic.setValue(pendingData);
                        gatt.writeCharacteristic(bluetoothGattCharacteristic);
                    }
                }
            }

            @Override
            public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
                super.onCharacteristicRead(gatt, characteristic, status);
                BleGattManager.this.gatt = gatt;
                if (status != BluetoothGatt.GATT_SUCCESS) {
                    // A failed read reaches the callback as null.
                    readCallback.readCHCallBack(null);
                } else {
                    BleGattManager.this.gatt = gatt;
                    byte[] data = characteristic.getValue();
                    readCallback.readCHCallBack(data);
                }
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
                BleGattManager.this.gatt = gatt;
                super.onCharacteristicWrite(gatt, characteristic, status);
                if (status != BluetoothGatt.GATT_SUCCESS) {
                    writeCallback.writeCHCallBack(false, null);
                } else {
                    BleGattManager.this.gatt = gatt;
                    Boolean result = status == BluetoothGatt.GATT_SUCCESS;
                    // On success the callback gets the bytes actually sent, including the "LM"
                    // header.
                    writeCallback.writeCHCallBack(result, (result) ? pendingData : ("").getBytes(StandardCharsets.UTF_8));
                }
            }
        };
        // Start connecting
        gatt = device.connectGatt(appContext, false, gattCallback);
    }

    /**
     * Reads the characteristic of the given service
     *
     * @param service service to read
     * @param cb      cb Read the callback method
     */
    public void readService(REBleModule.BleService service, ReadCHCallback cb) {
        this.currentService = service;
        operation = 1;
        if (this.gatt != null) {
            // A null callback keeps the previously set read callback.
            if (cb != null) {
                this.readCallback = cb;
            }
            this.gatt.discoverServices();
        } else {
            // Without a connection the read fails at once. cb must not be null in this case.
            cb.readCHCallBack(null);
        }
    }

    /**
     * Writes the message, prefixed with the "LM" header, to the given service
     *
     * @param service service to write
     * @param message The message
     * @param cb      cb callback method
     */
    public void writeService(BleService service, byte[] message, WriteCHCallback cb) {
        this.currentService = service;
        operation = 0;

        if (BleService.DSPLog == currentService || BleService.MCULog == currentService) {
        }

        if (this.gatt != null) {
            if (cb != null) {
                this.writeCallback = cb;
            }

            // ASCII "LM". For example, APN "abc" is sent as 4C 4D 61 62 63.
            byte[] logHeader = new byte[]{0x4C, 0x4D};
            byte[] pdu = new byte[message.length + logHeader.length];
            System.arraycopy(logHeader, 0, pdu, 0, logHeader.length);
            System.arraycopy(message, 0, pdu, logHeader.length, message.length);
            this.pendingData = pdu;
            // The write is carried out in onServicesDiscovered once discovery finishes.
            this.gatt.discoverServices();
        } else {
            cb.writeCHCallBack(false, null);
        }
    }

    /**
     * Disconnect from the device.
     *
     * @return boolean
     */
    public boolean disconnect() {
        if (this.gatt != null) {
            this.gatt.disconnect();
        }
        // Returns true only when there was no connection. An existing connection stays set until
        // its disconnect callback runs, so this returns false.
        return (this.gatt == null);
    }

}
