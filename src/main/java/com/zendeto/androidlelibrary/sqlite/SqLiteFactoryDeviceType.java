/*
 * Maps one FactorySmartDeviceType row, holding a device id, a manufacturer id and a device name,
 * onto this model. The overrides supply the SQLiteModel base with the table, the Id key column, a
 * factory and a row reader.
 */
package com.zendeto.androidlelibrary.sqlite;

import android.content.ContentValues;
import android.database.Cursor;

public final class SqLiteFactoryDeviceType extends SQLiteModel<SqLiteFactoryDeviceType> {

    private static final String TAG = "SqLiteFactoryDeviceType";

    private int deviceId;
    private int  manufactureId;
    private String deviceName;

    public int getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public int getManufactureId() {
        return manufactureId;
    }

    public void setManufactureId(int manufactureId) {
        this.manufactureId = manufactureId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }


    @Override
    protected ContentValues GetColumnValues() {
        // Id is left out, so these values carry only the three data columns; the row key comes
        // back only through fetch.
        ContentValues values = new ContentValues();
        values.put("DeviceId", deviceId);
        // The field is manufactureId but the column is ManufacturerId. This put and the read in
        // fetch must both use the column spelling.
        values.put("ManufacturerId", manufactureId);
        values.put("DeviceName", deviceName);
        return values;
    }

    @Override
    protected String getTableName() {
        return "FactorySmartDeviceType";
    }

    @Override
    protected String getKeyColumn() {
        return "Id";
    }

    @Override
    protected SqLiteFactoryDeviceType create() {
        return new SqLiteFactoryDeviceType();
    }

    @Override
    protected void fetch(SqLiteFactoryDeviceType item, Cursor cursor) {
        // Every getColumnIndexOrThrow call needs its column in the cursor, so the query must
        // select Id and all three data columns.
        item.setId(cursor.getLong(cursor.getColumnIndexOrThrow("Id")));
        item.setDeviceId(cursor.getInt(cursor.getColumnIndexOrThrow("DeviceId")));
        item.setManufactureId(cursor.getInt(cursor.getColumnIndexOrThrow("ManufacturerId")));
        item.setDeviceName(cursor.getString(cursor.getColumnIndexOrThrow("DeviceName")));
    }
}
