/*
 * A K-line graph for the floating window that lays out a fixed 52 candle slots across its width,
 * always shows the max/min arrows and draws multi-line CFQ text while the cursor is visible.
 * Measuring recomputes graph values and the price scale only when the width changes. Touch
 * handling treats the CFQ icons as buttons: a press must start on an icon and be released while
 * still marked as pressed before the listener gets action 16.
 */
package com.evtanix.android.component.pip;

import android.graphics.Canvas;
import android.view.MotionEvent;

import com.evtanix.android.component.curve.CfqLocation;
import com.evtanix.android.component.curve.view.ActionEvent;
import com.evtanix.android.component.curve.view.CurveConfig;
import com.evtanix.android.component.curve.view.CurveCursor;
import com.evtanix.android.component.curve.view.CurveGraph;
import com.evtanix.android.component.curve.view.CurveUnit;
import com.evtanix.android.component.curve.view.KlineWidthUtil;
import com.evtanix.util.Log;

import java.util.List;

public class PIPKlineGraph extends CurveGraph {

	private final static String TAG = "PIPKlineGraph";
	private static final int KLINE_COUNT = 52;
	private static final int KLINE_GAP = 3;

	public PIPKlineGraph(CurveCursor.Mode mode, int cid, int actionId) {
		super(mode, cid, actionId);
	}

	@Override
	protected void updateLayoutParam() {
		super.updateLayoutParam();

	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The width from before measuring is kept so a resize can be detected without redoing the
		// value and scale work on every pass.
		int width = mWidth;
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (width != mWidth) {
			getUnit().setGraphValue(mGraphModel, getCurveObj(),false);
			updatePriceScaleWithGap();
		}
	}

	@Override
	protected boolean isShowMaxMinArrow() {
		return true;
	}

	@Override
	protected void draw(int drawet, int z, Canvas canvas) {
		super.draw(drawet, z, canvas);
		final int translateX = mLeft;
		final int translateY = mTop;

		// CFQ text positions are relative to the graph, so the canvas is shifted to the graph's
		// top-left corner and then restored so later drawing is not offset.
		canvas.save();
		canvas.translate(translateX, translateY);
		
		if (mCFQText != null && isCFQPXXXAvialble() && getUnit().isCursorVisible()) {
			List<String> lines = graphMovingProcess.getCFQPXXX();
			mCFQText.drawManyLine(canvas, lines, mWidth);
		}
		
		canvas.restore();

	}
	
	@Override
	public boolean dispatchEvent(MotionEvent event) {
		final float x = event.getX();
		final float y = event.getY();
		// In overlay-click mode every touch inside the graph is consumed, and only the release
		// notifies the listener; the CFQ and base-class handling are skipped.
		if (contain(x, y)&&actionId== ActionEvent.ACTION_DP_OVERLAY_CLICKED) {
			if (event.getAction() == MotionEvent.ACTION_UP && onCurveViewClickListener != null) {
				onCurveViewClickListener
						.onCurveViewClicked(this, actionId, event);
			}
			return true;
		}

		// A pending CFQ press is cancelled once isPointInCFQBtn reports the pointer outside the
		// button.
		if (isCFQClicked && !isPointInCFQBtn(x, y)) {
			isCFQClicked = false;
		}

		if (contain(x, y) && onCurveViewClickListener != null) {
			if (getCQIcon() != null && cfqLocationArray != null) {
				for (CfqLocation cfqLocation : cfqLocationArray) {
					//x,y是相对坐标，要转成绝对坐标
					final float left = cfqLocation.getCfqLeft() + mLeft;
					// Each icon's hit box is a square with side CURVE_ADAPTER[11].
					final float right = left + CurveConfig.CURVE_ADAPTER[11];
					final float top = cfqLocation.getCfqTop() + mTop;
					final float bottom = top + CurveConfig.CURVE_ADAPTER[11];

					if (x >= left && x <= right && y >= top && y <= bottom) {
						if (event.getAction() == MotionEvent.ACTION_DOWN) {
							isCFQClicked = true;
							mCFQLeft = left;
							mCFQRight = right;
							mCFQTop = top;
							mCFQBottom = bottom;
						} else if (event.getAction() == MotionEvent.ACTION_MOVE
								&& !isCFQClicked) {
							return super.dispatchEvent(event);
						} else if (event.getAction() == MotionEvent.ACTION_UP
								&& isCFQClicked) {
							isCFQClicked = false;
							onCurveViewClickListener.onCurveViewClicked(this,
									16, event);
						}
						// Any event on an icon is consumed, except a move with no press in
						// progress, which goes to the base class.
						return true;
					}
				}
			}
			return super.dispatchEvent(event);
		}
		return false;
	}

	@Override
	protected void calculateAxisPos() {
		// Slot width divides mWidth, so nothing is computed until the graph has a positive size.
		if (mWidth <= 0 || mHeight <= 0 ) {
			return;
		}
		CurveUnit unit = getUnit();
		unit.clearAixsPosList();
		final int size = KlineWidthUtil.getLevelCount();
		int []axisArr = null;
		for (int i = 0; i < size; i++) {
			final int horiPoints = KLINE_COUNT;
			// Each slot is mWidth/52 wide, and each candle sits at the slot's centre shifted by
			// KLINE_GAP; with mWidth 520, xx is 10 and the positions run 8, 18, ... 518, the same
			// for every level.
			final int xx = mWidth / horiPoints;
			Log.i("AM_CURVE", "PIPKlineGraph calculateAxisPos(), kline: horiPoints="
					+ horiPoints
					+ ", mWidth=" + mWidth
			);
			unit.saveDrawCount(i, horiPoints);
			axisArr = new int[horiPoints];
			final int xxDiv2 = xx / 2;
			axisArr[0] = KLINE_GAP + xxDiv2;
			for (int j = 1; j < horiPoints; j++) {
				int axis = j * xx + KLINE_GAP + xxDiv2;
				axisArr[j] = axis;
			}
			unit.addAixsPos(axisArr);
		}
	}

	private boolean isCFQPXXXAvialble(){
		return (graphMovingProcess!=null && graphMovingProcess.isShowCFQPXXX() && graphMovingProcess.getCFQPXXX()!=null);
	}
}
