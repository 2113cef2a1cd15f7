/*
 * Runnable that clears focus from the Login screen's account and password inputs, so the clearing
 * can be posted and run later.
 */
package unnamed;

import com.evtanix.android.component.Login;

public class LoginFocusClearTask implements Runnable {
    final Login login;

    public LoginFocusClearTask(Login login) {
        this.login = login;
    }

    @Override
    public void run() {
        Login.getAccountInput(this.login).clearFocus();
        Login.getPasswordInput(this.login).clearFocus();
    }
}
