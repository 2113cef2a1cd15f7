package unnamed;

import com.evtanix.android.weituo.component.WeituoLogin;

/**
 * Posted by validateInputs when the verify code field is empty: tells the user and moves the focus there.
 */
public class EmptyYzmTask implements Runnable {
    private final WeituoLogin login;

    public EmptyYzmTask(WeituoLogin login) {
        this.login = login;
    }

    @Override
    public void run() {
        ToastWindow.makeToast(this.login.getContext(), "\u8bf7\u8f93\u5165\u9a8c\u8bc1\u7801", 2000, 0).show();
        WeituoLogin.getYzmInput(this.login).requestFocus();
    }
}
