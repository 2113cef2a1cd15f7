package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small records that hold until a given time: the main activity keeps here which warm-tip
 * messages the user asked not to see again today (the record runs out at midnight).
 */
public class TipRecordStore {

    private static final String SP_NAME = "_sp_tip_record";
    private static final String EXPIRY_SUFFIX = "_expiry";

    private static TipRecordStore instance;

    private final SharedPreferences preferences;

    private TipRecordStore(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized TipRecordStore getInstance(Context context) {
        if (instance == null) {
            instance = new TipRecordStore(context);
        }
        return instance;
    }

    /**
     * Keeps value under key for the given number of seconds.
     */
    public void put(String key, String value, int seconds) {
        preferences.edit()
                .putString(key, value)
                .putLong(key + EXPIRY_SUFFIX, System.currentTimeMillis() + seconds * 1000L)
                .commit();
    }

    /**
     * The value kept under key, or null when there is none or its time has run out.
     */
    public String getRecord(String key) {
        long expiry = preferences.getLong(key + EXPIRY_SUFFIX, 0L);
        if (expiry <= System.currentTimeMillis()) {
            if (preferences.contains(key)) {
                preferences.edit().remove(key).remove(key + EXPIRY_SUFFIX).commit();
            }
            return null;
        }
        return preferences.getString(key, null);
    }
}
