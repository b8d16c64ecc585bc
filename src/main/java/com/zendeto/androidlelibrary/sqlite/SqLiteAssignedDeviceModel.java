/*
 * Maps one row of the AssignedDevice table to a model that Gson can also read and write, and adds
 * queries on that table plus one update on the PoolData table. Rows are written through
 * GetColumnValues and read back through fetch, and the two must use the same column names. The Id
 * key column is read but never put into the written values. The two getAssociationData overloads
 * build models straight from their own cursors, newest AssociatedOn first. They log exceptions
 * through MyBugfender instead of throwing, so callers get an empty list or null rather than an
 * error.
 */
package com.zendeto.androidlelibrary.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import com.bugfender.sdk.MyBugfender;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.zendeto.androidlelibrary.init.SDKInsigma;

import java.util.ArrayList;
import java.util.List;

public final class SqLiteAssignedDeviceModel extends SQLiteModel<SqLiteAssignedDeviceModel> {

    /**
     * Tag shared by every MyBugfender log call in this class.
     */
    private static final String TAG = "SqLiteAssignedDevice";

    @Expose
    @SerializedName("SmartDeviceId")
    private int SmartDeviceId;

    @Expose
    @SerializedName("CoolerId")
    private String CoolerId;

    @Expose
    @SerializedName("TechnicalId")
    private String TechnicalId;

    @Expose
    @SerializedName("MacAddress")
    private String MacAddress;

    @Expose
    @SerializedName("StoreId")
    private int StoreId;

    @Expose
    @SerializedName("AssociatedOn")
    private String AssociatedOn;

    /**
     * Starts at -1 rather than 0, so a model whose ClientId was never set writes -1 to the
     * ClientId column.
     */
    @Expose
    @SerializedName("ClientId")
    private int ClientId = -1;

    /**
     * Starts at -1 rather than 0, so an unset PoolId is written as -1.
     */
    @Expose
    @SerializedName("PoolId")
    private int PoolId = -1;

    /**
     * The beacon strings default to empty rather than null, so an unset value is written as an
     * empty string, not NULL.
     */
    @Expose
    @SerializedName("IBeaconMajor")
    private String IBeaconMajor = "";

    @Expose
    @SerializedName("IBeaconMinor")
    private String IBeaconMinor = "";

    @Expose
    @SerializedName("IBeaconUUID")
    private String IBeaconUUID = "";

    @Expose
    @SerializedName("EddystoneUID")
    private String EddystoneUID = "";

    @Expose
    @SerializedName("EddystoneNameSpace")
    private String EddystoneNameSpace = "";

    /**
     * The JSON key and the column name are both IsPluginConncted, spelled as is. Renaming the
     * column here without changing fetch and both getAssociationData methods makes
     * getColumnIndexOrThrow throw.
     */
    @Expose
    @SerializedName("IsPluginConncted")
    private String pluginInfo;

    /**
     * The JSON key is lower-case installationLatitude, but the column is InstallationLatitude. The
     * same holds for longitude and accuracy.
     */
    @Expose
    @SerializedName("installationLatitude")
    private String installationLatitude;

    @Expose
    @SerializedName("installationLongitude")
    private String installationLongitude;

    @Expose
    @SerializedName("installationAccuracy")
    private String installationAccuracy;

    /**
     * Exposed to JSON as installationLocation but stored in the LastSelectedLocation column.
     */
    @Expose
    @SerializedName("installationLocation")
    private String lastSelectedLocation;

    public String getPluginInfo() {
        return pluginInfo;
    }

    public void setPluginInfo(String pluginInfo) {
        this.pluginInfo = pluginInfo;
    }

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

    public int getClientId() {
        return ClientId;
    }

    public void setClientId(int clientId) {
        ClientId = clientId;
    }

    public int getPoolId() {
        return PoolId;
    }

    public void setPoolId(int poolId) {
        PoolId = poolId;
    }

    public String getIBeaconMajor() {
        return IBeaconMajor;
    }

    public void setIBeaconMajor(String iBeaconMajor) {
        IBeaconMajor = iBeaconMajor;
    }

    public String getIBeaconMinor() {
        return IBeaconMinor;
    }

    public void setIBeaconMinor(String iBeaconMinor) {
        IBeaconMinor = iBeaconMinor;
    }

    public String getIBeaconUUID() {
        return IBeaconUUID;
    }

