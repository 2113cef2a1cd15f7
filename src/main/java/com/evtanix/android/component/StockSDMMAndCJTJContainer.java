/*
 * Container view that receives SMS payment configuration as a map and routes to a payment page
 * chosen by a flag stored in that map. receiveSMSPayConfigData stores the map and flag. When a
 * jump is pending, it posts gotoPayPage to the view's queue; in every case it then unregisters
 * itself from configNetWork. gotoPayPage either shows FragmentTejiBuyDescriptionDialog or executes
 * a frame jump carrying the same map.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.evtanix.android.component.v14.FragmentTejiBuyDescriptionDialog;
import com.evtanix.app.event.action.EQAction;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.middleware.MiddlewareProxy;

import java.util.HashMap;

public class StockSDMMAndCJTJContainer extends RelativeLayout implements
		View.OnClickListener, SMSPayConfigNetWork.SMSPayConfigReceiveListener {
	private Context context;
	/**
	 * When true, the next received configuration triggers a jump. The posted runnable clears the
	 * flag first, so a later delivery does not jump again.
	 */
	private boolean isGotoAction = false;
	private int gotoFlag;
	private SMSPayConfigNetWork configNetWork;
	private HashMap<Integer, Object> reciveDataMap;

	public StockSDMMAndCJTJContainer(Context context) {
		super(context);
	}

	public StockSDMMAndCJTJContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	public StockSDMMAndCJTJContainer(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	private void init(Context context) {

	}

	private void init() {
		init(context);
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

	}

	/**
	 * 跳到指定的页面。
	 */
	private void gotoPayPage() {
		// ONESENDSMS, GOTOJINGDOU and URLBUY all take the dialog path. TWOSENDSMS and THREESENDSMS
		// jump to frames 1719 and 1720 with the map as the parameter, and any other flag does
		// nothing.
		if (gotoFlag == FragmentTejiBuyDescriptionDialog.ONESENDSMS
				|| gotoFlag == FragmentTejiBuyDescriptionDialog.GOTOJINGDOU
				|| gotoFlag == FragmentTejiBuyDescriptionDialog.URLBUY) {

			FragmentTejiBuyDescriptionDialog dialog = new FragmentTejiBuyDescriptionDialog(
					reciveDataMap);
			dialog.show(MiddlewareProxy.getUiManager().getActivity()
					.getFragmentManager(), "dialog");
		} else if (gotoFlag == FragmentTejiBuyDescriptionDialog.TWOSENDSMS) {// 发送多条短信
			EQAction action = new EQGotoFrameAction(1,
					1719);
			EQGotoParam param = new EQGotoParam(0,
					reciveDataMap);
			action.setParam(param);
			MiddlewareProxy.executorAction(action);
		} else if (gotoFlag == FragmentTejiBuyDescriptionDialog.THREESENDSMS) {
			EQAction action = new EQGotoFrameAction(1,
					1720);
			EQGotoParam param = new EQGotoParam(0,
					reciveDataMap);
			action.setParam(param);
			MiddlewareProxy.executorAction(action);
		}
	}

	/**
	 * 
	 * 页面接收到的数据。
	 */
	@Override
	public void receiveSMSPayConfigData(HashMap<Integer, Object> result) {
		reciveDataMap = result;
		// Unboxing assumes the map holds an Integer under dataIDS[2]; a missing entry throws
		// NullPointerException.
		gotoFlag = (Integer) reciveDataMap
				.get(FragmentTejiBuyDescriptionDialog.dataIDS[2]);
		if (isGotoAction) {
			Runnable run = new Runnable() {
				@Override
				public void run() {
					isGotoAction = false;
					gotoPayPage();
				}
			};
			// Runs the jump later on the view's message queue rather than inside this callback.
			post(run);
		}
		if (configNetWork != null) {
			// Unregisters after the first delivery, so later responses no longer reach this view.
			configNetWork.removeSMSPayConfigReceiveListener(this);
		}
	}
}
