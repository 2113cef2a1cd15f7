/*
 * Stand-in for the QQ open SDK (share and sign-in) under the name this project's package unnamed gives it,
 * written from this project's callers: it reaches no network and no QQ app.
 */
package unnamed;

import android.content.Context;

public class TencentUserInfoRequest {

    public TencentUserInfoRequest(Context context, TencentToken token) {
    }

    /** No QQ service stands behind the stand-in: the request is refused at once. */
    public void request(TencentListener listener) {
        if (listener != null) {
            listener.onError(new TencentError(-1, "no QQ service", null));
        }
    }
}
