/*
 * Receives each REDataUpload outcome with the submitted model and the server response, called from
 * an IO coroutine.
 */
package com.melreTia.reassociation

import com.melreTia.reassociation.model.REDataUploadModel
import com.zendeto.androidlelibrary.model.HttpModel

interface REDataUploadCallback {
    fun onSuccess(reDataUploadModel: REDataUploadModel?, httpModel: HttpModel)
    fun onFail(reDataUploadModel: REDataUploadModel?, httpModel: HttpModel)
}
