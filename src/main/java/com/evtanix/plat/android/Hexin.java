/*
 * Hosts the main tabbed screen: onCreate builds the UI and data managers, lifecycle callbacks are
 * turned into PageState codes and resume or pause calls on the app frame, and onDestroy releases
 * receivers, services and alarms. Work from other classes reaches the main thread as MainHandler
 * messages, keyed by message.what. These messages show toasts, tip and push dialogs and progress
 * dialogs, switch or reset tabs, or finish the app. Dialogs that cannot show yet wait in
 * pendingPopupWindowList, and a show is posted only while neither tipsDialog nor popDialog is
 * visible and the activity is neither paused nor stopped. Launch intents, onNewIntent calls,
 * amihexin scheme links, push and stock-diary extras, and returns from landscape are decoded here
 * into frame actions run through MiddlewareProxy. Page views are swapped into controllerArea,
 * either directly or through rotate and slide animations.
 */
package com.evtanix.plat.android;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.webkit.ValueCallback;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.evtanix.android.component.stockdiary.StockDiaryInfo;
import com.evtanix.android.service.AppUpgradeService;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.view.BadgeView;
import com.evtanix.android.view.TitleBar;
import com.evtanix.android.weituo.apply.mode.ApplyStockInfo;
import com.evtanix.app.QuitWeiTuoReceiver;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.util.HexinUtils;
import com.evtanix.util.business.CookieUpdateWebView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import unnamed.FileChooserState;
import com.evtanix.android.component.curve.controller.CurveCtrlNew;
import com.evtanix.android.component.curve.data.CurveDataProvider;
import unnamed.TextStyleHelper;
import com.evtanix.android.component.model.CbasJumpPageModel;
import unnamed.LoginStateManager;
import unnamed.HandlerRegistry;
import unnamed.ImagePicker;
import com.evtanix.android.service.MyTechDataManager;
import com.evtanix.android.service.UserBehaviorAnalysis;
import unnamed.PushConfig;
import unnamed.PushService;
import unnamed.StockInfoManager;
import unnamed.SdkGotoFrameHelper;
import androidx.appcompat.app.AppCompatDelegate;

import com.evtanix.android.ui.HXDialog;
import com.evtanix.android.ui.Page;
import com.evtanix.android.ui.PageQueue;
import com.evtanix.android.ui.ViewFactory;
import com.evtanix.android.ui.framework.AbstractUIManager;
import com.evtanix.android.ui.framework.TabUIManager;
import com.evtanix.android.ui.framework.UIController;
import com.evtanix.android.ui.framework.UIDisplayer;
import unnamed.ToastWindow;
import unnamed.Rotate3dAnimation;
import unnamed.PushTipHelper;
import unnamed.TradeModeTabs;
import unnamed.FrameNavigator;
import unnamed.ApplyNoticeManager;
import unnamed.DialogFactory;
import unnamed.NewStockNotifyManager;
import com.evtanix.app.AndroidAppFrame;
import com.evtanix.app.AppEntryHolder;
import com.evtanix.app.EQAppFrame;
import unnamed.TradeControllerManager;
import com.evtanix.app.EQScreenManager;
import com.evtanix.app.FunctionManager;
import com.evtanix.app.RuntimeDataManager;
import com.evtanix.app.SecurityIdManager;
import com.evtanix.app.UserInfo;
import com.evtanix.app.event.action.EQAction;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.action.EQGotoUnknownFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.app.event.struct.ScreenChangeStackInfo;
import com.evtanix.common.ui.EQTabBarItem;
import com.evtanix.common.ui.component.EQMenu;
import unnamed.ContextInitializer;
import unnamed.QsJumpController;
import com.evtanix.middleware.pay.PaySupport;
import unnamed.StartupTask;
import unnamed.WinningTipDialogListener;
import unnamed.PushRedDotCallback;
import unnamed.ErrorResolvedTask;
import unnamed.DestroyTask;
import unnamed.TradeInitRunnable;
import unnamed.PopDialogRunnable;
import unnamed.ViewSwitchAnimationListener;
import unnamed.DismissAndRunHexinGClickListener;
import unnamed.DismissAndRunHexinAClickListener;
import unnamed.RootWarnDismissOnlyClickListener;
import unnamed.DismissAndZqmxClickListener;
import unnamed.DismissAndRefreshHexinClickListener;
import unnamed.DismissAndZqmxPageClickListener;
import unnamed.SdcardUnavailableDismissClickListener;
import unnamed.ScheduledHexinTaskRunnable;
import unnamed.HexinPushTipOkClickListener;
import unnamed.HexinCancelSwitchClickListener;
import unnamed.PageReturnDismissListener;
import unnamed.UiManagerCallback;
import unnamed.ViewFlipRunnable;
import unnamed.DateTagClickListener;
import unnamed.CancelAndRunHexinClickListener;
import unnamed.SchemeParser;
import unnamed.SchemeParams;
import unnamed.EventFilter;
import unnamed.PushMessage;
import unnamed.PlatformResult;
import unnamed.TipRecordStore;
import com.evtanix.util.HexinCBASUtil;
import com.evtanix.util.HexinThreadPool;
import unnamed.SafeBundleUtils;
import unnamed.KeyBackManager;
import unnamed.LogUtils;
import unnamed.KeyVerifier;
import unnamed.UmsStatistics;
import unnamed.ClientHtmlJump;
import com.evtanix.util.config.EQConstants;
import unnamed.DrawableResolver;
import unnamed.JumpFromOtherAppData;

/**
 * Acts as the TabUIManager's page displayer (showUIController, showDialog), as the listener told
 * to move to the background for other apps, and as an EventFilter for push platform results.
 */
