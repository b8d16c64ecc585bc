/*
 * Gson fills this envelope; data starts as an empty Data, so a reply without a "data" key still
 * gives an object.
 */
package com.melreTia.reassociation.resdk.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Response envelope of the RE device data query: code, message and the device's "data" object.
 */
open class DeviceDataModel {

    @SerializedName("code")
    @Expose
    var code: Int = 0
    @SerializedName("message")
    @Expose
    var message: String? = null
    @SerializedName("data")
    @Expose
    var data: Data = Data()
}
