package com.evtanix.open.utils;

import android.content.res.Resources;

/**
 * Screen size helpers for the screenshot crops. Both conversions use the system display density,
 * so no Context is needed.
 */
public class CommonUtils {

    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int px2dp(float px) {
        return (int) (px / Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Height of the system navigation bar from the platform dimen; 0 when the platform has none.
     */
    public static int getNavigationBarHeightInPx() {
        Resources resources = Resources.getSystem();
        int resourceID = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceID == 0) {
            return 0;
        }
        try {
            return resources.getDimensionPixelSize(resourceID);
        } catch (Resources.NotFoundException e) {
            return 0;
        }
    }
}
