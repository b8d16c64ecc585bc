/*
 * Serves device operations for the PJEZ family by delegating each register call to
 * BrivotecBLEDevice and converting units, and turns downloaded logs into JSON or text. Periodic
 * logs go through extractCSV, which uses the header to map each requested row to its ring slot and
 * timestamp and appends one JSON row per sample. Event logs go through decodeEventLog, which pairs
 * each slot's timestamp with a payload decoded by the log id. The subclasses add nothing, so every
 * family inherits this behaviour unchanged.
 */
package com.brivotec.carelbtlesdk.carelblediscover.carelbleobjects;

import android.util.Log;
import android.util.Pair;

import com.brivotec.carelbtlesdk.carelblediscover.BrivotecBLEStatusListener;
import com.brivotec.carelbtlesdk.carelblediscover.BrivotecBLEUtils;
import com.brivotec.carelbtlesdk.tasks.LogUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.BitSet;
import java.util.Locale;

/**
 * PJEZ controllers (device type 0): the register map of BrivotecBLEDevice (temperature 29,
 * setpoint 27 in tenths, clock 10081-10084, timezone 10040, commit 10080, EEPROM 10002, log reset
 * 10039) and the periodic/event log format.
 */
public class BrivotecPJEZ implements IBrivotecDeviceOperation {

    @Override
    public Pair<Integer, Float> getTemperature(BrivotecBLEDevice device, int maxms) throws InterruptedException {
        Pair<Integer, Double> res = device.getTemperature(maxms);
        // Only the value is converted. The result code passes through, and a null value stays null
        // instead of being unboxed and throwing.
        return new Pair<>(res.first, res.second != null ? res.second.floatValue() : null);
    }

    @Override
    public Pair<Integer, Float> getSetpoint(BrivotecBLEDevice device, int maxms) throws InterruptedException {
        Pair<Integer, Double> res = device.getSetpoint(maxms);
        return new Pair<>(res.first, res.second != null ? res.second.floatValue() : null);
    }

    @Override
    public Pair<Integer, Void> setSetpoint(BrivotecBLEDevice device, float setpoint, int maxms) throws InterruptedException {
        // The device takes tenths as an integer, and the cast truncates toward zero. 23.57 becomes
        // 235.7 and then 235; -1.25 becomes -12.
        return device.setSetpoint((int) (setpoint * 10), maxms);
    }

    @Override
    public Pair<Integer, Integer> getTimestamp(BrivotecBLEDevice device, int maxms) throws InterruptedException {
        return device.getTimestamp(maxms);
    }

    @Override
    public Pair<Integer, Void> setTimestamp(BrivotecBLEDevice device, int unixts, int maxms) throws InterruptedException {
        return device.setTimestamp(unixts, maxms);
    }

    @Override
    public Pair<Integer, String> getTimezone(BrivotecBLEDevice device, int maxms) throws InterruptedException {
        return device.getTimezone(maxms);
    }

    @Override
    public Pair<Integer, Void> setTimezone(BrivotecBLEDevice device, String posix, int maxms) throws InterruptedException {
        return device.setTimezone(posix, maxms);
    }

    @Override
    public Pair<Integer, Void> refreshEEPROM(BrivotecBLEDevice device, int maxms) throws InterruptedException {
        return device.refreshEEPROM(maxms);
    }

    @Override
    public Pair<Integer, Void> resetLogs(BrivotecBLEDevice device, int maxms) throws InterruptedException {
        return device.resetLogs(maxms);
    }

    @Override
    public Pair<Boolean, String> extractCSV(BrivotecBLEStatusListener brivotecBLEStatusListener, JSONArray elementsArray, BrivotecBLELogHeader header,
                                            BitSet powerOnData, Byte[] memory, int rowOffset, int rowCount) {
        StringBuilder buffer = new StringBuilder();
        boolean dataFound = false;
        // memory holds only this call's rows, so the offset starts at zero whatever rowOffset is.
        // It steps one sample_length per row, powered or not.
        int mem_offset = 0;

        // rowOffset is a local copy. The caller's value is unchanged, and rows are handled in
        // order up to rowCount - 1.
        while (rowOffset < rowCount) {
            // if the device has disconnected return
            if (brivotecBLEStatusListener.getDevice().getStatus() != 2) {
                Log.e("BRIVOTEC_BLE_DEMO", "Device Not Connected!");
                // Stopping leaves the remaining rows unread. Rows already appended stay in
                // elementsArray, and dataFound still reports them.
                break;
            }
            int current_index = rowOffset;
            // Until the ring is full, row n sits in slot n and its time counts forward from the
            // start. With start 1000 and sample time 60, row 3 gives 1180.
            int current_timestamp = header.getUtc_start_log_timestamp() + rowOffset * header.getSample_time();

            if (header.getCurrent_samples() == header.getSamples_count()) {
                // Once the ring is full, the oldest sample is in the slot after the last one
                // written, and times count back from the last timestamp. With 10 slots and last
                // index 4, row 0 maps to slot 5 at the last time minus 9 sample times, and row 9
                // maps to slot 4 at the last time.
                current_index = (header.getLast_sample_index() + 1 + rowOffset) % header.getSamples_count();
                current_timestamp = header.getUtc_last_log_timestamp() - (header.getSamples_count() - rowOffset - 1) * header.getSample_time();
            }

            // The power-on bit is read by slot, not by row, so it follows the ring order computed
            // above.
            try {
                // power off: sample without data; power on: the sample's values
                elementsArray.put(getContentDataJson(current_timestamp, powerOnData.get(current_index) ? memory : null, mem_offset, header.getSample_length()));
            } catch (Exception e) {
                // A row that fails to build is skipped but still counted: the offset advances and
                // dataFound is set.
                e.printStackTrace();
            }
            mem_offset += header.getSample_length();
            rowOffset++;
            dataFound = true;
        }
        return new Pair<>(dataFound, buffer.toString());
    }

