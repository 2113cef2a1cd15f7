/*
 * Sets up a single Fenshi chart that fills the whole view: one FenshiUnit holding one FenshiGraph
 * under curveRootView, with no scales, head or value bar. The graph has zero side margins and both
 * edges turned off. Drawing and touch handling are routed straight to the root view and to
 * onSuperTouchEvent.
 */
package com.evtanix.android.component.curve.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;

import com.evtanix.android.component.curve.view.CurveViewGroup.CurveLayoutParams;
import com.evtanix.util.config.EQConstants;

public class SimpleFenshiComponent extends CurveSurfaceView {

    public SimpleFenshiComponent(Context context) {
        super(context);
    }

    public SimpleFenshiComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SimpleFenshiComponent(Context context, AttributeSet attrs, int defaultStyle) {
        super(context, attrs, defaultStyle);
    }

    @Override
    public void initView() {
        float density = EQConstants.DENSITY;

        //走势图单元
        FenshiUnit fenShiUnit = new FenshiUnit();
        fenShiUnit.setOrientation(LinearLayout.VERTICAL);
        fenShiUnit.setmRid(rid);
        CurveLayoutParams lp_f = new CurveLayoutParams();
        lp_f.width = LayoutParams.MATCH_PARENT;
        lp_f.height = LayoutParams.MATCH_PARENT;
        fenShiUnit.setParams(lp_f);
        //---------------------------走势图 Graph
        CurveGraph fenshiGraph = new FenshiGraph(null, 1, 1);
        CurveLayoutParams fenshiGraphLayoutParams = new CurveLayoutParams();
        fenshiGraphLayoutParams.height = LayoutParams.MATCH_PARENT;
        fenshiGraphLayoutParams.width = LayoutParams.MATCH_PARENT;
        fenshiGraphLayoutParams.leftMargin = 0;
        fenshiGraphLayoutParams.rightMargin = 0;
        fenshiGraph.setParams(fenshiGraphLayoutParams);
        fenshiGraph.setActionId(ActionEvent.ACTION_CURVE_CLICKED);
        // The grid mode comes from the config for this page's rid.
        fenshiGraph.setGridMode(CurveConfig.getGridMode(rid));
        // With both edges off and zero margins, the graph draws flush to the component's bounds.
        fenshiGraph.setDrawVerticalEdge(false);
        fenshiGraph.setDrawHorizontalEdge(false);

        fenshiGraph.setParent(fenShiUnit);
        fenShiUnit.setCurveGraph(fenshiGraph);
        fenShiUnit.addChild(fenshiGraph);
        //------ result
        curveRootView.setOrientation(LinearLayout.VERTICAL);
        CurveLayoutParams lp_pd = new CurveLayoutParams();
        lp_pd.width = LayoutParams.MATCH_PARENT;
        lp_pd.height = LayoutParams.MATCH_PARENT;
        curveRootView.setParams(lp_pd);
        curveRootView.addChild(fenShiUnit);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Draws the whole root tree with its origin at the canvas's top-left (0, 0).
        curveRootView.dispatchDraw(0, 0, canvas);
    }


    @Override
    public void onForeground() {
        super.onForeground();
    }

    // 执行触摸事件的处理
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Delegates to onSuperTouchEvent instead of the inherited onTouchEvent, and returns its
        // result as the consumed flag.
        return super.onSuperTouchEvent(event);
    }


}
