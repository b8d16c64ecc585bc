/*
 * Maps downloaded device data to the DeviceData table: GetColumnValues writes MacAddress and the
 * Data blob, and fetch reads them back, with the Id key, into an object from create().
 */
package com.zendeto.androidlelibrary.sqlite;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * Raw data (event log) downloaded from a device, kept until it is uploaded.
 */
public class SqLiteDeviceData extends SQLiteModel<SqLiteDeviceData> {

    private String macAddress;
    private byte[] data;

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    @Override
    protected ContentValues GetColumnValues() {
        ContentValues values = new ContentValues();
        values.put("MacAddress", macAddress);
        // The array goes in as a BLOB and a null array becomes SQL NULL; Id is not in the map.
        values.put("Data", data);
        return values;
    }

    @Override
    protected String getTableName() {
        return "DeviceData";
    }

    @Override
    protected String getKeyColumn() {
        return "Id";
    }

    @Override
    protected SqLiteDeviceData create() {
        return new SqLiteDeviceData();
    }

    @Override
    protected void fetch(SqLiteDeviceData item, Cursor cursor) {
        // getBlob returns the stored bytes, or null for a NULL column; a column name missing from
        // the cursor throws IllegalArgumentException.
        item.setId(cursor.getLong(cursor.getColumnIndexOrThrow("Id")));
        item.macAddress = cursor.getString(cursor.getColumnIndexOrThrow("MacAddress"));
        item.data = cursor.getBlob(cursor.getColumnIndexOrThrow("Data"));
    }
}
