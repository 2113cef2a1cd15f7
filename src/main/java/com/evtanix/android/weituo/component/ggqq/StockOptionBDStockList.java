/*
 * Lists stocks returned by the middleware in a three-column ListView and passes the tapped row to
 * registered listeners. The caller first calls setDatas to pick the column ids and frame id, then
 * requestDatas or requestByRefresh. receive hands table replies to analysisRecivedData, which
 * builds StockListItem rows and posts them to MyAdapter. getView then fills each row through
 * setItemData, shrinking text to fit screen width / 4.2. Text replies may raise an alert dialog. A
 * tap reads the row back through the same IDS and sends a StockOptionBasicInfo to each listener,
 * and onRemove unregisters from QueueManagement and drops the adapter.
 */
package com.evtanix.android.weituo.component.ggqq;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.plat.android.ZhongXinSecurity.R;
import com.evtanix.util.HexinUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 *	显示列：名称，代码，可用
 *	选择某个股票后将股票基本信息（名称、代码、可用）通知给监听者
 */
public class StockOptionBDStockList extends RelativeLayout implements Component,NetWorkClinet,AdapterView.OnItemClickListener{
	
	/**
	 * Values accepted by setDatas; any other tag leaves the column ids and the frame id as they
	 * were.
	 */
	public static final int LockType = 0;
	public static final int UnLockType = 1;
	/**
	 * Text message id for which receive swaps in a fixed caption and content from resources and
	 * always shows an alert.
	 */
	private static final int TEXTID = 3000;
	/**
	 * Sent together with 2605 when an alert raised by showAlert is dismissed.
	 */
	private static final int DIALOGID_1 = 1;
	/**
	 * Set only by setDatas, to 3608 or 3609, and 0 until then; both request methods send it, and
	 * requestDatas also picks the ctrlvalue text from it.
	 */
	private int frameId;

	/**
	 * Created along with the view, so runnables go to the looper of the thread that built it;
	 * analysisRecivedData uses it to change views and adapter data.
	 */
	private Handler mHandler = new Handler();
	
	private MyAdapter adapter;
	//0 名称，1 代码，2 可用
	
	private static final int NAME_DATA_ID = 2103;//名称
	private static final int CODE_DATA_ID = 2102;//代码
	private static final int KEYONG_DATA_ID = 4086;//可用数量
	/**
	 * Both arrays hold the same three ids in the same order, so indexes 0, 1 and 2 mean the same
	 * columns in either mode; only the frame id and request text differ.
	 */
	private static final int[] LockIDS = {NAME_DATA_ID,CODE_DATA_ID,KEYONG_DATA_ID};
	private static final int[] UnLockIDS = {NAME_DATA_ID,CODE_DATA_ID,KEYONG_DATA_ID};
	/**
	 * Null until setDatas runs with a known tag; receive ignores table data while it is null.
	 */
	private int[] IDS;
	
	private static final String ksdqStr = "ksd";
	private static final String ysdqStr = "ysd";
	
	private static final int stockname = 0;
	private static final int stockcode = 1;
	private static final int keyong = 2;
	private ListView stockListView;
	private TextView noDataTv;
	/**
	 * False until the first call to receive finishes; after that, text messages other than TEXTID
	 * no longer raise an alert.
	 */
	private boolean receiveDataSuccess;
	private WindowManager mWm = null;
	private DisplayMetrics mDm = null;
	
	private TextView keyongView;
	private TextView stockNameView;
	
	private LinearLayout titleBarLayout;//标题部分
	/**
	 * Created on the first add; the same listener can be added twice and is then notified twice
	 * per tap.
	 */
	private ArrayList<ItemClickStockSelectListner> listners;
	
	public boolean isReceiveDataSuccess() {
		return receiveDataSuccess;
	}

	public StockOptionBDStockList(Context context) {
		super(context);
	}

