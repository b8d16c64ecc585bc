/*
 * Retrofit turns each annotated method into an HTTP call on the base URL of the client that
 * creates the service; paths come from ApiConstants.URL, and every method takes a map whose
 * entries are added as request headers.
 */
package com.zendeto.androidlelibrary.networkUtils;

import com.zendeto.androidlelibrary.model.ServerListModel;

import java.util.Map;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * The SDK's own server calls.
 */
public interface ApiInterface {

    /**
     * Form-encoded POST: each params entry becomes one form field, and the returned Call sends
     * nothing until it is executed or enqueued.
     */
    @FormUrlEncoded
    @POST(ApiConstants.URL.GET_DEVICE_SERIAL_NUMBER)
    Call<ResponseBody> getDeviceSerialNumber(@HeaderMap Map<String, String> headers,
                                             @FieldMap Map<String, String> params);

    /**
     * Same shape as getDeviceSerialNumber; the raw ResponseBody is left for the caller to read and
     * parse.
     */
    @FormUrlEncoded
    @POST(ApiConstants.URL.FIRMWARE_UPLOAD)
    Call<ResponseBody> callFirmwareUpload(@HeaderMap Map<String, String> headers,
                                          @FieldMap Map<String, String> params);

    /**
     * Returns an Observable of the whole Response, so non-2xx replies arrive as responses rather
     * than as errors.
     */
    @GET(ApiConstants.URL.SERVER_INFO)
    Observable<Response<ServerListModel>> getServerInfo(@HeaderMap Map<String, String> headers);
}
