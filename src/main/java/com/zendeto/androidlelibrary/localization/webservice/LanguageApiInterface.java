/*
 * Retrofit service; both calls return the raw response body for the caller to read.
 */
package com.zendeto.androidlelibrary.localization.webservice;

import com.zendeto.androidlelibrary.networkUtils.ApiConstants;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * The localization calls: the file's version and URL for an app, then the file itself.
 */
public interface LanguageApiInterface {

    @GET(ApiConstants.URL.GET_LOCALIZATION_FILE)
    Call<ResponseBody> getLanguage(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> params);

    @Streaming
    @GET
    Call<ResponseBody> downloadFile(@Url String fileUrl);
}
