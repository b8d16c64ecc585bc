/*
 * Maps a raw byte payload and the MAC address it belongs to onto the ImberaHubData table.
 * GetColumnValues writes the Data and MacAddress columns, and fetch reads them back together with
 * the Id key.
 */
package com.zendeto.androidlelibrary.sqlite;

import android.content.ContentValues;
import android.database.Cursor;

public class SqLiteImberaDeviceData extends SQLiteModel<SqLiteImberaDeviceData>
{
    private byte[] data;
    private String macAddress;

    public String getMacAddress()
    {
        return macAddress;
    }

    public void setMacAddress(String macAddress)
    {
        this.macAddress = macAddress;
    }

    /**
     * Returns the stored array itself, not a copy, so changes the caller makes show up in this
     * instance and in any later write.
     */
    public byte[] getData()
    {
        return data;
    }

    public void setData(byte[] data)
    {
        this.data = data;
    }

    @Override
    protected ContentValues GetColumnValues()
    {
        ContentValues columnValues = new ContentValues();
        // The byte array is put as a blob and read back by fetch with getBlob.
        columnValues.put("Data", data);
        columnValues.put("MacAddress", macAddress);
        return columnValues;
    }

    @Override
    protected String getTableName()
    {
        return "ImberaHubData";
    }

    @Override
    protected String getKeyColumn()
    {
        return "Id";
    }

    @Override
    protected SqLiteImberaDeviceData create()
    {
        return new SqLiteImberaDeviceData();
    }

    @Override
    protected void fetch(SqLiteImberaDeviceData item, Cursor cursor)
    {
        item.setId(cursor.getInt(cursor.getColumnIndexOrThrow("Id")));
        item.setData(cursor.getBlob(cursor.getColumnIndexOrThrow("Data")));
        item.setMacAddress(cursor.getString(cursor.getColumnIndexOrThrow("MacAddress")));
    }
}
