/*
 * Adds a tip view and a scroll view from the inflated layout to SHGoldPriceRight. The tip's
 * visibility follows the static tipClosed flag, which every instance shares for the life of the
 * process, and the tip gets a HidePriceRightClick listener. A ScrollPriceRightTask is posted on
 * attach. A stock id change sends MSG_REFRESH to PriceRightHandler. The static accessors give
 * these helper classes the views and the parent's background and click handling.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

import com.evtanix.plat.android.R;

import unnamed.HidePriceRightClick;
import unnamed.PriceRightHandler;
import unnamed.ScrollPriceRightTask;

/**
 * 沪港通个股的五档明细控件：在贵金属五档明细的基础上加一条可关闭的提示，
 * 并在显示时把五档内容滚到滚动区域的中间。
 */
public class PriceHGTRight extends SHGoldPriceRight {

	/** 刷新界面的消息 */
	public static final int MSG_REFRESH = 3;

	/** 提示条被用户关闭后，本次运行内不再显示 */
	private static boolean tipClosed = false;

	/**
	 * May be null when the layout has no tip_layout.
	 */
	private View tipLayout;

	private ScrollView scrollView;

	/** Created with the view, on the thread that inflates it. */
	private final Handler handler = new PriceRightHandler(this);

	public PriceHGTRight(Context context) {
		super(context);
	}

	public PriceHGTRight(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PriceHGTRight(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public static View getTipLayout(PriceHGTRight right) {
		return right.tipLayout;
	}

	public static void setTipClosed(boolean closed) {
		// Only views inflated after this call read the flag, so a tip already on screen is not
		// hidden by it.
		tipClosed = closed;
	}

	public static ScrollView getScrollView(PriceHGTRight right) {
		return right.scrollView;
	}

	/** 滚动区域里的内容 */
	public static View getContentView(PriceHGTRight right) {
		// Fails on a null reference if the layout had no scroll_view. An empty scroll view gives
		// null.
		return right.scrollView.getChildAt(0);
	}

	public static void refreshView(PriceHGTRight right) {
		right.setBgStyle();
	}

	/** 切换五档和明细，与点击控件本身相同 */
	public static void handleSwitchClick(PriceHGTRight right) {
		right.onClick(right);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		scrollView = (ScrollView) findViewById(R.id.scroll_view);
		tipLayout = findViewById(R.id.tip_layout);
		// The tip is optional in the layout. When it is absent, neither the flag nor the click
		// listener applies.
		if (tipLayout != null) {
			tipLayout.setVisibility(tipClosed ? View.GONE : View.VISIBLE);
			tipLayout.setOnClickListener(new HidePriceRightClick(this));
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Posted rather than run here, so it runs after the pending main-thread work. It is posted
		// again on every attach.
		post(new ScrollPriceRightTask(this));
	}

	@Override
	public void onSidChanged(String oldSid, String newSid) {
		super.onSidChanged(oldSid, newSid);
		// The parent's handling runs first. The refresh is then queued on the handler, not run
		// inline.
		handler.sendEmptyMessage(MSG_REFRESH);
	}
}
