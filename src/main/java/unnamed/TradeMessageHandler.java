/*
 * Runs account-switch and trade-login steps on the given Looper, chosen by message code, using the
 * SwitchAccountManager's progress dialog and loginMode and the runtime data manager. Codes 1, 3,
 * 6, 7 and 8 show status text through SwitchAccountManager.showStatus. Codes 2 and 4 close the
 * progress dialog, and 2 also passes the loginAjaxOut script string to every account change
 * listener. Codes 9 to 14 build page-jump actions and hand them to MiddlewareProxy.executorAction,
 * passing a StuffBaseStruct from msg.obj where one is given. Code 5 and unknown codes do nothing.
 */
package unnamed;

import com.evtanix.util.HexinCBASUtil;
import com.evtanix.android.weituo.yyb.AccountUS;
import com.evtanix.android.weituo.yyb.BaseAccount;
import com.evtanix.android.WeituoNewUtil;
import com.evtanix.app.event.action.EQGotoPageNaviAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.android.weituo.yyb.WeituoAccountManager;
import com.evtanix.app.RuntimeDataManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.HexinApplication;

import java.util.Iterator;

class TradeMessageHandler extends Handler {

    final SwitchAccountManager manager;

    /**
     * Each case reads the manager's fields when the message is handled, not when it is sent, so a
     * loginMode change made after sending still counts.
     */
    TradeMessageHandler(SwitchAccountManager switchAccountManager, Looper looper) {
        super(looper);
        this.manager = switchAccountManager;
    }

