/*
 * Shows the first row of a table reply as a clickable header. parseRuntimeParam stores the stock
 * to ask for. request sends a fixed text request for it, using the frame picked in init from a
 * layout attribute and the page picked in onForeground from a saved preference. receive copies the
 * columns listed in ids into a new AndroidSimpleIndustryModel, swaps it into model and posts
 * setTextData, which paints row 0 into six TextViews. A click opens frame 2210 for the stock read
 * from row 0, and onRemove releases the queue id and the model.
 */
package com.evtanix.android.component.hangqing;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.NetWorkClinet;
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
import com.evtanix.util.config.SPConfig;

import java.util.ArrayList;
import java.util.List;

public class HangQingBanKuaiGGTableHeader extends RelativeLayout implements Component, NetWorkClinet, View.OnClickListener{
	
	/**
	 * Set only by parseRuntimeParam; while it is null, request sends nothing.
	 */
	private EQBasicStockInfo stockInfo;
	
	/**
	 * Replaced whole by each receive and read by setTextData and onClick; it is null before the
	 * first reply and after onRemove, and both readers then return early.
	 */
	private AndroidSimpleIndustryModel model;
	
	private int frameid;
	/**
	 * Starts at 1243 and is reset by refreshPageid on each onForeground, so a changed preference
	 * takes effect at the next foreground.
	 */
	private int pageid = 1243;
	
	private TextView mStockName;
	private TextView mStockUpNumName;//上涨家数
	private TextView mStockDownNumName;//下跌家数
	private TextView mStockFlatNumName;//平盘家数
	private ImageView mBlueArrowImg;//蓝色的箭头
	
	/**
	 * Filled by addView in child order; init creates it before inflation adds any child.
	 */
	private List<TextView> itemList;
	
	/**
	 * Matched by index with the first six entries of ids: view i shows column ids[i] of row 0. The
	 * last two ids are not painted, but onClick reads them.
	 */
	private int[] viewIds = { R.id.stock_name, R.id.new_price, R.id.zhangdie_fu, R.id.line2_value1, 
			R.id.line2_value2, R.id.line2_value3 };
	
	/**
	 * Created without a Looper argument, so it posts to the thread that constructed this view;
	 * receive uses it to run setTextData there.
	 */
	private Handler handler = new Handler();

	/**
	 * Column ids read from each reply, in display order; a column absent from the reply leaves its
	 * model cells null.
	 */
	private static final int[] ids = new int[] { 0x0037, 0x000A, 0x8802, 0x0026, 0x0027, 0x0025, 0x0004, 0x8622 };
	
	public HangQingBanKuaiGGTableHeader(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init(context,attrs,defStyle);
	}

