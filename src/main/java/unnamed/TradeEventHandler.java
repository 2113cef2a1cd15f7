/*
 * Drives the trade login flow between an account query model and a UI Handler. start registers
 * this with AccountManager, loads support config for a logged-in non-temporary user and asks the
 * poller to check the account. onResult then turns callback codes into Handler messages, and
 * onWeituoAccountListArrive counts list arrivals to decide whether to notify the poller or init
 * AccountManager. stop unregisters the listener and release drops the poller. Both reset the
 * static arrival count, which every instance shares.
 */
package unnamed;

import com.evtanix.app.event.param.EQParam;
import com.evtanix.app.UserInfo;
import com.evtanix.android.weituo.yyb.WeituoAccountManager;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.evtanix.middleware.MiddlewareProxy;

/**
 * * 委托事件处理类 *
 */
public class TradeEventHandler implements ResultCallback, AccountListListener {
    /**
     * May be null; each send in onResult is guarded, while the AccountManager reset for 161 runs
     * regardless.
     */
    private Handler handler;

    /**
     * * 账号列表到达的次数 *
     */
    private static int accountListCount = 0;
    private QueryAccountModel poller;
    private Context context;

    public TradeEventHandler(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
        poller = new QueryAccountModel();
        poller.setListener(this);
    }

    public void handleMessage(EQParam runtimeParam) {
    }


    /**
     * * 注册监听,请求接口,拉取账号列表
     */
    public void start() {
        AccountManager.getInstance().addListener(this);
        checkUserLogin();
        // After release, poller is null, so start still adds the listener but skips the account
        // check.
        if (this.poller != null) {
            this.poller.checkAccount();
        }
    }

    /**
     * * 移除监听
     */
    public void stop() {
        AccountManager.getInstance().removeListener(this);
        accountListCount = 0;
    }

    public void release() {
        accountListCount = 0;
        if (poller != null) {
            poller.unregister();
            poller = null;
        }
    }

    private void checkUserLogin() {
        UserInfo userInfo = MiddlewareProxy.getUserInfo();
        // A blank or whitespace-only user name, or temporary user info, skips loading the support
        // config.
        if (userInfo != null && userInfo.getUserName() != null && !"".equals(userInfo.getUserName().trim())
                && !MiddlewareProxy.isUserInfoTemp()) {
            AccountManager.getInstance().getCache().loadSupportConfig();
        }
    }

    /**
     * With no poller, for example after release, this reports true; otherwise the poller's
     * needsUserInfo decides.
     */
    public boolean isIdle() {
        if (poller != null) {
            return poller.needsUserInfo();
        } else {
            return true;
        }
    }

    /**
     * * 控制登录流程
     */
    @Override
    public void onResult(int callback, Object param) {
        // Code table: 161 sends message 1 and resets AccountManager. 162 sends 2. 163 notifies the
        // poller. 165 and 166 send what 4 with arg1 2602 and 2934. 167 sends what 3 carrying param
        // as obj. Other codes do nothing.
        switch (callback) {
            case 161:
                if (handler != null) {
                    handler.sendEmptyMessage(1);
                }
                AccountManager.getInstance().reset(true);
                break;
            case 162:
                if (handler != null) {
                    handler.sendEmptyMessage(2);
                }
                break;
            case 163:
                // Only the type of param matters: it must be a String, so null does not pass, and
                // its content is not read.
                if (this.poller != null && param instanceof String) {

                    this.poller.notifyAccountState();

                }


                break;
            case 165:
                if (handler != null) {
                    Message handleMessage = handler
                            .obtainMessage(4);
                    handleMessage.arg1 = 2602;
                    handler.sendMessage(handleMessage);
                }
                break;
            case 166:
                if (handler != null) {
                    Message handleMessage = handler
                            .obtainMessage(4);
                    handleMessage
                            .arg1 = 2934;
                    handler.sendMessage(handleMessage);
                }
                break;
            case 167:
                if (handler != null) {
                    Message message = handler.obtainMessage();
                    message.obj = param;
                    message.what = 3;
                    handler.sendMessage(message);
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void onWeituoAccountListArrive(boolean success) {
        accountListCount++;
        // A non-empty HS account list notifies the poller only when the phone is bound.
        if (WeituoAccountManager.getInstance().getHSAccounts().size() > 0) {
            if (poller != null && poller.hasBoundPhone()) {
                this.poller.notifyAccountState();

            }
        } else {

            // Runs only on the first arrival after start or a reset. For example, a second empty
            // list does nothing, even with a bound phone.
            if (accountListCount == 1) {
                if (poller != null && poller.hasBoundPhone()) {
                    // 首次没有账号列表且手机号已绑定时初始化
                    AccountManager.getInstance().onInit();
                }
            }
        }
    }


}
