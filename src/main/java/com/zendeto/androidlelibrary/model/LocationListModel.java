/*
 * records stays null if the reply has no such key.
 */
package com.zendeto.androidlelibrary.model;

import java.util.List;

/**
 * The location list reply (legacy API, read by Gson).
 */
public class LocationListModel {
    public List<LocationItem> records;
}
