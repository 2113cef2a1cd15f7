/*
 * Curve graph that keeps its child view placed below it and refreshes the unit's window whenever
 * its width changes. It also draws cursor labels through the child and works out axis positions
 * for each K-line width level. In mode 20, any touch inside the bounds is consumed and reported on
 * release. In other modes, touches on tool regions start or end a drag, and a finished drag
 * reports code 16; any other touch goes to the base graph.
 */
package unnamed;

import com.evtanix.android.component.curve.data.CurveDataGraphModel;
import com.evtanix.android.component.curve.CfqLocation;
import com.evtanix.android.component.curve.view.CurveUnit;
import com.evtanix.android.component.curve.view.KlineWidthUtil;
import com.evtanix.android.component.curve.view.CurveGraph;
import com.evtanix.android.component.curve.view.CurveConfig;
import android.graphics.Canvas;
import android.view.MotionEvent;

import com.evtanix.android.component.curve.view.CurveCursor;

import java.util.List;

public class KlineGraph extends CurveGraph {

    public KlineGraph(CurveCursor.Mode mode, int left, int top) {
        super(mode, left, top);
    }

    @Override
    protected void syncChildPosition() {
        super.syncChildPosition();
        // The child is measured with zero size and placed childOffset below this graph's offset.
        if (childView != null) {
            childView.onMeasured(0, 0);
            childView.offsetX = offsetX;
            childView.offsetY = offsetY + childOffset;
        }
    }

    @Override
    protected void onMeasured(int w, int h) {
        int oldWidth = width;
        super.onMeasured(w, h);
        // Only a width change refreshes the window and redraws; a change in height alone does not.
        if (oldWidth != width) {
            CurveUnit curveUnit = getCurveUnit();
            CurveDataGraphModel window = curveWindow;
            boolean more = hasMore();
            curveUnit.refreshWindow(window, more, false);
            redraw();
        }
    }

    @Override
    protected void drawContent(int subPanelIndex, int subCount, Canvas canvas) {
        super.drawContent(subPanelIndex, subCount, canvas);

        // Translating to the graph's offset lets the child draw cursor labels in local
        // coordinates; restore undoes the translation for later drawing.
        canvas.save();
        canvas.translate(offsetX, offsetY);
        if (childView != null && hasCursorData() && getCurveUnit().isCursorInfoVisible()) {
            List<String> contents = cursor.getTexts();
            childView.drawCursorLabels(canvas, contents, width);
        }
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        boolean handled = false;

        // In mode 20 every in-bounds event is consumed, but the listener is told only on
        // ACTION_UP.
        if (isInBounds(x, y) && mode == 20) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (touchListener != null) {
                    touchListener.onTouchAction(this, mode, event);
                }
            }
            handled = true;
        }  else {
            // A drag ends as soon as the finger leaves the stored drag rectangle.
            if (dragging && !isInDragRect(x, y)) {
                dragging = false;
            }
            if (isInBounds(x, y) && touchListener != null) {
                if (getDataSource() != null && regions != null) {
                    for (CfqLocation region : regions) {
                        float rx = region.getX() + offsetX;
                        float ry = region.getY() + offsetY;
                        int radius = CurveConfig.CURVE_ADAPTER[CurveConfig.CURVE_KLINE_TOOL_SIZE];
                        // Each region is a square of side radius, with its top-left corner at the
                        // offset region point. DOWN starts a drag and stores the square, MOVE
                        // without a drag goes to super, and UP while dragging reports code 16. Any
                        // other hit still returns true.
                        if (x >= rx && x <= rx + radius && y >= ry && y <= ry + radius) {
                            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                dragging = true;
                                left = rx;
                                right = rx + radius;
                                top = ry;
                                bottom = ry + radius;
                            } else if (event.getAction() == MotionEvent.ACTION_MOVE && !dragging) {
                                return super.onTouchEvent(event);
                            } else if (event.getAction() == MotionEvent.ACTION_UP && dragging) {
                                dragging = false;
                                touchListener.onTouchAction(this, 16, event);
                            }
                            return true;
                        }
                    }
                }
                // Reached only when no region was hit, so ordinary gestures go to the base graph.
                handled = super.onTouchEvent(event);
            }
        }

        return handled;
    }

    @Override
    protected void prepareAxes() {
        // Skipped before measurement, leaving earlier axis points in place.
        if (width > 0 && height > 0) {
            CurveUnit curveUnit = getCurveUnit();
            curveUnit.clearAxisPoints();
            calculateAxisPos2(curveUnit);
        }
    }

    private void calculateAxisPos2(CurveUnit curveUnit) {
        for (int index = 0, levelCount = KlineWidthUtil.getLevelCount(); index < levelCount; index++) {
            int level = KlineWidthUtil.getWidthWithSpace(index);
            // E.g. width 600 with level 12 gives 50 points at 8, 18, 30, ...; the first point is
            // shifted 2 px further than the level/2 pattern. A width below level gives an empty
            // array.
            int horiPoints = width / level;
            LogUtils.logInfo("AM_CURVE", "KlineGraph calculateAxisPos(), kline: horiPoints=" + horiPoints
                    + ", mWidth=" + width + ", index=" + index);
            // Called once per level, in level order, after clearAxisPoints, so each level's count
            // and positions are added in the same order as its index.
            curveUnit.setHorizontalPoints(index, horiPoints);
            int[] positions = new int[horiPoints];
            if (horiPoints > 0) {
                positions[0] = (level/2 + 2);
            }
            for (int i = 1, count = horiPoints; i < count; i++) {
                positions[i] = i * level + level/2;
            }
            curveUnit.addAxisPositions(positions);
        }
    }

    @Override
    protected boolean isAxisVisible() {
        return true;
    }

    private boolean hasCursorData() {
        return cursor != null && cursor.isVisible() && cursor.getTexts() != null;
    }

}
