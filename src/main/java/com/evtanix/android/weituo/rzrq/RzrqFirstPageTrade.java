/*
 * Shows the margin-trading home page menu, with an optional account header above it that three
 * function switches control; the switches are read once after inflation. On each foreground the
 * theme is re-applied. The header is then rebuilt through requestLogout the first time active fund
 * accounts are found, or only its text is refreshed through requestGuojinStatus after that;
 * foregroundLoaded holds this state, and logout resets it. Menu taps are routed by the credit
 * login state: with an active credit session they go to the superclass or the logout dialog,
 * otherwise the user is sent to login or shown a prompt. The title bar depends on the
 * application-wide login state, and the back listener is registered only while the container is in
 * the foreground.
 */
package com.evtanix.android.weituo.rzrq;

import unnamed.AccountManager;
import com.evtanix.plat.android.R;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.view.TitleBar;
import com.evtanix.android.view.base.MenuListViewWeituo;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.HexinApplication;

import com.evtanix.middleware.session.HangqingConfigManager;
import com.evtanix.android.weituo.yyb.BaseAccount;
import unnamed.DialogFactory;
import unnamed.FirstPageActionClickListener;
import unnamed.FirstPageConfirmClickListener;
import unnamed.FirstPageTradeClickListener;
import unnamed.FirstPageTradeResultListener;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.app.RuntimeDataManager;
import com.evtanix.app.event.param.EQParam;
import unnamed.SafeDialog;
import com.evtanix.app.AppEntryHolder;
import unnamed.TitleBarViewFactory;
import unnamed.TradeModeTabs;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.android.weituo.yyb.WeituoAccountManager;
import unnamed.WeituoLoginManager;

/**
 * Listens for the title bar's back-on-top action while its container is in the foreground; the
 * static helpers near the end expose private state and steps to code outside the class.
 */
public class RzrqFirstPageTrade extends RzrqFirstPage implements TitleBar.OnBackActionOnTopListener {

    public RzrqFirstPageTrade(Context paramContext) {
        super(paramContext);
    }

    public RzrqFirstPageTrade(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
    }

    private TextView accountText;

    private TextView brokerText;

    private ImageView accountIcon;

    private RelativeLayout accountLayout;

    /**
     * Shown instead of singleAccountLayout when there is more than one active fund account.
     */
    private RelativeLayout multiAccountLayout;

    private RelativeLayout singleAccountLayout;

    private TextView loginHintText;

    private View divider;

    /**
     * True when the direct-jump switch equals 10000; then a menu tap without a credit session
     * opens the login frame directly instead of showing the prompt dialog.
     */
    private boolean directJumpToLogin;

    /**
     * True when the multi-account switch equals 10000; only then does requestLogout build the
     * account header, otherwise it keeps the header hidden.
     */
    private boolean multiAccountSupported;

    private ImageView arrowIcon;

    /**
     * Set from its own switch in onPageFinishInflate and read only through isOnlyShowLoggedIn.
     */
    private boolean onlyShowLoggedIn;

    /**
     * False until the first foreground that finds active fund accounts; it decides whether
     * onForeground rebuilds the header or only refreshes its text, and both logout and the
     * no-account case reset it to false.
     */
    private boolean foregroundLoaded;

    @Override
    public void onPageFinishInflate() {
        super.onPageFinishInflate();
        accountLayout = (RelativeLayout)findViewById(R.id.ll_account_info);
        accountIcon = (ImageView)findViewById(R.id.account_icon);
        brokerText = (TextView)findViewById(R.id.tv_broker_name);
        accountText = (TextView)findViewById(R.id.tv_account_number);
        multiAccountLayout = (RelativeLayout)findViewById(R.id.ll_rzrq_account_info);
        arrowIcon = (ImageView)findViewById(R.id.right_arrow_icon);
        singleAccountLayout = (RelativeLayout)findViewById(R.id.ll_single_account_info);
        loginHintText = (TextView)findViewById(R.id.tv_hint_login);
        divider = findViewById(R.id.view);
        // The divider is hidden after binding, while initView still gives it the theme's divide
        // colour.
        divider.setVisibility(View.GONE);

        // Each switch is on only when its value is exactly 10000; a missing switch reads as the
        // default 0, which leaves the feature off.
        if (MiddlewareProxy.getFunctionManager().getFunctionValue("weituo_first_direct_jump_to_login",
                0) == 10000) {
            directJumpToLogin = true;
        }
        else {
            directJumpToLogin = false;
        }
        if (MiddlewareProxy.getFunctionManager().getFunctionValue("weituo_first_support_multi_account",
                0) == 10000) {
            multiAccountSupported = true;
        }
        else {
            multiAccountSupported = false;
        }
        if (MiddlewareProxy.getFunctionManager().getFunctionValue(
                "weituo_first_multi_account_only_show_logined", 0) == 10000) {
            onlyShowLoggedIn = true;
        }
        else {
            onlyShowLoggedIn = false;
        }
        // Cleared after every inflation, so the first foreground that finds accounts always
        // rebuilds the header.
        foregroundLoaded = false;
    }

