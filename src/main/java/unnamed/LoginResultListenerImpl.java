/*
 * Turns LoginManager result codes into actions on a WeituoLoginMoni screen. Code 2 toasts the page
 * title, 3 builds and hands over a new account, 4 re-sends the screen's request, 5 posts
 * EnableAndRefreshTask, and 6 opens the bind-mobile dialog. Code 1 and any other code do nothing.
 */
package unnamed;

import com.evtanix.android.weituo.model.MoniAccount;
import com.evtanix.android.weituo.moni.WeituoLoginMoni;

public class LoginResultListenerImpl implements LoginManager.LoginListener {
    final WeituoLoginMoni moni;

    public LoginResultListenerImpl(WeituoLoginMoni weituoLoginMoni) {
        this.moni = weituoLoginMoni;
    }

    @Override // unnamed.LoginManager.LoginListener
    public void showMessage(String str, String str2) {
        this.moni.showDialog(str, str2);
    }

    @Override // unnamed.LoginManager.LoginListener
    public void onResult(int i, PageData pageData) {
        switch (i) {
            case 2:
                ToastWindow.makeToast(this.moni.getContext(), pageData.title, 2000, 0).show();
                return;
            case 3:
                // The new account takes the screen's own moni yybid, so UpdateAccountViewsTask
                // later labels it with the account_name string.
                MoniAccount moniAccount = LoginManager.getInstance().buildAccount(pageData, WeituoLoginMoni.getMoniYybId(this.moni));
                WeituoLoginMoni.onAccountCreated(this.moni, moniAccount);
                return;
            case 4:
                this.moni.request();
                return;
            case 5:
                // Posted to the screen's handler, so the moni mode switch and success step run
                // later on that handler's looper.
                WeituoLoginMoni.getHandler(this.moni).post(new EnableAndRefreshTask(this));
                return;
            case 6:
                this.moni.createBindMobileDialog(this.moni.getContext().getResources().getString(2131167377));
                return;
            default:
                return;
        }
    }
}
