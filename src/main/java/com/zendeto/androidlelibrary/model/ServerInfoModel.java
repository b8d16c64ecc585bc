/*
 * Has getters only, so its fields are set by reflection during parsing; id is an Integer and stays
 * null when absent.
 */
package com.zendeto.androidlelibrary.model;

/**
 * One server of the server list (assets/serverlist.json or the server's info/server reply).
 */
public class ServerInfoModel {
    private Integer id;
    private String name;
    private String url;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
