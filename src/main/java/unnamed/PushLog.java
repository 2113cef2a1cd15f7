package unnamed;

import android.util.Log;

import java.util.Locale;

/**
 * Logcat wrapper that prefixes each line with the thread id and the calling Class.method.
 */
public class PushLog {

    public static String TAG = "IPushLog";
    public static boolean enabled = true;

    /**
     * Send a {@link Log#VERBOSE} log message.
     *
     * @param message The message you would like logged.
     * @param args    Arguments referenced by format specifiers in the {@code message}.
     */
    public static void verbose(String message, Object... args) {
        // Only verbose honours the enabled flag; debug and error always log.
        if (enabled) {
            Log.v(TAG, buildMessage(message, args));
        }
    }

    public static void debug(String message, Object... args) {
        Log.d(TAG, buildMessage(message, args));
    }

    /**
     * Send an {@link Log#ERROR} log message.
     *
     * @param message The message you would like logged.
     * @param args    Arguments referenced by format specifiers in the {@code message}.
     */
    public static void error(String message, Object... args) {
        Log.e(TAG, buildMessage(message, args));
    }

    /**
     * Formats the caller's provided message and prepends useful info like
     * calling thread ID and method name.
     */
    private static String buildMessage(String msg, Object... args) {
        // Formats only when arguments are given, so a message containing a literal % and no args
        // is logged unchanged. Locale.US keeps digits ASCII on any device locale.
        if (args != null && args.length != 0) {
            msg = String.format(Locale.US, msg, args);
        }
        StackTraceElement[] trace = new Throwable().fillInStackTrace().getStackTrace();
        String caller = "<unknown>";
        // Walk up the stack looking for the first caller outside of PushLog.
        // It will be at least two frames up, so start there.
        for (int i = 2; i < trace.length; i++) {
            if (trace[i].getClass().equals(PushLog.class)) {
                continue;
            }
            String callingClass = trace[i].getClassName();
            // Strips the package and outer-class prefix, e.g. "a.b.Outer$Inner" becomes "Inner".
            callingClass = callingClass.substring(callingClass.lastIndexOf('.') + 1);
            callingClass = callingClass.substring(callingClass.lastIndexOf('$') + 1);

            caller = callingClass + "." + trace[i].getMethodName();
            break;
        }
        // Example output: "[12] NotificationHandler.handleMessage: text".
        return String.format(Locale.US, "[%d] %s: %s",
                Thread.currentThread().getId(), caller, msg);
    }
    
}
