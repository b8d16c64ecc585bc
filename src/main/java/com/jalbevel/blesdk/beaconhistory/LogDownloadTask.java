/*
 * Reads the beacon's clock to derive a phone-to-device time offset. It then selects the log and
 * asks for its record count, optionally narrowing that count to the records after a given time.
 * Next it sets the start element, enables data notifications and requests sequential reads.
 * downloadData then polls until onCharacteristicChanged has collected enough records, or until ten
 * seconds pass with none arriving. The items list is the state shared between the two threads.
 * Every step is reported through Callback.onLogMessage.
 */
package com.jalbevel.blesdk.beaconhistory;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;

import com.jalbevel.blesdk.utils.SyncGatt;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.UUID;

/**
 * Downloads the beacon's event log over the history service, as HistoryDownloadTask downloads
 * the history: the record type written to the total characteristic selects the log (type 1)
 * instead of the history (type 0). One record arrives per data notification.
 */
public class LogDownloadTask implements DownloadTask {

    private static final UUID HIST_SERVICE_UUID = UUID.fromString("00001623-1212-efde-1623-785feabcd127");
    private static final UUID CFG_SERVICE_UUID = UUID.fromString("00001523-1212-efde-1523-785feabcd127");
    private static final UUID TIME_CHAR_UUID = UUID.fromString("00001528-1212-efde-1523-785feabcd127");
    private static final UUID TOTAL_CHAR_UUID = UUID.fromString("00001624-1212-efde-1623-785feabcd127");
    private static final UUID CURRENT_CHAR_UUID = UUID.fromString("00001625-1212-efde-1623-785feabcd127");
    private static final UUID DATA_CHAR_UUID = UUID.fromString("00001626-1212-efde-1623-785feabcd127");
    private static final UUID SEQREAD_CHAR_UUID = UUID.fromString("00001628-1212-efde-1623-785feabcd127");
    private static final UUID SEARCH_CHAR_UUID = UUID.fromString("0000162A-1212-efde-1623-785feabcd127");
    /**
     * The standard Client Characteristic Configuration descriptor; writing it turns notifications
     * on at the device.
     */
    private static final UUID CONFIG_DESCRIPTOR = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    /**
     * Written as the first byte of the total characteristic to choose which record set the later
     * reads refer to.
     */
    private static final byte LOG_TYPE = 1;

    /**
     * Filled on the notification thread and read by the polling loop; both synchronize on the list
     * itself.
     */
    private final ArrayList<LogItem> items = new ArrayList<>();
    private final Integer maxRecords;
    private final Long startTimestamp;
    private final Callback callback;
    private BluetoothGattCharacteristic dataChar;
    /**
     * Reset on every notification; the polling loop measures its ten-second timeout from this
     * value.
     */
    private long lastReceiveMillis;
    /**
     * Phone milliseconds minus the clock value read from the device; LogItem adds it to device
     * seconds × 1000 to get phone time.
     */
    private long timeDiff;
    /**
     * Number of records to wait for. It starts as the total and is then narrowed by the timestamp
     * search and by maxRecords.
     */
    private int toLoad;

    /**
     * A null maxRecords means no cap, and a null startTimestamp skips the search.
     */
    LogDownloadTask(Integer maxRecords, Long startTimestamp, Callback callback) {
        this.maxRecords = maxRecords;
        this.startTimestamp = startTimestamp;
        this.callback = callback;
    }

