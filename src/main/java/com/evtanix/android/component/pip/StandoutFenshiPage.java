/*
 * Assembles the floating-window fenshi page: the root stacks a FenshiUnit over a TechUnit, each
 * holding one graph that reports clicks to its unit. The fenshi graph carries two scales, a
 * right-aligned vertical one that shows only percentages and a horizontal one, and the tech graph
 * has its own click action id. The structure mirrors StandoutDPKlinePage, but there is no wrapping
 * group, no graph level and no moving process. Touch events are always reported as unconsumed.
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
import com.evtanix.android.component.curve.view.FenshiGraph;
import com.evtanix.android.component.curve.view.FenshiUnit;
import com.evtanix.android.component.curve.view.TechGraph;
import com.evtanix.android.component.curve.view.TechUnit;
import com.evtanix.util.config.EQConstants;

/**
 * 浮窗分时
 */
public class StandoutFenshiPage extends CurveSurfaceView {


	public StandoutFenshiPage(Context context) {
		super(context);
	}
	
	public StandoutFenshiPage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public StandoutFenshiPage(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
	
	
	
	@Override
	public void initView() {
		int[] adapter = CurveConfig.CURVE_ADAPTER;
		// Same rule as the K-line page: 8 dp by density, or 10 pixels when DENSITY is not
		// positive, split evenly between the two sides.
		final int padding = EQConstants.DENSITY > 0 ? (int)(8f*EQConstants.DENSITY) : 10;
		FenshiUnit fenshiUnit = new FenshiUnit();
		fenshiUnit.setOrientation(CurveView.VERTICAL);
		fenshiUnit.setmRid(rid);
		CurveViewGroup.CurveLayoutParams fenshiUnitParam = new CurveViewGroup.CurveLayoutParams();
		// 75 against the tech unit's 25 gives the fenshi section three quarters of the vertical
		// weight.
		fenshiUnitParam.verticalWeight = 75;
		fenshiUnitParam.width = LayoutParams.MATCH_PARENT;
		fenshiUnitParam.height = LayoutParams.MATCH_PARENT;
		fenshiUnit.setParams(fenshiUnitParam);
		
		CurveGraph fenshiGraph1 = new FenshiGraph(null,4,4);
		CurveViewGroup.CurveLayoutParams fenshiGraph1Param = new CurveViewGroup.CurveLayoutParams();
		fenshiGraph1Param.height = LayoutParams.MATCH_PARENT;
		fenshiGraph1Param.width = LayoutParams.MATCH_PARENT;
		fenshiGraph1Param.leftMargin = padding/2;
		fenshiGraph1Param.rightMargin = padding/2;
		// The 8 dp bottom margin sits on the graph itself, whereas the K-line page puts it on a
		// wrapping group.
		fenshiGraph1Param.bottomMargin = (int) (EQConstants.DENSITY * 8f);
		fenshiGraph1.setParams(fenshiGraph1Param);
		fenshiGraph1.setGridSpace((int) (EQConstants.DENSITY * 3));
		fenshiGraph1.setActionId(ActionEvent.ACTION_CURVE_CLICKED);
		fenshiGraph1.setOnCurveViewClickListener(fenshiUnit);
		fenshiGraph1.setParent(fenshiUnit);
		
		// The unit gets the graph both as its curve graph and as its only child.
		fenshiUnit.setCurveGraph(fenshiGraph1);
		fenshiUnit.addChild(fenshiGraph1);


		// The vertical scale gets 3 dp of padding at top and bottom, has scale index 1 hidden and
		// shows only percentages.
		CurveScale dpThreeMaxScale = new CurveScale(3,CurveScale.ScaleOrientation.VERTICAL,false,true);
		CurveViewGroup.CurveLayoutParams lpr = new CurveViewGroup.CurveLayoutParams();
		lpr.topPadding = (int) (EQConstants.DENSITY * 3f);
		lpr.bottomPadding = (int) (EQConstants.DENSITY * 3f);
		dpThreeMaxScale.setParams(lpr);
		dpThreeMaxScale.setParent(fenshiUnit);
		dpThreeMaxScale.setOnlyShowPercentage(true);
		dpThreeMaxScale.setScaleAlign(CurveScale.ScaleAlign.RIGHT);
		dpThreeMaxScale.setHiddenScaleIndex(1);
		dpThreeMaxScale.setTextSize(adapter[47]);
		fenshiGraph1.addCurveScale(dpThreeMaxScale);

		CurveScale dpMaxScale = new CurveScale(3,CurveScale.ScaleOrientation.HORIZONTAL,true,false);
		CurveViewGroup.CurveLayoutParams lp = new CurveViewGroup.CurveLayoutParams();
		// The lp set here is replaced a few lines later by lp3, so only lp3 and its 2 dp top
		// margin stay on dpMaxScale.
		dpMaxScale.setParams(lp);
		dpMaxScale.setParent(fenshiUnit);
		// The K-line page passes true here for its horizontal scale.
		dpMaxScale.setKline(false);
		CurveViewGroup.CurveLayoutParams lp3 = new CurveViewGroup.CurveLayoutParams();
		lp3.topMargin = (int) (EQConstants.DENSITY * 2f);
		dpMaxScale.setParams(lp3);
		dpMaxScale.setTextSize(adapter[47]);
		fenshiGraph1.addCurveScale(dpMaxScale);

		
		TechUnit fenshiTechUnit = new TechUnit(rid);
		fenshiTechUnit.setOrientation(CurveView.VERTICAL);
		fenshiTechUnit.setmRid(rid);
		CurveViewGroup.CurveLayoutParams fenshiTechUnitParam = new CurveViewGroup.CurveLayoutParams();
		fenshiTechUnitParam.verticalWeight = 25;
		fenshiTechUnitParam.width = LayoutParams.MATCH_PARENT;
		fenshiTechUnitParam.height = LayoutParams.MATCH_PARENT;
		fenshiTechUnitParam.topMargin = (int) (EQConstants.DENSITY * 1f);
		fenshiTechUnit.setParams(fenshiTechUnitParam);
		
		CurveGraph fenshiTechGraph1 = new TechGraph(null,2,4);
		CurveViewGroup.CurveLayoutParams techGraph1Param = new CurveViewGroup.CurveLayoutParams();
		techGraph1Param.height = LayoutParams.MATCH_PARENT;
		techGraph1Param.width = LayoutParams.MATCH_PARENT;
		// The bottom margin is 5 raw pixels, while the top margin copies the unit's 1 dp top
		// margin instead of recomputing it.
		techGraph1Param.bottomMargin = 5;
		techGraph1Param.leftMargin = padding/2;
		techGraph1Param.topMargin = fenshiTechUnitParam.topMargin;
		techGraph1Param.rightMargin = padding/2;
		fenshiTechGraph1.setParams(techGraph1Param);
		// The K-line page leaves its tech graph without an action id, while this one gets
		// ACTION_CURVE_TECH_CLICKED.
		fenshiTechGraph1.setActionId(ActionEvent.ACTION_CURVE_TECH_CLICKED);
		fenshiTechGraph1.setParent(fenshiTechUnit);
		fenshiTechGraph1.setOnCurveViewClickListener(fenshiTechUnit);
		fenshiTechUnit.addChild(fenshiTechGraph1);
		fenshiTechUnit.setCurveGraph(fenshiTechGraph1);

		
		curveRootView.setOrientation(CurveView.VERTICAL);
		CurveViewGroup.CurveLayoutParams mRootViewParam = new CurveViewGroup.CurveLayoutParams();
		mRootViewParam.width = LayoutParams.MATCH_PARENT;
		mRootViewParam.height = LayoutParams.MATCH_PARENT;
		curveRootView.setParams(mRootViewParam);
		
		// Children are added top to bottom: the fenshi section first, then the tech section.
		curveRootView.addChild(fenshiUnit);
		curveRootView.addChild(fenshiTechUnit);
	}

	@Override
	public void onForeground() {
		super.onForeground();

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The base class gets every event, yet false is returned whatever it did.
		super.onTouchEvent(event);
		return false;
	}

}
