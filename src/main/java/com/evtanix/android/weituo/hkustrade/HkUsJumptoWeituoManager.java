/*
 * Builds and runs the navigation actions that take the user into Hong Kong and US trading. The
 * target is a native trade page, a web page built from the broker's configured home link, or the
 * combined login page. jumpThirdWeituo is the main path. It chooses an account: a specified one
 * from JumpToSupportThirdqsControl, or else the last selected one. obtainTargetAction then picks
 * the page from the login time, the H5 flag and the jumpActId bits, and the jump is reported to
 * CBAS before the action is executed. State lives on the accounts themselves: setIsFromH5 writes
 * the H5 login flag and getIsFromH5 reads it, and the private page builders call selectSuccess on
 * any non-null account they build for.
 */
package com.evtanix.android.weituo.hkustrade;

import android.os.Bundle;
import android.text.TextUtils;

import com.evtanix.android.component.CommonBrowserEnity;
import com.evtanix.android.component.CommonBrowserLayout;
import com.evtanix.android.component.StockMarketUtils;
import com.evtanix.android.component.model.CbasJumpPageModel;
import com.evtanix.android.component.model.MDataModel;
import com.evtanix.android.weituo.hkustrade.LoginData.HkUsLoginTokenManager;
import com.evtanix.android.weituo.hkustrade.LoginData.HkUsLoginTradeConfigDataManager;
import com.evtanix.android.weituo.hkustrade.LoginData.QsConfigDataModel;
import com.evtanix.android.weituo.yyb.AccountHK;
import com.evtanix.android.weituo.yyb.AccountUS;
import com.evtanix.android.weituo.yyb.BaseAccount;
import com.evtanix.android.weituo.yyb.WeituoAccountUtils;
import com.evtanix.app.RuntimeDataManager;
import com.evtanix.app.event.action.EQAction;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.action.EQGotoPageNaviAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.middleware.JumpToSupportThirdqsControl;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.util.HexinCBASUtil;
import com.evtanix.util.HexinUtils;

import java.util.List;
import java.util.Map;

/**
 * 美股和港股交易的工具类
 */
public class HkUsJumptoWeituoManager {

    /**
     * An A50 stock takes the account-matching path only when the last selected account's qsid is
     * in HkUsQsConfig.SUPPPORT_A50_QSID. Otherwise, including when there is no last account, it
     * goes straight to the login page. Any other stock always goes through account matching.
     */
    public static void jumpThirdWeituo(boolean isUI, String cbasTag, EQBasicStockInfo info, int jumpActId, Map<Integer, List<BaseAccount>> allAccountList) {
        BaseAccount lastSelectAccount = WeituoAccountUtils.getLastSelectAccount(3);
        EQAction eqAction;
        if (StockMarketUtils.isA50(info)) {
            boolean isSupport = false;
            String[] supportQsids = HkUsQsConfig.SUPPPORT_A50_QSID;
            for (String qsid : supportQsids) {
                // The null check sits inside the loop, so with no last selected account isSupport
                // stays false and the A50 login branch is taken.
                if (lastSelectAccount != null && TextUtils.equals(qsid, lastSelectAccount.getQsId())) {
                    isSupport = true;
                    break;
                }
            }
            if (isSupport) {
                eqAction = getSupportUsWeituoPageAction(isUI, info, jumpActId, lastSelectAccount, allAccountList);
            } else {
                // The argument's static type is EQBasicStockInfo, so Java picks the private
                // overload rather than the Object one, and an A50 stock gets the qsid bundle
                // attached.
                eqAction = getHkUsLoginAction(info);
            }
        } else {
            eqAction = getSupportUsWeituoPageAction(isUI, info, jumpActId, lastSelectAccount, allAccountList);
        }
        // Reporting happens before execution, using the same action object whose frame id is
        // recorded.
        sendCBAS(cbasTag, info, eqAction);
        MiddlewareProxy.executorAction(eqAction);
    }

