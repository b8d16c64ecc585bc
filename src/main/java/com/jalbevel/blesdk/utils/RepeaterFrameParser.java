/*
 * Validates a 24-byte repeater advertisement and passes its descriptor and 15-byte body, bytes 9
 * to 23, to RepeaterFrame.parse. Encrypted repeaters are rejected, so parse never uses the stored
 * manager.
 */
package com.jalbevel.blesdk.utils;

@SuppressWarnings("WeakerAccess")
public class RepeaterFrameParser {
    private EncryptionManager encManager;

    public RepeaterFrameParser(EncryptionManager encManager){
        this.encManager = encManager;
    }

    public EncryptionManager getEncryptionManager() {
        return encManager;
    }

    public RepeaterFrame parse(byte[] data, String macAddress) throws ParseException, EncryptionManagerException {
        if(data == null)
            throw new ParseException("Data is null");

        if(data.length != 24)
            throw new ParseException(String.format("Bad frame length - %d", data.length));

        // These masks match FRAME_MARKER 0xc3: the low bits of byte 0 must be 3, bits 0x3c of byte
        // 1 must be 0, and the top bits of byte 3 must be 0xc0.
        if((data[0] & 0x03) != 0x03 || (data[1] & 0x3c) != 0x00 || (data[3] & 0xc0) != 0xc0)
            throw new ParseException("Bad frame marker");

        SyosDescriptor descriptor = SyosDescriptor.advParse(data, macAddress);

        byte[] descrData = new byte[15];
        System.arraycopy(data, 9, descrData, 0, descrData.length);

        if(descriptor.isEncrypted()){
            throw new ParseException("Encrypted repeaters are not supported");
        }

        return RepeaterFrame.parse(descrData, descriptor);
    }
}
