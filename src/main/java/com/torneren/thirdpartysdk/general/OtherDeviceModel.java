/*
 * Carries the outcome of the device-type checks and lets it travel between Android components as a
 * Parcelable. The check code fills it through the setters. writeToParcel and the Parcel
 * constructor move the same six values, and CREATOR is what the framework calls to rebuild an
 * instance.
 */
package com.torneren.thirdpartysdk.general;

import android.os.Parcel;
import android.os.Parcelable;

import com.torneren.thirdpartysdk.retaileye.check.RetailEyeDeviceModel;
import com.torneren.thirdpartysdk.smartbletracker.check.SmartBleTrackerModel;
import com.torneren.thirdpartysdk.thinc.check.ThincDeviceModel;
import com.torneren.thirdpartysdk.wellington.check.WellingtonDeviceModel;
import com.zendeto.androidlelibrary.ble.SmartDevice;

/**
 * Outcome of OtherDeviceCheck. When isValid is true, bletype names the matched type. At most the
 * sub-model for that type is set, and none is set for Brivotec.
 */
public class OtherDeviceModel implements Parcelable {
    private boolean isValid = false;
    /**
     * Stays SMART_DEVICE when no check matched, so read isValid before trusting this type.
     */
    private SmartDevice.BLETYPE bletype = SmartDevice.BLETYPE.SMART_DEVICE;
    /**
     * Unmatched sub-models stay null. writeParcelable accepts null and readParcelable gives null
     * back, so they round-trip as null.
     */
    private WellingtonDeviceModel wellingtonDeviceModel = null;
    private ThincDeviceModel thincDeviceModel = null;
    private RetailEyeDeviceModel retailEyeDeviceModel = null;
    private SmartBleTrackerModel smartBleTrackerModel = null;

    public OtherDeviceModel() { ; }

    /**
     * The read order must mirror writeToParcel exactly: the flag byte, the type, then Wellington, Thinc,
     * RetailEye, SmartBleTracker. Reordering either side shifts every later field.
     */
    protected OtherDeviceModel(Parcel in) {
        // The flag travels as one byte, 1 for true and 0 for false, and any nonzero byte reads
        // back as true.
        this.isValid = in.readByte() != 0;
        // readSerializable returns Serializable, hence the cast. Java enums are always
        // Serializable, so BLETYPE qualifies.
        this.bletype = (SmartDevice.BLETYPE) in.readSerializable();
        // Each sub-model's own class loader is passed so the framework can find that type's
        // CREATOR while unparcelling.
        this.wellingtonDeviceModel = in.readParcelable(WellingtonDeviceModel.class.getClassLoader());
        this.thincDeviceModel = in.readParcelable(ThincDeviceModel.class.getClassLoader());
        this.retailEyeDeviceModel = in.readParcelable(RetailEyeDeviceModel.class.getClassLoader());
        this.smartBleTrackerModel = in.readParcelable(SmartBleTrackerModel.class.getClassLoader());
    }

    public SmartDevice.BLETYPE getBletype() {
        return bletype;
    }

    public void setBletype(SmartDevice.BLETYPE bletype) {
        this.bletype = bletype;
    }

    public boolean isValid() {
        return isValid;
    }

    public void setValid(boolean valid) {
        isValid = valid;
    }

    public WellingtonDeviceModel getWellingtonDeviceModel() {return wellingtonDeviceModel;}

    public void setWellingtonDeviceModel(WellingtonDeviceModel wellingtonDeviceModel) {this.wellingtonDeviceModel = wellingtonDeviceModel;}

    public ThincDeviceModel getThincDeviceModel() {return thincDeviceModel;}

    public void setThincDeviceModel(ThincDeviceModel thincDeviceModel) {this.thincDeviceModel = thincDeviceModel;}

    public RetailEyeDeviceModel getRetailEyeDeviceModel() {return retailEyeDeviceModel;}

    public void setRetailEyeDeviceModel(RetailEyeDeviceModel retailEyeDeviceModel) {this.retailEyeDeviceModel = retailEyeDeviceModel;}

    public SmartBleTrackerModel getSmartBleTrackerModel() {
        return smartBleTrackerModel;
    }

    public void setSmartBleTrackerModel(SmartBleTrackerModel smartBleTrackerModel) {
        this.smartBleTrackerModel = smartBleTrackerModel;
    }

    /**
     * Android requires a public static field named exactly CREATOR to rebuild Parcelable objects.
     */
    public static final Creator<OtherDeviceModel> CREATOR = new Creator<OtherDeviceModel>() {
        @Override
        public OtherDeviceModel createFromParcel(Parcel in) {
            return new OtherDeviceModel(in);
        }

        @Override
        public OtherDeviceModel[] newArray(int size) {
            return new OtherDeviceModel[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (isValid ? 1 : 0));
        // Write order is fixed: flag, type, Wellington, Thinc, RetailEye, SmartBleTracker,
        // matching the read order above.
        dest.writeSerializable(bletype);
        dest.writeParcelable(wellingtonDeviceModel, flags);
        dest.writeParcelable(thincDeviceModel, flags);
        dest.writeParcelable(retailEyeDeviceModel, flags);
        dest.writeParcelable(smartBleTrackerModel, flags);
    }
}
