/*
 * Base class for one chart pane that draws a grid, a set of curves, a cursor, value scales and
 * floating labels, all in the pane's own coordinates. Its parent CurveUnit supplies the data
 * model, the current zoom index, the per-zoom axis x-positions and the current window position.
 * The root view holds the cursor x/y. draw renders the grid first, then the curves chosen by each
 * line description's type, then the cursor, the scales, and finally the floaters and cost-line
 * float while the cursor is visible. Touches inside the pane map x to a clamped data index, store
 * it on the unit, and notify the click listener. updatePriceScaleWithGap widens the price range so
 * extreme points are not clipped.
 */
package com.evtanix.android.component.curve.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.Toast;

import com.evtanix.android.component.curve.CfqLocation;
import com.evtanix.android.component.curve.CostLineUtils;
import com.evtanix.android.component.curve.CurveLineParser;
import com.evtanix.android.component.curve.data.ColorTextItem;
import com.evtanix.android.component.curve.data.CurveColorTextModel;
import com.evtanix.android.component.curve.data.CurveDataBean;
import com.evtanix.android.component.curve.data.CurveDataGraphModel;
import com.evtanix.android.component.curve.data.CurveGraphSharingData;
import com.evtanix.android.component.curve.data.CurveGridModel;
import com.evtanix.android.component.curve.data.CurveObj;
import com.evtanix.android.component.curve.view.imp.BaseGraphMovingProcess;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.view.HXToast;
import com.evtanix.android.weituo.yyb.BaseAccount;
import com.evtanix.app.RuntimeDataManager;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;
import com.evtanix.util.Log;
import com.evtanix.util.business.TransAutoReloginManager;
import com.evtanix.util.config.EQConstants;
import com.evtanix.util.config.SPConfig;
import com.evtanix.util.data.HXMath;

import java.util.ArrayList;
import java.util.List;

/**
 * 曲线或者柱状图等的绘制基类
 */
public abstract class CurveGraph extends CurveView {

    private final static String TAG = "CurveGraph";
    /**
     * Fixed-point multiplier used by getDataPosition so the pixel-to-index mapping is done in
     * integers.
     */
    private static final int SCALE = 1000;
    /**
     * May hold horizontal and vertical scales. updateLayoutParam positions them and draw paints
     * them after the curves and cursor.
     */
    private List<CurveScale> curveScaleList;//一个曲线组件，可能绘制左刻度和右刻度值

    private CurveGrid curveGrid;// 网格

    private CurveCursor curveCursor;// 游标(竖线）

    private CurveFloater priceFloater; // 价格浮窗
    private CurveFloater timeFloater; //时间浮窗

    protected CurveCover curveCover;// 在最顶层做的蒙层

    protected CurveDataGraphModel mGraphModel; //一个图的设置信息
    protected CurveColorText mCurveColorText; //一个文本颜色框
    protected CurveButton mCurveButton; //右上角的按钮组件

    /**
     * Filled by updatePriceScaleWithGap. When it is non-null, getTagMaxMin prefers it over the
     * curve object's own scale tag.
     */
    protected CurveObj.TagMaxMin mTagMaxMin; //相对坐标 （缩放后需要用到）
    /**
     * Padding band at the top and bottom of the grid. It is excluded from contain and from
     * getYData, and it narrows the curve drawing band in drawCurve.
     */
    protected int mGridHeight; //网格上下的留白高度
    /**
     * Extra inset inside the grid padding. drawCurve and updatePriceScaleWithGap both use it, so
     * curves and the widened price range agree.
     */
    protected int mGapHeight; // 最高点和最低点与顶部和底部的间距。(为了避免最高点和最低点所画点被切割)

    protected Context mContext;

    /**
     * Passed to the cost-line drawers. updateCostLineModel replaces it when the runtime cache flag
     * asks for it.
     */
    private CostLineModel mCostLineModel;

    /**
     * Only stored and returned here.
     */
    protected BaseGraphMovingProcess graphMovingProcess;

    //缩放按钮
    protected CurveButton mScreenSwitchButton;
    /**
     * Drawable chosen by createSwitchButton. It stays 0 while no button is created, and
     * drawSwitchButton compares it to choose the icon layout.
     */
    protected int mSwitchButtonResId = 0;

    //除权（cfq）字段
    protected List<CfqLocation> cfqLocationArray;
    /**
     * Left edge of the rectangle tested by isPointInCFQBtn. The other three fields below are its
     * top, right and bottom edges.
     */
    protected float mCFQLeft;
    protected float mCFQTop;
    protected float mCFQRight;
    protected float mCFQBottom;
    protected CurveText mCFQText;//是否是除权 图标中的文字
    protected boolean isCFQClicked = false;//是否点击了除权图标
    /**
     * Compared by reference in drawCurve, so each response-message object toasts only once,
     * however often the pane is redrawn.
     */
    private CurveDataBean.ResponseMessage mToastedResponseMsg; // 已经弹过toast的消息

    /**
     * Settings for the cost line. updateCostLineModel may rebuild it, and it is passed to
     * drawCostLine and drawCostLineFloat.
     */
    public static class CostLineModel {
        public boolean isShowLine = true;
        public String costStr; // 成本线文字
        public boolean isShowTextLeft = true; // 文字显示在左侧
        public boolean isShowChengben = false; // 是不是成本线
        public boolean isInKLine = false; //true:在K线；false:在分时

        /**
         * Copies the five flags and the text as given, with no validation.
         */
        public CostLineModel(boolean isShowLine, String costStr, boolean isShowTextLeft, boolean isShowChengben, boolean isInKLine) {
            this.isShowLine = isShowLine;
            this.costStr = costStr;
            this.isShowTextLeft = isShowTextLeft;
            this.isShowChengben = isShowChengben;
            this.isInKLine = isInKLine;
        }
    }

    /**
     * The grid is always created. The cursor exists only when a mode is given, so a null mode
     * leaves curveCursor null and draw then skips the cursor.
     */
    public CurveGraph(CurveCursor.Mode mode, int w, int h) {
        mPaint.setAntiAlias(true);
        curveScaleList = new ArrayList<CurveScale>();
        curveGrid = new CurveGrid(w, h); // 默认创建一个表格
        curveGrid.setParams(new CurveViewGroup.CurveLayoutParams());
        if (mode != null) {
            curveCursor = new CurveCursor(); // 默认创建一个十字线
            curveCursor.setCursorMode(mode);
            curveCursor.setParams(new CurveViewGroup.CurveLayoutParams());

            // On big screens the cursor line width follows screen density, falling back to 2 when
            // the density is not positive.
            if (HexinUtils.isBigScreen()) {
                float width = EQConstants.DENSITY > 0 ? EQConstants.DENSITY : 2;
                curveCursor.setLineWidth(width);
            }
        }

        // Application context. drawSwitchButton reads a dimension from it.
        mContext = HexinApplication.getHxApplication();
    }

