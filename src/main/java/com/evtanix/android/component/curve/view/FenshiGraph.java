/*
 * Draws an intraday curve and its screen-switch button on top. It adds a click path for that
 * button, keeps the cursor from sitting exactly on the first data point, and computes evenly
 * spaced x positions for the data points.
 */
package com.evtanix.android.component.curve.view;

import android.graphics.Canvas;
import android.view.MotionEvent;

import com.evtanix.android.component.curve.data.CurveObj;
import com.evtanix.util.Log;

import java.util.List;

/**
 * 分时图
 */
public class FenshiGraph extends CurveGraph {
	private static final String TAG = "FenshiGraph";

	public FenshiGraph(CurveCursor.Mode mode, int actionId, int extendId) {
		super(mode, actionId, extendId);
	}
	
	@Override
	protected void draw(int parentTop, int parentLeft, Canvas canvas) {
		super.draw(parentTop, parentLeft, canvas);
		// Drawn after the curve so the button sits above it.
		drawSwitchButton(mLeft, mTop, canvas);
	}

	@Override
	public boolean dispatchEvent(MotionEvent mEvent) {
		float x = mEvent.getX();
		float y = mEvent.getY();
		if (!contain(x, y)) {
			return super.dispatchEvent(mEvent);
		}
		int action = mEvent.getAction();
		if (action == MotionEvent.ACTION_UP && onCurveViewClickListener != null) {
			// The button is hit-tested only on ACTION_UP while mVisibleablity is 0. Its area is
			// widened by a third of its width to the left and a third of its height upward. For
			// example, left 100 and width 30 accept x from 90 to 130.
			if (mScreenSwitchButton != null && mScreenSwitchButton.mVisibleablity == 0) {
				int btnWidth = mScreenSwitchButton.getWidth();
				int btnHeight = mScreenSwitchButton.getHeight();
				int btnLeft = mScreenSwitchButton.mLeft;
				int btnTop = mScreenSwitchButton.mTop;
				int curveid = 21;
				// 判断点击的点是否在屏幕切换按钮区域，然后进行响应
				if (!(x < btnLeft - btnWidth / 3 || x > btnLeft + btnWidth || y < btnTop - btnHeight / 3 || y > btnTop
						+ btnHeight)) {
					// 响应屏幕切换事件
					onCurveViewClickListener.onCurveViewClicked(this, curveid, mEvent);
					return true;
				}
			}
			// 响应点击事件
			if (actionId == ActionEvent.ACTION_DP_OVERLAY_CLICKED) {
				onCurveViewClickListener.onCurveViewClicked(this, actionId, mEvent);
				return true;
			}
		}
		return super.dispatchEvent(mEvent);
	}
	
	/**
	 * 返回光标临时点的x值, 兼容分时图的左边界处理
	 * 
	 * @param curX: 用户手指的x坐标
	 * @param horiPos:  x轴的坐标点
	 * @param dataIndex 对应的点的索引
	 * @return 光标临时点的x值
	 */
	@Override
	protected float getCursorTempX(float curX, int[] horiPos, int dataIndex) {
		float signpostTemp = super.getCursorTempX(curX, horiPos, dataIndex);
		CurveObj curveObj = getCurveObj();
		// 有数据 且 当前x不大于最小坐标 且 坐标点多于2个 且 扩展值有效时才调整
		if (curveObj.getBaseFile() == null || signpostTemp > horiPos[0] || horiPos.length <= 2
		    || Double.valueOf(curveObj.getBaseFile().optExtDouble(36863)) 
		        == -2.147483648E09) {
			return signpostTemp;
		}
		
		float stepWidth =  getStepWidth();
		// 半步长小于1时取1（个像素）
		float hStep = stepWidth / 2.0f;
		// Moves the cursor half a step left of the first point, but at least 1 pixel. For example,
		// step 6 gives horiPos[0] - 3, and step 1.5 gives horiPos[0] - 1.
		if (hStep >= 1) {
			signpostTemp = horiPos[0] - hStep;
		} else {
			signpostTemp = horiPos[0] - 1;
		}
		return signpostTemp;	
	}

	@Override
	protected void calculateAxisPos() {
		if (mWidth <= 0 || mHeight <= 0) {
			return;
		}
		CurveUnit unit = getUnit();
		int lastGearXPointIndex = unit.getPageZoomIndex();
		List<int[]> mAxisPosList = unit.getAixsPosList();
		int horiPoints = CurveUtil.calculateFenshiDataPoints(getCurveObj());
		// A point count of 0 falls back to 242 points.
		if (horiPoints == 0) {
			horiPoints = 242;
			Log.i("AM_CURVE", "FenshiGraph" + "calculateAxisPos: horiPoints get fenshi Defualt"
					+ " data point=" + horiPoints);
		} else {
			Log.i("AM_CURVE", "FenshiGraph" + "calculateAxisPos: horiPoints get fenshi"
					+ " data point=" + horiPoints);
		}

		if (mAxisPosList != null && mAxisPosList.size() == horiPoints) {
			Log.i("AM_CURVE", "FenshiGraph" + "_horiPoints == mAxisPosList.size==" + horiPoints);
			return;
		}
		unit.saveDrawCount(lastGearXPointIndex, horiPoints);

		int[] tempAxixPos = new int[horiPoints];
		int horiStep = 0;
		if (horiPoints > 1) {
			// 宽度按 horiPoints+2 等分，步长放大100倍计算以减小取整误差
			horiStep = mWidth * 100 / (horiPoints + 2);
		}
		// Position i is (i + 2) * horiStep / 100, so the points start two steps in from the left.
		// For example, width 1000 with 242 points gives horiStep 409 and positions 8, 12, and so
		// on up to 993. With a single point, horiStep stays 0 and that point sits at 0.
		int distance = horiStep + horiStep;
		for (int i = 0; i < horiPoints; i++) {
			tempAxixPos[i] = distance / 100;
			distance += horiStep;
		}
		Log.i("AM_CURVE", "FenshiGraph" + " calculateAxisPos(), fenshi:"
				+ " horiPoints=" + horiPoints + ", mWidth=" + mWidth);

		// The list ends up holding this one array as its only entry.
		mAxisPosList.clear();
		mAxisPosList.add(tempAxixPos);
	}

}
