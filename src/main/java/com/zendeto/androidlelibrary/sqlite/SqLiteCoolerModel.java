/*
 * Maps one Coolers row to an object that can also travel between components as a Parcelable. The
 * database path goes through the SQLiteModel base using GetColumnValues and fetch. The Parcel path
 * writes and reads the same sixteen fields plus the row id in one fixed order. Because the id
 * travels in the parcel, a copy rebuilt on the other side still names the same row, so save on it
 * updates that row instead of inserting a new one. Some fields are public and some private behind
 * accessors, and both paths have to cover all of them.
 */
package com.zendeto.androidlelibrary.sqlite;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * An asset (cooler) of an outlet and what is associated with it: the smart device (tag) and the
 * controller (hub). A door of a multi-door cooler is a child asset (ParentAssetId).
 */
public class SqLiteCoolerModel extends SQLiteModel<SqLiteCoolerModel> implements Parcelable {

    /**
     * Public and also behind getAssetId and setAssetId, so it can be changed without going through
     * the setter.
     */
    public int AssetId;
    /**
     * getInt reads a NULL ParentAssetId as 0, so a row with no parent looks the same as a new
     * unsaved model.
     */
    private int parentAssetId;
    private int storeId;
    private String coolerId;
    private String technicalId;
    private String equipmentNumber;
    private String coolerType;
    /**
     * An integer type code kept apart from the text coolerType; both are stored, and neither is
     * derived from the other here.
     */
    private int typeOfCooler;
    /**
     * SmartDeviceSerial, SmartDeviceMac, TagType, ControllerId and ControllerType are public like
     * AssetId; their accessors add nothing beyond direct access.
     */
    public String SmartDeviceSerial;
    public String SmartDeviceMac;
    public String TagType;
    private String tagId;
    public String ControllerId;
    public String ControllerType;
    private int doorNumber;
    /**
     * Stored as text, unlike the integer columns around it.
     */
    private String status;

    public int getAssetId() {
        return AssetId;
    }

    public void setAssetId(int assetId) {
        this.AssetId = assetId;
    }

    public int getParentAssetId() {
        return parentAssetId;
    }

    public void setParentAssetId(int parentAssetId) {
        this.parentAssetId = parentAssetId;
    }

    public int getStoreId() {
        return storeId;
    }

    public void setStoreId(int storeId) {
        this.storeId = storeId;
    }

    public String getCoolerId() {
        return coolerId;
    }

    public void setCoolerId(String coolerId) {
        this.coolerId = coolerId;
    }

    public String getTechnicalId() {
        return technicalId;
    }

    public void setTechnicalId(String technicalId) {
        this.technicalId = technicalId;
    }

    public String getEquipmentNumber() {
        return equipmentNumber;
    }

    public void setEquipmentNumber(String equipmentNumber) {
        this.equipmentNumber = equipmentNumber;
    }

    public String getCoolerType() {
        return coolerType;
    }

    public void setCoolerType(String coolerType) {
        this.coolerType = coolerType;
    }

    public int getTypeOfCooler() {
        return typeOfCooler;
    }

    public void setTypeOfCooler(int typeOfCooler) {
        this.typeOfCooler = typeOfCooler;
    }

    public String getSmartDeviceSerial() {
        return SmartDeviceSerial;
    }

    public void setSmartDeviceSerial(String smartDeviceSerial) {
        this.SmartDeviceSerial = smartDeviceSerial;
    }

    public String getSmartDeviceMac() {
        return SmartDeviceMac;
    }

    public void setSmartDeviceMac(String smartDeviceMac) {
        this.SmartDeviceMac = smartDeviceMac;
    }

    public String getTagType() {
        return TagType;
    }

    public void setTagType(String tagType) {
        this.TagType = tagType;
    }

