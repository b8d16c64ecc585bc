/*
 * Intent extra keys and a request code, plus timings in milliseconds: MAX_SCANNER_TIME is 60000
 * and COMMAND_DELAY is 100.
 */
package com.melreTia.ffmbparaset;

public class FFMBConstant {

    public static final String KEY_BTSN = "BTSN";
    public static final String KEY_MACADDRESS = "MACADDRESS";
    public static final int SCANNER_BT_SN_RESULT = 200;
    public static final int MAX_SCANNER_TIME =  1000 * 60;
    public static final int COMMAND_DELAY = 1 * 100;

}
