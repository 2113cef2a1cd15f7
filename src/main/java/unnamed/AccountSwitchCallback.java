/*
 * Reacts to the login result of an account switch. A failure restarts the login through the
 * manager only when login is enabled. A success tells the manager the login has finished, and the
 * completion callback does nothing.
 */
package unnamed;

import com.evtanix.android.weituo.TransLoginInfo;
import com.evtanix.middleware.data.StuffBaseStruct;

class AccountSwitchCallback implements WeituoLoginManager.LoginCallback {

    final SwitchAccountManager manager;

    AccountSwitchCallback(SwitchAccountManager switchAccountManager) {
        this.manager = switchAccountManager;
    }

    @Override
    public void onLoginFailure(String loginKey, String exData, TransLoginInfo extraData) {
        if (this.manager.isLoginEnabled()) {
            this.manager.postLoginStart(null);
        }
    }

    @Override
    public void onLoginSuccess(String loginKey, String exData, TransLoginInfo extraData) {
        this.manager.postLoginFinish();
    }

    @Override
    public void onLoginComplete(StuffBaseStruct dataMessage, TransLoginInfo requestInfo) {
    }
}
