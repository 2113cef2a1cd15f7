/*
 * A home-page container view that shows a paged grid of top menu entries and a grouped list of all
 * menus, and turns item clicks into MiddlewareProxy goto-frame actions. initRequest must run
 * first: it takes the runtime login state, lets a subclass fill topMenus and allMenuList through
 * initDatas, finds the views, then binds the adapters and registers for login-state changes, which
 * onRemove undoes. Subclasses control clicks through canClick, beforeJumpFrame and getEQParam. It
 * also starts direct ordinary or credit trading logins through TransAutoReloginManager, sharing
 * one progress dialog whose ten-second timeout runnable offers a fresh login. Server text replies
 * and notices are shown as dialogs posted to the view's UI thread.
 */
package com.evtanix.android.weituo.component.newfirstpage;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.android.view.base.DialogHelper;
import com.evtanix.android.view.base.MLinearLayout;
import com.evtanix.android.weituo.component.DialogFactory;
import com.evtanix.android.weituo.component.newfirstpage.adapter.MenuListAdapter;
import com.evtanix.android.weituo.component.newfirstpage.adapter.TopPagerAdapter;
import com.evtanix.android.weituo.component.newfirstpage.data.MenuGroup;
import com.evtanix.android.weituo.component.newfirstpage.data.MenuItemBase;
import com.evtanix.android.weituo.component.newfirstpage.inter.MenuClickListener;
import com.evtanix.android.weituo.component.newfirstpage.view.FirstPageListView;
import com.evtanix.app.AppEntryHolder;
import com.evtanix.app.RuntimeDataManager;
import com.evtanix.app.event.action.EQAction;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.common.util.SPHelper;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.middleware.session.HangqingConfigManager;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;
import com.evtanix.util.Log;
import com.evtanix.util.business.TransAutoReloginManager;
import com.evtanix.util.business.WeituoLoginStateListener;
import com.evtanix.util.business.WeituoUserInfo;

import java.util.ArrayList;

/**
 * 首页组件页面的基类，包含中上部的按钮组和全部分组的按钮列表
 */

public class FirstPageNewStyle extends MLinearLayout implements ComponentContainer, MenuClickListener, RuntimeDataManager.LoginStateChangeListener {
    /**
     * Login-state store taken from MiddlewareProxy in initRequest; it stays null until then, so
     * the login helpers and onRemove depend on initRequest having run.
     */
    protected RuntimeDataManager runTimeData;
    // 中上部的按钮组件
    protected ViewPager gridLayout;
    /**
     * Items handed to TopPagerAdapter; a subclass's initDatas must fill this before bindAdatper
     * reads it, since the base initDatas leaves it null.
     */
    protected ArrayList<MenuItemBase> topMenus;
    // 头部布局
    protected ViewStub headerLayout;
    // 中部的按钮列表组件
    protected FirstPageListView allMenusListView;
    /**
     * Grouped menus for MenuListAdapter, with the same fill-before-bind rule as topMenus.
     */
    protected ArrayList<MenuGroup> allMenuList;

