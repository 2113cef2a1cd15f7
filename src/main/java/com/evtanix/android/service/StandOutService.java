/*
 * Shows a draggable, resizable floating window with one stock's quote views on top of other apps,
 * driven by intents sent to onStartCommand. Each intent first stores the stock and first-view flag
 * through handleIntent, then dispatchAction routes SHOW, CLOSE, RESET_REQUEST or RESET_POSITION.
 * SHOW builds a LinearLayout around the inflated StandoutRootView and adds it to the WindowManager
 * 100 ms later; close tears it down and nulls mRootView. The service is that view's title-bar,
 * drag and scale listener, so touch callbacks change the shared mWindowLayoutParam and push it
 * through updateViewLayout.
 */
package com.evtanix.android.service;

import android.app.ActivityManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.evtanix.android.component.pip.DragOnTouchListener;
import com.evtanix.android.component.pip.PIPMananger;
import com.evtanix.android.component.pip.PIPStockInfo;
import com.evtanix.android.component.pip.ScaleOnTouchListener;
import com.evtanix.android.component.pip.StandoutRootView;
import com.evtanix.android.component.pip.StandoutTitlebar;
import com.evtanix.android.component.pip.animation.AnimationManager;
import com.evtanix.android.ui.Component;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.LandscapeActivity;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;
import com.evtanix.util.Log;
import com.lorberia.RealDataManager;

import java.util.List;

/**
 * 浮窗服务：显示可拖拽、可缩放的行情浮窗
 */
public class StandOutService extends Service implements StandoutTitlebar.TitleBarClickListener, DragOnTouchListener, ScaleOnTouchListener {

	/**
	 * Package whose launch intent startMaxFenshiActivity uses when this app is not in the
	 * foreground.
	 */
	private static final String PKG = "com.evtanix.plat.android";
	/**
	 * 切换全屏关闭浮窗时间差
	 */
	private static final long DETAL_TIME_CLOSE_WINDOW = 300;
	/**
	 * Height is width times 0.7, both when the window is created and at the maximum scale clamp;
	 * e.g. width 1158 gives height 810.
	 */
	private static final float SCALEHEIGHT_OF_WIDTH = 0.7f;

	/**
	 * Screen size cached once in onCreate; getWindowWidth uses the smaller side as the base window
	 * width.
	 */
	private int mWindowWidth = 0;
	private int mWindowHeight = 0;

	private static final String TAG = "StandOutService";

	/**
	 * Non-null only between standOutView and close; the delayed add runnable compares against it
	 * to detect a close or a newer SHOW in between.
	 */
	private LinearLayout mRootView;

	private AnimationManager mAnimationMananger;

	private LayoutInflater mLayoutInflate;

	private WindowManager mWindowManger;

	/**
	 * Last raw touch point; dragMove takes its delta from here and then overwrites it, so each
	 * move applies only the step since the previous event.
	 */
	private float mLastLocationX;

	private float mLastLocationY;

	/**
	 * Size at scale ACTION_DOWN; scaleViewMove always scales from this, so factors do not compound
	 * across move events.
	 */
	private int mBeforeScaleWidth;

	private int mBeforeScaleHeight;

	private Handler mHandler;

	/**
	 * Single params object created per SHOW and changed in place by drag, scale, reset and the
	 * snap animations.
	 */
	private WindowManager.LayoutParams mWindowLayoutParam;

	private EQBasicStockInfo mStockInfo;

	private boolean mShowFenshiFirst=true;
	
	/**
	 * Taken from the SHOW intent; maxWindow picks index 0 or 1 when it holds at least two entries.
	 */
	private int[] mFrameIds;
	
	private boolean isDaPan;

