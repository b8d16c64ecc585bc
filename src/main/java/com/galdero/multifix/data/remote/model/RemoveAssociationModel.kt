/*
 * Carries the server's reply to an association removal and moves it between Android components
 * through a Parcel. Gson fills the fields from JSON keys of the same names. writeToParcel and
 * CREATOR round-trip the fields in one fixed order: success, message, isGateway, code, then the
 * four serial and date strings. getMessageByCode turns the numeric code into a localized sentence,
 * placing the serials and association time into the translated template where it asks for them.
 */
package com.galdero.multifix.data.remote.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.zendeto.androidlelibrary.localization.Language

data class RemoveAssociationModel(
    @SerializedName("success")
    @Expose
    val success: Boolean,

    @SerializedName("message")
    @Expose
    val message: String,

    @SerializedName("isGateway")
    @Expose
    val isGateway: Boolean = false,

    @SerializedName("code")
    @Expose
    val code: Int,

    @SerializedName("assetSerial")
    @Expose
    val assetSerial: String = "",

    @SerializedName("smartDeviceSerial")
    @Expose
    val smartDeviceSerial: String = "",

    @SerializedName("gatewaySerialNumber")
    @Expose
    val gatewaySerialNumber: String = "",

    @SerializedName("assetAssociatedOnUtc")
    @Expose
    val assetAssociatedOnUtc: String = "",

) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Booleans are stored as ints, 1 for true and 0 for false, and CREATOR reads any non-zero
        // value back as true. The write order here must stay in step with createFromParcel.
        parcel.writeInt(if (success) 1 else 0)
        parcel.writeString(message)
        parcel.writeInt(if (isGateway) 1 else 0)
        parcel.writeInt(code)
        parcel.writeString(assetSerial)
        parcel.writeString(smartDeviceSerial)
        parcel.writeString(gatewaySerialNumber)
        parcel.writeString(assetAssociatedOnUtc)

    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Picks the Language key, with the English text given beside it, for codes 1000 through 1008.
     */
    fun getMessageByCode(): String {
        when(code) {
            1000 -> {
                return Language.getInstance().get("CoolerIdMissing", "CoolerId is missing parameter")
            }

            1001 -> {
                return Language.getInstance().get("TagIdMacAddressSerialNumberMissing", "tagId or MacAddress or Serial number is missing parameter")
            }

            1002 -> {
                // %S in String.format upper-cases its argument, so a serial such as abc12 appears
                // as ABC12.
                return String.format(Language.getInstance().get("CoolerNotFound", "Cooler %S not found"), assetSerial)
            }

            1003 -> {
                return Language.getInstance().get("TagIdMacAddressSerialNumberInvalid", "tagId or MacAddress or Serial number is invalid")
            }

            1004 -> {
                // The template receives three arguments in this order: device serial, cooler
                // serial, association time. A translation with more than three placeholders would
                // make String.format throw MissingFormatArgumentException.
                return String.format(Language.getInstance().get("SmartDeviceAlreadyInstalled", "Smart Device %S already installed in another Cooler %S on %S"), smartDeviceSerial, assetSerial, assetAssociatedOnUtc)
            }

            1005 -> {
                return String.format(Language.getInstance().get("CoolerAssociated", "Cooler %S associated"), assetSerial)
            }

            1006 -> {
                return String.format(Language.getInstance().get("SmartDeviceAlreadyInstalledInCooler", "Smart Device already installed in cooler %S"), assetSerial)
            }

            1007 -> {
                return String.format(Language.getInstance().get("SmartHubAlreadyInstalled", "Smart Hub %S already installed in cooler %S"), gatewaySerialNumber, assetSerial)
            }

            1008 -> {
                return String.format(Language.getInstance().get("CoolerAssociationDeleted", "Cooler %S association deleted"), assetSerial)
            }
        }
        // Reached for any code not matched above, for example 999 or 1009.
        return Language.getInstance().get("UnknownError", "Unknown Error")
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<RemoveAssociationModel> {
            override fun createFromParcel(parcel: Parcel): RemoveAssociationModel {
                // Reads the fields in the same order writeToParcel wrote them. Each readString is
                // forced non-null with !!, so a null string in the parcel throws
                // NullPointerException here.
                return RemoveAssociationModel(
                parcel.readInt() != 0,
                        parcel.readString()!!,
                    parcel.readInt() != 0,
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<RemoveAssociationModel?> {
                // Lets the platform allocate typed arrays, for example when unparcelling a list of
                // these models.
                return arrayOfNulls(size)
            }
        }
    }
}
