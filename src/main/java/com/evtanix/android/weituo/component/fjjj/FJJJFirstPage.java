/*
 * Builds a menu list from three parallel resource arrays (titles, ids and URLs) and turns a tap
 * into a frame-jump action run through MiddlewareProxy. Entries with menuId 0 are drawn as
 * disabled group headers, and entries with -1 are drawn grey and only show a "coming soon" toast.
 * onPageFinishInflate must run before any click, because init creates the models and the adapter
 * that onItemClick reads. While the page is in the foreground it is the title bar's back-on-top
 * listener, and it unregisters on container background or removal. onBackAction picks a target
 * frame and tab from the login state.
 */
package com.evtanix.android.weituo.component.fjjj;

import android.content.Context;
import android.content.res.Resources;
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

import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.android.ui.framework.TabUIManager;
import com.evtanix.android.view.HXToast;
import com.evtanix.android.view.TitleBar;
import com.evtanix.app.RuntimeDataManager;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;

import java.util.ArrayList;

/**
 * 分级基金首页菜单列表
 */
public class FJJJFirstPage extends LinearLayout
        implements
        ComponentContainer,
        Component,
        AdapterView.OnItemClickListener,
        TitleBar.OnBackActionOnTopListener{

    
    private String[] pageTitle;
    private int[] pageId;
    private String[] pageUrl;
    private ListView lv;

    /**
     * Indexed the same as the adapter positions, because setItems copies the array in order;
     * onItemClick relies on this to read a row's url by position.
     */
    private LocalPageModel[] models;
    private MyAdapter adapter;
    public class LocalPageModel{

        public int menuId;
        public String menuText;
        public String url;
        
        public LocalPageModel(String menuText,int menuId,String url){
            this.menuText = menuText;
            this.menuId = menuId;
            this.url = url;
        }
        
    }
    
    public FJJJFirstPage(Context context){
        super(context);
    }
    public FJJJFirstPage(Context context, AttributeSet attrs){
        super(context, attrs);
    }
    @Override
    public void onItemClick(AdapterView<?> parent,View view,int position,long id){
        // Header rows (menuId 0) are disabled by isEnabled, so taps normally reach here only for
        // menu entries.
        LocalPageModel model = (LocalPageModel) adapter.getItem(position);
        int menuId = model.menuId;
        if(menuId==-1){
            soonTip();
            return;
        }
        // Stays null for any id that the switch does not list.
        EQGotoFrameAction action = null;
        switch (menuId) {
            case 3802:
                action = new EQGotoFrameAction(0,menuId);
                break;
            case 3811:
                // The 3811 entry opens with first argument 1 and passes its URL as value type 19,
                // the type FJJJWebHangqing.parseRuntimeParam reads as its page URL.
                EQGotoFrameAction einAction = new EQGotoFrameAction(1,3811);
                einAction.setParam(new EQGotoParam(19, models[position].url));
                action = einAction;
                break;
            case 3803:
            case 3804:
                action = new EQGotoFrameAction(0,menuId);
                break;
            default:
                break;
        }
        // Id -1 has already returned above, so this guard only filters out header rows with id 0.
        if(!(menuId==0)){
            MiddlewareProxy.executorAction(action);    
        }
        
    }
    
    @Override
    public void onPageFinishInflate(){
        init();
    }
    @Override
    public void onForeground(){
        // Registers this page so that a back press on the title bar reaches onBackAction; the null
        // checks cover a UI manager or title bar that does not exist yet.
        if (MiddlewareProxy.getUiManager() != null && MiddlewareProxy.getUiManager().getTitleBar() != null) {
            MiddlewareProxy.getUiManager().getTitleBar().setOnBackActionOnTopListener(this);
        }
    }
    
    private void soonTip(){
        HXToast.makeText(
                this.getContext(),
                "即将上线，敬请期待！",
                2000,1).show();
    }
    /**
     * Must run after inflation, because findViewById needs the inflated fjjj_firstpage_lv.
     */
    private void init(){
        lv = (ListView)findViewById(R.id.fjjj_firstpage_lv);
        lv.setOnItemClickListener(this);
        Resources res = getContext().getResources();
        pageTitle = res.getStringArray(R.array.fjjj_fp_title);
        pageId = res.getIntArray(R.array.fjjj_fp_id);
        pageUrl = res.getStringArray(R.array.fjjj_fp_url);
        // The title count sets the size, so the id and URL arrays must be at least as long; with 5
        // titles and 4 ids the loop throws ArrayIndexOutOfBoundsException at i = 4.
        final int secondPageNum = pageTitle.length;
        models = new LocalPageModel[secondPageNum];
        for (int i = 0; i < secondPageNum; i++) {
            models[i] = new LocalPageModel(pageTitle[i],pageId[i],pageUrl[i]);
        }
        adapter = new MyAdapter();
        adapter.setItems(models);
        lv.setAdapter(adapter);
    }


    @Override
    public void onComponentContainerBackground() {
        // Drops the listener so a back press is not routed here while another page is in front.
        if (MiddlewareProxy.getUiManager() != null && MiddlewareProxy.getUiManager().getTitleBar() != null) {
            MiddlewareProxy.getUiManager().getTitleBar().removeOnBackActionOnTopListener();
        }
    }
    @Override
    public void onComponentContainerRemove() {
        if (MiddlewareProxy.getUiManager() != null && MiddlewareProxy.getUiManager().getTitleBar() != null) {
            MiddlewareProxy.getUiManager().getTitleBar().removeOnBackActionOnTopListener();
        }
    }
    @Override
    public int OnNotifyProcess(String notifyContent) {
        return 0;
    }
    @Override
    public boolean getBottomVisiable() {
        return true;
    }
    @Override
    public TitleBarStruct getTitleStruct() {
        return null;
    }
    
    @Override
    public void lock() {
        
    }
    @Override
    public void onActivity() {
        
    }
    @Override
    public void onBackground() {
        
    }
    @Override
    public void onComponentContainerForeground() {
        
    }
    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        return false;
    }
    @Override
    public void onRemove() {
        
    }
    @Override
    public void parseRuntimeParam(EQParam param) {
        
    }
    @Override
    public void unlock() {
        
    }
    @Override
    public boolean onBackAction() {
        // Three cases: logged in with the XY login goes to 2647 with an EQParam of "xyyyb"; logged
        // in without it goes to 2607 with goto param (34, 4) and resets tab 3 to 2605; not logged
        // in goes to 2602. Returning true consumes the back press.
        RuntimeDataManager manager =  MiddlewareProxy.getmRuntimeDataManager();
        EQGotoFrameAction action = new EQGotoFrameAction(0,0);
        // The cast requires the UI manager to be a TabUIManager, or it throws ClassCastException.
        TabUIManager tabUIManager = (TabUIManager)MiddlewareProxy.getUiManager();
        if(manager.isLoginState()){
            if(manager.isRzrqXYLoginState()){
                action.setGotoFrameId(2647);
                tabUIManager.doResetTab(3,2647);
                action.setParam(new EQParam(0, "xyyyb"));
            }else{
                // Cleared only on the logged-in, non-XY path before jumping to 2607.
                manager.setGotoWeituoHostNoNeedLoginXY(false);
                action.setGotoFrameId(2607);
                action.setParam(new EQGotoParam(34, 4));
                tabUIManager.doResetTab(3,2605);
            }
        }else{
            action.setGotoFrameId(2602);
            tabUIManager.doResetTab(3,2602);
        }
        MiddlewareProxy.executorAction(action);
        return true;
    }
    
    private class MyAdapter extends BaseAdapter{

        /**
         * setItems replaces this list instead of changing it in place.
         */
        private ArrayList<LocalPageModel> mlist = new ArrayList<FJJJFirstPage.LocalPageModel>();
        
        /**
         * A null array leaves the previous list in place. An empty array gives an empty list and
         * still notifies the ListView.
         */
        public void setItems(LocalPageModel[] menuNames){
            if(menuNames!=null){
                int length = menuNames.length;
                ArrayList<LocalPageModel> tmp = new ArrayList<FJJJFirstPage.LocalPageModel>();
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
            // Makes header rows unclickable, so onItemClick never sees menuId 0 from a normal tap.
            return mlist.get(position).menuId != 0;
        }

        @Override
        public View getView(int pos,View convertView,ViewGroup parent){
            LocalPageModel model = mlist.get(pos);
            // menuId 为 0 的项是分组标题
            if (model.menuId == 0) {
                LinearLayout lay = (LinearLayout)LayoutInflater.from(getContext()).inflate(
                    R.layout.view_teji_title_label,null);
                TextView tv = (TextView)lay.findViewById(R.id.teji_title_label);
                tv.setText(model.menuText);
                tv.setTextColor(-7434610);
                lay.setPadding(0, 10, 0, 10);
                // Tags the header with its position as a string, for example "3" for row 3.
                lay.setTag("" + pos);
                lay.setBackgroundColor(0xFFF0F0F0);
                return lay;
            }else{
                LinearLayout layout = (LinearLayout)LayoutInflater.from(getContext()).inflate(
                        R.layout.view_kfsjj_firstpage_list_item,null);
                TextView v = (TextView)layout.findViewById(R.id.kfsjj_menu_name);
                v.setPadding(40, 0, 0, 0);
                v.setText(model.menuText);
                // Greys out the -1 "coming soon" entries; they stay enabled, so a tap still
                // reaches soonTip.
                if (model.menuId == -1) {
                    v.setTextColor(0xFFC0C0C0);
                }else{
                    v.setTextColor(-7434610);
                }
                return layout;
            }
        }
    }
}
