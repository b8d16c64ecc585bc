/*
 * Holds the success flag, message and code that Gson fills from a response's JSON fields.
 */
package com.melreTia.base

import com.google.gson.annotations.SerializedName

open class BaseResponse {
    @SerializedName("success")
    var success: Boolean = false
        private set

    @SerializedName("message")
    val message: String = ""

    @SerializedName("code")
    var code: Int = 0
        private set
}
