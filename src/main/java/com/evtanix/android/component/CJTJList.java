/*
 * Shows per-price trade statistics for one stock as a table whose columns come from the server's
 * table head. parseRuntimeParam stores the stock. onForeground builds a request text from it,
 * registers that text for real-time push and sends it at once, and onBackground and onRemove
 * withdraw the registration. receive copies each column's texts and colors out of the table and
 * posts the swap of fieldIds, texts and colors to the view's thread, so StatAdapter reads a
 * matching set of arrays. StatAdapter makes one row per price level with one cell per column.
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
import com.evtanix.util.config.EQConstants;

/**
 * 成交统计：个股页里的一个面板，按价位列出成交的统计，每行的列是服务端表头给出的各列。
 * The rows sit in a list inside the panel: the stock page sets a click listener on the panel itself, which a list
 * view refuses.
 */
public class CJTJList extends LinearLayout implements Component, NetWorkClinet {

	/**
	 * Page id under which requests are buffered, sent and removed.
	 */
	private static final int PAGE_ID = EQConstants.PAGEID_GG_CJTJ;
	/**
	 * Sent as rowcount, so the server is asked for at most this many price rows.
	 */
	private static final int ROW_COUNT = 20;
	/** 表头给出的列 */
	private int[] fieldIds = new int[0];

	private EQBasicStockInfo stockInfo;
	/**
	 * texts and colors are indexed [column][row], parallel to fieldIds. They start with zero
	 * columns because fieldIds is still empty when these initializers run.
	 */
	private String[][] texts = new String[fieldIds.length][];
	private int[][] colors = new int[fieldIds.length][];
	private final StatAdapter adapter = new StatAdapter();
	private ListView list;

	public CJTJList(Context context) {
		super(context);
		addList();
	}

	public CJTJList(Context context, AttributeSet attrs) {
		super(context, attrs);
		addList();
	}

	/**
	 * The list is created in code rather than inflated, so it already exists when onFinishInflate
	 * sets its adapter.
	 */
	private void addList() {
		list = new ListView(getContext());
		addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		list.setAdapter(adapter);
		setTheme();
	}

	public EQBasicStockInfo getStockInfo() {
		return stockInfo;
	}

	public void setTheme() {
		setBackgroundColor(ThemeManager.getColor(getContext(), R.color.page_background));
		list.setDividerHeight(0);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Uses the focused page's id, or 2205 when there is no UI manager or no focused page.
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
	 * For stock code 600000 with a valid market, this gives "\r\nstockcode=600000\r\nmarketcode="
	 * plus the market, then "\r\nrowcount=20". It returns null without a stock code, and then both
	 * request methods do nothing.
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

	/**
	 * Only buffers the request. Nothing is queued while the panel is hidden.
	 */
	@Override
	public void request() {
		String text = getRequestText();
		if (text != null && getVisibility() == VISIBLE) {
			MiddlewareProxy.addRequestToBuffer(getFrameId(), PAGE_ID, getInstanceid(), text);
		}
	}

	/**
	 * 切到成交统计面板时立即请求，并登记实时推送。
	 */
	public void requestOnClickToVisible() {
		String text = getRequestText();
		if (text != null && getVisibility() == VISIBLE) {
			// Registers for push first and then sends at once, so the panel fills without waiting
			// for the next push.
			MiddlewareProxy.justAddRequestToBufferForRealdata(getFrameId(), PAGE_ID, getInstanceid(), text);
			MiddlewareProxy.request(getFrameId(), PAGE_ID, getInstanceid(), text);
		}
	}

	public void removeRequestStruct() {
		MiddlewareProxy.removeRequestStruct(getFrameId(), PAGE_ID, getInstanceid());
	}

	/**
	 * Ignores anything that is not a table. A null table head counts as zero columns, which
	 * empties the table.
	 */
	@Override
	public void receive(StuffBaseStruct struct) {
		if (!(struct instanceof StuffTableStruct)) {
			return;
		}
		StuffTableStruct table = (StuffTableStruct) struct;
		final int[] ids = table.getTableHeadId() == null ? new int[0] : table.getTableHeadId();
		final String[][] newTexts = new String[ids.length][];
		final int[][] newColors = new int[ids.length][];
		// The columns are read here, before the post, so the view's thread gets finished arrays.
		for (int i = 0; i < ids.length; i++) {
			newTexts[i] = table.getData(ids[i]);
			newColors[i] = table.getDataColor(ids[i]);
		}
		post(new Runnable() {
			@Override
			public void run() {
				// When the column count changes, resetting the adapter drops recycled rows.
				// getView only adds cells to new rows, so an old row would have the wrong number
				// of cells.
				if (ids.length != fieldIds.length) {
					list.setAdapter(adapter);
				}
				fieldIds = ids;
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
			// Only when switching from one stock to another: the rows are emptied at once so the
			// old stock's numbers don't show while the new request is pending.
			if (stockInfo != null && !TextUtils.equals(stockInfo.mStockCode, info.mStockCode)) {
				texts = new String[fieldIds.length][];
				colors = new int[fieldIds.length][];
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

	/**
	 * Also drops the stock, so request sends nothing until a new parameter arrives.
	 */
	@Override
	public void onRemove() {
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

	private class StatAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// The row count is the first column's length. It is 0 with no columns or no data in
			// the first column.
			return texts.length == 0 || texts[0] == null ? 0 : texts[0].length;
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
			LinearLayout row = (LinearLayout) convertView;
			if (row == null) {
				row = new LinearLayout(getContext());
				row.setOrientation(LinearLayout.HORIZONTAL);
				row.setPadding(8, 4, 8, 4);
				for (int i = 0; i < fieldIds.length; i++) {
					TextView cell = new TextView(getContext());
					// The first column is left-aligned, and the others are right-aligned.
					cell.setGravity(i == 0 ? Gravity.LEFT : Gravity.RIGHT);
					cell.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX,
							getResources().getDimension(R.dimen.font_size_middle_normal));
					// Width 0 with weight 1 gives each column an equal share of the row.
					row.addView(cell, new LinearLayout.LayoutParams(0,
							ViewGroup.LayoutParams.WRAP_CONTENT, 1));
				}
			}
			int textColor = ThemeManager.getColor(getContext(), R.color.text_dark_color);
			for (int i = 0; i < fieldIds.length; i++) {
				TextView cell = (TextView) row.getChildAt(i);
				String[] column = texts[i];
				int[] columnColor = colors[i];
				// A missing cell shows "--". A missing color or -1 uses the theme text color, and
				// otherwise the server color is transformed.
				cell.setText(column != null && column.length > position ? column[position] : "--");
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
