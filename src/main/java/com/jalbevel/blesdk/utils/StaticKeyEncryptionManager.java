/*
 * Encryption manager keyed by descriptor namespace. decryptData and signData look up that
 * namespace's key in a map and throw EncryptionManagerException when none is stored. The cipher
 * work itself is delegated to Util. The user id embedded when signing comes from the subclass
 * through getUserId.
 */
package com.jalbevel.blesdk.utils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

public abstract class StaticKeyEncryptionManager implements EncryptionManager {
    /**
     * Each instance holds its own key map. The Map constructor replaces it for this
     * instance with the caller's own map, and setKey then writes into that map.
     */
    private Map<String, byte[]> namespaceKeys = new HashMap<>();

    public StaticKeyEncryptionManager(String namespace, byte[] key){
        setKey(namespace, key);
    }

    public StaticKeyEncryptionManager(Map<String, byte[]> keys){
        namespaceKeys = keys;
    }

    public void setKey(String namespace, byte[] key){
        namespaceKeys.put(namespace, key);
    }

    @Override
    public byte[] decryptData(SyosDescriptor descriptor, byte[] data, KeyValidCheck checker) throws EncryptionManagerException {
        if(!namespaceKeys.containsKey(descriptor.getNamespaceId())){
            throw new EncryptionManagerException(String.format("Unknown namespace - %s", descriptor.getNamespaceId()));
        }

        byte[] key = namespaceKeys.get(descriptor.getNamespaceId());
        byte[] decryptedData = Util.decryptData(data, key);

        // A rejected buffer yields null rather than an exception, and the frame parsers treat null
        // as a failed check.
        if(checker.checkValidity(decryptedData))
            return decryptedData;

        return null;
    }

    @Override
    public byte[] signData(SyosDescriptor descriptor, byte[] data) throws EncryptionManagerException {
        if(!namespaceKeys.containsKey(descriptor.getNamespaceId())){
            throw new EncryptionManagerException(String.format("Unknown namespace - %s", descriptor.getNamespaceId()));
        }

        byte[] key = namespaceKeys.get(descriptor.getNamespaceId());

        if(data.length < 8)
            throw new EncryptionManagerException(String.format("Bad data length - %d", data.length));

        // Builds a 16-byte little-endian block from the first 8 data bytes, the low 32 bits of the
        // user id, and a fresh random int per call. Any data bytes past the eighth are ignored.
        // For example, user id 0x100000002 is stored as 2.
        ByteBuffer bb = ByteBuffer.allocate(16).order(ByteOrder.LITTLE_ENDIAN);
        bb.put(data, 0, 8);
        bb.putInt((int) getUserId());
        bb.putInt(ThreadLocalRandom.current().nextInt());

        return Util.encryptData(bb.array(), key);
    }
}
