/*
 * Lists the asset kinds, each paired with the numeric code getType returns.
 */
package com.zendeto.androidlelibrary.config;

public enum AssetType {
    COOLER(1),
    WENDING_MACHINE(2);

    private final int type;

    AssetType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
