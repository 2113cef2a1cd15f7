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

import unnamed.ChooseSaleYYBDataRunnable;

/**
 * 选营业部：列出营业部，点选后记下并返回；上次选的营业部标出。与选地区（ChooseSaleArea）同一做法。
 * 代码没有写出营业部数据的请求，所以这里不发请求，列表显示交给 setData 的营业部。
 */
public class ChooseSaleYYB extends LinearLayout implements Component, AdapterView.OnItemClickListener {

    /** 上次选的营业部 */
    private static String lastYYBName;

    private ListView listView;
    private YYBAdapter adapter;
    private ArrayList<String> cachedData;

    private class YYBAdapter extends ArrayAdapter<String> {
        YYBAdapter() {
            super(ChooseSaleYYB.this.getContext(), android.R.layout.simple_list_item_1, new ArrayList<String>());
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView view = (TextView) super.getView(position, convertView, parent);
            String yyb = getItem(position);
            boolean last = yyb != null && yyb.equals(lastYYBName);
            view.setTextColor(ThemeManager.getColor(getContext(), last ? R.color.new_blue : R.color.text_dark_color));
            return view;
        }
    }

    public ChooseSaleYYB(Context context) {
        super(context);
    }

    public ChooseSaleYYB(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setOrientation(VERTICAL);
        listView = new ListView(getContext());
        adapter = new YYBAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        addView(listView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public static ArrayList<String> getCachedData(ChooseSaleYYB yyb) {
        return yyb.cachedData;
    }

    /**
     * 显示营业部列表
     */
    public void setData(ArrayList<String> yybs) {
        cachedData = yybs;
        adapter.clear();
        if (yybs != null) {
            for (String yyb : yybs) {
                adapter.add(yyb);
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        lastYYBName = adapter.getItem(position);
        adapter.notifyDataSetChanged();
        MiddlewareProxy.executorAction(new EQBackAction(1));
    }

    @Override
    public void onForeground() {
        setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));
        // 回到本页时按当前主题和上次的选择重画
        if (cachedData != null) {
            post(new ChooseSaleYYBDataRunnable(this));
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
