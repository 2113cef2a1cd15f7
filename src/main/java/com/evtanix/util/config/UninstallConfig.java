package com.evtanix.util.config;

import android.content.Context;

/**
 * The user's query parameters (uid, name, versions, channel, device) that go after the feedback
 * url opened when the app is uninstalled. Kept in the app's shared preferences, so that they
 * outlive the process.
 */
public class UninstallConfig {

    private static final String SP_NAME = "sp_uninstall_config";
    private static final String KEY_QUERY_PARAMS = "query_params";

    public static void setQueryParams(Context context, String queryParams) {
        SPConfig.saveStringSPValue(context, SP_NAME, KEY_QUERY_PARAMS, queryParams);
    }

    public static void addParamAfterFeedBackURL(String queryParams) {
        SPConfig.saveStringSPValue(SP_NAME, KEY_QUERY_PARAMS, queryParams);
    }
}
