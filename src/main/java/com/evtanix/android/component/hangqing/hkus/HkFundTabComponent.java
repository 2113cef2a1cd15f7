/*
 * Shows a stock's fund flow as a today bar chart with total-in, total-out and net-in text, and a
 * multi-day bar chart with a unit title and update time. parseRuntimeParam stores the stock, and
 * request() sends two requests built from it. Today's request is keyed by this component, so its
 * reply reaches receive(). The historical request is keyed by the inner
 * NetworkClientHistoricalFund, so its reply reaches that client's receive(). Both replies are
 * passed to the HkFundDataHandler created in onFinishInflate, and the public update methods set
 * the charts and text. onRequestRemove and onRemove undo the requests, queue entries and theme
 * listener.
 */
package com.evtanix.android.component.hangqing.hkus;

import unnamed.ConditionCheck;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.component.CommonBrowserLayout;
import com.evtanix.android.component.fenshitab.interfaces.TabNetWorkClient;
import com.evtanix.android.component.model.CbasJumpPageModel;
import com.evtanix.android.service.UnifyUrlManager;
import com.evtanix.android.theme.OnThemeChangeListener;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinCBASUtil;
import com.evtanix.util.HexinUtils;
import com.evtanix.util.Log;

import java.math.BigDecimal;
import java.util.List;

/**
 * 港股资金流向
 */
