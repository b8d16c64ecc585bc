/*
 * Immutable value: all three fields are final and set once by the constructor, and Serializable
 * lets instances be written whole with Java serialization.
 */
package com.zendeto.androidlelibrary.model;

import java.io.Serializable;

/**
 * One FCR parameter read from a controller: its order, name and value text.
 */
public class FCRValueModel implements Serializable {
    /**
     * Position of the parameter in the read order; nothing here checks that ids are unique.
     */
    private final int id;
    private final String key;
    private final String value;

    public FCRValueModel(int id, String key, String value) {
        this.id = id;
        this.key = key;
        this.value = value;
    }

    public int getId() {
        return id;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
