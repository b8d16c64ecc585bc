/*
 * Finds the SmartDeviceType row for a device's serial number prefix, or gives a placeholder when
 * none is stored.
 */
package com.zendeto.androidlelibrary.ble;

import android.content.Context;

import com.zendeto.androidlelibrary.sqlite.SqLiteSmartDeviceTypeModel;

import java.util.List;

/**
 * Looks up a device's hardware and firmware record in the SmartDeviceType table by its serial
 * number prefix.
 */
public class AppConfig {

    /**
     * The stored record for the device's prefix; an empty record holding only the prefix when the
     * table has none.
     */
    public SqLiteSmartDeviceTypeModel getHardwareRevisionInfo(Context context, SmartDevice smartDevice) {
        List<SqLiteSmartDeviceTypeModel> models = getSqLiteSmartDeviceTypeModel(context, smartDevice.getSerialNumberPrefix());
        if (models != null && !models.isEmpty()) {
            // When several rows share one prefix, the first one the query returns is used.
            return models.get(0);
        }
        SqLiteSmartDeviceTypeModel model = new SqLiteSmartDeviceTypeModel();
        model.setSerialNumberPrefix(smartDevice.getSerialNumberPrefix());
        return model;
    }

    public static List<SqLiteSmartDeviceTypeModel> getSqLiteSmartDeviceTypeModel(Context context, String serialNumberPrefix) {
        // The prefix is bound as a ? argument, so its characters are not read as SQL.
        return new SqLiteSmartDeviceTypeModel().load(context, "SerialNumberPrefix = ?", new String[]{serialNumberPrefix});
    }
}
