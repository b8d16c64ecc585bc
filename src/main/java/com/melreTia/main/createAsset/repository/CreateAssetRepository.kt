/*
 * Sends a create-asset request to the server and mirrors asset data into the local SQLite tables.
 * The network createAsset builds a parameter map from stored credentials and the form state, calls
 * the API client, and maps the HTTP result into a CreateAssetState. Its exceptions become an Error
 * with code 0. updateOutletAndCoolersStoreId moves location and cooler rows from a temporary store
 * id to a real one. The three-argument createAsset saves a cooler row built from the response data
 * and form input.
 */
package com.melreTia.main.createAsset.repository

import android.content.Context

import com.bugfender.sdk.MyBugfender
import com.melreTia.main.createAsset.model.AssetData
import com.melreTia.main.createAsset.model.CreateAssetResponse
import com.melreTia.main.createAsset.state.AssetFormState
import com.melreTia.main.createAsset.state.CreateAssetState
import com.melreTia.main.createOutlet.model.CreateOutletResponse
import com.melreTia.networkUtils.VHApiCallbackImpl
import com.google.gson.Gson
import com.zendeto.androidlelibrary.config.SPreferences
import com.zendeto.androidlelibrary.localization.Language
import com.zendeto.androidlelibrary.sqlite.SqLiteCoolerModel
import com.zendeto.androidlelibrary.sqlite.SqLiteStoreModel

class CreateAssetRepository(
    private val appContext: Context,
    private val baseUrl: String
) {

    /**
     * Built on first access, so one HTTP client per repository reuses the constructor's base URL
     * and context.
     */
    val vhApiCallbackImpl: VHApiCallbackImpl by lazy { VHApiCallbackImpl(baseUrl, appContext) }

    fun createAsset(
        storeId: Int,
        isApproved: Boolean,
        uiState: AssetFormState
    ) : CreateAssetState {
        try {
            val params = hashMapOf<String, Any>(
                "bdToken" to SPreferences.getBdToken(appContext),
                "userName" to SPreferences.getUserName(appContext)
            )

            // Blank identifiers are left out of the request instead of being sent empty. A
            // whitespace-only value is still sent, because this check does not trim.
            if (uiState.assetSerialNumber.isNotEmpty()) {
                params["serialNumber"] = uiState.assetSerialNumber
            }

            if (uiState.assetEquipmentNumber.isNotEmpty()) {
                params["equipmentNumber"] = uiState.assetEquipmentNumber
            }
            params["isApproved"] = isApproved
            params["storeId"] = storeId

            val httpResult = vhApiCallbackImpl.callCreateAsset(baseUrl, params)

            // Only 200 counts as success. A 201 with a body, for example, falls to the last branch
            // and is reported as an error carrying the body's message.
            if (httpResult.statusCode == 200) {
                val data = Gson().fromJson(
                    httpResult.response,
                    CreateAssetResponse::class.java
                )
                return CreateAssetState.Success(data)
            } else if (httpResult.response == null) {
                // A failed call with no body gets the localized generic message, with the English
                // text as the fallback.
                return CreateAssetState.Error(
                    httpResult.statusCode,
                    Language.getInstance().get("MsgSomethingWentWrong", "Something went wrong, please try again!")
                )
            } else {
                // Error bodies are parsed with the outlet response model, which is used here only
                // for its message field.
                val data = Gson().fromJson(
                    httpResult.response,
                    CreateOutletResponse::class.java
                )
                return CreateAssetState.Error(
                    httpResult.statusCode,
                    data.message
                )
            }
        } catch (e: java.lang.Exception) {
            MyBugfender.Log.e(TAG, "createOutlet: ", e)
            // Code 0 separates thrown failures, such as network or JSON parsing errors, from real
            // HTTP statuses.
            return CreateAssetState.Error(
                0,
                e.message.toString()
            )
        }
    }

    fun updateOutletAndCoolersStoreId(tempStoreId: Int, storeId: Int) {
        try {
            val sqLiteStoreModel = SqLiteStoreModel()
            // Only unapproved location rows under the temporary id are re-keyed and marked
            // approved. Cooler rows are moved whatever their approval state. Errors are logged and
            // swallowed, so the first update can persist even if the second one fails.
            val updateStoreId = "UPDATE Location SET StoreId = $storeId, IsApproved = 1 WHERE StoreId = $tempStoreId AND IsApproved = 0"
            sqLiteStoreModel.executeUpdateDeleteStatement(appContext, updateStoreId )

            val updateCoolersStoreId = "UPDATE Coolers SET StoreId = $storeId WHERE StoreId = $tempStoreId"
            sqLiteStoreModel.executeUpdateDeleteStatement(appContext, updateCoolersStoreId)

        } catch (e: Exception) {
            MyBugfender.Log.e(TAG, "saveOutletData >> ", e)
        }
    }

    fun createAsset(storeId: Int, assetData: AssetData, uiState: AssetFormState) {
        val coolerModel = SqLiteCoolerModel()
        // A nonzero store id in the asset data wins, and 0 means none. For example,
        // assetData.storeId 0 with storeId 42 saves 42.
        coolerModel.storeId =  if (assetData.storeId != 0) assetData.storeId else storeId
        coolerModel.assetId = assetData.assetId
        coolerModel.technicalId = uiState.assetSerialNumber
        coolerModel.equipmentNumber = uiState.assetEquipmentNumber
        // Joins both identifiers with three dashes. With only serial SN1 entered, the cooler id is
        // "SN1---".
        coolerModel.coolerId = "${uiState.assetSerialNumber}---${uiState.assetEquipmentNumber}"
        // The device and controller fields are stored as empty strings instead of being left
        // unset.
        coolerModel.smartDeviceSerial = ""
        coolerModel.controllerId = ""
        coolerModel.coolerType = ""
        coolerModel.controllerType = ""

        coolerModel.save(appContext)
    }


    companion object {
        private const val TAG = "CreateAssetRepository"
    }
}
