/*
 * A scroll view that opens the curve component on a downward pull released while the view is
 * scrolled to the top. It also forwards top-view show and dismiss calls to a parent
 * StockOptionTransFrameLayout, if there is one. initViewTops reports the transaction frame's top
 * as the single position for the inherited scroll logic.
 */
package com.evtanix.android.weituo.ggqq;

import com.evtanix.plat.android.R;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.evtanix.android.component.curve.view.CurveSurfaceView;
import com.evtanix.android.view.AbstractScrollView;

import com.evtanix.util.config.EQConstants;
import com.evtanix.android.weituo.component.ggqq.StockOptionCurveComponent;

public class StockOptionTranscrollView extends AbstractScrollView {

	public static final String TAG = "StockOptionTranscrollView";
	private View contentView;

	private StockOptionCurveComponent curveComponent;
	private float downY;

	public StockOptionTranscrollView(Context context) {
		super(context);
	}

	public StockOptionTranscrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public StockOptionTranscrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// curveView is a field inherited from AbstractScrollView.
		curveView = (CurveSurfaceView) findViewById(R.id.component_curve);
		contentView = findViewById(R.id.stock_option_transaction_frame);
		curveComponent = (StockOptionCurveComponent) findViewById(R.id.component_option_curve);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			// The down position is taken here because intercept sees each ACTION_DOWN, while
			// onTouchEvent may not get it when a child handles the touch.
			downY = ev.getY();
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_CANCEL || ev.getAction() == MotionEvent.ACTION_UP) {
			// Example: with DENSITY 2 the threshold is 80. A down at y=100 and an up at y=190 is a
			// 90-pixel pull, which opens the curve if it is closed.
			if (getScrollY() <= 0) {
				float currentY = ev.getY();
				if (currentY - downY > 40 * EQConstants.DENSITY) {
					if (!curveComponent.isCurveOpen()) {
						curveComponent.showCurveViewIfComponentVisible();
					}
				}
			}
		}
		return super.onTouchEvent(ev);
	}

	private StockOptionTransFrameLayout getFrameLayout() {
		// Returns null outside the frame layout, which turns show and dismiss into no-ops.
		if (getParent() instanceof StockOptionTransFrameLayout) {
			StockOptionTransFrameLayout temp = (StockOptionTransFrameLayout) getParent();
			return temp;
		}
		return null;
	}

	@Override
	public void showTopView(int position) {
		StockOptionTransFrameLayout layout = getFrameLayout();
		if (layout != null) {
			layout.showTopView(true, position);
		}
	}

	@Override
	public void dismissTopView(int position) {
		StockOptionTransFrameLayout layout = getFrameLayout();
		if (layout != null) {
			layout.showTopView(false, position);
		}
	}

	@Override
	public int[] initViewTops() {
		if (viewTops == null) {
			viewTops = new int[1];
		}
		// The top is read again on every call, because layout may have moved the frame since the
		// array was created.
		viewTops[0] = contentView.getTop();
		return viewTops;
	}

}
