/*
 * Maps one row of the NexoDeviceData table to an object for the SQLiteModel base class, in the
 * same way as the Elstat model but without the encryption flag. GetColumnValues gives the four
 * data columns, and fetch rebuilds an instance from a cursor row, Id included.
 */
package com.torneren.thirdpartysdk.nexo.sqlite;

import android.content.ContentValues;
import android.database.Cursor;

import com.zendeto.androidlelibrary.sqlite.SQLiteModel;

public class SQLiteNexoModel extends SQLiteModel<SQLiteNexoModel> {
    private String deviceName = null;
    private String jsonFilePath = null;
    /**
     * Both timestamps are primitive longs, so an unset value is written as 0, not null.
     */
    private long lastSeen;
    private long timeStamp;

    public SQLiteNexoModel() {
        ;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getJsonFilePath() {
        return jsonFilePath;
    }

    public void setJsonFilePath(String jsonFilePath) {
        this.jsonFilePath = jsonFilePath;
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
        final ContentValues contentValues = new ContentValues();

        // Values are taken through the getters, which here just return the fields.
        contentValues.put("DeviceName", this.getDeviceName());
        contentValues.put("JSONFilePath", this.getJsonFilePath());
        contentValues.put("LastSeen", this.getLastSeen());
        contentValues.put("TimeStamp", this.getTimeStamp());

        return contentValues;
    }

    @Override
    protected String getTableName() {
        return "NexoDeviceData";
    }

    @Override
    protected String getKeyColumn() {
        return "Id";
    }

    @Override
    protected SQLiteNexoModel create() {
        return new SQLiteNexoModel();
    }

    @Override
    protected void fetch(SQLiteNexoModel sqLiteNexoModel, Cursor cursor) {
        // getColumnIndex returns -1 for an absent column instead of throwing as in the Elstat
        // model, so names here must match the schema exactly.
        sqLiteNexoModel.setId(cursor.getLong(cursor.getColumnIndex("Id")));
        sqLiteNexoModel.setDeviceName(cursor.getString(cursor.getColumnIndex("DeviceName")));
        sqLiteNexoModel.setJsonFilePath(cursor.getString(cursor.getColumnIndex("JSONFilePath")));
        sqLiteNexoModel.setLastSeen(cursor.getLong(cursor.getColumnIndex("LastSeen")));
        sqLiteNexoModel.setTimeStamp(cursor.getLong(cursor.getColumnIndex("TimeStamp")));
    }
}
