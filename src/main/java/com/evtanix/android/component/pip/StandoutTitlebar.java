/*
 * A LinearLayout bar that shows a stock's name, code, last price, change and change percent, and
 * forwards its close and change buttons to a TitleBarClickListener. onFinishInflate looks up the
 * views, applies theme colours, registers click and theme listeners and creates a Handler;
 * detaching unregisters from ThemeManager and QueueManagement. setStockInfo fills in the name and
 * code and stores the stock used by request and receive. receive parses a table struct into
 * FenShiHeadLineData and posts it to the Handler, where notifyDataChange updates the price texts
 * and their red or green colour. Touches go to a drag listener when one is set.
 */
package com.evtanix.android.component.pip;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.component.fenshitab.data.FenShiHeadLineData;
import com.evtanix.android.theme.OnThemeChangeListener;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;

/**
 * <code> 股票详情bar </code>
 * 
 */
public class StandoutTitlebar extends LinearLayout implements View.OnClickListener, OnThemeChangeListener,NetWorkClinet{

	private TextView mStockName; // 股票名称
	private TextView mStockCode; // 股票代码
	private TextView mStockPrice; // 当前价（收盘价）
	private TextView mStockZDE; // 涨跌额
	private TextView mStockZDF; // 涨跌幅
	private TitleBarClickListener mTitlebarListener;
	private ImageView change;
	private ImageView close; // 关闭
	
	//当前请求的股票信息
    private EQBasicStockInfo mStockInfo;
    private int mCurrentHQType = 1 ;
    //更新数据到主线程
    private Handler mHandler ;
	/**
	 * 点击事件监听
	 */
	public interface TitleBarClickListener {
		/**
		 * Called on a close-button click.
		 */
		public void closeWindow();

		/**
		 * Called on a change-button click, after which that button ignores clicks for 1500 ms.
		 */
		public void maxWindow();
	}
    //原始的touch监听
  	private DragOnTouchListener mDragOnTouchListener;

	public StandoutTitlebar(Context context) {
		super(context);
	}

