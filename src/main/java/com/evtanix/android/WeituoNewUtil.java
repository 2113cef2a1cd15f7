/*
 * Picks page and frame ids for the trading flow from one setting that is read when the class
 * loads. Each getter returns a fixed default id and switches to another only when that setting
 * equals 10000, so every caller sees the same choice for the life of the process.
 */
package com.evtanix.android;

import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.app.FunctionManager;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.middleware.MiddlewareProxy;

/**
 * 新委托相关
 *
 */
public class WeituoNewUtil {
	
	// 取值为10000时使用新版委托页面
	private static int WeituoStyle = 0;
	static{
        // The setting is read only in this static block. If the function manager is not available
        // yet, WeituoStyle stays 0 and every getter returns its default id.
        FunctionManager functionNManager = MiddlewareProxy.getFunctionManager();
        if(functionNManager!=null){
        	WeituoStyle = functionNManager.getProperty("weituo_first_page_new",0);
        }
    }
	
	
	public static int getFirstPageId(){
		int pageId = 2932;
		if(WeituoStyle==10000){
			pageId = 4036;
		}
		return pageId;
	}
	
	public static int getReloginPageId(){
		int pageId = 2607;
		if(WeituoStyle==10000){
			pageId = 4036;
		}
		return pageId;
	}
	
	public static int getPageNaviId(){
		int pageId = 2932;
		if(WeituoStyle==10000){
			pageId = 2930;
		}
		return pageId;
	}
	
	public static TitleBarStruct getWeituoNewTitle(){
		TitleBarStruct titleStruct = new TitleBarStruct();
		return titleStruct;
	}
	
	
	/**
	 * Builds a non-UI-thread goto action for frame 4035, or 4036 under style 10000. A null param
	 * is simply not attached.
	 */
	public static EQGotoFrameAction getWtHostAction(EQParam param){
		EQGotoFrameAction action = new EQGotoFrameAction(0,4035);
		if(WeituoStyle==10000){
			action = new EQGotoFrameAction(0,4036);
		}
		if(param!=null){
			action.setParam(param);
		}
		action.setRuningInUIThread(false);
		return action;
	}
	

}
