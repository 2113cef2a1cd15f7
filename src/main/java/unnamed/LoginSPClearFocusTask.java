/*
 * Runnable that clears focus from LoginSP's account and password fields, so the clearing can be
 * posted and run later.
 */
package unnamed;

import com.evtanix.android.component.LoginSP;

public class LoginSPClearFocusTask implements Runnable {
    final LoginSP sp;

    public LoginSPClearFocusTask(LoginSP sp) {
        this.sp = sp;
    }

    @Override
    public void run() {
        LoginSP.getAccountEdit(this.sp).clearFocus();
        LoginSP.getPasswordEdit(this.sp).clearFocus();
    }
}
