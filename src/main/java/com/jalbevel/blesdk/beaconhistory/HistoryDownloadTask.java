/*
 * Downloads a beacon's stored history over a connected GATT link through a fixed sequence of
 * blocking SyncGatt reads and writes, then gathers the records that arrive as notifications.
 * downloadData reads the device clock and the record count, and can also run a timestamp search.
 * It then positions the device's read cursor, enables notifications and requests a number of
 * records. onCharacteristicChanged parses each data notification into a HistoryItem and appends it
 * to the shared list. downloadData polls that list until it holds the requested count or no record
 * has arrived for ten seconds, and reports the outcome through the Callback.
 */
package com.jalbevel.blesdk.beaconhistory;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;

import com.jalbevel.blesdk.utils.DeviceFrame;
import com.jalbevel.blesdk.utils.SyncGatt;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.UUID;

public class HistoryDownloadTask implements DownloadTask {

    //region UUIDs
    private static final UUID HIST_SERVICE_UUID = UUID.fromString("00001623-1212-efde-1623-785feabcd127");
    private static final UUID CFG_SERVICE_UUID = UUID.fromString("00001523-1212-efde-1523-785feabcd127");
    private static final UUID TIME_CHAR_UUID = UUID.fromString("00001528-1212-efde-1523-785feabcd127");
    private static final UUID TOTAL_CHAR_UUID = UUID.fromString("00001624-1212-efde-1623-785feabcd127");
    private static final UUID CURRENT_CHAR_UUID = UUID.fromString("00001625-1212-efde-1623-785feabcd127");
    private static final UUID DATA_CHAR_UUID = UUID.fromString("00001626-1212-efde-1623-785feabcd127");
    private static final UUID SEQREAD_CHAR_UUID = UUID.fromString("00001628-1212-efde-1623-785feabcd127");
    private static final UUID READFLAG_CHAR_UUID = UUID.fromString("00001629-1212-efde-1623-785feabcd127");
    private static final UUID SEARCH_CHAR_UUID = UUID.fromString("0000162A-1212-efde-1623-785feabcd127");
    private static final UUID CONFIG_DESCRIPTOR = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    //endregion
    private final ArrayList<HistoryItem> history;
    /**
     * Time of the latest data notification; the wait loop measures its timeout from here, so the
     * ten-second limit applies to each gap between records, not to the whole download.
     */
    private long lastReceiveMillis;
    /**
     * Offset that turns device time into wall-clock time: wall ms = timeDiff + device seconds ×
     * 1000, as HistoryItem applies it.
     */
    private long timeDiff;
    private Callback callback;
    /**
     * Kept as a field so onCharacteristicChanged can recognise data notifications by reference.
     */
    private BluetoothGattCharacteristic dataChar;
    private Long startTimestamp;
    private Integer maxRecords;
    private DeviceFrame frame;
    /**
     * Number of records the loop waits for: set to the total, then replaced by the search result,
     * then capped by maxRecords.
     */
    private int toLoad;

    HistoryDownloadTask(DeviceFrame dev, Integer maxRecords, Long startTimestamp, Callback callback) {
        this.lastReceiveMillis = 0;
        this.history = new ArrayList<>();
        this.startTimestamp = startTimestamp;
        this.maxRecords = maxRecords;
        this.callback = callback;
        this.frame = dev;
    }

