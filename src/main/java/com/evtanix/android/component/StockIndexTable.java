/*
 * Shows a scrolling table whose rows arrive from the middleware in batches. request() and
 * refreshTableItems() send a "rowcount/startrow" text built from the visible window, the gesture
 * and any saved position. receive() copies each column in ids into a new model, reads the batch
 * start (scrollPos) and total size, and posts the model to the adapter. The adapter reports the
 * total size, so unloaded positions draw placeholders. A click opens a detail frame with the
 * loaded batch. A long press records the position, which then drives the context menu and its
 * actions.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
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
import com.evtanix.util.Log;
import com.evtanix.util.business.BusinessUtils;
import com.evtanix.util.config.Image;
import com.evtanix.util.data.List;

/**
 * 实现分批请求、分批回报功能的表格
 */
public class StockIndexTable extends SimpleTable implements Component, NetWorkClinet, AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener, View.OnClickListener, ISavePageState {
	
	/**
	 * Prefix for drawable names that getView combines with a field value or stock code to look up
	 * a row icon.
	 */
	private static final String ICON="stock_icon_";
	/**
	 * Column ids copied from every response. A column's index in the model's values and colors
	 * arrays is its position here, and getValueById searches this array.
	 */
	private static final int[] ids = { 34338, 55, 10, 34818, 34821, 4 };
	private AndroidStockIndexAdapter adapter;
	/**
	 * Set by onItemLongClick and read later by finishCreateContextMenu. This works because the
	 * long click returns false, so the press is not consumed and the context menu still follows.
	 */
	private int longClickItemPosition;
	/**
	 * Bound to the thread that constructs the view. receive() posts the new model here, so the
	 * adapter is only changed on that thread.
	 */
	private Handler handler=new Handler();
	/**
	 * offset前后多请求一些数据，放置连续上下滑要花很多时间取数据，没有数据的问题
	 */
	private static final int OFFSET = 10;
	/**
	 * None of the constructors call init(), so the adapter and model stay null until
	 * onFinishInflate runs.
	 */
	public StockIndexTable(Context context) {
		super(context);
	}
	
