package com.evtanix.util.config;

import android.content.Context;
import android.text.TextUtils;

import com.evtanix.plat.android.HexinApplication;

/**
 * Finds the drawable of an icon named in the page and menu configuration.
 */
public class Image {

    /** no image */
    public static final int defaultId = 0;

    /**
     * The drawable resource named name, or defaultResId when there is none.
     */
    public static int getImageResourceIdForName(String name, int defaultResId) {
        Context context = HexinApplication.getHxApplication();
        if (context == null || TextUtils.isEmpty(name)) {
            return defaultResId;
        }
        int id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        return id != 0 ? id : defaultResId;
    }
}
