/*
 * Wraps a suspending Retrofit call so that every outcome comes back as a NetworkResponse rather
 * than an exception, whether it is a success, an HTTP error status or a thrown exception.
 * safeApiCall passes straight to newsApiOutput, which maps status codes itself and hands any
 * thrown exception to parseException. For 400 and 422 it uses the server's own error text, read by
 * parseErrorResponse.
 */
package com.galdero.multifix.base

import com.google.gson.JsonIOException
import com.galdero.multifix.data.exception.NetworkException
import com.galdero.multifix.data.remote.NetworkResponse
import com.galdero.multifix.utils.JVMField
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import retrofit2.Response

abstract class BaseRepository {

    var baseUrl: String = "" // Default value

    init {
        // Replaces the empty default with JVMField.baseUrl whenever a repository is constructed.
        baseUrl = JVMField.baseUrl
    }

    suspend fun <T> safeApiCall(
        tag: String = "",
        call: suspend () -> Response<T>
    ): NetworkResponse<T> {
        return  newsApiOutput(tag, call)
    }

    private suspend fun <T> newsApiOutput(tag: String, call: suspend () -> Response<T>): NetworkResponse<T> {
        try {
            val response = call.invoke()

            if (response.isSuccessful) {
                // A successful response with a null body throws here and is caught below, ending
                // up as the generic Something went wrong error.
                return NetworkResponse.Success(response.body()!!)
            }
            val errorCode = response.code()
            return when (errorCode) {
                404 -> NetworkResponse.Error("Resource not found", errorCode)
                500 -> NetworkResponse.Error("Internal Server error", errorCode)
                400, 422 -> parseError(parseErrorResponse(response), response)
                401 -> parseError("Session timeout", response)
                else -> NetworkResponse.Error("Something went wrong", errorCode)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
            return parseException(ex)
        }
    }


    private fun parseException(ex: Exception): NetworkResponse.Error {
        if (ex is JsonIOException) {
            return NetworkResponse.Error("JSON parsing failed")
        }
        // Timeouts and socket errors share one connectivity message, and UnknownHostException is
        // checked on its own.
        return if (ex is NetworkException || ex is SocketTimeoutException || ex is SocketException) {
            NetworkResponse.Error("We're having trouble connecting to the server. Please check your internet connection and try again")
        } else if (ex is UnknownHostException) {
            NetworkResponse.Error("Host not found")
        } else {
            NetworkResponse.Error("Something went wrong")
        }
    }


    private fun <T> parseErrorResponse(response: Response<T>): String {
        // The error body can only be consumed once
        val body = response.errorBody()?.string()
        val msg: String
        // An empty body falls back to the HTTP status message, and a missing body becomes an empty
        // string.
        if ("" == body) {
            msg = response.message()!!
        } else {
            msg = body ?: ""
        }
        return msg
    }

    private fun <T> parseError(msg: String, response: Response<T>): NetworkResponse.Error {
        return NetworkResponse.Error(msg, response.code())
    }

}
