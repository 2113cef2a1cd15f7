/*
 * Lays out and handles touches for a multi-day intraday graph that spans five day-wide slots, with
 * each day holding a fixed number of points. calculateAxisPos computes a pixel x for every point
 * and stores the result as the single array in the owning unit's axis list. setCurrentWindowPos
 * uses getDataPosition to turn a touch x into a data index, clamps it and passes it to the unit.
 * It then moves the root view's cursor. getCursorTempX and getDataPosition both read that stored
 * array, so they depend on calculateAxisPos having run first.
 */
package com.evtanix.android.component.curve.view.fivedaycurve;

import android.view.MotionEvent;

import com.evtanix.android.component.curve.data.CurveObj;
import com.evtanix.android.component.curve.view.ActionEvent;
import com.evtanix.android.component.curve.view.CurveCursor;
import com.evtanix.android.component.curve.view.CurveGraph;
import com.evtanix.android.component.curve.view.CurveUnit;
import com.evtanix.util.Log;

import java.util.List;

/**多日分时
 */
public class FiveDayFenshiGraph extends CurveGraph {

	private static final String TAG = "FiveDayFenshiGraph";

	public FiveDayFenshiGraph(CurveCursor.Mode cursorMode, int row, int col) {
		super(cursorMode, row, col);
	}

	

