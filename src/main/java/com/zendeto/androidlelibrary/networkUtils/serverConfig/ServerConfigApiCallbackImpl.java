/*
 * The constructor calls create(baseUrl) on the client from ApiClient.getInstance, so that setup
 * comes before createService in getServerInfo; the request's result goes to the callback, never
 * back as a return value.
 */
package com.zendeto.androidlelibrary.networkUtils.serverConfig;

import android.content.Context;

import com.zendeto.androidlelibrary.model.ServerListModel;
import com.zendeto.androidlelibrary.networkUtils.ApiCallback;
import com.zendeto.androidlelibrary.networkUtils.ApiClient;
import com.zendeto.androidlelibrary.networkUtils.ApiInterface;

/**
 * Fetches the server list from the server at baseUrl.
 */
public class ServerConfigApiCallbackImpl {
    private final ApiClient apiClient;

    public ServerConfigApiCallbackImpl(String baseUrl, Context context) {
        apiClient = ApiClient.getInstance(context);
        apiClient.create(baseUrl);
    }

    /**
     * The three 60000 values go to getTimeoutHeader, and its map travels as request headers;
     * addObserver runs the Observable and reports to apiCallback.
     */
    public void getServerInfo(ApiCallback<ServerListModel> apiCallback) {
        apiClient.addObserver(apiClient.createService(ApiInterface.class)
                .getServerInfo(apiClient.getTimeoutHeader(60000, 60000, 60000)), apiCallback);
    }
}
