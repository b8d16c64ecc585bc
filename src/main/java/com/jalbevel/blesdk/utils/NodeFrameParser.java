/*
 * Validates a 24-byte node advertisement and splits it into a descriptor and a 15-byte body, bytes
 * 9 to 23. If the body is marked encrypted and a manager is set, it decrypts the body, then passes
 * both parts to NodeFrame.parse. The manager's callback accepts a decrypted buffer only when its
 * leading byte equals crc8 of the MAC XOR crc8 of the next 15 bytes.
 */
package com.jalbevel.blesdk.utils;

@SuppressWarnings("WeakerAccess")
public class NodeFrameParser {
    private EncryptionManager encManager;

    public NodeFrameParser(EncryptionManager encManager){
        this.encManager = encManager;
    }

    public EncryptionManager getEncryptionManager() {
        return encManager;
    }

    public NodeFrame parse(byte[] data, String macAddress) throws ParseException, EncryptionManagerException {
        if(data == null)
            throw new ParseException("Data is null");

        if(data.length != 24)
            throw new ParseException(String.format("Bad frame length - %d", data.length));

        // These masks match FRAME_MARKER 0xb3 as ProtocolType tests it: the low bits of byte 0
        // must be 3, bits 0x3c of byte 1 must be 0x30, and the top bits of byte 3 must be 0x80.
        if((data[0] & 0x03) != 0x03 || (data[1] & 0x3c) != 0x30 || (data[3] & 0xc0) != 0x80)
            throw new ParseException("Bad frame marker");

        SyosDescriptor descriptor = SyosDescriptor.advParse(data, macAddress);

        byte[] descrData = new byte[15];
        System.arraycopy(data, 9, descrData, 0, descrData.length);

        byte[] macBytes = descriptor.getMacBytes();

        if(descriptor.isEncrypted() && encManager != null){
            final byte[] extDescrData = new byte[descrData.length + 1];
            extDescrData[0] = descriptor.getCrc();
            System.arraycopy(data, 9, extDescrData, 1, descrData.length);

            final byte[] decryptBuffer = new byte[15];

            byte[] decryptedData = encManager.decryptData(descriptor, extDescrData, buf -> {
                System.arraycopy(buf, 1, decryptBuffer, 0, decryptBuffer.length);

                byte crc = buf[0];
                byte calculatedCrc = (byte) (Util.crc8(macBytes) ^ Util.crc8(decryptBuffer));

                return crc == calculatedCrc;
            });

            if(decryptedData != null){ //Null means a CRC failure
                // On success the body and CRC are replaced with the plaintext. On a failed check,
                // the encrypted body and the original CRC go to NodeFrame.parse instead.
                System.arraycopy(decryptedData, 1, descrData, 0, descrData.length);

                descriptor.setCrc(decryptedData[0]);
                descriptor.setDecrypted();
            }
        }

        return NodeFrame.parse(descrData, descriptor);
    }
}
