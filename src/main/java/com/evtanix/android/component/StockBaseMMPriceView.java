/*
 * An abstract view that draws order-book rows and turns touches into three actions. A press arms
 * delayTask for twice the tap timeout, and moving past touch slop, lifting or cancelling disarms
 * it; prepareSelection and the static showPricePopup are the public steps for a held press. While
 * the price popup shows, moves retarget the row and the popup. handleLongClickEvent opens a buy
 * and sell menu whose items store the stock and price in RuntimeDataManager and go to the trade
 * frame. With flash order on, a tap sends the tapped row's price to the select-change listener.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evtanix.android.WeituoNewUtil;
import com.evtanix.android.component.fenshitab.FenshiOutScrollView;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.app.RuntimeDataManager;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;

import unnamed.GuideHelper;
import unnamed.StockBaseMMPriceViewDelayTask;
import unnamed.StockBaseMMPriceViewDismissListener;
import unnamed.StockBaseMMPriceViewGuideListener;
import unnamed.StockBaseMMPriceViewResetDismissListener;
import unnamed.StockBaseMMPriceViewTouchDismissListener;

/**
 * 个股页买卖盘（五档、十档、一档）的共同部分。每一档一行：档位名、价格、委托量；第 i 行的
 * 价格在 cellTexts[2*i]，委托量在 cellTexts[2*i+1]，颜色在 cellValues 的同一位置。
 * 按住一行时浮出该档的价格；长按弹出买入、卖出菜单；闪电下单打开时点一行把价格交给下单界面。
 */
