package unnamed;

import android.provider.Settings;

import com.evtanix.plat.android.HexinApplication;

/**
 * The conditions pages check before they act: a network for a request (the pages show the
 * no-network toast otherwise), and the system's animation setting for a decorative animation.
 */
public class ConditionCheck {

    public static boolean isNetworkAvailable() {
        return LoginChecker.isNetworkConnected();
    }

    /**
     * Before sending a comment or reply.
     */
    public static boolean check() {
        return isNetworkAvailable();
    }

    /**
     * Before asking the server for stocks or taking a stock's name from it into the local list.
     */
    public static boolean isSatisfied() {
        return isNetworkAvailable();
    }

    /**
     * Off when the user turned animations off in the system settings.
     */
    public static boolean isAnimationEnabled() {
        HexinApplication app = HexinApplication.getInstance();
        if (app == null) {
            return true;
        }
        return Settings.Global.getFloat(app.getContentResolver(), Settings.Global.ANIMATOR_DURATION_SCALE, 1f) != 0f;
    }
}
