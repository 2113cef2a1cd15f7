package unnamed;

import com.evtanix.android.weituo.TransLoginInfo;
import com.evtanix.android.weituo.yyb.BaseAccount;
import com.evtanix.android.weituo.ykfx.BindingWTInfo;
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
        this.loginType = mode;
        this.loginMode = type;

        loginInfo = dataRequestInfo;
        loginInfo.loginType = mode;
        loginInfo.loginMode = type;

        // registerClient() is joined with an empty string so its result is passed as text.
        byte[] data = buildLoginPacket(loginInfo.strAccount, loginInfo.strPwdJY, loginInfo.strPwdTX,
                loginInfo.strYyb, loginInfo.strAccountType, loginInfo.strDynamicToken, loginInfo.strYybinfo, registerClient() + "",
                loginInfo.strMoniId, loginInfo.codeId);
        // 类型2和6使用另一个请求页面
        int weituopage = 70024;
        // Types 2 and 6 use request page 70033; every other type uses 70024.
        if (this.loginMode == 2 || this.loginMode == 6) {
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
        if (loginInfo != null && loginInfo.strAccount != null) {
            loginAccount = AccountManager.getInstance().findAccountByKey(loginInfo.strAccount, loginInfo.strAccountType, this.loginMode);
            WeituoLoginManager.getInstance().handleLoginResult(message, loginAccount.getWtId(), loginAccount.getQsId(), loginInfo, this.loginMode, this.loginType, null);
        }

        // When binding is set, its account replaces the one found above. Message 2 is sent on
        // every path.
        if (binding != null) {
            loginAccount = AccountManager.getInstance().findAccountByKey(binding.account, String.valueOf(binding.accountType), binding.accountNatureType);
            WeituoLoginManager.getInstance().handleBindingLoginResult(message, binding, loginType);
            SwitchAccountManager.getInstance().handler.sendEmptyMessage(2);
        } else {
            SwitchAccountManager.getInstance().handler.sendEmptyMessage(2);
        }

        LogUtils.logInfo("wt_login_", "WeituoLoginZHFXClient loginSuccess loginAccount=" + loginAccount);
        ZhfxLoginManager.getInstance().setAccount(loginAccount);
        return true;
    }

    /**
     * Login called by the trade login managers. switchType and showType choose the managers' own
     * waiting dialog, so the request is the same as the three-argument login.
     */
    public void loginWeiTuo(TransLoginInfo dataRequestInfo, int mode, int type, int switchType, int showType) {
        loginWeiTuo(dataRequestInfo, mode, type);
    }

    /**
     * Binding-key login called by the trade login managers: functionId is the server number sent
     * with the binding packet (2648, 2650 or 2652 by account nature). isSave, isAuto, switchType and showType are the managers' own
     * options; the request uses the flags of the other login requests.
     */
    public void loginWeiTuoOnBindingKey(BindingWTInfo bindingWTInfo, String password, int loginType, int functionId,
            boolean isSave, boolean isAuto, int switchType, int showType) {
        loginWeiTuoByBinding(bindingWTInfo, password, loginType, functionId, false, false, true);
    }

    /**
     * Keep-login: the managers have already looked up the kept token (or the plain binding), so
     * the request is the binding-key login with it.
     */
    public void keepLoginWeiTuoOnBindingKey(boolean isKeep, BindingWTInfo bindingWTInfo, String password, int loginType,
            int functionId, boolean isSave, boolean isAuto, int switchType, int showType) {
        loginWeiTuoOnBindingKey(bindingWTInfo, password, loginType, functionId, isSave, isAuto, switchType, showType);
    }

    /**
     * Drops the pending login: the timeout is cancelled, the request and binding data cleared and
     * the instance id released, so a late reply or timeout reports nothing.
     */
    public void clearInfo() {
        cancelLoginTimeout();
        releaseTimer();
        binding = null;
        release();
    }
}
