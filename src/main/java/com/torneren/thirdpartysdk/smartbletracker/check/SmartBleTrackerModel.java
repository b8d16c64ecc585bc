/*
 * Carries one valid-device flag and stores it in a Parcel as a single byte, so it can travel in
 * Intents and Bundles.
 */
package com.torneren.thirdpartysdk.smartbletracker.check;

import android.os.Parcel;
import android.os.Parcelable;

/** Result of SmartBleTrackerCheck.isValid that can be passed between Android components through a Parcel. */
public class SmartBleTrackerModel implements Parcelable {
    private boolean isValidDevice = false;

    public SmartBleTrackerModel() {
    }

    protected SmartBleTrackerModel(Parcel in) {
        // Reads back the one byte writeToParcel wrote; 0 is false and any other value is true.
        // Reads and writes must stay in the same order if fields are added.
        isValidDevice = in.readByte() != 0;
    }

    public boolean isValidDevice() {
        return isValidDevice;
    }

    public void setValidDevice(boolean validDevice) {
        isValidDevice = validDevice;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Encodes the flag as 1 or 0, the byte the Parcel constructor expects.
        dest.writeByte((byte) (isValidDevice ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, hence 0.
        return 0;
    }

    /**
     * The static CREATOR that the Parcelable contract requires: createFromParcel delegates to the
     * Parcel constructor, and newArray makes typed arrays.
     */
    public static final Creator<SmartBleTrackerModel> CREATOR = new Creator<SmartBleTrackerModel>() {
        @Override
        public SmartBleTrackerModel createFromParcel(Parcel in) {
            return new SmartBleTrackerModel(in);
        }

        @Override
        public SmartBleTrackerModel[] newArray(int size) {
            return new SmartBleTrackerModel[size];
        }
    };
}
