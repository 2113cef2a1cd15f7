/*
 * Builds a K-line chart page as a tree of curve views under curveRootView: a K-line unit on top,
 * an indicator (tech) unit below it, and on big screens a third indicator unit. initView first
 * reads the zoom index, the adapter size table and the screen class. It then creates each view,
 * gives it CurveLayoutParams and links it to its owning unit with setParent. Each view is attached
 * either as a child or through a setter such as addCurveScale, setPriceFloater or
 * setCurveColorText. The units split the root's height according to vertical weights chosen for
 * the screen class.
 */
package com.evtanix.android.component.curve.view;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;

import com.evtanix.android.component.curve.view.CurveViewGroup.CurveLayoutParams;
import com.evtanix.android.component.curve.view.imp.GraphMovingImp;
import com.evtanix.util.HexinUtils;
import com.evtanix.util.config.EQConstants;

/**
 * 上金所K线
 */
public class ShGoldKlinePage extends CurveSurfaceView {
    /**
     * Passed unchanged to the head view's setDrawIds in initView. Because the field is static, one
     * array instance serves every instance of this page, so changing an entry at runtime changes
     * it for all of them.
     */
    private static int[] DP_DRAWIDS = {11, 36944, 36908, 1, 8, 9, 7, 11, 13, 65};

    public ShGoldKlinePage(Context context) {
        super(context);
    }

    public ShGoldKlinePage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShGoldKlinePage(Context context, AttributeSet attrs, int defaultStyle) {
        super(context, attrs, defaultStyle);

    }

