/*
 * Forwards log text to an optional static callback and drops it when no callback is set.
 */
package unnamed;

public class MessageLogger {
    private static MessageLogger.LogCallback callback = null;

    public static interface LogCallback {
        void onLog(String message);
    }

    public static void log(String message) {
        if (callback != null) {
            callback.onLog(message);
        }

    }
}
