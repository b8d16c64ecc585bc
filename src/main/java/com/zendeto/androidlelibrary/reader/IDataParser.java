/*
 * Implementations receive the device type along with a BinaryReader and return the BLETagModel
 * they build from what they read.
 */
package com.zendeto.androidlelibrary.reader;

import com.zendeto.androidlelibrary.ble.SmartDeviceType;
import com.zendeto.androidlelibrary.model.BLETagModel;

/**
 * Decodes one event record of a device log.
 */
public interface IDataParser {
    BLETagModel parse(SmartDeviceType smartDeviceType, BinaryReader reader);
}
