/*
 * Server reply to asset creation: the BaseResponse fields plus the asset found under the JSON key
 * data.
 */
package com.melreTia.main.createAsset.model

import com.melreTia.base.BaseResponse
import com.google.gson.annotations.SerializedName

data class CreateAssetResponse(
    @SerializedName("data") val assetData: AssetData
) : BaseResponse()
