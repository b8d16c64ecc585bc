/*
 * Keeps the firmware versions last read from one device in the SmartDeviceFirmwareDetails table.
 * GetColumnValues and fetch map the four columns both ways, with Id as the key. update rewrites
 * the rows chosen by DeviceMacAddress instead of by Id, and it logs any exception and returns 0.
 */
package com.zendeto.androidlelibrary.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

/**
 * The firmware versions last read from a device and whether they were reported to the server
 * (isFWUploaded 1).
 */
public class SqLiteSmartDeviceFirmwareDetailsModel extends SQLiteModel<SqLiteSmartDeviceFirmwareDetailsModel> {

    private String deviceMacAddress;
    private String firmwareVersion;
    private String stmFirmwareVersion;
    /**
     * An int column read with getInt, so a NULL value comes back as 0.
     */
    private int isFwUploaded;

    public String getDeviceMacAddress() {
        return deviceMacAddress;
    }

    public void setDeviceMacAddress(String deviceMacAddress) {
        this.deviceMacAddress = deviceMacAddress;
    }

    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    public void setFirmwareVersion(String firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }

    public String getStmFirmwareVersion() {
        return stmFirmwareVersion;
    }

    public void setStmFirmwareVersion(String stmFirmwareVersion) {
        this.stmFirmwareVersion = stmFirmwareVersion;
    }

    public int getIsFwUploaded() {
        return isFwUploaded;
    }

    public void setIsFwUploaded(int isFwUploaded) {
        this.isFwUploaded = isFwUploaded;
    }

    @Override
    protected ContentValues GetColumnValues() {
        ContentValues values = new ContentValues();
        values.put("DeviceMacAddress", deviceMacAddress);
        values.put("FirmwareVersion", firmwareVersion);
        values.put("StmFirmwareVersion", stmFirmwareVersion);
        // The column is spelled isFWUploaded while the field is isFwUploaded; Id is left out of
        // the map.
        values.put("isFWUploaded", isFwUploaded);
        return values;
    }

    @Override
    protected String getTableName() {
        return "SmartDeviceFirmwareDetails";
    }

    @Override
    protected String getKeyColumn() {
        return "Id";
    }

    @Override
    protected SqLiteSmartDeviceFirmwareDetailsModel create() {
        return new SqLiteSmartDeviceFirmwareDetailsModel();
    }

    @Override
    protected void fetch(SqLiteSmartDeviceFirmwareDetailsModel item, Cursor cursor) {
        item.setId(cursor.getLong(cursor.getColumnIndexOrThrow("Id")));
        item.deviceMacAddress = cursor.getString(cursor.getColumnIndexOrThrow("DeviceMacAddress"));
        item.firmwareVersion = cursor.getString(cursor.getColumnIndexOrThrow("FirmwareVersion"));
        item.stmFirmwareVersion = cursor.getString(cursor.getColumnIndexOrThrow("StmFirmwareVersion"));
        item.isFwUploaded = cursor.getInt(cursor.getColumnIndexOrThrow("isFWUploaded"));
    }

    /**
     * Writes this row's columns to the row of that device.
     */
    public int update(Context context, String deviceMacAddress) {
        try {
            // update returns the number of rows changed, 0 when no row has that address. The
            // values written include this object's deviceMacAddress field, so a matched row takes
            // that field's address even when it differs from the argument. A null argument cannot
            // be bound and throws; the exception is caught below and the method returns 0.
            return SQLiteHelper.getWritableDatabaseInstance(context).update(getTableName(), GetColumnValues(),
                    "DeviceMacAddress = ?", new String[]{deviceMacAddress});
        } catch (Exception e) {
            Log.e("SqLiteSmartDeviceFirmwareDetailsModel", "update", e);
            return 0;
        }
    }
}
