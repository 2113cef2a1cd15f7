/*
 * Shows a list of stock quotes split into groups, each group led by a title row, with data fetched
 * through the middleware. request() queues a table request under this view's session id. receive()
 * copies the returned columns, reorders rows so that equal groups sit together, builds a mixed
 * list of title strings and ItemModel rows, and posts it to the adapter on the view's handler.
 * Tapping a row's background flips every row between percent and absolute change. Tapping a row
 * saves the stock list with that row's index and dispatches a goto action for that stock.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.app.event.action.EQGotoUnknownFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.app.event.struct.TitleLabelListStruct;
import com.evtanix.common.net.SpeedTester;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 外盘期货列表
 * 
 *
 */
public class OuterFuturesListView extends ListView 
								  implements 
								  Component, 
								  NetWorkClinet,
								  View.OnClickListener,
								  AdapterView.OnItemClickListener {
	
	public static final String TAG = "OuterFuturesListView";
	
	private OuterFuturesListAdapter adapter;
	/**
	 * Set to true in onFinishInflate and flipped by toggle(); decides which change value every
	 * row's switch column shows.
	 */
	private boolean showPercent;	//显示百分比
	/**
	 * Created with the view, so its posted tasks run on the thread that constructed the view.
	 */
	private Handler handler = new Handler();
	
	private SpeedTester speedTester;
	private TitleLabelListStruct titleLabelListStruct = null;
	
	/**
	 * First visible position recorded when a row is clicked; stays -1 until then, and onForeground
	 * restores it only when it is not -1.
	 */
	private int lastPostion = -1;
	
	public OuterFuturesListView(Context context) {
		super(context);
	}
	
	public OuterFuturesListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public OuterFuturesListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	

	
	@Override
	public void onPageFinishInflate() {
		
	}
	
	/**
	 * The adapter and item listener are created only here, so the view must come from XML
	 * inflation before receive() or clicks can work.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		showPercent = true;
		adapter = new OuterFuturesListAdapter();
		this.setAdapter(adapter);
		this.setOnItemClickListener(this);
	}
	
	@Override
	public void onActivity() {
	}

	@Override
	public void onBackground() {
	}

	@Override
	public void onForeground() {
		// A fresh tester is made on each return to the foreground; request() skips timing while
		// this is still null.
		speedTester = new SpeedTester();
    	if(Build.VERSION.SDK_INT >= 14 && lastPostion != -1){
			setSelection(lastPostion);
    	}
	}

	@Override
	public void onRemove() {
		QueueManagement.remove(this);
		// Nulling the adapter makes receive() and any update already posted to the handler return
		// early.
		if (adapter != null){
			adapter = null;
		}
	}

	/**
	 * 在主线程里设置。
	 */
	private void toggle(){
		showPercent = !showPercent;
		adapter.notifyDataSetChanged();
	}
	
	@Override
	public void parseRuntimeParam(EQParam param) {
	}

	@Override
	public void lock() {
	}

	@Override
	public void unlock() {
	}

	/*
	 * NetWorkClient
	 */
	@Override
	public int OnNotifyProcess(String content) {
		return 0;
	}

	/*
	 * Inner Class: ItemModel
	 */
	private class ItemModel {
		// strip: "科大天眼"
		private String stockName;
		// strip: "000225"
		private String stockCode;
		// strip: "10.22"
		private String stockPrice;
		// strip: "+10.01%"
		private String updownPercent;
		// strip: "+10.22"
		private String updownValue;
		// color
		private int priceColor;
		// 正负号
		private String sign;

		protected ItemModel() {
		}

		/**
		 * Returns the sign-free percent text when showPercent is true, otherwise the sign-free
		 * absolute change.
		 */
		protected String getToggleValue(boolean showPercent) {
			return showPercent ? updownPercent : updownValue;
		}
	}

	/*
	 * Inner Class: OuterFuturesListAdapter
	 */
	private class OuterFuturesListAdapter extends BaseAdapter {

		private final static int TYPE_SEPARATOR = 0;

		private final static int TYPE_ITEM = 1;

		private List<Object> itemList;

		@Override
		public boolean isEnabled(int position) {
			// Title rows are disabled, so the ListView delivers item clicks only for ItemModel
			// rows, which onItemClick's cast depends on.
			return getItemViewType(position) == TYPE_ITEM;
		}

		@Override
		public int getItemViewType(int position) {
			// Anything that is not an ItemModel, including null, is treated as a title row.
			final Object itemData = getItemData(position);
			if (itemData instanceof String) {
				return TYPE_SEPARATOR;
			} else if (itemData instanceof ItemModel) {
				return TYPE_ITEM;
			}
			return TYPE_SEPARATOR;
		}

		@Override
		public int getViewTypeCount() {
			// Two view types keep the ListView from handing a title view to an item row when
			// recycling.
			return 2;
		}

		@Override
		public int getCount() {
			return itemList != null ? itemList.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			if (getCount() > 0) {
				return itemList.get(position);
			}
			return null;
		}

		private Object getItemData(int position) {
			if (getCount() > 0) {
				return itemList.get(position);
			}
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final Object itemData = getItemData(position);
			final int type = getItemViewType(position);

			switch (type) {
			case TYPE_SEPARATOR:
				// The title layout's root view is cast directly to TextView, so that layout must
				// be a single TextView.
				final String title = (String) itemData;
				View v = null;
				if (convertView == null) {
					v = View.inflate(getContext(),
							R.layout.view_list_item_separator, null);
				} else {
					v = convertView;
				}
				((TextView) v).setText(title);
				return v;

			case TYPE_ITEM:
				final ItemModel item = (ItemModel) itemData;

				if (convertView == null) {
					convertView = View.inflate(getContext(),
							R.layout.view_simple_table_item, null);
				}

				// stock name
				final TextView itemNameView = (TextView) convertView.findViewById(R.id.view_simple_table_item_name);
				if (item.stockName != null) {
					itemNameView.setText(item.stockName);
				}
				
				// stock price
				final TextView itemPriceView = (TextView) convertView.findViewById(R.id.view_simple_table_item_price);
				if (item.stockPrice != null && item.stockPrice.length() != 0) {
					itemPriceView.setText(item.stockPrice);
				} else {
					itemPriceView.setText(R.string.default_value);
				}
				itemPriceView.setTextColor(item.priceColor);

				final TextView itemSwitchView = (TextView) convertView.findViewById(R.id.view_simple_table_item_switch0);
				// Empty or null text falls back to the default_value string, as the price column
				// does.
				String value = item.getToggleValue(showPercent);
				if (value != null && value.length() != 0) {
					itemSwitchView.setText(value);
				} else {
					itemSwitchView.setText(R.string.default_value);
				}

				final TextView itemSignView = (TextView) convertView
						.findViewById(R.id.view_simple_table_item_sign0);
				itemSignView.setText(item.sign);				
				
				// The sign is put back for the background choice: sign "+" and value "10.01%" give
				// "+10.01%", which bgDrawable treats as a rise.
				final String tmpValue = item.sign + value;
				final View bgV = convertView.findViewById(R.id.view_simple_table_item_background);
				bgV.setBackgroundDrawable(getContext().getResources().getDrawable(bgDrawable(tmpValue)));
				// Every row's background shares this listener, so tapping any of them toggles the
				// display of the whole list.
				bgV.setOnClickListener(OuterFuturesListView.this);
				return convertView;
			}
			return convertView;
		}

	}
	
	/**
	 * A leading "+" or "-" decides the sign directly; otherwise the text is parsed as a float and
	 * values within 0.0000001 of zero give "". Unsigned input must therefore parse as a number.
	 */
	private static String getSign(String val){
		if(val == null || val.length() <= 0){
			return "";
		}
		if(val.startsWith("+")){
			return "+";
		}
		if(val.startsWith("-")){
			return "-";
		}
		float fval = Float.parseFloat(val);
		if(fval>0.0000001f){
			return "+";
		}else if(fval<-0.0000001f){
			return "-";
		}else{
			return "";
		}
	}
	
	/**
	 * Drops one leading "+" or "-", so "-3.2" becomes "3.2"; null or empty gives "".
	 */
	private static final String filterSign(String value){
		if(value == null || value.length() <= 0){
				return "";
		}
		else if(value.startsWith("+") || value.startsWith("-")){
			return value.substring(1);
		}else{
			return value;
		}
	}

	/**
	 * Strips everything from the first "%" and compares the number with ±0.0000001: "+10.01%"
	 * gives the raise drawable, "-0.5" the fall drawable, and zero or any text that fails to parse
	 * keeps the normal drawable.
	 */
	private int	bgDrawable(String index){
		int drawable = R.drawable.data_normal_bac;
		if(index==null){
			return drawable;
		}
		try{
			if(index != null && index.endsWith("%")){
				index = index.split("%")[0];
			}
			float val = Float.parseFloat(index);
			if(val>0.0000001f){
				drawable = R.drawable.data_raise_unsign_bac;
			}else if(val<-0.0000001f){
				drawable = R.drawable.data_fall_unsign_bac;
			}
		}catch(Throwable e){
		}
		return drawable;
	}

	private String getRequestText(){
		// Newline-separated key=value pairs sent as the request body.
		return "startrow=0\nrowcount=15\nreqctrl=3702";
	}
	

	@Override
	public void request() {
		if(speedTester != null){
			speedTester.recordRequest();
		}
		// If the queue is full the id stays -1, and the request is still buffered with that id.
		int sessionId = -1;
		try {
			sessionId = QueueManagement.getId(this);
		} catch (QueueFullException e) {
			e.printStackTrace();
		}

		MiddlewareProxy.addRequestToBuffer(
				2278, 
				1306, 
				sessionId, getRequestText());
	}

	@Override
	public void receive(StuffBaseStruct message) {
		if(message instanceof StuffTableStruct){
			StuffTableStruct infoStuff = (StuffTableStruct)message;
			final int row = infoStuff.getRow();
			final int col = infoStuff.getCol();

			// An empty table, with no rows or no columns, leaves the current list on screen.
			if(row == 0 || col == 0){
				return;
			}

			int[] tableDataIds = infoStuff.getTableDataIds();
			if(tableDataIds == null || tableDataIds.length <= 0){
				return;
			}

			int[][] colorTable = new int[row][tableDataIds.length];
			String[][] tableData = new String[row][tableDataIds.length];

			for(int i=0;i<tableDataIds.length && i < tableDataIds.length;i++){
				int id = tableDataIds[i];
				String[] data = infoStuff.getData(id);
				int[] dataColors = 	infoStuff.getDataColor(id);
				if(data != null && dataColors != null){
					for(int j=0;j<row;j++){
						tableData[j][i] = data[j];
						colorTable[j][i] = dataColors[j];
					}
				}
			}
			String[] zsMingChengArr = infoStuff.getData(59);

			String[] zsDaiMaArr = infoStuff.getData(4);

			String[] csXinJiaArr = infoStuff.getData(10);
			
			String[] csZhangDieBFBArr = infoStuff.getData(34818);

			String[] csZhangDieZEArr = infoStuff.getData(34820);
			int[] color = infoStuff.getDataColor(10);
			String[] group = infoStuff.getData(73);
			
			// All seven columns must be present; each is later read by row index up to row, so
			// every column is expected to hold at least row entries.
			if(	zsMingChengArr == null ||	
				zsDaiMaArr == null	||
				csXinJiaArr == null	||	
				csZhangDieBFBArr == null ||	
				csZhangDieZEArr == null ||
				color == null ||
				group == null) return;
			
			// 排序，使得group相同的放到一起，group不按字母排序的规则排序。
			if(group != null){
				// Moves rows of the current group up beside it by swapping all seven columns
				// together, keeping groups in order of first appearance: groups A,B,A,C become
				// A,A,B,C.
				String currGroup = group[0];
				for(int i=1;i<group.length;i++){
					String grp = group[i];
					// 如果紧挨着的group是一样的，就直接跳过。
					if(grp.equals(currGroup)){
						continue;
					}
					//grp是一个新的currGroup。
					int idx = -1;
					int j;
					for(j=i+1;j<group.length;j++){
						String _grp = group[j];
						if(_grp.equals(currGroup)){
							idx = j;
							// 前后2个交换，把i和_grp相同的项挪到一起来。
							String tmp1 = zsMingChengArr[idx];
							zsMingChengArr[idx] = zsMingChengArr[i];
							zsMingChengArr[i] = tmp1;
							String tmp2 = zsDaiMaArr[idx];
							zsDaiMaArr[idx] = zsDaiMaArr[i];
							zsDaiMaArr[i] = tmp2;
							String tmp3 = csXinJiaArr[idx];
							csXinJiaArr[idx] = csXinJiaArr[i];
							csXinJiaArr[i] = tmp3;
							String tmp4 = csZhangDieBFBArr[idx];
							csZhangDieBFBArr[idx] = csZhangDieBFBArr[i];
							csZhangDieBFBArr[i] = tmp4;
							String tmp5 = csZhangDieZEArr[idx];
							csZhangDieZEArr[idx] = csZhangDieZEArr[i];
							csZhangDieZEArr[i] = tmp5;
							String tmp6 = group[idx];
							group[idx] = group[i];
							group[i] = tmp6;
							int tmp7 = color[idx];
							color[idx] = color[i];
							color[i] = tmp7;
							
							i++;
							if(group[i].equals(currGroup)){
								break;
							}
						}
					}
					// Reaching the end of the scan means no more rows of the current group follow,
					// so the row now at i starts the next group.
					if(j == group.length){
						currGroup = group[i];
					}
				}
			}
			final ArrayList<Object> dataList = new ArrayList<Object>(row);
			String group_ = null;
			// A title string is inserted before each row whose group differs from the previous
			// row's: groups A,A,B yield "A", item, item, "B", item.
			for(int i=0;i<row;i++){
				String s = group[i];
				if(s != null && (group_ == null || !s.equals(group_))){
					dataList.add(s);
				}
				ItemModel item = new ItemModel();
				item.stockName = zsMingChengArr[i];
				item.stockCode = zsDaiMaArr[i];
				item.stockPrice = csXinJiaArr[i];
				item.updownPercent = filterSign(csZhangDieBFBArr[i]);
				item.updownValue = filterSign(csZhangDieZEArr[i]);
				// the server's colour as the theme shows it
				item.priceColor = HexinUtils.getTransformedColor(color[i], getContext());
				item.sign = getSign(csZhangDieZEArr[i]);
				dataList.add(item);
				group_ = s;
			}

			if(adapter == null){
				return;
			}
			// The list is replaced and notifyDataSetChanged is called in a task posted to the
			// handler, which runs on the thread that created this view.
			handler.post(new Runnable(){
				@Override
				public void run() {
					// onRemove may have run between posting and running, so the adapter is checked
					// again.
					if(adapter == null){
						return;
					}
					adapter.itemList = dataList;
					// Saved after the list is replaced, so the shared struct lists the stocks now
					// displayed.
					saveTitleLabelListStruct();
					adapter.notifyDataSetChanged();
				}});
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		ItemModel item = (ItemModel)adapter.getItemData(position);
		// Remembered so that onForeground can scroll back to the same place on return.
		lastPostion = getFirstVisiblePosition();
		if(titleLabelListStruct == null){
			saveTitleLabelListStruct();
		}
		int stockIndex = 0;
		// Counts ItemModel rows before the tapped one, giving its index among stocks only: in "A",
		// item, item, "B", item, position 4 gives index 2, matching the saved name and code lists.
		for(int i=0;i<position;i++){
			if(adapter.getItemData(i) instanceof ItemModel){
				stockIndex++;
			}
		}
		titleLabelListStruct.setStockListIndex(stockIndex);
		EQGotoUnknownFrameAction gotoAction = 
				new EQGotoUnknownFrameAction(
						1 , 2264, (byte)1);
		EQBasicStockInfo info = new EQBasicStockInfo(item.stockName,item.stockCode);
		EQGotoParam param = new EQGotoParam(1,info);
		param.setUsedForAll();
		gotoAction.setParam(param);
		MiddlewareProxy.executorAction(gotoAction);
	}
	
	/**
	 * Collects names and codes of ItemModel rows in display order, skipping titles, and reuses a
	 * single struct instance across calls.
	 */
	private void saveTitleLabelListStruct(){
		if(adapter != null)
		{
			if(titleLabelListStruct == null){
				titleLabelListStruct = new TitleLabelListStruct();
			}
			com.evtanix.util.data.List stockNameList = new com.evtanix.util.data.List ();
			com.evtanix.util.data.List stockCodeList = new com.evtanix.util.data.List ();
			for(int i=0;i<adapter.getCount();i++){
				Object object = adapter.getItemData(i);
				if(object instanceof ItemModel){
					ItemModel item = (ItemModel)object;
					stockNameList.add(item.stockName);
					stockCodeList.add(item.stockCode);
				}
			}
			titleLabelListStruct.setStockNameList(stockNameList);
			titleLabelListStruct.setStockCodeList(stockCodeList);
	    	MiddlewareProxy.saveTitleLabelListStruct(titleLabelListStruct);
		}
	}

	@Override
	public void onClick(View v) {
		toggle();
	}
}
