/*
 * Holds paired string constants for the SDK's own messages. K gives each message's lookup key, and
 * V gives the matching built-in English text under the same field name. Because the names line up,
 * K.X and V.X fit together as the key and fallback arguments of Language.get. Neither class has
 * any logic; both only define constants.
 */
package com.zendeto.androidlelibrary.localization;

public class SDKLanguage {
    /**
     * Keys looked up in the current language's JSON object. JSONObject lookups are case-sensitive,
     * so each key must match the loaded file exactly; for example, START is the upper-case key
     * START.
     */
    public static final class K {
        public static final String API_RESPONSE_ISSUE = "APIResponseIssue";
        public static final String API_ACCESS_REQUIRED = "APIAccessRequired";
        public static final String BLANK_DEVICE_MAC_ADDRESS_NOT_ALLOW = "BlankDeviceMACAddressNotAllow";
        public static final String BLANK_USERNAME_NOT_ALLOW = "BlankUserNameNotAllow";
        public static final String CONTEXT_NULL_NOT_ALLOW = "ContextNullNotAllow";
        public static final String BLANK_DEVICE_NOT_ALLOW = "BlankDeviceNotAllow";
        public static final String BLANK_COOLER_NOT_ALLOW = "BlankCoolerNotAllow";
        public static final String PHONE_MODEL_NOT_SUPPORTED = "YourPhoneNotSupported";
        public static final String CONNECTING_TO = "ConnectingTo";
        public static final String CONNECTED = "Connected";
        public static final String DISCONNECTED = "Disconnected";
        public static final String SUCCESS = "Success";
        public static final String DOOR_OPEN = "FrigoDoorOpen";
        public static final String DETAILS = "Details";
        public static final String START = "START";
        public static final String NEXT = "NEXT";
        public static final String EXCEPTION_WHILE_DO_REQUEST = "ExceptionWhileDoRequest";
        public static final String SCANNING_TIMER = "ScanningTimer";
        public static final String SORRY = "SORRY";
        public static final String SAVE = "SAVE";
        public static final String VIEW = "VIEW";
    }

    /**
     * Fallback English texts. V has one field with no partner in K, PLEASE_WAIT.
     */
    public static final class V {
        public static final String API_RESPONSE_ISSUE = "API Response have issue";
        public static final String API_ACCESS_REQUIRED = "API access required";
        public static final String BLANK_DEVICE_MAC_ADDRESS_NOT_ALLOW = "Blank Device MACAddress Value Not Allow.";
        public static final String BLANK_USERNAME_NOT_ALLOW = "Blank UserName Value Not Allow.";
        public static final String CONTEXT_NULL_NOT_ALLOW = "Context Null Value Not Allow.";
        public static final String BLANK_DEVICE_NOT_ALLOW = "Blank Device Serial Value Not Allow.";
        public static final String BLANK_COOLER_NOT_ALLOW = "Blank Cooler Serial Value Not Allow.";
        /**
         * If this is passed to String.format, the %S specifier upper-cases its argument, so a
         * model string abc would appear as ABC.
         */
        public static final String PHONE_MODEL_NOT_SUPPORTED = "Your phone model %S not supported for the application";
        public static final String CONNECTING_TO = "Connecting To";
        public static final String CONNECTED = "Connected";
        public static final String DISCONNECTED = "Disconnected";
        public static final String SUCCESS = "Success";
        public static final String DOOR_OPEN = "Open";
        public static final String DETAILS = "Details";
        public static final String START = "Start";
        public static final String NEXT = "Next";
        public static final String EXCEPTION_WHILE_DO_REQUEST = "Exception while do request.";
        /**
         * The text is the same as its key, so the fallback shows the word ScanningTimer itself.
         */
        public static final String SCANNING_TIMER = "ScanningTimer";
        public static final String SORRY = "Sorry";
        public static final String SAVE = "Save";
        public static final String VIEW = "View";
        public static final String PLEASE_WAIT = "Please Wait";
    }
}
