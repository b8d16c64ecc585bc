/*
 * Maps one MultiFix session record to and from a SQLite row for the generic SQLiteModel base.
 * GetColumnValues turns the fields into ContentValues for writing, while create and fetch let the
 * base build a blank instance and fill it from the current cursor row. Every result is kept as
 * text except the upload flag, which is an int. The Id key is handled through the base class's
 * setId rather than as a field here. The column names written and read must match each other and
 * the MultiFixConfig table.
 */
package com.zendeto.androidlelibrary.sqlite;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * The outcome of one MultiFix session for a device, kept until it is uploaded (isUploaded 1).
 */
public class SqliteMultiFixConfig extends SQLiteModel<SqliteMultiFixConfig> {

    /**
     * Stored in the MacAddress column. Like every String field here it may be null, which
     * ContentValues writes as SQL NULL and getString reads back as null.
     */
    private String macAddress;
    private String serialNumber;
    private String staticMac;
    /**
     * The two firmware versions are kept as free text, so no ordering or comparison between them
     * happens in this class.
     */
    private String beforeDFUVersion;
    private String afterDFUVersion;
    /**
     * The success flags and statuses are Strings, not booleans: whatever text the caller sets is
     * stored and read back verbatim, so readers must compare strings.
     */
    private String dfuSuccess;
    private String configSuccess;
    private String defaultSerialCorrectionStatus;
    private String eddystoneUID;
    private String eddystoneURL;
    private String eddystoneInstanceName;
    private String iBeaconMajor;
    private String iBeaconMinor;
    private String iBeaconUUID;
    /**
     * Battery and RSSI are text as well, so any numeric handling belongs to the code that sets or
     * reads them.
     */
    private String battery;
    private String rssi;
    private String deepSleepStatus;
    private String multiPasswordEnable;
    private String deviceFound;
    private String description;
    private String appVersion;
    private String osName;
    private String deviceManufacturer;
    private String deviceModel;
    /**
     * The gateway fields are written for every record and stay null unless a setter fills them.
     */
    private String gwMac;
    private String gatewayApn;
    private String gatewayUrl;
    /**
     * The only non-text column. It starts at 0 for a new instance, so a fresh record is written as
     * not uploaded until setIsUploaded changes it.
     */
    private int isUploaded;

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getStaticMac() {
        return staticMac;
    }

    public void setStaticMac(String staticMac) {
        this.staticMac = staticMac;
    }

    public String getBeforeDFUVersion() {
        return beforeDFUVersion;
    }

    public void setBeforeDFUVersion(String beforeDFUVersion) {
        this.beforeDFUVersion = beforeDFUVersion;
    }

    public String getAfterDFUVersion() {
        return afterDFUVersion;
    }

    public void setAfterDFUVersion(String afterDFUVersion) {
        this.afterDFUVersion = afterDFUVersion;
    }

    public String getDfuSuccess() {
        return dfuSuccess;
    }

    public void setDfuSuccess(String dfuSuccess) {
        this.dfuSuccess = dfuSuccess;
    }

    public String getConfigSuccess() {
        return configSuccess;
    }

    public void setConfigSuccess(String configSuccess) {
        this.configSuccess = configSuccess;
    }

    public String getDefaultSerialCorrectionStatus() {
        return defaultSerialCorrectionStatus;
    }

    public void setDefaultSerialCorrectionStatus(String defaultSerialCorrectionStatus) {
        this.defaultSerialCorrectionStatus = defaultSerialCorrectionStatus;
    }

    public String getEddystoneUID() {
        return eddystoneUID;
    }

    public void setEddystoneUID(String eddystoneUID) {
        this.eddystoneUID = eddystoneUID;
    }

    public String getEddystoneURL() {
        return eddystoneURL;
    }

    public void setEddystoneURL(String eddystoneURL) {
        this.eddystoneURL = eddystoneURL;
    }

    public String getEddystoneInstanceName() {
        return eddystoneInstanceName;
    }

    public void setEddystoneInstanceName(String eddystoneInstanceName) {
        this.eddystoneInstanceName = eddystoneInstanceName;
    }

    public String getIBeaconMajor() {
        return iBeaconMajor;
    }

    public void setIBeaconMajor(String iBeaconMajor) {
        this.iBeaconMajor = iBeaconMajor;
    }

