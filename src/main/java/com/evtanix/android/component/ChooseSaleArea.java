/*
 * Lists the items passed to setData and highlights the last choice in new_blue. A tap records the
 * name through setLastName, redraws, and runs EQBackAction(1). getLastName and setLastName are the
 * hooks a subclass overrides to keep its own last choice. The choice lives in a static field, so
 * it outlives page instances, and setLastQSAreaName lets other code set or clear it.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Component;
import com.evtanix.app.event.action.EQBackAction;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;

import java.util.ArrayList;

import unnamed.ChooseSaleAreaDataRunnable;

/**
 * 选营业部所在地区：列出地区，点选后记下并返回；上次选的地区标出。换了券商（AddSales）时清掉上次的地区。
 * 代码没有写出地区数据的请求，所以这里不发请求，列表显示交给 setData 的地区。
 */
public class ChooseSaleArea extends LinearLayout implements Component, AdapterView.OnItemClickListener {

    /** 上次选的地区 */
    private static String lastQSAreaName;

    private ListView listView;
    private AreaAdapter adapter;
    /**
     * The list last given to setData, which is null until then. onForeground only posts a redraw
     * when it is set.
     */
    private ArrayList<String> cachedData;

    private class AreaAdapter extends ArrayAdapter<String> {
        /**
         * The adapter owns its own empty list, so setData copies items in rather than sharing the
         * caller's list.
         */
        AreaAdapter() {
            super(ChooseSaleArea.this.getContext(), android.R.layout.simple_list_item_1, new ArrayList<String>());
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView view = (TextView) super.getView(position, convertView, parent);
            String area = getItem(position);
            // A null row is never highlighted. A null last choice matches nothing.
            boolean last = area != null && area.equals(getLastName());
            view.setTextColor(ThemeManager.getColor(getContext(), last ? R.color.new_blue : R.color.text_dark_color));
            return view;
        }
    }

    public ChooseSaleArea(Context context) {
        super(context);
    }

    public ChooseSaleArea(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setOrientation(VERTICAL);
        // The list is built in code and fills the whole view.
        listView = new ListView(getContext());
        adapter = new AreaAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        addView(listView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public static void setLastQSAreaName(String name) {
        lastQSAreaName = name;
    }

    /** 上次选的一项（子类选营业部时记它自己的） */
    protected String getLastName() {
        return lastQSAreaName;
    }

    protected void setLastName(String name) {
        lastQSAreaName = name;
    }

    public static ArrayList<String> getCachedData(ChooseSaleArea area) {
        return area.cachedData;
    }

    /**
     * 显示地区列表
     */
    public void setData(ArrayList<String> areas) {
        // A null list just empties the rows, but it also makes onForeground skip the redraw.
        cachedData = areas;
        adapter.clear();
        if (areas != null) {
            for (String area : areas) {
                adapter.add(area);
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The choice is recorded before going back, and notifyDataSetChanged moves the highlight
        // if the page is shown again.
        setLastName(adapter.getItem(position));
        adapter.notifyDataSetChanged();
        MiddlewareProxy.executorAction(new EQBackAction(1));
    }

    @Override
    public void onForeground() {
        setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));
        // 回到本页时按当前主题和上次的选择重画
        if (cachedData != null) {
            // Posted rather than run inline, so it runs from the view's message queue after
            // onForeground returns.
            post(new ChooseSaleAreaDataRunnable(this));
        }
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
}
