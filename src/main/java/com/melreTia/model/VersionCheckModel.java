/*
 * Holds a Gson-mapped JSON version-check response: a success flag, an integer response value, a
 * download link and a text. success and apiVersionResponse are primitives, so keys missing from
 * the JSON leave them false and 0. The nested ACTION class groups three int constants, and this
 * class itself never compares them to any field.
 */
package com.melreTia.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VersionCheckModel {


    @SerializedName("success")
    @Expose
    private boolean success;
    @SerializedName("apiVersionResponse")
    @Expose
    private int apiVersionResponse;

    @SerializedName("downloadLink")
    @Expose
    private String downloadLink;

    @SerializedName("text")
    @Expose
    private String text;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public int getApiVersionResponse() {
        return apiVersionResponse;
    }

    public void setApiVersionResponse(int apiVersionResponse) {
        this.apiVersionResponse = apiVersionResponse;
    }

    public String getDownloadLink() {
        return downloadLink;
    }

    public void setDownloadLink(String downloadLink) {
        this.downloadLink = downloadLink;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * Holds only static final int constants, so they are compile-time values copied into the code
     * that uses them.
     */
    public static final class ACTION {
        public static final int NO_UPDATE = 0;
        public static final int OPTIONAL_UPDATE = 1;
        public static final int FORCE_UPDATE = 2;
    }
}
