/*
 * Runnable that holds an AuthActivity and, when run, passes it to that class's static g method.
 */
package unnamed;

import com.alipay.sdk.auth.AuthActivity;

public final class AuthActivityRunnable implements Runnable {

    final AuthActivity activity;

    public AuthActivityRunnable(AuthActivity authActivity){

        this.activity = authActivity;
    }

    public final void run() {
        AuthActivity.g(activity);
    }
}
