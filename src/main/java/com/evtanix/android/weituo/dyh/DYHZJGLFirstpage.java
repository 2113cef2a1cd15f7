/*
 * Shows the entry list of a funds management page, where each ListItem is either a section title
 * with itemId 0 or an entry whose itemId names a frame. ItemAdapter renders titles and entries
 * from separate layouts and disables title rows, and onItemClick turns a tapped entry's itemId
 * into a frame jump through MiddlewareProxy. onForeground reapplies the theme background, and
 * onRemove drops the adapter and the title and id arrays.
 */
package com.evtanix.android.weituo.dyh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;

import java.util.ArrayList;

import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.android.ui.Component;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.app.event.action.EQGotoUnknownFrameAction;
import com.evtanix.app.event.param.EQGotoParam;

/**
 * 委托交易-资金管理列表
 */
public class DYHZJGLFirstpage extends LinearLayout implements View.OnClickListener, AdapterView.OnItemClickListener,
        Component, ComponentContainer {

    /**
     * itemId 0 marks a title row; any other value is the frame id that onItemClick opens.
     */
    class ListItem { // 对应的数据
        public int itemId;

        public String text;
    }

    class ItemAdapter extends BaseAdapter {

        /**
         * Supplies the Context for inflating rows, so it must be set before getView runs.
         */
        DYHZJGLFirstpage firstpage;

        /**
         * A null list counts as empty in getCount and getItem.
         */
        private ArrayList<ListItem> items;

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int position) {
            return items == null ? null : items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Title rows are disabled, so the list does not treat them as clickable and taps on them
         * do not reach onItemClick.
         */
        @Override
        public boolean isEnabled(int position) {
            ListItem item = items.get(position);
            return item.itemId != 0; // 0代表标题
        }

        /**
         * Each call inflates a new row from the layout for its kind; title rows also get their
         * position as a String tag.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ListItem item = items.get(position);
            LinearLayout view = null;
            if (item.itemId == 0) {
                LayoutInflater inflater = LayoutInflater.from(firstpage.getContext());
                view = (LinearLayout) inflater.inflate(R.layout.page_dyh_zjgl_firstpage_5line_main_child_title, null);
                TextView label = (TextView) view.findViewById(R.id.title_label);
                label.setText(item.text);
                view.setTag(position + "");
            }
            else {
                LayoutInflater inflater = LayoutInflater.from(firstpage.getContext());
                view = (LinearLayout) inflater.inflate(R.layout.page_dyh_zjgl_firstpage_5line_main_child, null);
                TextView label = (TextView) view.findViewById(R.id.item_label);
                label.setText(item.text);
            }
            return view;
        }
    }

    /**
     * Read by onItemClick to map a tapped position back to its ListItem.
     */
    private ItemAdapter listAdapter;

    /**
     * Released in onRemove together with itemIds and listAdapter.
     */
    private String[] titles;

    private int[] itemIds;

    public DYHZJGLFirstpage(Context context) {
        super(context);
    }

    public DYHZJGLFirstpage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void initViews() {
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    /**
     * The itemId check repeats the adapter's rule, so a title row reached by any path opens
     * nothing.
     */
    @Override
    public void onItemClick(AdapterView<?> adapter,
                            View view,
                            int position,
                            long arg3) {
        ListItem item = (ListItem) listAdapter.getItem(position);
        int itemId = item.itemId;

        if (itemId != 0) {
            // Opens frame itemId with the given 1 and (byte) 1 arguments; ids 2911 and 2912 also
            // set the page navigation frame to 2902 before the param, built with the same itemId,
            // is attached.
            EQGotoUnknownFrameAction action = new EQGotoUnknownFrameAction(1, itemId, (byte) 1);

            EQGotoParam param = new EQGotoParam(5, itemId);
            param.setUsedForAll();
            if (itemId == 2911 || itemId == 2912) {
                action.setPageNaviFrameId(2902);
            }
            action.setParam(param);
            MiddlewareProxy.executorAction(action);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {

            default:
                break;
        }
    }

    private void applyTheme() {
        int background = ThemeManager.getColor(getContext(), R.color.new_blue_page_bg_color);
        setBackgroundColor(background);
    }

    @Override
    public void onPageFinishInflate() {
        
    }

    public int OnNotifyProcess(String content) {
        return 0;
    }

    @Override
    public void onBackground() {
        
    }

    /**
     * The background is set again on each foreground, so a theme change made while the page was
     * hidden shows on return.
     */
    @Override
    public void onForeground() {
        applyTheme();
    }

    /**
     * Drops the adapter and both arrays so the page holds no list data after removal.
     */
    @Override
    public void onRemove() {
        if (listAdapter != null) {
            listAdapter = null;
        }
        if (titles != null) {
            titles = null;
        }
        if (itemIds != null) {
            itemIds = null;
        }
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
    public TitleBarStruct getTitleStruct() {
        TitleBarStruct config = new TitleBarStruct();
        config.setTitle(getContext().getResources().getString(R.string.dyh_fund_manage));
        return config;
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
