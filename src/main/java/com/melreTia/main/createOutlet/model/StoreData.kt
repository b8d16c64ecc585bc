/*
 * Holds one store record that Gson reads from JSON keys of the same names. Every field declares a
 * default, and only updatedAt may be null.
 */
package com.melreTia.main.createOutlet.model

import com.google.gson.annotations.SerializedName

data class StoreData(

    @SerializedName("country") val country: String = "",
    @SerializedName("createdAt") val createdAt: String = "",
    @SerializedName("storeOutletCode") val storeOutletCode: String = "",
    @SerializedName("storeId") val storeId: Int = 0,
    @SerializedName("isApproved") val isApproved: Boolean = false,
    @SerializedName("updatedAt") val updatedAt: String? = null,
    @SerializedName("storeName") val storeName: String = ""

)
