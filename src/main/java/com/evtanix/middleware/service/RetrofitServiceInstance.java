/*
 * Builds one process-wide RetrofitService on first use and hands it out through getInstance. The
 * OkHttp client has a 5 MB on-disk cache, 20-second timeouts, full request and response logging,
 * and TLS checked against the system trust store. Retrofit wraps that client with Gson conversion
 * and RxJava2 call adapters.
 */
package com.evtanix.middleware.service;

import android.util.Log;

import com.evtanix.middleware.service.ssl.SSLContextUtil;
import com.evtanix.plat.android.HexinApplication;

import java.io.File;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitServiceInstance {
    private static final String CACHE_FILE = "hq_cache";
    private static final long CACHE_SIZE = 5 * 1024 * 1024; //5MB 缓存文件最大5M

    private static RetrofitService newInstance() {
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLogger())
                .setLevel(HttpLoggingInterceptor.Level.BODY);

        // getExternalCacheDir can return null when external storage is unavailable; the internal
        // cache directory is used then.
        File cacheDir = HexinApplication.getHxApplication().getExternalCacheDir();
        if (cacheDir == null) {
            cacheDir = HexinApplication.getHxApplication().getCacheDir();
        }
        File cacheFile = new File(cacheDir, CACHE_FILE);
        Cache cache = new Cache(cacheFile, CACHE_SIZE);

        // OkHttp retries a dropped connection, and GET responses the server marks cacheable may be
        // served from the cache directory chosen above.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(20, TimeUnit.SECONDS).readTimeout(20, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .cache(cache)
                .hostnameVerifier(new HostnameVerifier() {
                    @Override
                    public boolean verify(String hostname, SSLSession session) {
                        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
                    }
                }).sslSocketFactory(SSLContextUtil.getDefaultSLLFactory(),SSLContextUtil.trustManagers)
                .build();
        // Every endpoint takes its address through @Url, so an absolute URL replaces this base and
        // only a relative one resolves against it.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://203.0.113.10:687/ap/service/")
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        return retrofit.create(RetrofitService.class);
    }

    public static RetrofitService getInstance() {
        return RetrofitServiceHolder.retrofitService;
    }

    /**
     * The JVM initializes this holder class, and so calls newInstance, once, on the first
     * getInstance call, without explicit locking.
     */
    private static class RetrofitServiceHolder {
        private static RetrofitService retrofitService = newInstance();
    }

    static class HttpLogger implements HttpLoggingInterceptor.Logger {
        StringBuilder text = new StringBuilder();

        @Override
        public void log(String message) {
            // With Level.BODY every header and body line arrives here and goes to logcat at
            // verbose level under the tag HTTP.
            Log.v("HTTP", message);
        }
    }

}
