/*
 * Shows the personal capital summary as swipeable currency pages in a ViewPager and fills them
 * from MiddlewareProxy replies. When the function value pt_capital_only_renminbi is 10000 there is
 * only the RMB page; otherwise there are RMB, USD and HKD pages. initViews runs from
 * onFinishInflate: it builds the pages, binds their buttons and allocates the queue id that every
 * request carries, and onRemove releases that id. A request uses the current page's functionId and
 * requestCtrl, and receive caches the reply table for that page and posts tasks that fill the
 * page's text views. Page switches pick new request parameters and request only pages with no
 * cached reply, while onForeground turns pending stock call parameters into navigation actions.
 */
package com.evtanix.android.weituo.component;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;

import java.util.ArrayList;
import java.util.HashMap;

import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.android.ui.Component;
import com.evtanix.middleware.session.HangqingConfigManager;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import unnamed.HuaxinActionClickListener;
import unnamed.HuaxinActionListener;
import unnamed.HuaxinAddAmountTask;
import unnamed.HuaxinProfitTask;
import unnamed.HuaxinTableTask;
import unnamed.InstanceIdManager;
import unnamed.LogUtils;
import com.evtanix.app.event.action.EQGotoChargeFrameAction;
import com.evtanix.app.event.struct.EQTechStockInfo;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.app.RuntimeDataManager;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.app.AppEntryHolder;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import unnamed.StockInfoManager;

