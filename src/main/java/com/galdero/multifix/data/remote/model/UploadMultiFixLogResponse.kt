/*
 * Maps a MultiFix log upload reply decoded from capitalized JSON keys. All fields except success
 * are nullable, so any key missing from the reply leaves its field null.
 */
package com.galdero.multifix.data.remote.model

import com.google.gson.annotations.SerializedName

data class UploadMultiFixLogResponse(
    @SerializedName("Success")
    val success: Boolean,

    @SerializedName("Code")
    val code: Int? = null,

    @SerializedName("ErrorCode")
    val errorCode: String? = null,

    @SerializedName("Message")
    val message: String? = null,

    @SerializedName("TicketId")
    val ticketId: String? = null,

    @SerializedName("MultiFixLogId")
    val multiFixLogId: Long? = null,

    @SerializedName("LogFileName")
    val logFileName: String? = null,
)
