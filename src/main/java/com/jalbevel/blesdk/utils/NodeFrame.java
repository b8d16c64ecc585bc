/*
 * Decodes the 15-byte body of a node frame into opening count, temperature, LoRa link, power
 * state, RSSI chart, voltages and sequence number. First it checks the descriptor CRC against crc8
 * of the MAC XOR crc8 of the body. NodeFrameParser builds the descriptor and body and then calls
 * parse. getPayload rebuilds the 16-byte CRC-plus-body block in the layout the parser hands to
 * decryption.
 */
package com.jalbevel.blesdk.utils;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

@SuppressWarnings("unused")
public class NodeFrame {
    /**
     * Frame marker - used to detect SYOS node frames
     */
    public static final int FRAME_MARKER = 0xb3; //0b10110011

    /**
     * Manufacturer ID - used to detect SYOS node frames
     */
    public static final int MANUFACTURER_ID = 0x59;

    private byte[] rawData;

    private SyosDescriptor descriptor;

    private int batteryVoltage;
    private int openingCount;
    private float temperature;
    private PowerState powerState;
    private boolean isLoraJoined;
    private int loraRssi;
    private int loraSnr;
    private int[] rssiChart;
    private int extVoltage;

    private int sequenceNumber;

    public String getInstanceId(){
        return descriptor.getInstanceId();
    }

    public String getNamespaceId(){
        return descriptor.getNamespaceId();
    }

    public int getFirmwareVersion(){
        return descriptor.getFirmwareVersion();
    }

    public boolean isEncrypted(){
        return descriptor.isEncrypted();
    }

    public boolean isHistoryRead(){
        return descriptor.isHistoryRead();
    }

    public byte[] getRawData() {
        return rawData;
    }

    public byte getCrc(){
        return descriptor.getCrc();
    }

    public int getBatteryVoltage() {
        return batteryVoltage;
    }

    public SyosDescriptor getDescriptor(){
        return descriptor;
    }

    public int getExtVoltage(){
        return extVoltage;
    }

    public int getOpeningCount(){
        return openingCount;
    }

    public float getTemperature(){
        return temperature;
    }

    public boolean isLoraJoined(){
        return isLoraJoined;
    }

    public int getLoraRssi(){
        return loraRssi;
    }

    public int getLoraSnr(){
        return loraSnr;
    }

    public int[] getRssiChart(){
        return rssiChart;
    }

    public PowerState getPowerState(){
        return powerState;
    }

    public int getSequenceNumber(){
        return sequenceNumber;
    }

    public byte[] getPayload(){
        // rawData must hold at least 15 bytes, which is always true for a body built by
        // NodeFrameParser.
        byte[] data = new byte[16];

        //CRC byte - placed first
        data[0] = descriptor.getCrc();

        //Payload
        System.arraycopy(rawData, 0, data, 1, data.length - 1);

        return data;
    }

    static NodeFrame parse(byte[] data, SyosDescriptor descriptor) throws ParseException {
        NodeFrame frame = new NodeFrame();

        frame.descriptor = descriptor;
        frame.rawData = data;

        // Encrypted bodies skip the CRC check and decoding, so every measured field keeps its
        // default of zero, false or null.
        if(descriptor.isEncrypted())
            return frame;

        if(descriptor.getCrc() != (Util.crc8(descriptor.getMacBytes()) ^ Util.crc8(data)))
            throw new ParseException("Bad CRC check");

        ByteBuffer source = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);

        int tmp;

        tmp = source.getInt();
        // Opening count is bits 12 to 31 of the first little-endian int. Temperature is its low 12
        // bits read as a signed value in 0.05 steps: 0x1F4 gives 25.0, and 0xFFF sign-extends to
        // -1 and gives -0.05.
        frame.openingCount = (tmp >> 12) & 0xfffff;
        frame.temperature = (short) ((tmp & 0xfff) | ((tmp & 0x800) != 0 ? 0xf000 : 0)) * .05f;

        tmp = source.get() & 0xff;
        // Bit 0 is the joined flag and the upper seven bits give the RSSI magnitude, so byte 0xC9
        // means joined with an RSSI of -100.
        frame.isLoraJoined = (tmp & 0x1) != 0;
        frame.loraRssi = -(tmp >> 1);

        tmp = source.get() & 0xff;
        // The low three bits pick the power state, and raw values 5 to 7 give null. The upper five
        // bits minus 20 give the SNR. For example, byte 0xA3 gives BATTERY_DISCHARGE with an SNR
        // of 0.
        frame.powerState = PowerState.fromRaw((byte) (tmp & 7));
        frame.loraSnr = (tmp >> 3) - 20;

        frame.rssiChart = new int[5];
        for(int i = 0; i < 5; i++)
            frame.rssiChart[i] = source.get() & 0xff;

        // Battery voltage is twice the low 12 bits of bytes 11 and 12, so 2000 gives 4000.
        tmp = source.getShort() & 0xfff;
        frame.batteryVoltage = 2*tmp;

        ((Buffer) source).position(source.position() - 1);
        // Stepping back one byte makes byte 12 be read twice. Its low nibble belongs to the
        // battery value, and its high nibble plus byte 13 form the external voltage's 12 bits, so
        // 1000 gives 7000.
        tmp = (source.getShort() >> 4) & 0xfff;
        frame.extVoltage = 4000 + 3*tmp;

        // Byte 14, the last byte of the 15-byte body.
        frame.sequenceNumber = source.get() & 0xff;

        return frame;
    }

    public enum PowerState {
        UNKNOWN((byte) 0),
        EXT_POWER((byte) 1),
        CHARGING((byte) 2),
        BATTERY_DISCHARGE((byte) 3),
        BATTERY_LOW((byte) 4);

        private int num;
        public int getRaw(){
            return num;
        }

        PowerState(byte rawValue){
            this.num = rawValue;
        }

        /**
         * Returns null when no constant matches.
         */
        public static PowerState fromRaw(byte num){
            for(PowerState ps : values()){
                if(ps.num == num)
                    return ps;
            }
            return null;
        }
    }
}