    @Override // android.os.Handler
    public void handleMessage(Message msg) {
        // Read once for all cases; cases 2, 10 and 14 use it.
        RuntimeDataManager mRuntimeDataManager = MiddlewareProxy.getmRuntimeDataManager();
        switch (msg.what) {
            case 1:
                // Code 1: msg.obj must be a String, and it is shown as status text after a usage
                // point is recorded.
                HexinCBASUtil.sendFunctionPointsCBAS("jiaoyi.qiehuanzhanghao");
                String RQTOkString = (String) msg.obj;
                SwitchAccountManager.showStatus(this.manager, RQTOkString, false, true);
                return;
            case 2:
                // Codes 2 and 4 close the progress dialog only when it exists and is showing, so
                // sending either one twice has no further effect on it.
                if (this.manager.progressDialog != null && this.manager.progressDialog.isShowing()) {
                    this.manager.progressDialog.dismiss();
                }
                // The dialog is closed before this check, so a missing runtime manager or listener
                // list still ends the progress display.
                if (mRuntimeDataManager == null || mRuntimeDataManager.getAccountChangeListeners() == null) {
                    return;
                }
                Iterator<AccountChangeListener> iterator = mRuntimeDataManager.getAccountChangeListeners().iterator();
                while (iterator.hasNext()) {
                    AccountChangeListener listener = iterator.next();
                    // Every registered listener receives the same script string with true.
                    listener.notifyAccountChanged("javascript:loginAjaxOut()", true);
                }
                return;
            case 3:
                // Codes 3, 7 and 8 pass true, false to showStatus; code 1 passes false, true, and
                // code 6 passes false, false.
                SwitchAccountManager.showStatus(this.manager, "切换失败!", true, false);
                return;
            case 4:
                if (this.manager.progressDialog != null && this.manager.progressDialog.isShowing()) {
                    this.manager.progressDialog.dismiss();
                }
                return;
            // Code 5 falls into the default branch and does nothing.
            case 5:
            default:
                return;
            case 6:
                // Codes 6 and 7 show nothing off a trade screen.
                if (this.manager.isLoginEnabled()) {
                    SwitchAccountManager.showStatus(this.manager, "正在连接交易系统", false, false);
                    return;
                }
                return;
            case 7:
                if (this.manager.isLoginEnabled()) {
                    SwitchAccountManager.showStatus(this.manager, "重连失败，请重新登录!", true, false);
                    return;
                }
                return;
            case 8:
                // Code 8 reads its status text from a string resource by numeric id.
                String tradeError = HexinApplication.getInstance().getResources().getString(2131168899);
                SwitchAccountManager.showStatus(this.manager, tradeError, true, false);
                return;
            case 9:
                // Unless loginMode is 10000, the 2602 action is built and run directly. With
                // 10000, the request is sent first and the default account is selected before the
                // same build.
                if (this.manager.loginMode != 10000) {
                    EQGotoFrameAction actionRequest = new EQGotoFrameAction(0, 2602);
                    // Only when the last-login qsId is "75" is the 2602 request sent and the
                    // weituo state reset, and the target page becomes getPageNaviId() instead of
                    // 2602.
                    if ("75".equals(MiddlewareProxy.getLastLoginAccountQsId())) {
                        MiddlewareProxy.request(2602, 20307, 10000, 1310720, "");
                        MiddlewareProxy.resetWeituoStatte();
                        actionRequest.setGotoFrameId(WeituoNewUtil.getPageNaviId());
                    }
                    // Each variant of code 9 runs the action off the UI thread and passes msg.obj,
                    // which must be a StuffBaseStruct, as its param when it is set.
                    actionRequest.setRuningInUIThread(false);
                    if (msg.obj != null) {
                        StuffBaseStruct dataMessage = (StuffBaseStruct) msg.obj;
                        actionRequest.setParam(new EQGotoParam(0, dataMessage));
                    }
                    MiddlewareProxy.executorAction(actionRequest);
                    return;
                }
                // On the loginMode 10000 path, this request goes out here and, for account code
                // "75", once more below.
                MiddlewareProxy.request(2602, 20307, 10000, 1310720, "");
                AccountManager weituoAccountManager = AccountManager.getInstance();
                if (weituoAccountManager != null) {
                    // The default account is selected before the action is built and run.
                    weituoAccountManager.selectDefaultAccount();
                    EQGotoFrameAction actionRequest2 = new EQGotoFrameAction(0, 2602);
                    if ("75".equals(MiddlewareProxy.getLastLoginAccountQsId())) {
                        MiddlewareProxy.request(2602, 20307, 10000, 1310720, "");
                        MiddlewareProxy.resetWeituoStatte();
                        actionRequest2.setGotoFrameId(WeituoNewUtil.getPageNaviId());
                    }
                    actionRequest2.setRuningInUIThread(false);
                    if (msg.obj != null) {
                        StuffBaseStruct dataMessage2 = (StuffBaseStruct) msg.obj;
                        actionRequest2.setParam(new EQGotoParam(0, dataMessage2));
                    }
                    MiddlewareProxy.executorAction(actionRequest2);
                    return;
                }
                // This is reached only when AccountManager.getInstance() returned null, so
                // no default account is selected.
                EQGotoFrameAction actionRequest3 = new EQGotoFrameAction(0, 2602);
                if ("75".equals(MiddlewareProxy.getLastLoginAccountQsId())) {
                    MiddlewareProxy.request(2602, 20307, 10000, 1310720, "");
                    MiddlewareProxy.resetWeituoStatte();
                    actionRequest3.setGotoFrameId(WeituoNewUtil.getPageNaviId());
                }
                actionRequest3.setRuningInUIThread(false);
                if (msg.obj != null) {
                    StuffBaseStruct dataMessage3 = (StuffBaseStruct) msg.obj;
                    actionRequest3.setParam(new EQGotoParam(0, dataMessage3));
                }
                MiddlewareProxy.executorAction(actionRequest3);
                return;
            case 10:
                // Code 10 does nothing when there is no last-login account or its nature type is
                // 5; otherwise it clears the last tab name and sets the login state before
                // choosing a page.
                BaseAccount currentTradeAccount = WeituoAccountManager.getInstance().getLastLoginAccount();
                if (currentTradeAccount != null && currentTradeAccount.getAccountNatureType() != 5) {
                    HexinApplication.getInstance().setLastTabName(null);
                    mRuntimeDataManager.setLoginState(true);
                    // When isCurrentFundAccountRestricted is true, fund mode is turned on,
                    // setResertJiaoYTab(false) is called, and page 2647 opens off the UI thread
                    // with param "xyyyb"; the normal page jump below is skipped.
                    if (AccountManager.getInstance().isCurrentFundAccountRestricted()) {
                        mRuntimeDataManager.setFundMode(true);
                        mRuntimeDataManager.setResertJiaoYTab(false);
                        EQGotoFrameAction actionRequest4 = new EQGotoFrameAction(1, 2647);
                        EQGotoParam param = new EQGotoParam(0, "xyyyb");
                        actionRequest4.setRuningInUIThread(false);
                        actionRequest4.setParam(param);
                        MiddlewareProxy.executorAction(actionRequest4);
                        return;
                    }
                    // Otherwise fund mode is switched off, if it was on, before the page jump
                    // below.
                    if (mRuntimeDataManager.isFundMode()) {
                        mRuntimeDataManager.setFundMode(false);
                    }
                    // Go back to the last page, except that loginMode 10000 forces page 2602.
                    int pageID = WeituoNewUtil.getPageNaviId();
                    if (this.manager.loginMode == 10000) {
                        pageID = 2602;
                    }
                    // Unlike codes 9, 12 and 13, this action uses first argument 1 and sets no
                    // param.
                    EQGotoFrameAction actionRequest5 = new EQGotoFrameAction(1, pageID);
                    MiddlewareProxy.executorAction(actionRequest5);
                }
                return;
            case 11:
                // Code 11 opens navi page 3701 with 3705 for an AccountUS last-login account, and
                // frame 2911 for any other, including when there is none.
                BaseAccount currentAccount = WeituoAccountManager.getInstance().getLastLoginAccount();
                if (currentAccount instanceof AccountUS) {
                    EQGotoPageNaviAction action3705 = new EQGotoPageNaviAction(1, 3701, 3705);
                    MiddlewareProxy.executorAction(action3705);
                } else {
                    MiddlewareProxy.executorAction(new EQGotoFrameAction(1, 2911));
                }
                return;
            case 12:
                // Code 12 opens page 2628 off the UI thread, passing msg.obj as a StuffBaseStruct
                // param when it is set.
                StuffBaseStruct message = null;
                if (msg.obj != null) {
                    message = (StuffBaseStruct) msg.obj;
                }
                EQGotoFrameAction request = new EQGotoFrameAction(0, 2628);
                request.setRuningInUIThread(false);
                if (message != null) {
                    request.setParam(new EQGotoParam(0, message));
                }
                MiddlewareProxy.executorAction(request);
                return;
            case 13:
                // Code 13 does the same for page 4037.
                EQGotoFrameAction action = new EQGotoFrameAction(0, 4037);
                action.setRuningInUIThread(false);
                if (msg.obj != null) {
                    StuffBaseStruct dataMessage4 = (StuffBaseStruct) msg.obj;
                    action.setParam(new EQGotoParam(0, dataMessage4));
                }
                MiddlewareProxy.executorAction(action);
                return;
            case 14:
                // Code 14 sets the login state like code 10 for an account whose nature type is
                // not 5, but always goes on to the host action, even with no account.
                BaseAccount currentTradeAccount2 = WeituoAccountManager.getInstance().getLastLoginAccount();
                if (currentTradeAccount2 != null && currentTradeAccount2.getAccountNatureType() != 5) {
                    HexinApplication.getInstance().setLastTabName(null);
                    mRuntimeDataManager.setLoginState(true);
                }
                EQGotoFrameAction actionRequest6 = WeituoNewUtil.getWtHostAction((EQParam) null);
                // The host action gets an EQParam built from 57 and true, and runs off the UI
                // thread.
                actionRequest6.setParam(new EQParam(57, (Boolean) true));
                actionRequest6.setRuningInUIThread(false);
                MiddlewareProxy.executorAction(actionRequest6);
                return;
        }
    }
}
