/*
 * Maps a row of the QCInfoHistory table to a QC history record holding cooler and BTSN serials, an
 * error type, a QC type, a message and a timestamp string, through the SQLiteModel hooks for
 * table, key, factory and both directions of the column mapping.
 */
package com.zendeto.androidlelibrary.sqlite;

import android.content.ContentValues;
import android.database.Cursor;

public class SqLiteQCInfoHistoryModel  extends SQLiteModel<SqLiteQCInfoHistoryModel>{


    /**
     * Strings start as null and both ints as 0 until they are set or fetched.
     */
    private String CoolerSN;

    private String BTSN;

    private String Message;

    private int ErrorType;
    private int qcType;

    private String dateTime;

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

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public int getErrorType() {
        return ErrorType;
    }

    public void setErrorType(int errorType) {
        ErrorType = errorType;
    }

    /**
     * Writes the six data columns, with qcType stored as QCType and dateTime as QCDateTime; Id is
     * left to the key column.
     */
    protected ContentValues GetColumnValues(){
        ContentValues values = new ContentValues();
        values.put("CoolerSN", CoolerSN);
        values.put("BTSN",BTSN);
        values.put("ErrorType", ErrorType);
        values.put("QCType",qcType);
        values.put("Message", Message);
        values.put("QCDateTime",dateTime);

        return values;
    }



    protected String getTableName() {
        return "QCInfoHistory";
    }

    protected String getKeyColumn() {
        return "Id";
    }

    protected SqLiteQCInfoHistoryModel create() {
        return new SqLiteQCInfoHistoryModel();
    }

    /**
     * Fills the given model, not this one, from the cursor's current row, reading Id as a long; a
     * missing column makes getColumnIndexOrThrow throw, and nothing here catches it.
     */
    protected void fetch(SqLiteQCInfoHistoryModel sqLiteQCInfoHistoryModel, Cursor cursor)
    {
        sqLiteQCInfoHistoryModel.setId(cursor.getLong(cursor.getColumnIndexOrThrow("Id")));
        sqLiteQCInfoHistoryModel.setCoolerSN(cursor.getString(cursor.getColumnIndexOrThrow("CoolerSN")));
        sqLiteQCInfoHistoryModel.setBTSN(cursor.getString(cursor.getColumnIndexOrThrow("BTSN")));
        sqLiteQCInfoHistoryModel.setErrorType(cursor.getInt(cursor.getColumnIndexOrThrow("ErrorType")));
        sqLiteQCInfoHistoryModel.setQcType(cursor.getInt(cursor.getColumnIndexOrThrow("QCType")));
        sqLiteQCInfoHistoryModel.setMessage(cursor.getString(cursor.getColumnIndexOrThrow("Message")));
        sqLiteQCInfoHistoryModel.setDateTime(cursor.getString(cursor.getColumnIndexOrThrow("QCDateTime")));
    }

}