public class HkFundTabComponent extends RelativeLayout
        implements Component, View.OnClickListener, TabNetWorkClient, OnThemeChangeListener {
    /**
     * 资金流向 请求当天数据
     */
    public static final int PAGEID_TODAY_FUND = 4024;
    /**
     * 资金流向 请求历史数据
     */
    public static final int PAGEID_HISTORICAL_FUND = 1228;
    /**
     * CBAS object and resource id reported with the tutorial click statistics in onClick.
     */
    private static final String CBAS_OBJECT_TEACH = "zijinteach";
    private static final String CBAS_RESOURCE_ID_TEACH = "free_zjsjsm";

    /**
     * Set by parseRuntimeParam; both request paths build their request bodies from its code and
     * market.
     */
    private EQBasicStockInfo mStockInfo;
    /**
     * Null until onFinishInflate, so parseRuntimeParam and both receive methods use it as a sign
     * that views are bound.
     */
    private HkFundDataHandler mHkFundDataHandler;
    /**
     * Swapped with the no-network error layout in onForeground.
     */
    private View mLayoutFund;

    private FundBarChart mBarChartToday;
    private TextView mTextNetIn, mTextTotalIn, mTextTotalOut;
    private TextView mTextUnitTodayVolume, mTextUnitTodayAsset;

    private FundBarChart mBarChartHistory;
    private TextView mTextUnitHistorical, mTextUpdateDate;

    /**
     * Separate queue client, so the historical reply is told apart from today's by its own
     * instance id.
     */
    private NetWorkClinet mClientHistorical;

    public HkFundTabComponent(Context context) {
        super(context);
    }

    public HkFundTabComponent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public HkFundTabComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void parseRuntimeParam(EQParam paramInfo) {
        if (paramInfo != null) {
            Object value = paramInfo.getValue();
            if (value instanceof EQBasicStockInfo) { //当前股票
                EQBasicStockInfo info = (EQBasicStockInfo) value;
                // On a stock change, the charts go back to default entities and the text to
                // placeholders, so the old stock's values don't stay on screen until new data
                // arrives.
                if (!info.isSameStockInfo(mStockInfo)) {
                    if (mHkFundDataHandler != null) {
                        initBarData();
                        mBarChartHistory.invalidate();
                        mBarChartToday.invalidate();
                        resetAllText();
                    }
                }
                // Stored even when it is the same stock, keeping the latest info object.
                mStockInfo = info;
            }
        }
    }

    @Override
    public void onForeground() {
        // The offline and online checks each act only when the target layout isn't already
        // visible, so repeated calls change nothing.
        if (!ConditionCheck.isNetworkAvailable()) {
            if (findViewById(R.id.error_layout_no_network).getVisibility() != View.VISIBLE) {
                findViewById(R.id.error_layout_no_network).setVisibility(View.VISIBLE);
                mLayoutFund.setVisibility(View.GONE);
            }
        }
        if (ConditionCheck.isNetworkAvailable()) {
            if (mLayoutFund.getVisibility() != View.VISIBLE) {
                mLayoutFund.setVisibility(View.VISIBLE);
                findViewById(R.id.error_layout_no_network).setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The tutorial reports a CBAS jump statistic, then opens a web page with a localized title
        // and a URL resolved from a resource id.
        if (v.getId() == R.id.tutorial_fund_flow) {//教程
            //点击的cbas
            CbasJumpPageModel jumpPageModel = new CbasJumpPageModel(String.valueOf(2804), null, CBAS_RESOURCE_ID_TEACH);
            // 统计
            HexinCBASUtil.sendStandardJumpPageCbas(1, CBAS_OBJECT_TEACH, true, null,
                    mStockInfo, jumpPageModel);
            //跳转到web详情页面
            EQGotoFrameAction action = new EQGotoFrameAction(1, 2804, false);
            String title = getResources().getString(R.string.title_tutorial_hk_fund_flow);
            String url = UnifyUrlManager.getInstance().getUrlByResourceId(R.string.tutorial_hk_fund_flow_analysing);
            EQGotoParam eqGotoParam = new EQGotoParam(19, CommonBrowserLayout
                    .createCommonBrowserEnity(title, url, "no"));
            action.setParam(eqGotoParam);
            MiddlewareProxy.executorAction(action);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The handler is created first and given this component.
        mHkFundDataHandler = new HkFundDataHandler(this);
        mBarChartToday = (FundBarChart) findViewById(R.id.bar_chart_fund_today);
        mBarChartHistory = (FundBarChart) findViewById(R.id.bar_chart_fund_history);
        mLayoutFund = findViewById(R.id.layout_fund);

        mBarChartHistory = (FundBarChart) findViewById(R.id.bar_chart_fund_history);

        // 指标
        mTextUpdateDate = (TextView) findViewById(R.id.title_update_time);
        mTextTotalIn = (TextView) findViewById(R.id.value_total_in);
        mTextTotalOut = (TextView) findViewById(R.id.value_total_out);
        mTextNetIn = (TextView) findViewById(R.id.value_net_in);
        // 左侧标题
        mTextUnitHistorical = (TextView) findViewById(R.id.title_fund_flow_history);
        mTextUnitTodayVolume = (TextView) findViewById(R.id.unit_today_volume);
        mTextUnitTodayAsset = (TextView) findViewById(R.id.title_fund_flow_today);
        // 教程
        findViewById(R.id.tutorial_fund_flow).setOnClickListener(this);
        // 标题增加加粗
        allowFakeBold(mTextUnitTodayAsset);
        allowFakeBold(mTextUnitHistorical);

        mClientHistorical = new NetworkClientHistoricalFund();

        // Default entities let both charts draw before any data arrives; setTheme then colors
        // every label.
        initBarData();
        setTheme();
        // Paired with the removal in onRemove.
        ThemeManager.addThemeChangeListener(this);
    }

    /**
     * Tolerates a missing view, so a layout without that title doesn't crash.
     */
    private void allowFakeBold(TextView textView) {
        if (textView != null) {
            textView.getPaint().setFakeBoldText(true);
        }
    }

    @Override
    public int OnNotifyProcess(String arg0) {
        return 0;
    }

    @Override
    public void lock() {
    }

    @Override
    public void unlock() {
    }

    @Override
    public void onActivity() {
    }

    @Override
    public void onBackground() {
    }

    @Override
    public void onPageFinishInflate() {
    }

    @Override
    public void request() {
        // Nothing is sent without a valid code and market; only a warning is logged.
        if (mStockInfo != null && mStockInfo.isStockCodeValiable() && mStockInfo.isMarketIdValiable()) {
            // For code C and market M the body is two CRLF-separated lines, stockcode=C and
            // marketcode=M.
            String requestStr = "stockcode=" + mStockInfo.mStockCode + "\r\n" + "marketcode=" + mStockInfo.mMarket;
            // Keyed by the current page id, PAGEID_TODAY_FUND and this component's queue instance
            // id, which onRequestRemove uses to remove it.
            MiddlewareProxy.addRequestToBuffer(MiddlewareProxy.getCurrentPageId(), PAGEID_TODAY_FUND,
                    QueueManagement.getInstanceId(this), requestStr);
            // The historical request goes out only from this validated branch, since its client
            // reads mStockInfo without its own check.
            mClientHistorical.request();
        } else {
            Log.w("OverseaFund", "stockInfo Invalid, do not request" + (mStockInfo == null ? "null" : mStockInfo
                    .toString()));
        }
    }

    /**
     * Today's data arrives here; historical replies go to the inner client.
     */
    @Override
    public void receive(StuffBaseStruct struct) {
        if (mHkFundDataHandler != null) {
            mHkFundDataHandler.receiveTodayFundData(struct);
        }
    }

    /**
     * Replaces the today chart's bars and redraws it at once.
     */
    public void updateTodayBar(List<FundBarChart.BarEntity> entities) {
        mBarChartToday.setEntities(entities);
        mBarChartToday.invalidate();
    }

    public void updateTodayVolumeUnit(String name) {
        mTextUnitTodayVolume.setText(name);
    }

    public void updateTodayAssetUnit(String name) {
        mTextUnitTodayAsset.setText(name);
    }

    /**
     * Values are recolored after they are set, because the color depends on the new text.
     */
    public void updateTodayAsset(String in, String out, String net) {
        mTextTotalIn.setText(in);
        mTextTotalOut.setText(out);
        mTextNetIn.setText(net);
        setTextViewColorByContent(mTextTotalIn);
        setTextViewColorByContent(mTextTotalOut);
        setTextViewColorByContent(mTextNetIn);
    }

    /**
     * Replaces the multi-day chart's bars and redraws it.
     */
    public void updateHistoricalBar(List<FundBarChart.BarEntity> entities) {
        mBarChartHistory.setEntities(entities);
        mBarChartHistory.invalidate();
    }

    public void updateHistoricalTitle(String unit, String updateDate) {
        mTextUnitHistorical.setText(unit);
        mTextUpdateDate.setText(updateDate);
    }

    /**
     * Each removal uses the same page id, page constant and instance id as its add, so both
     * buffered requests are dropped.
     */
    @Override
    public void onRequestRemove() {
        MiddlewareProxy.removeRequestStruct(
                MiddlewareProxy.getCurrentPageId(),
                PAGEID_TODAY_FUND,
                QueueManagement.getInstanceId(this));
        MiddlewareProxy.removeRequestStruct(
                MiddlewareProxy.getCurrentPageId(),
                PAGEID_HISTORICAL_FUND,
                QueueManagement.getInstanceId(mClientHistorical));
    }

    /**
     * Removes both queue clients and the theme listener added in onFinishInflate.
     */
    @Override
    public void onRemove() {
        QueueManagement.remove(this);
        QueueManagement.remove(mClientHistorical);
        ThemeManager.removeThemeChangeListener(this);
    }

    /**
     * One default entity list per chart, built from that chart's x descriptions.
     */
    private void initBarData() {
        mBarChartToday.setEntities(HkFundDataHandler.generateDefaultEntityList(
                HkFundDataHandler.X_DESCRIPTIONS_TODAY_CHART));
        mBarChartHistory.setEntities(HkFundDataHandler.generateDefaultEntityList(
                HkFundDataHandler.X_DESCRIPTIONS_HISTORICAL_CHART));
    }

    /**
     * Placeholders: today's unit is 万, the volume unit is blank, the three values are "--", the
     * multi-day unit is 亿 and the update time is "--". "--" isn't numeric, so it gets the neutral
     * color.
     */
    private void resetAllText() {
        mTextUnitTodayAsset.setText(String.format("今日资金流向（%s元）", "万"));
        mTextUnitTodayVolume.setText(String.format("单位：%s股", ""));
        updateTodayAsset("--", "--", "--");
        mTextUnitHistorical.setText(String.format("多日资金流向（%s元）", "亿"));
        mTextUpdateDate.setText(String.format("更新时间：%s", "--"));
    }

    /**
     * Runs at inflation and on every theme change, reading each color from ThemeManager again.
     * Value text is colored by sign through setTextViewColorByContent, not by one fixed color.
     */
    private void setTheme() {
        // 各种颜色值
        int themeColorTextDark = ThemeManager.getColor(getContext(), R.color.text_dark_color);
        int themeColorRed = ThemeManager.getColor(getContext(), R.color.red_E93030);
        int themeColorBorder = ThemeManager.getColor(getContext(), R.color.fenshi_tab_border_color);

        findViewById(R.id.title_mark_fund_flow_today).setBackgroundColor(themeColorRed);
        mTextUnitTodayAsset.setTextColor(themeColorTextDark);
        ((TextView) findViewById(R.id.title_total_in)).setTextColor(themeColorTextDark);
        ((TextView) findViewById(R.id.title_total_out)).setTextColor(themeColorTextDark);
        ((TextView) findViewById(R.id.title_net_in)).setTextColor(themeColorTextDark);
        mTextUnitTodayVolume.setTextColor(themeColorTextDark);
        setTextViewColorByContent(mTextTotalIn);
        setTextViewColorByContent(mTextTotalOut);
        setTextViewColorByContent(mTextNetIn);
        findViewById(R.id.divider_fund_today_left).setBackgroundColor(themeColorBorder);
        mBarChartToday.invalidate();

        findViewById(R.id.title_mark_fund_flow_history).setBackgroundColor(themeColorRed);
        mTextUnitHistorical.setTextColor(themeColorTextDark);
        mTextUpdateDate.setTextColor(ThemeManager.getColor(getContext(), R.color.modify_pwd_save_notice_color));
        findViewById(R.id.divider_history_bar_chart_left).setBackgroundColor(themeColorBorder);
        findViewById(R.id.divider_history_bar_chart_right).setBackgroundColor(themeColorBorder);
        findViewById(R.id.divider_history_bar_chart_above).setBackgroundColor(themeColorBorder);
        findViewById(R.id.divider_history_bar_chart_below).setBackgroundColor(themeColorBorder);
        mBarChartHistory.invalidate();
        ((ImageView) findViewById(R.id.error_image_no_network))
                .setImageResource(ThemeManager.getDrawableRes(getContext(), R.drawable.no_network));
        ((TextView) findViewById(R.id.error_text_no_network)).setTextColor(themeColorTextDark);
        this.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.login_background));
    }

    /**
     * 根据View的内容设置字体颜色
     */
    private void setTextViewColorByContent(TextView textView) {
        // Views that are missing or hold no text keep their current color.
        if (textView == null || textView.getText() == null) {
            return;
        }
        String content = textView.getText().toString();
        // Non-numeric text skips the sign test and falls to the neutral color below.
        if (HexinUtils.isNumerical(content)) {
            // compareTo ignores scale, so "0.00" counts as zero. "1.5" gives 1 and "-2" gives -1.
            int compareResult = new BigDecimal(content).compareTo(new BigDecimal(0));
            if (compareResult > 0) {
                // 正值
                if (textView != mTextTotalOut) {
                    textView.setTextColor(ThemeManager.getColor(getContext(), R.color.red_E93030));
                } else {
                    textView.setTextColor(ThemeManager.getColor(getContext(), R.color.green_009900));
                }
                return;
            } else if (compareResult < 0) {
                if (textView != mTextTotalOut) {
                    textView.setTextColor(ThemeManager.getColor(getContext(), R.color.green_009900));
                } else {
                    textView.setTextColor(ThemeManager.getColor(getContext(), R.color.red_E93030));
                }
                return;
            }
        }
        // Reached for zero or non-numeric content.
        textView.setTextColor(ThemeManager.getColor(getContext(), R.color.modify_pwd_save_notice_color));
    }

    @Override
    public void notifyThemeChanged() {
        setTheme();
    }

    /**
     * Sends and receives the multi-day request on behalf of the outer component.
     */
    private class NetworkClientHistoricalFund implements NetWorkClinet {
        @Override
        public void request() {
            // Same two lines as today's request, plus a third line, multiday=3,5,10,20.
            String requestStr = "stockcode=" + mStockInfo.mStockCode + "\r\n"
                    + "marketcode=" + mStockInfo.mMarket + "\r\n"
                    + "multiday=3,5,10,20";
            // This inner client's instance id is the key, so the reply comes to receive below and
            // onRequestRemove can find it.
            MiddlewareProxy.addRequestToBuffer(MiddlewareProxy.getCurrentPageId(),
                    PAGEID_HISTORICAL_FUND, QueueManagement.getInstanceId(this), requestStr);
        }

        @Override
        public void receive(StuffBaseStruct struct) {
            if (mHkFundDataHandler != null) {
                mHkFundDataHandler.receiveHistoricalFundData(struct);
            }
        }
    }
}
