/*
 * Holds a Gson-mapped JSON response for removing an association: a result flag, a gateway flag, a
 * message, the association time, three serials and a numeric code. Each field carries @Expose,
 * which only takes effect when the Gson instance is built to skip unexposed fields. Getters and
 * setters pass values straight through, and nothing is checked or converted.
 */
package com.melreTia.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RemoveAssociationModel {

    @Expose
    @SerializedName("success")
    private Boolean success;

    @Expose
    @SerializedName("isGateway")
    private Boolean isGateway;

    @Expose
    @SerializedName("message")
    private String message;

    /**
     * Kept as the raw string from the JSON and never parsed here, so callers must handle its
     * format themselves.
     */
    @Expose
    @SerializedName("assetAssociatedOnUtc")
    String assetAssociatedOnUtc;


    /**
     * The three serials start as empty strings because Gson runs the implicit no-arg constructor.
     * A response that omits one of these keys therefore yields "" instead of null.
     */
    @Expose
    @SerializedName("smartDeviceSerial")
    String smartDeviceSerial="";

    @Expose
    @SerializedName("assetSerial")
    String assetSerial="";

    @Expose
    @SerializedName("gatewaySerialNumber")
    String gatewaySerialNumber="";

    /**
     * A primitive int, so an absent code reads as 0.
     */
    @Expose
    @SerializedName("code")
    int code;

    /**
     * This pair and getIsGateway/setIsGateway both access the same isGateway field.
     */
    public Boolean getGateway() {
        return isGateway;
    }

    public void setGateway(Boolean gateway) {
        isGateway = gateway;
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

    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public Boolean getIsGateway() {
        return isGateway;
    }

    public void setIsGateway(Boolean isGateway) {
        this.isGateway = isGateway;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getAssetAssociatedOnUtc() {
        return assetAssociatedOnUtc;
    }

    public void setAssetAssociatedOnUtc(String assetAssociatedOnUtc) {
        this.assetAssociatedOnUtc = assetAssociatedOnUtc;
    }
}
