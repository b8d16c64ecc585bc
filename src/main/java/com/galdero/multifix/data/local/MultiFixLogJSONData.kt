package com.galdero.multifix.data.local

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * Data structure for a single MultiFix log entry.
 * 
 * Contains device, session, and DFU information for a single device operation.
 * 
 * @param isDefaultSerialNumber Whether using default serial number
 * @param smartDeviceSerialNumber Device serial number
 * @param sessionOutcome Session result
 * @param fwVersion Firmware version
 * @param outcomeDescription Detailed outcome description
 * @param isDFUCompleted Whether firmware update completed
 * @param macAddress Device MAC address
 * @param smartDeviceType Type of smart device
 * @param rssi Received Signal Strength Indicator
 * @param input Input value
 * @param output Output value
 * @param equipmentNumber Equipment number
 * @param coolerSerialNumber Cooler serial number
 * @param smartDeviceTypeId Numeric ID for device type
 * @param nextAction Next action
 */
data class MultiFixLogJSONData(
    @SerializedName("IsDefaultSerialNumber")
    val isDefaultSerialNumber: Boolean,
    
    @SerializedName("smartDeviceSerialNumber")
    val smartDeviceSerialNumber: String,
    
    @SerializedName("sessionOutcome")
    val sessionOutcome: String,
    
    @SerializedName("fwVersion")
    val fwVersion: String,
    
    @SerializedName("outcomeDescription")
    val outcomeDescription: String,
    
    @SerializedName("isDFUCompleted")
    val isDFUCompleted: Boolean,
    
    @SerializedName("macAddress")
    val macAddress: String,
    
    @SerializedName("smartDeviceType")
    val smartDeviceType: String,
    
    @SerializedName("rssi")
    val rssi: Int,
    
    @SerializedName("Input")
    val input: String,
    
    @SerializedName("output")
    val output: String,
    
    @SerializedName("equipmentNumber")
    val equipmentNumber: String,
    
    @SerializedName("coolerSerialNumber")
    val coolerSerialNumber: String,
    
    @SerializedName("smartDeviceTypeId")
    val smartDeviceTypeId: Int,
    
    @SerializedName("nextAction")
    val nextAction: String
) : Parcelable {

    /**
     * No file descriptors are written, so no special content flags apply.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Fields are written in constructor order, with booleans as 1 or 0. createFromParcel reads
     * them back by position, so adding, removing or reordering a field means changing both methods
     * together.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(if (isDefaultSerialNumber) 1 else 0)
        dest.writeString(smartDeviceSerialNumber)
        dest.writeString(sessionOutcome)
        dest.writeString(fwVersion)
        dest.writeString(outcomeDescription)
        dest.writeInt(if (isDFUCompleted) 1 else 0)
        dest.writeString(macAddress)
        dest.writeString(smartDeviceType)
        dest.writeInt(rssi)
        dest.writeString(input)
        dest.writeString(output)
        dest.writeString(equipmentNumber)
        dest.writeString(coolerSerialNumber)
        dest.writeInt(smartDeviceTypeId)
        dest.writeString(nextAction)
    }

    /**
     * Naming the companion CREATOR exposes it as the static CREATOR field that Android looks up to
     * rebuild instances from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<MultiFixLogJSONData> {
        /**
         * Reads must follow writeToParcel exactly, because a shifted read takes an Int where a
         * String was written. Every String is declared non-null, so a null read back makes the !!
         * throw.
         */
        override fun createFromParcel(parcel: Parcel): MultiFixLogJSONData {
            return MultiFixLogJSONData(
                parcel.readInt() != 0,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!
            )
        }

        /**
         * Array slots stay null until the caller fills them.
         */
        override fun newArray(size: Int): Array<MultiFixLogJSONData?> {
            return arrayOfNulls(size)
        }
    }
}
