/*
 * Shows the trading login component as a list of HS accounts with an add-account footer, built on
 * the switch-account layout. On each show it builds item entries from the account manager, picks
 * the highlighted entry and sizes the list to a fixed component height. Tapping an item picks a
 * path by account state: direct selection, relogin with a stored password, keep-login, bind-key
 * login, or password entry inside the same dialog. Every outcome goes back through the shared
 * WeituoLoginCompnentManager, which hides, reshows or reports to its listener.
 */
package com.evtanix.android.weituo.logincompnent;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.evtanix.android.weituo.TransLoginInfo;
import com.evtanix.android.weituo.component.hkustrade.yyb.WeituoLoginManager;
import com.evtanix.android.weituo.keeplogin.OnKeepLoginFinishListener;
import com.evtanix.android.weituo.keeplogin.PublicKeep;
import com.evtanix.android.weituo.keeplogin.SimpleCallback;
import com.evtanix.android.weituo.ykfx.BindingWTInfo;
import com.evtanix.android.weituo.ykfx.YKBindingAccountsManager;
import com.evtanix.android.weituo.yyb.BaseAccount;
import com.evtanix.android.weituo.yyb.SwitchAccountDialog;
import com.evtanix.android.weituo.yyb.WeituoAccountManager;
import com.evtanix.android.weituo.yyb.WeituoSwitchAccountContentLayout;
import com.evtanix.android.weituo.yyb.WeituoSwitchAccountManager;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.plat.android.Hexin;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinCBASUtil;

import java.util.List;

/**
 * 账户列表类型的登陆组件
 */
public class WeituoLoginComponentAccountListView extends WeituoSwitchAccountContentLayout implements IWeituoLoginComponentView,View.OnClickListener,AdapterView.OnItemClickListener {

    /**
     * Rebuilt from the HS accounts on every show and cleared on removal.
     */
    private List<SwitchAccountDialog.ItemEnity> mItemEnityList;
    /**
     * Compared with the tapped entry so that tapping the current account again fires no switch
     * callback.
     */
    protected SwitchAccountDialog.ItemEnity mCurrentLoginAccount = null;

    public WeituoLoginComponentAccountListView(Context context) {
        super(context);
    }

    public WeituoLoginComponentAccountListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void showLoginComponentView(BaseAccount account) {
        // Data must exist before super.init receives it; the header is hidden and the height fixed
        // afterwards, once init has set up the list.
        initData(account);
        setOrientation(LinearLayout.VERTICAL);
        super.init(mCurrentLoginAccount,mItemEnityList,true);
        if(mHeadView != null) {
            mHeadView.setVisibility(GONE);
        }
        mNeedReMeasureView = false;
        mFooterView.setOnClickListener(this);
        setOnItemClickListener(this);
        adjustItemListHeight();
    }

    @Override
    public void hideLoginComponentView() {

    }


    @Override
    public void requestLoginComponentFocus() {
    }

    @Override
    public void onWeituoLoginComponentRemove() {
        // Dropping the list reference makes onItemClick ignore taps that arrive after removal.
        if(mItemEnityList != null) {
            mItemEnityList.clear();
            mWeituoSwitchAccountItemList = null;
        }
        mCurrentLoginAccount = null;
    }

