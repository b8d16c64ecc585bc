/*
 * Maps one scanned device record to and from a row of the iCoolSmartDevice table by overriding the
 * SQLiteModel hooks. GetColumnValues turns the fields into ContentValues for writing, and fetch
 * copies a Cursor row back into an instance made by create. The column names used in both must
 * match, or a round trip loses or breaks on a field. The Id key column is read in fetch but never
 * written by GetColumnValues, and the four boolean flags are stored as the integers 1 and 0.
 */
package com.zendeto.androidlelibrary.sqlite;

import android.content.ContentValues;
import android.database.Cursor;

public final class SqLiteICoolSmartDeviceModel extends SQLiteModel<SqLiteICoolSmartDeviceModel>
{
    /**
     * Held as a long, unlike the string UUID kept by SqLiteICoolUUIDModel.
     */
    private long    UUID;
    private String  DeviceName;
    private String  MACAddress;
    private int     RSSI;
    private boolean DeepSleepEnable;
    private boolean MultiDoorSupported;
    private boolean Door1Open;
    private boolean Door2Open;
    /**
     * Starts at 0, so a record whose setter is never called is written with 0 in
     * ScanStartTimeStamp.
     */
    private long    ScanStartTimeStamp = 0;

    public long getUUID()
    {
        return UUID;
    }

    public void setUUID(long UUID)
    {
        this.UUID = UUID;
    }

    public String getDeviceName()
    {
        return DeviceName;
    }

    public void setDeviceName(String deviceName)
    {
        DeviceName = deviceName;
    }

    public String getMACAddress()
    {
        return MACAddress;
    }

    public void setMACAddress(String MACAddress)
    {
        this.MACAddress = MACAddress;
    }

    public int getRSSI()
    {
        return RSSI;
    }

    public void setRSSI(int rssi)
    {
        RSSI = rssi;
    }

    public boolean isDeepSleepEnable()
    {
        return DeepSleepEnable;
    }

    public void setDeepSleepEnable(boolean deepSleepEnable)
    {
        this.DeepSleepEnable = deepSleepEnable;
    }

    public boolean isMultiDoorSupported()
    {
        return MultiDoorSupported;
    }

    public void setMultiDoorSupported(boolean multiDoorSupported)
    {
        this.MultiDoorSupported = multiDoorSupported;
    }

    public boolean isDoor1Open()
    {
        return Door1Open;
    }

    public void setDoor1Open(boolean door1Open)
    {
        Door1Open = door1Open;
    }

    public boolean isDoor2Open()
    {
        return Door2Open;
    }

    public void setDoor2Open(boolean door2Open)
    {
        Door2Open = door2Open;
    }

    public long getScanStartTimeStamp()
    {
        return ScanStartTimeStamp;
    }

    public void setScanStartTimeStamp(long scanStartTimeStamp)
    {
        ScanStartTimeStamp = scanStartTimeStamp;
    }

    @Override
    protected ContentValues GetColumnValues()
    {
        ContentValues columnValues = new ContentValues();
        columnValues.put("UUID", UUID);
        columnValues.put("DeviceName", DeviceName);
        columnValues.put("MACAddress", MACAddress);
        columnValues.put("RSSI", RSSI);
        // The four flags are put as int 1 or 0 rather than as booleans, and fetch turns them back
        // into booleans by comparing with 1.
        columnValues.put("DeepSleepEnable", DeepSleepEnable ? 1 : 0);
        columnValues.put("MultiDoorSupported", MultiDoorSupported ? 1 : 0);
        columnValues.put("Door1Open", Door1Open ? 1 : 0);
        columnValues.put("Door2Open", Door2Open ? 1 : 0);
        columnValues.put("ScanStartTimeStamp", ScanStartTimeStamp);
        return columnValues;
    }

    @Override
    protected String getTableName()
    {
        return "iCoolSmartDevice";
    }

    @Override
    protected String getKeyColumn()
    {
        // The key column is kept apart from the data columns: GetColumnValues never writes it, and
        // fetch reads it into the inherited id with setId.
        return "Id";
    }

    @Override
    protected SqLiteICoolSmartDeviceModel create()
    {
        return new SqLiteICoolSmartDeviceModel();
    }

    @Override
    protected void fetch(SqLiteICoolSmartDeviceModel item, Cursor cursor)
    {
        // Each getColumnIndexOrThrow throws IllegalArgumentException if the cursor's query did not
        // select that column, so the cursor must carry all ten columns named here.
        item.setId(cursor.getLong(cursor.getColumnIndexOrThrow("Id")));
        item.setUUID(cursor.getLong(cursor.getColumnIndexOrThrow("UUID")));
        item.setDeviceName(cursor.getString(cursor.getColumnIndexOrThrow("DeviceName")));
        item.setMACAddress(cursor.getString(cursor.getColumnIndexOrThrow("MACAddress")));
        item.setRSSI(cursor.getInt(cursor.getColumnIndexOrThrow("RSSI")));
        // Only a stored 1 reads as true; a row holding 0, 2 or any other integer gives false.
        item.setDeepSleepEnable(cursor.getInt(cursor.getColumnIndexOrThrow("DeepSleepEnable")) == 1);
        item.setMultiDoorSupported(cursor.getInt(cursor.getColumnIndexOrThrow("MultiDoorSupported")) == 1);
        item.setDoor1Open(cursor.getInt(cursor.getColumnIndexOrThrow("Door1Open")) == 1);
        item.setDoor2Open(cursor.getInt(cursor.getColumnIndexOrThrow("Door2Open")) == 1);
        item.setScanStartTimeStamp(cursor.getLong(cursor.getColumnIndexOrThrow("ScanStartTimeStamp")));
    }
}
