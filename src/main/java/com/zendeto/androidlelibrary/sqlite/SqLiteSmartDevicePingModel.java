/*
 * Maps one sighting of a device to a row of the SmartDevicePing table: GetColumnValues writes the
 * twelve data columns without the Id key, and fetch reads them and the key back into an object
 * from create(). Each field has a column of the same name. fetch reads each value with the getter
 * for its Java type: getLong for the seen times, getInt for RSSI, advertisement info and battery
 * level, getDouble for location, accuracy and firmware, and getBlob for the data.
 */
package com.zendeto.androidlelibrary.sqlite;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * One sighting of a smart device for the ping upload: times in epoch seconds, RSSI with its sign
 * flipped, location and firmware.
 */
public class SqLiteSmartDevicePingModel extends SQLiteModel<SqLiteSmartDevicePingModel> {

    private String deviceMacAddress;
    private String deviceSerialNumber;
    /**
     * Both times are longs written and read back with getLong, so any epoch-second value comes
     * back unchanged.
     */
    private long firstSeen;
    private long lastSeen;
    /**
     * Holds the value with its sign already flipped, so a reading of -67 is stored as 67; this
     * class does no flipping itself.
     */
    private int RSSI;
    private int advertisementInfo;
    private double latitude;
    private double longitude;
    private double accuracy;
    /**
     * A double, unlike the text versions in SqLiteSmartDeviceFirmwareDetailsModel; it is written
     * as a double and read with getDouble.
     */
    private double firmwareVersion;
    private int batteryLevel;
    private byte[] data;

    public String getDeviceMacAddress() {
        return deviceMacAddress;
    }

    public void setDeviceMacAddress(String deviceMacAddress) {
        this.deviceMacAddress = deviceMacAddress;
    }

    public String getDeviceSerialNumber() {
        return deviceSerialNumber;
    }

    public void setDeviceSerialNumber(String deviceSerialNumber) {
        this.deviceSerialNumber = deviceSerialNumber;
    }

    public long getFirstSeen() {
        return firstSeen;
    }

    public void setFirstSeen(long firstSeen) {
        this.firstSeen = firstSeen;
    }

    public long getLastSeen() {
        return lastSeen;
    }

    public void setLastSeen(long lastSeen) {
        this.lastSeen = lastSeen;
    }

    public int getRSSI() {
        return RSSI;
    }

    public void setRSSI(int rSSI) {
        this.RSSI = rSSI;
    }

    public int getAdvertisementInfo() {
        return advertisementInfo;
    }

    public void setAdvertisementInfo(int advertisementInfo) {
        this.advertisementInfo = advertisementInfo;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(double accuracy) {
        this.accuracy = accuracy;
    }

    public double getFirmwareVersion() {
        return firmwareVersion;
    }

    public void setFirmwareVersion(double firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }

    public int getBatteryLevel() {
        return batteryLevel;
    }

    public void setBatteryLevel(int batteryLevel) {
        this.batteryLevel = batteryLevel;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    @Override
    protected ContentValues GetColumnValues() {
        // Latitude, longitude, accuracy and firmware go in as doubles, and RSSI, advertisementInfo
        // and batteryLevel as ints, matching the getters fetch uses.
        ContentValues values = new ContentValues();
        values.put("DeviceMacAddress", deviceMacAddress);
        values.put("DeviceSerialNumber", deviceSerialNumber);
        values.put("FirstSeen", firstSeen);
        values.put("LastSeen", lastSeen);
        values.put("RSSI", RSSI);
        values.put("AdvertisementInfo", advertisementInfo);
        values.put("Latitude", latitude);
        values.put("Longitude", longitude);
        values.put("Accuracy", accuracy);
        values.put("FirmwareVersion", firmwareVersion);
        values.put("BatteryLevel", batteryLevel);
        // Data goes in as a BLOB; a null array becomes SQL NULL.
        values.put("Data", data);
        return values;
    }

    @Override
    protected String getTableName() {
        return "SmartDevicePing";
    }

    @Override
    protected String getKeyColumn() {
        return "Id";
    }

    @Override
    protected SqLiteSmartDevicePingModel create() {
        return new SqLiteSmartDevicePingModel();
    }

    @Override
    protected void fetch(SqLiteSmartDevicePingModel item, Cursor cursor) {
        // NULL numeric columns read back as 0 or 0.0, so a missing location cannot be told apart
        // from latitude and longitude 0; the strings and the blob come back null.
        item.setId(cursor.getLong(cursor.getColumnIndexOrThrow("Id")));
        item.deviceMacAddress = cursor.getString(cursor.getColumnIndexOrThrow("DeviceMacAddress"));
        item.deviceSerialNumber = cursor.getString(cursor.getColumnIndexOrThrow("DeviceSerialNumber"));
        item.firstSeen = cursor.getLong(cursor.getColumnIndexOrThrow("FirstSeen"));
        item.lastSeen = cursor.getLong(cursor.getColumnIndexOrThrow("LastSeen"));
        item.RSSI = cursor.getInt(cursor.getColumnIndexOrThrow("RSSI"));
        item.advertisementInfo = cursor.getInt(cursor.getColumnIndexOrThrow("AdvertisementInfo"));
        item.latitude = cursor.getDouble(cursor.getColumnIndexOrThrow("Latitude"));
        item.longitude = cursor.getDouble(cursor.getColumnIndexOrThrow("Longitude"));
        item.accuracy = cursor.getDouble(cursor.getColumnIndexOrThrow("Accuracy"));
        item.firmwareVersion = cursor.getDouble(cursor.getColumnIndexOrThrow("FirmwareVersion"));
        item.batteryLevel = cursor.getInt(cursor.getColumnIndexOrThrow("BatteryLevel"));
        item.data = cursor.getBlob(cursor.getColumnIndexOrThrow("Data"));
    }
}
