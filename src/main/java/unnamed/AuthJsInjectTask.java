/*
 * Runnable that passes the stored script, prefixed with "javascript:", to loadUrl on the object
 * the activity supplies.
 */
package unnamed;

import com.alipay.sdk.auth.AuthActivity;

public final class AuthJsInjectTask implements Runnable {
    final AuthActivity activity;
    final String script;

    public AuthJsInjectTask(AuthActivity authActivity, String str) {
        this.activity = authActivity;
        this.script = str;
    }

    @Override
    public final void run() {
        // Any exception is swallowed, so a failed load leaves no trace.
        try {
            AuthActivity.h(this.activity).loadUrl("javascript:" + this.script);
        } catch (Exception e) {
        }
    }
}
