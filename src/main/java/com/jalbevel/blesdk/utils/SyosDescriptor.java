/*
 * Builds device descriptors from advertisement payloads: advParse and advParseV2 read a
 * little-endian 32-bit header, pass it with the buffer to advGeneralParse for the shared ids and
 * flag bits, then each takes firmware bits from the header's upper half in its own layout.
 */
package com.jalbevel.blesdk.utils;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 *
 * Device descriptor parsed from advertisement data
 *
 */
public class SyosDescriptor{

    private boolean hasSBDNotifications = false;
    private String macAddress;
    private String instanceId;
    private byte crc;
    private boolean isEncrypted;
    private int firmwareVersion;
    private String namespaceId;
    private boolean isDecrypted;
    private boolean isHistoryRead;
    private int frameMarker;

    public String getInstanceId() {
        return instanceId;
    }

    public String getNamespaceId() {
        return namespaceId;
    }

    public int getFirmwareVersion() {
        return firmwareVersion;
    }

    public boolean hasSBDNotifications() {
        return hasSBDNotifications;
    }

    /**
     * Reports false once setDecrypted has run, whatever the parsed bit was; wasEncrypted keeps the
     * raw bit.
     */
    public boolean isEncrypted() {
        return isDecrypted ? false : isEncrypted;
    }

    public boolean wasEncrypted() {
        return isEncrypted;
    }

    boolean isHistoryRead() {
        return isHistoryRead;
    }

    byte getCrc() {
        return crc;
    }

    void setCrc(byte crc) {
        this.crc = crc;
    }

    void setDecrypted(){
        isDecrypted = true;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public byte[] getMacBytes() {
        return Util.macToArray(macAddress);
    }

    public int getFrameMarker() {
        return frameMarker;
    }

    /**
     * The copy is always marked decrypted, so its isEncrypted is false even while this one still
     * reports true.
     */
    public SyosDescriptor copyDecrypted(byte crc){
        SyosDescriptor clone = new SyosDescriptor();
        clone.isEncrypted = this.isEncrypted;
        clone.macAddress = this.macAddress;
        clone.crc = crc;
        clone.firmwareVersion = this.firmwareVersion;
        clone.instanceId = this.instanceId;
        clone.namespaceId = this.namespaceId;
        clone.isDecrypted = this.isDecrypted;
        clone.isHistoryRead = this.isHistoryRead;
        clone.setDecrypted();
        return clone;
    }

    private static SyosDescriptor advGeneralParse(String macAddress, ByteBuffer buffer, int header){

        SyosDescriptor syosDescriptor = new SyosDescriptor();
        syosDescriptor.macAddress = macAddress;
        // Reads payload bytes 4 and 5 as a little-endian short and writes it back big-endian, so
        // byte 5 comes before byte 4 in the hex.
        syosDescriptor.namespaceId = Util.arrayToHexString(ByteBuffer.allocate(2)
                .putShort((short) (buffer.getShort() & 0xFFFF))
                .array());
        ((Buffer) buffer).position(buffer.position() - 1);
        // After stepping back one byte the int spans bytes 5 to 8; the unsigned shift by 8 drops
        // byte 5, leaving bytes 6 to 8 in the three low big-endian bytes. The payload needs at
        // least 9 bytes.
        syosDescriptor.instanceId = Util.arrayToHexString(ByteBuffer.allocate(4)
                .putInt((int) ((((long) buffer.getInt()) & 0xFFFFFFFFL) >> 8)).array(), 1, 3);

        syosDescriptor.isHistoryRead = (header & (1 << 14)) != 0;
        syosDescriptor.isEncrypted = (header & (1 << 15)) != 0;
        // Keeps header bits 2 to 9; the byte cast drops the rest.
        syosDescriptor.crc = (byte) (header >> 2);

        // Packs header bits 0-1, 10-13 and 30-31 into bits 0-7, e.g. header 0xC0003C03 gives 0x03
        // | 0x3C | 0xC0 = 0xFF.
        syosDescriptor.frameMarker = (int) (
                (header & 0b11L) |
                        ((0b11110000000000L & header) >> 8) |
                        ((header & (0b11L << 30)) >> 24)
        );
        return syosDescriptor;
    }

    static SyosDescriptor advParse(byte[] data, String macAddress) {
        ByteBuffer buffer = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        int header = buffer.getInt();
        SyosDescriptor syosDescriptor = advGeneralParse(macAddress, buffer, header);
        // Firmware here is the 14 bits 16 to 29.
        syosDescriptor.firmwareVersion = ((header >> 16) & ((1 << 14) - 1));
        return syosDescriptor;
    }

    static SyosDescriptor advParseV2(byte[] data, String macAddress) {
        ByteBuffer buffer = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        int header = buffer.getInt();
        SyosDescriptor syosDescriptor = advGeneralParse(macAddress, buffer, header);
        // After this shift the low 13 bits are firmware and the next one, header bit 29, flags SBD
        // notifications.
        header >>= 16;
        syosDescriptor.firmwareVersion = header & ((1 << 13) - 1);
        syosDescriptor.hasSBDNotifications = (header & (1 << 13)) != 0;
        return syosDescriptor;
    }

}
