/*
 * Runs a video witness session: it reads the card id, name and two result URLs from the launching
 * intent, shows a waiting layout, and polls through a static timer task until status dialogs
 * handled in dealDefaultHandle move it on. Type 1 permits SDK use and type 2 calls StartVideo,
 * which connects through TztAnyChatSDK. The SDK callbacks then chain OnVideoConnect, OnVideoLogin,
 * OnVideoBegin and OnVideoOnLine or OnVideoCheck into StartVideoChat, which swaps to the video
 * layout. OnCheckResult and the onIntentResult methods finish the activity with CHECKSTATUS and a
 * URL. The flags bIsCanInitAnyChat, bIsStartVideo and bIsOpenVideo, plus the static timer pair,
 * are the state these methods share.
 */
package com.zalravel.zxsckh.android.app;

import TelneTia.CallBackInterface;
import TelneTia.Request;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalravel.anychat.TztAnyChatEventListener;
import com.zalravel.anychat.TztAnyChatSDK;
import com.zalravel.tzt.android.base.BaseActivity;
import com.zalravel.tzt.android.base.TztResourceInitData;
import com.zalravel.tzt.android.base.TztVideoBaseActivity;
import com.zalravel.tzt.android.widget.struct.deal.TztDealSystemView;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.VideoButtonClickListener;
import unnamed.AnyChatLogCallback;
import unnamed.VideoStatusTimerTask;
import unnamed.VideoStatusCallback;
import unnamed.VideoRequestCallback;
import unnamed.VideoEndRunnable;
import unnamed.CancelExitListener;
import unnamed.AnyChatExitCancelListener;

/**
 * Implements TztAnyChatEventListener, so the SDK's connect, login, room and check callbacks below
 * arrive on this instance.
 */
