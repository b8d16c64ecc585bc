/*
 * Declares the listener a GATT session with a smart device reports to: connect and disconnect,
 * state changes with a message, command replies parsed into models with their raw bytes alongside,
 * progress counts for record and image downloads, free-text updates, and signal-strength readings
 * with a distance estimate.
 */
package com.zendeto.androidlelibrary.ble;

import com.zendeto.androidlelibrary.config.Commands;
import com.zendeto.androidlelibrary.model.BLETagModel;
import com.zendeto.androidlelibrary.model.CommandDataModel;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

/**
 * Receives the events of a SmartDeviceManager GATT session.
 */
public interface SmartDeviceCallback {

    void onConnect(SmartDevice smartDevice);

    void onDisconnect(SmartDevice smartDevice);

    /**
     * failure is a boxed Boolean, so an implementation that unboxes it must handle null.
     */
    void onConnectStateChange(SmartDevice smartDevice, String message, Boolean failure);

    void onData(SmartDevice smartDevice, Commands command, ArrayList<BLETagModel> dataList, ByteArrayOutputStream rawData);

    void onCommandData(SmartDevice smartDevice, ArrayList<CommandDataModel> commandDataModels, ByteArrayOutputStream rawData);

    void onDataProgress(SmartDevice smartDevice, int recordCount, int totalRecords);

    void onImageDownloadProgress(SmartDevice smartDevice, int packetId, int packetCount);

    void onImageDownloadCompleted(SmartDevice smartDevice, boolean success, ByteArrayOutputStream rawData);

    void onUpdate(SmartDevice smartDevice, String message);

    void onUpdateRssi(SmartDevice smartDevice, int rssi, int status, double distance, String distanceDescriptor);
}