    /**
     * Reports only when the tag is non-empty and the action is an EQGotoFrameAction. Any other
     * action type, such as one built by a caller outside these rules, is silently not reported.
     */
    private static void sendCBAS(String cbas, EQBasicStockInfo stockInfo, EQAction eqAction) {
        if (!TextUtils.isEmpty(cbas) && eqAction instanceof EQGotoFrameAction) {
            CbasJumpPageModel jumpPageModel = new CbasJumpPageModel(String.valueOf(((EQGotoFrameAction) eqAction).getGotoFrameId()));
            jumpPageModel.setmStockCode(stockInfo != null ? stockInfo.mStockCode : "");
            HexinCBASUtil.sendStandardJumpPageCbas(1, cbas, false, null, stockInfo, jumpPageModel);
        }
    }
    /**
     * Unlike the private overload, this one always runs off the UI thread. It attaches the
     * argument only when it is a StuffBaseStruct; null or any other object gives a bare login
     * action. Calls inside this class with an EQBasicStockInfo-typed argument resolve to the
     * private overload instead.
     */
    public static EQGotoFrameAction getHkUsLoginAction(Object struct) {
        EQGotoFrameAction loginAction = new EQGotoFrameAction(0, 2628);
        loginAction.setRuningInUIThread(false);
        if (struct instanceof StuffBaseStruct) {
            loginAction.setParam(new EQGotoParam(0, struct));
        }
        return loginAction;
    }


    /**
     * Only forwards to matchTargetAction, reordering the arguments.
     */
    private static EQAction getSupportUsWeituoPageAction(boolean isUI, EQBasicStockInfo info, int jumpActId, BaseAccount lastSelectAccount, Map<Integer, List<BaseAccount>> allAccountList) {
        EQAction eqAction;
        eqAction = matchTargetAction(isUI, info, lastSelectAccount, allAccountList, jumpActId);
        return eqAction;
    }


    /**
     * If the broker of the last selected account needs H5 login, only a token request is made and
     * no page opens; an empty URL does nothing. Otherwise a US account first offers the jump to
     * weituoCrossJump(1, 8) and opens the native US page only when that returns false. An HK
     * account opens the native HK page directly. A null account or any other type does nothing.
     */
    public static void loginWeituo(boolean isUI, String h5Url) {
        BaseAccount lastSelectAccount = WeituoAccountUtils.getLastSelectAccount(3);
        if (lastSelectAccount != null && HkUsLoginTradeConfigDataManager.getInstance().isNeedLoginByH5(lastSelectAccount.getQsId())) {
            if (!TextUtils.isEmpty(h5Url)) {
                //请求token
                HkUsLoginTokenManager.getInstance().makeRequestForToken(h5Url);
            }
        } else {
            if (lastSelectAccount instanceof AccountUS) {
                if (JumpToSupportThirdqsControl.getInstance().weituoCrossJump(
                        1,
                        8)) {
                    return;
                } else {
                    EQAction usWeituoPageAction = getUSWeituoPageAction(isUI, lastSelectAccount);
                    MiddlewareProxy.executorAction(usWeituoPageAction);
                }
            } else if (lastSelectAccount instanceof AccountHK) {
                EQAction hkWeituoPageAction = getHKWeituoPageAction(isUI, lastSelectAccount);
                MiddlewareProxy.executorAction(hkWeituoPageAction);
            }
        }
    }

    /**
     * The specified account is used only when hasSpecifyAccount is true and the account is
     * non-null. In every other case defaultAccount is used, and if that is null the result is the
     * login page.
     */
    private static EQAction matchTargetAction(boolean isUI, EQBasicStockInfo info, BaseAccount defaultAccount, Map<Integer, List<BaseAccount>> allAccountList, int jumpActId) {
        BaseAccount targetAccount = null;
        EQAction eqAction;
        JumpToSupportThirdqsControl.HandleTargetAccountResult handleTargetAccountResult = JumpToSupportThirdqsControl.getInstance().handleTargetAccount(allAccountList, jumpActId);
        if (handleTargetAccountResult.hasSpecifyAccount) {
            targetAccount = handleTargetAccountResult.targetAccount;
        }

        if (targetAccount == null) {
            eqAction = obtainTargetAction(isUI, info, jumpActId, defaultAccount);
        } else {
            eqAction = obtainTargetAction(isUI, info, jumpActId, targetAccount);
        }
        return eqAction;
    }

