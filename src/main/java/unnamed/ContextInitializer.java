package unnamed;

import android.content.Context;

/**
 * Each activity hands its context over when it is created, so code without a context of its own
 * (the trade login steps) can log its progress against the app.
 */
public class ContextInitializer {

    private static final String TAG = "AM_LOGIN";
    private static Context appContext = null;

    public static void init(Context context) {
        if (context != null) {
            appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    public static Context getContext() {
        return appContext;
    }

    /**
     * Logs one step of the login under the login tag, once a context has been given.
     */
    public static void log(String message) {
        if (appContext != null) {
            LogUtils.logInfo(TAG, message);
        }
    }
}
