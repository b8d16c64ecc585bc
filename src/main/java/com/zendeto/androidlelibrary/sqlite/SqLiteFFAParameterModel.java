/*
 * Maps one entry of the FFA parameter sheet to the FFAParameterData table, whose columns all carry
 * an ffa prefix and whose key is ffaId. GetColumnValues writes the eight text fields without the
 * key. fetch reads those fields and the key back into an object from create(). The class also
 * implements Serializable.
 */
package com.zendeto.androidlelibrary.sqlite;

import android.content.ContentValues;
import android.database.Cursor;

import java.io.Serializable;

/**
 * A parameter of the FFA controller parameter sheet (as FDEParameterData for FDE): name, key, unit,
 * limits, group, value and the device-type filter, all text.
 */
public class SqLiteFFAParameterModel extends SQLiteModel<SqLiteFFAParameterModel> implements Serializable {

    private String name;
    /**
     * Text written to ffaKey; it is separate from the row key ffaId that fetch passes to setId.
     */
    private String key;
    private String unit;
    /**
     * min and max are held as text, as the table stores them, so a string comparison puts "10"
     * before "9"; parse them before comparing them as numbers.
     */
    private String min;
    private String max;
    private String group;
    private String value;
    private String filter;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getMin() {
        return min;
    }

    public void setMin(String min) {
        this.min = min;
    }

    public String getMax() {
        return max;
    }

    public void setMax(String max) {
        this.max = max;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getFilter() {
        return filter;
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }

    @Override
    protected ContentValues GetColumnValues() {
        // Each column name is the field name with an ffa prefix, so renaming a field means
        // changing this map and fetch together.
        ContentValues values = new ContentValues();
        values.put("ffaName", name);
        values.put("ffaKey", key);
        values.put("ffaUnit", unit);
        values.put("ffaMin", min);
        values.put("ffaMax", max);
        values.put("ffaGroup", group);
        values.put("ffaValue", value);
        values.put("ffaFilter", filter);
        return values;
    }

    @Override
    protected String getTableName() {
        return "FFAParameterData";
    }

    @Override
    protected String getKeyColumn() {
        return "ffaId";
    }

    @Override
    protected SqLiteFFAParameterModel create() {
        return new SqLiteFFAParameterModel();
    }

    @Override
    protected void fetch(SqLiteFFAParameterModel item, Cursor cursor) {
        // The key is read from ffaId, not from Id as in the other tables. Each getString returns
        // null for a NULL column.
        item.setId(cursor.getLong(cursor.getColumnIndexOrThrow("ffaId")));
        item.name = cursor.getString(cursor.getColumnIndexOrThrow("ffaName"));
        item.key = cursor.getString(cursor.getColumnIndexOrThrow("ffaKey"));
        item.unit = cursor.getString(cursor.getColumnIndexOrThrow("ffaUnit"));
        item.min = cursor.getString(cursor.getColumnIndexOrThrow("ffaMin"));
        item.max = cursor.getString(cursor.getColumnIndexOrThrow("ffaMax"));
        item.group = cursor.getString(cursor.getColumnIndexOrThrow("ffaGroup"));
        item.value = cursor.getString(cursor.getColumnIndexOrThrow("ffaValue"));
        item.filter = cursor.getString(cursor.getColumnIndexOrThrow("ffaFilter"));
    }
}
