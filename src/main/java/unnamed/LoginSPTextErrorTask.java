/*
 * Runnable that shows LoginSP's error text with its own fixed string resource, leaving the error
 * icon's visibility and image unchanged.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.component.LoginSP;

public class LoginSPTextErrorTask implements Runnable {
    final LoginSP sp;

    public LoginSPTextErrorTask(LoginSP sp) {
        this.sp = sp;
    }

    @Override
    public void run() {
        LoginSP.getErrorText(this.sp).setVisibility(View.VISIBLE);
        LoginSP.getErrorText(this.sp).setText(this.sp.getContext().getResources().getString(2131165320));
    }
}