    /**
     * 设置缩放按钮
     *
     * @param curveButton
     */
    public void setScreenSwitchButton(CurveButton curveButton) {
        mScreenSwitchButton = curveButton;
    }

    /**
     * 获取缩放按钮
     */
    public CurveButton getScreenSwitchButton() {
        return mScreenSwitchButton;
    }

    /**
     * Sizes the grid, cursor and scales from this pane's current size and position. It must run
     * after mWidth and mHeight change, which onMeasure does.
     */
    protected void updateLayoutParam() {
        int height = mHeight;
        curveGrid.mWidth = mWidth;
        curveGrid.mHeight = height;

        if (curveCursor != null) {
            curveCursor.mWidth = mWidth;
            curveCursor.mHeight = mHeight;
        }

        for (CurveScale curveScale : curveScaleList) {
            if (curveScale != null) {
                // The horizontal scale sits directly under the pane (top = mTop + height) and is
                // one font height tall.
                if (curveScale.getOrientation() == CurveScale.ScaleOrientation.HORIZONTAL) {//横向刻度，时间轴
                    curveScale.mHeight = (int) getFontHeight();
                    curveScale.mWidth = mWidth;
                    curveScale.mLeft = mLeft;
                    curveScale.mTop = mTop + height;
                } else {//纵向刻度，价格轴

                    curveScale.mHeight = height;
                    curveScale.mTop = mTop;

                    // A left scale with left-aligned text takes no width. A left scale with
                    // right-aligned text starts at 0 and uses its params width.
                    if (curveScale.getScaleAlign() == CurveScale.ScaleAlign.LEFT) {
                        if (curveScale.getTextAlign() == Paint.Align.LEFT) {
                            curveScale.mLeft = mLeft;
                            curveScale.mWidth = 0;
                        } else if (curveScale.getTextAlign() == Paint.Align.RIGHT) {
                            curveScale.mLeft = 0;
                            curveScale.mWidth = curveScale.getParams().width;
                        }
                    } else if (curveScale.getScaleAlign() == CurveScale.ScaleAlign.RIGHT) {
                        // Right scale sits flush with the right edge, e.g. mWidth 600, leftMargin
                        // 10, width 80 gives mLeft 530.
                        curveScale.mWidth = curveScale.getParams().width;
                        curveScale.mLeft = mWidth + mParams.leftMargin
                                - curveScale.mWidth;
                    }
                }
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The old width is captured so axis positions are recomputed only when a measure pass
        // actually changes the width.
        final int oldWidth = mWidth;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        updateLayoutParam();
        if (mWidth != oldWidth) {
            Log.i("AM_CURVE", "onMeasure on Graph mWidth != oldWidth");
            calculateAxisPos();//重新计算横坐标
        }
    }

    /**
     * 绘制
     *
     * @param x
     * @param y
     * @param canvas
     */
    @Override
    protected void draw(int x, int y, Canvas canvas) {
        // The save/translate pair below lets every child draw in pane-local coordinates. The
        // restore at the end must stay paired with it.
        super.draw(x, y, canvas);
        canvas.save();
        canvas.translate(mLeft, mTop);

        int gridColor = ThemeManager.getColor(
                HexinApplication.getHxApplication(), R.color.curve_grid);
        int dividerColor = ThemeManager.getColor(
                HexinApplication.getHxApplication(), R.color.curve_grid_divider_color);
        curveGrid.setDividerColor(dividerColor);

        // The grid is drawn first so everything else paints over it.
        curveGrid.drawGrid(x, y, canvas, gridColor); // 网格绘制在最底层
        // Without a graph model only the grid is drawn.
        if (mGraphModel != null) {
            drawCurve(canvas);
            CurveUnit curveUnit = getUnit();
            boolean isCursorVisible = curveUnit.isCursorVisible();

            float top = 0;
            float left = 0;
            // left and top stay 0 when there is no root view. drawCursor replaces left with the
            // snapped absolute cursor x, which the floaters then use.
            CurveViewGroup rootView = curveUnit.getRootView();
            if (rootView != null) {
                left = rootView.mCursorX;
                top = rootView.mCursorY;
                if (curveCursor != null && isCursorVisible) {
                    left = drawCursor(curveUnit, left, top, canvas);
                }
            }

            for (CurveScale curveScale : curveScaleList) {
                if (curveScale != null) {
                    curveScale.drawScale(canvas);
                }
            }

            // 浮窗绘制在刻度的上面
            if (isCursorVisible) {
                drawCostLineFloat(canvas);

                int floatColor = ThemeManager.getColor(HexinApplication.getHxApplication(), R.color.curve_float_bg);
                int floaterBorderColor = ThemeManager.getColor(HexinApplication.getHxApplication(), R.color.curve_float_border);

                if (null != priceFloater) {
                    priceFloater.drawFloater(canvas, left, top, floatColor, floaterBorderColor);
                }

                if (null != timeFloater) {
                    timeFloater.drawFloater(canvas, left, top, floatColor, floaterBorderColor);
                }
            }


        }
        canvas.restore();
    }

    /**
     * Subclasses fill the per-zoom axis positions. onMeasure calls this whenever the width
     * changes.
     */
    protected abstract void calculateAxisPos();

    /**
     * 获取左侧的纵向刻度
     */
    public CurveScale getLeftVerticalScale() {
        // Returns the first scale that is both vertical and left-aligned, or null if none. The
        // floater decimals and the widened price range both go through it.
        for (CurveScale curveScale : curveScaleList) {
            if (curveScale.getOrientation() == CurveScale.ScaleOrientation.VERTICAL && curveScale.getScaleAlign() == CurveScale.ScaleAlign.LEFT)
                return curveScale;
        }
        return null;
    }

    /**
     * 显示最大最小值以及箭头的选项是打开的
     */
    protected boolean isShowMaxMinArrow() {
        // Default off. It is passed to drawKLine, and subclasses can override it.
        return false;
    }

    /**
     * Prefers the gap-widened range, so floater values match the scale that is drawn.
     */
    private CurveObj.TagMaxMin getTagMaxMin() {
        if (mTagMaxMin != null) return mTagMaxMin;
        if (getCurveObj() != null) return getCurveObj().getSacleTag();
        return null;
    }

    /**
     * Returns x unchanged when axis data is missing, the zoom index is past the list, or there is
     * no curve object. Otherwise it returns the absolute x of the snapped cursor.
     */
    private float drawCursor(CurveUnit curveUnit, float x, float y, Canvas canvas) {
        int zoomIndex = curveUnit.getPageZoomIndex();
        List<int[]> axisPosAllList = curveUnit.getAixsPosList();
        if (axisPosAllList == null || zoomIndex > axisPosAllList.size() - 1) {
            return x;
        }
        CurveObj curveObj = getCurveObj();
        if (curveObj != null) {
            final int current = curveUnit.getCurrentWindowPos();
            // Snaps the cursor to the axis position of the current window entry, not to the raw
            // touch x.
            float cursorX = getCursorTempX(x, axisPosAllList.get(zoomIndex), current);
            x = cursorX + mLeft;
            Log.i("AM_CURVE", "CurveGraph_setCurrentPos(): draw cursor_current pos=" + current + ", currentX=" + x);
            int color = ThemeManager.getColor(HexinApplication.getHxApplication(), R.color.curve_cursor);
            // Draws with the pane-local x, because the canvas is already translated by mLeft/mTop.
            curveCursor.drawCursor(mTop, mLeft, canvas, cursorX, y, color);
        }

        return x;
    }

    /**
     * 获取真实十字线X 坐标
     *
     * @param defX
     * @param axisPos
     * @param currentPos
     */
    protected float getCursorTempX(float defX, int[] axisPos, int currentPos) {
        // E.g. axisPos {10, 20, 30} with currentPos 1 gives 20. A currentPos of 5 or -1 falls back
        // to defX.
        return currentPos < axisPos.length && currentPos >= 0 ? axisPos[currentPos] : defX;
    }

    @Override
    protected boolean contain(float x, float y) {
        // The top and bottom grid padding are excluded, e.g. mTop 100, mHeight 400, mGridHeight 20
        // accepts y only in 120..480.
        return (x >= mLeft && x <= mLeft + mWidth) && (y >= mTop + mGridHeight && y <= mTop + mHeight - mGridHeight);
    }

    @Override
    public boolean dispatchEvent(MotionEvent event) {
        CurveUnit curveUnit = getUnit();

        float x = event.getX();
        float y = event.getY();
        if (contain(x, y) && onCurveViewClickListener != null) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    // showMaxmin is false while scrolling and true during a long press. Otherwise
                    // it is true exactly when the cursor is currently hidden.
                    boolean showMaxmin = false;
                    if (!curveUnit.isScrollState()) {
                        if (curveUnit.isInLongPressState()) {
                            showMaxmin = true;
                        } else {
                            showMaxmin = !curveUnit.isCursorVisible();
                        }
                    }
                    // The cost-line float show time is refreshed only when showMaxmin is true.
                    updateCostLineFloatShowTime(showMaxmin);
                    if (curveUnit.msgHandler != null) {
                        // The unit's handler receives what = 4, with arg1 = 0 when showMaxmin is
                        // true and 4 otherwise.
                        Message msg = Message.obtain();
                        msg.what = 4;
                        msg.arg1 = showMaxmin ? 0 : 4;
                        curveUnit.msgHandler.sendMessage(msg);
                    }
                    break;
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                    // Down and move both move the cursor and data window before the listener is
                    // told, with code 6.
                    setCurrentWindowPos(x, y);
                    onCurveViewClickListener.onCurveViewClicked(this, 6,
                            event);
                    break;
                default:
                    break;
            }
            return true;
        }
        return false;
    }

