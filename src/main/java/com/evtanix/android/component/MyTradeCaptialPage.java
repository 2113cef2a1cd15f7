/*
 * Shows one trading account's capital, today's profit and loss, and its holdings list, and lets
 * the user refresh, log in, sync, and open the PK, manual-entry or asset-analysis pages.
 * parseRuntimeParam decides between a real account and the virtual account (string "-1") and
 * builds the bottom bar. For a real account it creates a HoldingPresenter; for the virtual one it
 * hands the views to the TradeCapitalManager singleton. onForeground then calls refreshData, which
 * uses a saved snapshot, asks the presenter to refresh, or starts a login. Results come back
 * through updateCaptialView, updateStockListView and requestHangqing; the static call/get/set
 * helpers let separate listener and handler classes reach the page's private state.
 */
package com.evtanix.android.component;

import unnamed.ToastWindow;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.view.AbstractScrollView;
import com.evtanix.android.view.TitleBar;
import com.evtanix.android.view.chicang.MytradeCaptialFrameLayout;
import com.evtanix.android.weituo.component.AbstractWeituoLogin;
import com.evtanix.android.weituo.component.HXProgressDialogWithCloseBtn;
import com.evtanix.android.weituo.component.SimpleWeituoLogin;
import com.evtanix.android.weituo.data.AbsWTDataItem;
import com.evtanix.android.weituo.ykfx.BindingWTInfo;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.plat.android.Hexin;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plugininterface.StockListModel;
import com.evtanix.util.HexinUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import unnamed.AbstractCapitalManager;
import com.evtanix.android.weituo.yyb.BaseAccount;
import unnamed.AccountManager;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.action.EQBackAction;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import unnamed.BindingAccountManager;
import unnamed.CaptialPageBindCallback;
import unnamed.CaptialPageDeleteAccountListener;
import unnamed.CaptialPageDismissListener;
import unnamed.CaptialPageHandler;
import unnamed.CaptialPageHelpClickListener;
import unnamed.CaptialPageLoginCancelListener;
import unnamed.CaptialPageProgressDismissListener;
import unnamed.CaptialPageReloadClickListener;
import unnamed.CaptialPageRequestCallback;
import unnamed.CaptialPageRetryClickListener;
import unnamed.CaptialPageSettingClickListener;
import unnamed.CaptialPageSettingsClickListener;
import unnamed.CaptialPageSyncClickListener;
import unnamed.CaptialPageTouchDismissListener;
import unnamed.CaptialPageVirtualBarClickListener;
import com.evtanix.android.ui.Component;
import unnamed.ConditionCheck;
import unnamed.CreditAccount;
import com.evtanix.android.ui.NetWorkClinet;
import unnamed.DialogFactory;
import com.evtanix.util.business.ChiCangSyncManagerUtil;
import unnamed.HoldingPresenter;
import com.evtanix.android.weituo.ykfx.YKAccount;
import com.evtanix.android.weituo.ykfx.YKAccountFactory;
import unnamed.CaptialPageCloseDialogListener;
import unnamed.CaptialPageConfirmListener;
import unnamed.CaptialPageRefreshDialogListener;
import com.evtanix.android.weituo.TransLoginInfo;
import unnamed.WeituoLoginManager;
import com.evtanix.util.Log;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.app.RuntimeDataManager;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.util.HexinCBASUtil;
import unnamed.TradeDateCache;
import com.evtanix.android.ui.TitleBarStruct;
import unnamed.ToastUtil;
import unnamed.TradeCapitalManager;
import unnamed.TradeCaptialDismissListener;
import unnamed.TradeCaptialScrollTopRunnable;
import unnamed.WeiTuoHelper;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.weituo.yyb.WeituoYYBInfo;
import unnamed.YkManager;
import unnamed.ZcInfoRequest;

/**
 * 我的交易资金页：展示资金、盈亏和持仓列表。
 */