	public StockIndexTable(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public StockIndexTable(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	/**
	 * Returns null before init() and after onRemove(), and every caller checks for that.
	 */
	private AndroidStockIndexTableModel getModel(){
		if(adapter!=null){
			return adapter.getModel();
		}
		return null;
	}
	private void init(){
		adapter = new AndroidStockIndexAdapter();
		setAdapter(adapter);
		setOnItemClickListener(this);
		setOnItemLongClickListener(this);
	}
	/**
	 * 列表点击事件
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		AndroidStockIndexTableModel model=getModel();
		if (model==null) {
			return;
		}
		// 只处理已加载的行
		if (position < model.scrollPos || position >= model.scrollPos + model.rows) {
			return;
		}
		// List positions are absolute, while model rows start at scrollPos. With scrollPos 40,
		// position 45 reads batch row 5.
		String stockname = model.getValueById(position - model.scrollPos, 55);
		String stockcode = model.getValueById(position - model.scrollPos, 4);
		TitleLabelListStruct fiveEntity = new TitleLabelListStruct();
		
		// 点击的是个股，封装个股列表

		List stockname_list = new List();
		List stockcode_list = new List();
		// Only the loaded batch is packed, so the index set below is relative to the batch and not
		// to the whole list.
		for (int i = 0; i < model.rows; i++) {
			stockname_list.add(model.getValueById(i, 55));
			stockcode_list.add(model.getValueById(i, 4));
		}
		fiveEntity.setStockListIndex(position - model.scrollPos);
		fiveEntity.setStockNameList(stockname_list);
		fiveEntity.setStockCodeList(stockcode_list);
		// The list is saved before the goto action is executed.
		MiddlewareProxy.saveTitleLabelListStruct(fiveEntity);
		//点击跳入F5
		EQGotoUnknownFrameAction action = new EQGotoUnknownFrameAction(
				1, 2205, (byte)1);
		EQBasicStockInfo eq = new EQBasicStockInfo(stockname, stockcode);
		EQGotoParam param = new EQGotoParam(1,eq);
		param.setUsedForAll();
		action.setParam(param);
		MiddlewareProxy.executorAction(action);
	}
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// Returning false lets the long press fall through to the context menu.
		longClickItemPosition = position;
		return false;
	}
	/**
	 * 涨跌%
	 */
	@Override
	public void onClick(View v) {
		if (v != null) {
			// 切换涨跌幅与涨跌值的显示
			adapter.isZhangDieZhi = !adapter.isZhangDieZhi;
			adapter.notifyDataSetChanged();
		}
	}
	private int mFirstVisibleItem=0;
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		super.onScrollStateChanged(view, scrollState);
		if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && mFirstVisibleItem!=getFirstVisiblePosition()){
			mFirstVisibleItem = getFirstVisiblePosition();
		}
	}
	/**
	 * 更新表格
	 */
	@Override
	protected void refreshTableItems() {
		super.refreshTableItems();
		AndroidStockIndexTableModel model=getModel();
		if (model == null)
			return;
		boolean ifneeddraw = false;
		int firstpos = getFirstVisiblePosition();
		int lastpos = getLastVisiblePosition();
		// && binds tighter than ||, so this reads as firstpos < scrollPos || (lastpos past the
		// batch && rows > 0). With scrollPos 40, rows 20 and visible rows 55..62, position 62 >=
		// 60 triggers a request.
		if(firstpos < model.scrollPos || lastpos >= (model.scrollPos + model.rows) && model.rows > 0){
			ifneeddraw = true;
		}
		int instanceid=-1;
		try {
			// If no id can be obtained, the request still goes out with instance id -1.
			instanceid = QueueManagement.getId(this);
		} catch (QueueFullException e) {
			e.printStackTrace();
		}
		if (ifneeddraw) {
			MiddlewareProxy.request(2202, 1206,
					instanceid, getRequestText());
		}
	}

	/**
	 * 创建长按菜单，按自选状态和可交易性过滤菜单项
	 */
	@Override
	protected boolean finishCreateContextMenu(ContextMenu menu) {
		// 操作菜单
		String stockcode = getStockCode(longClickItemPosition);
		String stockname = getStockName(longClickItemPosition);
		if(stockcode==null){
			return false;
		}
		menu.setHeaderTitle(stockname);
		boolean cantrading = BusinessUtils.isTradeableStock(stockcode);
		boolean isexist_myStocks = MiddlewareProxy.isSelfStock(stockcode, "");
		// The loop walks backwards so that removing an item does not shift the items still to be
		// visited.
		for (int i = menu.size() - 1; i >= 0; i--) {
			int menuid = menu.getItem(i).getItemId();
			boolean shouldremove = false;
			switch (menuid) {
			// 6000 is the add action in performMenuItemClick, so it is hidden when the stock is
			// already a self stock. 6019 deletes, so it is hidden when the stock is not one.
			case 6000:
				shouldremove = isexist_myStocks;
				break;
			case 6019:
				shouldremove = !isexist_myStocks;
				break;
			case 6029:
			// These two items are only kept for tradeable stocks.
			case 6030:

				shouldremove = !(cantrading);
				break;
			default:
				shouldremove = false;
				break;
			}
			if (shouldremove) {
				menu.removeItem(menu.getItem(i).getItemId());
			}
		}
		return true;
	}
	@Override
	public void onFinishInflate() {
		super.onFinishInflate();
		// The adapter and item listeners are attached here, after the layout is inflated.
		init();
	}
	@Override
	public void parseRuntimeParam(EQParam data) {
		
	}
	@Override
	public void lock() {
		
		
	}
	@Override
	public void unlock() {
		
		
	}
	@Override
	public void onActivity() {
		
		
	}
	@Override
	public void onBackground() {
		
	}
	@Override
	public void onForeground() {
		
	}
	@Override
	public void onPageFinishInflate() {
		
		
	}
	@Override
	public void onRemove() {
		QueueManagement.remove(this);
		if(adapter!=null){
			// Once the adapter is null, a model posted by a late receive() is dropped at the run()
			// check.
			adapter=null;
		}
		
	}

