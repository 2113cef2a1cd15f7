/*
 * Shows a dialog listing candidate trading accounts and, when one is tapped, routes to the
 * matching switch or login path. show turns the accounts into row entities, finds the last
 * selected account for the market type, records whether it was a margin account, displays the
 * layout and caches whether the user has bound accounts. onItemClick maps the tapped row to an
 * entity and calls orderListItemOnclick. That method either dismisses, switches directly, relogs
 * in silently or opens a login page, picking the first branch that matches. The login-page helpers
 * choose a frame id and success action from the source page, the binding state and the margin flag
 * set in show, so show must run before any click.
 */
package com.evtanix.android.weituo.yyb;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.evtanix.android.component.model.CbasJumpPageModel;
import unnamed.PasswordStateCallback;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Page;
import com.evtanix.android.weituo.WeiTuoUtil;
import com.evtanix.android.weituo.WeituoYunyingManager;
import com.evtanix.android.weituo.component.SimpleWeituoLogin;
import com.evtanix.android.weituo.component.hkustrade.yyb.WeituoLoginManager;
import com.evtanix.android.weituo.hkustrade.HkUsJumptoWeituoManager;
import com.evtanix.android.weituo.hkustrade.LoginData.HkUsLoginTradeConfigDataManager;
import com.evtanix.android.weituo.keeplogin.PublicKeep;
import com.evtanix.android.weituo.moni.WeituoLoginMoniManager;
import com.evtanix.android.weituo.ykfx.BindingWTInfo;
import com.evtanix.android.weituo.ykfx.YKBindingAccountsManager;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.Hexin;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinCBASUtil;
import com.evtanix.util.Log;

import java.util.List;

