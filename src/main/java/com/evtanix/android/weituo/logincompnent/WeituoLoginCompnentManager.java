/*
 * Keeps one process-wide manager that shows, refreshes and removes a bottom dialog holding the
 * trading login view, and passes that view's outcomes to a single registered listener. Opening
 * first tears down any earlier dialog, picks a default account and derives a login style from it.
 * It then posts dialog creation to the main thread, where the view is inflated once and reused
 * until removeLoginComponent clears both the dialog and the view. A failed login reshows the
 * existing dialog when both still exist and otherwise rebuilds it. Adding an account records the
 * current page so goBackPage can return there.
 */
package com.evtanix.android.weituo.logincompnent;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;

import com.evtanix.android.component.model.CbasJumpPageModel;
import com.evtanix.android.weituo.component.DialogFactory;
import com.evtanix.android.weituo.component.HexinDialog;
import com.evtanix.android.weituo.ykfx.YKBindingAccountsManager;
import com.evtanix.android.weituo.yyb.AccountSDK;
import com.evtanix.android.weituo.yyb.BaseAccount;
import com.evtanix.android.weituo.yyb.WeituoAccountManager;
import com.evtanix.android.weituo.yyb.WeituoAccountUtils;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinCBASUtil;

import java.util.List;

/**
 * 交易登录组件管理类，主要负责交易登录组件的弹出和收起
 */
public class WeituoLoginCompnentManager {

    /**
     * Login style codes passed to the base view: 1 asks for a password, 2 for the binding
     * password, 3 shows the account switch list.
     */
    static final int TYPE_LOGIN_PASSWORD = 1;

    static final int TYPE_LOGIN_BINDING = 2;

    static final int TYPE_LOGIN_SWITCH_ACCOUNT = 3;

    /**
     * Sentinel returned for a null account and used as the "no page recorded" value of
     * mBackPageId, which makes goBackPage do nothing.
     */
    private static final int TYPE_LOGIN_DEFAULT = -1;

    /**
     * Null until the first posted creation runs and again after removeLoginComponent;
     * handleLoginFail checks it to choose between reshowing and rebuilding.
     */
    private HexinDialog mDialogContainer;

    private int mBackPageId = TYPE_LOGIN_DEFAULT;


    private WeituoLoginComponentBaseView mWeituoLoginComponentBaseView;

    private HandleLoginComponentEventListener mHandleLoginComponentEventListener;

    /**
     * Holder class whose field is created on the first getInstance call, so class initialization
     * gives lazy, thread-safe creation.
     */
    private static class Initialize {
        private static final WeituoLoginCompnentManager instance = new WeituoLoginCompnentManager();
    }


    public static WeituoLoginCompnentManager getInstance() {
        return Initialize.instance;
    }


    /**
     * 显示登录组件主dialog
     */
    public boolean showLoginComponentBaseDialog(final Context context) {
        // Clears the previous dialog and view so the posted creation builds new ones with this
        // context instead of reusing cached ones.
        removeLoginComponent();
        BaseAccount account = getDefaultAccountInfo();
        if (account != null){
            // Returns true once creation has been posted, before the dialog actually appears;
            // false means no account qualified and nothing is shown.
            createLoginComponentDialog(context, getLoginTypeByAccount(getDefaultAccountInfo()), account);
            return true;
        }else {
            return false;
        }

    }

    /**
     * 创建登录组件dialog
     */
    void createLoginComponentDialog(Context context, int loginType, BaseAccount account) {
        createLoginComponentDialog(context, loginType, account, false);
    }

