/*
 * Runs a device check through REApiModule in two steps that share the stored jsonObject.
 * scanQRCode looks up the IMEI for the scanned code, then fetches device data, keeps the raw
 * response in jsonObject and hands the parsed models to the callback. submitResult later marks the
 * "image" entry of that stored response with the chosen result and submits it. Lookups run on IO
 * through flowOn while callbacks run on the Main scope, and a mutex stops overlapping submissions.
 */
package com.melreTia.reassociation

import android.content.Context
import com.bugfender.sdk.MyBugfender
import com.melreTia.reassociation.resdk.model.DeviceDataModel
import com.melreTia.reassociation.resdk.model.IMEIDataModel
import com.google.gson.Gson
import com.iot.remodule.REApiModule
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.*
import kotlinx.coroutines.sync.Mutex
import org.json.JSONObject

private const val TAG = "RESDKCommon"

const val IMAGE = "image"
const val TS = "ts"
const val LT = "lt"
const val BT = "bt"
const val TP = "tp"

class RESDKCommon(
    val context: Context,
    var resdkCallback: RESDKCallback?
) {

    /**
     * Holds the last queryData response; it stays an empty object if that query fails.
     */
    private var jsonObject: JSONObject? = JSONObject()
    private val mutex = Mutex()

    fun scanQRCode(qrCode: String) {

        CoroutineScope(Dispatchers.Main).launch {
            checkIsExists(qrCode)
        }
    }

    fun getJSONObject(): JSONObject? {
        return jsonObject
    }

    fun getJsonObject(): JSONObject? {
        return jsonObject
    }

    fun setJsonObject(jsonObject: JSONObject?) {
        this.jsonObject = jsonObject
    }

    private suspend fun checkIsExists(qrCode: String) {
        val gson = Gson()
        flow {
            emit(qrCode)
        }.flowOn(Dispatchers.IO)
            .flatMapLatest { code ->
                flowOf(Pair(code, gson.fromJson(REApiModule.queryIMEI(code).toString(), IMEIDataModel::class.java)))
            }.flowOn(Dispatchers.IO)
            .flatMapLatest { pair ->
                setJsonObject(JSONObject())
                var deviceDataModel: DeviceDataModel? = null
                // Errors from queryData or its parsing are only logged, and an empty
                // DeviceDataModel is passed on so the UI is still updated.
                if (pair!= null) {
                    try {
                        MyBugfender.Log.d(TAG, "RE request device ${pair.first}")
                        setJsonObject(REApiModule.queryData(pair.first))
                        MyBugfender.Log.d(TAG, "RE queryData Response ${getJsonObject().toString()}")
                        deviceDataModel = gson.fromJson(
                            getJsonObject().toString(),
                            DeviceDataModel::class.java
                        )
                    }catch (e: Exception){
                        MyBugfender.Log.e(TAG, e)
                    }
                }
                flowOf(Pair(pair, deviceDataModel ?: DeviceDataModel()))
            }.flowOn(Dispatchers.IO)
            .catch { e ->
                resdkCallback?.fetchDataErrorGenerated(e)
            }.flowOn(Dispatchers.Main)
            .collect { showContent ->
                resdkCallback?.showIntoUI(showContent)
            }
    }

    fun submitResult(result: Boolean){
        // tryLock fails while a submission is running, so a second tap is dropped rather than
        // queued; finally releases the lock after the flow ends, errors included.
        if (!mutex.tryLock()) {
            return
        }

        CoroutineScope(Dispatchers.Main).launch {
            try {
                submitResultSDK(result)
            } finally {
                mutex.unlock()
            }
        }
    }

    private suspend fun submitResultSDK(result: Boolean) {
        flow {
            emit(result)
        }.flowOn(Dispatchers.IO)
            .flatMapLatest {  result ->
                var reponse = JSONObject()
                // With jsonObject null, as after onDestroy, nothing is submitted and an empty
                // object flows on.
                reponse = jsonObject?.let {

                    // Expects {"data":{"data":[{"key":...}]}}; a missing key or wrong type throws,
                    // which reaches submitDataErrorGenerated, and then neither onPass nor onFail
                    // is called.
                    val data = it["data"] as JSONObject
                    var array = data.getJSONArray("data")
                    var i = 0
                    // Sets result on the first entry keyed "image" only; with no such entry the
                    // data is submitted unchanged, and an entry without "key" throws.
                    while (i< array.length()){
                        val newJSONObject: JSONObject = array.getJSONObject(i)
                        if ("image"==newJSONObject.getString("key")){
                            newJSONObject.put("result", result)
                            break
                        }

                        i ++
                    }
                    // The array was edited in place, so the stored jsonObject keeps the result and
                    // a later submission overwrites it.
                    data.put("data", array)
                    MyBugfender.Log.d(TAG, "RE submitData${data}")
                    reponse = REApiModule.submitData(data)
                    MyBugfender.Log.d(TAG, "RE submitData ${"Result"}${reponse}")

                    reponse
                } ?: JSONObject()
                flowOf(reponse)
            }.flowOn(Dispatchers.IO)
            .catch { e ->
                resdkCallback?.submitDataErrorGenerated(e)
            }.flowOn(Dispatchers.Main)
            .collect {
                // The outcome reported is the submitted choice, not the server response
                if (result){
                    resdkCallback?.onPass()
                }else{
                    resdkCallback?.onFail()
                }
            }
    }

    /**
     * A later scanQRCode sets a fresh jsonObject again, but the callback stays null.
     */
    fun onDestroy() {
        jsonObject = null
        resdkCallback = null
    }

    companion object {
        private const val TAG = "RESDKCommon"
    }
}
