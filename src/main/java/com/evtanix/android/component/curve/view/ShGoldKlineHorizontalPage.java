/*
 * Builds a K-line page with two stacked units: a price unit weighted 65 over an indicator unit
 * weighted 35. Each unit holds its colour text above its graph. The price graph carries a CFQ
 * text, a vertical price scale and a price floater, while the horizontal time scale and time
 * floater are attached to the indicator graph below it. Sizes are read by index from
 * CurveConfig.CURVE_ADAPTER, and shared left and right margins keep the two graphs aligned.
 */
package com.evtanix.android.component.curve.view;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.ViewGroup.LayoutParams;

import com.evtanix.android.component.curve.view.CurveCursor.Mode;
import com.evtanix.android.component.curve.view.CurveFloater.FloaterAlign;
import com.evtanix.android.component.curve.view.CurveViewGroup.CurveLayoutParams;
import com.evtanix.android.component.curve.view.imp.GraphMovingImp;
import com.evtanix.util.config.EQConstants;

public class ShGoldKlineHorizontalPage extends CurveSurfaceView {

    /**
     * Each constructor only forwards to CurveSurfaceView; the tree is built later, in initView.
     */
    public ShGoldKlineHorizontalPage(Context context) {
        super(context);
    }

    public ShGoldKlineHorizontalPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShGoldKlineHorizontalPage(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
    }
    
