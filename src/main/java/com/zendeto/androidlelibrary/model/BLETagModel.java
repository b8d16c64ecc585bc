/*
 * Mutable bean for one record: each field has a plain getter and setter with no validation,
 * conversion or copying, so a read returns exactly what was last stored. A producer fills only the
 * fields its record kind carries, and the rest keep Java defaults of 0, false or null. The only
 * derived value is the door text built from doorStatus.
 */
package com.zendeto.androidlelibrary.model;

import com.zendeto.androidlelibrary.ble.SmartDeviceType;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * One decoded device log record (DataParserV2) or hub list entry (SmartDevice.processSmartHubListData).
 */
public class BLETagModel {
    /**
     * Nothing here ties recordType or eventType to which measurement fields below are set; any
     * combination is allowed.
     */
    private int id;
    /**
     * A long, unlike the int id, so copying it into an int needs a narrowing cast that drops the
     * high bits.
     */
    private long deviceId;
    /**
     * Stored exactly as given, with no format or case normalisation.
     */
    private String macAddress;
    private int recordType;
    private int eventType;
    /**
     * Date fields are held by reference: the getter returns this same object, so mutating it
     * changes the model, and unset dates read as null.
     */
    private Date eventTime;
    private Date startTime;
    private boolean doorStatus;
    private float temperatureValue;
    private float humidityValue;
    private int ambientlightValue;
    private int soundLevel;
    private int batteryLevel;
    /**
     * Distance is kept as two separate ints and never combined in this class; a reader needing one
     * value has to join the pair itself.
     */
    private int distanceLsb;
    private int distanceMsb;
    /**
     * Two independent angle floats; neither is derived from the other or from the magnet or
     * position fields.
     */
    private float angle;
    private float angle2;
    private int magnetX;
    private int magnetY;
    private int magnetZ;
    /**
     * posX to posZ and negX to negZ are six independent ints; nothing here pairs or combines them.
     */
    private int posX;
    private int posY;
    private int posZ;
    private int negX;
    private int negY;
    private int negZ;
    /**
     * Float spacing near 12 is about 0.00000095, so a coordinate like 12.345678 is kept only to
     * within about half that.
     */
    private float latitude;
    private float longitude;
    private long imageSequence;
    private int imageAddress;
    /**
     * Held as one string; this class neither splits nor checks it.
     */
    private String visionErrorCodes;
    /**
     * Electrical readings are floats, while the energy totals below are longs and so hold whole
     * numbers only.
     */
    private float voltage;
    private float instantCurrent;
    private float frequency;
    private float powerFactor;
    private float activePower;
    private float reactivePower;
    private float apparentPower;
    private long activeEnergy;
    private long reactivEnergy;
    private long apparentEnergy;
    /**
     * Starts as an empty HashMap, so a fresh instance never returns null from getEventKeyValue;
     * setEventKeyValue can still replace it with null.
     */
    private Map<String, String> eventKeyValue = new HashMap<>();
    /**
     * The enum and its text are set independently and nothing keeps them in agreement; updating
     * one leaves the other unchanged.
     */
    private SmartDeviceType smartDeviceType;
    private String smartDeviceTypeText;
    /**
     * Defaults to 0 when never set, which is indistinguishable here from a real reading of 0.
     */
    private int rssiValue;
    /**
     * No order is enforced between firstSeen and lastSeen; either may be null or later than the
     * other.
     */
    private Date firstSeen;
    private Date lastSeen;
    /**
     * Hardware and firmware numbers are stored as separate ints; no method here joins them into a
     * version string, so stmMajor 2 and stmMinor 5 stay two values.
     */
    private int hwVersion;
    private int hwRevision;
    private int nordicMajor;
    private int nordicMinor;
    private int stmMajor;
    private int stmMinor;

    /**
     * Returns 0 until setId is called; the class never assigns an id itself.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(long deviceId) {
        this.deviceId = deviceId;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public int getRecordType() {
        return recordType;
    }

    public void setRecordType(int recordType) {
        this.recordType = recordType;
    }

    public int getEventType() {
        return eventType;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public Date getEventTime() {
        return eventTime;
    }

    public void setEventTime(Date eventTime) {
        this.eventTime = eventTime;
    }

    public Date getStartTime() {
        return startTime;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    /**
     * Uses the is prefix, so bean-style tools name this boolean property doorStatus.
     */
    public boolean isDoorStatus() {
        return doorStatus;
    }

