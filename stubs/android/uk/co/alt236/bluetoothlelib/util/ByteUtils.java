// Stand-in for the Bluetooth LE library's ByteUtils (uk.co.alt236.bluetoothlelib, not served
// here), written from the app's callers.
package uk.co.alt236.bluetoothlelib.util;

public final class ByteUtils {

    private ByteUtils() {
    }

    /** The byte read unsigned, 0 to 255. */
    public static int getIntFromByte(byte value) {
        return value & 0xFF;
    }
}