    public String getTagId() {
        return tagId;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public String getControllerId() {
        return ControllerId;
    }

    public void setControllerId(String controllerId) {
        this.ControllerId = controllerId;
    }

    public String getControllerType() {
        return ControllerType;
    }

    public void setControllerType(String controllerType) {
        this.ControllerType = controllerType;
    }

    public int getDoorNumber() {
        return doorNumber;
    }

    public void setDoorNumber(int doorNumber) {
        this.doorNumber = doorNumber;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    protected ContentValues GetColumnValues() {
        ContentValues values = new ContentValues();
        // Every field except the id goes in; the base class adds or removes the Id key.
        values.put("AssetId", AssetId);
        values.put("ParentAssetId", parentAssetId);
        values.put("StoreId", storeId);
        values.put("CoolerId", coolerId);
        values.put("TechnicalId", technicalId);
        values.put("equipmentNumber", equipmentNumber);
        values.put("CoolerType", coolerType);
        values.put("TypeOfCooler", typeOfCooler);
        values.put("SmartDeviceSerial", SmartDeviceSerial);
        values.put("SmartDeviceMac", SmartDeviceMac);
        values.put("TagType", TagType);
        values.put("TagId", tagId);
        values.put("ControllerId", ControllerId);
        values.put("ControllerType", ControllerType);
        values.put("DoorNumber", doorNumber);
        values.put("Status", status);
        return values;
    }

    @Override
    protected String getTableName() {
        return "Coolers";
    }

    @Override
    protected String getKeyColumn() {
        // Id is the AUTOINCREMENT key; AssetId is an ordinary column with no UNIQUE constraint, so
        // two rows may carry the same AssetId.
        return "Id";
    }

    @Override
    protected SqLiteCoolerModel create() {
        return new SqLiteCoolerModel();
    }

    @Override
    protected void fetch(SqLiteCoolerModel item, Cursor cursor) {
        // Reads columns by name, not position, so the column order in the table does not matter; a
        // missing column throws, and query logs it.
        item.setId(cursor.getLong(cursor.getColumnIndexOrThrow("Id")));
        item.AssetId = cursor.getInt(cursor.getColumnIndexOrThrow("AssetId"));
        item.parentAssetId = cursor.getInt(cursor.getColumnIndexOrThrow("ParentAssetId"));
        item.storeId = cursor.getInt(cursor.getColumnIndexOrThrow("StoreId"));
        item.coolerId = cursor.getString(cursor.getColumnIndexOrThrow("CoolerId"));
        item.technicalId = cursor.getString(cursor.getColumnIndexOrThrow("TechnicalId"));
        item.equipmentNumber = cursor.getString(cursor.getColumnIndexOrThrow("equipmentNumber"));
        item.coolerType = cursor.getString(cursor.getColumnIndexOrThrow("CoolerType"));
        item.typeOfCooler = cursor.getInt(cursor.getColumnIndexOrThrow("TypeOfCooler"));
        item.SmartDeviceSerial = cursor.getString(cursor.getColumnIndexOrThrow("SmartDeviceSerial"));
        item.SmartDeviceMac = cursor.getString(cursor.getColumnIndexOrThrow("SmartDeviceMac"));
        item.TagType = cursor.getString(cursor.getColumnIndexOrThrow("TagType"));
        item.tagId = cursor.getString(cursor.getColumnIndexOrThrow("TagId"));
        item.ControllerId = cursor.getString(cursor.getColumnIndexOrThrow("ControllerId"));
        item.ControllerType = cursor.getString(cursor.getColumnIndexOrThrow("ControllerType"));
        item.doorNumber = cursor.getInt(cursor.getColumnIndexOrThrow("DoorNumber"));
        item.status = cursor.getString(cursor.getColumnIndexOrThrow("Status"));
    }

    /**
     * create uses this no-argument constructor for each row; declaring the Parcel constructor
     * removes the implicit default, so this one has to stay.
     */
    public SqLiteCoolerModel() {
    }

    /**
     * Screens hand a cooler on to the association screens in an intent (key_cooler_id).
     */
    protected SqLiteCoolerModel(Parcel in) {
        // Reads must follow writeToParcel field for field and type for type: the id as a long
        // first, then each int or string in the same place. A swap would silently shift values
        // into the wrong fields.
        setId(in.readLong());
        AssetId = in.readInt();
        parentAssetId = in.readInt();
        storeId = in.readInt();
        // readString gives back null when null was written, so unset text fields survive the round
        // trip.
        coolerId = in.readString();
        technicalId = in.readString();
        equipmentNumber = in.readString();
        coolerType = in.readString();
        typeOfCooler = in.readInt();
        SmartDeviceSerial = in.readString();
        SmartDeviceMac = in.readString();
        TagType = in.readString();
        tagId = in.readString();
        ControllerId = in.readString();
        ControllerType = in.readString();
        doorNumber = in.readInt();
        status = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writing the row id keeps the parcelled copy tied to its database row.
        dest.writeLong(getId());
        dest.writeInt(AssetId);
        dest.writeInt(parentAssetId);
        dest.writeInt(storeId);
        dest.writeString(coolerId);
        dest.writeString(technicalId);
        dest.writeString(equipmentNumber);
        dest.writeString(coolerType);
        dest.writeInt(typeOfCooler);
        dest.writeString(SmartDeviceSerial);
        dest.writeString(SmartDeviceMac);
        dest.writeString(TagType);
        dest.writeString(tagId);
        dest.writeString(ControllerId);
        dest.writeString(ControllerType);
        dest.writeInt(doorNumber);
        dest.writeString(status);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    /**
     * Parcelable needs this public static CREATOR so the framework can rebuild a
     * SqLiteCoolerModel, or an array of them, from a parcel.
     */
    public static final Creator<SqLiteCoolerModel> CREATOR = new Creator<SqLiteCoolerModel>() {
        @Override
        public SqLiteCoolerModel createFromParcel(Parcel in) {
            return new SqLiteCoolerModel(in);
        }

        @Override
        public SqLiteCoolerModel[] newArray(int size) {
            // newArray only sizes the array; its slots start null.
            return new SqLiteCoolerModel[size];
        }
    };
}
