/*
 * Holds app and device identity values, which Gson writes under capitalized JSON keys and which
 * MultiFixLogCollector stores as each log record's app-info JSON.
 */
package com.galdero.multifix.data.local

import com.google.gson.annotations.SerializedName

data class MultiFixAppInfoData(
    @SerializedName("AppName")
    val appName: String,
    @SerializedName("AppVersion")
    val appVersion: String,
    @SerializedName("DeviceModel")
    val deviceModel: String,
    @SerializedName("OsVersion")
    val osVersion: String,
    @SerializedName("DeviceId")
    val deviceId: String,
)
