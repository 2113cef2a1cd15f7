/*
 * Draws a ten-row order book with asks on top and bids below, fed by quote tables passed to
 * receive. receive reports the latest price through the main-looper handler. Then, unless
 * setIsNeedSetData(false) was called, it swaps in new value and color arrays and redraws. The
 * request methods build their text from stockInfo, so setStockInfo must come first. setStockInfo
 * and clearData reset the cells to "--" and block selection until data arrives. A press selects a
 * row, and the release sends that row's price to every listener.
 */
package com.evtanix.android.component;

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
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;

import java.util.ArrayList;

/**
 * 交易页的五档买卖：卖5到卖1在上，买1到买5在下。第 i 行的价位在 values[2*i]，委托量在
 * values[2*i+1]。点一行把该行价位通知给监听者；每次收到数据把最新价通知给监听者。
 */
public class StockWDMMView extends View implements NetWorkClinet {

	/**
	 * Arguments to setPresType; any other value keeps the current labels.
	 */
	public final static int COMMON_WU = 1;
	public final static int GUOZHAI_WU = 2;

	private static final int PAGE_ID = 1211;

	private static final String[] PRES = { "卖5", "卖4", "卖3", "卖2", "卖1", "买1", "买2",
			"买3", "买4", "买5" };

	private static final String[] PRES_GUOZHAI = { "借出5", "借出4", "借出3", "借出2",
			"借出1", "借入1", "借入2", "借入3", "借入4", "借入5" };

	public static final String defalutValue = "--";

	/** 价位和委托量，顺序与 PRES 的行相同 */
	private static final int[] IDS = {
			156, 157, // 卖5
			152, 153, // 卖4
			34, 35, // 卖3
			32, 33, // 卖2
			30, 31, // 卖1
			24, 25, // 买1
			26, 27, // 买2
			28, 29, // 买3
			150, 151, // 买4
			154, 155, // 买5
	};

	/** 最新价 */
	private static final int CURRENT_PRICE_ID = 10;
	/** values 中买1价、卖1价的位置 */
	private static final int BUYINDEX = 10;
	/**
	 * With IDS, index 8 is the 卖1 price and index 10 the 买1 price (rows 4 and 5, times two).
	 */
	private static final int SELLINDEX = 8;

	private static final int HANDLER_UPDATE_PRICE = 1;

	/**
	 * Frame id for every request and removal. Set it with setFrameid before requesting, because
	 * removeRequestStruct must use the same id.
	 */
	private int mFrameid = 2205;

	protected Paint paint;
	protected String[][] values;
	protected int[][] colors;
	protected EQBasicStockInfo stockInfo;
	protected int currentselectIndex = -1;
	/**
	 * Row height from the last onDraw. It is zero before the first draw, which makes onTouchEvent
	 * ignore touches.
	 */
	protected float averageH;
	protected ArrayList<StockWDMMSelectChangeListner> listners;
	protected String[] mPresStr = PRES;
	/** 收到数据后才可以点选 */
	protected boolean isInitDataSuccess = false;

	/** 收到数据时是否显示 */
	private boolean mIsNeedSetData = true;
	/**
	 * Last parsed latest price and its decimal count. A queued message sends the values current
	 * when it runs, not when it was sent.
	 */
	private double mCurrentPrice;
	private int mCurrentDecimal;

