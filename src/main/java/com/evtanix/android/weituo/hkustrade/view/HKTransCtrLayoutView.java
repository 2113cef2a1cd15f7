/*
 * Wires a panel of seven menu entries to navigation actions once its layout has been inflated.
 * Five entries use page navigation under frame 2930 to reach pages 2933 to 2937, and the new-stock
 * entry jumps straight to frame 4010. The deposit/withdrawal entry first runs an asynchronous
 * login-status query. Only when the reply's isLogin equals Y does it open an external browser on a
 * URL filled from the shared AccountInfo instance; any other parsed reply, or a parse error, shows
 * a toast instead. Child views must be looked up before listeners are attached, and initTheme is
 * public and left for the owner to call after inflation.
 */
package com.evtanix.android.weituo.hkustrade.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.view.ToastCompat;
import com.evtanix.android.weituo.hkustrade.HKUSTradeUtils;
import com.evtanix.android.weituo.hkustrade.account.AccountInfo;
import com.evtanix.android.weituo.yyb.BaseAccount;
import com.evtanix.android.weituo.yyb.WeituoAccountUtils;
import com.evtanix.app.event.action.EQAction;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.action.EQGotoPageNaviAction;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.app.event.struct.EQTechStockInfo;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.connect.hurequest.HUCallback;
import com.evtanix.middleware.connect.hurequest.HURequest;
import com.evtanix.middleware.connect.hurequest.HURetrofit;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffJsonStruct;
import com.evtanix.plat.android.R;
import com.evtanix.util.BrowserUtil;
import com.evtanix.util.LanguageUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 美港股交易菜单项，包括买入、卖出等入口。
 */
public class HKTransCtrLayoutView extends LinearLayout{
    private LinearLayout mMenuBuy; // 买入
    private LinearLayout mMenuSale;// 卖出
    private LinearLayout mMenuHoldings;// 持仓
    private LinearLayout mMenuChaXun;// 查询
    private LinearLayout mMenuCheDan;// 撤单
    private LinearLayout mMenuApply;// 新股申购
    private LinearLayout mDepositWithdrawal;//存取资金
    /**
     * Compared as LOGIN_STATUS_Y.equals(isLogin), so a null or lower-case flag counts as not
     * logged in rather than throwing.
     */
    public static final String LOGIN_STATUS_Y="Y";

    public HKTransCtrLayoutView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public HKTransCtrLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HKTransCtrLayoutView(Context context) {
        super(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initView();
        initAttribe();
    }

    /**
     * 设置点击事件
     */
    private void initAttribe() {
        mMenuBuy.setOnClickListener(mBuyOnClickListener);
        mMenuCheDan.setOnClickListener(mCheDanOnClickListener);
        mMenuChaXun.setOnClickListener(mChaXunOnClickListener);
        mMenuHoldings.setOnClickListener(mHoldOnClickListener);
        mMenuSale.setOnClickListener(mSaleOnClickListener);
        mMenuApply.setOnClickListener(mApplyOnClickListener);
        mDepositWithdrawal.setOnClickListener(mDepositWithdrawalClickListener);
    }

    private void initView() {
        mMenuBuy = (LinearLayout)findViewById(R.id.menu_buy);
        mMenuSale = (LinearLayout)findViewById(R.id.menu_sale);
        mMenuHoldings= (LinearLayout)findViewById(R.id.menu_holdings);
        mMenuChaXun= (LinearLayout)findViewById(R.id.menu_entrust);
        mMenuCheDan = (LinearLayout)findViewById(R.id.menu_chedan);
       mMenuApply=(LinearLayout) findViewById(R.id.menu_apply);
       mDepositWithdrawal = (LinearLayout) findViewById(R.id.menu_deposit_withdrawal_funds);
    }

    /**
     * 设置控件样式
     */
    public void initTheme(){
        this.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.login_background));
        int textColor = ThemeManager.getColor(getContext(), R.color.weituo_trade_common_description_text);
        int selectedId = ThemeManager.getDrawableRes(getContext(),R.drawable.weituo_firstpage_menu_item_seletor);

