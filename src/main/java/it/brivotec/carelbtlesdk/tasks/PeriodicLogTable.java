/*
 * Reads a device's periodic log out of fixed-size files and turns it into JSON rows. Rows are
 * stored as a ring of samples_count slots, each sample_length bytes, starting at base_offset in
 * file base_file; dividing an absolute offset by 20000 picks the file that holds a byte. dumpRows
 * fetches a span of rows in chronological order through dumpModbusMemory, which pulls 100-byte
 * chunks from the device. extractCSV then walks that buffer row by row, assigning timestamps from
 * the header and checking powerOnData to decide which rows carry data.
 */
package it.brivotec.carelbtlesdk.tasks;

import android.util.Log;
import android.util.Pair;

import it.brivotec.carelbtlesdk.carelblediscover.BrivotecBLEStatusListener;
import it.brivotec.carelbtlesdk.carelblediscover.carelbleobjects.BrivotecBLEDevice;
import it.brivotec.carelbtlesdk.carelblediscover.carelbleobjects.BrivotecBLELog;
import it.brivotec.carelbtlesdk.carelblediscover.carelbleobjects.BrivotecBLELogHeader;
import it.brivotec.carelbtlesdk.utils.BrivotecJsonUtils;

import java.util.BitSet;
import java.util.Locale;

import org.json.JSONArray;

public class PeriodicLogTable {
    private BrivotecBLEDevice device;
    private BrivotecBLELogHeader header;
    /**
     * Indexed by ring slot rather than by chronological row, as extractCSV reads it.
     */
    private BitSet powerOnData;
    private int base_file;
    private int base_offset;

    public PeriodicLogTable(BrivotecBLEDevice device, BrivotecBLELogHeader header, BitSet powerOnData, int base_file, int base_offset){
        this.device = device;
        this.header = header;
        this.powerOnData = powerOnData;
        this.base_file = base_file;
        this.base_offset = base_offset;
    }

    public int getAvailableRows(){
        return header.getCurrent_samples();
    }

    public Byte[] dumpRows(BrivotecBLEStatusListener brivotecBLEStatusListener, int rowOffset, int rowCount) throws InterruptedException {

        // rowCount acts as an exclusive end row, so the buffer holds rowCount - rowOffset rows. A
        // rowCount below rowOffset gives a negative size and throws NegativeArraySizeException.
        Byte [] memory = new Byte[(rowCount - rowOffset) * header.getSample_length()];

        // Equal counts mean the ring has wrapped, so the oldest row sits right after
        // last_sample_index.
        if (header.getCurrent_samples() == header.getSamples_count()) {
            /*
             * Full logger / cyclic:
             * 1. dump from the oldest to end of logger memory (last)
             * 2. dump from start to last "read chunk" available
             */
            int mem_offset_base = (header.getLast_sample_index() + 1 + rowOffset) % header.getSamples_count();
            // Example: samples_count 10, last_sample_index 6, rowOffset 0 and sample_length 34
            // give slot 7, which is byte 238 when base_offset is 0. The first read then takes (10
            // - 7) * 34 = 102 bytes up to the end of the ring.
            int abs_offset = base_offset + mem_offset_base * header.getSample_length();
            // A byte offset splits into a file number, abs_offset / 20000, and a position,
            // abs_offset % 20000; for example, 20014 is byte 14 of base_file + 1.
            int aligned_offset = abs_offset % 20000;
            int pos = dumpModbusMemory(brivotecBLEStatusListener, memory, 0, base_file + abs_offset / 20000, aligned_offset,
                    (header.getSamples_count() - mem_offset_base) * header.getSample_length());

            // The second read restarts at the ring's first slot and continues into memory at pos.
            // In the example, rowCount 10 gives (6 + 1 + 10) % 10 = 7 slots, or 238 bytes, which
            // fills the 340-byte buffer.
            dumpModbusMemory(brivotecBLEStatusListener, memory, pos, base_file + base_offset / 20000, base_offset % 20000,
                    (header.getLast_sample_index() + 1 + rowCount) % header.getSamples_count() * header.getSample_length());
        }else{
            /*
             * dump from start to last "read chunk" available
             */
            int mem_offset_base = rowOffset;
            // Before wrapping, chronological row n is slot n, so one contiguous read fills the
            // whole buffer.
            int abs_offset = base_offset + mem_offset_base * header.getSample_length();
            int aligned_offset = abs_offset % 20000;
            dumpModbusMemory(brivotecBLEStatusListener, memory, 0, base_file + abs_offset / 20000, aligned_offset, memory.length);
        }
        return memory;
    }

