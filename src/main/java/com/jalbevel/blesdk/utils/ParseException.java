/*
 * Checked error thrown when a frame is null, has the wrong length, carries a bad marker or fails
 * its CRC.
 */
package com.jalbevel.blesdk.utils;

public class ParseException extends Exception {

    public ParseException(String err){
        super(err);
    }
}
