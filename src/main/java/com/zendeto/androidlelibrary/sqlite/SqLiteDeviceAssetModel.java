/*
 * Maps a DeviceAsset row, a pair of serial-number strings, onto the SQLiteModel base with Id as
 * the key.
 */
package com.zendeto.androidlelibrary.sqlite;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * A link of an asset serial to a smart-device serial, kept until it is uploaded.
 */
public class SqLiteDeviceAssetModel extends SQLiteModel<SqLiteDeviceAssetModel> {

    private String assetSerialNo;
    private String smartDeviceSerialNo;

    public String getAssetSerialNo() {
        return assetSerialNo;
    }

    public void setAssetSerialNo(String assetSerialNo) {
        this.assetSerialNo = assetSerialNo;
    }

    public String getSmartDeviceSerialNo() {
        return smartDeviceSerialNo;
    }

    public void setSmartDeviceSerialNo(String smartDeviceSerialNo) {
        this.smartDeviceSerialNo = smartDeviceSerialNo;
    }

    @Override
    protected ContentValues GetColumnValues() {
        ContentValues values = new ContentValues();
        // Neither serial is unique in the DeviceAsset table, so inserting the same pair twice
        // stores two rows; only a known Id leads to replacement.
        values.put("AssetSerialNo", assetSerialNo);
        values.put("SmartDeviceSerialNo", smartDeviceSerialNo);
        return values;
    }

    @Override
    protected String getTableName() {
        return "DeviceAsset";
    }

    @Override
    protected String getKeyColumn() {
        return "Id";
    }

    @Override
    protected SqLiteDeviceAssetModel create() {
        // create gives query a fresh instance per row, so returned items never share state.
        return new SqLiteDeviceAssetModel();
    }

    @Override
    protected void fetch(SqLiteDeviceAssetModel item, Cursor cursor) {
        // getString returns null for NULL columns, so both serials may be null after fetch.
        item.setId(cursor.getLong(cursor.getColumnIndexOrThrow("Id")));
        item.assetSerialNo = cursor.getString(cursor.getColumnIndexOrThrow("AssetSerialNo"));
        item.smartDeviceSerialNo = cursor.getString(cursor.getColumnIndexOrThrow("SmartDeviceSerialNo"));
    }
}
