/*
 * Drives a new-stock subscription page fed by several sources: a middleware funds request, a table
 * of today's issues from PurchaseListRequest, scheduled notice and summary requests, and a
 * background JSON load kept in stockData. Each network callback turns its answer into a Message
 * with a code from 0 to 4 for PurchaseHandler: 0 fills the list, 1 shows funds, 2 inflates the
 * empty-list stub, 3 sets the notice lines and 4 shows the winning summary. onPageFinishInflate
 * must run before request, since it creates the handler and the notice and summary requesters.
 * onRemove clears the handler first, so late callbacks stop sending. Clicks route to other frames
 * through MiddlewareProxy.
 */
package com.evtanix.android.weituo.xgsgthree;

import com.evtanix.plat.android.R;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.component.CommonBrowserLayout;
import com.evtanix.android.view.MarqueeTextView;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.util.HexinUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BuriedPointCollector;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.NetWorkClinet;
import unnamed.DialogFactory;
import unnamed.PurchaseDialogDismissListener;
import unnamed.PurchaseDialogShowRunner;
import unnamed.PurchaseRequestRunner;
import unnamed.PurchaseDataLoader;
import unnamed.PurchaseInfoRequester;
import unnamed.PurchaseStatusRequester;
import com.evtanix.app.FunctionManager;
import com.evtanix.app.event.action.EQGotoActivityAction;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.common.net.NetWorkClientTask;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.util.EQUtils;
import com.evtanix.util.HexinThreadPool;
import com.evtanix.util.JSONTools;
import com.evtanix.android.weituo.hkustrade.helper.TextHelper;

