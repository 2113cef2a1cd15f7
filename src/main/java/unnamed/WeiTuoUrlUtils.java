/*
 * Static helpers for parameter strings: one splits a caret-separated list of key=value pairs into
 * a map, and the other tests whether a URL contains both client.html and action.
 */
package unnamed;

import android.text.TextUtils;

import com.evtanix.util.HexinUtils;

import java.util.HashMap;
import java.util.Map;

public final class WeiTuoUrlUtils {
    // Splits a "^"-separated list of key=value pairs into a map.
    public static Map<String, String> parseParams(String url) {
        // A null or empty input returns null, not an empty map, so callers must check for null.
        Map<String, String> params = null;

        if (!TextUtils.isEmpty(url)) {
            params = new HashMap();
            String[] pairs = HexinUtils.split(url, "^");

            for (int i = 0; i < pairs.length; i++) {
                int idx = pairs[i].indexOf("=");
                // Only the first "=" splits a pair, so "a=b=c" gives key a and value b=c. Pairs
                // without "=" are dropped, and a repeated key keeps its last value.
                if (idx != -1) {
                    String key = pairs[i].substring(0, idx);
                    String value = pairs[i].substring(idx + 1, pairs[i].length());
                    params.put(key, value);
                }
            }
        }

        return params;
    }

    public static boolean isClientUrl(String url) {
        // Both substrings may appear anywhere in the URL, in either order; a null URL returns
        // false.
        return url != null && url.contains("client.html") && url.indexOf("action") >= 0;
    }
}
