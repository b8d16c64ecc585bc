/*
 * Turns strings into Base64 ciphertext and back with AES, taking the transformation name from a
 * string resource. The key comes either from another string resource or from a native method in
 * the library keys, which decrypt(String) loads on first use. encrypt, decryptWithKey and
 * decrypt(Context, String) share the resource key and the same fixed 16-byte IV, so the latter two
 * undo encrypt. decrypt(String) instead expects text made with the native key.
 */
package com.zendeto.androidlelibrary.encryption;

import android.content.Context;
import android.util.Base64;

import com.zendeto.androidlelibrary.R;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.Charsets;

public class AdvancedEncryptionStandard {

    private final Context context;
    /**
     * Static so the native library is loaded at most once per process, whatever the number of
     * instances.
     */
    private static boolean isLibraryLoaded;

    public AdvancedEncryptionStandard(final Context temp) {
        this.context = temp;
    }

    public String encrypt(String strToEncrypt) throws Exception {
        // The key is the resource string's UTF-8 bytes, so that string must encode to 16, 24 or 32
        // bytes for AES to accept it.
        SecretKeySpec secretKey = new SecretKeySpec(context.getResources().getString(R.string.parse_application_id).getBytes(StandardCharsets.UTF_8), "AES");
        Cipher cipher = Cipher.getInstance(context.getString(R.string.parseing));
        cipher.init(Cipher.ENCRYPT_MODE, secretKey, new IvParameterSpec(new byte[]{0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00}));
        // Base64.DEFAULT breaks lines every 76 characters and ends with a newline, so the returned
        // text contains line breaks.
        return new String(Base64.encode(cipher.doFinal(strToEncrypt.getBytes(Charsets.UTF_8)), Base64.DEFAULT));
    }
    /**
     * Implemented in the native library keys; calling either before that library is loaded throws
     * UnsatisfiedLinkError.
     */
    private native  String getSDKSecureKey();
    private native  byte[] getSecureKey();
    public String decrypt(String token) throws Exception {
        // Must come before getSDKSecureKey below, which has no Java body.
        ensureLibraryLoaded();
        byte[] raw = Base64.decode(token, Base64.DEFAULT);
        // The copy takes every decoded byte, so the whole token is ciphertext with no IV or other
        // prefix.
        byte[] cipherParsed = Arrays.copyOfRange(raw, 0, raw.length);
        Cipher cipher = Cipher.getInstance(context.getString(R.string.parseing));

        SecretKeySpec secretKey = new SecretKeySpec(getSDKSecureKey().getBytes(Charsets.UTF_8),"AES");
        cipher.init(Cipher.DECRYPT_MODE, secretKey, new IvParameterSpec(new byte[16]));
        return new String(cipher.doFinal(cipherParsed), Charsets.UTF_8);
    }

    /**
     * synchronized so two threads cannot load at once. If loading fails the flag stays false, so
     * the next call tries again and each failure surfaces as a RuntimeException.
     */
    private static synchronized void ensureLibraryLoaded() {
        if (!isLibraryLoaded) {
            try {
                System.loadLibrary("keys");
                isLibraryLoaded = true;
            } catch (UnsatisfiedLinkError e) {
                throw new RuntimeException("Failed to load native lib 'keys'", e);
            }
        }
    }
    /**
     * Same result as decryptWithKey, but resources are read from the given context instead of the
     * one held by the instance.
     */
    public String decrypt(Context context, String token) throws Exception {
        byte[] raw = Base64.decode(token, Base64.DEFAULT);
        byte[] cipherParsed = Arrays.copyOfRange(raw, 0, raw.length);
        Cipher cipher = Cipher.getInstance(context.getString(R.string.parseing));
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(context.getResources().getString(R.string.parse_application_id).getBytes(Charsets.UTF_8), "AES"), new IvParameterSpec(new byte[16]));
        return new String(cipher.doFinal(cipherParsed), Charsets.UTF_8);
    }

    public String decryptWithKey(String token) throws Exception {
        byte[] raw = Base64.decode(token, Base64.DEFAULT);
        byte[] cipherParsed = Arrays.copyOfRange(raw, 0, raw.length);
        Cipher cipher = Cipher.getInstance(context.getString(R.string.parseing));
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(context.getResources().getString(R.string.parse_application_id).getBytes(StandardCharsets.UTF_8), "AES"), new IvParameterSpec(new byte[]{0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00}));
        return new String(cipher.doFinal(cipherParsed), Charsets.UTF_8);
    }

}
