/*
 * Holds one decoded battery advertisement. parse takes the two payload bytes and the descriptor
 * built by BatteryFrameParser. It checks them against the descriptor's CRC, then decodes the
 * battery level and sequence number. Identifier, firmware and flag getters read the shared
 * descriptor on each call, so they see any later change made to it.
 */
package com.jalbevel.blesdk.utils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.json.JSONException;
import org.json.JSONObject;

public class BatteryFrame implements DeviceFrame {
    public static final int FRAME_MARKER = 0xA5;
    public static final int MANUFACTURER_ID = 0x0059;

    private SyosDescriptor descriptor;
    private int            batteryLevel;
    private int            sequenceNumber;

    private byte[] rawData;

    public int getBatteryLevel() {
        return batteryLevel;
    }

    public String getInstanceId() {
        return descriptor.getInstanceId();
    }

    public String getNamespaceId() {
        return descriptor.getNamespaceId();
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

    public int getFirmwareVersion() {
        return descriptor.getFirmwareVersion();
    }

    public boolean isHistoryRead() {
        return descriptor.isHistoryRead();
    }

    public int getSequenceNumber() {
        return sequenceNumber;
    }

    public SyosDescriptor getDescriptor() {
        return descriptor;
    }

    /**
     * Byte 0 is the descriptor CRC and the two raw bytes fill slots 1 and 2, leaving the rest
     * zero. Math.min keeps a longer raw array within 15 bytes.
     */
    public byte[] getPayload() {
        byte[] ret = new byte[16];
        ret[0] = descriptor.getCrc();
        System.arraycopy(rawData, 0, ret, 1, Math.min(rawData.length, ret.length - 1));

        return ret;
    }

    static BatteryFrame parse(byte[] payloadBytes, SyosDescriptor descriptor) throws ParseException {
        BatteryFrame batteryFrame = new BatteryFrame();

        batteryFrame.descriptor = descriptor;
        batteryFrame.rawData = payloadBytes;

        // Encrypted frames come back with only the descriptor and raw bytes set, so the battery
        // level and sequence number stay 0.
        if (descriptor.isEncrypted()) return batteryFrame;

        byte[] macBytes = descriptor.getMacBytes();

        // The check binds the payload to the device: CRC8 of the MAC XORed with CRC8 of the
        // payload must equal the descriptor's CRC byte.
        byte hash = (byte)(Util.crc8(macBytes) ^ Util.crc8(payloadBytes));
        byte crc = descriptor.getCrc();
        if (crc != hash) {
            throw new ParseException("Bad CRC check");
        }

        ByteBuffer bb = ByteBuffer.wrap(payloadBytes).order(ByteOrder.LITTLE_ENDIAN);
        // The unsigned byte is scaled by 8 and offset by 1630, e.g. raw 200 gives 200 * 8 + 1630 =
        // 3230.
        batteryFrame.batteryLevel = (bb.get() & 0xFF) * 8 + 1630;
        batteryFrame.sequenceNumber = ((int) bb.get()) & 0x000000FF;

        return batteryFrame;
    }

    @Override
    public void putInsCoolerInfo(JSONObject device) throws JSONException {
    }
}
