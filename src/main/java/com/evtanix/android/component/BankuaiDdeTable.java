/*
 * Shows a server-fed list in which only a window of rows is loaded at a time, with each row
 * rendered as a name, a price and one switchable value. refreshSortId loads the sort string and
 * the page/frame pair from shared preferences; onForeground and requestClassic call it before any
 * request is sent. getRequestText then builds a rowcount/startrow request around the visible
 * range. receive copies each requested id's column into a fresh model and posts it to the adapter
 * through the handler. getView maps list positions to model rows by subtracting scrollPos, and
 * refreshTableItems asks for more rows once the visible range leaves the loaded window. A click
 * opens a detail frame for the row, and a long press builds a context menu that adds or removes
 * the stock from the self-selected list.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.MenuItem;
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
import com.evtanix.app.event.action.EQGotoFrameAction;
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
import com.evtanix.util.business.BusinessUtils;
import com.evtanix.util.config.SPConfig;
import com.evtanix.util.data.List;

public class BankuaiDdeTable extends SimpleTable implements Component, NetWorkClinet, AdapterView.OnItemClickListener , TitleByOnClickList.ZjlxTitleTypeChangeListener , AdapterView.OnItemLongClickListener{
	
	/**
	 * Starting page and frame ids. refreshSortId replaces both with one of two fixed pairs each
	 * time the view comes to the foreground.
	 */
	private int pageid = 1287; //默认  概念板块数据
	private int frameid = 2247;//默认   概念板块id
	
	private String toast;

	private AndroidBankuaiDdeAdapter adapter;

	/**
	 * init overwrites this with property "314", so the literal applies only if init never runs.
	 */
	private String DEFAULT_SEND_TO_SERVER_MESSAGE = "sortorder=0\nsortid=34385";

	public BankuaiDdeTable(Context context) {
		super(context);
	}

	public BankuaiDdeTable(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public BankuaiDdeTable(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Sort part of every request, appended after the rowcount and startrow lines. It is set only
	 * in refreshSortId, so it stays null until onForeground or requestClassic has run.
	 */
	private String sendToServerMessage;
	/**
	 * Sort id of the last received page, taken from preferences or property "310". getView reads
	 * it when changePrice is set.
	 */
	private int currentSortId;

	/***** 请求字段id **/
	private static final int ids[] = new int[] {

	55, //股票名称
	34385,	//现价
	34313,	//涨跌幅
	34386,	//净流入(万)
	34376,	//流入金额(万)
	34377,	//流出金额(万)
	3252,	//换手率(%)
	13,		//委比(%)
	19,	    // 内盘
	4,      //股票代码
	};

	/**
	 * Overwrites the default sort string before the adapter or listeners exist. It also caches the
	 * toast format string that showToast fills in.
	 */
	private void init() {
		DEFAULT_SEND_TO_SERVER_MESSAGE = MiddlewareProxy.getStringPropertiesValue("314");
		adapter = new AndroidBankuaiDdeAdapter();
		setAdapter(adapter);
		setOnItemClickListener(this);
		setOnItemLongClickListener(this);   // 长按弹菜单
		toast = getResources().getString(R.string.list_notice);
	}

	/**
	 * If no stored sort string exists, it writes the default string together with order id 34385
	 * and selection index 0, so later reads in receive find a consistent set. Stored id 8 selects
	 * 1295/2245; 7 or any other value selects 1287/2247.
	 */
	private void refreshSortId() {
		sendToServerMessage = SPConfig.getStringSPValue(getContext(),
				"_sp_hexin_table", "zjlxBankuaiOrder");
		if (sendToServerMessage == null) {
			sendToServerMessage = DEFAULT_SEND_TO_SERVER_MESSAGE;
			SPConfig.saveIntSPValue(getContext(), "_sp_hexin_table",
					"zjlx_bankuai_order_by_id", 34385);
			SPConfig.saveIntSPValue(getContext(), "_sp_hexin_table",
					"bankuai_dde_group1_select_index", 0);
			SPConfig.saveStringSPValue(getContext(), "_sp_hexin_table",
					"zjlxBankuaiOrder", sendToServerMessage);
		}
		int zjlx_gg_bankuai_id = SPConfig.getIntSPValue(getContext(),
				"_sp_hexin_table", "zjlx_gg_bankuai_id", 7);
		if (zjlx_gg_bankuai_id == 7 || zjlx_gg_bankuai_id == 8) {
			switch (zjlx_gg_bankuai_id) {
			case 7: // 概念板块
				pageid = 1287;
				frameid = 2247;
				break;
			case 8: // 行业板块
				pageid = 1295;
				frameid = 2245;
				break;
			}
		} else {
			pageid = 1287;
			frameid = 2247;
		}
	}

	@Override
	public void onFinishInflate() {
		super.onFinishInflate();
	}

	/**
	 * Returns -1 when QueueManagement throws QueueFullException, and that -1 is then passed on to
	 * the middleware.
	 */
	public int getInstanceId() {
		int mInstanceId = -1;
		try {
			mInstanceId = QueueManagement.getId(this);
		} catch (QueueFullException e) {
			e.printStackTrace();
		}
		return mInstanceId;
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
		refreshSortId();
	}
	
	@Override
	public void onRemove() {
		if (adapter != null) {
			adapter = null;
		}
		QueueManagement.remove(this);
	}

	@Override
	public void unlock() {
	}

	@Override
	public void request() {

		final String requestText = getRequestText();
		if (requestText == null)
			return;
		// Queues the request through addRequestToBuffer, whereas refreshTableItems and
		// requestClassic call MiddlewareProxy.request directly.
		MiddlewareProxy.addRequestToBuffer(frameid, pageid, getInstanceId(), requestText);
	}

	/**
	 * Chooses startrow and rowcount from the inherited gesture field and the visible range, then
	 * floors rowcount at 20. For example, with gesture 2, top 30, bottom 42 and 100 items,
	 * startRow is 20 and rowcount is min(47,99)-20+1=28. With gesture 0 and bottom 12, rowcount is
	 * min(22,99)+1=23 from row 0. A gesture value other than 0, 1 or 2 leaves rowcount at 0, which
	 * the floor then raises to 20.
	 */
	private String getRequestText() {
		int startRow = 0;
		int rowcount = 0;
		int top = getFirstVisiblePosition();
		int bottom = getLastVisiblePosition();
		AndroidBankuaiDdeTableModel model = adapter != null ? adapter
				.getModel() : null;
		if (model != null && model.rows > 0 && adapter != null) {
			if (gesture == 0) {
				rowcount = Math.min(bottom + 10, adapter.getCount() - 1) + 1;
			} else if (gesture == 2) {
				startRow = top - 10 >= 0 ? top - 10 : 0;
				rowcount = Math.min(bottom + 5, adapter.getCount() - 1) - startRow + 1;
			} else if (gesture == 1) {// 手指向下滑动 让多预取热门
				startRow = top - 5 >= 0 ? top - 5 : 0;
				rowcount = Math.min(bottom + 10, adapter.getCount() - 1) - startRow + 1;
			}
		} else {
			startRow = 0;
			rowcount = 14;
		}
		rowcount = rowcount > 20 ? rowcount : 20;
		return new StringBuilder("rowcount=").append(rowcount).append("\n")
				.append("startrow=").append(startRow).append("\n")
				.append(sendToServerMessage).toString();
	}

	/**
	 * 刷新表格项目
	 */
	@Override
	protected void refreshTableItems() {
		if (adapter == null)
			return;
		AndroidBankuaiDdeTableModel model = adapter != null ? adapter
				.getModel() : null;
		if (model == null)
			return;
		super.refreshTableItems();

		int top = getFirstVisiblePosition();
		int bottom = getLastVisiblePosition();
		// Requests again only when the visible range leaves the loaded window [scrollPos,
		// scrollPos+rows). For example, with scrollPos 20 and rows 20, a top of 15 or a bottom of
		// 40 sends a request.
		if (top < model.scrollPos
				|| (bottom >= model.scrollPos + model.rows && model.rows > 0)) { // 向上向下取拿不到数据
			final String requestText = getRequestText();
			if (requestText == null)
				return;
			MiddlewareProxy.request(frameid, pageid, getInstanceId(),
					requestText);
		}

	}

	@Override
	public void receive(StuffBaseStruct baseStruct) {
		if (baseStruct instanceof StuffTableStruct) {
			if (ids == null) {
				return;
			}
			// Both matrices are sized rows by ids.length, not by the server's column count. An id
			// the server did not return leaves that column null in values and 0 in colors, and
			// getValueById then hands back the null.
			int[][] colors = new int[((StuffTableStruct) baseStruct).getRow()][ids.length];
			String[][] values = new String[((StuffTableStruct) baseStruct).getRow()][ids.length];
			String[] tableHeads = ((StuffTableStruct) baseStruct).getTableHead();
			int len = ids.length;
			for (int j = 0; j < len; j++) {
				if (j >= ids.length)
					break;
				int id = ids[j];
				String[] value = ((StuffTableStruct) baseStruct).getData(id);
				int[] color = ((StuffTableStruct) baseStruct).getDataColor(id);
				if (value == null || color == null)
					continue;
				for (int i = 0; i < ((StuffTableStruct) baseStruct).getRow(); i++) {
					values[i][j] = value[i];
					colors[i][j] = color[i];
				}
			}
			int row2 = ((StuffTableStruct) baseStruct).getRow();
			int col2 = ((StuffTableStruct) baseStruct).getCol();
			final AndroidBankuaiDdeTableModel newModel = new AndroidBankuaiDdeTableModel();
			newModel.ids = ids;
			newModel.rows = row2;
			newModel.cols = col2;
			newModel.values = values;
			newModel.colors = colors;
			newModel.tableHeads = tableHeads;
			// 34056: 总条数, 34055: 滚动起始位置 (整型扩展数据)
			if ((((StuffTableStruct) baseStruct)
					.getDataType(34056) & 0x7000) == 8192) {
				Object obj = ((StuffTableStruct) baseStruct)
						.getExtData(34056);
				newModel.totalSize = obj != null ? ((Integer) obj).intValue() : 0;
			}

			if ((((StuffTableStruct) baseStruct)
					.getDataType(34055) & 0x7000) == 8192) {
				Object obj = ((StuffTableStruct) baseStruct)
						.getExtData(34055);
				newModel.scrollPos = obj != null ? ((Integer) obj).intValue() : 0;
			}

			// A stored order id of 0 falls back to property "310". A non-numeric property value
			// would make Integer.valueOf throw a NumberFormatException.
			int orderId = SPConfig.getIntSPValue(getContext(),
					"_sp_hexin_table", "zjlx_bankuai_order_by_id", 0);
			if(orderId == 0){
				String orderIdStr  =  MiddlewareProxy.getStringPropertiesValue("310");
				orderId  =   Integer.valueOf(orderIdStr);
			}
			if (orderId != currentSortId) {
				currentSortId = orderId;
			}
			// The model is built on the receiving thread, but the adapter swap and notify run
			// through mHandler, on the thread that created this view. The null check covers
			// onRemove having run before the post executes.
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					if (adapter == null) {
						return;
					}
					adapter.setModel(newModel);
					adapter.notifyDataSetChanged();
				}
			});
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (adapter == null)
			return;
		AndroidBankuaiDdeTableModel model = adapter
				.getModel();
		if (model == null)
			return;
		// Positions outside the loaded window (the placeholder rows) are ignored, since no name or
		// code is known for them.
		if (position < model.scrollPos
				|| position >= model.scrollPos + model.rows)
			return;
		String stockname = model.getValueById(position - model.scrollPos, 55);
		String stockcode = model.getValueById(position - model.scrollPos,  4);
		
		TitleLabelListStruct titleLabelListStruct = new TitleLabelListStruct();
		List xAxisValueList = new List();
		List yAxisValueList = new List();
		// Passes the names and codes of every loaded row, plus the clicked row's index within that
		// window, so the target frame can step through the same list.
		for (int i = 0; i < model.rows; i++) {
			xAxisValueList.add(model.getValueById(i,  55));
			yAxisValueList.add(model.getValueById(i,  4));
		}
		titleLabelListStruct
				.setStockListIndex(position - model.scrollPos);
		titleLabelListStruct.setStockNameList(xAxisValueList);
		titleLabelListStruct.setStockCodeList(yAxisValueList);
		MiddlewareProxy.saveTitleLabelListStruct(titleLabelListStruct);

		EQGotoFrameAction mEQGotoFrameAction = new EQGotoFrameAction(1, 2793); 
		EQBasicStockInfo info = new EQBasicStockInfo(stockname,
				stockcode);
		EQGotoParam mEqGotoParam = new EQGotoParam(1,
				info);
		mEqGotoParam.setUsedForAll();
		mEQGotoFrameAction.setParam(mEqGotoParam);
		MiddlewareProxy.executorAction(mEQGotoFrameAction);
	}

	/**
	 * Created when the view is constructed, so posted runnables run on that thread's looper.
	 */
	private Handler mHandler = new Handler();

	/**
	 * First visible position at the last idle scroll state. showToast fires only when this
	 * changes.
	 */
	private int mFirstVisibleItem;

	private void showToast() {
		if (adapter == null)
			return;
		AndroidBankuaiDdeTableModel model = adapter
				.getModel();
		if (model != null && model.totalSize > 0) {
			// Positions are shown 1-based. For example, a top of 0 and a bottom of 9 with
			// totalSize 300 fill the format with 300, 1 and 10. No toast appears while totalSize
			// is 0.
			String toastFinel = String.format(toast, model.totalSize,
					getFirstVisiblePosition() + 1,
					getLastVisiblePosition() + 1);
			HXToast.makeText(getContext(), toastFinel, 2000, 0).show();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		super.onScrollStateChanged(view, scrollState);
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			if (mFirstVisibleItem != getFirstVisiblePosition()) {
				showToast();
				mFirstVisibleItem = getFirstVisiblePosition();
			}
		}
	}

	@Override
	public int OnNotifyProcess(String message) {
		return 0;

	}

	/**
	 * The model is dropped at once, but the list only redraws when the posted notify runs.
	 */
	private void clearAdpterData() {
		if (adapter != null) {
			adapter.clearData();
		}
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
			}
		});
	}

	/**
	 * Clears the old rows before re-reading the sort settings, so stale rows are not shown under a
	 * new order. It then requests from the top using the freshly read page and frame ids.
	 */
	@Override
	public void requestClassic(int selectIndex, int nSortPosition) {
		clearAdpterData();
		refreshSortId();
		final String requestText = getRequestText();
		if (requestText == null) {
			return;
		}
		MiddlewareProxy.request(frameid, pageid, getInstanceId(), requestText);
	}
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,int position, long id) {
		// Stores the long-pressed position for finishCreateContextMenu. Returning false lets the
		// press carry on into context-menu creation.
		longClickItemPosition = position;
		return false;
	}
	
	@Override
	protected boolean finishCreateContextMenu(ContextMenu menu) {
		// getValueById returns "--" for positions outside the loaded window, and such rows get no
		// menu.
		String stockCode = getStockCode(longClickItemPosition);
		String stockName = getStockName(longClickItemPosition);
		if (stockCode == null || "--".equals(stockCode)) {
			return false;
		}
		menu.setHeaderTitle(stockName);

		boolean canTrade = BusinessUtils.isTradeableStock(stockCode);
		boolean isAdd = MiddlewareProxy.isSelfStock(stockCode, "");

		int itemId;
		// Walks the menu backwards so that removing an item does not shift the indexes still to be
		// visited. 6000 is kept only for stocks not yet added and 6019 only for stocks already
		// added; 6029 and 6030 are dropped unless the code is tradeable.
		for (int i = menu.size() - 1; i >= 0; i--) {
			itemId = menu.getItem(i).getItemId();
			switch (itemId) {
			case 6000: // 加自选
				if (isAdd) {
					menu.removeItem(menu.getItem(i).getItemId());
				}
				break;
			case 6019: // 删自选
				if (!isAdd) {
					menu.removeItem(menu.getItem(i).getItemId());
				}
				break;
			case 6029:
			case 6030:
				if (!canTrade) {
					menu.removeItem(menu.getItem(i).getItemId());
				}
				break;
			default:
				break;
			}
		}
		return true;
	}
	
	@Override
	protected void performMenuItemClick(MenuItem item) {
		// The position comes from the menu info and not from longClickItemPosition. Without
		// adapter menu info, stockCode stays null and nothing is done or logged.
		int position = -1;
		String stockCode = null;
		ContextMenu.ContextMenuInfo menuInfo = item.getMenuInfo();
		if (menuInfo instanceof AdapterView.AdapterContextMenuInfo) {
			position = ((AdapterView.AdapterContextMenuInfo) menuInfo).position;
			stockCode = getStockCode(position);
		}
		if (stockCode == null) {
			return;
		}
		String stockName = getStockName(position);
		switch (item.getItemId()) {
			case 6000:
				addSelfcode(stockCode, stockName);
				break;
			case 6019:
				deleteSelfcode(stockCode);
				break;
			default:
				break;
		}
		// Every item id is recorded, including ones the switch above does not handle.
		MiddlewareProxy.getUserBehaviorInstance().saveMenuClickOperation(item.getItemId());
	}
	
	@Override
	protected String getStockCode(int position) {
		AndroidBankuaiDdeTableModel model = adapter.getModel();
		if(model == null){
			return "";
		}
		return model.getValueById(position - model.scrollPos,  4);
	}

	@Override
	protected String getStockName(int position) {
		AndroidBankuaiDdeTableModel model = adapter.getModel();
		if(model == null){
			return "";
		}
		return model.getValueById(position - model.scrollPos, 55);
	}
	
	@Override
	protected void deleteSelfcode(String stockCode) {
		int instanceId = -1;
		try {
			instanceId = QueueManagement.getId(this);
		} catch (QueueFullException e) {
			e.printStackTrace();
		}
		// Uses frame id 2247 whatever page/frame pair refreshSortId chose. A false result shows
		// the repeat tip.
		boolean sucess = MiddlewareProxy.deleteSelfcode(2247, instanceId, stockCode, "");
		
		if (!sucess) {// 有重复的
			HXToast.makeText(
					getContext(),
					getContext().getResources().getString(
							R.string.tip_del_selfstock_repeat), 2000, 0).show();
		}
	}
	
	@Override
	protected void addSelfcode(String stockCode, String fenshiname) {
		int instanceId = -1;
		try {
			instanceId = QueueManagement.getId(this);
		} catch (QueueFullException e) {
			e.printStackTrace();
		}
		// Like deleteSelfcode, it always passes frame id 2247 and shows a toast only when the
		// middleware reports failure.
		boolean sucess = MiddlewareProxy.addSelfcode(2247, instanceId, stockCode, fenshiname, "");
		if (!sucess) {// 有重复的
			HXToast.makeText(
					getContext(),
					getContext().getResources().getString(
							R.string.tip_add_selfstock_repeat), 2000, 0).show();
		}
	}
	
	
	@Override
	public void parseRuntimeParam(EQParam param) {
		
	}

	@Override
	public void onPageFinishInflate() {
	}

	/**
	 * Renders each list position from the current model. Positions that have no loaded row show
	 * the loading text and "--" placeholders.
	 */
	class AndroidBankuaiDdeAdapter extends BaseAdapter {
		int layout_res_id;
		String defaultOther;
		int defaultColor;
		private AndroidBankuaiDdeTableModel model;
		String defaultCodeName;

		public AndroidBankuaiDdeAdapter() {
			super();
			defaultCodeName = getResources().getString(R.string.list_loading);
			defaultColor = 0xffffffff;
			defaultOther = "--";
			layout_res_id = R.layout.view_simple_table_item;
		}

		@Override
		public int getCount() {
			// Uses the server's totalSize when positive, so the list can scroll across the whole
			// set while only a window of rows is held. For example, with totalSize 300 and rows
			// 20, it returns 300.
			return model != null ? (model.totalSize > 0 ? model.totalSize
					: model.rows) : 0;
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
			// Shifts the position into the loaded window. For example, with scrollPos 40, position
			// 45 reads model row 5, and position 30 gives -5, which then shows placeholders.
			int modelPostion = position;
			if (model != null) {
				modelPostion = model.scrollPos > 0 ? position - model.scrollPos
						: position;
			} else {
				modelPostion = 0;
			}
			if (convertView == null) {
				convertView = View.inflate(getContext(), layout_res_id, null);
			}
			TextView nameTv = (TextView) convertView
					.findViewById(R.id.view_simple_table_item_name);
			String codeName = defaultCodeName;
			if (model != null && modelPostion >= 0
					&& modelPostion < model.rows) {
				String value =model.getValueById(modelPostion, 55);
				if(value != null && !value.equals("--")){
					codeName =value;
				}
			}
			// Removes every space from the name, including the loading text.
			codeName = codeName != null ? codeName.replaceAll(" ", "")
					: codeName;
			nameTv.setText(codeName);

			TextView priceTv = (TextView) convertView
					.findViewById(R.id.view_simple_table_item_price);

			int color = defaultColor;
			if (model != null && modelPostion >= 0
					&& modelPostion < model.rows) {
				color = model.getColorById(modelPostion, 34385);
			}
			priceTv.setTextColor(color);

			String other = defaultOther;
			if (model != null && modelPostion >= 0
					&& modelPostion < model.rows) {
				other = model.getValueById(modelPostion, 34385);
			}
			priceTv.setText(other);

			View priceBgView = convertView
					.findViewById(R.id.view_simple_table_item_background);

			priceBgView.setBackgroundDrawable(null);

			String value0 = null;
			int colorSortId0 = 0;

			if (model != null && modelPostion >= 0
					&& modelPostion < model.rows) {
				// Shows column 34313 by default. With changePrice set, it shows the current sort
				// column, except that sort ids 34818 and 10 map to column 34821.
				if (!changePrice) {
					colorSortId0 = 34313;

					value0 = model.getValueById(modelPostion, 34313);

				} else {
					if (switchToZhangDieSort(currentSortId)) {
						colorSortId0 = 34821;
						value0 = model.getValueById(modelPostion, colorSortId0);
					} else {
						colorSortId0 = currentSortId;
						value0 = model.getValueById(modelPostion, colorSortId0);
					}
				}
			}
			TextView value0Tv = (TextView) convertView
					.findViewById(R.id.view_simple_table_item_switch0);
			if (value0 == null) {
				value0 = defaultOther;
				color = defaultColor;
				value0Tv.setTextColor(color);
			} else {
				// The color comes from the same column as the value, so both change together when
				// the sort changes.
				color = model.getColorById(modelPostion, colorSortId0);
				value0Tv.setTextColor(color);
			}
			value0Tv.setText(value0);

			TextView sign0Tv = (TextView) convertView
					.findViewById(R.id.view_simple_table_item_sign0);
			color = model.getColorById(modelPostion, colorSortId0);
			sign0Tv.setTextColor(color);
			sign0Tv.setText("");

			return convertView;
		}
		
		/**
		 * Strips a trailing "%" and compares the number against a small epsilon, so tiny rounding
		 * values count as zero. For example, "1.5%" gives the raise drawable, "-0.2" the fall
		 * drawable, and "--" or null throws inside the try and keeps the normal drawable.
		 */
		public int bgDrawable(String value) {
			float v = 0;
			int bg = R.drawable.data_normal_bac;
			try {
				if (value != null && value.endsWith("%")) {
					v = Float.parseFloat(value.split("%")[0]);
				} else {
					v = Float.parseFloat(value);
				}
				if (v > 0.0000001f) {
					bg = R.drawable.data_raise_unsign_bac;
				} else if (v < -0.0000001f) {
					bg = R.drawable.data_fall_unsign_bac;
				}
			} catch (Throwable e) {
			}
			return bg;
		}

		public AndroidBankuaiDdeTableModel getModel() {
			return model;
		}

		public void setModel(AndroidBankuaiDdeTableModel model) {
			this.model = model;
		}

		public void clearData() {
			model = null;
		}

		boolean changePrice = false;

		/**
		 * True only for 34818 and 10. Those sort ids make getView show column 34821 instead of the
		 * sort column.
		 */
		private boolean switchToZhangDieSort(int id) {
			boolean flag = false;
			switch (id) {
			case 34818:// 涨幅
			case 10:// 现价（短线聚焦）
				flag = true;
				break;
			default:
				flag = false;
				break;
			}

			return flag;
		}

		/**
		 * Returns true only for the listed ids; every other id returns false.
		 */
		public boolean hasSign(int id) {
			boolean hasSign = false;
			switch (id) {
			case 48:// 三分钟涨速
			case 49:// 当天涨速
			case 34311:// 短线大单金额
			case 34818:// 涨幅
			case 34821:// 涨幅
			case 34387:// 当前大单净额
			case 34313:// 涨跌幅
			case 34370:// 一分钟涨跌
			case 34371:// 买入提手
			case 34372:// 卖出提手
			case 3240:// 开盘
			case 3241:// 最高
			case 3243:// 昨收
			case 3244:// 最低
			case 34379:// 大单买入笔数
			case 34376:// 大单流入
			case 550043:
			case 3252:

				hasSign = true;
				break;

			default:

				hasSign = false;
				break;
			}

			return hasSign;
		}
	}

	/**
	 * Holds one received window of rows. values and colors are indexed [row][position of the id in
	 * ids]. rows counts the loaded rows, scrollPos is the list position of row 0, and totalSize is
	 * the server-side count.
	 */
	class AndroidBankuaiDdeTableModel {
		int[][] colors;
		String[][] values;
		int rows;
		int cols;
		int[] ids;
		int scrollPos;
		int totalSize;
		String[] tableHeads;

		/**
		 * Looks the id up linearly in ids and returns the matching cell. It returns "--" when the
		 * row is out of range, the model is empty or the id was not requested. A column the server
		 * omitted yields null instead.
		 */
		public String getValueById(int scrollIndex, int id) {
			int index = -1;
			if (rows > 0 && cols > 0 && scrollIndex >= 0
					&& scrollIndex < rows) {
				for (int i = 0; i < ids.length; i++) {
					if (ids[i] == id) {
						index = i;
						break;
					}
				}
				if (index != -1) {
					return values[scrollIndex][index];
				}
			}
			return "--";
		}

		public int getColorById(int scrollIndex, int id) {
			int index = -1;
			if (rows > 0 && cols > 0 && scrollIndex >= 0
					&& scrollIndex < rows) {
				for (int i = 0; i < ids.length; i++) {
					if (ids[i] == id) {
						index = i;
						break;
					}
				}
				if (index != -1) {
					// Forces full alpha, so a server color of 0x00FF0000 becomes 0xFFFF0000. Any
					// row or id that misses falls back to opaque white.
					return colors[scrollIndex][index] | 0xff000000;
				}
			}
			return 0xffffffff;
		}
	}


}
