/*
 * Runnable that clears focus from LoginQSNew's username and password fields when run, so the
 * clearing can be posted for later.
 */
package unnamed;

import com.evtanix.android.component.LoginQSNew;

public class LoginQSFocusClearTask implements Runnable {
    final LoginQSNew lqsn;

    public LoginQSFocusClearTask(LoginQSNew lqsn) {
        this.lqsn = lqsn;
    }

    @Override
    public void run() {
        this.lqsn.usernameEdit.clearFocus();
        this.lqsn.passwordEdit.clearFocus();
    }
}
