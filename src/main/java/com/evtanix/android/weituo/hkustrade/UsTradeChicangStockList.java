/*
 * Shows the US holdings table. request or requestCurrentPageData asks for the table, and receive
 * turns each reply into one StockRow per table row, reading the eight columns named in IDS and
 * keeping each value beside its colour. View changes are handed to the view's thread with post: a
 * table with rows goes to ChicangStockListShowAdapterTask, an empty one to
 * ChicangStockListRefreshAdapterTask, and a text reply opens an alert. StockListAdapter draws each
 * row into eight TextViews in IDS order, and updateStockValue rewrites a row's price in place.
 * Static accessors give outside listener classes the private views and adapter.
 */
package com.evtanix.android.weituo.hkustrade;

import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;

import java.util.ArrayList;

import unnamed.ChicangStockListClearAnimationTask;
import unnamed.ChicangStockListDialogClickListener;
import unnamed.UsChicangAlertDismissListener;
import unnamed.ChicangStockListRefreshAdapterTask;
import unnamed.ChicangStockListShowAdapterTask;

/**
 * 美股持仓列表：请求持仓表（3301/22111），有数据时显示列表，无数据时显示空提示
 */
public class UsTradeChicangStockList extends RelativeLayout implements Component, NetWorkClinet {

    /** 名称、市值、盈亏、盈亏比、持仓、可用、成本、现价（显示的 8 列） */
    private static final int[] IDS = {2103, 2125, 2147, 3616, 2117, 2121, 2122, 2124};
    /**
     * These are positions in IDS and in the StockRow arrays, not column ids: 0 is the name column
     * 2103 and 7 is the price column 2124.
     */
    private static final int NAME_INDEX = 0;
    private static final int PRICE_INDEX = 7;
    /** 未登录提示 */
    private static final int TEXT_ID_LOGIN_OUT = 3000;

    private ListView listView;
    private View emptyView;
    private StockListAdapter stockAdapter;
    private ImageView refreshView;

    public UsTradeChicangStockList(Context context) {
        super(context);
    }

    public UsTradeChicangStockList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 一行持仓：按 IDS 的顺序存值和颜色
     */
    public static class StockRow {
        /**
         * Both arrays have IDS.length slots, so slot j always belongs to column IDS[j]. getView
         * reads slots 0 to 7, so IDS must keep at least eight entries.
         */
        public final String[] values = new String[IDS.length];
        public final int[] colors = new int[IDS.length];
    }

    public class StockListAdapter extends BaseAdapter {
        /**
         * This is a raw list of StockRow objects. A null list acts as empty: getCount returns 0
         * and getItem returns null.
         */
        private ArrayList items;

        public StockListAdapter(ArrayList items) {
            this.items = items;
        }

