/*
 * Runs a blocking GET through the shared news client and returns the body on a successful status,
 * or null for any other status.
 */
package com.evtanix.android.component.news.model

import com.evtanix.android.component.news.net.NewsApi
import okhttp3.Request
import okhttp3.ResponseBody

class NewsModel {
    suspend fun getCommonNews(url : String) : ResponseBody? {
        val build = Request.Builder().url(url).build()
        val call = NewsApi.newsService.newCall(build)
        try {
            val execute = call.execute()
            return if (execute.isSuccessful) {
                // The caller owns this open body and must close it.
                execute.body()
            } else {
                execute.close()
                null
            }
        } catch (e: Exception) {
            // Any failure is rethrown as a plain Throwable that carries only the message, so the
            // original exception type and cause are not kept.
            throw Throwable(e.message)
        }
    }
}