    @Override
    public void downloadData(SyncGatt gatt) throws Exception {
        BluetoothGattService histService = gatt.getGatt().getService(HIST_SERVICE_UUID);
        BluetoothGattService cfgService = gatt.getGatt().getService(CFG_SERVICE_UUID);
        if (histService == null || cfgService == null) throw new SyncGatt.Exception("Service not found", null);

        BluetoothGattCharacteristic timeChar = cfgService.getCharacteristic(TIME_CHAR_UUID);
        BluetoothGattCharacteristic totalChar = histService.getCharacteristic(TOTAL_CHAR_UUID);
        BluetoothGattCharacteristic currentChar = histService.getCharacteristic(CURRENT_CHAR_UUID);
        dataChar = histService.getCharacteristic(DATA_CHAR_UUID);
        BluetoothGattCharacteristic seqreadChar = histService.getCharacteristic(SEQREAD_CHAR_UUID);
        BluetoothGattCharacteristic readFlagChar = histService.getCharacteristic(READFLAG_CHAR_UUID);
        BluetoothGattCharacteristic searchChar = histService.getCharacteristic(SEARCH_CHAR_UUID);
        if (timeChar == null || totalChar == null || currentChar == null || dataChar == null || seqreadChar == null || readFlagChar == null || searchChar == null)
            throw new SyncGatt.Exception("Characteristic not found", null);

        //Read device time (first 8 bytes) and derive timeDiff from it
        updateState("Reading time");
        gatt.readCharacteristic(timeChar);
        ByteBuffer tmpBuffer = ByteBuffer.wrap(timeChar.getValue()).order(ByteOrder.LITTLE_ENDIAN);
        // Example: a phone clock of 1,000,000 ms and a device value of 400,000 give a timeDiff of
        // 600,000.
        timeDiff = System.currentTimeMillis() - tmpBuffer.getLong();
        tmpBuffer.getLong();

        //Write type (0)
        updateState("Writing type");
        byte[] val = new byte[2];
        val[0] = 0;
        val[0] = 0;
        totalChar.setValue(val);
        gatt.writeCharacteristic(totalChar);

        //Read total
        updateState("Reading total");
        gatt.readCharacteristic(totalChar);
        short total = ByteBuffer.wrap(totalChar.getValue()).order(ByteOrder.LITTLE_ENDIAN).getShort();
        // An empty history ends the task with an exception before any callback other than log
        // messages.
        if (total == 0) throw new SyncGatt.Exception("Beacon history is empty", null);
        updateState("Total " + total + " values");
        toLoad = total;

        if (startTimestamp != null) {
            updateState("Searching for provided timestamp");
            // Converts the wall-clock start back to device seconds; a start earlier than timeDiff
            // becomes 0 instead of a negative value. Example: startTimestamp 700,000 with timeDiff
            // 600,000 writes 100.
            searchChar.setValue(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(startTimestamp < timeDiff ? 0 : (int) ((startTimestamp - timeDiff) / 1000)).array());
            gatt.writeCharacteristic(searchChar);
            gatt.readCharacteristic(searchChar);
            // The value read back becomes the count to load and, below, the start point's distance
            // from the end of the history.
            toLoad = ByteBuffer.wrap(searchChar.getValue()).order(ByteOrder.LITTLE_ENDIAN).getInt();
            // With nothing to load, a single read of the data characteristic supplies the lastItem
            // that is passed along with the still-empty list.
            if (toLoad == 0) {
                //No records found
                gatt.readCharacteristic(dataChar);
                updateState("No records matching provided timestamp");
                callback.onDownloadComplete(history, new HistoryItem(frame, dataChar.getValue(), timeDiff));
                return;
            }

        }

        //Set current
        currentChar.setValue(ByteBuffer.allocate(2).order(ByteOrder.LITTLE_ENDIAN).putShort((short) (total - toLoad)).array());
        updateState("Setting start element");
        // The cursor sits toLoad records before the end; for example, total 500 and a search
        // result of 120 put it at 380. It is written before the maxRecords cap, so a cap shortens
        // the run from this index rather than moving it.
        gatt.writeCharacteristic(currentChar);

        //Subscribe to data ntfs
        updateState("Subscribing for data notifications");
        // Notifications are enabled on the device through the client configuration descriptor and
        // locally through setCharacteristicNotification, both before the request below, so the
        // records sent in reply reach onCharacteristicChanged.
        BluetoothGattDescriptor notification = dataChar.getDescriptor(CONFIG_DESCRIPTOR);
        notification.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        gatt.writeDescriptor(notification);
        gatt.getGatt().setCharacteristicNotification(dataChar, true);

        //Request n records
        if (maxRecords != null && maxRecords > 0) toLoad = Math.min(toLoad, maxRecords);
        // Example: toLoad 120 with maxRecords 50 requests 50; a null or non-positive maxRecords
        // leaves toLoad unchanged.
        updateState("Requesting " + toLoad + " history elements");
        seqreadChar.setValue(ByteBuffer.allocate(2).order(ByteOrder.LITTLE_ENDIAN).putShort((short) toLoad).array());
        gatt.writeCharacteristic(seqreadChar);

        //Wait for all data
        callback.onDownloadStarted();
        boolean timeout = false;
        lastReceiveMillis = System.currentTimeMillis();
        boolean is_done = false;
        // Polls every 500 ms. An interrupt ends the download with an exception, leaving the read
        // flag unchanged.
        while (!is_done) {
            synchronized (history) {
                is_done = history.size() >= toLoad;
            }

            updateState("Received " + history.size() + " of " + toLoad + " items");
            long passed = System.currentTimeMillis() - lastReceiveMillis;
            if (passed > 10 * 1000) {//Timeout
                timeout = true;
                break;
            }
            try {
                Thread.sleep(500);
            } catch (InterruptedException ignored) {
                throw new SyncGatt.Exception("History download interrupted", null);
            }
        }
        // On timeout, any partial list is still delivered through onDownloadComplete before the
        // exception; with no records, only the exception follows.
        if (timeout) {
            if (history.size() > 0)
                callback.onDownloadComplete(history, history.get(history.size() - 1));
            throw new SyncGatt.Exception("Read timeout", null);
        }

        //Clear read flag
        updateState("Clearing read flag");
        // Reached only after every requested record has arrived; timeouts and interrupts skip it.
        readFlagChar.setValue(new byte[]{1});
        gatt.writeCharacteristic(readFlagChar);

        updateState("Successfully received " + history.size() + " items!");
        callback.onDownloadComplete(history, history.get(history.size() - 1));

    }

    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        // Reference comparison; notifications for any other characteristic are ignored.
        if (characteristic == dataChar) {
            // Parsing relies on the timeDiff set at the start of downloadData.
            history.add(new HistoryItem(frame, dataChar.getValue(), timeDiff));
            callback.onDownloadProgress(history.size(), toLoad);
            lastReceiveMillis = System.currentTimeMillis();
        }
    }

    private void updateState(String str) {
        callback.onLogMessage(str);
    }

    /**
     * Call order: onLogMessage at each step, onDownloadStarted once after the request is written,
     * onDownloadProgress per record with received and requested counts, and then
     * onDownloadComplete with the list and its last item.
     */
    interface Callback {
        void onLogMessage(String str);

        void onDownloadProgress(int done, int overall);

        void onDownloadComplete(ArrayList<HistoryItem> history, HistoryItem lastItem);

        void onDownloadStarted();

    }
}
