package com.evtanix.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.CommunicationService;
import com.evtanix.plat.android.HexinApplication;

/**
 * The application context, the current activity and the main thread handler.
 */
public class AppUtil {

    private static Handler sHandler;

    public static Context getContext() {
        return HexinApplication.getHxApplication();
    }

    public static Activity getCurrentActivity() {
        // The login screens make themselves the communication service's current activity while they show.
        CommunicationService service = CommunicationService.getInstance();
        if (service != null && service.getCurrentActivity() != null) {
            return service.getCurrentActivity();
        }
        return MiddlewareProxy.getUiManager() != null ? MiddlewareProxy.getUiManager().getActivity() : null;
    }

    public static synchronized Handler getHandler() {
        if (sHandler == null) {
            sHandler = new Handler(Looper.getMainLooper());
        }
        return sHandler;
    }

    public static boolean isRunOnUIThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * Runs r at once on the main thread, or posts it there.
     */
    public static void runOnUIThread(Runnable r) {
        if (r == null) {
            return;
        }
        if (isRunOnUIThread()) {
            r.run();
        } else {
            getHandler().post(r);
        }
    }
}