        public void setItems(ArrayList items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int position) {
            // A position at or past the end gives null, which getView treats as nothing to draw.
            return items != null && position < items.size() ? items.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // A view is inflated only when there is none to recycle. A recycled view has every
                // column overwritten below, so no old text or colour remains.
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.view_chicang_stock_list_item3, null);
            }
            StockRow row = (StockRow) getItem(position);
            if (row != null) {
                int[] viewIds = {R.id.result0, R.id.result1, R.id.result2, R.id.result3, R.id.result4,
                        R.id.result5, R.id.result6, R.id.result7};
                // The dimension is in pixels, which is why COMPLEX_UNIT_PX is used when it is
                // applied.
                float textSize = getResources().getDimension(R.dimen.weituo_font_size_large);
                for (int i = 0; i < viewIds.length; i++) {
                    TextView view = (TextView) convertView.findViewById(viewIds[i]);
                    if (view != null) {
                        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                        view.setText(row.values[i] == null ? "" : row.values[i]);
                        view.setTextColor(HexinUtils.getTransformedHkUsColor(row.colors[i], getContext()));
                    }
                }
                convertView.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.chicang_item_bg));
            }
            return convertView;
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        listView = (ListView) findViewById(R.id.stockcodelist);
        emptyView = findViewById(R.id.empty_note);
        // The list starts as null, so the ListView shows no rows until the first reply.
        stockAdapter = new StockListAdapter(null);
        listView.setAdapter(stockAdapter);
    }

    @Override
    public void receive(StuffBaseStruct struct) {
        post(new ChicangStockListClearAnimationTask(this));
        if (struct instanceof StuffTableStruct) {
            StuffTableStruct table = (StuffTableStruct) struct;
            int rowCount = table.getRow();
            ArrayList<StockRow> rows = new ArrayList<StockRow>();
            for (int i = 0; i < rowCount; i++) {
                StockRow row = new StockRow();
                for (int j = 0; j < IDS.length; j++) {
                    // Columns are fetched again for each row. A missing column, or one shorter
                    // than the row count, gives an empty value and colour -1. For example, with 3
                    // rows and a price column of 2 values, row 2 gets "" as its price.
                    String[] values = table.getData(IDS[j]);
                    int[] colors = table.getDataColor(IDS[j]);
                    row.values[j] = values != null && values.length > i ? values[i] : "";
                    row.colors[j] = colors != null && colors.length > i ? colors[i] : -1;
                }
                rows.add(row);
            }
            // Both branches post the list just built; when there are zero rows it is empty.
            if (rowCount > 0) {
                post(new ChicangStockListShowAdapterTask(this, rows));
            } else {
                post(new ChicangStockListRefreshAdapterTask(this, rows));
            }
        } else if (struct instanceof StuffTextStruct) {
            StuffTextStruct text = (StuffTextStruct) struct;
            // caption and content are final so that the posted Runnable can capture them.
            final String caption;
            final String content;
            // For the signed-out text id, the app's own title and message are shown instead of the
            // server's caption and content.
            if (text.getId() == TEXT_ID_LOGIN_OUT) {
                caption = getResources().getString(R.string.system_info);
                content = getResources().getString(R.string.weituo_login_out);
            } else {
                caption = text.getCaption();
                content = text.getContent();
            }
            post(new Runnable() {
                @Override
                public void run() {
                    showAlert(caption, content);
                }
            });
        }
    }

    private void showAlert(String caption, String content) {
        // Both the OK button and the dismissal have listeners bound to this list.
        AlertDialog dialog = new AlertDialog.Builder(getContext()).setTitle(caption).setMessage(content)
                .setPositiveButton(getResources().getString(R.string.label_ok_key),
                        new ChicangStockListDialogClickListener(this))
                .create();
        dialog.setOnDismissListener(new UsChicangAlertDismissListener(this));
        dialog.show();
    }

    /**
     * 更新名称为 name 的持仓的现价
     */
    private void updateStockValue(String name, String value) {
        // Nothing happens before inflation or when name is null.
        if (stockAdapter == null || name == null) {
            return;
        }
        // Only the first row whose name equals name is changed; later rows with the same name keep
        // their price. notifyDataSetChanged then redraws the visible rows.
        for (int i = 0; i < stockAdapter.getCount(); i++) {
            StockRow row = (StockRow) stockAdapter.getItem(i);
            if (row != null && name.equals(row.values[NAME_INDEX])) {
                row.values[PRICE_INDEX] = value;
                stockAdapter.notifyDataSetChanged();
                return;
            }
        }
    }

    @Override
    public void request() {
        // Both request paths use the same ids and an empty body. This one goes through
        // MiddlewareProxy.addRequestToBuffer, while requestCurrentPageData calls
        // MiddlewareProxy.request.
        MiddlewareProxy.addRequestToBuffer(3301, 22111, getInstanceId(), "");
    }

    public void requestCurrentPageData() {
        MiddlewareProxy.request(3301, 22111, getInstanceId(), "");
    }

    /**
     * 切换账号后清空上一个账号的持仓
     */
    public void initViewAfterChangeAccount() {
        // A new adapter with a null list shows zero rows. The list is made visible and the empty
        // note hidden, so the page shows an empty list until the next reply arrives.
        stockAdapter = new StockListAdapter(null);
        listView.setAdapter(stockAdapter);
        listView.setVisibility(View.VISIBLE);
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
    }

    public void setRefreshBtn(ImageView refreshBtn) {
        // The button is only stored here for getRefreshView; the list does nothing else with it.
        refreshView = refreshBtn;
    }

    private int getInstanceId() {
        // When QueueManagement throws QueueFullException this returns -1, and both request methods
        // send that value as is.
        int id = -1;
        try {
            id = QueueManagement.getId(this);
        } catch (QueueFullException e) {
            e.printStackTrace();
        }
        return id;
    }

    @Override
    public void onForeground() {
    }

    @Override
    public void onBackground() {
    }

    @Override
    public void onRemove() {
        // This releases the queue id taken in getInstanceId.
        QueueManagement.remove(this);
    }

    @Override
    public void onPageFinishInflate() {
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

    public int OnNotifyProcess(String s) {
        return 0;
    }

    @Override
    public void parseRuntimeParam(EQParam param) {
    }

    /* 监听类读写本列表用的入口 */

    public static ImageView getRefreshView(UsTradeChicangStockList list) {
        return list.refreshView;
    }

    public static ListView getListView(UsTradeChicangStockList list) {
        return list.listView;
    }

    public static View getEmptyView(UsTradeChicangStockList list) {
        return list.emptyView;
    }

    public static StockListAdapter getStockAdapter(UsTradeChicangStockList list) {
        return list.stockAdapter;
    }

    /**
     * This only replaces the field. The ListView keeps its current adapter unless the caller also
     * calls setAdapter.
     */
    public static void setStockAdapter(UsTradeChicangStockList list, StockListAdapter adapter) {
        list.stockAdapter = adapter;
    }

    /**
     * This gives outside classes the private updateStockValue, with the same rules: first matching
     * name only, and nothing before inflation.
     */
    public static void updateStockValue(UsTradeChicangStockList list, String name, String value) {
        list.updateStockValue(name, value);
    }
}
