/*
 * Draws the sell-one and buy-one order queues on a custom view. receive runs off the UI thread: it
 * writes the pending queues and prices while holding the view's lock, then posts a
 * StockMMDLRunnable. refresh copies the pending values into the displayed fields under the same
 * lock, then asks for a new layout and a redraw. onMeasure and onDraw use the same line
 * arithmetic, so the height fits the drawn lines. lock stops request from sending, and clear
 * empties the pending values through the same posted path.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;

import unnamed.StockMMDLRunnable;

/**
 * 买卖队列（Level-2）：卖一、买一价位上排队的每笔委托量。表格第 0 列是卖一队列，第 1 列是
 * 买一队列，每行一笔；价位取卖一价、买一价字段。
 */
public class StockMMDL extends View implements Component, NetWorkClinet {

	/**
	 * Page id used both to request and to unregister this view's data.
	 */
	private static final int PAGE_ID = 1276;
	/** 卖一价、买一价 */
	private static final int SELL1_PRICE_ID = 30;
	private static final int BUY1_PRICE_ID = 24;
	/** 卖一队列、买一队列的委托量 */
	private static final int SELL1_QUEUE_ID = 2320;
	private static final int BUY1_QUEUE_ID = 2321;
	/** 每行显示的笔数 */
	private static final int PER_LINE = 4;

	private EQBasicStockInfo stockInfo;
	private String sellPrice = "--";
	private String buyPrice = "--";
	private String[] sellQueue;
	private String[] buyQueue;
	/**
	 * Pending values are written only by receive and clear, and shown values only by refresh, so
	 * drawing never sees a response that is half copied.
	 */
	private String[] pendingSell;
	private String[] pendingBuy;
	private String pendingSellPrice = "--";
	private String pendingBuyPrice = "--";
	private Paint paint;
	private boolean isLocked;

	public StockMMDL(Context context) {
		super(context);
	}

