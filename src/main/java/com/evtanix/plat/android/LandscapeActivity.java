/*
 * Full-screen landscape activity whose content is driven by a LandUIManager. onCreate bails out to
 * the logo screen if app resources are not ready. Otherwise it inflates the root layout, creates
 * the handler and manager, registers the manager with the shared app frame and starts it at page
 * 2828. The manager shows pages through showUIController and posts UI work as numbered messages to
 * LandscapeHandler. Turning to portrait maps the current page to a portrait page and starts Hexin.
 * Lifecycle callbacks flag background and foreground and arm or reset the quit-weituo timer on
 * HexinApplication.
 */
package com.evtanix.plat.android;

import android.app.ActionBar;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtanix.android.component.LandScapeCurvePageContainer;
import com.evtanix.android.view.HexinLandBaseLayout;
import com.evtanix.middleware.MiddlewareProxy;

import com.evtanix.android.service.UserBehaviorAnalysis;
import unnamed.PushService;
import com.evtanix.android.ui.HXDialog;
import com.evtanix.android.ui.Page;
import com.evtanix.android.ui.framework.AbstractUIManager;
import com.evtanix.android.ui.framework.LandUIManager;
import com.evtanix.android.ui.framework.TabUIManager;
import com.evtanix.android.ui.framework.UIController;
import com.evtanix.android.ui.framework.UIDisplayer;
import unnamed.ToastWindow;
import com.evtanix.app.AndroidAppFrame;
import com.evtanix.app.AppEntryHolder;
import com.evtanix.app.EQAppFrame;
import com.evtanix.app.EQScreenManager;
import com.evtanix.app.RuntimeDataManager;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.struct.ScreenChangeStackInfo;
import unnamed.ContextInitializer;
import unnamed.AddWindowViewRunnable;
import unnamed.RemoveWindowViewRunnable;
import unnamed.LandscapeShowDialogRunnable;
import com.evtanix.util.HexinCBASUtil;
import unnamed.LogUtils;

public class LandscapeActivity extends ParentActivity implements UIDisplayer {

	/**
	 * Never assigned in this class, so onOptionsItemSelected always passes 0 to the manager.
	 */
	private int pageId = 0;
	/**
	 * 所有横屏界面的root视图
	 */
	public HexinLandBaseLayout landscapeLayout;
	private Handler handler;
	public LandUIManager landscapeManager;
	/**
	 * 横屏集合窗口传过来的
	 */
	private int landscapeFrameId = 0;
	private String stockCode;
	private String stockName;
	private String stockMarket;
	private WindowManager overlayWindowManager;
	private View overlayView;
	@Override
	public boolean isFeatureEnabled() {
		return false;
	}

