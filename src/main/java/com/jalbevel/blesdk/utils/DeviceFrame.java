/*
 * Common view of a parsed advertisement frame: its descriptor identifiers, a CRC-prefixed payload
 * and JSON export of readings.
 */
package com.jalbevel.blesdk.utils;

import org.json.JSONException;
import org.json.JSONObject;

public interface DeviceFrame {
    String getInstanceId();
    byte[] getPayload();
    String getNamespaceId();
    SyosDescriptor getDescriptor();
    int getFirmwareVersion();
    void putInsCoolerInfo(JSONObject device) throws JSONException;
    boolean isHistoryRead();
}
