/*
 * Hosts the holdings screen: a personal capital view above a list of held stocks, with a header
 * row and a reload button. On inflation it binds these views, links the list to the capital view
 * and the scroll view, and registers for login and home-key events; theme events are registered
 * while the container is in the foreground. onForeground either starts the 2602 action, forwards a
 * pending stock to a capital detail page, or refreshes capital and holdings, and handleBack and a
 * successful login also reload data. Listeners are removed in onRemove and
 * onComponentContainerRemove, and static accessors expose the refresh time and both data views to
 * helper classes.
 */
package com.evtanix.android.weituo.component;

import com.evtanix.plat.android.R;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.mobile.StuffTableStruct;

import unnamed.AccountHeaderView;
import unnamed.AppropriateManagerDialog;
import unnamed.ChicangRefreshCallback;
import unnamed.ChicangRefreshClickListener;
import unnamed.ChicangReloadTask;
import com.evtanix.android.weituo.yyb.BaseAccount;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.android.weituo.TransLoginInfo;
import com.evtanix.app.event.action.EQGotoPageNaviAction;
import unnamed.HomeKeyListenerManager;
import com.evtanix.android.WeituoNewUtil;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.app.event.struct.EQTechStockInfo;
import com.evtanix.app.RuntimeDataManager;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import unnamed.StockInfoManager;
import unnamed.ThemeChangeListener;
import com.evtanix.android.weituo.data.WTDataCacheManager;
import com.evtanix.android.weituo.yyb.WeituoAccountManager;
import unnamed.WeituoLoginManager;

/**
 * 持仓页面总的View
 */
public class WeiTuoChicangPage extends WeiTuoActionbarFrame implements ThemeChangeListener, WeituoLoginManager.LoginListener, HomeKeyListenerManager.HomeKeyListener {


    /**
     * 个人资产展示
     */
    private WeiTuoChichangPersonalCapitalNew personalCapital;

    /**
     * 持仓股票展示
     */
    private WeiTuoChicangStockListNew stockList;

    /**
     * Builds the title bar header with a refresh callback in getTitleStruct; its listener is
     * cleared when the container is removed.
     */
    private AccountHeaderView requestHelper = new AccountHeaderView();


    /**
     * 同步时间
     */
    private long lastRefreshTime;

    /**
     * Whether it is shown is decided once, in initViews.
     */
    private Button actionButton;

    private TransactionScrollView scrollView;
    /**
     * Header row of the holdings table, hidden and shown by hideTopView and showTopView and themed
     * in applyThemeColors.
     */
    private View topView;

    public WeiTuoChicangPage(Context context) {
        super(context);
    }

    public WeiTuoChicangPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Set by homeKeyClick and cleared in the refresh branch of onForeground; while it is set,
     * onBackground keeps the scroll position.
     */
    private boolean homeKeyPressed = false;
    /**
     * Login callbacks are posted here so that ChicangReloadTask runs on the main thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // initViews must run first because it assigns stockList, which is given the scroll view
        // below.
        initViews();
        // Removed again in onComponentContainerRemove, not in onRemove.
        WeituoLoginManager.getInstance().addLoginListener(this);
        topView = findViewById(R.id.stronghold_buy);
        scrollView = (TransactionScrollView) findViewById(R.id.strong_hold_layout);
        stockList.setmTransactionScrollView(scrollView);
    }

    @Override
    public void parseRuntimeParam(EQParam param) {
        // A stock info parameter clears the pending trans stock instead of storing it, so
        // onForeground then skips the capital detail jump.
        if (param != null && param.getValue() != null) {
            if (param.getValue() instanceof EQBasicStockInfo) {
                RuntimeDataManager runtimeDataManager = MiddlewareProxy.getmRuntimeDataManager();
                if (runtimeDataManager != null) {
                    runtimeDataManager.setTransStock(null);
                }
            }
        }
    }

    /**
     * 初始化UI
     */
    private void initViews() {
        // Registered here and removed in onRemove.
        HomeKeyListenerManager.getInstance().addListener(this);
        personalCapital = (WeiTuoChichangPersonalCapitalNew) findViewById(R.id.chichang_capital_view);
        stockList = (WeiTuoChicangStockListNew) findViewById(R.id.weituo_stock_list_ll);
        actionButton = (Button) findViewById(R.id.reload_chichang_button);
        // The reload button shows on page 4035 or when the title property is 10000; for 10000,
        // getTitleStruct also returns a plain title with no refresh callback.
        if ((MiddlewareProxy.getCurrentPageId() == 4035)
                || MiddlewareProxy.getFunctionManager().getProperty(
                "weituo_transation_page_title", 0) == 10000) {
            actionButton.setVisibility(View.VISIBLE);
        } else {
            actionButton.setVisibility(View.GONE);
        }
        actionButton.setOnClickListener(new ChicangRefreshClickListener(this));
        stockList.setZHZCConnection(personalCapital);
        RuntimeDataManager runtimeDataManager = MiddlewareProxy.getmRuntimeDataManager();
        if (runtimeDataManager != null) {
            runtimeDataManager.setPageFlag(false);
        }
        applyTheme();
    }

