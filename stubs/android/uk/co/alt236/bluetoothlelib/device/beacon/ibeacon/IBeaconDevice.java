// Stand-in for the Bluetooth LE library's IBeaconDevice (uk.co.alt236.bluetoothlelib, not served
// here): the members the app calls, written from its callers.
package uk.co.alt236.bluetoothlelib.device.beacon.ibeacon;

import android.os.Parcel;

import java.util.Locale;

import uk.co.alt236.bluetoothlelib.device.BluetoothLeDevice;

/**
 * A device whose advertisement is an iBeacon: UUID, major, minor and calibrated power, with the
 * distance estimated from the running RSSI.
 */
public class IBeaconDevice extends BluetoothLeDevice {

    public static final Creator<IBeaconDevice> CREATOR = new Creator<IBeaconDevice>() {
        @Override
        public IBeaconDevice createFromParcel(Parcel in) {
            return new IBeaconDevice(in);
        }

        @Override
        public IBeaconDevice[] newArray(int size) {
            return new IBeaconDevice[size];
        }
    };

    private final byte[] iBeaconData;

    public IBeaconDevice(BluetoothLeDevice device) {
        super(device.getDevice(), device.getRssi(), device.getScanRecord(), device.getTimestamp());
        iBeaconData = IBeaconUtils.findIBeaconData(device.getScanRecord());
        if (iBeaconData == null) {
            throw new IllegalArgumentException("Not an iBeacon advertisement");
        }
    }

    protected IBeaconDevice(Parcel in) {
        super(in);
        iBeaconData = IBeaconUtils.findIBeaconData(getScanRecord());
    }

    public byte[] getIBeaconData() {
        return iBeaconData;
    }

    public String getUUID() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 16; i++) {
            if (i == 4 || i == 6 || i == 8 || i == 10) sb.append('-');
            sb.append(String.format(Locale.US, "%02x", iBeaconData[i]));
        }
        return sb.toString();
    }

    public int getMajor() {
        return ((iBeaconData[16] & 0xFF) << 8) | (iBeaconData[17] & 0xFF);
    }

    public int getMinor() {
        return ((iBeaconData[18] & 0xFF) << 8) | (iBeaconData[19] & 0xFF);
    }

    public int getCalibratedTxPower() {
        return iBeaconData[20];
    }

    public double getAccuracy() {
        return IBeaconUtils.calculateAccuracy(getCalibratedTxPower(), getRunningAverageRssiAccurate());
    }

    public IBeaconDistanceDescriptor getDistanceDescriptor() {
        return IBeaconUtils.getDistanceDescriptor(getAccuracy());
    }
}
