/*
 * Routes menu taps to frame actions, manages an extra login step with a remembered-account dialog,
 * and reacts to server replies. onItemClick takes one of three paths: it waits for the runtime
 * login by remembering the item and sending a default query, diverts some items to a login dialog,
 * or builds and executes an action. receive sets the login state and replays the remembered item,
 * stores market names, and checks table dates within 15 days. It passes error text and control
 * replies to MessageHandler for dialogs. request sends only the queries that queryEnabled,
 * recentlyChecked, htConfirmPending and feature values allow.
 */
package com.evtanix.android.component.huafu;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.evtanix.android.view.base.MenuListViewWeituo;
import com.evtanix.android.weituo.component.ListParentPage;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.util.HexinUtils;

import java.util.HashMap;

import unnamed.TextFocusTask;
import unnamed.FocusUncheckTask;
import unnamed.LoginDialogConfirmListener;
import unnamed.WeituoXYLogoutNoClickListener;
import unnamed.LogoutClickListener;
import unnamed.RefreshRequestTask;
import unnamed.ShowDialogTask;
import com.evtanix.android.ui.TitleBarStruct;
import unnamed.DialogFactory;
import com.evtanix.app.AppEntryHolder;
import com.evtanix.app.RuntimeDataManager;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.util.config.SPConfig;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;

public class WeituoXYFirstPage extends ListParentPage {

    /**
     * Code of the item that opened the login dialog. It is set in onItemClick and read only
     * through getPendingItemId.
     */
    private int pendingItemId = 0;// 等待处理的菜单id
    /**
     * Tap made before the runtime login finished. Reply 3044 replays it, and onItemClick clears it
     * after executing. While it is non-null, onItemClick treats the call as a replay.
     */
    private MenuListViewWeituo.MenuItemData pendingItem2;
    /**
     * Sent unchanged with request 2602/1989 by sendDefaultQuery.
     */
    private String defaultRequestParams = "reqctrl=2020\nctrlcount=1\nctrlid_0=2916\nctrlvalue_0=1";// 请求参数串

    private View loginView;// 重新登录视图
    /**
     * A no-argument Handler binds to the Looper of the thread that creates it in logoutRuntime.
     * receive and onItemClick use it, so they need onFinishInflate to have run.
     */
    private MessageHandler messageHandler;// 用于处理需要在界面线程中执行的逻辑
    private boolean rzrqLoginAfter = false;// 是否开启融资融券后重新登录功能
    /**
     * Set once a table reply has a date within 15 days. After that, table replies are ignored and
     * request skips the two Guojin requests.
     */
    private boolean recentlyChecked = false;
    /**
     * Filled by 3057 replies and never cleared here, so keys from an earlier, longer list remain.
     */
    private HashMap<String, String> marketMap = new HashMap<String, String>();
    private boolean queryEnabled;
    private Dialog loginDialog;
    /**
     * Set with queryEnabled by the xyyyb parameter and reset only in logoutRuntime.
     */
    private boolean htConfirmPending; // 是否需要请求合约确认

    public WeituoXYFirstPage(Context context) {
        super(context);
    }

