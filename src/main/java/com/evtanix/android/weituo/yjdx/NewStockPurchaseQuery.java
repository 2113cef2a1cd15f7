/*
 * Fetches the user's new-stock subscription records for the week up to today and shows them as
 * cards, one card for each date and status group. onPageFinishInflate finds the views, reads the
 * qsid config, creates the UiHandler and sends a single request through MiddlewareProxy. receive
 * turns a table reply into NewStockPurchaseItem objects and posts them to UiHandler as message 0.
 * An empty table or a text reply is posted as message 1. UiHandler switches between the list and
 * the empty view and installs a new GroupedAdapter, which buckets items by date plus a status tag
 * and draws one header with one row per stock for each bucket. The history button opens a browser
 * frame instead.
 */
package com.evtanix.android.weituo.yjdx;

import com.evtanix.plat.android.R;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.component.CommonBrowserLayout;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.util.HexinUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TreeMap;

import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.Component;
import com.evtanix.middleware.session.HangqingConfigManager;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import unnamed.InstanceIdManager;
import unnamed.PurchaseQueryItemClickListener;
import com.evtanix.android.ui.TitleBarStruct;
import unnamed.RequestParamFactory;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.app.event.param.EQParam;
import unnamed.NewStockPurchaseItem;
import unnamed.PurchaseQueryClickListener;
import unnamed.TitleBarViewFactory;

public class NewStockPurchaseQuery extends RelativeLayout implements View.OnClickListener, Component, ComponentContainer, NetWorkClinet {
    private Context context;
    /**
     * The ids here and in listViewIds are always toggled as a pair by UiHandler: showing one set
     * hides the other.
     */
    private final int[] emptyViewIds = {R.id.empty_text};
    private final int[] listViewIds = {R.id.financing_buy_query_listview};
    private ListView listView;
    private HangqingConfigManager configStore;
    /**
     * Assigned in onPageFinishInflate before the request goes out, and bound to the looper of the
     * thread that created it, so every view change from a reply runs on that thread.
     */
    private UiHandler handler;

    private TextView historyButton;

    /**
     * Paired by position with the start and end dates built in getRequestStr.
     */
    private static final int[] requestIds = {36633, 36634};

    /**
     * Read once in onPageFinishInflate; addItemRows compares it with "302" to decide whether win
     * details are appended to a row.
     */
    private String qsid;//券商id

    public NewStockPurchaseQuery(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Kept for the adapter, which inflates card layouts from it.
        this.context = context;
    }

    @Override
    public TitleBarStruct getTitleStruct() {
        TitleBarStruct pagerViewConfig = new TitleBarStruct();
        // The right title view carries the history label and a PurchaseQueryClickListener wrapping
        // this component.
        pagerViewConfig.setRightView(TitleBarViewFactory.createTitleView(this.getContext(), "查询历史", 3, new PurchaseQueryClickListener(this)));
        return pagerViewConfig;
    }

    @Override
    public boolean getBottomVisiable() {
        return false;
    }

    @Override
    public boolean onMenuItemSelected(MenuItem arg0) {
        return false;
    }

    @Override
    public void onComponentContainerForeground() {
    }

    @Override
    public void onComponentContainerBackground() {
    }

    @Override
    public void onComponentContainerRemove() {
    }

    @Override
    public void onPageFinishInflate() {
        // Views, handler and config are set up before the request on the last line, so receive and
        // addItemRows find them ready when the reply arrives.
        this.historyButton = (TextView) this.findViewById(R.id.tv_new_stock_history);
        this.listView = (ListView) this.findViewById(R.id.financing_buy_query_listview);
        handler = new UiHandler();
        configStore = new HangqingConfigManager(this.getContext());
        qsid = configStore.getConfig("qsid");
        // Uses the instance id from getInstanceId, which is -1 when allocation fails; the request
        // is still sent in that case.
        MiddlewareProxy.request(3487, 20445, getInstanceId(), getRequestStr());

        historyButton.setOnClickListener(this);

    }

    @Override
    public void parseRuntimeParam(EQParam param) {

    }

    @Override
    public void onRemove() {

    }

    @Override
    public void onActivity() {

    }

    @Override
    public void onBackground() {

    }

    @Override
    public void onForeground() {
    }

    public int OnNotifyProcess(String content) {
        return 0;
    }

    @Override
    public void lock() {

    }

    @Override
    public void unlock() {

    }

    @Override
    public void request() {
    }

