/*
 * Contract the frame parsers use to decrypt a frame body with the key for its descriptor, and to
 * sign outgoing data.
 */
package com.jalbevel.blesdk.utils;

public interface EncryptionManager {
    long getUserId();

    byte[] decryptData(SyosDescriptor descriptor, byte[] data, KeyValidCheck checker) throws EncryptionManagerException;
    byte[] signData(SyosDescriptor descriptor, byte[] data) throws EncryptionManagerException;
}
