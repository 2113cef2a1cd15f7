/*
 * Lists the columns of the user's product and lets each row open its column or its newest message.
 * Every return to the front runs loadColumns, which rebuilds the rows from the manager's product
 * info and resets the per-row arrays of newest message and count. ProductAdapter reads those
 * arrays by position when it draws a row. Taps go to listener classes that are given the adapter
 * and the row data. The static methods that take a page show dialogs whose OK passes 2602 or 5001
 * to ZxxActionDialogListener.
 */
package com.evtanix.android.component.qs.xinan;

import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.android.xinan.XNConst;
import com.evtanix.android.xinan.XNProductInfo;
import com.evtanix.android.xinan.XNUserInfoManager;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.plat.android.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.ListDataItem;
import unnamed.ListItemData;
import unnamed.ZxxActionDialogListener;
import unnamed.ZxxCheckClickListener;
import unnamed.ZxxEmptyDialogListener;
import unnamed.ZxxItemClickListener;

/**
 * The advisory product columns (金点子资讯) of the user's product: a row per column opens the column
 * (5024); its "查看" opens the column's newest message (5023) when the column has messages.
 */
public class JDZZXXINAN extends LinearLayout implements Component, ComponentContainer {

    private ListView listView;
    /**
     * Built at field initialization so that onFinishInflate can attach it.
     */
    private ProductAdapter adapter = new ProductAdapter(this);
    /** the tab the list shows, handed on with a chosen column */
    private int tag = 0;

    public JDZZXXINAN(Context context) {
        super(context);
    }

    public JDZZXXINAN(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        listView = (ListView) findViewById(R.id.listview);
        listView.setAdapter(adapter);
    }

    /** The columns of the user's product; no column has a newest message until one is loaded. */
    private void loadColumns() {
        List<ListDataItem> items = new ArrayList<ListDataItem>();
        XNProductInfo productInfo = XNUserInfoManager.getInstance().getProductInfo();
        // A missing product or a null class id list gives no rows and zero-length arrays.
        if (productInfo != null && productInfo.getClassids() != null) {
            for (String code : productInfo.getClassids()) {
                // Each class id is passed as both constructor arguments.
                items.add(new ListDataItem(code, code));
            }
        }
        adapter.items = items;
        // Both arrays are sized to the new row count because getView indexes them by position.
        // They start as nulls and zeros, so each row shows "查看(0)".
        adapter.datas = new ListItemData[items.size()];
        adapter.counts = new int[items.size()];
        adapter.notifyDataSetChanged();
    }

    /**
     * Stays 0 until an Integer parameter arrives.
     */
    public static int getTag(JDZZXXINAN page) {
        return page.tag;
    }

    private void showNotice(String message, int actionCode) {
        new AlertDialog.Builder(getContext())
                .setTitle(XNConst.dialogTitle)
                .setMessage(message)
                .setPositiveButton(getResources().getString(R.string.button_ok),
                        new ZxxActionDialogListener(this, actionCode))
                .setNegativeButton(getResources().getString(R.string.button_cancel),
                        new ZxxEmptyDialogListener(this))
                .create().show();
    }

    public static void onNoUserInfo(JDZZXXINAN page) {
        // The login prompt carries action 2602, and both signing prompts carry 5001.
        page.showNotice("请先登录后查看当日消息", 2602);
    }

    public static void onNoProductList(JDZZXXINAN page) {
        page.showNotice("您还没有签约任何产品，是否去签约？", 5001);
    }

    public static void onProductNotFound(JDZZXXINAN page) {
        page.showNotice("您没有签约该产品，是否去签约？", 5001);
    }

    public static class ProductAdapter extends BaseAdapter {
        /**
         * A static nested class that holds the page explicitly and takes its context from it in
         * getView.
         */
        public final JDZZXXINAN outer;
        List<ListDataItem> items = new ArrayList<ListDataItem>();
        /** newest message of each column */
        ListItemData[] datas = new ListItemData[0];
        /** number of messages of each column */
        int[] counts = new int[0];

        ProductAdapter(JDZZXXINAN outer) {
            this.outer = outer;
        }

        /**
         * Returns the adapter's own array, so writes through it change what the next redraw shows.
         */
        public static int[] getCounts(ProductAdapter adapter) {
            return adapter.counts;
        }

        /** Columns free for everyone (the init reply's fwcp list). */
        public boolean isSubscribed(String productCode) {
            // A linear scan with equals, so a null productCode matches nothing.
            for (String code : XNConst.BASEFORUMID) {
                if (code.equals(productCode)) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public ListDataItem getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ListDataItem item = items.get(position);
            LinearLayout row = new LinearLayout(outer.getContext());
            row.setPadding(20, 16, 20, 16);
            TextView name = new TextView(outer.getContext());
            name.setText(item.productName);
            name.setOnClickListener(new ZxxItemClickListener(this, item));
            // A width of 0 with weight 1 lets the name take all the width the check label leaves.
            row.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
            TextView check = new TextView(outer.getContext());
            check.setText("查看(" + counts[position] + ")");
            // The newest message is read when the row is bound, so a later change to datas reaches
            // this listener only after the row is redrawn.
            check.setOnClickListener(new ZxxCheckClickListener(this, position, item, datas[position]));
            row.addView(check);
            return row;
        }
    }

    @Override
    public void onForeground() {
        loadColumns();
    }

    @Override
    public void onPageFinishInflate() {
    }

    @Override
    public void onBackground() {
    }

    @Override
    public void onRemove() {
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
    public void parseRuntimeParam(EQParam param) {
        if (param != null && param.getValue() instanceof Integer) {
            // A null or non-Integer parameter keeps the current tab.
            tag = ((Integer) param.getValue()).intValue();
        }
    }

    @Override
    public int OnNotifyProcess(String notice) {
        return 0;
    }

    @Override
    public TitleBarStruct getTitleStruct() {
        return new TitleBarStruct();
    }

    @Override
    public boolean getBottomVisiable() {
        return false;
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item) {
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
}
