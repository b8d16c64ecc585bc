package com.galdero.multifix.data.remote

import android.content.Context
import com.zendeto.androidlelibrary.networkUtils.ApiClient
import java.io.File
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

/**
 *  Thin wrapper around the [com.zendeto.androidlelibrary.networkUtils.ApiClient]
 *  singleton.
 */

class MultiFixApiCallbackImpl(baseUrl: String?, context: Context?) {
    companion object {
        private const val TAG = "MultiFixApiCallbackImpl"
    }

    private var apiClient: ApiClient? = ApiClient.getInstance(context)

    init {
        // baseUrl must be non-null, or this line throws NullPointerException. If getInstance
        // returns null, create is skipped and every later !! call throws instead.
        apiClient?.create(baseUrl!!)
    }

    /** Wraps [value] as a [RequestBody] for a `@Part` field. */
    fun createStringPart(value: String?): RequestBody? =
        apiClient!!.createStringPart(value!!)

    /** Wraps [file] as a [MultipartBody.Part] with the given [partName] and [mediaType]. */
    fun createFilePart(partName: String?, mediaType: MediaType?, file: File?): MultipartBody.Part =
        apiClient!!.createFilePart(partName!!, mediaType!!, file!!)
}
