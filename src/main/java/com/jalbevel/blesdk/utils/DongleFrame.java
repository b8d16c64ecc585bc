/*
 * Decodes a 15-byte controller payload: alarm and status bit flags, set point, defrost timings and
 * two packed temperatures. parse first checks the descriptor's CRC against CRC8 of the MAC XORed
 * with CRC8 of the payload. It then reads every field in sequence through one little-endian
 * ByteBuffer, stepping back one byte where two 12-bit fields share a byte. Encrypted frames come
 * back undecoded, and putInsCoolerInfo adds nothing.
 */
package com.jalbevel.blesdk.utils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.json.JSONException;
import org.json.JSONObject;

public class DongleFrame implements DeviceFrame {
    public static final int FRAME_MARKER = 0xA4;
    public static final int MANUFACTURER_ID = 0x0059;

    private SyosDescriptor descriptor;

    private boolean isLowTemperatureAlarm;
    private boolean isHighTemperatureAlarm;
    private boolean isLowVoltageAlarm;
    private boolean isHighVoltageAlarm;
    private boolean isSensorErrorAlarm;
    private boolean isOpenDoorAlarm;
    private boolean isProlongedCompressorUseAlarm;
    private boolean isDefrostStatus;
    private boolean isCompressorStatus;
    private boolean isOpenDoorStatus;
    private boolean isExternalPowerSupplyStatus;
    private float   setPointTemperature;
    private int     activeSetPoint;
    private float   temperatureDifferential;
    private int     defrostInterval;
    private int     defrostDuration;
    private int     delayFirstDefrostAfterPowerOn;
    private float   defrostEndTemperature;
    private float   currentEvaporatorTemperature;
    private int     compressorDelayAfterDefrost;
    private int     sequenceNumber;

    private byte[] rawData;

    public String getInstanceId() {
        return descriptor.getInstanceId();
    }

    public String getNamespaceId() {
        return descriptor.getNamespaceId();
    }

