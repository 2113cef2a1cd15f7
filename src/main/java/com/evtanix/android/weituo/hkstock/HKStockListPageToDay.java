/*
 * Runs a list page for one of two stock queries, picked at runtime, and fills it from a table
 * reply. parseRuntimeParam picks the frame id, page id and column list, then messages the handler
 * so the header labels change on the UI thread. requestRefresh sends the page id. receive copies
 * the listed columns of the reply into row-major arrays and posts them to the UI thread, where
 * StockListAdapter reads them. initViews runs from onFinishInflate and creates the views and
 * handler, so it must run before parseRuntimeParam or onForeground.
 */
package com.evtanix.android.weituo.hkstock;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.view.base.MenuListViewWeituo;
import com.evtanix.android.weituo.component.WeiTuoActionbarFrame;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;

import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.ui.TitleBarStruct;
import unnamed.HKStockListPageToDayRefreshTask;
import unnamed.HKStockListPageToDayToastTask;
import unnamed.HKStockListPageToDayAdapterRefreshTask;
import unnamed.HKStockListPageToDayDialogTask;
import com.evtanix.app.event.param.EQParam;
import unnamed.InstanceIdManager;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.middleware.session.HangqingConfigManager;

/**
 * 今日成交 / 今日委托
 *
 */
public class HKStockListPageToDay extends WeiTuoActionbarFrame implements View.OnClickListener, Component, NetWorkClinet{
	/**
	 * Page ids sent as the second argument of the request; the first is the default, and the
	 * second is chosen when the runtime menu item type is 3187.
	 */
	public static final int PAGEID_GGT_DRCJ=21609;
	public static final int PAGEID_GGT_DRWT=21610;
    // 今日成交frameId 
    private int frameId = 3186;
    
    // 页面Id
	private int pageId=PAGEID_GGT_DRCJ;

	// 今日成交列id
	private int[] defaultColumnIds = { 
	        2103,
	        2141,
			2129,
			0,
			2128,
			0,
			2109,
			2131,
			2167,
	        2614
	};
	// 今日委托列id
	private int[] averagePriceColumnIds = { 
	        2103,
	        2140,
			2127,
			2129,
			2126,
			2128,
			2109,
			2105,
			2167,
			2614
	};
	/**
	 * A column's position here is its index in each row. getView binds indexes 0 to 7 to cells,
	 * reads index 8 for the flag image and index 9 as a possible title override. An id the reply
	 * lacks leaves that column null with color 0.
	 */
	private int[] columnIds = defaultColumnIds;
	/**
	 * Starts empty so getCount returns 0 before any reply; it is replaced only inside posted
	 * runnables on the UI thread.
	 */
	private String[][] cellValues = new String[0][0];
	/**
	 * Stays null until the first table reply; it is swapped in the same runnable as cellValues so
	 * both hold the same number of rows.
	 */
	private int[][] colorValues;
	
	private ListView listView;
	private TextView timeView;
	private TextView priceView;
	private TextView volumeView;
	private TextView amountView;
	private Button refreshButton;
	
	private MessageHandler handler;
	private StockListAdapter adapter;
	
	/**
	 * Returns null until initViews has run.
	 */
	public static StockListAdapter getAdapter(HKStockListPageToDay page) {
		return page.adapter;
	}
	
	public HKStockListPageToDay(Context context) {
		super(context);
	}

