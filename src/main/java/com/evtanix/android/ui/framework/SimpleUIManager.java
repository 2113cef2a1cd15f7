/*
 * Implements a minimal UI manager that keeps only the start frame id given at construction and
 * claims just that frame. Its navigation, stock-code, lifecycle and display overrides do nothing,
 * and its focus and layout getters return null, so it never holds or shows pages itself.
 */
package com.evtanix.android.ui.framework;

import android.app.Activity;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.evtanix.android.ui.Page;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.app.event.struct.ScreenChangeStackInfo;

/**
 * 简单的UIManager，只认起始frameId对应的页面，不做页面管理
 */
public class SimpleUIManager extends AbstractUIManager {

	/**
	 * 起始frameId
	 */
	private int mStartFrameId;
	
	public SimpleUIManager(Activity mActivity, Handler mHandler,  
			int startFrameId, String url) {
		super(mActivity, mHandler);
		// The start id is the only state kept, and isFrameBelongManager compares against it.
		mStartFrameId = startFrameId;
	}
	
	public ViewGroup getFrameLayout() {
		return null;
	}
	
	@Override
	public boolean isFrameBelongManager(int frameId) {
		// For example, a manager built with 10 accepts frame 10 and rejects frame 11.
		return mStartFrameId == frameId ;
	}

	@Override
	public void gotoFrame(EQGotoFrameAction gotofAction) {

	}

	@Override
	public void changeControllerStockCode(int frameid,EQBasicStockInfo stockInfo) {
		
	}

	@Override
	public void changePageStockCode(int frameid,EQBasicStockInfo stockInfo) {
	
	}

	@Override
	public void back() {

	}

	@Override
	public void onKeyDown(int keyCode, KeyEvent event) {
		
	}

	@Override
	public void onPause() {
		
	}

	@Override
	public void onResume(ScreenChangeStackInfo mNextScreenStackInfo) {
		
	}

	@Override
	public void onRestart() {
		
	}

	@Override
	public void setPageDisplayer(UIDisplayer displayer) {
		
	}

	@Override
	public void init() {
		
	}

	@Override
	public UIController getCurFocusUIController() {
		// No controller or page is ever created here, so there is never a focused one to return.
		return null;
	}

	@Override
	public Page getCurFocusPage() {
		return null;
	}

	@Override
	public void close() {
		
	}

}
