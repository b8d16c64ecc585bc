/*
 * Holds a Gson-mapped JSON delete response: a success flag, a message, a gateway flag, three
 * serials and a numeric code. success, isGateway and code are primitives, so absent keys read as
 * false or 0. Absent strings stay null, since no initial values are set.
 */
package com.melreTia.networkUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DeleteV3 {
    @Expose
    @SerializedName("success")
    boolean isSuccess;
    @SerializedName("message")
    @Expose
    String message;

    @Expose
    @SerializedName("isGateway")
    boolean isGateway;

    @Expose
    @SerializedName("smartDeviceSerial")
    String smartDeviceSerial;

    @Expose
    @SerializedName("assetSerial")
    String assetSerial;

    @Expose
    @SerializedName("gatewaySerialNumber")
    String gatewaySerialNumber;

    @Expose
    @SerializedName("code")
    int code;

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setSuccess(boolean success) {
        isSuccess = success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getSmartDeviceSerial() {
        return smartDeviceSerial;
    }

    public void setSmartDeviceSerial(String smartDeviceSerial) {
        this.smartDeviceSerial = smartDeviceSerial;
    }

    public String getAssetSerial() {
        return assetSerial;
    }

    public void setAssetSerial(String assetSerial) {
        this.assetSerial = assetSerial;
    }

    public String getGatewaySerialNumber() {
        return gatewaySerialNumber;
    }

    public void setGatewaySerialNumber(String gatewaySerialNumber) {
        this.gatewaySerialNumber = gatewaySerialNumber;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
