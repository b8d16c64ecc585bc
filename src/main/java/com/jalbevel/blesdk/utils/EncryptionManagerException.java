/*
 * Checked error raised by encryption managers, for example when a namespace has no key.
 */
package com.jalbevel.blesdk.utils;

public class EncryptionManagerException extends Exception {

    public EncryptionManagerException(String msg){
        super(msg);
    }
}
