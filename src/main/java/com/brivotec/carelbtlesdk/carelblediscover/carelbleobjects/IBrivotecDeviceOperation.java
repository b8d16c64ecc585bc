/*
 * The contract through which callers reach a controller family without knowing its registers or
 * log layout. BrivotecPJEZ implements it, and BrivotecPJEZSmall and BrivotecIJM inherit that
 * implementation. Device calls take the device and a wait limit and return a code with a value; in
 * BrivotecPJEZ the value is null when none came back. Log calls build JSON or text from a
 * downloaded header and its data.
 */
package com.brivotec.carelbtlesdk.carelblediscover.carelbleobjects;

import android.util.Pair;

import com.brivotec.carelbtlesdk.carelblediscover.BrivotecBLEStatusListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.BitSet;

/**
 * One controller family's register map and log format. Each call answers a result code first
 * (the codes of BrivotecBLEDevice: 800 temperature read, 700 setpoint read, 600 setpoint written,
 * 500/400 timestamp read/written, 200/100 timezone read/written, 1020 EEPROM refreshed, 1030 logs
 * reset; the next number is the failure).
 */
public interface IBrivotecDeviceOperation {
    Pair<Integer, Float> getTemperature(BrivotecBLEDevice device, int maxms) throws InterruptedException;

    Pair<Integer, Float> getSetpoint(BrivotecBLEDevice device, int maxms) throws InterruptedException;

    /**
     * BrivotecPJEZ scales setpoint to tenths before it is written.
     */
    Pair<Integer, Void> setSetpoint(BrivotecBLEDevice device, float setpoint, int maxms) throws InterruptedException;

    Pair<Integer, Integer> getTimestamp(BrivotecBLEDevice device, int maxms) throws InterruptedException;

    Pair<Integer, Void> setTimestamp(BrivotecBLEDevice device, int unixts, int maxms) throws InterruptedException;

    Pair<Integer, String> getTimezone(BrivotecBLEDevice device, int maxms) throws InterruptedException;

    Pair<Integer, Void> setTimezone(BrivotecBLEDevice device, String posix, int maxms) throws InterruptedException;

    Pair<Integer, Void> refreshEEPROM(BrivotecBLEDevice device, int maxms) throws InterruptedException;

    Pair<Integer, Void> resetLogs(BrivotecBLEDevice device, int maxms) throws InterruptedException;

    /** Appends one JSON object per row from rowOffset to rowCount (exclusive) of a periodic log. */
    Pair<Boolean, String> extractCSV(BrivotecBLEStatusListener listener, JSONArray elementsArray, BrivotecBLELogHeader header,
                                     BitSet powerOnData, Byte[] memory, int rowOffset, int rowCount);

    /**
     * In BrivotecPJEZ this writes the event-header fields first, then the timing fields.
     */
    void setBrivotecBLELogHeaderJson(JSONObject json, BrivotecBLELogHeader header) throws JSONException;

    void setBrivotecBLELogEventHeaderJson(JSONObject json, BrivotecBLELogHeader header) throws JSONException;

    String decodeEventLog(BrivotecBLELogHeader header, BrivotecBLELog log);
}
