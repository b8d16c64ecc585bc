/*
 * Maps one FailAssignedDevice row. The row links a smart device, cooler, technical id, MAC address
 * and store with an association time, a response text and a failure time. The overrides give the
 * SQLiteModel base the table, the Id key column, a factory and a row reader. getChildDataList runs
 * caller-written SQL and builds one model per row. readFirstColumnList runs caller-written SQL and
 * collects the non-empty text of the first column. Both return an empty list for a null context,
 * and they log database failures instead of throwing them.
 */
package com.zendeto.androidlelibrary.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.bugfender.sdk.MyBugfender;

import java.util.ArrayList;
import java.util.List;

public final class SqLiteFailAssignedDeviceModel extends SQLiteModel<SqLiteFailAssignedDeviceModel> {

    private static final String TAG = "SqLiteFailAssignedDevic";

    /**
     * The fields are capitalized like their columns. Because the setter parameters differ in case,
     * the setters assign them without this.
     */
    private int SmartDeviceId;
    private String CoolerId;
    private String TechnicalId;
    private String MacAddress;
    private int StoreId;
    private String AssociatedOn;
    private String Response;
    private String FailDateTime;

    public String getTechnicalId() {
        return TechnicalId;
    }

    public void setTechnicalId(String technicalId) {
        TechnicalId = technicalId;
    }

    public int getSmartDeviceId() {
        return SmartDeviceId;
    }

    public void setSmartDeviceId(int smartDeviceId) {
        SmartDeviceId = smartDeviceId;
    }

    public String getCoolerId() {
        return CoolerId;
    }

    public void setCoolerId(String coolerId) {
        CoolerId = coolerId;
    }

    public String getMacAddress() {
        return MacAddress;
    }

    public void setMacAddress(String macAddress) {
        MacAddress = macAddress;
    }

    public int getStoreId() {
        return StoreId;
    }

    public void setStoreId(int storeId) {
        StoreId = storeId;
    }

    public String getAssociatedOn() {
        return AssociatedOn;
    }

    public void setAssociatedOn(String associatedOn) {
        AssociatedOn = associatedOn;
    }

    public String getResponse() {
        return Response;
    }

    public void setResponse(String response) {
        Response = response;
    }

    public String getFailDateTime() {
        return FailDateTime;
    }

    public void setFailDateTime(String failDateTime) {
        FailDateTime = failDateTime;
    }


    @Override
    protected ContentValues GetColumnValues() {
        // The map holds eight data columns keyed by column name. Id is left out, so these values
        // never carry the row key.
        ContentValues values = new ContentValues();
        values.put("SmartDeviceId", SmartDeviceId);
        values.put("CoolerId", CoolerId);
        values.put("TechnicalId", TechnicalId);
        values.put("MacAddress", MacAddress);
        values.put("StoreId", StoreId);
        values.put("AssociatedOn", AssociatedOn);
        values.put("Response", Response);
        values.put("FailDateTime", FailDateTime);
        return values;
    }

    @Override
    protected String getTableName() {
        return "FailAssignedDevice";
    }

    @Override
    protected String getKeyColumn() {
        return "Id";
    }

    @Override
    protected SqLiteFailAssignedDeviceModel create() {
        return new SqLiteFailAssignedDeviceModel();
    }

    @Override
    protected void fetch(SqLiteFailAssignedDeviceModel item, Cursor cursor) {
        // getColumnIndexOrThrow fails with IllegalArgumentException if the cursor lacks any of the
        // nine columns, so fetch needs a query that selects Id and all eight data columns.
        item.setId(cursor.getLong(cursor.getColumnIndexOrThrow("Id")));
        item.setSmartDeviceId(cursor.getInt(cursor.getColumnIndexOrThrow("SmartDeviceId")));
        item.setCoolerId(cursor.getString(cursor.getColumnIndexOrThrow("CoolerId")));
        item.setTechnicalId(cursor.getString(cursor.getColumnIndexOrThrow("TechnicalId")));
        item.setMacAddress(cursor.getString(cursor.getColumnIndexOrThrow("MacAddress")));
        item.setStoreId(cursor.getInt(cursor.getColumnIndexOrThrow("StoreId")));
        item.setAssociatedOn(cursor.getString(cursor.getColumnIndexOrThrow("AssociatedOn")));
        item.setResponse(cursor.getString(cursor.getColumnIndexOrThrow("Response")));
        item.setFailDateTime(cursor.getString(cursor.getColumnIndexOrThrow("FailDateTime")));
    }

    /**
     * sqlString is run whole by rawQuery with no bound arguments, so it must be a complete SELECT,
     * and any values it filters on are part of its text.
     */
    public synchronized List<SqLiteFailAssignedDeviceModel>  getChildDataList(Context context, String sqlString) {

        List<SqLiteFailAssignedDeviceModel> ffaModels = new ArrayList<>();
        try {
            if (null != context) {
                SQLiteDatabase db = SQLiteHelper.getReadableDatabaseInstance(context);

                try {
                    Cursor cursor = db.rawQuery(sqlString, null);

                    for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                        // Unlike fetch, this mapping does not read the Id column, so each returned
                        // model keeps its default id.
                        SqLiteFailAssignedDeviceModel accelerometerData = new SqLiteFailAssignedDeviceModel();
                        accelerometerData.setSmartDeviceId(cursor.getInt(cursor.getColumnIndex("SmartDeviceId")));
                        accelerometerData.setCoolerId(cursor.getString(cursor.getColumnIndex("CoolerId")));
                        accelerometerData.setTechnicalId(cursor.getString(cursor.getColumnIndex("TechnicalId")));
                        accelerometerData.setMacAddress(cursor.getString(cursor.getColumnIndex("MacAddress")));
                        accelerometerData.setStoreId(cursor.getInt(cursor.getColumnIndex("StoreId")));
                        accelerometerData.setAssociatedOn(cursor.getString(cursor.getColumnIndex("AssociatedOn")));
                        accelerometerData.setResponse(cursor.getString(cursor.getColumnIndex("Response")));
                        accelerometerData.setFailDateTime(cursor.getString(cursor.getColumnIndex("FailDateTime")));
                        ffaModels.add(accelerometerData);
                    }
                    cursor.close();
                } catch (Exception e) {
                    MyBugfender.Log.e(TAG,e);
                }
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG,e);
        }
        return ffaModels;
    }

    /**
     * whereClause is passed to rawQuery as the whole SQL statement, so it must be a complete
     * SELECT; only column 0 of each row is read.
     */
    public synchronized List<String> readFirstColumnList(Context context, String whereClause) {
        List<String> stringList = new ArrayList<>();

        if (null != context) {

            try {
                SQLiteDatabase db = SQLiteHelper.getReadableDatabaseInstance(context);

                try {
                    Cursor cursor = db.rawQuery(whereClause, null);

                    for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                        String columnValue = cursor.getString(0);
                        // TextUtils.isEmpty drops both null and empty strings, so first-column
                        // values A, null, an empty string and B yield [A, B].
                        if (!TextUtils.isEmpty(columnValue)) {
                            stringList.add(columnValue);
                        }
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
        return stringList;
    }
}
