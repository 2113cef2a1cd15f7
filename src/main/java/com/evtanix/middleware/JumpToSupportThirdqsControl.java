/*
 * Decides where a request to open a trading page goes: a third-party broker SDK plugin, a
 * third-party broker app, the in-app login or first page, or a simulated-trading login. The in-app
 * path stores a WeituoJumpEntity in RuntimeDataManager. weituoCrossJump later takes that entity,
 * checks it against the current account and resolves its purpose type through per-market JumpId
 * tables or broker web links, then runs a frame action. A quick login from saved binding info can
 * run first; its server replies come back through mWeituoLoginStateListener, which reuses the
 * account kept in mLastBindingLoginAccount. One instance is shared through getInstance.
 */
package com.evtanix.middleware;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;

import com.evtanix.android.component.MoniChaoguUtil;
import com.evtanix.android.component.StockMarketUtils;
import com.evtanix.android.component.model.CbasJumpPageModel;
import unnamed.PasswordStateCallback;
import com.evtanix.android.ui.framework.AbstractUIManager;
import com.evtanix.android.view.HXToast;
import com.evtanix.android.weituo.ThirdPartyWeituoProxy;
import com.evtanix.android.weituo.TransLoginInfo;
import com.evtanix.android.weituo.WeiTuoUtil;
import com.evtanix.android.weituo.WeituoJumpEntity;
import com.evtanix.android.weituo.component.DialogFactory;
import com.evtanix.android.weituo.component.SimpleWeituoLogin;
import com.evtanix.android.weituo.component.ggqq.QiQuanLoginClient;
import com.evtanix.android.weituo.data.WTFlagManager;
import com.evtanix.android.weituo.gotoweituo.AbsWebPageOperation;
import com.evtanix.android.weituo.hkustrade.HkUsJumptoWeituoManager;
import com.evtanix.android.weituo.hkustrade.HkUsQsConfig;
import com.evtanix.android.weituo.hkustrade.LoginData.HkUsLoginTradeConfigDataManager;
import com.evtanix.android.weituo.hkustrade.LoginData.QsConfigDataModel;
import com.evtanix.android.weituo.moni.AccountMoni;
import com.evtanix.android.weituo.moni.AccountMoniRZRQ;
import com.evtanix.android.weituo.moni.WeituoLoginMoniManager;
import com.evtanix.android.weituo.ykfx.BindingWTInfo;
import com.evtanix.android.weituo.ykfx.YKBindingAccountsManager;
import com.evtanix.android.weituo.yyb.AccountHK;
import com.evtanix.android.weituo.yyb.AccountHS;
import com.evtanix.android.weituo.yyb.AccountRZRQStepOne;
import com.evtanix.android.weituo.yyb.AccountRZRQStepTwo;
import com.evtanix.android.weituo.yyb.AccountSDK;
import com.evtanix.android.weituo.yyb.AccountUS;
import com.evtanix.android.weituo.yyb.BaseAccount;
import com.evtanix.android.weituo.yyb.QiQuanAccount;
import com.evtanix.android.weituo.yyb.WeituoAccountManager;
import com.evtanix.android.weituo.yyb.WeituoAccountUtils;
import com.evtanix.android.weituo.yyb.WeituoLoginManager;
import com.evtanix.app.RuntimeDataManager;
import com.evtanix.app.event.action.EQAction;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.action.EQGotoPageNaviAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.app.event.struct.EQGGTStockInfo;
import com.evtanix.app.event.struct.EQStockOptionStockInfo;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffResourceStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.plat.android.Hexin;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinCBASUtil;
import com.evtanix.util.HexinUtils;
import com.evtanix.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

public class JumpToSupportThirdqsControl {
    private static final String TAG                    = "JumpToSupprtThirdqsControl";

    /** 无账号 */
    private static final int   PRIORITY_1              = 1;
    /** 未登录的账号 */
    private static final int   PRIORITY_2              = 2;
    /** 已登录的账号 */
    private static final int   PRIORITY_3              = 3;

    /**
     * Holds the single shared instance. It is volatile so that the double-checked lock in
     * getInstance publishes a fully built object to other threads.
     */
    private static volatile JumpToSupportThirdqsControl mJumpToSupportThirdqsControl;
    /** A股 跳转关系id */
    private SparseArray<JumpId>                         mJumpMapA;
    /**信用 跳转关系id */
    private SparseArray<JumpId>                         mJumpMapRZRQ;
    /** 模拟炒股 跳转关系id */
    private SparseArray<JumpId>                         mJumpMapMoni;
    /** 港股 跳转关系id */
    private SparseArray<JumpId>                         mJumpMapHK;
    /** 美股 跳转关系id */
    private SparseArray<JumpId>                         mJumpMapUS;
    /**
     * Fetched once in the constructor. It is used for SDK plugin jumps, for launching the broker
     * app and for the broker login-state service.
     */
    private ThirdPartyWeituoProxy                       mThirdPartyWeituoProxy;

    /**
     * Set by showQuickPwd to the account being logged in with binding info. handleTextStruct
     * reuses it when a reply with id 3054 sends the user to the binding login page.
     */
    private BaseAccount                                 mLastBindingLoginAccount;

    /**
     * Builds the jump tables, then caches the proxy. The mWeituoLoginStateListener field is
     * already set when this body runs, because Java runs field initialisers before the constructor
     * body.
     */
    private JumpToSupportThirdqsControl() {
        initJumpActionMap();
        mThirdPartyWeituoProxy = ThirdPartyWeituoProxy.getInstance();
    }