    @Override
    public void receive(StuffBaseStruct msg) {
        // A table with zero rows and a text reply are both shown as the empty state (message 1);
        // any other table becomes message 0 carrying the built list.
        if (msg instanceof StuffTableStruct) {
            StuffTableStruct st = (StuffTableStruct) msg;
            if (((StuffTableStruct) msg).getRow() == 0) {
                if (handler != null) {
                    handler.sendEmptyMessage(1);
                }
            } else {
                // The items are built on the thread that calls receive; only the view changes are
                // handed to the handler.
                ArrayList<NewStockPurchaseItem> items = buildItems(st);
                Message msg2 = Message.obtain();
                msg2.what = 0;
                msg2.obj = items;
                handler.sendMessage(msg2);
            }
        } else if (msg instanceof StuffTextStruct) {
            if (handler != null) {
                handler.sendEmptyMessage(1);
            }
        }
    }

    /**
     * Turns each table row into one NewStockPurchaseItem. The loop runs st.getRow() times. Any column array that
     * is null or shorter than that count gives an empty string, so every field is non-null, which
     * the equals calls in the adapter rely on.
     */
    private ArrayList<NewStockPurchaseItem> buildItems(StuffTableStruct st) {
        String[] sdidList = st.getData(2104);
        String[] stockCodeList = st.getData(2103);
        String[] stockNameList = st.getData(2102);
        String[] limitPriceList = st.getData(2127);
        String[] issuePriceList = st.getData(2135);

        String[] marketList = st.getData(2105);

        String[] scsList = st.getData(2126);
        String[] stockQuantityList = st.getData(2111);

        String[] statusNameList = st.getData(3421);

        String[] publishAllotCodeList = st.getData(3422);
        String[] statusBuyList = st.getData(3420);

        String[] partakeList = st.getData(2139);
        String[] predictEndDateList = st.getData(2141);

        String[] scsLimitList = st.getData(2160);
        String[] miniScsList = st.getData(2161);

        String[] remarkList = st.getData(2199);
        String[] publishRenewAllotCodeList = st.getData(3423);
        String[] halt = st.getData(3661);
        String[] futfnd = st.getData(2133);
        String[] ztcjsl = st.getData(2164);
        String[] secUseIn = st.getData(4004);

        ArrayList<NewStockPurchaseItem> items = new ArrayList<NewStockPurchaseItem>();
        // The row count, not the column lengths, decides how many items are made; short columns
        // only produce empty fields.
        for (int i = 0; i < st.getRow(); i++) {
            NewStockPurchaseItem item = new NewStockPurchaseItem();
            // The date must be yyyyMMdd for the "today" check and formatDate to work, and it also
            // begins every group key.
            item.date = sdidList != null && sdidList.length > i ? sdidList[i] : "";
            item.displayText = statusNameList != null && statusNameList.length > i ? statusNameList[i] : "";
            item.stockCode = stockCodeList != null && stockCodeList.length > i ? stockCodeList[i] : "";
            item.stockName = stockNameList != null && stockNameList.length > i ? stockNameList[i] : "";
            item.purchaseQuantity = scsList != null && scsList.length > i ? scsList[i] : "";
            item.statusCode = statusBuyList != null && statusBuyList.length > i ? statusBuyList[i] : "";
            item.price = limitPriceList != null && limitPriceList.length > i ? limitPriceList[i] : "";
            item.lotNumberCount = stockQuantityList != null && stockQuantityList.length > i ? stockQuantityList[i] : "";
            item.market = marketList != null && marketList.length > i ? marketList[i] : "";
            item.lotteryDate = partakeList != null && partakeList.length > i ? partakeList[i] : "";
            item.winDate = predictEndDateList != null && predictEndDateList.length > i ? predictEndDateList[i] : "";
            item.remark = remarkList != null && remarkList.length > i ? remarkList[i] : "";
            item.maxQuantity = scsLimitList != null && scsLimitList.length > i ? scsLimitList[i] : "";
            item.minQuantity = miniScsList != null && miniScsList.length > i ? miniScsList[i] : "";

            // Whether winDetail is empty changes both the group a status "1" item falls into and,
            // for qsid "302", its row text.
            item.winDetail = publishAllotCodeList != null && publishAllotCodeList.length > i ? publishAllotCodeList[i] : "";
            item.issuePrice = issuePriceList != null && issuePriceList.length > i ? issuePriceList[i] : "";
            item.extraDetail = publishRenewAllotCodeList != null && publishRenewAllotCodeList.length > i ? publishRenewAllotCodeList[i] : "";
            item.secondaryCode = halt != null && halt.length > i ? halt[i] : "";
            item.fundAmount = futfnd != null && futfnd.length > i ? futfnd[i] : "";
            item.winQuantity = ztcjsl != null && ztcjsl.length > i ? ztcjsl[i] : "";
            item.extraField = secUseIn != null && secUseIn.length > i ? secUseIn[i] : "";
            items.add(item);
        }
        return items;
    }

