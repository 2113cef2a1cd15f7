/*
 * Builds a fixed curve layout for a floating-window K-line page in which the root stacks a K-line
 * unit above a technical-indicator unit. The K-line unit wraps one PIPKlineGraph in a group and
 * gives it a horizontal scale, while the tech unit holds one TechGraph. Each graph reports clicks
 * to its own unit. Touch events still reach the base class but are always reported as unconsumed.
 */
package com.evtanix.android.component.pip;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup.LayoutParams;

import com.evtanix.android.component.curve.view.ActionEvent;
import com.evtanix.android.component.curve.view.CurveConfig;
import com.evtanix.android.component.curve.view.CurveGraph;
import com.evtanix.android.component.curve.view.CurveScale;
import com.evtanix.android.component.curve.view.CurveSurfaceView;
import com.evtanix.android.component.curve.view.CurveView;
import com.evtanix.android.component.curve.view.CurveViewGroup;
import com.evtanix.android.component.curve.view.KlineUnit;
import com.evtanix.android.component.curve.view.TechGraph;
import com.evtanix.android.component.curve.view.TechUnit;
import com.evtanix.android.component.curve.view.imp.GraphMovingImp;
import com.evtanix.util.config.EQConstants;

public class StandoutDPKlinePage extends CurveSurfaceView {


	public StandoutDPKlinePage(Context context) {
		super(context);
	}
	
	public StandoutDPKlinePage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public StandoutDPKlinePage(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	public void initView() {
		zoomIndex = 8;
		final int[] adapter = CurveConfig.CURVE_ADAPTER;
		// 8 dp converted by screen density, falling back to 10 pixels while DENSITY is not
		// positive; each graph gets half on each side, so 24 px at density 3 gives 12 px per side.
		final int padding = EQConstants.DENSITY > 0 ? (int)(8f*EQConstants.DENSITY) : 10;
		KlineUnit klineUnit = new KlineUnit();
		klineUnit.setOrientation(CurveView.VERTICAL);
		klineUnit.setmRid(rid);
		CurveViewGroup.CurveLayoutParams klineUnitParam = new CurveViewGroup.CurveLayoutParams();
		// 75 here against 25 on the tech unit gives the K-line section three quarters of the
		// vertical weight.
		klineUnitParam.verticalWeight = 75;
		klineUnitParam.width = LayoutParams.MATCH_PARENT;
		klineUnitParam.height = LayoutParams.MATCH_PARENT;
		klineUnit.setParams(klineUnitParam);
		
		CurveViewGroup klineGraphGroup = new CurveViewGroup();
		klineGraphGroup.setOrientation(CurveView.VERTICAL);
		CurveViewGroup.CurveLayoutParams klineGraphGroupParam = new CurveViewGroup.CurveLayoutParams();
		klineGraphGroupParam.height = LayoutParams.MATCH_PARENT;
		klineGraphGroupParam.width = LayoutParams.MATCH_PARENT;
		// The 8 dp bottom margin sits on the wrapping group and separates the K-line area from the
		// tech unit below.
		klineGraphGroupParam.bottomMargin = (int) (EQConstants.DENSITY * 8f);
		klineGraphGroup.setParams(klineGraphGroupParam);
		
		CurveGraph klineGraph1 = new PIPKlineGraph(null,4,1);
		CurveViewGroup.CurveLayoutParams klineGraph1Param = new CurveViewGroup.CurveLayoutParams();
		klineGraph1Param.height = LayoutParams.MATCH_PARENT;
		klineGraph1Param.width = LayoutParams.MATCH_PARENT;
		klineGraph1Param.leftMargin = padding / 2;
		klineGraph1Param.rightMargin = padding / 2;
		// Level 0 and the GraphMovingImp are set only on the K-line graph, and the tech graph gets
		// neither.
		klineGraph1Param.level = 0;
		klineGraph1.setParams(klineGraph1Param);
		klineGraph1.setGapHeight(adapter[5]);
		klineGraph1.setGridSpace((int) (EQConstants.DENSITY * 5));
		klineGraph1.setActionId(ActionEvent.ACTION_CURVE_CLICKED);
		// klineUnit is both click listener and parent, so the graph's clicks and its layout both
		// go through that unit.
		klineGraph1.setOnCurveViewClickListener(klineUnit);
		klineGraph1.setParent(klineUnit);
		klineGraph1.setGraphMovingProcess(new GraphMovingImp(klineGraph1));
		
		klineGraphGroup.addChild(klineGraph1);
		klineUnit.addChild(klineGraphGroup);
		// The unit also holds the graph directly as its curve graph, besides reaching it through
		// klineGraphGroup.
		klineUnit.setCurveGraph(klineGraph1);

		CurveScale kMaxScale = new CurveScale(2,CurveScale.ScaleOrientation.HORIZONTAL,true,false);
		CurveViewGroup.CurveLayoutParams lp = new CurveViewGroup.CurveLayoutParams();
		lp.topMargin = (int) (EQConstants.DENSITY * 2f);
		kMaxScale.setParams(lp);
		kMaxScale.setParent(klineUnit);
		kMaxScale.setKline(true);
		kMaxScale.setTextSize(adapter[47]);
		kMaxScale.setTotalSacleCount(2);
		klineGraph1.addCurveScale(kMaxScale);

		
		TechUnit techUnit = new TechUnit(rid);
		techUnit.setOrientation(CurveView.VERTICAL);
		techUnit.setmRid(rid);
		CurveViewGroup.CurveLayoutParams techUnitParam = new CurveViewGroup.CurveLayoutParams();
		techUnitParam.verticalWeight = 25;
		techUnitParam.topMargin = (int) (EQConstants.DENSITY * 1f);
		techUnitParam.width = LayoutParams.MATCH_PARENT;
		techUnitParam.height = LayoutParams.MATCH_PARENT;
		techUnit.setParams(techUnitParam);
		
		CurveGraph techGraph1 = new TechGraph(null,2,1);
		CurveViewGroup.CurveLayoutParams techGraph1Param = new CurveViewGroup.CurveLayoutParams();
		techGraph1Param.height = LayoutParams.MATCH_PARENT;
		techGraph1Param.width = LayoutParams.MATCH_PARENT;
		// This bottom margin is 5 raw pixels, unlike the density-scaled margins elsewhere.
		techGraph1Param.bottomMargin = 5;
		techGraph1Param.leftMargin = padding/2;
		techGraph1Param.rightMargin = padding/2;
		techGraph1.setParams(techGraph1Param);
		techGraph1.setParent(techUnit);
		techGraph1.setOnCurveViewClickListener(techUnit);
		techUnit.addChild(techGraph1);
		techUnit.setCurveGraph(techGraph1);
		
		curveRootView.setOrientation(CurveView.VERTICAL);
		CurveViewGroup.CurveLayoutParams mRootViewParam = new CurveViewGroup.CurveLayoutParams();
		mRootViewParam.width = LayoutParams.MATCH_PARENT;
		mRootViewParam.height = LayoutParams.MATCH_PARENT;
		curveRootView.setParams(mRootViewParam);
		
		// Children are added top to bottom: the K-line section first, then the tech section.
		curveRootView.addChild(klineUnit);
		curveRootView.addChild(techUnit);
	}

	@Override
	public void onForeground() {
		super.onForeground();

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The base class sees every event, but false is returned regardless of what it did.
		super.onTouchEvent(event);
		return false;
	}

}
