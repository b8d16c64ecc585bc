/*
 * Maps one device's data record, its MAC address, JSON file path, times and last event time, to
 * and from a row of the BrivotecDeviceData table. GetColumnValues writes the fields under column
 * names and fetch reads the same columns back from a cursor row, adding Id.
 */
package com.torneren.thirdpartysdk.brivotec.sqlite;

import android.content.ContentValues;
import android.database.Cursor;

import com.zendeto.androidlelibrary.sqlite.SQLiteModel;

/**
 * Row of table BrivotecDeviceData keyed by Id. The column names in GetColumnValues and fetch must
 * stay the same.
 */
public final class SqLiteBrivotecModel extends SQLiteModel<SqLiteBrivotecModel> {

    private String deviceMacAddress;

    private String jSONFilePath;

    /**
     * Stored as an integer column, unlike the text seen times of SqLiteBrivotecDevicePingModel; 0
     * until set.
     */
    private long lastSeen;

    private long timeStamp;

    /**
     * Kept as text, so no time parsing happens in this class.
     */
    private String lastRecordEventTime;

    public String getDeviceMacAddress()
    {
        return deviceMacAddress;
    }

    public void setDeviceMacAddress(String deviceMacAddress)
    {
        this.deviceMacAddress = deviceMacAddress;
    }

    public String getJSONFilePath()
    {
        return jSONFilePath;
    }

    public void setJSONFilePath(String jSONFilePath)
    {
        this.jSONFilePath = jSONFilePath;
    }

    public long getLastSeen()
    {
        return lastSeen;
    }

    public void setLastSeen(long lastSeen)
    {
        this.lastSeen = lastSeen;
    }

    public long getTimeStamp()
    {
        return  timeStamp;
    }

    public void setTimeStamp(long timeStamp)
    {
        this.timeStamp = timeStamp;
    }

    public String getLastRecordEventTime()
    {
        return lastRecordEventTime;
    }

    public void setLastRecordEventTime(String lastRecordEventTime)
    {
        this.lastRecordEventTime = lastRecordEventTime;
    }

    /**
     * Id is not put in the values, so the key column is not written from here.
     */
    @Override
    protected ContentValues GetColumnValues()
    {
        ContentValues values = new ContentValues();

        values.put("DeviceMacAddress", this.deviceMacAddress);
        values.put("JSONFilePath", this.jSONFilePath);
        values.put("LastSeen", this.lastSeen);
        values.put("TimeStamp", this.timeStamp);
        values.put("LastRecordEventTime", this.lastRecordEventTime);

        return values;
    }

    @Override
    protected String getTableName()
    {
        return "BrivotecDeviceData";
    }

    @Override
    protected String getKeyColumn()
    {
        return "Id";
    }

    @Override
    protected SqLiteBrivotecModel create()
    {
        return new SqLiteBrivotecModel();
    }

    /**
     * The cursor must already be on a row; getColumnIndexOrThrow throws if a column is missing,
     * and the long getters must match the integer columns written by GetColumnValues.
     */
    @Override
    protected void fetch(SqLiteBrivotecModel model, Cursor cursor)
    {
        model.setId(cursor.getLong(cursor.getColumnIndexOrThrow("Id")));
        model.setDeviceMacAddress(cursor.getString(cursor.getColumnIndexOrThrow("DeviceMacAddress")));
        model.setJSONFilePath(cursor.getString(cursor.getColumnIndexOrThrow("JSONFilePath")));
        model.setLastSeen(cursor.getLong(cursor.getColumnIndexOrThrow("LastSeen")));
        model.setTimeStamp(cursor.getLong(cursor.getColumnIndexOrThrow("TimeStamp")));
        model.setLastRecordEventTime(cursor.getString(cursor.getColumnIndexOrThrow("LastRecordEventTime")));
    }
}
