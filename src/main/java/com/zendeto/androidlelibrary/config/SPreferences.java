/*
 * Keeps every SDK setting in one private SharedPreferences file reached through the application
 * context. Each setting is a static getter and setter pair over a fixed key. Getters go through
 * typed readers that return the given default when the context is null or the key is absent.
 * Setters go through put, which picks the typed editor call from the boxed value and commits with
 * apply. A key must always be read with the type it was written with, because SharedPreferences
 * throws ClassCastException on a mismatch.
 */
package com.zendeto.androidlelibrary.config;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;

/**
 * The SDK's settings store: one SharedPreferences file, a static get/set pair for each setting.
 */
public final class SPreferences {

    /**
     * Renaming this file points every setting at a new, empty store, so all values would read as
     * their defaults.
     */
    private static final String PREFERENCES_NAME = "SDKPreferences";

    private SPreferences() {
    }

    /**
     * A null context returns null, which every reader turns into its default and put turns into a
     * skipped write. The application context is preferred so the same store is reached whichever
     * component calls; the given context is used only when it has none.
     */
    public static SharedPreferences getPreferences(Context context) {
        if (context == null) {
            return null;
        }
        return context.getApplicationContext() != null
                ? context.getApplicationContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)
                : context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Typed readers: each returns defaultValue when the context is null or the key was never
     * stored, and the platform throws ClassCastException when the key holds another type.
     */
    private static String getString(Context context, String key, String defaultValue) {
        SharedPreferences preferences = getPreferences(context);
        return preferences == null ? defaultValue : preferences.getString(key, defaultValue);
    }

    private static int getInt(Context context, String key, int defaultValue) {
        SharedPreferences preferences = getPreferences(context);
        return preferences == null ? defaultValue : preferences.getInt(key, defaultValue);
    }

    private static long getLong(Context context, String key, long defaultValue) {
        SharedPreferences preferences = getPreferences(context);
        return preferences == null ? defaultValue : preferences.getLong(key, defaultValue);
    }

    private static boolean getBoolean(Context context, String key, boolean defaultValue) {
        SharedPreferences preferences = getPreferences(context);
        return preferences == null ? defaultValue : preferences.getBoolean(key, defaultValue);
    }

