/*
 * Runs one connection to a beacon on its own thread and drives a series of download tasks over it.
 * run first checks with ConcurrentResolver that no other listed app is downloading from the same
 * beacon, then connects, finds the history service, signs the auth characteristic's value and
 * writes it back, and raises connection priority and MTU. It then pulls tasks from the callback
 * until it gets null. As the GATT callback it forwards characteristic notifications to the current
 * task, and each run ends by closing the connection.
 */
package com.jalbevel.blesdk.beaconhistory;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;

import com.jalbevel.blesdk.utils.EncryptionManager;
import com.jalbevel.blesdk.utils.SyncGatt;
import com.jalbevel.blesdk.utils.SyosDescriptor;

import java.util.ArrayList;
import java.util.UUID;

class BeaconConnectionTask extends BluetoothGattCallback implements Runnable {
    private static final UUID HIST_SERVICE_UUID = UUID.fromString("00001623-1212-efde-1623-785feabcd127");
    private static final UUID AUTH_CHAR_UUID = UUID.fromString("00001627-1212-efde-1623-785feabcd127");
    private SyncGatt mGatt;
    private SyosDescriptor descriptor;
    private EncryptionManager encManager;
    /**
     * Read on the GATT callback thread as well as in run, so notifications reach whichever task is
     * downloading at that moment.
     */
    private DownloadTask currentTask;
    private Callback callback;
    private String mac;
    private Context ctx;

    BeaconConnectionTask(
            SyosDescriptor descriptor,
            EncryptionManager encManager,
            Context ctx,
            String mac,
            Callback callback
    ) {
        this.callback = callback;
        // This object is passed as the GATT callback, which is how onCharacteristicChanged
        // receives notifications for this connection.
        this.mGatt = new SyncGatt(ctx, mac, this);
        this.descriptor = descriptor;
        this.encManager = encManager;
        this.ctx = ctx;
        this.mac = mac;
    }

    void interrupt() {
        mGatt.interrupt();
    }

    String getMac() {
        return mac;
    }

    public void run() {
        try {
            updateState("Connecting");
            callback.onConnectionStarted();
            // Runs before connecting, so a conflict with another app throws and ends the run
            // before any GATT connection is made.
            ConcurrentResolver.checkDownloadPossible(
                    ctx,
                    mac,
                    descriptor
            );
            mGatt.connect(40000);

            updateState("Discovering services");
            mGatt.discoverServices();
            BluetoothGattService service = mGatt.getGatt().getService(HIST_SERVICE_UUID);
            if (service == null) {
                throw new SyncGatt.Exception("Service not found", null);
            }
            BluetoothGattCharacteristic authChar = service
                    .getCharacteristic(AUTH_CHAR_UUID);
            if (authChar == null) {
                throw new SyncGatt.Exception("Characteristic not found", null);
            }

            updateState("Authenticating");
            // The value read here is signed and written back to the same characteristic; the read
            // must come first because signData takes the value just read.
            mGatt.readCharacteristic(authChar);
            authChar.setValue(encManager.signData(
                    descriptor,
                    authChar.getValue()
            ));
            mGatt.writeCharacteristic(authChar);

            updateState("Changing priority");
            mGatt.requestConnectionPriority(BluetoothGatt.CONNECTION_PRIORITY_HIGH, 40000);

            updateState("Updating MTU");
            mGatt.requestMtu(517);

            currentTask = callback.getNextTask();
            ArrayList<Exception> errors = new ArrayList<Exception>();
            // One failing task does not stop the rest; every task is tried and its exception
            // collected.
            while (currentTask != null) {
                try {
                    currentTask.downloadData(mGatt);
                } catch (Exception e) {
                    errors.add(e);
                }
                currentTask = callback.getNextTask();
            }

            // Only the first collected error is rethrown, so later task failures are not passed to
            // onDownloadError.
            if (!errors.isEmpty()) {
                throw errors.get(0);
            }

            mGatt.close();
            callback.onDownloadComplete();
        } catch (Exception e) {
            updateState(e.getMessage());
            mGatt.close();
            callback.onDownloadError(e);
        }
    }

    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        super.onCharacteristicChanged(gatt, characteristic);
        // Copied to a local so that the null check and the call use the same task even if run
        // moves on to the next one meanwhile.
        DownloadTask task = currentTask;
        if (task == null) {
            return;
        }
        task.onCharacteristicChanged(gatt, characteristic);
    }

    private void updateState(String msg) {
        callback.onLogMessage(msg);
    }

    interface Callback {
        void onConnectionStarted();

        DownloadTask getNextTask();

        void onDownloadComplete();

        void onDownloadError(Exception e);

        void onLogMessage(String msg);
    }
}
