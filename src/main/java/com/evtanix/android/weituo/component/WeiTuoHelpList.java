/*
 * Builds a tap-to-expand help list from two parallel string arrays and shows it in a ListView.
 * onFinishInflate pairs each title with the content at the same index, and HelpAdapter renders
 * each pair in a two-line system row, hiding the second line while the item's collapsed flag is
 * set. Taps go to HelpListItemClickListener, which is given this list and the adapter, and the
 * item list and selected index are reachable from outside through the static accessors.
 * onForeground reapplies the theme colors and redraws the rows.
 */
package com.evtanix.android.weituo.component;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Component;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.plat.android.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.HelpListItemClickListener;

/**
 * 交易帮助：问题列表，点选一个问题展开其解答，再点一次收起；展开另一个问题时原来的收起。
 * 问题与解答是资源中的两个平行数组 weituo_help_titles、weituo_help_contents。
 */
public class WeiTuoHelpList extends LinearLayout implements Component {

    private ListView listView;
    private HelpAdapter adapter;
    private List<HelpItem> helpItems;
    /**
     * -1 means no item is open; this class only stores the value, and reads and writes happen
     * through the static accessors below.
     */
    private int selectedIndex = -1;

    public static List<HelpItem> getHelpItems(WeiTuoHelpList list) {
        return list.helpItems;
    }

    public static int getSelectedIndex(WeiTuoHelpList list) {
        return list.selectedIndex;
    }

    public static void setSelectedIndex(WeiTuoHelpList list, int index) {
        list.selectedIndex = index;
    }

    public WeiTuoHelpList(Context context) {
        super(context);
    }

    public WeiTuoHelpList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        listView = (ListView) findViewById(R.id.listview);
        helpItems = new ArrayList<HelpItem>();
        String[] titles = getResources().getStringArray(R.array.weituo_help_titles);
        String[] contents = getResources().getStringArray(R.array.weituo_help_contents);
        for (int i = 0; i < titles.length; i++) {
            // The title array sets the item count: a title with no content at its index gets an
            // empty answer, and extra contents past the last title are dropped. Example: 5 titles
            // and 4 contents give 5 items, the last with "".
            helpItems.add(new HelpItem(titles[i], i < contents.length ? contents[i] : ""));
        }
        adapter = new HelpAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new HelpListItemClickListener(this, adapter));
    }

    @Override
    public void onForeground() {
        // Colors are read again on every return to the foreground, so a theme change is picked up;
        // notifyDataSetChanged makes getView rerun and recolor the visible rows.
        setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));
        listView.setDivider(new ColorDrawable(ThemeManager.getColor(getContext(), R.color.list_divide_color)));
        // Divider is one pixel high, redrawn with the current theme color.
        listView.setDividerHeight(1);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onBackground() {
    }

    @Override
    public void onRemove() {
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

    @Override
    public void parseRuntimeParam(EQParam param) {
    }

    @Override
    public int OnNotifyProcess(String notice) {
        return 0;
    }

    /**
     * 一条帮助：问题、解答，以及解答是否收起
     */
    public static class HelpItem {
        public String title;
        public String content;
        /**
         * Starts true, so every answer is hidden until its item is expanded.
         */
        public boolean collapsed = true;

        public HelpItem(String title, String content) {
            this.title = title;
            this.content = content;
        }
    }

    public class HelpAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Returns 0 if asked before onFinishInflate has built the list.
            return helpItems == null ? 0 : helpItems.size();
        }

        @Override
        public Object getItem(int position) {
            return helpItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            if (view == null) {
                // simple_list_item_2 supplies text1 for the question and text2 for the answer.
                view = LayoutInflater.from(getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
            }
            HelpItem item = helpItems.get(position);
            TextView titleView = (TextView) view.findViewById(android.R.id.text1);
            TextView contentView = (TextView) view.findViewById(android.R.id.text2);
            titleView.setText(item.title);
            titleView.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
            contentView.setText(item.content);
            contentView.setTextColor(ThemeManager.getColor(getContext(), R.color.text_light_color));
            // Visibility is set on every bind, because a recycled row keeps the state of the item
            // it last showed.
            contentView.setVisibility(item.collapsed ? View.GONE : View.VISIBLE);
            return view;
        }
    }
}
