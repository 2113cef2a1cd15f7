/*
 * Wraps overridePendingTransition so callers can set enter and exit animations; the call goes to
 * the activity argument, not to the stored one.
 */
package unnamed;

import android.app.Activity;

import com.evtanix.plat.android.WebViewActivity;

public class WebViewTransitionHelper {
    final WebViewActivity activity;

    public WebViewTransitionHelper(WebViewActivity activity) {
        this.activity = activity;
    }

    public void overrideTransition(Activity activity, int enterAnim, int exitAnim) {
        activity.overridePendingTransition(enterAnim, exitAnim);
    }
}
