/*
 * Autofocus choices that CodeScannerUtils.startCodeScanner takes as a parameter.
 */
package com.iot.codescanner;

public enum AutoFocusMode {
    SAFE, CONTINUOUS
}