public abstract class StockBaseMMPriceView extends View implements Component, NetWorkClinet,
		IStockMMPricePresenter {

	/** 1 前台，3 后台，2 后台时收到了清除，回到前台再清 */
	protected int pageState = 1;
	/**
	 * labels sets the row count. cellTexts and cellValues need two entries per label, and an entry
	 * that is null or empty is drawn blank.
	 */
	protected String[] labels;
	protected String[][] cellTexts;
	protected int[][] cellValues;
	/**
	 * Created on the first getFontPaint call; fontSize holds a value only after that call.
	 */
	protected Paint fontPaint;
	protected float fontSize;
	protected EQBasicStockInfo stockInfo;

	/** 选中的档位，-1 为没有 */
	public int selectedIndex = -1;
	/** 按下后手指移动过远或抬起，浮出价格的延时任务不再执行 */
	public boolean touchCanceled = true;
	/**
	 * While true, ACTION_MOVE tracks rows instead of checking slop.
	 */
	public boolean popupShowing;
	public boolean menuShowing;
	/** 浮窗显示时替本视图接住触摸的外层滚动视图 */
	public FenshiOutScrollView popupEventOwner;

	/**
	 * The price and menu popups are built once and reused. showGuideTip builds a new guide popup
	 * each time none is showing.
	 */
	private PopupWindow pricePopup;
	private PopupWindow menuPopup;
	private PopupWindow guidePopup;
	private OnPopupDismissListener dismissListener;
	private GuideHelper.GuideInfo guideInfo;
	private GuideHelper.GuideListener popGuide;
	private StockMMPriceSelectChangeListener selectChangeListener;
	/**
	 * Set by notifyFlashOrderStatus; taps pick prices only while it is true.
	 */
	private boolean flashOrderShowing;
	/**
	 * Recomputed on every draw. Before the first draw it is 0, so rowAt returns -1 and the popup
	 * and guide offsets use zero-height rows.
	 */
	private float rowHeight;
	private float downX;
	private float downY;
	/**
	 * How many pixels a finger may move before a press stops counting as a hold or a tap.
	 */
	private final int touchSlop;
	/**
	 * A single instance, so removeCallbacks cancels exactly what postDelayed queued.
	 */
	private final Runnable delayTask = new StockBaseMMPriceViewDelayTask(this);

	public interface OnPopupDismissListener {
		void onPopupDismiss(String selectValue);
	}

	public StockBaseMMPriceView(Context context) {
		super(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public StockBaseMMPriceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	/**
	 * Static bridges to private members, for callers outside this class.
	 */
	public static void showPricePopup(StockBaseMMPriceView view) {
		view.showPricePopup();
	}

	public static OnPopupDismissListener getDismissListener(StockBaseMMPriceView view) {
		return view.dismissListener;
	}

	public static String getSelectedItem(StockBaseMMPriceView view) {
		return view.getCurrentSelectValueString();
	}

	public static void setGuideInfo(StockBaseMMPriceView view, GuideHelper.GuideInfo info) {
		view.guideInfo = info;
	}

	public int getInstanceid() {
		return HexinUtils.getInstanceid(this);
	}

	public abstract void removeRequestStruct();

	public abstract void clear();

	/**
	 * 买入时取卖一价，卖出时取买一价；没有数据时为 null。
	 */
	public abstract String getCurrenrPrice(boolean isBuy);

	/**
	 * 1 五档，2 十档。
	 */
	public int getPageType() {
		return 1;
	}

	/**
	 * 选中档位的价格，没有选中时为 null。
	 */
	public String getCurrentSelectValueString() {
		// selectedIndex * 2 must fall inside cellTexts. With 10 entries, index 4 reads
		// cellTexts[8] and index 5 returns null.
		if (cellTexts == null || selectedIndex < 0 || selectedIndex * 2 >= cellTexts.length) {
			return null;
		}
		String[] price = cellTexts[selectedIndex * 2];
		// A non-numeric first string gives null, which the popup, menu, tap and trade paths treat
		// as no price.
		if (price != null && price.length > 0 && HexinUtils.isNumerical(price[0])) {
			return price[0];
		}
		return null;
	}

	/**
	 * 点选档位后的统计，子类按各自的名称上报。
	 */
	public void sendCbasWhenClick() {
	}

	/**
	 * 清掉选中和按下的状态，关掉浮窗。
	 */
	public void clearSearchLog() {
		// The delayed task is cancelled first, so a pending hold cannot act after the reset.
		removeCallbacks(delayTask);
		touchCanceled = true;
		dismissPopup();
		if (menuPopup != null && menuPopup.isShowing()) {
			menuPopup.dismiss();
		}
		selectedIndex = -1;
		// postInvalidate can be called from any thread.
		postInvalidate();
	}

	// ---------------- 绘制 ----------------

	protected Paint getFontPaint() {
		if (fontPaint == null) {
			fontPaint = new Paint();
			fontPaint.setAntiAlias(true);
			fontSize = getResources().getDimension(R.dimen.font_size_middle_normal);
			fontPaint.setTextSize(fontSize);
		}
		return fontPaint;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Nothing is drawn until labels and cellTexts exist, so rowHeight keeps its last value.
		if (labels == null || cellTexts == null || labels.length == 0) {
			return;
		}
		Paint paint = getFontPaint();
		int textColor = ThemeManager.getColor(getContext(), R.color.text_color_03c8);
		int lineColor = ThemeManager.getColor(getContext(), R.color.list_divide_color);
		float left = getPaddingLeft();
		float right = getWidth() - getPaddingRight();
		float top = getPaddingTop();
		// Rows split the padded height evenly, for example 300 px over 10 labels gives 30 px each.
		rowHeight = (getHeight() - top - getPaddingBottom()) / (float) labels.length;
		Paint.FontMetrics fm = paint.getFontMetrics();
		// Baseline measured from top that centres the text vertically in a row. The row y
		// subtracts top again because rowTop already includes it.
		float baseline = top + (rowHeight - (fm.descent - fm.ascent)) / 2 - fm.ascent;
		// Prices are right-aligned at 62% of the content width, and volumes at the right edge
		// minus 4 px.
		float priceRight = left + (right - left) * 0.62f;
		for (int i = 0; i < labels.length; i++) {
			float rowTop = top + i * rowHeight;
			if (i == selectedIndex) {
				paint.setStyle(Paint.Style.FILL);
				paint.setColor(ThemeManager.getColor(getContext(), R.color.list_divide_color));
				canvas.drawRect(left, rowTop, right, rowTop + rowHeight, paint);
			}
			paint.setColor(textColor);
			paint.setTextAlign(Paint.Align.LEFT);
			canvas.drawText(labels[i], left + 4, rowTop + baseline - top, paint);
			paint.setTextAlign(Paint.Align.RIGHT);
			String price = cellText(2 * i);
			if (price != null) {
				int color = cellColor(2 * i);
				// A missing colour (-1) falls back to the theme text colour; any other goes
				// through HexinUtils.getTransformedColor.
				paint.setColor(color == -1 ? textColor : HexinUtils.getTransformedColor(color, getContext()));
				canvas.drawText(price, priceRight, rowTop + baseline - top, paint);
			}
			String volume = cellText(2 * i + 1);
			if (volume != null) {
				paint.setColor(textColor);
				canvas.drawText(volume, right - 4, rowTop + baseline - top, paint);
			}
			// The divider follows row labels.length / 2 - 1. For six rows it comes after row 2,
			// splitting the rows into halves; with an odd count the extra row falls below the
			// line.
			if (labels.length > 1 && i == labels.length / 2 - 1) {
				paint.setColor(lineColor);
				canvas.drawLine(left, rowTop + rowHeight, right, rowTop + rowHeight, paint);
			}
		}
	}

	private String cellText(int index) {
		if (cellTexts == null || index >= cellTexts.length || cellTexts[index] == null
				|| cellTexts[index].length == 0) {
			return null;
		}
		return cellTexts[index][0];
	}

	private int cellColor(int index) {
		if (cellValues == null || index >= cellValues.length || cellValues[index] == null
				|| cellValues[index].length == 0) {
			return -1;
		}
		return cellValues[index][0];
	}

	/**
	 * 每一档价格行的平均高度（像素），即最近一次绘制时的行高。
	 */
	public int getAverageH() {
		return (int) rowHeight;
	}

	private int rowAt(float y) {
		if (labels == null || labels.length == 0 || rowHeight <= 0) {
			return -1;
		}
		// The result is clamped, so a y beyond the rows maps to the first or last row. With 30 px
		// rows, 4 labels and no padding, y = 95 gives 3 and y = 200 also gives 3.
		int row = (int) ((y - getPaddingTop()) / rowHeight);
		return Math.max(0, Math.min(row, labels.length - 1));
	}

	// ---------------- 触摸 ----------------

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downX = event.getX();
				downY = event.getY();
				touchCanceled = false;
				removeCallbacks(delayTask);
				// The hold must last twice the tap timeout. Removing the task before re-posting
				// leaves only one pending.
				postDelayed(delayTask, ViewConfiguration.getTapTimeout() * 2);
				break;
			case MotionEvent.ACTION_MOVE:
				// While the price popup shows, dragging moves the selection row by row and the
				// popup follows, and slop is not checked.
				if (popupShowing) {
					int row = rowAt(event.getY());
					if (row != selectedIndex) {
						selectedIndex = row;
						updatePricePopup();
						postInvalidate();
					}
				} else if (Math.abs(event.getY() - downY) > touchSlop
						|| Math.abs(event.getX() - downX) > touchSlop) {
					// Moving past slop before the delay ends turns the press into neither a hold
					// nor a tap.
					touchCanceled = true;
					removeCallbacks(delayTask);
				}
				break;
			case MotionEvent.ACTION_UP:
				removeCallbacks(delayTask);
				// tap is true only if nothing set touchCanceled since the press, such as a slop
				// move, the long-click menu or a cancel.
				boolean tap = !touchCanceled;
				touchCanceled = true;
				// A flash-order pick needs a listener, flash order on and the listener allowing
				// clicks. The row comes from the release point, not the press point.
				if (tap && selectChangeListener != null && flashOrderShowing
						&& selectChangeListener.isCanClickItemView()) {
					selectedIndex = rowAt(event.getY());
					String price = getCurrentSelectValueString();
					if (price != null) {
						selectChangeListener.notifySelectPrice(price);
						sendCbasWhenClick();
					}
					postInvalidate();
				}
				dismissPopup();
				break;
			case MotionEvent.ACTION_CANCEL:
				removeCallbacks(delayTask);
				touchCanceled = true;
				dismissPopup();
				break;
			default:
				break;
		}
		// The event is always consumed, so the view keeps receiving the rest of the gesture after
		// ACTION_DOWN.
		super.onTouchEvent(event);
		return true;
	}

	/**
	 * 按住不动到时后选中手指下的档位。
	 */
	public void prepareSelection() {
		// Uses the press point, since the finger has not moved past slop.
		selectedIndex = rowAt(downY);
		postInvalidate();
	}

	private void showPricePopup() {
		String price = getCurrentSelectValueString();
		// No numeric price means no popup, and neither does a view without a window token, because
		// a PopupWindow cannot show without one.
		if (price == null || getWindowToken() == null) {
			return;
		}
		if (pricePopup == null) {
			TextView text = new TextView(getContext());
			text.setGravity(Gravity.CENTER);
			text.setPadding(16, 8, 16, 8);
			text.setTextColor(ThemeManager.getColor(getContext(), R.color.text_color_03c8));
			text.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.page_background));
			pricePopup = new PopupWindow(text, ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			pricePopup.setOnDismissListener(new StockBaseMMPriceViewDismissListener(this));
		}
		((TextView) pricePopup.getContentView()).setText(labels[selectedIndex] + "  " + price);
		popupShowing = true;
		// Stops ancestors from intercepting later moves, so dragging along the rows is not taken
		// as a scroll.
		getParent().requestDisallowInterceptTouchEvent(true);
		popupEventOwner = findScrollOwner();
		if (popupEventOwner != null) {
			popupEventOwner.setStockPriceMMPopupEventListener(this);
		}
		// showAsDropDown anchors below the view, so subtracting the height lifts the popup to the
		// selected row's top. For row 3 at 30 px with no padding the offset is 90 minus the
		// height.
		pricePopup.showAsDropDown(this, 0, (int) (getPaddingTop() + selectedIndex * rowHeight) - getHeight());
	}

	private void updatePricePopup() {
		String price = getCurrentSelectValueString();
		if (pricePopup != null && pricePopup.isShowing() && price != null) {
			((TextView) pricePopup.getContentView()).setText(labels[selectedIndex] + "  " + price);
			// Width and height of -1 keep the popup's current size.
			pricePopup.update(this, 0, (int) (getPaddingTop() + selectedIndex * rowHeight) - getHeight(), -1, -1);
		}
	}

	private FenshiOutScrollView findScrollOwner() {
		ViewParent parent = getParent();
		// Walks up the parents to the nearest FenshiOutScrollView, returning null when there is
		// none.
		while (parent != null) {
			if (parent instanceof FenshiOutScrollView) {
				return (FenshiOutScrollView) parent;
			}
			parent = parent.getParent();
		}
		return null;
	}

	public void dismissPopup() {
		if (pricePopup != null && pricePopup.isShowing()) {
			pricePopup.dismiss();
		}
		// Cleared even when no popup was shown, so ACTION_MOVE goes back to slop checking.
		popupShowing = false;
	}

	/**
	 * 长按弹出买入、卖出菜单，价格取手指下的档位。
	 */
	public boolean handleLongClickEvent() {
		if (stockInfo == null || getVisibility() != VISIBLE || getWindowToken() == null) {
			return false;
		}
		// Ends any hold in progress, so the price popup cannot appear with the menu and the
		// release does not count as a tap.
		removeCallbacks(delayTask);
		touchCanceled = true;
		dismissPopup();
		selectedIndex = rowAt(downY);
		// A row without a numeric price cancels the selection and shows no menu.
		if (getCurrentSelectValueString() == null) {
			selectedIndex = -1;
			return false;
		}
		if (menuPopup == null) {
			LinearLayout menu = new LinearLayout(getContext());
			menu.setOrientation(LinearLayout.HORIZONTAL);
			menu.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.page_background));
			menu.addView(createMenuItem("买入", true));
			menu.addView(createMenuItem("卖出", false));
			menuPopup = new PopupWindow(menu, ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			menuPopup.setOutsideTouchable(true);
			menuPopup.setTouchInterceptor(null);
			menuPopup.setOnDismissListener(new StockBaseMMPriceViewResetDismissListener(this));
		}
		menuShowing = true;
		popupEventOwner = findScrollOwner();
		if (popupEventOwner != null) {
			popupEventOwner.setStockPriceMMPopupEventListener(this);
		}
		getParent().requestDisallowInterceptTouchEvent(true);
		postInvalidate();
		// The menu opens at the press x, just below the selected row: (selectedIndex + 1) *
		// rowHeight measured from the top padding, minus the view's height.
		menuPopup.showAsDropDown(this, (int) downX,
				(int) (getPaddingTop() + (selectedIndex + 1) * rowHeight) - getHeight());
		return true;
	}

	private TextView createMenuItem(String text, final boolean isBuy) {
		TextView item = new TextView(getContext());
		item.setText(text);
		item.setPadding(24, 12, 24, 12);
		item.setTextColor(ThemeManager.getColor(getContext(), R.color.text_color_03c8));
		item.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isBuy) {
					handleBuyEvent();
				} else {
					handleSellEvent();
				}
			}
		});
		return item;
	}

	public void handleBuyEvent() {
		// Trade type 1 is buy, and handleSellEvent passes 2.
		gotoTrade(1);
	}

	public void handleSellEvent() {
		gotoTrade(2);
	}

	/**
	 * 带着选中的价格去委托：交易类型和股票存进运行数据，登录后由交易页取用。
	 */
	private void gotoTrade(int tradeType) {
		String price = getCurrentSelectValueString();
		if (menuPopup != null && menuPopup.isShowing()) {
			menuPopup.dismiss();
		}
		if (stockInfo == null) {
			return;
		}
		EQBasicStockInfo tradeStock = new EQBasicStockInfo(stockInfo);
		tradeStock.mPrice = price;
		RuntimeDataManager runtimeData = MiddlewareProxy.getmRuntimeDataManager();
		// Without a runtime data manager the trade frame still opens, but with no trade type or
		// stock stored.
		if (runtimeData != null) {
			runtimeData.setTradeType(tradeType);
			runtimeData.setTransStock(tradeStock);
		}
		MiddlewareProxy.executorAction(new EQGotoFrameAction(1, WeituoNewUtil.getFirstPageId()));
	}

	// ---------------- 引导 ----------------

	public void registerPopGuide() {
		// The same listener object is reused on each call and added to GuideHelper again.
		if (popGuide == null) {
			popGuide = new StockBaseMMPriceViewGuideListener(this);
		}
		GuideHelper.getInstance().addListener(popGuide);
	}

	/**
	 * 在卖一、买一交界处提示长按下单，点一下提示消失。
	 */
	public void showGuideTip() {
		if (getWindowToken() == null || getVisibility() != VISIBLE || labels == null) {
			return;
		}
		// Only one guide tip shows at a time.
		if (guidePopup != null && guidePopup.isShowing()) {
			return;
		}
		TextView tip = new TextView(getContext());
		tip.setText("长按档位可快速买卖");
		tip.setPadding(16, 8, 16, 8);
		tip.setTextColor(ThemeManager.getColor(getContext(), R.color.text_color_03c8));
		tip.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.page_background));
		guidePopup = new PopupWindow(tip, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		guidePopup.setOutsideTouchable(true);
		guidePopup.setTouchInterceptor(new StockBaseMMPriceViewTouchDismissListener(this));
		tip.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				guidePopup.dismiss();
			}
		});
		// Placed at the middle row boundary, labels.length / 2 rows below the top padding, for
		// example after row 5 of 10.
		guidePopup.showAsDropDown(this, 0, (int) (getPaddingTop() + labels.length / 2 * rowHeight) - getHeight());
	}

	/**
	 * 闪电下单引导的位置：{卖一与买一交界在屏幕上的 y，一档的高度}。
	 */
	public int[] getFlashOrderGuideTop() {
		int[] location = new int[2];
		getLocationOnScreen(location);
		int half = labels == null ? 0 : labels.length / 2;
		// Before any draw, rowHeight is 0, so this returns the view's screen top plus padding and
		// a height of 0.
		return new int[] { (int) (location[1] + getPaddingTop() + half * rowHeight), (int) rowHeight };
	}

	// ---------------- 闪电下单 ----------------

	@Override
	public void addStockWDMMSelectChangeListner(StockMMPriceSelectChangeListener listener) {
		selectChangeListener = listener;
		// A listener added once the stock is known hears about it at once; otherwise
		// parseRuntimeParam tells it later.
		if (listener != null && stockInfo != null) {
			listener.notifyStockInfo(stockInfo);
		}
	}

	@Override
	public void removeStockWDMMSelectChangeListner() {
		selectChangeListener = null;
	}

	@Override
	public void notifyGetNewStockPrice(int orderType) {
		// Order type 1 asks for the buy-side price and any other value for the sell side. A null
		// or empty price is not passed on.
		String price = getCurrenrPrice(orderType == 1);
		if (selectChangeListener != null && !TextUtils.isEmpty(price)) {
			selectChangeListener.notifySelectPrice(price);
		}
	}

	@Override
	public void notifyFlashOrderStatus(boolean isShow) {
		flashOrderShowing = isShow;
		// Turning flash order off drops the selection highlight.
		if (!isShow) {
			selectedIndex = -1;
			postInvalidate();
		}
	}

	@Override
	public boolean isValid() {
		// isShown also requires every ancestor to be visible and the view to be attached to a
		// window.
		return getVisibility() == VISIBLE && isShown();
	}

	// ---------------- 页面生命周期 ----------------

	@Override
	public void onPageFinishInflate() {
	}

	@Override
	public void onForeground() {
		// Marks the page as in front before requesting again.
		pageState = 1;
		request();
	}

	@Override
	public void onBackground() {
		pageState = 3;
		// Going to the background cancels the touch state and popups before removeRequestStruct
		// runs.
		clearSearchLog();
		removeRequestStruct();
	}

	@Override
	public void onRemove() {
		clearSearchLog();
		if (guidePopup != null && guidePopup.isShowing()) {
			guidePopup.dismiss();
		}
		removeRequestStruct();
		QueueManagement.remove(this);
		selectChangeListener = null;
		// With no stock left, long clicks return false and gotoTrade returns early until
		// parseRuntimeParam sets a stock again.
		stockInfo = null;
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

	@Override
	public void parseRuntimeParam(EQParam param) {
		if (param != null && param.getValue() instanceof EQBasicStockInfo) {
			EQBasicStockInfo info = (EQBasicStockInfo) param.getValue();
			// A different code clears the old book first, while the same code or the first stock
			// keeps it.
			if (stockInfo != null && !TextUtils.equals(stockInfo.mStockCode, info.mStockCode)) {
				clear();
			}
			stockInfo = info;
			if (selectChangeListener != null) {
				selectChangeListener.notifyStockInfo(stockInfo);
			}
		}
	}

	@Override
	public int OnNotifyProcess(String notice) {
		return 0;
	}

	@Override
	public abstract void receive(StuffBaseStruct data);
}
