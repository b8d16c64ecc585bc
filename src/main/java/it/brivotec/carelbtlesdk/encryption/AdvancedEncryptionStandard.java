/*
 * Encrypts a string with AES in CBC mode with PKCS5 padding and returns the ciphertext as Base64
 * text.
 */
package it.brivotec.carelbtlesdk.encryption;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.io.Charsets;

public class AdvancedEncryptionStandard {

    public String encrypt(String message) throws Exception {

        // The IV is fixed, so the same message always produces the same output.
        byte[] iv = new byte[16];
        for (int i = 0; i < iv.length; i++)
            iv[i] = 0x00;

        byte[] encryptedValue;

        SecretKeySpec skeySpec = new SecretKeySpec("AES_KEY_16_BYTES".getBytes(Charsets.UTF_8), "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec, new IvParameterSpec(iv));
        encryptedValue = cipher.doFinal(message.getBytes(Charsets.UTF_8));

        // DEFAULT flags wrap long output across lines and end it with a newline.
        return new String(Base64.encode(encryptedValue, Base64.DEFAULT));
    }
}