	public StockMMDL(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 主线程上换上新收到的队列并重画。
	 */
	public static void refresh(StockMMDL view) {
		// Locking the view ties all four values to one response. requestLayout is needed because
		// the queue lengths decide the measured height.
		synchronized (view) {
			view.sellQueue = view.pendingSell;
			view.buyQueue = view.pendingBuy;
			view.sellPrice = view.pendingSellPrice;
			view.buyPrice = view.pendingBuyPrice;
		}
		view.requestLayout();
		view.invalidate();
	}

	private int getFrameId() {
		return MiddlewareProxy.getUiManager() == null
				|| MiddlewareProxy.getUiManager().getCurFocusPage() == null ? 2205
				: MiddlewareProxy.getUiManager().getCurFocusPage().getId();
	}

	@Override
	public void request() {
		// Locked views and views without a stock code send nothing.
		if (stockInfo == null || TextUtils.isEmpty(stockInfo.mStockCode) || isLocked) {
			return;
		}
		StringBuilder sb = new StringBuilder();
		sb.append("\r\nstockcode=").append(stockInfo.mStockCode);
		if (stockInfo.isMarketIdValiable()) {
			sb.append("\r\nmarketcode=").append(stockInfo.mMarket);
		}
		MiddlewareProxy.addRequestToBuffer(getFrameId(), PAGE_ID, HexinUtils.getInstanceid(this), sb.toString());
	}

	@Override
	public void receive(StuffBaseStruct struct) {
		if (!(struct instanceof StuffTableStruct)) {
			return;
		}
		StuffTableStruct table = (StuffTableStruct) struct;
		synchronized (this) {
			pendingSell = table.getData(SELL1_QUEUE_ID);
			pendingBuy = table.getData(BUY1_QUEUE_ID);
			// Each price is the first entry of its field, or -- when the field is missing, empty
			// or null.
			pendingSellPrice = first(table.getData(SELL1_PRICE_ID));
			pendingBuyPrice = first(table.getData(BUY1_PRICE_ID));
		}
		post(new StockMMDLRunnable(this));
	}

	private static String first(String[] values) {
		return values != null && values.length > 0 && values[0] != null ? values[0] : "--";
	}

	public void clear() {
		synchronized (this) {
			pendingSell = null;
			pendingBuy = null;
			pendingSellPrice = "--";
			pendingBuyPrice = "--";
		}
		// Clearing goes through the same posted refresh, so the screen empties on the view's
		// thread.
		post(new StockMMDLRunnable(this));
	}

	private Paint getPaint() {
		if (paint == null) {
			paint = new Paint();
			paint.setAntiAlias(true);
			paint.setTextSize(getResources().getDimension(R.dimen.font_size_middle_normal));
		}
		return paint;
	}

	/**
	 * Counts one title line plus the queue rows, with at least one row because an empty queue
	 * draws --. For example, 9 orders give ceil(9/4)=3 rows, so 4 lines; a null queue gives 2.
	 */
	private int lineCount(String[] queue) {
		int count = queue == null ? 0 : (queue.length + PER_LINE - 1) / PER_LINE;
		return 1 + Math.max(count, 1);
	}

	private float lineHeight() {
		Paint.FontMetrics fm = getPaint().getFontMetrics();
		// Text height plus 8 px of spacing per line.
		return fm.descent - fm.ascent + 8;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// Both sections' lines times the line height, plus top and bottom padding; the width is
		// taken as given.
		int lines = lineCount(sellQueue) + lineCount(buyQueue);
		setMeasuredDimension(width, (int) (lines * lineHeight()) + getPaddingTop() + getPaddingBottom());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float y = getPaddingTop();
		y = drawQueue(canvas, "卖一 " + sellPrice, sellQueue, y);
		drawQueue(canvas, "买一 " + buyPrice, buyQueue, y);
	}

	private float drawQueue(Canvas canvas, String title, String[] queue, float top) {
		Paint p = getPaint();
		float height = lineHeight();
		// Baseline offset that places the text 4 px below the top of its line.
		float baseline = -p.getFontMetrics().ascent + 4;
		float left = getPaddingLeft();
		// The content width is split into PER_LINE cells; each entry is right-aligned 4 px inside
		// the right edge of its cell.
		float cellWidth = (getWidth() - left - getPaddingRight()) / PER_LINE;
		p.setTextAlign(Paint.Align.LEFT);
		p.setColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
		canvas.drawText(title, left, top + baseline, p);
		top += height;
		if (queue == null || queue.length == 0) {
			canvas.drawText("--", left, top + baseline, p);
			return top + height;
		}
		p.setTextAlign(Paint.Align.RIGHT);
		for (int i = 0; i < queue.length; i++) {
			int column = i % PER_LINE;
			// Moves to a new row every PER_LINE entries. For example, index 4 starts the second
			// row in column 0.
			if (i > 0 && column == 0) {
				top += height;
			}
			canvas.drawText(queue[i] == null ? "" : queue[i], left + (column + 1) * cellWidth - 4,
					top + baseline, p);
		}
		// Returns the top of the next section, so the buy section starts right under the sell
		// section.
		return top + height;
	}

	@Override
	public void parseRuntimeParam(EQParam param) {
		if (param != null && param.getValue() instanceof EQBasicStockInfo) {
			EQBasicStockInfo info = (EQBasicStockInfo) param.getValue();
			if (stockInfo != null && !TextUtils.equals(stockInfo.mStockCode, info.mStockCode)) {
				// A new stock code empties both queues and prices before the new stock is stored.
				clear();
			}
			stockInfo = info;
		}
	}

	@Override
	public void onPageFinishInflate() {
	}

	@Override
	public void onForeground() {
		setBackgroundColor(ThemeManager.getColor(getContext(), R.color.page_background));
	}

	@Override
	public void onBackground() {
		MiddlewareProxy.removeRequestStruct(getFrameId(), PAGE_ID, HexinUtils.getInstanceid(this));
	}

	@Override
	public void onRemove() {
		// Removal unregisters the request the same way as going to the background.
		onBackground();
		QueueManagement.remove(this);
		stockInfo = null;
	}

	@Override
	public void onActivity() {
	}

	@Override
	public void lock() {
		isLocked = true;
	}

	@Override
	public void unlock() {
		isLocked = false;
	}

	@Override
	public int OnNotifyProcess(String notice) {
		return 0;
	}
}
