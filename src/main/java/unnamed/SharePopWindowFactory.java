/*
 * Static factories that fix a window's from type: both web methods build type 2 windows and
 * createClientPopWindow builds type 1, and this decides which layout and cancel listener show2
 * uses.
 */
package unnamed;

import android.content.Context;

public class SharePopWindowFactory {
    public static SharePopWindow createWebPopWindowWithType(int type, ShareData data, Context ctx) {
        LogUtils.logInfo("AM_SHARE", "SharePopWindowFactory createWebShowPopWindow()");
        return new SharePopWindow(data, 2, ctx);
    }

    public static SharePopWindow createWebPopWindow(ShareData data, Context ctx) {
        LogUtils.logInfo("AM_SHARE", "SharePopWindowFactory createWebShowPopWindow()");
        return new SharePopWindow(data, 2, ctx);
    }

    public static SharePopWindow createClientPopWindow(ShareData data, Context ctx) {
        LogUtils.logInfo("AM_SHARE", "SharePopWindowFactory createClientSharePopWindow");
        return new SharePopWindow(data, 1, ctx);
    }
}