public class Hexin
  extends TabActivity
  implements TabUIManager.ListenOtherAPP, UIDisplayer, EventFilter
{
  /**
   * Static, so code without an activity reference can reach the current tab manager; each onCreate
   * that reaches initManagers replaces it.
   */
  public static TabUIManager pageManager;
  private TranslateAnimation translationAnimation;
  /**
   * Read by handleSchemeJump right after resolveJumpTarget sets it; it keeps its last value
   * between jumps.
   */
  public int jumpMode;
  private DisplayMetrics dm;
  private EQAppFrame dataManager;
  /**
   * Holds the lifecycle code written by onStart, onResume, onPause, onStop and onRestart;
   * canShowPendingDialog, isActive, isInBackground and onConfigurationChanged read it.
   */
  private PageState pageState;
  /**
   * Created in onCreate on the main thread, so every message it takes is handled there; it stays
   * null when onCreate finishes early or restarts from the logo screen.
   */
  private Handler handler;
  /**
   * While this or tipsDialog is showing, canShowPendingDialog refuses to post the next queued
   * dialog.
   */
  private Dialog popDialog;
  /**
   * Installed as the LayoutInflater's Factory2 in onCreate with an AppCompatDelegate behind it; it
   * also keeps the pop views removed by removePopView and the texts updated by changeText.
   */
  private final ViewFactory viewFactory = new ViewFactory();
  /**
   * The portrait frame and stock to return to after landscape; set from onActivityResult or
   * onNewIntent, handed once to dataManager.onAppResume and then cleared, or dropped in onPause
   * when the focus page is no longer its target.
   */
  private ScreenChangeStackInfo mFlipRecord;
  /**
   * Registered in initManagers and unregistered in releaseResources; unlike broadcastReceiver, it
   * lives for the whole activity.
   */
  private BetteryLowReceiver betteryLowBroadcastReceiver;
  private QuitWeiTuoReceiver quitWeiTuoReceiver;
  /**
   * Registered anew on every onResume for CLOSE_SYSTEM_DIALOGS and unregistered on every onPause.
   */
  private HomeKeyEventBroadCastReceive broadcastReceiver;
  /**
   * Replaced by every showDialogWithButtons call and by the special tip path of message 10;
   * MainHandler cancels or dismisses the old one first.
   */
  private Dialog tipsDialog;
  private BadgeView badgeView;
  /**
   * Bit set used through addFlag and hasFlag. Bit 1 means setupTabs finished. Bit 2 means exit has
   * begun, and MainHandler then ignores every message. Bit 4 means message 29 finished the
   * activity after the idle delay; onResume clears it. Bit 8 means a restart after the process was
   * killed, and it stops killProcessIfNeeded.
   */
  private int flags = 0;
  /**
   * Fed to pageManager.setSysMenu on every menu prepare, which returns the new value, and passed
   * with every menu event.
   */
  private int menuIndex = 0;
  /**
   * Taken from the property is_autotest, which defaults to 1; only 0 lets killProcessIfNeeded kill
   * the process, and it stays 0 when no FunctionManager exists.
   */
  private int autoTestFlag = 0;
  private int logLocalFlag = 0;
  /**
   * Created lazily by the first enqueue, emptied by dismissDialogs and set back to null in
   * releaseResources, so readers must allow for null.
   */
  private Vector<PendingDialog> pendingPopupWindowList = null;
  /**
   * Written with the current time in onPause and reset to 0 at the end of onResume.
   */
  private long popResumeTime = 0L;
  /**
   * Filled by initJumpMaps. This map links scheme action keys to frame ids;
   * navigateWithStockPageMap links command keys to frame ids that need a stock code.
   */
  Map<String, String> jumpPageIdMap = new HashMap<>();
  Map<String, String> navigateWithStockPageMap = new HashMap<>();
  /**
   * True from onUserLeaveHint until the next onStop, which reports onActivityStop only in that
   * case and then resets it.
   */
  private boolean userLeaveHint = false;

  /**
   * The static bridges down to callMarkTipRead expose private fields and methods to code outside
   * the class. They add no checks, so a getter returns null while its field is unset.
   */
  public static void invokeSendPush(Hexin hexin, String pushTitle, int pushId)
  {
    hexin.sendPushLog(pushTitle, pushId);
  }

  public static void invokeSavePushSetting(Hexin hexin, boolean enabled)
  {
    hexin.savePushSetting(enabled);
  }

  public static void invokeRecycleViews(Hexin hexin, View[] views)
  {
    hexin.releaseViews(views);
  }

  public static Dialog getTipDialog(Hexin hexin)
  {
    return hexin.tipsDialog;
  }

  /**
   * Returns the dialog it stored so the caller can use it in the same expression.
   */
  public static Dialog setPopDialog(Hexin hexin, Dialog dialog)
  {
    hexin.popDialog = dialog;
    return dialog;
  }

  public static boolean callIsCurrentFrame(Hexin hexin, int frameId)
  {
    return hexin.isCurrentFrame(frameId);
  }

  public static Handler getHandler(Hexin hexin)
  {
    return hexin.handler;
  }

  public static BadgeView getBadgeView(Hexin hexin)
  {
    return hexin.badgeView;
  }

  /**
   * Same list as getPendingDialogList, as a raw Vector; null before the first enqueue and after
   * releaseResources.
   */
  public static Vector getPendingDialogs(Hexin hexin)
  {
    return hexin.pendingPopupWindowList;
  }

  public static Dialog getPopDialog(Hexin hexin)
  {
    return hexin.popDialog;
  }

  public static void callMarkTipRead(Hexin hexin)
  {
    hexin.markTipRead();
  }

  @Override
  public void onCreate(Bundle bundle)
  {
    // Window features must be requested before any content is added, so this comes before
    // everything else.
    requestWindowFeature(1);
    // LayoutInflater accepts only one factory and throws if a second is set, so ViewFactory is
    // installed before super.onCreate inflates anything; the AppCompat delegate handed to it is
    // built for this activity.
    this.viewFactory.setDelegate(AppCompatDelegate.create(this, null));
    getLayoutInflater().setFactory2(this.viewFactory);
    super.onCreate(bundle);
    Intent intent = getIntent();
    // When the stock info manager rejects the intent, the activity finishes at once and nothing
    // below runs, so handler, pageState and the managers stay null for this instance.
    if (!StockInfoManager.getInstance(this).onActivityCreate(intent, getActivityTag()))
    {
      finish();
    }
    else
    {
      // Builds a PendingIntent equal to the one scheduleExitAlarms set, so a start within that
      // alarm's 10 s delay cancels the pending upgrade run.
      cancelUpgradeAlarm(this);
      WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
      this.dm = new DisplayMetrics();
      windowManager.getDefaultDisplay().getMetrics(this.dm);
      // Stores dpi over 100, e.g. 480 dpi gives 4.8; DENSITY keeps the plain scale factor.
      EQConstants.DENSITYDPI = this.dm.densityDpi / 100.0F;
      EQConstants.DENSITY = this.dm.density;
      // A saved bundle with "killed" true only comes from onSaveInstanceState, so the system is
      // recreating this activity. Flag 8 then keeps killProcessIfNeeded from killing the process
      // when this instance is destroyed, and the app restarts from the logo activity.
      if (isKilled(bundle))
      {
        LogUtils.logDebug("AM_LOGIN", "hexinActivity is killed");
        addFlag(8);
        restartFromLogo();
      }
      else
      {
        // Handler and pageState must exist before initManagers, which hands the handler to
        // TabUIManager; the title bar call needs the UI manager registered there.
        this.handler = new MainHandler();
        this.pageState = new PageState();
        initManagers();
        MiddlewareProxy.getUiManager().getTitleBar().setBGBitmapRes(2130839550);
        openJumpUrl();
        ContextInitializer.init(getApplicationContext());
        HandlerRegistry.getInstance().register(this.handler);
        initStatistics();
        checkRoot();
        // A non-empty string resource names a frame to open at start; executeFrameAction catches a
        // value that is not a number.
        if (!TextUtils.isEmpty(getResources().getString(2131166253)))
        {
          executeFrameAction(getResources().getString(2131166253));
        }
        // An SDK goto-frame intent is acted on here at launch, and again in onNewIntent for later
        // deliveries.
        if (SdkGotoFrameHelper.isGotoFrameIntent(intent))
        {
          SdkGotoFrameHelper.gotoFrame(intent);
          LogUtils.logDebug("Hexin", "hexin go to frame");
        }
        // StartupTask runs on the shared thread pool only after all the synchronous setup above.
        HexinThreadPool.getThreadPool().execute(new StartupTask(this));
      }
    }
  }

  public void removePopView(UIController uiController)
  {
    this.viewFactory.removePopView(uiController);
  }

  /**
   * Sets up statistics in one of two modes: is_use_razor 0 (or no FunctionManager) passes false,
   * any other value passes true. Event "500000" is sent only if init did not throw, since both
   * calls share the try.
   */
  private void initStatistics()
  {
    FunctionManager functionManager = MiddlewareProxy.getFunctionManager();
    int useRazor = functionManager != null ? functionManager.getProperty("is_use_razor", 0) : 0;
    try
    {
      if (useRazor == 0)
      {
        UmsStatistics.init(this, false);
      }
      else
      {
        UmsStatistics.init(this, true);
      }
      UmsStatistics.onEvent(this, "500000");
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Shows the warning only when is_check_root equals 10000 and isRooted succeeds; touching outside
   * cannot close it, so only its single button does.
   */
  private void checkRoot()
  {
    FunctionManager functionManager = MiddlewareProxy.getFunctionManager();
    if (functionManager != null && functionManager.getProperty("is_check_root", 0) == 10000 && isRooted())
    {
      Dialog dialog = DialogFactory.createSingleButtonDialog(this, getResources().getString(2131165921), getResources().getString(2131168070),
          getResources().getString(2131165209));
      dialog.setCanceledOnTouchOutside(false);
      ((Button) dialog.findViewById(2131559040)).setOnClickListener(new RootWarnDismissOnlyClickListener(this, dialog));
      dialog.show();
    }
  }

  // The device counts as rooted when "su" can be started.
  private boolean isRooted()
  {
    boolean rooted = false;
    try
    {
      // exec throws when no su binary can be started, leaving rooted false; a started process gets
      // no command and is destroyed at once.
      Process process = Runtime.getRuntime().exec("su");
      rooted = true;
      process.destroy();
    }
    catch (Exception e) {}
    return rooted;
  }

  /**
   * Reached from MainHandler message 27 when the SD card cannot be used; the null check skips the
   * dialog when the factory returns none.
   */
  private void showSdcardUnavailableDialog()
  {
    Dialog dialog = DialogFactory.createSingleButtonDialog(this, getResources().getString(2131165237), getResources().getString(2131167462),
        getResources().getString(2131165230));
    if (dialog != null)
    {
      ((Button) dialog.findViewById(2131559040)).setOnClickListener(new SdcardUnavailableDismissClickListener(this, dialog));
      dialog.show();
    }
  }

  /**
   * Called once from setupTabs after the default page is shown, so push and stock-diary jumps land
   * on top of it; onNewIntent runs the same handlers for later intents.
   */
  private void handleStartIntent()
  {
    Intent intent = getIntent();
    handlePushIntent(intent);
    handleStockDiaryIntent(intent);
    handlePushSdkIntent(intent);
  }

  /**
   * Order matters: the tab manager is registered with the app frame before resources and
   * communication start, and pageManager.init runs only after the curve data and controller
   * singletons are ready.
   */
  private void initManagers()
  {
    pageManager = new TabUIManager(this, this.handler);
    this.dataManager = AppEntryHolder.getEQAppFrame();
    ((AndroidAppFrame) this.dataManager).registerUIManager(pageManager);
    this.dataManager.initRes();
    this.dataManager.initCommunication();
    CurveDataProvider.getInstance().init();
    CurveCtrlNew.getInstance().init();
    pageManager.init();
    if (MiddlewareProxy.getFunctionManager() != null)
    {
      // is_autotest defaults to 1 and is_loglocal to 0; the second is also passed straight to
      // LogUtils to switch local logging.
      this.autoTestFlag = MiddlewareProxy.getFunctionManager().getProperty("is_autotest", 1);
      this.logLocalFlag = MiddlewareProxy.getFunctionManager().getProperty("is_loglocal", 0);
      LogUtils.enableLog(this.logLocalFlag);
    }
    // Both receivers registered here are unregistered only in releaseResources: one listens for
    // low battery, the other for screen on and off.
    this.betteryLowBroadcastReceiver = new BetteryLowReceiver();
    IntentFilter batteryFilter = new IntentFilter("android.intent.action.BATTERY_LOW");
    registerReceiver(this.betteryLowBroadcastReceiver, batteryFilter);
    this.quitWeiTuoReceiver = new QuitWeiTuoReceiver();
    IntentFilter screenFilter = new IntentFilter();
    screenFilter.addAction("android.intent.action.SCREEN_OFF");
    screenFilter.addAction("android.intent.action.SCREEN_ON");
    registerReceiver(this.quitWeiTuoReceiver, screenFilter);
  }

  /**
   * Opens the logo activity and finishes this one, so the next start rebuilds everything from
   * scratch.
   */
  private void restartFromLogo()
  {
    startActivity(new Intent(this, AndroidLogoActivity.class));
    finish();
  }

  /**
   * Runs when the user leaves by choice. It arms message 29 to finish the activity after 1 800 000
   * ms (30 minutes); onResume removes that message, so only an absence of 30 minutes or more ends
   * the activity.
   */
  @Override
  protected void onUserLeaveHint()
  {
    this.userLeaveHint = true;
    ((HexinApplication) getApplicationContext()).scheduleQuitWeituoTimer();
    if (this.handler != null)
    {
      this.handler.sendEmptyMessageDelayed(29, 1800000L);
    }
    LogUtils.logError("Hexin", "LandscapeActivity -> onUserLeaveHint==================");
    super.onUserLeaveHint();
  }

  /**
   * A null bundle (a fresh start) counts as not killed.
   */
  private boolean isKilled(Bundle bundle)
  {
    return bundle != null ? bundle.getBoolean("killed", false) : false;
  }

  /**
   * Only results from platform "hms" are acted on, later on the main looper; returning false in
   * every case leaves the result to other filters.
   */
  @Override
  public boolean accept(PlatformResult platformResult)
  {
    if ("hms".equals(platformResult.getPlatform()))
    {
      new Handler(getMainLooper()).post(new ScheduledHexinTaskRunnable(this, platformResult));
    }
    return false;
  }

  /**
   * Builds a one- or two-button tip dialog and keeps it in tipsDialog. messageType and pushDbId go
   * to the OK listener, so one builder serves messages 10, 25, 35 and 39. The cancel button is
   * wired only when cancelText is non-empty, which callers pass as null for single-button dialogs.
   */
  private void showDialogWithButtons(String title, String body, String cancelText, String okText, int pushDbId, int messageType,
      boolean singleButton, Bundle bundle)
  {
    if (singleButton)
    {
      this.tipsDialog = DialogFactory.createSingleButtonDialog(this, title, body, okText);
    }
    else
    {
      this.tipsDialog = DialogFactory.createTwoButtonDialog(this, title, body, cancelText, okText);
    }
    if (this.tipsDialog != null)
    {
      this.tipsDialog.findViewById(2131559040).setOnClickListener(new HexinPushTipOkClickListener(this, messageType, bundle, pushDbId));
      if (!TextUtils.isEmpty(cancelText))
      {
        this.tipsDialog.findViewById(2131559036).setOnClickListener(new HexinCancelSwitchClickListener(this, messageType));
      }
      this.tipsDialog.setOnDismissListener(new PageReturnDismissListener(this, messageType));
      this.tipsDialog.show();
    }
  }

  /**
   * Picks the new-stock page: the integer resource by default, 3021 when wt_use_xgsg_new equals
   * 10000. The IPO batch page overrides both when its property equals 10000. When not in the PT
   * login state, frame 2602 is opened with the chosen page id as a parameter instead of the page
   * itself.
   */
  public void gotoNewStockPurchase()
  {
    RuntimeDataManager runtimeDataManager = AppEntryHolder.getEQAppFrame().getRuntimeDataManager();
    int useNewPage = MiddlewareProxy.getFunctionManager().getProperty("wt_use_xgsg_new", 0);
    int pageId = getResources().getInteger(2131623997);
    if (useNewPage == 10000)
    {
      pageId = 3021;
    }
    if (MiddlewareProxy.getFunctionManager().getProperty("ipo_push_goto_ipo_batch_page", 0) == 10000)
    {
      MiddlewareProxy.gotoIPOBatchPage();
    }
    else if (!runtimeDataManager.isPTWeiTuoLoginState())
    {
      EQAction action = new EQGotoFrameAction(1, 2602);
      action.setParam(new EQGotoParam(5, Integer.valueOf(pageId)));
      MiddlewareProxy.executorAction(action);
    }
    else
    {
      AbstractUIManager uiManager = MiddlewareProxy.getUiManager();
      if (uiManager != null)
      {
        uiManager.gotoFrame(new EQGotoFrameAction(0, pageId));
      }
    }
  }

  /**
   * Reports a push jump with the id formatted into the model, e.g. id 12 becomes "push_12".
   */
  private void sendPushLog(String pushTitle, int pushId)
  {
    HexinCBASUtil.sendStandardJumpPageCbas(1, pushTitle, false, null, null, new CbasJumpPageModel("", "", String.format("push_%d", Integer.valueOf(pushId))));
  }

  /**
   * Stores the flag under the user id when a user is known, otherwise under "is_new_push"; commit
   * writes it synchronously.
   */
  private void savePushSetting(boolean enabled)
  {
    SharedPreferences sharedPreferences = getSharedPreferences("push_setting.dat", Context.MODE_PRIVATE);
    if (sharedPreferences != null)
    {
      SharedPreferences.Editor editor = sharedPreferences.edit();
      UserInfo userInfo = MiddlewareProxy.getUserInfo();
      if (userInfo != null)
      {
        editor.putBoolean(userInfo.getUserid(), enabled);
      }
      else
      {
        editor.putBoolean("is_new_push", enabled);
      }
      editor.commit();
    }
  }

  /**
   * Also empties the waiting queue, so nothing queued earlier pops up after this call.
   */
  public void dismissDialogs()
  {
    if (this.popDialog != null && this.popDialog.isShowing())
    {
      this.popDialog.dismiss();
    }
    if (this.tipsDialog != null && this.tipsDialog.isShowing())
    {
      this.tipsDialog.dismiss();
    }
    if (this.pendingPopupWindowList != null)
    {
      this.pendingPopupWindowList.removeAllElements();
    }
  }

  /**
   * Runs on MainHandler message 4 with the tab items. It adds one tab per item, using a default
   * icon when the icon name does not resolve. The badge and the IPO and winning-tip requests are
   * set up only on tab 0, and only when LoginStateManager is enabled.
   */
  private void setupTabs(List<EQTabBarItem> tabItems)
  {
    int size = tabItems.size();
    for (int i = 0; i < size; i++)
    {
      EQTabBarItem tabItem = tabItems.get(i);
      int iconRes = DrawableResolver.getResId(tabItem.getIconName(), 2130837929);
      addTab(tabItem.getTitle(), getResources().getDrawable(iconRes));
      if (i == 0 && LoginStateManager.isEnabled())
      {
        View tabView = getTabWidget().getChildAt(i).findViewById(2131559043);
        this.badgeView = new BadgeView(this);
        // The badge is a square one thirtieth of the window width, e.g. 1080 px wide gives 36 px.
        int badgeSize = HexinUtils.getWindowWidth() / 30;
        this.badgeView.setTargetView(tabView);
        this.badgeView.setHeight(badgeSize);
        this.badgeView.setWidth(badgeSize);
        this.badgeView.setText(null);
        PushTipHelper.requestIpoTip(this, new UiManagerCallback(this));
        PushTipHelper.requestWinningTip(this, new WinningTipDialogListener(this));
      }
    }
    FunctionManager functionManager = MiddlewareProxy.getFunctionManager();
    int showRedDot = functionManager != null ? functionManager.getProperty("push_tab_show_reddot", 0) : 0;
    if (this.badgeView != null)
    {
      // the mark shows a message that came (LoginStateManager), and only where the tab shows it
      this.badgeView.setVisibility(showRedDot == 0 && LoginStateManager.getInstance().hasBadge() ? View.VISIBLE : View.GONE);
    }
    // The red-dot listener is added only under the same conditions that let the badge become
    // visible.
    if (LoginStateManager.isEnabled() && showRedDot == 0)
    {
      LoginStateManager.getInstance().addListener(new PushRedDotCallback(this));
    }
    // Order matters: the displayer and default page must exist before start intents open frames
    // over them. Flag 1 is set before the scheme jump, and onResume calls onAppResume only once
    // that flag is set.
    selectTab(0);
    pageManager.setPageDisplayer((UIDisplayer) this);
    pageManager.showDefaultPage();
    handleStartIntent();
    addFlag(1);
    handleSchemeJump();
  }

  /**
   * Layers key handling. A menu key can be consumed before anything else. Without a UserBehavior
   * instance every key returns false. Search opens frame 2299. Back walks a chain of handlers and
   * always returns true. Other keys go to the superclass, with menu presses recorded first.
   */
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    boolean handled = true;
    if (HexinUtils.isSdkUserForIceCream())
    {
      // Swallows the menu key when an action bar exists and the focus page has no menu items, or
      // when the page says it ignores the menu key.
      if (keyCode == KeyEvent.KEYCODE_MENU && actionBar != null && !hasPageStack())
      {
        return handled;
      }
      if (keyCode == KeyEvent.KEYCODE_MENU && HexinUtils.isSdkUserForIceCream())
      {
        AbstractUIManager uiManager = MiddlewareProxy.getUiManager();
        if (uiManager != null)
        {
          UIController currentPage = uiManager.getCurFocusPage();
          if (currentPage != null && currentPage.isNotResponseMenuKey())
          {
            return handled;
          }
        }
      }
    }
    if (MiddlewareProxy.getUserBehaviorInstance() == null)
    {
      handled = false;
    }
    else if (keyCode == KeyEvent.KEYCODE_SEARCH)
    {
      HexinCBASUtil.saveKeyDownOperation(0);
      MiddlewareProxy.executorAction(new EQGotoFrameAction(1, 2299));
    }
    else if (keyCode == KeyEvent.KEYCODE_BACK)
    {
      // An open drawer takes the back press first; nothing else runs for that press.
      if (drawerLayout.isDrawerOpen(findViewById(2131559572)))
      {
        drawerLayout.closeDrawers();
      }
      else
      {
        HexinCBASUtil.saveKeyDownOperation(1);
        if (!jumpBackToOtherApp())
        {
          // After an amihexin scheme jump, the first back press sends the task to the background
          // and clears the flag, so the next press behaves normally.
          if (SchemeParams.enabled)
          {
            moveToBack();
            SchemeParams.enabled = false;
          }
          else if (slidingMenu.ismExpanded())
          {
            slidingMenu.closeDrawer();
            if (pageManager != null && pageManager.getCurFocusPage() != null)
            {
              pageManager.getCurFocusPage().onForeground();
            }
          }
          else
          {
            // A registered KeyBackManager listener may consume back. Otherwise the title bar's
            // top-of-stack listener runs when firstpage_key_back is non-zero, and the tab manager
            // handles back in every other case.
            KeyBackManager.KeyBackListener keyBackListener = KeyBackManager.getInstance().getListener();
            if (keyBackListener == null || !keyBackListener.onKeyDownBack(keyCode, event))
            {
              TitleBar.OnBackActionOnTopListener onBackActionOnTopListener = MiddlewareProxy.getUiManager().getTitleBar()
                  .getOnBackActionOnTopListener();
              int backOnTop = MiddlewareProxy.getFunctionManager().getProperty("firstpage_key_back", 0);
              if (onBackActionOnTopListener != null && backOnTop != 0)
              {
                onBackActionOnTopListener.onBackAction();
              }
              else if (pageManager != null)
              {
                pageManager.onKeyDown(keyCode, event);
              }
            }
          }
        }
      }
    }
    else
    {
      if (keyCode == KeyEvent.KEYCODE_MENU)
      {
        HexinCBASUtil.saveKeyDownOperation(2);
      }
      // Only keys other than search and back reach the superclass; for those, the superclass
      // result is returned.
      handled = super.onKeyDown(keyCode, event);
    }
    return handled;
  }

  // Returns to the app that opened this one, if it asked for that.
  private boolean jumpBackToOtherApp()
  {
    // The pending jump is cleared only once hasIntentActivity returns 2 for the stored package and
    // activity. Otherwise it is kept and back falls through to the normal handling.
    JumpFromOtherAppData jumpInfo = JumpFromOtherAppReceiver.pendingJump;
    if (jumpInfo != null && jumpInfo.isFromOtherApp())
    {
      String packageName = jumpInfo.getPackageName();
      String activityName = jumpInfo.getActivityName();
      if (activityName != null && packageName != null && HexinUtils.hasIntentActivity(packageName, activityName, this) == 2)
      {
        JumpFromOtherAppReceiver.pendingJump = null;
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(packageName, activityName));
        intent.setAction("android.intent.action.MAIN");
        intent.addCategory("android.intent.category.LAUNCHER");
        intent.setFlags(270532608);
        startActivity(intent);
        return true;
      }
    }
    return false;
  }

  /**
   * Public hook for callers that need the sliding menu closed; an already closed menu is left
   * alone.
   */
  public void closeDrawerIfOpen()
  {
    if (slidingMenu.ismExpanded())
    {
      slidingMenu.closeDrawer();
    }
  }

  /**
   * initMenu runs here only without an action bar. From SDK 14 on, item 6035 is always added and
   * true returned; older versions defer to the superclass.
   */
  @Override
  public boolean onCreateOptionsMenu(Menu menu)
  {
    boolean result = true;
    if (actionBar == null)
    {
      initMenu(menu);
    }
    if (Build.VERSION.SDK_INT >= 14)
    {
      menu.add(1, 6035, 0, getResources().getString(2131167257)).setShowAsAction(0);
    }
    else
    {
      result = super.onCreateOptionsMenu(menu);
    }
    return result;
  }

  /**
   * Despite its name, it answers whether the focus page has any menu items; onKeyDown uses it to
   * decide on the menu key.
   */
  private boolean hasPageStack()
  {
    boolean result = false;
    if (pageManager != null)
    {
      Iterator<EQMenu> iterator = pageManager.getCurFocusPage().getMenuIterator();
      if (iterator != null && iterator.hasNext())
      {
        result = true;
      }
    }
    return result;
  }

  /**
   * Menu items are rebuilt on every prepare. Below SDK 14 the menu opens only when not hidden.
   */
  @Override
  public boolean onPrepareOptionsMenu(Menu menu)
  {
    initMenu(menu);
    if (pageManager != null)
    {
      this.menuIndex = pageManager.setSysMenu(this.menuIndex);
    }
    return Build.VERSION.SDK_INT < 14 ? !isMenuHidden() : super.onPrepareOptionsMenu(menu);
  }

  /**
   * Every selection is recorded when a UserBehavior instance exists. The home item closes an
   * expanded sliding menu and refreshes the focus page instead of reaching the page. Every call
   * returns true.
   */
  @Override
  public boolean onOptionsItemSelected(MenuItem item)
  {
    if (item != null)
    {
      UserBehaviorAnalysis userBehaviorInstance = MiddlewareProxy.getUserBehaviorInstance();
      if (userBehaviorInstance != null)
      {
        userBehaviorInstance.saveMenuClickOperation(item.getItemId());
      }
      if (item.getItemId() == android.R.id.home)
      {
        if (slidingMenu.ismExpanded())
        {
          slidingMenu.closeDrawer();
          if (pageManager.getCurFocusPage() != null)
          {
            pageManager.getCurFocusPage().onForeground();
          }
        }
        else
        {
          pageManager.onMenuEvent(this.menuIndex, item);
        }
      }
      else
      {
        pageManager.onMenuEvent(this.menuIndex, item);
      }
    }
    return true;
  }

  /**
   * Lets other code set or read the index that is passed with menu events.
   */
  public void setmUsingPageeMenuId(int menuIndex)
  {
    this.menuIndex = menuIndex;
  }

  public int getmUsingPageeMenuId()
  {
    return this.menuIndex;
  }

  @Override
  public void onOptionsMenuClosed(Menu menu)
  {
    super.onOptionsMenuClosed(menu);
  }

  private void changeToLandscapeDefault()
  {
    changeToLandscape((EQBasicStockInfo) null);
  }

  /**
   * Opens the landscape counterpart of the focus page with its stock. A mapping result of 0 means
   * the page has none, and nothing happens.
   */
  public void changeToLandscape(EQBasicStockInfo stockInfo)
  {
    Page currentFrame = pageManager.getCurFocusPage();
    if (currentFrame != null)
    {
      int portraitFrameId = currentFrame.getId();
      int landFrameId = EQScreenManager.getScreenMappingPage(portraitFrameId, 0);
      LogUtils.logInfo("sendlog", "Hexin onChangeToLandscape portraitFrameId=" + portraitFrameId + ", landFrameId=" + landFrameId);
      if (landFrameId != 0)
      {
        String stockCode = currentFrame.getStockCode();
        String frameStockName = currentFrame.getStockName();
        // The frame's stock name and market win; the passed stockInfo fills in only when the
        // frame's values fail the availability checks and stockInfo is not null.
        String stockName = !HexinUtils.isStockNameAvailable(frameStockName) && stockInfo != null ? stockInfo.mStockName : frameStockName;
        String frameMarketId = currentFrame.getMarketCode();
        String marketId = !HexinUtils.isMarketIdAvailable(frameMarketId) && stockInfo != null ? stockInfo.mMarket : frameMarketId;
        UIController currentPage = pageManager.getCurFocusPage();
        // The focus page is told about the screen change before the runtime flags are set and the
        // landscape frame opens.
        if (currentPage instanceof Page)
        {
          ((Page) currentPage).broadcastScreenChange();
        }
        if (currentPage instanceof PageQueue)
        {
          ((PageQueue) currentPage).broadcastScreenChange();
        }
        RuntimeDataManager runtimeDataManager = MiddlewareProxy.getmRuntimeDataManager();
        if (runtimeDataManager != null)
        {
          runtimeDataManager.setIsStartLandActivity(true);
        }
        // These flags mark the landscape switch; onStop reads the runtime one and skips ping
        // recording while it is set.
        MiddlewareProxy.setIsGoingToLand(true);
        openLandscape(landFrameId, new EQBasicStockInfo(stockName, stockCode, marketId));
      }
    }
  }

  /**
   * Acts only while the activity is neither suppressed, inactive nor exiting (flag 2). The
   * orientation change is recorded against the focus page's CBAS id. Any exception is swallowed.
   */
  @Override
  public void onConfigurationChanged(Configuration configuration)
  {
    super.onConfigurationChanged(configuration);
    try
    {
      if (!this.pageState.suppressed && !this.pageState.isInactive() && !hasFlag(2) && !this.pageState.suppressed
          && !this.pageState.isInactive())
      {
        AbstractUIManager uiManager = MiddlewareProxy.getUiManager();
        UserBehaviorAnalysis userBehaviorInstance = MiddlewareProxy.getUserBehaviorInstance();
        if (uiManager != null && userBehaviorInstance != null)
        {
          userBehaviorInstance.saveBehavior(uiManager.getCurFocusPage().getCBASId(), UserBehaviorAnalysis.ACTION_CHANGE_ORIENTATION, UserBehaviorAnalysis.getActimeTime());
        }
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE)
        {
          LogUtils.logVerbose("sendlog", "Hexin onConfigurationChanged to landscape");
          Page currentFrame = pageManager.getCurFocusPage();
          if (currentFrame != null)
          {
            int frameId = currentFrame.getId();
            // Landscape is not opened from portrait-first pages or from frame 2829, the frame
            // through which openLandscapeFrame itself opens landscape.
            if (!EQScreenManager.isPortraitFristPage(frameId) && frameId != 2829)
            {
              changeToLandscapeDefault();
            }
          }
        }
        else if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {}
      }
    }
    catch (Exception e) {}
  }

  /**
   * Dispatches on request code: 1000 is a resolution result that is only logged (plus a task on
   * success), 1 is a return from landscape, 3 is an image pick, 4 and 5 answer a web page's file
   * chooser, and the rest go to the pay-result check.
   */
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    // Request 1000 is handled and then also falls into the later chain, where it takes the
    // pay-result branch.
    if (requestCode == 1000)
    {
      if (resultCode == -1)
      {
        int result = data.getIntExtra("intent.extra.RESULT", 0);
        if (result == 0)
        {
          LogUtils.logInfo("Hexin", "\u9519\u8bef\u6210\u529f\u89e3\u51b3");
          // Result 0 from the resolution runs ErrorResolvedTask on the pool; results 13, 8 and
          // others are only logged.
          HexinThreadPool.getThreadPool().execute(new ErrorResolvedTask(this));
        }
        else if (result == 13)
        {
          LogUtils.logInfo("Hexin", "\u89e3\u51b3\u9519\u8bef\u8fc7\u7a0b\u88ab\u7528\u6237\u53d6\u6d88");
        }
        else if (result == 8)
        {
          LogUtils.logInfo("Hexin", "\u53d1\u751f\u5185\u90e8\u9519\u8bef\uff0c\u91cd\u8bd5\u53ef\u4ee5\u89e3\u51b3");
        }
        else
        {
          LogUtils.logInfo("Hexin", "\u672a\u77e5\u8fd4\u56de\u7801");
        }
      }
      else
      {
        LogUtils.logInfo("Hexin", "\u8c03\u7528\u89e3\u51b3\u65b9\u6848\u53d1\u751f\u9519\u8bef");
      }
    }
    // The tab manager is registered again before backToPortrait, so the return lands on this
    // activity's manager.
    if (requestCode == 1 && this.dataManager != null && data != null)
    {
      if (this.dataManager instanceof AndroidAppFrame)
      {
        ((AndroidAppFrame) this.dataManager).registerUIManager(pageManager);
      }
      Bundle extras = data.getExtras();
      if (extras != null)
      {
        // The application's data provider is a one-shot handoff: it is read and cleared here, so a
        // second result cannot reuse it.
        HexinApplication application = (HexinApplication) getApplicationContext();
        EQParam runtimeParam = application.getDataProvider();
        application.setDataProvider((EQParam) null);
        int portraitFrameId = extras.getInt("portraitFrameId");
        // mFlipRecord keeps the target frame for onResume, which passes it to onAppResume.
        this.mFlipRecord = new ScreenChangeStackInfo(portraitFrameId);
        EQBasicStockInfo stockInfo;
        if (runtimeParam != null && runtimeParam.getValue() instanceof EQBasicStockInfo)
        {
          stockInfo = (EQBasicStockInfo) runtimeParam.getValue();
        }
        else
        {
          stockInfo = null;
        }
        this.mFlipRecord.setStockInfo(stockInfo);
        String stockCode = stockInfo == null ? null : stockInfo.mStockCode;
        String stockName = stockInfo == null ? null : stockInfo.mStockName;
        String marketId = stockInfo != null ? stockInfo.mMarket : null;
        pageManager.backToPortrait(portraitFrameId, stockCode, stockName, marketId, runtimeParam);
      }
    }
    else if (requestCode == 3)
    {
      if (resultCode == -1 && data != null)
      {
        ImagePicker.getInstance().handleActivityResult(data, this);
      }
      else
      {
        ImagePicker.getInstance().notifyImageFail();
      }
    }
    else if (requestCode != 5 && requestCode != 4 || this.dataManager == null)
    {
      if (data != null)
      {
        Bundle payExtras = data.getExtras();
        String payResult = payExtras != null ? payExtras.getString("pay_result") : null;
        if (payResult != null)
        {
          PaySupport.getInstance().unionPayResultHandler(payResult, this);
        }
      }
    }
    else
    {
      // The bean holds two callbacks: one taking a single Uri and one taking an array. When
      // neither is set, there is no chooser to answer.
      FileChooserState fileChooserState = MiddlewareProxy.getWebUploadFielBean();
      ValueCallback<Uri> uploadMessage = fileChooserState.getCallback();
      ValueCallback uploadMessages = fileChooserState.getCallbacks();
      if (uploadMessage == null && uploadMessages == null)
      {
        return;
      }
      Uri[] uris;
      if (requestCode == 5)
      {
        // Request 5 compresses the file at the path kept in the bean's text, inserts it into
        // MediaStore and answers with the bean's own Uri; the bean is cleared only on this success
        // path.
        if (resultCode == -1)
        {
          compressAndSaveImage(fileChooserState.getText());
          uris = new Uri[] { fileChooserState.getUri() };
          MiddlewareProxy.setWebUploadFielBean(null);
        }
        else if (resultCode == 0)
        {
          uris = null;
        }
        else
        {
          uris = null;
        }
      }
      else if (requestCode == 4 && data != null)
      {
        // Request 4 turns the picked Uri into a file path; an unresolved path answers null, but
        // the bean is still cleared.
        if (resultCode == -1)
        {
          String path = getPathFromUri(this, data.getData());
          if (!TextUtils.isEmpty(path))
          {
            uris = new Uri[] { Uri.fromFile(new File(path)) };
          }
          else
          {
            uris = null;
          }
          MiddlewareProxy.setWebUploadFielBean(null);
        }
        else if (resultCode == 0)
        {
          uris = null;
        }
        else
        {
          uris = null;
        }
      }
      else if (resultCode == 0)
      {
        uris = null;
      }
      else
      {
        uris = null;
      }
      // A callback is answered even when uris is null, so the page's file input completes on
      // cancel too. The single-Uri callback gets the first entry or null.
      if (uploadMessage != null)
      {
        if (uris != null && uris.length > 0)
        {
          uploadMessage.onReceiveValue(uris[0]);
        }
        else
        {
          uploadMessage.onReceiveValue(null);
        }
      }
      else if (uploadMessages != null)
      {
        uploadMessages.onReceiveValue(uris);
      }
    }
    super.onActivityResult(requestCode, resultCode, data);
  }

  /**
   * Compresses the file through HexinUtils and registers the resulting file with the image store.
   */
  private void compressAndSaveImage(String path)
  {
    insertImage(HexinUtils.compressFile(path));
  }

  /**
   * Inserts a row naming the file by its _data path as a JPEG into external images; the returned
   * Uri is not used.
   */
  private void insertImage(File file)
  {
    ContentValues values = new ContentValues();
    values.put("_data", file.getAbsolutePath());
    values.put("mime_type", "image/jpeg");
    getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
  }

  /**
   * Returns a filesystem path for the Uri, or null. Document Uris are resolved by provider.
   * External storage: id "primary:DCIM/a.jpg" gives the storage root plus "/DCIM/a.jpg"; other
   * volumes give null. Downloads: a numeric id is appended to the public downloads Uri, a
   * non-numeric one gives null. Media: "image:42" queries the image table with _id=42. Plain
   * content Uris are queried directly; file Uris give their path.
   */
  public String getPathFromUri(Context context, Uri uri)
  {
    Uri contentUri = null;
    String path = null;
    if (Build.VERSION.SDK_INT >= 19 && DocumentsContract.isDocumentUri(context, uri))
    {
      if (isExternalStorageDocument(uri))
      {
        String[] parts = DocumentsContract.getDocumentId(uri).split(":");
        if ("primary".equalsIgnoreCase(parts[0]))
        {
          path = Environment.getExternalStorageDirectory() + "/" + parts[1];
        }
      }
      else if (isDownloadsDocument(uri))
      {
        String documentId = DocumentsContract.getDocumentId(uri);
        try
        {
          path = getDataColumn(context,
              ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"),
              Long.valueOf(documentId).longValue()), null, null);
        }
        catch (NumberFormatException e)
        {
          path = null;
        }
      }
      else if (isMediaDocument(uri))
      {
        String[] parts = DocumentsContract.getDocumentId(uri).split(":");
        String type = parts[0];
        if ("image".equals(type))
        {
          contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        }
        else if ("video".equals(type))
        {
          contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        }
        else if ("audio".equals(type))
        {
          contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        }
        path = getDataColumn(context, contentUri, "_id=?", new String[] { parts[1] });
      }
    }
    else if ("content".equalsIgnoreCase(uri.getScheme()))
    {
      // Photos-app content Uris are answered with their last path segment instead of a query.
      path = isGooglePhotosUri(uri) ? uri.getLastPathSegment() : getDataColumn(context, uri, null, null);
    }
    else if ("file".equalsIgnoreCase(uri.getScheme()))
    {
      path = uri.getPath();
    }
    return path;
  }

  private boolean isMediaDocument(Uri uri)
  {
    return "com.android.providers.media.documents".equals(uri.getAuthority());
  }

  private boolean isDownloadsDocument(Uri uri)
  {
    return "com.android.providers.downloads.documents".equals(uri.getAuthority());
  }

  private boolean isExternalStorageDocument(Uri uri)
  {
    return "com.android.externalstorage.documents".equals(uri.getAuthority());
  }

  private boolean isGooglePhotosUri(Uri uri)
  {
    return "com.google.android.apps.photos.content".equals(uri.getAuthority());
  }

  /**
   * Queries only the _data column and returns it from the first row; no cursor or an empty one
   * returns null, and the finally closes the cursor on every path, including a throwing query.
   */
  private String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs)
  {
    Cursor cursor = null;
    String[] projection = { "_data" };
    try
    {
      cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
      if (cursor == null)
      {
        return null;
      }
      if (!cursor.moveToFirst())
      {
        return null;
      }
      return cursor.getString(cursor.getColumnIndexOrThrow("_data"));
    }
    finally
    {
      if (cursor != null)
      {
        cursor.close();
      }
    }
  }

  /**
   * Marks the activity paused (state 5), which stops canShowPendingDialog from posting queued
   * dialogs until onResume.
   */
  @Override
  protected void onPause()
  {
    super.onPause();
    PushService.getInstance().clearContext();
    this.pageState.state = 5;
    if (this.dataManager != null)
    {
      this.dataManager.onAppPause();
    }
    try
    {
      // The home-key receiver is registered on every onResume and removed here; the catch covers a
      // pause with no matching register.
      unregisterReceiver(this.broadcastReceiver);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    // The flip record is kept only while the focus page is still its target page, so onResume does
    // not replay an old return.
    if (this.mFlipRecord != null && MiddlewareProxy.getUiManager() != null)
    {
      Page currentFrame = MiddlewareProxy.getUiManager().getCurFocusPage();
      if (currentFrame != null && this.mFlipRecord.getToPageId() != currentFrame.getId())
      {
        this.mFlipRecord = null;
      }
    }
    MiddlewareProxy.requestStopRealTimeData();
    this.popResumeTime = System.currentTimeMillis();
    FunctionManager functionManager = MiddlewareProxy.getFunctionManager();
    // scheduleCheck on MiddlewareProxy.ac is called only when anti_weituo_activity_hack equals
    // 10000.
    if (functionManager != null && functionManager.getProperty("anti_weituo_activity_hack", 0) == 10000)
    {
      MiddlewareProxy.ac.scheduleCheck();
    }
  }

  /**
   * Called from onStop so no toast window stays up after the activity stops.
   */
  private void dismissToasts()
  {
    ToastWindow.dismissCurrent();
  }

  public Vector<PendingDialog> getPendingDialogList()
  {
    return this.pendingPopupWindowList;
  }

  /**
   * Callbacks and messages are removed first, so delayed messages such as 26 or 29 cannot run
   * during teardown. After that the receivers from initManagers are unregistered, the session is
   * reset, the queue is nulled and the trade, tech-data and Fresco singletons are shut down.
   */
  private void releaseResources()
  {
    if (this.handler != null)
    {
      this.handler.removeCallbacksAndMessages(null);
    }
    releaseTabs();
    if (this.betteryLowBroadcastReceiver != null)
    {
      unregisterReceiver(this.betteryLowBroadcastReceiver);
    }
    if (this.quitWeiTuoReceiver != null)
    {
      unregisterReceiver(this.quitWeiTuoReceiver);
    }
    ((HexinApplication) getApplication()).resetTradeSession();
    MiddlewareProxy.notifyUserInfoExitApp();
    this.pendingPopupWindowList = null;
    TradeControllerManager.release();
    MyTechDataManager.getInstance().onDestroy();
    Fresco.shutDown();
  }

  /**
   * Arms the push alarm (ELAPSED_REALTIME, 1.5 s) when open_push is true, which is also its
   * default; otherwise it cancels the heartbeat. It then arms the upgrade alarm
   * (ELAPSED_REALTIME_WAKEUP, 10 s).
   */
  private void scheduleExitAlarms()
  {
    try
    {
      SharedPreferences sharedPreferences = getSharedPreferences("push_setting.dat", Context.MODE_PRIVATE);
      boolean openPush = sharedPreferences != null ? sharedPreferences.getBoolean("open_push", true) : true;
      AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
      if (openPush)
      {
        alarmManager.set(2, SystemClock.elapsedRealtime() + 1500L, getPushPendingIntent((Context) this));
      }
      else
      {
        alarmManager.cancel(PushService.getInstance().buildHeartbeatIntent());
      }
      alarmManager.set(3, SystemClock.elapsedRealtime() + 10000L, getUpgradePendingIntent(this));
    }
    catch (Exception e)
    {
      e.printStackTrace();
      return;
    }
    finally
    {
      // Runs even when an alarm call threw, despite the return in the catch: the pool is shut down
      // and the process may be killed, after which none of the caller's remaining code runs.
      HexinThreadPool.getThreadPool().shutdown();
      killProcessIfNeeded();
    }
  }

  /**
   * Stops the connection and schedules exit alarms when the service asks to stop or the idle
   * timeout (flag 4) finished the activity. With no service at all, only the alarms are scheduled.
   */
  @Override
  protected void onDestroy()
  {
    super.onDestroy();
    releaseResources();
    CommunicationService service = CommunicationService.getInstance();
    if (service != null)
    {
      if (service.shouldStop() || hasFlag(4))
      {
        service.setAppExited(true);
        service.stopConnection(5);
        scheduleExitAlarms();
      }
    }
    else
    {
      scheduleExitAlarms();
    }
    SharedPreferences sharedPreferences = getSharedPreferences("push_setting.dat", Context.MODE_PRIVATE);
    boolean openPush = sharedPreferences != null ? sharedPreferences.getBoolean("open_push", true) : true;
    AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
    // Runs only when the process survived the steps above. Setting an alarm again with the same
    // PendingIntent replaces the earlier one instead of adding a second.
    if (openPush)
    {
      alarmManager.set(2, SystemClock.elapsedRealtime() + 1500L, getPushPendingIntent((Context) this));
    }
    HexinThreadPool.getThreadPool().execute(new DestroyTask(this));
  }

  /**
   * Request code 133 with FLAG_UPDATE_CURRENT yields an equal PendingIntent on every call, which
   * is what lets cancelUpgradeAlarm match the alarm set on exit.
   */
  public static PendingIntent getUpgradePendingIntent(Context context)
  {
    Intent intent = new Intent(context, AppUpgradeService.class);
    intent.putExtra("ad_flag", 1);
    return PendingIntent.getService(context, 133, intent, PendingIntent.FLAG_UPDATE_CURRENT);
  }

  private void cancelUpgradeAlarm(Context context)
  {
    ((AlarmManager) getSystemService(Context.ALARM_SERVICE)).cancel(getUpgradePendingIntent(context));
  }

  /**
   * Request code 132; the two string extras are how the service is told this start comes from the
   * exit alarm.
   */
  public static PendingIntent getPushPendingIntent(Context context)
  {
    Intent intent = new Intent(context, CommunicationService.class);
    intent.putExtra("hexin_connect_push_flag_key", "hexin_connect_push_flag");
    intent.putExtra("hexin_exit_intent_startpush_flag_key", "hexin_exit_intent_startpush_flag");
    return PendingIntent.getService(context, 132, intent, PendingIntent.FLAG_UPDATE_CURRENT);
  }

  /**
   * Kills the process only when is_autotest gave 0 and the activity was not restarted after a kill
   * (flag 8); the communication service is stopped first.
   */
  private void killProcessIfNeeded()
  {
    if (this.autoTestFlag == 0 && !hasFlag(8))
    {
      stopService(new Intent(this, CommunicationService.class));
      android.os.Process.killProcess(android.os.Process.myPid());
    }
  }

  /**
   * The marker that isKilled checks in onCreate when the system recreates the activity.
   */
  @Override
  protected void onSaveInstanceState(Bundle bundle)
  {
    bundle.putBoolean("killed", true);
  }

  @Override
  protected void onRestart()
  {
    super.onRestart();
    if (AppEntryHolder.getEQAppFrame() != null)
    {
      RuntimeDataManager runtimeDataManager = MiddlewareProxy.getmRuntimeDataManager();
      if (runtimeDataManager != null)
      {
        runtimeDataManager.getIsStartLandActivity();
        runtimeDataManager.isJustFinishLandActivity();
        runtimeDataManager.setIsStartLandActivity(false);
      }
    }
    // State 2 is the restart code. The UI manager is registered again, since another activity may
    // have registered its own while this one was stopped.
    this.pageState.state = 2;
    ((AndroidAppFrame) this.dataManager).registerUIManager(pageManager);
  }

  /**
   * Runs the resume path. The idle-finish flag is cleared and its timer message removed, the
   * orientation is locked to portrait, and the state becomes 6 before queued dialogs are tried.
   * The app frame is resumed once the tabs exist, and a login tip is queued if one is waiting.
   */
  @Override
  protected void onResume()
  {
    super.onResume();
    StockInfoManager.getInstance(this).onActivityResume(getActivityTag());
    // Clears only bit 4, e.g. flags 5 (1|4) becomes 1.
    this.flags &= ~4;
    this.handler.removeMessages(29);
    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    PushService.getInstance().setContext(this);
    this.broadcastReceiver = new HomeKeyEventBroadCastReceive();
    registerReceiver(this.broadcastReceiver, new IntentFilter("android.intent.action.CLOSE_SYSTEM_DIALOGS"));
    // State 6 must be set before tryShowPendingDialog, because canShowPendingDialog rejects the
    // stopped (4) and paused (5) codes.
    this.pageState.state = 6;
    queueSavedTip();
    tryShowPendingDialog();
    // onAppResume runs only after setupTabs set flag 1. The flip record is passed only when the
    // resume is not a fresh return from the landscape activity. A suppressed resume skips this
    // once and clears the mark.
    if (hasFlag(1) && !this.pageState.suppressed)
    {
      RuntimeDataManager runtimeDataManager = MiddlewareProxy.getmRuntimeDataManager();
      if (runtimeDataManager != null)
      {
        if (!runtimeDataManager.isJustFinishLandActivity())
        {
          this.dataManager.onAppResume(this.mFlipRecord);
          this.mFlipRecord = null;
        }
        else
        {
          this.dataManager.onAppResume((ScreenChangeStackInfo) null);
        }
        runtimeDataManager.setIsStartLandActivity(false);
      }
    }
    else if (this.pageState.suppressed)
    {
      this.pageState.suppressed = false;
    }
    // Trade setup is retried 1 s later through TradeInitRunnable while the trade controller is not
    // ready.
    if (!TradeControllerManager.getInstance().isReady())
    {
      this.handler.postDelayed(new TradeInitRunnable(this), 1000L);
    }
    if (MiddlewareProxy.getmRuntimeDataManager() != null && pageManager != null)
    {
      String loginTip = MiddlewareProxy.getmRuntimeDataManager().getShowMsgAfterAuthString();
      if (loginTip != null && !TextUtils.equals(loginTip, ""))
      {
        String title = pageManager.getActivity().getResources().getString(2131165237);
        // A login tip starting with "@" is not shown, but it is still cleared below, so it never
        // comes back.
        if (loginTip != null && !loginTip.startsWith("@"))
        {
          Message message = new Message();
          Bundle bundle = new Bundle();
          if (title != null)
          {
            bundle.putString("tipDialogTitle", title);
          }
          bundle.putString("tipDialogBody", loginTip);
          message.obj = bundle;
          message.what = 10;
          // Type 0 entries are never collapsed by enqueueDialog, so each login tip stays in the
          // queue.
          enqueueDialog(message, 0);
        }
        MiddlewareProxy.getmRuntimeDataManager().setShowMsgAfterAuthString((String) null);
      }
    }
    this.popResumeTime = 0L;
  }

  /**
   * Queues the saved tip as type 1 only when it matches the stored record. The record is read as
   * [id, time, read flag, body]; the ids must match, the read flag must be "false" and the body
   * must not start with "@". The saved id is cleared in every case, so each id is checked once.
   */
  private void queueSavedTip()
  {
    RuntimeDataManager runtimeDataManager = MiddlewareProxy.getmRuntimeDataManager();
    if (runtimeDataManager != null && !TextUtils.isEmpty(runtimeDataManager.getSavedTipId()))
    {
      AndroidAppFrame session = (AndroidAppFrame) AppEntryHolder.getEQAppFrame();
      UserInfo userInfo = MiddlewareProxy.getUserInfo();
      if (session != null && userInfo != null)
      {
        String savedTipId = runtimeDataManager.getSavedTipId();
        List tipRecord = session.getWXTSDetail();
        if (tipRecord != null && tipRecord.size() >= 4)
        {
          String tipId = (String) tipRecord.get(0);
          String read = (String) tipRecord.get(2);
          String body = (String) tipRecord.get(3);
          if (TextUtils.equals(savedTipId, tipId) && TextUtils.equals("false", read) && !body.startsWith("@"))
          {
            Message message = new Message();
            String title = getResources().getString(2131165900);
            Bundle bundle = new Bundle();
            if (title != null)
            {
              bundle.putString("tipDialogTitle", title);
            }
            bundle.putString("tipDialogBody", body);
            message.obj = bundle;
            message.what = 10;
            PendingDialog pendingDialog = new PendingDialog(null, message, 1);
            if (this.pendingPopupWindowList == null)
            {
              this.pendingPopupWindowList = new Vector<>();
            }
            this.pendingPopupWindowList.add(pendingDialog);
          }
        }
      }
      runtimeDataManager.setSavedTipId(null);
    }
  }

  /**
   * True only in the resumed state 6.
   */
  public boolean isActive()
  {
    return this.pageState.state == 6;
  }

  @Override
  protected void onStart()
  {
    LogUtils.logError("Hexin", "Hexin -> onStart ->  ");
    CommunicationService service = CommunicationService.getInstance();
    if (service != null)
    {
      // Marks the app as running again before the session reset, undoing setAppExited from
      // onDestroy.
      service.setAppExited(false);
    }
    ((HexinApplication) getApplicationContext()).resetTradeSession();
    super.onStart();
    if (this.handler != null)
    {
      // Message 23 reapplies the saved screen brightness on every start.
      this.handler.sendEmptyMessage(23);
    }
    this.pageState.state = 3;
  }

  /**
   * Reports onActivityStop only when the user chose to leave, and closes the exit dialog. Ping is
   * recorded only outside a landscape switch and only when ping_record_available is non-zero. The
   * state becomes 4 after super.onStop.
   */
  @Override
  protected void onStop()
  {
    if (this.userLeaveHint)
    {
      this.userLeaveHint = false;
      StockInfoManager.getInstance(this).onActivityStop(getActivityTag());
    }
    dismissToasts();
    RuntimeDataManager runtimeDataManager = MiddlewareProxy.getmRuntimeDataManager();
    if (Build.VERSION.SDK_INT >= 14 && runtimeDataManager != null && runtimeDataManager.isExitDialogShow() && getFragmentManager() != null)
    {
      pageManager.onDismissExitDialog();
      runtimeDataManager.setExitDialogShow(false);
    }
    CommunicationService service = CommunicationService.getInstance();
    if (service != null)
    {
      RuntimeDataManager currentDataManager = MiddlewareProxy.getmRuntimeDataManager();
      if (currentDataManager == null || !currentDataManager.getIsStartLandActivity() && !currentDataManager.isJustFinishLandActivity())
      {
        FunctionManager functionManager = MiddlewareProxy.getFunctionManager();
        if ((functionManager != null ? functionManager.getProperty("ping_record_available", 0) : 0) != 0)
        {
          service.recordPing();
        }
      }
    }
    else
    {
      LogUtils.logDebug("Hexin", "CommunicationService is null ");
    }
    super.onStop();
    if (this.pageState != null)
    {
      this.pageState.state = 4;
    }
  }

  /**
   * Queues the message as a dialog of the given type and tries to show one at once; the return
   * value says whether a show was posted, not whether this one was shown.
   */
  public boolean enqueueDialog(Message message, int type)
  {
    PendingDialog pendingDialog = new PendingDialog(null, message, type);
    if (this.pendingPopupWindowList == null)
    {
      this.pendingPopupWindowList = new Vector<>();
    }
    // Types 1 and 2 keep only the newest queued dialog of their type.
    if (type == 1 || type == 2)
    {
      // Example: types [1, 3, 1] with type 1 coming in. Index 0 is removed and i-- lets the scan
      // recheck index 0, leaving [3, 1]. Index 1 is then removed, leaving [3], and the new entry
      // is appended.
      for (int i = 0; i < this.pendingPopupWindowList.size(); i++)
      {
        if (this.pendingPopupWindowList.get(i).type == type)
        {
          this.pendingPopupWindowList.remove(i--);
        }
      }
    }
    this.pendingPopupWindowList.add(pendingDialog);
    return tryShowPendingDialog();
  }

  /**
   * Posts PopDialogRunnable to the main handler rather than showing directly, so the show happens
   * after the current message finishes.
   */
  public boolean tryShowPendingDialog()
  {
    boolean posted;
    if (canShowPendingDialog())
    {
      this.handler.post(new PopDialogRunnable(this));
      posted = true;
    }
    else
    {
      posted = false;
    }
    return posted;
  }

  /**
   * Marks the stored tip as read by saving the same id, time and body with "true"; a record
   * shorter than 4 entries or one already read is left alone.
   */
  private void markTipRead()
  {
    if (this.dataManager != null)
    {
      ArrayList<String> tipRecord = ((AndroidAppFrame) this.dataManager)
          .getWXTSDetail();
      if (tipRecord != null && tipRecord.size() >= 4)
      {
        String tipId = tipRecord.get(0);
        String tipTime = tipRecord.get(1);
        String read = tipRecord.get(2);
        String body = tipRecord.get(3);
        if ("false".equals(read))
        {
          ((AndroidAppFrame) this.dataManager).saveWXTSID(tipId, tipTime, "true", body);
        }
      }
    }
  }

  /**
   * The page's system dialog is queued as type 3 only when no pop dialog is showing; otherwise the
   * request is dropped, not queued.
   */
  @Override
  public void showDialog(UIController page)
  {
    if (this.popDialog == null || !this.popDialog.isShowing())
    {
      Dialog dialog = ((HXDialog) page).getSysDialog();
      if (this.pendingPopupWindowList == null)
      {
        this.pendingPopupWindowList = new Vector<>();
      }
      PendingDialog pendingDialog = new PendingDialog(dialog, null, 3);
      this.pendingPopupWindowList.add(pendingDialog);
      tryShowPendingDialog();
    }
  }

  /**
   * Requires a non-empty queue, no visible tips or pop dialog, and a state other than stopped (4)
   * or paused (5).
   */
  public boolean canShowPendingDialog()
  {
    return (this.tipsDialog == null || !this.tipsDialog.isShowing()) && (this.popDialog == null || !this.popDialog.isShowing())
        && this.pendingPopupWindowList != null && this.pendingPopupWindowList.size() > 0 && this.pageState.state != 5
        && this.pageState.state != 4;
  }

  /**
   * Sets the index bar for the page before placing its view, so the bar matches as soon as the
   * content appears.
   */
  @Override
  public void showUIController(UIController page, int changeType)
  {
    if (page != null)
    {
      updateTitleBarVisibility(page);
      setControllerContent(page, changeType);
    }
  }

  /**
   * Passes 8 to setIndexBarVisibility when the page declines the index bar, 0 otherwise.
   */
  private void updateTitleBarVisibility(UIController page)
  {
    if (!page.isShowIndexBar())
    {
      setIndexBarVisibility(8);
    }
    else
    {
      setIndexBarVisibility(0);
    }
  }

  /**
   * Change type 1 rotates out from 0° to 90°, type 2 from 360° to 270°. Types -1 and 3 place the
   * view directly, with type 3 animated. Any other value does nothing here.
   */
  private void setControllerContent(UIController page, int changeType)
  {
    if (changeType != -1 && changeType != 3)
    {
      if (changeType == 1)
      {
        startRotateAnimation(0.0F, 90.0F, page, changeType);
      }
      else if (changeType == 2)
      {
        startRotateAnimation(360.0F, 270.0F, page, changeType);
      }
    }
    else
    {
      View view = page.getRootView();
      if (view != null)
      {
        // A view still attached elsewhere cannot be added to a second parent, so it is detached
        // first.
        if (view.getParent() instanceof ViewGroup)
        {
          ((ViewGroup) view.getParent()).removeView(view);
        }
        try
        {
          if (controllerArea != null)
          {
            if (changeType == 3)
            {
              playSwitchAnimation(view, page);
            }
            else if (view.getParent() == null)
            {
              controllerArea.removeAllViews();
              controllerArea.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            else
            {
              new StringBuilder().append("Hexin_setControllerContent():cbasid=").append(page.getCBASId())
                  .append("_id=").append(page.getId());
            }
          }
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
      }
    }
  }

  /**
   * Shows the old content as a snapshot ImageView on top, with the new view's drawing cache as the
   * container background, then slides the snapshot with the loaded animation. The listener
   * receives the page, snapshot and view for the end of the animation. On any exception the caches
   * are released and the view is placed directly.
   */
  private void playSwitchAnimation(View view, UIController page)
  {
    ImageView snapshotView = new ImageView(this);
    try
    {
      controllerArea.buildDrawingCache();
      Bitmap oldCache = controllerArea.getDrawingCache();
      if (oldCache != null && !oldCache.isRecycled())
      {
        snapshotView.setImageBitmap(oldCache);
      }
      view.buildDrawingCache();
      Bitmap newCache = view.getDrawingCache();
      if (newCache != null && !newCache.isRecycled())
      {
        controllerArea.setBackgroundDrawable(new BitmapDrawable(getResources(), newCache));
      }
      controllerArea.removeAllViews();
      controllerArea.addView(snapshotView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
      // The animation is loaded once and reused; only its listener is replaced on each switch.
      if (this.translationAnimation == null)
      {
        this.translationAnimation = (TranslateAnimation) AnimationUtils.loadAnimation(this, 2130968592);
      }
      this.translationAnimation.setAnimationListener(new ViewSwitchAnimationListener(this, page, snapshotView, view));
      snapshotView.startAnimation(this.translationAnimation);
    }
    catch (Exception e)
    {
      releaseViews(new View[] { snapshotView, controllerArea });
      controllerArea.removeAllViews();
      controllerArea.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
  }

  /**
   * Drops bitmaps so drawing caches can be freed: an ImageView loses its image, any other non-null
   * view loses its background, and both lose their cache; null entries are skipped.
   */
  private void releaseViews(View... views)
  {
    for (View view : views)
    {
      if (view instanceof ImageView)
      {
        ((ImageView) view).setImageBitmap(null);
        view.destroyDrawingCache();
      }
      else if (view != null)
      {
        view.setBackgroundDrawable(null);
        view.destroyDrawingCache();
      }
    }
  }

  /**
   * Returns false only when a focus controller exists and its id differs; with no manager or no
   * focus page it answers true.
   */
  private boolean isCurrentFrame(int frameId)
  {
    if (pageManager != null)
    {
      UIController currentPage = pageManager.getCurFocusUIController();
      if (currentPage != null && currentPage.getId() != frameId)
      {
        return false;
      }
    }
    return true;
  }

  /**
   * Rotates controllerArea about its centre for 500 ms and keeps the end pose; e.g. a 1080×1920
   * area turns about (540, 960). FrameRotateListener continues the page change when it ends.
   */
  private void startRotateAnimation(float fromDegrees, float toDegrees, UIController page, int changeType)
  {
    float centerX = this.controllerArea.getWidth() / 2.0F;
    float centerY = this.controllerArea.getHeight() / 2.0F;
    Rotate3dAnimation animation = new Rotate3dAnimation(fromDegrees, toDegrees, centerX, centerY, 0.0F, true);
    animation.setDuration(500L);
    animation.setFillAfter(true);
    animation.setInterpolator(new AccelerateInterpolator());
    if (this.controllerArea != null)
    {
      animation.setAnimationListener(new FrameRotateListener(this, page, changeType));
      this.controllerArea.startAnimation(animation);
    }
  }

  /**
   * Reselecting the current tab resets it. Switching records the current page for CBAS, stores the
   * new index and changes the tab. Every path returns true except a hand-off to the third-party
   * app on tab 3, which returns false and leaves the tab unchanged.
   */
  @Override
  public boolean onTabSelected(int currentIndex, int newIndex)
  {
    boolean result = false;
    if (currentIndex != newIndex)
    {
      if (newIndex == 0)
      {
        // the first tab opens on its first page, before it shows again what a jump left on it
        pageManager.doResetTab(newIndex);
      }
      else if (newIndex == 3)
      {
        QsJumpController jumpController = QsJumpController.getInstance();
        if (jumpController.isThirdQsLoggedIn() && jumpController.jumpToThirdQsApp(this, -1, "", ""))
        {
          return result;
        }
        if (this.dataManager != null)
        {
          RuntimeDataManager runtimeDataManager = MiddlewareProxy.getmRuntimeDataManager();
          // Tab 3 is reset to the configured first trade page only when the runtime reset mark is
          // set and both security checks pass; the mark is then cleared so this happens once.
          if (runtimeDataManager.isResertJiaoYTab() && SecurityIdManager.getSpecifiedWeituoFirstPage() && TextStyleHelper.getQsid91())
          {
            pageManager.doResetTab(newIndex, SecurityIdManager.getCurWeituoFirstPageId());
            runtimeDataManager.setResertJiaoYTab(false);
          }
        }
      }
      HexinCBASUtil.recordCurrPageCbasToLastModel();
      MiddlewareProxy.setSelectTabIndex(newIndex);
      changeTab(newIndex, false);
    }
    else
    {
      pageManager.resetTab(currentIndex);
    }
    return true;
  }

  /**
   * goBack is ignored; only the index reaches the tab manager.
   */
  private void changeTab(int tabIndex, boolean goBack)
  {
    pageManager.changeSelectTab(tabIndex);
  }

  /**
   * A new intent is either a return from landscape, marked by requestCode extra 1, or an ordinary
   * delivery that runs the scheme, push, stock-diary and notice handlers. setIntent comes first so
   * handleSchemeJump, which reads getIntent, sees this intent.
   */
  @Override
  protected void onNewIntent(Intent intent)
  {
    String marketId = null;
    super.onNewIntent(intent);
    StockInfoManager.getInstance(this).onActivityCreate(intent, getActivityTag());
    setIntent(intent);
    if (SdkGotoFrameHelper.isGotoFrameIntent(intent))
    {
      SdkGotoFrameHelper.gotoFrame(intent);
      LogUtils.logDebug("Hexin", "hexin go to frame");
    }
    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    if (intent.getIntExtra("requestCode", 0) == 1 && this.dataManager != null && intent != null)
    {
      if (this.dataManager instanceof AndroidAppFrame)
      {
        ((AndroidAppFrame) this.dataManager).registerUIManager(pageManager);
      }
      Bundle extras = intent.getExtras();
      if (extras != null)
      {
        // Unlike onActivityResult, the data provider is not cleared here; the portrait frame id is
        // added to it as an extra key.
        EQParam runtimeParam = ((HexinApplication) getApplicationContext()).getDataProvider();
        extras.getInt("landscapeBackType");
        int portraitFrameId = extras.getInt("portraitFrameId");
        extras.getInt("landscapePushdbid");
        this.mFlipRecord = new ScreenChangeStackInfo(portraitFrameId);
        EQBasicStockInfo stockInfo;
        if (runtimeParam != null && runtimeParam.getValue() instanceof EQBasicStockInfo)
        {
          stockInfo = (EQBasicStockInfo) runtimeParam.getValue();
          runtimeParam.putExtraKeyValue("portraitFrameId", Integer.valueOf(portraitFrameId));
        }
        else
        {
          stockInfo = null;
        }
        this.mFlipRecord.setStockInfo(stockInfo);
        String stockCode;
        if (stockInfo == null)
        {
          stockCode = null;
        }
        else
        {
          stockCode = stockInfo.mStockCode;
        }
        String stockName;
        if (stockInfo == null)
        {
          stockName = null;
        }
        else
        {
          stockName = stockInfo.mStockName;
        }
        if (stockInfo != null)
        {
          marketId = stockInfo.mMarket;
        }
        RuntimeDataManager runtimeDataManager = MiddlewareProxy.getmRuntimeDataManager();
        if (runtimeDataManager != null)
        {
          runtimeDataManager.setmIsGoingToLand(false);
        }
        // Portrait-first pages are returned to through frame 2829 rather than by their own id.
        if (EQScreenManager.isPortraitFristPage(portraitFrameId))
        {
          pageManager.backToPortrait(2829, stockCode, stockName, marketId, runtimeParam);
        }
        else
        {
          pageManager.backToPortrait(portraitFrameId, stockCode, stockName, marketId, runtimeParam);
        }
      }
    }
    else
    {
      handleSchemeJump();
      handlePushIntent(intent);
      handleStockDiaryIntent(intent);
      handlePushSdkIntent(intent);
      if (SdkGotoFrameHelper.isGotoFrameIntent(intent))
      {
        SdkGotoFrameHelper.gotoFrame(intent);
        LogUtils.logDebug("Hexin", "hexin go to frame");
      }
      // An immediate new-stock fetch happens only when special_new_stock_notice_setting equals
      // 10000 and the push asked for it while in the foreground.
      if (MiddlewareProxy.getFunctionManager().getProperty("special_new_stock_notice_setting", 0) == 10000
          && intent.getBooleanExtra("PUSH_APPOINT_ONFOREGROUND", false))
      {
        NewStockNotifyManager.getInstance().fetchNow(this, false);
      }
      FunctionManager functionManager = MiddlewareProxy.getFunctionManager();
      if (functionManager != null && functionManager.getProperty("new_stock_three_notice_open", 0) == 10000)
      {
        handleApplyNoticeIntent(intent);
      }
    }
  }

  /**
   * Acts only on extras whose ACCESS is APPLY_NOTICE. ApplyNoticeManager fills a pooled message
   * that is sent to the main handler, and the three keys are then removed through SafeBundleUtils.
   */
  private void handleApplyNoticeIntent(Intent intent)
  {
    Bundle extras;
    if (intent != null)
    {
      extras = intent.getExtras();
    }
    else
    {
      extras = null;
    }
    if (extras != null && !SafeBundleUtils.isBundleEmpty(extras) && "APPLY_NOTICE".equals(SafeBundleUtils.getStringSafe(extras, "ACCESS")))
    {
      String type = SafeBundleUtils.getStringSafe(extras, "TYPE");
      ApplyStockInfo applyStockInfo = (ApplyStockInfo) SafeBundleUtils.getSerializableSafe(extras, "APPLY_NOTICE_INFO");
      if (applyStockInfo != null)
      {
        Message message = Message.obtain();
        ApplyNoticeManager.getInstance().setMessageInfo(applyStockInfo, message, type);
        this.handler.sendMessage(message);
      }
      SafeBundleUtils.removeKeySafe(extras, "APPLY_NOTICE_INFO");
      SafeBundleUtils.removeKeySafe(extras, "ACCESS");
      SafeBundleUtils.removeKeySafe(extras, "TYPE");
    }
  }

  /**
   * Handles only "amihexin" Uris with a scheme-specific part. It sets SchemeParams.enabled, so the
   * next back press sends the task to the background, then resolves a page id. Mode 2 opens the
   * page; mode 1 opens it only with a non-empty stock code. Every exception is printed and
   * dropped.
   */
  private void handleSchemeJump()
  {
    Intent intent = getIntent();
    if (intent != null)
    {
      try
      {
        if (intent.getData() != null)
        {
          String scheme = intent.getData().getScheme();
          if (scheme != null && "amihexin".equals(scheme))
          {
            String schemeSpecificPart = intent.getData().getSchemeSpecificPart();
            if (schemeSpecificPart != null)
            {
              SchemeParams.enabled = true;
              TabUIManager.notifyTabUiManager((Activity) this);
              SchemeParams schemeParams = parseJumpInfo(schemeSpecificPart);
              if (schemeParams != null)
              {
                String pageId = resolveJumpTarget(schemeParams);
                if (!"".equals(pageId))
                {
                  if (this.jumpMode == 2)
                  {
                    executeFrameAction(pageId);
                  }
                  else if (this.jumpMode == 1 && !"".equals(schemeParams.getStockCode()))
                  {
                    executeStockJump(pageId, schemeParams.getStockCode());
                  }
                }
              }
            }
          }
        }
      }
      catch (StringIndexOutOfBoundsException e)
      {
        e.printStackTrace();
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
  }

  private SchemeParams parseJumpInfo(String schemeSpecificPart)
  {
    return SchemeParser.parse(schemeSpecificPart);
  }

  /**
   * A non-numeric id makes parseInt throw, which is caught and printed, so no action runs.
   */
  private void executeFrameAction(String frameId)
  {
    try
    {
      EQGotoFrameAction action = new EQGotoFrameAction(1, Integer.parseInt(frameId));
      if (action != null)
      {
        MiddlewareProxy.executorAction(action);
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Called on every resolve; put with the same keys overwrites, so the maps stay at two and four
   * entries.
   */
  private void initJumpMaps()
  {
    this.jumpPageIdMap.put("gotoHQ", "2203");
    this.jumpPageIdMap.put("gotoZX", "2201");
    this.navigateWithStockPageMap.put("GGFS", "2205");
    this.navigateWithStockPageMap.put("DPFS", "2205");
    this.navigateWithStockPageMap.put("GGKX", "2216");
    this.navigateWithStockPageMap.put("DPKX", "2216");
  }

  /**
   * The id is trimmed before parsing, e.g. " 2216" becomes 2216; the stock carries a code but no
   * name, and setUsedForAll is applied to the parameter.
   */
  private void executeStockJump(String frameId, String stockCode)
  {
    EQBasicStockInfo stockInfo = new EQBasicStockInfo(null, stockCode);
    EQGotoUnknownFrameAction stockAction = new EQGotoUnknownFrameAction(1, Integer.parseInt(frameId.trim()), (byte) 1, null);
    EQGotoParam actionParam = new EQGotoParam(1, stockInfo);
    actionParam.setUsedForAll();
    stockAction.setParam(actionParam);
    MiddlewareProxy.executorAction(stockAction);
  }

  // Sets jumpMode to 2 for a plain page jump and to 1 for a jump that needs a stock.
  private String resolveJumpTarget(SchemeParams schemeParams)
  {
    // Action keys are tried first, by substring. Example: an action containing "gotoHQ" returns
    // "2203". Only when no action key matches are command keys tried: a command containing "GGKX"
    // returns "2216". No match returns "" and leaves jumpMode unchanged. HashMap order is not
    // fixed, so with two matching keys either may win.
    initJumpMaps();
    Iterator<String> pageKeys = this.jumpPageIdMap.keySet().iterator();
    String pageKey;
    String pageId;
    do
    {
      if (!pageKeys.hasNext())
      {
        Iterator<String> stockPageKeys = this.navigateWithStockPageMap.keySet().iterator();
        String stockPageKey;
        do
        {
          if (!stockPageKeys.hasNext())
          {
            return "";
          }
          stockPageKey = stockPageKeys.next();
        } while (!schemeParams.getCommand().contains(stockPageKey));
        pageId = this.navigateWithStockPageMap.get(stockPageKey);
        this.jumpMode = 1;
        return pageId;
      }
      pageKey = pageKeys.next();
    } while (!schemeParams.getAction().contains(pageKey));
    pageId = this.jumpPageIdMap.get(pageKey);
    this.jumpMode = 2;
    return pageId;
  }

  /**
   * Acts only when ACCESS is "PUSH" and PUSH_ID is 0 or more. It marks the runtime as from-push
   * and sends message 26 after 1 s. The finally runs on every return.
   */
  private void handlePushIntent(Intent intent)
  {
    Bundle extras;
    if (intent != null)
    {
      extras = intent.getExtras();
    }
    else
    {
      extras = null;
    }
    if (extras != null && !extras.isEmpty())
    {
      try
      {
        if (!"PUSH".equals(extras.getString("ACCESS")))
        {
          return;
        }
        int pushId = extras.getInt("PUSH_ID", -1);
        if (pushId < 0)
        {
          return;
        }
        if (MiddlewareProxy.getmRuntimeDataManager() == null)
        {
          return;
        }
        MiddlewareProxy.getmRuntimeDataManager().setFromPush(true);
        Message message = Message.obtain();
        message.obj = pushId;
        message.what = 26;
        this.handler.sendMessageDelayed(message, 1000L);
      }
      finally
      {
        extras.remove("ACCESS");
        extras.remove("PUSH_ID");
        // Removing PUSH_ID from the intent itself means a later pass over the same intent reads
        // the default -1 and returns early.
        intent.removeExtra("PUSH_ID");
      }
    }
  }

  /**
   * Acts only when ACCESS is "STOCK_DIARY" and the info has a URL; message 30 then opens it in
   * frame 2804.
   */
  private void handleStockDiaryIntent(Intent intent)
  {
    Bundle extras;
    if (intent != null)
    {
      extras = intent.getExtras();
    }
    else
    {
      extras = null;
    }
    if (extras != null && !extras.isEmpty())
    {
      try
      {
        if (!"STOCK_DIARY".equals(extras.getString("ACCESS")))
        {
          return;
        }
        StockDiaryInfo stockDiaryInfo = (StockDiaryInfo) extras.getSerializable("STOCK_DIARY_INFO");
        if (stockDiaryInfo != null && stockDiaryInfo.getUrl() != null)
        {
          Message message = Message.obtain();
          message.obj = stockDiaryInfo;
          message.what = 30;
          this.handler.sendMessage(message);
        }
      }
      finally
      {
        extras.remove("ACCESS");
        extras.remove("STOCK_DIARY_INFO");
      }
    }
  }

  /**
   * Same flow as handlePushIntent, but for SDK deliveries: the action and message strings must
   * both match, and the id comes from the parcelled PushMessage result.
   */
  private void handlePushSdkIntent(Intent intent)
  {
    Bundle extras;
    if (intent != null)
    {
      extras = intent.getExtras();
    }
    else
    {
      extras = null;
    }
    if (extras != null && !extras.isEmpty() && extras != null)
    {
      try
      {
        if (!"PUSH".equals(extras.getString("ACCESS")))
        {
          return;
        }
        String action = extras.getString("com.evtanix.push.action");
        String pushMessage = extras.getString("com.evtanix.push.msg");
        if ("com.evtanix.action.delivery.extra".equals(action) && "com.evtanix.push.msg.ok".equals(pushMessage))
        {
          int pushId = ((PushMessage) extras.getParcelable("com.evtanix.push.extra.push")).getResult();
          if (pushId < 0)
          {
            return;
          }
          if (MiddlewareProxy.getmRuntimeDataManager() == null)
          {
            return;
          }
          MiddlewareProxy.getmRuntimeDataManager().setFromPush(true);
          Message message = this.handler.obtainMessage();
          message.obj = pushId;
          message.what = 26;
          this.handler.sendMessageDelayed(message, 1000L);
        }
        else
        {
          LogUtils.logError("Hexin", "Hexin -> processPushSdkIntent, message is error or not from sdk push");
        }
      }
      finally
      {
        extras.remove("ACCESS");
        extras.remove("com.evtanix.push.extra.push");
      }
    }
  }

  /**
   * Left empty so the default back handling never finishes the activity; back is handled only in
   * onKeyDown.
   */
  @Override
  public void onBackPressed() {}

  public int getActivityState()
  {
    return this.pageState.state;
  }

  public boolean isInBackground()
  {
    return this.pageState.isInactive();
  }

  /**
   * Moves the task back only when told to go to the background; false does nothing.
   */
  @Override
  public void listenotherapp(boolean toBackground)
  {
    if (toBackground)
    {
      moveToBack();
    }
  }

  private void moveToBack()
  {
    moveTaskToBack(true);
  }

  /**
   * True only when every bit of the mask is set, e.g. flags 5 gives hasFlag(4) true and hasFlag(2)
   * false.
   */
  public boolean hasFlag(int flag)
  {
    return (this.flags & flag) == flag;
  }

  private void addFlag(int flag)
  {
    this.flags |= flag;
  }

  /**
   * Opens the intent's jumpurl in frame 2804 with its title; isEmpty also covers a missing key,
   * which getString returns as null.
   */
  private void openJumpUrl()
  {
    String jumpUrl = getExtraFromIntent("jumpurl");
    if (!TextUtils.isEmpty(jumpUrl))
    {
      ClientHtmlJump.jumpByUrl(jumpUrl, getExtraFromIntent("title"), 2804);
    }
  }

  /**
   * Returns "" without an intent or extras, but null when extras exist without the key.
   */
  private String getExtraFromIntent(String key)
  {
    Intent intent = getIntent();
    String value = "";
    if (intent != null)
    {
      Bundle extras = intent.getExtras();
      if (extras != null)
      {
        value = extras.getString(key);
      }
    }
    return value;
  }

  /**
   * Builds a themed two-button dialog whose body is parsed as HTML; each button dismisses the
   * dialog through its own listener.
   */
  public void showBondIpoRemindDialogWithResult(String content)
  {
    String title = getResources().getString(2131168642);
    String cancelText = getResources().getString(2131168639);
    String okText = getResources().getString(2131168638);
    int textColor = ThemeManager.getColor(this, 2131493832);
    int dividerColor = ThemeManager.getColor(this, 2131493505);
    int titleColor = ThemeManager.getColor(this, 2131493841);
    int cancelColor = ThemeManager.getColor(this, 2131493605);
    View view = LayoutInflater.from(this).inflate(2130904928, null);
    view.setBackgroundResource(ThemeManager.getDrawableRes(this, 2130839698));
    Dialog dialog = new Dialog(this, 2131296265);
    ((TextView) view.findViewById(2131559026)).setText(title);
    ((TextView) view.findViewById(2131559026)).setTextColor(titleColor);
    ((TextView) view.findViewById(2131559025)).setTextColor(textColor);
    ((TextView) view.findViewById(2131559025)).setText(Html.fromHtml(content));
    Button okButton = (Button) view.findViewById(2131559641);
    Button cancelButton = (Button) view.findViewById(2131558634);
    cancelButton.setText(cancelText);
    okButton.setText(okText);
    okButton.setTextColor(titleColor);
    cancelButton.setTextColor(cancelColor);
    view.findViewById(2131559027).setBackgroundColor(dividerColor);
    view.findViewById(2131559877).setBackgroundColor(dividerColor);
    view.findViewById(2131559878).setBackgroundColor(dividerColor);
    okButton.setBackgroundResource(ThemeManager.getDrawableRes(this, 2130838528));
    cancelButton.setBackgroundResource(ThemeManager.getDrawableRes(this, 2130838528));
    okButton.setOnClickListener(new DismissAndRunHexinGClickListener(this, dialog));
    cancelButton.setOnClickListener(new DismissAndRunHexinAClickListener(this, dialog));
    dialog.setContentView(view);
    dialog.show();
  }

  /**
   * The layout depends on is_ipo_remind_when_login. At 10000 a single-button dialog with
   * plain-text content is used; otherwise a themed two-button dialog with HTML content. isType2
   * ("2".equals(pushType)) is passed to the listeners that use it.
   */
  public void showIpoRemindDialogWithResult(String content, String pushType)
  {
    boolean isType2 = "2".equals(pushType);
    String title = getResources().getString(2131169470);
    String cancelText = getResources().getString(2131169469);
    String okText = getResources().getString(2131169468);
    int textColor = ThemeManager.getColor(this, 2131493832);
    int dividerColor = ThemeManager.getColor(this, 2131493505);
    int titleColor = ThemeManager.getColor(this, 2131493841);
    int cancelColor = ThemeManager.getColor(this, 2131493605);
    int headerColor = ThemeManager.getColor(this, 2131493639);
    if (MiddlewareProxy.getFunctionManager().getProperty("is_ipo_remind_when_login", 0) == 10000)
    {
      Dialog dialog = new Dialog(this, 2131296265);
      View view = LayoutInflater.from(this).inflate(2130903189, null);
      view.setBackgroundResource(2130839050);
      ((TextView) view.findViewById(2131559269)).setTextColor(headerColor);
      Button button = (Button) view.findViewById(2131559268);
      button.setTextColor(textColor);
      TextView contentView = (TextView) view.findViewById(2131559270);
      contentView.setText(content);
      contentView.setTextColor(textColor);
      button.setOnClickListener(new DismissAndZqmxClickListener(this, dialog, isType2));
      DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
      // The dialog is 90% of screen width wide and 72% of it high, e.g. 1080 px gives 972 × 777.
      dialog.setContentView(view,
          new ViewGroup.LayoutParams((int) (displayMetrics.widthPixels * 0.9),
          (int) (displayMetrics.widthPixels * 0.9 * 0.8)));
      dialog.show();
    }
    else
    {
      View view = LayoutInflater.from(this).inflate(2130903404, null);
      view.setBackgroundResource(ThemeManager.getDrawableRes(this, 2130839698));
      Dialog dialog = new Dialog(this, 2131296265);
      ((TextView) view.findViewById(2131559026)).setText(title);
      ((TextView) view.findViewById(2131559026)).setTextColor(titleColor);
      ((TextView) view.findViewById(2131559025)).setTextColor(textColor);
      ((TextView) view.findViewById(2131559025)).setText(Html.fromHtml(content));
      Button okButton = (Button) view.findViewById(2131559641);
      Button cancelButton = (Button) view.findViewById(2131558634);
      cancelButton.setText(cancelText);
      okButton.setText(okText);
      okButton.setTextColor(titleColor);
      cancelButton.setTextColor(cancelColor);
      view.findViewById(2131559027).setBackgroundColor(dividerColor);
      view.findViewById(2131559877).setBackgroundColor(dividerColor);
      view.findViewById(2131559878).setBackgroundColor(dividerColor);
      okButton.setBackgroundResource(ThemeManager.getDrawableRes(this, 2130838528));
      cancelButton.setBackgroundResource(ThemeManager.getDrawableRes(this, 2130838528));
      okButton.setOnClickListener(new DismissAndRefreshHexinClickListener(this, dialog));
      cancelButton.setOnClickListener(new DismissAndZqmxPageClickListener(this, dialog, isType2));
      dialog.setContentView(view);
      dialog.show();
    }
  }

  public void openLandscape(int landscapeFrameId, EQBasicStockInfo stockInfo)
  {
    openLandscapeFrame(landscapeFrameId, stockInfo, false);
  }

  /**
   * Opens the landscape activity indirectly: the intent travels as EQParam 92 on a goto action for
   * frame 2829, which MiddlewareProxy executes.
   */
  public void openLandscapeFrame(int landscapeFrameId, EQBasicStockInfo stockInfo, boolean pip)
  {
    Intent intent = new Intent();
    intent.setClass(this, LandscapeActivity.class);
    intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
    Bundle bundle = new Bundle();
    bundle.putInt("landscapeFrameId", landscapeFrameId);
    bundle.putBoolean("PIP", false);
    if (stockInfo != null)
    {
      bundle.putString("stockCode", stockInfo.mStockCode);
      bundle.putString("stockName", stockInfo.mStockName);
      bundle.putString("stockMarket", stockInfo.mMarket);
    }
    intent.putExtras(bundle);
    intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
    EQGotoFrameAction action = new EQGotoFrameAction(1, 2829);
    action.setParam(new EQParam(92, intent));
    MiddlewareProxy.executorAction(action);
  }

  /**
   * One queued dialog: either a ready Dialog (type 3, from showDialog) or a Message for
   * MainHandler (types 0, 1 and 2 from enqueueDialog and queueSavedTip).
   */
  public class PendingDialog
  {
    public Dialog dialog;
    public Message message;
    public int type;

    public PendingDialog(Dialog dialog, Message message, int type)
    {
      this.dialog = dialog;
      this.message = message;
      this.type = type;
      // Copies the type into arg1 so the handler can tell queued types apart; message 10 gives
      // type 1 its special tip handling.
      if (message != null)
      {
        this.message.arg1 = type;
      }
    }
  }

  /**
   * Carries the page and change type from startRotateAnimation; the static getters let the posted
   * ViewFlipRunnable read them.
   */
  public static final class FrameRotateListener
    implements Animation.AnimationListener
  {
    public final Hexin hexin;
    private final UIController page;
    private final int changeType;

    public static UIController getPage(FrameRotateListener listener)
    {
      return listener.page;
    }

    public static int getChangeType(FrameRotateListener listener)
    {
      return listener.changeType;
    }

    public FrameRotateListener(Hexin hexin, UIController page, int changeType)
    {
      this.hexin = hexin;
      this.page = page;
      this.changeType = changeType;
    }

    @Override
    public void onAnimationStart(Animation animation) {}

    @Override
    public void onAnimationEnd(Animation animation)
    {
      // Posting to controllerArea runs the flip after the animation callback returns rather than
      // inside it.
      hexin.controllerArea.post(new ViewFlipRunnable(this));
    }

    @Override
    public void onAnimationRepeat(Animation animation) {}
  }

  /**
   * State codes set in lifecycle order: 0 initial, 3 started, 6 resumed, 5 paused, 4 stopped, 2
   * restarted. suppressed skips one onResume refresh and is then cleared there.
   */
  public class PageState
  {
    public boolean suppressed = false;
    public int state = 0;

    public boolean isInactive()
    {
      // Counts stopped (4), paused (5) and code 7 as inactive.
      return this.state == 4 || this.state == 5 || this.state == 7;
    }
  }

  /**
   * Handles every message by its what code on the main thread. Once flag 2 marks exit, all
   * messages are ignored.
   */
  public class MainHandler
    extends Handler
  {
    public final Hexin hexin = Hexin.this;
    public ProgressDialog progressDialog = null;

    MainHandler() {}

    @Override
    public void handleMessage(Message message)
    {
      if (!Hexin.this.hasFlag(2))
      {
        switch (message.what)
        {
          case 2:
          {
            String toastBody = ((Bundle) message.obj).getString("toastBody");
            if (toastBody != null && !toastBody.equals(""))
            {
              // Shows for 4000 ms at default gravity; an empty or null body shows nothing.
              ToastWindow.makeToast(Hexin.this, toastBody, 4000, 0).show();
            }
            break;
          }
          case 3:
          {
            Bundle data = message.getData();
            int tabIndex = data.getInt("toTabIndex");
            boolean goBack = data.getBoolean("isGoBack");
            Hexin.this.selectTab(tabIndex);
            Hexin.this.changeTab(tabIndex, goBack);
            break;
          }
          case 4:
          {
            List tabItems = (List) message.obj;
            Hexin.this.setupTabs(tabItems);
            break;
          }
          // Exit: flag 2 is set before onExitApp and finish, so messages that arrive during
          // teardown are dropped.
          case 7:
            QsJumpController.getInstance().unbindQsService(HexinApplication.getInstance());
            Hexin.this.addFlag(2);
            if (Hexin.this.dataManager != null)
            {
              Hexin.this.dataManager.onExitApp();
            }
            AppEntryHolder.close();
            Hexin.this.finish();
            break;
          case 8:
          {
            EQGotoFrameAction action = (EQGotoFrameAction) message.obj;
            Hexin.pageManager.gotoFrame(action);
            break;
          }
          case 9:
          {
            Bundle data = (Bundle) message.obj;
            String toastBody = data.getString("toastBody");
            if (toastBody != null && !toastBody.equals(""))
            {
              boolean inCenter = data.getBoolean("toastInCenter", false);
              // toastLengthShort picks 2000 ms instead of 4000; toastInCenter centres the toast.
              int duration = data.getBoolean("toastLengthShort", false) ? 2000 : 4000;
              try
              {
                ToastWindow toast = ToastWindow.makeToast(Hexin.this, toastBody, duration, 0);
                if (inCenter)
                {
                  toast.setGravity(Gravity.CENTER);
                }
                toast.show();
              }
              catch (NullPointerException e)
              {
                e.printStackTrace();
              }
            }
            break;
          }
          case 10:
            // A tip needs a non-empty body; a missing title falls back to a string resource.
            if (Hexin.this != null && !Hexin.this.isFinishing())
            {
              Bundle data = (Bundle) message.obj;
              String title = data.getString("tipDialogTitle");
              String body = data.getString("tipDialogBody");
              if (!TextUtils.isEmpty(body))
              {
                if (TextUtils.isEmpty(title))
                {
                  title = Hexin.this.getResources().getString(2131165237);
                }
                // Only queued type-1 tips (arg1 == 1) take this path, and only when
                // wxts_need_to_handle_for_special equals 10000.
                if (10000 == MiddlewareProxy.getFunctionManager().getProperty("wxts_need_to_handle_for_special", 0)
                    && message.arg1 == 1)
                {
                  Dialog dialog = new Dialog(Hexin.this, 2131296265);
                  // The trimmed body is digested into a key; the tip is shown only when no record
                  // exists for that key. The no-remind view carries the key as its tag.
                  String tipKey = KeyVerifier.digest(body.trim());
                  if (TextUtils.isEmpty(TipRecordStore.getInstance(Hexin.this).getRecord(tipKey)))
                  {
                    LinearLayout layout = (LinearLayout) LayoutInflater.from(Hexin.this).inflate(2130903283, null);
                    layout.setBackgroundColor(ThemeManager.getColor(Hexin.this, 2131493245));
                    int textColor = ThemeManager.getColor(Hexin.this, 2131493832);
                    int buttonColor = ThemeManager.getColor(Hexin.this, 2131493605);
                    int dividerColor = ThemeManager.getColor(Hexin.this, 2131493505);
                    TextView titleView = (TextView) layout.findViewById(2131559026);
                    titleView.setText(title == null ? Hexin.this.getResources().getString(2131165237) : title);
                    titleView.setTextColor(textColor);
                    layout.findViewById(2131559027).setBackgroundColor(dividerColor);
                    layout.findViewById(2131559470).setBackgroundColor(dividerColor);
                    layout.findViewById(2131559474).setBackgroundColor(dividerColor);
                    layout.findViewById(2131559476).setBackgroundColor(dividerColor);
                    TextView bodyView = (TextView) layout.findViewById(2131559469);
                    bodyView.setText(body);
                    bodyView.setTextColor(textColor);
                    View noRemindView = layout.findViewById(2131559471);
                    ((TextView) layout.findViewById(2131559472)).setTextColor(buttonColor);
                    ((TextView) layout.findViewById(2131559473)).setTextColor(buttonColor);
                    noRemindView.setTag(tipKey);
                    TextView confirmView = (TextView) layout.findViewById(2131559475);
                    confirmView.setTextColor(buttonColor);
                    noRemindView.setOnClickListener(new DateTagClickListener(this));
                    confirmView.setOnClickListener(new CancelAndRunHexinClickListener(this));
                    dialog.setContentView(layout);
                    if (Hexin.getTipDialog(Hexin.this) != null && Hexin.getTipDialog(Hexin.this).isShowing())
                    {
                      Hexin.getTipDialog(Hexin.this).cancel();
                    }
                    Hexin.this.tipsDialog = dialog;
                    Hexin.getTipDialog(Hexin.this).show();
                  }
                  // This break ends the special path whether or not the dialog was shown, so the
                  // ordinary dialog below is skipped.
                  break;
                }
                if (Hexin.getTipDialog(Hexin.this) != null && Hexin.getTipDialog(Hexin.this).isShowing())
                {
                  Hexin.getTipDialog(Hexin.this).cancel();
                }
                // Ordinary tips use the single-button builder with type 10 and the message bundle.
                Hexin.this.showDialogWithButtons(title, body, null, Hexin.this.getResources().getString(2131165209), 0,
                    10, true, data);
              }
            }
            break;
          case 11:
          {
            int orientation = message.getData().getInt("screenOrientation");
            Hexin.this.setRequestedOrientation(orientation);
            break;
          }
          case 12:
          {
            String cookieUrl = message.getData().getString("zixunCookieUrl");
            assert cookieUrl == null || cookieUrl.length() == 0;
            new CookieUpdateWebView(Hexin.this).loadCookieUrl(cookieUrl);
            break;
          }
          case 13:
          {
            DialogInterface.OnCancelListener cancelListener = null;
            // A new progress dialog is created only when none is showing, and the cancel listener
            // is attached only to one just created; a request while one is showing does nothing.
            if (this.progressDialog == null || !this.progressDialog.isShowing())
            {
              cancelListener = (DialogInterface.OnCancelListener) message.obj;
              Bundle data = message.getData();
              String body = data.getString("progressDialigBody");
              String title = data.getString("progressDialigTitle");
              this.progressDialog = ProgressDialog.show(Hexin.this, title, body, true, true);
            }
            if (cancelListener != null)
            {
              this.progressDialog.setOnCancelListener(cancelListener);
            }
            break;
          }
          case 14:
            // Message 14 dismisses without calling the cancel listener; message 15 cancels, which
            // does call it.
            if (this.progressDialog != null && this.progressDialog.isShowing())
            {
              this.progressDialog.dismiss();
            }
            break;
          case 15:
            if (this.progressDialog != null && this.progressDialog.isShowing())
            {
              this.progressDialog.cancel();
            }
            break;
          case 17:
          {
            // Resets the tab named by resetTabIndex through the tab manager.
            int tabIndex = message.getData().getInt("resetTabIndex");
            Hexin.pageManager.doResetTab(tabIndex);
            break;
          }
          case 23:
          {
            SharedPreferences sharedPreferences = Hexin.this.getSharedPreferences("electric_setting.dat", Context.MODE_PRIVATE);
            if (sharedPreferences != null)
            {
              // -1 means no saved value and leaves the window brightness alone; e.g. a stored 128
              // becomes 128/255 ≈ 0.50.
              int brighten = sharedPreferences.getInt("brighten", -1);
              if (brighten != -1)
              {
                WindowManager.LayoutParams attributes = Hexin.this.getWindow().getAttributes();
                attributes.screenBrightness = brighten / 255.0F;
                Hexin.this.getWindow().setAttributes(attributes);
              }
            }
            break;
          }
          case 25:
            if (Hexin.this != null && !Hexin.this.isFinishing())
            {
              Bundle data = (Bundle) message.obj;
              if (Hexin.getTipDialog(Hexin.this) != null && Hexin.getTipDialog(Hexin.this).isShowing())
              {
                Hexin.getTipDialog(Hexin.this).dismiss();
                Hexin.this.tipsDialog = null;
              }
              // Push dialog with two buttons; its database id goes to the OK listener under type
              // 25.
              Hexin.this.showDialogWithButtons(data.getString("pushDialogTitle"), data.getString("pushDialogBody"),
                  Hexin.this.getResources().getString(2131165570),
                  Hexin.this.getResources().getString(2131165572), data.getInt("push_db_id"), 25,
                  false, data);
            }
            break;
          case 26:
          {
            // Sent 1 s after a push intent; hands the id to PushService as clicked.
            int pushId = (Integer) message.obj;
            PushService.getInstance().onMessageClicked(pushId);
            break;
          }
          case 27:
          {
            // An upgrade service start needs a usable SD card; otherwise the warning dialog
            // appears instead.
            if (!HexinUtils.isCanUseSdcard())
            {
              Hexin.this.showSdcardUnavailableDialog();
              break;
            }
            Bundle data = message.getData();
            Intent intent = new Intent(Hexin.this, AppUpgradeService.class);
            intent.putExtras(data);
            Hexin.this.startService(intent);
            break;
          }
          case 28:
          {
            Intent intent = new Intent(Hexin.this, AppUpgradeService.class);
            // Starts the upgrade service with the ad_flag carried in obj, which must be an
            // Integer.
            intent.putExtra("ad_flag", (Integer) message.obj);
            Hexin.this.startService(intent);
            break;
          }
          // The idle timeout armed in onUserLeaveHint: flag 4 makes onDestroy stop the connection
          // and schedule the exit alarms.
          case 29:
            Hexin.this.addFlag(4);
            Hexin.this.finish();
            break;
          case 30:
          {
            // Opens the diary URL in frame 2804.
            StockDiaryInfo stockDiaryInfo = (StockDiaryInfo) message.obj;
            EQAction action = new EQGotoFrameAction(1, 2804);
            action.setParam(new EQGotoParam(19, stockDiaryInfo.getUrl()));
            MiddlewareProxy.executorAction(action);
            break;
          }
          // Removes this handler from the registry it joined in onCreate.
          case 32:
            HandlerRegistry.getInstance().unregister(Hexin.getHandler(Hexin.this));
            break;
          case 34:
          {
            Bundle data = (Bundle) message.obj;
            String title = data.getString("pushDialogTitle");
            String body = data.getString("pushDialogBody");
            String pushDbId = data.getString("push_db_id");
            String pushType = data.getString("pushType");
            // Passes the push title, body, type and id straight to PushService to build its
            // dialog.
            PushService.getInstance().showDialog(Hexin.this, title, body, pushType, pushDbId);
            break;
          }
          case 35:
          {
            Bundle data = (Bundle) message.obj;
            if (Hexin.getTipDialog(Hexin.this) != null && Hexin.getTipDialog(Hexin.this).isShowing())
            {
              Hexin.getTipDialog(Hexin.this).dismiss();
              Hexin.this.tipsDialog = null;
            }
            String buttonName = data.getString("xgts_btn_name");
            // The OK text comes from xgts_btn_name, with a fixed default when that is empty.
            String okText = TextUtils.isEmpty(buttonName) ? "\u67e5\u770b" : buttonName;
            Hexin.this.showDialogWithButtons(data.getString("pushDialogTitle"), data.getString("pushDialogBody"),
                Hexin.this.getResources().getString(2131165570), okText, 0, 35, false, data);
            break;
          }
          case 36:
          {
            // Same routing as gotoNewStockPurchase, but the default page is 3848 and there is no
            // batch-page check.
            RuntimeDataManager runtimeDataManager = AppEntryHolder.getEQAppFrame().getRuntimeDataManager();
            int useNewPage = MiddlewareProxy.getFunctionManager().getProperty("wt_use_xgsg_new", 0);
            int pageId = 3848;
            if (useNewPage == 10000)
            {
              pageId = 3021;
            }
            if (!runtimeDataManager.isPTWeiTuoLoginState())
            {
              EQAction action = new EQGotoFrameAction(1, 2602);
              action.setParam(new EQGotoParam(5, Integer.valueOf(pageId)));
              MiddlewareProxy.executorAction(action);
              break;
            }
            AbstractUIManager uiManager = MiddlewareProxy.getUiManager();
            if (uiManager != null)
            {
              uiManager.gotoFrame(new EQGotoFrameAction(0, pageId));
            }
            break;
          }
          case 37:
            Hexin.this.showBondIpoRemindDialogWithResult((String) message.obj);
            break;
          case 38:
          {
            Bundle data = (Bundle) message.obj;
            String body = data.getString("pushDialogBody");
            String pushType = data.getString("pushType");
            Hexin.this.showIpoRemindDialogWithResult(body, pushType);
            break;
          }
          case 39:
          {
            Bundle data = (Bundle) message.obj;
            if (Hexin.getTipDialog(Hexin.this) != null && Hexin.getTipDialog(Hexin.this).isShowing())
            {
              Hexin.getTipDialog(Hexin.this).dismiss();
              Hexin.this.tipsDialog = null;
            }
            // Single-button tip under type 39; any visible tips dialog is dismissed first.
            Hexin.this.showDialogWithButtons(data.getString("tipDialogTitle"), data.getString("tipDialogBody"), null,
                Hexin.this.getResources().getString(2131165209), 0, 39, true, data);
            break;
          }
          case 41:
            if ((ApplyStockInfo) message.obj != null)
            {
              // Opens the page ApplyNoticeManager holds, but only when the message carries apply
              // info.
              int pageId = ApplyNoticeManager.getInstance().getPageId();
              FrameNavigator.getInstance().openFrame(pageId);
            }
            break;
          case 43:
          {
            Bundle data = (Bundle) message.obj;
            int tabIndex = data.getInt("tabIndex");
            int pageId = data.getInt("pageId");
            // Resets a tab to a given page only when the current UI manager is the tab manager.
            if (MiddlewareProxy.getUiManager() instanceof TabUIManager)
            {
              ((TabUIManager) MiddlewareProxy.getUiManager()).doResetTab(tabIndex, pageId);
            }
            break;
          }
          case 44:
            // Forwards a sell request to the trade-mode tabs singleton.
            TradeModeTabs.getInstance().requestSell();
            break;
          default:
            break;
        }
      }
    }
  }

  /** Title bar icons decoded once per activity, by resource id (TitleBarViewFactory). */
  private final Map<Integer, Bitmap> bitmapCache = new HashMap<Integer, Bitmap>();

  /**
   * Returns the live map, not a copy, so callers add to and read from the same cache.
   */
  public Map<Integer, Bitmap> getBitmapCache() {
    return bitmapCache;
  }

  /** Re-applies the language conversion to the texts the view factory keeps (SystemCommonConfig, after a language change). */
  public void changeText() {
    viewFactory.changeText();
  }
}
