/*
 * Stand-in for the QQ open SDK (share and sign-in) under the name this project's package unnamed gives it,
 * written from this project's callers: it reaches no network and no QQ app.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class TencentOpenApi {

    private final TencentToken token = new TencentToken();

    public static TencentOpenApi getInstance(String appId, Context context) {
        return new TencentOpenApi();
    }

    public TencentToken getToken() {
        return token;
    }

    /** Never signed in: the stand-in holds no session. */
    public boolean isSessionValid() {
        return false;
    }

    /** Sign-in is refused at once; no QQ app is asked. */
    public int login(Activity activity, String scope, TencentListener listener) {
        if (listener != null) {
            listener.onError(new TencentError(-1, "no QQ service", null));
        }
        return -1;
    }

    public void logout(Context context) {
    }

    /** Sharing is refused at once; nothing leaves the device. */
    public void shareToQQ(Activity activity, Bundle params, TencentListener listener) {
        if (listener != null) {
            listener.onError(new TencentError(-1, "no QQ service", null));
        }
    }

    public void shareToQzone(Activity activity, Bundle params, TencentListener listener) {
        shareToQQ(activity, params, listener);
    }

    public void startAppbar(Activity activity, String page) {
    }
}
