/*
 * Fetches a fresh session id from the server and spreads it through the app. request registers the
 * client with QueueManagement to get an instance id and sends request 2021. receive unregisters
 * it, takes the whole reply buffer as the sid, saves it locally and on the current UserInfo, and
 * records the update flag through RequestLatestManager. It then posts to a main-looper handler
 * that refreshes curve data and the focused page.
 */
package com.evtanix.middleware.pay;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evtanix.android.component.CloudWebview;
import com.evtanix.android.component.curve.data.CurveDataProvider;
import com.evtanix.android.service.push.PushMulDataListener;
import com.evtanix.android.service.push.RequestLatestManager;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.ui.PageNavi;
import com.evtanix.android.ui.PageQueue;
import com.evtanix.android.ui.framework.UIController;
import com.evtanix.app.UserInfo;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffResourceStruct;
import com.evtanix.util.Log;
import com.evtanix.util.data.HXDataInputStream;

import java.io.ByteArrayInputStream;
import java.io.IOException;

/**
 * 获取最新的sid
 */
public class RefreshSidClient implements NetWorkClinet{
	//sid变更通知的消息类型
	public static int WHAT_NOTIFY_SID_CHANGED;

	public static String TAG = "RefreshSidClient";
	/**
	 * Set to true by any reply, whatever its type.
	 */
	public static boolean hasPermission;
	/**
	 * One-shot: saveFlagUpSid passes this flag and the listener on once, then resets them to empty
	 * and null.
	 */
	private String mFlagUpSid = "";
	private PushMulDataListener mPushMulDataListener = null;
	Handler mHandler ;
	
	public RefreshSidClient(String flagUpSid,PushMulDataListener pushMulDataListener){
		if(pushMulDataListener != null){
			this.mPushMulDataListener = pushMulDataListener;
		}
		this.mFlagUpSid = flagUpSid;
		// Bound to the main looper, so the page refresh runs on the UI thread whichever thread
		// calls receive.
		Looper looper = Looper.getMainLooper();
        mHandler = new SIDRefreshHandler(looper);
	}

	public RefreshSidClient(){
		this("",null);
	}
	
	private int getInstanceId() {
		int id = 0;
		try {
			// Returns 0 when the queue is full; the request is still sent with that id.
			id = QueueManagement.getId(this);
		} catch (QueueFullException e) {
			Log.printStackTrace(e);
		}
		return id;
	}

	@Override
	public void receive(StuffBaseStruct stuff) {
		// Removed first, so the queue entry is released even on the early returns below.
		QueueManagement.remove(this);
		hasPermission = true;
		if(stuff instanceof StuffResourceStruct){
			byte[] buffer = ((StuffResourceStruct)stuff).getBuffer();
			if(buffer == null){
				Log.showDebugDialog("openHqSessionReply -> buffer = null");
				return;
			}
			String sidstr = null;
			HXDataInputStream in = new HXDataInputStream(new ByteArrayInputStream(buffer));
			try {
				// The whole buffer is decoded with the platform default charset. An empty buffer
				// leaves sidstr null, and that null is still saved and set on the user.
				if (in.available() > 0) {
					byte[] bytes = new byte[buffer.length];
					in.read(bytes, 0, buffer.length);
					sidstr = new String(bytes);
					Log.d(TAG, "the refreshed sid is: " + sidstr);
				}
				//保存sid到本地
				MiddlewareProxy.saveUserSidToLocal(sidstr);
				//更新内存中用户对象的sid
				UserInfo userInfo = MiddlewareProxy.getUserInfo();
				if(userInfo != null){
					userInfo.setSid(sidstr);
				}
				saveFlagUpSid();
				notifySidChanged();
			} catch (IOException e) {
				Log.printStackTrace(e);
			}
		}else{
			Log.d(TAG, "the received result is wrong");
		}
		
	}

	private void saveFlagUpSid(){
		//标记中包含用户id
		String flag = MiddlewareProxy.getUserId()+"_sid_update";
		// The flag name embeds the user id, e.g. "123_sid_update" for user id 123.
		RequestLatestManager.getInstance().saveFlag(mFlagUpSid, flag, mPushMulDataListener,"upSid");
		mPushMulDataListener = null;
		mFlagUpSid = "";
	}

	@Override
	public void request() {
		MiddlewareProxy.request(2021, 2021, getInstanceId(), "");
	}

	public void notifySidChanged() {
		if (mHandler != null) {
			// The handler treats every message the same, so the value of WHAT_NOTIFY_SID_CHANGED
			// does not change the outcome.
			mHandler.sendEmptyMessage(WHAT_NOTIFY_SID_CHANGED);
		}
	}

    private static class SIDRefreshHandler extends Handler {
        public SIDRefreshHandler(Looper looper){
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            CurveDataProvider.getInstance().onModelListChanged();
            refreshPage();
        }

       private void refreshPage() {
        UIController uc = MiddlewareProxy.getUiManager().getCurFocusUIController();
        // Only a controller whose display state is 3 is refreshed, and a CloudWebview root is
        // skipped. For PageQueue and PageNavi, the focused page is brought to the foreground after
        // the controller.
        if (uc != null && uc.getDisplayState().mState == 3) {
          if (uc.getRootView() instanceof CloudWebview) {
              return;
          }
          if (uc instanceof PageQueue) {
            uc.onForeground();
            ((PageQueue)uc).getFocusPage().onForeground(); //强制刷新界面
          } else if (uc instanceof PageNavi) {
            uc.onForeground();
            ((PageNavi)uc).getFocusPage().onForeground(); //强制刷新界面
          } else {
            uc.onForeground();
          }
        }
       }
    }

}
