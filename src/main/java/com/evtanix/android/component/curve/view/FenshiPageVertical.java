/*
 * Builds the chart's view tree in initView: two units stacked under curveRootView, each holding a
 * graph with its scales and helpers. Each component gets layout params, a parent unit, and
 * registration with its graph or unit. Each unit also listens for its graph's clicks. The rid
 * field picks the grid mode and is handed to both units. createFenshiGraph is the hook for
 * swapping in a different upper graph.
 */
package com.evtanix.android.component.curve.view;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.ViewGroup.LayoutParams;

import com.evtanix.android.component.curve.view.CurveViewGroup.CurveLayoutParams;
import com.evtanix.util.config.EQConstants;

/**
 * 分时（竖屏）: the intraday chart of the portrait stock and index pages (GGBasePage and its
 * subclasses). The price unit holds the price graph with left price and right percentage scales;
 * the volume unit holds its text row and graph with the time scale, floater and cover. The page's
 * headline shows the cursor values, so the price unit has no text row of its own.
 */
public class FenshiPageVertical extends CurveSurfaceView {

	public FenshiPageVertical(Context context) {
		super(context);
	}

	public FenshiPageVertical(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FenshiPageVertical(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void initView() {
		// adapter holds sizes indexed by CurveConfig constants. verticalWeight entry 0 goes to the
		// price unit and entry 1 to the volume unit, which sets their shares of the height.
		int[] adapter = CurveConfig.CURVE_ADAPTER;
		float density = EQConstants.DENSITY;
		int[] verticalWeight = CurveConfig.SINGLE_TECH_VERTICALWEIGHT;

		//分时主图单元
		FenshiUnit fenshiUnit = new FenshiUnit();
		fenshiUnit.setOrientation(CurveView.VERTICAL);
		fenshiUnit.setmRid(rid);
		CurveLayoutParams fenshiUnitParams = new CurveLayoutParams();
		fenshiUnitParams.verticalWeight = verticalWeight[0];
		fenshiUnitParams.width = LayoutParams.MATCH_PARENT;
		fenshiUnitParams.height = LayoutParams.MATCH_PARENT;
		fenshiUnit.setParams(fenshiUnitParams);

		CurveGraph fenshiGraph = createFenshiGraph();
		CurveLayoutParams graphParams = new CurveLayoutParams();
		graphParams.height = LayoutParams.MATCH_PARENT;
		graphParams.width = LayoutParams.MATCH_PARENT;
		graphParams.leftMargin = adapter[CurveConfig.CURVE_CURVEGRAPH_LEFT_MARGIN];
		// The right margin reads the left-margin entry, so the graph is inset equally on both
		// sides.
		graphParams.rightMargin = adapter[CurveConfig.CURVE_CURVEGRAPH_LEFT_MARGIN];
		graphParams.topMargin = adapter[CurveConfig.CURVE_LAYER_TOPPADDING];
		fenshiGraph.setParams(graphParams);
		// The two graphs send different action ids, so clicks on the price graph and the volume
		// graph can be told apart.
		fenshiGraph.setActionId(ActionEvent.ACTION_CURVE_CLICKED);
		fenshiGraph.setGridMode(CurveConfig.getGridMode(rid));
		fenshiGraph.setOnCurveViewClickListener(fenshiUnit);
		// setParent links each part to its unit. CurveFloater walks this chain up to a CurveUnit
		// to find its data model, so a floater without a parent draws nothing.
		fenshiGraph.setParent(fenshiUnit);
		fenshiUnit.setCurveGraph(fenshiGraph);

		// Type 0 places the box at the graph's left and reads the unit's left float model. RIGHT
		// alignment puts the text at the right end inside that box.
		CurveFloater priceFloater = new CurveFloater(0);
		priceFloater.setParent(fenshiUnit);
		priceFloater.setFloaterAlign(CurveFloater.FloaterAlign.RIGHT);
		priceFloater.setTextSize(adapter[CurveConfig.CURVE_FLOATER_TEXT_SIZE]);
		fenshiGraph.setPriceFloater(priceFloater);

		// 分时左侧价格刻度
		CurveScale leftPriceScale = new CurveScale(3, CurveScale.ScaleOrientation.VERTICAL, false, false);
		CurveLayoutParams leftScaleParams = new CurveLayoutParams();
		leftScaleParams.width = adapter[CurveConfig.CURVE_BT_WIDTH];
		leftScaleParams.height = LayoutParams.WRAP_CONTENT;
		leftPriceScale.setParams(leftScaleParams);
		leftPriceScale.setParent(fenshiUnit);
		leftPriceScale.setTextAlign(Paint.Align.LEFT);
		leftPriceScale.setTextSize(adapter[CurveConfig.CURVE_SCALE_TEXT_SIZE]);
		fenshiGraph.addCurveScale(leftPriceScale);
		// 分时右侧涨跌幅刻度
		CurveScale rightPercentScale = new CurveScale(3, CurveScale.ScaleOrientation.VERTICAL, false, true);
		rightPercentScale.setParams(new CurveLayoutParams());
		rightPercentScale.setParent(fenshiUnit);
		rightPercentScale.setOnlyShowPercentage(true);
		rightPercentScale.setScaleAlign(CurveScale.ScaleAlign.RIGHT);
		rightPercentScale.setHiddenScaleIndex(1);
		rightPercentScale.setTextSize(adapter[CurveConfig.CURVE_SCALE_TEXT_SIZE]);
		fenshiGraph.addCurveScale(rightPercentScale);
		// Only the graph becomes a child of the price unit. The scales and the floater are held by
		// the graph, which draws them.
		fenshiUnit.addChild(fenshiGraph);

		//成交量副图单元
		TechUnit techUnit = new TechUnit(rid);
		techUnit.setOrientation(CurveView.VERTICAL);
		techUnit.setmRid(rid);
		CurveLayoutParams techUnitParams = new CurveLayoutParams();
		techUnitParams.verticalWeight = verticalWeight[1];
		techUnitParams.width = LayoutParams.MATCH_PARENT;
		techUnitParams.height = LayoutParams.MATCH_PARENT;
		techUnit.setParams(techUnitParams);

		CurveColorText techText = new CurveColorText();
		CurveLayoutParams techTextParams = new CurveLayoutParams();
		techTextParams.width = LayoutParams.MATCH_PARENT;
		techTextParams.height = LayoutParams.WRAP_CONTENT;
		techTextParams.topPadding = adapter[CurveConfig.CURVE_TEXT_TOPPADDING];
		techTextParams.bottomPadding = adapter[CurveConfig.CURVE_TEXT_BOTTOMPADDING];
		techTextParams.leftMargin = adapter[CurveConfig.CURVE_CURVEGRAPH_LEFT_MARGIN];
		techText.setParams(techTextParams);
		techText.setParent(techUnit);
		techText.setTextSize(adapter[CurveConfig.CURVE_COLOR_TEXT_SIZE]);
		techUnit.setCurveColorText(techText);

		// Line mode draws only the vertical cursor line, with no horizontal line through the
		// touched point.
		CurveGraph techGraph = new TechGraph(CurveCursor.Mode.Line, 2, 4);
		CurveLayoutParams techParams = new CurveLayoutParams();
		techParams.height = LayoutParams.MATCH_PARENT;
		techParams.width = LayoutParams.MATCH_PARENT;
		techParams.leftMargin = adapter[CurveConfig.CURVE_CURVEGRAPH_LEFT_MARGIN];
		techParams.rightMargin = adapter[CurveConfig.CURVE_CURVEGRAPH_LEFT_MARGIN];
		// Room under the graph for the time scale.
		techParams.bottomMargin = adapter[CurveConfig.CURVE_FLOATER_TEXT_HEIGHT] + (int) (density * 2);
		techGraph.setParams(techParams);
		techGraph.setActionId(ActionEvent.ACTION_CURVE_TECH_CLICKED);
		techGraph.setGridMode(CurveConfig.getGridMode(rid));
		techGraph.setParent(techUnit);
		techGraph.setOnCurveViewClickListener(techUnit);
		techUnit.setCurveGraph(techGraph);
		// The text row is added before the graph, so in this vertical unit it sits above the
		// graph.
		techUnit.addChild(techText);
		techUnit.addChild(techGraph);

		// 副图左侧成交量刻度
		CurveScale techScale = new CurveScale(1, CurveScale.ScaleOrientation.VERTICAL, true, false);
		techScale.setParams(new CurveLayoutParams());
		techScale.setParent(techUnit);
		techScale.setDynamicScale(true);
		techScale.setTextAlign(Paint.Align.LEFT);
		techScale.setTextSize(adapter[CurveConfig.CURVE_SCALE_TEXT_SIZE]);
		techGraph.addCurveScale(techScale);
		// 分时时间刻度
		CurveScale timeScale = new CurveScale(2, CurveScale.ScaleOrientation.HORIZONTAL, true, false);
		timeScale.setParams(new CurveLayoutParams());
		timeScale.setParent(techUnit);
		timeScale.setKline(false);
		timeScale.setTextSize(adapter[CurveConfig.CURVE_SCALE_TEXT_SIZE]);
		techGraph.addCurveScale(timeScale);

		// Type 1 draws its box along the graph's top, follows the cursor's x, and reads the unit's
		// down float model.
		CurveFloater timeFloater = new CurveFloater(1);
		timeFloater.setParent(techUnit);
		timeFloater.setTextSize(adapter[CurveConfig.CURVE_FLOATER_TEXT_SIZE]);
		techGraph.setTimeFloater(timeFloater);

		CurveCover cover = new CurveCover();
		cover.setParent(techUnit);
		cover.setParams(new CurveLayoutParams());
		techGraph.setCurveCover(cover);

		// The root stacks its children top to bottom in the order added, with the price unit first
		// and the volume unit second.
		curveRootView.setOrientation(CurveView.VERTICAL);
		CurveLayoutParams rootParams = new CurveLayoutParams();
		rootParams.width = LayoutParams.MATCH_PARENT;
		rootParams.height = LayoutParams.MATCH_PARENT;
		curveRootView.setParams(rootParams);
		curveRootView.addChild(fenshiUnit);
		curveRootView.addChild(techUnit);
	}

	/**
	 * The price graph of the upper unit: one day's intraday line here.
	 */
	protected CurveGraph createFenshiGraph() {
		// Cursor mode draws the full cross: a vertical line plus a horizontal line at the touched
		// y, when that y lies inside the graph.
		return new FenshiGraph(CurveCursor.Mode.Cursor, 4, 4);
	}
}
