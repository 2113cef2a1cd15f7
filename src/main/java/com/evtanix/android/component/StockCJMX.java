/*
 * Shows recent trades as a list with three columns: time, price and volume. parseRuntimeParam
 * stores the stock, and clears old rows when the code changes. onForeground re-applies the theme,
 * registers the request for realtime push and sends it at once. receive runs off the UI thread: it
 * copies the three columns from the table, then posts a swap of the texts and colors references,
 * after which DealAdapter redraws rows from them. onBackground and onRemove drop the registered
 * request.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;

/**
 * 成交明细：最近的逐笔成交，每行时间、成交价、成交量，新的在上。个股页里作为一个面板，
 * 也可以单独作为成交明细页。
 */
public class StockCJMX extends ListView implements Component, NetWorkClinet {

	/**
	 * Page id sent with every request and used again when unregistering; ROW_COUNT is the number
	 * of rows asked for.
	 */
	private static final int PAGE_ID = 1214;
	private static final int ROW_COUNT = 20;
	/** 时间、成交价、成交量 */
	private static final int[] FIELD_IDS = { 1, 10, 49 };

	private EQBasicStockInfo stockInfo;
	/**
	 * Column-major: texts[i] and colors[i] hold the whole column for FIELD_IDS[i], indexed by row,
	 * and stay null until data arrives.
	 */
	private String[][] texts = new String[FIELD_IDS.length][];
	private int[][] colors = new int[FIELD_IDS.length][];
	private final DealAdapter adapter = new DealAdapter();

	public StockCJMX(Context context) {
		super(context);
	}

	public StockCJMX(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		setAdapter(adapter);
		setTheme();
	}

	public EQBasicStockInfo getStockInfo() {
		return stockInfo;
	}

	public void setTheme() {
		setBackgroundColor(ThemeManager.getColor(getContext(), R.color.page_background));
		setDividerHeight(0);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Uses the focused page's id as the frame id, falling back to 2205 when there is no UI manager
	 * or no focused page.
	 */
	private int getFrameId() {
		return MiddlewareProxy.getUiManager() == null
				|| MiddlewareProxy.getUiManager().getCurFocusPage() == null ? 2205
				: MiddlewareProxy.getUiManager().getCurFocusPage().getId();
	}

	private int getInstanceid() {
		return HexinUtils.getInstanceid(this);
	}

	/**
	 * Returns null when no stock code is set, and callers then send nothing. Market code is added
	 * only when the market id is valid, so a valid market gives three CRLF-prefixed lines:
	 * stockcode, marketcode, rowcount=20.
	 */
	private String getRequestText() {
		if (stockInfo == null || TextUtils.isEmpty(stockInfo.mStockCode)) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		sb.append("\r\nstockcode=").append(stockInfo.mStockCode);
		if (stockInfo.isMarketIdValiable()) {
			sb.append("\r\nmarketcode=").append(stockInfo.mMarket);
		}
		sb.append("\r\nrowcount=").append(ROW_COUNT);
		return sb.toString();
	}

	@Override
	public void request() {
		String text = getRequestText();
		// Hidden panels send nothing, even when a stock is set.
		if (text != null && getVisibility() == VISIBLE) {
			MiddlewareProxy.addRequestToBuffer(getFrameId(), PAGE_ID, getInstanceid(), text);
		}
	}

	/**
	 * 切到明细面板时立即请求，并登记实时推送。
	 */
	public void requestOnClickToVisible() {
		String text = getRequestText();
		if (text != null && getVisibility() == VISIBLE) {
			// Registers the request for realtime push first, then sends it immediately, so data
			// comes without waiting for a buffered send.
			MiddlewareProxy.justAddRequestToBufferForRealdata(getFrameId(), PAGE_ID, getInstanceid(), text);
			MiddlewareProxy.request(getFrameId(), PAGE_ID, getInstanceid(), text);
		}
	}

	public void removeRequestStruct() {
		MiddlewareProxy.removeRequestStruct(getFrameId(), PAGE_ID, getInstanceid());
	}

	@Override
	public void receive(StuffBaseStruct struct) {
		if (!(struct instanceof StuffTableStruct)) {
			return;
		}
		StuffTableStruct table = (StuffTableStruct) struct;
		// Fresh arrays are filled here and only their references are swapped on the UI thread, so
		// the adapter never reads a half-filled column from this callback.
		final String[][] newTexts = new String[FIELD_IDS.length][];
		final int[][] newColors = new int[FIELD_IDS.length][];
		for (int i = 0; i < FIELD_IDS.length; i++) {
			newTexts[i] = table.getData(FIELD_IDS[i]);
			newColors[i] = table.getDataColor(FIELD_IDS[i]);
		}
		post(new Runnable() {
			@Override
			public void run() {
				texts = newTexts;
				colors = newColors;
				adapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	public void parseRuntimeParam(EQParam param) {
		if (param != null && param.getValue() instanceof EQBasicStockInfo) {
			EQBasicStockInfo info = (EQBasicStockInfo) param.getValue();
			// Old rows are cleared only when the code really changes; the first call (stockInfo
			// null) and repeats of the same code keep the current data.
			if (stockInfo != null && !TextUtils.equals(stockInfo.mStockCode, info.mStockCode)) {
				texts = new String[FIELD_IDS.length][];
				colors = new int[FIELD_IDS.length][];
				adapter.notifyDataSetChanged();
			}
			stockInfo = info;
		}
	}

	@Override
	public void onPageFinishInflate() {
	}

	@Override
	public void onForeground() {
		setTheme();
		requestOnClickToVisible();
	}

	@Override
	public void onBackground() {
		removeRequestStruct();
	}

	@Override
	public void onRemove() {
		// After unregistering and leaving the queue, the stock is forgotten, so request sends
		// nothing until a new param arrives.
		removeRequestStruct();
		QueueManagement.remove(this);
		stockInfo = null;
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

	@Override
	public int OnNotifyProcess(String notice) {
		return 0;
	}

	private class DealAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// The row count comes from the time column alone; if other columns are shorter, their
			// missing cells show -- in getView.
			return texts[0] == null ? 0 : texts[0].length;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row was built here, so it always holds one TextView per field. New rows
			// get equal-weight cells: time left-aligned, the numbers right-aligned.
			LinearLayout row = (LinearLayout) convertView;
			if (row == null) {
				row = new LinearLayout(getContext());
				row.setOrientation(LinearLayout.HORIZONTAL);
				row.setPadding(8, 4, 8, 4);
				for (int i = 0; i < FIELD_IDS.length; i++) {
					TextView cell = new TextView(getContext());
					cell.setGravity(i == 0 ? Gravity.LEFT : Gravity.RIGHT);
					cell.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX,
							getResources().getDimension(R.dimen.font_size_middle_normal));
					row.addView(cell, new LinearLayout.LayoutParams(0,
							ViewGroup.LayoutParams.WRAP_CONTENT, 1));
				}
			}
			int textColor = ThemeManager.getColor(getContext(), R.color.text_color_03c8);
			for (int i = 0; i < FIELD_IDS.length; i++) {
				TextView cell = (TextView) row.getChildAt(i);
				String[] column = texts[i];
				int[] columnColor = colors[i];
				cell.setText(column != null && column.length > position ? column[position] : "--");
				// A colour of -1, or a missing entry, falls back to the theme text colour;
				// otherwise the server colour is converted for this context.
				if (columnColor != null && columnColor.length > position && columnColor[position] != -1) {
					cell.setTextColor(HexinUtils.getTransformedColor(columnColor[position], getContext()));
				} else {
					cell.setTextColor(textColor);
				}
			}
			return row;
		}
	}
}
