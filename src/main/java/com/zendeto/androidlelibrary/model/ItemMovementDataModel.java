/*
 * Gson fills these by field name; missing keys leave null or false.
 */
package com.zendeto.androidlelibrary.model;

import java.util.Date;

/**
 * One movement record of an asset (legacy API, read by Gson).
 */
public class ItemMovementDataModel {
    public Date Timestamp;
    public String Movement;
    public boolean IsDoorOpen;
}
