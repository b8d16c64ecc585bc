/*
 * Builds byte arrays by hand and reads them back through BinaryReader, so each assertion fixes one
 * reader's byte order, width and sign. The second test writes values with BinaryReader's static
 * writers into a ByteArrayOutputStream and reads them back with the matching readers, which ties
 * the upload format to the read format. The third test feeds whole records to DataParserV2.parse
 * for SmartTag4GV2 and checks the model it returns, or null for an end marker.
 */
package com.zendeto.androidlelibrary.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.zendeto.androidlelibrary.ble.SmartDeviceType;
import com.zendeto.androidlelibrary.model.BLETagModel;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The field readers the parsers rely on: little-endian by default, big-endian where the name
 * says so, signed only where the parser needs the sign; and DataParserV2's records read with them.
 * (Robolectric runs it for the parser's logging; a plain Application hosts it.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BinaryReaderTest {

    @Test
    public void readsMixedEndianFieldsInWireOrder() throws IOException {
        byte[] record = {
                (byte) 0x91,                                     // event byte: type 1, door bit 4 set
                0x34, 0x12,                                      // readWord: 0x1234
                0x01, 0x02, 0x03, (byte) 0xFF,                   // readUInt: 0xFF030201, unsigned
                0x00, 0x00, 0x01, 0x02,                          // readInt32BE: 0x0102
                0x01, 0x2C,                                      // readWordReverse: 300
                0x70, (byte) 0xFE,                               // readTwoByteShort: -400
                (byte) 0xFF, (byte) 0x9C,                        // readTwoByteShortBig: 0xFF9C
                0x10, 0x20, 0x03,                                // readThreeBytes: 0x032010
                0x48, (byte) 0xE6, (byte) 0x95, 0x00, 0x00, 0x01, // readHex(6)
                'S', 'K', 'U', 0, 0};                            // readString(5), cut at the zero
        BinaryReader reader = new BinaryReader(record);
        // read() returns the byte as an int. 0x91 is 1001 0001, so the low nibble is 1, bit 4
        // (0x10) is set and bit 5 (0x20) is clear, with bits counted from 0 at the low end.
        int eventByte = reader.read();
        assertEquals(1, eventByte & 0x0F);
        assertTrue(BinaryReader.isBitSet(eventByte, 4));
        assertFalse(BinaryReader.isBitSet(eventByte, 5));
        assertEquals(0x1234, reader.readWord());
        // 0xFF030201 is 4278387201, which is above Integer.MAX_VALUE, so readUInt has to answer a
        // long to keep it positive.
        assertEquals(4278387201L, reader.readUInt());
        // Big-endian 00 00 01 02 is 0x0102, or 258.
        assertEquals(0x0102, reader.readInt32BE());
        assertEquals(300, reader.readWordReverse());
        // Little-endian 70 FE is 0xFE70, or 65136, which as a signed 16-bit value is 65136 − 65536
        // = −400.
        assertEquals(-400, reader.readTwoByteShort());
        // Big-endian FF 9C is 0xFF9C, or 65436, and the cast to short gives 65436 − 65536 = −100.
        assertEquals(-100, (short) reader.readTwoByteShortBig());
        // The three little-endian bytes 10 20 03 make 0x032010, or 204816.
        assertEquals(0x032010, reader.readThreeBytes());
        // readHex gives upper-case digits with no separators.
        assertEquals("48E695000001", reader.readHex(6));
        assertEquals("SKU", reader.readString(5));
        // Nothing is left, which shows readString(5) consumed all five bytes, including the zeros
        // after SKU.
        assertEquals(0, reader.available());
    }

    @Test
    public void uploadWritersProduceWhatTheReadersRead() throws IOException {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // readWord reads 0xBEEF back as written, which shows writeUInt16 writes little-endian.
        BinaryReader.writeUInt16(stream, 0xBEEF);
        // 4000000000 is beyond the range of int, so it goes in and comes out as a long.
        BinaryReader.writeUInt32(stream, 4000000000L);
        // −12.5 is exact in binary, so a zero delta is enough.
        BinaryReader.writeDouble(stream, -12.5);
        // writeString puts a 16-bit length before the characters, which is why the read side calls
        // readWord first. For null it writes only a length of 0.
        BinaryReader.writeString(stream, "tech1");
        BinaryReader.writeString(stream, null);

        BinaryReader reader = new BinaryReader(stream.toByteArray());
        assertEquals(0xBEEF, reader.readWord());
        assertEquals(4000000000L, reader.readUInt());
        assertEquals(-12.5, reader.readDouble(), 0.0);
        assertEquals("tech1", reader.readString(reader.readWord()));
        assertEquals(0, reader.readWord());
        assertEquals(0, reader.available());
        // toUshortLe returns the two bytes low first, which is the order readWord expects.
        assertEquals(0x1234, new BinaryReader(BinaryReader.toUshortLe((short) 0x1234)).readWord());
    }

    @Test
    public void dataParserV2ReadsAGpsRecordAndStopsAtTheEndMarker() {
        byte[] gps = {
                0x05,                                            // event byte: GPS record
                0x01, 0x00,                                      // sequence 1
                0x00, 0x00, 0x00, 0x00,                          // event time
                0x01, 0x00, 0x00,                                // device id 1
                12,                                              // whole degrees
                0x4E, 0x46, 0x05, 0x00,                          // fraction digits: 345678
                5};                                              // the value is the latitude
        // Read little-endian, the four fraction bytes are 0x0005464E = 345678, so the latitude is
        // 12 + 345678 / 1000000 = 12.345678. The tolerance covers float rounding near 12.
        BLETagModel model = new DataParserV2().parse(SmartDeviceType.SmartTag4GV2, new BinaryReader(gps));
        assertEquals(12.345678f, model.getLatitude(), 0.00001f);
        // This record sets only the latitude, so the longitude keeps its default of 0.
        assertEquals(0f, model.getLongitude(), 0f);

        // A record of ten 0xFF bytes is the end marker, and parse answers null for it instead of a
        // model.
        byte[] end = new byte[10];
        Arrays.fill(end, (byte) 0xFF);
        assertNull(new DataParserV2().parse(SmartDeviceType.SmartTag4GV2, new BinaryReader(end)));
    }
}
