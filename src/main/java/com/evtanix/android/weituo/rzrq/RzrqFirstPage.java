/*
 * Runs a menu page that turns menu clicks into frame navigations, a login dialog or a logout
 * dialog, and sends and receives middleware requests tied to its own instance id. The flags
 * isRzrqMode, needRequest and needHtConfirm are set by parseRuntimeParam or initView. They are
 * cleared by onBackground, and they decide which requests request() sends. Middleware replies
 * arrive through receive(). Some reply types are handled there, and the rest go to MessageHandler,
 * which shows dialogs. The listener classes reach private state through the static accessors, and
 * onRemove undoes what initView registered.
 */
package com.evtanix.android.weituo.rzrq;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.view.base.MenuListViewWeituo;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.util.HexinUtils;

import java.util.HashMap;

import unnamed.AccountChangeListener;
import com.evtanix.app.event.action.EQAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.android.xinan.XNUserInfoManager;
import unnamed.CancelLoginListener;
import unnamed.ClearAccountPostAction;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.Component;
import unnamed.ConfirmDialogNoListener;
import unnamed.ConfirmDialogYesListener;
import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import com.evtanix.middleware.data.StuffBaseStruct;
import unnamed.DefaultPromptRequester;
import unnamed.DialogFactory;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import unnamed.FillAccountPostAction;
import unnamed.HtConfirmNoListener;
import unnamed.HtConfirmPostAction;
import unnamed.HtConfirmYesListener;
import unnamed.InstanceIdManager;
import unnamed.KeyBackManager;
import unnamed.RzrqFirstPageLoginClickListener;
import unnamed.LogoutDialogNoListener;
import unnamed.LogoutDialogYesListener;
import unnamed.LogoutNoListener;
import unnamed.LogoutYesListener;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.util.config.SPConfig;
import unnamed.ReloginPostAction;
import com.evtanix.android.ui.NetWorkClinet;
import unnamed.RetMsgDismissListener;
import com.evtanix.app.RuntimeDataManager;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.app.AppEntryHolder;
import com.evtanix.app.EQAppFrame;
import unnamed.ThemeChangeListener;
import unnamed.TitleBarViewFactory;
import unnamed.TitleOutClickListener;

/**
 * Implements several host interfaces, so the same object is the view, the middleware client, the
 * menu click target, the checkbox listener and the back key listener.
 */
public class RzrqFirstPage extends LinearLayout implements CompoundButton.OnCheckedChangeListener, ThemeChangeListener, Component, ComponentContainer, NetWorkClinet, MenuListViewWeituo.MenuItemClickListener, KeyBackManager.KeyBackListener {
    private CheckBox rememberCheckBox;
    private String savedAccount;
    private MessageHandler handler;
    /**
     * Set by parseRuntimeParam when the value is "xyyyb", or by initView when both login states
     * are true. It captures key events, adds the left title view and makes the bottom visible.
     */
    private boolean isRzrqMode;
    /**
     * Only parseRuntimeParam sets this. initView and onBackground clear it, and request() sends
     * page 20042 only while it is set.
     */
    private boolean needHtConfirm;
    /**
     * Gates the page 2020 request in request(). Cleared in onBackground.
     */
    private boolean needRequest;
    protected MenuListViewWeituo menuList;
    /**
     * Defaults to true and follows the dialog checkbox. On reply 3101 it decides whether the saved
     * account is stored or removed.
     */
    private boolean rememberAccount = true;
    private Dialog dialog;
    /**
     * Holds pairs keyed "marketname"+i and "marketdeicde"+i. Entries build up across replies, and
     * a later reply with the same index overwrites that pair.
     */
    private HashMap<String, String> marketMap = new HashMap();
    private boolean loginAfterRzrq = false;
    /**
     * Stored in onItemClick just before the login dialog opens, so the dialog's listener can read
     * it back through getPendingClickId.
     */
    private int pendingClickId = 0;
    /**
     * Once true, it stops both the table scan in receive and the two extra requests in request().
     */
    boolean hasExpiringData = false;
    /**
     * Filled from the next action of the runtime jump action, then run and cleared in
     * onForeground.
     */
    private EQAction pendingAction;
    private NetWorkClinet promptRequester = new DefaultPromptRequester(this);

