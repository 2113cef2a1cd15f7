/*
 * Shows a sector's stocks as a scrolling table with a name, a price and one switchable value
 * column, loading only a window of rows at a time. request() and refreshTableItems() send a query
 * holding the row window, the sort text built by refreshSortId(), a market id and the code from
 * parseRuntimeParam(). receive() copies the reply's columns for the fixed ids into a
 * BKGGDdeTableModel and posts it to the Handler, which hands it to the adapter and refreshes the
 * list. Row clicks open another frame with the clicked stock and the loaded rows' names and codes.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.view.HXToast;
import com.evtanix.android.view.SimpleTable;
import com.evtanix.app.event.action.EQGotoUnknownFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.app.event.struct.TitleLabelListStruct;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;
import com.evtanix.util.config.SPConfig;
import com.evtanix.util.data.List;

/**
 * 板块个股 DDE 数据表
 * 
 */
public class BankuaiGGDDETable extends SimpleTable implements Component,
		NetWorkClinet, AdapterView.OnItemClickListener, View.OnClickListener,
		AdapterView.OnItemLongClickListener {

	/**
	 * Sort part of every request; only refreshSortId() sets it, so onForeground() must run before
	 * the first request for it to hold the sort lines.
	 */
	private String sendToServerMessage;

	private EQBasicStockInfo stockInfo;

	private Handler mHandler = new Handler();
	/**
	 * 排序id
	 */
	private int currentSortId;
	/**
	 * Column order of the model: a value for ids[i] is stored at values[row][i], and getValueById
	 * finds that index by scanning this array, so any id looked up elsewhere and absent here reads
	 * as "--".
	 */
	private final static int ids[] = { 55, 10, 34313, 34821, 34370, 34371,
			34372, 34373, 34374, 34375, 34311, 34304, 34305, 34306, 34307,
			34376, 34377, 4 };

	public BankuaiGGDDETable(Context context, AttributeSet attr, int defstyle) {
		super(context, attr, defstyle);
	}

	public BankuaiGGDDETable(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BankuaiGGDDETable(Context context) {
		super(context);
	}

	private BKGGAdapter adapter;

	@Override
	public void onFinishInflate() {
		super.onFinishInflate();
		init();
	}

	private void init() {
		adapter = new BKGGAdapter();
		this.setAdapter(adapter);
		this.setOnItemClickListener(this);
		this.setOnItemLongClickListener(this);
	}

	private class BKGGAdapter extends BaseAdapter {
		/**
		 * When changePrice is false the switch column shows the 34313 value; a click on any row
		 * background flips it for every row.
		 */
		int defaultColor = 0xffffffff;
		boolean changePrice = true;
		String defaultOther = "--";
		int layout_res_id = R.layout.view_simple_table_item;
		String defaultCodeName = getResources().getString(
				R.string.list_loading);

		public BKGGAdapter() {

		}

		private BKGGDdeTableModel data;

		public BKGGDdeTableModel getModel() {
			return data;
		}

		public void setData(BKGGDdeTableModel data) {
			this.data = data;
		}

		@Override
		public int getCount() {
			if (data != null) {
				return data.totalSize > 0 ? data.totalSize : data.rows;
			}
			return 0;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Turns the list position into a row of the loaded window; with scrollPos 40, list
			// position 45 reads model row 5, and positions outside 0..rows-1 keep the placeholder
			// texts.
			if (data != null) {
				position = data.scrollPos > 0 ? position - data.scrollPos
						: position;

			}
			View row = convertView;
			if (row == null) {
				row = View.inflate(getContext(), layout_res_id, null);
			}
			TextView nameTx = (TextView) row
					.findViewById(R.id.view_simple_table_item_name);
			String name = defaultCodeName;
			if (data != null && (position >= 0 && position < data.rows)) {
				String nameTemp = data.getValueById(position, 55);
				if (nameTemp != null && !nameTemp.equals(defaultOther)) {
					name = nameTemp;
				}
			}
			// Strips every space from the name before display.
			name = name != null ? name.replaceAll(" ", "") : name;
			nameTx.setText(name);

			TextView priceTx = (TextView) row
					.findViewById(R.id.view_simple_table_item_price);
			int color = defaultColor;
			if (data != null && (position >= 0 && position < data.rows)) {
				color = data.getColorById(position, 10);
			}
			priceTx.setTextColor(color);

			String price = defaultOther;
			if (data != null && (position >= 0 && position < data.rows)) {
				price = data.getValueById(position, 10);
			}
			priceTx.setText(price);
			View backgroundTx = row
					.findViewById(R.id.view_simple_table_item_background);

			StringBuffer sign = new StringBuffer();
			String switchText = null;

			String change = null;
			int drawID = 0;
			int sortId = currentSortId;
			// Picks the id for the switch column: 34313 when changePrice is off, otherwise the
			// current sort id, with 34818 and 10 both mapped to 34821.
			if (data != null && (position >= 0 && position < data.rows)) {
				if (!changePrice) {

					change = data.getValueById(position, 34313);
					String temp = HexinUtils.sign(change, sign);
					drawID = 34313;
					switchText = sign.toString();
					sign.setLength(0);
					sign.append(temp == null ? "" : temp);
				} else {
					if (switchToZhangDieSort(sortId)) {
						sortId = 34821;
						change = data.getValueById(position, 34821);

					} else {

						change = data.getValueById(position, sortId);

					}
					drawID = sortId;

					// For signed ids the text HexinUtils.sign writes into the buffer becomes the
					// switch text and its return value becomes the sign text; other ids only lose
					// a leading sign.
					if (hasSign(sortId)) {
						String temp = HexinUtils.sign(change, sign);
						switchText = sign.toString();
						sign.setLength(0);
						sign.append(temp == null ? "" : temp);
					} else {
						switchText = getStringValue(change).toString();
					}

				}
			}

			TextView switchTv = (TextView) row
					.findViewById(R.id.view_simple_table_item_switch0);
			switchTv.setText((switchText == null) ? defaultOther : switchText);
			TextView signTx = (TextView) row
					.findViewById(R.id.view_simple_table_item_sign0);
			signTx.setText(sign.toString());

			// drawID is reused here: it changes from a data id to a drawable resource id.
			drawID = getDrawable(drawID, change);
			backgroundTx.setBackgroundDrawable(getContext().getResources()
					.getDrawable(drawID));
			backgroundTx.setOnClickListener(BankuaiGGDDETable.this);
			return row;
		}

		/**
		 * Only ids accepted by hasSign get a rise or fall background; every other id gets the
		 * normal one.
		 */
		public int getDrawable(int sortid, String s) {
			if (hasSign(sortid)) {
				return bgDrawable(s);
			}
			return R.drawable.data_normal_bac;
		}

		public boolean hasSign(int sortid) {
			if (sortid == 48
					|| sortid == 49
					|| sortid == 34311
					|| sortid == 34818
					|| sortid == 34821
					|| sortid == 34387
					|| sortid == 34313
					|| sortid == 34370
					|| sortid == 34371
					|| sortid == 34372
					|| sortid == 3240
					|| sortid == 3241
					|| sortid == 3243
					|| sortid == 3244
					|| sortid == 34379
					|| sortid == 34376
					|| sortid == 550043
					|| sortid == 3252) {
				return true;
			}
			return false;
		}

		/**
		 * Drops a trailing "%" and compares the number with a small margin: "+2.35%" parses to
		 * 2.35 and gives the rise background, "-0.50%" the fall one, and zero, null or text that
		 * does not parse, such as "--", keeps the normal background.
		 */
		public int bgDrawable(String color) {
			int draw = R.drawable.data_normal_bac;
			try {
				if (color != null && color.endsWith("%")) {
					color = color.split("%")[0];
				}
				if (Float.parseFloat(color) > 0.0000001f) {
					draw = R.drawable.data_raise_unsign_bac;
				} else if (Float.parseFloat(color) < -0.0000001f) {
					draw = R.drawable.data_fall_unsign_bac;
				}
			} catch (Throwable e) {
			}
			return draw;
		}

		/**
		 * Removes one leading "+" or "-", so "-1.20" becomes "1.20"; null gives an empty buffer.
		 */
		private StringBuffer getStringValue(String priceValue) {

			StringBuffer newPriceValue = new StringBuffer();
			newPriceValue.setLength(0);
			if (priceValue != null) {
				try {
					if (priceValue.startsWith("+")
							|| priceValue.startsWith("-")) {
						newPriceValue.append(priceValue.substring(1));
					} else {
						newPriceValue.append(priceValue);
					}
				} catch (Throwable e) {
					newPriceValue.setLength(0);
					newPriceValue.append(priceValue);
				}
			}
			return newPriceValue;
		}

		private boolean switchToZhangDieSort(int sortid) {
			return sortid == 34818
					|| sortid == 10;
		}
	}

	/**
	 * The sort column is always 34370 and the order is the saved group index, default 0; an index
	 * of 1 yields "sortid=34370\nsortorder=1\n".
	 */
	private void refreshSortId() {

		int group2SelectId = SPConfig.getIntSPValue(getContext(),
				"_sp_hexin_table",
				"gg_dde_group1_select_index", 0);
		sendToServerMessage = new StringBuffer()
				.append("sortid=").append(34370).append("\n")// 排序列id
				.append("sortorder=").append(group2SelectId).append("\n").toString();
	}

	@Override
	public void receive(StuffBaseStruct transData) {

		if (transData == null || !(transData instanceof StuffTableStruct)
				|| ids == null) {
			return;
		}

		// Builds a rows-by-ids grid; an id whose values or colors are missing from the reply
		// leaves null values and zero colors in its column.
		int maxcount = ids.length;
		StuffTableStruct grid = (StuffTableStruct) transData;
		final int rows = grid.getRow();
		final int cols = grid.getCol();
		final int[][] colors = new int[rows][ids.length];
		final String[][] values = new String[rows][ids.length];
		String[] tableHeads = grid.getTableHead();
		for (int i = 0; i < maxcount; i++) {
			if (ids != null && i > ids.length - 1) {
				break;
			}
			int id = ids[i];
			String[] valuesById = grid.getData(id);
			int[] colorsById = grid.getDataColor(id);
			if (valuesById != null && colorsById != null) {
				for (int j = 0; j < rows; j++) {
					values[j][i] = valuesById[j];
					colors[j][i] = colorsById[j];
				}
			}

		}
		final BKGGDdeTableModel data = new BKGGDdeTableModel();
		data.ids = ids;
		data.rows = rows;
		data.cols = cols;
		data.values = values;
		data.colors = colors;
		data.tableHeads = tableHeads;
		// The total row count and the window start are read from the extra data only when the
		// masked type bits of their ids equal 8192; otherwise they stay 0.
		int type = grid.getDataType(34056);
		if ((type & 0x7000) == 8192) {
			Object symbo = grid.getExtData(34056);
			data.totalSize = symbo != null ? ((Integer) symbo).intValue() : 0;
		}
		type = grid.getDataType(34055);
		if ((type & 0x7000) == 8192) {
			Object symbo = grid.getExtData(34055);
			data.scrollPos = symbo != null ? ((Integer) symbo).intValue() : 0;
		}

		// The model is finished before posting, so the Handler thread only swaps in a complete
		// object.
		currentSortId = 34370;
		// The Handler belongs to the thread that built the view, so the adapter is changed and
		// redrawn there, not on the thread that called receive().
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				if (adapter == null) {
					return;
				}
				adapter.setData(data);
				adapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * One loaded window of rows: row 0 here is list position scrollPos.
	 */
	class BKGGDdeTableModel {
		int rows;
		int cols;
		int[][] colors;
		String[][] values;
		int[] ids;
		String[] tableHeads;
		int totalSize;
		int scrollPos;

		public String getValueById(int row, int id) {

			// Both lookups give their fallback for rows outside 0..rows-1 or when the table is
			// empty.
			if (rows > 0 && cols > 0 && row >= 0 && row < rows) {
				int index = -1;
				for (int i = 0; i < ids.length; i++) {
					if (ids[i] == id) {
						index = i;
						break;
					}
				}
				return index != -1 ? values[row][index] : "--";
			}
			return "--";
		}

		public int getColorById(int row, int id) {

			if (rows > 0 && cols > 0 && row >= 0 && row < rows) {
				int index = -1;
				for (int i = 0; i < ids.length; i++) {
					if (ids[i] == id) {
						index = i;
						break;
					}
				}
				// The alpha bits are set so a stored color always draws opaque; an unknown id and
				// an out-of-range row both give -1, the same as 0xffffffff, white.
				return index != -1 ? 0xff000000 | colors[row][index] : -1;
			}
			return 0xffffffff;
		}

	}

	@Override
	protected void refreshTableItems() {
		super.refreshTableItems();
		if (adapter == null) {
			return;
		}
		BKGGDdeTableModel data = adapter.getModel();
		if (data == null) {
			return;
		}
		int first = getFirstVisiblePosition();// 起始数据位置
		int last = getLastVisiblePosition();
		// Nothing is sent while the visible rows lie inside the loaded window; with scrollPos 20
		// and 30 rows, showing positions 25 to 45 sends nothing, while reaching 52 sends a new
		// request at once.
		if (first >= data.scrollPos
				&& (last < data.scrollPos + data.rows || data.rows <= 0)) {
			return;
		}
		MiddlewareProxy.request(2246,
				1278, getInstanceId(),
				getRequestText());
	}

	@Override
	public void request() {
		// Unlike refreshTableItems, this adds the request to the middleware buffer rather than
		// sending it directly.
		MiddlewareProxy.addRequestToBuffer(2246,
				1278, getInstanceId(),
				getRequestText());
	}

	/**
	 * Returns -1 when the queue is full.
	 */
	private int getInstanceId() {
		int instanceId = -1;
		try {
			instanceId = QueueManagement.getId(this);
		} catch (QueueFullException e) {
			e.printStackTrace();
		}
		return instanceId;
	}

	private String getRequestText() {

		StringBuilder message = new StringBuilder();
		int home = getFirstVisiblePosition();
		int last = getLastVisiblePosition();
		BKGGDdeTableModel data = adapter.getModel();
		int startRow = 0;
		int stopRow = 0;
		// Without loaded rows the first 15 rows are asked for.
		if (data == null || data.rows <= 0 || adapter == null) {
			stopRow = 14;
		} else {

			// The window leans toward the gesture: 0 adds 10 rows below, 2 adds 10 above and 5
			// below, 1 adds 5 above and 10 below. With gesture 1, first 30, last 40 and 300 items
			// it asks from row 25 to 50, 26 rows.
			if (gesture == 0) {
				stopRow = Math.min(last + 10, adapter.getCount() - 1);
			} else if (gesture == 2) {
				startRow = Math.max(0, home - 10);
				stopRow = Math.min(last + 5, adapter.getCount() - 1);
			} else if (gesture == 1) {

				startRow = Math.max(0, home - 5);
				stopRow = Math.min(last + 10, adapter.getCount() - 1);
			}
		}
		int rowCount = stopRow - startRow + 1;

		// At least 20 rows are always requested, so the 15-row first request asks for 20.
		message.append("rowcount=").append(Math.max(rowCount, 20))// 行数
				.append("\n").append("startrow=")// 开始行数
				.append(startRow).append("\n")
				.append(sendToServerMessage);// 排序

		String code = stockInfo != null ? stockInfo.mStockCode : null;
		message.append("\n").append("marketid=")
				.append(getMarketId()).append("\n")
				.append("stockcode=").append(code);
		return message.toString();
	}


	private int getMarketId() {

		// The saved id, default 7, is sent as the market id.
		int moduleInstanceId = SPConfig.getIntSPValue(getContext(),
				"_sp_hexin_table",
				"zjlx_gg_bankuai_id", 7);
		// 只接受 7 和 8，其余取 7
		if (moduleInstanceId != 7 && moduleInstanceId != 8) {
			moduleInstanceId = 7;
		}
		return moduleInstanceId;
	}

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
	public void onPageFinishInflate() {

	}

	@Override
	public void onRemove() {
	}

	@Override
	public void unlock() {

	}

	@Override
	public void onForeground() {

		refreshSortId();
	}

	@Override
	public void onBackground() {

	}

	@Override
	public void parseRuntimeParam(EQParam param) {
		if (param == null) {
			return;
		}
		int type = param.getValueType();
		// Only value types 1 and 21 carry the stock whose code is sent as stockcode; other types
		// leave the last one.
		if (type == 1 || type == 21) {
			stockInfo = (EQBasicStockInfo) param.getValue();
		}
	}

	@Override
	public void onClick(View v) {
		if (v != null) {
			adapter.changePrice = !adapter.changePrice;
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		BKGGDdeTableModel data = adapter.getModel();
		if (data == null) {
			return;
		}
		// Only rows inside the loaded window can be opened; the others have no data yet.
		if (data != null && (position >= data.scrollPos && position < data.scrollPos
				+ data.rows)) {
			String sname = data.getValueById(position - data.scrollPos, 55);
			String scode = data.getValueById(position - data.scrollPos, 4);
			TitleLabelListStruct struct = new TitleLabelListStruct();

			List nameList = new List();
			List codeList = new List();
			int len = data.rows;
			// The name and code lists hold every loaded row, and the index saved with them is
			// relative to the window, matching the clicked row.
			for (int i = 0; i < len; i++) {
				nameList.add(data.getValueById(i, 55));
				codeList.add(data.getValueById(i, 4));
			}
			struct.setStockListIndex(position - data.scrollPos);
			struct.setStockNameList(nameList);
			struct.setStockCodeList(codeList);
			MiddlewareProxy.saveTitleLabelListStruct(struct);
			// Goes to frame 2205 with the clicked stock's name and code; setUsedForAll() is called
			// on the param before the action runs.
			EQGotoUnknownFrameAction eqUnknownFrameAciton = new EQGotoUnknownFrameAction(
					1, 2205, (byte) 1);
			EQBasicStockInfo info = new EQBasicStockInfo(sname, scode);
			EQGotoParam param = new EQGotoParam(1, info);
			param.setUsedForAll();
			eqUnknownFrameAciton.setParam(param);
			MiddlewareProxy.executorAction(eqUnknownFrameAciton);
		}
	}

	public EQBasicStockInfo getStockInfo() {
		return stockInfo;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// Records the position for the superclass and returns false so the event is not consumed.
		longClickItemPosition = position;
		return false;
	}

	@Override
	protected String getStockCode(int selectItem) {
		BKGGDdeTableModel data = adapter.getModel();
		if (data == null) {
			return "";
		}
		// List positions are shifted by scrollPos; a position outside the loaded window returns
		// "--".
		return data.getValueById(selectItem - data.scrollPos, 4);
	}

	@Override
	protected String getStockName(int selectItem) {
		BKGGDdeTableModel data = adapter.getModel();
		if (data == null) {
			return "";
		}
		return data.getValueById(selectItem - data.scrollPos, 55);
	}

	@Override
	protected void addSelfcode(String stockCode, String stockName) {
		int instanceId = -1;
		try {
			instanceId = QueueManagement.getId(this);
		} catch (QueueFullException e) {
			e.printStackTrace();
		}
		boolean isRepeat = MiddlewareProxy.addSelfcode(2203,
				instanceId, stockCode, stockName, "");
		// The repeat tip is shown when the middleware call returns false.
		if (!isRepeat) {
			int time = Toast.LENGTH_SHORT;
			HXToast.makeText(
					getContext(),
					getContext().getResources().getString(
							R.string.tip_add_selfstock_repeat), 2000, time)
					.show();
		}
	}

	@Override
	protected void deleteSelfcode(String stockCode) {
		int instanceId = -1;
		try {
			instanceId = QueueManagement.getId(this);
		} catch (QueueFullException e) {
			e.printStackTrace();
		}
		boolean isRepeat = MiddlewareProxy.deleteSelfcode(
				2203, instanceId, stockCode, "");
		if (!isRepeat) {
			int time = Toast.LENGTH_SHORT;
			HXToast.makeText(
					getContext(),
					getContext().getResources().getString(
							R.string.tip_del_selfstock_repeat), 2000, time)
					.show();
		}
	}
}
