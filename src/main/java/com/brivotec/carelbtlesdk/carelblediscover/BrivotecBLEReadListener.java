/*
 * Callback for read results. As with RX frames, its handler may be interrupted while waiting.
 */
package com.brivotec.carelbtlesdk.carelblediscover;

/** Receives the value of each successful characteristic read. */
public interface BrivotecBLEReadListener {
    void onCharacteristicRead(byte[] newValue) throws InterruptedException;
}
