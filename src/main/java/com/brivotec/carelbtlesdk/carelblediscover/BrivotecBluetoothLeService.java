/*
 * Manages one Bluetooth LE GATT connection for a bound client and turns its callbacks into events
 * for the SDK listeners. connect() opens the link. The GATT callback then binds the device,
 * requests a 300-byte MTU (or goes straight to service discovery on older platforms), checks the
 * discovered services against the required lists, and wraps every service and characteristic into
 * the device object before announcing it as supported. Any failure along that chain closes the
 * connection and reports the device as disconnected. Incoming notification chunks are reassembled
 * in a shared 600-byte buffer and delivered as whole frames.
 */
package com.brivotec.carelbtlesdk.carelblediscover;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.util.Pair;

import com.brivotec.carelbtlesdk.carelblediscover.carelbleobjects.BrivotecBLECharacteristic;
import com.brivotec.carelbtlesdk.carelblediscover.carelbleobjects.BrivotecBLEDevice;
import com.brivotec.carelbtlesdk.carelblediscover.carelbleobjects.BrivotecBLEService;
import com.brivotec.carelbtlesdk.utils.Utils;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/**
 * Service for managing connection and data communication with a GATT server hosted on a
 * given Bluetooth LE device.
 */
public class BrivotecBluetoothLeService extends Service {

