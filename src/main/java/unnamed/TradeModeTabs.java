/*
 * Singleton that builds the trade title bars and holds the mode they share with their click
 * listeners. createTabView builds the stock, marge and moni bar, and createSimpleTabView builds
 * the buy and sell bar. Each one writes its type into mode, sizes the buttons, colours the chosen
 * one and attaches listeners that read mode to skip clicks on the active tab. The other methods
 * compare the login times of stock and margin accounts and hand off to SwitchAccountManager or
 * LoginManager to relog in or restore a login. switchAccount uses selectedIndex, set by
 * updateSelection, to decide whether a newer margin login leads to a relogin.
 */
package unnamed;

import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.util.config.SPConfig;
import com.evtanix.android.weituo.yyb.AccountUS;
import com.evtanix.android.weituo.yyb.AccountHK;
import com.evtanix.android.weituo.yyb.AccountHS;
import com.evtanix.android.weituo.yyb.BaseAccount;
import com.evtanix.plat.android.R;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.android.weituo.yyb.WeituoAccountManager;
import com.evtanix.app.RuntimeDataManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.util.HexinUtils;

/**
 * 交易模式切换 *
 */
public class TradeModeTabs {
    /**
     * Created lazily inside the synchronized getInstance.
     */
    private static TradeModeTabs instance = null;
    /**
     * Only two slots, for types 0 and 1, so updateSelection ignores type 2 and higher.
     */
    private boolean[] selected = {false, false};//true表示被选中，false表示未被选中
    /**
     * -1 when neither slot is chosen. switchAccount relogs in all accounts only when this is 1.
     */
    private int selectedIndex = -1;

    private TradeModeTabs() {
    }

    /**
     * * 获得实例
     */
    public static synchronized TradeModeTabs getInstance() {
        if (instance == null) {
            instance = new TradeModeTabs();
        }
        return instance;
    }

    /**
     * Both builders write this, so the last bar built sets the mode that every attached listener
     * reads.
     */
    int mode = -1;//0普通1两融2模拟3买入4卖出

    /**
     * * 显示普通、两融和模拟交易切换的导航条
     */
    public TitleBarStruct createTabView(int type, int mstauts) {
        TitleBarStruct viewConfig = new TitleBarStruct();
        View commView = LayoutInflater.from(HexinApplication.getInstance()).inflate(R.layout.view_weituo_title, null);

        TextView stockTv = (TextView) commView.findViewById(R.id.stock);
        TextView margeTv = (TextView) commView.findViewById(R.id.marge);

        // 根据配置判断是否显示融资融券
        if (MiddlewareProxy.isSupportGMTrade()) {
            // The marge tab is hidden when unsupported, but its click listener is still attached
            // below.
            margeTv.setVisibility(View.VISIBLE);
        } else {
            margeTv.setVisibility(View.GONE);
        }

        TextView moniTv = (TextView) commView.findViewById(R.id.t_moni);
        // The icon shows until the tip flag has been stored as true.
        int isDisplayTip = View.GONE;
        if (!isMoniTipShown()) {
            isDisplayTip = View.VISIBLE;
        }

        ImageView imageView = (ImageView) commView.findViewById(R.id.iv_moni);
        imageView.setVisibility(isDisplayTip);

        mode = type;
        // The third width goes to the rl_moni container, not to the moni text view.
        setButtonWidths(stockTv, margeTv, commView.findViewById(R.id.rl_moni));
        // Styling runs with the raw type. Types 0 to 2 colour one of the three tabs as chosen.
        applyTabStyle(stockTv, margeTv, moniTv, type);
        // mstauts should be LAYOUT_SHOW_WITH_ENABLE or LAYOUT_SHOW_WITHOUT_ENABLE; other values
        // leave the selection unchanged.
        updateSelection(type, mstauts);

        moniTv.setOnClickListener(new MoniTipClickListener(this));

        margeTv.setOnClickListener(new SecondaryTabClickListener(this));

        stockTv.setOnClickListener(new PrimaryTabClickListener(this));
        // The left part of the title bar is always hidden in this bar.
        viewConfig.setTitleBarLeftVisible(false);
        // The middle view is set only when "is_hide_monistock" is 10000. Otherwise the returned
        // bar has no middle view, although the views and listeners were built.
        if (MiddlewareProxy.getFunctionManager().getFunctionValue(
                "is_hide_monistock", 0) == 10000) {
            viewConfig.setMiddleView(commView);

        }


        return viewConfig;
    }

