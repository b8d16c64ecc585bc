/*
 * Holds one process-wide Retrofit setup, plus a second independent one. Each OkHttp client pins
 * the certificates the server presented on a first probe request. create or create2 must run
 * before createService or createService2, which otherwise dereference a null Retrofit. Callers
 * pass timeouts as request headers built by getTimeoutHeader or getHeader, and timeoutInterceptor
 * reads them back to set per-call timeouts. addObserver runs Rx calls on the IO scheduler,
 * delivers results on the main thread and flags a 401 in preferences.
 */
package com.zendeto.androidlelibrary.networkUtils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.bugfender.sdk.MyBugfender;
import com.zendeto.androidlelibrary.config.SPreferences;
import com.zendeto.androidlelibrary.init.SDKInsigma;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.CertificatePinner;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class ApiClient {

    private static final String TAG = ApiClient.class.getSimpleName();
    private static ApiClient apiClient;
    /**
     * Base URL that retrofit was last built for. create compares it case-insensitively to decide
     * whether to rebuild.
     */
    private String baseUrl = null;
    /**
     * Plays the same role for retrofit2_2 and is managed only by create2.
     */
    private String baseUrl2 = null;
    private Retrofit retrofit = null;
    private Retrofit retrofit2_2 = null;
    public static final String CONNECT_TIMEOUT = "CONNECT_TIMEOUT";
    public static final String READ_TIMEOUT = "READ_TIMEOUT";
    public static final String WRITE_TIMEOUT = "WRITE_TIMEOUT";

    private ApiClient() {

    }

    /**
     * Double-checked locking, so only one instance is built even when first calls race.
     */
    public static ApiClient getInstance(Context context) {
        if (apiClient == null) {
            synchronized (ApiClient.class) {
                if (apiClient == null)
                    apiClient = new ApiClient();
            }
        }
        return apiClient;
    }

    public void create(String baseUrl) {
        // For the same URL, or on first use when this.baseUrl is null, it builds only if nothing
        // exists yet. For a different URL it always rebuilds, so switching from host A to B and
        // back to A runs a fresh certificate probe each time.
        if (isBaseUrlEqual(this.baseUrl, baseUrl)) {
            if (retrofit == null) {
                this.baseUrl = baseUrl;
                retrofit = Objects.requireNonNull(getBuilder(baseUrl)).build();
            }
        } else {
            retrofit = null;
            this.baseUrl = baseUrl;
            retrofit = Objects.requireNonNull(getBuilder(baseUrl)).build();
        }
    }

    public void create2(String baseUrl) {
        if (isBaseUrlEqual(this.baseUrl2, baseUrl)) {
            if (retrofit2_2 == null) {
                this.baseUrl2 = baseUrl;
                retrofit2_2 = Objects.requireNonNull(getBuilder(baseUrl)).build();
            }
        } else {
            retrofit2_2 = null;
            this.baseUrl2 = baseUrl;
            retrofit2_2 = Objects.requireNonNull(getBuilder(baseUrl)).build();
        }
    }

    /**
     * A null current URL counts as equal, which is what sends the first create call into the
     * build-once branch.
     */
    public boolean isBaseUrlEqual(String currentBaseUrl, String baseUrl) {
        return currentBaseUrl == null || currentBaseUrl.equalsIgnoreCase(baseUrl);
    }

    @SuppressLint("CheckResult")
    private synchronized Retrofit.Builder getBuilder(String baseUrl) {
        OkHttpClient client = null;
        Request request = new Request.Builder()
                .url(baseUrl)
                .build();
        try {
            client = getClient(null);
            Response response = client.newCall(request).execute();
            if (response != null) {
                CertificatePinner.Builder builder = new CertificatePinner.Builder();
                // For a plain-HTTP URL there is no handshake, so requireNonNull throws. That lands
                // in the catch and the fallback builder below.
                for (Certificate certificate : Objects.requireNonNull(response.handshake()).peerCertificates()) {
                    String value = CertificatePinner.pin(certificate);
                    builder.add(request.url().host(), value);
                }
                if (response.body() != null) {
                    // Only the handshake was needed, so closing the body releases the connection.
                    Objects.requireNonNull(response.body()).close();
                }
                client = getClient(builder.build());
                return new Retrofit.Builder()
                        .baseUrl(baseUrl)
                        .client(client)
                        .addConverterFactory(ScalarsConverterFactory.create())
                        .addConverterFactory(GsonConverterFactory.create())
                        .addCallAdapterFactory(RxJava2CallAdapterFactory.create());
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
        // Fallback after an exception. Here client is the unpinned client if the probe request
        // failed, or null if getClient itself threw.
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create());
    }

    /**
     * The headers only steer this interceptor; they still go out on the request. For example,
     * CONNECT_TIMEOUT "120000" becomes a 120000 ms connect timeout, while a missing or empty
     * header keeps the client's default. A non-numeric value makes Integer.parseInt throw.
     */
    private Interceptor timeoutInterceptor = chain -> {
        Request request = chain.request();
        int connectTimeout = chain.connectTimeoutMillis();
        int readTimeout = chain.readTimeoutMillis();
        int writeTimeout = chain.writeTimeoutMillis();

        String connectNew = request.header(CONNECT_TIMEOUT);
        String readNew = request.header(READ_TIMEOUT);
        String writeNew = request.header(WRITE_TIMEOUT);

        int connectTimeoutIntNew = !TextUtils.isEmpty(connectNew) ? Integer.parseInt(connectNew) : connectTimeout;
        int readTimeoutIntNew = !TextUtils.isEmpty(readNew) ? Integer.parseInt(readNew) : readTimeout;
        int writeTimeoutIntNew = !TextUtils.isEmpty(writeNew) ? Integer.parseInt(writeNew) : writeTimeout;

        return chain.withConnectTimeout(connectTimeoutIntNew, TimeUnit.MILLISECONDS)
                .withReadTimeout(readTimeoutIntNew, TimeUnit.MILLISECONDS)
                .withWriteTimeout(writeTimeoutIntNew, TimeUnit.MILLISECONDS)
                .proceed(request);
    };

    public OkHttpClient getClient(CertificatePinner certificatePinner) throws KeyStoreException, NoSuchAlgorithmException, KeyManagementException {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Added to both pinned and unpinned clients, so the timeout headers also apply to the
        // probe request.
        builder.addInterceptor(timeoutInterceptor);
        if (certificatePinner != null) {
            builder.certificatePinner(certificatePinner);
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore loads the platform's default CA store. The pinned client therefore
            // still validates the chain normally, on top of the pins.
            trustManagerFactory.init((KeyStore) null);

            TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
            // use the first X509 trust manager of the platform default
            X509TrustManager trustManager = null;
            for (TrustManager manager : trustManagers) {
                if (manager instanceof X509TrustManager) {
                    trustManager = (X509TrustManager) manager;
                    break;
                }
            }

            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, new TrustManager[]{trustManager}, null);
            builder.sslSocketFactory(sslContext.getSocketFactory(), trustManager);

            return builder.build();
        } else {
            return builder.build();
        }
    }

    public <K> K createService(Class<K> cls) {
        // Requires create to have run first, because retrofit is null until then.
        return retrofit.create(cls);
    }

    public <K> K createService2(Class<K> cls) {
        // Requires create2 to have run first, for the same reason.
        return retrofit2_2.create(cls);
    }

    public RequestBody createStringPart(String descriptionString) {
        // Wraps plain text as a multipart/form-data body for use as a non-file form field.
        return RequestBody.create(MultipartBody.FORM, descriptionString);
    }

    /**
     * The file's own name is sent as the part's filename. OkHttp reads the content from disk when
     * the request body is written, not here.
     */
    public MultipartBody.Part createFilePart(String partName, MediaType mediaType, File file) {
        // create RequestBody instance from file

        RequestBody requestFile = RequestBody.create(file, mediaType);

        // MultipartBody.Part is used to send also the actual file name

        return MultipartBody.Part.createFormData(partName, file.getName(), requestFile);
    }

    @SuppressLint("CheckResult")
    public <K> void addObserver(Observable<retrofit2.Response<K>> observable, ApiCallback apiCallback) {
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<retrofit2.Response<K>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(retrofit2.Response<K> kResponse) {
                        if (apiCallback != null) {
                            // A 401 sets the persisted login-required flag before the callback
                            // runs, so the callback can already see it. With a null callback the
                            // response is dropped and the flag is not set.
                            if (kResponse.code() == 401) {
                                SPreferences.setIsUnauthorizedLoginRequired(SDKInsigma.getContext(), true);
                            }
                            apiCallback.onResponse(kResponse);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (apiCallback != null)
                            apiCallback.onError(e);
                    }

                    @Override
                    public void onComplete() {
                        if (apiCallback != null)
                            apiCallback.onComplete();
                    }
                });
    }

    /**
     * Keys match the headers that timeoutInterceptor reads, and the values are in milliseconds.
     */
    public Map<String, String> getTimeoutHeader(long connectTimeout, long readTimeout, long writeTimeout) {
        Map<String, String> map = new HashMap<>();
        map.put(CONNECT_TIMEOUT, String.valueOf(connectTimeout));
        map.put(READ_TIMEOUT, String.valueOf(readTimeout));
        map.put(WRITE_TIMEOUT, String.valueOf(writeTimeout));
        return map;
    }

    /**
     * Adds the stored token and user name to the connect and read timeouts. Only those two
     * timeouts go in the map, so the interceptor leaves the write timeout at the client default.
     * typeofCooler appears only for values above zero, and isREDevice only when true, as a Boolean
     * rather than a string.
     */
    public Map<String, Object> getHeader(long connectTimeout, long readTimeout, long writeTimeout, int typeOfCooler, boolean isREDevice) {
        Map<String, Object> map = new HashMap<>();
        map.put(CONNECT_TIMEOUT, String.valueOf(connectTimeout));
        map.put(READ_TIMEOUT, String.valueOf(readTimeout));
        map.put("bdToken", SPreferences.getBdToken(SDKInsigma.getContext()));
        map.put("userName", SPreferences.getUserName(SDKInsigma.getContext()));
        if (typeOfCooler > 0) {
            map.put("typeofCooler", String.valueOf(typeOfCooler));
        }
        if (isREDevice) {
            map.put("isREDevice", isREDevice);
        }
        return map;
    }

    /**
     * Same as the overload above, except the user name comes from the caller instead of
     * preferences and there is no write-timeout parameter.
     */
    public Map<String, Object> getHeader(long connectTimeout, long readTimeout, int typeOfCooler, boolean isREDevice, String userName) {
        Map<String, Object> map = new HashMap<>();
        map.put(CONNECT_TIMEOUT, String.valueOf(connectTimeout));
        map.put(READ_TIMEOUT, String.valueOf(readTimeout));
        map.put("bdToken", SPreferences.getBdToken(SDKInsigma.getContext()));
        map.put("userName", userName);
        if (typeOfCooler > 0) {
            map.put("typeofCooler", String.valueOf(typeOfCooler));
        }
        if (isREDevice) {
            map.put("isREDevice", isREDevice);
        }
        return map;
    }

    /**
     * Connect and read timeouts plus the stored token and user name, with no cooler or device
     * fields. As above, the write timeout is not put in the map.
     */
    public Map<String, String> getHeader(long connectTimeout, long readTimeout, long writeTimeout) {
        Map<String, String> map = new HashMap<>();
        map.put(CONNECT_TIMEOUT, String.valueOf(connectTimeout));
        map.put(READ_TIMEOUT, String.valueOf(readTimeout));
        map.put("bdToken", SPreferences.getBdToken(SDKInsigma.getContext()));
        map.put("userName", SPreferences.getUserName(SDKInsigma.getContext()));
        return map;
    }
}
