/*
 * Runs the trading hub page: a ListView menu that also handles the rzrq relogin dialog and the
 * stock option second-login dialog. initMenu builds the menu from host.xml lists, or from resource
 * arrays when that config is empty, then checks the login state and sends the user to the login
 * page if needed. parseRuntimeParam and receive react to runtime parameters and to server text
 * replies by opening pages, posting helper tasks or sending messages to messageHandler. The
 * dialogs share one keyboard field, the requestId used for requests, and the cached reply title
 * and text, which the helper classes read through the static accessors.
 */
package com.evtanix.android.weituo.component;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.view.ListMenu;
import com.evtanix.app.QsConfigManager;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.evtanix.android.WeituoNewUtil;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.android.view.inputmethod.HexinCommonSoftKeyboard;
import com.evtanix.android.view.inputmethod.SoftKeyboard;
import unnamed.ClientInfoProvider;
import unnamed.AccountHeaderView;
import unnamed.AccountInfo;
import unnamed.AccountInfoStore;
import unnamed.AccountManager;
import unnamed.DialogFactory;
import unnamed.WeituoHostMenuItemClickListener;
import unnamed.FillInputRunnable;
import unnamed.FocusUncheckRunnable;
import unnamed.FocusShowCheckRunnable;
import unnamed.HostDialogCallback;
import unnamed.HostDismissListener;
import unnamed.HostButtonListener;
import unnamed.FillInputAndFocusRunnable;
import unnamed.SecondLoginClickListener;
import unnamed.SecondLoginCancelListener;
import unnamed.SecondLoginDismissListener;
import unnamed.HideKeyboardTask;
import unnamed.WeituoLogoutCancelClickListener;
import unnamed.ApplyOptionClickListener;
import unnamed.WeituoMsgDialogOkClickListener;
import unnamed.YzzzTransferPageTask;
import unnamed.ShowSignAgreementTask;
import unnamed.SendDelayedActionTask;
import unnamed.OpenPageActionTask;
import unnamed.OpenMenuActionTask;
import unnamed.ConfirmActionDialogTask;
import unnamed.ConfirmExitDialogTask;
import unnamed.ReloginTask;
import unnamed.HostNoticeDialogTask;
import com.evtanix.android.weituo.yyb.WeituoAccountManager;
import com.evtanix.app.AppEntryHolder;
import com.evtanix.app.EQAppFrame;
import com.evtanix.app.HXWeituoConfig;
import com.evtanix.app.RuntimeDataManager;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.app.event.struct.EQStockOptionStockInfo;
import com.evtanix.util.config.SPConfig;
import unnamed.InstanceIdManager;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;

