/*
 * Tracks whether the scroll position has passed the top of the first TabBar in its content
 * (targetScrollY), and tells the title bar listener whenever that changes. targetScrollY is
 * recomputed on every layout and on demand, by adding up getTop along the parent chain. While a
 * StockBaseMMPriceView is registered, the view stops intercepting and hands its own touches,
 * shifted into that view's coordinates, to it instead of scrolling. After each lift or cancel, a
 * ScrollBackRunnable is posted to run 100 ms later.
 */
package com.evtanix.android.component.fenshitab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.evtanix.android.component.StockBaseMMPriceView;
import com.evtanix.android.view.AbstractScrollView;

import unnamed.ScrollBackRunnable;
import unnamed.ScrollToOffsetRunnable;

/**
 * 个股分时页外层的纵向滚动容器。滚过分时标签栏的顶部即为置顶模式，此时标题栏改显股票信息；
 * 买卖盘浮窗显示时，触摸不再滚动本视图，而是交给买卖盘视图继续选档。
 */
public class FenshiOutScrollView extends AbstractScrollView {

	/**
	 * 标题栏随置顶模式改变文字。
	 */
	public interface OnFenShiTitleBarTextChangeListener {
		void onFenShiTitleBarTextChange(boolean isTopMode);
	}

	/** 松手后不能停在这个位置之上 */
	private int minScrollY = 0;
	/** 置顶时滚到的位置：分时标签栏的顶部 */
	private int targetScrollY = 0;
	/**
	 * The mode last reported to the listener; a report goes out only when this flips.
	 */
	private boolean isTopMode = false;
	private OnFenShiTitleBarTextChangeListener titleBarListener;
	/**
	 * While non-null, touches go to this view instead of scrolling.
	 */
	private StockBaseMMPriceView mmPopupListener;
	private final Runnable scrollBackRunnable = new ScrollBackRunnable(this);
	private final Runnable scrollToOffsetRunnable = new ScrollToOffsetRunnable(this);

	public FenshiOutScrollView(Context context) {
		super(context);
	}

	public FenshiOutScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public static int getMinScrollY(FenshiOutScrollView view) {
		return view.minScrollY;
	}

	public static int getTargetScrollY(FenshiOutScrollView view) {
		// Recomputes the offset before returning it, so the caller gets the current layout, not
		// the value from the last onLayout.
		view.targetScrollY = view.findTabBarTop();
		return view.targetScrollY;
	}

	public void setOnFenShiTitleBarTextChangeListener(OnFenShiTitleBarTextChangeListener listener) {
		this.titleBarListener = listener;
		// A new listener is told the current mode at once, so a title bar set after scrolling
		// still starts in the right state.
		if (listener != null) {
			listener.onFenShiTitleBarTextChange(isTopMode);
		}
	}

	/**
	 * 回到前台时按当前位置重新通知标题栏。
	 */
	public void notifyTopViewMode() {
		targetScrollY = findTabBarTop();
		// With no tab bar, targetScrollY is 0 and top mode stays off whatever the scroll; for
		// example, a tab bar at 600 px with scrollY 650 gives top mode.
		isTopMode = targetScrollY > 0 && getScrollY() >= targetScrollY;
		if (titleBarListener != null) {
			titleBarListener.onFenShiTitleBarTextChange(isTopMode);
		}
	}

	/**
	 * 把分时标签栏滚到顶部。
	 */
	public void smoothScrollToTopMode(boolean smooth) {
		if (smooth) {
			// The smooth case is handed to a posted runnable; the direct case jumps at once to a
			// freshly computed offset.
			post(scrollToOffsetRunnable);
		} else {
			scrollTo(0, getTargetScrollY(this));
		}
	}

	public void setStockPriceMMPopupEventListener(StockBaseMMPriceView view) {
		this.mmPopupListener = view;
	}

	public void removeStockPriceMMPopupEventListener() {
		this.mmPopupListener = null;
	}

	/** 子视图中第一个分时标签栏相对本视图内容的顶部，没有时为 0 */
	private int findTabBarTop() {
		if (getChildCount() == 0) {
			return 0;
		}
		View tabBar = findTabBar(getChildAt(0));
		if (tabBar == null) {
			return 0;
		}
		// Adds each view's top up to this view: a TabBar at top 40 inside a child at top 560 gives
		// 600. The walk stops if it reaches a parent that is not a View.
		int top = 0;
		View view = tabBar;
		while (view != null && view != this) {
			top += view.getTop();
			view = view.getParent() instanceof View ? (View) view.getParent() : null;
		}
		return top;
	}

	/**
	 * Depth-first in child order, so the first TabBar in layout order is returned, and the
	 * starting view itself may be that TabBar.
	 */
	private View findTabBar(View view) {
		if (view instanceof TabBar) {
			return view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				View found = findTabBar(group.getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// Uses the stored targetScrollY rather than a new tree walk on each scroll step.
		boolean topMode = targetScrollY > 0 && t >= targetScrollY;
		if (topMode != isTopMode) {
			isTopMode = topMode;
			if (titleBarListener != null) {
				titleBarListener.onFenShiTitleBarTextChange(isTopMode);
			}
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		targetScrollY = findTabBarTop();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Returning false lets the children receive the whole gesture while the popup is shown.
		if (mmPopupListener != null) {
			return false;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mmPopupListener != null) {
			// 浮窗显示时把触摸换成买卖盘视图的坐标交给它
			MotionEvent event = MotionEvent.obtain(ev);
			int[] self = new int[2];
			int[] target = new int[2];
			getLocationOnScreen(self);
			mmPopupListener.getLocationOnScreen(target);
			// The offset is this view's screen position minus the target's: with this view at y
			// 200 and the target at y 500, a touch at y 350 here becomes y 50 there.
			event.offsetLocation(self[0] - target[0], self[1] - target[1]);
			mmPopupListener.onTouchEvent(event);
			// Only the copy is shifted and recycled; the original ev is left as it was.
			event.recycle();
			// Consumed even if the target ignores it, so this view does not scroll while the popup
			// is shown.
			return true;
		}
		boolean handled = super.onTouchEvent(ev);
		int action = ev.getAction();
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			// Each lift or cancel posts its own run; a second post before the first has run adds
			// another run rather than replacing it.
			postDelayed(scrollBackRunnable, 100);
		}
		return handled;
	}

	public int[] initViewTops() {
		// Reuses the inherited array if there is one; a new array holds one entry, the tab bar
		// offset.
		if (viewTops == null) {
			viewTops = new int[1];
		}
		viewTops[0] = findTabBarTop();
		return viewTops;
	}

	public void showTopView(int index) {
		// The listener hears only real changes of mode.
		if (isTopMode != true) {
			isTopMode = true;
			if (titleBarListener != null) {
				titleBarListener.onFenShiTitleBarTextChange(true);
			}
		}
	}

	public void dismissTopView(int index) {
		if (isTopMode != false) {
			isTopMode = false;
			if (titleBarListener != null) {
				titleBarListener.onFenShiTitleBarTextChange(false);
			}
		}
	}
}
