/*
 * Holds the option data and the current column window, and feeds both to an expandable list
 * through the inner adapter, which reads them on every bind. New data comes in through setData,
 * which posts a task to the UI thread. That task uses the static accessors to swap the data in
 * with applyData, read and reset the first-load flag, and reach the list and the adapter. The
 * table is also the list's callback: it moves the column window on horizontal drags, sends a tap
 * to the call or put half of the row to open that contract's page, and parses group texts.
 */
package com.evtanix.android.component.hangqing.qiquan;

import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.app.event.action.EQGotoUnknownFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;

import java.util.HashMap;

import unnamed.QiQuanColumnConfig;
import unnamed.RankingData;
import unnamed.RollerShaftTableExpandTask;

/**
 * 期权T型报价表：the option contracts of one underlying grouped by expiry month (RankingData),
 * each row a call and a put of one strike price. The first data opens the nearest month; later
 * data keeps the months the user opened. A tap on the left half of a row opens the call's quote
 * page, on the right half the put's.
 */
public class RollerShaftTable extends LinearLayout implements RollerShaftExpandableListView.Callback {

    /** 没有焦点页面时打开的个股页 */
    private static final int STOCK_PAGE_ID = 2205;
    /** 名称、代码、市场 */
    private static final int ID_NAME = 55;
    private static final int ID_CODE = 4;
    private static final int ID_MARKET = 34338;

    private RollerShaftExpandableListView listView;
    private ItemAdapter itemAdapter;
    private RankingData data;
    private QiQuanColumnConfig columnConfig;
    /**
     * Set back to true by clear; the expand task reads and resets it through the static accessors.
     */
    private boolean firstLoad = true;

    public RollerShaftTable(Context context) {
        super(context);
        initViews();
    }

