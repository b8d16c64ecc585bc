/*
 * Maps rows of the UnassignedDevice table to device objects and back, with two ways to write them.
 * GetColumnValues and fetch pair each field with a column for the generic SQLiteModel base, which
 * uses getTableName, getKeyColumn and create to save and load rows. saveStatement instead binds
 * the same data columns by position into an INSERT statement the caller has compiled, runs it and
 * keeps the new row id, so many devices can go through one prepared statement. The column names in
 * GetColumnValues and fetch and the positions in saveStatement have to be changed together.
 */
package com.zendeto.androidlelibrary.sqlite;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

/**
 * A device the server lists as not yet assigned to a cooler (for this user), with its beacon
 * identity and BLE passwords. MacAddress is unique.
 */
public class SqLiteUnassignedDeviceModel extends SQLiteModel<SqLiteUnassignedDeviceModel> {

    /**
     * The beacon and token fields are public and also have getters and setters; fetch and
     * saveStatement use the fields directly.
     */
    public int SmartDeviceId;
    public int SmartDeviceTypeId;
    public String SerialNumber;
    public String MacAddress;
    public String IBeaconUuid;
    public int IBeaconMajor;
    public int IBeaconMinor;
    public String EddystoneUid;
    public String EddystoneNameSpace;
    public String EddystoneURL;
    public String PrimarySASToken;
    public String SecondrySASToken;
    /**
     * Stored in the UserId column and bound at position 13 by saveStatement.
     */
    private int userId;
    private String defaultPassword;
    private String passwordGroup1;
    private String passwordGroup2;
    private String passwordGroup3;
    private String passwordGroup4;
    private String passwordGroup5;
    /**
     * Kept as text exactly as stored; nothing here parses it as a time.
     */
    private String lastRecordEventTime;
    private String shippingId;
    private String accessToken;
    private String staticMac;

    public int getSmartDeviceId() {
        return SmartDeviceId;
    }

    public void setSmartDeviceId(int smartDeviceId) {
        this.SmartDeviceId = smartDeviceId;
    }

    public int getSmartDeviceTypeId() {
        return SmartDeviceTypeId;
    }

    public void setSmartDeviceTypeId(int smartDeviceTypeId) {
        this.SmartDeviceTypeId = smartDeviceTypeId;
    }

    public String getSerialNumber() {
        return SerialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.SerialNumber = serialNumber;
    }

    public String getMacAddress() {
        return MacAddress;
    }

    public void setMacAddress(String macAddress) {
        this.MacAddress = macAddress;
    }

    public String getIBeaconUuid() {
        return IBeaconUuid;
    }

    public void setIBeaconUuid(String iBeaconUuid) {
        this.IBeaconUuid = iBeaconUuid;
    }

    public int getIBeaconMajor() {
        return IBeaconMajor;
    }

    public void setIBeaconMajor(int iBeaconMajor) {
        this.IBeaconMajor = iBeaconMajor;
    }

    public int getIBeaconMinor() {
        return IBeaconMinor;
    }

    public void setIBeaconMinor(int iBeaconMinor) {
        this.IBeaconMinor = iBeaconMinor;
    }

    public String getEddystoneUid() {
        return EddystoneUid;
    }

    public void setEddystoneUid(String eddystoneUid) {
        this.EddystoneUid = eddystoneUid;
    }

    public String getEddystoneNameSpace() {
        return EddystoneNameSpace;
    }

    public void setEddystoneNameSpace(String eddystoneNameSpace) {
        this.EddystoneNameSpace = eddystoneNameSpace;
    }

    public String getEddystoneURL() {
        return EddystoneURL;
    }

    public void setEddystoneURL(String eddystoneURL) {
        this.EddystoneURL = eddystoneURL;
    }

    public String getPrimarySASToken() {
        return PrimarySASToken;
    }

    public void setPrimarySASToken(String primarySASToken) {
        this.PrimarySASToken = primarySASToken;
    }

    public String getSecondrySASToken() {
        return SecondrySASToken;
    }

