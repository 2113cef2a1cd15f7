package unnamed;

import com.evtanix.android.weituo.component.WeituoLogin;

/**
 * Posted by validateInputs when the typed confirm code differs from the shown one.
 */
public class AuthCodeMismatchTask implements Runnable {
    private final WeituoLogin login;

    public AuthCodeMismatchTask(WeituoLogin login) {
        this.login = login;
    }

    @Override
    public void run() {
        ToastWindow.makeToast(this.login.getContext(), "\u786e\u8ba4\u7801\u8f93\u5165\u9519\u8bef", 2000, 0).show();
        // A wrong confirm code gets a fresh one; this also empties the field.
        this.login.getNewAuthentiCode();
        WeituoLogin.getAuthCodeInput(this.login).requestFocus();
    }
}
