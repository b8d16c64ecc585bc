/*
 * Decodes a 15-byte payload whose fields are optional. It starts with a 16-bit flags word, and
 * each set flag adds a field at the next free bit position, in the fixed order battery,
 * temperature, opening count, humidity. parse checks the MAC-bound CRC and then walks a bit offset
 * through the payload with getFrameValue. Absent fields stay 0, the has* methods report which
 * fields were present, and the sequence number comes from byte 14 whatever flags are set.
 */
package com.jalbevel.blesdk.utils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.json.JSONException;
import org.json.JSONObject;

public class BeaconFrameV2 implements DeviceFrame {
    public static final int   DONGLE_MARKER = 0xA6;
    public static final int   DUSUN_MARKER  = 0xD1;
    /**
     * BeaconFrameV2Parser accepts any of these marker bytes.
     */
    public static final int[] FRAME_MARKER  = {DONGLE_MARKER, DUSUN_MARKER, 0xD2, 0xD3, 0xD4, 0xD5, 0xD6, 0xD7};

    private final static short BATTERY_FLAG       = 1;
    private final static short TEMPERATURE_FLAG   = 2;
    private final static short OPENING_COUNT_FLAG = 4;
    private final static short HUMIDITY_FLAG      = 8;

    public static final int MANUFACTURER_ID = 0x0059;

    private         SyosDescriptor descriptor;
    private         int            batteryLevel;
    private         int            openingCount;
    private         float          temperature;
    private         float          humidity;
    private         int            sequenceNumber;
    private         byte[]         rawData;
    /**
     * Presence bits taken from the first two payload bytes; only bits 0-3 are read.
     */
    private         short          data_type_flags;

    public String getInstanceId() {
        return descriptor.getInstanceId();
    }

    public String getNamespaceId() {
        return descriptor.getNamespaceId();
    }

    public int getFirmwareVersion() {
        return descriptor.getFirmwareVersion();
    }

    public boolean hasSBDNotifications() {
        return descriptor.hasSBDNotifications();
    }

    /**
     * Writes the stored values without checking the flags, so an absent field appears as 0.
     */
    public void putInsCoolerInfo(JSONObject device) throws JSONException {
        device.put("TotalDoorOpenings", getOpeningCount());
        device.put("LastCoolerTemperature", getTemperature());
        device.put("TemperatureUnits", "degC");
    }

    public boolean isHistoryRead() {
        return descriptor.isHistoryRead();
    }

    public boolean isEncrypted() {
        return descriptor.isEncrypted();
    }

    public byte[] getRawData() {
        return rawData;
    }

    public byte getCrc() {
        return descriptor.getCrc();
    }

    public boolean hasBatteryLevel() {
        return (data_type_flags & BATTERY_FLAG) > 0;
    }

    public int getBatteryLevel() {
        return batteryLevel;
    }

    public boolean hasOpeningCount() {
        return (data_type_flags & OPENING_COUNT_FLAG) > 0;
    }

    public int getOpeningCount() {
        return openingCount;
    }

    public boolean hasTemperature() {
        return (data_type_flags & TEMPERATURE_FLAG) > 0;
    }

    public float getTemperature() {
        return temperature;
    }

    public boolean hasHumidity() {
        return (data_type_flags & HUMIDITY_FLAG) > 0;
    }

    public float getHumidity() {
        return humidity;
    }

    public int getSequenceNumber() {
        return sequenceNumber;
    }

    public SyosDescriptor getDescriptor() {
        return descriptor;
    }

    public byte[] getPayload() {
        byte[] ret = new byte[16];
        ret[0] = descriptor.getCrc();
        System.arraycopy(rawData, 0, ret, 1, ret.length - 1);

        return ret;
    }

    static BeaconFrameV2 parse(byte[] payloadBytes, SyosDescriptor descriptor) throws ParseException {
        BeaconFrameV2 beaconFrame = new BeaconFrameV2();

        beaconFrame.descriptor = descriptor;
        beaconFrame.rawData = payloadBytes;

        // Returning here leaves the flags at 0, so every has* method reports false for an
        // encrypted frame.
        if (descriptor.isEncrypted()) return beaconFrame;

        byte[] macBytes = descriptor.getMacBytes();

        byte hash = (byte)((Util.crc8(macBytes)) ^ Util.crc8(payloadBytes));
        byte crc = descriptor.getCrc();
        if (crc != hash) {
            throw new ParseException("Bad CRC check");
        }

        ByteBuffer bb = ByteBuffer.wrap(payloadBytes).order(ByteOrder.LITTLE_ENDIAN);
        // Bit offset of the next field; fields follow the 16-bit flags word
        short off = 0;
        beaconFrame.data_type_flags = bb.getShort();
        off += 16;
        if ((beaconFrame.data_type_flags & BATTERY_FLAG) > 0) {
            // When battery is the first field it starts at bit 16, which is byte 2; raw 200 gives
            // 200 * 8 + 1630 = 3230.
            beaconFrame.batteryLevel = getFrameValue(bb, off, 0x08) * 8 + 1630;
            off += 8;
        }
        if ((beaconFrame.data_type_flags & TEMPERATURE_FLAG) > 0) {
            int temp = getFrameValue(bb, off, 0x0C);
            // A 12-bit two's complement value in 0.05 steps, e.g. 0xFCE becomes -50, giving -2.5.
            beaconFrame.temperature = ((temp & 0x800) != 0 ? ((short)(temp & 0xFFF) | (short)0xF000) : (short)(temp & 0xFFF))*0.05f;
            off += 12;
        }
        if ((beaconFrame.data_type_flags & OPENING_COUNT_FLAG) > 0) {
            // With battery and temperature present this field starts at bit 36: byte 4, shifted by
            // 4, 20 bits wide.
            beaconFrame.openingCount = getFrameValue(bb, off, 0x14);
            off += 20;
        }
        if ((beaconFrame.data_type_flags & HUMIDITY_FLAG) > 0) {
            // Half steps, e.g. raw 91 gives 45.5; the offset needs no update after the last field.
            beaconFrame.humidity = (float)getFrameValue(bb, off, 0x08) / 2;
        }

        // Byte 14, the last byte of the 15-byte payload, as in the other frames.
        beaconFrame.sequenceNumber = ((int) bb.get(14)) & 0x000000FF;

        return beaconFrame;
    }

    /**
     * Reads a little-endian int at byte startPos / 8, shifts it right by startPos % 8 and keeps
     * size bits. The shift plus the size must fit in 32 bits. With every flag set, humidity sits
     * at bit 56 and the read spans bytes 7-10, inside the payload.
     */
    private static int getFrameValue(ByteBuffer bb, short startPos, int size) {
        int mask = getBitMask(size);
        int offset = startPos % 8;

        return (bb.getInt((startPos / 8)) >> offset) & mask;
    }
    /**
     * Sets the count lowest bits, e.g. 12 gives 0xFFF.
     */
    private static int getBitMask(int count) {
        int mask = 0;
        for (int i = 0; i < count; ++i) {
            mask |= (1 << i);
        }

        return mask;
    }
}
