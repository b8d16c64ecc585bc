/*
 * A plain holder that pairs one parent cooler row with its child rows. Both fields start null and
 * are filled only through the setters.
 */
package com.melreTia.association.model;

import com.zendeto.androidlelibrary.sqlite.SqLiteCoolerModel;

import java.util.List;

/**
 * One row of the outlet's cooler list: a top-level cooler and the door assets whose ParentAssetId
 * is its asset id.
 */
public class BaseCoolerModel {

    private SqLiteCoolerModel sqLiteCoolerModel;

    /**
     * Null until setSqLiteCoolerModelList is called; the getter hands back this same list object,
     * not a copy.
     */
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