    private int getInstanceId() {
        int id = -1;
        try {
            // On QueueFullException the trace is printed and -1 is returned, so the caller gets no
            // signal of the failure.
            id = InstanceIdManager.allocateInstanceId(this);
        } catch (QueueFullException e) {
            e.printStackTrace();
        }
        return id;
    }

    private String getRequestStr() {
        // Calendar.MONTH is zero-based, hence the +1. For month index 2 and day 5 the suffix
        // becomes "0305" after padding.
        Calendar c = Calendar.getInstance();
        String date = Integer.toString(c.get(Calendar.YEAR)) + padTwoDigits(c.get(Calendar.MONTH) + 1) + padTwoDigits(c.get(Calendar.DAY_OF_MONTH));
        // Today's string is built before c is changed, because add moves c in place. Going back
        // seven days rolls the month and year as needed, so day 3 of a month lands in the previous
        // month.
        c.add(Calendar.DATE, -7);
        String lastWeek = Integer.toString(c.get(Calendar.YEAR)) + padTwoDigits(c.get(Calendar.MONTH) + 1) + padTwoDigits(c.get(Calendar.DAY_OF_MONTH));
        // Start date first and end date second, matching the order of requestIds.
        return RequestParamFactory.create(requestIds, new String[]{lastWeek, date}).build();
    }

    private String padTwoDigits(int n) {
        // Pads a single digit only: 7 gives "07" and 12 stays "12".
        return n >= 10 ? Integer.toString(n) : "0" + Integer.toString(n);
    }

    private void setIdsVisibility(int[] ids, int visibility) {
        // A null array is a no-op, and ids not found in this layout are skipped silently.
        if (ids == null) {
            return;
        }
        for (int id : ids) {
            View v = this.findViewById(id);
            if (v != null) {
                v.setVisibility(visibility);
            }
        }
    }


    /**
     * Message 0 shows the list and binds a new adapter built from the ArrayList in obj. Message 1
     * shows the empty text and hides the list. Other codes are ignored.
     */
    class UiHandler extends Handler {
        @Override
        public void handleMessage(android.os.Message message) {
            if (message.what == 0) {
                NewStockPurchaseQuery.this.setIdsVisibility(NewStockPurchaseQuery.this.listViewIds, View.VISIBLE);
                NewStockPurchaseQuery.this.setIdsVisibility(NewStockPurchaseQuery.this.emptyViewIds, View.GONE);
                ArrayList<NewStockPurchaseItem> items = (ArrayList<NewStockPurchaseItem>) message.obj;
                // A fresh adapter is made for every reply, so grouping is always rebuilt from the
                // latest items.
                GroupedAdapter adt = new GroupedAdapter(items);
                listView.setAdapter(adt);
            } else if (message.what == 1) {
                NewStockPurchaseQuery.this.setIdsVisibility(NewStockPurchaseQuery.this.emptyViewIds, View.VISIBLE);
                NewStockPurchaseQuery.this.setIdsVisibility(NewStockPurchaseQuery.this.listViewIds, View.GONE);
            }
        }
    }

    /**
     * Each list position is one group of items, not one item, so getItem returns null and
     * getItemId returns 0 for every position.
     */
    public class GroupedAdapter extends BaseAdapter {
        ArrayList<NewStockPurchaseItem> items;
        /**
         * The TreeMap is used only for lookup. Display order comes from groupKeys, which holds the
         * keys in the order each first appeared in the reply.
         */
        TreeMap<String, ArrayList<NewStockPurchaseItem>> groupMap;

        List<String> groupKeys;

        public GroupedAdapter(ArrayList<NewStockPurchaseItem> items) {
            this.items = items;
            this.groupItems();
        }