    /**
     * Each table is keyed by the purpose type that getJumpId reads from
     * WeituoJumpEntity.getWtPurposeType. Each value is a JumpId holding a frame id and a
     * page-navigation sub-frame id, with -1 where no sub-frame is given.
     */
    private void initJumpActionMap() {
        mJumpMapA = new SparseArray<JumpId>();
        JumpId jumpId = new JumpId(4035, 2682);
        mJumpMapA.put(0, jumpId);
        jumpId = new JumpId(4035, 2604);
        mJumpMapA.put(1, jumpId);
        jumpId = new JumpId(4035, 2683);
        mJumpMapA.put(2, jumpId);
        jumpId = new JumpId(4035, 2605);
        mJumpMapA.put(3, jumpId);
        jumpId = new JumpId(4035, 2698);
        mJumpMapA.put(4, jumpId);
        jumpId = new JumpId(2665, 2633);
        mJumpMapA.put(3, jumpId);
        jumpId = new JumpId(4626, -1);
        mJumpMapA.put(10, jumpId);
        jumpId = new JumpId(3600, -1);
        mJumpMapA.put(6, jumpId);
        jumpId = new JumpId(3616, -1);
        mJumpMapA.put(4, jumpId);
        mJumpMapA.put(5, jumpId);
        mJumpMapA.put(6, jumpId);
        jumpId = new JumpId(3891, -1);
        mJumpMapA.put(13, jumpId);

        // getJumpId uses this table for jumpType 2 and also for jumpType 32.
        mJumpMapRZRQ = new SparseArray<JumpId>();
        jumpId = new JumpId(2897, 2843);
        mJumpMapRZRQ.put(0, jumpId);
        jumpId = new JumpId(2897, 2844);
        mJumpMapRZRQ.put(1, jumpId);
        jumpId = new JumpId(2897, 2845);
        mJumpMapRZRQ.put(2, jumpId);
        jumpId = new JumpId(2897, 2831);
        mJumpMapRZRQ.put(3, jumpId);
        jumpId = new JumpId(2897, 2846);
        mJumpMapRZRQ.put(4, jumpId);

        jumpId = new JumpId(2884, 2882);
        mJumpMapRZRQ.put(3, jumpId);
        jumpId = new JumpId(2885, -1);
        mJumpMapRZRQ.put(13, jumpId);

        mJumpMapHK = new SparseArray<JumpId>();
        jumpId = new JumpId(2930, 2933);
        mJumpMapHK.put(0, jumpId);
        jumpId = new JumpId(2930, 2934);
        mJumpMapHK.put(1, jumpId);
        jumpId = new JumpId(2930, 3716);
        mJumpMapHK.put(2, jumpId);
        jumpId = new JumpId(2930, 2936);
        mJumpMapHK.put(3, jumpId);

        mJumpMapUS = new SparseArray<JumpId>();
        jumpId = new JumpId(3701, 3702);
        mJumpMapUS.put(0, jumpId);
        jumpId = new JumpId(3701, 3703);
        mJumpMapUS.put(1, jumpId);
        jumpId = new JumpId(3701, 3704);
        mJumpMapUS.put(2, jumpId);
        jumpId = new JumpId(3701, 3705);
        mJumpMapUS.put(3, jumpId);

        // getJumpId uses this table for targetAccountType 2 whatever the jumpType is.
        mJumpMapMoni = new SparseArray<JumpId>();
        jumpId = new JumpId(4035, 2682);
        mJumpMapMoni.put(0, jumpId);
        jumpId = new JumpId(4035, 2604);
        mJumpMapMoni.put(1, jumpId);
        jumpId = new JumpId(4035, 2683);
        mJumpMapMoni.put(2, jumpId);
        jumpId = new JumpId(4035, 2605);
        mJumpMapMoni.put(3, jumpId);
        jumpId = new JumpId(4626, -1);
        mJumpMapMoni.put(10, jumpId);
    }

    /**
     * 跳转到期权交易相关页面
     */
    public boolean jumpToQiQuanPage(Context context, int weituoPurpose, EQBasicStockInfo paramInfo, int accountType,
            String action) {
        // Only an in-app account that is not the last-logged SDK account takes the option path.
        // Every other case is offered to the SDK plugin in the else branch.
        BaseAccount baseAccount = WeituoAccountUtils.getLastSelectAccount(99);
        if (!WeituoAccountUtils.isSDKAccountLastLogin() && baseAccount != null && baseAccount.getAccount() != null) {
            // An account whose nature type is not 1 gets a toast and false, and no navigation
            // happens.
            if (baseAccount.getAccountNatureType() != 1) {
                HXToast.makeText(context, "请切换期权账号之后再尝试操作！", 2000, 3).show();
                return false;
            }

            // 判断当前券商是否支持期权服务
            if (isCurrentQsSupportQiQuan()) {
                // 不进入登录页面
                return false;
            }
            // A stock code is required to build the option stock info, so a null or empty one ends
            // the call with false.
            if (paramInfo == null || TextUtils.isEmpty(paramInfo.mStockCode)) {
                return false;
            }
            // Carries the caller's action as the xq type. Every jumpToWeiTuo call below passes it
            // with trigger 1.
            EQStockOptionStockInfo stockOptionsInfo = new EQStockOptionStockInfo(paramInfo.mStockName,
                    paramInfo.mStockCode);
            stockOptionsInfo.setXqType(action);
            // 期权上一次的使用情况
            stockOptionsInfo.setHasUsed(false);
            // There are four outcomes. If the option sub-account is logged in for the account's
            // login time, the jump uses the caller's purpose. If it needs a relogin, a toast is
            // shown and an async relogin is requested, and the method returns true without
            // navigating. Otherwise the jump uses purpose 6. A missing option sub-account also
            // uses purpose 6.
            QiQuanAccount qiQuanAccount = ((AccountHS) baseAccount).getQiQuanAccount();
            if (qiQuanAccount != null) {
                long time = baseAccount.getLoginSuccessTime();
                if (qiQuanAccount.isQiQuanLogined(time)) {
                    jumpToWeiTuo(context, weituoPurpose, stockOptionsInfo, 1, "");
                } else {
                    if (qiQuanAccount.isNeedReloginQiQuanAccount(time)) {
                        HXToast.makeText(context, "正在为您自动登录期权账号！！", 2000, 3).show();
                        // The relogin request gets a new QiQuanAccount that holds only the option
                        // account and password copied from the stored one.
                        QiQuanAccount account = new QiQuanAccount();
                        account.setQiQuanAccount(qiQuanAccount.getQiQuanAccount());
                        account.setQiQuanPwd(qiQuanAccount.getQiQuanPwd());
                        QiQuanLoginClient.getInstance().requestReloginQiQuan(account);
                        return true;
                    } else {
                        jumpToWeiTuo(context, 6, stockOptionsInfo, 1, "");
                    }
                }
            } else {
                jumpToWeiTuo(context, 6, stockOptionsInfo, 1, "");
            }
        } else {
            // 第三方证券登录相关逻辑
            if (!mThirdPartyWeituoProxy.jumpToSDKPlugin(weituoPurpose, null, 1)) {
                EQGotoFrameAction gotoWTAction = new EQGotoFrameAction(0, 2602);
                MiddlewareProxy.executorAction(gotoWTAction);
            }
        }
        // Returns true here even when the nested jumpToWeiTuo call returned false.
        return true;
    }

