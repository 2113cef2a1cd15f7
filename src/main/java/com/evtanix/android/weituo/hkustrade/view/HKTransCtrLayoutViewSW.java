/*
 * Wires a panel of trading menu entries to navigation actions once its layout has been inflated.
 * Each account entry reads the last selected type-3 account and uses its qsId as the prefix of an
 * event string sent through HexinCBASUtil. It then navigates to a page under frame 2930. The cash
 * and security entries instead post a frame jump that carries the accounts string, the one piece
 * of state shared between setAccounts and those clicks. Lookups must happen before listeners are
 * attached, and initTheme is public and left for the owner to call after inflation.
 */
package com.evtanix.android.weituo.hkustrade.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.weituo.hkustrade.HKUSTradeUtils;
import com.evtanix.android.weituo.yyb.BaseAccount;
import com.evtanix.android.weituo.yyb.WeituoAccountUtils;
import com.evtanix.app.event.action.EQAction;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.action.EQGotoPageNaviAction;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.app.event.struct.EQTechStockInfo;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinCBASUtil;

public class HKTransCtrLayoutViewSW extends LinearLayout {
    private LinearLayout mMenuBuy; // 买入
    private LinearLayout mMenuSale;// 卖出
    private LinearLayout mMenuCheDan;// 撤单
    private LinearLayout mMenuHoldings;// 持仓
    private LinearLayout mMenuChaXun;// 查询
    private LinearLayout mMenudeal;//成交
    private LinearLayout mMenuCash;//资金
    private LinearLayout mMenuSecurity;//保证金

