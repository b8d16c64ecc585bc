/*
 * Callback that decryptData uses to accept or reject a decrypted buffer.
 */
package com.jalbevel.blesdk.utils;

public interface KeyValidCheck {
    boolean checkValidity(byte[] data);
}
