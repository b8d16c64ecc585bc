/*
 * A DeviceFrame whose every value is constant: all-F instance and namespace IDs, a zero-filled
 * 16-byte payload, no descriptor, version 0 and history not read. putInsCoolerInfo leaves the
 * target unchanged.
 */
package com.jalbevel.blesdk.utils.firmware;

import com.jalbevel.blesdk.utils.DeviceFrame;
import com.jalbevel.blesdk.utils.SyosDescriptor;

import org.json.JSONException;
import org.json.JSONObject;

public class MaintenanceFrame implements DeviceFrame {
    @Override
    public String getInstanceId() {
        return "FFFF";
    }

    @Override
    public String getNamespaceId() {
        return "FFFFFF";
    }

    @Override
    public byte[] getPayload() {
        // A new array per call, so callers may modify it freely.
        return new byte[16];
    }

    @Override
    public SyosDescriptor getDescriptor() {
        return null;
    }

    @Override
    public int getFirmwareVersion() {
        return 0;
    }

    @Override
    public boolean isHistoryRead() {
        return false;
    }

    @Override
    public void putInsCoolerInfo(JSONObject target) throws JSONException {

    }
}
