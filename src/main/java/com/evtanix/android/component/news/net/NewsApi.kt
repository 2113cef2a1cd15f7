/*
 * Builds the OkHttp client for news requests; newsService creates it lazily on first access and
 * then keeps that one instance. It uses 10-second read and write timeouts and a 10 MiB disk cache
 * in "newscachedata" under the app's external cache directory. Its network interceptor rewrites
 * every response's caching headers, so that cache can answer repeat requests for up to 180
 * seconds.
 */
package com.evtanix.android.component.news.net

import com.evtanix.plat.android.HexinApplication
import okhttp3.Cache
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import java.io.File
import java.util.concurrent.TimeUnit

class NewsApi {
    companion object {
        val newsService by lazy{
            getOkHttp()
        }
        /**
         * Each call builds a new client with its own Cache object; only newsService keeps a shared
         * one.
         */
        internal fun getOkHttp() : OkHttpClient {
            return OkHttpClient.Builder().readTimeout(10, TimeUnit.SECONDS).writeTimeout(10,TimeUnit.SECONDS).cache(getCache()).addNetworkInterceptor(CacheInterceptor()).build()
        }

        private fun getCache() : Cache {
            val externalCacheDir = HexinApplication.getHxApplication().externalCacheDir.toString()
            val file = File(externalCacheDir, "newscachedata")
            return Cache(file, 10L * 1024 * 1024)
        }
    }

    // Replaces the server's caching headers so responses are cached for three minutes
    class CacheInterceptor : Interceptor {
        override fun intercept(chain: Interceptor.Chain): Response {
            val newBuilder = chain.proceed(chain.request()).newBuilder()
            return newBuilder.removeHeader("pragma").removeHeader("cache-control").header("cache-control", "max-age=180").build()
        }
    }

}