    @Override
    public void initView() {
        // Stored in the inherited field before any view is built, so each initView call takes
        // KlineWidthUtil's value at that moment.
        zoomIndex = KlineWidthUtil.getZoomIndex();
        // Indexed by fixed positions throughout (0 to 5, 11 and 22 to 27), so
        // CurveConfig.CURVE_ADAPTER must hold at least 28 entries or a lookup below throws
        // ArrayIndexOutOfBoundsException.
        int[] adapters = CurveConfig.CURVE_ADAPTER;
        // 5 dp scaled by density, for example density 2.0 gives 10 px and 3.0 gives 15 px; when
        // DENSITY is zero or negative it falls back to a raw 5. This value is shared by the K-line
        // and tech value bars.
        int marginLeft = EQConstants.DENSITY > 0 ? (int) (5 * EQConstants.DENSITY) : 5;
        boolean bigScreen = HexinUtils.isBigScreen();
        // Index 0 feeds the K-line unit and index 1 the tech unit; index 2 is read only on big
        // screens. The single-tech array therefore needs at least 2 entries and the double-tech
        // array at least 3.
        final int[] verticalWeights = bigScreen ? CurveConfig.DOUBLE_TECH_VERTICALWEIGHT : CurveConfig.SINGLE_TECH_VERTICALWEIGHT; // 指标纵向权重列表

        // K线主图单元
        KlineUnit klineUnit = new KlineUnit();
        // The unit's share of the root's height comes from verticalWeights[0] set below, weighed
        // against the weights given to the tech unit(s).
        klineUnit.setOrientation(LinearLayout.VERTICAL);
        klineUnit.setmRid(rid);
        CurveLayoutParams klineUnitLayoutParams = new CurveLayoutParams();
        klineUnitLayoutParams.verticalWeight = verticalWeights[0]; //主图权重
        klineUnitLayoutParams.width = LayoutParams.MATCH_PARENT;
        klineUnitLayoutParams.height = LayoutParams.MATCH_PARENT;
        klineUnit.setParams(klineUnitLayoutParams);

        // 数值布局
        CurveViewGroup pQuantity = new CurveViewGroup();
        pQuantity.setOrientation(LinearLayout.VERTICAL);
        // pQuantity only wraps the head view; it is the first child added to klineUnit, so the
        // quote head comes before the value bar row and the chart area.
        pQuantity.setDrawBg(true);
        CurveLayoutParams lp_parent = new CurveLayoutParams();
        lp_parent.width = LayoutParams.MATCH_PARENT;
        lp_parent.height = LayoutParams.WRAP_CONTENT;
        pQuantity.setParams(lp_parent);

        //行情栏
        CurveHeadView curveHeadView = new CurveHeadView(getContext());
        CurveLayoutParams cursorTextViewParams = new CurveLayoutParams();
        cursorTextViewParams.width = LayoutParams.MATCH_PARENT;
        cursorTextViewParams.height = LayoutParams.WRAP_CONTENT;
        // Both side paddings scale a fixed 8 by DENSITY; unlike marginLeft there is no fallback,
        // so a DENSITY of 0 gives no padding.
        cursorTextViewParams.leftPadding = (int) (8 * EQConstants.DENSITY); //8为定值
        cursorTextViewParams.rightPadding = (int) (8 * EQConstants.DENSITY); //8为定值
        curveHeadView.setParams(cursorTextViewParams);
        curveHeadView.setParent(klineUnit);
        // The static id array is handed over as the same reference, not a copy.
        curveHeadView.setDrawIds(DP_DRAWIDS);
        curveHeadView.setTextSize(adapters[27]);
        curveHeadView.setPriceTextSize(adapters[26]);
        pQuantity.addChild(curveHeadView);
        klineUnit.addChild(pQuantity);
        // The head view is registered both as the unit's head view and as its cursor listener, so
        // cursor changes on this unit reach it. The K-line value bar below is not registered as a
        // listener.
        klineUnit.setCurveHeadView(curveHeadView);
        klineUnit.setCursorListener(curveHeadView);

        // 数值条
        CurveColorText cursorTextView = new CurveColorText();
        CurveLayoutParams curveColorTextLp_kline = new CurveLayoutParams();
        curveColorTextLp_kline.width = LayoutParams.MATCH_PARENT;
        curveColorTextLp_kline.height = LayoutParams.WRAP_CONTENT;
        // Same left margin as the tech value bars, which keeps their text aligned; its paddings
        // read adapters[24] and [25], whereas the tech bars read [22] and [23].
        curveColorTextLp_kline.leftMargin = marginLeft;
        curveColorTextLp_kline.topPadding = adapters[24];
        curveColorTextLp_kline.bottomPadding = adapters[25];
        cursorTextView.setParams(curveColorTextLp_kline);
        cursorTextView.setParent(klineUnit);
        cursorTextView.setTextSize(adapters[4]);
        // Unlike the tech units, this value bar is placed as a child of its own horizontal row
        // (parent_kline) as well as being registered with the unit.
        klineUnit.setCurveColorText(cursorTextView);
        //数值条布局
        CurveViewGroup parent_kline = new CurveViewGroup();
        parent_kline.setOrientation(CurveView.HORIZONTAL);
        CurveLayoutParams lp_parent_kline = new CurveLayoutParams();
        lp_parent_kline.width = LayoutParams.MATCH_PARENT;
        lp_parent_kline.height = LayoutParams.WRAP_CONTENT;
        parent_kline.setParams(lp_parent_kline);
        parent_kline.addChild(cursorTextView);
        klineUnit.addChild(parent_kline);

        // K线主图
        CurveViewGroup parent = new CurveViewGroup();
        parent.setOrientation(LinearLayout.VERTICAL);
        CurveLayoutParams lp = new CurveLayoutParams();
        lp.height = LayoutParams.MATCH_PARENT;
        lp.width = LayoutParams.MATCH_PARENT;
        // The same adapters[5] entry also sets the graph's gap height and the price floater text
        // size, so changing that entry moves all three.
        lp.bottomMargin = adapters[5];
        parent.setParams(lp);

        //缩放工具条
        CurveZoomToolBar mCurveZoomToolBar = new CurveZoomToolBar(getContext());
        // The toolbar shares the chart container with the graph and is anchored to the container's
        // bottom. It is given level 1 against the graph's level 0. Its fixed height comes from
        // adapters[11].
        CurveLayoutParams lp_zoom = new CurveLayoutParams();
        lp_zoom.height = adapters[11];
        lp_zoom.width = LayoutParams.MATCH_PARENT;
        lp_zoom.leftMargin = 10; //10为定值
        lp_zoom.bottomOfParent = true;
        lp_zoom.level = 1;
        mCurveZoomToolBar.setParams(lp_zoom);
        // Clicks on the toolbar go to klineUnit, which also holds the toolbar through
        // setCurveZoomToolBar.
        mCurveZoomToolBar.setOnCurveViewClickListener(klineUnit);
        parent.addChild(mCurveZoomToolBar);
        klineUnit.setCurveZoomToolBar(mCurveZoomToolBar);

        //k线图
        CurveGraph klineGraph = new KlineGraph(CurveCursor.Mode.Cursor, 4, 1);
        // Cursor-mode graph; clicks on it are reported to klineUnit with ACTION_CURVE_CLICKED, and
        // its moving process below is built on this same graph instance.
        CurveLayoutParams lpKLine = new CurveLayoutParams();
        lpKLine.height = LayoutParams.MATCH_PARENT;
        lpKLine.width = LayoutParams.MATCH_PARENT;
        lpKLine.leftMargin = 10;
        lpKLine.rightMargin = 10;
        lpKLine.level = 0;
        klineGraph.setParams(lpKLine);
        klineGraph.setGapHeight(adapters[5]);
        // 5 dp between grid lines, for example 10 px at density 2.0; there is no fallback here for
        // DENSITY of 0.
        klineGraph.setGridSpace((int) (5 * EQConstants.DENSITY));  //default 5
        klineGraph.setActionId(ActionEvent.ACTION_CURVE_CLICKED);
        klineGraph.setOnCurveViewClickListener(klineUnit);
        klineGraph.setParent(klineUnit);
        klineGraph.setGraphMovingProcess(new GraphMovingImp(klineGraph));
        parent.addChild(klineGraph);

        // Added after the value bar row, so the chart container comes last in the unit;
        // setCurveGraph gives the unit a direct handle on the graph.
        klineUnit.addChild(parent);
        klineUnit.setCurveGraph(klineGraph);

        //添加坐标
        CurveScale leftKlineScale = new CurveScale(5, CurveScale.ScaleOrientation.VERTICAL, true, false); //默认5个刻度,即刻度之间的线有4条
        // The count passed to the constructor and the one set by setTotalSacleCount are both 5;
        // keep them equal when changing either.
        CurveLayoutParams lpLLeftScale = new CurveLayoutParams();
        lpLLeftScale.bottomPadding = (int) (5 * EQConstants.DENSITY);
        lpLLeftScale.topPadding = (int) (5 * EQConstants.DENSITY);
        leftKlineScale.setParams(lpLLeftScale);
        leftKlineScale.setParent(klineUnit);
        leftKlineScale.setTotalSacleCount(5);// 默认5个刻度,即刻度之间的线有4条
        leftKlineScale.setScaleAlign(CurveScale.ScaleAlign.LEFT);
        leftKlineScale.setTextAlign(Paint.Align.LEFT);
        leftKlineScale.setTextSize(adapters[3]);
        klineGraph.addCurveScale(leftKlineScale);
        //底部刻度
        CurveScale bottomKlineScale = new CurveScale(2, CurveScale.ScaleOrientation.HORIZONTAL, true, false);
        // Two horizontal scale marks with default layout params; setKline(true) marks this scale
        // for K-line use.
        CurveLayoutParams lpLBottomScale = new CurveLayoutParams();
        bottomKlineScale.setParams(lpLBottomScale);
        bottomKlineScale.setParent(klineUnit);
        bottomKlineScale.setKline(true);
        bottomKlineScale.setTextSize(adapters[3]);
        bottomKlineScale.setTotalSacleCount(2);
        klineGraph.addCurveScale(bottomKlineScale);

        // 添加浮动文本
        CurveFloater priceFloater = new CurveFloater(0);
        // The floater is not added as a child; the graph holds it through setPriceFloater,
        // right-aligned and allowed to flip direction.
        priceFloater.setParent(klineUnit);
        priceFloater.setFloaterAlign(CurveFloater.FloaterAlign.RIGHT);
        priceFloater.setDynamicDirection(true);
        priceFloater.setTextSize(adapters[5]);
        klineGraph.setPriceFloater(priceFloater);

        //副图
        final TechUnit techUnit = new TechUnit(rid);
        // The rid is given twice, once to the constructor and once through setmRid, matching how
        // klineUnit gets it. The unit's height share comes from verticalWeights[1].
        techUnit.setOrientation(LinearLayout.VERTICAL);
        techUnit.setmRid(rid);
        CurveLayoutParams techLayoutParams = new CurveLayoutParams();
        techLayoutParams.verticalWeight = verticalWeights[1]; //副图权重
        techLayoutParams.width = LayoutParams.MATCH_PARENT;
        techLayoutParams.height = LayoutParams.MATCH_PARENT;
        techUnit.setParams(techLayoutParams);

        // 副图数值条
        CurveColorText techTextView = new CurveColorText();
        //布局
        CurveLayoutParams curveColorTextLp_tech = new CurveLayoutParams();
        curveColorTextLp_tech.width = LayoutParams.MATCH_PARENT;
        curveColorTextLp_tech.height = LayoutParams.WRAP_CONTENT;
        curveColorTextLp_tech.leftMargin = marginLeft;
        curveColorTextLp_tech.topPadding = adapters[22];
        curveColorTextLp_tech.bottomPadding = adapters[23];
        techTextView.setParams(curveColorTextLp_tech);
        // The text bar is never added as a child of techUnit. It reaches the graph through
        // techGraph.setCurveColorText, where TechGraph.updateLayoutParam pins it to the graph's
        // top-left and TechGraph.draw paints it. It is also the unit's cursor listener.
        techTextView.setParent(techUnit);
        techTextView.setTextSize(adapters[4]);
        techTextView.setShowParam(true);
        techTextView.setShowAlphaLayer(true);
        techUnit.setCurveColorText(techTextView);
        techUnit.setCursorListener(techTextView);
        //设置更换指标按钮
        CurveButton changeTech = new CurveButton();
        // Starts hidden. Action id 18 is the id TechGraph.dispatchEvent reports when this button
        // is visible and touched. It is attached only through techGraph.setCurveButton, so
        // TechGraph sizes, positions and draws it. Even while hidden, TechGraph subtracts the
        // button's measured width from the text bar width.
        changeTech.setVisibleablity(View.GONE);
        changeTech.setActionId(18);
        CurveLayoutParams btnLp = new CurveLayoutParams();
        btnLp.width = adapters[0];
        btnLp.height = adapters[1];
        changeTech.setParams(btnLp);
        changeTech.setParent(techUnit);
        changeTech.setOnCurveViewClickListener(techUnit);
        changeTech.setTextSize(adapters[2]);

        //副图
        CurveGraph techGraph = new TechGraph(CurveCursor.Mode.Line, 2, 1);
        // Per TechGraph's constructor this is cursor mode Line, type 2 and zoom index 1. The 5 px
        // vertical and 10 px horizontal margins are raw pixels, not scaled by density.
        CurveLayoutParams lpTGraph = new CurveLayoutParams();
        lpTGraph.height = LayoutParams.MATCH_PARENT;
        lpTGraph.width = LayoutParams.MATCH_PARENT;
        lpTGraph.topMargin = 5;
        lpTGraph.bottomMargin = 5;
        lpTGraph.leftMargin = 10;
        lpTGraph.rightMargin = 10;
        techGraph.setActionId(ActionEvent.ACTION_CURVE_TECH_CLICKED);
        techGraph.setParams(lpTGraph);
        techGraph.setParent(techUnit);
        techGraph.setOnCurveViewClickListener(techUnit);
        techUnit.addChild(techGraph);
        techUnit.setCurveGraph(techGraph);
        techGraph.setCurveColorText(techTextView);    //添加数值条控件
        techGraph.setCurveButton(changeTech);
        //技术指标RightScale坐标
        CurveScale rightTechScale = new CurveScale(1, CurveScale.ScaleOrientation.VERTICAL, true, false);
        CurveLayoutParams lpRTechScale = new CurveLayoutParams();
        // Scale width reuses adapters[0], the same entry as the change button's width.
        lpRTechScale.width = adapters[0];
        lpRTechScale.height = LayoutParams.WRAP_CONTENT;
        rightTechScale.setParams(lpRTechScale);
        rightTechScale.setParent(techUnit);
        rightTechScale.setScaleAlign(CurveScale.ScaleAlign.RIGHT);
        rightTechScale.setTextAlign(Paint.Align.RIGHT);
        rightTechScale.setTextSize(adapters[3]);
        techGraph.addCurveScale(rightTechScale);

        // The cover keeps empty layout params. TechGraph.draw places it with insets derived from
        // the graph size, and a tap inside it while it is visible is reported with id 17.
        CurveCover cover = new CurveCover();
        cover.setParent(techUnit);
        CurveLayoutParams lpconver_tech = new CurveLayoutParams();
        cover.setParams(lpconver_tech);
        techGraph.setCurveCover(cover);
        curveRootView.setOrientation(LinearLayout.VERTICAL);
        CurveLayoutParams lp_pd = new CurveLayoutParams();
        lp_pd.width = LayoutParams.MATCH_PARENT;
        lp_pd.height = LayoutParams.MATCH_PARENT;
        curveRootView.setParams(lp_pd);
        // Children are added K-line unit first, then tech unit; the big-screen unit is added after
        // both.
        curveRootView.addChild(klineUnit);
        curveRootView.addChild(techUnit);

        //三指标
        if (bigScreen) {
            // Big-screen only; reads verticalWeights[2], which exists only in the double-tech
            // weight array chosen above.
            TechUnit largeTechUnit = new TechUnit(rid);
            largeTechUnit.setOrientation(LinearLayout.VERTICAL);
            largeTechUnit.setmRid(rid);
            CurveLayoutParams largeTechUnitLayoutParams = new CurveLayoutParams();
            largeTechUnitLayoutParams.verticalWeight = verticalWeights[2]; //副图权重
            largeTechUnitLayoutParams.width = LayoutParams.MATCH_PARENT;
            largeTechUnitLayoutParams.height = LayoutParams.MATCH_PARENT;
            largeTechUnit.setParams(largeTechUnitLayoutParams);

            //设置更换指标按钮
            CurveButton largeTechChangeTech = new CurveButton();
            // This button is laid out as a child of the row above the graph, pushed to the row's
            // right edge with a 10 px margin, and registered on the unit through
            // setSelectStockButton. It is never passed to largeTechGraph.setCurveButton, so
            // TechGraph does not position, draw or hit-test it.
            largeTechChangeTech.setVisibleablity(View.GONE);
            largeTechChangeTech.setActionId(18);
            CurveLayoutParams largeTechBtnLp = new CurveLayoutParams();
            largeTechBtnLp.width = adapters[0];
            largeTechBtnLp.height = adapters[1];
            largeTechBtnLp.rightMargin = 10;
            largeTechBtnLp.rightOfParent = true;
            largeTechChangeTech.setParams(largeTechBtnLp);
            largeTechChangeTech.setParent(largeTechUnit);
            largeTechChangeTech.setOnCurveViewClickListener(largeTechUnit);
            largeTechChangeTech.setTextSize(adapters[2]);
            largeTechUnit.setSelectStockButton(largeTechChangeTech);
            //上方布局
            CurveViewGroup largeTechParent = new CurveViewGroup();
            largeTechParent.setOrientation(CurveView.HORIZONTAL);
            CurveLayoutParams largeTechLp = new CurveLayoutParams();
            largeTechLp.height = LayoutParams.WRAP_CONTENT;
            largeTechLp.width = LayoutParams.MATCH_PARENT;
            largeTechParent.setParams(largeTechLp);
            largeTechParent.addChild(largeTechChangeTech);
            // The button row is the unit's first child, placed before the graph.
            largeTechUnit.addChild(largeTechParent);

            // 副数值条
            CurveColorText largeTechTextView = new CurveColorText();
            //布局
            CurveLayoutParams large_techColorTextLp = new CurveLayoutParams();
            // Same margins, paddings and text size as the first tech value bar; like that one, it
            // is reached only through the graph's setCurveColorText, not as a child.
            large_techColorTextLp.width = LayoutParams.MATCH_PARENT;
            large_techColorTextLp.height = LayoutParams.WRAP_CONTENT;
            large_techColorTextLp.leftMargin = marginLeft;
            large_techColorTextLp.topPadding = adapters[22];
            large_techColorTextLp.bottomPadding = adapters[23];
            largeTechTextView.setParams(large_techColorTextLp);
            largeTechTextView.setParent(largeTechUnit);
            largeTechTextView.setTextSize(adapters[4]);
            largeTechTextView.setShowParam(true);
            largeTechTextView.setShowAlphaLayer(true);
            largeTechUnit.setCurveColorText(largeTechTextView);
            largeTechUnit.setCursorListener(largeTechTextView);

            //副图
            CurveGraph largeTechGraph = new TechGraph(CurveCursor.Mode.Line,
                    2, 1);
            // Same margins and click wiring as techGraph, but reporting to largeTechUnit.
            CurveLayoutParams lpLargeTGraph = new CurveLayoutParams();
            lpLargeTGraph.height = LayoutParams.MATCH_PARENT;
            lpLargeTGraph.width = LayoutParams.MATCH_PARENT;
            lpLargeTGraph.topMargin = 5;
            lpLargeTGraph.bottomMargin = 5;
            lpLargeTGraph.leftMargin = 10;
            lpLargeTGraph.rightMargin = 10;
            largeTechGraph.setActionId(ActionEvent.ACTION_CURVE_TECH_CLICKED);
            largeTechGraph.setParams(lpLargeTGraph);
            largeTechGraph.setParent(largeTechUnit);
            largeTechGraph.setOnCurveViewClickListener(largeTechUnit);
            largeTechUnit.addChild(largeTechGraph);
            largeTechUnit.setCurveGraph(largeTechGraph);
            largeTechGraph.setCurveColorText(largeTechTextView);    //添加数值条控件
            //技术指标RightScale坐标
            CurveScale largeTechRightTechScale = new CurveScale(1,
                    CurveScale.ScaleOrientation.VERTICAL, true, false);
            // Unlike the first tech scale, no text alignment is set here.
            CurveLayoutParams largeTechLpRTechScale = new CurveLayoutParams();
            largeTechLpRTechScale.width = adapters[0];
            largeTechLpRTechScale.height = LayoutParams.WRAP_CONTENT;
            largeTechRightTechScale.setParams(largeTechLpRTechScale);
            largeTechRightTechScale.setScaleAlign(CurveScale.ScaleAlign.RIGHT);
            largeTechRightTechScale.setParent(largeTechUnit);
            largeTechRightTechScale.setTextSize(adapters[3]);
            largeTechGraph.addCurveScale(largeTechRightTechScale);
            CurveCover largeTechCover = new CurveCover();
            largeTechCover.setParent(largeTechUnit);
            CurveLayoutParams largeTechLpconverTech = new CurveLayoutParams();
            largeTechCover.setParams(largeTechLpconverTech);
            largeTechGraph.setCurveCover(largeTechCover);

            // Added last, so this unit follows techUnit in the root's vertical order.
            curveRootView.addChild(largeTechUnit);
        }
    }
}