    @Override
    public void onClick(View v) {
        if(v == mFooterView) {
            WeituoLoginCompnentManager.getInstance().handleAddAccount();

        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        if(mWeituoSwitchAccountItemList != null) {
            // The analytics index is 1-based, so tapping position 0 sends suffix "1".
            orderListItemOnclick(mWeituoSwitchAccountItemList.adapter.getItem(position));
            HexinCBASUtil.sendStandardFunctionActionCbas(1,  WeituoLoginCompnentManager.getInstance().getCBASObjPrefix()+
                            String.format("_jycontrol_qiehuan.%s", String.valueOf(position+1)),
                    null, false);
        }
    }

    /**
     * 初始化数据
     */
    private void initData(BaseAccount account) {
        List<BaseAccount> accounts = WeituoAccountManager.getInstance().getHSAccounts();
        mItemEnityList = WeituoSwitchAccountManager.getInstance().createItemEnityListByAccountList(accounts);
        if (mItemEnityList != null && mItemEnityList.size() > 0) {
            if (account == null) {
                mCurrentLoginAccount = null;
            } else {
                mCurrentLoginAccount = WeituoSwitchAccountManager.getInstance().createItemEnity(account);
            }
            // If no entry results for the given account, or no account was given, the first list
            // entry becomes current.
            if (mCurrentLoginAccount == null) {
                mCurrentLoginAccount = mItemEnityList.get(0);
            }
        }

    }

    /**
     * itemcell的点击事件
     */
    private void orderListItemOnclick(final SwitchAccountDialog.ItemEnity entity) {
        final WeituoLoginCompnentManager mWeituoLoginCompnentManager = WeituoLoginCompnentManager.getInstance();
        // A missing entry or an account that cannot be resolved closes the dialog with no
        // callback.
        if (entity == null) {
            mWeituoLoginCompnentManager.hideWeituoLoginComponentDialog();
            return;
        }
        final BaseAccount account = WeituoSwitchAccountManager.getInstance().findAccountByEnity(entity, 1);
        if (account == null) {
            mWeituoLoginCompnentManager.hideWeituoLoginComponentDialog();
            return;
        }

        // A positive login time means the account already logged in: it is selected and the dialog
        // closed, and a switch is reported only when it differs from the current entry.
        if (account.getLoginSuccessTime() > 0) {
            // 账号登录过
            account.selectSuccess();
            mWeituoLoginCompnentManager.hideWeituoLoginComponentDialog();
            //已经选择过的账号，不触发回调
            if (mCurrentLoginAccount != null && mCurrentLoginAccount.isMe(entity)) {
                mWeituoLoginCompnentManager.hideWeituoLoginComponentDialog();
            }else {
                mWeituoLoginCompnentManager.handleSwitchSuccess();
            }
        } else if (!TextUtils.isEmpty(account.getPWDText())) {
            mWeituoLoginCompnentManager.hideWeituoLoginComponentDialog();
            WeituoSwitchAccountManager.getInstance().reLoginCurrentAccount(account,new WeituoLoginManager.WeituoLoginStatusCallBack() {
                @Override
                public void onWeituoLoginSuccess(String loginResult, String errorMsg, TransLoginInfo mTransLoginInfo) {
                    mWeituoLoginCompnentManager.handleLoginSuccess();
                }

                @Override
                public void handleReceiveData(StuffBaseStruct stuffBaseStruct, TransLoginInfo mTransLoginInfo) {
                }

                @Override
                public void onWeituoLoginFaild(String loginResult, String errorMsg, TransLoginInfo mTransLoginInfo) {
                    final int loginType = mWeituoLoginCompnentManager.getLoginTypeByAccount(account);
                    mWeituoLoginCompnentManager.handleLoginFail(getContext(),loginType,account,false);
                }
            });
        }else {
            // Recorded before the keep-login check, so getDefaultAccountInfo can pick it on a
            // later rebuild when the last selected account does not qualify.
            WeituoAccountManager.getInstance().setExpectedLoginAccount(account);
            if(PublicKeep.isCanKeepLogin(account)) {
                mWeituoLoginCompnentManager.hideWeituoLoginComponentDialog();
                PublicKeep.handleKeepLogin(account, new SimpleCallback(account, new OnKeepLoginFinishListener() {
                    @Override
                    public void onLoginSuccess() {
                        mWeituoLoginCompnentManager.handleLoginSuccess();
                    }

                    @Override
                    public void onLoginFail() {
                        final int loginType = mWeituoLoginCompnentManager.getLoginTypeByAccount(account);
                        mWeituoLoginCompnentManager.handleLoginFail(getContext(),loginType,account,false);
                    }
                }));
            }else {
                // The binding entry takes this account's wt id before use; without binding info
                // the open dialog switches in place to password entry.
                if(entity.bindingWTInfo != null) {
                    entity.bindingWTInfo.wtid = account.getWtId();
                    bindPwdLogin(account,entity.bindingWTInfo);
                }else {
                    mWeituoLoginCompnentManager.initLoginCompnentBaseView(WeituoLoginCompnentManager.TYPE_LOGIN_PASSWORD,account, false);
                }
            }

        }
    }

    /**
     * 绑定账号登录
     *
     * @param bindingWtInfo
     */
    private void bindPwdLogin(BaseAccount account,final BindingWTInfo bindingWtInfo) {
        // Logs in with the bind key and hides the dialog when the user has entered the right key
        // or no Hexin object exists; otherwise the dialog switches to binding-password entry.
        if (bindingWtInfo != null) {
            //绑定密码登陆
            boolean hasKey = YKBindingAccountsManager.getInstance().userHasEnterRightBindingKey(MiddlewareProxy.getUserId());
            final Hexin hexin = MiddlewareProxy.getHexin();
            if (hasKey || hexin == null) {
                WeituoLoginCompnentManager.getInstance().hideWeituoLoginComponentDialog();
                WeituoBindLoginComponentManager.getInstance(getContext(), account).loginAccountByBindKey(bindingWtInfo, 6, 1, 2);
            } else {
                WeituoLoginCompnentManager.getInstance().initLoginCompnentBaseView(WeituoLoginCompnentManager.TYPE_LOGIN_BINDING,account, false);
            }
        }
    }

    /**
     * 调整账户列表高度
     */
    private void adjustItemListHeight() {
        // The list gets the component height minus one item height, and this view gets the full
        // height; for example, 400 px and 50 px give a 350 px list. The cast needs this view's
        // params to already be LinearLayout params.
        int totalHeight = getResources().getDimensionPixelSize(R.dimen.weituo_login_component_content_height);
        int headHeight = getResources().getDimensionPixelSize(R.dimen.switch_account_item_height);
        if (mWeituoSwitchAccountItemList != null) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mWeituoSwitchAccountItemList.getLayoutParams();
            lp.height = totalHeight - headHeight;
            mWeituoSwitchAccountItemList.setLayoutParams(lp);
        }
        LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams) this.getLayoutParams();
        lp2.height = totalHeight;
        setLayoutParams(lp2);
    }
}