    // Accessors used by the page's listener classes.
    public static int getPendingClickId(RzrqFirstPage page) {
        return page.pendingClickId;
    }

    /**
     * Returns the dialog it stored so that a listener can assign and use it in one expression.
     */
    public static Dialog setDialog(RzrqFirstPage page, Dialog dialog) {
        page.dialog = dialog;
        return dialog;
    }

    public static String setSavedAccount(RzrqFirstPage page, String account) {
        page.savedAccount = account;
        return account;
    }

    /**
     * Exposes the private two-button dialog to the listener classes.
     */
    public static void showDialog(RzrqFirstPage page, String title, String message) {
        page.showDialog(title, message);
    }

    /**
     * Gives listeners the same id that request() uses, or -1 when the id queue is full.
     */
    public static int getInstanceId(RzrqFirstPage page) {
        return page.getInstanceId();
    }

    public static Dialog getDialog(RzrqFirstPage page) {
        return page.dialog;
    }

    /**
     * Created in initView with the no-argument Handler constructor, so it binds to the looper of
     * the thread that runs initView. It is how receive() hands work to that thread.
     */
    class MessageHandler extends Handler {

        private MessageHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            // what 1 comes from onItemClick, 2 from text replies in receive, and 3 from control
            // replies in receive.
            switch (msg.what) {
                case 1:
                    showLoginDialog();
                    return;
                case 2:
                    // A null, non-string or empty message shows nothing.
                    if (msg.obj != null && (msg.obj instanceof String) && !msg.obj.equals("")) {
                        showRetMsgDialog(0, (String) msg.obj);
                        return;
                    }
                    return;
                case 3:
                    if (msg.obj != null) {
                        handleConfirmMessage((StuffCtrlStruct) msg.obj);
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    }

    @Override
    public void onPageFinishInflate() {
        initView();
    }

    @Override
    public void onActivity() {
    }

    @Override
    public void lock() {
    }

    @Override
    public void unlock() {
    }

    @Override
    public void parseRuntimeParam(EQParam data) {
        if (data != null) {
            if (data.getValueType() == 0 && data.getValue().equals("xyyyb")) {
                this.isRzrqMode = true;
                this.needRequest = true;
                this.needHtConfirm = true;
                if (MiddlewareProxy.getFunctionManager().getValue("is_rzrq_prompt_information", 0) == 10000) {
                    this.promptRequester.request();
                }
            }
            // Matches only a value equal to Integer 2000. It turns on needRequest alone and leaves
            // isRzrqMode as it was.
            if (data.getValueType() == 0 && data.getValue().equals(Integer.valueOf(2000))) {
                this.needRequest = true;
            }
            RuntimeDataManager runtimeDataManager = MiddlewareProxy.getmRuntimeDataManager();
            // The next action of the jump action is not run here. It waits in pendingAction until
            // onForeground.
            if (runtimeDataManager != null && runtimeDataManager.getWeiTuoJumpPageAction() != null) {
                EQAction customAction = runtimeDataManager.getWeiTuoJumpPageAction();
                if (customAction != null) {
                    this.pendingAction = customAction.getNextAction();
                }
            }
        }
    }

    private void initView() {
        this.menuList = (MenuListViewWeituo) findViewById(2131562670);
        // Routes menu clicks to onItemClick.
        this.menuList.setIMenuOnItemClick(this);
        this.handler = new MessageHandler();
        if (MiddlewareProxy.getFunctionManager().getValue("normal_account_login_after_rzrq", 0) == 10000) {
            this.loginAfterRzrq = true;
        }
        RuntimeDataManager runtimeDataManager = MiddlewareProxy.getmRuntimeDataManager();
        // Restores the mode for an already logged-in session. needHtConfirm is then forced false,
        // so request() skips page 20042 until parseRuntimeParam sets it.
        if (runtimeDataManager.isLoginState() && runtimeDataManager.isRzrqXYLoginState()) {
            this.isRzrqMode = true;
            this.needRequest = true;
        }
        this.needHtConfirm = false;
        ThemeManager.addThemeChangeListener(this);
    }

    public RzrqFirstPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (this.isRzrqMode) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                showLogoutDialog();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Sends the logout request and reads the XY login state. It then clears the normal login state
     * and user info, and navigates to frame 2602, adding param 2021 when the XY state was set.
     * Last, it resets the bind helper and tells every account listener with a fixed script string.
     */
    public void logout() {
        requestLogout();
        EQAppFrame functionModule = AppEntryHolder.getEQAppFrame();
        boolean isCustomer = false;
        if (!(functionModule == null || functionModule.getRuntimeDataManager() == null)) {
            isCustomer = functionModule.getRuntimeDataManager().isRzrqXYLoginState();
        }
        EQGotoFrameAction request = new EQGotoFrameAction(0, 2602);
        if (isCustomer) {
            request.setParam(new EQGotoParam(0, Integer.valueOf(2021)));
        }
        RuntimeDataManager runtimeDataManager = AppEntryHolder.getEQAppFrame().getRuntimeDataManager();
        runtimeDataManager.setPTWeiTuoLoginState(false);
        XNUserInfoManager.getInstance().clearUserInfo();
        MiddlewareProxy.executorAction(request);
        runtimeDataManager.getBindAccountHelper().reset();
        if (runtimeDataManager.getAccountChangeListeners() != null) {
            for (AccountChangeListener listener : runtimeDataManager.getAccountChangeListeners()) {
                listener.notifyAccountChanged("javascript:loginAjaxOut()", true);
            }
        }
    }

    private void requestLogout() {
        MiddlewareProxy.request(2602, 20307, 10000, 1310720, "");
    }

    public void showLogoutDialog() {
        Resources resource = getResources();
        // Uses the Yes and No listener classes that hold this page. The title comes from a string
        // resource.
        new AlertDialog.Builder(getContext()).setTitle(resource.getString(2131165241)).setMessage("\u786e\u5b9a\u9000\u51fa\u59d4\u6258\uff1f").setPositiveButton("\u662f", new LogoutDialogYesListener(this)).setNegativeButton("\u5426", new LogoutDialogNoListener(this)).create().show();
    }

    /**
     * Always reports 0.
     */
    public int OnNotifyProcess(String s) {
        return 0;
    }

    @Override
    public void request() {
        if (this.needRequest) {
            MiddlewareProxy.request(2647, 2020, getInstanceId(), "");
        }
        if (MiddlewareProxy.getFunctionManager().getValue("is_guojin", 0) == 10000 && !this.hasExpiringData) {
            requestGuojinStatus();
            requestGuojinDetail();
        }
        int isNeedHtConfirm = MiddlewareProxy.getFunctionManager().getValue("rzrq_login_need_ht_comfirm", 0);
        if (this.needHtConfirm && isNeedHtConfirm == 10000) {
            MiddlewareProxy.request(2647, 20042, getInstanceId(), "");
        }
        if (MiddlewareProxy.getFunctionManager().getValue("is_request_xyt_dzht", 0) == 10000) {
            MiddlewareProxy.request(2647, 20478, getInstanceId(), "");
        }
    }

    private void requestGuojinStatus() {
        // The body is newline-separated key=value lines ending with an empty ctrlvalue_0.
        // requestGuojinDetail builds the same body and differs only in page id 1975 instead of
        // 1978.
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("reqctrl=5113").append("\n");
        stringBuffer.append("ctrlcount=3").append("\n");
        stringBuffer.append("ctrlid_0=36633").append("\n");
        stringBuffer.append("ctrlvalue_0=" + "");
        MiddlewareProxy.request(2647, 1978, getInstanceId(), stringBuffer.toString());
    }

    private void requestGuojinDetail() {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("reqctrl=5113").append("\n");
        stringBuffer.append("ctrlcount=3").append("\n");
        stringBuffer.append("ctrlid_0=36633").append("\n");
        stringBuffer.append("ctrlvalue_0=" + "");
        MiddlewareProxy.request(2647, 1975, getInstanceId(), stringBuffer.toString());
    }

    private int getInstanceId() {
        // On QueueFullException the trace is printed and -1 is returned, so callers still send
        // their request with -1.
        int instanceId = -1;
        try {
            return InstanceIdManager.allocateInstanceId(this);
        } catch (QueueFullException qfe) {
            qfe.printStackTrace();
            return instanceId;
        }
    }

    @Override
    public void onBackground() {
        // Clearing both flags stops later request() calls from sending 2020 or 20042 until
        // parseRuntimeParam sets them again.
        this.needRequest = false;
        this.needHtConfirm = false;
    }

    @Override
    public void onForeground() {
        // Runs the stored action once and then drops it, so a second foreground does not repeat
        // it.
        if (this.pendingAction != null) {
            MiddlewareProxy.executorAction(this.pendingAction);
            this.pendingAction = null;
        }
    }

    @Override
    public void onRemove() {
        // Releases what this page took: its instance id and the theme listener added in initView.
        InstanceIdManager.releaseInstanceId(this);
        ThemeManager.removeThemeChangeListener(this);
    }

    @Override
    public void receive(StuffBaseStruct data) {
        if (data != null) {
            if (data instanceof StuffTextStruct) {
                StuffTextStruct errorResponse = (StuffTextStruct) data;
                int errorCode = errorResponse.getId();
                String errorMsg = errorResponse.getContent();
                Message msg;
                if (errorCode == 3101) {
                    // Reply 3101 marks the normal login as done. It stores or removes the account
                    // according to the checkbox, then posts ReloginPostAction to this view's
                    // queue.
                    AppEntryHolder.getEQAppFrame().getRuntimeDataManager().setPTWeiTuoLoginState(true);
                    if (this.rememberAccount) {
                        // savedAccount is filled through setSavedAccount. While it is null,
                        // nothing is stored and the old value is left in place.
                        if (this.savedAccount != null) {
                            SPConfig.saveStringSPValue(getContext(), "_sp_save_wt_login_account", "rzrq_relogin_account", this.savedAccount);
                        }
                    } else {
                        SPConfig.removeSPValue(getContext(), "_sp_save_wt_login_account", "rzrq_relogin_account");
                    }
                    post(new ReloginPostAction(this));
                } else if (errorCode == 3057) {
                    // Market entries are separated by ';', name and code by "1#".
                    if (!(errorMsg == null || "".equals(errorMsg))) {
                        // Example: "A1#01;B1#02" gives marketname0=A, marketdeicde0=01,
                        // marketname1=B, marketdeicde1=02. A piece that does not split into
                        // exactly two parts is skipped, but its index is still used up.
                        String[] marketStrings = errorMsg.split(";");
                        for (int i = 0; i < marketStrings.length; i++) {
                            String[] singleStrings = marketStrings[i].split("1#");
                            if (singleStrings.length == 2) {
                                this.marketMap.put("marketname" + i, singleStrings[0]);
                                this.marketMap.put("marketdeicde" + i, singleStrings[1]);
                            }
                        }
                        // split returns at least one element for non-empty text, so the map is
                        // published after any non-empty reply, even one with no valid pairs.
                        if (marketStrings.length > 0) {
                            AppEntryHolder.getEQAppFrame().getRuntimeDataManager().setMarketDec(this.marketMap);
                        }
                    }
                } else {
                    // Any other id goes to the handler as what 2 and shows a message dialog if the
                    // content is non-empty.
                    msg = new Message();
                    msg.what = 2;
                    msg.obj = errorResponse.getContent();
                    this.handler.sendMessage(msg);
                }
            } else if (data instanceof StuffTableStruct) {
                if (!(this.hasExpiringData)) {
                    // Reads column 3668 as longs. The scan stops at the first null or empty cell,
                    // or at the first value whose day count from getBetweenDaysWithFuture is 15 or
                    // less. Example: counts 30 then 12 stop on the second cell and post
                    // HtConfirmPostAction once.
                    String[] resId = ((StuffTableStruct) data).getData(3668);
                    if (resId != null) {
                        int i2 = 0;
                        while (i2 < resId.length && resId[i2] != null && !"".equals(resId[i2])) {
                            if (HexinUtils.getBetweenDaysWithFuture(Long.parseLong(resId[i2])) <= 15) {
                                this.hasExpiringData = true;
                                break;
                            }
                            i2++;
                        }
                        if (this.hasExpiringData) {
                            post(new HtConfirmPostAction(this));
                        }
                        return;
                    }
                    return;
                }
                return;
            } else if (data instanceof StuffCtrlStruct) {
                // Control replies are passed on whole. handleConfirmMessage inspects them on the
                // handler's thread.
                Message msg2 = new Message();
                msg2.what = 3;
                msg2.obj = data;
                this.handler.sendMessage(msg2);
            }
        }
    }

    public RzrqFirstPage(Context context) {
        super(context);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (isChecked) {
            this.rememberAccount = true;
        } else {
            this.rememberAccount = false;
        }

        // Persists the checkbox state so that the next login dialog opens with the same tick.
        SPConfig.saveBooleanSPValue(this.getContext(), "sp_dbphz_wt_login_dialog_is_checked", "wt_login_account", this.rememberAccount);
    }

    @Override
    public boolean onItemClick(MenuListViewWeituo.MenuItemData menuItem) {
        // Example: 2669 becomes frame 2670 with param (5, 2671), and 2665 becomes frame 2671 with
        // param (60, 1). An id that matches no branch leaves request null and returns false.
        int clickId = menuItem.type;
        EQGotoFrameAction request = null;
        // 2659, 2660 and 2661 build no navigation here. They only return true when the login
        // dialog is needed, and false otherwise.
        if (clickId != 2659 && clickId != 2660 && clickId != 2661) {
            if (clickId == 2668 || clickId == 2669 || clickId == 2671 || clickId == 2672) {
                request = new EQGotoFrameAction(0, 2670);
                EQGotoParam ap = null;
                if (clickId == 2668) {
                    ap = new EQGotoParam(5, 2670);
                } else if (clickId == 2669) {
                    ap = new EQGotoParam(5, 2671);
                } else if (clickId == 2671) {
                    ap = new EQGotoParam(5, 2672);
                } else if (clickId == 2672) {
                    ap = new EQGotoParam(5, 2673);
                }
                request.setParam(ap);
            } else if (clickId == 2670 || clickId == 2674) {
                request = new EQGotoFrameAction(0, clickId);
                if (clickId == 2674) {
                    request.setParam(new EQGotoParam(60, Integer.valueOf(1)));
                }
                // Both 2670 and 2674 set navigation frame 2655. Only 2674 adds the (60, 1) param.
                request.setPageNaviFrameId(2655);
            } else if (clickId == 2665) {
                request = new EQGotoFrameAction(0, 2671);
                request.setParam(new EQGotoParam(60, Integer.valueOf(1)));
            } else if (clickId == 2686) {
                request = new EQGotoFrameAction(0, clickId);
                request.setParam(new EQGotoParam(5, Integer.valueOf(2686)));
                request.setPageNaviFrameId(2686);
            } else if (clickId == 65001) {
                // Same dialog as showLogoutDialog, but it uses the LogoutYes and LogoutNo listener
                // classes.
                new AlertDialog.Builder(getContext()).setTitle(getResources().getString(2131165241)).setMessage("\u786e\u5b9a\u9000\u51fa\u59d4\u6258\uff1f").setPositiveButton("\u662f", new LogoutYesListener(this)).setNegativeButton("\u5426", new LogoutNoListener(this)).create().show();
                return true;
            }
        } else {
            // Ask for a normal account login first when it is required and missing.
            RuntimeDataManager runtimeDataManager = AppEntryHolder.getEQAppFrame().getRuntimeDataManager();
            // All three must hold: logged in, "normal_account_login_after_rzrq" on, and no normal
            // login yet. The click id is kept for use after the login completes.
            if (runtimeDataManager.isLoginState() && this.loginAfterRzrq && !runtimeDataManager.isPTWeiTuoLoginState()) {
                this.pendingClickId = clickId;
                this.handler.sendEmptyMessage(1);
                return true;
            }
        }
        if (request != null) {
            MiddlewareProxy.executorAction(request);
            return true;
        }
        return false;
    }

    private void showLoginDialog() {
        // The dialog goes into the field so that CancelLoginListener and other listeners can reach
        // it through getDialog.
        HexinUtils.setInputMethod(true);
        View view = LayoutInflater.from(getContext()).inflate(2130903232, null, false);
        dialog = DialogFactory.createTwoButtonViewDialogEx(getContext(), "\u666e\u901a\u5e10\u53f7\u767b\u5f55", view, "\u53d6\u6d88", "\u786e\u5b9a", false);
        rememberCheckBox = (CheckBox) view.findViewById(2131559350);
        rememberCheckBox.setOnCheckedChangeListener(this);
        // With no stored value the checkbox starts ticked, which matches the default of
        // rememberAccount.
        boolean isChecked = SPConfig.getBooleanSPValue(getContext(),
                "sp_dbphz_wt_login_dialog_is_checked","wt_login_account", true);
        rememberCheckBox.setChecked(isChecked);
        EditText etWtAccount = (EditText) view.findViewById(2131559347);
        EditText etWtPsd = (EditText) view.findViewById(2131559349);
        String savedAccount = SPConfig.getStringSPValue(getContext(),
                "_sp_save_wt_login_account", "rzrq_relogin_account");
        // The fill and clear steps are posted, so they run on this view's queue after the dialog
        // setup code.
        if ( savedAccount != null &&
                !"".equals(savedAccount)) {
            post(new FillAccountPostAction(this,
                    etWtAccount, savedAccount, etWtPsd));
        }else {
            post(new ClearAccountPostAction(this, etWtAccount));
        }
        // The buttons are looked up on the dialog, not on the inflated view. The same two ids
        // serve as confirm and cancel in every dialog here.
        Button confirmBtn = (Button) this.dialog.findViewById(2131559040);
        confirmBtn.setOnClickListener(new RzrqFirstPageLoginClickListener(this, etWtAccount, etWtPsd));
        Button cancelBtn = (Button) this.dialog.findViewById(2131559036);
        cancelBtn.setOnClickListener(new CancelLoginListener(this));
        this.dialog.show();
    }

    public void showRetMsgDialog(int type, String retMsg) {
        String resString = getResources().getString(2131165209);
        // A null retMsg is shown as an empty message.
        Dialog alertDialog = DialogFactory.createSingleButtonDialog(getContext(),
                getContext().getResources().getString(2131165241),
                retMsg == null ? "" : retMsg.toString(), resString);
        ((Button) alertDialog.findViewById(2131559040)).setOnClickListener(new RetMsgDismissListener(this, alertDialog));
        alertDialog.show();
    }

    private void showDialog(String title, String message) {
        // Confirm and cancel texts come from string resources, and each listener receives the
        // dialog so it can close it.
        Dialog alertDialog = DialogFactory.createTwoButtonDialog(getContext(), title, message, getContext().getResources().getString(2131166689), getContext().getResources().getString(2131165209));
        Button confirmBtn = (Button) alertDialog.findViewById(2131559040);
        Button cancelBtn = (Button) alertDialog.findViewById(2131559036);
        confirmBtn.setOnClickListener(new ConfirmDialogYesListener(this, alertDialog));
        cancelBtn.setOnClickListener(new ConfirmDialogNoListener(this, alertDialog));
        alertDialog.show();
    }

    private void handleConfirmMessage(StuffCtrlStruct ctrlReply) {
        // Both control values must match. Equality is tested on the literals, so a null control
        // just fails the test.
        if ("htcomfirm".equals(ctrlReply.getCtrlContent(2219)) && "1".equals(ctrlReply.getCtrlContent(2158))) {
            showHtConfirmDialog();
        }
    }

    private void showHtConfirmDialog() {
        // The buttons come from the custom content view, and the listeners receive the built
        // AlertDialog so they can close it.
        View contentView = LayoutInflater.from(getContext()).inflate(2130904225, null, false);
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setView(contentView);
        AlertDialog alertDialog = builder.create();
        Button confirmBtn = (Button) contentView.findViewById(2131559040);
        confirmBtn.setOnClickListener(new HtConfirmYesListener(this, alertDialog));
        Button cancelBtn = (Button) contentView.findViewById(2131559036);
        cancelBtn.setOnClickListener(new HtConfirmNoListener(this, alertDialog));
        alertDialog.show();
    }

    @Override
    public void notifyThemeChanged() {
        // Re-themes only the menu list.
        this.menuList.initTheme();
    }

    @Override
    public boolean onKeyDownBack(int keyCode, KeyEvent event) {
        // The RzrqFirstPageTrade subclass is excluded. Other pages consume back only while logged
        // in, and then show the logout dialog.
        if (!(this instanceof RzrqFirstPageTrade)) {
            if (MiddlewareProxy.getmRuntimeDataManager().isLoginState()) {
                showLogoutDialog();
                return true;
            }
        }
        return false;
    }

    @Override
    public TitleBarStruct getTitleStruct() {
        TitleBarStruct pageViewConfig = new TitleBarStruct();
        View headerView = null;
        // The left exit view exists only in the mode. Switch "rzrq_weituo_out_on_list" at 10000
        // keeps it but sets it GONE. The middle title is always set.
        if(isRzrqMode){
            headerView = TitleBarViewFactory.createTextView(getContext(),"\u9000\u51fa\u59d4\u6258");
        }
        if(headerView != null){
            headerView.setOnClickListener(new TitleOutClickListener(this));
            if(MiddlewareProxy.getFunctionManager().getValue("rzrq_weituo_out_on_list", 0) == 10000){
                headerView.setVisibility(View.GONE);
            }
            pageViewConfig.setLeftView(headerView);
        }

        View contentView = TitleBarViewFactory.createTextView(getContext(), getResources().getString(2131168116));
        pageViewConfig.setMiddleView(contentView);

        return pageViewConfig;
    }


    @Override
    public boolean getBottomVisiable() {
        // The bottom bar follows isRzrqMode.
        return isRzrqMode;
    }

    @Override
    public boolean onMenuItemSelected(MenuItem menuItem) {
        return false;
    }

    @Override
    public void onComponentContainerForeground() {
        // Registers this page as the back key listener. onComponentContainerBackground resets the
        // manager.
        KeyBackManager.getInstance().setListener(this);
        RuntimeDataManager rdm = AppEntryHolder.getEQAppFrame().getRuntimeDataManager();
        if (rdm.isLoginState()) {
            // A logged-in session with "weituo_login_need_bind_account" on marks the bind helper
            // as needing a bind. logout() resets that helper.
            if(MiddlewareProxy.getFunctionManager().getValue("weituo_login_need_bind_account", 0) == 10000){
                rdm.getBindAccountHelper().setNeedBind(true);
            }
        }
    }

    @Override
    public void onComponentContainerBackground() {
        KeyBackManager.getInstance().reset();
    }
    @Override
    public void onComponentContainerRemove() {

    }

}
