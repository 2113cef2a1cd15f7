/*
 * Routes trade requests from stock screens either to an in-app trading page or to an external
 * third-party QS app. A lazily created singleton holds the AIDL state service that
 * QsServiceConnection sets and clears. When no own account is current and that service reports a
 * QS login, jumps try to hand off to the external app through a JSON payload stored on the
 * application singleton, and fall back to in-app pages if the hand-off fails. In-app jumps store
 * the trade direction and the stock in RuntimeDataManager before executing an EQGotoFrameAction.
 * jumpByAction later reads that stored stock and the trade target to choose the page, so the store
 * must happen before it runs.
 */
package unnamed;

import com.evtanix.app.event.struct.EQStockOptionStockInfo;
import com.evtanix.android.weituo.yyb.WeituoYYBInfo;
import com.evtanix.android.weituo.yyb.AccountUS;
import com.evtanix.android.weituo.yyb.AccountHK;
import com.evtanix.android.weituo.yyb.AccountHS;
import com.evtanix.android.weituo.yyb.BaseAccount;
import com.evtanix.app.event.struct.EQTechStockInfo;
import com.evtanix.android.WeituoNewUtil;
import com.evtanix.app.event.action.EQGotoPageNaviAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.action.EQAction;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.app.event.param.EQYKGoToParam;
import com.evtanix.android.weituo.yyb.WeituoAccountManager;
import com.evtanix.app.RuntimeDataManager;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.RemoteException;
import android.text.TextUtils;

