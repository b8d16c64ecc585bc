/*
 * Encrypts and decrypts byte arrays with AES in counter mode, creating a fresh Cipher for each
 * call so nothing is shared between calls.
 */
package com.zendeto.androidlelibrary.encryption;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AESCTR {
    private final static String ALGORITHM = "AES/CTR/NoPadding";

    /**
     * Counter mode needs no padding, so the output is exactly as long as the input. key must be
     * 16, 24 or 32 bytes and iv 16 bytes or init throws, and decrypt needs the same key and iv to
     * recover the input.
     */
    public static byte[] encrypt(byte[] input, byte[] key, byte[] iv) throws Exception {
        Cipher cipher = Cipher.getInstance(ALGORITHM);
        SecretKeySpec skeySpec = new SecretKeySpec(key, "AES");
        IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec, ivParameterSpec);
        return cipher.doFinal(input);
    }

    public static byte[] decrypt(byte[] encrypted, byte[] key, byte[] iv) throws Exception {
        Cipher cipher = Cipher.getInstance(ALGORITHM);
        SecretKeySpec skeySpec = new SecretKeySpec(key, "AES");
        IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);
        cipher.init(Cipher.DECRYPT_MODE, skeySpec, ivParameterSpec);
        byte[] decrypted = cipher.doFinal(encrypted);
        return decrypted;
    }
}