    /**
     * 显示买入，卖出委托的导航条
     */
    public TitleBarStruct createSimpleTabView(int type) {
        TitleBarStruct viewConfig = new TitleBarStruct();
        View buyv = LayoutInflater.from(HexinApplication.getInstance()).inflate(R.layout.view_weituo_title_buy, null);

        TextView mBtnBuy = (TextView) buyv.findViewById(R.id.b_buy);
        TextView mBtnSell = (TextView) buyv.findViewById(R.id.b_sell);
        mode = type;
        setButtonWidths(mBtnBuy, mBtnSell, null);
        // No third button is passed here, so this bar must be built with type 3 or 4; types 0 to 2
        // would dereference the null btnThree.
        applyTabStyle(mBtnBuy, mBtnSell, null, type);
        mBtnBuy.setOnClickListener(new BuyTabClickListener(this));
        mBtnSell.setOnClickListener(new SellTabClickListener(this));
        viewConfig.setMiddleView(buyv);
        viewConfig.setTitleBarLeftVisible(false);
        return viewConfig;
    }

    /**
     * Switches account only from sell mode 4, when a stock account exists and the runtime data has
     * no current account or is on a moni page. Every other case, including a null runtime data
     * manager, goes to frame 2602. Example: mode 4 with a stock account, a current account and no
     * moni page goes to 2602.
     */
    public void requestBuy() {
        if (mode != 3) {
            RuntimeDataManager runtimeDataManager = MiddlewareProxy.getmRuntimeDataManager();
            if (AccountManager.getInstance().getNewestStockAccount() != null && mode == 4
                    && (runtimeDataManager != null && (runtimeDataManager.getCurrentAccount() == null || runtimeDataManager.isMoniPage()))) {
                SwitchAccountManager.getInstance().switchAccount(true, 1, false);
            } else {
                MiddlewareProxy.executorAction(new EQGotoFrameAction(1, 2602));
            }
        }
    }

    /**
     * Switches only from buy mode 3, with a fund account and a non-moni page; otherwise it goes to
     * frame 2647. The last switchAccount argument is true here and false in requestBuy.
     */
    public void requestSell() {
        if (mode != 4) {
            RuntimeDataManager runtimeDataManager = MiddlewareProxy.getmRuntimeDataManager();
            if (AccountManager.getInstance().getNewestFundAccount() != null && mode == 3
                    && (runtimeDataManager != null && !runtimeDataManager.isMoniPage())) {
                SwitchAccountManager.getInstance().switchAccount(true, 1, true);
            } else {
                MiddlewareProxy.executorAction(new EQGotoFrameAction(1, 2647));
            }
        }
    }

    /**
     * Each button gets 24% of the window width by integer division: a 1080 px window gives 1080 *
     * 24 / 100 = 259 px. A width of 0 or less leaves the layout sizes untouched.
     */
    private void setButtonWidths(TextView buttonOne, TextView buttonTwo, View thirdButton) {
        int screenWidth = HexinUtils.getWindowWidth();
        if (screenWidth > 0) {
            ViewGroup.LayoutParams params;
            int widthStock = screenWidth * 24 / 100;
            params = buttonOne.getLayoutParams();
            params.width = widthStock;
            buttonOne.setLayoutParams(params);
            params = buttonTwo.getLayoutParams();
            params.width = widthStock;
            buttonTwo.setLayoutParams(params);
            if (thirdButton != null) {
                params = thirdButton.getLayoutParams();
                params.width = widthStock;
                thirdButton.setLayoutParams(params);
            }
        }
    }

    /**
     * Defaults to false when nothing is stored, so the tip icon shows until MoniTipClickListener
     * stores true.
     */
    private boolean isMoniTipShown() {
        return SPConfig.getBooleanSPValue(HexinApplication.getInstance(), "sp_status",
                "isshow_moni_tip", false);
    }

