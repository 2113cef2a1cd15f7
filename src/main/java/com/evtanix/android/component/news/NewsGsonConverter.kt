/*
 * Decodes an OkHttp response body as JSON into a requested class with one lazily created Gson.
 */
package com.evtanix.android.component.news

import com.google.gson.Gson
import okhttp3.ResponseBody

class NewsGsonConverter {

  val gson: Gson by lazy {
    Gson()
  }

  /**
   * Returns null for a null body or any parse failure; the body is closed in finally either way.
   */
  fun <T> convert(value: ResponseBody?, classOfT: Class<T>): T? {
    if (value == null) {
      return null
    }
    val reader = gson.newJsonReader(value.charStream())
    try {
      return gson.fromJson<T>(reader, classOfT)
    } catch (e: Exception) {
      e.printStackTrace()
    } finally {
      value.close()
    }
    return null
  }
}
