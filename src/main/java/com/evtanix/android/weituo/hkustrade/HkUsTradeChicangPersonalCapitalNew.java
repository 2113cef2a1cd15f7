/*
 * Shows the capital summary of the selected HK/US trading account as one or two pages in a
 * ViewPager. It sends a single-control request through MiddlewareProxy and takes the
 * StuffTableStruct reply in receive. It then reads every control id in IDS and posts the values
 * into the current page's TextViews. mPageItemList and mResultStructList are parallel lists, and
 * they must keep the same length. init runs from onFinishInflate and onActivity and builds pages
 * from the account type and broker id. onForeground rebuilds them when the selected account
 * changes. The same view also drives the risk panel, the HKD repay block through
 * HkdRepayPresenter, the security prompts and the jumps to browser explanation pages.
 */
package com.evtanix.android.weituo.hkustrade;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.evtanix.android.component.CommonBrowserLayout;
import com.evtanix.android.component.model.CbasJumpPageModel;
import com.evtanix.android.service.UnifyUrlManager;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.weituo.component.DialogFactory;
import com.evtanix.android.weituo.component.HexinDialog;
import com.evtanix.android.weituo.hkustrade.LoginData.HkUsLoginTradeConfigDataManager;
import com.evtanix.android.weituo.hkustrade.LoginData.QsConfigDataModel;
import com.evtanix.android.weituo.hkustrade.presenter.HkdRepayPresenter;
import com.evtanix.android.weituo.yyb.BaseAccount;
import com.evtanix.android.weituo.yyb.WeituoAccountUtils;
import com.evtanix.app.RuntimeDataManager;
import com.evtanix.app.event.action.EQAction;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.HxURLIntent;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinCBASUtil;
import com.evtanix.util.HexinUtils;
import com.evtanix.util.Log;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own page-change listener, click listener, network client, repay view and
 * config-change listener, so most callbacks land in this one object and share its fields.
 */
