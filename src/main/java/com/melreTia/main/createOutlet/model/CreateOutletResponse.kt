/*
 * Gson-mapped reply to an outlet creation request; storeData is null when no data object arrives.
 */
package com.melreTia.main.createOutlet.model

import com.google.gson.annotations.SerializedName

data class CreateOutletResponse(
    @SerializedName("code") val code: Int = 0,
    @SerializedName("data") val storeData: StoreData? = null,
    @SerializedName("success") val success: Boolean = false,
    @SerializedName("message") val message: String = "",
)
