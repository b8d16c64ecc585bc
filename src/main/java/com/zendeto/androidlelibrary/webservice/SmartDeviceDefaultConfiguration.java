/*
 * Builds a fixed set of beacon and device settings, either entirely from hardcoded defaults when
 * given null or by reading one key per field from a JSON object. Each JSON value is read as a
 * string or an int, parsed into the field's type (byte, short, int or an int 0/1 flag), and on a
 * parse error the error is logged and the field is set to a fallback. Every field is parsed in its
 * own try block, so one bad value does not stop the rest from loading. All results sit in public
 * mutable fields that callers read directly once the constructor returns; there are no other
 * methods.
 */
package com.zendeto.androidlelibrary.webservice;

import com.bugfender.sdk.MyBugfender;

import org.json.JSONObject;

public class SmartDeviceDefaultConfiguration {

    //region interface values from the json file
    public byte HealthInterval;
    public byte EnvironmentEventInterval;
    //endregion
    //region Global configurations
    public short AdvertisementFrequency;
    public int GlobalTXPower;
    /**
     * These frame flags are ints holding 1 or 0 rather than booleans; in the JSON path a flag
     * becomes 1 only when the key's string is exactly "true".
     */
    public int iBeaconFrame;
    public int uidFrame;
    public int urlFrame;
    public int tlmFrame;
    public int iBeaconFrameEnergySaving;
    public int eddyStoneUIDEnergySaving;
    public int eddyStoneURLEnergySaving;
    public int eddyStoneTLMEnergySaving;
    //endregion
    //region IBeacon Values
    public String iBeaconUUID;
    /**
     * Parsed from strings with Integer.parseInt, so a JSON value such as "2.0" is rejected and
     * replaced by the default.
     */
    public int MajorVersion;
    public int MinorVersion;
    public int RSSIat1meter;
    /**
     * Interval fields are shorts, so any JSON value above 32767 or below -32768 fails to parse and
     * takes the fallback instead of wrapping.
     */
    public short IBeaconAdvertisementInterval;
    public short IBeaconEnergySavingAdvertiseInterval;
    public int IBeaconTXPower;
    public int IBeaconEnergySavingTXPower;
    //endregion
    //region EddyStoneURL Values
    public String URLstring;
    public short EddyStoneURLAdvertisementInterval;
    public short EddyStoneURLEnergySavingAdvertiseInterval;
    public int EddyStoneURLTXPower;
    public int EddyStoneURLEnergySavingTXPower;
    //endregion
    //region EddyStoneUID Values
    public String UIDNameSpace;
    public String UIDInstanceId;
    public short EddyStoneUIDAdvertisementInterval;
    public short EddyStoneUIDEnergySavingAdvertiseInterval;
    public int EddyStoneUIDTXPower;
    public int EddyStoneUIDEnergySavingTXPower;
    //endregion
    //region EddyStoneTLM Values
    public short EddyStoneTLMAdvertisementInterval;
    public short EddyStoneTLMEnergySavingAdvertiseInterval;
    public int EddyStoneTLMTXPower;
    public int EddyStoneTLMEnergySavingTXPower;
    //endregion
    //region Energy Saving values
    public String energyPowerSavingStartTime;
    /**
     * Start and end times are stored as raw strings with no format check; both are empty when the
     * JSON lacks "StartTime" or "EndTime".
     */
    public String energyPowerSavingEndTime;
    /**
     * Kept as a string; the null path sets "60", but a JSON object without the key yields ""
     * because the optString fallback there is empty.
     */
    public String BatteryModeTimeOut;
    public short EnergySavingAdvertisementInterval;
    public int EnergySavingGlobalTXPower;
    //endregion
    //region Advanced values
    public int GPSInterval;
    /**
     * The advanced intervals are read with optInt rather than a string parse, so a missing or
     * non-numeric value becomes the optInt fallback of 0 without reaching the catch.
     */
    public int GPRSInterval;

