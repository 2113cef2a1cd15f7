/*
 * Reacts to the graph moving to a position by first adjusting the price floater and then
 * recomputing the CFQ state, both left to subclasses. The result lives in the shared mCFQinfo
 * holder, which subclasses fill and callers read through isShowCFQPXXX and getCFQPXXX. A graph
 * must be attached, through a subclass or setCurveGraph, before getCurveUnit is called.
 */
package com.evtanix.android.component.curve.view.imp;

import com.evtanix.android.component.curve.data.CurveDataGraphModel;
import com.evtanix.android.component.curve.view.CurveGraph;
import com.evtanix.android.component.curve.view.CurveUnit;
import com.evtanix.android.component.curve.view.listener.OnGraphMovingListener;

import java.util.ArrayList;
import java.util.List;

abstract public class BaseGraphMovingProcess implements OnGraphMovingListener {
    protected CurveGraph mCurveGraph;
    protected CFQinfo mCFQinfo = new CFQinfo();//除权信息结构体

    @Override
    public void onGraphMoving(int pos) {
        setPriceFloterDriection(pos);
        setCFQState(pos);
    }

    public boolean isShowCFQPXXX() {
        // Showing requires both the flag set by setCFQState and a non-null description list.
        return mCFQinfo.isCFQOK && mCFQinfo.description != null && !"".equals(mCFQinfo.description);
    }

    public List<String> getCFQPXXX() {
        // Returns the holder's own list, so later setCFQState calls change what a caller already
        // holds.
        return mCFQinfo.description;
    }

    public void setCurveGraph(CurveGraph cg) {
        mCurveGraph = cg;
    }

    public CurveDataGraphModel getGraphMode() {
        return mCurveGraph == null ? null : mCurveGraph.getGraphModel();
    }

    public CurveUnit getCurveUnit() {
        if (mCurveGraph != null && mCurveGraph.getParent() instanceof CurveUnit) {
            return (CurveUnit) mCurveGraph.getParent();
        }
        // Throws rather than returning null, so callers must have a graph whose parent is a
        // CurveUnit.
        throw new NullPointerException("getCurveUnit() return null!");
    }

    public abstract void setPriceFloterDriection(int pos);

    public abstract void setCFQState(int index);

    //除权信息结构体
    public static class CFQinfo {
        public boolean isCFQOK = false;
        public List<String> description = new ArrayList<String>();
    }
}
