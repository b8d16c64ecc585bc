/*
 * Lets RESDKCommon report fetched device data, fetch and submit errors, and the pass or fail
 * choice, always from a coroutine on Dispatchers.Main.
 */
package com.melreTia.reassociation

import com.melreTia.reassociation.resdk.model.DeviceDataModel
import com.melreTia.reassociation.resdk.model.IMEIDataModel

interface RESDKCallback {
    /**
     * The pair holds ((scanned code, IMEI record), device data).
     */
    fun showIntoUI(data: Pair<Pair<String, IMEIDataModel>, DeviceDataModel>)
    fun fetchDataErrorGenerated(throwable: Throwable)
    fun submitDataErrorGenerated(throwable: Throwable)
    fun onPass()
    fun onFail()
}