	public StockOptionBDStockList(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public StockOptionBDStockList(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
	}

	@Override
	protected void onFinishInflate() {
		// The child views exist once inflation has finished, so the lookups in init only succeed
		// from this point on.
		init();
		super.onFinishInflate();
	}

	private void init() {
		titleBarLayout = (LinearLayout)findViewById(R.id.titlebar_layout);
		stockNameView = (TextView)findViewById(com.evtanix.plat.android.R.id.stock_name);
		keyongView = (TextView)findViewById(com.evtanix.plat.android.R.id.keyong);
		noDataTv = (TextView)findViewById(com.evtanix.plat.android.R.id.nodata_tv);
		stockListView = (ListView)findViewById(R.id.stockcodelist);
		if(adapter == null){
			adapter = new MyAdapter();
		}
		if(stockListView != null){ 
			stockListView.setAdapter(adapter);
			stockListView.setOnItemClickListener(this);
		}
		
		// The screen width read here is what setItemData divides by 4.2 to get the per-column text
		// budget.
		mDm = new DisplayMetrics();
		mWm = (WindowManager) getContext().getApplicationContext()
				.getSystemService(Context.WINDOW_SERVICE);
		mWm.getDefaultDisplay().getMetrics(mDm);
		
		
	}
	
	/**
	 * Uses the views found in init, so it may only be called after onFinishInflate.
	 */
	public void initTheme() {
		int textColor = ThemeManager.getColor(getContext(),com.evtanix.plat.android.R.color.text_dark_color);
		titleBarLayout.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), com.evtanix.plat.android.R.drawable.jiaoyi_fenlei_title_bar_bg));
		stockNameView.setTextColor(textColor);
		keyongView.setTextColor(textColor);
		findViewById(androidx.media.R.id.line1).setBackgroundColor(ThemeManager.getColor(getContext(), com.evtanix.plat.android.R.color.list_divide_color));
		stockListView.setDivider(new ColorDrawable(ThemeManager.getColor(getContext(), com.evtanix.plat.android.R.color.list_divide_color)));
		stockListView.setDividerHeight(1);
		stockListView.setSelector(ThemeManager.getDrawableRes(getContext(), com.evtanix.plat.android.R.drawable.list_item_pressed_bg));
		setBackgroundColor(ThemeManager.getColor(getContext(), com.evtanix.plat.android.R.color.global_bg));
		
	}
	

	/**
	 * Must run before requestDatas and before table data arrives, because both the request text
	 * and the parsing depend on what it sets.
	 */
	public void setDatas(int tag){
		if(tag == LockType){
			IDS = LockIDS;
			frameId = 3608;
		}else if(tag == UnLockType){
			IDS = UnLockIDS;
			frameId = 3609;
		}
	}

	/**
	 * Registers this view with QueueManagement to get the instance id sent with each request; if
	 * the queue is full the exception is printed and -1 is returned.
	 */
	private int getInstanceId() {
		int id = -1;
		try {
			id = QueueManagement.getId(this);
		} catch (QueueFullException e) {
			e.printStackTrace();
		}
		return id;

	}

	@Override
	public int OnNotifyProcess(String entity) {
		return 0;
	}

	@Override
	public void onActivity() {
	}

	@Override
	public void request() {
	}

	@Override
	public void lock() {
	}

	@Override
	public void unlock() {
	}

	@Override
	public void parseRuntimeParam(EQParam param) {
		
	}

	/**
	 * 只要是有数据过来，就会调用该方法
	 */
	@Override
	public void receive(StuffBaseStruct stuffBaseStruct) {
		// Any exception while parsing is printed and swallowed, and receiveDataSuccess is still
		// set to true afterwards.
		try {
			if (stuffBaseStruct instanceof StuffTableStruct) {
				final StuffTableStruct stuffTableStruct = (StuffTableStruct) stuffBaseStruct;
				if(IDS != null && IDS.length > 0){
					analysisRecivedData(stuffTableStruct);
				}
			} else if (stuffBaseStruct instanceof StuffTextStruct) {
				StuffTextStruct stuffTextStruct = (StuffTextStruct) stuffBaseStruct;
				String caption = stuffTextStruct.getCaption();
				String content = stuffTextStruct.getContent();
				int id = stuffTextStruct.getId();
				if (id == TEXTID) {
					caption = getResources().getString(com.evtanix.plat.android.R.string.system_info);
					content = getResources().getString(com.evtanix.plat.android.R.string.weituo_login_out);
				}
				// TEXTID always alerts; any other text alerts only while no earlier receive call
				// has finished, so for example a second message with id 0 shows nothing.
				if (id == TEXTID) {
					final String finalCaption = caption;
					final String finalContent = content;
					// The dialog is shown through View.post so it is built on the view's UI thread
					// and not in receive's caller.
					post(new Runnable() {
						public void run() {
							showAlert(finalCaption, finalContent);
						}
					});
				} else if(!receiveDataSuccess){
					final String finalCaption = caption;
					final String finalContent = content;
					post(new Runnable() {
						public void run() {
							showAlert(finalCaption, finalContent);
						}
					});
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		receiveDataSuccess = true;
	}
	
	private void analysisRecivedData(final StuffTableStruct stuffTableStruct) {
		final ArrayList<StockListItem> datas = new ArrayList<StockListItem>();
		int row = stuffTableStruct.getRow();
		// With no rows the list is hidden and the empty text is shown, but the adapter is not
		// updated, so it keeps the previous rows.
		if(row==0){
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					stockListView.setVisibility(View.GONE);
					noDataTv.setVisibility(View.VISIBLE);
				}
			});
		}else{
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					stockListView.setVisibility(View.VISIBLE);
					noDataTv.setVisibility(View.GONE);
				}
			});
		}
		// Builds one item per row by reading each column array at index i. For example, 2 rows and
		// 3 ids give 2 items, each with slots 0, 1 and 2 filled, and the column arrays are fetched
		// again for every row.
		for(int i =0;i<row;i++){
			StockListItem stockListItem = new StockListItem();
			for(int index = 0;index<IDS.length;index++){
				String[] dataValue = stuffTableStruct.getData(IDS[index]);
				int[] dataColor = stuffTableStruct.getDataColor(IDS[index]);
				String value = null;
				int color = -1;
				
				// A missing or empty column leaves value null and color -1, which getDataValue
				// later reads as an empty string; a null cell becomes an empty string here.
				if(dataValue!=null&&dataValue.length>0){
					value = dataValue[i];
					if(value == null){
						value = "";
					}
				}
				if(dataColor!=null&&dataColor.length>0){
					color = dataColor[i];
				}
				stockListItem.setValue(IDS[index], value,color);
			}
			datas.add(stockListItem);
		}
		// The new list replaces the adapter's data on the handler's thread; the adapter check
		// covers onRemove running before the posted runnable does.
		if(row>0){
			mHandler.post(new Runnable() {
				
				@Override
				public void run() {
					if(adapter!=null){
						adapter.setData(datas);
						adapter.notifyDataSetChanged();
					}
					
				}
			});
		}
		
	}

	/**
	 * 显示对话框
	 */
	private void showAlert(String title, String message) {
		String ok = getResources().getString(com.evtanix.plat.android.R.string.label_ok_key);
		// The title gets a trailing colon, and the OK button does nothing beyond the dialog's own
		// dismissal.
		Dialog adialog =  new AlertDialog.Builder(getContext())
				.setTitle(title + ":")
		.setMessage(message)
			.setPositiveButton(ok,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {
							}
						}).create();
		// Every dismissal, by the button or any other way, is recorded with 2605 and DIALOGID_1.
		adialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				MiddlewareProxy.getUserBehaviorInstance().saveDialogDismissOperation(2605, DIALOGID_1);
			}
		});
		adialog.show();
	}

	public void requestDatas(){
		int inst = getInstanceId();
		// The request body is newline-separated key=value lines: ctrlcount=1, ctrlid_0=34319, and
		// ctrlvalue_0 chosen from frameId. When frameId is neither 3608 nor 3609, the value after
		// ctrlvalue_0= is left empty.
		final StringBuffer buffer = new StringBuffer();
		buffer.append("ctrlcount=1");
		buffer.append("\n");
		buffer.append("ctrlid_0=");
		buffer.append("34319");
		buffer.append("\n");
		buffer.append("ctrlvalue_0=");
		if(frameId==3608){
			buffer.append(ksdqStr);
		}else if(frameId==3609){
			buffer.append(ysdqStr);
		}
		MiddlewareProxy.request(frameId, 22023, inst, buffer.toString());
	}
	
	/**
	 *刷新当前数据
	 */
	public void requestByRefresh() {
		// Sends the same frame and 22023 with an empty body, so no ctrl values are included.
		MiddlewareProxy.request(frameId, 22023, getInstanceId(), "");
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

	@Override
	public void onPageFinishInflate() {
		
	}

	@Override
	public void onForeground() {
	}

	@Override
	public void onBackground() {
	}

	@Override
	public void onRemove() {
		//处理一些资源的关闭和回收操作
		QueueManagement.remove(this);
		// With the adapter gone, getModel returns null, so later taps notify nobody and any
		// still-pending posted update is skipped.
		adapter = null;
		if(stockListView!=null)
			stockListView.setAdapter(adapter);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Only positions inside the adapter's current list are handled; IDS decides which stored
		// column each field is read from.
		List<StockListItem> model = getModel();
		if(model!=null&&model.size()>0&&position<model.size()){
			StockListItem stockListItem = model.get(position);
			String stockName = stockListItem.getDataValue(IDS[0]);
			String stockCode = stockListItem.getDataValue(IDS[1]);
			String stockKeyong = stockListItem.getDataValue(IDS[2]);
			// The info is built once and passed to each listener in the order they were added.
			StockOptionBasicInfo info = new StockOptionBasicInfo(stockName, stockCode, stockKeyong, 1);
			if(listners!=null&&listners.size()>0){
				for(ItemClickStockSelectListner listner:listners){
					listner.notifySelectStock(info);
				}
			}
		}
	}
	
	private List<StockListItem> getModel(){
		if(adapter == null){
			return null;
		}
		return adapter.getDatas();
	}
	
	/**
	 * 设置item数据，文字过宽时缩小字号
	 */
	private void setItemData(View convertView, StockListItem stockListItem) {
		if(IDS==null||IDS.length<=0){
			return;
		}
		if(stockListItem==null){
			return;
		}
		// Each column may use about a quarter of the screen width; for example, a 1080 px wide
		// screen gives 1080 / 4.2 ≈ 257.1 px.
		float withContent = 0f;
		if(mDm!=null){
			 withContent = ((mDm.widthPixels*1.0f/4.2f));
		}
		
		TextView middlename = (TextView) convertView.findViewById(com.evtanix.plat.android.R.id.result0);
		String middlenameValue = stockListItem.getDataValue(IDS[0]);
		setData(middlename,middlenameValue,stockListItem.getColorValue(IDS[0]));
		TextView middleCode = (TextView) convertView.findViewById(com.evtanix.plat.android.R.id.result1);
		String middlecodeValue = stockListItem.getDataValue(IDS[1]);
		setData(middleCode,middlecodeValue,stockListItem.getColorValue(IDS[1]));
		TextView middlePrice = (TextView) convertView.findViewById(com.evtanix.plat.android.R.id.result2);
		String middlepriceValue = stockListItem.getDataValue(IDS[2]);
		setData(middlePrice,middlepriceValue,stockListItem.getColorValue(IDS[2]));
		
		// Shrinking runs after setData, so it measures the value just set and starts from the
		// view's current pixel size.
		getSuitableTextSize(middlename, middlenameValue, middlename.getTextSize(), withContent);
		getSuitableTextSize(middleCode, middlecodeValue, middleCode.getTextSize(), withContent);
		getSuitableTextSize(middlePrice, middlepriceValue, middlePrice.getTextSize(), withContent);
		
	}
	
	private void setData(TextView textView, String value,int color) {
		if(textView!=null){
			textView.setText(value);
			// Colors go through HexinUtils.getTransformedColor, including the -1 default used for
			// columns without color data.
			textView.setTextColor(HexinUtils.getTransformedColor(color,getContext()));
		}
	}

	/**
	 * This drops the size by 1 per recursive step until the measured width plus a 5 px margin is
	 * under maxSize, or the size is down to 1.
	 */
	private void getSuitableTextSize(TextView element, String str,float textSize, float maxSize) {
		// Example: text plus padding of 300 px against a 257 px budget at size 40 px steps to 39,
		// 38 and so on, and each step re-measures with the new paint size.
		float textwidth = getTextWidth(element, str);
		if(textwidth + 5 >= maxSize && textSize > 1){
			textSize = textSize - 1;
			// getTextSize returns pixels, so the smaller size is set in COMPLEX_UNIT_PX to keep
			// the units the same.
			element.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			getSuitableTextSize(element, str,textSize, maxSize);
		}
	}

	private float getTextWidth(TextView tv, String str) {
		if(tv==null){
			return 0;
		}
		// The width includes left and right padding, so the budget covers the whole cell content
		// and not just the glyphs.
		float txtwidth = tv.getPaint().measureText(str);
		return tv.getPaddingLeft() + tv.getPaddingRight() + txtwidth;
	}
	
	/**
	 * Holds the list given by analysisRecivedData by reference; callers must call
	 * notifyDataSetChanged after setData for the ListView to redraw.
	 */
	public class MyAdapter extends BaseAdapter {
		private List<StockListItem> datas;
		@Override
		public int getCount() {
			if(datas!=null&&datas.size()>0){
				return datas.size();
			}else{
				return 0;
			}
		}
		
		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public Object getItem(int position) {
			if(datas!=null&&datas.size()>0&&datas.size()>position)
				return datas.get(position);
			else
				return null;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if(datas!=null&&datas.size()>0&&datas.size()>position){
				if(convertView == null){
					// A row is inflated without a parent only when there is no convertView to
					// reuse.
					convertView = LayoutInflater.from(getContext()).inflate(com.evtanix.plat.android.R.layout.view_stock_option_bd_stock_list_item, null);
				}
				StockListItem stockListItem = datas.get(position);
				setItemData(convertView, stockListItem);
			}else{
				return null;
			}
			return convertView;
		}
		
		public void setData(List<StockListItem> datas){
			this.datas = datas;
		}

		public List<StockListItem> getDatas() {
			return datas;
		}
		
		
	}
	
	/**
	 * One row's values and colors, stored in slots 0, 1 and 2 chosen by column id and not by
	 * position in IDS.
	 */
	private class StockListItem {
		private String[] valueList = null;
		private int[] colorList = null;

		public StockListItem() {
			valueList = new String[IDS.length];
			colorList = new int[IDS.length];
		}

		public void setValue(int id,String value, int color) {
			// Ids other than the three known ones are ignored.
			switch(id){
			case NAME_DATA_ID:
				valueList[0] = value;
				colorList[0] = color;
				break;
			case CODE_DATA_ID:
				valueList[1] = value;
				colorList[1] = color;
				break;
			case KEYONG_DATA_ID:
				valueList[2] = value;
				colorList[2] = color;
				break;
			default:
				break;
			}
		}

		public String getDataValue(int id){
			String value = null;
			switch(id){
			case NAME_DATA_ID:
				value = valueList[0];
				break;
			case CODE_DATA_ID:
				value =  valueList[1];
				break;
			case KEYONG_DATA_ID:
				value =  valueList[2];
				break;
			default:
				break;
			}
			// Unknown ids and unset slots both read as an empty string.
			return value == null?"":value;
		}
		
		/**
		 * Unknown ids give -1, while a slot that was never set holds 0 from array initialization.
		 */
		public Integer getColorValue(int id){
			Integer colorID = -1;
			switch(id){
			case NAME_DATA_ID:
				colorID = colorList[0];
				break;
			case CODE_DATA_ID:
				colorID = colorList[1];
				break;
			case KEYONG_DATA_ID:
				colorID = colorList[2];
				break;
			default:
				break;
			}
			return colorID == null?-1:colorID;
		}
		
	}
	
	public interface ItemClickStockSelectListner{
		public void notifySelectStock(StockOptionBasicInfo info);
	}
	
	public void addItemClickStockSelectListner(ItemClickStockSelectListner listner){
		if(listners == null){
			listners = new ArrayList<ItemClickStockSelectListner>();
		}
		listners.add(listner);
	}
	
	public void removeItemClickStockSelectListner(ItemClickStockSelectListner listner){
		if(listners!=null){
			listners.remove(listner);
		}
	}
	
	
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		// A NullPointerException during layout is printed and not rethrown.
		try {
			super.onLayout(changed, left, top, right, bottom);
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		try {
			// A default size is recorded before super runs, so if super throws, the measured size
			// set here stays in place.
			setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		} catch (NullPointerException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	protected void measureChild(View child, int parentWidthMeasureSpec, int parentHeightMeasureSpec) {
		try {
			// Any failure measuring a single child is printed and swallowed, so the parent's
			// measure pass carries on.
			super.measureChild(child, parentWidthMeasureSpec, parentHeightMeasureSpec);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Accessors for the list's adapter and views in package unnamed
	public static MyAdapter getAdapter(StockOptionBDStockList list) {
		// These return the live fields: all are null before onFinishInflate, and the adapter is
		// null again after onRemove.
		return list.adapter;
	}

	public static ListView getListView(StockOptionBDStockList list) {
		return list.stockListView;
	}

	public static TextView getEmptyView(StockOptionBDStockList list) {
		return list.noDataTv;
	}
}
