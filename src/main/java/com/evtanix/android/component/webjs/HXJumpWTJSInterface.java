/*
 * Lets a web page open a native trading screen for a stock. Gson parses the loginfo payload into
 * WtJumpInfo, and the result is checked; invalid data shows a toast and stops. A logged-in user
 * with an ordinary trading session goes straight to the requested frame with the stock. A user
 * with a margin credit session goes to a fixed frame that carries the requested frame as page
 * navigation. A user who is not logged in has the buy state and pending stock cleared, then is
 * sent to the login frame.
 */
package com.evtanix.android.component.webjs;

import android.text.TextUtils;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.evtanix.android.component.webjs.model.WtJumpInfo;
import com.evtanix.android.view.HXToast;
import com.evtanix.android.webviewjsinterface.BaseJavaScriptInterface;
import com.evtanix.app.RuntimeDataManager;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.struct.EQTechStockInfo;
import com.evtanix.middleware.MiddlewareProxy;

public class HXJumpWTJSInterface extends BaseJavaScriptInterface {
	@Override
	public void onEventAction(WebView view, String result, String loginfo) {
		super.onEventAction(view, result, loginfo);
		Gson gson = new Gson();
		WtJumpInfo info = null;
		try {
			// Malformed JSON is turned into null, so checkInfo rejects it the same way as missing
			// fields.
			info = gson.fromJson(loginfo, WtJumpInfo.class);
		} catch (JsonSyntaxException e) {
			info = null;
		}
		if(!checkInfo(info)){
			HXToast.makeText(MiddlewareProxy.getHexin(), "数据异常，请稍候再试！", 2000, 4);
			return;
		}
		RuntimeDataManager dataManager = MiddlewareProxy.getmRuntimeDataManager();
		// When the user is logged in but neither trading state holds, the method ends without any
		// jump.
		if (dataManager != null && dataManager.isLoginState()) {// 已登录
			if (dataManager.isPTWeiTuoLoginState()) {// 登录普通委托
				EQGotoFrameAction gotoFrameAction = new EQGotoFrameAction(0, info.frameid);
                EQTechStockInfo tinfo = new EQTechStockInfo(info.stockinfo.stockname, info.stockinfo.stockcode);
                gotoFrameAction.setParam(new EQGotoParam(21, tinfo));
                MiddlewareProxy.executorAction(gotoFrameAction);
			} else if (dataManager.isRzrqXYLoginState()) {// 融资融券信用账户
                EQGotoFrameAction action = new EQGotoFrameAction(0, 4035);
                // Unlike the ordinary path, this path also passes the market id to the stock info.
                EQTechStockInfo tinfo = new EQTechStockInfo(info.stockinfo.stockname, info.stockinfo.stockcode, info.stockinfo.marketid);
                tinfo.setPageNavi(info.frameid, 4037);
                action.setParam(new EQGotoParam(21, tinfo));
                MiddlewareProxy.executorAction(action);
			}
		} else {// 进登录界面
			if(dataManager!=null){
				dataManager.setBuyState(false);
				dataManager.setTransStock(null);
			}
			MiddlewareProxy.executorAction(new EQGotoFrameAction(1, 2602));
		}
	}

	/**
	 * Rejects null info, a frameid of -1, a missing stockinfo or an empty stock code. For example,
	 * a payload with "frameid":-1 fails even when the stock data is complete.
	 */
	private boolean checkInfo(WtJumpInfo info){
		if(info==null||info.frameid==-1||info.stockinfo==null||TextUtils.isEmpty(info.stockinfo.stockcode)){
			return false;
		}
		return true;
	}
}
