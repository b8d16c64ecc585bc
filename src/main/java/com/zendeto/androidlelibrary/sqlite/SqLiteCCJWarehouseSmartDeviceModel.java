/*
 * Holds a device's name, MAC address, RSSI, sleep and door flags and a found timestamp, stored as
 * one row of the CCJWarehouseSmartDevice table. GetColumnValues writes the row and fetch reads it
 * back, so both must use the same column names. Id is read in fetch but never put into the written
 * values. No field here carries Gson annotations.
 */
package com.zendeto.androidlelibrary.sqlite;

import android.content.ContentValues;
import android.database.Cursor;

public final class SqLiteCCJWarehouseSmartDeviceModel extends SQLiteModel<SqLiteCCJWarehouseSmartDeviceModel>{

    private long UUID;

    private String DeviceName;

    private String MACAddress;

    private int RSSI;

    private boolean DeepSleepEnable ;

    private boolean MultiDoorSupported ;

    private boolean Door1Open;

    private boolean Door2Open ;

    /**
     * Defaults to 0, so a model written before the timestamp is set stores 0.
     */
    private long ScanDeviceFoundTimeStamp = 0;

    public long getUUID() {
        return UUID;
    }

    public void setUUID(long UUID) {
        this.UUID = UUID;
    }

    public String getDeviceName() {
        return DeviceName;
    }

    public void setDeviceName(String deviceName) {
        DeviceName = deviceName;
    }

    public String getMACAddress() {
        return MACAddress;
    }

    public void setMACAddress(String MACAddress) {
        this.MACAddress = MACAddress;
    }

    public int getRSSI() {
        return RSSI;
    }

    public void setRSSI(int RSSI) {
        this.RSSI = RSSI;
    }

    public boolean isDeepSleepEnable() {
        return DeepSleepEnable;
    }

    public void setDeepSleepEnable(boolean deepSleepEnable) {
        DeepSleepEnable = deepSleepEnable;
    }

    public boolean isMultiDoorSupported() {
        return MultiDoorSupported;
    }

    public void setMultiDoorSupported(boolean multiDoorSupported) {
        MultiDoorSupported = multiDoorSupported;
    }

    public boolean isDoor1Open() {
        return Door1Open;
    }

    public void setDoor1Open(boolean door1Open) {
        Door1Open = door1Open;
    }

    public boolean isDoor2Open() {
        return Door2Open;
    }

    public void setDoor2Open(boolean door2Open) {
        Door2Open = door2Open;
    }

    public long getScanDeviceFoundTimeStamp() {
        return ScanDeviceFoundTimeStamp;
    }

    public void setScanDeviceFoundTimeStamp(long scanDeviceFoundTimeStamp) {
        ScanDeviceFoundTimeStamp = scanDeviceFoundTimeStamp;
    }

    /**
     * Booleans are written as 1 or 0 because SQLite has no boolean column type. UUID and the
     * timestamp go in as long values.
     */
    @Override
    protected ContentValues GetColumnValues() {

        ContentValues values = new ContentValues();

        values.put("UUID", UUID);
        values.put("DeviceName", DeviceName);
        values.put("MACAddress", MACAddress);
        values.put("RSSI", RSSI);
        values.put("DeepSleepEnable", DeepSleepEnable ? 1 : 0);
        values.put("MultiDoorSupported", MultiDoorSupported ? 1 : 0);
        values.put("Door1Open", Door1Open ? 1 : 0);
        values.put("Door2Open", Door2Open ? 1 : 0);
        values.put("ScanDeviceFoundTimeStamp", ScanDeviceFoundTimeStamp);

        return values;
    }


    @Override
    protected String getTableName() {
        return "CCJWarehouseSmartDevice";
    }

    @Override
    protected String getKeyColumn() {
        return "Id";
    }

    @Override
    protected SqLiteCCJWarehouseSmartDeviceModel create() {
        return new SqLiteCCJWarehouseSmartDeviceModel();
    }

    /**
     * Each flag reads back true only when the stored integer is exactly 1, so 0 or any other
     * number gives false. getColumnIndexOrThrow throws if any column named here is missing from
     * the cursor.
     */
    @Override
    protected void fetch(SqLiteCCJWarehouseSmartDeviceModel model, Cursor cursor) {

        model.setId (cursor.getLong(cursor.getColumnIndexOrThrow("Id")));
        model.setUUID(cursor.getLong(cursor.getColumnIndexOrThrow("UUID")));
        model.setDeviceName(cursor.getString(cursor.getColumnIndexOrThrow("DeviceName")));
        model.setMACAddress(cursor.getString(cursor.getColumnIndexOrThrow("MACAddress")));
        model.setRSSI(cursor.getInt(cursor.getColumnIndexOrThrow("RSSI")));
        model.setDeepSleepEnable(cursor.getInt(cursor.getColumnIndexOrThrow("DeepSleepEnable")) == 1);
        model.setMultiDoorSupported(cursor.getInt(cursor.getColumnIndexOrThrow("MultiDoorSupported")) == 1);
        model.setDoor1Open(cursor.getInt(cursor.getColumnIndexOrThrow("Door1Open")) == 1);
        model.setDoor2Open(cursor.getInt(cursor.getColumnIndexOrThrow("Door2Open")) == 1);
        model.setScanDeviceFoundTimeStamp(cursor.getLong(cursor.getColumnIndexOrThrow("ScanDeviceFoundTimeStamp")));

    }


}
