/*
 * Holds the ids of a created asset and its approval flag. Gson reads them from the server JSON by
 * the SerializedName keys, and the Parcelable code lets the object be passed between Android
 * components.
 */
package com.melreTia.main.createAsset.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class AssetData(
    @SerializedName("assetId") val assetId: Int,
    @SerializedName("storeId") val storeId: Int,
    @SerializedName("isApproved") val isApproved: Boolean
): Parcelable {
    companion object CREATOR : Parcelable.Creator<AssetData> {
        override fun createFromParcel(parcel: Parcel) = AssetData(
            assetId = parcel.readInt(),
            storeId = parcel.readInt(),
            isApproved = parcel.readInt() != 0
        )
        override fun newArray(size: Int) = arrayOfNulls<AssetData>(size)
    }

    override fun describeContents(): Int = 0

    /**
     * The write order of assetId, storeId and then the flag must match the read order in
     * createFromParcel.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(assetId)
        dest.writeInt(storeId)
        dest.writeInt(if (isApproved) 1 else 0)
    }
}
