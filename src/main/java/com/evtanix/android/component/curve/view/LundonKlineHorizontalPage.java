/*
 * Builds a fixed view tree for a horizontal candlestick page. A candlestick unit and a
 * tech-indicator unit are stacked vertically in curveRootView, splitting the height 65 to 35 by
 * vertical weight. Each unit gets a color text line and a graph whose clicks go back to that unit,
 * plus scales, floaters and, for the lower unit, a cover. Sizes come from
 * CurveConfig.CURVE_ADAPTER and EQConstants.DENSITY, and the starting zoom level is copied from
 * KlineWidthUtil before any graph is made.
 */
package com.evtanix.android.component.curve.view;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;

import com.evtanix.android.component.curve.view.CurveViewGroup.CurveLayoutParams;
import com.evtanix.util.config.EQConstants;

public class LundonKlineHorizontalPage extends CurveSurfaceView {

	public LundonKlineHorizontalPage(Context context) {
		super(context);
	}

	public LundonKlineHorizontalPage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LundonKlineHorizontalPage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void initView() {
		// Zoom starts at the level KlineWidthUtil picked from the smallest screen width.
		zoomIndex = KlineWidthUtil.getZoomIndex();
		int[] ADAPTER = CurveConfig.CURVE_ADAPTER;
        final float DENSITY = EQConstants.DENSITY;
		// -------------k线单元开始---------------------
		KlineUnit klineUnit = new KlineUnit();
		klineUnit.setOrientation(LinearLayout.VERTICAL);
		klineUnit.setmRid(rid);
		CurveLayoutParams klineUnitParam = new CurveLayoutParams();
		// Weight 65 against the tech unit's 35 gives this unit 65% of the page height.
		klineUnitParam.verticalWeight = 65;
		klineUnitParam.width = LayoutParams.MATCH_PARENT;
		klineUnitParam.height = LayoutParams.MATCH_PARENT;
		klineUnit.setParams(klineUnitParam);

		CurveColorText klineDesc = new CurveColorText();
		CurveLayoutParams klineDescParam = new CurveLayoutParams();
		klineDescParam.width = LayoutParams.MATCH_PARENT;
		klineDescParam.height = LayoutParams.WRAP_CONTENT;
		klineDescParam.leftMargin = ADAPTER[28];
		klineDescParam.topMargin = ADAPTER[34];
		klineDesc.setParams(klineDescParam);
		klineDesc.setTextSize(ADAPTER[4]);
		klineDesc.setParent(klineUnit);
		// The text is registered as the unit's color text here and added as a child at the end of
		// this block.
		klineUnit.setCurveColorText(klineDesc);

		// Cursor mode; clicks are reported with ACTION_CURVE_CLICKED to klineUnit, which is set as
		// the listener below.
		CurveGraph klineGraph = new KlineGraph(CurveCursor.Mode.Cursor, 4, 4);
		CurveLayoutParams klineGraphParam = new CurveLayoutParams();
		klineGraphParam.height = LayoutParams.MATCH_PARENT;
		klineGraphParam.width = LayoutParams.MATCH_PARENT;
		klineGraphParam.leftMargin = ADAPTER[28];
		klineGraphParam.rightMargin = ADAPTER[45];
		klineGraphParam.topMargin = ADAPTER[35];
		klineGraph.setParams(klineGraphParam);
		klineGraph.setActionId(ActionEvent.ACTION_CURVE_CLICKED);
		// Grid space scales with density, for example 10 px at density 2. The vertical scale
		// reuses it as top and bottom padding so its labels line up with the grid.
		int gridSpace = (int) (5 * DENSITY);
		klineGraph.setGridSpace(gridSpace);
		klineGraph.setGapHeight((int) ((ADAPTER[6]) * 1.5));
		klineGraph.setOnCurveViewClickListener(klineUnit);
		klineGraph.setParent(klineUnit);
		klineUnit.setCurveGraph(klineGraph);

		CurveFloater priceFloater = new CurveFloater(0);
		priceFloater.setParent(klineUnit);
		priceFloater.setFloaterAlign(CurveFloater.FloaterAlign.RIGHT);
		priceFloater.setTextSize(ADAPTER[5]);
		klineGraph.setPriceFloater(priceFloater);

		// Five vertical scale marks, matching setTotalSacleCount(5) below.
		CurveScale klineVerticalScale = new CurveScale(5, CurveScale.ScaleOrientation.VERTICAL, true,
				false);
		CurveLayoutParams klineVerticalScaleParam = new CurveLayoutParams();
		klineVerticalScaleParam.width = ADAPTER[0];
		klineVerticalScaleParam.height = LayoutParams.WRAP_CONTENT;
		klineVerticalScaleParam.topPadding = gridSpace;
		klineVerticalScaleParam.bottomPadding = gridSpace;
		klineVerticalScale.setParams(klineVerticalScaleParam);
		klineVerticalScale.setParent(klineUnit);
		klineVerticalScale.setTextAlign(Paint.Align.LEFT);
		klineVerticalScale.setTextSize(ADAPTER[44]);
		klineVerticalScale.setTotalSacleCount(5);
		klineGraph.addCurveScale(klineVerticalScale);

		// The text is added before the graph so it is laid out above the graph in the vertical
		// unit.
		klineUnit.addChild(klineDesc);
		klineUnit.addChild(klineGraph);
		// -------------k线单元结束---------------------

		TechUnit techUnit = new TechUnit(rid);
		techUnit.setOrientation(LinearLayout.VERTICAL);
		techUnit.setmRid(rid);
		CurveLayoutParams techUnitParam = new CurveLayoutParams();
		techUnitParam.verticalWeight = 35;
		techUnitParam.width = LayoutParams.MATCH_PARENT;
		techUnitParam.height = LayoutParams.MATCH_PARENT;
		techUnit.setParams(techUnitParam);

		CurveColorText techDesc = new CurveColorText();
		CurveLayoutParams techDescParam = new CurveLayoutParams();
		techDescParam.width = LayoutParams.MATCH_PARENT;
		techDescParam.height = LayoutParams.WRAP_CONTENT;
		techDescParam.topMargin = ADAPTER[36];
		techDescParam.bottomMargin = (int) (2 * DENSITY);
		techDescParam.leftMargin = ADAPTER[28];
		techDesc.setParams(techDescParam);
		techDesc.setParent(techUnit);
		techDesc.setTextSize(ADAPTER[4]);
		techUnit.setCurveColorText(techDesc);

		// The tech graph uses Line cursor mode and reports ACTION_CURVE_TECH_CLICKED to techUnit.
		CurveGraph techGraph = new TechGraph(CurveCursor.Mode.Line, 2, 4);
		CurveLayoutParams techGraphParam = new CurveLayoutParams();
		techGraphParam.height = LayoutParams.MATCH_PARENT;
		techGraphParam.width = LayoutParams.MATCH_PARENT;
		techGraphParam.topMargin = ADAPTER[37];
		// The bottom margin is the sum of two adapter values, leaving space under the graph.
		techGraphParam.bottomMargin = ADAPTER[6] + ADAPTER[38];
		techGraphParam.leftMargin = ADAPTER[28];
		techGraphParam.rightMargin = ADAPTER[45];
		techGraph.setActionId(ActionEvent.ACTION_CURVE_TECH_CLICKED);
		techGraph.setParams(techGraphParam);
		techGraph.setParent(techUnit);
		techGraph.setOnCurveViewClickListener(techUnit);
		techUnit.setCurveGraph(techGraph);

		techUnit.addChild(techDesc);
		techUnit.addChild(techGraph);

		CurveScale techScale = new CurveScale(1, CurveScale.ScaleOrientation.VERTICAL, true, false);
		CurveLayoutParams techScaleParam = new CurveLayoutParams();
		techScaleParam.width = ADAPTER[0];
		techScaleParam.height = LayoutParams.WRAP_CONTENT;
		// This scale is dynamic, unlike the fixed five-mark price scale above.
		techScale.setDynamicScale(true);
		techScale.setParams(techScaleParam);
		techScale.setTextAlign(Paint.Align.LEFT);
		techScale.setParent(techUnit);
		techScale.setTextSize(ADAPTER[44]);
		techGraph.addCurveScale(techScale);

		// Only the tech graph carries a horizontal time scale, so time labels appear only in the
		// lower unit.
		CurveScale timeScale = new CurveScale(2, CurveScale.ScaleOrientation.HORIZONTAL, true, false);
		CurveLayoutParams timeScaleParam = new CurveLayoutParams();
		timeScale.setParams(timeScaleParam);
		timeScale.setParent(techUnit);
		timeScale.setKline(true);
		timeScale.setTextSize(ADAPTER[44]);
		techGraph.addCurveScale(timeScale);

		CurveFloater techFloater = new CurveFloater(1);
		techFloater.setParent(techUnit);
		techFloater.setTextSize(ADAPTER[5]);
		// The time floater belongs to the lower graph, while the price floater belongs to the
		// candlestick graph.
		techGraph.setTimeFloater(techFloater);
		
		CurveCover techCover = new CurveCover();
		techCover.setParent(techUnit);
		techCover.setParams(new CurveLayoutParams());
		techGraph.setCurveCover(techCover);
		// -------------技术指标单元结束---------------------

		// 定义页面
		curveRootView.setOrientation(LinearLayout.VERTICAL);
		CurveLayoutParams mRootViewParam = new CurveLayoutParams();
		mRootViewParam.width = LayoutParams.MATCH_PARENT;
		mRootViewParam.height = LayoutParams.MATCH_PARENT;
		curveRootView.setParams(mRootViewParam);
		// The candlestick unit is added first so it sits above the tech unit.
		curveRootView.addChild(klineUnit);
		curveRootView.addChild(techUnit);
	}

}
