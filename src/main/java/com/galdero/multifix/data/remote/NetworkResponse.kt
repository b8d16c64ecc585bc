/*
 * Models a remote call's result as a typed Success payload or an Error with a message and a status
 * that defaults to 0.
 */
package com.galdero.multifix.data.remote

import com.galdero.multifix.data.remote.model.ErrorModel

sealed class NetworkResponse<out J> {
    data class Success<J : Any>(val data: J) : NetworkResponse<J>()
    data class Error(val message: String, val status: Int = 0) : NetworkResponse<Nothing>() {
        /**
         * Only status 401 counts as an auth failure.
         */
        val isAuthFailed : Boolean
            get() = status == 401

        fun getErrorModel(tag : String) : ErrorModel {
            return ErrorModel(message = message, code = status, tag = tag)
        }
    }
}