    /**
     * Runs from initViews and on every theme change; header row colors are handled separately by
     * applyThemeColors, which only onForeground calls.
     */
    private void applyTheme() {
        setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_white));
        personalCapital.initTheme();
        stockList.initTheme();
        actionButton.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.chicang_reload_data_button_bg));
    }

    @Override
    public void onForeground() {
        super.onForeground();
        RuntimeDataManager runtimeDataManager = MiddlewareProxy.getmRuntimeDataManager();
        // Three exclusive paths. Unloaded data triggers the uncached 2602 action and nothing else.
        // Pending stock info that names a stock jumps to capital detail. Otherwise capital and
        // holdings are refreshed here.
        if (runtimeDataManager != null && !runtimeDataManager.isLoginState()) {
            EQGotoFrameAction actionRequest = new EQGotoFrameAction(0, 2602);
            actionRequest.setRuningInUIThread(false);
            MiddlewareProxy.executorAction(actionRequest);
        } else if (runtimeDataManager != null && runtimeDataManager.getTransStock() != null
                && runtimeDataManager.getTransStock().isStockNameValiable() && runtimeDataManager.getTransStock().isStockCodeValiable()) {
            EQBasicStockInfo stockInfo = runtimeDataManager.getTransStock();
            // The trade target chooses which detail page requestCapitalDetail opens.
            requestCapitalDetail(runtimeDataManager.getTradeTarget(),
                    stockInfo.mStockCode, stockInfo.mStockName);
        } else {
            personalCapital.onForeground();
            personalCapital.requestCurrentPageData();
            stockList.onForeground();
            // Ensures exactly one stock list request, either requestByRefresh or the frame 2620
            // refresh; with no logged-in account or no cache manager, the 2620 path is taken.
            boolean refresh = true;
            BaseAccount mCurAccount = WeituoAccountManager.getInstance().getLastLoginAccount();
            if (mCurAccount != null) {
                WTDataCacheManager truthHolding = (WTDataCacheManager) mCurAccount.getDataCacheManager();
                // No capital cached for item 2 yet, or a stale one, forces a full requestByRefresh
                // (capital, then holdings); otherwise the list refreshes through frame 2620.
                if (truthHolding != null && (truthHolding.obtainCacheDataTime(2) <= 0
                        || truthHolding.isNeedRefresh(truthHolding.obtainCacheDataTime(2)))) {
                    stockList.requestByRefresh();
                    refresh = false;
                }
            }
            if (refresh) {
                stockList.requestByRefreshByFrameid(2620, true);
            }
            homeKeyPressed = false;
            // Header row colors are refreshed only on this branch.
            applyThemeColors();
        }
    }

    /**
     * Does nothing unless both name and code are non-empty. enterType 0 opens page 2682, 1 opens
     * 2604 and any other value opens 2683, each within the current page navigation, with the stock
     * passed as a type 21 parameter; StockInfoManager is reset after the action is dispatched.
     */
    private void requestCapitalDetail(int enterType, String stockCode, String stockName) {
        if (stockName != null && !"".equals(stockName)) {
            if (stockCode == null || "".equals(stockCode)) {
                return;
            }
            EQGotoFrameAction request = null;
            if (enterType == 0) {
                request = new EQGotoPageNaviAction(0, WeituoNewUtil.getPageNaviId(), 2682);
            } else if (enterType == 1) {
                request = new EQGotoPageNaviAction(0, WeituoNewUtil.getPageNaviId(), 2604);
            } else {
                request = new EQGotoPageNaviAction(0, WeituoNewUtil.getPageNaviId(), 2683);
            }
            //设置参数
            EQTechStockInfo params = new EQTechStockInfo(stockCode, stockName);
            EQGotoParam param = new EQGotoParam(21, params);
            request.setParam(param);
            MiddlewareProxy.executorAction(request);
            if (StockInfoManager.getInstance() != null) {
                StockInfoManager.getInstance().reset();
            }
        }

    }


    /**
     * Uses topView, so it needs onFinishInflate to have run; only the four header labels and the
     * four dividers are themed.
     */
    private void applyThemeColors() {
        int textColor = ThemeManager.getColor(getContext(), R.color.weituo_chicang_account_child_text_color);
        int lineColor = ThemeManager.getColor(getContext(), R.color.global_line_c3);
        topView.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.yueli_tab_color_normal));
        ((TextView) topView.findViewById(R.id.zichan_buy_id)).setTextColor(textColor);
        ((TextView) topView.findViewById(R.id.chengben_buy_id)).setTextColor(textColor);
        ((TextView) topView.findViewById(R.id.yingkui_buy_id)).setTextColor(textColor);
        ((TextView) topView.findViewById(R.id.yinglv_buy_id)).setTextColor(textColor);
        topView.findViewById(R.id.line1).setBackgroundColor(lineColor);
        topView.findViewById(R.id.line2).setBackgroundColor(lineColor);
        topView.findViewById(R.id.line3).setBackgroundColor(lineColor);
        topView.findViewById(R.id.line4).setBackgroundColor(lineColor);
    }

    @Override
    public void onBackground() {
        super.onBackground();
        stockList.onBackground();
        stockList.setonForegroundFlag(false);
        // Scrolls back to the top unless the page went to the background through the home key.
        if (!homeKeyPressed) {
            scrollView.smoothScrollTo(0, 0);
        }
    }

    @Override
    public void onRemove() {
        // Releases both data views and the home-key listener; theme and login listeners are
        // removed in onComponentContainerRemove instead.
        super.onRemove();
        stockList.onRemove();
        personalCapital.onRemove();
        HomeKeyListenerManager.getInstance().removeListener(this);
        AppropriateManagerDialog.getInstance(getContext()).close();
    }

    @Override
    public void onComponentContainerForeground() {
        super.onComponentContainerForeground();
        // Paired with the removal in onComponentContainerRemove.
        ThemeManager.addThemeChangeListener(this);
    }

    @Override
    public void onComponentContainerRemove() {
        ThemeManager.removeThemeChangeListener(this);
        requestHelper.clearListener();
        WeituoLoginManager.getInstance().removeLoginListener(this);
    }

    @Override
    public void notifyThemeChanged() {
        // A theme change refreshes the capital and list themes but not the header row colors.
        applyTheme();
    }

    @Override
    public TitleBarStruct getTitleStruct() {
        // Same property check as the reload button: 10000 gives a fixed title, and any other value
        // builds the header with ChicangRefreshCallback and the inherited stateListener.
        if (MiddlewareProxy.getFunctionManager().getProperty("weituo_transation_page_title", 0) == 10000) {
            TitleBarStruct pageViewConfig = new TitleBarStruct();
            pageViewConfig.setTitle(getContext().getResources().getString(R.string.weituo_chicang_header_title));
            return pageViewConfig;
        } else {
            requestHelper.setClickListener(new ChicangRefreshCallback(this));
            requestHelper.setLabel(null);
            return requestHelper.createViewWithCallback(getContext(), stateListener);
        }
    }

    @Override
    public void handleLoginSuccssEvent(String accountId, String userId) {
        // Account and user ids are passed to ChicangReloadTask unchanged.
        mainHandler.post(new ChicangReloadTask(this, accountId, userId));
    }

    @Override
    public void handleLoginFailEvent() {
    }

    @Override
    public boolean handleBack(java.lang.String action, java.lang.String backStr, TransLoginInfo reqInfo) {
        // Returns false when the superclass handles the back event. Otherwise it restores this
        // page's title, requests capital and holdings, records lastRefreshTime and returns true.
        boolean result = true;
        if (super.handleBack(action, backStr, reqInfo)) {
            result = false;
        } else {
            if (MiddlewareProxy.getUiManager() != null && MiddlewareProxy.getUiManager().getTitleBar() != null) {
                MiddlewareProxy.getUiManager().getTitleBar().setTitleBarStruct(getTitleStruct(), null);
            }
            if (personalCapital != null) {//请求资金
                personalCapital.requestCurrentPageData();
            }
            if (stockList != null) {//请求股份数据
                stockList.requestByRefresh();
            }
            // Read by helpers through getLastRefreshTime.
            lastRefreshTime = System.currentTimeMillis();
        }
        return result;
    }


    @Override
    public void homeKeyClick() {
        homeKeyPressed = true;
    }

    @Override
    public void hideTopView() {
        if (topView != null) {
            // INVISIBLE keeps the row's space in the layout, so the content below does not shift.
            topView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void showTopView() {
        if (topView != null) {
            topView.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Contract for a capital summary view: report whether capital info is present, take six
     * display strings in the listed order, parse a capital table reply and set the sync time text.
     */
    public static interface ChicangCallback {
        boolean isHaveZCXX();

        void setZCXX(String capitalsAll,
                     String marketMaket,
                     String profitAll,
                     String cost,
                     String keyong,
                     String hasTakeDays);

        void resolvePersonalCapital(StuffTableStruct data);//解析资金数据

        void setChiCangSyncTime(String syncTime);//设置同步时间
    }

    // Static accessors for the page's helpers in package unnamed (ChicangRefreshCallback,
    // ChicangRefreshClickListener, ChicangReloadTask).
    public static long getLastRefreshTime(WeiTuoChicangPage page) {
        // Milliseconds since the epoch, as set by handleBack or setLastRefreshTime; zero until
        // either one runs.
        return page.lastRefreshTime;
    }

    public static void setLastRefreshTime(WeiTuoChicangPage page, long time) {
        page.lastRefreshTime = time;
    }

    public static WeiTuoChichangPersonalCapitalNew getPageDataView(WeiTuoChicangPage page) {
        // Null until onFinishInflate has bound the view.
        return page.personalCapital;
    }

    public static WeiTuoChicangStockListNew getDataList(WeiTuoChicangPage page) {
        return page.stockList;
    }
}
