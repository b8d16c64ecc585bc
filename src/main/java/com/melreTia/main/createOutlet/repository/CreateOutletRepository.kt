/*
 * Sends a new outlet to the server and stores the returned record locally. createOutlet builds a
 * request from the form state and the saved bdToken, and posts it through the shared
 * VHApiCallbackImpl. It turns the reply into a CreateOutletState and never throws, because any
 * exception becomes an Error. saveOutletData copies a StoreData, plus the same form's city and
 * coordinates, into an SqLiteStoreModel and saves it.
 */
package com.melreTia.main.createOutlet.repository

import android.content.Context
import com.bugfender.sdk.MyBugfender
import com.melreTia.main.createOutlet.model.CreateOutletResponse
import com.melreTia.main.createOutlet.model.StoreData
import com.melreTia.networkUtils.VHApiCallbackImpl
import com.google.gson.Gson
import com.zendeto.androidlelibrary.config.DateUtils
import com.zendeto.androidlelibrary.config.SPreferences
import com.zendeto.androidlelibrary.localization.Language
import com.zendeto.androidlelibrary.sqlite.SqLiteStoreModel

class CreateOutletRepository(
    private val baseUrl: String,
    private val appContext: Context,
) {

    companion object {
        private const val TAG = "CreateOutletRepository"
    }

    /**
     * Built on first use, then reused by every call on this repository.
     */
    val vhApiCallbackImpl: VHApiCallbackImpl by lazy {
        VHApiCallbackImpl(baseUrl, appContext)
    }

    fun createOutlet(uiState: OutletFormState): CreateOutletState {
        return try {
            val requestParams = HashMap<String, Any>().apply {
                put("bdToken", SPreferences.getBdToken(appContext))
                put("OutletName", uiState.outletName.trim())
                put("OutletCode", uiState.outletCode.trim())
                put("city", uiState.city.trim())
                // A missing coordinate is sent as an empty string, not as null or zero.
                put("Latitude", uiState.latitude ?: "")
                put("Longitude", uiState.longitude ?: "")
            }

            val httpResponseModel = vhApiCallbackImpl.callCreateOutlet(baseUrl, requestParams)
            // Only status 200 counts as success. Any other code, including other 2xx codes, takes
            // the error path.
            if (httpResponseModel.statusCode == 200) {
                val response = Gson().fromJson(httpResponseModel.response,
                    CreateOutletResponse::class.java)
                CreateOutletState.Success(response)
            } else {
                // With no body, the error carries a localized generic message looked up under
                // MsgSomethingWentWrong.
                if (httpResponseModel.response == null) {
                    CreateOutletState.Error(
                        httpResponseModel.statusCode,
                        Language.getInstance().get(
                            "MsgSomethingWentWrong",
                            "Something went wrong, please try again!"
                        )
                    )
                } else {
                    val responseModel = Gson().fromJson(
                        httpResponseModel.response,
                        CreateOutletResponse::class.java
                    )
                    CreateOutletState.Error(
                        httpResponseModel.statusCode,
                        responseModel.message
                    )
                }
            }
        } catch (exception: Exception) {
            MyBugfender.Log.e(TAG, "createOutlet: ", exception)
            // Code 0 marks an exception thrown anywhere above, for example in the call or in
            // parsing. A null exception message becomes the text "null".
            CreateOutletState.Error(
                0,
                exception.message.toString()
            )
        }
    }

    fun saveOutletData(storeData: StoreData, uiState: OutletFormState) {
        try {
            val sqLiteStoreModel = SqLiteStoreModel()

            sqLiteStoreModel.setStoreId(storeData.storeId)
            sqLiteStoreModel.setStoreName(storeData.storeName)
            // Unlike the request, missing coordinates are stored here as 0.0.
            sqLiteStoreModel.setLatitude(uiState.latitude ?: 0.0)
            sqLiteStoreModel.setLongitude(uiState.longitude ?: 0.0)
            // The form's city is stored as the address, and the contact fields are left empty.
            sqLiteStoreModel.setAddress(uiState.city)
            sqLiteStoreModel.setCountry(storeData.country)
            sqLiteStoreModel.setEmail("")
            sqLiteStoreModel.setPhone("")
            sqLiteStoreModel.setMobile("")
            sqLiteStoreModel.setStoreOutletCode(storeData.storeOutletCode)
            sqLiteStoreModel.setApproved(storeData.isApproved)
            // Both server dates are read with the 12-hour pattern M/d/yyyy h:mm:ss a, and
            // updatedAt may be null.
            sqLiteStoreModel.setCreatedAt(
                DateUtils.convertDateTimeToTimestamp(
                    storeData.createdAt,
                    "M/d/yyyy h:mm:ss a"
                )
            )
            sqLiteStoreModel.setUpdatedAt(
                DateUtils.convertDateTimeToTimestamp(
                    storeData.updatedAt,
                    "M/d/yyyy h:mm:ss a"
                )
            )

            sqLiteStoreModel.save(appContext)
        } catch (exception: Exception) {
            // Errors are only logged, so callers get no sign that the save failed.
            MyBugfender.Log.e(TAG, "saveOutletData >> ", exception)
        }
    }

}
