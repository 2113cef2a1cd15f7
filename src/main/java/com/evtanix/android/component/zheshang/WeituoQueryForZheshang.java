/*
 * Shows a list of query pages built from two matching resource arrays, one of titles and one of
 * page ids, and jumps to a page when its row is tapped. Rows whose id is 0 are drawn as section
 * headers and cannot be clicked. All setup happens in onPageFinishInflate; the other lifecycle
 * methods do nothing.
 */
package com.evtanix.android.component.zheshang;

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
import com.evtanix.app.event.param.EQParam;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;

import java.util.ArrayList;

public class WeituoQueryForZheshang extends LinearLayout implements Component,AdapterView.OnItemClickListener{
	private ListView mListView;
	private int[]  queryPageIds;
	private String[] queryPages;
	private CustomAdapter mAdapter;
	public WeituoQueryForZheshang(Context context) {
		super(context);
	}
	
	public WeituoQueryForZheshang(Context context,AttributeSet attri) {
		super(context,attri);
	}
	@Override
	public void onPageFinishInflate() {
		 mListView= (ListView)findViewById(R.id.weituo_query_lv);
		 mListView.setOnItemClickListener(this);
		 mAdapter = new CustomAdapter();
		 queryPages = getContext().getResources().getStringArray(R.array.weituo_query_page);
		 queryPageIds = getContext().getResources().getIntArray(R.array.weituo_query_pageid);
		 // The loop runs over the titles array, so the ids array must have at least that many
		 // entries, or an out-of-bounds error is thrown.
		 int length = queryPages.length;
		 PageModel[] array = new PageModel[length];
		 for (int i = 0; i < array.length; i++) {
			 array[i] = new PageModel(queryPages[i],queryPageIds[i]);
		}
		 mAdapter.setItems(array);
		 mListView.setAdapter(mAdapter);
	}


	@Override
	public void onForeground() {
		 // noop
		
	}

	@Override
	public void onBackground() {
		// noop
		
	}

	@Override
	public void onRemove() {
		 // noop
		
	}

	@Override
	public int OnNotifyProcess(String message) {
		 // noop
		return 0;
	}

	@Override
	public void lock() {
		 // noop
		
	}

	@Override
	public void unlock() {
		// noop
		 
	}

	@Override
	public void onActivity() {
		// noop
		
	}

	@Override
	public void parseRuntimeParam(EQParam param) {
		// noop
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position indexes the adapter's list directly. Header rows are disabled, so only rows
		// with a non-zero id reach this point.
		PageModel model =(PageModel) mAdapter.getItem(position);
		int pageId = model.menuId;
		EQGotoFrameAction action = new EQGotoFrameAction(0,pageId);
		MiddlewareProxy.executorAction(action);
	}
	
	private class CustomAdapter extends BaseAdapter {
		private ArrayList<PageModel> mlist = new ArrayList<PageModel>();
		
		/**
		 * Replaces the list with a new copy and refreshes the view. Null keeps the current list.
		 */
		public void setItems(PageModel[] datas) {
			if (datas != null) {
				ArrayList<PageModel> list = new ArrayList<PageModel>();
				for (int i = 0; i < datas.length; i++) {
					list.add(datas[i]);
				}
				mlist =  list;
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
			final PageModel pageModel = mlist.get(position);
			// An id of 0 marks a header, so the row cannot be selected.
			return pageModel.menuId==0?false:true;
		}
		@Override
		public View getView(int position, View convertView,ViewGroup parent)
		{
			final PageModel pageModel = mlist.get(position);
			// Headers use the title-label layout; every other row uses the menu item layout.
			if (pageModel.menuId == 0) {
				LayoutInflater inflater = LayoutInflater.from(getContext());
				View view =  (LinearLayout) inflater.inflate(R.layout.view_teji_title_label, null);
				TextView title = (TextView) view.findViewById(R.id.teji_title_label);
				title.setText(pageModel.menuText);
				// The row position is stored as a string tag on the header view.
				view.setTag(""+position);
				return view;
			}
			LayoutInflater inflater = LayoutInflater.from(getContext());
			View view =  (LinearLayout) inflater.inflate(R.layout.view_kfsjj_firstpage_list_item, null);
			TextView title = (TextView) view.findViewById(R.id.kfsjj_menu_name);
			title.setText(pageModel.menuText);
			return view;
		}
	}
	
	/**
	 * Pairs a title with the page id used for navigation. An id of 0 makes the row a header.
	 */
	private class PageModel {
		public String menuText;
		public int menuId;
		public PageModel (String text,int pageId) {
			this.menuText = text;
			this.menuId = pageId;
		}
	}
}
