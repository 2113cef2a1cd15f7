/*
 * Shows two lists of order records fetched through a PageRequestReceiver, using the field list in
 * ids. onFinishInflate builds the views, the requester and the CheDanController, and registers for
 * login events; this wiring must run before onForeground, which re-themes and sends a request.
 * Each table response is split by the value in column 10. Rows holding "1" or "3" go to the
 * clickable upper list and the rest go to the lower list. The four row and colour lists are shared
 * state that both inner adapters read. Controller callbacks either request fresh data or jump to
 * another page, and onRemove releases the helpers and empties everything.
 */
package com.evtanix.android.weituo.component;

import com.evtanix.plat.android.R;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.util.HexinUtils;

import java.util.ArrayList;

import unnamed.AccountHeaderView;
import com.evtanix.app.event.action.EQAction;
import unnamed.CheDanController;
import unnamed.CheDanItemClickListener;
import unnamed.CheDanRefreshCallback;
import com.evtanix.android.weituo.TransLoginInfo;
import com.evtanix.android.component.model.AndroidColumnDragableTableModel;
import com.evtanix.android.WeituoNewUtil;
import unnamed.DataTable;
import com.evtanix.app.event.action.EQGotoPageNaviAction;
import unnamed.PageRequestReceiver;
import com.evtanix.android.ui.TitleBarStruct;
import unnamed.ProtoPageReceiver;
import com.evtanix.app.RuntimeDataManager;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import unnamed.WeituoLoginManager;

/**
 * 撤单页面
 */
