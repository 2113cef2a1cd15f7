/*
 * Login callback for LoginManager's account query. Success and failure notifications are ignored.
 * onLoginComplete routes the reply by runtime type: text goes to handleResultMessage and resource
 * goes to handleDataResponse. A null reply, or one of any other type, fails both checks and is
 * dropped.
 */
package unnamed;

import com.evtanix.android.weituo.TransLoginInfo;
import com.evtanix.middleware.data.mobile.StuffResourceStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.middleware.data.StuffBaseStruct;

class ManagerActionCallback implements WeituoLoginManager.LoginCallback {
    final LoginManager manager;

    ManagerActionCallback(LoginManager loginManager) {
        this.manager = loginManager;
    }

    @Override
    public void onLoginSuccess(String str, String str2, TransLoginInfo dataRequestInfo) {
    }

    @Override
    public void onLoginFailure(String str, String str2, TransLoginInfo dataRequestInfo) {
    }

    @Override
    public void onLoginComplete(StuffBaseStruct dataMessage, TransLoginInfo dataRequestInfo) {
        if (dataMessage instanceof StuffTextStruct) {
            this.manager.handleResultMessage((StuffTextStruct) dataMessage);
        } else if (dataMessage instanceof StuffResourceStruct) {
            this.manager.handleDataResponse((StuffResourceStruct) dataMessage);
        }
    }
}