	@Override
	public void request() {
		int instanceid=-1;
		try {
			instanceid = QueueManagement.getId(this);
		} catch (QueueFullException e) {
			e.printStackTrace();
		}
		// Buffered through addRequestToBuffer, unlike refreshTableItems, which calls request
		// directly.
		MiddlewareProxy.addRequestToBuffer(2202, 1206,
				instanceid, getRequestText());
		
	}
	@Override
	public void receive(StuffBaseStruct stuffBaseStruct) {
		if (!(stuffBaseStruct instanceof StuffTableStruct)) {
			return;
		} else if (StockIndexTable.ids == null) {
			return;
		}
		// 正常数据，填充数据
		int[][] colors = new int[((StuffTableStruct) stuffBaseStruct).getRow()][StockIndexTable.ids.length];
		String[][] values = new String[((StuffTableStruct) stuffBaseStruct).getRow()][StockIndexTable.ids.length];
		
		for (int i = 0; i < StockIndexTable.ids.length; i++) {
			if (i >= ids.length) {
				break;
			}
			String[] strs = ((StuffTableStruct) stuffBaseStruct).getData(StockIndexTable.ids[i]);
			int[] cols = ((StuffTableStruct) stuffBaseStruct).getDataColor(StockIndexTable.ids[i]);
			if (strs != null && cols != null) {
				for (int j = 0; j < ((StuffTableStruct) stuffBaseStruct).getRow(); j++) {
					// This assumes each column array from the struct has at least getRow()
					// entries.
					values[j][i] = strs[j];
					colors[j][i] = cols[j];
				}
			}
		}

		// Each response builds a fresh model that replaces the old one. totalSize and scrollPos
		// stay 0 unless the masked data type of their field matches.
		final AndroidStockIndexTableModel model = new AndroidStockIndexTableModel();
		model.ids = StockIndexTable.ids;
		model.rows = ((StuffTableStruct) stuffBaseStruct).getRow();
		model.cols = ((StuffTableStruct) stuffBaseStruct).getCol();
		model.values = values;
		model.colors = colors;
		model.tableHeads = ((StuffTableStruct) stuffBaseStruct).getTableHead();
		if ((((StuffTableStruct) stuffBaseStruct).getDataType(34056) & 0x7000) == 8192) {
			Object o = ((StuffTableStruct) stuffBaseStruct).getExtData(34056);
			model.totalSize = o != null ? ((Integer) o).intValue() : 0;
		}
		if ((((StuffTableStruct) stuffBaseStruct).getDataType(34055) & 0x7000) == 8192) {
			Object o = ((StuffTableStruct) stuffBaseStruct).getExtData(34055);
			model.scrollPos = o != null ? ((Integer) o).intValue() : 0;
		}
		
		// The model is final so the runnable can carry it to the handler thread.
		handler.post(new Runnable(){

			@Override
			public void run() {
				if(adapter==null){
					return;
				}
				adapter.setModel(model);
				adapter.notifyDataSetChanged();
				
				HexinApplication hexinAapplication = (HexinApplication) getContext().getApplicationContext();
				ListStateStruct listState = hexinAapplication.getGuzhiListState();
				// The saved position is applied once and then cleared, so later batches do not
				// jump back to it.
				if (listState != null && listState.firstVisiblePosition != -1) {
					// 恢复保存的滑动位置
					setSelection(listState.firstVisiblePosition);
					hexinAapplication.setGuzhiListState(null);
				}}});
		// 耗时量统计

		Log.speedRecord(2202,
				1206, stuffBaseStruct.getInstanceId(), OFFSET, "COMPONENT_SHOW_ENTILY");
	}
	/**
	 * 组装请求的参数
	 */
	private String getRequestText(){
		StringBuilder requestText = new StringBuilder();
		int from = 0;
		// With no data the window is rows 0..19. With data, gesture 0 asks from 0 through
		// lastpos+OFFSET. Gestures 1 and 2 ask OFFSET rows on both sides, so visible 50..60 with
		// 100 rows gives 40..70. Any other gesture gives 0..0.
		int firstpos = getFirstVisiblePosition();
		int lastpos = getLastVisiblePosition();
		int to = 0;
		AndroidStockIndexTableModel model = getModel();
		if (model == null || model.rows <= 0 || adapter == null) {
			from = 0;
			to = from + 19;
		} else {
			if (gesture == 0) {
				// 向上滑动屏幕，向下探测
				to = Math.min(lastpos + OFFSET, adapter.getCount() - 1);
				from = 0;
			} else if (gesture == 2) {
				// 向下滑动屏幕，向上探测
				from = Math.max(firstpos - OFFSET, 0);
				to = Math.min(lastpos + OFFSET, adapter.getCount() - 1);
			} else if (gesture == 1){
				from = Math.max(firstpos - OFFSET, 0);
				to = Math.min(lastpos + OFFSET, adapter.getCount() - 1);
			} else {
				from = 0;
				to = 0;
			}
		}
		// At least 20 rows are always asked for, so the 0..0 case still requests 20, and 40..70
		// requests 31.
		int rowcount = Math.max(to - from + 1, 20);
		int rowstart = 0;
		HexinApplication hexinAapplication = (HexinApplication) getContext().getApplicationContext();
		ListStateStruct listState = hexinAapplication.getGuzhiListState();
		// A saved position moves the start but leaves rowcount unchanged.
		if (listState != null && listState.firstVisiblePosition != -1) {
			// 从保存的滑动位置开始请求
			from = listState.firstVisiblePosition;
		}
		rowstart = from;
		// 请求数据
		requestText.append("rowcount=").append(rowcount).append("\n").append("startrow=").append(rowstart).append("\n");			
		return requestText.toString();
	}
	@Override
	protected String getStockCode(int pos) {
		AndroidStockIndexTableModel model = getModel();
		if (model == null) {
			return "";
		}
		// An absolute list position is turned into a batch row. Positions outside the batch give
		// "--" from getValueById.
		return model.getValueById(pos - model.scrollPos, 4);
	}
	@Override
	protected String getStockName(int pos) {
		AndroidStockIndexTableModel model = getModel();
		if (model == null) {
			return "";
		}
		return model.getValueById(pos - model.scrollPos, 55);
	}
	/**
	 * menu点击事件
	 * 自选股
	 */
	@Override
	protected void performMenuItemClick(MenuItem item) {
		String stockcode = null;
		int position = -1;
		ContextMenu.ContextMenuInfo menuinfo = item.getMenuInfo();
		// Only adapter context menus carry a position. Any other menuInfo leaves stockcode null
		// and returns early.
		if (menuinfo instanceof AdapterView.AdapterContextMenuInfo) {
			position = ((AdapterView.AdapterContextMenuInfo) menuinfo).position;
			stockcode = getStockCode(position);
		}
		if (stockcode == null) {
			return;
		}
		String stockname = getStockName(position);
		switch (item.getItemId()) {
		case 6000:
			addSelfcode(stockcode, stockname);
			break;
		case 6019:
			deleteSelfcode(stockcode);
			break;
		default:
			break;
		}
		// 用户行为分析
		MiddlewareProxy.getUserBehaviorInstance().saveMenuClickOperation(item.getItemId());
	}
	// 删除自选股
	@Override
	protected void deleteSelfcode(String key) {
		int  instanceId = -1;
		try {
			instanceId = QueueManagement.getId(StockIndexTable.this);
		} catch (QueueFullException e) {
			e.printStackTrace();
		}
		// A toast is shown when the middleware call returns false.
		if (!MiddlewareProxy.deleteSelfcode(2202,
				instanceId, key, "")) {
			HXToast.makeText(getContext(),
					 getContext().getResources().getString(R.string.tip_del_selfstock_repeat), 2000, 0).show();
		}
	}
	@Override
	protected void addSelfcode(String key, String name) {
		int instanceid = -1;
		try {
			instanceid = QueueManagement.getId(StockIndexTable.this);
		} catch (QueueFullException e) {
			e.printStackTrace();
		}
		// A toast is shown when the middleware call returns false.
		if (!MiddlewareProxy.addSelfcode(2202,
				instanceid, key, name, "")) {
			HXToast.makeText(getContext(),
					 getContext().getResources().getString(R.string.tip_add_selfstock_repeat), 2000, 0).show();
		}
	}

