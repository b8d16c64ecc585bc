/*
 * Reads the stored logs of a connected controller over Bluetooth in a background task, decodes
 * them into one JSON document and writes that document to a file in the app's external files
 * directory. doInBackground walks the log headers one after another through the listener's device
 * object, advancing a Modbus file index and byte offset past each periodic or event log. Periodic
 * rows are fetched either in full or only since the previous run, depending on per-log timestamps
 * kept in LastPeriodicLogInfoJson. The two dump helpers read rows through PeriodicLogTable, hand
 * them to the device-type decoder, and record the new timestamps. After the null-listener check,
 * results reach the caller through setReadLogTaskResponse, which gets a file name and the updated
 * timestamp JSON only on success.
 */
package com.brivotec.carelbtlesdk.tasks;

import android.bluetooth.BluetoothGatt;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.brivotec.carelbtlesdk.carelblediscover.BrivotecBLEStatusListener;
import com.brivotec.carelbtlesdk.carelblediscover.BrivotecBLEUtils;
import com.brivotec.carelbtlesdk.carelblediscover.carelbleobjects.BrivotecBLELog;
import com.brivotec.carelbtlesdk.carelblediscover.carelbleobjects.BrivotecBLELogHeader;
import com.brivotec.carelbtlesdk.carelblediscover.carelbleobjects.BrivotecIJM;
import com.brivotec.carelbtlesdk.carelblediscover.carelbleobjects.BrivotecPJEZ;
import com.brivotec.carelbtlesdk.carelblediscover.carelbleobjects.BrivotecPJEZSmall;
import com.brivotec.carelbtlesdk.carelblediscover.carelbleobjects.IBrivotecDeviceOperation;
import com.brivotec.carelbtlesdk.encryption.ENYUtils;
import com.brivotec.carelbtlesdk.utils.BrivotecDeviceAccess;
import com.brivotec.carelbtlesdk.utils.Utils;

import java.io.File;
import java.util.BitSet;

import org.apache.commons.lang3.ArrayUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Runs on an AsyncTask worker thread and always returns null, so outcomes reach the caller only
 * through the listener's setReadLogTaskResponse.
 */
public class ReadLogTask extends AsyncTask<Void, Void, Void> {
    //region variables

    public static final boolean LOG_DEBUG = false;
    private static final String TAG = ReadLogTask.class.getSimpleName();
    private static String SPNAME = TAG;
    /**
     * Per-log memory of the previous read, using the keys PLOG_ID_<id>, PLOG_START_<id> and
     * PLOG_LAST_<id>; it stays null if the constructor's JSON text fails to parse, and then
     * lookups return an untouched LogInfo and stores do nothing.
     */
    private JSONObject LastPeriodicLogInfoJson = null;

    private BrivotecBLEStatusListener brivotecBLEStatusListener;
    private BrivotecDeviceAccess brivotecDeviceAccess;
    /**
     * Chosen in doInBackground from the device type; it formats headers into entries, decodes
     * event logs and turns periodic rows into entries.
     */
    private IBrivotecDeviceOperation decoder;

    /**
     * When periodic_log or event_log is false, that kind's data is not read, but its header is
     * still parsed so the offset moves past it; full forces a complete periodic dump whatever
     * timestamps are stored.
     */
    private boolean periodic_log = false;
    private boolean event_log = false;
    private boolean full = false;
    //endregion

