/*
 * Checks that a beacon advertisement is 24 bytes long with marker 0xA3, builds its descriptor and
 * passes bytes 9-23 to BeaconFrame.parse. When the descriptor reports encryption and an
 * EncryptionManager exists, those 15 bytes are handed to decryptData with the CRC in front. Its
 * callback accepts a candidate only if the leading byte equals CRC8 of the MAC XORed with CRC8 of
 * the other 15 bytes.
 */
package com.jalbevel.blesdk.utils;

public class BeaconFrameParser {
    private EncryptionManager encManager;

    public BeaconFrameParser(EncryptionManager encManager) {
        this.encManager = encManager;
    }

    public EncryptionManager getEncryptionManager() {
        return encManager;
    }

    public BeaconFrame parse(byte[] data, String macAddress) throws ParseException, EncryptionManagerException {
        if (data == null) {
            throw new ParseException("Data is null");
        } else if (data.length != 24) {
            throw new ParseException(String.format("Bad frame length - %d", data.length));
        } else if ((data[0] & 3) != 3 || (data[1] & 0x3C) != 0x20 || (data[3] & 0xC0) != 0x80) {
            throw new ParseException("Bad frame marker");
        }

        SyosDescriptor descriptor = SyosDescriptor.advParse(data, macAddress);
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
            // On success the decrypted CRC byte replaces the descriptor's, which is the value
            // BeaconFrame.parse compares against and getPayload emits. On null the encrypted bytes
            // go on unchanged.
            if (decryptedData != null) {
                System.arraycopy(decryptedData, 1, payloadBytes, 0, payloadBytes.length);
                descriptor.setCrc(decryptedData[0]);
                descriptor.setDecrypted();
            }
        }

        return BeaconFrame.parse(payloadBytes, descriptor);
    }
}
