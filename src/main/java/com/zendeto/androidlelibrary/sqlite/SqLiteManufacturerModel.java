/*
 * Maps a manufacturer's numeric id and name to the ManufacturerList table. getManufacturerList
 * turns the rows of a caller-written SQL query into instances. It repeats the column reads of
 * fetch inline, so the two must change together. Exceptions are logged through MyBugfender, and
 * the method returns whatever rows it has gathered.
 */
package com.zendeto.androidlelibrary.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bugfender.sdk.MyBugfender;

import java.util.ArrayList;
import java.util.List;

public final class SqLiteManufacturerModel extends SQLiteModel<SqLiteManufacturerModel>
{
    private final static String TAG = "SqLiteManufacturerModel";
    /**
     * The manufacturer's own id, kept apart from the Id key column that identifies the row.
     */
    private int ManufacturerId;
    private String ManufacturerName;

    public int getManufacturerId()
    {
        return ManufacturerId;
    }

    public void setManufacturerId(int manufacturerId)
    {
        ManufacturerId = manufacturerId;
    }

    public String getManufacturerName()
    {
        return ManufacturerName;
    }

    public void setManufacturerName(String manufacturerName)
    {
        ManufacturerName = manufacturerName;
    }

    @Override
    protected ContentValues GetColumnValues()
    {
        ContentValues columnValues = new ContentValues();
        columnValues.put("ManufacturerId", ManufacturerId);
        columnValues.put("ManufacturerName", ManufacturerName);
        return columnValues;
    }

    @Override
    protected String getTableName()
    {
        return "ManufacturerList";
    }

    @Override
    protected String getKeyColumn()
    {
        return "Id";
    }

    @Override
    protected SqLiteManufacturerModel create()
    {
        return new SqLiteManufacturerModel();
    }

    @Override
    protected void fetch(SqLiteManufacturerModel item, Cursor cursor)
    {
        item.setId(cursor.getLong(cursor.getColumnIndexOrThrow("Id")));
        item.setManufacturerId(cursor.getInt(cursor.getColumnIndexOrThrow("ManufacturerId")));
        item.setManufacturerName(cursor.getString(cursor.getColumnIndexOrThrow("ManufacturerName")));
    }

    /**
     * Runs the query as given, with no bound arguments; the result must include Id, ManufacturerId
     * and ManufacturerName, or the first row read throws. The method is synchronized on the
     * instance. A null context gives an empty list without touching the database.
     */
    public synchronized List<SqLiteManufacturerModel> getManufacturerList(Context context, String query)
    {
        List<SqLiteManufacturerModel> list = new ArrayList<>();

        if (context == null)
        {
            return list;
        }

        try
        {
            SQLiteDatabase database = SQLiteHelper.getReadableDatabaseInstance(context);

            try
            {
                Cursor cursor = database.rawQuery(query, null);

                // An empty result skips the loop, because moveToFirst on a cursor with no rows
                // leaves isAfterLast true.
                for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext())
                {
                    SqLiteManufacturerModel sqLiteManufacturer = new SqLiteManufacturerModel();
                    sqLiteManufacturer.setId(cursor.getLong(cursor.getColumnIndexOrThrow("Id")));
                    sqLiteManufacturer.setManufacturerId(cursor.getInt(cursor.getColumnIndexOrThrow("ManufacturerId")));
                    sqLiteManufacturer.setManufacturerName(cursor.getString(cursor.getColumnIndexOrThrow("ManufacturerName")));
                    list.add(sqLiteManufacturer);
                }

                // Reached only when every row was read; on an exception the catch below logs it
                // and the rows gathered so far are returned.
                cursor.close();
            }
            catch (Exception e)
            {
                MyBugfender.Log.e(TAG, e);
            }
        }
        catch (Exception e)
        {
            // Catches a failure to obtain the readable database, leaving the list empty. Unlike
            // getICoolUUID, nothing here catches OutOfMemoryError, so that error reaches the
            // caller.
            MyBugfender.Log.e(TAG, e);
        }

        return list;
    }

}
