/*
 * Maps the two-bit cabinet code to a constant. Ids 0 to 3 cover every value two bits can hold.
 */
package com.zendeto.androidlelibrary.config;

/**
 * Cabinet types as the device reports them (bits 5-6 of an event byte).
 */
public enum CabinetType {
    GLASS_DOOR(0),
    SOLID_DOOR(1),
    OPEN_FRONT(2),
    CHEST(3);

    private final int id;

    CabinetType(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