    @Override
	public boolean dispatchEvent(MotionEvent event) {
    	// When the touch is inside the graph and the action id is ACTION_DP_OVERLAY_CLICKED, the
    	// graph consumes every event type but notifies the listener only on ACTION_UP. Otherwise
    	// it falls back to the base dispatch.
    	if (contain(event.getX(), event.getY()) && actionId == ActionEvent.ACTION_DP_OVERLAY_CLICKED) {
    		if (event.getAction() == MotionEvent.ACTION_UP) {
    			if (onCurveViewClickListener != null) {
    				onCurveViewClickListener.onCurveViewClicked(this, actionId, event);
    			}
    		}
    		return true;
    	} else {
    		return super.dispatchEvent(event);
    	}
	}
    /**
     * 计算x轴位置（相对）
     */
	@Override
	protected void calculateAxisPos() {
		// Returns without doing anything until the view has a positive size.
		if (mWidth > 0 && mHeight > 0) {
			CurveUnit ownerUnit = getUnit();
			int zoomIndex = ownerUnit.getPageZoomIndex();
			List<int[]> axisPosList = ownerUnit.getAixsPosList();
			int horiPoints = 0;// 横向总点数
			int onePageInt = 0;// 一共有多少页
			int onePage = 50;
			CurveObj cur = getCurveObj();
			if (cur != null && cur.getBaseFile() != null) {
				onePage = cur.getBaseFile().getFDFenshiOneDayPoint();// 一页的数据
				int  drawCount = cur.getBaseFile().getFDFenshiPointCount();// 总共需要绘制的点数
				// Example: drawCount 100 and 50 points per day give onePageInt 100/50+1 = 3 and
				// horiPoints 150. The extra day of points leaves room for the day in progress.
				onePageInt = drawCount / onePage + 1;
				horiPoints = drawCount + onePage;// horiPoints 表示一共有多少点
			}
			if (horiPoints == 0) {
				horiPoints = 250;//默认有250分钟
			}
			// Any count outside 1..5, including 0 when there is no base file, becomes 5, so
			// drawing starts at the left edge.
			if (onePageInt <= 0 || onePageInt > 5) {
				onePageInt = 5;
			}
			// Skips recalculation when the stored list's size equals horiPoints.
			if ((axisPosList != null && axisPosList.size() == horiPoints)) {
				Log.i("AM_CURVE", "FiveDayFenshiGraph_horiPoints == mAxisPosList.size==" + horiPoints);
				return;
			}
			ownerUnit.saveDrawCount(zoomIndex, horiPoints);//动态设置绘制点数量

			int onePageWidth = mWidth / 5;//一页的宽
			// Example: mWidth 1100 and onePage 50 give a slot width of 220 and a step of 4 px
			// (integer division).
			int dataAverageWidth = onePageWidth / onePage;//5天的分时 每个点应该占的宽度
			int tmpOnePageInt = 5 - onePageInt;//表示当前已经占了多少页
			// The drawn days are right-aligned: with 3 days and mWidth 1000, drawing starts in
			// slot 2 at x = 400 + 4/3 = 401.
			int currentx = (int) (tmpOnePageInt * 1.0 / 5 * mWidth + dataAverageWidth / 3);

			int[] array = new int[horiPoints];//一共有多少点需要绘制
			// Pixels lost to integer division per slot, minus 3. For 220 - 4*50 - 3 = 17, the
			// points with posx 34..49 each shift one extra pixel right, which spreads the loss
			// across the slot.
			int deviationDistance = onePageWidth - dataAverageWidth * onePage - 3;//取整误差
			for (int i = 0; i < horiPoints; i++) {
				int posx = i % onePage;//当前页绘制到哪一点了
				if (onePage-posx < deviationDistance) {//绘制到最后一页的最后几点要把每个点的位置向后移动一下，不然第五页的增量和前几页不一样
					currentx ++;
				}
				// At each day start the x restarts from the slot's left edge plus a third of a
				// step and one step. With mWidth 1000 and a step of 4, this gives 405 for slot 2
				// and 605 for slot 3; the slot counter then advances.
				if (posx == 0) {//当posx等于0表示当前已经满一页了，所以要进入下一页
					array[i] = (int) (tmpOnePageInt * 1.0f / 5 * mWidth
							+ dataAverageWidth / 3)
							+ dataAverageWidth;
					currentx = array[i] + dataAverageWidth;
					tmpOnePageInt++;
				} else {
					array[i] = currentx;
					currentx = currentx + dataAverageWidth;
				}

			}
			Log.i("AM_CURVE", "FiveDayFenshiGraph calculateAxisPos(), fenshi: horiPoints="
					+ horiPoints + ", mWidth=" + mWidth);
			// The previous arrays are replaced by a single array, which is what getDataPosition
			// and the cursor code read.
			axisPosList.clear();
			axisPosList.add(array);
		}
	}
	 /**
     * 将光标位置设定到准确位置  cursor定位问题
     * @param currentX 当前点的X坐标
     * @param currentY 当前点的Y坐标
     */
	@Override
	public void setCurrentWindowPos(float currentX, float currentY) {
		CurveUnit ownerUnit = getUnit();
		int zoomIndex =  ownerUnit.getPageZoomIndex();
		List<int[]> axisPosList = ownerUnit.getAixsPosList();
		if (mGraphModel != null && axisPosList != null) {
			if (zoomIndex >= 0 && zoomIndex < axisPosList.size()) {
				int count = 0;//总点数
				if (getCurveObj() != null && getCurveObj().getBaseFile() != null) {
					// Maps the touch across a full five-day width, 250 points when there is no
					// base file, even when fewer days are drawn.
					count =  getCurveObj().getBaseFile().getFDFenshiOneDayPoint() * 5;//一页5天 点数动态获取
				} else {
					count = 250;
				}
				int currentPos = getDataPosition(currentX, mLeft, mWidth, count);
				int shouldCount = 0;
				CurveObj obj = getCurveObj();
				if(obj!=null){
					shouldCount = obj.getShouldDrawCount();//应该绘制的个数
					// Clamps a touch past the data to the last drawn index, which matters when few
					// points exist. A -1 from getDataPosition is passed on unchanged.
					if(shouldCount>0)//防止停盘没有多少数据的时候,点击的位置 超过了最多的个数，要判断一下
						currentPos=(currentPos >= shouldCount) ? (shouldCount - 1) : currentPos;
				}
				ownerUnit.setCurrentWindow(currentPos);
				Log.i("AM_CURVE", "FiveDayFenshiGraph_setCurrentPos(): current pos="
						+ currentPos + ", currentX=" + currentX + ", currentY=" + currentY + ", current data count=" + shouldCount );
			} else {
				Log.e("AM_CURVE", "FiveDayFenshiGraph_setCurrentPos(): error: mZoomIndex="
						+ zoomIndex + ", mAxisPosList size=" + axisPosList.size());
			}
		}
		// The cursor coordinates are set on the root view whether or not an index was computed.
		if (ownerUnit.getRootView() != null) {
			ownerUnit.getRootView().setCursorXY(currentX, currentY);// 设置这点纵坐标
		}
	}
	