	/**
	 * Renders rows from the current model. Positions outside the loaded batch show the loading
	 * text and "--".
	 */
	class AndroidStockIndexAdapter extends BaseAdapter{
		private AndroidStockIndexTableModel model;
		public AndroidStockIndexTableModel getModel() {
			return model;
		}
		public void setModel(AndroidStockIndexTableModel model) {
			this.model = model;
		}
		/**
		 * Opaque white, used for the price when the row is not loaded.
		 */
		int defaultColor = 0xFFFFFFFF;
		String defaultOther = "--";
		boolean isZhangDieZhi;
		int layout_res_id=R.layout.view_guzhi_simple_table_item;
		/**
		 * Name shown for rows outside the loaded batch.
		 */
		String defaultCodeName = StockIndexTable.this.getResources().getString(R.string.list_loading);

		@Override
		public int getCount() {
			int count = 0;
			if (model != null) {
				// A positive totalSize lets the list scroll across all rows even though only one
				// batch is loaded. With totalSize 300 and 20 rows, the count is 300.
				count = model.totalSize > 0 ? model.totalSize : model.rows;
			}
			return count;
		}

		/**
		 * 将列表位置换算为当前数据批次中的行号后填充视图
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			int index = position;
			if (model != null) {
				// With scrollPos 0 the position is already the batch row. With scrollPos 40,
				// position 45 maps to row 5. Negative or too-large indices fail the range checks
				// below.
				if (model.scrollPos > 0) {
					index = position - model.scrollPos;
				}
			}else{
				index=0;
			}
			if (convertView == null) {
				convertView = View.inflate(StockIndexTable.this.getContext(), layout_res_id, null);
			}
			
			TextView nameview = (TextView) convertView.findViewById(R.id.view_simple_table_item_name);
			String name = defaultCodeName;
			if (model != null && index >= 0 && index < model.rows) {
				name = model.getValueById(index, 55);
			}
			// Spaces are removed from the name. A null name is passed through unchanged.
			name = (name != null) ? name.replaceAll(" ", "") : name;
			nameview.setText(name);

			TextView priceview = (TextView) convertView.findViewById(R.id.view_simple_table_item_price);
			int pricecolor = defaultColor;
			if (model != null && index >= 0 && index < model.rows) {
				pricecolor = model.getColorById(index, 10);
			}
			priceview.setTextColor(pricecolor);
			String price = defaultOther;
			if (model != null && index >= 0 && index < model.rows) {
				price = model.getValueById(index, 10);
			}
			priceview.setText(price);
			String sign = "";
			String switchstring = null;
			String tempvalue=null;
			StringBuffer sBuffer = new StringBuffer();
			if (model != null && index >= 0 && index < model.rows) {
				// The return value of HexinUtils.sign goes to the sign view, and whatever it
				// writes into sBuffer goes to the switch view.
				if (isZhangDieZhi == false) {
					tempvalue = model.getValueById(index, 34818);
					sign = HexinUtils.sign(tempvalue, sBuffer);
					switchstring = sBuffer.toString();
				} else {
					tempvalue =  model.getValueById(index, 34821);
					sign = HexinUtils.sign(tempvalue, sBuffer);
					switchstring = sBuffer.toString();
				}
			}
			((TextView) convertView.findViewById(R.id.view_simple_table_item_switch0)).setText(switchstring != null ? switchstring
							: defaultOther);
			((TextView) convertView.findViewById(R.id.view_simple_table_item_sign0)).setText(sign != null ? sign : "");
			View bacView = convertView.findViewById(R.id.view_simple_table_item_background);
			// The background is chosen from the same raw value. An unloaded row has a null value
			// and gets the normal background.
			bacView.setBackgroundDrawable(StockIndexTable.this.getContext().getResources().getDrawable(bgDrawable(tempvalue)));
			bacView.setOnClickListener(StockIndexTable.this);
			// For rows outside the batch this returns "--", so the icon is hidden.
			String iconName=model.getValueById(index,34338);
			ImageView iconImageView=(ImageView) convertView.findViewById(R.id.view_simple_table_item_icon);
			if(iconName!=null&&!iconName.equals("--")){
				String stockCode=model.getValueById(index, 4);
				
				// 优先使用按股票代码命名的图标，找不到时退回按图标字段命名的图标
				int defaultImage=Image.getImageResourceIdForName(ICON+model.getValueById(index, 34338), Image.defaultId);
				int image=Image.getImageResourceIdForName(ICON+stockCode, defaultImage);
				iconImageView.setImageResource(image);
				iconImageView.setVisibility(View.VISIBLE);
			}else{
				iconImageView.setVisibility(View.GONE);
			}
			return convertView;	
		}
		/**
		 * Text before "%" is parsed as a float, so "2.5%" becomes 2.5. Above 1e-7 gives the rise
		 * background, below -1e-7 the fall one. Zero, null and unparsable text such as "--" keep
		 * the normal one.
		 */
		private int bgDrawable(String label) {
			int res = R.drawable.data_normal_bac;
			if (label == null) {
				return res;
			}
			try {
				if (label != null && label.endsWith("%")) {
					label = label.split("%")[0];
				}
				float fv = Float.parseFloat(label);
				if (fv > 1e-07F) {
					res = R.drawable.data_raise_unsign_bac;
				} else if (fv < -1e-07F) {
					res = R.drawable.data_fall_unsign_bac;
				}
			} catch (Throwable e) {
			}
			return res;
		}
		@Override
		public Object getItem(int position) {
			return null;
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
	}
	/**
	 * One batch of rows. values and colors are indexed [batch row][position in ids], and scrollPos
	 * is the list position of batch row 0.
	 */
	class AndroidStockIndexTableModel{
		int[] ids;
		int rows;
		int cols;
		int totalSize;
		int scrollPos;
		int[][] colors;
		String[][] values;
		String[] tableHeads;
		
