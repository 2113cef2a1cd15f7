/*
 * Drives one curve unit with intraday-style data. When the controller finishes init, it registers
 * a data request for the current stock. Each received CurveDataBean is pushed into the graph
 * model, the color text, an optional separate head view, the scales and the cost-line model, and
 * then a redraw is requested. Overlay clicks look up a stock name and forward the stock to
 * CurveCtrlNew; screen-switch clicks go to CurveScreenSwitchManager. mPinterval is read only when
 * the request is built, so setPinterval must run before notifyCurveCtrlInitComplete to affect the
 * first request.
 */
package com.evtanix.android.component.curve.view;

import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.evtanix.android.component.curve.CostLineUtils;
import com.evtanix.android.component.curve.controller.CurveCtrlInterface;
import com.evtanix.android.component.curve.controller.CurveCtrlNew;
import com.evtanix.android.component.curve.controller.CurveScreenSwitchManager;
import com.evtanix.android.component.curve.controller.RequestStruct;
import com.evtanix.android.component.curve.data.CurveColorTextModel;
import com.evtanix.android.component.curve.data.CurveDataBean;
import com.evtanix.android.component.curve.data.CurveDataGraphModel;
import com.evtanix.android.component.curve.data.CurveObj;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.app.event.struct.TitleLabelListStruct;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.util.data.List;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class FenshiUnit extends CurveUnit {
	public static final String TAG = "FenshiUnit";
	private CurveColorView mFenshiView;
	/**
	 * Static, so all instances share it; it formats the refresh time shown in mUpdateTimeText as
	 * hours and minutes.
	 */
	private static SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
	/**
	 * Sent as the pinterval request parameter; it defaults to "1".
	 */
	public String mPinterval = "1";

	@Override
	public void notifyCurveCtrlInitComplete(String pageKey, CurveCtrlInterface curveCtrlInterface) {
		super.notifyCurveCtrlInitComplete(pageKey,curveCtrlInterface);
		// The tech id depends only on whether CurveConfig.isDapan accepts mRid, and
		// requestIndexBarInfo reuses it later.
		mCurrentTechId = CurveConfig.isDapan(mRid) ? 7002 : 7001;
		// 向控制层注册初始化本unit需要的请求结构数据对象
		EQBasicStockInfo eqBasicStockInfo = getStockInfo();
		// Without stock info or a stock code, no request is added.
		if (eqBasicStockInfo != null && eqBasicStockInfo.mStockCode != null) {
			RequestStruct rs = new RequestStruct();
			rs.setVid(mVid);
			rs.setRid(mRid);
			rs.setTechid(mCurrentTechId);
			rs.setInitTechid(mCurrentTechId);
			rs.setUpUnit(true);
			HashMap<String,String> stockParams = new HashMap<String, String>();
			stockParams.put("stockcode", eqBasicStockInfo.mStockCode);
			stockParams.put("marketid", eqBasicStockInfo.mMarket);
			stockParams.put("stockname", eqBasicStockInfo.mStockName);
			stockParams.put("pinterval", mPinterval);
			rs.setParams(stockParams);
			rs.setOnReceiveDataListener(this);
			// The request carries this unit as its listener, so the controller's replies arrive in
			// receiveData.
			curveCtrlInterface.addRequest(mPageKey, rs);
			Log.i(TAG, "FenshiUnit_notifyCurveCtrlInitComplete():RID=" + mRid + ", mCurrentPeriod=" + mCurrentPeriod
					+ ", mCurrentTechId=" + mCurrentTechId);
		}
	}

	@Override
	public void onCurveViewClicked(CurveView cv, int actionId, MotionEvent evevt) {
		super.onCurveViewClicked(cv,actionId,evevt);
		if (actionId == ActionEvent.ACTION_DP_OVERLAY_CLICKED){
			EQBasicStockInfo stockInfo = getStockInfo();
			// An empty code skips both the name lookup and the notification.
			if (stockInfo != null && !TextUtils.isEmpty(stockInfo.mStockCode)) {
				initTitleLabelListData(stockInfo.mStockCode);
				conrrectStockName(stockInfo);
				CurveCtrlNew.getInstance().notifyDPOverLayClicked(stockInfo, false);
			}
		}else if(actionId == ActionEvent.ACTION_SCREEN_SWITCH ){
			CurveScreenSwitchManager.handleScreenSwitchEvent(
					mRid, getStockInfo());
		}
	}
	/**
	 * Overwrites stockInfo.mStockName in place. The database name wins. Only when that is empty is
	 * the code searched in the title label code list, and the name at the same index is taken,
	 * which relies on the two lists being parallel. If neither source has a name, the old name
	 * stays.
	 */
	private void conrrectStockName(EQBasicStockInfo stockInfo) {
		if(stockInfo!=null && !TextUtils.isEmpty(stockInfo.mStockCode)){
			String localStockName = MiddlewareProxy.getStockNameFromDB(stockInfo.mStockCode, stockInfo.mMarket);
			if(!TextUtils.isEmpty(localStockName)){
				stockInfo.mStockName = localStockName;
			}else{
				TitleLabelListStruct tlls = MiddlewareProxy.getTitleLabelListStruct();
				if(tlls!=null){
					List codeList = tlls.getStockCodeList();
					List nameList = tlls.getStockNameList();
					if(codeList!=null && nameList!=null){
						int nameIndex = codeList.indexOf(stockInfo.mStockCode);
						if(nameIndex != -1){
							stockInfo.mStockName = (String) nameList.get(nameIndex);
						}
					}
				}
			}
		}
	}
	@Override
	public void receiveData(CurveDataBean dataModel) {
		super.receiveData(dataModel);
		// Each non-null bean replaces the stored one; a null bean leaves the old data and views
		// untouched.
		if (dataModel != null) {
			Log.i(TAG, "FenshiUnit_receiveData():techid=" + dataModel.getTechId() + ",dataCount="
					+ dataModel.getTotalPoint());
			this.dataModel = dataModel;
			CurveObj curveObj = this.dataModel.getCurveObj();
			// 设置dataModel给分时图对象
			CurveDataGraphModel graphModel = this.dataModel.getGraphmodel();
			CurveColorTextModel ctmdl = this.dataModel.getShowTextViewModel();
			boolean hasConstructTitle = false;
			if (graphModel != null && curveObj != null) {
				// The curve object must be attached before calculateMaxMin, which scans its points
				// from 0 to getCount().
				graphModel.setCurveObj(curveObj);
				calculateMaxMin(graphModel, 0, curveObj.getCount());
			}
			// The cursor position is taken before the texts are filled, so the title shows the
			// values at the cursor point.
			int curCursor = getDataPosByCursor(curveObj);
			if (ctmdl != null && curveColorText != null) {
				curveColorText.setTextViewModel(ctmdl);
				setTextData(curveColorText, curCursor, curveObj);
				// 设置头信息数据到独立的分时头信息布局控件
				if (mFenshiView != null) {
					// The head view shares curveColorText's text model and receives the stock
					// info, so it can draw the title on its own.
					mFenshiView.setTextViewModel(curveColorText.getTextViewModel());
					mFenshiView.setVisibility(View.VISIBLE);
					mFenshiView.setStockInfo(getStockInfo());
					mFenshiView.invalidate();
				}
				// The refresh time is shown only when a text model was set; otherwise the label is
				// cleared below.
				hasConstructTitle = true;
			}
			CurveGraph cg = getCurveGraph();
			if (cg != null) {
				// Axis pixel positions are rebuilt first, because they refill the unit's axis list
				// that is read further down for the cost line; the scales are then initialised
				// from the new graph model.
				cg.calculateAxisPos();
				java.util.List<CurveScale> scales = cg.getCurveScaleList();
				for (CurveScale cs : scales) {
					cs.initScale(graphModel);
				}
				cg.setFloatData();
			}
			if (this.mUpdateTimeText != null) {
				// 以当前时间提示用户刷新成功
				if (hasConstructTitle) {
					mUpdateTimeText.setText("更新于:" + dateFormat.format(new Date(System.currentTimeMillis())));
				} else {
					mUpdateTimeText.setText("");
				}
			} else if (mCurveSurfaceView != null) {
				mCurveSurfaceView.updateRequestTime();
			}
			if (cg != null) {
				CurveGraph.CostLineModel colModel = CostLineUtils.buildOrUpdateModel(cg.getCostLineModel(), getStockInfo(), false);
				java.util.List aixsPosList = getAixsPosList();
				int[] ps = null;
				if (aixsPosList != null && aixsPosList.size() > getPageZoomIndex()) {
					ps = (int[]) aixsPosList.get(getPageZoomIndex());
				}
				int pxCount2Right = (ps != null) ? ps.length : 0;
				// Cost-line text goes on the left when the data is missing or has more points than
				// half the pixel slots at the current zoom. For example, 200 slots and 150 points
				// gives 150 > 100, so left. With no slot array the slot count is 0, so any data
				// puts the text on the left.
				colModel.isShowTextLeft = (curveObj == null || curveObj.getBaseFile() == null || curveObj.getBaseFile()
						.getTotalPoint() > (pxCount2Right / 2)) ? true : false;
				cg.setCostLineModel(colModel);
			}
			// Drawing is requested last, after all the updates above.
			notifyDrawNow();
		}
	}

	/**
	 * Builds a request like notifyCurveCtrlInitComplete does, but without pinterval or an init
	 * tech id. It goes through addRequestOrReplace on the CurveCtrlNew singleton rather than the
	 * controller passed at init.
	 */
	@Override
	public void requestIndexBarInfo(EQBasicStockInfo eqBasicStockInfo) {
		if (eqBasicStockInfo != null && eqBasicStockInfo.mStockCode != null) {
			RequestStruct rs = new RequestStruct();
			rs.setVid(mVid);
			rs.setRid(mRid);
			rs.setTechid(mCurrentTechId);
			rs.setUpUnit(true);
			HashMap<String, String> stockParams = new HashMap<String, String>();
			stockParams.put("stockcode", eqBasicStockInfo.mStockCode);
			stockParams.put("stockname", eqBasicStockInfo.mStockName);
			stockParams.put("marketid", eqBasicStockInfo.mMarket);
			rs.setParams(stockParams);
			rs.setOnReceiveDataListener(this);
			CurveCtrlNew.getInstance().addRequestOrReplace(mPageKey, rs);
		}
	}
	
	@Override
	public void setCurrentData(boolean flag) {
		super.setCurrentData(flag);
		// The head view is redrawn along with the unit's own update.
		if (mFenshiView != null) {
			mFenshiView.invalidate();
		}
	}

	@Override
	public void cancel() {
		super.cancel();
		if (mFenshiView != null) {
			// Clearing the text model leaves the head view with no title data after cancel.
			mFenshiView.setTextViewModel(null);
		}
	}

	/**
	 * Optional; without it, receiveData, setCurrentData and cancel skip the head view.
	 */
	public void setFenshiHeadView(CurveColorView view) {
		mFenshiView = view;
	}
	
	public void setPinterval(String pinterval) {
		this.mPinterval = pinterval;
	}
}
