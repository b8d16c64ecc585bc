/*
 * Sends a re-association result to the server off the main thread. dataUpload starts doDataUpload
 * on an IO coroutine, which builds the base URL from the stored prefix index, packs the model's
 * fields into multipart string parts and calls uploadREDataNewUpdatedAPI with the image and device
 * serial. The HttpModel then goes to the callback's onSuccess or onFail, on the IO thread.
 * onDestroy only drops the callback, so an upload already running finishes and its result is
 * discarded.
 */
package com.melreTia.reassociation

import android.content.Context
import android.text.TextUtils
import com.melreTia.networkUtils.VHApiCallbackImpl
import com.melreTia.reassociation.model.REDataUploadModel
import com.melreTia.services.VHCommonApi
import com.zendeto.androidlelibrary.config.Config
import com.zendeto.androidlelibrary.config.SPreferences
import com.zendeto.androidlelibrary.model.HttpModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.RequestBody
import org.json.JSONObject

private const val TAG = "REDataUpload"

class REDataUpload(val context: Context, var reDataUploadCallback: REDataUploadCallback?) {

    var jsonObject: JSONObject? = JSONObject()

    fun dataUpload(reDataUploadModel: REDataUploadModel) {
        // Each call makes its own scope that no lifecycle cancels, so repeated calls upload
        // concurrently.
        CoroutineScope(Dispatchers.IO).launch {
            doDataUpload(reDataUploadModel)
        }
    }

    private suspend fun doDataUpload(reDataUploadModel: REDataUploadModel) {
        val baseURL = Config.getBaseURL(
            context, SPreferences.getPrefix_Index(
                context
            )
        )
        val vhApiCallback = VHApiCallbackImpl(baseURL, context)
        val vhCommonApi = VHCommonApi()

        val configMap: MutableMap<String, RequestBody?> = HashMap()

        // Status and ImageUploaded are always sent as "true" or "false"; Description and Data are
        // sent only when non-empty.
        configMap["Status"] = vhApiCallback.createStringPart(reDataUploadModel.status.toString())

        if (!TextUtils.isEmpty(reDataUploadModel.description)) {
            configMap["Description"] =
                vhApiCallback.createStringPart(reDataUploadModel.description)
        }

        configMap["ImageUploaded"] =
            vhApiCallback.createStringPart(reDataUploadModel.imageUploaded.toString())
        if (!TextUtils.isEmpty(reDataUploadModel.data)) {
            configMap["Data"] =
                vhApiCallback.createStringPart(reDataUploadModel.data)
        }

        val response: HttpModel = vhCommonApi.uploadREDataNewUpdatedAPI(
            "REDataUpload",
            context,
            vhApiCallback,
            configMap,
            reDataUploadModel.coolerInstallationImage,
            reDataUploadModel.deviceSerial,
        )

        // The callback is read here, at completion, so clearing it in onDestroy silences results
        // of uploads started earlier.
        if (response.isSuccess) {
            reDataUploadCallback?.onSuccess(reDataUploadModel, response)
        } else {
            reDataUploadCallback?.onFail(reDataUploadModel, response)
        }
    }

    fun onDestroy() {
        reDataUploadCallback = null
    }
}