public class WeiTuoChichangPersonalCapitalHuaxin
        extends RelativeLayout
        implements ViewPager.OnPageChangeListener, Component, NetWorkClinet
{

    /**
     * Pager holding the page views; its adapter serves views straight from pageViews.
     */
    private ViewPager viewPager;

    /**
     * Dot indicator; its children are highlighted by index in updatePageIndicator, and it is
     * hidden in RMB-only mode.
     */
    private LinearLayout indicatorLayout;

    private ChicangViewAdapter pagerAdapter;

    /**
     * Page views in display order (RMB, USD, HKD); built once in initViews and reused by the
     * adapter for the view's lifetime.
     */
    private ArrayList<View> pageViews = new ArrayList<View>();

    /**
     * Last reply table per page, parallel to pageViews and filled with nulls at start. A null
     * entry means the page has no data yet, which makes onPageSelected request it and makes
     * initTheme paint the earning value gray.
     */
    private ArrayList<StuffTableStruct> pageData = new ArrayList<StuffTableStruct>();

    /**
     * Index of the visible page. receive writes replies to this page, so it must still be the page
     * that was current when the request was sent.
     */
    private int currentPage = 0;

    /**
     * Function id sent by requestCurrentPageData; set from requestFunctionIds by page index.
     */
    private int functionId;

    /**
     * Request control string paired with functionId, taken from requestCtrlStrings at the same
     * index.
     */
    private String requestCtrl;

    /**
     * Field ids read from a reply table, in the order updateItemView expects: index 0 income rate,
     * 1 earning, 2 stock market value, 3 total asset, 4 total worth.
     */
    private static final int[] stuffFieldIds = { 36628, 36629, 36625, 36626, 36623 };

    /**
     * Per-page function ids indexed by page position; must have at least as many entries as
     * pageViews.
     */
    private static final int[] requestFunctionIds = { 2605, 2628, 2629 };

    /**
     * Per-page request control strings, indexed like requestFunctionIds.
     */
    private static final String[] requestCtrlStrings = { "reqctrl=2012", "reqctrl=2013", "reqctrl=2014" };

    private int defaultFunctionId = 2621;

    /**
     * Instance id from InstanceIdManager that is passed with each request. It stays 0 if
     * allocation threw QueueFullException.
     */
    private int queueId;

    /**
     * Static accessor giving outside code the private defaultFunctionId.
     */
    public static int getDefaultFunctionId(WeiTuoChichangPersonalCapitalHuaxin huaxin) {
        return huaxin.defaultFunctionId;
    }

    /**
     * Static entry point into the private updateItemView, so code outside the class can fill a
     * page layout.
     */
    public static void callUpdateItemView(WeiTuoChichangPersonalCapitalHuaxin huaxin, View pageLayout, String[][] valus,
            int[][] colors) {
        huaxin.updateItemView(pageLayout, valus, colors);
    }

    /**
     * Static accessor for the registered result listener; null until registerOnLister is given a
     * non-null listener.
     */
    public static OnResultListener getResultListener(WeiTuoChichangPersonalCapitalHuaxin huaxin) {
        return huaxin.resultListener;
    }

    /**
     * Every constructor starts on page 0's request parameters, matching currentPage = 0.
     */
    public WeiTuoChichangPersonalCapitalHuaxin(Context context, AttributeSet attrs) {
        super(context, attrs);
        functionId = requestFunctionIds[0];
        requestCtrl = requestCtrlStrings[0];
    }

    public WeiTuoChichangPersonalCapitalHuaxin(Context context) {
        super(context);
        functionId = requestFunctionIds[0];
        requestCtrl = requestCtrlStrings[0];
    }

    public WeiTuoChichangPersonalCapitalHuaxin(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        functionId = requestFunctionIds[0];
        requestCtrl = requestCtrlStrings[0];

    }

    /**
     * 接收资金数据返回后得到的两个数值
     */
    public interface OnResultListener {
        /**
         * Receives the profit value and capital assets taken from a reply table.
         */
        public void onResult(String profitValue, String capitalAssets);
    }

    private OnResultListener resultListener;

    /**
     * A null argument is ignored, so an already registered listener can't be cleared through this
     * method.
     */
    public void registerOnLister(OnResultListener listener) {
        if (listener != null) {
            resultListener = listener;
        }
    }

    /**
     * Runs from onFinishInflate, so the pager and indicator children already exist when they are
     * looked up here.
     */
    private void initViews() {

        viewPager = (ViewPager) findViewById(R.id.chicang_viewpager);
        indicatorLayout = (LinearLayout) findViewById(R.id.chicang_page_indicator);

        // A value of 10000 selects RMB-only mode: one page, no indicator dots and a
        // deposit/withdraw button instead of a transfer button.
        int onlyRMB = MiddlewareProxy.getFunctionManager().getFunctionValue("pt_capital_only_renminbi", 0);

        // All three pages are inflated from the same layout; only page index tells them apart
        // later (titles in initTheme, request parameters in onPageSelected).
        LinearLayout layout1 =
                (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.weituo_chicang_personal_capital_page, null);
        LinearLayout layout2 =
                (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.weituo_chicang_personal_capital_page, null);
        LinearLayout layout3 =
                (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.weituo_chicang_personal_capital_page, null);
        if (onlyRMB == 10000) {
            indicatorLayout.setVisibility(View.GONE);
            pageViews.add(layout1); // 只添加人民币
            // One null pageData slot per page keeps pageData.get(i) valid for each page index.
            for (int i = 0; i < pageViews.size(); i++) {
                pageData.add(null);
            }
            bindDepositButton(layout1);
        }
        else {
            pageViews.add(layout1);
            pageViews.add(layout2);
            pageViews.add(layout3);
            for (int i = 0; i < pageViews.size(); i++) {
                pageData.add(null);
            }
            bindTransferButton(layout1);
            bindTransferButton(layout2);
            bindTransferButton(layout3);
        }

        // The adapter is set only after pageViews is filled, because getCount reads its size.
        pagerAdapter = new ChicangViewAdapter();
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(this);
        viewPager.setCurrentItem(currentPage);
        try {
            // The id is tied to this view and used as the reply queue in requestCurrentPageData;
            // onRemove releases it.
            queueId = InstanceIdManager.allocateInstanceId(this);
        } catch (QueueFullException e) {
            e.printStackTrace();
        }
    }

    /**
     * Transfer button setup used in multi-currency mode; the button is hidden for the qsid values
     * checked below and otherwise opens a HuaxinActionClickListener action bound to this view.
     */
    private void bindTransferButton(LinearLayout layout) {
        Button btn = (Button) layout.findViewById(R.id.right_btn);
        String qsid = new HangqingConfigManager(getContext()).getConfig("qsid");
        if ("166".equals(qsid) || "301".equals(qsid)) {
            btn.setVisibility(View.GONE);
        }
        else {
            btn.setOnClickListener(new HuaxinActionClickListener(this));
        }
    }

    /**
     * RMB-only variant: relabels the shared right button as deposit/withdraw and uses
     * HuaxinActionListener. It hides the button only for qsid "166", unlike the transfer button's
     * two values.
     */
    private void bindDepositButton(LinearLayout layout) {
        Button btn = (Button) layout.findViewById(R.id.right_btn);
        btn.setText("出入金");
        if ("166".equals(new HangqingConfigManager(getContext()).getConfig("qsid"))) {
            btn.setVisibility(View.GONE);
        }
        else {
            btn.setOnClickListener(new HuaxinActionListener(this));
        }

    }

    /**
     * Reapplies theme colors and drawables to every page, then refreshes the indicator. Titles
     * come from page index: 0 RMB, 1 USD, 2 HKD, so in RMB-only mode only the RMB title is set.
     */
    public void initTheme() {
        int red = ThemeManager.getColor(getContext(), R.color.new_red);
        int gray = ThemeManager.getColor(getContext(), R.color.global_gray);
        int divline = ThemeManager.getColor(getContext(), R.color.list_divide_line);

        for (int i = 0; i < pageViews.size(); i++) {
            View layout = pageViews.get(i);
            LinearLayout titleLayout = (LinearLayout) layout.findViewById(R.id.capital_huaxin_title_linearlayout);
            titleLayout.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.capital_huaxin_bg));

            ImageView titleImage = (ImageView) layout.findViewById(R.id.capital_huaxin_title_image);
            TextView titleLabel = (TextView) layout.findViewById(R.id.capital_huaxin_title_label);
            titleLabel.setTextColor(gray);

            TextView temp;
            temp = (TextView) layout.findViewById(R.id.total_incomerate_data);
            temp.setTextColor(gray);
            temp = (TextView) layout.findViewById(R.id.total_incomerate_label);
            temp.setTextColor(red);
            // 盈亏值按正负着色
            temp = (TextView) layout.findViewById(R.id.total_earning_data);
            // The earning color comes from the cached reply, if any: "120.5" parses to 120.5 ≥ 0
            // and gives profit red, "-3" gives blue, and a missing or empty field array gives
            // gray. An empty string leaves the current color unchanged.
            StuffTableStruct std = pageData.get(i);
            if (std != null) {
                String[] value = std.getData(stuffFieldIds[1]);
                if (value == null || value.length == 0) {
                    temp.setTextColor(gray);
                }
                else {
                    String str = value[0];
                    if (str != null && !"".equals(str)) {
                        if (Double.parseDouble(str) >= 0.0) {
                            temp.setTextColor(ThemeManager.getColor(getContext(), R.color.weituo_profit_red));
                        }
                        else {
                            temp.setTextColor(ThemeManager.getColor(getContext(), R.color.new_blue));
                        }
                    }
                }
            }
            else {
                temp.setTextColor(gray);
            }
            temp = (TextView) layout.findViewById(R.id.total_earning_label);
            temp.setTextColor(red);
            temp = (TextView) layout.findViewById(R.id.total_asset_data);
            temp.setTextColor(gray);
            temp = (TextView) layout.findViewById(R.id.total_asset_label);
            temp.setTextColor(red);
            temp = (TextView) layout.findViewById(R.id.total_worth_data);
            temp.setTextColor(gray);
            temp = (TextView) layout.findViewById(R.id.total_worth_label);
            temp.setTextColor(red);
            temp = (TextView) layout.findViewById(R.id.gu_shi_zhi_data);
            temp.setTextColor(gray);
            temp = (TextView) layout.findViewById(R.id.gu_shi_zhi_label);
            temp.setTextColor(red);
            // 分割线
            View lineLayout = layout.findViewById(R.id.divide_line1);
            lineLayout.setBackgroundColor(divline);
            lineLayout = layout.findViewById(R.id.divide_line2);
            lineLayout.setBackgroundColor(divline);
            lineLayout = layout.findViewById(R.id.divide_line3);
            lineLayout.setBackgroundColor(divline);

            Button btn = (Button) layout.findViewById(R.id.right_btn);
            btn.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.weituo_transfer_normal_btn_bg));

            if (i == 0) {
                titleLabel.setText("人民币账户");
                titleImage.setImageResource(R.drawable.cash_rmb_btn);
            }
            else if (i == 1) {
                titleLabel.setText("美元账户");
                titleImage.setImageResource(R.drawable.cash_usd_btn);
            }
            else if (i == 2) {
                titleLabel.setText("港币账户");
                titleImage.setImageResource(R.drawable.cash_hkd_btn);
            }

        }

        // Runs after the pages are themed so the indicator dots also use the current theme's
        // drawables.
        updatePageIndicator();
    }

    /**
     * Marks the dot whose index equals currentPage as selected and all the others as unselected.
     * It iterates over the indicator's children, not pageViews.
     */
    private void updatePageIndicator() {
        int count = indicatorLayout.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = indicatorLayout.getChildAt(i);
            if (currentPage == i) {
                view.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.pop_item_select_point));
            }
            else {
                view.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.pop_item_unselect_point));
            }
        }
    }

    @Override
    public void receive(StuffBaseStruct data) {
        // Table replies are applied to the page that is current now and cached in pageData. Text
        // replies are accepted and ignored.
        if (data instanceof StuffTableStruct) {
            StuffTableStruct cpData = (StuffTableStruct) data;
            updatePage(cpData, currentPage);
            if (resultListener != null) {
                // The two listener values are read from fields that are separate from
                // stuffFieldIds. The profit task is posted only when both arrays are present.
                String[][] data1 = { cpData.getData(36626), cpData.getData(36627) };
                if (data1[0] != null && data1[1] != null) {
                    this.post(new HuaxinProfitTask(this, data1));
                }
            }
        }
        else if (data instanceof StuffTextStruct) {

        }
    }

    /**
     * Caches the reply for the page, then collects the value and color arrays for each id in
     * stuffFieldIds, in order. Filling the text views is posted to the UI thread through
     * View.post, so it runs later than this call.
     */
    private void updatePage(StuffTableStruct cpData, int pageIndex) {
        // Null data or an index outside the current page list is dropped without caching.
        if (cpData == null || pageIndex < 0 || pageIndex >= pageViews.size()) {
            return;
        }
        pageData.set(pageIndex, cpData);

        View v = pageViews.get(pageIndex);
        if (v != null) {
            String[][] data = new String[stuffFieldIds.length][];
            int[][] color = new int[stuffFieldIds.length][];
            for (int i = 0; i < data.length; i++) {
                data[i] = cpData.getData(stuffFieldIds[i]);
                color[i] = cpData.getDataColor(stuffFieldIds[i]);
            }

            this.post(new HuaxinTableTask(this, v, data, color));

        }
    }

    @Override
    public void request() {
        requestCurrentPageData();
    }

    /**
     * Sends the request for the visible page with its function id and control string and the queue
     * id from initViews; the reply comes back through receive.
     */
    public void requestCurrentPageData() {
        MiddlewareProxy.request(functionId, 1807, queueId, requestCtrl);
    }

    /**
     * Fills one page's text views from rows that follow stuffFieldIds order, using the first
     * string of each row. A row that is null or empty is skipped, and every row is skipped when
     * colors is null or empty. Colors are only checked here: the earning color comes from the
     * theme and the other views keep their colors.
     */
    private void updateItemView(View pageLayout, String[][] valus, int[][] colors) {
        TextView incomeRate = (TextView) pageLayout.findViewById(R.id.total_incomerate_data);
        TextView earning = (TextView) pageLayout.findViewById(R.id.total_earning_data);
        TextView textView = (TextView) pageLayout.findViewById(R.id.total_asset_data);
        TextView totalWorth = (TextView) pageLayout.findViewById(R.id.total_worth_data);
        TextView gushizhi = (TextView) pageLayout.findViewById(R.id.gu_shi_zhi_data);
        double price = 0.0;
        String str;
        int maxLen = valus.length;
        for (int i = 0; i < maxLen; i++) {
            if (valus[i] == null || valus[i].length <= 0 || colors == null || colors.length <= 0) {
                continue;
            }
            switch (i) {
                case 0:
                    incomeRate.setText(valus[i][0]);
                    break;
                case 1:
                    str = valus[i][0];
                    if (str != null && !"".equals(str)) {
                        // Only digit-only strings get the sign treatment: "1500" becomes "+1500"
                        // in profit red. A string with a minus sign or a decimal point, such as
                        // "-20.5", fails isDigitsOnly and is shown unchanged in blue.
                        if (TextUtils.isDigitsOnly(str)) {

                            try {
                                // Parsing can't fail for digit-only text; if it did, price would
                                // keep 0.0 and the value would show as positive.
                                price = Double.parseDouble(str);
                            } catch (NumberFormatException e) {
                            }
                            if (price >= 0) {
                                earning.setText("+" + valus[i][0]);
                                earning.setTextColor(ThemeManager.getColor(getContext(), R.color.weituo_profit_red));
                            }
                            else {
                                earning.setText(valus[i][0]);
                                earning.setTextColor(ThemeManager.getColor(getContext(), R.color.new_blue));
                            }

                        }
                        else {
                            earning.setText(valus[i][0]);
                            earning.setTextColor(ThemeManager.getColor(getContext(), R.color.new_blue));
                        }
                    }
                    break;
                case 2:
                    gushizhi.setText(valus[i][0]);
                    break;
                case 3:
                    textView.setText(valus[i][0]);
                    break;
                case 4:
                    totalWorth.setText(valus[i][0]);
                    break;
                default:
                    break;
            }
        }
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void onFinishInflate() {
        // initViews comes before super so the pager and pages exist before anything that depends
        // on inflation completing runs.
        initViews();
        super.onFinishInflate();
    }

    @Override
    public void onPageFinishInflate() {

    }

    public int OnNotifyProcess(String paramaString) {
        return 0;
    }

    @Override
    public void onBackground() {

    }

    /**
     * Turns a pending stock call into navigation when the view comes to the foreground.
     */
    @Override
    public void onForeground() {
        RuntimeDataManager rt = AppEntryHolder.getEQAppFrame().getRuntimeDataManager();

        // When not logged in or no StockInfoManager instance exists, the runtime's pending trade
        // stock (if any) is used with the runtime buy state, and the call parameters are never
        // read.
        if (!HexinApplication.getInstance().isLoggedIn() || StockInfoManager.getInstance() == null) {
            if (rt.getTransStock() != null) {
                EQBasicStockInfo stockInfo = rt.getTransStock();
                sendStockOrder(rt.isBuyState(), stockInfo.mStockName, stockInfo.mStockCode);
            }
            return;

        }
        HashMap<String, String> params = StockInfoManager.getInstance().getCallParams();
        if (params != null) {
            String stockCode = params.get("stockcode");
            String stockName = params.get("stockname");
            String strCallState = params.get("callstate");
            // Call states: null, empty or "-1" do nothing; "0" is buy and "1" is sell, each also
            // storing the buy state in the runtime; "2" opens the target frame with no stock and
            // resets the manager. Any other value does nothing.
            if (strCallState == null || "".equals(strCallState) || "-1".equals(strCallState)) {
                return;
            }
            if ("0".equals(strCallState)) {
                rt.setBuyState(true);
                sendStockOrder(true, stockName, stockCode);

            }
            else if ("1".equals(strCallState)) {
                rt.setBuyState(false);
                sendStockOrder(false, stockName, stockCode);
            }
            else if ("2".equals(strCallState)) {
                EQGotoChargeFrameAction executorSubmitData = new EQGotoChargeFrameAction(1, 2607, (byte) 1, 0);
                EQTechStockInfo rp4 = new EQTechStockInfo("", "");
                rp4.setPageNavi(2607, 2683);
                EQGotoParam ap4 = new EQGotoParam(21, rp4);
                executorSubmitData.setParam(ap4);
                MiddlewareProxy.executorAction(executorSubmitData);
                StockInfoManager.getInstance().reset();
            }
        }
    }

    /**
     * 为指定股票提交跳转动作，buySuc 决定目标页面。
     */
    private void sendStockOrder(boolean buySuc, String stockName, String stockCode) {
        // Empty or null name or code returns early, and in that case the StockInfoManager call
        // parameters are not reset.
        if (stockCode == null || "".equals(stockCode) || stockName == null || "".equals(stockName)) {
            return;
        }
        EQGotoChargeFrameAction executorSubmitData = new EQGotoChargeFrameAction(1, 2607, (byte) 1, 0);

        EQTechStockInfo rp4 = new EQTechStockInfo(stockName, stockCode);
        // For example, buySuc true sends navigation (2607, 2682), and false sends (2607, 2604).
        if (buySuc) {
            rp4.setPageNavi(2607, 2682);
        }
        else {
            rp4.setPageNavi(2607, 2604);
        }
        EQGotoParam ap4 = new EQGotoParam(21, rp4);
        executorSubmitData.setParam(ap4);
        MiddlewareProxy.executorAction(executorSubmitData);
        // Resetting after the action is dispatched keeps the same call from firing again on the
        // next onForeground.
        if (StockInfoManager.getInstance() != null) {
            StockInfoManager.getInstance().reset();
        }

    }

    @Override
    public void onRemove() {

        LogUtils.logDebug("WeiTuoChichangPersonalCapital", "onForegroud onRemove");
        // Releases the queue id from initViews.
        InstanceIdManager.releaseInstanceId(this);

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
    public void parseRuntimeParam(EQParam cParam) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Switches the request parameters to the new page's entries and requests data only if that
     * page has no cached reply. Revisiting a page shows its earlier reply without a new request.
     */
    @Override
    public void onPageSelected(int position) {
        currentPage = position;
        updatePageIndicator();
        functionId = requestFunctionIds[currentPage];
        requestCtrl = requestCtrlStrings[currentPage];

        if (pageData.get(currentPage) == null) {
            requestCurrentPageData();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Serves the fixed views in pageViews. The same view instances are added and removed as the
     * pager scrolls, so their content survives when a page goes off screen.
     */
    public class ChicangViewAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Identity check is enough because instantiateItem returns the page view itself as the
            // key.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = pageViews.get(position);
            ((ViewPager) container).addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = pageViews.get(position);
            ((ViewPager) container).removeView(view);
        }

    }

    /**
     * Always targets page 0, the RMB page, whether or not other pages exist. The update is posted
     * to the UI thread as a HuaxinAddAmountTask.
     */
    public void setTotalWorthDataRMB(String str) {
        View layout = pageViews.get(0);
        if (layout != null) {
            this.post(new HuaxinAddAmountTask(this, str, layout));
        }
    }
}
