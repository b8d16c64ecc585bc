/*
 * Collects stateless helpers for the SDK's BLE screens plus a few public static fields through
 * which screens hand state to each other. Conversions turn bytes, hex text, MAC strings and
 * serials into one another, and getSerialToMac and getMacToSerial undo each other over the two MAC
 * ranges. Password and access lookups query the white-list table first and the unassigned table
 * second, so a white-list row wins. Firmware gates compare versions parsed as floats, an order
 * that the two-digit minor from getDeviceFirmware preserves. Dialog helpers run on the UI thread,
 * and the double-tap guard holds the only private mutable state, guarded by the class lock.
 */
package com.zendeto.androidlelibrary.config;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.bugfender.sdk.MyBugfender;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zendeto.androidlelibrary.ble.SmartDevice;
import com.zendeto.androidlelibrary.ble.SmartDeviceType;
import com.zendeto.androidlelibrary.date.CustomDateDeserializer;
import com.zendeto.androidlelibrary.model.CommandDataModel;
import com.zendeto.androidlelibrary.sqlite.SQLiteHelper;
import com.zendeto.androidlelibrary.sqlite.SqLiteEMDParameterModel;
import com.zendeto.androidlelibrary.sqlite.SqLiteFDEParameterModel;
import com.zendeto.androidlelibrary.sqlite.SqLiteGMC4V2ParameterModel;
import com.zendeto.androidlelibrary.sqlite.SqLiteUnassignedDeviceModel;
import com.zendeto.androidlelibrary.sqlite.SqLiteWhiteListDeviceModel;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Modifier;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The SDK's shared helpers and the state the screens share: hex/MAC/serial conversions, BLE
 * password lookup, per-firmware feature gates, file and text helpers, dialogs.
 */
public final class Utils {

    private static final String TAG = Utils.class.getSimpleName();

    // ---- state shared between screens ----
    public static SmartDevice smartDeviceForDashboardActivity;
    /**
     * Plain shared slots: a reader sees whatever was last assigned, and the object fields stay
     * null until a screen sets them.
     */
    public static SmartDevice lastConnectedSmartDevice;
    public static String CoolerSerial = "";
    public static int CoolerRecordIndex;
    /**
     * The list reference is final but its contents are not, so callers add and remove views
     * freely.
     */
    public static final List<View> views = new ArrayList<>();
    public static String shApnResponseString = "";
    public static ArrayList<CommandDataModel> calibrationStatusResponse;
    public static boolean smartHubListResponse;
    public static boolean smartHubPingListDataResponse;
    public static boolean isMultiFixEddystoneUrl;
    public static final String DIAGNOSTIC = "DIAGNOSTIC";
    /**
     * Formats with at most two decimals and no trailing zeros: 3.14159 gives "3.14" and 2.0 gives
     * "2".
     */
    public static final DecimalFormat decimalFormat = new DecimalFormat("#.##");

    /**
     * Eddystone-URL scheme prefixes and domain expansions, indexed by their code.
     */
    public static final String[] urlSchemePrefix = {"http://www.", "https://www.", "http://", "https://"};
    /**
     * Codes 0 to 6 expand to a domain with a trailing slash and 7 to 13 to the same domains
     * without one, so code 7 is ".com".
     */
    public static final String[] urlDomainCode = {".com/", ".org/", ".edu/", ".net/", ".info/", ".biz/", ".gov/",
            ".com", ".org", ".edu", ".net", ".info", ".biz", ".gov"};

    /**
     * Labels of the beacon steps of an installation run, in step order.
     */
    public static final String[] InstllationCommandDataCollection = {"Eddystone Frame Type", "iBeacon UUID",
            "iBeacon Major Minor", "iBeacon Broadcast", "Eddystone UID", "Eddystone UID Broadcast", "Eddystone URL",
            "Eddystone URL Broadcast", "Eddystone TLM Broadcast", "Set Real Time Clock"};

    /**
     * Colon-free copies of the two MAC prefixes, so getMacToSerial can match them with startsWith
     * against getRemoveColonMacFormat output.
     */
    private static final String SERIAL_MAC_48_E6_95 = SmartDeviceConfig.MAC_48_E6_95_PREFIX.replace(":", "");
    private static final String SERIAL_MAC_1C_CA_E3 = SmartDeviceConfig.MAC_1C_CA_E3_PREFIX.replace(":", "");
    /**
     * Uptime in milliseconds of the last accepted tap; it is read and written only inside
     * isDoubleTappedIgnore.
     */
    private static long lastTapTime;

    private Utils() {
    }

    // ---- text ----

    /**
     * "SkippedDueToDistance" becomes "Skipped Due To Distance".
     */
    public static String properCaseToSentence(String text) {
        if (text == null) {
            return "";
        }
        // The first alternative splits between a lower-case letter or digit and a capital; the
        // second splits before the last capital of a run when a lower-case letter follows it, so
        // "GPSEventOne" gives "GPS Event One".
        return text.replaceAll("(?<=[a-z0-9])(?=[A-Z])|(?<=[A-Z])(?=[A-Z][a-z])", " ");
    }

    /**
     * Prepends zeros until the length is reached and never truncates: ("7", 3) gives "007", a
     * longer text comes back unchanged, and null counts as empty.
     */
    public static String padLeft(String text, int length) {
        StringBuilder builder = new StringBuilder(text == null ? "" : text);
        while (builder.length() < length) {
            builder.insert(0, '0');
        }
        return builder.toString();
    }

    /**
     * Same rule on the right: ("7", 3) gives "700".
     */
    public static String padRight(String text, int length) {
        StringBuilder builder = new StringBuilder(text == null ? "" : text);
        while (builder.length() < length) {
            builder.append('0');
        }
        return builder.toString();
    }