    public boolean jumpToWeiTuo(Context context, int weituoPurpose, EQBasicStockInfo paramInfo, int gotoSpecTrigger,
            String action) {
        Log.i(TAG, "jumpToWeiTuo");
        BaseAccount lastLoginedAccount = WeituoAccountUtils
                .getLastSelectAccount(119);
        // An account counts as logged in only when its login success time is greater than zero.
        boolean isLoginedAccount = lastLoginedAccount != null && lastLoginedAccount.getLoginSuccessTime() > 0;
        // A logged-in account, or having no broker state service, keeps the whole request in-app.
        // The service is only queried when neither holds.
        if (isLoginedAccount || mThirdPartyWeituoProxy.getQSStateService() == null) {
            gotoTHSWeiTuoPage(weituoPurpose, paramInfo, gotoSpecTrigger, action);
            return true;
        }
        try {
            // getQsLoginState is a remote call. A RemoteException is caught below.
            if (mThirdPartyWeituoProxy.getQSStateService().getQsLoginState()) {
                Log.i(TAG, "jumpToWeiTuo goto other qs app");
                // When the broker app refuses the jump, the request falls through to the in-app
                // pages, and the method still returns true.
                if (mThirdPartyWeituoProxy.jumpToThirdQSApp(context, weituoPurpose, paramInfo)) {
                    return true;
                }
                // 跳转第三方证券失败，跳转到同花顺证券相关界面
                gotoTHSWeiTuoPage(weituoPurpose, paramInfo, gotoSpecTrigger, action);
                return true;
            } else {
                // 在第三方证券未登录，跳转到同花顺证券相关界面
                gotoTHSWeiTuoPage(weituoPurpose, paramInfo, gotoSpecTrigger, action);
                return true;
            }
        } catch (RemoteException e) {
            // After a failed remote call the request still goes in-app, but the method returns
            // false. This is the only path that returns false.
            Log.e(TAG, "jumpToWeiTuo", e);
            gotoTHSWeiTuoPage(weituoPurpose, paramInfo, gotoSpecTrigger, action);
        }
        return false;
    }

    private void gotoTHSWeiTuoPage(int weituoPurpose, EQBasicStockInfo paramInfo, int openTargetTplId, String action) {
        // Passes a null account map, so the SDK plugin is always tried first.
        gotoTHSWeiTuoPage(weituoPurpose, paramInfo, null, openTargetTplId, action);
    }

    private void gotoTHSWeiTuoPage(int weituoPurpose, EQBasicStockInfo paramInfo,
            Map<Integer, List<BaseAccount>> accountMap, int openTargetTplId, String action) {
        // 没有指定账户时，优先尝试跳转到SDK证券插件
        if (accountMap == null || accountMap.isEmpty()) {
            // The do-while(false) runs once and only serves as a block. A successful plugin jump
            // ends the call before any entity is saved.
            do {
                if (mThirdPartyWeituoProxy.jumpToSDKPlugin(weituoPurpose, paramInfo, openTargetTplId)) {
                    return;
                }
            } while (false);
        }

        // The entity is saved before navigation so that weituoCrossJump can finish the jump after
        // login. If the runtime data manager is null, nothing is saved and only the navigation
        // runs.
        WeituoJumpEntity weituoJumpEntity = new WeituoJumpEntity(weituoPurpose, paramInfo);
        weituoJumpEntity.setTargetAccountListMap(accountMap);
        RuntimeDataManager runtimeDataManager = MiddlewareProxy.getmRuntimeDataManager();
        if (runtimeDataManager != null) {
            runtimeDataManager.setWeituoJumpEntity(weituoJumpEntity);
        }
        gotoTradeLoginOrFirstPage(openTargetTplId, action, paramInfo, accountMap);
    }

    /** <可能弹起来登录界面, 或者再次进行跳转>
     */
    public void gotoTHSWeiTuoPage(WeituoJumpEntity weituoJumpEntity, int openTargetTplId) {
        // A null entity is ignored.
        if (weituoJumpEntity == null) {
            return;
        }
        Map<Integer, List<BaseAccount>> accountMap = weituoJumpEntity.getTargetAccountListMap();
        if (accountMap == null || accountMap.isEmpty()) {
            do {
                // 没有指定账户时，优先尝试跳转到SDK证券插件
                if (mThirdPartyWeituoProxy.jumpToSDKPlugin(weituoJumpEntity.getWtPurposeType(),
                        weituoJumpEntity.getStockInfo(), openTargetTplId)) {
                    return;
                }
            } while (false);
        }

        // Stores the caller's entity again and passes an empty action, so no CBAS jump event is
        // sent from this path.
        RuntimeDataManager runtimeDataManager = MiddlewareProxy.getmRuntimeDataManager();
        if (runtimeDataManager != null) {
            runtimeDataManager.setWeituoJumpEntity(weituoJumpEntity);
        }
        gotoTradeLoginOrFirstPage(openTargetTplId, "", weituoJumpEntity.getStockInfo(),
                weituoJumpEntity.getTargetAccountListMap());
    }

