/*
 * Builds the "more" menu: on inflation it pairs each entry of two parallel resource arrays, names
 * and page ids, into item models held in mMoreSettingDatas, and a list adapter shows them by name.
 * A tap looks up that item's page id and, when it is positive, dispatches a frame-navigation
 * action through the middleware. Page id 2071 is handled differently: it first checks at runtime
 * that a map view class can be loaded, then starts a separate map activity from the UI manager's
 * activity. The container callbacks do nothing, no title struct is supplied, and getBottomVisiable
 * returns true.
 */
package com.evtanix.android.component.qs.guojin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.android.ui.framework.AbstractUIManager;
import com.evtanix.app.AppEntryHolder;
import com.evtanix.app.event.action.EQAction;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 其他页面
 *
 */
public class GuoJinMore extends LinearLayout implements AdapterView.OnItemClickListener, ComponentContainer {
    private NewsMoreNaviBar mNaviBar;
    
    private ListView mListView;
    private String[] mMoreSettingNames; 
    /**
     * Parallel to mMoreSettingNames: entry i is the page opened by name i, so this array must be
     * at least as long as the names array.
     */
    private int[] mMoreSettingPageids;
    /**
     * Index i matches list position i, which onItemClick relies on when it maps a tapped position
     * to a page id.
     */
    private List<MoreSettingItemModel> mMoreSettingDatas = null;
    
    private MoreSettingAdapter mAdapter;

    public GuoJinMore(Context context) {
        super(context);
    }

    public GuoJinMore(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        
        mNaviBar = (NewsMoreNaviBar)findViewById(R.id.newsMoreNaviBar);
        mNaviBar.setNewsTitle(getContext().getString(R.string.text_more));

        mListView = (ListView)findViewById(R.id.listview);
        
        //获取items数据
        mMoreSettingNames = getContext().getResources().getStringArray(R.array.more_item_names);
        mMoreSettingPageids = getContext().getResources().getIntArray(R.array.more_item_pageids);
        
        // The count comes from the names array only; a shorter page-id array makes the loop below
        // throw ArrayIndexOutOfBoundsException.
        int itemCount = mMoreSettingNames.length;
        if (mMoreSettingDatas == null) {
            mMoreSettingDatas = new ArrayList<GuoJinMore.MoreSettingItemModel>(itemCount);
        }

        for (int i = 0; i < itemCount; i++) {
            String itemName = mMoreSettingNames[i];
            int itemPageId = mMoreSettingPageids[i];
            
            MoreSettingItemModel item = new MoreSettingItemModel(itemName, itemPageId);
            mMoreSettingDatas.add(item);
        }

        // The adapter and click listener are attached only when the layout contains the list view;
        // otherwise the items are built but never shown.
        if (mListView != null) {
            mAdapter = new MoreSettingAdapter();
            mListView.setAdapter(mAdapter);
            mListView.setOnItemClickListener(this);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int posotion, long itemId) {
        if (mMoreSettingDatas == null) {
            return;
        }

        // The position maps straight to the list index because the adapter shows mMoreSettingDatas
        // in order.
        int itemPageid = mMoreSettingDatas.get(posotion).itemPageId;
        // Zero or negative ids mark entries with nothing to open; for example, an id of 0 returns
        // without any action.
        if (itemPageid <= 0) {
            return;
        }
        
        if (itemPageid == 2071) {
            //营业部地图页面，依赖百度地图库
            try {
                // Loading the class by name tests whether the map library is present; a missing
                // class throws ClassNotFoundException into the catch.
                Class.forName("com.baidu.mapapi.map.MapView");
            } catch (Exception e) {
                // Without the library the user sees a toast, the same page id is still dispatched
                // as an ordinary frame action, and the map activity is never started.
                Toast.makeText(getContext(), getContext().getString(R.string.text_toast_googlemap_unavilable), Toast.LENGTH_LONG).show();
                EQAction action = new EQGotoFrameAction(1, itemPageid);
                MiddlewareProxy.executorAction(action);
                return;
            }
            
            // The map activity is started from the UI manager's activity; when there is no UI
            // manager, the tap does nothing.
            AbstractUIManager uiManager = AppEntryHolder.getEQAppFrame().getUIManager();
            if (uiManager != null) {
                Activity activity = uiManager.getActivity();
                Intent intent = new Intent(activity, GuoJinMoreDepartmentBaiduMapActivity.class);
                activity.startActivity(intent);
            }
        } else {
            //其他
            EQAction action = new EQGotoFrameAction(1, itemPageid);
            MiddlewareProxy.executorAction(action);
        }
    }

    @Override
    public boolean onMenuItemSelected(MenuItem menuItem) {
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

    @Override
    public TitleBarStruct getTitleStruct() {
        return null;
    }

    @Override
    public boolean getBottomVisiable() {
        return true;
    }

    /**
     * Holds one entry's display name and target page id; the fields are set only in the
     * constructor and are read directly by the outer class and the adapter.
     */
    public class MoreSettingItemModel {
        private String itemName;
        private int itemPageId;

        public MoreSettingItemModel(String itemName, int itemPageId) {
            this.itemName = itemName;
            this.itemPageId = itemPageId;
        }

    }

    /**
     * Serves mMoreSettingDatas to the list; a null list counts as zero items, and item ids are
     * simply positions.
     */
    private class MoreSettingAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            if (mMoreSettingDatas != null) {
                return mMoreSettingDatas.size();
            }
            return 0;
        }

        @Override
        public Object getItem(int position) {
            if (mMoreSettingDatas != null) {
                return mMoreSettingDatas.get(position);
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            if (mMoreSettingDatas != null) {
                return position;
            }

            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            
            if (mMoreSettingDatas == null) {
                return null;
            }
            
            TextView itemNameTv = null;
            // A new row is inflated only when no recycled view is offered; its TextView is kept in
            // the tag, so reused rows skip findViewById.
            if (convertView == null) {
                convertView = (LinearLayout) LayoutInflater.from(getContext()).inflate(
                        R.layout.view_gj_more_list_item, null);
                itemNameTv = (TextView) convertView.findViewById(R.id.name);
                convertView.setTag(itemNameTv);
            } else {
                itemNameTv = (TextView) convertView.getTag();
            }
            
            itemNameTv.setText(mMoreSettingDatas.get(position).itemName);
            return convertView;
        }
    }
}
