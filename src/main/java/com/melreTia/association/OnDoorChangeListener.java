/*
 * Callback contract for reporting a changed door number to a listener.
 */
package com.melreTia.association;

public interface OnDoorChangeListener {
    void onDoorChange(int doorNumber);
}