    private void gotoTradeLoginOrFirstPage(int openTargetTplId, String action, EQBasicStockInfo paramInfo,
            Map<Integer, List<BaseAccount>> accountMap) {
        Log.i(TAG, "gotoTradeLoginOrFirstPage");
        WeituoAccountManager manager = WeituoAccountManager.getInstance();
        BaseAccount account = null;
        HandleTargetAccountResult result = null;
        boolean hasSpecifyAccount = false;
        int openFrameId = -1;
        // Bits 8 or 4 hand the whole request to the HK/US manager, and every other flag is
        // skipped.
        if ((openTargetTplId & 8) == 8
                || (openTargetTplId & 4) == 4) {
            HkUsJumptoWeituoManager.jumpThirdWeituo(true, action, paramInfo, openTargetTplId, accountMap);
        } else {
            // Bits 0x100 and 0x80 return at once, so they win over bits 1, 2, 0x10 and 0x20.
            if ((openTargetTplId & 0x100) == 0x100) {
                WeituoLoginMoniManager.getInstance().loginWeituoMNGG();
                return;
            }

            if ((openTargetTplId & 0x80) == 0x80) {
                WeituoLoginMoniManager.getInstance().loginWeiTuoMNMG();
                return;
            }
            // Bit 1 first tries the accounts the caller named under key 1. Only when that key is
            // absent does it fall back to the last selected account.
            if ((openTargetTplId & 1) == 1) {
                result = handleTargetAccount(accountMap, 1);
                hasSpecifyAccount = result.hasSpecifyAccount;
                if (hasSpecifyAccount) {
                    openFrameId = result.frameid;
                } else {
                    // A last-selected RZRQ step-one or step-two account gives 2890, and any other
                    // account gives 2635; the account is marked selected. With no account the
                    // frame is 2602 and hasSpecifyAccount stays false, so the later bits can still
                    // replace the frame.
                    account = WeituoAccountUtils.getLastSelectAccount(96);
                    if (account != null) {
                        if ((account instanceof AccountRZRQStepOne) || (account instanceof AccountRZRQStepTwo)) {
                            openFrameId = 2890;
                        } else {
                            openFrameId = 2635;
                        }
                        account.selectSuccess();
                        hasSpecifyAccount = true;
                    } else {
                        openFrameId = 2602;
                    }
                }
            }

            // Runs only if bit 1 gave no specified account, and it replaces result. For example,
            // with openTargetTplId 3 and key 1 present, this step is skipped.
            if (!hasSpecifyAccount && (openTargetTplId & 2) == 2) {
                result = handleTargetAccount(accountMap, 2);
                hasSpecifyAccount = result.hasSpecifyAccount;
                if (hasSpecifyAccount) {
                    openFrameId = result.frameid;
                } else {
                    account = WeituoAccountUtils.getLastSelectAccount(96);
                    if (account != null) {
                        if ((account instanceof AccountRZRQStepOne) || (account instanceof AccountRZRQStepTwo)) {
                            openFrameId = 2890;
                        } else {
                            openFrameId = 2635;
                        }
                        account.selectSuccess();
                        hasSpecifyAccount = true;
                    } else {
                        openFrameId = 2602;
                    }
                }
            }

            // Example: with 0x11, no account map and no last-selected account, bit 1 sets 2602 and
            // leaves hasSpecifyAccount false. This step then replaces it with 2697.
            if (!hasSpecifyAccount && (openTargetTplId & 0x10) == 0x10) {
                account = manager.getMoniAccount();
                if (account != null) {
                    account.selectSuccess();
                    hasSpecifyAccount = true;
                }
                // The frame is 2697 even when there is no simulated account.
                openFrameId = 2697;
            }

            // Changes the frame only when a simulated RZRQ account exists; otherwise the earlier
            // frame is kept.
            if (!hasSpecifyAccount
                    && (openTargetTplId & 0x20) == 0x20) {
                account = manager.getMoniRZRQAccount();
                if (account != null) {
                    account.selectSuccess();
                    openFrameId = 2832;
                }
            }

            // A frame of -1, as with flags that match none of the bits tested above, falls back to
            // frame 2602 in the else branch.
            if (openFrameId != -1) {
                // Quick password login needs the result to name an account, to ask for simple
                // login and to have binding info for the current user. Without binding info the
                // normal frame jump continues.
                if (result != null && result.hasSpecifyAccount && result.gotoSimpleLogin) {
                    BindingWTInfo bindingInfo = YKBindingAccountsManager.getInstance().getBindingWTInfoWithAccount(
                            MiddlewareProxy.getUserId(), result.targetAccount);
                    if (bindingInfo != null) {
                        showQuickPwd(bindingInfo, result.targetAccount);
                        return;
                    }
                }
                // The CBAS jump event is sent only for a non-empty action, before navigating. An
                // empty stock code is used when paramInfo is null.
                if (!TextUtils.isEmpty(action)) {
                    CbasJumpPageModel cbasJumpModel = new CbasJumpPageModel(String.valueOf(openFrameId));
                    cbasJumpModel.setmStockCode(paramInfo != null ? paramInfo.mStockCode : "");
                    HexinCBASUtil.sendStandardJumpPageCbas(1, action, false, null, paramInfo, cbasJumpModel);
                }
                EQGotoFrameAction gotoFrame = new EQGotoFrameAction(0, openFrameId);
                // The target account travels with the frame action whenever handleTargetAccount
                // asked for simple login.
                if (result != null && result.gotoSimpleLogin) {
                    gotoFrame.setParam(new EQParam(0, result.targetAccount));
                }
                // Opening frame 2602 first logs out the HS account.
                if (openFrameId == 2602) {
                    WeiTuoUtil.logoutHSAccount();
                }
                MiddlewareProxy.executorAction(gotoFrame);
            } else {
                MiddlewareProxy.executorAction(new EQGotoFrameAction(0, 2602));
            }
        }
    }

    private void showQuickPwd(BindingWTInfo bindingInfo, final BaseAccount targetAccount) {
        // Stored before any login starts, so that reply handling can find the account.
        mLastBindingLoginAccount = targetAccount;
        boolean userHasEnterRightBindingKey = YKBindingAccountsManager.getInstance().userHasEnterRightBindingKey(
                MiddlewareProxy.getUserId());
        Hexin hexin = MiddlewareProxy.getHexin();
        // The protect-password dialog appears only when the user has not entered the correct
        // binding key and Hexin is available. In every other case, including a null Hexin, login
        // starts directly.
        if (!userHasEnterRightBindingKey && hexin != null) {
            YKBindingAccountsManager.getInstance().showZCFXProtectPasswordDialog(hexin,
                    new PasswordStateCallback() {

                        @Override
                        public void onPasswordSet(String key) {
                            // The key is saved before logging in with purpose 6. If the dialog
                            // ends without a key, onFinished opens the binding login for the
                            // target account with frame 2620.
                            YKBindingAccountsManager.getInstance().saveRightBindingKey(MiddlewareProxy.getUserId(), key);
                            loginAccountByBindKey(bindingInfo, mWeituoLoginStateListener, 6);
                        }

                        @Override
                        public void onFinished() {
                            YKBindingAccountsManager.getInstance().gotoZCFenXiWeiTuoLogin(targetAccount, false,
                                    2620, null, true);
                        }

                        @Override
                        public void onSwitchChanged(boolean hasBindInfo) {
                        }
                    });
        } else {
            loginAccountByBindKey(bindingInfo, mWeituoLoginStateListener, 6);
        }
    }

    /**
     * 根据用户绑定的账号信息直接登录
     * 
     * @param bindingInfo
     *            用户绑定信息
     * @return 有绑定信息并已发起登录时返回true
     */
    private boolean loginAccountByBindKey(BindingWTInfo bindingInfo,
            WeituoLoginManager.WeituoLoginStatusCallBack weituoLoginStatusCallBack, int purpose) {
        if (bindingInfo != null) {
            // 有绑定信息
            int frameId = 2648;
            if (bindingInfo.accountNatureType == 2) {
                frameId = 2650;
            } else if (bindingInfo.accountNatureType == 6) {
                frameId = 2652;
            }
            // The login result is reported to the callback passed in. This class passes
            // mWeituoLoginStateListener, whose handleReceiveData drives the next page.
            WeituoLoginManager.getInstance().loginWeiTuoOnBindingKey(weituoLoginStatusCallBack, bindingInfo,
                    YKBindingAccountsManager.getDeviceSUID(), frameId, purpose, false, true,
                    2, 0);
            return true;
        }
        return false;
    }