    private int dumpModbusMemory(BrivotecBLEStatusListener brivotecBLEStatusListener,
                                 Byte [] memory, int mem_offset, int file, int file_offset,
                                 int bytes_to_read) throws InterruptedException {

        // Each device request asks for at most 100 bytes; a chunk is shortened only when fewer
        // bytes remain to read or memory runs out.
        int chunk_size = 100;   //upload chunk size
        while (bytes_to_read > 0) {
            // if the device has disconnected return
            if (brivotecBLEStatusListener.getDevice().getStatus() != 2) {
                // A status other than 2 stops reading early, leaving the rest of memory null, and
                // the caller still gets the partial offset.
                Log.e("BRIVOTEC_BLE_DEMO", "Device Not Connected!");
                break;
            }

            if (bytes_to_read < chunk_size) chunk_size = bytes_to_read;

            // Reads chunk_size bytes at file_offset of file. Any outcome other than 900 aborts the
            // whole dump with InterruptedException.
            Pair<Integer, BrivotecBLELog> logSmall = device.getPartialLogFile(brivotecBLEStatusListener, file, file_offset, chunk_size, 5000);
            if(logSmall.first != 900)
                throw new InterruptedException();
            // Clamps the copy to the space left in memory. When the chunk exactly fills the
            // remaining space it is copied unchanged, and a zero remainder ends the loop.
            if (memory.length <= mem_offset + chunk_size) {
                chunk_size = memory.length - mem_offset;
                if (chunk_size == 0) {
                    Log.e("BRIVOTEC_BLE_DEMO", "arraycopy stop log : " + logSmall.second.getLog().length + " memory : " + memory.length + " mem_offset : " + mem_offset + " bytes_to_read : " + chunk_size);
                    break;
                } else {
                    Log.e("BRIVOTEC_BLE_DEMO", "arraycopy new log : " + logSmall.second.getLog().length + " memory : " + memory.length + " mem_offset : " + mem_offset + " bytes_to_read : " + chunk_size);
                }
            }
            // Copies only the first chunk_size bytes of the reply, so the reply must hold at least
            // that many.
            System.arraycopy(logSmall.second.getLog(), 0, memory, mem_offset, chunk_size);

            mem_offset += chunk_size;
            bytes_to_read -= chunk_size;
            file_offset += chunk_size;
            // Reaching the end of a 20000-byte file moves the read on to the next file number.
            if (file_offset >= 20000) {   //wrapping around log file!
                file++;
                file_offset %= 2000;    // roll back the file address.
            }
        }
        // The returned offset lets dumpRows append its second read after the first.
        return mem_offset;
    }