    /**
     * Both Wifi fields are filled from JSON keys named "GPSWithoutMotionInterval" and
     * "GPSWithMotionInterval", not from keys matching the field names.
     */
    public int WifiWithoutMotionInterval;

    public int WifiWithMotionInterval;

    /**
     * Read from the JSON key "HealthInterval", which is distinct from "HealthEventInterval", the
     * key that feeds the byte field HealthInterval.
     */
    public int SmartTrackAONHealthInterval;

    public int StopMovementDetectInterval;
    //endregion

    private final static String TAG = SmartDeviceDefaultConfiguration.class.getName();

    /**
     * Picks one of two branches on whether jsonResponse is null; both assign every field, and an
     * outer catch logs anything the per-field handlers do not catch, so construction never throws
     * to the caller.
     */
    public SmartDeviceDefaultConfiguration(JSONObject jsonResponse) {
        try {
            // With no JSON, every field is set directly to its default and nothing is parsed or
            // logged.
            if (jsonResponse == null) {
                //region interface values from the json file
                HealthInterval = 60;
                EnvironmentEventInterval = 60;
                //endregion
                //region Global configurations
                AdvertisementFrequency = 2000;
                GlobalTXPower = 4;
                iBeaconFrame = 1;
                uidFrame = 1;
                urlFrame = 1;
                // TLM is the one frame left off by default, while the iBeacon, UID and URL frames
                // are on.
                tlmFrame = 0;
                iBeaconFrameEnergySaving = 0;
                eddyStoneUIDEnergySaving = 0;
                eddyStoneURLEnergySaving = 0;
                eddyStoneTLMEnergySaving = 0;
                //endregion
                //region IBeacon Values
                iBeaconUUID = "636f6b65000000000000636368406575";
                MajorVersion = 2;
                MinorVersion = 1;
                RSSIat1meter = -59;
                IBeaconAdvertisementInterval = 2000;
                IBeaconEnergySavingAdvertiseInterval = 4000;
                IBeaconTXPower = 4;
                IBeaconEnergySavingTXPower = -20;
                //endregion
                //region EddyStoneURL Values
                URLstring = "https://beacon.example";
                EddyStoneURLAdvertisementInterval = 1000;
                EddyStoneURLEnergySavingAdvertiseInterval = 4000;
                EddyStoneURLTXPower = 0;
                EddyStoneURLEnergySavingTXPower = -20;
                //endregion
                //region EddyStoneUID Values
                UIDNameSpace = "636f6b65634063656575";
                UIDInstanceId = "000000000000";
                EddyStoneUIDAdvertisementInterval = 2000;
                EddyStoneUIDEnergySavingAdvertiseInterval = 4000;
                EddyStoneUIDTXPower = 0;
                EddyStoneUIDEnergySavingTXPower = -20;
                //endregion
                //region EddyStoneTLM Values
                EddyStoneTLMAdvertisementInterval = 2000;
                EddyStoneTLMEnergySavingAdvertiseInterval = 4000;
                EddyStoneTLMTXPower = 0;
                EddyStoneTLMEnergySavingTXPower = -20;
                //endregion
                //region Energy Saving values
                energyPowerSavingStartTime = "";
                energyPowerSavingEndTime = "";
                BatteryModeTimeOut = "60";
                EnergySavingAdvertisementInterval = 5000;
                EnergySavingGlobalTXPower = 0;
                //endregion
                //region Advanced Values
                GPSInterval = 0;
                GPRSInterval = 10;
                WifiWithoutMotionInterval = 10;
                WifiWithMotionInterval = 10;
                SmartTrackAONHealthInterval = 10;
                StopMovementDetectInterval = 10;
                //endregion

            } else {
                //region interface values from the json file
                try {
                    // optString returns "60" when the key is absent, so the parse only fails on a
                    // present but malformed or out-of-range value; e.g. "abc" throws
                    // NumberFormatException, is logged, and the field becomes 60.
                    HealthInterval = Byte.parseByte(jsonResponse.optString("HealthEventInterval", "60"));
                } catch (NumberFormatException e) {
                    MyBugfender.Log.e(TAG, e);
                    HealthInterval = 60;
                }
                try {
                    EnvironmentEventInterval = Byte.parseByte(jsonResponse.optString("EnvironmentEventInterval", "60"));
                } catch (NumberFormatException e) {
                    MyBugfender.Log.e(TAG, e);
                    EnvironmentEventInterval = 60;
                }
                //endregion
                //region Global configurations
                try {
                    // A present value such as "40000" exceeds the short range, Short.parseShort
                    // throws, and the frequency falls back to 2000.
                    AdvertisementFrequency = Short.parseShort(jsonResponse.optString("AdvertisementInterval", "2000"));
                } catch (NumberFormatException e) {
                    MyBugfender.Log.e(TAG, e);
                    AdvertisementFrequency = 2000;
                }
                try {
                    // Integer.parseInt accepts a signed decimal such as "-8" but not "4.5", which
                    // falls back to 4.
                    GlobalTXPower = Integer.parseInt(jsonResponse.optString("GlobalTXPower", "4"));
                } catch (NumberFormatException e) {
                    MyBugfender.Log.e(TAG, e);
                    GlobalTXPower = 4;
                }
                try {
                    // optString without a fallback yields "" for a missing key, so an absent flag
                    // becomes 0 here even though the null branch sets this flag to 1. The
                    // comparison is case-sensitive: "True" also gives 0.
                    iBeaconFrame = jsonResponse.optString("iBeaconframe").equals("true") ? 1 : 0;
                } catch (Exception e) {
                    MyBugfender.Log.e(TAG, e);
                    iBeaconFrame = 1;
                }
                try {
                    uidFrame = jsonResponse.optString("UIDFrame").equals("true") ? 1 : 0;
                } catch (Exception e) {
                    MyBugfender.Log.e(TAG, e);
                    uidFrame = 1;
                }
                try {
                    urlFrame = jsonResponse.optString("URLframe").equals("true") ? 1 : 0;
                } catch (Exception e) {
                    MyBugfender.Log.e(TAG, e);
                    urlFrame = 1;
                }
                try {
                    tlmFrame = jsonResponse.optString("TLMFrame").equals("true") ? 1 : 0;
                } catch (Exception e) {
                    MyBugfender.Log.e(TAG, e);
                    tlmFrame = 0;
                }
                try {
                    iBeaconFrameEnergySaving = jsonResponse.optString("iBeaconframeEnergySaving").equals("true") ? 1 : 0;
                } catch (Exception e) {
                    MyBugfender.Log.e(TAG, e);
                    iBeaconFrameEnergySaving = 0;
                }
                try {
                    eddyStoneUIDEnergySaving = jsonResponse.optString("eddyStoneUIDenergySaving").equals("true") ? 1 : 0;
                } catch (Exception e) {
                    MyBugfender.Log.e(TAG, e);
                    eddyStoneUIDEnergySaving = 0;
                }
                try {
                    eddyStoneURLEnergySaving = jsonResponse.optString("eddyStoneURLenergySaving").equals("true") ? 1 : 0;
                } catch (Exception e) {
                    MyBugfender.Log.e(TAG, e);
                    eddyStoneURLEnergySaving = 0;
                }
                try {
                    eddyStoneTLMEnergySaving = jsonResponse.optString("eddyStoneTLMenergySaving").equals("true") ? 1 : 0;
                } catch (Exception e) {
                    MyBugfender.Log.e(TAG, e);
                    eddyStoneTLMEnergySaving = 0;
                }
                //endregion
                //region IBeacon Values
                try {
                    // Stored exactly as given without length or hex validation; the default string
                    // is used only when the key is absent.
                    iBeaconUUID = jsonResponse.optString("iBeaconUUID", "636f6b65000000000000636368406575");
                } catch (Exception e) {
                    MyBugfender.Log.e(TAG, e);
                    iBeaconUUID = "636f6b65000000000000636368406575";
                }
                try {
                    MajorVersion = Integer.parseInt(jsonResponse.optString("MajorVersion", "2"));
                } catch (NumberFormatException e) {
                    MyBugfender.Log.e(TAG, e);
                    MajorVersion = 2;
                }
                try {
                    MinorVersion = Integer.parseInt(jsonResponse.optString("MinorVersion", "1"));
                } catch (NumberFormatException e) {
                    MyBugfender.Log.e(TAG, e);
                    MinorVersion = 1;
                }
                try {
                    // Negative readings parse normally, e.g. "-65" gives -65; only non-integer
                    // text triggers the -59 fallback.
                    RSSIat1meter = Integer.parseInt(jsonResponse.optString("RSSIat1meter", "-59"));
                } catch (NumberFormatException e) {
                    MyBugfender.Log.e(TAG, e);
                    RSSIat1meter = -59;
                }
                try {
                    IBeaconAdvertisementInterval = Short.parseShort(jsonResponse.optString("IBeaconAdvertisementInterval", "2000"));
                } catch (NumberFormatException e) {
                    MyBugfender.Log.e(TAG, e);
                    IBeaconAdvertisementInterval = 2000;
                }
                try {
                    // Each energy-saving interval has its own key and default of 4000, independent
                    // of the normal interval parsed just above.
                    IBeaconEnergySavingAdvertiseInterval = Short.parseShort(jsonResponse.optString("IBeaconEnergySavingAdvertiseInterval", "4000"));
                } catch (NumberFormatException e) {
                    MyBugfender.Log.e(TAG, e);
                    IBeaconEnergySavingAdvertiseInterval = 4000;
                }
                try {
                    IBeaconTXPower = Integer.parseInt(jsonResponse.optString("IBeaconTXPower", "4"));
                } catch (NumberFormatException e) {
                    MyBugfender.Log.e(TAG, e);
                    IBeaconTXPower = 4;
                }
                try {
                    IBeaconEnergySavingTXPower = Integer.parseInt(jsonResponse.optString("IBeaconEnergySavingTXPower", "-20"));
                } catch (NumberFormatException e) {
                    MyBugfender.Log.e(TAG, e);
                    IBeaconEnergySavingTXPower = -20;
                }
                //endregion
                //region EddyStoneURL Values
                try {
                    // Taken as-is from "URLstring"; the default applies only when that key is
                    // missing.
                    URLstring = jsonResponse.optString("URLstring", "https://beacon.example");
                } catch (Exception e) {
                    MyBugfender.Log.e(TAG, e);
                    URLstring = "https://beacon.example";
                }
                try {
                    EddyStoneURLAdvertisementInterval = Short.parseShort(jsonResponse.optString("EddyStoneURLAdvertisementInterval", "1000"));
                } catch (NumberFormatException e) {
                    MyBugfender.Log.e(TAG, e);
                    EddyStoneURLAdvertisementInterval = 1000;
                }
                try {
                    EddyStoneURLEnergySavingAdvertiseInterval = Short.parseShort(jsonResponse.optString("EddyStoneURLEnergySavingAdvertiseInterval", "4000"));
                } catch (NumberFormatException e) {
                    MyBugfender.Log.e(TAG, e);
                    EddyStoneURLEnergySavingAdvertiseInterval = 4000;
                }
                try {
                    EddyStoneURLTXPower = Integer.parseInt(jsonResponse.optString("EddyStoneURLTXPower", "0"));
                } catch (NumberFormatException e) {
                    MyBugfender.Log.e(TAG, e);
                    EddyStoneURLTXPower = 0;
                }
                try {
                    EddyStoneURLEnergySavingTXPower = Integer.parseInt(jsonResponse.optString("EddyStoneURLEnergySavingTXPower", "-20"));
                } catch (NumberFormatException e) {
                    MyBugfender.Log.e(TAG, e);
                    EddyStoneURLEnergySavingTXPower = -20;
                }
                //endregion
                //region EddyStoneUID Values
                try {
                    // The namespace and instance id are kept as strings; any check or conversion
                    // of them would have to happen where they are used.
                    UIDNameSpace = jsonResponse.optString("UIDNameSpace", "636f6b65634063656575");
                } catch (Exception e) {
                    MyBugfender.Log.e(TAG, e);
                    UIDNameSpace = "636f6b65634063656575";
                }
                try {
                    UIDInstanceId = jsonResponse.optString("UIDInstanceId", "000000000000");
                } catch (Exception e) {
                    MyBugfender.Log.e(TAG, e);
                    UIDInstanceId = "000000000000";
                }
                try {
                    EddyStoneUIDAdvertisementInterval = Short.parseShort(jsonResponse.optString("EddyStoneUIDAdvertisementInterval", "2000"));
                } catch (NumberFormatException e) {
                    MyBugfender.Log.e(TAG, e);
                    EddyStoneUIDAdvertisementInterval = 2000;
                }
                try {
                    EddyStoneUIDEnergySavingAdvertiseInterval = Short.parseShort(jsonResponse.optString("EddyStoneUIDEnergySavingAdvertiseInterval", "4000"));
                } catch (NumberFormatException e) {
                    MyBugfender.Log.e(TAG, e);
                    EddyStoneUIDEnergySavingAdvertiseInterval = 4000;
                }
                try {
                    EddyStoneUIDTXPower = Integer.parseInt(jsonResponse.optString("EddyStoneUIDTXPower", "0"));
                } catch (NumberFormatException e) {
                    MyBugfender.Log.e(TAG, e);
                    EddyStoneUIDTXPower = 0;
                }
                try {
                    EddyStoneUIDEnergySavingTXPower = Integer.parseInt(jsonResponse.optString("EddyStoneUIDEnergySavingTXPower", "-20"));
                } catch (NumberFormatException e) {
                    MyBugfender.Log.e(TAG, e);
                    EddyStoneUIDEnergySavingTXPower = -20;
                }
                //endregion
                //region EddyStoneTLM Values
                try {
                    // TLM intervals follow the same short parse and fallback pattern as the
                    // iBeacon and Eddystone groups above.
                    EddyStoneTLMAdvertisementInterval = Short.parseShort(jsonResponse.optString("EddyStoneTLMAdvertisementInterval", "2000"));
                } catch (NumberFormatException e) {
                    MyBugfender.Log.e(TAG, e);
                    EddyStoneTLMAdvertisementInterval = 2000;
                }
                try {
                    EddyStoneTLMEnergySavingAdvertiseInterval = Short.parseShort(jsonResponse.optString("EddyStoneTLMEnergySavingAdvertiseInterval", "4000"));
                } catch (NumberFormatException e) {
                    MyBugfender.Log.e(TAG, e);
                    EddyStoneTLMEnergySavingAdvertiseInterval = 4000;
                }
                try {
                    EddyStoneTLMTXPower = Integer.parseInt(jsonResponse.optString("EddyStoneTLMTXPower", "0"));
                } catch (NumberFormatException e) {
                    MyBugfender.Log.e(TAG, e);
                    EddyStoneTLMTXPower = 0;
                }
                try {
                    EddyStoneTLMEnergySavingTXPower = Integer.parseInt(jsonResponse.optString("EddyStoneTLMEnergySavingTXPower", "-20"));
                } catch (NumberFormatException e) {
                    MyBugfender.Log.e(TAG, e);
                    EddyStoneTLMEnergySavingTXPower = -20;
                }
                //endregion
                //region Energy Saving values
                try {
                    // A missing key yields "", the same value the null branch uses, so callers
                    // cannot tell an absent time from an explicitly empty one.
                    energyPowerSavingStartTime = jsonResponse.optString("StartTime", "");
                } catch (Exception e) {
                    MyBugfender.Log.e(TAG, e);
                    energyPowerSavingStartTime = "";
                }
                try {
                    energyPowerSavingEndTime = jsonResponse.optString("EndTime", "");
                } catch (Exception e) {
                    MyBugfender.Log.e(TAG, e);
                    energyPowerSavingEndTime = "";
                }
                try {
                    // The optString fallback here is "", while the catch and the null branch both
                    // use "60", so a missing key gives an empty timeout.
                    BatteryModeTimeOut = jsonResponse.optString("BatteryModeTimeOut", "");
                } catch (Exception e) {
                    MyBugfender.Log.e(TAG, e);
                    BatteryModeTimeOut = "60";
                }
                try {
                    // Default 5000 matches the null branch; a value above 32767 fails the short
                    // parse and also ends up as 5000.
                    EnergySavingAdvertisementInterval = Short.parseShort(jsonResponse.optString("EnergySavingAdvertisementInterval", "5000"));
                } catch (NumberFormatException e) {
                    MyBugfender.Log.e(TAG, e);
                    EnergySavingAdvertisementInterval = 5000;
                }
                try {
                    // optInt is used here instead of a string parse, so a malformed value quietly
                    // becomes 0 rather than being logged.
                    EnergySavingGlobalTXPower = jsonResponse.optInt("EnergySavingGlobalTXPower", 0);
                } catch (Exception e) {
                    MyBugfender.Log.e(TAG, e);
                    EnergySavingGlobalTXPower = 0;
                }
                //endregion

                //region Advanced Values
                try {
                    GPSInterval = jsonResponse.optInt("GPSInterval", 0);
                } catch (Exception e) {
                    MyBugfender.Log.e(TAG, e);
                    GPSInterval = 0;
                }
                try {
                    // When the key is missing the JSON path gives 0, while the null branch and
                    // this catch both use 10.
                    GPRSInterval = jsonResponse.optInt("GPRSInterval", 0);
                } catch (Exception e) {
                    MyBugfender.Log.e(TAG, e);
                    GPRSInterval = 10;
                }
                try {
                    // Reads "GPSWithoutMotionInterval" into the Wifi field; a missing key leaves
                    // 0.
                    WifiWithoutMotionInterval = jsonResponse.optInt("GPSWithoutMotionInterval", 0);
                } catch (Exception e) {
                    MyBugfender.Log.e(TAG, e);
                    WifiWithoutMotionInterval = 10;
                }
                try {
                    // Reads "GPSWithMotionInterval" into the Wifi field; as above, a missing key
                    // leaves 0.
                    WifiWithMotionInterval = jsonResponse.optInt("GPSWithMotionInterval", 0);
                } catch (Exception e) {
                    MyBugfender.Log.e(TAG, e);
                    WifiWithMotionInterval = 10;
                }
                try {
                    // Uses the key "HealthInterval"; the byte field of that name is filled from
                    // "HealthEventInterval" instead.
                    SmartTrackAONHealthInterval = jsonResponse.optInt("HealthInterval", 0);
                } catch (Exception e) {
                    MyBugfender.Log.e(TAG, e);
                    SmartTrackAONHealthInterval = 10;
                }
                try {
                    // Missing or non-integer values give 0; the fallback of 10 is only assigned if
                    // optInt itself throws.
                    StopMovementDetectInterval = jsonResponse.optInt("StopMovementDetectInterval", 0);
                } catch (Exception e) {
                    MyBugfender.Log.e(TAG, e);
                    StopMovementDetectInterval = 10;
                }
                //endregion
            }
        } catch (Exception e) {
            // Swallows any failure that escapes the per-field blocks, so the object is still
            // created; a field not yet assigned at that point keeps its Java default of 0 or null.
            MyBugfender.Log.e(TAG, e);
        }
    }
}
