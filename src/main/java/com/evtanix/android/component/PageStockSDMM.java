/*
 * Shows two child trading panels, StockSDMM and StockMMDL, and shows or hides both together
 * depending on the logged-in user's permission string. Visibility is set after inflation,
 * re-applied on each return to the foreground, and posted to the handler whenever the user's name
 * or sid changes. Lifecycle, lock, parameter, notify and network calls are forwarded to both
 * children, but requests go only to visible ones. The clearState field defers clearing while the
 * page is in the background until it returns to the foreground.
 */
package com.evtanix.android.component;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.evtanix.android.ui.ClearDataListener;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.ui.framework.AbstractUIManager;
import com.evtanix.app.UserInfo;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.environment.UserChangeListener;
import com.evtanix.plat.android.R;

/**
 * 短打买卖组件，包括两个子组件，通过权限判断来显示或者隐藏
 */
public class PageStockSDMM extends LinearLayout 
	implements Component, NetWorkClinet, UserChangeListener,ClearDataListener 
	{

	/**
	 * 子组件
	 */
	private StockSDMM sdmm;
	/**
	 * 子组件
	 */
	private StockMMDL mmdl;
	/**
	 * Drives a progress dialog from messages: 13 shows one with the title and body from the
	 * message bundle, 14 dismisses it and 15 cancels it only if it is still showing. Nothing
	 * happens when there is no UI manager, and the dialog is touched only while the activity is
	 * alive.
	 */
	public Handler handler = new Handler(){
		private ProgressDialog myDialog = null;
		@Override
		public void handleMessage(Message msg) {
			AbstractUIManager uiManager = MiddlewareProxy.getUiManager();
			if(uiManager == null){
				return;
			}
			Activity activity = uiManager.getActivity();
			switch (msg.what) {
			case 13:
				// A new dialog is opened only when none is showing, so repeated 13 messages do not
				// stack dialogs.
				if(myDialog == null || !myDialog.isShowing()){
					Bundle reqBundle = msg.getData();
					String progressDialigBody = reqBundle.getString("progressDialigBody");
					String progressDialigTitle = reqBundle.getString("progressDialigTitle");
					
					if(activity != null && !activity.isFinishing()){
						myDialog = ProgressDialog.show(activity, progressDialigTitle, progressDialigBody,
								true, true);}
				}
				break;
			case 14:
			case 15:
				if(activity != null && !activity.isFinishing() && myDialog != null){
					if(msg.what == 14 && myDialog != null){
						myDialog.dismiss();
					}else if(myDialog.isShowing()){
						myDialog.cancel();
					}
				}
				break;
			}
		}
		
	};

	public PageStockSDMM(Context context) {
		super(context);
		init();
	}

	public PageStockSDMM(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	/**
	 * Subscribes to user changes so that a name or sid change refreshes child visibility.
	 */
	private void init(){
		UserInfo uinfo = MiddlewareProxy.getUserInfo();
		if(uinfo != null){
			uinfo.addUserChangeListener(this);
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		sdmm = (StockSDMM) findViewById(R.id.sdmm);
		mmdl = (StockMMDL) findViewById(R.id.mmdl);
		UserInfo uinfo = MiddlewareProxy.getUserInfo();//添加组件后，初始化visible状态
		if(uinfo != null){
			uinfo.addUserChangeListener(this);
		}
		initChildrenVisible();
	}
	
	/**
	 * 获取权限
	 * 
	 * 如果有权限 ，显示 
	 * 如果无权限则不显示 。
	 */
	public void initChildrenVisible(){
		UserInfo uinfo = MiddlewareProxy.getUserInfo();
		// With no user info or a temporary user, visibility is left as it is; otherwise permission
		// index 22 decides whether both children are hidden or shown.
		if (uinfo != null && !uinfo.isTemporary()) {// 需要考虑游客账户的属性
			if (uinfo != null && !uinfo.isTemporary() && !hasPermission(22)) {
				if (sdmm != null) {
					sdmm.setVisibility(View.GONE);
				}
				if (mmdl != null) {
					mmdl.setVisibility(View.GONE);
				}
			}else{
				if (sdmm != null) {
					sdmm.setVisibility(View.VISIBLE);
				}
				if (mmdl != null) {
					mmdl.setVisibility(View.VISIBLE);
				}
			}
		}
	}



	/**
	 * 获取相对应位置的权限情况
	 * @param index
	 * @return
	 */
	private boolean hasPermission(int index){
		//index不能为负数
		if(index < 0){
			return false;
		}
		String sid = null;
		UserInfo uinfo = MiddlewareProxy.getUserInfo();
		if(uinfo != null){
			sid = uinfo.getSid();
		}
		// A null sid counts as length 0, so every index is refused; with sid "0010", index 22
		// gives 4 <= 22 and returns false.
		int length = sid != null ? sid.length() : 0;
		if(length <= index){
			return false;
		}
		// Only the character '1' grants the permission; any other character at that position
		// refuses it.
		return sid.charAt(index) == '1';
	}
	
	public void onNameChanged(String newname, String oldname) {
		postChildrenVisible();
	}

	public void onSidChanged(String newsid, String oldsid) {
		postChildrenVisible();
	}

	// The user info tells its listeners on the thread that changed it, so the children are
	// updated on the main thread.
	private void postChildrenVisible() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				initChildrenVisible();
			}
		});
	}
	
	private boolean  hasPermission(){
		UserInfo uinfo = MiddlewareProxy.getUserInfo();
		return uinfo != null && !uinfo.isTemporary() && hasPermission(22);
	}

	public void onPageFinishInflate() {
		if (sdmm != null) {
			sdmm.onPageFinishInflate();
		}
		if (mmdl != null) {
			mmdl.onPageFinishInflate();
		}
	}
	
	/**
	 * Always returns 0, whatever the children do with the action.
	 */
	public int OnNotifyProcess(String action) {
		if (sdmm != null) {
			sdmm.OnNotifyProcess(action);
		}
		if (mmdl != null) {
			mmdl.OnNotifyProcess(action);
		}
		return 0;
	}

	public void onBackground() {
		// 3：后台
		clearState = 3;
		if (sdmm != null) {
			sdmm.onBackground();
		}
		if (mmdl != null) {
			mmdl.onBackground();
		}
	}

	public void onForeground() {
		// 2：在后台时收到清除请求，回到前台再清除
		if(clearState == 2){
			clearData();
		}
		// 1：前台
		clearState = 1;
		
		// Re-applies permission-based visibility from the current user info before the children
		// resume.
		initChildrenVisible();
		
		if (sdmm != null) {
			sdmm.onForeground();
		}
		if (mmdl != null) {
			mmdl.onForeground();
		}
	}

	/**
	 * Unsubscribes from user changes once the page is removed.
	 */
	public void onRemove() {
		if (sdmm != null) {
			sdmm.onRemove();
		}
		if (mmdl != null) {
			mmdl.onRemove();
		}
		
		UserInfo uinfo = MiddlewareProxy.getUserInfo();
		if(uinfo != null){
			uinfo.removeUserChangeListener(this);
		}
	}

	/**
	 * Goes through clear() so that the deferral while in the background still applies.
	 */
	public void onActivity() {
		clear();
	}

	public void lock() {
		if (sdmm != null) {
			sdmm.lock();
		}
		if (mmdl != null) {
			mmdl.lock();
		}
	}

	public boolean isMultiable() {
		return false;
	}

	public void unlock() {
		if (sdmm != null) {
			sdmm.unlock();
		}
		if (mmdl != null) {
			mmdl.unlock();
		}
	}

	public void parseRuntimeParam(EQParam arg0) {
		if (sdmm != null) {
			sdmm.parseRuntimeParam(arg0);
		}
		if (mmdl != null) {
			mmdl.parseRuntimeParam(arg0);
		}
	}
	
	/**
	 * In the foreground (1) data is cleared at once; in the background (3) the state becomes 2 and
	 * onForeground clears later. In the initial state 0, nothing happens.
	 */
	public void clear() {
		if(clearState == 1){
			clearData();
		}else if(clearState == 3){
			clearState = 2;
		}
	}

	public void receive(StuffBaseStruct arg0) {
		if (sdmm != null) {
			sdmm.receive(arg0);
		}
		if (mmdl != null) {
			mmdl.receive(arg0);
		}
	}

	/**
	 * A child hidden for lack of permission sends no request.
	 */
	public void request() {
		if (sdmm != null && sdmm.getVisibility() == View.VISIBLE) {
			sdmm.request();
		}
		if (mmdl != null && mmdl.getVisibility() == View.VISIBLE) {
			mmdl.request();
		}
	}

	public String getUserLicense(){
		return "PageStockSDMM";
	}
	
	/**
	 * 1 means foreground, 2 a clear pending until the next foreground, and 3 background; it starts
	 * at 0 until the first onForeground or onBackground.
	 */
	private int clearState;
	
	/**
	 * Clears both children directly, without checking clearState.
	 */
	private void clearData(){
		if (sdmm != null) {
			sdmm.clear();
		}
		if (mmdl != null) {
			mmdl.clear();
		}
	}
}