    public Pair<Boolean, String> extractCSV(BrivotecBLEStatusListener brivotecBLEStatusListener, JSONArray elementsArray, Byte[] memory, int rowOffset, int rowCount){
        StringBuilder buffer = new StringBuilder();
        boolean dataFound = false;
        int mem_offset = 0;

        // Walks rows from rowOffset up to, but excluding, rowCount. memory is expected to begin at
        // rowOffset, which is how dumpRows produces it.
        while (rowOffset < rowCount) {
            // if the device has disconnected return
            if (brivotecBLEStatusListener.getDevice().getStatus() != 2) {
                Log.e("BRIVOTEC_BLE_DEMO", "Device Not Connected!");
                break;
            }
            int current_index = rowOffset;
            // Before wrapping, rows are spaced sample_time apart from the start timestamp; for
            // example, start 1000, sample_time 60 and row 3 give 1180.
            int current_timestamp = header.getUtc_start_log_timestamp() + rowOffset * header.getSample_time();

            if (header.getCurrent_samples() == header.getSamples_count()) {
                current_index = (header.getLast_sample_index() + 1 + rowOffset) % header.getSamples_count();
                // After wrapping, times count back from the last timestamp, so the newest row,
                // samples_count - 1, gets that timestamp exactly. For example, samples_count 10,
                // last 1000, sample_time 60 and row 0 give 1000 - 9 * 60 = 460.
                current_timestamp = header.getUtc_last_log_timestamp() - (header.getSamples_count() - rowOffset - 1) * header.getSample_time();
            }

            // Rows whose bit is clear get a JSON entry with no data instead of decoded bytes.
            if (!powerOnData.get(current_index)) {
                // power off: sample without data
                try {
                    elementsArray.put(BrivotecJsonUtils.getContentDataJson(current_timestamp, null, 0));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // power on append data
                try {
                    elementsArray.put(BrivotecJsonUtils.getContentDataJson(current_timestamp, memory, mem_offset));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The offset advances for every row, including rows without data and rows whose JSON
            // failed, which keeps it aligned with the buffer.
            mem_offset += header.getSample_length();
            rowOffset++;
            // True once any row is handled; it stays false when rowOffset >= rowCount at the start
            // or the device is already disconnected.
            dataFound = true;
        }
        return new Pair<>(dataFound, buffer.toString());
    }


    /**
     * Decodes 17 little-endian shorts from the 34 bytes at pos and formats them as one text row
     * that starts with a comma and ends with a newline.
     */
    private StringBuilder extractCSVrow(Byte[] memory, int pos) {
        StringBuilder csvRow = new StringBuilder();
        short value0 = LogUtils.decodeShort(memory, pos + 0);
        short value1 = LogUtils.decodeShort(memory, pos + 2);
        short value2 = LogUtils.decodeShort(memory, pos + 4);
        short value3 = LogUtils.decodeShort(memory, pos + 6);
        short value4 = LogUtils.decodeShort(memory, pos + 8);
        short value5 = LogUtils.decodeShort(memory, pos + 10);
        short value6 = LogUtils.decodeShort(memory, pos + 12);
        short value7 = LogUtils.decodeShort(memory, pos + 14);
        short value8 = LogUtils.decodeShort(memory, pos + 16);
        short value9 = LogUtils.decodeShort(memory, pos + 18);
        short value10 = LogUtils.decodeShort(memory, pos + 20);
        short value11 = LogUtils.decodeShort(memory, pos + 22);
        short value12 = LogUtils.decodeShort(memory, pos + 24);
        short value13 = LogUtils.decodeShort(memory, pos + 26);
        short value14 = LogUtils.decodeShort(memory, pos + 28);
        short value15 = LogUtils.decodeShort(memory, pos + 30);
        short value16 = LogUtils.decodeShort(memory, pos + 32);

        csvRow.append(String.format(Locale.US, ", %d,", value0));
        csvRow.append(String.format(Locale.US, " %d,", value1));
        csvRow.append(String.format(Locale.US, " %d,", value2));
        csvRow.append(String.format(Locale.US, " %d,", value3));
        csvRow.append(String.format(Locale.US, " %d,", value4));
        csvRow.append(String.format(Locale.US, " %d,", value5));
        csvRow.append(String.format(Locale.US, " %d,", value6));
        csvRow.append(String.format(Locale.US, " %d,", value7));
        csvRow.append(String.format(Locale.US, " %d,", value8));
        // Fields 9 and 10 are divided by ten and shown with one decimal, so a raw 235 becomes
        // 23.5.
        csvRow.append(String.format(Locale.US, " %.1f,", value9 / 10.0f));
        csvRow.append(String.format(Locale.US, " %.1f,", value10 / 10.0f));
        csvRow.append(String.format(Locale.US, " %d,", value11));
        csvRow.append(String.format(Locale.US, " %d,", value12));
        csvRow.append(String.format(Locale.US, " %d,", value13));
        csvRow.append(String.format(Locale.US, " %d,", value14));
        csvRow.append(String.format(Locale.US, " %d,", value15));
        csvRow.append(String.format(Locale.US, " %d\n", value16));
        return csvRow;

    }
}