		/**
		 * Returns "--" when rows or cols is 0, the row is out of range or the id is not in ids. It
		 * can still return null for a cell that was never filled.
		 */
		public String getValueById(int row, int id) {
			if (rows > 0 && cols > 0 && row >= 0 && row < rows) {
				int index = -1;
				for (int i = 0; i < ids.length; i++) {
					if (ids[i] == id) {
						index = i;
						break;
					}
				}
				if (index != -1) {
					return values[row][index];
				}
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
				int color = 0;
				if (index != -1) {
					// The alpha byte is forced opaque, so 0x00FF0000 becomes 0xFFFF0000. Unknown
					// ids and out-of-range rows return 0.
					color = 0xFF000000 | colors[row][index];
				}
				return color;
			}
			return 0;
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
	}

	@Override
	public void savePageState() {
		// The stored first visible position is read by getRequestText as the start row and by
		// receive() to restore the scroll.
		ListStateStruct guzhiListState = new ListStateStruct();

		// 记录第一个可见的位置
		guzhiListState.firstVisiblePosition = getFirstVisiblePosition();
		// Nothing is stored while the list is empty.
		if (getCount() > 0) {
			HexinApplication hexinAapplication = (HexinApplication) getContext().getApplicationContext();
			hexinAapplication.setGuzhiListState(guzhiListState);
		}
	}
	@Override
	public int OnNotifyProcess(String currentStockCode) {
		return 0;
	}	
}
