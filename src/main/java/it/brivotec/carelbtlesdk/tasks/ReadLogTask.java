/*
 * Downloads the log records stored on a connected BLE device in a background thread, turns them
 * into one JSON object, encrypts it and writes it to the app's external files directory.
 * doInBackground asks the device for the record count, then walks the records in sequence. For
 * each record it reads a common header to tell periodic records (type 0) from event records (type
 * 1), and advances a segment/offset address past the record with calcNextModbusFile. A periodic
 * log is read either whole or only for the samples newer than the last download, using per-log
 * timestamps in LastPeriodicLogInfoJson; the dump helpers update those timestamps, and the state
 * goes back to the listener as a string on success. The task reports success with the file path,
 * or otherwise failure, through setReadLogTaskResponse.
 */
package it.brivotec.carelbtlesdk.tasks;

import android.bluetooth.BluetoothGatt;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import it.brivotec.carelbtlesdk.carelblediscover.BrivotecBLEStatusListener;
import it.brivotec.carelbtlesdk.carelblediscover.BrivotecBLEUtils;
import it.brivotec.carelbtlesdk.carelblediscover.carelbleobjects.BrivotecBLELog;
import it.brivotec.carelbtlesdk.carelblediscover.carelbleobjects.BrivotecBLELogHeader;
import it.brivotec.carelbtlesdk.encryption.AdvancedEncryptionStandard;
import it.brivotec.carelbtlesdk.utils.BrivotecJsonUtils;
import it.brivotec.carelbtlesdk.utils.Utils;

import java.io.File;
import java.util.BitSet;
import java.util.Locale;

