/*
 * Checked exception whose empty and message constructors both delegate to Exception.
 */
package com.brivotec.carelbtlesdk.carelblediscover.carelexceptions;

public class UnsupportedDeviceException extends Exception {
    public UnsupportedDeviceException(){ super(); }
    public UnsupportedDeviceException(String message) { super(message); }
}
