/*
 * Draws a ten-row quote ladder for one stock, with sell 5 down to sell 1 and then buy 1 to buy 5,
 * each row showing a price and a volume, and lets the user tap a row to pick its price.
 * setStockInfo stores the stock, and request builds a text request and registers it with
 * MiddlewareProxy. receive takes the returned StuffTableStruct, copies the twenty IDS columns into
 * values and colors, and sends the sell-1 and buy-1 prices to listeners on the main thread. values
 * is laid out as price and volume pairs, so ladder row i reads values[2*i] and values[2*i+1].
 * clearData and setYDMM reset or replace that grid. A touch down selects a row, and the touch up
 * reports its price to each registered StockWDMMSelectChangeListner.
 */
package com.evtanix.android.weituo.hkustrade.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.ClearDataListener;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;
import com.evtanix.util.Log;

import java.util.ArrayList;

public class HkUsStockWDMMView extends View implements NetWorkClinet, ClearDataListener {

	/**
	 * Type codes for setPresType; any other value leaves the labels unchanged.
	 */
	public final static int COMMON_WU = 1;
	public final static int GUOZHAI_WU = 2;

	/**
	 * Frame id sent with every middleware request and with the removal in requestStopRealTimeData.
	 */
	private int mFrameid = 2205;

	/**
	 * Row labels from top to bottom; their order must match the price and volume pairs in IDS.
	 */
	private static final String[] PRES = { "卖5", "卖4", "卖3", "卖2", "卖1", "买1", "买2",
		"买3", "买4", "买5" };

	private static final String[] PRES_GUOZHAI = { "借出5", "借出4", "借出3", "借出2",
		"借出1", "借入1", "借入2","借入3", "借入4", "借入5" };
	
	
	/** 分割线画笔 */
	protected Paint linePaint;
	
	/** 外框线画笔 */
	protected Paint paint;

	
	/**
	 * Twenty entries in IDS order; only the first element of each entry is drawn or reported.
	 */
	protected String[][] values;

	/**
	 * Colour arrays parallel to values, taken from the same table columns.
	 */
	protected int[][] colors;

	protected int mCurrentColor = 0;

	protected EQBasicStockInfo stockInfo;

	/**
	 * -1 means no row is selected; otherwise it is a row index from 0 to 9.
	 */
	protected int currentselectIndex = -1;

	/**
	 * Row height set in onDraw; onTouchEvent divides by the last drawn value to find the touched
	 * row.
	 */
	protected float averageH;

	/**
	 * Index 10 of IDS is the buy-1 price column and index 8 is the sell-1 price column.
	 */
	private static final int BUYINDEX = 10;
	private static final int SELLINDEX = 8;

	protected ArrayList<StockWDMMSelectChangeListner> listners;

	public static final String defalutValue = "--";

	/**
	 * Column ids in display order, each price followed by its volume, so position k here fills
	 * values[k].
	 */
	private static final int[] IDS = { 
		156,// 卖5价位
		157,// 卖5价委托量
		152,// 卖4价位
		153,// 卖4价委托量
		34,// 卖3价位
		35,// 卖3价委托量
		32,// 卖2价位
		33,// 卖2价委托量
		30,// 卖1价位
		31,// 卖1价委托量
		24,// 买1价位
		25,// 买1价委托量
		26,// 买2价位
		27,// 买2价委托量
		28,// 买3价位
		29,// 买3价委托量
		150,// 买4价位
		151,// 买4价委托量
		154,// 买5价位
		155,// 买5价委托量
	};

	/** 档位名称 */
	protected String[] mPresStr = PRES;

	/** 数据是否已初始化 */
	protected boolean isInitDataSuccess = false;

	/** 是否需要设置数据 */
	private boolean mIsNeedSetData = true;

	public void setIsNeedSetData(boolean isNeedSet) {
		this.mIsNeedSetData = isNeedSet;
	}

	public HkUsStockWDMMView(Context context) {
		super(context);
	}

	public HkUsStockWDMMView(Context context, AttributeSet attr) {
		super(context, attr);

	}

	public HkUsStockWDMMView(Context context, AttributeSet attr, int defStyle) {
		super(context, attr, defStyle);
	}
	
