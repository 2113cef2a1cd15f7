/*
 * Wraps one private SharedPreferences file as a process-wide singleton for the push module. Plain
 * strings go through putValue and getValue. Serializable objects are turned into Base64 strings
 * before storage. Expiring strings keep a companion timestamp key that getString checks and
 * clears. Writes use apply, so they return before reaching disk.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * The push module's own SharedPreferences: plain values (heartbeat period, vendor tokens), the
 * vendors' push keys as serialized objects, and strings that expire after a given time.
 */
public class PushPrefs {

    private static final String PREFS_NAME = "push_prefs";
    private static final String EXPIRE_SUFFIX = "_expire_at";
    private static PushPrefs instance;

    private final SharedPreferences sp;

    private PushPrefs(Context context) {
        // Taking the application context means the singleton holds no activity.
        sp = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized PushPrefs from(Context context) {
        // Only the first context builds the instance; later contexts are ignored.
        if (instance == null) {
            instance = new PushPrefs(context);
        }
        return instance;
    }

    public static PushPrefs getInstance(Context context) {
        return from(context);
    }

    public String getValue(String key) {
        return sp.getString(key, null);
    }

    public void putValue(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public void setValue(String key, String value) {
        putValue(key, value);
    }

    public void putKey(String key, Serializable value) {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            oos.writeObject(value);
            oos.close();
            // NO_WRAP keeps the encoded bytes on one line, and getObject decodes with the same
            // flag; on any failure nothing is stored and the error is logged.
            putValue(key, Base64.encodeToString(bos.toByteArray(), Base64.NO_WRAP));
        } catch (Exception e) {
            PushLog.error("putKey failed: " + e);
        }
    }

    public Object getObject(String key) {
        String stored = getValue(key);
        if (stored == null) {
            return null;
        }
        try {
            ObjectInputStream ois = new ObjectInputStream(
                    new ByteArrayInputStream(Base64.decode(stored, Base64.NO_WRAP)));
            Object value = ois.readObject();
            ois.close();
            return value;
        } catch (Exception e) {
            PushLog.error("getObject failed: " + e);
            // A missing key and an entry that no longer deserializes both give null.
            return null;
        }
    }

    /**
     * Stores a string that getString returns for the given number of seconds.
     */
    public void putString(String key, String value, int seconds) {
        // seconds * 1000L is computed as long, so large second counts do not overflow int; 604800
        // seconds stores now plus 604800000 ms.
        sp.edit().putString(key, value)
                .putLong(key + EXPIRE_SUFFIX, System.currentTimeMillis() + seconds * 1000L)
                .apply();
    }

    /**
     * @return the stored string, or null when there is none or its time has run out
     */
    public String getString(String key) {
        // 0 means no expiry was recorded, as for values written with putValue, which then never
        // expire.
        long expireAt = sp.getLong(key + EXPIRE_SUFFIX, 0);
        if (expireAt != 0 && System.currentTimeMillis() > expireAt) {
            // Expired entries are removed only when read, together with their timestamp.
            remove(key);
            return null;
        }
        return sp.getString(key, null);
    }

    public void remove(String key) {
        sp.edit().remove(key).remove(key + EXPIRE_SUFFIX).apply();
    }
}
