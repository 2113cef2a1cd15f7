package com.evtanix.android.weituo.component;

import com.evtanix.plat.android.R;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.util.HexinUtils;

import java.util.HashMap;

import unnamed.AccountDetailInfo;
import com.evtanix.android.weituo.yyb.BaseAccount;
import com.evtanix.android.weituo.yyb.WeituoAccountManager;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.util.business.ChiCangSyncManagerUtil;
import unnamed.InstanceIdManager;
import com.evtanix.android.weituo.model.MoniAccount;
import unnamed.PersonalCapitalClickListener;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.app.RuntimeDataManager;
import unnamed.TextDataTask;
import unnamed.ToggleState;

/**
 * function description:  持仓界面上的个人资金布局
 */
public class WeiTuoChiCangPersonalCapitalItemView extends LinearLayout implements NetWorkClinet {

    /**
     * Account type codes; 1, 2 and 3 select entries 0, 1 and 2 of accountFunctionIds in
     * setCapitalItemStatus.
     */
    public static final int TYPE_RMB = 1;

    public static final int TYPE_US = 2;

    public static final int TYPE_HK = 3;

    public static final String REQUEST_TYPE_RMB = "reqctrl=2012";//请求人民币
    public static final String REQUEST_TYPE_US = "reqctrl=2013";//请求美元
    public static final String REQUEST_TYPE_HK = "reqctrl=2014";//请求港币

    /**
     * Order matters: setTextData reads row i as 0 market value, 1 profit, 2 ratio, 3 cost, 4
     * holding, 5 today's profit; rows 6 and 7 are fetched but ignored.
     */
    private static final int[] fieldIds = new int[]{
            36628, 36629, 36625, 36626, 36623
            , 36633, 36631, 36632
    };

    private int accountType = TYPE_RMB;

    private String requestCtrl = REQUEST_TYPE_RMB;

    private int requestFrameId = 2605;//当前的请求FrameId
    private static final int[] accountFunctionIds = new int[]{
            2605, //人民币
            2628, //美元
            2629 //港币
    };

    /**
     * 账户图标
     */
    private ImageView capitalIcon;

    /**
     * 持仓的个人信息
     */
    private TextView accountName;//账户
    private TextView marketValueView;//市值
    private TextView profitView;//盈亏
    private TextView costView;//成本
    private TextView holdingView;//持仓
    private TextView ratioView;//盈亏比例
    private TextView todayProfitView;//当日盈亏
    private TextView syncTimeView;//同步时间

    private Button detailButton;//查看更多

    public WeiTuoChiCangPersonalCapitalItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public WeiTuoChiCangPersonalCapitalItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WeiTuoChiCangPersonalCapitalItemView(Context context) {
        super(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    /**
     * 根据人民币、港币、美元账户设置对应的资金状态
     */
    public void setCapitalItemStatus(int type, String ctrl) {
        accountType = type;
        // type and ctrl are stored even when type is unknown. In that case name, icon and
        // requestFrameId keep their previous values.
        requestCtrl = ctrl;
        if (accountType == TYPE_RMB) {
            accountName.setText("人民币账户");
            requestFrameId = accountFunctionIds[0];
            capitalIcon.setImageResource(R.drawable.weituo_chichang_rmb_icon);
        } else if (accountType == TYPE_US) {
            accountName.setText("美元账户");
            requestFrameId = accountFunctionIds[1];
            capitalIcon.setImageResource(R.drawable.weituo_chichang_us_icon);
        } else if (accountType == TYPE_HK) {
            accountName.setText("港币账户");
            requestFrameId = accountFunctionIds[2];
            capitalIcon.setImageResource(R.drawable.weituo_chichang_hk_icon);
        }
    }

    public void setCHiCangSyncTime(String valuationTime) {

        // While the load icon is hidden, the sync time text is not updated even if a time is
        // given. An empty time leaves the old text.
        if (WeituoAccountManager.getInstance().getCache().isLoadIconHidden()) {
            ImageView imageView = (ImageView) findViewById(R.id.weituo_load_icon);
            imageView.setVisibility(View.GONE);
        } else if (!TextUtils.isEmpty(valuationTime)) {
            syncTimeView.setTextColor(ThemeManager.getColor(getContext(), R.color.weituo_chicang_account_child_title_color));
            syncTimeView.setText(String.format(getResources().getString(R.string.weituo_chicang_sync_time), valuationTime));
        }
    }

    /**
     * Needs the fields set in initViews, so it must not run before onFinishInflate.
     */
    public void initTheme() {
        int titleColor = ThemeManager.getColor(getContext(), R.color.weituo_chicang_account_child_title_color);
        int textColor = ThemeManager.getColor(getContext(), R.color.weituo_chicang_account_child_text_color);
        int lineColor = ThemeManager.getColor(getContext(), R.color.global_line_c3);

        LinearLayout title = (LinearLayout) findViewById(R.id.personal_capital_child_assert_title);
        title.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.weituo_chicang_child_personal_title_bg));

        accountName.setTextColor(textColor);

        //个人信息
        marketValueView.setTextColor(textColor);
        TextView marketValueTitleView = (TextView) findViewById(R.id.personal_market_title_text);
        marketValueTitleView.setTextColor(titleColor);

        profitView.setTextColor(textColor);
        TextView profitTitleView = (TextView) findViewById(R.id.personal_profit_title_text);
        profitTitleView.setTextColor(titleColor);

        costView.setTextColor(textColor);
        TextView costTitleView = (TextView) findViewById(R.id.personal_cost_title_text);
        costTitleView.setTextColor(titleColor);

        holdingView.setTextColor(textColor);
        TextView holdingTitleView = (TextView) findViewById(R.id.personal_holding_title_text);
        holdingTitleView.setTextColor(titleColor);

        ratioView.setTextColor(textColor);
        TextView ratioTitleView = (TextView) findViewById(R.id.personal_ratio_title_text);
        ratioTitleView.setTextColor(titleColor);


        findViewById(R.id.personal_line1).setBackgroundColor(lineColor);
        findViewById(R.id.personal_line2).setBackgroundColor(lineColor);
        findViewById(R.id.personal_line3).setBackgroundColor(lineColor);
        BaseAccount account = WeituoAccountManager.getInstance().getLastLoginAccount();
        // The detail button shows unless there is an active account whose yyb info has isMoni
        // set.
        if (account == null ||
                account.getWeituoYYBInfo() == null || !account.getWeituoYYBInfo().isMoni) {
            detailButton.setVisibility(View.VISIBLE);
        } else {
            detailButton.setVisibility(View.GONE);
        }
        detailButton.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.weituo_transation_dark_valuation_button_bg_selector));
        todayProfitView.setTextColor(textColor);
        TextView todayProfitTitleView = (TextView) findViewById(R.id.value_today_profit_title_text);
        todayProfitTitleView.setTextColor(titleColor);
    }


    public void clearData() {
        String defaultText = getResources().getString(R.string.dray_bar_default_value);
        marketValueView.setText(defaultText);
        profitView.setText(defaultText);
        costView.setText(defaultText);
        holdingView.setText(defaultText);
        ratioView.setText(defaultText);
        todayProfitView.setText(defaultText);
        // Profit is the only field setTextData recolors, so its color is reset along with the
        // text.
        profitView.setTextColor(ThemeManager.getColor(getContext(),
                R.color.weituo_chicang_account_child_text_color));
    }

    /**
     * 释放请求实例ID
     */
    public void onRemove() {
        // Pairs with getInstanceId; each request() allocates through InstanceIdManager for this
        // view.
        InstanceIdManager.releaseInstanceId(this);
    }

    /**
     * true shows the ordinary valuation container and hides the HK one; false does the opposite.
     */
    public void setGGTShiZhiView(boolean visible) {
        View gangGuTongValuableView = findViewById(R.id.personal_container_valuation_hk);
        View originalValuableView = findViewById(R.id.personal_container_valuation);
        if (visible) {
            gangGuTongValuableView.setVisibility(GONE);
            originalValuableView.setVisibility(VISIBLE);
        } else {
            gangGuTongValuableView.setVisibility(VISIBLE);
            originalValuableView.setVisibility(GONE);
        }
    }

    /**
     * value must be non-null. Null or empty rows are skipped. A null or empty color array skips
     * every row, leaving the previous text.
     */
    public void setTextData(String[][] value, int[][] color) {
        int len = value.length;
        for (int i = 0; i < len; i++) {
            if (value[i] == null || value[i].length <= 0 || color == null || color.length <= 0) {
                continue;
            }
            switch (i) {
                case 0://市值
                    String marketValue = ChiCangSyncManagerUtil.getShouldShowNumberValue(value[i][0]);
                    marketValueView.setText(marketValue);
                    // The market value is also pushed into the runtime account detail, and only
                    // for the RMB account.
                    setRuntimeStockName(marketValue);
                    break;
                case 1://盈亏
                    String profitValue = ChiCangSyncManagerUtil.getShouldShowNumberValue(value[i][0]);
                    // Sign and color come from the parsed number. "12.5" becomes "+12.5" in red,
                    // "-3" stays as is in green, and "0.00" or a failed parse keeps the default
                    // color with no sign.
                    if (HexinUtils.isNumerical(profitValue)) {
                        Double doubleProfitValue = Double.valueOf(0);
                        try {
                            doubleProfitValue = Double.parseDouble(profitValue);
                        } catch (Exception e) {
                            doubleProfitValue = 0.0;
                        }
                        if (doubleProfitValue > 0) {
                            profitValue = "+" + profitValue;
                            profitView.setText(profitValue);
                            profitView.setTextColor(ThemeManager.getColor(getContext(), R.color.new_red));
                        } else if (doubleProfitValue == 0) {
                            profitView.setText(profitValue);
                            profitView.setTextColor(ThemeManager.getColor(getContext(),
                                    R.color.weituo_chicang_account_child_text_color));
                        } else {
                            profitView.setText(profitValue);
                            profitView.setTextColor(ThemeManager.getColor(getContext(), R.color.new_green));
                        }
                    } else {
                        profitView.setText(profitValue);
                        profitView.setTextColor(ThemeManager.getColor(getContext(),
                                R.color.weituo_chicang_account_child_text_color));
                    }
                    break;
                case 2://盈亏比例
                    String ratioValue = ChiCangSyncManagerUtil.getShouldShowNumberValue(value[i][0]);
                    ratioView.setText(ratioValue);
                    break;
                case 3://成本
                    String costValue = ChiCangSyncManagerUtil.getShouldShowNumberValue(value[i][0]);
                    costView.setText(costValue);
                    break;
                case 4://持仓
                    String holdingValue = ChiCangSyncManagerUtil.getShouldShowNumberValue(value[i][0]);
                    holdingView.setText(holdingValue);
                    break;
                case 5://当日盈亏
                    String todayProfitValue = ChiCangSyncManagerUtil.getShouldShowNumberValue(value[i][0]);
                    todayProfitView.setText(todayProfitValue);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void receive(StuffBaseStruct dataMessage) {
        // Error responses are accepted and ignored, so the fields keep their last values.
        if (dataMessage instanceof StuffTableStruct) {
            showDataToView((StuffTableStruct) dataMessage);
        } else if (dataMessage instanceof StuffTextStruct) {
        }
    }

    /**
     * 展示数据
     */
    public void showDataToView(StuffTableStruct dataMsg) {
        if (dataMsg != null) {
            String[][] value;
            int[][] color;
            int length = fieldIds.length;
            value = new String[length][];
            color = new int[length][];
            // Must match the condition in request(): when the 1891 request was sent, the reply
            // carries its values as ext data, one string per field, and no colors.
            boolean isHasGangGu = (requestFrameId == accountFunctionIds[0] && ToggleState.getInstance().isFlagSet());
            if (isHasGangGu) {
                // Color rows stay null on this path; setTextData only checks the outer color
                // array, so it still shows the values.
                value = new String[length][1];
                for (int i = 0; i < length; i++) {
                    value[i][0] = (String) dataMsg.getExtData(fieldIds[i]);
                }
            } else {
                for (int i = 0; i < length; i++) {
                    value[i] = dataMsg.getData(fieldIds[i]);
                    color[i] = dataMsg.getDataColor(fieldIds[i]);
                }
            }
            // setTextData runs later from the view's message queue, not inside receive().
            post(new TextDataTask(this, value, color));
        }
    }

    @Override
    public void request() {
        // Only the RMB frame with the toggle flag set uses 1891; every other case uses 1807.
        // showDataToView parses the reply with the same test.
        if (requestFrameId == accountFunctionIds[0] && ToggleState.getInstance().isFlagSet()) {
            MiddlewareProxy.request(requestFrameId, 1891, getInstanceId(), requestCtrl);
        } else {
            MiddlewareProxy.request(requestFrameId, 1807, getInstanceId(), requestCtrl);
        }
    }

    private void initViews() {
        //账户图标
        capitalIcon = (ImageView) findViewById(R.id.personal_capital_icon);
        //账户名称
        accountName = (TextView) findViewById(R.id.account_name);
        //同步时间
        syncTimeView = (TextView) findViewById(R.id.valuation_sync_time);
        //市值
        marketValueView = (TextView) findViewById(R.id.personal_market_title);
        //盈亏
        profitView = (TextView) findViewById(R.id.personal_profit_title);
        //成本
        costView = (TextView) findViewById(R.id.personal_cost_title);
        //持仓
        holdingView = (TextView) findViewById(R.id.personal_holding_title);
        //盈亏比例
        ratioView = (TextView) findViewById(R.id.personal_ratio_title);
        //当日盈亏
        todayProfitView = (TextView) findViewById(R.id.value_today_prifit_title);

        detailButton = (Button) findViewById(R.id.personal_more);
        detailButton.setOnClickListener(new PersonalCapitalClickListener(this));
    }

    private void setRuntimeStockName(String value) {
        if (accountType == TYPE_RMB) {//设置人民币的市值
            BaseAccount account = WeituoAccountManager.getInstance().getLastLoginAccount();
            // Runs only for an active account whose yyb info has isMoni set. The entry is looked
            // up by the simulated account's zjzhMiddle key; if anything is null, nothing is
            // written.
            if (account != null && account.getWeituoYYBInfo() != null && account.getWeituoYYBInfo().isMoni) {
                RuntimeDataManager runtimeDataManager = MiddlewareProxy.getmRuntimeDataManager();
                if (runtimeDataManager != null) {
                    MoniAccount moniAccount = runtimeDataManager.getMoniAccount();
                    HashMap<String, AccountDetailInfo> infoHashMap = runtimeDataManager.getMoniAccountMap();
                    if (moniAccount != null && infoHashMap != null) {
                        AccountDetailInfo accountDetailInfo = infoHashMap.get(moniAccount.yybid);
                        if (accountDetailInfo != null) {
                            accountDetailInfo.stockName = value;
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns -1 when the id queue is full; request() still sends with that id.
     */
    private int getInstanceId() {
        int instanceId = -1;
        try {
            instanceId = InstanceIdManager.allocateInstanceId(this);
        } catch (QueueFullException exception) {
            exception.printStackTrace();
        }
        return instanceId;
    }
}
