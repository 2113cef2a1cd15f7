/*
 * Builds a landscape intraday chart page as two stacked units under the inherited root view. The
 * upper unit holds a tip-text row, a row with a free-quote notice and an intraday graph. That
 * graph has a right-aligned price floater, a left price scale and a right percentage scale. The
 * lower unit holds a colored text line above an indicator graph with a left indicator scale, a
 * horizontal time scale, a time floater and a cover. Every size and margin comes from the shared
 * CurveConfig.CURVE_ADAPTER table or the screen density. The page depends on the inherited rid and
 * curveRootView being available when initView runs.
 */
package com.evtanix.android.component.curve.view;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.ViewGroup.LayoutParams;

import com.evtanix.android.component.curve.view.CurveViewGroup.CurveLayoutParams;
import com.evtanix.plat.android.R;
import com.evtanix.util.config.EQConstants;

/**
 * 美股分时（横屏）
 */
public class USFenshiHorizontalPage extends CurveSurfaceView{
	private CurveText updateText;
	/**
	 * Row that holds only freeText; it is created in initView and becomes the upper unit's second
	 * child.
	 */
	private CurveViewGroup hkTextViewGroup;
	/**
	 * Holds the text from R.string.ggt_free; the upper unit also keeps a reference to it through
	 * sethKFreeText.
	 */
	private CurveText freeText;//保存香港是否为免费行情

	public USFenshiHorizontalPage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public USFenshiHorizontalPage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public USFenshiHorizontalPage(Context context) {
		super(context);
	}

