package com.iot.remodule;

/** Value of a characteristic read, or null when the read failed. */
public interface ReadCHCallback {
    void readCHCallBack(byte[] data);
}
