/*
 * Maps one row of the Asset table, an integer asset number paired with a serial string, onto the
 * SQLiteModel base with Id as the key.
 */
package com.zendeto.androidlelibrary.sqlite;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * An asset as the device-data download lists it.
 */
public class SqLiteAssetModel extends SQLiteModel<SqLiteAssetModel> {

    private int assetId;
    private String serialNumber;

    public int getAssetId() {
        return assetId;
    }

    public void setAssetId(int assetId) {
        this.assetId = assetId;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    @Override
    protected ContentValues GetColumnValues() {
        ContentValues values = new ContentValues();
        // Keys must name columns of the Asset CREATE statement; an unknown name makes insert or
        // update fail and return -1 or 0.
        values.put("AssetId", assetId);
        values.put("SerialNumber", serialNumber);
        return values;
    }

    @Override
    protected String getTableName() {
        return "Asset";
    }

    @Override
    protected String getKeyColumn() {
        return "Id";
    }

    @Override
    protected SqLiteAssetModel create() {
        return new SqLiteAssetModel();
    }

    @Override
    protected void fetch(SqLiteAssetModel item, Cursor cursor) {
        // getColumnIndexOrThrow throws on a missing column, which query catches and logs, ending
        // the list at the rows read so far.
        item.setId(cursor.getLong(cursor.getColumnIndexOrThrow("Id")));
        item.assetId = cursor.getInt(cursor.getColumnIndexOrThrow("AssetId"));
        item.serialNumber = cursor.getString(cursor.getColumnIndexOrThrow("SerialNumber"));
    }
}