        @Override
        public int getCount() {
            // The count is the number of groups, and 0 before groupItems has filled the keys.
            return groupKeys != null ? groupKeys.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        @Override
        public View getView(int position, View arg1, ViewGroup arg2) {
            return bindView(arg1, position, arg2);
        }

        /**
         * Recycled views keep their ViewHolder in the tag, so inflation and view lookups happen
         * only for new views.
         */
        private View bindView(View view, int position, ViewGroup parent) {
            ViewHolder holder;
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.view_new_stock_item_2, parent, false);
                holder = new ViewHolder();
                holder.dateText = (TextView) view.findViewById(R.id.tv_date);
                holder.statusText = (TextView) view.findViewById(R.id.tv_status);
                holder.itemsContainer = (LinearLayout) view.findViewById(R.id.ll_items_container);

                holder.lotteryInfoText = (TextView) view.findViewById(R.id.lottery_info);
                holder.winInfoText = (TextView) view.findViewById(R.id.win_info);
                holder.dividerView = view.findViewById(R.id.line3);

                holder.lotteryRow = (RelativeLayout) view.findViewById(R.id.ll_lotery_info);
                holder.winRow = (RelativeLayout) view.findViewById(R.id.ll_win_info);

                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            ArrayList<NewStockPurchaseItem> group = groupMap.get(groupKeys.get(position));
            // The header is drawn from the group's first item. A PURCHASE_END group can mix codes
            // "1", "2" and "3", so its header text depends on which one came first.
            NewStockPurchaseItem gg = group.get(0);
            // Today is formatted the same way as item dates so a plain string compare works. A
            // match adds the today marker after the date.
            String nowDate = HexinUtils.getFormatTime(new Date().getTime(), "yyyyMMdd");
            if (nowDate.equals(gg.date)) {
                holder.dateText.setText(formatDate(gg.date) + "  今日");
            } else {
                holder.dateText.setText(formatDate(gg.date));
            }

            // Only "T" shows the divider and the two info rows, filled with the lottery and win
            // dates. "T+1" shows the item's own status name. "1" or "0" and every other code show
            // fixed text.
            if (gg.statusCode.equals("T")) {
                setRowVisibility(holder, true);
                holder.statusText.setText(Html.fromHtml(String.format("<font color='#e92f2f'>%s</font>", gg.displayText)));
                holder.lotteryInfoText.setText(Html.fromHtml(String.format("<font color='#212121'>配号信息将于%s公布</font>", formatDate(gg.lotteryDate))));
                holder.winInfoText.setText(Html.fromHtml(String.format("<font color='#212121'>中签信息将于%s公布</font>", formatDate(gg.winDate))));
            } else if (gg.statusCode.equals("T+1")) {
                setRowVisibility(holder, false);
                holder.statusText.setText(Html.fromHtml(String.format("<font color='#e92f2f'>%s</font>", gg.displayText)));
            } else if (gg.statusCode.equals("1") || gg.statusCode.equals("0")) {//中签已公布
                setRowVisibility(holder, false);
                holder.statusText.setText(Html.fromHtml("<font color='#666666'>中签已公布</font>"));
            } else {
                //其他
                setRowVisibility(holder, false);
                holder.statusText.setText(Html.fromHtml("<font color='#666666'>认购结束</font>"));
            }

            // Rows are rebuilt on every bind because a recycled card still holds the rows of the
            // group it showed before.
            addItemRows(holder.itemsContainer, group);
            return view;
        }

        private void addItemRows(LinearLayout container, List<NewStockPurchaseItem> items) {
            container.removeAllViews();
            for (NewStockPurchaseItem item : items) {
                // Inflated without a parent, so the width and height params are set by hand before
                // the row is added.
                View cellView = LayoutInflater.from(container.getContext()).inflate(R.layout.view_new_stock_item_2_button_row, null);
                TextView codeText = (TextView) cellView.findViewById(R.id.tv_code);
                TextView nameText = (TextView) cellView.findViewById(R.id.tv_name);
                TextView statusText = (TextView) cellView.findViewById(2131560009);
                codeText.setText(item.stockCode);
                nameText.setText(item.stockName);
                // The row text follows the item's own code, not the group's. Codes not matched
                // here leave the status text as it was inflated.
                if ("0".equals(item.statusCode)) {
                    statusText.setText(Html.fromHtml(String.format("<font color='#666666'>%s</font>", item.displayText)));
                } else if ("1".equals(item.statusCode)) {
                    // Only when qsid is "302" and winDetail is not empty is the detail appended
                    // after the won quantity; every other case shows the quantity alone.
                    if (qsid.equals("302")) {
                        if (TextUtils.isEmpty(item.winDetail)) {
                            statusText.setText(Html.fromHtml(String.format("<font color='#e92f2f'>中签%s股</font>", item.winQuantity)));
                        } else {
                            statusText.setText(Html.fromHtml(String.format("<font color='#e92f2f'>中签%s股, %s</font>", item.winQuantity, item.winDetail)));
                        }
                    } else {
                        statusText.setText(Html.fromHtml(String.format("<font color='#e92f2f'>中签%s股</font>", item.winQuantity)));
                    }

                } else if ("T".equals(item.statusCode)) {
                    statusText.setText(Html.fromHtml(String.format("<font color='#191919'>申购</font><font color='#fb8108'>%s</font><font color='#191919'>股</font>", item.purchaseQuantity)));
                } else if ("T+1".equals(item.statusCode)) {
                    statusText.setText(Html.fromHtml(String.format("<font color='#191919'>%s股，配号数%s个</font>", item.purchaseQuantity, item.lotNumberCount)));
                } else if ("2".equals(item.statusCode) || "3".equals(item.statusCode)) {
                    statusText.setText(Html.fromHtml(String.format("<font color='#666666'>%s</font>", item.displayText)));
                }
                // Each row gets its own listener holding the adapter and its item.
                cellView.setOnClickListener(new PurchaseQueryItemClickListener(this, item));
                cellView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                container.addView(cellView);
            }
        }


