/*
 * Receives WeituoLoginManager outcomes for one SwitchAccountManager and reads its
 * fromSpecialAccount and pendingRefresh flags, which the owner sets before it starts each login.
 * On success it marks the runtime login state and may send a session request; when pendingRefresh
 * is set it asks the owner to refresh the page. On failure it restarts the login flow, but only
 * while the trade screen is active.
 */
package unnamed;

import com.evtanix.android.weituo.TransLoginInfo;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.android.weituo.yyb.WeituoAccountManager;
import com.evtanix.app.RuntimeDataManager;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.HexinApplication;

class LoginCallbackHandler implements WeituoLoginManager.LoginCallback {
    final SwitchAccountManager owner;

    LoginCallbackHandler(SwitchAccountManager manager) {
        this.owner = manager;
    }

    /**
     * Left empty, because the success and failure methods do all of this handler's work.
     */
    @Override
    public void onLoginComplete(StuffBaseStruct response, TransLoginInfo loginInfo) {

    }

    @Override
    public void onLoginSuccess(String token, String account, TransLoginInfo loginInfo) {
        RuntimeDataManager manager = MiddlewareProxy.getmRuntimeDataManager();
        HexinApplication.getInstance().setWeituoMessage((String) null);

        manager.setLoginState(true);
        if (owner.fromSpecialAccount) {
            manager.setSpecialLogin(true);
            manager.setPTWeiTuoLoginState(false);
        }

        // When a current session exists, the request carries its token and secret. Otherwise the
        // one-control variant is sent, and only when getQsid91 holds. With neither, no request is
        // sent.
        if (manager.needsSessionRequest()) {
            SessionInfo sessionInfo = WeituoAccountManager.getInstance().getCurrentSessionInfo();
            if (sessionInfo != null) {
                MiddlewareProxy.request(2602, 1989, -1000,
                        String.format("reqctrl=2020\nctrlcount=2\nctrlid_0=36698\nctrlvalue_0=%1$s\n" +
                                "ctrlid_1=36699\nctrlvalue_1=%2$s", sessionInfo.getToken(), sessionInfo.getSecret()));
            } else if (TextStyleHelper.getQsid91()) {
                MiddlewareProxy.request(2602, 1989, -1000,
                        "reqctrl=2020\nctrlcount=1\nctrlid_0=2916\nctrlvalue_0=1");
            }
        }

        if (owner.pendingRefresh) {
            owner.postRefreshPage();
        }
    }

    @Override
    public void onLoginFailure(String token, String account, TransLoginInfo loginInfo) {
        if (owner.isLoginEnabled()) {
            owner.postLoginStart(null);
        }
    }
}
