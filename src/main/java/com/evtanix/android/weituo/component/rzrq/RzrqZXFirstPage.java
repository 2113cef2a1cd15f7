/*
 * Builds a tappable menu from two parallel resource arrays, one of titles and one of integer ids,
 * and turns a tap into a frame jump. onPageFinishInflate calls init, which finds the ListView,
 * pairs title i with id i into a model and hands the models to the inner adapter. init has to run
 * before any tap, because onItemClick reads the adapter that init creates. The adapter draws id 0
 * as a section header and any other id as a menu row. A tap on a row builds an EQGotoFrameAction
 * for that id and passes it to MiddlewareProxy.executorAction.
 */
package com.evtanix.android.weituo.component.rzrq;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Component;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;

import java.util.ArrayList;

public class RzrqZXFirstPage extends LinearLayout implements AdapterView.OnItemClickListener, View.OnClickListener,Component{
    
    private ListView lv;
    

    /**
     * Filled in init from resources, where index i of the titles pairs with index i of the ids.
     */
    private String[] rzrqZxPageTitle;
    private int[] rzrqZxPageId;

    /**
     * Created in init and read by onItemClick, so taps rely on onPageFinishInflate having run.
     */
    private MyAdapter adapter;
    
    public RzrqZXFirstPage(Context context,AttributeSet set){
        super(context,set);
    }
    public RzrqZXFirstPage(Context context){
        super(context);
    }    
    
    @Override
    public void onClick(View v) {
        v.getId();        
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,int position,long id) {
        
        // The position maps straight to a model because the adapter keeps the models in
        // resource-array order.
        RZRQZXFirstPageModel firstPageModel=(RZRQZXFirstPageModel) adapter.getItem(position);
        
        int frameId=firstPageModel.menuId;
        EQGotoFrameAction out=new EQGotoFrameAction(0,frameId);
        // menuId 0 marks a section header, which is not navigable
        if(frameId!=0){
            // Only id 3143 gets an EQGotoParam built from 5 and the id; every other id is sent
            // without a parameter.
            if(frameId==3143){
                out.setParam(new EQGotoParam(5,frameId));
            }
            MiddlewareProxy.executorAction(out);
        }
    }
    
    
    @Override
    public void onPageFinishInflate(){
        // init comes first because it creates the adapter that taps use; initTheme then sets the
        // page background.
        init();
        initTheme();

    }
    
    private void initTheme() {
    	ThemeManager.setGlobalBackground(this);
	}
    
    private void init(){
        lv=(ListView) findViewById(R.id.rzrq_zx_firstpage_lv);
        lv.setOnItemClickListener(RzrqZXFirstPage.this);
        
        Context ctx=getContext();
        Resources res=ctx.getResources();
        
        rzrqZxPageTitle=res.getStringArray(R.array.rzrq_zx_firstpage_title);
        rzrqZxPageId=res.getIntArray(R.array.rzrq_zx_firstpage_id);
        
        // The array is sized by the title array, so the id array needs at least as many entries or
        // the loop throws, and extra ids are ignored. For titles {A, B} and ids {0, 101}, A
        // becomes a header and B becomes a row whose tap sends an action for frame 101.
        RZRQZXFirstPageModel[] models=new RZRQZXFirstPageModel[rzrqZxPageTitle.length];
        
        for(int i=0;i<models.length;i++){
            models[i]=new RZRQZXFirstPageModel(rzrqZxPageTitle[i],rzrqZxPageId[i]);
        }
        
        adapter=new MyAdapter();
        adapter.setItems(models);
        
        lv.setAdapter(adapter);
    }
    
    private class RZRQZXFirstPageModel{
        public String menuText;
        public int menuId;
        public RZRQZXFirstPageModel(String text,int id){
            this.menuText=text;
            this.menuId=id;
        }
    }
    
  
    
    private class MyAdapter extends BaseAdapter{
        private ArrayList<RZRQZXFirstPageModel> mlist=new ArrayList<RZRQZXFirstPageModel>();
        
        /**
         * A null array leaves the current list as it is; otherwise the models are copied into a
         * new list that replaces mlist, and notifyDataSetChanged makes the ListView redraw.
         */
        public void setItems(RZRQZXFirstPageModel[] models){
            if(models!=null){
                ArrayList<RZRQZXFirstPageModel> list=new ArrayList<RZRQZXFirstPageModel>();
                for(int i=0;i<models.length;i++){
                    list.add(models[i]);
                }
                mlist=list;
                this.notifyDataSetChanged();
            }
        }
        
        @Override
        public int getCount() {
            return mlist.size();
        }

        @Override
        public Object getItem(int position) {
            return mlist.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is only the position; onItemClick ignores it and reads menuId from the model
            // instead.
            return position;
        }
        
        @Override
        public boolean isEnabled(int position) {
            return mlist.get(position).menuId!=0;   //这个方法当返回true时，则这个adapter里的item可以被点击，否则不可以
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            
            
            
            // A new row is inflated on every call and convertView is not reused; id 0 picks the
            // header layout and any other id picks the menu-item layout.
            View v=null;
            RZRQZXFirstPageModel model=mlist.get(position);
            if(model.menuId==0){
                LinearLayout ll=(LinearLayout)LayoutInflater.from(RzrqZXFirstPage.this.getContext()).inflate(R.layout.view_teji_title_label, null);
                
                TextView tagTitle=(TextView) ll.findViewById(R.id.teji_title_label); 
                tagTitle.setText(model.menuText);
                // The header row is tagged with its position as a string.
                ll.setTag(""+position);
                // The header's background and text colors are read through ThemeManager rather
                // than fixed here.
                tagTitle.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.wd_divider));
                tagTitle.setTextColor(ThemeManager.getColor(getContext(), R.color.new_black));

                v=ll;
            }else{            
                LinearLayout ll=(LinearLayout)LayoutInflater.from(RzrqZXFirstPage.this.getContext()).inflate(R.layout.view_kfsjj_firstpage_list_item, null);
                TextView tv=(TextView) ll.findViewById(R.id.kfsjj_menu_name);
                tv.setText(model.menuText);
                
                tv.setTextColor(ThemeManager.getColor(getContext(), R.color.textblack));
               

             
                v=ll;
            }
            
            
            return v;
        }
        
        
    }
    
    
    
    
    /**
     * None of the Component lifecycle callbacks below do any work.
     */
    @Override
    public void onActivity() {
        
    }
    
    @Override
    public void onForeground() {
        
    }
    
    @Override
    public void onBackground() {
        
    }
    
    @Override
    public void onRemove() {
        
    }
    
    /**
     * Returns 0 for any page name.
     */
    @Override
    public int OnNotifyProcess(String pageName) {
        return 0;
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
    
}