    /** One periodic sample: its time and, when powered on, its little-endian 16-bit values. */
    private JSONObject getContentDataJson(int timestamp, Byte[] memory, int offset, int length) throws JSONException {
        JSONObject row = new JSONObject();
        row.put("Time", LogUtils.decodeTimestamp(timestamp));
        row.put("PowerOn", memory != null);
        if (memory != null) {
            JSONArray values = new JSONArray();
            // Values are read in pairs while both bytes lie within the sample and within memory. A
            // 5-byte sample gives two values, from offsets 0 and 2, and its odd last byte is
            // dropped.
            for (int i = 0; i + 1 < length && offset + i + 1 < memory.length; i += 2) {
                values.put(LogUtils.decodeShort(memory, offset + i));
            }
            row.put("Values", values);
        }
        return row;
    }

    @Override
    public void setBrivotecBLELogHeaderJson(JSONObject json, BrivotecBLELogHeader header) throws JSONException {
        setBrivotecBLELogEventHeaderJson(json, header);
        // The periodic header is the event header plus the sample timing, so both outputs use the
        // same keys for the shared fields.
        json.put("SampleTime", header.getSample_time());
        json.put("StartTime", LogUtils.decodeTimestamp(header.getUtc_start_log_timestamp()));
        json.put("LastTime", LogUtils.decodeTimestamp(header.getUtc_last_log_timestamp()));
    }

    @Override
    public void setBrivotecBLELogEventHeaderJson(JSONObject json, BrivotecBLELogHeader header) throws JSONException {
        json.put("UID", BrivotecBLEUtils.longToHex(header.getCUID()));
        json.put("Type", header.getType());
        json.put("Version", header.getVersion());
        json.put("LogId", header.getLog_id());
        json.put("SamplesCount", header.getSamples_count());
        json.put("SampleLength", header.getSample_length());
        json.put("CurrentSamples", header.getCurrent_samples());
        json.put("LastSampleIndex", header.getLast_sample_index());
    }

    /**
     * Renders current_samples records as text; a log with none gives "EMPTY\n". Payloads start
     * after the 4-byte entries of all samples, one sample_length apart.
     */
    @Override
    public String decodeEventLog(BrivotecBLELogHeader logHeader, BrivotecBLELog logData) {
        if (logHeader.getCurrent_samples() == 0)
            return "EMPTY\n";

        String res = "";
        // Every one of the samples_count slots has a 4-byte timestamp before the payloads. With 8
        // slots and 2-byte samples, payloads start at byte 32; record 3 is at 38 and its timestamp
        // at byte 12.
        int point = logHeader.getSamples_count() * 4;
        // Records are read in slot order, from 0 to current_samples - 1.
        for (int k = 0; k < logHeader.getCurrent_samples(); k++)
            res += decodeEventLogRecord(point + k * logHeader.getSample_length(), logHeader.getSample_length(), logData.getLog(), k, logHeader.getLog_id());
        return res;
    }

    /**
     * Formats one record: entry i's timestamp at byte i*4, then a value chosen by the log id.
     * Ids 1-5 are booleans, 6-10 are tenths (235 prints 23.5), and any other id prints size
     * bytes from point as hex.
     */
    private static String decodeEventLogRecord(int point, int size, Byte[] data, int i, int event) {
        String res = LogUtils.decodeTimestamp(data, i * 4) + " ";
        // event is the log id, so one format applies to every record of a log.
        switch (event) {
            case 1:
                res += String.format(Locale.US, "s_EE %s\n", LogUtils.decodeBoolean(data, point));
                break;
            case 2:
                res += String.format(Locale.US, "s_EF %s\n", LogUtils.decodeBoolean(data, point));
                break;
            case 3:
                res += String.format(Locale.US, "s_RSF %s\n", LogUtils.decodeBoolean(data, point));
                break;
            case 4:
                res += String.format(Locale.US, "s_CHT %s\n", LogUtils.decodeBoolean(data, point));
                break;
            case 5:
                res += String.format(Locale.US, "RTC_FAIL_DETECT %s\n", LogUtils.decodeBoolean(data, point));
                break;
            case 6:
                // Locale.US keeps a dot as the decimal separator whatever the device locale is. A
                // stored -15 prints -1.5.
                res += String.format(Locale.US, "St %.1f\n", LogUtils.decodeShort(data, point) / 10f);
                break;
            case 7:
                res += String.format(Locale.US, "rd %.1f\n", LogUtils.decodeShort(data, point) / 10f);
                break;
            case 8:
                res += String.format(Locale.US, "r4 %.1f\n", LogUtils.decodeShort(data, point) / 10f);
                break;
            case 9:
                res += String.format(Locale.US, "r5 %.1f\n", LogUtils.decodeShort(data, point) / 10f);
                break;
            case 10:
                res += String.format(Locale.US, "St2 %.1f\n", LogUtils.decodeShort(data, point) / 10f);
                break;
            default:
                res += BrivotecBLEUtils.bytesToHex(data, point, point + size);
        }
        return res;
    }
}
