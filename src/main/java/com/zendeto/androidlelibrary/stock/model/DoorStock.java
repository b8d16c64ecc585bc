/*
 * Immutable: the four counts are fixed by the constructor and have no getters, so serialization
 * must read the private fields directly.
 */
package com.zendeto.androidlelibrary.stock.model;

/**
 * The stock count behind each of a stock sensor's four doors, sent on as JSON.
 */
public class DoorStock {
    private final int door1;
    private final int door2;
    private final int door3;
    private final int door4;

    public DoorStock(int door1, int door2, int door3, int door4) {
        this.door1 = door1;
        this.door2 = door2;
        this.door3 = door3;
        this.door4 = door4;
    }
}
