/*
 * Checks that a battery advertisement is 11 bytes long and carries the right marker, builds its
 * descriptor and passes bytes 9 and 10 to BatteryFrame.parse. Encrypted frames are refused.
 */
package com.jalbevel.blesdk.utils;

public class BatteryFrameParser {
    private EncryptionManager encManager;

    public BatteryFrameParser(EncryptionManager encManager) {
        this.encManager = encManager;
    }

    public EncryptionManager getEncryptionManager() {
        return encManager;
    }

    public BatteryFrame parse(byte[] data, String macAddress) throws ParseException {
        if (data == null) {
            throw new ParseException("Data is null");
        } else if (data.length != 11) {
            throw new ParseException(String.format("Bad frame length - %d", data.length));
        } else if ((data[0] & 3) != 1 || (data[1] & 0x3C) != 0x24 || (data[3] & 0xC0) != 0x80) {
            throw new ParseException("Bad frame marker");
        }

        SyosDescriptor descriptor = SyosDescriptor.advParse(data, macAddress);
        byte[] payloadBytes = new byte[2];
        System.arraycopy(data, 9, payloadBytes, 0, 2);

        if (descriptor.isEncrypted()) {
            throw new ParseException("Encrypted battery pockets are not supported");
        }

        return BatteryFrame.parse(payloadBytes, descriptor);
    }
}
