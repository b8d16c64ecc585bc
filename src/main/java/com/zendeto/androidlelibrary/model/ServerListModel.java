/*
 * The getter returns the live list, not a copy, so callers that change it change the model.
 */
package com.zendeto.androidlelibrary.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The server list: {"serverInfoModel": [{"id": 1, "name": "..", "url": ".."}, ..]}.
 */
public class ServerListModel {
    private List<ServerInfoModel> serverInfoModel = new ArrayList<>();

    public List<ServerInfoModel> getServerInfoModel() {
        return serverInfoModel;
    }
}
