package unnamed;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the fields of a push payload, which arrives as JSON text.
 */
public class PushSettings {

    /**
     * Returns the value of key in the JSON text, or defaultValue when the text is empty, is no JSON
     * object or lacks the key.
     */
    public static String getString(String json, String key, String defaultValue) {
        if (TextUtils.isEmpty(json)) {
            return defaultValue;
        }
        try {
            return new JSONObject(json).optString(key, defaultValue);
        } catch (JSONException e) {
            PushLog.error("payload is no json: " + e.getMessage());
            return defaultValue;
        }
    }
}
