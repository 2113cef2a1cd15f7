/*
 * Shows a scrollable list of stock rows whose names and one switchable value column are loaded
 * from the middleware in windows of rows. Requests go out through the middleware with the current
 * pageid/frameid and a text giving a start row and a row count worked out from the visible range.
 * receive copies the reply into a new AndroidBankuaiTableModel and posts it to the adapter through
 * the handler. The adapter shifts each list position by the model's scrollPos, so only rows inside
 * the loaded window show data. Taps, long presses and the context menu find the row's code and
 * name the same way.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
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
import com.evtanix.android.view.TitleByOnClickList;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;
import com.evtanix.util.business.BusinessUtils;
import com.evtanix.util.config.SPConfig;

public class BankuaiTable extends SimpleTable implements Component, NetWorkClinet, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, View.OnClickListener, TitleByOnClickList.ZjlxTitleTypeChangeListener{
	
	/**
	 * Created in onFinishInflate and set to null in onRemove; posted runnables check it for null,
	 * so replies that arrive after removal are dropped.
	 */
	private AndroidBankuaiAdapter adapter;	
	private int mFirstVisibleItem;
	/**
	 * These defaults match the mapping for saved position 7 used by onForeground and setPageid.
	 */
	private int pageid=1209,frameid=2204;
	/**
	 * Written on long press and read later when the context menu is built, so the menu acts on the
	 * row pressed last.
	 */
	private int longClickItemPosition;
	/**
	 * Created with the view, so posted runnables run on that thread's looper, where the adapter is
	 * changed and notified.
	 */
	private Handler handler=new Handler();
	
	public BankuaiTable(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public BankuaiTable(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BankuaiTable(Context context) {
		super(context);
	}
	
	/**
	 * The model is dropped at once so later lookups see no data; the redraw is posted so the list
	 * is only notified on the handler's thread.
	 */
	private void clearAdpterData(){
		if (adapter!=null) {
			adapter.clearData();
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (adapter == null) {
					return;
				}
				adapter.notifyDataSetChanged();
			}
		});
	}
	
	private void init(){ 
		adapter = new AndroidBankuaiAdapter();
		setAdapter(adapter);

		setOnItemClickListener(this);
		setOnItemLongClickListener(this);
	}
	@Override
	public void parseRuntimeParam(EQParam param) {}

    /**
     * Column ids in this order fix the column index in the model's values and colors arrays: 34818
     * is column 0, 55 is column 1 and 4 is column 2.
     */
    private static final int ids[] = {
            34818, 55, 4
    };
	@Override
	public void lock() {}

	@Override
	public int OnNotifyProcess(String arg0) {
		return 0;
	}

	@Override
	public void unlock() {}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (adapter == null) {
			return;
		}
		AndroidBankuaiTableModel model = adapter.getModel();
		if(model!=null){
			// Only rows inside the loaded window can be opened; with scrollPos 20 and rows 30,
			// positions 20 to 49 pass and position 25 reads model row 5.
			if (position < model.scrollPos || position >= (model.scrollPos + model.rows)){	
				return;
			}
			String stockName = model.getValueById(position - model.scrollPos, 55);
			String stockCode = model.getValueById(position - model.scrollPos, 4);
			EQGotoFrameAction gotoAction=new EQGotoFrameAction(1,2221);
			EQBasicStockInfo info = new EQBasicStockInfo(stockName,stockCode);
			EQGotoParam param=new EQGotoParam(1,info);
			param.setUsedForAll();
			gotoAction.setParam(param);
			MiddlewareProxy.executorAction(gotoAction);
		}
	}

	@Override
	public void onClick(View v) {
		if (v==null) {
			return;
		}
		// Switches the value column between ids 34818 and 34821; getView reads the flag on the
		// next redraw.
		adapter.isZhangDieZhi=!adapter.isZhangDieZhi;
		adapter.notifyDataSetChanged();
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view,
			int scrollState) {
		super.onScrollStateChanged(view, scrollState);
		if (scrollState==OnScrollListener.SCROLL_STATE_IDLE&&
				mFirstVisibleItem!=getFirstVisiblePosition()) {
			mFirstVisibleItem=getFirstVisiblePosition();
		}
	}
	
	
	@Override
	protected void refreshTableItems() {
		super.refreshTableItems();
		if (adapter==null) {
			return;
		}
		AndroidBankuaiTableModel model=adapter.getModel();
		if (model==null) {
			return;
		}
		int ctrlId = -1;
		try {
			ctrlId = QueueManagement.getId(this);
		} catch (QueueFullException e1) {
			e1.printStackTrace();
		}
		int firstRow = getFirstVisiblePosition();
		int lastRow = getLastVisiblePosition();
		// By Java precedence this asks again when the first visible row is before the loaded
		// window, or when the last visible row is past its end while the model has rows.
		if (firstRow<model.scrollPos
				||lastRow>=(model.scrollPos + model.rows)
				&&model.rows>0) {
			MiddlewareProxy.request(frameid, pageid, ctrlId, getRequestText());
		}
		
	}

	@Override
	public void onFinishInflate() {
		super.onFinishInflate();
		init();
	}
	
	@Override
	public void onForeground() {
		// The saved choice defaults to 7; 7 and 8 each select a page and frame pair, and any other
		// value only resets the page id.
		int pos=SPConfig.getIntSPValue(getContext(), "_sp_hexin_table", "gg_bankuai_id", 7);
		if (pos==7) {
			this.pageid=1209;
			this.frameid=2204;
		}else if (pos==8) {
			this.pageid=1297;
			this.frameid=2208;
		}else {
			this.pageid=1209;
		}
	}

	private void setPageid(int pos){
			if (pos==7) {
				this.pageid=1209;
				this.frameid=2204;
			}else if (pos==8) {
				this.pageid=1297;
				this.frameid=2208;
			}else {
				this.pageid=1209;
			}
	
	}
	
	@Override
	public void onPageFinishInflate() {

	}

	@Override
	public void onBackground() {

	}

	@Override
	public void onActivity() {

	}

	@Override
	public void onRemove() {
		// The queue entry is released and the adapter is dropped, so a late reply posted by
		// receive does nothing.
		QueueManagement.remove(this);
		if (adapter != null) {
			adapter = null;
		}
	}

	@Override
	public void request() {
		int ctrlId = -1;
		try {
			ctrlId = QueueManagement.getId(this);
		} catch (QueueFullException e1) {
			e1.printStackTrace();
		}
		// Unlike requestClassic, this adds the request to the middleware buffer rather than
		// sending it at once.
		MiddlewareProxy.addRequestToBuffer(frameid, pageid, ctrlId, getRequestText());
	}

	@Override
	public void receive(StuffBaseStruct receive) {
		if (receive == null || !(receive instanceof StuffTableStruct) || ids == null) {
			return;
		}
		
		final StuffTableStruct tableStruct = (StuffTableStruct)receive;
		int tableRow = tableStruct.getRow();
		int tableCol = tableStruct.getCol();
		// Rows come from the reply and columns from ids; a column whose data or colors are missing
		// keeps null text and color 0.
		int[][] colorTable = new int[tableRow][ids.length];
		String[][] valueTable = new String[tableRow][ids.length];
		String[] headTable = tableStruct.getTableHead();
		for (int i = 0; i < ids.length; ++i){
			if (i >= ids.length){
				break;
			}
			int id = ids[i];
			String[] values = tableStruct.getData(id);
			int[] colors = tableStruct.getDataColor(id);
			if (values == null || colors == null){
				continue;
			}
			for(int row = 0; row < tableRow; ++row){
				valueTable[row][i] = values[row];
				colorTable[row][i] = colors[row];
			}
		}
		
		// A new model is built instead of changing the current one, so the adapter only ever gets
		// a fully filled model through the posted runnable.
		final AndroidBankuaiTableModel model = new AndroidBankuaiTableModel();
		model.ids = ids;
		model.rows = tableRow;
		model.cols = tableCol;
		model.values = valueTable;
		model.colors = colorTable;
		model.tableHeads = headTable; 
		
		int type = tableStruct.getDataType(34056);
		// The extra data is read as an Integer only when the type bits under mask 0x7000 equal
		// 0x2000; otherwise totalSize stays 0 and getCount falls back to rows.
		if ((type & 0x7000) == 0x2000){
			Object obj = tableStruct.getExtData(34056);
			model.totalSize = obj != null ? (Integer)obj : 0;
		}

		type = tableStruct.getDataType(34055);
		if ((type & 0x7000) == 0x2000){
			Object obj = tableStruct.getExtData(34055);
			// scrollPos is the list position of model row 0; getView, onItemClick and the stock
			// lookups all subtract it.
			model.scrollPos = obj != null ? (Integer)obj : 0;
		}
		
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (adapter == null) {
					return;
				}
				adapter.setModel(model);
				adapter.notifyDataSetChanged();
			}
		});
	}

	private String getRequestText() {
		StringBuilder requestText = new StringBuilder();
		// endRow starts at -1, so a model with rows and a gesture value other than 0, 1 or 2 gives
		// 0 rows here, and the minimum of 20 below sets the count.
		int startRow = 0, endRow = -1;
		int currentListFirstRow = getFirstVisiblePosition();
		int currentListLastRow = getLastVisiblePosition();
		int itemCount;
		AndroidBankuaiTableModel model = adapter!=null?adapter.getModel():null;
		if (model!=null && model.rows>0&&adapter != null) {
			// prefetch extra rows around the visible range depending on the scroll gesture
			if (gesture == 0){
				int padding = 10;
				currentListLastRow += padding;
				endRow = Math.min(currentListLastRow, adapter.getCount()-1);
				startRow = 0;
			}else if (gesture == 2){
				currentListFirstRow -= 10;
				startRow = Math.max(currentListFirstRow, 0);
				currentListLastRow += 5;
				endRow = Math.min(currentListLastRow, adapter.getCount()-1);
			}else if (gesture == 1){
				int padding = 5;
				currentListFirstRow -= padding;
				startRow = Math.max(currentListFirstRow, 0);
				currentListLastRow += 10;
				endRow = Math.min(currentListLastRow, adapter.getCount()-1);
			}
		}else{
			startRow = 0;
			endRow = 14;
		}
		// At least 20 rows are always asked for. With gesture 1, visible rows 30 to 40 and 200
		// items, start is 25 and end is 50, giving "rowcount=26\nstartrow=25\n". With no model it
		// gives start 0 and count 20.
		itemCount = Math.max(endRow - startRow + 1, 20);
		requestText.append("rowcount=").append(itemCount).append("\n")
		.append("startrow=").append(startRow).append("\n");
		return requestText.toString();
	}
	
	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
	}
	
	@Override
	public void requestClassic(int ctrlid, int pos) {
		// The old rows are cleared first so the new page never shows the previous page's data
		// while the reply is pending.
		clearAdpterData();
		setPageid(pos);
		int ctrlId = -1;
		try {
			ctrlId = QueueManagement.getId(this);
		} catch (QueueFullException e) {
			e.printStackTrace();
		}	
		MiddlewareProxy.request(frameid, pageid, ctrlId, getRequestText());
	}
