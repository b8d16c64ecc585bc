/*
 * Checks that an advertisement is 24 bytes long, then tries each V2 marker in turn. On the first
 * match it builds the descriptor with advParseV2, decrypts bytes 9-23 when the descriptor is
 * encrypted and an EncryptionManager exists, and passes the 15 bytes to BeaconFrameV2.parse. The
 * decryption callback accepts a candidate whose leading byte equals CRC8 of the MAC XORed with
 * CRC8 of the remaining 15 bytes. If no marker matches, a bad marker error is thrown.
 */
package com.jalbevel.blesdk.utils;

public class BeaconFrameV2Parser {
    private EncryptionManager encManager;

    public BeaconFrameV2Parser(EncryptionManager encManager) {
        this.encManager = encManager;
    }

    public EncryptionManager getEncryptionManager() {
        return encManager;
    }

    public BeaconFrameV2 parse(byte[] data, String macAddress) throws ParseException, EncryptionManagerException {
        if (data == null) {
            throw new ParseException("Data is null");
        } else if (data.length != 24) {
            throw new ParseException(String.format("Bad frame length - %d", data.length));
        }
        for (int marker: BeaconFrameV2.FRAME_MARKER) {
            // The three masks cover all eight bits, so a match rebuilds the whole marker. For
            // example 0xD1 needs 1 in bits 0-1 of byte 0, 0x10 in bits 2-5 of byte 1 and 0xC0 in
            // bits 6-7 of byte 3.
            if ((data[0] & 3) == (marker & 3) && (data[1] & 0x3C) == (marker & 0x3C) && (data[3] & 0xC0) == (marker & 0xC0)) {
                SyosDescriptor descriptor = SyosDescriptor.advParseV2(data, macAddress);
                byte[] payloadBytes = new byte[15];
                System.arraycopy(data, 9, payloadBytes, 0, payloadBytes.length);
                byte[] macBytes = descriptor.getMacBytes();
                if (descriptor.isEncrypted() && encManager != null) {
                    byte[] encryptedBytes = new byte[16];
                    encryptedBytes[0] = descriptor.getCrc();
                    System.arraycopy(data, 9, encryptedBytes, 1, 15);
                    byte[] decryptBufRef = new byte[15];

                    byte[] decryptedData = encManager.decryptData(descriptor, encryptedBytes, (bytes) -> {
                        System.arraycopy(bytes, 1, decryptBufRef, 0, decryptBufRef.length);
                        byte hashDec = bytes[0];
                        byte hash = (byte)((Util.crc8(macBytes)) ^ Util.crc8(decryptBufRef));
                        return hashDec == hash;
                    });
                    // The decrypted bytes replace the payload and their CRC replaces the
                    // descriptor's; if no candidate passed, the encrypted bytes go on as they are.
                    if (decryptedData != null) {
                        System.arraycopy(decryptedData, 1, payloadBytes, 0, payloadBytes.length);
                        descriptor.setCrc(decryptedData[0]);
                        descriptor.setDecrypted();
                    }
                }
                return BeaconFrameV2.parse(payloadBytes, descriptor);
            }
        }
        throw new ParseException("Bad frame marker");
    }


}
