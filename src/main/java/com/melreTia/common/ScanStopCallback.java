package com.melreTia.common;

public interface ScanStopCallback {
    /**
     * Called to ask the implementer to stop an ongoing device scan.
     */
    void stopDeviceScan();
}