	public HKStockListPageToDay(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * receive may run off the UI thread, so it builds new arrays and touches shared fields only
	 * through posted runnables, which run in order. Example: a 3-row reply with 10 listed columns
	 * gives two 3 by 10 arrays. Column i of the reply fills slot i of each row.
	 */
	@Override
	public void receive(StuffBaseStruct message) {
		if (message instanceof StuffTableStruct) {
			StuffTableStruct struct = (StuffTableStruct) message;
			int rowCount = struct.getRow();
			final int[][] newColors = new int[rowCount][columnIds.length];
			final String[][] newValues = new String[rowCount][columnIds.length];
			
			for (int i = 0, count = columnIds.length; i < count && i < columnIds.length; i++) {
				int columnId = columnIds[i];
				String[] values = struct.getData(columnId);
				int[] colors = struct.getDataColor(columnId);
				// A column is copied only when both its values and colors are present; otherwise
				// every row keeps null text and color 0 in that slot.
				if (values != null && colors != null) {
					for (int j = 0; j < rowCount; j++) {
						newValues[j][i] = values[j];
						newColors[j][i] = colors[j];
					}
				}
			}       
			// The refresh is posted even for an empty reply, so the list clears before the
			// empty-result toast is shown. The rows are swapped in on the UI thread just before it.
			post(new Runnable() {
				@Override
				public void run() {
					colorValues = newColors;
					cellValues = newValues;
				}
			});
			post(new HKStockListPageToDayRefreshTask(this));
			if (rowCount == 0) {
				post(new HKStockListPageToDayToastTask(this));
				return;
			}
		}
		
		// Every text reply ends in a dialog with its caption and content; id 3005 also clears the
		// list first.
		if (message instanceof StuffTextStruct) {
			StuffTextStruct errorResponse = (StuffTextStruct) message;
		  	switch (errorResponse.getId()) {
	        	case 3005:
				    // Posted before the adapter refresh task so that task sees the empty array.
				    post(new Runnable() {
				        @Override
				        public void run() {
				            cellValues = new String[0][0];
				        }
				    });
				    post(new HKStockListPageToDayAdapterRefreshTask(this));
	        	break;
			}
		  	showDialog(errorResponse.getCaption(), errorResponse.getContent());
		}
	}

	/**
	 * Posting lets this be called from the reply thread.
	 */
	public void showDialog(String title, String content) {
		post(new HKStockListPageToDayDialogTask(this, title, content));
	}

	@Override
	public void request() {
		requestRefresh();
	}
	
	/**
	 * Each call allocates a fresh instance id; it is called from request() and from the refresh
	 * button.
	 */
	public void requestRefresh() {
		MiddlewareProxy.request(1830, pageId, getInstanceId(), "");
	}

	@Override
	public void onPageFinishInflate() {

	}

	@Override
	public int OnNotifyProcess(String arg0) {
		return 0;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initViews();
	}

	/**
	 * Reads the theme colors and drawables again and applies them to the background, divider,
	 * selector, header labels, title strip and refresh button. onForeground calls it, so a theme
	 * change shows each time the page comes to the front.
	 */
	private void requestExit() {
		int color = ThemeManager.getColor(getContext(), R.color.hk_stock_text_color);
		setBackgroundColor(ThemeManager.getColor(getContext(), R.color.white_bg));
		listView.setDivider(new ColorDrawable(ThemeManager.getColor(getContext(), R.color.hxColorNewRed_dividerLine)));
		listView.setDividerHeight(1);
		listView.setSelector(ThemeManager.getDrawableRes(getContext(), R.drawable.transparent_selector));
		timeView.setTextColor(color);
		priceView.setTextColor(color);
		volumeView.setTextColor(color);
		amountView.setTextColor(color);
		((LinearLayout)findViewById(R.id.history_title)).setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.ggt_trade_title));
		refreshButton.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.btnflush));
	}

	private void initViews() {
		listView = (ListView) findViewById(R.id.list);

		timeView = (TextView) findViewById(R.id.time_tv);
		priceView = (TextView) findViewById(R.id.price_tv);
		volumeView = (TextView) findViewById(R.id.volume_tv);
		amountView = (TextView) findViewById(R.id.amount_tv);
		refreshButton = (Button) findViewById(R.id.refresh_btn);
		refreshButton.setOnClickListener(this);
		
		adapter = new StockListAdapter();
		listView.setAdapter(adapter);
		
		handler = new MessageHandler();
	}
	
	public class StockListAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return cellValues.length;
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
			if (convertView == null) {
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.hk_stock_list_item, parent, false);
			}
		    // Columns 0 to 7 go to fixed cells in order; column 6 goes to the title view, which
		    // may also get the icon.
		    bindCell((TextView)convertView.findViewById(2131563846), cellValues[position][0], colorValues[position][0]);
		    bindCell((TextView)convertView.findViewById(R.id.stock_name_tv), cellValues[position][1], colorValues[position][1]);
		    bindCell((TextView)convertView.findViewById(R.id.stock_code_tv), cellValues[position][2], colorValues[position][2]);
		    bindCell((TextView)convertView.findViewById(R.id.stutus_tv), cellValues[position][3], colorValues[position][3]);
		    bindCell((TextView)convertView.findViewById(R.id.error_message_tv), cellValues[position][4], colorValues[position][4]);
		    bindCell((TextView)convertView.findViewById(R.id.op_name_tv), cellValues[position][5], colorValues[position][5]);
		    TextView title = (TextView)convertView.findViewById(R.id.op_name_title_tv);
		    bindCell(title, cellValues[position][6], colorValues[position][6]);
		    bindCell((TextView)convertView.findViewById(2131563849), cellValues[position][7], colorValues[position][7]);
		    
		    // A non-empty column 9 replaces the column-6 text on the title view unless the "qsid"
		    // config is "322". Example: column 9 holds "A" and qsid is empty, so the title shows
		    // "A"; with qsid "322" it keeps column 6.
		    if(!TextUtils.isEmpty(cellValues[position][9])){
		    	String qsid  = new HangqingConfigManager(MiddlewareProxy.getUiManager().getActivity()).getConfig("qsid");
		    	if(TextUtils.isEmpty(qsid) || !"322".equals(qsid)) {
		    		bindCell(title, cellValues[position][9], colorValues[position][9]);
		    	}
		    }
		    
		    // The icon depends on the column-6 text even when column 9 replaced it. The buy icon
		    // is checked first, so text holding both characters gets the buy icon.
		    Drawable drawable = null;
		    if(!TextUtils.isEmpty(cellValues[position][6])){
		    	if(cellValues[position][6].contains("买")){
		    		drawable = getResources().getDrawable(R.drawable.hk_stock_buy);
		    	}else if(cellValues[position][6].contains("卖")){
		    		drawable = getResources().getDrawable(R.drawable.hk_stock_sell);
		    	}
		    }

		    if(drawable != null){
		    	// The icon is a square whose side is the title's text size.
		    	drawable.setBounds(0,0,(int) title.getTextSize(),(int) title.getTextSize());  
		    	title.setCompoundDrawablePadding(2);
		    	title.setCompoundDrawables(drawable, null, null, null);
		    }
		    
		    // Column 8 value "9" picks the night image and "8" the daytime image; any other value
		    // leaves the flag background as it was.
		    if(cellValues[position][8] != null){
		    	Bitmap back = null;
		    	if(cellValues[position][8].equals("9")){
		    		back = ThemeManager.getTransformedBitmap(getContext(), R.drawable.sd_py_state_night);
		    	}else if(cellValues[position][8].equals("8")){
		    		back = ThemeManager.getTransformedBitmap(getContext(), R.drawable.sd_py_state_daytime);
		    	}
		    	if(back != null){
		    		((ImageView)convertView.findViewById(R.id.module_flag)).setBackgroundDrawable(new BitmapDrawable(getResources(),back));
		    	}
		    }
			return convertView;
		}
		
		/**
		 * Null views are skipped, and the reply color is converted through HexinUtils before it is
		 * applied.
		 */
		private void bindCell(TextView view, String text, int color) {
			if (view != null) {
				view.setText(text);
				view.setTextColor(HexinUtils.getTransformedColor(color, getContext()));
			}
		}
	}

	/**
	 * Built in initViews on the UI thread, so header updates requested from parseRuntimeParam run
	 * on that thread.
	 */
	@SuppressLint("HandlerLeak")
	class MessageHandler extends Handler {
		private static final int UPDATE_COLUMN_TITLE = 1;
		
		@Override
		public void handleMessage(Message message) {
			switch (message.what) {
			case UPDATE_COLUMN_TITLE:
				updateColumnTitles();
				break;
			}
		}
	}
	
	@Override
	public void onClick(View view) {
		if (view == refreshButton) {
			requestRefresh();
		}
	}

    /**
     * Returns -1 when the queue is full; the request is still sent with that id.
     */
    private int getInstanceId() {
        int instanceId = -1;
        try {
            instanceId = InstanceIdManager.allocateInstanceId(this);
        } catch (QueueFullException e) {
            e.printStackTrace();
        }
        return instanceId;
    }

	@Override
	public void onBackground() {

	}

	@Override
	public void onForeground() {
		requestExit();
	}

	@Override
	public void onRemove() {
        // Frees the id allocated by the requests.
        InstanceIdManager.releaseInstanceId(this);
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
	
	/**
	 * Type-5 params carry menu item data. Item type 3187 switches the frame, page and column list
	 * to the second query, and any other type keeps the defaults. Either way the header update is
	 * queued. The column list has to be set before replies arrive, because receive sizes its
	 * arrays from it.
	 */
	@Override
	public void parseRuntimeParam(EQParam pm) {
		if (pm.getValueType() == 5) {
			MenuListViewWeituo.MenuItemData data=(MenuListViewWeituo.MenuItemData)pm.getValue();
			switch(data.type){
			case 3187:
				frameId=3187;
				pageId=PAGEID_GGT_DRWT;
				columnIds = averagePriceColumnIds;
				break;
			}
			handler.sendEmptyMessage(MessageHandler.UPDATE_COLUMN_TITLE);
		}
	}
	
	@Override
	public TitleBarStruct getTitleStruct() {
		TitleBarStruct titleStruct = new TitleBarStruct();
		String title=null;
		switch(frameId){
		case 3187:
			title = getResources().getString(R.string.ggt_drwt);
			break;
		}
		if (title != null) {
			titleStruct.setTitle(title);
		}else {
			titleStruct=null;
		}
		return titleStruct;
	}
	
	/**
	 * Frame 3186 sets all four header labels. Frame 3187 changes only the price label, and only
	 * when the property equals 10000; the other labels keep their layout text.
	 */
	private void updateColumnTitles() {
        int showAveragePrice = MiddlewareProxy.getFunctionManager().getProperty("ggt_drwt_query_show_average_price", 0);
		switch(frameId){
		case 3186:
			timeView.setText("成交时间");
			priceView.setText(R.string.dtzq_sign_cj_price);
			volumeView.setText("成交量");
			amountView.setText("成交额");
			break;
		case 3187:
			if (showAveragePrice == 10000) {
				priceView.setText(R.string.average_price);
			}
			break;
		}
	}
}
