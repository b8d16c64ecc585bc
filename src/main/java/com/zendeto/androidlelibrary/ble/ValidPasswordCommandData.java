/*
 * Holds the command models and raw reply bytes of a password validation while the password groups
 * are still being sent. Both fields start empty and are replaced through the setters.
 */
package com.zendeto.androidlelibrary.ble;

import com.zendeto.androidlelibrary.model.CommandDataModel;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

/**
 * The password-validation reply, kept until every password group has been sent.
 */
public class ValidPasswordCommandData {
    /**
     * Both fields start as empty objects, so the getters never return null unless a setter is
     * given null.
     */
    private ArrayList<CommandDataModel> listData = new ArrayList<>();
    private ByteArrayOutputStream rawData = new ByteArrayOutputStream();

    public ArrayList<CommandDataModel> getListData() {
        return listData;
    }

    public void setListData(ArrayList<CommandDataModel> listData) {
        this.listData = listData;
    }

    public ByteArrayOutputStream getRawData() {
        return rawData;
    }

    public void setRawData(ByteArrayOutputStream rawData) {
        this.rawData = rawData;
    }
}
