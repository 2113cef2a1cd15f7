/*
 * A candlestick graph that adds three things to its base class: a multi-line text block drawn
 * under the grid while the cursor is visible, hit-testing of the icons listed in cfqLocationArray,
 * and a table of x pixel positions for each zoom level from KlineWidthUtil. calculateAxisPos
 * stores one array per level in the unit, so the list index equals the zoom index. onMeasure
 * rebuilds the graph values and the price scale whenever the width changes.
 */
package com.evtanix.android.component.curve.view;

import android.graphics.Canvas;
import android.view.MotionEvent;

import com.evtanix.android.component.curve.CfqLocation;
import com.evtanix.util.Log;

import java.util.List;

public class KlineGraph extends CurveGraph {
	private static final String TAG = "KlineGraph";

	public KlineGraph(CurveCursor.Mode m, int textSize, int w) {
		super(m, textSize, w);
	}

	@Override
	protected void updateLayoutParam(){
		super.updateLayoutParam();
		if (mCFQText != null) {
			// The text block sits at the graph's left edge, just below the grid height.
			mCFQText.onMeasure(0, 0);
			mCFQText.mLeft = this.mLeft;
			mCFQText.mTop = this.mTop + mGridHeight;
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int preWidth = mWidth;
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (preWidth != mWidth) {// 宽度改变后，重新调整每一屏的坐标位置数组
			getUnit().setGraphValue(mGraphModel, getCurveObj(), false);
			updatePriceScaleWithGap();
		}
	}
	

	@Override
	protected void draw(int offsetLeft, int offsetTop, Canvas canvas) {
		super.draw(offsetLeft, offsetTop, canvas);
		// restore undoes the translation to the graph's own origin, so later drawing is
		// unaffected.
		canvas.save();
		canvas.translate(this.mLeft, this.mTop);
		if (mCFQText != null && isCFQPXXXAvialble() && getUnit().isCursorVisible()) {
			List<String> cfqpxxx = graphMovingProcess.getCFQPXXX();
			mCFQText.drawManyLine(canvas, cfqpxxx, mWidth);
		}
		canvas.restore();
	}

	private boolean isCFQPXXXAvialble() {
		return graphMovingProcess!=null && graphMovingProcess.isShowCFQPXXX() && graphMovingProcess.getCFQPXXX() != null;
	}

	@Override
	public boolean dispatchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		// In overlay mode, every event inside the graph is consumed, and the listener fires only
		// on ACTION_UP.
		if (contain(x, y) && actionId == ActionEvent.ACTION_DP_OVERLAY_CLICKED) {
			if (event.getAction() == MotionEvent.ACTION_UP && onCurveViewClickListener != null) {
				onCurveViewClickListener.onCurveViewClicked(this, actionId, event);
			}
			return true;
		} else {
			// A pending icon press is dropped once the pointer leaves the stored icon bounds.
			if(isCFQClicked && !isPointInCFQBtn(x, y)){
				isCFQClicked = false ;
			}
			if (contain(x, y) && onCurveViewClickListener != null) {
				if (getCQIcon() != null && cfqLocationArray != null) {
					// 检查是否点击了分红图标
					for (CfqLocation cfqLocation : cfqLocationArray) {
						float cfqLeft = cfqLocation.getCfqLeft() + mLeft;
						float cfqTop = cfqLocation.getCfqTop() + mTop;
						// Icon positions are relative to the graph, so mLeft and mTop are added;
						// each icon is hit-tested as a square of this side.
						int cft = CurveConfig.CURVE_ADAPTER[11];
						if (x >= cfqLeft && x <= cfqLeft + cft && y >= cfqTop && y <= cfqTop + cft) {
							// A press on an icon records its bounds. A move with no press goes to
							// the base class. A release after a press fires action 16. All other
							// events inside an icon are consumed.
							if (event.getAction() == MotionEvent.ACTION_DOWN) {
								isCFQClicked = true;
								mCFQLeft = cfqLeft;
								mCFQRight = cfqLeft + cft;
								mCFQTop = cfqTop;
								mCFQBottom = cfqTop + cft;
							}
							else if(event.getAction()==MotionEvent.ACTION_MOVE && !isCFQClicked){
								return super.dispatchEvent(event);
							}
							else if(event.getAction()==MotionEvent.ACTION_UP && isCFQClicked){
								isCFQClicked = false;
								onCurveViewClickListener.onCurveViewClicked(this, 16, event);
							}
							return true;
						}
					}
				}
				return super.dispatchEvent(event);
			}
		}
		return false;
	}

	@Override
	protected void calculateAxisPos() {
		// Before measuring there is nothing to lay out, and the old positions are kept.
		if (mWidth <= 0 || mHeight <= 0) {
			return;
		}
		CurveUnit unit = getUnit();
		unit.clearAixsPosList();
		calculateAxis(unit);
	}

	private void calculateAxis(CurveUnit unit) {
		int levelNum = KlineWidthUtil.getLevelCount();
		for (int index = 0; index < levelNum; index++) {
			int ww = KlineWidthUtil.getWidthWithSpace(index);
			// The slot count per level is the width divided by the step, rounded down; for
			// example, width 1000 with step 5 gives 200 slots.
			int numHori = mWidth / ww;
			Log.i("AM_CURVE", "KlineGraph calculateAxisPos(), kline: horiPoints=" + numHori
					+ ", mWidth=" + mWidth + ", index=" + index);
			unit.saveDrawCount(index, numHori);
			// 计算x軸对应像素位置
			int[] ps = new int[numHori];
			int mDistance = (ww / 2);
			// The first centre gets 2 extra pixels; with step 5, the centres are 4, 7, 12, 17 and
			// so on.
			ps[0] = mDistance + 2;
			for (int i = 1; i < numHori; i++) {
				ps[i] = i * ww + mDistance;
			}
			unit.addAixsPos(ps);
		}
	}

	@Override
	protected boolean isShowMaxMinArrow() {
		return true;
	}
}
