/*
 * Login callback that submits the declaration for the held account once a login succeeds, through
 * either onSuccess or onLoginSuccess. Both failure methods and onLoginComplete do nothing, so
 * nothing is submitted unless one of the two success methods is called.
 */
package unnamed;

import com.evtanix.android.weituo.TransLoginInfo;
import com.evtanix.android.weituo.yyb.BaseAccount;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.android.weituo.ykfx.YKDeclare;

public class DeclareCallback implements ZhfxLoginManager.LoginCallback {
    final YKDeclare declare;
    final BaseAccount account;
    public DeclareCallback(YKDeclare declare,BaseAccount account)
    {
        this.declare = declare;
        this.account = account;
    }

    @Override
    public void onSuccess() {
        YKDeclare.callSubmitDeclare(declare,account);
    }

    @Override
    public void onFailed() {
    }

    @Override
    public void onLoginSuccess(String arg0, String arg1, TransLoginInfo arg2) {
        YKDeclare.callSubmitDeclare(declare,account);
    }

    @Override
    public void onLoginFailure(String arg0, String arg1, TransLoginInfo arg2) {
    }

    @Override
    public void onLoginComplete(StuffBaseStruct arg0, TransLoginInfo arg1) {
    }
}
