package com.melreTia.reassociation.resdk.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Response envelope: code, message and a "data" object. imeiData stays null when the response has
 * no "data" field.
 */
open class IMEIDataModel {

    @SerializedName("code")
    @Expose
    var code: Int = 0
    @SerializedName("message")
    @Expose
    var message: String? = null
    @SerializedName("data")
    @Expose
    var imeiData: IMEIData? = null
}
