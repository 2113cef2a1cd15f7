package unnamed;

import com.evtanix.android.weituo.component.WeituoLogin;

/**
 * Posted by validateInputs when the confirm code field is empty: tells the user and moves the focus there.
 */
public class EmptyAuthCodeTask implements Runnable {
    private final WeituoLogin login;

    public EmptyAuthCodeTask(WeituoLogin login) {
        this.login = login;
    }

    @Override
    public void run() {
        ToastWindow.makeToast(this.login.getContext(), "\u8bf7\u8f93\u5165\u786e\u8ba4\u7801", 2000, 0).show();
        WeituoLogin.getAuthCodeInput(this.login).requestFocus();
    }
}
