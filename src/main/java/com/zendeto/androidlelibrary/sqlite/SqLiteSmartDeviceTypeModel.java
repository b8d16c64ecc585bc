/*
 * Maps one entry of the smart-device type catalogue to the SmartDeviceType table. Objects come
 * either from Gson, which fills the capitalised fields by name, or from fetch, which reads every
 * column back into an object from create(). GetColumnValues turns the fields into the map used for
 * writing, without the Id key. SmartDeviceTypeId is the catalogue's own id and has its own column,
 * apart from the table's Id. Booleans are stored as 1 or 0, the two STM versions are floats, and
 * LatestFirmware is a double.
 */
package com.zendeto.androidlelibrary.sqlite;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * A smart-device type of the server's catalogue (read by Gson from its records, so the field names are
 * the JSON keys): serial prefix, hardware version, features and the latest firmware files.
 */
public class SqLiteSmartDeviceTypeModel extends SQLiteModel<SqLiteSmartDeviceTypeModel> {

    /**
     * The field names match the JSON keys, so renaming a field breaks the Gson mapping. A rename
     * must also keep the column name that GetColumnValues and fetch use.
     */
    private int SmartDeviceTypeId;
    private String Name;
    private String Reference;
    private String SerialNumberPrefix;
    private int HwMajor;
    private int HwMinor;
    /**
     * Each Has flag goes to its own column as 1 or 0; fetch turns any value other than 1 into
     * false, so a NULL column reads as false.
     */
    private boolean HasCabinetHealth;
    private boolean HasPowerSensor;
    private boolean HasGPS;
    private boolean HasVision;
    private double LatestFirmware;
    /**
     * Floats, put into ContentValues as floats and read with getFloat: 1.1f is widened to a double
     * on write and narrowed back to 1.1f on read, so the value comes back unchanged.
     */
    private float LatestSTMFirmware;
    private float LatestSTM2Firmware;
    private String FileName;
    private String STMFileName;
    private String STM2FileName;
    /**
     * Only a getter exists, and neither GetColumnValues nor fetch touches this field, so only Gson
     * gives it a value and fetch leaves it as the item already had it.
     */
    private String BootCodeFileName;
    private String ZIPFileName;
    /**
     * MacAddressFrom and MacAddressTo are kept as text; nothing here compares an address against
     * them.
     */
    private String MacAddressFrom;
    private String MacAddressTo;
    /**
     * Both timestamps stay as the text received; nothing here parses or sets them.
     */
    private String CreatedOn;
    private String ModifiedOn;

    public int getSmartDeviceTypeId() {
        return SmartDeviceTypeId;
    }

    public void setSmartDeviceTypeId(int smartDeviceTypeId) {
        this.SmartDeviceTypeId = smartDeviceTypeId;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        this.Name = name;
    }

    public String getReference() {
        return Reference;
    }

    public void setReference(String reference) {
        this.Reference = reference;
    }

    public String getSerialNumberPrefix() {
        return SerialNumberPrefix;
    }

    public void setSerialNumberPrefix(String serialNumberPrefix) {
        this.SerialNumberPrefix = serialNumberPrefix;
    }

    public int getHwMajor() {
        return HwMajor;
    }

    public void setHwMajor(int hwMajor) {
        this.HwMajor = hwMajor;
    }

    public int getHwMinor() {
        return HwMinor;
    }

    public void setHwMinor(int hwMinor) {
        this.HwMinor = hwMinor;
    }

    public boolean getHasCabinetHealth() {
        return HasCabinetHealth;
    }

    public void setHasCabinetHealth(boolean hasCabinetHealth) {
        this.HasCabinetHealth = hasCabinetHealth;
    }

    public boolean getHasPowerSensor() {
        return HasPowerSensor;
    }

    public void setHasPowerSensor(boolean hasPowerSensor) {
        this.HasPowerSensor = hasPowerSensor;
    }

    public boolean getHasGPS() {
        return HasGPS;
    }

    public void setHasGPS(boolean hasGPS) {
        this.HasGPS = hasGPS;
    }

    public boolean getHasVision() {
        return HasVision;
    }

    public void setHasVision(boolean hasVision) {
        this.HasVision = hasVision;
    }

    public double getLatestFirmware() {
        return LatestFirmware;
    }

    public void setLatestFirmware(double latestFirmware) {
        this.LatestFirmware = latestFirmware;
    }

    public float getLatestSTMFirmware() {
        return LatestSTMFirmware;
    }

    public void setLatestSTMFirmware(float latestSTMFirmware) {
        this.LatestSTMFirmware = latestSTMFirmware;
    }

    public float getLatestSTM2Firmware() {
        return LatestSTM2Firmware;
    }

    public void setLatestSTM2Firmware(float latestSTM2Firmware) {
        this.LatestSTM2Firmware = latestSTM2Firmware;
    }

    public String getFileName() {
        return FileName;
    }

    public void setFileName(String fileName) {
        this.FileName = fileName;
    }

    public String getSTMFileName() {
        return STMFileName;
    }

    public void setSTMFileName(String sTMFileName) {
        this.STMFileName = sTMFileName;
    }

    public String getBootCodeFileName() {
        return BootCodeFileName;
    }

    public String getSTM2FileName() {
        return STM2FileName;
    }

    public void setSTM2FileName(String sTM2FileName) {
        this.STM2FileName = sTM2FileName;
    }

    public String getZIPFileName() {
        return ZIPFileName;
    }

