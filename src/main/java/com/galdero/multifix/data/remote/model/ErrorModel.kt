/*
 * Holds an error's HTTP response, numeric code, message text and tag label.
 */
package com.galdero.multifix.data.remote.model

import retrofit2.Response

data class ErrorModel(
    val response: Response<*>? = null,
    val code: Int = 0,
    val message: String,
    val tag: String = ""
)
