/*
 * Turns bytes into hex text, MAC strings into bytes and data into a CRC-8, and exposes two native
 * keyed byte-array transforms whose library is loaded when the class initializes; the Java helpers
 * keep no state.
 */
package com.jalbevel.blesdk.utils;

public class Util {
    private final static char[] HEX_ARRAY = "0123456789ABCDEF".toCharArray();

    public static native byte[] encryptData(byte[] data, byte[] key);
    public static native byte[] decryptData(byte[] data, byte[] key);

    static {
        System.loadLibrary("speck-lib");
    }

    public static String arrayToHexString(byte[] data) {
        if (data == null) return null;
        return arrayToHexString(data, 0, data.length);
    }


    /**
     * Writes two uppercase digits per byte, high nibble first, so {0x0A, 0xFF} gives "0AFF"; start
     * + length must stay within data.
     */
    public static String arrayToHexString(byte[] data, int start, int length) {
        if (data == null) return null;
        char[] hexChars = new char[length * 2];

        for (int j = start; j < start + length; j++) {
            int v = data[j] & 0xFF;
            hexChars[(j - start) * 2] = HEX_ARRAY[v >>> 4];
            hexChars[(j - start) * 2 + 1] = HEX_ARRAY[v & 0x0F];
        }
        return new String(hexChars);
    }

    static byte[] macToArray(String mac){
        String[] tokens = mac.split(":");
        byte[] result = new byte[tokens.length];

        // Octets are stored in reverse order
        for (int i = 0; i< tokens.length; i++){
            // Each token is read as hex, so "AA:BB:CC" yields {0xCC, 0xBB, 0xAA}.
            result[ tokens.length - i - 1] = Integer.decode("0x" + tokens[i]).byteValue();
        }

        return result;
    }


    /**
     * MSB-first CRC-8 with polynomial 0x31, initial value 0xFF and no final XOR; an empty array
     * returns 0xFF.
     */
    static byte crc8(byte[] data){
        byte crc = (byte) 0xFF;
        byte polynomial = 0x31;
        byte x80 = (byte) 0x80;

        for (byte datum : data) {
            crc ^= datum;
            for (int i = 0; i < 8; i++) {
                // Both bytes sign-extend to int, so this holds exactly when bit 7 of crc is set;
                // the casts back to byte drop the bits shifted past bit 7.
                if ((crc & x80) == x80)
                    crc = (byte) ((crc << 1) ^ polynomial);
                else
                    crc <<=1;
            }
        }
        return crc;
    }

    public static int[] toUnsignedIntArray(byte[] data){
        if (data == null) return null;
        int[] result = new int[data.length];

        for (int i=0; i<data.length; i++)
            result[i] = (int)data[i] & 0xFF;

        return result;
    }

    /**
     * Gives the same output as the byte version, but each value must be in 0–255, as produced by
     * toUnsignedIntArray.
     */
    public static String arrayToHexString(int[] data, int start, int length) {
        if (data == null) return null;
        char[] hexChars = new char[length * 2];

        for (int j = 0; j < length; j++) {
            int v = data[start + j];
            hexChars[j * 2] = HEX_ARRAY[v >>> 4];
            hexChars[j * 2 + 1] = HEX_ARRAY[v & 0x0F];
        }
        return new String(hexChars);
    }
}
