/*
 * Flips the price floater between types 2 and 0 as the pointed position crosses 30% of the drawn
 * count, and gathers the CFQ description strings for the pointed bar. setCFQState maps pos into
 * the model's start..end window, reads dates from the CurveObj item 1 and a CQStruct from item
 * 36865, and matches the struct's times against the pointed date. Small periods match by date
 * alone, taking the first hit. Large periods take every event inside the window whose
 * CurveUtil.findDataPos result equals the pointed bar. The matching text, minus a trailing "$",
 * goes into the shared mCFQinfo.
 */
package com.evtanix.android.component.curve.view.imp;

import com.evtanix.android.component.curve.data.CurveDataGraphModel;
import com.evtanix.android.component.curve.data.CurveObj;
import com.evtanix.android.component.curve.view.CurveFloater;
import com.evtanix.android.component.curve.view.CurveGraph;
import com.evtanix.android.component.curve.view.CurveUtil;
import com.evtanix.android.component.curve.view.KlineUnit;
import com.evtanix.util.HexinUtils;
import com.evtanix.util.Log;

import java.util.ArrayList;
import java.util.List;

public class GraphMovingImp extends BaseGraphMovingProcess {
    private static final String TAG = "GraphMovingImp";
    private static final String STUFFIX = "$";

    /**
     * Null is rejected here, so later calls can rely on a graph being set.
     */
    public GraphMovingImp(CurveGraph cg) {
        if (cg == null) {
            throw new NullPointerException("curveGraph can not be null!");
        }
        mCurveGraph = cg;
    }

    public void setPriceFloterDriection(int pos) {//根据屏幕位置左右调整价格浮窗位置
        if (mCurveGraph != null) {
            CurveFloater priceFloter = mCurveGraph.getPriceFloater();
            if (priceFloter == null) {
                return;
            }
            boolean isDynamicFloter = priceFloter.isDynamicDirection();
            if (isDynamicFloter) {
                int currentZoomIndex = getCurveUnit().getPageZoomIndex();
                int mDrawCount = getCurveUnit().getDrawCount(currentZoomIndex);
                // A count of -1, or a pos outside 0..count-1, leaves the floater type unchanged.
                if (mDrawCount == -1 || pos < 0 || pos >= mDrawCount) {
                    return;
                }
                // 浮窗类型在 2 和 0 之间切换，以 30% 处为界
                if (priceFloter.getType() == 2)
                {
                    // With a count of 100 the bound is 30.0: type 2 becomes 0 once pos reaches 30,
                    // type 0 becomes 2 below 30, and other types are left alone.
                    if (pos >= mDrawCount * 0.3) {
                        priceFloter.setType(0);
                    }
                } else if (priceFloter.getType() == 0)
                {
                    if (pos < mDrawCount * 0.3) {
                        priceFloter.setType(2);
                    }
                }
            }
        }
    }

    public void setCFQState(int pos) {
        // The flag is cleared first, so every early return leaves nothing shown.
        mCFQinfo.isCFQOK = false;
        // A pos of -1 means no position, and getCurveUnit throws if the parent is not a CurveUnit.
        if (mCurveGraph == null || !(getCurveUnit() instanceof KlineUnit) || pos == -1) {
            return;

        }
        CurveObj co = mCurveGraph.getCurveObj();
        CurveDataGraphModel cgm = mCurveGraph.getGraphModel();
        if (co == null || cgm == null) {
            return;
        }

        CurveObj.EQCurveItemData eqData = co.getItem(1);
        double[] dateArray = null;
        if (eqData != null) {
            dateArray = eqData.getData();
        }

        if (dateArray == null || dateArray.length == 0) {
            Log.e(TAG, "setCFQState():dateArray is null");
            return;
        }

        int curve_start = cgm.getStart();
        int curve_end = cgm.getEnd();
        // End is exclusive, since the last date is read at end - 1, so an end of 0 leaves no bars.
        if (curve_end == 0) {
            return;
        }
        //获取配息配股信息
        CurveObj.EQCurveItemData dataEqIT = co.getItem(36865);

        if (dataEqIT == null) {
            return;
        }

        List<Integer> poses = new ArrayList<Integer>();
        CurveObj.CQStruct cqsEx = null;
        double firstdate = dateArray[curve_start];
        double lastDate = dateArray[curve_end - 1];
        // With start 40, end 100 and pos 70, min(110, 99) clamps the index to 99, the last bar in
        // the window.
        int floatlineDate = Math.min(pos + curve_start, curve_end - 1);
        double currentTime = dateArray[floatlineDate];


        int currentPeriod = getCurveUnit().getCurrentPeriod();

        if (dataEqIT.getExtData() instanceof CurveObj.CQStruct) {
            cqsEx = (CurveObj.CQStruct) dataEqIT.getExtData();
            int[] times = cqsEx.getTime();
            if (times != null && times.length > 0) {
                if (!HexinUtils.isLargePeroid(currentPeriod)) {
                    for (int i = 0; i < times.length; i++) {
                        // Truncating currentTime / 10000.0 drops its last four digits before the
                        // comparison.
                        if (times[i] == (int) (currentTime / 10000.0)) { //周期华不是>=大周期时，只判断时间
                            poses.add(i);
                            break;
                        }
                    }
                } else {
                    for (int i = 0; i < times.length; i++) {
                        // Unlike the branch above, this loop keeps every matching index, so one
                        // bar can collect several descriptions.
                        if (times[i] >= firstdate && times[i] <= lastDate
                                && CurveUtil.findDataPos(curve_start, curve_end - 1, dateArray, times[i]) == floatlineDate) {
                            poses.add(i);
                        }
                    }
                }

            }
        }
        if (mCFQinfo == null || cqsEx == null) {
            return;
        }
        String[] detail = cqsEx.getPxxcontent();
        if (detail == null || detail.length <= 0) {
            return;
        }
        // The list is cleared only once detail is known to be non-empty, and indices beyond detail
        // are skipped, so the flag is set only if at least one string is added.
        mCFQinfo.description.clear();
        for (int i = 0; i < poses.size(); i++) {
            int pos1 = poses.get(i);

            if (detail.length > pos1) {
                mCFQinfo.isCFQOK = true;
                String str = detail[pos1];
                if (str != null && str.endsWith(STUFFIX)) {
                    // For example, "abc$" becomes "abc", and a string without the suffix is kept
                    // whole.
                    str = str.substring(0, str.length() - 1);
                }

                mCFQinfo.description.add(str);
            }
        }

    }
}
