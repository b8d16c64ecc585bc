/*
 * Defines a download run. downloadData blocks on one thread and drives the connection, while
 * onCharacteristicChanged receives notifications on the GATT callback thread, so implementations
 * share state between the two.
 */
package com.jalbevel.blesdk.beaconhistory;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import com.jalbevel.blesdk.utils.SyncGatt;

/** One download run over an open connection; notifications are handed to it while it runs. */
public interface DownloadTask {
    void downloadData(SyncGatt gatt) throws Exception;

    void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic);
}