	public HangQingBanKuaiGGTableHeader(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public HangQingBanKuaiGGTableHeader(Context context) {
		this(context, null, 0);
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Results are used without null checks, so the inflated layout must contain each of these
		// ids.
		mStockName = (TextView) this.findViewById(R.id.stock_name);
		mStockUpNumName = (TextView) this.findViewById(R.id.line2_name1);
		mStockDownNumName = (TextView) this.findViewById(R.id.line2_name2);
		mStockFlatNumName = (TextView) this.findViewById(R.id.line2_name3);
		mBlueArrowImg = (ImageView) this.findViewById(R.id.blue_arrow_img);
		
		mStockName.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
		mStockUpNumName.setTextColor(ThemeManager.getColor(getContext(), R.color.label_szjs_color));
		mStockDownNumName.setTextColor(ThemeManager.getColor(getContext(), R.color.label_szjs_color));
		mStockFlatNumName.setTextColor(ThemeManager.getColor(getContext(), R.color.label_szjs_color));

		this.setBackgroundResource(ThemeManager
			.getDrawableRes(getContext(), R.drawable.dragable_list_title_bg));

		mBlueArrowImg.setImageResource(ThemeManager.getDrawableRes(getContext(), R.drawable.blue_arrow));
	}
	
	/**
	 * 初始化：属性值为0时使用frameid 2221，否则使用2246。
	 */
	private final void init(Context context,AttributeSet attrs,int defStyle){
		TypedArray ta = context.obtainStyledAttributes(attrs,R.styleable.StockListBoardSimpleIndustry);
        int id = ta.getInteger(0, 0);
        if(id == 0){
        	frameid = 2221;
        }else{
        	frameid = 2246;
        }
        // The TypedArray must not be read after recycle, so frameid is settled first.
        ta.recycle();
        // Must exist before inflation, because addView writes to it as children arrive.
        itemList = new ArrayList<TextView>();
        this.setOnClickListener(this);
	}
	
	private void setTextData() {
		// No reply yet, or the view was removed: the current texts stay.
		if (model == null) {
			return;
		}
		for (int i = 0; i < viewIds.length; i++) {
			String text = model.getValueById(0, ids[i]);
			// getColorById gives an opaque ARGB value, or 0 when the row or column is missing; 0
			// matches neither check below and is kept.
			int textColor = model.getColorById(0, ids[i]);
			TextView view = (TextView) this.findViewById(viewIds[i]);

			// Pure red and pure green are swapped for theme colours; e.g. a stored 0x00FF0000
			// becomes 0xFFFF0000 in getColorById and is drawn in new_red.
			if (textColor == 0xffff0000) {
				textColor = ThemeManager.getColor(getContext(),
						R.color.new_red);
			}
			if (textColor == 0xff00ff00) {
				textColor = ThemeManager.getColor(getContext(),
						R.color.new_green);
			}
			
			// Cells 0 and 5 ignore the server colour and always use fixed theme colours,
			// overriding the mapping above.
			if(i == 0){
				textColor = ThemeManager.getColor(getContext(), R.color.text_dark_color);
			}
			
			if(i == 5){
				textColor = ThemeManager.getColor(getContext(), R.color.label_szjs_color);
			}
			
			if (view != null) {
				// A missing view is skipped, and null text is shown as "--".
				if (text == null) {
					text = "--";
				}
				view.setText(text);
				view.setTextColor(textColor);
			}
		}
	}
	
	/**
	 * 简单行业数据结构
	 */
	class AndroidSimpleIndustryModel{
		/**
		 * Column k of values and colors belongs to ids[k]; cols holds the reply's column count,
		 * not the width of these arrays.
		 */
		int[] ids;
		int rows;
		int cols;
		String[][] values;
		int[][] colors;
		
		int scrollPos;
		int totalSize;
		
		String[] tableHeads;
		
		/**
		 * Finds the column by linear search for id in ids. Returns "--" when rows or cols is not
		 * positive, the row is out of range, or the id is absent, but returns null when that
		 * column was missing from the reply.
		 */
		public String getValueById(int row,int id){
			//如果行列数量有问题，或行超出范围直接返回
			if(rows <= 0 || cols <= 0 
					|| row < 0 
					|| row >= rows)
			{
				return "--";
			}
			
			int index = -1;
			for(int i = 0;i < ids.length;i++){
				if(ids[i] == id){
					index = i;
					break;
				}
			}
			
			if(index == -1) return "--";
			
			return values[row][index];
		}

		/**
		 * Same lookup as getValueById, with 0 for every failure case.
		 */
		public int getColorById(int row,int id){
			//如果行列数量有问题，或行超出范围直接返回
			if(rows <= 0 || cols <= 0 
					|| row < 0 
					|| row >= rows)
			{
				return 0;
			}
			
			int index = -1;
			for(int i = 0;i < ids.length;i++){
				if(ids[i] == id){
					index = i;
					break;
				}
			}
			
			if(index == -1) return 0;
			
			// Forces the alpha byte to 0xFF so the reply's RGB values become opaque; e.g. 0x00FF00
			// becomes 0xFF00FF00.
			return 0xFF000000 | colors[row][index];
		}
	}
	
	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		// Inflation adds children through this overload, so every TextView child is recorded
		// before RelativeLayout takes it.
		if (child instanceof TextView){
			itemList.add((TextView)child);
		}
		super.addView(child, index, params);
	}
	
	/* (non-Javadoc)
	 * @see com.evtanix.android.ui.Component#onActivity()
	 */
	@Override
	public void onActivity() {
		
	}

	/* (non-Javadoc)
	 * @see com.evtanix.android.ui.Component#onBackground()
	 */
	@Override
	public void onBackground() {
		
	}

	/* (non-Javadoc)
	 * @see com.evtanix.android.ui.Component#onForeground()
	 */
	@Override
	public void onForeground() {
		refreshPageid();
	}

	/* (non-Javadoc)
	 * @see com.evtanix.android.ui.Component#lock()
	 */
	@Override
	public void lock() {
		
	}

	/* (non-Javadoc)
	 * @see com.evtanix.android.ui.Component#onPageFinishInflate()
	 */
	@Override
	public void onPageFinishInflate() {
		
	}

	/* (non-Javadoc)
	 * @see com.evtanix.android.ui.Component#onRemove()
	 */
	@Override
	public void onRemove() {
		// Gives back the queue id taken in request; dropping the model makes later setTextData and
		// onClick calls do nothing.
		QueueManagement.remove(this);
		if(model != null) {
			model = null;
		}
	}

	/* (non-Javadoc)
	 * @see com.evtanix.android.ui.Component#parseRuntimeParam(com.evtanix.app.event.param.EQParam)
	 */
	@Override
	public void parseRuntimeParam(EQParam param) {
		int type = param.getValueType();
		// Only value types 1 and 21 carry the stock, and the cast expects an EQBasicStockInfo; any
		// other type leaves stockInfo unchanged.
		switch(type) {
		case 1:
		case 21:
			stockInfo = (EQBasicStockInfo)param.getValue();
			break;
		}
	}

	/* (non-Javadoc)
	 * @see com.evtanix.android.ui.Component#unlock()
	 */
	@Override
	public void unlock() {
		
	}

	/*
	 * (non-Javadoc)
	 * @see com.evtanix.android.ui.Component#OnNotifyProcess(java.lang.String)
	 */
	@Override
	public int OnNotifyProcess(String arg0) {
		return 0;
	}