    public void setSecondrySASToken(String secondrySASToken) {
        this.SecondrySASToken = secondrySASToken;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getDefaultPassword() {
        return defaultPassword;
    }

    public void setDefaultPassword(String defaultPassword) {
        this.defaultPassword = defaultPassword;
    }

    public String getPasswordGroup1() {
        return passwordGroup1;
    }

    public void setPasswordGroup1(String passwordGroup1) {
        this.passwordGroup1 = passwordGroup1;
    }

    public String getPasswordGroup2() {
        return passwordGroup2;
    }

    public void setPasswordGroup2(String passwordGroup2) {
        this.passwordGroup2 = passwordGroup2;
    }

    public String getPasswordGroup3() {
        return passwordGroup3;
    }

    public void setPasswordGroup3(String passwordGroup3) {
        this.passwordGroup3 = passwordGroup3;
    }

    public String getPasswordGroup4() {
        return passwordGroup4;
    }

    public void setPasswordGroup4(String passwordGroup4) {
        this.passwordGroup4 = passwordGroup4;
    }

    public String getPasswordGroup5() {
        return passwordGroup5;
    }

    public void setPasswordGroup5(String passwordGroup5) {
        this.passwordGroup5 = passwordGroup5;
    }

    public String getLastRecordEventTime() {
        return lastRecordEventTime;
    }

    public void setLastRecordEventTime(String lastRecordEventTime) {
        this.lastRecordEventTime = lastRecordEventTime;
    }

    public String getShippingId() {
        return shippingId;
    }

    public void setShippingId(String shippingId) {
        this.shippingId = shippingId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getStaticMac() {
        return staticMac;
    }

    public void setStaticMac(String staticMac) {
        this.staticMac = staticMac;
    }

    @Override
    protected ContentValues GetColumnValues() {
        // Id is not among these values, because the key column comes from getKeyColumn; every key
        // here must match a column of UnassignedDevice.
        ContentValues values = new ContentValues();
        values.put("SmartDeviceId", SmartDeviceId);
        values.put("SmartDeviceTypeId", SmartDeviceTypeId);
        values.put("SerialNumber", SerialNumber);
        values.put("MacAddress", MacAddress);
        values.put("IBeaconUuid", IBeaconUuid);
        values.put("IBeaconMajor", IBeaconMajor);
        values.put("IBeaconMinor", IBeaconMinor);
        values.put("EddystoneUid", EddystoneUid);
        values.put("EddystoneNameSpace", EddystoneNameSpace);
        values.put("EddystoneURL", EddystoneURL);
        values.put("PrimarySASToken", PrimarySASToken);
        // The column is spelled SecondarySASToken here and in fetch, unlike the field, so renaming
        // the field does not change the schema, but both places must keep the same column
        // spelling.
        values.put("SecondarySASToken", SecondrySASToken);
        values.put("UserId", userId);
        values.put("DefaultPassword", defaultPassword);
        values.put("PasswordGroup1", passwordGroup1);
        values.put("PasswordGroup2", passwordGroup2);
        values.put("PasswordGroup3", passwordGroup3);
        values.put("PasswordGroup4", passwordGroup4);
        values.put("PasswordGroup5", passwordGroup5);
        values.put("LastRecordEventTime", lastRecordEventTime);
        values.put("ShippingId", shippingId);
        values.put("AccessToken", accessToken);
        values.put("StaticMac", staticMac);
        return values;
    }

    @Override
    protected String getTableName() {
        return "UnassignedDevice";
    }

    @Override
    protected String getKeyColumn() {
        return "Id";
    }

    @Override
    protected SqLiteUnassignedDeviceModel create() {
        return new SqLiteUnassignedDeviceModel();
    }

    @Override
    protected void fetch(SqLiteUnassignedDeviceModel item, Cursor cursor) {
        // setId is inherited from the base class. Each getColumnIndexOrThrow throws if the query
        // behind the cursor did not select that column, so callers must select all 24 columns read
        // here, Id included.
        item.setId(cursor.getLong(cursor.getColumnIndexOrThrow("Id")));
        item.SmartDeviceId = cursor.getInt(cursor.getColumnIndexOrThrow("SmartDeviceId"));
        item.SmartDeviceTypeId = cursor.getInt(cursor.getColumnIndexOrThrow("SmartDeviceTypeId"));
        item.SerialNumber = cursor.getString(cursor.getColumnIndexOrThrow("SerialNumber"));
        item.MacAddress = cursor.getString(cursor.getColumnIndexOrThrow("MacAddress"));
        item.IBeaconUuid = cursor.getString(cursor.getColumnIndexOrThrow("IBeaconUuid"));
        item.IBeaconMajor = cursor.getInt(cursor.getColumnIndexOrThrow("IBeaconMajor"));
        item.IBeaconMinor = cursor.getInt(cursor.getColumnIndexOrThrow("IBeaconMinor"));
        item.EddystoneUid = cursor.getString(cursor.getColumnIndexOrThrow("EddystoneUid"));
        item.EddystoneNameSpace = cursor.getString(cursor.getColumnIndexOrThrow("EddystoneNameSpace"));
        item.EddystoneURL = cursor.getString(cursor.getColumnIndexOrThrow("EddystoneURL"));
        item.PrimarySASToken = cursor.getString(cursor.getColumnIndexOrThrow("PrimarySASToken"));
        item.SecondrySASToken = cursor.getString(cursor.getColumnIndexOrThrow("SecondarySASToken"));
        item.userId = cursor.getInt(cursor.getColumnIndexOrThrow("UserId"));
        item.defaultPassword = cursor.getString(cursor.getColumnIndexOrThrow("DefaultPassword"));
        item.passwordGroup1 = cursor.getString(cursor.getColumnIndexOrThrow("PasswordGroup1"));
        item.passwordGroup2 = cursor.getString(cursor.getColumnIndexOrThrow("PasswordGroup2"));
        item.passwordGroup3 = cursor.getString(cursor.getColumnIndexOrThrow("PasswordGroup3"));
        item.passwordGroup4 = cursor.getString(cursor.getColumnIndexOrThrow("PasswordGroup4"));
        item.passwordGroup5 = cursor.getString(cursor.getColumnIndexOrThrow("PasswordGroup5"));
        item.lastRecordEventTime = cursor.getString(cursor.getColumnIndexOrThrow("LastRecordEventTime"));
        item.shippingId = cursor.getString(cursor.getColumnIndexOrThrow("ShippingId"));
        item.accessToken = cursor.getString(cursor.getColumnIndexOrThrow("AccessToken"));
        item.staticMac = cursor.getString(cursor.getColumnIndexOrThrow("StaticMac"));
    }

    /**
     * Binds this row to a statement compiled from the caller's INSERT, whose columns are, in
     * order: SmartDeviceId, SmartDeviceTypeId, SerialNumber, MacAddress, IBeaconUuid, IBeaconMajor, IBeaconMinor, EddystoneUid, EddystoneNameSpace, EddystoneURL, PrimarySASToken, SecondarySASToken, UserId, DefaultPassword, PasswordGroup1..5, LastRecordEventTime, ShippingId, AccessToken, StaticMac. A null text is bound as "".
     */
    public synchronized void saveStatement(SQLiteStatement statement) {
        // Positions are 1-based and must follow the caller's INSERT column order exactly; int
        // fields are widened to long for bindLong.
        try {
            statement.bindLong(1, SmartDeviceId);
            statement.bindLong(2, SmartDeviceTypeId);
            // bindString rejects null, so every text field is replaced by "" first. A device saved
            // this way comes back from fetch with "" where the object held null, whereas a save
            // through GetColumnValues would store null.
            statement.bindString(3, SerialNumber == null ? "" : SerialNumber);
            statement.bindString(4, MacAddress == null ? "" : MacAddress);
            statement.bindString(5, IBeaconUuid == null ? "" : IBeaconUuid);
            statement.bindLong(6, IBeaconMajor);
            statement.bindLong(7, IBeaconMinor);
            statement.bindString(8, EddystoneUid == null ? "" : EddystoneUid);
            statement.bindString(9, EddystoneNameSpace == null ? "" : EddystoneNameSpace);
            statement.bindString(10, EddystoneURL == null ? "" : EddystoneURL);
            statement.bindString(11, PrimarySASToken == null ? "" : PrimarySASToken);
            statement.bindString(12, SecondrySASToken == null ? "" : SecondrySASToken);
            // userId sits at 13, between the token strings and the password strings, so the INSERT
            // must list UserId in that same slot.
            statement.bindLong(13, userId);
            statement.bindString(14, defaultPassword == null ? "" : defaultPassword);
            statement.bindString(15, passwordGroup1 == null ? "" : passwordGroup1);
            statement.bindString(16, passwordGroup2 == null ? "" : passwordGroup2);
            statement.bindString(17, passwordGroup3 == null ? "" : passwordGroup3);
            statement.bindString(18, passwordGroup4 == null ? "" : passwordGroup4);
            statement.bindString(19, passwordGroup5 == null ? "" : passwordGroup5);
            statement.bindString(20, lastRecordEventTime == null ? "" : lastRecordEventTime);
            statement.bindString(21, shippingId == null ? "" : shippingId);
            statement.bindString(22, accessToken == null ? "" : accessToken);
            statement.bindString(23, staticMac == null ? "" : staticMac);
            // executeInsert runs the statement and returns the new row id, or -1 when no row was
            // inserted, and that value becomes this object's id either way.
            setId(statement.executeInsert());
            // Clearing leaves the statement ready for the next device. It is skipped when a bind
            // or the insert throws, but each call binds all 23 positions again anyway.
            statement.clearBindings();
        } catch (Exception e) {
            // Errors are only logged and the caller sees no exception. When the insert itself
            // threw, setId was never reached, so the id keeps whatever value it had before the
            // call.
            Log.e("SqLiteUnassignedDeviceModel", "saveStatement", e);
        }
    }
}
