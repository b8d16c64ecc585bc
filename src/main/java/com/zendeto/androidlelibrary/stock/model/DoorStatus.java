/*
 * Immutable: the four flags are fixed by the constructor, and the class offers no getters, so a
 * JSON serializer has to read the private fields directly.
 */
package com.zendeto.androidlelibrary.stock.model;

/**
 * Open (true) or closed state of each of a stock sensor's four doors, sent on as JSON.
 */
public class DoorStatus {
    private final boolean door1;
    private final boolean door2;
    private final boolean door3;
    private final boolean door4;

    public DoorStatus(boolean door1, boolean door2, boolean door3, boolean door4) {
        this.door1 = door1;
        this.door2 = door2;
        this.door3 = door3;
        this.door4 = door4;
    }
}