    /**
     * 重新计算左侧价格刻度的最大值和最小值，在服务器送下来的最大值和最小值基础上上下扩展一段间距，
     * 将计算出来的值设置给mTagMaxMin并更新左侧价格刻度。
     */
    public void updatePriceScaleWithGap() {
        // Runs only when a grid padding is set, the curve object has a scale tag, and a left
        // vertical scale exists.
        if (mGridHeight > 0) {

            if (getCurveObj() != null) {
                // Pixel height left after removing the gap twice, e.g. mHeight 300 and mGapHeight
                // 10 give 280.
                int absGridHeight = mHeight - mGapHeight * 2;
                CurveObj.TagMaxMin absTagMaxMin = getCurveObj()
                        .getSacleTag();
                if (absTagMaxMin != null) {
                    double valuePerGrid = absTagMaxMin.getMaxValue()
                            - absTagMaxMin.getMinValue();
                    // A flat range (max equal to min) is treated as 1 so the gap is still nonzero.
                    valuePerGrid = valuePerGrid != 0 ? valuePerGrid : 1;
                    // Converts the gap pixels into value units, e.g. range 12 - 10 = 2 gives 10 *
                    // 2 / 280 ≈ 0.0714, so the range becomes about 9.9286..12.0714.
                    float gapValue = (float) (mGapHeight * valuePerGrid)
                            / absGridHeight;
                    if (getLeftVerticalScale() != null) {
                        // 上下扩展同样的一段距离。
                        if (mTagMaxMin == null) {
                            mTagMaxMin = new CurveObj.TagMaxMin();
                        }
                        mTagMaxMin.setMaxValue(absTagMaxMin.getMaxValue()
                                + gapValue);
                        mTagMaxMin.setMinValue(absTagMaxMin.getMinValue()
                                - gapValue);
                        mTagMaxMin.calculateCenter();
                        getLeftVerticalScale().updatePriceScale(mTagMaxMin);
                    }
                }
            }
        }
    }

    /**
     * 获取最下面的一个图形
     */
    public CurveObj getBottomUnit() {
        // Returns the curve object of the first TechUnit among the root view's children, or null.
        // Line type 105 reads its sharing data.
        CurveUnit curveUnit = getUnit();
        CurveViewGroup rootView = curveUnit.mRootView;
        if (rootView != null) {
            List<CurveView> childList = rootView.getChilds();
            if (childList != null) {
                for (CurveView curveView : childList) {
                    if (curveView instanceof TechUnit) {
                        return ((TechUnit) curveView).getCurveObj();
                    }
                }
            }
        }
        return null;
    }

    /**
     * Draws the text centred horizontally, with its baseline a third of a font height below the
     * vertical middle. It leaves mPaint's size, style and colour changed.
     */
    private void drawText(String text, Canvas canvas) {
        if (text == null || canvas == null) {
            return;
        }
        mPaint.setTextSize(CurveConfig.CURVE_ADAPTER[8]);
        float len = mPaint.measureText(text);
        float x = (mWidth - len) / 2;
        float y = mHeight / 2 + getFontHeight() / 3;
        mPaint.setStyle(Paint.Style.FILL);
        int color = ThemeManager.getColor(HexinApplication.getHxApplication(),
                R.color.stock_headline_color);
        mPaint.setColor(color);
        canvas.drawText(text, x, y, mPaint);
    }

