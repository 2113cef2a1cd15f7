/*
 * Shows a secondary menu as a list of labels read from a string-array resource; tapping a label
 * dispatches a goto-frame action whose parameter carries that label. onPageFinishInflate() has to
 * run first, since it finds the ListView, makes this view its click listener and installs the
 * adapter; the other Component callbacks do nothing.
 */
package com.evtanix.android.component;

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

public class PageQsSecondaryMenu extends LinearLayout implements Component,
		AdapterView.OnItemClickListener {
	private ListView mListView;
	private String[] menuArrays;

	public PageQsSecondaryMenu(Context context) {
		super(context);
	}

	public PageQsSecondaryMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onPageFinishInflate() {
		mListView = (ListView) findViewById(R.id.firstpage_menu_lv);
		mListView.setOnItemClickListener(this);
		menuArrays = getContext().getResources().getStringArray(
				R.array.firstpage_zyzq_secondary_name);
		// The adapter keeps the same array that onItemClick indexes, so positions map directly to
		// labels.
		CustomerAdapter adapter = new CustomerAdapter(menuArrays);
		mListView.setAdapter(adapter);

	}

	@Override
	public void parseRuntimeParam(EQParam param) {

	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {
		EQGotoFrameAction gotoAction = new EQGotoFrameAction(0, 2732);
		EQGotoParam param = new EQGotoParam(5,
				menuArrays[position]);
		gotoAction.setParam(param);
		MiddlewareProxy.executorAction(gotoAction);
	}

	class CustomerAdapter extends BaseAdapter {
		private String[] values;
		/**
		 * Holder of the most recently bound row; it is reassigned on every getView call.
		 */
		private ViewHold vh;

		public CustomerAdapter(String[] values) {
			this.values = values;
		}

		@Override
		public int getCount() {
			return values == null ? 0 : values.length;
		}

		@Override
		public Object getItem(int position) {
			return values == null ? null : values[position];
		}

		@Override
		public long getItemId(int position) {
			return values == null ? 0 : position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row gets a holder stored as its tag, so a recycled row skips findViewById and
			// reads the cached TextView.
			if (convertView == null) {
				convertView = LayoutInflater.from(getContext()).inflate(
						R.layout.view_kfsjj_firstpage_list_item, null);
				vh = new ViewHold();
				vh.menuName = (TextView) convertView
						.findViewById(R.id.kfsjj_menu_name);
				convertView.setTag(vh);
			} else {
				vh = (ViewHold) convertView.getTag();
			}
			vh.menuName.setText(values[position]);
			return convertView;
		}
	}

	class ViewHold {
		TextView menuName;
	};

	@Override
	public int OnNotifyProcess(String content) {
		return 0;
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
	public void onForeground() {

	}

	@Override
	public void onRemove() {

	}

	@Override
	public void unlock() {

	}
}