public class NewStockPurchase extends RelativeLayout
        implements View.OnClickListener, AdapterView.OnItemClickListener, Component, NetWorkClinet {

    /**
     * Column ids read from the issue table by PurchaseListRequest; DATA_IDS gives the order in
     * which each row's map is filled.
     */
    public static final int STOCK_NAME = 2103;
    public static final int STOCK_CODE = 2102;
    public static final int STOCK_PRICE = 2197;
    public static final int STOCK_PURCHASE_DATE = 3685;
    public static final int STOCK_MARKET = 2171;
    public static final int[] DATA_IDS = new int[]{STOCK_NAME, STOCK_CODE, STOCK_PRICE, STOCK_PURCHASE_DATE, STOCK_MARKET};
    /**
     * Frame and page ids that PurchaseListRequest.request passes to MiddlewareProxy.request.
     */
    public static final int TODAY_NEWSTOCK_FRAMEID = 3846;
    public static final int TODAY_NEWSTOCK_PAGEID = 20437;

    private RelativeLayout listLayout;
    ViewStub stubView;
    TextView buyNowView;
    private TextView fundText;
    private TextView profitText;
    private MarqueeTextView resultText;
    private TextView queryText;
    private ListView stockList;
    private TextView firstText;
    private TextView secondText;
    private TextView helpText;
    private Button subscribeButton;
    private RelativeLayout reminderLayout;
    private PurchaseAdapter purchaseAdapter;
    private PurchaseHandler uiHandler;
    /**
     * Records from the background JSON load; onItemClick prefers one of these over the table row
     * when their SGCODE matches.
     */
    private List<Map<String, String>> stockData;
    private NoticeRequest noticeRequest;
    private SummaryRequest summaryRequest;
    /**
     * Sum of the summary amounts. SummaryRequest.receive writes it before sending code 4, and the
     * handler reads it when that message is handled.
     */
    private double totalAmount;
    private PurchaseListRequest listRequest;
    /**
     * Set in onPageFinishInflate from a function flag and read again when the empty-list stub is
     * inflated, so both help texts follow the same switch.
     */
    private boolean daxinShown = false;

    public NewStockPurchase(Context context) {
        super(context);
    }

    public NewStockPurchase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void receive(StuffBaseStruct response) {
        if (response instanceof StuffTableStruct) {
            setFundView((StuffTableStruct) response);
        } else if (response instanceof StuffTextStruct) {
            judgePermission((StuffTextStruct) response);
        }
    }

    /**
     * The dialog's single button gets a PurchaseDialogDismissListener. The show step is wrapped in
     * a PurchaseDialogShowRunner and queued with View.post, so it runs later on the UI thread.
     */
    public void showDialog(String msg) {
        Dialog dialog = DialogFactory.createSingleButtonDialog(getContext(), "提示", msg, "确定");
        Button confirm = (Button) dialog.findViewById(R.id.btn_left);
        confirm.setOnClickListener(new PurchaseDialogDismissListener(this, dialog));
        post(new PurchaseDialogShowRunner(this, dialog));
    }

    /**
     * Expects content made of two fields joined by "|". Any other field count shows a failure
     * dialog, and a null info does nothing.
     */
    public void judgePermission(StuffTextStruct info) {
        if (info != null) {
            String str = info.getContent();
            String[] result = EQUtils.split(str, "|");
            int dar = 0;
            int dsh = 0;
            if (result != null && result.length == 2) {
                try {
                    dar = Integer.parseInt(result[0]);
                    dsh = Integer.parseInt(result[1]);
                    // a zero first field opens page 3418, anything else page 3421
                    if (dar == 0) {
                        dar = 1;
                    } else {
                        dar = 0;
                    }
                } catch (NumberFormatException e) {
                    // A parse failure in either field ends here with dar 0, so "0|5" opens 3418
                    // while "3|5" and "0|x" both open 3421.
                    e.printStackTrace();
                    dar = 0;
                }

                int id_stop = dar == 1 ? 3418 : 3421;
                EQGotoFrameAction actionRequest2 = new EQGotoFrameAction(0, id_stop);
                // The navigation is queued on this view with View.post through a
                // PurchaseRequestRunner rather than executed directly.
                post(new PurchaseRequestRunner(this, actionRequest2));
            } else {
                showDialog("查询失败");
            }
        }
    }

    /**
     * Only the first value of column 36625 is sent, as code 1. A missing or empty column, or a
     * handler already cleared by onRemove, sends nothing.
     */
    public void setFundView(StuffTableStruct struct) {
        if (struct != null) {
            String[] funds = struct.getData(36625);
            if (funds == null || funds.length == 0 || uiHandler == null) return;
            Message message = Message.obtain();
            message.what = 1;
            message.obj = funds[0];
            uiHandler.sendMessage(message);
        }
    }

    /**
     * Does nothing unless MiddlewareProxy.ptLoginState is true. The funds request carries this
     * view's queue id from getInstanceId, and the notice and summary requests are skipped while
     * their fields are still null.
     */
    public void request() {
        if (MiddlewareProxy.ptLoginState()) {
            MiddlewareProxy.request(2602, 1807, getInstanceId(), "reqctrl=2012");// 获取资金
            if (noticeRequest != null) {
                noticeRequest.request();
            }
            if (summaryRequest != null) {
                summaryRequest.request();
            }
            // A new list requester is made on each call and kept in listRequest, so onRemove can
            // take the latest one off the queue.
            listRequest = new PurchaseListRequest();
            listRequest.request();
        }
    }

    /**
     * Registers this view with QueueManagement and returns its id; a full queue yields 0 after the
     * stack trace is printed.
     */
    public int getInstanceId() {
        int id = 0;
        try {
            id = QueueManagement.getId(this);
        } catch (QueueFullException e) {
            e.printStackTrace();
        }
        return id;
    }

    public void onPageFinishInflate() {
        listLayout = (RelativeLayout) findViewById(2131562326);
        stubView = (ViewStub) findViewById(R.id.nostock_viewStub);
        buyNowView = (TextView) findViewById(R.id.buy_tv);
        buyNowView.setOnClickListener(this);
        fundText = (TextView) findViewById(2131562333);
        profitText = (TextView) findViewById(2131562336);
        resultText = (MarqueeTextView) findViewById(2131562327);
        resultText.setOnClickListener(this);
        queryText = (TextView) findViewById(2131562339);
        queryText.setOnClickListener(this);
        firstText = (TextView) findViewById(2131562329);
        secondText = (TextView) findViewById(2131562330);
        helpText = (TextView) findViewById(2131562348);
        helpText.setOnClickListener(this);
        subscribeButton = (Button) findViewById(2131562346);
        subscribeButton.setOnClickListener(this);
        // Stays disabled until the handler's code 0 delivers a non-empty list.
        subscribeButton.setEnabled(false);
        reminderLayout = (RelativeLayout) findViewById(2131562344);
        reminderLayout.setOnClickListener(this);
        stockList = (ListView) findViewById(R.id.stock_lv);
        stockList.setOnItemClickListener(this);
        purchaseAdapter = new PurchaseAdapter();
        uiHandler = new PurchaseHandler();
        doHttpRequest();
        noticeRequest = new NoticeRequest();
        summaryRequest = new SummaryRequest();
        FunctionManager manager = MiddlewareProxy.getFunctionManager();
        if (manager != null) {
            // The help entry is shown only when this function value is exactly 10000; a missing
            // manager leaves it hidden.
            if (manager.getFunctionValue("new_stock_purchase_three_daxin_show", 0) == 10000) {
                daxinShown = true;
            }
        }
        if (daxinShown) {
            helpText.setVisibility(View.VISIBLE);
        } else {
            helpText.setVisibility(View.GONE);
        }
    }

    public int OnNotifyProcess(String msg) {
        return 0;
    }

    public void onRemove() {
        // The handler is cleared first, so any callback that arrives later sees a null uiHandler
        // and sends nothing; then each requester is taken off the queue.
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
            uiHandler = null;
        }
        if (listRequest != null) {
            QueueManagement.remove(listRequest);
        }
        QueueManagement.remove(this);
        if (noticeRequest != null) {
            noticeRequest.unregister();
            noticeRequest = null;
        }
        if (summaryRequest != null) {
            summaryRequest.unregister();
            summaryRequest = null;
        }
    }

    public void onBackground() {
    }

    public void onForeground() {
    }

    public void parseRuntimeParam(EQParam param) {
    }

    public void onActivity() {
    }

    public void lock() {
    }

    public void unlock() {
    }

    @Override
    public void onClick(View v) {
        // Entries that call gotoWeituoLogin open their target frame only when it returns false.
        // The two tracked entries record a buried point and navigate without that check.
        switch (v.getId()) {
            case 2131562327:    //已中签股票数
                if (!MiddlewareProxy.gotoWeituoLogin(3497)) {
                    EQGotoFrameAction actionRequest = new EQGotoFrameAction(0, 3854);
                    MiddlewareProxy.executorAction(actionRequest);
                }
                break;
            case 2131562339:
                if (!MiddlewareProxy.gotoWeituoLogin(3497)) {
                    EQGotoFrameAction actionRequest2 = new EQGotoFrameAction(0, 2621);
                    MiddlewareProxy.executorAction(actionRequest2);
                }
                break;
            case R.id.buy_tv:    //立即申购
                BuriedPointCollector.getInstance(getContext()).recordWithParent("004000001001", "新股申购-立即申购-新股发行预告", "立即申购页面");
                EQGotoFrameAction actionRequest = new EQGotoFrameAction(0, 3405);
                MiddlewareProxy.executorAction(actionRequest);
                break;
            case 2131562344:
                BuriedPointCollector.getInstance(getContext()).recordWithParent("004000001002", "新股申购-立即申购-新股预约提醒", "立即申购页面");
                EQGotoFrameAction actionRequest2 = new EQGotoFrameAction(0, 3495);
                MiddlewareProxy.executorAction(actionRequest2);
                break;
            case 2131562346:
                if (!MiddlewareProxy.gotoWeituoLogin(3849)) {
                    EQGotoFrameAction actionRequest3 = new EQGotoFrameAction(0, 3849);
                    MiddlewareProxy.executorAction(actionRequest3);
                }
                break;
            case R.id.help_tv:        //帮助中心
                String urlAddress = getResources().getString(R.string.xgsg_help_url);
                // TextHelper.getValue is given "" as the fallback for the URL string.
                String url = TextHelper.getValue(urlAddress, "");
                EQGotoActivityAction actionReq = new EQGotoActivityAction(1,
                        1, false, url);
                MiddlewareProxy.executorAction(actionReq);
                break;
            // This id belongs to the button inside the empty-list stub; the handler sets this view
            // as its listener when it inflates the stub on code 2.
            case 2131564789: // 新股发行预告
                String urlAddress_newstock = getResources().getString(R.string.newstock_yugao);
                EQGotoFrameAction actionRequest_grx = new EQGotoFrameAction(1, 1727);
                actionRequest_grx.setParam(new EQGotoParam(19, CommonBrowserLayout.createCommonBrowserEnity("新股发行预告", urlAddress_newstock, "no")));
                MiddlewareProxy.executorAction(actionRequest_grx);
                break;
            default:
                break;
        }
    }

    public void doHttpRequest() {
        HexinThreadPool.getThreadPool().execute(new PurchaseDataLoader(this));
    }

    /**
     * Only stores stockData and posts nothing to the handler, so the visible list comes from
     * PurchaseListRequest, not from this load. A JSONException leaves stockData unchanged.
     */
    public void parseJson(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            String jsonData = jsonObject.optString("data");
            stockData = JSONTools.parseJSONArray(jsonData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Starts from the adapter's row, then scans stockData for the first record with the same
        // SGCODE and passes that instead. The detail frame therefore gets the JSON record when one
        // exists, and the table row when stockData is null, empty or has no match.
        if (!MiddlewareProxy.gotoWeituoLogin(3497)) {
            Map<String, String> item = (Map<String, String>) purchaseAdapter.getItem(position);
            if (stockData != null && !stockData.isEmpty()) {
                String code = item.get("SGCODE");
                for (int i = 0; i < stockData.size(); i++) {
                    if (TextUtils.equals(code, stockData.get(i).get("SGCODE"))) {
                        item = stockData.get(i);
                        break;
                    }
                }
            }
            EQGotoFrameAction actionRequest = new EQGotoFrameAction(0, 3498);
            actionRequest.setParam(new EQGotoParam(26, item));
            MiddlewareProxy.executorAction(actionRequest);
        }
    }

    class PurchaseHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Each case ignores a null obj except code 2, which needs none, and code 4, where null
            // means no winning stock.
            switch (msg.what) {
                case 0:
                    if (msg.obj != null) {
                        listLayout.setVisibility(View.VISIBLE);
                        purchaseAdapter.setStocks((List<Map<String, String>>) msg.obj);
                        stockList.setAdapter(purchaseAdapter);
                        subscribeButton.setEnabled(true);
                    }
                    break;
                case 1:
                    if (msg.obj != null) {
                        fundText.setText("￥");
                        String asset = (String) msg.obj;
                        SpannableString spannableString = new SpannableString(asset);
                        // AbsoluteSizeSpan(int) takes pixels and getTextSize returns pixels, so
                        // the amount keeps the view's current size. The setText just before resets
                        // the text to the ￥ sign, so repeated messages do not stack amounts.
                        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan((int) fundText.getTextSize());
                        spannableString.setSpan(sizeSpan, 0, asset.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        fundText.append(spannableString);
                    }
                    break;
                case 2:
                    // An inflated ViewStub is detached from its parent, so this check inflates the
                    // empty-list layout only once; a second inflate on the same stub would throw.
                    if (stubView.getParent() != null) {
                        LinearLayout v = (LinearLayout) stubView.inflate();
                        Button yuyue = (Button) v.findViewById(2131564789);
                        yuyue.setOnClickListener(NewStockPurchase.this);
                        TextView helpText = (TextView) v.findViewById(2131562348);
                        if (daxinShown) {
                            helpText.setVisibility(View.VISIBLE);
                        } else {
                            helpText.setVisibility(View.GONE);
                        }
                        helpText.setOnClickListener(NewStockPurchase.this);
                    }
                    break;
                case 3:
                    if (msg.obj != null) {
                        String strs = msg.obj.toString();
                        // Splits the text built by NoticeRequest: the first piece goes to
                        // firstText and the second to secondText. Empty pieces leave the old text,
                        // and further pieces are ignored. "A#B" sets both lines, while "#B" sets
                        // only secondText.
                        String[] separate = strs.split("#");
                        for (int i = 0; i < separate.length; i++) {
                            if (i == 0 && !TextUtils.isEmpty(separate[i])) {
                                firstText.setText(separate[i]);
                            } else if (i == 1 && !TextUtils.isEmpty(separate[i])) {
                                secondText.setText(separate[i]);
                            }
                        }
                    }
                    break;
                case 4:
                    if (msg.obj != null) {
                        // totalAmount is concatenated as a double, so a total of 1500.5 shows as
                        // ￥1500.5.
                        profitText.setText("￥" + totalAmount);
                        resultText.setText("恭喜您：" + "本次中签股票为：" + msg.obj);
                    } else {
                        resultText.setText("您尚未中签...");
                    }
                    break;
            }
        }
    }

    class PurchaseAdapter extends BaseAdapter {
        PurchaseItemHolder holder;
        private List<Map<String, String>> stocks = new ArrayList<>();

        /**
         * Copies the given list into the adapter's own list, so later changes to the caller's list
         * do not show; null just empties it.
         */
        public void setStocks(List<Map<String, String>> stocks) {
            this.stocks.clear();
            if (stocks != null) {
                this.stocks.addAll(stocks);
            }
        }

        @Override
        public int getCount() {
            return stocks == null ? 0 : stocks.size();
        }

        @Override
        public Object getItem(int position) {
            return stocks == null ? null : stocks.get(position);
        }

        @Override
        public long getItemId(int position) {
            return stocks == null ? null : position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.xgsgthree_purchase_list_item, null);
                holder = new PurchaseItemHolder();
                holder.icon = (ImageView) convertView.findViewById(2131559889);
                holder.nameText = (TextView) convertView.findViewById(2131559890);
                holder.codeText = (TextView) convertView.findViewById(2131559891);
                holder.priceText = (TextView) convertView.findViewById(2131559893);
                convertView.setTag(holder);
            } else {
                holder = (PurchaseItemHolder) convertView.getTag();
            }
            bindView(position, holder);
            return convertView;
        }

        public void bindView(int position, PurchaseItemHolder holder) {
            holder.icon.setImageResource(marketIconRes(stocks.get(position).get("MARKET")));
            holder.nameText.setText(stocks.get(position).get("STOCKNAME"));
            holder.codeText.setText(stocks.get(position).get("SGCODE"));
            holder.priceText.setText(stocks.get(position).get("FXJG") + "元");
        }

        /**
         * Any exchange type that HexinUtils.marketMatch does not map to MARKET_NAMES[1] gets the
         * other icon, including unrecognised values.
         */
        private int marketIconRes(String exchangeType) {
            String market = HexinUtils.marketMatch(exchangeType);
            return HexinUtils.MARKET_NAMES[1].equals(market) ? R.drawable.sz_icon : R.drawable.sh_icon;
        }
    }

    class PurchaseItemHolder {
        ImageView icon;
        TextView nameText;
        TextView codeText;
        TextView priceText;
    }

    /**
     * Empty or null text gives "", and "0" gives "0.00". Any other value is parsed and formatted
     * with two decimals: "12.5" becomes "12.50" and "7" becomes "7.00". A non-numeric value makes
     * Double.parseDouble throw NumberFormatException, which this method does not catch.
     */
    public String twoPointPrecicion(String value) {
        if (TextUtils.isEmpty(value))
            return "";
        if ("0".equals(value)) {
            return "0.00";
        }
        double values = Double.parseDouble(value);
        DecimalFormat format = new DecimalFormat("#0.00");
        String result = format.format(values);
        return result;
    }

    class PurchaseListRequest implements NetWorkClinet {
        @Override
        public void receive(StuffBaseStruct response) {
            List<Map<String, String>> result = new ArrayList<Map<String, String>>();
            if (response instanceof StuffTableStruct) {
                StuffTableStruct struct = (StuffTableStruct) response;
                int rows = struct.getRow();
                for (int i = 0; i < rows; i++) {
                    Map<String, String> item = new HashMap<String, String>();
                    for (int j = 0; j < DATA_IDS.length; j++) {
                        int id = DATA_IDS[j];
                        String[] datas = struct.getData(DATA_IDS[j]);
                        if (datas == null) {
                            continue;
                        }
                        switch (id) {
                            case STOCK_NAME:
                                item.put("STOCKNAME", datas[i]);// 股票名称
                                break;
                            case STOCK_CODE:
                                item.put("SGCODE", datas[i]);// 申购代码
                                break;
                            case STOCK_PRICE:
                                item.put("FXJG", twoPointPrecicion(datas[i]));// 发行价格
                                break;
                            case STOCK_PURCHASE_DATE:
                                item.put("SGDATE", datas[i]);// 申购日期
                                break;
                            case STOCK_MARKET:
                                item.put("MARKET", datas[i]);
                                break;
                        }
                    }
                    result.add(item);
                }
                if (uiHandler != null) {
                    Message message = Message.obtain();
                    if (result != null && result.size() != 0) {
                        message.what = 0;
                        message.obj = result;
                    } else {
                        message.what = 2;
                    }
                    uiHandler.sendMessage(message);
                }
            }
        }

        /**
         * Returns -1 when the queue is full.
         */
        private int getRequestId() {
            int id = -1;
            try {
                id = QueueManagement.getId(this);
            } catch (QueueFullException e) {
                e.printStackTrace();
            }
            return id;
        }

        public void request() {
            MiddlewareProxy.request(TODAY_NEWSTOCK_FRAMEID, TODAY_NEWSTOCK_PAGEID, getRequestId(), null);
        }
    }

    public class NoticeRequest extends NetWorkClientTask {

        private ScheduledFuture<?> future = null;
        private long delayMillis = 100L;
        private TimeUnit timeUnit = TimeUnit.MILLISECONDS;

        NoticeRequest() {
        }

        @Override
        public void request() {
            PurchaseInfoRequester requester = new PurchaseInfoRequester(this);
            HexinThreadPool.cancelTaskFuture(future, true);
            future = HexinThreadPool.getThreadPool().schedule(requester, delayMillis, timeUnit);
        }

        public int getRequestId() {
            int reqId = -1;
            try {
                reqId = QueueManagement.getId(this);
            } catch (QueueFullException e) {
                e.printStackTrace();
            }
            return reqId;
        }

        /**
         * Takes the task off the queue and drops its pending future. onRemove calls this before
         * nulling its own reference.
         */
        public void unregister() {
            QueueManagement.remove(this);
            HexinThreadPool.cancelTaskFuture(future, true);
            future = null;
        }

        @Override
        public void receive(StuffBaseStruct response) {
            if (response != null && response instanceof StuffTableStruct) {
                StuffTableStruct struct = (StuffTableStruct) response;
                String[] types = struct.getData(2167);
                String[] contents = struct.getData(2121);
                if (types != null) {
                    String msg = "";
                    for (int i = 0; i < types.length; i++) {
                        if ("2".equals(types[i])) {
                            msg = msg + contents[i];
                        } else if ("1".equals(types[i])) {
                            msg = msg + "#" + contents[i];
                        }
                    }
                    if (uiHandler != null) {
                        Message message = Message.obtain();
                        message.what = 3;
                        message.obj = msg;
                        uiHandler.sendMessage(message);
                    }
                }
            }
        }
    }

    public class SummaryRequest extends NetWorkClientTask {
        private ScheduledFuture<?> future = null;
        private long delayMillis = 50L;
        private TimeUnit timeUnit = TimeUnit.MILLISECONDS;

        SummaryRequest() {
        }

        @Override
        public void request() {
            PurchaseStatusRequester requester = new PurchaseStatusRequester(this);
            HexinThreadPool.cancelTaskFuture(future, true);
            future = HexinThreadPool.getThreadPool().schedule(requester, delayMillis, timeUnit);
        }

        public int getRequestId() {
            int reqId = -1;
            try {
                reqId = QueueManagement.getId(this);
            } catch (QueueFullException e) {
                e.printStackTrace();
            }
            return reqId;
        }

        public void unregister() {
            QueueManagement.remove(this);
            HexinThreadPool.cancelTaskFuture(future, true);
            future = null;
        }

        @Override
        public void receive(StuffBaseStruct response) {
            // The message is created before the type check, so code 4 is sent whenever the handler
            // exists; obj is set only for a table with rows.
            Message message = Message.obtain();
            if (response != null && response instanceof StuffTableStruct) {
                StuffTableStruct struct = (StuffTableStruct) response;
                String[] amounts = struct.getData(2110);
                String[] stocks = struct.getData(2103);
                String[] tips = struct.getData(2199);
                int rows = struct.getRow();
                // Each row adds its column 2110 amount to the reset total and appends columns 2103
                // and 2199 as "name tip股  ". Rows with amounts "1000" and "500.5" leave
                // totalAmount at 1500.5. The reset to 0 happens only for a table response.
                totalAmount = 0;
                if (rows != 0) {
                    StringBuffer names = new StringBuffer();
                    for (int i = 0; i < rows; i++) {
                        totalAmount = totalAmount + Double.parseDouble(amounts[i]);
                        names.append(stocks[i]).append(" ").append(tips[i]).append("股").append("  ");
                    }
                    message.obj = names.toString();
                }
            }
            if (uiHandler != null) {
                message.what = 4;
                uiHandler.sendMessage(message);
            }
        }
    }
}
