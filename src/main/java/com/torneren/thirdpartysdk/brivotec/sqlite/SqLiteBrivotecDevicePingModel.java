/*
 * Maps one ping reading for a device, with its identifiers, signal strength, seen times and
 * location, to and from a row of the BrivotecDevicePing table. GetColumnValues writes the fields
 * under fixed column names, and fetch copies the same columns from the cursor's current row into a
 * given model, adding Id. getTableName, getKeyColumn and create supply the table name, the key
 * column and a new empty instance.
 */
package com.torneren.thirdpartysdk.brivotec.sqlite;

import android.content.ContentValues;
import android.database.Cursor;

import com.zendeto.androidlelibrary.sqlite.SQLiteModel;

/**
 * Row of table BrivotecDevicePing keyed by Id. The column names in GetColumnValues and fetch must
 * match each other and the table.
 */
public class SqLiteBrivotecDevicePingModel extends SQLiteModel<SqLiteBrivotecDevicePingModel> {

    private String deviceMacAddress;
    private String dataFilePath;
    private String deviceSerialNumber;
    private int rssi;
    /**
     * The seen times are kept as text here, unlike the long LastSeen in SqLiteBrivotecModel.
     */
    private String firstSeen;
    private String lastSeen;
    /**
     * Location fields default to 0, so a ping saved without setting them stores 0 for latitude,
     * longitude and accuracy.
     */
    private double latitude = 0;
    private double longitude = 0;
    private double accuracy = 0;

    public String getDeviceMacAddress()
    {
        return deviceMacAddress;
    }

    public void setDeviceMacAddress(String deviceMacAddress) {
        this.deviceMacAddress = deviceMacAddress;
    }

    public String getDataFilePath()
    {
        return dataFilePath;
    }

    public void setDataFilePath(String dataFilePath) {
        this.dataFilePath = dataFilePath;
    }

    public String getDeviceSerialNumber()
    {
        return deviceSerialNumber;
    }

    public void setDeviceSerialNumber(String deviceSerialNumber) {
        this.deviceSerialNumber = deviceSerialNumber;
    }

    public String getFirstSeen(){
        return firstSeen;
    }

    public void setFirstSeen(String firstSeen)
    {
        this.firstSeen = firstSeen;
    }

    public String getLastSeen()
    {
        return lastSeen;
    }

    public void setLastSeen(String lastSeen)
    {
        this.lastSeen = lastSeen;
    }

    public double getLatitude()
    {
        return latitude;
    }

    public void setLatitude(double latitude)
    {
        this.latitude = latitude;
    }

    public double getLongitude()
    {
        return longitude;
    }

    public void setLongitude(double longitude)
    {
        this.longitude = longitude;
    }

    public double getAccuracy()
    {
        return accuracy;
    }

    public void setAccuracy(double accuracy)
    {
        this.accuracy = accuracy;
    }

    public int getRssi()
    {
        return rssi;
    }

    public void setRssi(int rssi)
    {
        this.rssi = rssi;
    }

    /**
     * Id is left out of the values, so the key column is not written from here; null strings are
     * stored as SQL NULL.
     */
    @Override
    protected ContentValues GetColumnValues() {
        ContentValues values = new ContentValues();

        values.put("DataFilePath", this.dataFilePath);
        values.put("DeviceMacAddress", this.deviceMacAddress);
        values.put("DeviceSerialNumber", this.deviceSerialNumber);
        values.put("Rssi", this.rssi);
        values.put("LastSeen", this.lastSeen);
        values.put("FirstSeen", this.firstSeen);
        values.put("Latitude", this.latitude);
        values.put("Longitude", this.longitude);
        values.put("Accuracy", this.accuracy);

        return values;
    }

    @Override
    protected String getTableName() {
        return "BrivotecDevicePing";
    }

    @Override
    protected String getKeyColumn() {
        return "Id";
    }

    /**
     * Returns a fresh instance with every field at its default.
     */
    @Override
    protected SqLiteBrivotecDevicePingModel create() {
        return new SqLiteBrivotecDevicePingModel();
    }

    /**
     * Reads from the cursor's current position, so the cursor must already be on a row;
     * getColumnIndexOrThrow throws IllegalArgumentException if any named column is absent from the
     * query.
     */
    @Override
    protected void fetch(SqLiteBrivotecDevicePingModel model, Cursor cursor) {
        // Id comes from the row itself, through the setter inherited from SQLiteModel.
        model.setId(cursor.getLong(cursor.getColumnIndexOrThrow("Id")));
        model.setDataFilePath(cursor.getString(cursor.getColumnIndexOrThrow("DataFilePath")));
        model.setDeviceMacAddress(cursor.getString(cursor.getColumnIndexOrThrow("DeviceMacAddress")));
        model.setDeviceSerialNumber(cursor.getString(cursor.getColumnIndexOrThrow("DeviceSerialNumber")));
        // Types read here must mirror those written: Rssi as int, the seen times as text and the
        // location as double.
        model.setRssi(cursor.getInt(cursor.getColumnIndexOrThrow("Rssi")));
        model.setFirstSeen(cursor.getString(cursor.getColumnIndexOrThrow("FirstSeen")));
        model.setLastSeen(cursor.getString(cursor.getColumnIndexOrThrow("LastSeen")));
        model.setLatitude(cursor.getDouble(cursor.getColumnIndexOrThrow("Latitude")));
        model.setLongitude(cursor.getDouble(cursor.getColumnIndexOrThrow("Longitude")));
        model.setAccuracy(cursor.getDouble(cursor.getColumnIndexOrThrow("Accuracy")));
    }
}
