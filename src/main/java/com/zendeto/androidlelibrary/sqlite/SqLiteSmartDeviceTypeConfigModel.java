/*
 * Maps one smart-device type configuration to the SmartDeviceTypeConfig table: GetColumnValues
 * writes ten columns without the Id key, and fetch reads them back, with the key, into an object
 * from create(). The configuration field is the one whose column name differs,
 * SmartDeviceTypeConfig. Both getConfiguration and getSmartDeviceTypeConfig return it. The JSON is
 * kept as plain text; nothing here parses or checks it.
 */
package com.zendeto.androidlelibrary.sqlite;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * The default configuration (a JSON object) of a smart-device type for a client.
 */
public class SqLiteSmartDeviceTypeConfigModel extends SQLiteModel<SqLiteSmartDeviceTypeConfigModel> {

    /**
     * Each row carries both the type id and its name text, and both the client id and its name
     * text; nothing here keeps each pair in step.
     */
    private int smartDeviceTypeId;
    private String smartDeviceType;
    private int clientId;
    private String client;
    private String reference;
    private String serialNumberPrefix;
    private int hwMajor;
    private int hwMinor;
    /**
     * Written as a double and read with getDouble, so a value such as 2.5 comes back as 2.5.
     */
    private double latestFirmware;
    /**
     * Raw JSON text, null when the column is NULL; a change in the JSON's shape needs no change in
     * this class.
     */
    private String configuration;

    public int getSmartDeviceTypeId() {
        return smartDeviceTypeId;
    }

    public void setSmartDeviceTypeId(int smartDeviceTypeId) {
        this.smartDeviceTypeId = smartDeviceTypeId;
    }

    public String getSmartDeviceType() {
        return smartDeviceType;
    }

    public void setSmartDeviceType(String smartDeviceType) {
        this.smartDeviceType = smartDeviceType;
    }

    public int getClientId() {
        return clientId;
    }

    public void setClientId(int clientId) {
        this.clientId = clientId;
    }

    public String getClient() {
        return client;
    }

    public void setClient(String client) {
        this.client = client;
    }

    public String getReference() {
        return reference;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public String getSerialNumberPrefix() {
        return serialNumberPrefix;
    }

    public void setSerialNumberPrefix(String serialNumberPrefix) {
        this.serialNumberPrefix = serialNumberPrefix;
    }

    public int getHwMajor() {
        return hwMajor;
    }

    public void setHwMajor(int hwMajor) {
        this.hwMajor = hwMajor;
    }

    public int getHwMinor() {
        return hwMinor;
    }

    public void setHwMinor(int hwMinor) {
        this.hwMinor = hwMinor;
    }

    public double getLatestFirmware() {
        return latestFirmware;
    }

    public void setLatestFirmware(double latestFirmware) {
        this.latestFirmware = latestFirmware;
    }

    public String getConfiguration() {
        return configuration;
    }

    public void setConfiguration(String configuration) {
        this.configuration = configuration;
    }

    @Override
    protected ContentValues GetColumnValues() {
        ContentValues values = new ContentValues();
        values.put("SmartDeviceTypeId", smartDeviceTypeId);
        values.put("SmartDeviceType", smartDeviceType);
        values.put("ClientId", clientId);
        values.put("Client", client);
        values.put("Reference", reference);
        values.put("SerialNumberPrefix", serialNumberPrefix);
        values.put("HwMajor", hwMajor);
        values.put("HwMinor", hwMinor);
        values.put("LatestFirmware", latestFirmware);
        // The configuration field goes to the column SmartDeviceTypeConfig, not Configuration;
        // fetch reads the same name, so the two must change together.
        values.put("SmartDeviceTypeConfig", configuration);
        return values;
    }

    @Override
    protected String getTableName() {
        return "SmartDeviceTypeConfig";
    }

    @Override
    protected String getKeyColumn() {
        return "Id";
    }

    @Override
    protected SqLiteSmartDeviceTypeConfigModel create() {
        return new SqLiteSmartDeviceTypeConfigModel();
    }

    @Override
    protected void fetch(SqLiteSmartDeviceTypeConfigModel item, Cursor cursor) {
        // Ints and the double come back as 0 from NULL columns and strings come back null; a
        // missing column name throws IllegalArgumentException.
        item.setId(cursor.getLong(cursor.getColumnIndexOrThrow("Id")));
        item.smartDeviceTypeId = cursor.getInt(cursor.getColumnIndexOrThrow("SmartDeviceTypeId"));
        item.smartDeviceType = cursor.getString(cursor.getColumnIndexOrThrow("SmartDeviceType"));
        item.clientId = cursor.getInt(cursor.getColumnIndexOrThrow("ClientId"));
        item.client = cursor.getString(cursor.getColumnIndexOrThrow("Client"));
        item.reference = cursor.getString(cursor.getColumnIndexOrThrow("Reference"));
        item.serialNumberPrefix = cursor.getString(cursor.getColumnIndexOrThrow("SerialNumberPrefix"));
        item.hwMajor = cursor.getInt(cursor.getColumnIndexOrThrow("HwMajor"));
        item.hwMinor = cursor.getInt(cursor.getColumnIndexOrThrow("HwMinor"));
        item.latestFirmware = cursor.getDouble(cursor.getColumnIndexOrThrow("LatestFirmware"));
        item.configuration = cursor.getString(cursor.getColumnIndexOrThrow("SmartDeviceTypeConfig"));
    }

    /**
     * The configuration JSON text.
     */
    public String getSmartDeviceTypeConfig() {
        // Returns the same field as getConfiguration, so a value set through setConfiguration is
        // seen through both getters.
        return configuration;
    }
}
