/*
 * Three named states, none, bootloader or application, with no behaviour attached.
 */
package com.melreTia.dfu;

public enum DFUMode {
    NONE,
    BOOTLOADER,
    APPLICATION
}
