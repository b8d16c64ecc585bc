/*
 * Numeric codes kept as public static int fields, each named after its own value. They are not
 * final, so any code can reassign them.
 */
package com.melreTia.networkUtils;

public class ApiCode {
    public static int CODE_1004 = 1004;
    public static int CODE_1002 = 1002;
    public static int CODE_1005 = 1005;
    public static int CODE_1006 = 1006;
    public static int CODE_1008 =1008;
    public static int CODE_1007 =1007;
}
