/*
 * Shows a menu list built from two parallel resource arrays, one of names and one of function ids,
 * and turns a tap into a frame jump. Entries with function id 0 are group headers: they get a
 * title-bar layout and are disabled. onItemClick logs a statistics event for some ids and routes
 * frames 3006, 3008 and 3074 through frame 3005, with the id as a parameter. request sends one
 * extra request, and only when a function flag equals 10000.
 */
package com.evtanix.android.weituo.component;

import com.evtanix.plat.android.R;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;

import java.util.ArrayList;

import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.android.ui.Component;
import com.evtanix.middleware.data.StuffBaseStruct;
import unnamed.InstanceIdManager;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.app.event.param.EQParam;
import unnamed.UmsStatistics;

/**
 * @ClassName WeituoQueryForSpecial
 * @Description 根据每个券商的特点将操作分类
 */
public class WeituoQueryForSpecial extends LinearLayout implements AdapterView.OnItemClickListener,Component,
NetWorkClinet{
    /**
     * item列表
     */
    private ListView listView;
    /**
     * item数据为两个数组，一个是<b>itemNames</b>是item的名字，<b>itemIds</b>是对应与item功能号
     * 缺点 ：itemNames<b>itemIds顺序不能乱
     */
    private String[] itemNames;

    /**
     * Function ids paired with itemNames by index, where 0 marks a group header.
     */
    private int[] itemIds;

    private ItemAdapter adapter;


    public WeituoQueryForSpecial(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WeituoQueryForSpecial(Context context) {
        super(context);
    }

    @Override
    public void onPageFinishInflate() {
        // Items are loaded at inflation. itemIds needs at least as many entries as itemNames, and
        // any extra ids are ignored.
        listView = (ListView) findViewById(R.id.weituo_special_list);
        listView.setOnItemClickListener(this);
        adapter = new ItemAdapter();
        itemNames = getContext().getResources().getStringArray(R.array.weituo_query_menu_items);
        itemIds = getContext().getResources().getIntArray(R.array.weituo_query_menu_itemids);
        int len = itemNames.length;
        
        ItemEntry[] menuAry = new ItemEntry[len];
        for(int i=0;i<len;i++){
            menuAry[i]=new ItemEntry(itemNames[i], itemIds[i]);
        }
        adapter.setItems(menuAry);
        listView.setAdapter(adapter);
    }

    /**
     * This and the lifecycle callbacks below do nothing; the screen reacts only to item clicks and
     * request.
     */
    public int OnNotifyProcess(String addParams) {
        return 0;
    }

    @Override
    public void onBackground() {
        
    }

    @Override
    public void onForeground() {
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
        
    }

    @Override
    public void receive(StuffBaseStruct message) {
        
    }

    @Override
    public void request() {
        requestXytDzht();
    }
    
    private void requestXytDzht(){
        // Sends frame 3473, page 20478 with empty text, and only when is_request_xyt_dzht equals
        // 10000.
        if(MiddlewareProxy.getFunctionManager().getIntValue("is_request_xyt_dzht",0)==10000){
            MiddlewareProxy.request(3473, 20478, getInstanceid(), "");
        }
    }
    
    /**
     * Allocates a new id on each call. If the queue is full it prints the trace and returns -1,
     * which requestXytDzht still sends.
     */
    public int getInstanceid() {
        int instanceid = -1;
        try {
            instanceid = InstanceIdManager.allocateInstanceId(this);
        } catch (QueueFullException e) {
            e.printStackTrace();
        }
        return instanceid;
    }
    
    

    @Override
    public void onItemClick(AdapterView<?> adapter, View view, int position, long arg3) {
        // Reads from the adapter field, not from the AdapterView parameter of the same name.
        // isEnabled keeps header rows with id 0 out of this path.
        ItemEntry itemEntry = (ItemEntry)(this.adapter.getItem(position));
        int functionId = itemEntry.functionId;
        // By default the action jumps straight to functionId.
        EQGotoFrameAction action =new EQGotoFrameAction(0, functionId);

        // Four ids each log a fixed statistics event before the jump; all other ids log nothing.
        switch (functionId) {
        case 2610:
            UmsStatistics.onEvent(getContext(), "004014");
            break;
        case 2609:
            UmsStatistics.onEvent(getContext(), "004015");   
            break;
        case 2603:
            UmsStatistics.onEvent(getContext(), "004016");
            break; 
        case 2613:
            UmsStatistics.onEvent(getContext(), "004019");
            break;
        default:
            break;
        }
        
        // These ids are opened through frame 3005, with the id wrapped in an EQGotoParam of type
        // 5.
        if(functionId ==3006|| functionId ==3008
                ||functionId == 3074){
            action.setParam(new EQGotoParam(5, functionId));
            action.setGotoFrameId(3005);
        }
        MiddlewareProxy.executorAction(action);
    }
    
    
    
    /**
     * 菜单项入口
     *
     */
    class ItemEntry {
        public ItemEntry(String t, int id) {
            title = t;
            functionId = id;
        }

        /**
         * 名称
         */
        public String title;

        /**
         * 功能号
         */
        public int functionId;
    }
    
    /**
     * 菜单选择列表
     *
     */
    class ItemAdapter extends BaseAdapter {

        /**
         * 菜单
         */
        private ArrayList<ItemEntry> items;

        private ItemAdapter() {
            super();
            items = new ArrayList<ItemEntry>();
        }

        /**
         * set items
         * 
         * @param menuItems menuItems
         */
        public void setItems(ItemEntry[] menuItems) {
            // A null array is ignored and the old list is kept. Otherwise the entries are copied
            // into a new list before the list view is notified.
            if (menuItems != null) {
                ArrayList<ItemEntry> temp = new ArrayList<ItemEntry>();
                for (int i = 0; i < menuItems.length; i++) {
                    temp.add(menuItems[i]);
                }

                items = temp;
                notifyDataSetChanged();
            }
        }

        /*
         * (non-Javadoc)
         * 
         * @see android.widget.Adapter#getCount()
         */
        @Override
        public int getCount() {
            return items.size();
        }

        /*
         * (non-Javadoc)
         * 
         * @see android.widget.Adapter#getItem(int)
         */
        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        /*
         * (non-Javadoc)
         * 
         * @see android.widget.Adapter#getItemId(int)
         */
        @Override
        public long getItemId(int position) {
            // Each row's position doubles as its id.
            return position;
        }

        /*
         * (non-Javadoc)
         * 
         * @see android.widget.BaseAdapter#isEnabled(int)
         */
        @Override
        public boolean isEnabled(int position) {
            ItemEntry item = items.get(position);
            boolean result = true;
            // Header rows, which have functionId 0, are reported as disabled so the list does not
            // treat them as clickable.
            if (item.functionId == 0) {
                result = false;
            }

            return result;
        }

        /*
         * (non-Javadoc)
         * 
         * @see android.widget.Adapter#getView(int, android.view.View,
         * android.view.ViewGroup)
         */
        @Override
        public View getView(final int position, View convertView,
                ViewGroup parent) {
            ItemEntry entry = items.get(position);
            LinearLayout layout;

            // Headers inflate weituo_menu_titlebar and are tagged with their position as a string;
            // all other rows inflate stockm_menu_itemlayout.
            if (entry.functionId == 0) {
                layout = (LinearLayout) LayoutInflater.from(getContext())
                        .inflate(R.layout.weituo_menu_titlebar, null);
                TextView title = (TextView) layout
                        .findViewById(R.id.menu_group_title);

                title.setText(entry.title);
                layout.setTag(position + "");
            } else {
                layout = (LinearLayout) LayoutInflater.from(getContext())
                        .inflate(R.layout.stockm_menu_itemlayout, null);
                TextView item = (TextView) layout
                        .findViewById(R.id.menu_item_title);

                item.setText(entry.title);

            }

            return layout;
        }
    }
}