public class SwitchAccountDialog implements AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * 来自交易首页
     */
    public final static int RESOURCE_FROM_WT_FIRSTPAGE = 1;

    /**
     * The source used for the title-builder entry; with this source, gotoSimpleWeituoLogin also
     * varies the success action by margin status.
     */
    public final static int RESOURCE_FROM_WT_TITLE_BUILDER = 2;

    /**
     * A loginSuccessTime greater than this means the account has logged in before, and
     * orderListItemOnclick then switches to it directly.
     */
    public static final long NOTLOGINTIME = 0;
    protected Dialog mDialog = null;

    protected List<ItemEnity> mItemList = null;

    private WeituoLoginManager.WeituoLoginStatusCallBack mWeituoLoginStateListener = null;

    private WeituoAccountSwitchListener mWeituoAccountSwitchLisener = null;
    /**
     * 当前账号信息实体
     */
    protected ItemEnity mCurrentLoginAccount = null;

    /**
     * 是否存在绑定的账号信息
     */
    private boolean mHasBindingAccount = false;

    /**
     * Defaults to the first-page source; call setSwitchDialogResourceType before a click to change
     * which login route gotoSimpleWeituoLogin picks.
     */
    private int mResourceType = RESOURCE_FROM_WT_FIRSTPAGE;

    private String mTitle = DIALOG_TITLE;

    /**
     * Set by show. A value of 2 reads the HK/US last selection and sends the fallback login to the
     * HK/US action. A value of 1 uses the keep-login and binding flow. Any other value skips the
     * type-specific fallback login.
     */
    private int mSwitchAccountType;

    public static final String DIALOG_TITLE = "切换账号";

    public List<BaseAccount> mAllAccounts = null;
    /**
     * 标记进入切换账号时的原账号是否为融资融券账号
     */
    private boolean isOriginAccountRZRQ = false;

    /**
     * @param accounts 待选的所有账号
     * @param listener 登录状态回调
     * @param switchListener 账号切换回调
     * @param switchAccountType 切换账号类型, 1 沪深, 2 港美股
     * @return true 创建成功 false 创建失败
     */
    public boolean show(Context context, List<BaseAccount> accounts, WeituoLoginManager.WeituoLoginStatusCallBack listener, WeituoAccountSwitchListener switchListener, int switchAccountType) {
        // On a null context, or when no row entities can be built, false is returned before any
        // listener or account field is stored.
        if (context == null)
            return false;
        mItemList = WeituoSwitchAccountManager.getInstance().createItemEnityListByAccountList(accounts);
        if (mItemList == null || mItemList.size() == 0)
            return false;

        mAllAccounts = accounts;

        mWeituoLoginStateListener = listener;

        mWeituoAccountSwitchLisener = switchListener;

        mSwitchAccountType = switchAccountType;
        BaseAccount currentAccount = null;
        // Any type other than 2 reads the Shanghai/Shenzhen selection.
        if (switchAccountType == 2) {
            currentAccount = WeituoAccountManager.getInstance().getLastSelectGMGAccount();
        } else {
            currentAccount = WeituoAccountManager.getInstance().getLastSelectHSAccount(false);
        }

        if (currentAccount == null) {
            mCurrentLoginAccount = null;
        } else {
            mCurrentLoginAccount = WeituoSwitchAccountManager.getInstance().createItemEnity(currentAccount);
            // The margin flag is only updated when a last-selected account exists; with none, it
            // keeps whatever value an earlier call left.
            if (currentAccount instanceof AccountRZRQStepOne || currentAccount instanceof AccountRZRQStepTwo) {
                isOriginAccountRZRQ = true;
            } else {
                isOriginAccountRZRQ = false;
            }
        }

        // With no last selection, the first row is handed to the layout instead. It is reset to
        // null afterwards so that tapping it is not swallowed by the isMe check in
        // orderListItemOnclick.
        boolean isFallbackAccount = mCurrentLoginAccount == null;
        if (isFallbackAccount)
            mCurrentLoginAccount = mItemList.get(0);

        showDialog(context);
        // The fallback entry only serves the layout and is not treated as the current account.
        if (isFallbackAccount)
            mCurrentLoginAccount = null;
        // Cached for gotoSimpleWeituoLogin; bindPwdLogin sets it to false when the
        // protection-password dialog finishes without a key.
        mHasBindingAccount = isUserAccountHasBinding();
        return true;
    }

    /**
     * Once cleared, later clicks pass a null login listener and skip the switch callback.
     */
    public void onRemoveCurrentPage() {
        mWeituoLoginStateListener = null;
        mWeituoAccountSwitchLisener = null;
    }

    private boolean isUserAccountHasBinding() {
        List<BaseAccount> allAccounts = WeituoAccountManager.getInstance().getAccounts();
        return YKBindingAccountsManager.getInstance().userHasBindingAccount(MiddlewareProxy.getUserId(), allAccounts);
    }

    protected void showDialog(Context context) {
        if (context == null)
            return;
        // If a dialog is already showing, it is left in place, so a repeated show updates the
        // fields but not the displayed list.
        if (mDialog != null && mDialog.isShowing())
            return;


        WeituoSwitchAccountContentLayout myview = new WeituoSwitchAccountContentLayout(context);

        myview.setTitle(mTitle);
        myview.init(mCurrentLoginAccount, mItemList, isSelectModel());
        myview.setOnItemClickListener(this);

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        myview.setLayoutParams(params);
        myview.setBackgroundResource(ThemeManager.getDrawableRes(context, R.drawable.notice_bg));
        myview.setOrientation(LinearLayout.VERTICAL);

        mDialog = new Dialog(context, R.style.JiaoYiDialog);

        mDialog.setContentView(myview);
        mDialog.setCancelable(true);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                // Only the switch listener is cleared here. Because the dismiss comes at the end
                // of orderListItemOnclick, the direct-switch branch has already called
                // onAccountSwitch; the login-status listener stays set.
                if (mWeituoAccountSwitchLisener != null) {
                    mWeituoAccountSwitchLisener = null;
                }

            }
        });
        // The width comes from a dimension resource and is written into the window attributes
        // before the dialog is shown.
        WindowManager.LayoutParams attr = mDialog.getWindow().getAttributes();
        int width = context.getResources().getDimensionPixelSize(R.dimen.switch_account_dialog_width);
        attr.width = width;
        // An exception from Dialog.show is logged and swallowed, so show still returns true.
        try {
            mDialog.show();
        } catch (Exception e) {
            Log.printStackTrace(e);
        }

    }

    /**
     * 账号被点击
     */
    public void orderListItemOnclick(ItemEnity accountEnity) {
        // A null row, the row of the current account, or a row with no matching local account all
        // just close the dialog.
        if (accountEnity == null) {
            mDialog.dismiss();
            return;
        }

        if (mCurrentLoginAccount != null && mCurrentLoginAccount.isMe(accountEnity)) {
            mDialog.dismiss();
            return;
        }
        //查询对应的本地账号实例
        BaseAccount targetAccount = WeituoSwitchAccountManager.getInstance().findAccountByEnity(accountEnity, mSwitchAccountType);

        if (targetAccount == null) {
            mDialog.dismiss();
            return;
        }

        // The branches are tried in order and the first match wins. An H5-token broker account is
        // reset and sent to the HK/US action even if it has logged in before or has a saved
        // password.
        if (HkUsLoginTradeConfigDataManager.getInstance().isNeedLoginByH5WithToken(targetAccount.getQsId())) {
            targetAccount.reset();
            MiddlewareProxy.executorAction(HkUsJumptoWeituoManager.getHKUSSimpleAction(targetAccount));
        } else if (NOTLOGINTIME < targetAccount.loginSuccessTime) {
            //登录成功过 直接切换
            targetAccount.selectSuccess();
            if (mWeituoAccountSwitchLisener != null)
                mWeituoAccountSwitchLisener.onAccountSwitch();
            WeituoYunyingManager.getInstance().notifyAccountSwitch(targetAccount);
        } else if (!TextUtils.isEmpty(targetAccount.getPWDText())) {
            // 账号输入过密码的静默登录
            WeituoSwitchAccountManager.getInstance().reLoginCurrentAccount(targetAccount, mWeituoLoginStateListener);
        } else if (targetAccount instanceof AccountThird && targetAccount.getWeituoYYBInfo() instanceof QsAppInfo) {
            EQGotoFrameAction action = new EQGotoFrameAction(0, 2608);
            action.setParam(new EQGotoParam(46, targetAccount.getWeituoYYBInfo()));
            action.setRuningInUIThread(false);
            MiddlewareProxy.executorAction(action);
        } else if (targetAccount instanceof AccountSDK) {
            WeiTuoUtil.gotoQSSDKSimpleLoginPage((AccountSDK) targetAccount);
        } else if (targetAccount instanceof AccountHK && TextUtils.equals(targetAccount.getAccountType(), "1")) {
            // 免密港股账号登录
            WeituoLoginMoniManager.getInstance().mianmiLoginGG();
        } else if (targetAccount instanceof AccountUS && TextUtils.equals(targetAccount.getAccountType(), "1")) {
            // 免密美股账号登录
            WeituoLoginMoniManager.getInstance().mianmiLoginMG();
        } else {// 不能静默登录, 按账号类型进入登录流程

            if (mSwitchAccountType == 1) {// 沪深
                // Keep-login is checked before the binding info, so an account that can keep its
                // login never reaches the bound-password path.
                if (PublicKeep.isCanKeepLogin(targetAccount)) {//如果是自动登录使用自动登录，不管账号是否需要绑定了
                    PublicKeep.handleKeepLogin(targetAccount, mWeituoLoginStateListener);
                } else if (accountEnity.bindingWTInfo != null) {//有绑定信息走绑定登录
                    // The row's binding info receives the local account's wtid before the bound
                    // login uses it.
                    accountEnity.bindingWTInfo.wtid = targetAccount.getWtId();
                    bindPwdLogin(targetAccount, accountEnity.bindingWTInfo);
                } else {
                    gotoSimpleWeituoLogin(targetAccount);
                }
            } else if (mSwitchAccountType == 2) {//港美股
                MiddlewareProxy.executorAction(HkUsJumptoWeituoManager.getHKUSSimpleAction(targetAccount));
            }

        }

        // Every branch that reaches this point dismisses the dialog after starting its switch or
        // login.
        mDialog.dismiss();
    }

    /**
     * 设置来自哪个界面，影响直接登录交易的行为
     *
     * @param resourceType 来源界面类型
     */
    public void setSwitchDialogResourceType(int resourceType) {
        mResourceType = resourceType;
    }

    /**
     * The frame defaults to 2620 and becomes 2940 when bound accounts exist. For example, from the
     * title builder with no binding, a margin target and a non-margin origin give success action
     * 1024 on frame 2620; the same case with binding gives 1056 on frame 2940. Any other source
     * keeps frame 2620 and leaves the success action unset.
     */
    private void gotoSimpleWeituoLogin(BaseAccount currentAccount) {
        int fid = 2620;
        SimpleWeituoLogin.WeiTuoBindLoginEqParamObj paramObj = new SimpleWeituoLogin.WeiTuoBindLoginEqParamObj();
        if (mResourceType == RESOURCE_FROM_WT_FIRSTPAGE) {//来自交易首页
            if (!mHasBindingAccount) {
                paramObj.succAction = 0;
                fid = 2620;
            } else {//已经绑定过，进入绑定交易登录页
                paramObj.succAction = 32;
                fid = 2940;
            }
        } else if (mResourceType == RESOURCE_FROM_WT_TITLE_BUILDER) {//来自交易绑定入口按钮
            //是否进入绑定交易入口
            if (!mHasBindingAccount) {
                if (currentAccount instanceof AccountRZRQStepOne || currentAccount instanceof AccountRZRQStepTwo) {// 融资融券要单独处理
                    if (isOriginAccountRZRQ) {
                        paramObj.succAction = 64;
                    } else {
                        paramObj.succAction = 1024;
                    }

                } else {
                    if (isOriginAccountRZRQ) {
                        paramObj.succAction = 512;
                    } else {
                        paramObj.succAction = 64;
                    }

                }
                fid = 2620;
            } else {
                if (currentAccount instanceof AccountRZRQStepOne || currentAccount instanceof AccountRZRQStepTwo) {
                    if (isOriginAccountRZRQ) {
                        paramObj.succAction = 96;
                    } else {
                        paramObj.succAction = 1056;
                    }

                } else {
                    if (isOriginAccountRZRQ) {
                        paramObj.succAction = 640;
                    } else {
                        paramObj.succAction = 192;
                    }

                }
                fid = 2940;
            }
        }

        YKBindingAccountsManager.getInstance().gotoZCFenXiWeiTuoLogin(currentAccount, false, fid, paramObj, true);
    }

    /**
     * Always opens frame 2940 with the change-password tip. The success action is 2 from the first
     * page and 256 from any other source, and the final argument is false, where
     * gotoSimpleWeituoLogin passes true.
     */
    private void gotoSimpleLoginWithChangePWD(BaseAccount account) {
        SimpleWeituoLogin.WeiTuoBindLoginEqParamObj paramObj = new SimpleWeituoLogin.WeiTuoBindLoginEqParamObj();
        if (mResourceType == RESOURCE_FROM_WT_FIRSTPAGE) {
            paramObj.succAction = 2;
        } else {
            paramObj.succAction = 256;
        }
        paramObj.tipString = HexinApplication.getHxApplication().getString(R.string.binding_login_changepwd);
        YKBindingAccountsManager.getInstance().gotoZCFenXiWeiTuoLogin(account, false, 2940, paramObj, false);
    }

    private void bindPwdLogin(final BaseAccount account, final BindingWTInfo bindWTInfo) {
        if (bindWTInfo != null) {
            // The protection-password dialog appears only when the user has not yet entered the
            // binding key and the main Hexin instance exists. Otherwise the flow goes straight to
            // the change-password or key login.
            boolean flag = YKBindingAccountsManager.getInstance().userHasEnterRightBindingKey(MiddlewareProxy.getUserId());
            Hexin hexin = MiddlewareProxy.getHexin();
            if (!flag && hexin != null) {
                YKBindingAccountsManager.getInstance().showZCFXProtectPasswordDialog(hexin, new PasswordStateCallback() {
                    @Override
                    public void onFinished() {
                        // Finishing without a password drops the binding state, so the plain login
                        // then takes the unbound frame 2620 routes.
                        mHasBindingAccount = false;
                        gotoSimpleWeituoLogin(account);
                    }

                    @Override
                    public void onPasswordSet(String pwd) {
                        // The entered password is saved as the user's binding key before
                        // continuing, so the same decision the no-dialog path makes follows.
                        YKBindingAccountsManager.getInstance().saveRightBindingKey(MiddlewareProxy.getUserId(), pwd);
                        if (bindWTInfo.isStatusChangePwd()) {
                            gotoSimpleLoginWithChangePWD(account);
                        } else {
                            loginAccountByBindKey(bindWTInfo, mWeituoLoginStateListener, 6, 1, 2);
                        }
                    }

                    @Override
                    public void onSwitchChanged(boolean isCheckOkBtn) {
                    }
                });
            } else {
                if (bindWTInfo.isStatusChangePwd()) {
                    gotoSimpleLoginWithChangePWD(account);
                } else {
                    loginAccountByBindKey(bindWTInfo, mWeituoLoginStateListener, 6, 1, 2);
                }
            }
        }
    }

    /**
     * The request id is 2648 by default, 2650 for account nature type 2 and 2652 for type 6. The
     * method returns false, doing nothing, only when the binding info is null.
     */
    public boolean loginAccountByBindKey(BindingWTInfo wituoLoginBindingInfo, final WeituoLoginManager.WeituoLoginStatusCallBack listener, int requestFrom, int autoPushResultFc, int loginType) {
        if (wituoLoginBindingInfo != null) {
            int loginRequestId = 2648;
            if (wituoLoginBindingInfo.accountNatureType == 2) {
                loginRequestId = 2650;
            }else if (wituoLoginBindingInfo.accountNatureType == 6){
                loginRequestId = 2652;
            }
            WeituoLoginManager.getInstance().loginWeiTuoOnBindingKey(listener, wituoLoginBindingInfo, YKBindingAccountsManager.getDeviceSUID(), loginRequestId, requestFrom, false, true, autoPushResultFc, loginType);
            return true;
        }
        return false;
    }

    /**
     * Passed to the layout's init; the base class returns false, and subclasses can override it.
     */
    protected boolean isSelectModel() {
        return false;
    }

    /**
     * Type 1 opens account management at frame 2012. Any other type opens frame 2925 with first
     * argument 1 and parameter 45 set to -1. A jump-tracking event is sent first, only when the
     * current page has a CBAS id.
     */
    public void onFooterClick() {
        EQGotoFrameAction action = null;
        int pageId = 0;
        //账号管理
        if (mSwitchAccountType == 1) {
            action = new EQGotoFrameAction(0, 2012);
            pageId = 2012;
        } else {//港美股
            pageId = 2925;
            action = new EQGotoFrameAction(1, pageId);
            action.setParam(new EQParam(45, -1));
        }

        String cbasPrefix = getCurrentPageCbasPrefix();
        if (!TextUtils.isEmpty(cbasPrefix)) {
            // For example, a page id "abc" gives the node "abc_qiehuan.add".
            String cbasNodeId = cbasPrefix + "_qiehuan" + ".add";
            HexinCBASUtil.sendStandardJumpPageCbas(cbasNodeId, new CbasJumpPageModel(String.valueOf(pageId)), false);
        }
        MiddlewareProxy.executorAction(action);
    }

    private String getCurrentPageCbasPrefix() {
        Page currentPage = MiddlewareProxy.getCurrentPage();
        if (currentPage != null && currentPage.getPageNode() != null) {
            String cbasIdLable = currentPage.getPageNode().getCBASId();
            return cbasIdLable;
        }
        return null;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    @Override
    public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
        String cbasPrefix = getCurrentPageCbasPrefix();
        if (!TextUtils.isEmpty(cbasPrefix)) {
            // Rows are numbered from 1 here, so the third row (position 2) gives prefix +
            // "_qiehuan.3".
            String cbasNodeId = cbasPrefix + "_qiehuan" + "." + (position + 1);
            HexinCBASUtil.sendStandardFunctionActionCbas(1, cbasNodeId, null, false);
        }
        // The entity is read from the list view's adapter, not from mItemList. If the list view,
        // its adapter or the UI manager is missing, nothing happens and the dialog stays open.
        WeituoSwitchAccountItemList listView = (WeituoSwitchAccountItemList) mDialog.findViewById(R.id.dialog_listview);
        if (listView != null) {
            WeituoSwitchAccountItemList.MyListAdapter listAdapter = listView.adapter;
            if (listAdapter != null && MiddlewareProxy.getUiManager() != null) {
                orderListItemOnclick(listAdapter.getItem(position));
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            default:
                break;
        }
    }

    /**
     * A row model built by WeituoSwitchAccountManager from a BaseAccount. Identity rests on
     * account, nature type, broker id and entrust-method id; login time, types and names do not
     * count.
     */
    public static class ItemEnity {
        String account;// 账号
        String qsId;// 券商id
        String wtId;// 委托方式id
        int accountNatureType;//资金账号类型
        /**
         * Starts at NOTLOGINTIME, meaning no successful login recorded.
         */
        long loginSuccessTime = NOTLOGINTIME;
        String accountType;
        String accountTypeText;
        public BindingWTInfo bindingWTInfo = null;

        String qsName;

        /**
         * 判断传入的实例与自己是否为同一账号
         *
         * @param itemEnity 被比较的账号实体, 为null时返回false
         * @return 账号、资金账号类型、券商id、委托方式id都相同时返回true
         */
        public boolean isMe(ItemEnity itemEnity) {
            if (itemEnity == null)
                return false;
            return TextUtils.equals(itemEnity.account, this.account)
                    && (itemEnity.accountNatureType == this.accountNatureType)
                    && (TextUtils.equals(itemEnity.qsId, this.qsId))
                    && (TextUtils.equals(itemEnity.wtId, this.wtId));
        }
    }
}
