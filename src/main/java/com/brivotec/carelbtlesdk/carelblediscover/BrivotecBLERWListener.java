/*
 * Callback for notified RX frames. Its handler may wait and be interrupted.
 */
package com.brivotec.carelbtlesdk.carelblediscover;

/** Receives each complete frame notified on the RX characteristic. */
public interface BrivotecBLERWListener {
    void onRXChanged(byte[] newValue) throws InterruptedException;
}
