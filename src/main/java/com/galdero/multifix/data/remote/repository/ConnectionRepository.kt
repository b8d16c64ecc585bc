/*
 * Offers three suspend calls that hand a caller-built parameter map to an API service created once
 * from JVMField.baseUrl. Each call wraps the request in the inherited safeApiCall, which returns a
 * NetworkResponse.
 */
package com.galdero.multifix.data.remote.repository

import com.galdero.multifix.base.BaseRepository
import com.galdero.multifix.data.remote.NetworkResponse
import com.galdero.multifix.data.remote.RetrofitClient
import com.galdero.multifix.data.remote.model.RemoveAssociationModel
import com.galdero.multifix.data.remote.model.UploadLog
import com.galdero.multifix.utils.JVMField

class ConnectionRepository : BaseRepository() {
    private val retrofitClient= RetrofitClient()
   /**
    * The base URL is read when the repository is constructed, and this instance keeps the service
    * it got back.
    */
   private val apiService = retrofitClient.getRetrofitClient(JVMField.baseUrl)

    suspend fun uploadLogs(params: MutableMap<String, Any?>): NetworkResponse<UploadLog> = safeApiCall {
        apiService.uploadLogs(params)
    }

    suspend fun uploadLogsV2(params: MutableMap<String, Any?>): NetworkResponse<UploadLog> = safeApiCall {
        apiService.uploadLogsV2(params)
    }

    suspend fun removeAssociation(params: MutableMap<String, Any?>): NetworkResponse<RemoveAssociationModel> = safeApiCall {
        apiService.removeAssociation(params)
    }

}
