/*
 * Runnable that only shows LoginSP's error icon, using a drawable different from the one the
 * error-text tasks use, and leaves the error text as it is.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.component.LoginSP;

public class LoginSPInnerIconTask implements Runnable {
    final LoginSP.LoginCallback callback;

    public LoginSPInnerIconTask(LoginSP.LoginCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        LoginSP.getErrorIcon(this.callback.sp).setVisibility(View.VISIBLE);
        LoginSP.getErrorIcon(this.callback.sp).setImageResource(2130839297);
    }
}
