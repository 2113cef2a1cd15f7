/*
 * Implements the action bar of a single-stock quote page, plus the small index quote it shows.
 * Clicks pass through onClick to popups (trade, more, alert, index overlay), to page jumps sent
 * through MiddlewareProxy.executorAction, or to FlashOrderManager dialogs. Listeners are bound in
 * initViews, called from onFinishInflate, and parseRuntimeParam sets stockInfo, the page stock.
 * onForeground picks the market's index codes, then starts either IndustryRequester (an A-share
 * stock with no industry yet) or PriceRequester. IndustryRequester's fallback path passes control
 * to PriceRequester. Replies come back on the UI thread as posted runnables, which write state
 * back through the static accessors at the end of the class.
 */
package com.evtanix.android.component;

import com.evtanix.plat.android.R;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.evtanix.android.component.curve.view.FenshiOverLayComponent;
import com.evtanix.android.component.fenshitab.FenshiOutScrollView;
import com.evtanix.android.component.fenshitab.component.FenShiHeadLineComponent;
import com.evtanix.android.component.fenshitab.view.SimpleIndexView;
import com.evtanix.android.component.v14.GGBasePage;
import com.evtanix.android.service.update.EQSiteInfoBean;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.util.HexinUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.LoginChecker;
import com.evtanix.android.WeituoNewUtil;
import unnamed.GGButtonDismissListener;
import unnamed.GGButtonWarningClickListener;
import unnamed.GGButtonBuyClickListener;
import unnamed.GGButtonSellClickListener;
import unnamed.GGButtonCancelOrderClickListener;
import unnamed.GGButtonStyleRunnable;
import unnamed.GGButtonNoOpClickListener;
import unnamed.GGButtonSiteClickListener;
import unnamed.GGButtonCancelDialogClickListener;
import unnamed.GGButtonFocusRunnable;
import unnamed.GGButtonLoginDismissListener;
import unnamed.GGButtonDismissNoOpListener;
import unnamed.GGButtonFocusCallback;
import unnamed.GGButtonTradeCallback;
import unnamed.GGButtonTouchDismissLPopup;
import unnamed.GGButtonTouchDismissBPopup;
import unnamed.GGButtonNoOpDismissListener;
import unnamed.GGButtonTouchDismissCPopup;
import unnamed.GGButtonDeleteSelfcodeClickListener;
import unnamed.GGButtonShareClickListener;
import unnamed.GGButtonToggleClickListener;
import unnamed.GGButtonDataUpdateRunnable;
import unnamed.PriceResultRunnable;
import unnamed.OverLayResultRunnable;
import unnamed.StockCodeClassifier;
import unnamed.TextStyleHelper;
import com.evtanix.android.component.model.CbasJumpPageModel;
import unnamed.ShareDataBuilder;
import unnamed.ShareConstants;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.NetWorkClinet;
import unnamed.ToastWindow;
import unnamed.DialogUtils;
import unnamed.AppropriateManagerDialog;
import unnamed.DialogFactory;
import unnamed.SafeDialog;
import unnamed.FlashOrderManager;
import com.evtanix.app.FunctionManager;
import com.evtanix.app.RuntimeDataManager;
import unnamed.AccountUtil;
import com.evtanix.app.UserInfo;
import com.evtanix.app.event.action.EQGotoChargeFrameAction;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.action.EQGotoPageNaviAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.app.event.struct.EQStockOptionStockInfo;
import com.evtanix.app.event.struct.EQTechStockInfo;
import unnamed.RequestHelper;
import unnamed.InstanceIdManager;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.database.SelfStockChangeListener;
import com.evtanix.util.HexinCBASUtil;
import com.evtanix.android.weituo.hkustrade.helper.TextHelper;

/*
 * 个股上部button按钮组件
 */
