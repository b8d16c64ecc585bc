/*
 * Maps integer cellular signal readings to red, orange or green color ints using fixed inclusive
 * thresholds. 99 is forced to red before any range check, and for SINR, RSRQ and RSRP so is 100.
 */
package com.melreTia.utils;

import android.graphics.Color;

public final class CellularFilter {
    private static final String RED = "#FF0000";
    private static final String ORANGE = "#FCA510";
    private static final String GREEN = "#03AC13";


    /**
     * For example, -80 lies in [-85, -75] and gives orange, -90 gives red, and -60 gives green. 99
     * is tested first, so it is red rather than green.
     */
    public static synchronized int getCellularRSSIColor(int rssi) {
        if (rssi == 99)
            return Color.parseColor(RED);
        else if (rssi <= -75 && rssi >= -85)
            return Color.parseColor(ORANGE);
        else if (rssi < -85)
            return Color.parseColor(RED);
        else
            return Color.parseColor(GREEN);
    }

    /**
     * 8 gives orange, 6 gives red and 11 gives green; 99 and 100 give red even though they are
     * above 10.
     */
    public static synchronized int getCellularSINRColor(int SINR) {
        if (SINR == 99 || SINR == 100)
            return Color.parseColor(RED);
        else if (SINR >= 7 && SINR <= 10)
            return Color.parseColor(ORANGE);
        else if (SINR < 7)
            return Color.parseColor(RED);
        else
            return Color.parseColor(GREEN);
    }

    public static synchronized int getCellularRSRQColor(int RSRQ) {
        if (RSRQ == 99 || RSRQ == 100)
            return Color.parseColor(RED);
        else if (RSRQ <= -9 && RSRQ >= -12)
            return Color.parseColor(ORANGE);
        else if (RSRQ < -12)
            return Color.parseColor(RED);
        else
            return Color.parseColor(GREEN);
    }

    /**
     * -105 gives orange, -115 gives red and -95 gives green.
     */
    public static synchronized int getCellularRSRPColor(int RSRP) {
        if (RSRP == 99 || RSRP == 100)
            return Color.parseColor(RED);
        else if (RSRP <= -103 && RSRP >= -111)
            return Color.parseColor(ORANGE);
        else if (RSRP < -111)
            return Color.parseColor(RED);
        else
            return Color.parseColor(GREEN);
    }

}
