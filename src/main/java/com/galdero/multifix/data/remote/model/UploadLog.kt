/*
 * Holds the success flag and message of a log upload reply, which Gson reads from the capitalized
 * Success and Message keys. It moves them through a Parcel in one fixed order: the flag as an int,
 * then the message.
 */
package com.galdero.multifix.data.remote.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class UploadLog(
    @SerializedName("Success")
    @Expose
    val success: Boolean,

    @SerializedName("Message")
    @Expose
    val message: String,
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (success) 1 else 0)
        parcel.writeString(message)

    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<UploadLog> {
            override fun createFromParcel(parcel: Parcel): UploadLog {
                // Because of !!, a null message in the parcel throws here.
                return UploadLog(
                    parcel.readInt() != 0,
                    parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<UploadLog?> {
                return arrayOfNulls(size)
            }
        }
    }
}
