/*
 * Supplies ListView rows that show a name and an optional hint from TwoLineItemStruct objects.
 * setItems swaps in a new backing list and notifies the view, and getView fills either a recycled
 * row or a newly inflated one.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.plat.android.R;

import java.util.ArrayList;

/**
 * 两行文字ListAdapter
 * 
 */
public class TwoLineListItemAdapter extends BaseAdapter{
	
	private Context context;  
	private ArrayList<TwoLineItemStruct> mData = new ArrayList<TwoLineItemStruct>();
	
	public TwoLineListItemAdapter(Context context) {
		this.context = context;
	}
	
	/**
	 * A null array is ignored and the current rows stay. Otherwise the elements are copied into a
	 * fresh list, so later changes to the array do not reach the adapter.
	 */
	public void setItems(TwoLineItemStruct[] itemStruct){
		if(itemStruct != null){
			ArrayList<TwoLineItemStruct> list = new ArrayList<TwoLineItemStruct>();
			for(int i = 0; i < itemStruct.length; i++){
				list.add(itemStruct[i]);
			}
			mData = list;
			this.notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		LayoutInflater flater = LayoutInflater.from(context);
		LinearLayout layout;
		if(convertView == null){
			layout = (LinearLayout)flater.inflate(R.layout.view_list_item_twoline, null);
			view = layout;
		}else{
			view = convertView;
			layout = (LinearLayout)convertView;
		}
		
		TwoLineItemStruct struct = (TwoLineItemStruct) this.getItem(position);
		TextView nameTv = (TextView) layout.findViewById(R.id.system_config_name);
		TextView hintTv = (TextView) layout.findViewById(R.id.system_config_hint);
		if(nameTv != null){
			nameTv.setText(struct.getName());
		}
		
		if(hintTv != null){
			String hint = struct.getHint();
			// Visibility is set in both branches because a recycled row may still carry the state
			// of a previous item.
			if(hint != null && hint.length() > 0){
				hintTv.setVisibility(View.VISIBLE);
				hintTv.setText(hint);
			}else{
				hintTv.setVisibility(View.GONE);
			}
		}
		return view;
	}

}