    public void setZIPFileName(String zIPFileName) {
        this.ZIPFileName = zIPFileName;
    }

    public String getMacAddressFrom() {
        return MacAddressFrom;
    }

    public void setMacAddressFrom(String macAddressFrom) {
        this.MacAddressFrom = macAddressFrom;
    }

    public String getMacAddressTo() {
        return MacAddressTo;
    }

    public void setMacAddressTo(String macAddressTo) {
        this.MacAddressTo = macAddressTo;
    }

    public String getCreatedOn() {
        return CreatedOn;
    }

    public void setCreatedOn(String createdOn) {
        this.CreatedOn = createdOn;
    }

    public String getModifiedOn() {
        return ModifiedOn;
    }

    public void setModifiedOn(String modifiedOn) {
        this.ModifiedOn = modifiedOn;
    }

    @Override
    protected ContentValues GetColumnValues() {
        // Column names equal the field names, so the map mirrors the JSON keys; the booleans go in
        // as Boolean values, which are stored as 1 or 0.
        ContentValues values = new ContentValues();
        values.put("SmartDeviceTypeId", SmartDeviceTypeId);
        values.put("Name", Name);
        values.put("Reference", Reference);
        values.put("SerialNumberPrefix", SerialNumberPrefix);
        values.put("HwMajor", HwMajor);
        values.put("HwMinor", HwMinor);
        values.put("HasCabinetHealth", HasCabinetHealth);
        values.put("HasPowerSensor", HasPowerSensor);
        values.put("HasGPS", HasGPS);
        values.put("HasVision", HasVision);
        values.put("LatestFirmware", LatestFirmware);
        values.put("LatestSTMFirmware", LatestSTMFirmware);
        values.put("LatestSTM2Firmware", LatestSTM2Firmware);
        values.put("FileName", FileName);
        values.put("STMFileName", STMFileName);
        values.put("STM2FileName", STM2FileName);
        values.put("ZIPFileName", ZIPFileName);
        values.put("MacAddressFrom", MacAddressFrom);
        values.put("MacAddressTo", MacAddressTo);
        values.put("CreatedOn", CreatedOn);
        values.put("ModifiedOn", ModifiedOn);
        return values;
    }

    @Override
    protected String getTableName() {
        return "SmartDeviceType";
    }

    @Override
    protected String getKeyColumn() {
        return "Id";
    }

    @Override
    protected SqLiteSmartDeviceTypeModel create() {
        return new SqLiteSmartDeviceTypeModel();
    }

    @Override
    protected void fetch(SqLiteSmartDeviceTypeModel item, Cursor cursor) {
        // Each column is found by name and read with the getter for the field's type; a missing
        // column throws IllegalArgumentException, and NULL numbers read as 0.
        item.setId(cursor.getLong(cursor.getColumnIndexOrThrow("Id")));
        item.SmartDeviceTypeId = cursor.getInt(cursor.getColumnIndexOrThrow("SmartDeviceTypeId"));
        item.Name = cursor.getString(cursor.getColumnIndexOrThrow("Name"));
        item.Reference = cursor.getString(cursor.getColumnIndexOrThrow("Reference"));
        item.SerialNumberPrefix = cursor.getString(cursor.getColumnIndexOrThrow("SerialNumberPrefix"));
        item.HwMajor = cursor.getInt(cursor.getColumnIndexOrThrow("HwMajor"));
        item.HwMinor = cursor.getInt(cursor.getColumnIndexOrThrow("HwMinor"));
        // Only a stored 1 gives true: true is written as 1 and reads back true, while 0, NULL or
        // any other number gives false.
        item.HasCabinetHealth = cursor.getInt(cursor.getColumnIndexOrThrow("HasCabinetHealth")) == 1;
        item.HasPowerSensor = cursor.getInt(cursor.getColumnIndexOrThrow("HasPowerSensor")) == 1;
        item.HasGPS = cursor.getInt(cursor.getColumnIndexOrThrow("HasGPS")) == 1;
        item.HasVision = cursor.getInt(cursor.getColumnIndexOrThrow("HasVision")) == 1;
        // LatestFirmware is read as a double and the STM versions as floats, matching how
        // GetColumnValues wrote them.
        item.LatestFirmware = cursor.getDouble(cursor.getColumnIndexOrThrow("LatestFirmware"));
        item.LatestSTMFirmware = cursor.getFloat(cursor.getColumnIndexOrThrow("LatestSTMFirmware"));
        item.LatestSTM2Firmware = cursor.getFloat(cursor.getColumnIndexOrThrow("LatestSTM2Firmware"));
        item.FileName = cursor.getString(cursor.getColumnIndexOrThrow("FileName"));
        item.STMFileName = cursor.getString(cursor.getColumnIndexOrThrow("STMFileName"));
        item.STM2FileName = cursor.getString(cursor.getColumnIndexOrThrow("STM2FileName"));
        item.ZIPFileName = cursor.getString(cursor.getColumnIndexOrThrow("ZIPFileName"));
        item.MacAddressFrom = cursor.getString(cursor.getColumnIndexOrThrow("MacAddressFrom"));
        item.MacAddressTo = cursor.getString(cursor.getColumnIndexOrThrow("MacAddressTo"));
        item.CreatedOn = cursor.getString(cursor.getColumnIndexOrThrow("CreatedOn"));
        item.ModifiedOn = cursor.getString(cursor.getColumnIndexOrThrow("ModifiedOn"));
    }
}
