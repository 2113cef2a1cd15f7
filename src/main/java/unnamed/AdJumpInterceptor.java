package unnamed;

import com.evtanix.middleware.HxURLIntent;
import com.evtanix.util.business.ClientHtmlJump;

/**
 * Gets the first chance at an ad's jump URL: a component jump URL opens its page directly,
 * any other URL is left to the caller's web view.
 */
public class AdJumpInterceptor {
    private static AdJumpInterceptor sInstance = null;

    public static synchronized AdJumpInterceptor getInstance() {
        if (sInstance == null) {
            sInstance = new AdJumpInterceptor();
        }
        return sInstance;
    }

    /**
     * @return true when the URL was handled here
     */
    public boolean handleJump(String url) {
        if (url == null || !HxURLIntent.isComponentJumpAction(url)) {
            return false;
        }
        return ClientHtmlJump.jumpToPage(url, null);
    }
}
