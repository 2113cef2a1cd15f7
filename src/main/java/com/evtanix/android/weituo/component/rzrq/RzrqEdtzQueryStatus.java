/*
 * Shows a query reply as a vertical list of name and value rows. initRequest sends one request
 * with REQ_ID. handleTableDataReply hands the table to MyTableAdapter, and when the adapter
 * accepts it, tHandler calls notifyDataSetChanged on the thread that built the view. Each line
 * shows one column from the table's first data row, so the list has as many lines as the table has
 * ids.
 */
package com.evtanix.android.weituo.component.rzrq;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.view.base.MLinearLayout;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.plat.android.R;

public class RzrqEdtzQueryStatus extends MLinearLayout {

	private static final int HANDLER_SHOW_DATAS = 1;
	private static final int REQ_ID = 20036;
	private TableView tableView;
	private MyTableAdapter adapter;
	/**
	 * The handler binds to the looper of the thread constructing this view, so the adapter refresh
	 * runs on that thread.
	 */
	private Handler tHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == HANDLER_SHOW_DATAS) {
				adapter.notifyDataSetChanged();
			}
		}
	};

	public RzrqEdtzQueryStatus(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void initRequest() {
		// The request is sent with an empty parameter string.
		request0(REQ_ID, "");
	}

	@Override
	protected void onFinishInflate() {
		tableView = (TableView) findViewById(R.id.table_view);
		// The adapter is created and attached once the layout's children exist, before any reply
		// can reach handleTableDataReply.
		adapter = new MyTableAdapter(getContext());
		tableView.setAdapter(adapter);
		super.onFinishInflate();
	}

	@Override
	public void handleTableDataReply(StuffTableStruct caption) {
		// A refresh is queued only when the adapter reports that it took the data.
		if (adapter.handleTableDataReply(caption)) {
			tHandler.sendEmptyMessage(HANDLER_SHOW_DATAS);
		}
	}

	class MyTableAdapter extends TableView.ABTableAdapter {
		public MyTableAdapter(Context context) {
			super(context);
		}

		@Override
		public int getCellCount(int line) {
			return 0;
		}

		@Override
		public int getCount() {
			// Gives one line per table id. table is the adapter's field filled by
			// handleTableDataReply.
			return table.getTableIds().length;
		}

		@Override
		public View getCellView(int line, int colum, ViewGroup parent) {
			return null;
		}
		@Override
		public ViewGroup.LayoutParams getLineLayoutParam(int line) {
			// Height 0 with weight 1 makes every line share the parent's height equally.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0f);
			return params;
		}

		@Override
		public ViewGroup.LayoutParams getCellLayouParam(int line, int colum) {
			return null;
		}

		@Override
		public View getLineView(int line, ViewGroup parent) {
			// Each line pairs a header name with the row-0 value of column tableIds[line]. For
			// example, a table with three ids gives three lines, each showing one field of the
			// first row.
			View view = LayoutInflater.from(getContext()).inflate(
					R.layout.item_component_edtz_info, parent, false);
			((TextView) view.findViewById(R.id.item_name)).setText(table.mHead
					.getTableHead(line));
			ThemeManager.setTextColor(((TextView) view.findViewById(R.id.item_name)), R.color.company_notice_content_title_color);

			((TextView) view.findViewById(R.id.item_value))
					.setText(table
							.getData(0, table.mHead.tableIds[line]));
			ThemeManager.setTextDarkColorIn(((TextView) view.findViewById(R.id.item_value)));
			return view;
		}
	}
}
