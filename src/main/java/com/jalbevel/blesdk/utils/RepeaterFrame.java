/*
 * Decodes the 15-byte body of a repeater frame into a battery level, the configured target beacons
 * and a sequence number. First it applies the same CRC check as the node frame: crc8 of the MAC
 * XOR crc8 of the body. The body is one battery byte followed by two 7-byte beacon entries, and
 * TargetBeacon.parse decodes each entry. The sequence number is put together from the high nibbles
 * of both entries' status bytes.
 */
package com.jalbevel.blesdk.utils;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;

@SuppressWarnings("unused")
public class RepeaterFrame {
    /**
     * Frame marker - used to detect SYOS repeater frames
     */
    public static final int FRAME_MARKER = 0xc3; //0b11000011

    /**
     * Manufacturer ID - used to detect SYOS repeater frames
     */
    public static final int MANUFACTURER_ID = 0x59;

    private byte[] rawData;

    private SyosDescriptor descriptor;

    private int batteryLevel;

    private TargetBeacon[] beacons;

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

    public int getBatteryLevel() {
        return batteryLevel;
    }

    public SyosDescriptor getDescriptor(){
        return descriptor;
    }

    public TargetBeacon[] getBeacons(){
        return beacons;
    }

    public int getSequenceNumber(){
        return sequenceNumber;
    }

    public byte[] getPayload(){
        byte[] data = new byte[16];

        //CRC byte - placed first
        data[0] = descriptor.getCrc();

        //Payload
        System.arraycopy(rawData, 0, data, 1, data.length - 1);

        return data;
    }

    static RepeaterFrame parse(byte[] data, SyosDescriptor descriptor) throws ParseException {
        RepeaterFrame frame = new RepeaterFrame();

        frame.descriptor = descriptor;
        frame.rawData = data;

        // An encrypted body is returned undecoded, leaving battery level, beacons and sequence
        // number unset.
        if(descriptor.isEncrypted())
            return frame;

        if(descriptor.getCrc() != (Util.crc8(descriptor.getMacBytes()) ^ Util.crc8(data)))
            throw new ParseException("Bad CRC check");

        ByteBuffer source = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);

        int tmp;

        tmp = source.get() & 0xff;
        // Byte 0 scales linearly, so 100 gives 1630 + 800 = 2430.
        frame.batteryLevel = 1630 + 8 * tmp;

        ArrayList<TargetBeacon> list = new ArrayList<>();
        // Reads 7-byte entries until the body ends, which for a 15-byte body means exactly two.
        // The body length must be 1 plus a multiple of 7, or the last get throws
        // BufferUnderflowException.
        while(source.position() < data.length){
            byte[] beaconData = new byte[7];
            source.get(beaconData);

            TargetBeacon beacon = TargetBeacon.parse(beaconData);
            // Unconfigured entries are dropped, so beacons can hold zero, one or two entries.
            if(beacon.isConfigured)
                list.add(beacon);
        }

        // data[6] and data[13] are byte 5, the status byte, of the first and second entry. Their
        // high nibbles become the high and low halves of the sequence number, so 0x35 and 0xA9
        // give 0x3A.
        tmp = (data[6] & 0xf0) | ((data[13] & 0xf0) >> 4);
        frame.sequenceNumber = tmp;

        frame.beacons = list.toArray(new TargetBeacon[0]);

        return frame;
    }

    /**
     * One 7-byte target entry: bytes 0 and 1 hold the namespace, bytes 2 to 4 the instance, byte 5
     * the status and byte 6 the RSSI.
     */
    public static class TargetBeacon {
        private String namespaceId;
        private String instanceId;

        private TargetBeaconState state;
        private boolean wasVisible;
        private boolean isConfigured;
        private int rssi;

        public String getInstanceId(){
            return instanceId;
        }

        public String getNamespaceId(){
            return namespaceId;
        }

        public TargetBeaconState getState(){
            return state;
        }

        public boolean wasVisible(){
            return wasVisible;
        }

        public boolean isConfigured(){
            return isConfigured;
        }

        public int getRssi(){
            return rssi;
        }

        static TargetBeacon parse(byte[] data) throws ParseException {
            TargetBeacon beacon = new TargetBeacon();

            ByteBuffer source = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);

            // The little-endian short is written back big-endian, so the hex string shows byte 1
            // before byte 0.
            beacon.namespaceId = Util.arrayToHexString(ByteBuffer.allocate(2).putShort((short)(source.getShort() & 0xffff)).array());

            ((Buffer) source).position(source.position() - 1);
            // Stepping back one byte makes the int cover entry bytes 1 to 4, and the shift drops
            // byte 1. This leaves a big-endian array of a zero byte followed by bytes 4, 3 and 2,
            // which is passed to arrayToHexString with 1 and 3.
            beacon.instanceId = Util.arrayToHexString(ByteBuffer.allocate(4).putInt((int)((source.getInt() & 0xffffffffL) >> 8)).array(),1, 3);

            int tmp = source.get() & 0xff;
            // Bits 0 and 1 give the state, and raw value 3 gives null. Bit 2 is the visible flag
            // and bit 3 the configured flag. Bits 4 to 7 belong to the frame's sequence number.
            beacon.state = TargetBeaconState.fromRaw((byte) (tmp & 3));
            beacon.wasVisible = ((tmp >> 2) & 1) != 0;
            beacon.isConfigured = ((tmp >> 3) & 1) != 0;

            // The RSSI byte stays signed, so 0xB0 gives -80.
            beacon.rssi = source.get();

            return beacon;
        }
    }

    public enum TargetBeaconState {
        BEACON_SOURCE_STATE_DISCONNECTED((byte) 0),
        BEACON_SOURCE_STATE_CONNECTING((byte) 1),
        BEACON_SOURCE_STATE_CONNECTED((byte) 2);

        private int num;
        public int getRaw(){
            return num;
        }

        TargetBeaconState(byte rawValue){
            this.num = rawValue;
        }

        /**
         * Returns null for a value with no matching constant.
         */
        static TargetBeaconState fromRaw(byte num){
            for(TargetBeaconState ps : values()){
                if(ps.num == num)
                    return ps;
            }
            return null;
        }
    }
}