    /**
     * 绘制曲线
     */
    private void drawCurve(Canvas canvas) {
        // Draws each line description of the graph model with the CurveGraphLine drawer that
        // matches its line type.
        CurveDataBean curveDataBean = getUnitDataModel();
        if (curveDataBean == null) {
            Log.i("AM_CURVE", "CurveGraph_drawCurve():curveDataBean == null");
            return;
        }
        CurveDataBean.ResponseMessage responseMsg = curveDataBean.getmMsg();
        if (responseMsg != null) {
            // Response types 0 and 1 show a toast once per message and still draw the curves.
            // Type 2 draws the message centred in place of the curves and stops.
            if (responseMsg.mResponseType == 0 || responseMsg.mResponseType == 1) {
                if (responseMsg != mToastedResponseMsg) {
                    mToastedResponseMsg = responseMsg;
                    HXToast hxToast = HXToast.makeText(HexinApplication.getHxApplication(),
                            responseMsg.mResponseMsg, Toast.LENGTH_LONG, 2000);
                    hxToast.setGravity(Gravity.CENTER);
                    hxToast.show();
                }
            } else if (responseMsg.mResponseType == 2) {
                drawText(responseMsg.mResponseMsg, canvas);
                return;
            }
        }

        // Needs a graph model, a non-empty axis list and a curve object. Any one missing means no
        // curves are drawn.
        final CurveObj curveObj = getCurveObj();
        final List<int[]> axisPosAllList = getUnit().getAixsPosList();
        if (mGraphModel == null || axisPosAllList == null
                || axisPosAllList.isEmpty() || curveObj == null) {
            Log.i("AM_CURVE", "drawCurve() end because: graphModel=" + mGraphModel
                    + ", mAxisPosList is null or mAxisPosList is empty, curveObj=" + curveObj);
            return;
        }
        int zoomIndex = getUnit().getPageZoomIndex();
        // Locks the curve object for the whole pass, so code that also synchronizes on it cannot
        // change it mid-draw.
        synchronized (curveObj) {
            final int lineSize = mGraphModel.getCurveCount();
            // Vertical drawing band inside the padding and gap, e.g. mHeight 400, grid 20, gap 10
            // gives top 30 and bottom 370.
            final int top = mGridHeight + mGapHeight;
            int bottom = mHeight - mGridHeight - mGapHeight;
            CurveLineParser.EQCurveLineDesc lineDesc;
            for (int i = 0; i < lineSize; ++i) {
                lineDesc = mGraphModel.getLineDesc(i);
                if (lineDesc != null) {
                    int start = 0;
                    int end = 0;
                    int lineType = lineDesc.getLineType();
                    // start and end come from the graph model and are the same for every line.
                    // Some tech types below replace end for their own call only.
                    start = mGraphModel.getStart();
                    end = mGraphModel.getEnd();
                    // A non-positive line width becomes 1, and on big screens the width is
                    // multiplied by the density.
                    float width = lineDesc.getLineWidth() <= 0 ? 1
                            : lineDesc.getLineWidth();
                    if (HexinUtils.isBigScreen()) {
                        width *= EQConstants.DENSITY;
                    }
                    mPaint.setAntiAlias(true);
                    mPaint.setStrokeWidth(width);
                    // zoomIndex does not change inside the loop, so if it is past the list this
                    // returns at the first drawable line.
                    if (zoomIndex >= axisPosAllList.size()) {
                        Log.e("AM_CURVE", "drawCurve: zoomindex is bigger than mAxisPosList size()"
                                + "_zoomIndex=" + zoomIndex + ", size=" + axisPosAllList.size());
                        return;
                    }
                    int[] axisPosList = axisPosAllList.get(zoomIndex);
                    // Types with no case here are skipped without drawing.
                    switch (lineType) {
                        case 100:
                            if (8002 == lineDesc.getTechType() || 8011 == lineDesc.getTechType() || 8016 == lineDesc.getTechType()) {
                                // Only tech types 8002, 8011 and 8016 pass end through
                                // getShowAmericanStockAxis before drawing.
                                end = curveObj.getShowAmericanStockAxis(end);
                            }
                            if (8026 == lineDesc.getTechType()) {
                                CurveGraphLine.drawDotToLine2(canvas, mPaint,
                                        lineDesc, curveObj, axisPosList, start, end, top, bottom);
                            } else {
                                CurveGraphLine.drawDotToLine(canvas, mPaint,
                                        lineDesc, curveObj, axisPosList, start, end, top, bottom);
                            }

                            break;
                        case 101:
                            CurveGraphLine.drawRedGreen(canvas, mPaint, lineDesc, curveObj, axisPosList, start, end, top, bottom);
                            break;
                        case 102:
                            // The extension changes bottom itself, so lines drawn after a type-102
                            // line in this loop use the larger bottom.
                            bottom = bottom + mGapHeight;
                            // The list is cleared first so drawCQGraph records only this pass's
                            // icon locations. The icon bitmap is decoded again on each pass.
                            cfqLocationArrayInit();
                            CurveGraphLine.drawCQGraph(canvas, mPaint, lineDesc, curveObj, axisPosList, zoomIndex, start, end, bottom, getCQIcon(), cfqLocationArray);
                            break;
                        case 103:
                            CurveGraphLine.drawButtomColumn(canvas, mPaint, lineDesc, curveObj, axisPosList, zoomIndex, start, end, bottom, mWidth);
                            break;
                        case 104:
                            if (8007 == lineDesc.getTechType()) {
                                end = curveObj.getShowAmericanStockAxis(end);
                            }
                            CurveGraphLine.drawHistogram(canvas, mPaint,
                                    lineDesc, curveObj, axisPosList, start, end, bottom);
                            break;
                        case 105:
                            CurveObj curveObj22 = getBottomUnit();
                            CurveGraphSharingData curveGraphSharingData = null;
                            if (curveObj22 != null) {
                                curveGraphSharingData = curveObj22.getCurveSharingData();
                            }
                            CurveGraphLine.drawKLine(canvas, mPaint, lineDesc, curveObj, axisPosList, zoomIndex, curveGraphSharingData, start, end, top, bottom, mWidth, curveDataBean.isRequestTwice(), isShowMaxMinArrow());
                            break;
                        case 106:
                            CurveGraphLine.drawHistogramPath(canvas, mPaint, lineDesc, curveObj, axisPosList, zoomIndex, start, end, bottom);
                            break;
                        case 108:
                            // The bar width follows the axis spacing of the current zoom. barType
                            // stays 0 unless the tech type is 8017 (1) or 8018 (2).
                            int barStepWidth = getStepWidth();
                            int barType = 0;
                            if (8017 == lineDesc.getTechType()) {
                                barType = 1;
                            } else if (8018 == lineDesc.getTechType()) {
                                barType = 2;
                            }
                            CurveGraphLine.drawBar(canvas, mPaint, lineDesc, curveObj, axisPosList, barStepWidth, start, end, bottom, barType);
                            break;
                        case 109:
                            CurveGraphLine.drawSQDB(canvas, mPaint, lineDesc, curveObj, axisPosList, zoomIndex, start, end, bottom);
                            break;
                        case 110:
                            CurveGraphLine.drawDPQYB(canvas, mPaint, lineDesc, curveObj, axisPosList, zoomIndex, start, end, bottom);
                            break;
                        case 111:
                            CurveGraphLine.drawBoolLine(canvas, mPaint, lineDesc, curveObj, axisPosList, zoomIndex, start, end, bottom);
                            break;

                        case 112:
                            CurveGraphLine.drawSAR(canvas, mPaint, lineDesc, curveObj, axisPosList, zoomIndex, start, end, bottom);
                            break;
                        case 113:
                            float fontSize = CurveConfig.CURVE_ADAPTER[7];
                            CurveGraphLine.drawText(canvas, mPaint, lineDesc, curveObj, axisPosList, zoomIndex, start, end, bottom, top, fontSize);
                            break;
                        case 115:
                            CurveGraphLine.drawIcon(canvas, mPaint, lineDesc, curveObj, axisPosList, zoomIndex, start, end, top, bottom);
                            break;
                        case 114:
                            CurveGraphLine.drawArrawIcon(canvas, mPaint, lineDesc, curveObj, axisPosList, zoomIndex, start, end, top, bottom);
                            break;
                        case 116:
                            CurveGraphLine.drawButtomColumn(canvas, mPaint, lineDesc, curveObj, axisPosList, zoomIndex, start, end, bottom, mWidth);
                            break;
                        case 118:
                            CurveGraphLine.drawGPDXPrinLine(canvas, mPaint, lineDesc, curveObj, axisPosList, start, end, top, bottom);
                            break;
                        case 120:
                            CurveGraphLine.drawTrigon(canvas, mPaint, lineDesc, curveObj, axisPosList, zoomIndex, start, end, top, bottom);
                            break;
                        case 121:
                            // The model is rebuilt only when the runtime cache flag is set.
                            // updateCostLineModel clears that flag, so the following draws reuse
                            // the model.
                            if (needUpdateCostLineModel()) {
                                updateCostLineModel();
                            }
                            CurveGraphLine.drawCostLine(canvas, mPaint, lineDesc, curveObj, mCostLineModel, mWidth, top, bottom);
                            break;
                        case 117:
                            CurveGraphLine.drawDotToLine(canvas, mPaint, lineDesc, curveObj, axisPosList, start, end, top, bottom, true);
                            break;
                        case 122:
                            CurveGraphLine.drawBreakPointLine(canvas, mPaint, lineDesc, curveObj, axisPosList, start, end, top, bottom);
                            break;
                        case 123:
                            CurveGraphLine.drawFenshiOpenPriceLine(canvas, mPaint, lineDesc, curveObj, axisPosList, top, bottom);
                            break;
                        case 124:
                            CurveGraphLine.drawFiveDayFenshiOpenPriceLine(canvas, mPaint, lineDesc, curveObj, axisPosList, top, bottom);
                            break;
                    }
                }
            }
        }
    }

