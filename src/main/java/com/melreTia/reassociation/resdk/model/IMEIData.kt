/*
 * Gson model of a response's data object carrying the is_exists flag.
 */
package com.melreTia.reassociation.resdk.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

open class IMEIData {

    @SerializedName("is_exists")
    @Expose
    var isIsExists: Boolean = false
}