	/* (non-Javadoc)
	 * @see com.evtanix.android.ui.NetWorkClinet#receive(com.evtanix.middleware.data.StuffBaseStruct)
	 */
	@Override
	public void receive(StuffBaseStruct data) {
		if(data == null || !(data instanceof StuffTableStruct) 
				|| ids == null) return;
		StuffTableStruct table = (StuffTableStruct) data;

		int rows = table.getRow();
		int cols = table.getCol();
		// The width is ids.length, not the reply's cols, so index k always matches ids[k].
		String[][] values = new String[rows][ids.length];
		int[][] colors = new int[rows][ids.length];
		String[] tableHead = table.getTableHead();
		
		for(int i = 0; i < ids.length; i++){
			if(i >= ids.length) break;
			int id = ids[i];
			String[] v = table.getData(id);
			int[] c = table.getDataColor(id);
			// A column is copied only when both its text and colour arrays exist, reading indexes
			// 0 to rows-1; otherwise its cells stay null and 0.
			if(v != null && c != null){
				for(int j = 0; j < rows; j++){	
					values[j][i] = v[j];
					colors[j][i] = c[j];
				}
			}
		}
		// The model is filled completely before it is assigned, so setTextData never sees a
		// half-built one.
		AndroidSimpleIndustryModel model = new AndroidSimpleIndustryModel();
		model.ids = ids;
		model.rows = rows;
		model.cols = cols;
		model.values = values;
		model.colors = colors;
		model.tableHeads = tableHead;

		// An extra value is read only when the type masked by 0x7000 equals 0x2000; e.g. 0x2100
		// passes and 0x1000 does not. A null value counts as 0.
		int type = table.getDataType(0x8508);
		if ((type & 0x7000) == 0x2000){
			Object value = table.getExtData(0x8508);
			int totalSize = (value == null ? 0 : (Integer) value);
			model.totalSize = totalSize;
		}

		type = table.getDataType(0x8507);
		if ((type & 0x7000) == 0x2000){
			Object value = table.getExtData(0x8507);
			int scrollPos = (value == null ? 0 : (Integer) value);
			model.scrollPos = scrollPos;
		}
		this.model = model;
		
		// The Runnable reads this.model when it runs, so if several replies arrive quickly, the
		// latest one is painted.
		handler.post(new Runnable() {
			
			@Override
			public void run() {
				setTextData();
			}
		});
	}

	/* (non-Javadoc)
	 * @see com.evtanix.android.ui.NetWorkClinet#request()
	 */
	@Override
	public void request() {
		if(stockInfo == null) return;
		int qid = -1;
		try {
			// If the queue is full, the trace is printed and the request still goes out with qid
			// -1.
			qid = QueueManagement.getId(this);
		} catch (QueueFullException e1) {
			e1.printStackTrace();
		}
		
		MiddlewareProxy.addRequestToBuffer(frameid,
				pageid, qid, getRequestText());
	}
	
	private String getRequestText() {
		String stockCode = stockInfo.mStockCode;
		// A null code is sent as an empty value.
		if(stockCode == null) {
			stockCode = "";
		}

		// For code X the body reads stockcode=X, rowcount=40, startrow=0 and adddata=1, one pair
		// per line with no trailing newline.
		StringBuilder builder = new StringBuilder();
		builder.append("stockcode=")
		.append(stockCode)
		.append("\n")
		.append("rowcount=")
		.append("40")
		.append("\n")
		.append("startrow=")
		.append("0")
		.append("\n")
		.append("adddata=")
		.append("1");
		return builder.toString();
	}
	
	/**
	 * 根据保存的配置切换pageid
	 */
	private void refreshPageid() {
		final int gid = 7;// default id
		final String tag = "zjlx_gg_bankuai";

		final String prefName = "_sp_hexin_table";
		int id = SPConfig.getIntSPValue(getContext(), prefName, tag+ "_id", gid);
		// 8 selects page 1340; 7 and every other stored value fall to the default branch and
		// select 1243.
		switch (id) {
		default:
		case gid: {
			pageid = 1243;
		}
			break;
		case gid+1: {
			pageid = 1340;
		}
			break;
		}
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View view) {
		if(model == null) return;
		if(model.values == null) return;
		// Row 0 values for 0x0037, 0x0004 and 0x8622 become the three fields of the stock passed
		// on; missing ones arrive as "--" or null.
		String stockName = model.getValueById(0, 0x0037);
		String stockCode = model.getValueById(0, 0x0004);
		String stockCodex = model.getValueById(0, 0x8622);
		// Opens frame 2210 with the stock as a goto parameter of type 1.
		EQGotoFrameAction gotoFrameAction = new EQGotoFrameAction(
				1, 2210);
		EQBasicStockInfo info = new EQBasicStockInfo(stockName, stockCode,stockCodex);
		EQGotoParam param = new EQGotoParam(1, info);
		param.setUsedForAll();
		gotoFrameAction.setParam(param );
		MiddlewareProxy.executorAction(gotoFrameAction);
	}
}
