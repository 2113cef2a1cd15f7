/*
 * Shows a column of name/value rows taken from a control reply and, on the apply page, three
 * amount-entry rows below them. handleCtrlDataReply collects up to six ids into a new infos map
 * and posts a message, and the handler then runs ShowAllInfos. That method clears every child view
 * and rebuilds the column from infos. On the apply page the entry fields are kept in views by row
 * index, and a watcher copies the first field's text into the second.
 */
package com.evtanix.android.weituo.component.rzrq;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.view.base.MLinearLayout;
import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import com.evtanix.plat.android.R;

public class ComponentEdtzInfo extends MLinearLayout{
	/**
	 * Ids read from each reply, in the order their rows are laid out.
	 */
	private int[] basicInfoIds ={3000,3001,3002,3003 ,3004,3005};
	
	/**
	 * Each value is a reply string split on newlines. The field is volatile so that the map stored
	 * in handleCtrlDataReply is seen when the handler reads it.
	 */
	public volatile SparseArray<String[]> infos ;
	
	/**
	 * Value fields of the apply rows, keyed 0 to 2 by heads index. The map is filled only on the
	 * apply page and its entries are overwritten on each rebuild.
	 */
	public SparseArray<View> views;
	
	private String[] heads ={"申请总额度","融资申请额度","融券申请额度"};
	
	
	private static final int HANDLER_SHOW_INFOS = 1;
	
	public boolean isApplyPage = false;
	
	/**
	 * The Handler is created along with the view, so ShowAllInfos runs on the thread that created
	 * this view.
	 */
	private Handler tHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			int what = msg.what;
			switch(what){
			case HANDLER_SHOW_INFOS:
				ShowAllInfos();
				break;
			}
		}
		
	};
	
	
	private TextWatcher tw = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			// Mirrors the field at index 0 into the disabled field at index 1. Index 1 carries no
			// watcher, so the copy does not loop back.
			if(views != null){
				if(views.get(1) != null){
					((EditText)views.get(1)).setText(s.toString());
				}
			}
			
		}
	};
	
	
	public ComponentEdtzInfo(Context context, AttributeSet attrs) {
		super(context, attrs);
	}


	@Override
	public void initRequest() {
	}

	@Override
	public void handleCtrlDataReply(StuffCtrlStruct ctrlStruct) {
	    // Replaced rather than merged, so an id missing from this reply drops its old value.
	    SparseArray<String[]> newInfos = new SparseArray<String[]>(basicInfoIds.length);
		String tempStr = null;
		for(int id : basicInfoIds){
		    tempStr = ctrlStruct.getCtrlContent(id);
		    if (tempStr != null) {
				newInfos.append(id, tempStr.split("\n"));
			} 
		}
		infos = newInfos;
		Message msg = Message.obtain();
		msg.what=HANDLER_SHOW_INFOS;
		tHandler.sendMessage(msg);
        
		
	}

	@Override
	public void onForeground() {
		// Off the apply page, the rows are rebuilt only when a reply arrives.
		if(isApplyPage){
			tHandler.sendEmptyMessage(HANDLER_SHOW_INFOS);
		}
			
		
		
	}

	public void ShowAllInfos() {
		// Clearing first makes a rebuild replace the old rows rather than append to them; with no
		// infos the view stays empty.
		this.removeAllViews();
		if(infos == null || infos.size()==0){
			return;
		}
		String[] tmpinfos = null;
		int i = 0;
		for(int id: basicInfoIds){
			// The apply page leaves out the row for id 3001.
			if(isApplyPage && id == 3001){
				continue;
			}
			
			tmpinfos = infos.get(id);
			
			// Only values that split into exactly two parts are shown, as name then value. For
			// example, "A\nB" gives name A and value B, while a one-part or three-part value skips
			// the row.
			if(tmpinfos==null||tmpinfos.length!=2){
				continue;
			}
			
			// i counts the rows actually added, so the top divider appears once, above the first
			// shown row, even when earlier ids were skipped.
			if(i==0){
				View segView = new View(getContext());
				segView.setBackgroundColor(getResources().getColor(R.color.list_divide_color));
				this.addView(segView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));	
			}
			
			View view = LayoutInflater.from(getContext()).inflate(R.layout.item_component_edtz_info, null);
			((TextView)view.findViewById(R.id.item_name)).setText(tmpinfos[0]);
			ThemeManager.setTextColor((TextView)view.findViewById(R.id.item_name), R.color.company_notice_content_title_color);
			((TextView)view.findViewById(R.id.item_value)).setText(tmpinfos[1]);
			ThemeManager.setTextDarkColorIn((TextView)view.findViewById(R.id.item_value));
			// A height of 0 with weight 1 makes every row share the layout's height equally.
			this.addView(view ,new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
			
			View segView = new View(getContext());
			segView.setBackgroundColor(getResources().getColor(R.color.list_divide_color));
			this.addView(segView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
			
			i++;
		}
		
		if(isApplyPage){
			ViewGroup.MarginLayoutParams lp =new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
			lp.topMargin = 10;
			View segView = new View(getContext());
			segView.setBackgroundColor(getResources().getColor(R.color.list_divide_color));
			this.addView(segView, lp);
			
			//添加change  view
			i=0;
			for(String head : this.heads ){
				View rView = LayoutInflater.from(getContext()).inflate(R.layout.item_componet_edtz_change, null);
				((TextView)rView.findViewById(R.id.item_name)).setText(head);
				ThemeManager.setTextDarkColorIn((TextView)rView.findViewById(R.id.item_name));
				ThemeManager.setTextDarkColorIn((TextView)rView.findViewById(R.id.edtz_unit));
				// Row 1 is disabled and gets no hint; it only shows what the watcher copies into
				// it.
				if(i==1){
					//融资申请额度不可编辑
					ThemeManager.setTextDarkColorIn((TextView)rView.findViewById(R.id.item_value));
					rView.findViewById(R.id.item_value).setEnabled(false);
				}else{
					//显示hint
					((EditText)rView.findViewById(R.id.item_value)).setHint("请输入您要申请的额度");
				}
				
				if(views == null){
					views = new SparseArray<View>(heads.length);
				}
				views.put(i, rView.findViewById(R.id.item_value));
				
				
				this.addView(rView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
				
				segView = new View(getContext());
				segView.setBackgroundColor(getResources().getColor(R.color.list_divide_color));
				this.addView(segView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
				
				i++;
			}
			
			// The watcher is removed before it is added, so the field never carries it twice.
			if(views != null){
				if(views.get(0) != null){
					((EditText)views.get(0)).removeTextChangedListener(tw);
					((EditText)views.get(0)).addTextChangedListener(tw);
				}
				
			}
			
			
			
		}
		
		
		
	}

	public SparseArray<String[]> getInfos() {
		return infos;
	}


}
