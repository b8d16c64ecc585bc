/*
 * Declares the Retrofit suspend calls for the MultiFix backend: five form-encoded POSTs that send
 * a map of field names to values, and one multipart POST that sends named string parts plus an
 * optional file part. Each call returns a Retrofit Response, so an HTTP error status arrives as an
 * unsuccessful Response rather than an exception. The caller must check the Response before
 * reading its body.
 */
package com.galdero.multifix.data.remote

import com.galdero.multifix.data.remote.model.CoolerV7
import com.galdero.multifix.data.remote.model.RemoveAssociationModel
import com.galdero.multifix.data.remote.model.UploadLog
import com.galdero.multifix.data.remote.model.UploadMultiFixLogResponse
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Response
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.PartMap

interface MultiFixApiInterface {

    @FormUrlEncoded
    @POST(ApiConstants.URL.UPLOAD_LOGS)
    suspend fun uploadLogs(
        @FieldMap params: Map<String, @JvmSuppressWildcards Any?>
    ): Response<UploadLog>

    @FormUrlEncoded
    @POST(ApiConstants.URL.GET_COOLER_DETAILS_V7)
    suspend fun getCoolerDetailsV7(
        @FieldMap params: Map<String, @JvmSuppressWildcards Any?>
    ): Response<CoolerV7>

    /**
     * V8 returns the same CoolerV7 body type as V7.
     */
    @FormUrlEncoded
    @POST(ApiConstants.URL.GET_COOLER_DETAILS_V8)
    suspend fun getCoolerDetailsV8(
        @FieldMap params: Map<String, @JvmSuppressWildcards Any?>
    ): Response<CoolerV7>

    @FormUrlEncoded
    @POST(ApiConstants.URL.REMOVE_ASSOCIATION)
    suspend fun removeAssociation(
        @FieldMap params: Map<String, @JvmSuppressWildcards Any?>
    ): Response<RemoveAssociationModel>

    @FormUrlEncoded
    @POST(ApiConstants.URL.UPLOAD_LOGS_V2)
    suspend fun uploadLogsV2(
        @FieldMap params: Map<String, @JvmSuppressWildcards Any?>
    ): Response<UploadLog>

    /**
     * logFile is nullable, and Retrofit leaves a null part out of the request, so then only the
     * PartMap is sent.
     */
    @Multipart
    @POST(ApiConstants.URL.UPLOAD_MULTIFIX_LOG)
    suspend fun uploadMultiFixLog(
        @PartMap params: Map<String, @JvmSuppressWildcards RequestBody>,
        @Part logFile: MultipartBody.Part?
    ): Response<UploadMultiFixLogResponse>
}
