/*
 * Shows a ranked market list that is fetched from the server one window of rows at a time.
 * request, requestClassic and refreshTableItems build a request text from the visible range and
 * from sort settings that refreshSortId reads out of shared preferences, then hand it to
 * MiddlewareProxy. receive turns the returned table into an AndroidMarketOrderTableModel and posts
 * it to the adapter on the handler thread. The adapter maps list positions to model rows by
 * subtracting scrollPos and draws a name, a price and a switchable third column. savePageState
 * stores the first visible position in the application; the next request and the next model post
 * use it, and the post then clears it.
 */
package com.evtanix.android.component;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.view.HXToast;
import com.evtanix.android.view.SimpleTable;
import com.evtanix.android.view.TitleByOnClickList;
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
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.ISavePageState;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;
import com.evtanix.util.Log;
import com.evtanix.util.business.BusinessUtils;
import com.evtanix.util.config.EQConstants;
import com.evtanix.util.config.SPConfig;
import com.evtanix.util.data.List;

import java.lang.reflect.Array;
import java.util.HashMap;

public class MarketTable extends SimpleTable implements Component, NetWorkClinet,
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, View.OnClickListener,
		ISavePageState, TitleByOnClickList.ZjlxTitleTypeChangeListener {
	/**
	 * Column data ids copied out of each received table. Their order sets the column index in the
	 * model's values and colors arrays, and getValueById finds a column by scanning this array.
	 */
	private static final int ids[] = { 55, 10, 34818, 34387, 1110, 34819,
			34307, 34306, 34305, 34304, 19, 13, 48, 34311, 49, 34312, 4 };

	/**
	 * Fallback request suffix, used only while sendToServerMessage is null; refreshSortId replaces
	 * it with one built from preferences.
	 */
	private static String defaultSendToServerMessage = "sortorder=0\nmarketId=0\nsortid=34818";
	private AndroidMarketOrderAdapter adapter;

	private String sendToServerMessage = defaultSendToServerMessage;

	/**
	 * Sort column id from preferences, 34818 by default; it also picks the value shown in the
	 * third column when changePrice is true.
	 */
	private int currentSortId;
	/**
	 * Sort id seen when the previous table arrived; when it differs, receive resets changePrice.
	 */
	private int beforeId = -1;
	private int orderid;
	private int marketid;
	/**
	 * Market name at the time of the last received table; a mismatch in getRequestText drops the
	 * model and restarts the request at row 0.
	 */
	private String currentMarketName;
	/**
	 * Last dialog created by showDialog, dismissed in onBackground.
	 */
	private AlertDialog dialog;
	/**
	 * Bound to the thread that builds the view; receive may run elsewhere, so model updates and
	 * dialogs are posted through it.
	 */
	private Handler mHandler = new Handler();
	/**
	 * Sort id to data id, built by pairing two resource arrays index by index.
	 */
	private HashMap<Integer, Integer> sortIdMappingDataId;
	private int mFirstVisibleItem;

	/**
	 * List position of the last long press, read when the context menu is built.
	 */
	private int longClickItemPosition;

	public MarketTable(Context con) {
		super(con);
	}

	public MarketTable(Context con, AttributeSet att) {
		super(con, att);
		init();
	}

	public MarketTable(Context con, AttributeSet att, int dsy) {
		super(con, att, dsy);
	}

	/**
	 * refreshSortId must run before changePrice is chosen, because it loads currentSortId;
	 * beforeId takes the value from before that refresh.
	 */
	private void init() {
		beforeId = currentSortId;
		currentMarketName = getCurrentMarketName();
		refreshSortId();
		mappingSortIdToDataId();
		if (sendToServerMessage == null) {
			sendToServerMessage = defaultSendToServerMessage;
		}
		adapter = new AndroidMarketOrderAdapter();
		setAdapter(adapter);
		setOnItemClickListener(this);
		setOnItemLongClickListener(this);
		// For sort 10 or 34818 the third column starts on the 34818 value; any other sort id
		// starts on the sort column's own value.
		if (currentSortId == 10 || currentSortId == 34818) {
			adapter.changePrice = false;
		} else {
			adapter.changePrice = true;
		}
	}

	/**
	 * Returns null after onRemove has cleared the adapter.
	 */
	private AndroidMarketOrderTableModel getModel() {
		if (adapter != null) {
			return adapter.getModel();
		}
		return null;
	}

	public void onFinishInflate() {
		super.onFinishInflate();
	}

	/**
	 * Gives -1 when QueueManagement reports a full queue; the request then carries that id.
	 */
	public int getInstanceId() {
		int id = -1;
		try {
			id = QueueManagement.getId(this);
		} catch (QueueFullException e) {
			e.printStackTrace();
		}
		return id;
	}

	public void onBackground() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	public void onForeground() {

	}

	/**
	 * Clearing the adapter makes the runnables posted by receive return early instead of applying
	 * a model.
	 */
	public void onRemove() {
		if (adapter != null) {
			adapter = null;
		}

		QueueManagement.remove(this);
	}

	public int OnNotifyProcess(String data) {
		return 0;
	}

	public void lock() {
	}

	public void onActivity() {

	}

	public void onPageFinishInflate() {
	}

	public void unlock() {

	}

	public void parseRuntimeParam(EQParam param) {
	}

	/**
	 * Sort settings are reloaded first, so the request text carries the latest preference values.
	 */
	public void request() {
		refreshSortId();
		MiddlewareProxy.addRequestToBuffer(2203, 1208, getInstanceId(),
				getRequestText());
	}

	/**
	 * Builds "rowcount=..\nstartrow=..\n" followed by sendToServerMessage. Example with gesture 1,
	 * first 30, last 40 and count 200: min 25, max 50, rowcount max(26, 20) = 26, startrow 25
	 * unless a saved list state exists.
	 */
	private String getRequestText() {
		String nowMarketName = getCurrentMarketName();
		int max = 0;
		int min = 0;
		int first = 0;
		int last = 0;
		StringBuilder builder = new StringBuilder();
		first = getFirstVisiblePosition();
		last = getLastVisiblePosition();
		AndroidMarketOrderTableModel model = getModel();

		// The table counts as empty with no model, no rows, no adapter or a changed market name;
		// then stale rows are dropped and rows 0 to 14 are asked for.
		if (model == null || model.rows <= 0
				|| adapter == null
				|| currentMarketName == null
				|| !currentMarketName.equals(nowMarketName)) {

			// The market changed while rows were loaded, so they are cleared rather than shown
			// under the new market.
			if (model != null
					&& (currentMarketName == null || !currentMarketName
							.equals(nowMarketName))) {
				setAdapterModel(null);
			} else if (model == null) {
				Log.i("sendlog", "MarketTable getRequestText model = null");
				if (adapter != null) {
					setAdapterModel(null);
				} else {
					adapter = new AndroidMarketOrderAdapter();
					setAdapter(adapter);
				}
			} else {
				Log.i("sendlog",
						"MarketTable getRequestText while currentMarketName = "
								+ currentMarketName + ",and nowMarketName="
								+ nowMarketName);
			}
			// 15 rows from row 0, which the minimum below raises to 20.
			max = 14;
		} else if (gesture == 0) {
			// without a gesture the request starts at the first row
			max = Math.min(last + 10, adapter.getCount() - 1);
		} else if (gesture == 1) {
			// Gesture 1 extends the window 5 rows above and 10 below, gesture 2 10 above and 5
			// below; both are clamped to the list bounds.
			min = Math.max(first - 5, 0);
			max = Math.min(last + 10, adapter.getCount() - 1);
		} else if (gesture == 2) {
			min = Math.max(first - 10, 0);
			max = Math.min(last + 5, adapter.getCount() - 1);
		}

		// At least 20 rows are requested: gesture 0 with first 0 and last 8 gives max 18, rowcount
		// 19, raised to 20.
		int rowcount = Math.max((max - min + 1), 20);

		ListStateStruct struct = ((HexinApplication) getContext()
				.getApplicationContext()).getMarketListState();

		// A saved list state overrides min, so the page that savePageState recorded is fetched
		// first.
		int startRow = (struct != null && struct.firstVisiblePosition != -1) ? struct.firstVisiblePosition
				: min;

		return builder.append("rowcount=").append(rowcount).append("\n")
				.append("startrow=").append(startRow).append("\n")
				.append(sendToServerMessage).toString();
	}

	/**
	 * adapter.setModel notifies the list, so off the main thread the call is posted to mHandler.
	 */
	private void setAdapterModel(final AndroidMarketOrderTableModel model) {
		// 更新model
		if (Looper.getMainLooper() == Looper.myLooper()) {
			adapter.setModel(model);
		} else {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					adapter.setModel(model);
				}
			});

		}
	}

	@Override
	protected void refreshTableItems() {
		AndroidMarketOrderTableModel model = getModel();
		if (model == null) {
			return;
		}
		// 请求数据
		int min = getFirstVisiblePosition();
		int max = getLastVisiblePosition();

		if (min < model.scrollPos
				|| (max >= model.scrollPos + model.rows && model.rows > 0)) {
			MiddlewareProxy.request(2203, 1208, getInstanceId(),
					getRequestText());
		}
	}

	public void receive(final StuffBaseStruct struct) {
		if (struct instanceof StuffTableStruct) {
			if (ids != null) {
				final StuffTableStruct table = (StuffTableStruct) struct;
				// Arrays are indexed [row][index in ids]; a column whose data or colors are
				// missing keeps null values and 0 colors.
				int[][] colors = new int[table.getRow()][ids.length];
				String[][] values = new String[table.getRow()][ids.length];
				String[] tableHeads = table.getTableHead();

				for (int i = 0; i < ids.length; i++) {
					if (i >= ids.length) {
						break;
					}
					String[] data = table.getData(ids[i]);
					int[] color = table.getDataColor(ids[i]);
					if (data != null && color != null) {
						for (int m = 0; m < table.getRow(); m++) {
							values[m][i] = data[m];
							colors[m][i] = color[m];
						}
					}
				}
				final AndroidMarketOrderTableModel model = new AndroidMarketOrderTableModel();
				model.ids = ids;
				model.rows = table.getRow();
				model.cols = table.getCol();
				model.values = values;
				model.colors = colors;
				model.tableHeads = tableHeads;

				// Only when the masked type bits equal 8192 is the extra data read as an Integer;
				// for 34056 it becomes totalSize, which getCount reports as the list length.
				int dataType = table.getDataType(34056);
				if ((dataType & 0x7000) == 8192) {
					Object extData = table.getExtData(34056);
					model.totalSize = extData != null ? ((Integer) extData)
							.intValue() : 0;
				}

				// Same check for 34055, whose value becomes scrollPos, the list position of the
				// table's first row.
				dataType = table.getDataType(34055);
				if ((dataType & 0x7000) == 8192) {
					Object extData = table.getExtData(34055);
					model.scrollPos = extData != null ? ((Integer) extData)
							.intValue() : 0;
				}
				// Unlike refreshSortId, this read falls back to 34818 without saving it.
				currentSortId = SPConfig.getIntSPValue(getContext(),
						"_sp_hexin_table",
						"market_order_by_id", 34818);
				// changePrice is reset only when the sort id changed since the last table, so a
				// user toggle survives refreshes of the same sort.
				if (beforeId != currentSortId) {// markeId一样但id数据列变化。
					if (currentSortId == 10 || currentSortId == 34818) {
						adapter.changePrice = false;
					} else {
						adapter.changePrice = true;
					}
				}

				beforeId = currentSortId;
				currentMarketName = getCurrentMarketName();

				// The saved position is applied once and then cleared, so later tables do not jump
				// the list back.
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						if (adapter == null) {
							return;
						}
						adapter.setModel(model);

						ListStateStruct struct = ((HexinApplication) getContext()
								.getApplicationContext()).getMarketListState();
						if (struct != null
								&& struct.firstVisiblePosition != -1) {
							setSelection(struct.firstVisiblePosition);
							((HexinApplication) getContext()
									.getApplicationContext())
									.setMarketListState(null);
						}

					}
				});
				Log.speedRecord(2203, 1208, struct.getInstanceId(), 10,
						"COMPONENT_SHOW_ENTILY");
			}
		} else if (struct instanceof StuffTextStruct) {
			// Text replies are shown as a dialog on the handler thread.
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					showDialog((StuffTextStruct) struct);
				}
			});

		}
	}

	/**
	 * Clicks outside the loaded window are ignored. The names and codes of all loaded rows, with
	 * the clicked index relative to scrollPos, are saved before navigating with the clicked row's
	 * stock info.
	 */
	public void onItemClick(AdapterView<?> adapter, View view, int position,
			long id) {
		AndroidMarketOrderTableModel model = getModel();
		if (model == null || position < model.scrollPos
				|| position >= model.scrollPos + model.rows) {
			return;
		}
		String marketOrderStockName = model.getValueById(position
				- model.scrollPos, 55);
		String marketOrderStockCode = model.getValueById(position
				- model.scrollPos, 4);

		TitleLabelListStruct labelListStruct = new TitleLabelListStruct();
		List nameList = new List();
		List codeList = new List();
		for (int i = 0; i < model.rows; i++) {
			nameList.add(model.getValueById(i, 55));
			codeList.add(model.getValueById(i, 4));
		}

		labelListStruct.setStockListIndex(position - model.scrollPos);
		labelListStruct.setStockNameList(nameList);
		labelListStruct.setStockCodeList(codeList);
		MiddlewareProxy.saveTitleLabelListStruct(labelListStruct);
		EQGotoUnknownFrameAction gotoUnknownFrameAction = new EQGotoUnknownFrameAction(
				1, 2205, (byte) 1);
		EQBasicStockInfo stockInfo = new EQBasicStockInfo(
				marketOrderStockName, marketOrderStockCode);
		EQGotoParam param1 = new EQGotoParam(1,
				stockInfo);
		param1.setUsedForAll();
		gotoUnknownFrameAction.setParam(param1);
		MiddlewareProxy.executorAction(gotoUnknownFrameAction);
	}

	/**
	 * Returns false, leaving the event unconsumed.
	 */
	public boolean onItemLongClick(AdapterView<?> adapterView, View view,
			int position, long id) {
		longClickItemPosition = position;
		return false;
	}

	/**
	 * Set on every row background by getView; flips the third column of all rows between the 34818
	 * value and the sort column value.
	 */
	public void onClick(View view) {
		if (view != null) {
			adapter.changePrice = !adapter.changePrice;
			notifyDataSetChanged();
		}
	}

	/**
	 * The adapter refresh is posted to this view's thread, not run in place.
	 */
	private void notifyDataSetChanged() {
		if (adapter == null) {
			return;
		}
		post(new Runnable() {

			@Override
			public void run() {
				adapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * Converts a list position to a model row; a row outside the loaded window yields "--", and a
	 * missing model yields "".
	 */
	protected String getStockCode(int position) {
		AndroidMarketOrderTableModel model = getModel();
		if (model == null) {
			return "";
		}
		return getModel().getValueById(position - model.scrollPos, 4);
	}

	@Override
	protected String getStockName(int position) {
		AndroidMarketOrderTableModel model = getModel();
		if (model == null) {
			return "";
		}

		return getModel().getValueById(position - model.scrollPos, 55);
	}

	@Override
	public void onScrollStateChanged(AbsListView arg0, int state) {
		super.onScrollStateChanged(arg0, state);
		// The first visible row is recorded only when scrolling stops.
		if (state == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			if (mFirstVisibleItem != getFirstVisiblePosition()) {
				mFirstVisibleItem = getFirstVisiblePosition();
			}
		}
	};

	/**
	 * Reads the sort id, sort order and market id with fallbacks, saving any default it had to
	 * pick, then rebuilds sendToServerMessage and stores it. Market id tries gg_market_id, then
	 * zjlx_gg_market_id, then EQConstants.MARKET_IDS[0][0].
	 */
	private void refreshSortId() {
		currentSortId = SPConfig.getIntSPValue(getContext(),
				"_sp_hexin_table", "market_order_by_id", -1);
		if (currentSortId == -1) {
			currentSortId = 34818;
			SPConfig.saveIntSPValue(getContext(), "_sp_hexin_table",
					"market_order_by_id", 34818);
		}
		orderid = SPConfig.getIntSPValue(getContext(),
				"_sp_hexin_table", "market_sort_order_id", 0);
		marketid = SPConfig.getIntSPValue(getContext(),
				"_sp_hexin_table", "gg_market_id", -1);
		if (marketid == -1) {
			marketid = SPConfig.getIntSPValue(getContext(),
					"_sp_hexin_table", "zjlx_gg_market_id", -1);
			if (marketid == -1) {
				marketid = EQConstants.MARKET_IDS[0][0];
			}
			SPConfig.saveIntSPValue(getContext(), "_sp_hexin_table",
					"gg_market_id", marketid);
		}
		sendToServerMessage = new StringBuffer().append("sortorder=")
				.append(orderid).append("\n").append("marketid=")
				.append(marketid).append("\n").append("sortid=")
				.append(currentSortId).toString();
		SPConfig.saveStringSPValue(getContext(), "_sp_hexin_table",
				"marketOrder", sendToServerMessage);
	}

	/**
	 * Built once; sortID must have at least as many entries as mappingID, or indexing throws.
	 */
	private void mappingSortIdToDataId() {
		int[] sortID = getContext().getResources().getIntArray(R.array.sortID);
		int[] mappingID = getContext().getResources().getIntArray(
				R.array.mappingID);
		if (sortIdMappingDataId == null) {
			sortIdMappingDataId = new HashMap<Integer, Integer>(mappingID.length);
			for (int i = 0, count = mappingID.length; i < count; i++) {
				sortIdMappingDataId.put(sortID[i], mappingID[i]);
			}
		}
	}

	@Override
	protected boolean finishCreateContextMenu(ContextMenu menu) {
		String code = getStockCode(longClickItemPosition);
		String name = getStockName(longClickItemPosition);
		if (code == null){
			return false;
		}

		menu.setHeaderTitle(name);
		boolean isStock = BusinessUtils.isTradeableStock(code);
		boolean isZXG = MiddlewareProxy.isSelfStock(code, "");

		// Walks from the last item down, so removing an item does not shift the indexes still to
		// be visited.
		for (int i = menu.size() - 1; i >= 0; i--) {
			int id = menu.getItem(i).getItemId();
			boolean canRemov = false;
			switch (id) {
			case 6000:
				canRemov = isZXG;
				break;
			case 6019:
				canRemov = !isZXG;
				break;
			case 6029:
			case 6030:
				canRemov = !isStock;
				break;
			default:
				break;
			}

			if (canRemov) {
				menu.removeItem(menu.getItem(i).getItemId());
			}
		}

		return true;
	}

	/**
	 * Holds one window of rows; row arguments are relative to scrollPos, and values and colors are
	 * indexed [row][index in ids].
	 */
	class AndroidMarketOrderTableModel {
		int[] ids;
		int rows;
		int cols;
		String[][] values;
		int[][] colors;
		String[] tableHeads;
		int totalSize;
		int scrollPos;

		/**
		 * Returns "--" for an empty table, a row out of range or an unknown id; it can return null
		 * for a column that had no data.
		 */
		public String getValueById(int row, int id) {
			int colIndex = -1;
			if (rows > 0 && cols > 0) {
				if (row >= 0 && row < rows) {
					for (int i = 0; i < ids.length; i++) {
						if (ids[i] == id) {
							colIndex = i;
							break;
						}
					}
					if (colIndex != -1) {
						return values[row][colIndex];
					}
				}
			}

			return "--";

		}

		/**
		 * Forces the alpha byte to opaque; -1, which is opaque white, is returned when no value is
		 * found.
		 */
		public int getColorById(int row, int id) {
			int colIndex = -1;
			int color = -1;
			if (rows > 0 && cols > 0) {
				if (row >= 0 && row < rows) {
					for (int i = 0; i < ids.length; i++) {
						if (ids[i] == id) {
							colIndex = i;
							break;
						}
					}
					if (colIndex != -1) {
						color = 0xff000000 | colors[row][colIndex];
						return color;
					}
				}
			}
			return color;

		}
	}

	/**
	 * changePrice chooses the source of the third column; the defaults fill rows outside the
	 * loaded window.
	 */
	class AndroidMarketOrderAdapter extends BaseAdapter {

		boolean changePrice = false;
		int defaultColor = 0xffffffff;
		String defaultOther = "--";
		int layout_res_id = R.layout.view_simple_table_item;
		String defaultCodeName = getResources().getString(
				R.string.list_loading);
		private AndroidMarketOrderTableModel model;

		public AndroidMarketOrderAdapter() {

		}

		public void setModel(AndroidMarketOrderTableModel model) {
			this.model = model;
			notifyDataSetChanged();
		}

		public AndroidMarketOrderTableModel getModel() {
			return model;
		}

		@Override
		public int getCount() {
			int count = 0;
			if (model != null) {
				// A positive totalSize lets the list span the whole set while only a window is
				// loaded; unloaded rows show placeholders.
				count = model.totalSize > 0 ? model.totalSize : model.rows;
			}

			return count;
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

			// Shifts only when scrollPos is positive. Example: scrollPos 20 and position 25 read
			// model row 5; position 10 becomes -5 and gets placeholders.
			if (model != null && model.scrollPos > 0) {
				position = position - model.scrollPos;
			} else if(model == null){
				position = 0;
			}
			if (convertView == null) {
				convertView = View.inflate(getContext(), layout_res_id, null);
			}
			TextView tv = (TextView) convertView
					.findViewById(R.id.view_simple_table_item_name);
			String codeName = defaultCodeName;
			if (model != null && position >= 0 && position < model.rows) {
				String value = model.getValueById(position, 55);
				if (!(value.equals("--"))) {
					codeName = value;
				}
			}
			// Spaces are stripped from the name before display.
			if (codeName != null) {
				codeName = codeName.replaceAll(" ", "");
			}
			tv.setText(codeName);

			tv = (TextView) convertView
					.findViewById(R.id.view_simple_table_item_price);
			int priceColor = defaultColor;
			if (model != null && position >= 0 && position < model.rows) {
				priceColor = model.getColorById(position, 10);
			}
			tv.setTextColor(priceColor);
			String price = defaultOther;
			if (model != null && position >= 0 && position < model.rows) {
				price = model.getValueById(position, 10);
			}
			tv.setText(price);
			View v = convertView
					.findViewById(R.id.view_simple_table_item_background);

			int dataId = 0;
			String data0 = null;
			String data1 = null;
			String data = null;
			StringBuffer buff1 = new StringBuffer();
			if (model != null && position >= 0 && position < model.rows) {
				// HexinUtils.sign returns the text for the sign view and fills buff1 with the text
				// for the value view.
				if (!changePrice) {
					data = model.getValueById(position, 34818);
					dataId = 34818;
					data0 = HexinUtils.sign(data, buff1);
					data1 = buff1.toString();
				} else {
					// Sorts 34818 and 10 show the 34387 value; other sorts show the data id mapped
					// from the sort id.
					if (switchToZhangDieSort(currentSortId)) {
						data = model.getValueById(position, 34387);
					} else {
						if (sortIdMappingDataId == null) {
							mappingSortIdToDataId();
						}
						int dataID = sortIdMappingDataId.get(currentSortId);
						data = model.getValueById(position, dataID);
					}
					dataId = currentSortId;
					if (hasSign(currentSortId)) {
						data0 = HexinUtils.sign(data, buff1);
						data1 = buff1.toString();
					} else {
						data1 = getStringValue(data).toString();
						data0 = "";
					}
				}
			}
			tv = (TextView) convertView
					.findViewById(R.id.view_simple_table_item_switch0);
			tv.setText(data1 == null ? defaultOther : data1);
			tv = (TextView) convertView
					.findViewById(R.id.view_simple_table_item_sign0);
			tv.setText(data0 == null ? "" : data0);
			// The background is tinted from the shown column's id and value.
			v.setBackgroundDrawable(getContext().getResources()
					.getDrawable(getDrawable(dataId, data)));
			v.setOnClickListener(MarketTable.this);
			return convertView;
		}

		/**
		 * Only sign-bearing ids are tinted by value; the rest keep the normal background.
		 */
		public int getDrawable(int dataId, String data) {
			int drawableId = R.drawable.data_normal_bac;
			if (hasSign(dataId)) {
				drawableId = bgDrawable(data);
			}
			return drawableId;
		}

		/**
		 * "1.25%" parses to 1.25 and gets the raise background, "-0.5" gets the fall background,
		 * and "--" fails to parse and keeps the normal one. The small threshold treats values
		 * within it of zero as unchanged.
		 */
		public int bgDrawable(String price) {
			int drawableId = R.drawable.data_normal_bac;
			try {
				String priceArry[] = null;
				float a = 0.0f;
				if (price != null && price.endsWith("%")) {
					priceArry = price.split("%");
					a = Float.parseFloat(priceArry[0]);
				} else {
					a = Float.parseFloat(price);
				}
				if (a > 0.0000001f) {
					drawableId = R.drawable.data_raise_unsign_bac;
				} else if (a < -0.0000001f) {
					drawableId = R.drawable.data_fall_unsign_bac;
				}
			} catch (Throwable e) {

			}
			return drawableId;
		}

		/**
		 * "+3.2" and "-3.2" both become "3.2"; null yields an empty buffer.
		 */
		private StringBuffer getStringValue(String price) {

			StringBuffer buff = new StringBuffer();
			try {
				buff.setLength(0);
				if (price != null) {
					if (price.startsWith("+") || price.startsWith("-")) {
						buff.append(price.substring(1));
					} else {
						buff.append(price);
					}
				}
			} catch (Throwable e) {
				buff.setLength(0);
				buff.append(price);
			}
			return buff;
		}

		private boolean hasSign(int dataId) {
			if (dataId == 34818 || dataId == 34387 || dataId == 49
					|| dataId == 48 || dataId == 34311 || dataId == 10) {
				return true;
			}
			return false;
		}

		private boolean switchToZhangDieSort(int sortId) {
			if (sortId == 34818 || sortId == 10) {
				return true;
			}
			return false;
		}
	}

	/**
	 * Shows a toast when MiddlewareProxy.deleteSelfcode returns false; the id is -1 if the queue
	 * is full.
	 */
	@Override
	protected void deleteSelfcode(String code) {
		int id = -1;
		try {
			id = QueueManagement.getId(this);
		} catch (QueueFullException e) {
			e.printStackTrace();
		}
		if (!MiddlewareProxy.deleteSelfcode(2203, id, code, "")) {
			HXToast.makeText(
					getContext(),
					getContext().getResources().getString(
							R.string.tip_del_selfstock_repeat),
					2000,
					0).show();
		}
	}

	@Override
	protected void addSelfcode(String code, String name) {
		int id = -1;
		try {
			id = QueueManagement.getId(this);
		} catch (QueueFullException e) {
			e.printStackTrace();
		}
		if (!MiddlewareProxy.addSelfcode(2203, id, code, name, "")) {
			HXToast.makeText(
					getContext(),
					getContext().getResources().getString(
							R.string.tip_add_selfstock_repeat),
					2000,
					0).show();
		}
	}

	/**
	 * An empty or missing preference falls back to the default title string.
	 */
	private String getCurrentMarketName() {
		String marketName = SPConfig.getStringSPValue(getContext(),
				"_sp_hexin_table", "market_name");
		if (marketName == null || marketName.length() == 0) {
			marketName = getContext().getResources().getString(
					R.string.market_sort_default_title);
		}
		return marketName;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
	}

	/**
	 * Sort settings are reloaded first. The position is stored only when the list has items, so an
	 * empty list leaves any earlier state in place.
	 */
	public void savePageState() {
		refreshSortId();
		ListStateStruct struct = new ListStateStruct();
		int first = getFirstVisiblePosition();
		struct.firstVisiblePosition = first;
		if (getCount() > 0) {
			((HexinApplication) getContext().getApplicationContext())
					.setMarketListState(struct);
		}

	}

	@Override
	public void requestClassic(int arg0, int arg1) {
		refreshSortId();
		MiddlewareProxy.request(2203, 1208, getInstanceId(), getRequestText());
	}

	/**
	 * No dialog is shown when the content is empty; an empty caption falls back to the system_info
	 * string, and the single button has an empty handler.
	 */
	private void showDialog(StuffTextStruct text) {

		String massge = text.getCaption();
		String massge0 = text.getContent();
		if (massge0 != null && massge0.length() > 0) {
			String massgeLable = massge != null && massge.length() > 0 ? massge
					: getContext().getResources().getString(R.string.system_info);
			String okLable = getContext().getResources().getString(
					R.string.label_ok_key);
			AlertDialog.Builder builder = new AlertDialog.Builder(getContext())
					.setTitle(massgeLable)
					.setMessage(massge0)
					.setNegativeButton(okLable,
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface arg0,
										int arg1) {
								}
							});
			dialog = builder.create();
			dialog.show();
			Log.speedRecord(2203, 1208, text.getInstanceId(), 10,
					"COMPONENT_SHOW_ENTILY");
		}
	}
}