	public LandUIManager getLandscapeManager() {
		return landscapeManager;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Without initialized resources the activity opens the logo screen, finishes and returns,
		// skipping all the setup below.
		if (!((AndroidAppFrame) AppEntryHolder.getEQAppFrame()).isInitRes()) {
			redirectToLogo();
			return;
		}
		// From SDK 14 the action bar is hidden; older versions drop the title feature instead.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			ActionBar ab = getActionBar();
			if (ab != null) {
				ab.hide();
			}
		} else {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		}

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		// 获取从进入横屏时传递过来的参数
		Intent intent = getIntent();
		// Any of these extras may be absent: the frame id then reads 0 and the stock strings null.
		// The frame id decides the orientation lock in onResume.
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				landscapeFrameId = bundle.getInt("landscapeFrameId");
				stockCode = bundle.getString("stockCode");
				stockName = bundle.getString("stockName");
				stockMarket = bundle.getString("stockMarket");
				
			}
		}
		LayoutInflater mInflater = getLayoutInflater();
		landscapeLayout = (HexinLandBaseLayout) mInflater.inflate(R.layout.portrait_root_landscape, null);
		// Must run before the message below, because it creates handler; sending first would throw
		// on a null handler.
		initLandscapeView();
		// 设置屏幕亮度
		handler.sendEmptyMessage(23);
		ContextInitializer.init(this);
	}

	@Override
	protected void onStart() {
		LogUtils.logError("LandscapeActivity", "LandScapeActivity -> onStart ->  ");
		showOverlayHint();
		// Marks the app as foreground on the service and on the runtime data manager. It also
		// calls resetTradeSession, which undoes the quit timer armed by onUserLeaveHint or acts on
		// its timeout.
		CommunicationService service = CommunicationService.getInstance();
		if(service!=null){
			service.setAppInBackground(false);
		}
		((HexinApplication)getApplication()).resetTradeSession();
		
		RuntimeDataManager runtime = MiddlewareProxy.getmRuntimeDataManager();
		if(runtime!=null){
			runtime.setAppInBackground(false);
		}
		super.onStart();
	}
	
	private void showOverlayHint() {
		// Builds a small system-alert window that never takes focus or touches. It is placed 50 dp
		// above the bottom edge; for example, a density of 3.0 gives y = 150 px.
		WindowManager windowManager = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		params.gravity = Gravity.BOTTOM;
		params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
		params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		
		DisplayMetrics dm = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(dm);
		
		params.y = (int)(50 * dm.density);
		params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
				WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
		params.format = PixelFormat.TRANSPARENT;
		params.width = WindowManager.LayoutParams.WRAP_CONTENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
		
		LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View toastRoot = inflater.inflate(R.layout.toast_layout, null);
		TextView tv = (TextView)toastRoot.findViewById(R.id.message);
		tv.setText("");
		ImageView iv = (ImageView)toastRoot.findViewById(R.id.image);
		iv.setVisibility(View.GONE);
		toastRoot.setBackgroundDrawable(null);
		
		overlayWindowManager = windowManager;
		overlayView = toastRoot;
		// The view is added now and removed 1000 ms later, both through the handler. If the
		// activity is destroyed first, onDestroy drops the pending removal and removes the view
		// itself.
		handler.post(new AddWindowViewRunnable(this, windowManager, toastRoot, params));
		handler.postDelayed(new RemoveWindowViewRunnable(this, windowManager, toastRoot), 1000);
	}
	
	/**
	 * 进入横屏集合需要的处理
	 */
	private void initLandscapeView() {
		initHandlerAndManager();
		// 启动初始页面
		startLandscapePage();
	}
	/**
	 * 初始化
	 */
	private void initHandlerAndManager() {
		handler = new LandscapeHandler();
		landscapeManager = new LandUIManager(this, handler);
		landscapeManager.setPageDisplayer(this);
	}
	/**
	 * 真正开始 启动页面
	 */
	private void startLandscapePage() {
		// Guards against a null manager, which onDestroy leaves behind, by rebuilding the handler
		// and manager.
		if (this.landscapeManager == null)
		{
			initHandlerAndManager();
		}
		bindUiManager();

		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// The intent's extras are wrapped in an EQGotoParam of type 91, and the manager starts at
		// page 2828 with it.
		EQGotoParam param = new EQGotoParam(91,bundle);
		// 启动横屏集合
		landscapeManager.init(param, 2828);
	}

	private void bindUiManager() {
		// 将UiManager跟Session进行绑定
		AndroidAppFrame session = (AndroidAppFrame)AppEntryHolder.getEQAppFrame();
		// Makes the shared app frame use this activity's manager. onResume repeats the call so the
		// frame points back here whenever the activity returns.
		session.registerUIManager(landscapeManager);
	}

	private void showLayout(ViewGroup view) {
		setContentView(view);
	}

	/**
	 * 进入竖版
	 */
	public void changeToPortrait(int scrollFrameId) {
		changeToPortrait(scrollFrameId, -1);
	}

	/**
	 * 进入竖版
	 */
	public void changeToPortrait(int scrollFrameId, int pushDBID) {
		
	    /**
		 * 退回竖屏以后，重置session
		 */
		AppEntryHolder.getEQAppFrame().reset();
		// The app frame is already reset at this point, even when no portrait page is found and
		// the activity stays in landscape.
		Page p = landscapeManager.getCurFocusPage();
		if (p != null) {
			
			int landPageId = p.getId();
			
			View frameView = p.getRootView();
			// A curve container holds its own inner frame, so that frame's id is the one mapped to
			// portrait, not the container's.
			if (frameView != null && frameView instanceof LandScapeCurvePageContainer) {				
				landPageId = ((LandScapeCurvePageContainer) frameView).getCurFrameid();
			}
			
			// A result of 0 means there is no mapping; a top-level portrait page then maps to
			// itself, and if the result is still 0 nothing more happens.
			int portPageId = EQScreenManager.getScreenMappingPage(landPageId, 1);
			LogUtils.logVerbose("sendlog", "LandscapeActivity onChangeToPortrait landPageId=" + landPageId + ",portraitPageId=" + portPageId);

			/**如果获取失败，看下featureid是否为顶级的，如果属于顶级的，使用原来的*/
			if (portPageId == 0 && EQScreenManager.isPortraitFristPage(landPageId)) {
				portPageId = landPageId;  
			}

			if (portPageId != 0) {
				stopCurrentFrame();
				returnToPortrait(landPageId, portPageId, scrollFrameId, pushDBID);
			}
		}

	}
	
	/**
	 * 停止当前页面
	 */
	public void stopCurrentFrame() {
		if (landscapeManager != null) {
			UIController currentPage = landscapeManager.getCurFocusUIController();
			// Dialogs and pages are checked separately, and each matching type is sent to the
			// background before the switch.
			if (currentPage instanceof HXDialog) {
				((HXDialog) currentPage).onBackground();
			}
			if (currentPage instanceof Page) {
				((Page) currentPage).onBackground();
			}
		}
	}

	@Override
	protected void onDestroy() {
		if (handler != null)
			handler.removeCallbacksAndMessages(null);
		// The overlay is removed only while it is still attached, because clearing the handler
		// above may have dropped its scheduled removal.
		if (overlayView != null && overlayView.getParent() != null) {
			overlayWindowManager.removeView(overlayView);
		}
		// Closing and clearing the manager is why startLandscapePage checks for null and rebuilds
		// it.
		if (landscapeManager != null) {
			landscapeManager.close();
			landscapeManager = null;
		}
		if (landscapeLayout != null) {
			landscapeLayout.removeAllViews();
		}
		super.onDestroy();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		AbstractUIManager mUiManager = MiddlewareProxy.getUiManager();
		UserBehaviorAnalysis userBehaviorStatistics = MiddlewareProxy.getUserBehaviorInstance();
		if (mUiManager != null) {
			if (mUiManager != null && mUiManager.getCurFocusPage() != null
					&& userBehaviorStatistics != null) {
				int fid = mUiManager.getCurFocusPage().getId();
				userBehaviorStatistics.saveBehavior(String.valueOf(fid), UserBehaviorAnalysis.ACTION_CHANGE_ORIENTATION, UserBehaviorAnalysis.getActimeTime());
			}
		}
		// When the global manager is a LandUIManager focused on page 2828, the rotation is only
		// recorded and no portrait switch happens.
		if (mUiManager instanceof LandUIManager) {
			Page mPage = mUiManager.getCurFocusPage();
			if (mPage != null) {
				int fid = mPage.getId();
				if (fid == 2828) {
					// 横屏集合
					return;
				}
			}
		}
		// 切换成竖屏(直接跳到竖屏)
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {// 横屏
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {// 竖屏

			// A change to portrait leaves this activity, with 0 as the return type; a landscape
			// change does nothing, and other orientations return.
			changeToPortrait(0);

		} else {// 不是横竖屏，忽略
			return;
		}
	}
	/**
	 * 
	 * @param tradeFrameId 横屏页面的frameid
	 * @param portraitFrameId 跳入的竖屏页面id
	 * @param landscapeFrameId 横屏返回类型
	 * @param landscapePushDBId -1是没有
	 */
	public void returnToPortrait(int tradeFrameId, int portraitFrameId, int landscapeFrameId, int landscapePushDBId) {

		// Receiving keys: portraitFrameId, landscapeBackType, landscapePushdbid and requestCode 1.
		// The landscape page's param (its stock) is stored on the application as the data provider before the portrait activity starts.
		Intent intent = new Intent();
		Bundle bundle = new Bundle();

		bundle.putInt("portraitFrameId", portraitFrameId);
		bundle.putInt("landscapeBackType", landscapeFrameId);
		
		bundle.putInt("landscapePushdbid", landscapePushDBId);
		
		((HexinApplication) getApplicationContext()).setDataProvider(landscapeManager.getParam(tradeFrameId));

		bundle.putInt("requestCode", 1);// 跳转到竖屏的相应动作用1
		intent.putExtras(bundle);
		// Pending messages are cleared so no queued UI work reaches this activity after it
		// finishes.
		if (handler != null)
			handler.removeCallbacksAndMessages(null);
		// When Hexin's page manager is focused on page 2829, the runtime data manager is told to
		// keep the portrait page.
		if(MiddlewareProxy.getmRuntimeDataManager()!=null && isPortraitPageShowing()){
			MiddlewareProxy.getmRuntimeDataManager().setKeepPortraitPage(true);
		}
		intent.setClass(LandscapeActivity.this, Hexin.class);
		// CLEAR_TOP closes any activities stacked above an existing Hexin, and finish() then
		// closes this activity too.
		intent.setFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		LandscapeActivity.this.finish();
	}
	private boolean isPortraitPageShowing() {
		boolean isPortraitPageShowing = false;
		TabUIManager uiManager = Hexin.pageManager;
		if (uiManager != null) {
			Page currPage = uiManager.getCurFocusPage();
			if (currPage != null && 2829 == currPage.getId()) {
				isPortraitPageShowing = true;
			}
		}
		return isPortraitPageShowing;
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed and handled by the manager's own page stack. Menu and search are only
		// recorded and then passed to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			
			HexinCBASUtil.saveKeyDownOperation(4); 
			
			landscapeManager.back();
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_MENU) {
			HexinCBASUtil.saveKeyDownOperation(5); 
		} else if (keyCode == KeyEvent.KEYCODE_SEARCH) {
			HexinCBASUtil.saveKeyDownOperation(3); 
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		// Stops push delivery to this activity, pauses the manager and asks the middleware to stop
		// real-time data until the activity resumes.
		super.onPause();
		PushService.getInstance().clearContext();
		landscapeManager.onPause();
		MiddlewareProxy.requestStopRealTimeData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Resources may be lost while in the background, so the check from onCreate is repeated
		// here.
		if (!((AndroidAppFrame) AppEntryHolder.getEQAppFrame()).isInitRes()) {
			redirectToLogo();
		} else {
			// Double-click landscape pages are locked to landscape by the sensor; all others
			// follow the user's setting, which lets onConfigurationChanged see portrait turns.
			if (EQScreenManager.isDoubleClickLandscapePage(landscapeFrameId)) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
			} else {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
			}
			bindUiManager();
			PushService.getInstance().setContext(this);
			Configuration configuration = getResources().getConfiguration();
			// 切换成横屏
			if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {// 横屏
				// The manager resumes only when the device is actually in landscape; a portrait
				// configuration leaves for Hexin at once.
				landscapeManager.onResume((ScreenChangeStackInfo) null);
				// 切换成竖屏
			} else if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {// 竖屏
				changeToPortrait(0);
			}
		}
	}
	
	/**
	 * Opens the logo activity without the user-leave callback, so onUserLeaveHint does not arm the
	 * quit timer here, and finishes this one.
	 */
	private void redirectToLogo(){
		Intent intent = new Intent(this, AndroidLogoActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
		startActivity(intent);
		finish();
	}

	/**
	 * Runs when the user leaves on purpose, for example with Home. It arms the quit-weituo timer
	 * that onStart clears through resetTradeSession and flags the service as background.
	 */
	@Override
	protected void onUserLeaveHint() {
		((HexinApplication) getApplication()).scheduleQuitWeituoTimer();
		LogUtils.logError("LandscapeActivity", "Hexin -> onUserLeaveHint==================");
		CommunicationService service = CommunicationService.getInstance();
		if(service!=null){
			service.setAppInBackground(true);
		}
		super.onUserLeaveHint();
	}
	@Override
	protected void onStop() {
		
		// Marks the runtime data as background; onStart reverses it.
		RuntimeDataManager runtime = MiddlewareProxy.getmRuntimeDataManager();
		if(runtime!=null){
			runtime.setAppInBackground(true);
		}
		super.onStop();
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		PushService.getInstance().clearContext();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (MiddlewareProxy.getUserBehaviorInstance() != null) {
			MiddlewareProxy.getUserBehaviorInstance().saveMenuClickOperation(item.getItemId());
		}
		// The item goes to the manager with pageId, which stays 0 here.
		landscapeManager.onMenuEvent(pageId, item);
		return true;
	}

	@Override
	public void showDialog(UIController basePage) {
		// Posted rather than shown directly, so the dialog is always shown on the handler's
		// thread, the main thread where onCreate built it.
		handler.post(new LandscapeShowDialogRunnable(this, basePage));
	}

	@Override
	public void showUIController(UIController page, int id) {
		// A null controller is ignored; otherwise its root view replaces everything in the
		// landscape layout, which is set as the content again.
		if (page != null) {
			attachFrameView(page);
			setContentView(landscapeLayout);
		}
	}

	private void attachFrameView(UIController basePage) {
		View frameView = basePage.getRootView();
		if (frameView != null && landscapeLayout != null) {
			// Children are cleared first so only one page root is in the layout at a time, filling
			// it in both directions.
			landscapeLayout.removeAllViews();
			landscapeLayout.addView(frameView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
	}

	/**
	 * Runs UI requests for this activity on the main thread, selected by msg.what.
	 */
	class LandscapeHandler extends Handler {
		public ProgressDialog progressDialog = null;

		private LandscapeHandler() {
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Message 23 applies the stored brightness from 0 to 255, mapped to 0.0–1.0; for
			// example, 128 gives 128 / 255 ≈ 0.502. When nothing is stored (-1), the window keeps
			// its default brightness.
			case 23:
				// 读取一次亮度设置
				SharedPreferences share = getSharedPreferences("electric_setting.dat", Context.MODE_PRIVATE);
				if (share != null) {
					int brightnessFromSetting = share.getInt("brighten", -1);
					if (brightnessFromSetting != -1) {
						WindowManager.LayoutParams lp = getWindow().getAttributes();
						lp.screenBrightness = (float) brightnessFromSetting / 255.0f;
						getWindow().setAttributes(lp);
					}
				}
				break;
			// The toast body comes from the "toastBody" entry of the Bundle in msg.obj; a null or
			// empty body shows nothing, otherwise the toast lasts 4000 ms.
			case 2:
				// 提示信息
				Bundle bundle = (Bundle) msg.obj;
				String body = bundle.getString("toastBody");
				if (body != null && !body.equals("")) {
					ToastWindow.makeToast(LandscapeActivity.this, body, 4000, 0).show();
				}
				break;
			// Message 5 carries an Integer dialog id for the activity's own showDialog(int);
			// message 6 carries a ready Dialog.
			case 5:
				// 显示对话框
				int dialogId = (Integer) msg.obj;
				LandscapeActivity.this.showDialog(dialogId);
				break;
			case 6:
				Dialog dialog = (Dialog) msg.obj;
				dialog.show();
				break;
			// Message 1 sets the view as content and gives it focus; message 16 sets content
			// without requesting focus.
			case 1:
				// 传入一个window的子类
				ViewGroup view = (ViewGroup) msg.obj;
				showLayout(view);
				view.requestFocus();
				break;
			case 16:
				ViewGroup vp = (ViewGroup) msg.obj;
				LandscapeActivity.this.setContentView(vp);
				break;
			case 8:
				EQGotoFrameAction param = (EQGotoFrameAction) msg.obj;
				landscapeManager.gotoFrame(param);
				break;
			// The requested orientation is read from the message's data bundle, not from msg.obj.
			case 11:
				Bundle mBundle = msg.getData();
				int screenOrientation = mBundle.getInt("screenOrientation");
				LandscapeActivity.this.setRequestedOrientation(screenOrientation);
				break;
			case 13:
				// 显示PROGRESSDIALOG
				DialogInterface.OnCancelListener cancelListener = null;
				// A new progress dialog is created only when none exists or none is showing. Its
				// title and body come from the data bundle, and it is indeterminate and
				// cancelable.
				if (progressDialog == null
						|| (progressDialog != null && progressDialog.isShowing() == false)) {
					cancelListener = (DialogInterface.OnCancelListener) msg.obj;
					Bundle dataBundle = msg.getData();
					msg.getData();
				    body = dataBundle.getString("progressDialigBody");
					String progressDialigTitle = dataBundle.getString("progressDialigTitle");
					progressDialog = ProgressDialog.show(LandscapeActivity.this, progressDialigTitle, body, true, true);// 创建ProgressDialog
				}
				// The listener is attached only to a newly created dialog; when one is already
				// showing, cancelListener stays null and the message changes nothing.
				if (cancelListener != null) {
					// 为对话框设置取消(Cancel)事件的监听器
					progressDialog.setOnCancelListener(cancelListener);
				}
				break;
			case 14:
				if (progressDialog != null) {
					if (progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
				}
				break;
			// Message 15 cancels instead of dismissing, which also fires any cancel listener set
			// in message 13; message 14 only dismisses.
			case 15:
				if (progressDialog != null) {
					if (progressDialog.isShowing()) {
						progressDialog.cancel();
					}
				}
				break;
			default:
				break;
			}
		}
	}
}
