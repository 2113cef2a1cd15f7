package com.evtanix.android.component.curve.data;

import com.evtanix.android.component.curve.CurveLineParser;

/**
 * 走势图Model。 其中走势图的绘制的原材料是CurveObj 。
 *
 */
@SuppressWarnings("javadoc")
public class CurveDataGraphModel extends CurveDataBaseModel{

    private boolean needRequest = false; // 数据是否需要请求
    /**
     * Read and written through getReceiveCount and setReceiveCount. This class never changes the
     * value on its own.
     */
    private int requestCount = 0; // 接收次数
    private boolean isCQ = false;
    private double startTime;
    private double endTime;
    private CurveObj curveObj;
    /**
     * mStart and mEnd bound the window passed to calculateMaxMinValue. This class does not check
     * that mStart is not greater than mEnd.
     */
    private int mStart; // 显示起始位
    private int mEnd;
    private boolean isRequestingHistroy; // K线正在请求历史数据
    private boolean mNeedDraw = true; // 是否需要绘制

    /**
     * 返回绘画起始位
     *
     * @return
     */
    public int getStart() {
        return mStart;
    }

    /**
     * 返回绘画终止位
     *
     * @return
     */
    public int getEnd() {
        return mEnd;
    }

    /**
     * 返回显示窗口中的数据个数（起始位到终止位）
     *
     * @return
     */
    public int getDataCount() {
        return mEnd - mStart;
    }

    /**
     * 返回起始时间
     *
     * @return
     */
    public double getStartTime() {
        return startTime;
    }

    /**
     * 设置起始时间
     *
     * @param startTime
     */
    public void setStartTime(double startTime) {
        this.startTime = startTime;
    }

    /**
     * 返回终止时间
     *
     * @return
     */
    public double getEndTime() {
        return endTime;
    }

    /**
     * 设置中止时间
     *
     * @param endTime
     */
    public void setEndTime(double endTime) {
        this.endTime = endTime;
    }

    /**
     * 设置绘画起始位
     *
     * @param start
     */
    public void setStart(int start) {
        this.mStart = start;
    }

    /**
     * 设置绘画终止位
     *
     * @param end
     */
    public void setEnd(int end) {
        this.mEnd = end;
    }

    /**
     * accept the request count
     *
     * @return requestCount
     */
    public int getReceiveCount() {
        return requestCount;
    }

    /**
     * set receive count
     *
     * @param requestCount
     */
    public void setReceiveCount(int requestCount) {
        this.requestCount = requestCount;
    }

    /**
     * @return if data is needed
     */
    public boolean isNeedRequest() {
        return needRequest;
    }

    /**
     *
     * @param needRequest
     */
    public void setNeedRequest(boolean needRequest) {
        this.needRequest = needRequest;
    }

    /**
     * @return if isCQ is true
     */
    public boolean isCQ() {
        return isCQ;
    }

    /**
     * set isCQ
     *
     * @param isCQ
     */
    public void setCQ(boolean isCQ) {
        this.isCQ = isCQ;
    }

    /**
     * get curveObj
     *
     * @return
     */
    public CurveObj getCurveObj() {
        return curveObj;
    }

    /**
     * Sets the curveObj.
     *
     * @param curveObj
     *            the curveObj to set
     */
    public void setCurveObj(CurveObj curveObj) {
        this.curveObj = curveObj;
    }

    public boolean isRequestingHistroy() {
        return isRequestingHistroy;
    }

    /**
     * 设置正在请求历史数据
     *
     * @param isRequestingHistroy
     */
    public void setRequestingHistroy(boolean isRequestingHistroy) {
        this.isRequestingHistroy = isRequestingHistroy;
    }

    public boolean isNeedDraw() {
        return mNeedDraw;
    }

    public void setNeedDraw(boolean mNeedDraw) {
        this.mNeedDraw = mNeedDraw;
    }

    /**
     * calculate max min data value for scaler data
     *
     * @param all
     *            whether all lines is dependent lie,if true,all line is
     *            dependent
     * @param isCalculateSpecifiyLine to indicate whether it is necessary to calculate max and min only for specify line
     */
    public void calculateMaxMin(boolean all, boolean isCalculateSpecifiyLine) {
        // curveObj must be set before this is called: it is used for every line, and also before
        // the loop when all is false. When all is false, earlier results are cleared and every
        // line is measured over mStart..mEnd only. When all is true, nothing is cleared and
        // scale-dependent lines use calculateMaxMinForFenshi instead.
        int len = getCurveCount();
        if (!all) {
            curveObj.clearDataBeforeCalculateMaxMinValue();
        }
        boolean findMaxMin = false;

        for (int i = 0; i < len; i++) {
            CurveLineParser.EQCurveLineDesc lineDesc = getLineDesc(i);
            if (lineDesc.isScaleDepend() && all) {
                curveObj.calculateMaxMinForFenshi(lineDesc, isCalculateSpecifiyLine);
            } else {
                curveObj.calculateMaxMinValue(mStart, mEnd, lineDesc);
            }
        }

        // 找到第一条带刻度最大最小值标记的线即停止
        for (int i = 0; i < len; i++) {
            CurveLineParser.EQCurveLineDesc lineDesc = getLineDesc(i);
            // The result only ends the loop. Lines after the first match are never checked, so the
            // order of the lines decides where the search stops.
            findMaxMin = curveObj.findScaleMaxMinTag(lineDesc);
            if (findMaxMin) {
                break;
            }
        }
    }
}
