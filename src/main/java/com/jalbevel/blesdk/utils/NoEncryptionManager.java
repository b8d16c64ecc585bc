/*
 * Passes frames through unchanged: the only check on incoming data is the caller's validity
 * checker, and signing hands back the same array.
 */
package com.jalbevel.blesdk.utils;

/** The default manager: frames are taken as sent, with no key and no signature. */
public class NoEncryptionManager implements EncryptionManager {
    @Override
    public long getUserId() {
        return 0;
    }

    @Override
    public byte[] decryptData(SyosDescriptor descriptor, byte[] data, KeyValidCheck checker) {
        // Returns null when the checker rejects the data, otherwise the same array that was passed
        // in.
        return checker.checkValidity(data) ? data : null;
    }

    @Override
    public byte[] signData(SyosDescriptor descriptor, byte[] data) {
        return data;
    }
}
