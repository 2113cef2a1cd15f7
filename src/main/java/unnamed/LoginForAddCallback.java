/*
 * Receives login results for a WeituoLoginForAdd page and moves the handling onto the page's queue
 * by posting a runnable: success posts LoginForAddSuccessRunnable and failure posts
 * LoginForAddErrorRunnable.
 */
package unnamed;

import com.evtanix.android.weituo.TransLoginInfo;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.android.weituo.component.WeituoLoginForAdd;

public class LoginForAddCallback implements WeituoLoginManager.LoginCallback {
    final WeituoLoginForAdd page;

    public LoginForAddCallback(WeituoLoginForAdd page) {
        this.page = page;
    }

    @Override
    public void onLoginSuccess(String password, String account, TransLoginInfo info) {
        this.page.post(new LoginForAddSuccessRunnable(this));
    }

    @Override
    public void onLoginFailure(String password, String account, TransLoginInfo info) {
        this.page.post(new LoginForAddErrorRunnable(this));
    }

    /**
     * Completion messages are ignored; only success and failure lead to any action.
     */
    @Override
    public void onLoginComplete(StuffBaseStruct message, TransLoginInfo info) {
    }
}
