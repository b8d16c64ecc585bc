/*
 * Result of the create-asset request, either the parsed response or an error code and message.
 */
package com.melreTia.main.createAsset.state

import com.melreTia.main.createAsset.model.CreateAssetResponse

sealed class CreateAssetState {
    class Success(val response: CreateAssetResponse) : CreateAssetState()
    class Error(val code: Int, val message: String) : CreateAssetState()
}