    /**
     * All operation methods below return false or do nothing until initialize() has stored an
     * adapter and connect() has opened a GATT handle.
     */
    private BluetoothAdapter mBluetoothAdapter;
    /**
     * Set by connect() and cleared by closeConnection(), so after a disconnect or failed setup
     * every GATT method returns false until connect() runs again.
     */
    private BluetoothGatt mBluetoothGatt;
    private BrivotecBLEListener mListener;
    private BrivotecBLEStatusListener brivotecBLEStatusListener;
    /**
     * The device for the current or last connection; callbacks use it for log messages and to
     * reach its read and read/write listeners.
     */
    private BrivotecBLEDevice mBrivotecBLEDevice;
    /**
     * Returned from onBind so an in-process client can call getService() and reach this instance
     * directly.
     */
    private IBinder mBinder = new LocalBinder();
    /**
     * Count of valid bytes at the front of buffer; it grows as chunks arrive and shrinks when a
     * complete frame is taken out.
     */
    private int index = 0;
    /**
     * Reassembly buffer for notification chunks; 600 bytes is the largest amount of pending data
     * kept, and longer single chunks are dropped.
     */
    private byte[] buffer = new byte[600];

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Release the GATT resources when the client unbinds from the Service.
        closeConnection();
        return super.onUnbind(intent);
    }

    /**
     * Must be called before connect(); it only stores the adapter and both listeners and always
     * returns true.
     */
    public boolean initialize(BluetoothAdapter aBluetoothAdapter, BrivotecBLEListener listener, BrivotecBLEStatusListener brivotecBLEStatusListener2) {
        mBluetoothAdapter = aBluetoothAdapter;
        mListener = listener;
        brivotecBLEStatusListener = brivotecBLEStatusListener2;
        return true;
    }

    /**
     * Returns true once a connection attempt has started; the real outcome arrives later through
     * the GATT callback.
     */
    public boolean connect(final BrivotecBLEDevice brivotecBLEDevice) {
        // On failure the listener receives the previously stored device, which may be null, not
        // the argument.
        if (mBluetoothAdapter == null || brivotecBLEDevice == null) {
            if (mListener != null) {
                mListener.onDeviceDisconnected(mBrivotecBLEDevice);
            }
            return false;
        }

        // Previously connected device.  Try to reconnect.
        if (mBrivotecBLEDevice != null && brivotecBLEDevice.equals(mBrivotecBLEDevice)
                && mBluetoothGatt != null) {
            return mBluetoothGatt.connect();
        }

        this.closeConnection();

        final BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(brivotecBLEDevice.getAddress());
        if (device == null) {
            if (mListener != null) {
                mListener.onDeviceDisconnected(mBrivotecBLEDevice);
            }
            return false;
        }

        // We want to directly connect to the device, so we are setting the autoConnect
        // parameter to false.
        mBluetoothGatt = device.connectGatt(this, false, mGattCallback);
        // Stored only after connectGatt has been called.
        mBrivotecBLEDevice = brivotecBLEDevice;
        return true;
    }

    /**
     * Unbinds the device object and asks the stack to drop the link; cleanup then happens in
     * onConnectionStateChange, which closes the handle when the disconnected state arrives.
     */
    public void disconnect() {
        if (mBluetoothAdapter == null || mBluetoothGatt == null) {
            return;
        }

        if (mBrivotecBLEDevice != null) {
            mBrivotecBLEDevice.unbind();
        }

        mBluetoothGatt.disconnect();
    }

    /**
     * Nulling the handle after close() is what makes the other methods refuse to work; exceptions
     * from close() are logged at level 4 rather than thrown.
     */
    public void closeConnection() {
        try {
            if (mBluetoothGatt != null) {
                mBluetoothGatt.close();
                mBluetoothGatt = null;
            }
        } catch (Exception e) {
            if (brivotecBLEStatusListener != null) {
                brivotecBLEStatusListener.debugLog("BRIVOTEC_BLE_DEMO", 4, "closeConnection => ", e);
            }
        }
    }

    /**
     * The value arrives asynchronously in onCharacteristicRead, which forwards it to the device's
     * read listener.
     */
    public boolean readCharacteristic(BluetoothGattCharacteristic characteristic) {
        if (mBluetoothAdapter == null || mBluetoothGatt == null) {
            return false;
        }

        return mBluetoothGatt.readCharacteristic(characteristic);
    }

    /**
     * Writes the Client Characteristic Configuration descriptor on the remote device to turn
     * notifications on or off. The result is reported only as a log line in onDescriptorWrite.
     */
    public boolean setCharacteristicNotification(BluetoothGattCharacteristic characteristic,
                                                 boolean enabled) {
        if (mBluetoothAdapter == null || mBluetoothGatt == null) {
            return false;
        }

        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(BrivotecBLEConstants.CLIENT_CHARACTERISTIC_CONFIG);
        if (enabled) {
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        } else {
            descriptor.setValue(BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
        }
        return mBluetoothGatt.writeDescriptor(descriptor);

    }

    /**
     * Same as setCharacteristicNotification but enables indications; disabling writes the same
     * disable value in both methods.
     */
    public boolean setCharacteristicInd(BluetoothGattCharacteristic characteristic,
                                        boolean enabled) {
        if (mBluetoothAdapter == null || mBluetoothGatt == null) {
            return false;
        }

        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(BrivotecBLEConstants.CLIENT_CHARACTERISTIC_CONFIG);
        if (enabled) {
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
        } else {
            descriptor.setValue(BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
        }
        return mBluetoothGatt.writeDescriptor(descriptor);
    }

    /**
     * Enables local delivery of change callbacks for the characteristic and also switches its
     * writes to no-response mode. The remote descriptor still has to be written separately through
     * setCharacteristicNotification or setCharacteristicInd.
     */
    public boolean setLocalCharacteristicNotification(BluetoothGattCharacteristic characteristic, boolean notification) {
        characteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
        boolean result = false;
        if (mBluetoothGatt != null) {
            result = mBluetoothGatt.setCharacteristicNotification(characteristic, notification);
        }
        return result;
    }


    /**
     * The return value only says whether the write was queued; onCharacteristicWrite is empty, so
     * no completion is reported.
     */
    public boolean writeToCharacteristic(byte[] data, BluetoothGattCharacteristic characteristic) {
        if (mBluetoothGatt == null) return false;
        characteristic.setValue(data);
        return mBluetoothGatt.writeCharacteristic(characteristic);
    }

    /**
     * The answer comes in onMtuChanged, which closes the connection unless the granted MTU is
     * exactly 300. For example, a successful request for 185 would still end in a disconnect.
     */
    public boolean setMTUForDevice(int mtuSize) {
        boolean result = false;
        if (mBluetoothGatt != null) {
            result = mBluetoothGatt.requestMtu(mtuSize);
        }
        return result;
    }


    /**
     * Results are handled by onServicesDiscovered, which runs the compatibility check and may
     * close the connection.
     */
    public boolean discoverServices() {

        boolean result = false;
        if (mBluetoothGatt != null) {
            result = mBluetoothGatt.discoverServices();
        }

        return result;
    }


    // Implements callback methods for GATT events that the app cares about.  For example,
    // connection change and services discovered.
    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        // On connect it binds the device, waits one second on the callback thread, and then starts
        // the next setup step. On disconnect it releases the handle and notifies the listener.
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status,
                                            int newState) {

            if (brivotecBLEStatusListener != null) {
                brivotecBLEStatusListener.debugLog("BRIVOTEC_BLE_DEMO", 1, "onConnectionStateChange => " + "Status : " + status + " newState : " + newState + " Device : " + mBrivotecBLEDevice.getAddress(), null);
            }

            if (newState == BluetoothProfile.STATE_CONNECTED) {

                if (brivotecBLEStatusListener != null) {
                    brivotecBLEStatusListener.debugLog("BRIVOTEC_BLE_DEMO", 1, "Connected to device " + mBrivotecBLEDevice.getAddress(), null);

                }
                mBrivotecBLEDevice.bind();
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                }
                // On API 21 and later the MTU step comes first and discovery follows from
                // onMtuChanged. Older platforms skip the MTU change.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if (mBluetoothGatt != null)
                        mBluetoothGatt.requestMtu(300);

                } else {
                    if (mBluetoothGatt != null)
                        mBluetoothGatt.discoverServices();

                }

            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                if (brivotecBLEStatusListener != null) {
                    brivotecBLEStatusListener.debugLog("BRIVOTEC_BLE_DEMO", 1, "Disconnected from device " + mBrivotecBLEDevice.getAddress(), null);
                }
                closeConnection();
                if (mListener != null) {
                    mListener.onDeviceDisconnected(mBrivotecBLEDevice);
                }
            }
        }

        // Continues setup only when the request succeeded with exactly 300 bytes. A success with
        // any other size or a failed status is treated as an incompatible link.
        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
            if (brivotecBLEStatusListener != null) {
                brivotecBLEStatusListener.debugLog("BRIVOTEC_BLE_DEMO", 1, "onMtuChanged", null);
            }
            if (status == BluetoothGatt.GATT_SUCCESS) {

                if (mtu == 300) {
                    if (brivotecBLEStatusListener != null) {
                        brivotecBLEStatusListener.debugLog("BRIVOTEC_BLE_DEMO", 1, "Changed MTU to 300", null);
                    }
                    if (mBluetoothGatt != null)
                        mBluetoothGatt.discoverServices();
                } else {
                    if (brivotecBLEStatusListener != null) {
                        brivotecBLEStatusListener.debugLog("BRIVOTEC_BLE_DEMO", 4, "Cannot change MTU of device " + mBrivotecBLEDevice.getAddress(), null);
                    }
                    closeConnection();
                    if (mListener != null) {
                        mListener.onDeviceDisconnected(mBrivotecBLEDevice);
                    }
                }
            } else {
                closeConnection();
                if (mListener != null) {
                    mListener.onDeviceDisconnected(mBrivotecBLEDevice);
                }
            }

        }

        // Compatibility requires both flags to stay true across all listed services. For example,
        // one missing service sets servicesFound to false, and one missing characteristic in any
        // present service sets characteristicsFound to false; either case closes the connection.
        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            if (brivotecBLEStatusListener != null) {
                brivotecBLEStatusListener.debugLog("BRIVOTEC_BLE_DEMO", 1, "onServicesDiscovered => " + "Status : " + status, null);
            }
            if (status == BluetoothGatt.GATT_SUCCESS) {
                boolean servicesFound = true;
                boolean characteristicsFound = true;
                // The device counts as compatible only if every service in BRIVOTEC_SERVICE_LIST is
                // present and each one has all of its expected characteristics.
                for (UUID brivotecServiceUUID : BrivotecBLEConstants.BRIVOTEC_SERVICE_LIST) {
                    BluetoothGattService gattService = gatt.getService(brivotecServiceUUID);
                    servicesFound = servicesFound && (gattService != null);

                    // Device type 1 is checked against BRIVOTEC_CHARACTERISTIC_LIST and every other
                    // type against BRIVOTEC_STD_CHARACTERISTIC_LIST.
                    if (gattService != null && brivotecBLEStatusListener.getBrivotecDeviceAccess().getDeviceType() == 1) {
                        for (UUID brivotecCharUUID : BrivotecBLEConstants.BRIVOTEC_CHARACTERISTIC_LIST.get(brivotecServiceUUID)) {
                            BluetoothGattCharacteristic gattCharacteristic = gattService.getCharacteristic(brivotecCharUUID);
                            characteristicsFound = characteristicsFound && (gattCharacteristic != null);
                        }

                    } else if (gattService != null) {
                        for (UUID brivotecCharUUID : BrivotecBLEConstants.BRIVOTEC_STD_CHARACTERISTIC_LIST.get(brivotecServiceUUID)) {
                            BluetoothGattCharacteristic gattCharacteristic = gattService.getCharacteristic(brivotecCharUUID);
                            characteristicsFound = characteristicsFound && (gattCharacteristic != null);
                        }
                    }
                }


                if (servicesFound && characteristicsFound) {

                    //device is compatible
                    if (brivotecBLEStatusListener != null) {
                        brivotecBLEStatusListener.debugLog("BRIVOTEC_BLE_DEMO", 1, "Device is compatible with Brivotec Standards " + mBrivotecBLEDevice.getAddress(), null);
                    }
                    //parse services list
                    List<BluetoothGattService> bluetoothGattServices = gatt.getServices();

                    for (BluetoothGattService service : bluetoothGattServices) {
                        BrivotecBLEService brivotecBLEService = new BrivotecBLEService();
                        brivotecBLEService.setGattService(service);
                        List<BluetoothGattCharacteristic> characteristics = service.getCharacteristics();

                        for (BluetoothGattCharacteristic characteristic : characteristics) {
                            BrivotecBLECharacteristic brivotecBLECharacteristic = new BrivotecBLECharacteristic();
                            brivotecBLECharacteristic.setCharacteristic(characteristic);
                            brivotecBLEService.addCharacteristic(brivotecBLECharacteristic);
                        }

                        mBrivotecBLEDevice.addService(brivotecBLEService);

                    }

                    mListener.onSupportedDeviceConnected(mBrivotecBLEDevice);
                } else {
                    //device is not compatible
                    if (brivotecBLEStatusListener != null) {
                        brivotecBLEStatusListener.debugLog("BRIVOTEC_BLE_DEMO", 4, "Device is not compatible with Brivotec Standards " + mBrivotecBLEDevice.getAddress(), null);
                    }
                    closeConnection();
                    if (mListener != null) {
                        mListener.onDeviceDisconnected(mBrivotecBLEDevice);
                    }
                }

            } else {

                if (brivotecBLEStatusListener != null) {
                    brivotecBLEStatusListener.debugLog("BRIVOTEC_BLE_DEMO", 4, "Cannot discover services of Device " + mBrivotecBLEDevice.getAddress(), null);
                }
                closeConnection();
                if (mListener != null) {
                    mListener.onDeviceDisconnected(mBrivotecBLEDevice);
                }
            }

        }

        // Failed reads are ignored, so the read listener is not called at all for them.
        @Override
        public void onCharacteristicRead(BluetoothGatt gatt,
                                         BluetoothGattCharacteristic characteristic, int status) {

            if (status == BluetoothGatt.GATT_SUCCESS) {

                try {
                    mBrivotecBLEDevice.getmRListener().onCharacteristicRead(characteristic.getValue());
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }
        }

        // Each notification chunk is appended to buffer and the whole pending data is passed to
        // BrivotecBLEUtils.parse, which returns a status and, for status 1, the frame length. The
        // chunk is logged to file before the null check.
        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {


            byte[] eval = characteristic.getValue();

            Utils.addToFile("Characteristic Changed: " + BrivotecBLEUtils.bytesToHex(eval));

            if (eval == null) {
                return;
            }

            // Discard partial data that cannot be completed within the reassembly buffer
            if (index < 0 || index + eval.length > buffer.length) {
                index = 0;
                if (eval.length > buffer.length) {
                    return;
                }
            }

            // Append the received chunk to the reassembly buffer
            for (int i = 0; i < eval.length; ++i) {
                buffer[index + i] = eval[i];
            }

            index += eval.length;


            Pair<Integer, Integer> parseResult = BrivotecBLEUtils.parse(buffer, index);

            // Example: with index 50 and a result of (1, 30), the first 30 bytes go to the
            // read/write listener, bytes 30 to 49 move to positions 0 to 19, and index becomes 20.
            // Only one frame is taken per notification.
            if (parseResult.first == 1) {

                // A complete frame is available: deliver it and shift the remaining bytes to the front
                try {
                    mBrivotecBLEDevice.getmRWListener().onRXChanged(Arrays.copyOf(buffer, parseResult.second));
                    for (int i = parseResult.second; i < index; ++i) {
                        buffer[i - parseResult.second] = buffer[i];
                    }
                    index -= parseResult.second;
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            } else if (parseResult.first == 3) {

                for (int i = buffer.length - 1; i > index; --i) {
                    buffer[i - index] = buffer[i];
                }

                index = 0;


            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {

        }

        // Only logs the result of a descriptor write from setCharacteristicNotification or
        // setCharacteristicInd. Any exception while building the message is logged instead of
        // propagating.
        @Override
        public void onDescriptorWrite(BluetoothGatt gatt,
                                      BluetoothGattDescriptor descriptor, int status) {

            try {
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    if (brivotecBLEStatusListener != null) {
                        brivotecBLEStatusListener.debugLog("BRIVOTEC_BLE_DEMO", 1, "Descriptor write SUCCESS " + descriptor.getUuid().toString() + " Device : " + mBrivotecBLEDevice.getAddress(), null);
                    }
                } else {
                    if (brivotecBLEStatusListener != null) {
                        brivotecBLEStatusListener.debugLog("BRIVOTEC_BLE_DEMO", 4, "Descriptor write FAILED " + descriptor.getUuid().toString() + " Device : " + mBrivotecBLEDevice.getAddress(), null);
                    }
                }
            } catch (Exception sde) {
                if (brivotecBLEStatusListener != null) {
                    brivotecBLEStatusListener.debugLog("BRIVOTEC_BLE_DEMO", 4, "Descriptor write FAILED " + "Device : " + mBrivotecBLEDevice.getAddress(), sde);
                }
            }
        }
    };

    public class LocalBinder extends Binder {
        /**
         * Package-private, so only classes in this package can get the service from the binder.
         */
        BrivotecBluetoothLeService getService() {
            return BrivotecBluetoothLeService.this;
        }
    }

}
