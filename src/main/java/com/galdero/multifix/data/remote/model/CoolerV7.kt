/*
 * Holds an API reply with a code, a device list, a success flag and an optional message. Gson
 * fills it from JSON by the annotated names, and it passes between Android components as a
 * Parcelable. writeToParcel and createFromParcel must keep the same order: code, device count,
 * each device, success as 0 or 1, then message.
 */
package com.galdero.multifix.data.remote.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class CoolerV7(@SerializedName("code") val code: Int,
                  @SerializedName("devices") val devices: List<Device>,
                  @SerializedName("success") val success: Boolean,
                  @SerializedName("message") val message: String? = ""
): Parcelable {
    companion object CREATOR : Parcelable.Creator<CoolerV7> {
        override fun createFromParcel(parcel: Parcel): CoolerV7 {
            return CoolerV7(
                parcel.readInt(),
                ArrayList<Device>().apply {
                    // The count written first tells how many Device records follow, so a count of
                    // 2 reads two.
                    repeat(parcel.readInt()) {
                        add(Device.CREATOR.createFromParcel(parcel))
                    }
                },
                parcel.readInt() != 0,
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<CoolerV7?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(code)
        dest.writeInt(devices.size)
        devices.forEach { it.writeToParcel(dest, flags) }
        dest.writeInt(if (success) 1 else 0)
        // A null message is written as null and read back as null.
        dest.writeString(message)
    }

    override fun describeContents(): Int {
        return 0
    }

}