    public void setIBeaconUUID(String iBeaconUUID) {
        IBeaconUUID = iBeaconUUID;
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

    public String getInstallationLatitude() {
        return installationLatitude;
    }

    public void setInstallationLatitude(String installationLatitude) {
        this.installationLatitude = installationLatitude;
    }

    public String getInstallationLongitude() {
        return installationLongitude;
    }

    public void setInstallationLongitude(String installationLongitude) {
        this.installationLongitude = installationLongitude;
    }

    public String getInstallationAccuracy() {
        return installationAccuracy;
    }

    public void setInstallationAccuracy(String installationAccuracy) {
        this.installationAccuracy = installationAccuracy;
    }

    public String getLastSelectedLocation() {
        return lastSelectedLocation;
    }

    public void setLastSelectedLocation(String lastSelectedLocation) {
        this.lastSelectedLocation = lastSelectedLocation;
    }

    /**
     * Builds the column-to-value map used to write this model. Id is not put into the map, so this
     * method never writes the key column. Every key must match a name that fetch reads, or fetch
     * throws on the missing column.
     */
    @Override
    protected ContentValues GetColumnValues() {

        ContentValues values = new ContentValues();

        values.put("SmartDeviceId", SmartDeviceId);
        values.put("CoolerId", CoolerId);
        values.put("TechnicalId", TechnicalId);
        values.put("MacAddress", MacAddress);
        values.put("StoreId", StoreId);
        values.put("AssociatedOn", AssociatedOn);
        values.put("ClientId", ClientId);
        values.put("PoolId", PoolId);
        values.put("IBeaconMajor", IBeaconMajor);
        values.put("IBeaconMinor", IBeaconMinor);
        values.put("IBeaconUUID", IBeaconUUID);
        values.put("EddystoneUID", EddystoneUID);
        values.put("EddystoneNameSpace", EddystoneNameSpace);
        values.put("IsPluginConncted", pluginInfo);
        values.put("InstallationLatitude", installationLatitude);
        values.put("InstallationLongitude", installationLongitude);
        values.put("InstallationAccuracy", installationAccuracy);
        values.put("LastSelectedLocation", lastSelectedLocation);

        return values;
    }


    @Override
    protected String getTableName() {
        return "AssignedDevice";
    }

    @Override
    protected String getKeyColumn() {
        return "Id";
    }

    @Override
    protected SqLiteAssignedDeviceModel create() {
        return new SqLiteAssignedDeviceModel();
    }

    /**
     * Copies the cursor's current row into model without moving the cursor. getColumnIndexOrThrow
     * throws IllegalArgumentException if any named column is absent, so the table must carry every
     * column listed here.
     */
    @Override
    protected void fetch(SqLiteAssignedDeviceModel model, Cursor cursor) {

        model.setId(cursor.getLong(cursor.getColumnIndexOrThrow("Id")));
        model.setSmartDeviceId(cursor.getInt(cursor.getColumnIndexOrThrow("SmartDeviceId")));
        model.setCoolerId(cursor.getString(cursor.getColumnIndexOrThrow("CoolerId")));
        model.setTechnicalId(cursor.getString(cursor.getColumnIndexOrThrow("TechnicalId")));
        model.setMacAddress(cursor.getString(cursor.getColumnIndexOrThrow("MacAddress")));
        model.setStoreId(cursor.getInt(cursor.getColumnIndexOrThrow("StoreId")));
        model.setAssociatedOn(cursor.getString(cursor.getColumnIndexOrThrow("AssociatedOn")));
        model.setClientId(cursor.getInt(cursor.getColumnIndexOrThrow("ClientId")));
        model.setPoolId(cursor.getInt(cursor.getColumnIndexOrThrow("PoolId")));
        model.setIBeaconMajor(cursor.getString(cursor.getColumnIndexOrThrow("IBeaconMajor")));
        model.setIBeaconMinor(cursor.getString(cursor.getColumnIndexOrThrow("IBeaconMinor")));
        model.setIBeaconUUID(cursor.getString(cursor.getColumnIndexOrThrow("IBeaconUUID")));
        model.setEddystoneUID(cursor.getString(cursor.getColumnIndexOrThrow("EddystoneUID")));
        model.setEddystoneNameSpace(cursor.getString(cursor.getColumnIndexOrThrow("EddystoneNameSpace")));
        model.setPluginInfo(cursor.getString(cursor.getColumnIndexOrThrow("IsPluginConncted")));
        model.setInstallationLatitude(cursor.getString(cursor.getColumnIndexOrThrow("InstallationLatitude")));
        model.setInstallationLongitude(cursor.getString(cursor.getColumnIndexOrThrow("InstallationLongitude")));
        model.setInstallationAccuracy(cursor.getString(cursor.getColumnIndexOrThrow("InstallationAccuracy")));
        model.setLastSelectedLocation(cursor.getString(cursor.getColumnIndexOrThrow("LastSelectedLocation")));
    }


    /**
     * Reads every AssignedDevice row into a new list, newest association first. Returns an empty
     * list, never null, when context is null, the table is empty or a step throws. On a throw, the
     * rows already read stay in the returned list.
     */
    public synchronized List<SqLiteAssignedDeviceModel> getAssociationData(Context context) {
        List<SqLiteAssignedDeviceModel> list = new ArrayList<>();
        Cursor cursor;

        if (context != null) {
            try {
                SQLiteDatabase sqLiteDatabase = SQLiteHelper.getReadableDatabaseInstance(context);
                try {
                    // strftime turns AssociatedOn into a comparable timestamp text. A value it
                    // cannot parse becomes NULL, and SQLite sorts NULL below every other value, so
                    // such rows come last under DESC.
                    cursor = sqLiteDatabase.query(getTableName(), null, null, null, null, null, "strftime('%Y-%m-%d %H:%M:%S',AssociatedOn) DESC");
                    // For an empty result, isAfterLast is already true after moveToFirst, so the
                    // loop body never runs.
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {

                        SqLiteAssignedDeviceModel model = new SqLiteAssignedDeviceModel();
                        // Id, SmartDeviceId, StoreId, MacAddress, CoolerId, TechnicalId and
                        // AssociatedOn use getColumnIndex, which returns -1 for a missing column
                        // instead of throwing. The remaining columns use getColumnIndexOrThrow.
                        model.setId(cursor.getInt(cursor.getColumnIndex("Id")));
                        model.setSmartDeviceId(cursor.getInt(cursor.getColumnIndex("SmartDeviceId")));
                        model.setStoreId(cursor.getInt(cursor.getColumnIndex("StoreId")));
                        model.setMacAddress(cursor.getString(cursor.getColumnIndex("MacAddress")));
                        model.setCoolerId(cursor.getString(cursor.getColumnIndex("CoolerId")));
                        model.setTechnicalId(cursor.getString(cursor.getColumnIndex("TechnicalId")));
                        model.setAssociatedOn(cursor.getString(cursor.getColumnIndex("AssociatedOn")));
                        model.setClientId(cursor.getInt(cursor.getColumnIndexOrThrow("ClientId")));
                        model.setPoolId(cursor.getInt(cursor.getColumnIndexOrThrow("PoolId")));
                        model.setIBeaconMajor(cursor.getString(cursor.getColumnIndexOrThrow("IBeaconMajor")));
                        model.setIBeaconMinor(cursor.getString(cursor.getColumnIndexOrThrow("IBeaconMinor")));
                        model.setIBeaconUUID(cursor.getString(cursor.getColumnIndexOrThrow("IBeaconUUID")));
                        model.setEddystoneUID(cursor.getString(cursor.getColumnIndexOrThrow("EddystoneUID")));
                        model.setEddystoneNameSpace(cursor.getString(cursor.getColumnIndexOrThrow("EddystoneNameSpace")));
                        model.setPluginInfo(cursor.getString(cursor.getColumnIndexOrThrow("IsPluginConncted")));
                        model.setInstallationLatitude(cursor.getString(cursor.getColumnIndexOrThrow("InstallationLatitude")));
                        model.setInstallationLongitude(cursor.getString(cursor.getColumnIndexOrThrow("InstallationLongitude")));
                        model.setInstallationAccuracy(cursor.getString(cursor.getColumnIndexOrThrow("InstallationAccuracy")));
                        model.setLastSelectedLocation(cursor.getString(cursor.getColumnIndexOrThrow("LastSelectedLocation")));

                        list.add(model);
                        cursor.moveToNext();
                    }
                    cursor.close();
                } catch (Exception e) {
                    MyBugfender.Log.e(TAG, e);
                }
            } catch (Exception e) {
                MyBugfender.Log.e(TAG, e);
            }
        }
        return list;
    }

    /**
     * Returns the newest association for one MAC address. Returns null when context is null,
     * macAddress is null or empty, no row matches, or any step throws.
     */
    public synchronized SqLiteAssignedDeviceModel getAssociationData(Context context, String macAddress) {
        SqLiteAssignedDeviceModel model;
        Cursor cursor = null;

        if (context != null && !TextUtils.isEmpty(macAddress)) {
            try {
                SQLiteDatabase sqLiteDatabase = SQLiteHelper.getReadableDatabaseInstance(context);
                try {
                    // The MAC address is bound as a ? argument rather than concatenated into the
                    // SQL text.
                    String selection = new StringBuilder("MacAddress").append(" = ?").toString();
                    String[] selectionArgs = new String[]{macAddress};
                    // LIMIT 1 rides inside the orderBy text, which the query places after ORDER
                    // BY, so at most one row comes back.
                    String orderBy = "strftime('%Y-%m-%d %H:%M:%S',AssociatedOn) DESC LIMIT 1";

                    cursor = sqLiteDatabase.query(getTableName(), null, selection, selectionArgs, null, null, orderBy);

                    // A null or empty cursor skips the mapping, runs the finally block and falls
                    // through to return null.
                    if (cursor != null && cursor.moveToFirst()) {
                        model = new SqLiteAssignedDeviceModel();
                        model.setId(cursor.getInt(cursor.getColumnIndexOrThrow("Id")));
                        model.setSmartDeviceId(cursor.getInt(cursor.getColumnIndexOrThrow("SmartDeviceId")));
                        model.setStoreId(cursor.getInt(cursor.getColumnIndexOrThrow("StoreId")));
                        model.setMacAddress(cursor.getString(cursor.getColumnIndexOrThrow("MacAddress")));
                        model.setCoolerId(cursor.getString(cursor.getColumnIndexOrThrow("CoolerId")));
                        model.setTechnicalId(cursor.getString(cursor.getColumnIndexOrThrow("TechnicalId")));
                        model.setAssociatedOn(cursor.getString(cursor.getColumnIndexOrThrow("AssociatedOn")));
                        model.setClientId(cursor.getInt(cursor.getColumnIndexOrThrow("ClientId")));
                        model.setPoolId(cursor.getInt(cursor.getColumnIndexOrThrow("PoolId")));
                        model.setIBeaconMajor(cursor.getString(cursor.getColumnIndexOrThrow("IBeaconMajor")));
                        model.setIBeaconMinor(cursor.getString(cursor.getColumnIndexOrThrow("IBeaconMinor")));
                        model.setIBeaconUUID(cursor.getString(cursor.getColumnIndexOrThrow("IBeaconUUID")));
                        model.setEddystoneUID(cursor.getString(cursor.getColumnIndexOrThrow("EddystoneUID")));
                        model.setEddystoneNameSpace(cursor.getString(cursor.getColumnIndexOrThrow("EddystoneNameSpace")));
                        model.setPluginInfo(cursor.getString(cursor.getColumnIndexOrThrow("IsPluginConncted")));
                        model.setInstallationLatitude(cursor.getString(cursor.getColumnIndexOrThrow("InstallationLatitude")));
                        model.setInstallationLongitude(cursor.getString(cursor.getColumnIndexOrThrow("InstallationLongitude")));
                        model.setInstallationAccuracy(cursor.getString(cursor.getColumnIndexOrThrow("InstallationAccuracy")));
                        model.setLastSelectedLocation(cursor.getString(cursor.getColumnIndexOrThrow("LastSelectedLocation")));

                        // Returning here still runs the finally block, so an opened cursor is
                        // closed on every path.
                        return model;
                    }
                } catch (Exception e) {
                    MyBugfender.Log.e(TAG, e);
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            } catch (Exception e) {
                MyBugfender.Log.e(TAG, e);
            }
        }

        return null;
    }

    /**
     * Sets IsUsed on the PoolData rows whose ClientBeaconId equals the given minor value, so it
     * changes that table, not AssignedDevice. Returns true once the statement has run, whatever
     * number of rows it changed. Returns false if context is null or any step throws. Unlike the
     * getters above, this method is not synchronized.
     */
    public boolean updatePoolPairStatus(Context context , int IBeaconMinor, int IsUsed){

        try{

            if(context != null){

                SQLiteDatabase sqLiteDatabase = SQLiteHelper.getWritableDatabaseInstance(context);
                SQLiteStatement statement;

                // Both ints are concatenated into the SQL text, and IsUsed is wrapped in quotes as
                // a text literal. For example, IsUsed 1 and minor 42 give: update PoolData SET
                // IsUsed = '1' where ClientBeaconId = 42.
                String sQuery = "update " + "PoolData"+ " SET IsUsed = '" + IsUsed + "' where ClientBeaconId = "+IBeaconMinor ;

                // The full query is logged only when SDKInsigma.isDebug() is true.
                if(SDKInsigma.isDebug()){
                    MyBugfender.Log.e(TAG,"updatePoolPairStatus: query => " + sQuery,4);
                }

                statement = sqLiteDatabase.compileStatement(sQuery);
                // executeUpdateDelete returns the number of changed rows, which is ignored here.
                statement.executeUpdateDelete();
                statement.close();

                return true;
            }
        }catch (Exception e){
            MyBugfender.Log.e(TAG,e);
        }

        return false;
    }

}
