/*
 * Static helpers that decode little-endian values from a boxed byte array and format Unix-second
 * timestamps as UTC text.
 */
package it.brivotec.carelbtlesdk.tasks;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class LogUtils {
    public static short decodeShort(Byte[] data, int offset) {
        // The low byte is masked and the high byte keeps its sign; for example, bytes 0x34 then
        // 0x12 give 0x1234, which is 4660.
        return (short)((((int)data[offset + 1]) << 8) | ((int)data[offset] & 0xFF));
    }

    public static String decodeBoolean(Byte[] data, int offset) {
        return data[offset] == ((byte) 0) ? "FALSE" : "TRUE";
    }

    public static String decodeTimestamp(Byte[] data, int offset) {
        // Reads four little-endian bytes as a signed count of seconds.
        int seconds = (
                data[offset + 3] << 24 |
                        ((int) data[offset + 2] & 0xFF) << 16 |
                        ((int) data[offset + 1] & 0xFF) << 8 |
                        ((int) data[offset] & 0xFF)
        );
        // The 1000L multiplier widens the value to long before scaling, so large second counts do
        // not overflow int.
        Date d = new Date( seconds * 1000L );
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        df.setTimeZone(TimeZone.getTimeZone("Etc/UTC"));
        return df.format(d);
    }

    public static String decodeTimestamp(int seconds){
        Date d = new Date( seconds * 1000L );
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        df.setTimeZone(TimeZone.getTimeZone("Etc/UTC"));
        return df.format(d);
    }
}