	/** 主线程上通知监听者 */
	private Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == HANDLER_UPDATE_PRICE && listners != null) {
				// Iterates over a copy so a listener may add or remove listeners inside its
				// callback.
				for (StockWDMMSelectChangeListner listener : new ArrayList<StockWDMMSelectChangeListner>(listners)) {
					listener.notifyUpdateCurrentPrice(mCurrentPrice, mCurrentDecimal);
				}
			}
		}
	};

	public interface StockWDMMSelectChangeListner {
		void notifySelectPrice(String price);

		void notifyUpdateCurrentPrice(double price, int decimal);
	}

	public StockWDMMView(Context context) {
		super(context);
	}

	public StockWDMMView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		clearData();
	}

	/**
	 * When false, receive still reports the latest price but leaves the order book cells as they
	 * are.
	 */
	public void setIsNeedSetData(boolean isNeedSet) {
		this.mIsNeedSetData = isNeedSet;
	}

	public void setFrameid(int frameid) {
		this.mFrameid = frameid;
	}

	/**
	 * 档位名称：普通五档或国债的借出借入。
	 */
	public void setPresType(int type) {
		if (type == GUOZHAI_WU) {
			mPresStr = PRES_GUOZHAI;
		} else if (type == COMMON_WU) {
			mPresStr = PRES;
		}
	}

	@Override
	public void receive(StuffBaseStruct data) {
		if (!(data instanceof StuffTableStruct)) {
			return;
		}
		StuffTableStruct table = (StuffTableStruct) data;
		String[] current = table.getData(CURRENT_PRICE_ID);
		if (current != null && current.length > 0 && HexinUtils.isNumerical(current[0])) {
			mCurrentPrice = Double.parseDouble(current[0]);
			int dot = current[0].indexOf('.');
			// Decimal places are counted from the text: "12.345" has its dot at 2 and length 6, so
			// 6 - 2 - 1 = 3, and "12" gives 0.
			mCurrentDecimal = dot < 0 ? 0 : current[0].length() - dot - 1;
			// Posted rather than called, so listeners run on the main looper whatever thread
			// receive is on.
			mHandler.sendEmptyMessage(HANDLER_UPDATE_PRICE);
		}
		if (!mIsNeedSetData) {
			return;
		}
		String[][] tempValues = new String[IDS.length][];
		int[][] tempColors = new int[IDS.length][];
		// Missing fields become "--" in white; onDraw treats white as no up/down color.
		for (int i = 0; i < IDS.length; i++) {
			String[] value = table.getData(IDS[i]);
			int[] color = table.getDataColor(IDS[i]);
			tempValues[i] = value != null && value.length > 0 ? value : new String[] { defalutValue };
			tempColors[i] = color != null && color.length > 0 ? color : new int[] { Color.WHITE };
		}
		// The old arrays stay in use until the new ones are complete.
		values = tempValues;
		colors = tempColors;
		isInitDataSuccess = true;
		postInvalidate();
	}

	/**
	 * Sends the request once through MiddlewareProxy.request with its two extra flags; nothing is
	 * sent without a stock code.
	 */
	@Override
	public void request() {
		String requestText = getRequestText();
		if (!TextUtils.isEmpty(requestText)) {
			MiddlewareProxy.request(mFrameid, PAGE_ID, HexinUtils.getInstanceid(this), requestText, true, false);
		}
	}

	/**
	 * 把五档的请求放进实时数据的请求缓冲。
	 */
	public void addRequestToRealdataBuff() {
		String requestText = getRequestText();
		if (!TextUtils.isEmpty(requestText)) {
			MiddlewareProxy.addRequestToBuffer(mFrameid, PAGE_ID, HexinUtils.getInstanceid(this), requestText);
		}
	}

	/**
	 * 停止五档的实时数据。
	 */
	public void requestStopRealTimeData() {
		// Removes the request stored for the same frame, page and instance id, drops this view
		// from the queue, then calls requestFlush.
		MiddlewareProxy.removeRequestStruct(mFrameid, PAGE_ID, HexinUtils.getInstanceid(this));
		QueueManagement.remove(this);
		MiddlewareProxy.requestFlush(true);
	}

	/**
	 * Unlike StockWDMM's text, this one starts directly with stockcode. marketcode is added on its
	 * own line only when the market id is valid.
	 */
	private String getRequestText() {
		if (stockInfo == null || TextUtils.isEmpty(stockInfo.mStockCode)) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		sb.append("stockcode=").append(stockInfo.mStockCode);
		if (stockInfo.isMarketIdValiable()) {
			sb.append("\r\n").append("marketcode=").append(stockInfo.mMarket);
		}
		return sb.toString();
	}

	/**
	 * After this, values is null, so onDraw draws nothing until setStockInfo or clearData refills
	 * it. paint is rebuilt on the next draw, and queued price notifications are dropped.
	 */
	public void onRemove() {
		QueueManagement.remove(this);
		stockInfo = null;
		values = null;
		paint = null;
		mHandler.removeCallbacksAndMessages(null);
	}

	/**
	 * 换股票时清掉选中行，收到新数据前不能点选。
	 */
	public void setStockInfo(EQBasicStockInfo stockInfo) {
		isInitDataSuccess = false;
		currentselectIndex = -1;
		// Requests made after this use the new stock's code, and its cells show "--" at once.
		this.stockInfo = stockInfo;
		clearData();
	}

	/**
	 * The list is created lazily; a listener already registered is not added twice.
	 */
	public void addStockWDMMSelectChangeListner(StockWDMMSelectChangeListner listner) {
		if (listners == null) {
			listners = new ArrayList<StockWDMMSelectChangeListner>();
		}
		if (!listners.contains(listner)) {
			listners.add(listner);
		}
	}

	public void removeStockWDMMSelectChangeListner(StockWDMMSelectChangeListner listner) {
		if (listners != null) {
			listners.remove(listner);
		}
	}

	/**
	 * 卖出时取买1价，买入时取卖1价；没有数据时为 null。
	 */
	public String getCurrenrPrice(boolean isBuy) {
		int index = isBuy ? SELLINDEX : BUYINDEX;
		if (values != null && values.length > index) {
			String[] prices = values[index];
			if (prices != null && prices.length > 0 && !defalutValue.equals(prices[0])) {
				return prices[0];
			}
		}
		return null;
	}

	/**
	 * 五档都显示为 "--"。
	 */
	public void clearData() {
		// Also drops the selection and blocks touches, since the rows no longer hold prices.
		isInitDataSuccess = false;
		currentselectIndex = -1;
		values = new String[IDS.length][];
		colors = new int[IDS.length][];
		for (int i = 0; i < IDS.length; i++) {
			values[i] = new String[] { defalutValue };
			colors[i] = new int[] { Color.WHITE };
		}
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Nothing is drawn unless there are two cells, price and volume, for each label row.
		if (values == null || colors == null || values.length < mPresStr.length * 2) {
			return;
		}
		int textColor = ThemeManager.getColor(getContext(), R.color.text_dark_color);
		int lineColor = ThemeManager.getColor(getContext(), R.color.list_divide_color);
		float startX = getPaddingLeft();
		float startY = getPaddingTop();
		float width = getWidth() - startX - getPaddingRight();
		float height = getHeight() - startY - getPaddingBottom();
		if (paint == null) {
			paint = new Paint();
			paint.setAntiAlias(true);
		}
		// 档位名、价位、委托量各占一列，列间空一个数字宽；放不下时缩小字号
		float textSize = getResources().getDimension(R.dimen.weituo_font_size_smaller);
		float labelW, priceW, volumeW, gap;
		// Shrinks the text by one per pass until margin 4 + labels + gap + prices + gap + volumes
		// + margin 4 fits the inner width, stopping once the size reaches 1. setTextSize gets the
		// value before the decrement, so the size in use is one above textSize.
		do {
			paint.setTextSize(textSize--);
			labelW = getColumnWidth(0);
			priceW = getColumnWidth(1);
			volumeW = getColumnWidth(2);
			gap = paint.measureText("0");
		} while (textSize > 1 && 4 + labelW + gap + priceW + gap + volumeW + 4 > width);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(lineColor);
		float endX = startX + width;
		canvas.drawRect(startX, startY, endX, startY + height, paint);
		// Rows share the inner height equally; onTouchEvent reuses this height to map a touch to a
		// row.
		averageH = height / mPresStr.length;
		// The first baseline centres the text in row 0: half a row down, plus half the font
		// height, minus the descent.
		float drawY = startY + averageH / 2 + getFontHeight(paint) / 2 - paint.getFontMetrics().descent;
		// Right edge of the price column: at least 60% across, pushed right if labels and prices
		// need more, but never into the volume column. Example: width 300 from x 0,
		// labels+gap+prices 116, volumes+gap 70 gives max(180, 120) = 180 and min(180, 226) = 180.
		float priceRight = Math.min(Math.max(startX + width * 0.6f, startX + 4 + labelW + gap + priceW),
				endX - 4 - volumeW - gap);
		paint.setStyle(Paint.Style.FILL);
		for (int i = 0; i < mPresStr.length; i++) {
			paint.setColor(textColor);
			paint.setTextAlign(Paint.Align.LEFT);
			canvas.drawText(mPresStr[i], startX + 4, drawY, paint);
			paint.setTextAlign(Paint.Align.RIGHT);
			// Row i reads its price at 2i and its volume at 2i+1; the price keeps textColor unless
			// it carries a real up/down color.
			String[] price = values[2 * i];
			int[] priceColor = colors[2 * i];
			if (price != null && price.length > 0 && price[0] != null) {
				// 无涨跌色的价位用文字色，夜间也在深底上可读
				if (priceColor != null && priceColor.length > 0 && priceColor[0] != Color.WHITE
						&& priceColor[0] != Color.BLACK) {
					paint.setColor(HexinUtils.getTransformedColor(priceColor[0], getContext()));
				}
				canvas.drawText(price[0], priceRight, drawY, paint);
			}
			String[] volume = values[2 * i + 1];
			if (volume != null && volume.length > 0 && volume[0] != null) {
				paint.setColor(textColor);
				canvas.drawText(volume[0], endX - 4, drawY, paint);
			}
			// Divider under the last ask row, between the two halves of the book.
			if (i == mPresStr.length / 2 - 1) {
				paint.setColor(lineColor);
				float lineY = startY + (i + 1) * averageH;
				canvas.drawLine(startX, lineY, endX, lineY, paint);
			}
			// The highlight is drawn after the row's text in a semi-transparent fill, so the text
			// shows through.
			if (i == currentselectIndex) {
				paint.setColor(0x88cb3d3d);
				canvas.drawRect(startX, startY + i * averageH, endX, startY + (i + 1) * averageH, paint);
			}
			drawY += averageH;
		}
	}

	/**
	 * 一列（0 档位名，1 价位，2 委托量）中最宽的文字宽度。
	 */
	private float getColumnWidth(int column) {
		// Column 1 reads values[2i] and column 2 reads values[2i+1], matching onDraw; rows with no
		// text count as zero width.
		float max = 0;
		for (int i = 0; i < mPresStr.length; i++) {
			String[] text = column == 0 ? new String[] { mPresStr[i] } : values[2 * i + column - 1];
			if (text != null && text.length > 0 && text[0] != null) {
				max = Math.max(max, paint.measureText(text[0]));
			}
		}
		return max;
	}

	protected float getFontHeight(Paint paint) {
		Paint.FontMetrics fm = paint.getFontMetrics();
		return fm.descent - fm.top;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Before the first data or the first draw, touches clear the selection and fall through to
		// the default handling.
		if (!isInitDataSuccess || averageH <= 0) {
			currentselectIndex = -1;
			return super.onTouchEvent(event);
		}
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Example: padding 5, row height 30 and a touch at y 100 give (100 - 5) / 30 = 3,
				// the 卖2 row. The clamp puts touches in the padding on the first or last row.
				int index = (int) ((event.getY() - getPaddingTop()) / averageH);
				index = Math.max(0, Math.min(index, mPresStr.length - 1));
				if (index != currentselectIndex) {
					currentselectIndex = index;
					postInvalidate();
				}
				break;
			// The release sends the row chosen on the press; moves in between do not change the
			// selection.
			case MotionEvent.ACTION_UP:
				notifySelectPrice();
				break;
			default:
				break;
		}
		// Returning true keeps the gesture coming here, so ACTION_UP arrives after ACTION_DOWN.
		return true;
	}

	/**
	 * 把选中行的价位通知给监听者。
	 */
	public void notifySelectPrice() {
		// Does nothing without a selected row, or when values is too short to hold it.
		if (values == null || currentselectIndex < 0 || currentselectIndex * 2 >= values.length) {
			return;
		}
		String[] selectPrice = values[currentselectIndex * 2];
		if (listners != null && selectPrice != null && selectPrice.length > 0) {
			for (StockWDMMSelectChangeListner listner : new ArrayList<StockWDMMSelectChangeListner>(listners)) {
				if (listner != null) {
					listner.notifySelectPrice(selectPrice[0]);
				}
			}
		}
	}
}
