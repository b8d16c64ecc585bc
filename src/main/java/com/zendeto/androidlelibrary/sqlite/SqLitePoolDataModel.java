/*
 * Maps one PoolData row to a beacon record: a batch id, a client beacon id, the iBeacon major,
 * minor and UUID, the Eddystone UID and namespace, and an IsUsed flag. GetColumnValues and fetch
 * map the fields to and from columns as SQLiteModel hooks. saveStatement binds the same fields
 * into a statement the caller compiles from SQL_QUERY. getIBeaconPairFromPool returns a row whose
 * IsUsed is 0, and updatePoolPairStatus changes that flag by ClientBeaconId; the two are separate
 * calls that share no state.
 */
package com.zendeto.androidlelibrary.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.bugfender.sdk.MyBugfender;

import java.io.Serializable;

public final class SqLitePoolDataModel extends SQLiteModel<SqLitePoolDataModel> implements Serializable {

    /**
     * Tag under which this class's caught errors are logged.
     */
    private final static String TAG = "SqLitePoolDataModel";

    public String getBatchId() {
        return BatchId;
    }

    public void setBatchId(String batchId) {
        BatchId = batchId;
    }

    public int getIbeaconMajor() {
        return IbeaconMajor;
    }

    public void setIbeaconMajor(int ibeaconMajor) {
        IbeaconMajor = ibeaconMajor;
    }

    public int getIbeaconMinor() {
        return IbeaconMinor;
    }

    public void setIbeaconMinor(int ibeaconMinor) {
        IbeaconMinor = ibeaconMinor;
    }

    public String getIbeaconUUID() {
        return IbeaconUUID;
    }

    public void setIbeaconUUID(String ibeaconUUID) {
        IbeaconUUID = ibeaconUUID;
    }

    public String getEddystoneUID() {
        return EddystoneUID;
    }

    public void setEddystoneUID(String eddystoneUID) {
        EddystoneUID = eddystoneUID;
    }

    public String getEddystoneNameSpace() {
        return EddystoneNameSpace;
    }

    public void setEddystoneNameSpace(String eddystoneNameSpace) {
        EddystoneNameSpace = eddystoneNameSpace;
    }

    public int getIsUsed() {
        return IsUsed;
    }

    public void setIsUsed(int isUsed) {
        IsUsed = isUsed;
    }

    public int getClientBeaconId() {
        return ClientBeaconId;
    }

    public void setClientBeaconId(int clientBeaconId) {
        ClientBeaconId = clientBeaconId;
    }

    /**
     * Strings stay null and ints stay 0 until they are set or read from a row.
     */
    private String BatchId;
    private int IbeaconMajor;
    private int IbeaconMinor;
    private int IsUsed;
    private int ClientBeaconId;

    private String IbeaconUUID;
    private String EddystoneUID;
    private String EddystoneNameSpace;

    /**
     * Column names differ from the field names in case (IbeaconMajor is written to IBeaconMajor),
     * and Id is left out, so the key column is never written from this map.
     */
    protected ContentValues GetColumnValues(){
        ContentValues values = new ContentValues();
        values.put("BatchId", BatchId);
        values.put("ClientBeaconId", ClientBeaconId);
        values.put("IBeaconMajor", IbeaconMajor);
        values.put("IBeaconMinor", IbeaconMinor);
        values.put("IBeaconUUID", IbeaconUUID);
        values.put("EddystoneUID", EddystoneUID);
        values.put("EddystoneNameSpace", EddystoneNameSpace);
        values.put("IsUsed", IsUsed);

        return values;
    }

    protected String getTableName() {
        return "PoolData";
    }

    protected String getKeyColumn() {
        return "Id";
    }

    /**
     * Returns a new empty model, the kind of target that fetch fills.
     */
    protected SqLitePoolDataModel create() {
        return new SqLitePoolDataModel();
    }

    /**
     * Fills iBeaconPair, not this object, from the cursor's current row, so the cursor must
     * already sit on a row; getColumnIndexOrThrow throws IllegalArgumentException if any of the
     * nine named columns is missing from the query.
     */
    protected void fetch(SqLitePoolDataModel iBeaconPair, Cursor cursor) {
        iBeaconPair.setId(cursor.getInt(cursor.getColumnIndexOrThrow("Id")));
        iBeaconPair.setBatchId(cursor.getString(cursor.getColumnIndexOrThrow("BatchId")));
        iBeaconPair.setClientBeaconId(cursor.getInt(cursor.getColumnIndexOrThrow("ClientBeaconId")));
        iBeaconPair.setIbeaconMajor(cursor.getInt(cursor.getColumnIndexOrThrow("IBeaconMajor")));
        iBeaconPair.setIbeaconMinor(cursor.getInt(cursor.getColumnIndexOrThrow("IBeaconMinor")));
        iBeaconPair.setIbeaconUUID(cursor.getString(cursor.getColumnIndexOrThrow("IBeaconUUID")));
        iBeaconPair.setEddystoneUID(cursor.getString(cursor.getColumnIndexOrThrow("EddystoneUID")));
        iBeaconPair.setEddystoneNameSpace(cursor.getString(cursor.getColumnIndexOrThrow("EddystoneNameSpace")));
        iBeaconPair.setIsUsed(cursor.getInt(cursor.getColumnIndexOrThrow("IsUsed")));
    }


    /**
     * The eight ? placeholders are numbered 1 to 8 in this column order; on a uniqueness conflict,
     * OR REPLACE swaps out the existing row instead of failing.
     */
    public static final String SQL_QUERY = "INSERT OR REPLACE into PoolData (BatchId," +
            "ClientBeaconId,IBeaconMajor,IBeaconMinor,IBeaconUUID,EddystoneUID,EddystoneNameSpace,IsUsed) values (?, ?, ?, ?, ?, ?, ?, ?);";

