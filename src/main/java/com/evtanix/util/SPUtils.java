/*
 * Stores and reads a boolean agreement flag in SharedPreferences under a key that the caller
 * supplies.
 */
package com.evtanix.util;

import android.content.SharedPreferences;

public class SPUtils {

    public static final String USER_AGREEMENT_PRIVACY_POLICY = "user_agreement_privacy_policy";
    public static final String USER_AGREEMENT_PRIVACY_POLICY_AGREE = "agree";

    public static void saveAgree(SharedPreferences sharedPreferences, String key, boolean isAgreed) {
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putBoolean(key, isAgreed);
        // apply updates the in-memory preferences at once and writes to disk in the background.
        edit.apply();
    }

    public static boolean getAgree(SharedPreferences sharedPreferences, String key) {
        // A key that was never saved reads as false.
        return sharedPreferences.getBoolean(key, false);
    }

}