    @Override
    public void downloadData(SyncGatt gatt) throws Exception {
        BluetoothGattService histService = gatt.getGatt().getService(HIST_SERVICE_UUID);
        BluetoothGattService cfgService = gatt.getGatt().getService(CFG_SERVICE_UUID);
        // Fails before any write if either service is absent.
        if (histService == null || cfgService == null) throw new SyncGatt.Exception("Service not found", null);

        BluetoothGattCharacteristic timeChar = cfgService.getCharacteristic(TIME_CHAR_UUID);
        BluetoothGattCharacteristic totalChar = histService.getCharacteristic(TOTAL_CHAR_UUID);
        BluetoothGattCharacteristic currentChar = histService.getCharacteristic(CURRENT_CHAR_UUID);
        dataChar = histService.getCharacteristic(DATA_CHAR_UUID);
        BluetoothGattCharacteristic seqreadChar = histService.getCharacteristic(SEQREAD_CHAR_UUID);
        BluetoothGattCharacteristic searchChar = histService.getCharacteristic(SEARCH_CHAR_UUID);
        if (timeChar == null || totalChar == null || currentChar == null || dataChar == null || seqreadChar == null || searchChar == null)
            throw new SyncGatt.Exception("Characteristic not found", null);

        updateState("Reading time");
        gatt.readCharacteristic(timeChar);
        // For example, a phone time of 1,000,000 and a device value of 400,000 give a timeDiff of
        // 600,000.
        timeDiff = System.currentTimeMillis() - ByteBuffer.wrap(timeChar.getValue()).order(ByteOrder.LITTLE_ENDIAN).getLong();

        updateState("Writing type");
        totalChar.setValue(new byte[]{LOG_TYPE, 0});
        gatt.writeCharacteristic(totalChar);

        updateState("Reading total");
        gatt.readCharacteristic(totalChar);
        short total = ByteBuffer.wrap(totalChar.getValue()).order(ByteOrder.LITTLE_ENDIAN).getShort();
        // An empty log throws instead of completing with an empty list.
        if (total == 0) throw new SyncGatt.Exception("Beacon log is empty", null);
        updateState("Total " + total + " log records");
        toLoad = total;

        if (startTimestamp != null) {
            // phone-epoch milliseconds to device seconds, as in HistoryDownloadTask
            updateState("Searching for provided timestamp");
            // A start earlier than timeDiff is clamped to device second 0. For example, 700,000
            // with a timeDiff of 600,000 writes (700,000 − 600,000) / 1000 = 100.
            searchChar.setValue(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(startTimestamp < timeDiff ? 0 : (int) ((startTimestamp - timeDiff) / 1000)).array());
            gatt.writeCharacteristic(searchChar);
            gatt.readCharacteristic(searchChar);
            // The search reply replaces the total with the count of records from the found
            // position on.
            toLoad = ByteBuffer.wrap(searchChar.getValue()).order(ByteOrder.LITTLE_ENDIAN).getInt();
            if (toLoad == 0) {
                gatt.readCharacteristic(dataChar);
                updateState("No log records after provided timestamp");
                // Nothing is newer, so the list comes back empty and the current data value is
                // supplied as the last item.
                callback.onDownloadComplete(items, new LogItem(dataChar.getValue(), timeDiff));
                return;
            }
        }

        updateState("Setting start element");
        // Starts the reading that many records before the end. For example, a total of 50 and a
        // toLoad of 20 start at element 30.
        currentChar.setValue(ByteBuffer.allocate(2).order(ByteOrder.LITTLE_ENDIAN).putShort((short) (total - toLoad)).array());
        gatt.writeCharacteristic(currentChar);

        updateState("Subscribing for data notifications");
        BluetoothGattDescriptor notification = dataChar.getDescriptor(CONFIG_DESCRIPTOR);
        notification.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        // The descriptor write enables sending on the device and setCharacteristicNotification
        // enables local delivery. Both happen before the read request, so the first record is not
        // missed.
        gatt.writeDescriptor(notification);
        gatt.getGatt().setCharacteristicNotification(dataChar, true);

        // The cap applies after the start element is fixed. With a start of 30 and a cap of 5,
        // elements 30 to 34 are read, not the newest five.
        if (maxRecords != null && maxRecords > 0) toLoad = Math.min(toLoad, maxRecords);
        updateState("Requesting " + toLoad + " log records");
        seqreadChar.setValue(ByteBuffer.allocate(2).order(ByteOrder.LITTLE_ENDIAN).putShort((short) toLoad).array());
        // This write starts the stream of data notifications.
        gatt.writeCharacteristic(seqreadChar);

        callback.onDownloadStarted();
        lastReceiveMillis = System.currentTimeMillis();
        while (true) {
            synchronized (items) {
                if (items.size() >= toLoad) break;
            }
            updateState("Received " + items.size() + " of " + toLoad + " log records");
            // After ten seconds without a record, any partial list is still delivered through
            // onDownloadComplete before the exception is thrown.
            if (System.currentTimeMillis() - lastReceiveMillis > 10 * 1000) {
                if (items.size() > 0) callback.onDownloadComplete(items, items.get(items.size() - 1));
                throw new SyncGatt.Exception("Read timeout", null);
            }
            try {
                Thread.sleep(500);
            } catch (InterruptedException ignored) {
                // An interrupt ends the wait early. What has arrived so far is then completed, or
                // the method throws if nothing came.
                break;
            }
        }

        updateState("Successfully received " + items.size() + " log records!");
        if (items.isEmpty()) throw new SyncGatt.Exception("Log download interrupted", null);
        callback.onDownloadComplete(items, items.get(items.size() - 1));
    }

    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        // Compares by identity with the object found in downloadData, so notifications before that
        // point or from other characteristics are ignored.
        if (characteristic == dataChar) {
            synchronized (items) {
                items.add(new LogItem(dataChar.getValue(), timeDiff));
            }
            // Runs on the notification thread, so callers get progress calls from a different
            // thread than the other callbacks.
            callback.onDownloadProgress(items.size(), toLoad);
            lastReceiveMillis = System.currentTimeMillis();
        }
    }

    private void updateState(String str) {
        callback.onLogMessage(str);
    }

    /**
     * onDownloadStarted, onDownloadComplete and onLogMessage are called from the downloading
     * thread, and onDownloadProgress from the notification thread.
     */
    interface Callback {
        void onDownloadStarted();

        void onDownloadProgress(int done, int overall);

        void onDownloadComplete(ArrayList<LogItem> items, LogItem lastItem);

        void onLogMessage(String str);
    }
}
