/*
 * Maps one Wellington ping row to fields through the SQLiteModel base. GetColumnValues supplies
 * the values to write, create supplies empty instances, and fetch fills one from a cursor row.
 * getTableName and getKeyColumn name the table and the key. Seen times travel as strings and the
 * location as doubles, and nothing here converts or checks them.
 */
package com.torneren.thirdpartysdk.wellington.sqlite;

import android.content.ContentValues;
import android.database.Cursor;

import com.zendeto.androidlelibrary.sqlite.SQLiteModel;

/**
 * One row of table WellingtonDevicePing with key column Id. Every column written in GetColumnValues is
 * read back by name in fetch, so a rename must be made in both places.
 */
public class SqLiteWellingtonDevicePingModel extends SQLiteModel<SqLiteWellingtonDevicePingModel> {
    /**
     * Path of the data file this ping refers to, stored as given with no check that the file
     * exists.
     */
    private String dataFilePath;
    private String deviceMacAddress;
    /**
     * Stored alongside the MAC; nothing here requires either of them to be non-null.
     */
    private String deviceSerialNumber;
    /**
     * Seen times are stored as text here, while SqLiteWellingtonModel stores LastSeen as a long.
     */
    private String firstSeen;
    private String lastSeen;
    /**
     * Location defaults to 0 when never set, so a missing fix is saved as latitude 0, longitude 0,
     * accuracy 0.
     */
    private double latitude = 0d;
    private double longitude = 0d;
    private double accuracy = 0d;
    /**
     * Defaults to 0 and is written even when never set, so an unset signal reads back as 0.
     */
    private int rssi;

    public String getDeviceMacAddress() {
        return deviceMacAddress;
    }

    public void setDeviceMacAddress(String value) {
        this.deviceMacAddress = value;
    }

    public String getDataFilePath() {
        return dataFilePath;
    }

    /**
     * The parameter name differs from the field, but the value goes into dataFilePath, column
     * DataFilePath.
     */
    public void setDataFilePath(String jSONFilePath) {
        this.dataFilePath = jSONFilePath;
    }

    public String getDeviceSerialNumber() {
        return deviceSerialNumber;
    }

    public void setDeviceSerialNumber(String deviceSerialNumber) {
        this.deviceSerialNumber = deviceSerialNumber;
    }

    public String getFirstSeen() {
        return firstSeen;
    }

    public void setFirstSeen(String firstSeen) {
        this.firstSeen = firstSeen;
    }

    public String getLastSeen() {
        return lastSeen;
    }

    public void setLastSeen(String lastSeen) {
        this.lastSeen = lastSeen;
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

    public int getRssi() {
        return rssi;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    @Override
    protected ContentValues GetColumnValues() {
        // Id is left out of the written values; only fetch reads it.
        ContentValues values = new ContentValues();
        values.put("DataFilePath", dataFilePath);
        values.put("DeviceMacAddress", deviceMacAddress);
        values.put("DeviceSerialNumber", deviceSerialNumber);
        // Rssi is written as an int and the location values as doubles; a null string field is put
        // as SQL NULL.
        values.put("Rssi", rssi);
        values.put("LastSeen", lastSeen);
        values.put("FirstSeen", firstSeen);
        values.put("Latitude", latitude);
        values.put("Longitude", longitude);
        values.put("Accuracy", accuracy);

        return values;
    }

    @Override
    protected String getTableName() {
        // The table name the base class uses for all reads and writes; it must match the schema's
        // table name.
        return "WellingtonDevicePing";
    }

    @Override
    protected String getKeyColumn() {
        return "Id";
    }

    @Override
    protected SqLiteWellingtonDevicePingModel create() {
        // Gives the blank instance that fetch fills; the no-argument constructor leaves every
        // field at its default.
        return new SqLiteWellingtonDevicePingModel();
    }

    @Override
    protected void fetch(SqLiteWellingtonDevicePingModel item, Cursor cursor) {
        // getColumnIndexOrThrow throws IllegalArgumentException for a column missing from the
        // cursor. Queries feeding fetch must select all ten columns.
        item.setId(cursor.getLong(cursor.getColumnIndexOrThrow("Id")));
        item.setDataFilePath(cursor.getString(cursor.getColumnIndexOrThrow("DataFilePath")));
        item.setDeviceMacAddress(cursor.getString(cursor.getColumnIndexOrThrow("DeviceMacAddress")));
        item.setDeviceSerialNumber(cursor.getString(cursor.getColumnIndexOrThrow("DeviceSerialNumber")));
        // Columns are looked up by name, so their order in the query does not matter.
        item.setRssi(cursor.getInt(cursor.getColumnIndexOrThrow("Rssi")));
        item.setFirstSeen(cursor.getString(cursor.getColumnIndexOrThrow("FirstSeen")));
        item.setLastSeen(cursor.getString(cursor.getColumnIndexOrThrow("LastSeen")));
        item.setLatitude(cursor.getDouble(cursor.getColumnIndexOrThrow("Latitude")));
        item.setLongitude(cursor.getDouble(cursor.getColumnIndexOrThrow("Longitude")));
        item.setAccuracy(cursor.getDouble(cursor.getColumnIndexOrThrow("Accuracy")));
    }
}