	public void setPresType(int type) {
		if (type == GUOZHAI_WU) {
			mPresStr = PRES_GUOZHAI;
		} else if (type == COMMON_WU) {
			mPresStr = PRES;
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Fills placeholders so the first draw shows "--" rows.
		clearData();
	}
	

	@Override
	public void receive(StuffBaseStruct data) {
		if (data instanceof StuffTableStruct) {
			// Without level-2 permission the view leaves the queue so later pushes stop, but this
			// table is still shown.
			if(!MiddlewareProxy.getUserInfo().hasLevel2Permission()) { //没开通level2权限
				QueueManagement.remove(this);
			}
			
			StuffTableStruct table = (StuffTableStruct) data;
			String[][] tempValues = new String[IDS.length][];
			int[][] tempColors = new int[IDS.length][];
			for (int i = 0; i < IDS.length; i++) {
				tempValues[i] = table.getData(IDS[i]);
				tempColors[i] = table.getDataColor(IDS[i]);
			}
			
	        // Despite the local names, the "current" price comes from the sell-1 column and the
	        // "sale" price from the buy-1 column.
	        String[] mCurrentPriceData = table.getData(IDS[SELLINDEX]);
	        String[] mSalePriceData = table.getData(IDS[BUYINDEX]);
	        
	        // A missing or non-numeric first value clears the price to "".
	        if(null!=mCurrentPriceData&&mCurrentPriceData.length>0&&HexinUtils.isNumerical(mCurrentPriceData[0])) {
	            mCurrentPrice = mCurrentPriceData[0];
	            mHandler.sendEmptyMessage(HANDLER_RECEIVE_SUCC);
			} else {
			    mCurrentPrice = "";
			    mHandler.sendEmptyMessage(HANDLER_RECEIVE_FAIL);
			}
	        
			if(null!=mSalePriceData&&mSalePriceData.length>0&&HexinUtils.isNumerical(mSalePriceData[0])) {
			    mSalePrice = mSalePriceData[0];
			} else {
			    mSalePrice = "";
			}
			
			// Listeners get prices when at least one of the two is present.
			if(!TextUtils.isEmpty(mCurrentPrice)||!TextUtils.isEmpty(mSalePrice)) {
			    mHandler.sendEmptyMessage(HANDLER_RECEIVE_SUCC);
			} else {
			    mHandler.sendEmptyMessage(HANDLER_RECEIVE_FAIL);
			}
			
			// The new arrays are swapped in only after they are fully built, so onDraw sees either
			// the old grid or the new one.
			values = tempValues;
			colors = tempColors;
			isInitDataSuccess = true;
			postInvalidate();
		}
	}

	public interface StockWDMMSelectChangeListner {
		void notifySelectPrice(String price);
		void notifyUpdateCurrentPrice(String price, String canBuy1);
	}

	private static final int CURRENT_PRICE_ID = 10;
    private static final int HANDLER_RECEIVE_SUCC = 1;
	private static final int HANDLER_RECEIVE_FAIL = 2;
    protected String mCurrentPrice;
    protected String mSalePrice;

    /**
     * receive may run off the UI thread, so listeners are called through the main looper. Both
     * message codes notify with the prices held when the message is handled.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {

	        @Override
	        public void handleMessage(Message msg) {
	            super.handleMessage(msg);

	            switch (msg.what) {
	                case HANDLER_RECEIVE_SUCC:
	                case HANDLER_RECEIVE_FAIL:
	                    if (listners != null) {
	                        for (StockWDMMSelectChangeListner listener : listners) {
	                            listener.notifyUpdateCurrentPrice(mCurrentPrice, mSalePrice);
	                        }
	                    }
	                    break;
	                default:
	                    break;

	            }
	        }
	    };

	/**
	 * After this, onDraw returns early until values is set again, and paint is rebuilt on the next
	 * draw.
	 */
	public void onRemove() {
		QueueManagement.remove(this);
		stockInfo = null;
		values = null;
		paint = null;
		mHandler.removeCallbacksAndMessages(null);
	}

	@Override
	public void request() {
		// Nothing is sent when there is no stock or no stock code.
		String requestText = getRequestText();

		if(!TextUtils.isEmpty(requestText)) {
			MiddlewareProxy.justAddRequestToBufferForRealdata(mFrameid, 1211, HexinUtils
					.getInstanceid(this), requestText);
			MiddlewareProxy.request(mFrameid, 1211, HexinUtils.getInstanceid(this),
					requestText, true, false);
		}
	}
	
    /**
     * Only buffers the request and does not send it.
     */
    public void addRequestToRealdataBuff() {
        String requestText = getRequestText();

        if(!TextUtils.isEmpty(requestText)) {
            MiddlewareProxy.addRequestToBuffer(mFrameid, 1211, HexinUtils
                    .getInstanceid(this), requestText);
        }
    }
	
	/**
	 * Lines are joined with CRLF; for example, code "AAPL" with no valid market gives
	 * "reqtype=196608\r\nstockcode=AAPL".
	 */
	private String getRequestText() {
		if (stockInfo == null || TextUtils.isEmpty(stockInfo.mStockCode)) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		sb.append("reqtype=196608");
		sb.append("\r\n").append("stockcode=").append(stockInfo.mStockCode);
		if (stockInfo.isMarketIdValiable()) {
			sb.append("\r\n").append("marketcode=").append(stockInfo.mMarket);
		}
		if(isSkipHKPushLimit()) {
			sb.append("\r\n").append("skiphkpushlimit=1");
		}
		return sb.toString();
	}

	/**
	 * Always returns false, so the skiphkpushlimit line is never added.
	 */
	private boolean isSkipHKPushLimit() {
		MiddlewareProxy.getCurrentPageId();
		return false;
	}


	@Override
	protected void onDraw(Canvas canvas) {
		try {
			if (values == null) {
				return;
			}
			if (colors == null) {
				return;
			}
			// on the buy and sell pages' ground, which has no night look
			int textColor = ThemeManager.getColor(getContext(),
					R.color.text_light_color);

			int lineColor = ThemeManager.getColor(getContext(),
					R.color.list_divide_color);

			// Content box inside the padding.
			float startX = getPaddingLeft();
			float startY = getPaddingTop();
			float width = getWidth() - startX - getPaddingRight();
			float height = getHeight() - startY - getPaddingBottom();
			if (paint == null) {
				paint = new Paint();
				paint.setAntiAlias(true);
				float level = getResources().getDimension(
						R.dimen.weituo_font_size_smaller);
				paint.setTextSize(level);
			}
			// The outer frame is stroked in the divider colour before the text is drawn.
			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(lineColor);
			float endX = startX + width;
			canvas.drawRect(startX, startY, endX, startY + height,
					paint);

			// The inner area is shifted and narrowed by the frame line.
			float new_width = width - 2;
			startX++;
			startY++;
			// The height is split evenly between the rows, one per label.
			averageH = (height - 2) / mPresStr.length;
			if (values != null && values.length >= 2) {

				float startXL = startX + 1;
				// The widest price and the widest volume across all rows decide how the width left
				// after the label is split between the two columns.
				if (values[0][0] != null && values[1][0] != null) {
					String widestValue = values[0][0];
					String widestValue2 = values[1][0];
					for (int i = 1; i < mPresStr.length; i++) {
						if (values[2 * i] != null && values[2 * i].length > 0
								&& values[2 * i][0] != null
								&& paint.measureText(values[2 * i][0]) > paint
								.measureText(widestValue)) {
							widestValue = values[2 * i][0];
						}
						if (values[2 * i + 1] != null && values[2 * i + 1].length > 0
								&& values[2 * i + 1][0] != null
								&& paint.measureText(values[2 * i + 1][0]) > paint
								.measureText(widestValue2)) {
							widestValue2 = values[2 * i + 1][0];
						}

					}
					int len = (int) paint.measureText(widestValue);
					int len2 = (int) paint.measureText(widestValue2);
					float remainlen = new_width - paint.measureText(mPresStr[0]);
					float length = (len + len2);

					// Example: widest price 60, widest volume 40 and remainlen 200 give rightPost
					// = 40*200/100 = 80, so prices end 80 pixels left of where volumes end.
					int rightPost = (int) (len2 * remainlen / length);
					// Baseline that centres the text vertically in the first row; each pass of the
					// loop moves it down by one row height.
					float drawY = averageH / 2 + getFontHeight(paint) / 2
							- paint.getFontMetrics().descent;

					paint.setStyle(Paint.Style.FILL);
					for (int i = 0; i < mPresStr.length; i++) {
						paint.setColor(textColor);
						paint.setTextAlign(Paint.Align.LEFT);
						canvas.drawText(mPresStr[i], startXL + 1, drawY, paint);
						paint.setTextAlign(Paint.Align.RIGHT);

						String[] data1 = values[2 * i];
						int[] data1Color = colors[2 * i];
						if (data1 != null && data1.length > 0) {
							canvas.drawText(data1[0], new_width
									- rightPost, drawY, paint);
						}

						String[] data2 = values[2 * i + 1];
						int[] data2Color = colors[2 * i + 1];
						if (data2 != null && data2.length > 0) {
							paint.setColor(textColor);
							canvas.drawText(data2[0], new_width, drawY, paint);
						}

						// Under row 4, the last sell row, a line is drawn a quarter row below the
						// baseline to separate sells from buys.
						if (i == 4) {
							Paint paint = getLinePaint();
							float lineY = drawY + averageH / 4;
							canvas.drawLine(startX, lineY, endX,
									lineY, paint);
						}

						if (i != -1) {
							// The selected row gets a translucent red fill drawn over its text.
							if (i == currentselectIndex) {
								paint.setStyle(Paint.Style.FILL);
								paint.setColor(0x88cb3d3d);
								canvas.drawRect(startX, startY + i
										* averageH, endX, startY
										+ (i + 1) * averageH, paint);
							}
						}
						drawY = drawY + averageH;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The paint is created once, but its size and colour are set again on each call so theme
	 * colours stay current.
	 */
	protected Paint getLinePaint() {
		if (linePaint == null) {
			linePaint = new Paint();
			linePaint.setAntiAlias(true);
			linePaint.setFakeBoldText(true);
		}
		float level = getResources().getDimension(
				R.dimen.weituo_font_size_largest);
		linePaint.setTextSize(level);
		int lineColor = ThemeManager.getColor(getContext(),
				R.color.list_divide_color);
		linePaint.setColor(lineColor);
		return linePaint;
	}

	protected float getFontHeight(Paint paint) {
		Paint.FontMetrics fm = paint.getFontMetrics();
		return fm.descent - fm.top;
	}

	/** 清除组件状态 */
	protected int clearState = 0;

	@Override
	public void clear() {

		if (clearState == 1) {
			clearData();
		} else if (clearState == 3) {
			clearState = 2;
		}
	}

	/**
	 * Resets the grid to twenty "--" entries in white, clears the selection and turns off touch
	 * handling until data arrives.
	 */
	public void clearData() {

		isInitDataSuccess = false;
		currentselectIndex = -1;
		values = (new String[][] { { defalutValue }, { defalutValue },
				{ defalutValue }, { defalutValue }, { defalutValue },
				{ defalutValue }, { defalutValue }, { defalutValue },
				{ defalutValue }, { defalutValue }, { defalutValue },
				{ defalutValue }, { defalutValue }, { defalutValue },
				{ defalutValue }, { defalutValue }, { defalutValue },
				{ defalutValue }, { defalutValue }, { defalutValue }, });

		
		colors = new int[][] { { Color.WHITE }, { Color.WHITE },
				{ Color.WHITE }, { Color.WHITE }, { Color.WHITE },
				{ Color.WHITE }, { Color.WHITE }, { Color.WHITE },
				{ Color.WHITE }, { Color.WHITE }, { Color.WHITE },
				{ Color.WHITE }, { Color.WHITE }, { Color.WHITE },
				{ Color.WHITE }, { Color.WHITE }, { Color.WHITE },
				{ Color.WHITE }, { Color.WHITE }, { Color.WHITE }, };
		
		postInvalidate();
	}
	
	
	/**
	 * The grid passed in must follow the same twenty-entry price and volume layout, because onDraw
	 * reads 2*i and 2*i+1 for every row; this also turns touch handling on.
	 */
	public void setYDMM(String[][] data){
		isInitDataSuccess = true;
		currentselectIndex = -1;
		values = data;
		
		colors = new int[][] { { Color.WHITE }, { Color.WHITE },
				{ Color.WHITE }, { Color.WHITE }, { Color.WHITE },
				{ Color.WHITE }, { Color.WHITE }, { Color.WHITE },
				{ Color.WHITE }, { Color.WHITE }, { Color.WHITE },
				{ Color.WHITE }, { Color.WHITE }, { Color.WHITE },
				{ Color.WHITE }, { Color.WHITE }, { Color.WHITE },
				{ Color.WHITE }, { Color.WHITE }, { Color.WHITE }, };
		
		postInvalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Until data is set, touches fall through to the default View handling.
		if (!isInitDataSuccess) {
			currentselectIndex = -1;
			return super.onTouchEvent(event);
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			float eventY = event.getY();
			// Maps y to a row and clamps it; for example, padding 0, row height 30 and y 95 give
			// row 3.
			int currentIndex = (int) ((eventY - getPaddingTop()) / averageH);
		
			Log.d("KOP", "onTouchEvent currentIndex" + currentIndex);
			
			if (currentIndex <= 0) {
				currentIndex = 0;
			} else if (currentIndex >= mPresStr.length) {
				currentIndex = mPresStr.length - 1;
			}
			
			if (currentIndex != currentselectIndex) {
				currentselectIndex = currentIndex;
				postInvalidate();
			}

			break;
		// The price is reported on release, for the row chosen by the last touch down.
		case MotionEvent.ACTION_UP:
			Log.d("KOP", "MotionEvent.ACTION_UP");
			notifySelectPrice();
			break;
		}

		return true;
	}

	public void notifySelectPrice() {

		// The row index is doubled to reach that row's price entry, and out-of-range rows report
		// nothing.
		if (values == null || values.length <= 0
				|| currentselectIndex < 0
				|| currentselectIndex * 2 >= values.length) {
			return;
		}

		String[] selectPrice = values[currentselectIndex * 2];

		if (listners != null && listners.size() > 0) {
			for (StockWDMMSelectChangeListner listner : listners) {

				if (listner != null && selectPrice != null&& selectPrice.length > 0) {
					listner.notifySelectPrice(selectPrice[0]);
				}
			}
		}
	}

	/**
	 * A new stock disables touches and the selection until data arrives; request must be called
	 * again to fetch it.
	 */
	public void setStockInfo(EQBasicStockInfo stockInfo) {
		isInitDataSuccess = false;
		currentselectIndex = -1;
		this.stockInfo = stockInfo;
	}

	public void addStockWDMMSelectChangeListner(
			StockWDMMSelectChangeListner listner) {
		if (listners == null) {
			listners = new ArrayList<StockWDMMSelectChangeListner>();
		}
		listners.add(listner);
	}

	public void removeStockWDMMSelectChangeListner(
			StockWDMMSelectChangeListner listner) {
		listners.remove(listner);
	}
	
	/**
	 * Removes the buffered request, leaves the queue, then flushes so the change reaches the
	 * middleware.
	 */
	public void requestStopRealTimeData() {
		MiddlewareProxy.removeRequestStruct(mFrameid, 1211, HexinUtils
				.getInstanceid(this));
        QueueManagement.remove(this);
		MiddlewareProxy.requestFlush(true);
	}
	
	/**
	 * Returns the sell-1 price when isSell is true and the buy-1 price otherwise, or null when it
	 * is missing or still the "--" placeholder.
	 */
	public String getCurrenrPrice(boolean isSell) {
        int index = CURRENT_PRICE_ID;
        if(isSell) {
            index = SELLINDEX;
        } else {
            index = BUYINDEX;
        }

        if
        (values != null && values.length > index) {
            String[] currentPriceDatas = values[index];
            if
            (currentPriceDatas != null && currentPriceDatas.length > 0 && !defalutValue.equals(currentPriceDatas[0])) {
                return currentPriceDatas[0];
            }
        }
        return null;

    }
}
