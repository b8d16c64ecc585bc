/*
 * Compile-time on/off switches, one per third-party device type, with all on except Elstat.
 */
package com.torneren.thirdpartysdk.general;

public class OtherDeviceControl {
    /**
     * Being static final booleans, these are inlined where read, so changing one needs the readers
     * recompiled.
     */
    public static final boolean WELLINGTON_ENABLE = true;
    public static final boolean THINC_ENABLE = true;
    public static final boolean BRIVOTEC_ENABLE = true;
    public static final boolean RETAIL_EYE_DEVICE = true;
    public static final boolean SMART_BLE_TRACKER_DEVICE = true;

    public static final boolean ELSTAT_DEVICE = false;
}