    public void setDoorStatus(boolean doorStatus) {
        this.doorStatus = doorStatus;
    }

    public float getTemperatureValue() {
        return temperatureValue;
    }

    public void setTemperatureValue(float temperatureValue) {
        this.temperatureValue = temperatureValue;
    }

    public float getHumidityValue() {
        return humidityValue;
    }

    public void setHumidityValue(float humidityValue) {
        this.humidityValue = humidityValue;
    }

    public int getAmbientlightValue() {
        return ambientlightValue;
    }

    public void setAmbientlightValue(int ambientlightValue) {
        this.ambientlightValue = ambientlightValue;
    }

    public int getSoundLevel() {
        return soundLevel;
    }

    public void setSoundLevel(int soundLevel) {
        this.soundLevel = soundLevel;
    }

    public int getBatteryLevel() {
        return batteryLevel;
    }

    public void setBatteryLevel(int batteryLevel) {
        this.batteryLevel = batteryLevel;
    }

    public int getDistanceLsb() {
        return distanceLsb;
    }

    public void setDistanceLsb(int distanceLsb) {
        this.distanceLsb = distanceLsb;
    }

    public int getDistanceMsb() {
        return distanceMsb;
    }

    public void setDistanceMsb(int distanceMsb) {
        this.distanceMsb = distanceMsb;
    }

    public float getAngle() {
        return angle;
    }

    public void setAngle(float angle) {
        this.angle = angle;
    }

    public float getAngle2() {
        return angle2;
    }

    public void setAngle2(float angle2) {
        this.angle2 = angle2;
    }

    public int getMagnetX() {
        return magnetX;
    }

    public void setMagnetX(int magnetX) {
        this.magnetX = magnetX;
    }

    public int getMagnetY() {
        return magnetY;
    }

    public void setMagnetY(int magnetY) {
        this.magnetY = magnetY;
    }

    public int getMagnetZ() {
        return magnetZ;
    }

    public void setMagnetZ(int magnetZ) {
        this.magnetZ = magnetZ;
    }

    public int getPosX() {
        return posX;
    }

    public void setPosX(int posX) {
        this.posX = posX;
    }

    public int getPosY() {
        return posY;
    }

    public void setPosY(int posY) {
        this.posY = posY;
    }

    public int getPosZ() {
        return posZ;
    }

    public void setPosZ(int posZ) {
        this.posZ = posZ;
    }

    public int getNegX() {
        return negX;
    }

    public void setNegX(int negX) {
        this.negX = negX;
    }

    public int getNegY() {
        return negY;
    }

    public void setNegY(int negY) {
        this.negY = negY;
    }

    public int getNegZ() {
        return negZ;
    }

    public void setNegZ(int negZ) {
        this.negZ = negZ;
    }

    public float getLatitude() {
        return latitude;
    }

    public void setLatitude(float latitude) {
        this.latitude = latitude;
    }

    public float getLongitude() {
        return longitude;
    }

    public void setLongitude(float longitude) {
        this.longitude = longitude;
    }

    public long getImageSequence() {
        return imageSequence;
    }

    public void setImageSequence(long imageSequence) {
        this.imageSequence = imageSequence;
    }

    public int getImageAddress() {
        return imageAddress;
    }

    public void setImageAddress(int imageAddress) {
        this.imageAddress = imageAddress;
    }

    public String getVisionErrorCodes() {
        return visionErrorCodes;
    }

    public void setVisionErrorCodes(String visionErrorCodes) {
        this.visionErrorCodes = visionErrorCodes;
    }

    public float getVoltage() {
        return voltage;
    }

    public void setVoltage(float voltage) {
        this.voltage = voltage;
    }

    public float getInstantCurrent() {
        return instantCurrent;
    }

    public void setInstantCurrent(float instantCurrent) {
        this.instantCurrent = instantCurrent;
    }

    public float getFrequency() {
        return frequency;
    }

