/*
 * Decodes a 15-byte beacon payload holding battery, door-opening count, current, average, minimum
 * and maximum temperatures, four packed counters and a sequence number. Before decoding, parse
 * checks the payload against a CRC bound to the device MAC. BeaconFrameParser builds the
 * descriptor, decrypts when it can and calls parse. Fields are read in order through one
 * little-endian ByteBuffer, and several of them share bytes.
 */
package com.jalbevel.blesdk.utils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.json.JSONException;
import org.json.JSONObject;

public class BeaconFrame implements DeviceFrame {
    public static final int FRAME_MARKER = 0xA3;
    public static final int MANUFACTURER_ID = 0x0059;

    private SyosDescriptor descriptor;
    private int            batteryLevel;
    private int            openingCount;
    private float          temperature;
    private float          temperatureAvg;
    private float          temperatureMin;
    private float          temperatureMax;
    private int            tempRange1;
    private int            tempRange2;
    private int            tempRange3;
    private int            tempRange4;
    private int            sequenceNumber;

    private byte[] rawData;

    public boolean isEncrypted() {
        return descriptor.isEncrypted();
    }

    public byte[] getRawData() {
        return rawData;
    }

    public byte getCrc() {
        return descriptor.getCrc();
    }

    public boolean isHistoryRead() {
        return descriptor.isHistoryRead();
    }

    public int getBatteryLevel() {
        return batteryLevel;
    }

    public int getOpeningCount() {
        return openingCount;
    }

    public float getTemperature() {
        return temperature;
    }

    public float getTemperatureAvg() {
        return temperatureAvg;
    }

    public float getTemperatureMin() {
        return temperatureMin;
    }

    public float getTemperatureMax() {
        return temperatureMax;
    }

    public int getTempRange1() {
        return tempRange1;
    }

    public int getTempRange2() {
        return tempRange2;
    }

    public int getTempRange3() {
        return tempRange3;
    }

    public int getTempRange4() {
        return tempRange4;
    }

    public String getInstanceId() {
        return descriptor.getInstanceId();
    }

    public String getNamespaceId() {
        return descriptor.getNamespaceId();
    }

    public int getFirmwareVersion() {
        return descriptor.getFirmwareVersion();
    }

    @Override
    public void putInsCoolerInfo(JSONObject device) throws JSONException {
        device.put("AverageAmbientTemperature", getTemperatureAvg());
        device.put("TotalDoorOpenings", getOpeningCount());
        device.put("LastCoolerTemperature", getTemperature());
        device.put("TemperatureUnits", "degC");
    }

    public int getSequenceNumber() {
        return sequenceNumber;
    }

    public SyosDescriptor getDescriptor() {
        return descriptor;
    }

    /**
     * Byte 0 is the descriptor CRC and bytes 1-15 are the raw payload, which must hold at least 15
     * bytes.
     */
    public byte[] getPayload() {
        byte[] ret = new byte[16];
        ret[0] = descriptor.getCrc();
        System.arraycopy(rawData, 0, ret, 1, ret.length - 1);

        return ret;
    }

    static BeaconFrame parse(byte[] payloadBytes, SyosDescriptor descriptor) throws ParseException {
        BeaconFrame beaconFrame = new BeaconFrame();

        beaconFrame.descriptor = descriptor;
        beaconFrame.rawData = payloadBytes;

        // An encrypted frame skips the CRC check and decoding, so every reading stays 0.
        if (descriptor.isEncrypted()) return beaconFrame;

        byte[] macBytes = descriptor.getMacBytes();

        byte hash = (byte)((Util.crc8(macBytes)) ^ Util.crc8(payloadBytes));
        byte crc = descriptor.getCrc();
        if (crc != hash) {
            throw new ParseException("Bad CRC check");
        }

        ByteBuffer bb = ByteBuffer.wrap(payloadBytes).order(ByteOrder.LITTLE_ENDIAN);
        beaconFrame.batteryLevel = (bb.get() & 0xFF) * 8 + 1630;
        // Bytes 1-4 form one little-endian int: bits 12-31 are the 20-bit opening count and bits
        // 0-11 are the signed current temperature.
        int temp4 = bb.getInt();
        beaconFrame.openingCount = (temp4 >> 12) & 0x000FFFFF;
        // Bytes 5-7 are signed half-degree offsets from 20, e.g. raw 10 gives 25.0 and raw -40
        // gives 0.0.
        beaconFrame.temperatureAvg = ((bb.get() / 2.0f) + 20.0f);
        beaconFrame.temperatureMin = ((bb.get() / 2.0f) + 20.0f);
        beaconFrame.temperatureMax = ((bb.get() / 2.0f) + 20.0f);
        // Bit 11 is the sign. For example 0x190 gives 400 * 0.05 = 20.0, while 0xFCE is widened to
        // 0xFFCE = -50, giving -2.5.
        beaconFrame.temperature = ((temp4 & 0x800) != 0 ? ((short)(temp4 & 0xFFF) | (short)0xF000) : (short)(temp4 & 0xFFF))*0.05f;

        // Only the average, minimum and maximum are checked for order; the current temperature is
        // not.
        if ((beaconFrame.temperatureAvg > beaconFrame.temperatureMax)
                || (beaconFrame.temperatureAvg < beaconFrame.temperatureMin)
                || (beaconFrame.temperatureMin > beaconFrame.temperatureMax)) {
            throw new ParseException("Wrong temperature");
        }

        // Two 12-bit counters share three bytes: range 1 is byte 8 plus the low nibble of byte 9,
        // and range 2 is the high nibble of byte 9 plus byte 10.
        beaconFrame.tempRange1 = (((int)bb.getShort()) & 0x00000FFF);
        bb.position(bb.position() - 1);
        // Masking with 0xFFFF before the shift keeps getShort's sign extension out of the result.
        beaconFrame.tempRange2 = ((((int)bb.getShort()) & 0x0000FFFF) >> 4);
        // Ranges 3 and 4 use the same packing over bytes 11-13, which leaves the position at byte
        // 14.
        beaconFrame.tempRange3 = (((int)bb.getShort()) & 0x00000FFF);
        bb.position(bb.position() - 1);
        beaconFrame.tempRange4 = ((((int)bb.getShort()) & 0x0000FFFF) >> 4);

        beaconFrame.sequenceNumber = ((int) bb.get()) & 0x000000FF;

        return beaconFrame;
    }
}