    /**
     * With mstauts 1 the type's slot is set and chosen. With 0 the slot is cleared and the index
     * moves to the other slot (length - 1 - type) if that one is set, else -1. Example: selected
     * {true, false}, type 1 with 0 gives selectedIndex 0.
     */
    private void updateSelection(int type, int mstauts) {
        if (type < selected.length) {
            if (mstauts == LAYOUT_SHOW_WITH_ENABLE) {
                selected[type] = true;
                selectedIndex = type;

            } else if (mstauts == LAYOUT_SHOW_WITHOUT_ENABLE) {
                selected[type] = false;
                if (selected[selected.length - 1 - type]) {
                    selectedIndex = selected.length - 1 - type;
                } else {
                    selectedIndex = -1;
                }
            }

        }
    }

    /**
     * Types 0 to 2 colour one of three tabs white on its selected background and the other two
     * dark. Types 3 and 4 do the same for two tabs, leaving btnThree untouched. Other types change
     * nothing.
     */
    private void applyTabStyle(TextView btnOne, TextView btnTwo, TextView btnThree, int type) {
        switch (type) {
            case 0://普通
                btnTwo.setTextColor(ThemeManager.getColor(HexinApplication.getInstance(),
                        R.color.color_333333));
                btnTwo.setBackgroundResource(R.drawable.weituo_cash_bg);
                btnThree.setTextColor(ThemeManager.getColor(HexinApplication.getInstance(),
                        R.color.color_333333));
                btnThree.setBackgroundResource(R.drawable.weituo_ws_type_bg);
                btnOne.setTextColor(ThemeManager.getColor(HexinApplication.getInstance(),
                        R.color.color_ffffff));
                btnOne.setBackgroundResource(R.drawable.weituo_stock_selected_bg);
                break;
            case 1://两融
                btnTwo.setTextColor(ThemeManager.getColor(HexinApplication.getInstance(),
                        R.color.color_ffffff));
                btnTwo.setBackgroundResource(R.drawable.weituo_cash_selected_bg);
                btnThree.setTextColor(ThemeManager.getColor(HexinApplication.getInstance(),
                        R.color.color_333333));
                btnThree.setBackgroundResource(R.drawable.weituo_ws_type_bg);
                btnOne.setTextColor(ThemeManager.getColor(HexinApplication.getInstance(),
                        R.color.color_333333));
                btnOne.setBackgroundResource(R.drawable.weituo_stock_bg);
                break;
            case 2://模拟
                btnTwo.setTextColor(ThemeManager.getColor(HexinApplication.getInstance(),
                        R.color.color_333333));
                btnTwo.setBackgroundResource(R.drawable.weituo_cash_bg);
                btnThree.setTextColor(ThemeManager.getColor(HexinApplication.getInstance(),
                        R.color.color_ffffff));
                btnThree.setBackgroundResource(R.drawable.weituo_ws_type_selected);
                btnOne.setTextColor(ThemeManager.getColor(HexinApplication.getInstance(),
                        R.color.color_333333));
                btnOne.setBackgroundResource(R.drawable.weituo_stock_bg);
                break;
            case 3://买
                btnOne.setTextColor(ThemeManager.getColor(HexinApplication.getInstance(),
                        R.color.color_ffffff));
                btnOne.setBackgroundResource(R.drawable.weituo_stock_selected_bg);
                btnTwo.setTextColor(ThemeManager.getColor(HexinApplication.getInstance(),
                        R.color.color_333333));
                btnTwo.setBackgroundResource(R.drawable.weituo_ws_type_bg);
                break;
            case 4://卖
                btnOne.setTextColor(ThemeManager.getColor(HexinApplication.getInstance(),
                        R.color.color_333333));
                btnOne.setBackgroundResource(R.drawable.weituo_stock_bg);
                btnTwo.setTextColor(ThemeManager.getColor(HexinApplication.getInstance(),
                        R.color.color_ffffff));
                btnTwo.setBackgroundResource(R.drawable.weituo_ws_type_selected);
                break;
            default:
                break;
        }
    }