    public HandleTargetAccountResult handleTargetAccount(Map<Integer, List<BaseAccount>> accountMap,
            int loginTransType) {
        HandleTargetAccountResult result = new HandleTargetAccountResult();
        // A null map, or one without the requested type, returns the defaults: nothing specified
        // and frame -1.
        if (accountMap == null) {
            return result;
        }
        if (accountMap.containsKey(loginTransType) == false) {
            return result;
        }
        // A present key counts as specified even if its list is null or empty. Such a list takes
        // the login-page frame.
        result.hasSpecifyAccount = true;
        // Example: key 1 maps to [A not logged in, B logged in]. B wins with priority 3, so the
        // frame comes from getFirstPageFrameId(B) and B is marked selected.
        BaseAccount resultAccount = getMostPriorityAccount(accountMap.get(loginTransType));
        result.targetAccount = resultAccount;
        if (resultAccount == null) {
            /** 如果账户列表中，为非正常情况 ，则进入登录界面*/
            result.frameid = getLoginPageFrameId(loginTransType);
        } else {
            /** 账号存在*/
            if (resultAccount.getLoginSuccessTime() != 0) {
                result.frameid = getFirstPageFrameId(resultAccount);
                resultAccount.selectSuccess();
            } else {
                // With no last-selected account of that kind, the chosen account becomes the
                // expected login account and the login page is used. Otherwise simple login is
                // requested.
                if (!hasLoginAccount(loginTransType)) {
                    setDefaultAccount(resultAccount, loginTransType);
                    result.frameid = getLoginPageFrameId(loginTransType);
                } else {
                    // 跳转到简单登录界面
                    result.gotoSimpleLogin = true;
                    // Types 1 and 2 use frame 2620, and types 4 and 8 use 2924. Any other type
                    // keeps frame -1.
                    if (loginTransType == 1
                            || loginTransType == 2) {
                        result.frameid = 2620;
                    } else if (loginTransType == 8
                            || loginTransType == 4) {
                        result.frameid = 2924;
                    }
                }
            }
        }

        return result;
    }

    /**<仅对可以登录多账号的才能生效>
     */
    private void setDefaultAccount(BaseAccount account, int loginTransType) {
        // Only types 1 and 2 set an expected login account; other types do nothing.
        if (loginTransType == 1
                || loginTransType == 2) {
            WeituoAccountManager.getInstance().setExpectedLoginAccount(account);
        }
    }

    /**
     * <获取最高优先级的账号> <p>
     * @return if the accountList is empty, will return null
     */
    private BaseAccount getMostPriorityAccount(List<BaseAccount> accountList) {
        if (accountList == null || accountList.size() == 0) {
            return null;
        }
        BaseAccount baseAccount = accountList.get(0);
        // Only a strictly higher priority replaces the current pick, so ties keep the earlier
        // account. Example: [unlogged X, unlogged Y, logged Z] has priorities 2, 2, 3 and returns
        // Z. The list [X, Y] returns X.
        for (int ii = 1; ii < accountList.size(); ++ii) {
            if (getPriority(baseAccount) < getPriority(accountList.get(ii))) {
                baseAccount = accountList.get(ii);
            }
        }
        return baseAccount;
    }

    /**
     * <get the priority of the account>
     */
    private int getPriority(BaseAccount baseAccount) {
        // Priority 1 is for null, 3 for an account with a non-zero login success time, and 2 for
        // any other account.
        if (baseAccount == null) {
            return PRIORITY_1;
        }
        if (baseAccount.getLoginSuccessTime() != 0) {
            return PRIORITY_3;
        }
        return PRIORITY_2;
    }

    private int getFirstPageFrameId(BaseAccount baseAccount) {
        if (baseAccount == null) {
            return -1;
        }
        // The checks run in order and the first match wins. 2635 covers every account that is none
        // of the listed types.
        if ((baseAccount instanceof AccountRZRQStepOne) || (baseAccount instanceof AccountRZRQStepTwo)) {
            return 2890;
        }
        if (baseAccount instanceof AccountUS) {
            return 3705;
        }
        if (baseAccount instanceof AccountHK) {
            return 2911;
        }
        return 2635;
    }

    private boolean hasLoginAccount(int loginTransType) {
        BaseAccount lastAccount = null;
        // Only types 1, 2, 4 and 8 look up an account; any other type returns false.
        if (loginTransType == 1
                || loginTransType == 2) {
            lastAccount = WeituoAccountUtils.getLastSelectAccount(96);
        } else if (loginTransType == 4
                || loginTransType == 8) {
            lastAccount = WeituoAccountUtils.getLastSelectAccount(3);
        }
        return lastAccount != null;
    }

    public boolean weituoCrossJump(int jumpType, int accountType) {
        // Passes no special helper, so the table JumpId is used as is.
        return weituoCrossJump(jumpType, accountType, null);
    }