    public WeituoXYFirstPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // frameId must be set before requestWithItem uses it, and logoutRuntime then creates
        // messageHandler.
        this.frameId = 2647;
        logoutRuntime();
    }

    /**
     * queryEnabled starts true only when both the XY login state and the login state are set.
     * rzrqLoginAfter follows the feature value.
     */
    private void logoutRuntime() {
        messageHandler = new MessageHandler();
        if (MiddlewareProxy.getFunctionManager().getFunctionValue("normal_account_login_after_rzrq",
                0) == 10000) {
            rzrqLoginAfter = true;
        }
        RuntimeDataManager manager = MiddlewareProxy.getmRuntimeDataManager();
        if (manager.isRzrqXYLoginState() && manager.isLoginState()) {
            queryEnabled = true;
        }
        htConfirmPending = false;
    }

    /**
     * 重新登录，弹出登录框
     */
    private void showLogoutConfirm() {
        // checkBox is the inherited field, with this page registered as its change listener.
        loginView = LayoutInflater.from(getContext()).inflate(2130903232,
                null);
        checkBox = (CheckBox) loginView.findViewById(2131559350);
        checkBox.setOnCheckedChangeListener(this);
        EditText accountView = (EditText) loginView.findViewById(2131559347);
        EditText passwordView = (EditText) loginView.findViewById(2131559349);
        // 处理已记住账号显示
        String cacheAccount = SPConfig.getStringSPValue(getContext(),
                "_sp_save_wt_login_account", "rzrq_relogin_account");
        // Focus setup is posted rather than done here. With a saved account, TextFocusTask fills
        // it and gets the password field; otherwise FocusUncheckTask gets only the account field.
        if (cacheAccount == null || "".equals(cacheAccount)) {
            post(new FocusUncheckTask(this, accountView));
        } else {
            post(new TextFocusTask(this, accountView, cacheAccount, passwordView));
        }

        // The dialog is kept so getLoginDialog can return it, and the confirm listener gets both
        // edit fields.
        loginDialog = DialogFactory.createButtonListenerDialog(getContext(), "普通帐号登录",
                loginView, "确定", new LoginDialogConfirmListener(this, accountView, passwordView));
        loginDialog.show();
    }

    /**
     * 发送默认请求
     */
    private void sendDefaultQuery() {
        MiddlewareProxy.request(2602, 1989, getInstanceid(), defaultRequestParams);
    }

    /**
     * Grid taps take the list-tap path.
     */
    @Override
    public boolean onGridViewItemClick(MenuListViewWeituo.MenuItemData menuItemData) {
        return onItemClick(menuItemData);
    }

    @Override
    public boolean onItemClick(MenuListViewWeituo.MenuItemData menuItemData) {
        // A true result from the inherited requestWithItem means the tap is already handled.
        if (requestWithItem(frameId, menuItemData)) {
            // 如果已触发申请
            return true;
        }
        // 运行数据还没加载完毕,记录下点击的菜单
        if (!isRuntimeSecondaryLoggedIn()) {
            // Reply 3044 in receive replays this remembered item once the default query is
            // answered.
            pendingItem2 = menuItemData;
            sendDefaultQuery();
            return true;
        }
        int code = menuItemData.type;
        EQGotoFrameAction ar = null;
        EQGotoParam p = null;
        if (code == 2659 || code == 2660 ||
                code == 2661) {
            RuntimeDataManager runtimeData = AppEntryHolder.getEQAppFrame().getRuntimeDataManager();
            // Codes 2659–2661 go to the login dialog only when three things hold: the XY login
            // state is set, the feature is on, and rzrq login is not yet set. Message 1 has
            // MessageHandler show the dialog.
            if (runtimeData.isRzrqXYLoginState() && rzrqLoginAfter){ // 融资融券后登录且开关打开
                if (!runtimeData.isRzrqLoginState()){ // 未确认合约
                    pendingItemId = code; // 记录触发项
                    messageHandler.sendEmptyMessage(1); // 在界面线程弹出登录框
                    return true;
                }
            }
        }
        // Known codes are mapped before the generic fallback. For example, 2669 targets 2670 with
        // type-5 parameter 2671, and 2674 targets itself under navigation frame 2655 with
        // parameter 60/1.
        if (code == 2665) {
            ar = new EQGotoFrameAction(0, 2671);
            ar.setParam(new EQGotoParam(60, 1));
        } else if (code == 2668 || code == 2669 ||
                code == 2671 || code == 2672) {
            ar = new EQGotoFrameAction(0,
                    2670);
            p = null;
            if (code == 2668) {
                p = new EQGotoParam(5, 2670);
            } else if (code == 2669) {
                p = new EQGotoParam(5, 2671);
            } else if (code == 2671) {
                p = new EQGotoParam(5, 2672);
            } else if (code == 2672) {
                p = new EQGotoParam(5, 2673);
            }
            ar.setParam(p);
        } else if (code == 2670 || code == 2674) {
            ar = new EQGotoFrameAction(0, code);
            if (code == 2674) {
                ar.setParam(new EQGotoParam(60, 1));
            }
            ar.setPageNaviFrameId(2655);
        } else if (code == 2686) {
            ar = new EQGotoFrameAction(0, code);
            ar.setParam(new EQGotoParam(5, 2686));
            ar.setPageNaviFrameId(2686);
        } else if (code == 65001){
            // 65001 only shows the exit confirmation and returns before any action runs.
            new AlertDialog.Builder(getContext())
            .setTitle(getResources().getString(2131165241))
            .setMessage("确定退出委托？")
            .setPositiveButton("是",  new LogoutClickListener(this))
            .setNegativeButton("否", new WeituoXYLogoutNoClickListener(this))
            .create()
            .show();
            return true;
        }
        // Unmapped codes target menuItemData.type and carry the whole item as a type-5 parameter.
        // A code other than -1 becomes the navigation frame and marks the parameter setUsedForAll.
        if (ar == null) {
            ar = new EQGotoFrameAction(0, menuItemData.type);
            p = new EQGotoParam(5, menuItemData);
            ar.setParam(p);
            if (menuItemData.code != -1) {
                ar.setPageNaviFrameId(menuItemData.code);
                p.setUsedForAll();
            }
        }
        // A replay from receive is flagged not to run in the UI thread.
        if (pendingItem2 != null) {
            ar.setRuningInUIThread(false);
        }
        MiddlewareProxy.executorAction(ar);

        pendingItem2 = null;
        return true;
    }

    @Override
    public boolean getBottomVisiable() {
        return true;
    }

    @Override
    public TitleBarStruct getTitleStruct() {
        return createTitleStruct(null, false);
    }

    /**
     * Type 0 with the string xyyyb enables queries and the contract check; an Integer 2000 enables
     * queries only. Type 65 consumes the login-param flag and stores the item in the inherited
     * pendingItem, not pendingItem2.
     */
    @Override
    public void parseRuntimeParam(EQParam data) {
        if (data == null) {
            return;
        }
        if (data.getValueType() == 0) {
            if (data.getValue() instanceof String && "xyyyb".equals((String) data.getValue())) {
                queryEnabled = true;
                htConfirmPending = true;
            } else if (data.getValue() instanceof Integer
                    && 2000 == ((Integer) data.getValue()).intValue()) {
                queryEnabled = true;
            }
        } else if (MiddlewareProxy.isWeituoLoginParam() && data.getValueType() == 65) {
            MiddlewareProxy.setIsWeituoLoginParam(false);
            pendingItem = (MenuListViewWeituo.MenuItemData) data.getValue();
        }
    }

    @Override
    public void receive(StuffBaseStruct message) {
        if (message == null) {
            return;
        }
        if (message instanceof StuffTextStruct) { // 错误返回
            StuffTextStruct er = (StuffTextStruct) message;
            int code = er.getId();
            String resultMsg = er.getContent();
            // checked and title are inherited fields. A checked box with a null title saves
            // nothing, and an unchecked box removes any saved account.
            if (code == 3101) {
                AppEntryHolder.getEQAppFrame().getRuntimeDataManager().setRzrqLoginState(true);
                // 选中记住账号
                if (checked) {
                    if (null != title) {
                        SPConfig.saveStringSPValue(getContext(),
                                "_sp_save_wt_login_account", "rzrq_relogin_account", title);
                    }
                } else {
                    SPConfig.removeSPValue(getContext(),
                            "_sp_save_wt_login_account", "rzrq_relogin_account");
                }
                post(new RefreshRequestTask(this));
            } else if (code == 3057) { // 解析多市场信息
                if (resultMsg != null && !"".equals(resultMsg)) {
                    // Entries are split on ";" and then on "1#". For example, "A1#x;B1#y" stores
                    // marketname0=A, marketdeicde0=x, marketname1=B and marketdeicde1=y. An entry
                    // without exactly two parts leaves a gap in the indices, and setMarketDec
                    // still runs.
                    String[] markets = resultMsg.split(";");
                    String[] temp;
                    for (int i = 0; i < markets.length; i++) {
                        temp = markets[i].split("1#");
                        if (temp.length == 2) {
                            marketMap.put("marketname" + i, temp[0]);
                            marketMap.put("marketdeicde" + i, temp[1]);
                        }
                    }
                    if (markets.length > 0) {
                        AppEntryHolder.getEQAppFrame().getRuntimeDataManager()
                                .setMarketDec(marketMap);
                    }
                }
            } else if (code == 3044) {
                // request runs at once, now with queryEnabled true, before the remembered tap is
                // replayed.
                AppEntryHolder.getEQAppFrame().getRuntimeDataManager().setRzrqLoginState(true);
                queryEnabled = true;
                request();
                if (pendingItem2 != null) {
                    onItemClick(pendingItem2);
                }
            } else {
                // Any other ID goes to messageHandler as message 2, which shows the content in a
                // confirm dialog when it is a String.
                Message msg = new Message();
                msg.what = 2; // 弹出错误提示
                msg.obj = er.getContent();
                messageHandler.sendMessage(msg);
            }
        } else if (message instanceof StuffTableStruct) { // stuff返回
            // 获取近期合约
            if (recentlyChecked) { // 已检查过
                return;
            }
            StuffTableStruct stuffTable = (StuffTableStruct) message;
            // A null array ends processing. A null or empty entry returns before the flag can be
            // set, so later entries are never checked.
            String[] dates = (String[]) stuffTable.getExtData(3668);
            if (dates == null) {
                return;
            }
            for (int i = 0; i < dates.length; i++) {
                if (dates[i] == null || "".equals(dates[i])) {
                    return;
                }
                long dateTime = Long.parseLong(dates[i]);
                // The first date with 15 or fewer days by getBetweenDaysWithFuture sets the flag
                // and stops the scan. A non-numeric entry makes parseLong throw.
                if (HexinUtils.getBetweenDaysWithFuture(dateTime) <= 15) {
                    recentlyChecked = true;
                    break;
                }
            }
            if (recentlyChecked) {
                post(new ShowDialogTask(this));
            }
        } else if (message instanceof StuffCtrlStruct) {
            // handleHtConfirm and its dialog run on messageHandler's thread.
            Message msg = new Message();
            msg.what = 3; 
            msg.obj = message;
            messageHandler.sendMessage(msg);
        }
    }

    /**
     * Each request is decided independently, so any combination of the three blocks can fire in
     * one call.
     */
    @Override
    public void request() {
        if (queryEnabled) {
            MiddlewareProxy.request(2647, 2020, getInstanceid(), "");
        }
        if (MiddlewareProxy.getFunctionManager().getFunctionValue(
                "is_guojin", 0) == 10000) {
            if (!recentlyChecked) {
                requestGuojinInfo();
                requestGuojinDetail();
            }
        }
        
        int funcVal = MiddlewareProxy.getFunctionManager().getFunctionValue("rzrq_login_need_ht_comfirm", 0);
        if (htConfirmPending && funcVal == 10000){
            MiddlewareProxy.request(2647, 20042, getInstanceid(), "");
        }
    }

    /**
     * 请求近期合约信息
     */
    private void requestGuojinInfo() {
        // requestGuojinInfo and requestGuojinDetail send the same parameter string and differ only
        // in request ID, 1978 versus 1975.
        StringBuffer param = new StringBuffer();
        param.append("reqctrl=5113\nctrlcount=3\nctrlid_0=36633\nctrlvalue_0=")
                .append("");
        MiddlewareProxy.request(2647, 1978, getInstanceid(), param.toString());
    }

    /**
     * 请求近期合约
     */
    private void requestGuojinDetail() {
        StringBuffer param = new StringBuffer();
        param.append("reqctrl=5113\nctrlcount=3\nctrlid_0=36633\nctrlvalue_0=")
                .append("");
        MiddlewareProxy.request(2647, 1975, getInstanceid(), param.toString());
    }
    
    /**
     * Only which 0 acts, executing an action that targets 3924.
     */
    @Override
    public void onConfirmResult(Object caller, int which) {
        switch (which) {
            case 0:
                EQGotoFrameAction ar = new EQGotoFrameAction(0, 3924);
                MiddlewareProxy.executorAction(ar);
                break;
            default:
                break;
        }
    }
    
    /**
     * 处理合约确认
     */
    private void handleHtConfirm(StuffCtrlStruct dataReply) {
        // The dialog appears only when control 2219 reads htcomfirm and control 2158 reads 1. Any
        // other pair, nulls included, shows nothing.
        String fs = dataReply.getCtrlContent(2219);
        String httips = dataReply.getCtrlContent(2158);
        if ("htcomfirm".equals(fs) && "1".equals(httips)) {
            showConfirmDialog(null, null, inflater.inflate(2130904225, null), null, null, null, 0,
                    false, true);
        }
    }
    
    /**
     * Runs dialog work on its Looper thread. 1 shows the login dialog, 2 shows a String error, and
     * 3 checks contract confirmation; other codes and null objects are ignored.
     */
    class MessageHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: // 弹出登录框
                    showLogoutConfirm();
                    break;
                case 2: // 弹出错误提示
                    if (msg.obj != null && msg.obj instanceof String) {
                        showConfirmDialog(null, (String) msg.obj, null, null, null, null, -1, true, true);
                    }
                    break;
                case 3: // 处理合约确认
                    if (msg.obj != null) {
                        handleHtConfirm((StuffCtrlStruct) msg.obj);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * These static accessors give holders of a page reference its login dialog and pending code.
     */
    public static Dialog getLoginDialog(WeituoXYFirstPage page) {
        return page.loginDialog;
    }

    public static int getPendingItemId(WeituoXYFirstPage page) {
        return page.pendingItemId;
    }
}
