/*
 * Shows a scrolling quote table: each row has a name, a coloured price and a change cell, with a
 * header row fixed at list position 1 whose label switches between two change modes. Data arrives
 * through receive, which copies it into an immutable StockIndexFuturesTableModel and posts it to
 * the adapter on the handler's thread. Requests go out through request and refreshTableItems, both
 * sizing a row window around the visible positions in getRequestText. A SpeedTester created in
 * onForeground records request, receive and draw times and is handed off after the first valid
 * draw.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.view.SimpleTable;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.common.net.SpeedTester;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;

public class StockIndexFuturesTable extends SimpleTable implements Component,
		NetWorkClinet, AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener, View.OnClickListener {
	/**
	 * Column ids looked up in the model's ids array; the get*LineDef methods pick which id each
	 * cell of a row shows.
	 */
	public static final int STOCKNAME = 55;
	public static final int ZHUXINJIA = 10;
	public static final int ZHENGFU = 34822;
	public static final int ZHANGDIE = 34823;
	private static final String ZHANGFUSTRING = "涨幅";
	private static final String ZHANGDIESTRING = "涨跌";
	private StockIndexFuturesTableAdapter adapter;
	private SpeedTester speedTester;
	private Handler handler = new Handler();
	private static final int OFFSET = 10;
	private int mFirstVisibleItem;

	public StockIndexFuturesTable(Context context) {
		super(context);
	}

	public StockIndexFuturesTable(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public StockIndexFuturesTable(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	protected int getFirstLineDef() {
		return STOCKNAME;
	}

	protected int getFrameId() {
		return 2273;
	}

	protected int getPageId() {
		return 1301;
	}

	protected int getSecondLineDef() {
		return ZHUXINJIA;
	}

	protected int getThirdLineDef() {
		return ZHENGFU;
	}

	protected int getOtherLineDef() {
		return ZHANGDIE;
	}

	/**
	 * The third argument is a row count, not an end row: getRequestText passes max(end - start +
	 * 1, 20), so start 20, count 31 writes "rowcount=31" then "startrow=20".
	 */
	protected void appendRequestContent(StringBuilder sb, int start, int end) {
		sb.append("rowcount=").append(end).append("\n");
		sb.append("startrow=").append(start).append("\n");
	}

	/**
	 * Installs the adapter and listeners before the superclass finishes its own inflate step.
	 */
	@Override
	public void onFinishInflate() {
		init();
		super.onFinishInflate();
	}

	@Override
	public void parseRuntimeParam(EQParam param) {

	}

	public void lock() {

	}

	public void unlock() {

	}

	public void onPageFinishInflate() {

	}

	public void onActivity() {

	}

	private void init() {
		adapter = new StockIndexFuturesTableAdapter();
		setAdapter(adapter);
		setOnItemClickListener(this);
		setOnItemLongClickListener(this);
	}

	@Override
	public int OnNotifyProcess(String nextFrameId) {
		return 0;
	}

	@Override
	public void onForeground() {
		speedTester = new SpeedTester();
	}

	@Override
	public void onBackground() {

	}

	/**
	 * Releases this component's queue registration and drops the adapter, so any model update
	 * still posted to the handler is discarded.
	 */
	public void onRemove() {
		QueueManagement.remove(this);
		if (adapter != null)
			adapter = null;
	}

	/**
	 * Identity here; subclasses can override it to reformat a cell value for a given column id.
	 */
	protected String standardData(String data, int lineId) {
		return data;
	}

	/**
	 * Maps list positions onto model rows, reserving position 1 for a header view; isZhangDieZhi
	 * selects which change column is shown and is flipped by onClick.
	 */
	class StockIndexFuturesTableAdapter extends BaseAdapter {
		int defaultColor = 0xFFFFFFFF;
		String defaultOther = "--";
		int layout_res_id = R.layout.view_simple_table_item;
		String defaultCodeName = getResources().getString(
				R.string.list_loading);
		private StockIndexFuturesTableModel model;
		boolean isZhangDieZhi;

		public void setData(StockIndexFuturesTableModel model) {
			this.model = model;
		}

		public StockIndexFuturesTableModel getModel() {
			return model;
		}

		/**
		 * Prefers totalSize, which already counts the header slot, so the list can be longer than
		 * the rows held and the rest show placeholders.
		 */
		public int getCount() {
			int size = 0;
			if (model != null) {
				size = model.totalSize > 0 ? model.totalSize : model.rows;
			}
			return size;
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public boolean isEnabled(int position) {
			// Position 1 is the header and cannot be selected.
			if (position == 1) {
				return false;
			}
			return true;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			if (position == 1) {
				View head = View.inflate(getContext(),
						R.layout.stock_index_futures_table_head, null);
				TextView textView = (TextView) head
						.findViewById(R.id.order_name);
				if (!isZhangDieZhi) {
					textView.setText(ZHANGFUSTRING);
				} else {
					textView.setText(ZHANGDIESTRING);
				}
				return head;
			}
			// Index is relative to the loaded page: with scrollPos 20, position 25 gives 25 - 20 =
			// 5, then 4 after the header shift below.
			int index = 0;
			if (model != null) {
				index = model.scrollPos > 0 ? position - model.scrollPos
						: position;
			}
			// Positions past the header slot shift down by one so that data rows skip the header.
			if (position > 1) {
				index -= 1;
			}
			View tmpView = convertView;
			if (tmpView == null) {
				tmpView = View.inflate(getContext(), layout_res_id, null);
			}
			// A recycled TableHeader is not reused for a data row; a fresh row layout is inflated
			// instead.
			if (tmpView instanceof TableHeader) {
				tmpView = View.inflate(getContext(), layout_res_id, null);
			}
			TextView otv = (TextView) tmpView
					.findViewById(R.id.view_simple_table_item_name);
			String name = defaultCodeName;
			// Out-of-range indexes keep the loading text; in range a column never filled can still
			// yield null, which the next check passes through.
			if (model != null && index >= 0 && index < model.rows) {
				name = model.getValueById(index, getFirstLineDef());
			}
			if (name != null) {
				name = name.replaceAll(" ", "");
			}
			otv.setText(name);

			TextView tv = (TextView) tmpView
					.findViewById(R.id.view_simple_table_item_price);
			// Stays opaque white unless the row is in range.
			int color = defaultColor;
			if (model != null && index >= 0 && index < model.rows) {
				color = model.getColorById(index, getSecondLineDef());
			}
			tv.setTextColor(color);
			String data = defaultOther;
			if (model != null && index >= 0 && index < model.rows) {
				data = model.getValueById(index, getSecondLineDef());
				data = standardData(data, getSecondLineDef());
			}
			tv.setText(data);

			// HexinUtils.sign returns the text for the sign view and appends to sb the text for
			// the switch view; out of range the sign view is blank and the switch view shows "--".
			StringBuffer sb = new StringBuffer();
			String orderDatas = null;
			String orderDatas1 = null;
			String orderDatas2 = null;
			if (model != null && index >= 0 && index < model.rows) {
				if (!isZhangDieZhi) {
					orderDatas = model.getValueById(index, getThirdLineDef());
					orderDatas = standardData(orderDatas, getThirdLineDef());
					orderDatas1 = HexinUtils.sign(orderDatas, sb);
					orderDatas2 = sb.toString();
				} else {
					orderDatas = model.getValueById(index, getOtherLineDef());
					orderDatas = standardData(orderDatas, getOtherLineDef());
					orderDatas1 = HexinUtils.sign(orderDatas, sb);
					orderDatas2 = sb.toString();
				}
			} else {
				orderDatas1 = "";
			}
			TextView tv1 = (TextView) tmpView
					.findViewById(R.id.view_simple_table_item_switch0);
			tv1.setText(orderDatas2 == null ? defaultOther : orderDatas2);

			TextView tv2 = (TextView) tmpView
					.findViewById(R.id.view_simple_table_item_sign0);
			tv2.setText(orderDatas1 == null ? "" : orderDatas1);

			View view = tmpView
					.findViewById(R.id.view_simple_table_item_background);
			// The background is chosen from the raw change value and each background forwards taps
			// to onClick to toggle the change column.
			view.setBackgroundDrawable(getContext().getResources().getDrawable(
					bgDrawable(orderDatas)));
			view.setOnClickListener(StockIndexFuturesTable.this);
			return tmpView;
		}

		/**
		 * Strips a trailing "%" and parses the number: "1.25%" gives 1.25, above 1E-7, so the
		 * rising background; below -1E-7 gives the falling one; near zero, null or unparsable text
		 * keeps the normal one.
		 */
		private int bgDrawable(String content) {
			int ret = R.drawable.data_normal_bac;
			if (content == null) {
				return R.drawable.data_normal_bac;
			}
			try {
				float base = 0.0f;
				String temp = null;
				if (content != null && content.endsWith("%")) {
					temp = content.split("%")[0];
					base = Float.parseFloat(temp);
				} else {
					base = Float.parseFloat(content);
				}
				if (base > 1E-7f) {
					ret = R.drawable.data_raise_unsign_bac;
				} else if (base < -1E-7f) {
					ret = R.drawable.data_fall_unsign_bac;
				}
			} catch (Throwable e) {

			}
			return ret;
		}
	}

	/**
	 * Rows hold values and colors indexed [row][column position], where ids maps a column position
	 * to its column id; scrollPos is the first list position this page covers.
	 */
	protected class StockIndexFuturesTableModel {

		String[] tableHeads;
		int rows;// 显示的数据行数
		int cols;// 显示的数据列数
		int[] ids;
		String[][] values;
		int[][] colors;
		int totalSize;
		int scrollPos;

		/**
		 * Returns "--" when the row is outside both rows and the stored arrays or the id is
		 * absent; the first matching id wins.
		 */
		public String getValueById(int row, int id) {
			String ret = "--";
			if (rows <= 0 || cols <= 0 || row < 0 || row >= rows || row >= values.length) {
				return ret;
			}
			int index = -1;
			for (int i = 0; i < ids.length; ++i) {
				if (ids[i] == id) {
					index = i;
					break;
				}
			}
			if (index != -1) {
				ret = values[row][index];
			}
			return ret;
		}

		/**
		 * Forces full alpha onto the stored colour, so 0x00FF0000 becomes 0xFFFF0000; returns 0,
		 * fully transparent, when the row or id cannot be found.
		 */
		public int getColorById(int row, int id) {
			int color = 0;
			if (rows <= 0 || cols <= 0 || row < 0 || row >= rows || row >= values.length) {
				return color;
			}
			int index = -1;
			for (int i = 0; i < ids.length; ++i) {
				if (ids[i] == id) {
					index = i;
					break;
				}
			}
			if (index != -1) {
				color = 0xFF000000 | colors[row][index];
			}
			return color;
		}
	}

	/**
	 * Only table structs update the model; anything else is timed and then ignored.
	 */
	@Override
	public void receive(StuffBaseStruct stuff) {
		if (speedTester != null) {
			speedTester.recordReceive();
		}
		if (stuff != null && stuff instanceof StuffTableStruct) {
			updateModelAndNotifyAdapter((StuffTableStruct) stuff);
		}
	}

	/**
	 * If the queue is full the id stays -1 and the request is still buffered with it.
	 */
	@Override
	public void request() {
		if (speedTester != null) {
			speedTester.recordRequest();
		}

		int id = -1;
		try {
			id = QueueManagement.getId(this);
		} catch (QueueFullException e) {
			e.printStackTrace();
		}
		MiddlewareProxy.addRequestToBuffer(getFrameId(), getPageId(), id,
				getRequestText());

	}

	/**
	 * Builds a new model rather than mutating the adapter's, so the UI thread only ever sees a
	 * complete one.
	 */
	private void updateModelAndNotifyAdapter(final StuffTableStruct stuff) {
		int rows = stuff.getRow();
		int cols = stuff.getCol();
		int[] ids = stuff.getTableDataIds();
		if (ids == null) {
			return;
		}

		int size = ids.length;
		int[][] colors = new int[rows][size];
		String[][] data = new String[rows][size];
		String[] heads = stuff.getTableHead();
		// A column with no values or no colours is skipped and its cells stay null and 0.
		for (int col = 0; col < size && col < ids.length; ++col) {
			int id = ids[col];
			String[] value = stuff.getData(id);
			int[] color = stuff.getDataColor(id);
			if (value == null || color == null) {
				continue;
			}
			for (int row = 0; row < rows; row++) {
				data[row][col] = value[row];
				colors[row][col] = color[row];
			}
		}
		final StockIndexFuturesTableModel model = new StockIndexFuturesTableModel();
		model.ids = ids;
		// One extra row accounts for the header slot that the adapter inserts at position 1.
		model.rows = rows + 1;
		model.cols = cols;
		model.values = data;
		model.colors = colors;
		model.tableHeads = heads;

		// When the type bits under mask 0x7000 equal 0x2000, the ext value holds the total row
		// count; a total of 120 gives totalSize 121 including the header.
		int totalType = stuff.getDataType(34056);
		model.totalSize = rows + 1;
		if ((totalType & 0x7000) == 0x2000) {
			Object total = stuff.getExtData(34056);
			if (total != null) {
				model.totalSize = (Integer) total + 1;
			}
		}

		int type = stuff.getDataType(34055);
		int pageNo = 0;
		// the ext data carries the start row of this page
		if ((type & 0x7000) == 0x2000) {
			Object obj = stuff.getExtData(34055);
			pageNo = obj != null ? (Integer) obj : 0;
			model.scrollPos = pageNo;
		}

		// Handler was created with the view, so the swap and notify run on that thread; the null
		// check covers a post after onRemove.
		handler.post(new Runnable() {
			public void run() {
				if (adapter == null)
					return;
				adapter.setData(model);
				adapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		return false;
	}

	/**
	 * Any row background tap flips every row between the two change columns and relabels the
	 * header.
	 */
	@Override
	public void onClick(View v) {
		if (v != null) {
			adapter.isZhangDieZhi = !adapter.isZhangDieZhi;
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView listView, int scrollState) {
		super.onScrollStateChanged(listView, scrollState);
		// Remembers the first visible position only once scrolling has stopped.
		if (AbsListView.OnScrollListener.SCROLL_STATE_IDLE == scrollState) {
			if (mFirstVisibleItem != getFirstVisiblePosition()) {
				mFirstVisibleItem = getFirstVisiblePosition();
			}
		}
	}

	/**
	 * Requests a new page when the visible range leaves the cached window: with scrollPos 20 and
	 * rows 21, first 18 or last 41 triggers a request, while first 20 and last 40 do not.
	 */
	protected void refreshTableItems() {
		super.refreshTableItems();
		if (adapter == null) {
			return;
		}
		StockIndexFuturesTableModel model = adapter.getModel();
		if (model == null) {
			return;
		}
		int id = -1;
		try {
			id = QueueManagement.getId(this);
		} catch (QueueFullException e) {
			e.printStackTrace();
		}
		int first = getFirstVisiblePosition();
		int last = getLastVisiblePosition();
		int pos = model.scrollPos;
		// Parsed as first < pos || (last >= pos + rows && rows > 0).
		if (first < pos || last >= (pos + model.rows) && model.rows > 0) {
			MiddlewareProxy.request(getFrameId(), getPageId(), id,
					getRequestText());
		}
	}

	/**
	 * Gesture 0 starts at row 0 and gestures 1 and 2 start ten rows above the first visible one;
	 * end is ten rows past the last visible one, capped at getCount() - 1, and at least 20 rows
	 * are asked for. Without a model end is 19; any other gesture leaves start and end 0, so 20
	 * rows from 0.
	 */
	private String getRequestText() {
		StringBuilder sb = new StringBuilder();
		int first = getFirstVisiblePosition();
		int last = getLastVisiblePosition();
		int start = 0, end = 0;
		StockIndexFuturesTableModel model = adapter != null ? adapter
				.getModel() : null;
		if (model != null && model.rows > 0 && adapter != null) {
			if (gesture == 0) {
				end = last + OFFSET;
				end = Math.min(end, adapter.getCount() - 1);
			} else if (gesture == 2) {
				start = first - OFFSET;
				start = Math.max(start, 0);
				end = last + OFFSET;
				end = Math.min(end, adapter.getCount() - 1);
			} else if (gesture == 1) {
				start = first - OFFSET;
				start = Math.max(start, 0);
				end = last + OFFSET;
				end = Math.min(end, adapter.getCount() - 1);
			}
		} else {
			end = 19;
		}
		appendRequestContent(sb, start, Math.max(end - start + 1, 20));
		return sb.toString();
	}

	/**
	 * Each draw marks an end time; once the measurement is valid it is reported and cleared, so
	 * only one is sent per foreground.
	 */
	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (speedTester != null) {
			speedTester.recordDrawEnd();
			if (speedTester.isVaild()) {
				MiddlewareProxy.recordSpeedTester(speedTester);
				speedTester = null;
			}
		}
	}

	@Override
	protected void performMenuItemClick(MenuItem item) {
		super.performMenuItemClick(item);
	}

}