import org.apache.commons.lang3.ArrayUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class ReadLogTask extends AsyncTask<Void, Void, Void> {
    private static final String TAG = "ReadLogTask";

    private BrivotecBLEStatusListener brivotecBLEStatusListener;
    private boolean periodic_log;
    private boolean event_log;
    private boolean full;
    /**
     * Per-log download state under the keys PLOG_ID_<id>, PLOG_START_<id> and PLOG_LAST_<id>. It
     * is read before each periodic dump and updated after it, so the next run can fetch only newer
     * samples. It stays null if the constructor's string fails to parse, and then nothing is
     * stored or returned.
     */
    private JSONObject LastPeriodicLogInfoJson = null;
    private static String SPNAME = ReadLogTask.class.getSimpleName();

    public static final boolean LOG_DEBUG = false;

    /**
     * An empty or null state string starts from an empty object, so optInt yields -1 for every id
     * and each periodic log is dumped in full on the first run. The full flag forces full dumps
     * regardless of the stored state.
     */
    public ReadLogTask(BrivotecBLEStatusListener brivotecBLEStatusListener,
                       boolean periodic_log, boolean event_log, boolean full, String LastPeriodicLogInfoJson) {
        this.brivotecBLEStatusListener = brivotecBLEStatusListener;
        this.periodic_log = periodic_log;
        this.event_log = event_log;
        this.full = full;
        try {
            if (!TextUtils.isEmpty(LastPeriodicLogInfoJson)) {
                this.LastPeriodicLogInfoJson = new JSONObject(LastPeriodicLogInfoJson);
            } else
                this.LastPeriodicLogInfoJson = new JSONObject();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected Void doInBackground(Void... params) {
        // With no listener there is nothing to report to, so the task returns without any
        // callback.
        if (brivotecBLEStatusListener == null)
            return null;

        long start = System.currentTimeMillis();

        JSONObject JsonFinalObject = new JSONObject();
        
        // isReadLog is checked again on every pass of the record loop, so clearing it stops
        // reading between records.
        if (brivotecBLEStatusListener.isReadLog()) {
            try {
                if (brivotecBLEStatusListener.getDevice().getStatus() != BluetoothGatt.STATE_CONNECTED) {
                    brivotecBLEStatusListener.onProgressUpdate(true, "Device Not Connected!");
                    Log.e(TAG, "Device Not Connected!");
                }

                // Returns a status and the record count. The task goes on only when the status is
                // 900 and reports failure otherwise. The 5000 argument is the wait limit handed to
                // each device call.
                Pair<Integer, Integer> logNumber = brivotecBLEStatusListener.getDevice().getLogNumber(brivotecBLEStatusListener,
                        5000);

                if (logNumber.first == 900) {

                    try {

                        // MAC and LogCount are set before any record is read, but the object is
                        // written out only if at least one record is collected.
                        JsonFinalObject.put("MAC",  "" + brivotecBLEStatusListener.getDevice().getAddress());
                        JsonFinalObject.put("LogCount", logNumber.second);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }

                    if (logNumber.second != null) {
                        // first = modbus segment, second = offset inside the segment
                        Pair<Integer, Integer> valueReg = new Pair<>(1000, 16);

                        JSONArray log = new JSONArray();

                        // Records must be read in order, because a record's address is known only
                        // after the previous record's header and size are read.
                        for (int i = 0; brivotecBLEStatusListener.isReadLog() && i < logNumber.second; i++) {
                            if (brivotecBLEStatusListener.getDevice().getStatus() != BluetoothGatt.STATE_CONNECTED) {
                                brivotecBLEStatusListener.onProgressUpdate(true, "Device Not Connected!");
                                break;
                            }

                            JSONObject LogFileObject = new JSONObject();

                            // The common header is read only to learn the record type; the
                            // type-specific header is then read from the same address.
                            Pair<Integer, BrivotecBLELogHeader> commonHeader = brivotecBLEStatusListener.getDevice().getCommonLogHeader(brivotecBLEStatusListener,
                                    valueReg.first, valueReg.second,
                                    5000);

                            // An unreadable header ends the walk, since the next record's address
                            // can't be computed without it.
                            if (commonHeader.first != 900)
                                break;

                            if (commonHeader.second.getType() == 0) {
                                JSONArray dataArray = new JSONArray();
                                Pair<Integer, BrivotecBLELogHeader> logHeader = brivotecBLEStatusListener.getDevice().getPeriodicLogHeader(brivotecBLEStatusListener,
                                        valueReg.first, valueReg.second,
                                        5000);


                                if (logHeader.first == 900) {

                                    // Rejects negative header fields and any data size that would
                                    // overflow int. The product is taken as long, so for example
                                    // 70000 samples × 40000 length (2.8e9) is caught instead of
                                    // wrapping.
                                    if (logHeader.second.getSamples_count() < 0 || logHeader.second.getSample_length() < 0
                                            || (long) logHeader.second.getSamples_count() * logHeader.second.getSample_length() > Integer.MAX_VALUE)
                                        break;

                                    // One presence bit per sample, rounded up to whole bytes: 20
                                    // samples give 20/8 = 2, plus 1 for the remainder, so 3.
                                    int bitMapSize = logHeader.second.getSamples_count() / 8;
                                    if (logHeader.second.getSamples_count() % 8 != 0)
                                        bitMapSize += 1;

                                    // As addressed here, a periodic record has 48 before the
                                    // bitmap, then the bitmap, then samples_count × sample_length
                                    // of sample data. The advance at the end of this branch skips
                                    // all three.
                                    int logSize = logHeader.second.getSamples_count() * logHeader.second.getSample_length();

                                    try {
                                        BrivotecJsonUtils.setBrivotecBLELogHeaderJson(LogFileObject, logHeader.second);
                                        LogFileObject.put("Size", logSize);
                                    } catch (Exception e1) {
                                        e1.printStackTrace();
                                    }

                                    // With periodic_log off, the header and Size are still
                                    // recorded and the address still advances, but Data stays an
                                    // empty array.
                                    if (periodic_log) {

                                        Pair<Integer, BrivotecBLELog> activeSamplesMap
                                                = brivotecBLEStatusListener.getDevice().getPartialLogFile(brivotecBLEStatusListener,
                                                valueReg.first, valueReg.second + 48, bitMapSize,
                                                5000);

                                        if (activeSamplesMap.first == 900) {
                                            // The bitmap bytes become a BitSet, which is passed
                                            // with the header to PeriodicLogTable.
                                            BitSet b = BitSet.valueOf(ArrayUtils.toPrimitive(activeSamplesMap.second.getLog()));

                                            try {
                                                LogFileObject.put("PowerOnSize", bitMapSize);
                                            } catch (Exception e1) {
                                                e1.printStackTrace();
                                            }

                                            // A missing stored entry (logId -1) or the full flag
                                            // forces a whole dump; otherwise the stored start and
                                            // last timestamps decide.
                                            LogInfo logInfo = getJSONLastPeriodicLogInfo(logHeader.second.getLog_id());

                                            if (logInfo.logId == -1 || this.full) {
                                                getFullPeriodicLogDump(JsonFinalObject, dataArray, valueReg.second, valueReg.first, logHeader.second, b);
                                            } else {
                                                // With the same start timestamp as last time, only
                                                // samples logged after the stored last timestamp are
                                                // fetched, and nothing is read if last is unchanged.
                                                // A different start timestamp falls back to a full
                                                // dump.
                                                if (logInfo.start == logHeader.second.getUtc_start_log_timestamp()) {

                                                    if (logInfo.last != logHeader.second.getUtc_last_log_timestamp())
                                                        getPartialPeriodicLogDump(JsonFinalObject, dataArray, valueReg.second, valueReg.first, logHeader.second, b, logInfo.last);

                                                } else {
                                                    getFullPeriodicLogDump(JsonFinalObject, dataArray, valueReg.second, valueReg.first, logHeader.second, b);
                                                }
                                            }

                                        }
                                    }

                                    try {
                                        LogFileObject.put("Data", dataArray);
                                    } catch (Exception e1) {
                                        e1.printStackTrace();
                                    }


                                    // Skips the 48, the bitmap and the samples. For example,
                                    // offset 16 + 48 + 3 + 300 = 367 stays in segment 1000.
                                    valueReg = calcNextModbusFile(valueReg.first, valueReg.second + 48 + bitMapSize + logSize);
                                }
                            } else if (commonHeader.second.getType() == 1) {
                                Pair<Integer, BrivotecBLELogHeader> eventLogHeader = brivotecBLEStatusListener.getDevice().getEventLogHeader(brivotecBLEStatusListener,
                                        valueReg.first, valueReg.second,
                                        5000);

                                if (eventLogHeader.first == 900) {
                                    // Same guard as in the periodic branch, with 4 extra per
                                    // sample added before the multiply.
                                    if (eventLogHeader.second.getSamples_count() < 0 || eventLogHeader.second.getSample_length() < 0
                                            || (long) eventLogHeader.second.getSamples_count() * ((long) eventLogHeader.second.getSample_length() + 4) > Integer.MAX_VALUE)
                                        break;

                                    Pair<Integer, BrivotecBLELog> logFile = null;

                                    // Per-sample data plus 4 more per sample: for example, 10
                                    // samples of length 2 give 20 + 40 = 60.
                                    int logSize = (eventLogHeader.second.getSamples_count() * eventLogHeader.second.getSample_length())
                                            + (eventLogHeader.second.getSamples_count() * 4);

                                    // With event_log off this record's object stays empty but is
                                    // still appended, so Log keeps one entry per record walked.
                                    if (this.event_log) {
                                        try {
                                            BrivotecJsonUtils.setBrivotecBLELogEventHeaderJson(LogFileObject, eventLogHeader.second);
                                            LogFileObject.put("Size", logSize);
                                        } catch (Exception e1) {
                                            e1.printStackTrace();
                                        }

                                        // A zero size skips the read. The event data is read
                                        // starting 36 after the record start.
                                        if (logSize != 0) {
                                            logFile = brivotecBLEStatusListener.getDevice().getPartialLogFile(brivotecBLEStatusListener,
                                                    valueReg.first, valueReg.second + 36, logSize,
                                                    5000);

                                            if (logFile.first == 900) {

                                                try {
                                                    // Decoded events go under key C. A failed read
                                                    // leaves C out, but the header fields stay.
                                                    LogFileObject.put("C", BrivotecJsonUtils.decodeEventLog(eventLogHeader.second, logFile.second));
                                                } catch (Exception e1) {
                                                    e1.printStackTrace();
                                                }
                                            }

                                        }
                                    }


                                    // Advances past the 36 before the data and past the logSize
                                    // data.
                                    valueReg = calcNextModbusFile(valueReg.first, valueReg.second + 36 + logSize);

                                }
                            }

                            // Appended even when only the header fields were filled.
                            log.put(LogFileObject);

                        }

                        try {
                            long end = System.currentTimeMillis();

                            // The file is written only if the device is still connected and at
                            // least one record was collected; otherwise control reaches the
                            // failure callback below.
                            if (brivotecBLEStatusListener.getDevice().getStatus() == BluetoothGatt.STATE_CONNECTED) {
                                if (log.length() > 0) {
                                    JsonFinalObject.put("Log", log);

                                    // The name carries the current time in milliseconds, so each
                                    // run writes a new file.
                                    String path = brivotecBLEStatusListener.getContext().getExternalFilesDir(null)
                                            + File.separator + "Brivotec_" + System.currentTimeMillis() + ".json";
                                    // The whole JSON text is encrypted before writing. On success
                                    // the listener gets the path and the updated per-log state
                                    // string.
                                    String encryptedText = new AdvancedEncryptionStandard().encrypt(JsonFinalObject.toString());
                                    // If the write fails there is no early return, and the failure
                                    // callback below runs instead.
                                    if (Utils.WriteString(path, encryptedText)) {
                                        brivotecBLEStatusListener.setReadLogTaskResponse(true, start, end, path,
                                                LastPeriodicLogInfoJson != null ? LastPeriodicLogInfoJson.toString() : null);
                                        return null;
                                    }
                                }
                            }


                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }

                    }
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        // Reached by every unsuccessful run: the flag cleared, a non-900 count, an interrupt, no
        // records, a disconnection or a failed write.
        long end = System.currentTimeMillis();
        brivotecBLEStatusListener.setReadLogTaskResponse(false, start, end, null, null);
        return null;
    }


    private static String decodeEventLog(BrivotecBLELogHeader logHeader, BrivotecBLELog logData) {
        if (logHeader.getCurrent_samples() == 0)
            return "EMPTY\n";

        String res = "";
        int point = logHeader.getSamples_count() * 4;
        for (int k = 0; k < logHeader.getCurrent_samples(); k++)
            res += EventLogRecordDecoder.decodeEventLogRecord(point, logHeader.getSample_length(), logData.getLog(), k, logHeader.getLog_id());

        logHeader.getSample_length();
        return res;
    }

    private static class EventLogRecordDecoder {
        private static String decodeEventLogRecord(int point, int size, Byte[] data, int i, int event) {

            String res = LogUtils.decodeTimestamp(data, i * 4) + " ";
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

    /**
     * Reads every stored sample of one periodic log and appends the rows to data. It then stores
     * the log's start and last timestamps so the next run can dump incrementally. Each dump
     * overwrites UID on the final object, so with several periodic logs the last one dumped wins.
     */
    private void getFullPeriodicLogDump(JSONObject JsonFinalObject, JSONArray data, int modbusOffset, int modbusMemSegment, BrivotecBLELogHeader log_header, BitSet b) throws InterruptedException {
        int bitMapSize = log_header.getSamples_count() / 8;
        if (log_header.getSamples_count() % 8 != 0)
            bitMapSize += 1;

        try {
            JsonFinalObject.put("UID", BrivotecBLEUtils.longToHex(log_header.getCUID()));
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        // A log with no sample data still has its timestamps stored.
        if (log_header.getSamples_count() * log_header.getSample_length() != 0) {

            // Sample data starts after the 48 and the bitmap, the same address the caller skips
            // over.
            PeriodicLogTable plTable = new PeriodicLogTable(brivotecBLEStatusListener.getDevice(), log_header, b, modbusMemSegment, modbusOffset + 48 + bitMapSize);

            // When current_samples equals samples_count every slot is read; otherwise reading
            // stops after last_sample_index, so index 49 gives last_idx 50.
            int last_idx = log_header.getSamples_count() == log_header.getCurrent_samples()
                    ? log_header.getSamples_count()
                    : log_header.getLast_sample_index() + 1;

            // An out-of-range index skips the dump, but the timestamps below are still stored.
            if (last_idx >= 0 && last_idx <= log_header.getSamples_count()) {
                Byte[] log = plTable.dumpRows(brivotecBLEStatusListener, 0, last_idx);
                plTable.extractCSV(brivotecBLEStatusListener, data, log, 0, last_idx);
            }

            storeJSONLastPeriodicLogInfo(log_header.getLog_id(),
                    log_header.getUtc_start_log_timestamp(),
                    log_header.getUtc_last_log_timestamp());
        } else {
            storeJSONLastPeriodicLogInfo(log_header.getLog_id(),
                    log_header.getUtc_start_log_timestamp(),
                    log_header.getUtc_last_log_timestamp());
        }


    }

    /**
     * Fetches only the samples logged since last_log_timestamp by turning the time gap into a
     * sample count. It falls back to a full dump when that count or the start index is out of
     * range.
     */
    private void getPartialPeriodicLogDump(JSONObject JsonFinalObject, JSONArray data, int modbusOffset, int modbusMemSegment, BrivotecBLELogHeader log_header, BitSet b, int last_log_timestamp) throws InterruptedException {



        int bitMapSize = log_header.getSamples_count() / 8;
        if (log_header.getSamples_count() % 8 != 0)
            bitMapSize += 1;
        int seed = modbusOffset + 48 + bitMapSize;

        // A zero sample time would make the division below throw, and a negative one gives no
        // usable count, so both dump everything.
        if (log_header.getSample_time() <= 0) {
            getFullPeriodicLogDump(JsonFinalObject, data, modbusOffset, modbusMemSegment, log_header, b);
            return;
        }

        // For example, last 10000, stored 9400 and sample_time 60 give 10 new samples. With all
        // 100 slots filled startIdx is 100 - 10 = 90; with last_sample_index 49 it is 49 - 10 + 1
        // = 40, so rows 40 to 50 are requested.
        int sampleDelta = (log_header.getUtc_last_log_timestamp() - last_log_timestamp) / log_header.getSample_time();
        int startIdx = log_header.getCurrent_samples() == log_header.getSamples_count()
                ? log_header.getSamples_count() - sampleDelta
                : log_header.getLast_sample_index() - sampleDelta + 1;

        // A negative gap, a start before slot 0, or more new samples than fit after startIdx all
        // fall back to a full dump.
        if (sampleDelta < 0 || startIdx < 0 || sampleDelta > log_header.getSamples_count() - startIdx) {
            getFullPeriodicLogDump(JsonFinalObject, data, modbusOffset, modbusMemSegment, log_header, b);
            return;
        }

        // seed is the start of sample data, computed the same way as in the full dump.
        PeriodicLogTable plTable = new PeriodicLogTable(brivotecBLEStatusListener.getDevice(), log_header, b, modbusMemSegment, seed);

        try {
            JsonFinalObject.put("UID", BrivotecBLEUtils.longToHex(log_header.getCUID()));
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        Byte[] log = plTable.dumpRows(brivotecBLEStatusListener, startIdx, startIdx + sampleDelta);
        plTable.extractCSV(brivotecBLEStatusListener, data, log, startIdx, startIdx + sampleDelta);


        storeJSONLastPeriodicLogInfo(log_header.getLog_id(),
                log_header.getUtc_start_log_timestamp(),
                log_header.getUtc_last_log_timestamp());



    }

    /**
     * Splits a linear offset into a segment and an offset with 20000 per segment: (1000, 45000)
     * becomes (1002, 5000). Offsets under 20000 keep the same segment.
     */
    private Pair<Integer, Integer> calcNextModbusFile(int modbusSegment, int modbusOffset) {
        int nextModbusOffset = modbusOffset % 20000;
        int nextModbusSegment = modbusSegment + modbusOffset / 20000;
        return new Pair<>(nextModbusSegment, nextModbusOffset);
    }

    /**
     * Reads the stored state for one log id. Missing keys give id -1 and start/last 0, which the
     * caller treats as never downloaded. If the state object is null, the LogInfo is returned as
     * constructed.
     */
    private LogInfo getJSONLastPeriodicLogInfo(int logId) {

        LogInfo LI = new LogInfo();
        if (LastPeriodicLogInfoJson != null)
            try {
                LI.logId = LastPeriodicLogInfoJson.optInt("PLOG_ID_" + logId, -1);
                LI.start = LastPeriodicLogInfoJson.optInt("PLOG_START_" + logId, 0);
                LI.last = LastPeriodicLogInfoJson.optInt("PLOG_LAST_" + logId, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }

        return LI;
    }

    /**
     * Overwrites the three keys for logId. The updated object is what the success callback hands
     * back as a string.
     */
    private void storeJSONLastPeriodicLogInfo(int logId, int start, int end) {


        if (LastPeriodicLogInfoJson != null)
            try {
                LastPeriodicLogInfoJson.put("PLOG_ID_" + logId, logId);
                LastPeriodicLogInfoJson.put("PLOG_START_" + logId, start);
                LastPeriodicLogInfoJson.put("PLOG_LAST_" + logId, end);
            } catch (Exception e) {
                e.printStackTrace();
            }

    }

    private void deleteJSONPeriodicLogInfo(int logId) {


        if (LastPeriodicLogInfoJson != null) {
            LastPeriodicLogInfoJson.remove("PLOG_ID_" + logId);
            LastPeriodicLogInfoJson.remove("PLOG_START_" + logId);
            LastPeriodicLogInfoJson.remove("PLOG_LAST_" + logId);
        }

    }
}
