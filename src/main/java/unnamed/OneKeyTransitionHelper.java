/*
 * Thin wrapper that applies an enter and exit animation pair to the given activity; the stored
 * LoginOneKeyActivity is not used.
 */
package unnamed;

import android.app.Activity;

import com.evtanix.plat.android.LoginOneKeyActivity;

/**
 * Helper for one-key login page transitions.
 */
public class OneKeyTransitionHelper {

    final LoginOneKeyActivity activity;

    public OneKeyTransitionHelper(LoginOneKeyActivity activity) {
        this.activity = activity;
    }

    /**
     * overridePendingTransition only takes effect when called right after startActivity or finish
     * on that activity.
     */
    public void applyTransition(Activity act, int enterAnim, int exitAnim) {
        act.overridePendingTransition(enterAnim, exitAnim);
    }
}
