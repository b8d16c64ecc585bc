/*
 * Wraps each OkHttp call. Transport failures are logged and converted; completed exchanges log
 * method, path and status, and the response is returned unchanged.
 */
package com.galdero.multifix.data.remote.intercepter

import com.bugfender.sdk.MyBugfender
import com.galdero.multifix.data.exception.NetworkException
import java.io.IOException
import java.net.UnknownHostException
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Logs the HTTP status of every call. A call that fails before any response (other than an
 * unknown host) is rethrown as NetworkException, which BaseRepository reports as a connection
 * problem; HTTP error codes are passed on for BaseRepository to map.
 */
class HttpStatusInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val response = try {
            chain.proceed(request)
        } catch (e: UnknownHostException) {
            throw e
        } catch (e: IOException) {
            MyBugfender.Log.e(TAG, e)
            // initCause keeps the original failure reachable from the NetworkException.
            throw NetworkException().apply { initCause(e) }
        }
        MyBugfender.Log.d(TAG, "${request.method} ${request.url.encodedPath} -> ${response.code}")
        return response
    }

    companion object {
        private const val TAG = "HttpStatusInterceptor"
    }
}