public class WeituoHost
              extends ListView
              implements View.OnClickListener,View.OnFocusChangeListener,
                         View.OnKeyListener,CompoundButton.OnCheckedChangeListener,Component,ComponentContainer,NetWorkClinet {
   
   private final int pageFuncId = 2037;
   private final int loginFuncId = 20257;
   /**
    * Function id used by requestHbjjLogin for its optional pre-navigation request.
    */
   private final int hbjjFuncId = 20412;
   // 菜单名称列表
   private String[] menuTitles;
   // 菜单图标资源名
   private String[] menuIcons;
   // 菜单type
   private int[] menuTypes;
   // 菜单adapter
   private MenuAdapter menuAdapter;
   // 請求id
   private int requestId;
   // 出錯提示
   private String notifyText = null;
   /**
    * Value field of the last StuffTextStruct; for reply id 4100 it is parsed as a decimal integer
    * and tested bit by bit in verifyYzzzAgreement.
    */
   private String notifyValue = null;
   /**
    * notifyTitle and notifyText are overwritten on every text reply and read by the posted dialog
    * tasks through getDialogTitle and getDialogMessage.
    */
   private String notifyTitle = null;

   /**
    * Static accessors for the menu, dialog, keyboard and relogin helpers in package unnamed.
    */
   public static MenuAdapter getMenuAdapter(WeituoHost host) { return host.menuAdapter; }
   public static String[] getMenuTitles(WeituoHost host) { return host.menuTitles; }
   public static HashMap<String, String> getParamMap(WeituoHost host) { return host.paramMap; }
   public static int getRequestId(WeituoHost host) { return host.requestId; }
   public static void setRequestId(WeituoHost host, int requestId) { host.requestId = requestId; }
   public static int getInstanceId(WeituoHost host) { return host.requestId; }
   public static int getLoginMode(WeituoHost host) { return host.loginMode; }
   public static String getDialogTitle(WeituoHost host) { return host.notifyTitle; }
   public static String getDialogMessage(WeituoHost host) { return host.notifyText; }
   public static CheckBox getSavePasswordCheck(WeituoHost host) { return host.savePasswordCheck; }
   public static HexinCommonSoftKeyboard getKeyboard(WeituoHost host) { return host.keyboard; }
   public static EQParam getReloginParam(WeituoHost host) { return host.runtimeParam; }
   /**
    * userAccount is also the key under which relogin accounts are saved and read in the SPConfig
    * stores (see receive, showReloginDialog and showStockOptionDialog).
    */
   public static String getReloginAccountKey(WeituoHost host) { return host.userAccount; }
   public static String getReloginAccount(WeituoHost host) { return host.currentAccount; }
   /**
    * currentAccount is written here by the second-login helpers and also by sendAccountInfo.
    */
   public static void setSecondLoginAccount(WeituoHost host, String account) { host.currentAccount = account; }
   public static boolean isSecondLoginSubmitted(WeituoHost host) { return host.reloginPending; }
   public static void setSecondLoginSubmitted(WeituoHost host, boolean submitted) { host.reloginPending = submitted; }
   public static void requestLoginPage(WeituoHost host) { host.requestLoginPage(); }
   public static void requestHbjjLogin(WeituoHost host, int pageId) { host.requestHbjjLogin(pageId); }
   public static void sendLoginRequest(WeituoHost host, String key, int pageId, int loginFuncId) { host.sendLoginRequest(key, pageId, loginFuncId); }
   public static void sendAccountInfo(WeituoHost host) { host.sendAccountInfo(); }
   /**
    * Returns the index of the last keyboard it hid, or -1; see focusKeyboardFor.
    */
   public static int focusKeyboardFor(WeituoHost host, View view) { return host.focusKeyboardFor(view); }
   public static void doRzrqLogin(WeituoHost host, int loginType, String pwd, String account, Dialog dialog, int style) { host.doRzrqLogin(loginType, pwd, account, dialog, style); }

   /** Told when the stock option (second) login dialog closes (SecondLoginDismissListener). */
   public interface SecondLoginListener {
      void onSecondLoginDialogDismissed();
   }

   private SecondLoginListener secondLoginListener;

   public static SecondLoginListener getSecondLoginListener(WeituoHost host) { return host.secondLoginListener; }

   /** The second login was sent: its keyboard is put away before the dialog closes. */
   public static void onSecondLoginSubmitted(WeituoHost host) {
      // keyboard stays null until setupKeyboard has run for a dialog, hence the check.
      if (host.keyboard != null) {
         host.keyboard.hideSoftKeyboard();
      }
   }
   // 是否記住賬號
   private boolean rememberAccount = false;
   // 當前賬號
   private String currentAccount;
   // 融資融券登錄 账号
   private String rzrqAccount;
   /**
    * Flag read and set only through isSecondLoginSubmitted and setSecondLoginSubmitted.
    */
   private boolean reloginPending=false;
   // relogin runtime par
   private EQParam runtimeParam = null;
   // login mode
   private int loginMode;
   // 用户账户
   private String userAccount;
   // 融資融券重登陆容器
   private RelativeLayout dialogLayout;
   // 融資融券重登陆记住账号
   private CheckBox savePasswordCheck;
   // 弹出窗口
   private View dialogView;
   /**
    * Created with the no-argument Handler constructor, so it is bound to the looper of the thread
    * that constructs this view.
    */
   public MessageHandler messageHandler = new MessageHandler();
   
   /**
    * No method of this class writes this map; it is reachable only through getParamMap.
    */
   private HashMap<String, String> paramMap = new HashMap<String, String>();
   
   /**
    * Message codes come from the constants at the end of the class; for the two dialog cases
    * msg.obj must be an Integer login type, or the cast fails.
    */
   public class MessageHandler extends Handler {
      private MessageHandler() {
      }

      @Override
      public void handleMessage(Message msg) {
         switch(msg.what) {
            // 弹出融资融券重登录框
            case SHOW_RZRQ_RELOGIN_DIALOG:
               showReloginDialog(((Integer)msg.obj).intValue());
               break;
            // 弹出股票期权重登录框
            case SHOW_STOCK_OPTION_RELOGIN_DIALOG:
               showStockOptionDialog(((Integer)msg.obj).intValue());
               break;
            // 隐藏重登录框账号部分
            case HIDE_RELOGIN_DIALOG_ACCOUNT:
               // dialogLayout and savePasswordCheck are null until showReloginDialog has inflated
               // its view, so the hide and show cases do nothing before that.
               if (dialogLayout != null ) {
                  dialogLayout.setVisibility(View.GONE);
               }
               if(savePasswordCheck != null) {
                  savePasswordCheck.setVisibility(View.GONE);
               }
               break;
            // 显示重登录框账号部分
            case SHOW_RELOGIN_DIALOG_ACCOUNT:
               if (dialogLayout != null ) {
                  dialogLayout.setVisibility(View.VISIBLE);
               }
               if(savePasswordCheck != null) {
                  savePasswordCheck.setVisibility(View.VISIBLE);
               }
               break;
               
            default:
               break;
         }
      }
   }
   
   /**
    * Only the two-argument constructor, the one used by XML inflation, schedules the quit timer.
    */
   public WeituoHost(Context context) {
      super(context);
   }
   
   public WeituoHost(Context context, AttributeSet attrs, int defStyle) {
      super(context, attrs, defStyle);
   }
   
   public WeituoHost(Context context, AttributeSet attrs) {
      super(context, attrs);
      // Assumes the activity's application context is a HexinApplication; any other type throws
      // ClassCastException.
      HexinApplication application = (HexinApplication)MiddlewareProxy.getUiManager().getActivity().getApplicationContext();
      application.scheduleQuitWeituoTimer();
   }
   
   @Override
   public void onFinishInflate() {
      // The menu is built once, after the XML children have been inflated.
      initMenu();
   }
   
   /**
    * 初始化菜单
    */
   private void initMenu() {
      // If allocation throws, requestId keeps its previous value, which is 0 on the first call.
      try {
         // 获取请求id
         requestId = InstanceIdManager.allocateInstanceId(this);
      } catch (QueueFullException e) {
         e.printStackTrace();
      }
      Context cxt = getContext();
      Resources r = cxt.getResources();
      menuAdapter = new MenuAdapter(getContext());
      List<String> menuTitleList = new ArrayList<String>();
      HXWeituoConfig reader = HXWeituoConfig.getHxWeituoConfig();
      // host.xml is read as parallel lists: list 0 holds titles, list 1 holds types as numeric
      // strings, list 2 holds drawable names.
      reader.initHost("host.xml");
      List<List<String>> datas = reader.getHostList();
      // A non-empty config must provide at least three lists; otherwise get(1) or get(2) throws
      // IndexOutOfBoundsException.
      if (datas.size() > 0) {
         menuTitles = new String[datas.get(0).size()];
         datas.get(0).toArray(menuTitles);
         menuIcons = new String[datas.get(2).size()];
         datas.get(2).toArray(menuIcons);
         menuTypes = new int[datas.get(1).size()];
         for (int i = 0, size = menuTypes.length; i < size; i++) {
            // Integer.valueOf throws NumberFormatException for a type string that is not a decimal
            // number.
            menuTypes[i] = Integer.valueOf(datas.get(1).get(i));
         }
      }
      else {
         menuTitles = QsConfigManager.getInstance().getStringArray(R.array.weituo_host_menu_title);
         menuIcons = QsConfigManager.getInstance().getResourceNames(R.array.weituo_host_menu_icon);
         menuTypes = QsConfigManager.getInstance().getIntArray(R.array.weituo_host_menu_type);
      }
      ListMenu.Item[] menuItems = new ListMenu.Item[menuTitles.length];
      String title = null;
      int mipmapId;
      int menuType;
      // The loop runs once per title and indexes menuIcons and menuTypes by the same i, so the
      // icon and type lists must be at least as long as the title list.
      for (int i = 0; i < menuTitles.length; i++) {
         title = menuTitles[i];
         // getIdentifier returns 0 when no drawable of that name exists in this package.
         mipmapId = r.getIdentifier(menuIcons[i], "drawable", cxt.getPackageName());
         menuType = menuTypes[i];
         // The type goes in as the item's third argument; MenuAdapter treats an item whose pageId
         // is 0 as a non-clickable separator row.
         menuItems[i] = new ListMenu.Item(title, mipmapId, menuType,false);
      }
      menuAdapter.setItems(menuItems);
      setAdapter(menuAdapter);
      // 获取登录类型
      loginMode = MiddlewareProxy.getFunctionManager().getValue("is_mz_ggqq_login_mode", 0);
      final AccountInfoStore am = AccountInfoStore.getInstance(getContext());
      AccountInfo ai = am.getSelectedAccount();
      // With no selected account, a logged-in session supplies the trade account from
      // ClientInfoProvider; otherwise the login page is requested and userAccount stays null.
      if (ai == null) {
         RuntimeDataManager rdm = MiddlewareProxy.getmRuntimeDataManager();
         if (rdm.isLoginState()) {
            ClientInfoProvider cip = ClientInfoProvider.getInstance(getContext());
            userAccount = cip.getWeiTuoAccount();
         } else {
            // 请求登陆页面
            requestLoginPage();
         }
      } else {
         userAccount = ai.extra;
      }
   }
   
   @Override
   public TitleBarStruct getTitleStruct(){
      TitleBarStruct pageViewConfig = new TitleBarStruct();
      AccountHeaderView viewheader = new AccountHeaderView();
      viewheader.setRefreshEnabled(true);
      viewheader.setShowRefresh(false);
      viewheader.setLabel((String) null);
      return pageViewConfig;
   }
   
   @Override
   public boolean getBottomVisiable() {
      return true;
   }
   
   @Override
   public boolean onMenuItemSelected(MenuItem item) {
      return false;
   }
   
   @Override
   public void onComponentContainerForeground() {
      // 设置当前的页面id
      WeiTuoActionbarFrame.curFrameid=2680;
   }
   
   @Override
   public void onComponentContainerBackground() {
      
   }
   
   @Override
   public void onComponentContainerRemove() {
      
   }
   
   @Override
   public void onPageFinishInflate() {
      
   }
   
   public int OnNotifyProcess(String data) {
      return 0;
   }
   
   @Override
   public void onBackground() {
      
   }
   
   /**
    * Runs on each return to the foreground: login is checked again, theme colors are reapplied,
    * and a new item click listener is installed.
    */
   @Override
   public void onForeground() {
      // 用户是否登陆
      EQAppFrame sm = AppEntryHolder.getEQAppFrame();
      RuntimeDataManager runtimeDataManager = sm.getRuntimeDataManager();
      if (!runtimeDataManager.isLoginState()) {
         requestLoginPage();
      }
      // 设置主题
      applyTheme();
      // 设置列表点击事件
      setOnItemClickListener(new WeituoHostMenuItemClickListener(this));
   }
   
   /**
    * The request goes out only when the function flag named by key equals 10000; it uses a fresh
    * requestId, and a QueueFullException skips the request. Navigation to pageId happens in every
    * case.
    */
   private void sendLoginRequest(String key, int pageId, int loginFuncId) {
      if (MiddlewareProxy.getFunctionManager().getValue(key, 0) == 10000) {
         try {
            String sessionid = "";
            requestId = InstanceIdManager.allocateInstanceId(this);
            MiddlewareProxy.request(2601, loginFuncId, requestId,
                  sessionid);
         } catch (QueueFullException e) {
            e.printStackTrace();
         }
      }
      EQGotoFrameAction actionRequest = new EQGotoFrameAction(0,
                                                        pageId);
      MiddlewareProxy.executorAction(actionRequest);
   }
   
   /**
    * 请求hbjj登录页面
    * @param pageId 跳转页面id
    */
   private void requestHbjjLogin(int pageId) {
      // Same pattern as sendLoginRequest, but the flag is fixed to has_to_hbjj_request and the
      // request uses hbjjFuncId.
      if (MiddlewareProxy.getFunctionManager().getValue("has_to_hbjj_request", 0) == 10000) {
         try {
            String sessionid = "";
            requestId = InstanceIdManager.allocateInstanceId(this);
            MiddlewareProxy.request(2604, hbjjFuncId, requestId,
                  sessionid);
         } catch (QueueFullException e) {
            e.printStackTrace();
         }
      }
      EQGotoFrameAction actionRequest = new EQGotoFrameAction(0,
                                                        pageId);
      MiddlewareProxy.executorAction(actionRequest);
   }
   
   /**
    * Any non-zero skip_rzrq_khjy value counts as skipping, for example 1 or 10000.
    */
   public boolean isSkipRzrqLogin() {
      int skipRzrqKhjy = MiddlewareProxy.getFunctionManager().getValue("skip_rzrq_khjy", 0);
      return skipRzrqKhjy != 0 ? true : false;
   }
   
   /**
    * Listens on savePasswordCheck in the relogin dialog; receive reads rememberAccount when reply
    * 3044 arrives.
    */
   @Override
   public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
      if(isChecked) {
         rememberAccount = true;
      } else {
         rememberAccount = false;
      }
   }
   
   /**
    * Attached to both stock option dialog fields. On key down the ListView handles the key first,
    * and for back the event is also consumed when focusKeyboardFor(null) hid the keyboard of the
    * entry with index 0. Example: entries 0 and 1 with only keyboard 0 open give a return of 0, so
    * ret becomes true. Key up events always return false.
    */
   @Override
   public boolean onKey(View v, int keyCode, KeyEvent event) {
      if (event.getAction() == KeyEvent.ACTION_DOWN) {
         boolean ret = super.onKeyDown(keyCode, event);
         if(keyCode == KeyEvent.KEYCODE_BACK){
            if (focusKeyboardFor(null) == 0) {
               ret = true;
            }
         }
         return ret;
      }
      else {
         return false;
      }
   }

   /**
    * Focus gain and click both go through focusKeyboardFor, so the field in use gets its soft
    * keyboard and any other open one is closed.
    */
   @Override
   public void onFocusChange(View v, boolean hasFocus) {
      if (hasFocus) {
         focusKeyboardFor(v);
      }

   }

   @Override
   public void onClick(View v) {
      focusKeyboardFor(v);
   }
   
   /**
    * 请求登陆页面
    */
   private void requestLoginPage() {
      // Frame 2602 is opened both from initMenu and from onForeground when the session is not
      // logged in.
      EQGotoFrameAction ar2 = new EQGotoFrameAction(0, 2602);
      ar2.setRuningInUIThread(false);
      MiddlewareProxy.executorAction(ar2);
   }
   
   /**
    * Links one soft keyboard to the input view it serves; index is the value focusKeyboardFor
    * reports when it hides that keyboard.
    */
   class InputEntry{
      SoftKeyboard keyboard;
      View view;
      int index;
   }

   private ArrayList<InputEntry> inputEntries;

   private HexinCommonSoftKeyboard keyboard;

   /**
    * Walks every entry. For the entry whose view matches, it posts a HideKeyboardTask and then
    * shows that entry's keyboard. Each other entry with an open keyboard has it closed, and its
    * index is remembered. The result is the index of the last keyboard closed, or -1 when nothing
    * was closed or there are no entries.
    */
   private int focusKeyboardFor(View view) {
      int keyboardIndex = -1;
      if (inputEntries == null || inputEntries.size() <= 0)
         return keyboardIndex;
      for (int i = 0; i < inputEntries.size(); i++) {
         InputEntry entry = inputEntries.get(i);
         if (entry == null)
            continue;
         SoftKeyboard tempKeyboard = entry.keyboard;
         if (tempKeyboard != null) {
            if (entry.view == view) {
               post(new HideKeyboardTask(this, view));
               showKeyboard(tempKeyboard);
               // On API levels below 14 the matched field's raw input type is set to TYPE_NULL.
               if (Build.VERSION.SDK_INT < 14) {
                  if (view instanceof AutoCompleteTextView) {
                     ((AutoCompleteTextView) view).setRawInputType(InputType.TYPE_NULL);
                  }
                  else if (view instanceof EditText) {
                     ((EditText) view).setRawInputType(InputType.TYPE_NULL);
                  }
               }
            }
            else if (hideKeyboard(tempKeyboard)) {
               keyboardIndex = entry.index;
            }
         }

      }
      return keyboardIndex;
   }

   private void showKeyboard(SoftKeyboard keyboard2) {
      // Skips showWindow when the keyboard is already visible, so a repeated focus or click does
      // not reopen it.
      if (keyboard2.isInputViewShown())
         return;
      keyboard2.showWindow(true, getContext());
   }

   /**
    * Returns true only when a visible window was actually closed; focusKeyboardFor counts only
    * those keyboards.
    */
   private boolean hideKeyboard(SoftKeyboard keyboard2) {
      boolean hide;
      hide = false;
      if (keyboard2.isInputViewShown()) {
         keyboard2.hideWindow();
         hide = true;
      }
      return hide;
   }
   
   /**
    * Hides and destroys every registered keyboard; doRzrqLogin calls this after sending its
    * request and before dismissing the dialog.
    */
   private void releaseInputs() {
      if (inputEntries == null || inputEntries.size() <= 0)
         return;
      for (int i = 0; i < inputEntries.size(); i++) {
         InputEntry entry = inputEntries.get(i);
         if (entry == null)
            continue;
         SoftKeyboard tempKeyboard = entry.keyboard;
         if (tempKeyboard != null) {
            tempKeyboard.hideWindow();
            tempKeyboard.onDestroy();
         }
      }
      
   }

   @Override
   public boolean dispatchKeyEvent(KeyEvent event) {
      int keycode = event.getKeyCode();
      // For the back key, checkForSoftKeyBoards runs first, and if it closed a keyboard the event
      // is consumed without reaching the ListView. No action check is made, so a back press that
      // closes a keyboard on key down sees none open on key up and dispatches that event normally.
      // Other keys go straight to super.
      return  keycode == KeyEvent.KEYCODE_BACK && checkForSoftKeyBoards() || super.dispatchKeyEvent(event);
   }

   /**
    * Closes only the first visible keyboard it finds, so each back event closes at most one.
    * Returns false when none is open or there are no entries.
    */
   public boolean checkForSoftKeyBoards() {
      if(inputEntries != null){
         for(int i = 0;i<inputEntries.size();i++){
            InputEntry tempEntry = inputEntries.get(i);
            if(tempEntry != null){
               SoftKeyboard tempKeyboard = tempEntry.keyboard;
               if(tempKeyboard != null && tempKeyboard.isInputViewShown()){
                  tempKeyboard.hideWindow();
                  return true;
               }
            }
         }
      }
      return false;
   }
   
   private void applyTheme() {
      this.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.hxui_background_global));
      Drawable d = new ColorDrawable(ThemeManager.getColor(getContext(), R.color.hxui_listseperator_border));
      // The divider takes the themed separator color at a height of 1 pixel.
      this.setDivider(d);
      this.setDividerHeight(1);
   }

   @Override
   public void onRemove() {

   }

   @Override
   public void onActivity() {

   }

   @Override
   public void lock() {
      
   }

   @Override
   public void unlock() {
      
   }

   @Override
   public void parseRuntimeParam(EQParam t) {
      // Value type 49 carries an EQStockOptionStockInfo, which is kept as runtimeParam for the
      // relogin helpers only when it is non-null.
      if (t != null && t.getValueType() == 49) {
         if ((EQStockOptionStockInfo)t.getValue() != null) {
            runtimeParam = t;
         }
         EQAppFrame sm = AppEntryHolder.getEQAppFrame();
         RuntimeDataManager rdm = sm.getRuntimeDataManager();
         // An existing stock option login goes straight to frame 3601. Otherwise loginMode 10000
         // sends the stored account, and any other mode opens the stock option dialog with login
         // type 3075, called directly rather than through messageHandler.
         if (rdm != null && rdm.isGgqqLoginState()) {
            EQGotoFrameAction ar2 = new EQGotoFrameAction(0,
                                                    3601);
            MiddlewareProxy.executorAction(ar2);
         } else {
            if (loginMode == 10000) {
               sendAccountInfo();
            } else {
               showStockOptionDialog(3075);
            }
         }
      } else if (t != null && t.getValueType() == 60) {
         RuntimeDataManager rdm = MiddlewareProxy.getmRuntimeDataManager();
         // The first type 60 parameter only sets the ready flag and returns, so a relogin is acted
         // on only from the second such parameter on.
         if (!rdm.isRzrqReloginReady()) {
            rdm.setRzrqReloginReady(true);
            return;
         }
         // Only value 4 acts. It takes a fresh requestId, then opens the login page when logged
         // out or frame 2647 when already in rzrq XY login state. Otherwise it sends the relogin
         // request directly when skipping is configured, or shows the dialog with the account
         // section.
         if (((Integer) t.getValue()).intValue() == 4) {
            try {
               requestId = InstanceIdManager.allocateInstanceId(this);
            } catch (QueueFullException e) {
               e.printStackTrace();
            }
            EQAppFrame sm = AppEntryHolder.getEQAppFrame();
            RuntimeDataManager rdm2 = sm.getRuntimeDataManager();
            if (!rdm2.isLoginState()) {
               requestLoginPage();
            } else if (rdm2.isRzrqXYLoginState()) {
               EQGotoFrameAction cr = new EQGotoFrameAction(0,
                                                      2647);
               MiddlewareProxy.executorAction(cr);
            } else {
               if (isSkipRzrqLogin()) {
                  MiddlewareProxy.request(2602, 1989, requestId, "reqctrl=2020\nctrlcount=1\nctrlid_0=2916\nctrlvalue_0=1");
               } else {
                  Message msg = new Message();
                  msg.obj = RZRQ_RELOGIN_DIALOG_WITH_ACCOUNT;
                  msg.what = SHOW_RZRQ_RELOGIN_DIALOG;
                  messageHandler.sendMessage(msg);
               }
            }
         }
      }
   }

   @Override
   public void receive(StuffBaseStruct response) {
      if (response instanceof StuffTextStruct) {
         StuffTextStruct es = (StuffTextStruct) response;
         int errorId = es.getId();
         notifyTitle = es.getCaption();
         notifyText = es.getContent();
         notifyValue = es.getValue();
         // Reply 3044 marks the rzrq XY login as done and updates the saved account under
         // userAccount. With the box ticked, rzrqAccount is saved only if doRzrqLogin recorded
         // one; with it unticked, the saved entry is removed.
         if (errorId == 3044) {
            AppEntryHolder.getEQAppFrame().getRuntimeDataManager().setRzrqXYLoginState(true);
            // 记住账号的话，更改缓存的账号信息
            if(rememberAccount) {
               if (rzrqAccount != null) {
                  SPConfig.saveStringSPValue(getContext(), "_sp_save_rzrq_relogin_account", userAccount, rzrqAccount);
               }
            } else {
               SPConfig.removeSPValue(getContext(), "_sp_save_rzrq_relogin_account", userAccount);
            }
            post(new SendDelayedActionTask(this));
         } else if (errorId == 3058 ||
                    errorId == 3049) {
            post(new OpenPageActionTask(this));
         } else if (errorId == 36807) {
            post(new OpenMenuActionTask(this));
         } else if (errorId == 3073 ||
                      errorId == 3074) {
            post(new ConfirmActionDialogTask(this,errorId));
         } else if (errorId == 3100) {
            post(new ConfirmExitDialogTask(this));
         } else if (errorId == 3121) {
            post(new ReloginTask(this));
         } else if (errorId == 3080) {
            // Reply 3080 reopens the relogin dialog with login type
            // RZRQ_RELOGIN_DIALOG_WITHOUT_ACCOUNT, which hides the account section unless the
            // login style is 10000.
            Message msg = new Message();
            msg.obj = RZRQ_RELOGIN_DIALOG_WITHOUT_ACCOUNT;
            msg.what = SHOW_RZRQ_RELOGIN_DIALOG;
            messageHandler.sendMessage(msg);
         } else if (errorId == 4100) {
            verifyYzzzAgreement(notifyValue);
         }else {
            post(new HostNoticeDialogTask(this));
         }
      }
   }

   /**
    * Replaces the shared keyboard with a new one for each dialog, so code that registers on
    * keyboard must run after this call. Each edit text is bound with the keytype at the same
    * index, so keytypes must be at least as long as editTexts.
    */
   private void setupKeyboard(Dialog dialog, EditText[] editTexts, int[] keytypes) {
      keyboard = null;
      keyboard = new HexinCommonSoftKeyboard(getContext());
      SoftKeyboard.OnKeyboardListener listener = null;
      keyboard.registeOnKeyboardListener(listener);
      HexinUtils.adjustHXKeyBoard(dialog);
      MiddlewareProxy.registeHexinKeyboardToCurrentPage(keyboard);
      for (int i = 0; i < editTexts.length; i++) {
         HexinCommonSoftKeyboard.HexinEditTextHolder field;
         field = new HexinCommonSoftKeyboard.HexinEditTextHolder(editTexts[i], keytypes[i]);
         keyboard.registeEditToKeyboard(field);
      }
   }
   
   /*
    * 融资融券重登录请求
    */
   private void doRzrqLogin(int loginType, String pwd, String account, Dialog dialog, int style) {
      // The second-login flag is saved before any input is checked, so it is set even when
      // validation fails below.
      SPConfig.saveBooleanSPValue(getContext(),
            "is_second_login",
            "_key_second_login",
            true);
      String ctrls = "reqctrl=2020\n";

      // The without-account path sends only the password. Example: password "p" gives
      // "reqctrl=2020\nctrlcount=2\nctrlid_0=36699\nctrlvalue_0=p\nctrlid_1=2916\nctrlvalue_1=2".
      // An empty password shows a toast and leaves the dialog open.
      if(loginType == RZRQ_RELOGIN_DIALOG_WITHOUT_ACCOUNT) {
         String password = pwd.toString();
         if (password != null && !"".equals(password)) {
            String addString = new StringBuffer().append(
                  "ctrlcount=2\n" +
                  "ctrlid_0=36699\n" +
                  "ctrlvalue_0=").append(password).append(
                        "\nctrlid_1=2916\nctrlvalue_1=2").toString();
            ctrls += addString;
            MiddlewareProxy.request(2602, 1989, requestId, ctrls);
            releaseInputs();
            dialog.dismiss();
         }
         else {
            Toast.makeText(getContext(), "请输入密码！", Toast.LENGTH_LONG).show();
         }
      } else {
         String accountId = account.toString();
         // In style 10000 the account field shows a masked copy, set in showReloginDialog, so a
         // non-empty saved account replaces the field text here.
         if(style == 10000) {
            String savedAccount = SPConfig.getStringSPValue(getContext(), "_sp_save_rzrq_relogin_account", "rzrq_relogin_account");
            if (savedAccount != null &&
                  !"".equals(savedAccount)) {
               accountId = savedAccount;
            }
         }
         String password = pwd.toString();
         // Example: account "A1" with password "p" gives
         // "reqctrl=2020\nctrlcount=2\nctrlid_0=36698\nctrlvalue_0=A1\nctrlid_1=36699\nctrlvalue_1=p".
         // rzrqAccount is recorded so that reply 3044 can save it.
         if (accountId != null && !"".equals(accountId) &&
               password != null && !"".equals(password)) {
            rzrqAccount = accountId;
            String addString = new StringBuffer().append(
                  "ctrlcount=2\n" +
                  "ctrlid_0=36698\n" +
                  "ctrlvalue_0=").append(accountId)
                  .append("\nctrlid_1=36699\nctrlvalue_1=")
                  .append(password).toString();
            ctrls += addString;
            MiddlewareProxy.request(2602, 1989, requestId, ctrls);
            releaseInputs();
            dialog.dismiss();
         }
         else {
            Toast.makeText(getContext(), "账号或密码为空！", Toast.LENGTH_LONG).show();
         }
      }
   }

   /**
    * Inflates a new view on every call and replaces dialogView, dialogLayout and
    * savePasswordCheck, so messageHandler's hide and show cases act on the latest dialog.
    */
   private void showReloginDialog(int loginType) {
      dialogView = LayoutInflater.from(getContext()).inflate(R.layout.free_weituo_login, null);
      dialogLayout = (RelativeLayout) dialogView.findViewById(R.id.yzzy_layout);
      savePasswordCheck = (CheckBox) dialogView.findViewById(R.id.is_remeber);
      savePasswordCheck.setOnCheckedChangeListener(this);
      EditText accountInput = (EditText) dialogView.findViewById(R.id.account_input);
      EditText passwordInput = (EditText) dialogView.findViewById(R.id.password_input);
      accountInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
      accountInput.setImeActionLabel("", EditorInfo.IME_ACTION_NEXT);
      passwordInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
      passwordInput.setImeActionLabel(getResources().getString(R.string.ok), EditorInfo.IME_ACTION_DONE);

      TextView accountText = (TextView) dialogView.findViewById(R.id.account_text);
      TextView passwordText = (TextView) dialogView.findViewById(R.id.password_text);
      TextView yzyzText = (TextView) dialogView.findViewById(R.id.yzzy_tv);
      View dividerSysView1 = dialogView.findViewById(R.id.input_dividing_line);
      View dividerSysView2 = dialogView.findViewById(R.id.input_dividing_point);
      dialogView.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.hxui_background_global));
      int color = ThemeManager.getColor(getContext(), R.color.hxui_txtcolor_global);
      int borderColor = ThemeManager.getColor(getContext(), R.color.hxui_listseperator_border);
      int hintColor = ThemeManager.getColor(getContext(), R.color.hxui_txtcolor_global_hint);
      accountText.setTextColor(color);
      passwordText.setTextColor(color);
      accountInput.setHintTextColor(hintColor);
      accountInput.setTextColor(color);
      passwordInput.setHintTextColor(hintColor);
      passwordInput.setTextColor(color);
      savePasswordCheck.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.hxui_checkbox));
      yzyzText.setTextColor(color);
      dividerSysView1.setBackgroundColor(borderColor);
      dividerSysView2.setBackgroundColor(borderColor);

      // With the function flag at 10000 the password field takes plain text input but still masks
      // the characters it shows.
      if (MiddlewareProxy.getFunctionManager().getValue("password_input_char", 0) == 10000) {
         passwordInput.setInputType(InputType.TYPE_CLASS_TEXT);
         passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
      }
      int style = MiddlewareProxy.getFunctionManager().getValue("is_rzrq_login_style", 0);
      // Style 0 prefills the account saved under userAccount through a posted FillInputRunnable,
      // or posts a focus on the empty account field instead.
      if (style == 0) {
         String accountId = SPConfig.getStringSPValue(getContext(), "_sp_save_rzrq_relogin_account", userAccount);
         if (accountId != null && !"".equals(accountId)) {
            post(new FillInputRunnable(this, accountInput, accountId, passwordInput));
         } else {
            post(new FocusUncheckRunnable(this, accountInput));
         }
      } else if (style == 10000) {
         String accountId = SPConfig.getStringSPValue(getContext(), "_sp_save_rzrq_relogin_account", "rzrq_relogin_account");
         if (accountId != null && !"".equals(accountId)) {
            accountInput.setEnabled(false);
            // The account is masked as its first 3 characters, five asterisks, then everything
            // from index 8. "12345678901" becomes "123*****901". A shorter account keeps at most
            // its first 3 characters before the asterisks.
            int accountLen = accountId.length();
            String subString = (accountId.substring(0, Math.min(3, accountLen)) + "*****" + accountId.substring(Math.min(8, accountLen)));
            accountInput.setText(subString);
            TextView tv = (TextView) dialogView.findViewById(R.id.password_text);
            tv.setText("信用密码：");
            post(new FocusShowCheckRunnable(this, passwordInput));
         }
      }
      // The account section's visibility goes through messageHandler, so it is applied when the
      // queued message is handled. Style 10000 sends neither message.
      if(style != 10000) {
         if(RZRQ_RELOGIN_DIALOG_WITHOUT_ACCOUNT == loginType) {
            messageHandler.sendEmptyMessage(HIDE_RELOGIN_DIALOG_ACCOUNT);
         } else {
            messageHandler.sendEmptyMessage(SHOW_RELOGIN_DIALOG_ACCOUNT);
         }
      }

      Dialog dialog= DialogFactory.createButtonListenerDialog(getContext(),
            "信用账号登录",
            dialogView,
            getResources().getString(R.string.ok),
            new HostDialogCallback(this, loginType, passwordInput, accountInput, style));
      dialog.setOnDismissListener(new HostDismissListener(this));
      int[] keyTypes = { 7, 7 };
      HostButtonListener btnLis = new HostButtonListener(this, accountInput, passwordInput, loginType, dialog, style);
      // Both fields use keytype 7. The button listener is registered on keyboard only after
      // setupKeyboard has replaced it with this dialog's keyboard.
      setupKeyboard(dialog, new EditText[] { accountInput, passwordInput }, keyTypes);
      keyboard.registeHexinEditAndSoftKeyboardListener(btnLis);
      dialog.show();
   }

   /**
    * Returns null for a null context; otherwise it builds a themed dialog from the landscape
    * layout with unset handlers.
    */
   private Dialog createLoginDialog(Context context) {
      if (context == null) {
         return null;
      }
      Dialog dialog = new Dialog(context, R.style.free_login_dlg_style);
      View contentView = LayoutInflater.from(context).inflate(R.layout.free_weituo_dialog_landscape, null);
      contentView.setBackgroundColor(ThemeManager.getColor(context, R.color.hxui_background_global));
      TextView verifyTextView = (TextView) contentView.findViewById(R.id.input_title);
      verifyTextView.setTextColor(ThemeManager.getColor(context, R.color.hxui_txtcolor_global));
      contentView.findViewById(R.id.input_title_lay).setBackgroundColor(
            ThemeManager.getColor(context, R.color.hxui_listseperator_background));
      EditText accountEditText = ((EditText) contentView.findViewById(R.id.option_account_input));
      EditText passwordEditText = ((EditText) contentView.findViewById(R.id.password_input));
      accountEditText.setHintTextColor(ThemeManager.getColor(getContext(), R.color.hxui_txtcolor_global_sub));
      passwordEditText.setHintTextColor(ThemeManager.getColor(getContext(), R.color.hxui_txtcolor_global_sub));
      Button okButton = (Button) contentView.findViewById(R.id.authentication_ok);
      okButton.setBackgroundResource(ThemeManager.getDrawableRes(context, R.drawable.hxui_dialog_btn));
      okButton.setTextColor(ThemeManager.getColor(context, R.color.hxui_listseperator_background));
      Button cancelButton = (Button) contentView.findViewById(R.id.authentication_cancel);
      cancelButton.setBackgroundResource(ThemeManager.getDrawableRes(context, R.drawable.hxui_dialog_btn));
      cancelButton.setTextColor(ThemeManager.getColor(context, R.color.hxui_listseperator_background));

      contentView.findViewById(R.id.login_border).setBackgroundColor(
            ThemeManager.getColor(context, R.color.hxui_listseperator_background));
      
      dialog.setContentView(contentView);
      return dialog;
   }

   private void showStockOptionDialog(int loginType) {
      Dialog dialog = createLoginDialog(getContext());
      // This view is the key, focus and click listener of both fields, so focusKeyboardFor and
      // onKey control their soft keyboards.
      EditText accountEditText = ((EditText) dialog.findViewById(R.id.option_account_input));
      accountEditText.setOnKeyListener(this);
      accountEditText.setOnFocusChangeListener(this);
      accountEditText.setOnClickListener(this);
      EditText passwordEditText = ((EditText) dialog.findViewById(R.id.password_input));
      passwordEditText.setOnKeyListener(this);
      passwordEditText.setOnFocusChangeListener(this);
      passwordEditText.setOnClickListener(this);
      Button okButton = (Button) dialog.findViewById(R.id.authentication_ok);
      Button cancelButton = (Button) dialog.findViewById(R.id.authentication_cancel);

      // The stock option dialog reads its saved account from its own store, also keyed by
      // userAccount, and posts a prefill with focus when one exists.
      String localID = SPConfig.getStringSPValue(getContext(), "_sp_save_stock_option_relogin_account", userAccount);
      if(localID != null && !"".equals(localID)) {
         post(new FillInputAndFocusRunnable(this, accountEditText, localID, passwordEditText));
      }

      int[] keyTypes = { 7, 7 };
      okButton.setOnClickListener(new SecondLoginClickListener(this, accountEditText, passwordEditText, dialog));
      cancelButton.setOnClickListener(new SecondLoginCancelListener(this, dialog));
      dialog.setOnDismissListener(new SecondLoginDismissListener(this));
      dialog.show();
      // Here the keyboard is set up after the dialog is shown, whereas showReloginDialog sets it
      // up before show.
      setupKeyboard(dialog, new EditText[] { accountEditText, passwordEditText }, keyTypes);
   }
   
   /**
    * 发送账户
    */
   private void sendAccountInfo() {
      // Sends the stored trade account and password under the current requestId, without
      // allocating a new one. If either value is null or empty nothing is sent and currentAccount
      // is unchanged. Example: "u1" and "pw" give
      // "ctrlcount=2\nctrlid_0=34305\nctrlvalue_0=u1\nctrlid_1=34306\nctrlvalue_1=pw".
      ClientInfoProvider cip = ClientInfoProvider.getInstance(getContext());
      StringBuffer rq = new StringBuffer();
      String name = cip.getWeiTuoAccount();
      String password = cip.getWeiTuoPasswordJY();
      if (name != null && !"".equals(name) && password != null && !"".equals(password)) {
         StringBuffer nameBuffer = new StringBuffer(name);
         // 记录当前账户
         currentAccount = nameBuffer.toString();
         rq.append("ctrlcount=2\n" +
               "ctrlid_0=34305\n" +
               "ctrlvalue_0=").append(nameBuffer.toString())
               .append("\nctrlid_1=34306\n" +
               "ctrlvalue_1=").append(password);
         MiddlewareProxy.request(3600, 22000, requestId, rq.toString());
      }
   }

   @Override
   public void request() {
   }
   
   /**
    * Supplies the host menu rows. Items with pageId 0 are rendered as label separators and cannot
    * be clicked; all other items use a ListMenu row.
    */
   public class MenuAdapter extends BaseAdapter {

      private ArrayList<ListMenu.Item> items = new ArrayList<ListMenu.Item>();

      private Context context;

      public MenuAdapter(Context context){
         this.context = context;
      }

      /**
       * A null array is ignored and keeps the current items; otherwise the array is copied into a
       * new list and the list view is notified.
       */
      public void setItems(ListMenu.Item[] keyValues) {

         if (keyValues == null) {
            return;
         }
         ArrayList<ListMenu.Item> tempItems = new ArrayList<ListMenu.Item>();
         for (int i = 0; i < keyValues.length; i++) {
            tempItems.add(keyValues[i]);
         }
         items = tempItems;
         notifyDataSetChanged();
      }

      @Override
      public int getCount() {
         return items.size();
      }

      @Override
      public Object getItem(int position) {
         return items.get(position);
      }

      @Override
      public long getItemId(int position) {
         return position;
      }

      @Override
      public boolean isEnabled(int position) {
         return items.get(position).pageId != 0;
      }

      @Override
      public View getView(int position, View view,
                          ViewGroup parent) {
         View v = null;
         ListMenu.Item item = items.get(position);
         // if the item is of separator type, we will render a custom view
         if(item.pageId == 0){
            LayoutInflater mInflater = LayoutInflater.from(getContext());
            LinearLayout layout = (LinearLayout) mInflater.inflate(R.layout.free_weituo_bottom_divide, null);
            v = layout;
            TextView textView = (TextView) layout.findViewById(R.id.bottom_divide_label);
            textView.setText(item.title);
            textView.setTextColor(ThemeManager.getColor(getContext(), R.color.hxui_txtcolor_global));
            v.setTag(position + "");

         } else {// otherwise, render the default view
            LayoutInflater mInflater = LayoutInflater.from(context);
            ListMenu menuItemRender = null;

            // A recycled view is reused only if it is a ListMenu, because a separator's
            // LinearLayout cannot render a menu item. initTheme runs on every bind so that theme
            // changes show on reused rows.
            if (view == null) {
               menuItemRender = (ListMenu) mInflater.inflate(R.layout.free_menu, null);
               menuItemRender.initTheme();
               v = menuItemRender;
            }
            else if (view instanceof ListMenu) {
               menuItemRender = (ListMenu) view;
               menuItemRender.initTheme();
               v = view;
            }
            else {
               menuItemRender = (ListMenu) mInflater.inflate(R.layout.free_menu, null);
               menuItemRender.initTheme();
               v = menuItemRender;
            }
            v.setTag(position + "");
            menuItemRender.setValue(items.get(position));
         }

         return v;
      }
   }
   
   /**
    * 显示注销对话框
    * @param actionRequest
    */
   public void showLogoutDialog(EQGotoFrameAction actionRequest) {
      // "是" hands actionRequest to ApplyOptionClickListener; "否" goes to
      // WeituoLogoutCancelClickListener.
      AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
      builder.setTitle(getResources().getString(R.string.deng_lu_alert_title_txt));
      builder.setMessage("确定退出委托？")
      .setPositiveButton("是", new ApplyOptionClickListener(this, actionRequest))
      .setNegativeButton("否", new WeituoLogoutCancelClickListener(this))
      .create().show();
   }
   
   /**
    * 显示提示信息
    * @param text
    */
   public void showMsgDialog(String text) {
      AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
      builder.setTitle("提示");
      builder.setMessage(text)
      .setPositiveButton("确定", new WeituoMsgDialogOkClickListener(this)).create().show();
   }
   
   /**
    * 退出委托
    */
   public void exitTrade(EQGotoFrameAction actionRequest2) {
      // AccountManager.getInstance is null-checked before the default account is selected.
      AccountManager wam = AccountManager.getInstance();
      if (wam != null) {
         wam.selectDefaultAccount();
      }
      // the trade server's logout, the session's login states cleared, then the login page the menu hands on
      MiddlewareProxy.request(2602, 20307, 10000, 1310720, "");
      MiddlewareProxy.getmRuntimeDataManager().setLoginState(false);
      MiddlewareProxy.resetWeituoStatte();
      MiddlewareProxy.executorAction(actionRequest2);
   }
   
   /**
    * 检查yzzz协议
    */
   public void verifyYzzzAgreement(String no) {
      // Parses no as a decimal int and tests bit 14 of its binary form. Index length-15 counts
      // from the most significant digit, so it is bit 14 from the least significant. Example:
      // "16384" gives "100000000000000", 15 digits with index 0 equal to '1', so the transfer page
      // opens; "16383" has only 14 digits, so the sign agreement task is posted. A null or empty
      // value posts nothing, and a non-numeric value throws NumberFormatException.
      if(no != null && !"".equals(no)) {
         String binary = Integer.toBinaryString(Integer.parseInt(no));
         char[] arrBinary = binary.toCharArray();
         if(arrBinary.length > 14 && (arrBinary[arrBinary.length - 15] == '1')) {
            post(new YzzzTransferPageTask(this));
         } else {
            post(new ShowSignAgreementTask(this));
         }
      }
   }
   
   // 弹出融资融券重登录框
   public static final int SHOW_RZRQ_RELOGIN_DIALOG = 1;
   // 显示重登录框账号部分
   public static final int SHOW_RELOGIN_DIALOG_ACCOUNT = 3;
   // 隐藏重登录框账号部分
   public static final int HIDE_RELOGIN_DIALOG_ACCOUNT = 2;
   public static final int SHOW_RELOGIN_ACCOUNT = 4;
   // 弹出股票期权重登录框
   public static final int SHOW_STOCK_OPTION_RELOGIN_DIALOG = 5;
   
   /**
    * Login types carried in msg.obj for SHOW_RZRQ_RELOGIN_DIALOG and passed on to
    * showReloginDialog and doRzrqLogin; only WITHOUT_ACCOUNT is compared explicitly.
    */
   public static final int RZRQ_RELOGIN_DIALOG_WITH_ACCOUNT = 3051;
   public static final int RZRQ_RELOGIN_DIALOG_WITHOUT_ACCOUNT = 3052;
}
