package com.zalravel.anychat;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;
import android.view.View;

import com.bairuitech.anychat.AnyChatCoreSDK;

import unnamed.VideoStatusHandler;

/**
 * Stand-in for the video witness client: the video service is not part of this build, so it
 * reaches no network. A connect attempt is answered on the main thread with a failed
 * OnVideoConnect; the other calls keep only the state the activities read back.
 */
public class TztAnyChatSDK {
	private final Context mContext;
	private final AnyChatCoreSDK mCoreSDK = new AnyChatCoreSDK();
	private TztAnyChatEventListener mListener;
	private boolean mAdjustReSizeVideoView = true;
	private boolean mPaused;
	private SurfaceView mUserVideoView;
	private SurfaceView mSelfVideoView;

	public Handler handler;
	public boolean bVideoAreaLoaded;

	public TztAnyChatSDK(Context context) {
		mContext = context;
	}

	public void OnVideoInit(TztAnyChatEventListener listener) {
		mListener = listener;
		handler = new VideoStatusHandler(this);
	}

	public AnyChatCoreSDK getAnyChatCoreSDK() {
		return mCoreSDK;
	}

	public void setAdjustReSizeVideoView(boolean adjust) {
		mAdjustReSizeVideoView = adjust;
	}

	public void OnVideoConnect(String address, int port) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (mListener != null) {
					mListener.OnVideoConnect(false);
				}
			}
		});
	}

	public void OnVideoLogin(String userName, String password) {
	}

	public void OnVideoBegin(int roomId) {
	}

	public void OnVideoEnd(int roomId) {
	}

	/** The users waiting in the room: none without the service. */
	public int[] getCheckUserID() {
		return new int[0];
	}

	public boolean IsOpenLocalVideo() {
		return false;
	}

	public void OnInitVideoControl(int userId, SurfaceView userView, int selfId, SurfaceView selfView) {
		mUserVideoView = userView;
		mSelfVideoView = selfView;
		bVideoAreaLoaded = false;
	}

	public View getUserVideoView() {
		return mUserVideoView;
	}

	/** Keeps the remote view at the given size when resizing is on. */
	public void adjuestVideoSize(int width, int height) {
		if (mAdjustReSizeVideoView && mUserVideoView != null && mUserVideoView.getLayoutParams() != null) {
			mUserVideoView.getLayoutParams().width = width;
			mUserVideoView.getLayoutParams().height = height;
			mUserVideoView.requestLayout();
		}
	}

	public void CheckVideoStatus() {
	}

	public void SetVolume() {
	}

	public void OnPause() {
		mPaused = true;
	}

	public boolean bOnPaused() {
		return mPaused;
	}

	public void OnRestart() {
		mPaused = false;
	}

	public void OnVideoStop() {
	}

	public void ReleaseVideo() {
		mUserVideoView = null;
		mSelfVideoView = null;
	}

	public void Release() {
		ReleaseVideo();
		mListener = null;
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
	}
}
