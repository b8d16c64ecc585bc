/*
 * Maps one device command to a row of the DeviceCommand table and back: GetColumnValues turns the
 * fields into a ContentValues map, fetch fills an object from create() with the cursor's current
 * row, and getTableName and getKeyColumn name the table and its Id key. Two helpers work on the
 * table directly through SQLiteHelper. One reads the largest SmartDeviceCommandId. The other
 * rewrites the rows matched by that id rather than by Id. Both log any exception and return 0, so
 * a 0 can mean an empty table, no matching row or a failure.
 */
package com.zendeto.androidlelibrary.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.util.Log;

/**
 * A remote command the server queued for a device (SmartDeviceCommandId), or one the app ran itself
 * (id 0), with its bytes and, once run, its result.
 */
public class SqLiteDeviceCommand extends SQLiteModel<SqLiteDeviceCommand> {

    private int smartDeviceCommandId;
    private int smartDeviceTypeCommandId;
    private String macAddress;
    /**
     * Stored as a BLOB and read back with getBlob; a null array goes in as SQL NULL and comes back
     * null.
     */
    private byte[] commandBytes;
    private String value;
    private String result;
    private boolean isSuccess;
    private long executedAt;
    private int modifiedByUserId;
    /**
     * Kept only in memory: GetColumnValues never writes it and fetch leaves it as the item already
     * had it.
     */
    private boolean dbRecordUpdate;

    public int getSmartDeviceCommandId() {
        return smartDeviceCommandId;
    }

    public void setSmartDeviceCommandId(int smartDeviceCommandId) {
        this.smartDeviceCommandId = smartDeviceCommandId;
    }

    public int getSmartDeviceTypeCommandId() {
        return smartDeviceTypeCommandId;
    }

    public void setSmartDeviceTypeCommandId(int smartDeviceTypeCommandId) {
        this.smartDeviceTypeCommandId = smartDeviceTypeCommandId;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public byte[] getCommandBytes() {
        return commandBytes;
    }

    public void setCommandBytes(byte[] commandBytes) {
        this.commandBytes = commandBytes;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public boolean getIsSuccess() {
        return isSuccess;
    }

    public void setIsSuccess(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }

    public long getExecutedAt() {
        return executedAt;
    }

    public void setExecutedAt(long executedAt) {
        this.executedAt = executedAt;
    }

    public int getModifiedByUserId() {
        return modifiedByUserId;
    }

    public void setModifiedByUserId(int modifiedByUserId) {
        this.modifiedByUserId = modifiedByUserId;
    }

    public boolean isDBRecordUpdate() {
        return dbRecordUpdate;
    }

    public void setDBRecordUpdate(boolean dBRecordUpdate) {
        this.dbRecordUpdate = dBRecordUpdate;
    }

    @Override
    protected ContentValues GetColumnValues() {
        // Id is left out, so the map carries no key. isSuccess goes in as a Boolean, which SQLite
        // keeps as 1 or 0.
        ContentValues values = new ContentValues();
        values.put("SmartDeviceCommandId", smartDeviceCommandId);
        values.put("SmartDeviceTypeCommandId", smartDeviceTypeCommandId);
        values.put("MacAddress", macAddress);
        values.put("CommandBytes", commandBytes);
        values.put("Value", value);
        values.put("Result", result);
        values.put("IsSuccess", isSuccess);
        values.put("ExecutedAt", executedAt);
        values.put("ModifiedByUserId", modifiedByUserId);
        return values;
    }

    @Override
    protected String getTableName() {
        return "DeviceCommand";
    }

    @Override
    protected String getKeyColumn() {
        return "Id";
    }

    @Override
    protected SqLiteDeviceCommand create() {
        return new SqLiteDeviceCommand();
    }

    @Override
    protected void fetch(SqLiteDeviceCommand item, Cursor cursor) {
        // Columns are looked up by name, so a missing column throws IllegalArgumentException
        // rather than reading a wrong index. IsSuccess is true only when the stored integer is
        // exactly 1: true is written as 1 and reads back true, while 0 or NULL reads back false.
        item.setId(cursor.getLong(cursor.getColumnIndexOrThrow("Id")));
        item.smartDeviceCommandId = cursor.getInt(cursor.getColumnIndexOrThrow("SmartDeviceCommandId"));
        item.smartDeviceTypeCommandId = cursor.getInt(cursor.getColumnIndexOrThrow("SmartDeviceTypeCommandId"));
        item.macAddress = cursor.getString(cursor.getColumnIndexOrThrow("MacAddress"));
        item.commandBytes = cursor.getBlob(cursor.getColumnIndexOrThrow("CommandBytes"));
        item.value = cursor.getString(cursor.getColumnIndexOrThrow("Value"));
        item.result = cursor.getString(cursor.getColumnIndexOrThrow("Result"));
        item.isSuccess = cursor.getInt(cursor.getColumnIndexOrThrow("IsSuccess")) == 1;
        item.executedAt = cursor.getLong(cursor.getColumnIndexOrThrow("ExecutedAt"));
        item.modifiedByUserId = cursor.getInt(cursor.getColumnIndexOrThrow("ModifiedByUserId"));
    }

    /**
     * The highest SmartDeviceCommandId stored, 0 when there is none.
     */
    public long getMAXSmartDeviceCommandId(Context context) {
        try {
            // MAX over no rows is NULL, which COALESCE turns into 0; with stored ids 4, 9 and 0
            // the query returns 9. longForQuery reads the first column of the single result row.
            return DatabaseUtils.longForQuery(SQLiteHelper.getReadableDatabaseInstance(context),
                    "SELECT COALESCE(MAX(SmartDeviceCommandId), 0) FROM DeviceCommand", null);
        } catch (Exception e) {
            // Any failure, including opening the database, is logged and reported as 0, the same
            // value an empty table gives.
            Log.e("SqLiteDeviceCommand", "getMAXSmartDeviceCommandId", e);
            return 0;
        }
    }

    /**
     * Writes this command's columns to the row with that SmartDeviceCommandId.
     */
    public int updateRecord(Context context, int smartDeviceCommandId) {
        try {
            // update returns the number of rows changed. Rows are chosen by the argument, but the
            // values written include this object's own smartDeviceCommandId field, so a row
            // matched with argument 7 ends up with whatever id the field holds. With argument 0,
            // every stored row with id 0 is rewritten.
            return SQLiteHelper.getWritableDatabaseInstance(context).update(getTableName(), GetColumnValues(),
                    "SmartDeviceCommandId = ?", new String[]{String.valueOf(smartDeviceCommandId)});
        } catch (Exception e) {
            Log.e("SqLiteDeviceCommand", "updateRecord", e);
            return 0;
        }
    }
}
