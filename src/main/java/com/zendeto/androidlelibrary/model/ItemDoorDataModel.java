/*
 * Gson leaves either date null when the reply omits it.
 */
package com.zendeto.androidlelibrary.model;

import java.util.Date;

/**
 * One door record of an asset (legacy API, read by Gson).
 */
public class ItemDoorDataModel {
    public Date DoorOpen;
    public Date DoorClose;
}
