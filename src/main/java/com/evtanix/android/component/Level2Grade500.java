/*
 * Shows a scrollable table of up to 500 buy and sell levels for one stock, fetched in windows
 * around the visible rows. parseRuntimeParam stores the stock. Each time the list comes to rest,
 * request sends a window description built by getRequestText. receive copies four columns of text
 * and color from the response into a TableData and posts a refresh task on the handler, which
 * hands the data to Grade500Adapter. The adapter sizes the list by the reported total and fills
 * only rows inside the returned window, showing "--" in every other row.
 */
package com.evtanix.android.component;

import com.evtanix.plat.android.R;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.util.HexinUtils;

import unnamed.Level2GradeRefreshTask;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;

public class Level2Grade500 extends LinearLayout implements AbsListView.OnScrollListener, Component, NetWorkClinet {

	public static final String buy = "买";
	public static final String sell = "卖";
	/**
	 * Placeholder for rows outside the loaded window; a volume equal to it is also drawn in the
	 * default color.
	 */
	public static final String defualt = "--";
	/**
	 * Rows requested before the first visible row, so a short scroll upward lands on rows that are
	 * already loaded.
	 */
	public static final int OFFSET = 8;
	public static final int MAX_REQUEST_COUNT = 20;
	
	private ListView listView;

	private Grade500Adapter adapter;

	/**
	 * Response column ids; the index of each id here is the column the adapter draws as buy price,
	 * buy volume, sell price and sell volume.
	 */
	private int[] fieldIds = { 34400, 34401, 34402, 34403 };

	/**
	 * Set by parseRuntimeParam; request and updateTitleBar do nothing until it holds a stock.
	 */
	private EQBasicStockInfo stockInfo;

	// The table adapter, for the refresh task this page posts (Level2GradeRefreshTask)
	public static Grade500Adapter getAdapter(Level2Grade500 grade) {
		return grade.adapter;
	}

