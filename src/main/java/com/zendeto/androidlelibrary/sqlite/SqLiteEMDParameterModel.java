/*
 * Maps an EMD parameter to the SmartDeviceEMDParameters table, whose Id key holds the parameter
 * number. GetColumnValues holds only the name and the value, getValuesWithKey adds the key to that
 * map, and fetch reads all three back into an object from create().
 */
package com.zendeto.androidlelibrary.sqlite;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * An EMD controller parameter: its id (the key, as the device numbers it), name and value text.
 */
public class SqLiteEMDParameterModel extends SQLiteModel<SqLiteEMDParameterModel> {

    private String parameterName;
    private String parameterValue;

    public String getParameterName() {
        return parameterName;
    }

    public void setParameterName(String parameterName) {
        this.parameterName = parameterName;
    }

    public String getParameterValue() {
        return parameterValue;
    }

    public void setParameterValue(String parameterValue) {
        this.parameterValue = parameterValue;
    }

    @Override
    protected ContentValues GetColumnValues() {
        ContentValues values = new ContentValues();
        values.put("ParameterName", parameterName);
        values.put("ParameterValue", parameterValue);
        return values;
    }

    /** The key is the device's parameter number, so parameter 0 (Serial Number) is stored as 0. */
    @Override
    protected ContentValues getValuesWithKey() {
        // The key is added after the plain columns, so with id 12 the map has three entries and
        // its Id is 12; GetColumnValues itself stays keyless.
        ContentValues values = GetColumnValues();
        values.put(getKeyColumn(), id);
        return values;
    }

    @Override
    protected String getTableName() {
        return "SmartDeviceEMDParameters";
    }

    @Override
    protected String getKeyColumn() {
        return "Id";
    }

    @Override
    protected SqLiteEMDParameterModel create() {
        return new SqLiteEMDParameterModel();
    }

    @Override
    protected void fetch(SqLiteEMDParameterModel item, Cursor cursor) {
        // The name and value strings come back null when their column is NULL; a missing column
        // throws IllegalArgumentException.
        item.setId(cursor.getLong(cursor.getColumnIndexOrThrow("Id")));
        item.parameterName = cursor.getString(cursor.getColumnIndexOrThrow("ParameterName"));
        item.parameterValue = cursor.getString(cursor.getColumnIndexOrThrow("ParameterValue"));
    }
}
