/*
 * Maps one FactoySetup row: a serial number plus three paired readings (temperature, humidity and
 * light). Each reading is stored once as a room value and once as a retrieved value, all as
 * doubles. The overrides give the SQLiteModel base the table, the Id key column, a factory and a
 * row reader. GetColumnValues writes every field except the Id.
 */
package com.zendeto.androidlelibrary.sqlite;

import android.content.ContentValues;
import android.database.Cursor;

public final class SqLiteFactorySetupModel extends SQLiteModel<SqLiteFactorySetupModel> {

    private int serialNumber;
    /**
     * Each room field pairs with a retrieved field for the same quantity, such as roomTemperature
     * with retrievedTemperature. They are saved and loaded as separate columns and never combined
     * here.
     */
    private double roomTemperature;
    private double retrievedTemperature;
    private double roomHumidity;
    private double retrievedHumidity;
    private double roomLight;
    private double retrievedLight;

    public int getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(int serialNumber) {
        this.serialNumber = serialNumber;
    }

    public double getRoomTemperature() {
        return roomTemperature;
    }

    public void setRoomTemperature(double roomTemperature) {
        this.roomTemperature = roomTemperature;
    }

    public double getRetrievedTemperature() {
        return retrievedTemperature;
    }

    public void setRetrievedTemperature(double retrievedTemperature) {
        this.retrievedTemperature = retrievedTemperature;
    }

    public double getRetrievedHumidity() {
        return retrievedHumidity;
    }

    public void setRetrievedHumidity(double retrievedHumidity) {
        this.retrievedHumidity = retrievedHumidity;
    }

    public double getRetrievedLight() {
        return retrievedLight;
    }

    public void setRetrievedLight(double retrievedLight) {
        this.retrievedLight = retrievedLight;
    }

    public double getRoomHumidity() {
        return roomHumidity;
    }

    public void setRoomHumidity(double roomHumidity) {
        this.roomHumidity = roomHumidity;
    }

    public double getRoomLight() {
        return roomLight;
    }

    public void setRoomLight(double roomLight) {
        this.roomLight = roomLight;
    }



    @Override
    protected ContentValues GetColumnValues() {
        // The keys are column names, so the put order, which differs from the field order, has no
        // effect. Id is not in the map, so a write from these values never sets the key.
        ContentValues values = new ContentValues();
        values.put("SerialNumber", serialNumber);
        values.put("RoomTemperature", roomTemperature);
        values.put("RoomHumidity", roomHumidity);
        values.put("RoomLight", roomLight);
        values.put("RetrievedTemperature", retrievedTemperature);
        values.put("RetrievedHumidity", retrievedHumidity);
        values.put("RetrievedLight", retrievedLight);
        return values;
    }

    @Override
    protected String getTableName() {
        return "FactoySetup";
    }

    @Override
    protected String getKeyColumn() {
        // Id is the key column reported to the base; its value enters this model only through
        // fetch.
        return "Id";
    }

    @Override
    protected SqLiteFactorySetupModel create() {
        return new SqLiteFactorySetupModel();
    }

    @Override
    protected void fetch(SqLiteFactorySetupModel item, Cursor cursor) {
        // Id is read with getLong and each reading with getDouble. getColumnIndexOrThrow throws
        // IllegalArgumentException for any column the query left out, so the cursor must include
        // all eight.
        item.setId(cursor.getLong(cursor.getColumnIndexOrThrow("Id")));
        item.setSerialNumber(cursor.getInt(cursor.getColumnIndexOrThrow("SerialNumber")));
        item.setRoomTemperature(cursor.getDouble(cursor.getColumnIndexOrThrow("RoomTemperature")));
        item.setRoomHumidity(cursor.getDouble(cursor.getColumnIndexOrThrow("RoomHumidity")));
        item.setRoomLight(cursor.getDouble(cursor.getColumnIndexOrThrow("RoomLight")));
        item.setRetrievedTemperature(cursor.getDouble(cursor.getColumnIndexOrThrow("RetrievedTemperature")));
        item.setRetrievedHumidity(cursor.getDouble(cursor.getColumnIndexOrThrow("RetrievedHumidity")));
        item.setRetrievedLight(cursor.getDouble(cursor.getColumnIndexOrThrow("RetrievedLight")));
    }
}
