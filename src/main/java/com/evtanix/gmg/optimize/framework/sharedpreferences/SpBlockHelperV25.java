package com.evtanix.gmg.optimize.framework.sharedpreferences;

import android.util.Log;

import java.lang.reflect.Field;
import java.util.Collection;

/**
 * Before the main thread handles a message on which the framework waits for pending
 * SharedPreferences apply() writes (QueuedWork.waitToFinish), the waiting list is emptied so the
 * main thread does not block on disk writes; the writes themselves still run on their thread.
 * API 19 to 25 keep the list in the hidden field QueuedWork.sPendingWorkFinishers. Any lookup
 * failure leaves the list as it is.
 */
public class SpBlockHelperV25 {
    private static final String TAG = "SpBlockHelperV25";

    private static Collection<?> sPendingWorkFinishers = null;
    private static boolean sInitFailed = false;

    /**
     * @param tag the kind of message about to be handled, for the log
     */
    public static void beforeSPBlock(String tag) {
        Collection<?> finishers = getPendingWorkFinishers();
        if (finishers != null && !finishers.isEmpty()) {
            Log.d(TAG, "beforeSPBlock " + tag + ": clear " + finishers.size());
            finishers.clear();
        }
    }

    private static Collection<?> getPendingWorkFinishers() {
        if (sPendingWorkFinishers == null && !sInitFailed) {
            try {
                Class<?> queuedWork = Class.forName("android.app.QueuedWork");
                Field field = queuedWork.getDeclaredField("sPendingWorkFinishers");
                field.setAccessible(true);
                sPendingWorkFinishers = (Collection<?>) field.get(null);
            } catch (Exception e) {
                sInitFailed = true;
                e.printStackTrace();
            }
        }
        return sPendingWorkFinishers;
    }
}
