/*
 * Defines a device record that Gson fills from JSON, using the key named in each SerializedName
 * annotation, and that Android can pass between components as a Parcelable. writeToParcel flattens
 * the 25 properties in declaration order, and CREATOR.createFromParcel rebuilds a Device by
 * reading them back in that exact sequence, so the two methods must always change together.
 */
package com.galdero.multifix.data.remote.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * Only clientName is declared nullable; every other String property is non-null in Kotlin, and the
 * parcel reader enforces that with !!. JSON keys mix capitalised and camel-case spellings, so each
 * annotation must match the server's key exactly.
 */
data class Device(
    @SerializedName("ClientName")
    val clientName: String?,

    @SerializedName("CoolerSerialNumber")
    val coolerSerialNumber: String,

    @SerializedName("defaultPassword")
    val defaultPassword: String,

    @SerializedName("eddystoneNameSpace")
    val eddystoneNameSpace: String,

    @SerializedName("eddystoneURL")
    val eddystoneURL: String,

    @SerializedName("eddystoneUid")
    val eddystoneUid: String,

    @SerializedName("EquipmentNumber")
    val equipmentNumber: String,

    @SerializedName("iBeaconMajor")
    val iBeaconMajor: Int,

    @SerializedName("iBeaconMinor")
    val iBeaconMinor: Int,

    @SerializedName("iBeaconUuid")
    val iBeaconUuid: String,

    @SerializedName("LastCommunicationDate")
    val lastCommunicationDate: String,

    @SerializedName("LatestFWversion")
    val latestFWversion: String,

    @SerializedName("passwordGroup1")
    val passwordGroup1: String,

    @SerializedName("passwordGroup2")
    val passwordGroup2: String,

    @SerializedName("passwordGroup3")
    val passwordGroup3: String,

    @SerializedName("passwordGroup4")
    val passwordGroup4: String,

    @SerializedName("passwordGroup5")
    val passwordGroup5: String,

    @SerializedName("SmartDeviceMacAddress")
    val smartDeviceMacAddress: String,

    @SerializedName("SmartDeviceSerialNumber")
    val smartDeviceSerialNumber: String,

    @SerializedName("SmartDeviceType")
    val smartDeviceType: String,

    @SerializedName("smartDeviceTypeId")
    val smartDeviceTypeId: Int,

    @SerializedName("StaticMac")
    val staticMac: String,

    @SerializedName("TechnicalIdentificationNumber")
    val technicalIdentificationNumber: String,

    @SerializedName("gatewayURL")
    val gatewayURL: String,

    @SerializedName("gatewayAPN")
    val gatewayAPN: String
) : Parcelable {

    // Writes 22 strings and 3 ints with no field tags or count, so a reader can only recover
    // values by position; adding, removing or reordering a property here without the same edit in
    // createFromParcel shifts every later value into the wrong field.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(clientName)
        parcel.writeString(coolerSerialNumber)
        parcel.writeString(defaultPassword)
        parcel.writeString(eddystoneNameSpace)
        parcel.writeString(eddystoneURL)
        parcel.writeString(eddystoneUid)
        parcel.writeString(equipmentNumber)
        // The ints sit at positions 8, 9 and 21 of the sequence, and createFromParcel must call
        // readInt at exactly those positions.
        parcel.writeInt(iBeaconMajor)
        parcel.writeInt(iBeaconMinor)
        parcel.writeString(iBeaconUuid)
        parcel.writeString(lastCommunicationDate)
        parcel.writeString(latestFWversion)
        parcel.writeString(passwordGroup1)
        parcel.writeString(passwordGroup2)
        parcel.writeString(passwordGroup3)
        parcel.writeString(passwordGroup4)
        parcel.writeString(passwordGroup5)
        parcel.writeString(smartDeviceMacAddress)
        parcel.writeString(smartDeviceSerialNumber)
        parcel.writeString(smartDeviceType)
        parcel.writeInt(smartDeviceTypeId)
        parcel.writeString(staticMac)
        parcel.writeString(technicalIdentificationNumber)
        parcel.writeString(gatewayURL)
        parcel.writeString(gatewayAPN)
    }

    // Returns 0 because nothing written here is a file descriptor, so no content flags apply.
    override fun describeContents(): Int {
        return 0
    }

    // Naming the companion CREATOR exposes it as the static CREATOR field that the Parcelable
    // contract looks up when unparceling Device.
    companion object CREATOR : Parcelable.Creator<Device> {
        // Fields are read in the same order writeToParcel writes them
        override fun createFromParcel(parcel: Parcel): Device {
            // Arguments are positional in constructor order; only the first readString may yield
            // null, and a null read for any later string makes !! throw NullPointerException
            // during unparceling.
            return Device(
                parcel.readString(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        /**
         * Supplies an empty typed array for Parcel's array helpers, for example size 3 gives three
         * null slots to be filled later.
         */
        override fun newArray(size: Int): Array<Device?> {
            return arrayOfNulls(size)
        }
    }

}
