/*
 * Encrypts a string with AES in CBC mode with PKCS5 padding and returns the ciphertext as Base64
 * text. The key is the UTF-8 bytes of a string resource, and the IV is a fixed 16-byte array.
 */
package com.brivotec.carelbtlesdk.encryption;

import android.content.Context;
import android.util.Base64;

import it.brivotec.carelbtlesdk.R;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.io.Charsets;

public class ENYUtils {

    public String enc(Context context, String data) throws Exception {
        // The resource string's UTF-8 bytes must be 16, 24 or 32 long, or cipher init throws.
        SecretKeySpec secretKeySpec = new SecretKeySpec(context.getResources().getString(R.string.enc_key).getBytes(Charsets.UTF_8), "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, new IvParameterSpec(new byte[]{ 0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0}));

        byte[] encrypted= cipher.doFinal(data.getBytes(Charsets.UTF_8));
        // Base64.DEFAULT wraps lines and ends the text with a newline, so callers receive that
        // newline too.
        return new String(Base64.encode(encrypted, Base64.DEFAULT));
    }

}
