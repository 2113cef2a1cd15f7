/*
 * Microloan query menu. initPageComponent builds one item per entry of two parallel resource
 * arrays: a label and an int type. Type 0 marks a section header, drawn with a title layout and
 * disabled. Any other type is a frame id that onItemClick jumps to, passing the same number as a
 * type-5 parameter. initPageComponent runs from onPageFinishInflate, so the list is empty until
 * that callback. The title bar follows the same function switch as the more page.
 */
package com.evtanix.android.weituo.microloan;

import com.evtanix.plat.android.R;
import android.content.Context;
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

import com.evtanix.middleware.MiddlewareProxy;

import java.util.ArrayList;

import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.app.event.param.EQParam;
import unnamed.TitleBarViewFactory;

/**
 * 微贷查询
 *
 */
public class WeituoMicroloanQuery extends LinearLayout implements AdapterView.OnItemClickListener,  Component, ComponentContainer{

	private ListView listView;
	/**
	 * Parallel to itemTypes; itemTypes needs at least as many entries, or building the items
	 * throws ArrayIndexOutOfBoundsException.
	 */
	private String[] titles;
	private int[] itemTypes;
	private ItemAdapter adapter;
	
    /**
     * type 0 means a section header; any other value is used as a frame id.
     */
    class MicroloanItem{
    	public String label;
    	public int type;
    	
    	public MicroloanItem(String label, int type){
    		this.label = label;
    		this.type = type;
    	}
    }
    
    class ItemAdapter extends BaseAdapter{

    	/**
    	 * Replaced wholesale by setItems; starts empty, so getCount is 0 until then.
    	 */
    	private ArrayList<MicroloanItem> items = new ArrayList<MicroloanItem>();
    	
    	private ItemAdapter() {
    	}
    	
    	/**
    	 * A null array is ignored and the old list kept; otherwise the items are copied into a new
    	 * list and the list view is notified.
    	 */
    	public void setItems(MicroloanItem[] array) {
    		if (array != null) {
    			ArrayList<MicroloanItem> list = new ArrayList<MicroloanItem>();
    			for (int i = 0; i < array.length; i++) {
    				list.add(array[i]);
    			}
    			this.items = list;
    			notifyDataSetChanged();
    		}
    	}
    	
    	public int getCount() {
    		return items.size();
    	}
    	
    	public Object getItem(int position) {
    		return items.get(position);
    	}
    	
    	public long getItemId(int position) {
    		return position;
    	}
    	
    	/**
    	 * Header rows (type 0) are disabled, so ListView does not deliver clicks for them to
    	 * onItemClick.
    	 */
    	public boolean isEnabled(int position) {
    		MicroloanItem m = items.get(position);
    		return m.type != 0;
    	}
    	
    	/**
    	 * Each call inflates a fresh layout, a title layout for type 0 and an item layout
    	 * otherwise, without reusing convertView.
    	 */
    	public View getView(int position, View convertView, ViewGroup parent) {
    		LinearLayout layout;
    		MicroloanItem m = items.get(position);
    		if(m.type == 0){
    			layout = (LinearLayout) LayoutInflater.from(
        				getContext()).inflate(R.layout.weituo_microloan_title_item,
        				null);
    			TextView text = (TextView) layout.findViewById(R.id.header_title);
    			text.setText(m.label);
    			// Header rows are tagged with their position as a string.
    			layout.setTag(""+position);
    		}else{
    			layout = (LinearLayout) LayoutInflater.from(
    					getContext()).inflate(R.layout.weituo_microloan_query_item,
    	    				null);
        		TextView text = (TextView) layout.findViewById(R.id.microloan_item_label);
    			text.setText(m.label);
    		}
    		return layout;
    	}
    }

	public WeituoMicroloanQuery(Context context) {
		super(context);
	}

	public WeituoMicroloanQuery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void onPageFinishInflate() {
		initPageComponent();
	}

	public int OnNotifyProcess(String param) {
		return 0;
	}

	public void onBackground() {
	}

	public void onForeground() {
	}

	public void onRemove() {
	}

	public void onActivity() {
	}

	public void lock() {
	}

	public void unlock() {
	}

	public void parseRuntimeParam(EQParam param) {
	}
	
	/**
	 * 初始化界面控件
	 */
	public void initPageComponent(){
		listView = (ListView) findViewById(R.id.microloan_query_listview);
		listView.setOnItemClickListener(this);
		titles = getContext().getResources().getStringArray(R.array.array_microloan_query);
		itemTypes = getContext().getResources().getIntArray(R.array.array_microloan_query_type);
		// Sized by titles, so itemTypes is read only up to titles.length.
		MicroloanItem[] microLoanItems = new MicroloanItem[titles.length];
		for(int i=0; i<microLoanItems.length; i++){
			MicroloanItem microloanItem = new MicroloanItem(titles[i], itemTypes[i]);
			microLoanItems[i] = microloanItem;
		}
		adapter = new ItemAdapter();
		adapter.setItems(microLoanItems);
		listView.setAdapter(adapter);
	}
	
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Only enabled rows reach here, so type is a frame id. For example, a type of 3450 jumps
		// to frame 3450 with parameter 3450.
		MicroloanItem item = (MicroloanItem) parent.getItemAtPosition(position);
		int request = item.type;
		EQGotoFrameAction ar = new EQGotoFrameAction(0, request);
		EQGotoParam ap = new EQGotoParam(5, request);
		
		// Repeats the frame id already given to the constructor.
		ar.setGotoFrameId(request);
		ar.setParam(ap);
		MiddlewareProxy.executorAction(ar);
	}

	@Override
	public TitleBarStruct getTitleStruct() {
		// A non-zero value for this function key means no title struct is supplied, as on the more
		// page.
		if(MiddlewareProxy.getFunctionManager().getFunctionValue("microloan_title_transform_by_pagenavi", 0) != 0){
			return null;
		}
		TitleBarStruct titleView = new TitleBarStruct();
		
		String title = getContext().getResources().getString(R.string.weituo_microloan_title);
		titleView.setMiddleView(TitleBarViewFactory.createTextView(getContext(), title));
		
		return titleView;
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
	public boolean getBottomVisiable() {
		// The bottom area is hidden for this container.
		return false;
	}
	@Override
	public boolean onMenuItemSelected(MenuItem item) {
		return false;
	}
}
