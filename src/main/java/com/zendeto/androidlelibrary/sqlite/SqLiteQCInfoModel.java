/*
 * Maps rows of the QCInformation table to a QC record holding serial numbers, a MAC address, error
 * and QC types, dates, associated and selected clients, and four check flags. GetColumnValues and
 * fetch give the two directions of the column mapping, with each flag stored as the text "1" or
 * "0". Three synchronized readers run a caller-built SQL string on the readable database. One
 * turns (count, status) rows into FrigoQCOverviewChildModel entries, one collects the first column
 * as strings, and one rebuilds full records with the same mapping as fetch. None of them throw: on
 * a null context or a failure they log the error and return whatever they read before it.
 */
package com.zendeto.androidlelibrary.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bugfender.sdk.MyBugfender;

import java.util.ArrayList;
import java.util.List;

public class SqLiteQCInfoModel extends SQLiteModel<SqLiteQCInfoModel>{
    private final static String TAG = "SqLiteQCInfoModel";

    /**
     * BTSN and associatedSmartDeviceSN start as empty strings; the other strings start as null,
     * the ints as 0 and the flags as false.
     */
    private String CoolerSN;
    private String MacAddress;
    private String BTSN="";
    private String Date;
    private String Message;
    private int ErrorType;
    private int qcType;
    private String dateTime;
    private String associatedCoolerSN;
    private String associatedSmartDeviceSN="";
    private String associatedClient;
    private String selectedClient;
    /**
     * These four flags are stored as text and read back by comparing with "1"; see GetColumnValues
     * and fetch.
     */
    private boolean isSDCheck;
    private boolean isCoolerCheck;
    private boolean isBrivotecCheck;
    private boolean isGMC5Check;

    public boolean isSDCheck() {
        return isSDCheck;
    }

    public void setSDCheck(boolean SDCheck) {
        isSDCheck = SDCheck;
    }

    public boolean isCoolerCheck() {
        return isCoolerCheck;
    }

    public void setCoolerCheck(boolean coolerCheck) {
        isCoolerCheck = coolerCheck;
    }

    public boolean isBrivotecCheck() {
        return isBrivotecCheck;
    }

    public void setBrivotecCheck(boolean brivotecCheck) {
        isBrivotecCheck = brivotecCheck;
    }

    public boolean isGMC5Check() {
        return isGMC5Check;
    }

    public void setGMC5Check(boolean GMC5Check) {
        isGMC5Check = GMC5Check;
    }

    public String getSelectedClient() {
        return selectedClient;
    }

    public void setSelectedClient(String selectedClient) {
        this.selectedClient = selectedClient;
    }

    public String getAssociatedClient() {
        return associatedClient;
    }

    public void setAssociatedClient(String associatedClient) {
        this.associatedClient = associatedClient;
    }

    public String getAssociatedCoolerSN() {
        return associatedCoolerSN;
    }

    public void setAssociatedCoolerSN(String associatedCoolerSN) {
        this.associatedCoolerSN = associatedCoolerSN;
    }

    public String getAssociatedSmartDeviceSN() {
        return associatedSmartDeviceSN;
    }

    public void setAssociatedSmartDeviceSN(String associatedSmartDeviceSN) {
        this.associatedSmartDeviceSN = associatedSmartDeviceSN;
    }

    public int getQcType() {
        return qcType;
    }