        private static final String ZQ_PUBLISH_FLAG = "ZQ_PUBLISH";
        private static final String PURCHASE_END_FLAG = "PURCHASE_END";

        /**
         * The key is the date plus a tag. Code "0", or "1" with empty winDetail, gives ZQ_PUBLISH.
         * Code "2" or "3", or "1" with winDetail, gives PURCHASE_END. Any other code is appended
         * as is. So two "T" items on the same date share one card, while a "1" item with details
         * joins that date's "2" and "3" items.
         */
        private void groupItems() {
            groupMap = new TreeMap<>();
            groupKeys = new ArrayList<>();
            if (items != null && items.size() > 0) {

                for (NewStockPurchaseItem item : items) {
                    String statusTag;
                    if ((item.statusCode.equals("1") || item.statusCode.equals("0")) && TextUtils.isEmpty(item.winDetail)) {
                        statusTag = item.date + ZQ_PUBLISH_FLAG;
                    } else {
                        if (item.statusCode.equals("3") || item.statusCode.equals("2") || (item.statusCode.equals("1") && !TextUtils.isEmpty(item.winDetail))) {
                            statusTag = item.date + PURCHASE_END_FLAG;
                        } else {
                            statusTag = item.date + item.statusCode;
                        }
                    }
                    // A key's list and its place in groupKeys are created on its first sighting,
                    // which fixes the card order.
                    if (!groupMap.containsKey(statusTag)) {
                        groupMap.put(statusTag, new ArrayList<NewStockPurchaseItem>());
                        groupKeys.add(statusTag);
                    }
                    List<NewStockPurchaseItem> itemList = groupMap.get(statusTag);
                    itemList.add(item);
                }
            }
        }
    }


    private String formatDate(String date) {
        // An 8-character yyyyMMdd string becomes yyyy-MM-dd. Null, empty or other lengths are
        // returned unchanged.
        if (!TextUtils.isEmpty(date) && date.length() == 8) {
            return date.substring(0, 4) + "-" + date.substring(4, 6) + "-" + date.substring(6, 8);
        } else {
            return date;
        }
    }

    private void setRowVisibility(ViewHolder holder, boolean visible) {
        // The divider and both info rows always share one visibility, so a card shows all three or
        // none.
        int v = visible ? RelativeLayout.VISIBLE : RelativeLayout.GONE;
        holder.dividerView.setVisibility(v);
        holder.lotteryRow.setVisibility(v);
        holder.winRow.setVisibility(v);
    }

    /**
     * Holds the header views of one card so getView can refill a recycled card without new
     * lookups.
     */
    class ViewHolder {
        TextView dateText;
        TextView statusText;
        LinearLayout itemsContainer;
        TextView lotteryInfoText;
        TextView winInfoText;
        RelativeLayout lotteryRow;
        RelativeLayout winRow;
        View dividerView;
    }


    @Override
    public void onClick(View view) {
        // Only the history button is handled. It opens frame 2804 with a browser param built from
        // the history title string.
        if (view.getId() == historyButton.getId()) {
            String title = getResources().getString(R.string.newstock_history);
            EQGotoFrameAction request = new EQGotoFrameAction(1, 2804);
            request.setParam(new EQParam(19, CommonBrowserLayout.createCommonBrowserEnity(
                    "新股新规", title, "no")));
            MiddlewareProxy.executorAction(request);
        }

    }
}
