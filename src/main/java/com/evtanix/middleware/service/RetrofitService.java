/*
 * Declares the Retrofit endpoints, each a GET whose full target is passed per call through @Url
 * and whose raw response body is returned unparsed.
 */
package com.evtanix.middleware.service;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Url;

public interface RetrofitService {

    @Headers({"Accept-Encoding:gzip", "User-Agent:platform=gphone&version=G037.08.55.1.33"})
    @GET
    Call<ResponseBody> downLoadImage(@Url String downLoadUrl);

    @Headers("Cache-Control:max-age=0")
    @GET
    Call<ResponseBody> getNewsInfo(@Url String newsUrl);

    @GET
    Call<ResponseBody> getFirstPageContent(@Url String infoStyle);
}
