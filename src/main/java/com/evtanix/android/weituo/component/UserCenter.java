/*
 * A side-drawer panel that shows the current trading account's details and lets the user log in,
 * log out, call customer service, open settings or switch from the credit account to the ordinary
 * one. After inflation it registers with ThemeManager and the runtime data manager's listener
 * list; onLoginStateChange stores the result of checkLoginState in loginState, and initRequest
 * uses that field to either show the logged-out header or send a request keyed by the login name.
 * Replies reach handleCtrlDataReply in stages: one without ids 3008 and 36650 caches account, yyb
 * and khjl fields and sends request 29000, and a later one with name and phone fills the rows on
 * the UI thread. Most actions that leave the panel set isNeedShow first.
 */
package com.evtanix.android.weituo.component;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.theme.OnThemeChangeListener;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.view.base.DialogHelper;
import com.evtanix.android.view.base.MLinearLayout;
import com.evtanix.android.weituo.component.newfirstpage.LoginOrLogoutHelper;
import com.evtanix.android.xinan.XNUserInfoManager;
import com.evtanix.app.AppEntryHolder;
import com.evtanix.app.RuntimeDataManager;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.common.util.SPHelper;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import com.evtanix.middleware.param.ParamFactory;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;
import com.evtanix.plat.android.TabActivity;
import com.evtanix.util.Log;
import com.evtanix.util.business.TransAutoReloginManager;
import com.evtanix.util.business.WeituoLoginStateListener;
import com.evtanix.util.business.WeituoUserInfo;

/**
 * The class is its own click listener for the exit button, the not-logged-in header, the detail
 * rows that parseViewDataSet enables and the three menu rows.
 */
