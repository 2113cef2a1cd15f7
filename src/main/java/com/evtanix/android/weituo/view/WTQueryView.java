/*
 * Shows query results as a list of rows, or a message when there are none. setData hands row text
 * and per-cell colors to the inner adapter, and notifyDataChanged then shows the list and redraws
 * it. The two calls must come in that order, because setData alone does not refresh. Each row's
 * cells are bound by position to fixed TextView ids, and the row's seventh entry picks a buy or
 * sell icon. showEmptyView hides the list and, given text, shows the message in its place.
 */
package com.evtanix.android.weituo.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;

/**
 * 查询界面主体view
 * 
 *
 */
public class WTQueryView extends LinearLayout {

    /**
     * Cell i of a row goes into the view whose id is columnIds[i]; cells beyond the length of this
     * array are not shown.
     */
    private static final int columnIds[] = {
            R.id.date, R.id.status, R.id.name, R.id.code, R.id.type, R.id.amount, R.id.price, R.id.exchange
    };
    
    private TextView emptyView;
    private ListView listView;
    private QueryAdapter adapter;

    public WTQueryView(Context context) {
        super(context);
    }

    public WTQueryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The layout must contain listview and emptyview; the empty view starts hidden.
        listView = (ListView) findViewById(R.id.listview);
        adapter = new QueryAdapter();
        listView.setAdapter(adapter);
        emptyView = (TextView) findViewById(R.id.emptyview);
        emptyView.setVisibility(GONE);
    }
    
    /**
     * Needs inflation to have run first, since it uses the list and empty views and looks up the
     * header views each time it is called.
     */
    public void initBackgroundRes() {
        Context context = getContext();
        int textColor = ThemeManager.getColor(context, R.color.text_dark_color);
        setBackgroundColor(ThemeManager.getColor(context, R.color.page_bg_color));
        listView.setDivider(new ColorDrawable(ThemeManager.getColor(getContext(), R.color.line_segment_tab_color)));
        // Draws a 1px divider in the theme's line color between rows.
        listView.setDividerHeight(1);
        listView.setSelector(ThemeManager.getDrawableRes(context, R.drawable.listview_idle_color));
        listView.setBackgroundColor(ThemeManager.getColor(context, R.color.page_bg_color));
        emptyView.setTextColor(textColor);
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.query_head_layout_query);
        layout.setBackgroundResource(ThemeManager.getDrawableRes(context, R.drawable.wt_query_head_bg));
        ((TextView) findViewById(R.id.date_header)).setTextColor(textColor);
        ((TextView) findViewById(R.id.name_header)).setTextColor(textColor);
        ((TextView) findViewById(R.id.amount_header)).setTextColor(textColor);
        ((TextView) findViewById(R.id.status_header)).setTextColor(textColor);
    }
    
    /**
     * 填充数据
     * 
     * @param rows
     *            每行的数据
     * @param colors
     *            每个文本颜色
     */
    public void setData(String[][] rows, int[][] colors) {
        // Rows and colors pair by index; null, empty or unequal arrays leave the previous data in
        // place.
        if(rows == null || colors == null || rows.length != colors.length || rows.length <= 0){
            return;
        }
        adapter.setRows(rows);
        adapter.setColors(colors);
    }

    public void notifyDataChanged() {
        // Undoes showEmptyView before the list redraws.
        emptyView.setVisibility(GONE);
        listView.setVisibility(VISIBLE);
        adapter.notifyDataSetChanged();
    }
    
    /**
     * 显示查询结果为空时的默认view
     * @param emptyText 文案
     */
    public void showEmptyView(String emptyText) {
        listView.setVisibility(GONE);
        // With null text the list is hidden but no message is shown.
        if(emptyText != null){
            emptyView.setText(emptyText);
            emptyView.setVisibility(VISIBLE);
        }
    }

    /**
     * 查询结果适配器
     * 
     *
     */
    class QueryAdapter extends BaseAdapter {
        private String[][] rows;
        private int[][] colors;

        private QueryAdapter() {}

        @Override
        public int getCount() {
            // Before setData, null rows report an empty list.
            return rows == null ? 0 : rows.length;
        }

        @Override
        public Object getItem(int position) {
            // Returns the Integer 0 when empty, not null.
            return rows == null || rows.length == 0 ? 0 : rows[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Context context = getContext();
            View row = convertView;
            // Reuses a recycled row when one is given; otherwise it inflates without a parent, so
            // layout params on the item root are not applied.
            if (row == null) {
                row = LayoutInflater.from(context).inflate(R.layout.wt_query_list_item_2, null);
            }
            if (row != null) {
                ImageView statusImage = (ImageView) row.findViewById(R.id.statusImage);
                // Rows with at least seven cells pick the icon from index 6: "卖" shows the sell
                // image, "买" the buy image, and anything else hides it while keeping its space.
                if (rows[position] != null && rows[position].length > 6) {
                    String status = rows[position][6];
                    if (status.contains("卖")) {
                        statusImage.setVisibility(View.VISIBLE);
                        statusImage.setImageResource(ThemeManager.getDrawableRes(context, R.drawable.wt_status_sell));
                    } else if (status.contains("买")) {
                        statusImage.setVisibility(View.VISIBLE);
                        statusImage.setImageResource(ThemeManager.getDrawableRes(context, R.drawable.wt_status_buy));
                    } else {
                        statusImage.setVisibility(View.INVISIBLE);
                    }
                }

                // Binds up to the shortest of columnIds, the text row and its color row, so a
                // short color row also cuts the text; 8 texts with 5 colors bind only 5 cells.
                for (int cell = 0; cell < columnIds.length
                        && rows[position] != null
                        && cell < rows[position].length
                        && cell < colors[position].length; cell++) {
                    bindCell((TextView) row.findViewById(columnIds[cell]), rows[position][cell], colors[position][cell]);
                }
            }
            return row;
        }

        public void setRows(String[][] rows) {
            this.rows = rows;
        }

        public void setColors(int[][] colors) {
            this.colors = colors;
        }

        private void bindCell(TextView cell, String text, int color) {
            if (cell != null) {
                cell.setText(text);
                // Pure green is swapped for cyan before the themed transform, and other colors
                // pass through unchanged.
                cell.setTextColor(HexinUtils.getTransformedColor(color == Color.GREEN ? Color.CYAN : color, getContext()));
            }
        }
    }

}