    @Override
    public void onForeground() {
        super.onForeground();
        // Colours and drawables are re-read from ThemeManager on every foreground, so the views
        // follow the theme current at that moment.
        initView();
        // With accounts present, the first foreground rebuilds the header and later ones only
        // refresh its text.
        if (AccountManager.getInstance().getActiveFundAccounts().size() > 0) {
            if (!foregroundLoaded) {
                foregroundLoaded = true;
                requestLogout();
            }
            else {
                requestGuojinStatus();
            }
        }
        else {
            // With no active fund accounts the flag is cleared, and requestLogout hides or removes
            // the header.
            foregroundLoaded = false;
            requestLogout();
        }

    }

    @Override
    public void onBackground() {
        super.onBackground();
    }

    private void initView() {
        int textColor = ThemeManager.getColor(getContext(), R.color.navi_text_disabled_bg);
        int divideColor = ThemeManager.getColor(getContext(), R.color.weituo_first_divide_color);
        int accountNoColor = ThemeManager.getColor(getContext(),
                R.color.white_font_gray);
        setBackgroundColor(ThemeManager.getColor(getContext(), R.color.first_page_trade_bg));
        brokerText.setTextColor(textColor);
        accountText.setTextColor(accountNoColor);
        divider.setBackgroundColor(divideColor);
        accountLayout.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),
                R.drawable.list_item_background));
        accountIcon.setImageBitmap(ThemeManager.getTransformedBitmap(getContext(),
                R.drawable.title_jiaoyi_icon));
        arrowIcon.setImageResource(ThemeManager.getDrawableRes(getContext(),
                R.drawable.right_arrow_icon));
        singleAccountLayout.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),
                R.drawable.bg_funds_layout));
        loginHintText.setTextColor(ThemeManager.getColor(getContext(), R.color.hint_color_gray));
    }

    /**
     * Rebuilds the account header of the menu list from the current active fund accounts; it sends
     * no logout request itself.
     */
    private void requestLogout() {
        if (multiAccountSupported) {
            if (AccountManager.getInstance().getActiveFundAccounts().size() > 0) {
                // The header and the adapter are removed first so that addHeaderView runs while no
                // adapter is set, and the header is never added twice; setAdapter at the end
                // reattaches the adapter on every path.
                menuList.removeHeaderView(accountLayout);
                menuList.removeAdapter();
                accountLayout.setVisibility(View.VISIBLE);
                // With no parent the layout can be added as a list header directly.
                if (accountLayout.getParent() == null) {
                    menuList.addHeaderView(accountLayout);
                }
                else if (accountLayout.getParent() instanceof LinearLayout) {
                    ((LinearLayout)accountLayout.getParent()).removeView(accountLayout);
                    // Still inside its inflated LinearLayout, the header is detached and given
                    // AbsListView layout params with the configured height, because a ListView
                    // header row is laid out with AbsListView params.
                    int height = getResources().getDimensionPixelSize(R.dimen.weituo_guojin_account_height);
                    accountLayout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height));
                    menuList.addHeaderView(accountLayout);
                }
                else {
                    // Any other parent is left in place and the layout is added as it stands.
                    menuList.addHeaderView(accountLayout);
                }
                // Fills the header texts right after the header is attached.
                requestGuojinStatus();
            }
            else {
                // Without accounts the header is hidden and taken out of the list.
                accountLayout.setVisibility(View.GONE);
                menuList.removeHeaderView(accountLayout);
            }

            // Two or more accounts show the multi-account layout; one account or none shows the
            // single-account layout.
            if (AccountManager.getInstance().getActiveFundAccounts().size() > 1) {
                multiAccountLayout.setVisibility(View.VISIBLE);
                singleAccountLayout.setVisibility(View.GONE);
            }
            else {
                multiAccountLayout.setVisibility(View.GONE);
                singleAccountLayout.setVisibility(View.VISIBLE);
            }
            // A new click listener is set on each rebuild and replaces the previous one.
            accountLayout.setOnClickListener(new FirstPageTradeClickListener(this));
        }
        else {
            accountLayout.setVisibility(View.GONE);
        }
        menuList.setAdapter();
    }

    private void requestGuojinStatus() {

        // With no newest fund account the header keeps its previous texts.
        BaseAccount account = AccountManager.getInstance().getNewestFundAccount();
        if (account != null) {
            String accountStr = account.getAccount();
            String brokerName = getResources().getString(R.string.guojin_account_title);
            // The label defaults to the string resource and is replaced by the account type name
            // only when that name is non-empty.
            if (account.getAccountTypeName() != null && account.getAccountTypeName().length() > 0) {
                brokerName = account.getAccountTypeName();
            }
            // At its default 0, the zjzh switch masks the account: label "L" and account
            // "12345678" give "L**5678"; any other value gives "L12345678".
            if (MiddlewareProxy.getFunctionManager().getFunctionValue(
                "weituo_zjzh_show_is_full", 0) == 0) {
                accountStr = brokerName + formatWeituoAccountStr(accountStr);
            }
            else {
                accountStr = brokerName + accountStr;
            }

            accountText.setText(accountStr);
            // The broker name comes from config key "qs", read through a new HangqingConfigManager
            // on each call.
            HangqingConfigManager cfgReader = new HangqingConfigManager(AppEntryHolder.getEQAppFrame().getUIManager().getActivity());
            String accountBroker = cfgReader.getConfig("qs");
            brokerText.setText(accountBroker);
        }

    }

    /**
     * Masks an account to its last four characters behind "**", so "123456" becomes "**3456".
     * Strings of one to four characters are returned unchanged, and null or empty input returns
     * "--".
     */
    public static String formatWeituoAccountStr(String paramString) {
        if ((!TextUtils.isEmpty(paramString))) {
            int i = paramString.length(); 
            if (i > 4) {
                String str = paramString.substring(i - 4, i);
                return "**" + str;
            }
        }
        else {
            paramString = "--";
        }
        return paramString;
    }

    @Override
    public boolean onItemClick(MenuListViewWeituo.MenuItemData paramMenuItemData) {
        RuntimeDataManager dataManager = MiddlewareProxy.getmRuntimeDataManager();
        // A null runtime data manager is treated like an active credit session. This method
        // returns true on every path except a delegated tap, which returns the superclass result.
        if ((dataManager == null) || (dataManager.isRzrqXYLoginState())) {
            // Item type 65001 opens the logout dialog instead of going to the superclass.
            if (paramMenuItemData.type == 65001) {
                showLogoutDialog();
            }
            else {
                return super.onItemClick(paramMenuItemData);
            }
        }
        else {
            // Before login, the index from getXYYybIndex is saved through saveYybIndex.
            MiddlewareProxy.saveYybIndex(getContext(), MiddlewareProxy.getXYYybIndex(getContext()));
            if (directJumpToLogin) {
                requestGuojinDetail();
            }
            else {
                // Without direct jump, a single-button system-information dialog asks the user to
                // log in to the credit account; FirstPageConfirmClickListener handles its button.
                SafeDialog dialog = DialogFactory.createSingleButtonDialog(getContext(),
                        "系统信息",
                        "请先登录信用交易帐号！",
                        "确定");
                dialog.findViewById(R.id.btn_left).setOnClickListener(new FirstPageConfirmClickListener(this,dialog));
                dialog.show();

            }
        }
        return true;
    }

    /**
     * Always goes to frame 4037 with parameter 3001. When isLoginState reports a session, it first
     * sends the request in showLoginDialog and marks the login as changed.
     */
    private void requestGuojinDetail() {
        RuntimeDataManager dataManager = MiddlewareProxy.getmRuntimeDataManager();
        EQGotoFrameAction request = new EQGotoFrameAction(0, 4037);
        EQParam param = new EQParam(0, 3001);
        if (dataManager != null && dataManager.isLoginState()) {
            showLoginDialog();
            dataManager.setLoginChanged(true);
        }
        request.setParam(param);
        MiddlewareProxy.executorAction(request);
    }

    @Override
    public void logout() {
        // Clears the account session, rebuilds the header, returns the menu to its first row and
        // empties the margin-trading data cache.
        AccountManager accountManager = AccountManager.getInstance();
        if (accountManager != null) {
            accountManager.clearSession();
        }
        // Fund accounts are refreshed only when some are still active after the session is
        // cleared.
        if (AccountManager.getInstance().getActiveFundAccounts().size() > 0) {
            AccountManager.getInstance().refreshFundAccounts();
        }
        requestLogout();
        // Cleared after the rebuild, so the next foreground rebuilds the header again instead of
        // only refreshing its text.
        foregroundLoaded = false;
        menuList.setSelection(0);
        // 清空runtimeDataManager中的相关数据
        RuntimeDataManager dataManager = MiddlewareProxy.getmRuntimeDataManager();
        if (dataManager != null) {
            dataManager.getRzrqDataCache().clear();
        }
    }

    /**
     * Builds no dialog here; it only sends one middleware request with fixed frame, page and
     * instance values and an empty body.
     */
    private void showLoginDialog() {
        MiddlewareProxy.request(2602, 20307, 10000, 1310720, "");
    }

    /**
     * Gives outside code the value of the only-show-logged-in switch.
     */
    public static boolean isOnlyShowLoggedIn(RzrqFirstPageTrade paramRzrqFirstPageTrade) {
        return paramRzrqFirstPageTrade.onlyShowLoggedIn;
    }

    /**
     * Lets outside code refresh the header texts.
     */
    public static void refreshAccountInfo(RzrqFirstPageTrade paramRzrqFirstPageTrade) {
        paramRzrqFirstPageTrade.requestGuojinStatus();
    }

    /**
     * Lets outside code start the jump to frame 4037.
     */
    public static void jumpToTradeAccount(RzrqFirstPageTrade paramRzrqFirstPageTrade) {
        paramRzrqFirstPageTrade.requestGuojinDetail();
    }

    /**
     * Public login callback, created with this page when the object is constructed; this class
     * does not read it.
     */
    public WeituoLoginManager.LoginCallback loadCallback = new FirstPageTradeResultListener(this);

    @Override
    public TitleBarStruct getTitleStruct() {
        TitleBarStruct tilePageViewConfig;
        // When logged in, the title shows a logout entry on the right and the page name followed
        // by a fixed suffix in the middle, with the left side hidden. Otherwise the trade-mode tab
        // view for index 4 is used.
        if (HexinApplication.getInstance().isLoggedIn()) {
            tilePageViewConfig = new TitleBarStruct();
            tilePageViewConfig.setRightView(TitleBarViewFactory.createTitleView(getContext(),
                    getResources().getString(R.string.zhuxiao), 1,
                    new FirstPageActionClickListener(this)));
            View view = TitleBarViewFactory.createTextView(getContext(),
                    getResources().getString(R.string.page_weituo_rzrq) +
                    "委托交易");
            if (HexinApplication.getInstance().isLoggedIn()) {
                tilePageViewConfig.setTitleBarLeftVisible(false);
            }
            tilePageViewConfig.setMiddleView(view);
        }
        else {
            tilePageViewConfig = TradeModeTabs.getInstance().createSimpleTabView(4);
        }
        return tilePageViewConfig;
    }

    @Override
    public void onComponentContainerForeground() {
        super.onComponentContainerForeground();
        // Registers for the back-on-top action only when the UI manager and the title bar exist;
        // onComponentContainerBackground removes it under the same checks.
        if (MiddlewareProxy.getUiManager() != null
                && MiddlewareProxy.getUiManager().getTitleBar() != null) {
            MiddlewareProxy.getUiManager().getTitleBar().setOnBackActionOnTopListener(this);
        }

    }

    @Override
    public void onComponentContainerBackground() {
        super.onComponentContainerBackground();
        if (MiddlewareProxy.getUiManager() != null
                && MiddlewareProxy.getUiManager().getTitleBar() != null) {
            MiddlewareProxy.getUiManager().getTitleBar().removeOnBackActionOnTopListener();
        }

    }

    @Override
    public boolean getBottomVisiable() {
        // The bottom bar stays visible on this page.
        return true;
    }

    @Override
    public boolean onBackAction() {
        // Back on top switches the trade-mode tabs through requestBuy and returns true.
        TradeModeTabs.getInstance().requestBuy();
        return true;
    }
}