        mMenuBuy.setBackgroundResource(selectedId);
        mMenuSale.setBackgroundResource(selectedId);
        mMenuHoldings.setBackgroundResource(selectedId);
        mMenuChaXun.setBackgroundResource(selectedId);
        mMenuCheDan.setBackgroundResource(selectedId);
        mMenuApply.setBackgroundResource(selectedId);
        mDepositWithdrawal.setBackgroundResource(selectedId);

        ((TextView) findViewById(R.id.menu_buy_text)).setTextColor(textColor);
        ((TextView) findViewById(R.id.menu_sale_text)).setTextColor(textColor);
        ((TextView) findViewById(R.id.menu_holdings_text)).setTextColor(textColor);
        ((TextView) findViewById(R.id.menu_entrust_text)).setTextColor(textColor);
        ((TextView) findViewById(R.id.menu_chedan_text)).setTextColor(textColor);
        ((TextView) findViewById(R.id.apply_text)).setTextColor(textColor);
        ((TextView) findViewById(R.id.menu_deposit_withdrawal_funds_text)).setTextColor(textColor);
    }

    /**
     * 买入
     */
    View.OnClickListener mBuyOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Unlike the other account entries, buy does not look up the selected account; it goes
            // straight to page 2933 under frame 2930.
            MiddlewareProxy.executorAction(getActionByFrameId(2933));
        }
    };

    /**
     * 撤单
     */
    View.OnClickListener mCheDanOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Reads the last selected account of type 3; when there is none, qsId falls back to an
            // empty string rather than null before it is passed on.
            BaseAccount account = WeituoAccountUtils
                    .getLastSelectAccount(3);
            String qsId = (account != null) ? account.getQsId() : "";
            HKUSTradeUtils.getCbasWithQsIdAsPrefix("chedan", qsId);
            MiddlewareProxy.executorAction(getActionByFrameId(2935));
        }
    };

    /**
     * 查询
     */
    View.OnClickListener mChaXunOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            BaseAccount account = WeituoAccountUtils
                    .getLastSelectAccount(3);
            String qsId = (account != null) ? account.getQsId() : "";
            HKUSTradeUtils.getCbasWithQsIdAsPrefix("chaxun", qsId);
            MiddlewareProxy.executorAction(getActionByFrameId(2937));
        }
    };

    /**
     * 持仓
     */
    View.OnClickListener mHoldOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            BaseAccount account = WeituoAccountUtils
                    .getLastSelectAccount(3);
            String qsId = (account != null) ? account.getQsId() : "";
            HKUSTradeUtils.getCbasWithQsIdAsPrefix("dengluchicang", qsId);
            MiddlewareProxy.executorAction(getActionByFrameId(2936));
        }
    };
    /**
     * 卖出
     */
    View.OnClickListener mSaleOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            BaseAccount account = WeituoAccountUtils
                    .getLastSelectAccount(3);
            String qsId = (account != null) ? account.getQsId() : "";
            HKUSTradeUtils.getCbasWithQsIdAsPrefix("denglumaichu", qsId);
            MiddlewareProxy.executorAction(getActionByFrameId(2934));
        }
    };

    /**
     * 新股申购
     */
    View.OnClickListener mApplyOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            goToNewStockApplyPage();
        }
    };
    /**
     * 存取资金
     */
    View.OnClickListener mDepositWithdrawalClickListener = new View.OnClickListener(){
        @Override
        public void onClick(View v) {
            // Does not navigate directly: the deposit page opens only from the asynchronous
            // callback of queryLoginStatus, and only for a logged-in reply.
            queryLoginStatus();
        }
    };

    /**
     * 跳转打新页面
     */
    private void goToNewStockApplyPage() {

        // Uses a plain frame jump to 4010 rather than the page-navigation path of
        // getActionByFrameId, and it is the only entry that calls setRuningInUIThread(false).
        EQGotoFrameAction gotoFrameAction = new EQGotoFrameAction(0, 4010);
        gotoFrameAction.setRuningInUIThread(false);
        MiddlewareProxy.executorAction(gotoFrameAction);
    }

    /**
     * 跳转存取页面
     */
    private void gotoDepositWithdrawalPage(){
        // The resource string is a format pattern whose placeholders take, in order, the language
        // segment, client ID, trading account sequence, channel ID and session ID. Any change to
        // the argument order here must be matched in the pattern.
        String mAnonymousUrl = getResources().getString(R.string.deposit_withdrawal_funds_url);
        String mAnonymousLanguageUrl = LanguageUtils.getInstance().getLanguageForDepositWithdrawalFundsString();
        AccountInfo accountInfo= AccountInfo.Companion.getInstance();
        String clientID = accountInfo.getMClientID();
        String url = String.format(mAnonymousUrl, mAnonymousLanguageUrl, clientID,accountInfo.getMTradingAccSeq(),accountInfo.getMChannelID()
                ,accountInfo.getMSessionID());
        BrowserUtil.Companion.openExternalBrowser(getContext(),url);
    }

    /**
 * 查询是否可存取资金
 */
