/*
 * Maps one row of the ElstatDeviceData table to an object for the SQLiteModel base class.
 * GetColumnValues returns the five data columns as ContentValues, leaving out the Id key. fetch
 * fills an instance made by create() from the current cursor row, Id included. getTableName and
 * getKeyColumn name the table and its key column for the base class.
 */
package com.torneren.thirdpartysdk.nexo.sqlite;

import android.content.ContentValues;
import android.database.Cursor;

import com.zendeto.androidlelibrary.sqlite.SQLiteModel;

public class SQLiteElstatModel extends SQLiteModel<SQLiteElstatModel> {
    private String deviceName = null;
    private String jsonFilePath = null;
    /**
     * Primitive longs default to 0, so an unset value is stored as 0 rather than null.
     */
    private long lastSeen;
    private long timeStamp;
    /**
     * Integer flag column: 0 by default, and YES_ISUNENCRYPTED (1) marks the row as set.
     */
    private int isUnEncrypted = 0;

    public static final int YES_ISUNENCRYPTED = 1;

    public SQLiteElstatModel() {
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

    public int getIsUnEncrypted() { return isUnEncrypted; }

    public void setIsUnEncrypted(int isUnEncrypted) { this.isUnEncrypted = isUnEncrypted; }

    @Override
    protected ContentValues GetColumnValues() {
        final ContentValues contentValues = new ContentValues();

        // These column names must match those read in fetch, or a written value can't be read
        // back.
        contentValues.put("DeviceName", deviceName);
        contentValues.put("JSONFilePath", jsonFilePath);
        contentValues.put("LastSeen", lastSeen);
        contentValues.put("TimeStamp", timeStamp);
        contentValues.put("isUnEncrypted", isUnEncrypted);

        return contentValues;
    }

    @Override
    protected String getTableName() {
        return "ElstatDeviceData";
    }

    @Override
    protected String getKeyColumn() {
        return "Id";
    }

    @Override
    protected SQLiteElstatModel create() {
        return new SQLiteElstatModel();
    }

    @Override
    protected void fetch(SQLiteElstatModel sqLiteElstatModel, final Cursor cursor) {
        // getColumnIndexOrThrow throws IllegalArgumentException when a column is missing, so a
        // schema mismatch fails here.
        sqLiteElstatModel.setId(cursor.getLong(cursor.getColumnIndexOrThrow("Id")));
        sqLiteElstatModel.setDeviceName(cursor.getString(cursor.getColumnIndexOrThrow("DeviceName")));
        sqLiteElstatModel.setJsonFilePath(cursor.getString(cursor.getColumnIndexOrThrow("JSONFilePath")));
        sqLiteElstatModel.setLastSeen(cursor.getLong(cursor.getColumnIndexOrThrow("LastSeen")));
        sqLiteElstatModel.setTimeStamp(cursor.getLong(cursor.getColumnIndexOrThrow("TimeStamp")));
        // The flag is read back as a plain int, so values other than 0 and 1 pass through
        // unchanged.
        sqLiteElstatModel.setIsUnEncrypted(cursor.getInt(cursor.getColumnIndexOrThrow("isUnEncrypted")));
    }
}