    /**
     * Flag 2 always passes. Flag 0 calls reloginLast when the last login account is moni or the
     * newest account is not AccountHS. Flag 1 calls reloginAll when the last login is moni or the
     * newest account is neither AccountHK nor AccountUS, and returns that call's result. Any other
     * case returns true.
     */
    public boolean checkAccountPermission(int flag) {
        if (flag == 2) {
            return true;
        }
        boolean isSimulated = false;
        BaseAccount account = WeituoAccountManager.getInstance().getLastLoginAccount();
        if (account != null) {
            if (account.getWeituoYYBInfo() != null) {
                isSimulated = account.getWeituoYYBInfo().isMoni;
            }
        }

        BaseAccount newestAccount = WeituoAccountManager.getInstance().getNewestAccount();
        // && binds tighter than ||, so the flag 1 test reads isSimulated || (!HK && !US), and a
        // null newest account fails both instanceof tests.
        if (flag == 0 && (isSimulated || !(newestAccount instanceof AccountHS))) {
            return SwitchAccountManager.getInstance().reloginLast(false, false);
        } else if (flag == 1 && (isSimulated ||
                !(newestAccount instanceof AccountHK) && !(newestAccount instanceof AccountUS))) {
            return SwitchAccountManager.getInstance().reloginAll(false, false);
        }

        return true;
    }

    /**
     * * 切换账号
     */
    public boolean switchAccount(boolean avoidInput, boolean noMessage) {
        // Accounts that are missing count as time 0. A newer margin login with selectedIndex 1
        // relogs in all accounts. A newer collateral login restores the last account when its
        // nature type is 5, else relogs in the last one. Equal times, for example both 0, or a
        // newer margin login while selectedIndex is not 1, return false with no action.
        boolean needChangeAccount = true;
        boolean isMoniMode = MiddlewareProxy.getmRuntimeDataManager().isMoniPage();
        BaseAccount collateral = AccountManager.getInstance().findAccount(isMoniMode);
        BaseAccount marg = AccountManager.getInstance().getNewestMarginAccount();
        long aTime = collateral != null ? collateral.getLoginSuccessTime() : 0L;
        long mTime = marg != null ? marg.getLoginSuccessTime() : 0L;
        if (aTime < mTime && selectedIndex == 1) {//最近使用的是融资融券账号
            SwitchAccountManager.getInstance().reloginAll(avoidInput, noMessage);

        } else if (aTime > mTime && collateral != null && collateral.getAccountNatureType() == 5) {

            LoginManager.getInstance().restoreLastAccount();
        } else if (aTime > mTime) {
            SwitchAccountManager.getInstance().reloginLast(avoidInput, noMessage);
        } else {
            needChangeAccount = false;
        }
        return needChangeAccount;
    }

    /**
     * * 比较账号最近使用时间，必要时恢复登录
     */
    public boolean hasHigherAssets() {
        boolean result = false;
        // A missing account counts as 0. Only a strictly newer stock login restores the login and
        // returns true; ties return false.
        long stockActive = ((AccountManager.getInstance().findAccount(true)) != null) ? AccountManager.getInstance().findAccount(true).getLoginSuccessTime() : 0L;
        long marginActive = ((AccountManager.getInstance().getNewestMarginAccount()) != null) ? AccountManager.getInstance().getNewestMarginAccount().getLoginSuccessTime() : 0L;
        if (stockActive > marginActive) {
            SwitchAccountManager.getInstance().restoreLogin(false);
            result = true;
        }

        return result;
    }


    public int getMode() {
        return mode;
    }

    /**
     * * 切换帐号的回调
     */
    public void handleResponse(StuffBaseStruct dataMessage) {
        // Passes the switch reply straight to SwitchAccountManager.startLogin.
        SwitchAccountManager.getInstance().startLogin(dataMessage);
    }

    /**
     * The two mstauts values that updateSelection acts on.
     */
    private static final int LAYOUT_SHOW_WITH_ENABLE = 1;
    private static final int LAYOUT_SHOW_WITHOUT_ENABLE = 0;

}
