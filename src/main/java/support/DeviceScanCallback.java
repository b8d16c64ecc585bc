/*
 * Matches BLE scan results by the device's reported name or, when that is null, by the name in its
 * advertisement record. The first match stops the scan and records its address in both the
 * manager's deviceAddresses map and its deviceAddress field. It then hands the device to
 * connectDevice together with the status callback. A scan failure or a connect exception is
 * reported as STATE_DISCONNECTED.
 */
package support;

import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;

import com.iot.remodule.BleGattManager;
import com.iot.remodule.DeviceStatus;

import java.util.List;

/**
 * Scans for the gateway by name; on the first match it stops, caches the name's address in the
 * manager and connects.
 */
public class DeviceScanCallback extends ScanCallback {
    private final BleGattManager manager;
    private final String name;
    private final DeviceStatus cb;
    /**
     * Set on the first match, so results still delivered after stopScan, or later entries of the
     * same batch, are ignored. This way connectDevice runs at most once per instance.
     */
    private boolean found;

    public DeviceScanCallback(BleGattManager manager, String name, DeviceStatus cb) {
        this.manager = manager;
        this.name = name;
        this.cb = cb;
    }

    @Override
    public void onScanResult(int callbackType, ScanResult result) {
        if (found || result == null || result.getDevice() == null) return;
        String deviceName = result.getDevice().getName();
        if (deviceName == null && result.getScanRecord() != null) deviceName = result.getScanRecord().getDeviceName();
        if (!name.equals(deviceName)) return;
        found = true;
        manager.scanner.stopScan(this);
        manager.deviceAddresses.put(name, result.getDevice().getAddress());
        manager.deviceAddress = result.getDevice().getAddress();
        try {
            manager.connectDevice(result.getDevice(), cb);
        } catch (Exception e) {
            e.printStackTrace();
            cb.deviceStatus(BluetoothProfile.STATE_DISCONNECTED);
        }
    }

    @Override
    public void onBatchScanResults(List<ScanResult> results) {
        for (ScanResult result : results) onScanResult(0, result);
    }

    @Override
    public void onScanFailed(int errorCode) {
        cb.deviceStatus(BluetoothProfile.STATE_DISCONNECTED);
    }
}
