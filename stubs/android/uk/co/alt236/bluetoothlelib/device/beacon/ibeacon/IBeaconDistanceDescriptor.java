// Stand-in for the Bluetooth LE library's IBeaconDistanceDescriptor (uk.co.alt236.bluetoothlelib,
// not served here), written from the app's callers.
package uk.co.alt236.bluetoothlelib.device.beacon.ibeacon;

public enum IBeaconDistanceDescriptor {
    IMMEDIATE,
    NEAR,
    FAR,
    UNKNOWN
}