    /**
     * Binds by position to match SQL_QUERY, so any reordering there needs the same change here;
     * Android's bindString rejects a null value, so any null string field makes this throw.
     */
    private SQLiteStatement getSQLiteStatementValues(SQLiteStatement statement) {
        statement.bindString(1, BatchId);
        statement.bindLong(2, ClientBeaconId);
        statement.bindLong(3, IbeaconMajor);
        statement.bindLong(4, IbeaconMinor);
        statement.bindString(5, IbeaconUUID);
        statement.bindString(6, EddystoneUID);
        statement.bindString(7, EddystoneNameSpace);
        statement.bindLong(8,IsUsed);

        return statement;
    }

    /**
     * Writes this object through a caller-compiled SQL_QUERY statement that can be reused for many
     * rows; calls on the same instance are serialized. Any error, including OutOfMemoryError, is
     * logged and swallowed, and Id then stays unchanged.
     */
    public synchronized void saveStatement(SQLiteStatement statement) {
        try {
            // executeInsert returns the new rowid, or -1 if the insert failed, and that value
            // becomes Id.
            long id = getSQLiteStatementValues(statement).executeInsert();//also executes statement
            // Clears the bound values so the statement is ready for the next row; if the insert
            // throws, this is skipped, but the next call rebinds all eight positions anyway.
            statement.clearBindings();
            setId(id);
        } catch (OutOfMemoryError mem) {
            MyBugfender.Log.e(TAG, mem);
        }catch (Exception ex) {
            MyBugfender.Log.e(TAG, ex);
        }
    }

    /**
     * Returns a new model with the fields of one row whose IsUsed is 0. If the context is null, no
     * row matches or the query fails, it returns an empty model with null strings and zero ints,
     * so callers can only tell these cases apart by the empty fields. Id is not read here, so mark
     * the row through ClientBeaconId with updatePoolPairStatus.
     */
    public SqLitePoolDataModel getIBeaconPairFromPool(Context context){
        SqLitePoolDataModel sqLitePoolData = new SqLitePoolDataModel();

        if (context != null) {
            try {
                SQLiteDatabase mSqlDatabase = SQLiteHelper.getReadableDatabaseInstance(context);
                try {
                    String[] aArgsSearch = new String[1];
                    aArgsSearch[0] = "0";
                    // Distinct query over all columns with IsUsed = '0' and a limit of 1; without
                    // ORDER BY, SQLite decides which unused row comes back.
                    Cursor dbCursor = mSqlDatabase.query(true, "PoolData", null, "IsUsed = ? ",
                            aArgsSearch, null, null, null, "1");
                    if (dbCursor.moveToFirst()) {
                        sqLitePoolData.setBatchId(dbCursor.getString(dbCursor.getColumnIndexOrThrow("BatchId")));
                        sqLitePoolData.setClientBeaconId(dbCursor.getInt(dbCursor.getColumnIndexOrThrow("ClientBeaconId")));
                        sqLitePoolData.setIbeaconMajor(dbCursor.getInt(dbCursor.getColumnIndexOrThrow("IBeaconMajor")));
                        sqLitePoolData.setIbeaconMinor(dbCursor.getInt(dbCursor.getColumnIndexOrThrow("IBeaconMinor")));
                        sqLitePoolData.setIbeaconUUID(dbCursor.getString(dbCursor.getColumnIndexOrThrow("IBeaconUUID")));
                        sqLitePoolData.setEddystoneUID(dbCursor.getString(dbCursor.getColumnIndexOrThrow("EddystoneUID")));
                        sqLitePoolData.setEddystoneNameSpace(dbCursor.getString(dbCursor.getColumnIndexOrThrow("EddystoneNameSpace")));
                        sqLitePoolData.setIsUsed(dbCursor.getInt(dbCursor.getColumnIndexOrThrow("IsUsed")));

                    }
                    dbCursor.close();
                }catch (OutOfMemoryError mem) {
                    MyBugfender.Log.e(TAG, mem);
                }catch (Exception ex) {
                    MyBugfender.Log.e(TAG, ex);
                }

            } catch (Exception ex){
                MyBugfender.Log.e(TAG, ex);
            }
        }

        return sqLitePoolData;
    }

    /**
     * Sets IsUsed on every row with that ClientBeaconId; for example, 42 and 1 build update
     * PoolData SET IsUsed = '1' where ClientBeaconId = 42. A null context does nothing, and
     * neither the row count nor any error reaches the caller.
     */
    public void updatePoolPairStatus(Context context, int clientBeaconId,int isUsed) {
        if (context != null) {
            try {
                SQLiteStatement statement = SQLiteHelper.getWritableDatabaseInstance(context).compileStatement("update PoolData SET IsUsed = '" + isUsed + "' where ClientBeaconId = " + clientBeaconId);
                statement.executeUpdateDelete();
                statement.close();
            } catch (Exception ex){
                MyBugfender.Log.e(TAG, ex);
            }
        }
    }

    @Override
    public String toString() {
        // Lists the eight data fields for logging; Id is not included.
        return "SqLitePoolDataModel{" +
                "IbeaconMajor=" + IbeaconMajor +
                ", IbeaconMinor=" + IbeaconMinor +
                ", IsUsed=" + IsUsed +
                ", ClientBeaconId=" + ClientBeaconId +
                ", BatchId='" + BatchId + '\'' +
                ", IbeaconUUID='" + IbeaconUUID + '\'' +
                ", EddystoneUID='" + EddystoneUID + '\'' +
                ", EddystoneNameSpace='" + EddystoneNameSpace + '\'' +
                '}';
    }
}
