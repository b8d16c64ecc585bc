/*
 * Gives screen view models shared LiveData channels for errors, loading state and unauthorized
 * sessions, plus helpers that turn failures into user-facing text. getErrorMessage maps a
 * Throwable to a message. handleErrorResponse maps an HTTP status to a post on the error or
 * unauthorized channel, and it wraps the text with getErrorModel.
 */
package com.galdero.multifix.base

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.galdero.multifix.data.remote.model.ErrorModel
import com.galdero.multifix.utils.Constants
import java.net.ConnectException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.SSLException
import javax.net.ssl.SSLHandshakeException
import okhttp3.internal.http2.StreamResetException

open class BaseViewModel :
    ViewModel() {

    private val errorLiveData = MutableLiveData<ErrorModel>()
    fun errorLiveData(): MutableLiveData<ErrorModel> {
        return errorLiveData
    }

    private val loadingLiveData = MutableLiveData<Boolean>()
    fun loadingLiveData(): MutableLiveData<Boolean> {
        return loadingLiveData
    }

    private val unauthorizedLiveData = MutableLiveData<Boolean>()
    fun unauthorizedLiveData(): MutableLiveData<Boolean> {
        return unauthorizedLiveData
    }

    fun getErrorMessage(throwable: Throwable): String {
        throwable.printStackTrace()
        // Branches are tried top to bottom with is checks, so a subclass lands in the first branch
        // it matches; SocketTimeoutException is not a SocketException, so it reaches the timeout
        // branch.
        return when (throwable) {
            is UnknownHostException, is SocketException -> {
                Constants.language.get("ConnectionInterrupted", "Connection interrupted, please try again")
            }
            is SSLHandshakeException, is StreamResetException, is SSLException, is ConnectException -> {
                Constants.language.get("ConnectionInterrupted", "Connection interrupted, please try again")
            }
            is SocketTimeoutException -> {
                Constants.language.get("ConnectionTimeout", "Connection timeout")
            }
            else -> {
                 // Any other throwable shows its own localized message, and the generic text is
                 // used only when that message is null.
                 throwable.localizedMessage ?: Constants.language.get("SomethingWentWrong", "Something went wrong, please try again.")
            }

        }
    }

    /**
     * postValue lets this be called off the main thread, and observers receive the value later on
     * the main thread.
     */
    fun handleErrorResponse(responseCode: Int, errorResponse: String? = null, url: String = "") {
        when (responseCode) {
            401 -> unauthorizedLiveData().postValue(true)
            500 -> errorLiveData().postValue(getErrorModel(
                Constants.language.get("InternalServerError", "Internal Server Error"
            )))
            // Both 403 and 404 post the literal text 404 as the message.
            403, 404 -> errorLiveData().postValue(getErrorModel("404"))
            else -> errorLiveData().postValue(getErrorModel(
                Constants.language.get("SomethingWentWrong", "Something went wrong, please try again.")
            ))
        }
    }

    fun getErrorModel(message: String, tag: String = ""): ErrorModel {
        return ErrorModel(message = message, tag = tag)
    }

}
