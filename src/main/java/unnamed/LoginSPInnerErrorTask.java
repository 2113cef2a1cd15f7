/*
 * Runnable, reached through a LoginSP.LoginCallback, that shows the error text with a fixed
 * message and the error icon with the shared error drawable. Each view is made visible before its
 * content is set.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.component.LoginSP;

public class LoginSPInnerErrorTask implements Runnable {
    final LoginSP.LoginCallback callback;

    public LoginSPInnerErrorTask(LoginSP.LoginCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        LoginSP.getErrorText(this.callback.sp).setVisibility(View.VISIBLE);
        LoginSP.getErrorText(this.callback.sp).setText(this.callback.sp.getContext().getResources().getString(2131168361));
        LoginSP.getErrorIcon(this.callback.sp).setVisibility(View.VISIBLE);
        LoginSP.getErrorIcon(this.callback.sp).setImageResource(2130839296);
    }
}
