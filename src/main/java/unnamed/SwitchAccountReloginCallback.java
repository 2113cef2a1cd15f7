/*
 * Login callback used by the account switch. On failure it calls postLoginStart with null on the
 * manager. On success, depending on mode, it either finishes the switch or calls switchTo with
 * accountKey.
 */
package unnamed;

import com.evtanix.android.weituo.TransLoginInfo;
import com.evtanix.middleware.data.StuffBaseStruct;

class SwitchAccountReloginCallback implements WeituoLoginManager.LoginCallback {

    /**
     * On success, 1 finishes the switch and 2 shows the message held in accountKey; any other value does
     * nothing.
     */
    final int mode;

    final SwitchAccountManager manager;

    final String accountKey;

    SwitchAccountReloginCallback(SwitchAccountManager switchAccountManager, int i, String str) {
        this.manager = switchAccountManager;
        this.mode = i;
        this.accountKey = str;
    }

    @Override
    public void onLoginFailure(String loginKey, String exData, TransLoginInfo extraData) {
        // Failure acts the same for every mode and ignores accountKey.
        this.manager.postLoginStart(null);
    }

    @Override
    public void onLoginSuccess(String loginKey, String exData, TransLoginInfo extraData) {
        if (this.mode == 1) {
            this.manager.postLoginFinish();
        } else if (this.mode == 2) {
            // Mode 2 passes this manager and accountKey to SwitchAccountManager.switchTo.
            SwitchAccountManager.switchTo(this.manager, this.accountKey);
        }
    }

    @Override
    public void onLoginComplete(StuffBaseStruct dataMessage, TransLoginInfo requestInfo) {
    }
}