    /**
     * Counts characters after trimming, so "  ab " gives 2 and null gives 0.
     */
    public static int characterCount(String text) {
        return text == null ? 0 : text.trim().length();
    }

    /**
     * The number a text holds, or 0 when it is not a whole number.
     */
    public static long isNaN(String text) {
        // Null, decimal or out-of-range text all land in the catch, so "12" gives 12 while "12.5"
        // and null give 0; a real 0 can't be told apart from a failure.
        try {
            return Long.parseLong(text.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Accepts text that parses as a JSON object or, failing that, as an array: "[]" is valid,
     * while "42" and empty text are not.
     */
    public static boolean isJSONValid(String text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        try {
            new JSONObject(text);
            return true;
        } catch (Exception e) {
            try {
                new JSONArray(text);
                return true;
            } catch (Exception e1) {
                return false;
            }
        }
    }

    public static String getURLEncode(String text) {
        try {
            // Form-encodes with UTF-8, so a space becomes "+"; null is encoded as empty text, and
            // the catch hands back the input as it was.
            return URLEncoder.encode(text == null ? "" : text, "UTF-8");
        } catch (Exception e) {
            return text;
        }
    }

    public static String getDateToString(Date date) {
        return DateUtils.getSimpleDateFormat(DateUtils.DATE_TIME_FORMAT, date);
    }

    public static String getLogDateToString(Date date) {
        return DateUtils.getSimpleDateFormat("dd/MM/yyyy HH:mm:ss", date);
    }

    /**
     * Now, in epoch seconds.
     */
    public static long getUnixTime() {
        // Integer division drops the milliseconds, so 1500 ms past a whole second still gives that
        // second.
        return System.currentTimeMillis() / 1000L;
    }

    public static Gson getGsonBuilder(boolean isUpdateOrStuff) {
        GsonBuilder builder = new GsonBuilder();
        builder.registerTypeAdapter(Date.class, new CustomDateDeserializer());
        // With the flag set, fields marked transient are left out of serialization and parsing;
        // both variants register CustomDateDeserializer for Date.
        if (isUpdateOrStuff) {
            return builder.excludeFieldsWithModifiers(Modifier.TRANSIENT).create();
        }
        return builder.create();
    }

    // ---- bytes, hex, MAC and serial ----

    public static String bytesToHex(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        // Each byte is masked to 0–255 and printed as two upper-case digits: {0x0A, (byte) 0xFF}
        // gives "0AFF", and null gives empty text.
        for (byte b : bytes) {
            builder.append(String.format("%02X", b & 0xFF));
        }
        return builder.toString();
    }

    /** Hex digits to bytes; the colons of a MAC ("1C:CA:E3:20:01:01", as callers pass them) are skipped. */
    public static byte[] hexToBytes(String hex) {
        if (hex == null) {
            return new byte[0];
        }
        String text = hex.trim().replace(":", "");
        // Pairs are read after trimming and removing colons; the array length rounds down, so an
        // odd trailing digit is dropped and "ABC" gives the single byte 0xAB.
        byte[] bytes = new byte[text.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) ((Character.digit(text.charAt(2 * i), 16) << 4) + Character.digit(text.charAt(2 * i + 1), 16));
        }
        return bytes;
    }

    public static byte[] hexStringToByteArray(String hex) {
        // Same parsing as hexToBytes, colons skipped.
        return hexToBytes(hex);
    }

    /**
     * The request as sent: the opcode byte then the payload, in hex.
     */
    public static String getFullRequestHex(Commands command, byte[] data) {
        // A null command or null data is simply left out, so both null give empty text; an opcode
        // byte 0x05 with data {0x01, 0x02} gives "050102".
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        if (command != null) {
            stream.write(command.getByte());
        }
        if (data != null) {
            stream.write(data, 0, data.length);
        }
        return bytesToHex(stream.toByteArray());
    }

    public static String getRemoveColonMacFormat(String mac) {
        // Colons go before trimming, so only outer spaces are removed; the result is upper case,
        // and null gives empty text.
        return mac == null ? "" : mac.replace(":", "").trim().toUpperCase(Locale.ENGLISH);
    }

    /**
     * "48E695000001" becomes "48:E6:95:00:00:01".
     */
    public static String getMacFormat(String mac) {
        String text = getRemoveColonMacFormat(mac);
        StringBuilder builder = new StringBuilder();
        // Groups the colon-free digits in pairs; an odd count leaves the last digit as its own
        // group, so "ABC" gives "AB:C".
        for (int i = 0; i < text.length(); i += 2) {
            if (builder.length() > 0) {
                builder.append(':');
            }
            builder.append(text, i, Math.min(i + 2, text.length()));
        }
        return builder.toString();
    }

    public static String getMacFormat(byte[] mac) {
        // The bytes go through bytesToHex first, so {0x1C, 0x0A} gives "1C:0A".
        return getMacFormat(bytesToHex(mac));
    }

    /**
     * The MAC with its byte order reversed ("11:22:33:44:55:66" becomes "66:55:44:33:22:11").
     */
    public static String reverseMac(String mac) {
        String text = getRemoveColonMacFormat(mac);
        StringBuilder builder = new StringBuilder();
        // Walks the pairs from the end backwards, which assumes an even number of hex digits, as a
        // MAC has.
        for (int i = text.length() - 2; i >= 0; i -= 2) {
            if (builder.length() > 0) {
                builder.append(':');
            }
            builder.append(text, i, i + 2);
        }
        return builder.toString();
    }

    /**
     * The BLE MAC (12 hex digits, no colons) of a smart-device serial: serials from
     * MAC_48_E6_95_SERIAL on are counted from 48:E6:95:00:00:00, lower ones from
     * MAC_1C_CA_E3_DECIMAL (serial 90001 is 1C:CA:E3:20:00:01).
     */
    public static String getSerialToMac(long serial) {
        long mac = serial >= SmartDeviceConfig.MAC_48_E6_95_SERIAL
                ? SmartDeviceConfig.MAC_48_E6_95_SERIAL_INTO_DECIMAL + (serial - SmartDeviceConfig.MAC_48_E6_95_SERIAL)
                : SmartDeviceConfig.MAC_1C_CA_E3_DECIMAL + serial;
        // Printed in upper-case hex and zero-padded to twelve digits, so leading zeros survive;
        // padLeft never cuts a longer result.
        return padLeft(Long.toHexString(mac).toUpperCase(Locale.ENGLISH), 12);
    }

    /**
     * The serial of a smart-device MAC, the inverse of getSerialToMac; any other MAC gives its
     * value as a decimal number.
     */
    public static String getMacToSerial(String mac) {
        String text = getRemoveColonMacFormat(mac);
        if (text.isEmpty()) {
            return "";
        }
        // The colon-free text is read as one hex number; text that isn't hex, or is too large for
        // a long, throws NumberFormatException to the caller.
        long value = Long.parseLong(text, 16);
        // The prefix checks run on upper-case colon-free text, and each subtraction undoes the
        // matching branch of getSerialToMac, so a serial mapped into either range comes back
        // unchanged.
        if (text.startsWith(SERIAL_MAC_48_E6_95)) {
            return String.valueOf(value - SmartDeviceConfig.MAC_48_E6_95_SERIAL_INTO_DECIMAL + SmartDeviceConfig.MAC_48_E6_95_SERIAL);
        } else if (text.startsWith(SERIAL_MAC_1C_CA_E3)) {
            return String.valueOf(value - SmartDeviceConfig.MAC_1C_CA_E3_DECIMAL);
        }
        return String.valueOf(value);
    }

    /**
     * The device name a smart device of this type with this MAC (no colons) advertises: the type's
     * serial prefix followed by its eight-digit serial.
     */
    public static String getDeviceNameFromMac(String macWithoutColon, int smartDeviceTypeId) {
        String prefix = "";
        // An unknown type id leaves the prefix empty, so the name is the padded serial alone.
        for (SmartDeviceType smartDeviceType : SmartDeviceType.values()) {
            if (smartDeviceType.getSmartDeviceTypeId() == smartDeviceTypeId) {
                prefix = smartDeviceType.getSerialNumberPrefix();
                break;
            }
        }
        // The serial is zero-padded to eight digits and never cut: serial 1234 gives the prefix
        // followed by "00001234".
        return prefix + padLeft(getMacToSerial(macWithoutColon), 8);
    }

    /**
     * The serial shown in an Eddystone URL link.
     */
    public static String decodeSerial(long value) {
        return String.valueOf(value);
    }

    /**
     * The firmware version one advert byte carries, in hundredths: 138 is 1.38, the number
     * getDeviceFirmware(1, 38) gives.
     */
    public static float getFirmwareVersion(int versionByte) {
        // Masking first makes a negative signed byte count as 0–255: (byte) 0xCD is 205, which
        // splits into 2 and 5, giving "2.05" and so 2.05f.
        int value = versionByte & 0xFF;
        return Float.parseFloat(getDeviceFirmware(value / 100, value % 100));
    }

    /**
     * "major.minor" with a two-digit minor (1 and 5 give "1.05"), as the firmware numbers are
     * compared as decimals.
     */
    public static String getDeviceFirmware(int major, int minor) {
        // Padding the minor keeps the decimal order right: unpadded, version 1.5 would read as
        // 1.50 and rank above 1.38 instead of below it.
        return major + "." + (minor < 10 ? "0" + minor : String.valueOf(minor));
    }

    public static String getModelDeployedVal(int value) {
        // Masks to the low byte and prints two upper-case hex digits: 26 gives "1A" and 300 gives
        // "2C".
        return String.format("%02X", value & 0xFF);
    }

    public static void swap4Bytes(byte[] bytes) {
        // Reverses the first four bytes in place, turning {1, 2, 3, 4} into {4, 3, 2, 1}; bytes
        // after index 3 stay put, and shorter or null arrays are left untouched.
        if (bytes == null || bytes.length < 4) {
            return;
        }
        byte b0 = bytes[0];
        byte b1 = bytes[1];
        bytes[0] = bytes[3];
        bytes[1] = bytes[2];
        bytes[2] = b1;
        bytes[3] = b0;
    }

    /**
     * The 16-bit value with high byte first and low byte second.
     */
    public static int combineToBytes(byte high, byte low) {
        // Masking each byte stops sign extension: (0x12, 0x34) gives 0x1234 = 4660, and (0xFF,
        // 0xFF) gives 65535 rather than a negative number.
        return ((high & 0xFF) << 8) | (low & 0xFF);
    }

    public static int countBits(byte value) {
        // The mask keeps a negative byte to its own eight bits: (byte) -1 gives 8 and 0x05 gives
        // 2.
        return Integer.bitCount(value & 0xFF);
    }

    /**
     * The IEEE 754 single-precision value of the 32 bits read as an unsigned number.
     */
    public static float LongToIEEE754(long bits) {
        // The cast keeps only the low 32 bits: 0x3F800000 gives 1.0f and 0x41200000 gives 10.0f.
        return Float.intBitsToFloat((int) bits);
    }

    /**
     * CRC-16/CCITT (polynomial 0x1021, start 0xFFFF) of the bytes.
     */
    public static int getCRC(byte[] bytes) {
        int crc = 0xFFFF;
        for (byte b : bytes) {
            // Each byte is XORed into the high byte and then shifted out bit by bit, with the
            // polynomial applied whenever bit 15 is set; an empty array returns the start value
            // 0xFFFF.
            crc ^= (b & 0xFF) << 8;
            for (int i = 0; i < 8; i++) {
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
            }
        }
        // Bits pushed above bit 15 never flow back into the low 16, so masking once at the end is
        // enough.
        return crc & 0xFFFF;
    }

    public static String getVoltage(int voltage) {
        // Appends the unit with no space: 12 gives "12V".
        return voltage + "V";
    }

    /**
     * The text of a controller operation status code: GBR1 sends a 4-bit code, the other types
     * a 5-bit one.
     */
    public static String getOperationStatusValue(SmartDeviceType smartDeviceType, int code) {
        if (smartDeviceType == SmartDeviceType.SollatekGBR1) {
            String[] modes = {"Off Mode", "On Mode", "Wait Mode", "Defrost Mode", "Test Mode", "Pre Defrost Mode",
                    "Post Defrost Mode", "Post-Defrost Recovery Mode", "Probe#1 faulty Mode", "Probe#2 faulty Mode",
                    "Wait Mode Low Temperature Mode", "Wait Mode High Temperature Mode", "Off Position Mode", "Door Open Mode"};
            // The GBR1 table has 14 entries, so codes 14 and 15 of its 4-bit range, and any
            // negative code, read "Not Defined".
            return code >= 0 && code < modes.length ? modes[code] : "Not Defined";
        }
        String[] modes = {"Off Mode", "On Mode", "Wait Mode", "Defrost Mode", "Test Mode", "Pre Defrost Mode",
                "Post Defrost Mode", "Post Defrost Recover Mode", "Condenser Mode", "Probe#1 faulty Mode",
                "Probe#2 faulty Mode", "Probe#3 faulty Mode", "Probe#4 faulty Mode", "Wait Mode Low Temperature Mode",
                "Wait Mode High Temperature Mode", "Off Position Mode", "Door Open Mode", "Refrigeration Fault Mode",
                "Door Switch Malfunction Mode", "Shut Down Mode", "Ambient Extreme Temperature Mode", "Heater Control Mode"};
        // Code 22 lies past the 22-entry table (0–21) and has a text only for the JEA type; every
        // other type gets "Not Defined" for it.
        if (code == 22 && smartDeviceType == SmartDeviceType.SollatekJEA) {
            return "Look Out Mode";
        }
        return code >= 0 && code < modes.length ? modes[code] : "Not Defined";
    }

    /**
     * The text of the error code a device sends after a failed status.
     */
    public static String ShowPasswordFailedAction(String tag, int errorCode) {
        // fromCode never returns CONNECTION_FAILED, so 0 and unknown codes show as "Failed (n)"
        // while 2 shows "Invalid Password"; the text is logged under the caller's tag and also
        // returned.
        PasswordError passwordError = PasswordError.fromCode(errorCode);
        String message = passwordError == null ? "Failed (" + errorCode + ")" : passwordError.getErrorMessage();
        MyBugfender.Log.d(tag, "Command failed: " + message);
        return message;
    }

    public static void addCommandDataModel(ArrayList<CommandDataModel> list, String title, String data, int status, Commands command) {
        // Appends one row: a null command records CommandId 0 and a null Command, and the list
        // must not be null.
        CommandDataModel commandDataModel = new CommandDataModel();
        commandDataModel.Command = command;
        commandDataModel.CommandId = command == null ? 0 : command.getCommandsIndex();
        commandDataModel.StatusId = status;
        commandDataModel.Title = title;
        commandDataModel.Data = data;
        list.add(commandDataModel);
    }

    // ---- passwords and device lists ----

    private static SqLiteWhiteListDeviceModel findWhiteListDevice(Context context, String macOrSerial) {
        // A null context or an empty key means no lookup and no match.
        if (context == null || TextUtils.isEmpty(macOrSerial)) {
            return null;
        }
        String key = macOrSerial.trim();
        // One query matches the MAC case-insensitively or the serial exactly, binding the same
        // trimmed key twice; when several rows match, the first one returned is used.
        List<SqLiteWhiteListDeviceModel> list = new SqLiteWhiteListDeviceModel().load(context,
                "MacAddress = ? COLLATE NOCASE OR SerialNumber = ?", new String[]{key, key});
        return list.isEmpty() ? null : list.get(0);
    }

    private static SqLiteUnassignedDeviceModel findUnassignedDevice(Context context, String mac) {
        if (context == null || TextUtils.isEmpty(mac)) {
            return null;
        }
        // Matched on MAC only, case-insensitively; the unassigned table is not searched by serial.
        List<SqLiteUnassignedDeviceModel> list = new SqLiteUnassignedDeviceModel().load(context,
                "MacAddress = ? COLLATE NOCASE", new String[]{mac.trim()});
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * The white-list row of the device with this MAC (or serial), an empty row when there is none.
     */
    public static SqLiteWhiteListDeviceModel getWhiteListDeviceModel(Context context, String macOrSerial) {
        SqLiteWhiteListDeviceModel whiteListDevice = findWhiteListDevice(context, macOrSerial);
        // The empty row is a new, unsaved model, so callers can read its fields without a null
        // check but should not treat it as a stored device.
        return whiteListDevice != null ? whiteListDevice : new SqLiteWhiteListDeviceModel();
    }

    /**
     * The device's BLE password from the white list, else from the unassigned list, else the
     * given default.
     */
    public static String getBLEPassword(Context context, String mac, String defaultPassword) {
        // Order matters: a white-list row with an empty password does not end the search, the
        // unassigned list is tried next, and the caller's default comes last.
        SqLiteWhiteListDeviceModel whiteListDevice = findWhiteListDevice(context, mac);
        if (whiteListDevice != null && !TextUtils.isEmpty(whiteListDevice.getDefaultPassword())) {
            return whiteListDevice.getDefaultPassword();
        }
        SqLiteUnassignedDeviceModel unassignedDevice = findUnassignedDevice(context, mac);
        if (unassignedDevice != null && !TextUtils.isEmpty(unassignedDevice.getDefaultPassword())) {
            return unassignedDevice.getDefaultPassword();
        }
        return defaultPassword;
    }

    /**
     * The password of group groupIndex (0-4) for the device, from the white list, else from the
     * unassigned list.
     */
    public static String getMultiBLEPassword(Context context, String mac, int groupIndex) {
        SqLiteWhiteListDeviceModel whiteListDevice = findWhiteListDevice(context, mac);
        // Unlike getBLEPassword, any white-list row ends the search even when the chosen group is
        // empty; a null group gives "WrongPassword", and an empty one comes back empty.
        if (whiteListDevice != null) {
            return pickGroup(groupIndex, whiteListDevice.getPasswordGroup1(), whiteListDevice.getPasswordGroup2(),
                    whiteListDevice.getPasswordGroup3(), whiteListDevice.getPasswordGroup4(), whiteListDevice.getPasswordGroup5());
        }
        SqLiteUnassignedDeviceModel unassignedDevice = findUnassignedDevice(context, mac);
        if (unassignedDevice != null) {
            return pickGroup(groupIndex, unassignedDevice.getPasswordGroup1(), unassignedDevice.getPasswordGroup2(),
                    unassignedDevice.getPasswordGroup3(), unassignedDevice.getPasswordGroup4(), unassignedDevice.getPasswordGroup5());
        }
        // A device on neither list gets the same "WrongPassword" text as an out-of-range index.
        return "WrongPassword";
    }

    private static String pickGroup(int groupIndex, String... groups) {
        // groupIndex 0 picks group 1 and 4 picks group 5; 5 or a negative index gives
        // "WrongPassword".
        return groupIndex >= 0 && groupIndex < groups.length && groups[groupIndex] != null ? groups[groupIndex] : "WrongPassword";
    }

    /**
     * The static MAC the lists give for the device, else its own address.
     */
    public static String getStaticMacAddress(Context context, SmartDevice smartDevice) {
        // The cloud address, when set, is both the lookup key and the fallback result; smartDevice
        // must not be null.
        String mac = TextUtils.isEmpty(smartDevice.getCloudAddress()) ? smartDevice.getAddress() : smartDevice.getCloudAddress();
        SqLiteWhiteListDeviceModel whiteListDevice = findWhiteListDevice(context, mac);
        if (whiteListDevice != null && !TextUtils.isEmpty(whiteListDevice.getStaticMac())) {
            return whiteListDevice.getStaticMac();
        }
        SqLiteUnassignedDeviceModel unassignedDevice = findUnassignedDevice(context, mac);
        if (unassignedDevice != null && !TextUtils.isEmpty(unassignedDevice.getStaticMac())) {
            return unassignedDevice.getStaticMac();
        }
        // With no static MAC in either list, the lookup key itself comes back.
        return mac;
    }

    public static void setWhitelistLastRecordEventTime(Context context, String mac, String lastRecordEventTime) {
        SqLiteWhiteListDeviceModel whiteListDevice = findWhiteListDevice(context, mac);
        // Only updates an existing white-list row: a device not on the list is ignored and nothing
        // is inserted.
        if (whiteListDevice != null) {
            whiteListDevice.setLastRecordEventTime(lastRecordEventTime);
            whiteListDevice.save(context);
        }
    }

    /**
     * Whether the device with this MAC is on the white list (associated).
     */
    public static boolean isAssociatedFFMBPara(Context context, String mac) {
        return findWhiteListDevice(context, mac) != null;
    }

    /**
     * Whether the server gave this user the device: it is on the white or the unassigned list.
     */
    public static boolean hasDeviceAccess(Context context, String mac) {
        // The unassigned table is queried only when the white list has no match.
        return findWhiteListDevice(context, mac) != null || findUnassignedDevice(context, mac) != null;
    }

    // ---- firmware feature gates ----

    private static float parseVersion(String version) {
        // Unparsable or null version text counts as 0, which fails every version threshold below.
        try {
            return Float.parseFloat(version);
        } catch (Exception e) {
            return 0;
        }
    }

    public static boolean isCalibrateGyroSupported(SmartDeviceType smartDeviceType, float firmwareVersion) {
        return SmartDeviceType.isSmartCameraVision(smartDeviceType);
    }

    public static Commands getReadCalibrateGyroCommand(SmartDeviceType smartDeviceType, float firmwareVersion) {
        return Commands.SET_CALIBRATE_DEVICE;
    }

    public static boolean isHeartbeatIntervalSupported(SmartDeviceType smartDeviceType) {
        // Tag, hub and temperature-tracker types qualify whatever their firmware.
        return SmartDeviceType.isSmartTag(smartDeviceType) || SmartDeviceType.isSmartHub(smartDeviceType)
                || SmartDeviceType.isTemperatureTracker(smartDeviceType);
    }

    public static boolean isPowerSavingAdvtIntervalSupported(SmartDeviceType smartDeviceType, float firmwareVersion) {
        // The float is turned back into text and parsed again, so 1.38f stays 1.38 and meets the
        // same thresholds.
        return isSupportedFirmwareEnergySaving(smartDeviceType, String.valueOf(firmwareVersion));
    }

    public static boolean isSupportedEnvironmentEventInterval(SmartDeviceType smartDeviceType, String firmwareVersion) {
        // Needs both a tag or tracker type and firmware of at least 1.38: "1.37" fails, "1.38"
        // passes.
        return (SmartDeviceType.isSmartTag(smartDeviceType) || SmartDeviceType.isTemperatureTracker(smartDeviceType))
                && parseVersion(firmwareVersion) >= 1.38f;
    }

    /**
     * The same rule as StoreDetailsActivity.isSupportedFirmwareEnergySaving.
     */
    public static boolean isSupportedFirmwareEnergySaving(SmartDeviceType smartDeviceType, String firmwareVersionText) {
        // Types named in no branch get false, while the listed beacon, camera, tracker and tag
        // types in the second branch pass at any version, even an unparsable one.
        float firmwareVersion = parseVersion(firmwareVersionText);
        if (smartDeviceType == SmartDeviceType.SmartBeaconV1R1) {
            return firmwareVersion >= 1.38f;
        } else if (smartDeviceType == SmartDeviceType.DoitBeacon || smartDeviceType == SmartDeviceType.IceCamVision
                || smartDeviceType == SmartDeviceType.IceCamAON || smartDeviceType == SmartDeviceType.SingleCam
                || smartDeviceType == SmartDeviceType.TemperatureTracker || smartDeviceType == SmartDeviceType.SmartTagAON) {
            return true;
        } else if (smartDeviceType == SmartDeviceType.SmartTag2G || smartDeviceType == SmartDeviceType.SmartTag3G
                || smartDeviceType == SmartDeviceType.SmartTag4G || smartDeviceType == SmartDeviceType.SmartTag4GV2
                || smartDeviceType == SmartDeviceType.SmartTagM4G || smartDeviceType == SmartDeviceType.SmartTag5GS
                || smartDeviceType == SmartDeviceType.SmartTag5G || smartDeviceType == SmartDeviceType.SmartTag3G_V3
                || smartDeviceType == SmartDeviceType.SmartTag4G_V3 || smartDeviceType == SmartDeviceType.SmartTag4GS_V3
                || smartDeviceType == SmartDeviceType.SmartTag5GS_V3 || smartDeviceType == SmartDeviceType.SmartTag5G_V3
                || smartDeviceType == SmartDeviceType.SmartTagSwire) {
            return firmwareVersion >= 1.38f;
        } else if (smartDeviceType == SmartDeviceType.SmartVisionV6R2 || smartDeviceType == SmartDeviceType.SmartVisionV7R1
                || smartDeviceType == SmartDeviceType.PencilSmartVision) {
            return firmwareVersion >= 2.2f;
        } else if (smartDeviceType == SmartDeviceType.SollatekFFMB) {
            // Thresholds are inclusive: the FFMB type with "2.22" gets false and with "2.23" gets
            // true.
            return firmwareVersion >= 2.23f;
        } else if (smartDeviceType == SmartDeviceType.SollatekJEA || smartDeviceType == SmartDeviceType.SollatekGBR3) {
            return firmwareVersion >= 2.06f;
        } else if (smartDeviceType == SmartDeviceType.SollatekGBR4) {
            return firmwareVersion >= 3.01f;
        } else if (smartDeviceType == SmartDeviceType.SollatekGBR1) {
            return firmwareVersion >= 2.03f;
        }
        return false;
    }

    public static boolean isStandbyModeSupported(SmartDeviceType smartDeviceType) {
        return SmartDeviceType.isSmartCameraVision(smartDeviceType) || SmartDeviceType.isSmartTag(smartDeviceType)
                || SmartDeviceType.isTemperatureTracker(smartDeviceType) || SmartDeviceType.isDoitBeacon(smartDeviceType)
                || SmartDeviceType.isSmartHub(smartDeviceType);
    }

    /**
     * The third hardware generation of the smart tags encrypts its GATT payloads with AES-CTR.
     */
    public static boolean isAESCTREncryptionSupported(SmartDevice smartDevice) {
        // A null device counts as unsupported.
        if (smartDevice == null) {
            return false;
        }
        SmartDeviceType smartDeviceType = smartDevice.getSmartDeviceType();
        return smartDeviceType == SmartDeviceType.SmartTag3G_V3 || smartDeviceType == SmartDeviceType.SmartTag4G_V3
                || smartDeviceType == SmartDeviceType.SmartTag4GS_V3 || smartDeviceType == SmartDeviceType.SmartTag5G_V3
                || smartDeviceType == SmartDeviceType.SmartTag5GS_V3;
    }

    /**
     * The local name of a firmware file: a ZIP keeps its name (with ".zip"), any other file loses
     * its extension (the callers add ".bin").
     */
    public static String GetModifiedHexFileName(String fileName, boolean isZip) {
        if (fileName == null) {
            return "";
        }
        // Folders are dropped first, so "fw/app.hex" is judged as "app.hex".
        String name = new File(fileName).getName();
        if (isZip) {
            // The .zip check ignores case, so "App.ZIP" is kept as is and "app" becomes "app.zip".
            return name.toLowerCase(Locale.ENGLISH).endsWith(".zip") ? name : name + ".zip";
        }
        int dot = name.lastIndexOf('.');
        // Only the last extension goes, and a leading dot is kept: "app.v2.hex" gives "app.v2",
        // while ".hex" stays ".hex".
        return dot > 0 ? name.substring(0, dot) : name;
    }

    // ---- controller parameter sheets ----

    /**
     * Fills SmartDeviceEMDParameters with the EMD parameters CommandResponds decodes (the id is
     * the parameter number sent in READ_EMD_PARAMETERS).
     */
    public static void getEMDParameterList(Context context) {
        Object[][] parameters = {{0, "Serial Number"}, {18, "Temperature Unit"}, {20, "Firmware Version"},
                {22, "Generic Model Recognition"}, {24, "Model Number"}, {26, "Model Deployed"}, {28, "Production Year"},
                {112, "Energy Saving Mode 1"}, {114, "Energy Saving Mode 2"}, {144, "Melting Mode"}};
        // Ids are parameter numbers, not positions: the ten named entries get their labels, the 29
        // ids here get "Parameter n", and every value starts empty.
        int[] numeric = {36, 38, 40, 42, 44, 46, 48, 60, 72, 74, 90, 92, 94, 96, 106, 108, 110, 146, 148, 150, 152, 154, 156,
                166, 168, 170, 172, 174, 176};
        for (Object[] parameter : parameters) {
            saveEMDParameter(context, (Integer) parameter[0], (String) parameter[1]);
        }
        for (int id : numeric) {
            saveEMDParameter(context, id, "Parameter " + id);
        }
    }

    private static void saveEMDParameter(Context context, int id, String name) {
        SqLiteEMDParameterModel model = new SqLiteEMDParameterModel();
        model.setId(id);
        model.setParameterName(name);
        model.setParameterValue("");
        model.save(context);
    }

    /**
     * Fills FDEParameterData with the FDE parameter sheet (name, key, unit, min, max, group).
     */
    public static void getFDEParameterList(Context context, SQLiteDatabase database) {
        // One statement is compiled and reused for every row; ids run from 1 in
        // CONTROLLER_PARAMETERS order, so reordering that array changes each row's id.
        SQLiteStatement statement = database.compileStatement(SqLiteFDEParameterModel.SQL_QUERY);
        int id = 0;
        for (String[] parameter : CONTROLLER_PARAMETERS) {
            SqLiteFDEParameterModel model = new SqLiteFDEParameterModel();
            model.setId(++id);
            model.setName(parameter[0]);
            model.setKey(parameter[1]);
            model.setUnit(parameter[2]);
            model.setMin(parameter[3]);
            model.setMax(parameter[4]);
            model.setGroup(parameter[5]);
            model.setValue("");
            model.saveStatement(statement);
        }
    }

    /**
     * Fills GMC4V2ParameterData with the GMC4 V2 parameter sheet.
     */
    public static void getGMC4V2ParameterList(Context context, SQLiteDatabase database) {
        // Same rows and ids as the FDE sheet, written to the GMC4 V2 table through its own
        // statement.
        SQLiteStatement statement = database.compileStatement(SqLiteGMC4V2ParameterModel.SQL_QUERY);
        int id = 0;
        for (String[] parameter : CONTROLLER_PARAMETERS) {
            SqLiteGMC4V2ParameterModel model = new SqLiteGMC4V2ParameterModel();
            model.setId(++id);
            model.setName(parameter[0]);
            model.setKey(parameter[1]);
            model.setUnit(parameter[2]);
            model.setMin(parameter[3]);
            model.setMax(parameter[4]);
            model.setGroup(parameter[5]);
            model.setValue("");
            model.saveStatement(statement);
        }
    }

    /**
     * The controller parameters the FDE and GMC4 V2 sheets show: name, key, unit, min, max, group.
     */
    private static final String[][] CONTROLLER_PARAMETERS = {
            {"Normal Mode Cut-in Value - Day Mode", "dnI", "Deg C", "-40", "40", "Temperature Control"},
            {"Normal Mode Cut-out Value - Day Mode", "dnO", "Deg C", "-40", "40", "Temperature Control"},
            {"Defrost Start Interval (Hours)", "dF3", "Hours", "1", "255", "Defrost Control"},
            {"Defrost Duration (Minutes)", "dF4", "Minutes", "1", "255", "Defrost Control"},
            {"Minimum Compressor OFF Time (Minutes)", "Cd3", "Minutes", "0", "255", "Delays Timers"},
            {"Door Open Alarm Delay (Minutes)", "d1", "Minutes", "0", "255", "Door S/W"}};

    // ---- files and streams ----

    public static boolean WriteString(String path, String text) {
        // Creates or overwrites the file at path, and null text writes an empty file; errors are
        // logged and reported as false instead of thrown.
        try (FileOutputStream outputStream = new FileOutputStream(path)) {
            outputStream.write((text == null ? "" : text).getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
            return false;
        }
    }

    public static String readStringFromStream(InputStream inputStream) throws IOException {
        // Decodes the whole stream as UTF-8; the stream is read to its end but not closed, so the
        // caller still owns it.
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        copy(inputStream, outputStream);
        return outputStream.toString("UTF-8");
    }

    public static void copy(InputStream inputStream, OutputStream outputStream) throws IOException {
        // Copies in 8 KB chunks until read returns -1; neither stream is closed or flushed here.
        byte[] buffer = new byte[8192];
        int read;
        while ((read = inputStream.read(buffer)) != -1) {
            outputStream.write(buffer, 0, read);
        }
    }

    public static String getTextFromAssets(Context context, String fileName) throws IOException {
        // try-with-resources closes the asset stream; a missing asset throws IOException to the
        // caller.
        try (InputStream inputStream = context.getAssets().open(fileName)) {
            return readStringFromStream(inputStream);
        }
    }

    public static String getTextFromFile(Context context, File file) throws IOException {
        try (InputStream inputStream = new FileInputStream(file)) {
            return readStringFromStream(inputStream);
        }
    }

    /**
     * The file's lines, or null when it cannot be read.
     */
    public static StringBuilder getText(File file) {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8))) {
            StringBuilder builder = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                // Every line, the last one included, gets a newline, so CRLF endings become LF and
                // a file without a final newline gains one.
                builder.append(line).append('\n');
            }
            return builder;
        } catch (Exception e) {
            // Any failure, a missing file or a null file included, returns null rather than
            // throwing.
            return null;
        }
    }

