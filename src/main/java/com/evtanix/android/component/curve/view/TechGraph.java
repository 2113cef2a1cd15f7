/*
 * A chart graph for indicator panels that also lays out, draws and hit-tests the extras attached
 * to it: a switch button, a curve button, a value text bar and a cover. updateLayoutParam pins the
 * button and text bar to the graph's top-left after the base layout. draw paints the extras over
 * the chart in a fixed order, and dispatchEvent turns a finger lift inside the graph into one
 * click id for the listener. In landscape, a width change during measuring makes the unit reload
 * the graph values and every scale re-initialise.
 */
package com.evtanix.android.component.curve.view;

import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import com.evtanix.util.HexinUtils;

/**
 * 指标按钮显示 数值条位置调整
 */
public class TechGraph extends CurveGraph {

    public TechGraph(CurveCursor.Mode cursorMode, int type, int zoomIndex) {
        super(cursorMode, type, zoomIndex);
    }

    @Override
    protected void updateLayoutParam() {
        // Runs the base layout first, because mLeft, mTop and mWidth must be current before the
        // extras are placed.
        super.updateLayoutParam();
        if (mCurveButton != null) {
            mCurveButton.setCanvasSize(mCanvasWidth, mCanvasHeight);
            mCurveButton.onMeasure(0, 0);
            mCurveButton.mLeft = mLeft;
            mCurveButton.mTop = mTop;
        }
        if (mCurveColorText != null) {
            mCurveColorText.setCanvasSize(mCanvasWidth, mCanvasHeight);
            mCurveColorText.onMeasure(0, 0);
            mCurveColorText.mLeft = mLeft;
            mCurveColorText.mTop = mTop;
            if (mCurveButton != null) {
                if (mCurveButton.getVisibleAblity() == View.VISIBLE) {
                    // The text shifts right by the button's layout-param width only while the
                    // button is visible. For example, mLeft 10 and a params width of 60 put the
                    // text at 70.
                    mCurveColorText.mLeft = mLeft + mCurveButton.getParams().width;
                }
                // The width is cut by the button's measured width whenever a button is set, even a
                // hidden one. For example, mWidth 300 and a button mWidth of 60 leave 240.
                mCurveColorText.mWidth = mWidth - mCurveButton.mWidth;
            }
        }
    }

    @Override
    protected void draw(int dx, int dy, Canvas canvas) {
        super.draw(dx, dy, canvas);
        // 技术指标遮罩
        if (curveCover != null) {
            boolean isLand = CurveConfig.isLand(getUnit().mRid);
            // Cover insets are taken from the graph width for both left and top. For example, in
            // landscape with mWidth 800 both are 100; in portrait with mWidth 400, left is 100 and
            // top is 80.
            int left = isLand ? mWidth / 8 : mWidth / 4;
            int top = isLand ? mWidth / 8 : mWidth / 5;
            curveCover.drawConver(mLeft, mTop, mWidth, mHeight, left,
                    top, canvas);
        }
        // Drawn after the chart and cover, so the switch button, curve button and text bar appear
        // on top, in that order.
        drawSwitchButton(mLeft, mTop, canvas);
        if (mCurveButton != null) {
            mCurveButton.drawButton(canvas);
        }
        if (mCurveColorText != null) {
            // The indicator name is shown in the text bar only when the curve button is absent or
            // not visible.
            if (mCurveButton != null && mCurveButton.getVisibleAblity() == View.VISIBLE) {
                mCurveColorText.setShowTechName(false);
            } else {
                mCurveColorText.setShowTechName(true);
            }
            mCurveColorText.drawText(canvas);
        }
    }

    @Override
    public boolean dispatchEvent(MotionEvent event) {
        getUnit();
        float x = event.getX();
        float y = event.getY();
        // Only an ACTION_UP inside the graph with a listener set is handled, and every such event
        // returns true. Other actions, or touches outside the graph, return false.
        if (contain(x, y) && onCurveViewClickListener != null) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (mScreenSwitchButton != null
                        && mScreenSwitchButton.mVisibleablity == View.VISIBLE) {
                    int width = mScreenSwitchButton.getWidth();
                    int height = mScreenSwitchButton.getHeight();
                    int left = mScreenSwitchButton.mLeft;
                    int top = mScreenSwitchButton.mTop;
                    // The hit area reaches a third of the button's size beyond its left and top
                    // edges. For example, left 100 and width 30 accept x from 90 to 130.
                    if (x >= left - width / 3 && x <= left + width && y >= top - height / 3
                            && y <= top + height) {// 显示区域扩大
                        onCurveViewClickListener.onCurveViewClicked(this,
                                mScreenSwitchButton.actionId, event);
                        return true;
                    }
                }
                // Checked after the switch button, so a lift inside both areas reports the switch
                // button's id rather than 17.
                if (curveCover != null && curveCover.mVisibleablity == View.VISIBLE) {
                    int width = curveCover.getWidth();
                    int height = curveCover.getHeight();
                    int left = curveCover.getLeft();
                    int top = curveCover.getTop();
                    if (x >= left && x <= left + width && y >= top && y <= top + height) {
                        onCurveViewClickListener.onCurveViewClicked(this,
                                17, event);
                        return true;
                    }
                }

                // Falls through to id 4 for any other lift inside the graph, including a touch on
                // a hidden button.
                if (mCurveButton != null && mCurveButton.getVisibleAblity() == View.VISIBLE
                        && mCurveButton.contain(x, y)) {
                    onCurveViewClickListener.onCurveViewClicked(this,
                            18, event);// 置换
                } else {
                    onCurveViewClickListener.onCurveViewClicked(this,
                            4, event);
                }
                return true;
            }
        }
        return false;
    }

    /**
     * The empty body means no axis position calculation runs for this graph through this call.
     */
    @Override
    protected void calculateAxisPos() {

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The old width is captured before the base measure, so a change made by that measure can
        // be detected.
        int oldWidth = mWidth;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Only in landscape and only when the width actually changed, for example from 400 to 800.
        // The unit then reloads the graph values and each scale re-initialises from mGraphModel;
        // otherwise measuring does nothing extra.
        if (HexinUtils.isLandscape() && oldWidth != mWidth) {
            getUnit().setGraphValue(mGraphModel, getCurveObj(), false);
            for (CurveScale needInitCurveScale : getCurveScaleList()) {
                needInitCurveScale.initScale(mGraphModel);
            }
        }
    }

}
