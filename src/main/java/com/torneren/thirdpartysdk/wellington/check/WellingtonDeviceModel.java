/*
 * Holds one flag, whether an advertisement matched, and writes it to a Parcel as a single byte.
 */
package com.torneren.thirdpartysdk.wellington.check;

import android.os.Parcel;
import android.os.Parcelable;

/** Result of WellingtonCheck.isValid that can be passed between Android components through a Parcel. */
public class WellingtonDeviceModel implements Parcelable {
    private boolean isValidDevice = false;

    public WellingtonDeviceModel() {
    }

    protected WellingtonDeviceModel(Parcel in) {
        // Reads the single byte written by writeToParcel, and any nonzero value counts as valid;
        // the read and the write must keep the same fields in the same order.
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
        dest.writeByte((byte) (isValidDevice ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // The model holds no file descriptors, so it reports no content flags.
        return 0;
    }

    public static final Creator<WellingtonDeviceModel> CREATOR = new Creator<WellingtonDeviceModel>() {
        @Override
        public WellingtonDeviceModel createFromParcel(Parcel in) {
            return new WellingtonDeviceModel(in);
        }

        @Override
        public WellingtonDeviceModel[] newArray(int size) {
            return new WellingtonDeviceModel[size];
        }
    };
}
