/*
 * Handles the result of a reconnect login by posting status codes to the manager's handler: 7 on
 * failure and 4 on success. Only when mode is 1 does a success also finish the login through the
 * manager.
 */
package unnamed;

import com.evtanix.android.weituo.TransLoginInfo;
import com.evtanix.middleware.data.StuffBaseStruct;

class RetryCallback implements WeituoLoginManager.LoginCallback {

    final SwitchAccountManager manager;

    final int mode;

    RetryCallback(SwitchAccountManager switchAccountManager, int i) {
        this.manager = switchAccountManager;
        this.mode = i;
    }

    @Override
    public void onLoginFailure(String loginKey, String exData, TransLoginInfo extraData) {
        this.manager.handler.sendEmptyMessage(7);
    }

    @Override
    public void onLoginSuccess(String loginKey, String exData, TransLoginInfo extraData) {
        this.manager.handler.sendEmptyMessage(4);
        if (this.mode == 1) {
            this.manager.postLoginFinish();
        }
    }

    @Override
    public void onLoginComplete(StuffBaseStruct dataMessage, TransLoginInfo requestInfo) {
    }
}
