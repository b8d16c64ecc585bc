/*
 * Runs blocking HTTP calls through the shared ApiClient and packs each outcome into an HttpModel
 * instead of throwing. The constructor points the singleton client at a base URL. Each call then
 * builds a service from it and attaches per-request timeout headers, which the client's
 * interceptor turns into real timeouts. It records the URL, status code, body text or caught
 * exception.
 */
package com.zendeto.androidlelibrary.networkUtils;

import android.content.Context;

import com.zendeto.androidlelibrary.model.HttpModel;

import java.io.File;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Response;

public class ApiCallbackImpl {
    private ApiClient apiClient = null;

    /**
     * ApiClient is a process-wide singleton, so passing a different base URL here rebuilds its
     * Retrofit instance for every other holder too.
     */
    public ApiCallbackImpl(String baseUrl, Context context) {
        apiClient = ApiClient.getInstance(context);
        apiClient.create(baseUrl);
    }

    public RequestBody createStringPart(String descriptionString) {
        return apiClient.createStringPart(descriptionString);
    }

    public MultipartBody.Part createFilePart(String partName, MediaType mediaType, File file) {
        return apiClient.createFilePart(partName, mediaType, file);
    }

    public HttpModel callGetDeviceSerialNumber(String baseUrl, Map<String, String> formData) {
        HttpModel model = new HttpModel();
        model.setUrl(baseUrl + "Controllers/SetupDevice.ashx");
        try {
            // execute() blocks the calling thread. The 120000 values become 120-second connect,
            // read and write timeouts through the header interceptor.
            Response<ResponseBody> response = apiClient.createService(ApiInterface.class).getDeviceSerialNumber(apiClient.getTimeoutHeader(120000, 120000, 120000), formData).execute();
            model.setStatusCode(response.code());
            if (response.isSuccessful() && response.body() != null) {
                String mainResponse = response.body().string();
                model.setResponse(mainResponse);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, including a network error or a body read error, is stored rather than
            // rethrown, so callers must check the model for an exception.
            model.setException(e);
        }
        return model;
    }

    public HttpModel callFirmwareUpload(String baseUrl, Map<String, String> formData) {
        HttpModel model = new HttpModel();
        model.setUrl(baseUrl + "Controllers/mobileV2/device/updateFirmware");
        try {
            Response<ResponseBody> response = apiClient.createService(ApiInterface.class).callFirmwareUpload(apiClient.getTimeoutHeader(200000, 200000, 200000), formData).execute();
            model.setStatusCode(response.code());
            // Retrofit leaves body() null for non-2xx responses, so this check in practice records
            // only successful bodies. Use the status code above to tell failures apart.
            if (response.body() != null) {
                String mainResponse = response.body().string();
                model.setResponse(mainResponse);
            }
        } catch (Exception e) {
            e.printStackTrace();
            model.setException(e);
        }
        return model;
    }
}