	/**
	 * Creates the whole view tree on each call, building each child before its parent adds it, and
	 * finishes by attaching both units to curveRootView.
	 */
	@Override
	public void initView() {
		// adapter[28] is the left margin of the tip text, both graphs and the lower text line, so
		// changing it moves all of them together.
		int[] adapter = CurveConfig.CURVE_ADAPTER;
		float density = EQConstants.DENSITY;
		FenshiUnit fenshiUnit = new FenshiUnit();
		fenshiUnit.setOrientation(CurveView.VERTICAL);
		fenshiUnit.setmRid(rid);
		CurveLayoutParams fenshiUnitParams = new CurveLayoutParams();
		// The root stacks vertically, so this weight of 66 and the lower unit's 33 give the upper
		// unit twice the lower unit's weight.
		fenshiUnitParams.verticalWeight = 66;
		fenshiUnitParams.width = LayoutParams.MATCH_PARENT;
		fenshiUnitParams.height = LayoutParams.MATCH_PARENT;
		fenshiUnit.setParams(fenshiUnitParams);

		CurveViewGroup viewGroup = new CurveViewGroup();//分时windowtip
		CurveLayoutParams vgParams = new CurveLayoutParams();
		vgParams.width = LayoutParams.MATCH_PARENT;
		vgParams.height = LayoutParams.WRAP_CONTENT;
		viewGroup.setParams(vgParams);

		CurveColorText curveTextTip = new CurveColorText();
		CurveLayoutParams tipParams = new CurveLayoutParams();
		tipParams.width = LayoutParams.WRAP_CONTENT;
		tipParams.height = LayoutParams.WRAP_CONTENT;
		tipParams.leftMargin = adapter[28];
		tipParams.rightMargin = 5;
		tipParams.topMargin = adapter[29];
		curveTextTip.setParams(tipParams);
		// The tip's parent is fenshiUnit, but it is added as a child of viewGroup; the unit
		// reaches it through setCurveColorText.
		curveTextTip.setParent(fenshiUnit);
		curveTextTip.setTextSize(adapter[4]);
		fenshiUnit.setCurveColorText(curveTextTip);
		viewGroup.addChild(curveTextTip);

		hkTextViewGroup = new CurveViewGroup();//香港免费行情提示
		CurveLayoutParams hkVgParams = new CurveLayoutParams();
		hkVgParams.width = LayoutParams.MATCH_PARENT;
		hkVgParams.height = LayoutParams.WRAP_CONTENT;
		// The free-quote row gets its own top and bottom margins, which separate it from the tip
		// row above and the graph below.
		hkVgParams.bottomMargin = adapter[40];
		hkVgParams.topMargin = adapter[39];
		hkTextViewGroup.setParams(hkVgParams);

		freeText = new CurveText();
		CurveLayoutParams updateParam = new CurveLayoutParams();
		updateParam.height = LayoutParams.WRAP_CONTENT;
		updateParam.width = LayoutParams.WRAP_CONTENT;
		updateParam.leftMargin = adapter[21];
		freeText.setParams(updateParam);
		freeText.setParent(fenshiUnit);
		freeText.setText(getResources().getString(R.string.ggt_free));
		freeText.setTextSize(adapter[4]);
		fenshiUnit.sethKFreeText(freeText);
		hkTextViewGroup.addChild(freeText);

		CurveGraph mCurveGraph = new FenshiGraph(CurveCursor.Mode.Cursor,
				4, 4);
		CurveLayoutParams graphParams = new CurveLayoutParams();
		graphParams.height = LayoutParams.MATCH_PARENT;
		graphParams.width = LayoutParams.MATCH_PARENT;
		graphParams.leftMargin = adapter[28];
		graphParams.rightMargin = adapter[45];
		graphParams.topMargin = adapter[30];
		mCurveGraph.setParams(graphParams);
		// A click on the intraday graph goes to fenshiUnit with ACTION_CURVE_CLICKED; the grid
		// mode depends on rid.
		mCurveGraph.setActionId(ActionEvent.ACTION_CURVE_CLICKED);
		mCurveGraph.setGridMode(CurveConfig.getGridMode(rid));
		mCurveGraph.setOnCurveViewClickListener(fenshiUnit);
		mCurveGraph.setParent(fenshiUnit);
		fenshiUnit.setCurveGraph(mCurveGraph);

		CurveFloater averageFloater = new CurveFloater(
				0);
		averageFloater.setParent(fenshiUnit);
		averageFloater.setFloaterAlign(CurveFloater.FloaterAlign.RIGHT);
		averageFloater.setTextSize(adapter[5]);
		// The floater is owned by the graph and is drawn against fenshiUnit, its parent.
		mCurveGraph.setPriceFloater(averageFloater);

		CurveScale leftPriceScale = new CurveScale(3,
				CurveScale.ScaleOrientation.VERTICAL, false, false);
		CurveLayoutParams lpParams = new CurveLayoutParams();
		lpParams.width = adapter[0];
		lpParams.height = LayoutParams.WRAP_CONTENT;
		// The left scale has a fixed width of adapter[0] and left-aligned text, unlike the right
		// scale, which uses default params.
		leftPriceScale.setParams(lpParams);
		leftPriceScale.setParent(fenshiUnit);
		leftPriceScale.setTextAlign(Paint.Align.LEFT);
		leftPriceScale.setTextSize(adapter[44]);
		mCurveGraph.addCurveScale(leftPriceScale);
		// 分时右侧涨跌幅刻度
		CurveScale rightCdfScale = new CurveScale(3, CurveScale.ScaleOrientation.VERTICAL,
				false, true);
		rightCdfScale.setParams(new CurveLayoutParams());
		rightCdfScale.setParent(fenshiUnit);
		// The right scale shows percentages only, is placed on the right edge and hides the label
		// at index 1.
		rightCdfScale.setOnlyShowPercentage(true);
		rightCdfScale.setScaleAlign(CurveScale.ScaleAlign.RIGHT);
		rightCdfScale.setHiddenScaleIndex(1);
		rightCdfScale.setTextSize(adapter[44]);
		mCurveGraph.addCurveScale(rightCdfScale);

		// The children are added in this order: tip row, free-quote row, graph. In this vertical
		// unit that order sets where each one appears.
		fenshiUnit.addChild(viewGroup);
		fenshiUnit.addChild(hkTextViewGroup);
		fenshiUnit.addChild(mCurveGraph);

		TechUnit techUnit = new TechUnit(rid);
		techUnit.setOrientation(CurveView.VERTICAL);
		techUnit.setmRid(rid);
		CurveLayoutParams techUnitParams = new CurveLayoutParams();
		techUnitParams.verticalWeight = 33;
		techUnitParams.width = LayoutParams.MATCH_PARENT;
		techUnitParams.height = LayoutParams.MATCH_PARENT;
		techUnit.setParams(techUnitParams);

		CurveColorText curveText = new CurveColorText();
		curveText.setVisibleablity(0);
		CurveLayoutParams myParams = new CurveLayoutParams();
		myParams.width = LayoutParams.MATCH_PARENT;
		myParams.height = LayoutParams.WRAP_CONTENT;
		myParams.topMargin = adapter[31];
		// Two density-independent pixels converted to pixels, for example 6 px at a density of
		// 3.0, then truncated to int.
		myParams.bottomMargin = (int) (density * 2);
		myParams.leftMargin = adapter[28];
		curveText.setParams(myParams);
		curveText.setParent(techUnit);
		curveText.setTextSize(adapter[4]);
		techUnit.setCurveColorText(curveText);

		// 走势图整体
		CurveGraph techGraph = new TechGraph(CurveCursor.Mode.Line,
				2, 4);
		CurveLayoutParams techParams = new CurveLayoutParams();
		techParams.height = LayoutParams.MATCH_PARENT;
		techParams.width = LayoutParams.MATCH_PARENT;
		techParams.topMargin = adapter[32];
		// The bottom margin is the sum of two adapter entries, which leaves room under the
		// indicator graph.
		techParams.bottomMargin = adapter[6] + adapter[33];
		techParams.leftMargin = adapter[28];
		techParams.rightMargin = adapter[45];
		// A click on the indicator graph goes to techUnit with a separate action id, so the page
		// can tell the two graphs apart.
		techGraph.setActionId(ActionEvent.ACTION_CURVE_TECH_CLICKED);
		techGraph.setGridMode(CurveConfig.getGridMode(rid));
		techGraph.setParams(techParams);
		techGraph.setParent(techUnit);
		techGraph.setOnCurveViewClickListener(techUnit);
		techUnit.setCurveGraph(techGraph);
		// The text line is added before the graph so that it sits above the graph in the vertical
		// unit.
		techUnit.addChild(curveText);
		techUnit.addChild(techGraph);

		// 左侧多指标刻度
		CurveScale techCurveScale = new CurveScale(1,
				CurveScale.ScaleOrientation.VERTICAL, true, false);
		CurveLayoutParams params = new CurveLayoutParams();
		techCurveScale.setParams(params);
		techCurveScale.setParent(techUnit);
		// The left indicator scale uses dynamic scaling.
		techCurveScale.setDynamicScale(true);
		techCurveScale.setTextAlign(Paint.Align.LEFT);
		techCurveScale.setTextSize(adapter[44]);
		techGraph.addCurveScale(techCurveScale);
		// 分时时间指标线
		CurveScale timeScale = new CurveScale(2, CurveScale.ScaleOrientation.HORIZONTAL, true, false);
		timeScale.setParams(new CurveLayoutParams());
		timeScale.setParent(techUnit);
		// setKline(false) puts the time scale in its non-K-line mode for intraday time labels.
		timeScale.setKline(false);
		timeScale.setTextSize(adapter[44]);
		techGraph.addCurveScale(timeScale);

		CurveFloater techFloater = new CurveFloater(
				1);
		techFloater.setParent(techUnit);
		techFloater.setTextSize(adapter[5]);
		techGraph.setTimeFloater(techFloater);

		CurveCover mCurveCover = new CurveCover();
		mCurveCover.setParent(techUnit);
		mCurveCover.setParams(new CurveLayoutParams());
		// The cover is attached to the indicator graph and uses default layout params.
		techGraph.setCurveCover(mCurveCover);

		curveRootView.setOrientation(CurveView.VERTICAL);
		CurveLayoutParams rootParams = new CurveLayoutParams();
		rootParams.width = LayoutParams.MATCH_PARENT;
		rootParams.height = LayoutParams.MATCH_PARENT;
		curveRootView.setParams(rootParams);
		// The upper intraday unit is added before the lower indicator unit, which fixes their
		// top-to-bottom order.
		curveRootView.addChild(fenshiUnit);
		curveRootView.addChild(techUnit);
	}
}
