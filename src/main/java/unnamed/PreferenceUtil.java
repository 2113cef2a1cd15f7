/*
 * Persists a TencentOpenApi token's openid, access token and expiry in a private SharedPreferences
 * file named by key, and loads them back onto an api's token; save, restore and removal must use
 * the same key to reach the same file.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps a QQ sign-in's token in the app's preferences under a key, and puts it back on an open api.
 */
public class PreferenceUtil {

    public static void saveOpenApi(Context context, TencentOpenApi api, String key) {
        TencentToken token = api.getToken();
        context.getSharedPreferences(key, Context.MODE_PRIVATE).edit()
                .putString("openid", token.getOpenId())
                .putString("access_token", token.getAccessToken())
                .putLong("expires_in", token.getExpiresIn())
                .commit();
    }

    public static void restoreOpenApi(Context context, TencentOpenApi api, String key) {
        SharedPreferences sp = context.getSharedPreferences(key, Context.MODE_PRIVATE);
        // Restores only when an api is given and access_token was saved; otherwise the api's token
        // is left untouched.
        if (api != null && sp.contains("access_token")) {
            api.getToken().set(sp.getString("openid", null), sp.getString("access_token", null),
                    sp.getLong("expires_in", 0));
        }
    }

    public static void removeValue(Context context, String key) {
        context.getSharedPreferences(key, Context.MODE_PRIVATE).edit().clear().commit();
    }
}
