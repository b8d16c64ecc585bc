/*
 * Carries one update's values: color, device and image status, and an index and count.
 */
package com.melreTia.main;

public class VirtualHubUpdateData {
    public String Color;
    public String DeviceStatus;
    public String ImageStatus;
    public int DataIndex;
    public int DataCount;
}
