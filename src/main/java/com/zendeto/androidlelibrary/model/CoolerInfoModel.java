/*
 * Gson binds each public field to the JSON key of the same name, so renaming a field leaves it
 * unset; keys the reply lacks stay zero or null.
 */
package com.zendeto.androidlelibrary.model;

import java.util.Date;

/**
 * One cooler health record (legacy API, read by Gson).
 */
public class CoolerInfoModel {
    public int CoolerInfoId;
    public int Stock;
    public int StockRemoved;
    public Date DoorOpen;
    public Date DoorClose;
    public int DoorOpenDuration;
    public int LightIntensity;
    public float Temperature;
    public int Humidity;
    public int SoundLevel;
    public int PurityIssue;
}
