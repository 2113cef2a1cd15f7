/*
 * Manages the pages shown in landscape by handing navigation to a PageStackController built with
 * UIMANAGER_INDEX_LAND. It also keeps the frame id and parameter of the last frame entered in a
 * ParamModel. init seeds that model and, when given a frame id, creates a controller through
 * MiddlewareProxy and installs it on the stack. gotoFrame either sends some frames back to
 * portrait through LandscapeActivity or navigates the stack and records the target. Back and the
 * pause, resume and display calls are forwarded to the same stack controller.
 */
package com.evtanix.android.ui.framework;

import android.app.Activity;
import android.os.Handler;
import android.view.KeyEvent;

import com.evtanix.android.ui.Page;
import com.evtanix.app.EQScreenManager;
import com.evtanix.app.RuntimeDataManager;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.app.event.struct.ScreenChangeStackInfo;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.LandscapeActivity;

/**
 * 横屏UIManager
 */
public class LandUIManager extends AbstractUIManager {


	/**
	 * Pairs the frame id and parameter of the last frame entered through init or gotoFrame. It is
	 * created in the constructor, so it is non-null from then on.
	 */
	private ParamModel parseParamModel;
	/**
	 * 栈管理器
	 */
	private PageStackController mPageStackController;
	
	private boolean isJumpFromPIP = false;
	
	/**
	 * The parameter is returned only for the frame it was stored with. For example, after
	 * gotoFrame to frame 10 with parameter P, getParam(10) gives P and getParam(20) gives null.
	 */
	public EQParam getParam(int frameid) {
		return ((parseParamModel != null) && (parseParamModel.frameid == frameid)) ? parseParamModel.param : null;
	}

	/**
	 * Overwrites both fields together, so the id and the parameter stay paired for getParam.
	 */
	public void setParam(int frameid, EQParam param) {
		if (parseParamModel != null) {
			parseParamModel.frameid = frameid;
			parseParamModel.param = param;
		}
	}

	private class ParamModel {
		public int frameid;
		public EQParam param;
	}
	

	/**
	 * Also yields -1 after the no-argument init, because that stores -1 as the frame id.
	 */
	public int getFrameId() {
		return parseParamModel != null ? parseParamModel.frameid : -1;
	}
	
	public LandUIManager(Activity activity, Handler handler) {
		super(activity,handler);
		parseParamModel = new ParamModel();
		// The model is created before the stack controller, so the setters and getters work as
		// soon as the constructor returns.
		mPageStackController = new PageStackController(UIMANAGER_INDEX_LAND);
	}

	@Override
	public void close() {

	}

	@Override
	public void init() {
		// The no-argument form stores frame id -1 and a null parameter, so no controller is
		// created and the stack is left as it is.
		init(null,-1);
	}
	
	
	public void init(EQParam initParam,int frameId) {

		parseParamModel.frameid = frameId ;
		parseParamModel.param = initParam;
		UIController controller = null;
		// A frame id of -1 means there is no start frame, so controller creation is skipped.
		if(frameId != -1){
			controller = MiddlewareProxy.createController(frameId,-1);
		}
		
		if(controller!=null){
			// The controller receives the parameter before it is handed to the page stack.
			if(initParam!=null)
				controller.dispatchParam(initParam);
			mPageStackController.initSubTabController(controller);
		}

	}
	
	

	@Override
	public void gotoFrame(EQGotoFrameAction gotoFrameAction) {
		
		int gotoFrameId = gotoFrameAction.getGotoFrameId();
		
		// The flags come from EQScreenManager lookups on the target frame id.
		boolean isOnlyLanPage =	EQScreenManager.isOnlyPortraitPage(gotoFrameId); 
		boolean isDbclLanPage = EQScreenManager.isDoubleClickLandscapePage(gotoFrameId);
		boolean isDbclPorPage = EQScreenManager.isDoubleClickPortraitPage(gotoFrameId);  // 双击切到竖屏的开关
		
		// When both flags hold, the frame is opened in landscape through the normal stack path
		// below.
		if(isOnlyLanPage && isDbclLanPage){
			
		}else if( isOnlyLanPage && mActivity instanceof LandscapeActivity){
			//竖屏专用页面 切换到竖屏
			Page curFocusPage = getCurFocusPage();
			int pageCode = -1;
			if(curFocusPage!=null){
				pageCode = curFocusPage.getId();
			}
			((LandscapeActivity) mActivity).returnToPortrait(-1, gotoFrameId, 0,-1);
			return;
		}
		
		mPageStackController.gotoFrame(gotoFrameAction);
		if(gotoFrameAction!=null){
			// The target is recorded only after the stack has navigated, so getFrameId and
			// getParam describe the frame just entered.
			parseParamModel.frameid = gotoFrameAction.getGotoFrameId();
			parseParamModel.param = gotoFrameAction.getParam();
			RuntimeDataManager rdm = MiddlewareProxy.getmRuntimeDataManager();
			if(rdm!=null){
				rdm.saveLookedStockInfo(gotoFrameAction,-1);
			}
		}
	}
	
	@Override
	public void changeControllerStockCode(int frameid,EQBasicStockInfo stockInfo) {
	
	}

	@Override
	public void changePageStockCode(int frameid,EQBasicStockInfo stockInfo) {
	
	}
	
	@Override
	public void gotoFrameForNet(EQGotoFrameAction gotoFrameAction) {
		int portraitValue = EQScreenManager.getScreenMappingPage(
				gotoFrameAction.getGotoFrameId(), 0);

		// A nonzero mapping replaces the requested id before the base class handles the request; a
		// mapping of 0 keeps the original id.
		if (portraitValue != 0) {
			gotoFrameAction.setGotoFrameId(portraitValue);
		}
		super.gotoFrameForNet(gotoFrameAction);
	}
	
	
	@Override
	public boolean isFrameBelongManager(int frameid) {
		// Every frame id is claimed by this manager.
		return true;
	}

	@Override
	public void back() {
		mPageStackController.backOnLandscape();
	}

	@Override
	public void onKeyDown(int keyCode, KeyEvent event) {

		
	}

	@Override
	public void onPause() {
		PageStackController pageStackController = getPageStackController();
		if(pageStackController!=null){
			pageStackController.onPause();
		}
	}

	@Override
	public void onResume(ScreenChangeStackInfo changeOfScreenInfo) {
		if(mPageStackController !=null &&mPageStackController.getTopUIController()!=null){
			// The top controller is shown again only if the stack has one; an empty stack leaves
			// nothing to show.
			mPageStackController.showTopUIController(true,-1);
		}
	}

	@Override
	public void onRestart() {

	}
	/**
	 * 设置UIManager的展示者
	 */
	@Override
	public void setPageDisplayer(UIDisplayer displayer) {
		mPageStackController.setUIDisplayer(displayer);
		
	}

	@Override
	public UIController getCurFocusUIController() {
		return mPageStackController.getTopUIController();
	}

	@Override
	public Page getCurFocusPage() {
		return mPageStackController.getCurFocusPage();
	}
	
	public PageStackController getPageStackController() {
		return mPageStackController;
	}
	
	public void removePageStackController() {
		if(mPageStackController!=null){
			// Clears every controller but keeps the stack controller instance, so later calls on
			// this manager still reach it.
			mPageStackController.removeAllUIControllers();
		}
	}

	public boolean isJumpFromPIP() {
		return isJumpFromPIP;
	}

	public void setIsJumpFromPIP(boolean isJumpFromPIP) {
		this.isJumpFromPIP = isJumpFromPIP;
	}
}
