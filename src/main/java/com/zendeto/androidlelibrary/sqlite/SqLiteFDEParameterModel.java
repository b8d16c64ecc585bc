/*
 * Holds one row of the FDEParameterData table and maps it in both directions between fields and
 * columns; name, key, unit, min, max, group and value are all kept as text. The overridden hooks
 * give the generic SQLiteModel base the table, the fdeId key column, a factory and a row reader.
 * saveStatement writes the row through a compiled statement that the caller provides. The two
 * getFDEGroupHeader methods read the distinct fdeGroup values, either for the whole table or under
 * a caller's filter. Database failures are logged, and the caller gets an empty or partial list
 * instead of an exception.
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

public final class SqLiteFDEParameterModel extends SQLiteModel<SqLiteFDEParameterModel> implements Serializable {
    private static final String TAG = "SqLiteFFAParameterModel";

    /**
     * Because of INSERT OR REPLACE, a row that conflicts with an existing one replaces it instead
     * of making the insert fail. The eight placeholders are bound by position in
     * getSQLiteStatementValues, so the column order here and the bind order there must change
     * together.
     */
    public static final String SQL_QUERY = "INSERT OR REPLACE into FDEParameterData (" +
            "fdeName," +
            "fdeKey," +
            "fdeUnit," +
            "fdeMin," +
            "fdeMax," +
            "fdeGroup," +
            "fdeValue," +
            "fdeId"
            + ") values (?, ?, ?, ?, ?, ?, ?, ?);";


    /**
     * The fields match the fde-prefixed columns one to one; min, max and value are text, not
     * numbers, so any arithmetic has to parse them first.
     */
    private String name;
    private String key;
    private String unit;
    private String min;
    private String max;
    private String group;
    private String value;

    public SqLiteFDEParameterModel() {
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
        // Unlike the factory models, this map also carries the inherited id under fdeId. Its keys
        // are column names, so the order of the puts does not matter.
        ContentValues values = new ContentValues();
        values.put("fdeId", id);
        values.put("fdeName", name);
        values.put("fdeKey", key);
        values.put("fdeUnit", unit);
        values.put("fdeMin", min);
        values.put("fdeMax", max);
        values.put("fdeGroup", group);
        values.put("fdeValue", value);
        return values;
    }

    @Override
    protected String getTableName() {
        return "FDEParameterData";
    }

    @Override
    protected String getKeyColumn() {
        return "fdeId";
    }

    @Override
    protected SqLiteFDEParameterModel create() {
        return new SqLiteFDEParameterModel();
    }

    @Override
    protected void fetch(SqLiteFDEParameterModel model, Cursor cursor) {
        // getColumnIndexOrThrow throws IllegalArgumentException when the cursor lacks a column, so
        // the query that feeds fetch must select all eight fde columns.
        model.setId(cursor.getInt(cursor.getColumnIndexOrThrow("fdeId")));
        model.setName(cursor.getString(cursor.getColumnIndexOrThrow("fdeName")));
        model.setKey(cursor.getString(cursor.getColumnIndexOrThrow("fdeKey")));
        model.setUnit(cursor.getString(cursor.getColumnIndexOrThrow("fdeUnit")));
        model.setMin(cursor.getString(cursor.getColumnIndexOrThrow("fdeMin")));
        model.setMax(cursor.getString(cursor.getColumnIndexOrThrow("fdeMax")));
        model.setGroup(cursor.getString(cursor.getColumnIndexOrThrow("fdeGroup")));
        model.setValue(cursor.getString(cursor.getColumnIndexOrThrow("fdeValue")));
    }

    private SQLiteStatement getSQLiteStatementValues(SQLiteStatement sqLiteStatement) {

        // The bind order follows SQL_QUERY: positions 1 to 7 take the seven string fields and
        // position 8 takes the id. For example, name is bound to ?1 (fdeName) and id to ?8
        // (fdeId). bindString rejects null with IllegalArgumentException, so every string field
        // must be set before saving.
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
     * The statement passed in must be compiled from SQL_QUERY. synchronized locks only this
     * instance, not the statement, which several models may share.
     */
    public synchronized void saveStatement(SQLiteStatement sqLiteStatement) {
        try {
            // executeInsert returns the row id of the inserted row, or -1 when the insert fails,
            // and that value becomes this model's id.
            long  id = this.getSQLiteStatementValues(sqLiteStatement).executeInsert();
            // Clearing the bindings lets the same compiled statement be reused for the next model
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
     * A null context returns an empty list. A failure partway through returns the groups read so
     * far; the method never throws to the caller.
     */
    public synchronized List<String> getFDEGroupHeader(Context context)
    {
        List<String> headerList = new ArrayList<>();
        if (null != context) {
            try {
                SQLiteDatabase db = SQLiteHelper.getReadableDatabaseInstance(context);
                try {
                    String[] colums = new String[]{"fdeGroup"};

                    // The leading true makes this a SELECT DISTINCT, so stored groups A, A, B come
                    // back as [A, B]. A null group counts as one distinct value. With no ORDER BY,
                    // the order is whatever SQLite yields.
                    Cursor cursor = db.query(true, "FDEParameterData",
                            colums, null, null, null, null, null, null);

                    // On an empty result moveToFirst leaves the cursor after the last row, so the
                    // loop body never runs.
                    for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                        headerList.add(cursor.getString(cursor.getColumnIndex("fdeGroup")));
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



    /**
     * selectionCriteria is a WHERE clause without the keyword, and its ? placeholders are filled
     * from whereArgs in order. Passing null for both gives the same rows as the one-argument
     * version.
     */
    public synchronized List<String> getFDEGroupHeader(Context context,String selectionCriteria, String[] whereArgs)
    {
        List<String> headerList = new ArrayList<>();
        if (null != context) {
            try {

                SQLiteDatabase db = SQLiteHelper.getReadableDatabaseInstance(context);
                try {
                    String[] colums = new String[]{"fdeGroup"};
                    Cursor cursor = db.query(true, "FDEParameterData",
                            colums, selectionCriteria, whereArgs, null, null, null, null);
                    // Guarding with moveToFirst lets an empty result skip the do-while; otherwise
                    // the loop would read a row before checking whether one exists.
                    if (cursor != null && cursor.moveToFirst()) {
                        do {
                            headerList.add(cursor.getString(cursor.getColumnIndex("fdeGroup")));
                        } while (cursor.moveToNext());
                    }
                    if (cursor != null) {
                        cursor.close();
                    }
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
