/*
 * A four-column list of agreement records, with a tips view shown in place of the list when there
 * is no data. init() labels the headers from the title array and applies theme colours, and
 * initMTableAdapter supplies the cell adapter. request() forwards to request0 with an empty extra
 * string. When rows arrive, setTableData passes them on to the single registered XyTableListener,
 * and row taps report two cell values of the chosen row to that same listener.
 */
package com.evtanix.android.weituo.otc;

import com.evtanix.android.view.adapter.MTableAdapter;
import com.evtanix.plat.android.R;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.view.base.MTabRelativeLayoutC;

import unnamed.OtcYqsxyCellAdapter;

public class OTCYqsxyTable extends MTabRelativeLayoutC {
	private TextView tipsView; // 无数据时的提示框
	private OTCYqsxyTable.XyTableListener xyTableListener;
	/**
	 * title and columnIds are parallel arrays; title[i] is written into the header view
	 * stock_list_header_title + i, and columnIds[0] and columnIds[1] are the ids onItemClick
	 * reads.
	 */
	public static final String title[] = { "品种代码", "协议金额", "协议结束日期", "协议签署日期" };
	public static final int columnIds[] = { 2606, 2624, 2196, 2195 };

	public OTCYqsxyTable(Context context, AttributeSet attributeset) {
		super(context, attributeset);
	}
	
	@Override
	public void onPageFinishInflate() {
		super.onPageFinishInflate();
	}

	@Override
	protected MTableAdapter initMTableAdapter(Context context) {
		return new OtcYqsxyCellAdapter(this, getContext(), R.layout.stock_list_cell);
	}
	
	public void request(int requestId, int instance) {
		request0(requestId, instance, "");
	}

	public void init() {
		int textColor = ThemeManager.getColor(getContext(),
				R.color.mycount_table_title);
		for (int i = 0; i < title.length; i++) {
			// Each header view is found by a name built from the index, e.g. i = 2 gives
			// "stock_list_header_title2", so the layout must define one such view for every entry
			// in title.
			TextView textView = (TextView) findViewById(getContext()
					.getResources().getIdentifier(
							"stock_list_header_title" + i, "id",
							getContext().getPackageName()));
			textView.setText(title[i]);
			textView.setTextColor(textColor);
		}
		tipsView = (TextView) findViewById(R.id.tips);
		tipsView.setTextColor(ThemeManager.getColor(getContext(),
				R.color.mycount_table_title));

		int headerResid = ThemeManager.getDrawableRes(getContext(),
				R.drawable.stock_list_item_bg);
		findViewById(R.id.stock_list_header_wrap).setBackgroundResource(
				headerResid);
	}

	@Override
	public void initRequest() {
	}

	@Override
	protected void doNoTableData() {
		// Empty case: the list is hidden and the tips view shown; initArrayData reverses this once
		// a page has rows.
		listView.setVisibility(View.GONE);
		tipsView.setVisibility(View.VISIBLE);
	}

	@Override
	protected void initArrayData(MTableAdapter.TableStruct rowSet, int countPerPage) {
		// With countPerPage of 0 the visibility is left as it is, so doNoTableData's state stays
		// in place.
		if (countPerPage > 0) {
			listView.setVisibility(View.VISIBLE);
			tipsView.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void setTableData(MTableAdapter.TableStruct rowset) {
		super.setTableData(rowset);
		// The base class stores the rows first, then the listener gets the same rowset; a listener
		// must be registered through addXyTableListner before any data arrives, because it is
		// called without a null check.
		xyTableListener.notifyReceiveDataXy(rowset);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		MTableAdapter mAdapter = (MTableAdapter) parent.getAdapter();
		// Values are read by list position from the adapter's table, using the same ids as
		// columnIds[0] and columnIds[1].
		String protocolName = mAdapter.mTable.getData(position, 2606);
		String protocolNo = mAdapter.mTable.getData(position, 2624);
		xyTableListener.notifyItemSelectXy(protocolName, protocolNo);
	}
	
	public void addXyTableListner(OTCYqsxyTable.XyTableListener listener) {
		// Only one listener is held, so a second call replaces the first one.
		this.xyTableListener = listener;
	}
	
	public void removeXyTableListner() {
		this.xyTableListener = null;
	}
	
	public static interface XyTableListener {
		void notifyItemSelectXy(String name, String protocolNo);
		public void notifyReceiveDataXy(MTableAdapter.TableStruct rowset);
	}
}
