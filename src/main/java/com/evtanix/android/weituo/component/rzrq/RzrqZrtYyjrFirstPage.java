/*
 * Shows a menu list built from parallel title and id resource arrays and turns a tap into a frame
 * jump through MiddlewareProxy. onPageFinishInflate calls init, which pairs title i with id i,
 * wraps each pair in a model and installs the inner adapter on the ListView; taps need this to
 * have run first. The adapter shows id 0 as a header and any other id as a row. onItemClick sends
 * an EQGotoFrameAction for the tapped id, but for ten listed ids it retargets the action to frame
 * 3124 and carries the tapped id in an EQGotoParam.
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

import com.evtanix.android.ui.Component;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;

import java.util.ArrayList;

public class RzrqZrtYyjrFirstPage extends LinearLayout implements AdapterView.OnItemClickListener, View.OnClickListener,Component{
    
    private ListView lv;
    
    /**
     * Filled in init, where index i of the titles pairs with index i of the ids.
     */
    private String[] zrtYyjrPageTitle;
    private int[] zrtYyjrPageId;
    
    /**
     * Created in init and read on every tap, so onPageFinishInflate must run before any tap.
     */
    private MyAdapter adapter;
    
    public RzrqZrtYyjrFirstPage(Context context,AttributeSet set){
        super(context,set);
    }
    public RzrqZrtYyjrFirstPage(Context context){
        super(context);
    }
 
    @Override
    public void onClick(View v) {
        v.getId();

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,int position,long id) {
        
        // The position maps straight to a model because the adapter keeps the resource-array
        // order.
        ZRTYYJRFirstPageModel firstPageModel=(ZRTYYJRFirstPageModel) adapter.getItem(position);
        
        int frameId=firstPageModel.menuId;
        // The action starts out aimed at frameId, and the switch below may change its target while
        // keeping the id in the parameter.
        EQGotoFrameAction out=new EQGotoFrameAction(0,frameId);
        // menuId 0 marks a section header, which is not navigable
        if(frameId!=0){
            
            switch (frameId) {
                // these pages all open in frame 3124, with the chosen page passed as parameter
                case 3122:case 3124:case 3125:case 3126:case 3127:case 3128:case 3129:case 3130:case 3132:case 3133:
                    // For example, a tap on id 3127 sends an action for frame 3124 with
                    // EQGotoParam(5, 3127), and a tap on 3124 sends one for frame 3124 with
                    // EQGotoParam(5, 3124).
                    EQGotoParam requestParam=new EQGotoParam(5,frameId);
                    out.setGotoFrameId(3124);
                    out.setParam(requestParam);
                    
                break;

                // Any other non-zero id goes to its own frame with no parameter.
                default:
                    break;
            }

            MiddlewareProxy.executorAction(out);
        }
    }
    
    
    @Override
    public void onPageFinishInflate(){
        // No theme background is applied here; init alone builds the list.
        init();
    }
    
    
    private void init(){
        lv=(ListView) findViewById(R.id.zrt_yyjr_firstpage_lv);
        lv.setOnItemClickListener(RzrqZrtYyjrFirstPage.this);
        
        Context ctx=getContext();
        Resources res=ctx.getResources();
        
        zrtYyjrPageTitle=res.getStringArray(R.array.zrt_yyjr_firstpage_title);
        zrtYyjrPageId=res.getIntArray(R.array.zrt_yyjr_firstpage_id);
        
        // The array is sized by the title array, so the id array needs at least as many entries or
        // the loop throws, and extra ids are ignored. For titles {A, B} and ids {0, 3127}, A
        // becomes a header and B becomes a row that opens frame 3124.
        ZRTYYJRFirstPageModel[] models=new ZRTYYJRFirstPageModel[zrtYyjrPageTitle.length];
        
        for(int i=0;i<models.length;i++){
            models[i]=new ZRTYYJRFirstPageModel(zrtYyjrPageTitle[i],zrtYyjrPageId[i]);
        }
        
        adapter=new MyAdapter();
        adapter.setItems(models);
        
        lv.setAdapter(adapter);
    }
    
    private class ZRTYYJRFirstPageModel{
        public String menuText;
        public int menuId;
        public ZRTYYJRFirstPageModel(String text,int id){
            this.menuText=text;
            this.menuId=id;
        }
    }
    
    private class MyAdapter extends BaseAdapter{
        private ArrayList<ZRTYYJRFirstPageModel> mlist=new ArrayList<ZRTYYJRFirstPageModel>();
        
        /**
         * A null array keeps the current list; otherwise the models are copied into a new list
         * that replaces mlist, and notifyDataSetChanged makes the ListView redraw.
         */
        public void setItems(ZRTYYJRFirstPageModel[] models){
            if(models!=null){
                ArrayList<ZRTYYJRFirstPageModel> list=new ArrayList<ZRTYYJRFirstPageModel>();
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
            // The id is only the position; the click handler reads menuId from the model instead.
            return position;
        }
        
        @Override
        public boolean isEnabled(int position) {
            return mlist.get(position).menuId!=0;   //这个方法当返回true时，则这个adapter里的item可以被点击，否则不可以
        }
        
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            
            
            
            // A fresh row is inflated on every call and convertView is not reused; id 0 selects
            // the header layout and any other id selects the menu-item layout.
            View v=null;
            ZRTYYJRFirstPageModel model=mlist.get(position);
            // The header gets its text and a position tag, but no colors are set here, so it keeps
            // what the layout gives it.
            if(model.menuId==0){
                LinearLayout ll=(LinearLayout)LayoutInflater.from(RzrqZrtYyjrFirstPage.this.getContext()).inflate(R.layout.view_teji_title_label, null);
                
                TextView tagTitle=(TextView)ll.findViewById(R.id.teji_title_label);
                tagTitle.setText(model.menuText);
                ll.setTag(""+position);

                v=ll;
            }else{            
                LinearLayout ll=(LinearLayout)LayoutInflater.from(RzrqZrtYyjrFirstPage.this.getContext()).inflate(R.layout.view_kfsjj_firstpage_list_item, null);
                TextView tv=(TextView) ll.findViewById(R.id.kfsjj_menu_name);
                tv.setText(model.menuText);

             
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
