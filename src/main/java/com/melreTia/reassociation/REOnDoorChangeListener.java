/*
 * Callback that reports a door change by its door number.
 */
package com.melreTia.reassociation;

public interface REOnDoorChangeListener {
    void onDoorChange(int doorNumber);
}
