/*
 * Opens frame 2205 for the stock described in the page's JSON content, through the three-argument
 * event. The four-argument variant only calls the base class.
 */
package com.evtanix.android.component.open.webjs;

import android.text.TextUtils;
import android.webkit.WebView;

import com.evtanix.android.webviewjsinterface.BaseJavaScriptInterface;
import com.evtanix.app.event.action.EQAction;
import com.evtanix.app.event.action.EQGotoUnknownFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.middleware.MiddlewareProxy;

import org.json.JSONException;
import org.json.JSONObject;

public class JumpStockInfoInterface extends BaseJavaScriptInterface {
	
	@Override
	public void onEventAction(WebView webview, String url, String content, String params) {
		super.onEventAction(webview, url, content, params);
	}
	
	@Override
	public void onActionCallBack(Object object) {
		super.onActionCallBack(object);
	}
	
	@Override
	public void onEventAction(WebView webview, String url, String content) {
		super.onEventAction(webview, url, content);
		if (!TextUtils.isEmpty(content) ) {
			try {
			    JSONObject jsonObject = new JSONObject(content);
			    // getString and getInt throw on missing keys, and the catch only logs, so all
			    // three keys are required.
			    String stockName = jsonObject.getString("stockName");
			    String stockCode = jsonObject.getString("stockCode");
			    int stockMarket = jsonObject.getInt("stockMarket");
			    // A market of 0, or an empty name or code, opens nothing.
			    if (stockMarket == 0) {
			    	return ;
			    }
			    if (TextUtils.isEmpty(stockName) || TextUtils.isEmpty(stockCode)) {
			    	return ;
			    }
			    // The market goes to the action as a decimal string and to the stock info as an
			    // int; for example, market 17 becomes "17" here.
			    EQAction eqAction = new EQGotoUnknownFrameAction(
						1, 2205,
						(byte) 1,
						String.valueOf(stockMarket));
				
				EQBasicStockInfo basicStockInfo = new EQBasicStockInfo(stockName, stockCode, stockMarket);
				EQGotoParam param = new EQGotoParam(
						1, basicStockInfo);
				param.setUsedForAll();
				eqAction.setParam(param);
			    MiddlewareProxy.executorAction(eqAction);
			}catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
