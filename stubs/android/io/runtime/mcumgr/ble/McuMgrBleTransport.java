// Stand-in for the McuMgr library (io.runtime.mcumgr, not served here): the members
// McuMgrDfuManager calls, written from its callers.
package io.runtime.mcumgr.ble;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import io.runtime.mcumgr.McuMgrCallback;
import io.runtime.mcumgr.McuMgrTransport;
import io.runtime.mcumgr.exception.McuMgrException;

/**
 * The SMP-over-GATT transport. No device here offers the SMP service, so every request is
 * answered with an error naming the device, and no connection is ever reported.
 */
public class McuMgrBleTransport implements McuMgrTransport {
    private final BluetoothDevice device;
    private final List<ConnectionObserver> observers = new CopyOnWriteArrayList<>();

    public McuMgrBleTransport(Context context, BluetoothDevice device) {
        this.device = device;
    }

    @Override
    public <T> void send(int group, int commandId, boolean write, Class<T> responseType, McuMgrCallback<T> callback) {
        // onError runs on the caller's thread before send returns, where the library answers once
        // its connection and request have run.
        callback.onError(new McuMgrException("SMP service not available on " + (device == null ? "no device" : device.getAddress())));
    }

    @Override
    public void addObserver(ConnectionObserver observer) {
        observers.add(observer);
    }

    @Override
    public void removeObserver(ConnectionObserver observer) {
        observers.remove(observer);
    }

    /** No connection is ever opened here, so there is nothing to close. */
    @Override
    public void release() {
    }
}
