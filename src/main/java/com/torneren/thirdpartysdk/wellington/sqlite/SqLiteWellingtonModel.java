/*
 * Each row of WellingtonDeviceData is one saved download, written by WellingtonUtils.saveDownload
 * and read back through the SQLiteModel base, which uses GetColumnValues for writes and fetch for
 * reads. As saveDownload sets them, LastSeen holds seconds and TimeStamp milliseconds, both stored
 * as long columns.
 */
package com.torneren.thirdpartysdk.wellington.sqlite;

import android.content.ContentValues;
import android.database.Cursor;

import com.zendeto.androidlelibrary.sqlite.SQLiteModel;

/**
 * One row of table WellingtonDeviceData, linking a device MAC address to its JSON file path, with key
 * column Id.
 */
public final class SqLiteWellingtonModel extends SQLiteModel<SqLiteWellingtonModel> {
    /**
     * Trimmed by saveDownload before it is stored, so lookups should compare trimmed addresses.
     */
    private String deviceMacAddress;
    private String jSONFilePath;
    /**
     * Seconds since the epoch when written by saveDownload, e.g. 1500 for a save at 1500000 ms.
     */
    private long lastSeen;
    /**
     * Milliseconds since the epoch, from a second clock read in saveDownload, so it can differ
     * slightly from lastSeen × 1000.
     */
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
        ContentValues values = new ContentValues();
        // These names must match the ones read in fetch.
        values.put("DeviceMacAddress", deviceMacAddress);
        values.put("JSONFilePath", jSONFilePath);
        values.put("LastSeen", lastSeen);
        values.put("TimeStamp", timeStamp);

        return values;
    }

    @Override
    protected String getTableName() {
        return "WellingtonDeviceData";
    }

    @Override
    protected String getKeyColumn() {
        return "Id";
    }

    @Override
    protected SqLiteWellingtonModel create() {
        // Returns a blank row for fetch to fill.
        return new SqLiteWellingtonModel();
    }

    @Override
    protected void fetch(SqLiteWellingtonModel item, Cursor cursor) {
        // Id is read back here but never written by GetColumnValues. The cursor must still include
        // it, or getColumnIndexOrThrow throws.
        item.setId(cursor.getLong(cursor.getColumnIndexOrThrow("Id")));
        item.setDeviceMacAddress(cursor.getString(cursor.getColumnIndexOrThrow("DeviceMacAddress")));
        item.setJSONFilePath(cursor.getString(cursor.getColumnIndexOrThrow("JSONFilePath")));
        item.setLastSeen(cursor.getLong(cursor.getColumnIndexOrThrow("LastSeen")));
        item.setTimeStamp(cursor.getLong(cursor.getColumnIndexOrThrow("TimeStamp")));
    }
}
