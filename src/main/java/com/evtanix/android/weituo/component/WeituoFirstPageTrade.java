/*
 * Drives the trading home page. On each return to the foreground it rebuilds the menu, shows or
 * hides the account sections by login state and seeds branch-index preferences once. It then
 * either replays a pending navigation or refreshes the account data. A frame id delivered through
 * parseRuntimeParam waits in pendingFrameId until the next onForeground sends it. Clicks made
 * without a stock account either jump straight to a login frame through resetValues or open a
 * one-button dialog, depending on a flag read at inflate time, and the title bar is built
 * differently for logged-in and logged-out users.
 */
package com.evtanix.android.weituo.component;

import unnamed.AccountManager;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.evtanix.android.view.TitleBar;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.HexinApplication;

import java.util.concurrent.TimeUnit;

import com.evtanix.app.event.action.EQGotoFrameAction;
import unnamed.ClearTradeDialogClickListener;
import unnamed.DialogFactory;
import unnamed.OpenTradeClickListener;
import com.evtanix.android.ui.TitleBarStruct;
import unnamed.RefreshTradeClickListener;
import unnamed.RefreshTradeRunnable;
import unnamed.RequestHelper;
import com.evtanix.app.RuntimeDataManager;
import com.evtanix.app.event.param.EQParam;
import unnamed.SafeDialog;
import com.evtanix.util.config.SPConfig;
import com.evtanix.util.HexinThreadPool;
import unnamed.TitleBarViewFactory;
import unnamed.TradeModeTabs;
import com.evtanix.android.ui.framework.AbstractUIManager;
import com.evtanix.android.weituo.yyb.WeituoAccountManager;

public class WeituoFirstPageTrade extends WeituoFirstPage
{
    /**
     * Read once in onFinishInflate; decides whether a click with no stock account goes straight to
     * resetValues or opens the dialog.
     */
    private boolean directLoginEnabled;
    /**
     * When set, onForeground refreshes the list at once and again 100 ms later, then clears the
     * flag so the second pass happens only once.
     */
    private boolean delayedRefresh;
    /**
     * Frame id taken from a type-5 runtime param; 0 means nothing is pending.
     */
    private int pendingFrameId;

    public WeituoFirstPageTrade(Context context) {
        super(context);
    }