public class WithDrawalsCheDan extends WeiTuoActionbarFrame implements CheDanController.CheDanListener,
        ProtoPageReceiver.DataListener, WeituoLoginManager.LoginListener {

    public static final String TAG = "WithDrawalsCheDan";

    /**
     * 撤单的字段
     */
    public static int ids[] = {
    2103,
            2140,
            2127,
            2129,
            2126,
            2128,
            2109,
            2105,
            2102,
            2135,
            4001,
    };

    /**
     * Builds the title bar config in getTitleStruct; its listener is cleared in onRemove.
     */
    private AccountHeaderView titleHelper = new AccountHeaderView();

    /**
     * Created in requestExit. request() is sent on foreground, after every controller result and
     * on an unhandled back; the answer arrives in receiveTableData or receiveTextData.
     */
    private PageRequestReceiver dataRequester;

    /**
     * orderRows and otherRows are only filled by splitTableData, which clears both first, so a
     * response never adds to an older one.
     */
    private ArrayList<String[]> orderRows = new ArrayList<String[]>(); // 状态为 "1" 或 "3" 的委托
    private ArrayList<String[]> otherRows = new ArrayList<String[]>(); // 其他委托信息
    /**
     * Colour lists run parallel to the row lists: index i of orderColors holds the cell colours
     * for index i of orderRows, and the same holds for the other pair.
     */
    private ArrayList<int[]> orderColors = new ArrayList<int[]>();
    private ArrayList<int[]> otherColors = new ArrayList<int[]>();

    private ListView orderListView; // 待撤单列表
    private ListView otherListView; // 其他委托信息列表
    private PendingOrderAdapter orderAdapter;
    private OtherOrderAdapter otherAdapter;

    private View emptyView; // 空视图
    private View orderBar; // 待撤单的条目信息
    private View otherListHeader; // 其他委托表头信息

    /**
     * Reports outcomes back through handleCheDanSuccess and handleCheDanFail, and owns a dialog
     * that is dismissed on background and on login events.
     */
    private CheDanController tradeHelper; // 撤单请求帮助类
    /** 当前选中的股票信息 */
    private EQBasicStockInfo runtimeData;

    /**
     * 设置当前股票
     */
    public EQBasicStockInfo setRuntimeData(EQBasicStockInfo runtimeData) {
        // Returns the value it was given. The stored value is sent as the page parameter when
        // handleCheDanSuccess navigates away.
        this.runtimeData = runtimeData;
        return runtimeData;
    }

    public EQBasicStockInfo getRuntimeData() {
        return this.runtimeData;
    }

    public PendingOrderAdapter getOrderAdapter() {
        return this.orderAdapter;
    }

    public CheDanController getTradeHelper() {
        return this.tradeHelper;
    }

    public PageRequestReceiver getRequester() {
        return this.dataRequester;
    }

    public WithDrawalsCheDan(Context context) {
        super(context);
    }

    public WithDrawalsCheDan(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WithDrawalsCheDan(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onForeground() {
        // The empty view is hidden until the response arrives, so the old empty state does not
        // flash; refreshViews sets the real visibility afterwards.
        applyTheme();
        emptyView.setVisibility(View.GONE);
        dataRequester.request();
    }

    @Override
    public void onRemove() {
        // The lists are cleared before each adapter is notified, so any attached ListView redraws
        // as empty before the adapter reference is dropped.
        dataRequester.release();
        tradeHelper.release();
        orderRows.clear();
        orderColors.clear();
        otherRows.clear();
        otherColors.clear();
        if (orderAdapter != null) {
            orderAdapter.notifyDataSetChanged();
            orderAdapter = null;
        }
        if (otherAdapter != null) {
            otherAdapter.notifyDataSetChanged();
            otherAdapter = null;
        }
        titleHelper.clearListener();
        WeituoLoginManager.getInstance().removeLoginListener(this);
    }

    @Override
    public void parseRuntimeParam(EQParam arg0) {
        // When the param carries an EQBasicStockInfo, the shared transaction stock is reset to
        // null; the param value itself is not kept on this page.
        if (arg0 != null && arg0.getValue() instanceof EQBasicStockInfo) {
            RuntimeDataManager runtimeDataMgr = MiddlewareProxy.getmRuntimeDataManager();
            if (runtimeDataMgr != null) {
                runtimeDataMgr.setTransStock((EQBasicStockInfo) null);
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Paired with removeLoginListener in onRemove.
        WeituoLoginManager.getInstance().addLoginListener(this);
        requestExit();
    }

    private void requestExit() {
        // The upper list uses PendingOrderAdapter with a CheDanItemClickListener bound to this
        // page, so its rows react to taps; the lower list has no item listener.
        orderAdapter = new PendingOrderAdapter();
        orderListView = (ListView) findViewById(R.id.has_commissions_listview);
        orderListView.setAdapter(orderAdapter);
        OnItemClickListener itemListener = new CheDanItemClickListener(this);
        orderListView.setOnItemClickListener(itemListener);
        emptyView = findViewById(R.id.empty_view);
        otherListView = (ListView) findViewById(R.id.other_commisssion_listview);
        otherListHeader = findViewById(R.id.has_commission_other_title);
        otherAdapter = new OtherOrderAdapter();
        otherListView.setAdapter(otherAdapter);
        orderBar = findViewById(R.id.CancelInfo);
        dataRequester = new PageRequestReceiver();
        dataRequester.setListener(this);
        // Passes two numeric ids and the ids field list to the requester; the request itself is
        // only sent later, from onForeground.
        dataRequester.setParams(2683, 1811, ids);
        // Listener is this page, so the controller's results come back into the CheDan callbacks
        // below.
        tradeHelper = new CheDanController(getContext(), null);
        tradeHelper.setListener(this);
    }

    private void applyTheme() {
        // Runs on every foreground, so a theme change made while the page was hidden shows up on
        // return.
        int textColor = ThemeManager.getColor(getContext(), R.color.text_light_color);
        setBackgroundColor(ThemeManager.getColor(getContext(), R.color.text_realtrade_white_color));
        ((TextView) findViewById(R.id.cancl_title_tv1)).setTextColor(textColor);
        ((TextView) findViewById(R.id.cancl_title_tv2)).setTextColor(textColor);
        ((TextView) findViewById(R.id.cancl_title_tv3)).setTextColor(textColor);
        ((TextView) findViewById(R.id.cancl_title_tv4)).setTextColor(textColor);
        findViewById(R.id.CheChuTitle).setBackgroundColor(ThemeManager.getColor(getContext(), R.color.list_divide_color));
        orderBar.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.list_divide_color));
        orderListView.setDivider(new ColorDrawable(ThemeManager.getColor(getContext(), R.color.list_divide_color)));
        // A ColorDrawable has no intrinsic height, so the divider height is set explicitly to one
        // pixel after setDivider.
        orderListView.setDividerHeight(1);
        orderListView.setSelector(ThemeManager.getDrawableRes(getContext(), R.drawable.list_item_bkg_drawable));
        ((TextView) findViewById(R.id.OtherCancelInfo)).setTextColor(ThemeManager.getColor(getContext(),
                R.color.weituo_textview_color));
        ((TextView) findViewById(R.id.OtherCancelText)).setTextColor(ThemeManager.getColor(getContext(),
                R.color.weituo_textview_color));
        ((ImageView) findViewById(R.id.OtherCancelImage)).setImageResource(ThemeManager.getDrawableRes(getContext(),
                R.drawable.down));
        otherListHeader.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.trade_content_bkg));
        otherListView.setDivider(new ColorDrawable(ThemeManager.getColor(getContext(), R.color.list_divide_color)));
        otherListView.setDividerHeight(1);
    }

    /**
     * Keeps rows only when both arrays are present, match in length, are non-empty and the first
     * row has more than ten columns; otherwise all four lists stay empty. Example: three rows with
     * column 10 equal to "1", "2" and "3" put rows 0 and 2 in orderRows and row 1 in otherRows,
     * and each colour row follows the same index.
     */
    private void splitTableData(String[][] tm, int[][] cm) {
        orderColors.clear();
        orderRows.clear();
        otherColors.clear();
        otherRows.clear();
        if (tm != null && cm != null && tm.length == cm.length && tm.length > 0 && tm[0].length > 10) {
            int len = tm.length;
            for (int i = 0; i < len; ++i) {
                // TextUtils.equals accepts null, so a null status cell falls to the other list
                // instead of throwing.
                if (!TextUtils.equals("1", tm[i][10]) && !TextUtils.equals("3", tm[i][10])) {
                    otherRows.add(tm[i]);
                    otherColors.add(cm[i]);
                } else {
                    orderRows.add(tm[i]);
                    orderColors.add(cm[i]);
                }
            }
        }
    }

    private void refreshViews() {
        // The empty view depends only on the upper list. When only other rows exist, the empty
        // view and the lower list are both visible.
        if (orderAdapter != null && orderRows.size() > 0) {
            // 界面要显示listview清除空界面
            emptyView.setVisibility(View.GONE);
            orderAdapter.notifyDataSetChanged();
            // 设置待成交和其他委托
            orderBar.setVisibility(View.VISIBLE);
            orderListView.setVisibility(View.VISIBLE);
        } else {
            // 设置空界面
            emptyView.setVisibility(View.VISIBLE);
            orderListView.setVisibility(View.GONE);
            orderBar.setVisibility(View.GONE);
        }
        // The lower list and its header are shown or hidden together, independently of the upper
        // list.
        if (otherRows != null && otherRows.size() > 0) {
            // 设置待成交和其他委托
            otherListView.setVisibility(View.VISIBLE);
            otherListHeader.setVisibility(View.VISIBLE);
            otherAdapter.notifyDataSetChanged();
        } else {
            otherListView.setVisibility(View.GONE);
            otherListHeader.setVisibility(View.GONE);
        }
    }

    /**
     * 界面不可见
     */
    @Override
    public void onBackground() {
        super.onBackground();
        if (tradeHelper != null) {
            // Dismisses any open controller dialog so it does not stay over another page.
            tradeHelper.dismissDialog();
        }
    }

    public void recevieTableData(AndroidColumnDragableTableModel dt) {
    }

    @Override
    public void receiveTableData(String[][] tm, int[][] cm) {
        // Splits the rows first so the adapters see the new lists when refreshViews notifies them.
        splitTableData(tm, cm);
        refreshViews();
    }

    @Override
    public void receiveTextData(int iActionId, String id, String message) {
        // A text reply of any kind clears both lists, so the page falls back to the empty view;
        // the action id, id and message are not read.
        orderRows.clear();
        orderColors.clear();
        otherRows.clear();
        otherColors.clear();
        refreshViews();
    }

    @Override
    public void handleCheDanSuccess(int flag, boolean isDrag) {
        // Flag 2 opens a new page through EQGotoPageNaviAction(1, 2607, id), where id is 2682 when
        // isDrag is true and 2604 otherwise, carrying runtimeData as the param. Every other flag
        // just re-requests the table.
        if (flag == 2) {
            int weituoId = isDrag ? 2682 : 2604;
            EQAction action = new EQGotoPageNaviAction(1, 2607, weituoId);
            EQParam param = new EQParam(1, runtimeData);
            action.setParam(param);
            MiddlewareProxy.executorAction(action);

        } else {
            dataRequester.request();
        }
    }

    @Override
    public void handleCheDanFail() {
        // A failed operation also reloads, so the lists match the server again.
        dataRequester.request();
    }

    @Override
    public void handleLoginSuccssEvent(String userName, String jyDate) {
        // Login events only close the controller dialog; they do not reload data.
        if (tradeHelper != null) {
            tradeHelper.dismissDialog();
        }
    }

    @Override
    public void handleLoginFailEvent() {
        if (tradeHelper != null) {
            tradeHelper.dismissDialog();
        }
    }

    /**
     * A missing view is skipped, so a layout without one of the ids does not crash.
     */
    private void setCellText(TextView tv, String text, int color) {
        if (tv != null) {
            tv.setText(text);
            tv.setTextColor(color);
        }
    }

    @Override
    public TitleBarStruct getTitleStruct() {
        TitleBarStruct titleConfig = null;
        // On page 4642 no title config is returned. Otherwise refresh is enabled, and each call
        // attaches a new CheDanRefreshCallback before building the config.
        if (MiddlewareProxy.getCurrentPageId() == 4642) {
            return titleConfig;
        } else {
            titleHelper.setRefreshEnabled(true);
            titleHelper.setClickListener(new CheDanRefreshCallback(this));
            titleHelper.setLabel(null);
            titleConfig = titleHelper.createViewWithCallback(getContext(), null);
            return titleConfig;
        }
    }

    @Override
    public boolean handleBack(String rootPageId, String rootFrameId, TransLoginInfo dataObject) {
        boolean result = false;
        // This page acts only when the parent does not handle back, and then returns true. Rows
        // are cleared before the request so stale orders vanish while the reply is pending, and
        // the title bar is rebuilt from getTitleStruct.
        if (!super.handleBack(rootPageId, rootFrameId, dataObject)) {
            result = true;
            // Both adapters are null after onRemove, so clearing and redrawing is skipped then;
            // the request still goes out.
            if (orderAdapter != null && otherAdapter != null) {
                orderRows.clear();
                orderColors.clear();
                otherColors.clear();
                otherRows.clear();
                refreshViews();
            }
            dataRequester.request();
            if (MiddlewareProxy.getUiManager() != null && MiddlewareProxy.getUiManager().getTitleBar() != null) {
                MiddlewareProxy.getUiManager().getTitleBar().setTitleBarStruct(getTitleStruct(), null);
            }
        }
        return result;
    }

    /*
     * 其他委托信息列表
     */
    class OtherOrderAdapter extends BaseAdapter {
        /**
         * Reads the shared otherRows list, so its count changes as soon as splitTableData runs.
         */
        public int getCount() {
            return otherRows.size();
        }

        public Object getItem(int position) {
            // Returns null for a position past the end instead of throwing.
            return otherRows != null && otherRows.size() > position ? otherRows.get(position) : null;
        }

        public long getItemId(int position) {
            // Every item has id 0.
            return 0;
        }

        /**
         * Recycled rows are reused, so every cell and the indicator are reset on each call.
         * Columns 0 to 7 fill eight text views; the first three take colour column 2, and the rest
         * take their own column.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.trade_cancel_item_c, parent, false);
            }
            TextView v1 = (TextView) convertView.findViewById(R.id.stock_code);
            setCellText(v1, otherRows.get(position)[0], HexinUtils.getTransformedColor(otherColors.get(position)[2],
                    getContext()));
            v1 = (TextView) convertView.findViewById(R.id.stock_name);
            setCellText(v1, otherRows.get(position)[1], HexinUtils.getTransformedColor(otherColors.get(position)[2],
                    getContext()));
            v1 = (TextView) convertView.findViewById(R.id.order_status);
            setCellText(v1, otherRows.get(position)[2], HexinUtils.getTransformedColor(otherColors.get(position)[2],
                    getContext()));
            v1 = (TextView) convertView.findViewById(R.id.order_quantity);
            setCellText(v1, otherRows.get(position)[3], HexinUtils.getTransformedColor(otherColors.get(position)[3],
                    getContext()));
            v1 = (TextView) convertView.findViewById(R.id.order_time);
            setCellText(v1, otherRows.get(position)[4], HexinUtils.getTransformedColor(otherColors.get(position)[4],
                    getContext()));
            v1 = (TextView) convertView.findViewById(R.id.canceled_quantity);
            setCellText(v1, otherRows.get(position)[5], HexinUtils.getTransformedColor(otherColors.get(position)[5],
                    getContext()));
            v1 = (TextView) convertView.findViewById(R.id.order_price);
            setCellText(v1, otherRows.get(position)[6], HexinUtils.getTransformedColor(otherColors.get(position)[6],
                    getContext()));
            v1 = (TextView) convertView.findViewById(R.id.order_type);
            setCellText(v1, otherRows.get(position)[7], HexinUtils.getTransformedColor(otherColors.get(position)[7],
                    getContext()));
            ImageView image = (ImageView) convertView.findViewById(R.id.buy_sell_indicator);
            // The indicator is chosen from column 6, which also fills order_price. Text containing
            // 买 gets the buy oval and 卖 the sell oval, tested in that order. Text containing 申
            // gets no image and all eight cells recoloured dark, overriding the colours set above.
            if (otherRows.get(position)[6] == null)
                image.setImageBitmap(null);
            else if (otherRows.get(position)[6].contains("买"))
                image.setImageResource(ThemeManager.getDrawableRes(getContext(), R.drawable.trade_buy_oval));
            else if (otherRows.get(position)[6].contains("卖"))
                image.setImageResource(ThemeManager.getDrawableRes(getContext(), R.drawable.trade_sell_oval));
            else if (otherRows.get(position)[6].contains("申")) {
                // The image is cleared explicitly because a recycled view would otherwise keep the
                // previous row's indicator.
                image.setImageBitmap(null);
                int color = ThemeManager.getColor(getContext(), R.color.text_dark_color);
                ((TextView) convertView.findViewById(R.id.stock_code)).setTextColor(color);
                ((TextView) convertView.findViewById(R.id.stock_name)).setTextColor(color);
                ((TextView) convertView.findViewById(R.id.order_status)).setTextColor(color);
                ((TextView) convertView.findViewById(R.id.order_quantity)).setTextColor(color);
                ((TextView) convertView.findViewById(R.id.order_time)).setTextColor(color);
                ((TextView) convertView.findViewById(R.id.canceled_quantity)).setTextColor(color);
                ((TextView) convertView.findViewById(R.id.order_price)).setTextColor(color);
                ((TextView) convertView.findViewById(R.id.order_type)).setTextColor(color);
            } else
                image.setImageBitmap(null);
            return convertView;
        }
    }

    /*
     * 待撤单列表
     */
    public class PendingOrderAdapter extends BaseAdapter {
        /**
         * Package-private constructor; only this page creates the adapter, in requestExit.
         */
        PendingOrderAdapter() {
        }

        public int getCount() {
            // Reads the shared orderRows list filled by splitTableData.
            return orderRows.size();
        }

        public Object getItem(int position) {
            // Returns null for a position past the end; the item is the raw row array.
            return orderRows != null && orderRows.size() > position ? orderRows.get(position) : null;
        }

        public long getItemId(int position) {
            // Every item has id 0.
            return 0;
        }

        /**
         * Same layout and reset rules as the lower list, but here each of the eight cells uses the
         * colour column with its own index.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.trade_cancel_item_c, parent, false);
            }
            TextView v1 = (TextView) convertView.findViewById(R.id.stock_code);
            setCellText(v1, orderRows.get(position)[0], HexinUtils.getTransformedColor(orderColors.get(position)[0],
                    getContext()));
            v1 = (TextView) convertView.findViewById(R.id.stock_name);
            setCellText(v1, orderRows.get(position)[1], HexinUtils.getTransformedColor(orderColors.get(position)[1],
                    getContext()));
            v1 = (TextView) convertView.findViewById(R.id.order_status);
            setCellText(v1, orderRows.get(position)[2], HexinUtils.getTransformedColor(orderColors.get(position)[2],
                    getContext()));
            v1 = (TextView) convertView.findViewById(R.id.order_quantity);
            setCellText(v1, orderRows.get(position)[3], HexinUtils.getTransformedColor(orderColors.get(position)[3],
                    getContext()));
            v1 = (TextView) convertView.findViewById(R.id.order_time);
            setCellText(v1, orderRows.get(position)[4], HexinUtils.getTransformedColor(orderColors.get(position)[4],
                    getContext()));
            v1 = (TextView) convertView.findViewById(R.id.canceled_quantity);
            setCellText(v1, orderRows.get(position)[5], HexinUtils.getTransformedColor(orderColors.get(position)[5],
                    getContext()));
            v1 = (TextView) convertView.findViewById(R.id.order_price);
            setCellText(v1, orderRows.get(position)[6], HexinUtils.getTransformedColor(orderColors.get(position)[6],
                    getContext()));
            v1 = (TextView) convertView.findViewById(R.id.order_type);
            setCellText(v1, orderRows.get(position)[7], HexinUtils.getTransformedColor(orderColors.get(position)[7],
                    getContext()));
            ImageView image = (ImageView) convertView.findViewById(R.id.buy_sell_indicator);
            // Same indicator rules as the lower list: column 6 is checked for 买, then 卖, then 申,
            // and 申 switches every cell to the dark colour.
            if (orderRows.get(position)[6] == null)
                image.setImageBitmap(null);
            else if (orderRows.get(position)[6].contains("买"))
                image.setImageResource(ThemeManager.getDrawableRes(getContext(), R.drawable.trade_buy_oval));
            else if (orderRows.get(position)[6].contains("卖"))
                image.setImageResource(ThemeManager.getDrawableRes(getContext(), R.drawable.trade_sell_oval));
            else if (orderRows.get(position)[6].contains("申")) {
                // Clearing the bitmap keeps a recycled row from showing a stale indicator.
                image.setImageBitmap(null);
                int color = ThemeManager.getColor(getContext(), R.color.text_dark_color);
                ((TextView) convertView.findViewById(R.id.stock_code)).setTextColor(color);
                ((TextView) convertView.findViewById(R.id.stock_name)).setTextColor(color);
                ((TextView) convertView.findViewById(R.id.order_status)).setTextColor(color);
                ((TextView) convertView.findViewById(R.id.order_quantity)).setTextColor(color);
                ((TextView) convertView.findViewById(R.id.order_time)).setTextColor(color);
                ((TextView) convertView.findViewById(R.id.canceled_quantity)).setTextColor(color);
                ((TextView) convertView.findViewById(R.id.order_price)).setTextColor(color);
                ((TextView) convertView.findViewById(R.id.order_type)).setTextColor(color);
            } else
                image.setImageBitmap(null);
            return convertView;
        }
    }
}
