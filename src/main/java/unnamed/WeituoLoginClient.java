package unnamed;

import com.evtanix.android.weituo.TransLoginInfo;
import com.evtanix.android.weituo.yyb.BaseAccount;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.android.weituo.yyb.WeituoAccountManager;
import com.evtanix.middleware.MiddlewareProxy;

public class WeituoLoginClient extends LoginClient {


    /**
     * Clears the account first so a failed or timed-out login leaves none set; only loginSuccess
     * sets it again.
     */
    @Override
    public void loginWeiTuo(TransLoginInfo dataRequestInfo, int mode, int type) {
        LogUtils.logInfo("wt_login_", "WeituoLoginZHFXClient loginWeiTuo");

        ZhfxLoginManager.getInstance().setAccount(null);
        this.mode = mode;
        this.type = type;

        loginInfo = dataRequestInfo;
        loginInfo.mode = mode;
        loginInfo.type = type;

        // registerClient() is joined with an empty string so its result is passed as text.
        byte[] data = buildLoginPacket(loginInfo.account, loginInfo.password, loginInfo.accountType,
                loginInfo.branch, loginInfo.key, loginInfo.token, loginInfo.sessionKey, registerClient() + "",
                loginInfo.hdSerial, loginInfo.riskInfo);
        // 类型2和6使用另一个请求页面
        int weituopage = 70024;
        // Types 2 and 6 use request page 70033; every other type uses 70024.
        if (this.type == 2 || this.type == 6) {
            weituopage = 70033;
        }
        MiddlewareProxy.request(4602, 1803, weituopage, data, 0, data.length, false, false, true);
        // The timeout starts only after the request has been sent.
        startLoginTimeout();
    }


    @Override
    protected boolean loginSuccess(StuffBaseStruct message) {
        BaseAccount loginAccount = null;
        LogUtils.logInfo("wt_login_", "WeituoLoginZHFXClient loginSuccess");
        if (loginInfo != null && loginInfo.account != null) {
            loginAccount = AccountManager.getInstance().findAccountByKey(loginInfo.account, loginInfo.key, this.type);
            SwitchAccountManager.getInstance().handler.sendEmptyMessage(2);
            WeituoLoginManager.getInstance().handleLoginResult(message, loginAccount.getExtra(), loginAccount.getQsId(), loginInfo, this.type, this.mode, null);
        }

        // When bindingInfo is set, its account replaces the one found above. Message 2 is sent on
        // every path.
        if (bindingInfo != null) {
            loginAccount = AccountManager.getInstance().findAccountByKey(bindingInfo.account, bindingInfo.accountKey, bindingInfo.accountType);
            WeituoLoginManager.getInstance().handleBindingLoginResult(message, bindingInfo, mode);
            SwitchAccountManager.getInstance().handler.sendEmptyMessage(2);
        } else {
            SwitchAccountManager.getInstance().handler.sendEmptyMessage(2);
        }

        LogUtils.logInfo("wt_login_", "WeituoLoginZHFXClient loginSuccess loginAccount=" + loginAccount);
        ZhfxLoginManager.getInstance().setAccount(loginAccount);
        return true;
    }
}
