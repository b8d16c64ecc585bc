/*
 * Fetches one cooler's details. It builds a request map from the global bdToken and ClientCode
 * plus a single identifier, then calls the V8 details endpoint through the inherited safeApiCall,
 * which returns a NetworkResponse.
 */
package com.galdero.multifix.data.remote.repository

import android.util.Log
import com.galdero.multifix.base.BaseRepository
import com.galdero.multifix.data.remote.NetworkResponse
import com.galdero.multifix.data.remote.RetrofitClient
import com.galdero.multifix.data.remote.model.CoolerV7
import com.galdero.multifix.utils.JVMField

class CoolerDetailRepository : BaseRepository(){

    private val retrofitClient= RetrofitClient()
    private val apiService = retrofitClient.getRetrofitClient(JVMField.baseUrl)

    suspend fun getCoolerDetails(data: String,isCoolerSNSelected: Boolean): NetworkResponse<CoolerV7> {
        val param = HashMap<String, Any>()
        param["bdToken"] = JVMField.bdToken
        // The flag chooses the key, so only one of the two is ever sent. For example, data "A1"
        // with true sends CoolerId=A1, and with false sends TechnicalId=A1.
        if (isCoolerSNSelected) {
            param["CoolerId"] = data
        } else {
            param["TechnicalId"] = data
        }
        param["ClientCode"] = JVMField.clientCode
        Log.d(TAG, "getCoolerDetails: $param")
        return safeApiCall {
            apiService.getCoolerDetailsV8(param)
        }
    }

    companion object {
        private const val TAG = "CoolerDetailRepository"
    }
}