    /**
     * 是否需要更新“成本线”数据 Model
     */
    private boolean needUpdateCostLineModel() {
        // True only when a login account exists, its nature type is 2, and the runtime manager
        // reports its cost cache as updated.
        TransAutoReloginManager transAutoReloginManager =
                TransAutoReloginManager.getInstance(MiddlewareProxy.getHexin());
        BaseAccount account = transAutoReloginManager.getLoginAccount();
        if (account != null && account.getAccountNatureType()
                == 2) {// 融资账户
            RuntimeDataManager mRuntimeDataManager = MiddlewareProxy.getmRuntimeDataManager();
            if (mRuntimeDataManager != null && mRuntimeDataManager.isRzrqChengbenCacheUpdated()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Clears the cache flag before rebuilding, so a single update is consumed once.
     */
    private void updateCostLineModel() {
        RuntimeDataManager mRuntimeDataManager = MiddlewareProxy.getmRuntimeDataManager();
        if (mRuntimeDataManager != null) {
            mRuntimeDataManager.setRzrqChengbenCacheUpdated(false);
        }

        CurveUnit curveUnit = getCurveUnit();
        if (curveUnit != null) {
            // Passes the previous model and whether this pane is a KlineGraph, so the builder can
            // update it in place or create a new one.
            mCostLineModel = CostLineUtils.buildOrUpdateModel(mCostLineModel, curveUnit.getStockInfo(), this instanceof KlineGraph);
        }
    }

    /**
     * Needs the parent unit, the curve object and a type-121 line description, and returns early
     * without drawing if any is missing.
     */
    private void drawCostLineFloat(Canvas canvas) {
        CurveUnit curveUnit = getCurveUnit();
        if (curveUnit == null) return;

        CurveObj curveObj = getCurveObj();
        if (curveObj == null) return;

        CurveLineParser.EQCurveLineDesc lineDesc = getCostlineDesc();
        if (lineDesc == null) return;

        int top = mGridHeight + mGapHeight;
        int bottom = mHeight - mGridHeight - mGapHeight;

        // Returns the canvas to the state saved at the start of draw and translates again,
        // dropping any transform left by earlier drawing. draw's final restore then matches this
        // save.
        canvas.restore();
        canvas.save();
        canvas.translate(mLeft, mTop);

        CurveGraphLine.drawCostLineFloat(canvas, mPaint, mCostLineModel, curveObj, lineDesc, mWidth, top, bottom);
    }

    /**
     * Does nothing unless showAll is true. The band handed on is inset by one pixel at both top
     * and bottom.
     */
    private void updateCostLineFloatShowTime(boolean showAll) {
        if (!showAll) return;

        CurveUnit curveUnit = getCurveUnit();
        if (curveUnit != null) {
            int top = mGridHeight + mGapHeight;
            int bottom = mHeight - mGridHeight - mGapHeight;
            CostLineUtils.updateCostLineFloatShowTime(curveUnit.getStockInfo(), top + 1, bottom - 1, getCostlineDesc(), getCurveObj());
        }
    }

    /**
     * Unlike getUnit, this returns null instead of throwing when the direct parent is not a
     * CurveUnit.
     */
    public CurveUnit getCurveUnit() {
        if (mParent != null && mParent instanceof CurveUnit) {
            return (CurveUnit) mParent;
        }
        return null;
    }

    /**
     * Returns the first line description with type 121, or null when there is none or no graph
     * model.
     */
    private CurveLineParser.EQCurveLineDesc getCostlineDesc() {
        if (mGraphModel == null) return null;

        CurveLineParser.EQCurveLineDesc costlineDesc = null;
        int lineSize = mGraphModel.getCurveCount();
        for (int i = 0; i < lineSize; ++i) {
            CurveLineParser.EQCurveLineDesc lineDesc = mGraphModel.getLineDesc(i);
            if (lineDesc != null && lineDesc.getLineType() == 121) {
                costlineDesc = lineDesc;
                break;
            }
        }
        return costlineDesc;
    }

    /**
     * 除权图标 点击区域区域实例化
     */
    private void cfqLocationArrayInit() {
        // Reuses the existing list when there is one, so the reference held elsewhere stays valid.
        if (cfqLocationArray == null) {
            cfqLocationArray = new ArrayList<CfqLocation>();
        } else {
            cfqLocationArray.clear();
        }
    }

    /**
     * 获得除权图标
     */
    protected Bitmap getCQIcon() {
        // Decodes a new bitmap on every call, choosing the CQ icon when the curve object has CQ
        // data and the FQ icon otherwise.
        Context context = HexinApplication.getHxApplication();
        CurveObj curveObj = getCurveObj();
        if (context == null || curveObj == null) {
            return null;
        }

        Bitmap iconBitmap;
        boolean hascq = curveObj.hasCQ();
        if (hascq) {
            iconBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.stock_cq);
        } else {
            iconBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.stock_fq);
        }
        return iconBitmap;
    }

    /**
     * -1 means there is no left vertical scale. setFloaterTextData then takes decimals from the
     * line description or the server.
     */
    private int getFloatDecimal() {
        int decimal = -1;
        CurveScale curveScale = getLeftVerticalScale();
        if (curveScale != null) {
            decimal = curveScale.getDecimal();
        }
        return decimal;
    }

    /**
     * 设置浮窗的数据
     */
    public void setFloatData() {
        // The price floater takes the left float model and the time floater takes the down float
        // model. Nothing happens without a data model.
        CurveDataBean curveDataBean = getUnitDataModel();
        if (curveDataBean != null) {
            if (null != priceFloater) {
                setFloaterTextData(priceFloater, curveDataBean.getLeftFloatButtonModel());
            }
            if (null != timeFloater) {
                setFloaterTextData(timeFloater, curveDataBean.getDownFloatButtonModel());
            }
        }
    }

    /**
     * A type 1 floater is filled from the data at the unit's current position. Types 0 and 2 show
     * the value under the cursor's y, computed by getYData.
     */
    private void setFloaterTextData(CurveFloater floater, CurveColorTextModel floatButtonModel) {
        if (floater == null || floatButtonModel == null) return;

        CurveUnit curveUnit = getUnit();
        if (curveUnit != null) {
            int type = floater.getType();
            if (type == 1) {// 时间浮窗
                CurveUtil.getColorItems(floatButtonModel,
                        curveUnit.getCurveObj(), curveUnit.getDataPos());
            } else if (type == 0 || type == 2) {// 左侧或者右侧的浮窗
                CurveViewGroup rootView = curveUnit.getRootView();
                if (rootView != null) {
                    float cursorY = rootView.mCursorY;
                    CurveObj aObj = curveUnit.getCurveObj();
                    if (aObj != null && floatButtonModel != null) {
                        CurveObj.TagMaxMin tagMaxMin = getTagMaxMin();
                        int lineSize = floatButtonModel.getCurveCount();
                        double qjValue = Double.NaN;
                        StringBuffer textSb = new StringBuffer();
                        int decimal = getFloatDecimal();
                        for (int i = 0; i < lineSize; ++i) {
                            CurveLineParser.EQCurveLineDesc lineDesc = floatButtonModel.getLineDesc(i);
                            ColorTextItem textItem = floatButtonModel.getItem(i);
                            if (lineDesc == null || textItem == null) continue;
                            // When no scale decimal exists, the first valid line fixes the
                            // decimals for all the remaining items.
                            if (decimal == -1) {
                                decimal = lineDesc.useServerDecimal() ? aObj.getServerDecimal() : lineDesc.getParamDec();
                            }
                            // The value depends only on the cursor y, so every item gets the same
                            // number. Items keep their old text when the value is NaN.
                            qjValue = getYData(cursorY, tagMaxMin);
                            if (!Double.isNaN(qjValue)) {
                                HXMath.formatDouble(qjValue, decimal,
                                        true, textSb);
                                textItem.setValue(textSb.toString());
                                textItem.setValueColor(ThemeManager.getCurveColor("grey"));
                                // The shared buffer is emptied so the next item is not appended to
                                // this one.
                                textSb.setLength(0);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Maps a y position to a value by linear interpolation: the top of the band maps to max and
     * the bottom to min. It returns NaN when there is no range or the band height is not positive.
     */
    private double getYData(float yPos, CurveObj.TagMaxMin tagMaxMin) {
        if (tagMaxMin != null) {
            double yMin = tagMaxMin.getMinValue();
            double yMax = tagMaxMin.getMaxValue();
            double dy = yMax - yMin;
            int height = mHeight - mGridHeight * 2;
            if (height > 0) {
                // E.g. mTop 100, mGridHeight 20, mHeight 440 gives height 400. yPos 220 is 100 px
                // into the band, so ratio = 300 / 400 = 0.75, and with min 10 and max 14 the
                // result is 13.
                double ratio = (height - (yPos - mTop - mGridHeight))
                        / (double) height;
                double qjValue = dy * ratio;
                return yMin + qjValue;
            }
        }
        return Double.NaN;
    }

    /**
     * Throws if the direct parent is not a CurveUnit. Many callers here use the result without a
     * null check.
     */
    public CurveUnit getUnit() {
        CurveView parent = getParent();
        if (!(parent instanceof CurveUnit)) throw new NullPointerException("CurveGraph has no Unit Parent");
        return (CurveUnit) parent;
    }

    /**
     * Null when there is no data model or the model holds no curve object.
     */
    public CurveObj getCurveObj() {
        CurveDataBean curveDataBean = getUnitDataModel();
        CurveObj curveObj = null;
        if (null != curveDataBean) {
            curveObj = curveDataBean.getCurveObj();
        }
        return curveObj;
    }

    /**
     * After this, draw paints only the grid until a new graph model is set.
     */
    public void clearGraphDateModel() {
        mGraphModel = null;
        if (curveScaleList != null) {
            for (CurveScale curveScale : curveScaleList) {
                curveScale.clearItemList();
            }
        }
    }

    /**
     * Walks up through any number of ancestors to the first CurveUnit, unlike getUnit, which
     * checks only the direct parent.
     */
    private CurveDataBean getUnitDataModel() {
        CurveView parent = getParent();
        while (parent != null && !(parent instanceof CurveUnit)) {
            parent = parent.getParent();
        }

        if (parent != null) {
            CurveUnit unit = (CurveUnit) parent;
            return unit.getDataModel();
        }
        return null;
    }

    /**
     * The cursor x/y is always stored on the root view, even when there is no data to select.
     */
    public void setCurrentWindowPos(float x, float y) {
        int dataCount = getDataTotalCount();
        CurveUnit curveUnit = getUnit();
        if (dataCount > 0) {
            // getDataPosition may return -1 for an invalid touch. checkAndAlterPos then clamps it
            // to 0.
            int dataPosition = getDataPosition(x, mLeft, mWidth, dataCount);
            dataPosition = checkAndAlterPos(dataCount, dataPosition);
            curveUnit.setCurrentWindow(dataPosition);
        }

        if (curveUnit.getRootView() != null) {
            curveUnit.getRootView().setCursorXY(x, y);
        }
    }

    /**
     * 获取当前页数据的总数。
     */
    public int getDataTotalCount() {
        // The count is the number of axis positions at the current zoom. It is 0 when there is no
        // graph model or the zoom index is out of range.
        CurveUnit curveUnit = getUnit();
        int zoomIndex = curveUnit.getPageZoomIndex();
        List<int[]> axisPosAllList = curveUnit.getAixsPosList();
        if (mGraphModel == null || axisPosAllList == null) {
            return 0;
        }
        if (zoomIndex < 0 || zoomIndex >= axisPosAllList.size()) {
            Log.e("AM_CURVE", "CurveGraph_setCurrentPos(): error: mZoomIndex=" + zoomIndex + ", mAxisPosList size=" + axisPosAllList.size());
            return 0;
        }
        int[] pos = axisPosAllList.get(zoomIndex);
        return pos.length;
    }

    /**
     * 对设置的当前数据起始位置的合法性进行校验，如果出现越界，则取边界值
     *
     * @param dataCount
     * @param dataPosition
     */
    private int checkAndAlterPos(int dataCount, int dataPosition) {
        // Clamps first to the curve object's drawable count, then to dataCount, then to 0, e.g.
        // dataCount 240, shouldDrawCount 100, position 150 gives 99, and -1 gives 0.
        CurveObj curveObj = getCurveObj();
        if (curveObj != null) {
            int shouldDrawCount = curveObj.getShouldDrawCount();
            if (shouldDrawCount > 0 && dataPosition >= shouldDrawCount) {
                dataPosition = shouldDrawCount - 1;
            }
        }
        if (dataPosition >= dataCount) {
            dataPosition = dataCount - 1;
        }
        dataPosition = dataPosition < 0 ? 0 : dataPosition;
        return dataPosition;
    }

    /**
     * Unlike the touch variant, this leaves the cursor x/y unchanged.
     */
    public void setCurrentWindowPos(int position) { // 直接设置显示窗口。
        CurveUnit curveUnit = getUnit();
        int dataCount = getDataTotalCount();
        if (dataCount > 0) {
            position = checkAndAlterPos(dataCount, position);
            curveUnit.setCurrentWindow(position);
        }
    }

    /**
     * 判断当前真实数据的位置。
     *
     * @param x
     * @param left
     * @param width
     * @param dataCount
     */
    private int getDataPosition(float x, int left, int width, int dataCount) {
        // Returns -1 for a negative x, a touch left of the pane, a non-positive width or no data.
        if (x < 0 || left < 0 || (float) left > x || width <= 0 || dataCount <= 0) {
            return -1;// 数据无效
        }
        // E.g. x - left = 150, width 300, dataCount 240 gives 150 * 1000 / 300 = 500, then 500 *
        // 240 / 1000 = 120.
        int dataPosition = (int) ((x - (float) left) * SCALE / width);
        dataPosition = dataPosition * dataCount / SCALE;
        // A touch at or past the right edge maps to the last index.
        if (dataPosition >= dataCount - 1) {
            dataPosition = dataCount - 1;
        }
        return dataPosition;
    }

    /**
     * 取得分时或k线一个数据之间的间隔。
     */
    public int getStepWidth() {
        // Uses the spacing of the first two axis positions at the current zoom. Without them it
        // falls back to a K-line width for K-line RIDs, or to 2.
        CurveUnit curveUnit = getUnit();
        int zoomIndex = curveUnit.getPageZoomIndex();
        List<int[]> aixsPosAllList = curveUnit.getAixsPosList();
        if (aixsPosAllList != null && zoomIndex >= 0
                && zoomIndex < aixsPosAllList.size()) {
            int[] aixsPos = aixsPosAllList.get(zoomIndex);
            if (aixsPos != null && aixsPos.length > 1) {
                return aixsPos[1] - aixsPos[0];
            }
        }

        if (CurveConfig.isKline(curveUnit.mRid)) {
            return KlineWidthUtil.getWidth(zoomIndex);
        }

        return 2;
    }

    /**
     * 设置蒙层的资源Id
     *
     * @param resId 蒙层资源ID
     */
    public void setCurveCoverResId(int resId) {
        // Does nothing when no cover is set.
        if (curveCover != null) {
            curveCover.setCoverResId(resId);
        }
    }

    /**
     * 设置下载的蒙层图片
     *
     * @param cover 下载的蒙层图片
     */
    public void setCurveCoverBitmap(Bitmap cover) {
        if (curveCover != null) {
            curveCover.setDownloadedBitmap(cover);
        }
    }

    public CurveFloater getPriceFloater() {
        return priceFloater;
    }

    public void setPriceFloater(CurveFloater priceFloater) {
        this.priceFloater = priceFloater;
    }

    public CurveFloater getTimeFloater() {
        return timeFloater;
    }

    public void setTimeFloater(CurveFloater timeFloater) {
        this.timeFloater = timeFloater;
    }

    public List<CurveScale> getCurveScaleList() {
        return curveScaleList;
    }

    public void setCurveScaleList(List<CurveScale> curveScaleList) {
        this.curveScaleList = curveScaleList;
    }

    /**
     * 添加一个刻度块
     *
     * @param curveScale
     */
    public void addCurveScale(CurveScale curveScale) {
        if (curveScaleList == null) {
            curveScaleList = new ArrayList<CurveScale>();
        }
        // The list is created lazily because setCurveScaleList may have set it to null.
        curveScaleList.add(curveScale);
    }

    public CurveCover getCurveCover() {
        return curveCover;
    }

    public void setCurveCover(CurveCover curveCover) {
        this.curveCover = curveCover;
    }

    public CurveDataGraphModel getGraphModel() {
        return mGraphModel;
    }

    public void setGraphModel(CurveDataGraphModel mGraphModel) {
        this.mGraphModel = mGraphModel;
    }

    public void setCurveColorText(CurveColorText mCurveColorText) {
        this.mCurveColorText = mCurveColorText;
    }

    public void setCurveButton(CurveButton mCurveButton) {
        this.mCurveButton = mCurveButton;
    }

    public CurveColorText getCurveColorText() {
        return mCurveColorText;
    }

    public CurveButton getCurveButton() {
        return mCurveButton;
    }

    public void setGapHeight(int mGapHeight) {
        this.mGapHeight = mGapHeight;
    }

    public void setGraphMovingProcess(BaseGraphMovingProcess mGraphMovingProcess) {
        this.graphMovingProcess = mGraphMovingProcess;
    }

    public void setCostLineModel(CostLineModel costLineModel) {
        mCostLineModel = costLineModel;
    }

    public CostLineModel getCostLineModel() {
        return mCostLineModel;
    }

    public BaseGraphMovingProcess getGraphMovingProcess() {
        return graphMovingProcess;
    }

    public void setCFQText(CurveText mCFQText) {
        this.mCFQText = mCFQText;
    }

    /**
     * 设置网格上下的留白高度
     *
     * @param gridHeight
     */
    public void setGridSpace(int gridHeight) {
        // The same value pads the grid, shrinks the touch area in contain, and narrows the band
        // used by drawCurve and getYData.
        mGridHeight = gridHeight;
        curveGrid.getParams().topPadding = gridHeight;
        curveGrid.getParams().bottomPadding = gridHeight;
        curveGrid.setDrawSpace(true);
    }

    /**
     * 设置网格模式
     *
     * @param grid
     */
    public void setGridMode(CurveGridModel grid) {
        curveGrid.setGridMode(grid);
    }

    /**
     * 设置网格是否绘制水平边
     */
    public void setDrawHorizontalEdge(boolean val) {
        curveGrid.setDrawHorizontalEdge(val);
    }

    public void setDrawVerticalEdge(boolean val) {
        curveGrid.setDrawVerticalEdge(val);
    }

    /**
     * 根据RID判断是否需要添加全屏按钮
     */
    protected void initSwitchButton() {
        // Only a direct CurveUnit parent supplies the RID that decides which button to create.
        if (mParent != null && mParent instanceof CurveUnit) {
            CurveUnit unit = (CurveUnit) mParent;
            createSwitchButton(unit);
        }
    }

    /**
     * 创建全屏按钮
     */
    private void createSwitchButton(CurveUnit unit) {
        // A vertical K-line gets the strategy button unless the stored preference says it was
        // already shown. A vertical time-share chart gets the screen-switch button. Other RIDs
        // leave mScreenSwitchButton as it was.
        if (CurveConfig.isVerticalKline(unit.mRid)) {
            //如果已经展示过，就不显示了
            if (SPConfig.getBooleanSPValue("sp_kline_strategy", "sp_key_kline_strategy", false)) {
                return;
            }
            mScreenSwitchButton = new CurveButton();
            mSwitchButtonResId = R.drawable.btn_kline_strategy;
            mScreenSwitchButton.setActionId(ActionEvent.ACTION_KLINE_STRATEGY);
            mScreenSwitchButton.setBtBackground(ThemeManager.getDrawableRes(HexinApplication.getHxApplication(),
                    mSwitchButtonResId));
        } else if (CurveConfig.isVerticalFenshi(unit.mRid)) {
            mScreenSwitchButton = new CurveButton();
            mSwitchButtonResId = R.drawable.btn_fenshi_switch_land_default;
            mScreenSwitchButton.setActionId(ActionEvent.ACTION_SCREEN_SWITCH);
            mScreenSwitchButton.setBtBackground(ThemeManager.getDrawableRes(HexinApplication.getHxApplication(),
                    mSwitchButtonResId));
        }

        // Any created or existing button is made a square of CURVE_ADAPTER[11] pixels.
        if (mScreenSwitchButton != null) {
            CurveViewGroup.CurveLayoutParams params = new CurveViewGroup.CurveLayoutParams();
            params.width = CurveConfig.CURVE_ADAPTER[11];
            params.height = CurveConfig.CURVE_ADAPTER[11];
            mScreenSwitchButton.mWidth = CurveConfig.CURVE_ADAPTER[11];
            mScreenSwitchButton.mHeight = CurveConfig.CURVE_ADAPTER[11];
            mScreenSwitchButton.setParams(params);
        }
    }

    /**
     * 绘制全屏按钮
     */
    protected void drawSwitchButton(int parentLeft, int parentTop, Canvas canvas) {
        // The background is fetched again on every draw so the button follows the current theme.
        if (mScreenSwitchButton != null) {
            mScreenSwitchButton.setBtBackground(ThemeManager.getDrawableRes(HexinApplication.getHxApplication(),
                    mSwitchButtonResId));
            // Places the button in the bottom-right corner, inset 2 px, e.g. parentLeft 0, width
            // 600, button 40 gives left 558.
            int top = parentTop + getHeight();
            top -= mScreenSwitchButton.mHeight;
            top -= 2;
            int left = parentLeft + getWidth();
            left -= mScreenSwitchButton.mWidth;
            left -= 2;
            mScreenSwitchButton.mLeft = left;
            mScreenSwitchButton.mTop = top;

            int derectIconSize = mContext.getResources().getDimensionPixelSize(R.dimen.kline_tool_draw_size);
            // The strategy button draws with its default layout. The other button draws an icon of
            // kline_tool_draw_size anchored bottom-right.
            if (mSwitchButtonResId == R.drawable.btn_kline_strategy) {
                mScreenSwitchButton.drawDerect(top, left, canvas);
            } else {
                //图标靠右下角显示
                mScreenSwitchButton.drawDerect(top, left, canvas, derectIconSize, derectIconSize, Gravity.BOTTOM | Gravity.RIGHT);
            }
        }
    }

    protected boolean isPointInCFQBtn(float x, float y) {
        // Bounds are inclusive, so a point on an edge counts as a hit.
        return x >= mCFQLeft && x <= mCFQRight && y >= mCFQTop && y <= mCFQBottom;
    }
}