    public void setQcType(int qcType) {
        this.qcType = qcType;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public String getCoolerSN() {
        return CoolerSN;
    }

    public void setCoolerSN(String coolerSN) {
        CoolerSN = coolerSN;
    }

    public String getBTSN() {
        return BTSN;
    }

    public void setBTSN(String BTSN) {
        this.BTSN = BTSN;
    }

    public String getMacAddress() {
        return MacAddress;
    }

    public void setMacAddress(String macAddress) {
        MacAddress = macAddress;
    }

    public int getErrorType() {
        return ErrorType;
    }

    public void setErrorType(int errorType) {
        ErrorType = errorType;
    }

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    /**
     * Writes sixteen data columns, with Date stored as QCDate and dateTime as QCDateTime, and
     * leaves out Id. Each flag becomes the string "1" when true and "0" when false.
     */
    protected ContentValues GetColumnValues(){
        ContentValues values = new ContentValues();
        values.put("CoolerSN", CoolerSN);
        values.put("BTSN",BTSN);
        values.put("MacAddress",MacAddress);
        values.put("ErrorType", ErrorType);
        values.put("QCType",qcType);
        values.put("QCDate",Date);
        values.put("QCDateTime",dateTime);
        values.put("Message", Message);
        values.put("AssociatedCoolerSN", associatedCoolerSN);
        values.put("AssociatedSmartDeviceSN", associatedSmartDeviceSN);
        values.put("AssociatedClient", associatedClient);
        values.put("SelectedClient", selectedClient);
        values.put("IsSmartDeviceCheck", isSDCheck ? "1" : "0");
        values.put("IsCoolerCheckCheck", isCoolerCheck ? "1" : "0");
        values.put("IsBrivotecCheckCheck", isBrivotecCheck ? "1" : "0");
        values.put("IsGMC5CheckCheck", isGMC5Check ? "1" : "0");

        return values;
    }

    @Override
    protected String getTableName() {
        return "QCInformation";
    }

    @Override
    protected String getKeyColumn() {
        return "Id";
    }

    @Override
    protected SqLiteQCInfoModel create() {
        return new SqLiteQCInfoModel();
    }

    /**
     * Fills the given model from the cursor's current row. A flag is true only when its column
     * text equals "1", ignoring case, so "0" or any other text gives false.
     */
    @Override
    protected void fetch(SqLiteQCInfoModel sqLiteQCInfoModel, Cursor cursor)
    {
        sqLiteQCInfoModel.setId(cursor.getLong(cursor.getColumnIndexOrThrow("Id")));
        sqLiteQCInfoModel.setCoolerSN(cursor.getString(cursor.getColumnIndexOrThrow("CoolerSN")));
        sqLiteQCInfoModel.setMacAddress(cursor.getString(cursor.getColumnIndexOrThrow("MacAddress")));
        sqLiteQCInfoModel.setBTSN(cursor.getString(cursor.getColumnIndexOrThrow("BTSN")));
        sqLiteQCInfoModel.setErrorType(cursor.getInt(cursor.getColumnIndexOrThrow("ErrorType")));
        sqLiteQCInfoModel.setQcType(cursor.getInt(cursor.getColumnIndexOrThrow("QCType")));
        sqLiteQCInfoModel.setDate(cursor.getString(cursor.getColumnIndexOrThrow("QCDate")));
        sqLiteQCInfoModel.setDateTime(cursor.getString(cursor.getColumnIndexOrThrow("QCDateTime")));
        sqLiteQCInfoModel.setMessage(cursor.getString(cursor.getColumnIndexOrThrow("Message")));
        sqLiteQCInfoModel.setAssociatedCoolerSN(cursor.getString(cursor.getColumnIndexOrThrow("AssociatedCoolerSN")));
        sqLiteQCInfoModel.setAssociatedSmartDeviceSN(cursor.getString(cursor.getColumnIndexOrThrow("AssociatedSmartDeviceSN")));
        sqLiteQCInfoModel.setAssociatedClient(cursor.getString(cursor.getColumnIndexOrThrow("AssociatedClient")));
        sqLiteQCInfoModel.setSelectedClient(cursor.getString(cursor.getColumnIndexOrThrow("SelectedClient")));
        sqLiteQCInfoModel.setSDCheck(cursor.getString(cursor.getColumnIndexOrThrow("IsSmartDeviceCheck")).equalsIgnoreCase("1"));
        sqLiteQCInfoModel.setCoolerCheck(cursor.getString(cursor.getColumnIndexOrThrow("IsCoolerCheckCheck")).equalsIgnoreCase("1"));
        sqLiteQCInfoModel.setBrivotecCheck(cursor.getString(cursor.getColumnIndexOrThrow("IsBrivotecCheckCheck")).equalsIgnoreCase("1"));
        sqLiteQCInfoModel.setGMC5Check(cursor.getString(cursor.getColumnIndexOrThrow("IsGMC5CheckCheck")).equalsIgnoreCase("1"));
    }


    /**
     * Runs the caller's SQL as given and reads columns by position, column 0 as count and column 1
     * as status, so the query must select them in that order. For example, result rows (3, 2) and
     * (5, 0) yield two entries: count 3 with status 2, then count 5 with status 0. Only calls on
     * this same instance are serialized.
     */
    public synchronized List<FrigoQCOverviewChildModel> getErrorCountList(Context context,String query)
    {
        List<FrigoQCOverviewChildModel> frigoQCOverviewChildModelList=new ArrayList<>();
        if (context != null) {
            try {
                SQLiteDatabase mSqlDatabase = SQLiteHelper.getReadableDatabaseInstance(context);
                try {
                    Cursor datacursor = mSqlDatabase.rawQuery(query, null);
                    // On an empty result the cursor is already after the last row, so the loop
                    // never runs and the list comes back empty.
                    datacursor.moveToFirst();

                    while (!datacursor.isAfterLast()) {
                        int count=datacursor.getInt(0);
                        int status=datacursor.getInt(1);

                        FrigoQCOverviewChildModel frigoQCOverviewChildModel = new FrigoQCOverviewChildModel();
                        frigoQCOverviewChildModel.setCount(count);
                        frigoQCOverviewChildModel.setStatus(status);
                        frigoQCOverviewChildModelList.add(frigoQCOverviewChildModel);

                        datacursor.moveToNext();
                    }
                    datacursor.close();
                } catch (OutOfMemoryError mem) {
                    // Errors are only logged, so entries added before the failure stay in the
                    // returned list.
                    MyBugfender.Log.e(TAG, mem);
                } catch (Exception ex) {
                    MyBugfender.Log.e(TAG, ex);
                }
            } catch (Exception ex) {
                // Query and read errors are caught by the inner handlers, so this one mainly sees
                // a failure to get the readable database; the list is then returned empty.
                MyBugfender.Log.e(TAG, ex);
            }
        }

        return frigoQCOverviewChildModelList;
    }

    /**
     * Collects column 0 of each row of the caller's query as a string, in cursor order, and
     * ignores any other selected columns; a null context or a failure before the first row gives
     * an empty list.
     */
    public synchronized List<String> readFirstColumnList(Context context,String query)
    {
        List<String> Items=new ArrayList<>();
        if (context != null) {
            try {
                SQLiteDatabase mSqlDatabase = SQLiteHelper.getReadableDatabaseInstance(context);
                try {
                    Cursor datacursor = mSqlDatabase.rawQuery(query, null);
                    datacursor.moveToFirst();

                    while (!datacursor.isAfterLast()) {
                        Items.add(datacursor.getString(0));
                        datacursor.moveToNext();
                    }
                    datacursor.close();
                }catch (OutOfMemoryError mem) {
                    MyBugfender.Log.e(TAG, mem);
                }catch (Exception ex) {
                    MyBugfender.Log.e(TAG, ex);
                }
            } catch (Exception ex) {
                MyBugfender.Log.e(TAG, ex);
            }
        }

        return Items;
    }




    /**
     * Runs the caller's query and builds one full SqLiteQCInfoModel per row with the same column
     * mapping as fetch. The query must therefore select Id and all sixteen data columns under
     * these names; if one is missing, getColumnIndexOrThrow throws on the first row and the list
     * comes back empty. When columns change, update this loop and fetch together.
     */
    public synchronized List<SqLiteQCInfoModel> getQCInformation(Context context,String query)
    {
        ArrayList<SqLiteQCInfoModel> Items=new ArrayList<>();
        if (context != null) {
            try {
                SQLiteDatabase mSqlDatabase = SQLiteHelper.getReadableDatabaseInstance(context);
                try {
                    Cursor dbCursor = mSqlDatabase.rawQuery(query, null);
                    dbCursor.moveToFirst();

                    while (!dbCursor.isAfterLast()) {
                        // Each row gets a new object, filled here without calling fetch; the
                        // instance this method runs on is left unchanged.
                        SqLiteQCInfoModel item=new SqLiteQCInfoModel();

                        item.setId(dbCursor.getLong(dbCursor.getColumnIndexOrThrow("Id")));
                        item.setCoolerSN(dbCursor.getString(dbCursor.getColumnIndexOrThrow("CoolerSN")));
                        item.setMacAddress(dbCursor.getString(dbCursor.getColumnIndexOrThrow("MacAddress")));
                        item.setBTSN(dbCursor.getString(dbCursor.getColumnIndexOrThrow("BTSN")));
                        item.setErrorType(dbCursor.getInt(dbCursor.getColumnIndexOrThrow("ErrorType")));
                        item.setQcType(dbCursor.getInt(dbCursor.getColumnIndexOrThrow("QCType")));
                        item.setDate(dbCursor.getString(dbCursor.getColumnIndexOrThrow("QCDate")));
                        item.setDateTime(dbCursor.getString(dbCursor.getColumnIndexOrThrow("QCDateTime")));
                        item.setMessage(dbCursor.getString(dbCursor.getColumnIndexOrThrow("Message")));
                        item.setAssociatedCoolerSN(dbCursor.getString(dbCursor.getColumnIndexOrThrow("AssociatedCoolerSN")));
                        item.setAssociatedSmartDeviceSN(dbCursor.getString(dbCursor.getColumnIndexOrThrow("AssociatedSmartDeviceSN")));
                        item.setAssociatedClient(dbCursor.getString(dbCursor.getColumnIndexOrThrow("AssociatedClient")));
                        item.setSelectedClient(dbCursor.getString(dbCursor.getColumnIndexOrThrow("SelectedClient")));
                        // Same flag rule as fetch: true only for text equal to "1", ignoring case.
                        item.setSDCheck(dbCursor.getString(dbCursor.getColumnIndexOrThrow("IsSmartDeviceCheck")).equalsIgnoreCase("1"));
                        item.setCoolerCheck(dbCursor.getString(dbCursor.getColumnIndexOrThrow("IsCoolerCheckCheck")).equalsIgnoreCase("1"));
                        item.setBrivotecCheck(dbCursor.getString(dbCursor.getColumnIndexOrThrow("IsBrivotecCheckCheck")).equalsIgnoreCase("1"));
                        item.setGMC5Check(dbCursor.getString(dbCursor.getColumnIndexOrThrow("IsGMC5CheckCheck")).equalsIgnoreCase("1"));

                        Items.add(item);

                        dbCursor.moveToNext();
                    }
                    dbCursor.close();
                }catch (OutOfMemoryError mem) {
                    MyBugfender.Log.e(TAG, mem);
                }catch (Exception ex) {
                    // Rows added before the failure stay in Items and are returned.
                    MyBugfender.Log.e(TAG, ex);
                }
            } catch (Exception ex) {
                MyBugfender.Log.e(TAG, ex);
            }

        }
        return Items;
    }
}
