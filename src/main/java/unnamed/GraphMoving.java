/*
 * Base for cursor-move handling. refresh runs updateFloater and then updateSelection for the same
 * index. Subclasses write the selected names into the shared state object, which hasSelection and
 * getSelection read.
 */
package unnamed;

import com.evtanix.android.component.curve.view.CurveUnit;
import com.evtanix.android.component.curve.view.CurveGraph;
import java.util.ArrayList;
import java.util.List;

/**
 * 绘图板游标移动时刷新浮窗位置和选中状态
 */
public abstract class GraphMoving {

    /** 持有的绘图板 */
    protected CurveGraph graph;

    /** 选中的交易类型 */
    protected Selection2 state = new Selection2();

    public void refresh(int index) {
        updateFloater(index);
        updateSelection(index);
    }

    /**
     * 刷新浮窗中的悬浮数字框
     */
    public abstract void updateFloater(int index);

    /**
     * 刷新选中的交易类型
     */
    public abstract void updateSelection(int index);

    /**
     * 是否有选中的内容
     */
    public boolean hasSelection() {
        // names can still hold entries from an earlier index while valid is false, so valid is
        // checked first.
        return state.valid && state.names != null && !"".equals(state.names);
    }

    /**
     * 获取选中的交易类型
     */
    public List<String> getSelection() {
        return state.names;
    }

    /**
     * 获取{@link CurveUnit}对象
     */
    public CurveUnit getCurveUnit2() {
        CurveUnit mCurveUnit = null;
        // A null graph and a unit that is not a CurveUnit both end in NullPointerException rather
        // than a null return.
        if (graph != null && graph.getCurveUnit() instanceof CurveUnit) {
            mCurveUnit = graph.getCurveUnit();
        } else {
            throw new NullPointerException("getCurveUnit() return null!");
        }
        return mCurveUnit;
    }

    /**
     * Mutable holder kept for the whole object; names is created once per holder and reused.
     */
    public static class Selection2 {
        public boolean valid = false;
        public List<String> names = new ArrayList<String>();
    }
}