	private int getDataPosition(float currentX, int viewX, int viewWidth,
            int count) {
        // Returns -1 for a touch left of the view or at a negative x.
        if (currentX < 0 || viewX < 0 || viewX > currentX) {
            return -1;
        }
        if (viewWidth > 0 && count > 0) {
            int base = 1000;
            int offsetX = (int) (1.0f * (currentX - viewX) * base / viewWidth);
            // Uses per-mille fixed point: a 550 px offset in a 1000 px width with count 250 gives
            // 550*250/1000 = 137.
            int pos = offsetX * count / base;
            int totalPoint = 0;
            CurveObj curObj = getCurveObj();

            if(curObj != null && curObj.getBaseFile() != null) {
            	int onePageInt = curObj.getBaseFile().getFDFenshiDays();
                int onePage = curObj.getBaseFile().getFDFenshiOneDayPoint();
                totalPoint = onePage * onePageInt;//总的有效点数(已经发生数据的最后一个点)
            	int numberInFullScreen = (5 - onePageInt) * onePage;
                // Subtracts the empty leading slots: with 3 days of 50 points, 137 - 100 = 37. The
                // result is then clamped to 0..150.
                pos -= numberInFullScreen;
                pos = pos < 0 ? 0 : pos;//当期位置不能小于0
                pos = pos > totalPoint ? totalPoint : pos;//当前位置不能大于已经有的最后一个点
            }
            if (getUnit() != null && getUnit().getAixsPosList() != null
            		&& getUnit().getAixsPosList().size() > 0) {
            	int calculatedPoint = getUnit().getAixsPosList().get(0).length;//计算的点总数
            	if (calculatedPoint > 0) {
            		// The index is also kept below the length of the computed x array, so it stays
            		// a valid array index.
            		pos = pos >= calculatedPoint ? (calculatedPoint - 1) : pos;
            	}
            }
            
            return pos;
        } else {
            return -1;
        }
    }
	/**
	 * 计算光标的X位置，落在两天分界处时移到本天第一个点之前
	 * @param currentX
	 * @param axisPosList
	 * @param index
	 */
	@Override
	protected float getCursorTempX(float currentX, int[] axisPosList, int index) {
		float curTempX = super.getCursorTempX(currentX, axisPosList, index);
		CurveObj curObj = getCurveObj();
		if (curObj.getBaseFile() != null && index < axisPosList.length) {
			int onePage = curObj.getBaseFile().getFDFenshiOneDayPoint();//每一页的点数
			int nextStarPos = axisPosList[index];// 下一页第一个点屏幕位置
            // Applies only at the first point of a day. If the base x lies within one step before
            // that point, it moves to half a step (at least 1 px) before the day's first point,
            // which keeps the cursor off the day boundary.
            if(index % onePage == 0) {
            	int lastStarPos = nextStarPos - getStepWidth();//上一页最后那个点位置 本页的第一个点位置
            	if(curTempX >= lastStarPos && curTempX <= nextStarPos){//curTempX在上一页和本页之间
            		curTempX = nextStarPos - ((getStepWidth()/2) < 1 ? 1 : (getStepWidth()/2));
            	}
            }
		}
        return curTempX;
	}
	
}
