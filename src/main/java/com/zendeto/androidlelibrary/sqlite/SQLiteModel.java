/*
 * Gives every table model the same create, read, update and delete path over the shared
 * SQLiteHelper database. A subclass supplies its table name, key column, a factory and the two
 * column mappings. The base turns the id field into the key value, chooses between update and
 * insert in save, and builds typed lists in query by creating an empty item per row and letting
 * fetch fill it. Every call opens the database through the helper on demand, and exceptions become
 * -1, 0, or an empty or partial list.
 */
package com.zendeto.androidlelibrary.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of every table model: a row is keyed by getKeyColumn(), and the subclass maps its fields
 * to columns (GetColumnValues) and back (fetch). Failures are logged, not thrown.
 */
public abstract class SQLiteModel<T extends SQLiteModel<T>> {

    private static final String TAG = "SQLiteModel";

    /**
     * 0 means not yet stored; AUTOINCREMENT keys start at 1, so any positive value names an
     * existing or earlier row.
     */
    protected long id = 0;

    protected abstract ContentValues GetColumnValues();

    protected abstract String getTableName();

    protected abstract String getKeyColumn();

    protected abstract T create();

    protected abstract void fetch(T item, Cursor cursor);

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * Adds the key only when the model already has one. With id 0 the key is dropped, so SQLite
     * assigns the next number; with id 7 the key 7 is put, so insert replaces row 7. Removing the
     * key also clears a key column that GetColumnValues may have put.
     */
    protected ContentValues getValuesWithKey() {
        ContentValues values = GetColumnValues();
        if (id > 0) {
            values.put(getKeyColumn(), id);
        } else {
            values.remove(getKeyColumn());
        }
        return values;
    }

    /**
     * Inserts this row (replacing a row with the same key or unique value) and takes its row id.
     */
    public long insert(Context context) {
        try {
            SQLiteDatabase database = SQLiteHelper.getWritableDatabaseInstance(context);
            // insertWithOnConflict returns -1 when the insert fails without throwing; with
            // CONFLICT_REPLACE, a clash on the key or on a UNIQUE column deletes the old row
            // first.
            long rowId = database.insertWithOnConflict(getTableName(), null, getValuesWithKey(), SQLiteDatabase.CONFLICT_REPLACE);
            // Only a real row id overwrites the field, so a failed insert leaves the previous id
            // in place.
            if (rowId > 0) {
                id = rowId;
            }
            return rowId;
        } catch (Exception e) {
            Log.e(TAG, getTableName() + " insert", e);
            return -1;
        }
    }

    /**
     * Writes this row's columns to the row with its key; returns the number of rows changed.
     */
    public int update(Context context) {
        try {
            SQLiteDatabase database = SQLiteHelper.getWritableDatabaseInstance(context);
            // Filters by the key alone; with id 0 no row matches and 0 is returned.
            return database.update(getTableName(), getValuesWithKey(), getKeyColumn() + " = ?", new String[]{String.valueOf(id)});
        } catch (Exception e) {
            Log.e(TAG, getTableName() + " update", e);
            return 0;
        }
    }

    /**
     * Updates the row with this key, or inserts a new one when there is none.
     */
    public long save(Context context) {
        // Short-circuit: id 0 goes straight to insert. If the row with this id is gone, update
        // changes nothing and insert then recreates it under the same id.
        if (id > 0 && update(context) > 0) {
            return id;
        }
        return insert(context);
    }

    public int delete(Context context) {
        try {
            SQLiteDatabase database = SQLiteHelper.getWritableDatabaseInstance(context);
            return database.delete(getTableName(), getKeyColumn() + " = ?", new String[]{String.valueOf(id)});
        } catch (Exception e) {
            Log.e(TAG, getTableName() + " delete", e);
            return 0;
        }
    }

    /**
     * Runs an UPDATE or DELETE statement; returns the number of rows it changed.
     */
    public int executeUpdateDeleteStatement(Context context, String sql) {
        try {
            SQLiteStatement statement = SQLiteHelper.getWritableDatabaseInstance(context).compileStatement(sql);
            try {
                return statement.executeUpdateDelete();
            } finally {
                // Closed in finally so the compiled statement is released even when execution
                // throws.
                statement.close();
            }
        } catch (Exception e) {
            Log.e(TAG, getTableName() + " executeUpdateDeleteStatement", e);
            return 0;
        }
    }

    public long count(Context context) {
        return count(context, null, null);
    }

    public long count(Context context, String where) {
        return count(context, where, null);
    }

    public long count(Context context, String where, String[] whereArgs) {
        try {
            SQLiteDatabase database = SQLiteHelper.getReadableDatabaseInstance(context);
            // Blank filters become null, so queryNumEntries counts the whole table instead of
            // building an empty WHERE clause.
            return DatabaseUtils.queryNumEntries(database, getTableName(), emptyToNull(where), emptyArgsToNull(whereArgs));
        } catch (Exception e) {
            Log.e(TAG, getTableName() + " count", e);
            return 0;
        }
    }

    public List<T> load(Context context) {
        return query(context, null, null, 0, null);
    }

    public List<T> load(Context context, String where) {
        return query(context, where, null, 0, null);
    }

    public List<T> load(Context context, String where, String[] whereArgs) {
        return query(context, where, whereArgs, 0, null);
    }

    public List<T> load(Context context, String where, String[] whereArgs, int limit, String orderBy) {
        return query(context, where, whereArgs, limit, orderBy);
    }

    /**
     * Rows in key order; a limit of 0 returns all of them.
     */
    public List<T> list(Context context) {
        return query(context, null, null, 0, null);
    }

    public List<T> list(Context context, int limit) {
        return query(context, null, null, limit, null);
    }

    public List<T> list(Context context, int limit, String where) {
        return query(context, where, null, limit, null);
    }

    public List<T> list(Context context, int limit, String where, String[] whereArgs) {
        return query(context, where, whereArgs, limit, null);
    }

    protected List<T> query(Context context, String where, String[] whereArgs, int limit, String orderBy) {
        List<T> items = new ArrayList<>();
        // A null context yields an empty list instead of reaching the helper.
        if (context == null) {
            return items;
        }
        Cursor cursor = null;
        try {
            SQLiteDatabase database = SQLiteHelper.getReadableDatabaseInstance(context);
            cursor = database.query(getTableName(), null, emptyToNull(where), emptyArgsToNull(whereArgs), null, null,
                    orderBy == null ? getKeyColumn() : orderBy, limit > 0 ? String.valueOf(limit) : null);
            while (cursor.moveToNext()) {
                T item = create();
                fetch(item, cursor);
                items.add(item);
            }
        } catch (Exception e) {
            // Rows read before the failure stay in the returned list, so a caller can get a
            // partial result, not only an empty one.
            Log.e(TAG, getTableName() + " query", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return items;
    }

    private static String emptyToNull(String where) {
        // Whitespace-only text counts as no filter, e.g. "  " becomes null.
        return where == null || where.trim().isEmpty() ? null : where;
    }

    private static String[] emptyArgsToNull(String[] whereArgs) {
        return whereArgs == null || whereArgs.length == 0 ? null : whereArgs;
    }
}
