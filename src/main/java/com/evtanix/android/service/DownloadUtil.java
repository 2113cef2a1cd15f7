package com.evtanix.android.service;

import okhttp3.OkHttpClient;

/**
 * Holds the one OkHttpClient shared by the plain HTTP posts and downloads, so they share its
 * connection pool.
 */
public class DownloadUtil {

    private static DownloadUtil instance;

    private final OkHttpClient okHttpClient;

    private DownloadUtil() {
        okHttpClient = new OkHttpClient();
    }

    public static synchronized DownloadUtil get() {
        if (instance == null) {
            instance = new DownloadUtil();
        }
        return instance;
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }
}
