/*
 * Holds one row of the GMC4V2ParameterData table and maps it both ways between fields and
 * gmc4v2-prefixed columns. Name, key, unit, min, max, group and value are all kept as text. The
 * overridden hooks give the SQLiteModel base the table, the gmc4v2Id key column, a factory and a
 * row reader. saveStatement writes the row through a caller-supplied statement, and
 * getGMC4V2GroupHeader lists the distinct groups. Failures are logged and never thrown.
 */
package com.zendeto.androidlelibrary.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.bugfender.sdk.MyBugfender;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class SqLiteGMC4V2ParameterModel extends SQLiteModel<SqLiteGMC4V2ParameterModel> implements Serializable {
    private static final String TAG = "SqLiteGMC4V2ParameterModel";

    /**
     * INSERT OR REPLACE replaces a conflicting row instead of failing. The eight placeholders are
     * bound by position in getSQLiteStatementValues, so the column order here and the bind order
     * there must stay in step.
     */
    public static final String SQL_QUERY = "INSERT OR REPLACE into GMC4V2ParameterData (" +
            "gmc4v2Name," +
            "gmc4v2Key," +
            "gmc4v2Unit," +
            "gmc4v2Min," +
            "gmc4v2Max," +
            "gmc4v2Group," +
            "gmc4v2Value," +
            "gmc4v2Id"
            + ") values (?, ?, ?, ?, ?, ?, ?, ?);";


    /**
     * The fields match the gmc4v2 columns one to one; min, max and value are text and must be
     * parsed for any numeric use.
     */
    private String name;
    private String key;
    private String unit;
    private String min;
    private String max;
    private String group;
    private String value;

    public SqLiteGMC4V2ParameterModel() {
    }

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



    @Override
    protected ContentValues GetColumnValues() {
        // Unlike the factory models, this map includes the inherited id under gmc4v2Id. The keys
        // are column names, so the put order is irrelevant.
        ContentValues values = new ContentValues();
        values.put("gmc4v2Id", id);
        values.put("gmc4v2Name", name);
        values.put("gmc4v2Key", key);
        values.put("gmc4v2Unit", unit);
        values.put("gmc4v2Min", min);
        values.put("gmc4v2Max", max);
        values.put("gmc4v2Group", group);
        values.put("gmc4v2Value", value);
        return values;
    }

    @Override
    protected String getTableName() {
        return "GMC4V2ParameterData";
    }

    @Override
    protected String getKeyColumn() {
        return "gmc4v2Id";
    }

    @Override
    protected SqLiteGMC4V2ParameterModel create() {
        return new SqLiteGMC4V2ParameterModel();
    }

    @Override
    protected void fetch(SqLiteGMC4V2ParameterModel model, Cursor cursor) {
        // getColumnIndexOrThrow throws IllegalArgumentException for any missing column, so the
        // cursor must select all eight gmc4v2 columns.
        model.setId(cursor.getInt(cursor.getColumnIndexOrThrow("gmc4v2Id")));
        model.setName(cursor.getString(cursor.getColumnIndexOrThrow("gmc4v2Name")));
        model.setKey(cursor.getString(cursor.getColumnIndexOrThrow("gmc4v2Key")));
        model.setUnit(cursor.getString(cursor.getColumnIndexOrThrow("gmc4v2Unit")));
        model.setMin(cursor.getString(cursor.getColumnIndexOrThrow("gmc4v2Min")));
        model.setMax(cursor.getString(cursor.getColumnIndexOrThrow("gmc4v2Max")));
        model.setGroup(cursor.getString(cursor.getColumnIndexOrThrow("gmc4v2Group")));
        model.setValue(cursor.getString(cursor.getColumnIndexOrThrow("gmc4v2Value")));
    }

    private SQLiteStatement getSQLiteStatementValues(SQLiteStatement sqLiteStatement) {

        // Positions 1 to 7 take the string fields in SQL_QUERY order and position 8 takes the id.
        // For example, group is bound to ?6 (gmc4v2Group). bindString rejects null, so every
        // string field must be set first.
        int count = 1;
        sqLiteStatement.bindString(count++, name);
        sqLiteStatement.bindString(count++, key);
        sqLiteStatement.bindString(count++, unit);
        sqLiteStatement.bindString(count++, min);
        sqLiteStatement.bindString(count++, max);
        sqLiteStatement.bindString(count++, group);
        sqLiteStatement.bindString(count++, value);
        sqLiteStatement.bindLong(count++,id);
        return sqLiteStatement;
    }

    /**
     * The statement must be compiled from SQL_QUERY. The lock is on this instance only, not on the
     * statement.
     */
    public synchronized void saveStatement(SQLiteStatement sqLiteStatement) {
        try {
            // executeInsert returns the inserted row id, or -1 on failure, and that value replaces
            // this model's id.
            long  id = this.getSQLiteStatementValues(sqLiteStatement).executeInsert();
            // Clearing the bindings lets the compiled statement be reused for the next model
            // without stale values.
            sqLiteStatement.clearBindings();
            setId(id);
        } catch(OutOfMemoryError e) {
            MyBugfender.Log.e(TAG,e);
        } catch (Exception e) {
            MyBugfender.Log.e(TAG,e);
        }

    }

    /**
     * A null context gives an empty list, and a failure partway through gives the groups read so
     * far; nothing is thrown to the caller.
     */
    public synchronized List<String> getGMC4V2GroupHeader(Context context)
    {
        List<String> headerList = new ArrayList<>();
        if (null != context) {
            try {
                SQLiteDatabase db = SQLiteHelper.getReadableDatabaseInstance(context);
                try {
                    String[] colums = new String[]{"gmc4v2Group"};

                    // The true flag makes the query DISTINCT, so stored groups X, Y, X return [X,
                    // Y] in whatever order SQLite yields, because there is no ORDER BY. On an
                    // empty table the loop never runs.
                    Cursor cursor = db.query(true, "GMC4V2ParameterData",
                            colums, null, null, null, null, null, null);

                    for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                        headerList.add(cursor.getString(cursor.getColumnIndex("gmc4v2Group")));
                    }
                    cursor.close();
                } catch(OutOfMemoryError e) {
                    MyBugfender.Log.e(TAG,e);
                } catch (Exception e) {
                    MyBugfender.Log.e(TAG,e);
                }
            }catch (Exception e)
            {
                MyBugfender.Log.e(TAG,e);
            }
        }
        return headerList;
    }

}
