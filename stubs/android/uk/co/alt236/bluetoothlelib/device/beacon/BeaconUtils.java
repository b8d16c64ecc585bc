// Stand-in for the Bluetooth LE library's BeaconUtils (uk.co.alt236.bluetoothlelib, not served
// here), written from the app's callers.
package uk.co.alt236.bluetoothlelib.device.beacon;

import uk.co.alt236.bluetoothlelib.device.BluetoothLeDevice;
import uk.co.alt236.bluetoothlelib.device.beacon.ibeacon.IBeaconUtils;

public final class BeaconUtils {

    private BeaconUtils() {
    }

    /**
     * IBEACON when the advertisement holds an iBeacon manufacturer record.
     */
    public static BeaconType getBeaconType(BluetoothLeDevice device) {
        if (device == null) return BeaconType.NOT_A_BEACON;
        return IBeaconUtils.findIBeaconData(device.getScanRecord()) != null ? BeaconType.IBEACON : BeaconType.NOT_A_BEACON;
    }
}