    /**
     * The local log file of that name (the folder MyLogger writes to).
     */
    public static File getLastLogFile(Context context, String fileName) {
        // Builds the path only; neither the folder nor the file is created.
        return new File(new File(context.getFilesDir(), "logs"), fileName);
    }

    /**
     * Removes the previous session's log file so a new one starts empty.
     */
    public static void deleteOldLogsIfAvailable(Context context, File logFile) {
        // A missing file is not an error; only a failed delete is logged, and the caller is not
        // told.
        if (logFile != null && logFile.exists() && !logFile.delete()) {
            MyBugfender.Log.d(TAG, "Could not delete " + logFile.getName());
        }
    }

    /**
     * Copies the SDK database to the app's external files folder.
     */
    public static void copyDBToLocal(Context context) {
        try {
            // getDatabasePath gives a path whether or not the file exists; a missing database
            // throws inside the try and is only logged.
            File database = context.getDatabasePath(SQLiteHelper.DATABASE_NAME);
            File folder = context.getExternalFilesDir(null);
            // Falls back to internal storage when external storage is unavailable, and an existing
            // copy there is overwritten.
            File target = new File(folder == null ? context.getFilesDir() : folder, SQLiteHelper.DATABASE_NAME);
            try (InputStream inputStream = new FileInputStream(database); OutputStream outputStream = new FileOutputStream(target)) {
                copy(inputStream, outputStream);
            }
            MyBugfender.Log.d(TAG, "Database copied to " + target.getAbsolutePath());
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    }

    public static void sendBugfenderInfo(int userId, String userName) {
        MyBugfender.Log.i(TAG, "User Id : " + userId + " User Name : " + userName);
    }

    // ---- device and system ----

    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // Only an active network that reports itself connected counts; no active network means
        // offline.
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * The phone's Wi-Fi MAC; Android hides it from apps since 6.0 and then gives 02:00:00:00:00:00.
     */
    public static String getWIFIMacAddress(Context context) {
        try {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager == null ? null : wifiManager.getConnectionInfo();
            if (wifiInfo != null && !TextUtils.isEmpty(wifiInfo.getMacAddress())) {
                return wifiInfo.getMacAddress().toUpperCase(Locale.ENGLISH);
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
        // The same fixed address comes back when Wi-Fi info is missing or a call throws.
        return "02:00:00:00:00:00";
    }

    /**
     * The phone's battery level in percent.
     */
    public static int getBatteryLevel(Context context) {
        // Registering a null receiver only returns the last sticky battery broadcast, so nothing
        // stays registered.
        Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery == null) {
            return 0;
        }
        int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        // Scales to percent: level 45 on scale 50 gives 90, and a non-positive scale returns the
        // raw level.
        return scale > 0 ? level * 100 / scale : level;
    }

    /**
     * 1 when the phone is plugged in, else 0.
     */
    public static int isChargerConnected(Context context) {
        Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        // Any non-zero plugged value counts as connected, whatever the power source.
        return battery != null && battery.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) != 0 ? 1 : 0;
    }

    public static boolean isServiceRunning(Context context, String serviceClassName) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) {
            return false;
        }
        // Matches the service's full class name exactly; newer Android versions list only the
        // caller's own services here.
        for (ActivityManager.RunningServiceInfo service : activityManager.getRunningServices(Integer.MAX_VALUE)) {
            if (service.service.getClassName().equals(serviceClassName)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isMarshmallowAndOnwardOS() {
        // True from API level 23 on.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * True for a tap within a second of the previous one, so a double tap acts once.
     */
    public static synchronized boolean isDoubleTappedIgnore() {
        long now = SystemClock.elapsedRealtime();
        // Uptime since boot is used, so changes to the wall clock can't skew the window. An
        // ignored tap does not move lastTapTime: taps at 0, 600 and 1200 ms act at 0 and 1200, and
        // the one at 600 is ignored.
        boolean ignore = now - lastTapTime < 1000;
        if (!ignore) {
            lastTapTime = now;
        }
        return ignore;
    }

    // ---- dialogs and keyboard ----

    public static void displayAlertDialog(Activity activity, boolean cancelable, String title, String message,
                                          String positiveText, DialogInterface.OnClickListener positiveListener,
                                          String negativeText, DialogInterface.OnClickListener negativeListener) {
        // Nothing is shown for a null or finishing activity.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // The dialog is built on the UI thread, so this may be called from a background or BLE
        // callback thread.
        activity.runOnUiThread(() -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity).setCancelable(cancelable)
                    .setTitle(title).setMessage(message).setPositiveButton(positiveText, positiveListener);
            // The negative button is added only when its text is non-empty; the positive one is
            // always set.
            if (!TextUtils.isEmpty(negativeText)) {
                builder.setNegativeButton(negativeText, negativeListener);
            }
            builder.show();
        });
    }

    public static ProgressDialog showProgressDialog(Activity activity, String title, String message, boolean cancelable) {
        // Shows the dialog at once and returns it for the caller to dismiss; the call must come
        // from the UI thread.
        ProgressDialog progressDialog = new ProgressDialog(activity);
        progressDialog.setTitle(title);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(cancelable);
        progressDialog.show();
        return progressDialog;
    }

    public static void hideSoftKeyboard(Activity activity) {
        // With no focused view there is no window token to use, so nothing happens.
        if (activity != null && activity.getCurrentFocus() != null) {
            hideSoftKeyboard(activity.getCurrentFocus());
        }
    }

    public static void hideSoftKeyboard(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager inputMethodManager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            // Flag 0 hides the keyboard whether it was opened implicitly or explicitly.
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