    public FirstPageNewStyle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The one progress dialog shared by showProgressDialog and dismissProgressDialog; keeping it
     * lets a second show be skipped while one is still visible.
     */
    private ProgressDialog progressDialog;
    /**
     * Scheduled ten seconds ahead by showProgressDialog and removed by every
     * dismissProgressDialog, so it fires only when a login wait is not dismissed in time.
     */
    private Runnable loginTimeOut = new Runnable() {
        @Override
        public void run() {
            dismissProgressDialog();
            DialogHelper.showMessage(getContext(), "系统提示", "登录超时，请重新登录！", "重新登录",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Only the positive button resets anything; any other button leaves
                            // the session and the dialog as they are.
                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                // Logs out, then clears the stored auto-relogin data and time so a
                                // later relogin cannot reuse them, and opens frame 2602 with value
                                // 2021, the same target that gotoWtLoginForLogout uses.
                                LoginOrLogoutHelper.logoutWeituo(false);
                                // 交易自动登录设置未登录
                                TransAutoReloginManager.getInstance(MiddlewareProxy.getHexin()).setLastTransLoginData(null);
                                TransAutoReloginManager.getInstance(MiddlewareProxy.getHexin()).setLastTransLoginTime(0);
                                EQAction action = new EQGotoFrameAction(0, 2602);
                                action.setParam(new EQGotoParam(0, 2021));
                                MiddlewareProxy.executorAction(action);
                                dialog.dismiss();
                            }
                        }
                    });
        }
    };


    @Override
    public boolean getBottomVisiable() {
        return true;
    }

    @Override
    public void initRequest() {
        // Order matters: runTimeData must be set before bindAdatper registers the listener,
        // initDatas must fill the lists before the adapters are built, and initViews must find the
        // views before they are bound.
        runTimeData = MiddlewareProxy.getmRuntimeDataManager();
        initDatas();
        initViews();
        bindAdatper();
    }

    private TopPagerAdapter topPagerAdapter;

    /**
     * Registers this view as a login listener, which onRemove removes again; topPagerAdapter is
     * kept in a field because onForeground walks its grid views.
     */
    private void bindAdatper() {
        //注册登录状态监听
        runTimeData.listeners.add(this);
        topPagerAdapter = new TopPagerAdapter(topMenus, this);
        //绑定中上部的分类组件
        gridLayout.setAdapter(topPagerAdapter);
        //绑定全部分组的按钮
        MenuListAdapter adapter = new MenuListAdapter(getContext(),
                R.layout.new_firstpage_menu_list_item, allMenuList);
        // List item clicks reach onMenuItemClick through this callback, the same path the top
        // pager uses.
        adapter.mcl = this;
        allMenusListView.setAdapter(adapter);
    }

    /**
     * 初始化中部的按钮组件
     */

    protected void initViews() {
        // The views are looked up here, so initViews must come before initTheme and bindAdatper,
        // which use them.
        allMenusListView = (FirstPageListView) getViewById(R.id.all_menus_list);
        gridLayout = (ViewPager) getViewById(R.id.grid_layout_viewpager);
        headerLayout = (ViewStub) getViewById(R.id.head_layout);
        LinearLayout.LayoutParams firstpage = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT);
        // The list's top margin equals the divider-height dimension, separating it from the top
        // grid.
        firstpage.topMargin = getResources().getDimensionPixelSize(R.dimen.firstpage_list_divider_height);
        allMenusListView.setNewLinearLayoutParam(firstpage);
        initTheme();
    }

    /**
     * Also called from onForeground, so a theme changed while this view was in the background is
     * applied on return.
     */
    private void initTheme() {
        // 置上皮肤的背景与前景色
        ThemeManager.setBackgroundColor(gridLayout, R.color.firpage_menu_view_layout_bg);
        ThemeManager.setBackgroundColor(findViewById(R.id.line1), R.color.list_divide_color);
        ThemeManager.setBackgroundColor(findViewById(R.id.line2), R.color.list_divide_color);
        // 整个View的背景色
        ThemeManager.setGlobalBackground(this);
    }

    @Override
    public TitleBarStruct getTitleStruct() {
        TitleBarStruct titleStruct = new TitleBarStruct();
        // This home page shows no title bar of its own.
        titleStruct.setTitleBarVisible(false);
        return titleStruct;
    }

    /**
     * 初始化按钮数据，由子类实现
     */
    protected void initDatas() {
    }

    /**
     * Subclass hook, called just before the goto action is built and only when canClick returned
     * true.
     */
    protected void beforeJumpFrame(MenuItemBase item) {
    }


    @Override
    public void onComponentContainerBackground() {
        Log.sysout("onComponentContainerBackground " + toString());
    }

    @Override
    public void onComponentContainerForeground() {
    }

    @Override
    public void onForeground() {
        // Reapplies the theme, then asks each top page's GridView to lay out again and has the
        // list refill its views.
        initTheme();
        //第一页按钮
        for (GridView view : topPagerAdapter.getAllViews()) {
            view.requestLayout();
        }
        //全部的列表
        allMenusListView.fillAllViews();
    }

    @Override
    public void onBackground() {
        // 隐藏掉之前展示的headerView
        if (null != headerLayout && headerLayout.getVisibility() == View.VISIBLE) {
            headerLayout.setVisibility(View.INVISIBLE);
        }
        // Dismissing also cancels the login timeout, so no timeout dialog appears while the page
        // is in the background.
        dismissProgressDialog();
        Log.sysout("background " + toString());
    }

    @Override
    public void onRemove() {
        Log.sysout("remove " + toString());
        //去除监听
        runTimeData.listeners.remove(this);
        TransAutoReloginManager.getInstance(MiddlewareProxy.getHexin()).setWeituoLoginStateListener(null);
    }

    @Override
    public void onComponentContainerRemove() {
        Log.sysout("onComponentContainerRemove " + toString());
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        return false;
    }


    /**
     * The base version only logs the target and returns false, so onMenuItemClick does nothing
     * unless a subclass overrides this.
     */
    protected boolean canClick(MenuItemBase item) {
        Log.sysout("GotoFrameid:" + item.frameId + ", GotoFrameName:" + item.menuName);
        return false;
    }

    @Override
    public void onMenuItemClick(MenuItemBase item) {
        // Example: an item with frameId 1000 and a null getEQParam result gives an action to frame
        // 1000 carrying EQGotoParam(5, 1000).
        if (canClick(item)) {
            //do something before OpenFrameId
            beforeJumpFrame(item);

            EQGotoFrameAction eqGotoFrameAction = new EQGotoFrameAction(0, item.frameId);
            EQGotoParam defaultParam = new EQGotoParam(5, item.frameId);
            eqGotoFrameAction.setGotoFrameId(item.frameId);
            //默认None
            EQGotoParam param = getEQParam(item);
            eqGotoFrameAction.setParam(param != null ? param : defaultParam);
            MiddlewareProxy.executorAction(eqGotoFrameAction);
        }
    }

    /**
     * Subclass hook; returning null makes onMenuItemClick use its default parameter.
     */
    public EQGotoParam getEQParam(MenuItemBase item) {
        return null;
    }

    @Override
    public void onLoginStateChange() {
    }

    /**
     * Account-type codes accepted by gotoWtLogin's wtAccountType.
     */
    protected static final int PTWT_LOGIN = 0;
    protected static final int XY_LOGIN = 1;
    protected static final int GPQQ_LOGIN = 2;

    /**
     * 跳到登录
     *
     * @param wtLoginType   登录页的参数值
     * @param wtAccountType 0-普通登录,1-融资融券登录,2-期权登录
     */
    protected void gotoWtLogin(int wtLoginType, int wtAccountType) {
        // Any active login of any kind is logged out first, so the login page opens with no
        // session.
        if (runTimeData.isLoginState() || runTimeData.isRzrqXYLoginState() ||
                runTimeData.isPTWeiTuoLoginState() || runTimeData.isGgqqLoginState()) {
            LoginOrLogoutHelper.logoutWeituo(false);
        }


        EQAction eqGotoFrameAction = new EQGotoFrameAction(0, 2602);

        // Mapping: 0 gives 53, 1 gives 54, 2 gives 55, and any other value falls back to 52; for
        // example gotoWtLogin(x, XY_LOGIN) sends EQGotoParam(54, x).
        int paramType = 52;
        if (wtAccountType == PTWT_LOGIN) {
            paramType = 53;
        } else if (wtAccountType == XY_LOGIN) {
            paramType = 54;
        } else if (wtAccountType == GPQQ_LOGIN) {
            paramType = 55;
        }
        EQGotoParam gotoParam = new EQGotoParam(paramType, wtLoginType);
        eqGotoFrameAction.setParam(gotoParam);
        MiddlewareProxy.executorAction(eqGotoFrameAction);
    }

    /**
     * Unlike gotoWtLogin it does no logout and always sends parameter type 0 with value 2021.
     */
    protected void gotoWtLoginForLogout() {
        EQAction eqGotoFrameAction = new EQGotoFrameAction(0, 2602);
        int wtLoginType = 2021;
        int paramType = 0;
        EQGotoParam gotoParam = new EQGotoParam(paramType, wtLoginType);
        eqGotoFrameAction.setParam(gotoParam);
        MiddlewareProxy.executorAction(eqGotoFrameAction);
    }

    public void showEmergyDialog(final String dialogContent) {

        // Runs through post so the dialog is built on the view's UI thread whatever thread the
        // caller is on.
        post(new Runnable() {

            @Override
            public void run() {
                // dialogContent must not be null; the trimmed text is loaded into the WebView as
                // UTF-8 HTML.
                String content = dialogContent.trim();
                final Dialog dialog = new Dialog(getContext(), R.style.JiaoYiDialog);
                View view = LayoutInflater.from(getContext()).inflate(R.layout.view_emergy_notice, null);
                view.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));
                TextView tv_title = (TextView) view.findViewById(R.id.dialog_title);
                tv_title.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
                view.findViewById(R.id.top_line).setBackgroundColor(ThemeManager.getColor(getContext(), R.color.list_divide_color));
                view.findViewById(R.id.bottom_line).setBackgroundColor(ThemeManager.getColor(getContext(), R.color.new_blue));
                WebView contentWebview = (WebView) view.findViewById(R.id.webviewnotice);
                // Only theme 0 gets global_bg; any other theme id gets gray.
                if (ThemeManager.getCurrentTheme() == 0) {
                    contentWebview.setBackgroundColor(getResources().getColor(R.color.global_bg));
                } else {
                    //夜间模式
                    contentWebview.setBackgroundColor(getResources().getColor(R.color.gray));
                }
                Button okBtn = (Button) view.findViewById(R.id.ok_btn);
                okBtn.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.jiaoyi_dialog_btn_bg));
                okBtn.setTextColor(ThemeManager.getColor(getContext(), R.color.new_blue));
                tv_title.setText("公告");
                // The title changes only when the qsid config equals "55"; otherwise it stays as
                // set on the line above.
                if ("55".equals(new HangqingConfigManager(AppEntryHolder.getEQAppFrame().getUIManager().getActivity()).getConfig("qsid"))) {
                    tv_title.setText("信息回显");
                }
                // An empty base URL is passed, so the content is loaded without a page address.
                contentWebview.loadDataWithBaseURL("", content, "text/html", "utf-8", "");
                okBtn.setText(R.string.button_ok);
                okBtn.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                });
                dialog.setContentView(view);
                dialog.show();
            }
        });
    }

    @Override
    public boolean handleTextDataReply(final StuffTextStruct textData) {
        if (textData.getId() == 3046) {
            textData.getContent();
            return true;
        }
        String t = "提示";
        if (textData.getCaption() != null && !"".equals(textData.getCaption())) {
            t = textData.getCaption();
        }
        String content = textData.getContent();
        if (!TextUtils.isEmpty(content)) {
            showDialog(t, content);
        }
        return true;
    }

    public void showDialog(final CharSequence title, final CharSequence content) {
        // Posted to the UI thread; a null title or content becomes an empty string before
        // DialogFactory builds the dialog.
        post(new Runnable() {

            @Override
            public void run() {
                String okMsg = getResources().getString(R.string.button_ok);
                final Dialog dialog =
                        DialogFactory.getOneBtnDialog(getContext(), title == null ? "" : title.toString(),
                                content == null ? "" : content.toString(), okMsg);
                // Relies on DialogFactory's layout having an ok_btn; the button only dismisses the
                // dialog.
                Button okBtn = (Button) dialog.findViewById(R.id.ok_btn);
                okBtn.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                });
                dialog.show();

            }
        });

    }

    /**
     * Marks an ordinary trading login: the credit and option flags are cleared, the ordinary and
     * overall flags are set, and listeners are notified. The last login name then becomes the
     * current one, and true is saved to shared preferences.
     */
    public void loginPtwtOK() {
        // 安全消息重置为空
        ((HexinApplication) getContext().getApplicationContext()).setWeituoMessage(null);
        // 设置登录状态为普通登录
        runTimeData.setGgqqLoginState(false);
        runTimeData.setRzrqXYLoginState(false);
        runTimeData.setPTWeiTuoLoginState(true);
        runTimeData.setLoginState(true);
        runTimeData.notifyLoginStateChange();
        runTimeData.setWeiTuoLoginName(runTimeData.getLastWeiTuoLoginName());

        // 登录完毕，存储证银登录状态
        boolean isOpenSuccess = true;
        SPHelper.saveBooleanSPValue(getContext(), "is_restore_gj_zx_login",
                "_key_guojin_zx_autologin", isOpenSuccess);
    }

    /**
     * Same steps as loginPtwtOK, but only the credit flag is set among the account types.
     */
    public void loginXywtOK() {
        // 安全消息重置为空
        ((HexinApplication) getContext().getApplicationContext()).setWeituoMessage(null);
        // 设置登录状态为信用登录
        runTimeData.setGgqqLoginState(false);
        runTimeData.setRzrqXYLoginState(true);
        runTimeData.setPTWeiTuoLoginState(false);
        runTimeData.setLoginState(true);
        runTimeData.notifyLoginStateChange();
        runTimeData.setWeiTuoLoginName(runTimeData.getLastWeiTuoLoginName());
        // 登录完毕，存储证银登录状态
        boolean isOpenSuccess = true;
        SPHelper.saveBooleanSPValue(getContext(), "is_restore_gj_zx_login",
                "_key_guojin_zx_autologin", isOpenSuccess);
    }

    /**
     * 登录普通交易
     */
    public void loginPtwtDirect() {
        // Without stored relogin info there is nothing to retry, so the wait ends and the login
        // page opens instead.
        TransAutoReloginManager manager = TransAutoReloginManager.getInstance(MiddlewareProxy.getHexin());
        TransAutoReloginManager.TransReloginInfo info = manager.getTransReloginInfo();
        if (info == null) {
            dismissProgressDialog();
            gotoWtLoginForLogout();
            return;
        }
        // The ordinary path sets tryXyLogin to false; loginXywtDirect sets it to true.
        info.tryXyLogin = false;
        // The listener clears itself after the first success, so loginPtwtOK runs once per login
        // attempt. Failures leave it installed until onRemove.
        manager.setWeituoLoginStateListener(new WeituoLoginStateListener() {

            @Override
            public void onWeituoLoginSuccess(WeituoUserInfo arg0) {
                // Success may be reported off the UI thread, so loginPtwtOK is posted to it.
                post(new Runnable() {

                    @Override
                    public void run() {
                        loginPtwtOK();
                    }
                });
                TransAutoReloginManager.getInstance(MiddlewareProxy.getHexin()).setWeituoLoginStateListener(null);
            }

            @Override
            public void onWeituoLoginFaild(WeituoUserInfo arg0) {
            }
        });
        // On a text reply it closes the progress dialog, shows the reply, detaches itself and
        // resets tryXyLogin; other data only closes the progress dialog and leaves nwc installed.
        manager.nwc = (new NetWorkClinet() {
            @Override
            public void receive(final StuffBaseStruct data) {
                dismissProgressDialog();
                if (data instanceof StuffTextStruct) {
                    post(new Runnable() {

                        @Override
                        public void run() {
                            handleTextDataReply((StuffTextStruct) data);
                        }
                    });
                    TransAutoReloginManager.getInstance(MiddlewareProxy.getHexin()).nwc = (null);
                    if (TransAutoReloginManager.getInstance(MiddlewareProxy.getHexin())
                            .getTransReloginInfo() != null) {
                        TransAutoReloginManager.getInstance(MiddlewareProxy.getHexin())
                                .getTransReloginInfo().tryXyLogin = false;
                    }
                }
            }

            @Override
            public void request() {
            }
        });
        // Called only after the listener and nwc are in place, so any reply it triggers finds both
        // callbacks set.
        manager.handleUpdateYyb();
    }


    /**
     * 登录信用交易
     */
    public void loginXywtDirect() {
        TransAutoReloginManager manager = TransAutoReloginManager.getInstance(MiddlewareProxy.getHexin());
        TransAutoReloginManager.TransReloginInfo info = manager.getTransReloginInfo();
        if (info == null) {
            dismissProgressDialog();
            gotoWtLoginForLogout();
            return;
        }
        // Selects the credit path for this relogin attempt; the reply handler below resets it to
        // false.
        info.tryXyLogin = true;
        manager.setWeituoLoginStateListener(new WeituoLoginStateListener() {

            @Override
            public void onWeituoLoginSuccess(WeituoUserInfo arg0) {
                post(new Runnable() {

                    @Override
                    public void run() {
                        loginXywtOK();
                    }
                });
                TransAutoReloginManager.getInstance(MiddlewareProxy.getHexin()).setWeituoLoginStateListener(null);
            }

            @Override
            public void onWeituoLoginFaild(WeituoUserInfo arg0) {
            }

        });
        manager.nwc = (new NetWorkClinet() {
            @Override
            public void request() {
            }

            @Override
            public void receive(final StuffBaseStruct data) {
                dismissProgressDialog();
                if (data instanceof StuffTextStruct) {
                    final StuffTextStruct textData = (StuffTextStruct) data;
                    post(new Runnable() {

                        @Override
                        public void run() {
                            // A text reply with id 3044 also marks a credit login before the reply
                            // is shown, so loginXywtOK can run both here and from the success
                            // listener.
                            if (textData.getId() == 3044) {
                                loginXywtOK();
                            }
                            handleTextDataReply(textData);
                        }
                    });
                    TransAutoReloginManager.getInstance(MiddlewareProxy.getHexin()).nwc = (null);
                    if (TransAutoReloginManager.getInstance(MiddlewareProxy.getHexin())
                            .getTransReloginInfo() != null) {
                        TransAutoReloginManager.getInstance(MiddlewareProxy.getHexin())
                                .getTransReloginInfo().tryXyLogin = false;
                    }
                }
            }
        });
        manager.handleUpdateYyb();
    }

    /**
     * Shows a dialog only when none is visible; each new dialog schedules the timeout 10 * 1000 =
     * 10000 ms ahead.
     */
    protected void showProgressDialog(String mess) {
        if (progressDialog == null || !progressDialog.isShowing()) {
            postDelayed(loginTimeOut, (long) 10 * 1000);
            progressDialog = ProgressDialog.show(getContext(), null, mess, true, false);
        }
    }

    protected void dismissProgressDialog() {
        // The timeout is cancelled first and even when no dialog is showing, so calling this is
        // harmless when nothing is pending.
        removeCallbacks(loginTimeOut);
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