	public Level2Grade500(Context context) {
		super(context);
	}
	public Level2Grade500(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public Level2Grade500(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		listView = (ListView) findViewById(R.id.grade500_list);

		// The adapter starts with no data, so the list has zero rows until the first response is
		// posted.
		adapter = new Grade500Adapter();
		listView.setAdapter(adapter);
		// Requests follow scrolling: whenever the list comes to rest, onScrollStateChanged sends a
		// request for the new window.
		listView.setOnScrollListener(this);
		listView.setFastScrollEnabled(true);

	}

	@Override
	public void onPageFinishInflate() {

	}

	public int OnNotifyProcess(String arg0) {
		return 0;
	}

	@Override
	public void onBackground() {

	}

	@Override
	public void onForeground() {
		updateTitleBar();
		setBackgroundColor(ThemeManager.getColor(getContext(), R.color.bgwhite_dcdcdc));
	}

	/**
	 * 解析返回的表格数据，并交给主线程刷新列表
	 * 
	 * @param arg0
	 */
	@Override
	public void receive(StuffBaseStruct arg0) {
		if (arg0 instanceof StuffTableStruct) {
			StuffTableStruct response = (StuffTableStruct) arg0;

			// Rows in this response, which is the window; the column count is fixed by fieldIds.
			int horzItemCount = response.getRow();
			int vertItemCount = fieldIds.length;
			// An empty response posts nothing, so the list keeps its previous data.
			if (horzItemCount > 0) {
				String[][] texts = new String[horzItemCount][vertItemCount];
				int[][] colors = new int[horzItemCount][vertItemCount];
				int id; // 字段
				int[] value1; // 颜色数组
				String[] value2; // 文本内容
				int startOffset = 0;
				int totalDataCount = 0;
				// 取字段类型位，8192 表示整型
				int key = response.getDataType(34056) & 0x7000;
				try {
					if (key == 8192) {
						Object obj = response.getExtData(34056);
						if (obj != null) {
							totalDataCount = (Integer) obj;
						}
						// The total is capped, so a reported 730 gives a list of 500 rows.
						if (totalDataCount > 500) {
							totalDataCount = 500;
						}
					}

					// The value under 34055 is the list position of the response's first row; it
					// stays 0 when missing or not integer-typed.
					key = response.getDataType(34055) & 0x7000;
					if (key == 8192) {
						Object obj = response.getExtData(34055);
						if (obj != null) {
							startOffset = (Integer) obj;
						}
					}
				} catch (Exception e) {
					// A failed cast of either value drops the whole response.
					e.printStackTrace();
					return;
				}
				for (int i = 0; i < vertItemCount; i++) {
					// 超过固定长度
					if (i >= fieldIds.length) {
						break;
					}
					id = fieldIds[i];
					value2 = response.getData(id); // 文本内容
					value1 = response.getDataColor(id); // 颜色数组
					// A column missing text or colors is skipped, leaving null text and zero
					// colors in that column for every row.
					if ((null == value2) || (value1 == null)) {
						continue;
					}
					for (int j = 0; j < horzItemCount; j++) {
						// Null cells become empty strings before they reach the adapter.
						if (value2[j] == null) {
							texts[j][i] = "";
						} else {
							texts[j][i] = value2[j];
						}
						colors[j][i] = value1[j];
					}
				}
				// Example: startOffset 40, 36 rows returned and a total of 500 give a 500-row list
				// in which positions 40 to 75 show data.
				TableData data = new TableData();
				data.colors = colors;
				data.startOffset = startOffset;
				data.dataCount = horzItemCount;
				data.rowCount = totalDataCount;
				data.texts = texts;
				// Posting to the handler moves the adapter update onto the handler's thread
				// instead of the thread that called receive.
				postTableData(data);
			}

		}

	}

	@Override
	public void onRemove() {
		// Drops pending refresh tasks so none of them reaches the list after removal.
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	public void onActivity() {

	}

	@Override
	public void lock() {

	}

	@Override
	public void unlock() {

	}

	/**
	 * 参数解析
	 */
	@Override
	public void parseRuntimeParam(EQParam arg0) {
		if (arg0 != null) {
			Object obj = arg0.getValue();
			if (obj instanceof EQBasicStockInfo) {
				stockInfo = (EQBasicStockInfo) obj;
			}

		}

	}

	/***
	 * 监听滚动事件
	 * 
	 * @param view
	 * @param scrollState
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Only the idle state triggers a request, so a fling sends one request when it stops
		// rather than one per scroll frame.
		if (scrollState == SCROLL_STATE_IDLE) {
			request();
		}

	}

	/**
	 * 发送请求
	 */
	@Override
	public void request() {
		// getRequestText reads stockInfo.mStockCode, so no request is sent without it.
		if (stockInfo == null || stockInfo.mStockCode == null) {
			return;
		}
		MiddlewareProxy.request(2346, 1293, getInstanceId(), getRequestText());
	}

	public int getInstanceId() {
		// When QueueManagement throws because the queue is full, -1 is returned instead.
		int instanceId = -1;
		try {
			instanceId = QueueManagement.getId(this);
		} catch (QueueFullException e) {
			e.printStackTrace();
		}
		return instanceId;
	}

	/**
	 * listview中数据的项（一行）
	 * 
	 */
	public static class RowHolder {
		TextView buyTag;
		TextView buyPrice;
		TextView buyVolume;
		TextView sellTag;
		TextView sellPrice;
		TextView sellVolume;
		View buyBackground;
		View sellBackground;
	}

	/**
	 * 
	 *ListView 数据绑定
	 */
	public class Grade500Adapter extends BaseAdapter {

		/**
		 * Replaced as a whole by setData; null until the first response arrives.
		 */
		TableData data;

		public void setData(TableData data) {
			this.data = data;
		}

		@Override
		public int getCount() {
			// The count is the capped total, not the rows received, so the list can scroll to rows
			// that are not loaded yet.
			return data == null ? 0 : data.rowCount;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			int realPos = position;
			// realPos maps a list position to a row of the current window; a zero offset leaves it
			// unchanged.
			if (data.startOffset > 0) {
				realPos = position - data.startOffset;
			}
			RowHolder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.l2_grade500_row_layout, null);
				holder = new RowHolder();
				holder.buyTag = (TextView) convertView.findViewById(R.id.buy_num_title);
				holder.buyPrice = (TextView) convertView.findViewById(R.id.buy_price);
				holder.buyVolume = (TextView) convertView.findViewById(R.id.buy_volume);
				holder.sellTag = (TextView) convertView.findViewById(R.id.sell_num_title);
				holder.sellPrice = (TextView) convertView.findViewById(R.id.sell_price);
				holder.sellVolume = (TextView) convertView.findViewById(R.id.sell_volume);
				holder.buyBackground=convertView.findViewById(R.id.buy_rl);
				holder.sellBackground=convertView.findViewById(R.id.sell_rl);
				convertView.setTag(holder);

			} else {
				holder = (RowHolder) convertView.getTag();
			}
			int defaltValue = ThemeManager.getColor(getContext(), R.color.l2_gradle_default_color);
			// Level labels count from 1 by list position, so position 0 reads 买1 and 卖1 whichever
			// window is loaded.
			holder.buyTag.setText(buy + (position + 1));
			holder.sellTag.setText(sell + (position + 1));
			// Example: startOffset 40 and dataCount 36; position 45 gives realPos 5 and shows
			// data, while position 80 gives realPos 40 and shows placeholders.
			if (realPos >= 0 && realPos < data.dataCount) {
				holder.buyPrice.setText(data.texts[realPos][0]);
				holder.buyVolume.setText(data.texts[realPos][1]);
				holder.sellPrice.setText(data.texts[realPos][2]);
				holder.sellVolume.setText(data.texts[realPos][3]);
				// Prices take the response color through getTransformedColor; volumes take a theme
				// color, or the default color when the cell holds the placeholder.
				holder.buyPrice.setTextColor(HexinUtils.getTransformedColor(data.colors[realPos][0], getContext()));
				holder.buyVolume.setTextColor(ThemeManager.getColor(getContext(), R.color.l2_gradle_volume_color));
				if (defualt.equals(data.texts[realPos][1])) {
					holder.buyVolume.setTextColor(defaltValue);
				}
				holder.sellPrice.setTextColor(HexinUtils.getTransformedColor(data.colors[realPos][2], getContext()));
				holder.sellVolume.setTextColor(ThemeManager.getColor(getContext(), R.color.l2_gradle_volume_color));
				if (defualt.equals(data.texts[realPos][3])) {
					holder.sellVolume.setTextColor(defaltValue);
				}
			} else {
				holder.buyPrice.setText(defualt);
				holder.buyVolume.setText(defualt);
				holder.sellPrice.setText(defualt);
				holder.sellVolume.setText(defualt);

				holder.buyPrice.setTextColor(defaltValue);
				holder.buyVolume.setTextColor(defaltValue);

				holder.sellPrice.setTextColor(defaltValue);
				holder.sellVolume.setTextColor(defaltValue);
			}

			holder.buyTag.setTextColor(defaltValue);
			holder.sellTag.setTextColor(defaltValue);
			holder.buyBackground.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.l2_grade500_buy_color));
			holder.sellBackground.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.l2_grade500_sell_color));
			return convertView;

		}
	}

	public class TableData {
		public String[][] texts;
		public int[][] colors;
		public int rowCount = 0; // ListView 行数
		/**
		 * List position of texts[0]; getView subtracts it to find the window row.
		 */
		public int startOffset = 0;
		public int dataCount = 0; // 本次返回的数据行数
	}

	private void postTableData(TableData data) {
		// The task gets this page and the data; it reaches the adapter through getAdapter.
		handler.post(new Level2GradeRefreshTask(this,data));
	}

	/**
	 * Created along with the page, so it posts to the looper of the thread that builds the view.
	 */
	private Handler handler = new Handler();

	/**
	 * 获取请求串
	 * 
	 * @return
	 */
	public String getRequestText() {
		int firstVisiblePosition = listView.getFirstVisiblePosition();
		int lastVisiblePosition = listView.getLastVisiblePosition();

		// Example: first visible 30 and last visible 41 give startRow 22 and rowcount max(27, 20)
		// = 27; with first visible 0, startRow stays 0.
		int startRow = Math.max(firstVisiblePosition - OFFSET, 0);
		int rowcount = Math.max(lastVisiblePosition - firstVisiblePosition + 16, 20);

		StringBuffer sb = new StringBuffer();
		sb.append("stockcode=").append(stockInfo.mStockCode).append("\n").append("startrow=").append(startRow).append("\n")
				.append("rowcount=").append(rowcount);
		return sb.toString();
	}

	private void updateTitleBar() {
		if (MiddlewareProxy.getUiManager() != null && stockInfo != null) {
			// The title is the stock name with a fixed suffix, and no struct is passed.
			MiddlewareProxy.getUiManager().getTitleBar().setTitleBarStruct(null, stockInfo.mStockName + "-全景500档");
		}
	}
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		
	}

}
