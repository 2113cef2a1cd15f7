package unnamed;

import com.evtanix.middleware.data.StuffBaseStruct;

class AccountSwitchCallback implements WeituoLoginManager.LoginCallback {

    final SwitchAccountManager manager;

    AccountSwitchCallback(SwitchAccountManager switchAccountManager) {
        this.manager = switchAccountManager;
    }

    @Override
    public void onLoginFailure(String loginKey, String exData, DataRequestInfo extraData) {
        // A failure is passed on only while reconnecting; otherwise a failed login is ignored
        // here.
        if (this.manager.isReconnecting()) {
            this.manager.handleLoginFailure(null);
        }
    }

    @Override
    public void onLoginSuccess(String loginKey, String exData, DataRequestInfo extraData) {
        // Success is always forwarded, whatever the reconnect state.
        this.manager.handleLoginSuccess();
    }

    @Override
    public void onLoginComplete(StuffBaseStruct dataMessage, DataRequestInfo requestInfo) {
    }
}