    public RollerShaftTable(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        setOrientation(VERTICAL);
        listView = new RollerShaftExpandableListView(getContext());
        listView.setCallback(this);
        itemAdapter = new ItemAdapter();
        listView.setAdapter(itemAdapter);
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    // ------- members the expand task uses -------

    public static void applyData(RollerShaftTable table, RankingData data) {
        // The data is replaced even when it is null, but the column config is replaced only when
        // the new data brings one, so null data keeps the old window.
        table.data = data;
        if (data != null && data.getDataSource() != null) {
            QiQuanColumnConfig config = data.getDataSource();
            // The roller position the user turned to stays with the new data.
            if (table.columnConfig != null) {
                // The kept index is clamped to the last full window of the new groups: old index
                // 3, 6 groups and count 4 give min(3, max(0, 2)) = 2. With no old config, the new
                // config's own index is used unchanged.
                config.index = Math.min(table.columnConfig.index, Math.max(0, config.getGroups().size() - config.count));
            }
            table.columnConfig = config;
        }
    }

    public static boolean isFirstLoad(RollerShaftTable table) {
        return table.firstLoad;
    }

    public static void setFirstLoad(RollerShaftTable table, boolean firstLoad) {
        table.firstLoad = firstLoad;
    }

    public static RollerShaftExpandableListView getExpandableListView(RollerShaftTable table) {
        return table.listView;
    }

    public static ItemAdapter getItemAdapter(RollerShaftTable table) {
        return table.itemAdapter;
    }

    /**
     * Shows the data on the view's thread.
     */
    public void setData(RankingData data) {
        // post runs the task later on the UI thread, so setData can be called without touching the
        // list directly.
        post(new RollerShaftTableExpandTask(this, data));
    }

    /**
     * Empties the table for another underlying; its first data opens the nearest month again.
     */
    public void clear() {
        // Groups are collapsed before data is cleared, because getGroupCount reads data and would
        // return 0 afterwards.
        if (data != null) {
            for (int i = 0; i < itemAdapter.getGroupCount(); i++) {
                listView.collapseGroup(i);
            }
        }
        data = null;
        firstLoad = true;
        itemAdapter.notifyDataSetChanged();
    }

    public boolean hasData() {
        return data != null && data.getGroupCount() > 0;
    }

    // ------- list callback -------

    @Override
    public ItemAdapter getExpandableItemAdapter() {
        return itemAdapter;
    }

    @Override
    public String getYearMonthFromText(String text) {
        if (text == null) {
            return null;
        }
        // For "2016年03月 (12天)" the first '月' is at index 7, the substring is "2016年03", and
        // removing '年' leaves "201603"; text with no '月' gives null.
        int end = text.indexOf('月');
        if (end < 0) {
            return null;
        }
        return text.substring(0, end).replace("年", "").trim();
    }

    @Override
    public void onClick(int position, RollerShaftItemLineView view) {
        Point point = RollerShaftExpandableListView.getTouchPoint(listView);
        // The touch point and the row's left edge are both in the list's coordinates, so the row's
        // middle splits call from put: for a row at left 0 that is 1080 px wide, a tap at x 400
        // goes to the call side.
        boolean call = point.x < view.getLeft() + view.getWidth() / 2;
        RankingData.RankingItem item = call ? view.getCallItem() : view.getPutItem();
        if (item == null) {
            return;
        }
        HashMap<Integer, String> fields = call ? item.altStrings : item.primaryStrings;
        // A contract without a code opens no page.
        if (fields == null || TextUtils.isEmpty(fields.get(ID_CODE))) {
            return;
        }
        EQBasicStockInfo stockInfo = new EQBasicStockInfo(fields.get(ID_NAME), fields.get(ID_CODE), fields.get(ID_MARKET));
        EQGotoUnknownFrameAction gotoAction = new EQGotoUnknownFrameAction(1, STOCK_PAGE_ID, (byte) 1);
        EQGotoParam param = new EQGotoParam(1, stockInfo);
        param.setUsedForAll();
        gotoAction.setParam(param);
        MiddlewareProxy.executorAction(gotoAction);
    }

    @Override
    public boolean onLongClick(int position, RollerShaftItemLineView view) {
        // Long presses are not handled here; false reports that to the list.
        return false;
    }

    @Override
    public void onRollerShaftScroll(int step) {
        if (columnConfig == null || columnConfig.getGroups() == null) {
            return;
        }
        // The index is kept between 0 and the last full window: with 8 groups and count 4, max is
        // 4, so a step from 4 stays at 4 and nothing is redrawn.
        int max = Math.max(0, columnConfig.getGroups().size() - columnConfig.count);
        int index = Math.max(0, Math.min(max, columnConfig.index + step));
        if (index != columnConfig.index) {
            columnConfig.index = index;
            // Notifying redraws the visible rows, and each row reads columnConfig in getChildView,
            // so all rows turn together.
            itemAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 按行权月分组的适配器
     */
    public class ItemAdapter extends BaseExpandableListAdapter implements RollerShaftExpandableListView.GroupTextAdapter {

        @Override
        public String getGroupText(int groupPosition) {
            // Missing data and out-of-range positions give null, which the group view shows as
            // empty text.
            if (data == null || groupPosition < 0 || groupPosition >= data.getSortedNames().size()) {
                return null;
            }
            return data.getSortedNames().get(groupPosition);
        }

        @Override
        public int getGroupCount() {
            return data != null ? data.getGroupCount() : 0;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return data != null ? data.getItemCount(groupPosition) : 0;
        }

        @Override
        public Object getGroup(int groupPosition) {
            return getGroupText(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return data != null ? data.getItem(groupPosition, childPosition) : null;
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Ids are just the positions, which is why hasStableIds reports false.
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            // A recycled TextView keeps its padding and text size, so only new views set them;
            // text and theme colours are set on every bind, so a theme change shows on the next
            // redraw.
            TextView textView = convertView instanceof TextView ? (TextView) convertView : null;
            if (textView == null) {
                textView = new TextView(getContext());
                int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
                textView.setPadding(padding, padding, padding, padding);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            }
            textView.setText(getGroupText(groupPosition));
            textView.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
            textView.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.list_divide_color));
            return textView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            RollerShaftItemLineView lineView = convertView instanceof RollerShaftItemLineView
                    ? (RollerShaftItemLineView) convertView : new RollerShaftItemLineView(getContext());
            // The group's item goes to the call side and its alt item to the put side, and both
            // are drawn with the table's current column config.
            lineView.setData(data.getItem(groupPosition, childPosition), data.getAltItem(groupPosition, childPosition), columnConfig);
            return lineView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }
    }
}
