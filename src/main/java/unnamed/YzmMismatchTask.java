package unnamed;

import com.evtanix.android.weituo.component.WeituoLogin;

/**
 * Posted by validateInputs when the typed code differs from the shown text code.
 */
public class YzmMismatchTask implements Runnable {
    private final WeituoLogin login;

    public YzmMismatchTask(WeituoLogin login) {
        this.login = login;
    }

    @Override
    public void run() {
        ToastWindow.makeToast(this.login.getContext(), "\u9a8c\u8bc1\u7801\u8f93\u5165\u9519\u8bef", 2000, 0).show();
        // A wrong text code gets a fresh one; this also empties the field.
        this.login.getNewAuthentiCode();
        WeituoLogin.getYzmInput(this.login).requestFocus();
    }
}
