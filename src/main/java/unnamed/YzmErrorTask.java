package unnamed;

import com.evtanix.android.weituo.component.WeituoLogin;

/**
 * Posted by validateInputs when the typed code differs from the code of the captcha picture.
 */
public class YzmErrorTask implements Runnable {
    private final WeituoLogin login;

    public YzmErrorTask(WeituoLogin login) {
        this.login = login;
    }

    @Override
    public void run() {
        ToastWindow.makeToast(this.login.getContext(), "\u9a8c\u8bc1\u7801\u8f93\u5165\u9519\u8bef", 2000, 0).show();
        // A wrong picture code gets a new picture and an empty field.
        WeituoLogin.getYzmInput(this.login).setText("");
        WeituoLogin.getYzmRefreshImage(this.login).setImageBitmap(CaptchaManager.getInstance().getBitmap());
        WeituoLogin.getYzmInput(this.login).requestFocus();
    }
}
