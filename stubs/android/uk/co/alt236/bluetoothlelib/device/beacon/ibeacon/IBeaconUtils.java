// Stand-in for the Bluetooth LE library's IBeaconUtils (uk.co.alt236.bluetoothlelib, not served
// here), written from the app's callers.
package uk.co.alt236.bluetoothlelib.device.beacon.ibeacon;

public final class IBeaconUtils {
    private static final int APPLE_COMPANY_ID = 0x004C;
    private static final int IBEACON_TYPE = 0x02;
    private static final int IBEACON_LENGTH = 0x15;

    private IBeaconUtils() {
    }

    /**
     * Distance in metres estimated from the calibrated power at 1 m and the received power (the
     * usual log-distance fit); -1 when the RSSI is unknown (0).
     */
    public static double calculateAccuracy(int txPower, double rssi) {
        if (rssi == 0) return -1.0;
        double ratio = rssi / txPower;
        if (ratio < 1.0) return Math.pow(ratio, 10);
        return 0.89976 * Math.pow(ratio, 7.7095) + 0.111;
    }

    public static IBeaconDistanceDescriptor getDistanceDescriptor(double accuracy) {
        if (accuracy < 0) return IBeaconDistanceDescriptor.UNKNOWN;
        if (accuracy < 0.5) return IBeaconDistanceDescriptor.IMMEDIATE;
        if (accuracy <= 3.0) return IBeaconDistanceDescriptor.NEAR;
        return IBeaconDistanceDescriptor.FAR;
    }

    /**
     * The 21 iBeacon bytes (UUID, major, minor, power) of the advertisement's manufacturer record
     * 0x004C with type 0x02 and length 0x15; null when there is none.
     */
    public static byte[] findIBeaconData(byte[] scanRecord) {
        if (scanRecord == null) return null;
        int index = 0;
        while (index < scanRecord.length) {
            int length = scanRecord[index] & 0xFF;
            if (length == 0 || index + 1 + length > scanRecord.length) return null;
            int type = scanRecord[index + 1] & 0xFF;
            int start = index + 2;
            if (type == 0xFF && length >= 26
                    && (((scanRecord[start + 1] & 0xFF) << 8) | (scanRecord[start] & 0xFF)) == APPLE_COMPANY_ID
                    && (scanRecord[start + 2] & 0xFF) == IBEACON_TYPE && (scanRecord[start + 3] & 0xFF) == IBEACON_LENGTH) {
                byte[] data = new byte[IBEACON_LENGTH];
                System.arraycopy(scanRecord, start + 4, data, 0, IBEACON_LENGTH);
                return data;
            }
            index += 1 + length;
        }
        return null;
    }
}
