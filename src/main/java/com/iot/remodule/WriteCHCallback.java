package com.iot.remodule;

/** Result of a characteristic write: success and the bytes written. */
public interface WriteCHCallback {
    void writeCHCallBack(boolean state, byte[] info);
}