    public void setFrequency(float frequency) {
        this.frequency = frequency;
    }

    public float getPowerFactor() {
        return powerFactor;
    }

    public void setPowerFactor(float powerFactor) {
        this.powerFactor = powerFactor;
    }

    public float getActivePower() {
        return activePower;
    }

    public void setActivePower(float activePower) {
        this.activePower = activePower;
    }

    public float getReactivePower() {
        return reactivePower;
    }

    public void setReactivePower(float reactivePower) {
        this.reactivePower = reactivePower;
    }

    public float getApparentPower() {
        return apparentPower;
    }

    public void setApparentPower(float apparentPower) {
        this.apparentPower = apparentPower;
    }

    public long getActiveEnergy() {
        return activeEnergy;
    }

    public void setActiveEnergy(long activeEnergy) {
        this.activeEnergy = activeEnergy;
    }

    /**
     * Accessor names follow the field's spelling, so bean-style tools see the property as
     * reactivEnergy.
     */
    public long getReactivEnergy() {
        return reactivEnergy;
    }

    public void setReactivEnergy(long reactivEnergy) {
        this.reactivEnergy = reactivEnergy;
    }

    public long getApparentEnergy() {
        return apparentEnergy;
    }

    public void setApparentEnergy(long apparentEnergy) {
        this.apparentEnergy = apparentEnergy;
    }

    /**
     * Returns the live map, not a copy, so put or remove on the result changes this model.
     */
    public Map<String, String> getEventKeyValue() {
        return eventKeyValue;
    }

    /**
     * Keeps the caller's map itself, so the caller's later edits show here; passing null makes
     * getEventKeyValue return null.
     */
    public void setEventKeyValue(Map<String, String> eventKeyValue) {
        this.eventKeyValue = eventKeyValue;
    }

    /**
     * Null until setSmartDeviceType is called, since the field has no default.
     */
    public SmartDeviceType getSmartDeviceType() {
        return smartDeviceType;
    }

    /**
     * Leaves smartDeviceTypeText unchanged.
     */
    public void setSmartDeviceType(SmartDeviceType smartDeviceType) {
        this.smartDeviceType = smartDeviceType;
    }

    public String getSmartDeviceTypeText() {
        return smartDeviceTypeText;
    }

    public void setSmartDeviceTypeText(String smartDeviceTypeText) {
        this.smartDeviceTypeText = smartDeviceTypeText;
    }

    public int getRssiValue() {
        return rssiValue;
    }

    public void setRssiValue(int rssiValue) {
        this.rssiValue = rssiValue;
    }

    public Date getFirstSeen() {
        return firstSeen;
    }

    public void setFirstSeen(Date firstSeen) {
        this.firstSeen = firstSeen;
    }

    public Date getLastSeen() {
        return lastSeen;
    }

    public void setLastSeen(Date lastSeen) {
        this.lastSeen = lastSeen;
    }

    public int getHwVersion() {
        return hwVersion;
    }

    public void setHwVersion(int hwVersion) {
        this.hwVersion = hwVersion;
    }

    public int getHwRevision() {
        return hwRevision;
    }

    public void setHwRevision(int hwRevision) {
        this.hwRevision = hwRevision;
    }

    public int getNordicMajor() {
        return nordicMajor;
    }

    public void setNordicMajor(int nordicMajor) {
        this.nordicMajor = nordicMajor;
    }

    public int getNordicMinor() {
        return nordicMinor;
    }

    public void setNordicMinor(int nordicMinor) {
        this.nordicMinor = nordicMinor;
    }

    public int getStmMajor() {
        return stmMajor;
    }

    public void setStmMajor(int stmMajor) {
        this.stmMajor = stmMajor;
    }

    public int getStmMinor() {
        return stmMinor;
    }

    public void setStmMinor(int stmMinor) {
        this.stmMinor = stmMinor;
    }

    /**
     * The door state as shown in the event list.
     */
    public String getDoorStatusText() {
        // true gives Open and false gives Close; a fresh instance gives Close because doorStatus
        // defaults to false, so an unset door reads as closed.
        return doorStatus ? "Open" : "Close";
    }
}
