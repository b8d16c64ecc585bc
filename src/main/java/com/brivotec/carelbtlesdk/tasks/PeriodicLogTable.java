/*
 * Reads rows of a device's periodic log, which the header describes as a ring of fixed-length
 * samples laid out from base_file and base_offset across device files of 20000 bytes each.
 * dumpRows turns the requested row numbers into physical ring positions. It fetches one contiguous
 * range or, when the range wraps, two ranges in order into a single buffer. dumpModbusMemory
 * fetches each range from the device in chunks of at most 100 bytes, moving to the next file when
 * the offset passes 20000. Any reply other than 900, or any failure, ends the dump with
 * InterruptedException.
 */
package com.brivotec.carelbtlesdk.tasks;

import android.util.Log;
import android.util.Pair;

import com.brivotec.carelbtlesdk.carelblediscover.BrivotecBLEStatusListener;
import com.brivotec.carelbtlesdk.carelblediscover.carelbleobjects.BrivotecBLEDevice;
import com.brivotec.carelbtlesdk.carelblediscover.carelbleobjects.BrivotecBLELog;
import com.brivotec.carelbtlesdk.carelblediscover.carelbleobjects.BrivotecBLELogHeader;

import java.util.BitSet;

public class PeriodicLogTable {

    BitSet powerOnData;
    BrivotecBLELogHeader header;
    BrivotecBLEDevice device;
    int base_file;
    int base_offset;

    public PeriodicLogTable(BrivotecBLEDevice device, BrivotecBLELogHeader header, BitSet powerOnData, int base_file, int base_offset){
        this.device = device;
        this.header = header;
        this.powerOnData = powerOnData;
        this.base_file = base_file;
        this.base_offset = base_offset;
    }

    public int getAvailableRows() {
        return header.getCurrent_samples();
    }

    /**
     * startRow is inclusive and endRow exclusive, and the buffer holds exactly endRow - startRow
     * rows in their logical order.
     */
    public Byte[] dumpRows(BrivotecBLEStatusListener listener, int startRow, int endRow) throws InterruptedException{
        Byte[] memory = new Byte[(endRow - startRow) * header.getSample_length()];
        int total_offset;
        int file_offset;
        int file;
        int size_to_read;
        int mem_offset = 0;

        /* Calculating extreme of circular buffer */
        if (header.getCurrent_samples() == header.getSamples_count()){
            // In a full ring the oldest sample follows last_sample_index, so rows are counted from
            // there and wrapped; e.g. count 10, last index 6, rows 2..5 become 9 and 2.
            startRow = ( (header.getLast_sample_index() + 1)  + startRow) % header.getSamples_count();
            endRow = ( (header.getLast_sample_index() + 1)  + endRow) % header.getSamples_count();
        }

        /* Linear Buffer (from min to max) */
        if(endRow > startRow){
            total_offset = base_offset + (header.getSample_length() * startRow);
            // E.g. base_offset 100, sample length 12 and row 2000 give total 24100, which is file
            // base_file + 1 at offset 4100.
            file_offset = total_offset % 20000;
            mem_offset = 0 ;
            size_to_read = (endRow - startRow) * header.getSample_length();
            dumpModbusMemory(listener, memory, mem_offset, base_file + total_offset / 20000, file_offset, size_to_read);
        /* Circular Buffer: First part */
        } else {
            file = base_file;
            total_offset = base_offset + (header.getSample_length() * startRow);
            file_offset = total_offset % 20000;
            mem_offset = 0 ;
            // The first part runs from startRow to the physical end of the ring.
            size_to_read = (header.getSamples_count() - startRow) * header.getSample_length();
            // The returned offset places the second part right after the first in memory.
            mem_offset = dumpModbusMemory(listener, memory, mem_offset, file + total_offset / 20000, file_offset , size_to_read);

            /* Circular Buffer: Second part */
            file = base_file;
            total_offset = base_offset + (header.getSample_length() * 0);
            file_offset = total_offset % 20000;
            // The second part restarts at physical row 0 and reads up to endRow.
            size_to_read = (endRow) * header.getSample_length();
            mem_offset = dumpModbusMemory(listener, memory, mem_offset, file + total_offset / 20000, file_offset, size_to_read);
        }

        return memory;
    }

    /**
     * Copies size_to_read bytes, starting at file and file_offset, into memory from mem_offset,
     * and returns the offset just past the last byte written.
     */
    private int dumpModbusMemory(BrivotecBLEStatusListener listener, Byte[] memory, int mem_offset, int file, int file_offset, int size_to_read) throws InterruptedException {

        Pair<Integer, BrivotecBLELog> message;
        int bytes_to_read = 100;

        while(size_to_read > 0){

            try {
                // Checked before every chunk; an early return leaves the rest of memory as null
                // entries.
                if(listener.getDevice().getStatus() != 2) {
                    Log.e("BRIVOTEC_BLE_DEMO", "Device Not Connected!");
                    return mem_offset;
                }
                // Shrinks only the final chunk to the bytes that remain.
                if(size_to_read < bytes_to_read){
                    bytes_to_read = size_to_read;
                }
                message = device.getPartialLogFile(listener, file, file_offset, bytes_to_read,5000);

                // This is caught by the handler below, which logs the state and rethrows.
                if(message.first.intValue() != 900) throw new InterruptedException();

                System.arraycopy(message.second.getLog(), 0, memory, mem_offset, bytes_to_read);

                mem_offset += bytes_to_read;
                size_to_read -= bytes_to_read;
                file_offset += bytes_to_read;

                // Rolls over to the next file, keeping the remainder as the new offset.
                if (file_offset >= 20000){
                    file += 1;
                    file_offset = file_offset % 20000;
                }
            } catch (Exception e) {
                // Every exception, including one from the device read, is turned into an
                // InterruptedException after the counters are printed.
                System.out.println(String.format("bytes_to_read: %d, size_to_read:%d, memory_size:%d, mem_offset:%d", bytes_to_read, size_to_read, memory.length, mem_offset));
                System.out.println(String.format("current samples: %d, samples count:%d, sample_size:%d", header.getCurrent_samples(), header.getSamples_count(), header.getSample_length()));
                throw new InterruptedException();
            }
        }
        return mem_offset;
    }
}