//====================================添加自选股==========================================================
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		longClickItemPosition = position;
		// Returning false leaves the long press unhandled, so the list goes on to open the context
		// menu, which reads the position saved here.
		return false;
	}
	
	@Override
	protected boolean finishCreateContextMenu(ContextMenu menu) {
		String stockCode = getStockCode(longClickItemPosition);
		String stockName = getStockName(longClickItemPosition);
		if(stockCode == null){
			return false;
		}
		menu.setHeaderTitle(stockName);
		boolean  flag = MiddlewareProxy.isSelfStock(stockCode, "");
		boolean  isTradStock = BusinessUtils.isTradeableStock(stockCode);
		// The loop runs from the end because removing an item shifts the indexes of the items
		// after it.
		for(int i = menu.size() - 1 ; i >= 0; --i){					
			switch (menu.getItem(i).getItemId()) {
			case (6019):
				// Item 6019 is kept only when the code is already in the self list, and item 6000
				// only when it is not, so just one of the two shows.
				if(!flag){
					menu.removeItem(menu.getItem(i).getItemId());
				}
				break;
			case (6000):
				if(flag){
					menu.removeItem(menu.getItem(i).getItemId());
				}
				break;	
			case 6029:
			case 6030:{
				// buy/sell only for tradeable stocks
				if(!isTradStock){
					 menu.removeItem(menu.getItem(i).getItemId());
				}
			}
			
			break;

			default:
				break;
			}
		}
		return true;
	}
	@Override
	protected String getStockCode(int position) {
		// Rows outside the loaded window, and a model with no rows, give "--" from getValueById.
		AndroidBankuaiTableModel model = adapter.getModel();
		if (model == null) {
			return "";
		}
		return model.getValueById(position-model.scrollPos, 4);
	}
	@Override
	protected String getStockName(int position) {
		AndroidBankuaiTableModel model = adapter.getModel();
		if (model == null) {
			return "";
		}
		return model.getValueById(position-model.scrollPos, 55);
	}
	@Override
	protected void deleteSelfcode(String stockCode) {
		int ctrlId = -1;
		try {
			ctrlId = QueueManagement.getId(this);
		} catch (QueueFullException e1) {
			e1.printStackTrace();
		}
		// Always sent with frame 2204, whatever frameid is; when the middleware returns false, a
		// toast shows the repeat-delete message for 2000 ms.
		boolean  flag = MiddlewareProxy.deleteSelfcode(2204, ctrlId, stockCode, "");
		if(!flag){
			HXToast.makeText(getContext(), getContext().getResources().getString(R.string.tip_del_selfstock_repeat), 2000, 0).show();
		}
	}
	@Override
	protected void addSelfcode(String stockCode, String stockName) {
		int ctrlId = -1;
		try {
			ctrlId = QueueManagement.getId(this);
		} catch (QueueFullException e1) {
			e1.printStackTrace();
		}
		// Uses the same fixed frame as deleteSelfcode; a false result shows the repeat-add
		// message.
		boolean flag = MiddlewareProxy.addSelfcode(2204, ctrlId, stockCode,stockName,"");
		if(!flag){
			HXToast.makeText(getContext(), getContext().getResources().getString(R.string.tip_add_selfstock_repeat), 2000, 0).show();
		}
	}

	class AndroidBankuaiAdapter extends BaseAdapter{
		private AndroidBankuaiTableModel model;
		
		public AndroidBankuaiTableModel getModel() {
			return model;
		}

		public void setModel(AndroidBankuaiTableModel model) {
			this.model = model;
		}

		int defaultColor=Color.WHITE;
		String defaultOther ="--";
		/**
		 * False shows id 34818 in the value column and true shows 34821; onClick flips it.
		 */
		boolean isZhangDieZhi;
		int layout_res_id=R.layout.view_simple_table_item3;
		String defaultCodeName = getResources().getString(R.string.list_loading);
		
		@Override
		public int getCount() {
			int count = 0;
			if (model != null){
				// A positive totalSize lets the list be longer than the loaded window, and rows
				// with no data show the loading text.
				count = model.totalSize>0?model.totalSize:model.rows;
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
			int li=0;
			if (model!=null) {
				li=model.scrollPos;
				if (li>0) {
					// Turns the list position into a model row; with scrollPos 40, position 45
					// becomes row 5. A row outside 0 to rows-1 keeps the placeholder text.
					position-=li;
				}
			} else {
				position=0;
			}
			
			View view = convertView;
			if (view == null) {
				view = inflate(getContext(), layout_res_id, null);	
			} 
			
			TextView nameTextView = (TextView) view.findViewById(R.id.view_simple_table_item_name);
			String value = defaultCodeName;
			if (model != null && position>=0&&position<model.rows) {
				value = model.getValueById(position, 55);
			}
			// Spaces are stripped from the name column (id 55) before it is shown.
			nameTextView.setText(value != null ? value.replaceAll(" ", "") : value);
			
			value = "";
			StringBuffer sbPresent = new StringBuffer();
			String text = null;
			if (model != null && position>=0&&position<model.rows) {
				if (!isZhangDieZhi) {
					value = HexinUtils.sign(model.getValueById(position, 34818), sbPresent);
					text = sbPresent.toString();
				}else{
					value = HexinUtils.sign(model.getValueById(position, 34821), sbPresent);
					text = sbPresent.toString();
				}
			}
			TextView presentTextView = (TextView)view.findViewById(R.id.view_simple_table_item_switch0);
			if (text == null){
				text = defaultOther;
				presentTextView.setTextColor(defaultColor);
			}else{
				// text is only non-null when a model exists, so the color lookup here has a model
				// to read.
				presentTextView.setTextColor(model.getColorById(position, 34818));
			}
			presentTextView.setText(text);
			
			TextView signTextView = (TextView)view.findViewById(R.id.view_simple_table_item_sign0);
			signTextView.setTextColor(model != null ? model.getColorById(position, 34818) : defaultColor);
			signTextView.setText(value == null ? "" : value);
			
			return view;
		}

		public void clearData() {
			model = null;
		}
	}
	
	class AndroidBankuaiTableModel{
		/**
		 * Finds the column by looking up the id in ids, then reads the cell; an out-of-range row
		 * or an empty model gives "--".
		 */
		public String getValueById(int row, int id) {
			String value = "--";
			int col = -1;
			if (rows <= 0 || cols <= 0 || row < 0 || row >= rows){
				return value;
			}
			
			for(int i = 0; i< ids.length; ++i){
				if (ids[i] == id){
					col = i;
					break;
				}
			}
			if (col != -1){
				value = values[row][col];
			}
			return value;
		}
		
		public int getColorById(int row, int id) {
			int color = 0;
			int col = -1;
			if (rows <= 0 || cols <= 0 || row < 0 || row >= rows){
				return color;
			}
			
			for(int i = 0; i< ids.length; ++i){
				if (ids[i] == id){
					col = i;
					break;
				}
			}
			if (col != -1){
				// The alpha byte is forced to 0xFF so the stored RGB value draws opaque;
				// out-of-range rows return 0.
				color = colors[row][col] | 0xFF000000;
			}
			return color;
		}

		int[] ids;
		int rows;
		int cols;
		int totalSize;
		/**
		 * Set from the reply's extra data under 34055, or left at 0 when that data is absent.
		 */
		int scrollPos;
		String[][] values;
		int[][] colors;
		String[] tableHeads;
	}

}