    /**
     * A null account or a loginSuccessTime of 0 counts as not logged in and gives the login page.
     * An H5-logged-in account goes to the web page when either the US or the HK check passes. A
     * natively logged-in account tries US first, then HK, and otherwise falls back to login.
     * Example: jumpActId 12 and a logged-in native AccountUS whose broker supports the US market
     * gives 12 & 8 = 8, so the US page opens.
     */
    private static EQAction obtainTargetAction(boolean isUI, EQBasicStockInfo info, int jumpActId, BaseAccount targetAccount) {
        EQAction resultAction = null;
        if (targetAccount != null && targetAccount.getLoginSuccessTime() != 0) {
            //已登录成功
            if (getIsFromH5(targetAccount)) {
                //H5返回目标账户
                if (isJumpToHkUsTransAction(jumpActId, 8, targetAccount)
                        || isJumpToHkUsTransAction(jumpActId, 4, targetAccount)) {
                    resultAction = getWebWeituoPageAction(isUI, targetAccount);
                } else {
                    resultAction = getHkUsLoginAction(info);
                }
            } else {
                //原生登录账户
                if (isJumpToHkUsTransAction(jumpActId, 8, targetAccount)) {
                    resultAction = getUSWeituoPageAction(info, isUI, targetAccount);
                } else if (isJumpToHkUsTransAction(jumpActId, 4, targetAccount)) {
                    resultAction = getHKWeituoPageAction(isUI, targetAccount);
                } else {
                    resultAction = getHkUsLoginAction(info);
                }
            }
        } else {
            //未登录
            resultAction = getHkUsLoginAction(info);
        }
        return resultAction;
    }

    /**
     * With the single-bit masks 8 and 4 used here, the result is either 0 or the mask itself.
     * Example: jumpActId 4 with commodityType 8 gives 0 and returns false. With commodityType 4 it
     * gives 4, which passes only for an AccountHK whose YYB info exists and supports the HK
     * market.
     */
    private static boolean isJumpToHkUsTransAction(int jumpActId, int commodityType, BaseAccount targetAccount) {
        int type = jumpActId & commodityType;
        if (type == 8) {

            if (targetAccount instanceof AccountUS && targetAccount.getWeituoYYBInfo() != null && targetAccount.getWeituoYYBInfo().isSupportUsMarket()) {
                return true;
            }
        } else if (type == 4) {

            if (targetAccount instanceof AccountHK && targetAccount.getWeituoYYBInfo() != null && targetAccount.getWeituoYYBInfo().isSupportHkMarket()) {
                return true;
            }
        }
        return false;
    }


    /**
     * Passes no stock, so a null account yields a login page without stock info.
     */
    private static EQAction getHKWeituoPageAction(boolean isUI, BaseAccount lastSelectAccount) {
        return getHKWeituoPageAction(isUI, lastSelectAccount, null);
    }
    /**
     * @param info 账户为空时传给登录页的股票信息
     */
    private static EQAction getHKWeituoPageAction(boolean isUI, BaseAccount lastSelectAccount, EQBasicStockInfo info) {
        if (lastSelectAccount == null) {
            return getHkUsLoginAction(info);
        }
        // selectSuccess is called when the action is built, not when it is executed, and the
        // caller executes it later.
        EQGotoFrameAction gotoFrameAction = new EQGotoFrameAction(0, 2932);
        gotoFrameAction.setRuningInUIThread(isUI);
        lastSelectAccount.selectSuccess();
        return gotoFrameAction;
    }

    /**
     * The stock is attached as param 21 only when it is non-null. A null account skips
     * selectSuccess and returns the login page for this stock instead.
     */
    private static EQAction getUSWeituoPageAction(EQBasicStockInfo info, boolean isUI, BaseAccount lastSelectAccount) {
        if (lastSelectAccount == null) {
            return getHkUsLoginAction(info);
        }
        EQAction eqAction = new EQGotoPageNaviAction(0, 3701, 3705);
        if (info != null) {
            eqAction.setParam(new EQGotoParam(21, info));
        }
        lastSelectAccount.selectSuccess();
        ((EQGotoFrameAction)eqAction).setRuningInUIThread(isUI);
        return eqAction;
    }

    private static EQAction getUSWeituoPageAction(boolean isUI, BaseAccount lastSelectAccount) {
        return getUSWeituoPageAction(null, isUI, lastSelectAccount);
    }
    /**
     * The URL comes from getJumpUrl and may be null when there is no config for the account's
     * qsid; the action is built anyway. Unlike the public overloads, this one sets the thread flag
     * and calls selectSuccess.
     */
    private static EQGotoFrameAction getWebWeituoPageAction(boolean isUI, BaseAccount userAccount) {
        EQGotoFrameAction eqAction = new EQGotoFrameAction(0, 3721);
        eqAction.setParam(new EQGotoParam(19,
                CommonBrowserLayout.createCommonBrowserEnity("", getJumpUrl(userAccount), false)));
        eqAction.setRuningInUIThread(isUI);
        if (userAccount != null) {
            userAccount.selectSuccess();
        }
        return eqAction;
    }

