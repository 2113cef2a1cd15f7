/*
 * Builds the portrait K-line screen by filling the inherited curveRootView with a tree of curve
 * views each time initView runs. A KlineUnit stacks three children: a head text wrapper, a row
 * with the cursor colour text, and a wrapper holding the zoom toolbar and the candlestick graph.
 * The graph carries a vertical price scale, a horizontal time scale and a price floater. A
 * TechUnit with an indicator graph, colour text, button, scale and cover sits below it, and on big
 * screens a second TechUnit is appended. Most sizes are read by index from
 * CurveConfig.CURVE_ADAPTER, and unit heights come from one of two CurveConfig weight arrays.
 */
package com.evtanix.android.component.curve.view;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup.LayoutParams;

import com.evtanix.android.component.curve.view.CurveCursor.Mode;
import com.evtanix.android.component.curve.view.CurveFloater.FloaterAlign;
import com.evtanix.android.component.curve.view.CurveScale.ScaleAlign;
import com.evtanix.android.component.curve.view.CurveViewGroup.CurveLayoutParams;
import com.evtanix.android.component.curve.view.imp.GraphMovingImp;
import com.evtanix.util.HexinUtils;
import com.evtanix.util.config.EQConstants;

/**
 * <p>Title: K线竖屏</p>
 */
public class LundonKlinePageVertical extends CurveSurfaceView {

    /**
     * Each constructor only forwards to CurveSurfaceView; nothing is laid out until initView runs.
     */
    public LundonKlinePageVertical(Context context) {
        super(context);
    }