    /**
     * 创建登录组件dialog，loginType 弹窗样式， account 登录的账户数据 ，isNeedRebindAccount 是否需要解绑该账户
     */
    void createLoginComponentDialog(final Context context, final int loginType, final BaseAccount account, final boolean isNeedRebindAccount) {
        // Posting to the main looper makes this asynchronous even on the main thread, so callers
        // cannot assume the dialog exists on return.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mDialogContainer == null) {
                    if (mWeituoLoginComponentBaseView == null) {
                        // Inflated with a null parent and kept until removeLoginComponent, so it
                        // outlives a dismiss and later shows reuse the same instance.
                        mWeituoLoginComponentBaseView = (WeituoLoginComponentBaseView) LayoutInflater.from(context).inflate(R.layout.view_weituo_base_login_component, null);

                    }
                    mDialogContainer = DialogFactory.getDialogShowAtBottom(context, mWeituoLoginComponentBaseView);
                    // Dismissing only hides the view content; the dialog stays cached, so
                    // handleLoginFail can show it again after hideWeituoLoginComponentDialog.
                    mDialogContainer.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            if (mWeituoLoginComponentBaseView != null) {
                                mWeituoLoginComponentBaseView.hideLoginComponentBaseView();
                            }
                        }
                    });
                }
                mDialogContainer.show();
                // Initialization runs after show on every call, so a reused dialog is still set to
                // the requested type and account.
                initLoginCompnentBaseView(loginType, account, isNeedRebindAccount);
            }
        });

    }


    /**
     * 初始化登录组件
     */
    void initLoginCompnentBaseView(int loginType, BaseAccount account, boolean isNeedRebindAccount) {
        if (mWeituoLoginComponentBaseView != null) {
            mWeituoLoginComponentBaseView.initBaseView(loginType, account, isNeedRebindAccount);
        }
    }


    /**
     * 交易登录失败处理
     */
    void handleLoginFail(final Context context, final int loginType, final BaseAccount account,final boolean isNeedRebindAccount) {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The fallback rebuild chooses its own default account and type and ignores the
                // arguments passed here.
                if (mDialogContainer != null && mWeituoLoginComponentBaseView != null) {
                    mDialogContainer.show();
                    initLoginCompnentBaseView(loginType, account, isNeedRebindAccount);
                } else {
                    showLoginComponentBaseDialog(context);
                }
            }
        });

    }

    /**
     * 登录成功处理
     */
    public void handleLoginSuccess() {
        if (mHandleLoginComponentEventListener != null) {
            mHandleLoginComponentEventListener.onLoginSuccess();
        }
    }

    /**
     * 添加账户流程
     */
    void handleAddAccount() {
        // Steps in order: dismiss, notify the listener with false, remember the current page for
        // goBackPage, log the event, then jump to frame 1838 with parameter 68.
        hideWeituoLoginComponentDialog();
        if (mHandleLoginComponentEventListener != null) {
            mHandleLoginComponentEventListener.onAddAccount(false);
        }
        setBackPageId(MiddlewareProxy.getCurrentPageId());
        // The key is the prefix followed by "_jycontrol_qiehuan.addagu"; for example, prefix "abc"
        // gives "abc_jycontrol_qiehuan.addagu".
        HexinCBASUtil.sendStandardJumpPageCbas(getCBASObjPrefix() +
                        String.format("_jycontrol_qiehuan.%s", "addagu"),
                new CbasJumpPageModel(String.valueOf(1838)), false);
        EQGotoFrameAction gotoLoginAction = new EQGotoFrameAction(0, 1838);
        EQParam param = new EQParam(68, true);
        gotoLoginAction.setParam(param);
        MiddlewareProxy.executorAction(gotoLoginAction);

    }

    /**
     * 切换账户成功
     */
    void handleSwitchSuccess() {
        // A switch reports through the same onLoginSuccess as a password login, so the listener
        // cannot tell the two apart.
        if (mHandleLoginComponentEventListener != null) {
            mHandleLoginComponentEventListener.onLoginSuccess();
        }
    }

    /**
     * 增加sdk账户 增加账户后才跳转的场景，添加账户流程完成后 登录操作无需额外处理
     */
    public void handleAddSDKAccount() {
        if (mHandleLoginComponentEventListener != null) {
            mHandleLoginComponentEventListener.onAddAccount(true);
        }
    }


    /**
     * 返回跳转前页面
     */
    public void goBackPage(){
        // Only handleAddAccount sets mBackPageId and nothing resets it here, so repeated calls
        // return to the same page.
        if (mBackPageId != TYPE_LOGIN_DEFAULT){
            MiddlewareProxy.executorAction(new EQGotoFrameAction(0,mBackPageId));
        }
    }


    /**
     * 隐藏交易登录组件dialog
     */
    void hideWeituoLoginComponentDialog() {
        if (mDialogContainer != null) {
            mDialogContainer.dismiss();
        }
    }

    /**
     * 设置登录信息回调处理事件监听器
     */
    public void setHandleLoginComponentEventListener(HandleLoginComponentEventListener mHandleLoginComponentEventListener) {
        this.mHandleLoginComponentEventListener = mHandleLoginComponentEventListener;
    }

    /**
     * 移除登录信息回调处理事件监听器
     */
    public void removeHandleLoginComponentEventListener() {
        this.mHandleLoginComponentEventListener = null;
    }

    /**
     * 移除登录组件
     */
    public void removeLoginComponent() {
        // The view releases its own state in onRemove, and the next open inflates a fresh one.
        if (mDialogContainer != null) {
            if (mDialogContainer.isShowing()) {
                mDialogContainer.dismiss();
            }
            mDialogContainer = null;
        }
        if (mWeituoLoginComponentBaseView != null) {
            mWeituoLoginComponentBaseView.onRemove();
            mWeituoLoginComponentBaseView = null;
        }
    }

    public void sendCBASObj(String obj){
        HexinCBASUtil.sendStandardFunctionActionCbas(1,  getCBASObjPrefix()+
                        String.format("_jycontrol.%s", obj),
                null, false);
    }

    private String mCBASObjPrefix = null;

    public String getCBASObjPrefix() {
        return mCBASObjPrefix;
    }

    public void setCBASObjPrefix(String mCBASObjPrefix) {
        this.mCBASObjPrefix = mCBASObjPrefix;
    }


    /**
     * 根据 account 判断登录组件判断类型 1 输入密码 2 绑定账户密码 3 切换账户
     */
    int getLoginTypeByAccount(BaseAccount account){
        // Checks run in order. A positive login time gives a direct switch unless the nature type
        // is 5 or 8; otherwise a stored binding for the current user gives binding login, else
        // password. Example: type 5 with login time 100 skips the switch branch.
        if(account == null){
            return TYPE_LOGIN_DEFAULT;
        }else if(account.getAccountNatureType() != 5 && account.getAccountNatureType() != 8 && account.getLoginSuccessTime() > 0){
            return TYPE_LOGIN_SWITCH_ACCOUNT;
        }else if(YKBindingAccountsManager.getInstance().getBindingWTInfoWithAccount(MiddlewareProxy.getUserId(),account)!= null){
            return TYPE_LOGIN_BINDING;
        }else{
            return TYPE_LOGIN_PASSWORD;
        }
    }

    /**
     * 设置跳转参数
     * @param backPageId  跳转页面ID
     */
    private void setBackPageId(int backPageId) {
        this.mBackPageId = backPageId;
    }


    /**
     * Tries three sources in order: the last selected account for 116 unless its nature type is 5
     * or 8, then the expected login account if it belongs to the current user and is not an
     * AccountSDK, then the first non-null HS account.
     */
    private BaseAccount getDefaultAccountInfo(){
        BaseAccount lastSelectAccount = WeituoAccountUtils.getLastSelectAccount(116);
        if(lastSelectAccount != null && lastSelectAccount.getAccountNatureType() != 5 && lastSelectAccount.getAccountNatureType() != 8) {
            return lastSelectAccount;
        }else {
            BaseAccount expectedLoginAccount = WeituoAccountManager.getInstance().getExpectedLoginAccount();
            if (WeituoAccountUtils.isBelongCurrentUser(expectedLoginAccount) && !(expectedLoginAccount instanceof AccountSDK)) {
                return expectedLoginAccount;
            } else {
                List<BaseAccount> accounts = WeituoAccountManager.getInstance().getHSAccounts();
                // Null entries are skipped, and an empty list falls through to null.
                for (BaseAccount account : accounts) {
                    if (account != null) {
                        return account;
                    }
                }
                return null;
            }
        }
    }


    /**
     * 登录成功失败回调处理事件
     *
     */
    public interface HandleLoginComponentEventListener {

        /**
         * 交易登陆成功
         */
        void onLoginSuccess();

        /**
         * 添加账户
         * @param isSDK 是否是开户的SDK账户
         */
        void onAddAccount(boolean isSDK);

    }

}
