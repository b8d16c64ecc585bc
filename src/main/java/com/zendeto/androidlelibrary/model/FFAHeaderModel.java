/*
 * Holds one parameter sheet in which the group names in headerList key the parameter lists in
 * childList, so lookups run from a header name to its list; a name with no map entry gets null
 * from get. Serializing the sheet also serializes every SqLiteFFAParameterModel inside it.
 */
package com.zendeto.androidlelibrary.model;

import com.zendeto.androidlelibrary.sqlite.SqLiteFFAParameterModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A controller's parameter sheet: the model, cooler and firmware it was read from, the group
 * names in display order and each group's parameters.
 */
public class FFAHeaderModel implements Serializable {
    private String strModelId;
    private String strCoolerId;
    private String strFirmwareVersion;
    private List<String> headerList = new ArrayList<>();
    /**
     * Maps each header name to its parameters; a header name listed twice still has only one list.
     */
    private HashMap<String, List<SqLiteFFAParameterModel>> childList = new HashMap<>();

    /**
     * Stores the caller's list and map themselves, not copies, replacing the empty defaults, so a
     * null argument leaves a null field and later changes by the caller show through the getters.
     */
    public FFAHeaderModel(String strModelId, String strCoolerId, String strFirmwareVersion, List<String> headerList, HashMap<String, List<SqLiteFFAParameterModel>> childList) {
        this.strModelId = strModelId;
        this.strCoolerId = strCoolerId;
        this.strFirmwareVersion = strFirmwareVersion;
        this.headerList = headerList;
        this.childList = childList;
    }

    public String getStrModelId() {
        return strModelId;
    }

    public String getStrCoolerId() {
        return strCoolerId;
    }

    public String getStrFirmwareVersion() {
        return strFirmwareVersion;
    }

    public List<String> getHeaderList() {
        return headerList;
    }

    public HashMap<String, List<SqLiteFFAParameterModel>> getChildList() {
        return childList;
    }
}
