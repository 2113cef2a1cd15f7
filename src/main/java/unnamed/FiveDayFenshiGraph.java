/*
 * Draws a five-day minute chart on top of CurveGraph. calculateAxisPos3 builds the x pixel for
 * every minute slot and right-aligns partial data, so missing days sit as blank space on the left;
 * it stores that array in the unit's axis list. setCurrentPos turns a touch x into a data index
 * through calcDataPos, which reads the same axis array to cap its result. It then clamps the index
 * to the data count and mirrors the cursor to any linked graph. adjustPosition nudges the cursor
 * off the vertical tick at each day start, and touches of graph type 20 inside the bounds are
 * consumed here instead of going to the parent.
 */
package unnamed;

import com.evtanix.android.component.curve.data.CurveObj;
import com.evtanix.android.component.curve.view.CurveUnit;
import com.evtanix.android.component.curve.view.CurveGraph;
import android.view.MotionEvent;

import com.evtanix.android.component.curve.view.CurveCursor;

import java.util.List;

public class FiveDayFenshiGraph extends CurveGraph {

    public FiveDayFenshiGraph(CurveCursor.Mode mode, int left, int top) {
        super(mode, left, top);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches outside the graph, or on any other graph type, keep the parent behaviour.
        if (!contains(event.getX(), event.getY()) || mGraphType != 20) {
            return super.onTouchEvent(event);
        }

        // Every event inside the bounds is consumed, but the click listener fires only once, on
        // ACTION_UP.
        if (event.getAction() == MotionEvent.ACTION_UP && mOnGraphClickListener != null) {
            mOnGraphClickListener.onGraphClick(this, mGraphType, event);
        }
        return true;
    }

    @Override
    protected void calculateAxisPos3() {
        // Before layout the size is zero, so positions are left as they are until a real size
        // arrives.
        if (mWidth <= 0 || mHeight <= 0) {
            return;
        }
        CurveUnit bcu = getUnit();
        int zoomIndex = bcu.getZoomIndex();
        List axisPosLis = bcu.getAxisPosList();
        CurveObj curveData = getCurveData();
        // 初始化数据
        int horiPoints = 0;
        int days = 0;
        int minuteNumberOfDay = 50;// 每天的分钟数
        // Worked example: 50 minutes per day and 120 points give days = 120/50 + 1 = 3 and
        // horiPoints = 170, which is one spare day of slots beyond the data.
        if (curveData != null && curveData.getFenshiInfo() != null) {
            minuteNumberOfDay = curveData.getFenshiInfo().getMinutesPerDay();
            horiPoints = curveData.getFenshiInfo().getTotalPoints();
            days = horiPoints / minuteNumberOfDay + 1;
            horiPoints += minuteNumberOfDay;
        }
        // With no minute info at all, five full days of 50 slots are laid out.
        if (horiPoints == 0) {
            horiPoints = 250;
            days = 5;
        }
        if (days < 0 || days > 5) {
            days = 5;
        }
        // The array is rebuilt when the list is missing or its size differs from horiPoints;
        // otherwise only a log line is written.
        if (axisPosLis == null || axisPosLis.size() != horiPoints) {
            bcu.setHoriPoints(zoomIndex, horiPoints);
            // Each day gets a fifth of the width and each minute an integer share of that; with
            // mWidth 1000 and 50 minutes, a day is 200 px and a slot is 4 px.
            int width3Days = mWidth / 5;
            int width = width3Days / minuteNumberOfDay;
            // Missing days shift the start to the right: with 3 days of data and mWidth 1000, the
            // start is 2/5 of 1000 plus 4/3 truncated, which is 401.
            int x = (int) ((5 - days) * 1.0 / 5.0
                    * mWidth + width / 3);//确定起始点
            int[] paixuArray = new int[horiPoints];
            // These are the pixels left over after the integer slots, less 3; with mWidth 1100 and
            // 4 px slots this is 220 - 200 - 3 = 17.
            int bottomMargin = width3Days - minuteNumberOfDay * width - 3;
            int daysTemp = 5 - days;
            for (int i = 0; i < horiPoints; i++) {
                // Spreads the leftover pixels over the last slots of each day: with a margin of 17
                // and 50 minutes, indexes 34 to 49 of a day each add one extra pixel; a margin at
                // or below zero adds none.
                if (minuteNumberOfDay - (i % minuteNumberOfDay) < bottomMargin) {
                    ++x;
                }
                // Each day's first slot is pinned to its day's fifth of the width plus one slot,
                // so rounding drift never carries across days. With daysTemp 2 and mWidth 1000
                // that is 401 + 4 = 405, and the next slot starts at 409. Any ++x from above is
                // overwritten on this branch.
                if (i % minuteNumberOfDay == 0) {
                    paixuArray[i] = (int) (daysTemp * 1.0f / 5.0f * mWidth
                            + width / 3) + width;
                    x = paixuArray[i] + width;
                    daysTemp++;
                } else {
                    paixuArray[i] = x;
                    x += width;
                }
            }

            LogUtils.logInfo("AM_CURVE",
                    "FiveDayFenshiGraph calculateAxisPos(), fenshi: horiPoints="
                            + horiPoints + ", mWidth=" + mWidth);

            // The whole array is stored as the single element of the list, replacing what was
            // there; when there is no list, the array is only computed.
            if (axisPosLis != null) {
                axisPosLis.clear();
                axisPosLis.add(paixuArray);
            }
        } else {
            LogUtils.logInfo("AM_CURVE", "FiveDayFenshiGraph_horiPoints == mAxisPosList.size==" + horiPoints);
        }
    }

