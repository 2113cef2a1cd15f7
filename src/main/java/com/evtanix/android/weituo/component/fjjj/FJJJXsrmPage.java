/*
 * Lists five fixed titles, each paired by index with a local asset HTML URL. Tapping a row opens
 * frame 3804 with that URL as a value-type-35 param, which FJJJXsrmContentPage loads. init runs
 * from onPageFinishInflate and again on every onForeground, each time finding the list, setting
 * the click listener and installing a new adapter.
 */
package com.evtanix.android.weituo.component.fjjj;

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

import com.evtanix.android.ui.Component;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;

import java.util.ArrayList;

/**
 * 分级基金说明列表页
 */
public class FJJJXsrmPage extends LinearLayout
        implements
            AdapterView.OnItemClickListener,
            Component {

    /**
     * Paired by index with demoUrls; both must keep the same length and order, because init sizes
     * the loop by the title count.
     */
    private static final String[] demoTitles = {"分级基金介绍",
            "溢价套利介绍(手机端操作说明)", "溢价套利介绍(PC端操作说明)",
            "折价套利介绍(手机端操作说明)", "折价套利介绍(PC端操作说明)"};
    private static final String[] demoUrls = {"file:///android_asset/fjjj_xsrm/js.html", "file:///android_asset/fjjj_xsrm/yjtl.html",
            "file:///android_asset/fjjj_xsrm/yjtl_pc.html", "file:///android_asset/fjjj_xsrm/zjtl.html",
            "file:///android_asset/fjjj_xsrm/zjtl_pc.html"};

    
    /**
     * The content-page frame id, also handled by FJJJFirstPage's switch.
     */
    private static final int PAGE_ID_XSRM_CONTENT = 3804;
    private ListView lv;
    private MyAdapter adapter;
    private String[] pageTitle;
    private String[] pageUrl;
    
    public FJJJXsrmPage(Context context){
        super(context);
    }
    
    public FJJJXsrmPage(Context context, AttributeSet attrs){
        super(context, attrs);
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id){
        EQGotoFrameAction action = null;
        action = new EQGotoFrameAction(0,PAGE_ID_XSRM_CONTENT);
        // Reads the row from the adapter currently on the list, which init may have replaced since
        // the last tap.
        LocalPageModel model = (LocalPageModel) lv.getAdapter().getItem(position);
        String url = model.menuUrl;
        // Value type 35 matches the check in FJJJXsrmContentPage.parseRuntimeParam; other types
        // would load nothing there.
        action.setParam(new EQGotoParam(35,url));
        MiddlewareProxy.executorAction(action);
    }
    @Override
    public void onPageFinishInflate(){
        init();
    }
    @Override
    public int OnNotifyProcess(String notifyContent){
        return 0;
    }
    @Override
    public void onForeground(){
        // Rebuilds the list on each return to the foreground, not only after inflation.
        init();
    }
    @Override
    public void onBackground(){
        
    }
    @Override
    public void onRemove(){
        
    }
    @Override
    public void lock(){
        
    }
    @Override
    public void unlock(){
        
    }
    @Override
    public void onActivity(){
        
    }
    @Override
    public void parseRuntimeParam(EQParam param){
        
    }
    
    
    private void init(){
        lv = (ListView) findViewById(R.id.fjjj_jiaoyi_lv);
        lv.setOnItemClickListener(this);
        // Points at the static arrays themselves, so a write through pageTitle or pageUrl would
        // change them for every instance.
        pageTitle = demoTitles;
        pageUrl = demoUrls;
        final int secondPageNum = pageTitle.length;
        LocalPageModel[] models = new LocalPageModel[secondPageNum];
        for (int i = 0; i < secondPageNum; i++) {
            models[i] = new LocalPageModel(pageTitle[i],pageUrl[i]);
        }
        adapter = new MyAdapter();
        adapter.setItems(models);
        lv.setAdapter(adapter);
    }
    
    private class MyAdapter extends BaseAdapter{

        private ArrayList<LocalPageModel> mlist = new ArrayList<LocalPageModel>();
        
        /**
         * A null array keeps the previous list; an empty one clears it and notifies the ListView.
         */
        public void setItems(LocalPageModel[] menuNames){
            if(menuNames!=null){
                int length = menuNames.length;
                ArrayList<LocalPageModel> tmp = new ArrayList<LocalPageModel>();
                for (int i = 0; i < length; i++) {
                    LocalPageModel model = menuNames[i];
                    tmp.add(model);
                }
                mlist = tmp;
                notifyDataSetChanged();
            }
        }
        
        @Override
        public int getCount(){
            return mlist.size();
        }

        @Override
        public Object getItem(int position){
            return mlist.get(position);
        }

        @Override
        public long getItemId(int position){
            return position;
        }
        
        @Override
        public boolean isEnabled(int position){
            // Every row is clickable, unlike the first page, which disables its header rows.
            return true;
        }

        @Override
        public View getView(int pos,View convertView,ViewGroup parent){
            // convertView is ignored, so each row is a new inflation of item_listview_for_fjjj.
            LocalPageModel model = mlist.get(pos);
            LinearLayout layout = (LinearLayout)LayoutInflater.from(getContext()).inflate(
                        R.layout.item_listview_for_fjjj,null);
            TextView v = (TextView)layout.findViewById(R.id.kfsjj_menu_name);
            v.setText(model.menuText);
            v.setTextColor(-7434610);
            return layout;
        }
    }
    
    /**
     * onItemClick casts the adapter item to this type and reads menuUrl from it.
     */
    private class LocalPageModel{

        public String menuText;
        public String menuUrl;
        
        public LocalPageModel(String menuText, String menuUrl){
            this.menuText = menuText;
            this.menuUrl = menuUrl;
        }
        
    }
    
}