    public WeituoFirstPageTrade(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WeituoFirstPageTrade(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // Shows the account views only while a stock account is logged in.
    private void bindClickListeners() {
        RuntimeDataManager runtime = MiddlewareProxy.getmRuntimeDataManager();
        // Runtime present, logged in and a stock account must all hold; otherwise every section is
        // set to GONE, so it takes no layout space.
        if (runtime != null && runtime.isLoginState() && AccountManager.getInstance().getNewestStockAccount() != null) {
            headerLayout.setVisibility(View.VISIBLE);
            findViewById(2131558654).setVisibility(View.VISIBLE);
            findViewById(2131564726).setVisibility(View.VISIBLE);
            findViewById(2131564732).setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.VISIBLE);
        } else {
            headerLayout.setVisibility(View.GONE);
            findViewById(2131558654).setVisibility(View.GONE);
            findViewById(2131564726).setVisibility(View.GONE);
            findViewById(2131564732).setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Only the exact value 10000 turns direct login on; the default 0 or any other value
        // leaves it off.
        if (10000 == MiddlewareProxy.getFunctionManager().getInt("weituo_first_direct_jump_to_login", 0)) {
            directLoginEnabled = true;
        } else {
            directLoginEnabled = false;
        }
    }

    @Override
    public void onForeground() {
        isForeground = true;
        // The container is emptied first so repeated foreground calls don't stack duplicate menu
        // entries.
        menuContainer.removeAllViews();
        for (int i = 0; i < menuItems.length; i++) {
            addMenuItem(menuItems[i]);
        }
        applyTheme();
        bindClickListeners();
        // Called on every foreground, but it writes only the first time because of its stored init
        // flag.
        initRequests();
        RuntimeDataManager runtime = MiddlewareProxy.getmRuntimeDataManager();
        // When logged out, nothing below runs and the page keeps whatever the visibility step
        // chose.
        if (runtime != null && runtime.isLoginState()) {
            // Priority is a pending frame id, then pendingRequest, then the call and runtime
            // handlers; the page refreshes its own data only when both handlers return false.
            if (pendingFrameId != 0) {
                EQGotoFrameAction request = RequestHelper.createRequest(0, pendingFrameId, 5, Integer.valueOf(pendingFrameId));
                request.setRuningInUIThread(false);
                // Cleared before the action is executed, so a pending frame fires exactly once.
                pendingFrameId = 0;
                MiddlewareProxy.executorAction(request);
            } else if (pendingRequest != null) {
                pendingRequest.setRuningInUIThread(false);
                MiddlewareProxy.executorAction(pendingRequest);
                pendingRequest = null;
            } else if (!handleCallState(runtime) && !handleRuntimeState(runtime)) {
                refreshAccountInfo();
                updateMultiAccountView();
                // Today's profit shows the placeholder "--" until fresh data replaces it.
                setColoredText(todayProfitView, "--");
                if (delayedRefresh) {
                    delayedRefresh = false;
                    refreshStockList();
                    Runnable task = new RefreshTradeRunnable(this);
                    HexinThreadPool pool = HexinThreadPool.getThreadPool();
                    // The follow-up refresh runs on the shared pool 100 ms later instead of inside
                    // this call.
                    pool.schedule(task, 100L, TimeUnit.MILLISECONDS);
                } else {
                    refreshStockList();
                }
                updateProfitColors();
            }
        }
    }

    /**
     * Replaces everything in the title bar's right container with one refresh icon wired to
     * RefreshTradeClickListener, but only under the same login and stock-account condition used
     * for section visibility.
     */
    private void updateProfitColors() {
        RuntimeDataManager runtime = MiddlewareProxy.getmRuntimeDataManager();
        if (runtime != null && runtime.isLoginState() && AccountManager.getInstance().getNewestStockAccount() != null) {
            AbstractUIManager ui = MiddlewareProxy.getUiManager();
            if (ui != null) {
                TitleBar titleBar = ui.getTitleBar();
                if (titleBar != null) {
                    View refreshView = TitleBarViewFactory.createIconView(HexinApplication.getInstance(), 2130838362);
                    titleBar.getmRightContainer().removeAllViews();
                    titleBar.getmRightContainer().addView(refreshView);
                    if (refreshView != null) {
                        refreshView.setOnClickListener(new RefreshTradeClickListener(this));
                    }
                }
            }
        }
    }

    @Override
    protected void showLoginRequired() {
    }

    @Override
    public void resetSession() {
        super.resetSession();
        // After the base reset, the page scrolls back to its top-left corner.
        scrollTo(0, 0);
    }

    /**
     * If the runtime reports that capital needs a reset, it requests the main page and marks
     * capital for refresh before navigating.
     */
    private void resetValues() {
        RuntimeDataManager runtime = MiddlewareProxy.getmRuntimeDataManager();
        if (runtime != null && runtime.isCapitalNeedReset()) {
            requestMainPage();
            runtime.setCapitalNeedRefresh(true);
        }
        // Runs whether or not the reset branch did: it goes to frame 4037 with a type-0 param of
        // -1.
        EQGotoFrameAction request = new EQGotoFrameAction(0, 4037);
        EQParam value = new EQParam(0, Integer.valueOf(-1));
        request.setParam(value);
        MiddlewareProxy.executorAction(request);
    }

    @Override
    public void onClick(View v) {
        RuntimeDataManager runtime = MiddlewareProxy.getmRuntimeDataManager();
        // With no runtime manager the click is dropped entirely.
        if (runtime != null) {
            if (AccountManager.getInstance().getNewestStockAccount() == null) {
                // Before asking for login, the index returned by getPTYybIndex is saved as the
                // current one.
                MiddlewareProxy.saveYybIndex(getContext(), MiddlewareProxy.getPTYybIndex(getContext()));
                if (directLoginEnabled) {
                    resetValues();
                } else {
                    SafeDialog dialog = DialogFactory.createSingleButtonDialog(getContext(), "系统信息", "请先登录普通交易帐号！", "确定");
                    // The dialog's single button gets ClearTradeDialogClickListener, which
                    // receives both this page and the dialog.
                    dialog.findViewById(2131559040).setOnClickListener(new ClearTradeDialogClickListener(this, dialog));
                    dialog.show();
                }
            } else {
                // Clicks reach the base handler only when a stock account exists.
                super.onClick(v);
            }
        }
    }

    // Copies the saved branch index to the per-account keys once.
    private void initRequests() {
        // The init flag is written before the copy. If no index was ever stored, both keys get the
        // default 0; a stored index of 3 makes both per-account keys 3.
        boolean initialized = SPConfig.getBooleanSPValue(getContext(), "weituo_login_index", "_key_wt_yyb_index_init", false);
        if (!initialized) {
            SPConfig.saveBooleanSPValue(getContext(), "weituo_login_index", "_key_wt_yyb_index_init", true);
            int index = SPConfig.getIntSPValue(getContext(), "weituo_login_index", "_key_wt_yyb_index", 0);
            SPConfig.saveIntSPValue(getContext(), "weituo_login_index", "_key_wt_pt_yyb_index", index);
            SPConfig.saveIntSPValue(getContext(), "weituo_login_index", "_key_wt_xy_yyb_index", index);
        }
    }

    @Override
    public void parseRuntimeParam(EQParam param) {
        super.parseRuntimeParam(param);
        // Only type-5 params are kept, and their value must be an Integer or the cast throws.
        if (param.getValueType() == 5) {
            pendingFrameId = (Integer) param.getValue();
        }
    }

    @Override
    public TitleBarStruct getTitleStruct() {
        TitleBarStruct titleView;
        Context context;
        String label;
        View view;
        HexinApplication app = HexinApplication.getInstance();
        // Logged-in users get a custom right button and a middle title; others get the tab view
        // built for index 3.
        if (app.isLoggedIn()) {
            titleView = new TitleBarStruct();
            context = getContext();
            label = getResources().getString(2131168909);
            titleView.setRightView(TitleBarViewFactory.createTitleView(context, label, 1, new OpenTradeClickListener(this)));
            // The middle title is a resource string followed by the fixed suffix 委托交易.
            view = TitleBarViewFactory.createTextView(getContext(), getResources().getString(2131165207) + "委托交易");
            if (HexinApplication.getInstance().isLoggedIn()) {
                titleView.setTitleBarLeftVisible(false);
            }
            titleView.setMiddleView(view);
        } else {
            titleView = TradeModeTabs.getInstance().createSimpleTabView(3);
        }
        return titleView;
    }

    // Accessor for the page's login-prompt listener in package unnamed
    public static void invokeRequestAccountLogin(WeituoFirstPageTrade trade) {
        trade.resetValues();
    }
}
