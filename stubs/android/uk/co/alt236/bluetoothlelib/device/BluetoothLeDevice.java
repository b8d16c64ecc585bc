// Stand-in for the Bluetooth LE library's BluetoothLeDevice (uk.co.alt236.bluetoothlelib, not
// served here): the members the app calls, written from its callers.
package uk.co.alt236.bluetoothlelib.device;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayDeque;

/**
 * One device seen in a scan: the system device, its raw advertisement, the first and latest RSSI
 * with their times, a running average of the recent readings, and a display name and cloud
 * address the app may replace.
 */
public class BluetoothLeDevice implements Parcelable {
    private static final int RSSI_AVERAGE_SIZE = 10;

    public static final Creator<BluetoothLeDevice> CREATOR = new Creator<BluetoothLeDevice>() {
        @Override
        public BluetoothLeDevice createFromParcel(Parcel in) {
            return new BluetoothLeDevice(in);
        }

        @Override
        public BluetoothLeDevice[] newArray(int size) {
            return new BluetoothLeDevice[size];
        }
    };

    private final BluetoothDevice device;
    private final byte[] scanRecord;
    private final int firstRssi;
    private final long firstTimestamp;
    private int currentRssi;
    private long currentTimestamp;
    private String name;
    private String cloudAddress;
    private final ArrayDeque<Integer> recentRssi = new ArrayDeque<>();

    @SuppressLint("MissingPermission")
    public BluetoothLeDevice(BluetoothDevice device, int rssi, byte[] scanRecord, long timestamp) {
        this.device = device;
        this.scanRecord = scanRecord;
        this.firstRssi = rssi;
        this.firstTimestamp = timestamp;
        // The name is read once here and then kept, so a later rename of the system device doesn't
        // show; the library's getName asks the device each time.
        this.name = device == null ? null : device.getName();
        updateRssiReading(timestamp, rssi);
    }

    protected BluetoothLeDevice(Parcel in) {
        device = in.readParcelable(BluetoothDevice.class.getClassLoader());
        scanRecord = in.createByteArray();
        firstRssi = in.readInt();
        firstTimestamp = in.readLong();
        currentRssi = in.readInt();
        currentTimestamp = in.readLong();
        name = in.readString();
        cloudAddress = in.readString();
        // The recent readings are not parcelled, so after unparcelling the average starts over
        // from the current reading; the library parcels its RSSI log.
        recentRssi.add(currentRssi);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(device, flags);
        dest.writeByteArray(scanRecord);
        dest.writeInt(firstRssi);
        dest.writeLong(firstTimestamp);
        dest.writeInt(currentRssi);
        dest.writeLong(currentTimestamp);
        dest.writeString(name);
        dest.writeString(cloudAddress);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public synchronized void updateRssiReading(long timestamp, int rssi) {
        currentRssi = rssi;
        currentTimestamp = timestamp;
        recentRssi.addLast(rssi);
        while (recentRssi.size() > RSSI_AVERAGE_SIZE) recentRssi.removeFirst();
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public String getAddress() {
        return device == null ? null : device.getAddress();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCloudAddress() {
        return cloudAddress;
    }

    public void setCloudAddress(String cloudAddress) {
        this.cloudAddress = cloudAddress;
    }

    public byte[] getScanRecord() {
        return scanRecord;
    }

    public int getRssi() {
        return currentRssi;
    }

    public long getFirstTimestamp() {
        return firstTimestamp;
    }

    public long getTimestamp() {
        return currentTimestamp;
    }

    public synchronized double getRunningAverageRssiAccurate() {
        if (recentRssi.isEmpty()) return currentRssi;
        double sum = 0;
        for (int value : recentRssi) sum += value;
        return sum / recentRssi.size();
    }

    public Double getObjectRunningAverageRssiAccurate() {
        return getRunningAverageRssiAccurate();
    }

    public int getRunningAverageRssi() {
        return (int) Math.round(getRunningAverageRssiAccurate());
    }
}