    /**
     * Chooses the editor call from the runtime type: Integer, Long and Boolean keep their type,
     * and anything else, a Float included, is stored as its String text, so a later getInt or
     * getLong on that key would throw. A null value goes to putString, which removes the key, so
     * the getter returns its default again.
     */
    private static void put(Context context, String key, Object value) {
        SharedPreferences preferences = getPreferences(context);
        if (preferences == null) {
            return;
        }
        SharedPreferences.Editor editor = preferences.edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            editor.putString(key, value == null ? null : String.valueOf(value));
        }
        // apply updates the in-memory copy at once, so the next getter sees the new value, and
        // writes to disk in the background without reporting a failure.
        editor.apply();
    }

    // ---- login and server ----
    public static int getPrefix_Index(Context context) { return getInt(context, "Prefix_Index", 0); }
    /**
     * The index is written as an Integer, so put stores it with putInt and getInt reads it back;
     * it reads 0 until stored.
     */
    public static void setPrefix_Index(Context context, int value) { put(context, "Prefix_Index", value); }

    /**
     * Server address and name read as empty text until stored and never as null, because a null
     * write removes the key and the getter falls back to "".
     */
    public static String getServerURL(Context context) { return getString(context, "ServerURL", ""); }
    public static void setServerURL(Context context, String value) { put(context, "ServerURL", value); }

    public static String getServerName(Context context) { return getString(context, "ServerName", ""); }
    public static void setServerName(Context context, String value) { put(context, "ServerName", value); }

    /**
     * Keeps the response text exactly as passed, unparsed; an empty string means nothing was
     * stored.
     */
    public static String getInfoServerResponse(Context context) { return getString(context, "InfoServerResponse", ""); }
    public static void setInfoServerResponse(Context context, String value) { put(context, "InfoServerResponse", value); }

    /**
     * User name and password sit under their own keys and read as empty text until stored.
     */
    public static String getUserName(Context context) { return getString(context, "UserName", ""); }
    public static void setUserName(Context context, String value) { put(context, "UserName", value); }

    public static String getPassword(Context context) { return getString(context, "Password", ""); }
    public static void setPassword(Context context, String value) { put(context, "Password", value); }

    public static String getBdToken(Context context) { return getString(context, "BdToken", ""); }
    public static void setBdToken(Context context, String value) { put(context, "BdToken", value); }

    /**
     * User id reads 0 until stored, which looks the same as a stored id of 0.
     */
    public static int getUserId(Context context) { return getInt(context, "UserId", 0); }
    public static void setUserId(Context context, int value) { put(context, "UserId", value); }

    public static String getRoleName(Context context) { return getString(context, "RoleName", ""); }
    public static void setRoleName(Context context, String value) { put(context, "RoleName", value); }

    public static String getClientCode(Context context) { return getString(context, "ClientCode", ""); }
    public static void setClientCode(Context context, String value) { put(context, "ClientCode", value); }

    /**
     * No setter in this class writes IsEncrypted, so this reads false unless the key already holds
     * a boolean.
     */
    public static boolean isEncrypted(Context context) { return getBoolean(context, "IsEncrypted", false); }

    /**
     * API version is stored as an int and reads 0 before the first store.
     */
    public static int getAPIVersionResponse(Context context) { return getInt(context, "APIVersionResponse", 0); }
    public static void setAPIVersionResponse(Context context, int value) { put(context, "APIVersionResponse", value); }

    /**
     * Download link and update text are free strings, empty until stored.
     */
    public static String getAppDownloadLink(Context context) { return getString(context, "AppDownloadLink", ""); }
    public static void setAppDownloadLink(Context context, String value) { put(context, "AppDownloadLink", value); }

    public static String getAppUpdateText(Context context) { return getString(context, "AppUpdateText", ""); }
    public static void setAppUpdateText(Context context, String value) { put(context, "AppUpdateText", value); }

    public static void setShowPopUp(Context context, boolean value) { put(context, "ShowPopUp", value); }

    /**
     * These session flags default to false, so a fresh install reads as not logged out, not
     * stopped and needing no unauthorized login.
     */
    public static boolean getIsUnauthorizedLoginRequired(Context context) { return getBoolean(context, "IsUnauthorizedLoginRequired", false); }
    public static void setIsUnauthorizedLoginRequired(Context context, boolean value) { put(context, "IsUnauthorizedLoginRequired", value); }

    public static boolean getIsLogout(Context context) { return getBoolean(context, "IsLogout", false); }
    public static void setIsLogout(Context context, boolean value) { put(context, "IsLogout", value); }

    public static boolean getIsStop(Context context) { return getBoolean(context, "IsStop", false); }
    public static void setIsStop(Context context, boolean value) { put(context, "IsStop", value); }

    public static void setIsSessionExpired(Context context, boolean value) { put(context, "IsSessionExpired", value); }

    /**
     * Epoch milliseconds of the last successful login.
     */
    public static long getLastLogin(Context context) { return getLong(context, "LastLogin", 0L); }
    /**
     * Takes no value: it stores the wall-clock time of the call itself, so it belongs at the
     * moment a login succeeds; getLastLogin reads 0 before the first one.
     */
    public static void setLastLogin(Context context) { put(context, "LastLogin", System.currentTimeMillis()); }

    /**
     * A long the caller supplies and compares itself; it reads 0 until stored.
     */
    public static long getDayChangeCheck(Context context) { return getLong(context, "DayChangeCheck", 0L); }
    public static void setDayChangeCheck(Context context, long value) { put(context, "DayChangeCheck", value); }

    public static boolean hasHabInfoSentEnable(Context context) { return getBoolean(context, "HabInfoSentEnable", false); }
    public static void setHabInfoSentEnable(Context context, boolean value) { put(context, "HabInfoSentEnable", value); }

    // ---- module access (role) ----
    public static boolean getFactorySetupModuleAccess(Context context) { return getBoolean(context, "FactorySetupModuleAccess", false); }
    /**
     * Module access flags default to false, so a user whose role flags were never stored gets none
     * of the three modules.
     */
    public static void setFactorySetupModuleAccess(Context context, boolean value) { put(context, "FactorySetupModuleAccess", value); }

    public static boolean getProvisionDeviceModuleAccess(Context context) { return getBoolean(context, "ProvisionDeviceModuleAccess", false); }
    public static void setProvisionDeviceModuleAccess(Context context, boolean value) { put(context, "ProvisionDeviceModuleAccess", value); }

    public static boolean getDeviceDiagnosticsModuleAccess(Context context) { return getBoolean(context, "DeviceDiagnosticsModuleAccess", false); }
    public static void setDeviceDiagnosticsModuleAccess(Context context, boolean value) { put(context, "DeviceDiagnosticsModuleAccess", value); }

    // ---- location ----
    public static boolean getIsLimitLocation(Context context) { return getBoolean(context, "IsLimitLocation", false); }
    public static void setIsLimitLocation(Context context, boolean value) { put(context, "IsLimitLocation", value); }

    /**
     * Coordinates and accuracy are kept as text with the default "0", so callers parse them; a
     * null write removes the key and brings "0" back.
     */
    public static String getLatitude(Context context) { return getString(context, "Latitude", "0"); }
    public static void setLatitude(Context context, String value) { put(context, "Latitude", value); }

    public static String getLongitude(Context context) { return getString(context, "Longitude", "0"); }
    public static void setLongitude(Context context, String value) { put(context, "Longitude", value); }

    public static String getAccuracy(Context context) { return getString(context, "Accuracy", "0"); }
    public static void setAccuracy(Context context, String value) { put(context, "Accuracy", value); }

    /**
     * Unlike the other getters, the fallback comes from the caller, so each reader decides which
     * mode applies before one is stored.
     */
    public static int getLocationAccuracyMode(Context context, int defaultValue) { return getInt(context, "LocationAccuracyMode", defaultValue); }
    public static void setLocationAccuracyMode(Context context, int value) { put(context, "LocationAccuracyMode", value); }

    /**
     * Reads 0 until the first fetch time is stored.
     */
    public static long getLastLocationFetch(Context context) { return getLong(context, "LastLocationFetch", 0L); }
    public static void setLastLocationFetch(Context context, long value) { put(context, "LastLocationFetch", value); }

    // ---- device settings ----
    public static int getPluginInfo(Context context) { return getInt(context, "PluginInfo", -1); }
    /**
     * PluginInfo reads -1 until stored, so an unset value differs from a stored 0.
     */
    public static void setPluginInfo(Context context, int value) { put(context, "PluginInfo", value); }

    /**
     * Cabinet type and position both read 0 until stored.
     */
    public static int getCabinetType(Context context) { return getInt(context, "CabinetType", 0); }
    public static void setCabinetType(Context context, int value) { put(context, "CabinetType", value); }

    public static int getCabinetPosition(Context context) { return getInt(context, "CabinetPosition", 0); }
    public static void setCabinetPosition(Context context, int value) { put(context, "CabinetPosition", value); }

    /**
     * No setter in this class; -59 is returned unless the key already holds an int.
     */
    public static int getCalibratedTXPower(Context context) { return getInt(context, "CalibratedTXPower", -59); }

    /**
     * Reads -80 until a range is stored.
     */
    public static int getRSSIRange(Context context) { return getInt(context, "RSSIRange", -80); }
    public static void setRSSIRange(Context context, int value) { put(context, "RSSIRange", value); }

    /**
     * Seconds.
     */
    public static int getDeviceConnectionTimeout(Context context) { return getInt(context, "DeviceConnectionTimeout", 15); }
    public static void setDeviceConnectionTimeout(Context context, int value) { put(context, "DeviceConnectionTimeout", value); }

    /**
     * A stored count that reads 0 until first written; an increment is a separate get and set made
     * by the caller.
     */
    public static int getGattErrorCount(Context context) { return getInt(context, "GattErrorCount", 0); }
    public static void setGattErrorCount(Context context, int value) { put(context, "GattErrorCount", value); }

    /**
     * Both retry switches default to true, so retries stay on until a caller stores false.
     */
    public static boolean getSmartDeviceConnectionRetryEnable(Context context) { return getBoolean(context, "SmartDeviceConnectionRetryEnable", true); }
    public static void setSmartDeviceConnectionRetryEnable(Context context, boolean value) { put(context, "SmartDeviceConnectionRetryEnable", value); }

    public static boolean getWellingtonConnectionRetryEnable(Context context) { return getBoolean(context, "WellingtonConnectionRetryEnable", true); }
    public static void setWellingtonConnectionRetryEnable(Context context, boolean value) { put(context, "WellingtonConnectionRetryEnable", value); }

    /**
     * Door MACs read as empty text until stored; the two serial setters below have no getter in
     * this class.
     */
    public static String getDoorOneMac(Context context) { return getString(context, "DoorOneMac", ""); }
    public static void setDoorOneMac(Context context, String value) { put(context, "DoorOneMac", value); }

    public static String getDoorTwoMac(Context context) { return getString(context, "DoorTwoMac", ""); }
    public static void setDoorTwoMac(Context context, String value) { put(context, "DoorTwoMac", value); }

    public static void setDoorOneSerial(Context context, String value) { put(context, "DoorOneSerial", value); }
    public static void setDoorTwoSerial(Context context, String value) { put(context, "DoorTwoSerial", value); }

    /**
     * No setter in this class; reads true unless the key holds false.
     */
    public static boolean isCelsius(Context context) { return getBoolean(context, "IsCelsius", true); }

    // ---- service (VH session) ----
    public static boolean getRunAsService(Context context) { return getBoolean(context, "RunAsService", false); }
    /**
     * The service run flags all default to false, so running as a service stays off until
     * configured.
     */
    public static void setRunAsService(Context context, boolean value) { put(context, "RunAsService", value); }

    public static boolean getRunContinuously(Context context) { return getBoolean(context, "RunContinuously", false); }
    public static void setRunContinuously(Context context, boolean value) { put(context, "RunContinuously", value); }

    public static boolean getRunOnlyInWorkingHours(Context context) { return getBoolean(context, "RunOnlyInWorkingHours", false); }
    public static void setRunOnlyInWorkingHours(Context context, boolean value) { put(context, "RunOnlyInWorkingHours", value); }

    /**
     * Epoch milliseconds; only the time of day is used.
     */
    public static long getWorkingClockInTime(Context context) { return getLong(context, "WorkingClockInTime", 0L); }
    public static void setWorkingClockInTime(Context context, long value) { put(context, "WorkingClockInTime", value); }

    public static long getWorkingClockOutTime(Context context) { return getLong(context, "WorkingClockOutTime", 0L); }
    public static void setWorkingClockOutTime(Context context, long value) { put(context, "WorkingClockOutTime", value); }

    /**
     * Minutes between two service runs.
     */
    public static int getServiceFrequency(Context context) { return getInt(context, "ServiceFrequency", 5); }
    public static void setServiceFrequency(Context context, int value) { put(context, "ServiceFrequency", value); }

    /**
     * Doze bypass defaults to true, while the wake-scan flag below defaults to false.
     */
    public static boolean getBypassDozeMode(Context context) { return getBoolean(context, "BypassDozeMode", true); }
    public static void setBypassDozeMode(Context context, boolean value) { put(context, "BypassDozeMode", value); }

    public static boolean getScanWakeWhileVHSession(Context context) { return getBoolean(context, "ScanWakeWhileVHSession", false); }
    public static void setScanWakeWhileVHSession(Context context, boolean value) { put(context, "ScanWakeWhileVHSession", value); }

    /**
     * Notification, sound and vibration all default to on.
     */
    public static boolean getEnableNotification(Context context) { return getBoolean(context, "EnableNotification", true); }
    public static void setEnableNotification(Context context, boolean value) { put(context, "EnableNotification", value); }

    public static boolean getUseNotificationSound(Context context) { return getBoolean(context, "UseNotificationSound", true); }
    public static void setUseNotificationSound(Context context, boolean value) { put(context, "UseNotificationSound", value); }

    public static boolean getUseNotificationVibration(Context context) { return getBoolean(context, "UseNotificationVibration", true); }
    public static void setUseNotificationVibration(Context context, boolean value) { put(context, "UseNotificationVibration", value); }

    /**
     * Mode number, 0 until stored.
     */
    public static int getImageDownloadMode(Context context) { return getInt(context, "ImageDownloadMode", 0); }
    public static void setImageDownloadMode(Context context, int value) { put(context, "ImageDownloadMode", value); }

    /**
     * The image folder chosen in the settings; setImageFolder stores it.
     */
    public static String getStoragePath(Context context) {
        // An empty or missing ImageFolder falls back to the app's external files folder, or to the
        // internal files folder when external storage is unavailable, plus a trailing slash; the
        // fallback is recomputed on every call and never stored.
        String path = getString(context, "ImageFolder", "");
        // With a null context the empty default comes back as is, since no folder can be looked
        // up.
        if ((path == null || path.isEmpty()) && context != null) {
            File dir = context.getExternalFilesDir(null);
            path = (dir != null ? dir : context.getFilesDir()).getAbsolutePath() + "/";
        }
        // A stored folder is returned unchanged, so only the fallback is sure to end in "/".
        return path;
    }
    public static void setImageFolder(Context context, String value) { put(context, "ImageFolder", value); }

    // ---- data download / upload ----
    public static int getInfoBDPageNumber(Context context) { return getInt(context, "InfoBDPageNumber", 1); }
    /**
     * Page numbering starts at 1, not 0, when nothing is stored.
     */
    public static void setInfoBDPageNumber(Context context, int value) { put(context, "InfoBDPageNumber", value); }

    /**
     * Record count, 0 until stored.
     */
    public static int getOutletRecordCount(Context context) { return getInt(context, "OutletRecordCount", 0); }
    public static void setOutletRecordCount(Context context, int value) { put(context, "OutletRecordCount", value); }

    /**
     * Kept as text in whatever format the caller writes; empty until stored.
     */
    public static String getLastSentOn(Context context) { return getString(context, "LastSentOn", ""); }
    public static void setLastSentOn(Context context, String value) { put(context, "LastSentOn", value); }

    public static void setIsExcelInserted(Context context, boolean value) { put(context, "IsExcelInserted", value); }

    // ---- localization ----
    public static String getLanguageName(Context context) { return getString(context, "LanguageName", ""); }
    /**
     * The language's name, version and path are separate keys written one at a time; each reads as
     * empty text or 0 until stored.
     */
    public static void setLanguageName(Context context, String value) { put(context, "LanguageName", value); }

    public static int getLanguageVersion(Context context) { return getInt(context, "LanguageVersion", 0); }
    public static void setLanguageVersion(Context context, int value) { put(context, "LanguageVersion", value); }

    public static String getLanguagePath(Context context) { return getString(context, "LanguagePath", ""); }
    public static void setLanguagePath(Context context, String value) { put(context, "LanguagePath", value); }

    // ---- logs ----
    public static boolean isLocalLogsEnable(Context context) { return getBoolean(context, "LocalLogEnable", false); }
    /**
     * Both log switches default to false; only the first one has a getter in this class.
     */
    public static void setLocalLogEnable(Context context, boolean value) { put(context, "LocalLogEnable", value); }

    public static void setMultiFixLocalLogEnable(Context context, boolean value) { put(context, "MultiFixLocalLogEnable", value); }
}
