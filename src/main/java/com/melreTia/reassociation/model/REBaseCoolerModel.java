/*
 * Carries a single SqLiteCoolerModel and a list of them side by side, with plain getters and
 * setters and no checks. Both fields stay null until set, so callers reading either one must allow
 * for null.
 */
package com.melreTia.reassociation.model;

import com.zendeto.androidlelibrary.sqlite.SqLiteCoolerModel;

import java.util.List;

public class REBaseCoolerModel {

    private SqLiteCoolerModel sqLiteCoolerModel;

    private List<SqLiteCoolerModel> sqLiteCoolerModelList;

    public SqLiteCoolerModel getSqLiteCoolerModel() {
        return sqLiteCoolerModel;
    }

    public void setSqLiteCoolerModel(SqLiteCoolerModel sqLiteCoolerModel) {
        this.sqLiteCoolerModel = sqLiteCoolerModel;
    }

    public List<SqLiteCoolerModel> getSqLiteCoolerModelList() {
        return sqLiteCoolerModelList;
    }

    public void setSqLiteCoolerModelList(List<SqLiteCoolerModel> sqLiteCoolerModelList) {
        this.sqLiteCoolerModelList = sqLiteCoolerModelList;
    }
}
