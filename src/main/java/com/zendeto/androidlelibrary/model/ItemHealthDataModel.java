/*
 * Field names are the JSON keys Gson matches; absent readings stay 0 and IsDoorOpen false.
 */
package com.zendeto.androidlelibrary.model;

import java.util.Date;

/**
 * One health record of an asset (legacy API, read by Gson).
 */
public class ItemHealthDataModel {
    public Date Timestamp;
    public float Temperature;
    public float Humidity;
    public float LightIntensity;
    public float SoundLevel;
    public boolean IsDoorOpen;
}