public class TztAnyChatVideoActivity extends TztVideoBaseActivity
implements TztAnyChatEventListener
{
	public Button m_vBtnLeaveVideo;
	public Button m_vBtnStartVideo;
	public Button m_vBtnCancelWait;
	private TextView m_vTextStatusValue;
	private ImageView m_vImgStatusIcon;

	private FrameLayout m_vLayoutShowVideoView;
	private RelativeLayout m_vLayoutWaitVideoView;
	private TextView m_vTextTitle;

	/**
	 * Null until InitialSDK runs; doReleaseAnyChat and onDestroy release it and set it back to
	 * null.
	 */
	public TztAnyChatSDK anychat;
	/**
	 * Set true only by dialog type 1 in dealDefaultHandle and cleared by doReleaseAnyChat; the
	 * lifecycle overrides and StartVideo do nothing SDK-related while it is false.
	 */
	private boolean bIsCanInitAnyChat = false;
	public boolean bIsStartVideo = false;
	private boolean m_bPressKeyPower;
	/**
	 * Guards the release in onDestroy; doReleaseAnyChat clears it after setting anychat to null,
	 * so onDestroy skips the SDK calls.
	 */
	private boolean bNeedRelease = false;

	private LinearLayout m_vVideoLayoutSelf;
	private LinearLayout m_vVideoLayoutUser;

	@SuppressWarnings("deprecation")
	private SurfaceView m_vVideoViewSelf;
	@SuppressWarnings("deprecation")
	private SurfaceView m_vVideoViewUser;
	private TextView jzinfo;
	private TextView occerinfo;
	private TextView showinfo;
	private ProgressBar m_vVolumeProgressBarSelf;
	private ProgressBar m_vVolumeProgressBarUser;
	/**
	 * Makes StartVideoChat run once per session and picks which message OnVideoConnectDis shows.
	 */
	private boolean bIsOpenVideo = false;
	private String urlfalse = "";
	private String urltrue = "";
	private String m_sCardID, m_sUserName;
	@SuppressWarnings("unused")
	private String beforeNumber;
	
	private LinearLayout m_vLayoutall;

	private static TimerTask mUserProcessTimerTask;
	/**
	 * Static, so one schedule is shared by every instance; a cancelled Timer cannot schedule
	 * again, which is why cancellers set it to null and OnCheckUserProgress builds a new one.
	 */
	public static Timer mUserProcessTimer = new Timer(true);
	
	public String m_sUserVideoID;
	
	public String address = "";
	public int port = 8906;
	public String yys = "";
	public String tmpPersonWait = "";
	/**
	 * Counts StartVideo calls made while _nVideoID is still negative; after two retries the next
	 * call reports failure and resets it.
	 */
	private int m_nAutoRetryCount = 0;
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		urltrue = getIntent().getStringExtra("urltrue");
		urlfalse = getIntent().getStringExtra("urlfalse");
		m_sCardID = getIntent().getStringExtra("CardId");
		m_sUserName = getIntent().getStringExtra("fullname");
		// If either extra is missing the card id becomes empty, while m_sUserName keeps whatever
		// the intent gave.
		if (m_sCardID == null || m_sUserName == null) {
			m_sCardID = "";
		}

		m_nAutoRetryCount = 0;
		
		InitialLayout();
		
		// Begins status polling with flag 0 as soon as the layout exists.
		OnCheckUserProgress(0);
	}

	/**
	 * Creates the SDK only when none exists; StartVideo sets anychat to null first, so each
	 * connection attempt gets a fresh instance.
	 */
	private void InitialSDK() {
		if (anychat == null) {
			anychat = new TztAnyChatSDK( this);
			anychat.OnVideoInit(this);
			bNeedRelease = true;
			anychat.setAdjustReSizeVideoView(false);
		}
	}

	private void InitialLayout() {

		setContentView(TztDealSystemView.getLayoutID(this,
				"tztvideo_wait"));

		m_vLayoutall = (LinearLayout) findViewById(TztDealSystemView
				.getViewID(
						this, "tzt_all"));
		
		m_vLayoutShowVideoView = (FrameLayout) findViewById(TztDealSystemView
				.getViewID(
						this,
						"tztvideoviewshow_layout"));

		m_vLayoutWaitVideoView = (RelativeLayout) findViewById(TztDealSystemView
				.getViewID(
						this,
						"tztvideoviewwait_layout"));

		m_vBtnLeaveVideo = (Button) findViewById(TztDealSystemView.getViewID(
				this,
				"tztvideoview_top_returnback"));

		m_vBtnStartVideo = (Button) findViewById(TztDealSystemView.getViewID(
				this,
				"tztvideoviewwait_startvideo_btn"));

		m_vBtnCancelWait = (Button) findViewById(TztDealSystemView
				.getViewID(
						this,
						"tztvideoviewwait_closewait_btn"));

		m_vImgStatusIcon = (ImageView) findViewById(TztDealSystemView
				.getViewID(
						this,
						"tztvideoviewwait_icon_img"));

		m_vTextTitle = (TextView) findViewById(TztDealSystemView.getViewID(
				this,
				"tztvideoview_top_titleview"));

		m_vTextStatusValue = (TextView) findViewById(TztDealSystemView
				.getViewID(this, "tztvideoviewwait_waitstatus_text"));

		m_vTextStatusValue.setText("正在等待视频见证，请稍候......");

		m_vVideoViewSelf = (SurfaceView) findViewById(TztDealSystemView
				.getViewID(
						this,
						"tztvideoview_surface_local"));

		// 窗口的分辨率
        DisplayMetrics dm = getApplicationContext().getResources().getDisplayMetrics();

		// The local preview is sized from the screen: on a 1080x1920 display it becomes 432x640
		// pixels (2/5 of the width, 1/3 of the height).
		m_vVideoViewSelf.setLayoutParams(new LinearLayout.LayoutParams((dm.widthPixels * 2/5), (dm.heightPixels/3)));

		m_vVideoViewUser = (SurfaceView) findViewById(TztDealSystemView
				.getViewID(
						this,
						"tztvideoview_surface_remote"));

		m_vVideoLayoutUser = (LinearLayout) findViewById(TztDealSystemView
				.getViewID(
						this,
						"tztvideoview_surfacelayout_remote"));

		m_vVideoLayoutSelf = (LinearLayout) findViewById(TztDealSystemView
				.getViewID(
						this,
						"tztvideoview_surfacelayout_local"));

		m_vBtnLeaveVideo.setOnClickListener(mViewClkListener);
		m_vBtnStartVideo.setOnClickListener(mViewClkListener);
		m_vBtnCancelWait.setOnClickListener(mViewClkListener);

		jzinfo = (TextView) findViewById(TztDealSystemView.getViewID(this,
				"jzinfo"));
		occerinfo = (TextView) findViewById(TztDealSystemView.getViewID(this,
				"occerinfo"));
		showinfo = (TextView) findViewById(TztDealSystemView.getViewID(this,
				"showinfo"));
		// Ends in the waiting view; if the SDK is already allowed, onSwichView(true) also releases
		// it, so re-running InitialLayout tears any session down.
		onSwichView(true);
	}

	public final void onSwichView(boolean bIsWait) {
		// bIsStartVideo always mirrors the view shown, and the lifecycle overrides use it to tell
		// waiting from in-call.
		bIsStartVideo = !bIsWait;
		if (bIsWait) {
			m_vLayoutWaitVideoView.setVisibility(View.VISIBLE);
			m_vLayoutShowVideoView.setVisibility(View.GONE);
			m_vBtnStartVideo.setVisibility(View.INVISIBLE);

			if (bIsCanInitAnyChat) {
				doReleaseAnyChat();
			}

		} else {
			m_vLayoutWaitVideoView.setVisibility(View.GONE);
			m_vLayoutShowVideoView.setVisibility(View.VISIBLE);
			m_vVideoViewSelf.setZOrderMediaOverlay(true);

			m_vBtnStartVideo.setVisibility(View.VISIBLE);

		}
	}

	@Override
	public void OnRequestCancelWait(CallBackInterface callBack) {

		// Request 43014 carries state "6" together with the video id; IphoneKey is this activity
		// instance's hash code, as in the other requests.
		Request request = new Request(record.getLink(), 43014,
				callBack);
		request.SetString("MobileCode", _sMobileCode);

		request.SetString("IphoneKey", ""+hashCode());
		request.SetString("homeid", m_sUserVideoID);
		request.SetString("state", "6");// 取消
		setReqCommData(request);
		request.SendReq();
	}

	/**
	 * Cancels the wait on the server, returns to the waiting view, releases the SDK, rebuilds the
	 * layout and then sends a single status check rather than starting the timer.
	 */
	public void onBtnRestart() {

		onCancle();
		onSwichView(true);
		doReleaseAnyChat();
		m_vLayoutShowVideoView.removeAllViews();
		InitialLayout();
		OnCheckUserStatus(0);
	}

	public void onCancle() {
		OnRequestCancelWait(new AnyChatLogCallback(this));
	}

	@Override
	protected void onDestroy() {
		// Only releases when a session was created and not already torn down by doReleaseAnyChat.
		if (bNeedRelease) {
			
			anychat.OnVideoEnd(_nVideoID);
			anychat.Release();
			anychat = null;
			
		}
		super.onDestroy();
	}

	@Override
	protected void onRestart() {
		super.onRestart();

		// Coming back while in a call re-adds the surface layouts before asking the SDK to
		// restart.
		if (bIsCanInitAnyChat) {
			if (bIsStartVideo) {

				refreshVideoLayout();
				anychat.OnRestart();

			}
		}

	}

	@Override
	protected void onResume() {
		super.onResume();

		if (bIsCanInitAnyChat) {
			// Not yet in a call: retry the connection. In a paused call, a power-key press forces
			// a full restart; otherwise the SDK simply resumes.
			if (!bIsStartVideo) {
				StartVideo();
			} else {

				if (anychat.bOnPaused()) {
					if (m_bPressKeyPower) {
						m_bPressKeyPower = false;
						onBtnRestart();
						m_vVideoViewSelf.setZOrderMediaOverlay(true);
					} else {
						anychat.OnRestart();
					}
				}
			}
		}
	}

	protected void refreshVideoLayout() {
		if (bIsCanInitAnyChat && bIsStartVideo) {
			if (m_vLayoutShowVideoView != null) {
				m_vLayoutShowVideoView.removeAllViews();
				// The remote layout is added first, so the later local preview is drawn above it
				// in the FrameLayout.
				m_vLayoutShowVideoView.addView(m_vVideoLayoutUser);
				m_vLayoutShowVideoView.addView(m_vVideoLayoutSelf);
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

		if (bIsCanInitAnyChat) {
			if (bIsStartVideo) {
				if (anychat != null) {
					anychat.OnPause();
				}
			} else {
				// Leaving while still waiting clears bIsOpenVideo so StartVideoChat can run again
				// on return.
				bIsOpenVideo = false;
			}
		}

	}

	@Override
	protected void onStop() {
		super.onStop();
		if (bIsCanInitAnyChat) {
			if (bIsStartVideo) {
				if (anychat != null) {
					// The call stays set up; only the SDK's video is stopped while the activity is
					// hidden.
					anychat.OnVideoStop();

				}

			} else {
				bIsOpenVideo = false;
			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onPostResume() {
		super.onPostResume();
	}

	@Override
	public void recreate() {
		super.recreate();
	}
	
	/**
	 * Does nothing while a task is scheduled, so callers must cancel the timer and null both
	 * statics before a new flag can take effect; a new task runs at once and then every 5000 ms.
	 */
	public void OnCheckUserProgress(int nFlag)
	{
			if(mUserProcessTimerTask == null)
			{
				if(mUserProcessTimer == null)
				{
					mUserProcessTimer = new Timer(true);
				}
				mUserProcessTimerTask = new VideoStatusTimerTask(this, nFlag);
				mUserProcessTimer.schedule(mUserProcessTimerTask, 0, 5000);
			}
	}
	
	public  void OnCheckUserStatus(int nFlag) {
		// A one-shot status request 40810 keyed by card id; VideoStatusCallback receives the same
		// flag that the timer path passes.
		Request request = new Request(record.getLink(), 40810,
				new VideoStatusCallback(this, nFlag));
		request.SetString("MobileCode", _sMobileCode);

		request.SetString("IphoneKey", ""+hashCode());
		request.SetString("CardId", m_sCardID);
		setReqCommData(request);
		request.SendReq();

	}
		
	@Override
	@SuppressWarnings("deprecation")
	public void dealDefaultHandle(int what, BaseActivity.dialogstruct dialog) {
		String sBtnTxt = "";
		// dialog.type selects the step: 0 and 4 only update the status text, 1 and 2 replace
		// polling, 3 re-runs the online check and 10 drives the cancel-button countdown.
		switch (dialog.type) {
		case 0:// 默认提示状态
		case 4:
			if (dialog.content != null && dialog.content.length() > 0) {
				m_vTextStatusValue.setText(dialog.content);
				m_vTextStatusValue.postInvalidate();
			}

			break;
		case 1:// ready

			// Type 1 stops the current polling, permits SDK use, and restarts polling with flag 10
			// while still in the waiting view.
			if (mUserProcessTimer != null) {
				mUserProcessTimer.cancel();
			}
			mUserProcessTimer = null;
			mUserProcessTimerTask = null;
			
			bIsCanInitAnyChat = true;

			if (!bIsStartVideo) {
				OnCheckUserProgress(10);
			}
			break;
		case 2:
			if (mUserProcessTimer != null) {
				mUserProcessTimer.cancel();
			}
			mUserProcessTimer = null;
			mUserProcessTimerTask = null;
			
			// Type 2 stops polling for good and begins the connection.
			StartVideo();
			break;
		case 3:
			// The empty array is never read; OnVideoOnLine asks the SDK for the user ids itself.
			OnVideoOnLine(new int[0], _nVideoID);
			break;

		case 10:
			sBtnTxt = getString(TztDealSystemView.getStringID(this,
					"tztkh_video_restart"));
			// Countdown tick: with nMaxWait at 3, the button reads "(3)", "(2)", "(1)" disabled,
			// and becomes clickable with plain text on the tick where nMaxWait is 0.
			if (nMaxWait == 0) {
				m_vBtnCancelWait.setClickable(true);
				m_vBtnCancelWait.setBackgroundResource(TztDealSystemView
						.getDrawabelID(this,
								"tztvideoviewwait_btn_on"));
			} else {
				m_vBtnCancelWait.setClickable(false);
				m_vBtnCancelWait.setBackgroundResource(TztDealSystemView
						.getDrawabelID(this,
								"tztvideoviewwait_btn_disable"));
				sBtnTxt += "(" + nMaxWait + ")";
			}
			nMaxWait--;
			m_vBtnCancelWait.setText(sBtnTxt);
			break;

		}
	}
	
	@Override
	public  void OnRequestVideoCheck(String sCardID, String sUserName,
            CallBackInterface callBack)
    {
        Request request = new Request(record.getLink(), 43011,
                callBack);
        request.SetString("iPhoneKey",""+hashCode());
        request.SetString("CardId", sCardID);
        request.SetString("yys", yys);
        // The fullname field is taken from m_sUserName; the sUserName parameter is not used here.
        request.SetString("fullname",m_sUserName);
        request.SetString("MobileCode", _sMobileCode);

        setReqCommData(request);
        request.SendReq();
    	
    }
	
	public  void OnRequestToVedio()
    {
    	// Asks for a video check for the stored card id; VideoRequestCallback handles the reply.
    	OnRequestVideoCheck(m_sCardID, "", new VideoRequestCallback(
				this));
    }
	
	private void StartVideo() {

		if (bIsCanInitAnyChat) {
			
			// With _nVideoID negative, the first two calls rebuild the layout and restart polling;
			// the third (count 2) resets the count and shows a connection failure instead.
			if (_nVideoID < 0 && m_nAutoRetryCount < 2) {
				
				InitialLayout();
				OnCheckUserProgress(0);
				m_nAutoRetryCount++;
				
			} else if(_nVideoID < 0 && m_nAutoRetryCount >= 2) {
				
				m_nAutoRetryCount = 0;
				
				setDefaultHandler("连接视频服务器失败,请确保网络正常，重新视频见证！", 0);
			
			} else {
				
				// The host and port come from the record's settings only when no address has been
				// set yet.
				if (address == null || address.length() <=0) {
					
					address = record.getHashMap().get("tztVideoHost", 0);
					port = TztDealSystemView.parseInt(record.getHashMap().get("tztVideoPort", 0));
				}
				
				setDefaultHandler("正在连接视频服务器，请稍候.....\r\n视频服务器"+address+":"+port, 0);
				
				if (anychat != null) {
					// Any previous SDK is released and the field set to null, so InitialSDK
					// creates a new one.
					anychat.Release();
				}
				
				anychat = null;
					
				InitialSDK();
					
				bNeedRelease = true;
				// The result comes back through OnVideoConnect, which logs in on success.
				anychat.OnVideoConnect(address, port);
				
			}
		} 
	}

	@Override
	public void OnVideoConnectDis(int errorCode) {
		if (bIsOpenVideo) {
			setDefaultHandler(
					"您的视频见证已经被中止，请您根据客服提示准备好相关材料后重新登录开户系统完成视频见证。", 0);
		} else {
			setDefaultHandler("连接视频服务器失败,请确保网络正常，重新视频见证！", 0);
		}
	}

	@Override
	public void OnVideoConnect(boolean bSuccess) {
		if (!bSuccess) {
			setDefaultHandler("连接视频服务器失败,请确保网络正常，重新视频见证！", 0);

		} else {
			setDefaultHandler("连接视频服务器成功!", 0);
			// The login name is "android" plus a random int, which can be negative, so two logins
			// rarely share a name.
			int id = new Random().nextInt();
			anychat.OnVideoLogin("android" + id, "");
		}

	}

	@Override
	public void OnVideoLogin(int dwErrorCode, boolean bSuccess) {

		// A negative room id means no room to enter, so login success alone is not enough to go
		// on.
		if (_nVideoID < 0) {
			setDefaultHandler("连接视频服务器失败,请确保网络正常，重新视频见证！", 0);
			return;
		}

		if (bSuccess) {
			setDefaultHandler("连接视频服务器成功!", 0);

			// Entering the room leads to OnVideoBegin, which asks for polling with flag 3.
			anychat.OnVideoBegin(_nVideoID);

			Log.e("videochat", "roomID=" + _nVideoID);
		} else {

			setDefaultHandler("连接视频服务器失败,请确保网络正常，重新视频见证！", 0);
		}
		
	}

	@Override
	public void OnVideoBegin(int dwErrorCode, int dwUserID) {
		// This takes effect only if no polling task is running, as OnCheckUserProgress skips
		// otherwise.
		OnCheckUserProgress(3);

	}

	@Override
	public void OnVideoCheck(int dwUserID) {
		
		// Starts the chat for the checking user only while local video is not yet open.
		if (!anychat.IsOpenLocalVideo()) {
			StartVideoChat(dwUserID);
		}
		
	}

	@Override
	public void OnVideoOnLine(int[] userID, int roomid) {

		if (!bIsCanInitAnyChat) {
			return;
		}
		setDefaultHandler("等待视频见证人开启视频，请稍候......", 0);

		if (anychat != null) {

			// Only the first id returned by the SDK is used to start the chat; the full list is
			// then written to the log.
			int[] tempUserId = anychat.getCheckUserID();
			if (tempUserId != null && tempUserId.length > 0) {
				StartVideoChat(tempUserId[0]);
			}
			
			// 测试用代码


			if (tempUserId == null) {
				return;
			}
			String str = "userID.length=" + tempUserId.length;
			for (int tmpid : tempUserId) {

				str += ";" + tmpid;

			}

			Log.e("videochat", "userID=" + str);

		}

	}

	public void StartVideoChat(int UserID) {

		// Returns at once if a chat is already open, so repeated online or check callbacks open it
		// only once.
		if (bIsOpenVideo) {
			return;
		}
		bIsOpenVideo = true;
		// The video layout is shown before the SDK is given the two surfaces to render into.
		onSwichView(false);
		
		anychat.OnInitVideoControl(UserID, m_vVideoViewUser, -1,
				m_vVideoViewSelf);

		// Polling must be cancelled and cleared first, or OnCheckUserProgress(1) would skip
		// because a task is already scheduled.
		if (mUserProcessTimer != null) {
			mUserProcessTimer.cancel();
		}
		mUserProcessTimer = null;
		mUserProcessTimerTask = null;
		
		OnCheckUserProgress(1);


	}

	@Override
	public void OnVideoCheckLeave(int dwUserID) {
		// VideoEndRunnable is posted to the UI thread, so whatever view work it does happens
		// there.
		runOnUiThread(new VideoEndRunnable(this));

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent e) {
		// Back shows the confirmation dialog, while the power key only marks a pending full
		// restart for onResume; both still pass the event to super.
		if (keyCode == KeyEvent.KEYCODE_BACK && e.getAction() == KeyEvent.ACTION_DOWN) {
			onCancelActivity();
		} else if (keyCode == KeyEvent.KEYCODE_POWER) {
			m_bPressKeyPower = true;
		}
		return super.onKeyDown(keyCode, e);
	}

	@Override
	public void onCancelActivity() {
		// 设置对话框标题、消息和选择按钮，然后显示对话框
		new AlertDialog.Builder(this).setTitle("温馨提示")
				.setMessage("确定要返回到开户首页吗?")
				.setPositiveButton("确定", new CancelExitListener(this))
				.setNegativeButton("取消", new AnyChatExitCancelListener(this))
				.show();
	}

	private  View.OnClickListener mViewClkListener = new VideoButtonClickListener(this);

	/**
	 * Flags are cleared before teardown so lifecycle callbacks stop touching the SDK; each SDK
	 * call has its own try so one failure does not skip the rest.
	 */
	public void doReleaseAnyChat() {

		bIsCanInitAnyChat = false;
		bIsStartVideo = false;

		bNeedRelease = false;

		bIsOpenVideo = false;
		m_sUserVideoID = "";

		onChcekEnd();

		try {
			anychat.OnVideoEnd(_nVideoID);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Setting the room id to -1 sends a later StartVideo down the retry path until a new id is
		// assigned.
		_nVideoID = -1;
		try {
			anychat.ReleaseVideo();
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			anychat.Release();
		} catch (Exception e) {
			e.printStackTrace();
		}
		anychat = null;

		if (m_vVideoViewSelf != null)
			m_vVideoViewSelf.setVisibility(View.INVISIBLE);

	}
	
	@Override
	public void onChcekEnd() {
		// Stops the status polling before the base class finishes the check.
		if(mUserProcessTimer != null)
		{
			mUserProcessTimer.cancel();
		}
		mUserProcessTimer = null;
		mUserProcessTimerTask = null;
		super.onChcekEnd();
	}

	@Override
	public String getWitnessReason(int nResultCode, String sDesc,
			int retType) {
		String str = sDesc;
		// Codes 3 and 4 append a pass or fail note to sDesc; any other code returns sDesc
		// unchanged.
		switch (nResultCode) {
		case 3:
			str += "视频见证通过！";
			break;
		case 4:
			str += "视频见证不通过！";
			break;
		}
		return str;
	}
	@Override
	public void OnCheckResult(int nType, String sDesc){
		super.OnCheckResult(nType, sDesc);
		setDefaultHandler(sDesc, 0);
		// Type 3 finishes with the success result; type 4 goes back to the waiting view, which
		// also releases the SDK if it was allowed.
		switch (nType) {
		case 3:
			onIntentResultSuccess();
			break;
		case 4:
			Log.i("1", "驳回0---");
			onSwichView(true);
			break;
		}
	}
	
	@Override
	public void onIntentResultError()
	{
		doReleaseAnyChat();
		Intent intent = new Intent();
		Bundle b1 = new Bundle();
		// The error result is CHECKSTATUS "1" with the urlfalse extra taken from the launching
		// intent.
		b1.putString("CHECKSTATUS", "1");
		b1.putString("url", urlfalse);

		intent.putExtras(b1);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}
	
	@Override
	public void onIntentResultSuccess() {
		doReleaseAnyChat();
		
		Intent intent = new Intent();
		Bundle b1 = new Bundle();
		// The success result is CHECKSTATUS "0" with urltrue.
		b1.putString("CHECKSTATUS", "0");
		b1.putString("url", urltrue);
		intent.putExtras(b1);
		setResult(Activity.RESULT_OK, intent);
		finish();
		
	}
	
	public void onIntentResultBackToIndexPage()
	{
		doReleaseAnyChat();
		// Clears the shared mobile code and returns the start URL read from the system settings
		// instead of an intent URL.
		TztResourceInitData.MOBILECODE = "";
		Intent intent = new Intent();
		Bundle b1 = new Bundle();
		b1.putString("CHECKSTATUS", "1");
		b1.putString("url", record.getSystemSettingValue(
				"tztiniturlhtsc", 1));

		intent.putExtras(b1);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}
	
}
