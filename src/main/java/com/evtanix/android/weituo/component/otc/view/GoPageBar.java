/*
 * Shows a GridView of icon-and-label cells built from a list of item structs and opens a page when
 * a cell is tapped. Each init overload sets the column count, centres the grid, installs an
 * MListBaseAdapter that fills the view_otc_bar layout for each item, and sets a click listener.
 * The BarStruct overload navigates by itself through GoPageHelper.go with the tapped item's
 * gotoFrameId. The PageItem overload hands clicks to a GoPageBarItemClickListener built with this
 * bar. A later init call with a non-empty list replaces the adapter and the listener.
 */
package com.evtanix.android.weituo.component.otc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.view.adapter.MListBaseAdapter;
import com.evtanix.android.view.adapter.ViewHolder;
import com.evtanix.android.weituo.component.otc.base.GoPageHelper;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;

import java.util.List;

import unnamed.GoPageBarItemClickListener;

public class GoPageBar extends GridView {


    public GoPageBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    public void init(final Context context, List<BarStruct> barStructs) {

        // A null or empty list returns at once, so the grid keeps whatever adapter and listener it
        // already had.
        if (barStructs == null || barStructs.size() <= 0) return;
        int isKcbp = MiddlewareProxy.getFunctionManager().getProperty(
                "otc_for_kcbp", 0);
        // When the otc_for_kcbp property equals 10000 the grid has five columns, so items wrap
        // into rows. Otherwise there is one column per item, so 3 items give 3 columns on one row.
        if (isKcbp == 10000) {
            setNumColumns(5);
        } else {
            setNumColumns(barStructs.size());
        }
        setGravity(Gravity.CENTER);

        MListBaseAdapter<BarStruct> adapter = new MListBaseAdapter<BarStruct>(context, R.layout.view_otc_bar, barStructs) {

            @Override
            protected void setValue(ViewHolder holder, BarStruct item, int index) {

                // 设置值
                holder.setText(android.R.id.text1, item.text);
                // The label view is looked up again to colour it with the theme's new_black,
                // resolved through the captured context each time a cell is bound.
                TextView textView = (TextView) holder.getView().findViewById(android.R.id.text1);
                textView.setTextColor(ThemeManager.getColor(context, R.color.new_black));
                holder.setImageResource(android.R.id.icon, item.drawableResId);
            }
        };

        setAdapter(adapter);

        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is read back from the adapter by position, and its gotoFrameId is
                // passed to GoPageHelper.go unchanged.
                BarStruct barStruct = (BarStruct) parent.getAdapter().getItem(position);
                GoPageHelper.go(barStruct.gotoFrameId);

            }
        });

    }

    /**
     * An unset field keeps its default: an empty label, or -1 for the frame id and the icon
     * resource.
     */
    public static class BarStruct {
        public String text = "";
        public int gotoFrameId = -1;
        public int drawableResId = -1;
    }

    // Menu grid of the otc first page (com.evtanix.android.weituo.otc.OTCFirstPage): icon and title
    // per item, opened by GoPageBarItemClickListener. columns <= 0 puts all items in one row.
    public void init(final Context context, List<PageItem> items, int columns) {
        if (items == null || items.size() <= 0) return;
        setNumColumns(columns > 0 ? columns : items.size());
        setGravity(Gravity.CENTER);
        setAdapter(new MListBaseAdapter<PageItem>(context, R.layout.view_otc_bar, items) {
            @Override
            protected void setValue(ViewHolder holder, PageItem item, int index) {
                holder.setText(android.R.id.text1, item.title);
                holder.setTextColor(android.R.id.text1, ThemeManager.getColor(context, R.color.new_black));
                holder.setImageResource(android.R.id.icon, item.iconRes);
            }
        });
        setOnItemClickListener(new GoPageBarItemClickListener(this));
    }

    public static class PageItem {
        public String title = "";
        public int pageId = -1;
        public int iconRes = -1;
    }

}