import com.evtanix.android.supprtthirdqs.aidl.IQSStateService;
import com.evtanix.android.weituo.component.AbstractWeituoLogin;
import com.evtanix.android.weituo.yyb.QsAppInfo;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.util.HexinUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class QsJumpController {

    /**
     * Created on the first getInstance call, which is synchronized so that concurrent first calls
     * share one instance.
     */
    private static QsJumpController instance = null;
    private static String strBusinessNature = null;
    /**
     * Null until the binding connects and null again after a disconnect or an unbind. Every call
     * on it checks for null and catches RemoteException. It is package-private so that
     * QsServiceConnection can write it.
     */
    IQSStateService stateService = null;
    /**
     * The same connection object is passed to unbindService by both unbind paths.
     */
    private ServiceConnection conn = new QsServiceConnection(this);
    /**
     * Indexed by trade target in jumpByAction: targets 0, 1, 2 and 8 select entries 0 to 3. This
     * array is used for any jumpType other than 1.
     */
    private static final int[] reqfrom = { 2682, 2604, 2683, 2605 };
    /**
     * Used by jumpByAction when jumpType is 1 and the last login account is not an AccountUS.
     */
    private static final int[] reqfromBaoliuCangwei = { 2912, 2913, 2915, 2914 };
    /**
     * Used by jumpByAction when jumpType is 1 and the last login account is an AccountUS.
     */
    private static final int[] reqfromBaoliuCangweiSpecail = { 3702, 3703, 3704, 3705 }; //两融特定的用于区分表单类型

    public static synchronized QsJumpController getInstance() {
        if (instance == null) {
            instance = new QsJumpController();
        }
        return instance;
    }

    /**
     * Returns true only when no own account is current and the bound service reports a login. A
     * missing service or a RemoteException gives false.
     */
    public boolean isThirdQsLoggedIn() {
        boolean isLogin = false;
        if (MiddlewareProxy.getCurrentAccount() == null) {
            try {
                if (stateService != null && stateService.getQsLoginState()) {
                    isLogin = true;
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return isLogin;
    }

    /**
     * 跳转到交易界面
     * @param histag    跳转到的标签位置
     * @param stockCode 选中股票代码
     * @param stockName 选中股票的名称
     * @param entry     进入标签的
     * @param defPageid 加入默认标签后的默认跳转界面
     * @param auserInfo 存放额外信息的
     */
    public boolean jumpToTrade(Context context, int histag, String stockCode, String stockName, String entry, int defPageid, String auserInfo) {
        // This default target is replaced below according to the newest account's token state.
        // With no account, the default stays and may be wrapped later when getQsid91 holds.
        EQGotoFrameAction actionRequest = new EQGotoFrameAction(1, WeituoNewUtil.getPageNaviId());
        EQStockOptionStockInfo accountData = new EQStockOptionStockInfo(stockName, stockCode, entry);
        accountData.setXqType(auserInfo);
        BaseAccount account = WeituoAccountManager.getInstance().getNewestAccount();
        if (account != null && account.getAccount() != null) {
            // Accounts whose nature type is not 1 get a toast and a false result, and no action is
            // executed.
            if (account.getAccountNatureType() != 1) {
                String prompt = "请切换期权账号之后再尝试操作！";
                ToastWindow.makeToast(context, prompt, 2000, 3).show();
                return false;
            }
            TokenInfo tokenInfo = ((AccountHS) account).getTokenInfo();
            if (tokenInfo != null) {
                long tokenTime = account.getLoginSuccessTime();
                // A valid token jumps to defPageid. An expired token shows a toast and returns
                // true without executing any action. Any other token state goes to frame 3600.
                if (tokenInfo.isValid(tokenTime)) {
                    actionRequest = new EQGotoFrameAction(1, defPageid);
                } else if (tokenInfo.isExpired(tokenTime)) {
                    String prompt = "正在为您自动登录期权账号！！";
                    ToastWindow.makeToast(context, prompt, 2000, 3).show();
                    TokenInfo tempInfo = new TokenInfo();
                    tempInfo.setToken(tokenInfo.getToken());
                    tempInfo.setSecret(tokenInfo.getSecret());
                    return true;
                } else {
                    actionRequest = new EQGotoFrameAction(1, 3600);
                }
            } else {
                // With no token info, getQsid91 chooses between the page-navigation action to 3601
                // and frame 3600.
                boolean qsid91 = TextStyleHelper.getQsid91();
                if (qsid91) {
                    actionRequest = new EQGotoPageNaviAction(1, WeituoNewUtil.getPageNaviId(), 3601);
                } else {
                    actionRequest = new EQGotoFrameAction(1, 3600);
                }
            }
        }

        // Stores the trade direction and a fresh copy of the stock with hasUsed set to false.
        // jumpByAction later checks hasUsed for trade targets 4 to 6 to decide whether this stock
        // has already been consumed.
        RuntimeDataManager runtimeDataManager = MiddlewareProxy.getmRuntimeDataManager();
        if (runtimeDataManager != null) {
            runtimeDataManager.setTradeType(histag);
            EQStockOptionStockInfo initFlag = new EQStockOptionStockInfo(stockName, stockCode);
            initFlag.setXqType(auserInfo);
            initFlag.setHasUsed(false);
            runtimeDataManager.setTransStock(initFlag);
        }

        EQGotoParam actionParam = new EQGotoParam(49, accountData);
        actionRequest.setParam(actionParam);
        // When getQsid91 holds, the parameter is also kept on the runtime manager. With no
        // logged-in account, the action's parameter becomes an EQParam 53 that wraps a
        // page-navigation action to 3601 carrying the original parameter.
        boolean checked = TextStyleHelper.getQsid91();
        if (checked) {
            if (runtimeDataManager != null) {
                runtimeDataManager.setActionParam(actionParam);
            }
            if (account == null || account.getAccount() == null) {
                EQGotoPageNaviAction frameAction = new EQGotoPageNaviAction(1, WeituoNewUtil.getPageNaviId(), 3601);
                frameAction.setParam(actionParam);
                actionRequest.setParam(new EQParam(53, frameAction));
            }
        }

        // The method returns true on every path that reaches this point.
        MiddlewareProxy.executorAction(actionRequest);

        return true;
    }

    /**
     * 跳转到证券交易界面
     */
    public boolean jumpToWeiTuo(Context context, int histag, String stockCode, String entry, int defPageid) {
        // The result stays true except when the remote login check throws.
        boolean result = true;

        LogUtils.logInfo("JumpToSupprtThirdqsControl", "jumpToWeiTuo");
        boolean isSelfLogin = MiddlewareProxy.getCurrentAccount() != null;
        // An own login takes precedence, and the third-party service is not consulted.
        if (isSelfLogin) {
            //用户自己登录了
            jumpToWeiTuoDirect(isSelfLogin, histag, stockCode, entry, defPageid);
        }
        else if (stateService != null) {
            try {
                if (stateService.getQsLoginState()) {
                    //登录了第三方账号
                    LogUtils.logInfo("JumpToSupprtThirdqsControl", "jumpToWeiTuo goto other qs app");
                    // The third-party app is tried first. If the hand-off fails, the jump falls
                    // back to the in-app page.
                    if (!jumpToThirdQsApp(context , histag, stockCode, entry)) {
                        jumpToWeiTuoDirect(isSelfLogin, histag, stockCode, entry, defPageid);
                    }
                    result = true;
                } else {
                    jumpToWeiTuoDirect(isSelfLogin, histag, stockCode, entry, defPageid);
                    result = true;
                }
            } catch (RemoteException e) {
                e.printStackTrace();
                jumpToWeiTuoDirect(isSelfLogin, histag, stockCode, entry, defPageid);
                result = false;
            }
        }
        else {
            // With no bound service, the in-app page is the only option.
            jumpToWeiTuoDirect(isSelfLogin, histag, stockCode, entry, defPageid);
        }

        return result;
    }

    /**
     * destroy runs before unbindService. If destroy throws, the exception is only logged and
     * unbind still runs.
     */
    public void unbindQsService(Context context) {
        LogUtils.logInfo("JumpToSupprtThirdqsControl", "destory mQSStateService=" + stateService);
        try {
            if (stateService != null) {
                try {
                    stateService.exitQsAM();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                // The field is cleared after unbinding so that later checks treat the third-party
                // QS as logged out. The outer catch also covers unbindService, which throws
                // IllegalArgumentException when the connection is not registered.
                context.unbindService(conn);
                stateService = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void jumpToWeiTuoDirect(boolean isSelfLogin, int histag, String stockCode, String entry, int defPageid) {
        RuntimeDataManager runtimeDataManager;
        // A histag of -1 leaves the stored trade type and stock untouched, so jumpByAction would
        // read whatever was stored earlier.
        if (histag != -1) {
            runtimeDataManager = MiddlewareProxy.getmRuntimeDataManager();
            if (runtimeDataManager != null) {
                runtimeDataManager.setTradeType(histag);
                runtimeDataManager.setTransStock(new EQBasicStockInfo(entry, stockCode));
            }
        }

        // With an own login, a target equal to the page-navigation id and a fund account that is
        // not restricted, the jump is delegated to jumpByAction(0), which reads the stock stored
        // above.
        if (isSelfLogin && defPageid == WeituoNewUtil.getPageNaviId()
                && !AccountManager.getInstance().isCurrentFundAccountRestricted()) {
            QsJumpController.getInstance().jumpByAction(0);
        } else {
            EQTechStockInfo param = new EQTechStockInfo(entry, stockCode);
            EQGotoFrameAction actionRequest = null;
            // Pages 2911 and 2628 are used as given even for a restricted account. Any other
            // target is replaced by 2647 when the account is restricted. For example, a restricted
            // account with defPageid 2602 goes to 2647.
            if (defPageid == 2911 || defPageid == 2628) {
                actionRequest = new EQGotoFrameAction(1, defPageid);
            } else {
                if (AccountManager.getInstance().isCurrentFundAccountRestricted()) {
                    actionRequest = new EQGotoFrameAction(1, 2647);
                } else {
                    actionRequest = new EQGotoFrameAction(1, defPageid);
                }
            }
            EQGotoParam actionParam = new EQGotoParam(21, param);
            actionRequest.setParam(actionParam);
            MiddlewareProxy.executorAction(actionRequest);
        }
    }

    /**
     * Returns true only when the current QS app info exists, the payload is stored, and the launch
     * does not throw. The callstate value is passed through unchanged into the payload.
     */
    public boolean jumpToThirdQsApp(Context context , int callstate, String stockCode, String stockName){
        boolean result = false;
        LogUtils.logInfo("JumpToSupprtThirdqsControl", "jumpToThirdQSApp callstate=" + callstate + ",stockCode=" + stockCode
                + ",stockName=" + stockName);
        QsAppInfo qsinfo = WeituoAccountManager.getInstance().getCurrentQsAppInfo();
        if(qsinfo != null){
            if (setQsDataInfo(callstate, "com.evtanix.plat.android.Hexin", stockCode, stockName,
                    qsinfo.qsName)) {
                result = jumpToQsApp(context,qsinfo);
            }
        }
        return result;
    }
    
    public boolean jumpToQsApp(Context context,QsAppInfo qsinfo){
        boolean result = false;
        if(qsinfo != null){
            LogUtils.logInfo("JumpToSupprtThirdqsControl", "jump qsPackageName="+qsinfo.qsAppInfo+",qsClassName="+qsinfo.qsActivityName);
            try {
                // A qsAppType of "1" launches the app by scheme. Any other value, including null,
                // launches it by an explicit package and activity intent.
                if ("1".equals(qsinfo.qsAppType)) {
                    HexinUtils.jumpToQsAppUseScheme(qsinfo.qsScheme, context);
                }
                else {
                   HexinUtils.jumpToQsAppUseIntent(context, qsinfo.qsAppInfo,qsinfo.qsActivityName);
                }
                result = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
            
        }
        return result;
    }

    public boolean setQsDataInfo(final int callstate, String appname, String code,
            String stockname, String qsName) {
        LogUtils.logInfo("JumpToSupprtThirdqsControl", "setQSDataInfo");
        boolean result = false;
        // Without a UI manager no payload is stored, and the method returns false.
        if (MiddlewareProxy.getUiManager() != null) {
            Context context = MiddlewareProxy.getUiManager().getActivity();
            try {
                JSONObject qsData = new JSONObject();
                // "packagename" carries this app's own package name, and "classname" carries the
                // appname argument.
                qsData.put("packagename", context.getPackageName());
                qsData.put("classname", appname);
                qsData.put("callstate", callstate);
                qsData.put("stockcode", code);
                qsData.put("stockname", stockname);
                qsData.put("qsname", qsName);
                LogUtils.logInfo("JumpToSupprtThirdqsControl", "setQSDataInfo qsdata==" + qsData.toString());
                // The JSON string, for example {"callstate":0,"stockcode":...,...}, is stored
                // through setCurrentTitle on the application singleton. The result becomes true
                // only after this store succeeds.
                HexinApplication.getInstance().setCurrentTitle(qsData.toString());
                result = true;
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return result;
    }

    /**
     * 
     * 功能:买入卖出登录证券账户直接跳到买入卖出页面
     * 
     * @param flag：买卖标志
     * @param stockcode：股票代码
     */
    public boolean jumpToWeiTuoQuickTrade(Context context, final int flag, final String stockcode, String stockname, final int numbertype) {
        // getWeiTuoType returns 1 for an isMoni login, 4 for an HK or US stock with an HK/US
        // account, 3 for a common real account, 2 for a logged-in third-party QS, and 5 otherwise.
        int currentWeiTuoType = getWeiTuoType(stockcode);
        boolean result = true;
        LogUtils.logInfo("JumpToSupprtThirdqsControl", "jumpToWeiTuoQuickTrade type=" + flag + ",stockCode=" + stockcode
                + ",price=" + stockname + ",num=" + numbertype + ",currentWeiTuoType=" + currentWeiTuoType);
        // This method returns true on every path, because a failed third-party hand-off falls back
        // to the in-app order page and resets result to true. jumpToTradeOrder maps flags 0 and 2
        // to histag 0, and flags 1 and 3 to histag 1.
        switch(flag){
            case 0:
            case 1:
                if(currentWeiTuoType == 1){
                    // After the login reset the type is worked out again, so the order goes to the
                    // page that matches the new state.
                    SwitchAccountManager.getInstance().resetLogin(true);
                    currentWeiTuoType = getWeiTuoType(stockcode);
                    jumpToTradeOrder(currentWeiTuoType, flag, stockcode, stockname, numbertype);
                }
                else if(currentWeiTuoType == 2){
                    //登录了另外一个qs
                    result = jumpToThirdQsApp(context , flag, stockcode, "--");
                    if(!result){
                        jumpToTradeOrder(currentWeiTuoType, flag, stockcode, stockname, numbertype);
                        result = true;
                    }
                }
                else{
                    jumpToTradeOrder(currentWeiTuoType, flag, stockcode, stockname, numbertype);
                }
                break;
            // For flags 2 and 3, type 3 refreshes the trading accounts and type 2 tears down the
            // third-party binding. Both are then forced to type 5, which routes through
            // getTradeType.
            case 2:
            case 3:
                if(currentWeiTuoType == 3){
                    AccountManager.getInstance().refreshTradingAccounts();
                    currentWeiTuoType = 5;
                }
                else if(currentWeiTuoType == 2){
                    if (stateService != null) {
                        try {
                            stateService.exitQsAM();
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                        // Here unbind runs even when destroy threw, as in unbindQsService.
                        HexinApplication.getInstance().unbindService(conn);
                        stateService = null;
                    }
                    currentWeiTuoType = 5;
                }
                jumpToTradeOrder(currentWeiTuoType, flag, stockcode, stockname, numbertype);
                break;
            // For any other flag, histag stays -1 in jumpToTradeOrder.
            default:
                jumpToTradeOrder(currentWeiTuoType, flag, stockcode, stockname, numbertype);
                break;
        }
        return result;
    }

    public void jumpToTradeOrder(int currentWeiTuoType, int type, final String stockcode, final String stockname, final int numbertype) {
        // For example, type 3 gives histag 1. Types other than 0 to 3 keep -1.
        int histag = -1;
        if (type == 0 || type == 2) {
            histag = 0;
        } else if (type == 1 || type == 3) {
            histag = 1;
        }
        EQTechStockInfo param = new EQTechStockInfo("", stockcode);
        // mPrice is set from the stockname argument, and the same value is copied into the stored
        // stock below.
        param.mPrice = stockname;
        param.mWTOrderNum = numbertype;
        EQGotoFrameAction actionRequest = null;
        // Type 1 goes to 2605, type 4 to 2911, and type 3 to the host action from WeituoNewUtil.
        // Types 2 and 5 go to getTradeType, so type 5 with an HK stock opens 2628.
        if (currentWeiTuoType == 1) {
            actionRequest = new EQGotoFrameAction(1, 2605);
        } else if (currentWeiTuoType == 4){
	        actionRequest = new EQGotoFrameAction(1, 2911);
        }
        else if (currentWeiTuoType == 3) {
            actionRequest = WeituoNewUtil.getWtHostAction((EQParam) null);
        } else {
            actionRequest = new EQGotoFrameAction(1, getTradeType(stockcode));
        }
        EQGotoParam actionParam = new EQGotoParam(21, param);
        actionRequest.setParam(actionParam);

        // The stored stock carries the same price and order number, so jumpByAction can rebuild
        // the parameter from it.
        RuntimeDataManager runtimeDataManager = MiddlewareProxy.getmRuntimeDataManager();
        if (runtimeDataManager != null) {
            runtimeDataManager.setTradeType(histag);
            EQBasicStockInfo stockinfo = new EQBasicStockInfo("", stockcode);
            stockinfo.mPrice = stockname;
            stockinfo.mWTOrderNum = numbertype;
            runtimeDataManager.setTransStock(stockinfo);
        }

        MiddlewareProxy.executorAction(actionRequest);
    }

    private int getTradeType(String stockcode) {
        // A code that is neither HK nor US goes to 2602. An HK or US code goes to 2628.
        if (!(MiddlewareProxy.isHKStock(stockcode)) && !(MiddlewareProxy.isUSStock(stockcode))) {
            return 2602;
        } else {
            return 2628;
        }
    }

    private int getWeiTuoType(String stockCode) {
        // A last-login account that has YYB info decides the type, and isMoni is checked first, so
        // a simulated login gives 1 even for an HK stock. The service is consulted only when there
        // is no such account, and a remote failure leaves the type at 5.
        BaseAccount activeAccount = WeituoAccountManager.getInstance().getLastLoginAccount();
        int weiTuoType = 5;
        if (activeAccount != null && activeAccount.getWeituoYYBInfo() != null) {
            WeituoYYBInfo appInfo = activeAccount.getWeituoYYBInfo();
            if (appInfo.isMoni) {
                weiTuoType = 1;
            } else if (isHkOrUsWithAccount(stockCode)) {
                weiTuoType = 4;
            } else if (MiddlewareProxy.getCommonLoginWeituoAccountWithnotMoni() != null) {
                weiTuoType = 3;
            }
        } else if (stateService != null) {
            try {
                if (stateService.getQsLoginState()) {
                    weiTuoType = 2;
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return weiTuoType;
    }

    private boolean isHkOrUsWithAccount(String stockCode) {
        boolean isHkOrUs = MiddlewareProxy.isHKStock(stockCode) || MiddlewareProxy.isUSStock(stockCode);
        // Both conditions must hold: the code is HK or US, and an HK/US trading account is logged
        // in.
        if (isHkOrUs && MiddlewareProxy.getHkUsLoginWeiTuoAccount() != null) {
            return true;
        }
        return false;
    }

    public boolean jumpByAction(int jumpType)
    {
        RuntimeDataManager runtimeDataManager = MiddlewareProxy.getmRuntimeDataManager();
        BaseAccount activeAccount = WeituoAccountManager.getInstance().getLastLoginAccount();
        int reqestTranToScreen;
        int[] reqfromInnerUse;
        // jumpType 1 picks its screen and request array according to whether the last login is an
        // AccountUS. Every other jumpType uses the page-navigation id and reqfrom.
        if(jumpType==1)
        {
            if(activeAccount instanceof AccountUS)
            {
                reqestTranToScreen= 3701;
                reqfromInnerUse = reqfromBaoliuCangweiSpecail;
            }
            else
            {
                reqestTranToScreen= 2930;
                reqfromInnerUse = reqfromBaoliuCangwei;
            }
        }
        else
        {
            reqestTranToScreen = WeituoNewUtil.getPageNaviId();
            reqfromInnerUse = reqfrom;
        }
        // This branch needs a stored stock and a passed permission check for this jumpType.
        if (runtimeDataManager != null && runtimeDataManager.getTransStock() != null &&TradeModeTabs.getInstance().checkAccountPermission(jumpType)) {
            EQBasicStockInfo stockInfo = runtimeDataManager.getTransStock();
            // This default applies to any trade target not handled below. Targets 0, 1, 2 and 8
            // pick request entries 0 to 3. For example, jumpType 1 with a non-US account and
            // target 2 gives page 2930 with request 2915.
            EQGotoFrameAction actionRequest = new EQGotoPageNaviAction(1, reqestTranToScreen, 0);
            EQTechStockInfo param = new EQTechStockInfo(stockInfo.mStockName, stockInfo.mStockCode);
            param.mPrice = stockInfo.mPrice;
            param.mWTOrderNum = stockInfo.mWTOrderNum;
            EQGotoParam actionParam;
            if (runtimeDataManager.getTradeTarget() == 0) {
                actionRequest = new EQGotoPageNaviAction(1, reqestTranToScreen, reqfromInnerUse[0]);
            } else if (runtimeDataManager.getTradeTarget() == 1) {
                actionRequest = new EQGotoPageNaviAction(1, reqestTranToScreen, reqfromInnerUse[1]);
            } else if (runtimeDataManager.getTradeTarget() == 2) {
                actionRequest = new EQGotoPageNaviAction(1, reqestTranToScreen, reqfromInnerUse[2]);
            } else if (runtimeDataManager.getTradeTarget() == 8) {
                actionRequest = new EQGotoPageNaviAction(1, reqestTranToScreen, reqfromInnerUse[3]);
            } else if (runtimeDataManager.getTradeTarget() == 3) {
                // For target 3, jumpType 0 opens 3021 with 2633, and jumpType 1 opens frame 2911
                // and clears the stored stock. Any other jumpType keeps the default action.
                if(jumpType==0)
                {
                    actionRequest = new EQGotoPageNaviAction(1, 3021, 2633);     
                }
                else if (jumpType == 1)
                {
                   actionRequest = new EQGotoFrameAction(0, 2911);
                   runtimeDataManager.setTransStock((EQBasicStockInfo)null);
                }
            }
            else if(((runtimeDataManager.getTradeTarget() == 4)||(runtimeDataManager.getTradeTarget() == 5)|| runtimeDataManager.getTradeTarget() == 6) && jumpType == 0)
            {
                // Targets 4 to 6 with jumpType 0 need flag 6 in the account's yybfunc string, or
                // false is returned and nothing is executed. An option stock that is already used
                // is cleared and returns false. An unused one goes to 3600. Any other stock type
                // keeps the default action.
                if (isAccountFlagSet()) {
                    if (stockInfo instanceof EQStockOptionStockInfo) {
                        if (((EQStockOptionStockInfo) stockInfo).isHasUsed()) {
                            runtimeDataManager.setTransStock((EQBasicStockInfo) null);
                            return false;
                        } else {
                            if (isAccountFlagSet()) {
                                actionRequest = new EQGotoFrameAction(0, 3600);
                            }
                        }
                    }
                } else {
                    return false;
                }
            }
            else if (runtimeDataManager.getTradeTarget() == 9) {
                // Target 9 opens 2610.
                actionRequest = new EQGotoFrameAction(1, 2610);
            }
            // The parameter is rebuilt from the stored stock. The stock stays stored except in the
            // cases that cleared it above.
            actionParam = new EQGotoParam(21, param);
            actionRequest.setParam(actionParam);
            MiddlewareProxy.executorAction(actionRequest);
            return true;
        } else if (AbstractWeituoLogin.jumpToMyTradeCaptialPage && jumpType != 1) {
            // The static flag is reset before the page opens, so this branch fires only once per
            // setting of the flag.
            AbstractWeituoLogin.jumpToMyTradeCaptialPage = false;
            openTradeHome();
            return true;
        }
        else if(runtimeDataManager!=null&&runtimeDataManager.getWeiTuoJumpPageAction()!=null)
        {
            // The pending action runs once and is then cleared. Actions whose parameter is an
            // EQYKGoToParam are dispatched through YkManager with their own account.
            EQAction action=runtimeDataManager.getWeiTuoJumpPageAction();
            if(action.getParam() instanceof EQYKGoToParam)
            {
                YkManager.getInstance().dispatchAction(action,((EQYKGoToParam)action.getParam()).getYKAccount(),"");
            }
            else
            {
                MiddlewareProxy.executorAction(action);
            }
            runtimeDataManager.setWeiTuoJumpPageAction((EQAction) null);
            return true;
        }else if (jumpType != 1 && activeAccount instanceof AccountUS) {
            // For any jumpType except 1, a US last login falls back to 3701 with 3705, and an HK
            // last login falls back to frame 2911.
            EQGotoPageNaviAction frameAction = new EQGotoPageNaviAction(1, 3701, 3705);
            MiddlewareProxy.executorAction(frameAction);
            return true;
        }else if (jumpType != 1 && activeAccount instanceof AccountHK) {
            EQGotoFrameAction actionRequest2 = new EQGotoFrameAction(0, 2911);
            MiddlewareProxy.executorAction(actionRequest2);
            return true;
        }
        // False means no branch matched and no action was executed.
        return false;
    }
    
    public boolean isTradeStateReady(){
    	RuntimeDataManager runtimeDataManager = MiddlewareProxy.getmRuntimeDataManager();
    	// True only when a stock is stored and the trade target is 0 or 1.
    	return runtimeDataManager != null && runtimeDataManager.getTransStock() != null && (runtimeDataManager.getTradeTarget() == 0 || runtimeDataManager.getTradeTarget() == 1);
    }
    
    public int resolveTradeType(EQBasicStockInfo stockinfo) {
        int tradeId;
        // stockinfo must be non-null, because mMarket is read directly. All three accounts and
        // appInfo are read here at method entry, before any login reset below.
        BaseAccount activeAccount = WeituoAccountManager.getInstance().getLastLoginAccount();
        BaseAccount defaultAccount = AccountManager.getInstance().getDefaultAccount();
        BaseAccount marginAccount = AccountManager.getInstance().getNewestMarginAccount();
        WeituoYYBInfo appInfo = activeAccount == null ? null : activeAccount.getWeituoYYBInfo();
        // Group E markets go to 2602 without GM trade support. With support they go to 2911 for a
        // US margin account and to 2628 otherwise.
        if (StockCodeClassifier.isCodeInGroupE(stockinfo.mMarket)) {
            tradeId = MiddlewareProxy.isSupportGMTrade() ? ((marginAccount instanceof AccountUS) ? 2911 : 2628)
                    : 2602;
        }
        else if (StockCodeClassifier.isCode73(stockinfo.mMarket)) {
            // An isMoni login is reset first. The check that follows still uses defaultAccount as
            // it was read at entry.
            if (appInfo != null && appInfo.isMoni) {
                SwitchAccountManager.getInstance().resetLogin(true);
            }
            WeituoAccountManager.getInstance().getLastLoginAccount();
            // A default AccountHS opens the page-navigation page. Otherwise GM trade support with
            // an HK margin account gives 2911, and anything else gives 2602.
            if (defaultAccount instanceof AccountHS) {
                tradeId = WeituoNewUtil.getPageNaviId();
            }
            else {
                tradeId = MiddlewareProxy.isSupportGMTrade() && (marginAccount instanceof AccountHK) ? 2911 : 2602;
            }
        }
        else {
            // HK markets follow the same rule as group E, but with an HK margin account instead of
            // a US one.
            if (MiddlewareProxy.isHKMarket(stockinfo.mMarket)) {//港
                tradeId = MiddlewareProxy.isSupportGMTrade() ? ((marginAccount instanceof AccountHK) ? 2911 : 2628) : 2602;
            }
            else if (appInfo != null && appInfo.isMoni) {
                // An isMoni login goes to 5001, which is checked before the default account.
                tradeId = 5001;
            }
            else if (defaultAccount instanceof AccountHS) {
                tradeId = WeituoNewUtil.getPageNaviId();
            }
            else
            {
                // For example, an empty mMarket with an active AccountUS, no AccountHS default and
                // no isMoni login gives 2911. A non-empty market in the same state gives 2602.
                if (TextUtils.isEmpty(stockinfo.mMarket)
                        && ((activeAccount instanceof AccountHK) || (activeAccount instanceof AccountUS))) {
                    tradeId = 2911;
                }
                else {
                    tradeId = 2602;
                }
            }
        }

        return tradeId;
    }

    private boolean isAccountFlagSet() {
        BaseAccount activeAccount = WeituoAccountManager.getInstance().getLastLoginAccount();
        // Returns false without a last-login account or its YYB info. Otherwise the result is
        // TradeStatusUtils.hasFlag6 applied to the yybfunc string.
        if (activeAccount == null || activeAccount.getWeituoYYBInfo() == null) {
            return false;
        }

        String mode = activeAccount.getWeituoYYBInfo().yybfunc;
        return TradeStatusUtils.hasFlag6(mode);
    }

    private void openTradeHome() {
        // With no accounts the action goes to 2252 and carries no parameter. Otherwise it goes to
        // 2250 with an EQParam 51 whose value is null.
        boolean accountsEmpty = WeituoAccountManager.getInstance().getAccounts().size() <= 0;
        EQGotoFrameAction request;
        if (accountsEmpty) {
            request = new EQGotoFrameAction(1, 2252);
        } else {
            request = new EQGotoFrameAction(1, 2250);
            request.setParam(new EQParam(51, null));
        }

        RuntimeDataManager dataManager = MiddlewareProxy.getmRuntimeDataManager();
        boolean fromPage2790 = dataManager != null && dataManager.getLastPageId() == 2790;

        // When the last page was 2790, the action's page-navigation frame id is set to 0.
        if (fromPage2790) {
            request.setPageNaviFrameId(0);
        }
        MiddlewareProxy.executorAction(request);
    }
}
