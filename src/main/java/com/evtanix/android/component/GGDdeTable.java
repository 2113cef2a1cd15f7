/*
 * Shows a scrolling list of stocks fed in windows of rows from the middleware, with one column
 * that can be switched between two values. refreshSortId loads the stored request string and
 * market id. request, refreshTableItems and dataSetChanged then send a text built from the visible
 * range. receive turns each reply into an AndroidGGDdeTableModel and posts it to the adapter on
 * the handler's thread. The adapter maps list positions onto model rows through scrollPos. Taps
 * open the stock, long presses feed the context menu, and tapping a row's third cell toggles what
 * that column shows for every row.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.content.res.Resources;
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
import com.evtanix.util.business.BusinessUtils;
import com.evtanix.util.config.SPConfig;
import com.evtanix.util.data.List;

public class GGDdeTable extends SimpleTable implements Component, NetWorkClinet, AdapterView.OnItemClickListener, 
AdapterView.OnItemLongClickListener,View.OnClickListener,TitleByOnClickList.ZjlxTitleTypeChangeListener{
	

	/**
	 * Loaded by refreshSortId from the zjlxGgOrder preference, falling back to
	 * DEFAULT_SEND_TO_SERVER_MESSAGE, and inserted verbatim between the startrow and marketid
	 * lines of the request text.
	 */
	protected String sendToServerMessage; // 发送到服务器的串
	protected GGDdeAdapter adapter; // gg 历史成交adapter
	/**
	 * Starts at 0 and is set in receive. The value 34818 turns adapter.changePrice off, and
	 * otherwise the adapter uses it as the third column's id unless it is 34313 or 10.
	 */
	protected int currentSortId;//当前排序id
	
	/**
	 * The no-argument Handler binds to the looper of the thread that builds this view, so receive
	 * hands its model to the adapter on that thread.
	 */
	protected Handler mHandler = new Handler();

	// 服务器请求字段id列表
	//10=最新价；34313=涨跌；34821=涨跌幅  34370=涨跌幅  34371=总手 34372=散户数量占比  34373=散户净买额  34374=散户买入  34375=散户卖出
	protected static final int[] ids = {
			55, 
			10, 
			34313,
			34821, 
			34370,
			34371, 
			34372,
			34373,
			34374, 
			34375, 
			34311,
			34304, 
			34305, 
			34306, 
			34307,
			34376, 
			34377, 
			4 };
	
	/**
	 * A list position, not a model row: getStockCode and getStockName subtract model.scrollPos
	 * from it.
	 */
	private int longClickItemPosition;//长按时的item下标

	protected String DEFAULT_SEND_TO_SERVER_MESSAGE;//发送到服务器的默认包
	
	private int mFirstVisibleItem;
	
	/**
	 * Sent as the marketid line of every request; set by refreshSortId and by requestClassic.
	 */
	private int marketid;
	
	public GGDdeTable(Context context) {
		super(context);
	}

	/**
	 * Only this constructor runs init, which creates the adapter and registers the click
	 * listeners.
	 */
	public GGDdeTable(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	public GGDdeTable(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * currentSortId is still 0 when this runs, so changePrice always starts out true.
	 */
	private void init() {
		//功能配置中的发送到服务器字段
		DEFAULT_SEND_TO_SERVER_MESSAGE =  MiddlewareProxy.getStringPropertiesValue("313");
		adapter = new GGDdeAdapter();
		this.setAdapter(adapter);
		this.setOnItemClickListener(this);
		this.setOnItemLongClickListener(this);
		if(currentSortId == 34818){
			adapter.changePrice = false;
		}else {
			adapter.changePrice = true;
		}
	}
	
	/**
	 * 
	 * 方法描述：读取外部设置的发送数据和市场id
	 */
	protected void refreshSortId(){
		sendToServerMessage = SPConfig.getStringSPValue(getContext(),"_sp_hexin_table","zjlxGgOrder");
		if(sendToServerMessage == null){
			sendToServerMessage = DEFAULT_SEND_TO_SERVER_MESSAGE;
		}
		// Priority: a stored zjlx_gg_market_id wins, then the global gg_market_id, and 0 when
		// neither is set. For example, with no specific value and a global value of 3, marketid
		// becomes 3.
		int zjlxMarketid = SPConfig.getIntSPValue(getContext(), "_sp_hexin_table", "zjlx_gg_market_id", -1);
		//以前没有设置过特定值、而是走了全局的配置
		if(zjlxMarketid == -1){
			//全局配置的优先级最小
			marketid = SPConfig.getIntSPValue(getContext(), "_sp_hexin_table", "gg_market_id", -1) == -1 ? 0 : SPConfig.getIntSPValue(getContext(), "_sp_hexin_table", "gg_market_id", -1);
		}else{
			marketid = SPConfig.getIntSPValue(getContext(), "_sp_hexin_table", "zjlx_gg_market_id", -1);
		}
	}

	@Override
	public void onFinishInflate() {
		super.onFinishInflate();
	}

	/**
	 * 
	 * 方法描述：获取request得唯一Id
	 */
	public int getInstanceId(){
		// Returns -1 when QueueManagement throws QueueFullException, and callers still send their
		// request with that id.
		int instanceId = -1;
		try {
			instanceId = QueueManagement.getId(this);
		} catch (QueueFullException e) {
			e.printStackTrace();
		}
		return instanceId;
	}

	public void onForeground() {
		refreshSortId();
	}

	public void onRemove() {
		//删除生命周期
		if(adapter!=null){
			adapter = null;
		}
		QueueManagement.remove(this);
	}
	

	public void request() {
		// Queues a request whose row range is derived from the current scroll position by
		// getRequestText.
		int instanceId = getInstanceId();
		//表格1286
		MiddlewareProxy.addRequestToBuffer(2246, 1286, instanceId, getRequestText());
	}

	/**
	 * 根据滑动方向计算请求的起始行和行数，组装请求串
	 */
	protected String getRequestText(){
		// Widens the visible range by a margin that depends on the inherited gesture value, then
		// clamps it to the adapter count. With gesture 2, first 30, last 43 and count 200:
		// startRow 20, end 48, rowcount 29. With gesture 0, startRow stays 0, so last 43 gives end
		// 53 and rowcount 54.
		String requestStr = "";
		int rowcount = 14;
		int startRow = 0;
		int first = getFirstVisiblePosition();
		int last = getLastVisiblePosition();
		int end = 0;
		AndroidGGDdeTableModel model = adapter == null ? null : adapter.getModel();
		// With no loaded data the range stays 0..0, so only the 20-row minimum below applies.
		if (model == null || model.rows <= 0 || adapter == null) {

		} else if (gesture == 0) {
			end = last + 10;
			if (end >= adapter.getCount()) {
				end = adapter.getCount() - 1;
			}
		} else if (gesture == 2) {
			startRow = first - 10;
			if (startRow < 0) {
				startRow = 0;
			}
			end = last + 5;
			if (end >= adapter.getCount()) {
				end = adapter.getCount() - 1;
			}
		} else if (gesture == 1) {
			startRow = first - 5;
			if (startRow < 0) {
				startRow = 0;
			}
			end = last + 10;
			if (end >= adapter.getCount()) {
				end = adapter.getCount() - 1;
			}
		}
		rowcount = end - startRow + 1;
		// Never asks for fewer than 20 rows, even when the clamped range is smaller.
		rowcount = Math.max(rowcount, 20);
		// Covers calls made before refreshSortId has run.
		if(sendToServerMessage == null){
			sendToServerMessage = DEFAULT_SEND_TO_SERVER_MESSAGE;
		}
		//组包
		requestStr = "rowcount=" + rowcount + '\n' +
				"startrow=" + startRow + '\n'+ sendToServerMessage +'\n'+
				"marketid=" + marketid; 
		return requestStr;
	}
	
	/** 
	 * 可见区域超出已请求的数据范围时重新请求
	 */
	@Override
	protected void refreshTableItems(){
		super.refreshTableItems();
		final int firstVisibleItem =   getFirstVisiblePosition();
		final int lastVisibleItem = getLastVisiblePosition();
		if (adapter == null) return;
		AndroidGGDdeTableModel model = adapter.getModel();
		if (model == null) return;
		int requestFirst = model.scrollPos;
		int requestLast = model.scrollPos + model.rows;
		if (firstVisibleItem < requestFirst ||
				(lastVisibleItem >= requestLast && model.rows > 0)) {
			MiddlewareProxy.request(2246, 1286, getInstanceId(), getRequestText());	
		}
	}
	
	/**
	 * 接收表格数据，解析后刷新列表
	 */
	@Override
	public void receive(StuffBaseStruct data) {
		// Builds a new model from a StuffTableStruct reply and ignores any other data type.
		if (data == null || !(data instanceof StuffTableStruct)) return;
		if (ids == null) return;
		int[][] colors;
		String[][] value;
		StuffTableStruct table = (StuffTableStruct) data;
		int rows = table.getRow();
		int cols = table.getCol();
		// Arrays are sized by ids.length rather than the reply's column count, so column j always
		// matches ids[j].
		colors = new int[rows][ids.length];
		value =  new String[rows][ids.length];
		String[] heads = table.getTableHead();
		for (int j = 0; j < ids.length; j++) {
			if (j >= ids.length) break;
			int idNumber = ids[j];
			String[] colData = table.getData(idNumber);
			int[] didNumberColor= table.getDataColor(idNumber);
			// A column with no data or no colors leaves null values and 0 colors, and getValueById
			// then returns null for it. finishCreateContextMenu checks for that null.
			if (colData == null || didNumberColor == null) continue;
			for (int i = 0; i < rows; i++) {
				value[i][j] = colData[i];
				colors[i][j] = didNumberColor[i];
			}
		}
		final AndroidGGDdeTableModel model = new AndroidGGDdeTableModel();

		model.ids = ids;
		model.rows = rows;
		model.cols = cols;
		model.values = value;
		model.colors = colors;
		model.tableHeads = heads;

		// The extra data of 34056 is read as an Integer total only when its type, masked with
		// 0x7000, equals 0x2000. Otherwise totalSize stays 0 and getCount falls back to rows.
		if ((table.getDataType(34056) & 0x7000) == 0x2000) {
			Object obj =  table.getExtData(34056);
			model.totalSize = obj == null ? 0 : (Integer) obj;
		}
		
		// Under the same type test, 34055 gives the first row number of this window. Otherwise
		// scrollPos stays 0 and rows map from the list top.
		if ((table.getDataType(34055) & 0x7000) == 0x2000) {
			Object obj =  table.getExtData(34055);
			model.scrollPos = obj == null ? 0 : (Integer) obj;
		}
		
		//通用排序条件，需要通知一下adapter
		int sortId = SPConfig.getIntSPValue(getContext(), "_sp_hexin_table", "zjlx_gg_order_by_id", 0);
		if(sortId == 0){
			//默认的排序
			String defaultOrderIddefaultMessage = MiddlewareProxy.getStringPropertiesValue("309");
			sortId = Integer.valueOf(defaultOrderIddefaultMessage);
		}
		// changePrice is reset only when the sort id actually changes, so a toggle made through
		// onClick survives later replies under the same sort.
		if(sortId != currentSortId){
			if(adapter != null){
				currentSortId = sortId;
				if(currentSortId == 34818){
					adapter.changePrice = false;
				}else {
					adapter.changePrice = true;
				}
			}
		}
		
		// The model is built on the receiving thread and swapped into the adapter only inside the
		// posted runnable. The adapter may have been removed by the time it runs.
		mHandler.post(new Runnable() {
			public void run() {
				if(adapter == null) return;
				adapter.setData(model);
				adapter.notifyDataSetChanged();
			}
		});
	}
	
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		if (adapter == null) return;
		AndroidGGDdeTableModel model = adapter.getModel();
		if (model == null) return;

		// Rows the list shows but the loaded window does not hold only carry placeholders, so taps
		// on them are ignored.
		if (model == null
				|| position < model.scrollPos
				|| position >= model.scrollPos + model.rows)
			return;

		String stockname = model.getValueById(position - model.scrollPos, 55);
		String stockcode = model.getValueById(position - model.scrollPos, 4);
		// Saves the whole loaded window's names and codes before executing the goto action with
		// the tapped stock, marked setUsedForAll.
		MiddlewareProxy.saveTitleLabelListStruct(createTitleLabelListStruct(model,position));
		
		EQGotoUnknownFrameAction action = new EQGotoUnknownFrameAction(
				1, 2205, (byte) 1);
		EQBasicStockInfo stock = new EQBasicStockInfo(stockname, stockcode);
		EQGotoParam param = new EQGotoParam(1,
				stock);
		param.setUsedForAll();
		action.setParam(param);
		// send action by myself
		MiddlewareProxy.executorAction(action);
	}


	/**
	 * 
	 * 方法描述：建立标题切换listmodel
	 */
	private TitleLabelListStruct createTitleLabelListStruct(final AndroidGGDdeTableModel model,
			final int position) {
		String stockcode;
		String stockname;
		TitleLabelListStruct titleLabelListStruct = new TitleLabelListStruct();
		List name = new List();
		List code = new List();
		
		for(int i = 0; i < model.rows; i++){
		 stockcode = model.getValueById(i, 4);
		 stockname = model.getValueById(i, 55);
		 name.add(stockname);
		 code.add(stockcode);
		}
		titleLabelListStruct.setStockListIndex(position - model.scrollPos);
		titleLabelListStruct.setStockNameList(name);
		titleLabelListStruct.setStockCodeList(code);
		
		return titleLabelListStruct;
	}
	/**
	 * Returns "--" for a position outside the loaded window, or null when column 4 had no data. It
	 * reads adapter without a null check.
	 */
	protected String getStockCode(int index_clicked)
	{
		AndroidGGDdeTableModel model = adapter.getModel();
		if(model==null)return "";
		return model.getValueById(index_clicked - model.scrollPos, 4);
	}
	protected String getStockName(int index_clicked)
	{
		AndroidGGDdeTableModel model = adapter.getModel();
		if(model==null)return "";
		return model.getValueById(index_clicked - model.scrollPos, 55);
	}


	/** override ContextMenu
	 * 长按创建弹出菜单栏，根据股票类型调整菜单项
	 * @param menu
	 * @return
	 */
	protected boolean finishCreateContextMenu(ContextMenu menu) {
		//长按选中的股票在哪一行
		int idx = longClickItemPosition ;
		String stockname = "";
		String stockCode = getStockCode(idx);
		stockname = getStockName(idx);
		// A null code comes from a column with no data, and "--" from a row outside the loaded
		// window. The menu is then not shown.
		if(stockCode == null || "--".equals(stockCode)) return false;
		menu.setHeaderTitle(stockname);

		//判断该股票类型，根据类型调整菜单
		boolean isTradeableStock = BusinessUtils.isTradeableStock(stockCode);
		boolean isSelfStock = MiddlewareProxy.isSelfStock(stockCode,"");
		
		MenuItem item = null;
		// Walks from the last item down so that removeItem does not shift the indices still to be
		// visited.
		for(int i = menu.size()-1;i>=0;i--){
			item = menu.getItem(i);
			int id = item.getItemId();
			switch (id) {
			// Item 6000 stays only for stocks not in the self-stock list and 6019 only for stocks
			// in it. Items 6029 and 6030 stay only for codes BusinessUtils reports as tradeable.
			case 6000:
				if (isSelfStock)
					menu.removeItem(id);
				break;
			case 6029:
			case 6030:
				if (!isTradeableStock)
					menu.removeItem(id);
				break;
			case 6019:
				if (!isSelfStock)
					menu.removeItem(id);
				break;
			default:
				break;
			}

		}

		return true;
	}
	
	/*
	 *添加到自选股
	 */
	protected void addSelfcode(String stockcode, String stockname) 
	{
		// A full queue leaves the id at -1, which is still passed on. When addSelfcode returns
		// false, the tip_add_selfstock_repeat string is shown.
		int instanceid = -1;
		try {
			instanceid = QueueManagement.getId(this);
		} catch (QueueFullException e) {
			e.printStackTrace();
		}
		
		boolean ok = MiddlewareProxy.addSelfcode(2203, instanceid, stockcode, stockname,"" );
		if (!ok)
		{
			Context context = getContext();
			Resources resources = context.getResources(); 
			HXToast.makeText(context, resources.getString(R.string.tip_add_selfstock_repeat), 2000,
					0).show();
		}
	}
	protected void deleteSelfcode(String stockcode) 
	{
		// Same flow as addSelfcode, using deleteSelfcode and the tip_del_selfstock_repeat string.
		int instanceid = -1;
		try {
			instanceid = QueueManagement.getId(this);
		} catch (QueueFullException e) {
			e.printStackTrace();
		}
		
		boolean ok = MiddlewareProxy.deleteSelfcode(2203, instanceid, stockcode, "" );
		if (!ok)
		{
			Context context = getContext();
			Resources resources = context.getResources(); 
			HXToast.makeText(context, resources.getString(R.string.tip_del_selfstock_repeat), 2000,
					0).show();
		}
	}
	

	/**
	 * Holds one reply. Rows in values and colors are relative to scrollPos, and columns follow the
	 * order of ids.
	 */
	class AndroidGGDdeTableModel {

		int[] ids;

		/**
		 * 本次包中的行数
		 */
		int rows;

		/**
		 * 表格的列数
		 */
		int cols;

		/**
		 * 表格根据id存储的值和颜色
		 */
		String[][] values;
		int[][] colors;
		String[] tableHeads;

		/**
		 * 表格数据总大小
		 */
		int totalSize;

		/**
		 * 本次包中报文中的起始行号
		 */
		int scrollPos;

		/**
		 *  根据行号和列id，返回相应的值
		 */
		public String getValueById(int index, int id) {
			// Returns "--" for a row outside this reply or an id not in ids, and null for a listed
			// column the reply lacked. For example, with rows 29, index 29 gives "--".
			if (rows <= 0 || cols <=0 ||
					index < 0 || index >= rows) return "--";

			int i = 0;
			for (; i < ids.length; i++) {
				if (ids[i] == id) {
					break;
				}
			}
			if (i >= ids.length) return "--";
			return values[index][i];
		}

		/**
		 * 根据行号和列id，返回相应的颜色
		 */
		public int getColorById(int index, int id) {
			if (rows <= 0 || cols <=0 ||
					index < 0 || index >= rows) return 0xFFFFFFFF;

			int i = 0;
			for (; i < ids.length; i++) {
				if (ids[i] == id) {
					break;
				}
			}
			if (i >= ids.length) return 0xFFFFFFFF;
			// The OR forces an opaque alpha, so 0x00FF0000 becomes 0xFFFF0000. Out-of-range
			// lookups give opaque white.
			return colors[index][i] | 0xFF000000;
		}
	}

	class GGDdeAdapter extends BaseAdapter {
		private AndroidGGDdeTableModel model;
		/**
		 * When false, the third column shows 34313 with its sign. When true, it shows the current
		 * sort column.
		 */
		boolean changePrice = true;

		int defaultColor = 0xFFFFFFFF;
		String defaultOther = "--";
		int layout_res_id = R.layout.view_simple_table_item;
		/**
		 * Shown as the name of any row outside the loaded window.
		 */
		String defaultCodeName = getResources().getString(R.string.list_loading);

		public GGDdeAdapter() {
		}

		public AndroidGGDdeTableModel getModel() {
			return model;
		}

		public void setModel(AndroidGGDdeTableModel model) {
			this.model = model;
		}

		@Override
		public int getCount() {			
			// Uses totalSize so the list can scroll over the whole table while only one window is
			// loaded. Rows outside the window show placeholders.
			return model == null ? 0 : model.totalSize > 0 ? model.totalSize
					: model.rows;
		}

		@Override
		public Object getItem(int index) {
			return null;
		}

		@Override
		public long getItemId(int index) {
			return index;
		}
		
		public void setData(AndroidGGDdeTableModel model) {
			this.model = model;
		}

		@Override
		public View getView(int index, View convertView, ViewGroup parent) {
			final int position;
			if (model != null) {
				// Converts a list index into a model row. With scrollPos 20, index 25 maps to row
				// 5 and index 10 maps to -5; every block below treats a negative or too-large row
				// as unloaded.
				if(model.scrollPos > 0){
					position = index - model.scrollPos;
				}else {
					position = index;
				}
			} else {
				position = 0;
			}
			if (convertView == null) {
				convertView = View.inflate(getContext(), layout_res_id, null);
			}

			{//第一列股票名称
				TextView view = (TextView) convertView.findViewById(R.id.view_simple_table_item_name);
				String stockname = defaultCodeName;
				if (model != null && position >= 0 && position < model.rows) {
					String tmp = model.getValueById(position, 55);
					if(tmp != null && !tmp.equals("--"))
						stockname = tmp;
				}
				// Spaces are removed from the displayed name.
				view.setText(stockname == null ? stockname :stockname.replaceAll(" ", ""));
				
				
			}

			{//第二列最新价格
				int curColor = defaultColor;
				TextView view = (TextView) convertView.findViewById(R.id.view_simple_table_item_price);
				if (model != null && position >= 0 && position < model.rows) {
					curColor = model.getColorById(position, 10);
				}
				view.setTextColor(curColor);
				
				String currentPrice = defaultOther;
				if (model != null && position >= 0 && position < model.rows) {
					currentPrice = model.getValueById(position, 10);
				}
				view.setText(currentPrice);
			}

			{//第三列
				//第三列正负号，数值
				StringBuffer controller = new StringBuffer();
				String changeData = null;
				String signStr = "";
				String showData = null;
				int changeId = 0;
				if (model != null && position >= 0 && position < model.rows) {
					// Column choice: with changePrice false, 34313 with its sign. Otherwise a sort
					// id of 34313 or 10 shows 34370, and any other sort id shows its own column.
					// Ids without hasSign have a leading + or - stripped and show no sign.
					if(!changePrice){
						changeId = 34313;
						changeData = model.getValueById(position,changeId);
						signStr = HexinUtils.sign(changeData, controller);
					}else {
						if(switchToZhangDieSort(currentSortId)){
							changeId = 34370;
						}else {
							changeId = currentSortId;
						}
						changeData = model.getValueById(position,changeId);
						if(hasSign(changeId)){//是否需要正负符号
							signStr = HexinUtils.sign(changeData, controller);
						}else {
							controller = getStringValue(changeData);
							signStr = "";
						}
					}
					showData = controller.toString();
				}
				TextView view = (TextView) convertView.findViewById(R.id.view_simple_table_item_switch0);
				view.setText(showData == null ? defaultOther : showData);

				//符号
				view = (TextView) convertView.findViewById(R.id.view_simple_table_item_sign0);
				view.setText(signStr == null ? "" : signStr);

				// Only ids accepted by hasSign get a rise or fall background. Every row's
				// background routes taps to GGDdeTable.onClick.
				int drawableId = getDrawable(changeId, changeData);
				View background = convertView.findViewById(R.id.view_simple_table_item_background);
				background.setBackgroundDrawable(getContext().getResources().getDrawable(drawableId));
				background.setOnClickListener(GGDdeTable.this);
			}
			return convertView;
		}
		
		public int getDrawable(int id, String data) {
			return hasSign(id) ? bgDrawable(data) : R.drawable.data_normal_bac;
		}

		/**
		 * Strips a trailing percent sign before parsing and treats values within 1e-7 of zero as
		 * flat. "+1.25%" parses as 1.25 and gives the raise background, while "--" or null fails
		 * to parse and falls to the normal background.
		 */
		public int bgDrawable(String changeData) {
			float cj = 0.0f;
			int id = R.drawable.data_normal_bac;
			try {
				if (changeData != null && changeData.endsWith("%")) {
					String[] split = changeData.split("%");
					changeData = split[0];
				}
				cj = Float.parseFloat(changeData);
				if(cj > 0.0000001f){
					id = R.drawable.data_raise_unsign_bac;
				}else if (cj < -0.0000001f) {
					id =  R.drawable.data_fall_unsign_bac;
				} else {
					id = R.drawable.data_normal_bac;
				}
			} catch (Throwable e) {
				id = R.drawable.data_normal_bac;
			} 
			return id;
		}
		
		/**
		 * Drops one leading sign character, so "-3.2" becomes "3.2"; null leaves the buffer empty.
		 */
		private StringBuffer getStringValue(String caclValue) {
			StringBuffer str = new StringBuffer();
			str.setLength(0);
			try {
				if (caclValue != null) 
				if ((caclValue.startsWith("+") || caclValue.startsWith("-"))) {
					 str.append(caclValue.substring(1));
				}else {
					str.append(caclValue);
				}
			} catch (Throwable e) {
				str.setLength(0);
				str.append(caclValue);
			}
			return str;
		}
		
		
		/**
		 * 排序id是否为涨跌或最新价
		 */
		private boolean switchToZhangDieSort(int sortId){
			return sortId == 34313
					|| sortId == 10;
		}
		

		/**
		 * Ids listed here are shown with a split-off sign and a background colored by the value's
		 * sign; all other ids are shown unsigned on the normal background.
		 */
		public boolean hasSign(int idn) {
			switch (idn) {
			case 48:
			case 49:
			case 34311:
			case 34818:
			case 34821:
			case 34387:
			case 34313:
			case 34370:
			case 34371:
			case 34372:
			case 3240:
			case 3241:
			case 3243:
			case 3244:
			case 34379:
			case 34376:
			case 550043:
			case 3252:
				return true;
	
			default:
				return false;
			}
		}
	}
	/**
	 * onclick点击listener
	 */
	@Override
	public void onClick(View v) {
		// Any tap on a row's third-column background flips the display for the whole list and
		// redraws it.
		if(v!=null)
		{
			adapter.changePrice =!adapter.changePrice;
			adapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		super.onScrollStateChanged(view, scrollState);
		
		//停止滚动时记录第一个可见项
		switch (scrollState) {
		case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
			break;

		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			if(mFirstVisibleItem != getFirstVisiblePosition()){
				mFirstVisibleItem =getFirstVisiblePosition();
			}
			break;
		}
	}
	
	/**
	 * 排序条件更改，重新请求
	 */
	public void dataSetChanged(){
		// Reloads the stored order string and market id, then requests at once with the current
		// scroll range.
		refreshSortId();
		MiddlewareProxy.request(2246, 1286, getInstanceId(), getRequestText());
	}

	
		@Override
		public void requestClassic(int requestType, int marketId) {
			marketid = marketId;
			dataSetChanged();			
		}
	
	/**
	 * 
	 * 方法描述：长按某个item
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		longClickItemPosition = position;
		return false;
	}
	
	@Override
	public int OnNotifyProcess(String content){
		return 0;
	}
	@Override
	public void lock() {
		
	}
	@Override
	public void onActivity() {
	}

	@Override
	public void parseRuntimeParam(EQParam param) {
		
	}

	@Override
	public void unlock() {
	}
	@Override
	public void onBackground() {
		
	}
	@Override
	public void onPageFinishInflate() {
		
	}

	

}
