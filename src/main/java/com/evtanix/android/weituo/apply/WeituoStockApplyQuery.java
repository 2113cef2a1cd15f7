/*
 * Shows the user's new-share subscription query page: a list of subscribed stocks with their
 * subscription, allotment and winning stages, plus a summary comparing today's winning amount with
 * the account's available funds. request() first clears the pending page requests. It then buffers
 * the main query, whose text lists the stock codes that ApplyStockCache marks as successful,
 * together with the base-data request in StuffReceiver and, when the feature value enables it, the
 * extra request in ExtraReceiver. The main reply is decoded from GBK, parsed from JSON into
 * ApplyInfo rows and posted as a task. StuffReceiver stores the base amount and posts its own
 * task. updateViews draws the summary only after both queryReceived and stuffReceived are true,
 * and resetState clears all of this shared state before each fresh query and on removal.
 */
package com.evtanix.android.weituo.apply;

import com.evtanix.plat.android.R;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.component.CommonBrowserLayout;
import com.evtanix.android.component.TitleBarTextView;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.util.HexinUtils;

import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.TitleBarViewFactory;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.ui.TitleBarStruct;
import unnamed.AccountHeaderView;
import unnamed.QuerySaveTask;
import unnamed.QueryClearTask;
import unnamed.HelpClickListener;
import unnamed.DetailClickListener;
import unnamed.BrowserClickListener;
import unnamed.ShowQueryTask;
import unnamed.OneKeyApplyStockInfo;
import unnamed.AutoApplyStockManager;
import unnamed.ApplyStockCache;
import unnamed.DialogFactory;
import unnamed.SafeDialog;
import unnamed.TradeDateCache;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQParam;
import unnamed.InstanceIdManager;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import com.evtanix.middleware.data.mobile.StuffResourceStruct;
import unnamed.RequestParamFactory;
import unnamed.RequestParam;
import com.evtanix.util.HexinCBASUtil;
import unnamed.LogUtils;
import com.evtanix.util.config.SPConfig;

