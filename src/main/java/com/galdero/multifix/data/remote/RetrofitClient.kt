/*
 * Builds one OkHttp client when constructed, with a log interceptor that feeds MyBugfender.Log.d
 * and a status interceptor, and gives it two-minute timeouts. Each getRetrofitClient call builds a
 * new Retrofit proxy for the given base URL, and all of them share that one client.
 */
package com.galdero.multifix.data.remote

import com.bugfender.sdk.MyBugfender
import com.galdero.multifix.data.remote.intercepter.HttpStatusInterceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

class RetrofitClient {
    private val loggingInterceptor: HttpLoggingInterceptor
    private val okHttpClient: OkHttpClient

    init {
        loggingInterceptor = HttpLoggingInterceptor { message : String -> MyBugfender.Log.d("OkHttp", message)}.apply {
            // NONE keeps the interceptor in place but makes it log nothing; raise the level to
            // send request and response lines to the log.
            level = HttpLoggingInterceptor.Level.NONE
        }
        okHttpClient = OkHttpClient.Builder()
            .addInterceptor(loggingInterceptor)
            .addInterceptor(HttpStatusInterceptor())
            .readTimeout(2, TimeUnit.MINUTES)
            .writeTimeout(2, TimeUnit.MINUTES)
            .connectTimeout(2, TimeUnit.MINUTES)
            .build()
    }


    /**
     * Retrofit rejects a base URL whose path does not end in a slash.
     */
    fun getRetrofitClient(baseUrl: String): MultiFixApiInterface {
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(okHttpClient)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(MultiFixApiInterface::class.java)
    }
}