	@Override
	public void onCreate() {
		Log.d(TAG, " onCreate ");
		super.onCreate();
		mWindowManger = (WindowManager) this.getSystemService(WINDOW_SERVICE);
		mLayoutInflate = LayoutInflater.from(HexinApplication.getHxApplication());
		mWindowWidth = HexinUtils.getWindowWidth();
		mWindowHeight = HexinUtils.getWindowHeight();
		mHandler = new Handler();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.d(TAG, " onStartCommand");
		// Android may pass a null intent when it restarts the service; nothing is done then.
		if (intent != null) {
			// Runs before dispatch so a SHOW in the same intent already sees the new stock.
			handleIntent(intent);
			dispatchAction(intent);
		}
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * @param intent
	 */
	private void dispatchAction(Intent intent) {
		String action = intent.getAction();
		// An intent without an action only updates the stored stock and flag.
		if (TextUtils.isEmpty(action)) {
			return;
		}
		if ("SHOW".equals(action)) {
			// Frame ids and isDaPan are read only on SHOW and kept for maxWindow and
			// initViewChange.
			mFrameIds = intent.getIntArrayExtra("LAND_FRAMEIDS");
			isDaPan = intent.getBooleanExtra("IS_DAPAN", false);
			show();
		} else if ("CLOSE".equals(action)) {
			close();
		} else if ("RESET_REQUEST".equals(action)) {
			request();
		} else if ("RESET_POSITION".equals(action)) {
			resetPosition();
		}
	}

	private void request() {
		Log.d(TAG, " request " + " Flag: RESET_REQUEST");
		if (mRootView != null) {
			StandoutRootView root = (StandoutRootView) mRootView.findViewById(R.id.standout_root);
			if(root!=null){
				root.resetRequest();
			}
		}
	}

	private void resetPosition() {
		// A freshly shown window sits at x = -padding, so even a new window is moved by this
		// reset.
		if (mRootView == null || mWindowLayoutParam == null || mWindowManger == null) {
			return;
		}
		//获取状态栏高度
		int sbarHeidht = HexinUtils.getStatusBarHeight(this);
		//判断是否在顶部 如果在顶部则不需要移动窗口
		if (mWindowLayoutParam.x == 0 && mWindowLayoutParam.y == sbarHeidht) {
			return;
		}
		// Raises AnimationManager's static reset flag before the window jumps to x 0, just under
		// the status bar.
		AnimationManager.setResetAnimation(true);
		mWindowLayoutParam.x = 0;
		mWindowLayoutParam.y = sbarHeidht;
		mWindowManger.updateViewLayout(mRootView, mWindowLayoutParam);
	}

	/**
	 * 处理Intent数据
	 * 
	 * @param intent
	 */
	private void handleIntent(Intent intent) {
		if (intent != null) {
			// When STOCK_INFO is missing the previous mStockInfo stays, so a later SHOW reuses it.
			PIPStockInfo info = intent.getParcelableExtra("STOCK_INFO");
			if (info != null) {
				mStockInfo = new EQBasicStockInfo(info.mStockName, info.mStockCode, info.mMarktId);
			}
			mShowFenshiFirst = intent.getBooleanExtra("SHOW_FIRST", true);
		}
	}

	private void close() {
		Log.d(TAG, " close ");
		if (mRootView != null) {
			// The snap animation is ended first so it stops updating a view that is being removed,
			// and components get onRemove before their children are detached.
			removeNowAnimation();
			setViewOnRemove(mRootView);
			mRootView.setVisibility(View.GONE);
			mRootView.removeAllViews();
			// The parent is null when close comes within the 100 ms before the delayed add ran.
			if (mRootView.getParent() != null) {
				mWindowManger.removeView(mRootView);
			}
			PIPMananger.getInstance().clearAllInstance();
			RealDataManager.getInstance().notifyOtherRealDataRequest("phone");
			// Clearing this makes a still-pending add runnable return without adding.
			mRootView = null;
		}
	}

	/**
	 * 显示浮窗
	 */
	private void show() {
		Log.d(TAG, " show ");
		standOutView();
	}

	private void standOutView() {
		// Without a stock SHOW does nothing, not even closing the old window.
		if (mStockInfo == null) {
			return;
		}
		// Only one window exists at a time; a second SHOW closes the first, and fresh params reset
		// position and size.
		removeLastView();
		MiddlewareProxy.getmRuntimeDataManager().setStandoutWindowShowState(true);
		mWindowLayoutParam = createNormalLayoutp();
		mRootView = new LinearLayout(this);
		
		View mainView = mLayoutInflate.inflate(R.layout.standout_layout_parent, null);
		mRootView.addView(mainView, new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT));
		final StandoutRootView parentView = (StandoutRootView)mRootView.findViewById(R.id.standout_root); 
		parentView.setTitleBarListener(this);
		// 设置拖拽事件处理类
		parentView.setDragOnTouchListenr(this);
		parentView.setScaleOnTouchListener(this);
		StandoutTitlebar titleBar = parentView.getmTitlebarView();
		if (titleBar != null) {
			titleBar.setmDragOnTouchListener(this);
		}
		final LinearLayout rootView = mRootView;
		// If close or another SHOW replaces mRootView during the 100 ms delay, the captured
		// rootView no longer matches and the runnable exits.
		mHandler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				if (mRootView != rootView) {
					return;
				}
				// The views are initialised with the stock before the window is attached.
				parentView.initViewChange(mStockInfo, mShowFenshiFirst,isDaPan);
				mWindowManger.addView(mRootView, mWindowLayoutParam);
				parentView.refreshTitlebarWithDetaly(mStockInfo);
			}
		},100);
	}

	/**
	 * 删除已有的显示视图
	 */
	private void removeLastView() {
		if (mRootView != null) {
			close();
		}
	}

	/**
	 * 根据手指距离窗口右下角距离改变窗口大小
	 * 
	 * @param event
	 */
	private void scaleViewMove(MotionEvent event) {
		// Finger x past the window's right edge plus two paddings sets the factor. E.g. x 0, start
		// width 1000, padding 39, finger at 1000: need 78, factor 1.078, width 1078, height scaled
		// alike.
		int distanceX = mWindowLayoutParam.x + this.mBeforeScaleWidth;
		float need = event.getRawX() - distanceX + getPadding() * 2;
		float dietance = need / mBeforeScaleWidth + 1;

		int newWidth = (int) (mBeforeScaleWidth * dietance);
		int newHeight = (int) (mBeforeScaleHeight * dietance);
		// With a 1080 px short side and 39 px padding, maxSide is 1158 and the lower bound
		// 1158*3/4 is 868 in integer math.
		int maxSide = getWindowWidth();
		maxSide = maxSide + getPadding() * 2;
		//不能小于(getWindowWidth()+padding*2)的3/4
		if (newWidth <= maxSide * 3 / 4) {
			// Too small a result is ignored, so the window keeps its last size rather than
			// clamping.
			return;
		}
		if (newWidth >= maxSide) {
			mWindowLayoutParam.width = maxSide;
			mWindowLayoutParam.height = (int) (maxSide * SCALEHEIGHT_OF_WIDTH);
			mWindowManger.updateViewLayout(mRootView, mWindowLayoutParam);
			return;
		}
		mWindowLayoutParam.width = newWidth;
		mWindowLayoutParam.height = newHeight;
		mWindowManger.updateViewLayout(mRootView, mWindowLayoutParam);

	}

	/**
	 * 记录缩放开始时的触点位置和窗口大小
	 * 
	 * @param event
	 */
	private void scaleDown(MotionEvent event) {
		mLastLocationX = event.getRawX();
		mLastLocationY = event.getRawY();
		mBeforeScaleWidth = mWindowLayoutParam.width;
		mBeforeScaleHeight = mWindowLayoutParam.height;
	}

	/**
	 * 滑出屏幕或触碰屏幕边缘时的触发事件，是否贴边还是缩小，或其他
	 * 
	 * @param event
	 */
	private void handleOnUpTouch(MotionEvent event) {
		// On release, a window pushed far off an edge snaps to a parked spot with a sliver
		// visible. Axes are checked independently, so a corner can start one X and one Y
		// animation.
		int x = mWindowLayoutParam.x;
		int y = mWindowLayoutParam.y;
		int deltaX = 0;
		int deltaY = 0;
		if (x < getWindowLeftEdge()) {
			deltaX = (int) getWindowLeftTargetPos() - x;
			mAnimationMananger = AnimationManager.createAnimation();
			mAnimationMananger.translateX(deltaX, mWindowManger, mWindowLayoutParam, mRootView);
		}
		if (x > getWindowRightEdge()) {
			deltaX = (int) getWindowRightTargetPos() - x;
			mAnimationMananger = AnimationManager.createAnimation();
			mAnimationMananger.translateX(deltaX, mWindowManger, mWindowLayoutParam, mRootView);
		}

		if (y < getWindowTopEdge()) {
			deltaY = (int) getWindowTopTargetPos() - y;
			mAnimationMananger = AnimationManager.createAnimation();
			mAnimationMananger.translateY(deltaY, mWindowManger, mWindowLayoutParam, mRootView);
		}
		if (y > getWindowBottomEdge()) {
			deltaY = (int) getWindowBottomTargetPos() - y;
			mAnimationMananger = AnimationManager.createAnimation();
			mAnimationMananger.translateY(deltaY, mWindowManger, mWindowLayoutParam, mRootView);
		}
	}

	private float getWindowLeftEdge() {
		// With width 1000 the snap triggers when x < -666.67, then moves to -857, leaving one
		// seventh visible.
		float leftEdge = mWindowLayoutParam.width / 3F * 2;
		float retEdge = -1 * leftEdge;
		return retEdge;
	}

	private float getWindowLeftTargetPos() {
		float retPos = -1 * mWindowLayoutParam.width / 7F * 6;
		return retPos;
	}

	/**
	 * @return 屏幕宽高中较小的一边
	 */
	private int getWindowWidth() {
		return Math.min(mWindowWidth, mWindowHeight); 
	}
	
	private float getWindowRightEdge() {
		// Read live from HexinUtils rather than the size cached in onCreate.
		float width = HexinUtils.getWindowWidth();
		float rightEdge = width - mWindowLayoutParam.width / 3F * 1;
		return rightEdge;
	}

	private float getWindowRightTargetPos() {
		float width = HexinUtils.getWindowWidth();
		// Parks the window so only one seventh of its width remains on the right.
		float right = width - mWindowLayoutParam.width / 7F;
		return right;
	}

	private float getWindowTopEdge() {
		// Triggers when more than half the height is above the top; the target -6/9 height leaves
		// one third visible.
		float topEdge = mWindowLayoutParam.height / 2F;
		float ret = -1 * topEdge;
		return ret;
	}

	private float getWindowTopTargetPos() {
		float top = -1 * mWindowLayoutParam.height / 9F * 6;
		return top;
	}

	private float getWindowBottomEdge() {
		// Triggers when more than half the height is below the bottom; the target leaves one third
		// visible.
		int height = HexinUtils.getWindowHeight() - mWindowLayoutParam.height / 2;
		return height;
	}

	private float getWindowBottomTargetPos() {
		float height = HexinUtils.getWindowHeight();
		float bottom = height - mWindowLayoutParam.height / 9F * 3;
		return bottom;

	}

	/**
	 * @param event
	 */
	private void handleOnDownTouch(MotionEvent event) {
		// Ends any running snap animation so it does not fight the new drag.
		removeNowAnimation();
		mLastLocationX = event.getRawX();
		mLastLocationY = event.getRawY();
	}

	/**
	 * @param event
	 */
	private void handleOnMoveTouch(MotionEvent event) {
		dragMove(event);
	}

	private void removeNowAnimation() {
		if (mAnimationMananger != null) {
			mAnimationMananger.setAnimationEnd(true);
		}
	}

	private void dragMove(MotionEvent event) {
		float currentX = event.getRawX();
		float currentY = event.getRawY();

		float xDiff = currentX - mLastLocationX;
		float yDiff = currentY - mLastLocationY;

		// The delta is truncated to int each event while the stored point keeps the exact value,
		// so steps under one pixel are lost.
		int newxPosition = (int) xDiff + mWindowLayoutParam.x;
		int newyPosition = (int) yDiff + mWindowLayoutParam.y;

		mWindowLayoutParam.x = newxPosition;
		mWindowLayoutParam.y = newyPosition;

		mWindowManger.updateViewLayout(mRootView, mWindowLayoutParam);

		mLastLocationX = currentX;
		mLastLocationY = currentY;
	}

	/**
	 * 递归把component的onRemove方法都调用一次
	 * 
	 * @param view
	 */
	private void setViewOnRemove(View view) {
		if (view == null) {
			return;
		}
		// A child ViewGroup is only recursed into, so onRemove reaches Components that are not
		// ViewGroups.
		if (view instanceof ViewGroup) {
			ViewGroup parent = (ViewGroup) view;
			for (int i = 0; i < parent.getChildCount(); i++) {
				View child = parent.getChildAt(i);
				if (child instanceof ViewGroup) {
					setViewOnRemove(child);
				} else if (child instanceof Component) {
					((Component) child).onRemove();
				}
			}
		} else if (view instanceof Component) {
			((Component) view).onRemove();
		}
	}

	private WindowManager.LayoutParams createNormalLayoutp() {
		final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		// Overlay window; not focusable so keys reach the app beneath, not touch-modal so outside
		// touches pass through, and layout flags allow negative or off-screen positions used by
		// the snap targets.
		params.type = WindowManager.LayoutParams.TYPE_PHONE;

		params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;

		params.gravity = Gravity.TOP | Gravity.LEFT;
		params.format = PixelFormat.TRANSPARENT;
		// E.g. short side 1080, padding 39: width 1158, height 810, x -39, so the padding
		// overhangs the left edge.
		params.width = getWindowWidth() + getPadding() * 2;
		params.height = (int) (params.width * SCALEHEIGHT_OF_WIDTH);

		// 获得状态栏高度并且设置窗口位置
		int statusbarHeight = HexinUtils.getStatusBarHeight(this);
		// A negative status bar height is treated as 0.
		if (statusbarHeight < 0) {
			statusbarHeight = 0;
		}
		params.x = getPadding() * -1;
		params.y = statusbarHeight;
		return params;
	}

	/**
	 * @return
	 */
	private int getPadding() {
		// 13 dp converted to pixels on every call.
		return HexinUtils.dp2px(this, 13);
	}

	@Override
	public void maxWindow() {
		doCBASFunction();
		// Uses frame id 0 or 1 from mFrameIds depending on whether the root view shows index 0,
		// else one of two fixed ids.
		startMaxFenshiActivity(mFrameIds!=null&&mFrameIds.length>=2?(isFenshiView()?mFrameIds[0]:mFrameIds[1]):(isFenshiView()?2215:2217));
		if (MiddlewareProxy.getmRuntimeDataManager() != null) {
			MiddlewareProxy.getmRuntimeDataManager().setmJustFinishLandActivity(true);
		}
		// Closing 300 ms later lets the activity start before the overlay goes.
		mHandler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				close();
			}
		}, DETAL_TIME_CLOSE_WINDOW);
	}

	/**
	 * @param frameId
	 */
	private void startMaxFenshiActivity(int frameId) {
		Intent intent = getPackageManager().getLaunchIntentForPackage(PKG);
		// With this app in front, LandscapeActivity is started from the current activity with the
		// stock in its extras; otherwise the package launch intent is used and no stock is passed.
		if (isRunningForeground(this) && MiddlewareProxy.getCurrentActivity() != null) {
			final Intent toLandActivityIntent = new Intent();
			toLandActivityIntent.setClass(this, LandscapeActivity.class);
			toLandActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
			Bundle bundle = new Bundle();
			bundle.putInt("landscapeFrameId", frameId);
			bundle.putBoolean("PIP", true);
			bundle.putString("stockCode", mStockInfo.mStockCode);
			bundle.putString("stockName", mStockInfo.mStockName);
			bundle.putString("stockMarket", mStockInfo.mMarket);
			toLandActivityIntent.putExtras(bundle);
			toLandActivityIntent.setPackage(null);
			MiddlewareProxy.getCurrentActivity().startActivity(toLandActivityIntent);
		} else {
			MiddlewareProxy.getmRuntimeDataManager();
			startActivity(intent);
		}
	}

	/**
	 * @param context
	 * @return
	 */
	private boolean isRunningForeground(Context context) {
		ActivityManager am = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
		if (am != null) {
			// Compares the package of the top task's top activity with this app's package; any
			// missing piece gives false.
			List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
			if (tasks != null && tasks.size() > 0) {
				if (tasks.get(0) != null) {
					ComponentName topActivity = tasks.get(0).topActivity;
					if (topActivity != null) {
						String currentPackageName = topActivity.getPackageName();
						if (currentPackageName != null) {
							if (currentPackageName.equals(getPackageName())) {
								return true;
							}
						}
					}
				}
			}
		}
		return false;
	}

	/**
	 * @return
	 */
	private boolean isFenshiView() {
		// False when there is no window, so maxWindow then picks the second id.
		if (mRootView != null) {
			StandoutRootView view = (StandoutRootView) mRootView.findViewById(R.id.standout_root);
			if(view!=null){
				return (view.getCurrentInex() == 0);
			}
		}
		return false;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void closeWindow() {
		// Only logs; the window is closed 300 ms later in all cases.
		killAppIfNeed();
		mHandler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				close();
			}
		}, DETAL_TIME_CLOSE_WINDOW);
	}

	/**
	 * 应用在后台时输出日志
	 */
	private void killAppIfNeed() {
		System.out.println("@@ standoutService  killAppIfNeed  ");
		if (MiddlewareProxy.getHexin() != null && !isRunningForeground(this)) {
			System.out.println("@@ StandoutService  sendKILLAPPMessage ");
		}
	}

	@Override
	public boolean onDragTouch(View v, MotionEvent event) {
		// ACTION_MASK strips the pointer index; other actions such as CANCEL are ignored.
		final int action = event.getAction() & MotionEvent.ACTION_MASK;
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			handleOnDownTouch(event);
			break;
		case MotionEvent.ACTION_MOVE:
			handleOnMoveTouch(event);
			break;
		case MotionEvent.ACTION_UP:
			handleOnUpTouch(event);
			break;
		}
		// Returning true keeps the gesture, so MOVE and UP events keep coming after DOWN.
		return true;
	}

	@Override
	public boolean ongScaleTouch(View v, MotionEvent event) {
		int action = event.getAction() & MotionEvent.ACTION_MASK;
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			if (mRootView != null) {
				// The drawing cache is kept on during a resize and released on UP.
				mRootView.setDrawingCacheEnabled(true);
				mRootView.getDrawingCache();
			}
			scaleDown(event);
			break;
		case MotionEvent.ACTION_MOVE:
			scaleViewMove(event);
			break;
		case MotionEvent.ACTION_UP:
			if (mRootView != null) {
				mRootView.setDrawingCacheEnabled(false);
			}
			break;
		}

		return true;
	}

	private void doCBASFunction() {

	}

	@Override
	public IBinder onBind(Intent intent) {
		// Started only; binding is not supported.
		return null;
	}

}
