/*
 * Only fields marked with Expose take part when Gson is built to require that annotation, and each
 * SerializedName key must match the reply's JSON key exactly.
 */
package com.melreTia.association.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson mapping of the addv2 / replaceUpdate reply: whether the doors were associated and the asset
 * id of each door, in door order.
 */
public class AssociationResponseModel {

    @Expose
    @SerializedName("success")
    private boolean success;

    @Expose
    @SerializedName("message")
    private String message;

    /**
     * Stays null when the reply has no assetIdList key, because Gson leaves absent fields at their
     * default values.
     */
    @Expose
    @SerializedName("assetIdList")
    private List<Integer> assetIdList;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public List<Integer> getAssetIdList() {
        return assetIdList;
    }
}