    /**
     * Reads the inherited rid and fills the inherited curveRootView. The highest adapter index
     * read here is 45, so the array needs at least 46 entries.
     */
    @Override
    public void initView() {
        zoomIndex = KlineWidthUtil.getZoomIndex();
        int [] adapter = CurveConfig.CURVE_ADAPTER;
        final float DENSITY = EQConstants.DENSITY;
        
        //k线主图 
        KlineUnit klineUnit = new KlineUnit();
        klineUnit.setOrientation(CurveView.VERTICAL);
        klineUnit.setmRid(rid);
        CurveLayoutParams klineUnitParams = new CurveLayoutParams();
        // Together with the 35 given to techUnit, the weights sum to 100.
        klineUnitParams.verticalWeight = 65;
        klineUnitParams.width = LayoutParams.MATCH_PARENT;
        klineUnitParams.height = LayoutParams.MATCH_PARENT;
        klineUnit.setParams(klineUnitParams);
        
        CurveViewGroup klineWraperLine = new CurveViewGroup();  
        CurveLayoutParams klineWraperLineParams = new CurveLayoutParams();
        klineWraperLineParams.width = LayoutParams.MATCH_PARENT;
        klineWraperLineParams.height = LayoutParams.WRAP_CONTENT;
        klineWraperLine.setParams(klineWraperLineParams);
        
        CurveColorText klineText = new CurveColorText();  
        CurveLayoutParams klineTextParams = new CurveLayoutParams();
        klineTextParams.width = LayoutParams.MATCH_PARENT;
        klineTextParams.height = LayoutParams.WRAP_CONTENT;
        // adapter[28] is also the left margin of both graphs and of the indicator text, so all
        // their left edges line up.
        klineTextParams.leftMargin = adapter[28];
        klineTextParams.topMargin = adapter[34];
        klineText.setParams(klineTextParams);
        klineText.setParent(klineUnit);
        klineText.setWrapIndex(0);
        klineText.setTextSize(adapter[4]);
        klineUnit.setCurveColorText(klineText);
        
        //k线图线上的CFQ文字
        CurveText klineCFQText = new CurveText();
        // Its text is two units smaller than the other colour text, for example 22 when adapter[4]
        // is 24. It is not added as a child and reaches the tree only through
        // klineGraph.setCFQText.
        CurveLayoutParams klineCFQTextParams = new CurveLayoutParams();
        klineCFQTextParams.height = LayoutParams.WRAP_CONTENT;
        klineCFQTextParams.width = LayoutParams.WRAP_CONTENT;
        klineCFQText.setParams(klineCFQTextParams);
        klineCFQText.setTextSize(adapter[4] - 2);
        
        CurveGraph klineGraph = new KlineGraph(Mode.Cursor, 4, 4); 
        // The right margin adapter[45] is shared with techGraph, so both graphs end at the same
        // right edge.
        CurveLayoutParams klineGraphParams = new CurveLayoutParams();
        klineGraphParams.height = LayoutParams.MATCH_PARENT;
        klineGraphParams.width = LayoutParams.MATCH_PARENT;
        klineGraphParams.leftMargin = adapter[28];
        klineGraphParams.rightMargin = adapter[45];
        klineGraphParams.topMargin = adapter[35];
        klineGraph.setParams(klineGraphParams);
        klineGraph.setGridSpace((int)(5 * DENSITY));
        // The product is truncated to an int, so an adapter[6] of 15 gives 22.5 and then 22.
        klineGraph.setGapHeight((int)(adapter[6]*1.5));
        klineGraph.setActionId(ActionEvent.ACTION_CURVE_CLICKED);
        klineGraph.setOnCurveViewClickListener(klineUnit);
        klineGraph.setGraphMovingProcess(new GraphMovingImp(klineGraph));
        klineGraph.setCFQText(klineCFQText);
        klineGraph.setParent(klineUnit);
        klineUnit.setCurveGraph(klineGraph);
        
        // The scale is not added as a child; it reaches the tree only through addCurveScale. It
        // takes its width from adapter[0], has five density pixels of padding above and below, and
        // uses the adapter[44] text size shared by all three scales on this page.
        CurveScale klineScale = new CurveScale(5,
                CurveScale.ScaleOrientation.VERTICAL,
                true,
                false);
        CurveLayoutParams klineGraphScaleParams = new CurveLayoutParams();
        klineGraphScaleParams.width = adapter[0];
        klineGraphScaleParams.height = LayoutParams.WRAP_CONTENT;
        klineGraphScaleParams.topPadding = (int)(5 * DENSITY);
        klineGraphScaleParams.bottomPadding = (int)(5 * DENSITY);
        klineScale.setParams(klineGraphScaleParams);
        klineScale.setParent(klineUnit);
        klineScale.setTextAlign(Paint.Align.LEFT);
        klineScale.setTextSize(adapter[44]);
        klineGraph.addCurveScale(klineScale);
        
        //k线y轴价格刻度的浮动提示框 
        CurveFloater priceFloater = new CurveFloater(0);
        // This price floater is right-aligned but, unlike the portrait page's, gets no dynamic
        // direction.
        priceFloater.setParent(klineUnit);
        priceFloater.setTextSize(adapter[5]);
        priceFloater.setFloaterAlign(FloaterAlign.RIGHT);
        klineGraph.setPriceFloater(priceFloater);
                
        // Order matters here: the colour text is added before the graph so that it sits above it
        // in the vertical unit.
        klineUnit.addChild(klineText);
        klineUnit.addChild(klineGraph);
        
        
        //指标副图
        TechUnit techUnit = new TechUnit(rid);
        techUnit.setOrientation(CurveView.VERTICAL);
        techUnit.setmRid(rid);
        CurveLayoutParams techUnitParams = new CurveLayoutParams();
        techUnitParams.verticalWeight = 35;
        techUnitParams.width = LayoutParams.MATCH_PARENT;
        techUnitParams.height = LayoutParams.MATCH_PARENT;
        techUnit.setParams(techUnitParams);
        
        //副图头部文字
        CurveColorText techText = new CurveColorText();  
        CurveLayoutParams techTextParams = new CurveLayoutParams();
        techTextParams.width = LayoutParams.MATCH_PARENT;
        techTextParams.height = LayoutParams.WRAP_CONTENT;
        // Margins of adapter[36] above and two density pixels below separate the text from the
        // indicator graph.
        techTextParams.topMargin = adapter[36];
        techTextParams.bottomMargin = (int)(DENSITY * 2);
        techTextParams.leftMargin = adapter[28];
        techText.setParams(techTextParams);
        techText.setParent(techUnit);
        techText.setTextSize(adapter[4]);
        techUnit.setCurveColorText(techText);
        
        //副图图线
        CurveGraph techGraph = new TechGraph(Mode.Line, 2, 4);
        CurveLayoutParams techGraphParams = new CurveLayoutParams();
        techGraphParams.height = LayoutParams.MATCH_PARENT;
        techGraphParams.width = LayoutParams.MATCH_PARENT;
        techGraphParams.topMargin = adapter[37];
        // The bottom margin is the sum of two entries, for example 15 + 10 = 25, which leaves
        // space under this graph.
        techGraphParams.bottomMargin = adapter[6] + adapter[38];
        techGraphParams.leftMargin = adapter[28];
        techGraphParams.rightMargin = adapter[45];
        techGraph.setActionId(ActionEvent.ACTION_CURVE_TECH_CLICKED);
        techGraph.setParams(techGraphParams);
        techGraph.setParent(techUnit);
        techGraph.setOnCurveViewClickListener(techUnit);
        techUnit.setCurveGraph(techGraph);
        techUnit.addChild(techText);
        techUnit.addChild(techGraph);
        
        CurveScale techScale = new CurveScale(1,
                CurveScale.ScaleOrientation.VERTICAL,
                true, 
                false);
        CurveLayoutParams techGraphScaleParams = new CurveLayoutParams();
        techGraphScaleParams.width = adapter[0];
        techGraphScaleParams.height = LayoutParams.WRAP_CONTENT;
        // Only this scale is set to dynamic. Its text is left-aligned, like the price scale's
        // text.
        techScale.setDynamicScale(true);
        techScale.setParams(techGraphScaleParams);
        techScale.setParent(techUnit);
        techScale.setTextAlign(Paint.Align.LEFT);
        techScale.setTextSize(adapter[44]);
        techGraph.addCurveScale(techScale);
        
        
        // The time scale is attached to the indicator graph, the lower graph on this page, and is
        // flagged with setKline(true).
        CurveScale techTimeScale = new CurveScale(2,
                CurveScale.ScaleOrientation.HORIZONTAL,
                true,
                false);
        CurveLayoutParams techGraphTimeScaleParams = new CurveLayoutParams();
        techTimeScale.setParams(techGraphTimeScaleParams);
        techTimeScale.setParent(techUnit);
        techTimeScale.setKline(true);
        techTimeScale.setTextSize(adapter[44]);
        techGraph.addCurveScale(techTimeScale);
        
        //k线x轴时间刻度的浮动提示框
        CurveFloater timeFloater = new CurveFloater(1);
        // The time floater is attached to the indicator graph as well, with its parent set to
        // techUnit.
        timeFloater.setParent(techUnit);
        timeFloater.setTextSize(adapter[5]);
        techGraph.setTimeFloater(timeFloater);
        
        //遮罩
        CurveCover tradeCover = new CurveCover();
        // The cover uses default params and is attached to the graph, not added as a child.
        tradeCover.setParent(techUnit);
        tradeCover.setParams(new CurveLayoutParams());
        techGraph.setCurveCover(tradeCover);
        
        
        curveRootView.setOrientation(CurveView.VERTICAL);
        CurveLayoutParams progressSurfaceParams = new CurveLayoutParams();
        progressSurfaceParams.width = LayoutParams.MATCH_PARENT;
        progressSurfaceParams.height = LayoutParams.MATCH_PARENT;
        curveRootView.setParams(progressSurfaceParams);
        
        // The root stacks klineUnit above techUnit in this addChild order.
        curveRootView.addChild(klineUnit);
        curveRootView.addChild(techUnit);
    }
}