    /**
     * Returns null for a non-positive action id or an empty URL. The stock param is set before the
     * browser param.
     */
    public static EQGotoFrameAction getWebWeituoPageAction(int actionId, String url, EQBasicStockInfo stock) {
        if (actionId <= 0 || TextUtils.isEmpty(url)) {
            return null;
        }
        EQGotoFrameAction eqAction = new EQGotoFrameAction(
                0, actionId);
        if (stock != null) {
            eqAction.setParam(new EQGotoParam(
                    21, stock));
        }
        eqAction.setParam(new EQGotoParam(
                19, CommonBrowserLayout
                .createCommonBrowserEnity("", url, false)));
        return eqAction;
    }

    /**
     * getJumpUrl returns null for a qsid with no config, and the delegate then returns null too,
     * because TextUtils.isEmpty(null) is true.
     */
    public static EQGotoFrameAction getWebWeituoPageAction(int actionId, BaseAccount userAccount) {
        if (actionId <= 0 || userAccount == null) {
            return null;
        }

        return getWebWeituoPageAction(actionId,getJumpUrl(userAccount),null);
    }

    /**
     * models must be non-null, since its fields are read without a check. Its title, font zoom and
     * hardware-acceleration flag go into the browser entity, flags goes to the action unchanged,
     * and isReplaceOldPage only ever turns replacement on.
     */
    public static EQGotoFrameAction getWebWeituoPageAction(int actionId, String url, int flags, MDataModel models) {

        EQGotoFrameAction action = new EQGotoFrameAction(flags, actionId);
        if (models.isReplaceOldPage) {
            action.setReplaceOld(true);
        }
        CommonBrowserEnity entity = CommonBrowserLayout.createCommonBrowserEnity(models.title, url, models.fontZoom, models.isHardwareAccelerated, false);
        EQGotoParam param = new EQGotoParam(19, entity);
        action.setParam(param);
        return action;

    }

    /**
     * 非原生页作为首页  跳到包含美股、港股和A50的登录首页
     */
    private static EQAction getHkUsLoginAction(EQBasicStockInfo info) {
        // For an A50 stock, the list of A50-capable broker ids is passed under "qsid" as param 61.
        // The thread flag is left at the action's default, unlike in the public overload.
        EQGotoFrameAction loginAction = new EQGotoFrameAction(0, 2628);
        if (StockMarketUtils.isA50(info)) {
            Bundle bundle = new Bundle();
            bundle.putStringArray("qsid", HkUsQsConfig.SUPPPORT_A50_QSID);
            EQGotoParam eqGotoParam = new EQGotoParam(61, bundle);
            loginAction.setParam(eqGotoParam);
        }
        return loginAction;
    }

    /**
     * Unlike loginWeituo, this does not consult weituoCrossJump. Any account that is neither US
     * nor HK does nothing.
     */
    private static void jumpNativePage(boolean isUI, BaseAccount userAccount) {
        if (userAccount instanceof AccountUS) {
            EQAction usWeituoPageAction = getUSWeituoPageAction(isUI, userAccount);
            MiddlewareProxy.executorAction(usWeituoPageAction);
        } else if (userAccount instanceof AccountHK) {
            EQAction hkWeituoPageAction = getHKWeituoPageAction(isUI, userAccount);
            MiddlewareProxy.executorAction(hkWeituoPageAction);
        }
    }


    /**
     * Looks up the broker config by the account's qsid. It returns null when the account, the
     * config map or the entry is missing; otherwise it returns the home link with the VIP flag
     * appended.
     */
    public static String getJumpUrl(BaseAccount userAccount) {
        if (userAccount == null) {
            return null;
        }
        Map<String, QsConfigDataModel> appConfig = HkUsLoginTradeConfigDataManager.getInstance().obtainLogTradeConfigDataModel();
        if (appConfig != null) {
            QsConfigDataModel qsConfigDataModel = appConfig.get(userAccount.getQsId());
            if (qsConfigDataModel != null) {
                return formatHomePageLink(qsConfigDataModel.getHomePageLink());
            }
        }
        return null;
    }

    /**
     * An empty or null link is returned unchanged. Otherwise the VIP flag is appended with "&",
     * or with "?" when the link has no query string, e.g. "a?b=c" becomes "a?b=c&isvip=1" for a
     * VIP user.
     */
    private static String formatHomePageLink(String homePageLink) {
        if (TextUtils.isEmpty(homePageLink)) {
            return homePageLink;
        }
        StringBuffer strUrl1 = new StringBuffer(homePageLink);
        // VIP status is read on every call, so the same configured link gives a different URL
        // after that status changes.
        strUrl1.append(homePageLink.contains("?") ? "&" : "?").append("isvip").append("=").append(HexinUtils.isUserVIP() ? "1" : "0");
        return strUrl1.toString();
    }