    public boolean weituoCrossJump(int jumpType, int accountType, IHandleSpecicalJumpId specialHelper) {
        RuntimeDataManager runtimeDataManager = MiddlewareProxy.getmRuntimeDataManager();
        if (runtimeDataManager != null) {
            // The pending entity is cleared before any check, so it is used at most once even when
            // no jump follows.
            WeituoJumpEntity weituoJumpEntity = runtimeDataManager.getWeituoJumpEntity();
            if (weituoJumpEntity != null) {
                runtimeDataManager.setWeituoJumpEntity(null);
                // jumpType 1 compares the entity against the last-selected HK/US account, with the
                // key derived by obtainJumpType. Other jump types compare against accountType in
                // the else branch.
                if (jumpType == 1) {
                    if (jumpHkUsAccountIsMatchCurrentAccount(weituoJumpEntity.getTargetAccountListMap(),
                            obtainJumpType())) {
                        // A web operation on the entity is tried first. It ends the call only when
                        // the operation accepts it; otherwise the JumpId path runs.
                        if (!TextUtils.isEmpty(weituoJumpEntity.getWebOperation())) {
                            AbsWebPageOperation webOperation = AbsWebPageOperation.createAbWebPageOperation(accountType);
                            if (webOperation != null && webOperation.gotoWebPage(weituoJumpEntity.getWebOperation())) {
                                return true;
                            }
                        }
                        // Passes jumpType and accountType as getJumpId's first two arguments.
                        JumpId jumpId = getJumpId(jumpType, accountType, weituoJumpEntity);
                        // 处理特殊操作
                        if (specialHelper != null) {
                            // The helper may replace the JumpId or return null. A null result
                            // makes the method return false.
                            jumpId = specialHelper.createJumpIdBySpecialFrameId(jumpId, weituoJumpEntity);
                        }
                        if (jumpId != null) {
                            if (weituoJumpEntity.getStockInfo() != null) {
                                // The market id flag is turned off on the stock info before it is
                                // handed to the target page.
                                weituoJumpEntity.getStockInfo().setJumpNeedMarketId(false);
                            }
                            // An empty URL means native page navigation, with the stock info as
                            // param type 21. Otherwise a web trade page action is built from the
                            // frame id and the URL.
                            if (TextUtils.isEmpty(jumpId.mUrl)) {
                                EQAction action = new EQGotoPageNaviAction(0, jumpId.gotoFrameId,
                                        jumpId.pageNaviSubFrameId);
                                action.setParam(new EQGotoParam(21, weituoJumpEntity.getStockInfo()));
                                MiddlewareProxy.executorAction(action);
                            } else {
                                EQGotoFrameAction webWeituoPageAction = HkUsJumptoWeituoManager.
                                        getWebWeituoPageAction(jumpId.gotoFrameId, jumpId.mUrl,
                                        weituoJumpEntity.getStockInfo());
                                // Returns false when no web action can be built.
                                if (webWeituoPageAction == null) {
                                    return false;
                                }
                                MiddlewareProxy.executorAction(webWeituoPageAction);
                            }
                            return true;
                        }
                    }
                } else {
                    // 只有本地已登录账号和跳转账号匹配时才跳转
                    if (jumpAccountIsMatchCurrentAccount(weituoJumpEntity.getTargetAccountListMap(), accountType)) {
                        if (!TextUtils.isEmpty(weituoJumpEntity.getWebOperation())) {
                            AbsWebPageOperation webOperation = AbsWebPageOperation.createAbWebPageOperation(accountType);
                            if (webOperation != null && webOperation.gotoWebPage(weituoJumpEntity.getWebOperation())) {
                                return true;
                            }
                        }
                        JumpId jumpId = getJumpId(jumpType, accountType, weituoJumpEntity);
                        // 处理特殊操作
                        if (specialHelper != null) {
                            jumpId = specialHelper.createJumpIdBySpecialFrameId(jumpId, weituoJumpEntity);
                        }
                        if (jumpId != null) {
                            if (weituoJumpEntity.getStockInfo() != null) {
                                weituoJumpEntity.getStockInfo().setJumpNeedMarketId(false);
                            }
                            if (TextUtils.isEmpty(jumpId.mUrl)) {
                                EQAction action = new EQGotoPageNaviAction(0, jumpId.gotoFrameId,
                                        jumpId.pageNaviSubFrameId);
                                action.setParam(new EQGotoParam(21, weituoJumpEntity.getStockInfo()));
                                MiddlewareProxy.executorAction(action);
                            } else {
                                EQGotoFrameAction webWeituoPageAction = HkUsJumptoWeituoManager.
                                        getWebWeituoPageAction(jumpId.gotoFrameId, jumpId.mUrl,
                                        weituoJumpEntity.getStockInfo());
                                if (webWeituoPageAction == null) {
                                    return false;
                                }
                                MiddlewareProxy.executorAction(webWeituoPageAction);
                            }
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    private boolean jumpAccountIsMatchCurrentAccount(Map<Integer, List<BaseAccount>> accountMap, int jumpType) {
        // With no map, or no entry for the type, there is no account restriction, and the method
        // returns true.
        if (accountMap != null && accountMap.containsKey(jumpType)) {
            BaseAccount lastLoginAccount = WeituoAccountUtils
                    .getLastSelectAccount(119);
            List<BaseAccount> list = accountMap.get(jumpType);
            if (list != null) {
                for (BaseAccount acc : list) {
                    // An entry matches when isMe accepts the last-selected account's number,
                    // account type and nature type. A null or unmatched list returns false.
                    if (acc != null && acc.isMe(lastLoginAccount.getAccount(), lastLoginAccount.getAccountType(),
                            lastLoginAccount.getAccountNatureType())) {
                        return true;
                    }
                }
            }
            return false;
        }
        return true;
    }

    private boolean jumpHkUsAccountIsMatchCurrentAccount(Map<Integer, List<BaseAccount>> accountMap, int jumpType) {
        // A null or empty map, or a missing key, places no restriction and returns true. A key of
        // -1 from obtainJumpType is matched like any other key.
        if (accountMap != null && accountMap.size() != 0) {
            if (accountMap.containsKey(jumpType)) {
                BaseAccount lastLoginAccount = WeituoAccountUtils
                        .getLastSelectAccount(3);
                List<BaseAccount> list = accountMap.get(jumpType);
                if (list != null) {
                    for (BaseAccount acc : list) {
                        if (acc != null && acc.isMe(lastLoginAccount.getAccount(), lastLoginAccount.getAccountType(),
                                lastLoginAccount.getAccountNatureType())) {
                            return true;
                        }
                    }
                }
                return false;
            }
        }
        return true;
    }

    public JumpId getJumpId(int targetAccountType, int jumpType, WeituoJumpEntity weituoJumpEntity) {
        if (weituoJumpEntity == null) {
            return null;
        }
        JumpId jumpId = null;
        // Purpose -2 takes the JumpId stored on the entity for the given jumpType, and the tables
        // are skipped.
        if (-2 == weituoJumpEntity.getWtPurposeType()) {
            jumpId = weituoJumpEntity.getJumpId(jumpType);
        } else {
            SparseArray<JumpId> map = null;
            // Type 0 picks the A-share or RZRQ table, type 1 picks the HK, US or web-link table,
            // and type 2 picks the simulated table. Other combinations leave the map null, and the
            // result is null.
            if (targetAccountType == 0) {
                if (jumpType == 1) {
                    map = mJumpMapA;
                } else if (jumpType == 2
                        || jumpType == 32) {
                    // 信用和模拟信用都使用RZRQ的跳转关系
                    map = mJumpMapRZRQ;
                }
            } else if (targetAccountType == 1) {
                if (jumpType == 4) {
                    map = mJumpMapHK;
                } else if (jumpType == 8) {
                    map = mJumpMapUS;
                } else {
                    // Other jump types under type 1 use a web-link table built fresh from the
                    // broker config on each call.
                    map = getWebJumpMap(weituoJumpEntity);
                }
            } else if (targetAccountType == 2) {
                map = mJumpMapMoni;
            }
            if (map != null) {
                // Example: type 1, jumpType 4 and purpose 1 give JumpId(2930, 2934). A purpose not
                // in the table gives null.
                jumpId = map.get(weituoJumpEntity.getWtPurposeType());
            }
        }
        return jumpId;
    }

    /**
     * 根据上次选择的港美股账号获取跳转类型
     */
    private int obtainJumpType() {
        BaseAccount lastHkUsAccount = WeituoAccountUtils
                .getLastSelectAccount(3);
        int jumpType = -1;
        // Returns 8 for a US account, 4 for an HK account, and -1 when the last HK/US account is
        // neither or is null.
        if (lastHkUsAccount instanceof AccountUS) {
            jumpType = 8;
        } else if (lastHkUsAccount instanceof AccountHK) {
            jumpType = 4;
        }
        return jumpType;
    }

    private SparseArray<JumpId> getWebJumpMap(WeituoJumpEntity weituoJumpEntity) {
        SparseArray<JumpId> weJumpMap = new SparseArray<JumpId>();
        BaseAccount lastHkUsAccount = WeituoAccountUtils
                .getLastSelectAccount(3);
        // The broker config is looked up by the qsId of the last-selected HK/US account. A missing
        // config or model leaves the map empty, so getJumpId returns null.
        Map<String, QsConfigDataModel> map = HkUsLoginTradeConfigDataManager.getInstance()
                .obtainLogTradeConfigDataModel();
        if (map != null) {
            QsConfigDataModel model = map.get(lastHkUsAccount.getQsId());
            if (model != null) {
                // Every entry uses frame 3722. Buy and sell links also carry stock parameters,
                // while the cancel, holdings and query links get only the isvip flag.
                weJumpMap.put(0, new JumpId(
                        3722, formartTransLink(model.getBuyPageLink(),
                                weituoJumpEntity)));
                weJumpMap.put(1, new JumpId(
                        3722, formartTransLink(model.getSellPageLink(),
                                weituoJumpEntity)));
                weJumpMap.put(2, new JumpId(
                        3722, formatVipUrl(model.getCancelPageLink()).toString()));
                weJumpMap.put(3, new JumpId(
                        3722,
                        formatVipUrl(model.getChicangLink()).toString()));
                weJumpMap.put(4, new JumpId(
                        3722, formatVipUrl(model.getQueryLink()).toString()));
            }
        }
        return weJumpMap;
    }

    private String formartTransLink(String webTransUrl, WeituoJumpEntity weituoJumpEntity) {
        // Starts from the link with the isvip flag added. For a non-VIP user and a link with no
        // query string, the result is the link followed by
        // ?isvip=0&stockcode=…&stockname=…&marketid=…, each value URL-encoded as UTF-8.
        StringBuffer result = formatVipUrl(webTransUrl);
        if (weituoJumpEntity != null) {
            EQBasicStockInfo stockInfo = weituoJumpEntity.getStockInfo();
            if (stockInfo != null) {
                try {
                    result.append("&").append("stockcode").append("=")
                    .append(URLEncoder.encode(stockInfo.mStockCode, "utf-8"));
                    result.append("&").append("stockname").append("=")
                    .append(URLEncoder.encode(stockInfo.mStockName, "utf-8"));
                    result.append("&").append("marketid").append("=")
                    .append(URLEncoder.encode(stockInfo.mMarket, "utf-8"));
                } catch (UnsupportedEncodingException e) {
                    Log.printStackTrace(e);
                }
            }
        }
        return result.toString();
    }

    private StringBuffer formatVipUrl(String webTransUrl) {
        // The flag is joined with '&', or with '?' when the link has no query string yet. isvip is
        // 1 for a VIP user and 0 otherwise.
        return new StringBuffer(webTransUrl).append(webTransUrl.contains("?") ? "&" : "?").append("isvip").append("=")
                .append(HexinUtils.isUserVIP() ? "1" : "0");
    }

    /**
     * <是否需要处理跳转的登录界面>
     */
    public boolean isNeedShowQuickTradeLogin() {
        boolean isNeedShowQuickTradeLongin = false;
        RuntimeDataManager runtimeDataManager = MiddlewareProxy.getmRuntimeDataManager();
        // True only while a pending entity exists and its purpose type is 0 or 1.
        if (runtimeDataManager != null && runtimeDataManager.getWeituoJumpEntity() != null) {
            int wtPurposeType = runtimeDataManager.getWeituoJumpEntity().getWtPurposeType();
            if (wtPurposeType == 0 || wtPurposeType == 1) {
                isNeedShowQuickTradeLongin = true;
            }
        }
        return isNeedShowQuickTradeLongin;
    }

    /**
     * <根据股票市场和上次选择的账号确定委托目标类型>
     */
    public int getWeituoTargetType(EQBasicStockInfo stockInfo) {
        // Returns one of 1, 2, 4, 8, 16 or 32, the same values that gotoTradeLoginOrFirstPage
        // tests as bits. stockInfo must be non-null.
        int targetType = 1;
        BaseAccount lastAAccount = WeituoAccountUtils
                .getLastSelectAccount(119);
        BaseAccount lastHkUsAccount = WeituoAccountUtils
                .getLastSelectAccount(3);
        BaseAccount lastSDKAccount = WeituoAccountUtils.getLastLoginSDKAccount();
        // The market checks run in order: new-third-board code, US, Stock Connect, HK, A50. Only
        // then does the last-selected account type decide.
        if (WTFlagManager.getInstance().isNewThreeBoardStock(stockInfo.mStockCode)) {
            targetType = 1;
        } else if (StockMarketUtils.isUS(stockInfo.mMarket)) {
            // A US stock goes to 4 when the last account is HK and its branch supports the US
            // market, and to 8 otherwise.
            if (lastAAccount instanceof AccountHK && lastAAccount.getWeituoYYBInfo().isSupportUsMarket()) {
                targetType = 4;
            } else {
                targetType = 8;
            }
        } else if (StockMarketUtils.isGGT(stockInfo.mMarket) || (stockInfo instanceof EQGGTStockInfo)) {
            // A Stock Connect stock stays at 1 for a real HS or SDK account. Without one it goes
            // to 4 or 8 only when HK/US trading is supported and an account supports HK; otherwise
            // it stays at 1.
            if (lastAAccount instanceof AccountHS && (!MoniChaoguUtil.isAccountMoni(lastAAccount))) {
                targetType = 1;
            } else if (lastSDKAccount instanceof AccountSDK) {
                targetType = 1;
            } else {
                if (MiddlewareProxy.isSupportGMTrade() && WeituoAccountUtils.hasGMGAccountSupportHK()) {
                    if (lastHkUsAccount instanceof AccountUS && lastHkUsAccount.getWeituoYYBInfo().isSupportHkMarket()) {
                        targetType = 8;
                    } else {
                        targetType = 4;
                    }
                } else {
                    targetType = 1;
                }
            }
        } else if (MiddlewareProxy.isHKMarket(stockInfo.mMarket)) {
            // An HK stock goes to 8 only for a US account that supports the HK market, and to 4
            // otherwise.
            if (lastAAccount instanceof AccountUS && lastAAccount.getWeituoYYBInfo().isSupportHkMarket()) {
                targetType = 8;
            } else {
                targetType = 4;
            }
        } else if (StockMarketUtils.isA50(stockInfo)) {
            // An A50 stock defaults to 8. It switches to 4 when the last account is HK and its
            // qsId is in HkUsQsConfig.SUPPPORT_A50_QSID.
            targetType = 8;
            if (lastAAccount instanceof AccountHK) {
                String[] supportA50QSID = HkUsQsConfig.SUPPPORT_A50_QSID;
                for (String supportId : supportA50QSID) {
                    if (TextUtils.equals(supportId, lastAAccount.getQsId())) {
                        targetType = 4;
                        break;
                    }
                }
            }
        } else if (lastSDKAccount instanceof AccountSDK) {
            targetType = 1;
        } else if (lastAAccount instanceof AccountMoniRZRQ) {
            // AccountMoniRZRQ is tested before AccountMoni, and both are tested before AccountHS.
            // The first match wins.
            targetType = 32;
        } else if (lastAAccount instanceof AccountMoni) {
            targetType = 16;
        } else if (lastAAccount instanceof AccountHS) {
            targetType = 1;
        } else if ((lastAAccount instanceof AccountRZRQStepOne) || (lastAAccount instanceof AccountRZRQStepTwo)) {
            targetType = 2;
        } else {
            // When no market is set, the last account's HK or US type decides, and any other case
            // gives 1.
            if (TextUtils.isEmpty(stockInfo.mMarket)) {
                if (lastAAccount instanceof AccountHK) {
                    targetType = 4;
                } else if (lastAAccount instanceof AccountUS) {
                    targetType = 8;
                } else {
                    targetType = 1;
                }
            } else {
                targetType = 1;
            }
        }
        return targetType;
    }

    /**
     * <当前券商是否支持期权> <p>
     */
    private boolean isCurrentQsSupportQiQuan() {
        BaseAccount lastAAccount = WeituoAccountUtils
                .getLastSelectAccount(119);
        // False when there is no last-selected account or it has no branch info.
        if (lastAAccount != null && lastAAccount.getWeituoYYBInfo() != null) {
            if (lastAAccount.getWeituoYYBInfo().isYYBSupportQiQuan()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Lets a caller of weituoCrossJump replace or drop the JumpId picked from the tables before
     * navigation.
     */
    public interface IHandleSpecicalJumpId {

        /**<根据跳转实体对JumpId做特殊处理>
         */
        JumpId createJumpIdBySpecialFrameId(JumpId jumpId, WeituoJumpEntity jumpEntity);
    }

    /**
     * Holds the outcome of handleTargetAccount. The defaults mean that no account was specified
     * and no frame was chosen. As a non-static inner class it needs an enclosing instance.
     */
    public class HandleTargetAccountResult {
        public boolean      hasSpecifyAccount = false;
        public boolean      gotoSimpleLogin = false;
        public BaseAccount targetAccount = null;
        public int          frameid = -1;
    }

    private int getLoginPageFrameId(int loginTransType) {
        // Returns 2628 for types 4 and 8, and 2602 for every other type.
        int frameId = 2602;
        if (loginTransType == 8
                || loginTransType == 4) {
            frameId = 2628;
        }
        return frameId;
    }

    /**
     * Callback passed to binding-key logins. Its success and failure methods do nothing; only the
     * data replies decide what happens next.
     */
    private WeituoLoginManager.WeituoLoginStatusCallBack mWeituoLoginStateListener = new WeituoLoginManager.WeituoLoginStatusCallBack() {

        @Override
        public void onWeituoLoginSuccess(String qsId, String account, TransLoginInfo transLoginInfo) {

        }

        @Override
        public void onWeituoLoginFaild(String content, String url, TransLoginInfo transLoginInfo) {

        }

        @Override
        public void handleReceiveData(StuffBaseStruct data, TransLoginInfo transLoginInfo) {
            // Text replies go to handleTextStruct and resource replies go to handleResStruct. Any
            // other reply type is ignored.
            if (data instanceof StuffTextStruct) {
                handleTextStruct((StuffTextStruct) data);
            } else if (data instanceof StuffResourceStruct) {
                handleResStruct((StuffResourceStruct) data);
            }

        }
    };

    private void handleTextStruct(StuffTextStruct data) {
        int id = data.getId();
        final String content = data.getContent();
        final String title = data.getCaption();
        // Reply id 3044 opens frame 2890. Id 3054 opens the binding login for
        // mLastBindingLoginAccount with frame 2940, success action 2 and the reply text as tip.
        // Any other id shows a dialog.
        if (id == 3044) {
            gotoRzrqFirstPage();
        } else if (id == 3054) {
            SimpleWeituoLogin.WeiTuoBindLoginEqParamObj eqParamObj = new SimpleWeituoLogin.WeiTuoBindLoginEqParamObj();
            eqParamObj.succAction = 2;
            eqParamObj.tipString = content;
            YKBindingAccountsManager.getInstance().gotoZCFenXiWeiTuoLogin(mLastBindingLoginAccount, false,
                    2940, eqParamObj, false);
        } else {
            // Returns without a dialog when there is no UI manager.
            AbstractUIManager uiManager = MiddlewareProxy.getUiManager();
            if (uiManager == null) {
                return;
            }
            // The dialog is built inside a task posted to the UI manager's handler. It is shown
            // only when both the title and the content are non-empty.
            uiManager.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(content)) {
                        showDialog(title, content);
                    }
                }
            });
        }
    }

    private void showDialog(String title, final String content) {
        Context hexin = MiddlewareProxy.getHexin();
        // Returns without showing anything when there is no Hexin context.
        if (hexin == null) {
            return;
        }
        Resources res = hexin.getResources();
        String okString = res.getString(R.string.button_ok);
        final Dialog dialog = DialogFactory.getOneBtnDialog(hexin, title, content, okString);
        // The single button only dismisses the dialog.
        Button okBtn = (Button) dialog.findViewById(R.id.ok_btn);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void handleResStruct(StuffResourceStruct data) {
        // 类型为1时直接进入交易首页
        if (1 == data.getType()) {
            gotoWeituoFirstPage();
        }
    }

    private void gotoWeituoFirstPage() {
        EQGotoFrameAction gotoFrameAction = new EQGotoFrameAction(0, 2635);
        // Runs frame 2635 with the UI-thread flag set to false on the action. gotoRzrqFirstPage
        // does the same for frame 2890.
        gotoFrameAction.setRuningInUIThread(false);
        MiddlewareProxy.executorAction(gotoFrameAction);

    }

    private void gotoRzrqFirstPage() {
        EQGotoFrameAction gotoFrameAction = new EQGotoFrameAction(0, 2890);
        gotoFrameAction.setRuningInUIThread(false);
        MiddlewareProxy.executorAction(gotoFrameAction);
    }

    public static JumpToSupportThirdqsControl getInstance() {
        // The first check skips the lock once the instance exists. The second check, inside the
        // lock, stops two threads from both constructing an instance.
        if (mJumpToSupportThirdqsControl == null) {
            synchronized (JumpToSupportThirdqsControl.class) {
                if (mJumpToSupportThirdqsControl == null) {
                    mJumpToSupportThirdqsControl = new JumpToSupportThirdqsControl();
                }
            }
        }
        return mJumpToSupportThirdqsControl;

    }
}
