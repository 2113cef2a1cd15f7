package com.evtanix.util;

import android.content.Context;
import android.text.TextUtils;

/**
 * Opens web pages outside the app. Callers reach it as BrowserUtil.Companion, the form its
 * Kotlin callers' style gives it.
 */
public class BrowserUtil {

    public static final class Companion {

        private Companion() {
        }

        /**
         * Opens the url in the system browser; an empty url opens nothing.
         */
        public static void openExternalBrowser(Context context, String url) {
            if (context == null || TextUtils.isEmpty(url)) {
                return;
            }
            HexinUtils.openWithExternalWebView(url, context);
        }
    }
}
