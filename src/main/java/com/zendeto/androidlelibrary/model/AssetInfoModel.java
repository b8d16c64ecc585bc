/*
 * Gson fills the public fields, matching field names to JSON keys under its default naming; the
 * transient fields are skipped and start as false or null.
 */
package com.zendeto.androidlelibrary.model;

import android.bluetooth.BluetoothDevice;

import java.util.Date;

/**
 * An asset of the cooler summary (legacy API, read by Gson).
 */
public class AssetInfoModel {
    public int AssetId;
    public int AssetTypeId;
    public String SerialNumber;
    public boolean IsUnhealthy;
    public Date DoorClose;
    /**
     * Set while scanning, never read from the server.
     */
    public transient boolean Scanned;
    public transient boolean Found;
    public transient String ProgressStatus;
    public transient BluetoothDevice Device;
}
