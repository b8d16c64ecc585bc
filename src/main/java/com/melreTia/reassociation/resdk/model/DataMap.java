/*
 * Carries one reading as text in both key and value, so callers parse numbers themselves, as
 * REVerificationFragment does with the ts value.
 */
package com.melreTia.reassociation.resdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One key/value reading of an RE device ("image", "tp", "bt", "lt", "ts").
 */
public class DataMap {

    @Expose
    @SerializedName("key")
    private String key;

    @Expose
    @SerializedName("value")
    private String value;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    /**
     * May be null or empty; the fragment checks for both before it loads an image.
     */
    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
