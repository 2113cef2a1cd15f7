/*
 * Shows the stocks of one sector as a scrolling list, fetching from the server only a window of
 * rows around the visible ones. request and refreshTableItems build a text request (stock code,
 * row count, start row and a stored sort clause) and send it through MiddlewareProxy. receive
 * copies the reply's columns listed in ids into a new table model and posts it to the adapter
 * through mHandler. The adapter uses scrollPos to map list positions onto that window and draws
 * name, price and a switchable third column. A stock must be set through parseRuntimeParam or
 * setStockInfo before any request is sent, and the first visible row is saved and restored through
 * the application object.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.os.Handler;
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
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.ISavePageState;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;
import com.evtanix.util.business.BusinessUtils;
import com.evtanix.util.config.SPConfig;
import com.evtanix.util.data.List;

import java.util.HashMap;

/**
 * 首页->板块->各板块个股详细列表的模版控件
 * 
 */
public class BankuaiGGTable extends SimpleTable implements Component,
		NetWorkClinet, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
		View.OnClickListener, ISavePageState {

	/**
	 * Default ctrlId of every table model built by receive.
	 */
	private static final int CTRL_ID = 4952;

	/**
	 * Data ids copied out of each reply; a column's index here is its index in the model's values
	 * and colors, and getValueById looks columns up by searching this array, so any id read
	 * elsewhere (55 name, 4 code, 10 price, 34818, 34387) must be listed or it reads as "--".
	 */
	private static final int[] ids = new int[] {
		55, 
			10,
			34818, 
			34387,
			1110, 
			34819, 
			34307,
			34306, 
			34305,
			34304,
			19, 
			13,
			48, 
			34311,
			49,
			34312,
			4};
	/**
	 * Sort id that receive reads from the bankuai_order_by_id preference; 10 and 34818 set
	 * changePrice false and any other value sets it true, and getView uses it to pick the
	 * alternate column.
	 */
	private int currentSortId;
	/**
	 * Sort clause taken from property "303", used whenever no clause is stored in preferences.
	 */
	private final String DEFAULT_SEND_TO_SERVER_MESSAGE = MiddlewareProxy
			.getStringPropertiesValue("303");
	/**
	 * 请求给服务的字符串
	 */
	private String sendToServerMessage;
	/** 排序项id与数据id的映射关系对 */
	private HashMap<Integer, Integer> sortIdMappingDataId;
	/** 当前选择的股票信息 */
	private EQBasicStockInfo stockInfo;
	/**
	 * Page id sent with every request; refreshSortId sets it to 1341 when the stored sector id is
	 * 8 and to 1244 otherwise.
	 */
	private int pageid = 1244;

	private AndroidBankuaiOrderAdapter adapter;
	/**
	 * Set by onItemLongClick and read by finishCreateContextMenu to find the pressed stock.
	 */
	private int longClickItemPosition;
	private int mFirstVisibleItem;
	/**
	 * Bound to the thread that constructs the view; receive swaps the adapter model only inside a
	 * runnable posted here.
	 */
	private Handler mHandler = new Handler();
	
	public BankuaiGGTable(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public BankuaiGGTable(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public BankuaiGGTable(Context context) {
		this(context, null);
	}

	/**
	 * Builds the sort-to-data id map, installs the adapter and listeners, and sets changePrice
	 * from currentSortId, which receive updates later from preferences.
	 */
	private void init() {
		mappingSortIdToDataId();
		
		if (sendToServerMessage == null) {
			sendToServerMessage = DEFAULT_SEND_TO_SERVER_MESSAGE;
		}
		adapter = new AndroidBankuaiOrderAdapter();
		setAdapter(adapter);
		setOnItemClickListener(this);
		setOnItemLongClickListener(this);
		if (currentSortId == 10 || currentSortId == 34818) {
			adapter.changePrice = false;
		} else {
			adapter.changePrice = true;
		}
	}

	/**
	 * Reloads the stored sort clause, writing the default back when none is stored so later reads
	 * find it, then picks the page id from the stored sector id; a missing sector id reads as 7,
	 * giving 1244.
	 */
	private void refreshSortId() {
		sendToServerMessage = SPConfig.getStringSPValue(getContext(),
				"_sp_hexin_table", "bankuaiGGOrder");
		if (sendToServerMessage == null) {
			sendToServerMessage = DEFAULT_SEND_TO_SERVER_MESSAGE;
			SPConfig.saveStringSPValue(getContext(),
					"_sp_hexin_table",
					"bankuaiGGOrder", sendToServerMessage);
		}
		
		int bkid = SPConfig.getIntSPValue(getContext(),
                "_sp_hexin_table",
                "gg_bankuai_id", 7);
        switch(bkid){
                case 7:
                    pageid = 1244;
                    break;
                case 8:
                    pageid = 1341;
                    break;
                default:
                    pageid = 1244;
                    break;
        }
                
	}

	/**
	 * Pairs R.array.bankuaiGGSortID with R.array.mappingID by index, with the size taken from
	 * mappingIDs, so sortIDs must be at least as long; the map is built only once.
	 */
	private void mappingSortIdToDataId() {
		final int[] sortIDs = getResources().getIntArray(R.array.bankuaiGGSortID);
		final int[] mappingIDs = getResources().getIntArray(R.array.mappingID);
		if (sortIdMappingDataId == null) {
			final int size = mappingIDs.length;
			sortIdMappingDataId = new HashMap<Integer, Integer>(size);
			for (int i = 0; i < size; i++) {
				sortIdMappingDataId.put(sortIDs[i], mappingIDs[i]);
			}
		}
	}

	@Override
	public void onPageFinishInflate() {
	}

	@Override
	public void onFinishInflate() {
		super.onFinishInflate();
	}

	/**
	 * Registration id from QueueManagement, passed as this view's instance id with requests; stays
	 * -1 if the queue is full.
	 */
	public int getInstanceId() {
		int instanceId = -1;
		try {
			instanceId = QueueManagement.getId(this);
		} catch (QueueFullException e) {
			e.printStackTrace();
		}
		return instanceId;
	}

	@Override
	public void onForeground() {
		// Picks up any sort clause or sector change saved while the page was hidden, before the
		// next request.
		refreshSortId();
		
	}

	@Override
	public void onBackground() {

	}

	/**
	 * Dropping the adapter makes the posted runnable, refreshTableItems and getRequestText stop at
	 * their null checks; the view is also unregistered from QueueManagement.
	 */
	@Override
	public void onRemove() {
		if (adapter != null) {
			adapter = null;
		}
		QueueManagement.remove(this);
	}

	@Override
	public void request() {
		// getRequestText dereferences stockInfo, so nothing is sent until a stock has been set.
		if (stockInfo == null) {
			return;
		}
		MiddlewareProxy.addRequestToBuffer(
				2221,
				pageid,
				getInstanceId(), getRequestText());
	}

	/**
	 * Computes the window of rows to ask for from the scroll gesture of SimpleTable and the
	 * visible range, then overrides the start row with any saved list state.
	 */
	private String getRequestText() {
		StringBuilder builder = new StringBuilder();
		int firstVisiblePos = getFirstVisiblePosition();
		int lastVisiblePos = getLastVisiblePosition();

		AndroidBankuaiOrderTableModel model = null;
		if (adapter != null) {
			model = adapter.getModel();
		}
		int rowcount, endrow = 0, startrow = 0;
		
		// Example with rows 30 to 40 visible and enough items: stopped asks 0..50, upward asks
		// 20..45, downward asks 25..50; a gesture value other than 0, 1 or 2 leaves both rows at
		// 0.
		if (model != null && model.rows > 0 && adapter != null) {
			if (gesture == 0) {							// 停止
				endrow = lastVisiblePos + 10;
				endrow = Math.min(endrow, adapter.getCount()-1);
			} else if (gesture == 2) {					// 往上滑
				startrow = firstVisiblePos - 10;
				startrow = Math.max(startrow, 0);
				endrow = lastVisiblePos + 5;
				endrow = Math.min(endrow, adapter.getCount()-1);
			} else if (gesture == 1) {					// 往下划
				startrow = firstVisiblePos - 5;
				startrow = Math.max(startrow, 0);
				endrow = lastVisiblePos + 10;
				endrow = Math.min(endrow, adapter.getCount()-1);
			}
		} else {
			// With no model yet the first request covers rows 0..14.
			endrow = 14;
		}
		// At least 20 rows are always requested; 0..14 gives 20, 20..45 gives 26, 0..50 gives 51.
		rowcount = Math.max(endrow-startrow+1, 20);
		
		String stockcode = stockInfo.mStockCode;
		if (stockcode == null)
			stockcode = "";


		// A saved first visible position replaces startrow but not rowcount, so a restored page
		// fetches from the row it left.
		ListStateStruct state = ((HexinApplication)getContext().getApplicationContext()).getBankuaiGeGuListState();
		if(state != null && state.firstVisiblePosition != -1){
			startrow = state.firstVisiblePosition;
		} 
		// Request is "key=value" lines followed by the sort clause, which is appended as is.
		builder.append("stockcode=").append(stockcode).append("\n");
		builder.append("rowcount=").append(rowcount).append("\n");
		builder.append("startrow=").append(startrow).append("\n");
		builder.append(sendToServerMessage);
		return builder.toString();
	}

	/**
	 * Requests a new window when the visible range leaves the loaded rows scrollPos ..
	 * scrollPos+rows-1.
	 */
	@Override
	protected void refreshTableItems() {
		if (adapter == null)
			return;
		AndroidBankuaiOrderTableModel model = adapter
				.getModel();
		if (model == null || stockInfo == null)
			return;
		super.refreshTableItems();
		int firstItemIndex = getFirstVisiblePosition();
		int lastItemIndex = getLastVisiblePosition();

		// Example with scrollPos 20 and rows 30: first visible 15 or last visible 50 triggers a
		// request; the rows > 0 test stops an empty model from requesting on every refresh.
		if (firstItemIndex < model.scrollPos
				|| (lastItemIndex >= model.scrollPos + model.rows && model.rows > 0)) {
			MiddlewareProxy.request(2221, pageid, getInstanceId(),
					getRequestText());
		}
	}

	/**
	 * Builds a complete new model from the reply and hands it to the adapter only through
	 * mHandler, so the adapter never sees a half-filled model.
	 */
	@Override
	public void receive(StuffBaseStruct struct) {
		if (struct == null || struct instanceof StuffTableStruct == false
				|| ids == null) {
			return;
		}
		StuffTableStruct stuff = (StuffTableStruct) struct;
		int rows = stuff.getRow();
		int cols = stuff.getCol();
		int len = ids.length;
		// Sized by ids, not by the reply's column count; objs is created as a String array so the
		// later cast to String[][] succeeds.
		int[][] colors = new int[rows][len];
		Object[][] objs = new String[rows][len];

		String[] tableHeads = stuff.getTableHead();

		for (int j = 0; j < len && j < ids.length; j++) {
			int id = ids[j];
			String[] strArray = stuff.getData(id);
			int[] colorArray = stuff.getDataColor(id);
			
			// A column missing from the reply stays null in values and 0 in colors, which getView
			// shows as the loading text or blank.
			if (strArray == null || colorArray == null) {
				continue;
			}
			for (int i = 0; i < rows; i++) {
				objs[i][j] = strArray[i];
				colors[i][j] = colorArray[i];
			}
		}
		final AndroidBankuaiOrderTableModel model = new AndroidBankuaiOrderTableModel();
		model.ids = ids;
		if (objs.length < rows) {
			model.rows = objs.length;
		} else {
			model.rows = rows;
		}
		model.cols = cols;
		model.values = (String[][]) objs;
		model.colors = colors;
		model.tableHeads = tableHeads;
		
		// Extra data is read and cast to Integer only when the bits masked by 0x7000 equal 8192;
		// otherwise totalSize and scrollPos stay 0, so getCount falls back to rows and positions
		// are not shifted.
		int dataType = stuff.getDataType(34056);
		if ((dataType & 0x7000) == 8192) {
			Object object = stuff.getExtData(34056);
			// 总候选人数
			model.totalSize = object != null ? (Integer) object : 0;
		}
		dataType = stuff.getDataType(34055);
		if ((dataType & 0x7000) == 8192) {
			Object object = stuff.getExtData(34055);
			// 滚动位置
			model.scrollPos = object != null ? (Integer) object : 0;
		}
		
		
		// Stored sort id, 34818 when none is stored; changePrice is reset only when it differs
		// from the last value seen.
		int bkggOrder = SPConfig.getIntSPValue(getContext(),
				"_sp_hexin_table", "bankuai_order_by_id", 34818);

		if (adapter != null && bkggOrder != currentSortId) {
			 currentSortId = bkggOrder;
			if (currentSortId == 10 || currentSortId == 34818) {
				adapter.changePrice = false;
			} else {
				adapter.changePrice = true;
			}
		}
		
		// Swaps the model, redraws, then scrolls once to any saved position and clears it so later
		// replies do not jump back.
		mHandler.post(new Runnable() {
			
			@Override
			public void run() {
				if (adapter == null)
					return;
				adapter.setModel(model);
				adapter.notifyDataSetChanged();
				
				ListStateStruct state = ((HexinApplication)getContext().getApplicationContext()).getBankuaiGeGuListState();
				if(state != null && state.firstVisiblePosition != -1){
					BankuaiGGTable.this.setSelection(state.firstVisiblePosition);
					((HexinApplication)getContext().getApplicationContext()).setBankuaiGeGuListState(null);
				} 
			}
		});
	}

	@Override
	public int OnNotifyProcess(String message) {
		return 0;
	}

	/**
	 * Only rows inside the loaded window open a stock; the name and code lists of the whole window
	 * are saved with the pressed row's index relative to scrollPos.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (adapter != null) {
			AndroidBankuaiOrderTableModel model = adapter.getModel();
			if (model != null && position >= model.scrollPos && position < model.scrollPos + model.rows) {
				final String stockName = model
						.getValueById(position - model.scrollPos, 55);
				final String stockCode = model
						.getValueById(position - model.scrollPos, 4);

				final TitleLabelListStruct struct = new TitleLabelListStruct();
				final List nameList = new List();
				final List codeList = new List();
				// Rows not in the window are not added, so the saved lists hold model.rows
				// entries.
				for (int i = 0; i < model.rows; i++) {
					nameList.add(model.getValueById(i, 55));
					codeList.add(model.getValueById(i, 4));
				}
				struct.setStockListIndex(position - model.scrollPos);
				struct.setStockNameList(nameList);
				struct.setStockCodeList(codeList);
				
				MiddlewareProxy.saveTitleLabelListStruct(struct);

				EQGotoUnknownFrameAction action = new EQGotoUnknownFrameAction(1,
						2205, (byte) 1);
				EQBasicStockInfo info = new EQBasicStockInfo(stockName, stockCode);
				EQGotoParam param = new EQGotoParam(1, info);
				param.setUsedForAll();
				action.setParam(param);
				MiddlewareProxy.executorAction(action);
			}
		}

	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Returning false leaves the long press unconsumed so the context menu can still be
		// created; finishCreateContextMenu reads the stored position.
		longClickItemPosition = position;
		return false;
	}

	/**
	 * Set by getView as the click listener of each row's background; toggles the third column for
	 * all rows at once.
	 */
	@Override
	public void onClick(View v) {
		if (v == null) {
			return;
		}
		adapter.changePrice = !adapter.changePrice;
	    adapter.notifyDataSetChanged();
        SPConfig.getIntSPValue(getContext(), "_sp_hexin_table",
                "bankuai_order_by_id", 34818);
    }

	/**
	 * Converts a list position to a window row; positions outside the window give "--", and null
	 * is returned only when the adapter is gone, which makes finishCreateContextMenu show no menu.
	 */
	@Override
	protected String getStockCode(int position) {
		if (adapter != null) {
			AndroidBankuaiOrderTableModel model = adapter.getModel();
			if (model == null) {
				return "";
			}
			return model.getValueById(position - model.scrollPos, 4);
		}
		return null;
	}

	@Override
	protected String getStockName(int position) {
		if (adapter != null) {
			AndroidBankuaiOrderTableModel model = adapter.getModel();
			if (model == null) {
				return "";
			}
			return model.getValueById(position - model.scrollPos, 55);
		}
		return null;
	}

	/**
	 * Serves totalSize rows to the list while holding only the latest window in model.
	 */
	class AndroidBankuaiOrderAdapter extends BaseAdapter {
		private AndroidBankuaiOrderTableModel model;
		/**
		 * False shows column 34818 with its sign split off; true shows the sort-dependent column.
		 */
		boolean changePrice = false;
		int defaultColor = -1;
		String defaultOther = "--";
		int layout_res_id = R.layout.view_simple_table_item;
		/**
		 * Shown in the name cell for rows that are not loaded.
		 */
		String defaultCodeName = getResources().getString(
				R.string.list_loading);

		public AndroidBankuaiOrderAdapter() {
		}

		/**
		 * A positive totalSize lets the list scroll over rows not yet fetched; totalSize 300 with
		 * 40 loaded rows gives 300 items.
		 */
		@Override
		public int getCount() {
			int count = 0;
			if (model != null) {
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

		/**
		 * Fills one row from the model window, using placeholders for positions outside it.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (model != null) {
				// With scrollPos 40, position 45 reads row 5 and position 10 becomes -5, which
				// fails every range check below and shows placeholders.
				position = model.scrollPos > 0 ? position - model.scrollPos : position;
			} else {
				position = 0;
			}

			String stockName = null, stockCurrentPrice = null, changeValue = null, changeText = null, changeValueSign = "";
			int tempColor;
			View curView = convertView;
			if (curView == null) {
				curView = View.inflate(getContext(), layout_res_id, null);
			}
			TextView view = null;
			view = (TextView) curView
					.findViewById(R.id.view_simple_table_item_name);
			if (view != null) {
				stockName = defaultCodeName;
				if (model != null && position >= 0 && position < model.rows) {
					String text = model.getValueById(position, 55);
					if (text != null && !text.equals("--"))
						stockName = text;
				}
				if (stockName != null)
					stockName = stockName.replaceAll(" ", "");
				view.setText(stockName);
			}

			view = (TextView) curView
					.findViewById(R.id.view_simple_table_item_price);
			if (view != null) {
				tempColor = defaultColor;
				if (model != null && position >= 0 && position < model.rows) {
					tempColor = model
							.getColorById(
									position,
									10);
				}
				stockCurrentPrice = defaultOther;
				if (model != null && position >= 0 && position < model.rows) {
					stockCurrentPrice = model
							.getValueById(
									position,
									10);
				}
				view.setTextColor(HexinUtils.getTransformedColor(tempColor, getContext()));
				view.setText(stockCurrentPrice);
			}

		
			int currentid = 0;
			View t;
			t = curView.findViewById(R.id.view_simple_table_item_background);
			StringBuffer buffer = new StringBuffer();

			if (model != null && position >= 0 && position < model.rows) {
				if (!changePrice) {		// zhangfu
					currentid = 34818;
					changeValue = model.getValueById(position, currentid);
					changeValueSign = HexinUtils.sign(changeValue, buffer);
					changeText = buffer.toString();
				} else {

					//判断排序项id是否指定的几个，如果是，则切到涨跌。否则，切排序项
					currentid = currentSortId;
					// Sort ids 10 and 34818 show column 34387; other sort ids show the data id
					// mapped from the sort id in sortIdMappingDataId.
					boolean switchtoZhangdie = switchToZhangDieSort(currentid);
					if (switchtoZhangdie) {
						currentid = 34387;
					} else {
						currentid = sortIdMappingDataId.get(currentSortId);
					}

					changeValue = model.getValueById(position, currentid);

					// Ids in hasSign have their sign moved to the separate sign view by
					// HexinUtils.sign; others have any leading + or - stripped.
					boolean hassign = hasSign(currentid);
					if (hassign) {
						changeValueSign = HexinUtils.sign(changeValue, buffer);
					} else {
						buffer = getStringValue(changeValue);
						changeValueSign = "";
					}
					changeText = buffer.toString();

				}
			} else {
				changeValue = null;
				changeValueSign = "";
			}

			view = (TextView) curView
					.findViewById(R.id.view_simple_table_item_switch0);
			// Rows outside the window show "--" and no sign.
			if (changeText == null) {
				changeText = defaultOther;
			}
			if (view != null) {
				view.setText(changeText);
			}
			view = (TextView) curView
					.findViewById(R.id.view_simple_table_item_sign0);
			if (changeValueSign == null) {
				changeValueSign = "";
			}
			if (view != null) {
				view.setText(changeValueSign);
			}
			// currentid stays 0 outside the window, which hasSign rejects, so those rows get the
			// normal background.
			if (t != null) {
				t.setBackgroundDrawable(getContext().getResources().getDrawable(
						getDrawable(currentid, changeValue)));
				t.setOnClickListener(BankuaiGGTable.this);
			}
		
			if (HexinUtils.isSdkUserForIceCream()){
				
				curView.setBackgroundResource(R.drawable.gg_item_bg);
			}
			return curView;
		}

		private boolean switchToZhangDieSort(int sortID) {
			return sortID == 34818 || sortID == 10 ;
		}

		public AndroidBankuaiOrderTableModel getModel() {
			return model;
		}

		public void setModel(AndroidBankuaiOrderTableModel model) {
			this.model = model;
		}

		/**
		 * Signed ids get a background from the value's sign; all other ids get the normal
		 * background.
		 */
		public int getDrawable(int type, String value) {
			return hasSign(type) ? bgDrawable(value)
					: R.drawable.data_normal_bac;
		}

		/**
		 * Strips a trailing "%" before parsing, so "+1.23%" gives the raise background and "-0.5"
		 * the fall background; values within 0.0000001 of zero, null or "--" keep the normal
		 * background because the parse exception is swallowed.
		 */
		public int bgDrawable(String value) {
			int drawable = R.drawable.data_normal_bac;
			try {
				if (value != null && value.endsWith("%")) {
					value = value.split("%")[0];
				}
				float f = Float.parseFloat(value);
				if (f > 0.0000001f)
					drawable = R.drawable.data_raise_unsign_bac;
				else if (f < -0.0000001f)
					drawable = R.drawable.data_fall_unsign_bac;
			} catch (Throwable e) {
			}
			return drawable;
		}

		/**
		 * "-3.2" and "+3.2" both give "3.2"; null gives an empty buffer.
		 */
		private StringBuffer getStringValue(String str) {
			StringBuffer b = new StringBuffer();
			b.setLength(0);
			try {
				if (str != null) {
					if (str.startsWith("+") || str.startsWith("-")) {
						b.append(str.substring(1));
					} else {
						b.append(str);
					}
				}
			} catch (Throwable e) {
				b.setLength(0);
				b.append(str);
			}
			return b;
		}

		/**
		 * Data ids whose values carry a sign, used both for splitting the sign into its own view
		 * and for choosing the background.
		 */
		public boolean hasSign(int sortId) {
			return sortId == 48
					|| sortId == 49
					|| sortId == 34311
					|| sortId == 34818
					|| sortId == 34821
					|| sortId == 34387
					|| sortId == 34313
					|| sortId == 34370
					|| sortId == 34371
					|| sortId == 34372
					|| sortId == 3240
					|| sortId == 3241
					|| sortId == 3243
					|| sortId == 3244
					|| sortId == 34379
					|| sortId == 34376
					|| sortId == 550043
					|| sortId == 3252;
			
		}
	}

	/**
	 * One reply's window of rows; row 0 is list position scrollPos.
	 */
	class AndroidBankuaiOrderTableModel {
		/** 控件标识 */
		int ctrlId = CTRL_ID;

		/** 行列数 */
		int rows, cols;

		/** 标识数组 */
		int[] ids;

		/** 数据数组 */
		String[][] values;

		/** 颜色数组 */
		int[][] colors;

		/** 表头数组 */
		String[] tableHeads;

		/**
		 * 返回候选总数量
		 */
		int totalSize;

		/**
		 * 候选滚动位置
		 */
		int scrollPos;

		public int getCtrlId() {
			return ctrlId;
		}

		public void setCtrlId(int ctrlId) {
			this.ctrlId = ctrlId;
		}

		/**
		 * Finds the column by a linear search of ids; returns "--" when the row is out of range,
		 * the table is empty or the id is not listed.
		 */
		public String getValueById(int row, int id) {
			String value = "--";
			if (rows > 0 && cols > 0 && row >= 0 && row < rows) {
				int i = 0;
				for (i = 0; i < ids.length; i++) {
					if (ids[i] == id) {
						break;
					}
				}
				if (i == ids.length) {
					i = -1;
				}
				if (i != -1) {
					value = values[row][i];
				}
			}
			return value;
		}

		public int getColorById(int row, int id) {
			int color = -1;
			if (rows > 0 && cols > 0 && row >= 0 && row < rows) {
				int i = 0;
				for (i = 0; i < ids.length; i++) {
					if (ids[i] == id) {
						break;
					}
				}
				if (i == ids.length) {
					i = -1;
				}
				if (i != -1) {
					color = colors[row][i];
					// Forces the alpha byte to opaque; -1 is returned when the row or id is not
					// found.
					color |= 0xff000000;
				}
			}
			return color;
		}

	}

	/**
	 * Records the first visible position each time scrolling comes to rest at a new row.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		super.onScrollStateChanged(view, scrollState);
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& mFirstVisibleItem != getFirstVisiblePosition()) {
			mFirstVisibleItem = getFirstVisiblePosition();
		}
	}

	/**
	 * Tailors the menu to the long-pressed stock, returning false when no stock can be resolved.
	 */
	@Override
	protected boolean finishCreateContextMenu(ContextMenu mContextMenu) {
		String stockCode = getStockCode(longClickItemPosition);
		String stockName = getStockName(longClickItemPosition);
		if (stockCode == null) {
			return false;
		}

		mContextMenu.setHeaderTitle(stockName);
		final boolean isTradeStock = BusinessUtils.isTradeableStock(stockCode);
		final boolean isSelected = MiddlewareProxy.isSelfStock(stockCode, "");
		// Runs from the last item down so removing an item does not shift the items still to be
		// checked.
		for (int size = mContextMenu.size() - 1; size >= 0; size--) {
			final int itemId = mContextMenu.getItem(size).getItemId();
			boolean remove = false;
			switch (itemId) {
			// 6000 is removed when the stock is already a self stock and 6019 when it is not; 6029
			// and 6030 are removed for stocks BusinessUtils does not count as tradeable.
			case 6000:
				if (isSelected) {
					remove = true;
				}
				break;
			case 6019:
				if (!isSelected) {
					remove = true;
				}
				break;
			case 6029:
			case 6030:
				if (!isTradeStock) {
					remove = true;
				}
				break;
			}
			if (remove) {
				mContextMenu.removeItem(mContextMenu.getItem(size).getItemId());
			}
		}
		return true;
	}

	/**
	 * Value types 1 and 21 carry the stock; other types keep the previous stock, and the sort
	 * clause and page id are reloaded whenever a stock is present.
	 */
	@Override
	public void parseRuntimeParam(EQParam param) {
		int ptype = param.getValueType();
		if (ptype == 1
				|| ptype == 21) {

			stockInfo = (EQBasicStockInfo) param.getValue();
		}
		if (stockInfo != null) {
			refreshSortId();
		}
	}

	/**
	 * Shows the repeat-delete tip when MiddlewareProxy reports the delete failed; the id stays -1
	 * if the queue is full.
	 */
	@Override
	protected void deleteSelfcode(String stockCode) {
		int instanceId = -1;
		try {
			instanceId = QueueManagement.getId(this);
		} catch (QueueFullException e) {
			e.printStackTrace();
		}
		if (!MiddlewareProxy.deleteSelfcode(2221, instanceId, stockCode,"")) {
			HXToast.makeText(getContext(),
					getContext().getResources().getString(R.string.tip_del_selfstock_repeat),
					2000,
					0).show();
		}
	}

	/**
	 * Shows the repeat-add tip when MiddlewareProxy reports the add failed.
	 */
	@Override
	protected void addSelfcode(String stockCode, String stockName) {
		int instanceId = -1;
		try {
			instanceId = QueueManagement.getId(this);
		} catch (QueueFullException e) {
			e.printStackTrace();
		}
		if (!MiddlewareProxy.addSelfcode(2221, instanceId, stockCode, stockName,"")) {
			HXToast.makeText(getContext(),
					getContext().getResources().getString(R.string.tip_add_selfstock_repeat),
					2000,
					0).show();
		}
	}

	@Override
	public void lock() {

	}

	@Override
	public void onActivity() {

	}

	@Override
	public void unlock() {

	}

	/**
	 * Saves the first visible row only when the list has items; getRequestText and the runnable in
	 * receive read it back, and the runnable clears it.
	 */
	@Override
	public void savePageState() {
		ListStateStruct state = new ListStateStruct();
		state.firstVisiblePosition = getFirstVisiblePosition();
		if(getCount() > 0){
			((HexinApplication)getContext().getApplicationContext()).setBankuaiGeGuListState(state);
		}
	}

	public EQBasicStockInfo getStockInfo() {
		return stockInfo;
	}

	public void setStockInfo(EQBasicStockInfo stockInfo) {
		this.stockInfo = stockInfo;
	}
}
