// Stand-in for the Bluetooth LE library's BeaconType (uk.co.alt236.bluetoothlelib, not served
// here), written from the app's callers.
package uk.co.alt236.bluetoothlelib.device.beacon;

public enum BeaconType {
    NOT_A_BEACON,
    IBEACON
}