    //region constructor
    public ReadLogTask(BrivotecBLEStatusListener brivotecBLEStatusListener, BrivotecDeviceAccess brivotecDeviceAccess, boolean periodic_log, boolean event_log, boolean full, String json) {
        this.brivotecBLEStatusListener = brivotecBLEStatusListener;
        this.brivotecDeviceAccess = brivotecDeviceAccess;
        this.periodic_log = periodic_log;
        this.event_log = event_log;
        this.full = full;

        // An empty or null string starts with an empty memory, so every periodic log is dumped in
        // full the first time it is seen.
        try {
            if(TextUtils.isEmpty(json)) {
                LastPeriodicLogInfoJson = new JSONObject();
            }else{
                LastPeriodicLogInfoJson = new JSONObject(json);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //endregion

    //region methods

    @Override
    protected Void doInBackground(Void... voids) {


        // Without a listener there is nowhere to report, so the task ends without any response.
        if (brivotecBLEStatusListener == null) return null;

        long start = System.currentTimeMillis();
        try {
            // A first value of 1073 from getDeviceInfo ends the task with a failure response and
            // the "Unable to identify controller" message; an InterruptedException here ends it
            // with no response at all.
            if ((Integer) brivotecBLEStatusListener.getDevice().getDeviceInfo().first == 1073) {
                brivotecBLEStatusListener.clearLog();
                brivotecBLEStatusListener.updateLog("Unable to identify controller\n");
                long stop = System.currentTimeMillis();
                brivotecBLEStatusListener.setReadLogTaskResponse(false, start, stop, null, null);
                return null;
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
            return null;
        }

        // Device types 0 and 1 get the two PJEZ decoders, and 2 or 3 get the IJM decoder; any
        // other value leaves decoder null.
        if (brivotecDeviceAccess.getDeviceType() == 0) {
            decoder = new BrivotecPJEZ();
        } else if (brivotecDeviceAccess.getDeviceType() == 1) {
            decoder = new BrivotecPJEZSmall();
        } else if(brivotecDeviceAccess.getDeviceType() == 2 || brivotecDeviceAccess.getDeviceType() == 3) {
            decoder = new BrivotecIJM();
        }

        if (decoder == null) {
            brivotecBLEStatusListener.clearLog();
            brivotecBLEStatusListener.updateLog("Unsupported controller\n");
            long stop = System.currentTimeMillis();
            brivotecBLEStatusListener.setReadLogTaskResponse(false, start, stop, null, null);
            return null;
        }

        // Reading starts in Modbus file 1000 at offset 0, or at offset 40 when the device reports
        // compression; the pair is advanced after every log.
        boolean compression_enabled = false;
        int mod_file_offset = 0;
        int mod_file_idx = 1000;


        // Top-level result: MAC and LogCount are set below, UID is set by the dump methods (the
        // last periodic log dumped wins), and Log holds one object per pass.
        JSONObject JSON = new JSONObject();


        // isReadLog is checked here and again before every log, so clearing it mid-read ends the
        // loop and the logs collected so far are still considered for saving.
        if (!brivotecBLEStatusListener.isReadLog()) {
            long stop = System.currentTimeMillis();
            brivotecBLEStatusListener.setReadLogTaskResponse(false, start, stop, null, null);
            return null;
        }

        try {
            if (brivotecBLEStatusListener.getDevice().getStatus() != BluetoothGatt.STATE_CONNECTED) {
                brivotecBLEStatusListener.onProgressUpdate(true, "Device Not Connected!");
                Log.e(TAG, "Device Not Connected!");
            }

            //check compression support
            Pair loCompression = brivotecBLEStatusListener.getDevice().checkCompressionHeader(brivotecBLEStatusListener, 5000);

            // 900 is the success result of a device operation
            if ((Integer) loCompression.first == 900) {

                // The cast relies on the second value being a Boolean whenever the first is 900.
                compression_enabled = (Boolean) loCompression.second;

                if (compression_enabled) {
                    mod_file_offset = 40;
                }
            }

            // The log count is read at the current offset, so with compression it comes from
            // offset 40.
            Pair loLogNumber = brivotecBLEStatusListener.getDevice().getLogNumber(brivotecBLEStatusListener, mod_file_offset, 5000);

            // A result other than 900 from the count read, or a null count, ends with a failure
            // response.
            if ((Integer) loLogNumber.first == 900) {
                try {
                    JSON.put("MAC", "" + brivotecBLEStatusListener.getDevice().getAddress());
                    JSON.put("LogCount", loLogNumber.second);
                }catch (Exception e) {
                    e.printStackTrace();
                }
                if (loLogNumber.second != null) {

                    JSONArray JSONLOG = new JSONArray();

                    int mod_file_offset_inc = 16;


                    // The first log header starts 16 bytes past the count, at offset 16 without
                    // compression or 56 with it.
                    mod_file_offset += mod_file_offset_inc;


                    // One pass per log; a dropped connection, a failed common header read or a
                    // header with an invalid size stops the loop early.
                    for (int r = 0; r < (Integer) loLogNumber.second && brivotecBLEStatusListener.isReadLog(); r++) {
                        if (brivotecBLEStatusListener.getDevice().getStatus() != BluetoothGatt.STATE_CONNECTED) {
                            brivotecBLEStatusListener.onProgressUpdate(true, "Device Not Connected!");
                            break;
                        }

                        JSONObject JSONLogObj = new JSONObject();

                        // The common header gives only the log type at the current position; the
                        // specific header is then read again at the same offset.
                        Pair loCommon = brivotecBLEStatusListener.getDevice().getCommonLogHeader(brivotecBLEStatusListener, mod_file_idx, mod_file_offset, 5000);

                        if ((Integer) loCommon.first != 900) {
                            break;
                        }

                        // A header of any type other than 0 or 1 adds an empty object to the list
                        // and leaves the offset where it was.
                        BrivotecBLELogHeader commonHeader = (BrivotecBLELogHeader) loCommon.second;

                        // type 0: periodic log
                        if (commonHeader != null && commonHeader.getType() == 0) {

                            JSONArray periodicLog = new JSONArray();

                            // If this read fails, the pass still adds its (empty) entry and the
                            // offset does not move.
                            Pair loPeriodic = brivotecBLEStatusListener.getDevice().getPeriodicLogHeader(brivotecBLEStatusListener, mod_file_idx, mod_file_offset, 5000);

                            if ((Integer) loPeriodic.first == 900) {

                                BrivotecBLELogHeader periodicHeader = (BrivotecBLELogHeader) loPeriodic.second;

                                // isValidLogSize rejects negative values and sizes that would
                                // overflow an int, because these values are multiplied and added
                                // to the offset below.
                                if (periodicHeader == null || !isValidLogSize(periodicHeader.getSamples_count(), periodicHeader.getSample_length(), 0)) {
                                    break;
                                }

                                // one power on bit per sample, followed by the samples
                                int multiplePowerONLogByte = ((periodicHeader.getSamples_count()) / Byte.SIZE) + (periodicHeader.getSamples_count() % Byte.SIZE != 0 ? 1 : 0);
                                // With 20 samples the power-on bitmap above takes 20/8 = 2 bytes
                                // plus 1 for the remaining 4 bits, so 3 bytes; with 10 samples of
                                // 6 bytes the data length here is 60.
                                int tmpPerioLogfLength = (periodicHeader.getSamples_count() * periodicHeader.getSample_length());
                                try {

                                    // Header fields go into the entry even when periodic data is
                                    // not requested.
                                    decoder.setBrivotecBLELogHeaderJson(JSONLogObj, periodicHeader);

                                    JSONLogObj.put("Size", tmpPerioLogfLength);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }


                                if (periodic_log) {
                                    // periodic log data starts 48 bytes after the header start
                                    Pair loPowerOn = brivotecBLEStatusListener.getDevice().getPartialLogFile(brivotecBLEStatusListener, mod_file_idx, mod_file_offset + 48, multiplePowerONLogByte, 5000);
                                    if ((Integer) loPowerOn.first == 900) {
                                        // BitSet.valueOf takes bits low-order first within each
                                        // byte, so bit i of the set is bit i%8 of byte i/8, one
                                        // bit per sample.
                                        BitSet bs = BitSet.valueOf(ArrayUtils.toPrimitive(((BrivotecBLELog) loPowerOn.second).getLog()));

                                        try {
                                            JSONLogObj.put("PowerOnSize", multiplePowerONLogByte);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        // logId comes back -1 when no PLOG_ID key exists for this
                                        // log id.
                                        LogInfo JSONLastPeriodicLogInfo = getJSONLastPeriodicLogInfo(periodicHeader.getLog_id());

                                        // With no stored id or with full set, all rows are read;
                                        // with a different start timestamp, all rows; with the
                                        // same start but a new last timestamp, only the newer
                                        // rows; with both equal, nothing, leaving Data empty.
                                        if(JSONLastPeriodicLogInfo.logId != -1 && !full) {
                                            if (JSONLastPeriodicLogInfo.start != periodicHeader.getUtc_start_log_timestamp()) {
                                                getFullPeriodicLogDump(JSON, periodicLog, mod_file_offset, mod_file_idx, periodicHeader, bs);
                                            }
                                            else if(JSONLastPeriodicLogInfo.last != periodicHeader.getUtc_last_log_timestamp()) {
                                                getPartialPeriodicLogDump(JSON, periodicLog, mod_file_offset, mod_file_idx, periodicHeader, bs, JSONLastPeriodicLogInfo.last);
                                            }
                                        }else{
                                            getFullPeriodicLogDump(JSON, periodicLog, mod_file_offset, mod_file_idx, periodicHeader, bs);
                                        }
                                    }
                                }

                                try {
                                    JSONLogObj.put("Data", periodicLog);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }


                                // The offset moves past the 48-byte header area, the bitmap and
                                // the samples whether or not data was read; offset 16 with 3
                                // bitmap bytes and 60 data bytes becomes 127.
                                mod_file_offset += 48 + multiplePowerONLogByte + tmpPerioLogfLength;

                                // Offsets of 20000 or more carry into later Modbus files, so each
                                // read is addressed within one file.
                                Pair<Integer, Integer> loOffsetCalc = calcNextModbusFile(mod_file_idx, mod_file_offset);

                                mod_file_offset = loOffsetCalc.second;
                                mod_file_idx = loOffsetCalc.first;
                            }
                        }

                        // type 1: event log
                        if (commonHeader != null && commonHeader.getType() == 1) {

                            Pair loEvent = brivotecBLEStatusListener.getDevice().getEventLogHeader(brivotecBLEStatusListener, mod_file_idx, mod_file_offset, 5000);

                            if ((Integer) loEvent.first == 900) {

                                BrivotecBLELogHeader eventHeader = (BrivotecBLELogHeader) loEvent.second;

                                if (eventHeader == null || !isValidLogSize(eventHeader.getSamples_count(), eventHeader.getSample_length(), 4)) {
                                    break;
                                }

                                // Each event sample carries 4 bytes beyond its sample length; 10
                                // samples of 6 bytes give 60 + 40 = 100.
                                int miEventLogSize = (eventHeader.getSamples_count() * eventHeader.getSample_length()) + (eventHeader.getSamples_count() * 4);

                                if(event_log) {
                                    try {
                                        decoder.setBrivotecBLELogEventHeaderJson(JSONLogObj, eventHeader);
                                        JSONLogObj.put("Size", miEventLogSize);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    // An empty event log skips the data read, but its header is
                                    // still counted in the offset below.
                                    if (miEventLogSize != 0) {
                                        // event log data starts 36 bytes after the header start
                                        Pair loEventLog = brivotecBLEStatusListener.getDevice().getPartialLogFile(brivotecBLEStatusListener, mod_file_idx, mod_file_offset + 36, miEventLogSize, 5000);
                                        if ((Integer) loEventLog.first == 900) {

                                            try {
                                                // The decoded events are stored under the key C.
                                                JSONLogObj.put("C", decoder.decodeEventLog(eventHeader, (BrivotecBLELog) loEventLog.second));
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                }

                                // The 36-byte header and the data are skipped even when event_log
                                // is false, which keeps later headers aligned.
                                mod_file_offset += 36 + miEventLogSize;

                                Pair<Integer, Integer> loOffsetCalc = calcNextModbusFile(mod_file_idx, mod_file_offset);

                                mod_file_offset = loOffsetCalc.second;
                                mod_file_idx = loOffsetCalc.first;

                            }
                        }

                        // Each pass adds exactly one object, even if it stayed empty.
                        JSONLOG.put(JSONLogObj);

                    }

                    // The file is written only when the device is still connected and at least one
                    // entry exists; no entries means failure, while a disconnect or a failed write
                    // falls through to the final failure response.
                    try {
                        if (brivotecBLEStatusListener.getDevice().getStatus() == BluetoothGatt.STATE_CONNECTED) {
                            if (JSONLOG.length() > 0) {
                                JSON.put("Log", JSONLOG);

                                // The name carries the current time in milliseconds, as
                                // Brivotec_<millis>.json, under the app's external files
                                // directory.
                                String fileName = brivotecBLEStatusListener.getContext().getExternalFilesDir(null) + File.separator + "Brivotec_" + System.currentTimeMillis() + ".json";

                                // The whole document is passed through ENYUtils.enc with the
                                // context before writing; WriteString returning false skips the
                                // success response.
                                if (Utils.WriteString(fileName, new ENYUtils().enc(brivotecBLEStatusListener.getContext(), JSON.toString()))) {

                                    try {
                                        // The updated timestamp memory is returned as text, the
                                        // same form the constructor parses.
                                        if (LastPeriodicLogInfoJson != null) {
                                            long stop = System.currentTimeMillis();
                                            brivotecBLEStatusListener.setReadLogTaskResponse(true, start, stop, fileName, LastPeriodicLogInfoJson.toString());

                                        } else {
                                            long stop = System.currentTimeMillis();
                                            brivotecBLEStatusListener.setReadLogTaskResponse(true, start, stop, fileName, null);
                                        }
                                        return null;

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            } else {
                                long stop = System.currentTimeMillis();
                                brivotecBLEStatusListener.setReadLogTaskResponse(false, start, stop, null, null);
                                return null;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        long stop = System.currentTimeMillis();
                        brivotecBLEStatusListener.setReadLogTaskResponse(false, start, stop, null, null);
                        return null;
                    }

                } else {
                    long stop = System.currentTimeMillis();
                    brivotecBLEStatusListener.setReadLogTaskResponse(false, start, stop, null, null);
                    return null;
                }

            } else {
                long stop = System.currentTimeMillis();
                brivotecBLEStatusListener.setReadLogTaskResponse(false, start, stop, null, null);
                return null;
            }

        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // Reached after an interruption, a disconnect at save time, a failed write, or an
        // exception during the success report.
        long stop = System.currentTimeMillis();
        brivotecBLEStatusListener.setReadLogTaskResponse(false, start, stop, null, null);
        return null;
    }


    /**
     * Dumps every stored row of one periodic log into periodicLog, sets the top-level UID from the
     * header's CUID, and records the log's timestamps.
     */
    private void getFullPeriodicLogDump(JSONObject JSON, JSONArray periodicLog, int mod_file_offset, int mod_file_idx, BrivotecBLELogHeader brivotecBLELogHeader, BitSet bs) throws InterruptedException {
        int multiplePowerONLogByte = 0;
        PeriodicLogTable book;
        Byte[] rows;

        //power on bitmap size and samples size
        int fileSize = ((brivotecBLELogHeader.getSamples_count()) / Byte.SIZE) + (brivotecBLELogHeader.getSamples_count() % Byte.SIZE != 0 ? 1 : 0);
        // periodLogfields is the data length; when it is zero no table is built and only the
        // timestamps are stored.
        int periodLogfields = (brivotecBLELogHeader.getSamples_count() * brivotecBLELogHeader.getSample_length());

        multiplePowerONLogByte = fileSize;

        try {
            JSON.put("UID", BrivotecBLEUtils.longToHex(brivotecBLELogHeader.getCUID()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        if(periodLogfields!=0) {
            //Instanziate the PeriodicLogTable Class
            book = new PeriodicLogTable(brivotecBLEStatusListener.getDevice(), brivotecBLELogHeader, bs, mod_file_idx, mod_file_offset + 48 + multiplePowerONLogByte);

            // The table was given the data start: the header offset plus the 48-byte header area
            // plus the power-on bitmap.
            int totalLinesNumber = 0;

            // A full buffer, with current samples equal to capacity, holds samples_count rows;
            // otherwise rows up to last_sample_index are filled, so index 49 gives 50 rows.
            if (brivotecBLELogHeader.getSamples_count() == brivotecBLELogHeader.getCurrent_samples()) {
                totalLinesNumber = brivotecBLELogHeader.getSamples_count();
            } else {
                totalLinesNumber = brivotecBLELogHeader.getLast_sample_index() + 1;
            }

            // Clamping keeps the count between 0 and samples_count even if the header's index is
            // out of range.
            totalLinesNumber = Math.max(0, Math.min(totalLinesNumber, brivotecBLELogHeader.getSamples_count()));

            // Rows are read from index 0 up to the count, and extractCSV decodes that same range
            // together with the power-on bits.
            rows = book.dumpRows(brivotecBLEStatusListener, 0, totalLinesNumber);

            decoder.extractCSV(brivotecBLEStatusListener, periodicLog, brivotecBLELogHeader, bs, rows, 0, totalLinesNumber);

            // Timestamps are stored only after extraction, so an InterruptedException inside
            // dumpRows leaves the previous memory in place.
            storeJSONLastPeriodicLogInfo(brivotecBLELogHeader.getLog_id(), brivotecBLELogHeader.getUtc_start_log_timestamp(), brivotecBLELogHeader.getUtc_last_log_timestamp());
        }else{
            storeJSONLastPeriodicLogInfo(brivotecBLELogHeader.getLog_id(), brivotecBLELogHeader.getUtc_start_log_timestamp(), brivotecBLELogHeader.getUtc_last_log_timestamp());
        }
    }

    /**
     * Reads only the rows added since the stored last timestamp, falling back to a full dump when
     * the sample time or the computed range is out of bounds.
     */
    private void getPartialPeriodicLogDump(JSONObject JSON, JSONArray periodicLog, int mod_file_offset, int mod_file_idx, BrivotecBLELogHeader brivotecBLELogHeader, BitSet bs, int last) throws InterruptedException {
        int multiplePowerONLogByte = 0;
        PeriodicLogTable book;
        Byte[] rows;

        //power on bitmap size
        int fileSize = ((brivotecBLELogHeader.getSamples_count()) / Byte.SIZE) + (brivotecBLELogHeader.getSamples_count() % Byte.SIZE != 0 ? 1 : 0);

        multiplePowerONLogByte = fileSize;

        // A sample time of zero or less would break the division below, so such headers get a full
        // dump.
        int sampleTime = brivotecBLELogHeader.getSample_time();
        if (sampleTime <= 0) {
            getFullPeriodicLogDump(JSON, periodicLog, mod_file_offset, mod_file_idx, brivotecBLELogHeader, bs);
            return;
        }

        // samples added since the last stored timestamp
        int sampleCorrection = ((brivotecBLELogHeader.getUtc_last_log_timestamp() - last) / sampleTime);

        // With a last timestamp of 1000, a stored one of 700 and 60 per sample, the correction
        // above is 300/60 = 5 new rows; integer division drops any partial interval.
        int availableLines = 0;

        // Same rule as the full dump: a full buffer gives samples_count rows, otherwise
        // last_sample_index + 1.
        if (brivotecBLELogHeader.getSamples_count() == brivotecBLELogHeader.getCurrent_samples()) {
            availableLines = brivotecBLELogHeader.getSamples_count();
        } else {
            availableLines = brivotecBLELogHeader.getLast_sample_index() + 1;
        }

        // A negative or too large line count, a negative correction, or more new rows than
        // available ones leads to a full dump instead.
        if (availableLines < 0 || availableLines > brivotecBLELogHeader.getSamples_count() || sampleCorrection < 0 || sampleCorrection > availableLines) {
            getFullPeriodicLogDump(JSON, periodicLog, mod_file_offset, mod_file_idx, brivotecBLELogHeader, bs);
            return;
        }

        //Instanziate the PeriodicLogTable Class
        book = new PeriodicLogTable(brivotecBLEStatusListener.getDevice(), brivotecBLELogHeader, bs, mod_file_idx, mod_file_offset + 48 + multiplePowerONLogByte);

        // The newest rows sit at the end of the available range, so 50 available rows and 5 new
        // ones give rows 45 up to 50.
        int totalLinesNumberStart = availableLines - sampleCorrection;


        rows = book.dumpRows(brivotecBLEStatusListener, totalLinesNumberStart, totalLinesNumberStart + sampleCorrection);

        try {
            JSON.put("UID", BrivotecBLEUtils.longToHex(brivotecBLELogHeader.getCUID()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        decoder.extractCSV(brivotecBLEStatusListener, periodicLog, brivotecBLELogHeader, bs, rows, totalLinesNumberStart, (totalLinesNumberStart + sampleCorrection));

        // Storing the new last timestamp makes the next run's partial dump start from here.
        storeJSONLastPeriodicLogInfo(brivotecBLELogHeader.getLog_id(), brivotecBLELogHeader.getUtc_start_log_timestamp(), brivotecBLELogHeader.getUtc_last_log_timestamp());
    }

    /**
     * Checks, in long arithmetic, that count * length plus count * extra still fits in an int
     * after adding the 48-byte header; 100 samples of 10 bytes with extra 4 give 1400, which is
     * accepted, and a negative count or length returns false.
     */
    private static boolean isValidLogSize(int count, int length, int extra) {
        if (count < 0 || length < 0) {
            return false;
        }
        return (long) count * length + (long) count * extra <= Integer.MAX_VALUE - 48;
    }

    /**
     * Splits an offset into a file index and an offset inside a 20000-byte file: index 1000 with
     * offset 20100 gives 1001 and 100, offset 45000 gives 1002 and 5000, and smaller offsets stay
     * unchanged.
     */
    private Pair<Integer, Integer> calcNextModbusFile(int mod_file_idx, int mod_file_offset) {

        /*
        * Modbus files are 20000 bytes (0x4E20) long.
        */
        int newOffset = mod_file_offset % 20000;
        int newFileId = mod_file_idx + (mod_file_offset / 20000);

        return new Pair<Integer, Integer>(newFileId, newOffset);
    }

    /**
     * Missing keys fall back to -1 for the id and 0 for both timestamps, so a log not seen before
     * reports logId -1.
     */
    private LogInfo getJSONLastPeriodicLogInfo(int logId) {
        LogInfo info = new LogInfo();
        try {
            if (LastPeriodicLogInfoJson != null) {
                info.logId = LastPeriodicLogInfoJson.optInt("PLOG_ID_" + logId, -1);
                info.start = LastPeriodicLogInfoJson.optInt("PLOG_START_" + logId, 0);
                info.last = LastPeriodicLogInfoJson.optInt("PLOG_LAST_" + logId, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return info;
    }


    /**
     * Writes all three keys for the log id together, so a later lookup sees a matching id, start
     * and last.
     */
    private void storeJSONLastPeriodicLogInfo(int logId, int start, int last) {
        try {
            if (LastPeriodicLogInfoJson != null) {
                LastPeriodicLogInfoJson.put("PLOG_ID_" + logId, logId);
                LastPeriodicLogInfoJson.put("PLOG_START_" + logId, start);
                LastPeriodicLogInfoJson.put("PLOG_LAST_" + logId, last);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes all three keys for one log id, so its next lookup gives logId -1 and leads to a full
     * dump.
     */
    private void deleteJSONPeriodicLogInfo(int logId) {
        if (LastPeriodicLogInfoJson != null) {
            LastPeriodicLogInfoJson.remove("PLOG_ID_" + logId);
            LastPeriodicLogInfoJson.remove("PLOG_START_" + logId);
            LastPeriodicLogInfoJson.remove("PLOG_LAST_" + logId);
        }
    }

    //endregion
}
