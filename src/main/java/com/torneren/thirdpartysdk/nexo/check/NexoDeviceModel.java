/*
 * Holds the outcome of a device check as plain fields and lets it cross Android component or
 * process boundaries as a Parcelable. The parcel layout is positional: the Parcel constructor
 * reads fields in exactly the order writeToParcel writes them, so any new field must be added at
 * the same position in both.
 */
package com.torneren.thirdpartysdk.nexo.check;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class NexoDeviceModel implements Parcelable {

    /**
     * These defaults describe an unverified device, which is what an unmatched scan result yields.
     */
    private boolean isValid = false;
    private String nexoId = "";
    private String status = "";
    private boolean isCommissioned = false;
    private String nexoType = "";
    private String controllerGeneration = "";

    public NexoDeviceModel() { }

    protected NexoDeviceModel(Parcel in) {
        // Each boolean travels as a single byte, where nonzero means true.
        isValid = in.readByte() != 0;
        nexoId = in.readString();
        status = in.readString();
        isCommissioned = in.readByte() != 0;
        nexoType = in.readString();
        controllerGeneration = in.readString();
    }

    public boolean isValidDevice() {
        return isValid;
    }

    public void setValid(boolean valid) {
        isValid = valid;
    }

    public String getNexoId() {
        return nexoId;
    }

    public void setNexoId(String nexoId) {
        this.nexoId = nexoId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public boolean isCommissioned() {
        return isCommissioned;
    }

    public void setCommissioned(boolean commissioned) {
        isCommissioned = commissioned;
    }

    public String getNexoType() {
        return nexoType;
    }

    public void setNexoType(String nexoType) {
        this.nexoType = nexoType;
    }

    public String getControllerGeneration() {
        return controllerGeneration;
    }

    public void setControllerGeneration(String controllerGeneration) {
        this.controllerGeneration = controllerGeneration;
    }

    @Override
    public int describeContents() {
        // No file descriptors are held, so no special contents flag is reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (isValid ? 1 : 0));
        // Null or empty strings are written as empty, so a null passed to a setter comes back as
        // an empty string after a round trip.
        dest.writeString(TextUtils.isEmpty(nexoId) ? "" : nexoId);
        dest.writeString(TextUtils.isEmpty(status) ? "" : status);
        dest.writeByte((byte) (isCommissioned ? 1 : 0));
        dest.writeString(TextUtils.isEmpty(nexoType) ? "" : nexoType);
        dest.writeString(TextUtils.isEmpty(controllerGeneration) ? "" : controllerGeneration);
    }

    /**
     * The framework looks up this static field to rebuild instances from a parcel; newArray only
     * allocates an array of nulls.
     */
    public static final Parcelable.Creator<NexoDeviceModel> CREATOR = new Parcelable.Creator<NexoDeviceModel>() {
        @Override
        public NexoDeviceModel createFromParcel(Parcel in) {
            return new NexoDeviceModel(in);
        }

        @Override
        public NexoDeviceModel[] newArray(int size) {
            return new NexoDeviceModel[size];
        }
    };
}