public class MyTradeCaptialPage extends MytradeCaptialFrameLayout
        implements Component, ComponentContainer, AbstractCapitalManager.CapitalListener,
        TitleBar.OnBackActionOnTopListener, YkManager.SyncListener {

	public static final String TAG = "MyTradeCaptialPage";

	// 定义股票列表的id
    public static final int[] STOCKLIST_IDS = {
            2103, 2147, 3616, 34818, 2124, 34318,
            2122, 2117, 2125, 2102, 2121, 10001, 10002 };
	
	/**
	 * Context from the constructor, used for theme lookups and for building dialogs.
	 */
	private Context context;
	/**
	 * Created only for a real account in parseRuntimeParam, so it stays null for the virtual
	 * account; several callers check it for null first.
	 */
	private HoldingPresenter holdingPresenter;
	/**
	 * Latest capital table from updateCaptialView, keyed by field id; getPkData reads it.
	 */
	private Hashtable<Integer, String> captialData;
	
	/**
	 * Two-decimal formatter for the profit ratio, e.g. 3.456 becomes "3.46".
	 */
	private DecimalFormat percentFormat = new DecimalFormat("0.00");

	/**
	 * 标记是否在前台，若在前台，则列表需要刷新，否则不再刷新列表
	 */
	private boolean isForeground = false;

	/** 标记是否是虚拟账户，运行参数为"-1"时代表虚拟账户 */
	private boolean isVirtualAccount = false;
	/**
	 * Inflated by initBottomBar during parseRuntimeParam and null before that, which is why
	 * dispatchTouchEvent checks it.
	 */
	private FrameLayout bottomBar;
	/**
	 * A new popup is built each time showMorePopup opens one; onComponentContainerBackground
	 * dismisses it.
	 */
	private PopupWindow morePopup;
	/**
	 * Time of the last accepted manual refresh, checked through isLockExpired to limit how often
	 * manual refreshes run; onForeground resets it to 0.
	 */
	private long lastRefreshTime = 0;

	/**
	 * Set from the runtime parameter or the active account; onForeground fills it in when it is
	 * still null.
	 */
	private BaseAccount account;
	private MyTradeCaptial captialView;

	/**
	 * Set by requestHangqing for a real account and cleared only when sendZCInfoToServer actually
	 * sends, or on background.
	 */
	private boolean zcInfoPending = false;

	private MyTradeCapitalYK ykView;
	/**
	 * Rebuilt from scratch on every getPkData call.
	 */
	private HashMap<String, String> pkData;
	/**
	 * Last touch position; moveX and moveY add up absolute travel since ACTION_DOWN.
	 */
	private float downX = 0, downY = 0;
	private float moveX;
	private float moveY;
	/**
	 * Alert built by showAlertDialog; onBackground dismisses it and sets it to null.
	 */
	private Dialog tradeDialog;
	
	/**
	 * True once a login request has gone out; onBackground clears it, and outside classes can
	 * change it through setLoginPending.
	 */
	private boolean isLoginPending = false;
	/**
	 * Progress dialog from showLoginProgress; a new one replaces any dialog still showing.
	 */
	private Dialog loginDialog;
	/**
	 * Bound to the main looper, so messages from sendAccountMessage are handled on the UI thread.
	 */
	private Handler handler = new CaptialPageHandler(this, Looper.getMainLooper());

	public MyTradeCaptialPage(Context context) {
		super(context);
		// Keeps the context for theme and dialog calls made later.
		this.context = context;
	}

	public MyTradeCaptialPage(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Same as the one-argument constructor; this one is used when the page is inflated from
		// XML.
		this.context = context;
	}

	// ---------------------------供外部回调类访问---------------------------
	public static Dialog getLoginDialog(MyTradeCaptialPage page) {
		// These static accessors give classes that hold only a page reference access to private
		// fields and methods.
		return page.loginDialog;
	}

	public static Dialog setLoginDialog(MyTradeCaptialPage page, Dialog dialog) {
		// Returns the dialog it was given, so a caller can store it and use it in one expression.
		page.loginDialog = dialog;
		return dialog;
	}

	public static void callShowMorePopup(MyTradeCaptialPage page, View view) {
		page.showMorePopup(view);
	}

	public static void callLoginAccount(MyTradeCaptialPage page, BaseAccount acc, boolean showLoginFailDialog) {
		page.loginAccount(acc, showLoginFailDialog);
	}

	public static void callHandleLoginFailure(MyTradeCaptialPage page, StuffTextStruct response, TransLoginInfo loginInfo) {
		page.handleLoginFailure(response, loginInfo);
	}

	public static void callShowLoginProgress(MyTradeCaptialPage page, String content) {
		page.showLoginProgress(content);
	}

	public static boolean setLoginPending(MyTradeCaptialPage page, boolean pending) {
		// Returns the value it was given, so the call can be used inline.
		page.isLoginPending = pending;
		return pending;
	}

	public static Handler getHandler(MyTradeCaptialPage page) {
		return page.handler;
	}

	public static void callRefreshData(MyTradeCaptialPage page, boolean isManual) {
		page.refreshData(isManual);
	}

	public static void callManualSync(MyTradeCaptialPage page) {
		page.manualSync();
	}

	public static BaseAccount getAccount(MyTradeCaptialPage page) {
		return page.account;
	}

	public static Dialog getTradeDialog(MyTradeCaptialPage page) {
		return page.tradeDialog;
	}

	public static AbstractScrollView getScrollView(MyTradeCaptialPage page) {
		return page.scrollView;
	}

	public static void callOpenPkOrManual(MyTradeCaptialPage page) {
		page.openPkOrManual();
	}

	public static void callOpenAssetAnalysis(MyTradeCaptialPage page) {
		page.openAssetAnalysis();
	}

	public static PopupWindow getMorePopup(MyTradeCaptialPage page) {
		return page.morePopup;
	}

	public static MyTradeCaptial getCaptialView(MyTradeCaptialPage page) {
		return page.captialView;
	}

	public static boolean isLoginPending(MyTradeCaptialPage page) {
		return page.isLoginPending;
	}

	private void handleLoginFailure(StuffTextStruct response, TransLoginInfo loginInfo) {
		// The response id chooses the path: code 3054 reopens the trade login, and any other code
		// shows the three-button failure dialog.
		int code = response.getId();
		String message = response.getContent();
		if (code == 3054) {
			// Login screen parameters: tip type 2, the server message as the tip text, and auto
			// login turned on.
			SimpleWeituoLogin.LoginParams weituoLogin = new SimpleWeituoLogin.LoginParams();
			weituoLogin.tipType = 2;
			weituoLogin.tipText = message;
			weituoLogin.autoLogin = true;
			// Opens the trade login for this page's account, targeting frame 2940.
			BindingAccountManager.getInstance().openTrade(account, true, 2940, weituoLogin, false);
		} else {
			showLoginFailDialog(message);
		}
	}

	private void showLoginFailDialog(String message) {
		// The title and three button labels all come from string resources.
		String title = getResources().getString(2131167209);
		String thirdText = getResources().getString(2131165554);
		String secondText = getResources().getString(2131167210);
		String firstText = getResources().getString(2131165208);
		Dialog dialog = DialogFactory.createThreeButtonDialog(getContext(), title, message,
				firstText, secondText, thirdText);
		// Each button listener gets the dialog itself, so it can act on that dialog directly.
		dialog.findViewById(2131559036).setOnClickListener(new CaptialPageCloseDialogListener(this, dialog));
		dialog.findViewById(2131559038).setOnClickListener(new CaptialPageConfirmListener(this, dialog));
		dialog.findViewById(2131559040).setOnClickListener(new CaptialPageRefreshDialogListener(this, dialog));
		dialog.show();
	}

	private void manualSync() {
		// This only logs and does not return, so the steps below still run.
		if (account == null) {
			Log.e("MyTradeCaptialPage", " mAccount is null ");
		}
		// With no network, a 2000 ms toast is the only result.
		if (!ConditionCheck.isNetworkAvailable()) {
			ToastWindow.makeToast(getContext(),
					getResources().getString(2131167489), 2000, 3).show();
		} else if (ChiCangSyncManagerUtil.isTheCurrentAccount(account)) {
			gotoSyncPage();
		} else {
			ChiCangSyncManagerUtil.gotoSimpleWeiTuoLogin(account, true, true);
		}
	}

	// 跳转前标记返回时需要手动刷新
	private void gotoSyncPage() {
		// Goto action for frame 2252.
		EQGotoFrameAction action = new EQGotoFrameAction(1, 2252, false);
		// Static flag; onForeground sets it back to false when the page comes back.
		AbstractWeituoLogin.jumpToMyTradeCaptialPage = true;
		RuntimeDataManager rm = MiddlewareProxy.getmRuntimeDataManager();
		if (rm != null) {
			// onForeground reads this flag, clears it, and passes it to refreshData as isManual,
			// so coming back from sync forces a manual refresh.
			rm.setManualRefresh(true);
		}
		MiddlewareProxy.executorAction(action);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Child views only exist after inflation, so the lookups in initViews must happen here.
		initViews();
	}

	@Override
	public void initTheme() {
		super.initTheme();
		// Reapplies the theme background color on each call; onForeground calls this every time.
		setBackgroundColor(ThemeManager.getColor(context, 2131493245));
		applyThemeToBar();
		// Clears both panels before retheming, so their values are drawn again with new colors on
		// the next data update.
		ykView.clearUIData();
		captialView.clearUIData();
		ykView.initTheme();
	}

	private void applyThemeToBar() {
		// Needs bottomBar to exist, so it depends on initBottomBar having run in
		// parseRuntimeParam.
		bottomBar.setBackgroundColor(
		        ThemeManager.getColor(getContext(), 2131493585));
		TextView leftView = (TextView) bottomBar.findViewById(2131560214);
		leftView.setTextColor(
		        ThemeManager.getColor(getContext(), 2131493910));
		leftView.setBackgroundResource(ThemeManager.getDrawableRes(context, 2130839547));
		TextView rightView = (TextView) bottomBar.findViewById(2131563971);
		rightView.setTextColor(
		        ThemeManager.getColor(getContext(), 2131493910));
		rightView.setBackgroundResource(ThemeManager.getDrawableRes(context, 2130839547));
		bottomBar.findViewById(2131559519)
		        .setBackgroundColor(
		                ThemeManager.getColor(getContext(), 2131493589));
		bottomBar.findViewById(2131560215)
		        .setBackgroundResource(
		                ThemeManager.getDrawableRes(getContext(), 2130839682));
	}

	private void initViews() {
		// Both panels are found by id in the inflated layout; initTheme and onForeground later use
		// them without null checks.
		ykView = (MyTradeCapitalYK) findViewById(2131560653);
		captialView = (MyTradeCaptial) findViewById(2131560654);
		ykView.setOnClickListener(new TradeCaptialDismissListener(this));
		// Loads the support configuration that parseRuntimeParam later checks with isSupportYkfx.
		AccountManager.getInstance().getCache()
				.loadSupportConfig();
		
		// Focus lets this view receive key events, so onKeyDown can handle the back key.
		setFocusableInTouchMode(true);
		setFocusable(true);
		requestFocus();
		TradeDateCache service = TradeDateCache.getInstance();
		// The trade-date cache is refreshed only if it is not ready; updateCaptialView and
		// refreshData read from it.
		if (!service.isReady()) {
			service.refresh();
		}
	}

	/**
	 * 请求行情数据并处理返回的行情表
	 */
	class HangqingRequester implements NetWorkClinet {
		/**
		 * An empty code means no request is sent; requestHangqing sets the code before calling
		 * request.
		 */
		public String requestCode = "";

		@Override
		public void receive(StuffBaseStruct response) {
			// Only table responses are handled; a real account sends them to the presenter, and
			// the virtual account sends them to TradeCapitalManager.
			if (response instanceof StuffTableStruct) {
				if (!isVirtualAccount) {
					if (holdingPresenter != null) {
						holdingPresenter.onHangqingReceived(response);
					}
				} else {
					TradeCapitalManager.getInstance().analyzeHangqingTable(response);
				}
			}
		}

		@Override
		public void request() {
			if (!"".equals(requestCode)) {
				try {
					// The request goes out under a queue id tied to this requester object;
					// onRemove takes it out of QueueManagement.
					MiddlewareProxy.request(
							2250, 1307,
							QueueManagement.getId(this), requestCode, true, false);
				} catch (QueueFullException e) {
					// If the queue is full, the request is dropped and only a stack trace is
					// printed.
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Masks off the pointer index so multi-touch events match the plain action constants.
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			// A new gesture resets the accumulated travel.
			moveX = 0;
			moveY = 0;
			downX = ev.getX();
			downY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			float x = ev.getX();
			float y = ev.getY();
			// Adds up absolute travel per move event. For example, moving from (10,10) to (12,40)
			// gives moveX 2 and moveY 30, so the mostly vertical scroll hides the bar.
			moveX = moveX + Math.abs(x - downX);
			moveY = moveY + Math.abs(y - downY);
			downX = x;
			downY = y;
			if (moveX < moveY) {
				if (bottomBar != null) {
					// The bar stays invisible until ACTION_UP or ACTION_CANCEL shows it again.
					bottomBar.setVisibility(View.INVISIBLE);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
		    if (bottomBar != null) {
		    	bottomBar.setVisibility(View.VISIBLE);
		    }
			break;
		}
		// Always passes the event to super, so child views and scrolling still get every touch.
		return super.dispatchTouchEvent(ev);
	}

	
    private void showAlertDialog(final String title, final String content) {

        // A new dialog is built only when none is showing, so repeated failures do not stack
        // dialogs.
        if (tradeDialog == null || !tradeDialog.isShowing()) {
            String positiveText = getResources().getString(2131165230);
            String negativeText = getResources().getString(2131165208);

            // The negative label goes first and the positive label second.
            tradeDialog = DialogFactory.createTwoButtonDialog(context,
                    title, content,
                    negativeText,
                    positiveText
                    );

            Button buttonOK = (Button) tradeDialog.findViewById(2131559040);
            Button buttonCancel = (Button) tradeDialog.findViewById(2131559036);

            // Cancel and OK get separate listener classes that hold this page.
            buttonCancel.setOnClickListener(new CaptialPageDismissListener(this));

            buttonOK.setOnClickListener(new CaptialPageReloadClickListener(this));
            if (tradeDialog != null) {
                tradeDialog.show();
            }

        }
    }
	
	// ---------------------------获取数据---------------------------
	private HashMap<String, String> getPkData(){
		// Starts from a fresh map filled with defaults, so every early return still gives all four
		// keys.
		pkData = new HashMap<String, String>();
		fillDefaultPkData();
		// With no capital data or no holdings, the PK page gets only the defaults.
		if (captialData == null || stockList == null || captialData.size() == 0 || stockList.size() == 0) {
			return pkData;
		}
		
		String jrykbStr = "0.00";
		// Field capitalFieldIds[1] is the total profit sent as pkzyk; any non-numeric value counts
		// as "0.00".
		String pkzykStr = captialData.get(AbstractCapitalManager.capitalFieldIds[1]);
		if (!HexinUtils.isNumerical(pkzykStr)) {
		    pkzykStr = "0.00";
		}
		// Today's ratio comes from the presenter; updateCaptialView sets it, and it may be "--",
		// which fails the numeric check here.
		if (HexinUtils.isNumerical(holdingPresenter.todayProfitRatio)) {
		    jrykbStr = holdingPresenter.todayProfitRatio;
		}
		int stockListSize = 0;
		if (stockList != null) {
		    stockListSize = stockList.size();
		}
		// The sign of the total profit picks the stock to show: positive picks the best ratio
		// (mode 1) and negative picks the worst (mode 0). For example, "-120.5" picks the worst.
		if (Double.valueOf(pkzykStr) > 0) {
		    fillPkStockInfo(1);
		} else if(Double.valueOf(pkzykStr) < 0) {
		    fillPkStockInfo(0);
		}else if (Double.valueOf(pkzykStr) == 0 &&
		        Double.valueOf(jrykbStr) != 0 && stockListSize != 0) {
		    fillPkStockInfo(1);
		} else if (Double.valueOf(pkzykStr) == 0 && Double.valueOf(jrykbStr) == 0 
		        && stockListSize == 0) {
		    return pkData;
		}
		// These two keys overwrite the defaults, even after fillPkStockInfo has reset the map.
		pkData.put("pkzyk", pkzykStr);
		pkData.put("pkjrykb", jrykbStr);
		return pkData;
	}
	
	private void fillPkStockInfo(int mode) {
	    // "null" and "0" are the values sent when no stock qualifies.
	    String pkStockName ="null";
	    String pkStockYkb = "0";
	    int stockListSize = 0;
	    String dqykbStr;
	    String pktemp;
        if (stockList != null) {
            stockListSize = stockList.size();
        }
	    if (mode == 1) {
	        // The scan starts at "0", so only strictly positive ratios can win. For example,
	        // "3.2%", "-1%" and "5.1%" pick the third stock with "5.1". If every ratio is zero or
	        // below, the name stays "null".
	        pktemp="0";
	        for (int i = 0; i < stockListSize; i++) {
	            String temp1 = pktemp.replace("%", "");
	            dqykbStr = stockList.get(i).yingkuibi.replace("%", "");
	            // One non-numeric ratio resets all four keys to defaults and ends the scan.
	            if (!HexinUtils.isNumerical(temp1) || !HexinUtils.isNumerical(dqykbStr)) {
	                fillDefaultPkData();
                    return;
	            }
	            // A strict comparison, so on ties the first stock in the list is kept.
	            if (Double.valueOf(dqykbStr) > Double.valueOf(temp1)) {
	                pkStockName = stockList.get(i).stockname;
                    pktemp = stockList.get(i).yingkuibi;
	            } 
	        }
	        // The percent sign is removed from the winning ratio before it is stored.
	        pkStockYkb = pktemp.replace("%", "");	        
	        
	    } else if (mode == 0) {
	        // Same as the best-ratio scan but reversed: only strictly negative ratios win, and the
	        // lowest one is kept.
	        pktemp="0";
            for (int i = 0; i < stockListSize; i++) {
                dqykbStr = stockList.get(i).yingkuibi.replace("%", "");
                String temp1 = pktemp.replace("%", "");
                if (!HexinUtils.isNumerical(temp1) || !HexinUtils.isNumerical(dqykbStr)) {
                    fillDefaultPkData();
                    return;
                }
                if (Double.valueOf(dqykbStr) < Double.valueOf(temp1)) {
                    pkStockName = stockList.get(i).stockname;
                    pktemp = stockList.get(i).yingkuibi;
                } 
	        }
            pkStockYkb = pktemp.replace("%", "");
	    }
	    // An empty stock name or ratio falls back to the same default strings.
	    pkStockName = TextUtils.isEmpty(pkStockName)?"null":pkStockName;
	    pkStockYkb = TextUtils.isEmpty(pkStockYkb) ? "0" :pkStockYkb;
	    pkData.put("pkStockName", pkStockName);
	    pkData.put("pkstockYkb", pkStockYkb);
	}
	
	private void fillDefaultPkData(){
	    // Default values used whenever capital or holdings data is missing or unreadable.
	    pkData.put("pkzyk", "0.00");
	    pkData.put("pkjrykb", "0.00");
	    pkData.put("pkStockName", "null");
	    pkData.put("pkstockYkb", "0");
	}

	// ---------------底部一条状态条控件-----------------
	private void initBottomBar() {
		// Inflated without a parent and attached later with addView, with its own layout
		// parameters.
		bottomBar = (FrameLayout) LayoutInflater.from(getContext()).inflate(2130904718, null);
		TextView leftView = (TextView) bottomBar.findViewById(2131560214);
		TextView rightView = (TextView) bottomBar.findViewById(2131563971);
		View lv1 = bottomBar.findViewById(2131559519);
		View settingAuto = bottomBar.findViewById(2131560215);
		// The virtual account shows only the left text, left-aligned, plus the settings icon, and
		// the whole bar is one click target. A real account shows two separately clickable items.
		if (isVirtualAccount) {
			leftView.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
			lv1.setVisibility(View.GONE);
			rightView.setVisibility(View.GONE);
			settingAuto.setVisibility(View.VISIBLE);
			bottomBar.setOnClickListener(new CaptialPageVirtualBarClickListener(this));
		}else {
			lv1.setVisibility(View.VISIBLE);
			leftView.setVisibility(View.VISIBLE);
			settingAuto.setVisibility(View.GONE);
			leftView.setOnClickListener(new CaptialPageRetryClickListener(this));
			rightView.setOnClickListener(new CaptialPageSettingClickListener(this));
		}
		// Colors are applied right away, so the new bar matches the current theme.
		applyThemeToBar();
		// Full width and wrap height at the bottom left; inside this FrameLayout it sits on top of
		// the content.
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
		        ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.bottomMargin = 0;
		lp.rightMargin = 0;
		lp.gravity = Gravity.BOTTOM | Gravity.LEFT;
		addView(bottomBar, lp);
	}

	private void openAssetAnalysis() {
		// Reports the asset-analysis function point before navigating.
		HexinCBASUtil.sendPagefunctionPointCBAS("zichanfenxi");
		YKAccount job = YKAccountFactory.getInstance().getYKAccountByAccount(account);
		// Nothing happens unless ensureAccountReady accepts the account.
		if (YkManager.getInstance().ensureAccountReady(context, job)) {
			// With several trading accounts linked to the account, go to frame 2931 with the whole
			// account object; with one, record it as the single account and go to frame 2932 with
			// a title string.
			if (job.getWeituoAccountsWithYKAccount().size() > 1) {
			    EQGotoFrameAction r = new EQGotoFrameAction(1, 2931);
                EQParam rp = new EQParam(56, job);
				r.setParam(rp);
				MiddlewareProxy.executorAction(r);
			} else {
				YkManager.getInstance().setSingleAccount(account);
				EQGotoFrameAction r = new EQGotoFrameAction(1, 2932);
				r.setParam(new EQParam(19, getResources().getString(2131169182)));
				MiddlewareProxy.executorAction(r);
				
			}
		}
	}
	
	private void openPkOrManual(){
	    // The virtual account opens the manual-entry frame 2253; a real account opens the PK frame
	    // 2261 with the map from getPkData.
	    if (isVirtualAccount) {
            HexinCBASUtil.sendPagefunctionPointCBAS("shougongji");
            MiddlewareProxy.executorAction(new EQGotoFrameAction(1, 2253));
        } else {
            HexinCBASUtil.sendPagefunctionPointCBAS("pk");
            // A real account without a presenter does not navigate at all.
            if (holdingPresenter != null) {
                String todayProfit = holdingPresenter.todayProfitRatio;
                if (todayProfit == null) {
                } else if (!HexinUtils.isNumerical(todayProfit)) {
                }
                EQGotoFrameAction rq = new EQGotoFrameAction(1, 2261);
                EQGotoParam param = new EQGotoParam(0, getPkData());
                rq.setParam(param);
                MiddlewareProxy.executorAction(rq);
            }
        }
	}

	private void showMorePopup(View view) {
		// A popup that is already showing is left alone, so a second tap does not open another
		// one.
		if (morePopup == null || !morePopup.isShowing()) {
			View contentView = createMorePopupView();
			// Width comes from a dimension resource and height wraps the content; the last
			// argument makes the popup focusable.
			morePopup = new PopupWindow(contentView,
					getResources().getDimensionPixelSize(2131231877), ViewGroup.LayoutParams.WRAP_CONTENT,
					true);
			// A non-null background, even one with no bitmap, is what lets outside touches dismiss
			// the popup.
			morePopup.setBackgroundDrawable(
					new BitmapDrawable(getResources(), (Bitmap) null));
			morePopup.setOutsideTouchable(true);
			morePopup.setAnimationStyle(android.R.style.Animation_Dialog);
			morePopup.setFocusable(true);
			morePopup.setTouchable(true);
			// showAsDropDown throws BadTokenException when the anchor's window is no longer valid;
			// it is caught so the page does not crash.
			try {
				morePopup.showAsDropDown(view, 0, 0);
				// A touch listener on the content view, which holds this page.
				morePopup.getContentView().setOnTouchListener(new CaptialPageTouchDismissListener(this));
			} catch (WindowManager.BadTokenException e) {
				e.printStackTrace();
			}
		}
	}

	private View createMorePopupView() {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View contentView = inflater.inflate(2130904575, null);
		View delView = contentView.findViewById(2131563900);
		delView.setOnClickListener(new CaptialPageDeleteAccountListener(this));
		View helpView = contentView.findViewById(2131563896);
		helpView.setOnClickListener(new CaptialPageHelpClickListener(this));
		View syncView = contentView.findViewById(2131563904);
		// The virtual account hides the sync item and the divider next to it; only a real account
		// gets a sync listener.
		if (isVirtualAccount) {
			syncView.setVisibility(View.GONE);
			contentView.findViewById(2131558785).setVisibility(View.GONE);
		}else {
			syncView.setOnClickListener(new CaptialPageSyncClickListener(this));
		}
		ImageView delIv = (ImageView) delView.findViewById(2131563902);
		ImageView helpIv = (ImageView) helpView.findViewById(2131563898);
		ImageView synIv = (ImageView) syncView.findViewById(2131563906);
		// Each icon goes through ThemeManager, so it follows the current theme.
		delIv.setImageResource(ThemeManager
				.getDrawableRes(getContext(), 2130837819));
		helpIv.setImageResource(ThemeManager
                .getDrawableRes(getContext(), 2130837814));
		synIv.setImageResource(ThemeManager
                .getDrawableRes(getContext(), 2130837822));
		// All three labels share one theme text color.
		int colorTxt = ThemeManager.getColor(getContext(), 2131493832);
		TextView delTv = (TextView) helpView.findViewById(2131563899);
		delTv.setText(getResources().getString(2131168844));
        delTv.setTextColor(colorTxt);
		TextView helpTv = (TextView) delView.findViewById(2131563903);
		helpTv.setText(getResources().getString(2131167778));
		helpTv.setTextColor(colorTxt);
		TextView synTv = (TextView) syncView.findViewById(2131563907);
		synTv.setText(getResources().getString(2131168570));
		synTv.setTextColor(colorTxt);
        // Both dividers get the same theme line color, even when one of them is hidden.
        int colorline = ThemeManager.getColor(getContext(), 2131493887);
        contentView.findViewById(2131559014).setBackgroundColor(colorline);
        contentView.findViewById(2131558785).setBackgroundColor(colorline);
		contentView.setBackgroundResource(ThemeManager
				.getDrawableRes(getContext(), 2130839017));
		return contentView;
	}

	private void dismissPopup(PopupWindow popup) {
		// Safe to call with null or with a popup that is already dismissed.
		if (popup != null && popup.isShowing()) {
			popup.dismiss();
		}
	}

	// ----------------------跟标题相关的---------------------
    @Override
    public TitleBarStruct getTitleStruct() {
        // The title bar shows only a right-side settings button built by getRightSheZhiView.
        TitleBarStruct titleStruct = new TitleBarStruct();
        View rightView = getRightSheZhiView();
        titleStruct.setRightView(rightView);
        return titleStruct;
    }
	
	private View getRightSheZhiView(){
        Context context = getContext();
        // Sized from two dimension resources, with a themed background and icon; tapping it runs
        // the settings listener.
        ImageView startButton = new ImageView(getContext());
        startButton.setLayoutParams(new LinearLayout.LayoutParams(
                context.getResources().getDimensionPixelSize(
                        2131232235),
                context.getResources().getDimensionPixelSize(
                        2131232233)));
        startButton.setBackgroundResource(
                ThemeManager.getDrawableRes(context, 2130839547));
        startButton.setImageResource(
                ThemeManager.getDrawableRes(context, 2130839568));
        startButton.setOnClickListener(new CaptialPageSettingsClickListener(this));
        return startButton;
	}

    @Override
    public boolean getBottomVisiable() {
        // This page asks for the bottom area to be hidden.
        return false;
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        // No menu items are handled here.
        return false;
    }

	// 以下重写了ComponentContainer接口
	@Override
	public void onComponentContainerForeground() {
	}

	@Override
	public void onComponentContainerBackground() {
		// Closes the "more" popup so it does not stay over another page.
		dismissPopup(morePopup);
	}

	@Override
	public void onComponentContainerRemove() {
	}

    
    //--------资金数据相关--------
    //===============处理列表推送的数据===============
    @Override
    public void updateCaptialView(Hashtable<Integer, String> _data) {
		// Null tables are ignored, and the last good data stays in place.
		if (_data == null) {
			return;
		}
		// Kept for getPkData.
		captialData = _data;
        if (captialView != null) {
            captialView.notifySetData(_data);
        }
        if (ykView != null) {
            TradeDateCache service = TradeDateCache.getInstance();
            // On a non-trading day, during time period 2, today's profit and ratio both show "--".
            if (!service.isTradeDayToday()&&service.getTimePeriod()==2) {
            	ykView.notifySetJRYKData("--", "--");
            } else {
            	 // Key 1000000 is today's profit, and capitalFieldIds[0] is the total assets used
            	 // to work out the ratio.
            	 String jryk = _data.get(1000000);
                 String zzc = _data.get(AbstractCapitalManager.capitalFieldIds[0]);
                 //如果是数值 才去显示
                 if (HexinUtils.isNumerical(jryk) && HexinUtils.isNumerical(zzc)) {
                     double zzcValue = Double.parseDouble(zzc);
                     double jrykValue = Double.parseDouble(jryk);
                     // The base is total assets minus today's profit. For example, assets 10200
                     // and profit 200 give a base of 10000 and a ratio of 2.00, shown as "+2.00".
                     double ykbValue = zzcValue - jrykValue;
                     String ykb = "--";
                     // If the base is zero or negative, the ratio stays "--".
                     if (ykbValue > 0) {
                         double ykbData = Math.abs(100 * jrykValue) / ykbValue;
                         // A ratio above 20 is not formatted and stays "--".
                         if (ykbData <= 20) {
                             ykb = percentFormat.format(ykbData);
                             ykb = (jrykValue > 0 ? "+" : (jrykValue < 0 ? "-" : "")) + ykb;
                             // The summary is uploaded only when a quote request has marked it
                             // pending, and only for a real account.
                             if (!isVirtualAccount && zcInfoPending) {
                                 String zd = _data
                                         .get(AbstractCapitalManager.capitalFieldIds[3]);
                                 String ry = _data
                                         .get(AbstractCapitalManager.capitalFieldIds[2]);
                                 sendZCInfoToServer(zzc, zd, ry, ykb);
                             }
                         }
                         // The presenter gets the ratio even when it is "--"; getPkData and
                         // openPkOrManual read it later.
                         if (!isVirtualAccount && holdingPresenter != null) {
                             holdingPresenter.todayProfitRatio = ykb;
                         }
                     }

                     // Runs whenever both inputs are numeric, so a "--" ratio is shown next to the
                     // real profit figure.
                     ykView.notifySetJRYKData(jryk, ykb);
                 }
            }
        }
	}

	private boolean isValidValue(String value) {
		// Blank values and "--", even with spaces around it, count as invalid.
		if (TextUtils.isEmpty(value) || "--".equals(value.trim())) {
			return false;
		}
		return true;
	}

	public void sendZCInfoToServer(String zzc,String zd,String ry,String ykb) {
		// The upload needs the user id plus the account's qsid and fund account; all three stay
		// null when there is no account.
		String userid = MiddlewareProxy.getUserId();
		String qsid = null;
		String zjzh = null;
		if (account != null) {
			qsid = account.getQsId();
		}
		if (account != null) {
			zjzh = account.getZJZH();
		}
		// All seven values must be valid. Otherwise nothing is sent and zcInfoPending stays true,
		// so a later capital update tries again.
		if (isValidValue(userid) && isValidValue(qsid) && isValidValue(zjzh)
                && isValidValue(ykb) && isValidValue(zzc)&&isValidValue(zd)&&isValidValue(ry)) {
			ZcInfoRequest request = new ZcInfoRequest(userid,qsid,zjzh,ykb,zzc,zd,ry);
			request.request();
			// Cleared only after a send, so the summary is uploaded at most once per quote
			// request.
			zcInfoPending = false;
		}
	}

    
    //------------------列表相关----------------
	private ArrayList<StockListModel> stockList = new ArrayList<StockListModel>();

    //===============处理列表推送的数据,(设置行情推送的请求)===============
    @Override
    public void updateStockListView(ArrayList<StockListModel> _stockList) {
		// Copies into the page's own list, which getPkData and fillPkStockInfo read; if the list
		// view does not exist yet, the update is dropped.
		if (holdingListView != null) {
			stockList.clear();
			stockList.addAll(_stockList);
			holdingListView.notifySetData(stockList);
		}
	}

    /**
     * 在前台时发起行情请求
     */
	@Override
	public void requestHangqing(String cache) {
		// Quote requests go out only while the page is in the foreground and only for a non-empty
		// request code.
		if (!isForeground || cache == null || "".equals(cache)) {
			return;
		}
		// One requester is created on first use and reused; onRemove takes it out of the queue.
		if (hangqingRequester == null) {
			hangqingRequester = new HangqingRequester();
		}
		hangqingRequester.requestCode = cache;
		hangqingRequester.request();
		if (!isVirtualAccount) {
			// Marks the next capital update with a valid ratio to upload the asset summary.
			zcInfoPending = true;
		}
	}

	// 行情请求
	private HangqingRequester hangqingRequester;

	@Override
	public boolean isNeedUpdateStockListView() {
		// Always accepts holdings list updates.
		return true;
	}

	@Override
	public void onPageFinishInflate() {
	}

	public int OnNotifyProcess(String json) {
		// Returns 0 without reading the json.
		return 0;
	}

	@Override
	public void onBackground() {
		// Clearing the foreground flag makes requestHangqing ignore later calls.
		isForeground = false;
		isLoginPending = false;
		MiddlewareProxy
				.requestStopRealTimeData(2250);
		if (MiddlewareProxy.getUiManager() != null
                && MiddlewareProxy.getUiManager().getTitleBar() != null) {
            // Removes the back listener that onForeground registered on the title bar.
            MiddlewareProxy.getUiManager()
                    .getTitleBar().removeOnBackActionOnTopListener();
        }
		if (tradeDialog != null && tradeDialog.isShowing()) {
			tradeDialog.dismiss();
		}
		// Set to null so the next showAlertDialog builds a new dialog.
		tradeDialog = null;

		zcInfoPending = false;
		// Resets the shared login manager, so a login still running does not carry over.
		WeituoLoginManager.getInstance().reset();
		if (loginDialog != null && loginDialog.isShowing()) {
			loginDialog.dismiss();
		}
		// Matches addSyncListener in onForeground.
		YkManager.getInstance().removeSyncListener(this);
	}

	@Override
	public void onForeground() {
		holdingListView.onForeground();
		// Clears the flag set by gotoSyncPage.
		AbstractWeituoLogin.jumpToMyTradeCaptialPage = false;
		// Setting this to 0 makes the first manual refresh after returning compare against time
		// zero.
		lastRefreshTime = 0;
		// initTheme also clears both panels, so old figures are not shown before new data arrives.
		initTheme();
		// Set before refreshData, so quote requests triggered by the refresh are not ignored.
		isForeground = true;
		if (!isVirtualAccount) {
			// Uses the active account if none was given; otherwise it rereads the trade data saved
			// locally for that account.
			if (account == null) {
                account = AccountManager.getInstance().getActiveAccount();
			} else if (!isVirtualAccount) {
				account.reReadWTDataFromLocal();
			}
			captialView.setAccount(account);
			// reset(false) here, compared with reset(true) in onRemove.
			holdingPresenter.reset(false);
			RuntimeDataManager rm = MiddlewareProxy.getmRuntimeDataManager();
			boolean isManual = false;
			if (rm != null) {
				// The manual-refresh flag is read once and cleared, so it applies to a single
				// return only.
				isManual = rm.isManualRefresh();
				rm.setManualRefresh(false);
			}
			refreshData(isManual);
		}
		else {
			// The virtual account shows locally stored data and does no network refresh.
			TradeCapitalManager.getInstance().loadLocalData();
		}
		captialView.setIsVirtualAccount(isVirtualAccount);
		ykView.notifyHiddleByAccountShowTime(isVirtualAccount);
		if (MiddlewareProxy.getUiManager() != null && MiddlewareProxy.getUiManager().getTitleBar() != null) {
			MiddlewareProxy.getUiManager().getTitleBar().setOnBackActionOnTopListener(MyTradeCaptialPage.this);
		}
		
		// Removes any pending scroll task before posting a new one, so quick foreground calls run
		// it once, 300 ms later.
		removeCallbacks(refreshTask);
        postDelayed(refreshTask, 300);
		YkManager.getInstance().addSyncListener(this);
	}

	/**
	 * Kept in a field so removeCallbacks in onForeground can cancel a task that is still pending.
	 */
	private Runnable refreshTask=new TradeCaptialScrollTopRunnable(this);
	@Override
	public void onRemove() {
		if (hangqingRequester != null) {
			// Takes the quote requester out of the queue, so late responses are not delivered to a
			// removed page.
			QueueManagement.remove(hangqingRequester);
		}
		if (isVirtualAccount) {
			// The virtual account clears the manager's data; a real account resets its presenter
			// with true.
			TradeCapitalManager.getInstance().clearData(true);
		}else {
			if (holdingPresenter != null) {
		        holdingPresenter.reset(true);
			}
		}
		removeScrollableListItemListener();
		YkManager.getInstance().removeSyncListener(this);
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
	public void parseRuntimeParam(EQParam arg0) {
		// A type 51 parameter holds either a credit account, which makes this a real account, or
		// the string "-1", which makes it virtual. Any other string leaves both flags unchanged.
		// Any other parameter uses the active account.
		if (arg0 != null && arg0.getValueType() == 51) {
			Object ztDaTa = arg0.getValue();
			if (ztDaTa instanceof CreditAccount) {
				account = (CreditAccount) ztDaTa;
                isVirtualAccount = false;
			} else if (ztDaTa instanceof String) {
				if (ztDaTa.equals("-1")) {
					isVirtualAccount = true;
				}
			}
		} else {
			isVirtualAccount = false;
			account = AccountManager.getInstance().getActiveAccount();
		}
		// The bottom bar is built here, and initTheme and applyThemeToBar dereference it, so this
		// must run first.
		initBottomBar();
		// "--" and a null institution are shown when there is no trading info for the account.
		String acountInfo = "--";
		String jgmc = null;
		TextView accountTv = (TextView) bottomBar.findViewById(2131560214);
		if (!isVirtualAccount) {
			// Each parse creates a new presenter that reports to this page and requests both
			// quotes and capital.
			holdingPresenter = new HoldingPresenter();
            holdingPresenter.listener = this;
			holdingPresenter.needRequestHangqing = true;
			WeituoYYBInfo wtAcc = ChiCangSyncManagerUtil.getWeituoYYBInfoByAccount(account);
			if (wtAcc != null) {
				// The formatted account number and the qsid come only from a found trading info.
				acountInfo = CreditAccount.formatAccountNo(account.getAccount());
				jgmc = wtAcc.qsid;
			}
            holdingPresenter.needRequestCapital = true;
            String zhuanzhangTxt = getResources().getString(2131167432);
            accountTv.setText(zhuanzhangTxt);
            ykView.updateAccountInfo(acountInfo, jgmc, account == null ? "--" : CreditAccount.getDisplayAccount( account.getQsId()));
			// The qsid decides whether the asset-analysis entry is offered.
			boolean isYkfx = AccountManager.getInstance().getCache().isSupportYkfx(jgmc);
            ykView.updateIsSurportYKFX(isYkfx);
		} else {
			// The virtual account gives its views and this listener to the TradeCapitalManager
			// singleton instead of a presenter.
			TradeCapitalManager.getInstance().capitalYkView = ykView;
			TradeCapitalManager.getInstance().tradeCapitalView = captialView;
			TradeCapitalManager.getInstance().chiCangListView = holdingListView;
			TradeCapitalManager.getInstance().listener = this;
			String text = getResources().getString(2131167447);
			accountTv.setText(text);
			ykView.updateAccountInfo(text, null, "");
	         ykView.updateIsSurportYKFX(false);
		}
		// Clears the old list before the account is set, so the previous account's holdings are
		// not shown.
		holdingListView.clearData();
		if (account != null) {
			holdingListView.setAccount(account);
		}
	}
	private void refreshData(boolean isManual){
		if (account == null) {
			// This only logs; the steps below still run with a null account.
			Log.e("MyTradeCaptialPage", " mAccount is null ");
		}
		// With no network, it shows a toast and returns before any refresh or login.
		if (!ConditionCheck.isNetworkAvailable()) {
			ToastWindow.makeToast(getContext(),
					getResources().getString(2131167489), 2000,
					3).show();
			return;
		}
		boolean isLogin = ChiCangSyncManagerUtil.isTheCurrentAccount(account);
		// A manual refresh when logged in is limited by isLockExpired; if the lock has not
		// expired, a toast is shown. If not logged in, it logs in.
		if (isManual) {
			if (isLogin) {
				long nowTime = System.currentTimeMillis();
				if (AccountManager.getInstance().getCache().isLockExpired(nowTime,
						lastRefreshTime)) {
					// The time is saved only when a refresh is accepted, and that time is shown as
					// the update time.
					lastRefreshTime = nowTime;
					ykView.notifyUpdateTimeChange(lastRefreshTime);
					holdingPresenter.refresh();
				} else {
					ToastWindow.makeToast(getContext(),
							getResources().getString(2131167434), 2000,
							3).show();
				}
			} else {
				loginCurrentAccount();
			}
		} else {
			// A non-manual refresh first tries the saved snapshot: key 4 holds capital and key 2
			// holds holdings.
			Map<Integer, AbsWTDataItem> savedData = ChiCangSyncManagerUtil
					.getWtSnapshotByAccount(account);
			if (savedData != null) {
				AbsWTDataItem zjDataItem = savedData.get(4);
				AbsWTDataItem ccDataItem = savedData.get(2);
				// The snapshot is used only if both items exist and the holdings payload is a
				// table.
				if (zjDataItem != null && ccDataItem != null
						&& ccDataItem.getPayload() instanceof StuffTableStruct) {
					TradeDateCache timeService = TradeDateCache
							.getInstance();
					boolean isTradeDay = timeService
							.getTimePeriod() == 1;
					// Capital is dropped (set to null) only when today is not a trading day, its
					// timestamp is outside a trading day, and the time period is not 1. Holdings
					// are shown in every case.
					if (!timeService.isTradeDayToday()
							&& !timeService.isInTradeDay(zjDataItem
									.getTimestamp())
							&& !isTradeDay) {
						holdingPresenter
								.setCapitalData(null);
					} else {
						holdingPresenter
								.setCapitalData(zjDataItem.getPayload());
					}
					holdingPresenter.setHoldingData(ccDataItem
							.getPayload(), null);
					// The update time shows the snapshot's time, not the current time.
					ykView.notifyUpdateTimeChange(ccDataItem
							.getTimestamp());
				} else {
					// With no usable snapshot, a logged-in account refreshes from the server and
					// shows the current time; otherwise it logs in.
					if (isLogin) {
						holdingPresenter.refresh();
						ykView.notifyUpdateTimeChange(System
								.currentTimeMillis());
					} else {
						loginCurrentAccount();
					}
				}
			} else {
				if (isLogin) {
					holdingPresenter.refresh();
					ykView.notifyUpdateTimeChange(System
							.currentTimeMillis());
				} else {
					loginCurrentAccount();
				}
			}
		}
	}
	//登陆当前被选中的账号
	private void loginCurrentAccount() {
		BaseAccount loginAcc = account;
		// true means a failed login start shows the alert dialog instead of opening the login
		// page.
		loginAccount(loginAcc, true);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key is checked; other keys and an unconsumed back key go to the default
		// handling.
		boolean consume = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			consume = handleBackKey();
		}
		return consume || super.onKeyDown(keyCode, event);
	}

	private boolean handleBackKey() {
		boolean result = false;
		// Acts only on page 2250. With more than one synced account, or one plus a bound fund
		// account, it opens the holdings list page and consumes the key.
		if (MiddlewareProxy.getCurrentPageId() == 2250) {
			int size = ChiCangSyncManagerUtil.getHasSyncAccounts()
					.size();
			if (size > 1 || (size == 1 && !TextUtils.isEmpty(ChiCangSyncManagerUtil
					.getBindIfundAccount()))) {
				result = true;
				ChiCangSyncManagerUtil.gotoChiCangListPage();
			}
		}
		return result;
	}
	
	
	private void showLoginProgress(String content) {
        // Reports the logging-in function point.
        HexinCBASUtil.sendPagefunctionPointCBAS(new Object[]{
                "jiaoyi.duozhanghu.dengluzhong"});
        // Any old progress dialog is closed before the new one replaces the field.
        if (loginDialog != null && loginDialog.isShowing()) {
            loginDialog.dismiss();
        }
        HXProgressDialogWithCloseBtn dialogView = (HXProgressDialogWithCloseBtn) LayoutInflater
                .from(getContext())
                .inflate(2130903285, null);
        // The second argument to setDialogContent is true.
        dialogView.setDialogContent(content, true);

        loginDialog = HXProgressDialogWithCloseBtn.createDialog(dialogView);
        // The dismiss listener gets the dialog view as well as this page.
        loginDialog.setOnDismissListener(new CaptialPageProgressDismissListener(this, dialogView));
        loginDialog.show();
        // The waiting view's close button runs the login-cancel listener.
        dialogView.showWaitingView(new CaptialPageLoginCancelListener(this));
    }

	private void loginAccount(BaseAccount acc, boolean showLoginFailDialog) {
		// If there is no trading info or no account, it returns without showing anything.
		WeituoYYBInfo wtAccount = ChiCangSyncManagerUtil
				.getWeituoYYBInfoByAccount(acc);
		if (wtAccount == null || acc == null) {
			return;
		}
		boolean isRequestSucc = false;
		// With a saved communication password, it logs in directly with the account's credentials;
		// otherwise it tries the stored binding.
		if (!TextUtils.isEmpty(acc.getComPWDText())) {
			String jigouInfo = TransLoginInfo.buildLoginYYBInfo(wtAccount);
			TransLoginInfo loginInfo = new TransLoginInfo(acc.getAccount(),
					acc.getPWDText(), acc.getComPWDText(),
					"0", acc.getAccountType(), acc.getDynamicPWDText(),
					jigouInfo, null, acc.isSaveComPWD(), "1",
					acc.isSynccc());
			WeituoLoginManager.getInstance().loginWeiTuoSimple(loginCallback,
					loginInfo, 0, acc.getAccountNatureType());
			isRequestSucc = true;
			// Marks the login as pending and posts the holdings title to the handler.
			isLoginPending = true;
			sendAccountMessage(acc);
		} else {
			isRequestSucc = loginWithBindingInfo(
					wtAccount, acc);
		}
		// If no login started, it shows the alert dialog or opens the simple login for this page's
		// account, depending on showLoginFailDialog.
		if (!isRequestSucc) {
			if (showLoginFailDialog) {
				showAlertDialog(getResources().getString(2131167435),
						getResources().getString(2131167436));
			} else {
				ChiCangSyncManagerUtil.gotoSimpleWeiTuoLogin(
						account, true, true);
			}
		}
	}

	/**
	 * 使用绑定信息登录，返回是否已发起登录
	 */
	private boolean loginWithBindingInfo(
            WeituoYYBInfo tempWtAccount, BaseAccount account) {
        // Starts as true, so the protect-password path below also counts as a login that has
        // started.
        boolean ret = true;
        BindingWTInfo tempBinding = BindingAccountManager.getInstance().findBinding(
                MiddlewareProxy.getUserId(),
                account);
        // No binding for this user and account means no login was started.
        if (tempBinding != null) {
            // A non-empty trading id that differs from the binding replaces the binding's id
            // before logging in.
            if (tempWtAccount != null
                    && !TextUtils.isEmpty(tempWtAccount.wtid)
                    && !TextUtils.equals(
                            tempWtAccount.wtid,
                            tempBinding.wtid)) {
                tempBinding.wtid = tempWtAccount.wtid;
            }
            // If a profile is stored (value 1), or there is no main activity, it logs in with the
            // binding key directly. Otherwise it asks for the protect password, and
            // CaptialPageBindCallback continues from there.
            boolean containProfile = BindingAccountManager
                    .getInstance().hasValue(
                            MiddlewareProxy
                                    .getUserId(),
                            1);
            Hexin hx = MiddlewareProxy.getHexin();
            if (containProfile || hx == null) {
                ret = loginAccountByBindKey(tempBinding,
                        loginCallback, true,
                        6);
            } else {
                BindingAccountManager
                        .getInstance()
                        .showProtectPasswordDialog(
                                hx,
                                new CaptialPageBindCallback(this, tempBinding));
            }
        } else {
            ret = false;
        }
        return ret;
    }

    public boolean loginAccountByBindKey(
            BindingWTInfo info,
            WeituoLoginManager.LoginCallback loginCallback, boolean isAutoLogin, int Login_Mode) {
        // Returns true only when an active binding starts a key login.
        boolean isSuccess = true;
        if (info != null) {
            if (info.isActive()) {
                // The login type comes from the account nature: 2 maps to 2650, 6 maps to 2652,
                // and anything else maps to 2648.
                int wtType = 2648;
                if (info.accountNatureType == 2) {
                    wtType = 2650;
                } else if (info.accountNatureType == 6) {
                    wtType = 2652;
                }
                // Logs in with the binding, the device id and the caller's mode;
                // loginWithBindingInfo passes mode 6.
                WeituoLoginManager.getInstance().loginWeiTuoOnBindingKey(loginCallback,
                        info,
                        BindingAccountManager.getDeviceId2(),
                        wtType, Login_Mode);
                isLoginPending = true;
                // Posts the title for the page's account field, not for the binding.
                sendAccountMessage(account);
            } else {
                // An inactive binding falls back to the normal trade login and reports that no key
                // login started.
                loginWithWeituo(account);
                isSuccess = false;
            }
        } else {
        	isSuccess = false;
        }
        return isSuccess;
    }
    private void loginWithWeituo(BaseAccount account) {
        SimpleWeituoLogin.LoginParams weituoLogin = new SimpleWeituoLogin.LoginParams();
        // Tip type 2 with auto login, and the tip text taken from an application string.
        weituoLogin.tipType = 2;
        weituoLogin.autoLogin = true;
        weituoLogin.tipText = HexinApplication.getInstance().getString(2131165475);
        BindingAccountManager.getInstance().openTrade(account, false,
                2940, weituoLogin, false);
	}

	/**
	 * One callback is shared by the password login and the binding-key login.
	 */
	public WeituoLoginManager.LoginCallback loginCallback = new CaptialPageRequestCallback(this);

	private void sendAccountMessage(BaseAccount account) {
		 // Message.obtain reuses a pooled message; what 1 carries the title text to the
		 // main-looper handler.
		 String titleMsg = WeiTuoHelper.getHoldingTitle(account);
		 Message msg = Message.obtain();
		 msg.obj = titleMsg;
		 msg.what = 1;
		 handler.sendMessage(msg);
	}


    @Override
    public boolean onBackAction() {
    		// Reports the back function point before deciding.
    		HexinCBASUtil.sendPagefunctionPointCBAS("fanhui");
        // Uses the same rule as the hardware back key; if that does not consume it, a normal back
        // action runs.
        if (!handleBackKey()) {
            MiddlewareProxy.executorAction(new EQBackAction(1));
        }
        // Always returns true, so the title bar does no back handling of its own.
        return true;
    }
    
    @Override
    public void notifySyncSucc() {
    	  // Passes the sync result to the holdings list if it exists.
    	  if (holdingListView!=null) {
    		  holdingListView.notifySyncSucc();
    	}
    		
    }
    
}
