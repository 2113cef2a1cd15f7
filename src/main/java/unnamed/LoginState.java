package unnamed;

import com.evtanix.middleware.MiddlewareProxy;

/**
 * Whether the trade login page can be opened now, and whether the app is built for broker 91
 * (the same answer as TextStyleHelper.getQsid91).
 */
public class LoginState {

    /**
     * A page can be queued only while the frame has its UI manager.
     */
    public static boolean isEnabled() {
        return MiddlewareProxy.getUiManager() != null;
    }

    public static boolean getQsid91() {
        return TextStyleHelper.getQsid91();
    }
}
