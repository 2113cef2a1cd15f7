package unnamed;

import android.app.Activity;

import com.evtanix.plat.android.LoginAndRegisterActivity;

/**
 * Helper for login page transitions.
 */
public class LoginTransitionHelper {

    final LoginAndRegisterActivity activity;

    public LoginTransitionHelper(LoginAndRegisterActivity activity) {
        this.activity = activity;
    }

    /**
     * Applies the given enter and exit transition animations.
     */
    public void applyTransition(Activity act, int enterAnim, int exitAnim) {
        // This takes effect only when called right after startActivity or finish; 0 means no
        // animation.
        act.overridePendingTransition(enterAnim, exitAnim);
    }
}
