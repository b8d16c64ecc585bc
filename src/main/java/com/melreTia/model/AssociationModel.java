/*
 * Holds a JSON response for an association request, read and written by Gson. All four keys map to
 * boxed or object fields, so a key missing from the JSON leaves its field null rather than false.
 * The class only carries data, and callers read it through the getters after deserialization.
 */
package com.melreTia.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AssociationModel {

    @Expose
    @SerializedName("success")
    private Boolean success;

    @Expose
    @SerializedName("isGateway")
    private Boolean isGateway;

    @Expose
    @SerializedName("message")
    private String message;

    @Expose
    @SerializedName("info")
    private String info;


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

    /**
     * A second accessor pair for the same isGateway field as getIsGateway and setIsGateway, so
     * either pair reads or changes the one value.
     */
    public Boolean getGateway() {
        return isGateway;
    }

    public void setGateway(Boolean gateway) {
        isGateway = gateway;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }
}