    public String getIBeaconMinor() {
        return iBeaconMinor;
    }

    public void setIBeaconMinor(String iBeaconMinor) {
        this.iBeaconMinor = iBeaconMinor;
    }

    public String getIBeaconUUID() {
        return iBeaconUUID;
    }

    public void setIBeaconUUID(String iBeaconUUID) {
        this.iBeaconUUID = iBeaconUUID;
    }

    public String getBattery() {
        return battery;
    }

    public void setBattery(String battery) {
        this.battery = battery;
    }

    public String getRssi() {
        return rssi;
    }

    public void setRssi(String rssi) {
        this.rssi = rssi;
    }

    public String getDeepSleepStatus() {
        return deepSleepStatus;
    }

    public void setDeepSleepStatus(String deepSleepStatus) {
        this.deepSleepStatus = deepSleepStatus;
    }

    public String getMultiPasswordEnable() {
        return multiPasswordEnable;
    }

    public void setMultiPasswordEnable(String multiPasswordEnable) {
        this.multiPasswordEnable = multiPasswordEnable;
    }

    public String getDeviceFound() {
        return deviceFound;
    }

    public void setDeviceFound(String deviceFound) {
        this.deviceFound = deviceFound;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getOsName() {
        return osName;
    }

    public void setOsName(String osName) {
        this.osName = osName;
    }

    public String getDeviceManufacturer() {
        return deviceManufacturer;
    }

    public void setDeviceManufacturer(String deviceManufacturer) {
        this.deviceManufacturer = deviceManufacturer;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public String getGwMac() {
        return gwMac;
    }

    public void setGwMac(String gwMac) {
        this.gwMac = gwMac;
    }

    public String getGatewayApn() {
        return gatewayApn;
    }

    public void setGatewayApn(String gatewayApn) {
        this.gatewayApn = gatewayApn;
    }

    public String getGatewayUrl() {
        return gatewayUrl;
    }

    public void setGatewayUrl(String gatewayUrl) {
        this.gatewayUrl = gatewayUrl;
    }

    public int getIsUploaded() {
        return isUploaded;
    }

    public void setIsUploaded(int isUploaded) {
        this.isUploaded = isUploaded;
    }

    /**
     * Builds the row image the base class writes, with one put per field keyed by the exact column
     * name that fetch reads back. Id is left out, so the key column is never written from here. A
     * new column needs a line both here and in fetch.
     */
    @Override
    protected ContentValues GetColumnValues() {
        ContentValues values = new ContentValues();
        values.put("MacAddress", macAddress);
        values.put("SerialNumber", serialNumber);
        values.put("StaticMac", staticMac);
        values.put("BeforeDFUVersion", beforeDFUVersion);
        values.put("AfterDFUVersion", afterDFUVersion);
        values.put("DfuSuccess", dfuSuccess);
        values.put("ConfigSuccess", configSuccess);
        values.put("DefaultSerialCorrectionStatus", defaultSerialCorrectionStatus);
        values.put("EddystoneUID", eddystoneUID);
        values.put("EddystoneURL", eddystoneURL);
        values.put("EddystoneInstanceName", eddystoneInstanceName);
        values.put("IBeaconMajor", iBeaconMajor);
        values.put("IBeaconMinor", iBeaconMinor);
        values.put("IBeaconUUID", iBeaconUUID);
        values.put("Battery", battery);
        values.put("Rssi", rssi);
        values.put("DeepSleepStatus", deepSleepStatus);
        values.put("MultiPasswordEnable", multiPasswordEnable);
        values.put("DeviceFound", deviceFound);
        values.put("Description", description);
        values.put("AppVersion", appVersion);
        values.put("OsName", osName);
        values.put("DeviceManufacturer", deviceManufacturer);
        values.put("DeviceModel", deviceModel);
        values.put("GwMac", gwMac);
        values.put("GatewayApn", gatewayApn);
        values.put("GatewayUrl", gatewayUrl);
        // Stored as an integer, unlike every other column, so fetch must read it with getInt.
        values.put("IsUploaded", isUploaded);
        return values;
    }

    /**
     * Names the table that the base class's queries use for this model; changing it detaches the
     * model from rows already stored under this name.
     */
    @Override
    protected String getTableName() {
        return "MultiFixConfig";
    }

    /**
     * The key column the base class uses to address single rows; fetch reads the same name into
     * setId.
     */
    @Override
    protected String getKeyColumn() {
        return "Id";
    }

    /**
     * Acts as a factory because the base class cannot instantiate its type parameter itself. Every
     * field starts null and isUploaded starts at 0.
     */
    @Override
    protected SqliteMultiFixConfig create() {
        return new SqliteMultiFixConfig();
    }

    /**
     * Copies the cursor's current row into item, which need not be this object, so the cursor must
     * already be positioned on a row. Each column is located by name with getColumnIndexOrThrow,
     * so a missing or renamed column throws IllegalArgumentException instead of reading a wrong
     * index.
     */
    @Override
    protected void fetch(SqliteMultiFixConfig item, Cursor cursor) {
        // The key goes through setId, inherited from the base class, since Id is not a field of
        // this class.
        item.setId(cursor.getLong(cursor.getColumnIndexOrThrow("Id")));
        item.macAddress = cursor.getString(cursor.getColumnIndexOrThrow("MacAddress"));
        item.serialNumber = cursor.getString(cursor.getColumnIndexOrThrow("SerialNumber"));
        item.staticMac = cursor.getString(cursor.getColumnIndexOrThrow("StaticMac"));
        item.beforeDFUVersion = cursor.getString(cursor.getColumnIndexOrThrow("BeforeDFUVersion"));
        item.afterDFUVersion = cursor.getString(cursor.getColumnIndexOrThrow("AfterDFUVersion"));
        item.dfuSuccess = cursor.getString(cursor.getColumnIndexOrThrow("DfuSuccess"));
        item.configSuccess = cursor.getString(cursor.getColumnIndexOrThrow("ConfigSuccess"));
        item.defaultSerialCorrectionStatus = cursor.getString(cursor.getColumnIndexOrThrow("DefaultSerialCorrectionStatus"));
        item.eddystoneUID = cursor.getString(cursor.getColumnIndexOrThrow("EddystoneUID"));
        item.eddystoneURL = cursor.getString(cursor.getColumnIndexOrThrow("EddystoneURL"));
        item.eddystoneInstanceName = cursor.getString(cursor.getColumnIndexOrThrow("EddystoneInstanceName"));
        item.iBeaconMajor = cursor.getString(cursor.getColumnIndexOrThrow("IBeaconMajor"));
        item.iBeaconMinor = cursor.getString(cursor.getColumnIndexOrThrow("IBeaconMinor"));
        item.iBeaconUUID = cursor.getString(cursor.getColumnIndexOrThrow("IBeaconUUID"));
        item.battery = cursor.getString(cursor.getColumnIndexOrThrow("Battery"));
        item.rssi = cursor.getString(cursor.getColumnIndexOrThrow("Rssi"));
        item.deepSleepStatus = cursor.getString(cursor.getColumnIndexOrThrow("DeepSleepStatus"));
        item.multiPasswordEnable = cursor.getString(cursor.getColumnIndexOrThrow("MultiPasswordEnable"));
        item.deviceFound = cursor.getString(cursor.getColumnIndexOrThrow("DeviceFound"));
        item.description = cursor.getString(cursor.getColumnIndexOrThrow("Description"));
        item.appVersion = cursor.getString(cursor.getColumnIndexOrThrow("AppVersion"));
        item.osName = cursor.getString(cursor.getColumnIndexOrThrow("OsName"));
        item.deviceManufacturer = cursor.getString(cursor.getColumnIndexOrThrow("DeviceManufacturer"));
        item.deviceModel = cursor.getString(cursor.getColumnIndexOrThrow("DeviceModel"));
        item.gwMac = cursor.getString(cursor.getColumnIndexOrThrow("GwMac"));
        item.gatewayApn = cursor.getString(cursor.getColumnIndexOrThrow("GatewayApn"));
        item.gatewayUrl = cursor.getString(cursor.getColumnIndexOrThrow("GatewayUrl"));
        // Read as an int to match the integer put in GetColumnValues.
        item.isUploaded = cursor.getInt(cursor.getColumnIndexOrThrow("IsUploaded"));
    }
}
