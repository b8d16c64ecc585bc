/*
 * Row model for the ThincDeviceData table, linking a device MAC address to a JSON file path with
 * two long time values, LastSeen and TimeStamp. GetColumnValues and fetch convert between the
 * fields and the same four named columns, and fetch also reads Id from the key column. The class
 * is final, so these mappings cannot be overridden.
 */
package com.torneren.thirdpartysdk.thinc.sqlite;

import android.content.ContentValues;
import android.database.Cursor;

import com.zendeto.androidlelibrary.sqlite.SQLiteModel;

public final class SqLiteThincModel extends SQLiteModel<SqLiteThincModel> {
    private String deviceMacAddress;
    private String jSONFilePath;
    /**
     * Both times are plain longs with no unit fixed by this class, and unset values are stored as
     * 0.
     */
    private long lastSeen;
    private long timeStamp;

    public String getDeviceMacAddress() {
        return deviceMacAddress;
    }

    public void setDeviceMacAddress(String deviceMacAddress) {
        this.deviceMacAddress = deviceMacAddress;
    }


    public String getJSONFilePath() {
        return jSONFilePath;
    }

    public void setJSONFilePath(String jSONFilePath) {
        this.jSONFilePath = jSONFilePath;
    }

    public long getLastSeen() {
        return lastSeen;
    }

    public void setLastSeen(long lastSeen) {
        this.lastSeen = lastSeen;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    @Override
    protected ContentValues GetColumnValues() {
        // Id is not written here; fetch reads it back from the Id column that getKeyColumn names.
        ContentValues values = new ContentValues();
        values.put("DeviceMacAddress", deviceMacAddress);
        values.put("JSONFilePath", jSONFilePath);
        values.put("LastSeen", lastSeen);
        values.put("TimeStamp", timeStamp);

        return values;
    }

    @Override
    protected String getTableName() {
        return "ThincDeviceData";
    }

    @Override
    protected String getKeyColumn() {
        return "Id";
    }

    @Override
    protected SqLiteThincModel create() {
        return new SqLiteThincModel();
    }

    @Override
    protected void fetch(SqLiteThincModel thinc, Cursor cursor) {
        // getColumnIndexOrThrow throws IllegalArgumentException when the cursor lacks a column, so
        // any query feeding fetch must select Id and all four data columns.
        thinc.setId(cursor.getLong(cursor.getColumnIndexOrThrow("Id")));
        thinc.setDeviceMacAddress(cursor.getString(cursor.getColumnIndexOrThrow("DeviceMacAddress")));
        thinc.setJSONFilePath(cursor.getString(cursor.getColumnIndexOrThrow("JSONFilePath")));
        thinc.setLastSeen(cursor.getLong(cursor.getColumnIndexOrThrow("LastSeen")));
        thinc.setTimeStamp(cursor.getLong(cursor.getColumnIndexOrThrow("TimeStamp")));
    }
}
