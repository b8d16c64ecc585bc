/*
 * Wraps a byte array as a stream whose position advances with every read, so callers must read
 * fields in the exact wire order and no method rewinds. The fixed-width readers build values from
 * readUnsignedByte, the text and hex readers build on readByteArray, and the static helpers test
 * bits or write the same little-endian layouts to an output stream.
 */
package com.zendeto.androidlelibrary.reader;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Reads the fields of a device advert or command reply in wire order. Multi-byte fields are
 * little-endian unless the name says otherwise (Reverse, BE, Big). Reading past the end gives
 * -1 bytes, as ByteArrayInputStream does; the byte-array readers throw EOFException instead.
 */
public class BinaryReader extends ByteArrayInputStream {

    public BinaryReader(byte[] data) {
        // A null array becomes an empty one, so every read starts at the end rather than throwing.
        super(data == null ? new byte[0] : data);
    }

    public byte readByte() {
        // Past the end read gives -1, which the cast keeps as -1.
        return (byte) read();
    }

    public int readUnsignedByte() {
        // The mask turns the end-of-data -1 into 255, so a fixed-width read past the end yields
        // 0xFF bytes rather than -1.
        return read() & 0xFF;
    }

    /**
     * Unsigned 16-bit, low byte first.
     */
    public int readWord() {
        int low = readUnsignedByte();
        int high = readUnsignedByte();
        // Example: bytes 0x34, 0x12 give 0x1234 = 4660.
        return (high << 8) | low;
    }

    /**
     * Unsigned 16-bit, high byte first.
     */
    public int readWordReverse() {
        int high = readUnsignedByte();
        int low = readUnsignedByte();
        // Example: bytes 0x12, 0x34 give 0x1234 = 4660.
        return (high << 8) | low;
    }

    /**
     * The 16 bits of a little-endian short, unsigned (callers cast to short for the sign).
     */
    public int readShort() {
        return readWord();
    }

    /**
     * Signed 16-bit, low byte first.
     */
    public short readTwoByteShort() {
        // Example: bytes 0xFF, 0xFF give 65535, which the cast turns into -1.
        return (short) readWord();
    }

    /**
     * The 16 bits of a big-endian short, unsigned (callers cast to short for the sign).
     */
    public int readTwoByteShortBig() {
        return readWordReverse();
    }

    /**
     * Unsigned 24-bit, low byte first.
     */
    public int readThreeBytes() {
        int b0 = readUnsignedByte();
        int b1 = readUnsignedByte();
        int b2 = readUnsignedByte();
        // Example: bytes 0x01, 0x02, 0x03 give 0x030201 = 197121.
        return (b2 << 16) | (b1 << 8) | b0;
    }

    /**
     * Unsigned 32-bit, low byte first.
     */
    public long readUInt() {
        long b0 = readUnsignedByte();
        long b1 = readUnsignedByte();
        long b2 = readUnsignedByte();
        long b3 = readUnsignedByte();
        // Working in long keeps a high byte of 0x80 or more positive: bytes 00 00 00 80 give
        // 2147483648.
        return (b3 << 24) | (b2 << 16) | (b1 << 8) | b0;
    }

    /**
     * Signed 32-bit, high byte first.
     */
    public int readInt32BE() {
        int b0 = readUnsignedByte();
        int b1 = readUnsignedByte();
        int b2 = readUnsignedByte();
        int b3 = readUnsignedByte();
        // Shifting in int lets the first byte set the sign: 0x80 00 00 00 gives -2147483648.
        return (b0 << 24) | (b1 << 16) | (b2 << 8) | b3;
    }

    /**
     * Signed 64-bit, low byte first.
     */
    public long readLong() {
        long value = 0;
        for (int i = 0; i < 8; i++) {
            // Each byte is widened to long before shifting, since shifts up to 56 bits would wrap
            // in int.
            value |= ((long) readUnsignedByte()) << (8 * i);
        }
        return value;
    }