public class GGButton extends LinearLayout implements View.OnClickListener, Component, NetWorkClinet,
		AppropriateManagerDialog.AppropriateManagerCallback, SelfStockChangeListener {
	public static final String GCX_NO_OPEN = "0";
	public static final String TAG = "baojia";
	/**
	 * Column ids that parseQuoteData reads from the industry reply; only the first row of each
	 * column is kept.
	 */
	public static final int[] DATAIDS_INDUSTRY = {55, 34818, 4, 34338};
	/**
	 * Column ids that parseQuoteData reads from each price reply for the quoted index.
	 */
	public static final int[] DATAIDS_DP_PRICE = {55, 10, 34318, 34315, 4};
	protected View tradeView;             //交易
	private View noteView;                      //笔记
	
	public Button addSelfButton;               //加自选
	public Button moreButton;                       //更多
	protected View alertView;                      //提醒
	private View warningView;          //预警
	protected View buyView;                //买入
	protected View sellView;               //卖出
	protected View cancelView;             //撤单
	protected View freeZhenguView;         //诊股
	private View gushiView;              //第三方应用入口
	private View fundIndexView;            //指数基金入口
	protected View flashTradeView;         //极速交易
	private View baojiaView;            //合作方入口
	private View metalView;            //贵金属概述
	
	/**
	 * Holds whichever button was made unclickable before a flash-order dialog opened, so callbacks
	 * can reach it through getFlashOrderButton.
	 */
	private View flashOrderView;           //发起极速交易的按钮
	
	private FenShiHeadLineComponent headLineComponent;
	/**
	 * buildOverLayData uses industryName as an index code in the codes list and industryCode as
	 * that index's market code; both stay empty until the industry reply handler fills them
	 * through the static setters.
	 */
	private String industryName;
	private String industryCode;
	/**
	 * stockCode and marketCode name the index quoted in indexView, not the page stock. They are
	 * set by the defaults in onForeground, by onStockChange or by the industry fallback, and reset
	 * to "" in onRemove and onActivity.
	 */
	private String stockCode;
	private String marketCode;
	/**
	 * Latest price packet, stored through setQuoteData. showOverLay passes it to a new overlay,
	 * and it is cleared on remove and on activity.
	 */
	private QuoteData quoteData;
    /**
     * Assigned only in parseRuntimeParam when the param value is an EQBasicStockInfo; onClick, the
     * trade paths and sharing read it.
     */
    public EQBasicStockInfo stockInfo;//维护当前的个股标示信息
	private IndustryRequester industryRequester;     //静态数据请求对象
	private PriceRequester priceRequester;	         //动态数据请求对象
	/**
	 * Assigned only in onForeground from one of the three code arrays, so buildOverLayData and the
	 * R.id.more click need onForeground to have run first.
	 */
	private List<String> knownCodes;
	/**
	 * Each codes array pairs with the market array below it by index, e.g. defaultCodes[1]
	 * "399001" with defaultMarketCodes[1] "32"; both arrays keep three entries so
	 * buildOverLayData's four-slot arrays stay filled.
	 */
	private String[] defaultCodes = {"1A0001","399001","399006"};
	private String[] defaultMarketCodes = {"16","32","32"};
	private String[] hkCodes = {"HSI","HSCEI","HSCCI"};
	private String[] hkMarketCodes = {"176","176","176"};
	private String[] usCodes = {"DJI","IXIC","SPX"}; 
	private String[] usMarketCodes = {"88","88","88"};
	public SimpleIndexView indexView;            //指数
	/**
	 * Shared by showTradePopup and showOverLay. The overlay dismisses and replaces whatever is
	 * here, while the trade popup refuses to open while this one is showing.
	 */
	private PopupWindow tradePopup;			     //点击交易买入卖出撤单弹出框
	private PopupWindow extraPopup;
	private PopupWindow alertPopup;		     //提醒弹出框
	public PopupWindow morePopup;               //更多弹出框
	
	private String weiXinData;                 //分时微信分享数据
	/**
	 * These four fields are filled from string resources in the R.id.more click and are read later
	 * by hasAppInstalled, launchApp and startDownloadApk.
	 */
	private String packageName = "";    //包名
	private String activityName = "";    //类名
	private String className = "";   //启动后跳转的类名
	private String downloadUrl = "";		
	/**
	 * Read from an integer resource while the view is constructed; flash-trade jumps and the
	 * post-login return target go to this page id.
	 */
	private int defaultPageId = getResources().getInteger(2131623948);
	/**
	 * Recomputed by isSpecialCode on each parseRuntimeParam; selects which label the flash trade
	 * button shows.
	 */
	private boolean specialCode = false;
	/**
	 * Shared by both requesters' allocateId and by getInstanceid. Each call overwrites it, and
	 * when allocation throws QueueFullException the previous value is returned again.
	 */
	private int instanceId;
	/**
	 * Set in onFinishInflate when hq_gg_ggbutton_is_show_bk reads 0, its default. While true,
	 * buildOverLayData ignores the industry index and offers only the three market indexes.
	 */
	private boolean bkHidden = false;
	/**
	 * True only when a FunctionManager exists and hq_gg_ggbutton_is_support_flash_trade reads
	 * 10000, which is also the default used when the key is unset.
	 */
	private boolean flashTradeSupported = false;
	/**
	 * Created once per instance and handed to FlashOrderManager on every showFirstDialog call, so
	 * repeated dialogs share the same callbacks.
	 */
	private Runnable focusTask = new GGButtonFocusRunnable(this);
	private FlashOrderManager.FlashOrderDismissCallback dismissCallback = new GGButtonFocusCallback(this);
	public FlashOrderManager.FlashOrderActionListener flashOrderEventListener = new GGButtonTradeCallback(this);
	private FenshiOverLayComponent overLayComponent;
	/**
	 * Created only by the two-argument constructor; showToast drops its message when this is null.
	 */
	protected ToastHandler toastHandler;

	
	
	/**
	 * 个股button按钮点击监听
	 * 
	 */
	@Override
	public void onClick(View v) {
		// The page stock's fields are read once here, before the switch. The cases below use these
		// locals, but the index case logs with the stockCode field, which holds the quoted index.
		int id = v.getId();
		String stockcode = stockInfo.mStockCode;
		String stockname = stockInfo.mStockName;
		String mkCode = stockInfo.mMarket;
		switch (id) {
			case R.id.ggbutton_gugushilian://指数
				HexinCBASUtil.logClick(1, "zhishufenshi." + stockCode, stockInfo, true);				
				// Sets the indexView arrow image, then opens the index overlay with the layout
				// chosen by the index view's market type.
				indexView.setArrowRes(2130838440);
				showOverLay(v, indexView.getMarketType());
				break;
			case R.id.ggbutton_trade://交易
				HexinCBASUtil.logClick(1, "fenshi.xiadan", stockInfo, false);
				// classifyStock returns -1 for stocks with no flash order; in that case, or when
				// flash trade is off, the ordinary buy/sell/cancel popup opens instead.
				int flashType = FlashOrderManager.getInstance().classifyStock(stockInfo);
				if ((flashTradeSupported) && (flashType != -1)) {
					flashOrderView = findViewById(R.id.ggbutton_trade);
					// The trade button is disabled before the dialog opens so a second tap cannot
					// start another one while it is up.
					flashOrderView.setClickable(false);
					FlashOrderManager.getInstance().showFirstDialog(getContext(), stockInfo, flashOrderEventListener, flashType, dismissCallback);
				} else {
					showTradePopup(v);
				}
				
				break;
			case R.id.ggbutton_bijiguanzhu://笔记关注
				openBiji(false);
				break;
			case R.id.ggbutton_jiazixuan://加自选
				// Adding needs a non-empty code. Each tap takes a fresh instance id from
				// getInstanceid and sends it with page 2205 and the stock's market.
				if (stockcode != null && !"".equals(stockcode)) {
					HexinCBASUtil.logClick(1, "jiazixuan", stockInfo);
					MiddlewareProxy.addSelfcode(2205, getInstanceid(), stockcode, stockname, stockInfo.mMarket);
				}
				break;
			case R.id.ggbutton_more://更多
				HexinCBASUtil.logClick(1, "more", stockInfo);
				showMorePopup(v);
				break;			
			case R.id.ggbutton_flash_trade://极速交易
				HexinCBASUtil.logClick(1, "fenshi.xiadan", stockInfo);
				int mflashType = FlashOrderManager.getInstance().classifyStock(stockInfo);
				// Type 6 takes its own route: it needs menu 4625, and without that menu it drops
				// to the trade popup like unsupported types.
				if(mflashType == 6){
					if (MiddlewareProxy.isContainMenu(4625)) {
						RuntimeDataManager manger = MiddlewareProxy.getmRuntimeDataManager();
						// This branch runs when the session is not in rzrq login state; in that
						// state the jump goes to page 2647 with "xyyyb" instead.
						if (!manger.isRzrqLoginState()) {
							
							// With gz_fdb_jump_use_special_mode at its default 0, one
							// RequestHelper call handles the stock; any other value switches to
							// the login-aware jumps below.
							if (MiddlewareProxy.getFunctionManager().getValue("gz_fdb_jump_use_special_mode", 0) == 0) {
								RequestHelper.sendRequest(0, defaultPageId, 1, stockInfo);
							} else {

							if (!manger.isLoginState()) {
								// 显示提示框,提示需要登录
								ToastWindow toast = ToastWindow.makeToast(HexinApplication.getInstance(),
										HexinApplication.getInstance().getResources().getString(2131167191),
										4000, 0);
								toast.show();
								//先登录，登录成功后再跳转
								EQGotoFrameAction gotoFdb = new EQGotoFrameAction(0, WeituoNewUtil.getFirstPageId());
								EQGotoFrameAction gotoFenshi = new EQGotoFrameAction(0, defaultPageId);
								EQParam gotoFenshiStuff = new EQParam(1, stockInfo);
								gotoFenshi.setParam(gotoFenshiStuff);
								EQParam gotoFdbStuff = new EQParam(53, gotoFenshi);
								gotoFdb.setParam(gotoFdbStuff);
								MiddlewareProxy.executorAction(gotoFdb);
								return;
							}
								// Already logged in, so the quote page at defaultPageId is opened
								// directly with the stock as param type 1.
								EQGotoFrameAction gotoFdb = new EQGotoFrameAction(1, defaultPageId);
								gotoFdb.setParam(new EQParam(1, stockInfo));
								MiddlewareProxy.executorAction(gotoFdb);
							}
						} else {
							EQGotoFrameAction action = new EQGotoFrameAction(0, 2647);
							action.setParam(new EQGotoParam(0, "xyyyb"));
							MiddlewareProxy.executorAction(action);
						}
					} else {
						showTradePopup(v);
					}
				}else if ((flashTradeSupported) && (mflashType != -1)) {
					// Any other flash type goes through the same dialog flow as the plain trade
					// button, including disabling this button first.
					flashOrderView = findViewById(R.id.ggbutton_flash_trade);
					flashOrderView.setClickable(false);
					FlashOrderManager.getInstance().showFirstDialog(getContext(), stockInfo, flashOrderEventListener, mflashType, dismissCallback);
				} else {
					showTradePopup(v);
				}
				
				break;
			case R.id.cooperation_name://合作方跳转
				HexinUtils.gcxJump(getContext(), TAG);
				break;
			case R.id.gm_metal_name: {//贵金属概述
				if (stockInfo != null) {
					// The URL template comes from a string resource, and
					// TextHelper.replaceStockCode puts the page stock's code into it. The page
					// then opens in frame 2804 as a browser entity built from the title and URL.
					String url = getResources().getString(2131166855);
					String title = getResources().getString(2131166854);
					url = TextHelper.replaceStockCode(url, stockInfo.mStockCode);
					HexinCBASUtil.sendStandardJumpPageCbas(1, "pinzhonggaishu", true, null, stockInfo,
							new CbasJumpPageModel(String.valueOf(2804), null, "metals_pingzhong"));
					EQGotoFrameAction action = new EQGotoFrameAction(1, 2804);
					action.setParam(new EQGotoParam(19, CommonBrowserLayout.createCommonBrowserEnity(title, url)));
					MiddlewareProxy.executorAction(action);
				}
				break;
			}
			case 2131560354: {//买指数基金
				if (stockInfo != null) {
					// Same flow as the metals case: a resource URL with the stock code filled in
					// opens in browser frame 2804, under a different title and log tag.
					String url = getResources().getString(2131166573);
					String title = getResources().getString(2131169443);
					url = TextHelper.replaceStockCode(url, stockInfo.mStockCode);
					HexinCBASUtil.sendStandardJumpPageCbas(1, "maizhishu", true, null, stockInfo,
							new CbasJumpPageModel(String.valueOf(2804), null, "fundbus_maizhishu"));
					EQGotoFrameAction action = new EQGotoFrameAction(1, 2804);
					action.setParam(new EQGotoParam(19, CommonBrowserLayout.createCommonBrowserEnity(title, url)));
					MiddlewareProxy.executorAction(action);
				}
				break;
			}
			case R.id.more://第三方应用
				// The resource values must be stored in the fields before the install check,
				// because hasAppInstalled and launchApp read packageName and activityName from the
				// fields.
				packageName = getResources().getString(2131167425);
				activityName = getResources().getString(2131167248);
				className = getResources().getString(2131165689);
				downloadUrl = getResources().getString(2131165404);
				// Acts only when the page stock is one of the three known index codes for the
				// current market; for any other code the tap does nothing.
				if (knownCodes.contains(stockcode)) {
					if (hasAppInstalled(getContext())) {
						HexinCBASUtil.sendStandardJumpPageCbas(1, "gushiredian", true, null, stockInfo, new CbasJumpPageModel("exit"));
						launchOrDownloadApp();
					}else{
						HexinCBASUtil.logClick(1, "gushiredian", stockInfo);
						startDownloadApk(getContext().getResources().getString(2131165833));
					} 
				}
				break;
			case R.id.buy:
				HexinCBASUtil.logClick(1, "mairu", stockInfo);
				// Buy, sell and cancel differ only in the trade type passed (4, 5, 6). All three
				// go back to node 3616 and carry the option type from the headline component.
				requestTradeWithType(4, stockname, stockcode, mkCode, 
						3616, getQiQuanType());
				break;
			case R.id.sell:
				HexinCBASUtil.logClick(1, "maichu", stockInfo);
				requestTradeWithType(5, stockname, stockcode, mkCode, 
						3616, getQiQuanType());
				break;
			case R.id.cancel:
				HexinCBASUtil.logClick(1, "chedan", stockInfo);
				requestTradeWithType(6, stockname, stockcode, mkCode, 
						3616, getQiQuanType());
				break;
			case R.id.jinyan://预警
				openWarning(false);
				break;
			case R.id.ggbutton_alert_button://提醒
				HexinCBASUtil.logClick(1, "tixing", stockInfo);
				showAlertPopup(v);
				break;
			case R.id.zhengu: {//免费诊股
				// Each failure ends in a toast and does nothing more: an empty code, no network,
				// no cached price entry, or both price fields invalid.
				if (stockcode != null && stockcode.length() > 0) {
					if (LoginChecker.isNetworkConnected()) {
						// The map holds, per stock code, an array whose slot 0 is the latest price
						// and slot 1 the change rate.
						String[] prices = MiddlewareProxy.getmRuntimeDataManager().getZhengdiefuMap().get(stockcode);
						if (prices == null) {
							showToast(getContext().getResources().getString(2131169439), false, false);
							return;
						}
						String newPrice = prices[0];
						String changeRate = prices[1];
                        if (isPriceValid(newPrice, changeRate)) {
                        	String freeZhenGuURL = getContext().getString(2131169441);
                            if (freeZhenGuURL != null) {
                                // replaceAll puts the code in place of every "%s" in the template;
                                // "%s" has no regex metacharacters, so it matches literally.
                                StringBuffer url = new StringBuffer(freeZhenGuURL.replaceAll("%s", stockcode));
                                // With ggzd_is_user_defined_url at its default 0, price and rate
                                // are appended as extra fields. For price "10.50" and rate "1.20"
                                // the URL gains "&10.50&1.20".
                                if(MiddlewareProxy.getFunctionManager().getValue("ggzd_is_user_defined_url", 0) == 0){
									url.append("&").append(newPrice).append("&").append(changeRate);
								}
                                HexinCBASUtil.sendStandardJumpPageCbas(1, "zhengu", true, null, stockInfo,
										new CbasJumpPageModel(String.valueOf(2799), null,
												"free_zhengu_" + stockcode));
                                EQGotoParam data = new EQGotoParam(39, url.toString());
                                EQGotoFrameAction action = new EQGotoFrameAction(1, 2799);
                                action.setParam(data);
                                MiddlewareProxy.executorAction(action);
                            }
                            return;
                        } else {
                        	showToast(getContext().getResources().getString(2131169439), false, false);
                        	return;
                        }
					} else {
						// Shown when LoginChecker reports no network connection; no page jump
						// happens.
						showToast(getContext().getResources().getString(2131167489), false, false);
					}
				}
				break;
			}
			default:
				break;
		}
	}
	
	private String getQiQuanType() {
		// Never returns null: a missing headline component or a null option type both give "".
		String result = null;
		if(headLineComponent != null) {
			result = headLineComponent.getQiquanType();
		}
		return result == null ? "" : result;
	}
	
	public FenshiOverLayComponent.OverLayData buildOverLayData(String curIndexName, String curIndexCode) {
		// Gives the overlay parallel arrays of index codes, market codes and names, plus which
		// entry starts selected.
		FenshiOverLayComponent.OverLayData data = new FenshiOverLayComponent.OverLayData();
		// The fixed three indexes of the current market are used when the sector entry is hidden
		// or no industry code has arrived yet.
		if(bkHidden || TextUtils.isEmpty(curIndexName)) {
			if(isHkMarket()) {
				data.codes = hkCodes;
				data.names = getResources().getStringArray(2131427488);
				data.marketCodes = hkMarketCodes;
				data.selectedIndex = 0;
			}else if(isUsMarket()) {
				data.codes = usCodes;
				data.names = getResources().getStringArray(2131427668);
				data.marketCodes = usMarketCodes;
				data.selectedIndex = 0;
			}else {
				data.codes = defaultCodes;
				data.marketCodes = defaultMarketCodes;
				data.names = getResources().getStringArray(2131427370);
				data.selectedIndex = 0;
			}
		}else {
			// The industry index goes first, then the three known codes, so codes and marketCodes
			// both end with four entries and fit the String[4] targets exactly. For an A-share
			// page the markets read [industryCode, 16, 32, 32].
			List<String> curCodes = new ArrayList<String>();
			List<String> marketCodes = new ArrayList<String>();
			curCodes.add(0, curIndexName);
			marketCodes.add(0, curIndexCode);
			curCodes.addAll(knownCodes);
			marketCodes.addAll(Arrays.asList(isHkMarket() ? hkMarketCodes : isUsMarket() ? usMarketCodes : defaultMarketCodes));
			data.codes = curCodes.toArray(new String[4]);
			data.marketCodes = marketCodes.toArray(new String[4]);
			data.names = getResources().getStringArray(2131427339);
		}
		int count = data.codes.length;
		boolean found = false;
		// Selection follows the stockCode field. With stockCode "399001", a default list selects
		// index 1 and an industry list selects index 2; a code outside knownCodes selects 0.
		if(knownCodes.contains(stockCode)) {
			for (int i = 0; i < count; i++) {
				if(stockCode.equals(data.codes[i])) {
					data.selectedIndex = i;
					found = true;
					break;
				}
			}
			if(!found) {
				data.selectedIndex = 0;
			}
		}else {
			data.selectedIndex = 0;
		}
		return data;
	}
	
    protected void showOverLay(View anchor, int mkType) {
        // The overlay reuses the tradePopup field, so an open trade popup is closed before the
        // field is replaced.
        if (tradePopup != null && tradePopup.isShowing()) {
        	tradePopup.dismiss();
        }
        // Market type 2 is the value isHkMarket checks for; it gets its own overlay layout, and
        // every other type uses the second layout.
        if(mkType == 2) {
        	overLayComponent = (FenshiOverLayComponent) LayoutInflater.from(getContext()).inflate(2130903095, null);
        }else {        	
        	overLayComponent = (FenshiOverLayComponent) LayoutInflater.from(getContext()).inflate(2130903096, null);
        }
        // Order matters here: the overlay gets this button, then index data built from quoteData,
        // then the code lists, and is brought to the foreground before the popup wraps it.
        overLayComponent.setGGbutton(this);
		overLayComponent.setDataAndUpdateUI(FenshiOverLayComponent.parseIndexData(quoteData));
		EQParam rtparam = new EQParam(0, buildOverLayData(industryName, industryCode));
		overLayComponent.parseRuntimeParam(rtparam);
		overLayComponent.onForeground();
		tradePopup = new PopupWindow(overLayComponent);
		tradePopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		tradePopup.setHeight(getResources().getDimensionPixelSize(2131231889));
		// A background drawable, even one with no bitmap, lets a PopupWindow act on outside
		// touches; setOutsideTouchable depends on it.
		tradePopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
		tradePopup.setOutsideTouchable(true);
		tradePopup.setAnimationStyle(android.R.style.Animation_Dialog);
		tradePopup.setFocusable(true);
		tradePopup.setTouchable(true);
        tradePopup.setOnDismissListener(new GGButtonDismissListener(this));
		try {
			// The popup is shown only while the main activity is active; a BadTokenException from
			// a window that has gone is caught and printed.
			if (MiddlewareProxy.getHexin() != null && MiddlewareProxy.getHexin().isActive()) {
				tradePopup.showAsDropDown(anchor);
			}
		} catch (WindowManager.BadTokenException e) {
			e.printStackTrace();
		}
	}
	
	private void openBiji(boolean isFromFenshiTixing) {
		// A temporary user is sent to login instead of the note page. Otherwise the URL comes from
		// a resource formatted with code then name, and opens in frame 2804 as param type 19.
		if (stockInfo != null) {
			if (MiddlewareProxy.isUserInfoTemp()) {
				MiddlewareProxy.gotoLoginActivity();
			} else {
				EQGotoFrameAction action = new EQGotoFrameAction(1, 2804);
				String url = String.format(getResources().getString(2131168410), stockInfo.mStockCode, stockInfo.mStockName);
				HexinCBASUtil.sendStandardJumpPageCbas(1, isFromFenshiTixing ? "fenshi_tixing.biji" : "biji", false, null, stockInfo,
						new CbasJumpPageModel(String.valueOf(2799), null, "free_gushibiji"));
				action.setParam(new EQGotoParam(19, url));
				MiddlewareProxy.executorAction(action);
			}
		}
	}
	
	private void showMorePopup(View anchor) {
		// A second tap while the popup is open does nothing.
		if (morePopup != null && morePopup.isShowing()) {
			return;
		}
		// The content view is built, and the popup created, even when anchor is null; it is only
		// shown when an anchor exists.
		View contentView = createMorePopupView();
		morePopup = new PopupWindow(contentView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		morePopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
		morePopup.setOutsideTouchable(true);
		morePopup.setAnimationStyle(android.R.style.Animation_Dialog);
		morePopup.setFocusable(true);
		morePopup.setTouchable(true);
		if (anchor != null) {
			try {
				int[] outLocation = new int[2];
				anchor.getLocationInWindow(outLocation);
				int morePopupMeasuredWidth = HexinUtils.getViewMeasuredSize(contentView)[0];
				
				// Centres the popup on the anchor: x = anchorLeft - popupWidth/2 + anchorWidth/2.
				// With an anchor at 300 that is 100 wide and a popup 200 wide, x is 250. The y
				// value places the popup's bottom at the anchor's top.
				int xoff = outLocation[0] - morePopupMeasuredWidth/2 + anchor.getWidth()/2;
				
				morePopup.showAtLocation(GGButton.this, Gravity.NO_GRAVITY, xoff, outLocation[1] - HexinUtils
						.getViewMeasuredSize(contentView)[1]);
				
				morePopup.setOnDismissListener(new GGButtonDismissNoOpListener(this));
				morePopup.getContentView().setOnTouchListener(new GGButtonTouchDismissLPopup(this));
				
			} catch (WindowManager.BadTokenException e) {
				e.printStackTrace();
			}
		}
	}
	
	private void showTradePopup(View anchor) {
		// Returns early while the trade popup (or an overlay stored in the same field) is showing.
		if (tradePopup != null && tradePopup.isShowing()) {
			return;
		}
		
		View contentView = createTradePopupView();
		tradePopup = new PopupWindow(contentView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		tradePopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
		tradePopup.setOutsideTouchable(true);
		tradePopup.setAnimationStyle(android.R.style.Animation_Dialog);
		// Unlike the other popups this one is not focusable, so its popup window does not take key
		// focus.
		tradePopup.setFocusable(false);
		tradePopup.setTouchable(true);
		
		try {
			int[] outLocation = new int[2];
			anchor.getLocationInWindow(outLocation);
			
			int popupWidth = getResources().getDimensionPixelSize(2131231877);
			int anchorWidth = anchor.getWidth();
			// Centres the popup over the anchor unless that would push it past the left edge. With
			// popupWidth 300, anchor width 100 and anchor x 50, offset is 100 and 50 - 100 is
			// below 0, so x stays 5. With anchor x 400, x = 300 plus the margin dimension.
			int offset = (popupWidth - anchorWidth)/2;
			int xoff = 5;//默认左边距
			if(outLocation[0] - offset > 0){
				int marginRight = getResources().getDimensionPixelSize(2131231876);
				xoff = outLocation[0] - offset + marginRight;
			}
			tradePopup.showAtLocation(GGButton.this, Gravity.NO_GRAVITY, xoff, outLocation[1] - HexinUtils
					.getViewMeasuredSize(contentView)[1] );

			tradePopup.getContentView().setOnTouchListener(new GGButtonTouchDismissBPopup(this));
			
		} catch (WindowManager.BadTokenException e) {
			e.printStackTrace();
		}
	}
	
	private void showAlertPopup(View anchor) {
		// Returns early while the alert popup is already showing.
		if (alertPopup != null && alertPopup.isShowing()) {
			return;
		}
		
		View contentView = createAlertPopupView();
		alertPopup = new PopupWindow(contentView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		alertPopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
		alertPopup.setOutsideTouchable(true);
		alertPopup.setAnimationStyle(android.R.style.Animation_Dialog);
		alertPopup.setFocusable(true);
		alertPopup.setTouchable(true);
		if (anchor != null) {
			try {
				int[] outLocation = new int[2];
				anchor.getLocationInWindow(outLocation);
				
				// Left edge is the anchor's left minus a fixed dimension; the top sits the popup's
				// measured height above the anchor.
				int xoff = outLocation[0] - getResources().getDimensionPixelSize(2131231875);
				
				alertPopup.showAtLocation(GGButton.this, Gravity.NO_GRAVITY, xoff, outLocation[1] - HexinUtils
						.getViewMeasuredSize(contentView)[1]);
				alertPopup.setOnDismissListener(new GGButtonNoOpDismissListener(this));
				alertPopup.getContentView().setOnTouchListener(new GGButtonTouchDismissCPopup(this));

			} catch (WindowManager.BadTokenException e) {
				e.printStackTrace();
			}
		}
	}

	private View createMorePopupView() {
		// Builds the popup holding the delete-from-self-list and share entries, each with its own
		// listener, and applies theme icons, text colour, separator colour and background.
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View popup = inflater.inflate(2130904627, null);
		View jubaopen = popup.findViewById(R.id.showJubaopen);
		jubaopen.setOnClickListener(new GGButtonDeleteSelfcodeClickListener(this));
		View fxguxian = popup.findViewById(R.id.showFXGuxian);
		fxguxian.setOnClickListener(new GGButtonShareClickListener(this));
		ImageView delimg = (ImageView) jubaopen.findViewById(R.id.del_img);
		delimg.setImageResource(ThemeManager.getDrawableRes(getContext(), 2130837933));
		ImageView fximg = (ImageView) fxguxian.findViewById(R.id.fx_img);
		fximg.setImageResource(ThemeManager.getDrawableRes(getContext(), 2130838064));
		TextView deltv = (TextView) jubaopen.findViewById(R.id.del_tv);
		deltv.setTextColor(ThemeManager.getColor(getContext(), 2131493832));
		TextView fxtv = (TextView) fxguxian.findViewById(R.id.fx_tv);
		fxtv.setTextColor(ThemeManager.getColor(getContext(), 2131493832));
		int linesep_id = ThemeManager.getColor(getContext(), 2131493887);
		popup.findViewById(R.id.tradeLineSeperator).setBackgroundColor(linesep_id);
		popup.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), 2130839932));
		//分享入口由服务端配置
		FunctionManager manager = MiddlewareProxy.getFunctionManager();
		// The share entry is made visible only when hq_gg_share reads 10000; otherwise it keeps
		// the visibility set in the layout.
		if (manager != null && manager.getValue("hq_gghq_share", 0) == 10000) {
			fxguxian.setVisibility(View.VISIBLE);
		}
		return popup;
	}
	
	private void openWarning(boolean isFromFenshiTixing) {
		//打开预警设置
		if (stockInfo != null) {
			// Needs a non-empty code. Markets that HexinUtils.isCanAddToStockWarning rejects get a
			// message dialog and no jump.
			String stockcode = stockInfo.mStockCode;
			String stockname = stockInfo.mStockName;
			String mkCode = stockInfo.mMarket;
			if (stockcode != null && !"".equals(stockcode)) {
				//不支持预警的市场给出提示
				if (stockname != null && stockcode != null
						&& !HexinUtils.isCanAddToStockWarning(mkCode)) {
					DialogUtils.showMessage(getContext(), getContext().getResources()
							.getString(2131167792));
					return ;
				}
				HexinCBASUtil.sendStandardJumpPageCbas(1, isFromFenshiTixing ? "fenshi_tixing.yujing" : "yujing", false, null, stockInfo,
						new CbasJumpPageModel(String.valueOf(2104)));
				// Opens charge frame 2104 and passes a new EQBasicStockInfo as param type 21; the
				// log tag depends on whether the call came from the fenshi tixing path.
				EQGotoChargeFrameAction packet = new EQGotoChargeFrameAction(1, 
						2104, (byte)1, 0);
				EQBasicStockInfo jumPageInfo = new EQBasicStockInfo(stockname, stockcode, mkCode);
				EQGotoParam actionParam = new EQGotoParam(21, jumPageInfo);
				packet.setParam(actionParam);
				MiddlewareProxy.executorAction(packet);
			}
		}
	}

	private View createAlertPopupView() {
		// Builds the alert popup with the note and warning entries; the listeners call back into
		// openBiji and openWarning.
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View popup = inflater.inflate(2130904628, null);
		View bijishezhi = popup.findViewById(R.id.bijishezhi);
		bijishezhi.setOnClickListener(new GGButtonToggleClickListener(this));
		View yujingshezhi = popup.findViewById(R.id.yujingshezhi);
		yujingshezhi.setOnClickListener(new GGButtonWarningClickListener(this));
		ImageView bijiimg = (ImageView) bijishezhi.findViewById(R.id.biji_img);
		bijiimg.setImageResource(ThemeManager.getDrawableRes(getContext(), 2130839324));
		ImageView yujingimg = (ImageView) yujingshezhi.findViewById(R.id.yujing_img);
		yujingimg.setImageResource(ThemeManager.getDrawableRes(getContext(), 2130839386));
		TextView bijitv = (TextView) bijishezhi.findViewById(R.id.biji_tv);
		bijitv.setTextColor(ThemeManager.getColor(getContext(), 2131493832));
		
		TextView yujingtv = (TextView) yujingshezhi.findViewById(R.id.yujing_tv);
		yujingtv.setTextColor(ThemeManager.getColor(getContext(), 2131493832));
		
		int linesep_id = ThemeManager.getColor(getContext(), 2131493887);
		popup.findViewById(R.id.tradeLineSeperator).setBackgroundColor(linesep_id);
		popup.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), 2130839932));
		return popup;
	}
	
	private View createTradePopupView() {
		// Builds the buy, sell and cancel popup, whose listeners lead to the trade request paths,
		// and themes its images, text and both separators.
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View popup = inflater.inflate(2130904629, (ViewGroup) null);
		View buyButton = popup.findViewById(R.id.fs_buy);
		buyButton.setOnClickListener(new GGButtonBuyClickListener(this));
		View sellButton = popup.findViewById(R.id.fs_sell);
		sellButton.setOnClickListener(new GGButtonSellClickListener(this));
		View cancelButton = popup.findViewById(R.id.fs_cancel);
		cancelButton.setOnClickListener(new GGButtonCancelOrderClickListener(this));
		
		ImageView buyImg = (ImageView) buyButton.findViewById(R.id.buy_img);
		buyImg.setImageResource(ThemeManager.getDrawableRes(getContext(), 2130837752));
		ImageView sellImg = (ImageView) sellButton.findViewById(R.id.sell_img);
		sellImg.setImageResource(ThemeManager.getDrawableRes(getContext(), 2130839162));
		ImageView cancelImg = (ImageView) cancelButton.findViewById(R.id.cancel_img);
		cancelImg.setImageResource(ThemeManager.getDrawableRes(getContext(), 2130837802));
		
		TextView buyTv = (TextView) buyButton.findViewById(R.id.buy_tv);
		buyTv.setTextColor(ThemeManager.getColor(getContext(), 2131493832));
		TextView sellTv = (TextView) sellButton.findViewById(R.id.sell_tv);
		sellTv.setTextColor(ThemeManager.getColor(getContext(), 2131493832));
		TextView cancelTv = (TextView) cancelButton.findViewById(R.id.cancel_tv);
		cancelTv.setTextColor(ThemeManager.getColor(getContext(), 2131493832));
		
		int linesep_id = ThemeManager.getColor(getContext(), 2131493887);
		popup.findViewById(R.id.tradeLineSeperator).setBackgroundColor(linesep_id);//分割线的颜色
		popup.findViewById(R.id.transLineSeperator).setBackgroundColor(linesep_id);
		popup.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), 2130839932));
		return popup;
	}
	
	private String buildNoticeText(String stockMarketId, String stockCode) {
		// Returns null when there is no UI manager or activity. The template with the code is used
		// only when both market id and code are non-empty.
		String text = null;
		if (MiddlewareProxy.getUiManager() != null) {
			Context context = MiddlewareProxy.getUiManager().getActivity();
			if (context != null) {
				if (!TextUtils.isEmpty(stockMarketId) && !TextUtils.isEmpty(stockCode)) {
					text = String.format(context.getString(2131169003), stockCode);
				} else {
					text = context.getString(2131169002);
				}
			}
		}
		return text;
	}
	
	private void findWeiXinData(ViewGroup viewGroup) {
		// Depth-first search for the headline component. The return ends only the current level,
		// so a caller keeps scanning siblings and a later match in traversal order replaces an
		// earlier one.
		int count = viewGroup.getChildCount();
		for (int i = 0; i < count; i++) {
			View child = viewGroup.getChildAt(i);
			if (child instanceof ViewGroup) {
				if (child instanceof FenShiHeadLineComponent) {
					weiXinData = ((FenShiHeadLineComponent) child).getWeiXinData();
					return;
				}
				findWeiXinData((ViewGroup) child);
			}
		}
	}
	
	private ViewGroup findPageParent(View child) {
		// Climbs the parent chain one level per call until a GGBasePage is found.
		ViewGroup parentView = (ViewGroup) child.getParent();
		if (parentView instanceof GGBasePage) {
			return parentView;
		} else {
			return findPageParent(parentView);
		}
	}
	
	private void shareFenshi() {
		// Cleared first so that a search finding no headline component shares null content instead
		// of text left from an earlier share.
		weiXinData = null;
		ViewGroup parent = findPageParent(GGButton.this);
		if (parent != null) {
			int count = parent.getChildCount();
			for (int i = 0; i < count; i++) {
				View child = parent.getChildAt(i);
				// The share text is searched only inside FrameLayout children of the page whose
				// children are FenshiOutScrollView; other layouts are not searched.
				if (child instanceof FrameLayout) {
					int childCount = ((FrameLayout) child).getChildCount();
					for (int j = 0; j < childCount; j++) {
						View frameLayoutChild = ((FrameLayout) child).getChildAt(j);
						if (frameLayoutChild instanceof FenshiOutScrollView) {
							int scrollViewChildCount = ((FenshiOutScrollView) frameLayoutChild).getChildCount();
							for (int m = 0; m < scrollViewChildCount; m++) {
								View scrollViewChild = ((FenshiOutScrollView) frameLayoutChild).getChildAt(m);
								if (scrollViewChild instanceof ViewGroup) {
									findWeiXinData((ViewGroup) scrollViewChild);
								}
							}
						}
					}
				}
			}
		}
		// The title is name and code joined by two spaces, e.g. "ABC  600000".
		String weixinTitle = stockInfo.mStockName + "  " + stockInfo.mStockCode;
		String weiXinContent = weiXinData;

		int buyPageId = MiddlewareProxy.getCurrentPageId();
		// No page (-1) and pages 2340, 2338 and 2360 are all mapped to 2205 before the share key
		// is built.
		if (buyPageId == -1 || buyPageId == 2340 || buyPageId == 2338 || buyPageId == 2360) {
			buyPageId = 2205;
		}
		String jumpPageName = buildNoticeText(stockInfo.mMarket, stockInfo.mStockCode);
		MiddlewareProxy.handleClientShare(getContext(), ShareConstants.TYPE_TEXT, weixinTitle, weiXinContent, null,
				jumpPageName, ShareDataBuilder.buildShareKey(stockInfo.mStockName, stockInfo.mStockCode, buyPageId), "gg", "fenshi_more_share");
	}
	
	/**
	 * 交易请求
	 * 
	 * @param type
	 *            跳转交易切换的tab BUY SELL ETC
	 * @param stockName
	 *            股票名称
	 * @param stockCode
	 *            股票代码
	 * 
	 * @param marketCode 市场标识
	 * @param backnodeid 跳转的页面id
	 */
	public void requestTrade(int type, String stockName, final String stockCode, String marketCode, int backnodeid) {
		// H-group markets get their own nodes only when menu 3300 exists: type 0 goes to 3301 and
		// type 1 to 3302; type 2 goes to 3303 only if that menu entry matches the resource list;
		// type 8 goes to 3300. Every other type keeps backnodeid and isCanJump false.
		boolean isContainH = (StockCodeClassifier.isCodeInGroupH(marketCode) && MiddlewareProxy.isContainMenu(3300));
		boolean isCanJump = false;
		int node = backnodeid;
		if (isContainH) {
			if (type == 0) {
				node = 3301;
				isCanJump = true;
			} else if (type == 1) {
				node = 3302;
				isCanJump = true;
			} else if (type == 2) {
				if (MiddlewareProxy.isContainMenu(3303, getResources().getStringArray(2131427753))) {
					isCanJump = true;
					node = 3303;
				}
			} else if (type == 8) {
				isCanJump = true;
				node = 3300;
			}
		}
		RuntimeDataManager runtimeData = MiddlewareProxy.getmRuntimeDataManager();
		// A logged-in session in rzrq state is sent to page 2647. Otherwise a direct node jump is
		// used when allowed, then a page-navi action for the isSdkUserForIceCream case, then a
		// charge frame; each path returns.
		if (runtimeData != null && runtimeData.isLoginState()) {
			if (!runtimeData.isRzrqLoginState()) {
				if(isCanJump){
					EQGotoFrameAction action = new EQGotoFrameAction(0, node);
					EQGotoParam gotoNode = new EQGotoParam(1, new EQBasicStockInfo(stockName, stockCode, marketCode));
					action.setParam(gotoNode);
					MiddlewareProxy.executorAction(action);
				}else if (HexinUtils.isSdkUserForIceCream()) {
					EQGotoPageNaviAction action = new EQGotoPageNaviAction(0, WeituoNewUtil.getPageNaviId(), node);
					EQTechStockInfo params = new EQTechStockInfo(stockName, stockCode);
					EQGotoParam data = new EQGotoParam(21, params);
					action.setParam(data);
					MiddlewareProxy.executorAction(action);
				} else {
					EQGotoChargeFrameAction packet = new EQGotoChargeFrameAction(1, WeituoNewUtil.getPageNaviId(), (byte) 1,
							0);
					EQTechStockInfo params = new EQTechStockInfo(stockName, stockCode);
					params.setPageNavi(WeituoNewUtil.getPageNaviId(), node);
					EQGotoParam data = new EQGotoParam(21, params);
					packet.setParam(data);
					MiddlewareProxy.executorAction(packet);
				}
				return;
			} else {
				EQGotoFrameAction action = new EQGotoFrameAction(0, 2647);
				action.setParam(new EQGotoParam(0, "xyyyb"));
				MiddlewareProxy.executorAction(action);
				return;
			}

		}
		// Not logged in: trade type and stock are saved in runtime data for use once login
		// finishes. A type of -1 skips the save.
		if (type != -1 && runtimeData != null) {
			runtimeData.setTradeType(type);
			runtimeData.setTransStock(new EQBasicStockInfo(stockName, stockCode, marketCode));// 将要请求的code保存，以备异步需要的时候使用。
		}

		EQGotoFrameAction action = new EQGotoFrameAction(1, WeituoNewUtil.getFirstPageId());		
		// When a pending login already targets page 3474, the chosen node is passed along and that
		// page becomes the target.
		if (AccountUtil.isLoginPending() && AccountUtil.getPendingPageId() == 3474) {
			EQParam runtimeParam = new EQParam(5, node);
			action.setParam(runtimeParam);
			action.setGotoFrameId(3474);
		}
		MiddlewareProxy.executorAction(action);
	}

	/**
	 * 个股界面中请求期权交易时使用。
	 */
	private void requestTradeWithType(int type, String name, String code,
			String mkCode, int backnodeid, String qihuoType) {// 期权的时候是跳到期权页面
		// Default target is the first trade page, which is used unchanged when no one is logged
		// in.
		RuntimeDataManager runtimeData = MiddlewareProxy.getmRuntimeDataManager();

		EQGotoFrameAction action = new EQGotoFrameAction(1,
				WeituoNewUtil.getFirstPageId());
		if (runtimeData != null && runtimeData.isLoginState()) {
			// An rzrq login blocks option trading: a toast is shown and no jump happens.
			if (runtimeData.isRzrqLoginState()) {
				ToastWindow toast = ToastWindow.makeToast(getContext(),
						"请切换期权账号之后再尝试操作！",
						2000, 3);
				toast.show();
				return;
			} else {
				// Without the option login, getQsid91 decides between the page-navi route to 3601
				// and the host action; with it, the jump goes straight to backnodeid.
				if (!runtimeData.isGgqqLoginState()) {
					if (TextStyleHelper.getQsid91()) {
						action = new EQGotoPageNaviAction(1, WeituoNewUtil.getPageNaviId(), 3601);
					} else {
						action = WeituoNewUtil
								.getWtHostAction((EQParam) null);
					}
				} else {
					action = new EQGotoFrameAction(0,
							backnodeid);
				}
			}
		}
		// The option stock info carries the option type and a hasUsed flag reset to false, and is
		// stored as the pending trade stock together with the trade type.
		EQStockOptionStockInfo data = new EQStockOptionStockInfo(name, code, mkCode);

		if (runtimeData != null) {
			runtimeData.setTradeType(type);
			data.setXqType(qihuoType);
			data.setHasUsed(false);
			runtimeData.setTransStock(data);
		}
		EQGotoParam jptransparam = new EQGotoParam(49, data);
		action.setParam(jptransparam);

		// When getQsid91 is true the param is also stored in runtime data. If nobody is logged in,
		// the outer action's param 49 is replaced by param 53 wrapping a page-navi jump to 3601
		// that carries the original param.
		if (TextStyleHelper.getQsid91()) {
			runtimeData.setActionParam(jptransparam);
			if (runtimeData != null && !runtimeData.isLoginState()) {
				EQGotoFrameAction action2 = new EQGotoPageNaviAction(
						1, WeituoNewUtil.getPageNaviId(),
						3601);
				action2.setParam(jptransparam);
				EQParam runtimeParam = new EQParam(
						53, action2);
				action.setParam(runtimeParam);
			}

		}

		MiddlewareProxy.executorAction(action);
	}

	private boolean isPriceValid(String newPrice, String changeRate) {
		boolean flag = false;
		// Valid needs both strings non-empty and at least one of them not "--": ("--", "1.2")
		// passes, ("--", "--") fails.
		if (newPrice != null && newPrice.length() != 0 && changeRate != null && changeRate.length() != 0) {
			System.out.println("price:" + newPrice + ", zhangdiefu:" + changeRate); 
			if (!"--".equals(newPrice) || !"--".equals(changeRate)) {
				flag = true;
			}
		}
		return flag;
	}

    public void showToast(String toastBody, boolean toastLength_Short, boolean toastIn_Center) {
        // The toast is handed to the handler as message what = 2 with a Bundle, so it is displayed
        // on the thread that created toastHandler.
        Message msg = new Message();
        Bundle data = new Bundle();
        data.putString("toastBody", toastBody);
        data.putBoolean("toastLengthShort", toastLength_Short);
        data.putBoolean("toastInCenter", toastIn_Center);
        msg.obj = data;
        msg.what = 2;
        if (toastHandler != null) toastHandler.sendMessage(msg);
    }

	/**
	 * 弹出toast框，提示数据
	 */
	static class ToastHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			// Only what = 2 is handled. An empty or missing body is ignored; short toasts use 2000
			// and others 4000, and centring is optional.
			switch (msg.what) {
			case 2:
				Bundle data = (Bundle) msg.obj;
				String body = data.getString("toastBody");
				if (body == null || body.equals("")) break;
				boolean center = data.getBoolean("toastInCenter", false);
				boolean shortLength = data.getBoolean("toastLengthShort", false);
				int duration = shortLength ? 2000 : 4000;
				try {
					// getUiManager() or its activity may be null; the NullPointerException is
					// caught so a missing activity only skips the toast.
					ToastWindow toast = ToastWindow.makeToast(MiddlewareProxy.getUiManager().getActivity(), body, duration, 0);
					if (center) toast.setGravity(Gravity.CENTER);
					toast.show();
				} catch(NullPointerException e) {
					e.printStackTrace();
				}
				break;
			default:
			}
		}
	}

	/**
	 * 静态数据请求
	 */
	public class IndustryRequester implements NetWorkClinet {

		/**
		 * Id of the buffered request, kept so removeRequest can remove the same entry.
		 */
		private int requestId;

		@Override
		public void request() {
			// Builds "\r\nstockcode=<code>", adding "\r\nmarketcode=<market>" when the market id
			// is available; for code 600000 and market 17 it is
			// "\r\nstockcode=600000\r\nmarketcode=17". It is queued as type 1213 under the current
			// page.
			if(stockInfo != null){
				String text = "\r\nstockcode=" + stockInfo.mStockCode;
				String requestText = HexinUtils.isMarketIdAvailable(stockInfo.mMarket) ? text + "\r\nmarketcode=" + stockInfo.mMarket : text;
				int currentPageId = MiddlewareProxy.getCurrentPageId();
				requestId = allocateId();
				MiddlewareProxy.addRequestToBuffer(currentPageId, 1213, requestId, requestText);
			}
		}

		@Override
		public void receive(StuffBaseStruct message) {
			// parseQuoteData returns null only for a non-table reply, so an empty table still
			// counts as a result.
			QuoteData quoteData = parseQuoteData(message, DATAIDS_INDUSTRY);
			if (quoteData == null) {
				// On failure the quoted index falls back to the first default code. removeRequest
				// then releases this request and starts the price request.
				if (TextUtils.isEmpty(stockCode)) {
					stockCode = defaultCodes[0];
					marketCode = defaultMarketCodes[0];
				}
				removeRequest();
				return;
			}
			post(new GGButtonDataUpdateRunnable(this, quoteData));
		}

		public void removeRequest() {
			// Removes the buffered entry and releases this requester's id, then starts the price
			// request right away.
			int currentPageId = MiddlewareProxy.getCurrentPageId();
			MiddlewareProxy.removeRequestStruct(currentPageId, 1213, requestId);
			InstanceIdManager.releaseInstanceId(this);
			priceRequester.request();
		}

		/**
		 * Lets posted runnables reach the outer view from an IndustryRequester reference.
		 */
		public GGButton getOuter() {
			return GGButton.this;
		}

		private int allocateId() {
			try {
				instanceId = InstanceIdManager.allocateInstanceId(this);
			} catch (QueueFullException e) {
				e.printStackTrace();
			}
			return instanceId;
		}
		
	}

	/**
	 * 动态数据请求
	 */
	public class PriceRequester implements NetWorkClinet {

		@Override
		public void request() {
			// Sends type 1253 at once for the quoted index; nothing is sent while stockCode is
			// empty.
			if(!TextUtils.isEmpty(stockCode)){
				String text = "\r\nstockcode=" + stockCode;
				String requestText = HexinUtils.isMarketIdAvailable(marketCode) ? text + "\r\nmarketcode=" + marketCode : text;
				int currentPageId = MiddlewareProxy.getCurrentPageId();
				MiddlewareProxy.request(currentPageId, 1253, allocateId(), requestText);
			}
		}
		
		/**
		 * Same text as request, but added to the page's request buffer; onForeground uses this
		 * form.
		 */
		public void requestBuffered() {
			if(!TextUtils.isEmpty(stockCode)){
				String text = "\r\nstockcode=" + stockCode;
				String requestText = HexinUtils.isMarketIdAvailable(marketCode) ? text + "\r\nmarketcode=" + marketCode : text;
				int currentPageId = MiddlewareProxy.getCurrentPageId();
				MiddlewareProxy.addRequestToBuffer(currentPageId, 1253, allocateId(), requestText);
			}
		}
		
		@Override
		public void receive(StuffBaseStruct message) {
			// Replies that are not tables, or that have no readable column, are dropped.
			if (!(message instanceof StuffTableStruct)) {
				return;
			}
			QuoteData data = parseQuoteData(message, DATAIDS_DP_PRICE);
			if (data == null || data.size() <= 0) return;
			post(new PriceResultRunnable(GGButton.this, data));
			// Overlay data is posted only while an overlay exists and the reply parses into index
			// data.
			if(overLayComponent != null) {
				FenshiOverLayComponent.IndexData index = FenshiOverLayComponent.parseIndexData(data);
				if(index != null) {
					post(new OverLayResultRunnable(GGButton.this, index));
				}
			}
		}
		
		private int allocateId() {
			try {
				instanceId = InstanceIdManager.allocateInstanceId(this);
			} catch (QueueFullException e) {
				e.printStackTrace();
			}
			return instanceId;
		}

	}
	
	
	public interface RefreshListener {
		void refresh();
	}

	/**
	 * 动态行情数据包
	 */
	public static class QuoteData {

		/**
		 * texts and values are keyed by column id and written in pairs by parseQuoteData; getValue
		 * gives 0 for an id never stored, and size counts texts.
		 */
		public SparseArray<String> texts = new SparseArray<String>();
		public SparseIntArray values = new SparseIntArray();

		public void putText(int id, String value) {
			texts.put(id, value);
		}

		public String getText(int id) {
			return texts.get(id);
		}

		public void putValue(int id, int value) {
			values.put(id, value);
		}

		public int getValue(int id) {
			return values.get(id);
		}

		public int size() {
			return texts.size();
		}

	}

	public GGButton(Context context) {
		// This constructor leaves toastHandler null, so showToast does nothing for views created
		// with it.
		super(context);
	}

	public GGButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		toastHandler = new ToastHandler();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Views are bound first, then both requesters are created, so onForeground can use them;
		// the flag reads follow.
		initViews();
		priceRequester = new PriceRequester();
		industryRequester = new IndustryRequester();
		FunctionManager functionManager = MiddlewareProxy.getFunctionManager();
		if (functionManager != null && functionManager.getValue("hq_gg_ggbutton_is_show_bk", 0) == 0) {
			bkHidden = true;
		}
		if (functionManager != null && functionManager.getValue("hq_gg_ggbutton_is_support_flash_trade", 10000) == 10000) {
			flashTradeSupported = true;
		}
	}
	
	protected void initViews() {
		// When isDoubleAuthMode is false, every view bound with this flag is hidden instead of
		// getting a click listener.
		boolean ishiden = MiddlewareProxy.isDoubleAuthMode();
		tradeView = findViewById(R.id.ggbutton_trade);
		bindClickOrHide(tradeView, true);
		freeZhenguView = findViewById(R.id.zhengu);
		bindClickOrHide(freeZhenguView, true);
		baojiaView = findViewById(R.id.cooperation_name);
		bindClickOrHide(baojiaView, ishiden);
		metalView = findViewById(R.id.gm_metal_name);
		bindClickOrHide(metalView, ishiden);
		fundIndexView = findViewById(2131560354);
		bindClickOrHide(fundIndexView, ishiden);
		alertView = findViewById(R.id.ggbutton_alert_button);
		FunctionManager manager = MiddlewareProxy.getFunctionManager();
		// is_gg_show_gjyj at 10000 makes the alert and warning entries visible and clickable
		// whatever the auth mode.
		if (manager.getValue("is_gg_show_gjyj", 0) == 10000) {
			if (alertView != null) {
				alertView.setVisibility(View.VISIBLE);
			}
			bindClickOrHide(alertView,true);
		}else{
			bindClickOrHide(alertView,ishiden);
		}
		addSelfButton = (Button) findViewById(R.id.ggbutton_jiazixuan);
		// The add-to-self-list button is bound directly, so it is never hidden here.
		addSelfButton.setOnClickListener(this);
		moreButton = (Button) findViewById(R.id.ggbutton_more);
		bindClickOrHide(moreButton,true);
		gushiView = findViewById(R.id.more);
		bindClickOrHide(gushiView,ishiden);
		noteView = findViewById(R.id.ggbutton_bijiguanzhu);
		bindClickOrHide(noteView, ishiden);
		warningView = findViewById(R.id.jinyan);
		if (manager.getValue("is_gg_show_gjyj", 0) == 10000) {
			bindClickOrHide(warningView,true);
			if (warningView != null) {
				warningView.setVisibility(View.VISIBLE);
			}
		}else{
			bindClickOrHide(warningView,ishiden);
		}
		buyView = findViewById(R.id.buy);
		bindClickOrHide(buyView, true);
		sellView = findViewById(R.id.sell);
		bindClickOrHide(sellView, true);
		cancelView = findViewById(R.id.cancel);
		bindClickOrHide(cancelView, true);

		indexView = (SimpleIndexView) findViewById(R.id.ggbutton_gugushilian);
		
		if (indexView != null) {
			indexView.setOnClickListener(this);
			indexView.setBackgroundResource(2130837617);
		}
		
		flashTradeView = findViewById(R.id.ggbutton_flash_trade);
		bindClickOrHide(flashTradeView, true);
	}
	
	protected void bindClickOrHide(View view, boolean clickable) {
		// Null views are skipped. Hidden gushiView becomes GONE and gives up its layout space;
		// other hidden views stay INVISIBLE and keep theirs.
		if (view != null) {
			if(clickable) {
				view.setOnClickListener(this);
			}else {
				if(view == gushiView) {
					view.setVisibility(View.GONE);
				}else {
					view.setVisibility(View.INVISIBLE);					
				}
			}
		}
	}

	@Override
	public void onPageFinishInflate() {
		
	}
	
	public int OnNotifyProcess(String msg) {
		return 0;
	}

	@Override
	public void request() {
		
	}

	@Override
	public void receive(StuffBaseStruct message) {
		
	}

	@Override
	public void onBackground() {
		// Every popup is closed and any open flash order is dismissed when the page leaves the
		// foreground.
		if (extraPopup != null && extraPopup.isShowing()) {
			extraPopup.dismiss();
		}
		if (alertPopup != null && alertPopup.isShowing()) {
			alertPopup.dismiss();
		}
		if (morePopup != null && morePopup.isShowing()) {
			morePopup.dismiss();
		}
		if (tradePopup != null && tradePopup.isShowing()) {
			tradePopup.dismiss();
		}
		FlashOrderManager.getInstance().dismissAll();
	}

	@Override
	public void onForeground() {
		// knownCodes is chosen first because buildOverLayData and the third-party entry read it.
		if(isHkMarket()) {
			knownCodes = Arrays.asList(hkCodes);
		}else if(isUsMarket()) {
			knownCodes = Arrays.asList(usCodes);
		}else {
			knownCodes = Arrays.asList(defaultCodes);
		}
		//监听添加自选行为，刷新加自选、已经添加标签。
		if(stockInfo != null) {
			// Listening starts only once a page stock exists, and the add/more buttons are synced
			// with the current self-list state.
			MiddlewareProxy.addSelfStockChangeListener(this);
			refreshSelfStockState();
			refreshGMTradeVisibility();
		}
		if(baojiaView != null) {
			UserInfo userInfo = MiddlewareProxy.getUserInfo();
			String kaihu = "kaihu";
			// A missing user counts as open state "0". Any other state switches the label resource
			// and tag from "hexintj_kaihu" to "hexintj_jiaoyi".
			String cftip = userInfo != null ? userInfo.getGcxOpenState() : "0";
			String cfstring =getContext().getResources().getString(2131166346);
			if (!"0".equals(cftip)) {
				cfstring =getContext().getResources().getString(2131166345);
				kaihu = "jiaoyi";
			}
			((TextView) baojiaView.findViewById(R.id.more_index_tv)).setText(cfstring);
			baojiaView.setTag("hexintj_"+kaihu);
		}		
		refreshBackground();
		setBackgroundResource(ThemeManager.getDrawableRes(getContext(), 2130837619));
		// An A-share stock with no industry yet starts the industry request, which passes on to
		// the price request on failure; otherwise the price is requested directly.
		if(stockInfo != null && HexinUtils.isMarketIdHSA(stockInfo.mMarket) && TextUtils.isEmpty(industryName)) {
			industryRequester.request();			
		}else {
			// With no quoted index yet, the first index of the current market is used. The
			// buffered price request is sent only while this view is visible.
			if(TextUtils.isEmpty(stockCode)) {
				if(isHkMarket()) {
					stockCode = hkCodes[0];
					marketCode = hkMarketCodes[0];
				}else if(isUsMarket()) {
					stockCode = usCodes[0];
					marketCode = usMarketCodes[0];
				}else {
					stockCode = defaultCodes[0];
					marketCode = defaultMarketCodes[0];
				}
			}
			if (getVisibility() == View.VISIBLE) {
				priceRequester.requestBuffered();
			}
		}
		if(stockInfo != null && flashTradeSupported) {
			int flashType = FlashOrderManager.getInstance().classifyStock(stockInfo);
			// Only flash types 1 and 4 register this view as the dialog's callback.
			if( flashType == 1 || flashType == 4) {
				
				AppropriateManagerDialog.getInstance(getContext()).setCallbackAndFlag(this, false);
			}
		}
	}
	
	private void refreshSelfStockState() {
		String stockcode = stockInfo.mStockCode;
		String mkCode = stockInfo.mMarket;
		// Exactly one of the two buttons is visible: more once the stock is in the self list, add
		// while it is not.
		if(stockcode != null && !"".equals(stockcode) && addSelfButton != null && moreButton != null) {
			boolean isAdd = MiddlewareProxy.isSelfStock(stockcode, mkCode);
			if(isAdd){
				addSelfButton.setVisibility(View.INVISIBLE);
				moreButton.setVisibility(View.VISIBLE);
			}else{
				addSelfButton.setVisibility(View.VISIBLE);
				moreButton.setVisibility(View.INVISIBLE);
			}
		}
	}
	
	private boolean isHkMarket() {
		// False when indexView is absent, which sends the market checks to the default codes.
		return indexView != null && indexView.getMarketType() == 2;
	}
	
	private boolean isUsMarket() {
		return indexView != null && indexView.getMarketType() == 3;
	}

	protected void refreshGMTradeVisibility(){
		// Only on page 2360 does the trade button follow isSupportGMTrade; on other pages its
		// visibility is left alone.
		if(MiddlewareProxy.getCurrentPageId() == 2360 && tradeView != null){
			if(MiddlewareProxy.isSupportGMTrade()){
				tradeView.setVisibility(View.VISIBLE);
			}else{
				tradeView.setVisibility(View.GONE);
			}
		}
	}

	protected void refreshBackground() {
		// Theme lookups turn each base drawable into the current theme's resource.
		int  alertButtonId = ThemeManager.getDrawableRes(getContext(), 2130837529);
		int  moreButtonId = ThemeManager.getDrawableRes(getContext(), 2130839398);
		if (addSelfButton != null) {
			addSelfButton.setBackgroundResource(alertButtonId);
		}
		if (moreButton != null) {
			moreButton.setBackgroundResource(moreButtonId);
		}
	}
	
	@Override
	public void onRemove() {
		// Clears the quoted index and industry, then drops the overlay and listener, releases both
		// requesters' ids and closes the dialog.
		stockCode = "";
		marketCode = "";
		industryName = "";
		quoteData = null;
		if(overLayComponent != null) {
			overLayComponent = null;
		}
		MiddlewareProxy.removeSelfStockChangeListener(this);
		InstanceIdManager.releaseInstanceId(industryRequester);
		InstanceIdManager.releaseInstanceId(priceRequester);
		AppropriateManagerDialog.getInstance(getContext()).close();
	}

	@Override
	public void onActivity() {
		// Clears the same fields as onRemove and blanks the index view, but keeps listeners and
		// instance ids.
		stockCode = "";
		marketCode = "";
		industryName = "";
		quoteData = null;
		if(indexView != null) {
            indexView.setStockName(null);
            indexView.setCurrentPrice(null, 0);
        }
	}

	@Override
	public void lock() {
		
	}
	
	@Override
	public void unlock() {
		
	}

	@Override
	public void parseRuntimeParam(EQParam param) {
		// Only EQBasicStockInfo params are used; other values leave every field unchanged.
		Object obj = param.getValue();
		if (obj instanceof EQBasicStockInfo) {
			// Pending flash orders are dismissed before stockInfo is replaced.
			FlashOrderManager.getInstance().dismissAll();//flash交易要先取消正在进行的查询请求
			this.stockInfo = (EQBasicStockInfo) obj;
			if (flashTradeView != null) {
			    // Layouts with a flash trade button only update its label; without it the trade
			    // button's visibility follows the market group and menu 3300.
			    specialCode = isSpecialCode();
                if (!specialCode) {
                     ((TextView) (flashTradeView.findViewById(R.id.mtv_flashOrder))).setText(getResources().getString(
                    		 2131168435));
                }else {
                    ((TextView) (flashTradeView.findViewById(R.id.mtv_flashOrder))).setText(getResources().getString(
                            2131166168));
               }
           } else {
				if(StockCodeClassifier.isCodeOfTypeGroup(stockInfo.mMarket) && tradeView != null){
					tradeView.setVisibility(View.GONE);
				}else if(StockCodeClassifier.isCodeInGroupH(stockInfo.mMarket)
						&& !MiddlewareProxy.isContainMenu(3300)){
					tradeView.setVisibility(View.GONE);
				}else if(tradeView!=null){
					tradeView.setVisibility(View.VISIBLE);
				}
			}
			
			// Markets that cannot take warnings hide both entries. Otherwise the entries are shown
			// when is_gg_show_gjyj reads 10000, and left as they are when it does not.
			if (stockInfo.mStockName != null && stockInfo.mStockCode != null && !HexinUtils.isCanAddToStockWarning(stockInfo.mMarket)) {
				if (warningView != null) {
					warningView.setVisibility(View.GONE);
				}
				if (alertView != null) {
					alertView.setVisibility(View.GONE);
				}
			} else if(MiddlewareProxy.getFunctionManager().getValue("is_gg_show_gjyj", 0) == 10000){
				if (warningView != null) {
					warningView.setVisibility(View.VISIBLE);
				}
				if (alertView != null) {
					alertView.setVisibility(View.VISIBLE);
				}
			}
			
			if (freeZhenguView!= null){
				FunctionManager manager = MiddlewareProxy.getFunctionManager();
				// The stock-diagnosis entry is visible only when is_support_zhengu reads 10000,
				// and invisible otherwise.
				if(manager.getValue("is_support_zhengu",0) == 10000) {
					freeZhenguView.setVisibility(View.VISIBLE);
				} else {
					freeZhenguView.setVisibility(View.INVISIBLE);
				}
			}
		}
	}

	public void clear() {
	}

	private QuoteData parseQuoteData(StuffBaseStruct message, int[] dataIds) {
		// Returns null only for a non-table message. Columns with no text or no colour are
		// skipped, so a reply missing one of five ids yields size 4.
		QuoteData data = null;
		if (message instanceof StuffTableStruct) {
			StuffTableStruct receive = (StuffTableStruct) message;
			int size = dataIds.length;
			data = new QuoteData();
			for (int i = 0; i < size; i++) {
				int id = dataIds[i];
				String[] valString = receive.getData(id);
				int[] valIntArray = receive.getDataColor(id);
				if (valString == null || valString.length == 0 || valIntArray == null || valIntArray.length == 0) continue;
				data.putText(id, valString[0]);
				data.putValue(id, valIntArray[0]);
			}
		}
		return data;
	}

	public void onStockChange(EQBasicStockInfo stockInfo) {
		// Ignores a null stock or empty code; otherwise switches the quoted index, clears the
		// shown price and requests it right away.
		if(stockInfo == null || TextUtils.isEmpty(stockInfo.mStockCode)) {
			return;
		}
		stockCode = stockInfo.mStockCode;
		marketCode = stockInfo.mMarket;
		if(indexView != null){
			indexView.setStockName(stockInfo.mStockName);
			indexView.setCurrentPrice(null,0);			
		}
		// 请求数据
        priceRequester.request();
	}
	
	/**
	 * 分配一个唯一的id
	 */
	public int getInstanceid() {
		// Every call allocates a new id under this view and stores it in instanceId; a full queue
		// returns the previous id.
		try {
			instanceId = InstanceIdManager.allocateInstanceId(this);
		} catch (QueueFullException e) {
			e.printStackTrace();
		}
		return instanceId;
	}

	@Override
	public void syncSelfStockSuccess() {
		
	}

	@Override
	public void selfStockChange(final boolean add, final String message) {
		// The change is shown on the UI thread, using the message, the current code and whether it
		// was an add.
		if(stockInfo != null){
			final String stockcode = stockInfo.mStockCode;
			post(new GGButtonStyleRunnable(this, message, stockcode, add));
		}
	}

	public void handleButtonStatus(boolean enable) {
		
	}

	@Override
	public void handleConfirmRequest() {
		
	}
	
	@Override
	public void clearStock() {
		FlashOrderManager.getInstance().dismissAll();
	}

	@Override
	public void backFromProtocolpage() {
		// Type 4 reopens the dialog even when flash trade is off; type 1 reopens it only when
		// flash trade is supported.
		if (this.stockInfo != null && this.flashOrderEventListener != null){
			int flashType = FlashOrderManager.getInstance().classifyStock(this.stockInfo);
			if((flashTradeSupported && flashType == 1) || flashType == 4) {

				FlashOrderManager.getInstance().showFirstDialog(getContext(), this.stockInfo, this.flashOrderEventListener, flashType, dismissCallback);
			}
		}
	}
	
	private boolean hasAppInstalled(Context context) {
		boolean haveInstalledApp = false;
		// A non-zero result from hasIntentActivity counts as installed; the check uses the
		// packageName and activityName fields set in onClick.
		if (HexinUtils.hasIntentActivity(packageName, activityName, context) != 0) {
			haveInstalledApp = true;
		} else  {
			haveInstalledApp = false;
		}
		return haveInstalledApp;
	}

	private void launchOrDownloadApp() {
		boolean isLaunchApp = false;
		// Installation is checked again; a launch that fails or is skipped ends in a short toast.
		if (hasAppInstalled(getContext())) {
			isLaunchApp = launchApp();
		} else {
			isLaunchApp = false;
		}
		boolean isLaunchSuccess = isLaunchApp;
		if (!isLaunchSuccess) {
			Toast.makeText(getContext(), 2131166959, Toast.LENGTH_SHORT).show();
		}	
	}
	
	public void startDownloadApk(String name) {
		// Without an external cache dir a toast is shown instead. Errors thrown while showing the
		// dialog are caught and printed.
		if (HexinUtils.getExternalCacheDir() != null) {
			EQSiteInfoBean eqSiteInfo = new EQSiteInfoBean();
			String manageName = getContext().getResources().getString(2131167427);
			eqSiteInfo = HexinUtils.buildEQSiteInfoBean(name, downloadUrl, manageName, null);
			try {
				showDownloadDialog(getContext(), eqSiteInfo);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			Toast.makeText(getContext(), 2131167462, Toast.LENGTH_SHORT).show();
		}
	} 
	
	private boolean launchApp() {
		boolean isLaunched = false;
		if (HexinUtils.hasIntentActivity(packageName, activityName, getContext()) != 0) {
			// The launch intent gets extras naming the caller and the target class from the
			// className field.
			Intent mIntent = getContext().getPackageManager().getLaunchIntentForPackage(packageName);//要打开应用的包名
			Bundle bundle = new Bundle();
			bundle.putString("actionFrom", "com.evtanix.plat.android");
			bundle.putString("classNameTo", className);
			mIntent.putExtras(bundle);
			try {
				// FLAG_ACTIVITY_NEW_TASK lets startActivity work when getContext() is not an
				// Activity.
				mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				getContext().startActivity(mIntent);
				isLaunched = true;
			} catch (ActivityNotFoundException e) {
				isLaunched = false;
				e.printStackTrace();
			}
		} else {
			isLaunched = false;
		}
		return isLaunched;
	}

	private void showDownloadDialog(Context mContext, EQSiteInfoBean mEqSiteInfo) {
		// Network types 1 and 2 each pick their own message; any other type keeps the default
		// message.
		int isWifi = HexinUtils.currentNetworkType(mContext);
		int messageName = 2131165911;
		switch (isWifi) {
		case 1:
			messageName = 2131165910;
			break;
		case 2:
			messageName = 2131165909;
			break;
		default:
			break;
		}

		// The dialog opens only while the main activity is active; the positive listener gets the
		// network type and site info.
		if (MiddlewareProxy.getHexin() != null && MiddlewareProxy.getHexin().isActive()) {
			new AlertDialog.Builder(MiddlewareProxy.getHexin()).setTitle(2131165241).setMessage(messageName)
				.setPositiveButton(2131165209, new GGButtonSiteClickListener(this, isWifi, mEqSiteInfo))
				.setNegativeButton(2131165208, new GGButtonNoOpClickListener(this)).create().show();
		}
	}

	public void setHeadLineComponent(FenShiHeadLineComponent component) {
		headLineComponent = component;
	}

	/**
	 * The static accessors below let the separate listener and runnable classes read and write
	 * this view's private state.
	 */
	public static FenshiOverLayComponent getOverlayComponent(GGButton button) {
		return button.overLayComponent;
	}

	public static void setOverlayComponent(GGButton button, FenshiOverLayComponent component) {
		button.overLayComponent = component;
	}

	public static void setQuoteData(GGButton button, QuoteData data) {
		button.quoteData = data;
	}

	public static FlashOrderManager.FlashOrderDismissCallback getFlashOrderCallback(GGButton button) {
		return button.dismissCallback;
	}

	public static Runnable getFocusRunnable(GGButton button) {
		return button.focusTask;
	}

	public static View getFlashOrderButton(GGButton button) {
		return button.flashOrderView;
	}

	public static PopupWindow getOrderPopup(GGButton button) {
		return button.tradePopup;
	}

	public static PopupWindow getMenuPopup(GGButton button) {
		return button.alertPopup;
	}

	public static View getSiteButton(GGButton button) {
		return button.gushiView;
	}

	public static void handleNoCancelAccount(GGButton button) {
		button.showLoginDialog();
	}

	public static void handleMenuSelection(GGButton button, boolean isFromFenshiTixing) {
		button.openBiji(isFromFenshiTixing);
	}

	public static void handleWarningSelection(GGButton button, boolean isFromFenshiTixing) {
		button.openWarning(isFromFenshiTixing);
	}

	public static void share(GGButton button) {
		button.shareFenshi();
	}

	/**
	 * The industry reply gives the industry index code (industryName) and its market
	 * (industryCode); that index becomes the quoted one unless the sector entry is hidden.
	 */
	public static void setIndustryChange(GGButton button, String code) {
		button.industryName = code;
	}

	public static void setIndustryChangeRatio(GGButton button, String market) {
		button.industryCode = market;
	}

	/**
	 * Despite the names, buildPrimaryText and buildSecondaryText return the industry code and
	 * market; getPrimaryText and the setters work on the quoted index.
	 */
	public static String buildPrimaryText(GGButton button) {
		return button.industryName;
	}

	public static String buildSecondaryText(GGButton button) {
		return button.industryCode;
	}

	public static String getPrimaryText(GGButton button) {
		return button.stockCode;
	}

	public static void setPrimaryText(GGButton button, String code) {
		button.stockCode = code;
	}

	public static void setSecondaryText(GGButton button, String market) {
		button.marketCode = market;
	}

	public static boolean isDefaultTextRequired(GGButton button) {
		return button.bkHidden;
	}

	public static String[] getDefaultPrimaryTexts(GGButton button) {
		return button.defaultCodes;
	}

	public static String[] getDefaultSecondaryTexts(GGButton button) {
		return button.defaultMarketCodes;
	}
    
    /* 是否为特殊代码（以204或1318开头）
     * @return
     */
    private boolean isSpecialCode(){
    	// For example "204001" and "131810" count as special, and "600000" does not.
    	boolean result = false;
    	if(stockInfo != null && stockInfo.mStockCode != null) {
    		String stockCode = stockInfo.mStockCode;
    		if(stockCode.startsWith("204") || stockCode.startsWith("1318")) {
    			result = true;
    		}
    	}
    	return result;
    }

    public SafeDialog showAlertDialog(String title, String message, String leftBtnText) {
    	// The left button gets a listener holding the dialog; the dialog is shown before it is
    	// returned.
    	SafeDialog dialog = DialogFactory.createSingleButtonDialog(getContext(), message, title, leftBtnText);
		dialog.findViewById(R.id.btn_left).setOnClickListener(new GGButtonCancelDialogClickListener(this, dialog));
		dialog.show();
		return dialog;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
            // Back is consumed only when FlashOrderManager reports it handled; every other key
            // goes to the normal view handling.
            if (keyCode == KeyEvent.KEYCODE_BACK && FlashOrderManager.getInstance().onKeyDown(keyCode, event)) {
            return true;
            }
            return super.onKeyDown(keyCode, event);
    }
    
    /**
	 * show a dialog to notice to login.
	 */
	private void showLoginDialog() {
		// Title, message and button text come from resources; the dismiss listener is attached
		// after the dialog is shown.
		SafeDialog qiquanSwitchDialog = showAlertDialog(getResources().getString(2131166531), 
				getResources().getString(2131168939), getResources().getString(2131166767));
		
		if (qiquanSwitchDialog != null) {
			qiquanSwitchDialog.setOnDismissListener(new GGButtonLoginDismissListener(this));
		}
	}
}
