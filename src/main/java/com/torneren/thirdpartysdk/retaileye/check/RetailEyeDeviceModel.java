/*
 * Carries one valid-device flag, stored in a Parcel as a single byte.
 */
package com.torneren.thirdpartysdk.retaileye.check;

import android.os.Parcel;
import android.os.Parcelable;

/** Result of RetailEyeCheck.isValid that can be passed between Android components through a Parcel. */
public class RetailEyeDeviceModel implements Parcelable {
    private boolean isValidDevice = false;

    public RetailEyeDeviceModel() {
    }

    protected RetailEyeDeviceModel(Parcel in) {
        // Must read exactly what writeToParcel writes, one byte with 1 for true and 0 for false;
        // any nonzero byte reads as true. A field added later needs the same position in both
        // methods.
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
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    /**
     * The Parcelable contract needs this static CREATOR to rebuild instances from a Parcel and to
     * make typed arrays of them.
     */
    public static final Creator<RetailEyeDeviceModel> CREATOR = new Creator<RetailEyeDeviceModel>() {
        @Override
        public RetailEyeDeviceModel createFromParcel(Parcel in) {
            return new RetailEyeDeviceModel(in);
        }

        @Override
        public RetailEyeDeviceModel[] newArray(int size) {
            return new RetailEyeDeviceModel[size];
        }
    };
}