    /**
     * IEEE 754 double, low byte first.
     */
    public double readDouble() {
        return Double.longBitsToDouble(readLong());
    }

    /**
     * The next length bytes; fewer left throws EOFException (after taking them).
     */
    public byte[] readByteArray(int length) throws IOException {
        // A negative length becomes an empty request, returning an empty array without reading.
        byte[] bytes = new byte[Math.max(0, length)];
        int read = read(bytes, 0, bytes.length);
        // read returns -1 when nothing is left, hence the Math.max in the message; the bytes
        // already taken stay consumed.
        if (read < bytes.length) {
            throw new EOFException("Wanted " + bytes.length + " bytes, had " + Math.max(0, read));
        }
        return bytes;
    }

    /**
     * Text of the next length bytes, cut at the first zero byte.
     */
    public String readString(int length) throws IOException {
        byte[] bytes = readByteArray(length);
        int end = 0;
        // Stops at the first zero byte; with no zero all length bytes are kept, and the whole
        // length is consumed either way.
        while (end < bytes.length && bytes[end] != 0) {
            end++;
        }
        return new String(bytes, 0, end, StandardCharsets.UTF_8);
    }

    /**
     * The next length bytes as upper-case hex, two digits a byte.
     */
    public String readHex(int length) throws IOException {
        byte[] bytes = readByteArray(length);
        StringBuilder builder = new StringBuilder();
        for (byte b : bytes) {
            // The mask stops sign extension, so byte -1 prints as FF, not FFFFFFFF.
            builder.append(String.format("%02X", b & 0xFF));
        }
        return builder.toString();
    }

    public static boolean isBitSet(int value, int bit) {
        // Example: value 0b0100 with bit 2 gives true, with bit 1 false.
        return ((value >> bit) & 1) == 1;
    }

    /**
     * Whether bit (0-15) of a 16-bit error word is set.
     */
    public static boolean errorInfoBitSet(int errorWord, int bit) {
        // A bit outside 0-15 gives false, and the mask ignores anything above the low 16 bits.
        return bit >= 0 && bit < 16 && isBitSet(errorWord & 0xFFFF, bit);
    }

    public static byte[] toUshortLe(short value) {
        // Example: 0x1234 gives {0x34, 0x12}; the mask makes negative values work, so -1 gives
        // {0xFF, 0xFF}.
        return new byte[]{(byte) (value & 0xFF), (byte) ((value >> 8) & 0xFF)};
    }

    public static void writeUInt16(ByteArrayOutputStream stream, int value) {
        // Only the low 16 bits are written, low byte first, so 65536 is written as 0.
        stream.write(value & 0xFF);
        stream.write((value >> 8) & 0xFF);
    }

    public static void writeUInt32(ByteArrayOutputStream stream, long value) {
        stream.write((int) (value & 0xFF));
        stream.write((int) ((value >> 8) & 0xFF));
        stream.write((int) ((value >> 16) & 0xFF));
        stream.write((int) ((value >> 24) & 0xFF));
    }

    public static void writeDouble(ByteArrayOutputStream stream, double value) {
        long bits = Double.doubleToLongBits(value);
        for (int i = 0; i < 8; i++) {
            // Writes the IEEE bits low byte first, matching readDouble.
            stream.write((int) ((bits >> (8 * i)) & 0xFF));
        }
    }

    /**
     * A 16-bit byte count, then the UTF-8 bytes; null is written as an empty text.
     */
    public static void writeString(ByteArrayOutputStream stream, String value) {
        byte[] bytes = value == null ? new byte[0] : value.getBytes(StandardCharsets.UTF_8);
        // The count keeps only the low 16 bits, so text of 65536 bytes or more gets a wrapped
        // count while all its bytes are still written.
        writeUInt16(stream, bytes.length);
        stream.write(bytes, 0, bytes.length);
    }
}