private void queryLoginStatus( ) {
    // Request parameters sent with frame 2602, page 22840 and request type 1376256; cmd names the
    // Query_Login_Status query.
    Map<String, String> paramsMap = new HashMap<>();
    paramsMap.put("REQTYPE","L");
    paramsMap.put("MMLB","0");
    paramsMap.put("cmd","Query_Login_Status");
    HURequest request = new  HURequest.Builder()
            .frameId(2602)
            .pageId(22840)
            .paramsMap(paramsMap)
            .requestType(1376256)
            .build();

    // enqueue returns at once, and the click handler ends there; the result arrives later in
    // onResponse or onFailure.
    HURetrofit.Companion.getInstance().createCall(request).enqueue(new HUCallback() {
        @Override
        public void onResponse(StuffBaseStruct response) {
            // Responses that are not a StuffJsonStruct, or that carry empty JSON, are dropped with
            // no message to the user.
            if(response instanceof StuffJsonStruct){
                String json=((StuffJsonStruct) response).getJson();
                if (!TextUtils.isEmpty(json)){
                    try {
                        // Gson maps JSON keys to fields by name with no annotations, so the keys
                        // must match the field names of CheckLoginStatusResult exactly.
                        CheckLoginStatusResult result = new Gson().fromJson(json, CheckLoginStatusResult.class);
                        if(result.extenddata!=null&&LOGIN_STATUS_Y.equals(result.extenddata.isLogin))
                            gotoDepositWithdrawalPage();
                        else
                            ToastCompat.makeText(getContext(),getResources().getString(R.string.login_statue_error),Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        // Malformed JSON, and any exception thrown while handling the parsed
                        // result, end in the same toast as a not-logged-in reply.
                        ToastCompat.makeText(getContext(),getResources().getString(R.string.login_statue_error),Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
        // A failed request is ignored: the user gets neither a toast nor a page.
        @Override
        public void onFailure() {
        }
    });
}


    /**
     * 通过页id 进行有账户界面坐跳转
     * @param pageId 页对应的id
     */
    private EQAction getActionByFrameId(int pageId) {
        // Every caller shares frame 2930 and only the page id differs. For example, sale passes
        // 2934 and gets a page-navigation action for frame 2930, page 2934.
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
     * Gson target for the login-status reply; only extenddata.isLogin is read, and the other
     * fields are parsed but never used.
     */
    class CheckLoginStatusResult{

        public String retcode;
        public ExtenddataBean extenddata;
        public List<?> textdata;
        public List<?> tabledata;

        public class ExtenddataBean {

            public String isLogin;
            public String ANSTYPE;
            public String _model;
            public String EXTEND;
        }
    }
}
