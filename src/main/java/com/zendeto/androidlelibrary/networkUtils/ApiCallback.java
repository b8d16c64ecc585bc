/*
 * Mirrors RxJava's Observer hooks, with onResponse taking the Retrofit Response so callers see
 * status and body; the Disposable lets a caller cancel.
 */
package com.zendeto.androidlelibrary.networkUtils;

import io.reactivex.disposables.Disposable;

import retrofit2.Response;

/**
 * Receives the result of a request that ApiClient.addObserver runs.
 */
public interface ApiCallback<T> {
    void onSubscribe(Disposable disposable);

    void onResponse(Response<T> response);

    void onError(Throwable throwable);

    void onComplete();
}
