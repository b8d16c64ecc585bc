/*
 * Declares the Retrofit service for the backend's HTTP endpoints: login and logout, version check,
 * device and whitelist lookups, asset and outlet creation, association changes, and data and log
 * uploads. Every method returns an unparsed Call<ResponseBody>, so the caller runs the call and
 * reads the raw body itself. Headers are passed per call through a map rather than fixed here,
 * except for the JSON Content-Type on the two list-body endpoints. Relative paths resolve against
 * the base URL of whatever Retrofit instance builds the interface.
 */
package com.melreTia.networkUtils;

import com.google.gson.JsonArray;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * Package-private, so only classes in this package can build or call it.
 */
interface VHApiInterface {

    /**
     * Map entries become form fields in the body; Object values are turned into strings.
     */
    @FormUrlEncoded
    @POST("irHandler/versionCheck")
    Call<ResponseBody> versionCheck(@HeaderMap Map<String, String> headers,
                                    @FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("Controllers/LoginController.ashx")
    Call<ResponseBody> forgotPassword(@HeaderMap Map<String, String> headers,
                                      @FieldMap Map<String, String> params);

    @GET
    @Streaming
    Call<ResponseBody> downloadFirmware(@HeaderMap Map<String, String> headers, @Url String Url);

    @FormUrlEncoded
    @POST("Controllers/DeviceRawData.ashx")
    Call<ResponseBody> uploadFactorySetupData(@HeaderMap Map<String, String> headers,
                                              @FieldMap Map<String, String> params);

    /**
     * There is no body, so every parameter goes in the query string.
     */
    @POST("Controllers/RawLogs.ashx")
    Call<ResponseBody> callGetRawLogs(@HeaderMap Map<String, String> headers,
                                      @QueryMap Map<String, String> param);

    /**
     * Sends query parameters and form fields together; the query map is appended to this path.
     */
    @FormUrlEncoded
    @POST("Controllers/SmartDeviceType.ashx?")
    Call<ResponseBody> getSmartDeviceType(@HeaderMap Map<String, String> headers,
                                          @QueryMap Map<String, String> query,
                                          @FieldMap Map<String, String> param);

    @FormUrlEncoded
    @POST("Controllers/mobilev2/association/add")
    Call<ResponseBody> callAddAssociation(@HeaderMap Map<String, String> headers,
                                          @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("Controllers/mobilev2/association/addv5")
    Call<ResponseBody> callAddAssociationV5(@HeaderMap Map<String, String> headers,
                                          @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("Controllers/mobilev2/association/deleteV2")
    Call<ResponseBody> callDeleteAssociation(@HeaderMap Map<String, String> headers,
                                             @FieldMap Map<String, String> params);

    /**
     * The fixed Content-Type header applies to this call; the list of maps becomes a JSON array in
     * the body.
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("Controllers/mobilev2/association/addv2")
    Call<ResponseBody> callAddAssociationV2(@HeaderMap Map<String, Object> headers,
                                    @Body List<Map<String, Object>> params);

    @FormUrlEncoded
    @POST("Controllers/mobilev2/association/deleteV3")
    Call<ResponseBody> callDeleteAssociationV3(@HeaderMap Map<String, String> headers,
                                             @FieldMap Map<String, String> params);

    /**
     * Sends the same kind of JSON array body as callAddAssociationV2, with the same fixed
     * Content-Type.
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("Controllers/mobilev2/association/replaceUpdate")
    Call<ResponseBody> callReplaceUpdate(@HeaderMap Map<String, Object> headers,
                                            @Body List<Map<String, Object>> params);
    @FormUrlEncoded
    @POST("Controllers/mobilev2/info/unassignedDevice2")
    Call<ResponseBody> getUnassignedDevicesResponse(@HeaderMap Map<String, String> headers,
                                                    @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("controllers/mobilev2/info/whiteListDevice")
    Call<ResponseBody> getWhiteListDevice(@HeaderMap Map<String, String> headers,
                                            @FieldMap Map<String, String> params);

    /**
     * The caller builds the RequestBody, so its content type is whatever that body carries.
     */
    @POST("Controllers/DataUploader.ashx?")
    Call<ResponseBody> dataUpload(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> query, @Body RequestBody body);

    @FormUrlEncoded
    @POST("Controllers/mobilev2/bd/login2")
    Call<ResponseBody> login(@HeaderMap Map<String, String> headers,
                             @FieldMap Map<String, String> param);

    @FormUrlEncoded
    @POST("Controllers/mobilev2/outlet/assetsv2")
    Call<ResponseBody> getOutletAssets(@HeaderMap Map<String, String> headers,
                                      @FieldMap Map<String, String> param);

    /**
     * Object values are turned into form field strings, as in callCreateOutlet.
     */
    @FormUrlEncoded
    @POST("controllers/mobilev2/add/asset")
    Call<ResponseBody> callCreateAsset(@HeaderMap Map<String, String> headers,
                                       @FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("controllers/mobileV2/add/outlet")
    Call<ResponseBody> callCreateOutlet(@HeaderMap Map<String, String> headers,
                                        @FieldMap Map<String, Object> params);

    /**
     * Each map entry becomes a named text part, and the file part carries its own name and
     * filename.
     */
    @Multipart
    @POST("controllers/DataUploadWellington.ashx?")
    Call<ResponseBody> uploadThirdPartyDeviceData(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> query,
                                                  @PartMap Map<String, RequestBody> field, @Part MultipartBody.Part file);

    /**
     * Posts to the same path as uploadThirdPartyDeviceData, but sends a JSON array instead of
     * multipart parts.
     */
    @POST("controllers/DataUploadWellington.ashx?")
    Call<ResponseBody> uploadThirdPartyDeviceDataNewUpdatedAPI(@HeaderMap Map<String, String> headers, @Body JsonArray body);

    /**
     * Same path as uploadREDataNewUpdatedAPI, but without the file part.
     */
    @Multipart
    @POST("Controllers/RESingleCamAON/re/associationlog")
    Call<ResponseBody> uploadREDataNewUpdatedAPIWithoutImage(@HeaderMap Map<String, String> headers,
                                                             @PartMap Map<String, RequestBody> body);

    @Multipart
    @POST("Controllers/RESingleCamAON/re/associationlog")
    Call<ResponseBody> uploadREDataNewUpdatedAPI(@HeaderMap Map<String, String> headers,
                                                 @PartMap Map<String, RequestBody> body,
                                                 @Part MultipartBody.Part file);

    @FormUrlEncoded
    @POST("controllers/mobilev2/info/SollatekFFMB_whiteListDevice")
    Call<ResponseBody> getFFMBWhiteListDevices(@HeaderMap Map<String, String> headers,
                                             @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("controllers/mobilev2/infoV3/bd")
    Call<ResponseBody> getInfoBD(@HeaderMap Map<String, String> headers,
                                 @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("controllers/mobileV2/bd/logout")
    Call<ResponseBody> logout(@HeaderMap Map<String, String> headers,
                              @FieldMap Map<String, String> param);
}
