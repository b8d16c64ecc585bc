/*
 * Maps a UUID string and its scan start time to the iCoolUUID table. getICoolUUID runs a
 * caller-written SQL query and turns each resulting row into a new instance. It does not call
 * fetch but repeats its column reads inline, so a column rename must be made in GetColumnValues,
 * fetch and getICoolUUID alike. Exceptions and OutOfMemoryError are logged through MyBugfender,
 * not thrown.
 */
package com.zendeto.androidlelibrary.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bugfender.sdk.MyBugfender;

import java.util.ArrayList;
import java.util.List;

public final class SqLiteICoolUUIDModel extends SQLiteModel<SqLiteICoolUUIDModel>
{
    private final static String TAG = "SqLiteICoolUUIDModel";
    private String  UUID;
    private long    ScanStartTimeStamp = 0;

    public String getUUID()
    {
        return UUID;
    }

    public void setUUID(String UUID)
    {
        this.UUID = UUID;
    }

    public long getScanStartTimeStamp()
    {
        return ScanStartTimeStamp;
    }

    public void setScanStartTimeStamp(long scanStartTimeStamp)
    {
        ScanStartTimeStamp = scanStartTimeStamp;
    }

    @Override
    protected ContentValues GetColumnValues()
    {
        ContentValues columnValues = new ContentValues();
        columnValues.put("UUID", UUID);
        columnValues.put("ScanStartTimeStamp", ScanStartTimeStamp);
        return columnValues;
    }

    @Override
    protected String getTableName()
    {
        return "iCoolUUID";
    }

    @Override
    protected String getKeyColumn()
    {
        return "Id";
    }

    @Override
    protected SqLiteICoolUUIDModel create()
    {
        return new SqLiteICoolUUIDModel();
    }

    @Override
    protected void fetch(SqLiteICoolUUIDModel item, Cursor cursor)
    {
        item.setId(cursor.getLong(cursor.getColumnIndexOrThrow("Id")));
        item.setUUID(cursor.getString(cursor.getColumnIndexOrThrow("UUID")));
        item.setScanStartTimeStamp(cursor.getLong(cursor.getColumnIndexOrThrow("ScanStartTimeStamp")));
    }

    /**
     * The query string is run as given, with no bound arguments, and must select Id, UUID and
     * ScanStartTimeStamp. Because the method is synchronized on the instance, concurrent calls on
     * the same object run one at a time. A null context returns an empty list without opening the
     * database.
     */
    public synchronized List<SqLiteICoolUUIDModel> getICoolUUID(Context context, String query)
    {
        List<SqLiteICoolUUIDModel> list = new ArrayList<>();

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

                // On an empty result, moveToFirst leaves isAfterLast true, so the loop body never
                // runs and the list stays empty.
                for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext())
                {
                    SqLiteICoolUUIDModel sqLiteICoolUUIDModel = new SqLiteICoolUUIDModel();
                    sqLiteICoolUUIDModel.setId(cursor.getLong(cursor.getColumnIndexOrThrow("Id")));
                    sqLiteICoolUUIDModel.setUUID(cursor.getString(cursor.getColumnIndexOrThrow("UUID")));
                    sqLiteICoolUUIDModel.setScanStartTimeStamp(cursor.getLong(cursor.getColumnIndexOrThrow("ScanStartTimeStamp")));
                    list.add(sqLiteICoolUUIDModel);
                }

                // Reached only when every row was read. If a read throws, control jumps to a catch
                // below, and the rows added before the failure are still returned.
                cursor.close();
            }
            catch (OutOfMemoryError e)
            {
                // OutOfMemoryError is an Error, not an Exception, so it needs its own catch; it is
                // logged and the partial list is returned.
                MyBugfender.Log.e(TAG, e);
            }
            catch (Exception e)
            {
                MyBugfender.Log.e(TAG, e);
            }
        }
        catch (Exception e)
        {
            // The only statement outside the inner try is obtaining the readable database, so a
            // failure there is caught here and leaves the list empty.
            MyBugfender.Log.e(TAG, e);
        }

        return list;
    }
}
