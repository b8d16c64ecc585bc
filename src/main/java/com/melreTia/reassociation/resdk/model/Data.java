/*
 * Gson model of a device activation response. It holds whether the device is activated, its
 * timezone as an int, its serial number, an activation type, a log id and a nested list of DataMap
 * entries. Each value is read from the snake_case JSON key named in its SerializedName. The
 * accessors are plain, except getDataMap, which never returns null.
 */
package com.melreTia.reassociation.resdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

public class Data {

    @Expose
    @SerializedName("is_activated")
    private boolean isActivated;

    @Expose
    @SerializedName("device_timezone")
    private int deviceTimezone;

    @Expose
    @SerializedName("data")
    private List<DataMap> dataMaps;

    @Expose
    @SerializedName("serial_number")
    private String serial_number;

    @Expose
    @SerializedName("activate_type")
    private int activate_type = 0;

    @Expose
    @SerializedName("device_report_activate_log_id")
    private String deviceReportActivateLogId;


    public String getDeviceReportActivateLogId() {
        return deviceReportActivateLogId;
    }

    public void setDeviceReportActivateLogId(String deviceReportActivateLogId) {
        this.deviceReportActivateLogId = deviceReportActivateLogId;
    }

    public boolean isIsActivated() {
        return isActivated;
    }

    public void setIsActivated(boolean isActivated) {
        this.isActivated = isActivated;
    }

    public int getDeviceTimezone() {
        return deviceTimezone;
    }

    public void setDeviceTimezone(int deviceTimezone) {
        this.deviceTimezone = deviceTimezone;
    }

    /**
     * When the JSON had no data key, or its value was null, the field stays null and this returns
     * an immutable empty list. Callers can loop over the result safely, but adding to that empty
     * list throws UnsupportedOperationException.
     */
    public List<DataMap> getDataMap()
    {
        if(dataMaps != null) {
            return dataMaps;
        }

        return Collections.emptyList();
    }

    public void setDataMap(List<DataMap> dataMaps) {
        this.dataMaps = dataMaps;
    }

    public String getSerial_number() {
        return serial_number;
    }

    public void setSerial_number(String serial_number) {
        this.serial_number = serial_number;
    }

    public int getActivate_type() {
        return activate_type;
    }

    public void setActivate_type(int activate_type) {
        this.activate_type = activate_type;
    }
}