    public HKTransCtrLayoutViewSW(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public HKTransCtrLayoutViewSW(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HKTransCtrLayoutViewSW(Context context) {
        super(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Called once the XML children exist; initView must run before initAttribe because the
        // listeners are attached to the fields it fills.
        initView();
        initAttribe();
    }

    private void initView() {
        mMenuBuy = (LinearLayout)findViewById(R.id.menu_buy);
        mMenuSale = (LinearLayout)findViewById(R.id.menu_sale);
        mMenuCheDan = (LinearLayout)findViewById(R.id.menu_chedan);
        mMenuHoldings= (LinearLayout)findViewById(R.id.menu_holdings);
        mMenuChaXun= (LinearLayout)findViewById(R.id.menu_entrust);
    }

    private void initAttribe() {
        mMenuBuy.setOnClickListener(mBuyOnClickListener);
        mMenuSale.setOnClickListener(mSaleOnClickListener);
        mMenuCheDan.setOnClickListener(mCheDanOnClickListener);
        mMenuHoldings.setOnClickListener(mHoldOnClickListener);
        mMenuChaXun.setOnClickListener(mChaXunOnClickListener);

        mMenudeal.setOnClickListener(mDealOnClickListener);
        mMenuCash.setOnClickListener(mCashOnClickListener);
        mMenuSecurity.setOnClickListener(mSecurityOnClickListener);
    }

    /**
     * 设置控件样式
     */
    public void initTheme(){
        int textColor = ThemeManager.getColor(getContext(), R.color.weituo_firstpage_font_light_color);
        int selectedId = ThemeManager.getDrawableRes(getContext(),R.drawable.weituo_firstpage_menu_item_seletor);

        mMenuBuy.setBackgroundResource(selectedId);
        mMenuSale.setBackgroundResource(selectedId);
        mMenuCheDan.setBackgroundResource(selectedId);
        mMenuHoldings.setBackgroundResource(selectedId);
        mMenuChaXun.setBackgroundResource(selectedId);

        mMenudeal.setBackgroundResource(selectedId);
        mMenuCash.setBackgroundResource(selectedId);
        mMenuSecurity.setBackgroundResource(selectedId);

        ((TextView) findViewById(R.id.menu_buy_text)).setTextColor(textColor);
        ((TextView) findViewById(R.id.menu_sale_text)).setTextColor(textColor);
        ((TextView) findViewById(R.id.menu_holdings_text)).setTextColor(textColor);
        ((TextView) findViewById(R.id.menu_entrust_text)).setTextColor(textColor);
        ((TextView) findViewById(R.id.menu_chedan_text)).setTextColor(textColor);
    }

    /**
     * 买入
     */
    View.OnClickListener mBuyOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The account entries repeat one pattern. Take the qsId of the last selected type-3
            // account, or an empty string when there is none. Build the event string with it as
            // prefix for the menu name and send it. Then navigate to a page under frame 2930; buy
            // opens page 2933.
            BaseAccount account = WeituoAccountUtils
                    .getLastSelectAccount(3);
            String qsId = (account != null) ? account.getQsId() : "";
            String menustr = HKUSTradeUtils.getCbasWithQsIdAsPrefix("denglumairu", qsId);
            HexinCBASUtil.sendPagefunctionPointCBAS(menustr);
            MiddlewareProxy.executorAction(getActionByFrameId(2933));
        }
    };

    /**
     * 卖出
     */
    View.OnClickListener mSaleOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String menustr = null;
            BaseAccount account = WeituoAccountUtils
                    .getLastSelectAccount(3);
            String qsId = (account != null) ? account.getQsId() : "";
            // Sale reports denglumaichu and opens page 2934.
            menustr = HKUSTradeUtils.getCbasWithQsIdAsPrefix("denglumaichu", qsId);
            HexinCBASUtil.sendPagefunctionPointCBAS(menustr);
            MiddlewareProxy.executorAction(getActionByFrameId(2934));
        }
    };

    /**
     * 撤单
     */
    View.OnClickListener mCheDanOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String menustr = null;
            BaseAccount account = WeituoAccountUtils
                    .getLastSelectAccount(3);
            String qsId = (account != null) ? account.getQsId() : "";
            // Cancel reports chedan and opens page 2935.
            menustr = HKUSTradeUtils.getCbasWithQsIdAsPrefix("chedan", qsId);
            HexinCBASUtil.sendPagefunctionPointCBAS(menustr);
            MiddlewareProxy.executorAction(getActionByFrameId(2935));
        }
    };

    /**
     * 持仓
     */
    View.OnClickListener mHoldOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String menustr = null;
            BaseAccount account = WeituoAccountUtils
                    .getLastSelectAccount(3);
            String qsId = (account != null) ? account.getQsId() : "";
            // Holdings reports dengluchicang and opens page 2936.
            menustr = HKUSTradeUtils.getCbasWithQsIdAsPrefix("dengluchicang", qsId);
            HexinCBASUtil.sendPagefunctionPointCBAS(menustr);
            MiddlewareProxy.executorAction(getActionByFrameId(2936));
        }
    };

    /**
     * 查询
     */
    View.OnClickListener mChaXunOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String menustr = null;
            BaseAccount account = WeituoAccountUtils
                    .getLastSelectAccount(3);
            String qsId = (account != null) ? account.getQsId() : "";
            menustr = HKUSTradeUtils.getCbasWithQsIdAsPrefix("chaxun", qsId);
            HexinCBASUtil.sendPagefunctionPointCBAS(menustr);
            MiddlewareProxy.executorAction(getActionByFrameId(2937));
        }
    };

    /**
     * 成交
     */
    View.OnClickListener mDealOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Deal reports the same chaxun event and opens the same page 2937 as the query entry,
            // so the two entries cannot be told apart in the reported events.
            String menustr = null;
            BaseAccount account = WeituoAccountUtils
                    .getLastSelectAccount(3);
            String qsId = (account != null) ? account.getQsId() : "";
            menustr = HKUSTradeUtils.getCbasWithQsIdAsPrefix("chaxun", qsId);
            HexinCBASUtil.sendPagefunctionPointCBAS(menustr);
            MiddlewareProxy.executorAction(getActionByFrameId(2937));
        }
    };

    /**
     * 资金
     */
    View.OnClickListener mCashOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The frame jump is posted to the view's message queue and runs after onClick returns.
            // accounts is read when the runnable runs, so whatever setAccounts stored by then is
            // what gets sent.
            post(new Runnable() {
                @Override
                public void run() {
                    // Cash and security differ only in their target frame, 4385 versus 4387; both
                    // pass accounts as an EQParam of type 81.
                    EQGotoFrameAction gotoFrameAction = new EQGotoFrameAction(1, 4385);
                    EQParam eqParam = new EQParam(81,accounts);
                    gotoFrameAction.setParam(eqParam);
                    MiddlewareProxy.executorAction(gotoFrameAction);
                }
            });

        }
    };

    /**
     * Holds the string given to setAccounts. It stays null until that call, and a null is passed
     * on unchanged as the parameter value.
     */
    private String accounts;
    /**
     * 保证金
     */
    View.OnClickListener mSecurityOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
           post(new Runnable() {
               @Override
               public void run() {
                   EQGotoFrameAction gotoFrameAction = new EQGotoFrameAction(1, 4387);
                   EQParam eqParam = new EQParam(81,accounts);
                   gotoFrameAction.setParam(eqParam);
                   MiddlewareProxy.executorAction(gotoFrameAction);
               }
           });
        }
    };

    /**
     * 通过页id 进行有账户界面坐跳转
     * @param pageId 页对应的id
     */
    private EQAction getActionByFrameId(int pageId) {
        // Every caller shares frame 2930 and only the page id differs. For example, holdings
        // passes 2936 and gets a page-navigation action for frame 2930, page 2936.
        int frameId = 2930;
        return getActionByFrameIdAndPageNaviFrameId(frameId, pageId);
    }

    private EQAction getActionByFrameIdAndPageNaviFrameId(int frameId, int pageId) {
        // Each action carries an EQParam of type 21 that wraps a stock info whose two fields are
        // empty strings.
        EQGotoPageNaviAction action = new EQGotoPageNaviAction(1, frameId, pageId);
        EQTechStockInfo stockInfo = new EQTechStockInfo("", "");
        EQParam eqparam = new EQParam(21, stockInfo);
        action.setParam(eqparam);
        return action;
    }

    /**
     * The only writer of accounts; call it before the cash or security entry is tapped, or those
     * jumps carry null.
     */
    public void setAccounts(String accounts) {
        this.accounts = accounts;
    }
}