    @Override
    public void setCurrentPos(float currentX, float currentY) {
        CurveUnit bcu = getUnit();
        int zoomIndex = bcu.getZoomIndex();
        List axisPosList = bcu.getAxisPosList();
        // This is the slot count for the x mapping, five days of minutes; it is 250 when there is
        // no minute info.
        int n = 250;// 5天*50分钟
        if (mCursor != null && axisPosList != null) {
            if (zoomIndex >= 0 && zoomIndex < axisPosList.size()) {
                if (getCurveData() != null && getCurveData().getFenshiInfo() != null) {
                    n = getCurveData().getFenshiInfo().getMinutesPerDay() * 5;
                }
                // Can return -1 on out-of-range input, such as an x left of mLeft; that value
                // never reaches dataCount, so it is passed to setCursorPos unchanged.
                int currPos = calcDataPos(currentX, mLeft,
                        mWidth, n);
                CurveObj cData = getCurveData();
                int dataCount = 0;
                if (cData != null) {
                    dataCount = cData.getDataCount();
                    // Keeps the cursor on the last real data point when the touch lands on empty
                    // slots to the right.
                    if (dataCount > 0 && currPos >= dataCount) {
                        currPos = dataCount - 1;
                    }
                }
                bcu.setCursorPos(currPos);

                LogUtils.logInfo("AM_CURVE",
                        "FiveDayFenshiGraph_setCurrentPos(): current pos=" + currPos
                                + ", currentX=" + currentX + ", currentY=" + currentY
                                + ", current data count=" + dataCount);
            } else {
                LogUtils.logError("AM_CURVE",
                        "FiveDayFenshiGraph_setCurrentPos(): error: mZoomIndex=" + zoomIndex
                                + ", mAxisPosList size=" + axisPosList.size());
            }
        }
        // The linked graph is synced even when the cursor or the axis list is missing.
        if (bcu.getLinkedGraph() != null) {
            bcu.getLinkedGraph().syncCursor(currentX, currentY);
        }
    }

    /**
     * 根据游标的位置计算数据位置
     *
     * @param x       游标的位置
     * @param offsetX 游标的开始绘制点
     * @param windowWidth 绘制框的宽度
     * @param maxSize 最大点数
     * @return 数据位置，参数异常时返回-1
     */
    private int calcDataPos(float x, int offsetX, int windowWidth, int maxSize) {
        // 异常值处理
        if (x < 0 || offsetX < 0 || offsetX > x || windowWidth <= 0 || maxSize <= 0) {
            return -1;
        }
        // Maps x first to a per-mille share of the width, then to a slot. With x 600, offsetX 100,
        // width 1000 and 250 slots this gives 500 and then pos 125. The truncation limits the step
        // to 1/1000 of the width.
        float offset = x - offsetX;
        int offsetPos = (int) (offset * 1000 / windowWidth);
        int pos = (int) (offsetPos * maxSize / 1000);

        // 数据不足五天时，扣除前面缺少的天数
        CurveObj data = getCurveData();
        if (data != null && data.getFenshiInfo() != null) {
            //每天多少分钟
            int timeNumOfDay = data.getFenshiInfo().getMinutesPerDay();
            //当前有多少天数据
            int day = data.getFenshiInfo().getDayCount();
            //全天天数
            int daynum = 5;

            int dataPos = day * timeNumOfDay;
            // Removes the empty leading days: with 3 days of 50 minutes, 125 becomes 125 - 2*50 =
            // 25, which is then held within 0 to 150.
            pos = pos - (daynum - day) * timeNumOfDay;
            if (pos < 0) {
                pos = 0;
            }

            if (pos > dataPos) {
                pos = dataPos;
            }
        }

        CurveUnit unit = getUnit();
        // Caps pos at the last index of the axis array that calculateAxisPos3 stored as the list's
        // first element.
        if (unit != null && unit.getAxisPosList() != null && unit.getAxisPosList().size() > 0) {
            int len = ((int[]) unit.getAxisPosList().get(0)).length;
            if (len > 0 && pos >= len)
                pos = len - 1;
        }
        return pos;
    }

    @Override
    protected float adjustPosition(float disX, int[] aryPos, int index) {
        float rel = super.adjustPosition(disX, aryPos, index);
        // 处理竖线重合问题
        CurveObj curveData = getCurveData();
        if (curveData.getFenshiInfo() != null && index < aryPos.length) {
            // 每天点数
            int minuteNumOfDay = curveData.getFenshiInfo().getMinutesPerDay();
            int xPos = aryPos[index];
            // Only the first slot of each day lines up with a day-boundary tick.
            if (index % minuteNumOfDay == 0) {
                int tickOffset = getTickLength();
                // If the cursor falls within one tick length to the left of the boundary slot, it
                // moves to the slot minus half the tick length, at least 1 px; with tick 6 and
                // slot 405, a cursor at 404 becomes 402.
                if (rel >= xPos - tickOffset && rel <= xPos) {
                    // 减去一个位移量避免竖线重合问题
                    int margin = 1;
                    if (tickOffset / 2 >= 1) {
                        margin = tickOffset / 2;
                    }
                    rel = aryPos[index] - margin;
                }
            }

        }
        return rel;
    }
}
