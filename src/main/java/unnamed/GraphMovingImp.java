/*
 * Implements cursor-move handling for a chart. updateFloater moves the price floater to the other
 * side once the cursor passes 30 percent of the points. updateSelection works for K-line units
 * only: it finds which entries of the K-line series' extra data fall on the date under the cursor
 * and stores their labels in the shared state. Both methods take the cursor index relative to the
 * visible window and return early when any piece is missing.
 */
package unnamed;

import com.evtanix.android.component.curve.data.CurveObj;
import com.evtanix.android.component.curve.data.CurveDataGraphModel;
import com.evtanix.android.component.curve.view.CurveGraph;
import com.evtanix.android.component.curve.view.CurveFloater;

import java.util.ArrayList;

public class GraphMovingImp extends GraphMoving {

    public GraphMovingImp(CurveGraph graph) {
        super();
        // The graph is required up front, because getCurveUnit2 throws without it.
        if (graph == null) {
            throw new NullPointerException("curveGraph can not be null!");
        }
        this.graph = graph;
    }

    /**
     * 刷新浮窗中的悬浮框数据
     */
    @Override
    public void updateFloater(int index) {
        if (graph == null)
            return;

        // 浮窗对象
        CurveFloater floater = graph.getPriceFloater();
        if (floater == null)
            return;

        // A hidden floater is left alone.
        if (!floater.isShowing()) {
            return;
        }

        // getCurveUnit2 throws if the graph's unit is not a CurveUnit. A size of -1 means the
        // point count is unknown.
        int zoomIdx = getCurveUnit2().getZoomIndex();
        int size = getCurveUnit2().getPointCount(zoomIdx);
        if (size == -1 || index < 0 || index >= size) {
            return;
        }

        // Flips the floater between positions 2 and 0 around 30 percent of the points. With 100
        // points, index 30 or more moves it from 2 to 0, and index 29 or less moves it from 0 to
        // 2; any other position is never changed.
        if (floater.getPosition() == 2) {
            if (index >= size * 0.3) {
                floater.setPosition(0);
            }
        } else if (floater.getPosition() == 0) {
            if (index < size * 0.3) {
                floater.setPosition(2);
            }
        }
    }

    /**
     * 更新交易类型选中状态
     */
    @Override
    public void updateSelection(int index) {
        // Cleared first, so every early return below leaves no valid selection; names keeps its
        // old entries until new labels are found.
        state.valid = false;
        if (graph != null && getCurveUnit2() instanceof KlineUnit && index != -1) {

            CurveObj cData = graph.getCurveData();
            CurveDataGraphModel curveWindow = graph.getCurveWindow();
            if (cData != null && curveWindow != null) {
                // 获得日期数组
                CurveObj.EQCurveItemData closeSeries = cData.getSeries(1);
                double[] dateArray = null;
                if (closeSeries != null) {
                    dateArray = closeSeries.getValues();
                }
                if (dateArray == null || dateArray.length == 0) {
                    LogUtils.logError("GraphMovingImp", "setCFQState():dateArray is null");
                    return;
                }
                int windowStart = curveWindow.getStart();
                int windowEnd = curveWindow.getEnd();
                // With an end of 0, windowEnd - 1 below would be -1, so the method stops here.
                if (windowEnd == 0)
                    return;

                // K线准备
                CurveObj.EQCurveItemData kCurve = cData.getSeries(36865);
                if (kCurve != null) {
                    ArrayList<Integer> rightLines = new ArrayList<Integer>();

                    double startData = dateArray[windowStart];
                    double endData = dateArray[windowEnd - 1];
                    // The cursor index is relative to the window, so it is shifted to an absolute
                    // index and held inside the window: with start 100, index 5 and end 103 it
                    // becomes 102.
                    int targetIndex = index + windowStart;
                    targetIndex = Math.min(targetIndex, windowEnd - 1);
                    double targetData = dateArray[targetIndex];
                    CurveObj.CQStruct cIndicator = null;
                    int zoomIdx = getCurveUnit2().getKlinePeriod();
                    if (kCurve.getExtra() instanceof CurveObj.CQStruct) {
                        cIndicator = (CurveObj.CQStruct) kCurve.getExtra();
                        int[] xIndexArr = cIndicator.getDates();

                        if (xIndexArr != null && xIndexArr.length > 0) {
                            // For periods of 5 and above, every date inside the window's date
                            // range is located in the window with CurveUtils.findIndex. It is kept
                            // if it lands on the cursor's bar, so several entries can match one
                            // bar.
                            if (zoomIdx >= 5) {
                                for (int i = 0; i < xIndexArr.length; i++) {
                                    if (xIndexArr[i] >= startData && xIndexArr[i] <= endData) {
                                        int idx = CurveUtils.findIndex(windowStart, windowEnd - 1,
                                                dateArray, xIndexArr[i]);
                                        if (idx == targetIndex) {
                                            rightLines.add(i);
                                        }
                                    }
                                }
                            } else if (zoomIdx < 5) {
                                // For shorter periods, only the first entry equal to the integer
                                // part of the cursor value divided by 10000 is taken; for example,
                                // 123456 is compared as 12.
                                for (int i = 0; i < xIndexArr.length; i++) {
                                    if (xIndexArr[i] == (int) (targetData / 10000.0)) {
                                        rightLines.add(i);
                                        break;
                                    }
                                }
                            }
                        }
                    }

                    if (rightLines != null && state != null && cIndicator != null) {
                        String[] stateStr = cIndicator.getLabels();
                        if (stateStr != null && stateStr.length > 0) {
                            // Names are replaced only when labels exist; indexes past the end of
                            // the label array are skipped and do not set valid.
                            state.names.clear();
                            for (int tmp = 0; tmp < rightLines.size(); tmp++) {
                                int endIndex = rightLines.get(tmp);
                                if (stateStr.length > endIndex) {
                                    state.valid = true;
                                    String right = stateStr[endIndex];
                                    // A trailing dollar sign is dropped from a label, so "abc$" is
                                    // stored as "abc".
                                    if (right != null && right.endsWith("$")) {
                                        right = right.substring(0, right.length() - 1);
                                    }
                                    state.names.add(right);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

}