    public LundonKlinePageVertical(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LundonKlinePageVertical(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Handed unchanged to the head view through setDrawIds; the values are used as they stand. As
     * a static array it is shared by every instance of this page.
     */
    private static int [] DP_DRAWIDS = {
        11,
        36944,
        36908,
        1,
        8,
        9,
        7,
        11
    };
    
    /**
     * Reads the inherited rid and fills the inherited curveRootView, so rid must already hold the
     * wanted value when this runs; every unit below gets that value.
     */
    @Override
    public void initView() {
        // Refreshes the inherited zoom index from KlineWidthUtil each time the tree is rebuilt.
        zoomIndex = KlineWidthUtil.getZoomIndex();
        // Every size below is picked from this array by position, and the highest index read is
        // 27, so it must hold at least 28 entries or an ArrayIndexOutOfBoundsException is thrown.
        int [] adapter = CurveConfig.CURVE_ADAPTER;
        // Five density pixels, with a fallback for a non-positive DENSITY: DENSITY 2.0 gives 10,
        // while DENSITY 0 takes the else branch and gives 5.
        int stockNameGap = (int) (EQConstants.DENSITY > 0 ? 
                                 5 * EQConstants.DENSITY 
                                 : 5);
        // Decides both which weight array is used and whether the second indicator unit is built
        // at the end. On big screens the chosen array must have a third entry, because index 2 is
        // read there.
        boolean bigScreen = HexinUtils.isBigScreen();
        
        //k线主图和副图所占的比例
        int [] vertical_weight = bigScreen ?
                                CurveConfig.DOUBLE_TECH_VERTICALWEIGHT
                                : CurveConfig.SINGLE_TECH_VERTICALWEIGHT;
        
        //k线主图
        KlineUnit klineUnit = new KlineUnit();
        // The unit stacks its children top to bottom in addChild order: head text wrapper, cursor
        // text row, then the graph wrapper.
        klineUnit.setOrientation(CurveView.VERTICAL);
        klineUnit.setmRid(rid);
        CurveLayoutParams klineUnitParams = new CurveLayoutParams();
        // First weight entry; the indicator units take the next entries.
        klineUnitParams.verticalWeight = vertical_weight[0];
        klineUnitParams.width = LayoutParams.MATCH_PARENT;
        klineUnitParams.height = LayoutParams.MATCH_PARENT;
        klineUnit.setParams(klineUnitParams);
         
        //k线头部文字
        CurveViewGroup klineTextWraper = new CurveViewGroup();
        klineTextWraper.setOrientation(CurveView.VERTICAL);
        klineTextWraper.setDrawBg(true);
        CurveLayoutParams klineTextWraperParams = new CurveLayoutParams();
        klineTextWraperParams.width = LayoutParams.MATCH_PARENT;
        klineTextWraperParams.height = LayoutParams.WRAP_CONTENT;
        klineTextWraper.setParams(klineTextWraperParams);
        CurveHeadView curveHeadView = new CurveHeadView(this.getContext());
        CurveLayoutParams curveHeadViewParams = new CurveLayoutParams();
        curveHeadViewParams.width = LayoutParams.MATCH_PARENT;
        curveHeadViewParams.height = LayoutParams.WRAP_CONTENT;
        // Both side paddings scale with density, for example DENSITY 3 gives 24 pixels each.
        curveHeadViewParams.leftPadding = (int)(8 * EQConstants.DENSITY);
        curveHeadViewParams.rightPadding = (int)(8 * EQConstants.DENSITY);
        curveHeadView.setmColumns(3);
        curveHeadView.setParams(curveHeadViewParams);
        // setParent names klineUnit, not the wrapper the view is added to. The same split holds
        // for the other views below, whose parent is their unit even when they sit inside a
        // wrapper or are attached to a graph.
        curveHeadView.setParent(klineUnit);
        curveHeadView.setDrawIds(DP_DRAWIDS);
        curveHeadView.setTextSize(adapter[27]);
        curveHeadView.setPriceTextSize(adapter[26]);
        klineTextWraper.addChild(curveHeadView);
        klineUnit.addChild(klineTextWraper);
        // The unit keeps a reference to the head view and also registers it as its cursor
        // listener, so cursor moves on this unit reach the head text.
        klineUnit.setCurveHeadView(curveHeadView);
        klineUnit.setCursorListener(curveHeadView); 
        
        //移动十字光标时显示的k线头部文字
        CurveColorText klineText = new CurveColorText();  
        // This text is registered with klineUnit at setCurveColorText but is placed in the tree
        // only through klineGraphWraper below.
        CurveLayoutParams klineTextParams = new CurveLayoutParams();
        klineTextParams.width = LayoutParams.MATCH_PARENT;
        klineTextParams.height = LayoutParams.WRAP_CONTENT;
        klineTextParams.topPadding = adapter[24];
        klineTextParams.bottomPadding = adapter[25];
        klineTextParams.leftMargin = stockNameGap;//控制第一项文字左侧的间距
        klineText.setParams(klineTextParams);
        klineText.setParent(klineUnit);
        klineText.setTextSize(adapter[4]);
        klineUnit.setCurveColorText(klineText); 
        
        //十字光标文字的容器
        CurveViewGroup klineGraphWraper = new CurveViewGroup();
        // A horizontal row whose only child is the cursor colour text, added to the unit between
        // the head wrapper and the graph wrapper.
        klineGraphWraper.setOrientation(CurveView.HORIZONTAL);
        CurveLayoutParams klineGraphWraperParams = new CurveLayoutParams();
        klineGraphWraperParams.width = LayoutParams.MATCH_PARENT;
        klineGraphWraperParams.height = LayoutParams.WRAP_CONTENT;
        klineGraphWraper.setParams(klineGraphWraperParams);
        klineGraphWraper.addChild(klineText);
        klineUnit.addChild(klineGraphWraper);
        
        //k线图线
        CurveViewGroup klineWraper = new CurveViewGroup();
        klineWraper.setOrientation(CurveView.VERTICAL);
        CurveLayoutParams klineWraperParams = new CurveLayoutParams();
        klineWraperParams.height = LayoutParams.MATCH_PARENT;
        klineWraperParams.width = LayoutParams.MATCH_PARENT;
        // The same adapter[5] value is used as the graph's gap height and as the price floater's
        // text size.
        klineWraperParams.bottomMargin = adapter[5];
        klineWraper.setParams(klineWraperParams);
        
        
        // The toolbar and the graph share klineWraper: the toolbar gets level 1 and is pinned to
        // the wrapper's bottom, while the graph gets level 0. Toolbar clicks go to klineUnit.
        CurveZoomToolBar zoomToolBar = new CurveZoomToolBar(this.getContext());
        CurveLayoutParams zoomToolBarParams = new CurveLayoutParams();
        zoomToolBarParams.height = adapter[11];
        zoomToolBarParams.width = LayoutParams.MATCH_PARENT;
        zoomToolBarParams.leftMargin = 10;
        zoomToolBarParams.bottomOfParent = true;
        zoomToolBarParams.level = 1;
        zoomToolBar.setParams(zoomToolBarParams);
        zoomToolBar.setOnCurveViewClickListener(klineUnit);
        klineWraper.addChild(zoomToolBar);
        klineUnit.setCurveZoomToolBar(zoomToolBar);
        
        // The price graph is created in Mode.Cursor, while both indicator graphs use Mode.Line.
        CurveGraph klineGraph = new KlineGraph(Mode.Cursor, 4, 1); 
        CurveLayoutParams klineGraphParams = new CurveLayoutParams();
        klineGraphParams.height = LayoutParams.MATCH_PARENT;
        klineGraphParams.width = LayoutParams.MATCH_PARENT;
        klineGraphParams.leftMargin = 10;
        klineGraphParams.rightMargin = 10;
        klineGraphParams.level = 0;
        klineGraph.setParams(klineGraphParams);
        klineGraph.setGapHeight(adapter[5]);
        // Grid spacing is five density pixels, for example 15 at DENSITY 3; unlike stockNameGap,
        // this value has no guard for a zero density.
        klineGraph.setGridSpace((int)(5 * EQConstants.DENSITY));
        // Clicks on the graph are reported to klineUnit with ACTION_CURVE_CLICKED, while the
        // indicator graphs use ACTION_CURVE_TECH_CLICKED.
        klineGraph.setActionId(ActionEvent.ACTION_CURVE_CLICKED);
        klineGraph.setOnCurveViewClickListener(klineUnit);
        klineGraph.setParent(klineUnit);
        klineGraph.setGraphMovingProcess(new GraphMovingImp(klineGraph));//实现图线左右移动
        klineWraper.addChild(klineGraph);
        klineUnit.addChild(klineWraper);
        // The unit keeps the graph reference, in addition to the graph being a child of
        // klineWraper.
        klineUnit.setCurveGraph(klineGraph);
        
        //k线图线上价格或成交量刻度
        CurveScale klineScale = new CurveScale(5,
                CurveScale.ScaleOrientation.VERTICAL,
                true,
                false);
        // The price scale is not added as a child; it reaches the tree only through
        // klineGraph.addCurveScale. It has five density pixels of padding above and below, and
        // both its scale and its text are aligned left.
        CurveLayoutParams klineGraphScaleParams = new CurveLayoutParams();
        klineGraphScaleParams.bottomPadding = (int) (EQConstants.DENSITY * 5);
        klineGraphScaleParams.topPadding = (int) (EQConstants.DENSITY * 5);
        klineScale.setParams(klineGraphScaleParams);
        klineScale.setParent(klineUnit);
        klineScale.setTotalSacleCount(5);
        klineScale.setScaleAlign(ScaleAlign.LEFT);
        klineScale.setTextAlign(Paint.Align.LEFT);
        klineScale.setTextSize(adapter[3]);
        klineGraph.addCurveScale(klineScale);
       
        
        // The horizontal scale is flagged with setKline(true), uses a total scale count of 2 and
        // default layout params, and is attached to the same graph as the price scale.
        CurveScale klineTimeScale = new CurveScale(2,
                CurveScale.ScaleOrientation.HORIZONTAL,
                true,
                false);
        
        klineTimeScale.setParams(new CurveLayoutParams());
        klineTimeScale.setParent(klineUnit);
        klineTimeScale.setKline(true);
        klineTimeScale.setTextSize(adapter[3]);
        klineTimeScale.setTotalSacleCount(2);
        klineGraph.addCurveScale(klineTimeScale);
        
        //k线y轴价格刻度的浮动提示框 
        CurveFloater priceFloater = new CurveFloater(0);
        // The floater is right-aligned, has a dynamic direction, and takes its text size from
        // adapter[5]. It is attached to the graph rather than added as a child.
        priceFloater.setParent(klineUnit);
        priceFloater.setFloaterAlign(FloaterAlign.RIGHT);
        priceFloater.setDynamicDirection(true);
        priceFloater.setTextSize(adapter[5]);
        klineGraph.setPriceFloater(priceFloater);
                
        //k线图线下副图
        TechUnit techUnit = new TechUnit(rid);
        // The rid is passed both to the constructor and to setmRid.
        techUnit.setOrientation(CurveView.VERTICAL);
        techUnit.setmRid(rid);
        CurveLayoutParams techUnitParams = new CurveLayoutParams();
        // Second entry of the chosen weight array.
        techUnitParams.verticalWeight = vertical_weight[1];
        techUnitParams.width = LayoutParams.MATCH_PARENT;
        techUnitParams.height = LayoutParams.MATCH_PARENT;
        techUnit.setParams(techUnitParams);
        
        //副图头部文字，如 vol ma5 ma10 amount 等
        CurveColorText techText = new CurveColorText();  
        CurveLayoutParams techTextParams = new CurveLayoutParams();
        techTextParams.width = LayoutParams.MATCH_PARENT;
        techTextParams.height = LayoutParams.WRAP_CONTENT;
        // The text paddings come from adapter[22] and adapter[23], while the head text above uses
        // adapter[24] and adapter[25].
        techTextParams.topPadding = adapter[22];
        techTextParams.bottomPadding = adapter[23];
        techTextParams.leftMargin = stockNameGap;//控制第一项文字左侧的间距
        techText.setParams(techTextParams);
        techText.setParent(techUnit);
        techText.setTextSize(adapter[4]);
        // Unlike the price colour text, this one shows parameters and an alpha layer.
        techText.setShowParam(true);
        techText.setShowAlphaLayer(true);
        techUnit.setCurveColorText(techText);
        // Here the colour text itself is the cursor listener, whereas in the price unit that role
        // goes to the head view.
        techUnit.setCursorListener(techText);
        //选择副图指标按钮
        CurveButton techButton = new CurveButton();  
        // Starts hidden with action id 18, and its clicks go to techUnit. It is not added as a
        // child here and is handed to techGraph through setCurveButton below.
        techButton.setVisibleablity(View.GONE);
        techButton.setActionId(18);
        CurveLayoutParams techButtonParams = new CurveLayoutParams();
        techButtonParams.width = adapter[0];
        techButtonParams.height = adapter[1];
        techButton.setParams(techButtonParams);
        techButton.setParent(techUnit);
        techButton.setOnCurveViewClickListener(techUnit);
        techButton.setTextSize(adapter[2]);
        
        //副图图线
        CurveGraph techGraph = new TechGraph(Mode.Line, 2, 1);
        CurveLayoutParams techGraphParams = new CurveLayoutParams();
        techGraphParams.height = LayoutParams.MATCH_PARENT;
        techGraphParams.width = LayoutParams.MATCH_PARENT;
        // These margins are raw pixels and are not scaled by density.
        techGraphParams.topMargin = 5;
        techGraphParams.bottomMargin = 5;
        techGraphParams.leftMargin = 10;
        techGraphParams.rightMargin = 10;
        // Clicks are reported to techUnit with ACTION_CURVE_TECH_CLICKED.
        techGraph.setActionId(ActionEvent.ACTION_CURVE_TECH_CLICKED);
        techGraph.setParams(techGraphParams);
        techGraph.setParent(techUnit);
        techGraph.setOnCurveViewClickListener(techUnit);
        // The graph is the only child added to techUnit; its text, button, scale and cover are
        // attached to the graph instead.
        techUnit.addChild(techGraph);
        techUnit.setCurveGraph(techGraph);
        
        //图线头部文字
        techGraph.setCurveColorText(techText);
        //选择副图指标按钮
        techGraph.setCurveButton(techButton);
        
        //副图刻度
        CurveScale techScale = new CurveScale(1,
                CurveScale.ScaleOrientation.VERTICAL,
                true, 
                false);
        // The width comes from adapter[0], the same value as the button width, and the scale and
        // its text are right-aligned.
        CurveLayoutParams techGraphScaleParams = new CurveLayoutParams();
        techGraphScaleParams.width = adapter[0];
        techGraphScaleParams.height = LayoutParams.WRAP_CONTENT;
        techScale.setParams(techGraphScaleParams);
        techScale.setParent(techUnit);
        techScale.setScaleAlign(ScaleAlign.RIGHT);
        techScale.setTextAlign(Paint.Align.RIGHT);
        techScale.setTextSize(adapter[3]);
        techGraph.addCurveScale(techScale);
        
        
        //遮罩
        CurveCover tradeCover = new CurveCover();
        // The cover uses default params and is attached to the graph, not added as a child.
        tradeCover.setParent(techUnit);
        tradeCover.setParams(new CurveLayoutParams());
        techGraph.setCurveCover(tradeCover);
        
        // The root stacks its units top to bottom in addChild order: klineUnit, then techUnit,
        // then techUnit2 when present.
        curveRootView.setOrientation(CurveView.VERTICAL);
        CurveLayoutParams progressSurfaceParams = new CurveLayoutParams();
        progressSurfaceParams.width = LayoutParams.MATCH_PARENT;
        progressSurfaceParams.height = LayoutParams.MATCH_PARENT;
        curveRootView.setParams(progressSurfaceParams);
        
        curveRootView.addChild(klineUnit);
        curveRootView.addChild(techUnit);

        //大屏时增加第二个副图
        if (bigScreen) {
            // Built like the first indicator unit, except that its button is placed in a
            // horizontal row above the graph and registered with setSelectStockButton, and this
            // graph is given no button.
            TechUnit techUnit2 = new TechUnit(rid);
            techUnit2.setOrientation(CurveView.VERTICAL);
            techUnit2.setmRid(rid);
            CurveLayoutParams techUnit2Params = new CurveLayoutParams();
            // Reads a third weight entry, which is only needed on this big-screen path.
            techUnit2Params.verticalWeight = vertical_weight[2];
            techUnit2Params.width = LayoutParams.MATCH_PARENT;
            techUnit2Params.height = LayoutParams.MATCH_PARENT;
            techUnit2.setParams(techUnit2Params);
            
            //选择副图指标按钮
            CurveButton techButton2 = new CurveButton();  
            techButton2.setVisibleablity(View.GONE);
            techButton2.setActionId(18);
            CurveLayoutParams techButton2Params = new CurveLayoutParams();
            techButton2Params.width = adapter[0];
            techButton2Params.height = adapter[1];
            // Inside its horizontal row, the button is pinned to the right edge with a 10 pixel
            // right margin.
            techButton2Params.rightMargin = 10;
            techButton2Params.rightOfParent = true;
            techButton2.setParams(techButton2Params);
            techButton2.setParent(techUnit2);
            techButton2.setOnCurveViewClickListener(techUnit2);
            techButton2.setTextSize(adapter[2]);
            techUnit2.setSelectStockButton(techButton2);
            
            CurveViewGroup techButtonUnit = new CurveViewGroup();
            techButtonUnit.setOrientation(CurveView.HORIZONTAL);
            CurveLayoutParams techButtonUnitParams = new CurveLayoutParams();
            techButtonUnitParams.height = LayoutParams.WRAP_CONTENT;
            techButtonUnitParams.width = LayoutParams.MATCH_PARENT;
            techButtonUnit.setParams(techButtonUnitParams);
            techButtonUnit.addChild(techButton2);
            // The button row is added before the graph, so it sits above it inside techUnit2.
            techUnit2.addChild(techButtonUnit);

            
            //副图头部文字，如 vol ma5 ma10 amount 等
            CurveColorText techText2 = new CurveColorText();  
            CurveLayoutParams techText2Params = new CurveLayoutParams();
            techText2Params.width = LayoutParams.MATCH_PARENT;
            techText2Params.height = LayoutParams.WRAP_CONTENT;
            techText2Params.topPadding = adapter[22];
            techText2Params.bottomPadding = adapter[23];
            techText2Params.leftMargin = stockNameGap;//控制第一项文字左侧的间距
            techText2.setParams(techText2Params);
            techText2.setParent(techUnit2);
            techText2.setTextSize(adapter[4]);
            techText2.setShowParam(true);
            techText2.setShowAlphaLayer(true);
            techUnit2.setCurveColorText(techText2);
            // As in the first indicator unit, the colour text is both the unit's colour text and
            // its cursor listener, and it is reached through the graph rather than added as a
            // child.
            techUnit2.setCursorListener(techText2);
            
            //副图图线
            CurveGraph techGraph2 = new TechGraph(Mode.Line, 2, 1);
            CurveLayoutParams techGraph2Params = new CurveLayoutParams();
            techGraph2Params.height = LayoutParams.MATCH_PARENT;
            techGraph2Params.width = LayoutParams.MATCH_PARENT;
            techGraph2Params.topMargin = 5;
            techGraph2Params.bottomMargin = 5;
            techGraph2Params.leftMargin = 10;
            techGraph2Params.rightMargin = 10;
            techGraph2.setActionId(ActionEvent.ACTION_CURVE_TECH_CLICKED);
            techGraph2.setParams(techGraph2Params);
            techGraph2.setParent(techUnit2);
            techGraph2.setOnCurveViewClickListener(techUnit2);
            techUnit2.addChild(techGraph2);
            techUnit2.setCurveGraph(techGraph2);
            
            //图线头部文字
            techGraph2.setCurveColorText(techText2);
            
            //副图刻度
            CurveScale techScale2 = new CurveScale(1,
                    CurveScale.ScaleOrientation.VERTICAL,
                    true, 
                    false);
            CurveLayoutParams techScale2Params = new CurveLayoutParams();
            techScale2Params.width = adapter[0];
            techScale2Params.height = LayoutParams.WRAP_CONTENT;
            techScale2.setParams(techScale2Params);
            // The scale is right-aligned, matching the first indicator scale.
            techScale2.setScaleAlign(ScaleAlign.RIGHT);
            techScale2.setParent(techUnit2);
            techScale2.setTextSize(adapter[3]);
            techGraph2.addCurveScale(techScale2);
            
            //遮罩
            CurveCover tradeCover2 = new CurveCover();
            tradeCover2.setParent(techUnit2);
            tradeCover2.setParams(new CurveLayoutParams());
            techGraph2.setCurveCover(tradeCover2);
            // Added last, so it sits below techUnit in the root.
            curveRootView.addChild(techUnit2);
        } 
    }

}