public class UserCenter extends MLinearLayout implements View.OnClickListener, OnThemeChangeListener,
        RuntimeDataManager.LoginStateChangeListener {
    /**
     * Values cached from middleware replies and read later by the posted row-filling Runnable and
     * by onClick; khjl and khsj hold label-prefixed text, not the raw reply values.
     */
    private String yybName, khjl, accountTel, khjlTel, khsj, account, name, yybLL, yybAddress;
    private TextView accountNameTv, accountCodeTv, yybNameTv, khjlNameTv, khsjDetailTv, userPhone;
    private LinearLayout accountLayout, yybLayout, khjlLayout, khsjLayout;
    private LinearLayout toUserInfoChange, toPhoneChange, toWebYwbl;
    /**
     * PT_LOGIN and XY_LOGIN are the two logged-in values of loginState; onClick switches on them
     * to pick which logout dialog to show.
     */
    public static final int PT_LOGIN = 0;
    public static final int XY_LOGIN = 1;
    /**
     * -1 means logged out. It stays -1 until onLoginStateChange runs, so initRequest shows the
     * login header before any login notification arrives.
     */
    private int loginState = -1;
    /**
     * Created by showProgressDialog and closed by the nwc receive callback that loginPtwtDirect
     * installs.
     */
    private ProgressDialog progressDialog;

    /**
     * Set before this drawer page navigates elsewhere.
     */
    public boolean isNeedShow=false;

    public UserCenter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        // Views are looked up before the theme and login listeners are registered, so those
        // callbacks, which touch the view fields, never see them unset.
        initViews();
        super.onFinishInflate();
        ThemeManager.addThemeChangeListener(this);
        // The listener is added straight to the public list; onLoginStateChange is called through
        // it.
        MiddlewareProxy.getmRuntimeDataManager().listeners.add(this);
    }

    @Override
    public void onPageFinishInflate() {
        initTheme();
    }

    /**
     * Runs on page inflate and again on every theme change. Theme 0 makes the three header areas
     * transparent, and any other theme value gives them the night title-bar drawable.
     */
    private void initTheme() {
        ThemeManager.setGlobalBackground(this);
        View headerView = findViewById(R.id.title_layout);
        View loginHeaderView = findViewById(R.id.user_not_login_state_layout);
        View loginView = findViewById(R.id.userinfo_details);
        loginHeaderView.setOnClickListener(this);
        if (ThemeManager.getCurrentTheme() == 0) {
            headerView.setBackgroundColor(getResources().getColor(R.color.transparent));
            loginHeaderView.setBackgroundColor(getResources().getColor(R.color.transparent));
            loginView.setBackgroundColor(getResources().getColor(R.color.transparent));
        } else {
            headerView.setBackgroundResource(R.drawable.titlebar_normal_bg_img_night);
            loginHeaderView.setBackgroundResource(R.drawable.titlebar_normal_bg_img_night);
            loginView.setBackgroundResource(R.drawable.titlebar_normal_bg_img_night);
        }
        ThemeManager.setBackgroundColor(findViewById(R.id.menu_list_layout), R.color.titlebar_title_color);
        ThemeManager.setBackgroundDrawableRes(toUserInfoChange, R.drawable.fjjj_firstpage_row_item_background);
        ThemeManager.setBackgroundDrawableRes(toPhoneChange, R.drawable.fjjj_firstpage_row_item_background);
        ThemeManager.setBackgroundDrawableRes(toWebYwbl, R.drawable.fjjj_firstpage_row_item_background);
        ThemeManager.setTextDarkColorIn(userPhone);
        // autoSetView is keyed by control id; 1007 is the same id that handleCtrlDataReply passes
        // to the superclass.
        ThemeManager.setTextDarkColorIn(autoSetView.get(1007));
    }

    @Override
    public void initRequest() {
        Log.sysout("initRequest");
        // Clears stale account text only when logged out. loginState is updated by
        // onLoginStateChange and cleared by the logout methods.
        if (loginState == -1) {
            resetViewsValue();
        }
        // Both branches use loginState, so calling this after changing loginState is enough to
        // redraw the button and header for the new state.
        TextView exitBt = (TextView) getViewById(R.id.exit_account);
        if (loginState != -1) {
            this.getViewById(R.id.user_not_login_state_layout).setVisibility(View.GONE);
            this.getViewById(R.id.userinfo_details).setVisibility(View.VISIBLE);
            exitBt.setText("退出委托");
            ThemeManager.setBackgroundDrawableRes(exitBt, R.drawable.jiaoyi_btn_buy_bg);
            // One id/value pair: id 3010 carries the login name, and 3010 is the id later read
            // back as the account in handleCtrlDataReply.
            String reqStr = ParamFactory.createParam(new int[] { 3010 },
                    new String[] { MiddlewareProxy.getmRuntimeDataManager().getWeiLoginName() }).parseString();
            MiddlewareProxy.request(3640, 29004, getInstanceId(), reqStr, true, false);
        } else {
            this.getViewById(R.id.user_not_login_state_layout).setVisibility(View.VISIBLE);
            this.getViewById(R.id.userinfo_details).setVisibility(View.GONE);
            exitBt.setBackgroundResource(R.drawable.button_blue_bg_ecp);
            ThemeManager.setBackgroundDrawableRes(exitBt, R.drawable.jiaoyi_btn_sale_bg);
            autoSetView.get(1007).setVisibility(View.GONE);
            exitBt.setText("登录");
        }
    }

    private void resetViewsValue() {
        accountNameTv.setText("");
        accountCodeTv.setText("");
        yybNameTv.setText("");
        khjlNameTv.setText("");
        khsjDetailTv.setText("");
        userPhone.setText("");
    }

    /**
     * XY_LOGIN is tested first, so when the credit and ordinary flags are both set the credit
     * state wins. Without relogin info or a runtime data manager the result is -1 whatever the
     * flags say.
     */
    private int checkLoginState() {
        RuntimeDataManager data = MiddlewareProxy.getmRuntimeDataManager();
        if (TransAutoReloginManager.getInstance(getContext()).getTransReloginInfo() != null
                && data != null && data.isRzrqXYLoginState()) {
            return XY_LOGIN;
        } else if (TransAutoReloginManager.getInstance(getContext()).getTransReloginInfo() != null
                && data != null && data.isLoginState()) {
            return PT_LOGIN;
        }
        return -1;
    }

    private void initViews() {
        accountLayout = (LinearLayout) getViewById(R.id.account_layout);
        accountNameTv = (TextView) getViewById(R.id.account_name);
        accountCodeTv = (TextView) getViewById(R.id.account_code);
        yybLayout = (LinearLayout) getViewById(R.id.yyb_layout);
        yybNameTv = (TextView) getViewById(R.id.yyb_name);
        khjlLayout = (LinearLayout) getViewById(R.id.khjl_layout);
        khjlNameTv = (TextView) getViewById(R.id.khjl_name);
        khsjLayout = (LinearLayout) getViewById(R.id.khsj_layout);
        khsjDetailTv = (TextView) getViewById(R.id.khsj_detail);
        toUserInfoChange = (LinearLayout) getViewById(R.id.to_changeinfo);
        toPhoneChange = (LinearLayout) getViewById(R.id.to_changephone);
        toWebYwbl = (LinearLayout) getViewById(R.id.to_webywbl);
        userPhone = (TextView) getViewById(R.id.phone_num);
        getViewById(R.id.exit_account).setOnClickListener(this);
        getViewById(R.id.to_kf).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                isNeedShow=true;
                String phone = getResources().getString(R.string.phone_customer_service_qs);
                // ACTION_DIAL only opens the dialer with the number filled in; the NEW_TASK flag
                // lets the start work even when the view's context is not an Activity.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(intent);
            }
        });
        getViewById(R.id.to_setting).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                isNeedShow=true;
                EQGotoFrameAction gofraction = new EQGotoFrameAction(1, 2282);
                MiddlewareProxy.executorAction(gofraction);
            }
        });
        getViewById(R.id.back_image).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 关闭侧抽屉
                TabActivity tabActivity = (TabActivity) MiddlewareProxy.getUiManager().getActivity();
                tabActivity.getSideDrawerLayout().closeDrawers();

            }
        });
        toUserInfoChange.setOnClickListener(this);
        toPhoneChange.setOnClickListener(this);
        toWebYwbl.setOnClickListener(this);
    }

    @Override
    public void onForeground() {
        Log.sysout("onForeground");
    }

    @Override
    public void handleCtrlDataReply(StuffCtrlStruct ctrlStruct) {
        // Replies carrying control id 1007 go only to the superclass, which fills views from
        // autoSetView; they never reach the account parsing below.
        if (ctrlStruct.isContainsId(1007)) {
            super.handleCtrlDataReply(ctrlStruct);
        } else if (ctrlStruct.getCtrlContent(36650) == null && ctrlStruct.getCtrlContent(3008) == null
                && !ctrlStruct.isContainsId(36650) && !ctrlStruct.isContainsId(3008)) {
            // First stage: no name (3008) or phone (36650) in this reply, so the account, yyb and
            // khjl fields are cached and request 29000 is sent. Only a later reply that carries
            // 3008 or 36650 reaches the else branch and draws the rows.
            this.account = ctrlStruct.getCtrlContent(3010);
            yybName = ctrlStruct.getCtrlContent(3011);
            yybLL = ctrlStruct.getCtrlContent(3014);
            yybAddress = ctrlStruct.getCtrlContent(3015);
            khjl = ctrlStruct.getCtrlContent(3012);
            if (khjl != null) {
                // The prefix is added only when the value exists, so a missing khjl stays null and
                // parseViewDataSet hides its text view.
                khjl = "客户经理：" + khjl;
            }
            khjlTel = ctrlStruct.getCtrlContent(3013);
            khsj = ctrlStruct.getCtrlContent(3016);
            if (khsj != null) {
                khsj = "开户时间：" + khsj;
            }
            MiddlewareProxy.request(3640, 29000, getInstanceId(), null, true, false);
        } else {
            // Second stage: name and phone come from this reply, while account, yyb, khjl and khsj
            // come from the earlier first-stage reply.
            this.name = ctrlStruct.getCtrlContent(3008);
            this.accountTel = ctrlStruct.getCtrlContent(36650);
            // All view changes are posted so they run on the UI thread.
            post(new Runnable() {
                @Override
                public void run() {
                    request0(29005, null);
                    parseViewDataSet(new String[] { UserCenter.this.name, UserCenter.this.account }, new TextView[] {
                            accountNameTv, accountCodeTv }, accountLayout);
                    // The yybLL image is shown only when yybLL splits on newlines into exactly two
                    // parts. For example "a\nb" keeps the image; "a" becomes null, so the image is
                    // hidden and the row gets no click listener.
                    parseViewDataSet(new String[] { UserCenter.this.yybName,
                            yybLL != null && yybLL.split("\n").length == 2 ? yybLL : null }, new View[] { yybNameTv,
                            getViewById(R.id.yyb_ll_image) }, yybLayout);
                    parseViewDataSet(new String[] { khjl, khjlTel }, new View[] { khjlNameTv,
                            getViewById(R.id.khjl_tel_image) }, khjlLayout);
                    parseViewDataSet(new String[] { khsj }, new TextView[] { khsjDetailTv }, khsjLayout);
                    toUserInfoChange.setVisibility(View.VISIBLE);
                    toPhoneChange.setVisibility(View.VISIBLE);
                    toWebYwbl.setVisibility(View.VISIBLE);
                    // mask digits 4 to 7 of the phone number
                    StringBuilder s = new StringBuilder("");
                    // Characters at indexes 3 to 6 become '*'. "13812345678" becomes
                    // "138****5678", and a 5-character "12345" becomes "123**". Null or empty
                    // input leaves the phone text empty.
                    if (!TextUtils.isEmpty(accountTel)) {
                        for (int i = 0; i < accountTel.length(); i++) {
                            if (i >= 3 && i <= 6) {
                                s.append('*');
                            } else {
                                s.append(accountTel.charAt(i));
                            }
                        }
                    }
                    userPhone.setText(s.toString());
                }
            });
        }
    }

    /**
     * values[i] pairs with views[i]. Each empty value makes its view INVISIBLE, and the parent is
     * clickable only when every value is non-empty. Null values or any exception, such as views
     * being shorter than values, hide the whole parent row.
     */
    private void parseViewDataSet(String[] values, View[] views, LinearLayout parent) {
        if (values != null) {
            try {
                int i = 0;
                boolean hasNoneNull = true;
                for (; i < values.length; i++) {
                    if (!TextUtils.isEmpty(values[i])) {
                        // Text is set only when it differs from what is shown; a non-TextView (an
                        // icon) is only made visible.
                        if (views[i] instanceof TextView
                                && !values[i].equals(((TextView) views[i]).getText().toString())) {
                            ((TextView) views[i]).setText(values[i]);
                        }
                        views[i].setVisibility(View.VISIBLE);
                    } else {
                        // INVISIBLE rather than GONE, so the row keeps its layout space.
                        views[i].setVisibility(View.INVISIBLE);
                        hasNoneNull = false;
                    }
                }
                // With khjl set but khjlTel null, the name shows, the phone icon hides, and the
                // row gets no click listener from this call.
                if (hasNoneNull) {
                    parent.setOnClickListener(this);
                }
                parent.setVisibility(View.VISIBLE);
                return;
            } catch (Exception e) {
                // fall through and hide the row
            }
        }
        parent.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        // The exit button and the not-logged-in header share one action picked by loginState; when
        // logged out, both navigate to the login frame with the given param.
        if (v.getId() == R.id.exit_account || v.getId() == R.id.user_not_login_state_layout) {
            switch (loginState) {
                case PT_LOGIN:
                    showLogoutDialog();
                    break;
                case XY_LOGIN:
                    showRzrqLogoutDialog();
                    break;
                default:
                    isNeedShow=true;
                    EQGotoFrameAction gotoFrameAction = new EQGotoFrameAction(1, 2602);
                    gotoFrameAction.setParam(new EQGotoParam(5, 4901));
                    MiddlewareProxy.executorAction(gotoFrameAction);
                    break;
            }
            return;
        } else if (TransAutoReloginManager.getInstance(getContext()).getTransReloginInfo() == null) {
            // Every other view needs relogin info, so without it only the login-first message is
            // shown.
            DialogHelper.showMessage(getContext(), getContext().getString(R.string.login_first));
            return;// 未登录,直接反回
        }
        if (v == yybLayout) {
            // the branch row has no click action
        } else if (v == khjlLayout) {
            // Dials only when the second-stage reply gave khjlTel; otherwise the click does
            // nothing.
            if (!TextUtils.isEmpty(this.khjlTel)) {
                isNeedShow=true;
                String tel = this.khjlTel;
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(intent);
            }
        } else if (v == toUserInfoChange) {
            isNeedShow=true;
            EQGotoFrameAction gofraction = new EQGotoFrameAction(1, 4902);
            MiddlewareProxy.executorAction(gofraction);
        } else if (v == toPhoneChange) {
            isNeedShow=true;
            EQGotoFrameAction gofraction = new EQGotoFrameAction(1, 4903);
            MiddlewareProxy.executorAction(gofraction);
        } else if (v == toWebYwbl) {
            // Three cases: no ordinary login and no relogin info shows a message; no ordinary
            // login but relogin info logs out, shows a progress dialog and relogs as ordinary; an
            // ordinary login navigates straight to frame 3929.
            if (!MiddlewareProxy.getmRuntimeDataManager().isPTWeiTuoLoginState()
                    && TransAutoReloginManager.getInstance(getContext()).getTransReloginInfo() == null) {
                DialogHelper.showMessage(getContext(), getContext().getString(R.string.alert_login_pt));
                return;// 未登录,直接反回
            } else if (!MiddlewareProxy.getmRuntimeDataManager().isPTWeiTuoLoginState()
                    && TransAutoReloginManager.getInstance(getContext()).getTransReloginInfo() != null) {
                LoginOrLogoutHelper.logoutWeituo(true);
                showProgressDialog("正在切换到普通账户，请稍候......");
                // The relogin starts 2000 ms after the logout call, on the UI thread through
                // postDelayed.
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loginPtwtDirect();
                    }
                }, 2000);
                return;
            }
            isNeedShow=true;
            EQGotoFrameAction gofraction = new EQGotoFrameAction(1, 3929);
            MiddlewareProxy.executorAction(gofraction);
        }
    }
    
    /**
     * 信用登录状态下，自动切换到普通的登录状态
     */
    public void loginPtwtDirect() {
        // Needs non-null relogin info, which the onClick branch that calls this has already
        // checked. Setting tryXyLogin to false before handleUpdateYyb makes that relogin attempt
        // ordinary rather than credit.
        final TransAutoReloginManager transAutoReloginManager = TransAutoReloginManager
                .getInstance(MiddlewareProxy.getHexin());
        transAutoReloginManager.getTransReloginInfo().tryXyLogin = false;
        // On success the listener posts loginPtwtOK to the UI thread and then clears itself, so it
        // fires once. Failure does nothing here; the progress dialog is still closed by the nwc
        // receive callback.
        transAutoReloginManager.setWeituoLoginStateListener(new WeituoLoginStateListener() {
            
            @Override
            public void onWeituoLoginSuccess(WeituoUserInfo userInfo) {
                post(new Runnable() {
                    
                    @Override
                    public void run() {
                        loginPtwtOK();
                    }
                });
                TransAutoReloginManager.getInstance(MiddlewareProxy.getHexin()).setWeituoLoginStateListener(null);
            }
            
            @Override
            public void onWeituoLoginFaild(WeituoUserInfo userInfo) {}
        });
        
        transAutoReloginManager.nwc = new NetWorkClinet() {
            @Override
            public void request() {}
            
            @Override
            public void receive(StuffBaseStruct baseStruct) {
                // 关闭进度对话框
                dismissProgressDialog();
            }
        };
        // 进行登录
        transAutoReloginManager.handleUpdateYyb();
    }

    /**
     * Indeterminate and not cancelable by the user. Each call replaces the field, so only the most
     * recent dialog can be closed through it.
     */
    protected void showProgressDialog(String content) {
        this.progressDialog = ProgressDialog.show(getContext(), null, content, true, false);
    }
    
    /**
     * 隐藏进度对话框
     */
    protected void dismissProgressDialog() {
        // The null and isShowing checks make a second dismiss, or one before any dialog was shown,
        // do nothing.
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
    }
    
    /**
     * Switches the runtime flags to an ordinary-only login, then notifies listeners, restores the
     * last login name, saves an auto-login preference and opens frame 3929, the same target as the
     * direct ordinary-login case in onClick.
     */
    public void loginPtwtOK() {
        HexinApplication hx = (HexinApplication) getContext().getApplicationContext();
        hx.setWeituoMessage(null);
        RuntimeDataManager dataManager = MiddlewareProxy.getmRuntimeDataManager();
        dataManager.setGgqqLoginState(false);
        dataManager.setRzrqXYLoginState(false);
        dataManager.setPTWeiTuoLoginState(true);
        dataManager.setLoginState(true);
        // Listeners notified here, including this panel's onLoginStateChange, run before the login
        // name is restored on the next line.
        dataManager.notifyLoginStateChange();
        dataManager.setWeiTuoLoginName(dataManager.getLastWeiTuoLoginName());
        SPHelper.saveBooleanSPValue(getContext(), "is_restore_gj_zx_login",
                "_key_guojin_zx_autologin", true);
        isNeedShow=true;
        EQGotoFrameAction gofraction = new EQGotoFrameAction(1, 3929);
        MiddlewareProxy.executorAction(gofraction);
    }
    
    /**
     * Returning true reports every touch as consumed to the parent, even when no child used it, so
     * touches are not offered to views beneath this panel.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        super.dispatchTouchEvent(ev);
        return true;
    }

    /**
     * Confirming runs logoutWeituo before the dialog is dismissed; declining only dismisses it.
     */
    public void showLogoutDialog() {
        new AlertDialog.Builder(getContext())
                .setTitle(getResources().getString(R.string.revise_notice))
                .setMessage("确定退出委托？")
                .setPositiveButton("是", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        logoutWeituo();
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("否", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                }).create().show();
    }

    /**
     * 发起断开连接请求。
     */
    private void disconnectRequest() {
        // Same fixed arguments as disconnectRzrqRequest; both logout paths send an identical
        // disconnect.
        MiddlewareProxy.request(2602, 20307, 10000, 1310720, "");
    }

    /**
     * 退出委托。
     */
    protected void logoutWeituo() {
        // The disconnect goes out before local state is cleared. initRequest then redraws using
        // loginState, which this method clears first.
        disconnectRequest();
        // 注销
        RuntimeDataManager dataManager = AppEntryHolder.getEQAppFrame().getRuntimeDataManager();
        // Clears the login flag, the gdzh list and the cached user info, then sets loginState to
        // -1 so initRequest redraws the logged-out layout before navigating to frame 2602.
        dataManager.setLoginState(false);
        // The list is cleared only when it is not already empty.
        if (dataManager.getGdzhDatas().size() != 0) {
            dataManager.getGdzhDatas().clear();
        }
        XNUserInfoManager.getInstance().clearUserInfo();
        loginState = -1;
        initRequest();
        EQGotoFrameAction gofraction = new EQGotoFrameAction(0, 2602);
        gofraction.setParam(new EQGotoParam(0, 2021));
        MiddlewareProxy.executorAction(gofraction);

    }

    /**
     * Unlike logoutWeituo, this clears three login flags but leaves the gdzh list and user info in
     * place. The goto action is built first but only executed after the redraw.
     */
    private void logoutRzrqWeituo() {
        disconnectRzrqRequest();
        EQGotoFrameAction gofraction = new EQGotoFrameAction(0, 2602);
        gofraction.setParam(new EQGotoParam(0, 2021));
        RuntimeDataManager dataManager = AppEntryHolder.getEQAppFrame().getRuntimeDataManager();
        dataManager.setRzrqLoginState(false);
        dataManager.setLoginState(false);
        dataManager.setRzrqXYLoginState(false);
        loginState = -1;
        initRequest();
       
        // 注销
        MiddlewareProxy.executorAction(gofraction);

    }

    private void disconnectRzrqRequest() {
        MiddlewareProxy.request(2602, 20307, 10000, 1310720, "");
    }

    /**
     * Confirming runs logoutRzrqWeituo; declining only dismisses the dialog.
     */
    public void showRzrqLogoutDialog() {
        new AlertDialog.Builder(getContext())
                .setTitle(getResources().getString(R.string.revise_notice))
                .setMessage("确定退出信用委托？")
                .setPositiveButton("是", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        logoutRzrqWeituo();
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("否", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                }).create().show();
    }

    @Override
    public void notifyThemeChanged() {
        // Reapplies the theme-dependent backgrounds and text colours.
        initTheme();

    }

    @Override
    public void onLoginStateChange() {
        // Only the logged-out case changes views here; the logged-in layout and the account
        // request wait for the next initRequest.
        loginState = checkLoginState();
        if (loginState == -1) {
            resetViewsValue();
        }
        if (loginState == -1) {
            // Repeats the logged-out branch of initRequest so the panel switches to the login
            // header as soon as logout is signalled.
            TextView exitBt = (TextView) getViewById(R.id.exit_account);
            this.getViewById(R.id.user_not_login_state_layout).setVisibility(View.VISIBLE);
            this.getViewById(R.id.userinfo_details).setVisibility(View.GONE);
            exitBt.setBackgroundResource(R.drawable.button_blue_bg_ecp);
            ThemeManager.setBackgroundDrawableRes(exitBt, R.drawable.jiaoyi_btn_sale_bg);
            autoSetView.get(1007).setVisibility(View.GONE);
            exitBt.setText("登录");
        }
    }
}