public class WeituoStockApplyQuery extends BaseComponent implements View.OnClickListener,
        ComponentContainer, NetWorkClinet {

    /**
     * Rows shown by ApplyAdapter, which reads this field on every call, so swapping the list
     * through accessSetApplyInfoList changes what the next getView shows; resetState empties it in
     * place.
     */
    private ArrayList<ApplyInfo> applyInfoList = new ArrayList<ApplyInfo>();
    /**
     * Resolved once when the view is constructed and used only by EmptyAdapter, so applyTheme does
     * not refresh it.
     */
    private int textColor = ThemeManager.getColor(getContext(), R.color.text_dark_color);
    private ListView listView;
    /**
     * Running sum of winMoney for rows whose winDate is today, added up by
     * parseTableSructToApplyInfoArr and zeroed only by resetState; e.g. rows "1500.5" and "2000"
     * give 3500.5.
     */
    private float totalMoney = 0;
    private TextView tvTotal;
    private TextView tvApplied;
    private TextView tvHint;
    private TextView tvStatus;
    private TextView tvProfit;
    private EmptyAdapter emptyAdapter = new EmptyAdapter();
    private Button btnApply;
    private View dividerTop;
    private View dividerBottom;
    private StuffReceiver stuffReceiver;
    private ExtraReceiver extraReceiver;
    /**
     * Set in StuffReceiver.receive for any message type; cleared by resetState and by the apply
     * button so the next request() resends the base data.
     */
    private boolean stuffReceived = false;// 基础数据返回
    /**
     * Set at the top of receive() even when the reply is not a resource struct, so a failed query
     * still counts as answered.
     */
    private boolean queryReceived = false;// 中签查询返回
    private boolean hasTodayMatch = false;// 当天是否有中签
    /**
     * First cell of the stuffFunctionId column from the base-data table; updateViews uses 0 when
     * it is not numeric.
     */
    private String baseAmount;
    /**
     * Content of the extraFunctionId ctrl; read only when useExtraQuery is true, as the amount
     * shown in tvProfit.
     */
    private String extraAmount;
    /**
     * Recomputed from baseAmount on every summary draw in updateViews.
     */
    private double appliedAmount;
    private boolean showHelpTip = false;// 是否显示帮助tips
    private View rlResult;
    /**
     * True only when the function value "xgsg_zq_zjqk_type" equals 10000 (default 0); it decides
     * both whether ExtraReceiver requests are sent and how the profit figure is computed.
     */
    private boolean useExtraQuery = false;

    // 供外部任务类访问
    public static ArrayList accessApplyInfoList(WeituoStockApplyQuery query) {
        return query.applyInfoList;
    }

    /**
     * Replaces the field and hands back the same list; adapters already attached pick it up on
     * their next getCount/getView.
     */
    public static ArrayList accessSetApplyInfoList(WeituoStockApplyQuery query, ArrayList list) {
        query.applyInfoList = list;
        return list;
    }

    /**
     * Lets outside task classes log the statistics event for a help, detail or browser click.
     */
    public static void accessShowInfoPage(WeituoStockApplyQuery query, int id, String bgdm) {
        query.showInfoPage(id, bgdm);
    }

    /**
     * The flag keeps updateViews' inverted meaning: false rebuilds the list as well as the
     * summary, and true redraws only the summary.
     */
    public static void accessUpdateViews(WeituoStockApplyQuery query, boolean refreshListView) {
        query.updateViews(refreshListView);
    }

    public WeituoStockApplyQuery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WeituoStockApplyQuery(Context context) {
        super(context);
    }

    /**
     * initViews has to wait until inflation has finished, because before then findViewById returns
     * no children and every view field stays null.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    /**
     * Looks up the layout children, wires the apply button and creates both receivers; each later
     * method assumes these fields are set.
     */
    private void initViews() {
        listView = (ListView) findViewById(R.id.listview);
        listView.setDivider(null);
        btnApply = (Button) findViewById(R.id.btn_apply);
        btnApply.setOnClickListener(this);
        dividerTop = findViewById(R.id.divider_top);
        dividerBottom = findViewById(R.id.divider_bottom);
        tvTotal = (TextView) findViewById(R.id.tv_total);
        tvApplied = (TextView) findViewById(R.id.tv_applied);
        tvHint = (TextView) findViewById(R.id.tv_hint);
        tvStatus = (TextView) findViewById(R.id.tv_status);
        tvProfit = (TextView) findViewById(R.id.tv_profit);
        rlResult = findViewById(R.id.rl_result);
        stuffReceiver = new StuffReceiver();
        extraReceiver = new ExtraReceiver();
        // A feature value of exactly 10000 switches on the extra query; any other value, including
        // the default 0, leaves it off.
        if (MiddlewareProxy.getFunctionManager().getFunctionValue("xgsg_zq_zjqk_type", 0) == 10000) {
            useExtraQuery = true;
        }
    }

    /**
     * Clears flags, totals and the list, then frees the instance ids that getInstanceId allocated
     * for the page and for both receivers.
     */
    @Override
    public void onRemove() {
        super.onRemove();
        resetState();
        InstanceIdManager.releaseInstanceId(this);
        InstanceIdManager.releaseInstanceId(stuffReceiver);
        InstanceIdManager.releaseInstanceId(extraReceiver);
    }

    /**
     * Only reapplies theme colours; loading data is left to request().
     */
    @Override
    public void onForeground() {
        applyTheme();
    }

    /**
     * Themes the page-level views only; list rows get their colours when they are inflated in
     * getView, and EmptyAdapter uses the colour captured in textColor.
     */
    private void applyTheme() {
        setBackgroundColor(ThemeManager.getColor(getContext(), R.color.hangqing_stock_item_colors));
        btnApply.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.apply_money));
        tvApplied.setTextColor(ThemeManager.getColor(getContext(), R.color.myflowpage_text_color));
        dividerTop.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.ddddddFFsee));
        dividerBottom.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.ddddddFFsee));
        tvTotal.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
        tvHint.setTextColor(ThemeManager.getColor(getContext(), R.color.new_blue));
        tvStatus.setTextColor(ThemeManager.getColor(getContext(), R.color.new_blue));
        tvProfit.setTextColor(ThemeManager.getColor(getContext(), R.color.new_blue));
    }

    /**
     * 上报对应的统计事件
     * @param id 事件类型
     * @param bgdm 股票代码
     */
    private void showInfoPage(int id, String bgdm) {
        // Builds the statistics event name from the id: 10001 gives "jiaoyi_ipo_chaxun.help",
        // 10002 gives ".buqi", and 10000, 10003 and 10004 add "dess.", "details." or "desp." plus
        // the code. For example, 10003 with "600000" gives "jiaoyi_ipo_chaxun.details.600000", and
        // a null code is formatted as "null".
        String cbas = null;
        if (id == 10001) {
            cbas = String.format("jiaoyi_ipo_chaxun.%s", "help");
        } else if (id == 10002) {
            cbas = String.format("jiaoyi_ipo_chaxun.%s", "buqi");
        } else if (id == 10000) {
            cbas = String.format("jiaoyi_ipo_chaxun.%s", String.format("dess.%s", bgdm));
        } else if (id == 10003) {
            cbas = String.format("jiaoyi_ipo_chaxun.%s", String.format("details.%s", bgdm));
        } else if (id == 10004) {
            cbas = String.format("jiaoyi_ipo_chaxun.%s", String.format("desp.%s", bgdm));
        }
        // Any other id leaves cbas null, so nothing is logged.
        if (!TextUtils.isEmpty(cbas)) {
            HexinCBASUtil.logEvent(1, cbas, null, false);
        }
    }
    
    /**
     * 打开内置浏览器页面
     */
    private void openApplyPage() {
        // Builds an in-app browser entity from two string resources, jumps to frame 2804 with it
        // as an EQParam of type 19, and then logs the help event 10001.
        String weituoKhzhPageTitle = getResources().getString(R.string.weituo_apply_stock);
        String weituoKhzhInApp = getResources().getString(R.string.title_wtgn_zqsg);
        EQGotoFrameAction request = new EQGotoFrameAction(1, 2804);
        request.setParam(new EQParam(19,
                CommonBrowserLayout.createCommonBrowserEnity(weituoKhzhInApp, weituoKhzhPageTitle,
                        "no")));
        MiddlewareProxy.executorAction(request);
        showInfoPage(10001, null);
    }

    /**
     * 获取已经申购成功的股票
     */
    public ArrayList<String> getApplySuccStockCodes() {
        // Walks the cached account stocks and keeps, in cache order, the codes whose status is 2;
        // a null cache list or null codes produce no entries, so the result is never null.
        ArrayList<OneKeyApplyStockInfo> stocks = ApplyStockCache.getInstance().getAccountStocks();
        ArrayList<String> retList = new ArrayList<String>();
        int size = stocks != null ? stocks.size() : 0;
        for (int i = 0; i < size; i++) {
            OneKeyApplyStockInfo stock = stocks.get(i);
            if (2 == stock.status) {// 成功
                if (stock.stockCode != null) {
                    retList.add(stock.stockCode);
                }
            }
        }

        return retList;
    }
    
    @Override
    public TitleBarStruct getTitleStruct() {
        AccountHeaderView accountHeaderView = new AccountHeaderView();
        accountHeaderView.setLabel(getContext().getString(R.string.lookup));
        TitleBarTextView titleBarTextView;
        // The tips-badged title is used until onClick stores the "apply_help_tips" flag; the flag
        // is reread every time the title is built, and showHelpTip records which variant was
        // chosen.
        if (!SPConfig.getBooleanSPValue("sp_weituo_popup_state", "apply_help_tips", false)) {
            showHelpTip = true;
            int resID = ThemeManager.getDrawableRes(getContext(), R.drawable.navi_ic_news);
            titleBarTextView = (TitleBarTextView) TitleBarViewFactory.createTitleWithTipsView(
                    getContext(), getResources().getString(R.string.title_wtgn_zqsg),
                    1, this, resID, "新规");
        } else {
            showHelpTip = false;
            titleBarTextView = (TitleBarTextView) TitleBarViewFactory.createTitleView(getContext(),
                    getResources().getString(R.string.title_wtgn_zqsg),
                    1, this);
        }
        accountHeaderView.setCustomView(titleBarTextView);
        return accountHeaderView.createView(getContext());
    }

    @Override
    public boolean getBottomVisiable() {
        return false;
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        return false;
    }

    /**
     * No work on container foreground, background or remove; cleanup is done in onRemove.
     */
    @Override
    public void onComponentContainerForeground() {
    }

    @Override
    public void onComponentContainerBackground() {
    }

    @Override
    public void onComponentContainerRemove() {
    }

    /**
     * 将返回的json数据解析为申购信息列表
     */
    public ArrayList<ApplyInfo> parseTableSructToApplyInfoArr(String tableStruct) {
        // Returns an empty list for empty input. Each element needs all four objects, because
        // getJSONObject throws when one is missing; the catch sits outside the loop, so parsing
        // stops there and keeps the rows already added. Missing type fields default to -1. As a
        // side effect the method raises hasTodayMatch and adds to totalMoney.
        ArrayList<ApplyInfo> retList = new ArrayList<ApplyInfo>();
        if (TextUtils.isEmpty(tableStruct)) {
            return retList;
        }
        try {
            JSONArray jsonArray = new JSONArray(tableStruct);
            int length = jsonArray.length();
            JSONObject item = null;
            ApplyInfo applyInfo = null;
            for (int i = 0; i < length; i++) {
                item = jsonArray.getJSONObject(i);
                applyInfo = new ApplyInfo();
                JSONObject stockInfo = item.getJSONObject("stockInfo");
                JSONObject sgInfo = item.getJSONObject("sgInfo");
                JSONObject phInfo = item.getJSONObject("phInfo");
                JSONObject zqInfo = item.getJSONObject("zqInfo");
                applyInfo.stockCode = stockInfo.optString("code");// 代码
                applyInfo.stockName = stockInfo.optString("name");// 名字
                applyInfo.stockPrice = stockInfo.optString("price");// 发行价格
                applyInfo.subscribeType = sgInfo.optInt("type", -1);
                applyInfo.subscribeDate = sgInfo.optString("date");// 申购日期
                applyInfo.subscribeMsg = sgInfo.optString("msg");// 申购描述
                applyInfo.allotType = phInfo.optInt("type", -1);
                applyInfo.allotDate = phInfo.optString("date");// 配号日期
                applyInfo.allotMsg = phInfo.optString("msg");// 配号描述
                applyInfo.winType = zqInfo.optInt("type", -1);
                applyInfo.winDate = zqInfo.optString("date");// 中签日期
                applyInfo.winMsg = zqInfo.optString("msg");// 中签描述
                applyInfo.winMoney = zqInfo.optString("money");// 金额
                // Rows without a code or price are dropped and never count toward today's total.
                if (applyInfo.isValid()) {
                    retList.add(applyInfo);
                    // 判断有无当天中签
                    String currentDate = TradeDateCache.getInstance().formatBeijingTime("MM-dd");
                    // A row dated today whose money is not numeric stays in the list but adds
                    // nothing to totalMoney and does not set hasTodayMatch.
                    if (TextUtils.equals(applyInfo.winDate, currentDate)
                            && HexinUtils.isNumerical(applyInfo.winMoney)) {
                        hasTodayMatch = true;
                        totalMoney = totalMoney + Float.parseFloat(applyInfo.winMoney);
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return retList;
    }

    @Override
    public void receive(StuffBaseStruct paramDataMessage) {
        // Marked before the type check, so a non-resource reply makes request() resend only the
        // base data next time instead of repeating the main query.
        queryReceived = true;
        if (paramDataMessage instanceof StuffResourceStruct) {
            StuffResourceStruct binaryResponse = (StuffResourceStruct) paramDataMessage;
            byte[] rev = binaryResponse.getBuffer();
            try {
                // Decodes and parses on the calling thread and posts only the finished list; if
                // GBK were unsupported, nothing would be posted while queryReceived stayed true.
                String revTable = new String(rev, "gbk");
                LogUtils.logDebug("WeituoStockApply", "query receive = " + revTable);
                ArrayList<ApplyInfo> applyInfers = parseTableSructToApplyInfoArr(revTable);
                //解析结束后更新列表
                post(new QuerySaveTask(this, applyInfers));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else {
            // Any reply that is not a resource struct posts the clear task instead of rows.
            post(new QueryClearTask(this));
        }
    }

    /**
     * 状态重置
     */
    private void resetState() {
        queryReceived = false;
        stuffReceived = false;
        applyInfoList.clear();
        totalMoney = 0;
        hasTodayMatch = false;
        listView.setVisibility(View.INVISIBLE);
        rlResult.setVisibility(View.INVISIBLE);
    }

    /**
     * 请求中签消息
     */
    @Override
    public void request() {
        if (queryReceived && stuffReceived) {
            return;
        }
        if (queryReceived && !stuffReceived) {//主查询已经回来，基础数据没回来
            stuffReceiver.sendStuffRequest();
            if (useExtraQuery) {
                extraReceiver.sendExtraRequest();
            }
            return;
        }
        resetState();
        //清除请求队列
        MiddlewareProxy.clearRequestPageList();
        String request = getRequestText();
        // getInstanceId may return -1 when no id is free, and the request is still buffered with
        // that value.
        MiddlewareProxy.addRequestToBuffer(3058, 22521, getInstanceId(this), request);
        stuffReceiver.request();
        if (useExtraQuery) {
            extraReceiver.request();//额外中签查询
        }
    }

    /**
     * Builds two ctrl entries, the second listing successful codes, each suffixed "Y" and joined
     * by "|"; e.g. codes 600001 and 300002 give "ctrlvalue_1=600001Y|300002Y", and an empty list
     * leaves "ctrlvalue_1=" with no value.
     */
    private String getRequestText() {
        StringBuilder builder = new StringBuilder();
        builder.append("ctrlcount=2\n");
        builder.append("ctrlid_0=2092\n");
        builder.append("ctrlvalue_0=1\n");
        builder.append("ctrlid_1=2091\n");
        builder.append("ctrlvalue_1=");
        ArrayList<String> stockCodes = getApplySuccStockCodes();
        int size = stockCodes.size();
        for (int i = 0; i < size; i++) {
            if (i != size - 1) {
                builder.append(stockCodes.get(i) + "Y|");
            } else {
                builder.append(stockCodes.get(i) + "Y");
            }
        }
        String result = builder.toString();
        return result;

    }

    /**
     * 分配请求实例id，失败时返回-1
     */
    public int getInstanceId(NetWorkClinet receiver) {
        int instanceId = -1;
        try {
            instanceId = InstanceIdManager.allocateInstanceId(receiver);
        } catch (QueueFullException e) {
            e.printStackTrace();
        }
        return instanceId;
    }

    /**
     * @param refreshListView 为true时只刷新汇总信息，不刷新列表
     */
    private void updateViews(boolean refreshListView) {
        // The list area is rebuilt only when the flag is false; the summary block below runs on
        // every call but changes views only once both replies have arrived.
        if (!refreshListView) {//repaint list view
            // With no rows, the result area and every summary part are hidden, and EmptyAdapter
            // fills the list with a single centred message.
            if (applyInfoList.isEmpty()) {//无数据
                rlResult.setVisibility(View.GONE);
                tvTotal.setText(getResources().getString(R.string.no_stock_applied));
                listView.setAdapter(emptyAdapter);
                tvApplied.setVisibility(View.GONE);
                tvHint.setVisibility(View.GONE);
                tvStatus.setVisibility(View.GONE);
                btnApply.setVisibility(View.GONE);
                dividerTop.setVisibility(View.VISIBLE);
                dividerBottom.setVisibility(View.GONE);
            } else {
                rlResult.setVisibility(View.VISIBLE);
                // 刷新数据
                ApplyAdapter applyAdapter = new ApplyAdapter();
                listView.setAdapter(applyAdapter);
            }
            listView.setVisibility(View.VISIBLE);
        }
        // Without both replies the summary is left as it was, so a late base-data reply has to
        // trigger another call.
        if (queryReceived && stuffReceived) {
            if (hasTodayMatch) {
                String totalStr = getResources().getString(R.string.total_apply_money,
                        formatMoney(totalMoney, "#0.00"));
                tvTotal.setText(totalStr);
                appliedAmount = HexinUtils.isNumerical(baseAmount) ? Double.valueOf(baseAmount)
                        : 0;
                String appliedStr = getResources().getString(R.string.total_applied_money,
                        formatMoney(appliedAmount, "#0.00"));
                tvApplied.setText(appliedStr);
                tvApplied.setVisibility(View.VISIBLE);
                tvStatus.setVisibility(View.VISIBLE);
                double profitMoney = 0;
                // Without the extra query, the profit is today's winnings minus the base amount;
                // e.g. 3500.5 − 1200 = 2300.5, shown as "2300.50", while a base of 5000 gives
                // −1499.5 and takes the else branch. With the extra query, extraAmount is used as
                // is, or 0 if not numeric.
                if (useExtraQuery) {
                    profitMoney = HexinUtils.isNumerical(extraAmount) ? Double.valueOf(extraAmount)
                            : 0;
                } else {
                    profitMoney = totalMoney - appliedAmount;
                }
                // A positive value shows the hint, the profit line and the apply button; zero or
                // less hides them and turns the status text red.
                if (profitMoney > 0) {//申购
                    tvStatus.setTextColor(ThemeManager.getColor(getContext(), R.color.new_blue));
                    tvStatus.setText(getResources().getString(R.string.seems_promising));
                    String profitStr = getResources().getString(R.string.can_apply_money,
                            formatMoney(profitMoney, "#0.00"));
                    tvProfit.setText(profitStr);
                    tvProfit.setVisibility(View.VISIBLE);
                    dividerTop.setVisibility(View.VISIBLE);
                    dividerBottom.setVisibility(View.VISIBLE);
                    tvHint.setVisibility(View.VISIBLE);
                    btnApply.setVisibility(View.VISIBLE);
                } else {
                    tvStatus.setTextColor(ThemeManager.getColor(getContext(),
                            R.color.red_color_no_change));
                    tvStatus.setText(getResources().getString(R.string.seems_good));
                    btnApply.setVisibility(View.GONE);
                    tvProfit.setVisibility(View.GONE);
                    dividerTop.setVisibility(View.GONE);
                    tvHint.setVisibility(View.GONE);
                    dividerBottom.setVisibility(View.VISIBLE);
                }
            } else {
                // No row matched today's date, so the no-stock text replaces the total and every
                // other summary part is hidden.
                tvTotal.setText(getResources().getString(R.string.no_stock_applied));
                tvApplied.setVisibility(View.GONE);
                tvStatus.setVisibility(View.GONE);
                tvHint.setVisibility(View.GONE);
                btnApply.setVisibility(View.GONE);
                tvProfit.setVisibility(View.GONE);
                dividerTop.setVisibility(View.GONE);
                dividerBottom.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * @param currency 金额
     * @param pattern 格式模式
     * @return 格式化后金额
     */
    public String formatMoney(double currency, String pattern) {
        DecimalFormat format = new DecimalFormat();
        format.applyPattern(pattern);
        return format.format(currency);
    }

    /**
     * 内部类ApplyInfo,申购实体
     */
    public class ApplyInfo {
        public String stockName;//股票名字
        public String stockCode;//股票代码
        public String stockPrice;//股票价格
        public int subscribeType;// 申购阶段类型
        public String subscribeDate;// 申购日期
        public String subscribeMsg;// 申购阶段描述
        public int allotType;// 配号阶段类型
        public String allotDate;// 配号日期
        public String allotMsg;// 配号阶段描述
        public int winType;// 中签阶段类型
        public String winDate;// 中签日期
        public String winMsg;// 中签阶段描述
        public String winMoney; //中签金额

        ApplyInfo() {
        }


        /**
         * 解析时校验是否包含基本数据，否则抛弃
         */
        public boolean isValid() {
            // Only code and price are required; the name, dates and messages may still be empty.
            return !TextUtils.isEmpty(stockCode) && !TextUtils.isEmpty(stockPrice);
        }
    }

    /**
     * 申购适配器
     */
    public class ApplyAdapter extends BaseAdapter {
        /** The page this adapter belongs to, for its row click listeners. */
        public final WeituoStockApplyQuery query = WeituoStockApplyQuery.this;

        @Override
        public int getCount() {
            // Reads the outer list on every call, so the count follows whichever list is current.
            return applyInfoList.size();
        }

        @Override
        public Object getItem(int position) {
            return applyInfoList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_weituo_apply_stock,
                                null);
                convertView.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.white_bg));
                viewHolder = new ViewHolder();
                // 初始化top divider
                viewHolder.topDivider = convertView.findViewById(R.id.item_divider_top);
                viewHolder.topDivider.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.ddddddFFsee));
                // 初始化bottom divider
                viewHolder.bottomDivider = convertView.findViewById(R.id.item_divider_bottom);
                viewHolder.bottomDivider.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.ddddddFFsee));
                // 申购图标
                viewHolder.subscribeIcon = (ImageView) convertView.findViewById(R.id.subscribe_icon);
                viewHolder.subscribeIcon.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.new_red_dot));
                // 初始化股票名
                viewHolder.stockNameView = (TextView) convertView
                        .findViewById(R.id.stock_name_textview);
                viewHolder.stockNameView.setTextColor(ThemeManager.getColor(getContext(),
                        R.color.text_dark_color));
                // 初始化股票代码
                viewHolder.stockCodeView = (TextView) convertView
                        .findViewById(R.id.stock_code_textview);
                viewHolder.stockCodeView.setTextColor(ThemeManager.getColor(getContext(),
                        R.color.text_dark_color));
                // 初始化申购标签
                viewHolder.subscribeLabel = (TextView) convertView
                        .findViewById(R.id.ipo_subscribe_label_tv);
                viewHolder.subscribeLabel.setTextColor(ThemeManager.getColor(getContext(),
                        R.color.text_dark_color));
                // 初始化股票价格
                viewHolder.priceView = (TextView) convertView.findViewById(R.id.stock_price_tv);
                viewHolder.priceView.setTextColor(ThemeManager.getColor(getContext(),
                        R.color.text_dark_color));
                // 初始化申购描述
                viewHolder.subscribeMsgView = (TextView) convertView
                        .findViewById(R.id.apply_message_textview);
                viewHolder.subscribeMsgView.setTextColor(ThemeManager.getColor(getContext(),
                        R.color.gray_999999));
                // 初始化申购日期
                viewHolder.subscribeDateView = (TextView) convertView
                        .findViewById(R.id.apply_date_textview);
                viewHolder.subscribeDateView.setTextColor(ThemeManager.getColor(getContext(),
                        R.color.gray_999999));
                // 初始化申购布局
                viewHolder.subscribeLayout = (RelativeLayout) convertView
                        .findViewById(R.id.subscribe_layout);
                // 初始化配号信息
                viewHolder.allotMsgLabel = (TextView) convertView
                        .findViewById(R.id.allot_message_textview);
                // 初始化配号日期
                viewHolder.allotDateView = (TextView) convertView
                        .findViewById(R.id.allot_date_textview);
                // 初始化中签日期
                viewHolder.winLabel = (TextView) convertView.findViewById(R.id.win_date_label);
                // 初始化配号布局
                viewHolder.allotLayout = (RelativeLayout) convertView
                        .findViewById(R.id.allot_layout);
                viewHolder.allotIcon = (ImageView) convertView.findViewById(R.id.allot_icon);
                viewHolder.allotIcon.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),
                        R.drawable.risk_go_detail));
                // 初始化中签布局及中签金额
                viewHolder.winMoneyView = (TextView) convertView.findViewById(R.id.win_money_tv);
                viewHolder.winIcon = (ImageView) convertView
                        .findViewById(R.id.subscribe_icon_detail);
                viewHolder.winIcon.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),
                        R.drawable.risk_go_detail));
                viewHolder.winLayout = (RelativeLayout) convertView.findViewById(R.id.win_layout);
                viewHolder.winLayout.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),
                        R.drawable.list_select_item_bg2));
                // 初始化分割线
                viewHolder.middleLine = convertView.findViewById(R.id.middle_line);
                viewHolder.middleLine.setBackgroundColor(ThemeManager.getColor(getContext(),
                        R.color.hangqing_stock_item_colors));
                viewHolder.bottomLine = convertView.findViewById(R.id.bottom_divider);
                viewHolder.bottomLine.setBackgroundColor(ThemeManager.getColor(getContext(),
                        R.color.ddddddFFsee));
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Fresh listeners are attached on every bind so they carry this call's position rather
            // than the one the recycled row last showed.
            viewHolder.subscribeLayout.setOnClickListener(new HelpClickListener(this, position));
            viewHolder.allotLayout.setOnClickListener(new DetailClickListener(this, position));
            viewHolder.winLayout.setOnClickListener(new BrowserClickListener(this, position));

            ApplyInfo applyInfo = applyInfoList.get(position);
            if (applyInfo != null) {
                // 刷新数据
                viewHolder.stockNameView.setText(applyInfo.stockName);
                viewHolder.stockCodeView.setText(applyInfo.stockCode);
                viewHolder.priceView.setText(applyInfo.stockPrice);
                // Type 1 hides the win-stage icon; any other type, including the default −1, shows
                // it.
                if (1 == applyInfo.subscribeType) {
                    viewHolder.winIcon.setVisibility(View.GONE);
                } else {
                    viewHolder.winIcon.setVisibility(View.VISIBLE);
                }
                viewHolder.subscribeDateView.setText(String.format("申购（%s）：",
                        applyInfo.subscribeDate));
                viewHolder.subscribeMsgView.setText(applyInfo.subscribeMsg);
                // Type 1 greys the allotment and shows its date; type 2 shows the detail icon and
                // hides the date while keeping its space; any other type hides both.
                if (1 == applyInfo.allotType) {
                    viewHolder.allotMsgLabel.setTextColor(ThemeManager.getColor(getContext(),
                            R.color.gray_999999));
                    viewHolder.allotDateView.setTextColor(ThemeManager.getColor(getContext(),
                            R.color.gray_999999));
                    viewHolder.allotIcon.setVisibility(View.GONE);
                    viewHolder.allotDateView.setText(String.format("配号（%s）：",
                            applyInfo.allotDate));
                    viewHolder.allotDateView.setVisibility(View.VISIBLE);
                } else if (2 == applyInfo.allotType) {
                    viewHolder.allotIcon.setVisibility(View.VISIBLE);
                    viewHolder.allotDateView.setTextColor(ThemeManager.getColor(getContext(),
                            R.color.text_dark_color));
                    viewHolder.allotMsgLabel.setTextColor(ThemeManager.getColor(getContext(),
                            R.color.text_dark_color));
                    viewHolder.allotDateView.setVisibility(View.INVISIBLE);
                    viewHolder.allotDateView.setText("");
                } else {
                    viewHolder.allotDateView.setTextColor(ThemeManager.getColor(getContext(),
                            R.color.text_dark_color));
                    viewHolder.allotMsgLabel.setTextColor(ThemeManager.getColor(getContext(),
                            R.color.text_dark_color));
                    viewHolder.allotIcon.setVisibility(View.GONE);
                    viewHolder.allotDateView.setVisibility(View.INVISIBLE);
                    viewHolder.allotDateView.setText("");
                }
                viewHolder.allotMsgLabel.setText(applyInfo.allotMsg);

                // Type 1 colours the win stage blue and type 2 grey, both showing the date; any
                // other type hides the label but keeps its space.
                if (1 == applyInfo.winType) {
                    viewHolder.winLabel.setTextColor(ThemeManager.getColor(getContext(),
                            R.color.new_blue));
                    viewHolder.winMoneyView.setTextColor(ThemeManager.getColor(getContext(),
                            R.color.new_blue));
                    viewHolder.winLabel.setText(String.format("中签（%s）：", applyInfo.winDate));
                    viewHolder.winLabel.setVisibility(View.VISIBLE);
                } else if (2 == applyInfo.winType) {
                    viewHolder.winLabel.setTextColor(ThemeManager.getColor(getContext(),
                            R.color.gray_999999));
                    viewHolder.winMoneyView.setTextColor(ThemeManager.getColor(getContext(),
                            R.color.gray_999999));
                    viewHolder.winLabel.setText(String.format("中签（%s）：", applyInfo.winDate));
                    viewHolder.winLabel.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.winLabel.setTextColor(ThemeManager.getColor(getContext(),
                            R.color.text_dark_color));
                    viewHolder.winMoneyView.setTextColor(ThemeManager.getColor(getContext(),
                            R.color.text_dark_color));
                    viewHolder.winLabel.setVisibility(View.INVISIBLE);
                    viewHolder.winLabel.setText("");
                }
                // The money view shows winMsg, the stage description, not the numeric winMoney
                // used for the totals.
                viewHolder.winMoneyView.setText(applyInfo.winMsg);
            }

            return convertView;
        }

        class ViewHolder {
            View topDivider;
            TextView stockNameView;
            TextView stockCodeView;
            TextView subscribeLabel;
            TextView priceView;
            TextView subscribeMsgView;
            TextView subscribeDateView;
            TextView allotMsgLabel;
            TextView allotDateView;
            ImageView subscribeIcon;
            ImageView allotIcon;
            ImageView winIcon;
            TextView winLabel;
            TextView winMoneyView;
            RelativeLayout subscribeLayout;
            RelativeLayout allotLayout;
            RelativeLayout winLayout;
            View middleLine;
            View bottomLine;
            View bottomDivider;
        }

    }

    /**
     * 无新股申购的时候显示的空界面滑动背景
     */
    class EmptyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return 1;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int dialogHeight = (int) (HexinUtils.getWindowHeight() - HexinUtils
                    .getStatusBarHeight(getContext()) - getResources().getDimension(
                    R.dimen.navibar_height2) - getResources().getDimension(R.dimen.buysellbar_many));
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT, dialogHeight);
            TextView textLayout = new TextView(getContext());
            textLayout.setGravity(Gravity.CENTER);
            textLayout.setLayoutParams(params);
            textLayout.setTextColor(textColor);
            textLayout.setTextSize(getResources().getDimension(R.dimen.ggtfts3));
            textLayout.setText(R.string.query_result_null);
            // Overrides the size set two lines earlier; this pixel size is the one that stays.
            textLayout.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources()
                    .getDimensionPixelSize(R.dimen.textsize_14));
            return textLayout;
        }
    }

    /**
     * 接收基础数据
     */
    public class StuffReceiver implements NetWorkClinet {
        /** The page this receiver belongs to, for its posted task. */
        public final WeituoStockApplyQuery query = WeituoStockApplyQuery.this;

        private int stuffFunctionId = 36625;

        StuffReceiver() {
        }

        @Override
        public void receive(StuffBaseStruct message) {
            stuffReceived = true;
            if (message instanceof StuffTableStruct) {
                StuffTableStruct table = (StuffTableStruct) message;
                handleStuffTable(table);
            }
        }

        @Override
        public void request() {
            MiddlewareProxy.addRequestToBuffer(3058, 1807, getInstanceId(this), "reqctrl=2012");
        }

        /**
         * 基础数据请求
         */
        public void sendStuffRequest() {
            MiddlewareProxy.request(3058, 1807, getInstanceId(this), "reqctrl=2012");
        }

        /**
         * 基础数据返回
         */
        private void handleStuffTable(StuffTableStruct table) {
            // Only the first cell is kept; an absent or empty column leaves baseAmount unchanged
            // and posts nothing, even though stuffReceived is already true.
            String[] fixedXh = null;
            if (table != null && (fixedXh = table.getData(stuffFunctionId)) != null && fixedXh.length > 0) {
                baseAmount = fixedXh[0];
                post(new ShowQueryTask(this));
            }
        }
    }
    
    /**
     * Sets no flag and posts no task, so a new extraAmount appears only the next time updateViews
     * draws the summary.
     */
    class ExtraReceiver implements NetWorkClinet {
        private int extraFunctionId = 2113;

        @Override
        public void receive(StuffBaseStruct message) {
            if (message instanceof StuffCtrlStruct) {
                StuffCtrlStruct stuffDataReply = (StuffCtrlStruct) message;
                extraAmount = stuffDataReply.getCtrlContent(extraFunctionId);
            }
        }

        @Override
        public void request() {
            MiddlewareProxy.addRequestToBuffer(3058, 20438, getInstanceId(this),
                    buildExtraRequestText());
        }

        /**
         * A single ctrl entry, 2017 with the value "yjsg".
         */
        private String buildExtraRequestText() {
            RequestParam rp = RequestParamFactory.create();
            rp.putCtrl(2017, "yjsg");
            return rp.build();
        }

        /**
         * 额外信息请求
         */
        public void sendExtraRequest() {
            MiddlewareProxy.request(3058, 20438, getInstanceId(this), buildExtraRequestText());
        }
    }

    /**
     * 构造从start到end着色的文本
     * 
     * @param tips 文本
     * @param start 着色起始位置
     * @param end 着色结束位置
     * @param colorResId 颜色资源id
     */
    private SpannableStringBuilder buildColoredText(String tips, int start, int end, int colorResId) {
        SpannableStringBuilder spBuilder = new SpannableStringBuilder(tips);
        ForegroundColorSpan colorSpanSpan = new ForegroundColorSpan(ThemeManager.getColor(
                getContext(), colorResId));
        spBuilder.setSpan(colorSpanSpan, start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        return spBuilder;
    }

    /**
     * 点击帮助弹出
     */
    public void showHelpDialog(int helpType, ApplyInfo applyInfo) {
        int dialogPadding = 0;
        TextView textLayout = new TextView(getContext());
        textLayout.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),R.drawable.apply_stock_help_tipsbg));
        dialogPadding = (int)getResources().getDimension(R.dimen.dimen_20dp);
        textLayout.setPadding((int) (1.3 * dialogPadding), (int) (1.5 * dialogPadding),
                (int) (1.2 * dialogPadding), (int) (1.5 * dialogPadding));
        // The dimension is used as raw pixels.
        textLayout.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.dimen_16dp));
        textLayout.setTextColor(ThemeManager.getColor(getContext(), R.color.white_spannable));
        textLayout.setLineSpacing(1.5f, 1.3f);
        String helpText = getResources().getString(R.string.apply_stock_help_text);
        if (helpType == 10004) {
            helpText = getResources().getString(R.string.apply_stock_win_help_text);
        }
        // Colours everything after the first full-width colon; if there is no colon, indexOf
        // returns −1, so the whole text is coloured.
        SpannableStringBuilder spBuilder = buildColoredText(helpText, helpText.indexOf("：") + 1,
                helpText.length(), R.color.text_dark_color);
        // For the win-help text the last 51 characters are recoloured white over the dark span; a
        // text shorter than 51 would give a negative start and setSpan would throw.
        if (helpType == 10004) {
            spBuilder.setSpan(
                    new ForegroundColorSpan(ThemeManager
                            .getColor(getContext(), R.color.white_spannable)),
                    helpText.length() - 51, helpText.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        textLayout.setText(spBuilder);
        SafeDialog dialog = DialogFactory.createCustomDialog(getContext(), textLayout);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        showInfoPage(helpType, applyInfo != null ? applyInfo.stockCode : "");
    }

    @Override
    public void onClick(View v) {// 处理点击事件
        // Jumps to frame 2621 and clears only the base-data flag, so the next request() resends
        // the base and extra data without repeating the main query or resetting the list.
        if (v == btnApply) {
            MiddlewareProxy.executorAction(new EQGotoFrameAction(1, 2621));
            stuffReceived = false;// 基础数据状态置为false
            showInfoPage(10002, null);
        } else {
            // The first title tap while the badge is shown stores the dismissal flag and saves the
            // apply status as false; the badge disappears once getTitleStruct is called again.
            if (showHelpTip) {//是否显示了帮助提示
                SPConfig.saveBooleanSPValue("sp_weituo_popup_state", "apply_help_tips", true);
                AutoApplyStockManager.getInstance().saveApplyStatus(false);
            }
            openApplyPage();
        }
    }

}
