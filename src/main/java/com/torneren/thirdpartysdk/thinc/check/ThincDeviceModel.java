/*
 * Parcelable holder that pairs a parsed device frame with a validity flag, so a ThincCheck result
 * can be written to and rebuilt from an Android Parcel.
 */
package com.torneren.thirdpartysdk.thinc.check;

import android.os.Parcel;
import android.os.Parcelable;

import com.jalbevel.blesdk.utils.DeviceFrame;

public class ThincDeviceModel implements Parcelable {
    private boolean isValidDevice = false;
    private DeviceFrame deviceFrame = null;

    public ThincDeviceModel() {
    }

    /**
     * Reads the fields in the same order writeToParcel writes them: the flag as one byte, where
     * non-zero means true, then the frame. Changing one order without the other corrupts the
     * result.
     */
    protected ThincDeviceModel(Parcel in) {
        isValidDevice = in.readByte() != 0;
        deviceFrame = (DeviceFrame) in.readParcelable(DeviceFrame.class.getClassLoader());
    }

    public boolean isValidDevice() {
        return isValidDevice;
    }

    public void setValidDevice(boolean validDevice) {
        isValidDevice = validDevice;
    }

    public DeviceFrame getDeviceFrame() {
        return deviceFrame;
    }

    public void setDeviceFrame(DeviceFrame deviceFrame) {
        this.deviceFrame = deviceFrame;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (isValidDevice ? 1 : 0));
        // The cast means a non-null frame has to be Parcelable at runtime. On the read side,
        // readParcelable uses DeviceFrame's class loader to rebuild it.
        dest.writeParcelable((Parcelable) deviceFrame, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses this to rebuild instances; it delegates to the Parcel constructor.
     */
    public static final Creator<ThincDeviceModel> CREATOR = new Creator<ThincDeviceModel>() {
        @Override
        public ThincDeviceModel createFromParcel(Parcel in) {
            return new ThincDeviceModel(in);
        }

        @Override
        public ThincDeviceModel[] newArray(int size) {
            return new ThincDeviceModel[size];
        }
    };
}