    /**
     * Opens the web page for the last selected account whatever its H5 flag is; with no account it
     * does nothing.
     */
    public static void notifyJumpToWeb(boolean isUI) {
        BaseAccount lastSelectAccount = WeituoAccountUtils.getLastSelectAccount(3);
        if (lastSelectAccount == null) {
            return;
        }
        EQAction usWeituoPageAction = getWebWeituoPageAction(isUI, lastSelectAccount);
        MiddlewareProxy.executorAction(usWeituoPageAction);
    }

    /**
     * Routes through jumpNativePage, so a last selected account that is neither US nor HK does
     * nothing.
     */
    public static void notifyJumpToNative(boolean isUI) {
        BaseAccount lastSelectAccount = WeituoAccountUtils.getLastSelectAccount(3);
        if (lastSelectAccount == null) {
            return;
        }
        jumpNativePage(isUI, lastSelectAccount);
    }


    /**
     * An H5 account gets the web page, which is null when the broker config has no link. Native HK
     * and US accounts get bare actions with no selectSuccess and no thread flag. A null account or
     * any other type gives null.
     */
    public static EQGotoFrameAction getEQAction(BaseAccount activeAccount) {
        EQGotoFrameAction eqAction = null;
        if (activeAccount != null && getIsFromH5(activeAccount)) {
            eqAction = getWebWeituoPageAction(
                    3721, activeAccount);
        } else {
            if (activeAccount instanceof AccountHK) {
                eqAction = new EQGotoFrameAction(0, 2911);

            } else if (activeAccount instanceof AccountUS) {
                eqAction = new EQGotoPageNaviAction(0, 3701, 3705);

            }
        }
        return eqAction;
    }

    /**
     * Unlike the other builders, this executes the action itself and then returns it, with the
     * account passed as param 0.
     */
    public static EQAction getHKUSSimpleAction(BaseAccount ba) {
        EQGotoFrameAction eqAction = null;
        eqAction = new EQGotoFrameAction(0, 2924);
        eqAction.setParam(new EQParam(0, ba));
        MiddlewareProxy.executorAction(eqAction);
        return eqAction;
    }


    /**
     * Stores the flag only on a last selected account that is US or HK; otherwise it is a no-op.
     */
    public static void setIsFromH5(boolean isLogKnife) {
        BaseAccount lastSelectAccount = WeituoAccountUtils.getLastSelectAccount(3);
        if (lastSelectAccount instanceof AccountUS) {
            ((AccountUS)lastSelectAccount).setIsHkUsLoginingH5(isLogKnife);
        } else if (lastSelectAccount instanceof AccountHK) {
            ((AccountHK)lastSelectAccount).setIsHkUsLoginingH5(isLogKnife);
        }
    }

    /**
     * Returns false for null or for any account that is neither US nor HK.
     */
    public static boolean getIsFromH5(BaseAccount account) {
        if (account instanceof AccountUS) {
            return ((AccountUS)account).getIsHkUsLoginingH5();
        } else if (account instanceof AccountHK) {
            return ((AccountHK)account).getIsHkUsLoginingH5();
        }
        return false;
    }


    /**
     * The login state and reconnected flags are set on the runtime data manager before the jump is
     * executed, and the manager is dereferenced without a null check.
     */
    public static void LoginUserToFirst() {
        EQGotoFrameAction mAction = null;
        RuntimeDataManager mRuntimeDataManager = MiddlewareProxy.getmRuntimeDataManager();
        mRuntimeDataManager.setLoginState(true);
        mRuntimeDataManager.setReconnected(false);
        mAction = new EQGotoFrameAction(0, 2932);
        mAction.setRuningInUIThread(false);
        MiddlewareProxy.executorAction(mAction);
    }

    // 用户到首页并改密
    public static void LoginUserToForceChangePsw() {
        // Same steps as LoginUserToFirst; only the target frame differs.
        EQGotoFrameAction mAction = null;
        RuntimeDataManager mRuntimeDataManager = MiddlewareProxy.getmRuntimeDataManager();
        mRuntimeDataManager.setLoginState(true);
        mRuntimeDataManager.setReconnected(false);
        mAction = new EQGotoFrameAction(0, 2947);
        mAction.setRuningInUIThread(false);
        MiddlewareProxy.executorAction(mAction);
    }

}