	public StandoutTitlebar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	    ThemeManager.removeThemeChangeListener(this);
	    // Undoes the theme registration from initListenr and drops this view from QueueManagement,
	    // where getInstanceId obtained its id.
	    QueueManagement.remove(this) ; 
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initView();
		initColor();
		initListenr();
		// The no-argument Handler binds to the Looper of the thread running onFinishInflate, and
		// receive uses it to apply parsed data to the views.
		mHandler= new Handler() ;
	}

	/**
	 * 初始化颜色
	 */
	private void initColor() {
		// Also resets the change and close buttons to their unpressed images, so a theme change
		// undoes the pressed images set in onClick.
		this.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.curve_bg)) ;
		mStockCode.setTextColor(ThemeManager.getColor(getContext(), R.color.letter_index_color));
		mStockName.setTextColor(ThemeManager.getColor(getContext(), R.color.lgt_content_color));
		change.setImageResource(ThemeManager.getDrawableRes(getContext(), R.drawable.standout_change));
		close.setImageResource(ThemeManager.getDrawableRes(getContext(), R.drawable.standout_close));
	}
	
	/**
	 * 初始化价格颜色
	 */
	private void initPriceColor(){
		// Colour follows the sign of the change-percent text: red by default, green if it starts
		// with "-". Example: "-1.20%" gives green and "0.00%" gives red.
		int color  = ThemeManager.getColor(getContext(), R.color.new_red);
		if (mStockZDF.getText()!=null) {
			String data = mStockZDF.getText().toString();
			if (data != null && data.startsWith("-")) {
				color = ThemeManager.getColor(getContext(), R.color.new_green);
			}
		}
		mStockPrice.setTextColor(color);
		mStockZDE.setTextColor(color);
		mStockZDF.setTextColor(color);
	}
	private void initListenr() {
		change.setOnClickListener(this);
		close.setOnClickListener(this);
		ThemeManager.addThemeChangeListener(this);
	}

	private void initView() {
		mStockName = (TextView) findViewById(R.id.stockname);
		mStockCode = (TextView) findViewById(R.id.stockcode);
		mStockPrice = (TextView) findViewById(R.id.price);
		mStockZDE = (TextView) findViewById(R.id.zhangdiee);
		mStockZDF = (TextView) findViewById(R.id.zhangdiefu);
		change = (ImageView) findViewById(R.id.change);
		close = (ImageView) findViewById(R.id.close);
	}


	@Override
	public void onClick(View v) {
		// The pressed image is set before the callback and stays until initColor runs again.
		if (close.equals(v)) {
			close.setImageResource(ThemeManager.getDrawableRes(getContext(), R.drawable.standout_close_clicked));
			
			if (mTitlebarListener != null) {
				mTitlebarListener.closeWindow();
			}
		} else if (change.equals(v)) {
			change.setImageResource(ThemeManager.getDrawableRes(getContext(), R.drawable.standout_change_clicked));
			if (mTitlebarListener != null) {
				mTitlebarListener.maxWindow();
				// The click lock is applied only when a listener is set.
				setViewClickOnce(v);
			}
		}
	}

	/**
	 * 设置只能点击一次
	 * 
	 * @param v
	 */
	public void setViewClickOnce(final View v) {
		// While the view is not clickable, taps don't trigger onClick; clickability returns after
		// 1500 ms through postDelayed on this view.
		v.setClickable(false);
		if (!v.isClickable()) {
			v.setClickable(false);
			if (!v.isClickable()) {
				postDelayed(new Runnable() {
					@Override
					public void run() {
						v.setClickable(true);
					}
				}, 1500);
			}
		}
	}
	
	
    /**
     * 设置监听
     * @param listener
     */
    public void setTitlebarListener(TitleBarClickListener listener){
    	mTitlebarListener = listener  ;
    }

	@Override
	public void notifyThemeChanged() {
		initPriceColor() ;
		initColor() ;
	}
	@Override
	public void receive(StuffBaseStruct struct) {
		// Other struct types are ignored, and a failed parse drops the update without touching the
		// views. Parsing uses the stock stored when the data arrives.
		if (struct instanceof StuffTableStruct) {
			StuffTableStruct tableStruct = (StuffTableStruct) struct;
			final FenShiHeadLineData fenShiHeadLineData = new FenShiHeadLineData(mStockInfo, 1);
			boolean isSuccess = fenShiHeadLineData.parseStuffTableStruct(tableStruct);
			if (isSuccess) {
				// Views are updated only inside the posted runnable, never directly from receive.
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						notifyDataChange(fenShiHeadLineData);
					}
				});
			}
		}
	} 
	
	private void notifyDataChange(FenShiHeadLineData fenShiHeadLineData) {
		if (fenShiHeadLineData == null) {
			return;
		}
		// Rows 0, 1 and 2 hold last price, change and change percent, and only the first value of
		// each is shown; with fewer than three rows no text changes.
		String[][] ref = fenShiHeadLineData.getDataValues();
		String[] lastPrice = null;
		String[] ZDE = null;
		String[] ZDF = null;
		if (ref != null && ref.length >= 3) {
			lastPrice = ref[0];
			ZDE = ref[1];
			ZDF = ref[2];
		}
		//更新最新价格
		if (lastPrice != null && lastPrice.length > 0) {
			String newData = lastPrice[0];
			if (!TextUtils.equals(mStockPrice.getText(), newData)) {
				mStockPrice.setText(lastPrice[0]);
			}
		}
		//更新涨跌额
		if (ZDE != null && ZDE.length > 0) {
			String newData = ZDE[0];
			if (!TextUtils.equals(mStockZDE.getText(), newData)) {
				mStockZDE.setText(ZDE[0]);
			}
		}
		//更新涨跌幅
		if (ZDF != null && ZDF.length > 0) {
			String newData = ZDF[0];
			if (!TextUtils.equals(mStockZDF.getText(), newData)) {
				mStockZDF.setText(ZDF[0]);
				// Colour is recomputed only when the change percent changes; for example, "-0.50%"
				// to "0.20%" turns the three texts from green to red.
				initPriceColor(); 
			}
		}
		
		invalidate();
	}
	
	@Override
	public void request() {
		// Nothing happens without a stock or with an empty code; otherwise this view's queue id is
		// registered with PIPMananger.
		if (mStockInfo != null) {
			String stockCode = mStockInfo.mStockCode;
			if (stockCode != null && !"".equals(stockCode)) {
				String extraStr = "";
				extraStr = "\r\nstockcode=" + stockCode;
				int instanceId = getInstanceId();
				PIPMananger.getInstance().addInstance(instanceId);
				HexinUtils.concatArray(getRealtimeInstances(), PIPMananger.getInstance().getAllIntances());
			}
		}
	}

	private int[] getRealtimeInstances() {
		return null;
	}

	private int getInstanceId() {
		int instanceId = -1;
		try {
			// On QueueFullException the id stays -1, and that value is returned.
			instanceId = QueueManagement.getId(this);
		} catch (QueueFullException e) {
			e.printStackTrace();
		}
		return instanceId;
	}
	 private int getRequestPageId(){
	    	switch(mCurrentHQType){
	    		  case 1:
	    		  case 2:
	    			  return 1269;//分时
	    		  case 3:
	    			  return 1248;
	    		  case 4:
	    			  return 1253 ; 
	    		  case 6:
	    			  return 4003 ;
	    		  case 7:
	    			  return 1402 ;
	    		  case 8:
	    			  return 1236 ;
	    	 }
	    	return -1 ;
	    }

	/**
	 * 设置标题栏
	 * @param stockInfo
	 */
	public void setStockInfo(EQBasicStockInfo stockInfo) {
	    // A null stock is ignored, keeping the previous stock and labels.
	    if(stockInfo != null){
	        this.mStockInfo = stockInfo;
	        mStockName.setText(stockInfo.mStockName);
	        mStockCode.setText(stockInfo.mStockCode);
	    }
    }
	
	/**
	 * 设置字体颜色
	 * @param data
	 */
	public void setTextColor(String data) {
		// A leading "-" turns all three texts green. Otherwise they turn red only for a numerical
		// string shorter than 9 characters that parses above zero, and they stay unchanged for
		// anything else, such as "0". The length limit keeps Integer.valueOf within int range,
		// since eight digits reach at most 99,999,999.
		if (!TextUtils.isEmpty(data) && data.startsWith("-")) {
			mStockPrice.setTextColor(ThemeManager.getColor(getContext(), R.color.new_green));
			mStockZDE.setTextColor(ThemeManager.getColor(getContext(), R.color.new_green));
			mStockZDF.setTextColor(ThemeManager.getColor(getContext(), R.color.new_green));
		} else {
			// 排除非法字符串
			if (HexinUtils.isNumerical(data) && data.length() < 9 && Integer.valueOf(data) > 0) {
				mStockPrice.setTextColor(ThemeManager.getColor(getContext(), R.color.new_red));
				mStockZDE.setTextColor(ThemeManager.getColor(getContext(), R.color.new_red));
				mStockZDF.setTextColor(ThemeManager.getColor(getContext(), R.color.new_red));
			}
		}
	}
	
	
    @Override
	public boolean onTouchEvent(MotionEvent event) {
		// When a drag listener is set, it receives every touch and its result replaces the
		// LinearLayout's own handling.
		if (mDragOnTouchListener != null) {
			return mDragOnTouchListener.onDragTouch(this, event);
		}
		return super.onTouchEvent(event);
	}
    
    public void setmDragOnTouchListener(DragOnTouchListener mDragOnTouchListener) {
		this.mDragOnTouchListener = mDragOnTouchListener;
	}
}