public class HkUsTradeChicangPersonalCapitalNew extends RelativeLayout
        implements Component, NetWorkClinet, ViewPager.OnPageChangeListener, View.OnClickListener,
                   HkdRepayPresenter.HkdRepayView, HkUsLoginTradeConfigDataManager.ConfigChangeListener {

    /**
     * Page id passed to MiddlewareProxy.request together with mDefaultFrameId and mInstanceid.
     */
    private static final int PAGE_ID = 22101;

    /**
     * Index constants below are positions in IDS, not control ids; index 0 selects IDS[0], which
     * is 3003.
     */
    private static final int capitalHKTolAss = 0;
    /**
     * 总盈亏
     */
    private static final int capitalYKFlag = 1;
    /**
     * Index 2 of IDS; resetReceiveDates can rewrite that slot for HK or US accounts.
     */
    private static final int capitalUseFlag = 2;
    /**
     * 总市值
     */
    private static final int capitaFlag = 3;
    /**
     * 可取
     */
    private static final int capitalGetFlag = 4;
    /**
     * Index 9 of IDS, holding 2004.
     */
    private static final int capitalRNCount = 9;
    /**
     * Index 19 of IDS, holding 3914.
     */
    private static final int capitalUsYKFlag = 19;
    /**
     * 总市值usd
     */
    private static final int capitalUsTotalWorth = 18;
    /**
     * Index 20 of IDS, holding 3909.
     */
    private static final int capitalUsGetFlag = 20;

    // 日内风控
    private static final int capitalRineifengkong = 11;
    // 个业风控
    private static final int capitalGeyefengkong = 12;
    /**
     * Index 13 of IDS, holding 2115.
     */
    private static final int capitaltjia0 = 13;
    // 购买力
    private static final int capitalgoumaili = 14;
    // RZ购买力
    private static final int capitalRZgoumaili = 15;
    /**
     * Index 16 of IDS (2979); setTextViewData shows it only for type 3 accounts with broker id
     * "90007".
     */
    private static final int capitalCanUseCash = 16;
    /**
     * Index 17 of IDS (2980), shown under the same type 3 and "90007" condition as index 16.
     */
    private static final int capitalCanUseRZ = 17;

    // 各字段下标对应的ctrlid
    private static final int[] IDS = new int[]{
            3003, 2147, 2116, 2125, 3009, 36631, 36632, 36633, 3686, 2004, 3726, 2975, 2966,
            2115, 2116, 2951, 2979, 2980, 3915, 3914, 3909
    };

    public static final String URL_QSID = "_";
    /**
     * Same control id as IDS[15].
     */
    private static final int CTRzavaliable = 2951 ; //融资可用

    private static final String WEBID = "webid";
    public static final String HTML = ".html";
    public static final String DEFAULTSTR = "--";
    /**
     * Written into IDS[capitalGetFlag] for type 4 accounts whose broker id is "90010".
     */
    private static final int GYcapitalTotalFlagCode = 3003;
    /**
     * Control id placed in IDS[capitalUseFlag] for type 4 accounts.
     */
    private static final int HKcapitalUseFlagCode = 2116;

    /**
     * Control id placed in IDS[capitalGetFlag] for type 4 accounts, unless the broker id is
     * "90010".
     */
    private static final int HKcapitalGetFlagCode = 2114;

    /**
     * Control id placed in IDS[capitalUseFlag] for type 3 accounts.
     */
    private static final int UScapitalUseFlagCode = 3003;

    /**
     * Control id placed in IDS[capitalGetFlag] for type 3 accounts.
     */
    private static final int UScapitalGetFlagCode = 3009;

    /**
     * Status letters compared case-insensitively in setSecurityDialogContent, so "q" and "w" match
     * as well.
     */
    private static final String SHOWQUESETIONTYPE = "Q";
    private static final String SHOWMODIFYPASSWORDTYPE = "W";

    public static final String NO_LIMIT_VALUE = "-1";
    public static final String NO_LIMIT_NAME = "无限制";

    public static final String MONI_US_GUIDE_OPEN = "0";
    public static final String MONI_US_DEFAULT_CAPITAL = "500000";

    public static final String TAG = "PersonalCapital";

    /**
     * Pager whose height initTheme sets from the page layout in use.
     */
    private ViewPager mContainer;
    private ChicangViewAdapter mViewAdapter;
    /**
     * One view per page, built by initViewByQs; the pager adapter hands out these same instances
     * instead of inflating new ones.
     */
    private List<View> mPageItemList = new ArrayList<View>();
    /**
     * Last reply stored per page, at the same index as mPageItemList; a null entry means no data
     * yet, and initTheme then leaves the P/L color alone.
     */
    private List<StuffTableStruct> mResultStructList = new ArrayList<StuffTableStruct>();

    /**
     * 当前显示的是哪一个页面
     */
    private int mCurrentItemIndex = 0;
    /**
     * Frame id sent with every data request.
     */
    private int mDefaultFrameId = 3301;
    /**
     * Queue id from QueueManagement.getId; if the queue is full it keeps its default of 0.
     */
    private int mInstanceid;
    private int mTradeAccountType = -1; // 当前页面的账户类型 可以是美股或港股 默认为-1 即无效的账户类型
    /**
     * Account type for the next request: set from mTradeAccountType by initData, then set by
     * onPageSelected to 4 for page 0 and 3 for other pages.
     */
    private int mTempTradeAccountType = mTradeAccountType;// 当前分页请求需要的账户类型
    private String mCurrentLoginQsId; //当前账户所属券商ID

    private BaseAccount mCurrentLoginAccount;
    private TextView mChicang_tip;
    private TextView mChicang_link;
    private LinearLayout mChicang_tiplayout;
    private TextView mTodayTransactionTip;
    private LinearLayout mTipsLayout;
    private View mFengKongLayout;
    private View mCunRuZiJin;
    private HexinDialog mSecurityDialog;
    private View mIntraDayRiskLayout;
    private TextView mRineiFengkongValue;
    private TextView mAvaliableTitle;
    private TextView mCanTakeOutTitle;
    private ImageView mRefreshBtn;
    private View mBaseCapital;
    /**
     * Created in init; takes the reply for broker "90005" and drives the HKD repay block through
     * the HkdRepayView callbacks.
     */
    private HkdRepayPresenter mHkdRepayPresenter;
    /**
     * Inflated from a ViewStub the first time showRepayLayout runs; null until then.
     */
    private View mHkdCashLayout;
    private ImageView mHkdCashHelpImage;

    private TextView mHkdCashLabel;
    private TextView mHkdCashValueText;

    public HkUsTradeChicangPersonalCapitalNew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public HkUsTradeChicangPersonalCapitalNew(Context context) {
        super(context);
    }

    public HkUsTradeChicangPersonalCapitalNew(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 初始化
     */
    private void init() {
        // initData sets this field again right after, so the account is read twice in a row here.
        mCurrentLoginAccount = WeituoAccountUtils.getLastSelectAccount(3);
        // Must run before initViewByQs, because the page layouts depend on mTradeAccountType and
        // mCurrentLoginQsId.
        initData();
        initViewByQs();
        // The risk layout must be looked up before setRiskVisibility, which dereferences it.
        mFengKongLayout = findViewById(R.id.main_fengkong_layout);
        setRiskVisibility();

        mTodayTransactionTip = (TextView) findViewById(R.id.today_jiaoyi_tip);

        mContainer = (ViewPager) findViewById(R.id.container);
        mTipsLayout = (LinearLayout) findViewById(R.id.tips_layout);
        // Page dots are shown under the same broker-id condition that makes initViewByQs add a
        // second page, so the dots appear only when there are two pages.
        if (TextUtils.isEmpty(mCurrentLoginQsId) || !"90003".equals(mCurrentLoginQsId)) {
            mTipsLayout.setVisibility(View.GONE);
        } else {
            mTipsLayout.setVisibility(View.VISIBLE);
        }

        mChicang_tip = (TextView) findViewById(R.id.weituo_hkustrade_chicang_tip);
        mChicang_link = (TextView) findViewById(R.id.weituo_hkustrade_chicang_tip_link);
        mChicang_tiplayout = (LinearLayout) findViewById(R.id.weituo_hkustrade_chicang_tip_layout);
        mChicang_link.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the help URL in the common browser frame, titled with the first-page help
                // string.
                String url = HkUsQsConfig.formatUrl(
                        UnifyUrlManager.getInstance().getUrlByResourceId(R.string.meigu_help_url));
                String title = HkUsTradeChicangPersonalCapitalNew.this.getResources().getString(R.string.weituo_firstpage_bz_text);
                EQAction action = new EQGotoFrameAction(1, 2804);
                EQGotoParam param = new EQGotoParam(19, CommonBrowserLayout.createCommonBrowserEnity(title, url));
                action.setParam(param);
                MiddlewareProxy.executorAction(action);
            }
        });
        // 给ViewPager填充假数据
        for (int i = 0; i < mPageItemList.size(); i++) {
            // showDataToView and initViewAfterChangeAccount use List.set on this list, which
            // throws unless an entry already exists at that index, so it is padded to the page
            // count first.
            mResultStructList.add(null);
        }
        // The adapter reads mPageItemList directly, so the pages must be built before it is
        // attached.
        mViewAdapter = new ChicangViewAdapter();
        mContainer.setAdapter(mViewAdapter);
        mContainer.setOnPageChangeListener(this);
        mContainer.setCurrentItem(mCurrentItemIndex);

        try {
            // The id ties replies to this component; onRemove takes it off the queue.
            mInstanceid = QueueManagement.getId(this);
        } catch (QueueFullException e) {
            Log.printStackTrace(e);
        }
        // The presenter is created after the pages are built.
        mHkdRepayPresenter = new HkdRepayPresenter(this);
        // These lookups come after setRiskVisibility and the adapter setup, so neither of those
        // touches the intraday views.
        mRineiFengkongValue = (TextView) mFengKongLayout.findViewById(R.id.rinei_fengkong_value);
        mIntraDayRiskLayout = findViewById(R.id.rinei_fengkong_panel);
        mBaseCapital = findViewById(R.id.base_personal_capital);
    }

    private void initData() {
        // Refreshes account type, broker id and account together, and resets the request type to
        // match the account type.
        mTradeAccountType = HKUSTradeUtils.getCurrentAccountTradeType();
        mCurrentLoginQsId = HKUSTradeUtils.getCurrentLoginQsID();
        mCurrentLoginAccount = WeituoAccountUtils.getLastSelectAccount(3);
        mTempTradeAccountType = mTradeAccountType;
    }

    /**
     * 根据账户类型初始化页面
     */
    private void initViewByQs() {
        LinearLayout view;
        // Type 3 gets the broker-specific layout with clickable rows; any other type gets the
        // generic item layout.
        if (mTradeAccountType == 3) {
            view = initPersonalCapitalItem();
            mPageItemList.add(view);
        } else {
            view = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.component_hkustrade_chicang_personal_capital_item_new, null);
            changeTotalLoseWinTitle(view);
            mPageItemList.add(view);
        }
        // Broker "90003" gets a second generic page. onPageSelected maps page 0 to type 4 and page
        // 1 to type 3, and initTheme labels them HK and US for type 4 accounts.
        if (!TextUtils.isEmpty(mCurrentLoginQsId) && "90003".equals(mCurrentLoginQsId)) {
            LinearLayout viewHk = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.component_hkustrade_chicang_personal_capital_item_new, null);
            changeTotalLoseWinTitle(viewHk);
            mPageItemList.add(viewHk);
        }
    }

    /**
     * 切换账户时重新初始化资金持仓页面
     */
    public void initViewAfterChangeAccount() {
        // Order matters: initData updates type and broker before the rebuild, and the current
        // page's stored reply is cleared so initTheme does not color from the old account's data.
        initData();
        // Only page 0 is replaced, and only for type 3; the page count stays as init built it.
        refreshViewPageAfterChangeAccount();
        setRiskVisibility();
        // Assumes mCurrentItemIndex is still a valid index into the padded result list.
        mResultStructList.set(mCurrentItemIndex, null);
        clearUiData();
        initFengKongTheme(true);
        // A new adapter makes the ViewPager drop its old page views and add the current ones from
        // mPageItemList.
        mViewAdapter = new ChicangViewAdapter();
        mContainer.setAdapter(mViewAdapter);
        mContainer.setCurrentItem(mCurrentItemIndex);
        initTheme();
        // The repay block stays hidden until the presenter calls showRepayLayout again for the new
        // account.
        hideRepayLayout();
    }

    /**
     * 判断是否需要显示风控按钮
     */
    private void setRiskVisibility() {
        // The click listener is attached only when the panel is shown; onClick opens the risk
        // explanation page.
        if (HkUsQsConfig.isNeedShowFengKongView(mCurrentLoginQsId)) {
            mFengKongLayout.setVisibility(View.VISIBLE);
            mFengKongLayout.setOnClickListener(this);
        } else {
            mFengKongLayout.setVisibility(View.GONE);
        }
    }

    private void changeTotalLoseWinTitle(LinearLayout view) {
        if (TextUtils.isEmpty(mCurrentLoginQsId)) {
            return;
        }
        if(TextUtils.equals(mCurrentLoginQsId, "90003")){
            return;
        }
    }

    private LinearLayout initPersonalCapitalItem() {
        LinearLayout mainCapitalView;
        // True for broker "90007", which selects the three-row layout; isMoniMG, used below,
        // checks "90008" instead.
        boolean moniMg = TextUtils.equals(mCurrentLoginQsId, "90007");
        if (moniMg) {
            mainCapitalView = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.component_hkustrade_chicang_personal_capital_item_firsttrade, null);
        } else {
            mainCapitalView = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.component_hkustrade_chicang_personal_capital_item_rt, null);
        }

        mainCapitalView.findViewById(R.id.firstrow).setOnClickListener(this);
        mainCapitalView.findViewById(R.id.secondrow1).setOnClickListener(this);
        mainCapitalView.findViewById(R.id.secondrow2).setOnClickListener(this);
        // Replaced on every call, so after refreshViewPageAfterChangeAccount the field points at
        // the new page's deposit row.
        mCunRuZiJin = mainCapitalView.findViewById(R.id.secondrow3);
        mCunRuZiJin.setOnClickListener(this);
        if (isMoniMG()) {// 模拟美股 按配置显示存入资金按钮
            // For "90008", the deposit button's visibility and text come from that broker's
            // downloaded config; a missing config hides it.
            QsConfigDataModel qsConfigDataModel = HkUsLoginTradeConfigDataManager.getInstance().getQsConfigDataModel("90008");
            setCunRuZijinTextAndVisibiable(qsConfigDataModel);
        } else {
            mCunRuZiJin.setVisibility(View.VISIBLE);
            TextView cunRuZiJinTitle = (TextView) mCunRuZiJin.findViewById(R.id.total_cash_title);
            cunRuZiJinTitle.setText(R.string.gmg_cunruzijin_txt);
        }

        // These extra rows exist only in the "90007" layout, so their listeners are attached only
        // then.
        if (moniMg) {
            mainCapitalView.findViewById(R.id.secondrow3another).setOnClickListener(this);
            mainCapitalView.findViewById(R.id.thirdrow1).setOnClickListener(this);
            mainCapitalView.findViewById(R.id.thirdrow2).setOnClickListener(this);
        }
        return mainCapitalView;
    }

    private void refreshViewPageAfterChangeAccount() {
        // set(0) relies on initViewByQs having added at least one page, which it always does.
        if (mTradeAccountType == 3) {
            LinearLayout personalCapitalItem = initPersonalCapitalItem();
            mPageItemList.set(0, personalCapitalItem);
        }
    }

    /**
     * 初始化风控数据主题
     */
    private void initFengKongTheme(boolean isReset) {
        // Does nothing while the risk panel is hidden.
        if (mFengKongLayout.getVisibility() == View.VISIBLE) {
            int backgroundRes = ThemeManager.getDrawableRes(getContext(), R.drawable.weituo_firstpage_menu_bg_color);
            mFengKongLayout.setBackgroundResource(backgroundRes);

            int lightColor = ThemeManager.getColor(getContext(), R.color.text_light_color);
            int darkColor = ThemeManager.getColor(getContext(), R.color.text_dark_color);

            TextView rineiFengkongName = (TextView) mFengKongLayout.findViewById(R.id.rinei_fengkong_name);
            rineiFengkongName.setTextColor(lightColor);
            mRineiFengkongValue.setTextColor(darkColor);
            // Passing true wipes the values to "--" and disables the intraday click, as after an
            // account switch; initTheme passes false so shown values remain.
            if (isReset) {
                mRineiFengkongValue.setText(DEFAULTSTR);
                mIntraDayRiskLayout.setClickable(false);
            }

            TextView geyeFengkongName = (TextView) mFengKongLayout.findViewById(R.id.geye_fengkong_name);
            geyeFengkongName.setTextColor(lightColor);
            TextView geyeFengkongValue = (TextView) mFengKongLayout.findViewById(R.id.geye_fengkong_value);
            geyeFengkongValue.setTextColor(darkColor);
            if (isReset) {
                geyeFengkongValue.setText(DEFAULTSTR);
            }
            ImageView geyeFengkongHelp = (ImageView) mFengKongLayout.findViewById(R.id.geye_fengkong_help);
            int helpIconRes = ThemeManager.getDrawableRes(getContext(), R.drawable.chicang_help_icon);
            geyeFengkongHelp.setImageResource(helpIconRes);

            int divideColor = ThemeManager.getColor(getContext(), R.color.list_divide_color);
            findViewById(R.id.row1_fengkong_vertical_line1).setBackgroundColor(divideColor);
            findViewById(R.id.fengkong_horizonal_line1).setBackgroundColor(divideColor);
            findViewById(R.id.fengkong_horizonal_line2).setBackgroundColor(divideColor);
        }
    }

    private void clearUiData() {
        // Only the currently shown page is reset; other pages keep their text.
        View pageItem = mPageItemList.get(mCurrentItemIndex);
        if (pageItem == null) {
            return;
        }
        int darkColor = ThemeManager.getColor(getContext(), R.color.text_dark_color);
        TextView assetValue = (TextView) pageItem.findViewById(R.id.totalasset_value);
        TextView loseWinValue = (TextView) pageItem.findViewById(R.id.totallosewin_value);
        TextView worthValue = (TextView) pageItem.findViewById(R.id.totalworth_value);
        TextView canTakeOutValue = (TextView) pageItem.findViewById(R.id.can_take_out_value);
        TextView avaliableValue = (TextView) pageItem.findViewById(R.id.avaliable_value);

        // The cash, financing and financing-buy fields exist only in the "90007" layout.
        if (TextUtils.equals(mCurrentLoginQsId, "90007")) {
            TextView canTakeOutCash = (TextView) pageItem.findViewById(R.id.can_take_out_cash);
            canTakeOutCash.setText(DEFAULTSTR);
            canTakeOutCash.setTextColor(darkColor);

            TextView canTakeOutRongzi = (TextView) pageItem.findViewById(R.id.can_take_out_rongzi);
            canTakeOutRongzi.setText(DEFAULTSTR);
            canTakeOutRongzi.setTextColor(darkColor);

            TextView canBuyRongzi = (TextView) pageItem.findViewById(R.id.can_buy_rongzi);
            canBuyRongzi.setText(DEFAULTSTR);
            canBuyRongzi.setTextColor(darkColor);
        }

        assetValue.setText(DEFAULTSTR);
        assetValue.setTextColor(darkColor);
        loseWinValue.setText(DEFAULTSTR);
        loseWinValue.setTextColor(darkColor);
        worthValue.setText(DEFAULTSTR);
        worthValue.setTextColor(darkColor);
        assetValue.setText(DEFAULTSTR);
        assetValue.setTextColor(darkColor);
        canTakeOutValue.setText(DEFAULTSTR);
        canTakeOutValue.setTextColor(darkColor);
        // Some layouts have no available-value view, so it is checked for null.
        if (avaliableValue != null) {
            avaliableValue.setText(DEFAULTSTR);
            avaliableValue.setTextColor(darkColor);
        }
        // Also hides the day-trade tip and resets the base capital bottom margin.
        hideDayTradeWarn();
    }

    /**
     * 根据账户类型切换可用/可取字段的ctrlid
     */
    private void resetReceiveDates() {
        // Example: type 4 sets IDS[4]=2114 and IDS[2]=2116; broker "90010" then changes IDS[4] to
        // 3003. Type 3 sets IDS[4]=3009 and IDS[2]=3003. Any other type leaves the array as it is.
        // Because IDS is static, these values remain for later replies.
        if (mTradeAccountType == 4) {
            IDS[capitalGetFlag] = HKcapitalGetFlagCode;
            IDS[capitalUseFlag] = HKcapitalUseFlagCode;
            if (TextUtils.equals(mCurrentLoginQsId, "90010")) {
                IDS[capitalGetFlag] = GYcapitalTotalFlagCode;
            }
        } else if (mTradeAccountType == 3) {
            IDS[capitalGetFlag] = UScapitalGetFlagCode;
            IDS[capitalUseFlag] = UScapitalUseFlagCode;
        }
    }

    /**
     * 根据账户类型切换显示的字段
     */
    private void switchShowValues(LinearLayout view) {
        // Type 3 relabels the total asset cell as available and hides the currency flag; type 4
        // hides that cell and its divider and shows the flag.
        if (mTradeAccountType == 3) {
            TextView totalAsset = (TextView) view.findViewById(R.id.totalasset);
            totalAsset.setText(R.string.weituo_firstpage_canuse_text);
            view.findViewById(R.id.totalasset_panel).setVisibility(View.VISIBLE);
            view.findViewById(R.id.row1_vertical_line1).setVisibility(View.VISIBLE);
            view.findViewById(R.id.flag_layout).setVisibility(View.GONE);
        } else if (mTradeAccountType == 4) {
            view.findViewById(R.id.totalasset_panel).setVisibility(View.GONE);
            view.findViewById(R.id.row1_vertical_line1).setVisibility(View.GONE);
            view.findViewById(R.id.flag_layout).setVisibility(View.VISIBLE);
        }
    }

    public void initTheme() {
        int lightColor = ThemeManager.getColor(getContext(), R.color.text_light_color);
        int darkColor = ThemeManager.getColor(getContext(), R.color.text_dark_color);
        int divideColor = ThemeManager.getColor(getContext(), R.color.list_divide_color);

        mChicang_tip.setTextColor(ThemeManager.getColor(getContext(), R.color.weituo_hkustrade_churujin_texttip));
        mChicang_link.setTextColor(ThemeManager.getColor(getContext(), R.color.new_blue));

        // 设置ViewPager高度
        for (int i = 0; i < mPageItemList.size(); i++) {
            View view = mPageItemList.get(i);
            LinearLayout mainLayout = (LinearLayout) view.findViewById(R.id.main_layout);
            float defaultHeight = getResources()
                    .getDimension(R.dimen.weituo_chicang_capital_half_view_height);

            // Example: with a half-view height of 100px, "90007" gives 300 and any other broker
            // 200. Type 3 then adds 2 (302 or 202), and other types add the title height plus 1.
            int viewPagerHeight = (int) (defaultHeight * (TextUtils.equals(mCurrentLoginQsId, "90007") ? 3 : 2));
            if (mTradeAccountType != 3) {//港元账户的viewpager高度判断
                viewPagerHeight += (int) getResources()
                        .getDimension(R.dimen.weituo_chicang_capital_title_height)
                        + 1;
                int personalCapitalBg = ThemeManager.getDrawableRes(getContext(),
                        R.drawable.weituo_chicang_personal_capital_bg);
                mainLayout.setBackgroundResource(personalCapitalBg);
            } else {

                viewPagerHeight += 2;
                int mainBg = ThemeManager.getDrawableRes(getContext(),
                        R.drawable.weituo_firstpage_menu_bg_color);
                mainLayout.setBackgroundResource(mainBg);

                int lineColor = ThemeManager.getColor(getContext(), R.color.list_divide_color);
                mainLayout.findViewById(R.id.bottom_line).setBackgroundColor(lineColor);
            }
            ViewGroup.LayoutParams layoutParams = mContainer.getLayoutParams();
            layoutParams.height = viewPagerHeight;
            mContainer.setLayoutParams(layoutParams);

            // 标题文字颜色
            // 币种
            TextView currencyText = (TextView) view.findViewById(R.id.currency_text);
            currencyText.setTextColor(darkColor);
            ImageView flagImage = (ImageView) view.findViewById(R.id.flag_image);

            // 合并后金额
            TextView totalAssetValue = (TextView) view.findViewById(R.id.totalasset_value);
            totalAssetValue.setTextColor(darkColor);
            TextView totalAsset = (TextView) view.findViewById(R.id.totalasset);
            totalAsset.setTextColor(lightColor);

            // 总盈亏

            TextView totalLoseWinValue = (TextView) view.findViewById(R.id.totallosewin_value);
            // The P/L color comes from the stored reply at the same page index; a page with no
            // reply keeps its current color.
            StuffTableStruct struct = mResultStructList.get(i);
            if (struct != null) {
                String[] flagArray = struct.getData(IDS[capitalYKFlag]);
                if (flagArray != null && flagArray.length != 0) {
                    String flag = flagArray[0];
                    // Positive values are red, zero is dark and negative values are blue. Text
                    // that does not parse counts as 0 and is dark; an empty first value leaves the
                    // color unchanged.
                    if (flag != null && !"".equals(flag)) {
                        Double value;
                        try {
                            value = Double.parseDouble(flag);
                        } catch (Exception ex) {
                            value = 0.0;
                        }
                        if (value > 0) {
                            totalLoseWinValue.setTextColor(ThemeManager.getColor(getContext(), R.color.new_red));
                        } else if (value == 0) {
                            totalLoseWinValue.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
                        } else {
                            totalLoseWinValue.setTextColor(ThemeManager.getColor(getContext(), R.color.new_blue));
                        }
                    }
                } else {
                    // A reply without that column resets the color to dark.
                    totalLoseWinValue.setTextColor(darkColor);
                }
            }

            TextView totalLoseWin = (TextView) view.findViewById(R.id.totallosewin);
            totalLoseWin.setTextColor(lightColor);

            // 总资产
            TextView totalWorthValue = (TextView) view.findViewById(R.id.totalworth_value);
            totalWorthValue.setTextColor(darkColor);
            TextView totalWorth = (TextView) view.findViewById(R.id.totalworth);
            totalWorth.setTextColor(lightColor);

            // 可取金额
            TextView canTakeOutValue = (TextView) view.findViewById(R.id.can_take_out_value);
            canTakeOutValue.setTextColor(darkColor);
            mTodayTransactionTip.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.hk_level2_background));

            // Reassigned on every pass, so after the loop this field and mAvaliableTitle refer to
            // views on the last page. changeGuoYuanTitle and the post in showDataToView use them.
            mCanTakeOutTitle = (TextView) view.findViewById(R.id.can_take_out_title);
            mCanTakeOutTitle.setTextColor(lightColor);
            // 可用金额
            TextView avaliableValue = (TextView) view.findViewById(R.id.avaliable_value);
            if (avaliableValue != null) {
                avaliableValue.setTextColor(darkColor);
            }

            mAvaliableTitle = (TextView) view.findViewById(R.id.avaliable_title);
            if (mAvaliableTitle != null) {
                mAvaliableTitle.setTextColor(lightColor);
            }

            // The same "90007"-only fields as in clearUiData; each one is checked for null in case
            // another layout is in place.
            if (!TextUtils.isEmpty(mCurrentLoginQsId) && TextUtils.equals(mCurrentLoginQsId, "90007")) {
                // 可取现金
                TextView canTakeOutCash = (TextView) view.findViewById(R.id.can_take_out_cash);
                if (canTakeOutCash != null) {
                    canTakeOutCash.setTextColor(darkColor);
                }

                TextView canTakeOutCashTitle = (TextView) view.findViewById(R.id.can_take_out_cash_title);
                if (canTakeOutCashTitle != null) {
                    canTakeOutCashTitle.setTextColor(lightColor);
                }

                // 可取融资
                TextView canTakeOutRongzi = (TextView) view.findViewById(R.id.can_take_out_rongzi);
                if (canTakeOutRongzi != null) {
                    canTakeOutRongzi.setTextColor(darkColor);
                }

                TextView canTakeOutRongziTitle = (TextView) view.findViewById(R.id.can_take_out_rongzi_title);

                if (canTakeOutRongziTitle != null) {
                    canTakeOutRongziTitle.setTextColor(lightColor);
                }

                // 可购买融资
                TextView canBuyRongzi = (TextView) view.findViewById(R.id.can_buy_rongzi);
                if (canBuyRongzi != null) {
                    canBuyRongzi.setTextColor(darkColor);
                }

                TextView canBuyRongziTitle = (TextView) view.findViewById(R.id.can_buy_rongzi_title);
                if (canBuyRongziTitle != null) {
                    canBuyRongziTitle.setTextColor(lightColor);
                }
                view.findViewById(R.id.row2_vertical_line2).setBackgroundColor(divideColor);
                view.findViewById(R.id.row3_vertical_line1).setBackgroundColor(divideColor);
                view.findViewById(R.id.row3_vertical_line2).setBackgroundColor(divideColor);
                view.findViewById(R.id.horizonal_line2).setBackgroundColor(divideColor);
            }


            view.findViewById(R.id.row1_vertical_line1).setBackgroundColor(divideColor);
            view.findViewById(R.id.row1_vertical_line2).setBackgroundColor(divideColor);
            view.findViewById(R.id.row2_vertical_line1).setBackgroundColor(divideColor);
            view.findViewById(R.id.horizonal_line1).setBackgroundColor(divideColor);

            // For type 4, page 0 is labeled HK with the HK icon and any later page US, which
            // matches the request type chosen in onPageSelected.
            if (mTradeAccountType == 4) {
                currencyText.setText(getContext().getResources()
                        .getString(i == 0 ? R.string.hkustrade_chicang_type_hk : R.string.hkustrade_chicang_type_us));
                flagImage.setBackgroundResource(
                        i == 0 ? R.drawable.jiaoyi_account_icon_hk : R.drawable.jiaoyi_account_icon_usa);
            } else if (mTradeAccountType == 3) {
                // 美股账户隐藏币种标识
                view.findViewById(R.id.flag_layout).setVisibility(GONE);
                initOptionalTheme(view);
            }
        }
        // The risk theme runs with isReset false so the values on screen are kept; the HKD theme
        // applies only once its stub has been inflated.
        setTipsTheme();
        initFengKongTheme(false);
        initHkdCashTheme();
    }

    private void initOptionalTheme(View view) {
        view.findViewById(R.id.row2_vertical_line2)
                .setBackgroundColor(ThemeManager.getColor(getContext(), R.color.list_divide_color));
        TextView cunruziJinBtn = (TextView) view.findViewById(R.id.total_cash_title);
        // The deposit title is styled as a button: fixed white text over a themed background.
        cunruziJinBtn.setTextColor(getResources().getColor(R.color.white));
        int buttonBackgroundRes = ThemeManager.getDrawableRes(getContext(), R.drawable.yyb_map_btn_background);
        cunruziJinBtn.setBackgroundResource(buttonBackgroundRes);
        int helpIconRes = ThemeManager.getDrawableRes(getContext(), R.drawable.chicang_help_icon);
        ImageView availableHelp = (ImageView) view.findViewById(R.id.avaliable_help);
        // Help icons exist only in some layouts, so they are null-checked.
        if (availableHelp != null) {
            availableHelp.setImageResource(helpIconRes);
        }

        ImageView rongziHelp = (ImageView) view.findViewById(R.id.rongzi_help);
        if (rongziHelp != null) {
            rongziHelp.setImageResource(helpIconRes);
        }
    }

    /**
     * 页面指示点
     */
    private void setTipsTheme() {
        int childCount = mTipsLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = mTipsLayout.getChildAt(i);
            // The dot at the current page index gets the selected drawable and every other dot the
            // normal one.
            if (mCurrentItemIndex == i) {
                childView.setBackgroundResource(
                        ThemeManager.getDrawableRes(getContext(), R.drawable.weituo_chicang_round_point_selected));
            } else {
                childView.setBackgroundResource(
                        ThemeManager.getDrawableRes(getContext(), R.drawable.weituo_chicang_round_point_normal));
            }
        }
    }

    @Override
    public void receive(StuffBaseStruct struct) {
        // Stops the refresh spinner on any reply, including ones that are not tables.
        clearRefreshAnimation();
        if (struct instanceof StuffTableStruct) {
            // The reply is placed on whichever page is current when it arrives, which may differ
            // from the page that made the request if the user has swiped since.
            showDataToView((StuffTableStruct) struct, mCurrentItemIndex);
        }
    }

    /**
     * @param tempStruct 当前显示的数据结构
     * @param pageIndex  当前显示数据所处的页面
     */
    private void showDataToView(final StuffTableStruct tempStruct, final int pageIndex) {
        // Null data or an out-of-range page is ignored.
        if (tempStruct == null || pageIndex < 0 || pageIndex >= mPageItemList.size()) {
            return;
        }
        // Stored before the view check so initTheme can later color the P/L from it even if no
        // view exists yet.
        mResultStructList.set(pageIndex, tempStruct);
        final View pageItem = mPageItemList.get(pageIndex);
        if (pageItem == null) {
            return;
        }
        // All values and colors are read out of the struct here, and only the view writes are
        // posted to the UI queue.
        final String[][] values = new String[IDS.length][];
        final int[][] colors = new int[IDS.length][];
        for (int i = 0; i < values.length; i++) {
            values[i] = tempStruct.getData(IDS[i]);
            colors[i] = tempStruct.getDataColor(IDS[i]);
        }
        // Extra field 2943 is passed to HKUSTradeUtils to choose the title of the available-margin
        // label.
        final String rzAvaiable = (String) tempStruct.getExtData(2943);
        post(new Runnable() {

            @Override
            public void run() {
                setTextViewData(pageItem, values, colors);
                // Only broker "90005" sends the reply to the repay presenter, which may then show
                // or hide the HKD block.
                if ("90005".equals(mCurrentLoginQsId)) {
                    mHkdRepayPresenter.initViewWithData(tempStruct);
                }

                //设置国元融资上正确的可用保证金文案
                HKUSTradeUtils.updateGuoYuanRongZiTextTitle(rzAvaiable, mCurrentLoginQsId, mAvaliableTitle, getContext(), false);
            }

        });
    }

    /**
     * 如果当前密码有状态是 'W'(表示要修改密码)，或者是'Q'(代表要设置安全问题)等，需要提醒用户去设置
     *
     * @param arrayValue
     */
    private void setSecurityDialogContent(String[] arrayValue) {
        if (arrayValue == null) {
            return;
        }
        // Each matching entry calls showSecurityDialog, so a reply with both "W" and "Q" calls it
        // twice; the second call only re-shows the existing dialog.
        for (int i = 0; i <= arrayValue.length - 1; i++) {
            if (SHOWMODIFYPASSWORDTYPE.equalsIgnoreCase(arrayValue[i])) {//密码需要重置
                showSecurityDialog(getResources().getString(R.string.wt_us_cht_modify_password), 1);
            } else if (SHOWQUESETIONTYPE.equalsIgnoreCase(arrayValue[i])) {//设置安全问题
                showSecurityDialog(getResources().getString(R.string.wt_us_cht_question), 2);
            }
        }
    }

    /**
     * 密码或设置安全问题 提示弹出框
     * select ==1修改密码
     * select ==2修改安全
     *
     * @param content
     */
    private void showSecurityDialog(String content, final int select) {
        String confirm = getResources().getString(R.string.continuetext);
        // The dialog is built once. Later calls only re-show it, so its text and the action chosen
        // by select stay those of the first call.
        if (mSecurityDialog == null) {
            mSecurityDialog = (HexinDialog) DialogFactory.getOneBtnDialog(getContext(), "", content, confirm);
            mSecurityDialog.setCancelable(false);
            Button okButton = (Button) mSecurityDialog.findViewById(R.id.ok_btn);
            okButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    mSecurityDialog.dismiss();
                    // 1 opens the change-password action and 2 the security-question action; any
                    // other value passes null to executorAction.
                    EQAction action = select == 1 ? HkUsQsConfig.getChangePassWordEQAction() :
                            (select == 2 ? HkUsQsConfig.getSecurityQuestionEQAction() : null);
                    MiddlewareProxy.executorAction(action);
                }
            });
            mSecurityDialog.show();
        } else {
            if (!mSecurityDialog.isShowing()) {
                mSecurityDialog.show();
            }
        }
    }

    @Override
    public void request() {
        // No request is sent without a selected account or before a successful login (login time
        // of 0 or less).
        if (mCurrentLoginAccount == null || mCurrentLoginAccount.getLoginSuccessTime() <= 0) {

            return;
        }
        requestCurrentPageData();
    }

    public void requestCurrentPageData() {
        StringBuilder sb = new StringBuilder();
        // For type 4 the body is "ctrlcount=1\r\nctrlid_0=36800\r\nctrlvalue_0=HK\r\n", and type 3
        // sends "US". Any other type leaves the value empty, with no closing CRLF.
        sb.append("ctrlcount=1\r\n");
        sb.append("ctrlid_0=36800\r\n");
        sb.append("ctrlvalue_0=");

        if (mTempTradeAccountType == 4) {
            sb.append("HK");
            sb.append("\r\n");
        } else if (mTempTradeAccountType == 3) {
            sb.append("US");
            sb.append("\r\n");
        }
        MiddlewareProxy.request(mDefaultFrameId, PAGE_ID, mInstanceid, sb.toString());
    }

    /**
     * 设置ViewPager某一个Item的数据
     *
     * @param view   每一个Item的界面容器
     * @param values 存放所有要显示数据的二维数组
     * @param colors 存放所有对应颜色的二维数组
     */
    private void setTextViewData(View view, String[][] values, int[][] colors) {
        TextView totalAssetValue = (TextView) view.findViewById(R.id.totalasset_value);
        TextView totalLoseWinValue = (TextView) view.findViewById(R.id.totallosewin_value);
        TextView totalLoseWin = (TextView) view.findViewById(R.id.totallosewin);
        TextView totalWorthValue = (TextView) view.findViewById(R.id.totalworth_value);
        TextView canTakeOutValue = (TextView) view.findViewById(R.id.can_take_out_value);
        TextView avaliableValue = (TextView) view.findViewById(R.id.avaliable_value);
        TextView canTakeOutTitle = (TextView) view.findViewById(R.id.can_take_out_title);

        TextView canBuyRongziValue = (TextView) view.findViewById(R.id.can_buy_rongzi);
        TextView canTakeOutCash = (TextView) view.findViewById(R.id.can_take_out_cash);
        TextView canTakeOutRongzi = (TextView) view.findViewById(R.id.can_take_out_rongzi);
        TextView geyeFengkongValue = (TextView) mFengKongLayout.findViewById(R.id.geye_fengkong_value);
        // Walks every IDS index, but only the cases below write to a view, and only the first
        // element of each column is used.
        int length = values.length;
        for (int i = 0; i < length; i++) {
            // Skips columns that are missing or empty. The colors check looks at the whole array,
            // not at index i.
            if (values[i] != null && values[i].length > 0 && colors != null && colors.length > 0) {
                switch (i) {
                    // The index 0 value goes into the P/L value view with the capital label as its
                    // title, always in the dark color.
                    case capitalHKTolAss:
                        String totalAsset = values[i][0];
                        totalLoseWin.setText(R.string.weituo_firstpage_capital_text);
                        totalLoseWinValue.setText(totalAsset);
                        totalLoseWinValue
                                .setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
                        break;
                    // Shown in the can-take-out value view. Text containing "-" is blue as given,
                    // e.g. "-3"; a number equal to zero, e.g. "0.00", is dark; anything else gets
                    // a "+" prefix in red, e.g. "12.5" becomes "+12.5".
                    case capitalYKFlag:
                        String yk = values[i][0];
                        if (yk != null && !"".equals(yk) && canTakeOutValue != null) {
                            if (yk.contains("-")) {
                                canTakeOutValue
                                        .setTextColor(ThemeManager.getColor(getContext(), R.color.new_blue));
                                canTakeOutValue.setText(yk);
                            } else if (HexinUtils.isNumberDecimal(yk) && Double.parseDouble(yk) == 0) {
                                canTakeOutValue.setText(values[i][0]);
                                canTakeOutValue.setTextColor(
                                        ThemeManager.getColor(getContext(), R.color.text_dark_color));
                            } else {
                                canTakeOutValue.setText("+" + values[i][0]);
                                canTakeOutValue
                                        .setTextColor(ThemeManager.getColor(getContext(), R.color.new_red));
                            }

                        }
                        break;
                    case capitalUseFlag:
                        if (avaliableValue != null) {
                            avaliableValue.setText(values[i][0]);
                        }
                        break;
                    case capitaFlag: {
                        if (totalWorthValue != null) {
                            String worth = values[i][0];
                            totalWorthValue.setText(worth);
                        }
                    }
                    break;
                    // Without a break, index 11 also runs the index 12 block and writes its value
                    // to the per-stock risk view. Index 12 comes later in the loop and overwrites
                    // it whenever its own column is present.
                    case capitalRineifengkong: {
                        if (mTradeAccountType == 3 && mRineiFengkongValue != null) {
                            mRineiFengkongValue.setText(values[i][0]);
                        }
                    }
                    // 继续执行个业风控分支
                    case capitalGeyefengkong: {
                        if (mTradeAccountType == 3 && geyeFengkongValue != null) {
                            geyeFengkongValue.setText(values[i][0]);
                        }
                    }
                    break;
                    case capitalCanUseCash:
                        //码表可取现金
                        if (mTradeAccountType == 3 && TextUtils.equals(mCurrentLoginQsId, "90007")) {
                            if (canTakeOutCash != null) {
                                canTakeOutCash.setText(values[i][0]);
                            }
                        }
                        break;
                    case capitalCanUseRZ:
                        //码表可取融资
                        if (mTradeAccountType == 3 && TextUtils.equals(mCurrentLoginQsId, "90007")) {
                            if (canTakeOutRongzi != null) {
                                canTakeOutRongzi.setText(values[i][0]);
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    private void setBottomMargin(View view, int bottomMargin) {
        // Views whose parent does not use margin layout params are left unchanged.
        if (view == null || !(view.getLayoutParams() instanceof MarginLayoutParams)) return;

        MarginLayoutParams marginParams = (MarginLayoutParams) view.getLayoutParams();
        marginParams.bottomMargin = bottomMargin;

        view.setLayoutParams(marginParams);
    }


    private void setTigerIntraDayData(String againstNum) {
        // Reads the remaining count from the text already on screen, so the intraday value must be
        // set first; "--" fails the numeric check and nothing changes.
        String residueAgainstNumStr = mRineiFengkongValue.getText().toString();
        if (HexinUtils.isNumerical(againstNum) && HexinUtils.isNumerical(residueAgainstNumStr)) {
            BigDecimal againstNumDec = new BigDecimal(againstNum);
            BigDecimal residueAgainstNum = new BigDecimal(residueAgainstNumStr);
            BigDecimal EXTRA_HIGH_NUM = new BigDecimal("20");

            // Example with againstNum 100: a remaining value of 10 gives 100, which is not less
            // than 100, so the value is dark and not clickable. A value of 8 gives 80, which is
            // red, and 8×20=160 picks the high warning. A value of 4 gives 80 for the tenfold test
            // and 80 for the twentyfold test, which picks the extra warning.
            if (residueAgainstNum.multiply(new BigDecimal("10")).compareTo(againstNumDec) >= 0) {
                mRineiFengkongValue.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
                mIntraDayRiskLayout.setClickable(false);
            } else {
                mRineiFengkongValue.setTextColor(ThemeManager.getColor(getContext(), R.color.new_red));
                mIntraDayRiskLayout.setOnClickListener(this);

                boolean isExtraHighRisk = residueAgainstNum.multiply(EXTRA_HIGH_NUM).compareTo(againstNumDec) == -1;
                String tipContent = getResources().getString(isExtraHighRisk ? R.string.intra_day_extra_risky_warning : R.string.intra_day_high_risky_warning);
                // The warning text is kept as the view's tag, and onClick reads it for the
                // intraday panel.
                mRineiFengkongValue.setTag(tipContent);
            }
        }
    }

    private void hideDayTradeWarn() {
        // Resets the base capital bottom margin to a fixed dimension together with hiding the tip.
        setBottomMargin(mBaseCapital, getResources().getDimensionPixelSize(R.dimen.selfstock_tab_icon_size));
        mTodayTransactionTip.setVisibility(View.GONE);
    }

    @Override
    protected void onFinishInflate() {
        // At this point the XML children exist, so the findViewById calls in init succeed.
        init();
        super.onFinishInflate();
    }

    @Override
    public void onBackground() {
        if (mSecurityDialog != null) {
            mSecurityDialog.dismiss();
        }
        // Pairs with the registration in onForeground, so config updates stop while the page is in
        // the background.
        HkUsLoginTradeConfigDataManager.getInstance().removeConfigChangeListener(this);

    }

    @Override
    public void onForeground() {

        // Rebuilds when both accounts exist and the stored account string is non-empty and
        // differs, or when either account is null. A stored account with an empty string is never
        // treated as a switch.
        BaseAccount currentAccount = WeituoAccountUtils.getLastSelectAccount(3);
        if (currentAccount != null && mCurrentLoginAccount != null) {
            if (!TextUtils.isEmpty(mCurrentLoginAccount.getAccount())
                    && !TextUtils.equals(mCurrentLoginAccount.getAccount(), currentAccount.getAccount())) {
                initViewAfterChangeAccount();
            }
        } else {
            initViewAfterChangeAccount();
        }

        // Only broker "90008" listens for config changes, and it asks for the config over HTTP if
        // no config file exists yet.
        if (isMoniMG()) {
            HkUsLoginTradeConfigDataManager.getInstance().addConfigChangeListener(this);
            receiveHkUsQsConfigFile();
        }
        changeGuoYuanTitle();
    }

    /**国元账户修改可取标题*/
    private void changeGuoYuanTitle(){
        // Relies on mCanTakeOutTitle having been set by initTheme.
        if(TextUtils.equals(mCurrentLoginQsId, "90010")){
            mCanTakeOutTitle.setText(R.string.moni_frist_capital_text);
        }
    }

    private void receiveHkUsQsConfigFile() {
        if (!HkUsLoginTradeConfigDataManager.getInstance().isConfigFileExit()) {
            HkUsLoginTradeConfigDataManager.getInstance().makeReuqestConfigInfoByHttp();
        }
    }

    @Override
    public void onRemove() {
        // Removes the queue entry taken in init and lets the presenter release its data.
        QueueManagement.remove(this);
        if (mHkdRepayPresenter != null) {
            mHkdRepayPresenter.releaseData();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void onActivity() {

        // Builds the pages and views again, the same work onFinishInflate does.
        init();
    }

    @Override
    public void parseRuntimeParam(EQParam param) {
        // A stock passed in as a runtime parameter clears the runtime manager's transfer stock
        // instead of being shown here.
        if (param != null && param.getValue() instanceof EQBasicStockInfo) {

            RuntimeDataManager mgr = MiddlewareProxy.getmRuntimeDataManager();
            if (mgr != null) {
                mgr.setTransStock(null);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int index) {
        // Updates the index before the dots and the request, because both read it.
        mCurrentItemIndex = index;
        setTipsTheme();
        // Page 0 always requests type 4 (HK) data and any other page type 3 (US), whatever the
        // account type is. Unlike request, this path does not check login.
        if (mCurrentItemIndex == 0) {
            mTempTradeAccountType = 4;
        } else {
            mTempTradeAccountType = 3;
        }
        requestCurrentPageData();
    }

    @Override
    public void onPageFinishInflate() {

    }

    @Override
    public int OnNotifyProcess(String obj) {
        return 0;
    }

    @Override
    public void lock() {

    }

    @Override
    public void unlock() {

    }

    @Override
    public void notifyConfigUpdate(final Map<String, QsConfigDataModel> configDataModelMap) {
        // Posted so the view change runs on the UI queue.
        post(new Runnable() {
            @Override
            public void run() {
                if (configDataModelMap != null) {
                    // Looks up the current broker's config; a broker missing from the map gives
                    // null, which hides the deposit button, and a null map changes nothing.
                    QsConfigDataModel dataModel = configDataModelMap.get(mCurrentLoginQsId);
                    setCunRuZijinTextAndVisibiable(dataModel);
                }
            }
        });
    }

    private void setCunRuZijinTextAndVisibiable(QsConfigDataModel qsConfigDataModel) {
        // A null model counts as do-not-show.
        boolean isShowButton = qsConfigDataModel == null ? false : qsConfigDataModel.isShowButton();
        if (isShowButton) {
            mCunRuZiJin.setVisibility(View.VISIBLE);
            TextView cunRuZiJinTitle = (TextView) mCunRuZiJin.findViewById(R.id.total_cash_title);
            cunRuZiJinTitle.setText(qsConfigDataModel.getButtonText());
        } else {
            mCunRuZiJin.setVisibility(View.GONE);
        }
    }

    private boolean isMoniMG() {
        return TextUtils.equals(mCurrentLoginQsId, "90008");
    }

    public void setRefreshBtn(ImageView refreshBtn) {
        // Supplied by the host; clearRefreshAnimation stops its animation whenever a reply
        // arrives.
        mRefreshBtn = refreshBtn;
    }

    private void clearRefreshAnimation() {
        post(new Runnable() {
            @Override
            public void run() {
                if (mRefreshBtn != null) {
                    mRefreshBtn.clearAnimation();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.firstrow:
            case R.id.secondrow1:
            case R.id.secondrow2:
            case R.id.thirdrow1:
            case R.id.thirdrow2:
            case R.id.secondrow3another:
                // All capital rows open the same holdings explanation page and log a CBAS point
                // keyed with the broker id.
                String ChiCangBtnCbasTitle = HKUSTradeUtils.getCbasWithQsIdAsPrefix("chicangkeyong", mCurrentLoginQsId);
                gotoChiCangDeclarePage();
                HexinCBASUtil.sendPagefunctionPointCBAS(ChiCangBtnCbasTitle);
                break;
            case R.id.secondrow3: {
                // For "90008" the deposit row opens the link from config and logs a jump event
                // with "mkt_" before the config's CBAS string; without a config or with the button
                // turned off, nothing happens. Other brokers use the store-money action.
                if (isMoniMG()) {
                    QsConfigDataModel qsConfigDataModel = HkUsLoginTradeConfigDataManager.getInstance().getQsConfigDataModel("90008");
                    if (qsConfigDataModel != null && qsConfigDataModel.isShowButton()) {
                        new HxURLIntent().urlLoading(null, qsConfigDataModel.getButtonLink(), null, null, (Activity) getContext(), null, false, null);
                        String pagefunctionCbas = "mkt_" + qsConfigDataModel.getCbasString();
                        HexinCBASUtil.sendStandardJumpPageCbas(1, "yunyin", new CbasJumpPageModel(String.valueOf(2804), null, pagefunctionCbas));
                    }
                } else {
                    String storeBtnCbasTitle = HKUSTradeUtils.getCbasWithQsIdAsPrefix("cunruzijin.%s", mCurrentLoginQsId);
                    gotoStoreMoneyPage();
                    HexinCBASUtil.sendPagefunctionPointCBAS(storeBtnCbasTitle);
                }
            }
            break;
            case R.id.hkd_repayment_layout: {
                jumpToHkdCashDescriptionPage();
                break;
            }
            case R.id.hkd_cash_value: {
                showRepayConfirmDialog();
                break;
            }
            case R.id.main_fengkong_layout: {
                String fengKongBtnCbasTitle = HKUSTradeUtils.getCbasWithQsIdAsPrefix("fengkong", mCurrentLoginQsId);
                gotoFengKongPage();
                HexinCBASUtil.sendPagefunctionPointCBAS(fengKongBtnCbasTitle);
                break;
            }
            case R.id.rinei_fengkong_panel: {
                // The tag is set only by setTigerIntraDayData in the warning state, so no dialog
                // opens unless that path has run.
                if (mRineiFengkongValue.getTag() instanceof String) {
                    showTigerIntraDayWarnDialog((String) mRineiFengkongValue.getTag());
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * 跳转风控文案页面
     */
    private void gotoFengKongPage() {
        // Reads the broker id again from HKUSTradeUtils instead of using the field, and formats it
        // into the declaration URL template; an empty id does nothing.
        String currentLoginQsId = HKUSTradeUtils.getCurrentLoginQsID();
        if (!TextUtils.isEmpty(currentLoginQsId)) {
            String explainUrl = String.format(getResources().getString(R.string.wt_mg_fengkong_declare), currentLoginQsId);
            EQAction action = new EQGotoFrameAction(0, 2804);
            EQParam param = new EQGotoParam(19, null);
            param.setValue(CommonBrowserLayout.createCommonBrowserEnity(getResources().getString(R.string.fengkong_declare_title), explainUrl, "no"));
            action.setParam(param);
            MiddlewareProxy.executorAction(action);
        }

    }

    /**
     * 跳转持仓可用页面
     */
    private void gotoChiCangDeclarePage() {
        String currentLoginQsId = HKUSTradeUtils.getCurrentLoginQsID();
        // "90009" uses a fixed unified URL, "90008" its own URL, and any other non-empty id is
        // formatted into the template; an empty id opens nothing.
        if ("90009".equals(currentLoginQsId)) {
            gotoChiCangDeclarePage(UnifyUrlManager.getInstance().getUrlByResourceId(R.string.wt_ct_chicang_declare));
        } else if (!TextUtils.isEmpty(currentLoginQsId) && !"90008".equals(currentLoginQsId)) {
            gotoChiCangDeclarePage(String.format(getResources().getString(R.string.wt_mg_chicang_declare), currentLoginQsId));
        } else if("90008".equals(currentLoginQsId)){
            gotoChiCangDeclarePage(UnifyUrlManager.getInstance().getUrlByResourceId(R.string.wt_mn_mg_chicang_declare));
        }
    }

    /**
     * Opens the explanation URL in the common browser frame with the holdings declaration title.
     */
    private void gotoChiCangDeclarePage(String explainUrl) {
        EQAction action = new EQGotoFrameAction(0, 2804);
        EQParam param = new EQGotoParam(19, null);
        param.setValue(CommonBrowserLayout.createCommonBrowserEnity(getResources().getString(R.string.chicang_declare_title), explainUrl, "no"));
        action.setParam(param);
        MiddlewareProxy.executorAction(action);
    }

    private void gotoStoreMoneyPage() {
        // A null action from HkUsQsConfig is skipped.
        EQAction storeMoneyEqAction = HkUsQsConfig.getZHZJStoreMoneyEQAction();
        if (storeMoneyEqAction != null) {
            MiddlewareProxy.executorAction(storeMoneyEqAction);
        }
    }

    private void jumpToHkdCashDescriptionPage() {
        String url = UnifyUrlManager.getInstance().getUrlByResourceId(R.string.hkd_cash_description);
        EQAction action = new EQGotoFrameAction(0, 2804);
        EQParam param = new EQGotoParam(19, null);
        param.setValue(CommonBrowserLayout.createCommonBrowserEnity(getResources().getString(R.string.description_page_title), url, "no"));
        action.setParam(param);
        MiddlewareProxy.executorAction(action);
    }

    private void showRepayConfirmDialog() {
        Resources resources = getResources();
        // Example: "-1200.50" gives 1200.50, then 1200.5 after stripTrailingZeros, shown as
        // "1200.5"; "-1000" becomes 1E+3 but toPlainString prints "1000". Text that is not a plain
        // number makes the BigDecimal constructor throw NumberFormatException.
        String stringAmount = new BigDecimal(mHkdCashValueText.getText().toString()).abs().stripTrailingZeros().toPlainString();
        String body = String.format(resources.getString(R.string.hkd_repay_confirm_dialog_body), stringAmount);
        Dialog dialog = DialogFactory.getTwoBtnDialogWithVerticalScroller(getContext(),
                resources.getString(R.string.hkd_repay_confirm_dialog_title),
                body,
                resources.getString(R.string.button_cancel),
                resources.getString(R.string.repay));

        dialog.findViewById(R.id.ok_btn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the repayment through the presenter, which reports back through
                // showRepayResult.
                mHkdRepayPresenter.repay();
                dialog.dismiss();
            }
        });

        dialog.findViewById(R.id.cancel_btn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void showTigerIntraDayWarnDialog(String content) {
        Resources resources = getResources();
        Dialog dialog = DialogFactory.getOneBtnDialog(getContext(),
                resources.getString(R.string.warning),
                content,
                resources.getString(R.string.button_close));

        dialog.findViewById(R.id.ok_btn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void hideRepayLayout() {

        // Safe to call before the stub is inflated, as initViewAfterChangeAccount does.
        if (mHkdCashLayout != null) {

            mHkdCashLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void showRepayLayout() {
        if (mHkdCashLayout == null) {
            // A ViewStub can be inflated only once, so the views are created on the first call and
            // later calls just make them visible. The risk layout is then placed below the new
            // repay block.
            mHkdCashLayout = ((ViewStub) findViewById(R.id.hkd_repayment_stub)).inflate();
            mHkdCashLabel = (TextView) mHkdCashLayout.findViewById(R.id.hkd_cash_label);
            mHkdCashValueText = (TextView) mHkdCashLayout.findViewById(R.id.hkd_cash_value);
            mHkdCashHelpImage = (ImageView) mHkdCashLayout.findViewById(R.id.hkd_cash_help_image);
            initHkdCashTheme();
            LayoutParams lp = (LayoutParams) mFengKongLayout.getLayoutParams();
            lp.addRule(RelativeLayout.BELOW, R.id.hkd_repayment_layout);
            mFengKongLayout.setLayoutParams(lp);
            mHkdCashLayout.setOnClickListener(this);
        } else {
            mHkdCashLayout.setVisibility(View.VISIBLE);
        }
    }

    private void initHkdCashTheme() {
        // Does nothing to the block until the stub has been inflated; the divider line is themed
        // whenever it is found.
        if (mHkdCashValueText != null && mHkdCashLabel != null) {
            int textDarkColor = ThemeManager.getColor(getContext(), R.color.text_dark_color);
            mHkdCashLabel.setTextColor(textDarkColor);
            mHkdCashHelpImage.setImageResource(ThemeManager.getDrawableRes(getContext(), R.drawable.chicang_help_icon));
            mHkdCashValueText.setTextColor(textDarkColor);
            mHkdCashLayout.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.weituo_firstpage_menu_bg_color));
        }
        View view = findViewById(R.id.hkd_repayment_horizonal_topline);
        if (view != null) {
            int divideColor = ThemeManager.getColor(getContext(), R.color.list_divide_color);
            view.setBackgroundColor(divideColor);
        }
    }

    @Override
    public void setHkdCashData(String text, boolean isShown) {
        // Assumes showRepayLayout has already run, because mHkdCashValueText is only set there.
        // When shown, a tap opens the repay confirmation.
        mHkdCashValueText.setText(text);
        if (isShown) {
            mHkdCashValueText.setOnClickListener(this);
        } else {
            mHkdCashValueText.setClickable(false);
        }
    }

    @Override
    public void showRepayResult(final String content) {
        // Posted so the dialog is created on the UI queue; the title view is hidden and only the
        // message is shown.
        post(new Runnable() {
            @Override
            public void run() {
                final Dialog dialog = DialogFactory.getOneBtnDialog(getContext(), "",
                        content, getResources().getString(R.string.cancel));

                dialog.findViewById(R.id.ok_btn).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.findViewById(R.id.dialog_title).setVisibility(GONE);
                dialog.show();
            }
        });
    }

    // 内部类
    public class ChicangViewAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // The page count is the current size of mPageItemList, so list changes take effect
            // once a new adapter is attached.
            return mPageItemList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Adds the prebuilt view and returns it as the page key, which isViewFromObject then
            // matches by identity.
            View v = mPageItemList.get(position);
            ((ViewPager) container).addView(v);
            return v;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view by position from the list rather than using the object passed in.
            View v = mPageItemList.get(position);
            ((ViewPager) container).removeView(v);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

    }
}