    public int getFirmwareVersion() {
        return descriptor.getFirmwareVersion();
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

    public boolean isLowTemperatureAlarm() {
        return isLowTemperatureAlarm;
    }

    public boolean isHighTemperatureAlarm() {
        return isHighTemperatureAlarm;
    }

    public boolean isLowVoltageAlarm() {
        return isLowVoltageAlarm;
    }

    public boolean isHighVoltageAlarm() {
        return isHighVoltageAlarm;
    }

    public boolean isSensorErrorAlarm() {
        return isSensorErrorAlarm;
    }

    public boolean isOpenDoorAlarm() {
        return isOpenDoorAlarm;
    }

    public boolean isProlongedCompressorUseAlarm() {
        return isProlongedCompressorUseAlarm;
    }

    public boolean isDefrostStatus() {
        return isDefrostStatus;
    }

    public boolean isCompressorStatus() {
        return isCompressorStatus;
    }

    public boolean isOpenDoorStatus() {
        return isOpenDoorStatus;
    }

    public boolean isExternalPowerSupplyStatus() {
        return isExternalPowerSupplyStatus;
    }

    public float getSetPointTemperature() {
        return setPointTemperature;
    }

    public int getActiveSetPoint() {
        return activeSetPoint;
    }

    public float getTemperatureDifferential() {
        return temperatureDifferential;
    }

    public int getDefrostInterval() {
        return defrostInterval;
    }

    public int getDefrostDuration() {
        return defrostDuration;
    }

    public int getDelayFirstDefrostAfterPowerOn() {
        return delayFirstDefrostAfterPowerOn;
    }

    public float getDefrostEndTemperature() {
        return defrostEndTemperature;
    }

    public float getCurrentEvaporatorTemperature() {
        return currentEvaporatorTemperature;
    }

    public int getCompressorDelayAfterDefrost() {
        return compressorDelayAfterDefrost;
    }

    public int getSequenceNumber() {
        return sequenceNumber;
    }

    public SyosDescriptor getDescriptor() {
        return descriptor;
    }

    /**
     * Byte 0 is the descriptor CRC and bytes 1-15 are the raw payload, which must be at least 15
     * bytes long.
     */
    public byte[] getPayload() {
        byte[] ret = new byte[16];
        ret[0] = descriptor.getCrc();
        System.arraycopy(rawData, 0, ret, 1, ret.length - 1);

        return ret;
    }

    static DongleFrame parse(byte[] payloadBytes, SyosDescriptor descriptor) throws ParseException {
        DongleFrame dongleFrame = new DongleFrame();

        dongleFrame.descriptor = descriptor;
        dongleFrame.rawData = payloadBytes;

        // An encrypted frame skips the CRC check and decoding, so every flag stays false and every
        // number 0.
        if (descriptor.isEncrypted()) return dongleFrame;

        byte[] macBytes = descriptor.getMacBytes();

        byte hash = (byte)((Util.crc8(macBytes)) ^ Util.crc8(payloadBytes));
        byte crc = descriptor.getCrc();
        if (crc != hash) {
            throw new ParseException("Bad CRC check");
        }

        ByteBuffer bb = ByteBuffer.wrap(payloadBytes).order(ByteOrder.LITTLE_ENDIAN);

        // Byte 0 holds the alarm flags in bits 0-6; bit 7 is not read.
        byte data = bb.get();
        dongleFrame.isLowTemperatureAlarm            = ((data & 0x01) != 0);
        dongleFrame.isHighTemperatureAlarm           = ((data & 0x02) != 0);
        dongleFrame.isLowVoltageAlarm                = ((data & 0x04) != 0);
        dongleFrame.isHighVoltageAlarm               = ((data & 0x08) != 0);
        dongleFrame.isSensorErrorAlarm               = ((data & 0x10) != 0);
        dongleFrame.isOpenDoorAlarm                  = ((data & 0x20) != 0);
        dongleFrame.isProlongedCompressorUseAlarm    = ((data & 0x40) != 0);

        // Byte 1 holds status flags in bits 0-3: compressor is bit 0 and defrost is bit 1.
        data = bb.get();
        dongleFrame.isCompressorStatus               = ((data & 0x01) != 0);
        dongleFrame.isDefrostStatus                  = ((data & 0x02) != 0);
        dongleFrame.isOpenDoorStatus                 = ((data & 0x04) != 0);
        dongleFrame.isExternalPowerSupplyStatus      = ((data & 0x08) != 0);

        // In bytes 2-3, the low 12 bits are the signed set point in tenths and bits 12-14 are the
        // active set point from 0 to 7. For example 0x10FA gives 250 / 10 = 25.0 and set point 1.
        int temp = bb.getShort();
        // Bit 11 marks a negative value, e.g. 0xF38 is widened to 0xFF38 = -200, giving -20.0.
        dongleFrame.setPointTemperature = ((temp & 0x800) != 0 ? ((short)(temp & 0xFFF) | (short)0xF000) : (short)(temp & 0xFFF))/10.0f;
        dongleFrame.activeSetPoint = (temp >> 12) & 0x07;

        // Unsigned eighths, e.g. raw 12 gives 1.5.
        dongleFrame.temperatureDifferential = ((int)bb.get() & 0x000000FF)/8.0f;
        // Bytes 5-6 are the unsigned interval, byte 7 the duration and bytes 8-9 the delay before
        // the first defrost.
        dongleFrame.defrostInterval = ((int)bb.getShort() & 0x0000FFFF);
        dongleFrame.defrostDuration = ((int)bb.get() & 0x000000FF);
        dongleFrame.delayFirstDefrostAfterPowerOn = ((int)bb.getShort() & 0x0000FFFF);

        // Bytes 10-11, where the low 12 bits (byte 10 plus the low nibble of byte 11) are the
        // defrost end temperature in tenths.
        temp = bb.getShort();
        dongleFrame.defrostEndTemperature = ((temp & 0x800) != 0 ? ((short)(temp & 0xFFF) | (short)0xF000) : (short)(temp & 0xFFF))/10.0f;

        // Evaporator temperature shares a byte with the defrost end temperature and sits in the upper 12 bits
        bb.position(bb.position() - 1);
        // The 0xFFF mask below removes getShort's sign extension and the arithmetic shift's filled
        // bits, leaving bits 4-15 of bytes 11-12.
        temp = bb.getShort() >> 4;
        // Unlike the set point this uses 0.05 steps, e.g. 0x190 gives 400 * 0.05 = 20.0.
        dongleFrame.currentEvaporatorTemperature = ((temp & 0x800) != 0 ? ((short)(temp & 0xFFF) | (short)0xF000) : (short)(temp & 0xFFF))*0.05f;

        // The position is now 13: byte 13 is the compressor delay and byte 14 the sequence number.
        dongleFrame.compressorDelayAfterDefrost = ((int)bb.get() & 0x000000FF);
        dongleFrame.sequenceNumber = ((int) bb.get()) & 0x000000FF;

        return dongleFrame;
    }

    /**
     * Meets the interface but writes nothing into the JSON object.
     */
    @Override
    public void putInsCoolerInfo(JSONObject device) throws JSONException {
    }
}
