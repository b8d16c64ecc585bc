/*
 * Decodes little-endian values from a boxed byte array at a given offset: floats, bytes, shorts,
 * booleans shown as text, and Unix-second timestamps formatted as UTC date strings.
 */
package com.brivotec.carelbtlesdk.tasks;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class LogUtils {
    public static float decodeFloat(Byte[] data, int offset) {

        int l;
        // The byte at offset is least significant, and each byte is masked before shifting so its
        // sign does not spread; e.g. 00 00 80 3F gives bits 0x3F800000, which is 1.0f.
        l =  (data[offset+3] & 0xff) << 24;
        l |= (data[offset+2] & 0xff) << 16;
        l |= (data[offset+1] & 0xff) << 8;
        l |= (data[offset] & 0xff);
        return Float.intBitsToFloat(l);
    }

    public static byte decodeByte(Byte[] data, int offset) {
        return data[offset];
    }

    public static short decodeShort(Byte[] data, int offset) {
        // Only the low byte is masked, so the high byte's sign carries into the result; e.g. FF FF
        // decodes to -1.
        return (short) ( (data[offset+1] << 8) | (data[offset] & 0xFF));
    }

    public static String decodeBoolean(Byte[] data, int offset) {
        // Any nonzero byte counts as TRUE.
        if (data[offset] != 0){
            return "TRUE";
        } else return "FALSE";
    }

    public static String decodeTimestamp(Byte[] data, int offset) {
        long l;
        Date date;
        // The four bytes are seconds since the epoch, assembled in the same order as decodeFloat.
        l =  (data[offset+3] & 0xff) << 24;
        l |= (data[offset+2] & 0xff) << 16;
        l |= (data[offset+1] & 0xff) << 8;
        l |= (data[offset] & 0xff);
        // Date expects milliseconds; e.g. 86400 seconds becomes 86400000 and formats as 1970-01-02
        // 00:00:00.
        l *= 1000;
        date = new Date(l);
        DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Formatting in UTC keeps the output independent of the device's time zone.
        sdf.setTimeZone(TimeZone.getTimeZone("Etc/UTC"));
        return sdf.format(date);
    }

    public static String decodeTimestamp(long timestamp){
        Date date;
        timestamp *= 1000;
        date = new Date(timestamp);
        DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        sdf.setTimeZone(TimeZone.getTimeZone("Etc/UTC"));
        return sdf.format(date);
    }
}
