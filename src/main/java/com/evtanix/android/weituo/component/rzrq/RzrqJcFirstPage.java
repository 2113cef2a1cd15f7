/*
 * Builds the lending menu from two parallel resource arrays of titles and menu ids and opens the
 * screen chosen by a tapped entry. Entries whose id is 0 are drawn as section labels and are
 * disabled, while the others become menu rows. A tap maps the menu id to a target frame and passes
 * the id as a type 5 parameter, the form RzrqJcCd.parseRuntimeParam reads. request checks login
 * and then buffers a fixed page request; receive ignores every reply.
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
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.app.AppEntryHolder;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.plat.android.R;

import java.util.ArrayList;

/**
 * 融资融券出借首页
 */
public class RzrqJcFirstPage extends LinearLayout implements AdapterView.OnItemClickListener, View.OnClickListener, Component, NetWorkClinet {

    private ListView lv;
    private MyAdapter adapter;
    private int [] zrtJcPageId;
    private String [] zrtJcPageTitle ;
    
    public RzrqJcFirstPage(Context context) {
        super(context);
    }

    public RzrqJcFirstPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void parseRuntimeParam(EQParam param) {

    }

    @Override
    public int OnNotifyProcess(String arg0) {
        return 0;
    }

    @Override
    public void lock() {

    }

    @Override
    public void unlock() {

    }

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

    @Override
    public void onClick(View v) {
    	
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The action starts out aimed at the menu id itself; ids without a case below keep that
        // target and carry no parameter.
        int menuId = ((ZRTJCFirstPageModel)adapter.getItem(position)).menuId;
        EQGotoFrameAction action = new EQGotoFrameAction(0,menuId);
        // Label rows have id 0; isEnabled already blocks them, and this return is a second guard.
        if (menuId == 0) {
            return;
        }
        switch (menuId) {
        case 3151:
        	action.setParam(new EQGotoParam(5, menuId));
            action.setGotoFrameId(3150);
            break;
        // These three ids are the ones RzrqJcCd.parseRuntimeParam maps to its query pages, so they
        // share frame 3154.
        case 3156:
        case 3158:
        case 3159:
        	//融资融券标准化详情(撤单)
        	action.setParam(new EQGotoParam(5, menuId));
            action.setGotoFrameId(3154);
            break;
        case 3160:
        case 3161:
        	action.setParam(new EQGotoParam(5, menuId));
            action.setGotoFrameId(3157);
            break;
        case 3162:
        	action.setParam(new EQGotoParam(5, menuId));
            action.setGotoFrameId(3155);
            break;
        default:
        	break;
        }
        MiddlewareProxy.executorAction(action);
    }

    @Override
    public void onPageFinishInflate() {
        init();
    }

    @Override
    public void receive(StuffBaseStruct stuffbasestruct) {
    }

    @Override
    public void request() {
        /**
         * 判断是否登录了
         * 未登录则跳转到登录界面
         */
        if (!AppEntryHolder.getEQAppFrame().getRuntimeDataManager().isLoginState()) {
            // Logged-out users are sent to the login frame instead of making the request.
            gotoWeituoLoginFirst();
        }
        else {
        	MiddlewareProxy.addRequestToBuffer(3060,
        			3020,
                    getInstanceId(), "");
        }
    }

    /**
     * 跳转到登录页面
     */
    private void gotoWeituoLoginFirst() {
        EQGotoFrameAction gotoWeituoLoginFirst = new EQGotoFrameAction(0, 2602);
        gotoWeituoLoginFirst.setRuningInUIThread(false);
        MiddlewareProxy.executorAction(gotoWeituoLoginFirst);
    }

    private int getInstanceId() {
		int ret = -1;
		try {
			ret = QueueManagement.getId(this);
		} catch (QueueFullException e) {
			e.printStackTrace();
		}
		// Returns -1 when the queue is full, and the request is still sent with that id.
		return ret;
	}
   
	private void init(){
		lv=(ListView) findViewById(R.id.rzrq_cj_firstpage_lv);
		lv.setOnItemClickListener(this);
		Resources resources=getContext().getResources();
		zrtJcPageTitle=resources.getStringArray(R.array.rzrq_jc_firstpage_title);
		zrtJcPageId=resources.getIntArray(R.array.rzrq_jc_firstpage_id);
		ZRTJCFirstPageModel[] models=null;
		if(zrtJcPageTitle!=null && zrtJcPageId!=null){
			// Sized by the title array, so the id array must be at least as long; if either array
			// is null, models stays null and the list stays empty.
			int len=zrtJcPageTitle.length;
			models=new ZRTJCFirstPageModel[len];
			for(int i=0;i<len;i++){
				models[i]=new ZRTJCFirstPageModel(zrtJcPageTitle[i],zrtJcPageId[i]);
			}
		}
		adapter=new MyAdapter();
		adapter.setItems(models);
		lv.setAdapter(adapter);
	}
	
	private class MyAdapter extends BaseAdapter{
		private ArrayList<ZRTJCFirstPageModel> mlist;
        public MyAdapter() {
        	mlist=new ArrayList<RzrqJcFirstPage.ZRTJCFirstPageModel>();
        }
        
        public void setItems(ZRTJCFirstPageModel[] items){
        	// A null array keeps the current list; otherwise a fresh copy replaces it and the view
        	// refreshes.
        	if(items!=null){
        		ArrayList<ZRTJCFirstPageModel> tmpList
        		= new ArrayList<RzrqJcFirstPage.ZRTJCFirstPageModel>();
        		int len=items.length;
        		for(int i=0;i<len;i++){
        			tmpList.add(items[i]);
        		}
        		this.mlist=tmpList;
        		notifyDataSetChanged();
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
			 return position;
		}
		
		@Override
		public boolean isEnabled(int position) {
			// Label rows with menu id 0 can't be clicked.
			return mlist.get(position).menuId != 0;
		}

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
        	// A new view is inflated on every call and convertView is never reused; label rows and
        	// menu rows use different layouts.
        	ZRTJCFirstPageModel model=mlist.get(position);
        	LayoutInflater inflater=LayoutInflater.from(getContext());
        	if(model.menuId==0){
        		LinearLayout rowLayout=(LinearLayout)inflater.inflate(R.layout.view_teji_title_label, null);
    			TextView row=(TextView)rowLayout.findViewById(R.id.teji_title_label);
    			row.setText(model.menuText);
    			// Label rows carry their position as a string tag.
    			rowLayout.setTag(position+"");
    			return rowLayout;
        	}
        	LinearLayout itemView= (LinearLayout)inflater.inflate(R.layout.view_kfsjj_firstpage_list_item, null);
        	TextView menuText= (TextView)itemView.findViewById(R.id.kfsjj_menu_name);
        	menuText.setText(model.menuText);
            return itemView;
        }
	}
	
	/**
	 * One menu entry: its shown text and the menu id that onItemClick turns into a frame jump.
	 */
	private class ZRTJCFirstPageModel{
		public ZRTJCFirstPageModel(String text,int id){
			this.menuText=text;
			this.menuId=id;
		}
		public String menuText;
		public int menuId;
	}
	
}
